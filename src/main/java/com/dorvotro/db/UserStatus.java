/*
 * Login states; getStatus reports logout when an origin has no entry.
 */
package com.dorvotro.db;

public enum UserStatus {
   UserStatus_logout,
   UserStatus_logging,
   UserStatus_login
}

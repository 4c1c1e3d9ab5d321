/*
 * Value held in UserDatabase.statusByOrigin, pairing an origin with its status.
 */
package com.dorvotro.db;

public final class UserStatusEntry {
   UserStatus status;
   UserOrigin origin;
   final UserDatabase owner;

   public UserStatusEntry(UserDatabase owner) {
      this.owner = owner;
   }
}

/*
 * Sources of a user row; the users table stores each constant's ordinal, so inserting or
 * reordering constants changes how saved rows read back.
 */
package com.dorvotro.db;

public enum UserOrigin {
   UserOrigin_xinshou,
   UserOrigin_sina,
   UserOrigin_reserved1,
   UserOrigin_reserved2,
   UserOrigin_reserved3,
   UserOrigin_reserved4,
   UserOrigin_reserved5,
   UserOrigin_reserved6,
   UserOrigin_reserved7,
   UserOrigin_reserved8,
   UserOrigin_reserved9,
   UserOrigin_reserved10,
   UserOrigin_reserved11,
   UserOrigin_reserved12,
   UserOrigin_local
}

/*
 * Row of the upload queue, as PendingSyncDb reads and deletes it.
 */
package com.dorvotro.db;

/**
 * One note waiting in WaitAutoSync.db to be uploaded by auto-sync: its uuid and the time it was
 * queued. It equals its uuid String, so a queue entry can be matched against a note's uuid.
 */
public final class PendingSyncItem {
   public String uuid;
   public long addTime;

   public PendingSyncItem() {
   }

   @Override
   public final boolean equals(Object other) {
      if(other instanceof PendingSyncItem) {
         // Equality with a String only works this way round: "x".equals(item) is false. A null
         // uuid equals nothing.
         other = ((PendingSyncItem)other).uuid;
      }

      return this.uuid != null && this.uuid.equals(other);
   }

   @Override
   public final int hashCode() {
      // Matches the uuid's String hash, so equal uuids hash alike.
      return this.uuid == null ? 0 : this.uuid.hashCode();
   }

   @Override
   public final String toString() {
      return this.uuid;
   }
}

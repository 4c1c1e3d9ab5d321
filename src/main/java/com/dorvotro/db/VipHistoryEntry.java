/*
 * One viphistory row; addVipHistory ignores uuid and stores a freshly generated one.
 */
package com.dorvotro.db;

public final class VipHistoryEntry {
   public String uuid;
   public String username;
   public String expireDate;
   public int payDays;
   public String payDate;
   public String payBy;

   public VipHistoryEntry() {
   }
}

/*
 * Mutable holder for one accountinfo row plus two flags, filled and saved by AccountDatabase; copy
 * gives loadAccount an independent object to pass to the VIP sync.
 */
package com.dorvotro.db;

public final class AccountInfo {
   public int extraNumber;
   public int vipDays;
   public int level;
   public String username;
   public String lastUpdateTime;
   public String expireDate;
   public String extra;
   public boolean enabled = true;
   /**
    * Checked by loadAccount after the VIP sync; copy() does not carry it over, so every fresh copy
    * starts with false.
    */
   public boolean needsSave = false;

   public AccountInfo() {
   }

   /**
    * Duplicates the string fields and copies enabled, extraNumber, level and vipDays into a new
    * object, so changes to the copy leave this one untouched.
    */
   public final AccountInfo copy() {
      AccountInfo copy = new AccountInfo();
      if(this.username != null) {
         String usernameCopy = new String(this.username);
         copy.username = usernameCopy;
      }

      if(this.expireDate != null) {
         String expireDateCopy = new String(this.expireDate);
         copy.expireDate = expireDateCopy;
      }

      if(this.lastUpdateTime != null) {
         String lastUpdateTimeCopy = new String(this.lastUpdateTime);
         copy.lastUpdateTime = lastUpdateTimeCopy;
      }

      if(this.extra != null) {
         String extraCopy = new String(this.extra);
         copy.extra = extraCopy;
      }

      boolean enabledCopy = this.enabled;
      copy.enabled = enabledCopy;
      int extraNumberCopy = this.extraNumber;
      copy.extraNumber = extraNumberCopy;
      int levelCopy = this.level;
      copy.level = levelCopy;
      int vipDaysCopy = this.vipDays;
      copy.vipDays = vipDaysCopy;
      return copy;
   }
}

/*
 * Filled by the caller with key, cipherHex and optionally password before decryptPayload;
 * afterwards cipherHex and migrated show whether the stored text needs rewriting.
 */
package com.dorvotro.crypto;

/**
 * A value stored encrypted, as AesCrypto.decryptPayload reads it: the hex text, the key it is
 * meant to open with, and the passphrase of the older form it may still be in. migrated tells
 * that decryptPayload found the older form and put the text under key into cipherHex.
 */
public final class EncryptedPayload {
   public byte[] key;
   public String cipherHex;
   public String password;
   public boolean migrated = false;

   public EncryptedPayload() {
   }
}

/*
 * Seals strings with AES/GCM and a 128-bit tag and writes them as lowercase hex, nonce first, then
 * opens them again. encryptToHex and the private decrypt mirror each other on top of toHex and
 * fromHex. decryptPayload calls decrypt with the current key; when that throws and a password
 * exists, it retries with the passphrase key and re-seals the result under the current key.
 */
package com.dorvotro.crypto;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES for the values kept on the SD card: the VIP fields (primaryKeyBytes) and the folder-lock
 * password and local account (secondaryKeyBytes). The text is hex of a random 12-byte nonce and
 * the AES/GCM output, so a wrong key or a changed text fails instead of giving garbage. The older
 * form is the same with a key made from a passphrase (SHA-256, first 16 bytes).
 */
public final class AesCrypto {
   /**
    * Sixteen bytes each, so SecretKeySpec yields AES-128 keys.
    */
   public static byte[] primaryKeyBytes = {
      (byte)0x56, (byte)0x4D, (byte)0xf1, (byte)0x52, (byte)0xd3, (byte)0x79, (byte)0x46, (byte)0xed,
      (byte)0x25, (byte)0xbe, (byte)0xc2, (byte)0x13, (byte)0xc9, (byte)0x04, (byte)0xb8, (byte)0x26 };
   public static byte[] secondaryKeyBytes = {
      (byte)0xDC, (byte)0x18, (byte)0x62, (byte)0xa1, (byte)0x7A, (byte)0xc0, (byte)0x7B, (byte)0xCD,
      (byte)0xa2, (byte)0x38, (byte)0x19, (byte)0xa4, (byte)0x76, (byte)0xe9, (byte)0x54, (byte)0xc6 };
   private static final int NONCE_LENGTH = 12;
   private static final SecureRandom random = new SecureRandom();

   private AesCrypto() {
   }

   /** The hex text of plain under key; "" for an empty or missing value. */
   public static String encryptToHex(byte[] key, String plain) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, IllegalBlockSizeException, BadPaddingException, NoSuchPaddingException {
      // decryptPayload cannot open "": fromHex gives zero bytes, which fails the length check.
      if(plain == null || plain.length() == 0) {
         return "";
      }
      byte[] nonce = new byte[NONCE_LENGTH];
      // A fresh random nonce per call, as GCM must never reuse one under the same key; the same
      // text therefore encrypts differently each time.
      random.nextBytes(nonce);
      Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
      try {
         cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, nonce));
      } catch (InvalidAlgorithmParameterException e) {
         // Wrapped because the method does not declare InvalidAlgorithmParameterException.
         throw new InvalidKeyException(e);
      }
      // doFinal appends the 16-byte tag. Example: "abc" is 3 bytes, so out is 12 + 3 + 16 = 31
      // bytes, 62 hex characters.
      byte[] sealed = cipher.doFinal(plain.getBytes("UTF-8"));
      byte[] out = new byte[nonce.length + sealed.length];
      System.arraycopy(nonce, 0, out, 0, nonce.length);
      System.arraycopy(sealed, 0, out, nonce.length, sealed.length);
      return toHex(out);
   }

   private static String decrypt(byte[] key, String hex) throws Exception {
      byte[] data = fromHex(hex);
      if(data.length <= NONCE_LENGTH) {
         throw new IllegalBlockSizeException("too short");
      }
      Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
      // The first 12 bytes are the nonce; the rest is ciphertext plus tag, checked by doFinal.
      cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, data, 0, NONCE_LENGTH));
      return new String(cipher.doFinal(data, NONCE_LENGTH, data.length - NONCE_LENGTH), "UTF-8");
   }

   /**
    * The plain text of payload.cipherHex under payload.key. Text still in the older form under
    * payload.password is opened too, then stored under key in cipherHex with migrated set. Throws
    * when neither opens it.
    */
   public static String decryptPayload(EncryptedPayload payload) throws Exception {
      // Cleared first, so it reflects only this call.
      payload.migrated = false;
      try {
         return decrypt(payload.key, payload.cipherHex);
      } catch (Exception e) {
         if(payload.password == null) {
            // Without a password the first failure is rethrown as is.
            throw e;
         }
         byte[] legacyKey = new byte[16];
         System.arraycopy(MessageDigest.getInstance("SHA-256").digest(payload.password.getBytes("UTF-8")), 0, legacyKey, 0, 16);
         // If this also throws, its exception propagates instead of the first one.
         String plain = decrypt(legacyKey, payload.cipherHex);
         // Only the payload object changes; nothing is written back here.
         payload.cipherHex = encryptToHex(payload.key, plain);
         payload.migrated = true;
         return plain;
      }
   }

   private static String toHex(byte[] data) {
      StringBuilder sb = new StringBuilder(data.length * 2);
      for(int i = 0; i < data.length; i++) {
         // Masking after the shift drops the sign bits. Example: (byte)0xF0 is -16; -16 >> 4 is
         // -1, & 0xf gives 15, so the pair is "f0".
         sb.append(Character.forDigit((data[i] >> 4) & 0xf, 16)).append(Character.forDigit(data[i] & 0xf, 16));
      }
      return sb.toString();
   }

   private static byte[] fromHex(String hex) {
      if(hex == null || hex.length() % 2 != 0) {
         throw new IllegalArgumentException("not hex");
      }
      byte[] data = new byte[hex.length() / 2];
      for(int i = 0; i < data.length; i++) {
         int hi = Character.digit(hex.charAt(2 * i), 16);
         int lo = Character.digit(hex.charAt(2 * i + 1), 16);
         // Character.digit returns -1 for a non-hex character; upper- and lowercase digits are
         // both accepted.
         if(hi < 0 || lo < 0) {
            throw new IllegalArgumentException("not hex");
         }
         data[i] = (byte)((hi << 4) | lo);
      }
      return data;
   }
}

/*
 * Parses the embedded public key, splits the UTF-8 bytes of the input into chunks of at most 117
 * bytes, encrypts each chunk in turn, and Base64-encodes the joined cipher blocks without line
 * breaks. Any failure is rethrown unchecked.
 */
package com.ht.sign.rsa;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts a string with the server's RSA public key (RSA/ECB/PKCS1Padding, 1024 bits, so at most
 * 117 bytes a block) and returns the ciphertext in Base64.
 */
public class Rsa {
	private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDpyecjfIUlLjml5rGyRhROfAOI/wydiAaN1Zu4zNBWTvru5C0qQMIjFbH3xkgk7YeJ1IYt0OGTAC9EL53cme7uYXN/QtE0/50bOOcNfnqv/KtHOvqKxnfF7qM99jYQKiwYA2v81Z+QAc6zT6xbsJCV4PBZZbK7s8A+zpoFtAH6/wIDAQAB";
	/**
	 * This is the PKCS#1 v1.5 limit for the key size stated above: modulus bytes minus 11 bytes of
	 * padding.
	 */
	private static final int BLOCK = 117;

	public static String encord(String plain) {
		try {
			PublicKey key = KeyFactory.getInstance("RSA")
					.generatePublic(new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.NO_WRAP)));
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			byte[] data = plain.getBytes(StandardCharsets.UTF_8);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// The i == 0 clause makes an empty string still encrypt one empty block. For example,
			// 250 bytes are encrypted as chunks of 117, 117 and 16.
			for (int i = 0; i < data.length || i == 0; i += BLOCK) {
				out.write(cipher.doFinal(data, i, Math.min(BLOCK, data.length - i)));
			}
			return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
		} catch (Exception e) {
			// Key, cipher and padding errors all surface as IllegalStateException, so callers get
			// no checked exception.
			throw new IllegalStateException(e);
		}
	}
}

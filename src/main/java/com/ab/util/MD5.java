/*
 * Hashes text with MD5 after encoding it as UTF-8 and returns the digest as 32 upper-case hex
 * characters.
 */
package com.ab.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digest of a text (UTF-8), as 32 upper-case hex characters.
 */
public class MD5 {
	public String getEncoding(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder(32);
			for (byte b : digest) {
				// b & 0xff turns the signed byte into 0 to 255, so %02X always yields two digits;
				// byte -1 becomes "FF".
				sb.append(String.format("%02X", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5, so this branch only wraps the checked
			// exception.
			throw new IllegalStateException(e);
		}
	}
}

/*
 * Static holder for one shared SecureRandom, raw key bytes and a SecretKey; both key fields start
 * null.
 */
package com.zx.database;

import java.security.SecureRandom;

import javax.crypto.SecretKey;

public abstract class CryptoKeys {
    public static final SecureRandom random = new SecureRandom();
    public static byte[] keyBytes;
    public static SecretKey secretKey;

    public static synchronized native String a();


}

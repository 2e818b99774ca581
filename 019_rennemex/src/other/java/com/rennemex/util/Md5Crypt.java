package com.rennemex.util;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * Utility class for MD5 based Unix style password hashing, plus a simple
 * xor cipher keyed by the hash.
 */
public class Md5Crypt {
    /** Application-specific magic string */
    private static final String MAGIC = "$1$";

    /** Application-specific salt string */
    private static final String SALT = "$1$XUDVMybX";

    private Md5Crypt() {
    }

    /** Application-specific magic string converted to bytes */
    private static final byte[] MAGIC_BYTES = MAGIC.getBytes();

    /** Maximum salt length */
    private static final int MAX_SALT_LEN = 8;

    /** A string of 16 zeros */
    private static final byte[] ZEROS = { 0, 0, 0, 0, 0, 0, 0, 0,
                                         0, 0, 0, 0, 0, 0, 0, 0 };

    /** The alphabet used in MD5 Crypt encoding */
    private static final String itoa64 =
        "./0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

    /**
     * MD5 Crypt version of Unix <tt>to64()</tt> function
     * @param v
     * @param size
     */
    private static String to64(long v, int size) {
        StringBuffer result = new StringBuffer();
        while (--size >= 0) {
            result.append(itoa64.charAt((int)(v & 0x3f)));
            v >>>= 6;
        }
        return result.toString();
    }

    /**
     * Convert an unsigned byte to a long. Our bytes are in 2s complement form,
     * so we need to add 256 to negative numbers.
     * @param value input value
     * @return the unsigned long value
     */
    private static long ubtol(byte value) {
        return (value < 0 ? value + 256 : value);
    }

    /**
     * Initialize the MD5 Crypt digester
     * @return the MD5 Crypt digester
     */
    private static MessageDigest md5Init() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Encrypt a password using MD5 Crypt and the application-specific (hard-
     * coded) salt string, {@link #SALT SALT}.
     * @param password the password to encrypt
     * @return the salt, a '$' and the encoded hash, as bytes
     */
    public static byte[] crypt(String password) {
        return crypt(password, SALT);
    }

    /**
     * Encrypt a password using MD5 Crypt.
     * @param password the password to encrypt
     * @param salt the salt string to use
     * @return the salt, a '$' and the encoded hash, as bytes
     */
    public static byte[] crypt(String password, String salt) {
        byte[] finalDigest = new byte[16];
        byte[] passBytes = password.getBytes();

        //
        // Determine the first salt character
        //
        int off = (salt.startsWith(MAGIC) ? MAGIC.length() : 0);

        //
        // Find terminating '$' character in salt, if any
        //
        int dollar = salt.indexOf('$', off);
        if (dollar < 0 || dollar > off + MAX_SALT_LEN) {
            // If not found, or more than 8 characters away, truncate
            dollar = Math.min(off + MAX_SALT_LEN, salt.length());
        }

        // Get the characters between the magic and the dollar or truncation
        byte[] saltBytes = salt.substring(off, dollar).getBytes();

        //
        // Initialize the MD5 Crypt algorithm. The initial hash consists of the
        // following, in order:
        //
        //      1. Password bytes
        //      2. Magic string
        //      3. Salt bytes
        //
        MessageDigest md = md5Init();
        md.update(passBytes);
        md.update(MAGIC_BYTES);
        md.update(saltBytes);

        //
        // Calculate a digest of password, salt and password
        //
        MessageDigest md1 = md5Init();
        md1.update(passBytes);
        md1.update(saltBytes);
        byte[] finalState = md1.digest(passBytes);

        //
        // Add one byte of that digest per password byte, 16 at a time
        //
        for (int pl = passBytes.length; pl > 0; pl -= 16) {
            md.update(finalState, 0, pl > 16 ? 16 : pl);
        }

        //
        // Zero the digest, then walk the bits of the password length:
        // a set bit adds a zero byte, a clear bit adds the first password byte.
        //
        System.arraycopy(ZEROS, 0, finalState, 0, finalState.length);  // Zero it
        for (int i = passBytes.length; i > 0; i >>= 1) {
            if ((i & 1) != 0) {
                md.update(finalState[0]);
            } else {
                md.update(passBytes[0]);
            }
        }

        StringBuffer buf = new StringBuffer(salt + '$');

        // Retrieve the current state
        finalState = md.digest();

        //
        // 1000 rounds, each hashing the previous digest together with the
        // password and, depending on the round number, the salt.
        //
        for (int i = 0; i < 1000; i++) {
            md1.reset();
            if ((i & 1) != 0) {
                md1.update(passBytes);
            } else {
                md1.update(finalState);
            }
            if ((i % 3) != 0) {
                md1.update(saltBytes);
            }
            if ((i % 7) != 0) {
                md1.update(passBytes);
            }
            if ((i & 1) != 0) {
                md1.update(finalState);
            } else {
                md1.update(passBytes);
            }
            finalState = md1.digest();
        }

        //
        // Encode the results in slightly different order than MD5 digest
        //
        long l;
        l = ((ubtol(finalState[0]) << 16) | (ubtol(finalState[6]) << 8) |
            ubtol(finalState[12]));
        buf.append(to64(l, 4));
        l = ((ubtol(finalState[1]) << 16) | (ubtol(finalState[7]) << 8) |
            ubtol(finalState[13]));
        buf.append(to64(l, 4));
        l = ((ubtol(finalState[2]) << 16) | (ubtol(finalState[8]) << 8) |
            ubtol(finalState[14]));
        buf.append(to64(l, 4));
        l = ((ubtol(finalState[3]) << 16) | (ubtol(finalState[9]) << 8) |
            ubtol(finalState[15]));
        buf.append(to64(l, 4));
        l = ((ubtol(finalState[4]) << 16) | (ubtol(finalState[10]) << 8) |
            ubtol(finalState[5]));
        buf.append(to64(l, 4));
        l = ubtol(finalState[11]);
        buf.append(to64(l, 2));

        // Zero the digest for good measure
        System.arraycopy(ZEROS, 0, finalState, 0, finalState.length);

        //
        // Return the salt followed by the crypted value
        //
        return buf.toString().getBytes();
    }

    /**
     * Convert the MD5 hash to a string of two-digit hex numbers.
     * @param hash
     * @return the hash in hex
     */
    private static String toHexString(byte[] hash) {
        StringBuffer sb = new StringBuffer(hash.length * 2);
        for (int i = 0; i < hash.length; i++) {
            // We need to convert int values >127 to bytes
            int val = ((int)hash[i]) & 0xff;
            if (val < 0x10) {
                sb.append('0');
            }
            sb.append(Integer.toHexString(val));
        }
        return sb.toString();
    }

    /**
     * Convert a hex string to a byte array
     * @param hex string in hex
     * @return the byte array
     */
    private static byte[] toBytes(String hex) {
        StringBuffer sb = new StringBuffer(hex);
        if (sb.length() % 2 != 0) {
            sb.insert(0, '0');
        }
        byte[] value = new byte[sb.length() / 2];
        for (int i = 0; i < value.length; i++) {
            value[i] =
                (byte)((Character.digit(sb.charAt(2 * i), 16) * 16) +
                    Character.digit(sb.charAt((2 * i) + 1), 16));
        }
        return value;
    }

    /**
     * Implement the xor operation. The second byte array is modified.
     * @param key the first byte array
     * @param data the second byte array
     */
    private static void xor(byte[] key, byte[] data) {
        for (int i = 0; i < data.length; i++) {
            // Use modulo to handle shorter key length
            data[i] ^= key[i % key.length];
        }
    }

    /**
     * Strip the salt string from the MD5 hash.
     * @param salt the salt string to use
     * @return the trailing bytes of the MD5 hash with the salt string
     *      discarded
     */
    private static byte[] hash(String password, String salt) {
        // Salt length plus the '$' separator
        int saltLen = salt.length() + 1;
        // Get the hash
        byte[] hash = crypt(password, salt);
        // Strip off the salt string
        byte[] b = new byte[hash.length - saltLen];
        System.arraycopy(hash, saltLen, b, 0, b.length);
        return b;
    }

    /**
     * Encrypt the plaintext string, using the unencoded MD5 hash.
     * @param password client password
     * @param plaintext the plaintext to encrypt
     * @param salt the salt string to use
     * @return the encrypted string as a hex string
     */
    public static String encrypt(String password, String plaintext, String salt) {
        byte[] mask = hash(password, salt);
        byte[] input = plaintext.getBytes();
        // The plaintext length must be at least 2 bytes less than the mask
        int size = mask.length;
        if (input.length + 2 > size) {
            // Round up to the next multiple of the mask length
            size = ((input.length + 2) / mask.length + 1) * mask.length;
        }
        // Create the string to be xor'ed against the mask
        byte[] value = new byte[size];
        new SecureRandom().nextBytes(value);
        // Start with 2 bytes holding the input length
        value[0] = (byte)(input.length / 256);
        value[1] = (byte)(input.length % 256);
        // Add the input
        System.arraycopy(input, 0, value, 2, input.length);
        // Xor the input against the mask
        xor(mask, value);
        // Return as hex
        return toHexString(value);
    }

    /**
     * Decrypt the hexified (encrypted) string.
     * @param password client password
     * @param ciphertext the hex string to decrypt
     * @param salt the salt string to use
     * @return the decrypted string
     */
    public static String decrypt(String password, String ciphertext, String salt)
        throws IOException {
        byte[] mask = hash(password, salt);
        byte[] b = toBytes(ciphertext);
        xor(mask, b);
        // Get the length from the first two bytes of string
        int length = (((int)b[0] & 0xff) << 8) + (((int)b[1]) & 0xff);
        if (length + 2 > b.length) {
            throw new IOException("Bad password");
        }
        // Copy only the actual bytes of string into new array
        byte[] data = new byte[length];
        System.arraycopy(b, 2, data, 0, data.length);
        // Use default platform encoding
        return new String(data);
    }


}

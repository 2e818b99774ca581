package com.rennemex.util;

import com.rennemex.device.fcfabric.DeviceUtilities;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * MD5-based crypt hashing and a password-based XOR cipher built on it.
 */
public class Md5Crypt
{
    private static final String MAGIC = "$1$";
    private static final String SALT = "$1$XUDVMybX";

    private Md5Crypt()
    {
    }

    private static final byte[] MAGIC_BYTES = MAGIC.getBytes();
    private static final int MAX_SALT_LEN = 8;

    private static final byte[] ZEROS = { 0, 0, 0, 0, 0, 0, 0, 0,
                                          0, 0, 0, 0, 0, 0, 0, 0 };

    private static final String itoa64 = "./0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";


    private static String to64(long checksum, int length)
    {
        StringBuffer strBuf = new StringBuffer();
        while (--length >=0)
        {
            strBuf.append(itoa64.charAt((int)(checksum & 0x3f)));
            checksum >>>= 6;
        }
        return strBuf.toString();
    }


    private static long ubtol(byte b)
    {
        return ( (b<0) ? ((long)b + 256) : (long)b );
    }


    private static MessageDigest md5Init()
    {
        try
        {
            return MessageDigest.getInstance("MD5");
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }
        return null;
    }


    public static byte[] crypt(String key)
    {
        return crypt(key, SALT);
    }


    public static byte[] crypt(String key, String salt)
    {
        byte[] finalState = new byte[16];

        byte[] keyBytes = key.getBytes();

        int keyLen = keyBytes.length;
        // Skip magic if present
        int sp = salt.startsWith(MAGIC) ? MAGIC.length() : 0;
        // Find the end of the salt, which is terminated with "$"
        int ep = salt.indexOf("$", sp);
        if (ep<0 || ep > sp + MAX_SALT_LEN)
        {
            ep = Math.min(sp+MAX_SALT_LEN, salt.length());
        }
        byte[] saltBytes = salt.substring(sp, ep).getBytes();
        // Main MD5 sum over KEY, MAGIC and SALT.
        MessageDigest ctx = md5Init();
        ctx.update(keyBytes);
        ctx.update(MAGIC_BYTES);
        ctx.update(saltBytes);
        // Alternate MD5 sum over KEY, SALT and KEY.
        MessageDigest ctx1 = md5Init();
        ctx1.update(keyBytes);
        ctx1.update(saltBytes);
        byte[] finalBytes = ctx1.digest(keyBytes);
        // Add for any character in the key one byte of the alternate sum.
        for (int i = keyLen; i > 0; i -= 16)
            ctx.update(finalBytes, 0, (i > 16 ? 16 : i));
        // For every 1 bit in the key length a zero byte is added, for every
        // 0 bit the first byte of the key.
        System.arraycopy(ZEROS, 0, finalBytes, 0, finalBytes.length);
        for (int i = keyLen; i > 0; i >>= 1)
            if ((i&1) != 0)
                ctx.update(finalBytes[0]);
            else
                ctx.update(keyBytes[0]);
        StringBuffer crypted = new StringBuffer(salt+"$");
        finalBytes = ctx.digest();
        // 1000 rounds of rehashing.
        int cnt;
        for (cnt = 0; cnt < 1000; cnt++)
        {
            ctx1.reset();
            if ((cnt&1) != 0)
                ctx1.update(keyBytes);
            else
                ctx1.update(finalBytes);
            if (cnt % 3 != 0)
                ctx1.update(saltBytes);
            if (cnt % 7 != 0)
                ctx1.update(keyBytes);
            if ((cnt&1) != 0)
                ctx1.update(finalBytes);
            else
                ctx1.update(keyBytes);
            finalBytes = ctx1.digest();
        }
        // Now we can construct the result string.

        crypted.append(
               to64( (ubtol(finalBytes[0]) << 16)
               | (ubtol(finalBytes[6]) << 8)
               | (ubtol(finalBytes[12])), 4));

        crypted.append(
               to64( (ubtol(finalBytes[1]) << 16)
               | (ubtol(finalBytes[7]) << 8)
               | (ubtol(finalBytes[13])), 4));

        crypted.append(
               to64( (ubtol(finalBytes[2]) << 16)
               | (ubtol(finalBytes[8]) << 8)
               | (ubtol(finalBytes[14])), 4));

        crypted.append(
               to64( (ubtol(finalBytes[3]) << 16)
               | (ubtol(finalBytes[9]) << 8)
               | (ubtol(finalBytes[15])), 4));

        crypted.append(
               to64( (ubtol(finalBytes[4]) << 16)
               | (ubtol(finalBytes[10]) << 8)
               | (ubtol(finalBytes[5])), 4));

        crypted.append(to64((ubtol(finalBytes[11])), 2));

        // Clear the buffer for the intermediate result so that people
        // attaching to processes or reading core dumps cannot get
        // any information.
        System.arraycopy(ZEROS, 0, finalBytes, 0, finalBytes.length);
        return crypted.toString().getBytes();
    }


    private static String toHexString(byte buf[])
    {
        StringBuffer strbuf = new StringBuffer(buf.length * 2);
        int i;

        for (i = 0; i < buf.length; i++)
        {
            int intValue = buf[i] & 0xff;
            if (intValue < 0x10)
                strbuf.append('0');
            strbuf.append(Integer.toHexString(intValue));
        }
        return strbuf.toString();
    }


    private static byte[] toBytes(String str)
    {
        StringBuffer strBuf = new StringBuffer(str);
        byte[] buf;
        int i;
        if ((strBuf.length() % 2) != 0)
            strBuf.insert(0, '0');      // add leading zero
        buf = new byte[strBuf.length() / 2];
        for (i = 0; i < buf.length; i++)
            buf[i] = (byte)((Character.digit(strBuf.charAt(2*i), 16) * 16 +
                    Character.digit(strBuf.charAt(i*2+1), 16)));
        return buf;
    }


    private static void xor(byte[] key, byte[] buf)
    {
        for (int i = 0; i < buf.length; i++)
            buf[i] ^= key[i % key.length];
    }


    private static byte[] hash(String userPassword, String key)
    {
        // The crypt output starts with the salt followed by "$".
        int headerLength = key.length() + 1;
        byte[] hashBytes = crypt(userPassword, key);
        byte[] output = new byte[hashBytes.length - headerLength];
        System.arraycopy(hashBytes, headerLength, output, 0, output.length);
        return output;
    }


    /**
    *  Creates an encrypted string from the plaintext.
    *  @param password     The plaintext password.
    *  @param input        The plaintext to be encrypted.
    *  @param key          The salt for the MD5 algorithm.
    */
    public static String encrypt(String password, String input, String key)
    {
        byte[] cryptKey = hash(password, key);
        byte[] crypted = input.getBytes();
        int encryptLen = cryptKey.length;
        if ((crypted.length + 2) > encryptLen)
            encryptLen = ((crypted.length + 2) / encryptLen + 1) * encryptLen;
        byte[] byteBuffer = new byte[encryptLen];
        new SecureRandom().nextBytes(byteBuffer);

        byteBuffer[0] = (byte) (crypted.length / 256);
        byteBuffer[1] = (byte) (crypted.length % 256);
        System.arraycopy(crypted, 0, byteBuffer, 2, crypted.length);
        xor(cryptKey, byteBuffer);
        return toHexString(byteBuffer);
    }


    /**
    *  Creates a plaintext from an encrypted string.
    *  @param password     The plaintext password.
    *  @param input        The encrypted text, represented as a hex-string.
    *  @param key          The salt for the MD5 algorithm.
    *  @throws IOException if the decrypted length does not fit, e.g. for a wrong password.
    */
    public static String decrypt(String password, String input, String key)
            throws IOException
    {
        byte[] cryptKey = hash(password, key);
        byte[] inputBuf = toBytes(input);
        xor(cryptKey, inputBuf);

        int decryptLen = (((inputBuf[0] & 0xff) << 8) +
                ((inputBuf[1] & 0xff)));
        if (decryptLen + 2 > inputBuf.length)
            throw new IOException(DeviceUtilities.getResource("Md5Crypt.badPassword"));
        byte[] decrypted = new byte[decryptLen];
        System.arraycopy(inputBuf, 2, decrypted, 0, decrypted.length);
        return new String(decrypted);
    }
}

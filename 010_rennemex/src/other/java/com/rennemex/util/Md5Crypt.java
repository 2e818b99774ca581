package com.rennemex.util;

import com.rennemex.device.fcfabric.DeviceUtilities;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * <p>wrapper class for implementing the MD5 Crypt algorithm natively in Java
 */

public class Md5Crypt {

	final private static String MAGIC="$1$";
	final private static String SALT="$1$XUDVMybX";
	private Md5Crypt(){}

	final private static byte[] MAGIC_BYTES=MAGIC.getBytes();
	final private static int MAX_SALT_LEN=8;
	final private static byte[] ZEROS =
	{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
	final private static String itoa64 =
		"./0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

		// From an integer produce a sequence of six bit characters
	private static String to64(long v,int size) {
		StringBuffer result=new StringBuffer();
		while (--size>=0) {
			result.append(itoa64.charAt((int) (v&0x3f)));
			v>>>=6;
		}
		return result.toString();
	}
	private static long ubtol(byte b) {
		return (b<0) ? (long) (b+256) : (long) b;
	}
	private static MessageDigest md5Init() {
		try {
			return MessageDigest.getInstance("MD5");
		}
		catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * <ul>Given a clear string password, produce an MD5 encrypted password
	 * @params pw The clear password
	 * @return The encrypted password
	 */
	public static byte[] crypt(String pw) {
		return crypt(pw,SALT);
	}

	/**
	 * <ul>Do an MD5 encryption of the clear password with the specified salt
	 * <li>The entire pass phrase is used in the MD5 checksum
	 * <li>If "$1$" is not part of the salt, the first MAX_SALT_LEN characters of the salt
	 * are used
	 * <li>If "$1$" is part of the salt, the "$...$" part of the salt is all that is used.
	 * <li>If the salt is larger than MAX_SALT_LEN and does not contain a trailing "$", just
	 * the first MAX_SALT_LEN characters of the salt is used.
	 * @params pass_phrase The pass phrase to encrypt
	 * @params salt The salt to use
	 * @return The MD5 encryption
	 */
	public static byte[] crypt(String pass_phrase,String salt) {
		byte[] md5_final =new byte[16];
		byte[] pw=pass_phrase.getBytes();
		int s_pos=(salt.startsWith(MAGIC))?MAGIC.length():0;
		int s_end=salt.indexOf("$",s_pos);
		if (s_end<0||s_end>s_pos+MAX_SALT_LEN) {
			s_end=Math.min(s_pos+MAX_SALT_LEN,salt.length());
		}
		salt=salt.substring(s_pos,s_end);
		byte[] saltb=salt.getBytes();
		MessageDigest ctx=md5Init();
		ctx.update(pw);
		ctx.update(MAGIC_BYTES);
		ctx.update(saltb);	
		MessageDigest ctx1=md5Init();
		ctx1.update(pw);
		ctx1.update(saltb);
		md5_final=ctx1.digest(pw);
		int pwlen=pw.length;
		for (int i=pwlen;i>0;i-=16) {
			ctx.update(md5_final,0,((i>16)?16:i));
		}
		System.arraycopy(ZEROS,0,md5_final,0,md5_final.length);
		for (int i=pwlen;i>0;i>>=1) {
			if ((i&1)!=0) {
				ctx.update(md5_final[0]);
			} else {
				ctx.update(pw[0]);
			}
		}

		StringBuffer result=new StringBuffer(MAGIC+salt+"$");
		md5_final=ctx.digest();
		for (int i=0;i<1000;i++) {
			ctx1.reset();
			if ((i&1)!=0) {
				ctx1.update(pw);
			} else {
				ctx1.update(md5_final);
			}
			if ((i%3)!=0) {
				ctx1.update(saltb);
			}
			if ((i%7)!=0) {
				ctx1.update(pw);
			}
			if ((i&1)!=0) {
				ctx1.update(md5_final);
			} else {
				ctx1.update(pw);
			}
			md5_final=ctx1.digest();
		}
		result.append(to64(((ubtol(md5_final[0])<<16)
				|(ubtol(md5_final[6])<<8)
				|(ubtol(md5_final[12]))),4));
		result.append(to64(((ubtol(md5_final[1])<<16)
				|(ubtol(md5_final[7])<<8)
				|(ubtol(md5_final[13]))),4));
		result.append(to64(((ubtol(md5_final[2])<<16)
				|(ubtol(md5_final[8])<<8)
				|(ubtol(md5_final[14]))),4));
		result.append(to64(((ubtol(md5_final[3])<<16)
				|(ubtol(md5_final[9])<<8)
				|(ubtol(md5_final[15]))),4));
		result.append(to64(((ubtol(md5_final[4])<<16)
				|(ubtol(md5_final[10])<<8)
				|(ubtol(md5_final[5]))),4));
		result.append(to64((ubtol(md5_final[11])),2));
		System.arraycopy(ZEROS,0,md5_final,0,md5_final.length);
		return result.toString().getBytes();
	}

	/**
	 * Convert a byte[] into a human-readable hex-byte string.
	 * @params b the byte[] to convert
	 * @return the human-readable hex-byte string
	 */
	private static String toHexString(byte[] b) {
		StringBuffer sb = new StringBuffer(b.length * 2);
		for (int i = 0; i < b.length; i++) {
			int v = (int)b[i] & 0xff;
			if (v < 16) {
				sb.append('0');
			}
			sb.append(Integer.toHexString(v));
		}
		return sb.toString();
	}

	/**
	 * Convert a hex-byte string into a byte[].
	 * @params s the hex string; an odd-length string is padded with a leading '0'
	 * @return the resultant byte[]
	 *
	 * Note that Character.digit() is a library method that
	 * takes a Character and returns its value when interpreted
	 * as a hex-digit; e.g. '0'->0, '1'-> 1,..., 'a' -> 10, etc.
	 * Assumes chars 0-9, A-F/a-f with no lead-in or trailin white space.
	 */
	private static byte[] toBytes(String s) {
		StringBuffer sb = new StringBuffer(s);
		if ((s.length() % 2) != 0) {
			// pad odd-length input with a leading zero
			sb.insert(0, '0');
		}
		byte[] b = new byte[sb.length()/2];

		for (int i = 0; i < b.length; i++) {
			char c0 = sb.charAt(i * 2);
			char c1 = sb.charAt(i * 2 + 1);
			b[i] = (byte)(Character.digit(c0, 16)*16 + Character.digit(c1, 16));
		}
		return b;
	}

	/**
	 * XOR msgb in place with pwdb, repeating pwdb as needed
	 */
	private static void xor(byte[] pwdb, byte[] msgb) {
		for (int i = 0; i < msgb.length; i++) {
			msgb[i] ^= pwdb[i % pwdb.length];
		}
	}

	/**
	 * Get just the hash portion of encrypt(String,String,String);
	 * Hash is not converted to a hex string.
	 */
	private static byte[] hash(String pw, String salt) {
		int bytesToDrop = salt.length() + 1;

		byte[] pwdb = crypt( pw, salt);
		byte[] hash = new byte[pwdb.length - bytesToDrop];

		System.arraycopy(pwdb, bytesToDrop, hash, 0, hash.length);
		return hash;
	}

	/**
	 * Encrypt a message with the given password. Uses the hash portion of the
	 * Md5 crypt of the password as the key.
	 * Converts the resulting encrypted message to a hex-string.
	 * Inverse function is decrypt();
	 * @params pw The password/key to use
	 * @params msg The message
	 * @params salt The salt to use during encryption
	 * @return a hex-string of the encrypted message
	 */
	public static String encrypt(String pw, String msg, String salt) {
		// get the simple hash string after stripping the salt prefix
		byte[] hash = hash(pw, salt);

		// encoded message holder
		byte[] msgb = msg.getBytes();
		byte[] buf = new byte[hash.length < (msgb.length + 2)?
				(((msgb.length+2)/hash.length) + 1)*hash.length : hash.length];
		new SecureRandom().nextBytes(buf);
		buf[0] = (byte)(msgb.length / 256);
		buf[1] = (byte)(msgb.length % 256);
		System.arraycopy(msgb, 0, buf, 2, msgb.length);

		xor(hash, buf);

		return toHexString(buf);
	}

	/**
	 * Decrypt a message with the given password.
	 * Inverse of encrypt();
	 * @params pw The password to use
	 * @params msg The hex-string encrypted message
	 * @params salt The salt to use during the decryption
	 * @return the decrypted message; a clue if password is off
	 */
	public static String decrypt(String pw, String msg, String salt)
		throws IOException {
		byte[] hashb = hash(pw, salt);
		byte[] msgb = toBytes(msg);

		xor(hashb, msgb);

		// recover the message length
		int mlen = (((int)msgb[0] & 0xff) << 8) + ((int)msgb[1] & 0xff);

		if (mlen+2 > msgb.length) {
			throw new IOException(DeviceUtilities.getResource("Md5Crypt.badPassword"));
		}

		// decode the message
		byte[] mdata = new byte[mlen];
		System.arraycopy(msgb, 2, mdata, 0, mlen);

		return new String(mdata);
	}
}

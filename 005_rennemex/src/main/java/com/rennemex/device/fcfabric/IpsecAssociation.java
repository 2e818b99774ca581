/*
 * Holds the settings of one IPsec security association and checks key texts against the lengths
 * allowed for the chosen algorithm. Protocol, authentication and encryption are indexes into the
 * option label arrays, and the private byte-length tables use the same indexes, so both must keep
 * the same order. The static checks take an index and a key text so a dialog can validate input
 * before storing it. The instance versions apply them to this object's protocol. The configured
 * flag and the name together decide whether the association is read-only.
 */
package com.rennemex.device.fcfabric;

import java.io.Serializable;

/**
 * IPsec security association (SA) of a switch. Enumerated settings are indexes into the option
 * arrays, -1 meaning not set; keys are hex digits ("0x" optional) or a quoted text.
 */
public class IpsecAssociation implements Serializable {

	public static final int PROTOCOL_AH = 0;
	public static final int PROTOCOL_ESP = 1;

	/**
	 * The labels are read through DeviceUtilities.getResource when the class loads, one per
	 * protocol index.
	 */
	public static final String[] protocolOptions = { DeviceUtilities.getResource("IpsecAssociation.ah"),
			DeviceUtilities.getResource("IpsecAssociation.esp") };

	public static final int AUTH_HMAC_MD5 = 0;
	public static final int AUTH_HMAC_SHA1 = 1;

	public static final String[] authenticationOptions = { DeviceUtilities.getResource("IpsecAssociation.hmacMd5"),
			DeviceUtilities.getResource("IpsecAssociation.hmacSha1") };

	// key lengths in bytes, by authentication
	private static final int[][] authKeyBytes = { { 16 }, { 20 } };

	/**
	 * Each index selects both an encryptionOptions label and the matching row of
	 * encryptionKeyBytes. In that table NULL allows only zero bytes and AES allows 16, 24 or 32.
	 */
	public static final int ENCRYPTION_DES = 0;
	public static final int ENCRYPTION_3DES = 1;
	public static final int ENCRYPTION_NULL = 2;
	public static final int ENCRYPTION_AES = 3;

	// the association dialog reads index 2 as null encryption, which takes no key
	public static final String[] encryptionOptions = { DeviceUtilities.getResource("IpsecAssociation.desCbc"),
			DeviceUtilities.getResource("IpsecAssociation.3desCbc"),
			DeviceUtilities.getResource("IpsecAssociation.null"),
			DeviceUtilities.getResource("IpsecAssociation.aesCbc") };

	// key lengths in bytes, by encryption
	private static final int[][] encryptionKeyBytes = { { 8 }, { 24 }, { 0 }, { 16, 24, 32 } };

	private String name;
	private String description;
	private String sourceAddress;
	private String destinationAddress;
	/**
	 * The value -1 means not chosen, and the ...Str getters return "" for it. Values past the end
	 * of the option arrays would throw.
	 */
	private int protocol = -1;
	private String spi;
	private int authentication = -1;
	private String authenticationKey;
	private int encryption = -1;
	private String encryptionKey;
	private boolean configured;

	/**
	 * Every other field starts as null or -1, so only the configured flag is set here.
	 */
	public IpsecAssociation(boolean configured) {
		this.configured = configured;
	}

	/**
	 * Every association needs an authentication algorithm and key.
	 */
	public static boolean associationRequired(int protocol) {
		// An unset protocol (-1), or any other value, gives false.
		return protocol == PROTOCOL_AH || protocol == PROTOCOL_ESP;
	}

	public boolean associationRequired() {
		return associationRequired(protocol);
	}

	/**
	 * Only ESP encrypts.
	 */
	public static boolean encryptionRequired(int protocol) {
		return protocol == PROTOCOL_ESP;
	}

	public boolean encryptionRequired() {
		return encryptionRequired(protocol);
	}

	/**
	 * An index outside the table, such as -1, gives false instead of throwing. With HMAC-SHA1 the
	 * key must come to 20 bytes, which is 40 hex digits or 20 characters inside quotes.
	 */
	public static boolean isAuthKeyGood(int authentication, String key) {
		return authentication >= 0 && authentication < authKeyBytes.length
				&& isKeyGood(authKeyBytes[authentication], key);
	}

	public static boolean isEncryptionKeyGood(int encryption, String key) {
		return encryption >= 0 && encryption < encryptionKeyBytes.length
				&& isKeyGood(encryptionKeyBytes[encryption], key);
	}

	/**
	 * Unlike the encryption version, -1 here throws ArrayIndexOutOfBoundsException, so callers
	 * must pass a chosen index.
	 */
	public static String getAuthenticationKeyLengthRange(int authentication) {
		return lengthRange(authKeyBytes[authentication]);
	}

	// the dialog asks with -1 too, when ESP is chosen before an encryption
	public static String getEncrptionKeyLengthRange(int encryption) {
		return encryption < 0 ? "" : lengthRange(encryptionKeyBytes[encryption]);
	}

	/**
	 * Quoted text counts one byte per character between the quotes, so "\"abcdefgh\"" is 8 bytes
	 * and fits DES. Otherwise a lower-case "0x" prefix is dropped, and the rest must be an even
	 * number of hex digits, two per byte; "0x" plus 32 digits is 16 bytes, fitting HMAC-MD5 or
	 * 16-byte AES. An upper-case "0X" is not stripped and fails the digit check. "0x" alone counts
	 * as zero bytes, which only null encryption accepts.
	 */
	private static boolean isKeyGood(int[] lengths, String key) {
		if (key == null)
			return false;
		int bytes;
		// The length test stops a lone '"' from counting as both the opening and the closing
		// quote.
		if (key.length() >= 2 && key.startsWith("\"") && key.endsWith("\"")) {
			bytes = key.length() - 2;
		} else {
			String hex = key.startsWith("0x") ? key.substring(2) : key;
			if (!hex.matches("[0-9a-fA-F]*") || hex.length() % 2 != 0)
				return false;
			bytes = hex.length() / 2;
		}
		for (int i = 0; i < lengths.length; i++)
			if (lengths[i] == bytes)
				return true;
		return false;
	}

	/**
	 * Joins the allowed lengths with ", ", so AES gives "16, 24, 32" and DES gives "8".
	 */
	private static String lengthRange(int[] lengths) {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < lengths.length; i++)
			buf.append(i == 0 ? "" : ", ").append(lengths[i]);
		return buf.toString();
	}

	public boolean isConfigured() {
		return configured;
	}

	public void setConfigured(boolean configured) {
		this.configured = configured;
	}

	/**
	 * An unconfigured association is always read-only; a configured one only when its name starts
	 * with "DynamicSA_".
	 */
	public boolean isReadOnly() {
		if (!isConfigured())
			return true;
		// indexOf(...) == 0 is a prefix test, and a null name counts as writable.
		return name != null && name.indexOf("DynamicSA_") == 0;
	}

	/**
	 * Overwrites every field, including the configured flag, with the values from src.
	 */
	public void copy(IpsecAssociation src) {
		name = src.name;
		configured = src.configured;
		description = src.description;
		sourceAddress = src.sourceAddress;
		destinationAddress = src.destinationAddress;
		protocol = src.protocol;
		spi = src.spi;
		authentication = src.authentication;
		authenticationKey = src.authenticationKey;
		encryption = src.encryption;
		encryptionKey = src.encryptionKey;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSourceAddress() {
		return sourceAddress;
	}

	public void setSourceAddress(String sourceAddress) {
		this.sourceAddress = sourceAddress;
	}

	public String getDestinationAddress() {
		return destinationAddress;
	}

	public void setDestinationAddress(String destinationAddress) {
		this.destinationAddress = destinationAddress;
	}

	public int getProtocol() {
		return protocol;
	}

	public String getProtocolStr() {
		return protocol < 0 ? "" : protocolOptions[protocol];
	}

	public void setProtocol(int protocol) {
		this.protocol = protocol;
	}

	public String getSpi() {
		return spi;
	}

	public void setSpi(String spi) {
		this.spi = spi;
	}

	public int getAuthentication() {
		return authentication;
	}

	public String getAuthenticationStr() {
		return authentication < 0 ? "" : authenticationOptions[authentication];
	}

	public void setAuthentication(int authentication) {
		this.authentication = authentication;
	}

	public String getAuthenticationKey() {
		return authenticationKey;
	}

	public void setAuthenticationKey(String authenticationKey) {
		this.authenticationKey = authenticationKey;
	}

	public int getEncryption() {
		return encryption;
	}

	public String getEncryptionStr() {
		return encryption < 0 ? "" : encryptionOptions[encryption];
	}

	public void setEncryption(int encryption) {
		this.encryption = encryption;
	}

	public String getEncryptionKey() {
		return encryptionKey;
	}

	public void setEncryptionKey(String encryptionKey) {
		this.encryptionKey = encryptionKey;
	}

	/**
	 * A one-line summary for logs. The keys are left out, and unset enumerations print as empty
	 * text.
	 */
	public String dump() {
		return "SA " + name + " " + getProtocolStr() + " spi=" + spi + " src=" + sourceAddress
				+ " dst=" + destinationAddress + " auth=" + getAuthenticationStr() + " enc="
				+ getEncryptionStr();
	}

	/**
	 * Returns the name, which stays null until setName or copy sets it.
	 */
	public String toString() {
		return name;
	}
}

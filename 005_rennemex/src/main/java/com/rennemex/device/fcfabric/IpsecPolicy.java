/*
 * Holds one IPsec policy entry as a serializable bean. Address, port and prefix fields are kept as
 * strings, while protocol, direction, action, protection and the AH/ESP rules are kept as int
 * codes. Each code group pairs constants with a label array built once at class initialization
 * from DeviceUtilities.getResource. The matching *Str getter turns a stored code into its label,
 * or into an empty string while the code is still the unknown value -1. The configured flag and
 * the name together decide isReadOnly, which toString uses to tag the policy; copy overwrites
 * every field from another policy, and dump writes a raw text listing.
 */
package com.rennemex.device.fcfabric;

import java.io.Serializable;

public class IpsecPolicy implements Serializable {
	/**
	 * Protocol codes are negative so they cannot clash with a literal protocol number, which
	 * getProtocolStr prints as digits for any value of 0 or more. Codes -2 through -7 map in order
	 * onto protocolOptions indices 0 through 5.
	 */
	public static final int PROTOCOL_UNKNOWN = -1;
	public static final int PROTOCOL_ICMP = -2;
	public static final int PROTOCOL_ICMP6 = -3;
	public static final int PROTOCOL_IPV4 = -4;
	public static final int PROTOCOL_TCP = -5;
	public static final int PROTOCOL_UDP = -6;
	public static final int PROTOCOL_ANY = -7;

	/**
	 * Entry order must follow the codes, because getProtocolStr reads index -protocol - 2: ICMP
	 * (-2) sits at 0 and ANY (-7) at 5.
	 */
	public static final String[] protocolOptions = { DeviceUtilities.getResource("IpsecPolicy.protocolIcmp"),
			DeviceUtilities.getResource("IpsecPolicy.protocolIcmp6"), DeviceUtilities.getResource("IpsecPolicy.protocolIpv4"),
			DeviceUtilities.getResource("IpsecPolicy.protocolTcp"), DeviceUtilities.getResource("IpsecPolicy.protocolUdp"),
			DeviceUtilities.getResource("IpsecPolicy.protocolAny"), };

	/**
	 * IN and OUT double as indices into directionOptions, so the constants and the label list must
	 * stay in the same order.
	 */
	public static final int DIRECTION_UNKNOWN = -1;
	public static final int DIRECTION_IN = 0;
	public static final int DIRECTION_OUT = 1;

	public static final String[] directionOptions = { DeviceUtilities.getResource("IpsecPolicy.directionIn"),
			DeviceUtilities.getResource("IpsecPolicy.driectionOut") };

	/**
	 * As with direction, each non-negative code in the groups below indexes its label array
	 * directly. The value -1 is the unset marker that the *Str getters turn into an empty string.
	 */
	public static final int ACTION_UNKNOWN = -1;
	public static final int ACTION_DISCARD = 0;
	public static final int ACTION_NONE = 1;
	public static final int ACTION_IPSEC = 2;

	public static final String[] actionOptions = { DeviceUtilities.getResource("IpsecPolicy.discard"),
			DeviceUtilities.getResource("IpsecPolicy.none"), DeviceUtilities.getResource("IpsecPolicy.ipsec"), };

	public static final int PROTECTION_DESIRED_UNKNOWN = -1;
	public static final int PROTECTION_DESIRED_AH = 0;
	public static final int PROTECTION_DESIRED_ESP = 1;
	public static final int PROTECTION_DESIRED_BOTH = 2;

	public static final String[] protectionOptions = { DeviceUtilities.getResource("IpsecPolicy.ah"),
			DeviceUtilities.getResource("IpsecPolicy.esp"), DeviceUtilities.getResource("IpsecPolicy.both"), };

	public static final int RULE_UNKNOWN = -1;
	public static final int RULE_DEFAULT = 0;
	public static final int RULE_USE = 1;
	public static final int RULE_REQUIRE = 2;

	public static final String[] ruleOptions = { DeviceUtilities.getResource("IpsecPolicy.default"),
			DeviceUtilities.getResource("IpsecPolicy.use"), DeviceUtilities.getResource("IpsecPolicy.require"), };

	private String name;
	private String description;

	private String sourceAddress;
	private String sourcePrefixLen;
	private String sourcePort;
	private String destinationAddress;
	private String destinationPrefixLen;
	private String destinationPort;

	/**
	 * Every int code starts at its unknown value, so a freshly built policy yields empty strings
	 * from all *Str getters.
	 */
	private int protocol = PROTOCOL_UNKNOWN;
	private String icmpV6Type;

	private int direction = DIRECTION_UNKNOWN;
	private String priority;

	private int action = ACTION_UNKNOWN;
	private int protectionDesired = PROTECTION_DESIRED_UNKNOWN;
	private int ahLevelRule = RULE_UNKNOWN;
	private int espLevelRule = RULE_UNKNOWN;

	/**
	 * Package-visible. When false, isReadOnly reports the policy as read-only whatever its name
	 * is.
	 */
	boolean configured;

	public IpsecPolicy(boolean configured) {
		this.configured = configured;
	}

	public boolean isConfigured() {
		return configured;
	}

	public void setConfigured(boolean configured) {
		this.configured = configured;
	}

	/**
	 * A policy is read-only when it is not configured, or when it is configured and its name
	 * starts with DynamicSP_ (indexOf equal to 0). A configured policy with a null name is
	 * editable.
	 */
	public boolean isReadOnly() {
		if (!isConfigured()) {
			return true;
		} else if (name != null) {
			return name.indexOf("DynamicSP_") == 0;
		}
		return false;
	}

	/**
	 * Overwrites every field of this policy, configured included, with src's values; src must be
	 * non-null. The string fields end up referring to the same String objects as src.
	 */
	public void copy(IpsecPolicy src) {
		this.name = src.getName();
		this.configured = src.isConfigured();
		this.description = src.getDescription();

		this.sourceAddress = src.getSourceAddress();
		this.sourcePort = src.getSourcePort();
		this.sourcePrefixLen = src.getSourcePrefixLen();
		this.destinationAddress = src.getDestinationAddress();
		this.destinationPort = src.getDestinationPort();
		this.destinationPrefixLen = src.getDestinationPrefixLen();

		this.protocol = src.getProtocol();
		this.icmpV6Type = src.getIcmpV6Type();

		this.direction = src.getDirection();
		this.priority = src.getPriority();

		this.action = src.getAction();
		this.protectionDesired = src.getProtectionDesired();
		this.ahLevelRule = src.getAhLevelRule();
		this.espLevelRule = src.getEspLevelRule();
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

	public String getSourcePrefixLen() {
		return sourcePrefixLen;
	}

	public void setSourcePrefixLen(String sourcePrefixLen) {
		this.sourcePrefixLen = sourcePrefixLen;
	}

	public String getSourcePort() {
		return sourcePort;
	}

	public void setSourcePort(String sourcePort) {
		this.sourcePort = sourcePort;
	}

	public String getDestinationAddress() {
		return destinationAddress;
	}

	public void setDestinationAddress(String destinationAddress) {
		this.destinationAddress = destinationAddress;
	}

	public String getDestinationPrefixLen() {
		return destinationPrefixLen;
	}

	public void setDestinationPrefixLen(String destinationPrefixLen) {
		this.destinationPrefixLen = destinationPrefixLen;
	}

	public String getDestinationPort() {
		return destinationPort;
	}

	public void setDestinationPort(String destinationPort) {
		this.destinationPort = destinationPort;
	}

	public int getProtocol() {
		return protocol;
	}

	/**
	 * Example: protocol 6 gives "6", PROTOCOL_TCP (-5) gives protocolOptions[3], and
	 * PROTOCOL_UNKNOWN gives an empty string.
	 */
	public String getProtocolStr() {
		String protocolStr = "";
		if (protocol >= 0) {
			protocolStr = Integer.toString(protocol);
		} else if (protocol != PROTOCOL_UNKNOWN) {
			protocolStr = protocolOptions[-protocol - 2];
		}
		return protocolStr;
	}

	public void setProtocol(int protocol) {
		this.protocol = protocol;
	}

	public String getIcmpV6Type() {
		return icmpV6Type;
	}

	public void setIcmpV6Type(String icmpV6Type) {
		this.icmpV6Type = icmpV6Type;
	}

	public int getDirection() {
		return direction;
	}

	/**
	 * Indexes directionOptions with the stored code, so only -1, 0 and 1 are expected in the
	 * direction field.
	 */
	public String getDirectionStr() {
		String directionStr = "";
		if (direction != DIRECTION_UNKNOWN) {
			directionStr = directionOptions[direction];
		}
		return directionStr;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public String getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public int getAction() {
		return action;
	}

	/**
	 * Uses the same lookup as getDirectionStr: for example, ACTION_IPSEC (2) selects
	 * actionOptions[2].
	 */
	public String getActionStr() {
		String actionStr = "";
		if (action != ACTION_UNKNOWN) {
			actionStr = actionOptions[action];
		}
		return actionStr;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public int getProtectionDesired() {
		return protectionDesired;
	}

	public String getProtectionDesiredStr() {
		String protectionDesiredStr = "";
		if (protectionDesired != PROTECTION_DESIRED_UNKNOWN) {
			protectionDesiredStr = protectionOptions[protectionDesired];
		}
		return protectionDesiredStr;
	}

	public void setProtectionDesired(int protectionDesired) {
		this.protectionDesired = protectionDesired;
	}

	public int getAhLevelRule() {
		return ahLevelRule;
	}

	/**
	 * AH and ESP rules share the ruleOptions labels, so RULE_REQUIRE (2) yields ruleOptions[2] for
	 * either getter.
	 */
	public String getAhLevelRuleStr() {
		String ahLevelRuleStr = "";
		if (ahLevelRule != RULE_UNKNOWN) {
			ahLevelRuleStr = ruleOptions[ahLevelRule];
		}
		return ahLevelRuleStr;
	}

	public void setAhLevelRule(int ahLevelRule) {
		this.ahLevelRule = ahLevelRule;
	}

	public int getEspLevelRule() {
		return espLevelRule;
	}

	public String getEspLevelRuleStr() {
		String espLevelRuleStr = "";
		if (espLevelRule != RULE_UNKNOWN) {
			espLevelRuleStr = ruleOptions[espLevelRule];
		}
		return espLevelRuleStr;
	}

	public void setEspLevelRule(int espLevelRule) {
		this.espLevelRule = espLevelRule;
	}

	/**
	 * Returns the name, with the IpsecPolicy.active resource label appended in parentheses when
	 * isReadOnly holds. A null name is returned as null, or becomes the text null followed by the
	 * tag when read-only.
	 */
	public String toString() {
		String str = name;
		if (isReadOnly()) {
			str = str + "(" + DeviceUtilities.getResource("IpsecPolicy.active") + ")";
		}
		return str;
	}

	/**
	 * Prints the raw int codes rather than their labels, one name:value pair per line. Prefix
	 * lengths and the configured flag are not included.
	 */
	public String dump() {
		StringBuffer sb = new StringBuffer();
		sb.append("IPSecPolicy: " + name + "\n");
		sb.append("description:" + description + "\n");
		sb.append("sourceAddress:" + sourceAddress + "\n");
		sb.append("sourcePort:" + sourcePort + "\n");
		sb.append("destinationAddress:" + destinationAddress + "\n");
		sb.append("destinationPort:" + destinationPort + "\n");
		sb.append("protocol:" + protocol + "\n");
		sb.append("icmpV6Type:" + icmpV6Type + "\n");
		sb.append("direction:" + direction + "\n");
		sb.append("priority:" + priority + "\n");
		sb.append("action:" + action + "\n");
		sb.append("protectionDesired:" + protectionDesired + "\n");
		sb.append("ahLevelRule:" + ahLevelRule + "\n");
		sb.append("espLevelRule:" + espLevelRule + "\n");
		return sb.toString();
	}
}

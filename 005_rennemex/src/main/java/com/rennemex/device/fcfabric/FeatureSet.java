/*
 * Holds a set of on/off capability flags plus one integer port-licensing scheme, each read and
 * written through its own get/set pair, and renders them as multi-line text. Every flag starts
 * false except ipv4Feature, which starts true, and PortLicenseScheme starts at 0, the same value
 * as PORT_SCHEME_UNKNOWN. Only two accessors do more than copy a field: setRadiusFeature checks
 * DeviceUtilities when the value is written, and getMediaDDMFeature checks it when the value is
 * read. Callers fill the object through the setters and then query the getters or toString; the
 * fields are plain and unsynchronized.
 */
package com.rennemex.device.fcfabric;

public class FeatureSet {

	private boolean ZoningFeature;
	private boolean SecurityFeature;
	private boolean CIMFeature;
	private boolean NDCLAFeature;
	private boolean NSFeature;
	private boolean FDMIFeature;
	private boolean SNMPFeature;
	private boolean ThresholdFeature;
	private boolean SymNamesFeature;
	private boolean MSFeature;
	private boolean IPFCFeature;
	private boolean RadiusFeature;
	private boolean SSLFeature;
	private boolean SSHFeature;
	private boolean FeatureFeature;
	private boolean TempConfigFeature;
	private boolean NTPFeature;
	private boolean TwoImageFeature;
	private boolean TwoDirFanFeature;
	private boolean SupportFeature;
	private boolean ServicesFeature;
	private boolean EmbeddedGUIFeature;
	private boolean Interop_2Feature;
	private boolean Ack405Feature;
	private boolean AutoIOSGFeature;
	private boolean IOSGFeature;
	private boolean Interop_1Feature;
	private boolean extCreditFeature;
	private boolean defaultZoneFeature;
	private boolean defaultVisibilityFeature;
	private boolean discardInactiveFeature;
	private boolean implicitHardZoneFeature;
	private boolean nicknameFeature;
	private boolean mediaDDMFeature;
	private boolean portBindingFeature;
	private boolean McDATA239Feature;
	private boolean FCPingFeature;
	private boolean FCTraceRouteFeature;
	/**
	 * Meant to hold one of the PORT_SCHEME_* constants below, but nothing enforces that; it is the
	 * only non-boolean state and it starts at 0, which reads as PORT_SCHEME_UNKNOWN.
	 */
	private int PortLicenseScheme;
	private boolean snmpProxyFeature;
	private boolean bbCreditRFeature;
	private boolean switchBindingFeature;
	private boolean tenGbDonorFeature;
	private boolean scratchFeature;
	private boolean parallelHotResetFeature;
	private boolean TMLicensedFeature;
	private boolean FTFeature;
	private boolean ICCFeature;
	private boolean CallHomeFeature;
	private boolean CallHomeTechFeature;
	private boolean QFSFeature;
	private boolean ZoningContextFeature;
	private boolean enhFaultMonFeature;
	private boolean enhancedDiagsFeature;
	private boolean SNMPCommPerTrapDestFeature;
	private boolean ipsecFeature;
	/**
	 * The only flag initialised to true, so a new FeatureSet reports IPv4 support until
	 * setIpv4Feature(false) is called; every other boolean field starts false by Java's default.
	 */
	private boolean ipv4Feature = true;
	private boolean ipv6Feature;
	private boolean dnsFeature;
	private boolean IKEFeature;
	private boolean eightGLicenseFeature;
	private boolean expPortPerfFeature;
	private boolean portTapFeature;
	/**
	 * Setting false explicitly here and on the next field gives the same starting state as leaving
	 * them uninitialised like the fields above.
	 */
	private boolean snmpv3Feature = false;
	private boolean transparentRouterFeature = false;

	/**
	 * The allowed values for PortLicenseScheme; 0 doubles as the default, so an object whose
	 * scheme was never set compares equal to PORT_SCHEME_UNKNOWN.
	 */
	public static final int PORT_SCHEME_UNKNOWN = 0; //Default, unknown
	public static final int PORT_SCHEME_CONFIGURABLE = 1;
	public static final int PORT_SCHEME_INCREMENTAL = 2;
	public static final int PORT_SCHEME_DYNAMIC = 3;
	public static final int PORT_SCHEME_FIXED = 4;

	/**
	 * Getters here return the stored field unchanged; getMediaDDMFeature is the only getter that
	 * can return something other than what was set.
	 */
	public boolean getZoningFeature() {
		return ZoningFeature;
	}

	/**
	 * Setters store their argument as given; setRadiusFeature is the only setter that can store a
	 * different value than it received.
	 */
	public void setZoningFeature(boolean enabled) {
		ZoningFeature = enabled;
	}

	public boolean getSecurityFeature() {
		return SecurityFeature;
	}

	public void setSecurityFeature(boolean enabled) {
		SecurityFeature = enabled;
	}

	public boolean getCIMFeature() {
		return CIMFeature;
	}

	public void setCIMFeature(boolean enabled) {
		CIMFeature = enabled;
	}

	/**
	 * AutoIOSGFeature can be set and read here, but toString does not print it; only IOSGFeature
	 * appears in the text output.
	 */
	public boolean getAutoIOSGFeature() {
		return AutoIOSGFeature;
	}

	public void setAutoIOSGFeature(boolean enabled) {
		AutoIOSGFeature = enabled;
	}

	public boolean getIOSGFeature() {
		return IOSGFeature;
	}

	public void setIOSGFeature(boolean enabled) {
		IOSGFeature = enabled;
	}

	public boolean getNDCLAFeature() {
		return NDCLAFeature;
	}

	public void setNDCLAFeature(boolean enabled) {
		NDCLAFeature = enabled;
	}

	public boolean getNSFeature() {
		return NSFeature;
	}

	public void setNSFeature(boolean enabled) {
		NSFeature = enabled;
	}

	public boolean getFDMIFeature() {
		return FDMIFeature;
	}

	public void setFDMIFeature(boolean enabled) {
		FDMIFeature = enabled;
	}

	public boolean getNTPFeature() {
		return NTPFeature;
	}

	public void setNTPFeature(boolean enabled) {
		NTPFeature = enabled;
	}

	public boolean getSNMPFeature() {
		return SNMPFeature;
	}

	public void setSNMPFeature(boolean enabled) {
		SNMPFeature = enabled;
	}

	public boolean getThresholdFeature() {
		return ThresholdFeature;
	}

	public void setThresholdFeature(boolean enabled) {
		ThresholdFeature = enabled;
	}

	public boolean getSymNamesFeature() {
		return SymNamesFeature;
	}

	public void setSymNamesFeature(boolean enabled) {
		SymNamesFeature = enabled;
	}

	public boolean getMSFeature() {
		return MSFeature;
	}

	public void setMSFeature(boolean enabled) {
		MSFeature = enabled;
	}

	public boolean getIPFCFeature() {
		return IPFCFeature;
	}

	public void setIPFCFeature(boolean enabled) {
		IPFCFeature = enabled;
	}

	/**
	 * Returns the value already filtered when it was set, so the QuickTools check is not repeated
	 * on read.
	 */
	public boolean getRadiusFeature() {
		return RadiusFeature;
	}

	/**
	 * The check runs once, at call time: setRadiusFeature(true) while
	 * DeviceUtilities.isQuickTools() returns true stores false, and the field stays false even if
	 * that check later returns false, until this setter is called again. setRadiusFeature(false)
	 * always stores false without depending on the check.
	 */
	public void setRadiusFeature(boolean enabled) {
		//no Radius for QuickTools
		RadiusFeature = enabled && !DeviceUtilities.isQuickTools();
	}

	public boolean getSSLFeature() {
		return SSLFeature;
	}

	public void setSSLFeature(boolean enabled) {
		SSLFeature = enabled;
	}

	public boolean getSSHFeature() {
		return SSHFeature;
	}

	public void setSSHFeature(boolean enabled) {
		SSHFeature = enabled;
	}

	public boolean getFeatureFeature() {
		return FeatureFeature;
	}

	public void setFeatureFeature(boolean enabled) {
		FeatureFeature = enabled;
	}

	public boolean getTempConfigFeature() {
		return TempConfigFeature;
	}

	public void setTempConfigFeature(boolean enabled) {
		TempConfigFeature = enabled;
	}

	public boolean getTwoImageFeature() {
		return TwoImageFeature;
	}

	public void setTwoImageFeature(boolean enabled) {
		TwoImageFeature = enabled;
	}

	public boolean getTwoDirFanFeature() {
		return TwoDirFanFeature;
	}

	public void setTwoDirFanFeature(boolean enabled) {
		TwoDirFanFeature = enabled;
	}

	public boolean getSupportFeature() {
		return SupportFeature;
	}

	public void setSupportFeature(boolean enabled) {
		SupportFeature = enabled;
	}

	public boolean getServicesFeature() {
		return ServicesFeature;
	}

	public void setServicesFeature(boolean enabled) {
		ServicesFeature = enabled;
	}

	public boolean getInterop_2Feature() {
		return Interop_2Feature;
	}

	public void setInterop_2Feature(boolean enabled) {
		Interop_2Feature = enabled;
	}

	public boolean getEmbeddedGUIFeature() {
		return EmbeddedGUIFeature;
	}

	public void setEmbeddedGUIFeature(boolean enabled) {
		EmbeddedGUIFeature = enabled;
	}

	/**
	 * The accessor names put the number first (405Ack) while the field is named Ack405Feature,
	 * since a Java identifier cannot start with a digit; toString uses the number-first label too.
	 */
	public boolean get405AckFeature() {
		return Ack405Feature;
	}

	public void set405AckFeature(boolean enabled) {
		Ack405Feature = enabled;
	}

	public boolean getInterop_1Feature() {
		return Interop_1Feature;
	}

	public void setInterop_1Feature(boolean enabled) {
		Interop_1Feature = enabled;
	}

	public boolean getExtCreditFeature() {
		return extCreditFeature;
	}

	public void setExtCreditFeature(boolean extCreditFeature) {
		this.extCreditFeature = extCreditFeature;
	}

	/**
	 * This flag and the next two can be set and read, but toString does not list them, so they
	 * never show up in its output.
	 */
	public boolean getDefaultZoneFeature() {
		return defaultZoneFeature;
	}

	public void setDefaultZoneFeature(boolean defaultZoneFeature) {
		this.defaultZoneFeature = defaultZoneFeature;
	}

	public boolean getDefaultVisibilityFeature() {
		return defaultVisibilityFeature;
	}

	public void setDefaultVisibilityFeature(boolean defaultVisibilityFeature) {
		this.defaultVisibilityFeature = defaultVisibilityFeature;
	}

	public boolean getDiscardInactiveFeature() {
		return discardInactiveFeature;
	}

	public void setDiscardInactiveFeature(boolean discardInactiveFeature) {
		this.discardInactiveFeature = discardInactiveFeature;
	}

	public boolean getImplicitHardZoneFeature() {
		return implicitHardZoneFeature;
	}

	public void setImplicitHardZoneFeature(boolean implicitHardZoneFeature) {
		this.implicitHardZoneFeature = implicitHardZoneFeature;
	}

	public boolean getNicknameFeature() {
		return nicknameFeature;
	}

	public void setNicknameFeature(boolean nicknameFeature) {
		this.nicknameFeature = nicknameFeature;
	}

	/**
	 * The gate is applied on every read rather than in the setter, so the stored field keeps
	 * whatever was last set. With mediaDDMFeature set true, this returns false whenever
	 * DeviceUtilities.isQuickTools() or isTransparentApplet() is true, and true otherwise.
	 */
	public boolean getMediaDDMFeature() {
		// not for QuickTools and the transparent applet
		if (DeviceUtilities.isQuickTools() || DeviceUtilities.isTransparentApplet()) {
			return false;
		}
		return mediaDDMFeature;
	}

	/**
	 * Stores the value unfiltered; callers that need the effective value must go through
	 * getMediaDDMFeature, not the field or toString.
	 */
	public void setMediaDDMFeature(boolean mediaDDMFeature) {
		this.mediaDDMFeature = mediaDDMFeature;
	}

	public boolean getPortBindingFeature() {
		return portBindingFeature;
	}

	public void setPortBindingFeature(boolean portBindingFeature) {
		this.portBindingFeature = portBindingFeature;
	}

	public boolean getMcDATA239Feature() {
		return McDATA239Feature;
	}

	public void setMcDATA239Feature(boolean enabled) {
		McDATA239Feature = enabled;
	}

	/**
	 * The accessor spells it FcPing while the field is FCPingFeature; code that looks up accessors
	 * by name must use the getFc/setFc form. The trace-route pair below follows the same pattern.
	 */
	public boolean getFcPingFeature() {
		return FCPingFeature;
	}

	public void setFcPingFeature(boolean enabled) {
		FCPingFeature = enabled;
	}

	/**
	 * Returns the raw int; compare it against the PORT_SCHEME_* constants rather than relying on
	 * its ordering.
	 */
	public int getPortLicenseScheme() {
		return PortLicenseScheme;
	}

	/**
	 * Accepts any int without a range check, so a value such as 7 is stored as is, and
	 * getPortLicenseScheme returns it unchanged even though no constant names it.
	 */
	public void setPortLicenseScheme(int scheme) {
		PortLicenseScheme = scheme;
	}

	public boolean getFcTraceRouteFeature() {
		return FCTraceRouteFeature;
	}

	public void setFcTraceRouteFeature(boolean enabled) {
		FCTraceRouteFeature = enabled;
	}

	public boolean getSNMPProxyFeature() {
		return snmpProxyFeature;
	}

	public void setSNMPProxyFeature(boolean snmpProxyFeature) {
		this.snmpProxyFeature = snmpProxyFeature;
	}

	public boolean getBBCreditRFeature() {
		return bbCreditRFeature;
	}

	public void setBBCreditRFeature(boolean bbCreditRFeature) {
		this.bbCreditRFeature = bbCreditRFeature;
	}

	public boolean getSwitchBindingFeature() {
		return switchBindingFeature;
	}

	public void setSwitchBindingFeature(boolean switchBindingFeature) {
		this.switchBindingFeature = switchBindingFeature;
	}

	public boolean getTenGbDonorFeature() {
		return tenGbDonorFeature;
	}

	public void setTenGbDonorFeature(boolean tenGbDonorFeature) {
		this.tenGbDonorFeature = tenGbDonorFeature;
	}

	/**
	 * scratchFeature has a get/set pair but no line in toString.
	 */
	public boolean getScratchFeature() {
		return scratchFeature;
	}

	public void setScratchFeature(boolean scratchFeature) {
		this.scratchFeature = scratchFeature;
	}

	public boolean getParallelHotResetFeature() {
		return parallelHotResetFeature;
	}

	public void setParallelHotResetFeature(boolean parallelHotResetFeature) {
		this.parallelHotResetFeature = parallelHotResetFeature;
	}

	public boolean getTMLicensedFeature() {
		return TMLicensedFeature;
	}

	public void setTMLicensedFeature(boolean enabled) {
		TMLicensedFeature = enabled;
	}

	public boolean getFTFeature() {
		return FTFeature;
	}

	public void setFTFeature(boolean enabled) {
		FTFeature = enabled;
	}

	public boolean getICCFeature() {
		return ICCFeature;
	}

	public void setICCFeature(boolean enabled) {
		ICCFeature = enabled;
	}

	public boolean getCallHomeFeature() {
		return CallHomeFeature;
	}

	public void setCallHomeFeature(boolean enabled) {
		CallHomeFeature = enabled;
	}

	public boolean getCallHomeTechFeature() {
		return CallHomeTechFeature;
	}

	public void setCallHomeTechFeature(boolean enabled) {
		CallHomeTechFeature = enabled;
	}

	public boolean getQFSFeature() {
		return QFSFeature;
	}

	public void setQFSFeature(boolean enabled) {
		QFSFeature = enabled;
	}

	/**
	 * ZoningContextFeature and enhFaultMonFeature below are readable and writable but are also not
	 * included in toString.
	 */
	public boolean getZoningContextFeature() {
		return ZoningContextFeature;
	}

	public void setZoningContextFeature(boolean enabled) {
		ZoningContextFeature = enabled;
	}

	public boolean getEnhFaultMonFeature() {
		return enhFaultMonFeature;
	}

	public void setEnhFaultMonFeature(boolean enhFaultMonFeature) {
		this.enhFaultMonFeature = enhFaultMonFeature;
	}

	public boolean getEnhancedDiagsFeature() {
		return enhancedDiagsFeature;
	}

	
	public void setEnhancedDiagsFeature(boolean enhancedDiagsFeature) {
		this.enhancedDiagsFeature = enhancedDiagsFeature;
	}

	public boolean getEightGLicenseFeature() {
		return eightGLicenseFeature;
	}

	public void setEightGLicenseFeature(boolean eightGLicenseFeature) {
		this.eightGLicenseFeature = eightGLicenseFeature;
	}

	public boolean getExpPortPerfFeature() {
		return expPortPerfFeature;
	}

	public void setExpPortPerfFeature(boolean expPortPerfFeature) {
		this.expPortPerfFeature = expPortPerfFeature;
	}

	public boolean getPortTapFeature() {
		return portTapFeature;
	}

	public void setPortTapFeature(boolean portTapFeature) {
		this.portTapFeature = portTapFeature;
	}

	/**
	 * The IP-related flags from here to setDnsFeature are independent booleans; setting
	 * ipv6Feature true does not clear ipv4Feature, so both can be reported at once.
	 */
	public boolean getIpsecFeature() {
		return ipsecFeature;
	}
	
	public void setIpsecFeature(boolean ipsecFeature) {
		this.ipsecFeature = ipsecFeature;
	}
	
	public boolean getIpv4Feature() {
		return ipv4Feature;
	}
	
	/**
	 * Passing false is the only way to turn off the IPv4 flag, because it is the one field that
	 * starts enabled.
	 */
	public void setIpv4Feature(boolean ipv4Feature) {
		this.ipv4Feature = ipv4Feature;
	}
	
	public boolean getIpv6Feature() {
		return ipv6Feature;
	}
	
	public void setIpv6Feature(boolean ipv6Feature) {
		this.ipv6Feature = ipv6Feature;
	}
	
	public boolean getDnsFeature() {
		return dnsFeature;
	}
	
	public void setDnsFeature(boolean dnsFeature) {
		this.dnsFeature = dnsFeature;
	}

	public boolean getIKEFeature() {
		return IKEFeature;
	}

	/**
	 * IKEFeature is stored separately from ipsecFeature; nothing here ties one to the other.
	 */
	public void setIKEFeature(boolean enabled) {
		IKEFeature = enabled;
	}

	public boolean getSNMPCommPerTrapDestFeature() {
		return SNMPCommPerTrapDestFeature;
	}

	public void setSNMPCommPerTrapDestFeature(boolean enabled) {
		SNMPCommPerTrapDestFeature = enabled;
	}
	
	/**
	 * Specifies if the SNMPv3 feature is supported.
	 */
	public boolean getSNMPv3Feature() {
		return snmpv3Feature;
	}

	public void setSNMPv3Feature(boolean snmpv3) {
		snmpv3Feature = snmpv3;
	}

	/**
	 * Specifies if the transparent router feature is supported.
	 */
	public boolean getTransparentRouterFeature() {
		return transparentRouterFeature;
	}
	
	/**
	 * Plain assignment, like the other setters; the field's default of false applies until this is
	 * called.
	 */
	public void setTransparentRouterFeature(boolean transparentRouterFeature) {
		this.transparentRouterFeature = transparentRouterFeature;
	}

	@Override
	public String toString() {
		// Starting from an empty string means the first appended label is the first character of
		// the result.
		String ret = "";

		ret += "ZoningFeature=" + ZoningFeature + "\n";
		ret += "SecurityFeature=" + SecurityFeature + "\n";
		ret += "CIMFeature=" + CIMFeature + "\n";
		ret += "NDCLAFeature=" + NDCLAFeature + "\n";
		ret += "NSFeature=" + NSFeature + "\n";
		ret += "FDMIFeature=" + FDMIFeature + "\n";
		ret += "SNMPFeature=" + SNMPFeature + "\n";
		ret += "ThresholdFeature=" + ThresholdFeature + "\n";
		ret += "SymNamesFeature=" + SymNamesFeature + "\n";
		ret += "MSFeature=" + MSFeature + "\n";
		ret += "IPFCFeature=" + IPFCFeature + "\n";
		// Prints the stored RadiusFeature, which already reflects the QuickTools filter applied at
		// set time.
		ret += "RadiusFeature=" + RadiusFeature + "\n";
		ret += "SSLFeature=" + SSLFeature + "\n";
		ret += "SSHFeature=" + SSHFeature + "\n";
		ret += "FeatureFeature=" + FeatureFeature + "\n";
		ret += "TempConfigFeature=" + TempConfigFeature + "\n";
		ret += "NTPFeature=" + NTPFeature + "\n";
		ret += "TwoImageFeature=" + TwoImageFeature + "\n";
		ret += "TwoDirFanFeature=" + TwoDirFanFeature + "\n";
		ret += "SupportFeature=" + SupportFeature + "\n";
		ret += "ServicesFeature=" + ServicesFeature + "\n";
		ret += "EmbeddedGUIFeature=" + EmbeddedGUIFeature + "\n";
		ret += "Interop_2Feature=" + Interop_2Feature + "\n";
		ret += "Interop_1Feature=" + Interop_1Feature + "\n";
		// The label keeps the number-first spelling of the accessors, not the field name
		// Ack405Feature.
		ret += "405AckFeature=" + Ack405Feature + "\n";
		ret += "IOSGFeature=" + IOSGFeature + "\n";
		ret += "extCreditFeature=" + extCreditFeature + "\n";
		ret += "implicitHardZoneFeature=" + implicitHardZoneFeature + "\n";
		ret += "nicknameFeature=" + nicknameFeature + "\n";
		// Reads the field directly, so this line shows the last value set even in a QuickTools or
		// transparent-applet session, where getMediaDDMFeature would return false.
		ret += "mediaDDMFeature=" + mediaDDMFeature + "\n";
		ret += "portBindingFeature=" + portBindingFeature + "\n";
		ret += "McDATA239Feature=" + McDATA239Feature + "\n";
		ret += "FCPingFeature=" + FCPingFeature + "\n";
		ret += "FCTraceRouteFeature" + FCTraceRouteFeature + "\n";
		ret += "SNMPProxyFeature=" + snmpProxyFeature + "\n";
		ret += "BBCreditRFeature=" + bbCreditRFeature + "\n";
		ret += "switchBindingFeature=" + switchBindingFeature + "\n";
		// Label and field name differ here: the output says 10GDonorFeature for tenGbDonorFeature,
		// so anything searching the text must use the label.
		ret += "10GDonorFeature=" + tenGbDonorFeature + "\n";
		ret += "parallelHotResetFeature=" + parallelHotResetFeature + "\n";
		ret += "TMLicensedFeature=" + TMLicensedFeature + "\n";
		ret += "FTFeature=" + FTFeature + "\n";
		ret += "ICCFeature=" + ICCFeature + "\n";
		ret += "CallHomeFeature=" + CallHomeFeature + "\n";
		ret += "CallHomeTechFeature=" + CallHomeTechFeature + "\n";
		ret += "QFSFeature=" + QFSFeature + "\n";
		ret += "EnhancedDiagsFeature=" + enhancedDiagsFeature + "\n";
		ret += "IpsecFeature" + ipsecFeature + "\n";
		ret += "Ipv4Feature" + ipv4Feature + "\n";
		ret += "Ipv6Feature" + ipv6Feature + "\n";
		ret += "DnsFeature" + dnsFeature + "\n";
		ret += "IKEFeature" + IKEFeature + "\n";
		// Likewise printed as 8GLicenseFeature for the field eightGLicenseFeature.
		ret += "8GLicenseFeature=" + eightGLicenseFeature + "\n";
		ret += "ExpPortPerfFeature=" + expPortPerfFeature + "\n";
		ret += "PortTapFeature=" + portTapFeature + "\n";
		ret += "SNMPCommPerTrapDestFeature=" + SNMPCommPerTrapDestFeature + "\n";
		// The label capitalises the V, unlike the accessor name getSNMPv3Feature.
		ret += "SNMPV3Feature=" + snmpv3Feature + "\n";		
		// The last entry adds no newline, so the returned text has no trailing line break; a field
		// appended after this one needs a "\n" put between them.
		ret += "transparentRouterFeature=" + transparentRouterFeature;

		return ret;

	}
}

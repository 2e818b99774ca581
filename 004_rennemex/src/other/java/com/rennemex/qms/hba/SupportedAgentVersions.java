/*
 * Decides whether a host's agent version meets a per-OS minimum for general, fabric or bind
 * support, and spots virtual agents by a marker substring. Each check splits the version string on
 * dots, hyphens and spaces and stores the tokens in shared static fields. It then parses the minor
 * and patch parts and compares them with the minimum constants for the OS family found inside the
 * host's OS type. The three checks are synchronized on the class and clear the shared fields
 * first, so the fields hold the results of the most recent check.
 */
package com.rennemex.qms.hba;

import com.rennemex.util.Trace;

import java.util.StringTokenizer;

/**
 * Holds only static members. A version passes when its minor number is larger than the minimum, or
 * equal to it with a patch number at least the minimum patch.
 */
public class SupportedAgentVersions {

	/**
	 * The string form shows where the int pair comes from: "1.00.1277-10" splits into 1, 00, 1277
	 * and 10, giving minor 1277 and patch 10.
	 */
	public static final String WINDOWS_MIN_AGENT_STRING = "1.00.1277-10";
	public static final int WINDOWS_MIN_MINOR_AGENT_VERSION = 1277;
	public static final int WINDOWS_MIN_PATCH_AGENT_VERSION = 10;
	
	public static final String LINUX_MIN_AGENT_STRING = "1.00.1277-7";
	public static final int LINUX_MIN_MINOR_AGENT_VERSION = 1277;
        public static final int LINUX_MIN_PATCH_AGENT_VERSION = 7;

	
	public static final String SOLARIS_MIN_AGENT_STRING = "1.00.1278-2";
	public static final int SOLARIS_MIN_MINOR_AGENT_VERSION = 1278;
        public static final int SOLARIS_MIN_PATCH_AGENT_VERSION = 2;
	
	/*
	 * Netware agent versions: the last character of the second token is the patch letter.
	 */
	public static final String NETWARE_MIN_AGENT_STRING = "1.00x";
	/**
	 * Minimum for the letter-patch form, minor 0 with patch letter x. The fallback branch of
	 * checkVersion compares against the literal values 0 and 'x'.
	 */
	public static final int NETWARE_MIN_MINOR_AGENT_VERSION = 0;
        public static final String NETWARE_MIN_PATCH_AGENT_VERSION = "x";
	/**
	 * Marker that isVirtualAgent looks for anywhere in the agent version string.
	 */
	public static final String VIRTUAL_AGENT_VERSION_STRING = "Virtual";

	/**
	 * Bind minimums used by checkBindVersion, where Darwin shares the Linux values.
	 */
	public static final String WINDOWS_MIN_BIND_AGENT_STRING = "1.00.1279-3";
	public static final int WINDOWS_MIN_BIND_MINOR_AGENT_VERSION = 1279;
	public static final int WINDOWS_MIN_BIND_PATCH_AGENT_VERSION = 3;

	public static final String LINUX_MIN_BIND_AGENT_STRING = "1.00.1278-18";
	public static final int LINUX_MIN_BIND_MINOR_AGENT_VERSION = 1278;
        public static final int LINUX_MIN_BIND_PATCH_AGENT_VERSION = 18;

	public static final String SOLARIS_MIN_BIND_AGENT_STRING = "1.00.1278-19";
	public static final int SOLARIS_MIN_BIND_MINOR_AGENT_VERSION = 1278;
        public static final int SOLARIS_MIN_BIND_PATCH_AGENT_VERSION = 19;

	/**
	 * Only Windows and Linux have fabric minimums, and checkFabricVersion rejects every other OS
	 * type.
	 */
	public static final String WINDOWS_MIN_FABRIC_AGENT_STRING = "1.00.1279-29";
	public static final int WINDOWS_MIN_FABRIC_MINOR_AGENT_VERSION = 1279;
	public static final int WINDOWS_MIN_FABRIC_PATCH_AGENT_VERSION = 29;

	public static final String LINUX_MIN_FABRIC_AGENT_STRING = "1.00.1279-22";
	public static final int LINUX_MIN_FABRIC_MINOR_AGENT_VERSION = 1279;
        public static final int LINUX_MIN_FABRIC_PATCH_AGENT_VERSION = 22;

	/**
	 * Parse results are static and shared by all calls, which are synchronized. Each call clears them
	 * first, so a token that is missing or fails to parse leaves 0, not an earlier value.
	 */
	static String majorVersionString = null;
        static int iMajorVersion = 0;
        static String mediumVersionString = null;
        static int iMediumVersion = 0;
	static String minorVersionString = null;
	static int iMinorVersion = 0;
	static String patchVersionString = null;
	static int iPatchVersion = 0;

	private static void resetVersionFields() {
		majorVersionString = null;
		mediumVersionString = null;
		minorVersionString = null;
		patchVersionString = null;
		iMajorVersion = 0;
		iMediumVersion = 0;
		iMinorVersion = 0;
		iPatchVersion = 0;
	}
	
	/**
	 * Not synchronized and does not touch the shared parse fields. The match is a case-sensitive
	 * substring test, so "1.00 Virtual" counts but "virtual" does not.
	 */
	public static boolean isVirtualAgent(Host host) {
		boolean bVirtualAgent = false;
		if (host.getAgentVersion().indexOf(VIRTUAL_AGENT_VERSION_STRING) != -1) {
			bVirtualAgent = true;
		}
		
		return(bVirtualAgent);
	}

	/**
	 * Returns whether the agent meets the general minimum for its OS family. Listed OS types use
	 * the major.medium.minor-patch form, and any other OS type is read in the letter-patch form.
	 */
	public static synchronized boolean checkVersion(Host host) {

		String agentVersionsString = host.getAgentVersion();
		// Dots, hyphens and spaces all split tokens, and runs of them yield no empty tokens, so
		// "1.00.1277-10" gives four tokens and anything after the fourth is ignored.
		String delims = new String(".- ");
                StringTokenizer tokenizer = new StringTokenizer(agentVersionsString,delims);
                String supportedVersion = null;

                boolean bSupported = false;
                resetVersionFields();

		System.out.println("Got Host type:  " + host.getOSType() + ".");
		// Matches are case-sensitive substrings of the OS type. The Darwin name comes from
		// HBAConstants here, while checkBindVersion uses literal text.
		if ((host.getOSType().indexOf("Microsoft") != -1)||
			(host.getOSType().indexOf("Linux") != -1)||
			(host.getOSType().indexOf("SunOS") != -1)||
			(host.getOSType().indexOf("Solaris") != -1) ||
			(host.getOSType().indexOf(HBAConstants.getString("Darwin_Power_Macintosh")) != -1))
		{
                        // Nesting stops at the first missing token and leaves the later strings
                        // null. parseInt(null) then throws NumberFormatException, which the catch
                        // below absorbs.
                        if(tokenizer.hasMoreTokens()) {
                                majorVersionString = tokenizer.nextToken(delims);

                                if(tokenizer.hasMoreTokens()) {
                                        mediumVersionString = tokenizer.nextToken(delims);

                                        if(tokenizer.hasMoreTokens()) {
                                                minorVersionString = tokenizer.nextToken(delims);

                                                if(tokenizer.hasMoreTokens()) {
                                                         patchVersionString = tokenizer.nextToken(delims);
                                                }
                                        }
                                }
                        }

                        // Minor is assigned before patch is parsed. A bad patch token therefore
                        // leaves the new minor paired with patch 0.
                        try {
                                iMinorVersion = Integer.parseInt(minorVersionString);
                                iPatchVersion = Integer.parseInt(patchVersionString);
                        } catch(Exception ex) {
				Trace.warn("Unable to parse minor and patch versions.");
                        }

			// Microsoft is tested first, so an OS type matching several names takes the first
			// branch. With the Windows minimum 1277-10, agent 1277-9 fails, 1277-10 passes, and
			// 1278-0 passes because a larger minor ignores the patch.
			if(host.getOSType().indexOf("Microsoft") != -1) {
				if(iMinorVersion > WINDOWS_MIN_MINOR_AGENT_VERSION) {
					bSupported = true;
				} else {
					if(iMinorVersion == WINDOWS_MIN_MINOR_AGENT_VERSION) {
						if(iPatchVersion >= WINDOWS_MIN_PATCH_AGENT_VERSION) {
							bSupported = true;
						}	
					}
				}
			} 
			else if(host.getOSType().indexOf("Linux") != -1){
				if (iMinorVersion > LINUX_MIN_MINOR_AGENT_VERSION) {
					bSupported= true;
				} else {
					if(iMinorVersion == LINUX_MIN_MINOR_AGENT_VERSION){
						if(iPatchVersion >= LINUX_MIN_PATCH_AGENT_VERSION) {
							bSupported = true;
						}
					}
				}
			} 
			else if(host.getOSType().indexOf(HBAConstants.getString("Darwin_Power_Macintosh")) != -1)
            {
                // Darwin hosts reuse the Linux minimum, 1277-7.
                if (iMinorVersion > LINUX_MIN_MINOR_AGENT_VERSION)
                {
                    bSupported= true;
                } else
                {
                    if(iMinorVersion == LINUX_MIN_MINOR_AGENT_VERSION)
                    {
                        if(iPatchVersion >= LINUX_MIN_PATCH_AGENT_VERSION)
                        {
                            bSupported = true;
                        }
                    }
                }
            }

			else { //Solaris
				// Reached only for SunOS or Solaris types, because the outer test lets no other OS
				// through to this point.
				if(iMinorVersion > SOLARIS_MIN_MINOR_AGENT_VERSION) {
					bSupported = true;
				} else {
					if(iMinorVersion == SOLARIS_MIN_MINOR_AGENT_VERSION) {
						if(iPatchVersion >= SOLARIS_MIN_PATCH_AGENT_VERSION) {
							bSupported = true;
						}
					}
				}
			}
		} 
		else {

                        System.out.println("The Agent version is:  " + agentVersionsString + "." );
                        if(tokenizer.hasMoreTokens()) {
                                // Letter-patch form: "1.00x" gives major "1" and second token
                                // "00x", which is split into minor "00" and patch "x".
                                majorVersionString = tokenizer.nextToken(delims);
                                if(tokenizer.hasMoreTokens()) {
                                        minorVersionString = tokenizer.nextToken(delims);
                                        // A one-character second token leaves an empty minor
                                        // string, so parseInt throws and both values stay 0.
                                        patchVersionString = minorVersionString.substring(minorVersionString.length()-1,minorVersionString.length());
                                        minorVersionString = minorVersionString.substring(0,minorVersionString.length()-1);
                                        System.out.println("****The patch version is:  " + patchVersionString + ".");
                                        System.out.println("****The minor version is:  " + minorVersionString +".");
                                }
                        }

                        // If the second token was absent, minorVersionString is null and parseInt
                        // throws before the patch is read, so both values stay 0 and the check
                        // fails.
                        try {
                                iMinorVersion = Integer.parseInt(minorVersionString);
                                // The patch is the letter's char code, so it is compared with 'x'
                                // by code order. "y" and "z" pass, "w" fails, and uppercase "X"
                                // fails because its code is lower.
                                iPatchVersion = (int)patchVersionString.charAt(0);
                        } catch(Exception ex) {
				Trace.warn("Unable to parse minor and patch versions.");
                        }

			// Any minor above 0 passes whatever the letter, so "1.01a" passes on minor 1, while
			// "1.00x" passes only through the letter test.
			if(iMinorVersion > 0) {
				bSupported= true;
			} else {
				if (iMinorVersion == 0 && iPatchVersion >= 'x') {
					bSupported= true;
				}
			}
		}

                return bSupported;
	}

	/**
	 * Fabric support exists only for Microsoft and Linux OS types. Every other type, Darwin and
	 * Solaris included, returns false without parsing.
	 */
	public static synchronized boolean checkFabricVersion(Host host) {

		String agentVersionsString = host.getAgentVersion();
		String delims = new String(".- ");
		StringTokenizer tokenizer = new StringTokenizer(agentVersionsString,delims);
		String supportedVersion = null;

		boolean bSupported = false;
		resetVersionFields();
		if(host.getOSType().indexOf("Microsoft") != -1) {
			if(tokenizer.hasMoreTokens()) {
				majorVersionString = tokenizer.nextToken(delims);
				if(tokenizer.hasMoreTokens()) {
					mediumVersionString = tokenizer.nextToken(delims);
					if(tokenizer.hasMoreTokens()) {
						minorVersionString = tokenizer.nextToken(delims);
						if(tokenizer.hasMoreTokens()) {
							 patchVersionString = tokenizer.nextToken(delims);
						}
					}
				}
			}
			// Same parse as checkVersion. A missing or non-numeric minor leaves both values 0,
			// which is below the minimum minor 1279 and so fails.
			try {
				iMinorVersion = Integer.parseInt(minorVersionString);
				iPatchVersion = Integer.parseInt(patchVersionString);
			} catch(Exception ex) {
				Trace.warn("Unable to parse minor and patch versions.");
			}
			// Windows needs 1279-29: 1279-28 fails and 1280-0 passes.
			if(iMinorVersion > WINDOWS_MIN_FABRIC_MINOR_AGENT_VERSION) {
				bSupported = true;
			} 
			else {
				if (iMinorVersion == WINDOWS_MIN_FABRIC_MINOR_AGENT_VERSION) {
					if(iPatchVersion >= WINDOWS_MIN_FABRIC_PATCH_AGENT_VERSION) {
						bSupported = true;
					}
				}
			}
		} 
		else if (host.getOSType().indexOf("Linux") != -1) {
			if(tokenizer.hasMoreTokens()) {
				majorVersionString = tokenizer.nextToken(delims);
				if(tokenizer.hasMoreTokens()) {
					mediumVersionString = tokenizer.nextToken(delims);
					if(tokenizer.hasMoreTokens()) {
						minorVersionString = tokenizer.nextToken(delims);
						if(tokenizer.hasMoreTokens()) {
							 patchVersionString = tokenizer.nextToken(delims);
						}
					}
				}
			}
			try {
				iMinorVersion = Integer.parseInt(minorVersionString);
				iPatchVersion = Integer.parseInt(patchVersionString);
			} catch(Exception ex) {
				Trace.warn("Unable to parse minor and patch versions.");
			}
			// Linux needs 1279-22: 1279-21 fails and 1279-22 passes.
			if(iMinorVersion > LINUX_MIN_FABRIC_MINOR_AGENT_VERSION) {
				bSupported = true;
			} 
			else {
				if (iMinorVersion == LINUX_MIN_FABRIC_MINOR_AGENT_VERSION){
					if(iPatchVersion >= LINUX_MIN_FABRIC_PATCH_AGENT_VERSION){
						bSupported = true;
					}
				}
			}
		}
		else {
			bSupported = false;
		}

		return bSupported;
	}

	/**
	 * Bind support has its own, higher minimums. The OS test matches the literal "Darwin Power
	 * Macintosh" rather than the HBAConstants lookup used by checkVersion.
	 */
	public static synchronized boolean checkBindVersion(Host host) {

		String agentVersionsString = host.getAgentVersion();
		String delims = new String(".- ");
		StringTokenizer tokenizer = new StringTokenizer(agentVersionsString,delims);
		String supportedVersion = null;

		boolean bSupported = false;
		resetVersionFields();
		if ((host.getOSType().indexOf("Microsoft") != -1)||
			(host.getOSType().indexOf("Linux") != -1)||
			(host.getOSType().indexOf("SunOS") != -1)||
			(host.getOSType().indexOf("Solaris") != -1) ||
			(host.getOSType().indexOf("Darwin Power Macintosh") != -1)
		   ) { //Windows OS and others
			if(tokenizer.hasMoreTokens()) {
				majorVersionString = tokenizer.nextToken(delims);
				if(tokenizer.hasMoreTokens()) {
					mediumVersionString = tokenizer.nextToken(delims);
					if(tokenizer.hasMoreTokens()) {
						minorVersionString = tokenizer.nextToken(delims);
						if(tokenizer.hasMoreTokens()) {
							 patchVersionString = tokenizer.nextToken(delims);
						}
					}
				}
			}
			try {
				iMinorVersion = Integer.parseInt(minorVersionString);
				iPatchVersion = Integer.parseInt(patchVersionString);
			} catch(Exception ex) {
				Trace.warn("Unable to parse minor and patch versions.");
			}
			// Windows bind minimum is 1279-3, so 1279-2 fails and 1280-0 passes.
			if (host.getOSType().indexOf("Microsoft") != -1) {
				if (iMinorVersion > WINDOWS_MIN_BIND_MINOR_AGENT_VERSION) {
					bSupported = true;
				} else {
					if (iMinorVersion == WINDOWS_MIN_BIND_MINOR_AGENT_VERSION){
						if (iPatchVersion >= WINDOWS_MIN_BIND_PATCH_AGENT_VERSION){
							bSupported = true;
						}
					}
				}
			}
			else if ((host.getOSType().indexOf("Linux") != -1) ||
					(host.getOSType().indexOf("Darwin Power Macintosh") != -1)) {
					// Linux and the Darwin name share the Linux bind minimum 1278-18.
					if (iMinorVersion > LINUX_MIN_BIND_MINOR_AGENT_VERSION) {
						bSupported = true;
					} else {
						if (iMinorVersion == LINUX_MIN_BIND_MINOR_AGENT_VERSION){
							if (iPatchVersion >= LINUX_MIN_BIND_PATCH_AGENT_VERSION){
								bSupported = true;
							}
						}
					}
			}
			else { //Solaris
				// Only SunOS or Solaris types get here, with minimum 1278-19.
				if (iMinorVersion > SOLARIS_MIN_BIND_MINOR_AGENT_VERSION) {
					bSupported = true;
				} else {
					if (iMinorVersion == SOLARIS_MIN_BIND_MINOR_AGENT_VERSION){
						if (iPatchVersion >= SOLARIS_MIN_BIND_PATCH_AGENT_VERSION){
							bSupported = true;
						}
					}
				}
			}
		}
		else {
			// Any OS type outside the five names fails bind support. Unlike checkVersion, there is
			// no letter-patch path.
			bSupported = false;
		}

		return bSupported;
	}
}

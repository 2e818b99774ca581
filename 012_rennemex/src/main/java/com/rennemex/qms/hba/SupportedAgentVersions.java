package com.rennemex.qms.hba;

import com.rennemex.util.Trace;

import java.util.StringTokenizer;

 public class SupportedAgentVersions {

	/**
	 * Each minimum appears twice: as a display string and as the minor and patch ints. The checks
	 * in this class read only the ints, so any edit must change all three together. For example,
	 * "1.00.1277-10" is minor 1277, patch 10.
	 */
	public final static String WINDOWS_MIN_AGENT_STRING = "1.00.1277-10";
	public final static int WINDOWS_MIN_MINOR_AGENT_VERSION = 1277;
	public final static int WINDOWS_MIN_PATCH_AGENT_VERSION = 10;

	// Linux Agent values are also used for MAC agents
	public final static String LINUX_MIN_AGENT_STRING = "1.00.1277-7";
	public final static int LINUX_MIN_MINOR_AGENT_VERSION = 1277;
	public final static int LINUX_MIN_PATCH_AGENT_VERSION = 7;

	// The Solaris Agent needs to min value of Windows and Linux Agents to look
	// at the Minor and Patch level as well.
	public final static String SOLARIS_MIN_AGENT_STRING = "1.00.1278-2";
	public final static int SOLARIS_MIN_MINOR_AGENT_VERSION = 1278;

	public final static int SOLARIS_MIN_PATCH_AGENT_VERSION = 2;

	// Netware Min Agent Values
	public final static String NETWARE_MIN_AGENT_STRING = "1.00x";
	/**
	 * NetWare strings carry the patch as a trailing letter. The patch minimum is compared by the
	 * code of its first character, and minor 0 matches the "00" in "1.00x".
	 */
	public final static int NETWARE_MIN_MINOR_AGENT_VERSION = 0;
	public final static String NETWARE_MIN_PATCH_AGENT_VERSION = "x";

	// Virtual Agent version string to to test if we have a virutal agent being
	// displayed.
	public final static String VIRTUAL_AGENT_VERSION_STRING = "Virtual";

        // Windows agent should be checked for atleast the following string
        // To indicate BIND support
	 public final static String WINDOWS_MIN_BIND_AGENT_STRING = "1.00.1279-3";
	 public final static int WINDOWS_MIN_BIND_MINOR_AGENT_VERSION = 1279;
	 public final static int WINDOWS_MIN_BIND_PATCH_AGENT_VERSION = 3;

         // Linux agent should be checked for atleast the following string
         // To indicate BIND support
	public final static String LINUX_MIN_BIND_AGENT_STRING = "1.00.1278-18";
	public final static int LINUX_MIN_BIND_MINOR_AGENT_VERSION = 1278;
	public final static int LINUX_MIN_BIND_PATCH_AGENT_VERSION = 18;

        // Solaris agent should be checked for atleast the following string
        // To indicate BIND support
	public final static String SOLARIS_MIN_BIND_AGENT_STRING = "1.00.1278-19";
	public final static int SOLARIS_MIN_BIND_MINOR_AGENT_VERSION = 1278;
	public final static int SOLARIS_MIN_BIND_PATCH_AGENT_VERSION = 19;

	//agent version for set update check policy
        public final static String WINDOWS_MIN_UPDATE_AGENT_STRING = "1.00.1279-42";
        public final static int WINDOWS_MIN_UPDATE_MINOR_AGENT_VERSION = 1279;
        public final static int WINDOWS_MIN_UPDATE_PATCH_AGENT_VERSION = 42;

        //agent version for get driver version string
        public final static String WINDOWS_MIN_DRIVER_VERSION_AGENT_STRING = "1.00.1280-3";
        public final static int WINDOWS_MIN_DRIVER_VERSION_MINOR_AGENT_VERSION = 1280;
        public final static int WINDOWS_MIN_DRIVER_VERSION_PATCH_AGENT_VERSION = 3;

        public final static String SOLARIS_MIN_DRIVER_VERSION_AGENT_STRING = "1.00.1280-11";
        public final static int SOLARIS_MIN_DRIVER_VERSION_MINOR_AGENT_VERSION = 1280;
        public final static int SOLARIS_MIN_DRIVER_VERSION_PATCH_AGENT_VERSION = 11;

        public final static String LINUX_MIN_DRIVER_VERSION_AGENT_STRING = "1.00.1280-12";
        public final static int LINUX_MIN_DRIVER_VERSION_MINOR_AGENT_VERSION = 1280;
        public final static int LINUX_MIN_DRIVER_VERSION_PATCH_AGENT_VERSION = 12;

        public final static String LINUX_MIN_UPDATE_AGENT_STRING = "1.00.1279-28";
        public final static int LINUX_MIN_UPDATE_MINOR_AGENT_VERSION = 1279;
        public final static int LINUX_MIN_UPDATE_PATCH_AGENT_VERSION = 28;

        public final static String MAC_MIN_UPDATE_AGENT_STRING = "1.00.1279-28";
        public final static int MAC_MIN_UPDATE_MINOR_AGENT_VERSION = 1279;
        public final static int MAC_MIN_UPDATE_PATCH_AGENT_VERSION = 28;

        public final static String SOLARIS_MIN_UPDATE_AGENT_STRING = "1.00.1279-27";
        public final static int SOLARIS_MIN_UPDATE_MINOR_AGENT_VERSION = 1279;
        public final static int SOLARIS_MIN_UPDATE_PATCH_AGENT_VERSION = 27;
        
        //agent version for diagnostic exerciser
        public final static String WINDOWS_MIN_DIAG_VERSION_AGENT_STRING = "1.00.1280-12";
        public final static int WINDOWS_MIN_DIAG_VERSION_MINOR_AGENT_VERSION = 1280;
        public final static int WINDOWS_MIN_DIAG_VERSION_PATCH_AGENT_VERSION = 12;
        
        public final static String LINUX_MIN_DIAG_AGENT_STRING = "1.00.1280-5";        
        public final static int LINUX_MIN_DIAG_MINOR_AGENT_VERSION = 1280;
        public final static int LINUX_MIN_DIAG_PATCH_AGENT_VERSION = 5;

        public final static String MAC_MIN_DIAG_AGENT_STRING = "1.00.1279-30";        
        public final static int MAC_MIN_DIAG_MINOR_AGENT_VERSION = 1279;
        public final static int MAC_MIN_DIAG_PATCH_AGENT_VERSION = 30;
        
        public final static String SOLARIS_MIN_DIAG_AGENT_STRING = "1.00.1280-4";        
        public final static int SOLARIS_MIN_DIAG_MINOR_AGENT_VERSION = 1280;
        public final static int SOLARIS_MIN_DIAG_PATCH_AGENT_VERSION = 4;

        //agent version for Fabric Notification
        public final static String WINDOWS_MIN_FABRIC_AGENT_STRING = "1.00.1279-29";
        public final static int WINDOWS_MIN_FABRIC_MINOR_AGENT_VERSION = 1279;
        public final static int WINDOWS_MIN_FABRIC_PATCH_AGENT_VERSION = 29;

        public final static String LINUX_MIN_FABRIC_AGENT_STRING = "1.00.1279-22";
        public final static int LINUX_MIN_FABRIC_MINOR_AGENT_VERSION = 1279;
        public final static int LINUX_MIN_FABRIC_PATCH_AGENT_VERSION = 22;

        public final static String SOLARIS_MIN_FABRIC_AGENT_STRING = "1.00.1279-25";
        public final static int SOLARIS_MIN_FABRIC_MINOR_AGENT_VERSION = 1279;
        public final static int SOLARIS_MIN_FABRIC_PATCH_AGENT_VERSION = 25;

        public final static String MAC_MIN_FABRIC_AGENT_STRING = "1.00.1279-23";
        public final static int MAC_MIN_FABRIC_MINOR_AGENT_VERSION = 1279;
        public final static int MAC_MIN_FABRIC_PATCH_AGENT_VERSION = 23;

        //agent version for vSan Notification
        public final static String WINDOWS_MIN_VSAN_AGENT_STRING = "1.00.1280-11";
        public final static int WINDOWS_MIN_VSAN_MINOR_AGENT_VERSION = 1280;
        public final static int WINDOWS_MIN_VSAN_PATCH_AGENT_VERSION = 11;

        public final static String LINUX_MIN_VSAN_AGENT_STRING = "1.00.1280-4";
        public final static int LINUX_MIN_VSAN_MINOR_AGENT_VERSION = 1280;
        public final static int LINUX_MIN_VSAN_PATCH_AGENT_VERSION = 4;

        //agent version for ALIAS NOTIFICATION 
        public final static String WINDOWS_MIN_REMOTEALIAS_AGENT_STRING = "1.00.1280-2";        
        public final static int WINDOWS_MIN_REMOTEALIAS_MINOR_AGENT_VERSION = 1280;
        public final static int WINDOWS_MIN_REMOTEALIAS_PATCH_AGENT_VERSION = 2;

        public final static String LINUX_MIN_REMOTEALIAS_AGENT_STRING = "1.00.1279-29";        
        public final static int LINUX_MIN_REMOTEALIAS_MINOR_AGENT_VERSION = 1279;
        public final static int LINUX_MIN_REMOTEALIAS_PATCH_AGENT_VERSION = 29;
        
        public final static String MAC_MIN_REMOTEALIAS_AGENT_STRING = "1.00.1279-26";        
        public final static int MAC_MIN_REMOTEALIAS_MINOR_AGENT_VERSION = 1279;
        public final static int MAC_MIN_REMOTEALIAS_PATCH_AGENT_VERSION = 26;
        
        public final static String SOLARIS_MIN_REMOTEALIAS_AGENT_STRING = "1.00.1279-30";        
        public final static int SOLARIS_MIN_REMOTEALIAS_MINOR_AGENT_VERSION = 1279;
        public final static int SOLARIS_MIN_REMOTEALIAS_PATCH_AGENT_VERSION = 30;
        
        //target link speed Notification
        public final static String WINDOWS_MIN_TARGET_LINK_SPEED_AGENT_STRING = "1.00.1280-11";        
        public final static int WINDOWS_MIN_TARGET_LINK_SPEED_MINOR_AGENT_VERSION = 1280;
        public final static int WINDOWS_MIN_TARGET_LINK_SPEED_PATCH_AGENT_VERSION = 11;
        
        public final static String LINUX_MIN_TARGET_LINK_SPEED_AGENT_STRING = "1.00.1280-4";        
        public final static int LINUX_MIN_TARGET_LINK_SPEED_MINOR_AGENT_VERSION = 1280;
        public final static int LINUX_MIN_TARGET_LINK_SPEED_PATCH_AGENT_VERSION = 4;
        
        public final static String SOLARIS_MIN_TARGET_LINK_SPEED_AGENT_STRING = "1.00.1280-6";        
        public final static int SOLARIS_MIN_TARGET_LINK_SPEED_MINOR_AGENT_VERSION = 1280;
        public final static int SOLARIS_MIN_TARGET_LINK_SPEED_PATCH_AGENT_VERSION = 6;

	/**
	 * These parse results are static and shared by every check in this class, whose calls are
	 * synchronized. Each check clears them first, so a missing token or a failed parse leaves null
	 * or 0, never the value of an earlier call.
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
	 * True when the agent version contains "Virtual" anywhere, with a case-sensitive match. The
	 * literal has the same text as VIRTUAL_AGENT_VERSION_STRING.
	 */
	public static boolean isVirtualAgent(Host host) {

		boolean bVirtualAgent = false;

		if (host.getAgentVersion().indexOf("Virtual") != -1) {
			bVirtualAgent = true;
		} else {
			bVirtualAgent = false;
		}

		return bVirtualAgent;
	}

	/**
	 * Base support check. Windows, Linux, Solaris and Mac agents are parsed as
	 * major.medium.minor-patch and held to per-platform minimums. All other hosts go through the
	 * NetWare parse below.
	 */
	/**
	 * An agent that reports an SMI-S version is supported whatever its number.
	 */
	public static boolean checkSMISVersion(Host host) {
		return host.getAgentVersion().indexOf("SMI-S") != -1;
	}

	public static synchronized boolean checkVersion(Host host) {
		String agentVersionsString = null;
		String delims = null;
		StringTokenizer tokenizer = null;
		String supportedVersion = null;
		boolean bSupported = false;

		resetVersionFields();
		agentVersionsString = host.getAgentVersion();

		// Dots, dashes and spaces all split tokens, so "1.00.1277-10" yields 1, 00, 1277 and 10.
		// The third token is the minor number and the fourth is the patch. StringTokenizer skips
		// runs of delimiters, so it never returns an empty token.
		delims = new String(".- ");
		tokenizer = new StringTokenizer(agentVersionsString, delims);

		if (host.isWindowsHost() || host.isLinuxHost() || host.isSolarisHost() || host.isMacOSXHost()) {
			// Each nested hasMoreTokens guard stops at the first missing token. A short string
			// such as "1.00.1277" sets major, medium and minor and leaves the patch string null.
			if (tokenizer.hasMoreTokens()) {
				majorVersionString = tokenizer.nextToken(delims); // ignore
																	// first
																	// number,
																	// it is the
																	// major
																	// #.

				if (tokenizer.hasMoreTokens()) // walk to next . value
				{

					mediumVersionString = tokenizer.nextToken(delims); // ignore
																		// value,
																		// it
																		// is
																		// the
																		// medium
																		// #.

					if (tokenizer.hasMoreTokens()) {
						minorVersionString = tokenizer.nextToken(delims); // Minor
																			// agent
																			// version
																			// #
																			// string.

						if (tokenizer.hasMoreTokens()) {
							patchVersionString = tokenizer.nextToken(delims); // actual
																				// patch
																				// #
																				// value

						}

					}

				}

			}

			// An agent string with fewer than four tokens leaves minor or patch null. parseInt then
			// throws, and what did not parse stays 0. If minor parses but patch does not,
			// iMinorVersion is updated and iPatchVersion stays 0.
			try {
				iMinorVersion = Integer.parseInt(minorVersionString);
				iPatchVersion = Integer.parseInt(patchVersionString);
			} catch (Exception e) {
				Trace.warn("Unable to parse minor and patch versions.");

			}

			// For all non Netware agents - Have to get the Host info contained
			// in the parsed agent string.

			if (host.isWindowsHost()) { // For Windows Hosts

				// Minor is compared first and patch second; major and medium never take part. With
				// a minimum of 1277-10, 1.00.1277-9 fails, while 1.00.1277-10 and 1.00.1278-0
				// pass. 2.00.1000-1 fails because its minor, 1000, is below 1277.
				if (iMinorVersion > WINDOWS_MIN_MINOR_AGENT_VERSION) {
					bSupported = true;

				} else if (iMinorVersion == WINDOWS_MIN_MINOR_AGENT_VERSION && iPatchVersion >= WINDOWS_MIN_PATCH_AGENT_VERSION) {
					bSupported = true;

				} else { // Earlier minor version numbers suggest too early of
							// an agent - Not Supported.
					bSupported = false;
				}

			} else if (host.isLinuxHost()) { // For Linux Hosts

				if (iMinorVersion > LINUX_MIN_MINOR_AGENT_VERSION) {
					bSupported = true;

				} else if (iMinorVersion == LINUX_MIN_MINOR_AGENT_VERSION && iPatchVersion >= LINUX_MIN_PATCH_AGENT_VERSION) {
					bSupported = true;

				} else { // Earlier minor version numbers suggest too early of
							// an agent - Not Supported.
					bSupported = false;
				}

			} else if (host.isMacOSXHost()) { // For Mac Hosts

                // Mac hosts use the Linux minimums (1277-7), as the note on the Linux constants
                // says.
                if (iMinorVersion > LINUX_MIN_MINOR_AGENT_VERSION) {
                    bSupported = true;

                } else if (iMinorVersion == LINUX_MIN_MINOR_AGENT_VERSION && iPatchVersion >= LINUX_MIN_PATCH_AGENT_VERSION) {
                    bSupported = true;

                } else { // Earlier minor version numbers suggest too early of
                            // an agent - Not Supported.
                    bSupported = false;
                }

            } else { // For All Other Hosts

				// Only Solaris hosts reach this branch, because the outer test admits just
				// Windows, Linux, Solaris and Mac.
				if (iMinorVersion > SOLARIS_MIN_MINOR_AGENT_VERSION) {
					bSupported = true;

				} else if (iMinorVersion == SOLARIS_MIN_MINOR_AGENT_VERSION && iPatchVersion >= SOLARIS_MIN_PATCH_AGENT_VERSION) {
					bSupported = true;

				} else { // Earlier minor version numbers suggest too early of
							// an agent - Not Supported.
					bSupported = false;
				}

			} // End if Windows or else logic

		} else {

			// Every host that is not Windows, Linux, Solaris or Mac is parsed here as a
			// NetWare-style string. In that form the second token carries the minor number
			// followed by a patch letter, as in "1.00x".
			Trace.traceAt(Trace.LEVEL_TRACE, "The Agent version is:  " + agentVersionsString + ".");

			if (tokenizer.hasMoreTokens()) {
				majorVersionString = tokenizer.nextToken(delims); // ignore
																	// first
																	// number,
																	// it is the
																	// major
																	// #.

				if (tokenizer.hasMoreTokens()) {
					// This token holds the minor number with a one-character patch suffix. For
					// "1.00x" it is "00x", which gives patch "x" and minor "00", and "00" parses
					// to 0. A one-character token leaves an empty minor string, which parseInt
					// rejects.
					minorVersionString = tokenizer.nextToken(delims); // This is
																		// the
																		// minor
																		// version
																		// and
																		// patch
																		// version
																		// as a
																		// string

					// Take the string and get the patch from it
					patchVersionString = minorVersionString.substring(minorVersionString.length() - 1, minorVersionString.length()); // Get
																																		// the
																																		// Patch

					// Get just the minor verison substring and trim it for
					// testing agianst the minor version string for NetWare
					// Agent support.
					minorVersionString = minorVersionString.substring(0, minorVersionString.length() - 1); // Get
																											// the
																											// Minor

					Trace.traceAt(Trace.LEVEL_TRACE, "****The patch version is:  " + patchVersionString + ".");
					Trace.traceAt(Trace.LEVEL_TRACE, "****The minor version is:  " + minorVersionString + ".");

				}
			}

			// If the minor string does not parse, the patch line is skipped as well, and both ints
			// stay 0. A null string in either field also ends up in this catch.
			try {
				iMinorVersion = Integer.parseInt(minorVersionString);
				// Patch is stored as the character's code, not as a digit value, and is compared
				// with the code of 'x' below. At minor 0, 'x', 'y' and 'z' pass. Any character
				// with a lower code, such as a digit or an uppercase letter, fails.
				iPatchVersion = patchVersionString.charAt(0);
			} catch (Exception e) {
				Trace.warn("Unable to parse minor and patch versions.");

			}

			// Any minor above 0 passes whatever the patch letter is. For example, "1.01a" gives
			// minor 1 and is supported.
			if (iMinorVersion > NETWARE_MIN_MINOR_AGENT_VERSION) {
				bSupported = true;

			} else if (iMinorVersion == NETWARE_MIN_MINOR_AGENT_VERSION && iPatchVersion >= NETWARE_MIN_PATCH_AGENT_VERSION.charAt(0)) {
				bSupported = true;

			} else { // Earlier minor version numbers suggest too early of an
						// agent - Not Supported.
				bSupported = false;
			}

		} // End if - Take known host agent string or other agent string parsing logic

		return bSupported;
	}

    /**
     * Fabric notification support. Windows needs 1279-29, Linux 1279-22, Solaris 1279-25 and Mac
     * 1279-23. Any other host returns false without parsing.
     */
    public static synchronized boolean checkFabricVersion(Host host) {
        String agentVersionsString = null;
        String delims = null;
        StringTokenizer tokenizer = null;
        String supportedVersion = null;
        boolean bSupported = false;

        resetVersionFields();
        agentVersionsString = host.getAgentVersion();

        delims = new String(".- ");
        tokenizer = new StringTokenizer(agentVersionsString, delims);

        if (host.isWindowsHost()) {
            if (tokenizer.hasMoreTokens()) {
                majorVersionString = tokenizer.nextToken(delims); // ignore first number, it is the major #.

                if (tokenizer.hasMoreTokens()) // walk to next . value
                {

                    mediumVersionString = tokenizer.nextToken(delims); // ignore value, it is the medium #.

                    if (tokenizer.hasMoreTokens()) {
                        minorVersionString = tokenizer.nextToken(delims); // Minor agent version # string.

                        if (tokenizer.hasMoreTokens()) {
                            patchVersionString = tokenizer.nextToken(delims); // actual patch # value

                        }

                    }

                }

            }

            try {
                iMinorVersion = Integer.parseInt(minorVersionString);
                iPatchVersion = Integer.parseInt(patchVersionString);
            } catch (Exception e) {
                Trace.warn("Unable to parse minor and patch versions.");

            }

            // For all non Netware agents - Have to get the Host info contained
            // in the parsed agent string.

            if (iMinorVersion > WINDOWS_MIN_FABRIC_MINOR_AGENT_VERSION) {
                bSupported = true;

            } else if (iMinorVersion == WINDOWS_MIN_FABRIC_MINOR_AGENT_VERSION && iPatchVersion >= WINDOWS_MIN_FABRIC_PATCH_AGENT_VERSION) {
                bSupported = true;

            } else { // Earlier minor version numbers suggest too early of
                        // an agent - Not Supported.
                bSupported = false;
            }

        } else if (host.getOSType().indexOf("Linux") != -1) { // For Linux Hosts

            // Linux is recognised here by "Linux" appearing in getOSType(), and this test runs
            // before the Solaris and Mac tests. A Solaris or Mac host whose OS type contains
            // "Linux" is therefore held to the Linux minimum.
            if (tokenizer.hasMoreTokens()) {
                majorVersionString = tokenizer.nextToken(delims); // ignore first number, it is the major #.

                if (tokenizer.hasMoreTokens()) // walk to next . value
                {

                    mediumVersionString = tokenizer.nextToken(delims); // ignore value, it is the medium #.

                    if (tokenizer.hasMoreTokens()) {
                        minorVersionString = tokenizer.nextToken(delims); // Minor agent version # string.

                        if (tokenizer.hasMoreTokens()) {
                            patchVersionString = tokenizer.nextToken(delims); // actual patch # value

                        }

                    }

                }

            }

            try {
                iMinorVersion = Integer.parseInt(minorVersionString);
                iPatchVersion = Integer.parseInt(patchVersionString);
            } catch (Exception e) {
                Trace.warn("Unable to parse minor and patch versions.");

            }

            if (iMinorVersion > LINUX_MIN_FABRIC_MINOR_AGENT_VERSION) {
                bSupported = true;

            } else if (iMinorVersion == LINUX_MIN_FABRIC_MINOR_AGENT_VERSION && iPatchVersion >= LINUX_MIN_FABRIC_PATCH_AGENT_VERSION) {
                bSupported = true;

            } else { // Earlier minor version numbers suggest too early of
                        // an agent - Not Supported.
                bSupported = false;
            }

        } else if (host.isSolarisHost()) { // For Solaris Hosts

            if (tokenizer.hasMoreTokens()) {
                majorVersionString = tokenizer.nextToken(delims); // ignore first number, it is the major #.

                if (tokenizer.hasMoreTokens()) // walk to next . value
                {

                    mediumVersionString = tokenizer.nextToken(delims); // ignore value, it is the medium #.

                    if (tokenizer.hasMoreTokens()) {
                        minorVersionString = tokenizer.nextToken(delims); // Minor agent version # string.

                        if (tokenizer.hasMoreTokens()) {
                            patchVersionString = tokenizer.nextToken(delims); // actual patch # value

                        }

                    }

                }

            }

            try {
                iMinorVersion = Integer.parseInt(minorVersionString);
                iPatchVersion = Integer.parseInt(patchVersionString);
            } catch (Exception e) {
                Trace.warn("Unable to parse minor and patch versions.");

            }

            if (iMinorVersion > SOLARIS_MIN_FABRIC_MINOR_AGENT_VERSION) {
                bSupported = true;

            } else if (iMinorVersion == SOLARIS_MIN_FABRIC_MINOR_AGENT_VERSION && iPatchVersion >= SOLARIS_MIN_FABRIC_PATCH_AGENT_VERSION) {
                bSupported = true;

            } else { // Earlier minor version numbers suggest too early of
                        // an agent - Not Supported.
                bSupported = false;
            }

        }else if (host.isMacOSXHost()) { // For Mac Hosts

            if (tokenizer.hasMoreTokens()) {
                majorVersionString = tokenizer.nextToken(delims); // ignore first number, it is the major #.

                if (tokenizer.hasMoreTokens()) // walk to next . value
                {

                    mediumVersionString = tokenizer.nextToken(delims); // ignore value, it is the medium #.

                    if (tokenizer.hasMoreTokens()) {
                        minorVersionString = tokenizer.nextToken(delims); // Minor agent version # string.

                        if (tokenizer.hasMoreTokens()) {
                            patchVersionString = tokenizer.nextToken(delims); // actual patch # value

                        }

                    }

                }

            }

            try {
                iMinorVersion = Integer.parseInt(minorVersionString);
                iPatchVersion = Integer.parseInt(patchVersionString);
            } catch (Exception e) {
                Trace.warn("Unable to parse minor and patch versions.");

            }

            if (iMinorVersion > MAC_MIN_FABRIC_MINOR_AGENT_VERSION) {
                bSupported = true;

            } else if (iMinorVersion == MAC_MIN_FABRIC_MINOR_AGENT_VERSION && iPatchVersion >= MAC_MIN_FABRIC_PATCH_AGENT_VERSION) {
                bSupported = true;

            } else { // Earlier minor version numbers suggest too early of
                        // an agent - Not Supported.
                bSupported = false;
            }

        } else { // For Other Hosts

            bSupported = false;

        }

        return bSupported;
    }

    /**
     * Diagnostic exerciser support, laid out like checkFabricVersion but with the DIAG minimums.
     * Windows needs 1280-12, Linux 1280-5, Solaris 1280-4 and Mac 1279-30; other hosts return
     * false.
     */
    public static synchronized boolean checkDiagExVersion(Host host) {
        String agentVersionsString = null;
        String delims = null;
        StringTokenizer tokenizer = null;
        String supportedVersion = null;
        boolean bSupported = false;

        resetVersionFields();
        agentVersionsString = host.getAgentVersion();

        delims = new String(".- ");
        tokenizer = new StringTokenizer(agentVersionsString, delims);

        if (host.isWindowsHost()) {
            if (tokenizer.hasMoreTokens()) {
                majorVersionString = tokenizer.nextToken(delims); // ignore first number, it is the major #.

                if (tokenizer.hasMoreTokens()) {
                    mediumVersionString = tokenizer.nextToken(delims); // ignore value, it is the medium #.

                    if (tokenizer.hasMoreTokens()) {
                        minorVersionString = tokenizer.nextToken(delims); // Minor agent version # string.

                        if (tokenizer.hasMoreTokens()) {
                            patchVersionString = tokenizer.nextToken(delims); // actual patch # value

                        }

                    }

                }

            }

            try {
                iMinorVersion = Integer.parseInt(minorVersionString);
                iPatchVersion = Integer.parseInt(patchVersionString);
            } catch (Exception e) {
                Trace.warn("Unable to parse minor and patch versions.");

            }

            if (iMinorVersion > WINDOWS_MIN_DIAG_VERSION_MINOR_AGENT_VERSION) {
                bSupported = true;

            } else if (iMinorVersion == WINDOWS_MIN_DIAG_VERSION_MINOR_AGENT_VERSION && iPatchVersion >= WINDOWS_MIN_DIAG_VERSION_PATCH_AGENT_VERSION) {
                bSupported = true;

            } else { // Earlier minor version numbers suggest too early of
                        // an agent - Not Supported.
                bSupported = false;
            }

        } else if (host.getOSType().indexOf("Linux") != -1) { // For Linux Hosts

            if (tokenizer.hasMoreTokens()) {
                majorVersionString = tokenizer.nextToken(delims); // ignore first number, it is the major #.

                if (tokenizer.hasMoreTokens()) // walk to next . value
                {

                    mediumVersionString = tokenizer.nextToken(delims); // ignore value, it is the medium #.

                    if (tokenizer.hasMoreTokens()) {
                        minorVersionString = tokenizer.nextToken(delims); // Minor agent version # string.

                        if (tokenizer.hasMoreTokens()) {
                            patchVersionString = tokenizer.nextToken(delims); // actual patch # value

                        }

                    }

                }

            }

            try {
                iMinorVersion = Integer.parseInt(minorVersionString);
                iPatchVersion = Integer.parseInt(patchVersionString);
            } catch (Exception e) {
                Trace.warn("Unable to parse minor and patch versions.");

            }

            if (iMinorVersion > LINUX_MIN_DIAG_MINOR_AGENT_VERSION) {
                bSupported = true;

            } else if (iMinorVersion == LINUX_MIN_DIAG_MINOR_AGENT_VERSION && iPatchVersion >= LINUX_MIN_DIAG_PATCH_AGENT_VERSION) {
                bSupported = true;

            } else { // Earlier minor version numbers suggest too early of
                        // an agent - Not Supported.
                bSupported = false;
            }

        } else if (host.isSolarisHost()) { // For Solaris Hosts

            if (tokenizer.hasMoreTokens()) {
                majorVersionString = tokenizer.nextToken(delims); // ignore first number, it is the major #.

                if (tokenizer.hasMoreTokens()) // walk to next . value
                {

                    mediumVersionString = tokenizer.nextToken(delims); // ignore value, it is the medium #.

                    if (tokenizer.hasMoreTokens()) {
                        minorVersionString = tokenizer.nextToken(delims); // Minor agent version # string.

                        if (tokenizer.hasMoreTokens()) {
                            patchVersionString = tokenizer.nextToken(delims); // actual patch # value

                        }

                    }

                }

            }

            try {
                iMinorVersion = Integer.parseInt(minorVersionString);
                iPatchVersion = Integer.parseInt(patchVersionString);
            } catch (Exception e) {
                Trace.warn("Unable to parse minor and patch versions.");

            }

            if (iMinorVersion > SOLARIS_MIN_DIAG_MINOR_AGENT_VERSION) {
                bSupported = true;

            } else if (iMinorVersion == SOLARIS_MIN_DIAG_MINOR_AGENT_VERSION && iPatchVersion >= SOLARIS_MIN_DIAG_PATCH_AGENT_VERSION) {
                bSupported = true;

            } else { // Earlier minor version numbers suggest too early of
                        // an agent - Not Supported.
                bSupported = false;
            }

        }else if (host.isMacOSXHost()) { // For Mac Hosts

            if (tokenizer.hasMoreTokens()) {
                majorVersionString = tokenizer.nextToken(delims); // ignore first number, it is the major #.

                if (tokenizer.hasMoreTokens()) // walk to next . value
                {

                    mediumVersionString = tokenizer.nextToken(delims); // ignore value, it is the medium #.

                    if (tokenizer.hasMoreTokens()) {
                        minorVersionString = tokenizer.nextToken(delims); // Minor agent version # string.

                        if (tokenizer.hasMoreTokens()) {
                            patchVersionString = tokenizer.nextToken(delims); // actual patch # value

                        }

                    }

                }

            }

            try {
                iMinorVersion = Integer.parseInt(minorVersionString);
                iPatchVersion = Integer.parseInt(patchVersionString);
            } catch (Exception e) {
                Trace.warn("Unable to parse minor and patch versions.");

            }

            if (iMinorVersion > MAC_MIN_DIAG_MINOR_AGENT_VERSION) {
                bSupported = true;

            } else if (iMinorVersion == MAC_MIN_DIAG_MINOR_AGENT_VERSION && iPatchVersion >= MAC_MIN_DIAG_PATCH_AGENT_VERSION) {
                bSupported = true;

            } else { // Earlier minor version numbers suggest too early of
                        // an agent - Not Supported.
                bSupported = false;
            }

        } else { // For Other Hosts

            bSupported = false;

        }

        return bSupported;
    }

    /**
     * vSAN support. Only Windows (1280-11) and hosts whose OS type contains "Linux" (1280-4) can
     * pass. All others return false without parsing.
     */
    public static synchronized boolean checkvSANVersion(Host host) {
        String agentVersionsString = null;
        String delims = null;
        StringTokenizer tokenizer = null;
        String supportedVersion = null;
        boolean bSupported = false;

        resetVersionFields();
        agentVersionsString = host.getAgentVersion();

        delims = new String(".- ");
        tokenizer = new StringTokenizer(agentVersionsString, delims);

        if (host.isWindowsHost()) {
            if (tokenizer.hasMoreTokens()) {
                majorVersionString = tokenizer.nextToken(delims); // ignore first number, it is the major #.

                if (tokenizer.hasMoreTokens()) // walk to next . value
                {

                    mediumVersionString = tokenizer.nextToken(delims); // ignore value, it is the medium #.

                    if (tokenizer.hasMoreTokens()) {
                        minorVersionString = tokenizer.nextToken(delims); // Minor agent version # string.

                        if (tokenizer.hasMoreTokens()) {
                            patchVersionString = tokenizer.nextToken(delims); // actual patch # value

                        }

                    }

                }

            }

            try {
                iMinorVersion = Integer.parseInt(minorVersionString);
                iPatchVersion = Integer.parseInt(patchVersionString);
            } catch (Exception e) {
                Trace.warn("Unable to parse minor and patch versions.");

            }

            if (iMinorVersion > WINDOWS_MIN_VSAN_MINOR_AGENT_VERSION) {
                bSupported = true;

            } else if (iMinorVersion == WINDOWS_MIN_VSAN_MINOR_AGENT_VERSION && iPatchVersion >= WINDOWS_MIN_VSAN_PATCH_AGENT_VERSION) {
                bSupported = true;

            } else { // Earlier minor version numbers suggest too early of
                        // an agent - Not Supported.
                bSupported = false;
            }

        } else if (host.getOSType().indexOf("Linux") != -1) { // For Linux Hosts

            if (tokenizer.hasMoreTokens()) {
                majorVersionString = tokenizer.nextToken(delims); // ignore first number, it is the major #.

                if (tokenizer.hasMoreTokens()) // walk to next . value
                {

                    mediumVersionString = tokenizer.nextToken(delims); // ignore value, it is the medium #.

                    if (tokenizer.hasMoreTokens()) {
                        minorVersionString = tokenizer.nextToken(delims); // Minor agent version # string.

                        if (tokenizer.hasMoreTokens()) {
                            patchVersionString = tokenizer.nextToken(delims); // actual patch # value

                        }

                    }

                }

            }

            try {
                iMinorVersion = Integer.parseInt(minorVersionString);
                iPatchVersion = Integer.parseInt(patchVersionString);
            } catch (Exception e) {
                Trace.warn("Unable to parse minor and patch versions.");

            }

            if (iMinorVersion > LINUX_MIN_VSAN_MINOR_AGENT_VERSION) {
                bSupported = true;

            } else if (iMinorVersion == LINUX_MIN_VSAN_MINOR_AGENT_VERSION && iPatchVersion >= LINUX_MIN_VSAN_PATCH_AGENT_VERSION) {
                bSupported = true;

            } else { // Earlier minor version numbers suggest too early of
                        // an agent - Not Supported.
                bSupported = false;
            }

        } else { // For Other Hosts

            bSupported = false;

        }

        return bSupported;
    }

    // Bind support: each host type has its own minimum minor and patch agent version.
     public static synchronized boolean checkBindVersion(Host host) {
		String  agentVersionsString = null;
		String  delims              = null;
		StringTokenizer tokenizer   = null;
		String  supportedVersion = null;
        boolean bSupported = false;

		resetVersionFields();
		agentVersionsString = host.getAgentVersion();

		delims    = new String(".- ");
		tokenizer = new StringTokenizer(agentVersionsString, delims);


        // Hosts outside the four platforms are rejected before any parsing.
        if ((host.isWindowsHost() || host.isLinuxHost() || host.isSolarisHost() || host.isMacOSXHost()) == false) {

            bSupported = false;

        } else {

			if( tokenizer.hasMoreTokens() )
			{
				majorVersionString = tokenizer.nextToken(delims); //ignore first number, it is the major #.

				if( tokenizer.hasMoreTokens() ) //walk to next . value
				{

				        mediumVersionString = tokenizer.nextToken(delims); //ignore value, it is the medium #.

					if( tokenizer.hasMoreTokens() )
					{
						minorVersionString = tokenizer.nextToken(delims); //Minor agent version # string.

						if( tokenizer.hasMoreTokens() )
						{
							patchVersionString = tokenizer.nextToken(delims); //actual patch # value

						}

					}

				}

			}


			try
			{
				iMinorVersion = Integer.parseInt(minorVersionString);
				iPatchVersion = Integer.parseInt(patchVersionString);
			}
			catch(Exception e)
			{
				Trace.warn( "Unable to parse minor and patch versions." );

			}

            if (host.isWindowsHost()) {

                if (iMinorVersion > WINDOWS_MIN_BIND_MINOR_AGENT_VERSION) {
                    bSupported = true;

                } else if (iMinorVersion == WINDOWS_MIN_BIND_MINOR_AGENT_VERSION && iPatchVersion >= WINDOWS_MIN_BIND_PATCH_AGENT_VERSION) {
                    bSupported = true;

                } else { //Earlier minor version numbers suggest too early of an agent - Not Supported.
                    bSupported = false;
                }

            }else if ((host.getOSType().indexOf("Linux") != -1) || (host.getOSType().indexOf("Mac OS X Power Macintosh") != -1)) {

    			// This branch is chosen by OS type text, not by isLinuxHost() or isMacOSXHost().
    			// Only hosts whose OS type contains "Linux" or "Mac OS X Power Macintosh" use the
    			// 1278-18 minimum.
    			if (iMinorVersion > LINUX_MIN_BIND_MINOR_AGENT_VERSION)
    			{
    				bSupported = true;

    			}
                else if ( (iMinorVersion == LINUX_MIN_BIND_MINOR_AGENT_VERSION) && (iPatchVersion >= LINUX_MIN_BIND_PATCH_AGENT_VERSION) )
    			{
    				bSupported = true;

    			}
    			else //Earlier minor version numbers suggest too early of an agent - Not Supported.
    			{
    				bSupported = false;
    			}

            } else { // It is solaris

    			// Every admitted host not matched by the OS type text above ends up here and is
    			// held to the Solaris minimum of 1278-19. That includes a Mac or Linux host whose
    			// OS type lacks the exact text.
    			if (iMinorVersion > SOLARIS_MIN_BIND_MINOR_AGENT_VERSION)
    			{
    				bSupported = true;

    			}
                else if ( (iMinorVersion == SOLARIS_MIN_BIND_MINOR_AGENT_VERSION) && (iPatchVersion >= SOLARIS_MIN_BIND_PATCH_AGENT_VERSION) )
    			{
    				bSupported = true;

    			}
    			else //Earlier minor version numbers suggest too early of an agent - Not Supported.
    			{
    				bSupported = false;
    			}

            } // End if Windows or elseif Linux or else Solaris logic

        } //End if Windows or Linux or Solaris or else logic

        return(bSupported);
     }
     
     //Set update check policy support.
       public static synchronized boolean checkAgentUpdateVersion(Host host) {
           String  agentVersionsString = null;
           String  delims   = null;
           StringTokenizer tokenizer   = null;
           String  supportedVersion = null;
           boolean bSupported = false;

           resetVersionFields();
           agentVersionsString = host.getAgentVersion();

           delims    = new String(".- ");
           tokenizer = new StringTokenizer(agentVersionsString, delims);

           if ((host.isWindowsHost() || host.isLinuxHost() || host.isSolarisHost() || host.isMacOSXHost()) == false) {

               bSupported = false;

           } else {

               if( tokenizer.hasMoreTokens() )
               {
                majorVersionString = tokenizer.nextToken(delims); //ignore first number, it is the major #.

                if( tokenizer.hasMoreTokens() ) //walk to next . value
                {

                        mediumVersionString = tokenizer.nextToken(delims); //ignore value, it is the medium #.

                    if( tokenizer.hasMoreTokens() )
                    {
                        minorVersionString = tokenizer.nextToken(delims); //Minor agent version # string.

                        if( tokenizer.hasMoreTokens() )
                        {
                            patchVersionString = tokenizer.nextToken(delims); //actual patch # value

                        }

                    }

                }

               }


               try
               {
                       iMinorVersion = Integer.parseInt(minorVersionString);
                       iPatchVersion = Integer.parseInt(patchVersionString);
               }
               catch(Exception e)
               {
                       Trace.warn( "Unable to parse minor and patch versions." );

               }

               if (host.isWindowsHost()) {

                   if (iMinorVersion > WINDOWS_MIN_UPDATE_MINOR_AGENT_VERSION) {
                       bSupported = true;

                   } else if (iMinorVersion == WINDOWS_MIN_UPDATE_MINOR_AGENT_VERSION && iPatchVersion >= WINDOWS_MIN_UPDATE_PATCH_AGENT_VERSION) {
                       bSupported = true;

                   } else { //Earlier minor version numbers suggest too early of an agent - Not Supported.
                       bSupported = false;
                   }

               } else if (host.getOSType().indexOf("Mac OS X Power Macintosh") != -1) { // For MAC OS only

                   // The Mac test comes before the Linux test. Both minimums are 1279-28, so their
                   // order only matters once one of them is changed.
                   if (iMinorVersion > MAC_MIN_UPDATE_MINOR_AGENT_VERSION) {
                       bSupported = true;

                   } else if (iMinorVersion == MAC_MIN_UPDATE_MINOR_AGENT_VERSION && iPatchVersion >= MAC_MIN_UPDATE_PATCH_AGENT_VERSION) {
                       bSupported = true;

                   } else { //Earlier minor version numbers suggest too early of an agent - Not Supported.
                       bSupported = false;
                   }

               } else if (host.getOSType().indexOf("Linux") != -1) {

                   if (iMinorVersion > LINUX_MIN_UPDATE_MINOR_AGENT_VERSION)
                   {
                       bSupported = true;

                   }
                   else if ( (iMinorVersion == LINUX_MIN_UPDATE_MINOR_AGENT_VERSION) && (iPatchVersion >= LINUX_MIN_UPDATE_PATCH_AGENT_VERSION) )
                   {
                       bSupported = true;

                   }
                   else //Earlier minor version numbers suggest too early of an agent - Not Supported.
                   {
                       bSupported = false;
                   }

               } else { // It is solaris

                   if (iMinorVersion > SOLARIS_MIN_UPDATE_MINOR_AGENT_VERSION)
                   {
                       bSupported = true;

                   }
                   else if ( (iMinorVersion == SOLARIS_MIN_UPDATE_MINOR_AGENT_VERSION) && (iPatchVersion >= SOLARIS_MIN_UPDATE_PATCH_AGENT_VERSION) )
                   {
                       bSupported = true;

                   }
                   else //Earlier minor version numbers suggest too early of an agent - Not Supported.
                   {
                       bSupported = false;
                   }

               } // End if Windows or elseif Mac or elseif Linux or else Solaris logic

           } //End if Windows or Linux or Solaris or else logic

           return(bSupported);
        }


     //Get Driver Version String support.
      public static synchronized boolean checkDriverVersionAgentVersion(Host host) {
           // Driver version string support. Only Windows (1280-3) and Solaris (1280-11) can pass;
           // Linux and every other host return false here without parsing.
           // checkDriverUpdateAgentVersion admits Linux using the LINUX_MIN_DRIVER_VERSION
           // constants.
           String  agentVersionsString = null;
           String  delims   = null;
           StringTokenizer tokenizer   = null;
           String  supportedVersion = null;
           boolean bSupported = false;

           resetVersionFields();
           agentVersionsString = host.getAgentVersion();

           delims    = new String(".- ");
           tokenizer = new StringTokenizer(agentVersionsString, delims);

           if (host.isWindowsHost()) {

               if( tokenizer.hasMoreTokens() )
               {
                    majorVersionString = tokenizer.nextToken(delims); //ignore first number, it is the major #.

                   if( tokenizer.hasMoreTokens() ) //walk to next . value
                    {

                            mediumVersionString = tokenizer.nextToken(delims); //ignore value, it is the medium #.

                        if( tokenizer.hasMoreTokens() )
                        {
                            minorVersionString = tokenizer.nextToken(delims); //Minor agent version # string.

                            if( tokenizer.hasMoreTokens() )
                            {
                                patchVersionString = tokenizer.nextToken(delims); //actual patch # value

                            }

                        }

                   }

                }


                try
                {
                        iMinorVersion = Integer.parseInt(minorVersionString);
                        iPatchVersion = Integer.parseInt(patchVersionString);
                }
                catch(Exception e)
                {
                        Trace.warn( "Unable to parse minor and patch versions." );

                }

                if (host.isWindowsHost()) {

                    if (iMinorVersion > WINDOWS_MIN_DRIVER_VERSION_MINOR_AGENT_VERSION) {
                        bSupported = true;

                    } else if (iMinorVersion == WINDOWS_MIN_DRIVER_VERSION_MINOR_AGENT_VERSION && iPatchVersion >= WINDOWS_MIN_DRIVER_VERSION_PATCH_AGENT_VERSION) {
                        bSupported = true;

                    } else { //Earlier minor version numbers suggest too early of an agent - Not Supported.
                        bSupported = false;
                    }

                }

            }else if (host.isSolarisHost()) { // It is solaris

                    if( tokenizer.hasMoreTokens() )
                    {
                        majorVersionString = tokenizer.nextToken(delims); //ignore first number, it is the major #.

                        if( tokenizer.hasMoreTokens() ) //walk to next . value
                        {

                                mediumVersionString = tokenizer.nextToken(delims); //ignore value, it is the medium #.

                            if( tokenizer.hasMoreTokens() )
                            {
                                minorVersionString = tokenizer.nextToken(delims); //Minor agent version # string.

                                if( tokenizer.hasMoreTokens() )
                                {
                                    patchVersionString = tokenizer.nextToken(delims); //actual patch # value

                                }

                            }

                        }

                    }


                    try
                    {
                            iMinorVersion = Integer.parseInt(minorVersionString);
                            iPatchVersion = Integer.parseInt(patchVersionString);
                    }
                    catch(Exception e)
                    {
                            Trace.warn( "Unable to parse minor and patch versions." );

                    }

                    if (host.isSolarisHost()) {

                        if (iMinorVersion > SOLARIS_MIN_DRIVER_VERSION_MINOR_AGENT_VERSION) {
                            bSupported = true;

                        } else if (iMinorVersion == SOLARIS_MIN_DRIVER_VERSION_MINOR_AGENT_VERSION && iPatchVersion >= SOLARIS_MIN_DRIVER_VERSION_PATCH_AGENT_VERSION) {
                            bSupported = true;

                        } else { //Earlier minor version numbers suggest too early of an agent - Not Supported.
                            bSupported = false;
                        }

                    }

               } else {

                   bSupported = false;

               } // End if Windows or elseif Solaris



           return(bSupported);
    }

      public static synchronized boolean checkDriverUpdateAgentVersion(Host host) {
          // Driver update support. It uses the same Windows and Solaris minimums as
          // checkDriverVersionAgentVersion, plus Linux at 1280-12; other hosts return false.
          String  agentVersionsString = null;
          String  delims   = null;
          StringTokenizer tokenizer   = null;
          String  supportedVersion = null;
          boolean bSupported = false;

          resetVersionFields();
          agentVersionsString = host.getAgentVersion();

          delims    = new String(".- ");
          tokenizer = new StringTokenizer(agentVersionsString, delims);

          if (host.isWindowsHost()) {

                  if( tokenizer.hasMoreTokens() )
                  {
                   majorVersionString = tokenizer.nextToken(delims); //ignore first number, it is the major #.

                   if( tokenizer.hasMoreTokens() ) //walk to next . value
                   {

                           mediumVersionString = tokenizer.nextToken(delims); //ignore value, it is the medium #.

                       if( tokenizer.hasMoreTokens() )
                       {
                           minorVersionString = tokenizer.nextToken(delims); //Minor agent version # string.

                           if( tokenizer.hasMoreTokens() )
                           {
                               patchVersionString = tokenizer.nextToken(delims); //actual patch # value

                           }

                       }

                   }

                  }


                  try
                  {
                          iMinorVersion = Integer.parseInt(minorVersionString);
                          iPatchVersion = Integer.parseInt(patchVersionString);
                  }
                  catch(Exception e)
                  {
                          Trace.warn( "Unable to parse minor and patch versions." );

                  }

                  if (host.isWindowsHost()) {

                      if (iMinorVersion > WINDOWS_MIN_DRIVER_VERSION_MINOR_AGENT_VERSION) {
                          bSupported = true;

                      } else if (iMinorVersion == WINDOWS_MIN_DRIVER_VERSION_MINOR_AGENT_VERSION && iPatchVersion >= WINDOWS_MIN_DRIVER_VERSION_PATCH_AGENT_VERSION) {
                          bSupported = true;

                      } else { //Earlier minor version numbers suggest too early of an agent - Not Supported.
                          bSupported = false;
                      }

                  }

              }else if (host.isSolarisHost()) { // It is solaris

                  if( tokenizer.hasMoreTokens() )
                  {
                      majorVersionString = tokenizer.nextToken(delims); //ignore first number, it is the major #.

                      if( tokenizer.hasMoreTokens() ) //walk to next . value
                      {

                              mediumVersionString = tokenizer.nextToken(delims); //ignore value, it is the medium #.

                          if( tokenizer.hasMoreTokens() )
                          {
                              minorVersionString = tokenizer.nextToken(delims); //Minor agent version # string.

                              if( tokenizer.hasMoreTokens() )
                              {
                                  patchVersionString = tokenizer.nextToken(delims); //actual patch # value

                              }

                          }

                      }

                  }


                  try
                  {
                          iMinorVersion = Integer.parseInt(minorVersionString);
                          iPatchVersion = Integer.parseInt(patchVersionString);
                  }
                  catch(Exception e)
                  {
                          Trace.warn( "Unable to parse minor and patch versions." );

                  }

                  if (host.isSolarisHost()) {

                      if (iMinorVersion > SOLARIS_MIN_DRIVER_VERSION_MINOR_AGENT_VERSION) {
                          bSupported = true;

                      } else if (iMinorVersion == SOLARIS_MIN_DRIVER_VERSION_MINOR_AGENT_VERSION && iPatchVersion >= SOLARIS_MIN_DRIVER_VERSION_PATCH_AGENT_VERSION) {
                          bSupported = true;

                      } else { //Earlier minor version numbers suggest too early of an agent - Not Supported.
                          bSupported = false;
                      }

                  }

             } else if(host.isLinuxHost()){ // For Linux

				 if( tokenizer.hasMoreTokens() )
					{
						majorVersionString = tokenizer.nextToken(delims); //ignore first number, it is the major #.

							         if( tokenizer.hasMoreTokens() ) //walk to next . value
						{

								        mediumVersionString = tokenizer.nextToken(delims); //ignore value, it is the medium #.

							if( tokenizer.hasMoreTokens() )
							{
								minorVersionString = tokenizer.nextToken(delims); //Minor agent version # string.

								if( tokenizer.hasMoreTokens() )
								{
									patchVersionString = tokenizer.nextToken(delims); //actual patch # value

								}

							}

						}

					}


					try
					{
							iMinorVersion = Integer.parseInt(minorVersionString);
							iPatchVersion = Integer.parseInt(patchVersionString);
					}
					catch(Exception e)
					{
							Trace.warn( "Unable to parse minor and patch versions." );

					}

					if (iMinorVersion > LINUX_MIN_DRIVER_VERSION_MINOR_AGENT_VERSION)
					{
							bSupported = true;

					}
					else if ( (iMinorVersion == LINUX_MIN_DRIVER_VERSION_MINOR_AGENT_VERSION) && (iPatchVersion >= LINUX_MIN_DRIVER_VERSION_PATCH_AGENT_VERSION) )
					{
							bSupported = true;

					}
					else //Earlier minor version numbers suggest too early of an agent - Not Supported.
					{
							bSupported = false;
					}

              } else{

                  bSupported = false;

              } // End if Windows or elseif Solaris or elseif Linux



          return(bSupported);
   }

     //Alias remote support
      public static synchronized boolean checkRemoteAliasVersion(Host host){

          // Remote alias support. Windows needs 1280-2, Linux 1279-29, Solaris 1279-30 and Mac
          // 1279-26. Other hosts return false without parsing.
          String  agentVersionsString = null;
          String  delims              = null;
          StringTokenizer tokenizer   = null;
          String  supportedVersion = null;
          boolean bSupported = false;

          resetVersionFields();
          agentVersionsString = host.getAgentVersion();

          delims    = new String(".- ");
          tokenizer = new StringTokenizer(agentVersionsString, delims);


          if( (host.isWindowsHost() || host.isLinuxHost() || host.isSolarisHost() || host.isMacOSXHost()) == false ) //not windows . linux .solaris or mac then no remote alias support
          {

              bSupported = false;

          }
          else
          {
                            if( tokenizer.hasMoreTokens() )
                            {
                                majorVersionString = tokenizer.nextToken(delims); //ignore first number, it is the major #.

                                if( tokenizer.hasMoreTokens() ) //walk to next . value
                                {

                                        mediumVersionString = tokenizer.nextToken(delims); //ignore value, it is the medium #.

                                    if( tokenizer.hasMoreTokens() )
                                    {
                                        minorVersionString = tokenizer.nextToken(delims); //Minor agent version # string.

                                        if( tokenizer.hasMoreTokens() )
                                        {
                                            patchVersionString = tokenizer.nextToken(delims); //actual patch # value

                                        }

                                    }

                                }

                            }


                            try
                            {
                                    iMinorVersion = Integer.parseInt(minorVersionString);
                                    iPatchVersion = Integer.parseInt(patchVersionString);
                            }
                            catch(Exception e)
                            {
                                    Trace.warn( "Unable to parse minor and patch versions." );

                            }

                            if(host.isWindowsHost())
                            {
                                    if (iMinorVersion > WINDOWS_MIN_REMOTEALIAS_MINOR_AGENT_VERSION)
                                    {
                                            bSupported = true;

                                    }
                                    else if ( (iMinorVersion == WINDOWS_MIN_REMOTEALIAS_MINOR_AGENT_VERSION) && (iPatchVersion >= WINDOWS_MIN_REMOTEALIAS_PATCH_AGENT_VERSION) )
                                    {      
                                        bSupported = true;

                                    }
                                    else //Earlier minor version numbers suggest too early of an agent - Not Supported.
                                    {
                                            bSupported = false;
                                    }

                            }
                            else if(host.isLinuxHost())
                            {   
                                    if (iMinorVersion > LINUX_MIN_REMOTEALIAS_MINOR_AGENT_VERSION)
                                    {
                                            bSupported = true;

                                    }
                                    else if ( (iMinorVersion == LINUX_MIN_REMOTEALIAS_MINOR_AGENT_VERSION) && (iPatchVersion >= LINUX_MIN_REMOTEALIAS_PATCH_AGENT_VERSION) )
                                    {
                                            bSupported = true;

                                    }
                                    else //Earlier minor version numbers suggest too early of an agent - Not Supported.
                                    {
                                            bSupported = false;
                                    }

                            }
                            else if(host.isMacOSXHost())
                            {
                                // Mac hosts are held to the MAC_ remote-alias minimum of 1279-26.
                                if (iMinorVersion > MAC_MIN_REMOTEALIAS_MINOR_AGENT_VERSION)
                                {
                                    bSupported = true;
                                }
                                else if ((iMinorVersion == MAC_MIN_REMOTEALIAS_MINOR_AGENT_VERSION) && (iPatchVersion >= MAC_MIN_REMOTEALIAS_PATCH_AGENT_VERSION))
                                {
                                    bSupported = true;
                                }
                                else //Earlier minor version numbers suggest too early of an agent - Not Supported.
                                {
                                    bSupported = false;
                                }
                            }
                            else //it is solaris
                            {       
                                if (iMinorVersion > SOLARIS_MIN_REMOTEALIAS_MINOR_AGENT_VERSION)
                                {
                                        bSupported = true;

                                }
                                else if ( (iMinorVersion == SOLARIS_MIN_REMOTEALIAS_MINOR_AGENT_VERSION) && (iPatchVersion >= SOLARIS_MIN_REMOTEALIAS_PATCH_AGENT_VERSION) )
                                {
                                    bSupported = true;

                                }
                                else //Earlier minor version numbers suggest too early of an agent - Not Supported.
                                {   
                                        bSupported = false;
                                }
                            }
          }
          return(bSupported);
   }
		
        //Target Link Speed support.	    
         public static synchronized boolean checkTargetLinkSpeedVersion(Host host){
	        // Target link speed support. Windows needs 1280-11, Linux 1280-4 and Solaris 1280-6.
	        // Mac hosts and all others return false without parsing.
	        String  agentVersionsString = null;
	        String  delims              = null;
	        StringTokenizer tokenizer   = null;
	        String  supportedVersion = null;
	        boolean bSupported = false;
	
	        resetVersionFields();
	        agentVersionsString = host.getAgentVersion();
	
	        delims    = new String(".- ");
	        tokenizer = new StringTokenizer(agentVersionsString, delims);
	
	       // not set target support link speed for other than windows , linux , solaris hosts
	        if( (host.isWindowsHost() || host.isLinuxHost() || host.isSolarisHost()) == false ) 
		       {		
		              bSupported = false;
		       }
	       else
	       {	 
	               				 if( tokenizer.hasMoreTokens() )
		                            {
		                                majorVersionString = tokenizer.nextToken(delims); //ignore first number, it is the major #.
		
		                                if( tokenizer.hasMoreTokens() ) //walk to next . value
		                                {
		
		                                        mediumVersionString = tokenizer.nextToken(delims); //ignore value, it is the medium #.
		
		                                    if( tokenizer.hasMoreTokens() )
		                                    {
		                                        minorVersionString = tokenizer.nextToken(delims); //Minor agent version # string.
		
		                                        if( tokenizer.hasMoreTokens() )
		                                        {
		                                            patchVersionString = tokenizer.nextToken(delims); //actual patch # value
		
		                                        }
		
		                                    }
		
		                                }
		
		                            }
		
		
            							try
			                            {
			                                    iMinorVersion = Integer.parseInt(minorVersionString);
			                                    iPatchVersion = Integer.parseInt(patchVersionString);
			                            }
			                            catch(Exception e)
			                            {
			                                    Trace.warn( "Unable to parse minor and patch versions." );
			
			                            }
			
			                            if(host.isWindowsHost())
			                            {
			                                    if (iMinorVersion > WINDOWS_MIN_TARGET_LINK_SPEED_MINOR_AGENT_VERSION)
			                                    {
			                                            bSupported = true;
			
			                                    }
			                                    else if ( (iMinorVersion == WINDOWS_MIN_TARGET_LINK_SPEED_MINOR_AGENT_VERSION) && (iPatchVersion >= WINDOWS_MIN_TARGET_LINK_SPEED_PATCH_AGENT_VERSION) )
			                                    {      
			                                        bSupported = true;
			
			                                    }
			                                    else //Earlier minor version numbers suggest too early of an agent - Not Supported.
			                                    {
			                                            bSupported = false;
			                                    }
			
			                            }
			                            else if(host.isLinuxHost())
			                            {   
			                                    if (iMinorVersion > LINUX_MIN_TARGET_LINK_SPEED_MINOR_AGENT_VERSION)
			                                    {
			                                            bSupported = true;
			
			                                    }
			                                    else if ( (iMinorVersion == LINUX_MIN_TARGET_LINK_SPEED_MINOR_AGENT_VERSION) && (iPatchVersion >= LINUX_MIN_TARGET_LINK_SPEED_PATCH_AGENT_VERSION) )
			                                    {
			                                            bSupported = true;
			
			                                    }
			                                    else //Earlier minor version numbers suggest too early of an agent - Not Supported.
			                                    {
			                                            bSupported = false;
			                                    }
			
			                            }
			                            else //it is solaris
			                            {       
			                                if (iMinorVersion > SOLARIS_MIN_TARGET_LINK_SPEED_MINOR_AGENT_VERSION)
			                                {
			                                        bSupported = true;
			
			                                }
			                                else if ( (iMinorVersion == SOLARIS_MIN_TARGET_LINK_SPEED_MINOR_AGENT_VERSION) && (iPatchVersion >= SOLARIS_MIN_TARGET_LINK_SPEED_PATCH_AGENT_VERSION) )
			                                {
			                                    bSupported = true;
			
			                                }
			                                else //Earlier minor version numbers suggest too early of an agent - Not Supported.
			                                {   
			                                        bSupported = false;
			                                }
			                            }
	
	        } 
	       return(bSupported);
	  }

}

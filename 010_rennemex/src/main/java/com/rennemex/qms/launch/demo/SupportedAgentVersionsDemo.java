package com.rennemex.qms.launch.demo;

import com.rennemex.qms.hba.Host;
import com.rennemex.util.Trace;

import java.util.StringTokenizer;

public class SupportedAgentVersionsDemo {
    /**
     * Fabric support needs a minor version above 1279, or a minor of exactly 1279 with a patch of
     * at least 29.
     */
    public static final int WINDOWS_MIN_FABRIC_MINOR_AGENT_VERSION = 1279;
    public static final int WINDOWS_MIN_FABRIC_PATCH_AGENT_VERSION = 29;

    /**
     * These are static, so they keep their values between calls. checkFabricVersion works on local
     * copies, so one call never sees another call's parts.
     */
    static String majorVersionString = null;
    static int iMajorVersion = 0;
    static String mediumVersionString = null;
    static int iMediumVersion = 0;
    static String minorVersionString = null;
    static int iMinorVersion = 0;
    static String patchVersionString = null;
    static int iPatchVersion = 0;

    public static boolean checkFabricVersion(Host host) {
        // Get the agent version.
        String agentVersionsString =
               host.getAgentVersion();

        // Prepare to split the agent version.
        String delims = new String(".- ");
        // '.', '-' and space all split the string. For example, "1.2.1279-29" gives major 1,
        // medium 2, minor 1279 and patch 29, which is supported.
        StringTokenizer tokenizer = new StringTokenizer(
                                        agentVersionsString,
                                        delims);

        String supportedVersion = null;
        String majorVersionString = null, mediumVersionString = null;
        String minorVersionString = null, patchVersionString = null;
        int iMinorVersion = 0, iPatchVersion = 0;

        // Whether the agent version meets the fabric minimum.
        boolean bSupported = false;

        // Split the agent version into major, medium, minor and patch parts.
        if (tokenizer.hasMoreTokens()) {
            majorVersionString = tokenizer.nextToken(delims);
            if (tokenizer.hasMoreTokens()) {
                mediumVersionString = tokenizer.nextToken(delims);
                if (tokenizer.hasMoreTokens()) {
                    minorVersionString = tokenizer.nextToken(delims);
                    if (tokenizer.hasMoreTokens()) {
                        patchVersionString = tokenizer.nextToken(delims);
                    }
                }
            }
        }

        // If the minor part fails to parse, the patch is not parsed either; both stay 0.
        try {
            iMinorVersion = Integer.parseInt(minorVersionString);
            iPatchVersion = Integer.parseInt(patchVersionString);
        } catch (Exception ex) {
            Trace.warn("Unable to parse minor and patch versions.");
        }


        // For example, 1279/28 is rejected, while 1279/29 and 1280/0 are accepted.
        if (iMinorVersion > WINDOWS_MIN_FABRIC_MINOR_AGENT_VERSION)
            bSupported = true;
        else if (iMinorVersion == WINDOWS_MIN_FABRIC_MINOR_AGENT_VERSION)
            if (iPatchVersion >= WINDOWS_MIN_FABRIC_PATCH_AGENT_VERSION)
                bSupported = true;

        return bSupported;
    }
}

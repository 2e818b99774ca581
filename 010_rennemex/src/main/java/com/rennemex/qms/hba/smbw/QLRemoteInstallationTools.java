/*
 * Answers whether the services named "QLManagementAgentJava" and "portmap" point at a given
 * executable, and holds the registry paths, executable names and command-line switches used around
 * them. Both checks ask OSServer for the service's binary path and compare canonical file paths.
 * They turn a null or empty answer, or any exception, into false.
 */
package com.rennemex.qms.hba.smbw;

import com.rennemex.qms.hba.flw.OSServer;

import java.io.File;

public class QLRemoteInstallationTools {
    public static final String SMS_AGENT_REG_KEY_PREFIX = "HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SANmanager";
    public static final String SMS_AGENT_REG_VALUE_NAME = "Path";

    public static final String SMBW_AGENT_REG_KEY_PREFIX = "HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SMBW";
    public static final String SMBW_AGENT_REG_VALUE_NAME = "Path";

    /**
     * Read once, when this class is initialized, through SMBWConstants; with the base Res table
     * that gives "1.0.0". A later SMBWConstants.setLocale call does not change it, because the
     * field is never read again.
     */
    public static String CURR_INSTALL_VERSION = SMBWConstants.getString("version_number");
    public static final String AGENT_APPLICATION_NAME         = "qlremote.exe";
    public static final String PORTMAPPER_APPLICATION_NAME    = "portmap.exe";
    public static final String PM_REGISTER   = "/registerservice";
    public static final String PM_UNREGISTER = "/unregisterservice";
    /**
     * The agent switches begin with a space so they can be appended straight to an executable
     * path, e.g. path + AGT_INSTALL ends in " -i"; the portmapper switches carry no leading space.
     */
    public static final String AGT_INSTALL   = " -i";
    public static final String AGT_START     = " -s";
    public static final String AGT_UNINSTALL = " -u";


    public static boolean isRegisteredAgentService(String pathToAgt) {
        File svcFile, agtFile;
        String svcPath;
        try {
            svcPath = OSServer.getInstance().getServiceBinaryPath("QLManagementAgentJava");
            if (svcPath != null && !svcPath.equals("")) {
                svcFile = new File(svcPath);
                agtFile = new File(pathToAgt);
                // Canonical paths resolve relative parts, so two spellings of the same file
                // compare equal. A failing getCanonicalPath or a null pathToAgt lands in the catch
                // and yields false.
                if (svcFile.getCanonicalPath().equals(agtFile.getCanonicalPath())) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false; // if there is no agent, this is not good.
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isRegisteredPortmapperService(String pathToPm) {
        File svcFile, portmapperFile;
        String svcPath;
        try {
            svcPath = OSServer.getInstance().getServiceBinaryPath("portmap");
            if (svcPath != null && !svcPath.equals("")) {
                svcFile = new File(svcPath);
                portmapperFile = new File(pathToPm);

                if (svcFile.getCanonicalPath().equals(portmapperFile.getCanonicalPath())) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false; // if there is no portmapper, this is not good.
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}

/*
 * An installer action that extracts a fixed list of bundled libraries, executables and property
 * files from the installer's resources to paths under java.home/bin or user.dir. Each copy is
 * marked for deletion when the JVM exits. The action then sets OSServer.INIT_PERMITTED. In
 * simulated-hardware mode nothing is copied, but the flag is still set. The source and destination
 * of the first table entry are kept in static fields. A failed file is logged and skipped, so one
 * missing resource does not stop the rest.
 */
package com.rennemex.acme.flw;

import com.rennemex.qms.hba.flw.FLWConstants;
import com.rennemex.qms.hba.flw.OSServer;
import com.rennemex.util.WindowsRegistryElement;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.net.URL;

public class CustomCopyDllsAction extends CustomCodeAction
{
	private OSServer osserver = null;
	/**
	 * These three static fields are filled only from row 0 of the table, and stay null if that row
	 * fails.
	 */
	public static String  sourceql2xhai2 = null;
	public static URL sourceURLql2xhai2 = null;
	public static String  destinationql2xhai2 = null;

	public static final String QL2xhai2_DLL_REG_BASE ="HKEY_LOCAL_MACHINE\\SOFTWARE\\SNIA\\HBA\\QL2X00";
	public static final String QL2xhai2_DLL_KEY_VALUE = "LibraryFile";
	public static WindowsRegistryElement wre_ql2xhai2 = null;

	
    /**
     * Each row holds a resource name and a destination pattern. The $...$ tokens are installer
     * variables that ip.substitute expands. Row 0 must stay the ql2xhai2 entry, because install
     * records row 0's paths.
     */
    String[][] m_copyFilesFromIA = {
                {"ql2xhai2.dll", 	        "$prop.java.home$$/$bin$/$ql2xhai2.dll"},
                {"agent_library.dll", 		"$prop.user.dir$$/$agent_library.dll"},
                {"flw.dll", 			"$prop.user.dir$$/$flw.dll"},
                {"jniwrap.dll", 			"$prop.user.dir$$/$jniwrap.dll"},
                {"qlfo.dll", 		        "$prop.java.home$$/$bin$/$qlfo.dll"},
                {"qlfod.dll", 		        "$prop.java.home$$/$bin$/$qlfod.dll"},
                {"qlsdm.dll", 				"$prop.java.home$$/$bin$/$qlsdm.dll"},
                {"qlsdmd.dll", 				"$prop.java.home$$/$bin$/$qlsdmd.dll"},
                {"tray.dll", 				"$prop.java.home$$/$bin$/$tray.dll"},
                {"jdic.dll", 				"$prop.java.home$$/$bin$/$jdic.dll"},
                {"IeEmbed.exe", 			"$prop.java.home$$/$bin$/$IeEmbed.exe"},
                {"MozEmbed.exe", 			"$prop.java.home$$/$bin$/$MozEmbed.exe"},
                {"qlvipl.dll", 				"$prop.java.home$$/$bin$/$qlvipl.dll"},
                {"qswdll_mt.dll", 			"$prop.user.dir$$/$qswdll_mt.dll"},
                {"HBAAPI2.dll",             "$prop.user.dir$$/$HBAAPI2.dll"},
                {"ICE_JNIRegistry.dll", 		"$prop.java.home$$/$bin$/$ICE_JNIRegistry.dll"},
				{"jniwrap.lic", 			"$prop.user.dir$$/$jniwrap.lic"},
				{"agent.properties", 		"$prop.user.dir$$/$agent.properties"},
				{"adapters.properties", 	"$prop.user.dir$$/$adapters.properties"},
				{"UpdateDriverAMD64.exe",   "$prop.user.dir$$/$UpdateDriverAMD64.exe"},
				{"UpdateDriverIA64.exe",    "$prop.user.dir$$/$UpdateDriverIA64.exe"}
        };

	
    public void install(InstallerProxy ip) throws InstallException
    {
		// Simulated hardware needs no native files, but later initialisation still waits on
		// INIT_PERMITTED, so it is set before returning.
		if(OSServer.simulateHw() == true)
		{
			OSServer.INIT_PERMITTED = true;
		    return;
		}
		for (int i=0;i<m_copyFilesFromIA.length;i++)
        {
            try
            {
                System.out.print("Attempting to exctract from: "+m_copyFilesFromIA[i][0]+" To: "+m_copyFilesFromIA[i][1]+"...");
				// The resource name is substituted as well, so it may also contain installer
				// variables.
				String source = ip.substitute(m_copyFilesFromIA[i][0]);
				URL sourceURL = ip.getResource(source);
				String destination = ip.substitute(m_copyFilesFromIA[i][1]);
                ExtractToFile.extractResource(sourceURL,destination);
				// remember where the ql2xhai2 library came from and went to
				if (i == 0)
				{
					sourceql2xhai2 = source;
					sourceURLql2xhai2 = sourceURL;
					destinationql2xhai2 = destination;
				}
                // The extracted files are temporary and are removed when the installer's JVM
                // exits.
                new File(destination).deleteOnExit();

                System.out.print("Success\n");
            }
            catch(Exception x)
            {
                // Any exception, including a missing resource, skips only this row; the loop goes
                // on to the next file.
                System.out.print("FAILED!!\n");
            }

        }
		// Set whatever the per-file results were, so initialisation is allowed even if some copies
		// failed.
		OSServer.INIT_PERMITTED = true;
		System.out.println("CopyDllsAction: All file copying done, returning from install method...");
		
    }

    
    public void uninstall(UninstallerProxy up)
    throws InstallException
    {
        return; // We do not do an uninstall in this action.
    }

    public String getUninstallStatusMessage()
    {
        return "";
    }

    public String getInstallStatusMessage()
    {
        return FLWConstants.getString("copying_installer_to_local_system");
    }

}

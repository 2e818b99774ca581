/*
 * Decides whether a feature is installed and where it is. It first asks readFetureData for the
 * component record. When that gives nothing usable, it scans an installer registry XML file line
 * by line for the component id and its location attribute. installWithGui runs the installer and
 * then calls isFeatureInstalled to set the status, so installing and checking share the same
 * fallback path. Uninstall always reports -2.
 */
package com.rennemex.acme.flw;

import com.rennemex.qms.hba.flw.OSServer;
import com.rennemex.qms.hba.flw.SimpleQLFeature;
import com.rennemex.util.Utilities;

import java.io.File;
import java.io.FileReader;
import java.util.StringTokenizer;

public abstract class IAQLFeature extends SimpleQLFeature {

	/**
	 * Component record read for an id. isFeatureInstalled treats it as present only when compCount
	 * is above zero and compLocation is non-empty.
	 */
	protected static class IAFeatureData {
		public int    compCount = 0;
		public String compVersion = null;
		public String compLocation = null; 
	}
	
	protected Object			m_InstallerProxy = null;
	protected String			m_InstallerPath = null;
	protected String 			m_InstalledComponentId = null;
	protected String 			m_UninstallerComponentId = null;
	
	public IAQLFeature(Object installerProxy, String installerPath, String installedComponentId, String uninstallerComponentId) {
		m_InstallerProxy = installerProxy;
		m_InstallerPath = installerPath;
		m_InstalledComponentId = installedComponentId;
		m_UninstallerComponentId = uninstallerComponentId;
	}
	
	/**
	 * Returns null here, so unless a subclass overrides it, every lookup goes to the registry file
	 * scan.
	 */
	protected IAFeatureData readFetureData(String id) {
		return null;
	}
	
	@Override
	public int uninstall(Object uninstallInfo) {
		// uninstallers are not supported
		setInstallStatus(-2);	
		
		return getInstallStatus();
	}
	
	@Override
	public boolean isFeatureInstalled() {
		IAFeatureData iafd = readFetureData(m_InstalledComponentId);
		
		// Any of these cases sends the check to the registry file. A line there that names the
		// component with an existing location path still counts as installed.
		if (iafd == null || iafd.compCount <= 0
				|| iafd.compLocation == null || iafd.compLocation.equals("")) {
			// Feature not really installed
			System.out.print(	"isFeatureInstalled():" + 
					"Feature not found " + this.getFeatureDescription() + "\n");

			// fall back to the installer registry file
			String path = hackLocationFromDB();
			if (path != null) {
				return true;
			}
			
			return false;
		} else {
			return true;
		}
	}
	
	protected int installWithGui(Object installInfo) {
		int ret = Utilities.run(this.m_InstallerPath, true);

		OSServer.getInstance().traceMessage(425,
				"Installation: " + getFeatureDescription() + " " + ret);
		
		// Only a zero from the run, with the feature then found, gives status 1. Every other
		// outcome gives -1.
		switch (ret) {
			case 0:
	            // installed OK only if the feature can be found afterwards
	            if (isFeatureInstalled()) {
	                setInstallStatus(1);
	            } else {
	                setInstallStatus(-1);
	            }
	            break;
	        default:
	            setInstallStatus(-1);
	            break;
		}

		return getInstallStatus();
	}
	
	@Override
	public String getInstallLocation() {
		IAFeatureData iafd = readFetureData(m_InstalledComponentId);

		if (iafd != null && iafd.compLocation != null) {
			// location can point not just at dir but also at a full name of installed file
			try {
			// Any exception here is printed, and the method falls through to the registry scan
			// below.
			File file = new File(iafd.compLocation);
			if (file.exists()) {
				if (file.isDirectory()) {
					return iafd.compLocation;
				} else {
					// compLocation may name a file, so for C:\App\tool.exe the parent C:\App is
					// returned.
					return file.getParent();
				}
			}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		try
		{
			// none existing location - try programatic database access
			String loc = hackLocationFromDB();
			// The registry path gets the same file-or-directory treatment as compLocation, and
			// null is returned when it does not exist.
			if (loc == null)
			{
				return null;
			}
			File file = new File(loc);
			if (!file.exists())
			{
				return null;
			}
			if (file.isDirectory())
			{
				return loc;
			}
			else
			{
				return file.getParent();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
	
	// parsing the zero-g database registry file
	private String hackLocationFromDB() {
		try {
			OSServer.getInstance().traceMessage(425, "Hacking...");
			
			File zerogregistry = findZeroGRegistry();
			OSServer.getInstance().traceMessage(425, "Found Registry:" + zerogregistry);
			// A null file from findZeroGRegistry makes this constructor throw. The outer catch
			// prints the exception and null is returned.
			try (FileReader reader = new FileReader(zerogregistry)) {
			
			char[] buf = new char[1024];
			StringBuffer sb = new StringBuffer();
			int bytesRead = 0;
			while ((bytesRead = reader.read(buf)) > 0) {
				sb.append(buf, 0, bytesRead);
			}
			String fileString = new String(sb);
			
			// The whole file is read first and split on newline characters. The first line for
			// which findLocationInLine returns a path wins.
			StringTokenizer t1 = new StringTokenizer(fileString,"\n");
			while (t1.hasMoreTokens()) {
				String lineString = t1.nextToken();
				String location = findLocationInLine(lineString);
				if (location != null) {
					return location;
				}
			}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}

	private File findZeroGRegistry() {
		try
		{
			String val = OSServer.getInstance().getEnvVariable("ProgramFiles");
			// Built from the ProgramFiles environment value. Null is returned when the file is
			// absent.
			File zgr = new File(val + File.separator + "Zero G Registry" + File.separator + ".com.zerog.registry.xml");
			if (!zgr.exists())
			{
				return null;
			}
			return zgr;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
	
	String findLocationInLine(String lineString) {
		try
		{
			String locationMarker = "location=\"";
			// Only the component id search ignores case. The location=" marker is matched
			// case-sensitively in the original text from the id onward.
			String tmpStr = new String(lineString).toLowerCase();
			String compid = m_InstalledComponentId.toLowerCase();
			int idx = tmpStr.indexOf(compid);
			if (idx == -1)
			{
				return null;
			}
			tmpStr = lineString.substring(idx);
			idx = tmpStr.indexOf(locationMarker);
			if (idx == -1)
			{
				return null;
			}
			OSServer.getInstance().traceMessage(425, "Examining:"+tmpStr);
			// For a line containing id="Abc" location="C:\App" and component id abc, the text
			// between the marker and the next quote is C:\App. It is returned only if that path
			// exists.
			tmpStr = tmpStr.substring(idx + locationMarker.length());
			
			idx = tmpStr.indexOf("\"");
			if (idx == -1)
			{
				return null;
			}
			tmpStr = tmpStr.substring(0, idx);
			
			File retVal = new File(tmpStr);
			if (!retVal.exists())
			{
				return null;
			}
			return tmpStr;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
}

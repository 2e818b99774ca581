package com.rennemex.qms.hba;

import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.util.StringTokenizer;
import java.util.Vector;

public class SupportedVersions
{
	public static final String MINIPORT_KEY = "node.supported.miniport.versions";
	public static final String QLDIRECT_KEY = "node.supported.qldirect.versions";
	/**
	 * Prefix checks keep one character fewer than these lengths: 3 for QLdirect and 7 for
	 * miniport.
	 */
	public static final int MAX_QLDIRECT_VERSION_LENGTH = 4;
	public static final int MAX_VERSION_LENGTH = 8;
	public static final String OLD_MINIPORT_VERSION = "7.05.02";
	public static final String OLD_IBM_MINIPORT_VERSION = "7.04.04";
	public static final String OLD_QLDIRECT_VERSION = "Version 7 or older";
	/**
	 * Compared only against the first digit of a version string.
	 */
	public static final int NEW_MINIPORT_VERSION = 8;
	public static final int NEW_QLDIRECT_VERSION = 8;

	/**
	* Check if miniport version string is supported 
	* (matches one in "node.supported.miniport.versions")
	* 
	* @param driverVersionString	miniport version string
	* @return						true if matches one in properties
	*/
	public static boolean checkDriverVersion(String driverVersionString)
	{
		String supportedVersionsString = Utilities.getProperty(MINIPORT_KEY);
		String delims = new String(",");
		StringTokenizer tokenizer = new StringTokenizer(supportedVersionsString,delims);
		String supportedVersion = null;
		int iLength = driverVersionString.length();
		String checkVersion = null;
		
		// checked version is always shorter than MAX_VERSION_LENGTH
		if (iLength < MAX_VERSION_LENGTH)
			checkVersion = driverVersionString.substring(0,iLength);
		else
			checkVersion = driverVersionString.substring(0,MAX_VERSION_LENGTH-1);

		boolean bSupported = false;

		while (tokenizer.hasMoreTokens())
		{
			supportedVersion = tokenizer.nextToken(delims);
			if (checkVersion.indexOf(supportedVersion) != -1)
			{
				bSupported = true;
				break;
			}
		}
		return bSupported;
	}

	/**
	* Check if the adapter's driver version is a StorPort driver
	* 
	* @param theHost		the host
	* @param theAdapter		the adapter
	* @return				true if StorPort
	*/
	public static boolean isStorPortDriverVersion(Host theHost, Adapter theAdapter)
		{
		// get adapter list from host
		boolean bStorPort = false;
		theHost.getRealAdapterList();

		// if this is a win2k/XP type system
		if (theHost.getOSType().indexOf("Microsoft Windows") != -1 
			&& theAdapter.getHardwareType().indexOf("23") != -1)
		{
			String supportedVersionsString = theAdapter.getDeviceDriverVersion();
			String delims = new String(".");
			StringTokenizer tokenizer = new StringTokenizer(supportedVersionsString,delims);
			String versionString = null;
			int i=0;

			boolean bEMC = true;
			boolean bIBM = true;

			// check the hba driver version field for EMC LP2X00, LP10000, and (maybe IBM) HS20 miniport versions
			while (tokenizer.hasMoreTokens())
				{
				versionString = tokenizer.nextToken(delims);

				if (i==0)	// check the major version part of the driver version field
					{
					// check for EMC LP2X00 adapters
					if (!bEMC || versionString.length() < 1 || versionString.charAt(0) != '8') 
						bEMC = false;	// not an EMC supported adapter

					// check for IBM HS20 adapters
					if (!bIBM || versionString.length() < 1 || versionString.charAt(0) != '8') 
						bIBM = false;	// not an IBM supported adapter
					}
				else if (i==1)
					{
					// check for EMC LP2X00 adapters
					if (!bEMC || versionString.length() < 1 || versionString.charAt(0) != '2') 
						bEMC = false;	// not an EMC supported adapter

					// check for IBM HS20 adapters
					if (!bIBM || versionString.length() < 1 || versionString.charAt(0) != '2') 
						bIBM = false;	// not an IBM supported adapter
					}
				else if (i == 2)
					{
					// check for EMC LP2X00 adapters
					if (!bEMC || versionString.length() < 1 || versionString.charAt(0) != '2') 
						bEMC = false;	// not an EMC supported adapter

					// check for IBM HS20 adapters
					if (!bIBM || versionString.length() < 1 || versionString.charAt(0) != '3') 
						bIBM = false;	// not an IBM supported adapter
					}
				else if (i == 3)
					{
					// 8.2.2.2X where X=0-4 is STORPORT for EMC
					if (bEMC && versionString.length() >= 2 && versionString.charAt(0) == '2' &&
						(versionString.charAt(1) == '0' || versionString.charAt(1) == '1' ||
						versionString.charAt(1) == '2' || versionString.charAt(1) == '3' ||
						versionString.charAt(1) == '4'))
						{
						Trace.warn("EMC special version storport " + versionString + ".");
						bStorPort = true;
						break; // we are done!
						}
					// 8.2.2.2X where X=5-9 is miniport for EMC
					else if (bEMC && versionString.length() >= 2 && versionString.charAt(0) == '2' &&
						(versionString.charAt(1) == '5' || versionString.charAt(1) == '6' ||
						versionString.charAt(1) == '7' || versionString.charAt(1) == '8' ||
						versionString.charAt(1) == '9'))
						{
						Trace.warn("EMC special version miniport " + versionString + ".");
						bStorPort = false;
						break; // we are done!
						}
					// 8.2.3.66 is miniport for IBM HS20
					else if (bIBM && versionString.length() >= 2 && versionString.charAt(0) == '6' &&
							versionString.charAt(1) == '6')
						{
						Trace.warn("IBM special version miniport " + versionString + ".");
						bStorPort = false;
						break; // we are done!
						}
					else if (versionString.length() >= 2 && (versionString.charAt(1) == '5' ||
						versionString.charAt(1) == '6' ||	versionString.charAt(1) == '7' ||
						versionString.charAt(1) == '8' || versionString.charAt(1) == '9'))
						{
						// standard drivers with a second digit of 5-9 in the last part are storport
						Trace.warn("Standard version storport driver detected.");
						bStorPort = true;
						break; // we are done!
						}
					else
						{
						// all other standard drivers are miniport
						Trace.warn("Standard version miniport driver detected.");
						break; // we are done!
						}
					}

				// increment the token counter
				i++;
				}
		}

		return bStorPort;
	}

	/**
	* Check if miniport version string is old
	* 
	* @param driverVersionString	miniport version string
	* @return						true if old
	*/
	public static boolean isOldMiniportVersion(String driverVersionString)
	{
		boolean bExists = false;
		
		// check the hba for old driver versions
		if (driverVersionString.indexOf(OLD_MINIPORT_VERSION) != -1 || 
			driverVersionString.indexOf(OLD_IBM_MINIPORT_VERSION) != -1)
			bExists = true;

		return bExists;
	}

	/**
	* Check if miniport version string is new
	* 
	* @param driverVersionString	miniport version string
	* @return						true if new
	*/
	public static boolean isNewMiniportVersion(String driverVersionString)
	{
		boolean bExists = false;
		int iEnd = 1;
		while ((iEnd < driverVersionString.length()) && Character.isDigit(driverVersionString.charAt(iEnd)))
			iEnd++;
		int iVersion = Integer.parseInt(driverVersionString.substring(0,iEnd));

		// check the hba for new driver versions
		if (iVersion >= NEW_MINIPORT_VERSION)
			bExists = true;

		return bExists;
	}

	/**
	* Check if qldirect version string is old
	* 
	* @param qldirectVersionString	qldirect version string
	* @return						true if old
	*/
	public static boolean isOldQLdirectVersion(String qldirectVersionString)
	{
		boolean bExists = false;
		
		// Matches the literal text "Version 7 or older", not a number.
		if (qldirectVersionString.indexOf(OLD_QLDIRECT_VERSION) != -1) 
			bExists = true;

		return bExists;
	}

	/**
	* Check if qldirect version string is new
	* 
	* @param qldirectVersionString	qldirect version string
	* @return						true if new
	*/
	public static boolean isNewQLdirectVersion(String qldirectVersionString)
	{
		boolean bExists = false;
		// Only the first digit is parsed: "8.00.01" gives 8.
		int iVersion = Integer.parseInt(qldirectVersionString.substring(0,1));

		// check for new qldirect versions
		if (iVersion >= NEW_QLDIRECT_VERSION)
			bExists = true;

		return bExists;
	}

	/**
	* Check if QLdirect version string is supported 
	* (matches one in "node.supported.qldirect.versions")
	* 
	* @param theHost	theHost
	* @return			true if matches one in properties
	*/
	public static boolean checkQLdirectVersion(Host theHost)
	{
		boolean bSupported = false;

		// only on Windows can we get the QLdirect version string
		if (theHost.getOSType().indexOf("Microsoft") != -1)
			{
			String supportedVersionsString = Utilities.getProperty(QLDIRECT_KEY);
			String delims = new String(",");
			StringTokenizer tokenizer = new StringTokenizer(supportedVersionsString,delims);
			String supportedVersion = null;
			// Keeps at most 3 characters, so "8.00.01" becomes "8.0". Unlike the miniport check, a
			// listed token must contain this prefix, so a token "8.00.05" also accepts it.
			int iLength = theHost.getQLdirectVersion().length();
			String checkVersion = null;

			// same length limiting as for miniport
			if (iLength < MAX_QLDIRECT_VERSION_LENGTH)
				checkVersion = theHost.getQLdirectVersion().substring(0,iLength);
			else
				checkVersion = theHost.getQLdirectVersion().substring(0,MAX_QLDIRECT_VERSION_LENGTH-1);

			bSupported = false;

			while (tokenizer.hasMoreTokens())
				{
				supportedVersion = tokenizer.nextToken(delims);
				if (supportedVersion.indexOf(checkVersion) != -1)
					{
					bSupported = true;
					break;
					}
				}
			}
		else
			bSupported = true; // on non-win units, we default to true

		// return the value
		return bSupported;
	}

	/**
	* Check if miniport materials have mixed versions
	* 
	* @param theHost		the host
	* @return				true if materials have mixed versions
	*/
	public static boolean isMixedMiniportVersions(Host theHost)
	{
		boolean bMixed = false;
		boolean bOld = false;
		boolean bNew = false;
		Vector adapterList = theHost.getRealAdapterList();

		// only on Windows can we get the miniport version string
		if (theHost.getOSType().indexOf("Microsoft Windows") != -1)
		{
			int iSize = adapterList.size();

			Adapter adapter = null;

			// Only FibreAdapter entries count. The host is mixed as soon as one adapter is new and
			// another is old, in any order.
			for (int i = 0; i < iSize; i++)
			{
				adapter = (Adapter) adapterList.elementAt(i);
				if (adapter instanceof FibreAdapter) 
				{
					// if we find one (x) instance of old and one (x) instance of new,
					// we will mark it as bad
					if (isNewMiniportVersion(adapter.getDeviceDriverVersion()))
						bNew = true;

					if (isOldMiniportVersion(adapter.getDeviceDriverVersion()))
						bOld = true;
				}
			}

			// drivers are mixed
			if (bOld && bNew)
				bMixed = true;
		}

		
		return bMixed;
	}

	/**
	* Check if miniport and qldirect materials have mixed versions
	* 
	* @param host			the host
	* @return				true if materials have mixed versions
	*/
	public static boolean isMixedMiniportQlDirectVersions(Host host)
	{
		boolean bMixed = false;
		Vector adapterList = host.getRealAdapterList();
		// only on Windows can we get the miniport version string
		if (host.getOSType().indexOf("Microsoft Windows") != -1 && host.isQLDirectPresent())
		{
			int iSize = adapterList.size();
			Adapter adapter = null;
			for (int i = 0; i < iSize; i++)
			{
				adapter = (Adapter) adapterList.elementAt(i);
				if (adapter instanceof FibreAdapter) 
				{
					// new miniport with old qldirect is marked as bad
					if (isNewMiniportVersion(adapter.getDeviceDriverVersion()) && isOldQLdirectVersion(host.getQLdirectVersion()))
						bMixed = true;

					// old miniport with new qldirect is marked as bad
					if (isOldMiniportVersion(adapter.getDeviceDriverVersion()) && !isOldQLdirectVersion(host.getQLdirectVersion())
						&& isNewQLdirectVersion(host.getQLdirectVersion()))
						bMixed = true;
				}
			}
		}
		return bMixed;
	}

	/**
	 * Checks for STAT BUG fix for solaris drivers
	 * 
	 * @param driverVersionString	driver version string
	 * 
	 * @return					return true if it is fixed
	 */
	public static boolean isStatFixedSolarisVersion(String driverVersionString)
	{
		String delims = ".";
		StringTokenizer tokenizer = new StringTokenizer(driverVersionString,delims);
		String majorNumberString = null;
		String middleNumberString = null;
		String minorNumberString = null;
		int iMajorNumber = 0;
		int iMiddleNumber = 0;
		int iMinorNumber = 0;
		boolean bFixed = false;

		// retrieve first number
		if (tokenizer.hasMoreTokens())
		{
			majorNumberString = tokenizer.nextToken(delims);

			// retrieve second number
			if (tokenizer.hasMoreTokens())
			{
				middleNumberString = tokenizer.nextToken(delims);

				// retrieve third number
				if (tokenizer.hasMoreTokens())
				{
					minorNumberString = tokenizer.nextToken(delims);

					try
					{
						iMajorNumber = Integer.parseInt(majorNumberString);
						iMiddleNumber = Integer.parseInt(middleNumberString);
						iMinorNumber = Integer.parseInt(minorNumberString);

						// Each field is tested on its own, not compared as a whole version:
						// "4.0.7" is fixed, while "4.0.6" and "4.1.3" are not. A version with
						// fewer than three fields, or with a field that fails to parse, gives
						// false. Fields after the third are ignored.
						if (iMajorNumber >= 4 && iMiddleNumber >= 0 && iMinorNumber >= 7)
							bFixed = true;
					}
					catch (Exception ex)
					{
						Trace.warn("Unable to parse Solaris version number.");
					}
				}
			}
		}

		return bFixed;
	}

	public static boolean isStatFixedLinuxVersion(String driverVersionString)
	{
		String delims = ".";
		StringTokenizer tokenizer = new StringTokenizer(driverVersionString,delims);
		String majorNumberString = null;
		String minorNumberString = null;
		int iMajorNumber = 0;
		int iMinorNumber = 0;
		boolean bFixed = false;

		if (tokenizer.hasMoreTokens())
		{
			majorNumberString = tokenizer.nextToken(delims);

			// retrieve second number
			if (tokenizer.hasMoreTokens())
			{
				minorNumberString = tokenizer.nextToken(delims);

				try
				{
					iMajorNumber = Integer.parseInt(majorNumberString);
					iMinorNumber = Integer.parseInt(minorNumberString);

					// anything above 6 is fine
					if (iMajorNumber > 6)
						bFixed = true;
					else if ((iMajorNumber == 6) && (iMinorNumber >= 3))
						bFixed = true;
				}
				catch (Exception ex)
				{
					Trace.warn("Unable to parse Linux version number.");
				}
			}
		}

		return bFixed;
	}

	public static boolean isFlashFixedLinuxVersion(String driverVersionString)
	{
		String delims = ".";
		StringTokenizer tokenizer = new StringTokenizer(driverVersionString,delims);
		String majorNumberString = null;
		String minorNumberString = null;
		int iMajorNumber = 0;
		int iMinorNumber = 0;
		boolean bFixed = false;

		if (tokenizer.hasMoreTokens())
		{
			majorNumberString = tokenizer.nextToken(delims);

			// retrieve second number
			if (tokenizer.hasMoreTokens())
			{
				minorNumberString = tokenizer.nextToken(delims);

				try
				{
					iMajorNumber = Integer.parseInt(majorNumberString);
					iMinorNumber = Integer.parseInt(minorNumberString);

					// anything above 6 is fine
					if (iMajorNumber > 6)
						bFixed = true;
					else if ((iMajorNumber == 6) && (iMinorNumber >= 3))
						bFixed = true;
				}
				catch (Exception ex)
				{
					Trace.warn("Unable to parse Linux version number.");
				}
			}
		}

		return bFixed;
	}
	
	/** 
	 * @Method SupportedVersion::isIBMHS20()
	 * @Desc  	Returns true if adapter is a HS20
	 **/
	public static boolean isIBMHS20(Adapter theAdapter)
	{
		// A case-sensitive prefix test, so "ibm..." does not match.
		if (theAdapter.getHardwareType().startsWith("IBM") || theAdapter.getHardwareType().startsWith("HS20"))
			return true;
		else 
			return false;
	}

	/** 
	 * @Method SupportedVersion::main(String[] args)
	 * @Desc  	unit test for this class	
	 **/
	public static void main(String[] args)
	{
		TestHost host = new TestHost("Microsoft Windows");
		Adapter adapter;

		adapter = new FibreAdapter(host,new char[16],new char[16],0,0,0,0,0,0,0,"QLA2342","A000000",
					"2.0.0","1.40","8.2.3.66",new char[3],0,0);

		if (isStorPortDriverVersion(host,adapter)) 
			{
			System.out.println("Invalid Type for IBM SCSI driver version:  " + adapter.getDeviceDriverVersion());
			System.exit(1);
			}
		else
			System.out.println("Passed IBM SCSI Port driver version check:  " + adapter.getDeviceDriverVersion());
		
		adapter = new FibreAdapter(host,new char[16],new char[16],0,0,0,0,0,0,0,"QLA2342","A000000",
					"2.0.0","1.40","8.2.2.20",new char[3],0,0);

		if (isStorPortDriverVersion(host,adapter)) 
			System.out.println("Passed EMC STOR Port driver version check:  " + adapter.getDeviceDriverVersion());
		else
			{
			System.out.println("Invalid Type for EMC STOR Port driver version");
			System.exit(1);
			}

		adapter = new FibreAdapter(host,new char[16],new char[16],0,0,0,0,0,0,0,"QLA2342","A000000",
					"2.0.0","1.40","8.2.2.25",new char[3],0,0);

		if (isStorPortDriverVersion(host,adapter)) 
			{
			System.out.println("Invalid Type for EMC SCSI driver version");
			System.exit(1);
			}
		else
			System.out.println("Passed EMC SCSI Port driver version check:  " + adapter.getDeviceDriverVersion());

		adapter = new FibreAdapter(host,new char[16],new char[16],0,0,0,0,0,0,0,"QLA2342","A000000",
					"2.0.0","1.40","8.2.2.15",new char[3],0,0);

		if (isStorPortDriverVersion(host,adapter)) 
			System.out.println("Passed Standard STOR Port driver version check:  " + adapter.getDeviceDriverVersion());
		else
			{
			System.out.println("Invalid Type for Standard STOR driver version");
			System.exit(1);
			}
		
		adapter = new FibreAdapter(host,new char[16],new char[16],0,0,0,0,0,0,0,"QLA2342","A000000",
					"2.0.0","1.40","8.2.2.10",new char[3],0,0);

		if (isStorPortDriverVersion(host,adapter)) 
			{
			System.out.println("Invalid Type for Standard SCSI driver version");
			System.exit(1);
			}
		else
			System.out.println("Passed Standard SCSI Port driver version check:  " + adapter.getDeviceDriverVersion());
	}
}

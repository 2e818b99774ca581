/*
 * Runs a fixed pre-install batch command for a driver package, then judges success from the
 * install_log.txt the script leaves in its working folder. test echoes each log line, prints any
 * $INSTALL_PATH$ value and fails on an ERROR line unless its hex code is tolerated. The
 * constructor runs test and prints the verdict, and main only constructs one.
 */
package com.rennemex.qms.hba.flw;

import com.rennemex.util.Utilities;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class DIFXTest
{


	public boolean test()
	{
		String cmdLine = "c:\\driver_install_utility_x64\\pre_install.bat " +
						 "c:\\driver_install_utility_x64 " +
						 "c:\\latest\\stor\\ql2x00.inf";
		String workingFolder = "c:\\driver_install_utility_x64";
		int ret = 0;

		// Only a zero return from the command leads on to reading the log; anything else returns
		// false.
		ret =  Utilities.run(cmdLine, true);

		try {
		    if(ret == 0)
		    {
			    File Pre_Install_log_file = new File(workingFolder + "\\" + "install_log.txt");
			    // A missing or empty log counts as failure, as does any exception while reading
			    // it.
			    if(Pre_Install_log_file.exists() && Pre_Install_log_file.length() > (long)0)
			    {
					try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(Pre_Install_log_file)))) {
						String INSTALL_INFPATH = "";
						String line = "";
						while ((line = br.readLine()) != null) {
							System.out.println(line);
							if(line.startsWith("$INSTALL_PATH$="))
							{
								INSTALL_INFPATH = line.substring("$INSTALL_PATH$=".length(), line.length());
								System.out.println("INSTALL_INFPATH = " + INSTALL_INFPATH);
							}
							if(line.startsWith("ERROR"))
							{
								// If true, install failed
								boolean bRealError = true;

								// Windows errors that are not treated as failures
								long[] lErrorSkipArray = new long[4];
								lErrorSkipArray[0] = (long)0;
								lErrorSkipArray[1] = (long)183;
								lErrorSkipArray[2] = 3758096907L;
								lErrorSkipArray[3] = 3758096941L;

								// Get the hex error code following "0x"
								String errorString = line.substring(line.indexOf("0x") + 2);
								long lError = 0;
								try
								{
									lError = Long.parseLong(errorString, 16);
								}
								catch(Exception ex)
								{
									System.out.println("Unable to parse = '" + errorString + "'" + " Exception ex:  " + ex.toString() + ".");
									lError = 1;
								}
								for(int i = 0; i < lErrorSkipArray.length; i++)
								{
									// Any code with bit 31 set is tolerated here on the first
									// pass, before the list is consulted.
									if((lError & 0x80000000L) > 1)
									{
										System.out.println("Skipping windows error due to warning mask.");
										bRealError = false;
										break;
									}
									if(lErrorSkipArray[i] == lError)
									{
										bRealError = false;
										break;
									}
								}

								if(bRealError)
								{
									System.out.println("The Preinstall of the driver failed = '" + line + "'.");
									return false;
								}
								else
									System.out.println("The Preinstall of the driver passed with skipped error = '" + line + "'.");
							}
						}
						// Reached only when no ERROR line was a real error; the first real one
						// returns false at once.
						return true;
					} catch (Exception e) {
						System.out.println("Exception = " + e);
						return false;
					}
			    }
			    else
			    	return false;
		    }
		    else
		    	return false;
		} catch (Exception e) {
			System.out.println("E = " + e);
			return false;
		}

	}


	public DIFXTest()
	{
		if(test())
			System.out.println("The test passed");
		else
			System.out.println("The test failed");
	}

	public static void main(String[] args)
	{
		new DIFXTest();
	}

}

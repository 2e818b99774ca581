/*
 * On Windows, looks in the UninstallData folder under $USER_INSTALL_DIR$ for an older
 * uninstaller's .lax properties file and a hidden registry XML file. It deletes that XML when the
 * .lax reports version 7.0, or when no .lax file exists at all, and records whether it found the
 * file in $PREVIOUS_IA7_UNINSTALLER_DETECTED$. The installer drives the class through install,
 * while uninstall does nothing. The two static helpers split a command line on whitespace, start
 * it with ProcessBuilder and echo its stdout; nothing in this class calls them.
 */
package com.rennemex.acme;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Properties;

public class CustomIA7UninstallFixAction extends CustomCodeAction {
    public void install(InstallerProxy ip) {
        Object userInstallDir = null ;
        // The value is an Object, so the path strings below are built from its toString() through
        // string concatenation.
        userInstallDir = ip.getVariable("$USER_INSTALL_DIR$");
		// FALSE is set before the OS check, so non-Windows runs and any path that deletes nothing
		// still leave a defined value.
		ip.setVariable( "$PREVIOUS_IA7_UNINSTALLER_DETECTED$", new String ("FALSE") ) ;

        if (System.getProperty("os.name").startsWith("Windows")){
		    try {
                System.out.println("Checking for previous IA7 Uninstaller in SANsurferUninstaller.lax.") ;
                // The JVM's system properties serve as defaults, so a key missing from the .lax
                // file falls back to a system property of the same name.
                Properties properties = new Properties(System.getProperties()) ;
                File laxFile = new File(userInstallDir + 
                                        System.getProperty("file.separator") + "UninstallData" + 
                                        System.getProperty("file.separator") + "SANsurferUninstaller.lax") ;

                if (laxFile.exists()) {
                    System.out.println("The previous version Uninstaller LAX file exists") ;
                    FileInputStream laxIn = new FileInputStream(laxFile) ;
                    try {
                        // The finally block releases the stream even if load throws, and that
                        // exception still reaches the outer catch.
                        properties.load(new BufferedInputStream(laxIn)) ;
                    } finally {
                        laxIn.close() ;
                    }

                    String laxVersion = properties.getProperty("lax.version") ;
                    System.out.println("Got the previous LAX file version:  " + laxVersion + ".") ;

                    // Only exactly "7.0", in any case, leads to deletion; for example "7.0.1" or
                    // "8.0" leaves the registry file in place.
                    if (laxVersion.equalsIgnoreCase("7.0")) {
                        // Looks like we have a previous IA7 uninstaller version, so delete the registry.xml file.
                        File registryFile = new File(userInstallDir + 
                                                     System.getProperty("file.separator") + "UninstallData" + 
                                                     System.getProperty("file.separator") + ".com.zerog.registry.xml") ;

                        if (registryFile.exists()) {
                            System.out.println("should be deleting file:  .com.zerog.registry.xml.") ;
                            // TRUE is set before delete and delete's boolean result is ignored, so
                            // the flag means the file was found, not that removal succeeded.
                            ip.setVariable( "$PREVIOUS_IA7_UNINSTALLER_DETECTED$", new String("TRUE") ) ;
                            registryFile.delete() ;
                        }
                    }
                }
                else {
                    // No LAX file: delete a leftover registry.xml file if there is one.
                    File registryFile = new File(userInstallDir + 
                                                 System.getProperty("file.separator") + "UninstallData" + 
                                                 System.getProperty("file.separator") + ".com.zerog.registry.xml") ;

                    if (registryFile.exists()) {
                        System.out.println("should be deleting file:  .com.zerog.registry.xml.") ;
                        ip.setVariable( "$PREVIOUS_IA7_UNINSTALLER_DETECTED$", new String("TRUE") ) ;
                        registryFile.delete() ;
                    }
                }
            }
            catch (Exception ex){
                // Any exception ends the check here, and the flag keeps whatever value it already
                // had.
                System.out.println("Unable to handle uninstaller patch IA7 to IA8, Exception:  " + ex.toString() + ".") ;
            }
        }
    }

    public String getInstallStatusMessage() {
        return "Fixing InstallAnywhere Registry if installing IA 8 on top of existing IA 7." ;
    }

    public String getUninstallStatusMessage() {
        return null ;
    }

    public void uninstall(UninstallerProxy up) {
    }

    /**
     * Runs the command and echoes its stdout until end of stream. Returns 0 unless exec or stream
     * setup throws, which gives -1. The process's own exit status is never read; stderr goes to
     * the installer's own stderr.
     */
    public static int run(String commandLineString)
    {

	    Process process = null;

		int  iExitCode = 0;

        System.out.println("Executing command line:  " + commandLineString + ".");
		try {
            // Trimming first avoids an empty leading token. For example, "  ls   -l " becomes
            // ["ls", "-l"]. Quoting is not honoured, so an argument that contains spaces is split
            // apart.
            process = new ProcessBuilder(commandLineString.trim().split("\\s+")).redirectError(ProcessBuilder.Redirect.INHERIT).start();

		    BufferedReader pOut = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String s ;
		    try
			{
			    // readLine returns null only when the process closes its stdout, so this loop
			    // blocks until the command finishes writing.
			    for (s = pOut.readLine(); s != null; s = pOut.readLine())
					{
						System.out.println(s);
                    }
			} catch (IOException e) {
                System.out.println("Got Exception:  " + e + ".");
            } finally {
                pOut.close();
                // Nothing is ever written to the process's stdin, so it is simply closed once the
                // output is drained.
                process.getOutputStream().close();
            }
		} catch (Exception e) {
            System.out.println(e.toString() );
		    iExitCode = -1;
        }
	    return iExitCode;
    }


	/**
	 * Returns one entry per stdout line, in an array just as long as the output. Returns null when
	 * there is no output, on a read error, when exec fails, or past 512 lines, where the index
	 * overflow lands in the outer catch.
	 */
	public static String [] runOutput(String commandLineString)
	{

		Process process = null ;
		int i = 0 ;
		int iExitCode = 0 ;
		// The buffer has a fixed capacity of 512 lines.
		String output [] = new String [512] ;

        System.out.println("Executing command line:  " + commandLineString + ".") ;
		try {
		    process = new ProcessBuilder(commandLineString.trim().split("\\s+")).redirectError(ProcessBuilder.Redirect.INHERIT).start() ;

		    BufferedReader pOut = new BufferedReader(new InputStreamReader(process.getInputStream())) ;
            String s ;
		    try {
                for (s = pOut.readLine(), i = 0; s != null; s = pOut.readLine()) {
					output [i++] = s ;
				System.out.println(s) ;
				}
				if (i == 0) {
					output = null ;
                } else {
					// The array is trimmed to the lines actually read; for example, 3 lines give i
					// = 3 and a 3-element result with no trailing nulls.
					output = java.util.Arrays.copyOf(output, i) ;
				}
			} 
            catch (IOException e) {
				System.out.println("Got Exception:  " + e + ".") ;
				output = null ;
			} finally {
				pOut.close() ;
				process.getOutputStream().close() ;
			}
		} 
        catch (Exception e) {
			System.out.println(e.toString()) ;
		iExitCode = -1 ;
			output = null ;
        }
		return output ;
	}
}

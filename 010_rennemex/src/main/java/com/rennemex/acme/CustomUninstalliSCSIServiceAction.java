/*
 * Runs as an installer custom code action whose install step does nothing and whose uninstall step
 * stops the iqlremote agent and removes its startup files on Linux, SunOS and Solaris. The
 * uninstall step derives the install root from the class path, picks a branch by os.name, and on
 * Linux picks a second branch by whether /etc/redhat-release exists. Stop commands go through run,
 * which prints and swallows any exception, so a failed stop does not end the uninstall.
 */
package com.rennemex.acme;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

public class CustomUninstalliSCSIServiceAction extends CustomCodeAction{

public static boolean suppress = false;

	/**
    * Nothing to do at install time.
    */
	public void install( InstallerProxy ip ) throws InstallException {
	}

	/**
    * Stops the iqlremote agent and removes its startup files.
    */
	public void uninstall( UninstallerProxy up ) throws InstallException {

	   String usrDir = null;
	   String rootDir = null;

	   // The class path must contain both "uninstaller.jar" and "UninstallData". If either is
	   // missing, indexOf returns -1 and substring throws StringIndexOutOfBoundsException, which
	   // ends the uninstall step.
	   String classPathString = System.getProperty( "java.class.path" );
      System.out.println( "***In CustomerUninstalliSCSIServiceAction and got classpath:  " + classPathString + "." );

      // strip out path up to uninstaller.jar
      usrDir = classPathString.substring( 0, classPathString.indexOf( "uninstaller.jar" ) );
      // rootDir keeps everything before "UninstallData". That can still include earlier class path
      // entries and a trailing separator, which the Unix branch trims.
      rootDir = classPathString.substring ( 0, classPathString.indexOf( "UninstallData" ) );

	   System.out.println( "Got the install path of:  " + usrDir + "." );


	   // On any other operating system the method does nothing beyond the printing above.
	   if( System.getProperty( "os.name" ).startsWith( "Linux" ) || System.getProperty( "os.name" ).startsWith( "SunOS" ) || System.getProperty( "os.name" ).startsWith( "Solaris" ) ){

			if ( rootDir.indexOf( ":" ) != -1 ) {
				// Keeps the text after the last ':' and drops its final character. Example:
				// "/opt/app/lax.jar:/opt/app/UninstallData/..." first gives
				// "/opt/app/lax.jar:/opt/app/", which becomes "/opt/app". With no ':' in rootDir,
				// the trailing character stays.
				rootDir = rootDir.substring( rootDir.lastIndexOf( ":" ) + 1, rootDir.length() - 1 );
         }
	    	System.out.println( "Got the root path of:  " + rootDir );

	    	// On SunOS or Solaris the agent is only stopped, and only when rootDir/iqlremote
	    	// exists. No startup files are deleted on this branch.
	    	if ( System.getProperty( "os.name" ).startsWith( "SunOS" ) || System.getProperty( "os.name" ).startsWith( "Solaris" ) ) {
	    		File agentFile = new File( rootDir + "/iqlremote" );
               if ( agentFile.exists() ){
					System.out.println( "\n***Found " + rootDir + "/iqlremote, running /etc/rc3.d/S99iqlremote stop" );
	    			run( "/etc/rc3.d/S99iqlremote stop" );
	    		}

	    	} else {
               File agentFile = new File( "/usr/local/bin/iqlremote" );
			   // The stop must run before the delete below, because the existence of this same
			   // file decides whether a stop is attempted.
			   if ( agentFile.exists() ){
				   // The link lies where the install made it: under rc.d on Red Hat, under init.d elsewhere.
				   run( new File( "/etc/redhat-release" ).exists() ? "/etc/rc.d/rc3.d/S99iqlremote stop" : "/etc/init.d/rc3.d/S99iqlremote stop" );
            }

            File linkFile = new File( "/usr/local/bin/iqlremote" );
				if ( linkFile.exists() ){
               if ( !linkFile.delete() ){
				      System.out.println( "Unable to delete file:  " + linkFile + "." );
               }
            }

            // redhat
				File rhReleaseFile = new File( "/etc/redhat-release" );
            // suse
            File suseReleaseFile = new File( "/etc/SuSE-release" );

				System.out.println( "Checking for Linux Uninstall." );

				// Any Linux without /etc/redhat-release takes the SuSE branch below.
				if( rhReleaseFile.exists() ){
					System.out.println( "Performing RH uninstall." );

					// Removes the runlevel 3 and 5 start links, the runlevel 6 kill link and the
					// init script, each only if it exists.
					linkFile = new File( "/etc/rc.d/rc3.d/S99iqlremote" );
					if ( linkFile.exists() ){
	               if ( !linkFile.delete() ){
					      System.out.println( "Unable to delete file:  " + linkFile + "." );
                  }
               }

					linkFile = new File( "/etc/rc.d/rc5.d/S99iqlremote" );
					if ( linkFile.exists() ){
                  if ( !linkFile.delete() ){
					      System.out.println( "Unable to delete file:  " + linkFile + "." );
                  }
               }

               linkFile = new File( "/etc/rc.d/rc6.d/K00iqlremote" );
					if ( linkFile.exists() ){
                  if ( !linkFile.delete() ){
					      System.out.println( "Unable to delete file:  " + linkFile + "." );
                  }
               }

               linkFile = new File( "/etc/init.d/iqlremote" );
					if ( linkFile.exists() ){
	               if ( !linkFile.delete() ){
					      System.out.println( "Unable to delete file:  " + linkFile + "." );
                  }
               }

            } else {
               System.out.println( "Performing SuSE uninstall." );

                // Removes /usr/sbin/iqlremote and the S99 start and K00 kill links for runlevels
                // 2, 3 and 5 under /etc/init.d.
                linkFile = new File( "/usr/sbin/iqlremote" );
                if ( linkFile.exists() ){
                   if ( !linkFile.delete() ){
                      System.out.println( "Unable to delete file:  " + linkFile + "." );
                   }
                }

                linkFile = new File( "/etc/init.d/rc2.d/S99iqlremote" );
                if ( linkFile.exists() ){
                   if ( !linkFile.delete() ){
                      System.out.println( "Unable to delete file:  " + linkFile + "." );
                   }
                }

                linkFile = new File( "/etc/init.d/rc2.d/K00iqlremote" );
                if ( linkFile.exists() ){
                   if ( !linkFile.delete() ){
                      System.out.println( "Unable to delete file:  " + linkFile + "." );
                   }
                }

                linkFile = new File( "/etc/init.d/rc3.d/S99iqlremote" );
                if ( linkFile.exists() ){
                   if ( !linkFile.delete() ){
                      System.out.println( "Unable to delete file:  " + linkFile + "." );
                   }
                }

                linkFile = new File( "/etc/init.d/rc3.d/K00iqlremote" );
                if ( linkFile.exists() ){
                   if ( !linkFile.delete() ){
                      System.out.println( "Unable to delete file:  " + linkFile + "." );
                   }
                }

                linkFile = new File( "/etc/init.d/rc5.d/S99iqlremote" );
                if ( linkFile.exists() ){
                   if ( !linkFile.delete() ){
                      System.out.println( "Unable to delete file:  " + linkFile + "." );
                   }
                }

                linkFile = new File( "/etc/init.d/rc5.d/K00iqlremote" );
                if ( linkFile.exists() ){
                   if ( !linkFile.delete() ){
                      System.out.println( "Unable to delete file:  " + linkFile + "." );
                   }
                }

            }
	    	}

	    }
	}


	/**
	* Get the status message that displays when the installation occurs.
	* @return The status message.
	*/
	public String getInstallStatusMessage() {
		return "adding custom uninstaller of the Service Agent...";
	}

	/**
	* Get the status message that displays when the installation is
	* uninstalled.
	* @return The status message.
	*/
	public String getUninstallStatusMessage() {
		return "removing the iSCSI Service Agent...";
	}

	/**
	 * Echoes the child's standard output until it closes, then waits for the exit code and prints
	 * it. Runtime.exec splits the string on whitespace without a shell, so
	 * "/etc/rc3.d/S99iqlremote stop" runs the script with the single argument stop. Every
	 * exception is printed and swallowed, so callers never learn the outcome.
	 */
	public static void run( String commandLineString ) {

   	Runtime rt = Runtime.getRuntime();
   	Process process = null;
   	int iExitCode = 0;

   	try {
   		process = rt.exec( commandLineString );

   		BufferedReader pOut = new BufferedReader( new InputStreamReader( process.getInputStream() ) );

   		String s = null;

   		try {
				while( ( s = pOut.readLine() ) != null ){
			    	System.out.println( s );
			 	}

			 	// waitFor comes after reading to end of stream, so the child cannot block on a
			 	// full output pipe while this thread waits.
			 	iExitCode = process.waitFor();

			 	System.out.println( "Spawn of process complete, commandline:  " + commandLineString + " and exit code:  " + iExitCode + "." );

			} catch( IOException ioe ) {
				System.out.println( "Got Exception:  " + ioe + "." );
		   } finally {
				pOut.close();
				process.getOutputStream().close();
				process.getErrorStream().close();
		   }

      } catch( Exception e ) {
        	System.out.println( e.toString() );
  		}
	}
}

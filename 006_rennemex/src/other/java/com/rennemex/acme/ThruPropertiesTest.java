/*
 * Rewrites an installer .lax properties file in place. The file is loaded into a ThruProperties
 * built from the system properties, the VM and classpath keys are overridden, and the result is
 * stored back to the same path. Any failure is logged as a warning rather than thrown.
 */
package com.rennemex.acme;

import com.rennemex.util.Trace;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

/**
 * This class is used to read right to/from an Info-Install .lax file
 * to allow the installer to preform several operations at run-time.
 */


public class ThruPropertiesTest
    extends Properties{


    private ThruProperties properties = null;


	public
	ThruPropertiesTest (
		String sLaxFilePath){
		try{
			properties = new ThruProperties (System.getProperties());
			try (BufferedInputStream in = new BufferedInputStream (new FileInputStream (sLaxFilePath))){
				properties.load (in);
			}
			// These values replace whatever the loaded file held for the same keys.
			properties.setProperty ("lax.nl.current.vm", "/jre/bin/java");
			properties.setProperty ("lax.nl.valid.vm.list", "JDK JRE MSJ MRJ");
			properties.setProperty ("lax.class.path", "rennemex.jar;lax.jar");
			try (FileOutputStream out = new FileOutputStream (sLaxFilePath)){
				properties.store (out, "Properties File");
			}
		}catch (Exception ex){
			Trace.warn ("Unable to modfy properties file:  " + sLaxFilePath + ", Exception:  " + ex.toString() + ".");
		}
	}


	public static void
	main (
		String args[]){
		if (args.length != 0){
			new ThruPropertiesTest (args[0]);
		}else{
			// With no argument, a fixed sample path is used instead.
			new ThruPropertiesTest ("c:\\sample.lax");
		}
	}
}

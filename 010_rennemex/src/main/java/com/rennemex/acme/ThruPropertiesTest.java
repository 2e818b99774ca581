/*
 * Loads a properties file into a ThruProperties built from the system properties. It then sets
 * three entries whose keys and values come from HBAConstants and writes the result back over the
 * same file. Any failure is only logged through Trace.warn.
 */
package com.rennemex.acme;

import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.util.Trace;

public class ThruPropertiesTest extends java.util.Properties {
    private com.rennemex.acme.ThruProperties p = null;

    public ThruPropertiesTest( String file) {

    		try {
    		p = new com.rennemex.acme.ThruProperties(System.getProperties());
    		try (java.io.InputStream in = new java.io.BufferedInputStream(new java.io.FileInputStream(file))) {
    			p.load(in);
    		}
    		p.setProperty(HBAConstants.getString("lax_nl_current_vm"),HBAConstants.getString("_jre_bin_java"));
    		p.setProperty(HBAConstants.getString("lax_nl_valid_vm_list"),HBAConstants.getString("JDK_JRE_MSJ_MRJ"));
    		p.setProperty(HBAConstants.getString("lax_class_path"),HBAConstants.getString("rennemex_jar_lax_jar"));
    		// The input stream is already closed here, and FileOutputStream truncates the file
    		// before store writes the entries.
    		try (java.io.OutputStream out = new java.io.FileOutputStream(file)) {
    			p.store(out,HBAConstants.getString("Properties_File"));
    		}

      } catch ( Exception ex ) {
			Trace.warn( "Unable to modfy properties file:  " + file + ", Exception:  " + ex.toString() + "." );
      }

   }

	public static void main( String args[] ) {

		// Only the first argument is used as the file path; with no arguments the path comes from
		// HBAConstants.
		if ( args.length != 0 ) {
			new ThruPropertiesTest( args[0] );
		}  else {
			new ThruPropertiesTest( HBAConstants.getString("crick_lax") );
		}
 	}

}

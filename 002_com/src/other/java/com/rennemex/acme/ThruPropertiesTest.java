package com.rennemex.acme;

import com.rennemex.util.Trace;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

/**
 * This is only for testing the changes to the Lax properties to make Lax
 * pass the class path.
 */
public class ThruPropertiesTest extends Properties {
    private ThruProperties properties = null;
    
    /**
     * Constructor for creating the test object.
     * @param file name of the properties to read in.
     */
    public ThruPropertiesTest(String file) {
        try {
            // The three lax entries below are overwritten whatever the file held.
            properties = new ThruProperties(System.getProperties());
            
            try (BufferedInputStream in = new BufferedInputStream(new FileInputStream(file))) {
                properties.load(in);
            }
            
            properties.setProperty("lax.nl.current.vm", "/jre/bin/java");
            properties.setProperty("lax.nl.valid.vm.list", "JDK JRE MSJ MRJ");
            // The class path uses ';' as its separator.
            properties.setProperty("lax.class.path", "rennemex.jar;lax.jar");
            
            try (FileOutputStream out = new FileOutputStream(file)) {
                properties.store(out, "Properties File");
            }
        } catch (Exception ex) {
            // Failures are logged as warnings and not rethrown, so main ends normally.
            Trace.warn("Unable to modfy properties file:  " + file + ", Exception:  " + ex.toString() + ".");
        }
    }
        
    /**
     * Entry point into the test object.
     * @param args Should be the properties file name to modify.
     */
    public static void main(String[] args) {
        ThruPropertiesTest thruPropertiesTest = null;
        
        // Only the first argument is used; without one, a fixed Windows-style path is modified.
        if (args.length != 0) {
            thruPropertiesTest = new ThruPropertiesTest(args[0]);
        } else {
            // Here's a default name so that devl is not cumberson.
            thruPropertiesTest = new ThruPropertiesTest("c:\\sample.lax");
        }
    }
}

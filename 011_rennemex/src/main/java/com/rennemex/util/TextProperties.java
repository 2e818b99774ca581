package com.rennemex.util;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;

/**
 * Writes name=value lines itself instead of using store(): keys and values are written without
 * escaping, and default properties are not included.
 */
public class TextProperties extends java.util.Properties {

	/**
	 * Default constructor.
	 */
	public TextProperties() {
		Trace.traceAt(Trace.LEVEL_MEM,
			"In TextProperties.");
		Trace.traceAt(Trace.LEVEL_MEM,
			"Out TextProperties.");
	}

	/**
	 * Instantiates a new TextProperties object using the
	 * given default Properties object.
	 * @param prop The default Properties object.
	 */
	public TextProperties(Properties prop) {
		super(prop);
		Trace.traceAt(Trace.LEVEL_MEM,
			"In TextProperties.");
		Trace.traceAt(Trace.LEVEL_MEM,
			"Out TextProperties.");
	}

	/**
	 * Saves the Properties object to the designated file stream.
	 * @param out The file stream to write to.
	 * @param sHeader The header to place at the top of the file
	 */
	public synchronized void save(FileOutputStream out, String sHeader)
			throws IOException {
		Trace.traceAt(Trace.LEVEL_LOW,
			"In TextProperties.save");

		Utilities utils = new Utilities();
		String sLineSep = utils.getProperty("line.separator");
		// Output the header and date/time. These are "comments".
		out.write(("#".concat(String.valueOf(sHeader))).getBytes());
		out.write(sLineSep.getBytes());
		out.write(("#".concat((new Date()).toString())).getBytes());
		out.write(sLineSep.getBytes());
		// We want an enumeration of the hashtable's values (i.e.: the property values)
		Enumeration valueEnumeration = elements();
		// Here we want the enumeration of the property names (i.e.: the hashtable's keys).
		Enumeration keyEnumeration = keys();
		// For each property value, retrieve the associated property name
		// and write out the "name=value" pair.
		while (valueEnumeration.hasMoreElements() && keyEnumeration.hasMoreElements()) {
			String sKeyword = (String)keyEnumeration.nextElement();
			String sValue = (String)valueEnumeration.nextElement();
			// A non-String key or value fails the casts above with ClassCastException. getBytes
			// uses the platform default charset.
			byte[] bWrite = (sKeyword.concat("=").concat(sValue).concat(sLineSep)).getBytes();
			out.write(bWrite);
		}
		Trace.traceAt(Trace.LEVEL_LOW,
			"Out TextProperties.save");
	}

	/**
	 * Standard finalize() method to aid the GC
	 */
	protected void finalize() throws Throwable {
		// trace
		Trace.traceAt(Trace.LEVEL_MEM,
			"In TextProperties.finalize()");
		// call super
		super.finalize();
		// trace
		Trace.traceAt(Trace.LEVEL_MEM,
			"Out TextProperties.finalize()");
	}

}

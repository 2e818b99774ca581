/*
 * Opens a URL in a browser on the Mac platform by running AppleScript through the Cocoa-Java
 * bridge, whose classes are loaded by reflection from /System/Library/Java/. open puts the URL
 * into LAUNCHCODE, executes the script, and returns true only when the error dictionary filled by
 * execute stays empty.
 */
package com.rennemex.util;

import java.io.File;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.net.URLClassLoader;
import java.text.MessageFormat;

public class OSXBrowserLauncher {
	final static private String LAUNCHCODE=
		"tell application \"Safari\" \n"+
		"activate\n"+
		"if name of window 1 is \"Switch Management Help\" then\n"+
		"set URL of document 1 to \"{0}\"\n"+
		"else\n"+
		"open location \"{0}\"\n"+
		"end\n"+
		"end tell\n";
	final private static Class[] strArgsClass={String.class};
	private static ClassLoader classLoader;
	
	private OSXBrowserLauncher() {
	}
	public static boolean open(String url) {
		try {
			// The loader is built once and kept in a static field, and the shared application is
			// started only on that first call, before any script runs.
			if (classLoader==null) {
				classLoader=new URLClassLoader(
					new URL[]{new File("/System/Library/Java/").toURL()},
					"".getClass().getClassLoader());
				Class.forName("com.apple.cocoa.application.NSApplication",true,classLoader).getMethod(
				"sharedApplication",null).invoke(
				null,null);
			}
			Class  peeperAarsClass =Class.forName("com.apple.cocoa.foundation.NSAppleScript",
					true,classLoader);
			Constructor nsAppleScriptStringCtor=peeperAarsClass.getConstructor(strArgsClass);
			// MessageFormat fills both {0} placeholders with the same URL.
			String peeperAarsCode=new MessageFormat(LAUNCHCODE).format(
				new Object[]{url});
			Object peeperAars=nsAppleScriptStringCtor.newInstance(peeperAarsCode);
			Class nsErrorClass=Class.forName("com.apple.cocoa.foundation.NSMutableDictionary", 
					true,classLoader);
			Object nsError=nsErrorClass.newInstance();
			peeperAarsClass.getMethod("execute",nsErrorClass).invoke(peeperAars, nsError); 
			return ((Integer) nsErrorClass.getMethod("count",null).invoke(nsError,null)).intValue()==0;
		}
		catch (Exception e) {
			// Any reflection or script failure ends here, and open returns false.
			e.printStackTrace();
		} 
		return false;
	}
}

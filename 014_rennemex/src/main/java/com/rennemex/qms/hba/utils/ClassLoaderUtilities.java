package com.rennemex.qms.hba.utils;

/**
 * // class to return the class loader // this is more complex to get right than
 * it seems to be, especially if we try to // run inside webstart
 */

public class ClassLoaderUtilities {

	static ClassLoaderUtilities INSTANCE = null;
	static ClassLoader			loader   = null;

	private ClassLoaderUtilities() {

		/*
		 * Use the context ClassLoader of the current thread
		 */
		loader = Thread.currentThread().getContextClassLoader();

	}

	/**
	 * returns the current class loader
	 * 
	 * @return periodically, this might be null
	 */
	public ClassLoader getLoader() {
		return (loader);
	}

	/**
	 * // method to determine if we are running under webstart // we may have
	 * failed to get the appropriate class loader // this is an attempted
	 * workaround // *** called staticly only
	 * 
	 * @return true / false depending
	 */
	public static boolean checkWebstartPlatform() {

		boolean bWebStart = false;

		String supportedWebStartString = (loader != null) ? loader.toString() : null;

		Trace.warn("Got webstart parameter:  "+supportedWebStartString +".");
		
		if ((supportedWebStartString != null) && (supportedWebStartString.indexOf("com.sun.jnlp") != -1)) {
			bWebStart = true;
		}
		return bWebStart;
	}

	/**
	 * return an instance of the current class loader
	 * 
	 * @return current
	 */
	static public ClassLoaderUtilities instance() {
		if (INSTANCE == null) {
			try {
				INSTANCE = new ClassLoaderUtilities();
			} catch (InternalError er) {
				System.out.print("Error:  got Internal Error when loading ClassLoaderUtilities.");
			}
		}

		return INSTANCE;

	}

}

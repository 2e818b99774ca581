package com.rennemex;

import com.rennemex.util.Trace;

/**
 * Lazily created singleton. The constructor copies the creating thread's context class loader into
 * the static loader field, and everything else here reads that field.
 */
public class ClassLoaderUtilities
{
    static ClassLoaderUtilities INSTANCE=null;
    static ClassLoader loader=null;

    /**
     * Constructor is hidden
     */
    private ClassLoaderUtilities()
    {
        loader = Thread.currentThread().getContextClassLoader();
    }

    public ClassLoader getLoader() {
        return loader;
    }

    public static boolean checkWebstartPlatform() {

        boolean bWebStart = false;

        // loader is set only by the constructor; before instance() has run it is null, which
        // counts as no webstart. Detection is a plain substring match on the loader's toString text.
        String supportedWebStartString = (loader != null) ? loader.toString() : null;

        Trace.warn("Got webstart parameter:  " + supportedWebStartString + ".");

        if (supportedWebStartString != null && supportedWebStartString.indexOf("com.sun.jnlp") != -1) {

            bWebStart = true;
        }

        return bWebStart;
    }

    /**
     * Instance method to provide access (and load) to the ClassLoaderUtilities
     * @return
     *     ClassLoaderUtilities
     */
    public static ClassLoaderUtilities instance() {
        if (INSTANCE == null) {
            try {
                INSTANCE = new ClassLoaderUtilities();
            }
            catch (InternalError er) {

                System.out.print("Error:  got Internal Error when loading ClassLoaderUtilities.");
            }
        }
        return INSTANCE;
    }
}

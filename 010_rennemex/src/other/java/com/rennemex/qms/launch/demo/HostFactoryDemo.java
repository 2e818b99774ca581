/*
 * Creates demo Host objects and starts their communication threads. createHostDemo takes a host
 * name; for the local host name on matching Windows or Linux platforms it hands off to
 * createLocalHost. Otherwise it swaps the local name for the machine's own short host name, builds
 * a HostDemo, starts the thread returned by getCOM() and posts one Com request to it.
 * createLocalHost does the same for the local host using the two-argument HostDemo constructor.
 * Both return null instead of throwing when any exception occurs.
 */
package com.rennemex.qms.launch.demo;

import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.HostDemo;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComThread;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.net.InetAddress;
import java.util.StringTokenizer;

public class HostFactoryDemo {
    /**
     * Returns a started demo host or null. hostNameString must not be null: the first call on it
     * would throw, and the catch below turns that into a null result.
     */
    public static Host createHostDemo(String hostNameString) {

        RPCThreadDemo rpcThread = null;
        Com comRequest = null;
        Host host = null;

        try {
            InetAddress hostSpecified = null;

            Trace.warn("The DemoHost name is:  " + hostNameString + ".");
            // Only a name equal, ignoring case, to HBAConstants' "localhost" string takes this
            // branch. Any other name goes straight to building a HostDemo with the name unchanged.
            if(hostNameString.equalsIgnoreCase( HBAConstants.getString( "localhost" ) )) {

                Trace.warn("The OS name is:  " + System.getProperty(
                                                                "os.name" ) +
                                                                ".");
                Trace.warn("The OS arch is:  " + System.getProperty(
                                                                "os.arch" ) +
                                                                ".");
                // The OS name and architecture come from system properties whose keys HBAConstants
                // supplies. A Windows name, or a Linux name with an architecture starting with the
                // i386_Name constant, leads toward createLocalHost; any other platform skips to
                // the host name lookup below.
                if (System.getProperty( HBAConstants.getString( "os_name" ) ).startsWith( HBAConstants.getString( "Windows_Name" ) ) ||
                            (System.getProperty( HBAConstants.getString( "os_name" ) ).startsWith( HBAConstants.getString( "Linux_Name" ) ) &&
                             System.getProperty( HBAConstants.getString( "os_arch" ) ).startsWith( HBAConstants.getString( "i386_Name" ) ))) {
                        boolean bx86_64 = false;
                        if (System.getProperty( HBAConstants.getString( "os_name" ) ).startsWith( HBAConstants.getString( "Linux_Name" ) )) {
                            // On Linux the machine type is read from "uname -m", and any output
                            // line containing "x86_64" keeps the host off the local path. A null
                            // result from runOutput leaves bx86_64 false, so createLocalHost is
                            // used.
                            String[] output = Utilities.runOutput("uname -m");
                            if (output != null) {  //not perfect, but it works for most errors
                                for (int i=0; i < output.length; i++) {
                                    if (output[i] != null && output[i].indexOf("x86_64") != -1) {
                                        bx86_64 = true;
                                        break;
                                    }
                                }
                            }
                        } else if (System.getProperty( HBAConstants.getString( "os_name" ) ).startsWith( HBAConstants.getString( "Windows_Name" ) ) ) {
                            bx86_64 = false;
                        }

                        // Returns the createLocalHost result directly, null included, and skips
                        // the rest of this method.
                        if (!bx86_64)
                            return createLocalHost();
                }

                String fullHostNameString = null;
                try {
                    // The local name is replaced by the machine's own host name. If that lookup
                    // fails, the constant itself is used, so the tokenizing below still has input.
                    fullHostNameString = InetAddress.getLocalHost().getHostName();
                } catch (Exception ex) {
                    Trace.warn("Unable to resolve localhost, cable disconnected...");
                    fullHostNameString = HBAConstants.getString("localhost");
                }


                // If successful, get the hostname from the string.
                String delims = HBAConstants.getString( "tab_delims" );
                // Only the first token before any of the tab_delims characters is kept,
                // lowercased.
                StringTokenizer tokenizer = new StringTokenizer(
                                            fullHostNameString,
                                            delims);
                if (tokenizer.hasMoreTokens()) {
                    // Get first token (hostname) and prevent non-alpha 1st.
                    String newHostNameString = tokenizer.nextToken(
                                                               delims).
                                                               toLowerCase();

                    // If not a hostname, pass-back the IP address instead.
                    try {
                        // The integer parse is only a test. A token such as "10" parses, so
                        // hostNameString keeps its previous value, while "Build01" fails to parse
                        // and "build01" becomes the new name.
                        Integer onIntegerRequest = new Integer(
                                                                       newHostNameString);
                        // Yes, is integer, so hostname not found.
                    } catch (Exception ex) {
                        // Not an integer, so hostname is valid!
                        hostNameString = newHostNameString;
                    }
                }

                // Level 500 trace of the name now in use; it is still the original if the lookup
                // gave no token or a numeric one.
                Trace.traceAt(500,
                              "Change localhost to:  " + hostNameString +
                              ".");
            }

            if (hostSpecified != null) {
                if (hostNameString.equalsIgnoreCase(hostSpecified.getHostAddress())) {
                    Trace.traceAt(500,
                                  "Host IP specified trying to resolve hostname!");

                    // If successful, get the hostname from the string.
                    String fullHostNameString = hostSpecified.getHostName();

                    String delims = HBAConstants.getString( "tab_delims" );
                    StringTokenizer tokenizer = new StringTokenizer(
                                                fullHostNameString,
                                                delims);
                    if (tokenizer.hasMoreTokens()) {
                        // Get first token (hostname) and prevent non-alpha 1st.
                        String newHostNameString = tokenizer.nextToken(
                                                                   delims).
                                                                   toLowerCase();

                        // If not a hostname, pass-back the IP address instead.
                        try {
                            Integer onIntegerRequest = new Integer(
                                                                           newHostNameString);
                            // Yes, is integer, so hostname not found.
                        } catch (Exception ex) {
                            // Not an integer, so hostname is valid!
                            hostNameString = newHostNameString;
                        }
                    }

                    Trace.traceAt(500,
                                  "Got hostname:  " + hostNameString + "!");
                }

                // Instantiate a host object with the given hostname!
                host = new HostDemo(hostNameString);

                rpcThread = (RPCThreadDemo) host.getCOM();
                if (rpcThread == null) {
                    return null;
                }

                Trace.warn("Starting RPCThreadDemo for new DemoHost:  " +
                                           host.getHostName() + ".");
                rpcThread.start();

                comRequest = new Com(host,
                                 6,
                                 2,
                                 host);
                // Post a GetAdapters request to the host's thread.
                rpcThread.postRequest(comRequest);

                Trace.warn("Posted GetAdapters request for new DemoHost:  " +
                                           host.getHostName() + ".");

                rpcThread = null;
                return host;

            }

            if (hostSpecified != null) {
                return null;
            }

            // Instantiate a host object with the given hostname!
            host = new HostDemo(hostNameString);

            // The cast expects getCOM() to return an RPCThreadDemo for a HostDemo built this way;
            // any other type throws ClassCastException, which the catch below turns into null. A
            // null thread also gives null, and the host is not returned.
            rpcThread = (RPCThreadDemo) host.getCOM();
            if (rpcThread == null) {
                return null;
            }

            Trace.warn("Starting RPCThreadDemo for new DemoHost:  " +
                                       host.getHostName() + ".");
            // The thread is started here, before any request is queued with it.
            rpcThread.start();


            // Com is built with the host as both its first and last argument and the fixed values
            // 6 and 2, the same request createLocalHost posts.
            comRequest = new Com(host,
                                 6,
                                 2,
                                 host);
            // Post a GetAdapters request to the host's thread.
            rpcThread.postRequest(comRequest);

            Trace.warn("Posted GetAdapters request for new DemoHost:  " +
                                       host.getHostName() + ".");

            rpcThread = null;
            return host;

        } catch (Exception ex) {
            // Any exception from lookup, parsing, host construction or thread start ends here. It
            // is logged with a stack trace and the method returns null, so callers must check for
            // null.
            Trace.warn("Unable to get the hostname from the IP address! (HostFactoryDemo)");
            Trace.warn("Exception:  " + ex.toString() + ".");
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Builds the demo host for this machine. It starts from HBAConstants' "localhost" string,
     * resolves it with InetAddress.getByName and replaces it with the machine's short host name.
     * It then creates a HostDemo with the extra true argument, starts that host's getCOM() thread
     * and sends it one request. Returns null on any exception or when getCOM() yields null.
     */
    public static Host createLocalHost() {
        String hostNameString = HBAConstants.getString( "localhost" );
        ComThread comThread = null;
        Com comRequest = null;
        Host host = null;

        try {
            // Resolving the constant first means a name that cannot be resolved throws
            // UnknownHostException, and the method returns null from the catch.
            InetAddress hostSpecified =
                    InetAddress.getByName(hostNameString);

            // hostNameString still holds the constant at this point, so this branch is always
            // taken.
            if (hostNameString.equalsIgnoreCase( HBAConstants.getString( "localhost" ) )){

                String fullHostNameString = null;
                try {
                    // Same fallback as createHostDemo: a failed lookup keeps the constant, so
                    // tokenizing still has input.
                    fullHostNameString = InetAddress.getLocalHost().getHostName();
                } catch (Exception ex) {
                    Trace.warn("Unable to resolve localhost, cable disconnected...");
                    fullHostNameString = HBAConstants.getString("localhost");
                }

                // If successful, get the hostname from the string.
                String delims = HBAConstants.getString( "tab_delims" );
                StringTokenizer tokenizer = new StringTokenizer(
                                            fullHostNameString,
                                            delims);
                if (tokenizer.hasMoreTokens()) {
                    // Get first token (hostname) and prevent non-alpha 1st.
                    String newHostNameString = tokenizer.nextToken(
                                                               delims).
                                                               toLowerCase();

                    // If not a hostname, pass-back the IP address instead.
                    try {
                        // As in createHostDemo, a numeric first token is rejected and the name
                        // stays as it was; a non-numeric one, lowercased, becomes the host name.
                        Integer onIntegerRequest = new Integer(
                                                                       newHostNameString);
                        // Yes, is integer, so hostname not found.
                    } catch (Exception ex) {
                        // Not an integer, so hostname is valid!
                        hostNameString = newHostNameString;
                    }
                }

                Trace.traceAt(500,
                              "Change localhost to:  " + hostNameString +
                              ".");
            }

            if (hostSpecified == null) {
                return null;
            } else if(hostNameString.equalsIgnoreCase(hostSpecified.getHostAddress())) {
                    Trace.traceAt(500,
                                  "Host IP specified trying to resolve hostname!");

                    // If successful, get the hostname from the string.
                    String fullHostNameString = hostSpecified.getHostName();

                    String delims = HBAConstants.getString( "tab_delims" );
                    StringTokenizer tokenizer = new StringTokenizer(
                                                fullHostNameString,
                                                delims);
                    if (tokenizer.hasMoreTokens()) {
                        // Get first token (hostname) and prevent non-alpha 1st.
                        String newHostNameString = tokenizer.nextToken(
                                                                   delims).
                                                                   toLowerCase();

                        // If not a hostname, pass-back the IP address instead.
                        try {
                            Integer onIntegerRequest = new Integer(
                                                                           newHostNameString);
                            // Yes, is integer, so hostname not found.
                        } catch (Exception ex) {
                            // Not an integer, so hostname is valid!
                            hostNameString = newHostNameString;
                        }
                    }

                    Trace.traceAt(500,
                                  "Got Demo host name:  " + hostNameString + "!");
            }

            // Instantiate a host object with the given hostname!
            host = new HostDemo(hostNameString, true);

            // Unlike createHostDemo, no cast is made: whatever ComThread getCOM() returns for this
            // HostDemo is started and used, and a null one makes the method return null.
            comThread = host.getCOM();
            if (comThread == null) {
                return null;
            }

            Trace.warn("Starting JNIThreadDemo for new DemoHost:  " +
                                       host.getHostName() + ".");
            comThread.start();


            // Same request shape as in createHostDemo: the host as first and last argument, with
            // the values 6 and 2.
            comRequest = new Com(host,
                                 6,
                                 2,
                                 host);
            // Post a GetAdapters request to the host's thread.
            comThread.postRequest(comRequest);

            Trace.warn("Posted GetAdapters request for new DemoHost:  " +
                                       host.getHostName() + ".");

            comThread = null;
            return host;

        } catch (Exception ex) {
            // Failures in name resolution, host construction or thread start all come here. They
            // are logged with a stack trace and null is returned.
            Trace.warn("Unable to get the hostname from the IP address! (HostFactoryDemo)");
            Trace.warn("Exception:  " + ex.toString() + ".");
            ex.printStackTrace();
            return null;
        }
    }

}

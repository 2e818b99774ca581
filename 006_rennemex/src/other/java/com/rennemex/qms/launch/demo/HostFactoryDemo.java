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
     * This method starts the calls that will get the Demo Host level information for a specific host.
     *  Special processing for local host, that is if the DemoHost we are checking is the local host.
     *  On Windows and 32-bit Linux the local host is handled by createLocalHost().
     *
     * @param hostNameString <code>String<code> The host name.
     * @return <code>Host</code> holding Host level information, or null on failure.
     */
    public static Host createHostDemo(String hostNameString) {
        RPCThreadDemo rpcThread = null;
        Com com = null;
        Host host = null;


        try {
            InetAddress hostSpecified = null;
            Trace.warn("The DemoHost name is:  " + hostNameString + ".");
            // A null name throws here, and the outer catch then returns null.
            if (hostNameString.equalsIgnoreCase(HBAConstants.getString("localhost"))) {
                //You are localhost

                String osName = System.getProperty("os.name");
                String osArch = System.getProperty("os.arch");
                if (osName != null && osArch != null) {
                    Trace.warn("The OS name is:  " + osName + ".");
                    Trace.warn("The OS arch is:  " + osArch + ".");

                    // Windows, or Linux reporting an i386 arch, takes the local path unless uname
                    // shows x86_64. On Windows bx86_64 stays false, so Windows always goes to
                    // createLocalHost.
                    if (osName.startsWith(HBAConstants.getString("Windows_Name")) ||   // Windows named Windows
                            (osName.startsWith(HBAConstants.getString("Linux_Name")) &&   // Linux named Linux
                            osArch.startsWith(HBAConstants.getString("i386_Name")))) {    // i386

                        boolean bx86_64 = false;
                        if (osName.startsWith(HBAConstants.getString("Linux_Name"))) {
                            // Now check if is Linux 32-bit or 64-bit
                            String[] output = Utilities.runOutput("uname -m");
                            // Sample output: x86_64
                            if (output != null) {
                                for (int i = 0; i < output.length; i++) {
                                    if (output[i] != null && output[i].indexOf("x86_64") != -1) {
                                        bx86_64 = true;
                                        break;
                                    }
                                } // end for
                            } // end output
                        }

                        // Returns directly, so the RPC thread setup below is skipped for this
                        // host.
                        if (!bx86_64) {
                            // Call the specialized code for the local host
                            return createLocalHost();
                        }

                    }
                } // end os.name and os.arch
                // Other platforms and 64-bit Linux reach here and replace the localhost name with
                // the machine's own host name.
                String fullHostNameString = null;
                try {
                    fullHostNameString = InetAddress.getLocalHost().getHostName();
                } catch (Exception ex) {
                    // getting localhost is an issue, usually a cable disconnect
                    Trace.warn("Unable to resolve localhost, cable disconnected...");
                    // set the hostname string to "localhost"
                    fullHostNameString = HBAConstants.getString("localhost");
                }

                String  newHostNameString = "";
                //get localhost name
                StringTokenizer tokenizer = new StringTokenizer(fullHostNameString, HBAConstants.getString("tab_delims"));
                // Only the first token is kept, lowercased; for example "Server1" becomes
                // "server1". If the token parses as an integer, the name stays as it was passed
                // in.
                if (tokenizer.hasMoreTokens()) {
                    newHostNameString = (tokenizer.nextToken(HBAConstants.getString("tab_delims"))).toLowerCase();
                    try {
                        // a numeric first token is not taken as the host name
                        new Integer(newHostNameString);
                    } catch (Exception num_ex) {
                        // localhost name now in known host name form
                        hostNameString = newHostNameString;
                    }
                }
                Trace.traceAt(500, "Change localhost to:  " + hostNameString + ".");
            }


            if (hostSpecified != null) {
                if (hostNameString.equalsIgnoreCase(hostSpecified.getHostAddress())) {
                    // This is a new host entry, trying to resolve to a hostname
                    Trace.traceAt(500, "Host IP specified trying to resolve hostname!");
                    String fullHostNameString = hostSpecified.getHostName();
                    String  newHostNameString = "";
                    //get host name
                    StringTokenizer tokenizer = new StringTokenizer(fullHostNameString, HBAConstants.getString("tab_delims"));
                    // Same first-token rule as for localhost: the token is lowercased, and a
                    // numeric token leaves the name unchanged.
                    if (tokenizer.hasMoreTokens()) {
                        newHostNameString = (tokenizer.nextToken(HBAConstants.getString("tab_delims"))).toLowerCase();
                        try {
                            // a numeric first token is not taken as the host name
                            new Integer(newHostNameString);
                        } catch (Exception num_ex) {
                            // host name now in known host name form
                            hostNameString = newHostNameString;
                        }
                    }
                    Trace.traceAt(500, "Got hostname:  " + hostNameString + "!");
                }
                host = new HostDemo(hostNameString);
                // getCOM must return an RPCThreadDemo. Any other type throws ClassCastException,
                // and the method returns null.
                rpcThread = (RPCThreadDemo) host.getCOM();
                if(rpcThread == null) {
                    return null;
                }

            } else {
                if (hostSpecified != null) {
                    return null;
                }
                host = new HostDemo(hostNameString);
                rpcThread = (RPCThreadDemo) host.getCOM();
                if(rpcThread == null) {
                    return null;
                }

            }

            Trace.warn("Starting RPCThreadDemo for new DemoHost:  " + host.getHostName() + ".");
            // The thread is started before the request is posted to it. The posted request is
            // logged as GetAdapters.
            rpcThread.start();
            com = new Com(host, 6, 2, host);
            rpcThread.postRequest(com);
            Trace.warn("Posted GetAdapters request for new DemoHost:  " + host.getHostName() + ".");
            // This drops only the local reference. A started thread is not stopped by this.
            rpcThread = null;


        } catch (Exception ex) {
            // Any exception ends here, including a failed lookup or cast, and the caller gets null
            // instead of the host. This holds even if the thread was already started.
            Trace.warn("Unable to get the hostname from the IP address! (HostFactoryDemo)");
            Trace.warn("Exception:  " + ex.toString() + ".");
            ex.printStackTrace();
            return null;
        }
        return host;
    }

    /**
     * This method starts the calls that will get the Demo Host level information for the local host.
     *
     * @return <code>Host</code> holding Host level information, or null on failure.
     */
    public static Host createLocalHost() {
        String hostNameString = HBAConstants.getString("localhost");

        ComThread comThread = null;
        Com com = null;
        Host host = null;


        // If the localhost name cannot be resolved, getByName throws and the catch returns null.
        try {
            // Resolve the localhost name
            InetAddress hostSpecified = InetAddress.getByName(hostNameString);

            // Always true, because hostNameString still holds the localhost constant at this
            // point.
            if (hostNameString.equalsIgnoreCase(HBAConstants.getString("localhost"))) {
                //You are localhost
                String fullHostNameString = null;
                try {
                    fullHostNameString = InetAddress.getLocalHost().getHostName();
                } catch (Exception ex) {
                    // getting localhost is an issue, usually a cable disconnect
                    Trace.warn("Unable to resolve localhost, cable disconnected...");
                    // set the hostname string to "localhost"
                    fullHostNameString = HBAConstants.getString("localhost");
                }

                String  newHostNameString = "";
                //get localhost name
                StringTokenizer tokenizer = new StringTokenizer(fullHostNameString, HBAConstants.getString("tab_delims"));
                // Same first-token rule as createHostDemo: the token is lowercased, and a numeric
                // token leaves the name unchanged.
                if (tokenizer.hasMoreTokens()) {
                    newHostNameString = (tokenizer.nextToken(HBAConstants.getString("tab_delims"))).toLowerCase();
                    try {
                        // a numeric first token is not taken as the host name
                        new Integer(newHostNameString);
                    } catch (Exception num_ex) {
                        // localhost name now in known host name form
                        hostNameString = newHostNameString;
                    }
                }
                Trace.traceAt(500, "Change localhost to:  " + hostNameString + ".");
            }


            if (hostSpecified != null) {
                // Taken only when the new name equals the text of the address resolved at the
                // start. A reverse lookup then supplies the name.
                if (hostNameString.equalsIgnoreCase(hostSpecified.getHostAddress())) {
                    // This is a new host entry, trying to resolve to a hostname
                    Trace.traceAt(500, "Host IP specified trying to resolve hostname!");
                    String fullHostNameString = hostSpecified.getHostName();
                    String  newHostNameString = "";
                    //get host name
                    StringTokenizer tokenizer = new StringTokenizer(fullHostNameString, HBAConstants.getString("tab_delims"));
                    if (tokenizer.hasMoreTokens()) {
                        newHostNameString = (tokenizer.nextToken(HBAConstants.getString("tab_delims"))).toLowerCase();
                        try {
                            // a numeric first token is not taken as the host name
                            new Integer(newHostNameString);
                        } catch (Exception num_ex) {
                            // host name now in known host name form
                            hostNameString = newHostNameString;
                        }
                    }
                    Trace.traceAt(500, "Got Demo host name:  " + hostNameString + "!");
                }
                // Unlike createHostDemo, this passes true and keeps the thread as a plain
                // ComThread, with no RPCThreadDemo cast.
                host = new HostDemo(hostNameString, true);
                comThread = host.getCOM();
                if(comThread == null) {
                    return null;
                }

            } else {
                return null;
            }

            // Same order as createHostDemo: start the thread first, then post the request.
            Trace.warn("Starting JNIThreadDemo for new DemoHost:  " + host.getHostName() + ".");
            comThread.start();
            com = new Com(host, 6, 2, host);
            comThread.postRequest(com);
            Trace.warn("Posted GetAdapters request for new DemoHost:  " + host.getHostName() + ".");
            comThread = null;


        } catch (Exception ex) {
            Trace.warn("Unable to get the hostname from the IP address! (HostFactoryDemo)");
            Trace.warn("Exception:  " + ex.toString() + ".");
            ex.printStackTrace();
            return null;
        }
        return host;
    }
}

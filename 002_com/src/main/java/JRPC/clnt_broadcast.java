/*
 * Sends one RPC call as a UDP broadcast or multicast and waits for every send to end, passing
 * replies to a BroadcastHandler. Each broadcast first reloads static switches from a qrpc.cfg
 * properties file, then runs an ONC RPC pass, a qrpc pass or both. Each pass starts one
 * LaunchBroadcast thread per target address and port and adds it to a shared list. The calling
 * method then polls those threads in list order and turns the first failure it finds into an
 * RPCError. The switches are static, so every instance and thread shares the values from the most
 * recent load.
 */
package JRPC;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Properties;

public class clnt_broadcast {
  static final String moduleName = "clnt_broadcast";
  static final String moduleVersion = "1.5";
  static final String copyright = "Copyright NC Laboratories Inc., 1999";

  /**
   * Static and shared by all instances, unlike the per-instance debug flag below; the shown code
   * only reads it through getBroadcastEZMode.
   */
  static boolean broadcastEZMode = false;
  boolean       broadcastDebugMode = false;

  /**
   * Defaults that hold until a config file is loaded; QRPC_BROADCAST_TO_V4 sets this one, and the
   * V6 key sets the next one.
   */
  static boolean m_IPv4BroadcastOn = true;
  static boolean m_Ipv6BroadcastOn = false;
  /**
   * These two are the inverse of the *_FIRST_ONLY keys: true means one send per suitable interface
   * rather than one send in total.
   */
  static boolean m_MultiNetBroadcastOn = false;
  static boolean m_MultiNetMulticastOn = false;
  /**
   * Picks which passes broadcast() runs; both can be on, so one call may go out in both forms.
   */
  static boolean m_BroadcastToONCRPC = true;
  static boolean m_BroadcastToqrpc   = false;

  public clnt_broadcast()
      {
      }

  public boolean getBroadcastDebugMode() {
    return broadcastDebugMode;
  }

  public void setBroadcastDebugMode(boolean mode) {
      // turn on internal logging for broadcast requests
      broadcastDebugMode = mode;
  }

  /**
   * Reads qrpc.cfg from the working directory, then from the user.dir directory, and sets the six
   * static switches. If neither file exists it returns early, so the switches keep their defaults
   * or the values from an earlier load.
   */
  private static void getBroadcastConfig()
      {
          Properties   configFileProps = new Properties();
          String userDir = System.getProperty("user.dir");

          BufferedInputStream bis = null;

          try {
              bis = new BufferedInputStream(new FileInputStream("qrpc.cfg"));
          } catch(FileNotFoundException exc) {
              // if file not found in cwd, then try user.dir directory
              String finalFileName = userDir+File.separator+"qrpc.cfg";
              try {
                  bis = new BufferedInputStream(new FileInputStream(finalFileName));
              } catch (FileNotFoundException exc1) {
                  // No file at either path means no changes; this is not an error.
                  return;
              }
          }

          try {
              // Each key counts as on only when its trimmed value is exactly "true". For example,
              // "TRUE" or "yes" both turn it off, and a missing key takes the default given in
              // each getProperty call.
              configFileProps.load(bis);

              String broadcastMode = configFileProps.getProperty("QRPC_BROADCAST_TO_ONCRPC", "true").trim();
              if (broadcastMode.equals("true")) {
                  m_BroadcastToONCRPC = true;
              }
              else {
                  m_BroadcastToONCRPC = false;
              }

              broadcastMode = configFileProps.getProperty("QRPC_BROADCAST_TO_QRPC", "false").trim();
              if (broadcastMode.equals("true")) {
                  m_BroadcastToqrpc = true;
              }
              else {
                  m_BroadcastToqrpc = false;
              }

              broadcastMode = configFileProps.getProperty("QRPC_BROADCAST_TO_V4", "true").trim();
              if (broadcastMode.equals("true")) {
                  m_IPv4BroadcastOn = true;
              }
              else {
                  m_IPv4BroadcastOn = false;
              }

              // FIRST_ONLY=true, which is the default, turns multi-net mode off. Any other value,
              // such as "false", makes both passes send once per non-loopback interface.
              broadcastMode = configFileProps.getProperty("QRPC_BROADCAST_TO_V4_FIRST_ONLY", "true").trim();
              if (broadcastMode.equals("true")) {
                  m_MultiNetBroadcastOn = false;
              }
              else {
                  m_MultiNetBroadcastOn = true;
              }

              broadcastMode = configFileProps.getProperty("QRPC_BROADCAST_TO_V6", "false").trim();
              if (broadcastMode.equals("true")) {
                  m_Ipv6BroadcastOn = true;
              } else {
                  m_Ipv6BroadcastOn = false;
              }

              broadcastMode = configFileProps.getProperty("QRPC_BROADCAST_TO_V6_FIRST_ONLY", "true").trim();
              if (broadcastMode.equals("true")) {
                  m_MultiNetMulticastOn = false;
              }
              else {
                  m_MultiNetMulticastOn = true;
              }

          } catch (IOException exc) {
              ;
          } finally {
              // Always closes the stream, even after a load failure, and ignores errors from
              // close.
              try {
                  if (bis != null)
                      bis.close();
              } catch (IOException exc)
              {
              }
          }
      }

  public static void setBroadcastEZMode(boolean mode) {
      // turn on broadcast EZ for broadcast requests
      broadcastEZMode = mode;
  }

  public static boolean getBroadcastEZMode() {
      // whether broadcast EZ is on for broadcast requests
      return broadcastEZMode;
  }

  /**
   * Broadcasts one call with a new clnt_broadcast and the default timeouts.
   */
  public static void clnt_broadcast(int prog, int vers, int proc, XDRType inArgs, XDRType outArgs,
    BroadcastHandler broadcastHandler)
      throws RPCError, IOException
 {
     new clnt_broadcast().broadcast(prog, vers, proc, inArgs, outArgs, broadcastHandler);
 }

  /**
   * Convenience overload that only adds the JRPC_2 default timeouts.
   */
  public void broadcast(
    int           prog,      // program
    int           vers,      // program version
    int           proc,       // Procedure number
    XDRType       inArgs,
    XDRType       outArgs,
    BroadcastHandler broadcastHandler)
      throws RPCError, IOException
 {
     broadcast(prog, vers, proc, inArgs, outArgs, broadcastHandler,
               JRPC_2.kBROADCAST_TIMEOUT, JRPC_2.kBROADCAST_TOTAL_TIMEOUT);
 }

  /**
   * Main broadcast. interval and totalTimeout are passed unchanged to each
   * ClientUDP.BroadcastCall. The method returns only after every started thread has terminated, or
   * it throws on the first failed thread in start order.
   */
  public void broadcast(
    int        prog,
    int        vers,
    int        proc,
    XDRType    inArgs,
    XDRType    outArgs,
    BroadcastHandler broadcastHandler,
    int interval,
    int totalTimeout)
      throws RPCError, IOException
 {
     ArrayList threads = new ArrayList();

     ClientUDP clientUDP = null;

     // Reloaded on every call, so edits to qrpc.cfg apply to the next broadcast without a restart.
     getBroadcastConfig();

     if (m_BroadcastToONCRPC == true) {
         doONCRPCBroadcast(prog, vers, proc, inArgs, outArgs, clientUDP, broadcastHandler, interval, totalTimeout, threads);
     }
     if (m_BroadcastToqrpc == true) {
         doqrpcBroadcast(prog, vers, proc, inArgs, outArgs, clientUDP, broadcastHandler, interval, totalTimeout, threads);
     }


     // Polls each thread's state every 200 ms instead of joining it; an interrupted sleep is
     // ignored and polling goes on.
     for (int i=0;i<threads.size();i++) {
         LaunchBroadcast thisThread = (LaunchBroadcast)threads.get(i);
         thisThread.getState();
         while (thisThread.getState() != Thread.State.TERMINATED) {
             try {
                 Thread.sleep(200);
             } catch (Exception e1) {
             }

         }
         // A nonzero status is -1 from run(). If run() stored an RPCError, that message is reused
         // with the program and address added. If not, as after an IOException, a generic message
         // is built. Throwing here stops the loop, so threads later in the list are neither waited
         // for nor checked.
         if (thisThread.getExitStatus() != 0) {
             if (thisThread.getRPCError() != null) {
                 RPCError threadError = thisThread.getRPCError();
                 RPCError newError = new RPCError(threadError.getMessage()+"...Prog: "+thisThread.getProg()+", BroadcastAddress: "+thisThread.getBroadcastAddress().getHostAddress());
                 throw newError;
             }
             else {
                 throw new RPCError(moduleName, "Broadcast failed ...Prog: "+thisThread.getProg()+", BroadcastAddress: "+thisThread.getBroadcastAddress().getHostAddress());
             }
         }

     }

 }
    /**
     * ONC RPC pass. It wraps the caller's program, version, procedure and arguments in
     * BroadCastCallArgs. It then sends them to program 100000, version 2, port 111 at the limited
     * broadcast address, with version-2 results turned on.
     */
    private void doONCRPCBroadcast(int prog, int vers, int proc, XDRType inArgs, XDRType outArgs, ClientUDP clientUDP, BroadcastHandler broadcastHandler, int interval, int totalTimeout, ArrayList threads) throws RPCError, IOException {
       BroadCastCallArgs       rmtcallargs;
       BroadCastResArgs        rmtcallres;


        // Single mode starts one thread with a null bind address, so the socket's interface is not
        // chosen here.
        if (!m_MultiNetBroadcastOn) {
            rmtcallargs = new BroadCastCallArgs(prog, vers, proc, inArgs);
            rmtcallres = new BroadCastResArgs(0, outArgs);
            rmtcallres.setUseVersion2(true);

            LaunchBroadcast bcastThread = new LaunchBroadcast(this, InetAddress.getByName("255.255.255.255"), 100000, 2, 111, null, rmtcallargs, rmtcallres, broadcastHandler, interval, totalTimeout);
            threads.add(bcastThread);
            bcastThread.start();
        }
        else {
            // Multi-net mode starts one thread per non-loopback IPv4 interface, each bound to that
            // interface but still aimed at 255.255.255.255.
            ArrayList hostAddrs = Pmap.getifaddrs();

          for (int i=0;i<hostAddrs.size();i++) {
              InetAddress thisAddress = (InetAddress)hostAddrs.get(i);
              // The exact-class test keeps only Inet4Address results and skips IPv6 ones.
              if ((thisAddress.getClass() == java.net.Inet4Address.class) && (!thisAddress.isLoopbackAddress())) {
                  rmtcallargs = new BroadCastCallArgs(prog, vers, proc, inArgs);
                  rmtcallres = new BroadCastResArgs(0, outArgs);
                  rmtcallres.setUseVersion2(true);
                  LaunchBroadcast bcastThread = new LaunchBroadcast(this, InetAddress.getByName("255.255.255.255"), 100000, 2, 111, thisAddress, rmtcallargs, rmtcallres, broadcastHandler, interval, totalTimeout);
                  threads.add(bcastThread);
                  bcastThread.start();
              }

          }

        }

    }

    /**
     * qrpc pass. It sends program 100000, version 4 to every port in a port list, over IPv4
     * broadcast, IPv6 multicast or both. Each family runs only if the netconfig list names a
     * matching transport and its config switch is on.
     */
    private void doqrpcBroadcast(int prog, int vers, int proc, XDRType inArgs, XDRType outArgs, ClientUDP clientUDP, BroadcastHandler broadcastHandler, int interval, int totalTimeout, ArrayList threads) throws RPCError, IOException {

       BroadCastCallArgs       rmtcallargs;
       BroadCastResArgs        rmtcallres;
        ArrayList nconfList = Pmap.getNconfList();

        boolean doV6Broadcast = false;
        boolean doV4Broadcast = false;

        for (int i=0;i<nconfList.size();i++) {
            String thisnconf = (String)nconfList.get(i);
            // "tcp"/"udp" allow IPv4 and "tcp6"/"udp6" allow IPv6; any other entry is ignored.
            if ((thisnconf.equals("tcp")) || (thisnconf.equals("udp"))) {
                doV4Broadcast = true;
            }
            else if ((thisnconf.equals("tcp6")) || thisnconf.equals("udp6")) {
                doV6Broadcast = true;
            }
        }

        doV4Broadcast = doV4Broadcast && m_IPv4BroadcastOn;
        doV6Broadcast = doV6Broadcast && m_Ipv6BroadcastOn;

        if (doV4Broadcast == true) {

            ArrayList v4Ports;
            // In minimapper mode, ports come from a minimapper broadcast. A null or empty result
            // falls back to the static IPv4 port list, so the send still goes out.
            if (Pmap.getUseMinimapper()) {

                Minimapper mmpInstance = Minimapper.getInstance();
                v4Ports = mmpInstance.broadcastForMiniMapperPorts();
                if ((v4Ports == null) || (v4Ports.size() == 0)) {
                    v4Ports = Pmap.getV4PortList();
                }
            }
            else {
                v4Ports = Pmap.getV4PortList();

            }

            ArrayList hostAddrs = Pmap.getifaddrs();
            // Returning here also skips the IPv6 block below, not just IPv4.
            if (hostAddrs.size() == 0) {
                return;
            }
            // Bytes OR-ed into each interface address to form the broadcast target, unless its
            // first byte is 127.
            byte[] broadArray = Pmap.getV4BroadcastArray();

            if (!m_MultiNetBroadcastOn) {

                byte[] thisAddress = null;
                InetAddress tempInet = null;
                // Uses only the first non-loopback IPv4 address in the getifaddrs order.
                for (int i=0;i<hostAddrs.size();i++) {
                    tempInet = (InetAddress)hostAddrs.get(i);
                    if ((!tempInet.isLoopbackAddress()) &&
                         (tempInet.getClass() == java.net.Inet4Address.class)) {
                        thisAddress = tempInet.getAddress();
                        break;

                    }
                }
                // no usable IPv4 interface
                if (thisAddress == null) {
                    // Returning also skips IPv6 when no IPv4 interface qualifies.
                    return;
                }
                thisAddress[3] = -1;
                for (int i=0;i<4;i++) {
                    thisAddress[i] = (byte)(thisAddress[i] | broadArray[i]);
                }
                // a loopback setting keeps the broadcast on this machine
                if (broadArray[0] == 127) {
                    thisAddress = broadArray;
                }

                for (int i = 0;i<v4Ports.size();i++) {

                    rmtcallargs = new BroadCastCallArgs(prog, vers, proc, inArgs);
                    rmtcallres = new BroadCastResArgs(0, outArgs);
                    // Unlike the ONC RPC pass, qrpc results do not use version 2.
                    rmtcallres.setUseVersion2(false);
                    int thisPort = ((Integer)v4Ports.get(i)).intValue();
                    // Null bind address: one thread per port, not per interface.
                    LaunchBroadcast bcastThread = new LaunchBroadcast(this, InetAddress.getByAddress(thisAddress), 100000, 4, thisPort, null, rmtcallargs, rmtcallres, broadcastHandler, interval, totalTimeout);
                    threads.add(bcastThread);
                    bcastThread.start();

                }


            }
            else {
                // One thread for each non-loopback IPv4 interface and port pair, bound to that
                // interface. For example, 2 interfaces and 3 ports start 6 threads. The 127
                // override used in single mode is not applied here.
                for (int i=0;i<hostAddrs.size();i++) {

                    InetAddress thisBindAddress = (InetAddress)hostAddrs.get(i);
                    if (thisBindAddress.getClass() != java.net.Inet4Address.class) {
                        continue;
                    }
                    if (thisBindAddress.isLoopbackAddress()) {
                        continue;
                    }
                    byte[] thisBroadAddress = ((InetAddress)hostAddrs.get(i)).getAddress();
                    // Same last-octet and OR steps as single mode, applied to each interface's own
                    // address.
                    thisBroadAddress[3] = -1;

                    for (int k = 0;k<4;k++) {
                        thisBroadAddress[k] = (byte)(thisBroadAddress[k] | broadArray[k]);
                    }
                    for (int j = 0;j<v4Ports.size();j++) {

                        int thisPort = ((Integer)v4Ports.get(j)).intValue();
                        rmtcallargs = new BroadCastCallArgs(prog, vers, proc, inArgs);
                        rmtcallres = new BroadCastResArgs(0, outArgs);
                        rmtcallres.setUseVersion2(false);
                        LaunchBroadcast bcastThread = new LaunchBroadcast(this, InetAddress.getByAddress(thisBroadAddress), 100000, 4, thisPort, thisBindAddress, rmtcallargs, rmtcallres, broadcastHandler, interval, totalTimeout);
                        threads.add(bcastThread);
                        bcastThread.start();
                    }
                }


            }
        }
        if (doV6Broadcast == true) {

            // The base multicast address comes from Pmap as a string. For each chosen interface it
            // is rebuilt below with that interface's scope id, so the packets leave on that
            // interface.
            InetAddress multiCastBase = InetAddress.getByName(Pmap.getV6BroadcastAddress());
            Inet6Address multiCastAddress = null;
            ArrayList v6Ports = Pmap.getV6PortList();

            ArrayList hostAddrs = Pmap.getifaddrs();


            if (!m_MultiNetMulticastOn) {
                InetAddress tempInet = null;
                boolean foundIt = false;
                // Picks the first IPv6 interface that is not loopback and passes
                // checkLinkLocalLoopback.
                for (int i=0;i<hostAddrs.size();i++) {
                    tempInet = (InetAddress)hostAddrs.get(i);
                    if ((!tempInet.isLoopbackAddress()) &&
                         (tempInet.getClass() == java.net.Inet6Address.class) &&
                         (checkLinkLocalLoopback((Inet6Address)tempInet))) {
                        foundIt = true;
                        break;
                    }
                }
                // No qualifying IPv6 interface means no multicast at all; this is not an error.
                if (foundIt == false) {
                    return;
                }
                multiCastAddress = Inet6Address.getByAddress(multiCastBase.getHostAddress(), multiCastBase.getAddress(), ((Inet6Address)tempInet).getScopeId());
                for (int i=0;i<v6Ports.size();i++) {
                    int thisPort = ((Integer)v6Ports.get(i)).intValue();
                    rmtcallargs = new BroadCastCallArgs(prog, vers, proc, inArgs);
                    rmtcallres = new BroadCastResArgs(0, outArgs);
                    rmtcallres.setUseVersion2(false);
                    // The bind address is null even in multi-net mode; the target's scope id
                    // selects the interface instead.
                    LaunchBroadcast bcastThread = new LaunchBroadcast(this, multiCastAddress, 100000, 4, thisPort, null, rmtcallargs, rmtcallres, broadcastHandler, interval, totalTimeout);
                    threads.add(bcastThread);
                    bcastThread.start();

                }
            }
            else {
               for (int i=0;i<hostAddrs.size();i++) {
                  InetAddress tempInet = (InetAddress)hostAddrs.get(i);
                  if ((!tempInet.isLoopbackAddress()) &&
                       (tempInet.getClass() == java.net.Inet6Address.class) &&
                       (checkLinkLocalLoopback((Inet6Address) tempInet))) {
                      // For link-local or node-local multicast groups, interfaces with scope id 0
                      // are skipped, because the address would carry no interface.
                      if ((multiCastBase.isMCLinkLocal() ||
                           multiCastBase.isMCNodeLocal()) &&
                          ((Inet6Address) tempInet).getScopeId() == 0) {
                          continue;
                      }
                      multiCastAddress = Inet6Address.
                          getByAddress(multiCastBase.getHostAddress(),
                                       multiCastBase.getAddress(),
                                       ( (Inet6Address) tempInet).getScopeId());
                      for (int j = 0; j < v6Ports.size(); j++) {
                          int thisPort = ( (Integer) v6Ports.get(j)).intValue();
                          rmtcallargs = new BroadCastCallArgs(prog, vers, proc,
                              inArgs);
                          rmtcallres = new BroadCastResArgs(0, outArgs);
                          rmtcallres.setUseVersion2(false);
                          LaunchBroadcast bcastThread = new LaunchBroadcast(this, multiCastAddress, 100000, 4, thisPort, null,
                              rmtcallargs, rmtcallres, broadcastHandler,
                              interval, totalTimeout);
                          threads.add(bcastThread);
                          bcastThread.start();
                      }
                  }
               }
            }
        }

    }

    /**
     * Returns false only when bytes 2 to 14 are zero and byte 15 is 1, whatever the first two
     * bytes are. For example, fe80::1 gives false and fe80::2 gives true. isLoopbackAddress
     * already filters ::1 before this check runs.
     */
    private static boolean checkLinkLocalLoopback(Inet6Address inetAddress) {
        boolean notLoopback = false;
        byte[] addressBytes = inetAddress.getAddress();

        for (int j = 2; j < 15; j++) {
            if (addressBytes[j] != 0) {
                notLoopback = true;
                break;
            }
        }
        if (notLoopback == false && (addressBytes[15] == 1)) {
            return false;
        }
        return true;

    }

    

/**
 * One thread per target address, port and bind address, each with its own call and result objects.
 * run() records the outcome in m_ExitStatus and m_RPCError, and broadcast() reads them only after
 * the thread has terminated.
 */
private static class LaunchBroadcast extends Thread {

    InetAddress  m_BroadcastAddress;
    int          m_Prog;
    int          m_Vers;
    int          m_Port;
    /**
     * Null means no bind address is chosen for the socket; otherwise it is the local interface
     * address to send from.
     */
    InetAddress  m_BindAddress;
    BroadCastCallArgs m_Rmtcallargs;
    BroadCastResArgs  m_Rmtcallres;
    BroadcastHandler  m_BroadcastHandler;
    int               m_Interval;
    int               m_TotalTimeInterval;
    RPCError m_RPCError;
    /**
     * 0 means success and -1 means failure; only run() sets it to -1.
     */
    int      m_ExitStatus;

    /**
     * The outer instance is accepted but not kept; every argument is copied into a field as given.
     */
    public LaunchBroadcast(clnt_broadcast outer, InetAddress broadcastAddress, int prog, int vers, int port, InetAddress bindAddress,
                           BroadCastCallArgs rmtcallargs, BroadCastResArgs rmtcallres,
                           BroadcastHandler broadcastHandler, int interval, int totalTimeInterval) {
        m_RPCError = null;
        m_ExitStatus = 0;
        m_BroadcastAddress = broadcastAddress;
        m_Prog = prog;
        m_Vers = vers;
        m_Port = port;
        m_BindAddress = bindAddress;
        m_Rmtcallargs = rmtcallargs;
        m_Rmtcallres = rmtcallres;
        m_BroadcastHandler = broadcastHandler;
        m_Interval = interval;
        m_TotalTimeInterval = totalTimeInterval;
    }

    public int getExitStatus() { return m_ExitStatus; }

    public RPCError getRPCError() { return m_RPCError; }

    public int getProg() { return m_Prog; }

    public InetAddress getBroadcastAddress() { return m_BroadcastAddress; }

    /**
     * Opens a ClientUDP to the target, makes one BroadcastCall with the stored timing values and
     * closes the client. Replies go to the handler during the call.
     */
    public void run() {

        try {
            ClientUDP clientUDP = new ClientUDP(m_BroadcastAddress, m_Prog, m_Vers, m_Port, m_BindAddress);
            if (clientUDP == null) {
                m_RPCError = new RPCError(moduleName, "Can't connect to a UDP Client");
                m_ExitStatus = -1;
                return;

            }

            try {
                // The client is closed on success and after an RPCError, but an IOException thrown
                // by BroadcastCall skips close and goes to the outer catch.
                clientUDP.BroadcastCall(5, m_Rmtcallargs, m_Rmtcallres, m_BroadcastHandler, m_Interval,
                                        m_TotalTimeInterval);
                clientUDP.close();
            }
            catch (RPCError e1) {

                clientUDP.close();
                // The message wraps the original error, and broadcast() then adds the program and
                // address.
                m_RPCError = new RPCError(moduleName,"Broadcast failed "+e1);

                m_ExitStatus = -1;
            }

        }
        catch (IOException exc) {
            // No RPCError is stored here, so broadcast() reports a generic "Broadcast failed"
            // message for this thread.
            m_ExitStatus = -1;
        }
    }




}


}

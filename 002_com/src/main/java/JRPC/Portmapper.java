package JRPC;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

/**
 * An implementation of a portmapper service (program 100000, version 4, the
 * rpcbind mappings that Pmap encodes), served over both UDP and TCP on the
 * first QRPC_DEFAULT_PORT of qrpc.cfg (2111 by default).
 *
 * This is an unauthenticated portmapper server.
 *
 * NOTE: If your server operating system runs any other native portmapper,
 * you can not use this program.  A runtime check will determine
 * if a portmapper is already running.
 */

public class Portmapper extends JRPCServer {
  static final String moduleName = "Portmapper";
  static final String moduleVersion = "1.6b";
  static final String copyright = "Copyright Example Software Ltd., 2000";
  static boolean noCallIt = false;
/** 
 * The main entry point for the portmapper.  It is a very simple program.
 * 
 * To run the portmapper simply do:<br>
 *
 * java JRPC.Portmapper
 *
 * The option -C disables the CALLIT procedure.
 */

  public static void main(java.lang.String[] args)
  {
    if (args.length > 0 && args[0].equals("-C")) noCallIt = true;
    try {
      new Portmapper();
    } catch (RPCError e) {
      System.out.println( e.getMessage());
    }
  }

  static final int MAX_PMAP = 400;
  static final int p_max_index = MAX_PMAP;
  Pmap portlist[] = new Pmap[p_max_index];
  int p_index;

/**
 * The main portable constructor.
 * 
 * NOTE: Do not use this portmapper on devices that already run a portmapper.
 *
 */
  public Portmapper() throws RPCError
  {
    super(Pmap.RPCBPROG, Pmap.RPCBVERS, true);
    int port = ((Integer) Pmap.getV4PortList().get(0)).intValue();
    
    try {
      Socket              nopB;
      nopB = new Socket(InetAddress.getLocalHost(), port);
      nopB.close();
      throw new RPCError("Portmapper","Another Portmapper is running, terminating");
    } catch (IOException e) {}
      
    int udp_port, tcp_port;

    udp_port = StartUDP(port);
    tcp_port = StartTCP(port);

    RegisterServer(udp_port, 17);
    RegisterServer(tcp_port, 6);
  }
  
/**
 * Retrieve the portmap for a specific program, protocol and version.
 * An exact version match wins; otherwise the last entry with the same
 * program and protocol is returned.
 */
  Pmap GetPort(int prog, int prot, int vers)
  {
    Pmap              tmp_portmap = null;
    
    for (int i = 0; i < p_index; i++)
      if (portlist[i].prog == prog && portlist[i].getiProtocol() == prot)
        if (portlist[i].vers == vers)
          return portlist[i];
        else
          tmp_portmap = portlist[i];
          
    return tmp_portmap;
  }
  
/**
 * Override the abstract or base class calldown to intercept the work for the various DoCalls.
 */
public synchronized boolean DoCall(int proc, XDRStream xdrin, XDRStream xdrout)
  {
    Pmap              tmp_pmap = new Pmap();
    boolean           found;
    Pmap              got_Pmap;

    switch (proc) 
    {
    case 0: // PMAPPROC_NULL
      return true;
      
    case 1: // PMAPPROC_SET
      try {
        tmp_pmap.xdr_decode(xdrin);
        tmp_pmap.setPort(Pmap.uaddr2taddr(tmp_pmap.getSourceAddr()).getPort());
      } catch (RPCError e) {
        xdrout.xdr_encode_boolean(false);
        return true;
      }
      
      found = false;
      got_Pmap = GetPort(tmp_pmap.prog, tmp_pmap.getiProtocol(), tmp_pmap.vers);
      if (got_Pmap == null || tmp_pmap == null || got_Pmap.vers != tmp_pmap.vers) 
      {
        for (int i = 0; i < p_index; i++)
          if (portlist[i].prog == -1) 
          {
            portlist[i] = tmp_pmap;
            found = true;
            break;
          }
                
        if (!found && p_index < p_max_index) 
        {
          portlist[p_index++] = tmp_pmap;
          found = true;
        }
      } 
      else 
      {
        got_Pmap.copy(tmp_pmap);
        found = true;
      }

      xdrout.xdr_encode_boolean(found);

      return true;
      
    case 2: // PMAPPROC_UNSET
      try {
        tmp_pmap.xdr_decode(xdrin);
      } catch (RPCError e) {
        xdrout.xdr_encode_boolean(false);
        return true;
      }
      
      found = false;
      got_Pmap = GetPort(tmp_pmap.prog, 6, tmp_pmap.vers);
      if (got_Pmap != null && got_Pmap.vers == tmp_pmap.vers) 
      {
        got_Pmap.prog = -1;
        found = true;
      }

      got_Pmap = GetPort(tmp_pmap.prog, 17, tmp_pmap.vers);
      if (got_Pmap != null && got_Pmap.vers == tmp_pmap.vers) 
      {
        got_Pmap.prog = -1;
        found = true;
      }

      xdrout.xdr_encode_boolean(found);
      
      return true;

    case 3: // RPCBPROC_GETADDR
      try {
        tmp_pmap.xdr_decode(xdrin);
      } catch (RPCError e) {
        xdrout.xdr_encode_string("");
        return true;
      }
      
      got_Pmap = GetPort(tmp_pmap.prog, tmp_pmap.getiProtocol(), tmp_pmap.vers);
      if (got_Pmap == null) 
        xdrout.xdr_encode_string("");
      else 
        xdrout.xdr_encode_string(got_Pmap.getSourceAddr());

      return true;

    case 4: // PMAPPROC_DUMP
      for (int i = 0; i < p_index; i++)
      if (portlist[i].prog != -1) 
      {
        xdrout.xdr_encode_boolean(true);
        portlist[i].xdr_encode(xdrout);
      }
      xdrout.xdr_encode_boolean(false);
      return true;

    case 5: // PMAPPROC_CALLIT
      if (noCallIt) return false;
      ClientUDP         clientUDP = null;
      PortmapperData      myData = (PortmapperData) getClientData();
     
      if (myData != null) 
      {
        try {
          XDRraw parms = new XDRraw(), reply = new XDRraw();
          BroadCastCallArgs rmtcallargs = new BroadCastCallArgs(0, 0, 0, parms);

          rmtcallargs.xdr_decode(xdrin);
        

          got_Pmap = GetPort(rmtcallargs.prog, 17, rmtcallargs.vers);

          if (got_Pmap != null) 
          {
            clientUDP = new ClientUDP(InetAddress.getLocalHost(), 
                                               rmtcallargs.prog, rmtcallargs.vers, 
                                               got_Pmap.getPort());

            if (clientUDP != null) 
            {
              clientUDP.setCredential(myData.callCredential);
              clientUDP.setVerifier(myData.callVerifier);

              clientUDP.Call(rmtcallargs.proc, parms, reply);
              clientUDP.close();
              
              BroadCastResArgs rmtcallres = new BroadCastResArgs(got_Pmap.getPort(), reply);
              rmtcallres.xdr_encode(xdrout);

              // This must be a positive response
              myData.doCallReply = true;
            }
          }
        } catch (java.io.IOException ignore) {
        } catch (RPCError e) {
          if (clientUDP != null)
            clientUDP.close();
        }
      }
      return true;
    default:
      return false;
    }
  }

/** 
 * Override the abstract DoAuth class.  Calls are not authenticated so this code returns null;
 * the credential and verifier are kept for CALLIT to pass on.
 */
  public synchronized Auth DoAuth(int proc, Auth credential, Auth verifier)
  throws RPCError {
    PortmapperData data = new PortmapperData();
    data.callCredential = credential;
    data.callVerifier = verifier;
    setClientData(data);
    return null;
  }
  
/**
 * Returns if the call is batched, that is gets no reply.  Only a CALLIT that did not
 * reach its program is left unanswered.
 */

  public boolean BatchedServer(int proc)
  {
    if (proc != 5)
      return false;
    PortmapperData myData = (PortmapperData) getClientData();
    return myData != null && !myData.doCallReply;
  }
}

/*
 * Holds one clnt_generic, chosen as TCP or UDP by the constructors or supplied directly, and
 * forwards calls, closing and timeouts to it. Connection failures during construction surface as
 * an RPCError naming the program and version, in place of the original IOException.
 */
package JRPC;

import java.net.InetAddress;
import java.net.InetSocketAddress;

//
//    clnt_create.java: provide a transport independent package for RPC client
//

public class clnt_create implements java.io.Serializable
{
    static final String moduleName = "cnlt_create";
    static final String moduleVersion = "1.6b";
    static final String copyright = "Copyright NC Laboratories Inc., 1999,2000";

    clnt_generic client;

    public clnt_create(InetAddress    inetAddress,
                       int          Prog,
                       int          Vers,
                       String    stream_type
                      ) throws RPCError {

        try {
           // Only tcp, in any letter case, selects TCP; every other string, udp6 included, builds
           // a UDP client.
           if (stream_type.equalsIgnoreCase("tcp"))
              client = new ClientTCP(inetAddress, Prog, Vers);
           else
              client = new ClientUDP(inetAddress, Prog, Vers);
        }
        catch(java.io.IOException e) {
           throw new RPCError("cnlt_create","on client connect to ("+Prog+","+Vers+")");
        }
    }

    public clnt_create(
 InetAddress    inetAddress,      // string defined the host address or name
  int           Prog,             // RPC program
  int           Vers,             // RCP program version
  int           Port,             // port number on the destination host
  boolean       stream_type) throws RPCError   // Connection type, true TCP, false using UDP
    {
        try {
           // The TCP client gets its port through setAddress after construction, whereas the UDP
           // client takes it in its constructor.
           if (stream_type) {
              client = new ClientTCP(inetAddress,Prog, Vers);
              InetSocketAddress addrSocket = new InetSocketAddress(inetAddress, Port);
              client.setAddress(addrSocket);
           }
           else
              client = new ClientUDP(inetAddress, Prog, Vers, Port);
        }
        catch(java.io.IOException e) {
           throw new RPCError("cnlt_create","on client connect ("+Prog+","+Vers+","+Port);
        }
    }

    public clnt_create(clnt_generic clnt) {
        client = clnt;
    }

    // ---------- Call --------
    public void Call(int prog,
                     XDRType argsIn,
                     XDRType argsOut)
                     throws RPCError, java.io.IOException {

        // Guards against a missing client; the delegated Call then also requires that client to be
        // connected.
        if(client == null)
         throw new RPCError("cnlt_create","JRPCclt: null client");
        client.Call(prog, argsIn, argsOut);
    }

    // ---------- OpenClient --------
    public void OpenClient(clnt_generic clnt) {
        client = clnt;
    }

    // ---------- GetClient --------
    public clnt_generic GetClient() {
        return client;

    }

   // ---------- CloseClient --------
    public void CloseClient() {
       if(client!=null)
         client.close();
    }

    public void SetTimeout(int value) {
        // With no client set, the timeout is silently dropped.
        if (client != null)
            client.setTimeout(value);
    }
}

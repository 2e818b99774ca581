/*
 * Starts one portmapper for the whole class on a free port and points the shared Pmap rpcbind port
 * list at it; each test then starts an AddOneServer, registers its port there and reaches it
 * through a client that is given only program, version and transport. Pmap's port list is static
 * state shared by every test, so a test that changes it puts back the single portmapper entry
 * before it ends. Other tests cover authentication refusal, unregistering on Stop, restarting on
 * the same ports, per-version mappings, string round trips and forwarded broadcasts.
 */
package JRPC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;

public class PortmapperTest
{
  /**
   * Every server and every callAddOne uses this version unless a test sets ServerVers itself.
   */
  static final int VERS = 1;
  static int portmapperPort;

  /** Procedure 1 answers its int argument plus one. */
  static class AddOneServer extends JRPCServer
  {
    AddOneServer(int prog) { super(prog, VERS, true); }

    public boolean DoCall(int proc, XDRStream in, XDRStream out)
    {
      // Any procedure but 1 is declined by returning false.
      if (proc != 1)
        return false;
      try {
        // Decodes one int and encodes it plus one, so 41 comes back as 42.
        out.xdr_encode_int(in.xdr_decode_int() + 1);
        return true;
      } catch (RPCError e) {
        return false;
      }
    }
  }

  @BeforeClass
  public static void startPortmapper() throws Exception
  {
    // Binding port 0 lets the system pick a free port; closing the socket leaves that port for the
    // portmapper.
    ServerSocket free = new ServerSocket(0);
    portmapperPort = free.getLocalPort();
    free.close();
    // what qrpc.cfg sets: rpcbind (version 4) on the QRPC_DEFAULT_PORT
    Pmap.m_AccessVersion2 = "not";
    // The list then holds only the portmapper's port, so every register and lookup goes there.
    Pmap.clearV4PortList();
    Pmap.addV4Port(portmapperPort);
    new Portmapper();
  }

  static int callAddOne(int prog, int value) throws Exception
  {
    // No server port is given, so the client has to look the program up through the portmapper
    // before it can call.
    clnt_create client = new clnt_create(InetAddress.getLoopbackAddress(), prog, VERS, "tcp");
    XDRint arg = new XDRint();
    XDRint result = new XDRint();
    arg.value = value;
    client.Call(1, arg, result);
    client.CloseClient();
    return result.value;
  }

  @Test
  public void clientFindsRegisteredServerThroughPortmapper() throws Exception
  {
    AddOneServer server = new AddOneServer(351901);
    // StartTCP(0) returns the port it bound; 6 is the TCP protocol number, as 17 is for UDP below.
    assertTrue(server.RegisterServer(server.StartTCP(0), 6));
    assertEquals(42, callAddOne(351901, 41));
  }

  @Test
  public void callRefusedByTheServersAuthenticationIsRejectedOverTcpAndNotRun() throws Exception
  {
    // A one-element array lets the anonymous subclass count DoCall runs from inside the class.
    final int[] calls = new int[1];
    AddOneServer server = new AddOneServer(351908) {
      public Auth DoAuth(int proc, Auth credential, Auth verifier) throws RPCError
      {
        if (credential.flavor == Auth.AUTH_NULL)
          throw new RPCAuthError(5);    // AUTH_TOOWEAK: this server wants a real credential
        return null;
      }

      public boolean DoCall(int proc, XDRStream in, XDRStream out)
      {
        calls[0]++;
        return super.DoCall(proc, in, out);
      }
    };
    server.RegisterServer(server.StartTCP(0), 6);
    try {
      callAddOne(351908, 41);
      fail("the call was not authenticated");
    } catch (RPCAuthError e) {
      // The 5 thrown by DoAuth must reach the client at the end of the error's message.
      assertTrue(e.getMessage(), e.getMessage().endsWith("1:5"));
    }
    // Zero means the refused call never got past authentication into DoCall.
    assertEquals(0, calls[0]);
  }

  @Test
  public void stoppedServerIsNotAvailable() throws Exception
  {
    AddOneServer server = new AddOneServer(351902);
    server.RegisterServer(server.StartTCP(0), 6);
    server.Stop(true);
    try {
      callAddOne(351902, 1);
      fail("server was unregistered");
    } catch (RPCError e) {
      assertEquals(14, e.getReason());
    }
  }

  @Test
  public void stoppedServerCanStartAgainOnItsPorts() throws Exception
  {
    AddOneServer server = new AddOneServer(351907);
    int tcpPort = server.StartTCP(0);
    int udpPort = server.StartUDP(0);
    server.Stop(true);
    AddOneServer restarted = new AddOneServer(351907);
    // a closed socket is released once its thread has left accept or receive
    for (int tries = 0; restarted.TCPPort != tcpPort || restarted.UDPPort != udpPort; tries++) {
      try {
        if (restarted.TCPPort != tcpPort)
          restarted.StartTCP(tcpPort);
        if (restarted.UDPPort != udpPort)
          restarted.StartUDP(udpPort);
      } catch (RPCError stillBound) {
        if (tries == 40)
          throw stillBound;
        Thread.sleep(50);
      }
    }
    restarted.RegisterServer(tcpPort, 6);
    assertEquals(42, callAddOne(351907, 41));
  }

  @Test
  public void versionsOfOneProgramKeepTheirOwnMappings() throws Exception
  {
    AddOneServer version1 = new AddOneServer(351905);
    version1.RegisterServer(version1.StartTCP(0), 6);
    AddOneServer unregistered = new AddOneServer(351905);
    // A version 2 server that never registered is stopped; the version 1 mapping must survive
    // that, so the call still gets 42.
    unregistered.ServerVers = 2;
    unregistered.Stop(true);
    assertEquals(42, callAddOne(351905, 41));

    AddOneServer version2 = new AddOneServer(351905);
    version2.ServerVers = 2;
    version2.RegisterServer(version2.StartTCP(0), 6);
    // Registering version 2 must leave the version 1 mapping in place.
    assertEquals(42, callAddOne(351905, 41));
  }

  @Test
  public void stoppedServerIsUnregisteredPastAnUnreachableRpcbindPort() throws Exception
  {
    ServerSocket free = new ServerSocket(0);
    int unreachablePort = free.getLocalPort();
    free.close();
    // Nothing listens on the closed port, and it comes first, so unregistering has to go on to the
    // portmapper behind it.
    Pmap.clearV4PortList();
    Pmap.addV4Port(unreachablePort);
    Pmap.addV4Port(portmapperPort);
    try {
      AddOneServer server = new AddOneServer(351906);
      server.RegisterServer(server.StartTCP(0), 6);
      server.Stop(true);
      callAddOne(351906, 1);
      fail("server was unregistered");
    } catch (RPCError e) {
      assertEquals(14, e.getReason());
    } finally {
      // Restores the single-port list that the other tests depend on.
      Pmap.clearV4PortList();
      Pmap.addV4Port(portmapperPort);
    }
  }

  @Test
  public void stringsWithAccentedLettersComeBackUnchanged() throws Exception
  {
    XDRStream encoded = new XDRStream();
    encoded.xdr_encode_string("Z\u00fcrich B\u00fcro");
    // get_length limits the decode to the bytes that were written.
    assertEquals("Z\u00fcrich B\u00fcro", new XDRStream(encoded.get_data(), encoded.get_length()).xdr_decode_string());
  }

  @Test
  public void portmapperForwardsBroadcastOnlyToRegisteredPrograms() throws Exception
  {
    AddOneServer server = new AddOneServer(351903);
    server.RegisterServer(server.StartUDP(0), 17);
    final ArrayList replies = new ArrayList();
    BroadcastHandler handler = new BroadcastHandler() {
      public boolean onReply(XDRType retval, InetAddress addr) { replies.add(addr); return true; }
    };
    XDRint arg = new XDRint();
    XDRint result = new XDRint();
    arg.value = 6;
    // what each clnt_broadcast worker sends, here to the portmapper's loopback port
    ClientUDP client = new ClientUDP(InetAddress.getLoopbackAddress(), Pmap.RPCBPROG, Pmap.RPCBVERS, portmapperPort);
    // Program 351904 was never registered, so no reply is expected.
    client.BroadcastCall(5, new BroadCastCallArgs(351904, VERS, 1, arg), new BroadCastResArgs(0, result), handler, 500, 1000);
    assertEquals(0, replies.size());

    client.BroadcastCall(5, new BroadCastCallArgs(351903, VERS, 1, arg), new BroadCastResArgs(0, result), handler, 500, 1000);
    assertEquals(1, replies.size());
    // The forwarded call ran procedure 1 on 6 and returned 7.
    assertEquals(7, result.value);
    client.close();
  }
}

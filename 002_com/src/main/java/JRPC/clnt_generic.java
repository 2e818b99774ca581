package JRPC;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Random;

//
//    clnt_generic.java: abstract class for generic implemenation of RPC client
//

public abstract class clnt_generic implements java.io.Serializable
{
    static final String moduleName = "clnt_generic";
    static final String moduleVersion = "1.5";
    static final String copyright = "Copyright NC Laboratories Inc., 1999";


 // shared random generator
 static Random rand = new Random();

 /**
  * Starts false; Call(prog, ...) throws "Unconnected Client" until something sets it true.
  */
 boolean    connected = false;
 // Client info
 InetSocketAddress ServerAddress;
 int          ServerProg;
 int          ServerVers;
 boolean      debugMode = false;

 int          Timeout;
 boolean      ezRPC;

 /**
  * One no-auth object is the default credential, verifier and returned verifier. setCredential and
  * setVerifier replace cred and verf per client, but ret_verf keeps the default.
  */
 Auth auth = new Auth();  // A null auth to pass as both credential and verifier.

 /* Used defaults to be passed in RPC transfers */
 Auth          cred        = auth;
 Auth          verf        = auth;
 Auth          ret_verf    = auth;

 boolean gatherStats = false;

 public DataStatistics txDataStats = new DataStatistics();
 public DataStatistics rxDataStats = new DataStatistics();


 /**
  * inetAddress is not stored, so ServerAddress stays null until setAddress or setServerAddress
  * runs. Timeout starts at JRPC_2.kTIMEOUT, as in the other constructor.
  */
 public clnt_generic(
  InetAddress  inetAddress,  // inet address of the required server
  int          Prog,         // RPC program
  int          Ver)          // Program version
 {
    ServerProg = Prog;
    ServerVers = Ver;

    Timeout = JRPC_2.kTIMEOUT;
    connected = false;
 }

 public clnt_generic(
  int        Prog,            // RPC program
  int        Ver)             // Program version
 {
    ServerProg = Prog;
    ServerVers = Ver;

    Timeout = JRPC_2.kTIMEOUT;
    connected = false;
  }

  public void setStatisticsMode(boolean mode) {
      // turn on internal logging for statistics
      gatherStats = mode;
  }

  public boolean getStatisticsMode(boolean mode) {
      // whether internal logging for statistics is on
      return gatherStats;
  }

  public abstract void xdrstdio_create(File fileName, boolean useBuffer) throws RPCError, IOException;
  public abstract void setDecodeMode(boolean decodeMode);

  public void setEZRPCmode(boolean mode) {
      // minimize information returned on error for a better client experience
      ezRPC = mode;
  }

  public boolean getEZRPCmode() {
      return ezRPC;
  }

  public boolean getDebugMode() {
      // get debug mode (whether to print debug statements)
      return debugMode;
  }

  public void setDebugMode(boolean mode) {
      // set debug mode
      debugMode = mode;
  }


  public abstract void Call( int   serverProg,
                             int   serverVers,
                             int   prog,
                             XDRType inputValue,
                             XDRType returnValue
                           )
                           throws RPCError, IOException;

 /**
  * prog goes in the third slot, after the stored program and version, so one client object serves
  * a single program and version.
  */
 public void Call(int prog,
                  XDRType inputValue,
                  XDRType returnValue
                 )
                 throws RPCError, IOException {

     if(!connected)
         throw new RPCError(moduleName, "Unconnected Client");

     Call(ServerProg, ServerVers, prog,
          inputValue, returnValue);
 }

 // ---------- Authorization -----------
 //
 public void setCredential(Auth auth) {
   cred = auth;
 }
 //-------------VERIFIER-------------
 public void setVerifier(Auth auth) {
   verf = auth;
 }

 /**
  * Replaces the target outright. setServerAddress builds the same value from an address and a
  * port.
  */
 public void setAddress(InetSocketAddress address) {
   this.ServerAddress = address;
 }

 public void setServerAddress(InetAddress address, int port) {
   this.ServerAddress = new InetSocketAddress(address, port);
 }  

  public abstract void close();
  public abstract void setTimeout(int value);
}

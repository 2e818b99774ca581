package JRPC;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Properties;

/**
*  Client interface to the portmapper (version 2) and rpcbind (version 4)
*  services.  It registers (set), deregisters (unset) and looks up
*  (getServerAddress) the address of an RPC program.
*  <p>
*  Which protocol version is tried, and in which order, is controlled by the
*  QRPC_TRY_VERSION2_PORTMAP entry of the qrpc.cfg properties file.  The
*  rpcbind ports that are tried come from QRPC_DEFAULT_PORT and
*  QRPC_DEFAULT_PORT_V6 in the same file.  The transports used for set and
*  unset come from the netconfig style file qnetconfig.
*/
public class Pmap implements XDRType
{
  /**
  * Source module name.
  */
  final static String moduleName  = "Pmap";
  final static String copyright = "Copyright Example Software Co., 1999";

  /** Program number of the portmapper. */
  public static final int PMAPPROG = 100000;        // default portmap program

  /** Program number of the rpcbind service. */
  public static final int RPCBPROG = 100000;        // default portmap program

  /** Well known port of the version 2 portmapper. */
  public static final int PMAPPORT = 111;         // default portmap port

  /** Version number of the portmapper protocol. */
  public static final int PMAPVERS = 2;         // default version for portmapper

  /** Default rpcbind port over IPv4 when qrpc.cfg gives none. */
  public static final int Q_RPCB_PORT = 2111;        // default port0 rpcbind value

  /** Default rpcbind port over IPv6 when qrpc.cfg gives none. */
  public static final int Q_RPCB_PORT_V6  = 2112;        // default port0 rpcbind value

  /** Version number of the rpcbind protocol. */
  public static final int RPCBVERS = 4;           // default rpcbind vers value

  /** Portmapper version 2 procedure. */
  public static final int PMAPPROC_NULL = 0;                  // portmap null
  /** Portmapper version 2 procedure. */
  public static final int PMAPPROC_SET = 1;                   // pmapproc_set
  /** Portmapper version 2 procedure. */
  public static final int PMAPPROC_UNSET = 2;                 // pmapproc_unset
  /** Portmapper version 2 procedure. */
  public static final int PMAPPROC_GETPORT = 3;               // pmapproc_getport
  /** Portmapper version 2 procedure. */
  public static final int PMAPPROC_DUMP = 4;                  // pmapproc_dump
  /** Portmapper version 2 procedure. */
  public static final int PMAPPROC_CALLIT = 5;                // pmapproc_callit

  /** rpcbind version 4 procedure. */
  public static final int RPCBPROC_SET = 1;                   // rpcbproc_set
  /** rpcbind version 4 procedure. */
  public static final int RPCBPROC_UNSET = 2;                 // rpcbproc_unset
  /** rpcbind version 4 procedure. */
  public static final int RPCBPROC_GETADDR = 3;               // rpcbproc_getaddr
  /** rpcbind version 4 procedure. */
  public static final int RPCBPROC_DUMP = 4;                  // rpcbproc_dump
  /** rpcbind version 4 procedure. */
  public static final int RPCBPROC_CALLIT = 5;                // rpcbproc_callit
  /** rpcbind version 4 procedure. */
  public static final int RPCBPROC_GETTIME = 6;               // rpcbproc_gettime
  /** rpcbind version 4 procedure. */
  public static final int RPCBPROC_UADDR2TADDR = 7;           // rpcbproc_uaddr2taddr
  /** rpcbind version 4 procedure. */
  public static final int RPCBPROC_TADDR2UADDR = 8;           // rpcbproc_taddr2uaddr

  /**
  * Name of the JRPC properties file.
  */

  public final static String m_PropertieFileName = "qrpc.cfg";
/**
*  Name of the netconfig style file read by getNconfList.  It is looked up
*  in the current directory first and then relative to user.dir.  The name
*  is case sensitive.
*/
public final static String NETCONFIG_FILE_NAME = "qnetconfig";

  int prog;
  int vers;
  boolean m_UseVersion2 = false;
  boolean m_PortmapperType = false;

  /**
  * Whether the minimapper is asked for the rpcbind port of an IPv4 host.
  * Set from QRPC_USE_MINIMAPPER in qrpc.cfg (enabled only by "1"), or
  * through setUseMinimapper.
  */
    static boolean m_UseMinimapper = false; // off by default

    /**
    * Controls which portmapper protocol is used, from the qrpc.cfg entry
    * QRPC_TRY_VERSION2_PORTMAP:
    * <ul>
    *   <li>"not" - only rpcbind version 4
    *   <li>"first" - version 2 portmapper, then rpcbind if that fails
    *   <li>"second" - rpcbind, falling back to the version 2 portmapper
    *   <li>"both" - set/unset use both; lookups behave as "second"
    *   <li>anything else, default "only" - only the version 2 portmapper
    * </ul>
    */
  static String m_AccessVersion2 = "only";

    /**
    * IPv4 broadcast address, from QRPC_BROADCAST_V4 in qrpc.cfg.
    */
    static String m_V4Broadcastconfig = "255.255.255.255";
    /**
    * IPv6 broadcast address, from QRPC_BROADCAST_V6 in qrpc.cfg.  It should
    * be in the form of a normal IPv6 address.
    */
    static String m_V6Broadcastconfig = "ff02::0202";

    /**
    * Ports tried for the rpcbind service over IPv4.
    */
    static ArrayList m_ConfigFilePorts;
    /**
    * Ports tried for the rpcbind service over IPv6.
    */
    static ArrayList m_ConfigFilePortsV6;

    static {
      // The lists must exist before getConfigFilePorts runs, because it only adds to them. This
      // block also has to stay below the field initializers of m_AccessVersion2 and the broadcast
      // strings. Otherwise those initializers would run afterwards and overwrite the values read
      // from qrpc.cfg.
      m_ConfigFilePorts = new ArrayList();
      m_ConfigFilePortsV6 = new ArrayList();
      getConfigFilePorts();
    }


    /**
    * Returns the list of Integer ports tried for rpcbind over IPv4.
    */
    public static ArrayList getV4PortList()
    {
      // This returns the live static list, so changes made through it affect every Pmap instance.
      return m_ConfigFilePorts;
    }
    /**
    * Empties the list of ports tried for rpcbind over IPv4.
    */
    public static void clearV4PortList()
    {
      m_ConfigFilePorts.clear();
    }
    /**
    * Adds a port to the list of ports tried for rpcbind over IPv4.
    */
    public static void addV4Port(int port)
    {
      m_ConfigFilePorts.add(new Integer(port));
    }

    /**
    * Returns the list of Integer ports tried for rpcbind over IPv6.
    */
    public static ArrayList getV6PortList()
    {
      return m_ConfigFilePortsV6;
    }
    /**
    * Empties the list of ports tried for rpcbind over IPv6.
    */
    public static void clearV6PortList()
    {
      m_ConfigFilePortsV6.clear();
    }

    /**
    * Adds a port to the list of ports tried for rpcbind over IPv6.
    */
    public static void addV6Port(int port)
    {
      m_ConfigFilePortsV6.add(new Integer(port));
    }


    /**
    * getUseMinimapper is a call to get the boolean indicating whether
    * the minimapper should be used or not by default.
    */
    public static boolean getUseMinimapper ()
    {
        return m_UseMinimapper;
    }
    /**
    * setUseMinimapper is a call to set the boolean indicating whether
    * the minimapper should be used or not by default.
    *
    * @param useMMP use the minimapper if true, otherwise don't
    */
    public static void setUseMinimapper (boolean useMMP)
    {
        m_UseMinimapper = useMMP;
    }
    /**
    * Returns the IPv4 broadcast address string.
    */
    public static String getV4BroadcastAddress ()
    {
        return m_V4Broadcastconfig;
    }
    /**
    * Sets the IPv4 broadcast address string.
    *
    * @param address the address to use in terms of String v4 content
    */
    public static void setV4BroadcastAddress (String address)
    {
        m_V4Broadcastconfig = address;
    }


  /**
  * Obtain the IPv4 broadcast address as a byte array.
  *
  * @return the four bytes of the configured broadcast address, or four
  *         bytes of value -128 if it does not have four components.
  */
  public static byte[] getV4BroadcastArray()
    {
      byte[] broadArray = new byte[4];
      String[] bytes = new String[4]; // x2e = "." !
      int start = 0;

      // The dot is given as an escape because a bare "." in a regular expression matches any
      // character. A value such as "10.0.0" therefore has three fields and takes the fallback
      // below.
      bytes = m_V4Broadcastconfig.split("\\x2e");

      if (bytes.length != 4)
      {
        // With this fallback every byte is 0x80, so callers get a fixed pattern rather than an
        // exception when the count of components is wrong.
        broadArray[3] = -128;
        broadArray[2] = -128;
        broadArray[1] = -128;
        broadArray[0] = -128;
        return broadArray;
      }

      for (int i = 0; i < 4; i++)
      {
        // Parsing as a short lets components up to 255 fit before the cast. "255" becomes the byte
        // -1, which is the same bit pattern on the wire. A non-numeric component throws
        // NumberFormatException.
        broadArray[i] = (byte)Short.parseShort(bytes[i]);
      }

      return broadArray;
    }
    /**
    * Returns the IPv6 broadcast address string.
    */
    public static String getV6BroadcastAddress ()
    {
        return m_V6Broadcastconfig;
    }
    /**
    * Sets the IPv6 broadcast address string.
    *
    * @param address the address to use in terms of String v6 content
    */
    public static void setV6BroadcastAddress (String address)
    {
        m_V6Broadcastconfig = address;
    }


  /**
  * Protocol (netid), local source address, IPv6 scope id of the target,
  * and port of the service being registered or looked up.
  */
  String m_Protocol;
  String m_SourceAddr;
  int m_Scopeid = -1;  // scope id of a link local IPv6 target
  int m_Port;   // port of the service being registered

  static Class inet4AddressClass;
  static Class inet6AddressClass;


  /**
  * default constructor
  *
  */
  public Pmap()            // default constructor
  {
  }

/**
* Constructor with the program number, the version, the protocol, the
* port of the service, and whether the version 2 portmapper port 111 is
* to be used for lookups.
*/
  public Pmap(int Prog, int Ver, String protocol, int Port,
    boolean portMapperType)
  {
    m_PortmapperType = portMapperType;
    prog = Prog;
    vers = Ver;
    m_Protocol = protocol;
    m_Port = Port;
  }
/**
* Constructor with the program number, the version, the protocol, and the
* port of the service.
*/
  public Pmap(int Prog, int Ver, String protocol, int Port)
  {
    // m_PortmapperType stays false, so lookups never force port 111.
    prog = Prog;
    vers = Ver;
    m_Protocol = protocol;
    m_Port = Port;
  }

/**
* The getter for the program number
* @return program int element.
*/
  public int getProg()
  {
    return prog;
  }

/**
* The getter for the version number.
* @return version int element.
*/
  public int getVers()
  {
    return vers;
  }

/**
* The getter for the protocol String.
* @return protocol String element, such as tcp or udp in lowercase.
*/
  public String getProtocol()
  {
    return m_Protocol;
  }

/**
* The setter for the protocol value.
*
* @param protocol String value representing the protocol used for
*                 communications.
*/
  public void setProtocol(String protocol)
  {
    m_Protocol = protocol;
  }

/**
* The getter for the port number used in the call.
* @return port int element.
*/
  public int getPort()
      {
        return m_Port;
      }

/**
* The setter for the port number.
*
* @param port int element.
*/
  public void setPort(int port)
  {
    m_Port = port;
  }

/**
* The getter for the local source address sent in the rpcbind messages.
*
* @return sourceaddr String element representing locally derived IP address
*/
  public String getSourceAddr()
      {
        return m_SourceAddr;
      }

/**
* Has the client been told to use the version2 mapper?
* Yes, if true, no, if false (default)
* @return if the pmap version 2 is used
*/
    public boolean getUseVersion2()
    {
        return m_UseVersion2;
    }

/**
* Copies the program, version, protocol, port and source address of
* another instance into this one.
*
* @param  copyInst - the instance of the Pmap whose attributes are copied.
*/
  public void copy (Pmap copyInst)
  {
      // The version 2 flag, the portmapper type and the scope id are not copied.
      this.prog = copyInst.getProg();
      this.vers = copyInst.getVers();
      this.m_Protocol = copyInst.getProtocol();
      this.m_Port = copyInst.getPort();
      this.m_SourceAddr = copyInst.getSourceAddr();
  }

  /**
  * Reads the netconfig style file and collects the netid (first field) of
  * each line whose third field contains "v".  Lines starting with '#' are
  * skipped and reading stops at the first empty line.
  *
  * @return - ArrayList of netid Strings; tcp, tcp6, udp and udp6 if the
  *           file is not found, or null on a read error.
  **/
  public static ArrayList getNconfList ()
  {
    String userDir = System.getProperty("user.dir");
    String lineIn;
    FileReader fr = null;   // input file
    BufferedReader fileIn;
    String[] fields;
    int count;
    ArrayList nconfList = new ArrayList();

    try
    {
      try
      {
        fr = new FileReader(NETCONFIG_FILE_NAME);
      }
      catch (FileNotFoundException ex1)
      {
        try
        {
          // user.dir is concatenated with the name exactly as shown, with no separator added.
          fr = new FileReader(userDir+NETCONFIG_FILE_NAME);
        }
        catch (FileNotFoundException ex2)
        {
          // These four defaults make set and unset cover both IPv4 and IPv6, over TCP and UDP,
          // when no file is found.
          nconfList.add("tcp");
          nconfList.add("tcp6");
          nconfList.add("udp");
          nconfList.add("udp6");
          return nconfList; // defaults when no file is found
        }
      }


      // given a FileReader, create BufferedReader
      fileIn = new BufferedReader(fr);
      while ( ( lineIn = fileIn.readLine() ) != null )
      {
        // An empty line ends the file for this purpose, so entries after a blank line are never
        // read.
        if ( lineIn.length() == 0 )
        {
          break;
        }

        if ( lineIn.charAt(0) == '#' )
        {
          continue;  // skip past the comments, too
        }

        // Fields are separated only by spaces. A tab does not separate fields, so a tab separated
        // line yields fewer fields and is usually not added.
        fields = lineIn.split(" ");
        count = 0;

        for (int i = 0; i<fields.length; i++)
        {
          if (fields[i].length()==0)
          {
            continue;  // skip past the extra white space
          }
          if (count==2)  // third field holds the flags
          {
            // Any "v" in the flags field makes the transport visible. The netid is the first piece
            // of the split; a leading space would make it an empty string.
            if (fields[i].indexOf("v")>=0)  // visible entry
            {
              nconfList.add(fields[0]);
            }
            break;
          }
          count++;
        }
      }
    }
    catch (IOException ex3)
    {
      return null;
    }
    finally
    {
      try
      {
        if (fr != null)
        {
          fr.close();
        }
      }
      catch (IOException exc) {}
    }
    return nconfList;
  }

/**
* Parses a list of ports such as 12234,34,1219-1360,5 and adds each port
* to the given list.  Malformed entries are skipped.
*
* @param portProp String to be parsed.
* @param portList ArrayList to provide repository of port.
*
* @return int of number of ports added into list.
*/
private static int parsePortProp(String portProp, ArrayList portList)
{
  String[] firstParse;
  String[] secondParse;
  int thisPort;
  int lowRange;
  int highRange;
  int i, j;
  int portsAdded = 0;

  firstParse = portProp.split(",");
  for (i = 0; i < firstParse.length; i++)
  {
    // "1219-1360" adds 142 ports. A reversed range such as "9-5" adds none. "5-" splits to just
    // "5" and counts as a single port, while "-5" fails to parse and is skipped. Ports are not
    // range checked, duplicates are kept, and only the whole string is trimmed, so spaces around
    // an entry make that entry fail.
    secondParse = firstParse[i].split("-");
    if (secondParse.length > 2)
    {
      continue; // not a port or a range
    }

    // check for just one port, or range
    if (secondParse.length == 1)
    {
      try
      {
        thisPort = Integer.parseInt(secondParse[0]);
        portList.add(new Integer(thisPort));
        portsAdded++;
      }
      catch (NumberFormatException ex)
      {
        // not a number, don't count it
      }
    }
    else
    {
      try
      {
        lowRange = Integer.parseInt(secondParse[0]);
        highRange = Integer.parseInt(secondParse[1]);
      }
      catch (NumberFormatException ex)
      {
        continue;
      }

      for (j = lowRange; j <= highRange; j++)
      {
          portList.add(new Integer(j));
          portsAdded++;
      }
    }
  }
return portsAdded;
}

  /**
  *  Reads qrpc.cfg and sets up the IPv4 and IPv6 rpcbind port lists, the
  *  minimapper flag, the portmapper access mode and the broadcast
  *  addresses.  If the file cannot be read, the default ports 2111 and
  *  2112 are used.
  */
  private static void getConfigFilePorts()
  {
    Properties configFileProps = new Properties();
    BufferedInputStream bis = null;
    String finalFileName;
    String portList;
    String userDir = System.getProperty("user.dir");

    try
    {
      try
      {
        // The file is tried in the current directory first, then with user.dir prefixed. If
        // neither is found, only the default ports are set, and the access mode and broadcast
        // strings keep their initial values.
        bis = new BufferedInputStream(new FileInputStream(m_PropertieFileName));
      }
      catch (FileNotFoundException exc)
      {
        finalFileName = userDir + m_PropertieFileName;

        try
        {
          bis = new BufferedInputStream(new FileInputStream(finalFileName));
        }
        catch (FileNotFoundException exc1)
        {
          // no file at all, setup default ports and leave
          m_ConfigFilePorts.add(new Integer(Q_RPCB_PORT));
          m_ConfigFilePortsV6.add(new Integer(Q_RPCB_PORT_V6));
          return;
        }
      }
      try
      {
        configFileProps.load(bis); // load properties from the specified file
        // get value of properties
        portList = configFileProps.getProperty(
          "QRPC_DEFAULT_PORT", (Integer.valueOf(Q_RPCB_PORT)).toString());
        portList = portList.trim();
        parsePortProp(portList, m_ConfigFilePorts);

        // get Version 6 ports
        portList = configFileProps.getProperty(
          "QRPC_DEFAULT_PORT_V6", (Integer.valueOf(Q_RPCB_PORT_V6)).toString());
        portList = portList.trim();
        parsePortProp(portList, m_ConfigFilePortsV6);

        // the minimapper is used only when QRPC_USE_MINIMAPPER is 1
        String useMMP = configFileProps.getProperty("QRPC_USE_MINIMAPPER",
          (Integer.valueOf(Q_RPCB_PORT_V6)).toString());
        useMMP = useMMP.trim();
        if (useMMP.equals("1"))
        {
          m_UseMinimapper = true;
        }
        else
        {
          m_UseMinimapper = false;  // we don't currently use values other than 1.  period
        }

        // get whether to access the version2 portmapper or not (second chance)
        m_AccessVersion2 =
          configFileProps.getProperty("QRPC_TRY_VERSION2_PORTMAP", "only");
        m_AccessVersion2 = m_AccessVersion2.trim();

        // get what we need for the broadcast configurations, v4 and v6 -- see
        // the setters if you have to do an instance thing that's different
        m_V4Broadcastconfig =
          configFileProps.getProperty("QRPC_BROADCAST_V4", "255.255.255.255");
        m_V4Broadcastconfig = m_V4Broadcastconfig.trim();
        m_V6Broadcastconfig =
          configFileProps.getProperty("QRPC_BROADCAST_V6", "ff02::0202");
        m_V6Broadcastconfig = m_V6Broadcastconfig.trim();
      }
      catch (IOException exc)
      {
        // load failed before any list was filled, so each list ends up holding exactly the one
        // default port.
        m_ConfigFilePorts.add(new Integer(Q_RPCB_PORT));
        m_ConfigFilePortsV6.add(new Integer(Q_RPCB_PORT_V6));
        return;
      }
    }
    finally
    {
      try
      {
        if (bis != null)
        {
          bis.close();
        }
      }
      catch (IOException exc)
      {
      }
    }

  return;

  }

/**
* xdr_encode is the local XDR encode method.  Unless the version 2 form
* is selected, it encodes an rpcbind mapping: program, version, netid,
* universal address and an empty owner.
*
* @param xdrsout The XDRStream on which the encoded data are placed.
*
*/
public void xdr_encode(XDRStream xdrsout)
{
  String owner;
  String addressAndPort;
  int low;
  int high;

  // check whether we do version2 or not per the attr
  if ( this.m_UseVersion2 == true)
  {
    xdr_encode_Version2(xdrsout);
    return;
  }


  xdrsout.xdr_encode_int(prog);
  xdrsout.xdr_encode_int(vers);
  // the universal address is the source address followed by the high
  // and the low byte of the port: addr.high.low
  xdrsout.xdr_encode_string(m_Protocol);
  low = (m_Port)&0x000000ff;
  high = ((m_Port)&0x0000ff00)>>8;
  addressAndPort = m_SourceAddr + "." + high + "." + low;
  xdrsout.xdr_encode_string(addressAndPort);
  owner = "";
  xdrsout.xdr_encode_string(owner);
}

/**
* xdr_decode is the local XDR decode method.  Unless the version 2 form
* is selected, it decodes an rpcbind mapping; the owner is discarded.
*
* @param xdrsin the XDRStream providing the input data for decoding
*               into the XDRType.
*
* @exception RPCError - if sufficiently bad data
*/
public void xdr_decode(XDRStream xdrsin)
  throws RPCError
{
  // check whether we do version2 or not per the attr
  if ( this.m_UseVersion2 == true)
  {
    xdr_decode_Version2(xdrsin);
    return;
  }

  prog = xdrsin.xdr_decode_int();
  vers = xdrsin.xdr_decode_int();
  m_Protocol = xdrsin.xdr_decode_string();
  m_SourceAddr = xdrsin.xdr_decode_string();
  // The owner string is read only to keep the stream aligned; its value is dropped. The universal
  // address ends up in m_SourceAddr.
  xdrsin.xdr_decode_string();
}

/**
* Calls the set procedure over UDP on the local host with the given
* program, version and port.
*
* @param prog The program number called.
* @param vers The version number used for operation.
* @param proto The protocol descriptive constant (not used).
* @param port int port called.
*
*/
public boolean set (int prog, int vers, int proto, int port)
{


    XDRboolean result = new XDRboolean();

    ClientUDP clientUDP = null;
    InetAddress host = null;

    try
    {
      host = InetAddress.getByName(null);
        m_SourceAddr="0.0.0.0";
      clientUDP = new ClientUDP(host, prog, vers, port);
    }
    catch (IOException e)
    {
      result.value = false;
        return false;
    }

    try
    {
      // The set procedure number is sent to whatever program and version were passed in. proto is
      // not used at all.
      clientUDP.Call(prog, vers, PMAPPROC_SET, this, result);
    }
    catch (IOException e)
    {
      result.value = false;
    }
    catch (RPCError e)  // ignored for today
    {
      result.value = false;
    }
    finally
    {
      if (clientUDP!=null)
      {
        clientUDP.close();
      }
    }
    return result.value;
}

/**
* Registers this mapping with the local portmapper and/or rpcbind,
* according to the configured access mode.
*/
  public boolean set ()
  {
    boolean rc;
    if (m_AccessVersion2.equals("both"))
    {
      rc = set_Version2Only();
      // "both" makes both calls and succeeds if either succeeded.
      rc |= set_Version2Second(false);
      return rc;
    }
    else if (m_AccessVersion2.equals("not"))
    {
      return set_Version2Second(false);
    }
    else if (m_AccessVersion2.equals("first"))
    {
      // For "first", rpcbind is tried only when every version 2 registration failed.
      if (set_Version2Only())
      {
        return true;
      }
      else
      {
        return set_Version2Second(false);
      }
    }
    else if (m_AccessVersion2.equals("second"))
    {
      return set_Version2Second(true);
    }
    else
    {
      return set_Version2Only();
    }
  }

/**
* version2 only set of a portmap service registration.
* @return final result
*/
public boolean set_Version2Only()
{
  InetAddress inetAddress;
  boolean rc = false;
  // This selects the version 2 wire format in xdr_encode for every call made below.
  m_UseVersion2 = true;
  try
  {
    inetAddress = InetAddress.getByName(null);
    m_SourceAddr="0.0.0.0";
  }
  catch (UnknownHostException ex)
  {
    return false;
  }

  if (m_Protocol != null)
  {
    return set_Version2(inetAddress);
  }

    ArrayList nconfList = getNconfList();
    for (int i = 0; i < nconfList.size(); i++)
    {
      // Only the exact netids "tcp" and "udp" are registered, since version 2 has no IPv6 form.
      // m_Protocol is cleared again after the loop.
      String thisnconf = (String) nconfList.get(i);
      if ((thisnconf.equals("tcp")) || (thisnconf.equals("udp")))
        {
            m_Protocol = thisnconf;
            rc |= set_Version2(inetAddress);
        }
    }
    m_Protocol = null;
   return rc;
}




/**
* Registers this mapping with the local rpcbind for each matching
* netconfig transport, trying the configured rpcbind ports.  Optionally
* falls back to the version 2 portmapper for IPv4 transports.
*
* @param tryVersion2 control as to whether to attempt version2 support too.
* @return the result of the last registration attempt
*/
  public boolean set_Version2Second(boolean tryVersion2)
  {
    ClientTCP client = null;
    XDRboolean result = new XDRboolean();

    InetAddress inetAddress = null;
    String origProtocol = m_Protocol;   //so we can complete yet restore
    boolean triedPortmapper = false;
    int thisPort;

    ArrayList nconfList = getNconfList();
    if (nconfList == null)
    {
      return false;
    }

     for ( int j = 0; j < nconfList.size(); j++ )
    {
      String thisNconf = (String) nconfList.get(j);

      if (origProtocol == null)
      {
        // do nothing, we can go ahead with the set
      }
      else
      {
        // This is a substring match, so the protocol "tcp" also selects "tcp6".
        if (thisNconf.indexOf(origProtocol) < 0)
        {
          continue;   // transport does not match the protocol
        }
      }

      ArrayList portList;
      // A "6" anywhere after the first character marks an IPv6 netid. The source is then the
      // all-zero IPv6 address and the IPv6 port list is used.
      if (thisNconf.indexOf("6") > 0)
      {
        portList = m_ConfigFilePortsV6;
        try
        {
          inetAddress = Inet6Address.getByName("::1");
          m_SourceAddr="0000:0000:0000:0000:0000:0000:0000:0000";
        }
        catch (UnknownHostException ex)
        {
          return false;
        }
      }
      else
      {
        portList = m_ConfigFilePorts;
        try
        {
          inetAddress = InetAddress.getByName(null);
          m_SourceAddr="0.0.0.0";
        }
        catch (UnknownHostException ex)
        {
          return false;
        }
      }

      setProtocol(thisNconf);

      triedPortmapper = false;
      for (int i = 0; i < portList.size(); i++)
      {
        thisPort = ((Integer)portList.get(i)).intValue();
      try
      {
        // This is reset before each attempt because the version 2 fallback sets it to true, and
        // xdr_encode picks its format from it.
        m_UseVersion2 = false;
        client = new ClientTCP(inetAddress, RPCBVERS, RPCBVERS, thisPort);

        client.Call(RPCBPROG, RPCBVERS, RPCBPROC_SET, this, result, true);
        // Success ends the port loop. An I/O error continues to the next port, and an RPC error
        // falls through to the break below.
        break; // OK if this passes
      }
      catch (IOException e1)
      {
        if ((triedPortmapper==false) && (tryVersion2))
        // we give it the one shot only with the version 4, then 2
        {
          m_UseVersion2 = true;
          // The version 2 portmapper carries only protocol numbers, so it is tried only for IPv4
          // netids.
          if (thisNconf.indexOf("6") < 0)
          {
            // only and always for v4 case
            if (set_Version2(inetAddress))
            {
              result.value = true;
              break;

            }
          }
          triedPortmapper = true;
        }
        continue;  // try the next port
      }
      catch (RPCError e2)   // we consider it done with any error!...
      {
        if ((triedPortmapper==false) && (tryVersion2))
        // we give it the one shot only with the version 4, then 2
        {
          result.value = false;
          m_UseVersion2 = true;

          if (thisNconf.indexOf("6") < 0)
          {
            // only and always for the v4 case
            if (set_Version2(inetAddress))
            {
              result.value = true;
            }
          }
        }
      }
      finally
      {
        if (client!=null)
        {
          client.close();
        }
      }
      // Reached only after an RPC error, which ends this transport's port loop.
      break;  // no further port is tried once one has answered
      } // for the port values...
    }
      // The caller's protocol is restored because the loop overwrites it with each netid. The
      // result returned is that of the last transport tried.
      m_Protocol = origProtocol;
    return result.value;
  }

/**
* unset is the method to use for getting the portmapper unset procedure
* to deregister the port.
* @return true if we think it worked
*/
public boolean unset ()
{

    boolean rc;
    if (m_AccessVersion2.equals("both"))
    {
      rc = unset_Version2Only();
      rc |= unset_Version2Second(false);
      return rc;
    }
    else if (m_AccessVersion2.equals("not"))
    {
      return unset_Version2Second(false);
    }
    else if (m_AccessVersion2.equals("first"))
    {
      if (unset_Version2Only())
      {
        return true;
      }
      else
      {
        return unset_Version2Second(false);
      }
    }
    else if (m_AccessVersion2.equals("second"))
    {
      return unset_Version2Second(true);
    }
    else
    {
      return unset_Version2Only();
    }
}

public boolean unset_Version2Only()
{
  InetAddress inetAddress = null;
  boolean rc = false;
  try
  {
    inetAddress = InetAddress.getByName(null);
    m_SourceAddr="0.0.0.0";
  }
  catch (UnknownHostException ex)
  {
    return false;
  }

  if (m_Protocol != null)
  {
    // only the version 2 portmapper is used here
    m_UseVersion2 = true;
    return unset_Version2(inetAddress);
  }

    ArrayList nconfList = getNconfList();
    for (int i = 0; i < nconfList.size(); i++)
    {
      String thisnconf = (String) nconfList.get(i);
      if ((thisnconf.equals("tcp")) || (thisnconf.equals("udp")))
        {
            m_Protocol = thisnconf;
            m_UseVersion2 = true;
            rc |= unset_Version2(inetAddress);
        }
    }
    // The protocol is cleared again so that later calls go through every transport.
    m_Protocol = null;
    return rc;
}

/**
  * Deregisters this mapping with the local rpcbind, trying the configured
  * rpcbind ports.  If a protocol is set only that transport is used,
  * otherwise every netconfig transport is.  Optionally falls back to the
  * version 2 portmapper for IPv4 transports.
  *
  * @param tryVersion2 control as to whether to attempt version2 support too.
  * @return Either true or false, depending on context
  */
public boolean unset_Version2Second(boolean tryVersion2)
{
    ClientTCP client = null;
    XDRboolean result = new XDRboolean();
    InetAddress inetAddress = null;
    int thisPort;
    boolean finalResult = false;
    boolean triedPortmapper = false;
    ArrayList nconfList;

    nconfList = getNconfList();
      if (m_Protocol != null)
    {
      //if there is a protocol defined, we only act on it.
      ArrayList portList;
      // Any "6" in the protocol, at any position, selects IPv6 here.
      if (m_Protocol.indexOf("6") >= 0)
        {
          try
              {
                inetAddress = Inet6Address.getByName("::1");
              }
              catch (UnknownHostException ex)
              {
                return false;
              }
          portList = m_ConfigFilePortsV6;
          m_SourceAddr="0000:0000:0000:0000:0000:0000:0000:0000";
        }
        else
        {
          try
          {
              inetAddress = InetAddress.getByName(null);
            m_SourceAddr="0.0.0.0";
              portList = m_ConfigFilePorts;
          }
          catch (UnknownHostException ex)
          {
            return false;
          }
        }

      for (int i = 0; i < portList.size(); i++)
      {
        thisPort = ((Integer)portList.get(i)).intValue();
        try
        {
                m_UseVersion2 = false;
          client = new ClientTCP(inetAddress, RPCBVERS, RPCBVERS, thisPort);
          client.Call(RPCBPROG, RPCBVERS, RPCBPROC_UNSET, this, result, true);

          // Any completed call counts as success, whatever rpcbind replied.
          result.value = true;
        }
        catch (IOException e1)
        {
          if ((triedPortmapper==false) && (tryVersion2))
          // we give it the one shot only with the version4, then 2
          {
            m_UseVersion2 = true;
            if ((m_Protocol.indexOf("6") < 0))
            {
              // only and always for the v4 case
              if (unset_Version2(inetAddress))
              {
                result.value = true;
                break;
              }
            }
            triedPortmapper = true; // set here cuz we only want one try
          }
          continue;  // try reconnect on next port number etc
        }
        catch (RPCError e2)   // we consider it done with any error!...
        {
          result.value = false;
          if ((triedPortmapper==false) && (tryVersion2))
          // we give it the one shot only with the version4, then 2
          {
            m_UseVersion2 = true;
            if ((m_Protocol.indexOf("6") < 0))
            {
              // only and always for the v4 case
              if (unset_Version2(inetAddress))
              {
                result.value = true;
              }
            }
          }
          // An RPC error means rpcbind answered, so the remaining ports are not tried.
          break; // no further port is tried after an RPC error
        }
        finally
        {
          if (client!=null)
          {
            client.close();
          }
        }
        break;  // no further port is tried once one has answered
      }   // through all the ports
      return result.value;
    }
    else    // no protocol: go through every netconfig transport
    {
      for (int i = 0; i < nconfList.size(); i++)
      {
        ArrayList portList;
        String thisnconf = (String) nconfList.get(i);
        if ((thisnconf.equals("tcp")) || (thisnconf.equals("udp")))
        {
          try
          {
            m_Protocol = thisnconf;
            inetAddress = InetAddress.getByName(null);
            m_SourceAddr="0.0.0.0";
            portList = m_ConfigFilePorts;
          }
          catch (UnknownHostException ex)
          {
            return false;
          }
        }
        else
        {
          try
          {
            Inet6Address tempAddress =
            (Inet6Address) InetAddress.getByName("::1");
            inetAddress = tempAddress;
            portList = m_ConfigFilePortsV6;
            m_SourceAddr="0000:0000:0000:0000:0000:0000:0000:0000";
            m_Protocol = thisnconf;

          }
          catch (UnknownHostException ex)
          {
            return false;
          }

        }


        triedPortmapper = false;
        for (int j = 0; j < portList.size(); j++)
        {
          thisPort = ((Integer)portList.get(j)).intValue();
           try
          {
            m_UseVersion2 = false;
            m_Protocol = thisnconf;
            client = new ClientTCP(inetAddress, RPCBVERS, RPCBVERS, thisPort);
            client.Call(RPCBPROG, RPCBVERS, RPCBPROC_UNSET, this, result, true);
            // Success here does not depend on the reply value, only on the call completing.
            finalResult = true;
           }
           catch (IOException e1)
           {
             if ((triedPortmapper==false) && (tryVersion2))
             // we give it the one shot only with the version4, then 2
             {
               m_UseVersion2 = true;
               if ((thisnconf.indexOf("6") < 0))
               {
                 // only and always our backup case
                 if (unset_Version2(inetAddress))
                 {
                   result.value = true;
                   finalResult = true;
                         break;
                 }
               }
               triedPortmapper = true;
             }
            continue;
          }
          catch (RPCError e2)   // we consider it done with any error!...
          {
            finalResult = false;
            if ((triedPortmapper==false) && (tryVersion2))
            // we give it the one shot
            {
              m_UseVersion2 = true;
              // only and always for the v4 case
              if ((m_Protocol.indexOf("6") < 0))
              {
                if (unset_Version2(inetAddress))
                {
                  result.value = true;
                  finalResult = true;
                }
              }
            } // if in the try version2
          } // catching exception
          finally
          {
            if (client!=null)
            {
              client.close();
              // This clears the protocol after each call; the next transport sets it again.
              m_Protocol = null;
            }
          }  // with the finally of the call
          break;  // no further port is tried once one has answered
        } // through all the ports
      }  // through the netconfig transports
    }

  return finalResult;
}

/**
* Sets the source address from the local interfaces, looking for the
* first address that is not a loopback address and matches the address
* family of the target.  For a link local IPv6 target, an address with
* the same scope id is preferred and the target's scope id is kept.
*
* @param targetAddr InetAddress of the target for which we are programming
*                   access.
*/
private void setSourceAddress (InetAddress targetAddr)
{
  ArrayList ifaddrs = getifaddrs();
  InetAddress thisAddr = null;
  for (int i = 0; i < ifaddrs.size(); i++)
  {
    thisAddr = (InetAddress) ifaddrs.get(i);
    if (thisAddr.isLoopbackAddress())
    {
      continue; // skip it
    }
    // Only exact Inet4Address and Inet6Address classes are matched. If no address matches,
    // m_SourceAddr keeps its previous value.
    if (targetAddr.getClass() ==
          ((inet4AddressClass!=null) ? inet4AddressClass :
          (inet4AddressClass = classForName("java.net.Inet4Address"))))
    {
      if (thisAddr.getClass() ==
        ((inet4AddressClass!=null) ? inet4AddressClass :
        (inet4AddressClass = classForName("java.net.Inet4Address"))))
      {
         // OK, the FIRST ONE for v4, we do
        m_SourceAddr = thisAddr.getHostAddress();
        break;
      }
    }
    else
    {
      if (thisAddr.getClass() ==
          ((inet6AddressClass!=null) ? inet6AddressClass :
          (inet6AddressClass = classForName("java.net.Inet6Address"))))
      {

        int targetScopeId; // scope ID for target
        int sourceScopeId; // scope ID for source
        String justAddress; // no scope string on us

        // we keep looking ahead for something better until we figure out
        // that nothing better is going to happen
        if (targetAddr.isLinkLocalAddress())
        {
          targetScopeId = getScopeId(targetAddr);
          sourceScopeId = getScopeId(thisAddr);
          m_Scopeid = targetScopeId;
          // the source address is kept without the scope suffix
          justAddress = thisAddr.getHostAddress();
          // The scope suffix is stripped because the universal address carries no scope. The scope
          // is carried separately in m_Scopeid.
          int scopeIndex = justAddress.indexOf("%");
          if (scopeIndex > 0)
          {
            justAddress = justAddress.substring(0, scopeIndex);
          }
          m_SourceAddr = justAddress;

          if (sourceScopeId == targetScopeId)
          {
            break; // this is best we can do
          }
        }
        else
        {
          // For a target that is not link local, the first IPv6 address that is neither loopback
          // nor link local is used.
          if (!thisAddr.isLinkLocalAddress ())
          {
            m_SourceAddr = thisAddr.getHostAddress();
            break;
          }
        }
      }
    }
  }
}
    /**
    * Convert from the "universal address" string form of address,
    * addr.high.low, to an InetSocketAddress.  A non-negative scope id is
    * appended to the address as %scopeId.
    *
    * @return the address, or null for an empty string
    */
    public static InetSocketAddress uaddr2taddr (String addressString, int scopeId)
    {
        //take care of the case where is is empty!
        int lastDot;
        if (addressString.length() == 0)
        {
            return null;
        }
        lastDot = addressString.lastIndexOf(".");
        String tempAddress = addressString.substring(0, lastDot);
        lastDot = tempAddress.lastIndexOf(".");
        String correctAddress = tempAddress.substring(0, lastDot);
        int port;
        String[] fields = addressString.split("\\x2e");  // x2e = "." !
        port = ((Integer.parseInt(fields[fields.length-2]))<<8) +
          Integer.parseInt(fields[fields.length-1]);
        if (scopeId >= 0)
        {
            // The scope is appended as a numeric suffix, so "fe80::1" with scope 3 becomes
            // "fe80::1%3" before it is resolved. A negative scope leaves the address as it is.
            correctAddress += ("%" + scopeId);
        }
        InetSocketAddress returnAddress = new InetSocketAddress(correctAddress, port);

        return returnAddress;
    }

    /**
    * Convert from the "universal address" string form of address,
    * addr.high.low, to an InetSocketAddress without a scope id.
    */
    public static InetSocketAddress uaddr2taddr (String addressString)
    {
        return uaddr2taddr (addressString, -1);
    }

    /**
    * Convert from the InetSocketAddress form of address to the
    * "universal address" string form, addr.high.low.
    *
    * @param sockAddr InetSocketAddress to be converted
    *
    * @return universal address matching the defined Address
    */
    public static String taddr2uaddr (InetSocketAddress sockAddr)
    {
        String addressName = sockAddr.getAddress().getHostAddress();
        int port = sockAddr.getPort();
        int first, second;
        first = ((port) & 0x0000ff00) >> 8;
        second = ((port) & 0x000000ff);
        String fullAddr = addressName + "." + first + "." +
          second;
        return fullAddr;
    }

    /**
    * Obtains the scope id of an address from the %suffix of its host
    * address string.
    *
    * @param address InetAddress from which the scope id is derived
    *
    * @return 0 for a loopback address, -1 if there is no scope id
    */
    public static int getScopeId (InetAddress address)
    {
        // Loopback is reported as 0 without parsing. A non-numeric suffix after "%" makes parseInt
        // throw NumberFormatException.
        if (address.isLoopbackAddress())
        {
            return 0;
        }

        String v6Addr = address.getHostAddress();
        int index = v6Addr.indexOf("%");
        if (index < 0)
        {
            return -1;  // no scope id
        }
        String scopeidstr = v6Addr.substring(index+1);
        return (Integer.parseInt(scopeidstr));
    }

public InetSocketAddress getServerAddress ( InetAddress inetAddress )
{

  InetSocketAddress returnAddress = null;

  if (m_AccessVersion2.equals ("not"))
  {
    return getServerAddress_Version2Second(inetAddress, false);
  }
  else if (m_AccessVersion2.equals ("first"))
  {

    returnAddress = getServerAddress_Version2Only(inetAddress);
    if (returnAddress != null)
    {
      return returnAddress;
    }
    return getServerAddress_Version2Second(inetAddress, false);
  }
  else if (   m_AccessVersion2.equals("both") ||
              m_AccessVersion2.equals("second"))
  {
    // "both" and "second" behave the same for lookups: rpcbind first, with one version 2 attempt.
    return getServerAddress_Version2Second(inetAddress, true);
  }
  else
  {
    return getServerAddress_Version2Only(inetAddress);
  }
}

/**
* Looks up the TCP port of the service with the version 2 portmapper of
* the given host.
*
* @param inetAddress - the host of the service
*
* @return the InetSocketAddress to be used for contact with the server
*         that contains the desired service, or null if none was found.
*/
  public InetSocketAddress getServerAddress_Version2Only (InetAddress inetAddress)
  {
      // This always asks for the TCP port. A result of 0 means no mapping, and the caller gets
      // null with last error 14.
      InetSocketAddress svcAddress = null;
      int port;

      m_UseVersion2 = true;
      if (m_PortmapperType == true)
      {
          // Port 111 is written into m_Port, which xdr_encode_Version2 sends as the port field of
          // the query.
          m_Port = PMAPPORT; // this is an absolute for version 2 users.
      }
      m_Protocol = "tcp";  // we always get the port for the TCP to use for data trxs
      port = getPort_Version2 (inetAddress);

      if (port != 0)
      {
          svcAddress = new InetSocketAddress(inetAddress, port);
      }
      else
      {
          svcAddress = null;
          RPCError.RPCSetLastError(14);
      }
    return svcAddress;

  }

/**
* Looks up the address of the service with the rpcbind of the given host,
* trying the configured rpcbind ports, or the port reported by the
* minimapper if it is enabled for IPv4.  Optionally falls back to the
* version 2 portmapper.
*
* @param inetAddress - the host of the service
* @param tryVersion2 control as to whether to attempt version2 support too.
*
* @return the InetSocketAddress to be used for contact with the server
*         that contains the desired service, or null if none was found.
*/
  public InetSocketAddress getServerAddress_Version2Second (InetAddress inetAddress,
        boolean tryVersion2)
  {

    ClientTCP client = null;
    XDRstring addressXDR = new XDRstring();
    int thisPort;

    InetSocketAddress svcAddress = null;
    boolean triedPortmapper = false;
    ArrayList portList;

    // The class is compared exactly, and the Class object is looked up lazily and cached in a
    // static field.
    if (inetAddress.getClass()==
        ((inet6AddressClass!=null) ? inet6AddressClass:
        (inet6AddressClass = classForName("java.net.Inet6Address"))))
    {
      portList = m_ConfigFilePortsV6;
      m_Protocol = "tcp6";
    }
    else  // v4 and beyond unless that changes later
      {
      if (m_UseMinimapper)
      {
        Minimapper minimapper = Minimapper.getInstance();
        int[] ports = minimapper.getPorts(inetAddress.getHostAddress());
        if (ports != null)   // we found port(s) for the hostname
        {
          portList = new ArrayList();
          // Only the first port reported by the minimapper is used. A null answer falls back to
          // the configured IPv4 list.
          portList.add(new Integer(ports[0]));   // only the first port is used
        }
        else
        {
          // no minimapper answer, use the configured ports
          portList = m_ConfigFilePorts;
        }
      }
      else
      {
        portList = m_ConfigFilePorts;
      }
      m_Protocol = "tcp";
    }

    for (int i = 0; i < portList.size(); i++)
    {
        thisPort = ((Integer)portList.get(i)).intValue();

      try
      {
        m_UseVersion2 = false;
        client = new ClientTCP(inetAddress, RPCBVERS, RPCBVERS, thisPort);
        // xdr_encode sends m_SourceAddr inside the universal address, so it must be set before the
        // call. This also sets m_Scopeid, which the reply conversion below depends on.
        setSourceAddress(inetAddress);
        client.Call(RPCBPROG, RPCBVERS, RPCBPROC_GETADDR, this, addressXDR, true);

        // The reply is parsed with the target's scope id, so a link local answer stays bound to
        // the interface facing the target.
        svcAddress = uaddr2taddr(addressXDR.value, m_Scopeid);

        break; // an answer ends the search
      }
      // an RPC error ends the search, an I/O error moves on to the next port
      catch (RPCError e1)
      {
        // An RPC error means rpcbind answered, so the search stops here after at most one version
        // 2 lookup.
        if ((triedPortmapper==false) && (tryVersion2))
          // we give it the one shot
        {
          m_UseVersion2 = true;
          if (m_PortmapperType == true)
          {
            m_Port = PMAPPORT; // this is an absolute for version 2 users.
          }
          int port = getPort_Version2 (inetAddress);

          if (port != 0)
          {
            svcAddress = new InetSocketAddress(inetAddress, port);
          }
          else
          {
            svcAddress = null;
            RPCError.RPCSetLastError(14);
          }
        }
        break;
      }
      catch (IOException e2)
      {
        // An I/O error moves on to the next port. The version 2 lookup is attempted at most once,
        // because triedPortmapper is set even when that lookup finds nothing.
        if ((triedPortmapper==false) && (tryVersion2))
          // we give it the one shot
        {
          m_UseVersion2 = true;
          if (m_PortmapperType == true)
          {
            m_Port = PMAPPORT; // this is an absolute for version 2 users.
          }
          int port = getPort_Version2 (inetAddress);

          if (port != 0)
          {
            svcAddress = new InetSocketAddress(inetAddress, port);
            break;

          }
          else
          {
            svcAddress = null;
            RPCError.RPCSetLastError(14);
          }
        }
        // This is set even when tryVersion2 is false; it only matters when fallback is requested.
        triedPortmapper = true;
      }
      finally
      {
        if (client != null)
        {
          client.close();
        }
      }
    }
    return svcAddress;
}


/**
* Collects the addresses of all local network interfaces.
*
* @return the addresses, or null if they could not be obtained
*/
public static ArrayList getifaddrs()
{
  NetworkInterface thisNetworkInterface = null;
  Enumeration networkIFs = null;
  Enumeration ifAddresses = null;
  InetAddress thisIfAddress = null;

  ArrayList returnIfAddresses = new ArrayList();
  try
  {
    networkIFs = NetworkInterface.getNetworkInterfaces();
    if (networkIFs != null)
    {
      if (networkIFs.hasMoreElements() == true)
      {
        while (networkIFs.hasMoreElements() == true)
        {
          thisNetworkInterface = (NetworkInterface)networkIFs.nextElement();
          ifAddresses = thisNetworkInterface.getInetAddresses();
          if ((ifAddresses != null) && (ifAddresses.hasMoreElements() == true))
          {
            while (ifAddresses.hasMoreElements() == true)
            {
              thisIfAddress = (InetAddress)ifAddresses.nextElement();
              returnIfAddresses.add(thisIfAddress);
            }
          }
        }
      }
    }
  }
  catch (Exception e)
  {
    // null tells callers the interfaces could not be listed, which is different from an empty
    // list.
    returnIfAddresses = null;
    e.printStackTrace();
  }
 return returnIfAddresses;
}

    /**
    * Returns the IP protocol number of the protocol: 6 for tcp, 17 for
    * udp, and 0 for anything else.
    */
    public int getiProtocol ()
    {
        int iProtocol = 0;

    // m_Protocol must not be null here.
    if (m_Protocol.equals("tcp"))
        {
          iProtocol = 6; // IPPROTO_TCP
        }
        else if (m_Protocol.equals("udp"))
        {
          iProtocol = 17; // IPPROTO_UDP
        }
    return iProtocol;
    }

    public void xdr_encode_Version2(XDRStream xdrsout)
    {
        int tmpProtocol;
        xdrsout.xdr_encode_int(prog);
        xdrsout.xdr_encode_int(vers);
        // Any protocol other than "tcp", including "tcp6", is encoded as 17. m_Protocol must not
        // be null.
        if (m_Protocol.equals("tcp"))
        {
          tmpProtocol = 6; // IPPROTO_TCP
        }
        else
        {
          tmpProtocol = 17; // IPPROTO_UDP
        }
        xdrsout.xdr_encode_int(tmpProtocol);

        xdrsout.xdr_encode_int(m_Port);
    }
    public void xdr_decode_Version2(XDRStream xdrsin)
      throws RPCError
    {
    int tmpProtocol;
        prog = xdrsin.xdr_decode_int();
        vers = xdrsin.xdr_decode_int();
    tmpProtocol = xdrsin.xdr_decode_int();
    // Any number other than 6 decodes as "udp".
    if (tmpProtocol == 6)
    {
      m_Protocol = "tcp";
    }
    else
    {
      m_Protocol = "udp";
    }
        m_Port = xdrsin.xdr_decode_int();
    }

public boolean set_Version2 (InetAddress inetAddress)
{
    ClientUDP clientUDP = null;
    XDRboolean result = new XDRboolean();

    try
    {
      clientUDP = new ClientUDP(inetAddress, PMAPPROG, PMAPVERS, PMAPPORT, inetAddress);
      clientUDP.Call(PMAPPROG, PMAPVERS, PMAPPROC_SET, this, result);
    }
    catch (IOException e1)
    {
      result.value = false;
    }
    catch (RPCError e2)  // ignored for today
    {
      result.value = false;
    }
    finally
    {
      if (clientUDP!=null)
      {
        clientUDP.close();
      }
    }
    return result.value;
  }

/**
* Calls the version 2 unset procedure.
*
* @return true if the call completed, whatever the portmapper answered
*/
public boolean unset_Version2 (InetAddress inetAddress)
{
    ClientUDP clientUDP = null;
    XDRboolean result = new XDRboolean();
    boolean rc = true;

    try
    {
      clientUDP = new ClientUDP(inetAddress, PMAPPROG, PMAPVERS, PMAPPORT, inetAddress);
      clientUDP.Call(PMAPPROG, PMAPVERS, PMAPPROC_UNSET, this, result);
    }
    catch (IOException e1)
    {
      rc = false;
      return rc;
    }
    catch (RPCError e2)
    {
      rc = false;
      return rc;
    }
    finally
    {
      if (clientUDP!=null)
      {
        clientUDP.close();
      }
    }
    // true means the call completed. The portmapper's reply in result is not examined.
    return rc;
  }

public int getPort_Version2 (InetAddress inetAddress)
{
    ClientUDP clientUDP = null;
    XDRint xdrPort = new XDRint();
    try
    {
      clientUDP = new ClientUDP(inetAddress, PMAPPROG, PMAPVERS, PMAPPORT);
    }
    catch (IOException e)
    {
      xdrPort.value = 0;
      RPCError.RPCSetLastError(14);
         return xdrPort.value;
    }

    try
    {
      // If the call fails, or the service is not registered, 0 is returned. Callers treat 0 as
      // "not found".
      clientUDP.Call(PMAPPROG, PMAPVERS, PMAPPROC_GETPORT, this, xdrPort);
    }
    catch (IOException e1)
    {
      xdrPort.value = 0;
      RPCError.RPCSetLastError(14);
    }
    catch (RPCError e2)  // ignored for today
    {
      xdrPort.value = 0;
      RPCError.RPCSetLastError(14);
    }
    finally
    {
      if (clientUDP!=null)
      {
        clientUDP.close();
      }
    }
    return xdrPort.value;
  }
    /**
    * Returns a local host address: with a negative scope id the first
    * non-loopback IPv4 address, otherwise the first address with that
    * scope id.
    *
    * @param scopeId int value for scope ID for EP match mechanism
    *
    * @return the address, or "none" if there is no match
    */
    public static String getLocalHostAddress (int scopeId)
    {

        ArrayList ifaddrs = getifaddrs();
        InetAddress thisAddr = null;
        for (int i = 0; i < ifaddrs.size(); i++)
        {
            thisAddr = (InetAddress) ifaddrs.get(i);
            // A negative scope id selects the first non-loopback IPv4 address. Otherwise loopback
            // addresses match scope 0.
            if (scopeId < 0)
            {
                if (thisAddr.getClass() ==
                    ((inet4AddressClass!=null) ? inet4AddressClass :
                    (inet4AddressClass = classForName("java.net.Inet4Address"))))
                {
                    if (!thisAddr.isLoopbackAddress())
                    {
                        return thisAddr.getHostAddress();
                    }
                }
            }
            else // looking for IPV6 ScopeId match
            {
                if (getScopeId (thisAddr) == scopeId)
                {
                    return thisAddr.getHostAddress();
                }
            }
        }
        return "none";
    }

/**
* Loads a class by name.
*
* @see Class#forName(String)
*
* @param name name to be obtained
*
* @return the obtained Class
*/
static Class classForName (String name)
{
  try
  {
    return Class.forName(name);
  }
  catch (ClassNotFoundException e)
  {
    // This turns the checked exception into an Error, so the lazy class lookups above need no try
    // block.
    throw new NoClassDefFoundError(e.getMessage());
  }
}


} // end of Pmap class

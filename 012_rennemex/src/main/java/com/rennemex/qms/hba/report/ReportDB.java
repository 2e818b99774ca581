/*
 * Builds a Derby database of the hosts, Fibre Channel adapters, boot code, transceivers, devices
 * and LUNs that the connection manager reports, so that reports can query it with SQL. go picks
 * the driver and URL from its arguments and opens one connection with autocommit off. It then
 * creates six tables through the shared static statement and walks hosts, adapters, devices and
 * LUNs in nested loops, writing rows through insertRow. Rows are linked by hostNum (the host's
 * array index), adapterNum and deviceNum (the device's list position), not by declared keys. The
 * connection and statement are static, so go must run before getStatement or cleanup, which drops
 * the tables, commits and closes.
 */
package com.rennemex.qms.hba.report;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemID;
import com.rennemex.qms.hba.AdapterSubSystemIDUtils;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.ConnectionManager;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.LUN;
import com.rennemex.qms.hba.SupportedVersions;
import com.rennemex.qms.hba.ui.RawDMIUtilities;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;
import java.util.Vector;

/**
 *  This class collects host, adapter, boot code, transceiver, device
 *  and LUN information into a Derby database so that it can be
 *  queried for reports.
 */

public class ReportDB {

   /**
    * Source of the host list that go walks; finalize clears it.
    */
   private ConnectionManager     m_Connections = ConnectionManager.instance();
   /**
    * Shared statement for every create and drop; it is null until go has connected, so the create
    * methods and cleanup depend on go having run first.
    */
   private static Statement      m_Statement = null;
   /**
    * Shared connection with autocommit off; insertRow prepares on it, and nothing written is
    * committed until cleanup calls commit.
    */
   private static Connection     m_Conn = null;
   /**
    * Used only in the startup trace; parseArguments changes it to "jccjdbc" or "derbyclient".
    */
   public String                 framework = "embedded";
   /**
    * Static, so a client argument given to any instance changes the driver class that every later
    * go loads.
    */
   public static String          driver = "org.apache.derby.jdbc.EmbeddedDriver";
   public String                 protocol = "jdbc:derby:";

   /**
    * Maps an adapter's subsystem device and vendor IDs to capability flags; those flags decide
    * whether transceiver and boot code rows are written.
    */
   private transient AdapterSubSystemIDs m_AdapterSubSystemIDs =
      AdapterSubSystemIDs.instance();

   static {
      // Registers the embedded driver when the class loads; a failure is only logged, and go loads
      // whatever driver parseArguments selected anyway.
      try {
         // load the appropriate driver
         // the default framework is embedded.
         Class.forName(driver).newInstance();
         Trace.warn( "Loaded the appropriate driver." );
      }
      catch (Exception ex)
      {
         Trace.warn( "Unable to load the derby driver:  ex:  " + ex.toString() + "." );
      }
   }

   /**
    * Command-line entry point; each argument is checked by parseArguments before go connects.
    */
   public static void main( String[] args )
   {
      // Start up the ReportDB
      new ReportDB().go( args );
   }

   /**
    * Collects everything in one pass. Any exception, including an out-of-range index while mapping
    * adapter values, reaches the single outer catch and ends the pass, leaving earlier rows in the
    * open transaction. It locks this instance while cleanup locks the class, so the two do not
    * exclude each other.
    */
   synchronized void go( String[] args )
   {
      Host[]               hosts = null;
      Host                 host = null;
      Adapter              adapter = null;
      Device               device = null;
      LUN                  lun = null;
      String current_connection;
      String current_datarate;

      // A null array skips parsing and keeps the embedded defaults.
      if ( args != null )
      {
         parseArguments( args );
      }

      Trace.warn( "ReportDB starting in " + framework + " mode." );

      try
      {
         // Start up derby
         Properties props = new Properties(); // connection properties
         // providing a user name and password is optional in the embedded and derbyclient frameworks
         props.put("user", "user1");
         props.put("password", "user1");

         // load the appropriate driver
         // the default framework is embedded.
         Class.forName(driver).newInstance();
         Trace.warn( "Loaded the appropriate driver." );

         // The connection specifies create=true to cause
         // the database to be created. To remove the database,
         // remove the directory SANDB and its contents.
         // The directory SANDB will be created under
         // the directory that the system property
         // derby.system.home points to, or the current
         // directory if derby.system.home is not set.
         m_Conn = DriverManager.getConnection( protocol + "SANDB;create=true", props );
         Trace.warn( "Connected to and created database SANDB" );
         // We want to control transactions manually. Autocommit is on by
         // default in JDBC.
         m_Conn.setAutoCommit( false );


         // Use this single statement to issue queries. Don't use multiple
         // simultaneous statements because the DerbyClient
         // driver does not support multiple simultaneous statements.
         m_Statement = m_Conn.createStatement();

         // Set up the tables
         createHostTbl();
         // Each create method logs and returns false if its table cannot be made, for example
         // because it already exists from an earlier run; the return values are ignored, so go
         // still inserts into existing tables.
         createAdapterTbl();
         createBootCodeTbl();
         createDeviceTbl();
         createLUNTbl();
         createTranscieverInfoTbl();



         // Get the list of hosts we need info for
         hosts = m_Connections.getHostList();

         host = null;

         // Iterate through each host
         for ( int i = 0; i < hosts.length; i++ )
         {
            // i is both the loop index and the hostNum written into every row for this host, so
            // rows in all six tables join on it.
            host = hosts[i];
            // Stored in HostDB.local as 1 for the local host and 0 otherwise.
            int iLocal = 0;

            if (host.isLocalHost())
            iLocal = 1;


            // Insert retrieved data into our tables
            insertRow( "insert into hostDB values (?, ?, ?, ?, ?)",
            new String[] {
               String.valueOf( i ),
               String.valueOf( host.getHostName() ),
               String.valueOf( host.getOSType() ),
               String.valueOf( host.getOSVersion() ),
               String.valueOf( iLocal )
            } );

            // Adapter Info
            Vector adapterVector = host.getRealAdapterList();
            adapter = null;
            // Each adapter in the real adapter list produces one AdapterDB row, at most one
            // transceiver row and at most one boot code row.
            for ( int j = 0; j < adapterVector.size(); j++ )
            {
               // Adapters are cast to FibreAdapter below, so an entry of any other type throws a
               // ClassCastException and ends the whole pass.
               adapter = ( Adapter )adapterVector.elementAt( j );
               // Map the current connection mode and link speed to
               // their display strings
               String[] connectionOptionStrings = new String[3];
               // Seventeen entries cover port speed codes 0 to 16; several codes share one display
               // string, for example codes 5 through 16 all show the fibre_nvram_4_data_rate text.
               String[] dataRateStrings = new String[17];

               connectionOptionStrings[0] = HBAConstants.getString("Unknown");
               connectionOptionStrings[1] = HBAConstants.getString("fibre_nvram_point");
               connectionOptionStrings[2] = HBAConstants.getString("fibre_nvram_loop");

               dataRateStrings[0] = HBAConstants.getString("Unknown");
               dataRateStrings[1] = HBAConstants.getString("fibre_nvram_0_data_rate");
               dataRateStrings[2] = HBAConstants.getString("fibre_nvram_1_data_rate");
               dataRateStrings[3] = HBAConstants.getString("fibre_nvram_3_data_rate");
               dataRateStrings[4] = HBAConstants.getString("fibre_nvram_3_data_rate");
               dataRateStrings[5] = HBAConstants.getString("fibre_nvram_4_data_rate");
               dataRateStrings[6] = HBAConstants.getString("fibre_nvram_4_data_rate");
               dataRateStrings[7] = HBAConstants.getString("fibre_nvram_4_data_rate");
               dataRateStrings[8] = HBAConstants.getString("fibre_nvram_4_data_rate");
               dataRateStrings[9] = HBAConstants.getString("fibre_nvram_4_data_rate");
               dataRateStrings[10] = HBAConstants.getString("fibre_nvram_4_data_rate");
               dataRateStrings[11] = HBAConstants.getString("fibre_nvram_4_data_rate");
               dataRateStrings[12] = HBAConstants.getString("fibre_nvram_4_data_rate");
               dataRateStrings[13] = HBAConstants.getString("fibre_nvram_4_data_rate");
               dataRateStrings[14] = HBAConstants.getString("fibre_nvram_4_data_rate");
               dataRateStrings[15] = HBAConstants.getString("fibre_nvram_4_data_rate");
               dataRateStrings[16] = HBAConstants.getString("fibre_nvram_4_data_rate");
               // The connection mode is used directly as an index, so only 0 (Unknown), 1
               // (fibre_nvram_point) and 2 (fibre_nvram_loop) are accepted; any other value
               // throws.
               current_connection = connectionOptionStrings[( ( FibreAdapter )adapter ).getTrueConnectionMode()];
               // A speed of 17 or more falls back to Unknown: speed 2 gives the
               // fibre_nvram_1_data_rate text and speed 20 gives Unknown. The check only bounds
               // the upper end.
               if ( (( FibreAdapter )adapter ).getTruePortSpeed() < 17 )
               {
                  current_datarate = dataRateStrings[( ( FibreAdapter )adapter ).getTruePortSpeed()];
               }
               else
               {
                  current_datarate = dataRateStrings[0];
               }

               // The twelve values follow AdapterDB's column order: host, adapter number, WWNN,
               // WWPN, port ID, serial, name, hardware type, driver and firmware versions, then
               // the two display strings.
               insertRow(
               "insert into adapterDB values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
               new String[] {
                  String.valueOf( i ),
                  String.valueOf( adapter.getAdapterNumber() ),
                  String.valueOf( (( FibreAdapter )adapter).getNodeName() ),
                  String.valueOf( (( FibreAdapter )adapter).getPortName() ),
                  String.valueOf( (( FibreAdapter )adapter).getPortID() ),
                  String.valueOf( adapter.getSerialNumber() ),
                  String.valueOf( adapter.getAdapterNameString() ),
                  String.valueOf( adapter.getHardwareType() ),
                  String.valueOf( adapter.getDeviceDriverVersion() ),
                  String.valueOf( adapter.getFirmwareVersion() ),
                  String.valueOf( current_connection ),
                  String.valueOf( current_datarate )
               } );

               // Transceiver and boot code rows both need a known subsystem ID; an adapter without
               // a match gets only its AdapterDB row and its device rows.
               AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(
               adapter.getSubSystemDeviceID(), adapter.getSubSystemVendorID());
               if ( adapterSubSystemID != null )
               {
                  // Transceiver detail
                  if ( (Utilities.getProperty(HBAConstants.getString("node_config_sfp_dmi_enabled"))
                        .equalsIgnoreCase("true")
                        &&((adapterSubSystemID.is4GHBA() && !adapterSubSystemID.is4GMezzCard() && !SupportedVersions.isLinuxSysfsDriverVersion(host, adapter))
                           ||(adapterSubSystemID.is8GHBA()&&!SupportedVersions.isLinuxSysfsDriverVersion(host, adapter))
                          )
                       )&&(( FibreAdapter )adapter ).getRawDMI() != null)
                  {
                     // Reached when the SFP DMI property is "true" in any case, the adapter is a
                     // non-mezzanine 4G HBA or an 8G HBA, the Linux sysfs driver check is false,
                     // and raw DMI data exists. Each field is read by name with 512 as the size
                     // argument.
                     String VendorValueString = RawDMIUtilities.GetFieldString(((FibreAdapter)adapter).getRawDMI(),512,"Vendor name");

                    String MediaPartNumberValueString = RawDMIUtilities.GetFieldString(((FibreAdapter)adapter).getRawDMI(),512,"Vendor PN");

                    String revString = RawDMIUtilities.GetFieldString(((FibreAdapter)adapter).getRawDMI(),512,"Vendor rev");
                    // An empty revision is stored as "0", so the revision column never holds just
                    // the trailing space added at insert.
                    if(revString.length()==0){
                        revString = "0";
                    }
                    String MediaRevisionValueString = revString;

                    String MediaSerialNumberValueString = RawDMIUtilities.GetFieldString(((FibreAdapter)adapter).getRawDMI(),512,"Vendor SN");

                    // The media type is composed by BuildMediaType from the raw data rather than
                    // read as a single named field.
                    String  MediaTypeValueString = RawDMIUtilities.BuildMediaType(((FibreAdapter)adapter).getRawDMI(),512);

                    String MediaSpeedValueString = RawDMIUtilities.GetFieldString(((FibreAdapter)adapter).getRawDMI(),512,"FC Speed");

                     // Values follow TranscieverInfoDB's columns (vendor, type, speed, serial,
                     // revision, part number), not the order in which they were read above.
                     insertRow(
                     "insert into TranscieverInfoDB values (?, ?, ?, ?, ?, ?, ?, ?)",
                     new String[] {
                        String.valueOf( i ),
                        String.valueOf( adapter.getAdapterNumber() ),
                        String.valueOf( VendorValueString ),
                        String.valueOf( MediaTypeValueString ),
                        String.valueOf( MediaSpeedValueString ),
                        String.valueOf( MediaSerialNumberValueString ),
                        MediaRevisionValueString + " ",
                        String.valueOf( MediaPartNumberValueString )
                     } );
                  }
                  // Boot code version
                  // The active int encodes which boot code is in use:
                  // 0 = BIOS, 1 = EFI, 2 = FCode.
                  int iFlash = 0;

                  // FCode (2) is chosen for SPARC Solaris, PowerPC Linux and PowerPC Mac OS X
                  // hosts. This test runs before the EFI one, so such hosts never get 1, and both
                  // operands of the single | are evaluated.
                  if ((host.isSolarisSparcHost()|host.isLinuxPPCHost())||(host.isMacOSXPPCHost()))
                  {
                     iFlash = 2; // FCODE
                  }
                  else  if (((host.isIA64Host()) && (AdapterSubSystemIDUtils.is4GAdapter(adapter)))||(host.isMacOSXIntelHost()))
                  {
                     // EFI (1) covers IA64 hosts with a 4G adapter and Intel Mac OS X hosts; every
                     // other host keeps 0 (BIOS).
                     iFlash = 1; // EFI
                  }

                  // Adapters that support 1 MB flash, on hosts whose OS type does not contain
                  // "Novell", get all three option ROM versions and the option firmware version in
                  // one row; active still names the type in use. getOSType must not be null here,
                  // or indexOf throws.
                  if ((adapterSubSystemID.is1MBFlashSupported())&&(host.getOSType().indexOf("Novell") == -1))
                  {
                     insertRow(
                     "insert into BootCodeDB values (?, ?, ?, ?, ?, ?, ?)",
                     new String[] {
                        String.valueOf( i ),
                        String.valueOf( adapter.getAdapterNumber() ),
                        String.valueOf( iFlash ),
                        String.valueOf( adapter.getOptionBIOSVersion() ),
                        String.valueOf( adapter.getOptionEFIVersion() ),
                        String.valueOf( adapter.getOptionFCodeVersion() ),
                        String.valueOf( adapter.getOptionFWVersion() )
                     } );
                  }
                  else
                  {
                     // The single boot code version goes into the column for the active type
                     if (iFlash ==0)
                     {
                        // Otherwise the adapter reports a single boot version through
                        // getBIOSVersion, placed in the column of the active type. With iFlash 0
                        // it lands in BIOSVersion, and the other two columns read "Not Present".
                        insertRow(
                        "insert into BootCodeDB values (?, ?, ?, ?, ?, ?, ?)",
                        new String[] {
                           String.valueOf( i ),
                           String.valueOf( adapter.getAdapterNumber() ),
                           String.valueOf( iFlash ),
                           String.valueOf( adapter.getBIOSVersion() ),
                           "Not Present",
                           "Not Present",
                           String.valueOf( adapter.getFirmwareVersion() )
                        } );
                     }
                     else if (iFlash ==1)
                     {
                        // With iFlash 1 the same single version goes into EFIVersion; FWVersion
                        // comes from getFirmwareVersion here, not getOptionFWVersion.
                        insertRow(
                        "insert into BootCodeDB values (?, ?, ?, ?, ?, ?, ?)",
                        new String[] {
                           String.valueOf( i ),
                           String.valueOf( adapter.getAdapterNumber() ),
                           String.valueOf( iFlash ),
                           "Not Present",
                           String.valueOf( adapter.getBIOSVersion() ),
                           "Not Present",
                           String.valueOf( adapter.getFirmwareVersion() )
                        } );
                     }
                     else
                     {
                        // Only iFlash 2 reaches this branch, so the version goes into
                        // FCodeVersion.
                        insertRow(
                        "insert into BootCodeDB values (?, ?, ?, ?, ?, ?, ?)",
                        new String[] {
                           String.valueOf( i ),
                           String.valueOf( adapter.getAdapterNumber() ),
                           String.valueOf( iFlash ),
                           "Not Present",
                           "Not Present",
                           String.valueOf( adapter.getBIOSVersion() ),
                           String.valueOf( adapter.getFirmwareVersion() )
                        } );
                     }
                  }
               }


               // Device Info
               Vector deviceVector = adapter.getRealDeviceList();
               device = null;
               for ( int k = 0; k < deviceVector.size(); k++ )
               {
                  // k is the device's position in this adapter's list; it is written as deviceNum
                  // and reused for the device's LUN rows, so a device is identified only by host
                  // index, adapter number and k together.
                  device = ( Device )deviceVector.elementAt( k );


                  // Eleven values in DeviceDB order; the lunCount column receives device.getLun(),
                  // and the vendor ID gets a trailing space, as in LUNDB.
                  insertRow(
                  "insert into deviceDB values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                  new String[] {
                     String.valueOf( i ),
                     String.valueOf( adapter.getAdapterNumber() ),
                     String.valueOf( k ),
                     String.valueOf( device.getNodeName() ),
                     String.valueOf( device.getPortName() ),
                     String.valueOf( device.getPortID() ),
                     String.valueOf( device.getProductId() ),
                     device.getVendorId() + " ",
                     String.valueOf( device.getProductRevision() ),
                     String.valueOf( device.getLun() ),
                     String.valueOf( device.getSerialNumber() )
                  } );

                  // Add LUN info now
                  Object[] luns = device.getLUNList();
                  lun = null;

                  // Each item in the LUN list is cast to LUN; an empty list writes no LUN rows for
                  // this device.
                  for ( int l = 0; l < luns.length; l++ )
                  {
                     lun = ( LUN )luns[l];

                     // Ten values in LUNDB order; deviceNum is the parent device's k, not a field
                     // of the LUN.
                     insertRow(
                     "insert into LUNDB values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                     new String[] {
                        String.valueOf( i ),
                        String.valueOf( adapter.getAdapterNumber() ),
                        String.valueOf( k ),
                        String.valueOf( lun.getLun() ),
                        String.valueOf( lun.getWorldWideUniqueLUNName() ),
                        String.valueOf( lun.getProductId() ),
                        lun.getVendorId() + " ",
                        String.valueOf( lun.getProductRevision() ),
                        String.valueOf( lun.getSize() ),
                        String.valueOf( lun.getDeviceTypeString() )
                     } );

                  }
               }
            }
         }

      }
      catch ( Throwable e )
      {
         // SQL errors and every chained exception go to the trace log; anything else goes to
         // standard error through printStackTrace.
         Trace.warn( "exception thrown:" );
         if ( e instanceof SQLException )
         {
            printSQLError( ( SQLException )e );
         }
         else
         {
               e.printStackTrace();

         }

      }

      // Logged even when the pass ended early, so this message does not mean every row was
      // written.
      Trace.warn( "ReportDB init finished" );

   }

   /**
    * m_Conn is static and shared by every instance, so it is left for cleanup() to close.
    */
   protected void finalize() throws Throwable
   {
      Trace.traceAt(Trace.LEVEL_MEM, "in ReportDB.finalize()");
      // Only the instance reference is cleared; the static connection and statement stay open for
      // other instances and for cleanup.
      m_Connections = null;
      super.finalize();
      Trace.traceAt(Trace.LEVEL_MEM, "out ReportDB.finalize()");
   }

   public Statement getStatement()
   {
      // Returns the statement go created, or null before go has connected.
      return m_Statement;
   }

   private static void insertRow( String sql, String[] values ) throws SQLException
   {
      // A new prepared statement is made for every row and closed in finally even when binding or
      // execution fails, so the exception still propagates to go.
      PreparedStatement ps = m_Conn.prepareStatement( sql );
      try {
         for ( int n = 0; n < values.length; n++ )
         {
            // JDBC parameters are 1-based, so values[0] binds the first placeholder; values.length
            // must equal the number of placeholders in sql, or binding or execution throws.
            ps.setString( n + 1, values[n] );
         }
         ps.execute();
      } finally {
         ps.close();
      }
   }

   /**
    * Unquoted names are case-insensitive in Derby, so the inserts into hostDB and the drop of
    * hostDB in cleanup refer to this HostDB table.
    */
   static boolean createHostTbl()
   {
      try {
         m_Statement.execute(
         "create table HostDB(" +
            "hostNum int, " +
            "name varchar(64), " +
            "type varchar(64), " +
            "version varchar(64), " +
            "local int" +
         ")"
         );
         Trace.warn( "Created table HostDB" );
         return true;
      } catch ( Throwable e ) {
         Trace.warn( "exception thrown:" );
         if ( e instanceof SQLException )
            printSQLError( ( SQLException )e );
         else
            e.printStackTrace();
         return false;
      }
   }

   /**
    * WWNN and WWPN hold 23 characters and pid holds 8; a longer value from an adapter makes its
    * insert fail and ends go's pass.
    */
   static boolean createAdapterTbl()
   {
      try {
         m_Statement.execute(
         "create table AdapterDB(" +
            "hostNum int, " +
            "adapterNum int, " +
            "wwnn varchar(23), " +
            "wwpn varchar(23), " +
            "pid varchar(8), " +
            "serial varchar(32), " +
            "name varchar(32), " +
            "type varchar(32), " +
            "driver_version varchar(32), " +
            "fw_version varchar(32), " +
            "current_connection varchar(32), " +
            "current_datarate varchar(32)" +
         ")"
         );
         Trace.warn( "Created table AdapterDB" );
         return true;
      } catch ( Throwable e ) {
         Trace.warn( "exception thrown:" );
         if ( e instanceof SQLException )
            printSQLError( ( SQLException )e );
         else
            e.printStackTrace();
         return false;
      }
   }

   /**
    * Written only for adapters with a known subsystem ID; active holds 0, 1 or 2 as set in go.
    */
   static boolean createBootCodeTbl()
   {
      try {
         m_Statement.execute(
         "create table BootCodeDB(" +
            "hostNum int, " +
            "adapterNum int, " +
            "active int, " + // 0 = BIOS, 1 = EFI, 2 = FCode
            "BIOSVersion varchar(32), " +
            "EFIVersion varchar(32), " +
            "FCodeVersion varchar(32), " +
            "FWVersion varchar(32)" +
         ")"
         );
         Trace.warn( "Created table BootCodeDB" );
         return true;
      } catch ( Throwable e ) {
         Trace.warn( "exception thrown:" );
         if ( e instanceof SQLException )
            printSQLError( ( SQLException )e );
         else
            e.printStackTrace();
         return false;
      }
   }
   /**
    * Every text column allows 64 characters; rows are written only when go finds usable raw DMI
    * data for the adapter.
    */
   static boolean createTranscieverInfoTbl()
   {
      try {
         m_Statement.execute(
         "create table TranscieverInfoDB(" +
            "hostNum int, " +
            "adapterNum int, " +
            "vendor varchar(64), " + // Media tranciever vendor
            "type varchar(64), " +  //Media tranciever type
            "speed varchar(64), " + // Media tranciever speed
            "serial varchar(64), " + // Media tranciever serial number
            "revision varchar(64), " + // Media tranciever revision
            "partnumber varchar(64)" + // Media tranciever partnumber
         ")"
         );
         Trace.warn( "Created table TranscieverInfoDB" );
         return true;
      } catch ( Throwable e ) {
         Trace.warn( "exception thrown:" );
         if ( e instanceof SQLException )
            printSQLError( ( SQLException )e );
         else
            e.printStackTrace();
         return false;
      }
   }

   /**
    * deviceNum is the device's list position from go, not a device identifier.
    */
   static boolean createDeviceTbl()
   {
      try {
         m_Statement.execute(
         "create table DeviceDB(" +
            "hostNum int, " +
            "adapterNum int, " +
            "deviceNum int, " +
            "wwnn varchar(23), " +
            "wwpn varchar(23), " +
            "pid varchar(8), " +
            "product varchar(32), " +
            "vendor varchar(32), " +
            "version varchar(32), " +
            "lunCount int, " +
            "deviceSerial varchar(32)" +
         ")"
         );
         Trace.warn( "Created table DeviceTbl" );
         return true;
      } catch ( Throwable e ) {
         Trace.warn( "exception thrown:" );
         if ( e instanceof SQLException )
            printSQLError( ( SQLException )e );
         else
            e.printStackTrace();

         return false;
      }
   }

   /**
    * Joined to DeviceDB by hostNum, adapterNum and deviceNum; wwlnn allows up to 256 characters.
    */
   static boolean createLUNTbl()
   {
      try {
         m_Statement.execute(
         "create table LUNDB(" +
            "hostNum int, " +
            "adapterNum int, " +
            "deviceNum int, " +
            "lunNum int, " +
            "wwlnn varchar(256), " +
            "product varchar(32), " +
            "vendor varchar(32), " +
            "version varchar(32), " +
            "lunSize int, " +
            "deviceType varchar(128)" +
         ")"
         );
         Trace.warn( "Created table LUNTbl" );
         return true;
      } catch ( Throwable e ) {
         Trace.warn( "exception thrown:" );
         if ( e instanceof SQLException )
            printSQLError( ( SQLException )e );
         else
            e.printStackTrace();

         return false;
      }
   }

   /**
    * Drops the tables in a fixed order and stops at the first failure: if hostDB is missing, no
    * later drop, commit or close runs, and the connection stays open. Without a prior go the
    * statement is null, and the resulting exception is only logged.
    */
   static synchronized void cleanup() {
      try {
         // Drop our tables
         m_Statement.execute( "drop table hostDB" );
         Trace.warn( "Dropped table hostDB" );

         m_Statement.execute( "drop table adapterDB" );
         Trace.warn( "Dropped table adapterDB" );

         m_Statement.execute( "drop table BootCodeDB" );
         Trace.warn( "Dropped table BootCodeDB" );

         m_Statement.execute( "drop table deviceDB" );
         Trace.warn( "Dropped table deviceDB" );

         m_Statement.execute( "drop table LUNDB" );
         Trace.warn( "Dropped table LUNDB" );

         m_Statement.execute( "drop table TranscieverInfoDB" );
         Trace.warn( "Dropped table TranscieverInfoDB" );


         // We release the statement resources.
         m_Statement.close();
         Trace.warn( "Closed result set and statement" );

         // We end the transaction and the connection.
         m_Conn.commit();
         m_Conn.close();
         // Nulling the static connection affects every instance; m_Statement still refers to the
         // closed statement, which getStatement would return.
         m_Conn = null;
         Trace.warn( "Committed transaction and closed connection" );
      }
      catch ( Throwable e )
      {
         Trace.warn( "exception thrown:" );
         if ( e instanceof SQLException )
            printSQLError( ( SQLException )e );
         else
            e.printStackTrace();
      }
   }

   /**
    * Logs each exception in the SQLException chain until getNextException returns null; a null
    * argument logs nothing.
    */
   static void printSQLError( SQLException e ) {
      while ( e != null ) {
         Trace.warn( e.toString() );
         e = e.getNextException();
      }
   }


    /**
     * Parse any input arguments passed by the application.
     *
     * @param args the input arguments
     */
    private void parseArguments( String[] args)
    {
        // Each argument is compared with both names ignoring case, so the last recognized one
        // wins: "derbyclient jccjdbcclient" ends in jccjdbc mode. Unrecognized arguments are
        // ignored.
        int length = args.length;

        for (int index = 0; index < length; index++)
        {
            if (args[index].equalsIgnoreCase("jccjdbcclient"))
            {
                framework = "jccjdbc";
                driver = "com.ibm.db2.jcc.DB2Driver";
                // Both client modes reach a network server on localhost port 1527 instead of
                // opening the database inside this process.
                protocol = "jdbc:derby:net://localhost:1527/";
                }
            if (args[index].equalsIgnoreCase("derbyclient"))
            {
                framework = "derbyclient";
                driver = "org.apache.derby.jdbc.ClientDriver";
                protocol = "jdbc:derby://localhost:1527/";
            }
        }
    }

}

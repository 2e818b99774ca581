/*
 * Builds linked lists of interconnect elements, their port descriptors and their attached port
 * descriptors, and returns them in a P_REMOTE_CT_INTERCONNECT_ELEMENT_LIST holder. There are two
 * builders: one reads comma- and space-separated data files, the other returns fixed values. Both
 * take a host index from the static counter divided by LaunchTreeControl.NUMBER_OF_HBA, so each
 * block of NUMBER_OF_HBA successful calls gets the data of one host. The file reader opens one
 * element file and one adapter file per host, then one port file and one attached-port file per
 * element. It consumes attached-port lines in step with the port lines whose type asks for them.
 */
package com.rennemex.qms.launch.demo;

import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.rpc.P_REMOTE_CT_INTERCONNECT_ELEMENT_LIST;
import com.rennemex.qms.hba.rpc.REMOTE_CT_ATTACHED_PORT_DESCRIPTOR;
import com.rennemex.qms.hba.rpc.REMOTE_CT_INTERCONNECT_ELEMENT;
import com.rennemex.qms.hba.rpc.REMOTE_CT_INTERCONNECT_ELEMENT_LIST;
import com.rennemex.qms.hba.rpc.REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS;
import com.rennemex.qms.hba.rpc.REMOTE_CT_PORT_DESCRIPTOR;
import com.rennemex.qms.launch.LaunchTreeControl;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.JOptionPane;

/**
 * Every field is static, so the object returned by instance() and any other instance share
 * hostIndex and counter. A call through one instance therefore moves the host seen by the next
 * call through any instance.
 */
public class InputIEListTest {
  
  /**
   * iPortType value for which createIEListsFromFile takes one attached entry from the per-host
   * adapter file. That file is read by a single reader across every element of a call, not per
   * switch.
   */
  static final int ATTACHED_HBA_PORT_TYPE = 129;
  /**
   * iPortType value for which up to four attached entries are read from the switch's own
   * attached-port file and chained in the order read.
   */
  static final int ATTACHED_DEVICE_PORT_TYPE = 130;
  /**
   * iPortType value for which exactly one attached entry is read from the switch's own
   * attached-port file. The fixed lists in createIELists use it on port 7 of every switch.
   */
  static final int ATTACHED_SWITCH_PORT_TYPE = 132;

  /**
   * Host number last derived from counter by either builder. In createIEListsFromFile it forms the
   * file-name suffix; in createIELists it picks which fixed block runs. It is reassigned at the
   * start of every call, so its value between calls only reflects the last one.
   */
  static int hostIndex = 0; 
  /**
   * Count of builder calls that ran to completion. createIEListsFromFile increments it only after
   * a full read, and createIELists increments it on every return. Both divide it to get the host,
   * so interleaving calls to the two methods changes which host each one sees.
   */
  static int counter = 0;

  /**
   * Lazily created shared instance. It is public and not final, so other code can replace it or
   * set it back to null, which makes the next instance() call build a new one.
   */
  public static InputIEListTest inputIEListTest = null;
  /**
   * Creates the instance on the first call, or after the field was cleared, and returns the stored
   * object afterwards.
   */
  public static InputIEListTest instance() {
    if (inputIEListTest == null) inputIEListTest = new InputIEListTest();
    return inputIEListTest;
  }

  
  
    /**
     * Reads the fabric of the current host from data files and returns it with elements in file
     * order, or with no elements. A missing element file or adapter file is reported in a dialog
     * and treated as empty. A missing per-switch file, a read error or a line with too few fields
     * ends the call with an exception, and counter is left unchanged so the next call retries the
     * same host.
     */
    public P_REMOTE_CT_INTERCONNECT_ELEMENT_LIST createIEListsFromFile()
                        throws IOException {
        // Line numbers used only in error dialogs. The adapter counter is declared outside the
        // element loop because the adapter file is read across every switch of the call, so its
        // count keeps rising from one element to the next.
        int iDataIEListFileLineCounter = 0;
        int iDataAPDHBAListFileLineCounter = 0;

        // Integer division groups consecutive calls. With NUMBER_OF_HBA equal to 2, counter values
        // 0 and 1 give host 0, 2 and 3 give host 1, and 4 gives host 2. A NUMBER_OF_HBA of 0 would
        // throw ArithmeticException here, before any file is opened.
        hostIndex = counter / LaunchTreeControl.NUMBER_OF_HBA;
        String hostDataFileIndex = Integer.toString(hostIndex);
        
        // Console trace of the two per-host files about to be opened. The names are relative, so
        // they are resolved against the working directory of the process.
        System.out.println("DataIEList File name is: DataIEList"+hostDataFileIndex+".dat");
        System.out.println("DataAPDHBAList File name is: DataAdapterList"+hostDataFileIndex+".dat" );        
       
        // For host 3 the names become DataIEList3.dat and DataAdapterList3.dat. The single-digit
        // example holds for hosts 0 to 9; host 12 simply appends 12.
        String DataIEListFileName = "DataIEList" + hostDataFileIndex + ".dat";
        String DataAPDHBAListFileName = "DataAdapterList" + hostDataFileIndex + ".dat";
        
        // The readers start as null so the code below can tell from a null test whether each file
        // was opened.
        File IEDataFile = new File(DataIEListFileName);
        FileReader IEFileReader = null;
        BufferedReader IEBufferedReader = null;

        // The adapter file is opened once per call, not once per element, so its lines are shared
        // out across all switches in element order.
        File APDHBADataFile = new File(DataAPDHBAListFileName);
        FileReader APDHBAFileReader = null;
        BufferedReader APDHBABufferedReader = null;

        // A missing element file does not end the call. The dialog is shown, IEBufferedReader
        // stays null, the element loop is skipped, and the caller gets a holder whose list has no
        // elements, with counter still advanced.
        try {
            IEFileReader = new FileReader(IEDataFile);
            IEBufferedReader = new BufferedReader(IEFileReader);
        }
        catch (FileNotFoundException fnfe) {        
            System.out.println("InputIEListTest.createAdapterListFromFile(): FileNotFoundException. "+DataIEListFileName);
            System.out.println("  "+fnfe.getMessage());
            // showMessageDialog is modal and parented on the main frame, so this thread waits
            // until the user closes the dialog before the adapter file is tried.
            JOptionPane.showMessageDialog(MainFrame.instance(),DataIEListFileName+" (Data file) not found.","Input Data File Error", JOptionPane.ERROR_MESSAGE) ;
        }

        // A missing adapter file leaves APDHBABufferedReader null. Ports of the HBA type then get
        // no attached entry, and the rest of the read goes on normally.
        try {
            APDHBAFileReader = new FileReader(APDHBADataFile);
            APDHBABufferedReader = new BufferedReader(APDHBAFileReader);
        }
        catch (FileNotFoundException fnfe) {        
            System.out.println("InputIEListTest.createAdapterListFromFile(): FileNotFoundException. "+DataAPDHBAListFileName);
            System.out.println("  "+fnfe.getMessage());
            JOptionPane.showMessageDialog(MainFrame.instance(),DataAPDHBAListFileName+" (Data file) not found.","Input Data File Error", JOptionPane.ERROR_MESSAGE) ;
        }

        // This try has no catch clause. Any IOException or runtime exception from the parsing
        // escapes to the caller, but the finally block still closes the element reader and the
        // adapter reader.
        try {
        // Line holders. APDHBADataLine and APDDataLine live outside the element loop; only the
        // adapter file is actually read across elements.
        String IEDataLine = "";
        String APDDataLine = "";
        String APDHBADataLine = "";

        // The holder gets an empty list at once and has it replaced by ctl at the end. If an
        // exception escapes before then, the holder is never returned.
        P_REMOTE_CT_INTERCONNECT_ELEMENT_LIST p_ctl =
            new P_REMOTE_CT_INTERCONNECT_ELEMENT_LIST();
        p_ctl.value = new REMOTE_CT_INTERCONNECT_ELEMENT_LIST();
        // Head and tail of the element chain. New elements are linked after lastIe, so the chain
        // keeps the line order of the element file.
        REMOTE_CT_INTERCONNECT_ELEMENT ie = null;
        REMOTE_CT_INTERCONNECT_ELEMENT lastIe = null;

        // One management-address object is built per call and referenced by every element read in
        // that call. A change made through one element's ManagementAddressNames shows in all the
        // others.
        REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS mgntAddrIP =
            new REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS();
        mgntAddrIP.acName = "http://10.3.10.0".toCharArray();

        // The null test covers an element file that did not open. Each remaining line of the file
        // describes one element together with its ports.
        while (IEBufferedReader != null && (IEDataLine = IEBufferedReader.readLine()) != null) {

            iDataIEListFileLineCounter++;
            // Comma positions: 0 dash-separated name, 1 type, 2 domain ID, 3 management ID, 4 port
            // count, 5 serial. Only commas split fields, so a space beside a number stays in its
            // token and makes the integer parse fail. A line with fewer than six fields throws
            // ArrayIndexOutOfBoundsException, which is not caught here.
            String[] IETokens = IEDataLine.split(",");

            // A new element for each line. It is linked into the chain below even when one of its
            // numbers fails to parse.
            REMOTE_CT_INTERCONNECT_ELEMENT tempIe =
                new REMOTE_CT_INTERCONNECT_ELEMENT();

            try {

                // The name goes through FibreAdapter.getPackedWWN, the same conversion applied to
                // every node and port name in this class.
                tempIe.Name = FibreAdapter.getPackedWWN(IETokens[0]);
                tempIe.iType = (new Integer(IETokens[1])).intValue();
                tempIe.iDomainID = (new Integer(IETokens[2])).intValue();
                tempIe.iManagementID = (new Integer(IETokens[3])).intValue();
                tempIe.FabricName = null;
                tempIe.NumberPorts = (new Integer(IETokens[4])).intValue();
                // A serial written as a single space becomes an empty array. The placeholder is
                // needed because split drops trailing empty fields: an empty last field would make
                // IETokens[5] throw.
                tempIe.Serial = ((IETokens[5].equals(" ") ? "" : IETokens[5])).toCharArray();
                // Every element read in this call points to the same management-address object
                // built above.
                tempIe.ManagementAddressNames = mgntAddrIP;
                tempIe.next = null;

            }
            catch (java.lang.NumberFormatException nfe) {
                // After a bad number, a dialog names the file and line, then parsing goes on. The
                // element keeps the fields parsed before the bad token and its construction values
                // for the rest, and it is still linked.
                System.out.println("InputIEListTest.createIEListsFromFile(): NumberFormatException.");
                JOptionPane.showMessageDialog(MainFrame.instance(),DataIEListFileName+": Line "+iDataIEListFileLineCounter+
                                              ": Interconnected Element data error.","Input Data Error", JOptionPane.ERROR_MESSAGE) ;
            }

            // Head and tail of this element's port chain. They are declared inside the element
            // loop, so each element starts with no ports.
            REMOTE_CT_PORT_DESCRIPTOR pd = null;
            REMOTE_CT_PORT_DESCRIPTOR lastPd = null;

            // The eighth dash-separated group of the name field selects the per-switch files. For
            // name 10-00-00-C0-DD-03-D0-7E and host 0 the files are DataPDList7E0.dat and
            // DataAPDList7E0.dat. A name with fewer than eight groups throws
            // ArrayIndexOutOfBoundsException.
            String [] switchIDTokens = IETokens[0].split("-");
            // The group comes first and the host index second, so group 7E with host 12 gives
            // DataPDList7E12.dat.
            String DataPDListFileName = "DataPDList" + switchIDTokens[7] + hostDataFileIndex + ".dat";
            File PDDataFile = new File(DataPDListFileName);
            FileReader PDFileReader = null;        
            BufferedReader PDBufferedReader = null;
            
            // Unlike the per-host files, a missing per-switch file is not caught.
            // FileNotFoundException leaves the method, counter is not advanced, and the finally
            // block closes the element reader and the adapter reader.
            PDFileReader = new FileReader(PDDataFile);
            PDBufferedReader = new BufferedReader(PDFileReader);
            
            // Built from the same group and host index as the port file, so each switch has
            // exactly one port file and one attached-port file.
            String DataAPDListFileName = "DataAPDList" + switchIDTokens[7] + hostDataFileIndex + ".dat";
            File APDDataFile = new File(DataAPDListFileName);
            FileReader APDFileReader = null;        
            BufferedReader APDBufferedReader = null;
            
            // The attached-port file is opened even when no port of this switch needs it. Device
            // ports and switch ports take its lines in turn, so its lines must follow the order of
            // those ports in the port file.
            APDFileReader = new FileReader(APDDataFile);
            APDBufferedReader = new BufferedReader(APDFileReader);
            
            // Only PDDataLine is local here; the attached-line holders are the ones declared
            // before the element loop.
            String PDDataLine = "";
            
            // These counters restart for each switch because each switch has its own pair of
            // files. They feed only the error dialogs.
            int iDataPDListFileLineCounter = 0;
            int iDataAPDListFileLineCounter = 0;
                        
            // Each port-file line becomes one port descriptor, appended to this element's chain.
            // Blank lines are not skipped; a blank line fails on the first integer parse.
            while ((PDDataLine = PDBufferedReader.readLine()) != null) {
                
                iDataPDListFileLineCounter++;
                
                // Comma positions: 0 node name, 1 port name, 2 module type, 3 TX type, 4 port
                // type, 5 state, 6 physical port number. The port type in field 4 decides which
                // attached file, if any, supplies this port's next line.
                String[] PDTokens = PDDataLine.split(",");
                
                // A new descriptor per line. It is linked into the chain even if a later field
                // fails to parse.
                REMOTE_CT_PORT_DESCRIPTOR tempPd =
                new REMOTE_CT_PORT_DESCRIPTOR();
                
                try {
                                
                    tempPd.acNodeName = FibreAdapter.getPackedWWN(PDTokens[0]);
                    tempPd.acPortName = FibreAdapter.getPackedWWN(PDTokens[1]);
                    tempPd.iPortModuleType = (new Integer(PDTokens[2])).intValue();
                    tempPd.iPortTXType = (new Integer(PDTokens[3])).intValue();
                    // The port type is parsed before state and number. A bad value in field 2 or 3
                    // leaves iPortType at its construction value, and the attached-file reading
                    // below then follows that value.
                    tempPd.iPortType = (new Integer(PDTokens[4])).intValue();
                    tempPd.iPortState = (new Integer(PDTokens[5])).intValue();
                    tempPd.iPhyscalPortNumber = (new Integer(PDTokens[6])).intValue();
                    tempPd.AttachedPorts = null;
                    tempPd.next = null;
                    
                }
                catch (java.lang.NumberFormatException nfe) {
                    // The dialog names the port file and its line, and reading continues with the
                    // partly filled port.
                    System.out.println("InputIEListTest.createIEListsFromFile(): NumberFormatException.");
                    JOptionPane.showMessageDialog(MainFrame.instance(),DataPDListFileName+": Line "+iDataPDListFileLineCounter+                        
                                                  ": Port Descriptor data error.","Input Data Error", JOptionPane.ERROR_MESSAGE) ;
                }
                                    
            // Head and tail of this port's attached chain. They are declared inside the port loop,
            // so each port starts with none and a null head stands for no attached entries.
            REMOTE_CT_ATTACHED_PORT_DESCRIPTOR apd = null;
            REMOTE_CT_ATTACHED_PORT_DESCRIPTOR lastApd = null;
            
            // A port with type 0 reads no line from either attached file. This keeps the following
            // ports lined up with the lines meant for them.
            if ( tempPd.iPortType != 0 ) {
                switch (tempPd.iPortType) {
                    case ATTACHED_HBA_PORT_TYPE:
                        // Takes the next line of the shared adapter file. If the file is missing
                        // or used up, the port gets no attached entry. Because one reader spans
                        // every switch, the nth HBA-type port of the call, counted in element
                        // order and then port order, receives the nth adapter line.
                        if (APDHBABufferedReader != null && (APDHBADataLine = APDHBABufferedReader.readLine()) != null) {
                            iDataAPDHBAListFileLineCounter++;
                            // Adapter lines are split on single spaces and used from index 2: 2
                            // serial, 3 node name, 4 port name, 5 type, 6 qualifier, 7 modifier, 8
                            // beacon flags. Fields 0 and 1 are never read. Two spaces in a row
                            // produce an empty token and shift every later position by one.
                            String[] APDTokens = APDHBADataLine.split(" ");
                            REMOTE_CT_ATTACHED_PORT_DESCRIPTOR tempApd =
                                new REMOTE_CT_ATTACHED_PORT_DESCRIPTOR();
                        
                            try {
                                
                                // Node and port names take the same packed conversion as in the
                                // comma-separated files.
                                tempApd.acNodeName = FibreAdapter.getPackedWWN(APDTokens[3]);
                                tempApd.acPortName = FibreAdapter.getPackedWWN(APDTokens[4]);
                                tempApd.iType = (new Integer(APDTokens[5])).intValue();
                                // The serial is copied as written, including an empty token; there
                                // is no single-space rule for this format.
                                tempApd.Serial = (APDTokens[2]).toCharArray();
                                tempApd.iTypeQual = (new Integer(APDTokens[6])).intValue();
                                tempApd.iTypeMod = (new Integer(APDTokens[7])).intValue();
                                // The adapter format carries no vendor, product or version, so
                                // these are set to empty arrays instead of being parsed.
                                tempApd.Vendor = "".toCharArray();
                                tempApd.Product = "".toCharArray();
                                tempApd.Version = "".toCharArray();
                                // The beacon flags come last, at index 8. A line with only eight
                                // fields throws ArrayIndexOutOfBoundsException here, which is not
                                // caught.
                                tempApd.iBeaconControlFlags = (new Integer(APDTokens[8])).intValue();
                                tempApd.next = null;
                            }
                            catch (java.lang.NumberFormatException nfe) {
                                // After a bad number the dialog names the adapter file and its
                                // running line count. That count covers all switches of the call,
                                // not just this one.
                                System.out.println("InputIEListTest.createIEListsFromFile(): NumberFormatException.");
                                JOptionPane.showMessageDialog(MainFrame.instance(),DataAPDHBAListFileName+": Line "+iDataAPDHBAListFileLineCounter+                        
                                                              ": Attached Port Descriptor data error.","Input Data Error", JOptionPane.ERROR_MESSAGE) ;
                            }
                            // The assignment sits outside the try, so an entry that failed
                            // mid-parse is still attached to the port with the fields read so far.
                            apd = tempApd;
                        }
                        // Only one adapter line is used per HBA-type port, so this port's chain
                        // has at most one entry.
                        break;
                    
                    // Runs four read passes for every device-type port, whatever the file holds.
                    // Once the file is used up, the remaining passes produce nothing, so the last
                    // device port may end up with fewer than four entries.
                    case ATTACHED_DEVICE_PORT_TYPE:
                        // 4 APDs per PD for device ports
                         for ( int i = 0; i < 4; i++) {
                            // APDBufferedReader is never null at this point, because a failed open
                            // already left the method. A null line only means the end of the file.
                            APDDataLine = APDBufferedReader.readLine();
                            // Reset on every pass, so a pass that reads nothing adds no entry.
                            REMOTE_CT_ATTACHED_PORT_DESCRIPTOR tempApd = null;
                            // The line counter moves only for lines actually read, which keeps the
                            // numbers in dialogs aligned with the file.
                            if (APDDataLine != null) {
                                iDataAPDListFileLineCounter++;
                                // Comma positions: 0 node name, 1 port name, 2 type, 3 serial, 4
                                // qualifier, 5 modifier, 6 vendor, 7 product, 8 version, 9 beacon
                                // flags. Ten fields are needed; fewer throw
                                // ArrayIndexOutOfBoundsException.
                                String[] APDTokens = APDDataLine.split(",");
                                
                                tempApd = new REMOTE_CT_ATTACHED_PORT_DESCRIPTOR();
                                
                                    try {
                                        // Same field order as the switch-type case below, so
                                        // device lines and switch lines can share one file.
                                        tempApd.acNodeName = FibreAdapter.getPackedWWN(APDTokens[0]);
                                        tempApd.acPortName = FibreAdapter.getPackedWWN(APDTokens[1]);
                                        tempApd.iType = (new Integer(APDTokens[2])).intValue();
                                        tempApd.Serial = (APDTokens[3]).toCharArray();
                                        tempApd.iTypeQual = (new Integer(APDTokens[4])).intValue();
                                        tempApd.iTypeMod = (new Integer(APDTokens[5])).intValue();
                                        // Vendor, product and version are copied as written here.
                                        // A single space stays a single space, unlike the
                                        // switch-type case, which turns it into an empty array.
                                        tempApd.Vendor = (APDTokens[6]).toCharArray();
                                        tempApd.Product = (APDTokens[7]).toCharArray();
                                        tempApd.Version = (APDTokens[8]).toCharArray();
                                        // The beacon flags are the last field, so a trailing empty
                                        // field dropped by split makes this index throw.
                                        tempApd.iBeaconControlFlags = (new Integer(APDTokens[9])).intValue();
                                        tempApd.next = null;
                                        
                                    }
                                    catch (java.lang.NumberFormatException nfe) {
                                        // The dialog names this switch's attached-port file and
                                        // line. The partly filled entry is still chained below.
                                        System.out.println("InputIEListTest.createIEListsFromFile(): NumberFormatException.");
                                        JOptionPane.showMessageDialog(MainFrame.instance(),DataAPDListFileName+": Line "+iDataAPDListFileLineCounter+                        
                                                                      ": Attached Port Descriptor data error.","Input Data Error", JOptionPane.ERROR_MESSAGE) ;
                                    }
                                }
                                // The first entry read becomes the head. A null tempApd at the
                                // head leaves both apd and lastApd null, so a later non-null entry
                                // takes the head on the next pass.
                                if (apd == null) {
                                    apd = tempApd;
                                    lastApd = tempApd;
                                } else if ( tempApd != null) {
                                    lastApd.next = tempApd;
                                    lastApd = tempApd;
                                }
                         } // for 4                        
                        // After the loop, apd holds a chain of zero to four entries for this
                        // device port.
                        break;
                    
                    // A switch-type port takes exactly one line from the same per-switch file as
                    // the device ports. In that file, lines for switch and device ports must
                    // appear in port order.
                    case ATTACHED_SWITCH_PORT_TYPE:
                        // At end of file, apd stays null and the port gets no attached entry.
                        if ((APDDataLine = APDBufferedReader.readLine()) != null) {
                            iDataAPDListFileLineCounter++;
                            // Split on commas, with the same ten positions as the device case.
                            String[] APDTokens = APDDataLine.split(",");
                            REMOTE_CT_ATTACHED_PORT_DESCRIPTOR tempApd =
                                new REMOTE_CT_ATTACHED_PORT_DESCRIPTOR();
                       
                       try {
                           
                           // Names go through the same packed conversion as everywhere else.
                           tempApd.acNodeName = FibreAdapter.getPackedWWN(APDTokens[0]);
                           tempApd.acPortName = FibreAdapter.getPackedWWN(APDTokens[1]);
                           tempApd.iType = (new Integer(APDTokens[2])).intValue();
                           tempApd.Serial = (APDTokens[3]).toCharArray();
                           tempApd.iTypeQual = (new Integer(APDTokens[4])).intValue();
                           tempApd.iTypeMod = (new Integer(APDTokens[5])).intValue();
                           // A field holding exactly one space becomes an empty array; any other
                           // text, including an empty token, is copied as written.
                           tempApd.Vendor = ((APDTokens[6].equals(" ") ? "" : APDTokens[6])).toCharArray();
                           tempApd.Product = ((APDTokens[7].equals(" ") ? "" : APDTokens[7])).toCharArray();
                           tempApd.Version = ((APDTokens[8].equals(" ") ? "" : APDTokens[8])).toCharArray();
                           // The beacon flags come last. A line with an empty last field loses it
                           // in split and throws here.
                           tempApd.iBeaconControlFlags = (new Integer(APDTokens[9])).intValue();
                           tempApd.next = null;
                           // apd is set inside the try, so a bad number leaves this port with no
                           // attached entry. The HBA case differs: it keeps the partly filled
                           // entry.
                           apd = tempApd;
                       }
                       catch (java.lang.NumberFormatException nfe) {
                           // The message names this switch's attached-port file and the line just
                           // read.
                           System.out.println("InputIEListTest.createIEListsFromFile(): NumberFormatException.");
                           JOptionPane.showMessageDialog(MainFrame.instance(),DataAPDListFileName+": Line "+iDataAPDListFileLineCounter+                        
                                                         ": Attached Port Descriptor data error.","Input Data Error", JOptionPane.ERROR_MESSAGE) ;
                       }
                        }
                        break;
                    // Any other non-zero port type reads no attached line and leaves apd null.
                    default:
                        // Only a trace warning is written, with no dialog and no line number, and
                        // reading continues with the next port.
                        Trace.warn("InputIEListTest.createIEListsFromFile(): Invalid tempPd.iPortType.");

                }
                
                // The chain built above, possibly null, is put on the port before the port is
                // linked, so every port in the chain already carries its final attachments.
                tempPd.AttachedPorts = apd;
                                
            } else {
                // Ports with type 0 get an explicit null.
                tempPd.AttachedPorts = null;
            }
        
            // The first port becomes the chain head; later ports are appended after lastPd, so the
            // chain follows the line order of the port file.
            if (pd == null) {
                pd = tempPd;
                lastPd = tempPd;
            } else {
                // Appending at lastPd, rather than walking the chain, keeps each append
                // constant-time.
                lastPd.next = tempPd;
                lastPd = tempPd;
            }
                
        } // While pd

        // The per-switch readers are closed once all ports of this element are read, before the
        // next element opens its own pair of files. An exception raised earlier skips these two
        // calls.
        PDBufferedReader.close();
        APDBufferedReader.close();

        // The finished port chain is attached only after every port line is read. A null pd means
        // the port file was empty.
        tempIe.Ports = pd;

        // Element append: the first element becomes the head, and later ones follow lastIe in file
        // order.
        if (ie == null) {
            ie = tempIe;
            lastIe = tempIe;
        } else {
            // The shared management-address object and each element's own port chain travel with
            // the element.
            lastIe.next = tempIe;
            lastIe = tempIe;
        }
    }
        // A new list object carries the chain. Elements stays null when the element file was
        // missing or empty.
        REMOTE_CT_INTERCONNECT_ELEMENT_LIST ctl =
              new REMOTE_CT_INTERCONNECT_ELEMENT_LIST();
        ctl.Elements = ie;
        // Replaces the empty list created at the start, so the returned holder's value is never
        // null.
        p_ctl.value = ctl;

        // Advanced only after a full read. A call that throws leaves counter unchanged, and the
        // next call reads the same host's files.
        counter++;
        // The return happens inside the try, so the finally below still closes the element reader
        // and the adapter reader before the caller gets the holder.
        return p_ctl;
        } finally {
            // Runs on a normal return and on any exception from the try. The null tests cover
            // files that failed to open.
            if (IEBufferedReader != null) IEBufferedReader.close();
            if (APDHBABufferedReader != null) APDHBABufferedReader.close();
        }
    }
    
    /**
     * Returns a fixed two-switch fabric for host index 0 or 1, chosen by the same counter
     * arithmetic as createIEListsFromFile, and reads no files. For any other index the holder
     * carries an empty list. counter is advanced on every return, so repeated calls step through
     * the hosts.
     */
    public P_REMOTE_CT_INTERCONNECT_ELEMENT_LIST
        createIELists()
    {
        // The holder is created with an empty list first. That is what callers get when hostIndex
        // is neither 0 nor 1.
        P_REMOTE_CT_INTERCONNECT_ELEMENT_LIST p_ctl =
            new P_REMOTE_CT_INTERCONNECT_ELEMENT_LIST();
        // Elements is never set on this list, so callers see it with whatever value the list class
        // gives it on construction.
        p_ctl.value = new REMOTE_CT_INTERCONNECT_ELEMENT_LIST();

        // Same grouping as the file reader: with NUMBER_OF_HBA of 2, the first two calls get host
        // 0's fabric, the next two host 1's, and later calls the empty list.
        hostIndex = counter / LaunchTreeControl.NUMBER_OF_HBA;
        
        // Host 0 block. Every chain is built from its last node backwards, so each next field can
        // point to a node that already exists.
        if ( hostIndex == 0 ) {

        // Console trace of the chosen host index. Only hosts 0 and 1 print it.
        System.out.println("********************** hostIndex (InputIEListTest) is: "+hostIndex);
        
        {
            ////////////////////////////////////////////////////////////////
            // Switch in domain 2: port 2 to a host adapter, port 7 to the other switch
            //
            REMOTE_CT_ATTACHED_PORT_DESCRIPTOR apd100 =
                new REMOTE_CT_ATTACHED_PORT_DESCRIPTOR();
            // Attached entry for pd102, port 2 of the domain 2 switch. All of its fields are set,
            // including Serial and iBeaconControlFlags, as in an entry the file reader builds from
            // an adapter line.
            apd100.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            apd100.acPortName = FibreAdapter.getPackedWWN("21-00-00-E0-8B-06-ED-B7");
            apd100.iType = 99;
            apd100.Serial = "A00000".toCharArray();
            apd100.iTypeQual = 0;
            apd100.iTypeMod = 0;
            apd100.Vendor = "".toCharArray();
            apd100.Product = "".toCharArray();
            apd100.Version = "".toCharArray();
            apd100.iBeaconControlFlags = 0;
            apd100.next = null;

            // Attached entry for pd107. Its port name equals pd7's port name on the domain 1
            // switch, so each end of the inter-switch link names the other switch's port 7. Serial
            // and iBeaconControlFlags are not assigned and keep their construction values.
            REMOTE_CT_ATTACHED_PORT_DESCRIPTOR apd170 =
                new REMOTE_CT_ATTACHED_PORT_DESCRIPTOR();
            apd170.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            apd170.acPortName = FibreAdapter.getPackedWWN("20-07-00-C0-DD-03-D0-7E");
            apd170.iType = 99;
            apd170.iTypeQual = 0;
            apd170.iTypeMod = 0;
            apd170.Vendor = "".toCharArray();
            apd170.Product = "".toCharArray();
            apd170.Version = "".toCharArray();
            apd170.next = null;

            // Tail of the domain 2 switch's port chain, with port 19 and a null next. Ports 19
            // down to 8 differ only in name and number; all have type 0 and no attached entries.
            REMOTE_CT_PORT_DESCRIPTOR pd119 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd119.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd119.acPortName = FibreAdapter.getPackedWWN("20-13-00-C0-DD-03-D0-AC");
            pd119.iPortModuleType = 0;
            pd119.iPortTXType = 1;
            pd119.iPortType = 0;
            pd119.iPortState = 2;
            pd119.iPhyscalPortNumber = 19; 
            pd119.AttachedPorts = null;
            pd119.next = null;

            REMOTE_CT_PORT_DESCRIPTOR pd118 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd118.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd118.acPortName = FibreAdapter.getPackedWWN("20-12-00-C0-DD-03-D0-AC");
            pd118.iPortModuleType = 0;
            pd118.iPortTXType = 1;
            pd118.iPortType = 0;
            pd118.iPortState = 2;
            pd118.iPhyscalPortNumber = 18; 
            pd118.AttachedPorts = null;
            // Each port links to the next higher port, so a walk from pd100 visits ports 0 to 19
            // in ascending order, the order a port file would list them.
            pd118.next = pd119;

            REMOTE_CT_PORT_DESCRIPTOR pd117 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd117.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd117.acPortName = FibreAdapter.getPackedWWN("20-11-00-C0-DD-03-D0-AC");
            pd117.iPortModuleType = 0;
            pd117.iPortTXType = 1;
            pd117.iPortType = 0;
            pd117.iPortState = 2;
            pd117.iPhyscalPortNumber = 17; 
            pd117.AttachedPorts = null;
            pd117.next = pd118;

            REMOTE_CT_PORT_DESCRIPTOR pd116 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd116.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd116.acPortName = FibreAdapter.getPackedWWN("20-10-00-C0-DD-03-D0-AC");
            pd116.iPortModuleType = 0;
            pd116.iPortTXType = 1;
            pd116.iPortType = 0;
            pd116.iPortState = 2;
            pd116.iPhyscalPortNumber = 16; 
            pd116.AttachedPorts = null;
            pd116.next = pd117;

            REMOTE_CT_PORT_DESCRIPTOR pd115 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd115.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd115.acPortName = FibreAdapter.getPackedWWN("20-0F-00-C0-DD-03-D0-AC");
            pd115.iPortModuleType = 0;
            pd115.iPortTXType = 1;
            pd115.iPortType = 0;
            pd115.iPortState = 2;
            pd115.iPhyscalPortNumber = 15; 
            pd115.AttachedPorts = null;
            pd115.next = pd116;

            REMOTE_CT_PORT_DESCRIPTOR pd114 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd114.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd114.acPortName = FibreAdapter.getPackedWWN("20-0E-00-C0-DD-03-D0-AC");
            pd114.iPortModuleType = 0;
            pd114.iPortTXType = 1;
            pd114.iPortType = 0;
            pd114.iPortState = 2;
            pd114.iPhyscalPortNumber = 14; 
            pd114.AttachedPorts = null;
            pd114.next = pd115;

            REMOTE_CT_PORT_DESCRIPTOR pd113 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd113.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd113.acPortName = FibreAdapter.getPackedWWN("20-0D-00-C0-DD-03-D0-AC");
            pd113.iPortModuleType = 0;
            pd113.iPortTXType = 1;
            pd113.iPortType = 0;
            pd113.iPortState = 2;
            pd113.iPhyscalPortNumber = 13; 
            pd113.AttachedPorts = null;
            pd113.next = pd114;

            REMOTE_CT_PORT_DESCRIPTOR pd112 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd112.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd112.acPortName = FibreAdapter.getPackedWWN("20-0C-00-C0-DD-03-D0-AC");
            pd112.iPortModuleType = 0;
            pd112.iPortTXType = 1;
            pd112.iPortType = 0;
            pd112.iPortState = 2;
            pd112.iPhyscalPortNumber = 12; 
            pd112.AttachedPorts = null;
            pd112.next = pd113;

            REMOTE_CT_PORT_DESCRIPTOR pd111 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd111.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd111.acPortName = FibreAdapter.getPackedWWN("20-0B-00-C0-DD-03-D0-AC");
            pd111.iPortModuleType = 0;
            pd111.iPortTXType = 1;
            pd111.iPortType = 0;
            pd111.iPortState = 2;
            pd111.iPhyscalPortNumber = 11; 
            pd111.AttachedPorts = null;
            pd111.next = pd112;

            REMOTE_CT_PORT_DESCRIPTOR pd110 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd110.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd110.acPortName = FibreAdapter.getPackedWWN("20-0A-00-C0-DD-03-D0-AC");
            pd110.iPortModuleType = 0;
            pd110.iPortTXType = 1;
            pd110.iPortType = 0;
            pd110.iPortState = 2;
            pd110.iPhyscalPortNumber = 10; 
            pd110.AttachedPorts = null;
            pd110.next = pd111;

            REMOTE_CT_PORT_DESCRIPTOR pd109 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd109.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd109.acPortName = FibreAdapter.getPackedWWN("20-09-00-C0-DD-03-D0-AC");
            pd109.iPortModuleType = 0;
            pd109.iPortTXType = 1;
            pd109.iPortType = 0;
            pd109.iPortState = 2;
            pd109.iPhyscalPortNumber = 9; 
            pd109.AttachedPorts = null;
            pd109.next = pd110;

            REMOTE_CT_PORT_DESCRIPTOR pd108 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd108.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd108.acPortName = FibreAdapter.getPackedWWN("20-08-00-C0-DD-03-D0-AC");
            pd108.iPortModuleType = 0;
            pd108.iPortTXType = 1;
            pd108.iPortType = 0;
            pd108.iPortState = 2;
            pd108.iPhyscalPortNumber = 8; 
            pd108.AttachedPorts = null;
            pd108.next = pd109;

            REMOTE_CT_PORT_DESCRIPTOR pd107 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd107.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd107.acPortName = FibreAdapter.getPackedWWN("20-07-00-C0-DD-03-D0-AC");
            pd107.iPortModuleType = 0;
            pd107.iPortTXType = 3;
            // Port 7 has the switch type, TX type 3 and state 1. Every type-0 port except port 0
            // has TX type 1 and state 2.
            pd107.iPortType = ATTACHED_SWITCH_PORT_TYPE; //iPortType = Attached_Switch_Port 
            pd107.iPortState = 1;
            pd107.iPhyscalPortNumber = 7;
            // A single attached entry, the same shape the file reader produces for this port type.
            pd107.AttachedPorts = apd170;
            pd107.next = pd108;
            
            REMOTE_CT_PORT_DESCRIPTOR pd106 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd106.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd106.acPortName = FibreAdapter.getPackedWWN("20-06-00-C0-DD-03-D0-AC");
            pd106.iPortModuleType = 0;
            pd106.iPortTXType = 1;
            pd106.iPortType = 0;
            pd106.iPortState = 2;
            pd106.iPhyscalPortNumber = 6;
            pd106.AttachedPorts = null;
            pd106.next = pd107;

            REMOTE_CT_PORT_DESCRIPTOR pd105 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd105.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd105.acPortName = FibreAdapter.getPackedWWN("20-05-00-C0-DD-03-D0-AC");
            pd105.iPortModuleType = 0;
            pd105.iPortTXType = 1;
            pd105.iPortType = 0;
            pd105.iPortState = 2;
            pd105.iPhyscalPortNumber = 5;
            pd105.AttachedPorts = null;
            pd105.next = pd106;

            REMOTE_CT_PORT_DESCRIPTOR pd104 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd104.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd104.acPortName = FibreAdapter.getPackedWWN("20-04-00-C0-DD-03-D0-AC");
            pd104.iPortModuleType = 0;
            pd104.iPortTXType = 1;
            pd104.iPortType = 0;
            pd104.iPortState = 2;
            pd104.iPhyscalPortNumber = 4;
            pd104.AttachedPorts = null;
            pd104.next = pd105;

            REMOTE_CT_PORT_DESCRIPTOR pd103 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd103.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd103.acPortName = FibreAdapter.getPackedWWN("20-03-00-C0-DD-03-D0-AC");
            pd103.iPortModuleType = 0;
            pd103.iPortTXType = 1;
            pd103.iPortType = 0;
            pd103.iPortState = 2;
            pd103.iPhyscalPortNumber = 3;
            pd103.AttachedPorts = null;
            pd103.next = pd104;

            REMOTE_CT_PORT_DESCRIPTOR pd102 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd102.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd102.acPortName = FibreAdapter.getPackedWWN("20-02-00-C0-DD-03-D0-AC");
            pd102.iPortModuleType = 0;
            pd102.iPortTXType = 3;
            // Port 2 has the HBA type and one attached entry, as the file reader would give it
            // from one adapter line.
            pd102.iPortType = ATTACHED_HBA_PORT_TYPE; //iPortType = Attached_Host_Port 
            pd102.iPortState = 1;
            pd102.iPhyscalPortNumber = 2;
            // apd100's next is null, so this port's attached chain has exactly one entry.
            pd102.AttachedPorts = apd100;
            pd102.next = pd103;

            REMOTE_CT_PORT_DESCRIPTOR pd101 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd101.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd101.acPortName = FibreAdapter.getPackedWWN("20-01-00-C0-DD-03-D0-AC");
            pd101.iPortModuleType = 0;
            pd101.iPortTXType = 1;
            pd101.iPortType = 0;
            pd101.iPortState = 2;
            pd101.iPhyscalPortNumber = 1;
            pd101.AttachedPorts = null;
            pd101.next = pd102;

            // Head of the domain 2 switch's chain. Port 0 shares TX type 3 with the typed ports
            // but has type 0, so it carries no attached entries.
            REMOTE_CT_PORT_DESCRIPTOR pd100 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd100.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd100.acPortName = FibreAdapter.getPackedWWN("20-00-00-C0-DD-03-D0-AC");
            pd100.iPortModuleType = 0;
            pd100.iPortTXType = 3;
            pd100.iPortType = 0;
            pd100.iPortState = 2;
            pd100.iPhyscalPortNumber = 0;
            pd100.AttachedPorts = null;
            // Linking pd100 to pd101 completes the 20-port chain that ie100 references below.
            pd100.next = pd101;

            // Domain 2 element. Its 20 declared ports match the chain from pd100 to pd119.
            REMOTE_CT_INTERCONNECT_ELEMENT ie100 =
                new REMOTE_CT_INTERCONNECT_ELEMENT();
            ie100.Name = FibreAdapter.getPackedWWN("10-00-00-C0-DD-03-D0-AC");
            ie100.iType = 1;
            ie100.iDomainID = 2;
            ie100.iManagementID = 0;
            ie100.FabricName = null;
            // NumberPorts is set by hand here. In the file reader it comes from the file and is
            // not checked against the number of port lines either.
            ie100.NumberPorts = 20;
            ie100.Serial = "".toCharArray();
            // No management address here, unlike the file reader, which gives every element one
            // shared object.
            ie100.ManagementAddressNames = null;
            ie100.Ports = pd100;
            ie100.next = null;

            ////////////////////////////////////////////////////////////////
            // Switch in domain 1: port 0 to four disks, port 2 to a host adapter,
            // port 7 to the other switch
            //
            REMOTE_CT_ATTACHED_PORT_DESCRIPTOR apd3 =
                new REMOTE_CT_ATTACHED_PORT_DESCRIPTOR();
            // Four attached entries for pd0, built tail first: apd3 is the last and has a null
            // next. Each pairs a node name with a port name that differs only in its first group.
            // Serial and iBeaconControlFlags are not assigned.
            apd3.acNodeName = FibreAdapter.getPackedWWN("22-00-00-04-CF-67-75-2C");
            apd3.acPortName = FibreAdapter.getPackedWWN("20-00-00-04-CF-67-75-2C");
            apd3.iType = 0;
            apd3.iTypeQual = 0;
            apd3.iTypeMod = 0;
            apd3.Vendor = "SEAGATE".toCharArray();
            apd3.Product = "ST318452FC".toCharArray();
            apd3.Version = "0005".toCharArray();
            apd3.next = null;

            REMOTE_CT_ATTACHED_PORT_DESCRIPTOR apd2 =
                new REMOTE_CT_ATTACHED_PORT_DESCRIPTOR();
            apd2.acNodeName = FibreAdapter.getPackedWWN("22-00-00-04-CF-67-74-5E");
            apd2.acPortName = FibreAdapter.getPackedWWN("20-00-00-04-CF-67-74-5E");
            apd2.iType = 0;
            apd2.iTypeQual = 0;
            apd2.iTypeMod = 0;
            apd2.Vendor = "SEAGATE".toCharArray();
            apd2.Product = "ST318452FC".toCharArray();
            apd2.Version = "0005".toCharArray();
            apd2.next = apd3;

            REMOTE_CT_ATTACHED_PORT_DESCRIPTOR apd1 =
                new REMOTE_CT_ATTACHED_PORT_DESCRIPTOR();
            apd1.acNodeName = FibreAdapter.getPackedWWN("22-00-00-04-CF-67-67-E6");
            apd1.acPortName = FibreAdapter.getPackedWWN("20-00-00-04-CF-67-67-E6");
            apd1.iType = 0;
            apd1.iTypeQual = 0;
            apd1.iTypeMod = 0;
            apd1.Vendor = "SEAGATE".toCharArray();
            apd1.Product = "ST318452FC".toCharArray();
            apd1.Version = "0005".toCharArray();
            // apd1 links to apd2, continuing the backwards construction of the four-entry chain.
            apd1.next = apd2;

            REMOTE_CT_ATTACHED_PORT_DESCRIPTOR apd0 =
                new REMOTE_CT_ATTACHED_PORT_DESCRIPTOR();
            apd0.acNodeName = FibreAdapter.getPackedWWN("22-00-00-04-CF-67-75-64");
            apd0.acPortName = FibreAdapter.getPackedWWN("20-00-00-04-CF-67-75-64");
            apd0.iType = 0;
            apd0.iTypeQual = 0;
            apd0.iTypeMod = 0;
            apd0.Vendor = "SEAGATE".toCharArray();
            apd0.Product = "ST318452FC".toCharArray();
            apd0.Version = "0005".toCharArray();
            // apd0 heads the chain apd0, apd1, apd2, apd3: the four-entry shape the file reader
            // builds for a device-type port with four lines available.
            apd0.next = apd1;

            // Attached entry for pd2, the domain 1 switch's port 2. Its port name and serial
            // differ from apd100's, so the two switches' host ports attach different entries.
            REMOTE_CT_ATTACHED_PORT_DESCRIPTOR apd20 =
                new REMOTE_CT_ATTACHED_PORT_DESCRIPTOR();
            apd20.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            apd20.acPortName = FibreAdapter.getPackedWWN("21-00-00-E0-8B-00-00-00");
            apd20.iType = 99;
            apd20.Serial = "A00001".toCharArray();
            apd20.iTypeQual = 0;
            apd20.iTypeMod = 0;
            apd20.Vendor = "".toCharArray();
            apd20.Product = "".toCharArray();
            apd20.Version = "".toCharArray();
            apd20.iBeaconControlFlags = 0;
            apd20.next = null;

            // Attached entry for pd7. Its port name equals pd107's port name on the domain 2
            // switch, closing the inter-switch link from this side.
            REMOTE_CT_ATTACHED_PORT_DESCRIPTOR apd70 =
                new REMOTE_CT_ATTACHED_PORT_DESCRIPTOR();
            apd70.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            // This text is the same as pd107's acPortName above; the pairing is shown only by
            // equal strings, not by a shared object.
            apd70.acPortName = FibreAdapter.getPackedWWN("20-07-00-C0-DD-03-D0-AC");
            apd70.iType = 99;
            apd70.iTypeQual = 0;
            apd70.iTypeMod = 0;
            apd70.Vendor = "".toCharArray();
            apd70.Product = "".toCharArray();
            apd70.Version = "".toCharArray();
            apd70.next = null;

            // Tail of the domain 1 switch's port chain. Its port names differ from the domain 2
            // switch's only in the last group.
            REMOTE_CT_PORT_DESCRIPTOR pd19 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd19.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd19.acPortName = FibreAdapter.getPackedWWN("20-13-00-C0-DD-03-D0-7E");
            pd19.iPortModuleType = 0;
            pd19.iPortTXType = 1;
            pd19.iPortType = 0;
            pd19.iPortState = 2;
            pd19.iPhyscalPortNumber = 19; 
            pd19.AttachedPorts = null;
            // A null next ends the chain, so anything walking ie0's ports stops after port 19.
            pd19.next = null;

            REMOTE_CT_PORT_DESCRIPTOR pd18 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd18.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd18.acPortName = FibreAdapter.getPackedWWN("20-12-00-C0-DD-03-D0-7E");
            pd18.iPortModuleType = 0;
            pd18.iPortTXType = 1;
            pd18.iPortType = 0;
            pd18.iPortState = 2;
            pd18.iPhyscalPortNumber = 18; 
            pd18.AttachedPorts = null;
            pd18.next = pd19;

            REMOTE_CT_PORT_DESCRIPTOR pd17 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd17.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd17.acPortName = FibreAdapter.getPackedWWN("20-11-00-C0-DD-03-D0-7E");
            pd17.iPortModuleType = 0;
            pd17.iPortTXType = 1;
            pd17.iPortType = 0;
            pd17.iPortState = 2;
            pd17.iPhyscalPortNumber = 17; 
            pd17.AttachedPorts = null;
            pd17.next = pd18;

            REMOTE_CT_PORT_DESCRIPTOR pd16 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd16.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd16.acPortName = FibreAdapter.getPackedWWN("20-10-00-C0-DD-03-D0-7E");
            pd16.iPortModuleType = 0;
            pd16.iPortTXType = 1;
            pd16.iPortType = 0;
            pd16.iPortState = 2;
            pd16.iPhyscalPortNumber = 16; 
            pd16.AttachedPorts = null;
            pd16.next = pd17;

            REMOTE_CT_PORT_DESCRIPTOR pd15 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd15.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd15.acPortName = FibreAdapter.getPackedWWN("20-0F-00-C0-DD-03-D0-7E");
            pd15.iPortModuleType = 0;
            pd15.iPortTXType = 1;
            pd15.iPortType = 0;
            pd15.iPortState = 2;
            pd15.iPhyscalPortNumber = 15; 
            pd15.AttachedPorts = null;
            pd15.next = pd16;

            REMOTE_CT_PORT_DESCRIPTOR pd14 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd14.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd14.acPortName = FibreAdapter.getPackedWWN("20-0E-00-C0-DD-03-D0-7E");
            pd14.iPortModuleType = 0;
            pd14.iPortTXType = 1;
            pd14.iPortType = 0;
            pd14.iPortState = 2;
            pd14.iPhyscalPortNumber = 14; 
            pd14.AttachedPorts = null;
            pd14.next = pd15;

            REMOTE_CT_PORT_DESCRIPTOR pd13 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd13.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd13.acPortName = FibreAdapter.getPackedWWN("20-0D-00-C0-DD-03-D0-7E");
            pd13.iPortModuleType = 0;
            pd13.iPortTXType = 1;
            pd13.iPortType = 0;
            pd13.iPortState = 2;
            pd13.iPhyscalPortNumber = 13; 
            pd13.AttachedPorts = null;
            pd13.next = pd14;

            REMOTE_CT_PORT_DESCRIPTOR pd12 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd12.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd12.acPortName = FibreAdapter.getPackedWWN("20-0C-00-C0-DD-03-D0-7E");
            pd12.iPortModuleType = 0;
            pd12.iPortTXType = 1;
            pd12.iPortType = 0;
            pd12.iPortState = 2;
            pd12.iPhyscalPortNumber = 12; 
            pd12.AttachedPorts = null;
            pd12.next = pd13;

            REMOTE_CT_PORT_DESCRIPTOR pd11 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd11.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd11.acPortName = FibreAdapter.getPackedWWN("20-0B-00-C0-DD-03-D0-7E");
            pd11.iPortModuleType = 0;
            pd11.iPortTXType = 1;
            pd11.iPortType = 0;
            pd11.iPortState = 2;
            pd11.iPhyscalPortNumber = 11; 
            pd11.AttachedPorts = null;
            pd11.next = pd12;

            REMOTE_CT_PORT_DESCRIPTOR pd10 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd10.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd10.acPortName = FibreAdapter.getPackedWWN("20-0A-00-C0-DD-03-D0-7E");
            pd10.iPortModuleType = 0;
            pd10.iPortTXType = 1;
            pd10.iPortType = 0;
            pd10.iPortState = 2;
            pd10.iPhyscalPortNumber = 10; 
            pd10.AttachedPorts = null;
            pd10.next = pd11;

            REMOTE_CT_PORT_DESCRIPTOR pd9 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd9.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd9.acPortName = FibreAdapter.getPackedWWN("20-09-00-C0-DD-03-D0-7E");
            pd9.iPortModuleType = 0;
            pd9.iPortTXType = 1;
            pd9.iPortType = 0;
            pd9.iPortState = 2;
            pd9.iPhyscalPortNumber = 9; 
            pd9.AttachedPorts = null;
            pd9.next = pd10;

            REMOTE_CT_PORT_DESCRIPTOR pd8 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd8.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd8.acPortName = FibreAdapter.getPackedWWN("20-08-00-C0-DD-03-D0-7E");
            pd8.iPortModuleType = 0;
            pd8.iPortTXType = 1;
            pd8.iPortType = 0;
            pd8.iPortState = 2;
            pd8.iPhyscalPortNumber = 8; 
            pd8.AttachedPorts = null;
            pd8.next = pd9;

            REMOTE_CT_PORT_DESCRIPTOR pd7 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd7.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd7.acPortName = FibreAdapter.getPackedWWN("20-07-00-C0-DD-03-D0-7E");
            pd7.iPortModuleType = 0;
            pd7.iPortTXType = 3;
            // Port 7 of the domain 1 switch, the other end of the link described by apd170.
            pd7.iPortType = ATTACHED_SWITCH_PORT_TYPE; //iPortType = Attached_Switch_Port 
            pd7.iPortState = 1;
            pd7.iPhyscalPortNumber = 7;
            // apd70 is a different object from apd170, so each switch's port 7 owns its own
            // attached entry.
            pd7.AttachedPorts = apd70;
            pd7.next = pd8;
            
            REMOTE_CT_PORT_DESCRIPTOR pd6 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd6.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd6.acPortName = FibreAdapter.getPackedWWN("20-06-00-C0-DD-03-D0-7E");
            pd6.iPortModuleType = 0;
            pd6.iPortTXType = 1;
            pd6.iPortType = 0;
            pd6.iPortState = 2;
            pd6.iPhyscalPortNumber = 6;
            pd6.AttachedPorts = null;
            pd6.next = pd7;

            REMOTE_CT_PORT_DESCRIPTOR pd5 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd5.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd5.acPortName = FibreAdapter.getPackedWWN("20-05-00-C0-DD-03-D0-7E");
            pd5.iPortModuleType = 0;
            pd5.iPortTXType = 1;
            pd5.iPortType = 0;
            pd5.iPortState = 2;
            pd5.iPhyscalPortNumber = 5;
            pd5.AttachedPorts = null;
            pd5.next = pd6;

            REMOTE_CT_PORT_DESCRIPTOR pd4 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd4.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd4.acPortName = FibreAdapter.getPackedWWN("20-04-00-C0-DD-03-D0-7E");
            pd4.iPortModuleType = 0;
            pd4.iPortTXType = 1;
            pd4.iPortType = 0;
            pd4.iPortState = 2;
            pd4.iPhyscalPortNumber = 4;
            pd4.AttachedPorts = null;
            pd4.next = pd5;

            REMOTE_CT_PORT_DESCRIPTOR pd3 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd3.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd3.acPortName = FibreAdapter.getPackedWWN("20-03-00-C0-DD-03-D0-7E");
            pd3.iPortModuleType = 0;
            pd3.iPortTXType = 1;
            pd3.iPortType = 0;
            pd3.iPortState = 2;
            pd3.iPhyscalPortNumber = 3;
            pd3.AttachedPorts = null;
            pd3.next = pd4;

            REMOTE_CT_PORT_DESCRIPTOR pd2 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd2.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd2.acPortName = FibreAdapter.getPackedWWN("20-02-00-C0-DD-03-D0-7E");
            pd2.iPortModuleType = 0;
            pd2.iPortTXType = 3;
            // Port 2 of the domain 1 switch, HBA type, with the single entry apd20.
            pd2.iPortType = ATTACHED_HBA_PORT_TYPE; //iPortType = Attached_Host_Port 
            pd2.iPortState = 1;
            pd2.iPhyscalPortNumber = 2;
            // apd20's next is null, so this port has exactly one attached entry.
            pd2.AttachedPorts = apd20;
            pd2.next = pd3;

            REMOTE_CT_PORT_DESCRIPTOR pd1 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd1.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd1.acPortName = FibreAdapter.getPackedWWN("20-01-00-C0-DD-03-D0-7E");
            pd1.iPortModuleType = 0;
            pd1.iPortTXType = 1;
            pd1.iPortType = 0;
            pd1.iPortState = 2;
            pd1.iPhyscalPortNumber = 1;
            pd1.AttachedPorts = null;
            pd1.next = pd2;

            // Head of the domain 1 switch's chain. Port 0 uses the device type and carries the
            // chain from apd0, the only port in this fabric with more than one attached entry.
            REMOTE_CT_PORT_DESCRIPTOR pd0 = new REMOTE_CT_PORT_DESCRIPTOR();
            pd0.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd0.acPortName = FibreAdapter.getPackedWWN("20-00-00-C0-DD-03-D0-7E");
            pd0.iPortModuleType = 0;
            pd0.iPortTXType = 3;
            pd0.iPortType = ATTACHED_DEVICE_PORT_TYPE; //iPortType = Attached_Device_Port 
            pd0.iPortState = 1;
            pd0.iPhyscalPortNumber = 0;
            // The four disk entries reach this port only through apd0's next links.
            pd0.AttachedPorts = apd0;
            pd0.next = pd1;

            // Domain 1 element, built last but placed first in the returned list.
            REMOTE_CT_INTERCONNECT_ELEMENT ie0 =
                new REMOTE_CT_INTERCONNECT_ELEMENT();
            ie0.Name = FibreAdapter.getPackedWWN("10-00-00-C0-DD-03-D0-7E");
            ie0.iType = 1;
            ie0.iDomainID = 1;
            ie0.iManagementID = 0;
            ie0.FabricName = null;
            ie0.NumberPorts = 20;
            ie0.Serial = "".toCharArray();
            ie0.ManagementAddressNames = null;
            ie0.Ports = pd0;
            // ie0 links to ie100, so the list runs domain 1 then domain 2, the reverse of the
            // order in which the two were built.
            ie0.next = ie100;

            // List object for ie0's chain. It becomes the holder's value at the end of this block.
            REMOTE_CT_INTERCONNECT_ELEMENT_LIST ctl =
                new REMOTE_CT_INTERCONNECT_ELEMENT_LIST();
            ctl.Elements = ie0;

            ////////////////////////////////////////////////////////////////
            // Second copy of the domain 1 switch, linked after ie20 in ctl2
            //
            REMOTE_CT_ATTACHED_PORT_DESCRIPTOR apd3103 =
                new REMOTE_CT_ATTACHED_PORT_DESCRIPTOR();
            // apd3103 to apd3100 repeat the four disk entries field for field but are new objects,
            // so changing one copy leaves the other unchanged.
            apd3103.acNodeName = FibreAdapter.getPackedWWN("22-00-00-04-CF-67-75-2C");
            apd3103.acPortName = FibreAdapter.getPackedWWN("20-00-00-04-CF-67-75-2C");
            apd3103.iType = 0;
            apd3103.iTypeQual = 0;
            apd3103.iTypeMod = 0;
            apd3103.Vendor = "SEAGATE".toCharArray();
            apd3103.Product = "ST318452FC".toCharArray();
            apd3103.Version = "0005".toCharArray();
            apd3103.next = null;

            REMOTE_CT_ATTACHED_PORT_DESCRIPTOR apd3102 =
                new REMOTE_CT_ATTACHED_PORT_DESCRIPTOR();
            apd3102.acNodeName = FibreAdapter.getPackedWWN("22-00-00-04-CF-67-74-5E");
            apd3102.acPortName = FibreAdapter.getPackedWWN("20-00-00-04-CF-67-74-5E");
            apd3102.iType = 0;
            apd3102.iTypeQual = 0;
            apd3102.iTypeMod = 0;
            apd3102.Vendor = "SEAGATE".toCharArray();
            apd3102.Product = "ST318452FC".toCharArray();
            apd3102.Version = "0005".toCharArray();
            apd3102.next = apd3103;

            REMOTE_CT_ATTACHED_PORT_DESCRIPTOR apd3101 =
                new REMOTE_CT_ATTACHED_PORT_DESCRIPTOR();
            apd3101.acNodeName = FibreAdapter.getPackedWWN("22-00-00-04-CF-67-67-E6");
            apd3101.acPortName = FibreAdapter.getPackedWWN("20-00-00-04-CF-67-67-E6");
            apd3101.iType = 0;
            apd3101.iTypeQual = 0;
            apd3101.iTypeMod = 0;
            apd3101.Vendor = "SEAGATE".toCharArray();
            apd3101.Product = "ST318452FC".toCharArray();
            apd3101.Version = "0005".toCharArray();
            apd3101.next = apd3102;

            REMOTE_CT_ATTACHED_PORT_DESCRIPTOR apd3100 =
                new REMOTE_CT_ATTACHED_PORT_DESCRIPTOR();
            apd3100.acNodeName = FibreAdapter.getPackedWWN("22-00-00-04-CF-67-75-64");
            apd3100.acPortName = FibreAdapter.getPackedWWN("20-00-00-04-CF-67-75-64");
            apd3100.iType = 0;
            apd3100.iTypeQual = 0;
            apd3100.iTypeMod = 0;
            apd3100.Vendor = "SEAGATE".toCharArray();
            apd3100.Product = "ST318452FC".toCharArray();
            apd3100.Version = "0005".toCharArray();
            apd3100.next = apd3101;

            // Repeats apd20's fields for the copy's port 2.
            REMOTE_CT_ATTACHED_PORT_DESCRIPTOR apd120 =
                new REMOTE_CT_ATTACHED_PORT_DESCRIPTOR();
            apd120.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            apd120.acPortName = FibreAdapter.getPackedWWN("21-00-00-E0-8B-00-00-00");
            apd120.iType = 99;
            apd120.Serial = "A00001".toCharArray();
            apd120.iTypeQual = 0;
            apd120.iTypeMod = 0;
            apd120.Vendor = "".toCharArray();
            apd120.Product = "".toCharArray();
            apd120.Version = "".toCharArray();
            apd120.iBeaconControlFlags = 0;
            apd120.next = null;

            // Repeats apd70's fields: its port name equals the domain 2 switch's port 7 name.
            REMOTE_CT_ATTACHED_PORT_DESCRIPTOR apd3170 =
                new REMOTE_CT_ATTACHED_PORT_DESCRIPTOR();
            apd3170.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            apd3170.acPortName = FibreAdapter.getPackedWWN("20-07-00-C0-DD-03-D0-AC");
            apd3170.iType = 99;
            apd3170.iTypeQual = 0;
            apd3170.iTypeMod = 0;
            apd3170.Vendor = "".toCharArray();
            apd3170.Product = "".toCharArray();
            apd3170.Version = "".toCharArray();
            apd3170.next = null;

            // Tail of the copy's port chain. Its port names repeat those of pd0 to pd19 exactly.
            REMOTE_CT_PORT_DESCRIPTOR pd2119 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd2119.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd2119.acPortName = FibreAdapter.getPackedWWN("20-13-00-C0-DD-03-D0-7E");
            pd2119.iPortModuleType = 0;
            pd2119.iPortTXType = 1;
            pd2119.iPortType = 0;
            pd2119.iPortState = 2;
            pd2119.iPhyscalPortNumber = 19; 
            pd2119.AttachedPorts = null;
            pd2119.next = null;

            REMOTE_CT_PORT_DESCRIPTOR pd2118 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd2118.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd2118.acPortName = FibreAdapter.getPackedWWN("20-12-00-C0-DD-03-D0-7E");
            pd2118.iPortModuleType = 0;
            pd2118.iPortTXType = 1;
            pd2118.iPortType = 0;
            pd2118.iPortState = 2;
            pd2118.iPhyscalPortNumber = 18; 
            pd2118.AttachedPorts = null;
            pd2118.next = pd2119;

            REMOTE_CT_PORT_DESCRIPTOR pd2117 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd2117.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd2117.acPortName = FibreAdapter.getPackedWWN("20-11-00-C0-DD-03-D0-7E");
            pd2117.iPortModuleType = 0;
            pd2117.iPortTXType = 1;
            pd2117.iPortType = 0;
            pd2117.iPortState = 2;
            pd2117.iPhyscalPortNumber = 17; 
            pd2117.AttachedPorts = null;
            pd2117.next = pd2118;

            REMOTE_CT_PORT_DESCRIPTOR pd2116 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd2116.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd2116.acPortName = FibreAdapter.getPackedWWN("20-10-00-C0-DD-03-D0-7E");
            pd2116.iPortModuleType = 0;
            pd2116.iPortTXType = 1;
            pd2116.iPortType = 0;
            pd2116.iPortState = 2;
            pd2116.iPhyscalPortNumber = 16; 
            pd2116.AttachedPorts = null;
            pd2116.next = pd2117;

            REMOTE_CT_PORT_DESCRIPTOR pd2115 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd2115.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd2115.acPortName = FibreAdapter.getPackedWWN("20-0F-00-C0-DD-03-D0-7E");
            pd2115.iPortModuleType = 0;
            pd2115.iPortTXType = 1;
            pd2115.iPortType = 0;
            pd2115.iPortState = 2;
            pd2115.iPhyscalPortNumber = 15; 
            pd2115.AttachedPorts = null;
            pd2115.next = pd2116;

            REMOTE_CT_PORT_DESCRIPTOR pd2114 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd2114.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd2114.acPortName = FibreAdapter.getPackedWWN("20-0E-00-C0-DD-03-D0-7E");
            pd2114.iPortModuleType = 0;
            pd2114.iPortTXType = 1;
            pd2114.iPortType = 0;
            pd2114.iPortState = 2;
            pd2114.iPhyscalPortNumber = 14; 
            pd2114.AttachedPorts = null;
            pd2114.next = pd2115;

            REMOTE_CT_PORT_DESCRIPTOR pd2113 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd2113.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd2113.acPortName = FibreAdapter.getPackedWWN("20-0D-00-C0-DD-03-D0-7E");
            pd2113.iPortModuleType = 0;
            pd2113.iPortTXType = 1;
            pd2113.iPortType = 0;
            pd2113.iPortState = 2;
            pd2113.iPhyscalPortNumber = 13; 
            pd2113.AttachedPorts = null;
            pd2113.next = pd2114;

            REMOTE_CT_PORT_DESCRIPTOR pd2112 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd2112.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd2112.acPortName = FibreAdapter.getPackedWWN("20-0C-00-C0-DD-03-D0-7E");
            pd2112.iPortModuleType = 0;
            pd2112.iPortTXType = 1;
            pd2112.iPortType = 0;
            pd2112.iPortState = 2;
            pd2112.iPhyscalPortNumber = 12; 
            pd2112.AttachedPorts = null;
            pd2112.next = pd2113;

            REMOTE_CT_PORT_DESCRIPTOR pd2111 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd2111.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd2111.acPortName = FibreAdapter.getPackedWWN("20-0B-00-C0-DD-03-D0-7E");
            pd2111.iPortModuleType = 0;
            pd2111.iPortTXType = 1;
            pd2111.iPortType = 0;
            pd2111.iPortState = 2;
            pd2111.iPhyscalPortNumber = 11; 
            pd2111.AttachedPorts = null;
            pd2111.next = pd2112;

            REMOTE_CT_PORT_DESCRIPTOR pd2110 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd2110.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd2110.acPortName = FibreAdapter.getPackedWWN("20-0A-00-C0-DD-03-D0-7E");
            pd2110.iPortModuleType = 0;
            pd2110.iPortTXType = 1;
            pd2110.iPortType = 0;
            pd2110.iPortState = 2;
            pd2110.iPhyscalPortNumber = 10; 
            pd2110.AttachedPorts = null;
            pd2110.next = pd2111;

            REMOTE_CT_PORT_DESCRIPTOR pd2109 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd2109.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd2109.acPortName = FibreAdapter.getPackedWWN("20-09-00-C0-DD-03-D0-7E");
            pd2109.iPortModuleType = 0;
            pd2109.iPortTXType = 1;
            pd2109.iPortType = 0;
            pd2109.iPortState = 2;
            pd2109.iPhyscalPortNumber = 9; 
            pd2109.AttachedPorts = null;
            pd2109.next = pd2110;

            REMOTE_CT_PORT_DESCRIPTOR pd2108 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd2108.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd2108.acPortName = FibreAdapter.getPackedWWN("20-08-00-C0-DD-03-D0-7E");
            pd2108.iPortModuleType = 0;
            pd2108.iPortTXType = 1;
            pd2108.iPortType = 0;
            pd2108.iPortState = 2;
            pd2108.iPhyscalPortNumber = 8; 
            pd2108.AttachedPorts = null;
            pd2108.next = pd2109;

            REMOTE_CT_PORT_DESCRIPTOR pd2107 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd2107.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd2107.acPortName = FibreAdapter.getPackedWWN("20-07-00-C0-DD-03-D0-7E");
            pd2107.iPortModuleType = 0;
            pd2107.iPortTXType = 3;
            // Port 7 of the copy, switch type, with apd3170 attached.
            pd2107.iPortType = ATTACHED_SWITCH_PORT_TYPE; //iPortType = Attached_Switch_Port 
            pd2107.iPortState = 1;
            pd2107.iPhyscalPortNumber = 7;
            pd2107.AttachedPorts = apd3170;
            pd2107.next = pd2108;
            
            REMOTE_CT_PORT_DESCRIPTOR pd2106 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd2106.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd2106.acPortName = FibreAdapter.getPackedWWN("20-06-00-C0-DD-03-D0-7E");
            pd2106.iPortModuleType = 0;
            pd2106.iPortTXType = 1;
            pd2106.iPortType = 0;
            pd2106.iPortState = 2;
            pd2106.iPhyscalPortNumber = 6;
            pd2106.AttachedPorts = null;
            pd2106.next = pd2107;

            REMOTE_CT_PORT_DESCRIPTOR pd2105 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd2105.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd2105.acPortName = FibreAdapter.getPackedWWN("20-05-00-C0-DD-03-D0-7E");
            pd2105.iPortModuleType = 0;
            pd2105.iPortTXType = 1;
            pd2105.iPortType = 0;
            pd2105.iPortState = 2;
            pd2105.iPhyscalPortNumber = 5;
            pd2105.AttachedPorts = null;
            pd2105.next = pd2106;

            REMOTE_CT_PORT_DESCRIPTOR pd2104 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd2104.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd2104.acPortName = FibreAdapter.getPackedWWN("20-04-00-C0-DD-03-D0-7E");
            pd2104.iPortModuleType = 0;
            pd2104.iPortTXType = 1;
            pd2104.iPortType = 0;
            pd2104.iPortState = 2;
            pd2104.iPhyscalPortNumber = 4;
            pd2104.AttachedPorts = null;
            pd2104.next = pd2105;

            REMOTE_CT_PORT_DESCRIPTOR pd2103 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd2103.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd2103.acPortName = FibreAdapter.getPackedWWN("20-03-00-C0-DD-03-D0-7E");
            pd2103.iPortModuleType = 0;
            pd2103.iPortTXType = 1;
            pd2103.iPortType = 0;
            pd2103.iPortState = 2;
            pd2103.iPhyscalPortNumber = 3;
            pd2103.AttachedPorts = null;
            pd2103.next = pd2104;

            REMOTE_CT_PORT_DESCRIPTOR pd2102 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd2102.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd2102.acPortName = FibreAdapter.getPackedWWN("20-02-00-C0-DD-03-D0-7E");
            pd2102.iPortModuleType = 0;
            pd2102.iPortTXType = 3;
            // Port 2 of the copy, HBA type, with apd120 attached.
            pd2102.iPortType = ATTACHED_HBA_PORT_TYPE; //iPortType = Attached_Host_Port 
            pd2102.iPortState = 1;
            pd2102.iPhyscalPortNumber = 2;
            pd2102.AttachedPorts = apd120;
            pd2102.next = pd2103;

            REMOTE_CT_PORT_DESCRIPTOR pd2101 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd2101.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd2101.acPortName = FibreAdapter.getPackedWWN("20-01-00-C0-DD-03-D0-7E");
            pd2101.iPortModuleType = 0;
            pd2101.iPortTXType = 1;
            pd2101.iPortType = 0;
            pd2101.iPortState = 2;
            pd2101.iPhyscalPortNumber = 1;
            pd2101.AttachedPorts = null;
            pd2101.next = pd2102;

            // Head of the copy's chain. Port 0 has the device type and carries the four-entry
            // chain starting at apd3100.
            REMOTE_CT_PORT_DESCRIPTOR pd2100 = new REMOTE_CT_PORT_DESCRIPTOR();
            pd2100.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd2100.acPortName = FibreAdapter.getPackedWWN("20-00-00-C0-DD-03-D0-7E");
            pd2100.iPortModuleType = 0;
            pd2100.iPortTXType = 3;
            pd2100.iPortType = ATTACHED_DEVICE_PORT_TYPE; //iPortType = Attached_Device_Port 
            pd2100.iPortState = 1;
            pd2100.iPhyscalPortNumber = 0;
            pd2100.AttachedPorts = apd3100;
            pd2100.next = pd2101;

            // A second domain 1 element with the same name, domain ID and port count as ie0.
            REMOTE_CT_INTERCONNECT_ELEMENT ie2100 =
                new REMOTE_CT_INTERCONNECT_ELEMENT();
            ie2100.Name = FibreAdapter.getPackedWWN("10-00-00-C0-DD-03-D0-7E");
            ie2100.iType = 1;
            ie2100.iDomainID = 1;
            ie2100.iManagementID = 0;
            ie2100.FabricName = null;
            ie2100.NumberPorts = 20;
            ie2100.Serial = "".toCharArray();
            ie2100.ManagementAddressNames = null;
            ie2100.Ports = pd2100;
            // A null next makes ie2100 the last element of its chain. It is reached from ie20
            // below, so the order here is domain 2 then domain 1.
            ie2100.next = null;
            
            ////////////////////////////////////////////////////////////////
            // Second copy of the domain 2 switch, head of ctl2
            //
            REMOTE_CT_ATTACHED_PORT_DESCRIPTOR apd200 =
                new REMOTE_CT_ATTACHED_PORT_DESCRIPTOR();
            // Repeats apd100's fields for the copy's domain 2 port 2.
            apd200.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            apd200.acPortName = FibreAdapter.getPackedWWN("21-00-00-E0-8B-06-ED-B7");
            apd200.iType = 99;
            apd200.Serial = "A00000".toCharArray();
            apd200.iTypeQual = 0;
            apd200.iTypeMod = 0;
            apd200.Vendor = "".toCharArray();
            apd200.Product = "".toCharArray();
            apd200.Version = "".toCharArray();
            apd200.iBeaconControlFlags = 0;
            apd200.next = null;

            // Its port name equals pd2107's port name, pairing the two copies' port 7 the same way
            // apd170 pairs pd7.
            REMOTE_CT_ATTACHED_PORT_DESCRIPTOR apd270 =
                new REMOTE_CT_ATTACHED_PORT_DESCRIPTOR();
            apd270.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            apd270.acPortName = FibreAdapter.getPackedWWN("20-07-00-C0-DD-03-D0-7E");
            apd270.iType = 99;
            apd270.iTypeQual = 0;
            apd270.iTypeMod = 0;
            apd270.Vendor = "".toCharArray();
            apd270.Product = "".toCharArray();
            apd270.Version = "".toCharArray();
            apd270.next = null;

            // Tail of the domain 2 copy's port chain. Its port names repeat those of pd100 to
            // pd119.
            REMOTE_CT_PORT_DESCRIPTOR pd219 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd219.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd219.acPortName = FibreAdapter.getPackedWWN("20-13-00-C0-DD-03-D0-AC");
            pd219.iPortModuleType = 0;
            pd219.iPortTXType = 1;
            pd219.iPortType = 0;
            pd219.iPortState = 2;
            pd219.iPhyscalPortNumber = 19; 
            pd219.AttachedPorts = null;
            pd219.next = null;

            REMOTE_CT_PORT_DESCRIPTOR pd218 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd218.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd218.acPortName = FibreAdapter.getPackedWWN("20-12-00-C0-DD-03-D0-AC");
            pd218.iPortModuleType = 0;
            pd218.iPortTXType = 1;
            pd218.iPortType = 0;
            pd218.iPortState = 2;
            pd218.iPhyscalPortNumber = 18; 
            pd218.AttachedPorts = null;
            pd218.next = pd219;

            REMOTE_CT_PORT_DESCRIPTOR pd217 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd217.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd217.acPortName = FibreAdapter.getPackedWWN("20-11-00-C0-DD-03-D0-AC");
            pd217.iPortModuleType = 0;
            pd217.iPortTXType = 1;
            pd217.iPortType = 0;
            pd217.iPortState = 2;
            pd217.iPhyscalPortNumber = 17; 
            pd217.AttachedPorts = null;
            pd217.next = pd218;

            REMOTE_CT_PORT_DESCRIPTOR pd216 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd216.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd216.acPortName = FibreAdapter.getPackedWWN("20-10-00-C0-DD-03-D0-AC");
            pd216.iPortModuleType = 0;
            pd216.iPortTXType = 1;
            pd216.iPortType = 0;
            pd216.iPortState = 2;
            pd216.iPhyscalPortNumber = 16; 
            pd216.AttachedPorts = null;
            pd216.next = pd217;

            REMOTE_CT_PORT_DESCRIPTOR pd215 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd215.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd215.acPortName = FibreAdapter.getPackedWWN("20-0F-00-C0-DD-03-D0-AC");
            pd215.iPortModuleType = 0;
            pd215.iPortTXType = 1;
            pd215.iPortType = 0;
            pd215.iPortState = 2;
            pd215.iPhyscalPortNumber = 15; 
            pd215.AttachedPorts = null;
            pd215.next = pd216;

            REMOTE_CT_PORT_DESCRIPTOR pd214 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd214.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd214.acPortName = FibreAdapter.getPackedWWN("20-0E-00-C0-DD-03-D0-AC");
            pd214.iPortModuleType = 0;
            pd214.iPortTXType = 1;
            pd214.iPortType = 0;
            pd214.iPortState = 2;
            pd214.iPhyscalPortNumber = 14; 
            pd214.AttachedPorts = null;
            pd214.next = pd215;

            REMOTE_CT_PORT_DESCRIPTOR pd213 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd213.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd213.acPortName = FibreAdapter.getPackedWWN("20-0D-00-C0-DD-03-D0-AC");
            pd213.iPortModuleType = 0;
            pd213.iPortTXType = 1;
            pd213.iPortType = 0;
            pd213.iPortState = 2;
            pd213.iPhyscalPortNumber = 13; 
            pd213.AttachedPorts = null;
            pd213.next = pd214;

            REMOTE_CT_PORT_DESCRIPTOR pd212 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd212.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd212.acPortName = FibreAdapter.getPackedWWN("20-0C-00-C0-DD-03-D0-AC");
            pd212.iPortModuleType = 0;
            pd212.iPortTXType = 1;
            pd212.iPortType = 0;
            pd212.iPortState = 2;
            pd212.iPhyscalPortNumber = 12; 
            pd212.AttachedPorts = null;
            pd212.next = pd213;

            REMOTE_CT_PORT_DESCRIPTOR pd211 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd211.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd211.acPortName = FibreAdapter.getPackedWWN("20-0B-00-C0-DD-03-D0-AC");
            pd211.iPortModuleType = 0;
            pd211.iPortTXType = 1;
            pd211.iPortType = 0;
            pd211.iPortState = 2;
            pd211.iPhyscalPortNumber = 11; 
            pd211.AttachedPorts = null;
            pd211.next = pd212;

            REMOTE_CT_PORT_DESCRIPTOR pd210 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd210.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd210.acPortName = FibreAdapter.getPackedWWN("20-0A-00-C0-DD-03-D0-AC");
            pd210.iPortModuleType = 0;
            pd210.iPortTXType = 1;
            pd210.iPortType = 0;
            pd210.iPortState = 2;
            pd210.iPhyscalPortNumber = 10; 
            pd210.AttachedPorts = null;
            pd210.next = pd211;

            REMOTE_CT_PORT_DESCRIPTOR pd209 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd209.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd209.acPortName = FibreAdapter.getPackedWWN("20-09-00-C0-DD-03-D0-AC");
            pd209.iPortModuleType = 0;
            pd209.iPortTXType = 1;
            pd209.iPortType = 0;
            pd209.iPortState = 2;
            pd209.iPhyscalPortNumber = 9; 
            pd209.AttachedPorts = null;
            pd209.next = pd210;

            REMOTE_CT_PORT_DESCRIPTOR pd208 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd208.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd208.acPortName = FibreAdapter.getPackedWWN("20-08-00-C0-DD-03-D0-AC");
            pd208.iPortModuleType = 0;
            pd208.iPortTXType = 1;
            pd208.iPortType = 0;
            pd208.iPortState = 2;
            pd208.iPhyscalPortNumber = 8; 
            pd208.AttachedPorts = null;
            pd208.next = pd209;

            REMOTE_CT_PORT_DESCRIPTOR pd207 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd207.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd207.acPortName = FibreAdapter.getPackedWWN("20-07-00-C0-DD-03-D0-AC");
            pd207.iPortModuleType = 0;
            pd207.iPortTXType = 3;
            // Port 7 of the domain 2 copy, switch type, with apd270 attached.
            pd207.iPortType = ATTACHED_SWITCH_PORT_TYPE; //iPortType = Attached_Switch_Port 
            pd207.iPortState = 1;
            pd207.iPhyscalPortNumber = 7;
            pd207.AttachedPorts = apd270;
            pd207.next = pd208;
            
            REMOTE_CT_PORT_DESCRIPTOR pd206 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd206.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd206.acPortName = FibreAdapter.getPackedWWN("20-06-00-C0-DD-03-D0-AC");
            pd206.iPortModuleType = 0;
            pd206.iPortTXType = 1;
            pd206.iPortType = 0;
            pd206.iPortState = 2;
            pd206.iPhyscalPortNumber = 6;
            pd206.AttachedPorts = null;
            pd206.next = pd207;

            REMOTE_CT_PORT_DESCRIPTOR pd205 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd205.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd205.acPortName = FibreAdapter.getPackedWWN("20-05-00-C0-DD-03-D0-AC");
            pd205.iPortModuleType = 0;
            pd205.iPortTXType = 1;
            pd205.iPortType = 0;
            pd205.iPortState = 2;
            pd205.iPhyscalPortNumber = 5;
            pd205.AttachedPorts = null;
            pd205.next = pd206;

            REMOTE_CT_PORT_DESCRIPTOR pd204 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd204.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd204.acPortName = FibreAdapter.getPackedWWN("20-04-00-C0-DD-03-D0-AC");
            pd204.iPortModuleType = 0;
            pd204.iPortTXType = 1;
            pd204.iPortType = 0;
            pd204.iPortState = 2;
            pd204.iPhyscalPortNumber = 4;
            pd204.AttachedPorts = null;
            pd204.next = pd205;

            REMOTE_CT_PORT_DESCRIPTOR pd203 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd203.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd203.acPortName = FibreAdapter.getPackedWWN("20-03-00-C0-DD-03-D0-AC");
            pd203.iPortModuleType = 0;
            pd203.iPortTXType = 1;
            pd203.iPortType = 0;
            pd203.iPortState = 2;
            pd203.iPhyscalPortNumber = 3;
            pd203.AttachedPorts = null;
            pd203.next = pd204;

            REMOTE_CT_PORT_DESCRIPTOR pd202 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd202.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd202.acPortName = FibreAdapter.getPackedWWN("20-02-00-C0-DD-03-D0-AC");
            pd202.iPortModuleType = 0;
            pd202.iPortTXType = 3;
            // Port 2 of the domain 2 copy, HBA type, with apd200 attached.
            pd202.iPortType = ATTACHED_HBA_PORT_TYPE; //iPortType = Attached_Host_Port 
            pd202.iPortState = 1;
            pd202.iPhyscalPortNumber = 2;
            pd202.AttachedPorts = apd200;
            pd202.next = pd203;

            REMOTE_CT_PORT_DESCRIPTOR pd201 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd201.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd201.acPortName = FibreAdapter.getPackedWWN("20-01-00-C0-DD-03-D0-AC");
            pd201.iPortModuleType = 0;
            pd201.iPortTXType = 1;
            pd201.iPortType = 0;
            pd201.iPortState = 2;
            pd201.iPhyscalPortNumber = 1;
            pd201.AttachedPorts = null;
            pd201.next = pd202;

            // Head of the domain 2 copy's chain. Like pd100, port 0 has type 0 and no attachments.
            REMOTE_CT_PORT_DESCRIPTOR pd200 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd200.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd200.acPortName = FibreAdapter.getPackedWWN("20-00-00-C0-DD-03-D0-AC");
            pd200.iPortModuleType = 0;
            pd200.iPortTXType = 3;
            pd200.iPortType = 0;
            pd200.iPortState = 2;
            pd200.iPhyscalPortNumber = 0;
            pd200.AttachedPorts = null;
            pd200.next = pd201;

            // A second domain 2 element with the same name and values as ie100.
            REMOTE_CT_INTERCONNECT_ELEMENT ie20 =
                new REMOTE_CT_INTERCONNECT_ELEMENT();
            ie20.Name = FibreAdapter.getPackedWWN("10-00-00-C0-DD-03-D0-AC");
            ie20.iType = 1;
            ie20.iDomainID = 2;
            ie20.iManagementID = 0;
            ie20.FabricName = null;
            ie20.NumberPorts = 20;
            ie20.Serial = "".toCharArray();
            ie20.ManagementAddressNames = null;
            ie20.Ports = pd200;
            // ie20 links to ie2100, so the chain in ctl2 is domain 2 then domain 1.
            ie20.next = ie2100;
            
            // ctl2 holds the chain ie20, ie2100.
            REMOTE_CT_INTERCONNECT_ELEMENT_LIST ctl2 =
                new REMOTE_CT_INTERCONNECT_ELEMENT_LIST();
            ctl2.Elements = ie20;
            // The holder receives ctl, whose chain is ie0 then ie100.
            p_ctl.value = ctl;
        }
    }

    // Host 1 block: the same ports, types, port numbers and link pairings as host 0. Port names
    // start with 30 instead of 20, element names with 40 instead of 10, and the host entries have
    // serials A00002 and A00003.
    if ( hostIndex == 1 ) {
        System.out.println("********************** hostIndex (InputIEListTest) is: "+hostIndex);
        
        {
            ////////////////////////////////////////////////////////////////
            // Switch in domain 2: port 2 to a host adapter, port 7 to the other switch
            //
            REMOTE_CT_ATTACHED_PORT_DESCRIPTOR apd100 =
                new REMOTE_CT_ATTACHED_PORT_DESCRIPTOR();
            // Attached entry for host 1's pd102. Compared with host 0's apd100, only the port name
            // and the serial change.
            apd100.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            apd100.acPortName = FibreAdapter.getPackedWWN("31-00-00-E0-8B-06-ED-B7");
            apd100.iType = 99;
            apd100.Serial = "A00002".toCharArray();
            apd100.iTypeQual = 0;
            apd100.iTypeMod = 0;
            apd100.Vendor = "".toCharArray();
            apd100.Product = "".toCharArray();
            apd100.Version = "".toCharArray();
            apd100.iBeaconControlFlags = 0;
            apd100.next = null;

            REMOTE_CT_ATTACHED_PORT_DESCRIPTOR apd170 =
                new REMOTE_CT_ATTACHED_PORT_DESCRIPTOR();
            apd170.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            // Port name equal to this block's pd7 port name, keeping host 0's pairing of the two
            // port-7 entries.
            apd170.acPortName = FibreAdapter.getPackedWWN("30-07-00-C0-DD-03-D0-7E");
            apd170.iType = 99;
            apd170.iTypeQual = 0;
            apd170.iTypeMod = 0;
            apd170.Vendor = "".toCharArray();
            apd170.Product = "".toCharArray();
            apd170.Version = "".toCharArray();
            apd170.next = null;

            // Tail of host 1's domain 2 port chain, port 19 with a null next.
            REMOTE_CT_PORT_DESCRIPTOR pd119 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd119.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd119.acPortName = FibreAdapter.getPackedWWN("30-13-00-C0-DD-03-D0-AC");
            pd119.iPortModuleType = 0;
            pd119.iPortTXType = 1;
            pd119.iPortType = 0;
            pd119.iPortState = 2;
            pd119.iPhyscalPortNumber = 19; 
            pd119.AttachedPorts = null;
            pd119.next = null;

            REMOTE_CT_PORT_DESCRIPTOR pd118 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd118.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd118.acPortName = FibreAdapter.getPackedWWN("30-12-00-C0-DD-03-D0-AC");
            pd118.iPortModuleType = 0;
            pd118.iPortTXType = 1;
            pd118.iPortType = 0;
            pd118.iPortState = 2;
            pd118.iPhyscalPortNumber = 18; 
            pd118.AttachedPorts = null;
            pd118.next = pd119;

            REMOTE_CT_PORT_DESCRIPTOR pd117 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd117.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd117.acPortName = FibreAdapter.getPackedWWN("30-11-00-C0-DD-03-D0-AC");
            pd117.iPortModuleType = 0;
            pd117.iPortTXType = 1;
            pd117.iPortType = 0;
            pd117.iPortState = 2;
            pd117.iPhyscalPortNumber = 17; 
            pd117.AttachedPorts = null;
            pd117.next = pd118;

            REMOTE_CT_PORT_DESCRIPTOR pd116 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd116.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd116.acPortName = FibreAdapter.getPackedWWN("30-10-00-C0-DD-03-D0-AC");
            pd116.iPortModuleType = 0;
            pd116.iPortTXType = 1;
            pd116.iPortType = 0;
            pd116.iPortState = 2;
            pd116.iPhyscalPortNumber = 16; 
            pd116.AttachedPorts = null;
            pd116.next = pd117;

            REMOTE_CT_PORT_DESCRIPTOR pd115 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd115.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd115.acPortName = FibreAdapter.getPackedWWN("30-0F-00-C0-DD-03-D0-AC");
            pd115.iPortModuleType = 0;
            pd115.iPortTXType = 1;
            pd115.iPortType = 0;
            pd115.iPortState = 2;
            pd115.iPhyscalPortNumber = 15; 
            pd115.AttachedPorts = null;
            pd115.next = pd116;

            REMOTE_CT_PORT_DESCRIPTOR pd114 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd114.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd114.acPortName = FibreAdapter.getPackedWWN("30-0E-00-C0-DD-03-D0-AC");
            pd114.iPortModuleType = 0;
            pd114.iPortTXType = 1;
            pd114.iPortType = 0;
            pd114.iPortState = 2;
            pd114.iPhyscalPortNumber = 14; 
            pd114.AttachedPorts = null;
            pd114.next = pd115;

            REMOTE_CT_PORT_DESCRIPTOR pd113 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd113.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd113.acPortName = FibreAdapter.getPackedWWN("30-0D-00-C0-DD-03-D0-AC");
            pd113.iPortModuleType = 0;
            pd113.iPortTXType = 1;
            pd113.iPortType = 0;
            pd113.iPortState = 2;
            pd113.iPhyscalPortNumber = 13; 
            pd113.AttachedPorts = null;
            pd113.next = pd114;

            REMOTE_CT_PORT_DESCRIPTOR pd112 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd112.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd112.acPortName = FibreAdapter.getPackedWWN("30-0C-00-C0-DD-03-D0-AC");
            pd112.iPortModuleType = 0;
            pd112.iPortTXType = 1;
            pd112.iPortType = 0;
            pd112.iPortState = 2;
            pd112.iPhyscalPortNumber = 12; 
            pd112.AttachedPorts = null;
            pd112.next = pd113;

            REMOTE_CT_PORT_DESCRIPTOR pd111 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd111.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd111.acPortName = FibreAdapter.getPackedWWN("30-0B-00-C0-DD-03-D0-AC");
            pd111.iPortModuleType = 0;
            pd111.iPortTXType = 1;
            pd111.iPortType = 0;
            pd111.iPortState = 2;
            pd111.iPhyscalPortNumber = 11; 
            pd111.AttachedPorts = null;
            pd111.next = pd112;

            REMOTE_CT_PORT_DESCRIPTOR pd110 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd110.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd110.acPortName = FibreAdapter.getPackedWWN("30-0A-00-C0-DD-03-D0-AC");
            pd110.iPortModuleType = 0;
            pd110.iPortTXType = 1;
            pd110.iPortType = 0;
            pd110.iPortState = 2;
            pd110.iPhyscalPortNumber = 10; 
            pd110.AttachedPorts = null;
            pd110.next = pd111;

            REMOTE_CT_PORT_DESCRIPTOR pd109 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd109.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd109.acPortName = FibreAdapter.getPackedWWN("30-09-00-C0-DD-03-D0-AC");
            pd109.iPortModuleType = 0;
            pd109.iPortTXType = 1;
            pd109.iPortType = 0;
            pd109.iPortState = 2;
            pd109.iPhyscalPortNumber = 9; 
            pd109.AttachedPorts = null;
            pd109.next = pd110;

            REMOTE_CT_PORT_DESCRIPTOR pd108 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd108.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd108.acPortName = FibreAdapter.getPackedWWN("30-08-00-C0-DD-03-D0-AC");
            pd108.iPortModuleType = 0;
            pd108.iPortTXType = 1;
            pd108.iPortType = 0;
            pd108.iPortState = 2;
            pd108.iPhyscalPortNumber = 8; 
            pd108.AttachedPorts = null;
            pd108.next = pd109;

            REMOTE_CT_PORT_DESCRIPTOR pd107 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd107.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd107.acPortName = FibreAdapter.getPackedWWN("30-07-00-C0-DD-03-D0-AC");
            pd107.iPortModuleType = 0;
            pd107.iPortTXType = 3;
            // Host 1's domain 2 port 7, switch type, with apd170 from this block attached.
            pd107.iPortType = ATTACHED_SWITCH_PORT_TYPE; //iPortType = Attached_Switch_Port 
            pd107.iPortState = 1;
            pd107.iPhyscalPortNumber = 7;
            pd107.AttachedPorts = apd170;
            pd107.next = pd108;
            
            REMOTE_CT_PORT_DESCRIPTOR pd106 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd106.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd106.acPortName = FibreAdapter.getPackedWWN("30-06-00-C0-DD-03-D0-AC");
            pd106.iPortModuleType = 0;
            pd106.iPortTXType = 1;
            pd106.iPortType = 0;
            pd106.iPortState = 2;
            pd106.iPhyscalPortNumber = 6;
            pd106.AttachedPorts = null;
            pd106.next = pd107;

            REMOTE_CT_PORT_DESCRIPTOR pd105 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd105.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd105.acPortName = FibreAdapter.getPackedWWN("30-05-00-C0-DD-03-D0-AC");
            pd105.iPortModuleType = 0;
            pd105.iPortTXType = 1;
            pd105.iPortType = 0;
            pd105.iPortState = 2;
            pd105.iPhyscalPortNumber = 5;
            pd105.AttachedPorts = null;
            pd105.next = pd106;

            REMOTE_CT_PORT_DESCRIPTOR pd104 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd104.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd104.acPortName = FibreAdapter.getPackedWWN("30-04-00-C0-DD-03-D0-AC");
            pd104.iPortModuleType = 0;
            pd104.iPortTXType = 1;
            pd104.iPortType = 0;
            pd104.iPortState = 2;
            pd104.iPhyscalPortNumber = 4;
            pd104.AttachedPorts = null;
            pd104.next = pd105;

            REMOTE_CT_PORT_DESCRIPTOR pd103 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd103.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd103.acPortName = FibreAdapter.getPackedWWN("30-03-00-C0-DD-03-D0-AC");
            pd103.iPortModuleType = 0;
            pd103.iPortTXType = 1;
            pd103.iPortType = 0;
            pd103.iPortState = 2;
            pd103.iPhyscalPortNumber = 3;
            pd103.AttachedPorts = null;
            pd103.next = pd104;

            REMOTE_CT_PORT_DESCRIPTOR pd102 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd102.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd102.acPortName = FibreAdapter.getPackedWWN("30-02-00-C0-DD-03-D0-AC");
            pd102.iPortModuleType = 0;
            pd102.iPortTXType = 3;
            // Host 1's domain 2 port 2, HBA type, with this block's apd100.
            pd102.iPortType = ATTACHED_HBA_PORT_TYPE; //iPortType = Attached_Host_Port 
            pd102.iPortState = 1;
            pd102.iPhyscalPortNumber = 2;
            pd102.AttachedPorts = apd100;
            pd102.next = pd103;

            REMOTE_CT_PORT_DESCRIPTOR pd101 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd101.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd101.acPortName = FibreAdapter.getPackedWWN("30-01-00-C0-DD-03-D0-AC");
            pd101.iPortModuleType = 0;
            pd101.iPortTXType = 1;
            pd101.iPortType = 0;
            pd101.iPortState = 2;
            pd101.iPhyscalPortNumber = 1;
            pd101.AttachedPorts = null;
            pd101.next = pd102;

            // Head of host 1's domain 2 chain. Port 0 has type 0 and no attachments, as in host 0.
            REMOTE_CT_PORT_DESCRIPTOR pd100 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd100.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd100.acPortName = FibreAdapter.getPackedWWN("30-00-00-C0-DD-03-D0-AC");
            pd100.iPortModuleType = 0;
            pd100.iPortTXType = 3;
            pd100.iPortType = 0;
            pd100.iPortState = 2;
            pd100.iPhyscalPortNumber = 0;
            pd100.AttachedPorts = null;
            pd100.next = pd101;

            // Host 1's domain 2 element. The domain IDs 1 and 2 are the same as in host 0, so only
            // the names tell the two hosts' switches apart.
            REMOTE_CT_INTERCONNECT_ELEMENT ie100 =
                new REMOTE_CT_INTERCONNECT_ELEMENT();
            ie100.Name = FibreAdapter.getPackedWWN("40-00-00-C0-DD-03-D0-AC");
            ie100.iType = 1;
            ie100.iDomainID = 2;
            ie100.iManagementID = 0;
            ie100.FabricName = null;
            ie100.NumberPorts = 20;
            ie100.Serial = "".toCharArray();
            ie100.ManagementAddressNames = null;
            ie100.Ports = pd100;
            ie100.next = null;

            ////////////////////////////////////////////////////////////////
            // Switch in domain 1: port 0 to four disks, port 2 to a host adapter,
            // port 7 to the other switch
            //
            REMOTE_CT_ATTACHED_PORT_DESCRIPTOR apd3 =
                new REMOTE_CT_ATTACHED_PORT_DESCRIPTOR();
            // Host 1's disk entries: node names start with 32 and port names with 30. Otherwise
            // they repeat host 0's four entries, built tail first.
            apd3.acNodeName = FibreAdapter.getPackedWWN("32-00-00-04-CF-67-75-2C");
            apd3.acPortName = FibreAdapter.getPackedWWN("30-00-00-04-CF-67-75-2C");
            apd3.iType = 0;
            apd3.iTypeQual = 0;
            apd3.iTypeMod = 0;
            apd3.Vendor = "SEAGATE".toCharArray();
            apd3.Product = "ST318452FC".toCharArray();
            apd3.Version = "0005".toCharArray();
            apd3.next = null;

            REMOTE_CT_ATTACHED_PORT_DESCRIPTOR apd2 =
                new REMOTE_CT_ATTACHED_PORT_DESCRIPTOR();
            apd2.acNodeName = FibreAdapter.getPackedWWN("32-00-00-04-CF-67-74-5E");
            apd2.acPortName = FibreAdapter.getPackedWWN("30-00-00-04-CF-67-74-5E");
            apd2.iType = 0;
            apd2.iTypeQual = 0;
            apd2.iTypeMod = 0;
            apd2.Vendor = "SEAGATE".toCharArray();
            apd2.Product = "ST318452FC".toCharArray();
            apd2.Version = "0005".toCharArray();
            apd2.next = apd3;

            REMOTE_CT_ATTACHED_PORT_DESCRIPTOR apd1 =
                new REMOTE_CT_ATTACHED_PORT_DESCRIPTOR();
            apd1.acNodeName = FibreAdapter.getPackedWWN("32-00-00-04-CF-67-67-E6");
            apd1.acPortName = FibreAdapter.getPackedWWN("30-00-00-04-CF-67-67-E6");
            apd1.iType = 0;
            apd1.iTypeQual = 0;
            apd1.iTypeMod = 0;
            apd1.Vendor = "SEAGATE".toCharArray();
            apd1.Product = "ST318452FC".toCharArray();
            apd1.Version = "0005".toCharArray();
            apd1.next = apd2;

            REMOTE_CT_ATTACHED_PORT_DESCRIPTOR apd0 =
                new REMOTE_CT_ATTACHED_PORT_DESCRIPTOR();
            apd0.acNodeName = FibreAdapter.getPackedWWN("32-00-00-04-CF-67-75-64");
            apd0.acPortName = FibreAdapter.getPackedWWN("30-00-00-04-CF-67-75-64");
            apd0.iType = 0;
            apd0.iTypeQual = 0;
            apd0.iTypeMod = 0;
            apd0.Vendor = "SEAGATE".toCharArray();
            apd0.Product = "ST318452FC".toCharArray();
            apd0.Version = "0005".toCharArray();
            apd0.next = apd1;

            REMOTE_CT_ATTACHED_PORT_DESCRIPTOR apd20 =
                new REMOTE_CT_ATTACHED_PORT_DESCRIPTOR();
            apd20.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            // Entry for host 1's domain 1 port 2, with serial A00003.
            apd20.acPortName = FibreAdapter.getPackedWWN("31-00-00-E0-8B-00-00-00");
            apd20.iType = 99;
            apd20.Serial = "A00003".toCharArray();
            apd20.iTypeQual = 0;
            apd20.iTypeMod = 0;
            apd20.Vendor = "".toCharArray();
            apd20.Product = "".toCharArray();
            apd20.Version = "".toCharArray();
            apd20.iBeaconControlFlags = 0;
            apd20.next = null;

            REMOTE_CT_ATTACHED_PORT_DESCRIPTOR apd70 =
                new REMOTE_CT_ATTACHED_PORT_DESCRIPTOR();
            apd70.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            // Port name equal to host 1's pd107 port name, closing the link from the domain 1
            // side.
            apd70.acPortName = FibreAdapter.getPackedWWN("30-07-00-C0-DD-03-D0-AC");
            apd70.iType = 99;
            apd70.iTypeQual = 0;
            apd70.iTypeMod = 0;
            apd70.Vendor = "".toCharArray();
            apd70.Product = "".toCharArray();
            apd70.Version = "".toCharArray();
            apd70.next = null;

            // Tail of host 1's domain 1 port chain.
            REMOTE_CT_PORT_DESCRIPTOR pd19 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd19.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd19.acPortName = FibreAdapter.getPackedWWN("30-13-00-C0-DD-03-D0-7E");
            pd19.iPortModuleType = 0;
            pd19.iPortTXType = 1;
            pd19.iPortType = 0;
            pd19.iPortState = 2;
            pd19.iPhyscalPortNumber = 19; 
            pd19.AttachedPorts = null;
            pd19.next = null;

            REMOTE_CT_PORT_DESCRIPTOR pd18 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd18.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd18.acPortName = FibreAdapter.getPackedWWN("30-12-00-C0-DD-03-D0-7E");
            pd18.iPortModuleType = 0;
            pd18.iPortTXType = 1;
            pd18.iPortType = 0;
            pd18.iPortState = 2;
            pd18.iPhyscalPortNumber = 18; 
            pd18.AttachedPorts = null;
            pd18.next = pd19;

            REMOTE_CT_PORT_DESCRIPTOR pd17 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd17.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd17.acPortName = FibreAdapter.getPackedWWN("30-11-00-C0-DD-03-D0-7E");
            pd17.iPortModuleType = 0;
            pd17.iPortTXType = 1;
            pd17.iPortType = 0;
            pd17.iPortState = 2;
            pd17.iPhyscalPortNumber = 17; 
            pd17.AttachedPorts = null;
            pd17.next = pd18;

            REMOTE_CT_PORT_DESCRIPTOR pd16 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd16.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd16.acPortName = FibreAdapter.getPackedWWN("30-10-00-C0-DD-03-D0-7E");
            pd16.iPortModuleType = 0;
            pd16.iPortTXType = 1;
            pd16.iPortType = 0;
            pd16.iPortState = 2;
            pd16.iPhyscalPortNumber = 16; 
            pd16.AttachedPorts = null;
            pd16.next = pd17;

            REMOTE_CT_PORT_DESCRIPTOR pd15 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd15.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd15.acPortName = FibreAdapter.getPackedWWN("30-0F-00-C0-DD-03-D0-7E");
            pd15.iPortModuleType = 0;
            pd15.iPortTXType = 1;
            pd15.iPortType = 0;
            pd15.iPortState = 2;
            pd15.iPhyscalPortNumber = 15; 
            pd15.AttachedPorts = null;
            pd15.next = pd16;

            REMOTE_CT_PORT_DESCRIPTOR pd14 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd14.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd14.acPortName = FibreAdapter.getPackedWWN("30-0E-00-C0-DD-03-D0-7E");
            pd14.iPortModuleType = 0;
            pd14.iPortTXType = 1;
            pd14.iPortType = 0;
            pd14.iPortState = 2;
            pd14.iPhyscalPortNumber = 14; 
            pd14.AttachedPorts = null;
            pd14.next = pd15;

            REMOTE_CT_PORT_DESCRIPTOR pd13 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd13.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd13.acPortName = FibreAdapter.getPackedWWN("30-0D-00-C0-DD-03-D0-7E");
            pd13.iPortModuleType = 0;
            pd13.iPortTXType = 1;
            pd13.iPortType = 0;
            pd13.iPortState = 2;
            pd13.iPhyscalPortNumber = 13; 
            pd13.AttachedPorts = null;
            pd13.next = pd14;

            REMOTE_CT_PORT_DESCRIPTOR pd12 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd12.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd12.acPortName = FibreAdapter.getPackedWWN("30-0C-00-C0-DD-03-D0-7E");
            pd12.iPortModuleType = 0;
            pd12.iPortTXType = 1;
            pd12.iPortType = 0;
            pd12.iPortState = 2;
            pd12.iPhyscalPortNumber = 12; 
            pd12.AttachedPorts = null;
            pd12.next = pd13;

            REMOTE_CT_PORT_DESCRIPTOR pd11 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd11.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd11.acPortName = FibreAdapter.getPackedWWN("30-0B-00-C0-DD-03-D0-7E");
            pd11.iPortModuleType = 0;
            pd11.iPortTXType = 1;
            pd11.iPortType = 0;
            pd11.iPortState = 2;
            pd11.iPhyscalPortNumber = 11; 
            pd11.AttachedPorts = null;
            pd11.next = pd12;

            REMOTE_CT_PORT_DESCRIPTOR pd10 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd10.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd10.acPortName = FibreAdapter.getPackedWWN("30-0A-00-C0-DD-03-D0-7E");
            pd10.iPortModuleType = 0;
            pd10.iPortTXType = 1;
            pd10.iPortType = 0;
            pd10.iPortState = 2;
            pd10.iPhyscalPortNumber = 10; 
            pd10.AttachedPorts = null;
            pd10.next = pd11;

            REMOTE_CT_PORT_DESCRIPTOR pd9 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd9.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd9.acPortName = FibreAdapter.getPackedWWN("30-09-00-C0-DD-03-D0-7E");
            pd9.iPortModuleType = 0;
            pd9.iPortTXType = 1;
            pd9.iPortType = 0;
            pd9.iPortState = 2;
            pd9.iPhyscalPortNumber = 9; 
            pd9.AttachedPorts = null;
            pd9.next = pd10;

            REMOTE_CT_PORT_DESCRIPTOR pd8 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd8.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd8.acPortName = FibreAdapter.getPackedWWN("30-08-00-C0-DD-03-D0-7E");
            pd8.iPortModuleType = 0;
            pd8.iPortTXType = 1;
            pd8.iPortType = 0;
            pd8.iPortState = 2;
            pd8.iPhyscalPortNumber = 8; 
            pd8.AttachedPorts = null;
            pd8.next = pd9;

            REMOTE_CT_PORT_DESCRIPTOR pd7 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd7.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd7.acPortName = FibreAdapter.getPackedWWN("30-07-00-C0-DD-03-D0-7E");
            pd7.iPortModuleType = 0;
            pd7.iPortTXType = 3;
            // Host 1's domain 1 port 7, switch type, with apd70 attached.
            pd7.iPortType = ATTACHED_SWITCH_PORT_TYPE; //iPortType = Attached_Switch_Port 
            pd7.iPortState = 1;
            pd7.iPhyscalPortNumber = 7;
            pd7.AttachedPorts = apd70;
            pd7.next = pd8;
            
            REMOTE_CT_PORT_DESCRIPTOR pd6 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd6.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd6.acPortName = FibreAdapter.getPackedWWN("30-06-00-C0-DD-03-D0-7E");
            pd6.iPortModuleType = 0;
            pd6.iPortTXType = 1;
            pd6.iPortType = 0;
            pd6.iPortState = 2;
            pd6.iPhyscalPortNumber = 6;
            pd6.AttachedPorts = null;
            pd6.next = pd7;

            REMOTE_CT_PORT_DESCRIPTOR pd5 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd5.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd5.acPortName = FibreAdapter.getPackedWWN("30-05-00-C0-DD-03-D0-7E");
            pd5.iPortModuleType = 0;
            pd5.iPortTXType = 1;
            pd5.iPortType = 0;
            pd5.iPortState = 2;
            pd5.iPhyscalPortNumber = 5;
            pd5.AttachedPorts = null;
            pd5.next = pd6;

            REMOTE_CT_PORT_DESCRIPTOR pd4 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd4.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd4.acPortName = FibreAdapter.getPackedWWN("30-04-00-C0-DD-03-D0-7E");
            pd4.iPortModuleType = 0;
            pd4.iPortTXType = 1;
            pd4.iPortType = 0;
            pd4.iPortState = 2;
            pd4.iPhyscalPortNumber = 4;
            pd4.AttachedPorts = null;
            pd4.next = pd5;

            REMOTE_CT_PORT_DESCRIPTOR pd3 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd3.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd3.acPortName = FibreAdapter.getPackedWWN("30-03-00-C0-DD-03-D0-7E");
            pd3.iPortModuleType = 0;
            pd3.iPortTXType = 1;
            pd3.iPortType = 0;
            pd3.iPortState = 2;
            pd3.iPhyscalPortNumber = 3;
            pd3.AttachedPorts = null;
            pd3.next = pd4;

            REMOTE_CT_PORT_DESCRIPTOR pd2 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd2.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd2.acPortName = FibreAdapter.getPackedWWN("30-02-00-C0-DD-03-D0-7E");
            pd2.iPortModuleType = 0;
            pd2.iPortTXType = 3;
            // Host 1's domain 1 port 2, HBA type, with apd20 attached.
            pd2.iPortType = ATTACHED_HBA_PORT_TYPE; //iPortType = Attached_Host_Port 
            pd2.iPortState = 1;
            pd2.iPhyscalPortNumber = 2;
            pd2.AttachedPorts = apd20;
            pd2.next = pd3;

            REMOTE_CT_PORT_DESCRIPTOR pd1 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd1.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd1.acPortName = FibreAdapter.getPackedWWN("30-01-00-C0-DD-03-D0-7E");
            pd1.iPortModuleType = 0;
            pd1.iPortTXType = 1;
            pd1.iPortType = 0;
            pd1.iPortState = 2;
            pd1.iPhyscalPortNumber = 1;
            pd1.AttachedPorts = null;
            pd1.next = pd2;

            // Head of host 1's domain 1 chain. Port 0 has the device type and carries the four
            // entries starting at apd0.
            REMOTE_CT_PORT_DESCRIPTOR pd0 = new REMOTE_CT_PORT_DESCRIPTOR();
            pd0.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd0.acPortName = FibreAdapter.getPackedWWN("30-00-00-C0-DD-03-D0-7E");
            pd0.iPortModuleType = 0;
            pd0.iPortTXType = 3;
            pd0.iPortType = ATTACHED_DEVICE_PORT_TYPE; //iPortType = Attached_Device_Port 
            pd0.iPortState = 1;
            pd0.iPhyscalPortNumber = 0;
            pd0.AttachedPorts = apd0;
            pd0.next = pd1;

            // Host 1's domain 1 element, first in the list returned for this host.
            REMOTE_CT_INTERCONNECT_ELEMENT ie0 =
                new REMOTE_CT_INTERCONNECT_ELEMENT();
            ie0.Name = FibreAdapter.getPackedWWN("40-00-00-C0-DD-03-D0-7E");
            ie0.iType = 1;
            ie0.iDomainID = 1;
            ie0.iManagementID = 0;
            ie0.FabricName = null;
            ie0.NumberPorts = 20;
            ie0.Serial = "".toCharArray();
            ie0.ManagementAddressNames = null;
            ie0.Ports = pd0;
            // As in host 0, domain 1 comes before domain 2 in the returned chain.
            ie0.next = ie100;

            // List object for host 1's chain, handed to the holder at the end of this block.
            REMOTE_CT_INTERCONNECT_ELEMENT_LIST ctl =
                new REMOTE_CT_INTERCONNECT_ELEMENT_LIST();
            ctl.Elements = ie0;

            ////////////////////////////////////////////////////////////////
            // Second copy of the domain 1 switch, linked after ie20 in ctl2
            //
            REMOTE_CT_ATTACHED_PORT_DESCRIPTOR apd3103 =
                new REMOTE_CT_ATTACHED_PORT_DESCRIPTOR();
            // Separate copies of host 1's four disk entries, field for field, for the second
            // chain.
            apd3103.acNodeName = FibreAdapter.getPackedWWN("32-00-00-04-CF-67-75-2C");
            apd3103.acPortName = FibreAdapter.getPackedWWN("30-00-00-04-CF-67-75-2C");
            apd3103.iType = 0;
            apd3103.iTypeQual = 0;
            apd3103.iTypeMod = 0;
            apd3103.Vendor = "SEAGATE".toCharArray();
            apd3103.Product = "ST318452FC".toCharArray();
            apd3103.Version = "0005".toCharArray();
            apd3103.next = null;

            REMOTE_CT_ATTACHED_PORT_DESCRIPTOR apd3102 =
                new REMOTE_CT_ATTACHED_PORT_DESCRIPTOR();
            apd3102.acNodeName = FibreAdapter.getPackedWWN("32-00-00-04-CF-67-74-5E");
            apd3102.acPortName = FibreAdapter.getPackedWWN("30-00-00-04-CF-67-74-5E");
            apd3102.iType = 0;
            apd3102.iTypeQual = 0;
            apd3102.iTypeMod = 0;
            apd3102.Vendor = "SEAGATE".toCharArray();
            apd3102.Product = "ST318452FC".toCharArray();
            apd3102.Version = "0005".toCharArray();
            apd3102.next = apd3103;

            REMOTE_CT_ATTACHED_PORT_DESCRIPTOR apd3101 =
                new REMOTE_CT_ATTACHED_PORT_DESCRIPTOR();
            apd3101.acNodeName = FibreAdapter.getPackedWWN("32-00-00-04-CF-67-67-E6");
            apd3101.acPortName = FibreAdapter.getPackedWWN("30-00-00-04-CF-67-67-E6");
            apd3101.iType = 0;
            apd3101.iTypeQual = 0;
            apd3101.iTypeMod = 0;
            apd3101.Vendor = "SEAGATE".toCharArray();
            apd3101.Product = "ST318452FC".toCharArray();
            apd3101.Version = "0005".toCharArray();
            apd3101.next = apd3102;

            REMOTE_CT_ATTACHED_PORT_DESCRIPTOR apd3100 =
                new REMOTE_CT_ATTACHED_PORT_DESCRIPTOR();
            apd3100.acNodeName = FibreAdapter.getPackedWWN("32-00-00-04-CF-67-75-64");
            apd3100.acPortName = FibreAdapter.getPackedWWN("30-00-00-04-CF-67-75-64");
            apd3100.iType = 0;
            apd3100.iTypeQual = 0;
            apd3100.iTypeMod = 0;
            apd3100.Vendor = "SEAGATE".toCharArray();
            apd3100.Product = "ST318452FC".toCharArray();
            apd3100.Version = "0005".toCharArray();
            apd3100.next = apd3101;

            REMOTE_CT_ATTACHED_PORT_DESCRIPTOR apd120 =
                new REMOTE_CT_ATTACHED_PORT_DESCRIPTOR();
            // Repeats this block's apd20 values, including serial A00003.
            apd120.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            apd120.acPortName = FibreAdapter.getPackedWWN("31-00-00-E0-8B-00-00-00");
            apd120.iType = 99;
            apd120.Serial = "A00003".toCharArray();
            apd120.iTypeQual = 0;
            apd120.iTypeMod = 0;
            apd120.Vendor = "".toCharArray();
            apd120.Product = "".toCharArray();
            apd120.Version = "".toCharArray();
            apd120.iBeaconControlFlags = 0;
            apd120.next = null;

            // Repeats this block's apd70 values for the copy's port 7.
            REMOTE_CT_ATTACHED_PORT_DESCRIPTOR apd3170 =
                new REMOTE_CT_ATTACHED_PORT_DESCRIPTOR();
            apd3170.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            apd3170.acPortName = FibreAdapter.getPackedWWN("30-07-00-C0-DD-03-D0-AC");
            apd3170.iType = 99;
            apd3170.iTypeQual = 0;
            apd3170.iTypeMod = 0;
            apd3170.Vendor = "".toCharArray();
            apd3170.Product = "".toCharArray();
            apd3170.Version = "".toCharArray();
            apd3170.next = null;

            // Tail of host 1's domain 1 copy; its port names repeat pd0 to pd19 of this block.
            REMOTE_CT_PORT_DESCRIPTOR pd2119 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd2119.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd2119.acPortName = FibreAdapter.getPackedWWN("30-13-00-C0-DD-03-D0-7E");
            pd2119.iPortModuleType = 0;
            pd2119.iPortTXType = 1;
            pd2119.iPortType = 0;
            pd2119.iPortState = 2;
            pd2119.iPhyscalPortNumber = 19; 
            pd2119.AttachedPorts = null;
            pd2119.next = null;

            REMOTE_CT_PORT_DESCRIPTOR pd2118 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd2118.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd2118.acPortName = FibreAdapter.getPackedWWN("30-12-00-C0-DD-03-D0-7E");
            pd2118.iPortModuleType = 0;
            pd2118.iPortTXType = 1;
            pd2118.iPortType = 0;
            pd2118.iPortState = 2;
            pd2118.iPhyscalPortNumber = 18; 
            pd2118.AttachedPorts = null;
            pd2118.next = pd2119;

            REMOTE_CT_PORT_DESCRIPTOR pd2117 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd2117.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd2117.acPortName = FibreAdapter.getPackedWWN("30-11-00-C0-DD-03-D0-7E");
            pd2117.iPortModuleType = 0;
            pd2117.iPortTXType = 1;
            pd2117.iPortType = 0;
            pd2117.iPortState = 2;
            pd2117.iPhyscalPortNumber = 17; 
            pd2117.AttachedPorts = null;
            pd2117.next = pd2118;

            REMOTE_CT_PORT_DESCRIPTOR pd2116 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd2116.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd2116.acPortName = FibreAdapter.getPackedWWN("30-10-00-C0-DD-03-D0-7E");
            pd2116.iPortModuleType = 0;
            pd2116.iPortTXType = 1;
            pd2116.iPortType = 0;
            pd2116.iPortState = 2;
            pd2116.iPhyscalPortNumber = 16; 
            pd2116.AttachedPorts = null;
            pd2116.next = pd2117;

            REMOTE_CT_PORT_DESCRIPTOR pd2115 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd2115.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd2115.acPortName = FibreAdapter.getPackedWWN("30-0F-00-C0-DD-03-D0-7E");
            pd2115.iPortModuleType = 0;
            pd2115.iPortTXType = 1;
            pd2115.iPortType = 0;
            pd2115.iPortState = 2;
            pd2115.iPhyscalPortNumber = 15; 
            pd2115.AttachedPorts = null;
            pd2115.next = pd2116;

            REMOTE_CT_PORT_DESCRIPTOR pd2114 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd2114.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd2114.acPortName = FibreAdapter.getPackedWWN("30-0E-00-C0-DD-03-D0-7E");
            pd2114.iPortModuleType = 0;
            pd2114.iPortTXType = 1;
            pd2114.iPortType = 0;
            pd2114.iPortState = 2;
            pd2114.iPhyscalPortNumber = 14; 
            pd2114.AttachedPorts = null;
            pd2114.next = pd2115;

            REMOTE_CT_PORT_DESCRIPTOR pd2113 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd2113.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd2113.acPortName = FibreAdapter.getPackedWWN("30-0D-00-C0-DD-03-D0-7E");
            pd2113.iPortModuleType = 0;
            pd2113.iPortTXType = 1;
            pd2113.iPortType = 0;
            pd2113.iPortState = 2;
            pd2113.iPhyscalPortNumber = 13; 
            pd2113.AttachedPorts = null;
            pd2113.next = pd2114;

            REMOTE_CT_PORT_DESCRIPTOR pd2112 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd2112.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd2112.acPortName = FibreAdapter.getPackedWWN("30-0C-00-C0-DD-03-D0-7E");
            pd2112.iPortModuleType = 0;
            pd2112.iPortTXType = 1;
            pd2112.iPortType = 0;
            pd2112.iPortState = 2;
            pd2112.iPhyscalPortNumber = 12; 
            pd2112.AttachedPorts = null;
            pd2112.next = pd2113;

            REMOTE_CT_PORT_DESCRIPTOR pd2111 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd2111.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd2111.acPortName = FibreAdapter.getPackedWWN("30-0B-00-C0-DD-03-D0-7E");
            pd2111.iPortModuleType = 0;
            pd2111.iPortTXType = 1;
            pd2111.iPortType = 0;
            pd2111.iPortState = 2;
            pd2111.iPhyscalPortNumber = 11; 
            pd2111.AttachedPorts = null;
            pd2111.next = pd2112;

            REMOTE_CT_PORT_DESCRIPTOR pd2110 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd2110.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd2110.acPortName = FibreAdapter.getPackedWWN("30-0A-00-C0-DD-03-D0-7E");
            pd2110.iPortModuleType = 0;
            pd2110.iPortTXType = 1;
            pd2110.iPortType = 0;
            pd2110.iPortState = 2;
            pd2110.iPhyscalPortNumber = 10; 
            pd2110.AttachedPorts = null;
            pd2110.next = pd2111;

            REMOTE_CT_PORT_DESCRIPTOR pd2109 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd2109.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd2109.acPortName = FibreAdapter.getPackedWWN("30-09-00-C0-DD-03-D0-7E");
            pd2109.iPortModuleType = 0;
            pd2109.iPortTXType = 1;
            pd2109.iPortType = 0;
            pd2109.iPortState = 2;
            pd2109.iPhyscalPortNumber = 9; 
            pd2109.AttachedPorts = null;
            pd2109.next = pd2110;

            REMOTE_CT_PORT_DESCRIPTOR pd2108 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd2108.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd2108.acPortName = FibreAdapter.getPackedWWN("30-08-00-C0-DD-03-D0-7E");
            pd2108.iPortModuleType = 0;
            pd2108.iPortTXType = 1;
            pd2108.iPortType = 0;
            pd2108.iPortState = 2;
            pd2108.iPhyscalPortNumber = 8; 
            pd2108.AttachedPorts = null;
            pd2108.next = pd2109;

            REMOTE_CT_PORT_DESCRIPTOR pd2107 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd2107.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd2107.acPortName = FibreAdapter.getPackedWWN("30-07-00-C0-DD-03-D0-7E");
            pd2107.iPortModuleType = 0;
            pd2107.iPortTXType = 3;
            // Port 7 of host 1's domain 1 copy, switch type, with apd3170 attached.
            pd2107.iPortType = ATTACHED_SWITCH_PORT_TYPE; //iPortType = Attached_Switch_Port 
            pd2107.iPortState = 1;
            pd2107.iPhyscalPortNumber = 7;
            pd2107.AttachedPorts = apd3170;
            pd2107.next = pd2108;
            
            REMOTE_CT_PORT_DESCRIPTOR pd2106 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd2106.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd2106.acPortName = FibreAdapter.getPackedWWN("30-06-00-C0-DD-03-D0-7E");
            pd2106.iPortModuleType = 0;
            pd2106.iPortTXType = 1;
            pd2106.iPortType = 0;
            pd2106.iPortState = 2;
            pd2106.iPhyscalPortNumber = 6;
            pd2106.AttachedPorts = null;
            pd2106.next = pd2107;

            REMOTE_CT_PORT_DESCRIPTOR pd2105 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd2105.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd2105.acPortName = FibreAdapter.getPackedWWN("30-05-00-C0-DD-03-D0-7E");
            pd2105.iPortModuleType = 0;
            pd2105.iPortTXType = 1;
            pd2105.iPortType = 0;
            pd2105.iPortState = 2;
            pd2105.iPhyscalPortNumber = 5;
            pd2105.AttachedPorts = null;
            pd2105.next = pd2106;

            REMOTE_CT_PORT_DESCRIPTOR pd2104 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd2104.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd2104.acPortName = FibreAdapter.getPackedWWN("30-04-00-C0-DD-03-D0-7E");
            pd2104.iPortModuleType = 0;
            pd2104.iPortTXType = 1;
            pd2104.iPortType = 0;
            pd2104.iPortState = 2;
            pd2104.iPhyscalPortNumber = 4;
            pd2104.AttachedPorts = null;
            pd2104.next = pd2105;

            REMOTE_CT_PORT_DESCRIPTOR pd2103 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd2103.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd2103.acPortName = FibreAdapter.getPackedWWN("30-03-00-C0-DD-03-D0-7E");
            pd2103.iPortModuleType = 0;
            pd2103.iPortTXType = 1;
            pd2103.iPortType = 0;
            pd2103.iPortState = 2;
            pd2103.iPhyscalPortNumber = 3;
            pd2103.AttachedPorts = null;
            pd2103.next = pd2104;

            REMOTE_CT_PORT_DESCRIPTOR pd2102 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd2102.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd2102.acPortName = FibreAdapter.getPackedWWN("30-02-00-C0-DD-03-D0-7E");
            pd2102.iPortModuleType = 0;
            pd2102.iPortTXType = 3;
            // Port 2 of host 1's domain 1 copy, HBA type, with apd120 attached.
            pd2102.iPortType = ATTACHED_HBA_PORT_TYPE; //iPortType = Attached_Host_Port 
            pd2102.iPortState = 1;
            pd2102.iPhyscalPortNumber = 2;
            pd2102.AttachedPorts = apd120;
            pd2102.next = pd2103;

            REMOTE_CT_PORT_DESCRIPTOR pd2101 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd2101.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd2101.acPortName = FibreAdapter.getPackedWWN("30-01-00-C0-DD-03-D0-7E");
            pd2101.iPortModuleType = 0;
            pd2101.iPortTXType = 1;
            pd2101.iPortType = 0;
            pd2101.iPortState = 2;
            pd2101.iPhyscalPortNumber = 1;
            pd2101.AttachedPorts = null;
            pd2101.next = pd2102;

            // Head of host 1's domain 1 copy, device type, with the four-entry chain from apd3100.
            REMOTE_CT_PORT_DESCRIPTOR pd2100 = new REMOTE_CT_PORT_DESCRIPTOR();
            pd2100.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd2100.acPortName = FibreAdapter.getPackedWWN("30-00-00-C0-DD-03-D0-7E");
            pd2100.iPortModuleType = 0;
            pd2100.iPortTXType = 3;
            pd2100.iPortType = ATTACHED_DEVICE_PORT_TYPE; //iPortType = Attached_Device_Port 
            pd2100.iPortState = 1;
            pd2100.iPhyscalPortNumber = 0;
            pd2100.AttachedPorts = apd3100;
            pd2100.next = pd2101;

            // Second host 1 domain 1 element. Its null next makes it the tail of the chain headed
            // by ie20.
            REMOTE_CT_INTERCONNECT_ELEMENT ie2100 =
                new REMOTE_CT_INTERCONNECT_ELEMENT();
            ie2100.Name = FibreAdapter.getPackedWWN("40-00-00-C0-DD-03-D0-7E");
            ie2100.iType = 1;
            ie2100.iDomainID = 1;
            ie2100.iManagementID = 0;
            ie2100.FabricName = null;
            ie2100.NumberPorts = 20;
            ie2100.Serial = "".toCharArray();
            ie2100.ManagementAddressNames = null;
            ie2100.Ports = pd2100;
            ie2100.next = null;
            
            ////////////////////////////////////////////////////////////////
            // Second copy of the domain 2 switch, head of ctl2
            //
            REMOTE_CT_ATTACHED_PORT_DESCRIPTOR apd200 =
                new REMOTE_CT_ATTACHED_PORT_DESCRIPTOR();
            // Repeats this block's apd100 values, serial A00002.
            apd200.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            apd200.acPortName = FibreAdapter.getPackedWWN("31-00-00-E0-8B-06-ED-B7");
            apd200.iType = 99;
            apd200.Serial = "A00002".toCharArray();
            apd200.iTypeQual = 0;
            apd200.iTypeMod = 0;
            apd200.Vendor = "".toCharArray();
            apd200.Product = "".toCharArray();
            apd200.Version = "".toCharArray();
            apd200.iBeaconControlFlags = 0;
            apd200.next = null;

            REMOTE_CT_ATTACHED_PORT_DESCRIPTOR apd270 =
                new REMOTE_CT_ATTACHED_PORT_DESCRIPTOR();
            // Port name equal to pd2107's port name in this block, mirroring apd170.
            apd270.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            apd270.acPortName = FibreAdapter.getPackedWWN("30-07-00-C0-DD-03-D0-7E");
            apd270.iType = 99;
            apd270.iTypeQual = 0;
            apd270.iTypeMod = 0;
            apd270.Vendor = "".toCharArray();
            apd270.Product = "".toCharArray();
            apd270.Version = "".toCharArray();
            apd270.next = null;

            // Tail of host 1's domain 2 copy chain.
            REMOTE_CT_PORT_DESCRIPTOR pd219 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd219.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd219.acPortName = FibreAdapter.getPackedWWN("30-13-00-C0-DD-03-D0-AC");
            pd219.iPortModuleType = 0;
            pd219.iPortTXType = 1;
            pd219.iPortType = 0;
            pd219.iPortState = 2;
            pd219.iPhyscalPortNumber = 19; 
            pd219.AttachedPorts = null;
            pd219.next = null;

            REMOTE_CT_PORT_DESCRIPTOR pd218 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd218.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd218.acPortName = FibreAdapter.getPackedWWN("30-12-00-C0-DD-03-D0-AC");
            pd218.iPortModuleType = 0;
            pd218.iPortTXType = 1;
            pd218.iPortType = 0;
            pd218.iPortState = 2;
            pd218.iPhyscalPortNumber = 18; 
            pd218.AttachedPorts = null;
            pd218.next = pd219;

            REMOTE_CT_PORT_DESCRIPTOR pd217 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd217.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd217.acPortName = FibreAdapter.getPackedWWN("30-11-00-C0-DD-03-D0-AC");
            pd217.iPortModuleType = 0;
            pd217.iPortTXType = 1;
            pd217.iPortType = 0;
            pd217.iPortState = 2;
            pd217.iPhyscalPortNumber = 17; 
            pd217.AttachedPorts = null;
            pd217.next = pd218;

            REMOTE_CT_PORT_DESCRIPTOR pd216 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd216.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd216.acPortName = FibreAdapter.getPackedWWN("30-10-00-C0-DD-03-D0-AC");
            pd216.iPortModuleType = 0;
            pd216.iPortTXType = 1;
            pd216.iPortType = 0;
            pd216.iPortState = 2;
            pd216.iPhyscalPortNumber = 16; 
            pd216.AttachedPorts = null;
            pd216.next = pd217;

            REMOTE_CT_PORT_DESCRIPTOR pd215 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd215.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd215.acPortName = FibreAdapter.getPackedWWN("30-0F-00-C0-DD-03-D0-AC");
            pd215.iPortModuleType = 0;
            pd215.iPortTXType = 1;
            pd215.iPortType = 0;
            pd215.iPortState = 2;
            pd215.iPhyscalPortNumber = 15; 
            pd215.AttachedPorts = null;
            pd215.next = pd216;

            REMOTE_CT_PORT_DESCRIPTOR pd214 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd214.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd214.acPortName = FibreAdapter.getPackedWWN("30-0E-00-C0-DD-03-D0-AC");
            pd214.iPortModuleType = 0;
            pd214.iPortTXType = 1;
            pd214.iPortType = 0;
            pd214.iPortState = 2;
            pd214.iPhyscalPortNumber = 14; 
            pd214.AttachedPorts = null;
            pd214.next = pd215;

            REMOTE_CT_PORT_DESCRIPTOR pd213 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd213.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd213.acPortName = FibreAdapter.getPackedWWN("30-0D-00-C0-DD-03-D0-AC");
            pd213.iPortModuleType = 0;
            pd213.iPortTXType = 1;
            pd213.iPortType = 0;
            pd213.iPortState = 2;
            pd213.iPhyscalPortNumber = 13; 
            pd213.AttachedPorts = null;
            pd213.next = pd214;

            REMOTE_CT_PORT_DESCRIPTOR pd212 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd212.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd212.acPortName = FibreAdapter.getPackedWWN("30-0C-00-C0-DD-03-D0-AC");
            pd212.iPortModuleType = 0;
            pd212.iPortTXType = 1;
            pd212.iPortType = 0;
            pd212.iPortState = 2;
            pd212.iPhyscalPortNumber = 12; 
            pd212.AttachedPorts = null;
            pd212.next = pd213;

            REMOTE_CT_PORT_DESCRIPTOR pd211 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd211.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd211.acPortName = FibreAdapter.getPackedWWN("30-0B-00-C0-DD-03-D0-AC");
            pd211.iPortModuleType = 0;
            pd211.iPortTXType = 1;
            pd211.iPortType = 0;
            pd211.iPortState = 2;
            pd211.iPhyscalPortNumber = 11; 
            pd211.AttachedPorts = null;
            pd211.next = pd212;

            REMOTE_CT_PORT_DESCRIPTOR pd210 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd210.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd210.acPortName = FibreAdapter.getPackedWWN("30-0A-00-C0-DD-03-D0-AC");
            pd210.iPortModuleType = 0;
            pd210.iPortTXType = 1;
            pd210.iPortType = 0;
            pd210.iPortState = 2;
            pd210.iPhyscalPortNumber = 10; 
            pd210.AttachedPorts = null;
            pd210.next = pd211;

            REMOTE_CT_PORT_DESCRIPTOR pd209 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd209.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd209.acPortName = FibreAdapter.getPackedWWN("30-09-00-C0-DD-03-D0-AC");
            pd209.iPortModuleType = 0;
            pd209.iPortTXType = 1;
            pd209.iPortType = 0;
            pd209.iPortState = 2;
            pd209.iPhyscalPortNumber = 9; 
            pd209.AttachedPorts = null;
            pd209.next = pd210;

            REMOTE_CT_PORT_DESCRIPTOR pd208 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd208.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd208.acPortName = FibreAdapter.getPackedWWN("30-08-00-C0-DD-03-D0-AC");
            pd208.iPortModuleType = 0;
            pd208.iPortTXType = 1;
            pd208.iPortType = 0;
            pd208.iPortState = 2;
            pd208.iPhyscalPortNumber = 8; 
            pd208.AttachedPorts = null;
            pd208.next = pd209;

            REMOTE_CT_PORT_DESCRIPTOR pd207 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd207.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd207.acPortName = FibreAdapter.getPackedWWN("30-07-00-C0-DD-03-D0-AC");
            pd207.iPortModuleType = 0;
            pd207.iPortTXType = 3;
            // Port 7 of host 1's domain 2 copy, switch type, with apd270 attached.
            pd207.iPortType = ATTACHED_SWITCH_PORT_TYPE; //iPortType = Attached_Switch_Port 
            pd207.iPortState = 1;
            pd207.iPhyscalPortNumber = 7;
            pd207.AttachedPorts = apd270;
            pd207.next = pd208;
            
            REMOTE_CT_PORT_DESCRIPTOR pd206 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd206.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd206.acPortName = FibreAdapter.getPackedWWN("30-06-00-C0-DD-03-D0-AC");
            pd206.iPortModuleType = 0;
            pd206.iPortTXType = 1;
            pd206.iPortType = 0;
            pd206.iPortState = 2;
            pd206.iPhyscalPortNumber = 6;
            pd206.AttachedPorts = null;
            pd206.next = pd207;

            REMOTE_CT_PORT_DESCRIPTOR pd205 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd205.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd205.acPortName = FibreAdapter.getPackedWWN("30-05-00-C0-DD-03-D0-AC");
            pd205.iPortModuleType = 0;
            pd205.iPortTXType = 1;
            pd205.iPortType = 0;
            pd205.iPortState = 2;
            pd205.iPhyscalPortNumber = 5;
            pd205.AttachedPorts = null;
            pd205.next = pd206;

            REMOTE_CT_PORT_DESCRIPTOR pd204 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd204.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd204.acPortName = FibreAdapter.getPackedWWN("30-04-00-C0-DD-03-D0-AC");
            pd204.iPortModuleType = 0;
            pd204.iPortTXType = 1;
            pd204.iPortType = 0;
            pd204.iPortState = 2;
            pd204.iPhyscalPortNumber = 4;
            pd204.AttachedPorts = null;
            pd204.next = pd205;

            REMOTE_CT_PORT_DESCRIPTOR pd203 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd203.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd203.acPortName = FibreAdapter.getPackedWWN("30-03-00-C0-DD-03-D0-AC");
            pd203.iPortModuleType = 0;
            pd203.iPortTXType = 1;
            pd203.iPortType = 0;
            pd203.iPortState = 2;
            pd203.iPhyscalPortNumber = 3;
            pd203.AttachedPorts = null;
            pd203.next = pd204;

            REMOTE_CT_PORT_DESCRIPTOR pd202 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd202.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd202.acPortName = FibreAdapter.getPackedWWN("30-02-00-C0-DD-03-D0-AC");
            pd202.iPortModuleType = 0;
            pd202.iPortTXType = 3;
            // Port 2 of host 1's domain 2 copy, HBA type, with apd200 attached.
            pd202.iPortType = ATTACHED_HBA_PORT_TYPE; //iPortType = Attached_Host_Port 
            pd202.iPortState = 1;
            pd202.iPhyscalPortNumber = 2;
            pd202.AttachedPorts = apd200;
            pd202.next = pd203;

            REMOTE_CT_PORT_DESCRIPTOR pd201 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd201.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd201.acPortName = FibreAdapter.getPackedWWN("30-01-00-C0-DD-03-D0-AC");
            pd201.iPortModuleType = 0;
            pd201.iPortTXType = 1;
            pd201.iPortType = 0;
            pd201.iPortState = 2;
            pd201.iPhyscalPortNumber = 1;
            pd201.AttachedPorts = null;
            pd201.next = pd202;

            // Head of host 1's domain 2 copy chain. Port 0 has type 0 and no attachments.
            REMOTE_CT_PORT_DESCRIPTOR pd200 =
                new REMOTE_CT_PORT_DESCRIPTOR();
            pd200.acNodeName = FibreAdapter.getPackedWWN("00-00-00-00-00-00-00-00");
            pd200.acPortName = FibreAdapter.getPackedWWN("30-00-00-C0-DD-03-D0-AC");
            pd200.iPortModuleType = 0;
            pd200.iPortTXType = 3;
            pd200.iPortType = 0;
            pd200.iPortState = 2;
            pd200.iPhyscalPortNumber = 0;
            pd200.AttachedPorts = null;
            pd200.next = pd201;

            // Second host 1 domain 2 element, heading the chain ie20, ie2100.
            REMOTE_CT_INTERCONNECT_ELEMENT ie20 =
                new REMOTE_CT_INTERCONNECT_ELEMENT();
            ie20.Name = FibreAdapter.getPackedWWN("40-00-00-C0-DD-03-D0-AC");
            ie20.iType = 1;
            ie20.iDomainID = 2;
            ie20.iManagementID = 0;
            ie20.FabricName = null;
            ie20.NumberPorts = 20;
            ie20.Serial = "".toCharArray();
            ie20.ManagementAddressNames = null;
            ie20.Ports = pd200;
            ie20.next = ie2100;

            // ctl2 carries host 1's ie20 chain.
            REMOTE_CT_INTERCONNECT_ELEMENT_LIST ctl2 =
                new REMOTE_CT_INTERCONNECT_ELEMENT_LIST();
            ctl2.Elements = ie20;
            // The holder receives ctl, whose chain is host 1's ie0 then ie100.
            p_ctl.value = ctl;  
        }
  }

      // Host 2 has an empty block, so, like any index other than 0 and 1, it gets the holder's
      // empty list.
      if ( hostIndex == 2 ) {
      }

            // Advanced on every return, including for hosts without a fabric, so repeated calls
            // keep moving to higher host indexes.
            counter++;

        // The holder's value is never null. Elements is set only for hosts 0 and 1.
        return p_ctl;
    }

}

/*
 * Reads and writes the XML file that records fibre channel fabrics. A fabric's entry holds its
 * name, proxy address, encrypted login, switches, inter-switch links, stacks and saved topology
 * positions. parse rebuilds each fabric in the shared FabricList in a fixed order: switches, then
 * links, then stacks, then start. It returns the names of fabrics it skips. save walks FabricList
 * the other way and writes the same tags. The remaining public methods wrap these two with Swing
 * dialogs for Save, Save As, Open and the default file. They share the current file, its password
 * and the changed flag kept on the instance.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.DeviceUtilities;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricLink;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.ForeignSwitch;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.Stack;
import com.rennemex.device.fcfabric.Vermillion;
import com.rennemex.device.fcfabric.WorldWideName;
import com.rennemex.device.fcfabric.util.UtilAgent;
import com.rennemex.util.CertificateChecker;
import com.rennemex.util.Md5Crypt;
import com.rennemex.util.QFileUtils;
import com.rennemex.util.StringUtilities;
import com.rennemex.util.UserPreferences;

import java.awt.Component;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Point;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * Instance state ties one GUI tree control to the file currently open. Static state holds dialogs
 * shared by all instances.
 */
public class FcFabricsFile {

    /**
     * Prepended to the user name and password before each is encrypted in save. After decryption
     * in a version 2 file, the text must start with this value. Otherwise the file password is
     * taken as wrong, and on a match the prefix is stripped.
     */
    private static final String ENCRYPT_KEY = "ThisKeyIsEncyptedAlongWithTheUserNameAndPasswordSoIfTheWrongKeyIsUsedToDecrptWeCanCompareForThisStringAndRemoveIt";

    /**
     * Passed unchanged to every encrypt and decrypt call in this class, so save and parse must
     * keep using the same value.
     */
    private static final String SALT    = "$1$pyFWwzTk";
    /**
     * Version written by the two-argument save. parse accepts versions 1 and 2, and only version 2
     * checks the ENCRYPT_KEY prefix.
     */
    public static final int DEFAULT_VERSION = 2;
    /**
     * Created lazily by openFabrics the first time sessions must be closed, then reused by every
     * instance.
     */
    private static CloseSessionsDialog closeSessionsDialog = null;

    /**
     * Tag names shared by parse and save; IpAddress, WWN and Port are also used as attribute names
     * on Proxy and Endpoint elements.
     */
    protected static final String FABRIC_LIST_TAG  = "FcFabricList";
    protected static final String VERSION_TAG      = "Version";
    protected static final String NAME_TAG         = "Name";
    protected static final String PROXY_TAG        = "Proxy";
    protected static final String IP_ADDRESS_TAG   = "IpAddress";
    protected static final String USER_NAME_TAG    = "UserName";
    protected static final String PASSWORD_TAG     = "Password";
    protected static final String FABRIC_TAG       = "FcFabric";
    protected static final String SWITCH_TAG       = "FcSwitch";
    protected static final String TYPE_TAG         = "Type";
    protected static final String WWN_TAG          = "WWN";
    protected static final String LINK_TAG         = "Link";
    protected static final String ENDPOINT_TAG     = "Endpoint";
    protected static final String PORT_TAG         = "Port";
    protected static final String DOMAIN_ID_TAG    = "DomainID";
    protected static final String STACK_PRIORITY_ID_TAG    = "StackPriority";
    protected static final String FC_ADDRESS_TAG   = "FcAddress";
    protected static final String PORT_COUNT_TAG   = "PortCount";
    protected static final String POS_X_TAG        = "PosX";
    protected static final String POS_Y_TAG        = "PosY";
    protected static final String VIEW_TAG         = "View";
    protected static final String STACK_TAG        = "Stack";
    protected static final String SLOT_NUMBER_TAG  = "SlotNumber";
    
    /**
     * Tag names for the optional GraphList section written after the fabric list.
     */
    protected static final String GRAPH_LIST_TAG   = "GraphList";
    protected static final String GRAPH_TAG        = "Graph";    
    protected static final String GRAPH_FAB_TAG    = "GraphFabric";    
    protected static final String GRAPH_SW_TAG     = "GraphSwitch";    
    protected static final String GRAPH_PORT_TAG   = "GraphPort";    
    protected static final String GRAPH_LOC_TAG    = "GraphLocation";    
    protected static final String GRAPH_SIZE_TAG   = "GraphSize";    
    protected static final String WIDTH_TAG        = "Width";    
    protected static final String HEIGHT_TAG       = "Height";    
    protected static final String GRAPH_FOCUS_TAG  = "GraphHasFocus";    
    protected static final String GRAPH_OPT_TAG    = "GraphOption";    
    protected static final String GRAPH_ITEM_TAG   = "GraphItem";    
    protected static final String GRAPH_COLOR_TAG  = "GraphColor";    
    protected static final String GRAPH_STATE_TAG  = "GraphItemSelected";    
    
          // the string name of the default fabric file
    public String DEFAULT_FAB_FILE_NAME;
    
            // the currently-open fabrics file; or null if we haven't saved the file
    public File  fabricsFile;
    /**
     * Password for fabricsFile. ParseFabricsFileRunnable reads it together with fabricsFile when
     * it runs.
     */
    public String fabricsFilePassword;
            // set to true when the fabrics change; the user is asked to save
            //    before they are discarded.  set to false when opening
            //    or saving a fabrics file
    public boolean fabricsHaveChanged = false;
    
    public boolean saveOnExitComplete = false;
    public boolean readOnStartComplete = false;

    /**
     * Built lazily from the working directory plus DEFAULT_FAB_FILE_NAME by the default-file
     * methods. saveDefaultOnExit and saveDefaultOnDemand rebuild it when the working directory has
     * changed.
     */
    public File defaultFabricsFile = null;
    /**
     * Null means the user has not yet supplied a default-file password. openDefault and
     * saveDefaultOnExit then ask for one, and openDefault resets it to null after a failed load.
     */
    private String defaultFabricsFilePassword = null;  
    
    /**
     * Static, so each new FcFabricsFile replaces the dialog for all instances.
     */
    static private FcFabricFileDialog fileDialog;
    
    /**
     * Supplies the open graph frames when save decides whether to write a GraphList section.
     */
    private GuiTreeControl treeCtrl;
    
    /**
     * Stores the default file name and tree control and creates the shared save dialog with the
     * given title.
     */
    public FcFabricsFile (String defFabricsFileName, GuiTreeControl treeCtrl, String title, Frame frameForDialog) {
        DEFAULT_FAB_FILE_NAME = defFabricsFileName;
        this.treeCtrl = treeCtrl;
        fileDialog    = new FcFabricFileDialog(frameForDialog, FileDialog.SAVE, title);
    }
    
    /**
     * Turns a null password into an empty string before handing the fabric to the FabricList
     * singleton. The returned Fabric is already part of the global list.
     */
    private Fabric addFabric(String fabricName, List ipAddresses, 
                String userName, String password, CertificateChecker certChecker) 
    {
        if (password == null)
            password = new String("");
        return FabricList.getInstance().addFabric(ipAddresses, fabricName,
                            userName, password, certChecker);
    }
    
    /**
     * Returns the element's text with surrounding whitespace removed.
     */
    private String parseString(Element element)
                                     throws IOException
       {
       String value = null;
       String tagName = null;
       boolean parseSuccess = true;
       if (element != null) {
          value = element.getTextTrim();
       }
       else {
          parseSuccess = false;
          tagName = element.getName();
       }
       if (parseSuccess == false)
          {
          throw new IOException("failed parsing <" + tagName + "> tag");
          }
       return value;
       }
       
       /**
        * Looks up a required child tag. If it is absent, the IOException names both the tag and
        * its parent element, for example "failed parsing <Name> in <FcFabric>".
        */
       protected String parseString(Element element, String tag)
                                     throws IOException
       {
       Element child = element.getChild(tag);
       if (child == null)
          {
          throw new IOException("failed parsing <" + tag + "> in <" + element.getName() + ">");
          }
       return parseString(child);
       }
       
       /**
        * Converts the trimmed text of an element to an int, so " 42 " gives 42. A null element or
        * text Integer.parseInt rejects, such as "4x", ends in an IOException rather than a
        * NumberFormatException.
        */
       private int parseInt(Element element)
                                     throws IOException
       {
       int value = 0; // Default value for failed parse.
       String tagName = null;
       boolean parseSuccess = false;
       if (element != null) {
          String valueStr = element.getTextTrim();
          try
             {
             value = Integer.parseInt(valueStr);
             parseSuccess = true;
             }
          catch (NumberFormatException nfe)
             {
             // Leave parseSuccess as false.
             }
          tagName = element.getName();
       }
       if (parseSuccess == false)
          {
          throw new IOException("Failed parsing " + (element != null ? ("<" + tagName + ">") : "null") + "tag");
          }
       return value;
       }
       
       /**
        * A missing child reaches the one-argument parseInt as null, so an absent tag also raises
        * IOException. Callers such as the StackPriority lookup rely on that to detect a missing
        * value.
        */
       protected int parseInt(Element element, String tag)
                                     throws IOException
           {
           return parseInt(element.getChild(tag));
           }
       
       /**
        * Builds a WorldWideName from the trimmed text. Only IllegalArgumentException from the
        * constructor is turned into IOException; any other exception passes through unchanged.
        */
       private WorldWideName parseWWN(Element element)
                                     throws IOException
       {
       WorldWideName value = null;
       String tagName = null;
       boolean parseSuccess = false;
       if (element != null) {
          String valueStr = element.getTextTrim();
          try
             {
             value = new WorldWideName(valueStr);
             parseSuccess = true;
             }
          catch (IllegalArgumentException iae)
             {
             // Leave parseSuccess as false.
             }
          tagName = element.getName();
       }
       if (parseSuccess == false)
          {
          throw new IOException("Failed parsing " + (element != null ? ("<" + tagName + ">") : "null") + "tag");
          }
       return value;
       }
       
       /**
        * Same required-child check as parseString(Element, String), followed by parseWWN on the
        * child.
        */
       private WorldWideName parseWWN(Element element, String tag)
                                     throws IOException
    {
    Element child = element.getChild(tag);
    if (child == null)
       {
       throw new IOException("failed parsing <" + tag + "> in <" + element.getName() + ">");
       }
    return parseWWN(child);
    }
    
    
    /**
     * Convenience overload that wraps the name in a File.
     */
    public List parse(String fileName, String fileNamePassword, CertificateChecker certChecker)
                                     throws IOException
       {
       return parse(new File(fileName), fileNamePassword, certChecker);
       }
    
    /**
     * Reads "default.fab" resolved against the process's current directory with an empty password.
     * It does not use DEFAULT_FAB_FILE_NAME or the working directory.
     */
    public List parseDefault(CertificateChecker certChecker)
                                     throws IOException
       {
       return parse(new File("default.fab"), "", certChecker);
       }
    
    /**
     * Fabrics are added to FabricList one at a time while the file is read. If a later fabric
     * throws, those already added and started stay in the list. The returned list contains the
     * names of fabrics skipped because their proxy switch lacks a known chassis type.
     */
    public List parse(File inFile, String inFilePassword, CertificateChecker certChecker)
                                     throws IOException
       {
      // This routine will return a list of fabrics that fail to open
      Vector failedFabrics = new Vector();
      // A null file password becomes an empty string before any decryption.
      if (inFilePassword == null)
         inFilePassword = new String("");
      SAXBuilder  builder = new SAXBuilder();
      // don't resolve external entities from the file
      builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
      builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      Document        doc = null;
      try
         {
         // The file is read through a URL; JDOM parse errors are rethrown as IOException carrying
         // only the message.
         doc = builder.build(StringUtilities.fileToURL(inFile));
         }
      catch (JDOMException jEx)
         {
         throw new IOException(jEx.getMessage());
         }
      Element root = doc.getRootElement();
      if (root == null)
         {
         throw new IOException("failed parsing <View> tag");
         }
      // The fabric list must be a direct child of the root element, which save always names View.
      Element list = root.getChild(FABRIC_LIST_TAG);
      if (list == null)
         {
         throw new IOException("failed parsing <" + FABRIC_LIST_TAG + "> tag");
         }
      // A missing or non-numeric Version tag also ends here as an IOException from parseInt.
      int version = parseInt(list, VERSION_TAG);
      if (version != 1 && version != 2)
         {
         throw new IOException("unrecognized version (" + version + ")");
         }
      List elements;
      elements = list.getChildren(FABRIC_TAG);
      Iterator iterator = null;
      
      // Each FcFabric element becomes one Fabric, unless its proxy switch type check fails.
      for (Iterator it = elements.iterator(); it.hasNext(); )
        {
        Element fabricElement = (Element) it.next();
        String fabricName     = parseString(fabricElement, NAME_TAG);
        Element proxyElement  = fabricElement.getChild(PROXY_TAG);
        // The Proxy element and its IpAddress attribute are required. getAllByName may perform a
        // name lookup, and every returned address is passed on to the fabric.
        InetAddress [] ipAddressArray = InetAddress.getAllByName(proxyElement.getAttributeValue(IP_ADDRESS_TAG));
        List ipAddresses = Arrays.asList(ipAddressArray);
        WorldWideName proxyWwn = null;
        // WWN on Proxy is optional. When it is absent, proxyWwn stays null, no switch matches it
        // below, and the fabric is opened.
        if (proxyElement.getAttribute(WWN_TAG) != null) 
           proxyWwn = new WorldWideName(proxyElement.getAttributeValue(WWN_TAG));
        String userName = null;
        String password = null;
        Element eUserName       = fabricElement.getChild(USER_NAME_TAG);
        Element ePassword       = fabricElement.getChild(PASSWORD_TAG);
        // UserName and Password must appear together or not at all; either one alone aborts the
        // whole parse.
        if (eUserName != null && ePassword == null)
           {
           throw new IOException("failed parsing <" + PASSWORD_TAG + "> tag");
           }
        if (eUserName == null && ePassword != null)
           {
           throw new IOException("failed parsing <" + USER_NAME_TAG + "> tag");
           }
        if (eUserName != null && ePassword != null) 
           {
           // Decrypts with the caller's file password. For version 2, a result lacking the
           // ENCRYPT_KEY prefix is reported as a bad password and aborts the parse.
           userName = Md5Crypt.decrypt(inFilePassword, parseString(eUserName), SALT);
           if (version > 1)
           {   
               if (userName.indexOf(ENCRYPT_KEY) == 0) 
                   userName = userName.substring(ENCRYPT_KEY.length());
               else
                   throw new IOException (DeviceUtilities.getResource("Md5Crypt.badPassword"));
           }
           // The password gets the same decrypt-and-strip treatment as the user name.
           password =
               Md5Crypt.decrypt(inFilePassword, parseString(ePassword), SALT);
           if (version > 1) 
           {   
               if (password.indexOf(ENCRYPT_KEY) == 0)
                   password = password.substring(ENCRYPT_KEY.length());
               else
                   throw new IOException (DeviceUtilities.getResource("Md5Crypt.badPassword"));
           }
           }

        // Find the proxy switch; if it isn't a known chassis type
        // the fabric can't be opened.
        boolean mssConnection = false;
        // First pass over the switches only decides whether the fabric can be opened. It stops at
        // the first switch whose WWN equals the proxy WWN, and every switch WWN it reaches must
        // parse.
        elements = fabricElement.getChildren(SWITCH_TAG);
        Iterator it2 = elements.iterator();
        while (it2.hasNext()) 
        {   
            Element switchElement = (Element)it2.next();
            WorldWideName wwn = null;
            Element typeElement = null;
            wwn = parseWWN(switchElement, WWN_TAG);
            if (wwn.equals(proxyWwn))
            {
                typeElement = switchElement.getChild(TYPE_TAG);
                // The proxy switch needs a Type tag that Sanbox2 recognises. A missing or unknown
                // type marks the fabric as failed, while a Type that is not an integer aborts the
                // parse.
                if (typeElement != null && 
                       Sanbox2.isKnownChassisType(parseInt(typeElement)))
                {
                    mssConnection = false;
                }
                else
                {
                    mssConnection = true;
                }
                break;
            }
        }
        // A skipped fabric is never added to FabricList, so nothing from its element is loaded.
        if( mssConnection )
        {
            failedFabrics.add(fabricName);
        }
        else
        {
            // The fabric is registered first because its communication agent and session number
            // are needed to create each chassis.
            Fabric fabric = addFabric(fabricName, ipAddresses, 
                                        userName, password, certChecker);

            Chassis chassis;
            // The agent is told which switch is the proxy, with an FC address of 0.
            UtilAgent comAgent = (UtilAgent)fabric.getComAgent();
            comAgent.setConnectionWwnAndFcAddress(proxyWwn, 0);
            // Second pass over the same Switch elements builds a chassis for each one, in document
            // order.
            Iterator switchIt = fabricElement.getChildren(SWITCH_TAG).iterator();
            while (switchIt.hasNext())
            {
                Element switchElement = (Element)switchIt.next();
                WorldWideName wwn = parseWWN(switchElement, WWN_TAG);
                int domainID      = parseInt(switchElement, DOMAIN_ID_TAG);
                int fcAddress = 0;
                if (switchElement.getChild(FC_ADDRESS_TAG) != null)
                {    
                    fcAddress = parseInt(switchElement, FC_ADDRESS_TAG);
                }
                else
                {
                    // Without a saved FcAddress, the domain ID is shifted into the top byte of the
                    // 24-bit address; domain 3 gives 3 << 16 = 196608 (0x030000).
                    fcAddress = domainID << 16;
                }

                long stackPriority = 0;
                try {
                    
                    // The int read here is widened to long. Any failure, including a missing tag,
                    // falls back to the WWN's numeric value in the catch below.
                    stackPriority = parseInt(switchElement, STACK_PRIORITY_ID_TAG);
                    
                } catch (Exception ex) {
                    
                    stackPriority = wwn.getWWName();  // no saved priority, fall back to the WWN
                }                
                
                int portCount     = 0;
                // PortCount is optional and stays 0 when absent.
                if (switchElement.getChild(PORT_COUNT_TAG) != null)
                {
                    portCount = parseInt(switchElement, PORT_COUNT_TAG);
                }
                Element type = switchElement.getChild(TYPE_TAG);
                // A switch saved without Type is rebuilt as a ForeignSwitch carrying its saved
                // Name as symbolic name; Name is required in both branches.
                if (type == null)
                {
                    chassis = new ForeignSwitch(fcAddress, wwn, comAgent, 5);
                    String swElStr = parseString(switchElement, NAME_TAG);
                    ((ForeignSwitch)chassis).setSymbolicName(swElStr);
                }
                else
                {
                    String name = parseString(switchElement, NAME_TAG);
                    // Sanbox2 picks the chassis class from the type code. The FC address is set
                    // afterwards, and stack priority and updaters apply only when the result is a
                    // Sanbox2.
                    chassis = Sanbox2.createChassis(name, wwn, parseInt(type), 
                                    portCount, comAgent, fabric.getSessionNumber());
                    chassis.setFcAddress(fcAddress);
                    if (chassis instanceof Sanbox2)
                    {
                        ((Sanbox2)chassis).setStackPriority(stackPriority);
                        Sanbox2 sb2 = (Sanbox2)chassis;
                        sb2.updateRequiredUpdaters();
                    }
                }
                // A domain ID of 0 marks the chassis as not in the fabric, although it is still
                // added to it below.
                chassis.setDomainId(domainID);
                if (domainID == 0)
                {
                    chassis.setNotInFabric();
                }
                // Embedded Vermilion / Embedded Slot Number
                Element elemSl = switchElement.getChild(SLOT_NUMBER_TAG);
                // SlotNumber is applied only when the created chassis is a Vermillion and is
                // ignored for other types.
                if (elemSl != null)
                {
                    if (chassis instanceof Vermillion)
                    {
                        Vermillion vermillion = (Vermillion)chassis;
                        int slotNumberEm = parseInt(elemSl);
                        vermillion.setEmbeddedSlotNumber(slotNumberEm);
                    }
                }
                // Positions are optional. If either PosX or PosY is missing or invalid, no
                // position is stored for the switch.
                try
                {
                    int chassisX = parseInt(switchElement, POS_X_TAG);
                    int chassisY = parseInt(switchElement, POS_Y_TAG);
                    // Negative coordinates are clamped to 0, so a saved (-12, 40) becomes (0, 40).
                    if (chassisX < 0)
                    {
                        chassisX = 0;
                    }
                    if (chassisY < 0)
                    {
                        chassisY = 0;
                    }
                    TopologyPanel.saveChassisPos(fabric.getName(), wwn, chassisX, chassisY);
                }
                catch ( Exception ignore)
                {
        
                }
                // The switch is added only after its properties are set, so later WWN lookups for
                // links and stacks can find it.
                fabric.addSwitch(chassis);
            }
            // Links are read after all switches exist, because each endpoint is resolved by WWN.
            Iterator linkIt = fabricElement.getChildren(LINK_TAG).iterator();
            while (linkIt.hasNext())
            {
                Element linkElement = (Element)linkIt.next();
                @SuppressWarnings("unused")
                String stackLinkStr = linkElement.getAttributeValue("Stack");
                Iterator endpointIt = linkElement.getChildren(ENDPOINT_TAG).iterator();
                // Only the first two Endpoint children are used. Their WWN and Port attributes are
                // parsed without the IOException wrapping the tag helpers give.
                Element endElement1 = (Element)endpointIt.next();
                Element endElement2 = (Element)endpointIt.next();
                WorldWideName wwnEnd1 = new WorldWideName(endElement1.getAttributeValue(WWN_TAG));
                int portNumber1 = Integer.parseInt(endElement1.getAttributeValue(PORT_TAG));
                WorldWideName wwnEnd2 = new WorldWideName(endElement2.getAttributeValue(WWN_TAG));
                int portNumber2 = Integer.parseInt(endElement2.getAttributeValue(PORT_TAG));
                Chassis chassis1 = fabric.getSwitchByWWN(wwnEnd1);
                Chassis chassis2 = fabric.getSwitchByWWN(wwnEnd2);
                // A link whose endpoint WWN matches no switch in this fabric is silently dropped.
                if (chassis1 != null && chassis2 != null)
                {
                    fabric.addLink(chassis1, portNumber1, chassis2, portNumber2);
                }
            }
            // Stacks come last: they look up both switches and the links already added to the
            // fabric.
            elements = fabricElement.getChildren(STACK_TAG);
            for (iterator = elements.iterator(); iterator.hasNext(); )
            {
                Element stackElement = (Element)iterator.next();
                List chassisList = new ArrayList();
                // Reassigning elements here does not disturb the outer loop, which already holds
                // its own iterator.
                elements = stackElement.getChildren(SWITCH_TAG);
                Iterator it4 = elements.iterator();
                while (it4.hasNext())
                {
                    Element swStackElement = (Element)it4.next();
                    // Stack members that are not switches of this fabric are skipped.
                    Chassis stackedChassis = fabric.getSwitchByWWN(parseWWN(swStackElement, WWN_TAG));
                    if (stackedChassis != null)
                    {
                        chassisList.add(stackedChassis);
                    }
                }
                // A stack is created only when at least two of its members were found; otherwise
                // it and its links are ignored.
                if (chassisList.size() < 2)
                {
                    continue;
                }
                Stack stack = fabric.addStack(chassisList);
                try
                {
                    // Stack position follows the same optional, clamp-to-zero rule as switch
                    // positions.
                    int stackX = parseInt(stackElement, POS_X_TAG);
                    int stackY = parseInt(stackElement, POS_Y_TAG);
                    if (stackX < 0)
                    {
                        stackX = 0;
                    }
                    if (stackY < 0)
                    {
                        stackY = 0;
                    }
                    TopologyPanel.saveStackPos(fabric.getName(), stack, stackX, stackY);
                }
                catch (Exception ignore)
                {
                }
                // A stack link is matched to an existing fabric link by its first endpoint's
                // switch and port only. The second endpoint written by save is not read.
                elements = stackElement.getChildren(LINK_TAG);
                Iterator it5 = elements.iterator();
                while (it5.hasNext()) {
                    @SuppressWarnings("unused")
                    String stackLinkStr = null;
                    Element linkStackElement = (Element)it5.next();
                    Iterator endpointIt = linkStackElement.getChildren(ENDPOINT_TAG).iterator();
                    Element endElement1 = (Element)endpointIt.next();
                    WorldWideName wwnEnd1 = new WorldWideName(endElement1.getAttributeValue(WWN_TAG));
                    int portNumber1 = Integer.parseInt(endElement1.getAttributeValue(PORT_TAG));
                    FabricLink stackLink = fabric.getLinkByEnd(fabric.getSwitchByWWN(wwnEnd1), portNumber1);
                    stack.addLink(stackLink);                    
                }
            }
            // Each fabric is started only after its switches, links and stacks are all in place.
            fabric.start();
        }
    }                    
    
                  // parse the graphs, if present
    if (root != null) {        
        // Graph data is handed to parseGraphs only when a GraphList element exists under the root.
        Element graphListElt = root.getChild(GRAPH_LIST_TAG);
        if (graphListElt != null)
            parseGraphs(graphListElt, elements);
    }    
    
    return failedFabrics;    
    }
  
    /**
     * Hook for reading the GraphList section. Its body here is empty, so graph data is read past
     * without effect unless a subclass overrides it.
     */
    public void parseGraphs(Element graphListElt, List elements) throws IOException {
        
    }
    
    /**
     * Convenience overloads that end in save(File, int, String) with DEFAULT_VERSION.
     */
    public void save(String fileName, String fileNamePassword) throws IOException
       {
       save(new File(fileName), fileNamePassword);
       }
   
    public void save(File outFile, String outFilePassword) throws IOException
       {
       save(outFile, DEFAULT_VERSION, outFilePassword);
       }

    /**
     * Saves every fabric to the default file in the current working directory. Returns -1 when the
     * user cancels the password dialog and 1 otherwise, including dialog outcomes where nothing is
     * written.
     */
    public int saveDefaultOnExit(Component parent, String whichSetting) 
    		throws IOException {
        
        String workingDirectory = 
            UserPreferences.getInstance().getWorkingDirectory();
                    
        if ( defaultFabricsFile == null) {
            defaultFabricsFile = new File
                (workingDirectory + File.separator + DEFAULT_FAB_FILE_NAME);
        } else {
            // Recovers the directory of the existing default file by cutting its path just before
            // the file name. "/home/u/work/default.fab" gives "/home/u/work", and the file is
            // rebuilt if the working directory has since changed.
            String fullName = defaultFabricsFile.getAbsolutePath();
            String workDirName = new StringBuffer(fullName).substring(0, 
                                   fullName.indexOf(DEFAULT_FAB_FILE_NAME)-1);
            if (!workingDirectory.equals(workDirName))
                defaultFabricsFile = new File
                      (workingDirectory + File.separator + DEFAULT_FAB_FILE_NAME);
        }      
        
        String onExitSetting = 
            (UserPreferences.getInstance().getUserProperties()).getProperty(whichSetting);
        // The user is asked for a password when none is remembered or when the named preference is
        // "false"; otherwise the remembered password is reused without asking.
        if ((defaultFabricsFilePassword == null) || onExitSetting.equals("false")) {
            DefaultFilePasswordDialog filePasswordDialog = 
                    new DefaultFilePasswordDialog(SbmUtilities.getFrame(parent), 2);
            filePasswordDialog.setVisible(true);
            int state = filePasswordDialog.getState();
            // State 0 accepts the trimmed password, remembers it for later saves and writes the
            // file.
            if (state == 0) {
                defaultFabricsFilePassword = filePasswordDialog.getPassword().trim();
                save(defaultFabricsFile, defaultFabricsFilePassword);
            } else if (state == 1) {
                return -1;  // cancel
            }                       
        } else {
            save(defaultFabricsFile, defaultFabricsFilePassword);
        }
        return 1;
    }
      
    /**
     * Saves to the default file with the given password and remembers that password for later
     * default saves. It returns 1 on success, and any IOException reaches the caller.
     */
    public int saveDefaultOnDemand(String onDemandPassword) throws IOException {
        
        int returnVal = 0;        
        String workingDirectory = 
            UserPreferences.getInstance().getWorkingDirectory();
                        
        if (defaultFabricsFile == null) {
            defaultFabricsFile = new File
                (workingDirectory + File.separator + DEFAULT_FAB_FILE_NAME);
        } else {
            // Same directory check as in saveDefaultOnExit, keeping the default file in the
            // current working directory.
            String fullName = defaultFabricsFile.getAbsolutePath();
            String workDirName = 
                new StringBuffer(fullName).substring(0,
                                     fullName.indexOf(DEFAULT_FAB_FILE_NAME) - 1);
            if (!workingDirectory.equals(workDirName))
                defaultFabricsFile = new File
                    (workingDirectory + File.separator + DEFAULT_FAB_FILE_NAME);
        }          
        try 
        {
            defaultFabricsFilePassword = onDemandPassword; 
            save(defaultFabricsFile, defaultFabricsFilePassword);
            returnVal = 1;            
        } catch (IOException ex) {
            throw ex;
        }
        return returnVal;
    }
    
    /**
     * Builds the whole document in memory before opening the output file. The file is therefore
     * not touched if building it fails, but FileOutputStream truncates it before writing begins.
     */
    public void save(File outFile, int version, String outFilePassword)
                                     throws IOException
       {
       Document doc = new Document();
       if (outFilePassword == null)
          {
          outFilePassword = new String("");
          }
       // Root is View with FcFabricList as its first child, the layout parse expects.
       Element view = new Element(VIEW_TAG);
       doc.setRootElement(view);
       Element fabList = new Element(FABRIC_LIST_TAG);
       view.addContent(fabList);
       Element verEl = new Element(VERSION_TAG);
       verEl.addContent(Integer.toString(version));
       fabList.addContent(verEl);
       Fabric fab = null;
       // FabricList is walked with getFirstFabric and getNextFabric, starting only when the list
       // is non-empty.
       if (FabricList.getInstance().size() > 0)
          {
          fab = FabricList.getFirstFabric();
          }
       for (; fab != null; fab = FabricList.getNextFabric(fab))
          {
          Element fabEl = new Element(FABRIC_TAG);
          String faName = fab.getFabricName();
          if (faName != null)
	          {
	          Element nameEl = new Element(NAME_TAG);
	          nameEl.addContent(faName);
	          fabEl.addContent(nameEl);
	          }
          // The proxy IP is the agent's current address in dotted form. The proxy WWN attribute is
          // written only when a connection switch is known.
          Element proxyEl = new Element(PROXY_TAG);
          proxyEl.setAttribute(IP_ADDRESS_TAG,
                       fab.getComAgent().getCurrentIpAddress().getHostAddress());
          Chassis connectionSwitch = fab.getConnectionSwitch();
          if (connectionSwitch != null) {
              proxyEl.setAttribute(WWN_TAG, connectionSwitch.getWWName().delimit());
          }
          fabEl.addContent(proxyEl);
          // User name and password are each prefixed with ENCRYPT_KEY and encrypted with the file
          // password. parse uses the prefix to detect a wrong password.
          String un = fab.getUserName();
          if (un != null) 
             {
             Element userNEl = new Element(USER_NAME_TAG);
             userNEl.addContent(Md5Crypt.encrypt(outFilePassword, ENCRYPT_KEY + un, SALT));
             fabEl.addContent(userNEl);
             }
          String pw = fab.getPassword();
          if (pw != null)
             {
             Element passwordEl = new Element(PASSWORD_TAG);
             passwordEl.addContent(Md5Crypt.encrypt(outFilePassword, ENCRYPT_KEY + pw, SALT));
             fabEl.addContent(passwordEl);
             }
       
          // Stacks
          
          Stack stack = fab.getFirstStack();
          // Stacks are written before switches in each fabric element. parse selects children by
          // tag, so this order does not affect reading.
          while (stack != null)
             {
             Element stackElement = new Element(STACK_TAG);
             // Every stack member is cast to Sanbox2, so a stack must contain only Sanbox2
             // chassis.
             Object[] objectArray = stack.toArray();
             Sanbox2[] chassisArray = new Sanbox2[objectArray.length];
             for (int i=0; i<chassisArray.length; i++)
                {
                chassisArray[i] = (Sanbox2)objectArray[i];
                Element swEl = new Element(SWITCH_TAG);
                Element stackWwnEl = new Element(WWN_TAG);
                stackWwnEl.addContent(chassisArray[i].getWWName().delimit());
                swEl.addContent(stackWwnEl);
                stackElement.addContent(swEl);
                }
             // Both endpoints of each stack link are written, even though parse locates the link
             // by its first endpoint alone.
             FabricLink links[] = stack.getLinks();
             for (int i2=0; i2< links.length; i2++)
                {
                FabricLink link = links[i2];
                Element linkEl = new Element(LINK_TAG);
                Element end1El = new Element(ENDPOINT_TAG);
                end1El.setAttribute(WWN_TAG, link.getSwitch1().getWWName().delimit());
                end1El.setAttribute(PORT_TAG, Integer.toString(link.getPortNumber1()));
                linkEl.addContent(end1El);
                Element end2El = new Element(ENDPOINT_TAG);
                end2El.setAttribute(WWN_TAG, link.getSwitch2().getWWName().delimit());
                end2El.setAttribute(PORT_TAG, Integer.toString(link.getPortNumber2()));
                linkEl.addContent(end2El);
                stackElement.addContent(linkEl);
                }
            // Stack position comes from the topology panel. PosX and PosY are omitted when no
            // position is known.
            Point pos = TopologyPanel.getCurrentPos(stack, fab);
            if (pos != null)
               {
               Element xEl = new Element(POS_X_TAG);
               xEl.addContent(Integer.toString(pos.x));
               stackElement.addContent(xEl);
               Element yEl = new Element(POS_Y_TAG);
               yEl.addContent(Integer.toString(pos.y));
               stackElement.addContent(yEl);
               }
             fabEl.addContent(stackElement);
             stack = fab.getNextStack(stack);
             }
          Chassis chassis = fab.getFirstSwitch();
          while (chassis != null)
             {
             Element swEl = new Element(SWITCH_TAG);
             // Sanbox2 chassis store Name and Type, which parse needs to recreate them through
             // Sanbox2.createChassis. A Vermillion also stores its embedded slot number.
             if (chassis instanceof Sanbox2)
                {
                Sanbox2 sb2 = (Sanbox2)chassis;
                Element nameEl = new Element(NAME_TAG);
                nameEl.addContent(sb2.getChassisName());
                swEl.addContent(nameEl);
                Element typeEl = new Element(TYPE_TAG);
                typeEl.addContent(Integer.toString(sb2.getChassisType()));
                swEl.addContent(typeEl);
                // Embedded vermilion / Embedded slot number
                if (chassis instanceof Vermillion)
                   {
                   int slotNumberEm = ((Vermillion)chassis).getEmbeddedSlotNumber();
                   Element slotEl = new Element(SLOT_NUMBER_TAG);
                   slotEl.addContent(Integer.toString(slotNumberEm));
                   swEl.addContent(slotEl);
                   }     
                }
             else if (chassis instanceof ForeignSwitch)
                {
                // A ForeignSwitch stores only a Name taken from toString and no Type. The missing
                // Type makes parse rebuild it as a ForeignSwitch.
                ForeignSwitch sw = (ForeignSwitch)chassis;
                Element nameEl = new Element(NAME_TAG);
                String nameString = sw.toString();
                nameEl.addContent(nameString);
                swEl.addContent(nameEl);
                }
             // WWN and DomainID are written for every chassis type.
             Element wwnEl = new Element(WWN_TAG);
             wwnEl.addContent(chassis.getWWName().delimit());
             swEl.addContent(wwnEl);
             Element domainIDEl = new Element(DOMAIN_ID_TAG);
             domainIDEl.addContent(Integer.toString(chassis.getDomainId()));
             swEl.addContent(domainIDEl);
             
                   // write out the stack priority if we have one
             
             if (chassis instanceof Sanbox2) {
                
                 // StackPriority is written only for Sanbox2 chassis; on reading, other chassis
                 // fall back to their WWN value.
                 Sanbox2 sb2 = (Sanbox2)chassis;  
                 
                 Element stackPriorityEl= new Element(STACK_PRIORITY_ID_TAG);
                 stackPriorityEl.addContent(Long.toString(sb2.getStackPriority()));
                 swEl.addContent(stackPriorityEl);
             }              
             // FcAddress is always written, so parse does not need the domain-ID shift for files
             // saved here.
             Element fcAddrEl = new Element(FC_ADDRESS_TAG);
             fcAddrEl.addContent(Integer.toString(chassis.getFcAddress()));
             swEl.addContent(fcAddrEl);
             // For Sanbox2 the operational maximum port count is saved instead of getPortCount.
             int portCount = (chassis instanceof Sanbox2) ?
                     ((Sanbox2)chassis).getOperMaxPorts() :
                     chassis.getPortCount();
             Element portCountEl = new Element(PORT_COUNT_TAG);
             portCountEl.addContent(Integer.toString(portCount));
             swEl.addContent(portCountEl);
             // Any exception while asking the topology panel for a position is ignored, and the
             // switch is written without PosX and PosY.
             Point pos = null;
             try {
                 pos = TopologyPanel.getCurrentPos(chassis, fab);
             }
             catch (Exception npe) {}
             if (pos != null)
             {
                 Element xEl = new Element(POS_X_TAG);
                 xEl.addContent(Integer.toString(pos.x));
                 swEl.addContent(xEl);
                 Element yEl = new Element(POS_Y_TAG);
                 yEl.addContent(Integer.toString(pos.y));
                 swEl.addContent(yEl);
             }
             fabEl.addContent(swEl);
             chassis = fab.getNextSwitch(chassis);                
             }
       
          // All fabric links are written with a Stack attribute recording whether each is a
          // stacking link. parse reads that attribute but does not act on it.
          FabricLink lnk = fab.getFirstLink();
          while (lnk != null)
             {
             Element lnkEl = new Element(LINK_TAG);
             lnkEl.setAttribute("Stack", String.valueOf(lnk.isStackingLink()));
             Element end1El = new Element(ENDPOINT_TAG);
             end1El.setAttribute(WWN_TAG, lnk.getSwitch1().getWWName().delimit());
             end1El.setAttribute(PORT_TAG, Integer.toString(lnk.getPortNumber1()));
             lnkEl.addContent(end1El);
             Element end2El = new Element(ENDPOINT_TAG);
             end2El.setAttribute(WWN_TAG, lnk.getSwitch2().getWWName().delimit());
             end2El.setAttribute(PORT_TAG, Integer.toString(lnk.getPortNumber2()));
             lnkEl.addContent(end2El);
             fabEl.addContent(lnkEl);
             lnk = fab.getNextLink(lnk);
             }
          fabList.addContent(fabEl);
          }  
          
 
          // add all graph stuff here
       
       Vector vecOfFrames = treeCtrl.getAllGraphFrames();

       // The GraphList section, with its own Version element, is added only when the tree control
       // has at least one graph frame.
       if ( !vecOfFrames.isEmpty() ) {
             
         Element graphListElement = new Element(GRAPH_LIST_TAG);
         view.addContent(graphListElement);
           
         Element graphVerEl = new Element(VERSION_TAG);
         graphVerEl.addContent(Integer.toString(version));
         graphListElement.addContent(graphVerEl);
         // The graph Version element is passed along so saveGraphs can write after it inside the
         // list.
         saveGraphs(vecOfFrames, graphVerEl, graphListElement);
       }
                                        
       // Output is indented with four spaces and line breaks. The stream is closed in the finally
       // block even when serialisation throws.
       XMLOutputter serializer = new XMLOutputter();
       serializer.setNewlines(true);
       serializer.setIndent("    ");
       FileOutputStream out = new FileOutputStream(outFile);
       try
          {
          serializer.output(doc, out);
          }
       finally
          {
          out.close();
          }
       }
 
    /**
     * Hook for writing graph frames under the GraphList element. Its body here is empty, so only
     * the list and its version are saved unless a subclass overrides it.
     */
    public void saveGraphs(Vector vecOfFrames, Element verEl, Element graphListElement)
      throws IOException { }
        
    /**
     * With no current file this behaves as Save As. A successful save clears fabricsHaveChanged,
     * and any exception is shown as an error dialog naming the file path and yields false.
     */
    public boolean saveFabrics(Component parent)
       {
       if (fabricsFile == null)
          {
          return saveFabricsAs(parent);
          }
       else
          {
          try
             {
             save(fabricsFile, fabricsFilePassword);
             fabricsHaveChanged = false;
             return true;
             }
          catch (Exception ex)
             {
             Object[] obj = new Object[1];
             obj[0] = fabricsFile.getPath();
             String title = FabricTreeControl.getResource("menu.file.save");
             String text  = FabricTreeControl.getResource("menu.file.save.failed");
             JOptionPane.showMessageDialog(parent, StringUtilities.formatString(text, obj), title, JOptionPane.ERROR_MESSAGE);
             return false;
             }
          }
       }
    
    /**
     * Returns true only after the user picks a file, the file can be made writable and saveFabrics
     * succeeds.
     */
    public boolean saveFabricsAs(Component parent) {
       
       String title      = VendorProperties.getFrameTitle();
       Frame frame       = SbmUtilities.getFrame(parent);
       // Creates a fresh save dialog each time, preselecting the current file when there is one.
       FcFabricFileDialog fileDialog = new FcFabricFileDialog(frame, FileDialog.SAVE, title);
       
       if (fabricsFile != null)
          {
          fileDialog.setFabricFile(fabricsFile.toString());
          }
       fileDialog.setVisible(true);
       
       // Any dialog state other than 0 is treated as cancel.
       if (fileDialog.getState() != 0)
          {
          return false;
          }
       String newFileName = fileDialog.getFabricFileName();
       // The .fab extension is appended when missing, so "lab" becomes "lab.fab".
       if (!newFileName.endsWith(".fab"))
          {
          newFileName = newFileName + ".fab";
          }
       // The chosen file and password become current before the writability check, so they stay
       // set even if that check fails.
       fabricsFile = new File(newFileName);
       fabricsFilePassword = fileDialog.getPassword();
       title = FabricTreeControl.getResource("FcFabricFileDialog.saveView");
       // assureWritable is given the frame and a title for any prompt it shows; a false result
       // stops the save.
       if (!QFileUtils.assureWritable(SbmUtilities.getFrame(parent), title, fabricsFile))
          {
          return false;
          }
       // fabricsFile is now non-null, so saveFabrics writes directly rather than coming back here.
       return saveFabrics(parent);
       }

    /**
     * Builds the default file path from the working directory on first use, then reports whether
     * that file exists.
     */
    public boolean defaultFileExists () {
        
        if (defaultFabricsFile == null) {

            String workingDirectory = 
                UserPreferences.getInstance().getWorkingDirectory();
            defaultFabricsFile = new File
                (workingDirectory + File.separator + DEFAULT_FAB_FILE_NAME);
        }
        return defaultFabricsFile.exists();
    }
            
    /**
     * Loads the default file only when it exists and is not empty; otherwise it does nothing and
     * returns true.
     */
    public boolean openDefault(CertificateChecker certChecker, Component parent) {
        
        boolean returnVal = true;
        
        if (defaultFabricsFile == null) {

            String workingDirectory = 
                UserPreferences.getInstance().getWorkingDirectory();
            defaultFabricsFile = new File
                (workingDirectory + File.separator + DEFAULT_FAB_FILE_NAME);
        }
          // The password is asked for only when none is remembered from an earlier save or load.
          if (defaultFabricsFile.exists() && (defaultFabricsFile.length() != 0)) {
          	if (defaultFabricsFilePassword == null) {

          		Frame logFrame;
          		logFrame = SbmUtilities.getFrame(parent);
          		if (logFrame == null)  // no parent frame available
          			logFrame = new Frame();

          		// A new Frame stands in as owner when the parent has no frame, so the dialog can
          		// still be shown.
          		DefaultFilePasswordDialog filePasswordDialog = 
          			new DefaultFilePasswordDialog(logFrame, 1);
          		filePasswordDialog.setVisible(true);
          		int state = filePasswordDialog.getState();
          		// State 0 remembers the trimmed password, -1 returns false, and any other state
          		// returns true without loading and leaves the password null.
          		if (state == 0) {
          			defaultFabricsFilePassword = filePasswordDialog.getPassword().trim();
          		} else if (state == -1) {
          			return false;
          		} else {
          			// return as true but leave the default file password as null
          			return true;
          		}
          	}
          	// The current file and password are saved so the default file can be parsed through
          	// the usual fields and then swapped back.
          	File tempFabricsFile = fabricsFile;
          	String tempFabricsFilePassword = fabricsFilePassword;
          	try {
          		fabricsFile = defaultFabricsFile;            
          		fabricsFilePassword = defaultFabricsFilePassword;
          		// Fabrics skipped for an unknown proxy type are listed to the user, but loading
          		// still counts as success.
          		List failedFabrics = parse(fabricsFile, fabricsFilePassword, certChecker);
          		if( failedFabrics.size() > 0 )
          		{
          			showFailedFabrics(failedFabrics, parent);
          		}
          		fabricsHaveChanged = false;
          	} catch (Exception ex) {
          		// forget the password so it is asked for again
          		defaultFabricsFilePassword = null;
          		// On failure the remembered default password is cleared, so the next attempt asks
          		// again. The error dialog shows the default file's path.
          		Object[] obj = new Object[1];
          		if (fabricsFile == null)
          			obj[0] = ex.getMessage();
          		else
          			obj[0] = fabricsFile.getPath();
          		String title = FabricTreeControl.getResource("menu.file.open.failed");
          		String text  = FabricTreeControl.getResource("menu.file.openView.errorMsg.title");            
          		String msg = StringUtilities.formatString(title, obj);
          		JOptionPane.showMessageDialog(parent, msg, text, JOptionPane.ERROR_MESSAGE);             
          	}
          	// The previous file and password are restored whether the parse succeeded or failed,
          	// so opening the default file never changes the current file.
          	fabricsFile         = tempFabricsFile;
          	fabricsFilePassword = tempFabricsFilePassword;
          }
        // Only the dialog's -1 state produces false; parse errors are reported by dialog and still
        // return true.
        return returnVal;
    }
    
    /**
     * Builds one formatted line per skipped fabric name, then wraps them all in a single error
     * dialog.
     */
    public void showFailedFabrics(List failedFabrics, Component parent)
    {
        StringBuffer msg = new StringBuffer();
        // Each element is passed as the only argument to the fabricFailed message pattern.
        for( int i=0; i< failedFabrics.size(); i++ )
        {
            msg.append( StringUtilities.formatString( 
                    FabricTreeControl.getResource("FcFabricFile.fabricFailed"),
                    new Object[] {failedFabrics.get(i)}));
  
        }
        
        JOptionPane.showMessageDialog( 
                parent,
                StringUtilities.formatString1
                  (FabricTreeControl.getResource("FcFabricFile.fabricsFailed"),
                   msg.toString()),
                FabricTreeControl.getResource("FcFabricFile.fabricsFailedTitle"),
                JOptionPane.ERROR_MESSAGE );
        
    }
                  
    /**
     * Lets the user pick a fabrics file and loads it on the event thread later, after offering to
     * save unsaved changes.
     */
    public void openFabrics(CertificateChecker certChecker, Component parent)
       {
       // Unsaved changes are offered for saving only when at least one fabric is loaded.
       if (fabricsHaveChanged && (FabricList.getInstance().size() != 0))        // prompt to save
          {
       
          int opt = JOptionPane.showConfirmDialog(parent,  
                              FabricTreeControl.getResource("menu.file.open.confirmSave"), 
                              FabricTreeControl.getResource("menu.file.open.fabricChanged"),
                              JOptionPane.YES_NO_CANCEL_OPTION);
          // Cancel or closing the dialog aborts the open, as does Yes when Save As fails or is
          // cancelled. No continues and discards the changes.
          if (opt == JOptionPane.CANCEL_OPTION 
                || opt == JOptionPane.CLOSED_OPTION
                   || (opt == JOptionPane.YES_OPTION && !saveFabricsAs(parent)))
             {
             return;
             }
          // The changes are now saved or discarded, so the flag is cleared before the file is
          // chosen.
          fabricsHaveChanged = false;
          }
          try
             {
             // A LOAD dialog titled with the application name, preselecting the current file when
             // one is set.
             FcFabricFileDialog fileDialog = new FcFabricFileDialog(SbmUtilities.getFrame(parent), FileDialog.LOAD, VendorProperties.getApplicationName());
             if (fabricsFile != null)
                {
                fileDialog.setFabricFile(fabricsFile.toString());
                }
             
                  // start in the user's working directory, if one is set
             String workingDirectory = UserPreferences.getInstance().getUserProperties().getProperty("workingDir");
             // The working directory is set on a file chooser returned by a static method, so it
             // affects the chooser that dialog shares.
             if ((workingDirectory != null) && (workingDirectory.length() > 0)) {
                  FcFabricFileDialog.getFileChooser().setCurrentDirectory(new File(workingDirectory));
             }
             
             fileDialog.setVisible(true);
             // A non-zero state means the user cancelled, and nothing changes.
             if (fileDialog.getState() != 0)
             {
                return;
             }

             String fileName = fileDialog.getFabricFileName();
             // A null or blank file name is reported as an error before any File is created.
             if( (fileName == null) || (fileName.trim().length() == 0))
             {
                String title = FabricTreeControl.getResource("menu.file.open.noFileName");
                String text  = FabricTreeControl.getResource("menu.file.openView.errorMsg.title");
                JOptionPane.showMessageDialog(parent, title, text, JOptionPane.ERROR_MESSAGE);
                return;
             }
             
             // The new path becomes current before the existence check, so it stays set even when
             // the file is missing.
             fabricsFile = new File(fileDialog.getFabricFileName());
             if (fabricsFile != null && fabricsFile.exists() && fabricsFile.isFile())
                {
                fabricsFilePassword = fileDialog.getPassword();
                //Delete the current fabric list
                FabricList fabricList = FabricList.getInstance();
                // The open fabrics are closed and removed only when the list is non-empty and
                // contains a Sanbox2. Otherwise the new file's fabrics are added alongside the
                // existing ones.
                if (fabricList.size() > 0 && FabricList.hasSanbox2())
                    {
                    //Show a dialog telling the user we are closing open sessions
                    if (closeSessionsDialog == null)
                        {
                        // The close-sessions dialog is created once and reused for later opens.
                        closeSessionsDialog = new CloseSessionsDialog(SbmUtilities.getFrame(parent));
                        }
                    closeSessionsDialog.closeSessions(fabricList);
                    fabricList.removeAllFabrics();
                    }
                
                // Parsing is queued on the Swing event thread. The runnable reads fabricsFile and
                // fabricsFilePassword when it runs, not when it is queued.
                SwingUtilities.invokeLater(new ParseFabricsFileRunnable(certChecker, parent, this));
                
                }
             else
                {
                // A path that does not exist or is not a regular file gets its own error message.
                String title = FabricTreeControl.getResource("menu.file.open.nonexistentFile");
                String text  = FabricTreeControl.getResource("menu.file.openView.errorMsg.title");
                JOptionPane.showMessageDialog(parent, title, text, JOptionPane.ERROR_MESSAGE);
                return;
                }

             }
          catch (Exception ex)
             {
             // Any exception from the dialogs or session closing is reported with the file path,
             // or with the exception message when no file is set.
             Object[] obj = new Object[1];
             if (fabricsFile == null)
                {
                obj[0] = ex.getMessage();
                }
             else
                {
                obj[0] = fabricsFile.getPath();
                }
             String title = FabricTreeControl.getResource("menu.file.open.failed");
             String text  = FabricTreeControl.getResource("menu.file.openView.errorMsg.title");
             JOptionPane.showMessageDialog(parent, StringUtilities.formatString(title, obj), text, JOptionPane.ERROR_MESSAGE);
             return;
             }
       }
    
    /**
     * Lets callers supply the default-file password so openDefault and saveDefaultOnExit can skip
     * their password prompts.
     */
    public void setDefaultFabricsFilePassword(String internalPassword) {
       defaultFabricsFilePassword = internalPassword;
    }
    
   /**
    * Inner class, so it reads the enclosing instance's current file, password and changed flag
    * when run.
    */
   class ParseFabricsFileRunnable implements Runnable
       {
       CertificateChecker certChecker;
       Component parent;
       FcFabricsFile fcFabFile;

       public ParseFabricsFileRunnable(CertificateChecker certChecker, 
               Component parent, FcFabricsFile fcFabFile)
           {
           this.certChecker = certChecker;
           this.parent      = parent;
           this.fcFabFile   = fcFabFile;
           }

       /**
        * Runs on the event thread after openFabrics has chosen the file and cleared any old
        * fabrics.
        */
       public void run() 
           {
           try
              {
              // Uses the outer fields at run time, so a file or password change made before this
              // runs takes effect.
              List failedFabrics = fcFabFile.parse(fabricsFile, fabricsFilePassword, certChecker);
              if( failedFabrics.size() > 0 )
                 {
                 showFailedFabrics(failedFabrics, parent);
                 }
              
              // The flag is cleared only when the parse succeeds. Fabrics added before a failure
              // stay loaded, and the flag keeps its earlier value.
              fabricsHaveChanged = false;
              }
           catch (IOException ex)
              {
              // Only IOException is caught and shown here; any other exception escapes run on the
              // event thread.
              Object[] obj = new Object[1];
              if (fabricsFile == null)
                 {
                 obj[0] = ex.getMessage();
                 }
              else
                 {
                 obj[0] = fabricsFile.getPath();
                 }
              String title = FabricTreeControl.getResource("menu.file.open.failed");
              String text  = FabricTreeControl.getResource("menu.file.openView.errorMsg.title");
              JOptionPane.showMessageDialog(parent, StringUtilities.formatString(title, obj), text, JOptionPane.ERROR_MESSAGE);             
              }
           }
       }
        
}

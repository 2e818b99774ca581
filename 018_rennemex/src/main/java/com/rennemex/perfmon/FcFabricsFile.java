/*
 * Saves and restores a performance-monitor view as an XML file: the monitored fabrics (proxy
 * address, encrypted login, switches, links, stacks) plus the open graph frames and their options.
 * On load, parse rebuilds each fabric through FabricList: switches first, then links that look
 * switches up by WWN, then stacks that look those links up. It then starts the fabric and
 * recreates the graph frames, which refer to loaded fabrics by name. save walks FabricList and the
 * tree control's graph frames to write the same structure back. Static fields share the current
 * file, its password, the default-file state and a changed flag among the menu actions.
 */
package com.rennemex.perfmon;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.DeviceUtilities;
import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricLink;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.ForeignSwitch;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.Stack;
import com.rennemex.device.fcfabric.WorldWideName;
import com.rennemex.device.fcfabric.util.messages.UtilAgent;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Md5Crypt;
import com.rennemex.util.QFileUtils;
import com.rennemex.util.StringUtilities;
import com.rennemex.util.UserPreferences;

import java.awt.Color;
import java.awt.FileDialog;
import java.awt.Point;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Static-only helper: every member is static, so the file state below is global to the
 * application.
 */
public class FcFabricsFile {
    /**
     * Prepended to the user name and password before encryption on save; when reading a version 2
     * file the decrypted text must start with it, which is how a wrong file password is detected,
     * and it is then stripped off.
     */
    private static final String ENCRYPT_KEY = "ThisKeyIsEncyptedAlongWithTheUserNameAndPasswordSoIfTheWrongKeyIsUsedToDecrptWeCanCompareForThisStringAndRemoveIt";
    /**
     * Passed to every Md5Crypt encrypt and decrypt call in this class, so reading uses the same
     * value that writing used.
     */
    private static final String SALT = "$1$CHANGEME";


    /**
     * Version written by save(File, String); parse accepts only 1 and 2, and only version 2
     * expects the ENCRYPT_KEY prefix on credentials.
     */
    public final static int DEFAULT_VERSION = 2;


    // FC switch tags.
    private static final String PI_VERSION          = "xml version=\"1.0\" encoding=\"UTF-8\"";
    /**
     * Element names for the fabric section; IpAddress, WWN, Port and Stack are also used as
     * attribute names on Proxy, Endpoint, Link and GraphSwitch.
     */
    private static final String FABRIC_LIST_TAG     = "FcFabricList";
    private static final String VERSION_TAG         = "Version";
    private static final String NAME_TAG            = "Name";
    private static final String SECURE_TAG          = "Secure";
    private static final String PROXY_TAG           = "Proxy";
    private static final String IP_ADDRESS_TAG      = "IpAddress";
    private static final String USER_NAME_TAG       = "UserName";
    private static final String PASSWORD_TAG        = "Password";
    private static final String FABRIC_TAG          = "FcFabric";
    private static final String SWITCH_TAG          = "FcSwitch";
    private static final String TYPE_TAG            = "Type";
    private static final String WWN_TAG             = "WWN";
    private static final String LINK_TAG            = "Link";
    private static final String ENDPOINT_TAG        = "Endpoint";
    private static final String PORT_TAG            = "Port";
    private static final String DOMAIN_ID_TAG       = "DomainID";
    private static final String FC_ADDRESS_TAG      = "FcAddress";
    private static final String PORT_COUNT_TAG      = "PortCount";
    private static final String POS_X_TAG           = "PosX";
    private static final String POS_Y_TAG           = "PosY";
    private static final String BASE_IP_ADDRESS_TAG = "BaseIpAddress";
    private static final String SLOT_NUMBER_TAG     = "SlotNumber";

    // Graph file tags.
    private static final String VIEW_TAG            = "View";
    private static final String GRAPH_LIST_TAG      = "GraphList";
    private static final String GRAPH_TAG           = "Graph";
    private static final String GRAPH_FAB_TAG       = "GraphFabric";
    private static final String GRAPH_SW_TAG        = "GraphSwitch";
    private static final String GRAPH_PORT_TAG      = "GraphPort";
    private static final String GRAPH_LOC_TAG       = "GraphLocation";
    private static final String GRAPH_SIZE_TAG      = "GraphSize";
    private static final String WIDTH_TAG           = "Width";
    private static final String HEIGHT_TAG          = "Height";
    private static final String GRAPH_FOCUS_TAG     = "GraphHasFocus";
    private static final String GRAPH_OPT_TAG       = "GraphOption";
    private static final String GRAPH_ITEM_TAG      = "GraphItem";
    private static final String GRAPH_COLOR_TAG     = "GraphColor";
    private static final String GRAPH_STATE_TAG     = "GraphItemSelected";
    private static final String STACK_TAG           = "Stack";


    /**
     * The default view lives in the user's working directory under this name; the directory checks
     * in saveDefaultOnExit and saveDefaultOnDemand search for the same literal, so the two must
     * stay equal.
     */
    public static final String DEFAULT_FAB_FILE_NAME = "sfv_view.dft";

    /**
     * File that saveFabrics writes to; null sends saveFabrics to the save-as dialog. openDefault
     * swaps it temporarily and then restores it.
     */
    public static File   fabricsFile;
    /**
     * Password used to encrypt and decrypt the credentials in fabricsFile; paired with it by every
     * method that sets the file.
     */
    public static String fabricsFilePassword;

    /**
     * Shared SAVE-mode dialog created when the class loads and reused by saveFabricsAs;
     * openFabrics builds its own LOAD-mode dialog instead.
     */
    private static FcFabricFileDialog fileDialog =
        new FcFabricFileDialog(MainFrame.instance(), FileDialog.SAVE);

    /**
     * Cleared after a successful save or open; openFabrics reads it to decide whether to offer
     * saving before loading another view.
     */
    public static boolean fabricsHaveChanged = false;

    public static boolean saveOnExitComplete = false;
    public static boolean readOnStartComplete = false;
    /**
     * Lazily set to working directory plus DEFAULT_FAB_FILE_NAME by defaultFileExists, openDefault
     * and the saveDefault methods.
     */
    public static File defaultFabricsFile = null;
    /**
     * Null means the user has not yet given a password for the default file in this session;
     * openDefault sets it back to null after a failed load so the next attempt prompts again.
     */
    public static String defaultFabricsFilePassword = null;

    /**
     * NOTE: if password is null, then blank string is instead used
     */
    private static Fabric addFabric(String fabricName,
                                    InetAddress ipAddress,
                                    String userName,
                                    String password)
    {
        if (password == null) {
            password = "";
        }
        // A null name bypasses the duplicate-name handling below and goes straight to FabricList.
        if (fabricName == null) {
            return FabricList.getInstance().addFabric(
                    ipAddress, fabricName, userName, password, PerfFabricTreeControl.instance());
        }
        // addFabric2 returns null only when the name already belongs to a fabric with a different
        // proxy address.
        Fabric fabric = addFabric2(fabricName, ipAddress, userName, password);
        if (fabric != null) {
            return fabric;
        }

        for (int i=1; ; i++) {
            fabric = addFabric2(fabricName + '[' + i + ']', ipAddress, userName, password);
            if (fabric != null) {
                return fabric;
            }
        }
    }


    /**
     * Returns the existing fabric when the name is taken by the same proxy address, so reopening a
     * view reuses the fabric instead of duplicating it; returns a new fabric when the name is
     * free, and null when the name belongs to another address.
     */
    private static Fabric addFabric2(String fabricName,
                                    InetAddress ipAddress,
                                    String userName,
                                    String password)
    {
        if (password == null) {
            password = "";
        }

        Fabric fabric = FabricList.getFabric(fabricName);
        if (fabric == null) {
            fabric = FabricList.getInstance().addFabric(
                                ipAddress, fabricName, userName, password, PerfFabricTreeControl.instance());
            return fabric;
        }

        // InetAddress.equals compares the raw addresses, not host names.
        if (!fabric.getIpAddr().equals(ipAddress)) {
            // fabricName already used for a different ipaddress
            return null;
        }
        return fabric;
    }

    /**
     * Returns the element's text with surrounding whitespace trimmed, e.g. "  edge1 " becomes
     * "edge1".
     */
    private static String parseString(Element parent) throws IOException {
        if (parent != null) {
            String value = parent.getTextTrim();
            return value;
        }
        throw new IOException("failed parsing <"+parent.getName()+"> tag");
    }

    /**
     * The child is required: a missing child raises an IOException naming both the child and the
     * parent tag, which aborts the whole parse.
     */
    private static String parseString(Element parent, String name) throws IOException {
        Element child = parent.getChild(name);
        if (child == null) {
            throw new IOException("failed parsing <"+name+"> in <"+parent.getName()+">");
        }
        return parseString(child);
    }

    private static int parseInt(Element parent) throws IOException {
        if (parent != null) {
            String value = parent.getTextTrim();
            try {
                // Text is trimmed first, so "<DomainID> 3 </DomainID>" yields 3; non-numeric or
                // out-of-range text falls through to the IOException below.
                int out = Integer.parseInt(value);
                return out;
            }
            catch (NumberFormatException e) {/* do nothing */}
        }
        throw new IOException("failed parsing <"+parent.getName()+"> tag");
    }

    private static int parseInt(Element parent, String name) throws IOException {
        Element child = parent.getChild(name);
        if (child == null) {
            throw new IOException("failed parsing <"+name+"> in <"+parent.getName()+">");
        }
        return parseInt(child);
    }

    private static InetAddress parseInetAddress(Element parent) throws IOException {
        if (parent != null) {
            String value = parent.getTextTrim();
            try {
                // Accepts a literal address or a host name; a host name is resolved here, and an
                // unresolvable one is reported as a tag parse failure.
                return InetAddress.getByName(value);
            }
            catch (UnknownHostException e) {/* do nothing */}
        }
        throw new IOException("failed parsing <"+parent.getName()+"> tag");
    }

    private static InetAddress parseInetAddress(Element parent, String name) throws IOException {
        Element child = parent.getChild(name);
        if (child == null) {
            throw new IOException("failed parsing <"+name+"> in <"+parent.getName()+">");
        }
        return parseInetAddress(child);
    }

    private static WorldWideName parseWWN(Element parent) throws IOException {
        if (parent != null) {
            String value = parent.getTextTrim();
            try {
                // The WorldWideName constructor signals bad text with IllegalArgumentException,
                // which is turned into an IOException naming the tag.
                return new WorldWideName(value);
            }
            catch (IllegalArgumentException e) {/* do nothing */}
        }
        throw new IOException("failed parsing <"+parent.getName()+"> tag");
    }

    private static WorldWideName parseWWN(Element parent, String name) throws IOException {
        Element child = parent.getChild(name);
        if (child == null) {
            throw new IOException("failed parsing <"+name+"> in <"+parent.getName()+">");
        }
        return parseWWN(child);
    }

    private static List parse(String fileStr, String password) throws IOException {
        return parse(new File(fileStr), password);
    }

    private static List parseDefault() throws IOException {
        // Reads "default.fab" relative to the process's current directory with an empty password.
        return parse(new File("default.fab"), "");
    }

    private static List parse(File file, String password) throws IOException {

        // Collects names of fabrics skipped because their proxy switch has no Type or an unknown
        // one; the caller shows them in one dialog.
        List failedFabrics = new Vector();

        // Null becomes empty so Md5Crypt.decrypt always receives a string.
        if (password == null) {
            password = "";
        }

        // parse xml file
        Document doc;
        SAXBuilder builder = new SAXBuilder();
        // never resolve external entities or DTDs
        builder.setEntityResolver(new EntityResolver() {
            public InputSource resolveEntity(String publicId, String systemId) {
                return new InputSource(new StringReader(""));
            }
        });
        try {
            // JDOM parse errors are rewrapped as IOException carrying only the message, so callers
            // handle one exception type.
            doc = builder.build(StringUtilities.fileToURL(file));
        }
        catch (JDOMException e) {
            throw new IOException(e.getMessage());
        }

        // get root element
        Element root = doc.getRootElement();
        if (root == null) {
            throw new IOException("failed parsing <"+VIEW_TAG+"> tag");
        }

        // parse version info
        Element fabList = root.getChild(FABRIC_LIST_TAG);
        if (fabList == null) {
            throw new IOException("failed parsing <"+FABRIC_LIST_TAG+"> tag");
        }

        // Version is required and must be 1 or 2; it controls whether the credential key prefix is
        // checked below.
        int versionNum = parseInt(fabList, VERSION_TAG);
        if (versionNum != 1 && versionNum != 2) {
            throw new IOException("unrecognized version ("+versionNum+")");
        }

        // for each fabric
        List fabs = fabList.getChildren(FABRIC_TAG);
        // Each fabric is added, filled and started before the next one is read, so an exception
        // partway through leaves the earlier fabrics loaded and running.
        Iterator fabIt = fabs.iterator();
        while (fabIt.hasNext()) {
            Element fab = (Element)fabIt.next();

            String fabName = parseString(fab, NAME_TAG);

            // The Proxy element and its IpAddress attribute are required; the WWN attribute is
            // optional and leaves proxyWwn null when absent.
            Element proxyElement = fab.getChild(PROXY_TAG);
            InetAddress proxyAddr = InetAddress.getByName(proxyElement.getAttributeValue(IP_ADDRESS_TAG));
            WorldWideName proxyWwn = null;
            if (proxyElement.getAttribute(WWN_TAG) != null) {
                proxyWwn = new WorldWideName(proxyElement.getAttributeValue(WWN_TAG));
            }

            // Skip fabrics whose proxy switch has no type or an unknown type.
            boolean oldSwitchType = false;
            // First pass: only the switch whose WWN equals the proxy WWN is checked, and the loop
            // stops at it; e.g. a proxy switch with Type 7 for which isKnownChassisType(7) is
            // false marks the fabric as failed. If no switch matches, the fabric is loaded.
            List switches = fab.getChildren(SWITCH_TAG);
            Iterator swIt = switches.iterator();
            while (swIt.hasNext()) {
                Element sw = (Element)swIt.next();
                int chassisType = 0;
                WorldWideName swWwn = parseWWN(sw, WWN_TAG);
                if (swWwn.equals(proxyWwn)) {
                    Element chassisTag = sw.getChild(TYPE_TAG);
                    if (chassisTag != null) {
                        chassisType = parseInt(chassisTag);
                        if (!SanboxChassis.isKnownChassisType(chassisType))
                            oldSwitchType = true;
                    } else
                        oldSwitchType = true;
                    break;
                }
            }
            // A failed fabric is skipped before anything is created for it, so no partial fabric
            // is left in the list.
            if (oldSwitchType) {
                failedFabrics.add(fabName);
                continue;
            }

            String userName = null;
            String password2 = null;
            Element userNameElement = fab.getChild(USER_NAME_TAG);
            Element passwordElement = fab.getChild(PASSWORD_TAG);
            // User name and password must appear together; one without the other aborts the whole
            // parse, while neither leaves both null and addFabric substitutes an empty password.
            if (userNameElement != null && passwordElement == null) {
                throw new IOException("failed parsing <"+PASSWORD_TAG+"> tag");
            }
            else if (userNameElement == null && passwordElement != null) {
                throw new IOException("failed parsing <"+USER_NAME_TAG+"> tag");
            }
            else if (userNameElement != null && passwordElement != null){
                // Decrypts with the file password; for version 2 the result must begin with
                // ENCRYPT_KEY, otherwise the localized bad-password error aborts the load, and the
                // prefix is then removed.
                userName = Md5Crypt.decrypt(password, parseString(userNameElement), SALT);
                // version 1 files carry no key prefix
                if (versionNum > 1) {
                    if (userName.indexOf(ENCRYPT_KEY) != 0) {
                        throw new IOException(DeviceUtilities.getResource("Md5Crypt.badPassword"));
                    }
                    userName = userName.substring(ENCRYPT_KEY.length());
                }
                    
                // Same decrypt, prefix check and strip as the user name, applied to the fabric
                // password.
                password2 = Md5Crypt.decrypt(password, parseString(passwordElement), SALT);
                // version 1 files carry no key prefix
                if (versionNum > 1) {
                    if (password2.indexOf(ENCRYPT_KEY) != 0) {
                        throw new IOException(DeviceUtilities.getResource("Md5Crypt.badPassword"));
                    }
                    password2 = password2.substring(ENCRYPT_KEY.length());
                }

            }

            // add fabric to device tree
            Fabric newFab = addFabric(fabName, proxyAddr, userName, password2);
            // The agent is told which switch it connects through, with FC address 0 as the
            // connection address.
            UtilAgent newFabAgent = (UtilAgent)newFab.getComAgent();
            newFabAgent.setConnectionWwnAndFcAddress(proxyWwn, 0);

            Chassis  newSwitch;

            // parse switch tags
            swIt = switches.iterator();
            while (swIt.hasNext()) {
                Element sw = (Element)swIt.next();
                WorldWideName wwn  = parseWWN(sw, WWN_TAG);
                int domainId  = parseInt(sw, DOMAIN_ID_TAG);
                int fcAddress = 0;
                // FcAddress is optional and defaults to the domain ID shifted into the top byte:
                // domain 3 gives 3 << 16 = 196608 (0x030000).
                if (sw.getChild(FC_ADDRESS_TAG) != null) {
                    fcAddress = parseInt(sw, FC_ADDRESS_TAG);
                }
                else {
                    fcAddress = domainId << 16;
                }

                // get port count
                int portCount = 0;
                if (sw.getChild(PORT_COUNT_TAG) != null) {
                    portCount = parseInt(sw, PORT_COUNT_TAG);
                }

                // A switch without Type becomes a ForeignSwitch that takes the FC address in its
                // constructor; otherwise SanboxChassis.createChassis builds it from type and port
                // count and the address is set afterwards. Name is required in both cases.
                Element typeElement = sw.getChild(TYPE_TAG);
                if (typeElement == null) {
                    newSwitch = new ForeignSwitch(fcAddress, wwn, newFabAgent,
                                                  5);
                    String symbolicName = parseString(sw, NAME_TAG);
                    ((ForeignSwitch)newSwitch).setSymbolicName(symbolicName);
                } else {
                    // get symbolic name
                    String symbolicName = parseString(sw, NAME_TAG);

                    // create switch
                    int chassisType = parseInt(typeElement);

                    newSwitch = SanboxChassis.createChassis(symbolicName, wwn, chassisType, portCount,
                                                            newFabAgent, newFab.getSessionNumber());
                    newSwitch.setFcAddress(fcAddress);
                }
                newSwitch.setDomainId(domainId);
                // Domain ID 0 marks the switch as not part of the fabric.
                if (domainId == 0)
                    newSwitch.setNotInFabric();

                // get position if available.
                try {
                    // Position is optional: a missing or non-numeric PosX/PosY is caught here and
                    // never aborts the load.
                    int initX = parseInt(sw, POS_X_TAG);
                    int initY = parseInt(sw, POS_Y_TAG);
                    if (initX < 0) initX = 0;
                    if (initY < 0) initY = 0;
                } catch (Exception e)
                    {/* position is optional */}

                // add switch to fabric
                newFab.addSwitch(newSwitch);
            } // switch

            // parse link tags
            List links = fab.getChildren(LINK_TAG);
            // Links are read after all switches so both endpoints can be found by WWN.
            Iterator linkIt = links.iterator();
            while (linkIt.hasNext()) {
                Element link = (Element)linkIt.next();
                // Boolean.valueOf yields true only for "true" in any case; a missing Stack
                // attribute yields false, so such links load as ordinary links.
                boolean stack = Boolean.valueOf(((Element)link).getAttributeValue(STACK_TAG)).booleanValue();
                // parse endpoint tags
                List endpoints = link.getChildren(ENDPOINT_TAG);
                Iterator endpointIt = endpoints.iterator();

                // Only the first two Endpoint children are used; both must exist and carry WWN and
                // Port attributes.
                Element ep1 = (Element)endpointIt.next();
                Element ep2 = (Element)endpointIt.next();

                WorldWideName wwn1       = new WorldWideName(((Element)ep1).getAttributeValue(WWN_TAG));
                int           portNumber1 = Integer.parseInt(((Element) ep1).getAttributeValue(PORT_TAG));

                WorldWideName wwn2        = new WorldWideName(((Element) ep2).getAttributeValue(WWN_TAG));
                int portNumber2 = Integer.parseInt(((Element) ep2).getAttributeValue(PORT_TAG));

                Chassis sw1, sw2;

                sw1 = newFab.getSwitchByWWN(wwn1);
                sw2 = newFab.getSwitchByWWN(wwn2);

                // A link whose endpoint WWN is not among this fabric's switches is silently
                // dropped.
                if (sw1 == null || sw2 == null) {
                    continue;
                }

                newFab.addLink(sw1, portNumber1, sw2, portNumber2, stack);

            } // FabricLink

            // parse stack tags
            List stacks = fab.getChildren(STACK_TAG);
            // Stacks are read after links because each stack link is found among the links already
            // added to the fabric.
            Iterator stackIt = stacks.iterator();
            while(stackIt.hasNext()) {
                Element stackElement = (Element)stackIt.next();
                List sws = new ArrayList();
                // Each member switch is looked up by WWN and added to the stack list in file
                // order.
                Iterator switchIt = stackElement.getChildren(SWITCH_TAG).iterator();
                while(switchIt.hasNext()) {
                    Element swe = (Element)switchIt.next();
                    WorldWideName wwname = parseWWN(swe, WWN_TAG);
                    Chassis sw = newFab.getSwitchByWWN(wwname);
                    sws.add(sw);
                }
                Stack s = newFab.addStack(sws);
                // get position if available.
                try {
                    int initX = parseInt(stackElement, POS_X_TAG);
                    int initY = parseInt(stackElement, POS_Y_TAG);
                    if (initX < 0) initX = 0;
                    if (initY < 0) initY = 0;
                } catch (Exception e) {
                    // position is optional
                }
                // parse links
                Iterator stackLinkIt = stackElement.getChildren(LINK_TAG).iterator();
                while(stackLinkIt.hasNext()) {
                    Element linkElement = (Element)stackLinkIt.next();
                    Iterator endPointIt = linkElement.getChildren(ENDPOINT_TAG).iterator();
                    // Only the first endpoint of a stack link is read; the link is found by that
                    // switch and port through getLinkByEnd.
                    Element ep = (Element)endPointIt.next();
                    WorldWideName wwnTmp = new WorldWideName(ep.getAttributeValue(WWN_TAG));
                    int portTmp = Integer.parseInt(ep.getAttributeValue(PORT_TAG));
                    s.addLink(newFab.getLinkByEnd(newFab.getSwitchByWWN(wwnTmp), portTmp));
                }
            }
            // start monitoring fabric
            newFab.start();
        } // Fabric

        // Parse the graph list
        Element graphList = root.getChild(GRAPH_LIST_TAG);
        // GraphList is optional; its Version must parse as an integer, but its value is not
        // checked.
        if (graphList != null) {
            parseInt(graphList, VERSION_TAG);

            // for each graph
            Vector graphFrames = new Vector();
            List graphs = graphList.getChildren(GRAPH_TAG);
            Iterator graphIt = graphs.iterator();
            while (graphIt.hasNext()) {
                Element g = (Element)graphIt.next();
                Element switchElement;

                // Get the fabric, switch and port from the xml
                String fab = parseString(g, GRAPH_FAB_TAG);
                // Graphs refer to fabrics by their saved name; a graph whose fabric is not loaded,
                // for example one listed in failedFabrics, is skipped.
                Fabric fabric = FabricList.getFabric(fab);
                if (fabric == null) // fabric not loaded.
                    {
                    continue;
                    }
                switchElement = g.getChild(GRAPH_SW_TAG);

                // IpAddress must be present and resolvable, or getByName throws
                // UnknownHostException, an IOException, ending the load; the switch itself is
                // found by WWN.
                InetAddress.getByName(switchElement.getAttributeValue(IP_ADDRESS_TAG));
                WorldWideName swWWN = null;
                if (switchElement.getAttribute(WWN_TAG) != null) {
                    swWWN = new WorldWideName(switchElement.getAttributeValue(WWN_TAG));
                }
                Chassis chassis = fabric.getSwitchByWWN(swWWN);
                if (chassis == null) {
                    continue;
                }
                int port = parseInt(g, GRAPH_PORT_TAG);
                // The port is found by number on the switch; a port that no longer exists skips
                // the graph.
                FCPort p = ((SanboxChassis)chassis).getPort(port);
                // Failed to find the port on the switch.
                if (p == null) {
                    continue;
                }
                // get the frame location
                Element frameLocation = g.getChild(GRAPH_LOC_TAG);
                // GraphLocation and GraphSize attributes are required; a missing or non-numeric
                // value throws NumberFormatException, which is not an IOException but is caught by
                // the callers' catch of Exception.
                int initX = Integer.parseInt(frameLocation.getAttributeValue(POS_X_TAG));
                int initY = Integer.parseInt(frameLocation.getAttributeValue(POS_Y_TAG));
                // get the frame size
                Element frameSize = g.getChild(GRAPH_SIZE_TAG);
                int width = Integer.parseInt(frameSize.getAttributeValue(WIDTH_TAG));
                int height = Integer.parseInt(frameSize.getAttributeValue(HEIGHT_TAG));
                // Set the saved select focus of the frame.
                String selectState = parseString(g, GRAPH_FOCUS_TAG);
                // Only the exact text "true" restores the focus; any other text means not
                // selected.
                boolean selectSaved = selectState.equals("true") ? true : false;
                // Get the graph options
                Vector graphOptions = new Vector();
                List options = g.getChildren(GRAPH_OPT_TAG);
                Iterator optionIt = options.iterator();
                while (optionIt.hasNext()) {
                    Element option = (Element)optionIt.next();
                    int graphItem = parseInt(option, GRAPH_ITEM_TAG);
                    String strColor = parseString(option, GRAPH_COLOR_TAG);
                    // save writes getRGB() as hex with the alpha byte first, e.g. opaque red as
                    // "ffff0000"; dropping the first two characters leaves "ff0000" = 16711680,
                    // which parseInt can hold and which new Color(int) reads as opaque red.
                    if (strColor.length()>0) strColor = strColor.substring(2);
                    int cValue = Integer.parseInt(strColor, 16);
                    Color c = new Color(cValue);
                    String highlightedState = parseString(option, GRAPH_STATE_TAG);
                    // As with focus, only "true" marks the option as highlighted.
                    boolean itemHighlighted = highlightedState.equals("true") ? true : false;
                    graphOptions.add(new GraphOption(graphItem, c, itemHighlighted));
                }
                // Create the graph frame at initX, initY.
                StringBuffer buf = new StringBuffer();
                // Title has the form "<port text> : <chassis name> (<fabric name>)".
                String graphTitle = buf.append(PerfFabricTreeControl.getPortNodeText(p)).
                                        append(" : ").
                                        append(((SanboxChassis)chassis).getChassisName()).
                                        append(" (").append(fab).
                                        append(")").
                                        toString();
                Point location = new Point(initX, initY);
                // Create the graph frame and set its
                // size and saved select state.
                GraphInternalFrame newFrame =
                     new GraphInternalFrame(graphTitle,
                                            chassis,
                                            p,
                                            location,
                                            graphOptions,
                                            fab,
                                            false);
                // Size and select state are applied after construction because the constructor
                // takes only the location.
                newFrame.setSize(width, height);
                newFrame.setSavedSelectState(selectSaved);
                // Frames are only collected here and handed to the tree in one call after the
                // loop, so an exception in any graph leaves no restored graphs registered.
                graphFrames.add(newFrame);
            } // while (graphIt.hasNext())

            // Set the list of graphs in the tree.
            PerfFabricTreeControl.instance().setGraphList(graphFrames);
        } // if (graphList != null)

        // Empty when every fabric was loaded.
        return failedFabrics;
    }

    public static void save(String fileStr, String password) throws IOException {
        save(new File(fileStr), password);
    }

    /**
     * Writes the current default format version.
     */
    public static void save(File file, String password) throws IOException {
        save(file, DEFAULT_VERSION, password);
    }

    /**
     * Returns -1 when the user cancels the password prompt, 1 otherwise.
     */
    public static int saveDefaultOnExit() throws IOException {
            // if original save dir no longer matches, then
            // reset so we use current working dir
            String workDir = UserPreferences.getInstance().getWorkingDirectory();
            if (defaultFabricsFile == null) {
                defaultFabricsFile = new File(workDir + File.separator + FcFabricsFile.DEFAULT_FAB_FILE_NAME);
            } else {
                String path = defaultFabricsFile.getAbsolutePath();
                // Strips the file name and its separator from the path and compares the rest with
                // the working directory; e.g. "/home/u/perf/sfv_view.dft" gives "/home/u/perf",
                // and any difference points the file at the current working directory.
                if (!workDir.equals(new StringBuffer(path).substring(0, path.indexOf("sfv_view.dft") - 1))) {
                    defaultFabricsFile = new File(workDir + File.separator + FcFabricsFile.DEFAULT_FAB_FILE_NAME);
                }
            }
            // Value of the user property controlling automatic save and load of the default view.
            String saveOnExit =
                        UserPreferences.getInstance().
                                getUserProperties().
                                getProperty("graphAutoSaveLoad");
            // Prompts when no password is remembered or auto-save is "false"; state 0 saves with
            // the trimmed password and remembers it, state 1 returns -1, any other state returns 1
            // without saving.
            if (defaultFabricsFilePassword == null || saveOnExit.equals("false")) {
                DefaultFilePasswordDialog df = new DefaultFilePasswordDialog(MainFrame.instance(),
                                                                             2);
                df.setVisible(true);
                int result = df.getState();
                if (result == 0) {
                    defaultFabricsFilePassword = df.getPassword().trim();
                    save(defaultFabricsFile, defaultFabricsFilePassword);
                } else if (result == 1) {
                    return -1;
                }
            } else {
                // A remembered password with auto-save enabled saves without asking.
                save(defaultFabricsFile, defaultFabricsFilePassword);
            }
        return 1;

    }

    public static int saveDefaultOnDemand(String passWd) throws IOException {
            // if original save dir no longer matches, then
            // reset so we use current working dir
            String workDir = UserPreferences.getInstance().getWorkingDirectory();
            // Same working-directory relocation as saveDefaultOnExit.
            if (defaultFabricsFile == null) {
                defaultFabricsFile = new File(workDir + File.separator + FcFabricsFile.DEFAULT_FAB_FILE_NAME);
            } else {
                String path = defaultFabricsFile.getAbsolutePath();
                if (!workDir.equals(new StringBuffer(path).substring(0, path.indexOf("sfv_view.dft") - 1))) {
                    defaultFabricsFile = new File(workDir + File.separator + FcFabricsFile.DEFAULT_FAB_FILE_NAME);
                }
            }
            UserPreferences.getInstance().
                    getUserProperties().
                    getProperty("graphAutoSaveLoad");
            // The given password replaces the remembered one, so later automatic saves reuse it.
            defaultFabricsFilePassword = passWd;
            save(defaultFabricsFile, defaultFabricsFilePassword);
            return 1;

    }

    /**
     * Builds the whole document in memory first and writes the file only at the end, so a failure
     * while building never touches the file.
     */
    public static void save(File file, int version, String password) throws IOException {
        Document doc = new Document();

        // Null becomes empty, matching parse, so a file saved with no password opens with an empty
        // one.
        if (password == null){
            password = "";
        }

        // create root element
        Element root = new Element(VIEW_TAG);
        doc.setRootElement(root);

        Element fabList = new Element(FABRIC_LIST_TAG);
        root.addContent(fabList);

        // output version info
        Element versionElement = new Element(VERSION_TAG);
        versionElement.addContent(Integer.toString(version));
        fabList.addContent(versionElement);

        // for each fabric...
        Fabric fab;
        // FabricList is walked from the first fabric through getNextFabric until null; the size
        // check keeps getFirstFabric from being called on an empty list.
        if (FabricList.getInstance().size()>0) {
            fab = FabricList.getFirstFabric();
        } else {
            fab = null;
        }
        while (fab != null) {
            Element fabric = new Element(FABRIC_TAG);

            // write fabric name
            String fabStr = fab.getFabricName();
            if (fabStr != null) {
                Element name = new Element(NAME_TAG);
                name.addContent(fabStr);
                fabric.addContent(name);
            }

            Element proxy = new Element(PROXY_TAG);
            // The proxy address comes from the fabric's comm agent; WWN is written only when a
            // connection switch is known, and parse then leaves proxyWwn null.
            proxy.setAttribute(IP_ADDRESS_TAG, fab.getComAgent().getIpAddress().getHostAddress());
            Chassis cs = fab.getConnectionSwitch();
            if (cs != null) {
                proxy.setAttribute(WWN_TAG, cs.getWWName().delimit());
            }
            fabric.addContent(proxy);

            String userName = fab.getUserName();
            if (userName != null) {
                Element name = new Element(USER_NAME_TAG);
                // Key prefix plus user name, encrypted with the file password; parse decrypts and
                // checks and strips the same prefix for version 2 files.
                name.addContent(Md5Crypt.encrypt(password,
                                                 ENCRYPT_KEY + userName,
                                                 SALT));

                fabric.addContent(name);

            }

            String passStr = fab.getPassword();
            if (passStr != null) {
                Element passwordEle = new Element(PASSWORD_TAG);
                // Same prefix and encryption as the user name.
                passwordEle.addContent(Md5Crypt.encrypt(password,
                                                        ENCRYPT_KEY + passStr,
                                                        SALT));
                
                fabric.addContent(passwordEle);
            }
            //for each complete stack in the fabric
            Stack s = fab.getFirstStack();
            while(s != null) {
                Element stackElement = new Element(STACK_TAG);
                Iterator switches = s.iterator();
                while(switches.hasNext()) {
                    // Every stack member is cast to SanboxChassis.
                    SanboxChassis chassis = (SanboxChassis)switches.next();
                    Element swElement = new Element(SWITCH_TAG);
                    Element wwn = new Element(WWN_TAG);
                    wwn.addContent(chassis.getWWName().delimit());
                    swElement.addContent(wwn);
                    stackElement.addContent(swElement);
                }

                // Stack links carry both endpoints, though parse reads only the first.
                FabricLink[] links = s.getLinks();
                for (int i = 0; i < links.length; i++) {
                    FabricLink lk = links[i];
                    Element linkElement = new Element(LINK_TAG);
                    Element ep1 = new Element(ENDPOINT_TAG);
                    ep1.setAttribute(WWN_TAG, lk.getSwitch1().getWWName().delimit());
                    ep1.setAttribute(PORT_TAG, Integer.toString(lk.getPortNumber1()));
                    linkElement.addContent(ep1);
                    Element ep2 = new Element(ENDPOINT_TAG);
                    ep2.setAttribute(WWN_TAG, lk.getSwitch2().getWWName().delimit());
                    ep2.setAttribute(PORT_TAG, Integer.toString(lk.getPortNumber2()));
                    linkElement.addContent(ep2);
                    stackElement.addContent(linkElement);
                }
                fabric.addContent(stackElement);
                s = fab.getNextStack(s);
            }
            // output switch info
            Chassis sw = fab.getFirstSwitch();
            while (sw != null) {
                Element swEl    = new Element(SWITCH_TAG);
                // SanboxChassis writes Name and Type; ForeignSwitch writes Name without Type,
                // which is how parse knows to rebuild it as a ForeignSwitch. Other Chassis kinds
                // get neither.
                if (sw instanceof SanboxChassis) {
                        SanboxChassis csw = (SanboxChassis) sw;
                    // chassis name
                    Element nameEl = new Element(NAME_TAG);
                    nameEl.addContent(csw.getChassisName());
                    swEl.addContent(nameEl);
                    // chassis type
                    Element typeEl = new Element(TYPE_TAG);
                    typeEl.addContent(Integer.toString(csw.getChassisType()));
                    swEl.addContent(typeEl);
                } else if (sw instanceof ForeignSwitch) {
                    ForeignSwitch sc = (ForeignSwitch) sw;
                    // chassis symbolic name
                    Element nameEl = new Element(NAME_TAG);
                    nameEl.addContent(sc.getSymbolicName());
                    swEl.addContent(nameEl);
                }
                // wwn
                Element swWwn = new Element(WWN_TAG);
                swWwn.addContent(sw.getWWName().delimit());
                swEl.addContent(swWwn);

                // domain id
                Element domainEl = new Element(DOMAIN_ID_TAG);
                domainEl.addContent(Integer.toString(sw.getDomainId()));
                swEl.addContent(domainEl);

                // fc address
                Element fcAddressEl = new Element(FC_ADDRESS_TAG);
                // FC address is always written, so files from this method never need the domain-ID
                // default used in parse.
                fcAddressEl.addContent(Integer.toString(sw.getFcAddress()));
                swEl.addContent(fcAddressEl);

                // port count
                Element countEl = new Element(PORT_COUNT_TAG);
                countEl.addContent(Integer.toString(sw.getPortCount()));
                swEl.addContent(countEl);

                // add current switch to tree
                fabric.addContent(swEl);

                sw = fab.getNextSwitch(sw);
            } // while (sw != null)

            // for each link
            FabricLink link = fab.getFirstLink();
            while (link != null) {
                Element linkEl = new Element(LINK_TAG);
                // Writes "true" or "false", which parse reads back with Boolean.valueOf.
                linkEl.setAttribute(STACK_TAG, String.valueOf(link.isStackingLink()));

                Element ep1    = new Element(ENDPOINT_TAG);

                ep1.setAttribute(WWN_TAG, link.getSwitch1().getWWName().delimit());
                ep1.setAttribute(PORT_TAG, Integer.toString(link.getPortNumber1()));

                linkEl.addContent(ep1);

                Element ep2    = new Element(ENDPOINT_TAG);

                ep2.setAttribute(WWN_TAG, link.getSwitch2().getWWName().delimit());
                ep2.setAttribute(PORT_TAG, Integer.toString(link.getPortNumber2()));

                linkEl.addContent(ep2);

                fabric.addContent(linkEl);

                link = fab.getNextLink(link);
            } // while (link != null)

            // add current fabric to fabric list
            fabList.addContent(fabric);

            fab = FabricList.getNextFabric(fab);
        } // while (fab != null)

        // Save all of the graph frames (if there are any)
        Vector graphFrames = PerfFabricTreeControl.instance().getAllGraphFrames();
        if (!graphFrames.isEmpty()) {
            // Create the graph list element
            Element graphList = new Element(GRAPH_LIST_TAG);
            root.addContent(graphList);

            // Add the version to the graph list.
            Element visibleVersionElement = new Element(VERSION_TAG);
            visibleVersionElement.addContent(Integer.toString(version));
            graphList.addContent(visibleVersionElement);

            // Create a graph tag for each visible graph (internal frame)
            for (int i=0; i < graphFrames.size(); i++) {
                // Create a new graph element.
                Element graphEl = new Element(GRAPH_TAG);
                // Get the graph internal frame.
                GraphInternalFrame g = (GraphInternalFrame) graphFrames.get(i);
                // Null entries are skipped, so the graph count in the file can be lower than the
                // vector's size.
                if (g == null)
                    continue;
                // Add the fabric name.
                Element fabricEl = new Element(GRAPH_FAB_TAG);
                fabricEl.addContent(g.getFabricName());
                graphEl.addContent(fabricEl);
                // Add the switch information
                // i.e. the switch ip and wwn
                Element switchEl = new Element(GRAPH_SW_TAG);
                // The switch address comes from the chassis's comm agent; parse requires it to
                // resolve but finds the switch by WWN.
                switchEl.setAttribute(IP_ADDRESS_TAG, g.getChassis().getComAgent().getIpAddress().getHostAddress());
                switchEl.setAttribute(WWN_TAG, g.getChassis().getWWName().delimit());
                graphEl.addContent(switchEl);
                // Add the switch port id
                // i.e. the port (id) that has the graph up
                Element portEl = new Element(GRAPH_PORT_TAG);
                // Port number as parse later passes it to getPort.
                portEl.addContent(Integer.toString(g.getPort().getPortNumber()));
                graphEl.addContent(portEl);
                // Add the graph bounds.
                // i.e. the x y location and the width
                // hieght pair of the graph
                // x y coord
                Element locationEl = new Element(GRAPH_LOC_TAG);
                locationEl.setAttribute(POS_X_TAG, Integer.toString(g.getX()));
                locationEl.setAttribute(POS_Y_TAG, Integer.toString(g.getY()));
                graphEl.addContent(locationEl);
                // width height pair
                Element sizeEl = new Element(GRAPH_SIZE_TAG);
                sizeEl.setAttribute(WIDTH_TAG, Integer.toString(g.getWidth()));
                sizeEl.setAttribute(HEIGHT_TAG, Integer.toString(g.getHeight()));
                graphEl.addContent(sizeEl);
                // Add the active/disabled state
                // i.e. is this the active window
                Element focusEl = new Element(GRAPH_FOCUS_TAG);
                focusEl.addContent(Boolean.toString(g.isSelected()));
                graphEl.addContent(focusEl);
                // Save the graph options.
                Vector graphOptions = g.getGraphOptions();
                if (!graphOptions.isEmpty()) {
                    // Add each graph option to the graph element.
                    // i.e. which item in the menu is selected, the color
                    // and the highlighted/disabled state.
                    for (int j=0; j < graphOptions.size(); j++) {
                        Element graphOptionEl = new Element(GRAPH_OPT_TAG);
                        GraphOption option = (GraphOption) graphOptions.get(j);
                        if (option != null) {
                            // Add the id of the selected option
                            Element optionEl = new Element(GRAPH_ITEM_TAG);
                            optionEl.addContent(Integer.toString(option.getGraphItem()));
                            graphOptionEl.addContent(optionEl);
                            // Add the color of the option
                            Element colorEl = new Element(GRAPH_COLOR_TAG);
                            // getRGB packs alpha into the top byte, so an opaque colour prints as
                            // eight hex digits such as "ffff0000"; parse drops the first two.
                            colorEl.addContent(Integer.toHexString(option.getGraphColor().getRGB()));
                            graphOptionEl.addContent(colorEl);
                            // Add the menu item highlighted state
                            Element highlightedEl = new Element(GRAPH_STATE_TAG);
                            highlightedEl.addContent(Boolean.toString(option.getGraphItemSelected()));
                            graphOptionEl.addContent(highlightedEl);
                            // Done, add the option to the graph.
                            graphEl.addContent(graphOptionEl);
                        } // if (option != null)
                    } // for (int j=0; j < graphOptions.size(); j++)
                }
                // Done, add the graph to the list
                graphList.addContent(graphEl);
            } // for (int i=0; i < graphFrames.size(); i++)
        } // if (!graphFrames.isEmpty())

        // now, output
        XMLOutputter outputter = new XMLOutputter();
        // Newlines and four-space indentation keep the file readable by hand.
        outputter.setNewlines(true);
        outputter.setIndent("    ");
        // FileOutputStream creates or truncates the file; the stream is closed in finally whether
        // or not output succeeds.
        FileOutputStream out = new FileOutputStream(file);
        try {
            outputter.output(doc, out);
        } finally {
            out.close();
        }
    }

    public static boolean saveFabrics() {
        // With no current file, saving behaves like save-as.
        if (fabricsFile == null) {
            // save as
            return saveFabricsAs();
        }

        try {
            // save file
            save(fabricsFile, fabricsFilePassword);
            // Changed flag is cleared only after the write succeeds.
            fabricsHaveChanged = false;
        }
        catch (Exception e) {
            // Any exception from save is reported with the file path, and false tells the caller
            // the view was not saved.
            Object[] errorArgs = { fabricsFile.getPath() };
            String errorFormat = PerfFabricTreeControl.getResource(
                    "menu.file.save.failed");

            // alert user save failed
            JOptionPane.showMessageDialog(MainFrame.instance(),
                                          StringUtilities.formatString(errorFormat, errorArgs),
                                          PerfFabricTreeControl.getResource("menu.file.save"),
                                          JOptionPane.ERROR_MESSAGE);
            return false;
        }
       return true;
    }

    public static boolean saveFabricsAs() {
        if (fabricsFile != null) {
            // set current file name in file dialog
            fileDialog.setFabricFile(fabricsFile.toString());
        }

        // show file dialog
        fileDialog.setVisible(true);
        // Any state other than 0 means the dialog was not confirmed, and nothing changes.
        if (fileDialog.getState() != 0) {
            return false;
        }

        // check for file name suffix
        String fileName = fileDialog.getFabricFileName();
        // Adds the view suffix when missing, e.g. "lab" becomes "lab.fab".
        if (!fileName.endsWith(".fab")) {
            fileName = fileName + ".fab";
        }

        // create file
        fabricsFile = new File(fileName);
        // File and password are replaced before the writability check, so they stay replaced even
        // when the check fails.
        fabricsFilePassword = fileDialog.getPassword();
        String title = PerfFabricTreeControl.getResource("FcFabricFileDialog.saveView");
        // verify we can write the file
        if (!QFileUtils.assureWritable(MainFrame.instance(), title, fabricsFile)) {
            return false;
        }

        // Delegates the write and its error dialog to saveFabrics, now that fabricsFile is set.
        return saveFabrics();
    }

    public static boolean defaultFileExists() {
        // Also fixes defaultFabricsFile to the working directory on first use.
        if (defaultFabricsFile == null) {
            String workDir = UserPreferences.getInstance().getWorkingDirectory();
            defaultFabricsFile = new File(workDir + File.separator + FcFabricsFile.DEFAULT_FAB_FILE_NAME);
        }
        return defaultFabricsFile.exists();
    }

    /**
     * Returns false only when the password prompt reports -1; true both after a load attempt and
     * when there is nothing to load or the user declines.
     */
    public static boolean openDefault() {
        if (defaultFabricsFile == null) {
            String workDir = UserPreferences.getInstance().getWorkingDirectory();
            defaultFabricsFile = new File(workDir + File.separator + FcFabricsFile.DEFAULT_FAB_FILE_NAME);
            // Existence is checked only when the default file was unset; a file already set
            // earlier goes straight to loading.
            if (!defaultFabricsFile.exists()) {
                return true;
            }
        }
            // Prompts once per session in mode 1; state 0 stores the trimmed password, -1 returns
            // false, any other state returns true without loading.
            if (defaultFabricsFilePassword == null) {
                DefaultFilePasswordDialog df = new DefaultFilePasswordDialog(MainFrame.instance(),
                                                                             1);
                df.setVisible(true);
                int result = df.getState();
                if (result == 0) {
                    defaultFabricsFilePassword = df.getPassword().trim();
                }
                else if (result == -1) {
                  return false;
                }
                else {
                  return true;
                }
            }

        // The current file and password are saved and the default ones swapped in so parse and the
        // error message use them, then restored whatever the outcome.
        File prevFile = fabricsFile;
        String prevPassword = fabricsFilePassword;
        try {
            // use the default file for parse
            fabricsFile = defaultFabricsFile;
            fabricsFilePassword = defaultFabricsFilePassword;

            List failedFabrics = parse(fabricsFile, fabricsFilePassword);
            if (failedFabrics.size() > 0) {
                showFailedFabrics(failedFabrics);
            }
            fabricsHaveChanged = false;
        }
        catch (Exception e) {
            // Forgetting the password makes the next call prompt again, for example after a wrong
            // password.
            defaultFabricsFilePassword = null;
            // alert user load failed
            Object[] errorArgs = { (fabricsFile == null) ? e.getMessage() : fabricsFile.getPath() };
            String errorFormat = PerfFabricTreeControl.getResource(
                    "menu.file.open.failed");

            JOptionPane.showMessageDialog(MainFrame.instance(),
                                          StringUtilities.formatString(errorFormat, errorArgs),
                                          PerfFabricTreeControl.getResource(
                                                  "menu.file.openView.errorMsg.title"),
                                          JOptionPane.ERROR_MESSAGE);
        }
        // restore var's to original
        fabricsFile = prevFile;
        fabricsFilePassword = prevPassword;
        return true;
    }

    /**
     * Builds one formatted line per failed fabric name and wraps them in a single error dialog.
     */
    public static void showFailedFabrics(List failedFabrics) {
        // fabric failed message dialog
        StringBuffer buf = new StringBuffer();
        for (int i=0; i<failedFabrics.size(); i++) {
            String errorFormat =
                PerfFabricTreeControl.getResource("FcFabricFile.fabricFailed");
            Object[] errorArgs = { failedFabrics.get(i) };
            buf.append(StringUtilities.formatString(errorFormat, errorArgs));
        }
        String errorFormat =
            PerfFabricTreeControl.getResource("FcFabricFile.fabricsFailed");
        Object[] errorArgs = { buf.toString() };

        JOptionPane.showMessageDialog(MainFrame.instance(),
                StringUtilities.formatString(errorFormat, errorArgs),
                PerfFabricTreeControl.getResource(
                        "FcFabricFile.fabricsFailedTitle"),
                JOptionPane.ERROR_MESSAGE);
    }

    public static void openFabrics() {
        // Offers saving only when the flag is set and at least one fabric is loaded.
        if (fabricsHaveChanged && FabricList.getInstance().size() != 0) {
            String     title     = PerfFabricTreeControl.getResource("menu.file.open.fabricChanged");
            int choice = JOptionPane.showConfirmDialog(MainFrame.instance(),
                                                       PerfFabricTreeControl.getResource("menu.file.open.confirmSave"),
                                                       title,
                                                       JOptionPane.YES_NO_CANCEL_OPTION);
            // stop on cancel, on close, or when the save fails
            if (choice == JOptionPane.CANCEL_OPTION ||
                choice == JOptionPane.CLOSED_OPTION ||
                (choice == JOptionPane.YES_OPTION && !saveFabricsAs())) {
                return;
            }
            // Answering No continues without saving; Yes always goes through the save-as dialog,
            // even when a current file exists.
            fabricsHaveChanged = false;
        }

        try {
            // This local LOAD-mode dialog shadows the static SAVE-mode field within this method.
            FcFabricFileDialog fileDialog = new FcFabricFileDialog(MainFrame.instance(), FileDialog.LOAD);

            // set active fab file in file dialog
            if (fabricsFile != null) {
                fileDialog.setFabricFile(fabricsFile.toString());
            }

            // set current working dir from user properties file
            String dirProperty = UserPreferences.getInstance().
                    getUserProperties().
                    getProperty("workingDir");
            // The stored workingDir property, when non-empty, sets where the file chooser starts.
            if (dirProperty != null && dirProperty.length() > 0) {
                FcFabricFileDialog.getFileChooser().setCurrentDirectory(new File(dirProperty));
            }

            // get fabric view and/or password
            fileDialog.setVisible(true);

            // Returns without change unless the dialog was confirmed.
            if (fileDialog.getState() != 0) {
                return;
            }

            // The file and password are replaced before parsing, so after a failed parse they
            // still name the failed file, whose path appears in the error message.
            fabricsFile = new File(fileDialog.getFabricFileName());
            fabricsFilePassword = fileDialog.getPassword();

            // Loaded fabrics are added to those already present; same name and address reuse an
            // existing fabric through addFabric2.
            List failedFabrics = parse(fabricsFile, fabricsFilePassword);
            if (failedFabrics.size() > 0) {
                showFailedFabrics(failedFabrics);
            }
            fabricsHaveChanged = false;
        }
        catch (Exception e) {
            // alert user load failed
            Object[] errorArgs = { (fabricsFile == null) ? e.getMessage() : fabricsFile.getPath() };
            String errorFormat = PerfFabricTreeControl.getResource(
                    "menu.file.open.failed");

            JOptionPane.showMessageDialog(MainFrame.instance(),
                                          StringUtilities.formatString(errorFormat, errorArgs),
                                          PerfFabricTreeControl.getResource(
                                                  "menu.file.openView.errorMsg.title"),
                                          JOptionPane.ERROR_MESSAGE);
        }
    }
}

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
import com.rennemex.util.CertificateChecker;
import com.rennemex.util.Md5Crypt;
import com.rennemex.util.QFileUtils;
import com.rennemex.util.StringUtilities;
import com.rennemex.util.UserPreferences;

import java.awt.Color;
import java.awt.Component;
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

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class FcFabricsFile
{
    /**
     * Known prefix added to every saved user name and password before encryption. parse() looks
     * for it after decrypting to tell whether the file password was right. Changing it makes every
     * previously saved version 2 file fail with Md5Crypt.badPassword.
     */
    private static final String ENCRYPT_KEY = "ThisKeyIsEncyptedAlongWithTheUserNameAndPasswordSoIfTheWrongKeyIsUsedToDecrptWeCanCompareForThisStringAndRemoveIt";
    private static final String SALT = "<SALT_PLACEHOLDER>";

    /**
     * parse() accepts versions 1 and 2. Only versions above 1 check and strip the ENCRYPT_KEY
     * prefix on credentials.
     */
    public static final int     DEFAULT_VERSION  = 2;
    private static final String PI_VERSION = "xml version=\"1.0\" encoding=\"UTF-8\"";

    private static final String FABRIC_LIST_TAG  = "FcFabricList";
    private static final String VERSION_TAG      = "Version";
    private static final String NAME_TAG         = "Name";
    private static final String SECURE_TAG       = "Secure";
    private static final String PROXY_TAG        = "Proxy";
    private static final String IP_ADDRESS_TAG   = "IpAddress";
    private static final String USER_NAME_TAG    = "UserName";
    private static final String PASSWORD_TAG     = "Password";
    private static final String FABRIC_TAG       = "FcFabric";
    private static final String SWITCH_TAG       = "FcSwitch";
    private static final String TYPE_TAG         = "Type";
    private static final String WWN_TAG          = "WWN";
    private static final String LINK_TAG         = "Link";
    private static final String ENDPOINT_TAG     = "Endpoint";
    private static final String PORT_TAG         = "Port";
    private static final String DOMAIN_ID_TAG    = "DomainID";
    private static final String FC_ADDRESS_TAG   = "FcAddress";
    private static final String PORT_COUNT_TAG   = "PortCount";
    private static final String POS_X_TAG        = "PosX";
    private static final String POS_Y_TAG        = "PosY";
    private static final String BASE_IP_ADDRESS_TAG = "BaseIpAddress";
    private static final String SLOT_NUMBER_TAG = "SlotNumber";

    //----Graph related tags
    private static final String VIEW_TAG         = "View";
    private static final String GRAPH_LIST_TAG   = "GraphList";
    private static final String GRAPH_TAG        = "Graph";
    private static final String GRAPH_FAB_TAG    = "GraphFabric";
    private static final String GRAPH_SW_TAG     = "GraphSwitch";
    private static final String GRAPH_PORT_TAG   = "GraphPort";
    private static final String GRAPH_LOC_TAG    = "GraphLocation";
    private static final String GRAPH_SIZE_TAG   = "GraphSize";
    private static final String WIDTH_TAG        = "Width";
    private static final String HEIGHT_TAG       = "Height";
    private static final String GRAPH_FOCUS_TAG  = "GraphHasFocus";
    private static final String GRAPH_OPT_TAG    = "GraphOption";
    private static final String GRAPH_ITEM_TAG   = "GraphItem";
    private static final String GRAPH_COLOR_TAG  = "GraphColor";
    private static final String GRAPH_STATE_TAG  = "GraphItemSelected";

    
    private static final String STACK_TAG = "Stack";
    
    /**
     * The default-save methods find the folder by searching the stored path for this name, so the
     * file name must stay at the end of that path.
     */
    public final static String DEFAULT_FAB_FILE_NAME = "sfv_view.dft";
    
    /**
     * Current view file and its password. They stay null until a view is opened or saved under a
     * name, and saveFabrics asks for a name while the file is null.
     */
    public static File   fabricsFile  = null;
    public static String fabricsFilePassword = null;
    /**
     * Cleared after a successful save or open. openFabrics offers to save first while it is set
     * and fabrics exist.
     */
    public static boolean fabricsHaveChanged = false;
    public static boolean saveOnExitComplete = false;
    public static boolean readOnStartComplete = false;
    
    /**
     * Default view path, built lazily as working directory + separator + DEFAULT_FAB_FILE_NAME.
     */
    public static File defaultFabricsFile = null;
    public static String defaultFabricsFilePassword = null;
    /**
     * Adds a fabric with the given name and proxy IP address to the
     * fabric list.  If a fabric with that name already exists at a
     * different address, a numbered suffix is appended to the name.
     *
     * @param wWName the fabric name
     * @param ipAddr the proxy switch's IP address (as an <code>InetAddress</code>
     *               instance)
     * @param userName the user name to create a secure connection with.
     * @param userPassword the password to validate the userName
     * @param certCheck the interface implementer that will do certificate checking
     */
   private static Fabric addFabric(String wWName, InetAddress ipAddr,
                                   String userName, String userPassword,
                                   CertificateChecker certCheck)
   {
       String fabricName;

       if (userPassword == null)
       {
           userPassword = "";
       }

       // A null name skips the duplicate check and goes straight to FabricList.
       if (wWName == null)
       {
           return FabricList.getInstance().addFabric(ipAddr, wWName,
                                                     userName, userPassword,
                                                     certCheck);
       }

       Fabric fabric = addFabric2(wWName, ipAddr,userName,userPassword, certCheck);

       if (fabric != null)
       {
           return fabric;
       }

       // Fabric is already there with different IP address. create one with
       // different name.
       for (int i=1; ;i++)
       {
           // Tries "name[1]", "name[2]" and so on until a name is free or already belongs to this
           // proxy address. The loop ends only by returning.
           fabricName = wWName + '[' + i + ']';
           fabric = addFabric2(fabricName, ipAddr,userName,userPassword, certCheck);

           if (fabric != null)
           {
               return fabric;
           }
       }
   }

   /**
    *  Add the fabric with this name if it is not there with different
    *  ipAddress.
    * @param wWName
    * @param ipAddr
    * @return fabric
    *  return null if any validation fails.
    */
   private static Fabric addFabric2(String wWName, InetAddress ipAddr,
                                    String userName, String userPassword,
                                    CertificateChecker certCheck)
   {
       Fabric fabric;

       if (userPassword == null)
       {
           userPassword = "";
       }

       fabric = FabricList.getFabric(wWName);

       if (fabric == null)
       {
           return FabricList.getInstance().addFabric(ipAddr, wWName,
                                                     userName, userPassword,
                                                     certCheck);
       }
       else
       {
           // The same name at the same proxy address returns the existing fabric instead of adding
           // a duplicate. A different address returns null, which makes addFabric try a suffixed
           // name.
           if (fabric.getIpAddr().equals(ipAddr))
           {
               // found fabric with same proxy
               return fabric;
           }
           else
           {
               // Fabric is already there with different proxy
               return null;
           }

       }
   }

   // parseString(element) - return the trimmed string of element
   // parseString(element, tagname) - return the trimmmed string
   //      for child element tagname of element.
   // throws IOException if <tagname> is missing
   //===========7653210987654321======7653210987654321=
   private static String parseString(Element e)
               throws java.io.IOException
   {
       if (e == null)
       {
           throw new java.io.IOException("failed parsing <" + e.getName() +
                                         "> tag");
       }
       return e.getTextTrim();
   }

   private static String parseString(Element e, String tagname)
               throws java.io.IOException
   {
       Element childElement = e.getChild(tagname);
       if (childElement == null)
       {
           throw new java.io.IOException("failed parsing <" + tagname + "> in <" +
                                         e.getName() + ">");
       }
       return parseString(childElement);
   }

   // parseInt(element) - return the trimmed integer of element
   // parseInt(element, tagname) - return the trimmmed integer
   //      for child element tagname of element.
   // throws IOException if <tagname> is missing or is not an integer
   //===========7653210987654321======7653210987654321=
   private static int parseInt(Element element)
               throws java.io.IOException
   {
       if (element != null)
       {
           String numberAsString = element.getTextTrim();
           // A NumberFormatException becomes the IOException below, so callers deal with one
           // exception type.
           try
           {
               return Integer.parseInt(numberAsString); // return parsed number
           }
           catch (NumberFormatException ex)
           {
           }
       }
       throw new java.io.IOException("failed parsing <" + element.getName() +
                                     "> tag");
   }

   private static int parseInt(Element element, String tagname)
               throws java.io.IOException
   {
       Element childElement = element.getChild(tagname);
       if (childElement == null)
       {
           throw new java.io.IOException("failed parsing <" + tagname + "> in <" +
                                         element.getName() + ">");
       }
       return parseInt(childElement);
   }

   // parseInetAddress(element) - return the InetAddress
   // parseInetAddress(element, tagname) - return the InetAddress
   //      for child element tagname of element.
   // throws IOException if <tagname> is missing or is not an ip address
   //===========7653210987654321======7653210987654321=
   private static InetAddress parseInetAddress(Element element)
               throws java.io.IOException
   {
       if (element != null)
       {
           String ipAddrAsString = element.getTextTrim();
           // A host name may need a DNS lookup. UnknownHostException becomes the IOException
           // below.
           try
           {
               return InetAddress.getByName(ipAddrAsString); // return InetAddress
           }
           catch (UnknownHostException ex)
           {
           }
       }
       throw new java.io.IOException("failed parsing <" +
                                     element.getName() + "> tag");
   }

   private static InetAddress parseInetAddress(Element element, String tagname)
               throws java.io.IOException
   {
       Element childElement = element.getChild(tagname);
       if (childElement == null)
       {
           throw new java.io.IOException("failed parsing <" + tagname + "> in <" +
                                         element.getName() + ">");
       }
       return parseInetAddress(childElement);
   }

   // parseWWN(element) - return the WorldWideName
   // parseWWN(element, tagname) - return the WorldWideName
   //      for child element tagname of element.
   // throws IOException if <tagname> is missing or is not a WWN
   //===========7653210987654321======7653210987654321=
   private static WorldWideName parseWWN(Element element)
               throws java.io.IOException
   {
       if (element != null)
       {
           String wwnAsString = element.getTextTrim();
           // An IllegalArgumentException from WorldWideName becomes the IOException below.
           try
           {
               return new WorldWideName(wwnAsString); // return WWN
           }
           catch (IllegalArgumentException ex)
           {
           }
       }
       throw new java.io.IOException("failed parsing <" +
                                     element.getName() + "> tag");
   }

   private static WorldWideName parseWWN(Element element, String tagname)
               throws java.io.IOException
   {
       Element childElement = element.getChild(tagname);
       if (childElement == null)
       {
           throw new java.io.IOException("failed parsing <" + tagname + "> in <" +
                                         element.getName() + ">");
       }
       return parseWWN(childElement);
   }

   // parse(String filename) -- parse the named file.
   // return list of failed fabrics
   // throw IOException on any errors
   //===========7653210987654321======7653210987654321=
   private static List parse(String filename, String password,
                             CertificateChecker certCheck) throws java.io.IOException
   {
       return parse(new File(filename), password, certCheck);
   }

   private static List parseDefault(CertificateChecker certCheck)
                        throws IOException
   {
       return parse(new File("default.fab"), "", certCheck);
   }

   // parse(File file) -- parse the file.
   // return list of failed fabrics
   // throw IOException on any errors
   //===========7653210987654321======7653210987654321=
   private static List parse(File file, String password,
                             CertificateChecker certCheck) throws java.io.IOException
   {
       Vector failedName = new Vector();

       if (password == null)
       {
           password = "";
       }

       SAXBuilder builder = new SAXBuilder();
       // Every external entity, such as a DTD, resolves to empty input, so parsing never fetches
       // anything the file refers to.
       builder.setEntityResolver(new EntityResolver()
       {
           public InputSource resolveEntity(String publicId, String systemId)
           {
               return new InputSource(new StringReader(""));
           }
       });
       Document doc;
       
       try
       {
           // JDOMException is rethrown as IOException with the same message, so callers handle one
           // exception type.
           doc = builder.build(StringUtilities.fileToURL(file));
       }
       catch(JDOMException jdome)
       {
           throw new java.io.IOException(jdome.getMessage());
       }

       Element topElement = doc.getRootElement();
       if (topElement == null)
       {
           throw new java.io.IOException("failed parsing <" + VIEW_TAG + "> tag");
       }
       Element fabricListElement = topElement.getChild(FABRIC_LIST_TAG);
       if (fabricListElement == null)
       {
           throw new java.io.IOException("failed parsing <" + FABRIC_LIST_TAG + "> tag");
       }

       int version = parseInt(fabricListElement, VERSION_TAG);
       // Only versions 1 and 2 are accepted. The version decides whether credentials carry the
       // ENCRYPT_KEY prefix.
       if (version != 1 && version != 2)
       {
           throw new java.io.IOException("unrecognized version (" + version + ")");
       }

       // parse the list of fabrics, collecting each fabric's properties

       for (Iterator fabricIter = fabricListElement.getChildren(FABRIC_TAG).iterator();
               fabricIter.hasNext(); )
       {
           Element fcFabricElement = (Element) fabricIter.next();

           //------ parse Fabric attributes ------
           String fabricName = parseString(fcFabricElement, NAME_TAG);

           //------ parse Proxy tag ------
           Element proxyElement = fcFabricElement.getChild(PROXY_TAG);
           // The proxy IpAddress is resolved here and may need a DNS lookup if it is a host name.
           // UnknownHostException is an IOException and ends the parse.
           InetAddress proxyAddress =
                   InetAddress.getByName(proxyElement.getAttributeValue(IP_ADDRESS_TAG));
           WorldWideName proxyWWN = null;
           if (proxyElement.getAttribute(WWN_TAG) != null)
           {
              proxyWWN = new WorldWideName(proxyElement.getAttributeValue(WWN_TAG));
           }

           //----- check for sanbox switches at the supervisor ip address -----
           boolean isForeignFabric = false;

           for (Iterator iter = fcFabricElement.getChildren(SWITCH_TAG).iterator();
                   iter.hasNext(); )
           {
               Element fcSwitchElement = (Element) iter.next();
               Element typeElement = null;

               WorldWideName wwn = parseWWN(fcSwitchElement, WWN_TAG);

               // The switch whose WWN equals the proxy WWN decides whether the fabric is foreign.
               // When the Proxy tag has no WWN attribute, proxyWWN is null and no switch matches,
               // so the fabric is loaded.
               if ( !wwn.equals(proxyWWN))
               {
                   continue;
               }


               typeElement = fcSwitchElement.getChild(TYPE_TAG);
               // A matching switch with no Type, or with a type SanboxChassis does not know, marks
               // the whole fabric as foreign. Only the first matching switch is examined.
               if ( (typeElement == null) ||
                    !SanboxChassis.isKnownChassisType(parseInt(typeElement)))
               {
                   isForeignFabric = true;
               }
               break;

           }

           // A foreign fabric is never added. Its switches, links and stacks are not read, and its
           // name is returned so the caller can list it with showFailedFabrics.
           if (isForeignFabric)
           {
               // skip this fabric
               failedName.add(fabricName);
               continue;
           }

           String userName = null;
           String password1 = null;
           Element userNameElement = fcFabricElement.getChild(USER_NAME_TAG);
           Element passwordElement = fcFabricElement.getChild(PASSWORD_TAG);
           // The user name and password must be present together. Either one alone aborts the
           // whole parse with IOException. Fabrics earlier in the file have already been added and
           // started by then.
           if ( (userNameElement != null) && (passwordElement == null))
           {
               throw new java.io.IOException("failed parsing <" + PASSWORD_TAG + "> tag");
           }
           if ( (userNameElement == null) && (passwordElement != null))
           {
               throw new java.io.IOException("failed parsing <" + USER_NAME_TAG + "> tag");
           }

           if ( (userNameElement != null) && (passwordElement != null))
           {
               userName = Md5Crypt.decrypt(password, parseString(
                       userNameElement),
                       SALT);
               // Files newer than version 1 prefix each credential with ENCRYPT_KEY before
               // encrypting. A decrypted value that does not start with it means the file password
               // was wrong, and the load stops with Md5Crypt.badPassword. Otherwise the prefix is
               // cut off, e.g. ENCRYPT_KEY + "admin" becomes "admin". Version 1 values carry no
               // prefix and are used exactly as decrypted.
               if (version > 1)
               {
                   if (userName.indexOf(ENCRYPT_KEY) != 0)
                   {
                       throw new java.io.IOException(DeviceUtilities.getResource(
                               "Md5Crypt.badPassword"));
                   }
                   userName = userName.substring(ENCRYPT_KEY.length());
               }
               password1 = Md5Crypt.decrypt(password, parseString(passwordElement),
                                            SALT);
               if (version > 1)
               {
                   if (password1.indexOf(ENCRYPT_KEY) != 0)
                   {
                       throw new java.io.IOException(DeviceUtilities.getResource(
                               "Md5Crypt.badPassword"));
                   }
                   password1 = password1.substring(ENCRYPT_KEY.length());
               }
           }
           
           // A fabric already listed under this name with the same proxy address is reused rather
           // than added again. A name taken at another proxy gets a "[n]" suffix (see addFabric).
           Fabric fabric = addFabric(fabricName, proxyAddress, userName,
                                     password1, certCheck);
           //------ get the UtilAgent and set its connection switch and FC address ------
           UtilAgent comAgent = (UtilAgent) fabric.getComAgent();
           comAgent.setConnectionWwnAndFcAddress(proxyWWN, 0);

           // ------- Parse the switches ------------
           for (Iterator fcSwitchIter = fcFabricElement.getChildren(SWITCH_TAG).
                   iterator();
                   fcSwitchIter.hasNext(); )
           {
               // Every switch of the fabric is added in this loop before any link or stack is
               // read. Links and stacks find their switches with getSwitchByWWN, so this order
               // must be kept.
               Element fcSwitchElement = (Element) fcSwitchIter.next();

               WorldWideName wwn = parseWWN(fcSwitchElement, WWN_TAG);

               int domainID = parseInt(fcSwitchElement, DOMAIN_ID_TAG);

               int fcAddress = 0;
               if (fcSwitchElement.getChild(FC_ADDRESS_TAG) != null)
               {
                   fcAddress = parseInt(fcSwitchElement, FC_ADDRESS_TAG);
               }
               else
               {
                   // Without an FcAddress element the address is built from the domain ID in bits
                   // 16 to 23. For example, domain 5 gives 0x050000 (327680). save() always writes
                   // FcAddress, so this applies only to files that lack it.
                   fcAddress = domainID << 16;
               }

               int portCount = 0;
               if (fcSwitchElement.getChild(PORT_COUNT_TAG) != null)
               {
                   portCount = parseInt(fcSwitchElement, PORT_COUNT_TAG);
               }

               //------- is this a SanboxChassis or a ForeignSwitch? -------
               Chassis chassis = null;
               String symbolicName = null;

               Element typeElement = fcSwitchElement.getChild(TYPE_TAG);
               // A switch without a Type element is read as a ForeignSwitch. With one, it is
               // created as a SanboxChassis of that type. Both kinds need a Name element.
               if (typeElement == null)
               {
                  // this is a ForeignSwitch
                  chassis = new ForeignSwitch(fcAddress, wwn,
                                              comAgent, 5);
                  symbolicName = parseString(fcSwitchElement, NAME_TAG);
                  ((ForeignSwitch)chassis).setSymbolicName(symbolicName);
               }
               else
               {
                  // this is a SanboxChassis
                  String chassisName = parseString(fcSwitchElement, NAME_TAG);
                  int  chassisType;
                  chassisType = parseInt(typeElement);
                  chassis = SanboxChassis.createChassis(chassisName, wwn,
                                                        chassisType, portCount,
                                                        comAgent, fabric.getSessionNumber() );
                  // A ForeignSwitch receives its FC address in the constructor; a SanboxChassis
                  // gets it here.
                  chassis.setFcAddress(fcAddress);
               }
               // same code path for both SanboxChassis or ForeignSwitch
               chassis.setDomainId(domainID);

               // Domain ID 0 marks the switch as not in the fabric, but it is still added to it
               // below.
               if (domainID == 0)
               {
                   chassis.setNotInFabric();
               }

               // parse the x,y position of the switch icon on the map
               try
               {
                   int x = parseInt(fcSwitchElement, POS_X_TAG);
                   int y = parseInt(fcSwitchElement, POS_Y_TAG);

                   // if x or y is negative, no problem; we just want it to be a valid pos value...
                   if (x < 0 || y < 0)
                   {  // do nothing for now
                   }
               }
               catch (Exception ex)
               {
               }

               // same code path for both SanboxChassis and ForeignSwitch:
               fabric.addSwitch(chassis);
           } // End of switches

           // ------- Parse the Links ------------
           for (Iterator linkIter = fcFabricElement.getChildren(LINK_TAG).iterator();
                   linkIter.hasNext(); )
           {
               Element fcLinkElement = (Element) linkIter.next();
               // Boolean.valueOf gives false for a missing attribute or any text other than
               // "true". Links from files without the Stack attribute therefore load as ordinary
               // links.
               boolean isStackLink = Boolean.valueOf(fcLinkElement.getAttributeValue("Stack")).booleanValue();

               Iterator endpointSet =
                       fcLinkElement.getChildren(ENDPOINT_TAG).iterator();

               // Only the first two Endpoint children are read. A link with fewer makes next()
               // throw NoSuchElementException.
               Element endpoint1Element = (Element) endpointSet.next();
               Element endpoint2Element = (Element) endpointSet.next();

               WorldWideName wwn1 =
                       new WorldWideName(endpoint1Element.getAttributeValue(
                               WWN_TAG));
               int port1Number =
                       Integer.parseInt(endpoint1Element.getAttributeValue(PORT_TAG));
               WorldWideName wwn2 =
                       new WorldWideName(endpoint2Element.getAttributeValue(
                               WWN_TAG));
               int port2Number =
                       Integer.parseInt(endpoint2Element.getAttributeValue(PORT_TAG));

               // check to see if the switches were added to fabric, if not
               // then didn't add link (i.e. for foreign fabrics)
               Chassis wh1sw1 = fabric.getSwitchByWWN(wwn1);
               Chassis wh1sw2 = fabric.getSwitchByWWN(wwn2);
               // A link whose end switch is not in this fabric is dropped rather than failing the
               // load.
               if ((wh1sw1 == null) || (wh1sw2 == null))
               {
                   continue;
               }
               fabric.addLink(wh1sw1, port1Number, wh1sw2, port2Number, isStackLink);
           } // End of links

           // ------- Parse the Stacks ------------

           for(Iterator stackIter = fcFabricElement.getChildren(STACK_TAG).
              iterator(); stackIter.hasNext() ;)
           {
              // Stacks are read after the links because stack links are resolved with getLinkByEnd
              // against links already added to the fabric.
              Element stackElement = (Element) stackIter.next();
              List stackLocal = new ArrayList();

              // Parse the stack switches
              for(Iterator stackSwitches = stackElement.getChildren(SWITCH_TAG).
                 iterator(); stackSwitches.hasNext() ;)
              {
                Element switchTag = (Element) stackSwitches.next();
                WorldWideName stackSwitchWWN = parseWWN(switchTag, WWN_TAG);
                Chassis chassWh1 = fabric.getSwitchByWWN(stackSwitchWWN );
                stackLocal.add( chassWh1 );
              }

              Stack stack = fabric.addStack(stackLocal);

              try
              {
                 int x = parseInt(stackElement, POS_X_TAG);
                 int y = parseInt(stackElement, POS_Y_TAG);

                 // if x or y is negative, no problem; we just want it to be a valid pos value...
                 if (x < 0 || y < 0)
                 {  // do nothing for now
                 }
              }
              catch (Exception ex)
              {
              }

              // Parse the stack links, if any; each is looked up by its first end point
              for(Iterator stackLinks = stackElement.getChildren(LINK_TAG).
                 iterator(); stackLinks.hasNext() ;)
              {
                 Element fcLinkElement = (Element) stackLinks.next();

                 Element endpointElement =
                         (Element) fcLinkElement.getChildren(ENDPOINT_TAG).iterator().next();

                 WorldWideName endpointWWN =
                         new WorldWideName(endpointElement.getAttributeValue(
                                 WWN_TAG));
                 int endpointPort =
                         Integer.parseInt(endpointElement.getAttributeValue(PORT_TAG));

                 // A stack link is identified by its first end point only; any second Endpoint is
                 // not read here.
                 stack.addLink(fabric.getLinkByEnd(fabric.getSwitchByWWN(endpointWWN),
                                                   endpointPort));
              }

           } // End of stacks parsing

           // The fabric is started only after its switches, links and stacks are all in place.
           fabric.start();
       } // End of fabrics

       // parse the graphs, if any
       Element graphListElement = topElement.getChild(GRAPH_LIST_TAG);
       // The graph list is optional. A file without it loads only fabrics and leaves the current
       // graph list as it is.
       if (graphListElement == null)
       {  // no information saved for graphs
          return failedName;
       }

       // The graph list version only has to be an integer; its value is not checked.
       parseInt(graphListElement, VERSION_TAG);

       Vector v = new Vector();

       for(Iterator graphIter = graphListElement.getChildren(GRAPH_TAG).iterator();
           graphIter.hasNext();)
       {
          Element graphElement = (Element) graphIter.next();

          String fabricName = parseString(graphElement, GRAPH_FAB_TAG);
          Fabric fabric = FabricList.getFabric( fabricName );
          // Graphs of fabrics that were not loaded, such as skipped foreign ones, are dropped.
          if (fabric == null) {
             continue;
          }

          Element graphSwitchElement = graphElement.getChild(GRAPH_SW_TAG);
          // the saved switch address must still resolve
          InetAddress.getByName(
                  graphSwitchElement.getAttributeValue(IP_ADDRESS_TAG));

          WorldWideName wwn = null;
          if (graphSwitchElement.getAttribute(WWN_TAG) != null)
          {
              wwn = new WorldWideName(graphSwitchElement.getAttributeValue(WWN_TAG));
          }

          Chassis theChassis = fabric.getSwitchByWWN(wwn);
          if (theChassis == null) {
             continue;
          }

          int  portNumber = parseInt( graphElement, GRAPH_PORT_TAG);
          // Graphs are kept for SanboxChassis ports only; the chassis found by WWN is cast without
          // a check.
          FCPort fcPortObject =
                      ((SanboxChassis)theChassis).getPort(portNumber);

          // A port that no longer exists on the chassis drops its graph.
          if (fcPortObject == null) {
             continue;
          }

          Element graphLocation = graphElement.getChild(GRAPH_LOC_TAG);
          int x = Integer.parseInt(graphLocation.getAttributeValue(POS_X_TAG));
          int y = Integer.parseInt(graphLocation.getAttributeValue(POS_Y_TAG));
          Element graphSize = graphElement.getChild(GRAPH_SIZE_TAG);
          int width = Integer.parseInt( graphSize.getAttributeValue(WIDTH_TAG));
          int height = Integer.parseInt( graphSize.getAttributeValue(HEIGHT_TAG));
          String saveFocus = parseString( graphElement, GRAPH_FOCUS_TAG);
          // Only the exact text "true" restores the focus; anything else counts as false.
          boolean theFocus = saveFocus.equals("true") ? true : false;

          Vector localGraphOptions = new Vector();

          for(Iterator graphOptIter = graphElement.getChildren( GRAPH_OPT_TAG).
                              iterator(); graphOptIter.hasNext();)
          {

               Element graphOpt = (Element) graphOptIter.next();
               int graphItem = parseInt(graphOpt, GRAPH_ITEM_TAG);

               String colorInt = parseString(graphOpt, GRAPH_COLOR_TAG);
               // The file stores the colour as Integer.toHexString of Color.getRGB, which includes
               // the alpha byte, so an opaque colour is written as e.g. "ff336699". Dropping the
               // first two digits leaves "336699", which parses to 0x336699. The full eight digits
               // are larger than Integer.MAX_VALUE, so parseInt would throw NumberFormatException
               // on them. new Color(int) then reads the value as opaque RGB.
               if (colorInt.length() > 0)
               {
                  // a hack, but java likes a "signed" hex number,
                  // so we use the least significant 3 bytes
                  colorInt = colorInt.substring(2); // remove
                                                      // most significant byte
               }
               int colorRGB = Integer.parseInt(colorInt,16);
               Color clr = new Color(colorRGB);

               String saveState = parseString( graphOpt, GRAPH_STATE_TAG);
               boolean graphSelectState = saveState.equals("true") ? true : false;

               GraphOption grpOpt = new GraphOption(graphItem, clr, graphSelectState);

               localGraphOptions.add(grpOpt);
          }

          StringBuffer nodeText = new StringBuffer();
          PerfFabricTreeControl.instance();
          nodeText.append(PerfFabricTreeControl.getPortNodeText(fcPortObject))
          .append(" : ").append(((SanboxChassis) theChassis).getChassisName())
          .append(" (").append(fabricName).append(")");
          String frameTitle = nodeText.toString();

          Point  loc = new Point(x, y);

          GraphInternalFrame frame = new GraphInternalFrame( frameTitle,
                      theChassis, fcPortObject, loc, localGraphOptions,
                      fabricName, false);

          frame.setSize(width, height);

          frame.setSavedSelectState(theFocus);

          v.add(frame);
       }

       // load frames into map
       PerfFabricTreeControl.instance().setGraphList(v);

       return failedName;
   } // end parse


   /**
    * Save all the known fabrics to a named XML file using the
    * default version number.
    *
    * @param   filename   the name of the file to save to.
    * @param   password   the password used to encrypt the credentials.
    * @exception IOException
    */
   public static void save(String filename, String password) throws java.io.IOException
   {
       save( new File(filename), password);
       return;
   }

   /**
    * Save all the known fabrics to an XML file using the
    * default version number.
    *
    * @param   fabricsFile   the destination file.
    * @param   password      the password used to encrypt the credentials.
    * @exception IOException
    */
   public static void save( File fabricsFile, String password) throws java.io.IOException
   {
       save(fabricsFile, DEFAULT_VERSION, password);
       return;
   }

   /**
    * Record a default fabricsFile content, based on user allowing save.
    * @return
    * -1 if the user chose not to save, otherwise 1.
    */
   public static int saveDefaultOnExit(JFrame perfFabricDisplay)
                        throws IOException
   {
           int retVal = 1;
           UserPreferences userPreferences = UserPreferences.getInstance();
           String workingDir = userPreferences.getWorkingDirectory();

           if (defaultFabricsFile == null)
           {
               defaultFabricsFile = new File(workingDir + File.separator + DEFAULT_FAB_FILE_NAME);
           }
           else
           {
               //check for current working directory:

               String path = defaultFabricsFile.getAbsolutePath();

               // The folder is the stored path without the separator and the file name. For
               // example, "/home/u/work/sfv_view.dft" gives "/home/u/work". If it no longer equals
               // the working directory preference, the path is rebuilt so the default view follows
               // the working directory.
               String currentFolder = new StringBuffer(path).substring(0,path.indexOf(DEFAULT_FAB_FILE_NAME)-1);

               if (!workingDir.equals(currentFolder))
               {
                   //if working dir has been changed re-create default file path:
                   defaultFabricsFile = new File(workingDir + File.separator + DEFAULT_FAB_FILE_NAME);
               }
           }
           String graphAutoSaveLoad = UserPreferences.getInstance().getUserProperties().getProperty("graphAutoSaveLoad");

          // The user is prompted when no password is remembered yet, or when graphAutoSaveLoad is
          // "false". Otherwise the remembered password is reused without asking.
          if (defaultFabricsFilePassword == null || graphAutoSaveLoad.equals("false"))
         {
          //defaultFabricsFilePassword field was not set, open dialog:
               DefaultFilePasswordDialog defaultFPD = new DefaultFilePasswordDialog(perfFabricDisplay, 2);
               defaultFPD.setVisible(true);

               int flag = defaultFPD.getState();
               // State 0 saves with the trimmed password and remembers it. State 1 returns -1
               // without saving. Any other state saves nothing and still returns 1.
               if ( flag == 0 )
               {
               defaultFabricsFilePassword = defaultFPD.getPassword().trim();
               save(defaultFabricsFile, defaultFabricsFilePassword);
                       retVal = 1;
               }
               else if ( flag == 1 )
               {
               //no default file save, return like exit:
                       retVal = -1;
               }
         }
         else
         {
             save(defaultFabricsFile, defaultFabricsFilePassword);
             retVal = 1;
         }

           return retVal;
   }//saveDefaultOnExit


   /**
    * Record a default fabricsFile content, based on user request.
    * @return
    * 1 when saved.
    */
   public static int saveDefaultOnDemand(String defPassword)
                        throws IOException
   {
           // Always returns 1; a failed save shows only as the IOException.
           int retVal;
           UserPreferences userPreferences = UserPreferences.getInstance();
           String workingDir = userPreferences.getWorkingDirectory();

           if (defaultFabricsFile == null)
           {
               defaultFabricsFile = new File(workingDir + File.separator + DEFAULT_FAB_FILE_NAME);
           }
           else
           {
               //check for current working directory:

               String path = defaultFabricsFile.getAbsolutePath();

               String currentFolder = new StringBuffer(path).substring(0,path.indexOf(DEFAULT_FAB_FILE_NAME)-1);

               if (!workingDir.equals(currentFolder))
               {
                   //if working dir has been changed re-create default file path:
                   defaultFabricsFile = new File(workingDir + File.separator + DEFAULT_FAB_FILE_NAME);
               }
           }
           UserPreferences.getInstance().getUserProperties().getProperty("graphAutoSaveLoad");

                // The password is remembered, so a later saveDefaultOnExit with auto save on
                // reuses it without prompting.
                defaultFabricsFilePassword = defPassword;
              save(defaultFabricsFile, defaultFabricsFilePassword);
                retVal = 1;

           return retVal;
   }//saveDefaultOnDemand


   /**
    * Save all the known fabrics to an XML file using the given
    * version number.
    *
    * @param   fabricsFile   the destination file.
    * @param   version       the format version number.
    * @param   password      the password used to encrypt the credentials.
    * @exception IOException
    */
   public static void save( File fabricsFile,
                            int version, String password) throws java.io.IOException
   {
      // The whole document is built in memory before the file is opened. An exception while
      // collecting the data leaves the existing file untouched.
      Document doc = new Document();

      if (password == null)
      {
          password = "";
      }

      // top view Element (with no attributes)
      Element topElement = new Element(VIEW_TAG);
      doc.setRootElement(topElement);

      // fabric list Element --
      Element fabricListElement = new Element(FABRIC_LIST_TAG);
      topElement.addContent(fabricListElement);

      // Version
      Element versionElement = new Element(VERSION_TAG);
      // The same version is also written into GraphList. parse() accepts only 1 and 2 in
      // FabricList.
      versionElement.addContent(Integer.toString(version));
      fabricListElement.addContent(versionElement);

      // add each fabric
      Fabric fabric;
      if (FabricList.getInstance().size() > 0)
      {
          fabric = FabricList.getFirstFabric();
      }
      else
      {
          fabric = null;
      }

      for (; fabric != null; fabric = (Fabric) FabricList.getNextFabric(fabric))
      {
          Element fabricElement = new Element(FABRIC_TAG); // fabric tag

          // fabric Name (optional)
          String fabricName = fabric.getFabricName();
          if (fabricName != null)
          {
              Element tmpElement = new Element(NAME_TAG);
              tmpElement.addContent(fabricName);
              fabricElement.addContent(tmpElement);
          }

          Element proxyElement = new Element(PROXY_TAG);  // proxy tag
          proxyElement.setAttribute(IP_ADDRESS_TAG,
                  fabric.getComAgent().getIpAddress().getHostAddress());

          Chassis theChassis = fabric.getConnectionSwitch();
          if (theChassis != null)
          {
              // Without a connection switch the Proxy has no WWN. parse() then finds no proxy
              // switch and loads the fabric as non-foreign.
              proxyElement.setAttribute(WWN_TAG, theChassis.getWWName().delimit());
          }
          fabricElement.addContent(proxyElement);

          String userName = fabric.getUserName();
          if (userName != null)
          {
              Element tmpElement = new Element(USER_NAME_TAG); // user name tag
              // ENCRYPT_KEY is prepended so that parse() can detect a wrong file password by the
              // missing prefix. The same key and SALT must be used here and in parse() or saved
              // files no longer load.
              tmpElement.addContent(Md5Crypt.encrypt(password,
                                                     ENCRYPT_KEY +
                                                     userName, SALT));
              fabricElement.addContent(tmpElement);
          }
          String userPassword = fabric.getPassword();
          if (userPassword != null)
          {
              Element tmpElement = new Element(PASSWORD_TAG); // password tag
              tmpElement.addContent(
                      Md5Crypt.encrypt(password, ENCRYPT_KEY + userPassword, SALT));
              fabricElement.addContent(tmpElement);
          }

          // add each Stack of the Fabric

          for (Stack stack = fabric.getFirstStack(); stack != null;
                stack = (Stack) fabric.getNextStack(stack)) {
              Element stackElement = new Element(STACK_TAG);

              // add each Chassis switch of the stack
              for (Iterator iter = stack.iterator();
                      iter.hasNext(); )
              {
                  // Every stack member must be a SanboxChassis, otherwise this cast throws
                  // ClassCastException.
                  SanboxChassis stackSwitch=(SanboxChassis) iter.next();
                  Element chassisElement = new Element(SWITCH_TAG); // switch tag

                  // WWN
                  Element tmpElement = new Element(WWN_TAG);
                  tmpElement.addContent(stackSwitch.getWWName().delimit());
                  chassisElement.addContent(tmpElement);

                  stackElement.addContent(chassisElement);
              }

              // add each Link of the Stack

              FabricLink [] stackLinks = stack.getLinks();

              for(int stackLink = 0; stackLink < stackLinks.length; stackLink++)
              {
                 FabricLink link = (FabricLink)stackLinks[stackLink];

                 Element linkElement = new Element(LINK_TAG); // link tag

                 // the first end point
                 Element endpoint1Element = new Element(ENDPOINT_TAG); // endpoint
                 endpoint1Element.setAttribute(WWN_TAG, link.getSwitch1().getWWName().delimit());
                 endpoint1Element.setAttribute(PORT_TAG, Integer.toString(link.getPortNumber1()));
                 linkElement.addContent(endpoint1Element);

                 // the second end point
                 Element endpoint2Element = new Element(ENDPOINT_TAG); // endpoint
                 endpoint2Element.setAttribute(WWN_TAG, link.getSwitch2().getWWName().delimit());
                 endpoint2Element.setAttribute(PORT_TAG, Integer.toString(link.getPortNumber2()));
                 linkElement.addContent(endpoint2Element);

                 stackElement.addContent(linkElement);
              }

              // Stacks are written before the fabric's switches. parse() takes Stack and FcSwitch
              // children of the fabric element by tag name, so element order does not matter and
              // the FcSwitch entries nested inside a Stack are not read as fabric switches.
              fabricElement.addContent(stackElement);
           }

          // add each switch of fabric
          for ( Chassis currentChassis = (Chassis) fabric.getFirstSwitch();
                currentChassis != null;
                currentChassis = (Chassis) fabric.getNextSwitch(currentChassis) )
          {
              Element switchElement =  new Element(SWITCH_TAG); // switch tag

              if (currentChassis instanceof SanboxChassis)
              {
                  SanboxChassis sw = (SanboxChassis) currentChassis;

                  // Name
                 Element tmpElement = new Element(NAME_TAG);
                 tmpElement.addContent(sw.getChassisName());
                 switchElement.addContent(tmpElement);

                 // Type
                 tmpElement = new Element(TYPE_TAG);
                 tmpElement.addContent(Integer.toString(sw.getChassisType()));
                 switchElement.addContent(tmpElement);
              }
              else if (currentChassis instanceof ForeignSwitch)
              {
                  ForeignSwitch fw = (ForeignSwitch) currentChassis;

                  // Name
                  Element tmpElement = new Element(NAME_TAG);
                  tmpElement.addContent(fw.getSymbolicName());
                  switchElement.addContent(tmpElement);
              }

              // WWN
              Element tmpElement = new Element(WWN_TAG);
              tmpElement.addContent(currentChassis.getWWName().delimit());
              switchElement.addContent(tmpElement);

              // DomainID
              tmpElement = new Element(DOMAIN_ID_TAG);
              tmpElement.addContent(Integer.toString(currentChassis.getDomainId()));
              switchElement.addContent(tmpElement);
              
              // FcAddress
              tmpElement = new Element(FC_ADDRESS_TAG);  //FC Address 0xHHDDPP
              // FcAddress is always written, so the domainID << 16 fallback in parse() is reached
              // only for files without it.
              tmpElement.addContent(Integer.toString(currentChassis.getFcAddress()));
              switchElement.addContent(tmpElement);

              // PortCount
              tmpElement = new Element(PORT_COUNT_TAG);
              tmpElement.addContent(Integer.toString(currentChassis.getPortCount()));
              switchElement.addContent(tmpElement);

              fabricElement.addContent(switchElement);
          } // each switch

          // add each Link of fabric
          for (FabricLink currentLink = (FabricLink) fabric.getFirstLink();
                  currentLink != null;
                  currentLink = (FabricLink) fabric.getNextLink(currentLink))
          {
              Element linkElement = new Element(LINK_TAG); // link tag
              // Written as "true" or "false" and read back with Boolean.valueOf.
              linkElement.setAttribute("Stack", String.valueOf(currentLink.isStackingLink()));
              
              // the first end point
              Element endpoint1Element = new Element(ENDPOINT_TAG); // endpoint
              endpoint1Element.setAttribute(WWN_TAG, currentLink.getSwitch1().getWWName().delimit());
              endpoint1Element.setAttribute(PORT_TAG, Integer.toString(currentLink.getPortNumber1()));
              linkElement.addContent(endpoint1Element);

              // the second end point
              Element endpoint2Element = new Element(ENDPOINT_TAG); // endpoint
              endpoint2Element.setAttribute(WWN_TAG, currentLink.getSwitch2().getWWName().delimit());
              endpoint2Element.setAttribute(PORT_TAG, Integer.toString(currentLink.getPortNumber2()));
              linkElement.addContent(endpoint2Element);

              fabricElement.addContent(linkElement);
          } // each link

          fabricListElement.addContent(fabricElement);
      } // at this point each fabric has all of it's switches and links, i.e. all components.

      //save the map graphs:
         Vector v = PerfFabricTreeControl.instance().getAllGraphFrames();

         if (!v.isEmpty())
         {
             // graph list Element --
             Element graphListElement = new Element(GRAPH_LIST_TAG);
             topElement.addContent(graphListElement);

             // Version
             Element versionGraph = new Element(VERSION_TAG);
             versionGraph.addContent(Integer.toString(version));
             graphListElement.addContent(versionGraph);

             for(int i = 0; i < v.size(); i++)
             {
                 Element graphElement = new Element(GRAPH_TAG); // graph tag

                 GraphInternalFrame currentFrame = (GraphInternalFrame) v.get(i);
                 // A null frame is skipped so that the remaining graphs are still saved.
                 if (currentFrame == null) {
                    continue;
                 }

                 Element graphFabricElement = new Element(GRAPH_FAB_TAG); // fabric tag
                 graphFabricElement.addContent( currentFrame.getFabricName() );
                 graphElement.addContent(graphFabricElement);

                 Element graphSwitchElement = new Element(GRAPH_SW_TAG); // switch tag
                 graphSwitchElement.setAttribute(IP_ADDRESS_TAG,
                         currentFrame.getChassis().getComAgent().getIpAddress().getHostAddress());
                 graphSwitchElement.setAttribute(WWN_TAG, currentFrame.getChassis().getWWName().delimit());
                 graphElement.addContent(graphSwitchElement);

                 Element graphPortElement = new Element(GRAPH_PORT_TAG); //port tag
                 graphPortElement.addContent(
                     Integer.toString(currentFrame.getPort().getPortNumber()));
                 graphElement.addContent(graphPortElement);

                 Element graphLocElement = new Element(GRAPH_LOC_TAG);  // LOCATION Element
                 graphLocElement.setAttribute(POS_X_TAG, Integer.toString(currentFrame.getX()));
                 graphLocElement.setAttribute(POS_Y_TAG, Integer.toString(currentFrame.getY()));
                 graphElement.addContent(graphLocElement);

                 Element graphSizeElement = new Element(GRAPH_SIZE_TAG);  //SIZE ELEMENT
                 graphSizeElement.setAttribute(WIDTH_TAG, Integer.toString(currentFrame.getWidth()));
                 graphSizeElement.setAttribute(HEIGHT_TAG, Integer.toString(currentFrame.getHeight()));
                 graphElement.addContent(graphSizeElement);

                 Element graphHasFocusElement = new Element(GRAPH_FOCUS_TAG); //  focus tag
                 graphHasFocusElement.addContent(Boolean.toString(currentFrame.isSelected()));
                 graphElement.addContent(graphHasFocusElement);

                 Vector v2 = currentFrame.getGraphOptions();

                 if(!v2.isEmpty())
                 {
                    for (int j = 0; j < v2.size(); j++)
                    {
                       Element optElement = new Element(GRAPH_OPT_TAG); // graph option
                       GraphOption gOpts = (GraphOption) v2.get(j);

                      // A null option is skipped; its element is built but never added to the
                      // graph.
                      if(gOpts != null)
                      {
                         Element graphItem = new Element(GRAPH_ITEM_TAG);
                         graphItem.addContent(Integer.toString(gOpts.getGraphItem()));
                         optElement.addContent(graphItem);

                         Element graphColor = new Element(GRAPH_COLOR_TAG);
                         Color graphClr = gOpts.getGraphColor();
                         // getRGB includes the alpha byte, e.g. an opaque colour gives "ff336699".
                         // parse() cuts off the first two digits before reading it back.
                         String clr = Integer.toHexString(graphClr.getRGB());
                         graphColor.addContent(clr);
                         optElement.addContent(graphColor);

                         Element graphSelected = new Element(GRAPH_STATE_TAG);
                         graphSelected.addContent(Boolean.toString(gOpts.getGraphItemSelected()));
                         optElement.addContent(graphSelected);

                         graphElement.addContent(optElement);
                      }
                   }
                 }
                 graphListElement.addContent(graphElement);
             }

         }

      XMLOutputter xmlOutputter = new XMLOutputter();

      xmlOutputter.setNewlines(true);
      xmlOutputter.setIndent("    ");

      // Opening the stream truncates the file. The stream is closed in finally whether or not
      // output succeeds.
      FileOutputStream outputStream = new FileOutputStream(fabricsFile);
      try
      {
          xmlOutputter.output(doc, outputStream );
      }
      finally
      {
          outputStream.close();
      }

      return;
   } // end save()


   /*  saveFabrics(component) - determine the name of the
    *       save file and use it to save the fabric view.
    *  return true if fabric(s) were saved
    *  return false if canceled, can't save, or error.
    */
   public static boolean saveFabrics( Component c )
   {
       // determine the filename to use
       if (fabricsFile == null)
       {
           // saveFabricsAs sets fabricsFile before calling back here, so this does not loop.
           return saveFabricsAs( c );
       }

       // save the view to the file

       try
       {
           save(fabricsFile, fabricsFilePassword);
           // The changed flag is cleared only after a successful write.
           fabricsHaveChanged = false;
           return true;
       }
       catch (Exception ex)
       {
           Object[] args =
               { fabricsFile.getPath() };
           // simple error message dialog box
           JOptionPane.showMessageDialog(
               c,
               StringUtilities.formatString(
                   PerfFabricTreeControl.getResource("menu.file.save.failed"), args),
               PerfFabricTreeControl.getResource("menu.file.save"),
               JOptionPane.ERROR_MESSAGE);
       }

       return false;
   }


   public static boolean saveFabricsAs( Component  c )
   {
       String newFabricsFileName;

       // The component must be a JFrame; the cast throws otherwise.
       JFrame parent = (JFrame) c;
       // 1 opens the dialog in save mode
       FcFabricFileDialog fabricFileChooser = new FcFabricFileDialog(parent, 1 );

       if (fabricsFile != null)
       {
           fabricFileChooser.setFabricFile(fabricsFile.toString());
       }

       // display the stored file name
       // get the new file name

       fabricFileChooser.setVisible(true);

       // Any state other than 0 means the dialog was cancelled, and nothing changes.
       if (fabricFileChooser.getState() != 0)
       {
           return false;
       }
       newFabricsFileName = fabricFileChooser.getFabricFileName();
       // A missing extension is added, e.g. "myview" becomes "myview.fab".
       if (!newFabricsFileName.endsWith(".fab"))
       {
           newFabricsFileName = newFabricsFileName + ".fab";
       }

       // The new file and password become current before the writability check. They stay current
       // even when the check fails.
       fabricsFile = new File(newFabricsFileName);
       fabricsFilePassword = fabricFileChooser.getPassword();

       // if read-permission or write-permission on the new file is wrong
       // output an error message and return false
       final String resource = PerfFabricTreeControl.getResource("FcFabricFileDialog.saveView");

       if ( !QFileUtils.assureWritable(parent, resource, fabricsFile) )
       {
          // .. assureWritable method is responsible for presentation of any relevant message dialogs ..
          return false;
       }

       return saveFabrics(c);

   } // saveFabricsAs


   /**
    * Check whether the default view file exists, building its path
    * from the working directory if it is not set yet.
    *
    * @return <code>true</code> if the default view file exists
    */
   public static boolean defaultFileExists()
   {
       if (defaultFabricsFile == null) {
           UserPreferences userPreferences = UserPreferences.getInstance();
           String workingDir = userPreferences.getWorkingDirectory();
           defaultFabricsFile = new File(workingDir + File.separator + DEFAULT_FAB_FILE_NAME);
       }
       // The path is built from the working directory on the first call only. Later calls check
       // the same path.
       return defaultFabricsFile.exists();
   }


   /**
    * Open the default view.
    *
    * @param certCheck the object who handles certificates
    * @return <code>false</code> if the user chose to exit,<p>
    *         <code>true</code> otherwise
    */
   public static boolean openDefault( Component component, CertificateChecker certCheck)
   {
       if (defaultFabricsFile == null) {
           UserPreferences userPreferences = UserPreferences.getInstance();
           String workingDir = userPreferences.getWorkingDirectory();
           defaultFabricsFile = new File(workingDir + File.separator + DEFAULT_FAB_FILE_NAME);
           
           // A path built here for a file that does not exist yet means there is nothing to load,
           // and the caller continues as normal.
           if (!defaultFabricsFile.exists()) {
               //File DNE yet:
               return true;
           }
       }
       
       if (defaultFabricsFilePassword == null)
       {
           //defaultFabricsFilePassword field was not set, open dialog:

           // 1 opens the dialog in open mode
           DefaultFilePasswordDialog defaultFPD = new DefaultFilePasswordDialog((JFrame)component,
                                           1);
           defaultFPD.setVisible(true);

           int flag = defaultFPD.getState();

           // -1 means the user chose to exit, so false is returned. Other non-zero states skip
           // loading but carry on.
           if ( flag != 0 )
           {
               if ( flag == -1 )
               {
                   //exit
                   return false;
               }
               //no default file open
               return true;
           }

           defaultFabricsFilePassword = defaultFPD.getPassword().trim();
       }
       //make sure without problem do not change main fabricsFile settings:
       File temp = FcFabricsFile.fabricsFile;
       // The main view file and password are replaced by the default ones only for this parse and
       // put back below. A later saveFabrics therefore still writes to the user's own file.
       String pak = FcFabricsFile.fabricsFilePassword;

       try
       {
           //Do load:
           FcFabricsFile.fabricsFile = defaultFabricsFile;
           FcFabricsFile.fabricsFilePassword = defaultFabricsFilePassword;

           List failedList = parse(FcFabricsFile.fabricsFile,
                                   FcFabricsFile.fabricsFilePassword,
                                   certCheck);
           if (failedList.size() > 0)
           {
               showFailedFabrics(failedList, component);
           }

           // at this point we have a view
           fabricsHaveChanged = false;
       }
       catch (Exception ex)
       {
           // Forgetting the password makes the next openDefault or saveDefaultOnExit prompt again.
           defaultFabricsFilePassword = null;
           Object[] args;
           // Use a simple generic error message dialog box...
           if (FcFabricsFile.fabricsFile == null)
           {
              args  = new Object[] {(String)ex.getMessage()};
           }
           else
           {
              args = new Object[]
                           {FcFabricsFile.fabricsFile.getPath(), };
           }

           JOptionPane.showMessageDialog( component,
              StringUtilities.formatString(
              PerfFabricTreeControl.getResource("menu.file.open.failed"), args),
              PerfFabricTreeControl.getResource(
              "menu.file.openView.errorMsg.title"),
              JOptionPane.ERROR_MESSAGE);
       }// end catch

       //restore main fabricsFile not changing it:
       FcFabricsFile.fabricsFile = temp;
       FcFabricsFile.fabricsFilePassword = pak;

       return true;
   }

/** a simple generic error message dialog box listing
 * the fabrics that could not be loaded.
 * @param failedList
 * @param component
 */
public static void showFailedFabrics(List failedList, Component component)
{
    // Each failed name is formatted with FcFabricFile.fabricFailed and joined into a single dialog
    // message.
    StringBuffer fabricList = new StringBuffer();

    for (int i = 0; i < failedList.size(); i++)
    {
        fabricList.append(StringUtilities.formatString(
           PerfFabricTreeControl.getResource("FcFabricFile.fabricFailed"),
           new Object[] {failedList.get(i)}));
    }

    JOptionPane.showMessageDialog( component,
                   StringUtilities.formatString(
                   PerfFabricTreeControl.getResource("FcFabricFile.fabricsFailed"),
                   new Object[] {fabricList.toString()}),
                   PerfFabricTreeControl.getResource("FcFabricFile.fabricsFailedTitle"),
                   JOptionPane.ERROR_MESSAGE);
}

   /**
    * Open a view.  Prompts the user for a file name.
    * If the current fabrics have changed, give the user
    * a chance to save them.
    */
   public static void openFabrics(Component c, CertificateChecker certCheck)
   {
       // does the user want to save the current fabrics?
       if (fabricsHaveChanged && FabricList.getInstance().size() != 0)
       {
           int is_cancelled = JOptionPane.showConfirmDialog(
                   c, PerfFabricTreeControl.getResource("menu.file.open.confirmSave"),
                   PerfFabricTreeControl.getResource("menu.file.open.fabricChanged"),
                   JOptionPane.YES_NO_CANCEL_OPTION);
           // Cancel or closing the dialog aborts. Yes continues only if saveFabricsAs succeeds. No
           // discards the changes and goes on.
           if (is_cancelled == JOptionPane.CANCEL_OPTION ||
               is_cancelled == JOptionPane.CLOSED_OPTION ||
              (is_cancelled == JOptionPane.YES_OPTION && !saveFabricsAs( c )))
           {
             return;
           }
           fabricsHaveChanged = false;
       }

       // open the view the user requested

       try
       {
         // 0 opens the dialog in open mode
         FcFabricFileDialog fabricFileChooser =
                   new FcFabricFileDialog(((JFrame)c),
                                          0);

           // (re)present the user w/ the last path:
           if (fabricsFile != null)
           {
               fabricFileChooser.setFabricFile(fabricsFile.toString());
           }

           String savedDir =
                   UserPreferences.getInstance().getUserProperties().
                   getProperty("workingDir");
           // The chooser starts in the saved workingDir preference when one is set.
           if (savedDir != null && savedDir.length() > 0)
           {
               FcFabricFileDialog.getFileChooser().setCurrentDirectory(
                       new File(savedDir));
           }

           // make the modal dialog visible, waiting for the user:
           fabricFileChooser.setVisible(true);

           // if the user canceled the fabricsFile, break
           if (fabricFileChooser.getState() != 0)
           {
               return;
           }

           // The chosen file and password become current before parsing and stay current if parse
           // throws.
           fabricsFile = new File( fabricFileChooser.getFabricFileName() );
           fabricsFilePassword = fabricFileChooser.getPassword();

           // Loaded fabrics are added to FabricList next to any already there.
           List failedList = parse(fabricsFile, fabricsFilePassword, certCheck);
           if (failedList.size() > 0)
           {
            showFailedFabrics(failedList, c);
           }

           // at this point we have a view
           fabricsHaveChanged = false;
       }

       catch (Exception ex)
       {
           Object[] args;
           // a simple generic error message dialog box:
           if (fabricsFile == null)
           {
               args  = new Object[] {(String)ex.getMessage()};
           }
           else
           {
               args = new Object[]
                           {fabricsFile.getPath()};
           }
           JOptionPane.showMessageDialog(
               c,
               StringUtilities.formatString(
                   PerfFabricTreeControl.getResource("menu.file.open.failed"), args),
               PerfFabricTreeControl.getResource("menu.file.openView.errorMsg.title"),
               JOptionPane.ERROR_MESSAGE);
       }
   }
}

/*
 * Records which firmware, hardware and driver versions are present on a Fibre Channel fabric,
 * either by walking a live Fabric's switches and attached devices or by reading back an XML
 * snapshot checked against the inline DTD. Both constructors fill two lists, switch elements and
 * node elements, and sort each by FC address. asXml and NodeIterator rely on that order, through
 * isOnSwitch, to group nodes under the switch whose domain byte they share. getDiff keys two
 * snapshots' elements by WWN and reports additions, removals, moves and attribute changes as flag
 * bits.
 */
package com.rennemex.device.fcfabric.fabricVersionSnapshot;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.DeviceList;
import com.rennemex.device.fcfabric.DeviceNode;
import com.rennemex.device.fcfabric.DeviceUtilities;
import com.rennemex.device.fcfabric.FCNode;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FdmiNode;
import com.rennemex.device.fcfabric.ForeignSwitch;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.WorldWideName;
import com.rennemex.util.StringUtilities;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.Vector;

import org.jdom.DocType;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public class FabricVersionSnapshot {

    public static final String VERSION = "1.0";

    /**
     * The US locale keeps day and month names in English whatever the default locale, so text
     * written on one machine parses on another; the same instance formats in asXml and parses in
     * the stream constructor.
     */
    public static final SimpleDateFormat RFC822_FMT =
            new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss z", Locale.US);

    /**
     * Message patterns from the resource bundle; badTag fills them with {value, tag} and badVal
     * with {tag, value, expected}.
     */
    private static final String BAD_TAG_FMT =
            DeviceUtilities.getResource("FabricVersionSnapshot.badTag");
    private static final String BAD_VAL_FMT =
            DeviceUtilities.getResource("FabricVersionSnapshot.badVal");

    // ---------------------------------------------------------------------
    // The following static strings represents the snapshot XML file format.
    // ---------------------------------------------------------------------
    private static final String SNAPSHOT_TAG = "FabricVersionSnapshot";
    private static final String VER_ATTR = "version";
    private static final String TIME_ATTR = "time";

    private static final String FCSWITCH_TAG = "FcSwitch";

    private static final String WWN_TAG = "WWN";
    private static final String SYM_NAME_TAG = "SymbolicName";
    private static final String FIRST_PORT_ADDR_TAG = "FirstPortAddr";
    private static final String ACT_FW_VER_TAG = "ActiveFwVersion";

    private static final String NODE_TAG = "Node";

    private static final String SYM_PORT_NAME_TAG = "SymbolicPortName";
    private static final String TARGET_INITIATOR_TAG = "TargetInitiator";
    private static final String PORTWWN_TAG = "PortWWN";
    private static final String NODEWWN_TAG = "NodeWWN";
    private static final String PORTID_TAG = "PortID";
    private static final String HWVER_TAG = "HardwareVersion" ;
    private static final String FWVER_TAG = "FirmwareVersion";
    private static final String DRVVER_TAG = "DriverVersion";

    /**
     * Schema for the stream constructor's validating parser and for asXml output; the child order
     * in FcSwitch and Node must match the order asXml writes them, and TargetInitiator is the only
     * optional child.
     */
    public static final String DTD =
            "<!ELEMENT FabricVersionSnapshot (FcSwitch+)>\n" +
            "<!ATTLIST FabricVersionSnapshot\n" +
            "\tversion NMTOKEN #REQUIRED\n" +
            "\ttime CDATA #REQUIRED >\n" +
            "<!ELEMENT FcSwitch (WWN, SymbolicName, FirstPortAddr, ActiveFwVersion, Node*)>\n" +
            "<!ELEMENT WWN (#PCDATA)>\n" +
            "<!ELEMENT SymbolicName (#PCDATA)>\n" +
            "<!ELEMENT FirstPortAddr (#PCDATA)>\n" +
            "<!ELEMENT ActiveFwVersion (#PCDATA)>\n" +
            "<!ELEMENT Node (SymbolicPortName, PortWWN, NodeWWN, PortID, TargetInitiator?, HardwareVersion, FirmwareVersion, DriverVersion)>\n" +
            "<!ELEMENT SymbolicPortName (#PCDATA)>\n" +
            "<!ELEMENT TargetInitiator (#PCDATA)>\n" +
            "<!ELEMENT PortWWN (#PCDATA)>\n" +
            "<!ELEMENT NodeWWN (#PCDATA)>\n" +
            "<!ELEMENT PortID (#PCDATA)>\n" +
            "<!ELEMENT HardwareVersion (#PCDATA)>\n" +
            "<!ELEMENT FirmwareVersion (#PCDATA)>\n" +
            "<!ELEMENT DriverVersion (#PCDATA)>\n";

    /**
     * Its root element name is what the stream constructor checks an input document against.
     */
    public static final DocType DOC_TYPE = new DocType(SNAPSHOT_TAG);
    static {
        DOC_TYPE.setInternalSubset(DTD);
    }

    // ---------------------------------------------------------------------
    // Member variables for the FabricVersionSnapshot class.
    // ---------------------------------------------------------------------
    private String version;
    /**
     * Snapshot time; after a round trip through RFC822_FMT it keeps only whole seconds.
     */
    private Date date;

    /**
     * Switch elements, sorted by FC address once either constructor finishes.
     */
    private List switches;

    // Node elements, sorted by FC address.
    private List nodes;

    private FabricVersionSnapshot() {}

    /**
     * Builds a snapshot from live data, timestamped now. The DeviceList is refreshed once with all
     * switches, then each chassis contributes one switch element plus the devices reported on it.
     * Sorting comes last because insertion follows getSwitches order, not FC address.
     */
    public FabricVersionSnapshot(Fabric fabric) {
        version = VERSION;
        date = new Date();
        nodes = new ArrayList();
        switches = new ArrayList();

        List chassisSet = fabric.getSwitches();
        DeviceList deviceList = new DeviceList(fabric);
        deviceList.updateDeviceList(new Vector(chassisSet));
        Iterator chassisIterator = chassisSet.iterator();
        while (chassisIterator.hasNext()) {
            Chassis chassis = (Chassis) chassisIterator.next();
            SwitchVersionElement switchElement = addSwitchElement(switches, chassis);
            addNodeElements(nodes, deviceList, switchElement, chassis);
        }
        Collections.sort(nodes);
        Collections.sort(switches);
    }

    /**
     * Rebuilds a snapshot from XML, turning parse, validation and content problems into
     * IllegalArgumentException; an IOException from the stream passes through.
     */
    public FabricVersionSnapshot(InputStream is) throws IOException, IllegalArgumentException {
        Document snapshotDoc;
        // true asks for a validating parser, so the document must match its DOCTYPE, which asXml
        // writes inline.
        SAXBuilder parser = new SAXBuilder(true);
        // Do not resolve external entities from the snapshot file.
        parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
        parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        try {
            snapshotDoc = parser.build(is);
        }catch (JDOMException e) {
            throw new IllegalArgumentException(e.getMessage());
        }

        // Rejects documents whose DOCTYPE root name is not the snapshot name, even if they are
        // valid against their own DTD.
        String docName = snapshotDoc.getDocType().getElementName();

        if (docName.equals(DOC_TYPE.getElementName()) == false){
            String errStr = DeviceUtilities.getResource("FabricVersionSnapshot.notSnapshot");;
            throw new IllegalArgumentException(errStr);
        }

        nodes = new ArrayList();
        switches = new ArrayList();
        Element root ;

        try{
            root = snapshotDoc.getRootElement();
            version = root.getAttributeValue(VER_ATTR);
            // A missing attribute throws and is rethrown below. Text that does not parse makes
            // this form of parse return null, which is rejected as a bad value.
            date = RFC822_FMT.parse(root.getAttributeValue(TIME_ATTR), new ParsePosition(0));
            if (date == null) {
                badTag(root.getAttributeValue(TIME_ATTR), TIME_ATTR);
            }
        }catch(RuntimeException e){
            // badTag's IllegalArgumentException is also a RuntimeException, so it is caught here
            // and rewrapped with the same message.
            throw new IllegalArgumentException(e.getMessage());
        }

        // Every root child must be FcSwitch; any other element name aborts the whole load and no
        // partial snapshot is returned.
        Iterator switchItr = root.getChildren().iterator();
        while(switchItr.hasNext()){
            Element switchTag = (Element) switchItr.next();
            String tagName = switchTag.getName();
            if (tagName.equals(FCSWITCH_TAG) == false){
                String errStr = StringUtilities.formatString(
                        DeviceUtilities.getResource("FabricVersionSnapshot.wrongTag"),
                        new Object[] {tagName, FCSWITCH_TAG});
                throw new IllegalArgumentException(errStr);
            }

            parseSwitchTag(switchTag);
        }

        // Sorting here makes node grouping independent of the element order in the file.
        Collections.sort(nodes);
        Collections.sort(switches);
    }

    /**
     * Reads one FcSwitch element into a switch element, appends it, then reads its Node children.
     * A missing or non-hex FirstPortAddr makes parseInt throw NumberFormatException, which is
     * itself an IllegalArgumentException.
     */
    private void parseSwitchTag(Element switchTag){
        // Extract the switch attributes.

        String fcAddrStr = switchTag.getChildText(FIRST_PORT_ADDR_TAG);
        int fcAddr = Integer.parseInt(fcAddrStr, 16);
        // A switch address may carry only the domain byte: "020000" passes, while "020100" leaves
        // 0x0100 in the low 16 bits and is rejected with expected pattern "xx0000".
        if( (fcAddr & 0x0000ffff) != 0 ){
            badVal(FIRST_PORT_ADDR_TAG, fcAddrStr, "xx0000");
        }

        String wwnStr = switchTag.getChildText(WWN_TAG);
        WorldWideName wwn = null;
        try{
            wwn = new WorldWideName(wwnStr);
        }catch(Exception e){
            badTag(wwnStr, WWN_TAG);
        }

        String name = switchTag.getChildText(SYM_NAME_TAG);
        String actFwVer = switchTag.getChildText(ACT_FW_VER_TAG);

        SwitchVersionElement switchElement =
                new SwitchVersionElement(name, fcAddr, wwn, actFwVer);
        switches.add(switchElement);

        parseNodeTags(switchTag, switchElement);
    }

    /**
     * Appends one node element per Node child of switchTag, each linked to switchElem.
     */
    private void parseNodeTags(Element switchTag, SwitchVersionElement switchElem){

        Iterator iter = switchTag.getChildren(NODE_TAG).iterator();

        while(iter.hasNext()){
            Element nodeElement = (Element)iter.next();
            // Extract the node attributes.

            String fcAddrStr = nodeElement.getChildText(PORTID_TAG);
            int fcAddr = Integer.parseInt(fcAddrStr, 16);
            // A node must sit in its switch's domain; with switch "030000", port ID "040a00" fails
            // and the message shows "03xxxx", made by replacing the switch string's trailing four
            // zeros.
            if (sameDomain(switchElem.getFcAddr(), fcAddr) == false){
                badVal(PORTID_TAG, fcAddrStr, switchElem.getFcAddrStr().replaceFirst("0000$", "xxxx"));
            }

            String portWwnStr = nodeElement.getChildText(PORTWWN_TAG);
            WorldWideName portWwn = null;
            try{
                portWwn = new WorldWideName(nodeElement.getChildText(PORTWWN_TAG));
            }catch(Exception e){
                badTag(portWwnStr, PORTWWN_TAG);
            }

            String portNodeStr =  nodeElement.getChildText(NODEWWN_TAG);
            WorldWideName nodeWwn = null;
            try{
                nodeWwn = new WorldWideName(nodeElement.getChildText(NODEWWN_TAG));
            }catch(Exception e){
                badTag(portNodeStr, NODEWWN_TAG);
            }

            String targIniStr = nodeElement.getChildText(TARGET_INITIATOR_TAG);
            // Files written by asXml omit TargetInitiator, so reading one back gives every node
            // this value.
            int targIni = 2; // used when the tag is absent
            if (targIniStr != null) {
                try{
                    targIni = Integer.parseInt(targIniStr);
                }catch(Exception e){
                    badTag(targIniStr, TARGET_INITIATOR_TAG);
                }
            }

            String name =  nodeElement.getChildText(SYM_PORT_NAME_TAG);
            String hwVer =  nodeElement.getChildText(HWVER_TAG);
            String fwVer =  nodeElement.getChildText(FWVER_TAG);
            String drvVer = nodeElement.getChildText(DRVVER_TAG);

            NodeVersionElement nodeElem =
                    new NodeVersionElement(switchElem, name, fcAddr,
                            targIni, portWwn, nodeWwn, hwVer, fwVer, drvVer);

            nodes.add(nodeElem);
        }
    }

    /**
     * Only ForeignSwitch and Sanbox2 supply a name, and only Sanbox2 supplies
     * firmware; other chassis get empty strings.
     */
    private SwitchVersionElement addSwitchElement(List switchElements, Chassis chassis) {
        int fcAddr = chassis.getFcAddress();
        WorldWideName wwn = chassis.getWWName();
        String name = "";
        String fwVer = "";
        if (chassis instanceof ForeignSwitch) {
            name = ((ForeignSwitch) chassis).getSymbolicName();
        }
        if (chassis instanceof Sanbox2) {
            Sanbox2 sChassis = (Sanbox2) chassis;
            name = sChassis.getChassisName();
            // Active firmware is the version string and the timestamp string joined by one space.
            fwVer = sChassis.getFwVersionString() + " " +
                    sChassis.getFwTimestampString();
        }
        SwitchVersionElement element =
                new SwitchVersionElement(name, fcAddr, wwn, fwVer);

        switchElements.add(new SwitchVersionElement(name, fcAddr, wwn, fwVer));
        return element;
    }

    /**
     * Scans the whole device list for each chassis and keeps only devices whose switch equals it,
     * so total work grows as switches times devices.
     */
    private void addNodeElements(List nodes, DeviceList deviceList, SwitchVersionElement switchElement, Chassis chassis) {
        int nodeCount = deviceList.getDeviceNodeCount();
        for (int ii = 0; ii < nodeCount; ii++) {
            DeviceNode node = deviceList.getDeviceNode(ii);
            if (! node.getSwitch().equals(chassis)) {
                continue; // skip nodes not on this switch
            }
            FdmiNode fd = node.getFdmiNode();
            FCNode fc = node.getFCNode();
            String name = fc.getSymbolicPortName();
            int fcAddr = node.getFcAddress();
            WorldWideName wwn = node.getPortWorldWideName();
            WorldWideName nodeWwn;
            // Node WWN prefers the FDMI value and falls back to the FC node's when FDMI data or
            // its node WWN is absent.
            if (fd == null || fd.getNodeWwn() == null)
                nodeWwn = fc.getNodeWWName();
            else nodeWwn = fd.getNodeWwn();
            String fwVer = "";
            String hwVer = "";
            String drvVer = "";
            // Without FDMI data the three version strings stay empty; with it they are trimmed of
            // surrounding whitespace.
            if (fd != null) {
                fwVer = fd.getFirmwareVersion().trim();
                hwVer = fd.getHardwareVersion().trim();
                drvVer = fd.getDriverVersion().trim();
            }
            int targetInitiator = fc.getTargetInitiator();
            nodes.add(new NodeVersionElement(switchElement, name, fcAddr,
                    targetInitiator, wwn, nodeWwn, hwVer, fwVer, drvVer));
        }
    }

    /**
     * Writes the snapshot as a document the stream constructor can read back. Because both lists
     * are sorted by FC address, one forward pass over the nodes suffices: each switch takes
     * consecutive nodes while they share its domain byte, and nodeElement carries the first node
     * of the next domain over to the next switch.
     */
    public Document asXml() {
        Element root = new Element(SNAPSHOT_TAG);
        root.setAttribute(VER_ATTR, version);
        root.setAttribute(TIME_ATTR, RFC822_FMT.format(date));
        Iterator switchIterator = switches.iterator();
        Iterator nodeIterator = nodes.iterator();
        NodeVersionElement nodeElement = null;
        if (nodeIterator.hasNext())
            nodeElement = (NodeVersionElement) nodeIterator.next();
        while (switchIterator.hasNext()) {
            SwitchVersionElement switchElement =
                    (SwitchVersionElement) switchIterator.next();
            Element swChassisTag = new Element(FCSWITCH_TAG);

            Element wwnTag = new Element(WWN_TAG);
            // WWNs are written in delimited form, the text the stream constructor later hands to
            // the WorldWideName constructor.
            wwnTag.addContent(switchElement.getWwn().delimit());
            swChassisTag.addContent(wwnTag);

            Element nameTag = new Element(SYM_NAME_TAG);
            nameTag.addContent(switchElement.getName());
            swChassisTag.addContent(nameTag);

            Element fcAddrTag = new Element(FIRST_PORT_ADDR_TAG);
            fcAddrTag.addContent(switchElement.getFcAddrStr());
            swChassisTag.addContent(fcAddrTag);

            Element fwVerTag = new Element(ACT_FW_VER_TAG);
            fwVerTag.addContent(switchElement.getActFwVer());
            swChassisTag.addContent(fwVerTag);

            while(nodeElement != null && isOnSwitch(switchElement, nodeElement)) {
                Element nodeTag = new Element(NODE_TAG);

                Element symPortTag = new Element(SYM_PORT_NAME_TAG);
                symPortTag.addContent(nodeElement.getName());
                nodeTag.addContent(symPortTag);

                Element portWwnTag = new Element(PORTWWN_TAG);
                portWwnTag.addContent(nodeElement.getPortWwn().delimit());
                nodeTag.addContent(portWwnTag);

                Element nodeWwnTag = new Element(NODEWWN_TAG);
                WorldWideName wwn = nodeElement.getNodeWwn();
                // A null node WWN is written as empty text.
                nodeWwnTag.addContent((wwn == null) ? "" : wwn.delimit());
                nodeTag.addContent(nodeWwnTag);

                Element portIdTag = new Element(PORTID_TAG);
                portIdTag.addContent(nodeElement .getFcAddrStr());
                nodeTag.addContent(portIdTag);
                
                // Built but not attached to the node tag.
                Element ti = new Element(TARGET_INITIATOR_TAG);
                ti.addContent(Integer.toString(nodeElement .getTargetInitiator()));

                Element hwVerTag = new Element(HWVER_TAG);
                hwVerTag.addContent(nodeElement .getHwVer());
                nodeTag.addContent(hwVerTag);

                Element fwVerTag2 = new Element(FWVER_TAG);
                fwVerTag2.addContent(nodeElement.getFwVer());
                nodeTag.addContent(fwVerTag2);

                Element drvVerTag = new Element(DRVVER_TAG);
                drvVerTag.addContent(nodeElement.getDrvVer());
                nodeTag.addContent(drvVerTag);

                swChassisTag.addContent(nodeTag);

                nodeElement = nodeIterator.hasNext() ?
                        (NodeVersionElement) nodeIterator.next() : null;
            }
            root.addContent(swChassisTag);
        }
        // A new doc type per document, carrying the DTD inline so a validating reader needs no
        // external file.
        DocType dt = new DocType(SNAPSHOT_TAG);
        dt.setInternalSubset(DTD);
        return new Document(root, dt);
    }

    /**
     * True when the node's port ID and the switch's first port address have the same domain byte.
     */
    public static boolean isOnSwitch(SwitchVersionElement switchElement,
            NodeVersionElement nodeElement) {
        return sameDomain(switchElement.getFcAddr(), nodeElement.getFcAddr());
    }

    /**
     * Compares only bits 16 to 23: 0x010200 and 0x01ffff both reduce to 1 and match, while
     * 0x020000 reduces to 2 and does not.
     */
    public static boolean sameDomain(int fcA1, int fcA2) {
        fcA1 &= 0x00ff0000;
        fcA1 >>= 16;
        fcA2  &= 0x00ff0000;
        fcA2 >>= 16;
        return fcA1 == fcA2;
    }

    /**
     * Keys every element by WWN, switches first and then nodes, so a node sharing a switch's WWN
     * replaces it and a repeated WWN keeps the later element.
     */
    private Map getNodeMap() {
        Map nodeMap = new HashMap();
        Iterator switchItr = switches.iterator();
        Iterator nodeItr = nodes.iterator();
        SwitchVersionElement sw;
        while(switchItr.hasNext()) {
            sw = (SwitchVersionElement) switchItr.next();
            nodeMap.put(sw.getWwn(), sw);
        }

        NodeVersionElement nvElement;
        while(nodeItr.hasNext()) {
            nvElement = (NodeVersionElement) nodeItr.next();
            nodeMap.put(nvElement.getPortWwn(), nvElement);
        }
        return nodeMap;
    }

    public Date getDate() {
        return date;
    }

    public Iterator iterator() {
        return new NodeIterator();
    }

    /**
     * Walks switches and nodes as one sequence, each switch followed by the nodes in its domain,
     * using nve as a one-element lookahead into the node list; remove is not supported.
     */
    public class NodeIterator implements Iterator {

        Iterator swIter;
        Iterator elIter;
        NodeVersionElement nve;
        SwitchVersionElement sve;

        public NodeIterator() {
            swIter = FabricVersionSnapshot.this.switches.iterator();
            elIter = FabricVersionSnapshot.this.nodes.iterator();
        }

        /**
         * Items remain while another switch is left or the pending node belongs to the current
         * switch.
         */
        public boolean hasNext() {
            return (swIter.hasNext() ||
                    (nve != null && sve != null &&
                    FabricVersionSnapshot.isOnSwitch(sve, nve)));
        }

        public Object next() {
            Object retElement;
            // First call, or nodes already exhausted: take the next switch and refill the
            // lookahead. With switches 010000, 020000 and nodes 010100, 020100 the calls return
            // 010000, 010100, 020000, 020100.
            if(nve == null) {
                sve = (SwitchVersionElement)swIter.next();
                nve = elIter.hasNext() ?
                    (NodeVersionElement) elIter.next() : null;
                retElement = sve;
            } else if(FabricVersionSnapshot.isOnSwitch(sve, nve)) {
                retElement = nve;
                nve = elIter.hasNext() ?
                    (NodeVersionElement) elIter.next() : null;
            } else {
                sve = (SwitchVersionElement)swIter.next();
                retElement = sve;
            }
            return retElement;
        }

        public void remove() {
            throw new UnsupportedOperationException();
        }
    }

    public Iterator getSwitchIter() {
        return switches.iterator();
    }

    /**
     * Returns the internal list itself, so changes to it affect this snapshot, its iterators and
     * asXml.
     */
    public List getSwitches() {
        return switches;
    }

    public Iterator getNodeIter() {
        return nodes.iterator();
    }

    public List getNodes() {
        return nodes;
    }

    /**
     * Compares this snapshot (left) with rhSnapshot (right) over the union of WWNs, ordered by the
     * TreeSet through WorldWideName's natural ordering. Flag 1 means only on the right, 2 only on
     * the left, 4 hasMoved and 8 hasChanged, and 4 and 8 can combine. Only WWNs with some flag set
     * appear in the result map, keyed by WWN.
     */
    public Map getDiff(FabricVersionSnapshot rhSnapshot) {
        Map lhMap = this.getNodeMap();
        Map rhMap = rhSnapshot.getNodeMap();

        TreeSet keySet = new TreeSet(lhMap.keySet());
        keySet.addAll(rhMap.keySet());

        Map ret = new HashMap();
        Iterator iter = keySet.iterator();

        while (iter.hasNext()){
            WorldWideName wwn = (WorldWideName)iter.next();

            VersionElement lhe = (VersionElement) lhMap.get(wwn);
            VersionElement rhe = (VersionElement) rhMap.get(wwn);
            int flags = 0;
            if (lhe == null) {
                flags |= 1;
            } else if(rhe == null) {
                flags |= 2;
            } else {
                if (lhe.hasMoved(rhe))
                    flags |= 4;
                if (lhe.hasChanged(rhe))
                    flags |= 8;
            }
            if (flags != 0)
                ret.put(wwn, new Diff(wwn, lhe, rhe, flags));
        }

        return ret;
    }

    /**
     * Always throws, so code after a call to it is not reached.
     */
    private void badTag(String badValue, String tagName) {
        Object[] args = {badValue, tagName};
        String errorString = StringUtilities.formatString(BAD_TAG_FMT, args);
        throw new IllegalArgumentException(errorString);
    }

    private void badVal(String tagName, String value, String validValue) {
        Object[] args = {tagName, value, validValue};
        String errorString = StringUtilities.formatString(BAD_VAL_FMT, args);
        throw new IllegalArgumentException(errorString);
    }

}

/*
 * Reads a zoning XML file into a shared Zones collection and writes that collection back out in
 * the same tag layout. parse builds a DOM from the file, checks the root tag, and hands the root
 * to parseZoningConfigTag, which clears the collection and rebuilds aliases, zones and zone sets
 * in document order. save goes the other way: getZoningConfigTag walks the collection and builds a
 * JElement tree that is then written to disk. Because a zone can only name aliases created before
 * it, and a zone set can only name zones created before it, the writer emits aliases, then zones,
 * then zone sets so that its own output reads back.
 */
package com.rennemex.device.fcfabric.zoning;

import com.rennemex.device.fcfabric.DeviceUtilities;
import com.rennemex.util.JDocument;
import com.rennemex.util.JElement;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.jdom.output.XMLOutputter;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * This implements the business logic for reading/writing zone information to
 * XML.
 */
public class ZoningFile {
    /**
     * Shared by parse, which refills it, and save, which serialises it; the static helpers take
     * the collection as an argument instead.
     */
    Zones zones;

    /**
     * Written into every saved file, and also the only value parseZoningConfigTag accepts in a
     * <Version> tag.
     */
    public static final int DEFAULT_VERSION = 1;

    public ZoningFile(Zones zones) {
        this.zones = zones;
    }

    /**
     * Parse is the entry point for initializing the zone data from an XML
     * file. Primary control of zone parsing is in parseZoningConfigTag.
     */
    public void parse(String zoning_filename, ZoneFileParser parser) throws IOException, ZoningFileException {
        DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();

        Document document;
        try {
            // refuse external entities and external DTD loading
            domFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            domFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            domFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            // If the factory does not support one of the features above, setFeature throws
            // ParserConfigurationException, which ends up as the same IOException as a malformed
            // file.
            DocumentBuilder builder = domFactory.newDocumentBuilder();
            File input_file = new File(zoning_filename);
            // The path is turned into a file URI so that relative names are resolved against the
            // working directory before the parser opens them.
            document = builder.parse(input_file.toURI().toString());
        } catch (SAXException exception) {
            // All three failure kinds are reported with one message naming the file, and the
            // original exception is not attached as the cause.
            throw new IOException("failed parsing \"" + zoning_filename + "\"");
        } catch (ParserConfigurationException exception) {
            throw new IOException("failed parsing \"" + zoning_filename + "\"");
        } catch (IOException exception) {
            throw new IOException("failed parsing \"" + zoning_filename + "\"");
        }
        // Anything other than a <ZoningConfiguration> root is refused before the zone collection
        // is touched, so a wrong file leaves the existing zones intact.
        Element doc_element = document.getDocumentElement();

        // check for valid tag and traverse if found
        if (doc_element == null || !doc_element.getNodeName().equals("ZoningConfiguration")) {
            throw new IOException("failed parsing <ZoningConfiguration> tag");
        }

        // Limit enforcement is off only while the tags are read, and is switched back on however
        // parsing ends.
        zones.setLimitsEnforced(false);
        try {
            parseZoningConfigTag(doc_element, zones, parser);
        } finally {
            zones.setLimitsEnforced(true);
        }
    }

    /**
     * Gets the names of the ZoneSets (or 'configurations' in f/w terms) found
     * directly under the given element.
     * 
     * @param document_element
     *            The root element of the zoning XML document.
     * @return A Vector of the names of ZoneSets.
     * @throws IOException
     */
    public static Vector getZoneSetNames(Element document_element) throws IOException {
        // Collects the names in document order; a <ZoneSet> without a name attribute aborts the
        // whole call instead of being skipped.
        Vector names = new Vector();
        Node node = document_element.getFirstChild();
        while (node != null) {
            // Text and comment children report names such as "#text", so only element children can
            // match the tag names below and the cast is reached only for elements.
            String name = node.getNodeName();
            if (name.equals("ZoneSet")) {
                Element element = (Element) node;
                if (!element.hasAttribute("name")) {
                    throw new IOException("failed parsing <ZoneSet> tag " + element);
                }
                names.add(element.getAttribute("name"));
            }

            // next node
            node = node.getNextSibling();
        }
        return names;
    }

    /**
     * The ZoningConfiguration tag is the main holder of the zone information.
     * This method traverses the child tags of the ZoningConfiguration tag and
     * creates the zones, zone sets and aliases they describe.
     * 
     * @param document_element
     *            document_element is the root tag which holds all zone data
     * @param zones
     *            Zones (collection) which holds the zone defs
     * @throws IOException
     * @throws ZoningFileException
     */
    public static void parseZoningConfigTag(Element document_element, Zones zones, ZoneFileParser parser) throws IOException,
            ZoningFileException {
        // Ensures parser.convertToSoft is asked at most once per parse; for example, three type-1
        // zones give one prompt and all three become type 0.
        boolean converted = false;
        // Existing zones are dropped first, so if an exception is thrown part way through, the
        // collection holds only what was read up to that point.
        zones.clearZones();
        Node node = document_element.getFirstChild();

        while (node != null) {
            String name = node.getNodeName();

            if (name.equals("Version")) {
                // A non-numeric version becomes an IOException instead of escaping as a
                // NumberFormatException.
                String value = DeviceUtilities.getData((Element) node);
                int version = -1;
                try {
                    version = Integer.parseInt(value);
                } catch (NumberFormatException exception) {
                    throw new IOException("failed parsing <Version> tag");
                }

                // We currently only handle version 1 of the XML format
                if (version != DEFAULT_VERSION) {
                    // A later version number is refused just as firmly as an earlier one.
                    throw new IOException("unrecognized version (" + version + ")");
                }
            } else if (name.equals("Zone")) // Name <Zone>
            {
                Element element = (Element) node;
                if (!element.hasAttribute("name")) {
                    throw new IOException("failed parsing <Zone> tag " + element);
                }
                // A null result from createZone is reported as a ZoningFileException rather than
                // an IOException, separating rejected content from a malformed document.
                Zone zone = zones.createZone(element.getAttribute("name"));
                if (zone == null) {
                    throw new ZoningFileException("unable to create zone " + element.getAttribute("name"));
                }

                if (element.hasAttribute("type")) {
                    // Without a type attribute the zone keeps whatever type createZone gave it.
                    int zoneType = Integer.parseInt(element.getAttribute("type"));
                    if (zoneType == 1) {
                        // Zone type 1 is not supported; after the parser
                        // agrees once, such zones are converted to type 0.
                        if (!converted) {
                            // If the parser declines the conversion, parsing stops at the first
                            // type-1 zone and no later tags are read.
                            if (!parser.convertToSoft()) {
                                throw new ZoningFileException("Unable to convert unsupported zone type.");
                            }
                            converted = true;
                        }
                        zoneType = 0;
                    }
                    zone.setZoneType(zoneType);
                }

                // Members are gathered first and added with a single call, and a zone with no
                // <ZoneMember> children gets no addMembers call at all.
                Vector members = new Vector();
                Node member_node = element.getFirstChild();
                while (member_node != null) {
                    if (member_node.getNodeName().equals("ZoneMember")) {
                        Element member_element = (Element) member_node;
                        String nickname = DeviceUtilities.getData(member_element);
                        ZoneMember member;
                        // Only the presence of the Alias attribute matters; its value is ignored
                        // and the element text is looked up as an alias, which must already have
                        // been created by an earlier <ZoneAlias> tag.
                        if (member_element.hasAttribute("Alias")) {
                            member = zones.findZoneAlias(nickname);
                        } else {
                            member = zones.createZoneMember(nickname);
                        }
                        if (member == null) {
                            throw new ZoningFileException("unable to create zone member " + nickname);
                        }
                        members.add(member);
                    }
                    member_node = member_node.getNextSibling();
                }
                if (members.size() > 0) {
                    zone.addMembers(members, false);
                }
            } else if (name.equals("ZoneSet")) // Name <ZoneSet>
            {
                Element element = (Element) node;
                if (!element.hasAttribute("name")) {
                    throw new IOException("failed parsing <ZoneSet> tag " + element);
                }
                // Like zones, a null result from createZoneSet ends parsing with a
                // ZoningFileException.
                ZoneSet zone_set = zones.createZoneSet(element.getAttribute("name"));
                if (zone_set == null) {
                    throw new ZoningFileException("unable to create zone set " + element.getAttribute("name"));
                }

                // Only the exact value "T" marks the set active; "F", a missing attribute or any
                // other text leaves the active set unchanged.
                if (element.hasAttribute("active") && element.getAttribute("active").equals("T")) {
                    zones.setActiveZoneSet(zone_set);
                }

                /* parse for zone set members */
                Node member_node = element.getFirstChild();
                while (member_node != null) {
                    if (member_node.getNodeName().equals("ZoneSetMember")) {
                        String zone_name = DeviceUtilities.getData((Element) member_node);
                        // Zone set members are resolved by name, so each referenced <Zone> must
                        // appear earlier in the file, otherwise parsing stops here.
                        Zone zone = zones.findZone(zone_name);
                        if (zone == null) {
                            throw new ZoningFileException("unable to create zone member " + zone_name);
                        }
                        zone_set.addZone(zone);
                    }
                    member_node = member_node.getNextSibling();
                }
            } else if (name.equals("ZoneAlias")) // Name <ZoneAlias>
            {
                Element element = (Element) node;
                if (!element.hasAttribute("name")) {
                    throw new IOException("failed parsing <ZoneSet> tag");
                }
                // Aliases are created as Zone objects through createZoneAlias and filled from
                // <ZoneAliasMember> children in the same way as zones.
                Zone zone = zones.createZoneAlias(element.getAttribute("name"));
                if (zone == null) {
                    throw new ZoningFileException("unable to create alias " + element.getAttribute("name"));
                }

                Vector members = new Vector();
                Node member_node = element.getFirstChild();
                while (member_node != null) {
                    if (member_node.getNodeName().equals("ZoneAliasMember")) {
                        String nickname = DeviceUtilities.getData((Element) member_node);
                        // Alias members are always created from their text; there is no
                        // alias-within-alias lookup here, unlike <ZoneMember>.
                        ZoneMember member = zones.createZoneMember(nickname);
                        if (member == null) {
                            throw new ZoningFileException("unable to create member " + nickname);
                        }
                        members.add(member);
                    }
                    member_node = member_node.getNextSibling();
                }
                if (members.size() > 0) {
                    zone.addMembers(members, false);
                }
            }

            // Unknown tags at this level are skipped silently, as is any whitespace text between
            // elements.
            node = node.getNextSibling();
        }
    }

    /**
     * Writes the current contents of the zones field, overwriting any existing file with the given
     * name.
     */
    public void save(String filename) throws IOException {
        // Create the new JDocument object.
        JDocument doc = new JDocument();
        // Create the new JElement object.
        JElement new_element = getZoningConfigTag(zones);
        doc.setRootElement(new_element);
        XMLOutputter fmt = new XMLOutputter();
        // The try-with-resources block closes the stream even when output throws, and the
        // IOException is passed on to the caller.
        try (FileOutputStream out = new FileOutputStream(filename)) {
            fmt.output(doc, out);
        }
    }

    public static JElement getZoningConfigTag(Zones zones) {
        // Children are written as Version, then every alias, then every zone, then every zone set,
        // matching the order in which parseZoningConfigTag can resolve references.
        JElement config_element = new JElement("ZoningConfiguration");

        JElement version_element = new JElement("Version");
        version_element.addContent(Integer.toString(DEFAULT_VERSION));
        config_element.addContent(version_element);

        for (ZoneAlias a = zones.getFirstZoneAlias(); a != null; a = zones.getNextZoneAlias(a)) {

            JElement alias_element = new JElement("ZoneAlias");

            alias_element.setAttribute("name", a.getName());

            for (ZoneMember m = a.getFirstMember(); m != null; m = a.getNextMember(m)) {
                JElement member_element = new JElement("ZoneAliasMember");
                member_element.addContent(m.getMemberStorageString());
                alias_element.addContent(member_element);
            }
            config_element.addContent(alias_element);
        }

        for (Zone z = zones.getFirstZone(); z != null; z = zones.getNextZone(z)) {

            JElement zone_element = new JElement("Zone");
            zone_element.setAttribute("name", z.getName());
            // The type is always written, so a zone converted from type 1 on reading is saved as
            // type 0.
            zone_element.setAttribute("type", Integer.toString(z.getZoneType()));

            for (ZoneMember m = z.getFirstMember(); m != null; m = z.getNextMember(m)) {
                JElement member_element = new JElement("ZoneMember");
                // The Alias attribute is what tells the reader to look the member up as an
                // existing alias instead of creating a new member.
                if (m instanceof ZoneAlias) {
                    member_element.setAttribute("Alias", m.getMemberStorageString());
                }
                member_element.addContent(m.getMemberStorageString());
                zone_element.addContent(member_element);
            }
            config_element.addContent(zone_element);
        }

        for (ZoneSet s = zones.getFirstZoneSet(); s != null; s = zones.getNextZoneSet(s)) {
            JElement zone_set_element = new JElement("ZoneSet");
            zone_set_element.setAttribute("name", s.getName());
            // Writes "T" or "F", and reading back checks only for "T", so the active set survives
            // a save-and-parse round trip.
            zone_set_element.setAttribute("active", s.isActive() ? "T" : "F");

            for (Zone z = s.getFirstZone(); z != null; z = s.getNextZone(z)) {
                JElement zone_set_member_element = new JElement("ZoneSetMember");
                // Zone set members are stored by zone name only, which parseZoningConfigTag
                // resolves again with findZone.
                zone_set_member_element.addContent(z.getName());
                zone_set_element.addContent(zone_set_member_element);
            }
            config_element.addContent(zone_set_element);
        }
        return config_element;
    }

}

/*
 * Round-trips zoning through ZoningFile. One test saves a zone set with a two-member zone and
 * parses it into a fresh Sanbox2Zones. The others write small hand-made XML files and expect parse
 * to throw. Every parse gets REFUSE as its callback.
 */
package com.rennemex.device.fcfabric.zoning;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

import org.junit.Test;

/**
 * Zoning export to a file and import from it, as the zoning screen does it.
 */
public class ZoningFileTest {

    /**
     * Its convertToSoft answers false, so any offer the parser makes to convert zones is declined.
     */
    static final ZoneFileParser REFUSE = new ZoneFileParser() {
        public boolean convertToSoft() {
            return false;
        }
    };

    @Test
    public void exportAndImportKeepSetsZonesAndMembers() throws Exception {
        Zones zones = new Sanbox2Zones();
        ZoneSet set = zones.createZoneSet("prod");
        Zone zone = zones.createZone("hostA_array");
        Vector members = new Vector();
        members.add(zones.createZoneMember("2100000000000001"));
        members.add(zones.createZoneMember("50060e8000c00011"));
        // The test expects 0 back from addMembers for the two members.
        assertEquals(0, zone.addMembers(members, true));
        zones.addZoneToSet(zone, set);

        File file = File.createTempFile("zoning", ".xml");
        file.deleteOnExit();
        new ZoningFile(zones).save(file.getPath());

        Zones read = new Sanbox2Zones();
        new ZoningFile(read).parse(file.getPath(), REFUSE);
        ZoneSet readSet = read.findZoneSet("prod");
        assertNotNull(readSet);
        Zone readZone = read.findZone("hostA_array");
        assertNotNull(readZone);
        assertEquals(2, readZone.getMemberCount());
        // The member written as the hex string 2100000000000001 is found by the matching long
        // value and is still in the read set.
        assertTrue(read.isMemberInZoneSet(read.findZoneMember(0x2100000000000001L), readSet));
        // Only the one saved zone set comes back.
        assertNull(read.getNextZoneSet(readSet));
    }

    @Test(expected = ZoningFileException.class)
    public void unsupportedZoneTypeRefusedStopsImport() throws Exception {
        File file = File.createTempFile("zoning", ".xml");
        file.deleteOnExit();
        FileWriter w = new FileWriter(file);
        // A zone with type attribute 1; with conversion declined through REFUSE, parse must end
        // with ZoningFileException.
        w.write("<ZoningConfiguration><Version>1</Version><Zone name=\"old\" type=\"1\"/></ZoningConfiguration>");
        w.close();
        new ZoningFile(new Sanbox2Zones()).parse(file.getPath(), REFUSE);
    }

    @Test(expected = IOException.class)
    public void aliasWithoutNameRefusesTheFile() throws Exception {
        File file = File.createTempFile("zoning", ".xml");
        file.deleteOnExit();
        FileWriter w = new FileWriter(file);
        // An alias with a member but no name attribute must make parse throw IOException.
        w.write("<ZoningConfiguration><Version>1</Version><ZoneAlias><ZoneAliasMember>2100000000000001</ZoneAliasMember></ZoneAlias></ZoningConfiguration>");
        w.close();
        new ZoningFile(new Sanbox2Zones()).parse(file.getPath(), REFUSE);
    }
}

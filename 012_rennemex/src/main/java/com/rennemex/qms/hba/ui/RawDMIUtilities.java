/*
 * Decodes raw transceiver ID and diagnostic bytes into readable text using static lookup tables
 * that the class initializer builds once. Each bit or code map is a TreeMap from an Integer value
 * to a label, and each ends with key 0x10000000. That key sorts after every real key and marks
 * where the decoding loops stop. FieldIndxTable ties each field's position, label, byte length,
 * display type and optional lookup map together. GetFieldEntry and GetFieldString find a field by
 * its label, the Print methods turn that field's bytes into text, and BuildMediaType joins four FC
 * code lookups into one dash-separated media code.
 */
package com.rennemex.qms.hba.ui;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;

// RawDMIUtilities class contains data for interpreting raw DMI data (descriptions, types, lengths, etc).
public class RawDMIUtilities {
	
	// descr strings for obtaining string description of hex code read.
	static TreeMap OptionsTbl = null;
	static TreeMap DiagMonitorTbl = null;
	/**
	 * The StatusCtrl maps are keyed by single bits, and the field entries that use them have
	 * display type 95. Several bits may therefore be reported for one byte, rather than one code
	 * per byte.
	 */
	static TreeMap StatusCtrl110Tbl = null;
	static TreeMap StatusCtrl112Tbl = null;
	static TreeMap StatusCtrl113Tbl = null;
	static TreeMap StatusCtrl116Tbl = null;
	static TreeMap StatusCtrl117Tbl = null;
	/**
	 * Bit labels for the enhanced-options byte. It has no keys below 0x08, so the three low bits
	 * never produce text.
	 */
	static TreeMap EnhancedOptTbl = null;
	static TreeMap SFF8472Tble = null;
	static TreeMap IdentifierTbl = null;
	static TreeMap ExtIdentifierTbl = null;
	static TreeMap ConnectorTbl = null;
	static TreeMap EncodingTbl = null;
	/**
	 * Index of every decoded field, filled at the end of the static block. Its entries hold
	 * references to the maps above, and the name scans walk its keys until they step onto the
	 * 0x10000000 entry.
	 */
	static FieldTable FieldIndxTable = null;
	/**
	 * The descriptive FC maps give long labels for display, while the matching Code maps below
	 * give the short tokens BuildMediaType joins. Both are keyed by the same bit values.
	 */
	static TreeMap fcLinkLengthTbl = null;
	static TreeMap fcTransmitterTechTbl = null;
	static TreeMap fcTransmissionMediaTbl = null;
	static TreeMap fcSpeedTbl = null;
	static TreeMap fcLinkLengthCodeTbl = null;
	static TreeMap fcTransmitterTechCodeTbl = null;
	static TreeMap fcTransmissionMediaCodeTbl = null;
	static TreeMap fcSpeedCodeTbl = null;
	/**
	 * 0xFD keeps every media bit except 0x02, which is the only media bit whose code is "-1". For
	 * example, a byte of 0x07 masks to 0x05, leaving SM and M5.
	 */
	static int ifcTransmissionMediaCodeMask=0xFD;
	/**
	 * 0x55 keeps bits 0x01, 0x04, 0x10 and 0x40, which are exactly the speed bits with numeric
	 * codes. A byte of 0xFF masks to 0x55, so reserved speed bits never reach the lookup.
	 */
	static int ifcSpeedCodeMask=0x55;
	
	static  {
		
		// Every map is created before it is filled, and before any FieldTableEntry is handed a
		// reference to it further down in this block.
		OptionsTbl = new TreeMap();
		DiagMonitorTbl = new TreeMap();
		StatusCtrl110Tbl = new TreeMap();
		StatusCtrl112Tbl = new TreeMap();
		StatusCtrl113Tbl = new TreeMap();
		StatusCtrl116Tbl = new TreeMap();
		StatusCtrl117Tbl = new TreeMap();
		EnhancedOptTbl = new TreeMap();
		SFF8472Tble = new TreeMap();
		IdentifierTbl = new TreeMap();
		ExtIdentifierTbl =  new TreeMap();
	    ConnectorTbl =  new TreeMap();
	    EncodingTbl =  new TreeMap();
		FieldIndxTable = new FieldTable();	
	    fcLinkLengthTbl = new TreeMap();
	    fcTransmitterTechTbl = new TreeMap();
		fcTransmissionMediaTbl = new TreeMap();
		fcSpeedTbl = new TreeMap();
		fcLinkLengthCodeTbl = new TreeMap();
	    fcTransmitterTechCodeTbl = new TreeMap();
		fcTransmissionMediaCodeTbl = new TreeMap();
		fcSpeedCodeTbl = new TreeMap();

		// Encoding values are whole-byte codes rather than bit flags, so a value only gets a label
		// when the byte equals a key exactly.
		EncodingTbl.put(new Integer(0x00), "Unspecified");
		EncodingTbl.put(new Integer(0x01), "8B10B");
		EncodingTbl.put(new Integer(0x02), "4B5B");
		EncodingTbl.put(new Integer(0x03), "NRZ");
		EncodingTbl.put(new Integer(0x04), "Manchester");
		EncodingTbl.put(new Integer(0x05), "SONET Scrambled");
		// The 0x10000000 key is larger than any byte value, so TreeMap always iterates it last.
		// PrintByteTableData and PrintByteTableDataCode return as soon as they reach it, which
		// means its label is never emitted by them.
		EncodingTbl.put(new Integer(0x10000000), "Reserved");       

		ConnectorTbl.put(new Integer(0x00), "Unknown or unspecified");
		ConnectorTbl.put(new Integer(0x01), "SC");
		ConnectorTbl.put(new Integer(0x02), "Fibre Channel Style 1 copper connector");
		ConnectorTbl.put(new Integer(0x03), "Fibre Channel Style 2 copper connector");
		ConnectorTbl.put(new Integer(0x04), "BNC/TNC");
		ConnectorTbl.put(new Integer(0x05), "Fibre Channel coaxial headers");
		ConnectorTbl.put(new Integer(0x06), "FibreJack");
		ConnectorTbl.put(new Integer(0x07), "LC");
		ConnectorTbl.put(new Integer(0x08), "MT-RJ");
		ConnectorTbl.put(new Integer(0x09), "MU");
		ConnectorTbl.put(new Integer(0x0A), "SG");
		ConnectorTbl.put(new Integer(0x0B), "Optical pigtail");
		// Connector values 0x0C through 0x1F, and those above 0x21, have no key, so an equality
		// lookup of them yields an empty string.
		ConnectorTbl.put(new Integer(0x20), "HSSDC II");
		ConnectorTbl.put(new Integer(0x21), "Copper Pigtail");
		ConnectorTbl.put(new Integer(0x10000000), "Reserved or Vendor specific");        

		ExtIdentifierTbl.put(new Integer(0x00), "GBIC definition is not specified");
		ExtIdentifierTbl.put(new Integer(0x01), "GBIC is compliant with MOD_DEF 1");
		ExtIdentifierTbl.put(new Integer(0x02), "GBIC is compliant with MOD_DEF 2");
		ExtIdentifierTbl.put(new Integer(0x03), "GBIC is compliant with MOD_DEF 3");
		ExtIdentifierTbl.put(new Integer(0x04), "GBIC/SFP defined by serial ID only");
		ExtIdentifierTbl.put(new Integer(0x05), "GBIC is compliant with MOD_DEF 5");
		ExtIdentifierTbl.put(new Integer(0x06), "GBIC is compliant with MOD_DEF 6");
		ExtIdentifierTbl.put(new Integer(0x07), "GBIC is compliant with MOD_DEF 7");
		ExtIdentifierTbl.put(new Integer(0x10000000), "Reserved");        

		IdentifierTbl.put(new Integer(0x00), "Unknown or unspecified");
		IdentifierTbl.put(new Integer(0x01), "GBIC");
		IdentifierTbl.put(new Integer(0x02), "Module/connector soldered to motherboard");
		IdentifierTbl.put(new Integer(0x03), "SFP");
		IdentifierTbl.put(new Integer(0x10000000), "Reserved or Vendor specific");        

		// SFF-8472 compliance is a whole-byte value, looked up by equality like the identifier
		// byte.
		SFF8472Tble.put(new Integer(0x00), "Digital diag not included or undefined");
		SFF8472Tble.put(new Integer(0x01), "Includes functionality of Rev 9.3 SFF-8472");
		SFF8472Tble.put(new Integer(0x02), "TBD");
		SFF8472Tble.put(new Integer(0x03), "TBD");
		SFF8472Tble.put(new Integer(0x10000000), "Not Defined");        

		// Keys written as 0x010, 0x020 and similar are ordinary hex values (0x10, 0x20), not
		// octal.
		EnhancedOptTbl.put(new Integer(0x08), "Soft RATE_SELECT ctrl & monitoring");
		EnhancedOptTbl.put(new Integer(0x010), "Soft RX_LOS monitoring");
		EnhancedOptTbl.put(new Integer(0x020), "Soft TX_FAULT monitoring");
		EnhancedOptTbl.put(new Integer(0x040), "Soft TX_DISABLE ctrl & monitoring");
		EnhancedOptTbl.put(new Integer(0x080), "Alarm/warning flags");
		EnhancedOptTbl.put(new Integer(0x10000000), "");        

		// Only the top two bits of this warning byte have meaningful labels; the lower six all
		// share the same reserved label.
		StatusCtrl117Tbl.put(new Integer(0x01), "Reserved Warning");
		StatusCtrl117Tbl.put(new Integer(0x02), "Reserved Warning");
		StatusCtrl117Tbl.put(new Integer(0x04), "Reserved Warning");
		StatusCtrl117Tbl.put(new Integer(0x08), "Reserved Warning");
		StatusCtrl117Tbl.put(new Integer(0x10), "Reserved Warning");
		StatusCtrl117Tbl.put(new Integer(0x20), "Reserved Warning");
		StatusCtrl117Tbl.put(new Integer(0x40), "RX Signal Power Low Warning");
		StatusCtrl117Tbl.put(new Integer(0x80), "RX Signal Power High Warning");
		StatusCtrl117Tbl.put(new Integer(0x10000000), "");        

		StatusCtrl116Tbl.put(new Integer(0x01), "TX Signal Power Low Warning");
		StatusCtrl116Tbl.put(new Integer(0x02), "TX Signal Power High Warning");
		StatusCtrl116Tbl.put(new Integer(0x04), "TX Bias Low Warning");
		StatusCtrl116Tbl.put(new Integer(0x08), "TX Bias High Warning");
		StatusCtrl116Tbl.put(new Integer(0x10), "Vcc Low Warning");
		StatusCtrl116Tbl.put(new Integer(0x20), "Vcc High Warning");
		StatusCtrl116Tbl.put(new Integer(0x40), "Temp Low Warning");
		StatusCtrl116Tbl.put(new Integer(0x80), "Temp High Warning");
		StatusCtrl116Tbl.put(new Integer(0x10000000), "");        

		// This alarm byte labels only bits 0x40 and 0x80, so the other bits are ignored when it is
		// decoded.
		StatusCtrl113Tbl.put(new Integer(0x40), "RX Signal Power Low Alarm");
		StatusCtrl113Tbl.put(new Integer(0x80), "RX Signal Power High Alarm");
		StatusCtrl113Tbl.put(new Integer(0x10000000), "");        

		StatusCtrl112Tbl.put(new Integer(0x01), "TX Signal Power Low Alarm");
		StatusCtrl112Tbl.put(new Integer(0x02), "TX Signal Power High Alarm");
		StatusCtrl112Tbl.put(new Integer(0x04), "TX Bias Low Alarm");
		StatusCtrl112Tbl.put(new Integer(0x08), "TX Bias High Alarm");
		StatusCtrl112Tbl.put(new Integer(0x10), "Vcc Low Alarm");
		StatusCtrl112Tbl.put(new Integer(0x20), "Vcc High Alarm");
		StatusCtrl112Tbl.put(new Integer(0x40), "Temp Low Alarm");
		StatusCtrl112Tbl.put(new Integer(0x80), "Temp High Alarm");
		StatusCtrl112Tbl.put(new Integer(0x10000000), "");        

		// Bit 0x20 has no key here, so PrintBitTableData does not list it.
		StatusCtrl110Tbl.put(new Integer(0x01), "Data_Ready_Bar");
		StatusCtrl110Tbl.put(new Integer(0x02), "LOS");
		StatusCtrl110Tbl.put(new Integer(0x04), "TX Fault");
		StatusCtrl110Tbl.put(new Integer(0x08), "Soft RX Rate Select");
		StatusCtrl110Tbl.put(new Integer(0x10), "RX Rate Select State");
		StatusCtrl110Tbl.put(new Integer(0x40), "Soft TX Disable");
		StatusCtrl110Tbl.put(new Integer(0x80), "TX Disable State");
		StatusCtrl110Tbl.put(new Integer(0x10000000), "");

		DiagMonitorTbl.put(new Integer(0x04), "Address change required");        
		DiagMonitorTbl.put(new Integer(0x08), "Power Measurement");        
		DiagMonitorTbl.put(new Integer(0x010), "Externally Calibrated");
		DiagMonitorTbl.put(new Integer(0x020), "Internally Calibrated");
		DiagMonitorTbl.put(new Integer(0x040), "Digital diag monitoring");
		DiagMonitorTbl.put(new Integer(0x080), "Legacy diagnostic");
		DiagMonitorTbl.put(new Integer(0x10000000), "");

		// Bit 0x01 has no key, so the first option reported is bit 0x02.
		OptionsTbl.put(new Integer(0x02), "Signal Loss, as defined in SFP MSA");
		OptionsTbl.put(new Integer(0x04), "Signal Loss, inverted from SFP MSA");
		OptionsTbl.put(new Integer(0x08), "TX_FAULT signal implemented");
		OptionsTbl.put(new Integer(0x010), "TX_DISABLE implemented & disables serial o/p");        
		OptionsTbl.put(new Integer(0x020), "RATE_SELECT implemented");
		// this one is needed to END the table
		OptionsTbl.put(new Integer(0x10000000), "");

		// Long link-length labels. The numeric order of the keys, not the put order, decides the
		// order in which matches are appended.
		fcLinkLengthTbl.put(new Integer(0x01), "Electrical inter-close (EL)");
		fcLinkLengthTbl.put(new Integer(0x02), "Longwave laster (LC)");
		fcLinkLengthTbl.put(new Integer(0x04), "Reserved");
		fcLinkLengthTbl.put(new Integer(0x08), "Reserved");
		fcLinkLengthTbl.put(new Integer(0x10), "long distance (L)");
		fcLinkLengthTbl.put(new Integer(0x20), "intermediate distance (I)");
		fcLinkLengthTbl.put(new Integer(0x40), "short distance (S)");
		fcLinkLengthTbl.put(new Integer(0x80), "very long distance (V)");
		// this one is needed to END the table
		fcLinkLengthTbl.put(new Integer(0x10000000), "");        


        // Short link-length codes. Reserved bits map to "-1", and PrintByteTableDataCode keeps the
        // code of the highest matching bit, so a "-1" only appears if that bit survives the mask
        // and no higher bit matches.
        fcLinkLengthCodeTbl.put(new Integer(0x01), "EL");
		fcLinkLengthCodeTbl.put(new Integer(0x02), "LC");
		fcLinkLengthCodeTbl.put(new Integer(0x04), "-1");
		fcLinkLengthCodeTbl.put(new Integer(0x08), "-1");
		fcLinkLengthCodeTbl.put(new Integer(0x10), "L");
		fcLinkLengthCodeTbl.put(new Integer(0x20), "I");
		fcLinkLengthCodeTbl.put(new Integer(0x40), "S");
		fcLinkLengthCodeTbl.put(new Integer(0x80), "V");
		// this one is needed to END the table
		fcLinkLengthCodeTbl.put(new Integer(0x10000000), "");        

		fcTransmitterTechTbl.put(new Integer(0x01), "Electrical inter-close (EL)");
		fcTransmitterTechTbl.put(new Integer(0x02), "Longwave laster (LC)");
		fcTransmitterTechTbl.put(new Integer(0x04), "Reserved");
		fcTransmitterTechTbl.put(new Integer(0x08), "Reserved");
		fcTransmitterTechTbl.put(new Integer(0x10), "Longwave laser (LL)");
		fcTransmitterTechTbl.put(new Integer(0x20), "Shortwave laser w/ OFC (SL)");
		fcTransmitterTechTbl.put(new Integer(0x40), "Shortwave laser w/o OFC (SN)");
		fcTransmitterTechTbl.put(new Integer(0x80), "Electrical intra-close (EL)");
		// this one is needed to END the table
		fcTransmitterTechTbl.put(new Integer(0x10000000), "");

		// The four low tech bits carry "-1" codes. PrintByteTableDataCode does not borrow bits
		// from the preceding byte as PrintByteTableData does, so here only bits of the tech byte
		// itself count.
		fcTransmitterTechCodeTbl.put(new Integer(0x01), "-1");
		fcTransmitterTechCodeTbl.put(new Integer(0x02), "-1");
		fcTransmitterTechCodeTbl.put(new Integer(0x04), "-1");
		fcTransmitterTechCodeTbl.put(new Integer(0x08), "-1");
		fcTransmitterTechCodeTbl.put(new Integer(0x10), "LL");
		fcTransmitterTechCodeTbl.put(new Integer(0x20), "SL");
		fcTransmitterTechCodeTbl.put(new Integer(0x40), "SN");
		fcTransmitterTechCodeTbl.put(new Integer(0x80), "EL");
		// this one is needed to END the table
		fcTransmitterTechCodeTbl.put(new Integer(0x10000000), "");
        
		// Entries are put in descending order, but TreeMap iterates ascending, so decoding still
		// visits 0x01 first and 0x80 last.
		fcTransmissionMediaTbl.put(new Integer(0x80), "Twin Axial Pair (TW)");
		fcTransmissionMediaTbl.put(new Integer(0x40), "Shielded Twisted Pair (TP)");
		fcTransmissionMediaTbl.put(new Integer(0x20), "Miniature Coax (MI)");
		fcTransmissionMediaTbl.put(new Integer(0x10), "Video Coax (TV)");
		fcTransmissionMediaTbl.put(new Integer(0x08), "Multi-mode 62.5m (M6)");
		fcTransmissionMediaTbl.put(new Integer(0x04), "Multi-mode 50m (M5)");
		fcTransmissionMediaTbl.put(new Integer(0x02), "Reserved");
		fcTransmissionMediaTbl.put(new Integer(0x01), "Single Mode (SM)");
		// this one is needed to END the table
		fcTransmissionMediaTbl.put(new Integer(0x10000000), "");

		fcTransmissionMediaCodeTbl.put(new Integer(0x80), "TW");
		fcTransmissionMediaCodeTbl.put(new Integer(0x40), "TP");
		fcTransmissionMediaCodeTbl.put(new Integer(0x20), "MI");
		fcTransmissionMediaCodeTbl.put(new Integer(0x10), "TV");
		fcTransmissionMediaCodeTbl.put(new Integer(0x08), "M6");
		fcTransmissionMediaCodeTbl.put(new Integer(0x04), "M5");
		fcTransmissionMediaCodeTbl.put(new Integer(0x02), "-1");
		fcTransmissionMediaCodeTbl.put(new Integer(0x01), "SM");
		// this one is needed to END the table
		fcTransmissionMediaCodeTbl.put(new Integer(0x10000000), "");
       

		// Speed bits alternate between a real speed and a reserved slot. ifcSpeedCodeMask removes
		// the reserved slots before any comparison.
		fcSpeedTbl.put(new Integer(0x80), "Reserved");
		fcSpeedTbl.put(new Integer(0x40), "800 MBytes/Sec");
		fcSpeedTbl.put(new Integer(0x20), "Reserved");
		fcSpeedTbl.put(new Integer(0x10), "400 MBytes/Sec");
		fcSpeedTbl.put(new Integer(0x08), "Reserved");
		fcSpeedTbl.put(new Integer(0x04), "200 MBytes/Sec");
		fcSpeedTbl.put(new Integer(0x02), "Reserved");
		fcSpeedTbl.put(new Integer(0x01), "100 MBytes/Sec");
		// this one is needed to END the table
		fcSpeedTbl.put(new Integer(0x10000000), "");

		// For example, a speed byte of 0x15 keeps 0x01, 0x04 and 0x10 after the mask. The loop
		// overwrites the code on each match, ending at "400".
		fcSpeedCodeTbl.put(new Integer(0x80), "-1");
		fcSpeedCodeTbl.put(new Integer(0x40), "800");
		fcSpeedCodeTbl.put(new Integer(0x20), "-1");
		fcSpeedCodeTbl.put(new Integer(0x10), "400");
		fcSpeedCodeTbl.put(new Integer(0x08), "-1");
		fcSpeedCodeTbl.put(new Integer(0x04), "200");
		fcSpeedCodeTbl.put(new Integer(0x02), "-1");
		fcSpeedCodeTbl.put(new Integer(0x01), "100");
		// this one is needed to END the table
		fcSpeedCodeTbl.put(new Integer(0x10000000), "");

		// last argument is the display type of the field (96: table lookup, 100: ascii, etc.)
		FieldIndxTable.put(new Integer(-2), new FieldTableEntry(-2, "Optical Transceiver Digital Diagnostic Data:", null,0,93));
        // Display type 93 entries have length 0 and no map. They act as section headings, and
        // GetFieldString leaves them as empty text.
        FieldIndxTable.put(new Integer(-1), new FieldTableEntry(-1, "\nAddress A0", null,0,93));
		// Type 96 entries carry a map, and PrintByteTableData decodes them. Identifier byte 0x03,
		// for example, equals key 0x03 and yields "SFP".
		FieldIndxTable.put(new Integer(0x00), new FieldTableEntry(0x00, "Identifier", IdentifierTbl,1,96));
		FieldIndxTable.put(new Integer(0x01), new FieldTableEntry(0x01, "Ext. Identifier", ExtIdentifierTbl,1,96));
		FieldIndxTable.put(new Integer(0x02), new FieldTableEntry(0x02, "Connector", ConnectorTbl,1,96));
        FieldIndxTable.put(new Integer(0x03), new FieldTableEntry(0x03, "Transceiver Data", null,0,93));
		FieldIndxTable.put(new Integer (0x04), new FieldTableEntry(0x03, "Compliance", null,4,99));
		FieldIndxTable.put(new Integer (0x06), new FieldTableEntry(0x07, "FC Link Length", fcLinkLengthTbl,1,96));
		FieldIndxTable.put(new Integer (0x08), new FieldTableEntry(0x08, "FC Transmitter Tech", fcTransmitterTechTbl,1,96));
		// These two entries pass two extra arguments, a mask and 0x01. PrintByteTableData treats
		// an m_iDecode of 0x01 as a request to list every set bit instead of matching the whole
		// byte.
		FieldIndxTable.put(new Integer (0x09), new FieldTableEntry(0x09, "FC Transmission Media", fcTransmissionMediaTbl,1,96, ifcTransmissionMediaCodeMask, 0x01));
		FieldIndxTable.put(new Integer (0x0A), new FieldTableEntry(0x0A, "FC Speed", fcSpeedTbl,1,96, ifcSpeedCodeMask, 0x01));
		FieldIndxTable.put(new Integer (0x0B), new FieldTableEntry(0x0B, "Encoding", EncodingTbl,1,96));
		FieldIndxTable.put(new Integer (0x0C), new FieldTableEntry(0x0C, "BR, Nominal", null, 1, 99));
		// Type 94 entries have empty descriptions, so a search for any non-empty name passes over
		// them.
		FieldIndxTable.put(new Integer (0x0D), new FieldTableEntry(0x0D, "", null, 1, 94));
        FieldIndxTable.put(new Integer (0x0E), new FieldTableEntry(0x0E, "Length (9um) - km", null, 1, 99));
		FieldIndxTable.put(new Integer (0x0F), new FieldTableEntry(0x0F, "Length (9um)", null, 1, 99));
		FieldIndxTable.put(new Integer (0x10), new FieldTableEntry(0x10, "Length (50um)", null, 1, 99));
		FieldIndxTable.put(new Integer (0x11), new FieldTableEntry(0x11, "Length (62.5um)", null, 1, 99));
		FieldIndxTable.put(new Integer (0x12), new FieldTableEntry(0x12, "Length (Copper)", null, 1, 99));
        FieldIndxTable.put(new Integer (0x13), new FieldTableEntry(0x13, "", null, 1, 94));
		// ASCII (type 100) fields are at most 16 bytes here, which fits the 32-byte scratch buffer
		// in PrintAsciiData.
		FieldIndxTable.put(new Integer (0x14), new FieldTableEntry(0x14, "Vendor name", null, 16, 100));
        FieldIndxTable.put(new Integer (0x24), new FieldTableEntry(0x24, "", null, 1, 94));
		FieldIndxTable.put(new Integer (0x25), new FieldTableEntry(0x25, "Vendor OUI", null, 3, 99));
        FieldIndxTable.put(new Integer (0x28), new FieldTableEntry(0x28, "Vendor PN", null, 16, 100));
		FieldIndxTable.put(new Integer (0x38), new FieldTableEntry(0x38, "Vendor rev", null, 4, 100));
		// Type 98 entries span two bytes, and type 99 entries hold plain numeric bytes.
		// GetFieldString returns empty text for both, since it only decodes types 96 and 100.
		FieldIndxTable.put(new Integer (0x3C), new FieldTableEntry(0x3C, "Wavelength", null, 2, 98));
        FieldIndxTable.put(new Integer (0x3E), new FieldTableEntry(0x3E, "", null, 1, 94));
		FieldIndxTable.put(new Integer (0x3F), new FieldTableEntry(0x3F, "CC_BASE", null, 1, 99));
        FieldIndxTable.put(new Integer (0x40), new FieldTableEntry(0x40, "", null, 1, 94));
		// Type 95 marks a bit table whose map lists one label per bit, the form PrintBitTableData
		// walks.
		FieldIndxTable.put(new Integer (0x41), new FieldTableEntry(0x41, "Options:", OptionsTbl, 1, 95));
		FieldIndxTable.put(new Integer (0x42), new FieldTableEntry(0x42, "BR, max", null, 1, 99));
		FieldIndxTable.put(new Integer (0x43), new FieldTableEntry(0x43, "BR, min", null, 1, 99));
		FieldIndxTable.put(new Integer (0x44), new FieldTableEntry(0x44, "Vendor SN", null, 16, 100));
		FieldIndxTable.put(new Integer (0x54), new FieldTableEntry(0x54, "Date code", null, 8, 100));
        FieldIndxTable.put(new Integer (0x5C), new FieldTableEntry(0x5C, "Diag Monitoring Type:", DiagMonitorTbl, 1, 95));
		FieldIndxTable.put(new Integer (0x5D), new FieldTableEntry(0x5D, "Enhanced Options:", EnhancedOptTbl, 1, 95));
		FieldIndxTable.put(new Integer (0x5E), new FieldTableEntry(0x5E, "SFF-8472 Compliance", SFF8472Tble, 1, 96));
		FieldIndxTable.put(new Integer (0x5F), new FieldTableEntry(0x5F, "CC_EXT", null, 1, 99));
        // "Vendor Specific" is used again for a later entry, so a name search returns whichever of
        // the two it reaches first.
        FieldIndxTable.put(new Integer (0x60), new FieldTableEntry(0x60, "Vendor Specific", null, 32, 99));
        // This heading separates the second block of fields. Entries keyed 0x100 and above point
        // past the first 256 bytes, so Buf must hold that second block for them to be read.
        FieldIndxTable.put(new Integer (0xFF), new FieldTableEntry(0xFF, "\nAddress A2", null,0,93));
		FieldIndxTable.put(new Integer (0x100), new FieldTableEntry(0x100, "Temp High Alarm", null, 2, 98));
		FieldIndxTable.put(new Integer (0x102), new FieldTableEntry(0x102, "Temp Low Alarm", null, 2, 98));
		FieldIndxTable.put(new Integer (0x104), new FieldTableEntry(0x104, "Temp High Warning", null, 2, 98));
		FieldIndxTable.put(new Integer (0x106), new FieldTableEntry(0x106, "Temp Low Warning", null, 2, 98));
		FieldIndxTable.put(new Integer (0x108), new FieldTableEntry(0x108, "Voltage High Alarm", null, 2, 98));
		FieldIndxTable.put(new Integer (0x10A), new FieldTableEntry(0x10A, "Voltage Low Alarm", null, 2, 98));
		FieldIndxTable.put(new Integer (0x10C), new FieldTableEntry(0x10C, "Voltage High Warning", null, 2, 98));
		FieldIndxTable.put(new Integer (0x10E), new FieldTableEntry(0x10E, "Voltage Low Warning", null, 2, 98));
		FieldIndxTable.put(new Integer (0x110), new FieldTableEntry(0x110, "Bias High Alarm", null, 2, 98));
		FieldIndxTable.put(new Integer (0x112), new FieldTableEntry(0x112, "Bias Low Alarm", null, 2, 98));
		FieldIndxTable.put(new Integer (0x114), new FieldTableEntry(0x114, "Bias High Warning", null, 2, 98));
		FieldIndxTable.put(new Integer (0x116), new FieldTableEntry(0x116, "Bias Low Warning", null, 2, 98));
		FieldIndxTable.put(new Integer (0x118), new FieldTableEntry(0x118, "TX Signal Power High Alarm", null, 2, 98));
		FieldIndxTable.put(new Integer (0x11A), new FieldTableEntry(0x11A, "TX Signal Power Low Alarm", null, 2, 98));
		FieldIndxTable.put(new Integer (0x11C), new FieldTableEntry(0x11C, "TX Signal Power High Warning", null, 2, 98));
		FieldIndxTable.put(new Integer (0x11E), new FieldTableEntry(0x11E, "TX Signal Power Low Warning", null, 2, 98));
		FieldIndxTable.put(new Integer (0x120), new FieldTableEntry(0x120, "RX Signal Power High Alarm", null, 2, 98));
		FieldIndxTable.put(new Integer (0x122), new FieldTableEntry(0x122, "RX Signal Power Low Alarm", null, 2, 98));
		FieldIndxTable.put(new Integer (0x124), new FieldTableEntry(0x124, "RX Signal Power High Warning", null, 2, 98));
		FieldIndxTable.put(new Integer (0x126), new FieldTableEntry(0x126, "RX Signal Power Low Warning", null, 2, 98));

		FieldIndxTable.put(new Integer (0x128), new FieldTableEntry(0x128, "", null, 16, 94));

		// Type 97 entries span four bytes.
		FieldIndxTable.put(new Integer (0x138), new FieldTableEntry(0x138, "Rx_PWR(4)", null, 4, 97));
		FieldIndxTable.put(new Integer (0x13C), new FieldTableEntry(0x13C, "Rx_PWR(3)", null, 4, 97));
		FieldIndxTable.put(new Integer (0x140), new FieldTableEntry(0x140, "Rx_PWR(2)", null, 4, 97));
		FieldIndxTable.put(new Integer (0x144), new FieldTableEntry(0x144, "Rx_PWR(1)", null, 4, 97));
		FieldIndxTable.put(new Integer (0x148), new FieldTableEntry(0x148, "Rx_PWR(0)", null, 4, 97));
		FieldIndxTable.put(new Integer (0x14C), new FieldTableEntry(0x14C, "Tx_I(Slope)", null, 2, 98));
		FieldIndxTable.put(new Integer (0x14E), new FieldTableEntry(0x14E, "Tx_I(Offset)", null, 2, 98));
		FieldIndxTable.put(new Integer (0x150), new FieldTableEntry(0x150, "Tx_PWR(Slope)", null, 2, 98));
		FieldIndxTable.put(new Integer (0x152), new FieldTableEntry(0x152, "Tx_PWR(Offset)", null, 2, 98));
		FieldIndxTable.put(new Integer (0x154), new FieldTableEntry(0x154, "T(Slope)", null, 2, 98));
		FieldIndxTable.put(new Integer (0x156), new FieldTableEntry(0x156, "T(Offset)", null, 2, 98));
		FieldIndxTable.put(new Integer (0x158), new FieldTableEntry(0x158, "V(Slope)", null, 2, 98));
		FieldIndxTable.put(new Integer (0x15A), new FieldTableEntry(0x15A, "V(Offset)", null, 2, 98));

		FieldIndxTable.put(new Integer (0x15C), new FieldTableEntry(0x15C, "", null, 3, 94));

		FieldIndxTable.put(new Integer (0x15F), new FieldTableEntry(0x15F, "Checksum", null, 1, 99));
		// Live readings are indexed one byte at a time, as separate MSB and LSB fields, rather
		// than as one two-byte field.
		FieldIndxTable.put(new Integer (0x160), new FieldTableEntry(0x160, "Temperature MSB", null, 1, 99));
		FieldIndxTable.put(new Integer (0x161), new FieldTableEntry(0x161, "Temperature LSB", null, 1,99));
		FieldIndxTable.put(new Integer (0x162), new FieldTableEntry(0x162, "Vcc MSB", null, 1, 99));
		FieldIndxTable.put(new Integer (0x163), new FieldTableEntry(0x163, "Vcc LSB", null, 1, 99));
		FieldIndxTable.put(new Integer (0x164), new FieldTableEntry(0x164, "TX Bias MSB", null, 1, 99));
		FieldIndxTable.put(new Integer (0x165), new FieldTableEntry(0x165, "TX Bias LSB", null, 1, 99));
		FieldIndxTable.put(new Integer (0x166), new FieldTableEntry(0x166, "TX Signal Power MSB", null, 1, 99));
		FieldIndxTable.put(new Integer (0x167), new FieldTableEntry(0x167, "TX Signal Power LSB", null, 1, 99));
		FieldIndxTable.put(new Integer (0x168), new FieldTableEntry(0x168, "RX Signal Power MSB", null, 1, 99));
		FieldIndxTable.put(new Integer (0x169), new FieldTableEntry(0x169, "RX Signal Power LSB", null, 1, 99));
		FieldIndxTable.put(new Integer (0x16A), new FieldTableEntry(0x16A, "Reserved MSB", null, 1, 99));
		FieldIndxTable.put(new Integer (0x16B), new FieldTableEntry(0x16B, "Reserved LSB", null, 1, 99));
		FieldIndxTable.put(new Integer (0x16C), new FieldTableEntry(0x16C, "Reserved MSB", null, 1, 99));
		FieldIndxTable.put(new Integer (0x16D), new FieldTableEntry(0x16D, "Reserved LSB", null, 1, 99));
		// This status byte and the alarm and warning bytes after it are decoded bit by bit through
		// the StatusCtrl maps.
		FieldIndxTable.put(new Integer (0x16E), new FieldTableEntry(0x16E, "Status/Control Bits:", StatusCtrl110Tbl, 1, 95));
		FieldIndxTable.put(new Integer (0x16F), new FieldTableEntry(0x16F, "", null, 1, 94));
		FieldIndxTable.put(new Integer (0x16F), new FieldTableEntry(0x170, "", StatusCtrl112Tbl, 1, 95));
		FieldIndxTable.put(new Integer (0x171), new FieldTableEntry(0x171, "", StatusCtrl113Tbl, 1, 95));
		FieldIndxTable.put(new Integer (0x172), new FieldTableEntry(0x172, "", null, 1, 94));
		FieldIndxTable.put(new Integer (0x173), new FieldTableEntry(0x173, "", null, 1, 94));
        FieldIndxTable.put(new Integer (0x174), new FieldTableEntry(0x174, "", StatusCtrl116Tbl, 1, 95));
		FieldIndxTable.put(new Integer (0x175), new FieldTableEntry(0x175, "", StatusCtrl117Tbl, 1, 95));
		FieldIndxTable.put(new Integer (0x176), new FieldTableEntry(0x176, "", null, 1, 94));
		FieldIndxTable.put(new Integer (0x177), new FieldTableEntry(0x177, "", null, 1, 94));
		FieldIndxTable.put(new Integer (0x178), new FieldTableEntry(0x178, "Vendor Specific", null, 8, 99));
		// Closing entry with a null description. The name scans end as soon as they advance onto
		// its key, so its description is never compared.
		FieldIndxTable.put(new Integer (0x10000000), new FieldTableEntry(0x10000000, null, null,0,99));
        
	
	}


	/**
	* BuildMediaType method for constructing string representation of
	* transceiver media code.
	* @param:  Array of bytes read from transceiver
	* @param:  Size of above array.
	* @return: string representation of media code.
	*/
	// example: "800-SM-SN-L"
	public static String BuildMediaType(byte[] Buf, int BufSize)
	{
		// Each part is the short code of the highest matching bit, and an empty string when no bit
		// matches. A byte with no media bit set, for example, gives "800--SN-L".
		String mediaString = "";
		mediaString += PrintByteTableDataCode(GetFieldEntry(Buf, BufSize, "FC Speed"), Buf, fcSpeedCodeTbl);
		mediaString += "-";
		mediaString += PrintByteTableDataCode(GetFieldEntry(Buf, BufSize, "FC Transmission Media"), Buf, fcTransmissionMediaCodeTbl);
		mediaString += "-";
		mediaString += PrintByteTableDataCode(GetFieldEntry(Buf, BufSize, "FC Transmitter Tech"), Buf, fcTransmitterTechCodeTbl);
		mediaString += "-";
		mediaString += PrintByteTableDataCode(GetFieldEntry(Buf, BufSize, "FC Link Length"), Buf, fcLinkLengthCodeTbl);
		return mediaString;
	}

	/**
	* GetFieldString method for retrieving the decoded value of a named field
	* @param:Buf -- Array containing data
	* @param:BufSize -- Size of array containing data
	* @param:fieldString -- String description to get data for
	* @return:returns string representation of ascii or table lookup fields, empty otherwise
	*/
	public static String GetFieldString(byte[] Buf, int BufSize, String fieldString) {
		// Stays empty unless a matching field has type 100 or 96.
		String fieldValueString = "";
        // The scan follows the key order that FieldTable's keySet yields. The first entry is taken
        // without a hasNext check, because the index is filled in the static block.
        Set set = RawDMIUtilities.FieldIndxTable.keySet();
        Iterator it = set.iterator();
        Integer F_obj = (Integer)it.next();
        FieldTableEntry DTE_obj = (FieldTableEntry)RawDMIUtilities.FieldIndxTable.get(F_obj);
        // The scan ends at the first entry whose offset is not below BufSize. Any later entry with
        // the wanted name is then reported as not found, which keeps lookups within the bytes
        // actually read.
        while (DTE_obj.m_iOffset < BufSize) {
        	// Names are compared ignoring case, so "fc speed" finds "FC Speed". An empty
        	// fieldString would match the first entry with an empty description.
        	if (DTE_obj.m_DescrString.equalsIgnoreCase(fieldString))
        	{
        		/** fetch  specified objects */
        		switch (DTE_obj.m_iType)
        		{
        		case 100:
        			fieldValueString = PrintAsciiData(DTE_obj, Buf);
        			break;
        		case 96:
        			fieldValueString = PrintByteTableData(DTE_obj, Buf);
        			break;
        		default:
        			break;
        		}
    			return fieldValueString;
        	}
        	// Advancing before the end-key test means the closing entry is fetched but never
        	// compared, so its null description cannot be dereferenced.
        	F_obj = (Integer)it.next();
        	DTE_obj = (FieldTableEntry)RawDMIUtilities.FieldIndxTable.get(F_obj);
 			
            /* termination sequence for table object */
           	if (!F_obj.equals(new Integer(0x10000000)))
            	continue;
           	// Reaching the closing key means the name was not found, so the empty string goes back
           	// to the caller.
           	return fieldValueString;
        }
        return fieldValueString;
    }

	/**
	* GetFieldEntry method for retrieving current field object for application
	* displays and other external objects.
	* @param:Buf -- Array containing data
	* @param:BufSize -- Size of array containing data
	* @param:fieldString -- String description to get data for
	* @return:returns pointer to encapsulation of field object
	*/
	public static FieldTableEntry GetFieldEntry(byte[] Buf, int BufSize, String fieldString)
		{
        // Uses the same walk as GetFieldString but hands back the entry itself, so callers can
        // pass it to any Print method.
        Set set = RawDMIUtilities.FieldIndxTable.keySet();
        Iterator it = set.iterator();
        Integer F_obj = (Integer)it.next();
        FieldTableEntry DTE_obj = (FieldTableEntry)RawDMIUtilities.FieldIndxTable.get(F_obj);
        // The same offset limit as in GetFieldString applies: entries at or beyond BufSize end the
        // search.
        while (DTE_obj.m_iOffset < BufSize) {
        	if (DTE_obj.m_DescrString.equalsIgnoreCase(fieldString))
        	{
        		/** fetch  specified objects */
    			return DTE_obj;
        	}
        	// The next entry is fetched before the end test, so the closing entry is never
        	// compared by name.
        	F_obj = (Integer)it.next();
        	DTE_obj = (FieldTableEntry)RawDMIUtilities.FieldIndxTable.get(F_obj);
 			
            /* termination sequence for table object */
           	if (!F_obj.equals(new Integer(0x10000000)))
            	continue;
           	// When the search ends without a match, the entry returned is the one the scan stopped
           	// on, either the closing entry or the first entry past BufSize, and not null.
           	return DTE_obj;
        }
       	return DTE_obj;
   }

	
	// utility functions used internally by GetFieldString.
    
	/**
	 * PrintAsciiData method for displaying the ascii decoded value of data at
	 * the fields offset. Value of data is translated to a trimmed string.
	 * @param IndxTbl field entry to be interpreted.
	 * @param Buf -- data read from transceiver
	 * @return ascii interpreted string
	 */
	public static String PrintAsciiData(FieldTableEntry IndxTbl, byte[] Buf)
	{

		String FieldString = "";
		// The 32-byte scratch buffer starts as zeros, so bytes beyond m_iLength remain zero.
		byte FieldStr[] = new byte[32]; 

		// A null entry yields an empty string, not an exception.
		if (IndxTbl == null) return FieldString;

		// Copies exactly m_iLength bytes from the field's offset, so Buf must reach m_iOffset +
		// m_iLength.
		System.arraycopy(Buf, IndxTbl.m_iOffset, FieldStr, 0, IndxTbl.m_iLength);

		// The bytes are decoded with the platform default charset. trim() then removes both the
		// space padding and the trailing zero bytes, since both are at or below ' '. A 16-byte
		// vendor name padded with spaces therefore comes back without padding.
		FieldString = new String(FieldStr);
		FieldString = FieldString.trim(); 

		return FieldString;

	}



	/** 
	 * This method is used to build strings used as classifications for other field data
	 * interpretations. E.g. Fibre Channel Speed String. See BuildMediaType
	 * @param IndxTbl field entry to be interpreted.
	 * @param Buf -- data read from transceiver
	 * @param DataTable -- table mapping bit values to codes
	 * @return Returns string representation of decoded byte table data code
	 */
	public static String PrintByteTableDataCode(FieldTableEntry IndxTbl, byte[] Buf, TreeMap DataTable) {
	   	// Stays empty when no bit matches, which leaves an empty segment in BuildMediaType's
	   	// result.
	   	String valueString = "";
	

		if (IndxTbl == null) return valueString;

		if (DataTable != null)
		{
        	// TreeMap keys come out in ascending order, so later, higher bits overwrite earlier
        	// matches.
        	Set valueSet = DataTable.keySet();
        	Iterator iter = valueSet.iterator();

        	while (iter.hasNext())
        	{
                Integer valueInteger = (Integer)iter.next();
                // The closing key is always last, so returning here ends the scan after every real
                // bit has been tested.
                if (valueInteger.equals(new Integer(0x10000000)))
                	return valueString;

               	// The byte is ANDed with both the entry's mask and the key bit. For example, a
               	// media byte of 0x05 with mask 0xFD matches 0x01 and then 0x04, leaving "M5".
               	if ((Buf[IndxTbl.m_iOffset]&IndxTbl.m_iMask&valueInteger.intValue()) > 0)
                	valueString = (String)DataTable.get(valueInteger);
        	}
		}
		return valueString;
	}

	/**
	 * PrintByteTableData method used to build strings used as interpretations for displaying data.
	 * @param IndxTbl field entry to be interpreted.
	 * @param Buf -- data read from transceiver
	 * @return returns string representation of internal byte table data.
	 */
	public static String PrintByteTableData(FieldTableEntry IndxTbl, byte[] Buf)
	{
		// Accumulates labels joined by ", ". It stays empty if nothing matches or the map is null.
		String valueString = "";
		boolean bSpecialCase = false;

		if (IndxTbl == null) return valueString;

		// Read as a signed byte. Comparisons below AND it with the mask, which keeps only the
		// masked bits of the value.
		byte cmpByte = Buf[IndxTbl.m_iOffset];
		TreeMap DataTable = (TreeMap)IndxTbl.m_LookupObject;

		// transmitter tech also takes the two low bits of the preceding byte
		if (IndxTbl.m_DescrString.equalsIgnoreCase("FC Transmitter Tech"))
		{
			bSpecialCase = true;
			// The two low bits of the byte just before the field are ORed into the tech byte. Tech
			// keys 0x01 and 0x02 can therefore match from that neighbouring byte.
			cmpByte |= Buf[IndxTbl.m_iOffset-1]&0x03;
		}

		// Entries without a map, such as headings or numeric fields, return empty text.
		if (DataTable != null)
		{
			Set valueSet = DataTable.keySet();
			Iterator iter = valueSet.iterator();
			boolean bFirstPrint = true;

			while (iter.hasNext())
			{
				Integer valueInteger = (Integer)iter.next();

				// The closing key is always last in a TreeMap, so this return ends the loop once
				// every real key has been checked.
				if (valueInteger.equals(new Integer(0x10000000)))
						return valueString;

				// With decode flag 0x01, every key whose bit survives the mask is appended;
				// otherwise, in the else branch, only a key equal to the whole masked byte is. For
				// example, media byte 0x05 in bit mode gives "Single Mode (SM), Multi-mode 50m
				// (M5)".
				if (IndxTbl.m_iDecode == 0x01)
				{
					if ((cmpByte&IndxTbl.m_iMask&valueInteger.intValue()) > 0)
					{
						// The first match is added without a leading separator, and every later
						// match is prefixed with ", ".
						if (bFirstPrint == true)
						{
							bFirstPrint = false;
							valueString += (String)DataTable.get(valueInteger);
							continue;
						}
						valueString += ", " + (String)DataTable.get(valueInteger);
					}	
				}
				else if ((cmpByte&IndxTbl.m_iMask)== valueInteger.intValue())
				{
					// In equality mode a match can happen only once, because TreeMap keys are
					// unique, so this mode yields a single label. An unlisted value yields "".
					if (bFirstPrint == true)
					{
						bFirstPrint = false;
						valueString += (String)DataTable.get(valueInteger);
						continue;
					}
					valueString += ", " + (String)DataTable.get(valueInteger);
				}
			}
		}

		return valueString;
	}


    // formats the field's bytes as "<descr>: 0x<hex bytes>"
    public static String PrintByteData(FieldTableEntry IndxTbl, byte[] Buf, int DataSize) {
    	// Produces the description followed by DataSize bytes in lowercase hex with no spaces, for
    	// example "Wavelength: 0x0aff" for bytes 0x0A and 0xFF.
    	String valueString = null;

		valueString = IndxTbl.m_DescrString + ": ";
		valueString += "0x";
	
		// DataSize comes from the caller rather than from m_iLength, so the caller decides how
		// many bytes from the offset are shown.
		for (int Cnt = 0; Cnt < DataSize; Cnt++)
		{
			// Masking with 0xFF stops negative bytes from turning into eight hex digits. Values
			// below 0x10 give one digit and get a leading "0", so every byte always contributes
			// exactly two digits.
			if (Integer.toHexString(Buf[IndxTbl.m_iOffset+Cnt]&0xFF).length() == 2)
			{
				valueString += Integer.toHexString(Buf[IndxTbl.m_iOffset+Cnt]&0xFF);
			}
			else
			{
				valueString += "0" +  Integer.toHexString(Buf[IndxTbl.m_iOffset+Cnt]&0xFF);
			}
		}
		return valueString;
    }

    // lists each bit of the field's lookup table with its current value
    public String PrintBitTableData(FieldTableEntry IndxTbl, byte[] Buf) {
    	// Returns null rather than an empty string when the entry is null.
    	String valueString = null;

		if (IndxTbl == null) return valueString;

		TreeMap DataTable = (TreeMap)IndxTbl.m_LookupObject;

		// The description heads the output. Each bit line that follows starts with a fixed indent
		// of 22 spaces.
		valueString = IndxTbl.m_DescrString + "\n";

		if (DataTable != null)
		{
			Set valueSet = DataTable.keySet();
			Iterator iter = valueSet.iterator();
			// The first key is read before the loop. The loop then processes the current key and
			// advances, stopping once the closing key becomes current.
			Integer valueInteger = (Integer)iter.next();

			// The closing key sorts last, so every real bit key is processed before the loop ends.
			while (iter.hasNext() && !valueInteger.equals(new Integer(0x10000000)))
			{
				valueString += "                      ";
				valueString += "-" + (String)DataTable.get(valueInteger) + ": 0x";
				// The field's mask is not applied here, and each bit is shown as a single digit 1
				// or 0 after "0x". For example, an Options byte of 0x0A reports 1 for bits 0x02
				// and 0x08 and 0 for the rest.
				if ((Buf[IndxTbl.m_iOffset]&valueInteger.intValue()) != 0x00)
				{
					valueString += "1";
				}
				else
				{
					valueString += "0";
				}

				valueInteger = (Integer)iter.next();
				}
		}

		return valueString;
	}

	
	/**
	 * Creating an instance makes sure the class, and so every lookup table, has been initialised.
	 * The method does nothing else.
	 */
	public static void main(String args[])
	{
		new RawDMIUtilities();
	}


}

/*
 * Turns a switch trace log into readable text. decodeLog splits the log bytes into unsigned 16-bit
 * words and walks them entry by entry through decodeEntry. Each entry is a code word looked up in
 * traceDefs, followed by the number of argument words its definition gives. The log is decoded
 * twice: the first pass only records, through the startupFound field, where the last "System
 * startup" entry ends. The second pass builds the returned text and turns low-resolution time
 * stamps after that point into dates, while Trap Alarm entries are expanded field by field with
 * the trapDefs table.
 */
package com.rennemex.device.fcfabric;

import com.rennemex.device.fcfabric.util.UtilMessage;

import java.util.Date;

public class SbTraceDecoder {

    /**
     * One kind of trace entry: code is matched against the leading word of an entry, argc is how
     * many 16-bit argument words follow that code word, and desc is the line printed for the
     * entry.
     */
    private class TraceDef {
        public int argc;

        public int code;

        public String desc;

        TraceDef(final int code, final int argc, final String desc) {
            this.code = code;
            this.argc = argc;
            this.desc = desc;
        }
    }

    /**
     * Maps a trap code carried inside a Trap Alarm entry to the description printed for it.
     */
    private class TrapDef {
        public int code;

        public String desc;

        TrapDef(final int code, final String desc) {
            this.code = code;
            this.desc = desc;
        }
    }

    /**
     * Array index equals trap code for codes 0 through 42, which decodeEntry relies on when it
     * indexes this table directly for trap codes below 0x20. From index 43 on, the codes jump to
     * 48, so index and code differ for the rest of the table.
     */
    private final TrapDef[] trapDefs = {
            new TrapDef(0, "Switch Reset/Power Up"),
            new TrapDef(1, "Power Supply Failure"),
            new TrapDef(2, "Overheat Temperature Warning"),
            new TrapDef(3, "Overwarm Temperature Warning"),
            new TrapDef(4, "Fan Failure"),
            new TrapDef(5, "Internal Processes Completely Congested"),
            new TrapDef(6, "Internal Processes Overly Congested"),
            new TrapDef(7, "Inactive Zoneset Deleted to Free Resources"),
            new TrapDef(8, "Reserved"),
            new TrapDef(9, "Port Login"),
            new TrapDef(10, "Port Logout"),
            new TrapDef(11, "Fibre Port CRC Error Threshold"),
            new TrapDef(12, "Fibre Port Loss of Sync Error Threshold"),
            new TrapDef(13, "Fibre Port Decode Error Threshold"),
            new TrapDef(14, "Fibre Port Framing Error Threshold"),
            new TrapDef(15, "Fibre Port Smoothing Overflow Error Threshold"),
            new TrapDef(16,
                    "FL_Port Loop Initialization Attempt (LIP) Threshold"),
            new TrapDef(17, "FL_Port Loop Initialization Failure Threshold"),
            new TrapDef(18, "FL_Port Not Initialized as Master"),
            new TrapDef(19, "N/NL_Port Response Timeout Threshold"),
            new TrapDef(20, "Internal Hardware Flow Control Error Threshold"),
            new TrapDef(21, "Fibre Port Data Out Parity Error Threshold"),
            new TrapDef(22, "Internal Class 1 Hardware Error Threshold"),
            new TrapDef(23, "Port Address ID Errors"),
            new TrapDef(24, "Discarded Frames Total Count"),
            new TrapDef(25, "Reserved"), new TrapDef(26, "Frame Bus Timeout Error Threshold"),
            new TrapDef(27, "Frame Bus Hardware Error"), new TrapDef(28, "Reserved"),
            new TrapDef(29, "Internal Frame (Control Port) CRC Error Threshold"),
            new TrapDef(30, "Internal Frame (Control Port) Parity Error Threshold"),
            new TrapDef(31, "Reserved"), new TrapDef(32, "E_Port Add Link"),
            new TrapDef(33, "E_Port Lost LInk"), new TrapDef(34, "E_Port Domain Range/Duplicate"),
            new TrapDef(35, "E_Port Remote Switch Isolated"),
            new TrapDef(36, "E_Port Domain Out of Range"), new TrapDef(37, "E_Port TOV Mismatch"),
            new TrapDef(38, "E_Port ELP Incompatability"), new TrapDef(39, "E_Port Domain ID Rejected"),
            new TrapDef(40, "E_Port Incompatable Switch Capability"),
            new TrapDef(41, "E_Port Duplicate Domain ID"),
            new TrapDef(42, "E_Port Zone Merge Failure"), new TrapDef(48, "Reserved"),
            new TrapDef(49, "E_Port R_A_TOV mismatch"), new TrapDef(50, "E_Port E_D_TOV mismatch"),
            new TrapDef(51, "E_Port R_T_TOV mismatch"),
            new TrapDef(52, "E_Port Zone Type (WWN or Port) Mismatch"),
            new TrapDef(53, "E_Port WWN Zone Backup Mismatch"),
            new TrapDef(54, "E_Port Duplicate Chassis Number"),
            new TrapDef(55, "E_Port Unassigned Chassis (Usually Temporary)"),
            new TrapDef(56, "E_Port Hard Zone Mismatch"),
            new TrapDef(57, "E_Port New Chassis Discovered"),
            new TrapDef(58, "E_Port Chassis Lost"),
            new TrapDef(59, "E_Port Chassis Number Assigned"),
            new TrapDef(60, "E_Port Multistage Config Error Cleared"),};

    /**
     * Codes here are compared with whole 16-bit words from the log. argc sets how many words the
     * generic branch prints, and for the time stamp and Trap Alarm codes it drives the bounds
     * check made before their fields are read.
     */
    private final TraceDef[] traceDefs = {new TraceDef(0xA001, 0, "System startup"),
            new TraceDef(0xA002, 1, "Time tick"), new TraceDef(0xA003, 14, "S4 receive"),
            new TraceDef(0xA004, 1, "Sync detected"),
            new TraceDef(0xA005, 2, "Login frame from N_Port"),
            new TraceDef(0xA006, 2, "High Resolutiom Time Stamp (Units of 100 ns)"),
            new TraceDef(0xA007, 2, "Low Resolution Time Stamp"),
            new TraceDef(0xA00E, 14, "Reject Frame"), new TraceDef(0xA00F, 14, "Busy Frame"),
            new TraceDef(0xA010, 14, "Frame discarded"), new TraceDef(0xA013, 2, "CNQ Frame Deleted"),
            new TraceDef(0xA02A, 14, "S4 Send"), new TraceDef(0xA02B, 14, "S4 CNQ Loaded"),
            new TraceDef(0xA02C, 3, "Send Internal Msg to Another F_Port"),
            new TraceDef(0xA038, 1, "Port Went Offline"),
            new TraceDef(0xA049, 2, "broadcast Frame"),
            new TraceDef(0xA051, 3, "Sent Port RSCN to Chassis"),
            new TraceDef(0xA052, 3, "Sent Area RSCN to Chassis"),
            new TraceDef(0xA053, 3, "Sent Domain RSCN to Chassis"),
            new TraceDef(0xA054, 3, "Sent Port RSCN to N_Port"),
            new TraceDef(0xA055, 3, "Sent Area RSCN to N_Port"),
            new TraceDef(0xA056, 3, "Sent Domain RSCN to N_Port"),
            new TraceDef(0xA057, 2, "Receive Port RSCN from Chassis"),
            new TraceDef(0xA058, 2, "Receive Area RSCN from Chassis"),
            new TraceDef(0xA059, 2, "Receive Domain RSCN from Chassis"),
            new TraceDef(0xA060, 1, "Register for State Change Notifications"),
            new TraceDef(0xA066, 1, "Corrupted Frame (EOFni) Received"),
            new TraceDef(0xA06D, 1, "Link Reset Occurred"), new TraceDef(0xA06E, 4, "Link State"),
            new TraceDef(0xA070, 4, "Name Server Cmd"),
            new TraceDef(0xA071, 1, "LOF Timeout Detected"), new TraceDef(0xA072, 2, "AL Init Called"),
            new TraceDef(0xA073, 5, "ELS Originated by Fabric"),
            new TraceDef(0xA074, 6, "ELS Received by Fabric"),
            new TraceDef(0xA075, 3, "F_CHKPORT Processed"),
            new TraceDef(0xA076, 8, "Symbol Table"), new TraceDef(0xA077, 6, "Multi Stage Config Rec"),
            new TraceDef(0xA078, 2, "WWN Hash Index"),
            new TraceDef(0xA079, 0, "Propagate Config Table Entry"),
            new TraceDef(0xA07A, 0, "Change Master Chassis"),
            new TraceDef(0xA07B, 0, "Local Chassis Becomes Unassigned Because of Duplicate Chassis Number"),
            new TraceDef(0xA07C, 1, "Send F_ASGNUM"), new TraceDef(0xA07D, 10, "Start Chassis Assign"),
            new TraceDef(0xA07E, 4, "Rcv F_ASGNUM"), new TraceDef(0xA07F, 1, "Rcv F_CONFIG"),
            new TraceDef(0xA080, 5, "Rcv AAI"), new TraceDef(0xA081, 1, "Send ELP"),
            new TraceDef(0xA082, 1, "Rcv ELP"), new TraceDef(0xA083, 0, "Send Initial F_CONFIG After ELP"),
            new TraceDef(0xA084, 1, "Config Changed, Port Offline"), new TraceDef(0xA085, 1, "Send AAI"),
            new TraceDef(0xA086, 2, "Store VID"), new TraceDef(0xA087, 1, "Disable VID"),
            new TraceDef(0xA088, 1, "Set Max Rotary Count"),
            new TraceDef(0xA089, 5, "Set VIDs for 3 Stage IO Chassis"),
            new TraceDef(0xA08A, 6, "Set VIDs for a Destination Chassis"),
            new TraceDef(0xA08B, 4, "New Chassis Discovered"),
            new TraceDef(0xA08C, 5, "S4 Steering Registers"),
            new TraceDef(0xA08D, 0, "Error in Frame Detected From EOF Word -- Frame Discarded"),
            new TraceDef(0xA08E, 3, "Frame Waiting for CIF Ready to Complete Tx "),
            new TraceDef(0xA08F, 1, "Bad Rcv Frame Length"),
            new TraceDef(0xA090, 1, "Process Start Link internal Msg"),
            new TraceDef(0xA091, 3, "Process Stop Link Internal Msg"),
            new TraceDef(0xA092, 4, "Start Chassis Assign"), new TraceDef(0xA094, 5, "SL Controller"),
            new TraceDef(0xA095, 5, "SL Port"), new TraceDef(0xA096, 4, "SL Port SM"),
            new TraceDef(0xA097, 3, "NV Memory Data Saved"),
            new TraceDef(0xA098, 3, "Get NV Memory Data"),
            new TraceDef(0xA099, 4, "NV Memory Linked List Data Saved"),
            new TraceDef(0xA09A, 5, "Get NV Memory Linked List Data"),
            new TraceDef(0xA09B, 1, "Delete NV Memory Data"), new TraceDef(0xA09C, 3, "Init NV Memory"),
            new TraceDef(0xA09D, 1, "NV Memory Checksum Error"),
            new TraceDef(0xA09E, 1, "NV Memory Invalid Directory"), new TraceDef(0xA09F, 2, "SL Controller"),
            new TraceDef(0xA0A0, 2, "SL Port"),
            new TraceDef(0xA0A1, 4, "Multistage Config Send Hard Zone Data"),
            new TraceDef(0xA0A2, 6, "Multistage Config Rcv Hard Zone Data"),
            new TraceDef(0xA0A3, 4, "Steering Select Link"),
            new TraceDef(0xA0A4, 2, "Steering Delete Link"),
            new TraceDef(0xA0A5, 2, "Resteer Lost Path"),
            new TraceDef(0xA0A6, 1, "Set steering for port"),
            new TraceDef(0xA0FD, 3, "Generic Trace Event 1"),
            new TraceDef(0xA0FE, 4, "Generic Trace Event 2"),
            new TraceDef(0xA0FF, 5, "Generic Trace Event 3"),
            new TraceDef(0xA101, 1, "AL Init Complete"),
            new TraceDef(0xA102, 4, "Multistage Link Logged In"),
            new TraceDef(0xA103, 1, "Chassis Number Assigned"),
            new TraceDef(0xA104, 4, "Lost Contact with Chassis"), new TraceDef(0xA105, 1, "Port Offline"),
            new TraceDef(0xA106, 5, "Remote Chassis Number Changed"),
            new TraceDef(0xA107, 2, "AL Init Failed (1=AL Init Failed, 2=Old Port, 3=Internal State Error)"),
            new TraceDef(0xA108, 1, "Could not Assign Chassis Number -- Chassis Isolated"),
            new TraceDef(0xA109, 3, "Configuration Modified"), new TraceDef(0xA10A, 11, "Trap Alarm"),
            new TraceDef(0xA10B, 3, "Fabric Login From N-port"),
            new TraceDef(0xA10C, 2, "AL Initialization Started"),
            new TraceDef(0xB001, 2, "Get Frame Buffer "),
            new TraceDef(0xB002, 2, "Get Frame Buffer in Interrupt"),
            new TraceDef(0xB003, 2, "Free Frame Buffer"),
            new TraceDef(0xB004, 2, "Free Frame Buffer in Interrupt"),
            new TraceDef(0xB005, 2, "Queue Buffer"),
            new TraceDef(0xB006, 2, "Queue Buffer in Interrupt"),
            new TraceDef(0xB007, 2, "UnQueue Buffer"),
            new TraceDef(0xB008, 2, "UnQueue Buffer in Interrupt"),
            new TraceDef(0xB009, 0, "Pointer Error"),
            new TraceDef(0xB00A, 5, "Error Events"),
            new TraceDef(0xB00B, 10, "AL Initialization"),
            new TraceDef(0xB00C, 4, "Queue Multiple"),
            new TraceDef(0xB00D, 2, "Unqueue Multiple"),
            new TraceDef(0xB00E, 1, "Free Multiple"),
            new TraceDef(0xB00F, 19, "Extended Credit"),
            new TraceDef(0xB010, 4, "Util Command"),
            new TraceDef(0xC001, 9, "i960 Fault Detected"),};

    /**
     * Set by decodeEntry when it decodes the startup code and read by decodeLog right after each
     * call in its first pass. It carries that result out because decodeEntry returns only the next
     * offset.
     */
    private boolean startupFound = false;

    public SbTraceDecoder() {
        super();
    }

    /**
     * idx is an array position, not a trap code: getTrapDef(5) gives code 5's text, but
     * getTrapDef(43) gives code 48's "Reserved" because codes 43 to 47 have no entry. Valid
     * indexes are 0 to 55; anything else throws ArrayIndexOutOfBoundsException.
     */
    public String getTrapDef(final int idx) {
        return this.trapDefs[idx].desc;
    }

    /**
     * Returns the text of the second pass only, because the first pass's buffer is replaced. An
     * odd byte count leaves the last byte out, since the word count rounds down, and an empty log
     * returns an empty string.
     */
    public String decodeLog(TrapLog log) {
        byte[] logdata = log.getData();

        // convert data into an array of unsigned 16-bit words
        int[] data = new int[logdata.length / 2];
        // Byte offset into logdata, advancing two bytes per word; the byte order is whatever
        // UtilMessage.decodeUnsignedShort applies.
        int curData = 0;
        for (int i = 0; i < data.length; ++i) {
            data[i] = UtilMessage.decodeUnsignedShort(logdata, curData);
            curData += 2;
        }

        // search trace log for most recent startup event. If found, record the
        // location
        StringBuffer buf = new StringBuffer();
        int curOffset = 0;
        // Word offset just past the last startup entry. It stays 0 when the log has none, and then
        // every time stamp in the second pass is shown as a date, because its argument offset is
        // at least 1.
        int idxStartUp = 0;
        while (curOffset < data.length) {
            // Cleared before each entry so the flag reports only the entry just decoded. Later
            // hits overwrite earlier ones, so idxStartUp ends at the last startup in the log.
            this.startupFound = false;
            curOffset = decodeEntry(buf, curOffset, data, log, 0);
            if (this.startupFound) {
                idxStartUp = curOffset;
            }
        }

        // decode all entries again; time stamps after the most recent
        // startup event are shown as dates

        curOffset = 0;
        // A fresh buffer keeps the first pass's text out of the result, which would otherwise
        // appear twice.
        buf = new StringBuffer();
        while (curOffset < data.length) {
            curOffset = decodeEntry(buf, curOffset, data, log, idxStartUp);
        }

        return buf.toString();
    }

    /**
     * Decodes the entry whose code word is at curOffset, appends its text to buf and returns the
     * offset of the next entry's code word. The caller's loop keeps curOffset below data.length,
     * so reading that code word stays in range. baseIdx is the offset after which time stamps
     * become dates. Every branch advances at least one word, so the caller's loop always ends.
     */
    private int decodeEntry(final StringBuffer buf, int curOffset, final int[] data, final TrapLog log,
            final int baseIdx) {
        int ii;
        int argc;

        int dataLength = data.length;

        boolean found = false;
        // Searches from the end of the table, so if two definitions shared a code the later one
        // would be used.
        for (ii = this.traceDefs.length - 1; ii >= 0; --ii) {
            if (this.traceDefs[ii].code == data[curOffset]) {
                found = true;
                break;
            }
        }
        if (!found) {
            String codeStr = Integer.toHexString(data[curOffset]);
            // Pads the hex code to four digits behind the "?? - 0x" prefix. For 0xB011 the text
            // "b011" keeps 7 of the 11 prefix characters, giving "?? - 0xb011"; for 0x5 it keeps
            // 10, giving "?? - 0x0005". Only the code word is skipped, so the following words are
            // each tried as codes.
            buf.append("?? - 0x0000".substring(0, 11 - codeStr.length()));
            buf.append(codeStr);
            buf.append("\n");

            ++curOffset;
        } else {

            // From here curOffset points at the first argument word of the entry.
            buf.append(this.traceDefs[ii].desc + "\n");
            ++curOffset;

            switch (this.traceDefs[ii].code) {
                // Startup carries no arguments, so the returned offset is just past its code word,
                // and decodeLog stores that as idxStartUp.
                case 0xA001 : {
                    this.startupFound = true;
                    buf.append("============\n");
                    break;
                }

                case 0xA007 : {
                    // A time stamp cut off at the end of the log ends decoding by jumping to the
                    // end; only its description line is printed.
                    if (curOffset + this.traceDefs[ii].argc > dataLength) {
                        curOffset = dataLength;
                        break;
                    }
                    long tod = UtilMessage.decodeUnsignedInt(data, curOffset);
                    // curOffset is the position of the stamp's first argument word, so only stamps
                    // recorded after the last startup get a date; earlier ones get blank padding.
                    // Example: with getTimeStamp at 1000 and tod at 400, diff is 1200 ms and the
                    // printed date is 1.2 s before getTimeStampDate.
                    if (curOffset > baseIdx) {
                        long diff;
                        Date date;
                        diff = (log.getTimeStamp() - tod) * 2; // convert
                        // to
                        // milliseconds
                        date = new Date(log.getTimeStampDate().getTime() - diff);
                        buf.append("    " + date);
                    } else {
                        buf.append("    ");
                    }
                    // The raw tick count is printed in both cases, doubled like diff: a tod of 400
                    // prints " [800 ms.]".
                    buf.append(" [" + (2 * tod) + " ms.]");

                    buf.append("\n\n");
                    curOffset += 2;
                    break;
                }

                case 0xA10A : { // Trap Alarm
                    int trapCode;
                    // argc is 11, and the fields below read 1 + 1 + 1 + 2 + 2 + 2 + 2 = 11 words,
                    // so this check keeps every read in range; a shorter tail ends decoding.
                    if (curOffset + this.traceDefs[ii].argc > dataLength) {
                        curOffset = dataLength;
                        break;
                    }
                    // The port or S4 number is printed in hex without padding, and the
                    // post-increments step through the fields in order.
                    buf.append("    Port or S4 #" + Integer.toHexString(data[curOffset++]));
                    trapCode = data[curOffset++];
                    buf.append("\n    Trap Code: ");

                    // Codes from 0x20 up are looked up by value, because table indexes stop
                    // matching codes after 42. An unmatched code prints as padded hex with its own
                    // newline, so 0x2B prints "0x002b".
                    if (trapCode >= 0x20) {
                        found = false;
                        for (ii = 0; ii < this.trapDefs.length; ++ii) {
                            if (this.trapDefs[ii].code == trapCode) {
                                found = true;
                                break;
                            }
                        }
                        if (!found) {
                            String codeStr = Integer.toHexString(trapCode);
                            buf.append(
                                    "0x0000".substring(0, 6 - codeStr.length()) + codeStr
                                            + "\n");
                        } else {
                            buf.append(this.trapDefs[ii].desc);
                        }
                    } else {
                        // Below 0x20 the code is used directly as the index, which works because
                        // index equals code for the first 43 entries: trap code 0x0B prints "Fibre
                        // Port CRC Error Threshold".
                        buf.append(this.trapDefs[trapCode].desc);
                    }

                    // Only the value 1 reads as a return to normal; any other value is reported as
                    // an error or exceeded threshold.
                    buf.append("\n    Alarm Type: "
                            + ((data[curOffset++] == 1) ? "Return to Normal"
                            : "Error/Exceeds High Threshold"));

                    buf.append("\n    Rising Threshold: ");
                    buf.append(UtilMessage.decodeUnsignedInt(data, curOffset));
                    curOffset += 2;

                    buf.append("\n    Falling Threshold: ");
                    buf.append(UtilMessage.decodeUnsignedInt(data, curOffset));
                    curOffset += 2;

                    // The label for the next 32-bit value depends on the trap code: codes 0x20,
                    // 0x21 and 0x24 get a neighbor domain ID label, 0x16 a domain ID label, and
                    // all others a data total label.
                    switch (trapCode) {
                        case 0x20 : // Fall Through
                        case 0x21 : // Fall Through
                        case 0x24 :
                            buf.append("\n    Neighbor Domain ID: ");
                            break;

                        case 0x16 :
                            buf.append("\n    Domain ID: ");
                            break;

                        default :
                            buf.append("\n    Data Total: ");
                            break;
                    }

                    // Each 32-bit field spans two words, which is why the offset moves by 2 after
                    // every read.
                    buf.append(UtilMessage.decodeUnsignedInt(data, curOffset));
                    curOffset += 2;

                    switch (trapCode) {
                        case 0x20 :
                            buf.append("\n    # of Links to Neighbor: ");
                            break;

                        case 0x21 :
                            buf.append("\n    # of Remaining Links: ");
                            break;

                        default :
                            buf.append("\n    Data Change: ");
                            break;
                    }

                    // Read with decodeInt, unlike the other 32-bit fields, which use
                    // decodeUnsignedInt.
                    buf.append(UtilMessage.decodeInt(data, curOffset));
                    curOffset += 2;
                    buf.append("\n");

                    break;
                }

                default :

                    argc = this.traceDefs[ii].argc;
                    // Generic entries print each argument as four-digit hex on its own line, so
                    // 0x1F prints as "  0x001f". The loop stops at the end of data, so a truncated
                    // final entry prints only the words present and returns dataLength.
                    for (int i = 0; (i < argc) && (curOffset <= (dataLength - 1)); ++i, ++curOffset) {
                        String argStr = Integer.toHexString(data[curOffset]);
                        buf.append("  " + "0x0000".substring(0, 6 - argStr.length()) + argStr + "\n");
                    }
                    break;
            }
        }

        // The returned offset is the next entry's code word, or the data length when the log is
        // used up, which ends the caller's loop.
        return curOffset;
    }
}

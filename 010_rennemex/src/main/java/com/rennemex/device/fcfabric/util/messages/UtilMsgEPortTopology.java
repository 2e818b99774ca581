/*
 * Builds a configuration request for fabric topology from a chosen start domain and link, and
 * parses the reply into a list of domain entries, each with its links. pack() writes the start
 * domain and start link after the extended command field that UtilMsgConfig places ahead of the
 * payload. unpack() first lets the superclass check the extended command and strip it off. It then
 * reads a 60-byte fixed header and walks 24-byte domain records, each followed by its 12-byte link
 * records, until the length reported in the header is used up. Parsed domains go into the list
 * made in the constructor, which unpack never clears.
 */
package com.rennemex.device.fcfabric.util.messages;

import com.rennemex.device.fcfabric.util.*;

import com.rennemex.device.fcfabric.EPortEntry;
import com.rennemex.device.fcfabric.EPortEntryList;
import com.rennemex.device.fcfabric.EPortLink;
import com.rennemex.device.fcfabric.WorldWideName;

public class UtilMsgEPortTopology extends UtilMsgConfig {

  private static final byte EXT_COMMAND = 0x11;

  private static final int REQ_DATA_LENGTH = 8;
  private static final int RESPONSE_DATA_LENGTH = 60;
  private static final int DOMAIN_RECORD_LENGTH = 24;
  private static final int LINK_RECORD_LENGTH = 12;

  private int startDomain;
  private short startLink;

  private static final int REQ_START_DOMAIN_OFFSET = 0;
  private static final int REQ_START_LINK_OFFSET = 4;

  private int reportingDomainId;
  private int fabricIncarnation;
  private long principalWWName;
  private int grantedDomainBitmap;
  private short moreDomains;
  private int length;
  private EPortEntryList lsdb;

  // response fixed header offsets
  private static final int REPORTING_DOMAIN_ID_OFFSET = 0;
  private static final int FABRIC_INCARNATION_OFFSET = 4;
  private static final int PRINCIPAL_WWNAME_OFFSET = 8;
  private static final int BITMAP_OFFSET = 16;
  private static final int RESPONSE_START_DOMAIN_OFFSET = 48;
  private static final int RESPONSE_START_LINK_OFFSET = 52;
  private static final int MORE_DOMAINS_OFFSET = 54;
  private static final int LENGTH_OFFSET = 56;

  // domain header offsets
  private static final int WWNAME_OFFSET = 0;
  private static final int DOMAIN_ID_OFFSET = 8;
  private static final int INCARNATION_OFFSET = 12;
  private static final int AGE_OFFSET = 16;
  private static final int NUM_LINKS_OFFSET = 18;
  private static final int DOMAIN_TYPE_OFFSET = 20;
  private static final int HOPS_OFFSET = 21;
  private static final int NUM_RECORDS_OFFSET = 22;
  // link record offsets
  private static final int NEIGHBOR_DOMAIN_OFFSET = 0;
  private static final int LINK_TYPE_OFFSET = 4;
  private static final int LOCAL_PORT_OFFSET = 6;
  private static final int REMOTE_PORT_OFFSET = 7;
  private static final int COST_OFFSET = 10;

  // constructor
  public UtilMsgEPortTopology(UtilDestination destination,
      UtilEventListener l) {
    super(destination, l, REQ_DATA_LENGTH, EXT_COMMAND);
    // Created once per message object; each successful unpack appends to it, so reusing the object
    // for a second reply keeps the earlier entries.
    lsdb = new EPortEntryList();
  }

  /////////////////////////////////////////////////
  //
  // Acessor methods
  //
  /////////////////////////////////////////////////

  public boolean setSetCommand() {
    return false;
  }

  public boolean setGetCommand() {
    return true;
  }

  public boolean getIsSetCommand() {
    return false;
  }

  public boolean pack() {
    // UtilMsgConfig.setDataLength adds its 4-byte extended command field, so the recorded length
    // becomes 8 + 4 = 12.
    setDataLength(REQ_DATA_LENGTH);
    if (!super.pack()) {
      return false;
    } else {
      int off = getSendPayloadDataOffset();
      // The start domain fills 4 bytes at payload offset 0 and the start link 2 bytes at offset 4;
      // nothing here writes bytes 6 and 7 of the 8-byte request.
      encodeInt(startDomain, dataBuffer, off + REQ_START_DOMAIN_OFFSET);
      encodeShort(startLink, dataBuffer, off + REQ_START_LINK_OFFSET);
      // The checksum is recomputed because super.pack() calculated it before these payload fields
      // were written.
      encodeAndCalcCheckSum();
      return true;
    }
  }

  public boolean unpack() {
    // call super to process all CCTL and Config header stuff
    if (!super.unpack()) {
      return false;
    }

    // UtilMsgConfig returns the payload without the 4-byte extended command, so every offset below
    // counts from the start of the topology header.
    byte[] data = getResponsePayloadData();

    if (data == null || data.length < RESPONSE_DATA_LENGTH) {
      setStatus(105);
      return false;
    }

    // 
    // process the topology fixed header

    try {
      reportingDomainId = decodeInt(data, REPORTING_DOMAIN_ID_OFFSET);
      fabricIncarnation = decodeInt(data, FABRIC_INCARNATION_OFFSET);
      principalWWName = decodeLong(data, PRINCIPAL_WWNAME_OFFSET);
      grantedDomainBitmap = decodeInt(data, BITMAP_OFFSET);
      // Start domain and start link are overwritten with the values in the response, so after
      // unpack the getters return what the reply carried rather than what was sent.
      startDomain = decodeInt(data, RESPONSE_START_DOMAIN_OFFSET);
      startLink = decodeShort(data, RESPONSE_START_LINK_OFFSET);
      moreDomains = decodeShort(data, MORE_DOMAINS_OFFSET);
      length = decodeInt(data, LENGTH_OFFSET);
    } catch (RuntimeException e) {
      System.err.println(e);
      System.err
          .println("UtilMsgEPortTopology: failed unpacking response header");
      setStatus(105);
      return false;
    }

    long wwname;
    int domainId;
    int incarnation;
    short age;
    short numLinks;
    byte domainType;
    byte hops;
    short numRecords;

    // Domain records begin right after the 60-byte fixed header.
    int idx = RESPONSE_DATA_LENGTH;

    // bytes left after the fixed header
    int remaining = length - RESPONSE_DATA_LENGTH;

    // The loop is driven by the header's length field, not by data.length. For example, length 108
    // leaves 48 bytes, and one domain with two links uses 24 + 2 * 12 = 48, ending the loop.
    // Direct array reads past the end throw and are caught below, which fails the message with
    // status 105.
    while (remaining > 0) {
      // process the domain header (one per domain)
      try {
        wwname = decodeLong(data, WWNAME_OFFSET + idx);
        domainId = decodeInt(data, DOMAIN_ID_OFFSET + idx);
        incarnation = decodeInt(data, INCARNATION_OFFSET + idx);
        age = decodeShort(data, AGE_OFFSET + idx);
        numLinks = decodeShort(data, NUM_LINKS_OFFSET + idx);
        domainType = data[DOMAIN_TYPE_OFFSET + idx];
        hops = data[HOPS_OFFSET + idx];
        numRecords = decodeShort(data, NUM_RECORDS_OFFSET + idx);
      } catch (Exception e) {
        System.err.println(e);
        System.err
            .println("UtilMsgEPortTopology: failed unpacking domain record");
        setStatus(105);
        return false;
      }

      EPortEntry entry = new EPortEntry();
      entry.setWWName(new WorldWideName(wwname));
      entry.setDomainId(domainId);
      entry.setIncarnation(incarnation);
      entry.setAge(age);
      entry.setLinkCount(numLinks);
      entry.setType(domainType);
      // The byte is signed in Java, so adding 256 to negative values gives the range 0 to 255; a
      // raw byte of -1 becomes 255.
      entry.setHops(hops >= 0 ? hops : hops + 256); // allow unsigned byte
                                                    // representation
      entry.setRecordCount(numRecords);

      lsdb.add(entry);

      remaining -= DOMAIN_RECORD_LENGTH;
      idx += DOMAIN_RECORD_LENGTH;

      // process the link records for this domain (numRecords)
      int neighbor;
      byte linkType;
      byte localPort;
      byte remotePort;
      short cost;

      for (int i = 0; i < numRecords; i++) {
        // A domain whose hop count is 255 gets no links added, but idx and remaining still advance
        // past its link records, so the next domain header stays aligned.
        if (entry.getHops() < 255) {
          try {
            neighbor = decodeInt(data, NEIGHBOR_DOMAIN_OFFSET + idx);
            linkType = data[LINK_TYPE_OFFSET + idx];
            localPort = data[LOCAL_PORT_OFFSET + idx];
            remotePort = data[REMOTE_PORT_OFFSET + idx];
            cost = decodeShort(data, COST_OFFSET + idx);
          } catch (Exception e) {
            System.err.println(e);
            System.err
                .println("UtilMsgEPortTopology: failed unpacking link record");
            setStatus(105);
            return false;
          }

          // The current domain's id is the local side of the link and the decoded neighbor is the
          // remote side.
          EPortLink link = new EPortLink(domainId, localPort, neighbor, remotePort, cost);
          entry.addLink(link);
        }

        remaining -= LINK_RECORD_LENGTH;
        idx += LINK_RECORD_LENGTH;
      }

    }
    return true;
  }

  public int getStartDomain() {
    return startDomain;
  }

  public void setStartDomain(int startDomain) {
    this.startDomain = startDomain;
  }

  public short getStartLink() {
    return startLink;
  }

  public void setStartLink(short startLink) {
    this.startLink = startLink;
  }

  public int getReportingDomainId() {
    return reportingDomainId;
  }

  public int getFabricIncarnation() {
    return fabricIncarnation;
  }

  public long getPrincipalWWName() {
    return principalWWName;
  }

  public int getGrantedDomainBitmap() {
    return grantedDomainBitmap;
  }

  public short getMoreDomains() {
    return moreDomains;
  }

  public int getLength() {
    return length;
  }

  public EPortEntryList getEPortList() {
    return lsdb;
  }

  public int getEPortEntryCount() {
    return lsdb.size();
  }

  /////////////////////////////////////////////////
  //
  // Debug methods
  //
  /////////////////////////////////////////////////

  public String toString() {
    // Hex is used only for the principal world wide name; the other header fields print in
    // decimal.
    String output = super.toString()
        + new String("E-PORT TOPOLOGY\n" +
            "startDomain = " + startDomain + " startLink = " + startLink + "\n"
            + "reportingDomainId=" + reportingDomainId +
            " principalWWName=" + Long.toHexString(principalWWName) + "\n"
            + "fabricIncarnation=" + fabricIncarnation +
            " moreDomains=" + moreDomains + "\n"
            + "length=" + length + "\n");

    StringBuffer sbuf = new StringBuffer(output);

    sbuf.append("Lsdb Table:\n");

    // display all of the domain topology
    int size = lsdb.size();
    // Entries are printed in the order unpack added them, one per line, using each entry's own
    // toString.
    for (int i = 0; i < size; i++) {
      EPortEntry entry = (EPortEntry) lsdb.elementAt(i);
      sbuf.append(entry.toString() + "\n");
    }

    return sbuf.toString();
  }
}

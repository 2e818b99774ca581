/*
 * Wraps one zone member, a numeric value plus a type code, and renders it as text. The constructor
 * fixes the type, turning any unrecognised code into MEMBER_TYPE_UNKNOWN. getMemberStorageString
 * builds a zero-padded hex string once per instance, sized by type, and keeps it. toString reuses
 * that string to fill a localized template chosen by type. equals and compareTo both look only at
 * the type and the member value.
 */
package com.rennemex.device.fcfabric.zoning;

import com.rennemex.device.fcfabric.DeviceUtilities;
import com.rennemex.util.StringUtilities;

import java.io.Serializable;

public class ZoneMemberElement implements Serializable, ZoneMember {

    /**
     * The recognised type codes are 1, 2, 3 and 5. The constructor maps code 4, or any other code,
     * to 5.
     */
    public static final int MEMBER_TYPE_PORT_ID      = 1;
    public static final int MEMBER_TYPE_NODE_WWN     = 2;
    public static final int MEMBER_TYPE_NODE_PORT_ID = 3;
    public static final int MEMBER_TYPE_UNKNOWN      = 5;

    /**
     * These bounds span codes 1 through 5 inclusive.
     */
    public static final int FIRST_MEMBER_TYPE        = 1;
    public static final int LAST_MEMBER_TYPE         = 5;

    private int           type;
    private long          member;
    /**
     * Stays null until getMemberStorageString first runs, then holds the cached result.
     */
    private String        storageString;

    /**
     * The type is normalized here, so a later switch on type always reaches one of the four named
     * cases. For example, a type of 0 or 4 is stored as 5.
     */
    ZoneMemberElement(long member, int type) {
        this.member = member;
        if ((type == MEMBER_TYPE_PORT_ID) || (type == MEMBER_TYPE_NODE_WWN) || (type == MEMBER_TYPE_NODE_PORT_ID)) {
            this.type = type;
        } else {
            this.type = MEMBER_TYPE_UNKNOWN;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ZoneMemberElement) {
            ZoneMemberElement temp = (ZoneMemberElement) obj;
            if ((temp.getType() == type) && (temp.getMember() == member)) {
                return true;
            }
        }
        return false;
    }

    public int getType() {
        return type;
    }

    public long getMember() {
        return member;
    }

    /**
     * The string is built on the first call and cached. This class never reassigns type or member
     * after construction, so the cached value stays correct.
     */
    public String getMemberStorageString() {
        if (storageString == null) {
            switch (type) {
                case MEMBER_TYPE_PORT_ID:
                    storageString = StringUtilities.padHex(member, 4); // Give me four hex digits
                    break;
                case MEMBER_TYPE_NODE_WWN:
                    // Interning makes equal WWN strings share one String instance.
                    storageString = StringUtilities.padHex(member, 16).intern();
                    break;
                case MEMBER_TYPE_NODE_PORT_ID:
                    storageString = StringUtilities.padHex(member, 6); // Give me six hex digits
                    break;
                case MEMBER_TYPE_UNKNOWN:
                    // Unknown types get no padding; for example, member 255 gives "ff".
                    storageString = Long.toHexString(member);
                    break;
            }
        }
        return storageString;
    }

    /**
     * Elements sort by type code first, then by member value compared as a signed long, so every
     * port ID (type 1) comes before every WWN (type 2). Any object that is not a ZoneMemberElement
     * makes this return -1.
     */
    public int compareTo(Object obj) {
        if (obj instanceof ZoneMemberElement) {
            ZoneMemberElement comparedTo = (ZoneMemberElement) obj;
            if (comparedTo.getType() < getType()) {
                return 1;
            } else if (comparedTo.getType() > getType()) {
                return -1;
            }
            if (comparedTo.getMember() < getMember()) {
                return 1;
            } else if (comparedTo.getMember() > getMember()) {
                return -1;
            }
            return 0;
        } else {
            return -1;
        }
    }

    @Override
    public String toString() {
        switch (type) {
            case MEMBER_TYPE_PORT_ID: {
                String areaStr = getMemberStorageString();
                // The first two hex digits are the domain and the remaining digits are the area,
                // both shown in decimal. For example, "0a1f" gives domain 10 and area 31.
                String domain = Integer.toString(Integer.parseInt(areaStr.substring(0, 2), 16));
                String area = Integer.toString(Integer.parseInt(areaStr.substring(2), 16));
                return StringUtilities.formatString(DeviceUtilities.getResource("ZoneMemberElement.domain"), new Object[] {
                    domain, area});
            }
            case MEMBER_TYPE_NODE_WWN:
                return StringUtilities.formatString(DeviceUtilities.getResource("ZoneMemberElement.wwn"), new Object[] {
                    getMemberStorageString()                                                                               });
            case MEMBER_TYPE_NODE_PORT_ID:
                return StringUtilities.formatString(DeviceUtilities.getResource("ZoneMemberElement.fcAddress"), new Object[] {
                    getMemberStorageString()              });
            // This branch covers MEMBER_TYPE_UNKNOWN, the only type left after normalization.
            default:
                return DeviceUtilities.getResource("ZoneMemberElement.unknown");
        }
    }
}

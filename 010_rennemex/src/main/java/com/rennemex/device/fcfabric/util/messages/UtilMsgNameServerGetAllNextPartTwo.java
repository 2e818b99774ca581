/*
 * Builds a name-server request that carries a Fibre Channel address, and decodes the fixed-layout
 * reply into a world wide name, a node name, two process associators, four IPv4 addresses, a class
 * of service and eight FC4 type words. A caller supplies the address through the constructor and
 * calls pack to fill the send buffer. It calls unpack once a response arrives. The getters and
 * toString read only what unpack stored.
 */
package com.rennemex.device.fcfabric.util.messages;

import com.rennemex.device.fcfabric.util.*;
import com.rennemex.util.IpAddress;

import java.net.InetAddress;

public class UtilMsgNameServerGetAllNextPartTwo
	extends UtilMsgNameServer
{
    /**
     * The only value pack writes into the request payload.
     */
    int fcAddress;
    long nodeWorldWideName;
    String nodeName;
    int[] processAssociator = new int[2];
    InetAddress[] ipAddress;
    int classOfService;
    int[] fc4Types = new int[8];

    public static final int NS_GAN_REQ_LENGTH = 4;
    public static final int NS_GAN_REQ_CODE = 2;
    public static final int NS_GAN_NODE_WWN_OFFSET  = 12;
    public static final int NS_GAN_NODE_LENGTH_OFFSET  = 20;
    public static final int NS_GAN_NODE_ARRAY_OFFSET  = 21;
    /**
     * Byte positions within the response payload. The name array takes 255 bytes from 21, so the
     * associators start at 276. Two 4-byte words end at 284, four IPv4 words end at 300, and class
     * of service ends at 304.
     */
    public static final int NS_GAN_PROCESS_ASSOCIATORS_OFFSET = 21 + 255; // 276
    public static final int NS_GAN_IP_ADDRESSES_OFFSET = NS_GAN_PROCESS_ASSOCIATORS_OFFSET + 8; // 284
    public static final int NS_GAN_CLASS_OF_SERVICE_OFFSET = NS_GAN_IP_ADDRESSES_OFFSET + 16; // 300
    public static final int NS_GAN_FC4_TYPES_OFFSET = NS_GAN_CLASS_OF_SERVICE_OFFSET + 4;
  
    public UtilMsgNameServerGetAllNextPartTwo(UtilDestination dest,UtilEventListener ael,int fcaddress)
    {
        // The request payload is 4 bytes long and uses request code 2.
        super (dest,ael,NS_GAN_REQ_LENGTH,NS_GAN_REQ_CODE,(byte)1);
        fcAddress = fcaddress;
    }

    public boolean pack()
    {
        if (!super.pack())
        {
            return(false);
        }

        int naseof = getSendPayloadDataOffset();

        // Written relative to the payload start that super.pack laid out, and before
        // encodeAndCalcCheckSum, so the encoded buffer includes it.
        encodeInt(fcAddress, dataBuffer, naseof + NS_GAN_NODE_WWN_OFFSET);
        encodeAndCalcCheckSum();
        return true;
    }

    public boolean unpack()
    {
        if (!super.unpack())
        {
            return(false);
        }

        // A rejected reply sets status 105 and leaves every decoded field as it was.
        if (messageRejected != 0)
        {
            setStatus(105);
            return(false);
        }

        byte[] resp = this.getResponsePayloadData();
        // The minimum is 336 bytes: the FC4 offset of 304 plus eight 4-byte words, which reaches
        // the last byte read. Shorter replies fail with status 105 before any field changes.
        if (resp == null || resp.length < (NS_GAN_FC4_TYPES_OFFSET + 32))
        {
            setStatus(105);
            return(false);
        }

        nodeWorldWideName = decodeLong(resp,NS_GAN_NODE_WWN_OFFSET);

        // Java bytes are signed, so adding 256 maps a stored -1 to 255, the size of the name
        // array.
        int length = (int)resp[NS_GAN_NODE_LENGTH_OFFSET];
        if (length < 0) length += 256;
        nodeName = new String();
        char cnt[] = new char[2];
        cnt[1] = 0;
        // Reads at most length bytes and stops early at the first zero byte.
        for (int i=0; i<length; i++)
        {
            cnt[0] = (char)resp[NS_GAN_NODE_ARRAY_OFFSET + i];
            if (cnt[0] == 0) break;
            nodeName = nodeName + new String(cnt);
        }

        processAssociator = new int[2];
        processAssociator[0] = decodeInt(resp,NS_GAN_PROCESS_ASSOCIATORS_OFFSET);
        processAssociator[1] = decodeInt(resp,NS_GAN_PROCESS_ASSOCIATORS_OFFSET + 4);

        ipAddress = new InetAddress[4];
        for(int i = 0; i<4; i++)
        {
            try
            {
                // Each 32-bit word is turned into dotted text and passed to getByName. Any
                // exception leaves that slot null instead of failing unpack.
                ipAddress[i] = InetAddress.getByName(
                    IpAddress.intToIPv4(decodeInt(resp,NS_GAN_IP_ADDRESSES_OFFSET + (4 * i))));
            }
            catch (Exception e)
            {
                ipAddress[i] = null;
            }
        }

        classOfService = decodeInt(resp,NS_GAN_CLASS_OF_SERVICE_OFFSET);

        fc4Types = new int[8];
        for (int i=0; i<8; i++)
        {
            fc4Types[i] = decodeInt(resp,NS_GAN_FC4_TYPES_OFFSET + (4 * i));
        }
                
        return(true);
    }

    public long getNodeWorldWideName() { return(nodeWorldWideName); }
    public String getNodeName() { return(nodeName); }
    /**
     * An out-of-range index returns 0 instead of throwing, as in getFc4Type. getIpAddress returns
     * null in that case.
     */
    public int getProcessAssociator(int i)
    {
        if (i<0 || i>=processAssociator.length)
        {
            return (0);
        }
        return(processAssociator[i]);
    }
    public InetAddress getIpAddress(int i)
    {
        if (ipAddress == null || i<0 || i>=ipAddress.length)
        {
            return (null);
        }
        return(ipAddress[i]);
    }
    public int getClassOfService() { return(classOfService); }
    public int getFc4Type(int i)
    {
        if (i<0 || i>=fc4Types.length)
        {
            return (0);
        }
        return(fc4Types[i]);
    }

    public String toString()
    {
        String s = super.toString();
        String lf = "\n";
        s = s + new String("GET NEXT ALL NEXT Part 2" + lf
            + "nodeWorldWideName = " + Long.toHexString(nodeWorldWideName) + lf
            + "nodeName = " + nodeName + lf
            + "processAssociator[0] = " + processAssociator[0] + lf
            + "processAssociator[1] = " + processAssociator[1] + lf);
        // Addresses are appended on one comma-separated line, with no line feed before the class
        // of service text.
        if (ipAddress != null)
        {
            for(int i = 0; i < ipAddress.length; i++)
            {
                s = s + new String(" " + ipAddress[i].getHostAddress() + ",");
            }
        }
        s = s + new String("classOfService = " + classOfService + lf);
        if (fc4Types != null)
        {
            for(int i = 0; i < fc4Types.length; i++)
            {
                s = s + new String("Fc4Type[" + i + "]= " + fc4Types[i] + ",");
            }
        }
        s = s + lf;
        return(s);
    }
}

package com.rennemex.util;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * A class of static methods to perform operations on ip addresses.
 *
 * *NOTE* In method names, 'dotted quad' means a string in the format
 *   'a.b.c.d' where a, b, c and d are integers that range in value from
 *   0 to 255, inclusive.  For example 192.168.0.100.
 *
 * *NOTE* In this class an IP address represented as an int is a big Endian
 *        value.  For example, 192.100.101.7 is represented by the int 0xc0646507
 *
 * *NOTE* In this class a netmask represented as an int is the same bit pattern
 *   as the IP address consisting only of contiguous 1's starting at the most
 *   significant bit.  For example /24 is represented by the int 0xFFFFFF00
 *   (11111111.11111111.11111111.00000000).
 *
 * *NOTE* The term 'byte' is used colloquially in this document to mean an
 *   8-bit value.  Java's primitive type byte is a *signed* quantity and is only
 *   represents quantities between -128 and 127.  Methods of this class deal
 *   only with unsigned byte values from 0..255.  To avoid confusion, the
 *   corresponding Java primitive type (signed byte) is referred to its
 *   qualified name java.lang.byte in this document, and the type pseudo-byte
 *   is used to mean an unsigned byte in Java.
 */

public class IpAddress
{
    private IpAddress()
    {
    }

    /**
     * Top three bits set, 0xE0000000. It is used as the lower bound of rejected host addresses.
     */
    public static final int CLASS_D = dottedQuadToInt("224.0.0.0");

    /**
     * Is the given String a valid (i.e. CIDR) netmask?
     */

    public static final boolean isValidMask(String mask)
    {
        try
        {
            // A malformed quad gives false rather than an exception.
            return isValidMask(dottedQuadToInt(mask) & 0xffffffff);
        } catch (IllegalArgumentException e)
        {
            return false;
        }
    }

    /**
     * Is the given int a valid (i.e. CIDR) netmask?
     */

    public static final boolean isValidMask(int mask)
    {
        // Since zero and odd masks are illegal, test them first.
        if (mask == 0 || mask % 2 != 0)
            return false;

        // Valid netmasks are a set of contiguous 1s followed by a set
        // of 0s.

        // Traverse until find a bit set.
        int bit = 0x00000002;
        // Terminates because a non-zero even mask has some bit from 1 to 31 set. This finds the
        // lowest set bit.
        while ((mask & bit) == 0)
            bit <<= 1;

        // Check for contiguity.
        while (bit != 0) {
            // Every bit from the lowest set bit through 0x80000000 must be set. 0xFFFFFF00 passes,
            // while 0xFFFF0F00 fails at bit 0x1000.
            if ((mask & bit) == 0)
                return false;

            bit <<= 1;
        }

        // Mask is contiguous.
        return true;
    }

    /**
     * Is the given int a valid host IP Address -- it must not be in the CLASS D
     * range, and it must not be 0 unless the second argument allows it.
     */

    public static final boolean isValidHostAddr(int addr, boolean netIsZeroOk)
    {
        return (netIsZeroOk ? true : (addr != 0)) &&
               ((addr & CLASS_D) ^ CLASS_D) != 0;
    }

    /**
     * Is the given String a valid host IP Address.
     */
    public static final boolean isValidHostAddr(String hostAddr, boolean netIsZeroOk)
    {
        try
        {
            // A malformed quad gives false.
            return isValidHostAddr(dottedQuadToInt(hostAddr), netIsZeroOk);
        } catch (IllegalArgumentException e)
        {
            return false;
        }
    }

    /**
     * Is the given String host a valid host address for the given netmask?
     * The host bits (those not covered by the mask) must not be all 1s, and
     * must not be all 0s unless specified by the last parameter which alters
     * that requirement.
     *
     * @throws IllegalArgumentException if mask arg String is malformed
     *         according to isValidMask
     */
    public static final boolean isValidHostAddr(String host, String mask,
            boolean netIsZeroOk)
    {
        // The mask arg must be a valid network mask, or there will never be a
        // valid match for the host arg.
        if (!isValidMask(mask)) {
            // An invalid mask throws, while a malformed host only gives false.
            throw new IllegalArgumentException(mask);
        }

        try
        {
            // netIdInt holds the host bits, those outside the mask.
            int hostInt = dottedQuadToInt(host),
                maskInt = dottedQuadToInt(mask),
                netIdInt = hostInt & ~maskInt;

            return isValidHostAddr(hostInt, netIsZeroOk) &&
                   ~(netIdInt ^ maskInt) != 0 &&
                   (netIsZeroOk ? true : netIdInt != 0);
        } catch (IllegalArgumentException e)
        {
            return false;
        }
    }

    /**
     * Accept a dotted quad styled String of 4 decimal number octets like
     * 140.145.162.7.
     */
    public static int dottedQuadToInt(String addrStr) {
        int addrInt = 0;
        try
        {
            int addrNumBegin = 0;
            // Initialized for the trailing garbage check after the loop.
            int addrNumEnd = 0;
            for (int dotIndex = 0; dotIndex < 4; dotIndex++) {
                // With fewer than four fields, the next field starts past the end and substring
                // throws, for example "1.2.3". An empty field such as in "1..2.3" fails in
                // parseInt. Both failures become IllegalArgumentException.
                addrNumEnd = addrStr.indexOf(".", addrNumBegin);
                if (addrNumEnd == -1)
                    addrNumEnd = addrStr.length();
                int addrNum = Integer.parseInt(addrStr.substring(addrNumBegin,
                        addrNumEnd));
                // Integer.parseInt accepts a sign, so this keeps each field within 0..255.
                if (addrNum < 0 || addrNum > 255)
                    throw new IllegalArgumentException(addrStr);
                // Shifts earlier octets up, so after four fields the first octet occupies the top
                // byte.
                addrInt = (addrInt << 8) + addrNum;

                // Update begin index, add 1 to skip over the decimal point.
                addrNumBegin = addrNumEnd + 1;
            }

            // Check for trailing garbage by validating string length is
            // is at the right length.
            if (addrNumEnd != addrStr.length())
                throw new IllegalArgumentException(addrStr);
        } catch (NumberFormatException e)
        {
            throw new IllegalArgumentException(addrStr);
        } catch (ArrayIndexOutOfBoundsException e)
        {
            throw new IllegalArgumentException(addrStr);
        } catch (StringIndexOutOfBoundsException e)
        {
            throw new IllegalArgumentException(addrStr);
        }

        return addrInt;
    }

    /**
     * Converts an IP address in 4-byte integer form to a dotted quad String of
     * the for A.B.C.D where A, B, C and D represent values from
     * 0..255.
     */
    public static String intToDottedQuad(final int addr)
    {
        // Not verifying addr is not a class D address here since not necessary
        // for the caller there.  Would require an argument to this effect
        // though if throwing an IllegalArgumentException is desired here.
        StringBuffer addrStr = new StringBuffer();
        addrStr.append((addr >> 24) & 0xff);
        addrStr.append(".");
        addrStr.append((addr >> 16) & 0xff);
        addrStr.append(".");
        addrStr.append((addr >> 8) & 0xff);
        addrStr.append(".");
        addrStr.append(addr & 0xff);
        return addrStr.toString();
    }

    /**
     * Converts an IP address in InetAddress (e.g. 192.168.0.113) to the form
     * 0xc0a80071 (192.168.0.113).
     */
    public static int inetToInt(InetAddress addr)
    {
        // An IPv6 address is not a dotted quad, so it throws IllegalArgumentException.
        return dottedQuadToInt(addr.getHostAddress());
    }

    /**
     * Accept a IP address address in dotted quad form, e.g.
     * <tt>140.145.162.7</tt> and return an
     * array of 4 java.lang.byte (which is a <i>signed</i> 8-bit quantity)
     * representing the 4 (32 total bits) of the address.
     */
    public static byte[] dottedQuadToByteArray(final String dottedQuad)
    {
        return intToByteArray(dottedQuadToInt(dottedQuad));
    }

    /**
     * Convert an IP address integer into a 4-element java.lang.byte array that
     * matches what is wired on an IP network.
     */
    public static byte[] intToByteArray(int addr)
    {
        // Most significant octet first, in network order.
        byte byteAddr[] = new byte[4];
        byteAddr[0] = intToByte((addr >> 24) & 0xff);
        byteAddr[1] = intToByte((addr >> 16) & 0xff);
        byteAddr[2] = intToByte((addr >> 8) & 0xff);
        byteAddr[3] = intToByte(addr & 0xff);
        return byteAddr;
    }

    /**
     * Convert a 4-element java.lang.byte array that matches what is wired on an
     * IP network into a 32-bit int.
     */
    public static int byteArrayToInt(byte addrByteArray[])
    {
        // 'byteToInt' used to avoid sign extension.
        return (byteToInt(addrByteArray[0]) << 24) +
               (byteToInt(addrByteArray[1]) << 16) +
               (byteToInt(addrByteArray[2]) << 8) +
               byteToInt(addrByteArray[3]);
    }

    /**
     * Converts an int to a byte, taking care with values between 127 and 255 so
     * that Java's representation of positive numbers stored in java.lang.byte's
     * is preserved.
     */
    public static byte intToByte(int n)
    {
        // Values above 255 throw. 200 becomes the java.lang.byte -56.
        if (n > 255) {
            throw new IllegalArgumentException("n must be between 0 and 255: n ==" + n);
        } else if (n > 127) {
            return (byte) (n - 256);
        } else {
            return (byte) n;
        }
    }

    /**
     * Converts a byte to an int, taking care with values between 127 and 255 so
     * that Java's representation of positive numbers stored in java.lang.byte's
     * is preserved.
     */
    public static int byteToInt(byte b)
    {
        // Inverse of intToByte: -56 becomes 200.
        return b < 0 ? (b + 256) : (int)b;
    }

    /**
     * Given String specifications of 2 IP addresses and a netmask in the form of
     * dotted quad, true if given addrs are in the same subnet, false otherwise
     * return false. If the netmask is not valid, throws
     * IllegalArgumentException.
     */
    public static boolean isSameNetwork(String addr1Spec, String addr2Spec, String maskSpec)
    {
        // Malformed quads throw IllegalArgumentException from dottedQuadToInt.
        return isSameNetwork(dottedQuadToInt(addr1Spec),
                dottedQuadToInt(addr2Spec),
                dottedQuadToInt(maskSpec));
    }

    /**
     * Given java.lang.byte[] specifications of 2 IP addresses and a netmask in
     * the form of 4 element java.lang.bytes arrays, true if given addrs are in
     * the same subnet, false otherwise return false. If the netmask is not
     * valid, an IllegalArgumentException is thrown.
     */
    public static boolean isSameNetwork(byte addr1[], byte addr2[], byte netmask[])
    {
        // Each array needs at least four elements.
        return isSameNetwork(byteArrayToInt(addr1), byteArrayToInt(addr2),
                byteArrayToInt(netmask));
    }

    /**
     * Given int's representing the IP address and netmask in big Endian int
     * form, return true if they are all in the same subnet, false otherwise. If
     * the netmask is not valid, an IllegalArgumentException is thrown.
     */
    public static boolean isSameNetwork(int addr1, int addr2, int netmask)
    {
        if (!isValidMask(netmask))
            throw new IllegalArgumentException("Invalid netmask: " +
                    intToDottedQuad(netmask));

        return ((addr1 & netmask) == (addr2 & netmask)) ? true : false;
    }

    /**
     * Checks to see if at least one interface is configured.
     */
    public static boolean hasConfiguredNetworkInterface()
    {
        try
        {
            for (Enumeration netInterfaces = NetworkInterface.getNetworkInterfaces();
                    netInterfaces.hasMoreElements();)
            {
                NetworkInterface netInterface = (NetworkInterface)netInterfaces.nextElement();
                for (Enumeration inetAddresses = netInterface.getInetAddresses();
                        inetAddresses.hasMoreElements();)
                {
                    InetAddress inetAddr = (InetAddress)inetAddresses.nextElement();
                    // Any non-loopback address counts, IPv6 included. A SocketException gives
                    // false.
                    if (!inetAddr.isLoopbackAddress())
                    {
                        return true;
                    }
                }
            }
        } catch (SocketException e)
        {
        }

        return false;
    }
}

package com.rennemex.util;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Enumeration;

/**
 * This class contains utility methods used for processing IP address strings.
 */
public class IpAddress
{


    /**
     * Instances not allowed.
     */
    private IpAddress()
    {
    }


    /**
     * Tests if the local host has a configured network connection.  This
     * basically excludes the <em>loopback</em> address.
     *
     * @return <code>true</code> if the host has a non-loopback address, or <code>false</code> otherwise.
     */
    public static boolean hasConfiguredNetworkInterface()
    {
        try
        {
            Enumeration networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaces.hasMoreElements())
            {
                NetworkInterface networkInterface = (NetworkInterface) networkInterfaces.nextElement();
                Enumeration      ipAddrs          = networkInterface.getInetAddresses();
                while (ipAddrs.hasMoreElements())
                {
                    InetAddress ipAddr = (InetAddress) ipAddrs.nextElement();
                    if (!ipAddr.isLoopbackAddress())
                    {
                        return true;
                    }
                }
            }
        }
        catch (SocketException e)
        {
            return false;
        }
        return false;
    }


    /**
     * Tests if the local host has at least one IPv6 address
     * configured.
     *
     * @return <code>true</code> if the host is IPv6 address capable, or
     *         <code>false</code> otherwise.
     */
    public static boolean hostHasIpv6Addr()
    {
        try
        {
            Enumeration networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaces.hasMoreElements())
            {
                NetworkInterface networkInterface = (NetworkInterface) networkInterfaces.nextElement();
                Enumeration      ipAddrs          = networkInterface.getInetAddresses();
                while (ipAddrs.hasMoreElements())
                {
                    InetAddress ipAddr = (InetAddress) ipAddrs.nextElement();
                    if (ipAddr instanceof Inet6Address && !ipAddr.isLoopbackAddress())
                    {
                        return true;
                    }
                }
            }
        }
        catch (SocketException e)
        {
            return false;
        }
        return false;
    }




    /**
     * Tests if the local host has at least one IPv4 address
     * configured.
     *
     * @return <code>true</code> if the host is IPv4 address capable, or
     *         <code>false</code> otherwise.
     */
    public static boolean hostHasIpv4Addr()
    {
        try
        {
            Enumeration networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaces.hasMoreElements())
            {
                NetworkInterface networkInterface = (NetworkInterface) networkInterfaces.nextElement();
                Enumeration      ipAddrs          = networkInterface.getInetAddresses();
                while (ipAddrs.hasMoreElements())
                {
                    InetAddress ipAddr = (InetAddress) ipAddrs.nextElement();
                    if (ipAddr instanceof Inet4Address && !ipAddr.isLoopbackAddress())
                    {
                        return true;
                    }
                }
            }
        }
        catch (SocketException e)
        {
            return false;
        }
        return false;
    }




    /**
     * Converts an IP address string to an <code>InetAddress</code> instance.
     * This differs from the standard <code>InetAddress.getByName()</code> by
     * not performing a DNS lookup if the given name is <em>not</em> a valid
     * host address string.
     *
     * @param addrStr address to be converted.
     *
     * @return <code>InetAddress</code> instance corresponding to the given address string.
     *
     * @throws java.net.UnknownHostException if the name cannot be
     *                                       converted to an <code>InetAddress</code> instance.
     */
    public static InetAddress getInetAddress(String addrStr)
            throws UnknownHostException
    {
        if (!isValidHostAddr(addrStr, true))
        {
            throw new UnknownHostException(addrStr);
        }
        return InetAddress.getByName(addrStr);
    }


    /**
     * Tests if the given string represents a valid <em>host</em> address.
     * The argument is a valid <em>host</em> address string if it has one
     * of the following forms:
     * <ul>
     * <li>an IPv4 address</li>
     * <li>an IPv6 address</li>
     * <li>a host name</li>
     * </ul>
     * If the <code>allowZero</code> argument is <code>false</code> then the
     * IPv4 address cannot be <code>0.0.0.0</code>.
     *
     * @param addrStr   address to be validated.
     * @param allowZero whether to allow zero IPv4 address.
     *
     * @return <code>true</code> if address is a valid host
     *         address string, or <code>false</code> otherwise.
     */
    public static boolean isValidHostAddr(String addrStr, boolean allowZero)
    {
        return isValidHostAddr(addrStr, allowZero, true, true, true);
    }


    /**
     * Tests if the given string represents a valid <em>host</em> address.
     * The argument is a valid <em>host</em> address string if it has one
     * of the following forms:
     * <ul>
     * <li>an IPv4 address (if IPv4 is allowed)</li>
     * <li>an IPv6 address (if IPv6 is allowed)</li>
     * <li>a host name (if host names are allowed)</li>
     * </ul>
     * A valid address is one that takes any one of the allowed forms.
     * If the <code>allowZero</code> argument is <code>false</code> then the
     * IPv4 address cannot be <code>0.0.0.0</code>.
     *
     * @param addrStr           address to be validated.
     * @param allowZero         whether to allow zero IPv4 address.
     * @param versionAllowed    whether IPv4 address string is allowed.
     * @param ipv6Allowed       whether IPv6 address string is allowed.
     * @param hostNameAllowed   whether host name string is allowed.
     *
     * @return <code>true</code> if address takes one of the allowed forms,
     *         or <code>false</code> otherwise.
     */
    public static boolean isValidHostAddr(String addrStr, boolean allowZero, boolean versionAllowed, boolean ipv6Allowed, boolean hostNameAllowed)
    {
        if (!ipv6Allowed)
        {
            if (!versionAllowed)
            {
                return hostNameAllowed ?  isValidHostName(addrStr) : false;
            }
            else if (!hostNameAllowed)
            {
                return isValidIPv4Address(addrStr, allowZero);
            }
            else
            {
                return isValidIPv4Address(addrStr, allowZero) || isValidHostName(addrStr);
            }
        }
        else if (!versionAllowed)
        {
            if(!hostNameAllowed)
            {
                return isValidIPv6Address(addrStr, true);
            }
            else
            {
                return isValidIPv6Address(addrStr, true) || isValidHostName(addrStr);
            }
        }
        else if (!hostNameAllowed)
        {
            return isValidIPv4Address(addrStr, allowZero) || isValidIPv6Address(addrStr, true);
        }
        else
        {
            return isValidIPv4Address(addrStr, allowZero) || isValidIPv6Address(addrStr, true) || isValidHostName(addrStr);
        }
    }


    /**
     * Tests if the given string represents a valid IPv4 address.
     *
     * @param addrStr   address to be validated.
     * @param allowZero whether <code>0.0.0.0</code> is a valid address.
     *
     * @return <code>true</code> if address is a valid IPv4
     *         address string, or <code>false</code> otherwise.
     */
    public static boolean isValidIPv4Address(String addrStr, boolean allowZero)
    {
        try
        {
            return isValidIPv4Address(ipv4ToInt(addrStr), allowZero);
        }
        catch (Exception e)
        {
            return false;
        }
    }


    /**
     * @see #isValidIPv4Address(String, boolean)
     */
    public static boolean isValidIPv4Address(int address, boolean allowZero)
    {
        return (allowZero || (address != 0)) && ((address&CLASS_D)^CLASS_D) != 0;
    }


    /**
     * Tests if the <code>addrStr</code> parameter represents a valid IPv4
     * address whose host part, as defined by the given netmask, is not
     * all-zero (unless <code>allowZero</code> is <code>true</code>).
     *
     * @param addrStr      IPv4 address string to be validated.
     * @param netmask      the netmask used for the test.
     * @param allowZero    whether all-zero address and host part are allowed.
     *
     * @return <code>true</code> if the <code>addrStr</code> parameter is a valid
     *         IPv4 address string for the given netmask.
     *
     * @throws IllegalArgumentException if <code>netmask</code> is not a valid netmask.
     */
    public static boolean isValidIPv4Address(String addrStr, String netmask, boolean allowZero)
    {
        if (!isValidIPv4Mask(netmask))
        {
            throw new IllegalArgumentException(netmask);
        }
        try
        {
            int  address = ipv4ToInt(addrStr);
            // Host part of the address
            int  hostPart = address & ~ipv4ToInt(netmask);
            return isValidIPv4Address(address, allowZero) && (allowZero || (hostPart != 0));
        }
        catch (IllegalArgumentException dontCare)
        {
            return false;
        }
    }


    /**
     * Tests if the given string is a valid IPv4 netmask. A valid IPv4 netmask has the form 1..10..0 in base 2
     *
     * @param maskStr the netmask to test
     *
     * @return <code>true</code> if and only if the string is a valid IPv4 netmask.
     */
    public static boolean isValidIPv4Mask(String maskStr)
    {
        try
        {
            return isValidIPv4Mask(ipv4ToInt(maskStr));
        }
        catch (IllegalArgumentException dontCare)
        {
            return false;
        }
    }


    /**
     * Tests if an integer is a valid IPv4 netmask. A valid IPv4 netmask has the form 1..10..0 in base 2
     *
     * @param mask the netmask to test
     *
     * @return <code>true</code> if and only if the integer is a valid IPv4 netmask.
     */
    public static boolean isValidIPv4Mask(int mask)
    {
        // Test for 1..10..0
        // Overflow can go off the end into the sign bit, so make sure there are some zeros
        return (mask != 0) && (mask != 0xffffffff) && ((mask & ~(mask >> 1)) == 0);
    }


    /**
     * Converts an IPv4 address string to an 8-digit hex string.  The four sub-addresses are converted to
     * two-digit hex characters concatenated together from first sub-address to last.  For example,
     * <pre>
     *   "1.2.3.4" => "01020304"
     * </pre>
     *
     * @param addrStr IPv4 address string to be converted.
     *
     * @return hex string corresponding to the IPv4 address passed in.
     *
     * @throws IllegalArgumentException if <code>addrStr</code> is a IPv6 address string.
     */
    public static String ipv4ToHex(String addrStr)
    {
        return StringUtilities.padHex(ipv4ToInt(addrStr), 8);
    }


    /**
     * Converts an 8-digit hex string to an IPv4 address string.  The eight-character hex string
     * gets split into four two-character strings representing each quad.
     *
     * @param addrStr hex-string of an IPv4 address.
     *
     * @return standard IP address string corresponding to the hex string.
     */
    public static String hexToIPv4(String addrStr)
    {
        if (addrStr.length() != 8)
        {
            throw new IllegalArgumentException(addrStr);
        }
        return Integer.parseInt(addrStr.substring(0, 2), 16) + "." +
                Integer.parseInt(addrStr.substring(2, 4), 16) + "." +
                Integer.parseInt(addrStr.substring(4, 6), 16) + "." +
                Integer.parseInt(addrStr.substring(6),   16);
    }


    /**
     * Converts an IPv4 address string to a 32-bit integer.
     *
     * @param addrStr IPv4 address string to be converted.
     *
     * @return int corresponding to the IPv4 address passed in.
     *
     * @throws IllegalArgumentException if addrStr is not a valid dotted quad.
     */
    public static int ipv4ToInt(String addrStr)
    {
        int address = 0;
        String[] addrQuads = addrStr.split("\\.");
        if (addrQuads.length != 4)
        {
            throw new IllegalArgumentException("Not a valid dotted quad: " + addrStr);
        }
        int[] quads = new int[4];
        quads[0] = Integer.parseInt(addrQuads[0]);
        quads[1] = Integer.parseInt(addrQuads[1]);
        quads[2] = Integer.parseInt(addrQuads[2]);
        quads[3] = Integer.parseInt(addrQuads[3]);
        if ((quads[0] < 0) | (quads[0] > 255) |
            (quads[1] < 0) | (quads[1] > 255) |
            (quads[2] < 0) | (quads[2] > 255) |
            (quads[3] < 0) | (quads[3] > 255))
        {
            throw new IllegalArgumentException("Quad out of range: " + addrStr);
        }
        address = quads[0] << 24 | quads[1] << 16 | quads[2] << 8 | quads[3];
        return address;
    }


    /**
     * Converts an IPv4 address int to a dotted decimal string.
     *
     * @param addr address to be converted.
     *
     * @return IPv4 address string corresponding to the address int passed in.
     */
    public static String intToIPv4(int addr)
    {
        return ((addr >> 24) & 0xFF) + "." +
                ((addr >> 16) & 0xFF) + "." +
                ((addr >> 8 ) & 0xFF) + "." +
                (addr & 0xFF);
    }


    /**
     * Converts a standard IPv4 address string to a byte array.  Each of the four sub-addresses
     * goes into one of the 4 bytes in order.
     *
     * @param addrStr IPv4 address string to be converted.
     *
     * @return byte array corresponding to the IPv4 address string passed in.
     *
     * @throws IllegalArgumentException if addrStr is an IPv6 address string.
     */
    public static byte[] ipv4ToByteArray(String addrStr)
    {
        byte[] addrBytes = new byte[4];

        String[] addrQuads = addrStr.split("\\.");
        if (addrQuads.length != 4)
        {
            throw new IllegalArgumentException("Not a valid dotted quad: " + addrStr);
        }
        addrBytes[0] = (byte)Integer.parseInt(addrQuads[0]);
        addrBytes[1] = (byte)Integer.parseInt(addrQuads[1]);
        addrBytes[2] = (byte)Integer.parseInt(addrQuads[2]);
        addrBytes[3] = (byte)Integer.parseInt(addrQuads[3]);
        return addrBytes;
    }


    /**
     * Converts a 4-byte array to an IPv4 address string.
     *
     * @param addrBytes array of bytes corresponding to an IPv4 address.
     *
     * @return IPv4 address string corresponding to the byte array.
     */
    public static String byteArrayToIPv4(byte[] addrBytes)
    {
        if (addrBytes.length != 4)
        {
            throw new IllegalArgumentException("length=" + addrBytes.length);
        }
        return byteToInt(addrBytes[0]) + "." +
               byteToInt(addrBytes[1]) + "." +
               byteToInt(addrBytes[2]) + "." +
               byteToInt(addrBytes[3]);
    }


    /**
     * Converts a 32-bit integer to a byte array of the fewest bytes (at least one) needed.
     *
     * @param n number to be converted to byte array.
     *
     * @return byte array corresponding to the given integer.
     */
    public static byte[] intToByteArray(int n)
    {
        return intToByteArray(n, 1);
    }


    /**
     * Converts a 32-bit integer to a byte array.
     *
     * @param n     number to be converted to byte array.
     * @param bytes number of bytes in the resulting array.
     *
     * @return <code>bytes</code>-byte array corresponding to the given integer.
     *         If <code>bytes</code> is less than the required number of bytes the actual number of bytes returned will
     *         exceed <code>bytes</code>.
     */
    public static byte[] intToByteArray(int n, int bytes)
    {
        int needed = 1;
        for (int m = n >>> 8; m > 0; m >>>= 8)
        {
            ++needed;
        }
        // If needed is less than requested; use requested amount.
        // If needed is more than requested; use needed amount.
        if (needed < bytes)
        {
            needed = bytes;
        }
        byte[] bs = new byte[needed];
        for (int ix = bs.length - 1; ix >= 0; --ix)
        {
            bs[ix] = intToByte(n & 0xff);
            n >>>= 8;
        }
        return bs;
    }


    /**
     * Converts a byte array to an int.
     *
     * @param bytes array to be converted.
     *
     * @return the int corresponding to the byte array.
     */
    public static int byteArrayToInt(byte[] bytes)
    {
        return ((byteToInt(bytes[0]) << 24) |
                (byteToInt(bytes[1]) << 16) |
                (byteToInt(bytes[2]) << 8) |
                byteToInt(bytes[3]));
    }


    /**
     * Convenience method to test whether the two given addresses belong to the same
     * IPv4 network based on the given netmask.
     *
     * @param address1 first address to be tested.
     * @param address2 second address to be tested.
     * @param netmask  netmask to be used for the comparison.
     *
     * @return <code>true</code> if and only if <code>address1</code> and <code>address2</code>
     *         are on the same IPv4 network.
     */
    public static boolean isSameIPv4Network(String address1, String address2, String netmask)
    {
        try
        {
            return isSameIPv4Network(ipv4ToInt(address1), ipv4ToInt(address2), ipv4ToInt(netmask));
        }
        catch (Exception dontCare)
        {
            return false;
        }
    }


    /**
     * Tests if the two given addresses are of the same type (both IPv4,
     * both IPv6 or both host addresses).
     *
     * @param addrStr1   first address string to be compared.
     * @param addrStr2   second address string to be compared.
     *
     * @return <code>true</code> if both addresses are valid
     *         and of the same type, or <code>false</code> otherwise.
     */
    public static boolean areAddressesOfSameType(String addrStr1, String addrStr2)
    {
        if (isValidIPv4Address(addrStr1, true))
        {
            return isValidIPv4Address(addrStr2, true);
        }
        else if (isValidIPv6Address(addrStr1, false))
        {
            return isValidIPv6Address(addrStr2, false);
        }
        else if(isValidHostAddr(addrStr1, true))
        {
            return isValidHostName(addrStr2);
        }
        else
        {
            return false;
        }
    }


    /**
     * This is a convenience method to test whether the two given addresses belong to the same
     * IPv4 network based on the given netmask.
     *
     * @param address1 first address to be tested.
     * @param address2 second address to be tested.
     * @param netmask  netmask to be used for the comparison.
     *
     * @return <code>true</code> if and only if <code>address1</code> and <code>address2</code>
     *         are on the same IPv4 network.
     */
    public static boolean isSameIPv4Network(byte[] address1, byte[] address2, byte[] netmask)
    {
        return isSameIPv4Network(IpAddress.byteArrayToInt(address1),
                                 IpAddress.byteArrayToInt(address2),
                                 IpAddress.byteArrayToInt(netmask));
    }

    /**
     * Tests whether the two given addresses belong to the same
     * IPv4 network based on the given netmask.
     *
     * @param address1 first address to be tested.
     * @param address2 second address to be tested.
     * @param netmask  netmask to be used for the comparison.
     *
     * @return <code>true</code> if and only if <code>address1</code> and <code>address2</code>
     *         are on the same IPv4 network.
     */
    public static boolean isSameIPv4Network(int address1, int address2, int netmask)
    {
        if (!isValidIPv4Mask(netmask))
        {
            throw new IllegalArgumentException("Invalid netmask: " + intToIPv4(netmask));
        }
        return (address1 & netmask) == (address2 & netmask);
    }


    /**
     * Tests if the given string represents an <em>all-zero</em> IPv4 address.
     * All-zero IPv6 addresses, such as <code><em>::</em></code>,
     * <code><em>::0</em></code>, <code><em>0::</em></code> or
     * <code><em>::0.0.0.0</em></code> etc., will return <code>false</code>.
     *
     * @param addrStr host address string.
     *
     * @return <code>true</code> if <code>addrStr</code> represents an
     *         <em>all-zero</em> IPv4 address, or <code>false</code> otherwise.
     */
    public static boolean isAllZeros(String addrStr)
    {
        try
        {
            return (ipv4ToInt(addrStr) == 0);
        }
        catch (IllegalArgumentException dontCare)
        {
            return false;
        }
    }


    /**
     * Converts the address to a <em>normalized</em> format.  All IPv4 addresses
     * have the form <em>d</em><code>.</code><em>d</em><code>.</code>
     * <em>d</em><code>.</code><em>d</em>, where each <em>d</em> is one, two or
     * three decimal digits that can not have a leading 0.  IPv6 addresses are
     * normalized as by {@link #normalizeIPv6(String)}.  For example,
     * <pre>
     *   "2ee0:0000::0.0.0.0" => "2ee0::"
     *   "240.162.0.1" => "240.162.0.1"
     * </pre>
     *
     * @param address address string to be converted
     *
     * @return a <em>normalized</em> address string.
     *
     * @throws IllegalArgumentException if the input is neither a valid IPv4 nor IPv6 address.
     */
    public static String normalize(String address)
    {
        try
        {
            return normalizeIPv4(address);
        }
        catch (Exception e)
        {
            return normalizeIPv6(address);
        }
    }


    /**
     * Converts the IPv4 address string to a <em>normalized</em> format.  All IPv4 addresses
     * have the form <em>d</em><code>.</code><em>d</em><code>.</code>
     * <em>d</em><code>.</code><em>d</em>, where each <em>d</em> is one, two or
     * three decimal digits that can not have a leading 0.  For example,
     * <pre>
     *   "1.2.3.004" => "1.2.3.4"
     * </pre>
     *
     * @param address IPv4 address string to be converted
     *
     * @return a <em>normalized</em> IPv4 address string.
     *
     * @throws IllegalArgumentException if the input is not a valid IPv4 address.
     */
    public static String normalizeIPv4(String address)
    {
        return hexToIPv4(ipv4ToHex(address));
    }


    /**
     * Converts an IPv6 address string to a <em>normalized</em> format as
     * produced by {@link #hexToIPv6(String)}.  For IPv6 to IPv4 mapped
     * addresses, the embedded IPv4 address is normalized.  For example,
     * <pre>
     *   "2ee0::0.0.0.0"              => "2ee0::"
     *   "::ffff:240.162.0.1"         => "::FFFF:240.162.0.1"
     *   "0:0:0:0:0:ffff:240.162.0.1" => "::FFFF:240.162.0.1"
     * </pre>
     *
     * @param address IPv6 address string to be converted
     *
     * @return a <em>normalized</em> IPv6 address string.
     *
     * @throws IllegalArgumentException if the input is not a valid IPv6 address string
     */
    public static String normalizeIPv6(String address)
    {
        String hex = ipv6ToHex(address);
        return hexToIPv6(hex);
    }


    /**
     * Tests if the given string represents a valid IPv6 address.
     *
     * @param address   address to be validated.
     * @param allowZero ignored; <code>::</code> is always accepted.
     *
     * @return <code>true</code> if address is a valid IPv6
     *         address string, or <code>false</code> otherwise.
     */
    public static boolean isValidIPv6Address(String address, boolean allowZero)
    {
        try
        {
            String hex = ipv6ToHex(address).toLowerCase();
            if (hex.startsWith("ff"))
            {
                // IPv6 multicast address must start with ff0[1-5].
                return hex.substring(0, 4).matches("ff0[1-5]");
            }
            // Discard the first five integers...
            String intPart = hex.substring("00000000000000000000".length());
            if (hex.startsWith("00000000000000000000"))
            {
                if (("000000000000".equals(intPart)) || ("000000000001".equals(intPart)))
                {
                    // All-zero or Loopback.
                    return true;
                }
                if (intPart.startsWith("ffff") || intPart.startsWith("0000"))
                {
                    // IPv4-mapped or IPv4-compatible IPv6 address.
                    return false;
                }
            }
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }


    /**
     * Tests if the given string represents an IPv6 multicast address.
     *
     * @param address IPv6 address string.
     *
     * @return <code>true</code> if address is an IPv6 multicast
     * address string, or <code>false</code> otherwise.
     */
    public static boolean isIPv6Multicast(String address)
    {
        try
        {
            return ipv6ToHex(address).startsWith("ff");
        }
        catch (Exception e)
        {
            return false;
        }
    }


    /**
     * Tests where the given string is an IPv6 loopback address.
     *
     * @param address IPv6 address string.
     *
     * @return <code>true</code> if address equals <code>::1</code>,
     *         or <code>false</code> otherwise.
     */
    public static boolean isIPv6Loopback(String address)
    {
        try
        {
            return ipv6ToHex(address).equals("00000000000000000000000000000001");
        }
        catch (Exception e)
        {
            return false;
        }
    }


    /**
     * Tests where the given string is an IPv6 unspecified address.
     *
     * @param address IPv6 address string.
     *
     * @return <code>true</code> if address equals <code>::</code>,
     *         or <code>false</code> otherwise.
     */
    public static boolean isIPv6Unspecified(String address)
    {
        try
        {
            return "00000000000000000000000000000000".equals(ipv6ToHex(address));
        }
        catch (Exception e)
        {
            return false;
        }
    }


    /**
     * Tests where the given string is an IPv4-mapped IPv6 address.
     *
     * @param address IPv6 address string.
     *
     * @return <code>true</code> if address equals <code>::FFFF:<em>d.d.d.d</em></code>,
     *         or <code>false</code> otherwise.
     */
    public static boolean isIPv4MappedIPv6(String address)
    {
        try
        {
            return ipv6ToHex(address).toLowerCase().startsWith("00000000000000000000ffff");
        }
        catch (Exception e)
        {
            return false;
        }
    }


    /**
     * Tests where the given string is an IPv6 link local address.
     *
     * @param address IPv6 address string.
     *
     * @return <code>true</code> if address equals <code>fe[89ab]...</code>,
     *         or <code>false</code> otherwise.
     */
    public static boolean isIPv6LinkLocal(String address)
    {
        try
        {
            return ipv6ToHex(address).substring(0, 3).toLowerCase().matches("fe[89ab]");
        }
        catch (Exception e)
        {
            return false;
        }
    }


    /**
     * Tests where the given string is an IPv6 site local address.
     *
     * @param address IPv6 address string.
     *
     * @return <code>true</code> if address equals <code>fe[cdef]...</code>,
     *         or <code>false</code> otherwise.
     */
    public static boolean isIPv6SiteLocal(String address)
    {
        try
        {
            return ipv6ToHex(address).substring(0, 3).toLowerCase().matches("fe[cdef]");
        }
        catch (Exception e)
        {
            return false;
        }
    }


    /**
     * Converts an IPv6 address string to a 32-digit hex string.  Each of the
     * eight integers is converted to four hex digits, first integer first.
     * For example,
     * <pre>
     *   "abcd:0:12:1b:1:0:9:b0" => "abcd00000012001b00010000000900b0"
     * </pre>
     *
     * @param address IPv6 address string to be converted.
     *
     * @return hex string corresponding to the IPv6 address passed in.
     */
    public static String ipv6ToHex(String address)
    {
        int[] ua = ipv6ToIntArray(address);

        StringBuffer buffer = new StringBuffer(32);
        for (int i = 0; i < ua.length; ++i)
        {
            buffer.append(StringUtilities.padHex(ua[i], 4));
        }
        return buffer.toString();
    }


    /**
     * Converts a 32-digit hex string to an IPv6 address string.  The 32-character hex string
     * is split into eight four-character groups, each written as a hex number without
     * leading zeros.  The all-zero address becomes <code>::</code>, an IPv4-mapped address
     * becomes <code>::FFFF:</code> followed by the dotted quad, and the first run of zero
     * groups starting with at least two zero groups is replaced by <code>::</code>.
     * For example,
     * <pre>
     *   "00000000000000000000ffffe0a20001" => "::FFFF:224.162.0.1"
     * </pre>
     *
     * @param hexStr hex-decimal string representing an IPv6 address.
     *
     * @return IPv6 address string corresponding to the hex-digit string.
     */
    public static String hexToIPv6(String hexStr)
    {
        if (!hexStr.matches("[a-fA-F0-9]{32}"))
        {
            throw new IllegalArgumentException(hexStr);
        }
        if ("00000000000000000000000000000000".equals(hexStr))
        {
            return "::"; //if unspecified then return as such
        }
        if (hexStr.toLowerCase().startsWith("00000000000000000000ffff"))
        {
            return "::FFFF:" + hexToIPv4(hexStr.substring(24));
        }
        StringBuffer buffer = new StringBuffer(48);
        boolean skippedZeros = false;
        while (hexStr.length() > 0)
        {
            if (!skippedZeros && hexStr.startsWith("00000000"))
            {
                if (buffer.length() == 0)
                {
                    buffer.append("::");
                }
                else
                {
                    buffer.append(":");
                }
                hexStr = hexStr.substring(8);
                while (hexStr.startsWith("0000"))
                {
                    hexStr = hexStr.substring(4);
                }
                if (hexStr.length() == 0)
                {
                    buffer.append(':');
                }
                skippedZeros = true;
            }
            else
            {
                buffer.append(Integer.toHexString(
                        Integer.parseInt(hexStr.substring(0, 4), 16))).append(':');
                hexStr = hexStr.substring(4);
            }
        }
        buffer.setLength(buffer.length()-1);
        return buffer.toString();
    }


    /**
     * Converts an IPv6 address string to an <code>int</code> array of size 8.
     *
     * @param address IPv6 address string to be converted.
     *
     * @return array corresponding to the input IPv6 address string.
     *
     * @throws IllegalArgumentException if <code>address</code> is an invalid address string.
     */
    public static int[] ipv6ToIntArray(String address)
    {
        int[] ints = new int[8];
        ints[0] = 0;
        ints[1] = 0;
        ints[2] = 0;
        ints[3] = 0;
        ints[4] = 0;
        ints[5] = 0;
        ints[6] = 0;
        ints[7] = 0;
        if ("".equals(address) || "::".equals(address))
        {
            return ints;
        }
        if (address.endsWith(":") && !address.endsWith("::"))
        {
            throw new IllegalArgumentException(address);
        }
        // Replace a trailing dotted quad with two hex groups.
        try
        {
            int lastQuadPlace = address.lastIndexOf(':') + 1;
            int ipv4Addr = ipv4ToInt(address.substring(lastQuadPlace));
            // First half
            int firstHalfWord = ipv4Addr >> 16;
            firstHalfWord &= 0xFFFF;
            String addressPrefix = address.substring(0, lastQuadPlace);
            address = addressPrefix + Integer.toHexString(firstHalfWord);
            address += ":";
            // Second half
            int secondHalfWord = ipv4Addr;
            secondHalfWord &= 0xFFFF;
            address += Integer.toHexString(secondHalfWord);
        }
        catch (Exception dontCare)
        {
        }
        int pos = address.indexOf("::");
        if (pos >= 0)
        {
            int pos2 = address.indexOf("::", pos + 1);
            if (pos2 >= 0)
            {
                throw new IllegalArgumentException(address);
            }
        }
        String[] halves = null;
        if (address.endsWith("::"))
        {
            halves = new String[2];
            halves[0] = address.substring(0, address.length() - 2);
            halves[1] = "";
        }
        else
        {
            halves = address.split("::");
        }

        String[] leftSide = new String[0];
        if (halves[0].length() > 0)
        {
            leftSide = halves[0].split(":");
        }
        String[] rightSide = new String[0];
        if (halves.length == 1)
        {
            if (leftSide.length != 8)
            {
                throw new IllegalArgumentException(address);
            }
        }
        else if (halves.length == 2)
        {
            if (halves[1].length() > 0)
            {
                rightSide = halves[1].split(":");
            }
            if (leftSide.length + rightSide.length > 7)
            {
                throw new IllegalArgumentException(address);
            }
        }
        else
        {
            throw new IllegalArgumentException(address);
        }
        for (int i = 0; i < leftSide.length; ++i)
        {
            ints[i] = Integer.parseInt(leftSide[i], 16);
            if (ints[i] > 65535)
            {
                throw new IllegalArgumentException(address);
            }
        }
        int k = ints.length - rightSide.length;
        int j = 0;
        while (j < rightSide.length)
        {
            ints[k] = Integer.parseInt(rightSide[j], 16);
            if (ints[k] > 65535)
            {
                throw new IllegalArgumentException(address);
            }
            j += 1;
            k += 1;
        }
        return ints;
    }


    /**
     * Converts a standard IPv6 address string to a byte array.  Each of the eight sub-addresses
     * is represented by two bytes, high byte first.
     *
     * @param addrStr IPv6 address string to be converted.
     *
     * @return byte array corresponding to the IPv6 address string passed in.
     */
    public static byte[] ipv6ToByteArray(String addrStr)
    {
        byte[] addr = new byte[16];
        int[] ints = ipv6ToIntArray(addrStr);
        for (int i = 0, j = 0; i < ints.length; ++i, j += 2)
        {
            addr[j]   = intToByte((ints[i] & 0xFF00) >> 8);
            addr[j+1] = intToByte(ints[i] & 0x00FF);
        }
        return addr;
    }


    /**
     * Converts an <code>int</code> array of length 8 into an IPv6 address string
     * according to <code> hexToIPv6 </code> method.
     *
     * @param ints the integer to convert into the string.
     *
     * @return a formatted address string.
     */
    public static String intArrayToIPv6(int[] ints)
    {
        if (ints.length != 8)
        {
            throw new IllegalArgumentException("length=" + ints.length);
        }
        StringBuffer buffer = new StringBuffer(48);
        for (int i = 0; i < ints.length; ++i)
        {
            if ((ints[i] < 0) || (ints[i] > 65535))
            {
                throw new IllegalArgumentException("ints[" + i + "]=" + ints[i]);
            }
            buffer.append(StringUtilities.padHex(ints[i], 4));
        }
        return IpAddress.hexToIPv6(buffer.toString());
    }


    public static final int CLASS_D = ipv4ToInt("224.0.0.0");
    public static final int MIN_HOSTNAME_LEN = 2;
    public static final int MAX_HOSTNAME_LEN = 125;

    public static final String label      = "[a-zA-Z0-9]([a-zA-Z0-9\\-]{0,61}[a-zA-Z0-9])?";
    public static final String domainName = label + "(\\." + label + ")*";


    /**
     * Tests if the given argument is a valid host name.  Host names can be single-label or fully qualified names.
     * The following requirements are placed on the host names allowed:
     * <ul>
     * <li>Must be at least two characters long (a trailing dot is ignored)</li>
     * <li>Must not be longer than 125 characters</li>
     * <li>If it includes a dot (<code>.</code>), then the part of the host name after the last dot must not consist
     * only of digits and dashes (<code>-</code>)</li>
     * <li>If it has no dot, it must be a single label that does not consist only of digits and dashes</li>
     * </ul>
     * RFC 1123
     *
     * @param hostName the host name to test against.
     *
     * @return <code>true</code> if the host name is valid according to the rules above, <code>false</code> otherwise.
     */
    public static boolean isValidHostName(String hostName)
    {
        if (hostName.endsWith("."))
        {
            hostName = hostName.substring(0, hostName.length() - 1);
        }
        if ((hostName.length() > MAX_HOSTNAME_LEN) || (hostName.length() < MIN_HOSTNAME_LEN))
        {
            return false;
        }
        if (hostName.indexOf('.')<0)  //not fully qualified
        {
            return hostName.matches(label) &&
                   !hostName.matches("[-0-9]*"); //can't be numeric or all -
        }
        else // at least fully qualified
        {
            return hostName.matches(domainName) &&
                   !hostName.substring(hostName.lastIndexOf('.')+1).matches("[-0-9]+"); // the last part can't be all digits or dashes
        }
    }


    /**
     * Tests if the given address string represents an undefined
     * address.
     *
     * @param address address string to test.
     *
     * @return <code>true</code> if <code>address</code> is an
     *         undefined IPv6 address string, an all-zero IPv4 address,
     *         <code>null</code>, or empty string (length == 0), and
     *         <code>false</code> otherwise.
     */
    public static boolean isUndefinedAddress(String address)
    {
        return (address == null) || (address.length() == 0) || isIPv6Unspecified(address) || isAllZeros(address);
    }


    /**
     * Tests if the argument is a valid IPv6 prefix length.
     *
     * @param prefixLen IPv6 prefix length
     *
     * @return <code>true</code> if <code>prefixLen</code> is a valid IPv6 prefix
     * length; <code>false</code> otherwise.
     */
    public static boolean isValidPrefixLength(int prefixLen)
    {
        return (0 <= prefixLen && prefixLen <= 128);
    }


    /**
     * Casts an unsigned byte value to a <code>byte</code>.
     *
     * @param n the value to cast.
     *
     * @return a <code>byte</code> cast of the argument.
     *
     * @throws IllegalArgumentException if <code>n</code> is greater than 255.
     */
    public static byte intToByte(int n)
    {
        if (n > 255)
        {
            throw new IllegalArgumentException("n must be between 0 and 255: n ==" + n);
        }
        return (byte)n;
    }


    /**
     * Converts a <code>byte</code> to its unsigned value.
     *
     * @param b the value to cast.
     *
     * @return the <code>int</code> value of the unsigned byte <em>b</em>.
     */
    public static int byteToInt(byte b)
    {
        return b & 0xff;
    }
}

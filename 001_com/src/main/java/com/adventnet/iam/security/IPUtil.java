package com.adventnet.iam.security;

import java.math.BigInteger;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * IPv4 addresses as numbers, and range checks for IPv4 and IPv6 literals.
 */
public final class IPUtil
{
    private IPUtil()
    {
    }

    public static long IP_LONG(String ip)
    {
        long value = 0;
        for(String part : ip.trim().split("\\."))
        {
            value = (value << 8) | Integer.parseInt(part);
        }
        return value;
    }

    public static String IP_STRING(long ip)
    {
        return ((ip >> 24) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >> 8) & 0xff) + "." + (ip & 0xff);
    }

    /** True when ip lies between from and to, both included; all three of one IP version. */
    public static boolean IS_IP_IN_RANGE(String ip, String from, String to)
    {
        try
        {
            BigInteger value = toNumber(ip);
            return value.compareTo(toNumber(from)) >= 0 && value.compareTo(toNumber(to)) <= 0;
        }
        catch(UnknownHostException | IllegalArgumentException e)
        {
            return false;
        }
    }

    /** The full form of an IPv6 literal, e.g. "::1" gives "0:0:0:0:0:0:0:1". */
    public static String toIpv6FormattedAddress(String ip)
    {
        try
        {
            return InetAddress.getByName(literal(ip)).getHostAddress();
        }
        catch(UnknownHostException | IllegalArgumentException e)
        {
            return ip;
        }
    }

    private static BigInteger toNumber(String ip) throws UnknownHostException
    {
        return new BigInteger(1, InetAddress.getByName(literal(ip)).getAddress());
    }

    /** Only IP literals are passed to InetAddress, so no name is ever looked up. */
    private static String literal(String ip)
    {
        String s = ip.trim();
        if(!s.matches("[0-9a-fA-F:.\\[\\]%]+") || !(s.contains(":") || s.matches("\\d+\\.\\d+\\.\\d+\\.\\d+")))
        {
            throw new IllegalArgumentException("Not an IP address : " + ip); //No I18N
        }
        return s;
    }
}

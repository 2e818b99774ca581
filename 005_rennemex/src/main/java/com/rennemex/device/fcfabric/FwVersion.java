/*
 * Holds a switch firmware version as five integer fields, built from a packed int or a text form.
 * Fields may be -1 wildcards, which compare equal to any value. compareTo checks the fields in
 * order and drives equals, the ge/le/gt/lt helpers and the binary search in isSupported. The V
 * constants are wildcard patterns, so comparing against one matches a whole major.minor line.
 */
package com.rennemex.device.fcfabric;

import java.util.Arrays;

/**
*  Switch firmware version. Fields given as '*' match any value.
*  Accepted string formats are:
*  <pre>
*  vA.B.[branch].[tag].[build]
*  vA.B.[branch].[tag]-[build]
*  vA.B-[tag]-x
*  </pre>
*/

public class FwVersion implements Comparable
{
  /**
   * All fields zero and none wild; isUnknown uses it.
   */
  public static final FwVersion UNKNOWN = new FwVersion("v0.0.0.0.0");
  public static final FwVersion ANY = new FwVersion("v*.*.*.*.*");
  public static final FwVersion V_DEV = new FwVersion("v255.*.*.*.*");
  public static final FwVersion V1_3 = new FwVersion("v1.3.*.*-*");
  public static final FwVersion V1_4 = new FwVersion("v1.4.*.*-*");
  public static final FwVersion V1_5 = new FwVersion("v1.5.*.*-*");
  public static final FwVersion V1_5_1 = new FwVersion("v1.5.1.*-*");
  public static final FwVersion V2_0 = new FwVersion("v2.0.*.*-*");
  public static final FwVersion V3_0 = new FwVersion("v3.0.*.*-*");
  public static final FwVersion V4_0 = new FwVersion("v4.0.*.*-*");
  public static final FwVersion V4_1 = new FwVersion("v4.1.*.*.*");
  public static final FwVersion V4_2 = new FwVersion("v4.2.*.*.*");
  public static final FwVersion V5_0 = new FwVersion("v5.0.*.*.*");
  public static final FwVersion V5_1 = new FwVersion("v5.1.*.*.*");
  public static final FwVersion V5_2 = new FwVersion("v5.2.*.*.*");
  public static final FwVersion V5_3 = new FwVersion("v5.3.*.*.*");
  public static final FwVersion V5_5 = new FwVersion("v5.5.*.*.*");
  public static final FwVersion V5_8 = new FwVersion("v5.8.*.*.*");
  public static final FwVersion V6_0 = new FwVersion("v6.0.*.*.*");
  public static final FwVersion V6_1 = new FwVersion("v6.1.*.*.*");
  public static final FwVersion V6_2 = new FwVersion("v6.2.*.*.*");
  public static final FwVersion V6_3 = new FwVersion("v6.3.*.*.*");
  public static final FwVersion V6_4 = new FwVersion("v6.4.*.*.*");
  public static final FwVersion V6_5 = new FwVersion("v6.5.*.*.*");
  public static final FwVersion V6_6 = new FwVersion("v6.6.*.*.*");
  public static final FwVersion V6_7 = new FwVersion("v6.7.*.*.*");
  public static final FwVersion V6_8 = new FwVersion("v6.8.*.*.*");
  public static final FwVersion V6_9 = new FwVersion("v6.9.*.*.*");
  public static final FwVersion V6_10 = new FwVersion("v6.10.*.*.*");
  public static final FwVersion V6_11 = new FwVersion("v6.11.*.*.*");
  public static final FwVersion V7_2 = new FwVersion("v7.2.*.*.*");
  public static final FwVersion V7_3 = new FwVersion("v7.3.*.*.*");
  public static final FwVersion V7_4 = new FwVersion("v7.4.*.*.*");
  public static final FwVersion V7_6 = new FwVersion("v7.6.*.*.*");
  public static final FwVersion V7_8 = new FwVersion("v7.8.*.*.*");
  public static final FwVersion V7_10 = new FwVersion("v7.10.*.*.*");
  public static final FwVersion V8_0 = new FwVersion("v8.0.*.*.*");

  //
  // Supported versions, sorted for the binary search in isSupported()
  //
  private static final FwVersion[] SUPPORTED = 
        { V2_0, V4_1, V4_2, V5_0, V5_2, V5_3, V5_5, V5_8, V6_0, V6_1, V6_2, V6_3, V6_4, V6_5, V6_6, V6_7, V6_8, V6_9, V6_10, V6_11, V7_2, V7_3, V7_4, V7_6, V7_8, V7_10, V8_0 };
  static {
    // Arrays.binarySearch needs this order; it comes from compareTo, so wildcard fields never
    // decide it.
    Arrays.sort(SUPPORTED);
  }
  
  private static final int WILD = -1;

  private int major, minor, branch, tag, build;

  private FwVersion() {}

  /**
   * The packed int has major in the top byte and minor in the next byte. For 0x04010203 that gives
   * major 4, minor 1, branch 2, tag 3, and build stays 0.
   */
  public FwVersion(int rawVal)
  {
    // The arithmetic shift sign-extends a top byte of 0x80 or more; for 0xFF010203 it gives -1,
    // and adding 256 restores 255.
    major = (rawVal & ~0x00ffffff) >> 24;
    if (major < 0) major += 256;

    minor = (rawVal & 0x00ff0000) >> 16;
    if (minor < 0) minor += 256;

    //
    // Versions below 1.4 use the old layout with a 16 bit tag and no branch
    //
    if ((major > 1) || (minor >= 4))
    {
        branch = (rawVal & 0x0000ff00) >> 8;
        tag = rawVal & 0x000000ff;
    }
    else 
    {
        // Old layout example: 0x01030105 gives major 1, minor 3, branch 0 and a 16-bit tag of
        // 0x0105, which is 261.
        branch = 0;
        tag = rawVal & 0x0000ffff;
        if (tag < 0) tag += 256;
    }
  }

  public FwVersion(String str)
  {
    // Every 'v' is removed before splitting on dots. The dot count then picks the form: 2 fields
    // for "A.B-tag-x", 4 for "A.B.branch.tag-build", 5 for all dot-separated fields. Any other
    // count throws NumberFormatException.
    String [] vers = str.toLowerCase().replaceAll("v", "").split("\\.");
    if ((vers.length != 2)&&(vers.length != 4)&&(vers.length !=5))
      throw new NumberFormatException("Bad version string format");

    major = getFieldVal(vers[0]);

    switch (vers.length)
    {
      case 2: 
      {
        // The third dash part is required but ignored, and build stays 0.
        String [] tmp = vers[1].split("-");
        if (tmp.length != 3)
          throw new NumberFormatException("Bad version string format");

        minor = getFieldVal(tmp[0]);
        branch=0;
        tag = getFieldVal(tmp[1]);
        break;
      }

      case 4: 
      {
        minor = getFieldVal(vers[1]);
        branch= getFieldVal(vers[2]); 
        String [] tmp = vers[3].split("-");
        if (tmp.length != 2)
          throw new NumberFormatException("Bad version string format");

        tag = getFieldVal(tmp[0]);
        build = getFieldVal(tmp[1]);
        break;
      }

      case 5: 

        minor = getFieldVal(vers[1]);
        branch= getFieldVal(vers[2]); 
        tag   = getFieldVal(vers[3]);
        build = getFieldVal(vers[4]); 
        break;
    }
  }

  /**
   * '*' becomes WILD; any other non-numeric text makes Integer.parseInt throw
   * NumberFormatException.
   */
  private int getFieldVal(String s)
  {
    if ("*".equals(s)) return WILD;
    return Integer.parseInt(s);
  }

  private String getFieldStr(int fieldVal)
  {
    if (fieldVal == WILD) return "*";
    return String.valueOf(fieldVal);
  }

  /**
   * Produces no 'v' prefix. Major 1 with minor below 4 gives the short "A.B-tag" form, and
   * everything else gives five dotted fields, with '*' for wildcards.
   */
  public String toString()
  {
    if ( (major==1) && (minor<4) ) {
      return getFieldStr(getMajor()) + "." + getFieldStr(getMinor())
            + "-" + getFieldStr(getTag());
    }
    else {
      return getFieldStr(getMajor()) + "." + getFieldStr(getMinor())
            + "." + getFieldStr(getBranch())
            + "." + getFieldStr(getTag())
            + "." + getFieldStr(getBuild());
    }
  }

  public int getMajor() 
  {
    return major;
  }

  public int getMinor() 
  {
    return minor;
  }

  public int getBranch() 
  {
    return branch;
  }

  public int getTag() 
  {
    return tag;
  }

  public int getBuild() 
  {
    return build;
  }

  /**
   * Wildcards count as matches here, so "v4.1.2.3.4" equals V4_1.
   */
  public boolean equals(Object other)
  {
    if (!(other instanceof FwVersion)) return false;
    return compareTo(other) == 0;
  }

  private int cmpFields(int s, int o)
  {
    // Either side being WILD counts as a match, so a wildcard is never ranked below or above a
    // value.
    if (s == WILD || o == WILD || s == o) return 0;
    return s < o ? -1 : 1;
  }

  public int hashCode()
  {
    int hash = 13;
    hash = hash * 37 + major;
    hash = hash * 37 + minor;
    hash = hash * 37 + branch;
    hash = hash * 37 + tag;
    hash = hash * 37 + build;
    return hash;
  }

  /**
   * The first field that differs, going from major to build, decides the order. For example, 4.0.x
   * against V4_1 stops at minor 0 < 1 and returns -1. Throws ClassCastException if other is not an
   * FwVersion.
   */
  public int compareTo(Object other)
  {
    FwVersion o = (FwVersion)other;
    int i = cmpFields(major, o.getMajor());
    if (i != 0) return i;

    int j = cmpFields(minor, o.getMinor());
    if (j != 0) return j;

    int k = cmpFields(branch, o.getBranch());
    if (k != 0) return k;

    int l = cmpFields(tag, o.getTag());
    if (l != 0) return l;

    int m = cmpFields(build, o.getBuild());
    if (m != 0) return m;

    return 0;
  }

  /**
   * A version is supported when compareTo finds a listed entry equal to it. Because the entries
   * are wildcarded, for example 6.3.0.12.5 matches V6_3.
   */
  public boolean isSupported()
  {
    return (Arrays.binarySearch(SUPPORTED, this) >= 0);
  }

  public boolean ge(FwVersion other)
  {
    return compareTo(other)>=0;
  }

  public boolean le(FwVersion other)
  {
    return compareTo(other)<=0;
  }

  public boolean gt(FwVersion other)
  {
    return compareTo(other)>0;
  }

  public boolean lt(FwVersion other)
  {
    return compareTo(other)<0;
  }

  /**
   * True for any version whose non-wildcard fields are all zero.
   */
  public boolean isUnknown()
  {
    return equals(UNKNOWN);
  }

}

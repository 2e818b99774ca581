package com.rennemex.qms.iscsi.util;

import com.rennemex.util.Trace;

import java.util.StringTokenizer;

/**
 * This class converts a version string to an array of
 * version numbers that can be used to compare version numbers.  Any
 * convention can be used for version numbers because individual fields are
 * compared and not the String which represents the version number.
 * <br><br>
 * Example:<br>
 * Version Number: 1.0.0.1b<br>
 * => Version Number Array: {1,0,0,1}<br>
 * <br><br>
 * The static parse method accepts the delimiter characters to use.
 * <br><br>
 * Example:<br>
 * Version Number: 1.0.0.1<br>
 * Delimiters:     .Build<br>
 * => {1,0,0,1}<br>
 * <br>
 */
public class VersionNumber
{
    /**
     * VARIABLE:   Number of fields in the version number.
     */
    private int m_numberOfFields = 0;
    /**
     * VARIABLE:   Saves the original version string.
     */
    private String m_OriginalVersionString = "";
    /**
     * VARIABLE:   Integer array which contains the individual
     *             values of the version number fields.
     */
    private int m_versionNumbers[];

    /**
     * DEFAULT DELIMITER DEFINITIONS
     */
    private static final String DEFAULT_DELIMITERS = ".,b,Build,v, ";
    private String m_Delimiters = "";


    //=================================================
    //== CONSTRUCTOR ==================================
    //=================================================
    public VersionNumber(String versionString) {
        this(versionString,DEFAULT_DELIMITERS);
    }




    //=================================================
    //== CONSTRUCTOR ==================================
    //=================================================
    public VersionNumber(String versionString,
                                 String delimiters)
    {
        m_OriginalVersionString = versionString;
        m_Delimiters = delimiters;
        m_versionNumbers = parseVersion(m_OriginalVersionString, m_Delimiters);
    }

    //=================================================
    //== PUBLIC GET METHOD ============================
    //=================================================
    /**
     * Get Method or returning an array of version number elements.
     * @return <b>int[] m_versionNumbers</b>:<br>
     *                 Version number in an elementized array.
     */
    public int[] getVersionNumbers(){
        return m_versionNumbers;
    }


    /**
     * This method allows easy manipulation of version number strings.
     * @param versionString <b>String</b>: Version number string to parse.
     * @return <b>Objects:</b><br>
     *                 int[] : Integer representation of the version string.
     */
    public static int[] parseVersion(String versionString){
        return parseVersion(versionString,DEFAULT_DELIMITERS);
    }


    /**
     * This takes a versionstring and assembles the integer representation
     * of the version.  The delimeter can be altered in order to accomodate
     * a variety of different representations of the version number.
     * Fields that are not numbers are stored as 0.
     *
     * @param versionString <b>String</b>: Version number string being parsed.
     * @param delimiters    <b>String</b>: String delimiters separating version
     * @return <b>Object:</b><br>
     *                 int[] : integer array representing the version number
     *                         as elements.
     */
    public static int[] parseVersion(String versionString,
                                     String delimiters){
        // Parse the string accordingly.
        StringTokenizer fields = new StringTokenizer(versionString,delimiters);

        int numberFields = fields.countTokens();
        int[] returnVersionNumbers = new int[numberFields];
        for(int ii=0;ii<numberFields;ii++){
            try{
                returnVersionNumbers[ii] = Integer.parseInt((String)fields.nextElement());
            }
            catch(Exception e){
                returnVersionNumbers[ii] = 0;
                e.printStackTrace();
                Trace.warn("Error in VersionNumber.parseVersion(): "+
                                e.getMessage());
            }
        }
        return returnVersionNumbers;
    }


    /**
     * This compares the present version number with the version number
     * provided.
     * @param otherVersion <b>VersionNumber</b>: Version number comparing against
     *                                          the current version number of
     *                                          this object.
     * @return <b>compareValue: return values of method</b> <br>
     *   <li>              0 :   Version numbers are identical. <br>
     *   <li>              1 :   The first differing field of this version
     *                           is greater, or this version is a shorter
     *                           prefix of the provided version. <br>
     *   <li>             -1   : Otherwise. <br>
     */
    public int compareVersionNumber(VersionNumber otherVersion){
        return compareVersionNumber(m_versionNumbers,
                                    otherVersion.getVersionNumbers());
    }




    /**
     * This compares two integer array representations of version numbers.
     * A null array compares lower than a non-null one.
     * @param version1 <b>int[]</b>: Version number being compared.
     * @param version2 <b>int[]</b>: Comparison version number.
     * @return <b>compareValue: returned:</b><br>
     *   <li>             -1 : the first differing field of version1 is
     *                         smaller, or version1 is longer with an
     *                         identical prefix. <br>
     *   <li>              0 : version1 and version2 are identical. <br>
     *   <li>              1 : the first differing field of version1 is
     *                         greater, or version1 is shorter with an
     *                         identical prefix. <br>
     */
    public static int compareVersionNumber(int[] version1, int[] version2){
        boolean v1null = version1 == null;
        boolean v2null = version2 == null;
        if (v1null && v2null) {
            return 0;
        }
        if (v1null && !v2null) return -1;
        if (!v1null && v2null) return 1;

        int compareLength = Math.min(version1.length,
                                     version2.length);
        int compareValue = 0;
        for(int ii=0;ii<compareLength;ii++){
            if(version1[ii] == version2[ii]) continue;
            if(version1[ii] > version2[ii]){
                compareValue = 1;
                break;
            }
            else{
                compareValue = -1;
                break;
            }
        }

        // we have reached here, therefore the
        // the two version numbers are identical
        // through the end of the lines given to us
        // by the smaller of the two arrays
        if(compareValue == 0){;
            // if this is true then they are indeed identical
            if (!v1null && !v2null && version1.length == version2.length) {
                compareValue = 0;
            }
            else{
                // if not then the shorter one compares as greater.
                compareValue =
                    (version1.length<version2.length) ? 1 : -1;
            }
        }
        return compareValue;
    }

}

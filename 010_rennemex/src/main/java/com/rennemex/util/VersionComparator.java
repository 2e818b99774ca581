package com.rennemex.util;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class contains utilities that are used when we must make comparisons between two versions of something.
 *
 *<p>
 *It can compare versions of the general form:  a.b.c-d or a.b.c-betax  When comparing a version
 *with a "beta" designation on it, it will treat it as older than the same version without one. For Example:
 *1.0.0-beta2 is older than 1.0.0-beta5 is older than 1.0.0-beta10 is older than 1.0.0
 *
 *Each field is compared to it's corresponding field in the other version.  So, they are first compared
 *by the "a" field.  If they are the same, then the "b" field is compared, then "c", etc.  Fields are compared
 *numerically when both are integers, otherwise as strings.
 * 
 *</p>
 */
public class VersionComparator {
    
    public static final int VERSION_1_NEWER             =  1;
    public static final int VERSION_2_NEWER             = -1;
    public static final int VERSIONS_IDENTICAL          =  0;
    /**
     * -2 lies outside the -1..1 range, so it cannot be mistaken for an ordering.
     */
    public static final int COULD_NOT_COMPARE_VERSIONS  = -2;
    
    /**
     * Any of these characters splits tokens: 1.2-3/4 gives 1, 2, 3, 4.
     */
    public static final String versionDelim = ".-/";
    
    /**
     *
     * This simple data structure separates a version string into its component pieces and makes them available in a more
     * digestable format (vector) for comparison.
     * 
    */
    private static class versionContainer {
        
        String m_fullVersionString = null;
        String m_versionString     = null;
        String  m_betaNumberString  = null;
        Integer m_betaNum           = null;
        
        Vector m_versionComponents = null;
        
        versionContainer(String thisVersion) {
            m_fullVersionString = thisVersion;
            retrieveBetaString();
            parseVersionTokens();
        }
        
        
        void retrieveBetaString() {
            String tmp = new String(m_fullVersionString).toLowerCase();
            boolean onlyb = false;
            
            // The last "beta" wins; the last lone "b" is used only when there is no "beta".
            int betaIndex = tmp.lastIndexOf("beta");

            if (betaIndex == -1) {
                betaIndex = tmp.lastIndexOf( "b");
                onlyb = true;
            }
            
            // If betaIndex is still equal to -1 there was no "beta" or "b" string in the version,
            if (betaIndex == -1) {
                m_versionString    = new String(m_fullVersionString);
                m_betaNumberString = null;
                return;
                
            } // End if
            
            // There definitely is either "beta" or "b" in the version string so we have to figure out which is received
            String tmpBetaNum = m_fullVersionString.substring(betaIndex);
            
            // Remove the "token" from the beta string : "beta" or "b"
            
            if (!onlyb) {
                tmpBetaNum = tmpBetaNum.substring("beta".length()).trim();
            }
            else {
                tmpBetaNum = tmpBetaNum.substring(1).trim();
            }
            
            // If there still is something left in the string (IE:  and it is not equal to "beta" or "b" by themselves)
            if (tmpBetaNum.equals("") == false) {
                try {
                    // Read as a decimal integer: beta010 reads as 10 and beta08 as 8.
                    m_betaNum = Integer.valueOf(tmpBetaNum);
                }
                catch (Exception e) {
                    // I don't understand the beta number so I will consider this string to be the version that I don't understand
                    // and I will forget about the beta number altogether
                    m_versionString    = new String(m_fullVersionString);
                    m_betaNumberString = null;
                    m_betaNum          = null;
                    return;
                    
                }
            }
            else {
                // I found only the "b" string and nothing afterwards.  So it must be just a letter in the version
                if (onlyb) {
                    m_versionString    = new String(m_fullVersionString);
                    m_betaNumberString = null;
                    m_betaNum          = null;
                    return;
                }
            }
            
            // Example: 1.0.0-beta2 splits at index 6 into the version 1.0.0- and the beta string
            // beta2, with number 2. A bare "beta" keeps the beta string with a null number.
            m_betaNumberString = m_fullVersionString.substring(betaIndex);
            m_versionString    = m_fullVersionString.substring(0, betaIndex);
            
        }  // End retrieveBetaString
        

        
        void parseVersionTokens() {
            if (m_versionString == null) return;
            // Trailing delimiters yield no empty token, so 1.0.0- gives the three tokens 1, 0, 0.
            StringTokenizer tokenizer = new StringTokenizer(m_versionString, versionDelim);
            m_versionComponents = new Vector();
            while (tokenizer.hasMoreTokens()) {
                m_versionComponents.add(tokenizer.nextToken());
            }
        }
        
    }
    
    
    /**
     *
     * Compare two versions to see which is newer.
     *
     *
     * @param versionString1
     * @param versionString2
     *
     * @return An integer signifying which of versionString1 and versionString2 is newer.
     *<p>
     * Returns -1 if versionString2 is newer than versionString1<br>
     * Returns 0 if versionString1 and versionString2 are the same<br>
     * Returns 1 if versionString1 is newer than versionString2<br>
     * Returns -2 if unable to compare versions<br>
     *</p>
     */

    public static int compareVersions( String versionString1, String versionString2 ) {
            
            // Only exact matches after trimming return early; 1.0 and 1.00 go on to token
            // comparison and still come out identical, since 00 reads as 0.
            if (versionString1.trim().equals(versionString2.trim())) {
                return VERSIONS_IDENTICAL;
            }
            
            versionContainer c1 = new versionContainer(versionString1);
            versionContainer c2 = new versionContainer(versionString2);
            Vector vec1 = c1.m_versionComponents;
            Vector vec2 = c2.m_versionComponents;
            
            if (vec1 == null || vec2 == null) {
                return COULD_NOT_COMPARE_VERSIONS;
            }
            
            
            // Compare the token sections of their versions.
            int res = 0;
            
            // The smaller list of tokens is used as the base to compare against
            for (int i = 0; i < vec1.size() && i < vec2.size(); i++) {
                res = compareTokens(vec1.get(i).toString(), vec2.get(i).toString());
                
                // If there is *any* difference between the two versions we will return that right now
                if (res ==  VERSION_2_NEWER || res ==  VERSION_1_NEWER) {
                    return res;
                }
            }
            
            // if we're here, then the sections compared were the same.  However, they may not have the same number of tokens
            // (Example:  1.0.1.3.2 and 1.0.1.3)  I call 1.0.1.3.2 version 1 and 1.0.1.3 version 2.
            // I will say that version1 is newer than version2 only if there are more tokens after version2's finalToken
            
            // The version with the *most* tokens gets the binary win
            if (vec1.size() > vec2.size()) {
                // Extra tokens win even when they are zero: 1.0.0 is newer than 1.0.
                return VERSION_1_NEWER;
            }            
            if (vec1.size() < vec2.size()) {
                return VERSION_2_NEWER;
            }
            
            // If *both* version's have beta numbers attached we should compare them too.
            if (c1.m_betaNumberString == null || c2.m_betaNumberString == null) {
                
                // If one has a beta number we will take the one that does not
                if (c1.m_betaNumberString != null && c2.m_betaNumberString == null) return VERSION_2_NEWER;
                // Beta only matters once the tokens and their counts match: 1.0.0-beta2 against
                // 1.0.0 gives VERSION_2_NEWER.
                if (c1.m_betaNumberString == null && c2.m_betaNumberString != null) return VERSION_1_NEWER;
                
                // if some how neither had a beta String but we haven't figured them equal yet just return VERSIONS_IDENTICAL
                return VERSIONS_IDENTICAL;
            }
            
            // Both versions must end with beta numbers we will now compare those to see which is greater.
            // We don't want invalid beta numbers (NULL) to be returned by a binary comparison,
            // so we will check that out as well.
            
            if (c1.m_betaNum != null && c2.m_betaNum != null) {
                // Numeric comparison, so beta10 is newer than beta2.
                res = c1.m_betaNum.compareTo(c2.m_betaNum);
                
                // positive integer means 1 is greater than two
                if (res > 0)  return VERSION_1_NEWER;
                
                // negative means 2 is greater than 1
                if (res < 0)  return VERSION_2_NEWER;
                
                // otherwise they are equal
                return VERSIONS_IDENTICAL;
            }
            
            // if I'm in here at least one has no beta number
            // The one that does have a beta number is considered newer
            if (c1.m_betaNum != null && c2.m_betaNum == null) return VERSION_1_NEWER;
            // A numbered beta ranks above a bare "beta" with no number.
            if (c1.m_betaNum == null && c2.m_betaNum != null) return VERSION_2_NEWER;
            return VERSIONS_IDENTICAL;
            
    } // compareVersions


    
    /**
     * Compare two version tokens, numerically if both are integers, otherwise as strings.
     *
     * @param t1 token 1
     * @param t2 token 2
     * 
     * @return 1 if t1 is greater, -1 if t2 is greater, 0 if they are equal.
     */
    
    public static int compareTokens(String t1, String t2) {
        int i = 0;
        
        try {
            // Both tokens must parse as decimal integers for a numeric comparison; 010 reads as 10,
            // so it beats 9.
            Integer i1 = Integer.valueOf(t1);
            Integer i2 = Integer.valueOf(t2);
            i = i1.compareTo(i2);
        }
        catch (Exception e) {
            // The fallback is plain string order: 10 against 9a compares '1' with '9', so 9a
            // counts as newer.
            i = t1.compareTo(t2);
        }
        
        // If *this* string is "greater than" the argument string t2, then we're greater (newer)
        if (i > 0) return VERSION_1_NEWER;
        if (i < 0) return VERSION_2_NEWER;
        return VERSIONS_IDENTICAL;
    }
    
    
} // class VersionComparator

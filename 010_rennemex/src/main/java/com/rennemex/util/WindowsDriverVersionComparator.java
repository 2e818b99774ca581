package com.rennemex.util;

import java.util.StringTokenizer;

/**
 * Orders driver strings of the form m/d/y,a.b.c by the date part alone.
 */
public class WindowsDriverVersionComparator extends VersionComparator {

    /**
     * Extracts the date portion from a date of the form 'm/d/y,a.b.c'
     *
     * @param   strDriverVersion    Date+Version String
     * @return  The extracted date (with '/' replaced by '-') or null on error
     */
    public static String extractDateFromDriverVer(String strDriverVersion) {
        String sDate    = "";
        String sVer     = "";

        try {
            StringTokenizer tokenizer = new StringTokenizer(strDriverVersion, ",");

            // Example: 1/2/3,4.5.6 gives 1-2-3.
            sDate    = tokenizer.nextToken().replace('/', '-');
            // Without a comma this second nextToken throws, so the method returns null even though
            // the date was read.
            sVer     = tokenizer.nextToken();

            return sDate;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } // end catch

    }

    /**
     * index is 1-based: index 3 of 1-2-3 is "3". Index 0 gives null, and an index past the last
     * token gives null through the catch.
     */
    private static String getDateToken(String date, int index) {
        try {
            StringTokenizer tokenizer   = new StringTokenizer(date, "-");
            String ret = null;

            // tokenize date
            for (int idx = 0; idx < index; idx++)
                ret = tokenizer.nextToken();

            return ret;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } // end catch

    }


    /**
     * Static, so this hides rather than overrides the base method; the class named at the call
     * decides which one runs.
     */
    public static int compareVersions(String releaseName1, String releaseName2) {

        if ((releaseName1 == null) || (releaseName2 == null))
            return VersionComparator.COULD_NOT_COMPARE_VERSIONS;

        String d1 = extractDateFromDriverVer(releaseName1);
        String d2 = extractDateFromDriverVer(releaseName2);

        // Compare year first, then month, then day
        int pri[] = { 3, 1, 2 };

        // pri takes token 3, then 1, then 2 of m-d-y, that is year, month, day. Only the date is
        // compared, so the same date with different versions gives VERSIONS_IDENTICAL.
        try {

            for (int idx = 0; idx < pri.length; idx++) {
                // A null date or token makes parseInt throw, which ends in
                // COULD_NOT_COMPARE_VERSIONS.
                int nv1 = Integer.parseInt(getDateToken(d1, pri[idx]));
                int nv2 = Integer.parseInt(getDateToken(d2, pri[idx]));

                if (nv1 > nv2)
                    return VersionComparator.VERSION_1_NEWER;
                else if (nv2 > nv1)
                    return VersionComparator.VERSION_2_NEWER;


            } // for

            return VersionComparator.VERSIONS_IDENTICAL;

        } catch (Exception e) {
            e.printStackTrace();
            return VersionComparator.COULD_NOT_COMPARE_VERSIONS;
        } // end catch


    } // compareVersions

} // class WindowsDriverVersionComparator

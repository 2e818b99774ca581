/*
 * Decides whether the driver versions reported by a host and its adapters are supported,
 * consistent with each other, or at or past a given version. Supported lists come from
 * comma-separated properties read through Utilities.getProperty and are matched as substrings
 * against a shortened form of the reported version. The old/new predicates each classify one
 * version string. isMixedMiniportVersions and isMixedMiniportQlDirectVersions walk the host's real
 * adapter list, pass each fibre adapter's driver version to those predicates, and report a
 * conflict when both sides are found. The remaining methods parse dotted version strings field by
 * field; every method is static and they share only the constants.
 */
package com.rennemex.qms.hba;

import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Constants and methods to verify if the host
 * has supported driver versions.
 */
public class SupportedVersions
{


    /**
     * Property names whose values are comma-separated lists of accepted versions, read by
     * checkDriverVersion and checkQLdirectVersion respectively.
     */
    public final static String MINIPORT_KEY = "node.supported.miniport.versions";
    public final static String QLDIRECT_KEY = "node.supported.qldirect.versions";


    /**
     * Length caps for the version being checked: a version at least this long is cut to one
     * character fewer, so at most 3 and 7 characters are compared.
     */
    public final static int MAX_QLDIRECT_VERSION_LENGTH = 4;
    public final static int MAX_VERSION_LENGTH = 8;

    /**
     * Substrings that mark a version as old; isOldMiniportVersion matches either miniport value,
     * and isOldQLdirectVersion matches the whole text marker.
     */
    public final static String OLD_MINIPORT_VERSION = "7.05.02";
    public final static String OLD_IBM_MINIPORT_VERSION = "7.04.04";
    public final static String OLD_QLDIRECT_VERSION = "Version 7 or older";
    /**
     * Lowest major number that counts as new, compared against the parsed leading number of a
     * version.
     */
    public final static int NEW_MINIPORT_VERSION = 8;
    public final static int NEW_QLDIRECT_VERSION = 8;


    /**
     *Checks the Driver Version string to see if it is supported.
     *@param driverVersion:Version string.
     *@return boolean:True if the version is supported.
     */
    public static boolean checkDriverVersion(String driverVersion)
    {
        // Each comma-separated entry of the property is tried in turn, and the version passes once
        // the shortened reported version contains an entry; a property with no entries leaves the
        // result false.
        String validVersions = Utilities.getProperty(MINIPORT_KEY);
        String comma = new String(",");
        StringTokenizer st = new StringTokenizer(validVersions, comma);
        String version = null;
        String checkVersion = null;
        boolean bVersionOK = false;

        int iLength = driverVersion.length();
        if (iLength < MAX_VERSION_LENGTH)
        {
            checkVersion = driverVersion.substring(0, iLength);
        }
        else
        {
            checkVersion = driverVersion.substring(0, MAX_VERSION_LENGTH - 1);
        }

        while (st.hasMoreTokens() == true)
        {
            version = st.nextToken(comma);
            if (checkVersion.indexOf(version) != -1)
            {
                bVersionOK = true;
                break;
            }
        }

        return bVersionOK;
    }

    /**
     *Specialized method to determine if a host with an EMC ImagePoint HA contains
     *storport driver or miniport.
     *@param host: Delegated host object. We want to ensure that we are detecting a windows box.
     *@param adapter: Adapter to investigate. Only 23xx adapters are considered.
     *@return boolean:True if it us a storport driver.
     */
    public static boolean isStorPortDriverVersion(Host host, Adapter adapter)
    {
        host.getRealAdapterList();
        boolean bIsStorPortDriverVersion = false;
        // Only Windows hosts whose adapter hardware type contains "23" are examined; any other
        // host or adapter yields false.
        if (host.getOSType().indexOf("Microsoft Windows") != -1 && adapter.getHardwareType().indexOf("23") != -1)
        {
            String version = adapter.getDeviceDriverVersion();
            //try to process the numbers
            String periods = new String(".");
            StringTokenizer st = new StringTokenizer(version, periods);
            int numTokens = 0;
            boolean goodState = true;
            String ch = null;
            // The version is split on periods, and goodState records whether the first three
            // fields begin with 8, 2 and 2; the decision is made at the fourth field, so a version
            // with fewer than four fields returns false.
            while (st.hasMoreTokens() == true)
            {
                ch = st.nextToken(periods);
                if (numTokens == 0)
                {
                    if (goodState == false || ch.length() < 1 || ch.charAt(0) != '8')
                        goodState = false;
                }
                else if (numTokens == 1)
                {
                    if (goodState == false || ch.length() < 1 || ch.charAt(0) != '2')
                        goodState = false;
                }
                else if (numTokens == 2)
                {
                    if (goodState == false || ch.length() < 1 || ch.charAt(0) != '2')
                        goodState = false;
                }
                else if (numTokens == 3)
                {
                    if (goodState == true && ch.length() >= 2 && ch.charAt(0) == '2'
                        && (ch.charAt(1) == '0' || ch.charAt(1) == '1' || ch.charAt(1) == '2' || ch.charAt(1) == '3' || ch.charAt(1) == '4'))
                    { // it is an EMC special board, and it is storport
                        Trace.warn("EMC special version storport " + ch + ".");
                        bIsStorPortDriverVersion = true;
                        return true;
                    }
                    else if (goodState == true && ch.length() >= 2 && ch.charAt(0) == '2'
                        && (ch.charAt(1) == '5' || ch.charAt(1) == '6' || ch.charAt(1) == '7' || ch.charAt(1) == '8' || ch.charAt(1) == '9'))
                    {
                        Trace.warn("EMC special version miniport " + ch + ".");
                        bIsStorPortDriverVersion = false;
                        return false;
                    }
                    else if (ch.length() >= 2 && (ch.charAt(1) == '5' || ch.charAt(1) == '6' || ch.charAt(1) == '7' || ch.charAt(1) == '8' || ch.charAt(1) == '9'))
                    {
                        Trace.warn("Standard version storport driver detected.");
                        bIsStorPortDriverVersion = true;
                        return true;
                    }
                    else
                    {
                        Trace.warn("Standard version miniport driver detected.");
                        bIsStorPortDriverVersion = false;
                        return false;
                    }
                }
                numTokens++;
            }
        }
        return bIsStorPortDriverVersion;
    }

    public static boolean isOldMiniportVersion(String version)
    {
        boolean bOld = false;

        // Substring match, so any version string containing either old value, even with other text
        // around it, counts as old.
        if (version.indexOf(OLD_MINIPORT_VERSION) != -1 || version.indexOf(OLD_IBM_MINIPORT_VERSION) != -1)
        {
            bOld = true;
        }

        return bOld;
    }

    /**
     * The leading digits are parsed as the major version, so "8.2.1" gives 8 and "10.1" gives 10.
     * An empty string throws StringIndexOutOfBoundsException, and a non-digit first character
     * throws NumberFormatException.
     */
    public static boolean isNewMiniportVersion(String version)
    {
        boolean bNew = false;

        // Scanning starts at index 1, so the first character is always taken into the major number
        // without a digit check.
        int iEnd = 1;
        while ((iEnd < version.length()) && Character.isDigit(version.charAt(iEnd)))
        {
            iEnd++;
        }
        String majorVersion = version.substring(0, iEnd);
        int iMajorVersion = Integer.parseInt(majorVersion);
        // "8.2.1" yields 8 and is new; "7.05.02" yields 7 and is not.
        if (iMajorVersion >= NEW_MINIPORT_VERSION)
        {
            bNew = true;
        }

        return bNew;
    }

    public static boolean isOldQLdirectVersion(String version)
    {
        boolean bOld = false;
        // The marker is text rather than a number, so only a version string holding that exact
        // phrase counts as old.
        if (version.indexOf(OLD_QLDIRECT_VERSION) != -1)
        {
            bOld = true;
        }

        return bOld;

    }

    /**
     * Only the first character is parsed, and it must be a digit.
     */
    public static boolean isNewQLdirectVersion(String version)
    {
        boolean bNew = false;

        // "8.00" gives 8 and counts as new, "10.0" gives 1, and an empty string throws
        // StringIndexOutOfBoundsException.
        String majorVersion = version.substring(0, 1);
        int iMajorVersion = Integer.parseInt(majorVersion);
        if (iMajorVersion >= NEW_QLDIRECT_VERSION)
        {
            bNew = true;
        }

        return bNew;
    }

    /**
     * Checks the version of the QLDirect driver
     * to see if it is supported.
     * The string in the properties is a property
     * that specifies the supported versions
     * and is separated by commas.
     **/
    public static boolean checkQLdirectVersion(Host host)
    {
        boolean bVersionOK = false;
        // Hosts whose OS type lacks "Microsoft" skip the list check and pass.
        if (host.getOSType().indexOf("Microsoft") != -1)
        {
            String sValidVersions = Utilities.getProperty(QLDIRECT_KEY);

            String sComma = new String(",");
            StringTokenizer st = new StringTokenizer(sValidVersions, sComma);
            String sVersion = null;
            String sCheckVersion = null;

            // The host's version is cut to at most 3 characters, so "8.10" becomes "8.1".
            int iLength = host.getQLdirectVersion().length();
            if (iLength < MAX_QLDIRECT_VERSION_LENGTH)
            {
                sCheckVersion = host.getQLdirectVersion().substring(0, iLength);
            }
            else
            {
                sCheckVersion = host.getQLdirectVersion().substring(0, MAX_QLDIRECT_VERSION_LENGTH - 1);
            }

            while (st.hasMoreTokens() == true)
            {
                sVersion = st.nextToken(sComma);
                // Here the listed entry must contain the shortened version, the reverse direction
                // of checkDriverVersion: "8.1" matches an entry "8.10". An empty host version
                // matches any entry, since every string contains the empty string.
                if (sVersion.indexOf(sCheckVersion) != -1)
                {
                    bVersionOK = true;
                    break;
                }
            }
        }
        else
        {
            // if not Microsoft Windows
            bVersionOK = true;
        }

        return bVersionOK;
    }

    /**
     *  check whether there are mixed versions
     *  of miniport drivers in the system
     *  (old 7.05.02/7.04.04 together with 8.x or newer)
     */
    public static boolean isMixedMiniportVersions(Host host)
    {
        boolean invalidVersionsFound = false;

        Adapter adapter = null;
        boolean bFoundOldMiniport = false;
        boolean bFoundNewMiniport = false;
        Vector adapterList = host.getRealAdapterList();

        if (host.getOSType().indexOf("Microsoft Windows") != -1)
        {
            int iTotal = adapterList.size();
            for (int i = 0; i < iTotal; i++)
            {
                adapter = (Adapter) adapterList.elementAt(i);

                // Only FibreAdapter entries are classified; other adapter kinds affect neither
                // flag.
                if (adapter instanceof FibreAdapter)
                {
                    FibreAdapter fiber = null;
                    fiber = (FibreAdapter) adapter;
                    // isNewMiniportVersion parses the version and throws on an empty or
                    // non-digit-led string, and that exception propagates out of this method.
                    if (SupportedVersions.isNewMiniportVersion(fiber.getDeviceDriverVersion()))
                    {
                        bFoundNewMiniport = true;
                    }

                    if (SupportedVersions.isOldMiniportVersion(fiber.getDeviceDriverVersion()))
                    {
                        bFoundOldMiniport = true;
                    }
                }
            }

            // The flags accumulate over all adapters, so one adapter at 7.05.02 and another at 8.x
            // together report mixed versions, while an all-old or all-new list does not.
            if (bFoundOldMiniport == true && bFoundNewMiniport == true)
            {
                invalidVersionsFound = true;
            }
        }

        return invalidVersionsFound;
    }

    /**
     * Check whether there is any conflict
     * between the QLDirect version
     * and the HBA miniport version
     **/

    public static boolean isMixedMiniportQlDirectVersions(Host host)
    {
        boolean invalidVersionsFound = false;

        Adapter adapter = null;
        Vector adapterList = host.getRealAdapterList();

        // Only Windows hosts with QLdirect present are checked; otherwise the result stays false.
        if (host.getOSType().indexOf("Microsoft Windows") != -1 && host.isQLDirectPresent())
        {
            int iTotal = adapterList.size();
            for (int i = 0; i < iTotal; i++)
            {
                adapter = (Adapter) adapterList.elementAt(i);

                if (adapter instanceof FibreAdapter)
                {
                    FibreAdapter fiber = null;
                    fiber = (FibreAdapter) adapter;

                    // A new miniport paired with the old QLdirect marker is a conflict. The flag
                    // is never reset, so one conflicting adapter is enough to make the result
                    // true. isNewMiniportVersion runs first for every fibre adapter, so its
                    // exceptions can surface even when no conflict exists.
                    if (SupportedVersions.isNewMiniportVersion(fiber.getDeviceDriverVersion())
                        && SupportedVersions.isOldQLdirectVersion(host.getQLdirectVersion()))
                    {
                        invalidVersionsFound = true;
                    }

                    // The miniport test comes first and the old QLDirect marker is ruled out, so the
                    // QLDirect version is parsed as a number only for adapters with an old miniport.
                    if (SupportedVersions.isOldMiniportVersion(fiber.getDeviceDriverVersion())
                        && !SupportedVersions.isOldQLdirectVersion(host.getQLdirectVersion())
                        && SupportedVersions.isNewQLdirectVersion(host.getQLdirectVersion()))
                    {
                        invalidVersionsFound = true;
                    }

                }
            }

        }

        return invalidVersionsFound;
    }


    public static boolean isStatFixedSolarisVersion(String version)
    {
        boolean bFixed = false;

        String periods = new String(".");
        StringTokenizer st = new StringTokenizer(version, periods);

        String sMajorNumber = null;
        String sMiddleNumber = null;
        String sMinorNumber = null;
        int iMajorNumber = 0;
        int iMiddleNumber = 0;
        int iMinorNumber = 0;
        //Fixed when the version is 4.0.7 or later.

        if (st.hasMoreTokens() == true)
        {
            sMajorNumber = st.nextToken(periods);
            if (st.hasMoreTokens() == true)
            {
                sMiddleNumber = st.nextToken(periods);
                if (st.hasMoreTokens() == true)
                {
                    sMinorNumber = st.nextToken(periods);
                    try
                    {
                        iMajorNumber = Integer.parseInt(sMajorNumber);
                        iMiddleNumber = Integer.parseInt(sMiddleNumber);
                        iMinorNumber = Integer.parseInt(sMinorNumber);

                        // The fields are compared as a whole version, so "4.0.7", "4.1.0",
                        // "5.0.1" and "5.1.9" pass.
                        if (iMajorNumber > 4
                            || (iMajorNumber == 4 && (iMiddleNumber > 0
                            || (iMiddleNumber == 0 && iMinorNumber >= 7))))
                        {
                            bFixed = true;
                        }
                    }
                    catch (Exception ex)
                    {
                        // A non-numeric field such as "4.0.7a" is logged, and the version is
                        // treated as not fixed.
                        Trace.warn("Unable to parse Solaris version number.");
                    }
                }
            }
        }
        return bFixed;

    }

    public static boolean isStatFixedLinuxVersion(String version)
    {
        boolean bFixed = false;

        String periods = new String(".");
        StringTokenizer st = new StringTokenizer(version, periods);

        String sMajorNumber = null;
        String sMinorNumber = null;
        int iMajorNumber = 0;
        int iMinorNumber = 0;
        //Fixed when the version is 6.3 or later.

        if (st.hasMoreTokens() == true)
        {
            // At least two fields are needed: "6" alone is not fixed, and "6.3.1" is judged on 6
            // and 3 only.
            sMajorNumber = st.nextToken(periods);
            if (st.hasMoreTokens() == true)
            {
                sMinorNumber = st.nextToken(periods);
                try
                {
                    iMajorNumber = Integer.parseInt(sMajorNumber);
                    iMinorNumber = Integer.parseInt(sMinorNumber);

                    // The fields are compared as a whole version, so "6.3", "7.0" and "7.4" pass.
                    if (iMajorNumber > 6
                        || (iMajorNumber == 6 && iMinorNumber >= 3))
                    {
                        bFixed = true;
                    }
                }
                catch (Exception ex)
                {
                    // An unparseable field such as "6.x" is logged and gives false.
                    Trace.warn("Unable to parse Linux version number.");
                }
            }
        }
        return bFixed;
    }

    public static boolean isFlashFixedLinuxVersion(String flashVersion)
    {
        boolean bFixed = false;

        String periods = new String(".");
        StringTokenizer st = new StringTokenizer(flashVersion, periods);

        String sMajorNumber = null;
        String sMinorNumber = null;
        int iMajorNumber = 0;
        int iMinorNumber = 0;
        //Fixed when the version is 6.3 or later.

        if (st.hasMoreTokens() == true)
        {
            // At least two period-separated fields are needed and any beyond the second are
            // ignored; a single field such as "6" leaves the result false.
            sMajorNumber = st.nextToken(periods);
            if (st.hasMoreTokens() == true)
            {
                sMinorNumber = st.nextToken(periods);
                try
                {
                    iMajorNumber = Integer.parseInt(sMajorNumber);
                    iMinorNumber = Integer.parseInt(sMinorNumber);

                    // "6.2" and "5.9" fail, while "6.3", "6.10" and "10.0" pass, because each
                    // field is compared as an integer rather than as text.
                    if (iMajorNumber > 6
                        || (iMajorNumber == 6 && iMinorNumber >= 3))
                    {
                        bFixed = true;
                    }
                }
                catch (Exception ex)
                {
                    // A non-numeric field is logged and the result stays false.
                    Trace.warn("Unable to parse Linux version number.");
                }
            }
        }
        return bFixed;

    }

    // checks if the adapter is from IBM
    public static boolean isIBMHS20(Adapter adapter)
    {
        // Prefix match on the hardware type: a value beginning with either string returns true,
        // while one that only contains them further in returns false.
        if (adapter.getHardwareType().startsWith("IBM") || adapter.getHardwareType().startsWith("HS20"))
            return true;
        else
            return false;
    }


}

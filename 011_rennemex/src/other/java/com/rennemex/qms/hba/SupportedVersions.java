package com.rennemex.qms.hba;

import com.rennemex.util.Utilities;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 *  Helper class which loads the supported versions list for HBA Manager from
 *  the property file
 */

public class SupportedVersions 
{
    // Properties keys
    public static final String MINIPORT_KEY = "node.supported.miniport.versions"; 
    public static final String QLDIRECT_KEY = "node.supported.qldirect.versions"; 

    /**
     * Inputs of this length or longer are cut to MAX_VERSION_LENGTH - 1 characters, so at most 7
     * characters are ever compared.
     */
    public static final int MAX_VERSION_LENGTH = 8;


    // miniport versions
    public static final String OLD_MINIPORT_VERSION = "7.05.02";
    public static final String OLD_IBM_MINIPORT_VERSION = "7.04.04";

    // QLdirect versions
    public static final String OLD_QLDIRECT_VERSION = "Version 7 or older";

    public static final int NEW_MINIPORT_VERSION = 8;
    public static final int NEW_QLDIRECT_VERSION = 8;

    /**
     *  This method verifies whether the driver version is in the supported miniport versions list.
     *
     *  @return bSupported  (boolean)
     */
    public static boolean checkDriverVersion(String driverVersionString)
    {
        String supportedVersionsString;
        String delims;
        StringTokenizer tokenizer;
        String supportedVersion = null;
        String checkVersion; 
        boolean bSupported = false;
        int iLength;

        supportedVersionsString = Utilities.getProperty( MINIPORT_KEY );
        delims = new String(",");
        tokenizer = new StringTokenizer(supportedVersionsString, delims);


        // RenneMex revision number is always 7 characters long
        // sometimes the new miniport provider adds more characters to the Version
        // like "Beta V1.0"
        // therefore just check the first 7 characters of the revision number
        iLength = driverVersionString.length();
        // A string of up to 7 characters is kept whole, and "7.05.02 Beta V1.0" is cut to
        // "7.05.02". An 8-character string also loses its last character.
        if (iLength < MAX_VERSION_LENGTH)
            checkVersion = driverVersionString.substring(0, iLength);
        else
            checkVersion = driverVersionString.substring(0, MAX_VERSION_LENGTH - 1);

        // An empty property yields no tokens, so the result is false.
        while (tokenizer.hasMoreTokens()) 
        {
            supportedVersion = tokenizer.nextToken(delims);
            // A match is a substring test, not equality. The token may appear anywhere in the
            // checked text, so a short token such as "7.0" accepts "7.05.02". Tokens are not
            // trimmed, so a space after a comma becomes part of the token.
            if (checkVersion.indexOf(supportedVersion) != -1)
            {
                bSupported = true;
                break;
            }
        }

        return bSupported;
    }


    /**
     *  This method verifies whether a version string corresponds to an old miniport version.
     *
     *  @return bExists  (boolean)
     */
    public static boolean isOldMiniportVersion(String version)
    {
        boolean bExists = false;

        if ((version.indexOf( OLD_MINIPORT_VERSION )) != -1 || 
            (version.indexOf( OLD_IBM_MINIPORT_VERSION )) != -1)
        {
            bExists = true;
        }

        return bExists;
    }


    /**
     *  This method verifies whether a version string is equal to or later than a new miniport version.
     *
     *  @return bExists  (boolean)
     */
    public static boolean isNewMiniportVersion(String version)
    {
        boolean bExists = false;

        // parse the leading digits of the version
        int iEnd = 1;
        while ( (iEnd < version.length()) && Character.isDigit( version.charAt(iEnd) ) )
            iEnd++;
        int iVersion = Integer.parseInt( version.substring(0, iEnd));

        // "8.01", "9.00" and "10.00" count as new. A leading non-digit throws
        // NumberFormatException, and an empty string throws StringIndexOutOfBoundsException from
        // the parse above.
        if ( iVersion >= NEW_MINIPORT_VERSION )
        {
            bExists = true;
        }

        return bExists;
    }


    /**
     *  This method verifies whether a version string corresponds to an old qldirect version.
     *
     *  @return bExists  (boolean)
     */
    public static boolean isOldQLdirectVersion(String version)
    {
        boolean bExists = false;

        // Only text containing this exact phrase, case included, counts as old. A plain number
        // such as "7.00" does not.
        if ( (version.indexOf( OLD_QLDIRECT_VERSION )) != -1 )
        {
            bExists = true;
        }

        return bExists;
    }


    /**
     *  This method verifies whether a version string is equal to or later than a new qldirect version.
     *
     *  @return bExists  (boolean)
     */
    public static boolean isNewQLdirectVersion(String version)
    {
        boolean bExists = false;

        // parse the first character of the version
        int iVersion = Integer.parseInt( version.substring(0, 1) );

        // Only the first digit is compared, with the same exceptions as isNewMiniportVersion.
        if (iVersion >= NEW_QLDIRECT_VERSION)
        {
            bExists = true;
        }

        return bExists;
    }


    /**
     *  This method verifies whether the QLdirect versions are supported.
     *
     *  @return bSupported  (boolean)
     */
    public static boolean checkQLdirectVersion(Host host)
    {
        String supportedVersionsString;
        String delims;
        StringTokenizer tokenizer;
        int iLength; 
        String supportedVersion = null;
        String checkVersion; 
        boolean bSupported = false;


        // Off Windows no property is read and the result is always true.
        if (host.getOSType().indexOf( "Microsoft Windows" ) != -1)
        {
            // get Supported versions from host only when on windows
            supportedVersionsString = Utilities.getProperty( QLDIRECT_KEY ); 

            delims = new String(","); 
            tokenizer = new StringTokenizer(supportedVersionsString, delims);


            // now retrieving the qldirect ver
            // RenneMex revision number is always 7 chars long
            // sometimes the new miniport provider adds more characters to the Version
            // like Beta V1.0
            // therefore just check the first 7 chars of the revision number
            iLength = host.getQLdirectVersion().length();
            if (iLength < MAX_VERSION_LENGTH)
                checkVersion = host.getQLdirectVersion().substring(0, iLength);
            else
                checkVersion = host.getQLdirectVersion().substring(0, MAX_VERSION_LENGTH - 1);

            while (tokenizer.hasMoreTokens()) 
            {
                supportedVersion = tokenizer.nextToken( delims);
                // Unlike checkDriverVersion, this requires equality between a token and the cut
                // version, ignoring case.
                if (supportedVersion.equalsIgnoreCase(checkVersion))
                {
                    bSupported = true;
                    break;
                }
            }

        }
        else
        { 
            // QLdirect used only on Windows, so in case not Windows, set bSupported to true
            bSupported = true;
        }

        return bSupported;
    }


    /**
     * This method verifies whether the  (adapters have) mixed miniport version.
     * 
     * @return bMixed  (boolean)
     */
    public static boolean isMixedMiniportVersions(Host host)
    {
        boolean bMixed = false;
        boolean bOld = false;
        boolean bNew = false;
        int iSize; 
        Adapter adapter = null; 
        Vector adapterList = host.getRealAdapterList();

        // check only when on Windows
        if ( host.getOSType().indexOf( "Microsoft Windows" ) != -1)
        {
            iSize = adapterList.size();

            for (int i=0; i < iSize; i++) 
            {
                adapter = (Adapter) adapterList.elementAt(i);
                // Only Fibre adapters are checked. Each one's driver version must start with a
                // digit, since isNewMiniportVersion parses it and throws otherwise.
                if (adapter instanceof FibreAdapter)
                {
                    // miniport revison is a Fibrechannel adapter property
                    if ( isNewMiniportVersion( adapter.getDeviceDriverVersion() ))
                    {
                        bNew = true;
                    }
                    if ( isOldMiniportVersion( adapter.getDeviceDriverVersion() ))
                    {
                        bOld = true;
                    }
                }
            }

            // Mixed needs at least one old and one new adapter. A version that is neither, such as
            // "7.06.00", counts toward neither.
            if (bOld && bNew)
            {
                bMixed = true;
            }

        }

        return bMixed;
    }


    /**
     * This method verifies whether the  miniport version corresponds to 
     * the QlDirect version.
     * 
     * @return bMixed  (boolean)
     */
    public static boolean isMixedMiniportQlDirectVersions(Host host)
    {
        boolean bMixed = false;
        int iSize; 
        Adapter adapter = null; 
        Vector adapterList = host.getRealAdapterList();

        // check only when on Windows
        if ( host.getOSType().indexOf( "Microsoft Windows" ) != -1 )
        {
            // Without QLdirect the host is never reported as mixed.
            if ( host.isQLDirectPresent() )
            {

                iSize = adapterList.size();
                for (int i=0; i < iSize; i++) 
                {
                    adapter = (Adapter) adapterList.elementAt(i);
                    if (adapter instanceof FibreAdapter)
                    {
                        // miniport revison is a Fibrechannel adapter property
                        if ( isNewMiniportVersion( adapter.getDeviceDriverVersion() ) 
                            && isOldQLdirectVersion( host.getQLdirectVersion() ) )
                        {
                            bMixed = true;
                        }
                        // Any single Fibre adapter out of step with the host's QLdirect version
                        // marks the whole host mixed, and later adapters cannot clear it.
                        if ( isOldMiniportVersion( adapter.getDeviceDriverVersion() ) 
                            && !isOldQLdirectVersion( host.getQLdirectVersion() )
                            && isNewQLdirectVersion( host.getQLdirectVersion()) )
                        {
                            bMixed = true;
                        }
                    }
                }
            }
        }

        return bMixed;
    }


}

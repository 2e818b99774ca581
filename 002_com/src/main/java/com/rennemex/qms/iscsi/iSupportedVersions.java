package com.rennemex.qms.iscsi;

import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.Host;
import com.rennemex.util.Trace;

public
class iSupportedVersions
{

    /**
     *  Determines if the passed adapter is running a version of the storport driver
     *
     *  @param host Host whose OS type is checked
     *  @param adapter HBA to check driver version of
     *
     *  @return boolean indicating if storport driver is running
     */
    public static boolean isStorPortDriverVersion( Host host, HBA adapter ) {
        // Windows is detected when the OS type contains the configured Windows name anywhere in
        // it.
        return isStorPortDriverVersion( ( host.getOSType( ).indexOf( iSCSIConstants.getExtString( "iscsi.windows_name" ) ) != -1 ), adapter.getBoardModel( ), adapter.getDriverVersion( ) );
    }


    /**
     * Make a separate method to call in order to reduce the triviality of changes here later on
     *
     * @param adapter The HBA to check
     *
     * @return - Whether the HBA should have a single (non-redundant) BIOS chip
     */
    public static boolean hasSingleBIOSChip (HBA adapter) {
        // Returns true for every adapter, and the argument is not examined.
        return (true);
    }

    /**
     *  Allows checking versions without pulling Host.class
     *
     *  @param bWindowsOs Flag indicating OS is Windows OS
     *  @param adapterHardwareTypeString Hardware chip in adapter (string label)
     *  @param adapterDeviceDriverVersion Driver version of the adapter
     *
     *  @return boolean indicating if storport driver is running
     */
    public static boolean isStorPortDriverVersion( boolean bWindowsOs, String adapterHardwareTypeString, String adapterDeviceDriverVersion) {
        boolean bStorPort = false;

        // Only Windows adapters whose board model contains the 40xx label are checked. All others
        // count as not running storport.
        if ( bWindowsOs
             && ( (adapterHardwareTypeString.indexOf( iSCSIConstants.getExtString( "iscsi.hba.hardware.type.40xx" ) ) != -1 ) ) ) {
            // The match is case-sensitive, so the driver version must contain "STOR" in capitals.
            if ( adapterDeviceDriverVersion.indexOf( "STOR" ) != -1 ) {
                Trace.warn( "Standard version storport driver detected." );
                bStorPort = true;
            }
            else {
                Trace.warn( "Standard version miniport driver detected." );
            }
        }
        return (bStorPort);
    }


    /**
     *  Determines if the passed version is an older miniport version
     *
     *  @param version Driver version to accept or reject
     *
     *  @return always false
     */
    public static boolean isOldMiniportVersion( String version ) {
        boolean bExists = false;
        return( bExists );
    }


    /**
     *  Determines if the passed version is a newer miniport version
     *
     *  @param version Driver version to accept or reject
     *
     *  @return always false
     */
    public static boolean isNewMiniportVersion( String version ) {
        boolean bExists = false;
        return( bExists );
    }


    /**
     *  Determines if the passed host is running a mixed version of the miniport driver
     *
     *  @param host HBA(s) to check driver version of
     *
     *  @return always false
     */
    public static boolean isMixedMiniportVersions( Host host ) {
        boolean bMixed = false;
        return( bMixed );
    }
    /**
     * Always false, and the driver version string is not examined.
     */
    public static boolean isFOLinuxVersion( String driverVersionString) {
        boolean bFO = false;
        return( bFO );
    }
}

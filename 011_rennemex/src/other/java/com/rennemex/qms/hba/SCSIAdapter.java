package com.rennemex.qms.hba;

import com.rennemex.util.Trace;

/**
 * Encapsulates a SCSI Adapter which may contain 1 or 2 SCSI busses.
 *
 */
public class SCSIAdapter extends Adapter
{
    /**
     * initialize serialVersionUID
     */
    static final long serialVersionUID = 1148094938962700120L;

    /*
     * instance fields
     */
    int m_BusMode[] = new int[2];

    /**
     * This constructor is used when creating a new SCSIAdapter
     *
     * @param iHandle Adapter's Handle
     * @param iAdapterNumber Adapter's Number
     * @param iPortNumber Adapter's Port Number
     * @param iInterruptLevel Adapter's Interrupt Level
     * @param iBusCount Number of Busses for this Adapter
     * @param iDeviceCount Number of Devices for this Adapter
     * @param SCSIID SCSI ID of this Adapter
     * @param iBusMode Bus Mode of the Busses for this Adapter
     * @param HardwareType Manufacturer name for this Adapter
     * @param SerialNumber Serial Number for this Adapter
     * @param FirmwareVersion Firmware Version for this Adapter
     * @param BIOSVersion BIOS Version for this Adapter
     * @param DeviceDriverVersion Device Driver Version for this Adapter
     */
    public SCSIAdapter(int iHandle,
                       int iAdapterNumber,
                       int iPortNumber,
                       int iInterruptLevel,
                       int iBusCount,
                       int iDeviceCount,
                       int SCSIID,
                       int iBusMode,
                       String HardwareType,
                       String SerialNumber,
                       String FirmwareVersion,
                       String BIOSVersion,
                       String DeviceDriverVersion )
    {
        super   (  iHandle,
                       iAdapterNumber,
                       iPortNumber,
                       iInterruptLevel,
                       iBusCount,
                       iDeviceCount,
                       SCSIID,
                       HardwareType,
                       SerialNumber,
                       FirmwareVersion,
                       BIOSVersion,
                       DeviceDriverVersion);

        Trace.traceAt(600, "in SCSIAdapter");

        // 2 busses
        m_BusMode[0] = ( iBusMode & 0xFF );
        // Bus 1 takes every bit above the low byte, unmasked. So 0x0305 gives bus 0 mode 5 and bus
        // 1 mode 3. Bits above 0xFFFF also land in bus 1, and a negative value stays negative
        // after the signed shift.
        m_BusMode[1] = ( iBusMode >> 8 );

        Trace.traceAt(600, "out SCSIAdapter created");
    }

    /**
     * This method performs finalization
     */
    protected void finalize() throws Throwable
    {
        Trace.traceAt(600, "in SCSIAdapter.finalize()");

        // After this, getBusMode throws NullPointerException, so nothing may read bus modes from a
        // finalized adapter.
        m_BusMode = null;

        super.finalize();

        Trace.traceAt(600, "out SCSIAdapter.finalize()");
    }

    /**
     * This method returns the Bus mode for the specified bus ID on this adapter.
     *
     * @param iBus Bus ID
     *
     * @return Bus Mode
     */
    public int getBusMode(int iBus) { return m_BusMode[iBus]; }

    /**
     * This method returns true if this is a Fibre Adapter.
     *
     * @return false
     */
    public boolean isFibreAdapter() { return false; }

    /**
     * This method returns true if this is a SCSI Adapter.
     *
     * @return true
     */
    public boolean isSCSIAdapter() { return true; }

    /**
     * This method translates the Adapter Status returned from the
     * Manager into the Adapter State.
     *
     * @param iStatus Adapter Status returned from the Manager
     *
     * @return Adapter State
     */
    public int translateStatus(int iStatus)
    {
        int iNewStatus = 2;

        // Codes are single bit values matched exactly. 0 maps to 2, 2 and 1024 map to 0, and every
        // other listed bit maps to 1. A combination of bits such as 3 is not split into its parts
        // and falls to the default, giving 3 with a warning.
        switch(iStatus)
        {
            case 0:
                iNewStatus = 2;
                break;

            case 1:
                iNewStatus = 1;
                break;

            case 2:
                iNewStatus = 0;
                break;

            case 4:
                iNewStatus = 1;
                break;

            case 8:
                iNewStatus = 1;
                break;

            case 16:
                iNewStatus = 1;
                break;

            case 32:
                iNewStatus = 1;
                break;

            case 64:
                iNewStatus = 1;
                break;

            case 128:
                iNewStatus = 1;
                break;

            case 256:
                iNewStatus = 1;
                break;

            case 512:
                iNewStatus = 1;
                break;

            case 1024:
                iNewStatus = 0;
                break;

            case 2048:
                iNewStatus = 1;
                break;

            default:
                iNewStatus = 3;
                Trace.warn("Unknown Adapter Status!");
                break;
        }

        return( iNewStatus );
    }

    /**
     * Uses the same status codes as translateStatus. A code added to one switch needs a case in
     * the other, or it gets a state but an unknown message, or the reverse.
     */
    public String translateStatusString(int iStatus)
    {
        String statusString = "Good Status.";

        switch(iStatus)
        {
            case 0:
                statusString = "Good Status.";
                break;

            case 1:
                statusString = "SCSI Bus Reset Detected.";
                break;

            case 2:
                statusString = "System Error.";
                break;

            case 4:
                statusString = "Request Transfer Error.";
                break;

            case 8:
                statusString = "Response Transfer Error.";
                break;

            case 16:
                statusString = "Request Queue Wakeup.";
                break;

            case 32:
                statusString = "Timeout Reset Detected.";
                break;

            case 64:
                statusString = "Data Overrun, SCSI Bus Hang.";
                break;

            case 128:
                statusString = "Data Overrun, SCSI Bus Rest.";
                break;

            case 256:
                statusString = "Generated SCSI Bus Reset.";
                break;

            case 512:
                statusString = "Chip Reset Detected.";
                break;

            case 1024:
                statusString = "The Adapter is Bad.";
                break;

            case 2048:
                statusString = "The Adapter is Offline.";
                break;

            // This logs the same warning as translateStatus, so an unknown code translated both
            // ways is warned about twice.
            default:
                statusString = "Unknown Adapter Status.";
                Trace.warn("Unknown Adapter Status!");
                break;
        }

        return( statusString );
    }
}

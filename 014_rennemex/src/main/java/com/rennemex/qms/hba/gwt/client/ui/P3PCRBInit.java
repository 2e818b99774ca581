package com.rennemex.qms.hba.gwt.client.ui;

import com.rennemex.qms.hba.gwt.client.Adapter;
import com.rennemex.qms.hba.gwt.client.AdapterSubSystemID;

/**
 * The P3PCRBInit class is used to access the P3P CRB Init firmware image.
 *
 */
public class P3PCRBInit extends FW
{
    P3PImageHeader header = null;                             // The P3P CRB image header

    /**
     * Constructor for P3PCRBInit class
     *
     * @param adapter Adapter object
     * @param data fw data
     */
    public P3PCRBInit(Adapter adapter, byte[] data)
    {
        super(adapter, data);

        // the image header occupies the last 32 bytes
        header = new P3PImageHeader(data, data.length - 32);
    }

    /**
     * Constructor for P3PCRBInit class
     *
     * @param hardwareType - device name
     * @param subsystemVendorId - The Subsystem Vendor ID
     * @param subsystemDeviceId - The Subsystem Device ID
     * @param data - the data array
     */
    public P3PCRBInit(String hardwareType, int subsystemVendorId, int subsystemDeviceId, byte[] data)
    {
        super(hardwareType, subsystemVendorId, subsystemDeviceId, data);

        header = new P3PImageHeader(data, data.length - 32);
    }

    /**
     * Finalize will be called by Garbage collector. This is an opportunity for the class to clean up its memory
     */
    @Override
    protected void finalize() throws Throwable
    {
	super.finalize();
    }

    /**
     * The validate method performs the basic validations on the CRBInit image
     * @return int - returns 0 if validated successfully
     */
    @Override
    public int validate()
    {
        // Returns 0 if valid, 100 for an unknown subsystem vendor/device pair, 102 for a bad
        // checksum, and 103 for a bad CRB Init signature. The checksum is tested before the
        // signature.
        int iChecked = 0;

        AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(m_subsystemDeviceId, m_subsystemVendorId);
        if (adapterSubSystemID != null)
        {
            if (!validateChecksum4(m_Data, m_Data.length))
                iChecked = 102;
            else
            if (!header.compareCRBInitSignature())
                iChecked = 103;
        }
        else
            iChecked = 100;

        return iChecked;
    }

    /**
     * The function validateChecksum4 generates the checksum and validates the checksum with the generated one and returns true or false accordingly.
     *
     * @param data Array of bytes.
     * @param byteBufLen Length of Array passed.
     * @return boolean true for success and false for failure
     */
    public boolean validateChecksum4(byte[] data, int byteBufLen)
    {
        // Sums little-endian 32-bit words; int overflow wraps modulo 2^32 as intended. For
        // example, the words 0x00000001 and 0xFFFFFFFF sum to 0, which passes.
        int checksum = 0;

        // byteBufLen must be a multiple of 4 and no larger than data, or reading i+1..i+3 throws
        // ArrayIndexOutOfBoundsException.
        for (int  i = 0; i < byteBufLen; i += 4)
        {
            int iValue = ( data[i] & 0xff)           |
                         ((data[i+1] & 0xff) << 8)   |
                         ((data[i+2] & 0xff) << 16)  |
                         ((data[i+3] & 0xff) << 24);
            checksum += iValue;
        }

        // Masking to unsigned does not change the zero test; it is zero only when checksum is
        // zero.
        long realchecksum = checksum & 0xFFFFFFFFL;
        if(realchecksum != 0)
            return false;
        return true;
    }

    /**
     * The main method
     */
    public static void main(String args[])
    {
    }

}

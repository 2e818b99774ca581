package com.rennemex.qms.hba;

import com.rennemex.util.Trace;

import java.io.Serializable;

/**
 * Encapsulates a LUN
 */
public class LUN implements Serializable
{
    /**
     * initialize serialVersionUID
     */
    static final long serialVersionUID = 1148094938962700300L;

    /* this define is being used in UI
     */
    public static final int INVALID_DISK_NUMBER = -1;

    /*
     * instance fields
     */
    int m_iLun = 0;
    int m_iCurrentPath = 0;
    int m_iType = 0;
    String m_VendorIdString = null;
    String m_ProductIdString = null;
    String m_ProductRevisionString = null;
    Device m_Device = null;
    char m_cMultipathControl = 0x0;
    char m_cNewMultipathControl = (char)0xFF;
    private String m_WWUniqueLUNName = HBAConstants.getString("n_a");
    private int    m_Size = 0;
    private int    m_DiskNumber = 0;
    private int    m_RaidLevel = 0;

    /**
     * This constructor creates a new LUN
     *
     * @param iLun LUN number
     * @param iType LUN Type (QLCntlr.DISK, etc)
     * @param VendorIdString Vendor ID of this LUNs's LUN Module
     * @param ProductIdString Product ID of this LUNs's LUN module
     * @param ProductRevisionString Product Revision of this LUN's LUN Module
     * @param cMultipathControl MultiPath Control for this LUN
     * @param cNewMultipathControl new MultiPath Control for this LUN (not used; the new control starts unset)
     * @param iCurrentPath the current path being used by the system for this LUN
     * @param wwuln is the world wide unique lun name.
     * @param size the size of the LUN
     * @param diskNumber the disk number
     * @param raidLevel the raid level
     */

    public LUN (int iLun,
                int iType,
                String VendorIdString,
                String ProductIdString,
                String ProductRevisionString,
                char cMultipathControl,
                char cNewMultipathControl,
                int  iCurrentPath,
                char[] wwuln,
                int size,
                int diskNumber,
                int raidLevel
                )
    {
        Trace.traceAt(600, "In LUN");

        m_iLun        = iLun;
        m_iType        = iType;
        m_VendorIdString      = VendorIdString.trim();
        m_ProductIdString     = ProductIdString.trim();
        m_ProductRevisionString = ProductRevisionString.trim();

        m_cMultipathControl = (char) (cMultipathControl & 0xFF);
        m_cNewMultipathControl = 0xFF;

        m_iCurrentPath  = iCurrentPath;

        // Disk info.
        m_Size           = size;
        m_DiskNumber     = diskNumber;
        m_RaidLevel      = raidLevel;

        // Add the world wide unique lun name for the
        // current lun.
        boolean validWWULN = true;
        int count = 0;

        for (int i = 0; i < wwuln.length; i++)
            if (wwuln[i] == '\u0000') count++;

        if (count == wwuln.length)
            validWWULN = false;

        if (validWWULN)
        {
            StringBuffer buffer = new StringBuffer();

            for (int i = 0; i < wwuln.length; i++)
            {
                String chunk = Integer.toHexString((int)wwuln[i] & 0xFF);

                if (chunk.length() < 2)
                    buffer.append("0");

                buffer.append(chunk);

                if (i < wwuln.length - 1)
                    buffer.append("-");
            }

           // set a unique id for the current lun; uppercase letters.

           m_WWUniqueLUNName = buffer.toString().toUpperCase();

        }

        Trace.traceAt(700, "LUN Level Initial \nMultiPath for LUN:  " + m_iLun + ", \nMultiPath:  0x"  +
                              Integer.toHexString((int)m_cMultipathControl & 0xFF) + ".");

        Trace.traceAt(700, "LUN Level Initial \nnew MultiPath for LUN:  " + m_iLun + ", \nNew MultiPath:  0x"  +
                              Integer.toHexString((int)m_cNewMultipathControl & 0xFF) + ".");

        Trace.traceAt(600, "Out LUN Created");
    }

    /**
     * This method does finalization
     */

    protected void finalize() throws Throwable
    {
        Trace.traceAt(600, "in LUN.finalize()");
        m_VendorIdString = null;
        m_ProductIdString = null;
        m_ProductRevisionString = null;
        m_Device = null;
        m_WWUniqueLUNName = null;

        super.finalize();

        Trace.traceAt(600, "out LUN.finalize()");
    }

    /**
     * This method checks whether lun has a current path or not.
     *
     * @return False if Lun does not have a current path, True otherwise.
     */

    public boolean hasCurrentPath()
    {
        if( 0 == m_iCurrentPath )
        {
            return false;
        }

        return true;
    }

    /*
     * This method sets the current path for the lun
     */
    public void setCurrrentPath(int iCurrentPath)
    {
        m_iCurrentPath = iCurrentPath;
    }

    /**
     * This method returns the RAW multipath control.
     *
     * @return the raw multipath control bits
     */
    public char getRawMultiPath() { return m_cMultipathControl; }

    /**
     * This method returns the RAW Newmultipath control.
     *
     * @return the raw new multipath control bits
     */
    public char getRawNewMultiPath() { return m_cNewMultipathControl; }

    /**
     * This method returns the latest multipath control.
     *
     * @return   m_cNewMultipathControl, if Multipath is changed,
     *           m_cMultipathControl, otherwise.
     */
    public char getLatestMultiPath() {

        if (isMultiPathChanged()) {
            return m_cNewMultipathControl;
        }
        else
            return m_cMultipathControl;
    }

    /**
    * Returns "world wide unique lun name" for this lun.
    *
    * @return the unique device lun name.
    */
    public String getWorldWideUniqueLUNName()
    {
        return m_WWUniqueLUNName;
    }

    /*
     * This method checks whether current lun has a unique lun name
     * that matches the lun name that was passed in as an argument.
     *
     * @return Returns 'true' if the the unique lun name for the current
     * lun matches with the one that is passed in as an input through
     * parameter 'lun'. Otherwise return 'false'.
     */
    public boolean hasMatchingWWULN(LUN lun)
    {
        String otherWWULN = lun.getWorldWideUniqueLUNName();
        String thisWWULN = this.getWorldWideUniqueLUNName();

        return thisWWULN.equals(otherWWULN);
    }

    /*
     * This method checks whether this lun has any new multipath.
     * return false if there is no new multipath for this lun, true otherwise
     */
    public boolean hasNewMultiPath()
    {
        if ( 0xFF == m_cNewMultipathControl)
        {
            return false;
        }
        return true;
    }

    /**
     * This method returns true is the current path mode is enabled
     *
     * @return true if enabled, false if disabled
     */
    public boolean isEnabled()
    {
        if (isMultiPathChanged()) {
            return ((m_cNewMultipathControl & 0x80) > 0);
        }
        else {
            return ((m_cMultipathControl & 0x80) > 0);
        }
    }

    /**
     * This method returns true if the multipath control contains one or
     * more invalid bits.
     *
     * @return true if there is one or more invalid bits, false if multipath
     * control is fine.
     */
    public boolean isInvalid()
    {
        char tempMask = 0xE0;
        if (isManaged()) return false;
        if ((m_cMultipathControl & ~ tempMask) > 0) {
            return true;
        }
        else
            return false;
    }

    public boolean isManaged() { return false; }

    /**
     * This method sets or clears the override bit of the multipath control.
     *
     * @param enable true to set the bit, false to clear it
     */
     public void enableOverride(boolean enable)
     {
        if(enable)
        {
            m_cMultipathControl |= 0x20;
        }
        else
        {
            m_cMultipathControl &= (~0x20);
        }
     }
    /**
     * This method returns true is the current path mode is preferred
     *
     * @return true if preferred, false otherwise
     */
    public boolean isPreferred()
    {
        if (isMultiPathChanged()) {
            return ((m_cNewMultipathControl & 0x40) > 0);
        }
        else {
            return ((m_cMultipathControl & 0x40) > 0);
        }
    }

    /**
     * This method returns true if the lun is 'unconfigured'
     *
     * @return true if the lun is 'unconfigured'
     */
    public boolean isUnConfigured() { return(m_Device.isUnconfigured()); }

    /**
     * This method sets or clears the enabled bit of the new path mode.
     *
     * @param bEnabled true to enable, false to disable
     */
    public void setEnabled(boolean bEnabled)
    {
        if (!isMultiPathChanged())
            m_cNewMultipathControl = m_cMultipathControl;

        if (bEnabled)
        {
            m_cNewMultipathControl |= 0x80;
        }
        else
        {
            m_cNewMultipathControl &= (~0x80);
        }

        Trace.traceAt(700, "LUN Level \nSet Enable for Device \nWWUNN:  " + m_Device.getNodeName() + ", \nWWUPN:  " +
            m_Device.getPortName() + ", \nLUN:  " + m_iLun + ", \nNew MultiPath:  0x"  +
            Integer.toHexString((int)m_cNewMultipathControl & 0xFF) + ".");
    }

    /*
     * Method to cancel a lun configuration.
     */
    public void cancelLunConfiguration()
    {
        this.setRawNewMultiPathControl((char)0xFF);
    }

    /**
     * This method sets the LUN Multipath control bits to the raw
     * value passed in, without making any changes
     *
     * @param multiPathControl the value to set
     */
    public void setRawMultiPathControl(char multiPathControl)
    {
        m_cMultipathControl = (char)(multiPathControl & 0xFF);

        Trace.traceAt(700, "LUN Level \nSet Raw Multipath for Device \nWWUNN:  " + m_Device.getNodeName() + ", \nWWUPN:  " +
            m_Device.getPortName() + ", \nLUN:  " + m_iLun + ", \nMultiPath:  0x"  +
            Integer.toHexString((int)m_cMultipathControl & 0xFF) + ".");
    }

    /**
     * This method sets the new LUN Multipath control bits to the raw
     * value passed in, without making any changes
     *
     * @param newMultiPathControl the value to set
     */
    public void setRawNewMultiPathControl(char newMultiPathControl)
    {
        m_cNewMultipathControl = (char)(newMultiPathControl & 0xFF);

        Trace.traceAt(700, "LUN Level \nSet Raw New Multipath for Device \nWWUNN:  " +
                                    m_Device.getNodeName() + ", \nWWUPN:  " +
                                    m_Device.getPortName() + ", \nLUN:  " + m_iLun + ", \nNew MultiPath:  0x"  +
                                    Integer.toHexString((int)m_cNewMultipathControl & 0xFF) + ".");
    }

    /**
     * This method sets the LUN Multipath control bits according to what is
     * requested while maintaining the other multipath control bits
     *
     * @param control the multipath control bits to modify
     * @param enable true if the value should be set, false if it should be cleared.
     */
    public void setMultiPathControl(char control, boolean enable)
    {
        if (isManaged()) return;

        // validate parameter
        char validControl = 0xE0;
        if((control & validControl) == 0) {
           Trace.traceAt(100, "setMutltiPathControl with invalid multipath control of " + String.valueOf(control));
           return;
        }

        if (!isMultiPathChanged())
            m_cNewMultipathControl = (char)0xFF;

        if (enable)
        {
            m_cMultipathControl |= control;

        }
        else
        {
            m_cMultipathControl &= (~ control);
        }

        Trace.traceAt(700, "LUN Level \nSet MultiPath for Device \nWWUNN:  " + m_Device.getNodeName() + ", \nWWUPN:  " +
            m_Device.getPortName() + ", \nLUN:  " + m_iLun + ", \nMultiPath:  0x"  +
            Integer.toHexString((int)m_cMultipathControl & 0xFF) + ".");
    }
    
    /**
     * This method sets the new LUN Multipath control bits according to what is
     * requested while maintaining the other multipath control bits
     *
     * @param control the multipath control bits to modify
     * @param enable true if the value should be set, false if it should be cleared.
     */
    public void setNewMultiPathControl(char control, boolean enable)
    {
        if (isManaged()) return;

        // validate parameter
        char validControl = 0xE0;
        if((control & validControl) == 0) {
           Trace.traceAt(100, "setNewMutltiPathControl with invalid multipath control of " + String.valueOf(control));
           return;
        }

        if (!isMultiPathChanged())
            m_cNewMultipathControl = m_cMultipathControl;

        if (enable)
        {
            m_cNewMultipathControl |= control;

        }
        else
        {
            m_cNewMultipathControl &= (~ control);
        }

        Trace.traceAt(700, "LUN Level \nSet new MultiPath for Device \nWWUNN:  " +
                                    m_Device.getNodeName() + ", \nWWUPN:  " +
                                    m_Device.getPortName() + ", \nLUN:  " + m_iLun + ", \nNew MultiPath:  0x"  +
                                    Integer.toHexString((int)m_cNewMultipathControl & 0xFF) + ".");
    }

    /**
     * This method returns true if one of the Multipath Control bits have been changed.
     *
     * @return true if changed, false if not changed
     */
    public boolean isMultiPathChanged()
    {
        if (m_cNewMultipathControl == (char)0xff) {
            // nothing changed from lun level
            return false;
        }

        if (m_cMultipathControl == m_cNewMultipathControl) {
            return false;
        }
        else {
            return true;
        }
    }

    /**
     * This method makes the new multipath control the current one
     * and resets the new multipath control
     */
    public void applyNewMultiPathControl()
    {
        if (isMultiPathChanged()) {
            m_cMultipathControl = m_cNewMultipathControl;
            m_cNewMultipathControl = (char)0xff;
        }
    }

    /**
     * This method returns the LUN number
     *
     * @return LUN number
     */
    public int getLun() { return m_iLun; }

    /**
     * This method returns the LUN Type (QLCntl.DISK, etc)
     *
     * @return LUN Type
     */
    public int getType() { return m_iType; }

    /**
     * This method returns the Product ID for this LUN's LUN Module
     *
     * @return Product ID
     */
    public String getProductId() { return m_ProductIdString; }

    /**
     * This method returns the Vendor ID for this LUN's LUN Module
     *
     * @return Vendor ID
     */
    public String getVendorId() { return m_VendorIdString; }

    /**
     * This method returns the Product Revision for this LUN's LUN Module
     *
     * @return Product Revision
     */
    public String getProductRevision() { return m_ProductRevisionString; }

    /**
     * This method returns the Device this LUN is associated with.
     *
     * @return the Device
     */
    public Device getDevice() { return m_Device; }

   /**
     * This method sets the Device this LUN is associated with.
     *
     * @param device the Device to set
     */
    public void setDevice(Device device) { m_Device = device; }

    /*
     * This method sets the pathmode to default.
     * Default is 0.
     */
    public void setPathToDefault() { m_cMultipathControl = 0x0; }

    /**
     * getter to retrieve size
     */
    public int getSize() { return(m_Size); }

    /**
     * getter to retrieve disk number
     */
    public int getDiskNumber() { return(m_DiskNumber); }

    /**
     * getter to retrieve raid level
     */
    public int getRaidLevel() { return(m_RaidLevel); }

}

/*
 * Holds six product-identification strings for a device, plus a brand and a flag that records
 * whether the agent reported any such data. copy carries over the six strings, equals compares
 * them, and isVPDDataAvailable reports whether any of them holds non-blank text. The brand and the
 * flag are kept apart and change only through their own setters.
 */
package com.rennemex.qms.iscsi.model;

import com.rennemex.util.Trace;

import java.io.Serializable;

public class VPDInfo implements Serializable
{

	// This field is taken to make class serialization version-specific
	static final long serialVersionUID = -8513785131368737479L;
	
	private String m_ProductDescription;
    private String m_PartNumber;
    private String m_ECLevel;
    private String m_ManufactureID;
    private String m_FRUNumber;
    private String m_CCIN;

    /**
     * Copies only the six strings; m_Brand and m_VPDDataExists keep their current values.
     */
    public void copy(VPDInfo vpdInfo)
    {
        m_ProductDescription = vpdInfo.getProductDescription();
        m_PartNumber = vpdInfo.getPartNumber();
        m_ECLevel = vpdInfo.getECLevel();
        m_ManufactureID = vpdInfo.getManufactureID();
        m_FRUNumber = vpdInfo.getFRUNumber();
        m_CCIN = vpdInfo.getCCIN();

    }

    /**
     * Overloads equals(Object) rather than overriding it. All six fields of this object must be
     * non-null, or the call throws; a null field on the argument side just gives false.
     */
    public boolean equals(VPDInfo vpdInfo)
    {
        boolean isEqual = false;

        if(m_ProductDescription.equals(vpdInfo.getProductDescription()) &&
           m_PartNumber.equals(vpdInfo.getPartNumber()) &&
           m_ECLevel.equals(vpdInfo.getECLevel()) &&
           m_ManufactureID.equals(vpdInfo.getManufactureID()) &&
           m_FRUNumber.equals(vpdInfo.getFRUNumber()) &&
           m_CCIN.equals(vpdInfo.getCCIN()))
        {
            isEqual = true;
        }

        return(isEqual);
    }

    public void setProductDescription(String pd)
    {
        m_ProductDescription = pd;
    }

    public void setPartNumber(String pn)
    {
        m_PartNumber = pn;
    }

    public void setECLevel(String ec)
    {
        m_ECLevel = ec;
    }

    public void setManufactureID(String mid)
    {
        m_ManufactureID = mid;
    }

    public void setFRUNumber(String fn)
    {
        m_FRUNumber = fn;
    }

    public void setCCIN(String ccin)
    {
        m_CCIN = ccin;
    }

    public String getProductDescription()
    {
        return(m_ProductDescription);
    }

    public String getPartNumber()
    {
        return(m_PartNumber);
    }

    public String getECLevel()
    {
        return(m_ECLevel);
    }

    public String getManufactureID()
    {
        return(m_ManufactureID);
    }

    public String getFRUNumber()
    {
        return(m_FRUNumber);
    }

    public String getCCIN()
    {
        return(m_CCIN);
    }

    /**
     * True when any of the six fields has text after trimming, e.g. only the CCIN holding one
     * non-space character is enough. If any field is null, the trace line throws first, and the
     * catch logs a warning and returns false even when other fields have text.
     */
    public boolean isVPDDataAvailable()
    {
        boolean returnValue = false;

        try {

            Trace.traceAt(Trace.LEVEL_TRACE, "VPD Info Lengths = " + m_ProductDescription.trim().length()  + ", "
                           + m_PartNumber.trim().length() + ", " + m_ECLevel.trim().length()  + ", "
                           + m_ManufactureID.trim().length() + ", " + m_FRUNumber.trim().length()  + ", "
                           + m_CCIN.trim().length() );

            if(m_ProductDescription.trim().length() > 0 ||
               m_PartNumber.trim().length() > 0 ||
               m_ECLevel.trim().length() > 0 ||
               m_ManufactureID.trim().length() > 0 ||
               m_FRUNumber.trim().length() > 0 ||
               m_CCIN.trim().length() > 0)
            {
                returnValue = true;
            }
        } catch (Exception e) {
            Trace.warn(" Error in VPDINfo: "  + e.getMessage());
        }

        return(returnValue);
    }

    /**
     * These start as "" and true on construction; unlike the six strings, copy and equals ignore
     * them.
     */
    private String m_Brand = "";
    private boolean m_VPDDataExists = true;

    public String getBrand() { return m_Brand; }

    public void setBrand(String brand) { m_Brand = brand; }

    /** False when the agent reported that the adapter holds no VPD data. */
    public boolean doesRPCVPDDataExists() { return m_VPDDataExists; }

    public void setVPDDataExists(boolean exists) { m_VPDDataExists = exists; }
}

package com.rennemex.qms.iscsi.model;

import com.rennemex.util.Trace;

import java.io.Serializable;

/**
 * The classes defines the the SCSI Inquiry (INQ) information associated
 * with an iSCSI Target. The items are returned for the INQ commands.
 */
public class SCSIInqInfo implements Serializable {
    /**
     * Keep this value so that previously serialized forms still deserialize.
     */
    static final long serialVersionUID = -3669134446308631673L;

    private String m_ExtraData = "";
    private String m_InquiryHeader = "";
    private String m_ProductID = "";
    private String m_Revision = "";
    private String m_SerialNumber = "";
    private String m_VendorID = "";

    /**
     * Default class constructor.
     */
    public SCSIInqInfo() {
        // Do nothing
    }

    /**
     * Copies information from the provided object into the current object.
     */
    public void copy(SCSIInqInfo info) {
        // A null source leaves this object unchanged.
        if (info == null) {
            return;
        }

        m_ExtraData = info.getExtraData();
        m_InquiryHeader = info.getInquiryHeader();
        m_ProductID = info.getProductID();
        m_Revision = info.getRevision();
        m_SerialNumber = info.getSerialNumber();
        m_VendorID = info.getVendorID();
    }

    /**
     * Checks for equality of data within the current object to the provided object.
     * @param info Information about the SCSI target to compare to.
     * @return True if all the compared target data fields of this class and the passed in class
     * are equal.
     */
    // Note that "extra data" is being ignored.
    public boolean equals(SCSIInqInfo info) {
        // This overloads rather than overrides Object.equals, so collections and equals(Object)
        // calls do not use it. info must not be null. A mismatch is also logged as warnings.
        boolean returnValue = false;

        if (m_InquiryHeader.equals(info.getInquiryHeader())
                && m_ProductID.equals(info.getProductID())
                && m_Revision.equals(info.getRevision())
                && m_SerialNumber.equals(info.getSerialNumber())
                && m_VendorID.equals(info.getVendorID())) {
            returnValue = true;
        }

        if (!returnValue) {
            traceUnEqualCompareValues(info);
        }

        return returnValue;
    }

    /**
     * Checks for equality of data within the current object to the provided object during data refresh.
     *
     * @param info Target information to compare to.
     * @return T if all the compared target data fields of this class and the passed in class
     * are equal.
     */
    public boolean compareEquals(SCSIInqInfo info) {
        // Checks the same fields as equals(SCSIInqInfo) and also logs mismatches; info must not be
        // null.
        boolean returnValue = false;

        // Compare only the data attributes we care about updating from the host info.
        if (m_InquiryHeader.equals(info.getInquiryHeader())
                && m_ProductID.equals(info.getProductID())
                && m_Revision.equals(info.getRevision())
                && m_SerialNumber.equals(info.getSerialNumber())
                && m_VendorID.equals(info.getVendorID())) {
            returnValue = true;
        }

        if (!returnValue) {
            traceUnEqualCompareValues(info);
        }

        return returnValue;
    }

    /**
     * Provides trace information about the attributes of the current objet that are not equal to the provided objects.
     * @param info Information used to compare to the current objet.
     */
    public void traceUnEqualCompareValues(SCSIInqInfo info) {
        // Logs the banner lines even when every field matches; only differing fields get a detail
        // line. info and each of its fields must not be null.
        Trace.warn("******************************************");
        Trace.warn("                Un-Equal Objects At SCSIInqInfo Level ");
        traceUnEqualValue("Inquiry Header", m_InquiryHeader.equals(info.getInquiryHeader()),
                          m_InquiryHeader.toString(), info.getInquiryHeader().toString());

        traceUnEqualValue("Produce ID", m_ProductID.equals(info.getProductID()),
                          m_ProductID, info.getProductID());

        // The extra data is not compared.
        traceUnEqualValue("Revision", m_Revision.equals(info.getRevision()),
                          m_Revision, info.getRevision());

        traceUnEqualValue("Serial Number", m_SerialNumber.equals(info.getSerialNumber()),
                          m_SerialNumber, info.getSerialNumber());

        traceUnEqualValue("Vendor ID", m_VendorID.equals(info.getVendorID()),
                          m_VendorID, info.getVendorID());

        Trace.warn("******************************************");
        Trace.warn("\n ");

    }

    /**
     * Provides trace information about the specific data element and it state.
     * @param message Element identifier.
     * @param equal If the current objet is equal, then true, else false.
     * @param current Current classes attributes vlaue.
     * @param other Other classes attributes value.
     */
    private void traceUnEqualValue(final String message, final boolean equal,
                                   final String current, final String other) {
        if (!equal) {
            Trace.warn("          " + message + " Are Not Equal, " +
                       "Current=" + current + ", Other=" + other);
        }
    }

    public String getExtraData() {
        return m_ExtraData;
    }

    /**
     * The argument is dropped, so extra data stays "" unless copy() brings in another value.
     */
    public void setExtraData(final String data) {
        // The extra data is not stored.
    }

    public String getInquiryHeader() {
        return m_InquiryHeader;
    }

    public void setInquiryHeader(final String header) {
        // Stored untrimmed; a null here makes equals() and compareEquals() throw.
        m_InquiryHeader = header;
    }

    public String getProductID() {
        return m_ProductID;
    }

    /**
     * id must not be null.
     */
    public void setProductID(final String id) {
        // Trim the surrounding white space so that length checks and
        // string compares match.
        m_ProductID = id.trim();
    }

    public String getRevision() {
        return m_Revision;
    }

    public void setRevision(final String revision) {
        // Stored untrimmed, unlike the product and vendor IDs; a null here makes equals(),
        // compareEquals() and hasData() throw.
        m_Revision = revision;
    }

    public String getSerialNumber() {
        return m_SerialNumber;
    }

    /**
     * The argument is dropped, so the serial only changes through copy(); comparisons and
     * hasData() then see that value.
     */
    public void setSerialNumber(final String serial) {
        // Since not used, don't set the serial.
    }

    public String getVendorID() {
        return m_VendorID;
    }

    public void setVendorID(final String id) {
        m_VendorID = id.trim();
    }

    public boolean hasData() {
        // Ignores the inquiry header and extra data; fields holding only whitespace count as
        // empty.
        boolean hasInfo = false;

        //check to see if we've found any info:
        if ((m_ProductID.trim().length() > 0) ||
        (m_Revision.trim().length() > 0) ||
        (m_SerialNumber.trim().length() > 0) ||
        (m_VendorID.trim().length() > 0)) {
            hasInfo = true;
        }

        return hasInfo;
    }
}

package com.rennemex.qms.iscsi;

import com.rennemex.qms.iscsi.model.LUN;

/**
 * This class represents a row in the LUNListModel.
 */
public class LUNTableEntry {
	private Integer m_LUNID;
	private String m_VendorID;
	private String m_ProductID;
	private String m_Revision;
	private String m_WWULN;
	private Double m_Size;
	
	public LUNTableEntry(LUN lun) {
		// The ID comes from getInstance(), not from the target info LUN number that the
		// information panel shows.
		m_LUNID = new Integer(lun.getInstance());
		m_VendorID = lun.getSCSIInqInfo().getVendorID();
		m_ProductID = lun.getSCSIInqInfo().getProductID();
		m_Revision = lun.getSCSIInqInfo().getRevision();
		m_WWULN = lun.getWWULNObject().toString();

		/**
		 * Add one megabyte to the reported size and round it
		 * to three decimal places in gigabytes.
		 */
        long lSize = Math.round(lun.getSize() * 1000 + 1);
		m_Size = new Double((lSize/1000.0));
	}

	public Integer getLUNID() {
		return m_LUNID;
	}

	public String getVendorID() {
		return m_VendorID;
	}

	public String getProductID() {
		return m_ProductID;
	}

	public String getRevision() {
		return m_Revision;
	}

	public String getWWULN() {
		return m_WWULN;
	}

	public Double getSize() {
		return m_Size;
	}
}

package com.rennemex.qms.iscsi;

import com.rennemex.qms.iscsi.model.SecurityAssociationDetails;

/**
 * This class maintains an instance of the 
 * security association data.
 */
public class SAInfoData  
{
	private boolean	m_hasChanged;
	/**
	 * setData and getData go through copy() instead of assigning, so this instance is never handed
	 * out or replaced.
	 */
	private SecurityAssociationDetails m_SADetails = new SecurityAssociationDetails();
	
    /**
     * SAInfoData constructor
     */
	public SAInfoData() {
		
        m_hasChanged 	= false;
    }
    
    /**
	 * this method stores a copy of the security association data.
	 * 
	 * @param saInfo
	 *            reference to the data which will be copied in
	 */
    public void setData(SecurityAssociationDetails saInfo) {

        m_SADetails.copy(saInfo);
    }

    /**
	 * this method copies the stored security association data
	 * 
	 * @param saInfo
	 *            reference to the object receiving the copy
	 */

	public void getData(SecurityAssociationDetails saInfo) {

        // The caller supplies the target object. A null saInfo throws here.
        saInfo.copy(m_SADetails);
    }	
    
}

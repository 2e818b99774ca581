/*
 * Builds an installer wizard panel that shows a table of feature names with a status label beneath
 * it. setupUI first gathers the names: driver-stack features, plus management features when the
 * host is a management server. It then sizes the table to one row per name and one column per
 * entry in m_CollumnNames. panelIsDisplayed disables both navigation buttons and hands this panel
 * to a separately started helper.
 */
package com.rennemex.acme.smbw;

import com.rennemex.qms.hba.flw.QLFeature;
import com.rennemex.qms.hba.smbw.SMBWConstants;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.ScrollPane;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class CustomValidateSoftwarePanel extends CustomCodePanel
{
	CustomCodePanelProxy m_ip;
	GUIAccess gui = null;
	ScrollPane m_ScrollPane = null;

	JTable		m_Table = null;

	DefaultTableModel  m_TableModel = null;
	
	JLabel m_StatusLabel = null;
	boolean m_bIsMgmtSvr;
    String[] m_CollumnNames = new String[] { 
        							   "feature_name",
        							   "current_version",
        							   "available_version",
        							   "feature_status"
        							};
		String[] m_FeatureNameStrings = null;
		QLFeature[] m_FeatureArray = null;

	public boolean setupUI(CustomCodePanelProxy ip)
	{
		m_ip = ip;
	 	gui = (GUIAccess) ip.getService(com.zerog.ia.api.pub.GUIAccess.class);
       	
		removeAll();
		// The management-server flag must be set before initializeFeatureNameStrings runs, because
		// that method reads it to decide whether management features are added.
		m_bIsMgmtSvr = CustomShowInstallSWPanelRule.isMgmtServer();
		initializeFeatureNameStrings();
		// When there are no feature names, setupUI returns false without building the table or the
		// label.
		if((m_FeatureNameStrings == null) || 
		   (m_FeatureNameStrings.length == 0))
			return false;
		
        setLayout(new GridBagLayout());
        // Example: 3 driver features and 2 management features give a table model of 5 rows by 4
        // columns.
        m_TableModel = new DefaultTableModel(m_FeatureNameStrings.length, m_CollumnNames.length);
    	m_Table = new JTable(m_TableModel);
 		m_ScrollPane = new ScrollPane();
 		m_ScrollPane.add(m_Table);
        add(m_ScrollPane, 
        			new GridBagConstraints(0,0, 1,1, 1,1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0,0,0,0), 0,0));
        m_StatusLabel = new JLabel(SMBWConstants.getString("preparing_feature_database"));
      	add(m_StatusLabel, 
        			new GridBagConstraints(0,1, 1,1, 1,1, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,0,0,0), 0,0));
		return true;
	}			

  	public void panelIsDisplayed()
	{
		// Both buttons are disabled before the helper is started.
		gui.setNextButtonEnabled(false);
		gui.setPreviousButtonEnabled(false);
		new CustomValidateSoftwarePanel$1(this).start();
	}

    public String getTitle()
    {
	    return SMBWConstants.getString("validate_software_installation");
    }
    void initializeFeatureNameStrings()
    {
	    m_FeatureNameStrings = null;
	    String[] drvFeatures = SmbwFeatureDB.getDriverStackQLFeatures();
	    String[] mgmtFeatures = null;
	    int len = drvFeatures.length;
	    int i = 0;
	    
	    if(m_bIsMgmtSvr == true) {
			mgmtFeatures = SmbwFeatureDB.getManagementSoftwareQLFeatures();
		    len += mgmtFeatures.length;
		}
		m_FeatureNameStrings = new String[len];
		for(i = 0; i < drvFeatures.length; i++)
			m_FeatureNameStrings[i] = drvFeatures[i];
		
		// Management names fill the slots after the driver names. When m_bIsMgmtSvr is false, len
		// equals drvFeatures.length, so this loop runs zero times and the null mgmtFeatures is
		// never read.
		for(i = drvFeatures.length; i < len; i++)
			m_FeatureNameStrings[i] = mgmtFeatures[i-drvFeatures.length];
			
    }
    void performValidation()
    {
    }
}

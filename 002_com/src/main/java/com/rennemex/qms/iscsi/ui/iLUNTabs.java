/*
 * Tabbed view with a single tab describing one LUN. The skin setting "lun.use.graphic.panel"
 * (default false) chooses LUNInfoTabPanel or LUNInformationPanel. update records the adapter,
 * target and LUN and passes them to whichever panel exists. As a ConfigurationListener it
 * refreshes with the stored values when the HBA that fired the event matches the HBA selected in
 * the tree window. updateConfigListeners moves that registration from one HBA to another.
 */
package com.rennemex.qms.iscsi.ui;

import com.rennemex.qms.iscsi.ConfigurationListener;
import com.rennemex.qms.iscsi.IscsiTreeControl;
import com.rennemex.qms.iscsi.LUNInformationPanel;
import com.rennemex.qms.iscsi.SkinConstants;
import com.rennemex.qms.iscsi.host.FullHost;
import com.rennemex.qms.iscsi.iSCSIConstants;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.Host;
import com.rennemex.qms.iscsi.model.LUN;
import com.rennemex.qms.iscsi.model.Target;
import com.rennemex.util.Trace;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

public class iLUNTabs extends JTabbedPane implements ConfigurationListener {

    private static final String LUN_TAB_TITLE = iSCSIConstants.getExtString("iscsi.lun.tab.title","LUN Information");
    /**
     * Read once at class load; a missing key counts as "false".
     */
    private static final boolean LUN_USE_GRAPHIC_PANEL = SkinConstants.getString("lun.use.graphic.panel","false").equalsIgnoreCase("true");
    private LUNInformationPanel m_LUNInfoTab = null;
    private LUNInfoTabPanel m_LUNInfoTabGraphic = null;
    private JScrollPane m_InfoPane;
    private Host m_Host = null;
    private FullHost m_RHost = null;
    private HBA m_Adapter = null;
    private Target m_Target = null;
    private LUN m_LUN = null;
    
    public iLUNTabs(FullHost rhost,HBA adapter,Target device,LUN lun) {
        m_RHost = rhost;
        m_Host = m_RHost.getHost();
        m_Adapter = adapter;
        m_Target = device;
        m_LUN = lun;
        if (LUN_USE_GRAPHIC_PANEL) {
           m_LUNInfoTabGraphic = new LUNInfoTabPanel(m_Adapter,m_Target,lun);
           m_InfoPane = new JScrollPane(m_LUNInfoTabGraphic);
        } else {
           m_LUNInfoTab = new LUNInformationPanel(false);
           m_InfoPane = new JScrollPane(m_LUNInfoTab);
        }        
        this.add(LUN_TAB_TITLE, m_InfoPane);
    }
    
    /**
     * statusConfigChangeOnly reaches only LUNInformationPanel; the graphic panel's setData takes
     * no such flag.
     */
    public void update(HBA adapter,Target device,LUN lun,boolean statusConfigChangeOnly) {
        m_Adapter = adapter;
        m_Target = device;
        m_LUN = lun;
        if (LUN_USE_GRAPHIC_PANEL) {
        	m_LUNInfoTabGraphic.setData(adapter, device,lun);
        } else {
        	m_LUNInfoTab.setData(adapter, device,lun,statusConfigChangeOnly);
        }
    }
    
    /**
     * Called when a configuration change occurs.  Looks to see if the changed adapter
     * is the currently selected one, and if so, then this updates the lun displayed.
     *
     */
    public void configurationChanged(Object obj) {
		// obj is cast to HBA, so any other type throws ClassCastException, which is logged here
		// with any other failure. A match uses basicEquals against the HBA selected in the tree
		// window, and the refresh reuses the stored adapter, target and LUN with the status-only
		// flag set to true.
		try {
			//get specific device:
			HBA hbaWithChange = (HBA)obj;
			//lookup current adapter path:
			HBA hbaSelected = IscsiTreeControl.instance().getIscsiWindow().getSelectedHBAPortInPath();
			if ((hbaSelected != null)&&(hbaSelected.basicEquals(hbaWithChange))) {
				boolean statusConfigChangeOnly = true;
				update(m_Adapter,m_Target,m_LUN,statusConfigChangeOnly);
            }
		} catch (Exception ex) {
			Trace.warn("Error in iLUNTabs.configurationChanged() - "+ex.getMessage());
			ex.printStackTrace();
		}
	}

    public void removeAll() {
    	super.removeAll();
    }
    
    protected void finalize() throws java.lang.Throwable {
    	removeAll();
    	m_LUNInfoTab = null;
    	m_RHost = null;
    	m_Host = null;
    	m_Adapter = null;
    	m_Target = null;
    	m_LUN = null;
    	m_InfoPane = null;
        super.finalize();
    }
    
    /**
	* Update the config listeners so that the LUN information window can be update
	* when a configuration event is triggered for the hba that has this lun.
	*/
    public void updateConfigListeners(HBA priorHBA, HBA newHBA) {
		if (priorHBA != null) priorHBA.removeConfigurationListener(this);
		if (newHBA != null) newHBA.addConfigurationListener(this);
    }

}

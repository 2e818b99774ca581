/*
 * Hosts a security-policy editor that shows either a basic view or an advanced view and keeps
 * their security levels in step when switching between them. setData copies the given policies
 * into one policy list and one deleted-policies list, which both views share; getData and
 * getPolicySet read results back through the basic view only. The starting view comes from the
 * stored property iscsi.security.basic_panel_set, and each switch rewrites that property. The
 * panel also starts an SA flush for an HBA after the user confirms, and as the operation's
 * listener it sets and clears the busy flag and tells both views when the flush ends.
 */
package com.rennemex.qms.iscsi.ui;

import com.rennemex.qms.iscsi.AdvancedPanel;
import com.rennemex.qms.iscsi.BasicPanel;
import com.rennemex.qms.iscsi.IscsiTreeControl;
import com.rennemex.qms.iscsi.SecurityConfigWindow;
import com.rennemex.qms.iscsi.host.FullHost;
import com.rennemex.qms.iscsi.iSCSIConstants;
import com.rennemex.qms.iscsi.model.DevDBEntry;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.SecurityPolicy;
import com.rennemex.qms.iscsi.model.SecurityPolicyEntry;
import com.rennemex.qms.iscsi.ops.FlushSAsOperation;
import com.rennemex.qms.iscsi.ops.Operation;
import com.rennemex.qms.iscsi.ops.OperationEvent;
import com.rennemex.qms.iscsi.ops.OperationListener;
import com.rennemex.util.Utilities;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JPanel;

public class PoliciesPanel extends JPanel implements OperationListener {
	private AdvancedPanel m_AdvancedTab;
	private BasicPanel m_BasicTab;
	SecurityConfigWindow m_Parent;
	private ArrayList m_DeletedPolicies;
	
	public static final int POLICY_NOT_DELETED = 0;
	public static final int POLICY_DELETED = 1;
	public static final int POLICY_DELETED_AND_IGNORE = 2;
	private boolean m_BasicTabActive;

	ArrayList m_PolicyList;

	public PoliciesPanel(ArrayList securityLevels,
			SecurityConfigWindow parent) {
		// Any stored value other than exactly "true" selects the advanced view; a missing property
		// defaults to the basic view.
		m_BasicTabActive = "true".equals(Utilities.getProperty("iscsi.security.basic_panel_set","true"));
		m_PolicyList = new ArrayList();
		m_AdvancedTab = new AdvancedPanel(securityLevels, this);
		m_BasicTab = new BasicPanel(securityLevels, this);
		m_Parent = parent;
		if (m_BasicTabActive) {
			add(m_BasicTab);
		} else {
			add(m_AdvancedTab);
		}
		m_Parent.resetSize(m_BasicTabActive);
	}
	
	public void switchPanels(int selectedPolicy) {
		// Both views stop editing before either view's levels are read or the views are swapped.
		stopEditingAll();
		if (m_BasicTabActive) {
			m_BasicTabActive = false;
			if (m_BasicTab.getLevelsHaveChanged()) {
				ArrayList securityLevels = m_BasicTab.getSecurityLevels();
				m_AdvancedTab.setSecurityLevels(securityLevels);
			}
			// The basic view's change flag is cleared whether or not its levels were copied, so a
			// later switch copies again only after new changes.
			m_BasicTab.resetLevelsHaveChanged(); 
			remove(m_BasicTab);
			add(m_AdvancedTab);
			// A negative index leaves the target view's selection unchanged.
			if (selectedPolicy >= 0) {
				m_AdvancedTab.setSelectedPolicy(selectedPolicy);
			}
			Utilities.setProperty("iscsi.security.basic_panel_set","false");
		} else {
			m_BasicTabActive = true;
			// Levels are read before the check because the loop below also needs them when only
			// settings, not levels, have changed.
			ArrayList securityLevels = m_AdvancedTab.getSecurityLevels();
			if (m_AdvancedTab.getLevelsHaveChanged()) {
				m_BasicTab.setSecurityLevels(securityLevels);
			}
			
			// the change could have occured due to the addition or deletion of a security level
			if (m_AdvancedTab.getLevelsHaveChanged() || m_AdvancedTab.haveSettingsChanged()) {
				ArrayList securityPolicies = m_BasicTab.getPolicySet();
				// Each policy in the basic view's set gets its level reassigned from the advanced
				// view's current levels.
				for (int i = 0 ; i < securityPolicies.size() ; i++) {
					SecurityPolicy thisPolicy = (SecurityPolicy) securityPolicies.get(i);
					SecurityPolicy.setSecurityLevel(securityLevels, thisPolicy);
				}
			}
			m_AdvancedTab.resetLevelsHaveChanged(); 
			remove(m_AdvancedTab);
			add(m_BasicTab);
			if (selectedPolicy >= 0) {
				m_BasicTab.setSelectedPolicy(selectedPolicy);
			}
			Utilities.setProperty("iscsi.security.basic_panel_set","true");
		}
		// The window is resized for the now-active view and then validated and repainted, because
		// the child component was swapped.
		m_Parent.resetSize(m_BasicTabActive);
		m_Parent.validate();
		m_Parent.repaint();
	}

	public boolean getBasicTabActive() {
		return m_BasicTabActive;
	}

	public void stopEditingAll() {
		m_BasicTab.stopEditingAll();
		m_AdvancedTab.stopEditingAll();
	}
	
	public boolean haveSettingsChanged() {
		return (m_BasicTab.haveSettingsChanged() || m_AdvancedTab.haveSettingsChanged());
	}
	
	public void getData(ArrayList policies) {
		m_BasicTab.getData(policies);
	}
	
	/**
	 * Classifies an entry by its status-change bit map. If bit 4 is clear, the result is
	 * POLICY_NOT_DELETED. If bits 4 and 1 are both set, the result is POLICY_DELETED_AND_IGNORE.
	 * If bit 4 is set without bit 1, the map is reset to just 4 and the result is POLICY_DELETED.
	 * For example, map 6 becomes 4 and returns 1, while map 5 returns 2 unchanged.
	 */
	public int checkForDelete (SecurityPolicyEntry entry) {
		int retVal = POLICY_NOT_DELETED;
		
		// if the entry is marked for deletion
		if ((entry.getStatusChangeBitMap() & 4) != 0) {
			if ((entry.getStatusChangeBitMap() & 1) != 0) {
				retVal = POLICY_DELETED_AND_IGNORE;
			} else { 
				entry.setStatusChangeBitMap(4);
				retVal = POLICY_DELETED;
			}
		}
		return retVal;
	}
	
	public void getPolicySet(Vector policies) {
		m_BasicTab.getPolicySet(policies);
	}
	
	/**
	 * Each policy is copied, so edits in the views change the copies and not the caller's objects.
	 * Both views receive the same list and a new deleted list, so they share that state.
	 */
	public void setData(ArrayList policies, DevDBEntry[] entries) {
		for (int i = 0 ; i < policies.size() ; i++) {
			SecurityPolicy thisPolicy = (SecurityPolicy) policies.get(i);
			SecurityPolicy newPolicy = new SecurityPolicy();
			newPolicy.copy(thisPolicy);
			m_PolicyList.add(newPolicy);
		}
		m_DeletedPolicies = new ArrayList();
		m_BasicTab.setData(m_PolicyList, m_DeletedPolicies, entries);
		m_AdvancedTab.setData(m_PolicyList, m_DeletedPolicies, entries);
	}
	
	public void flushAllSAs(HBA hba) {
		int returnVal = IscsiTreeControl.instance().showConfirmDialogWithSyncWait(IscsiTreeControl.instance().getMainWindow(),
				iSCSIConstants.getMsgString("iscsi.hba.security.flushsa.confirmation"),
				iSCSIConstants.getMsgString("iscsi.hba.security.flushsa.title"),
				0);
		// The flush starts only when the confirm dialog returns 0.
		if (returnVal == 0) {
			FullHost rhost = IscsiTreeControl.instance().getIscsiWindow().getSelectedFullHost();
			FlushSAsOperation op = new FlushSAsOperation(rhost, hba.getInstanceNumber(), -1);
			// Registering as listener lets operationComplete clear the busy flag and notify both
			// views.
			op.addListener(this);
			IscsiTreeControl.instance().addOperation(op, rhost);
		}
		
	}
	
	/** Called when an operation has completed */
	public void operationComplete(OperationEvent e) {
		Object src = e.getSource();
		((Operation) src).removeListener(this);
		
		// Always set the busy flag off on complete.
		IscsiTreeControl.instance().setBusy(false);		
		// An exact class comparison, so subclasses of FlushSAsOperation do not match. A non-zero
		// status shows a failure dialog, and both views are notified either way.
		if (src.getClass() == FlushSAsOperation.class) {
			FlushSAsOperation op = (FlushSAsOperation) src;
			if (op.getStatus() != 0) {
				// flush SAs failed.
				IscsiTreeControl.instance().showMessageDialogWithSyncLater(IscsiTreeControl.instance().getMainWindow(),
						iSCSIConstants.getMsgString("iscsi.hba.security.flushsa.failure"),
						iSCSIConstants.getMsgString("iscsi.hba.security.flushsa.failure.title"),
						1);
			}
			m_BasicTab.flushSAsComplete();
			m_AdvancedTab.flushSAsComplete();
		}
	}

	/** Called when an operation has started */
	public void operationStarted(OperationEvent e) {
		// Busy is set here and cleared in operationComplete.
		IscsiTreeControl.instance().setBusy(true);
	}
	
	/** Called when an operation has updated */
	public void operationUpdate(OperationEvent e) {
	}

	
}

package com.rennemex.qms.iscsi;

import com.rennemex.qms.iscsi.host.FullHost;
import com.rennemex.qms.iscsi.host.FullHostRepository;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.SuperHBA;
import com.rennemex.qms.iscsi.rpc.Security;
import com.rennemex.qms.iscsi.ui.HBATabs;
import com.rennemex.qms.iscsi.ui.PortTabs;
import com.rennemex.qms.iscsi.ui.iLocalPasswordDialog;
import com.rennemex.qms.iscsi.ui.iPasswordDialog;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.WindowListener;
import java.util.Hashtable;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionListener;

public class MainWindow extends JPanel
                        implements WindowListener,
                                   ActionListener,
                                   TreeSelectionListener,
                                   ChangeListener {

    /**
     * When true, every password check shows a dialog even when credentials are already held.
     */
    private static final boolean PROMPT_EVERY_TIME;

    private HBATabs m_HBATabs;
    private PortTabs m_PortTabs;

    //we need to be able to know which tab is selected prior
    // to the change occurring
    private Component m_SelectedHBATab = null;
    private Component m_SelectedPortTab = null;
    private Component m_SelectedTargetTab = null;
    private int m_SelectedHBATabIndex = -1;
    private int m_SelectedPortTabIndex = -1;
    private int m_SelectedTargetTabIndex = -1;
    private boolean m_MultiCardsSelected;
    /**
     * True only while saveChangesToFW copies settings across several adapters.
     */
    private boolean m_MultiHBASave;

    //objectToNodeHash is used to lookup a node, given a model object,
    //such as a FullHost.
    private Hashtable m_ObjectToNodeHash = null;

    public void stateChanged(ChangeEvent e) {
        iSCSITreeNode node = null;

        // While a multi-card save is running, m_MultiHBASave is true and HBA tab events are
        // ignored, so the save does not start a second save of the same cards.
        if (!m_MultiHBASave && (m_HBATabs != null) && (e.getSource() == m_HBATabs)) {
            FullHost rhost = getSelectedFullHost();
            iSCSITreeNode hostNode = (iSCSITreeNode)m_ObjectToNodeHash.get(rhost);
            Component newSelectedTab = m_HBATabs.getSelectedComponent();

            // Switching to the same tab is not a change, so no save is attempted.
            if (newSelectedTab == m_SelectedHBATab) {
                return;
            }


            SuperHBA superHBA = getSelectedSuperHBA();
            // saveSuperHBAChangesToModel also records the newly selected tabs, so the next event
            // compares against this one.
            saveHBAChanges(superHBA, hostNode);
            m_SelectedHBATabIndex = m_HBATabs.getSelectedIndex();
        }
        //
        // A port or target tab was switched: save the port changes.
        //
        else if ((m_PortTabs != null) &&
                    ((e.getSource() == m_PortTabs) ||
                        (e.getSource() == m_PortTabs.getTargetsTabs()))) {
            FullHost rhost = getSelectedFullHost();
            iSCSITreeNode hostNode = (iSCSITreeNode)m_ObjectToNodeHash.get(rhost);
            Component newSelectedTab = m_PortTabs.getSelectedComponent();
            Component newSelectedTargetTab = m_PortTabs.getTargetsTabs().getSelectedComponent();

            // The save runs when either the port tab or the nested target tab changed.
            if ((newSelectedTab == m_SelectedPortTab) &&
                    (newSelectedTargetTab == m_SelectedTargetTab)) {
                return;
            }

            HBA hba = getSelectedHBA();
            savePortChanges(hba, hostNode, true);
            m_SelectedPortTab = m_PortTabs.getSelectedComponent();
            m_SelectedPortTabIndex = m_PortTabs.getSelectedIndex();
            m_SelectedTargetTab = m_PortTabs.getTargetsTabs().getSelectedComponent();
            m_SelectedTargetTabIndex = m_PortTabs.getTargetsTabs().getSelectedIndex();
        }
    }

    public void HBAStateChanged(HBA hba) {

        try {

            FullHost rhost = getSelectedFullHost();
            iSCSITreeNode hostNode = (iSCSITreeNode)m_ObjectToNodeHash.get(rhost);
            Component newSelectedTab = m_HBATabs.getSelectedComponent();
            Component newSelectedPortTab = m_PortTabs.getSelectedComponent();
            Component newSelectedTargetTab = m_PortTabs.getTargetsTabs().getSelectedComponent();
            iSCSITreeNode selectedNode = getSelectedNode();

            // node type 3: port
            if (selectedNode != null && selectedNode.getType() == 3) {
                if ((newSelectedPortTab == m_SelectedPortTab) &&
                    (newSelectedTargetTab == m_SelectedTargetTab)) {
                    return;
                }
                savePortChanges(hba, hostNode, true);
            }
            // node type 2: card
            if (selectedNode != null && selectedNode.getType() == 2) {
                if ((newSelectedTab == m_SelectedHBATab)) {
                    return;
                }
                if (hba != null){
                    SuperHBA superHBA = hba.getSuperHBA();
                    saveHBAChanges(superHBA, hostNode);
                }
            }
            // The selection is remembered only when neither check above returned early.
            m_SelectedHBATab = m_HBATabs.getSelectedComponent();
            m_SelectedPortTab = m_PortTabs.getSelectedComponent();
            m_SelectedTargetTab = m_PortTabs.getTargetsTabs().getSelectedComponent();

        } catch (Exception e) {
            Trace.warn("Error in MainWindows.stateChanged() - " + e.getMessage());
            e.printStackTrace();
        }

    }

    public void saveHBAChanges(SuperHBA superHBA, iSCSITreeNode hostNode) {
        if (superHBA != null) {
            boolean forceHBASave = false;
            HBA hba = superHBA.getPrimaryHBA();
            // Never forces a save; only settings changed in the HBA tabs are written to the model.
            saveSuperHBAChangesToModel(superHBA, hostNode, forceHBASave);
        }
    }

    // Saves the port changes; depending on firmware support, either to the model
    // only or through the save confirmation.
    public int savePortChanges(HBA hba, iSCSITreeNode hostNode, boolean refreshFlag) {
        int result = 1;
        boolean waitForSave = false;

        // With reduced reset support the changes go to the model only and result stays 1;
        // otherwise the user is asked whether to write them to firmware.
        if (iSCSIUtil.supportsReducedReset()) {
            boolean forceTargetSave = false;
            boolean forceHBASave = false;
            boolean reIndexTargets = false;
            saveChangesToModel(hba, hostNode, forceHBASave, forceTargetSave, reIndexTargets);
            
        } else {
            boolean hbaForceSave = false;
            boolean targetForceSave = false;
            boolean targetOnly = false;
            boolean saveACB = false;
            HBA[] hbaList = new HBA[1];

            hbaList[0] = hba;

            result = confirmSaveChangesToHBA(hbaList, hostNode, refreshFlag,
                                             hbaForceSave, targetForceSave,
                                             waitForSave, targetOnly, saveACB);
        }
        return result;
    }

    public int confirmSaveChangesToHBA(HBA[] hbaList, iSCSITreeNode hostNode,
                                       boolean refreshFlag,
                                       boolean forceHBASaveFlag, boolean forceTargetSaveFlag,
                                       boolean waitForSave, boolean targetsOnlySave,
                                       boolean saveACB) {
        // Returns 0 when the user cancels, 1 when nothing needed saving, the list was null or
        // empty, or changes were discarded, and 2 after a save to firmware.
        int result = 0;
        int returnResult = 1;
        boolean saveFullHBA = false;
        boolean saveTargets = false;
        boolean saveWithReset = true;
        boolean reIndexTargets = true;

        if (hbaList == null || hbaList.length == 0) {
            return returnResult;
        }
        for (int ii=0; ii<hbaList.length; ii++) {
                // With a card node selected there is no selected HBA, so the primary HBA of the
                // selected SuperHBA stands in.
                HBA hbaSelected = getSelectedHBA();

                if (hbaSelected == null) {
                    SuperHBA superHBA = getSelectedSuperHBA();
                    if (superHBA != null) {
                        hbaSelected = superHBA.getPrimaryHBA();
                    }
                }
                //If the hba is selected in the model
                if (hbaSelected != null && hbaSelected.equalsSimple(hbaList[ii])) {
                    saveChangesToModel(hbaList[ii], hostNode, forceHBASaveFlag,
                                       forceTargetSaveFlag, reIndexTargets);
                }
                // See if we need to save.
                saveFullHBA = (hbaList[ii].getGuiSettingsChanged() || forceHBASaveFlag)
                                 && !targetsOnlySave;
                saveTargets = (hbaList[ii].getTargetSettingsChanged() || forceTargetSaveFlag);
        }

        if (saveFullHBA || saveTargets) {

            boolean forceMessage = false;

            // 0: save now, 1: discard the changes, anything else: cancel
            result = IscsiTreeControl.instance().showSaveWarning(hbaList[0],
                                                          (FullHost)hostNode.getObject(),
                                                          (!saveFullHBA || saveACB), forceMessage);

            if (result == 0) {

                if (saveFullHBA) {
                    saveChangesToFW(hbaList, (FullHost)hostNode.getObject(), waitForSave, saveACB);
                }
                // A full HBA save replaces the separate target save, so targets are written on
                // their own only when the full save was skipped.
                if (saveTargets && !saveFullHBA){
                    for (int ii=0; ii<hbaList.length; ii++) {
                        boolean exitAfter = false;
                        saveDDBsToFW(hbaList[ii], waitForSave, refreshFlag, exitAfter);
                    }
                }
                returnResult = 2;
            } else if (result == 1) {
                // Discarding only happens with refreshFlag; without it returnResult stays 1 and
                // the change flags stay set.
                if (refreshFlag) {
                    // refresh from firmware, any settings changes which
                    // were not saved are discarded.
                    RefreshFromHost();
                    for (int ii = 0; ii < hbaList.length; ii++) {
                        // On a targets-only save the GUI flag is left set, since only target
                        // changes were offered for saving.
                        if (!targetsOnlySave) {
                            hbaList[ii].setGuiSettingsChanged(false);
                        }
                        hbaList[ii].setTargetSettingsChanged(false);
                    }
                    returnResult = 1;
                }
            } else {
                // Cancel returns 0 before the remembered tabs are updated, so the next tab change
                // is still compared with the old selection and prompts again.
                return 0;
            }
        }
        if (m_HBATabs != null) {
            m_SelectedHBATab = m_HBATabs.getSelectedComponent();
        }
        if (m_PortTabs != null) {
            m_SelectedPortTab = m_PortTabs.getSelectedComponent();
            m_SelectedTargetTab = m_PortTabs.getTargetsTabs().getSelectedComponent();
        }
        return returnResult;
    }

    public void saveSuperHBAChangesToModel(SuperHBA superHBA, iSCSITreeNode hostNode, boolean forceHBASaveFlag) {

        try {

            boolean updateHBAModel = false;
            // A null node, host object or host skips the whole save, including the tab bookkeeping
            // below.
            if (hostNode == null ||
                hostNode.getObject() == null ||
                ((FullHost)hostNode.getObject()).getHost() == null) {
                Trace.warn("Null hostNode passed to MainWindows.saveSuperHBAChangesToModel(), ignoring call");
                return;
            }
            // Model updates hold the lock on the host object, so they do not interleave with other
            // code synchronized on the same host.
            synchronized (((FullHost)hostNode.getObject()).getHost()) {
                // Phase 1: check if any changes were made to HBA tab settings ,and save them to the model
                // if necessary.
                if (forceHBASaveFlag) {
                    updateHBAModel = true;
                }
                if (m_HBATabs != null) {
                    m_HBATabs.stopEditing();
                    if((superHBA != null) && m_HBATabs.haveSettingsChanged(superHBA)) {
                        updateHBAModel = true;
                    }
                }
                // Phase 2: update model, and save model data to Host if modified.
                if (updateHBAModel) {
                    if ((m_HBATabs != null) && (superHBA != null) &&
                        (updateHBAModel || m_HBATabs.hasValidHBAData())) {
                        m_HBATabs.getHBAData(superHBA);
                        updateHBATabs(superHBA, m_HBATabs);
                    }
                    // The host is re-registered with the repository after its model data changed.
                    FullHostRepository.getInstance().addFullHost((FullHost)hostNode.getObject());

                }
            }

            // Save the selected tab regardless of whether any settings were actually changed.
            if (m_HBATabs != null) {
                m_SelectedHBATab = m_HBATabs.getSelectedComponent();
            }
            if (m_PortTabs != null) {
                m_SelectedPortTab = m_PortTabs.getSelectedComponent();
                m_SelectedTargetTab = m_PortTabs.getTargetsTabs().getSelectedComponent();
            }
        } catch (Exception ex) {
            Trace.warn("Error in MainWindow.saveSuperHBAChangesToModel() - " + ex.getMessage());
            ex.printStackTrace();
        }

    }


    /**
     *
     * This function will save any changes made in the GUI for the selected HBA.
     * It will only save to the model.
     *
     * @param hba instance of an HBA object.
     *
     * @param hostNode The host node where this HBA is.
     *
     *  @param forceHBASaveFlag
     *
     *  @param forceTargetSaveFlag
     *
     *  @param reIndexTargets
     */
    public void saveChangesToModel(HBA hba, iSCSITreeNode hostNode,
                                   boolean forceHBASaveFlag, boolean forceTargetSaveFlag,
                                   boolean reIndexTargets) {
        // The model updates are done while holding the lock on the host.
        try {
            boolean updateTargetModel = false;
            boolean updateHBAModel = false;
            boolean updateDiscoverTargets = false;

            // A null node, host object or host skips the whole save, including the tab bookkeeping
            // below.
            if (hostNode == null ||
                hostNode.getObject() == null ||
                ((FullHost)hostNode.getObject()).getHost() == null) {
                Trace.warn("Null hostNode passed to MainWindows.saveChangesToModel(), ignoring call");
                return;
            }

            // Model updates hold the lock on the host object, so they do not interleave with other
            // code synchronized on the same host.
            synchronized (((FullHost)hostNode.getObject()).getHost()) {
                // Phase 1: check if any changes were made to the HBA/Card settings, and save them
                // to the model if necessary.
                if (forceHBASaveFlag) {
                    updateHBAModel = true;
                }
                if (m_HBATabs != null) {
                    // Editing is stopped before settings are compared, so the comparison runs on
                    // the state after editing ends.
                    m_HBATabs.stopEditing();
                    if ((hba != null) && m_HBATabs.haveSettingsChanged(hba.getSuperHBA())) {
                        updateHBAModel = true;
                    }
                }

                // Phase 2: check if any changes were made to HBA Port settings, and save them to the
                // model if necessary.
                if (m_PortTabs != null) {
                    m_PortTabs.stopEditing();
                    if (m_PortTabs.haveSettingsChanged(hba)) {
                        updateHBAModel = true;
                    }
                    // Whenever port tabs exist the discovery update is requested, so the phase 4
                    // block runs on every call that has port tabs.
                    updateDiscoverTargets = true;
                }

                // Phase 3: check if any changes were made to Target settings, and save them to the model
                // if necessary.
                if (forceTargetSaveFlag) {
                    updateTargetModel = true;
                }
                // forceTargetSaveFlag makes the target panel data be read back even when no target
                // setting changed.
                if (m_PortTabs != null && (m_PortTabs.haveTargetSettingsChanged(hba) || updateTargetModel)) {
                    updateTargetModel = true;
                    // The following will update the targets portion of the HBA data with the
                    // data saved in the new Targets Panel.
                    if (m_PortTabs.hasValidTargetData()) {
                        // reIndexTargets is passed through; confirmSaveChangesToHBA passes true,
                        // while savePortChanges passes false.
                        m_PortTabs.getTargetData(hba, reIndexTargets);
                    }
                }

                // Phase 4: See which panes can be updated.
                if (updateHBAModel || updateTargetModel || updateDiscoverTargets) {
                    // Phase 5: update model, and save model data to Host if modified.
                    if (updateHBAModel || updateTargetModel) {
                        if ((m_HBATabs != null) && (hba.getSuperHBA() != null) &&
                            (updateHBAModel || m_HBATabs.hasValidHBAData())) {
                            m_HBATabs.getHBAData(hba.getSuperHBA());
                            updateHBATabs(hba.getSuperHBA(), m_HBATabs);
                        }
                        if ((m_PortTabs != null) && m_PortTabs.hasValidHBAData()) {
                            m_PortTabs.getHBAData(hba);
                            updatePortTabs(hba, m_PortTabs,updateTargetModel);
                        }
                    } else {
                        //
                        // Only the target discovery data needs updating.
                        //
                        m_PortTabs.getTargetDiscoverData(hba);
                        boolean updateStatusOnly = false;
                        m_PortTabs.updateTargetDiscovery(hba, updateStatusOnly);
                    }
                    FullHostRepository.getInstance().addFullHost((FullHost)hostNode.getObject());
                } // end if (updateHBAModel || updateTargetModel || updateDiscoverTargets)


            }

            // Save the selected tab regardless of whether any settings were actually changed.
            if (m_HBATabs != null) {
                m_SelectedHBATab = m_HBATabs.getSelectedComponent();
            }
            if (m_PortTabs != null) {
                m_SelectedPortTab = m_PortTabs.getSelectedComponent();
                m_SelectedTargetTab = m_PortTabs.getTargetsTabs().getSelectedComponent();
            }
        } catch (Exception ex) {
            Trace.warn("Error in MainWindow.saveChangesToModel() - " + ex.getMessage());
            ex.printStackTrace();
        }

    }

    /**
     *
     * This function will save the single HBA object passed to it to the firmware.
     *
     * @param  hba instance of an HBA object.
     *
     * @param  rhost the rhost associated with this HBA.
     *
     * @param  waitForSave
     *
     * @param  saveACB
     */
    public void saveChangesToFW(HBA hba, FullHost rhost, boolean waitForSave, boolean saveACB) {
        HBA[] hbaList = new HBA[1];
        hbaList[0] = hba;
        saveChangesToFW(hbaList, rhost, waitForSave, saveACB);
    }

    public void saveChangesToFW(HBA[] hbaListInput, FullHost rhost, boolean waitForSave, boolean saveACB) {
        
        // Returns true when the password prompt was cancelled or the local check failed; nothing
        // is written to firmware then.
        boolean passwordCancel = setSecurityPrompting(rhost);
        if (!passwordCancel) {
            if (m_MultiCardsSelected) {
                Trace.warn("MultiCardSelected = " + m_MultiCardsSelected +
                    " initFW: " +
                    hbaListInput[0].getInitFW().toString());

                // With several cards selected, copy the settings of the first HBA
                // onto every adapter.
                m_MultiHBASave = true;
                // The list is sized from the adapters in the port tabs rather than from
                // hbaListInput; in multi-card mode only hbaListInput[0] supplies settings.
                HBA[] hbaList = new HBA[m_PortTabs.getNumberOfAdapters()];
                HBA tHBA;
                // The settings are copied into a separate HBA first, so the source stays unchanged
                // while every adapter, possibly including the one it came from, is overwritten.
                HBA tempRefHBA = new HBA(0,hbaListInput[0].getHost());

                tempRefHBA.copy(hbaListInput[0]);

                for (int i=0; i<m_PortTabs.getNumberOfAdapters(); i++) {
                    tHBA = m_PortTabs.getAdapter(i);
                    tHBA.copyMultiData(tempRefHBA);
                    hbaList[i] = tHBA;
                    // DHCP is not copied on multi-card saves.
                    hbaList[i].setMultiCopyDhcp(false);
                    Trace.warn("saveHBAAll for adapter[" + i + "] " + tHBA.getNodeInfo().getAlias());

                }
                boolean overrideSameQueueLimit = false;
                IscsiTreeControl.instance().saveHBAAll(hbaList, rhost, waitForSave,
                                                       overrideSameQueueLimit, saveACB);
                m_MultiHBASave = false;
            } else {
                boolean overrideSameQueueLimit = false;
                IscsiTreeControl.instance().saveHBAAll(hbaListInput, rhost, waitForSave,
                                                       overrideSameQueueLimit, saveACB);
            }
        } else {
            //If cancel is selected
            IscsiTreeControl.instance().getIscsiWindow().displayPasswordCancelOrLocalBadMessage(rhost);
        }
    }

    /**
     *
     * This function saves the device database entries (targets)
     * for the selected HBA, to the Firmware. It is assumed that
     * the targets have already been saved into the model, because
     * we are saving from the model to the Firmware. Then it will
     * refresh from the firmware.
     *
     * @param hba instance of an HBA object.
     *
     * @param waitForSave boolean, passed on to the target save.
     */
    public void saveDDBsToFW(HBA hba, boolean waitForSave) {
        // Targets are refreshed afterwards and the program does not exit.
        boolean doRefreshAfter = true;
        boolean exitAfter = false;
        saveDDBsToFW(hba, waitForSave, doRefreshAfter, exitAfter);
    }

    public void saveDDBsToFW(HBA hba, boolean waitForSave, boolean doRefreshAfter, boolean exitAfter) {
        boolean passwordCancel = setSecurityPrompting(hba.getHost().getFullHost());
        if (!passwordCancel) {
            IscsiTreeControl.instance().saveTargetSettings(hba, waitForSave, doRefreshAfter, exitAfter);
        } else {
            //If cancel is selected...
            IscsiTreeControl.instance().getIscsiWindow().displayPasswordCancelOrLocalBadMessage(hba.getHost().getFullHost());
        }

    }

    /**
     *
     * This function prompts for the password if needed. Returns true if the prompt
     * was cancelled or the password check failed.
     */
    public boolean setSecurityPrompting(FullHost rhost) {
        // Local failures show an error dialog unless the caller passes false.
        boolean displayMessageIfLocal = true;
        return setSecurityPrompting(rhost, displayMessageIfLocal);
    }

    public boolean setSecurityPrompting(FullHost rhost, boolean displayMessageIfLocal) {
        int type = 0;
        return setSecurityPrompting(rhost, type, displayMessageIfLocal);
    }

    public boolean setSecurityPrompting(FullHost rhost, int type) {
        boolean displayMessageIfLocal = true;
        boolean wasCancelledOrBad = setSecurityPrompting(rhost, type, displayMessageIfLocal);
        return (wasCancelledOrBad);
    }

    public boolean setSecurityPrompting(FullHost rhost, int type, boolean displayMessageIfLocal) {
        boolean wasCancelledOrBad = false;
        // interface 1: remote
        if (rhost.getActiveInterface() == 1) {
            wasCancelledOrBad = setRemoteSecurityPrompting(rhost, type);
        } else {
            boolean passedSecurityCheck = setLocalSecurityPrompting(rhost, type, displayMessageIfLocal);
            if (!passedSecurityCheck) {
                wasCancelledOrBad = true;
            }

        }
        return wasCancelledOrBad;
    }

    public boolean setRemoteSecurityPrompting(FullHost rhost, int type) {
        iPasswordDialog dlg = null;
        Security request;
        boolean wasCancelled = false;


        // password types: 0 config, 1 ROM config, 2 diagnostics, 3 saved host config
        if (((type == 0 || type == 3) && rhost.getSecurity() == null) ||
            (type == 1 && rhost.getROMSecurity() == null) ||
            PROMPT_EVERY_TIME) {
            request = new Security();

            dlg = new iPasswordDialog(MainFrame.instance(),
                    iSCSIConstants.getExtString("iscsi.password.secure_check_title") + rhost.getHost().getHostName().trim() + "  ",
                    true, request, type);
            dlg.setLocationRelativeTo(this);
            dlg.setVisible(true);
            // iType is set after the modal dialog has closed, once the request holds the user's
            // entry.
            request.iType = type;

            if (type == 1) {
                rhost.setROMSecurity(request);
            } else if (type == 2){
                rhost.setDiagSecurity(request);
            }
            else if (type == 3) {
                // Also keep the entered password as the saved host security string.
                String passwordString = new String(request.acPassword);
                rhost.setSavedHostSecurityString(passwordString);
                rhost.setSecurity(request);
            } else {
                rhost.setSecurity(request);
            }

        }
        // With no dialog shown the stored credentials are reused and the call reports not
        // cancelled.
        if (dlg != null) {
            wasCancelled = dlg.isPasswordCancelled();
        }
        return wasCancelled;
    }

    public void displayPasswordCancelOrLocalBadMessage(FullHost rhost) {
        // Only print the message we were cancelled if in remote mode
        if (rhost.getActiveInterface() == 1) {
            String errorString =
                iSCSIConstants.getMsgString("iscsi.password.cancel_password.message");
            String errorBoxTitle =
                iSCSIConstants.getMsgString("iscsi.password.cancel_password.title");

            JOptionPane.showMessageDialog(IscsiTreeControl.instance().getMainWindow(),
                                          errorString, errorBoxTitle,
                                          JOptionPane.WARNING_MESSAGE);
        }
    }

    public boolean setLocalSecurityPrompting(FullHost rhost, int type) {
        boolean displayMessage = true;
        boolean passedCheck = setLocalSecurityPrompting(rhost, type, displayMessage);
        return (passedCheck);
    }

    public boolean setLocalSecurityPrompting(FullHost rhost, int type, boolean displayMessage) {
        boolean passedCheck = false;
        String currentSecurity = null;
        String currentSavedSecurity = null;

        if (type == 0) {
            currentSecurity = rhost.getSecurityString();
            currentSavedSecurity = getLocalModeCurrentSavedPassword();
        } else if (type == 1) {
            currentSecurity = rhost.getROMSecurityString();
            currentSavedSecurity = getLocalModeCurrentSavedROMPassword();
        } else if (type == 3) {
            // interface 2: the password saved with the host is used
            if (rhost.getActiveInterface() == 2) {
                currentSecurity = rhost.getSecurityString();
                currentSavedSecurity = rhost.getSavedHostSecurityString();
            } else {
                currentSecurity = rhost.getSecurityString();
                currentSavedSecurity = getLocalModeCurrentSavedPassword();
            }
        } else {
            currentSecurity = rhost.getSecurityString();
        }
        // With no saved password, null or blank, no dialog or message appears and passedCheck
        // stays false, which callers treat as a failed check.
        if (currentSavedSecurity != null && currentSavedSecurity.trim().length() > 0) {
            // Prompt unless the current password matches the saved one
            if (currentSecurity == null || PROMPT_EVERY_TIME || (!currentSavedSecurity.equals(currentSecurity))) {
                iLocalPasswordDialog dlg = new iLocalPasswordDialog(MainFrame.instance(),
                                                                        iSCSIConstants.getExtString("iscsi.password.secure_check_title")  + rhost.getHost().getHostName().trim() + "  ",
                                                                        true, type);
                dlg.setLocationRelativeTo(this);
                dlg.setVisible(true);
                // The entry is trimmed before being compared with the saved password.
                String enteredPassword = dlg.getEnteredPassword().trim();
                if (enteredPassword.equals(currentSavedSecurity)) {
                    passedCheck = true;
                    // Only remember the password after the check has passed.
                    if (type == 0) {
                        rhost.setSecurityString(enteredPassword);
                    } else if (type == 1) {
                        rhost.setROMSecurityString(enteredPassword);
                    } else if (type == 3) {
                        // Type 3 stores the encrypted form of the entry, while types 0 and 1 store
                        // the trimmed entry.
                        rhost.setSavedHostSecurityString(dlg.getEncryptedEnteredPassword());
                    }
                }
            } else {
                passedCheck = true;
            }
            if (!passedCheck && displayMessage) {
                JOptionPane.showMessageDialog(this, iSCSIConstants.getMsgString("iscsi.password.local_bad_or_cancel_password.message"),
                                              iSCSIConstants.getExtString("iscsi.securitytab.app_access.config_password_error_title"),
                                              JOptionPane.ERROR_MESSAGE);
                Trace.warn("Configuration Password is not set must configure");
            }
        } // end if (currentSavedSecurity.trim().length() > 0)

        return (passedCheck);
    }



}

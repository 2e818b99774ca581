/*
 * Holds the Swing parts that switch property dialogs share. It builds an apply/cancel button row
 * and a two-tab property panel around panels the caller supplies, and keeps public references so
 * that enableButtons and disableButtons can toggle them later. It also offers a field-by-field
 * copy of SnmpInfo. Both create methods must run before enabling or disabling, because those
 * methods use fields that start out null.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.SnmpInfo;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.ui.QButton;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Central location for collected GUI components used by the switch property dialogs
 */

public class SwitchProperties {
    public JTabbedPane tabPane;
    public JPanel propertyPanel;
    public JPanel buttonPanel;
    public QButton applyButton;
    public QButton cancelButton;

    public JPanel chassisPanel;
    public JPanel networkPanel;

    /**
     * Every reference starts as null and is set only by createButtonPanel and createPropertyPanel.
     */
    public SwitchProperties() {
        tabPane = null;
        propertyPanel = null;
        buttonPanel = null;
        applyButton = null;
        cancelButton = null;

        chassisPanel = null;
        networkPanel = null;
    }

    public JPanel createButtonPanel(ActionListener applyListener, ActionListener cancelListener) {
        JPanel buttonPanel = new JPanel();
        // With a row count of 1, GridLayout uses as many columns as there are components, so the
        // two buttons share the width equally with an 8 px gap.
        buttonPanel.setLayout(new GridLayout(1, 4, 8, 0));
        applyButton = new QButton(FabricTreeControl.getResource("SwitchPropertiesDialog.applyButton"));
        applyButton.addActionListener(applyListener);
        cancelButton = new QButton(FabricTreeControl.getResource("SwitchPropertiesDialog.cancelButton"));
        cancelButton.addActionListener(cancelListener);
        buttonPanel.add(applyButton);
        buttonPanel.add(cancelButton);
        return buttonPanel;
    }

    public JPanel createPropertyPanel(JPanel chassisPollPanel, JPanel portPollPanel) {

        // The fields keep the caller's panels, while the local variables with the same names are
        // BorderLayout wrappers. Each caller panel sits in the NORTH slot of its wrapper, so it
        // keeps its preferred height at the top of its tab.
        chassisPanel = chassisPollPanel;
        networkPanel = portPollPanel;
        JPanel propertyPanel = new JPanel();
        JPanel chassisPanel = new JPanel();
        JPanel networkPanel = new JPanel();
        chassisPanel.setLayout(new BorderLayout());
        networkPanel.setLayout(new BorderLayout());

        propertyPanel.setLayout(new BorderLayout());
        tabPane = new JTabbedPane();
        chassisPanel.add(this.chassisPanel, BorderLayout.NORTH);
        networkPanel.add(this.networkPanel, BorderLayout.NORTH);
        tabPane.add(FabricTreeControl.getResource("SwitchPropertiesDialog.tabPane.0"), chassisPanel);
        tabPane.add(FabricTreeControl.getResource("SwitchPropertiesDialog.tabPane.1"), networkPanel);
        propertyPanel.add(BorderLayout.CENTER, tabPane);

        return propertyPanel;
    }

    /**
     * Builds a new SnmpInfo and sets each listed property from the source through its getter and
     * setter; snmpInfo must not be null.
     */
    public SnmpInfo copySnmpInfo(SnmpInfo snmpInfo) {
        SnmpInfo copiedSnmpInfo = new SnmpInfo();

        copiedSnmpInfo.setLocation(snmpInfo.getLocation());
        copiedSnmpInfo.setContact(snmpInfo.getContact());
        copiedSnmpInfo.setDoAuthTrap(snmpInfo.getDoAuthTrap());

        copiedSnmpInfo.setTrapAddress(snmpInfo.getTrapAddress());
        copiedSnmpInfo.setReadComm(snmpInfo.getReadComm());
        copiedSnmpInfo.setWriteComm(snmpInfo.getWriteComm());
        copiedSnmpInfo.setTrapComm(snmpInfo.getTrapComm());
        copiedSnmpInfo.setDoAuthTrap(snmpInfo.getDoAuthTrap());

        copiedSnmpInfo.setReadOnlyUser(snmpInfo.getReadOnlyUser());
        copiedSnmpInfo.setReadWriteUser(snmpInfo.getReadWriteUser());
        copiedSnmpInfo.setReadOnlyPassPhrase(snmpInfo.getReadOnlyPassPhrase());
        copiedSnmpInfo.setReadWritePassPhrase(snmpInfo.getReadWritePassPhrase());

        return copiedSnmpInfo;
    }

    /**
     * Leaves cancelButton unchanged; enableButtons is the method that also enables it.
     */
    public void disableButtons(){
        applyButton.setEnabled(false);
        tabPane.setEnabled(false);

        chassisPanel.setEnabled(false);
        networkPanel.setEnabled(false);
    }

    public void enableButtons(){
        applyButton.setEnabled(true);
        cancelButton.setEnabled(true);
        tabPane.setEnabled(true);

        chassisPanel.setEnabled(true);
        networkPanel.setEnabled(true);
    }
}

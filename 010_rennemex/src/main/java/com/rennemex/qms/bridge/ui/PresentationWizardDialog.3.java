package com.rennemex.qms.bridge.ui;

import com.rennemex.qms.bridge.BridgeConnectionListener;
import com.rennemex.qms.bridge.BridgeConstants;
import com.rennemex.qms.bridge.BridgeInitiator;
import com.rennemex.qms.bridge.BridgeLUN;
import com.rennemex.qms.bridge.BridgePort;
import com.rennemex.qms.bridge.BridgeTarget;
import com.rennemex.qms.bridge.FCBridgeTarget;
import com.rennemex.qms.bridge.IscsiTarget;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.ui.ConfigWizardUtilities;
import com.rennemex.qms.hba.ui.wizard.DataCollectionModel;
import com.rennemex.qms.hba.ui.wizard.PropertyDataModel;
import com.rennemex.qms.hba.ui.wizard.WizardPanel;
import com.rennemex.ui.tools.SortControl;
import com.rennemex.ui.tools.SortModelAdapter;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Dialog that holds the state shared by the presentation wizard panels. The panels read and write
 * m_Target, m_Port and m_LUN directly, so those fields act as the current selection for every
 * step.
 */
public class PresentationWizardDialog extends JDialog implements BridgeConnectionListener
{
    /**
     * Per-dialog title of the target selection step. ConfigWizardFinishPanel passes it to setPanel
     * to jump back to that step, so it must match the title that panel was registered under.
     */
    public final String WIZARD_TARGET_SELECTION_PANEL = BridgeConstants.getString(
        "Presentation_Wizard_Target_Selection_Step");
    /**
     * Elements are cast to BridgeTarget in isAnotherUnconfigDevice.
     */
    private Vector m_TargetVector = null;
    BridgePort m_Port = null;
    /**
     * Must be set before any of the panels below is constructed, because their constructors call
     * methods on it.
     */
    BridgeTarget m_Target = null;
    BridgeLUN m_LUN = null;
    ConfigWizardUtilities utilities;
    private PresentationWizard m_PresentationWizard = null;
    
    
    /**
    Wizard panel for assigning target LUNs to initiators.
    */
    public static class ConfigWizardLUNAssignPanel extends WizardPanel
        implements ComponentListener, TreeSelectionListener, ActionListener
    {
        private final String CLASS_NAME = "ConfigWizardLUNAssignPanel";
        private JTextArea m_Area = null;
        private JPanel m_HeaderPanel = null;
        private JPanel m_North = new JPanel();
        private TargetLUNTree tree;
        private PresentationWizardInitiatorListTableModel m_InitListModel = null;
        InitAssignTable m_InitListTable = null;
        private SortModelAdapter m_sma = null;
        private JButton assignButton;
        private JButton assignAllLUNButton;
        private JButton assignAllInitiatorButton;
        private JButton removeAllAssignButton;
        private JPanel combinePanel = new JPanel(new BorderLayout());
        private boolean m_bInit = false;
        int selectedRow = -1;
        BridgeTreeNode root;
        JScrollPane leftPanel;

        private final PresentationWizardDialog dialog;
        

        /**
         * Builds a header with the device info, then a centre grid with three columns: the LUN
         * tree, a column of buttons and the initiator table.
         */
        public ConfigWizardLUNAssignPanel(PresentationWizardDialog dialog) {
            super(BridgeConstants.getString("ConfigWizardLUNAssignPanel"),
                    null);
            this.dialog = dialog;
            m_HeaderPanel = new JPanel(new BorderLayout());
            m_HeaderPanel = dialog.createDeviceInfo(dialog.m_Target, null, null);
            m_Area = new JTextArea(
                    BridgeConstants.getString("ConfigWizardLUNAssignPanelText"));
            m_Area.setEditable(false);
            m_Area.setBorder(null);
            m_Area.setBackground(getBackground());
            m_Area.setRows(4);

            m_North = new JPanel(new BorderLayout());
            m_North.setBorder(new BevelBorder(BevelBorder.RAISED,
                    Color.darkGray, Color.lightGray, Color.white, Color.white));
            m_North.add(m_HeaderPanel, BorderLayout.NORTH);
            
            GridBagLayout gridBag = new GridBagLayout();
            JPanel center = new JPanel(gridBag);
            GridBagConstraints constraints = new GridBagConstraints();
            
            constraints.fill = GridBagConstraints.BOTH;

			// tree node type 5 is the target root
			root = new BridgeTreeNode(dialog.m_Target.getUniqueName(), 5,
				dialog.m_Target);
			tree = new TargetLUNTree(dialog, root, this);
			
			tree.addTreeSelectionListener(this);
	
			leftPanel = new JScrollPane(tree);
        	
            // The tree spans grid columns 0 to 3, the buttons column 4 and the table columns 5 to
            // 12. With weights 0.5, 1/16 and 1.0, most extra width goes to the table.
            setupGridBagConstraints(constraints, 0, 0, 4, 4, 0.5, 0.5);
            gridBag.setConstraints(leftPanel, constraints);
            center.add(leftPanel, constraints);
            
            
            
            // The nine rows alternate five empty labels with the four buttons to space them out.
            // GridLayout ignores the constraints argument, so the order of the add calls alone
            // decides each button's row.
            JPanel buttonPanel = new JPanel(new GridLayout(9, 1));
            buttonPanel.setBorder(BorderFactory.createEmptyBorder(0,5,0,5));
            buttonPanel.add(new JLabel());
            assignButton = new JButton("Assign LUN<->Initiator");
            assignButton.addActionListener(this);
            // All four buttons start disabled.
            assignButton.setEnabled(false);
            buttonPanel.add(assignButton, constraints);
            buttonPanel.add(new JLabel());
            
            assignAllInitiatorButton = new JButton("Assign To All Initiators >>");
            assignAllInitiatorButton.addActionListener(this);
            assignAllInitiatorButton.setEnabled(false);
            buttonPanel.add(assignAllInitiatorButton, constraints);
            buttonPanel.add(new JLabel());
            
            assignAllLUNButton = new JButton("<< Assign To All LUN(s)");
            assignAllLUNButton.addActionListener(this);
            assignAllLUNButton.setEnabled(false);
            buttonPanel.add(assignAllLUNButton, constraints);
            buttonPanel.add(new JLabel());
            
            removeAllAssignButton = new JButton("Remove All Assign");
            removeAllAssignButton.addActionListener(this);
            removeAllAssignButton.setEnabled(false);
            buttonPanel.add(removeAllAssignButton, constraints);
            buttonPanel.add(new JLabel());

            setupGridBagConstraints(constraints, 4, 0, 1, 4, 1.0/16.0, 1.0/16.0);
            gridBag.setConstraints(buttonPanel, constraints);
            center.add(buttonPanel, constraints);
            
            m_InitListModel = new PresentationWizardInitiatorListTableModel(m_InitListTable);
            m_InitListTable = new InitAssignTable(dialog, this);
            // The table shows the sort adapter, not the model directly. Table row indices are
            // therefore view indices and must pass through mapRow before they reach the model, as
            // actionPerformed does.
            m_sma = new SortModelAdapter(m_InitListModel);
			SortControl sc = new SortControl();
			sc.setSortableModel(m_sma);
            m_InitListTable.setModel(m_sma);
			sc.install(m_InitListTable, 1, false);
			// Pads the row height by 5 pixels. For example, a default of 16 becomes 21.
			int iHeight = m_InitListTable.getRowHeight(0);
			iHeight += 5;
			m_InitListTable.setRowHeight(iHeight);
            
            m_InitListTable.setDefaultRenderer(JCheckBox.class,
                    new BridgeInitiatorEnableCellRenderer());

            // Column 0 holds the check box and is edited through a plain JCheckBox editor.
            m_InitListTable.getColumnModel().getColumn(0).setCellEditor(
                    new DefaultCellEditor(new JCheckBox()));
            
            m_InitListTable.setDefaultRenderer(JLabel.class, null);
            m_InitListTable.setBackground(java.awt.Color.white);
            m_InitListTable.getSelectionModel().setSelectionMode(
                    ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
            ListSelectionModel rowSM = m_InitListTable.getSelectionModel();
            // selectedRow holds the first selected view row, or -1 when nothing is selected.
            rowSM.addListSelectionListener(new ListSelectionListener(){
                public void valueChanged(ListSelectionEvent e) {
                    // remember the last selected initiator row
                    ConfigWizardLUNAssignPanel.this.selectedRow =
                            ConfigWizardLUNAssignPanel.this.m_InitListTable.getSelectedRow();
                }

            });

            // Pins column 0 to the text width of the select label plus 25 pixels. Width, minimum,
            // maximum and preferred width are set to the same value, so the user cannot resize it.
            // For example, a 60-pixel label gives an 85-pixel column.
            FontMetrics metrics = getFontMetrics(getFont());
            int iSelectWidth = metrics.stringWidth(HBAConstants
                    .getString("Device_Select"));
            m_InitListTable.getColumnModel().getColumn(0).setWidth(
                    iSelectWidth + 25);
            m_InitListTable.getColumnModel().getColumn(0).setMinWidth(
                    iSelectWidth + 25);
            m_InitListTable.getColumnModel().getColumn(0).setMaxWidth(
                    iSelectWidth + 25);
            m_InitListTable.getColumnModel().getColumn(0).setPreferredWidth(
                    iSelectWidth + 25);
            
            JScrollPane rightPane = new JScrollPane(m_InitListTable);
            setupGridBagConstraints(constraints, 5, 0, 8, 4, 1.0, 1.0);
            gridBag.setConstraints(rightPane, constraints);
            center.add(rightPane, constraints);
            
            combinePanel.add(m_North, BorderLayout.NORTH);
            combinePanel.add(m_Area, BorderLayout.CENTER);
            
            add(HBAConstants.getString("North"), combinePanel);
            add(HBAConstants.getString("Center"), center);
            
            setBackground(java.awt.Color.white);
            rightPane.setBackground(java.awt.Color.white);
            leftPanel.setBackground(java.awt.Color.white);
            center.setBackground(java.awt.Color.white);
            
            addComponentListener(this);
            
            // Row 0 is the root node, so row 1 is its first child.
            if(root.getChildCount() > 0) {
                tree.setSelectionRow(1);
            }
            m_bInit = true;
        }
        

		
		/**
		 * Only LUN nodes (type 8) change the selection. The initiator list is reloaded for the LUN
		 * only once a port has been chosen. Until then, only dialog.m_LUN is updated.
		 */
		public void valueChanged(TreeSelectionEvent e) {
			TreePath path = tree.getSelectionPath();
			BridgeTreeNode node = null; 
			if (path != null) {
				node = (BridgeTreeNode)path.getLastPathComponent();
				switch(node.getType()) {
					// tree node type 8 is a LUN
					case 8:
						dialog.m_LUN = (BridgeLUN)node.getObject();
						if (dialog.m_Port != null) {
                			m_InitListModel.setSelectedLUN (dialog.m_Port,
                            		dialog.m_LUN);
                            
						}
						validate();
						break;
					default:
						break;
				}
			}
		}

        
        /**
         * Each assign button pairs a set of LUNs with a set of initiators. Assign uses the
         * selected LUNs and the selected rows. Assign To All Initiators uses the selected LUNs and
         * every initiator. Assign To All LUN(s) uses every LUN of the target and the selected
         * rows. Entries are matched by name, ignoring case, and the flag is set on the LUN's own
         * initiator objects, not on the selected ones.
         */
        public void actionPerformed(ActionEvent e) {
            Object src = e.getSource();
            Vector selectedInitiators = new Vector();
            Vector selectedLuns = new Vector();
            boolean newMapped = false;
            if (src == assignButton || src == assignAllInitiatorButton ||
                    src == assignAllLUNButton) {
                if (src != assignAllLUNButton) {
                    // Several LUN nodes may be selected. Nodes of any other type are skipped.
                    TreePath[] nodes = tree.getSelectionPaths();
                    for (int ndx = 0; ndx < nodes.length; ndx++) {
                        TreePath path = nodes[ndx];
                        BridgeTreeNode node = null; 
                        if (path != null) {
                            node = (BridgeTreeNode)path.getLastPathComponent();
                            switch(node.getType()) {
                                case 8:
                                    BridgeLUN lun = (BridgeLUN)node.getObject();
                                    selectedLuns.add(lun);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                } else {
                    selectedLuns.addAll(Arrays.asList(dialog.m_Target.getLUNList()));
                }
                if (src == assignButton || src == assignAllLUNButton) {
                    int[] rows = m_InitListTable.getSelectedRows();
                    for (int ndx = 0; ndx < rows.length; ndx++) {
                        PresentationWizardInitiatorListTableModel model = (
                                PresentationWizardInitiatorListTableModel)
                                ((SortModelAdapter)m_InitListTable.getModel()).getAdapterModel();
                        BridgeInitiator initiator = model.getCurrentInitiator(
                                ((SortModelAdapter)m_InitListTable.getModel()).mapRow(rows[ndx]));
                        selectedInitiators.add(initiator);
                    }
                } else {
                    selectedInitiators.addAll(Arrays.asList(
                            m_InitListModel.getAllInitiatorObjects()));
                }
                for (int ndx = 0; ndx < selectedLuns.size(); ndx++) {
                    BridgeLUN lun = (BridgeLUN)selectedLuns.get(ndx);
                    Vector v = lun.getRealInitiatorList();
                    for (int i = 0; i < selectedInitiators.size(); i++) {
                        BridgeInitiator initiator = 
                                (BridgeInitiator)selectedInitiators.get(i);
                        for (int j = 0; j < v.size(); j++) {
                            if (initiator.getName().equalsIgnoreCase(((
                                    BridgeInitiator)v.get(j)).getName())) {
                                ((BridgeInitiator)v.get(j)).setNewMapped(true);
                            }
                            newMapped = true;
                        }
                    }
                }
                
                // Forward movement is enabled and listeners are notified only when the loops set
                // the flag.
                DataCollectionModel model = getDataModel();
                if (model != null && newMapped) {
                    enableMoveForward(true);
                    ((PropertyDataModel)model).fireChangeEvent();
                }

                repaint();
            } else if (src == removeAllAssignButton) {
                BridgeLUN[] luns = dialog.m_Target.getLUNList();
                for (int i = 0; i < luns.length; i++) {
                    Vector v = luns[i].getRealInitiatorList();
                    for (int j = 0; j < v.size(); j++) {
                        BridgeInitiator initiator = (BridgeInitiator)v.get(j);
                        if (initiator != null) {
                            initiator.setNewMapped(false);
                        }
                    }
                }
                
                DataCollectionModel model = getDataModel();
                if (model != null) {
                    enableMoveForward(true);
                    ((PropertyDataModel)model).fireChangeEvent();
                }
                repaint();
            }
        }
        
        
        public void componentHidden(ComponentEvent e) {
        }

        public void componentMoved(ComponentEvent e) {
        }

        /**
         * Rebuilds the header and the LUN tree from dialog.m_Target every time the panel is shown.
         * This is needed because the target can change after construction when the user goes back
         * to the target selection step. Each LUN node is labelled with the discovered-LUN prefix
         * followed by its number. For example, LUN 3 gets the prefix followed by 3. The initiator
         * table is then loaded for the first LUN.
         */
        public void componentShown(ComponentEvent e) {
            m_North.remove(m_HeaderPanel);
            m_HeaderPanel = dialog.createDeviceInfo(dialog.m_Target, null, null);
            m_North.add(m_HeaderPanel);
            root = new BridgeTreeNode(
                    dialog.m_Target.getUniqueName(), 5,
                    dialog.m_Target);
            BridgeLUN[] luns = dialog.m_Target.getLUNList();
            for (int i = 0; i < luns.length; i++) {
                BridgeTreeNode lunNode = new BridgeTreeNode(
                        BridgeConstants.getString (
                        "FC_Discovered_LUN") + luns[i].getLunNumber(),
                        8, luns[i]);
                root.add(lunNode);
            }
            tree.setModel(new DefaultTreeModel(root));
            if (root.getChildCount() > 0) {
                tree.setSelectionRow(1);
            }
            m_InitListModel.setSelectedLUN (dialog.m_Port, luns[0]);
            validate();
        }

        public void componentResized(ComponentEvent e) {
            String strTrace = CLASS_NAME + ".componentResized";
    
            Trace.traceAt(900, "IN " + strTrace + ".");
            
            validate();
            
            Trace.traceAt(900, "OUT " + strTrace + ".");
        }
        
        /**
         * Sets only the position, span and weights. The single constraints object is reused for
         * every component, so fill stays BOTH as set in the constructor.
         */
        private void setupGridBagConstraints(GridBagConstraints gbc, int gridx, int gridy,
                int gridwidth, int gridheight, double weightx, double weighty) {
            gbc.gridx = gridx;
            gbc.gridy = gridy;
            gbc.gridwidth = gridwidth;
            gbc.gridheight = gridheight;
            gbc.weightx = weightx;
            gbc.weighty = weighty;
        }

    }
    
    /**
     * Last wizard step. When it is shown, it offers to go back and configure another target that
     * is not yet configured.
     */
    public static class ConfigWizardFinishPanel extends WizardPanel implements ComponentListener {
        private final String CLASS_NAME = "ConfigWizardFinishPanel";

        private final PresentationWizardDialog dialog;
        private JTextArea m_Area = null;


        public ConfigWizardFinishPanel(PresentationWizardDialog dialog) {
            super(BridgeConstants
                    .getString("ConfigWizardHBAFinishPanelHeader"),
                    "");
            this.dialog = dialog;
            m_Area = new JTextArea();
            m_Area
                    .setText(BridgeConstants
                            .getString("ConfigWizardFinishPanelText"));
            m_Area.setEditable(false);
            m_Area.setBorder(null);
            m_Area.setBackground(getBackground());

            add(HBAConstants.getString("Center"), m_Area);
            // Finishing is allowed at once; this step has nothing to fill in.
            canMoveForward = true;
            addComponentListener(this);

        }


        /**
         * Returns true as soon as one target in m_TargetVector has no configured flag in the
         * properties, or has a flag equal to "false" (ignoring case). The key is the device
         * prefix, then the FC node WWN or the iSCSI name, then the configured suffix. Targets of
         * any other type leave the key null.
         */
        public boolean isAnotherUnconfigDevice() {

            int iIndex = 0;
            boolean bFound = false;
            BridgeTarget target = null;
            for (int i = 0; i < dialog.m_TargetVector.size(); i++) {
                target = ((BridgeTarget) dialog.m_TargetVector.elementAt(i));

                String searchString = null;
                String valueString = null;

                if (target instanceof FCBridgeTarget) {
                    searchString = BridgeConstants.getString("Device_Configured_Device_Key")
                            + ((FCBridgeTarget)target).getNodeWWN() + BridgeConstants.getString("Device_Configured_Key");
                }
                else if (target instanceof IscsiTarget) {
                    searchString = BridgeConstants.getString("Device_Configured_Device_Key")
                            + ((IscsiTarget)target).getIscsiName() + BridgeConstants.getString("Device_Configured_Key");
                }

                valueString = ConfigWizardUtilities.getProperty(searchString);
                Trace.warn("Got the value of:  " + valueString + ".");
                if ((valueString == null) || valueString.equalsIgnoreCase(HBAConstants
                        .getString("false"))) {
                    bFound = true;
                    iIndex = i;
                    break;
                }
            }

            return bFound;

        }


        public void askConfigureNextDevice() {
            // The question is asked only when more than one target exists. OK sends the wizard
            // back to the target selection step by its title.
            if (dialog.m_TargetVector.size() > 1 && isAnotherUnconfigDevice()) {
                int iStatus = JOptionPane.showConfirmDialog(this,
                        BridgeConstants.getString("LUN_Wizard_Configure_Another_Device"),
                        BridgeConstants.getString("LUN_Wizard_Configure_Status_Title"),
                        JOptionPane.OK_CANCEL_OPTION, JOptionPane.ERROR_MESSAGE);
                if (iStatus == JOptionPane.OK_OPTION) {
                    dialog.m_PresentationWizard.getNav().setPanel(
                            dialog.WIZARD_TARGET_SELECTION_PANEL);
                }
            }
        }


        public void componentHidden(ComponentEvent e) {
        }


        public void componentMoved(ComponentEvent e) {
        }


        public void componentShown(ComponentEvent e) {

            askConfigureNextDevice();

        }


        public void componentResized(ComponentEvent e) {
            String strTrace = CLASS_NAME + ".componentResized";

            Trace.traceAt(900, "IN " + strTrace + ".");

            validate();

            Trace.traceAt(900, "OUT " + strTrace + ".");
        }
    }

    /**
     * Status step that shows the device header above a scrollable, read-only status area. Forward
     * movement is enabled as soon as the panel is built.
     */
    public static class ConfigWizardStatusPanel extends WizardPanel implements ComponentListener,
            ComResponse {
        private final String CLASS_NAME = "ConfigWizardStatusPanel";

        private final PresentationWizardDialog dialog;
        private JPanel m_HeaderPanel = null;
        private JTextArea m_StatusArea = null;
        private JPanel m_North = null;

        public ConfigWizardStatusPanel(PresentationWizardDialog dialog) {
            super(BridgeConstants
                    .getString("ConfigWizardDeviceStatusPanelHeader"), null);
            this.dialog = dialog;
            m_HeaderPanel = new JPanel(new BorderLayout());
            m_HeaderPanel = dialog.createDeviceInfo(dialog.m_Target, null, null);

            JPanel cont = new JPanel(new GridLayout(1, 1));
            m_North = new JPanel();
            JPanel filer = new JPanel();
            JTextArea filerTextArea = new JTextArea(HBAConstants.getString("_n"));
            filer.add(filerTextArea);

            cont.add(m_North);
            m_North.setBorder(new BevelBorder(BevelBorder.RAISED,
                    Color.darkGray, Color.lightGray, Color.white, Color.white));

            m_North.add(m_HeaderPanel);

            m_StatusArea = new JTextArea("");
            m_StatusArea.setEditable(false);
            m_StatusArea.setBackground(getBackground());

            JScrollPane scrollPane = new JScrollPane(m_StatusArea);
            JPanel center = new JPanel(new BorderLayout());
            center.add(cont, BorderLayout.NORTH);
            center.add(scrollPane, BorderLayout.CENTER);

            add(HBAConstants.getString("Center"), center);

            // The listener is attached to the centre panel, so its callbacks follow that panel,
            // not this one.
            center.addComponentListener(this);
            enableMoveForward(true);
        }

    }
    
}

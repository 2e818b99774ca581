/*
 * Provides a Swing panel for restoring an adapter's factory defaults and queues the restore as an
 * asynchronous operation. setData picks the layout from the HBA. An HBA reporting V2 factory
 * defaults gets a restore button, All/Selective radios and seven area checkboxes; any other HBA,
 * or none, gets a plain label and button. The restore button leads through a confirmation step to
 * restoreFactoryDefaults, which builds a region mask and a detail mask from the controls and hands
 * them to a RestoreFactoryDefaultsOperation. operationComplete receives the result; for non-V2
 * adapters it keeps the returned InitFW and raises m_HasFWChanged, which getData and
 * haveSettingsChanged report back. m_HBA is shared state, overwritten by setData, getData,
 * haveSettingsChanged and restoreFactoryDefaults.
 */
package com.rennemex.qms.iscsi;

import com.rennemex.qms.iscsi.host.FullHost;
import com.rennemex.qms.iscsi.host.FullHostRepository;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.InitFW;
import com.rennemex.qms.iscsi.ops.Operation;
import com.rennemex.qms.iscsi.ops.OperationEvent;
import com.rennemex.qms.iscsi.ops.OperationListener;
import com.rennemex.qms.iscsi.ops.RestoreFactoryDefaultsOperation;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class RestoreDefaultPanel extends JPanel implements ActionListener, OperationListener
{
   private JButton m_RestoreButton;
   private JRadioButton m_AllPortRestoreDef;
   private JRadioButton m_SelectivePortRestoreDef;
   private ButtonGroup m_PortRestoreDefButtonGroup;

   /**
    * Working InitFW for non-V2 adapters. setData fills it from the HBA, a successful restore
    * replaces it, and getData copies it back into the HBA.
    */
   private InitFW m_InitFW;
   private HBA m_HBA;
   /**
    * Set only by a successful non-V2 restore in operationComplete and cleared by setData, so it
    * covers the time since the last setData.
    */
   private boolean m_HasFWChanged;
   /**
    * Forwarded to the operation's constructor. Both panel builders reset it to false, so
    * setMultiHBAMode only has effect if called after the panel is built.
    */
   private boolean m_MultiMode;

   private static final String RESTORE_BUTTON_STRING =
      iSCSIConstants.getExtString("iscsi.restoredef.panel.button.Restore","Restore Defaults");
   private static final String RESTORE_LABEL_STRING =
      iSCSIConstants.getExtString("iscsi.downloadpane.label.Restore");
   private static final String RESTORE_DEFAULT_PANEL_LABEL =
      iSCSIConstants.getExtString("iscsi.restoredef.panel.label","Restore Port Defaults");
   private static final String ALL_PORTS_DEFAULT_LABEL =
      iSCSIConstants.getExtString("iscsi.restoredef.alldef.radio","Port Restore of All Defaults");
   private static final String SELECTIVE_PORTS_DEFAULT_LABEL =
      iSCSIConstants.getExtString("iscsi.restoredef.selectdef.radio","Port Restore of Selective Defaults");

   private static final String FW_PARM_DEFAULT_LABEL =
      iSCSIConstants.getExtString("iscsi.restoredef.fwparam.checkbox","Firmware Parameters");
   private static final String NVRAM_DEFAULT_LABEL =
      iSCSIConstants.getExtString("iscsi.restoredef.nvram.checkbox","NVRAM (TCP, BIOS/FCODE Boot)");
   private static final String CLEAR_DDBS_DEFAULT_LABEL =
      iSCSIConstants.getExtString("iscsi.restoredef.ddbs.checkbox","Clear DDB Entries");
   private static final String CLEAR_CHAP_DEFAULT_LABEL =
      iSCSIConstants.getExtString("iscsi.restoredef.chap.checkbox","Clear CHAP Entries");
   private static final String IPSEC_DEFAULT_LABEL =
      iSCSIConstants.getExtString("iscsi.restoredef.ipsec.checkbox","IPSec Settings");
   private static final String NETWORK_DEFAULT_LABEL =
      iSCSIConstants.getExtString("iscsi.restoredef.network.checkbox","Network Settings (IP, Netmask, DNS, ...)");
   private static final String ISCSI_NAME_DEFAULT_LABEL =
      iSCSIConstants.getExtString("iscsi.restoredef.iscsi_name.checkbox","Restore iSCSI Name");

   private JCheckBox m_FW_PARMS_CheckBox;
   private JCheckBox m_NVRAM_CheckBox;
   private JCheckBox m_DDBs_CheckBox;
   private JCheckBox m_CHAP_CheckBox;
   private JCheckBox m_IPSec_CheckBox;
   private JCheckBox m_Network_CheckBox;
   private JCheckBox m_ISCSI_NAME_CheckBox;

   /**
    * When true, the next change to Selective resets the checkboxes to their defaults. Choosing All
    * sets it again, so returning from All starts from the defaults rather than the all-checked
    * state.
    */
   private boolean m_needCheckBoxInit = true;

   public RestoreDefaultPanel()
   {
      // With m_HBA null, actionPerformed ignores every event until setData, getData or
      // haveSettingsChanged supplies an HBA.
      super(new BorderLayout());
      m_InitFW = new InitFW();
      m_HBA = null;
   }

   /**
    * Simple layout with a label and a restore button. Each call creates a new m_RestoreButton and
    * registers this panel on it. The radio and checkbox fields are left as they were.
    */
   public JPanel get4010Panel()
   {
      JPanel panel = new JPanel(new GridBagLayout());
      m_MultiMode = false;

      m_RestoreButton = new JButton(RESTORE_BUTTON_STRING);
      m_RestoreButton.setPreferredSize(m_RestoreButton.getMinimumSize());

      GridBagConstraints gbc = new GridBagConstraints();
      gbc.anchor          = GridBagConstraints.NORTHWEST;
      gbc.insets          = new Insets(10, 10, 10, 10);
      gbc.weighty         = 0.9;
      gbc.gridx           = 0;
      gbc.gridy           = 0;
      gbc.ipady			  = 10;

      JLabel label = new JLabel(RESTORE_LABEL_STRING);
      gbc.gridy = 0;
      panel.add(label, gbc);

      gbc.weightx = 0.9;
      gbc.gridy = 0;
      gbc.gridx = 1;
      panel.add(m_RestoreButton, gbc);

      m_RestoreButton.addActionListener(this);

      //filler
      JPanel filler = new JPanel(new BorderLayout());
      // The filler in row 2 spans both columns and reserves space below the label and button,
      // keeping them in the top-left corner.
      filler.setMinimumSize(new Dimension(400, 200));
      gbc.gridx = 0;
      gbc.gridy = 2;
      gbc.gridwidth = 2;
      panel.add(filler, gbc);

      panel.setMinimumSize(new Dimension(200, 250));

      return panel;
   }

   /**
    * Wraps the V2 panel in one more GridBagLayout. setData adds getV2RestoreDefPanel directly
    * rather than this wrapper.
    */
   public JPanel getStandardPanel()
   {
      JPanel panel = new JPanel(new GridBagLayout());
      m_MultiMode = false;

      GridBagConstraints gbc = new GridBagConstraints();
      gbc.anchor  = GridBagConstraints.NORTHWEST;
      gbc.insets  = new Insets(0, 0, 0, 0);
      gbc.weighty = 0.9;
      gbc.gridx   = 0;
      gbc.gridy   = 0;
      // This overrides the 0.9 set two lines above, so the wrapped panel gets weighty 0.1.
      gbc.weighty = 0.1;
      gbc.gridy   = 0;
      gbc.gridx   = 0;
      panel.add(getV2RestoreDefPanel(), gbc);

      panel.setMinimumSize(new Dimension(200, 250));

      return panel;
   }

   /**
    * Rebuilds every V2 control on each call, replacing the earlier field references. It starts
    * with Selective chosen and only Firmware Parameters checked.
    */
   public JPanel getV2RestoreDefPanel()
   {
      JPanel panel = new JPanel(new GridBagLayout());

      m_RestoreButton = new JButton(RESTORE_BUTTON_STRING);
      m_RestoreButton.setPreferredSize(m_RestoreButton.getMinimumSize());

      m_AllPortRestoreDef = new JRadioButton(ALL_PORTS_DEFAULT_LABEL);
      m_SelectivePortRestoreDef = new JRadioButton(SELECTIVE_PORTS_DEFAULT_LABEL);

      m_PortRestoreDefButtonGroup = new ButtonGroup();
      m_PortRestoreDefButtonGroup.add(m_AllPortRestoreDef);
      m_PortRestoreDefButtonGroup.add(m_SelectivePortRestoreDef);

      m_FW_PARMS_CheckBox = new JCheckBox(FW_PARM_DEFAULT_LABEL);
      m_NVRAM_CheckBox    = new JCheckBox(NVRAM_DEFAULT_LABEL);
      m_DDBs_CheckBox     = new JCheckBox(CLEAR_DDBS_DEFAULT_LABEL);
      m_CHAP_CheckBox     = new JCheckBox(CLEAR_CHAP_DEFAULT_LABEL);
      m_IPSec_CheckBox    = new JCheckBox(IPSEC_DEFAULT_LABEL);
      m_Network_CheckBox  = new JCheckBox(NETWORK_DEFAULT_LABEL);
      m_ISCSI_NAME_CheckBox = new JCheckBox(ISCSI_NAME_DEFAULT_LABEL);

      m_AllPortRestoreDef.setSelected(false);
      m_SelectivePortRestoreDef.setSelected(true);

      // m_needCheckBoxInit stays true here, so the first switch to Selective applies the same
      // defaults again.
      setCheckBoxesDefault();

      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx     = 0;
      gbc.gridy     = 0;
      gbc.gridwidth = 1;
      gbc.weightx   = 0.9;
      gbc.weighty   = 0.0;
      gbc.anchor    = GridBagConstraints.NORTHWEST;
      gbc.insets    = new Insets(10, 10, 0, 10);
      panel.add(m_RestoreButton, gbc);

      gbc.anchor = GridBagConstraints.WEST;
      gbc.insets = new Insets(10, 10, 0, 10);
      gbc.gridwidth = 1;
      gbc.weighty = 0.0;
      gbc.gridx   = 1;
      gbc.ipady   = 0;
      panel.add(m_AllPortRestoreDef, gbc);
      // gridx stays at 2 for the rows below, so the checkboxes sit under the Selective radio in
      // rows 1 to 7, indented by 40 pixels.
      gbc.gridx = 2;
      panel.add(m_SelectivePortRestoreDef, gbc);

      gbc.insets = new Insets(0, 40, 0, 10);
      gbc.gridy++;
      panel.add(m_FW_PARMS_CheckBox, gbc);
      gbc.gridy++;
      panel.add(m_NVRAM_CheckBox, gbc);
      gbc.gridy++;
      panel.add(m_DDBs_CheckBox, gbc);
      gbc.gridy++;
      panel.add(m_CHAP_CheckBox, gbc);
      gbc.gridy++;
      panel.add(m_IPSec_CheckBox, gbc);
      gbc.gridy++;
      panel.add(m_Network_CheckBox, gbc);
      gbc.gridy++;
      gbc.insets = new Insets(0, 40, 10, 10);
      panel.add(m_ISCSI_NAME_CheckBox, gbc);

      // Must come after all the adds, because the minimum size is computed from the components
      // already in the panel.
      panel.setPreferredSize(panel.getMinimumSize());

      m_RestoreButton.addActionListener(this);
      m_AllPortRestoreDef.addActionListener(this);
      m_SelectivePortRestoreDef.addActionListener(this);

      return panel;
   }

   public void getData(HBA hba)
   {
      m_HBA = hba;
      // Copies back only for non-V2 adapters, and only after a successful restore has set
      // m_HasFWChanged.
      if (m_HBA != null && !m_HBA.isV2FactoryDefaults()) {
	 		// if the user actually did a Restore then copy the InitFW
			// into HBA
	 		 if (m_HasFWChanged)
	    		m_HBA.getInitFW().copy(m_InitFW);
		}
   }

   public void setData(HBA hba)
   {
      m_HBA = hba;
      m_HasFWChanged = false;
      // The whole panel is rebuilt on every call, so any checkbox choices made earlier are lost.
      removeAll();
      if (hba != null && hba.isV2FactoryDefaults()) {
        add(getV2RestoreDefPanel());
	   	// IPSec can be chosen only on 4040 adapters. setCheckBoxesEnabled applies the same rule
	   	// whenever the checkboxes are re-enabled.
	   	if (hba.is4040())
	      m_IPSec_CheckBox.setEnabled(true);
	   	else
	      m_IPSec_CheckBox.setEnabled(false);
      } else {
        add(get4010Panel());
        // Takes a baseline copy so that m_InitFW matches the adapter until a restore replaces it.
        if(hba != null)
      	   m_InitFW.copy(hba.getInitFW());
      }
   }

   public boolean haveSettingsChanged(HBA hba)
   {
      m_HBA = hba;
      // V2 adapters always report false here, because m_HasFWChanged is raised only on the non-V2
      // path.
      if (m_HBA != null && !m_HBA.isV2FactoryDefaults()) {
	 		return m_HasFWChanged;
			} else
	 			return false;
   }

   public void actionPerformed(ActionEvent e)
   {
      Object src = e.getSource();
      if (m_HBA == null) return;

      // Both radios make the same call; setRestoreDefControlsState reads which radio is now
      // selected to decide what to do.
      if (src ==  m_AllPortRestoreDef) {
				setRestoreDefControlsState(false);
			} else if (src == m_SelectivePortRestoreDef) {
					setRestoreDefControlsState(false);
      } else if(src == m_RestoreButton) {
   		 		if (m_HBA != null && m_HBA.isV2FactoryDefaults()) {
            boolean forceMessage = false;
            boolean saveFullHBA = true;

            FullHost fhost = m_HBA.getHost().getFullHost();

            // The restore proceeds only on YES. After that, setSecurityPrompting returning true
            // means the password prompt was cancelled, and the user is told so instead of
            // restoring.
            int result = IscsiTreeControl.instance().showRestoreWarning(m_HBA, fhost, forceMessage);

            if (result == JOptionPane.YES_OPTION) {

               boolean passwordCancel = IscsiTreeControl.instance().setSecurityPrompting(fhost);

               if (!passwordCancel) {
                  boolean refreshFlag = true;
                  boolean exitAfter = false;

                  // Proceed with restore.
                  restoreFactoryDefaults();

               } else {

                  // Tell the user the password prompt was cancelled.
                  IscsiTreeControl.instance().getIscsiWindow().displayPasswordCancelOrLocalBadMessage(fhost);
               }
            }

			} else {
	         // The non-V2 path uses a plain OK/Cancel dialog. OK_OPTION and YES_OPTION are both 0
	         // in JOptionPane, so pressing OK passes the check below.
	         int result = JOptionPane.showConfirmDialog(
	          	this,
	          	"You are about to restore the Adapter to factory default settings.\nThe new settings will not apply to currently configured Targets,\nunless they are first deleted and then configured again after\nthe Adapter is reset.\n\nDo you wish to restore factory defaults?",
	          	iSCSIConstants.ISCSI_APP_NAME,
	          	JOptionPane.OK_CANCEL_OPTION);

	       	if (result == JOptionPane.YES_OPTION) {
	          	restoreFactoryDefaults();
		   			}
				}
			}
   }

   public void restoreFactoryDefaults()
   {
      int RestoreRegionMask = 0;
      int RestoreDetailMask = 0;

      // The HBA and host are re-read from the window's current selection, not taken from the HBA
      // passed to setData.
      m_HBA = IscsiTreeControl.instance().getIscsiWindow().getSelectedHBA();


      FullHost rhost = IscsiTreeControl.instance().getIscsiWindow().getSelectedFullHost();

      // For non-V2 adapters both masks stay 0.
      if (m_HBA != null && m_HBA.isV2FactoryDefaults()) {
	 		RestoreRegionMask = getRestoreDefaultRegionMask();
	 		RestoreDetailMask = getRestoreDefaultDetailMask();
		}
      RestoreFactoryDefaultsOperation op = new RestoreFactoryDefaultsOperation(m_HBA, rhost, m_MultiMode, RestoreRegionMask, RestoreDetailMask);

      op.addListener(this);
      // Busy is set before queueing. operationComplete clears it whatever the outcome.
      IscsiTreeControl.instance().setBusy(true);
      IscsiTreeControl.instance().addOperation(op, rhost);
   }

   public void operationStarted(OperationEvent e)
   {
      // Marks the tree busy again when the queued operation actually starts.
      IscsiTreeControl.instance().setBusy(true);
   }

   public void operationUpdate(OperationEvent e)
   {
   }

   public void operationComplete(OperationEvent e)
   {
      Object src = e.getSource();
      ((Operation)src).removeListener(this);
      IscsiTreeControl.instance().setBusy(false);

      // The exact class must match; a subclass of RestoreFactoryDefaultsOperation is not handled
      // here.
      if (src.getClass() == RestoreFactoryDefaultsOperation.class) {
	 		RestoreFactoryDefaultsOperation op = (RestoreFactoryDefaultsOperation)src;
	 		// A status of 0 is treated as success. Any other status is passed to
	 		// showRestoreDefaultsError.
	 		if (op.getStatus() == 0) {
	    		HBA thisHBA = op.getHBA();
	    		if (thisHBA != null && !thisHBA.isV2FactoryDefaults()) {
      			// When the active interface is 1, the HBA's own InitFW is also replaced, under a
      			// lock on the host, and the full host is added to the repository again. On every
      			// other interface only the local copy changes.
      			if(thisHBA.getHost().getFullHost().getActiveInterface() == 1) {
                   synchronized(thisHBA.getHost()) {
                      thisHBA.setInitFW(op.getInitFW());
                      FullHostRepository.getInstance().addFullHost(thisHBA.getHost().getFullHost());
                   }
                   m_InitFW.copy(op.getInitFW());
                } else {
         				m_InitFW.copy(op.getInitFW());
                }

                // This lets getData later copy m_InitFW into the HBA and makes haveSettingsChanged
                // return true.
                m_HasFWChanged = true;
                // Check if we need to display any message.
                IscsiTreeControl.instance().showInitFWChangeMessage();
			   	}
	 		} else
	    		IscsiTreeControl.instance().showRestoreDefaultsError(op.getStatus());
		}
	}

   public void removeListeners()
   {
      // Removes this panel as listener from the three controls built by getV2RestoreDefPanel.
      m_RestoreButton.removeActionListener(this);
      m_AllPortRestoreDef.removeActionListener(this);
      m_SelectivePortRestoreDef.removeActionListener(this);
   }

   public void disableButtons()
   {
      m_RestoreButton.setEnabled(false);
      // Passing true disables the radios and checkboxes, but only for V2 adapters.
      setRestoreDefControlsState(true);
   }

   public void enableButtons()
   {
      m_RestoreButton.setEnabled(true);
      setRestoreDefControlsState(false);
   }

   /**
    * Does nothing for a null or non-V2 HBA. Example: choosing All checks and disables all seven
    * boxes and raises the flag. Choosing Selective then enables them, resets them to Firmware
    * Parameters only and clears the flag, so a later Selective click keeps the user's choices.
    */
   public void setRestoreDefControlsState(boolean disableAll)
   {
      if (m_HBA != null && m_HBA.isV2FactoryDefaults()) {
	 		if (disableAll) {
	    		m_AllPortRestoreDef.setEnabled(false);
	    		m_SelectivePortRestoreDef.setEnabled(false);
	    		setCheckBoxesEnabled(false);
			} else {
            if (m_AllPortRestoreDef.isSelected()) {
            		setCheckBoxesAllSelected(true);
		    			setCheckBoxesEnabled(false);
		    			m_needCheckBoxInit = true;
					     } else {
		    			setCheckBoxesEnabled(true);
		    			if (m_needCheckBoxInit) {
		       			setCheckBoxesDefault();
		       			m_needCheckBoxInit = false;
		       			}
					     }
			   }
		}
   }

   /**
    * The IPSec box is enabled only when enabled is true and the HBA is a 4040; with no HBA it is
    * always disabled.
    */
   public void setCheckBoxesEnabled(boolean enabled)
   {
      m_FW_PARMS_CheckBox.setEnabled(enabled);
      m_NVRAM_CheckBox.setEnabled(enabled);
      m_DDBs_CheckBox.setEnabled(enabled);
      m_CHAP_CheckBox.setEnabled(enabled);
      m_Network_CheckBox.setEnabled(enabled);
      m_ISCSI_NAME_CheckBox.setEnabled(enabled);
      if (m_HBA != null)
      	m_IPSec_CheckBox.setEnabled(enabled && m_HBA.is4040());
      else
          m_IPSec_CheckBox.setEnabled(false);
   }

   /**
    * Defaults have only Firmware Parameters checked.
    */
   public void setCheckBoxesDefault()
   {
      m_FW_PARMS_CheckBox.setSelected(true);
      m_NVRAM_CheckBox.setSelected(false);
      m_DDBs_CheckBox.setSelected(false);
      m_CHAP_CheckBox.setSelected(false);
      m_IPSec_CheckBox.setSelected(false);
      m_Network_CheckBox.setSelected(false);
      m_ISCSI_NAME_CheckBox.setSelected(false);
   }

   /**
    * Also selects the IPSec box even when it is disabled.
    */
   public void setCheckBoxesAllSelected(boolean allSelected)
   {
      m_FW_PARMS_CheckBox.setSelected(allSelected);
      m_NVRAM_CheckBox.setSelected(allSelected);
      m_DDBs_CheckBox.setSelected(allSelected);
      m_CHAP_CheckBox.setSelected(allSelected);
      m_IPSec_CheckBox.setSelected(allSelected);
      m_Network_CheckBox.setSelected(allSelected);
      m_ISCSI_NAME_CheckBox.setSelected(allSelected);
   }

   public void setMultiHBAMode()
   {
      // Takes effect in the next restoreFactoryDefaults call, as long as no panel builder has
      // reset it since.
      m_MultiMode = true;
   }

   public void setSingleHBAMode()
   {
      m_MultiMode = false;
   }

   public int getAllDefaultMask()
   {
      int returnValue = -1; /* For all the bits to be on */
      return returnValue;
   }

   /**
    * The constants returned by these getters are combined only in getRestoreDefaultDetailMask.
    */
   public int getIscsiNameDefaultMask()
   {
      int returnValue = 33554432;
      return returnValue;
   }

   public int getNetworkDefaultMask()
   {
      int returnValue = 29487136 ;
      return returnValue;
   }

   public int getFWDefaultMask()
   {
      int returnValue = 3018719;
      return returnValue;
   }

   public int getRestoreDefaultDetailMask()
   {
      int returnValue = 0;
      if (m_HBA == null || !m_HBA.isV2FactoryDefaults())
			 return(0);


      // All counts only when its radio is both selected and enabled. After disableButtons it no
      // longer counts, and the disabled checkboxes fall through as unselected too.
      boolean all = m_AllPortRestoreDef.isSelected() &&
	 		m_AllPortRestoreDef.isEnabled();

      if (all) {
	 	  // Because the all-bits value is ORed in, every other bit is already set; the host is
	 	  // also flagged for an unconfigure check.
	 	  returnValue |= getAllDefaultMask();
	 		if (m_HBA != null) {
						m_HBA.getHost().setUnconfigCheckNeeded(true);
				}
			} else  {
	     	// Not ALL - process check boxes
	     	if (m_FW_PARMS_CheckBox.isSelected() && m_FW_PARMS_CheckBox.isEnabled()) {
                // Firmware Parameters sets the network mask, the iSCSI-name mask and 0x100000
                // together.
                int network_mask = getNetworkDefaultMask() ;
	         	returnValue |= network_mask;
		 			returnValue |= this.getIscsiNameDefaultMask();
		 			returnValue |= 0x100000;
	     	}

	     	if (m_NVRAM_CheckBox.isSelected() && m_NVRAM_CheckBox.isEnabled()) {
		    	returnValue |= 0;
		 	}
	     	if (m_DDBs_CheckBox.isSelected() && m_DDBs_CheckBox.isEnabled()) {
          		// Need Bits for DDBs
          		returnValue |= 0;
	     	}
	     	if (m_CHAP_CheckBox.isSelected() && m_CHAP_CheckBox.isEnabled()) {
	        // Need bits for CHAP
	        returnValue |= 0;
	     	}
	     	if (m_IPSec_CheckBox.isSelected() && m_IPSec_CheckBox.isEnabled()) {
	        // Need Bits for IPSec
	        returnValue |= 0;
	     	}

	     	// With Network checked and Firmware Parameters not checked, only the network mask is
	     	// ORed in, so Network alone yields 29487136.
	     	if (m_Network_CheckBox.isSelected() && m_Network_CheckBox.isEnabled()) {
		 			int networkMask = getNetworkDefaultMask();
          		if (m_FW_PARMS_CheckBox.isSelected() && m_FW_PARMS_CheckBox.isEnabled()) {
             		// The network bits are already set by the FW Parms default,
		 					// so turn the overlapping bits OFF
		 					returnValue &= (0xFFFFFFFF & ((networkMask | 0) ^ 0xFFFFFFFF));
	     				} else {
		 						// FW Parms are NOT going to be reset, so set the network bits
		 						returnValue |= networkMask;
	     				}
	     		}
          		// With the iSCSI name checked and Firmware Parameters not checked, only the
          		// iSCSI-name mask is ORed in, giving 33554432 by itself.
          		if (m_ISCSI_NAME_CheckBox.isSelected() && m_ISCSI_NAME_CheckBox.isEnabled()) {
	       			int IscsiNameMask = getIscsiNameDefaultMask();
	       			if (m_FW_PARMS_CheckBox.isSelected() && m_FW_PARMS_CheckBox.isEnabled()) {
		   					// If we are also RESTORING FW Parms
		 						// Mask OFF the bits since they are already set since we are resetting
		 						// FW PARMS
		 						returnValue &= (0xFFFFFFFF & ((IscsiNameMask | 0) ^ 0xFFFFFFFF));
	     				} else {
		 							// we are still reseting the ISCSI Name but not the FW Parms
		 							// Therefore the bits must be on.
		 							returnValue |= IscsiNameMask;
	     				}
	     	}
	 	}

	 	// Logs the final detail mask in hex at trace level.
	 	Trace.traceAt(Trace.LEVEL_TRACE, "Restore Defaults Detail Mask: 0x" + Integer.toHexString(returnValue));
	 	return(returnValue);
   }

   /**
    * Each box counts only when it is both selected and enabled. Example: the default Selective
    * state, with only Firmware Parameters checked, yields 0x2000000. All yields 1|0x10|2|4|8 =
    * 0x1F.
    */
   public int getRestoreDefaultRegionMask()
   {
      int returnValue = 0;
      if (m_HBA == null || !m_HBA.isV2FactoryDefaults()) {
      	 	return(0);
   		}

      boolean all = m_AllPortRestoreDef.isSelected() &&
	 		m_AllPortRestoreDef.isEnabled();
      // Once Firmware Parameters takes this branch, the Network and iSCSI-name checks below are
      // skipped, so bit 1 is not added for them.
      if (!all && m_FW_PARMS_CheckBox.isSelected() &&
	       m_FW_PARMS_CheckBox.isEnabled()) {
	 		returnValue |= 0x2000000;
      } else  {
	 		// The && binds tighter than ||, so All alone is enough to set bit 1 and flag the
	 		// host's unconfigure check.
	 		if (all || m_Network_CheckBox.isSelected() &&
 		    m_Network_CheckBox.isEnabled()) {
	    		returnValue |= 1;
	    		if (m_HBA != null) {
                  m_HBA.getHost().setUnconfigCheckNeeded(true);
               }
			   	}
	 		// The iSCSI name sets the same bit 1 as Network, so checking both gives the same
	 		// region mask as either one.
	 		if (all || (m_ISCSI_NAME_CheckBox.isSelected() &&
		     m_ISCSI_NAME_CheckBox.isEnabled())) {
	    		returnValue |= 1;
	 		}
	 }
	 // NVRAM, DDBs, CHAP and IPSec add bits 0x10, 2, 4 and 8, independently of the Firmware
	 // Parameters branch above.
	 if (all || (m_NVRAM_CheckBox.isSelected() && m_NVRAM_CheckBox.isEnabled())) {
	    returnValue |= 0x10;
	 }
	 if (all || (m_DDBs_CheckBox.isSelected() && m_DDBs_CheckBox.isEnabled())) {
	    returnValue |= 2;
	 }
	 if (all || (m_CHAP_CheckBox.isSelected() && m_CHAP_CheckBox.isEnabled())) {
	    returnValue |= 4;
	 }
	 if (all || (m_IPSec_CheckBox.isSelected() && m_IPSec_CheckBox.isEnabled())) {
	    returnValue |= 8;
	 }

	 // Logs the final region mask in hex at trace level.
	 Trace.traceAt(Trace.LEVEL_TRACE, "Restore Defaults Region Mask: 0x" + Integer.toHexString(returnValue));

	 return(returnValue);
   }
}

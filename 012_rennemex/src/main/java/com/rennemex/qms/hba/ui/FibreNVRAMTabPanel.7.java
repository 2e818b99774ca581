package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.ConfigurationListener;
import com.rennemex.qms.hba.DataRateMapper;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.rpc.FibreNVRAM;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;
import java.awt.event.ActionEvent;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * NVRAM settings panel of a Fibre Channel adapter. Saving reads the values
 * entered in the panel, compares them with the adapter's stored NVRAM, and
 * builds and posts a save request when anything has changed.
 */
public class FibreNVRAMTabPanel extends JPanel implements ComResponse, UpdateFibreNVRAM, ConfigurationListener, ComponentUpdated
{
	private Adapter m_Adapter;
	private Host m_Host;

	JCheckBox selectableBootjCheckBox = new JCheckBox();
	JCheckBox selectableLoginjCheckBox = new JCheckBox();
	JCheckBox selectiveLUNjCheckBox = new JCheckBox();
	JTextField hardLoopjTextField = new JTextField();
	JComboBox frameSizejComboBox = new JComboBox();
	JTextField loopResetjTextField = new JTextField();
	JTextField linkDownjTextField = new JTextField();
	JCheckBox enableHardLoopjCheckBox = new JCheckBox();
	JCheckBox enableAdapterBIOSjCheckBox = new JCheckBox();
	JTextField throttlejTextField = new JTextField();
	JTextField loginjTextField = new JTextField();
	JTextField iocbjTextField = new JTextField();
	JTextField portjTextField = new JTextField();
	JCheckBox addressingjCheckBox = new JCheckBox();
	JCheckBox extendedjCheckBox = new JCheckBox();
	JCheckBox databasejCheckBox = new JCheckBox();
	JCheckBox databaseLoadjCheckBox = new JCheckBox();
	JCheckBox fastjCheckBox = new JCheckBox();
	JCheckBox lipFulljCheckBox = new JCheckBox();
	JCheckBox lipjCheckBox = new JCheckBox();
	JCheckBox driversjCheckBox = new JCheckBox();
	JCheckBox targetjCheckBox = new JCheckBox();
	JComboBox lunjComboBox = new JComboBox();
	JComboBox rioOperationjComboBox = new JComboBox();
	JComboBox connectionOptionsjComboBox = new JComboBox();
	JTextField responseTimerjTextField = new JTextField();
	JTextField interruptDelayjTextField = new JTextField();
	JComboBox dataRatejComboBox = new JComboBox();
	JCheckBox extendedControljCheckBox = new JCheckBox();
	JCheckBox tapeSupportjCheckBox = new JCheckBox();
	JCheckBox nonParticipatingjCheckBox = new JCheckBox();
	JCheckBox class2ServicejCheckBox = new JCheckBox();
	JCheckBox commandReferencejCheckBox = new JCheckBox();
	JCheckBox ack0jCheckBox = new JCheckBox();
	JCheckBox readTransferjCheckBox = new JCheckBox();
	JCheckBox outOfOrderFramejCheckBox = new JCheckBox();

	private boolean bOther = false;
	JComboBox primaryBootDevicejComboBox = new JComboBox();
	JComboBox alt1BootDevicejComboBox = new JComboBox();
	JComboBox alt2BootDevicejComboBox = new JComboBox();
	JComboBox alt3BootDevicejComboBox = new JComboBox();
	JComboBox primaryLUNjComboBox = new JComboBox();
	JComboBox alt1LUNjComboBox = new JComboBox();
	JComboBox alt2LUNjComboBox = new JComboBox();
	JComboBox alt3LUNjComboBox = new JComboBox();
	JComboBox targetIDjCombo = new JComboBox();

	/**
	 * Builds a complete FibreNVRAM from the panel and the stored NVRAM. It posts the save only
	 * when at least one setting differs, and otherwise shows an information message.
	 */
	void savejButton_actionPerformed(ActionEvent evt)
	{
		boolean bChanged = false;
		// Every field starts at its new-object value. Each setting below must copy the stored
		// value on the no-change path, or that default is sent instead.
		FibreNVRAM tmpNVRAM = new FibreNVRAM();
		// The cast requires the adapter to be a FibreAdapter; any other Adapter throws
		// ClassCastException here.
		FibreNVRAM nvram = ((FibreAdapter) m_Adapter).getNVRAM();
		//
		// Compare each value with the stored NVRAM and note any change.
		//
		bOther = false;
		
		// Process Hard loop

		if(nvram.risc.iAdapterHardLoopID != Integer.parseInt(hardLoopjTextField.getText()))
		{
			bChanged = true;
			bOther = true;
			tmpNVRAM.risc.iAdapterHardLoopID = Integer.parseInt(hardLoopjTextField.getText());
		}
		else
			tmpNVRAM.risc.iAdapterHardLoopID = nvram.risc.iAdapterHardLoopID;
		
		if(nvram.risc.iMaxFrameLength != Integer.parseInt((String) frameSizejComboBox.getSelectedItem()))
		{
			bChanged = true;
			bOther = true;
			tmpNVRAM.risc.iMaxFrameLength = Integer.parseInt((String) frameSizejComboBox.getSelectedItem());
		}
		else
			tmpNVRAM.risc.iMaxFrameLength = nvram.risc.iMaxFrameLength;
		
		if(nvram.host.iMaxLunsPerTarget != Integer.parseInt((String) lunjComboBox.getSelectedItem()))
		{
			bChanged = true;
			bOther = true;
			tmpNVRAM.host.iMaxLunsPerTarget = Integer.parseInt((String) lunjComboBox.getSelectedItem());
		}
		else
			tmpNVRAM.host.iMaxLunsPerTarget = nvram.host.iMaxLunsPerTarget;
		
		if(nvram.host.iResetDelay != Integer.parseInt(loopResetjTextField.getText()))
		{
			bChanged = true;
			bOther = true;
			tmpNVRAM.host.iResetDelay = Integer.parseInt(loopResetjTextField.getText());
		}
		else
			tmpNVRAM.host.iResetDelay = nvram.host.iResetDelay;
		
		// If the NVRAM value does not match the check box, change it.
		tmpNVRAM.risc.iEnableHardLoopID = nvram.risc.iEnableHardLoopID;
		if(enableHardLoopjCheckBox.isSelected())
		{
			if(nvram.risc.iEnableHardLoopID != 0x1)
			{
				bChanged = true;
				bOther = true;
				tmpNVRAM.risc.iEnableHardLoopID = 0x1;
			}
		}
		else
		{
			if(nvram.risc.iEnableHardLoopID != 0x0)
			{
				bChanged = true;
				bOther = true;
				tmpNVRAM.risc.iEnableHardLoopID = 0x0;
			}
		}
		
		// If the NVRAM value does not match the check box, change it.
		tmpNVRAM.host.iDisableBios = nvram.host.iDisableBios;
		// The check box and the NVRAM flag are inverted: checked means iDisableBios is 0.
		if(enableAdapterBIOSjCheckBox.isSelected())
		{
			if(nvram.host.iDisableBios != 0x0)
			{
				bChanged = true;
				bOther = true;
				tmpNVRAM.host.iDisableBios = 0x0;
			}
		}
		else
		{
			if(nvram.host.iDisableBios != 0x1)
			{
				bChanged = true;
				bOther = true;
				tmpNVRAM.host.iDisableBios = 0x1;
			}
		}
		
		//throttle
		if(nvram.risc.iExecutionThrottle != Integer.parseInt(throttlejTextField.getText()))
		{
			// The throttle is the only setting that sets bChanged without bOther. A save that
			// changes only the throttle therefore leaves bOther false.
			bChanged = true;
			tmpNVRAM.risc.iExecutionThrottle = Integer.parseInt(throttlejTextField.getText());
		} else
			tmpNVRAM.risc.iExecutionThrottle = nvram.risc.iExecutionThrottle;
				
		//login retry count
		if(nvram.risc.iRetryCount != Integer.parseInt(loginjTextField.getText()))
		{
			bChanged = true;
			bOther = true;
			tmpNVRAM.risc.iRetryCount = Integer.parseInt(loginjTextField.getText());
		}
		else
			tmpNVRAM.risc.iRetryCount = nvram.risc.iRetryCount;
		
		//iocb
		if( nvram.risc.iMaxIocbAllocation != Integer.parseInt(iocbjTextField.getText()))
		{
			bChanged = true;
			bOther = true;
			tmpNVRAM.risc.iMaxIocbAllocation = Integer.parseInt(iocbjTextField.getText());
		}
		else
			tmpNVRAM.risc.iMaxIocbAllocation = nvram.risc.iMaxIocbAllocation;
		
		//port 
		if( nvram.host.iPortDownRetryCount != Integer.parseInt( portjTextField.getText()))
		{
			bChanged = true;
			bOther = true;
			tmpNVRAM.host.iPortDownRetryCount = Integer.parseInt(portjTextField.getText());
		}
		else
			tmpNVRAM.host.iPortDownRetryCount = nvram.host.iPortDownRetryCount;
		
		// If the NVRAM value does not match the check box, change it.
		tmpNVRAM.host.iEnable64BitAddressing = nvram.host.iEnable64BitAddressing;
		if(addressingjCheckBox.isSelected())
		{
			if(nvram.host.iEnable64BitAddressing != 0x1)
			{
				bChanged = true;
				bOther = true;
				tmpNVRAM.host.iEnable64BitAddressing = 0x1;
			}
		}
		else
		{
			if(nvram.host.iEnable64BitAddressing != 0x0)
			{
				bChanged = true;
				bOther = true;
				tmpNVRAM.host.iEnable64BitAddressing = 0x0;
			}
		}
		
		// If the NVRAM value does not match the check box, change it.
		tmpNVRAM.host.iEnableExtendedLogging = nvram.host.iEnableExtendedLogging;
		if(extendedjCheckBox.isSelected())
		{
			if(nvram.host.iEnableExtendedLogging != 0x1)
			{
				bChanged = true;
				bOther = true;
				tmpNVRAM.host.iEnableExtendedLogging = 0x1;
			}
		}
		else
		{
			if(nvram.host.iEnableExtendedLogging != 0x0)
			{
				bChanged = true;
				bOther = true;
				tmpNVRAM.host.iEnableExtendedLogging = 0x0;
			}
		}
		
		// If the NVRAM value does not match the check box, change it.
		tmpNVRAM.host.iEnableDatabaseUpdates = nvram.host.iEnableDatabaseUpdates;
		if(databasejCheckBox.isSelected())
		{
			if(nvram.host.iEnableDatabaseUpdates != 0x1)
			{
				bChanged = true;
				bOther = true;
				tmpNVRAM.host.iEnableDatabaseUpdates = 0x1;
			}
		}
		else
		{
			if(nvram.host.iEnableDatabaseUpdates != 0x0)
			{
				bChanged = true;
				bOther = true;
				tmpNVRAM.host.iEnableDatabaseUpdates = 0x0;
			}
		}
		
		// If the NVRAM value does not match the check box, change it.
		tmpNVRAM.host.iDisableDatabaseLoad = nvram.host.iDisableDatabaseLoad;
		// Here the check box maps directly to the disable flag: checked means iDisableDatabaseLoad
		// is 1.
		if(!databaseLoadjCheckBox.isSelected())
		{
			if(nvram.host.iDisableDatabaseLoad != 0x0)
			{
				bChanged = true;
				bOther = true;
				tmpNVRAM.host.iDisableDatabaseLoad = 0x0;
			}
		}
		else
		{
			if(nvram.host.iDisableDatabaseLoad != 0x1)
			{
				bChanged = true;
				bOther = true;
				tmpNVRAM.host.iDisableDatabaseLoad = 0x1;
			}
		}
		
		// If the NVRAM value does not match the check box, change it.
		tmpNVRAM.risc.iEnableFastPosting = nvram.risc.iEnableFastPosting;
		if(fastjCheckBox.isSelected())
		{
			if(nvram.risc.iEnableFastPosting != 0x1)
			{
				bChanged = true;
				bOther = true;
				tmpNVRAM.risc.iEnableFastPosting = 0x1;
			}
		}
		else
		{
			if(nvram.risc.iEnableFastPosting != 0x0)
			{
				bChanged = true;
				bOther = true;
				tmpNVRAM.risc.iEnableFastPosting = 0x0;
			}
		}
		
		// If the NVRAM value does not match the check box, change it.
		tmpNVRAM.host.iEnableLipFullLogin = nvram.host.iEnableLipFullLogin;
		if(lipFulljCheckBox.isSelected())
		{
			if(nvram.host.iEnableLipFullLogin != 0x1)
			{
				bChanged = true;
				bOther = true;
				tmpNVRAM.host.iEnableLipFullLogin = 0x1;
			}
		}
		else
		{
			if(nvram.host.iEnableLipFullLogin != 0x0)
			{
				bChanged = true;
				bOther = true;
				tmpNVRAM.host.iEnableLipFullLogin = 0x0;
			}
		}

		// If the NVRAM value does not match the check box, change it.
		tmpNVRAM.host.iDisableRiscCodeLoad = nvram.host.iDisableRiscCodeLoad;
		// The check box is inverted against the flag: checked means iDisableRiscCodeLoad is 0.
		if(driversjCheckBox.isSelected())
		{
			if(nvram.host.iDisableRiscCodeLoad != 0x0)
			{
				bChanged = true;
				bOther = true;
				tmpNVRAM.host.iDisableRiscCodeLoad = 0x0;
			}
		}
		else
		{
			if(nvram.host.iDisableRiscCodeLoad != 0x1)
			{
				bChanged = true;
				bOther = true;
				tmpNVRAM.host.iDisableRiscCodeLoad = 0x1;
			}
		}
		
		// If the NVRAM value does not match the check box, change it.
		tmpNVRAM.host.iEnableTargetReset = nvram.host.iEnableTargetReset;
		if(targetjCheckBox.isSelected())
		{
			if(nvram.host.iEnableTargetReset != 0x1)
			{
				bChanged = true;
				bOther = true;
				tmpNVRAM.host.iEnableTargetReset = 0x1;
			}
		}
		else
		{
			if(nvram.host.iEnableTargetReset != 0x0)
			{
				bChanged = true;
				bOther = true;
				tmpNVRAM.host.iEnableTargetReset = 0x0;
			}
		}
		
		// If the NVRAM value does not match the check box, change it.
		tmpNVRAM.host.iEnableLipReset = nvram.host.iEnableLipReset;
		if(lipjCheckBox.isSelected())
		{
			if(nvram.host.iEnableLipReset != 0x1)
			{
				bChanged = true;
				bOther = true;
				tmpNVRAM.host.iEnableLipReset = 0x1;
			}
		}
		else
		{
			if(nvram.host.iEnableLipReset != 0x0)
			{
				bChanged = true;
				bOther = true;
				tmpNVRAM.host.iEnableLipReset = 0x0;
			}
		}
		
		//Figure out what value the GUI has and therefore what value would be in the NVRAM.
		int iIndex = rioOperationjComboBox.getSelectedIndex();
		// Combo index 1 maps to mode 0x5 and index 2 maps to mode 0x6. Any other index, including
		// 0 and -1 (no selection), maps to 0. The combo entries must stay in this order.
		if (iIndex == 1)
			iIndex = 0x5;
		else if (iIndex == 2)
			iIndex = 0x6;
		else
			iIndex = 0x0;
		
		//Test and change if needed.
		if(iIndex != nvram.ext.iTimerOperationMode)
		{
			bChanged = true;
			bOther = true;
			tmpNVRAM.ext.iTimerOperationMode = iIndex;
		} else
			tmpNVRAM.ext.iTimerOperationMode = nvram.ext.iTimerOperationMode;
				
		// The combo index is stored as the NVRAM value without mapping. The entry order must match
		// the iP2P encoding.
		if(connectionOptionsjComboBox.getSelectedIndex() != nvram.ext.iP2P)
		{
			bChanged = true;
			bOther = true;
			tmpNVRAM.ext.iP2P = connectionOptionsjComboBox.getSelectedIndex();
		} else
			tmpNVRAM.ext.iP2P = nvram.ext.iP2P;
		
		// The combo index is translated per adapter, so the same index can give different NVRAM
		// values on different adapters.
		if( DataRateMapper.getLocationValue(m_Adapter, dataRatejComboBox.getSelectedIndex()) != nvram.ext.iDataRate)
		{
			bChanged = true;
			bOther = true;
			tmpNVRAM.ext.iDataRate = DataRateMapper.getLocationValue(m_Adapter, dataRatejComboBox.getSelectedIndex());
		} else
			tmpNVRAM.ext.iDataRate = nvram.ext.iDataRate;
		 
		// The comparison uses the full int, but the stored value is cast to char, which keeps the
		// low 16 bits. For example, 70000 is stored as 4464.
		if( Integer.parseInt(responseTimerjTextField.getText()) != nvram.ext.cRespAccumulationTimer)
		{
			bChanged = true;
			bOther = true;
			tmpNVRAM.ext.cRespAccumulationTimer = (char) Integer.parseInt(responseTimerjTextField.getText());		
		} else
			tmpNVRAM.ext.cRespAccumulationTimer = nvram.ext.cRespAccumulationTimer;
		
		if( Integer.parseInt(interruptDelayjTextField.getText()) != nvram.ext.cIntrDelayTimer)
		{
			bChanged = true;
			bOther = true;
			tmpNVRAM.ext.cIntrDelayTimer = (char) Integer.parseInt(interruptDelayjTextField.getText());
		} else
			tmpNVRAM.ext.cIntrDelayTimer = nvram.ext.cIntrDelayTimer;
				
		// The link down value is stored in ext.iReserved. The char cast truncates the same way as
		// the timers above.
		if( Integer.parseInt(linkDownjTextField.getText()) != nvram.ext.iReserved)	
		{	
			bChanged = true;
			bOther = true;
			tmpNVRAM.ext.iReserved = (char) Integer.parseInt(linkDownjTextField.getText());
		} else
			tmpNVRAM.ext.iReserved = nvram.ext.iReserved;
		
		// If the NVRAM value does not match the check box, change it.
		tmpNVRAM.risc.iExpandedIFWCB = nvram.risc.iExpandedIFWCB;
		if(extendedControljCheckBox.isSelected())
		{
			if(nvram.risc.iExpandedIFWCB != 0x1)
			{
				bChanged = true;
				bOther = true;
				tmpNVRAM.risc.iExpandedIFWCB = 0x1;
			}
		}
		else
		{
			if(nvram.risc.iExpandedIFWCB != 0x0)
			{
				bChanged = true;
				bOther = true;
				tmpNVRAM.risc.iExpandedIFWCB = 0x0;
			}
		}
		
		// If the NVRAM value does not match the check box, change it.
		tmpNVRAM.ext.iLIHAFailGoNonPart = nvram.ext.iLIHAFailGoNonPart;
		if(nonParticipatingjCheckBox.isSelected())
		{
			if(nvram.ext.iLIHAFailGoNonPart != 0x1)
			{
				bChanged = true;
				bOther = true;
				tmpNVRAM.ext.iLIHAFailGoNonPart = 0x1;
			}
		}
		else
		{
			if(nvram.ext.iLIHAFailGoNonPart != 0x0)
			{
				bChanged = true;
				bOther = true;
				tmpNVRAM.ext.iLIHAFailGoNonPart = 0x0;
			}
		}
	
		// If the NVRAM value does not match the check box, change it.
		tmpNVRAM.ext.iEnableClass2 = nvram.ext.iEnableClass2;
		if(class2ServicejCheckBox.isSelected())
		{
			if(nvram.ext.iEnableClass2 != 0x1)
			{
				bChanged = true;
				bOther = true;
				tmpNVRAM.ext.iEnableClass2 = 0x1;
			}
		}
		else
		{
			if(nvram.ext.iEnableClass2 != 0x0)
			{
				bChanged = true;
				bOther = true;
				tmpNVRAM.ext.iEnableClass2 = 0x0;
			}
		}
		// If the NVRAM value does not match the check box, change it.
		tmpNVRAM.ext.iEnableACK0 = nvram.ext.iEnableACK0;
		if(ack0jCheckBox.isSelected())
		{
			if(nvram.ext.iEnableACK0 != 0x1)
			{
				bChanged = true;
				bOther = true;
				tmpNVRAM.ext.iEnableACK0 = 0x1;
			}
		}
		else
		{
			if(nvram.ext.iEnableACK0 != 0x0)
			{
				bChanged = true;
				bOther = true;
				tmpNVRAM.ext.iEnableACK0 = 0x0;
			}
		}
		
		// If the NVRAM value does not match the check box, change it.
		tmpNVRAM.ext.iEnableFCTape = nvram.ext.iEnableFCTape;
		if(tapeSupportjCheckBox.isSelected())
		{
			if(nvram.ext.iEnableFCTape != 0x1)
			{
				bChanged = true;
				bOther = true;
				tmpNVRAM.ext.iEnableFCTape = 0x1;
			}
		}
		else
		{
			if(nvram.ext.iEnableFCTape != 0x0)
			{
				bChanged = true;
				bOther = true;
				tmpNVRAM.ext.iEnableFCTape = 0x0;
			}
		}
		
		// If the NVRAM value does not match the check box, change it.
		tmpNVRAM.ext.iEnableFCConfirm = nvram.ext.iEnableFCConfirm;
		// FC confirm has no check box of its own and follows the tape support check box.
		if(tapeSupportjCheckBox.isSelected())
		{
			if(nvram.ext.iEnableFCConfirm != 0x1)
			{
				bChanged = true;
				bOther = true;
				tmpNVRAM.ext.iEnableFCConfirm = 0x1;
			}
		}
		else
		{
			if(nvram.ext.iEnableFCConfirm != 0x0)
			{
				bChanged = true;
				bOther = true;
				tmpNVRAM.ext.iEnableFCConfirm = 0x0;
			}
		}
		
		// If the NVRAM value does not match the check box, change it.
		tmpNVRAM.ext.iEnableCRN = nvram.ext.iEnableCRN;
		if(commandReferencejCheckBox.isSelected())
		{
			if(nvram.ext.iEnableCRN != 0x1)
			{
				bChanged = true;
				bOther = true;
				tmpNVRAM.ext.iEnableCRN = 0x1;
			}
		}
		else
		{
			if(nvram.ext.iEnableCRN != 0x0)
			{
				bChanged = true;
				bOther = true;
				tmpNVRAM.ext.iEnableCRN = 0x0;
			}
		}
	
		// If the NVRAM value does not match the check box, change it.
		tmpNVRAM.ext.iEnableReadXferRdy = nvram.ext.iEnableReadXferRdy;
		if(readTransferjCheckBox.isSelected())
		{
			if(nvram.ext.iEnableReadXferRdy != 0x1)
			{
				bChanged = true;
				bOther = true;
				tmpNVRAM.ext.iEnableReadXferRdy = 0x1;
			}
		}
		else
		{
			if(nvram.ext.iEnableReadXferRdy != 0x0)
			{
				bChanged = true;
				bOther = true;
				tmpNVRAM.ext.iEnableReadXferRdy = 0x0;
			}
		}

		// If the NVRAM value does not match the check box, change it.
		if(outOfOrderFramejCheckBox.isSelected())
		{
			if(nvram.ext.iNoLogoOnLinkDwn != 0x1)
			{
				bChanged = true;
				bOther = true;
				tmpNVRAM.ext.iNoLogoOnLinkDwn = 0x1;
			}
		}
		else
		{
			if(nvram.ext.iNoLogoOnLinkDwn != 0x0)
			{
				bChanged = true;
				bOther = true;
				tmpNVRAM.ext.iNoLogoOnLinkDwn = 0x0;
			}
		}


		// If the NVRAM value does not match the check box, change it.
		if(isEFIsupportedPlatform()) {
			if(selectableLoginjCheckBox.isSelected())
			{
				if(nvram.host.iEnableSelectableBoot != 0x1)
				{
					bChanged = true;
					bOther = true;
					tmpNVRAM.host.iEnableSelectableBoot = 0x1;
				} else
					tmpNVRAM.host.iEnableSelectableBoot = 0x1;
			}
			else
			{
				if(nvram.host.iEnableSelectableBoot != 0x0)
				{
					bChanged = true;
					bOther = true;
					tmpNVRAM.host.iEnableSelectableBoot = 0x0;
				} else
					tmpNVRAM.host.iEnableSelectableBoot = 0x0;
			}
			// If Selective LUN masking enabled set it.
			if(selectiveLUNjCheckBox.isSelected())
			{
				// Only the low byte of the stored char is compared, so a stored 0x0101 counts as
				// 0x01.
				if((nvram.ext.acReserved[1] & 0xff) != 0x1)
				{
					bChanged = true;
					bOther = true;				
					tmpNVRAM.ext.acReserved[1] = (char) 0x1;
				}
				else
					tmpNVRAM.ext.acReserved[1] = (char) 0x1;
			}
			else  // Selective LUN masking disabled
			{
				if((nvram.ext.acReserved[1] & 0xff) != 0x0)
				{
					bChanged = true;
					bOther = true;
					tmpNVRAM.ext.acReserved[1] = (char) 0x0;
				}
				else
					tmpNVRAM.ext.acReserved[1] = (char) 0x0;
			}
		} else {
			if(selectableBootjCheckBox.isSelected())
			{
				if(nvram.host.iEnableSelectableBoot != 0x1)
				{
					bChanged = true;
					bOther = true;
					tmpNVRAM.host.iEnableSelectableBoot = 0x1;
				} else
					tmpNVRAM.host.iEnableSelectableBoot = 0x1;
			}
			else
			{
				if(nvram.host.iEnableSelectableBoot != 0x0)
				{
					bChanged = true;
					bOther = true;
					tmpNVRAM.host.iEnableSelectableBoot = 0x0;
				} else
					tmpNVRAM.host.iEnableSelectableBoot = 0x0;
			}
			
		}
		//setting primary LUN
		if (Integer.parseInt((String)primaryLUNjComboBox.getSelectedItem()) != (int)nvram.ext.acReserved[0])
		{
			bChanged = true;
			bOther = true;
		}
		tmpNVRAM.ext.acReserved[0] = (char) Integer.parseInt((String)primaryLUNjComboBox.getSelectedItem());
		//setting alternate 1 LUN
		try
		{
			// On EFI platforms ext.acReserved[1] has already been set from the selective LUN check
			// box. This block runs afterwards, so a changed alternate 1 LUN overwrites that value
			// in tmpNVRAM.
			if (Integer.parseInt((String)alt1LUNjComboBox.getSelectedItem()) != (int)nvram.ext.acReserved[1])
			{
				bChanged = true;
				bOther = true;
				tmpNVRAM.ext.acReserved[1] = (char) Integer.parseInt((String)alt1LUNjComboBox.getSelectedItem());
			}
		} catch (Exception e)
		{
			// After a parse failure tmpNVRAM keeps whatever it already holds for this entry, and
			// the save continues.
			Trace.warn("Could not parse alternate 1 LUN" + nvram.ext.acReserved[1] + ".");
		}
		//setting alternate 2 LUN
		try
		{
			if (Integer.parseInt((String)alt2LUNjComboBox.getSelectedItem()) != (int)nvram.ext.acReserved[2])
			{
				bChanged = true;
				bOther = true;
				tmpNVRAM.ext.acReserved[2] = (char) Integer.parseInt((String)alt2LUNjComboBox.getSelectedItem());
			}
		} catch (Exception e)
		{
			Trace.warn("Could not parse alternate 2 LUN" + nvram.ext.acReserved[2] + ".");
		}
		//setting alternate 3 LUN
		try
		{
			if (Integer.parseInt((String)alt3LUNjComboBox.getSelectedItem()) != (int)nvram.ext.acReserved[3])
			{
				bChanged = true;
				bOther = true;
				tmpNVRAM.ext.acReserved[3] = (char) Integer.parseInt((String)alt3LUNjComboBox.getSelectedItem());
			}
		} catch (Exception e)
		{
			Trace.warn("Could not parse alternate 3 LUN" + nvram.ext.acReserved[3] + ".");
		}

		/*
		 * On Mac OS X PPC, Linux PPC and Solaris SPARC hosts the boot target ID
		 * is stored in risc.acReserved[0] (LSB) and risc.acReserved[1] (MSB).
		 */

		if ((m_Host.isMacOSXPPCHost())||
			(m_Host.isLinuxPPCHost())||
			(m_Host.isSolarisSparcHost()))
		{
			/*
			 * Get the Current Primary Boot WWN
			 */
			String currentPrimaryBootDeviceWWPN = this.getBootDevicePrimaryPortName();
			Device selectedDevice = null;
			/*
			 * Find the target ID
			 */
			Device devices[] = m_Adapter.getDeviceList();
			int iBoot = 0x00;
			// If more than one device matches, the last match wins. iBoot stays 0 when none match.
			for (int iDevice = 0; iDevice < devices.length; iDevice++)
			{
				Device device = devices[iDevice];
				if (device.getPortName().equalsIgnoreCase(currentPrimaryBootDeviceWWPN))
				{
					Trace.traceAt(400, "Found Target WWPN for Boot Device Selection:  " + device.getPortName() + "." );
					selectedDevice = device;
					iBoot = device.getBootDeviceTargetID();
				}
			}
			
			Trace.warn( "The current boot target ID is:  " + iBoot + ".");
			//
			//  Check the stored Boot ID and if it has changed
			//
			if (Integer.parseInt((String)targetIDjCombo.getSelectedItem()) != iBoot)
			{
				bChanged = true;
				bOther = true;
			}
			int iNewBoot = Integer.parseInt((String)targetIDjCombo.getSelectedItem());
			// The boot target ID is split into two bytes, LSB first. For example, 0x0123 stores
			// 0x23 in acReserved[0] and 0x01 in acReserved[1]. Bits above 0xFFFF are dropped, so
			// 0x10005 is stored as 0x05, 0x00.
			tmpNVRAM.risc.acReserved[0] = (char) ((iNewBoot & 0xFF) & 0xff);
			tmpNVRAM.risc.acReserved[1] = (char) (((iNewBoot & 0xFF00) >> 8) & 0xff);
			Trace.warn("The new boot target ID is:  " + iNewBoot + ".");
			Trace.warn("The new boot target ID MSB is:  0x" + Integer.toHexString(tmpNVRAM.risc.acReserved[1]) + ".");
			Trace.warn("The new boot target ID LSB is:  0x" + Integer.toHexString(tmpNVRAM.risc.acReserved[0]) + ".");
		}
		/*
		 * Now for all of them...the Boot Devices.
		 */
		// For Boot Device selection
		if (!((String)primaryBootDevicejComboBox.getSelectedItem()).equalsIgnoreCase(this.getBootDevicePrimaryPortName()))
		{
			bChanged = true;
			bOther = true;
		}
		String primaryBootDeviceSelectedString;
		char[] acPrimaryBootDeviceSelected;
		primaryBootDeviceSelectedString = (String)primaryBootDevicejComboBox.getSelectedItem();
		acPrimaryBootDeviceSelected = getBootDevicePackedWWN(primaryBootDeviceSelectedString);
		/*
		 * Also get the WWNN of the selected primary target.
		 */
		Device selectedBootDevice = null;
		Device devices[] = m_Adapter.getDeviceList();
		// If no port name matches, the loop ends holding the last device in the list.
		// selectedBootDevice is therefore null only when the device list is empty.
		for (int iDevice = 0; iDevice < devices.length; iDevice++)
		{
			selectedBootDevice = devices[iDevice];
			if (selectedBootDevice.getPortName().equalsIgnoreCase(primaryBootDeviceSelectedString))
			{
				break;
			}
		}
		char acPrimaryBootDeviceWWNSelected[] = null;
		if (selectedBootDevice != null)
			acPrimaryBootDeviceWWNSelected = getBootDevicePackedWWN(selectedBootDevice.getNodeName());
		else
			acPrimaryBootDeviceWWNSelected = HBAConstants.getString("undefined_wwn_metric").toCharArray();
		String alt1BootDeviceSelectedString;
		// The length 8 matches the eight entries copied from this array below.
		char[] acAlt1BootDeviceSelected = new char[8];
		try
		{
			// A null selection throws NullPointerException inside the try. It is logged, and the
			// block keeps its allocated array.
			if (!((String)alt1BootDevicejComboBox.getSelectedItem()).equalsIgnoreCase(this.getBootDeviceAltxPortName(1)))
			{
				bChanged = true;
				bOther = true;
				alt1BootDeviceSelectedString = (String)alt1BootDevicejComboBox.getSelectedItem();
				acAlt1BootDeviceSelected = getBootDevicePackedWWN(alt1BootDeviceSelectedString);
			}
		} catch (Exception e)
		{
			Trace.warn("Could not parse alternate 1 LUN" + nvram.ext.acReserved[1] + ".");
		}
		String alt2BootDeviceSelectedString;
		char[] acAlt2BootDeviceSelected = new char[8];
		try
		{
			if (!((String)alt2BootDevicejComboBox.getSelectedItem()).equalsIgnoreCase(this.getBootDeviceAltxPortName(2)))
			{
				bChanged = true;
				bOther = true;
				alt2BootDeviceSelectedString = (String)alt2BootDevicejComboBox.getSelectedItem();
				acAlt2BootDeviceSelected = getBootDevicePackedWWN(alt2BootDeviceSelectedString);
			}
		} catch (Exception e)
		{
			Trace.warn("Could not parse alternate 2 LUN" + nvram.ext.acReserved[1] + ".");
		}
		String alt3BootDeviceSelectedString;
		char[] acAlt3BootDeviceSelected = new char[8];
		try
		{
			if (!((String)alt3BootDevicejComboBox.getSelectedItem()).equalsIgnoreCase(this.getBootDeviceAltxPortName(3)))
			{
				bChanged = true;
				bOther = true;
				alt3BootDeviceSelectedString = (String)alt3BootDevicejComboBox.getSelectedItem();
				acAlt3BootDeviceSelected = getBootDevicePackedWWN(alt3BootDeviceSelectedString);
			}
		} catch (Exception e)
		{
			Trace.warn("Could not parse alternate 3 LUN" + nvram.ext.acReserved[1] + ".");
		}

		// host.acReserved is laid out as eight-char blocks: 0-7 primary port name, 8-15 primary
		// node name, 16-23 alternate 1, 24-31 alternate 2 and 32-39 alternate 3. An alternate
		// block is packed only when its selection differs from the stored alternate. Otherwise the
		// array is copied as it was allocated.
		tmpNVRAM.host.acReserved[0] = acPrimaryBootDeviceSelected[0];
		tmpNVRAM.host.acReserved[1] = acPrimaryBootDeviceSelected[1];
		tmpNVRAM.host.acReserved[2] = acPrimaryBootDeviceSelected[2];
		tmpNVRAM.host.acReserved[3] = acPrimaryBootDeviceSelected[3];
		tmpNVRAM.host.acReserved[4] = acPrimaryBootDeviceSelected[4];
		tmpNVRAM.host.acReserved[5] = acPrimaryBootDeviceSelected[5];
		tmpNVRAM.host.acReserved[6] = acPrimaryBootDeviceSelected[6];
		tmpNVRAM.host.acReserved[7] = acPrimaryBootDeviceSelected[7];
		tmpNVRAM.host.acReserved[8] = acPrimaryBootDeviceWWNSelected[0];
		tmpNVRAM.host.acReserved[9] = acPrimaryBootDeviceWWNSelected[1];
		tmpNVRAM.host.acReserved[10] = acPrimaryBootDeviceWWNSelected[2];
		tmpNVRAM.host.acReserved[11] = acPrimaryBootDeviceWWNSelected[3];
		tmpNVRAM.host.acReserved[12] = acPrimaryBootDeviceWWNSelected[4];
		tmpNVRAM.host.acReserved[13] = acPrimaryBootDeviceWWNSelected[5];
		tmpNVRAM.host.acReserved[14] = acPrimaryBootDeviceWWNSelected[6];
		tmpNVRAM.host.acReserved[15] = acPrimaryBootDeviceWWNSelected[7];
		tmpNVRAM.host.acReserved[16] = acAlt1BootDeviceSelected[0];
		tmpNVRAM.host.acReserved[17] = acAlt1BootDeviceSelected[1];
		tmpNVRAM.host.acReserved[18] = acAlt1BootDeviceSelected[2];
		tmpNVRAM.host.acReserved[19] = acAlt1BootDeviceSelected[3];
		tmpNVRAM.host.acReserved[20] = acAlt1BootDeviceSelected[4];
		tmpNVRAM.host.acReserved[21] = acAlt1BootDeviceSelected[5];
		tmpNVRAM.host.acReserved[22] = acAlt1BootDeviceSelected[6];
		tmpNVRAM.host.acReserved[23] = acAlt1BootDeviceSelected[7];
		tmpNVRAM.host.acReserved[24] = acAlt2BootDeviceSelected[0];
		tmpNVRAM.host.acReserved[25] = acAlt2BootDeviceSelected[1];
		tmpNVRAM.host.acReserved[26] = acAlt2BootDeviceSelected[2];
		tmpNVRAM.host.acReserved[27] = acAlt2BootDeviceSelected[3];
		tmpNVRAM.host.acReserved[28] = acAlt2BootDeviceSelected[4];
		tmpNVRAM.host.acReserved[29] = acAlt2BootDeviceSelected[5];
		tmpNVRAM.host.acReserved[30] = acAlt2BootDeviceSelected[6];
		tmpNVRAM.host.acReserved[31] = acAlt2BootDeviceSelected[7];
		tmpNVRAM.host.acReserved[32] = acAlt3BootDeviceSelected[0];
		tmpNVRAM.host.acReserved[33] = acAlt3BootDeviceSelected[1];
		tmpNVRAM.host.acReserved[34] = acAlt3BootDeviceSelected[2];
		tmpNVRAM.host.acReserved[35] = acAlt3BootDeviceSelected[3];
		tmpNVRAM.host.acReserved[36] = acAlt3BootDeviceSelected[4];
		tmpNVRAM.host.acReserved[37] = acAlt3BootDeviceSelected[5];
		tmpNVRAM.host.acReserved[38] = acAlt3BootDeviceSelected[6];
		tmpNVRAM.host.acReserved[39] = acAlt3BootDeviceSelected[7];
		/*
		 * Check to see if there is anything to save.
		 */
		if (bChanged == true)
		{
			// The adapter number is set on both copies. The sequence number is carried over from
			// the stored NVRAM rather than left at its new-object value.
			nvram.iAdapterNumber = m_Adapter.getAdapterNumber();
			tmpNVRAM.iAdapterNumber = m_Adapter.getAdapterNumber();
			tmpNVRAM.iSequenceNumber = nvram.iSequenceNumber;
			Com savejCom = new Com(this, 0x0f, 0x02, tmpNVRAM);
			//Validate the security context...
			if (m_Host.getSecurityContext() == null)
			{
				PasswordDialog dlg = new PasswordDialog(m_Host, MainFrame.instance(), HBAConstants.getString("secure_check_title"), true, tmpNVRAM.security);
				dlg.setLocationRelativeTo(this);
				dlg.setVisible(true);
			} else
				tmpNVRAM.security = m_Host.getSecurityContext();
			// The panel is disabled before the request is posted.
			this.enablePanel(false);
			m_Host.getCOM().postRequest(savejCom);
		} else
		{
			// Nothing was posted; the user is only told there are no changes to save.
			JOptionPane.showMessageDialog(this, HBAConstants.getString("No_Setting_s_to"), HBAConstants.getString("NVRAM_Save"), JOptionPane.INFORMATION_MESSAGE);
		}

	}
}

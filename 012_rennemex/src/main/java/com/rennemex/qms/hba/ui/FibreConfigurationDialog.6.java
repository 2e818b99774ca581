package com.rennemex.qms.hba.ui;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.ConfigurationListener;
import com.rennemex.qms.hba.ConnectionListener;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.HBATreeControl;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.LUN;
import com.rennemex.qms.hba.LoadBalancedList;
import com.rennemex.qms.hba.SupportedPlatforms;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.ui.MainFrame;
import com.rennemex.ui.tools.BlockingPane;
import com.rennemex.util.Options;
import com.rennemex.util.QMSJHelp;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * FibreConfigurationDialog displays the fibre channel device configuration of a host
 * and handles the responses to save and apply requests.
 *
 */
public class FibreConfigurationDialog extends JDialog 
                               implements ComResponse, ConfigurationListener, ConnectionListener, UpdatedFeatures{
    
    CustomMultiSpanCellTable jTable1 = null;
    
    javax.swing.JButton canceljButton = new JButton();
    
    Vector m_AdapterList = null; // List of Adapters to display
    
    Host m_Host = null;
    /**
     * Row and column of the selected cell. toggleSeparateDevice starts its span from this row and
     * re-selects this cell.
     */
    int iSelectedRow = 0;
    int iSelectedColumn = 0;
    
    Device selectedDevice = null;
    
    private CombineDeviceAction m_CombineDeviceAction = null;
    private SeparateDeviceAction m_SeparateDeviceAction = null;
    private ConfigureMaskAction m_ConfigMaskAction = new ConfigureMaskAction(this);
    /**
     * The combine and separate actions are updated only when this is true.
     */
    boolean m_HA = false;
        
    private LoadBalancedList m_LoadBalancedListAll = null;
	
	// Blocking display
	private BlockingPane m_Blocker = null;
	
	/**
	 * True until the first successful save.
	 */
	private boolean m_FirstUpdate = true;
	
	private boolean m_NoQLDirect = true;
	
	boolean m_bFailoverConfigEnabled = true;
	
    /** Callback to return response of Commands to the Dialog after they are executed */
    public void response(Com com)
    {
    	
		// The blocking display is turned off before any branch, including the early return below.
		m_Blocker.updateDisplay(false);
    	
        // A nonzero error code or a missing output object counts as failure for every request, and
        // the switch is not reached.
        if(com.getErrorCode() != 0 || com.getOutputObject() == null)
        {
        	// Message dialogs in this callback are queued onto the Swing event thread with
        	// invokeLater.
        	SwingUtilities.invokeLater(new Runnable() {
	            public void run() {
	                JOptionPane.showMessageDialog(MainFrame.instance(), 
	                    HBAConstants.getString("Configuration_Error"),
	                    HBAConstants.getString("Configure_Change"), JOptionPane.ERROR_MESSAGE);
   				}});
            if(com.getErrorCode() != 0) {
                Trace.warn("Com request " + com.getRequest() + " Failed with error code:  " + com.getErrorCode() + ".");
            }
            if(com.getOutputObject() == null) {
                Trace.warn("Com request " + com.getRequest() + " Failed with no data returned." );
            }
            return;
        }
        
        switch(com.getRequest())
        {
            case 9: // save configuration
                // Every save outcome below ends with a table refresh and validate after this if
                // chain.
                PStatus pSaveConfigResponse = (PStatus)com.getOutputObject();
                if(pSaveConfigResponse.value != null)
                {
                	
                    if(ComUtil.isGoodStatus(pSaveConfigResponse.value))
                    {
                    	// The OS type is matched by substring. The Solaris reserved status is
                    	// checked only after the status is already good.
                    	if (m_Host.getOSType().indexOf("Linux") != -1)
                       	{
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                JOptionPane.showMessageDialog(MainFrame.instance(), 
                                HBAConstants.getString("saved_config_msg_linux"),
                                HBAConstants.getString("saved_config_title"), JOptionPane.INFORMATION_MESSAGE);
                           }});
                        setVisible(false);    
                        }
                        else if(m_Host.isSolarisHost() && ComUtil.isReservedGoodStatus(pSaveConfigResponse.value))
                        {
                        	SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    JOptionPane.showMessageDialog(MainFrame.instance(), 
                                        HBAConstants.getString("config_applied_save_only_msg_solaris_dynamic"),
                                        HBAConstants.getString("saved_config_title"), JOptionPane.INFORMATION_MESSAGE);
                               }});
                            setVisible(false);
                        }
                        else
                        {
                        	SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                        	    JOptionPane.showMessageDialog(MainFrame.instance(), 
                                    HBAConstants.getString("saved_config_msg"),
                                    HBAConstants.getString("saved_config_title"), JOptionPane.INFORMATION_MESSAGE);
                               }});
                            setVisible(false);
                        }

                        // The pending multipath, LUN mask, bind and target ID changes are
                        // committed on each real device of every adapter. The failure branches
                        // never call these apply methods.
                        Adapter adapter = null;
                        for(int i = 0; i < m_AdapterList.size(); i++)
                        {
                        	
                        	adapter = (Adapter)m_AdapterList.elementAt(i);
                        	
                        	Vector deviceList = adapter.getRealDeviceList();
                        	Device device = null;
                        	for(int j = 0; j < deviceList.size(); j++)
                        	{
                        		device = (Device)deviceList.elementAt(j);
                                device.applyNewMultiPathControl();
                                device.applyLUNMask();
                                device.applyBind();
                                device.applyNewTargetID();
                        	}
                        }
                        // Notify listeners of the configuration change
                        if (m_FirstUpdate) {
                             m_FirstUpdate = false;
                             canceljButton.setText(HBAConstants.getString("close_text"));
                        }
                        // Listeners are notified only after the device changes above are
                        // committed.
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() { m_Host.fireConfigurationChange(); }});

                    }
                    else if(pSaveConfigResponse.value.iStatus ==  -3) // Security Violation
                    {
                    	// Status -3 clears the host's security context. Unlike the other save
                    	// failures, it neither cancels the configuration nor hides the dialog.
                    	m_Host.setSecurityContext(null);
                    	SwingUtilities.invokeLater(new Runnable() {
                      	public void run() {
                        	JOptionPane.showMessageDialog(MainFrame.instance(), 
                        	HBAConstants.getString("save_failed_bad_pwd"),
                        	HBAConstants.getString("save_config_cancelled"), JOptionPane.ERROR_MESSAGE);
                       }});
                       Trace.warn("Com request " + com.getRequest() + " Failed.");
       
                    }
                	else
                	{
                		// Any other bad status cancels the pending changes and hides the dialog.
                		CancelConfiguration();
        				SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                JOptionPane.showMessageDialog(MainFrame.instance(), 
                                    HBAConstants.getString("save_config_failed_msg"),
                                    HBAConstants.getString("save_config_failed_title"), JOptionPane.ERROR_MESSAGE);
                       }});
                        Trace.warn("Com request " + com.getRequest() + " Failed.");
                        setVisible(false);
                	}                        
                }
                else
                {
                	CancelConfiguration();
            		Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
                	setVisible(false);
                }
                
               ((FibreConfigurationTableModel)jTable1.getModel()).fireTableDataChanged();
               validate();
                
            break;
            case 10: // apply configuration
                PStatus pApplyConfigResponse = (PStatus)com.getOutputObject();
                if(pApplyConfigResponse.value != null)
                {
                    if(ComUtil.isGoodStatus(pApplyConfigResponse.value))
                    {  
                    	
                    	// Apply commits the same four changes as save, but the dialog stays
                    	// visible.
                    	Adapter adapter = null;
                        for(int i = 0; i < m_AdapterList.size(); i++)
                        {
                        	
                        	adapter = (Adapter)m_AdapterList.elementAt(i);
                        	
                        	Vector deviceList = adapter.getRealDeviceList();
                        	Device device = null;
                        	for(int j = 0; j < deviceList.size(); j++)
                        	{
                        		device = (Device)deviceList.elementAt(j);
                                device.applyNewMultiPathControl();
                                device.applyLUNMask();
                                device.applyBind();
                                device.applyNewTargetID();
                        	}
                        }
     
                    	// Notify listeners of the configuration change
                    	SwingUtilities.invokeLater(new ApplyCompleteRunnable(this, pApplyConfigResponse));
                        // Queued after ApplyCompleteRunnable, so the event thread runs that first.
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() { m_Host.fireConfigurationChange(); }});
                    }
                    else if(pApplyConfigResponse.value.iStatus== -3) //security violation
                    {
                    	// Unlike the save case, a security violation on apply also cancels the
                    	// pending configuration.
                    	m_Host.setSecurityContext(null);
                    	CancelConfiguration();
   			        	SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								JOptionPane.showMessageDialog(MainFrame.instance(), 
								HBAConstants.getString("applied_config_failed_bad_pwd_msg"),
								HBAConstants.getString("applied_config_failed_bad_pwd_title"), JOptionPane.ERROR_MESSAGE);
						   }});
						Trace.warn("Com request " + com.getRequest() + " Failed.");
       
                    }
                    else
                    {
                    	CancelConfiguration();
   			        	SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                JOptionPane.showMessageDialog(MainFrame.instance(), 
                                	HBAConstants.getString("applied_config_failed_msg"),
                                	HBAConstants.getString("applied_config_failed_title"), JOptionPane.ERROR_MESSAGE);
                            }});
                        Trace.warn("Com request " + com.getRequest() + " Failed.");
                    }
                }
                else
                {
                	// A missing status on apply cancels the configuration, but the dialog stays
                	// visible.
                	CancelConfiguration();
                	Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
                }
            
            break;
            case 25: // reboot host
                PStatus pRebootHostResponse = (PStatus)com.getOutputObject();
                if(pRebootHostResponse.value != null)
                {
                    if(ComUtil.isGoodStatus(pRebootHostResponse.value))
                    {
                        // A successful reboot is only traced at level 500; no message is shown.
                        Trace.traceAt(500, "Reboot Complete" );
                    }
                    else
                    {
                        SwingUtilities.invokeLater(new Runnable() {
                              public void run() {
                                JOptionPane.showMessageDialog(MainFrame.instance(), 
                                    (HBAConstants.getString("Reboot_Failed_Message") + m_Host.getHostName()),
                                    HBAConstants.getString("Reboot_Title"), JOptionPane.ERROR_MESSAGE);
                              }});
                        Trace.warn("Com request " + com.getRequest() + " Failed.");
                        
                    }
                }
                else
                {
                    Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
                }
                break;
            default:
                // Request codes other than 9, 10 and 25 are logged and ignored.
                Trace.warn("Unhandled Com Response!");
                break;
        }
    }
    
    /**
	 * uiRequestHelp.
	 *
	 * Displays the QMSJHelp for the tree name under the node bound to this UI,
     * and the port device configuration topic
	 */ 
	protected void uiRequestHelp() {
	    QMSJHelp help = new QMSJHelp();
		boolean okToRun = help.isReady();
		if (okToRun) {

			String topic;
			// A topic set in the properties overrides the default one. If help is not ready,
			// nothing is shown.
			if ((topic = Utilities.getProperty(HBAConstants.getString("node_config_help_port_config"))) == null) {
		        topic = HBAConstants.getString("QMSJ_HELP_PORT_DEVICE_CONFIGURATION");
			}
				
			if(!help.displayTopic(HBATreeControl.instance().getTreeName(), topic)) {
				Trace.warn("Unable to display topic:  " + topic + ".");
                JOptionPane.showMessageDialog(this, HBAConstants.getString("Topic_Not_Displayed"), 
                					HBAConstants.getString("Online_Help_Topic"), JOptionPane.ERROR_MESSAGE);
			}
		} 
		
	}
    
    private void printMenuItemPressed()
    {
        PrinterJob pj = PrinterJob.getPrinterJob();
        PageFormat pf = pj.defaultPage();
        
        // Set margins
        Paper paper = new Paper();
        double margin = 16.0; // 16pt margin around areas
        // With the default Letter paper of 612 x 792 points, this gives an imageable area of 580 x
        // 760 points starting at (16, 16).
        paper.setImageableArea(margin,margin,paper.getWidth()-margin*2,paper.getHeight()-margin*2);
        pf.setPaper(paper);
        
        Printable printPanel = new FibreConfigurationPrintable(m_Host, m_AdapterList);
        pj.setPrintable(printPanel);
        if(pj.printDialog()) 
        {
            try 
            {
                pj.print();
            } 
            catch(PrinterException ex) 
            {
                System.out.println(ex);
            }
        }
    }
    
    
    private void saveConfigPressed()
    {
        // Check for invalid config.
        if (!isConfigValid()) {
            // An invalid configuration returns without saving.
            return;
        }

        try
        {	
        	String fileNameString = m_Host.saveToFile(true);
        	// A null file name shows no message.
        	if(fileNameString != null)
        	{
	            JOptionPane.showMessageDialog( this, 
	                HBAConstants.getString("host_config_saved_file_part1") + fileNameString + HBAConstants.getString("host_config_saved_file_part2"),
	                HBAConstants.getString("host_config_saved_file_title") + m_Host.getHostName(), JOptionPane.INFORMATION_MESSAGE);
        	}
        }
        catch(Exception ex)
        {
            // Any exception while saving is logged and not rethrown.
            Trace.warn("Unable to write to file.\n");
            System.out.println(ex);
            ex.printStackTrace();
        }
    }
    
    private void combineDeviceAction(boolean bDisplay, CustomMultiSpanCellTable table)
    {
        int iDialogButton;
        String strConfirmString = HBAConstants.getString("device_combining_confirm");
        // bDisplay forces the confirmation even when warnings are disabled.
        if(Options.isDisplayWarningsEnabled() || bDisplay) {
                iDialogButton = JOptionPane.showConfirmDialog(this, strConfirmString, HBAConstants.getString("device_combining_title") + m_Host.getHostName(), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
            // 0 is JOptionPane.YES_OPTION. No, or closing the dialog, leaves the device unchanged.
            if(iDialogButton == 0)
            {
                toggleSeparateDevice(table);
            }
        }
        else {
            // Warnings are disabled, toggle without asking
            toggleSeparateDevice(table);        
        }
    }
    
    private void separateDeviceAction(boolean bDisplay, CustomMultiSpanCellTable table)
    {
        int iDialogButton;
        String strConfirmString = HBAConstants.getString("device_separation_confirm");
      
        if(Options.isDisplayWarningsEnabled() || bDisplay) {
                iDialogButton = JOptionPane.showConfirmDialog(this, strConfirmString, HBAConstants.getString("device_separation_title") + m_Host.getHostName(), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
            // Only Yes toggles the device.
            if(iDialogButton == 0)
            {
                toggleSeparateDevice(table);
                    
            }
        }
        else {
            // Warnings are disabled, toggle without asking
            toggleSeparateDevice(table);
        }
    }

    private void handleUnsupportedTargets() {

        // Runs only when this property equals "true", ignoring case.
        if (
            Utilities.getProperty(
                HBAConstants.getString("node_config_unsupported_lun_config")
            ).equalsIgnoreCase(HBAConstants.getString("true"))
        ) {

            int deviceIndex;
            int adapterIndex;

            for (adapterIndex = 0; adapterIndex < m_AdapterList.size(); adapterIndex++) {

                Adapter adapter = (Adapter)m_AdapterList.elementAt(adapterIndex);
                Vector devices = adapter.getRealDeviceList();
                Device device = null;

                for (deviceIndex = 0; deviceIndex < devices.size(); deviceIndex++) {

                    device = (Device) devices.elementAt(deviceIndex);

                    if (
                        SupportedPlatforms.checkUnsupportedProduct(device.getProductId())
                    ) {

                        // Unsupported products are auto configured and their changes are committed
                        // at once, without a save or apply.
                        autoConfigDevice(device, device.isEnableFailoverConfig());

                        device.applyBind();
                        device.applyLUNMask();
                        device.applyNewMultiPathControl();
                        device.applyNewTargetID();
                    }
                }
            }
        }
    }
    
    private void toggleSeparateDevice(CustomMultiSpanCellTable table)
    {
        int iRowSize = table.getRowCount();
        int iColSize = table.getColumnCount();
        // Columns 0 to 2 hold the node name, port name and port ID text. Device cells start at
        // this column.
        int iFirstCol = 3;
        String name = selectedDevice.getNodeName();
        String portName = selectedDevice.getPortName();
        String portId = selectedDevice.getPortID();
        
        // The column that is being spanned.
        int cols[] = new int[1];
        // The rows that are being spanned.
        // They are sorted into sequential order before being passed to CellSpan.combine.
        int rows[] = null;
        
        // flag is the new separated state of the selected device: true means this call separates
        // its rows, false means it combines them.
        boolean flag = !selectedDevice.isSeparated();
        
        CellAttribute cellAtt = ((FibreConfigurationTableModel)(table.getModel())).getCellAttribute();
        
        selectedDevice.setSeparateTargetBit(flag);
        
        cols[0] = 0;
        
        // Find the number of rows to combine
        int iSameCount = 1;
        // A row matches when its node name equals the selected device's, ignoring case, and its
        // port name and port ID either both match or both differ. The selected row is already
        // counted by the starting value of 1, so it is not counted again. For example, the
        // selected row plus two other matching rows gives iSameCount 3.
        for(int i = 0; i < iRowSize; i++)
        {
            int j = 0;
                // This column, check the node name, port name, and port id
                String deviceString = (String)table.getValueAt(i, j);
                j = 1;
                String portNameString = (String)table.getValueAt(i, j);
                j = 2;
                String portIdString = (String)table.getValueAt(i, j);
                // Rows with no node name or no port ID text are never counted.
                if(deviceString != null && portIdString != null)
                {    
                    // We have device information, does it match the one we are searching for
                    if ((name.equalsIgnoreCase(deviceString) && portName.equalsIgnoreCase(portNameString) && portId.equalsIgnoreCase(portIdString)) ||
                        (name.equalsIgnoreCase(deviceString) && !portName.equalsIgnoreCase(portNameString) && !portId.equalsIgnoreCase(portIdString))) {

                        if (i != iSelectedRow) {
                            iSameCount++;
                        }
                    }
                }
        }
        
        // Get the rows to combine
        rows = new int[iSameCount];

        // The current row is always the first combining row.
        rows[0] = iSelectedRow;
        int iCurrentIndex = 1;
        
        // The second pass applies the same match rule to the device cells. Every matching device
        // gets the new separate bit, so all paths of the node agree.
        for(int i = 0; i < iRowSize; i++)
        {
            for(int j = iFirstCol; j < iColSize; j++)
            {
                Device d = (Device)table.getValueAt(i, j);
                if(d != null)
                {
                    String deviceString = d.getNodeName();
                    String portNameString = d.getPortName();
                    String portIdString = d.getPortID();
                    // If the devices are the same node add them to the list
                    if ((name.equalsIgnoreCase(deviceString) && portName.equalsIgnoreCase(portNameString) && portId.equalsIgnoreCase(portIdString)) ||
                        (name.equalsIgnoreCase(deviceString) && !portName.equalsIgnoreCase(portNameString) && !portId.equalsIgnoreCase(portIdString))) {

                        d.setSeparateTargetBit(flag);

                        // When separating, the split is always done on the selected row's first
                        // cell, once for each matching device.
                        if(flag)
                        {
                           ((CellSpan)cellAtt).split(iSelectedRow, 0);
                        }
                        else
                        {
                            if(i != iSelectedRow)
                            {
                                // See if we need to add it (no duplicates)
                                boolean bFound = false;
                                // One row can hold matching devices in several columns, but it is
                                // recorded in rows only once.
                                for (int k = 0; k < iCurrentIndex; k++) {
                                    if (rows[k] == i) {
                                        bFound = true; // Found this row already
                                        break;
                                    }
                                }
                                if (!bFound) {
                                    rows[iCurrentIndex] = i;
                                    iCurrentIndex++;
                                }
                            }
                        }
                    }
                }
            }
        }

        // If we're separating then skip the following.
        if (!flag) {

            Trace.warn("Combining Rows:  " + (iSameCount) + "!");
            // combine receives the rows in ascending order, e.g. {7, 2, 5} becomes {2, 5, 7}.
            // rows[0] starts as the selected row, which need not be the smallest.
            sortRows(rows);
            for (int i = 0; i < iSameCount; i++) {

                Trace.warn("Row Index [" + i + "]:  row" + rows[i] + ".");
            }
            ((CellSpan)cellAtt).combine(rows, cols);
        } else {

            Trace.warn("Not Combining Rows!");
        }
        
        m_ConfigMaskAction.setEnabled(this.shouldEnableLunConfig());
        // In HA mode only the action that undoes this step is enabled. Neither action is enabled
        // for an unsupported product.
        if (m_HA) {

            m_CombineDeviceAction.setEnabled(flag && !SupportedPlatforms.checkUnsupportedProduct(selectedDevice.getProductId()));
            m_SeparateDeviceAction.setEnabled(!flag && !SupportedPlatforms.checkUnsupportedProduct(selectedDevice.getProductId()));
        }
        // Runs after every matching device has its new separate bit.
        autoConfigDevice(selectedDevice, selectedDevice.isEnableFailoverConfig());
        
        // Re-selects the same cell after the spans have changed.
        table.changeSelection(iSelectedRow, iSelectedColumn, false, false);
        repaint();        
    }

    private boolean shouldEnableLunConfig() {
    
        boolean bShowDisabledLUNS = true; // default to true

        Object[] luns;
        LUN lun;
        boolean bEnabled;
        int i;

        // Only the value "false", ignoring case, hides disabled LUNs. Any other value enables LUN
        // configuration without checking the LUNs.
        if(Utilities.getProperty(HBAConstants.getString("node_config_show_disabled_luns")).equalsIgnoreCase("false"))
        {
            bShowDisabledLUNS = false;
        }
        
        if(!bShowDisabledLUNS) // If this is false, only enable when at least one lun is enabled
        {  
      
            bEnabled = false;
            // An empty LUN list leaves LUN configuration disabled.
            luns = selectedDevice.getLUNList();
            for(i = 0; i < luns.length; i++)
            {
                lun = (LUN)luns[i];
                if(lun.isEnabled())
                {
                    bEnabled = true;
                    break;   
                }
        
            }   
            return(bEnabled); 
        }
        else
        {
            return(true);

        }



    }

    /**
     * Sorts ascending in place with a bubble sort. Passes repeat until one makes no swap.
     */
    private void sortRows(int[] rows) {
    
        boolean bSwapped = true;
        int i;
        int iTemp;

        while (bSwapped) {

            bSwapped = false;

            for (i = 0; i < rows.length; i++) {

                // The bounds check stops the last index from comparing past the end.
                if(i + 1 < rows.length && rows[i + 1] < rows[i]) {

                    iTemp = rows[i];
                    rows[i] = rows[i + 1];
                    rows[i + 1] = iTemp;

                    bSwapped = true;
                }
            }
        }
    }

   private void allLunsPressed()
   {
        // Balancing runs only when hasBoundDevice(false) returns true. Otherwise an error is shown
        // and nothing changes.
        boolean bBound = this.hasBoundDevice(false);
        if(bBound) {

            // The result is kept in a field, while the enabled-LUN variant uses a local list.
            m_LoadBalancedListAll =  new LoadBalancedList(m_AdapterList, null,true,true);
            m_LoadBalancedListAll.balanceList(this.m_NoQLDirect, this.m_bFailoverConfigEnabled);

	        JOptionPane.showMessageDialog(this, HBAConstants.getString("auto_static_load_bal_all"), 
     		HBAConstants.getString("invalid_config_title") + m_Host.getHostName(), JOptionPane.INFORMATION_MESSAGE);
        
	        ((FibreConfigurationTableModel)jTable1.getModel()).fireTableDataChanged();
	        validate();
        }
        else {
            JOptionPane.showMessageDialog(this, HBAConstants.getString("action_must_bind"), HBAConstants.getString("config_lun_mask"), JOptionPane.ERROR_MESSAGE);         
        }
   }
   
   private void enabledLunsPressed()
   {        
        boolean bBound = this.hasBoundDevice(false);
        if(bBound) {

            // The third argument is false here, where the all-LUN variant passes true.
            LoadBalancedList m_LoadBalancedList=  new LoadBalancedList(m_AdapterList, null,false, true);
            m_LoadBalancedList.balanceList(this.m_NoQLDirect, this.m_bFailoverConfigEnabled);

            JOptionPane.showMessageDialog(this, HBAConstants.getString("auto_static_load_bal_enabled"), 
            HBAConstants.getString("invalid_config_title") + m_Host.getHostName(), JOptionPane.INFORMATION_MESSAGE);
        
            ((FibreConfigurationTableModel)jTable1.getModel()).fireTableDataChanged();
            validate();
        }
        else {
            JOptionPane.showMessageDialog(this, HBAConstants.getString("action_must_bind"), HBAConstants.getString("config_lun_mask"), JOptionPane.ERROR_MESSAGE);         
        }   
   }
}

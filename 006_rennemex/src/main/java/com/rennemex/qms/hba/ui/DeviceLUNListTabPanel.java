/*
 * Builds a panel showing one end device's LUN mapping: a LUNListTableModel-backed table under a
 * header grid of the device's identity fields. The constructor sizes the table's columns, sets
 * renderers, then places the header panel from createDeviceInfo at the top and the scrolling table
 * in the centre. The device's adapter is read only to find the host, whose operating system
 * decides whether the first column gets fixed widths.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * This is the main class that implements the LUN List TabPanel.
 */
@SuppressWarnings("serial")
public class DeviceLUNListTabPanel extends JPanel
{

    private JTable m_Table;
    private Host m_Host;
    
    /** constructor.
     * This pane presents the LUN Mapping for the end device.
     */
    public DeviceLUNListTabPanel(Device device)
    {
    	// The model is built first so the column model exists before the widths below are applied.
    	m_Table = new JTable(new LUNListTableModel( device ));
    	// The cast throws ClassCastException if the device's adapter is not a FibreAdapter.
    	FibreAdapter adapter = (FibreAdapter)device.getAdapter();
        m_Host = adapter.getHost();
    	
        TableColumnModel tcm = m_Table.getColumnModel();
        TableColumn tc=null;
        // Column 0 is sized only for Linux and Solaris hosts; on other hosts it keeps JTable's
        // default sizing.
        if(m_Host.isLinuxHost() || m_Host.isSolarisHost())
        {
          tc = tcm.getColumn(0);
          tc.setMinWidth(50);
          tc.setWidth(60);
          tc.setPreferredWidth(60);
          tc.setMaxWidth(60);
        }
        // Columns 1 and 3 are pinned at 70 and 90 pixels by equal preferred and max widths; column
        // 2 may grow up to 150.
        tc = tcm.getColumn(1);
        tc.setMinWidth(70);
        tc.setWidth(70);
        tc.setPreferredWidth(70);
        tc.setMaxWidth(70);
        
        tc = tcm.getColumn(2);
        tc.setMinWidth(70);
        tc.setWidth(90);
        tc.setPreferredWidth(90);
        tc.setMaxWidth(150);
        
        tc = tcm.getColumn(3);
        tc.setMinWidth(70);
        tc.setWidth(90);
        tc.setPreferredWidth(90);
        tc.setMaxWidth(90);

        // Column 4 has no max width, so it absorbs most extra space when the table is widened.
        tc = tcm.getColumn(4);
        tc.setMinWidth(100);
        tc.setWidth(120);
        tc.setPreferredWidth(120);
        
        tc = tcm.getColumn(5);
        tc.setMinWidth( 60 );
        tc.setWidth( 60 );
        tc.setPreferredWidth( 60 );
       
        // tc still refers to column 5 here, so the size renderer applies only to that column.
        LUNSizeRenderer sizeRenderer = new LUNSizeRenderer();
        sizeRenderer.setHorizontalAlignment( JLabel.RIGHT );
        tc.setCellRenderer(sizeRenderer);
        
        // The Object class is looked up once and cached in objectClass; right-aligning the default
        // Object renderer affects every column without its own renderer.
        DefaultTableCellRenderer r =
            (DefaultTableCellRenderer) m_Table.getDefaultRenderer(
            objectClass == null? (objectClass = classForName("java.lang.Object")): objectClass);
    
        r.setHorizontalAlignment( JLabel.RIGHT );
    
        JScrollPane pane = new JScrollPane(m_Table);
        this.setLayout(new BorderLayout());
       
        JPanel topPanel = new JPanel(new BorderLayout());
        topPanel.add(createDeviceInfo(device), BorderLayout.WEST);
        add(topPanel, BorderLayout.NORTH);
        add(pane, BorderLayout.CENTER);
    }


    /*
    *  This method creates the static header for the table.
    */
    private JPanel createDeviceInfo( Device device )
    {
        // Labels sit in even grid columns and values in odd ones, so the first row reads label,
        // value three times across.
        JPanel panel = new JPanel( new GridBagLayout() );
        GridBagConstraints gbc = new GridBagConstraints();

        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets.left = 5;
        gbc.insets.top = 3;
        gbc.insets.bottom = 3;

        // First row is Vendor ID Product ID Rev
        gbc.gridx = 0;
        gbc.gridy = 0;
        
        // Right inset is 5 after a caption and 15 after a value, which separates the three
        // label-value pairs in row one.
        gbc.insets.right = 5;
        panel.add( new JLabel( HBAConstants.getString( "LUN_List_Device_Vendor" )), gbc );
        JLabel valueLabel = new JLabel( device.getVendorId() );
        Font f = valueLabel.getFont();
        // A plain-weight copy of the first value label's font, keeping its name and size, shared
        // by every value label below.
        Font f2 = new Font( f.getName(), Font.PLAIN, f.getSize() );
        valueLabel.setForeground( Color.black );
        valueLabel.setFont( f2 );
        gbc.gridx = 1;
        gbc.insets.right = 15;
        panel.add( valueLabel, gbc );
        
        gbc.gridx = 2;
        gbc.insets.right = 5;
        panel.add( new JLabel( HBAConstants.getString( "LUN_List_Device_Product_ID" )), gbc );
        valueLabel = new JLabel( device.getProductId() );
        valueLabel.setForeground( Color.black );
        valueLabel.setFont( f2 );
        gbc.gridx = 3;
        gbc.insets.right = 15;
        panel.add( valueLabel, gbc );
        
        gbc.gridx = 4;
        gbc.insets.right = 5;
        panel.add( new JLabel( HBAConstants.getString( "LUN_List_Device_Product_Rev" )), gbc );
        valueLabel = new JLabel( device.getProductRevision() );
        valueLabel.setForeground( Color.black );
        valueLabel.setFont( f2 );
        gbc.gridx = 5;
        gbc.insets.right = 0;
        panel.add( valueLabel, gbc );

        // 2nd Row
        gbc.gridx = 0;
        gbc.gridy = 1;
        // gridwidth is never reset after this, so in rows two to four both the caption and the
        // value span two grid columns.
        gbc.gridwidth = 2;
        gbc.insets.right = 5;
        panel.add( new JLabel( HBAConstants.getString( "LUN_List_Device_Node_Name" )), gbc );
        valueLabel = new JLabel( device.getNodeName());
        valueLabel.setForeground( Color.black );
        valueLabel.setFont( f2 );
        gbc.gridx = 2;
        gbc.insets.right = 0;
        panel.add( valueLabel, gbc );

        // 3rd Row
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.insets.right = 5;
        panel.add( new JLabel( HBAConstants.getString( "LUN_List_Device_Port_Name" )), gbc );
        valueLabel = new JLabel( device.getPortName());
        valueLabel.setForeground( Color.black );
        valueLabel.setFont( f2 );
        gbc.gridx = 2;
        panel.add( valueLabel, gbc );

        // 4th Row
        gbc.insets.right = 0;
        gbc.gridx = 0;
        gbc.gridwidth = 2;
        gbc.gridy = 3;
        gbc.insets.right = 5;
        panel.add( new JLabel( HBAConstants.getString( "LUN_List_Device_Port_ID" )), gbc );
        valueLabel = new JLabel( device.getPortID());
        valueLabel.setForeground( Color.black );
        valueLabel.setFont( f2 );
        gbc.gridx = 2;
        gbc.insets.right = 0;
        panel.add( valueLabel, gbc );

        return panel;
    }
    
    /**
     * Lazily filled by the constructor on first use and then shared by all instances.
     */
    static Class<?> objectClass;

    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so the
     * field initialisation in the constructor needs no try block.
     */
    static Class<?> classForName(String className) {
    try {
        return Class.forName(className);
    } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
    }
    }   
    
}

/*
 * Builds a tab showing a device's identity above a table of its LUNs. A caption-and-value grid of
 * vendor, product ID, revision, node name, port name and port ID sits left-aligned in the north. A
 * scrolling JTable backed by LUNListTableModel fills the centre. Column widths are set per column,
 * and the sixth column uses a right-aligned LUNSizeRenderer.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.HBAConstants;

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
 * Class to create the LUN List in a Device Info window.
 */
public class DeviceLUNListTabPanel extends JPanel
{
  private JTable m_Table;
	/**
	 * Constructor for DeviceLUNListTabPanel object.
	 * 
	 * @param device A valid Device object.
	 */
	public DeviceLUNListTabPanel( Device device )
	{
                // The code below fetches columns 0 through 5 by index, so the model must report at
                // least six columns or getColumn throws.
                m_Table= new JTable( new LUNListTableModel( device ) ); 
                TableColumnModel tcm= m_Table.getColumnModel();
                TableColumn tc= tcm.getColumn( 0 );

                // Columns 0, 1 and 3 have a maximum equal to their preferred width and never grow.
                // Column 2 can widen to 150 pixels. Columns 4 and 5 have no maximum, so extra
                // width on resize goes mostly to them.
                tc.setMinWidth( 50 );
                tc.setWidth( 60 );
                tc.setPreferredWidth( 60 );
                tc.setMaxWidth( 60 );
                tc= tcm.getColumn( 1 );
                tc.setMinWidth( 70 );
                tc.setWidth( 70 );
                tc.setPreferredWidth( 70 );
                tc.setMaxWidth( 70 );

                tc= tcm.getColumn( 2 );
                tc.setMinWidth( 70 );
                tc.setWidth( 80 );
                tc.setPreferredWidth( 80 );
                tc.setMaxWidth( 150 );

                tc= tcm.getColumn( 3 );
                tc.setMinWidth( 70 );
                tc.setWidth( 90 );
                tc.setPreferredWidth( 90 );
                tc.setMaxWidth( 90 );

                tc= tcm.getColumn( 4 );
                tc.setMinWidth( 100 );
                tc.setWidth( 120 );
                tc.setPreferredWidth( 120 );

                //Line up the size to the right.
                tc= tcm.getColumn( 5 );
                tc.setMinWidth( 60 );
                tc.setWidth( 60 );
                tc.setPreferredWidth( 60 );

                LUNSizeRenderer sizeRenderer= new LUNSizeRenderer();

                sizeRenderer.setHorizontalAlignment( JLabel.RIGHT );
                tc.setCellRenderer( sizeRenderer );

        // This renderer is the table's shared default for Object, so right-aligning it affects
        // every column of this table that falls back to it, not only column 5.
        DefaultTableCellRenderer renderer=
            (DefaultTableCellRenderer)m_Table.getDefaultRenderer( java.lang.Object.class );

        renderer.setHorizontalAlignment( JLabel.RIGHT );

                JScrollPane pane= new JScrollPane( m_Table );

                setLayout( new BorderLayout() );

                // Placing the info grid WEST inside a BorderLayout keeps it at its preferred width
                // on the left instead of stretching it across the top.
                JPanel topPanel= new JPanel( new BorderLayout() );

                //Add northern panel which displays device info
                topPanel.add( createDeviceInfo( device ), BorderLayout.WEST );
                add( topPanel, BorderLayout.NORTH );

                //Add LUN list
                add( pane, BorderLayout.CENTER );
        
        }

/**
 * Builds the identity grid. Row 0 holds three caption/value pairs across columns 0 to 5. Rows 1 to
 * 3 each have a caption spanning columns 0 and 1, with the value starting at column 2. A 15-pixel
 * right inset after a value separates pairs, and a 5-pixel inset follows each caption.
 */
private JPanel createDeviceInfo( Device device )
{
JPanel panel= new JPanel( new GridBagLayout() );

GridBagConstraints gbc= new GridBagConstraints();

gbc.anchor= GridBagConstraints.WEST;
gbc.insets.left= 5;
gbc.insets.top= 3;
gbc.insets.bottom= 3;
gbc.gridx= 0;
gbc.gridy= 0;
gbc.insets.right= 5;
panel.add( new JLabel( HBAConstants.getString("LUN_List_Device_Vendor") ), gbc );

JLabel valueLabel= new JLabel( device.getVendorId() );

Font originalFont= valueLabel.getFont();
// The font keeps the label's default name and size and changes only the style, so values are set
// off from captions, which keep the default font.
Font plainFont= new Font( originalFont.getName(), Font.PLAIN, originalFont.getSize() );

valueLabel.setForeground( Color.black );
valueLabel.setFont( plainFont );

gbc.gridx= 1;
gbc.insets.right= 15;
panel.add( valueLabel, gbc );
gbc.gridx= 2;
gbc.insets.right= 5;
panel.add( new JLabel( HBAConstants.getString("LUN_List_Device_Product_ID") ), gbc );

valueLabel= new JLabel( device.getProductId() );
valueLabel.setForeground( Color.black );
valueLabel.setFont( plainFont );
gbc.gridx= 3;
gbc.insets.right= 15;
panel.add( valueLabel, gbc );
gbc.gridx= 4;
gbc.insets.right= 5;
panel.add( new JLabel( HBAConstants.getString("LUN_List_Device_Product_Rev") ), gbc );

valueLabel= new JLabel( device.getProductRevision() );
valueLabel.setForeground( Color.black );
valueLabel.setFont( plainFont );
gbc.gridx= 5;
gbc.insets.right= 0;
panel.add( valueLabel, gbc );
gbc.gridx= 0;
gbc.gridy= 1;
// From here gridwidth stays 2 for every later cell, so each value label also spans two columns.
gbc.gridwidth= 2;
gbc.insets.right= 5;
panel.add( new JLabel( HBAConstants.getString("LUN_List_Device_Node_Name") ), gbc );

valueLabel= new JLabel( device.getNodeName() );
valueLabel.setForeground( Color.black );
valueLabel.setFont( plainFont );
gbc.gridx= 2;
gbc.insets.right= 0;
panel.add( valueLabel, gbc );
gbc.gridx= 0;
gbc.gridy= 2;
gbc.insets.right= 5;
panel.add( new JLabel( HBAConstants.getString("LUN_List_Device_Port_Name") ), gbc );

valueLabel= new JLabel( device.getPortName() );
valueLabel.setForeground( Color.black );
valueLabel.setFont( plainFont );
gbc.gridx= 2;
panel.add( valueLabel, gbc );
gbc.insets.right= 0;
gbc.gridx= 0;
gbc.gridwidth= 2;
gbc.gridy= 3;
gbc.insets.right= 5;
panel.add( new JLabel( HBAConstants.getString("LUN_List_Device_Port_ID") ), gbc );

valueLabel= new JLabel( device.getPortID() );
valueLabel.setForeground( Color.black );
valueLabel.setFont( plainFont );
gbc.gridx= 2;
gbc.insets.right= 0;
panel.add( valueLabel, gbc );

return panel;
}
}

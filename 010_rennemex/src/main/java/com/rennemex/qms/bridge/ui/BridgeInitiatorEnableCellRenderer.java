/*
 * Renders the enable column of the initiator list as a centered check box, ticked when the row's
 * initiator is mapped; one instance paints every cell, so each call resets its font, colors and
 * state.
 */
package com.rennemex.qms.bridge.ui;

import com.rennemex.qms.bridge.BridgeInitiator;
import com.rennemex.ui.tools.SortModelAdapter;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 *  This class is a renderer for the enable column on the initiator list
 */
public class BridgeInitiatorEnableCellRenderer extends JCheckBox implements
		TableCellRenderer 
{
  
  private static Color m_SelectFore = UIManager.getColor("Table.selectionForeground");
  private static Color m_SelectBack = UIManager.getColor("Table.selectionBackground");
  private static Color m_NonSelectFore = UIManager.getColor("Table.textForeground");
  /**
   * Unselected cells use a fixed white background.
   */
  private static Color m_NonSelectBack = Color.white;

   
	GridLayout m_Gridlayout = new GridLayout(1,1);
	
	public BridgeInitiatorEnableCellRenderer()
	{
		super();
		// Opaque, so the per-cell background is painted.
		setOpaque(true); 
    setVerticalAlignment(CENTER);
		setHorizontalAlignment(CENTER);
	}
	
	/**
	 * The view row goes through the sorting adapter's mapRow before the initiator is fetched, so
	 * sorted rows show their own initiator; value is ignored.
	 */
	public Component getTableCellRendererComponent(JTable table,
												 Object value,
												 boolean isSelected,
												 boolean hasFocus,
												 int row,
												 int column)
	{
		setFont(table.getFont());

    // Both branches set colors, since leftovers from the previous cell would otherwise show.
    if ( isSelected )
    {
      setBackground( m_SelectBack );
      setForeground( m_SelectFore );
    }
    else
    {
      setBackground( m_NonSelectBack );
      setForeground( m_NonSelectFore );
      }
		

    // Get the appropriate initiator from the SortModelAdapter
    BridgeInitiator init = ((PresentationWizardInitiatorListTableModel)(((SortModelAdapter)table.getModel()).getAdapterModel())).
        getCurrentInitiator(((SortModelAdapter)table.getModel()).mapRow(row)); 

		// set its value
		setSelected(init.isMapped());		
		
		return this;
	}
}

/*
 * Renders table cells as "Yes" or "No" labels with a configured or unconfigured icon, for cells
 * holding bridge targets, LUNs or iSCSI ports. For targets and LUNs, a property key is built from
 * the WWN or iSCSI name and looked up through the utilities field. LUN keys also include the port
 * and LUN numbers. A target also counts as configured when it matches an entry in its real
 * presented target list, while ports use their own configured flag. One label instance is reused
 * for every cell, so each call resets colors, text and icon, then fixes the height from the icon.
 */
package com.rennemex.qms.bridge.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.bridge.BridgeConstants;
import com.rennemex.qms.bridge.BridgeLUN;
import com.rennemex.qms.bridge.BridgeTarget;
import com.rennemex.qms.bridge.FCBridgeTarget;
import com.rennemex.qms.bridge.IscsiPort;
import com.rennemex.qms.bridge.IscsiTarget;
import com.rennemex.qms.hba.ui.ConfigWizardUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

public class BridgeConfigWizardConfiguredCellRenderer extends JLabel implements TableCellRenderer
{
    //
    //  The color values for the selected and non-selected cells.
    //
    private static Color    m_SelectFore = UIManager.getColor("Table.selectionForeground");
    /**
     * Read once at class load from the look and feel; unselected cells always get a white
     * background regardless of table settings.
     */
    private static Color    m_SelectBack = UIManager.getColor("Table.selectionBackground");
    private static Color    m_NonSelectFore = UIManager.getColor("Table.textForeground");
    private static Color    m_NonSelectBack = Color.white;
    
    BorderLayout            m_Borderlayout = new BorderLayout();

	/**
	 * Answers the property lookups for both the target and LUN keys.
	 */
	ConfigWizardUtilities	utilities;	
    
    public
    BridgeConfigWizardConfiguredCellRenderer() 
    {
        super();
        // JLabel is not opaque by default, so this is needed for the selection background color to
        // be painted.
        setOpaque(true);
        setIconTextGap( 5 );
    }

    /**
     * Prepare this component as a cell renderer.
     */
    public Component
    getTableCellRendererComponent(  JTable table
                                  , Object value
                                  , boolean isSelected
                                  , boolean hasFocus
                                  , int row
                                  , int column )
    {
        // Font, colors, text and icon are all set on every call because the same label renders
        // each cell in turn.
        setFont( table.getFont() );
        
        if( isSelected ) {
            setBackground(m_SelectBack);
            setForeground(m_SelectFore);
        } else {
            setBackground(m_NonSelectBack);
            setForeground(m_NonSelectFore);
        }
        
        BridgeTarget        target = null;
        BridgeLUN           lun = null;
        IscsiPort           port = null;
        
        if( value instanceof BridgeTarget) {
            target = (BridgeTarget)value;
                
            
			String searchString = null;
			String valueString = null;

            // Key is a configured-device prefix, then the node WWN or iSCSI name, then the
            // configured suffix; for any other target type it stays null.
            if(target instanceof FCBridgeTarget) {
                searchString = BridgeConstants.getString("Device_Configured_Device_Key") + ((FCBridgeTarget)target).getNodeWWN() + BridgeConstants.getString("Device_Configured_Key");
            }
            else if(target instanceof IscsiTarget) {
                searchString = BridgeConstants.getString("Device_Configured_Device_Key") + ((IscsiTarget)target).getIscsiName() + BridgeConstants.getString("Device_Configured_Key");
            }
            
            
            
            valueString = utilities.getProperty(searchString);
            // Writes the key and looked-up value to standard output on every render of a target
            // cell.
            System.out.println("***Got the value from config.properties: " + " " + valueString + "  " +
                "for the search string: " + " " + searchString + ".");
			
            
            //
            //  Find this bridge target in the presented target list.
            //
            BridgeTarget    presentTarget = null;
            Vector          presList = null;
            BridgeTarget    presTarget = null;
            if( target.isFibreTarget()) {
                presList = target.getRealPresentedTargetList();
            } else {
                presList = target.getRealPresentedTargetList();
            }
            // Becomes true at the first presented target whose discovered reference
            // base-class-equals this target, with false as the second argument.
            boolean     bFound = false;
            if( presList != null )
            for( int i = 0; i < presList.size(); i++ ) {
                presTarget = (BridgeTarget)presList.elementAt(i);

                if( presTarget.getDiscoveredTargetReference().baseClassEquals( target, false )) {
                    bFound = true;
                    break;
                }
            }

            // "No" only when the property is absent or "false" in any case and the target was not
            // found; e.g. value "true", or a match, gives "Yes".
            if( (valueString == null || valueString.equalsIgnoreCase("false")) && bFound == false  ) {
                setText( "No" );
                setIcon( SkinConstants.Config_WIZARD_UNCONFIGURED_IMAGE);
			
			} else {
                setText( "Yes" );
                setIcon( SkinConstants.Config_WIZARD_CONFIGURED_IMAGE);
			}
            
        } else if( value instanceof BridgeLUN ) {
            lun = (BridgeLUN)value;
            // The attached target supplies the name part of the key and is cast to the FC or iSCSI
            // type according to the LUN kind.
            target = lun.getAttachedTarget();
            
            
			String searchString = " ";
			String valueString = null;

            // Adds the presented port number and LUN number between name and suffix; a LUN of
            // neither kind keeps a single-space key.
            if(lun.isFibreLun()) { 
                searchString = BridgeConstants.getString("Device_Configured_Device_Key") + ((FCBridgeTarget)target).getNodeWWN() + BridgeConstants.getString("presented_port_lower") +
                lun.getPresentedPort().getPortNumber() + BridgeConstants.getString("lun_lower") + lun.getLunNumber() + BridgeConstants.getString("Device_Configured_Key");
            }
            else if(lun.isISCSILun()) {
                searchString = BridgeConstants.getString("Device_Configured_Device_Key") + ((IscsiTarget)target).getIscsiName() + BridgeConstants.getString("presented_port_lower") +
                lun.getPresentedPort().getPortNumber() + BridgeConstants.getString("lun_lower") + lun.getLunNumber() + BridgeConstants.getString("Device_Configured_Key");
            }

            valueString = utilities.getProperty(searchString);
            System.out.println("***Got the value from config.properties: " + " " + valueString + "  " +
                "for the search string: " + " " + searchString + ".");
			
            // Unlike targets, a LUN's state rests only on the property, with no presented-list
            // check.
            if( valueString == null || valueString.equalsIgnoreCase("false") ) {
                setText( "No" );
                setIcon( SkinConstants.Config_WIZARD_UNCONFIGURED_IMAGE);
			
			} else {
                setText( "Yes" );
                setIcon( SkinConstants.Config_WIZARD_CONFIGURED_IMAGE);
			}

            
            
        } else if( value instanceof IscsiPort ) {
            //
            //  Show whether the iSCSI port is configured.
            //
            port = (IscsiPort)value;

                
			// Ports show "Yes" only when they report themselves configured.
			if( value != null && port != null && port.isConfigured()) {
				setText( "Yes" );
				setIcon( SkinConstants.Config_WIZARD_CONFIGURED_IMAGE);
			} else {
				setText( "No" );
				setIcon( SkinConstants.Config_WIZARD_UNCONFIGURED_IMAGE);
			}
            
        } else {
            // Any other value, including null, renders as a blank cell with no icon.
            setText("");
            setIcon(null);
        }
        
        Dimension   dim = getPreferredSize();
        
        // Height is the configured icon's height plus 5 pixels, and the width stays as computed
        // from text and icon.
        dim.height = SkinConstants.Config_WIZARD_CONFIGURED_IMAGE.getIconHeight()+5;
        setPreferredSize( dim );
        
        return( this );
    }
}

package com.rennemex.qms.iscsi.ui;

import com.rennemex.qms.iscsi.SkinConstants;
import com.rennemex.qms.iscsi.iSCSIConstants;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.Target;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;

import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * <p>Description:
 * Contains a graphic of a generic target, and gives detailed information
 * about a particular target and the HBA it is attached to.</p>
 */
public class TargetInfoTabPanel extends JPanel {

    Target m_Target = null;

    HBA m_hba = null;

    JPanel headerjPanel = new JPanel();

    GridBagLayout headergridBagLayout = new GridBagLayout();

    TargetGraphicArea m_graphicArea = null;

    /**
     * Constructor for this panel
     *
     */
    public TargetInfoTabPanel( HBA hba, Target device ) {
       super();       
       Trace.traceAt(Trace.LEVEL_MEM, "in DeviceInfoTabPanel");     

       m_Target = device;
       m_hba = hba;

       // If jbInit throws, the stack trace is printed and construction still completes.
       // m_graphicArea stays null when the failure came before it was created.
       try {
           jbInit();
       } catch ( Exception e ) {
           e.printStackTrace();
       }
       Trace.traceAt(Trace.LEVEL_MEM, "out DeviceInfoTabPanel created");      
    }

    /**
     * Overridden to do cleanup
     */
    protected void finalize() throws Throwable {
       Trace.traceAt(Trace.LEVEL_MEM, "in DeviceInfoTabPanel.finalize()");      
       m_Target = null;
       headerjPanel = null;
       headergridBagLayout = null;
       super.finalize();
       Trace.traceAt(Trace.LEVEL_MEM, "out DeviceInfoTabPanel.finalize()");      
    }

    /**
     * Initialize the gui components
     */
    private void jbInit() throws Exception {

        // Main Lists panel is a BorderLayout
        setLayout( new BorderLayout() );

        // Get the Graphic area
        m_graphicArea = new TargetGraphicArea( m_hba, 
			                       m_Target, 
					       SkinConstants.ABOUT_DEVICE_IMAGE
					    );

        // Set the border
        String generalInfo =
            iSCSIConstants.getExtString( "iscsi.tabs.general_information" );

        TitledBorder settingsTitle = new TitledBorder(generalInfo);
        EmptyBorder spaceBorder = new EmptyBorder(5, 5, 5, 5);

        new CompoundBorder( settingsTitle, spaceBorder );

        // No initial header GUI comoonents yet, but may need them in the future
        headerjPanel.setLayout(headergridBagLayout);

        // Add components to display
        add(headerjPanel,  BorderLayout.NORTH);
	// The header panel in NORTH is empty, so the graphic area in WEST holds all visible content.
	add(m_graphicArea, BorderLayout.WEST );

        // Copies the graphic area's background so the space around the graphic matches it.
        setBackground(m_graphicArea.getBackground());

        // Passes the constructor's HBA and target, which the graphic area already holds.
        setData(m_hba, m_Target);
    }

    /**
     * Set data for displays on thie tab panel
     *
     * @param hba the new HBA to display
     * @param target the new target to display
     */
    public void setData(HBA hba, Target target ) {
        // Only the graphic area receives the new pair; this panel's m_hba and m_Target keep their
        // values from construction.
        m_graphicArea.setData( hba, target );
    }
  
}

/*
 * Shows one switch's faceplate: a status strip on top and, below it, a scrolled faceplate view
 * placed beside or above a tabbed detail panel. All three sub-panels are built for the same
 * chassis, and the faceplate is linked to the tab panel's name-server panel. Port and blade
 * selections reach the tab panel through the listener methods. The zoning toolbar button's enabled
 * state follows the top panel's zoningAllowed answer. setSelectedSwitch swaps the chassis in place
 * by removing the panels and placing them again.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.Symmetrix;
import com.rennemex.device.fcfabric.SymmetrixList;

import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class FaceplatePanel extends JPanel implements FaceplateListener {

    /**
     * The chassis now shown; setSelectedSwitch replaces it.
     */
    Chassis fcSwitch = null;
    public JPanel splitPanel = new JPanel();
    public FaceplateTabPanel faceplateTabPanel;
    public FaceplateTopPanel faceplateTopPanel;
    public FaceplateStatusPanel faceplateStatusPanel;

    public JScrollPane faceplatePane;
    /**
     * Shows the Zone24Disabled icon normally and the Zone24 icon on rollover, as set in the
     * constructor.
     */
    public JButton zoningButton= 
        new JButton(new ZoningAction(this,FabricTreeControl.getResource("toolbar.zoning"),"Zone24Disabled.gif"));

    public FaceplatePanel(Chassis selectedSwitch) {
        
        zoningButton.setToolTipText(FabricTreeControl.getResource("FaceplatePanel.zoningToolTip"));
        zoningButton.setRolloverIcon(
            new ImageIcon(SbmUtilities.getImage("Zone24.gif")));
        SbmUtilities.setButtonParameters(zoningButton);

        fcSwitch = selectedSwitch;
        try {
            jbInit();

        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        faceplateTabPanel = new FaceplateTabPanel(fcSwitch);
        faceplateStatusPanel = new FaceplateStatusPanel(fcSwitch);
        // The status panel is built first because the top panel takes it as an argument.
        faceplateTopPanel = new FaceplateTopPanel(fcSwitch,this,faceplateStatusPanel);
        faceplateTopPanel.getFaceplate().setNameServerPanel(faceplateTabPanel.getNameServerPanel());

        this.setLayout(new BorderLayout());
        splitPanel.setLayout(new BorderLayout());

        this.add(faceplateStatusPanel, BorderLayout.NORTH);
        this.add(splitPanel, BorderLayout.CENTER);

        placePanels();
    }

    public Vector getToolBarExtension( ) {
        Vector extension= new Vector();
    
        // set initial enablement state the same as the defaults
        zoningButton.setEnabled(faceplateTopPanel.zoningAllowed());
        extension.add( zoningButton );
    
        return extension; 
    }

    public Vector getMenuBarExtension( ) {
        return faceplateTopPanel.getMenuBarExtension();
    }

    public void statusChanged() {
        // Called on status changes to keep the zoning button in step with the top panel.
        zoningButton.setEnabled(faceplateTopPanel.zoningAllowed());
    }

    public void cleanupPopup()
    {
        this.repaint();
        faceplateTabPanel.repaint();
    }

    public void portSelectionChanged(Vector selectedPorts)
    {
    
        faceplateTabPanel.setPortsSelected(selectedPorts);
    }
    public void bladeSelectionChanged(Vector selectedBlades)
    {
        faceplateTabPanel.setBladesSelected(selectedBlades);
    }
    public void doRefresh() {
        refresh();
    }

    public void refresh()
    {
        // Asks the chassis's fabric to refresh it. If the chassis is in no fabric, it tries the
        // chassis's Symmetrix, and if there is neither, nothing happens.
        Fabric fab = FabricList.getFabric(fcSwitch);

        if (fab != null)
            fab.refresh(fcSwitch);
        else
        {
            Symmetrix symm = SymmetrixList.getSymmetrix(fcSwitch);

            if (symm != null)
                symm.refresh(fcSwitch);
        }
    }

    public void setSelectedSwitch(Chassis newSelection) {
        fcSwitch = newSelection;

        // The tab panel gets the new chassis with an empty port selection.
        faceplateTabPanel.setSwitch(fcSwitch,new Vector());
        faceplateTopPanel.setSwitch(fcSwitch);
        // The top panel's faceplate is relinked because it may have been rebuilt for the new
        // chassis.
        faceplateTopPanel.getFaceplate().setNameServerPanel(faceplateTabPanel.getNameServerPanel());
        
        // placePanels wraps the top panel in a new scroll pane each time, so the old pane and the
        // tab panel are removed first so the layout holds only the new pair.
        splitPanel.remove(faceplatePane);
        splitPanel.remove(faceplateTabPanel);

        placePanels();
        splitPanel.doLayout();

        this.invalidate();
        this.repaint();
    }

    public void selectAll()
    {
        faceplateTopPanel.selectAll();
    }

    public void placePanels()
    {
        // A new scroll pane is made on each call, and the field keeps the latest one so
        // setSelectedSwitch can remove it.
        faceplatePane = new JScrollPane(faceplateTopPanel);
        if (faceplateTopPanel.placeFaceplateOnLeft()){
            splitPanel.add(faceplatePane, BorderLayout.WEST);
            splitPanel.add(faceplateTabPanel, BorderLayout.CENTER);
        }
        else {
            // When stacked on top, the faceplate scrolls only horizontally.
            faceplatePane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);

            splitPanel.add(faceplatePane, BorderLayout.NORTH);            
            splitPanel.add(faceplateTabPanel, BorderLayout.CENTER);
        }

        // Lays out, validates and repaints so the added components show at once.
        splitPanel.doLayout();
        splitPanel.validate();
        splitPanel.repaint();
    }

    static class ZoningAction extends AbstractAction {
        private final FaceplatePanel panel;

        public ZoningAction(FaceplatePanel panel) {
            super("Zoning");
            this.panel= panel;
        }

        public ZoningAction( FaceplatePanel panel, String label, String iconName ) {
            super(label,new ImageIcon(SbmUtilities.getImage(iconName)));
            this.panel= panel;
        }

        public ZoningAction(FaceplatePanel panel, Image icon) {
            this.panel= panel;
            super.putValue( SMALL_ICON,new ImageIcon(icon) );
        }

        public void actionPerformed(ActionEvent e) {
            // The action holds no state of its own and only passes the click to the top panel's
            // doZoning.
            panel.faceplateTopPanel.doZoning();
        }
    }
}

/*
 * Console panel for one chassis: a status panel on top and, below it, a split panel holding a
 * scrollable chassis faceplate and a tab panel. Selection callbacks are forwarded to the tab
 * panel, and status changes set whether the zoning and security toolbar buttons are enabled; those
 * buttons' actions call back into the faceplate. Changing the chassis rebuilds the split panel,
 * placing the faceplate on the left or on top as the faceplate asks.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.util.ImageLoader;

import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The console panel.
 */
public class FaceplatePanel extends JPanel implements FaceplateListener {

	Chassis fcSwitch = null;
	
	/**
	 * split panel used to display the faceplate top and tab panels.
	 */
	public JPanel splitPanel = new JPanel();
	
	/**
	 * The panel for the faceplate tabs
	 */
	public FaceplateTabPanel faceplateTabPanel;
	
	/**
	 * The panel with graphical representation of the chassis.
	 */
	public FaceplateTopPanel faceplateTopPanel;

	/**
	 * The panel for status information of the chassis
	 */
	public FaceplateStatusPanel faceplateStatusPanel;

	public JScrollPane faceplatePane;
	
	/**
	 * Button to launch security feature of the console
	 */
	public JButton securityButton;
	
	/**
	 * Button to launch zoning feature of the console
	 */
	public JButton zoningButton = new JButton(new ZoningAction(FabricTreeControl.getResource("toolbar.zoning"), "Zone24Disabled.gif"));
	
	
	/**
	 * constructor
	 * 
	 * @param aSwitch
	 */
	public FaceplatePanel(Chassis aSwitch) {
		
		zoningButton.setToolTipText(FabricTreeControl.getResource("FaceplatePanel.zoningToolTip"));
		zoningButton.setRolloverIcon(new ImageIcon(ImageLoader.getImage("Zone24.gif")));
		SbmUtilities.setButtonParameters(zoningButton);
		securityButton = new JButton(new SecurityAction(FabricTreeControl.getResource("toolbar.security"), "Security24Disabled.gif"));
		securityButton.setToolTipText(FabricTreeControl.getResource("FaceplatePanel.securityToolTip"));
		securityButton.setRolloverIcon(new ImageIcon(ImageLoader.getImage("Security24.gif")));
		SbmUtilities.setButtonParameters(securityButton);
		
		fcSwitch = aSwitch;
		// Any failure while building the sub-panels is printed and swallowed, which can leave the
		// panel fields null.
		try {
			jbInit();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	class ZoningAction extends AbstractAction {
		public ZoningAction() {
			super(FabricTreeControl.getResource("FaceplatePanel.zoning"));
		}

		public ZoningAction(String text, String icon_file) {
			super(text, new ImageIcon(ImageLoader.getImage(icon_file)));
		}

		public ZoningAction(Image im) {
			putValue(Action.SMALL_ICON, new ImageIcon(im));
		}

		public void actionPerformed(ActionEvent ae) {
			faceplateTopPanel.doZoning();
		}
	}
	
	class SecurityAction extends AbstractAction {
		public SecurityAction() {
			super(FabricTreeControl.getResource("FaceplatePanel.security"));
		}

		public SecurityAction(String text, String icon_file) {
			super(text, new ImageIcon(ImageLoader.getImage(icon_file)));
		}

		public SecurityAction(Image im) {
			putValue(Action.SMALL_ICON, new ImageIcon(im));
		}

		public void actionPerformed(ActionEvent ae) {
			faceplateTopPanel.doSecurity();
		}
	}
	
	/**
	 * initialise the GUI
	 * 
	 * @throws Exception
	 */
	private void jbInit() throws Exception {

		faceplateTabPanel = new FaceplateTabPanel(fcSwitch);
		faceplateStatusPanel = new FaceplateStatusPanel(fcSwitch);

		// The top panel takes the status panel and this panel as arguments, so the status panel is
		// built first.
		faceplateTopPanel = new FaceplateTopPanel(fcSwitch, this, faceplateStatusPanel);
		
		setLayout(new BorderLayout());
		
		splitPanel.setLayout(new BorderLayout());
		add(faceplateStatusPanel, BorderLayout.NORTH);
		add(splitPanel, BorderLayout.CENTER);
		
		placePanels();
	}

	public Vector getToolBarExtension() {
		Vector v = new Vector();
		// Zoning is enabled from the faceplate's current state but offered only when the feature
		// set has zoning; security is added only when the chassis allows it. A new Vector is
		// returned on each call, empty when neither applies.
		zoningButton.setEnabled(faceplateTopPanel.zoningAllowed());
		if (fcSwitch.getFeatureSet().getZoningFeature())
			v.add(zoningButton);
		
		if (fcSwitch.allowSecurity()) {
			securityButton.setEnabled(faceplateTopPanel.securityAllowed());
			v.add(securityButton);
		}
		
		return v;
	}

	public Vector getMenuBarExtension() {
		return faceplateTopPanel.getMenuBarExtension();
	}
	
	public void statusChanged() {
		// These guards cover calls made before jbInit has finished or after it failed.
		if (faceplateTopPanel != null) {
			if (zoningButton != null)
				zoningButton.setEnabled(faceplateTopPanel.zoningAllowed());
			if (securityButton != null) {
				securityButton.setEnabled(faceplateTopPanel.securityAllowed());
			}
		}
	}
	
	public void cleanupPopup() {
		repaint();
		faceplateTabPanel.repaint();
	}

	public void portSelectionChanged(Vector ports, Chassis chassis) {
		faceplateTabPanel.setPortsSelected(ports);
	}

	public void bladeSelectionChanged(Vector blades) {
		faceplateTabPanel.setBladesSelected(blades);
	}

	public void doRefresh() {
		refresh();
	}

	public void refresh() {
		// Refresh goes through the fabric that holds this chassis; when none is found, nothing
		// happens.
		Fabric fabric = FabricList.getFabric(fcSwitch);
		if (fabric != null)
			fabric.refresh(fcSwitch);
	}
	
        public void resetSwitch()
        {   
            // Re-applying the current chassis rebuilds the split panel layout.
            setSelectedSwitch(fcSwitch);
        }	
            
	/**
	 * Set the selected chassis.
	 * 
	 * @param chassis The selected chassis.
	 */
	public void setSelectedSwitch(Chassis chassis) {
		fcSwitch = chassis;
		faceplateTabPanel.setSwitch(chassis);
		faceplateTopPanel.setSwitch(chassis);
			
		// placePanels makes a new scroll pane, so the old one and the tab panel are removed first;
		// otherwise the previous pane would stay in splitPanel, for example when placement
		// switches from WEST to NORTH.
		splitPanel.remove(faceplatePane);
		splitPanel.remove(faceplateTabPanel);
		placePanels();
		splitPanel.doLayout();
		invalidate();
		repaint();
	}
	
	public void selectAll() {
		faceplateTopPanel.selectAll();
	}
	
	/**
	 * place the top(chassis) and tab panels based on the look preference of the
	 * selected chassis.
	 */
	public void placePanels() {

		// need to make sure scrollbars are the right "look"
		faceplatePane = new JScrollPane(faceplateTopPanel);
		if (faceplateTopPanel.placeFaceplateOnLeft()) {
			splitPanel.add(faceplatePane, BorderLayout.WEST);
			splitPanel.add(faceplateTabPanel, BorderLayout.CENTER);
		}
		else {
			// In the top position vertical scrolling is turned off, and the pane's height follows
			// its preferred size under BorderLayout NORTH.
			faceplatePane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
			splitPanel.add(faceplatePane, BorderLayout.NORTH);
			splitPanel.add(faceplateTabPanel, BorderLayout.CENTER);
		}
		
		splitPanel.doLayout();
		splitPanel.validate();
		splitPanel.repaint();
	}
}

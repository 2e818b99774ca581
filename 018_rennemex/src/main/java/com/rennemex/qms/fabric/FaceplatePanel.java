/*
 * Shows one chassis as a vertical split pane, with the faceplate view in a scroll pane on top and
 * a tabbed detail panel below. It also serves as the FaceplateListener for both sub-panels and
 * passes port and blade selections from the faceplate down to the tab panel. The constructor
 * creates the zoning and security toolbar buttons (outside the element manager), stores the
 * chassis, and then builds the sub-panels, which read that chassis. The divider position is shared
 * both ways: drags are recorded in the top panel, and switching chassis restores the recorded
 * position or computes one from the faceplate's minimum height.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.DeviceUtilities;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.qms.fabric.ui.ChassisUI;
import com.rennemex.util.ImageLoader;

import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class FaceplatePanel extends JPanel implements FaceplateListener {

	private JSplitPane splitPanel;

	private FaceplateTabPanel faceplateTabPanel;

	public FaceplateTopPanel faceplateTopPanel;

	private JScrollPane  faceplateScrollPane;

    private JButton zoningButton,securityButton;
    /**
     * The chassis being shown; it is passed to both sub-panels, replaced by setSelectedSwitch and
     * handed to ChassisUI.removeSwitch on cleanup.
     */
    Chassis fcSwitch = null;


	public FaceplatePanel(Chassis fcSwitch)
	{
		initPanel(fcSwitch);
	}	
	
	/**
	 * Before jbInit has created the top panel this reports the front view.
	 */
	boolean isViewingFrontPlate() {
		if (faceplateTopPanel != null)
			return faceplateTopPanel.isViewingFrontPlate();
		else
			return true;
	}

	/**
	 * Requires a fully built panel, since faceplateTabPanel is dereferenced without a null check.
	 */
	public void cleanup()
	{
		faceplateTabPanel.cleanup();
		ChassisUI.removeSwitch(fcSwitch);
	}
    private void initPanel(Chassis fcSwitch )
    {
    	// If this is the element manager, don't create the zoning and security buttons.
    	if (!DeviceUtilities.isElementManager()) {
    		// In the element manager both buttons stay null, which getToolBarExtension and
    		// statusChanged test for. The action's icon is the disabled image and the enabled
    		// image is only the rollover icon.
    		zoningButton = new JButton(new ZoningAction(FabricTreeControl.getResource("toolbar.zoning"),
    				"Zone24Disabled.gif"));
    		zoningButton.setToolTipText(FabricTreeControl.getResource("FaceplatePanel.zoningToolTip"));
    		zoningButton.setRolloverIcon(new ImageIcon(ImageLoader.getImage("Zone24.gif")));
    		SbmUtilities.setButtonParameters(zoningButton);
    		
    		securityButton = new JButton(new SecurityAction(FabricTreeControl.getResource("toolbar.security"),
    				"Security24Disabled.gif"));
    		securityButton.setToolTipText(FabricTreeControl.getResource("FaceplatePanel.securityToolTip"));
    		securityButton.setRolloverIcon(new ImageIcon(ImageLoader.getImage("Security24.gif")));
    		SbmUtilities.setButtonParameters(securityButton);
    	}
    	
    	// Must be set before jbInit because both sub-panels are constructed with this chassis.
    	this.fcSwitch = fcSwitch;
        // A failure in jbInit is only printed, so the panel can be left with some sub-panels
        // missing.
        try {
            jbInit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception
    {
    	faceplateTabPanel = new FaceplateTabPanel(this,fcSwitch);
    	faceplateTopPanel = new FaceplateTopPanel(fcSwitch,this);
    	
    	setLayout(new BorderLayout());
		
		splitPanel = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		splitPanel.setOneTouchExpandable(true);
		add(splitPanel, BorderLayout.CENTER);

		faceplateScrollPane = new JScrollPane(faceplateTopPanel);
		splitPanel.add(faceplateScrollPane, "top");
		splitPanel.add(faceplateTabPanel, "bottom");
				
		// Runs only after the scroll pane and split pane exist, since recalculateSizes measures
		// both.
		recalculateSizes();
		faceplateTopPanel.addAlertsListener(new TableModelListener() {
			public void tableChanged(TableModelEvent evt) {
				// Adding or removing alert rows changes the faceplate's minimum height, while
				// plain updates do not. The resize is deferred until after the current event so
				// that the new layout is measured.
				if (evt.getType() == TableModelEvent.DELETE ||
					evt.getType() == TableModelEvent.INSERT)
				{
					SwingUtilities.invokeLater(new Runnable()
					{
						public void run()
						{
							recalculateSizes();
						}
					});
				}
			}
		});
		
		// Each divider move is stored in the top panel so that setSelectedSwitch can restore it
		// later.
		splitPanel.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				if (evt.getPropertyName().equals("dividerLocation"))
				{
					int dividerLocation = ((Integer)evt.getNewValue()).intValue();
					faceplateTopPanel.setDividerLocation(dividerLocation);					
				}
			}
		});
    }

    /**
     * Returns an empty vector when the buttons were never created. A read-only chassis gets
     * neither button, and the zoning button's enabled state is refreshed even when zoning is not
     * offered.
     */
    public Vector getToolBarExtension() {
    	Vector results = new Vector();
    	if (zoningButton == null || securityButton == null)
    		return results;
    	zoningButton.setEnabled(faceplateTopPanel.zoningAllowed());
    	if(!fcSwitch.isReadOnly() && fcSwitch.getFeatureSet().getZoningFeature()) 
    		results.add(zoningButton);

    	if(!fcSwitch.isReadOnly() && fcSwitch.showSecurity()){
    		securityButton.setEnabled(faceplateTopPanel.securityAllowed());
    		results.add(securityButton);
    	}
    	return results;
    }

    public Vector getMenuBarExtension()
    {
    	try
    	{
    		// An IllegalStateException from the top panel yields null rather than a vector.
    		return faceplateTopPanel.getMenuBarExtension();
    	}
    	catch (IllegalStateException ise)
    	{
    		return null;
    	}
    }

	public void statusChanged()
	{
		if (faceplateTopPanel != null) {
			if (zoningButton != null)
				zoningButton.setEnabled(faceplateTopPanel.zoningAllowed());
			if (securityButton != null)
				securityButton.setEnabled(faceplateTopPanel.securityAllowed());
		}
	}

	public void cleanupPopup()
	{
		repaint();
		faceplateTabPanel.repaint();
	}

	public void portSelectionChanged(Vector selectedPorts, Chassis fcSwitch)
	{
		faceplateTabPanel.setPortsSelected(selectedPorts);
	}

	public void bladeSelectionChanged(Vector blades)
	{
		faceplateTabPanel.setBladesSelected(blades);
	}
	
	public void doRefresh() {
		refresh();
	}
	
	/**
	 * Refreshes through the fabric that holds this chassis, and does nothing if no fabric holds
	 * it.
	 */
	public void refresh() {
		Fabric f = FabricList.getFabric(fcSwitch);
		if(f != null){
			f.refresh(fcSwitch);
		}
	}
	
	public void resetSwitch()
	{
		setSelectedSwitch(fcSwitch);
	}

	public void setSelectedSwitch(Chassis fcSwitch)
	{
		this.fcSwitch = fcSwitch;
		faceplateTopPanel.setSwitch( this.fcSwitch);
		faceplateTabPanel.setSwitch(this.fcSwitch);
		
		// A negative location means the top panel has no stored divider position, so one is
		// computed instead.
		int dividerLocation = faceplateTopPanel.getDividerLocation();
		if (dividerLocation >= 0)
		{
			splitPanel.setDividerLocation(dividerLocation);			
		}
		else
		{
			recalculateSizes();			
		}
	}
	
	public void selectAll()
	{
		faceplateTopPanel.selectAll();
	}
	
	public void unregisterForDDMNotifications()
	{
		faceplateTabPanel.unregisterForDDMNotifications();			
	}

	/**
	 * Only moves the divider down, never up. With a minimum height of 300, a divider size of 10
	 * (half is 5) and a visible 15-pixel scrollbar, height is 320; a stored location of 280 moves
	 * the divider to 320, while 350 is left as is.
	 */
	void recalculateSizes()
	{
		// Leave room for half the divider and, if shown, the horizontal
		// scrollbar below the faceplate.
		int dividerSize = splitPanel.getDividerSize() / 2;
		int height = faceplateTopPanel.getMinimumSize().height + dividerSize;
		if (faceplateScrollPane.getHorizontalScrollBar().isVisible())
		{
			height += faceplateScrollPane.getHorizontalScrollBar().getHeight();
		}
		if (height > faceplateTopPanel.getDividerLocation())
		{
			splitPanel.setDividerLocation(height);
		}
	}
    /**
     * Clicks are delegated to the top panel; the two-argument constructor loads the named image as
     * the action icon.
     */
    class SecurityAction extends AbstractAction {
        public SecurityAction() { 				
			super(FabricTreeControl.getResource("FaceplatePanel.security"));		        	
        }
		public SecurityAction(String menuText, String iconName) { 
			super(menuText, new ImageIcon(ImageLoader.getImage(iconName)));
		}
		public SecurityAction(Image icon)
		{
			putValue(SMALL_ICON, new ImageIcon(icon));
		}
        public void actionPerformed(ActionEvent e)
        {
        	faceplateTopPanel.doSecurity();
        }
    }

    /**
     * Mirrors SecurityAction and delegates to the top panel's zoning dialog.
     */
    class ZoningAction extends AbstractAction {
        public ZoningAction() { 				
			super(FabricTreeControl.getResource("FaceplatePanel.zoning"));		        	
        }
		public ZoningAction(String menuText, String iconName) { 
			super(menuText, new ImageIcon(ImageLoader.getImage(iconName)));
		}
		public ZoningAction(Image icon)
		{
			putValue(SMALL_ICON, new ImageIcon(icon));
		}
        public void actionPerformed(ActionEvent e)
        {
			faceplateTopPanel.doZoning();
        }
    }
}

/*
 * Draws the faceplate of an eight-blade Jupiter chassis and turns clicks on it into a blade
 * selection. initComponents lays out blade rectangles, FC port areas with their LEDs, one Ethernet
 * port, power supplies and status LEDs at fixed pixel offsets. paintFaceplate then draws the power
 * modules and blades over the base image. The selectedBlades vector is shared state: mouse
 * releases and select-all write it, while painting, menu enabling and the blade dialogs and reset
 * read it. Each selection change goes through fireBladeSelectionChanged, which refreshes the menu
 * enables before the listener is told.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Jupiter;
import com.rennemex.device.fcfabric.JupiterBlade;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.qms.fabric.propertyDialogs.BladeDialogJupiter;
import com.rennemex.qms.fabric.propertyDialogs.TestBladeDialog;
import com.rennemex.ui.QMenu;
import com.rennemex.ui.QMenuItem;
import com.rennemex.ui.QUIUtils;
import com.rennemex.util.ImageLoader;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.IllegalComponentStateException;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class JupiterFaceplate extends AbstractFaceplate {
    /**
     * Menu-bar items for the Blade menu; their enabled state is recomputed from the selection on
     * every blade selection change.
     */
    private QMenuItem bladePropertiesMenuItem, testBladeMenuItem, resetBladeMenuItem;

    /**
     * Eight blade slots; initFcPorts also uses this value as the number of port rows per blade
     * when it takes port number modulo 8.
     */
    protected static final int IO_BLADE_COUNT = 8; 
	protected Rectangle bladeLocations[];
	protected javax.swing.Icon bladeRenderers[];

    protected static final int FIRST_BLADE_X = 67;
    protected static final int FIRST_BLADE_Y = 4;
	protected static final int BLADE_OFFSET = 44;
    /**
     * Extra horizontal space added before blades 4 to 7, splitting the slots into two groups of
     * four.
     */
    protected static final int BLADE_GAP = 54;
    /**
     * Selected JupiterBlade objects; ctrl-style clicks insert in ascending blade-number order, and
     * range and select-all fill in index order.
     */
    private Vector selectedBlades; 
    /**
     * Blade number that range clicks extend from; -1 means no anchor has been set yet.
     */
    private int bladeAnchor;
    private int bladesToReset;

	protected Rectangle sfpPortLocations[];
    protected static final int FIRST_SFP_PORT_X = 15;
    protected static final int FIRST_SFP_PORT_Y = 22; 
    protected static final int PORT_SFP_V_OFFSET = 23;
    /**
     * Port LEDs sit 8 pixels left of the port area; the login LED is 3 pixels below the port top
     * and the activity LED 8 pixels below that.
     */
    protected static final int PORT_SFP_LED_OFFSET_X = -8;
    protected static final int PORT_SFP_LOGIN_LED_OFFSET_Y = 3;
    protected static final int PORT_SFP_LED_GAP_Y = 8;
    protected static final int SFP_PORT_COUNT = 8;
    protected static final Point ENET_LOCATION = new Point(259,43);
	
    /* Power module location is the x and y offset of the image. */
    protected static final int FIRST_POWER_MODULE_X = 4;
    protected static final int FIRST_POWER_MODULE_Y = 4;
    protected static final int SECOND_POWER_MODULE_X = 473;
    protected static final int SECOND_POWER_MODULE_Y = 4;
    
    
    /* Power supply is relative to power module location */
    protected static final int POWER_SUPPLY_X = 12;
    protected static final int POWER_SUPPLY_Y = 146;

    /* power LED is relative to power module location */
    protected static final int POWER_LED_X = 47;
    protected static final int POWER_LED_Y = 79;


    /* LEd offset relate to first Led */
    protected static final int POWER_LED_OFFSET_Y = 18;

    /* TooltipArea and 4 LEDs displaying Status */
    protected static final Rectangle HEARTBEAT_TOOLTIP_AREA = new Rectangle(256, 155, 16, 40);
    protected static final Point POWER_LED_POINT = new Point(258,157);
    protected static final Point HEARTBEAT_LED_POINT = new Point(258,167);
    protected static final Point FAN_LED_POINT = new Point(258,177);
    protected static final Point FAULT_LED_POINT = new Point(258,187);

    /**
     * Popup-menu items, kept apart from the menu-bar items; setupPopmenu replaces both with new
     * instances.
     */
    QMenuItem bladePropertiesItem, selectAllBladesItem;

	protected static Icon ioBladeImage = new ImageIcon(ImageLoader.getImage("Faceplate/SANbox_2_64_IO_Blade.gif"));
    protected static Icon ioGhostBladeImage = new ImageIcon(ImageLoader.getImage("Faceplate/SANbox_2_64_IO_Ghost_Blade.gif"));
	protected static Icon powerModuleImage 
        = new ImageIcon(ImageLoader.getImage("Faceplate/SANbox_2_64_Power_Module.gif"));
    public JupiterFaceplate(Jupiter fcSwitch) throws IllegalArgumentException {
        super(fcSwitch);
    }

    protected void initComponents() {
        //init it here because it is used in paint
        selectedBlades = new Vector();
        bladeAnchor = -1;
        bladesToReset = 0;
        // The vector and anchor are set before the superclass runs so that the selection already
        // exists when anything reads it.
        super.initComponents();
        setFaceplateIcon(new ImageIcon(ImageLoader.getImage("Faceplate/SANbox_2_64_Faceplate.gif")));
        

		// Blades must be laid out before ports, because initFcPorts positions each port from
		// getBladeLocation.
		initBlades();
        initFcPorts();
        initEthernet();
        initPowerSupplies();
        initStatusInfo();
    }

    /**
     * The constructor only accepts a Jupiter, so this cast holds for fcSwitch as passed in.
     */
    protected Jupiter jupiterSw() {
        return (Jupiter)fcSwitch;
    }

    protected void initMenus() {
        super.initMenus();
        
        bladePropertiesMenuItem = new QMenuItem();
        bladePropertiesMenuItem.setAction(new BladePropertiesAction());
        testBladeMenuItem = new QMenuItem();
        testBladeMenuItem.setAction(new TestBladeAction());
        resetBladeMenuItem = new QMenuItem();
        resetBladeMenuItem.setAction(new ResetBladeAction());

        // These two must exist before setBladeMenuItemEnables below, which sets the enabled state
        // of bladePropertiesItem.
        bladePropertiesItem = new QMenuItem(new BladePropertiesAction());
        selectAllBladesItem = new QMenuItem(new SelectAllBladesAction());

        setBladeMenuItemEnables();
    }

	/**
	 * Caches one rectangle per slot, sized from the blade icon; getBlade and paintFaceplate both
	 * use them. Example: blade 3 is at x = 67 + 3*44 = 199, blade 4 at 67 + 176 + 54 = 297, all at
	 * y = 4.
	 */
	protected void initBlades() {
		int width = ioBladeImage.getIconWidth();
        int height = ioBladeImage.getIconHeight();

		bladeLocations = new Rectangle[IO_BLADE_COUNT];
		for(int bladeNum = 0; bladeNum < IO_BLADE_COUNT; bladeNum++) {
			int x = FIRST_BLADE_X + bladeNum * BLADE_OFFSET;

            // add gap
            if (bladeNum >= 4) {
                x += BLADE_GAP;
            }
			bladeLocations[bladeNum] = new Rectangle(x,FIRST_BLADE_Y,width,height);
		}
	}

	protected void initFcPorts() {
        setPortCount(fcSwitch.getPortCount());
		Jupiter jupiter = (Jupiter)fcSwitch;
		for(int bladeNum = 0; bladeNum < IO_BLADE_COUNT; bladeNum++) {
			JupiterBlade blade = (JupiterBlade)jupiter.getBlade(bladeNum);
			Point sloc = getBladeLocation(bladeNum);
			FCPort port = blade.getFirstFcPort();
			while(port != null) {
                // Row within the blade: port 13 gives 13 % 8 = 5, so on blade 1 (x 111) its area
                // is at x = 111 + 15 = 126, y = 4 + 22 + 5*23 = 141.
                int portnum = port.getPortNumber() % IO_BLADE_COUNT;
				int x = sloc.x + FIRST_SFP_PORT_X;
				int y = sloc.y + FIRST_SFP_PORT_Y + portnum * PORT_SFP_V_OFFSET;

            	setPortArea(port, x, y);
                
                // No LEDs are added for ports on a blade whose oper state is 5; the port area is
                // still registered above.
                if (blade.getBladeOperState() != 5) {
                    // Continuing the example, the login LED lands at (118, 144) and the activity
                    // LED at (118, 152).
                    x += PORT_SFP_LED_OFFSET_X;
                    y += PORT_SFP_LOGIN_LED_OFFSET_Y;

                    JupiterPortLoginLedRenderer loginLedRenderer 
                        = new JupiterPortLoginLedRenderer(new Point(x,y), 
                                                          port.getPortNumber());
                    addLedRenderer(loginLedRenderer);
                    y += PORT_SFP_LED_GAP_Y;
                    JupiterPortActivityLedRenderer activityLedRenderer 
                        = new JupiterPortActivityLedRenderer(new Point (x, y), 
                                                             port.getPortNumber());
                    addLedRenderer(activityLedRenderer);
                }
 
				port = blade.getNextFcPort(port);
			}
		}        
	}

	protected void initEthernet() {
        setEnetPortCount(1);
        setEnetPortArea(0, ENET_LOCATION.x, ENET_LOCATION.y);
    }


    /**
     * Each power module that does not report status 5 gets a supply area and two LEDs. For the
     * first module the area is (16, 150), the supply LED (51, 83) and the status LED 18 pixels
     * lower at (51, 101); the second module uses the same offsets from x 473.
     */
    protected void initPowerSupplies() {
        if (fcSwitch.getPowerSupplyStatus(0) != 5) {
            setPowerSupplyArea(0, POWER_SUPPLY_X + FIRST_POWER_MODULE_X,
                               POWER_SUPPLY_Y + FIRST_POWER_MODULE_Y);
            int x = POWER_LED_X + FIRST_POWER_MODULE_X;
            int y = POWER_LED_Y + FIRST_POWER_MODULE_Y;
            PowerSupplyLedRenderer renderer = new PowerSupplyLedRenderer(new Point(x, y), 0);
            addLedRenderer(renderer);
            y += POWER_LED_OFFSET_Y;

            StatusLedRenderer statusRenderer 
                = new StatusLedRenderer(new Point(x, y), 6);
            addLedRenderer(statusRenderer);
        }
    
    
        if (fcSwitch.getPowerSupplyStatus(1) != 5) {
            setPowerSupplyArea(1, POWER_SUPPLY_X + SECOND_POWER_MODULE_X,
                               POWER_SUPPLY_Y + SECOND_POWER_MODULE_Y);
            
            int x = POWER_LED_X + SECOND_POWER_MODULE_X;
            int y = POWER_LED_Y + SECOND_POWER_MODULE_Y;
            PowerSupplyLedRenderer renderer = new PowerSupplyLedRenderer(new Point(x, y), 1);
            addLedRenderer(renderer);

            y += POWER_LED_OFFSET_Y;
            StatusLedRenderer statusRenderer 
                = new StatusLedRenderer(new Point(x, y), 6);
            addLedRenderer(statusRenderer);
        } 
        
    }
    
            
    /**
     * Power module images are drawn under the same status test as initPowerSupplies, so LEDs and
     * images appear together.
     */
    protected void paintFaceplate(Graphics g) {
        super.paintFaceplate(g);

        if (fcSwitch.getPowerSupplyStatus(0) != 5) {
            powerModuleImage.paintIcon(this, g, FIRST_POWER_MODULE_X, 
                                       FIRST_POWER_MODULE_Y);
        }
        
        if (fcSwitch.getPowerSupplyStatus(1)
            != 5) {
            powerModuleImage.paintIcon(this, g, SECOND_POWER_MODULE_X, 
                                       SECOND_POWER_MODULE_Y);
        }
        
		for(int bladeNum = 0; bladeNum < IO_BLADE_COUNT; bladeNum++) {
			JupiterBlade blade = (JupiterBlade)jupiterSw().getBlade(bladeNum);
			Rectangle r = bladeLocations[bladeNum];
            // Slots without an installed blade are drawn with the ghost image, so empty slots stay
            // visible.
            Icon icon = blade.isInstalled() ? ioBladeImage : ioGhostBladeImage;
			if (icon != null) {
				icon.paintIcon(this, g, r.x, r.y);
			}
            
            if (selectedBlades.contains(blade)) {
                Color oldColor = g.getColor();
                g.setColor(SELECTION_COLOR);
                // One is taken from width and height so the selection border stays inside the
                // blade rectangle.
                g.drawRect(r.x, r.y, r.width - 1, r.height - 1);
                // The previous color is restored so later painting is not tinted with the
                // selection color.
                g.setColor(oldColor);
            }

		}

    }
    
    public int getBladeCount() {
        return IO_BLADE_COUNT;
    }

	public java.awt.Point getBladeLocation(int bladeNum) {
		return bladeLocations[bladeNum].getLocation();
	}

    public class SelectAllBladesAction extends AbstractAction {
        public SelectAllBladesAction() {
            super(FabricTreeControl.getResource("JupiterFaceplate.selectAllBlades"));
        }
        
        /**
         * Rebuilds the selection from index 0 up to getNumberOfBlades, so the result is in blade
         * order; the range anchor is left unchanged.
         */
        public void actionPerformed(ActionEvent e) {
            selectedBlades.clear();
            
            for (int bladeNum = 0;
                 bladeNum < jupiterSw().getNumberOfBlades();
                 bladeNum++) {  
                selectedBlades.add(jupiterSw().getBlade(bladeNum));
            }
            fireBladeSelectionChanged();
            repaint();
        }
    }
    

    public class BladePropertiesAction extends AbstractAction {
        public BladePropertiesAction() {
            super(FabricTreeControl.getResource("JupiterFaceplate.bladeProperties"));
        }
        
        public void actionPerformed(ActionEvent e) {
            Frame frame = SbmUtilities.getFrame(JupiterFaceplate.this);

            // The dialog receives the live selection vector itself.
            BladeDialogJupiter bladeProperties = new BladeDialogJupiter(frame, jupiterSw(),
                                                                 selectedBlades);
            bladeProperties.setVisible(true);
        }
    }
    
    public class ResetBladeAction extends AbstractAction {
        public ResetBladeAction() {
            super(FabricTreeControl.getResource("JupiterFaceplate.resetBlade"));
        }
        
        /**
         * Resets the selected blades only when the user answers Yes; No or closing the dialog does
         * nothing.
         */
        public void actionPerformed(ActionEvent e) {
            if (JOptionPane.showConfirmDialog(SbmUtilities.getFrame(JupiterFaceplate.this), 
                                              FabricTreeControl.getResource("JupiterFaceplate.resetBladeWarning"),
                                              FabricTreeControl.getResource("JupiterFaceplate.resetBladeTitle"),
                                              JOptionPane.YES_NO_OPTION)
                == JOptionPane.YES_OPTION) {
                jupiterSw().resetBlades(selectedBlades);
            } 
        }
    }

    public class TestBladeAction extends AbstractAction {
        public TestBladeAction() {
            super(FabricTreeControl.getResource("JupiterFaceplate.testBlade"));  
        }
        
        public void actionPerformed(ActionEvent e) {
            Frame frame = SbmUtilities.getFrame(JupiterFaceplate.this);

            // The menu enable rules allow this only for exactly one blade that is not in state 3.
            TestBladeDialog testBladeDialog = new TestBladeDialog(frame, jupiterSw(),
                                                                  selectedBlades);
            testBladeDialog.setVisible(true);
        }
    }

	/**
	 * Adds a Blade menu at position 1 of the inherited menu bar list unless the switch is
	 * read-only.
	 */
	public Vector getMenuBarExtension() {
		Vector vmenu = super.getMenuBarExtension();
        if(!fcSwitch.isReadOnly()) {
		    QMenu menu = new QMenu(FabricTreeControl.getResource("JupiterFaceplate.blade"));
            menu.add(bladePropertiesMenuItem);
            menu.add(testBladeMenuItem);
            menu.add(resetBladeMenuItem);
            vmenu.insertElementAt(menu, 1);
		}
		return vmenu;        	
	}
    

    /**
     * Events from another chassis also remove this listener from that chassis before returning, so
     * they are not delivered again.
     */
    public void receiveEvent(final ChassisEvent evt) {
		VendorProperties.getFrameTitle();
		
		// don't act on events for other switches
		if (evt.getChassis() != fcSwitch) {
			evt.getChassis().getEventHandler().removeChassisEventListener(this);
			return;
		}
		
		switch (evt.getEventType()) {
            // power supply status changed
            case 330: 
                
                // Event 330 re-runs initPowerSupplies on the Swing event thread, because it adds
                // areas and renderers to the component. The event still falls through to the
                // superclass afterwards.
                SwingUtilities.invokeLater(new Runnable()  {
                        public void run() {
                            initPowerSupplies();                                              
                        }
                    });
                    
            break;

			default:
                break;
		}
        
        super.receiveEvent(evt);
    }


    /**
     * Port hits go entirely to the superclass. Blade hits update the selection by click type. A
     * left click on empty space clears it, and a context-menu click then shows the popup in every
     * case.
     */
    public void mouseReleased(MouseEvent e) {
        try {
            int x = e.getX();
            int y = e.getY();
            if (getPort(x, y)!= null) {
                super.mouseReleased(e);
                return;
            }
            
            JupiterBlade blade = getBlade(x, y);
            
            if (blade != null) {
                // Toggle click: sets the anchor, then removes the blade or inserts it after the
                // last selected blade with a lower number. Example: with [1, 4, 6] and a click on
                // 5, j ends at 2, giving [1, 4, 5, 6].
                if (QUIUtils.isSelectMultipleClick(e)) {
                    bladeAnchor = blade.getBladeNumber();
                    if (selectedBlades.contains(blade)) {
                        selectedBlades.remove(blade);
                    } else {
                        int j = 0;
                        
                        // Insert the selected blade in order
                        for (int i = 0; i < selectedBlades.size(); i++) {
                            JupiterBlade b = (JupiterBlade)selectedBlades.elementAt(i);
                            if (b.getBladeNumber() < blade.getBladeNumber()) {
                                j = i + 1;
                            }
                        }
                            
                        selectedBlades.insertElementAt(blade, j);
                    }
                } else if (QUIUtils.isSelectRangeClick(e)) {
                    int startBlade;
                    int endBlade;
                    
                    int current = blade.getBladeNumber();
                    if (bladeAnchor < 0) {
                        startBlade = current;
                        endBlade = current;
                        bladeAnchor = current;
                    } else if (current < bladeAnchor) {
                        startBlade = current;
                        endBlade = bladeAnchor;
                    } else {
                        startBlade = bladeAnchor;
                        endBlade = current;
                    }
                    selectedBlades.clear();
                    for (int i = startBlade; i <= endBlade; i++) {
                        selectedBlades.add(jupiterSw().getBlade(i));
                    }
                } else if (!SwingUtilities.isLeftMouseButton(e)) {
                    if (!selectedBlades.contains(blade)) {
                        selectedBlades.clear();
                        selectedBlades.add(blade);
                    } 
                } else {
                    // A plain left click selects just this blade and makes it the new anchor.
                    selectedBlades.clear();
                    selectedBlades.add(blade);				

                    bladeAnchor = blade.getBladeNumber();
                }    
            
                fireBladeSelectionChanged();
                repaint();
            } else if (SwingUtilities.isLeftMouseButton(e)) {
                super.mouseReleased(e);
                selectedBlades.clear();
                fireBladeSelectionChanged();
                repaint();
            } 
        
            if (QUIUtils.isContextMenuClick(e)) {
                doPopupMenu(e);
            }
        } catch (java.awt.IllegalComponentStateException ce) {
            /* Nothing we can do about it, this just means
             * that the gui is changing too fast, but since the mouse
             * is on top, the panel should be
             * redisplayed moments later.
             */
        }
    }

    /**
     * The popup gets select-all always, but blade properties only on writable switches, enabled
     * when something is selected.
     */
    protected void setupPopmenu() {
        super.setupPopmenu();
        bladePropertiesItem = new QMenuItem(new BladePropertiesAction());
        selectAllBladesItem = new QMenuItem(new SelectAllBladesAction());
        popupMenu.add(selectAllBladesItem);
        if (!fcSwitch.isReadOnly()) {
            popupMenu.add(bladePropertiesItem);
            bladePropertiesItem.setEnabled(!selectedBlades.isEmpty());
        }
    }
    
    
    /**
     * Blade properties is enabled for any non-empty selection. Reset is enabled only if the
     * selection is non-empty and no blade in it is in state 3; the loop stops at the first such
     * blade. Test needs exactly one selected blade not in state 3.
     */
    private void setBladeMenuItemEnables() {
        bladePropertiesMenuItem.setEnabled(!selectedBlades.isEmpty());
        boolean enable = false;
        for (int i = 0; i < selectedBlades.size(); i++) {
            JupiterBlade blade = (JupiterBlade)selectedBlades.elementAt(i);
            if (blade.getBladeState() == 3) {
                enable = false;
                break;
            } else {
                enable = true;
            }
        }
        resetBladeMenuItem.setEnabled(enable);
        
        bladePropertiesItem.setEnabled(!selectedBlades.isEmpty());
        enable = false;
        if (selectedBlades.size() == 1
            && ((JupiterBlade) selectedBlades.firstElement()).getBladeState()
            != 3) {
            enable = true;
        }
        testBladeMenuItem.setEnabled(enable);
    }
    

    /**
     * Menu enables are refreshed before the listener sees the new selection vector.
     */
    public void fireBladeSelectionChanged() {
        setBladeMenuItemEnables();
        faceplateListener.bladeSelectionChanged(selectedBlades);
    }

    /**
     * Blade state is published before the superclass publishes its own selection change.
     */
    public void fireSelectionChanged() {
        fireBladeSelectionChanged();
        super.fireSelectionChanged();
    } 

	protected int getPortDirection(int portnum) {
		return 3;
	}

	protected int getPowerSupplyDirection(int portnum) {
		return 2;
	}

	protected int getEnetPortDirection(int port) {
		return 1;
	}
	
	/**
	 * Scans the slots in index order and returns the blade of the first rectangle containing the
	 * point, or null if none does. The left and top edges count as inside, so (297, 4) gives blade
	 * 4.
	 */
	protected JupiterBlade getBlade(int x, int y) {
		JupiterBlade blade = null;
		int j = bladeLocations.length;
		int n = 0;
		
		while (j > 0) {
			Rectangle r = bladeLocations[n];
			if (r != null && r.contains(x, y)) {
				blade = (JupiterBlade)jupiterSw().getBlade(n);
				break;
			}		
			n++;
			j--;
		}
		return blade;
	}
    
    /**
     * The tooltip spans x 256 to 272 and y 155 to 195, covering the four status LEDs, which are
     * stacked 10 pixels apart at x 258.
     */
    private void initStatusInfo() {
        addTooltip(new HeartbeatTooltipArea(HEARTBEAT_TOOLTIP_AREA.x, 
                                            HEARTBEAT_TOOLTIP_AREA.y,
                                            HEARTBEAT_TOOLTIP_AREA.width, 
                                            HEARTBEAT_TOOLTIP_AREA.height));
                   
        addLedRenderer(new CompositePowerSupplyLedRenderer(POWER_LED_POINT));
        addLedRenderer(new HeartbeatLedRenderer(HEARTBEAT_LED_POINT));
        addLedRenderer(new CompositeFanStatusLedRenderer(FAN_LED_POINT));
        addLedRenderer(new SystemFaultLedRenderer(FAULT_LED_POINT));
    }
    

    /**
     * Draws the login LED through the superclass only while the blade returned by getBlade for
     * this renderer's port value reports installed.
     */
    protected class JupiterPortLoginLedRenderer extends PortLoginLedRenderer {
        public JupiterPortLoginLedRenderer(Point p, int port) {
            super(p, port);
        }
        public void paintIcon(Component c, Graphics g) {
            Jupiter ch = jupiterSw();
            JupiterBlade blade = (JupiterBlade)ch.getBlade(port);
            if (blade.isInstalled()) {
                super.paintIcon(c, g);
            }
        }
    
    }

    /**
     * Gates the inherited activity LED on blade installation, so ports on an empty slot show no
     * activity. Example: portIndex 13 checks blade 1.
     */
    protected class JupiterPortActivityLedRenderer extends PortActivityLedRenderer {
        public JupiterPortActivityLedRenderer(Point p, int port) {
            super(p, port);
        }
        public void paintIcon(Component c, Graphics g) {
            Jupiter ch = jupiterSw();
            // The LED is not painted when the blade at portIndex / 8 is not installed.
            JupiterBlade blade = (JupiterBlade)ch.getBlade(portIndex / SFP_PORT_COUNT);
            if (blade.isInstalled()) {
                super.paintIcon(c, g);
            }
        }
    }
}

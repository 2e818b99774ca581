/*
 * Draws the faceplate of a 64-port, eight-blade switch on top of AbstractFaceplate and keeps a
 * mouse-driven selection of blades that drives the blade menu and popup items. The constructor
 * loads shared static icons and labels, wires the three blade menu items to their actions, and
 * rejects a switch whose port count is not 64. paintFaceplate draws each blade image by installed
 * and selected state, a status icon and the slot labels, then the overlay. mouseReleased edits
 * selectedBlades and calls fireBladeSelectionChanged, which recomputes menu enables and notifies
 * listeners. The nested actions read the same selectedBlades vector and hand it to dialogs or to
 * resetBlades.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.DeviceUtilities;
import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Sanbox8000;
import com.rennemex.device.fcfabric.Sanbox8000Blade;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.qms.fabric.propertyDialogs.BladePropertiesDialog;
import com.rennemex.qms.fabric.propertyDialogs.TestBladeDialog;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class Sanbox8000Faceplate extends AbstractFaceplate
{
	/**
	 * Items of the Blade menu-bar menu; their enabled state is recomputed from the selection by
	 * setBladeMenuItemEnables after every selection change.
	 */
	private JMenuItem bladePropertiesMenuItem = new JMenuItem();
	private JMenuItem testBladeMenuItem = new JMenuItem();
	private JMenuItem resetBladeMenuItem = new JMenuItem();

	/**
	 * 64 ports are laid out as 8 blade columns of 8 ports each; the constructor throws if the
	 * switch reports any other port count.
	 */
	final static int NUMBER_OF_PORTS = 64;
	final static int NUMBER_OF_BLADES = 8;
	/**
	 * Rectangles are computed lazily on first request by getPort(int) and getBlade(int) and then
	 * reused for painting and hit testing.
	 */
	private Rectangle[] portLocations = new Rectangle[NUMBER_OF_PORTS];
	private Rectangle[] bladeLocations = new Rectangle[NUMBER_OF_BLADES];

	/**
	 * Holds Sanbox8000Blade objects; ctrl-clicks keep it ordered by blade number. The same Vector
	 * object is handed to the dialogs, to resetBlades and to listeners.
	 */
	private Vector selectedBlades = new Vector();
	/**
	 * Blade number of the last blade clicked, used as the anchor of a shift-click range; starting
	 * at 0 means a first shift-click selects from blade 0.
	 */
	private int lastIndex = 0;
	private int bladesToReset = 0;

	/**
	 * Pixel layout of blades on the faceplate image: blade i starts at x = 88 + 59*i, and blades 4
	 * to 7 are shifted right a further 69 pixels to leave room for the CPU slot.
	 */
	private static final int FIRST_BLADE_X  = 88;
	private static final int FIRST_BLADE_Y  = 5;
    private static final int BLADE_OFFSET_X = 59;

	private static final int CPU_WIDTH      = 69;

	private static final int BLADE_WIDTH    = 59;
	private static final int BLADE_HEIGHT   = 286;

	/**
	 * Port columns start 19 pixels right of their blade column (107 versus 88) and step by the
	 * same 59 pixels; rows step 26 pixels down.
	 */
	private static final int FIRST_PORT_X   = 107;
	private static final int FIRST_PORT_Y   = 36;

	private static final int PORT_OFFSET_X  = 59;
	private static final int PORT_OFFSET_Y  = 26;

	private static final int PORT_WIDTH     = 17;
	private static final int PORT_HEIGHT    = 22;

	/**
	 * Both are 8, so getPort uses index/8 as the blade column and index%8 as the row within it.
	 */
	private static final int ROW_COUNT      = NUMBER_OF_BLADES;
	private static final int COLUMN_COUNT   = NUMBER_OF_BLADES;

	private static final int BOTTOM_RIGHT_X = 430;
	private static final int BOTTOM_RIGHT_Y = 204;

	/**
	 * The overlay image is painted at this point last, over the blades, status icons and labels.
	 */
	private static final int OVERLAY_X      = 99;
	private static final int OVERLAY_Y      = 39;

	/**
	 * Icons are static and shared by every faceplate of this kind; the constructor fills them in
	 * the guarded block.
	 */
	static ImageIcon noBladeIcon=null;
	static ImageIcon bladeIcon=null;
	static ImageIcon bladeSelectedIcon=null;
	static ImageIcon noBladeSelectedIcon=null;
	static ImageIcon unknownIcon=null;
	static ImageIcon tempIcon=null;
	static ImageIcon badIcon=null;
	static ImageIcon goodIcon=null;
	static ImageIcon overlayIcon=null;

    Font slotFont;
    /**
     * Static labels shared across instances. Slot0 and slot10 sit under the power supplies, slot1
     * to slot4 and slot6 to slot9 under the blades, and slot5 under the CPU gap.
     */
    static JLabel slot0Text= null;
    static JLabel slot1Text= null;
    static JLabel slot2Text= null;
    static JLabel slot3Text= null;
    static JLabel slot4Text= null;
    static JLabel slot5Text= null;
    static JLabel slot6Text= null;
    static JLabel slot7Text= null;
    static JLabel slot8Text= null;
    static JLabel slot9Text= null;
    static JLabel slot10Text= null;
    static JLabel io0Text= null;
    static JLabel io1Text= null;
    static JLabel io2Text= null;
    static JLabel io3Text= null;
    static JLabel io4Text= null;
    static JLabel io5Text= null;
    static JLabel io6Text= null;
    static JLabel io7Text= null;
    static JLabel ps0Text= null;
    static JLabel ps1Text= null;
    static JLabel cpuText= null;



	/**
	 * The same switch passed to the superclass, kept with its concrete type for blade access.
	 */
	private Sanbox8000 sanbox8000Sw;

	/**
	 * Throws IllegalArgumentException, after the images are loaded, when the switch does not
	 * report exactly 64 ports.
	 */
	public Sanbox8000Faceplate(Sanbox8000 sw) throws IllegalArgumentException
	{
		super(sw);
		sanbox8000Sw = sw;
		bladePropertiesMenuItem.setAction(new BladePropertiesAction(this));
		testBladeMenuItem.setAction(new TestBladeAction(this));
		resetBladeMenuItem.setAction(new ResetBladeAction(this));
		setBladeMenuItemEnables();

		// The images and labels are loaded only while faceplateIcon is still null.
		if (faceplateIcon == null)
		{
			faceplateIcon = new ImageIcon(SbmUtilities.getImage("Sanbox8000Faceplate.gif"));
			bladeIcon = new ImageIcon(SbmUtilities.getImage("Sanbox8000Blade.gif"));
			bladeSelectedIcon = new ImageIcon(SbmUtilities.getImage("Sanbox8000BladeSelected.gif"));
			noBladeSelectedIcon = new ImageIcon(SbmUtilities.getImage("Sanbox8000NoBladeSelected.gif"));
			noBladeIcon = new ImageIcon(SbmUtilities.getImage("Sanbox8000BladeNotInstalled.gif"));
			goodIcon = new ImageIcon(SbmUtilities.getImage("StatusNormal.gif"));
			unknownIcon = new ImageIcon(SbmUtilities.getImage("StatusUnknown.gif"));
			tempIcon = new ImageIcon(SbmUtilities.getImage("StatusTempBad.gif"));
			badIcon = new ImageIcon(SbmUtilities.getImage("StatusCritical.gif"));
			overlayIcon = new ImageIcon(SbmUtilities.getImage("Sanbox8000overlay.gif"));
			
			//Initialize the Labels for Sanbox Faceplate Slots
			slotFont = new Font("sansserif", Font.PLAIN, 9);

			// Each label text is the resource string followed by its number; for example,
			// slot3Text is the slot resource with "3" appended.
			slot0Text = new JLabel( new StringBuffer().append(DeviceUtilities.getResource("Sanbox8000Blade.slot")).append(Integer.toString(0)).toString(), JLabel.CENTER);
			slot1Text = new JLabel( new StringBuffer().append(DeviceUtilities.getResource("Sanbox8000Blade.slot")).append(Integer.toString(1)).toString(), JLabel.CENTER);
			slot2Text = new JLabel( new StringBuffer().append(DeviceUtilities.getResource("Sanbox8000Blade.slot")).append(Integer.toString(2)).toString(), JLabel.CENTER);
			slot3Text = new JLabel( new StringBuffer().append(DeviceUtilities.getResource("Sanbox8000Blade.slot")).append(Integer.toString(3)).toString(), JLabel.CENTER);
			slot4Text = new JLabel( new StringBuffer().append(DeviceUtilities.getResource("Sanbox8000Blade.slot")).append(Integer.toString(4)).toString(), JLabel.CENTER);
			slot5Text = new JLabel( new StringBuffer().append(DeviceUtilities.getResource("Sanbox8000Blade.slot")).append(Integer.toString(5)).toString(), JLabel.CENTER);
			slot6Text = new JLabel( new StringBuffer().append(DeviceUtilities.getResource("Sanbox8000Blade.slot")).append(Integer.toString(6)).toString(), JLabel.CENTER);
			slot7Text = new JLabel( new StringBuffer().append(DeviceUtilities.getResource("Sanbox8000Blade.slot")).append(Integer.toString(7)).toString(), JLabel.CENTER);
			slot8Text = new JLabel( new StringBuffer().append(DeviceUtilities.getResource("Sanbox8000Blade.slot")).append(Integer.toString(8)).toString(), JLabel.CENTER);
			slot9Text = new JLabel( new StringBuffer().append(DeviceUtilities.getResource("Sanbox8000Blade.slot")).append(Integer.toString(9)).toString(), JLabel.CENTER);
			slot10Text = new JLabel( new StringBuffer().append(DeviceUtilities.getResource("Sanbox8000Blade.slot")).append(Integer.toString(10)).toString(), JLabel.CENTER);
			
			//Initialize the Labels for Sanbox Faceplate Components (Blades) 
			//we count from 0 - 7 instead of 1 - 8 etc
			io0Text = new JLabel( new StringBuffer().append(DeviceUtilities.getResource("Sanbox8000Blade.blade")).append(Integer.toString(0)).toString(), JLabel.CENTER);
			io1Text = new JLabel( new StringBuffer().append(DeviceUtilities.getResource("Sanbox8000Blade.blade")).append(Integer.toString(1)).toString(), JLabel.CENTER);
			io2Text = new JLabel( new StringBuffer().append(DeviceUtilities.getResource("Sanbox8000Blade.blade")).append(Integer.toString(2)).toString(), JLabel.CENTER);
			io3Text = new JLabel( new StringBuffer().append(DeviceUtilities.getResource("Sanbox8000Blade.blade")).append(Integer.toString(3)).toString(), JLabel.CENTER);
			io4Text = new JLabel( new StringBuffer().append(DeviceUtilities.getResource("Sanbox8000Blade.blade")).append(Integer.toString(4)).toString(), JLabel.CENTER);
			io5Text = new JLabel( new StringBuffer().append(DeviceUtilities.getResource("Sanbox8000Blade.blade")).append(Integer.toString(5)).toString(), JLabel.CENTER);
			io6Text = new JLabel( new StringBuffer().append(DeviceUtilities.getResource("Sanbox8000Blade.blade")).append(Integer.toString(6)).toString(), JLabel.CENTER);
			io7Text = new JLabel( new StringBuffer().append(DeviceUtilities.getResource("Sanbox8000Blade.blade")).append(Integer.toString(7)).toString(), JLabel.CENTER);
			
			ps0Text = new JLabel( new StringBuffer().append(DeviceUtilities.getResource("Sanbox8000Blade.ps")).append(Integer.toString(0)).toString(), JLabel.CENTER);
			ps1Text = new JLabel( new StringBuffer().append(DeviceUtilities.getResource("Sanbox8000Blade.ps")).append(Integer.toString(1)).toString(), JLabel.CENTER);
			
			//Initialize the CPU Label
			cpuText = new JLabel( DeviceUtilities.getResource("Sanbox8000Blade.cpu"), JLabel.CENTER);			
		}
		// slotFont is an instance field, so it is set again outside the guard; paintSlotLabel
		// applies this font on every call.
		slotFont = new Font("sansserif", Font.PLAIN, 9);
		setFaceplateIcon(faceplateIcon);

		// fcSwitch comes from the superclass and refers to the switch passed in.
		int portCount = fcSwitch.getPortCount();
		if (portCount != NUMBER_OF_PORTS)
			throw new IllegalArgumentException();
	}

	/**
	 * Two supplies, which paintPowerSupply draws for indexes 0 and 1.
	 */
	protected int getPowerSupplyCount()
	{
		return 2;
	}

    /**
     * Replaces the selection with every blade from 0 up to getNumberOfBlades()-1 in order, then
     * notifies listeners and repaints so the selected images show.
     */
    public static class SelectAllBladesAction extends AbstractAction
	{
		private final Sanbox8000Faceplate faceplate;
		public SelectAllBladesAction(Sanbox8000Faceplate f)
		{
			super(FabricTreeControl.getResource("Sanbox8000Faceplate.selectAllBlades"));
			faceplate = f;
		}
		public void actionPerformed(ActionEvent e)
		{
			faceplate.selectedBlades.clear();
            for (int i=0; i<faceplate.sanbox8000Sw.getNumberOfBlades();i++)
			{
				faceplate.selectedBlades.add(faceplate.sanbox8000Sw.getBlade(i));
			}
			faceplate.fireBladeSelectionChanged();
			faceplate.repaint();
		}
	}

	/**
	 * Opens the properties dialog on the current selection; the menu item is enabled only when at
	 * least one blade is selected.
	 */
	public static class BladePropertiesAction extends AbstractAction
	{
		private final Sanbox8000Faceplate faceplate;
		public BladePropertiesAction(Sanbox8000Faceplate f)
		{
			super(FabricTreeControl.getResource("Sanbox8000Faceplate.bladeProperties"));
			faceplate = f;
		}
		public void actionPerformed(ActionEvent e)
		{
			JFrame frame = SbmUtilities.getFrame(faceplate);
			new BladePropertiesDialog(frame, faceplate.sanbox8000Sw, faceplate.selectedBlades).setVisible(true);
		}
	}

	/**
	 * Asks for a yes/no confirmation and resets the selected blades only on YES. receiveEvent
	 * reports success or failure for event type 342 with the reset messages.
	 */
	public static class ResetBladeAction extends AbstractAction
	{
		private final Sanbox8000Faceplate faceplate;
		public ResetBladeAction(Sanbox8000Faceplate f)
		{
			super(FabricTreeControl.getResource("Sanbox8000Faceplate.resetBlade"));
			faceplate = f;
		}
		public void actionPerformed(ActionEvent e)
		{
			if (JOptionPane.showConfirmDialog(SbmUtilities.getFrame(faceplate), FabricTreeControl.getResource ("Sanbox8000Faceplate.resetBladeWarning"),FabricTreeControl.getResource ("Sanbox8000Faceplate.resetBlade"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
			{
				faceplate.sanbox8000Sw.resetBlades( faceplate.selectedBlades );
			}
		}
	}

	/**
	 * Opens the test dialog on the selection; its menu item is enabled only for exactly one
	 * selected blade whose state is not 3.
	 */
	public static class TestBladeAction extends AbstractAction
	{
		private final Sanbox8000Faceplate faceplate;
		public TestBladeAction(Sanbox8000Faceplate f)
		{
			super(FabricTreeControl.getResource("Sanbox8000Faceplate.testBlade"));
			faceplate = f;
		}
		public void actionPerformed(ActionEvent e)
		{
			JFrame frame = SbmUtilities.getFrame(faceplate);
			new TestBladeDialog(frame, faceplate.sanbox8000Sw, faceplate.selectedBlades).setVisible(true);
		}
	}

	/**
	 * The Blade menu is added only when the faceplate is not read-only, at position 1. That
	 * requires the superclass vector to hold at least one element, or insertElementAt throws.
	 */
	public Vector getMenuBarExtension()
	{
		Vector v = super.getMenuBarExtension();
		if (!isReadOnly())
		{
			JMenu menu = new JMenu(FabricTreeControl.getResource("Sanbox8000Faceplate.blade"));
			menu.add(bladePropertiesMenuItem);
			menu.add(testBladeMenuItem);
			menu.add(resetBladeMenuItem);
			v.insertElementAt(menu,1);
		}
		return v;
	}

	/**
	 * Draws nothing, so this faceplate shows no LEDs.
	 */
	protected void paintLeds(Graphics g)
	{
	}

	/**
	 * Both supplies share y = 199 and a 51 by 38 box; index 0 is drawn at x = 22 and index 1 at x
	 * = 645, and any other index returns without drawing.
	 */
	protected void paintPowerSupply(int index, Graphics g)
	{
		int yOffset=0,psX=0,w=51,h=38;
		
		int y = 199;
		switch (index) {
			case 0: psX = 22; break;
			case 1: psX = 645; break;
			default: return;
		}

		paintPowerSupply(index, g, psX, y, w, h);
	}

	/**
	 * Ports on this faceplate use the vertical SFP icon.
	 */
	protected Icon getGbicIcon(FCPort port, int portNumber)
	{
		return getSFPIconV(port, portNumber);
	}

	public boolean placeFaceplateOnLeft() {
		return false;
	}

	public int getPortCount()
	{
		return NUMBER_OF_PORTS;
	}

	/**
	 * There is no bounds check, so an index outside 0 to 7 throws ArrayIndexOutOfBoundsException.
	 * For example, index 5 gives x = 88 + 5*59 = 383, plus 69 for the CPU gap = 452; index 3 ends
	 * at 265 + 59 = 324, and index 4 starts at 393, leaving the 69-pixel gap.
	 */
	public Rectangle getBlade(int index)
	{
		// check for null

		if (bladeLocations[index] == null)
		{
			int x = FIRST_BLADE_X+index*BLADE_OFFSET_X;
			int y = FIRST_BLADE_Y;
			if (index > 3) x += CPU_WIDTH;
			bladeLocations[index] = new Rectangle(x, y, BLADE_WIDTH, BLADE_HEIGHT);
		}
		return bladeLocations[index];
	}

	/**
	 * The purpose of this method is to return the border of a given port on
	 * the faceplate.
	 *
	 * @param index The port number in question (0 based)
	 * @return      The Rectangle describing the outer edge of this port
	 */
	public Rectangle getPort(int index)
	{
		// check for null

		if (portLocations[index] == null)
		{
			// Ports run down each blade column. For example, index 37 is column 4 and row 5, so x
			// = 107 + 59*4 = 343, plus 69 because 37 > 31, giving 412, and y = 36 + 26*5 = 166.
			int x = FIRST_PORT_X+PORT_OFFSET_X*(index/ROW_COUNT);
			int y = FIRST_PORT_Y+PORT_OFFSET_Y*((index)%COLUMN_COUNT);
			if (index > NUMBER_OF_PORTS/2-1) x +=CPU_WIDTH;
			portLocations[index] = new Rectangle (x,y,PORT_WIDTH,PORT_HEIGHT);
		}
		return portLocations[index];
	}

    /**
     * The superclass paints first, so the blade images, status icons and labels land on top of it,
     * and the overlay goes over all of them.
     */
    protected void paintFaceplate(Graphics g)
	{
		super.paintFaceplate(g);
        int CPUx=0;

        int psW=0;
		for (int i=0; i < sanbox8000Sw.getNumberOfBlades(); i++)
		{
			Sanbox8000Blade b = sanbox8000Sw.getBlade(i);
			Rectangle r = getBlade(i);
			if (b.isInstalled())
			{
				// One of four images is chosen by whether the blade is installed and whether it is
				// in the selection.
				if (selectedBlades.contains(b))
					bladeSelectedIcon.paintIcon(this, g, r.x, r.y);
				else
					bladeIcon.paintIcon(this, g, r.x, r.y);
			}
			else
			{
				if (selectedBlades.contains(b))
					noBladeSelectedIcon.paintIcon(this, g, r.x, r.y);
				else
					noBladeIcon.paintIcon(this, g, r.x, r.y);
			}

			// The status icon is placed at the horizontal middle of the blade image, 1 pixel below
			// its top.
			int statusX = r.x + bladeIcon.getIconWidth()/2;
			int statusY = r.y +1;

			/* compute the status from blade state, diagnostics and temperature */

			switch(b.getBladeState())
			{
				// State 0 shows unknown and state 2 shows bad. State 1 defers to the diagnostic
				// status: 0 is unknown, 2 or 3 is bad, and 1 defers to the temperature status,
				// where 0 is unknown and 2 or 3 is the temperature icon. Any other value leaves no
				// status icon at all.
				case 0:
					unknownIcon.paintIcon(this,g,statusX,statusY);
					break;
				case 1:
                    /* get the status */

                    switch(b.getDiagStatus())
                    {
                        case 0:
                            unknownIcon.paintIcon(this,g,statusX,statusY);
                            break;

                        case 1:

                            /* get the temp */
                            switch(b.getTempStatus())
                            {
                                case 0:
                                	unknownIcon.paintIcon(this,g,statusX,statusY);
                                    break;
                                case 2:
                                    //bad
                                    tempIcon.paintIcon(this,g,statusX,statusY);
                                    break;
                                case 3:
                                    //bad
                                	tempIcon.paintIcon(this,g,statusX,statusY);
                                    break;
                            }
                            break;

                        case 2:
                        case 3:
                        	badIcon.paintIcon(this,g,statusX,statusY);
                            break;
                    }

                    break;
				case 2:
					badIcon.paintIcon(this,g,statusX,statusY);
					break;
			}

	        // Each blade gets its number label 5 pixels below the bottom of the blade image and
	        // its slot label 17 pixels below, both centered over the blade image width.
	        switch (i) {
		        case 0:
		            paintSlotLabel(g, io0Text, r.x, r.y + bladeIcon.getIconHeight() + 5, bladeIcon.getIconWidth());
		            paintSlotLabel(g, slot1Text, r.x, r.y + bladeIcon.getIconHeight() + 17, bladeIcon.getIconWidth());
		            
		            // power supply labels span the area left of the first blade
		            psW = r.x - 1;
		            // With blade 0 at x = 88, psW is 87, so the left supply labels are centered in
		            // the strip from x = 0 to 87. psW is reused later for the right supply labels.
		            paintSlotLabel(g, ps0Text, 0, r.y + bladeIcon.getIconHeight() + 5, psW);
		            paintSlotLabel(g, slot0Text, 0, r.y + bladeIcon.getIconHeight() + 17, psW);
		            
		            break;
	            case 1:
	                paintSlotLabel(g, io1Text, r.x, r.y + bladeIcon.getIconHeight() + 5, bladeIcon.getIconWidth());
	                paintSlotLabel(g, slot2Text, r.x, r.y +  bladeIcon.getIconHeight() + 17, bladeIcon.getIconWidth());
	                break;
	            case 2:
	                paintSlotLabel(g, io2Text, r.x, r.y + bladeIcon.getIconHeight() + 5, bladeIcon.getIconWidth());
	                paintSlotLabel(g, slot3Text, r.x, r.y +  bladeIcon.getIconHeight() + 17, bladeIcon.getIconWidth());
	                break;
	            case 3:
	                paintSlotLabel(g, io3Text, r.x, r.y + bladeIcon.getIconHeight() + 5, bladeIcon.getIconWidth());
	                paintSlotLabel(g, slot4Text, r.x, r.y +  bladeIcon.getIconHeight() + 17, bladeIcon.getIconWidth());
	                // Records the right edge of blade 3 so that the next pass can center the CPU
	                // labels between it and blade 4. Ascending loop order is what makes this value
	                // ready.
	                CPUx =  r.x + bladeIcon.getIconWidth();
	                break;
	            case 4:
	                paintSlotLabel(g, io4Text, r.x, r.y + bladeIcon.getIconHeight() + 5, bladeIcon.getIconWidth());
	                paintSlotLabel(g, slot6Text, r.x, r.y +  bladeIcon.getIconHeight() + 17, bladeIcon.getIconWidth());
	                paintSlotLabel(g, cpuText, CPUx, r.y + bladeIcon.getIconHeight() + 5, r.x - CPUx);
	                paintSlotLabel(g, slot5Text, CPUx, r.y +  bladeIcon.getIconHeight() + 17, r.x - CPUx);
	                
	                break;
	            case 5:
	                paintSlotLabel(g, io5Text, r.x, r.y + bladeIcon.getIconHeight() + 5, bladeIcon.getIconWidth());
	                paintSlotLabel(g, slot7Text, r.x, r.y +  bladeIcon.getIconHeight() + 17, bladeIcon.getIconWidth());
	                break;
	            case 6:
	                paintSlotLabel(g, io6Text, r.x, r.y + bladeIcon.getIconHeight() + 5, bladeIcon.getIconWidth());
	                paintSlotLabel(g, slot8Text, r.x, r.y +  bladeIcon.getIconHeight() + 17, bladeIcon.getIconWidth());
	                break;
	            case 7:
	                paintSlotLabel(g, io7Text, r.x, r.y + bladeIcon.getIconHeight() + 5, bladeIcon.getIconWidth());
	                paintSlotLabel(g, slot9Text, r.x, r.y +  bladeIcon.getIconHeight() + 17, bladeIcon.getIconWidth());
	                
	                // The right supply labels start at the right edge of blade 7 and use the width
	                // psW set in the blade 0 pass.
	                paintSlotLabel(g, ps1Text, r.x + bladeIcon.getIconWidth(), r.y + bladeIcon.getIconHeight() + 5, psW);
	                paintSlotLabel(g, slot10Text, r.x + bladeIcon.getIconWidth(), r.y +  bladeIcon.getIconHeight() + 17, psW);
	                
	                break;
	        }

		}
		overlayIcon.paintIcon(this, g, OVERLAY_X, OVERLAY_Y);
	}
    
    /**
     * Render a JLabel on the IO Module.  Length is passed for centering within
     * the Slot.
     * @param g
     * @param l
     * @param x
     * @param y
     * @param ioSlotWidth
     */
    public void paintSlotLabel(Graphics g, JLabel l, int x, int y, int ioSlotWidth) {
    	
    	// The label is sized to the slot width before rendering, so its CENTER alignment centers
    	// the text within the slot; the height is fixed at 14 pixels. The font is set on every
    	// call because the labels are static and shared.
    	final int h = 14;
        l.setSize(ioSlotWidth, h);
        l.setFont(slotFont);
        m_RendererPane.paintComponent (g, l, this, x, y, ioSlotWidth, h, true);

    }


    public void receiveEvent(ChassisEvent event)
    {
		VendorProperties.getFrameTitle();
		// Events for another chassis unregister this faceplate from that chassis and return before
		// superclass processing.
		if (event.getChassis() != fcSwitch)
		{
			// event about a different switch, so stop listening to it
			event.getChassis().getEventHandler().removeChassisEventListener(this);
			return;
		}
		switch(event.getEventType())
		{
			// Event 342 shows the blade reset outcome, queued on the Swing event thread. On
			// failure, the translated error type is appended to the failure text.
			case 342:
				if (event.isSuccessful())
				{
					SwingUtilities.invokeLater(new AbstractFaceplate.DisplayMessageRunnable(FabricTreeControl.getResource("Sanbox8000Faceplate.bladeResetOk")));
				}
				else
				{
					SwingUtilities.invokeLater(new AbstractFaceplate.DisplayMessageRunnable( FabricTreeControl.getResource("Sanbox8000Faceplate.bladeResetFailed") + FabricTreeControl.translateErrorType(event.getErrorType())));
				}
				break;
			default:
				break;
		}
		/* attempt standard processing too */
		super.receiveEvent(event);
	}

    /**
     * Does nothing when no frame encloses the faceplate. The port-view checkbox is handled before
     * the reachability check, so it still works when the switch is unreachable; other requests
     * stop with an error dialog.
     */
    public void actionPerformed(ActionEvent e)
    {
        Object source = e.getSource();

		JFrame frame = SbmUtilities.getFrame(this);

		if (frame == null) return;

		handlePortViewCheckbox (source);

  		// put up an error message if switch is not reachable
        if(!fcSwitch.isReachable())
        {
			PopupDialog.showDialog(frame,3,"Unable to perform request.\nSwitch is currently unreachable.");
			return;
        }

		super.actionPerformed(e);
	}

	/**
	 * A release over a port is handled entirely by the superclass and returns early, skipping
	 * blade selection and the popup here. Over a blade, ctrl takes precedence over shift. Ctrl
	 * toggles that blade, shift selects a range, a left click selects only that blade, and another
	 * button keeps the selection if the blade is already in it.
	 */
	public void mouseReleased(MouseEvent e)
	{
		boolean ctrlMod = e.isControlDown();
		boolean shiftMod = e.isShiftDown();
		int x = e.getX();
		int y = e.getY();

		if (getPort(x,y) != null)
		{
			super.mouseReleased(e);
			return;
		}
		Sanbox8000Blade b = getBlade(x,y);
		if (b != null)
		{
			if (ctrlMod)
			{
				if (!selectedBlades.contains(b))
				{
					int ip;
					int i = 0;
					/* find the correct position to insert */
					for (ip=0; ip<selectedBlades.size(); ip++)
					{
						Sanbox8000Blade bb = (Sanbox8000Blade) selectedBlades.elementAt(ip);
						if (bb.getBladeNumber() < b.getBladeNumber())
							i=ip+1;
					}
					selectedBlades.insertElementAt(b,i);
				}
				else
				{
					selectedBlades.remove(b);
				}
			}
			else if (shiftMod)
			{
				// The range runs from the lower to the higher of the new blade number and
				// lastIndex and replaces the selection. For example, lastIndex 6 with a click on
				// blade 2 selects blades 2 to 6, looked up by their numbers used as indexes.
				int newIndex = b.getBladeNumber();
				int startIndex, endIndex;
				startIndex = (newIndex < lastIndex)?newIndex:lastIndex;
				endIndex = (newIndex < lastIndex)?lastIndex:newIndex;
				selectedBlades.clear();
				for (int i=startIndex; i<=endIndex; i++)
				{
					selectedBlades.add(sanbox8000Sw.getBlade(i));
				}
			}
			else if (SwingUtilities.isLeftMouseButton(e))
			{
				selectedBlades.clear();
				selectedBlades.add(b);
			}
			else if (!selectedBlades.contains(b))
			{
				selectedBlades.clear();
				selectedBlades.add(b);
			}
			lastIndex = b.getBladeNumber();
			fireBladeSelectionChanged();
			repaint();
		}
		else if (SwingUtilities.isLeftMouseButton(e))
		{
			super.mouseReleased(e);
			selectedBlades.clear();
			fireBladeSelectionChanged();
			repaint();
		}

		// Any non-left release reaching this point opens the popup, including one on empty area
		// that left the selection unchanged.
		if (! SwingUtilities.isLeftMouseButton(e))
		{
			doPopupMenu(e);
		}
	}

	/**
	 * Popup items are created once on the first setupPopmenu call and reused on later calls.
	 */
	JMenuItem bladePropertiesItem;
	JMenuItem selectAllBladesItem;

	protected void setupPopmenu()
	{
		super.setupPopmenu();
		if (bladePropertiesItem == null) {
			bladePropertiesItem = new JMenuItem(new BladePropertiesAction(this));
			selectAllBladesItem = new JMenuItem(new SelectAllBladesAction(this));
		}

		// Select-all is always offered; blade properties is added only for login levels 0, 2 and
		// 3.
		popupMenu.add(selectAllBladesItem);

       if (((fcSwitch.getComAgent().getLoginInfo()).getLevel() == 2) ||
        ((fcSwitch.getComAgent().getLoginInfo()).getLevel() == 0) ||
        ((fcSwitch.getComAgent().getLoginInfo()).getLevel() == 3))
       {
			popupMenu.add(bladePropertiesItem);
	   }

	}

	/**
	 * Properties is enabled for a non-empty selection. Reset is enabled only when the selection is
	 * non-empty and no selected blade is in state 3; an empty selection never enters the loop and
	 * leaves it false. Test is enabled only for exactly one selected blade not in state 3.
	 */
	private void setBladeMenuItemEnables()
	{
		boolean enable;
		enable = !selectedBlades.isEmpty();
		bladePropertiesMenuItem.setEnabled(enable);

		/* reset is allowed only when blades are selected and none of them
		   is in the unknown state */
		Sanbox8000Blade blade;
		enable = false;
		for (int i=0; i< selectedBlades.size(); i++)
		{
			if(( (Sanbox8000Blade)selectedBlades.elementAt(i)).getBladeState() == 3 )
			{
				enable = false;
				break;
			}
			else
			{
				enable = true;
			}
		}
		resetBladeMenuItem.setEnabled(enable);

		bladePropertiesItem.setEnabled(selectedBlades.size() > 0);
		enable = false;
		if (selectedBlades.size() == 1)
		{
			blade = (Sanbox8000Blade)selectedBlades.firstElement();
			if (blade.getBladeState() != 3)
				enable = true;
		}
		testBladeMenuItem.setEnabled(enable);
	}

	/**
	 * Menu enables are updated before listeners are notified. Each listener receives the live
	 * selection vector, not a copy.
	 */
	public void fireBladeSelectionChanged()
	{
		setBladeMenuItemEnables();
		for (int i=0; i < listeners.size(); i++)
		{
			((FaceplateListener)listeners.elementAt(i)).bladeSelectionChanged(selectedBlades);
		}
	}

	/**
	 * Blade listeners are notified first, then the superclass selection notification runs.
	 */
	public void fireSelectionChanged()
	{
		fireBladeSelectionChanged();
		super.fireSelectionChanged();
	}

	/**
	 * Hit test over every blade rectangle that returns the blade containing the point, or null
	 * when none does. Unlike getBlade(int), which returns a rectangle, this overload returns the
	 * blade object.
	 */
	protected Sanbox8000Blade getBlade(int x, int y)
	{
		Sanbox8000Blade sb = null;
		Rectangle r;
		int i=0;
		for (i=0; i<sanbox8000Sw.getNumberOfBlades(); i++)
		{
			r = getBlade(i);
			if (r != null)
			{
				if (r.contains(x, y))
					sb = sanbox8000Sw.getBlade(i);
			}
		}
		return sb;
	}
} // end Sanbox8000Faceplate.java

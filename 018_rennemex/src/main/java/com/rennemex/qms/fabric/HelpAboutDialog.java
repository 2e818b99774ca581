/*
 * Shows a modal about box whose size, colors, logo, text and text positions all come from
 * VendorProperties. jbInit reads those values into fields once, picks one of three location-key
 * prefixes by application kind, and installs a GraphicsPanel that paints every string at
 * coordinates looked up through getPointResource on each repaint. Any mouse click hides the
 * dialog, and a click with Ctrl, Alt and Shift held first advances the monitor system properties.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.DeviceUtilities;
import com.rennemex.ui.QDialog;
import com.rennemex.util.ImageLoader;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Rectangle2D;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class HelpAboutDialog extends QDialog implements MouseListener
{
	JPanel helpAboutPanel = new JPanel();
	JPanel logoPanel = new JPanel();
	JPanel textPanel = new JPanel();
	BorderLayout borderLayout1 = new BorderLayout();
	/**
	 * Filled by jbInit; updateString is only set outside the performance viewer branch, so it
	 * stays null there.
	 */
	String titleString, appImageString, updateString, versionString, jvmString, descriptionString, copyrightString;
	/**
	 * These hold property key names, not coordinates; setLocationStrings builds them and
	 * getPointResource resolves them at paint time.
	 */
	String titleStringLocation, versionStringLocation, descriptionStringLocation;
	String copyrightStringLocation, jvmVersionStringLocation, appNameStringLocation,
		vendorLogoLocation;
	Font defaultFont;
	FontMetrics defaultFontMetrics;
	Color foregroundColor, backgroundColor;
	ImageIcon logoImage = null;
	ImageIcon backgroundImage = null;
	JLabel backgroundLabel;
	public static final int SWITCH_MGR_APP = 1;
	public static final int PERF_VIEW_APP = 2;
	public static final int ELEMENT_MGR_APP = 3;

	/**
	 * Centering has to follow jbInit, because the size is only known after its setSize call; a 400
	 * pixel wide dialog on a 1280 pixel screen lands at x = 440. An exception from jbInit, such as
	 * a non-numeric size property, is printed and the half-built dialog is kept.
	 */
	public HelpAboutDialog(Frame frame, String title, boolean modal)
	{
		super(frame, title, modal);
		try
		{
			jbInit();
			setResizable(false);
			Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
			setLocation((screenDim.width-getWidth())/2, (screenDim.height-getHeight())/2);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public HelpAboutDialog(Frame frame, String title)
	{
		this(frame, title, true);
	}

	/**
	 * Has no owner frame, is modal and takes its title from VendorProperties.
	 */
	public HelpAboutDialog()
	{
		this(null, VendorProperties.getFrameTitle(), true);
	}

	void jbInit() throws Exception
	{
		// Get defaults 
		defaultFont = new Font("SansSerif", Font.PLAIN, 12);
		defaultFontMetrics = getFontMetrics(defaultFont);
		
		// Use background image from properties
		String about_bg = VendorProperties.getHelpAboutBackground();
		// A background image fixes the dialog size to the image size; otherwise the width and
		// height properties are parsed, and a missing or non-numeric value throws to the
		// constructor.
		if (about_bg != null && about_bg.length() > 0)
		{
			backgroundImage = new ImageIcon(ImageLoader.getImage(about_bg));
			setSize(backgroundImage.getIconWidth(), backgroundImage.getIconHeight());
		}
		else
		{
			// Set dialog size and background color from properties 
			String backgroundWidth = VendorProperties.getHelpAboutWidth();
			String backgroundHeight = VendorProperties.getHelpAboutHeight();
			setSize(Integer.parseInt(backgroundWidth), Integer.parseInt(backgroundHeight));
			
			String color = VendorProperties.getHelpAboutBackgroundColor();
			if (color != null)
				backgroundColor = new Color(Integer.decode(color).intValue());
		}
		
		String color = VendorProperties.getHelpAboutForegroundColor();
		if (color != null)
		{
			foregroundColor = new Color(Integer.decode(color).intValue());
			getContentPane().setForeground(foregroundColor);
		}
		
		// Load vendor logo for display in the about box
		String logoFile = VendorProperties.getHelpAboutVendorLogoFile();
		if (logoFile != null)
		{
			logoImage = new ImageIcon(ImageLoader.getImage(logoFile));
		}			
		
		versionString = VendorProperties.getVersion();
		copyrightString = VendorProperties.getCopyright();
		
		// The performance viewer uses the SFVapplication keys and gets no update suffix; otherwise
		// an element manager uses EMapplication and anything else SBMapplication.
		if (DeviceUtilities.isPerformanceViewer())
		{
			titleString = VendorProperties.getSFVApplicationName();
			appImageString = VendorProperties.getSFVApplicationImageName();
			descriptionString = VendorProperties.getSFVApplicationDescription();
			setLocationStrings("SFVapplication");
		}
		else 
		{
			titleString = VendorProperties.getApplicationName();
			appImageString = VendorProperties.getApplicationImageName();
			updateString = VendorProperties.getUpdate();
			descriptionString = VendorProperties.getApplicationDescription();
			if (DeviceUtilities.isElementManager())
			{
				setLocationStrings("EMapplication");
			}
			else
			{
				setLocationStrings("SBMapplication");
			}
		}
		
		jvmString = "JVM " + System.getProperty("java.version");
		
		getContentPane().setLayout(new BorderLayout());

		// The panel receives the same font metrics used later to measure the description for
		// wrapping.
		getContentPane().add(new GraphicsPanel(defaultFont, defaultFontMetrics), BorderLayout.CENTER);
		addMouseListener(this);	
	}

	public void mouseEntered(MouseEvent e){}
	public void mouseExited(MouseEvent e){}
	public void mousePressed(MouseEvent e){}
	public void mouseReleased(MouseEvent e){}
	public void mouseClicked(MouseEvent e) 
	{
		// Each such click moves through a cycle: monitor not "true" sets it true; monitor true
		// with notPanel not "true" sets notPanel true; both true resets both to false.
		if ((e.isControlDown() && e.isAltDown() && e.isShiftDown())) {
			// look for property that turns on monitoring
			if (System.getProperty("monitor") != null && System.getProperty("monitor").equals("true")) {

				// look for property that turns off monitor panel
				if (System.getProperty("notPanel") != null && System.getProperty("notPanel").equals("true")) {
					System.setProperty("notPanel", "false");
					System.setProperty("monitor", "false");
				} else {
					System.setProperty("notPanel", "true");
				}
			} else {
					System.setProperty("monitor", "true");
			}
		}
		// Runs for every click, with or without the key combination.
		setVisible(false);
	}

	/**
	 * Hides the dialog; its label comes from the "HelpAboutDialog.okay" resource.
	 */
	class OkayAction extends AbstractAction
	{
		public OkayAction()
		{
			super(FabricTreeControl.getResource("HelpAboutDialog.okay"));
		}

		public void actionPerformed(ActionEvent e)
		{
			setVisible(false);
		}
	}

	private class GraphicsPanel extends JPanel
	{
		Font textFont;
		FontMetrics textFontMetrics;
		/**
		 * Set only when the description needs wrapping; nothing clears them, so once set they keep
		 * their values on later paints.
		 */
		String descriptionString1, descriptionString2;
        int appInfo;
				
		public GraphicsPanel(Font pFont, FontMetrics pFontMetrics)
		{
			textFont = pFont;
			textFontMetrics = pFontMetrics;
			
			if (backgroundColor != null)
				setBackground(backgroundColor);
			}

		public void paintComponent (Graphics g)
		{
			super.paintComponent(g);
			
			// The text area's right limit comes from the image width, or else the width property.
			int panelWidth = (backgroundImage != null) ? backgroundImage.getIconWidth()
				: Integer.parseInt(VendorProperties.getHelpAboutWidth());
			// Paint background icon
			if (backgroundImage != null)
			{
				backgroundImage.paintIcon(this, g, 0, 0);
				
				panelWidth = backgroundImage.getIconWidth();
			}
			
			// Paint vendor logo
			if (logoImage != null)
			{
				Point loc = getPointResource(vendorLogoLocation);
				int x,y;

				// Both coordinates must be positive to be used; otherwise the logo is centered in
				// the upper-left quarter, so a 400x300 panel with a 100x50 logo puts it at (50,
				// 50).
				if (loc.x > 0 && loc.y > 0)
				{				
					x = loc.x;
					y = loc.y;
				}
				else
				{
					// Default to upper left with a border
					x = (((getWidth()/2) - logoImage.getIconWidth()) / 2);
					y = (((getHeight()/2) - logoImage.getIconHeight()) / 2);
				}
				
				logoImage.paintIcon(this, g, x, y);
			}
						
			// Paint text string
			g.setFont(defaultFont);
			g.setColor(foregroundColor);
			
			String vendor = VendorProperties.getVendor();
			
			Point loc = getPointResource(titleStringLocation);
			// The update suffix appears only outside an applet, for vendor "rennemex" or "sun", and
			// only when the update string is non-empty.
			if (!Utilities.isApplet() && (vendor.equals("rennemex") || vendor.equals("sun")) && 
				updateString != null && updateString.length() > 0)
				g.drawString(titleString + " " + updateString, loc.x, loc.y);
			else
				g.drawString(titleString, loc.x, loc.y);
				
			loc = getPointResource(versionStringLocation);
			g.drawString(versionString, loc.x, loc.y);

			loc = getPointResource(copyrightStringLocation);
			g.drawString(copyrightString, loc.x, loc.y);
			
			// fit description if too long
			loc = getPointResource(descriptionStringLocation);
			// Wrapping keeps a 40 pixel right margin; if the text overflows, spaces are tried from
			// the last one backwards and the longest prefix that fits becomes line one. With
			// panelWidth 400 and loc.x 20, line one may be at most 340 pixels wide.
			Rectangle2D descrBounds = textFontMetrics.getStringBounds(descriptionString, g);
			int maxX = panelWidth - 40;
			if (loc.x + descrBounds.getWidth() > maxX) { // width of substring exceeds window
			    int pos = descriptionString.lastIndexOf(" "); // look for a space to break on
			    while (pos > -1) {
			        String firstLine = descriptionString.substring(0, pos);
			        descrBounds = textFontMetrics.getStringBounds(firstLine, g);
			        if (maxX >= loc.x + descrBounds.getWidth()) { // acceptable width

                        descriptionString1 = firstLine.trim();
                        // The remainder is not measured, so it may still overflow.
                        descriptionString2 = descriptionString.substring(pos + 1);
			            break;
			        }
			        pos = descriptionString.lastIndexOf(" ", pos-1);
			    }
			}
			// If no space gave a fitting prefix, the split fields stay null and the whole
			// description is drawn on one line.
			if (descriptionString1 != null && descriptionString1.length() > 0) {
                g.drawString(descriptionString1, loc.x, loc.y);
                g.drawString(descriptionString2, loc.x, loc.y+15);
                loc = getPointResource(jvmVersionStringLocation);
                // The JVM line drops 15 pixels to match the extra description line.
                g.drawString(jvmString, loc.x, loc.y+15);
			} else {
			    g.drawString(descriptionString, loc.x, loc.y);
                loc = getPointResource(jvmVersionStringLocation);
                g.drawString(jvmString, loc.x, loc.y);
			}

			// Paint application name
			// only do it for RenneMex products
			if (backgroundImage != null && vendor.equals("rennemex"))
			{
				loc = getPointResource(appNameStringLocation);
				Font font = new Font("SansSerif", Font.BOLD, 18);
				g.setFont(font);
				g.setColor(Color.BLACK);
				g.drawString(appImageString, loc.x, loc.y);
			}
		}
	}
	
	/**
	 * A coordinate with no property stays 0, which makes the logo fall back to its default
	 * placement; a non-numeric value throws NumberFormatException.
	 */
	private Point getPointResource(String resourceName)
	{
		Point loc = new Point();
		String locationAsString = VendorProperties.getPointX(resourceName);
		if (locationAsString != null)
			loc.x = Integer.parseInt(locationAsString);
			
		locationAsString = VendorProperties.getPointY(resourceName);
		if (locationAsString != null)
			loc.y = Integer.parseInt(locationAsString);
		return loc;
	}
	
	/**
	 * Every prefix shares the same vendor logo key.
	 */
	private void setLocationStrings(String prefix)
	{
		titleStringLocation = prefix + ".title.location";
		versionStringLocation = prefix + ".version.location";
		copyrightStringLocation = prefix + ".copyright.location";
		descriptionStringLocation = prefix + ".description.location"; 
		jvmVersionStringLocation =  prefix + ".jvm.version.location";
		appNameStringLocation =  prefix + ".image.name.location";
		vendorLogoLocation = "about.vendorLogo.location";
	}
}

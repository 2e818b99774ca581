/*
 * Shows an about box whose size, colors, images, text and text positions all come from
 * VendorProperties. jbInit reads every value into fields and then adds a GraphicsPanel, which
 * paints the background image, a logo and five strings at coordinates read from properties. The
 * constructor centers the dialog on screen only after jbInit has fixed its size. A mouse click
 * anywhere on the dialog hides it.
 */
package com.rennemex.perfmon;

import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.ui.QDialog;
import com.rennemex.util.ImageLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Defines a simple dialog to display information about
 * the application to the user.
 * <p>
 * Customization for various vendors is accomplished through VendorProperties.
 */
public class HelpAboutDialog extends QDialog implements MouseListener {

    JPanel helpAboutPanel = new JPanel();
    JPanel logoPanel = new JPanel();
    JPanel textPanel = new JPanel();
    BorderLayout borderLayout = new BorderLayout();
    String titleString;
    String versionString;
    String jvmString;
    String descriptionString;
    String copyrightString;

    Font defaultFont;

    Color foregroundColor;
    Color backgroundColor;

    ImageIcon logoImage = null;
    ImageIcon backgroundImage = null;

	JLabel backgroundLabel;


    public HelpAboutDialog(Frame frame, String title, boolean modal) {
		super(frame, title, modal);

    	// If jbInit throws, for example on a non-numeric size property, the trace is printed,
    	// centering is skipped, and the dialog is still constructed.
    	try {
    	    	jbInit();
    	    	setResizable(false);
    	    	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    	    	setLocation((screenSize.width - getWidth()) / 2, (screenSize.height - getHeight()) / 2);
    	}
    	catch(Exception e) {
	    	e.printStackTrace();
		}
    }


  public HelpAboutDialog(JFrame frame) {
    this(frame, VendorProperties.getFrameTitle(), false);
  }

  public HelpAboutDialog() {
    this(null, VendorProperties.getFrameTitle(), false);
  }



    void jbInit() throws Exception {

    	defaultFont = new Font("SansSerif", Font.PLAIN, 12);

       	//size the dialog based on whether or not we have
		// a background image
    	String backgroundFileName = VendorProperties.getResource("about.background");
    	// When a background image exists, its pixel size fixes the dialog size. Otherwise both
    	// size properties must be integers or parseInt throws.
    	if ( backgroundFileName != null ) {
			backgroundImage = new ImageIcon(ImageLoader.getImage(backgroundFileName));
			setSize(backgroundImage.getIconWidth(), backgroundImage.getIconHeight());
		} else {
			String heightString = VendorProperties.getResource("about.width");
			String widthString = VendorProperties.getResource("about.height");
    	    // setSize receives about.width as the width and about.height as the height.
    	    setSize(Integer.parseInt(heightString), Integer.parseInt(widthString));

    	    		    String backgroundColorString = VendorProperties.getResource("about.backgroundColor");
    	    		    if ( backgroundColorString != null ) {
   	    	    			// Integer.decode accepts decimal, hex with a 0x or # prefix, or octal
   	    	    			// with a leading 0, and Color(int) uses the low 24 bits as RGB. This
   	    	    			// color is read only when there is no background image.
   	    	    			backgroundColor = new Color(Integer.decode(backgroundColorString).intValue());
   	    	    		}
    	    	}


	    String foregroundColorString = VendorProperties.getResource("about.foregroundColor");

  	    if ( foregroundColorString != null ) {
  	    	// The same color is used by paintComponent for all the text.
  	    	foregroundColor = new Color(Integer.decode(foregroundColorString).intValue());
  	    	getContentPane().setForeground(foregroundColor);
	    }


	    String logoImageName = VendorProperties.getResource("about.vendorLogo");
	    ImageIcon image = null;
	    if (logoImageName != null)
			logoImage = new ImageIcon(ImageLoader.getImage(logoImageName));



	    titleString = VendorProperties.getApplicationName();
	    versionString = VendorProperties.getVersion();
		copyrightString = VendorProperties.getCopyright();
		descriptionString = VendorProperties.getResource("SFVapplication.description");

    	jvmString = "JVM " + System.getProperty("java.version");


	    getContentPane().setLayout(new BorderLayout());

    	getContentPane().add(new GraphicsPanel(), BorderLayout.CENTER);

        // Registered on the dialog itself, so a click hides it through mouseClicked.
        addMouseListener(this);


    	}


    public void mouseEntered(MouseEvent event) { ; }
    public void mouseExited(MouseEvent event) { ; }
    public void mousePressed(MouseEvent event) { ; }
    public void mouseReleased(MouseEvent event) { ; }
    public void mouseClicked(MouseEvent event) {
		setVisible(false);
	}

    /**
     * Labelled from a FabricTreeControl resource; performing it hides the dialog.
     */
    class OkayAction extends AbstractAction {
		public OkayAction() {
    	    		super(FabricTreeControl.getResource("HelpAboutDialog.okay"));
    	    	}

    	    	public void actionPerformed(ActionEvent event) {
    	    		setVisible(false);
    	    	}
    	    }

		private class GraphicsPanel extends JPanel {

    		public GraphicsPanel() {
    	    	if (backgroundColor != null)
    	    		setBackground(backgroundColor);
    	    }

    	    /**
    	     * Paints in order: the background image at the origin, then the logo, then the text on
    	     * top.
    	     */
    	    public void paintComponent(Graphics g) {

				if (backgroundImage != null)
					backgroundImage.paintIcon(this, g, 0, 0);
				if (logoImage != null) {
					// Centers the logo inside the top-left quarter using integer division. A
					// 400-pixel-wide panel with a 100-pixel logo gives x = (200 - 100) / 2 = 50.
					int logoXLocation = (int)(((getWidth() / 2) - logoImage.getIconWidth()) / 2);;
					int logoYLocation = (int)(((getHeight() / 2) - logoImage.getIconHeight()) / 2);
					logoImage.paintIcon(this, g, logoXLocation, logoYLocation);
				}

				g.setFont(defaultFont);
				g.setColor(foregroundColor);
				Point p = getPointResource("SFVapplication.title.location");
				g.drawString(titleString, p.x, p.y);

				p = getPointResource("SFVapplication.version.location");
				g.drawString(versionString, p.x, p.y);

				p = getPointResource("SFVapplication.copyright.location");
				g.drawString(copyrightString, p.x, p.y);

				p = getPointResource("SFVapplication.description.location");
				if (descriptionString != null)
					g.drawString(descriptionString, p.x, p.y);

				p = getPointResource("jvm.version.location");
				g.drawString(jvmString, p.x, p.y);
			}
    	}

    	/**
    	 * A missing .x or .y key leaves that coordinate at 0. A non-numeric value throws
    	 * NumberFormatException while painting.
    	 */
    	private Point getPointResource(String baseKey) {
			Point p = new Point();

			String key = baseKey + ".x";
			String s = VendorProperties.getResource(key);
			if ( s != null )
		    	p.x = Integer.parseInt(s);

			key = baseKey + ".y";
			s = VendorProperties.getResource(key);
			if ( s != null  )
				p.y = Integer.parseInt(s);
			return p;
		}


}

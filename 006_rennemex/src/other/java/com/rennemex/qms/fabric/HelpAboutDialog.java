package com.rennemex.qms.fabric;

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

// The purpose of this class is to display helpabout information.

public class HelpAboutDialog extends QDialog implements MouseListener {
   JPanel helpAboutPanel    = new JPanel();
   JPanel logoPanel         = new JPanel();
   JPanel textPanel         = new JPanel();
   BorderLayout borderLayout1 = new BorderLayout();
   String titleString;
   String versionString;
   String jvmString;
   String descriptionString;
   String copyrightString;
   Font defaultFont;
   Color foregroundColor, backgroundColor;


   // constructor
   public HelpAboutDialog(Frame parent, String title, boolean modal) {
      super(parent, title, modal);
      try {
         jbInit();
         setResizable(false);


         //center on the screen
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setLocation ((screenSize.width - getWidth()) /2,
                     (screenSize.height - getHeight ())/2);
      }
      catch(Exception e) {
         e.printStackTrace();
      }
   }
    public HelpAboutDialog(JFrame f) {
        // Not modal, titled with the vendor frame title.
        this(f, VendorProperties.getFrameTitle(), false);
    }

    public HelpAboutDialog() {
        this(null, VendorProperties.getFrameTitle(), false);
    }

   ImageIcon logoImage = null;
   ImageIcon backgroundImage = null;
   JLabel backgroundLabel;
   void jbInit() throws Exception {
      defaultFont = new Font("SansSerif", Font.PLAIN, 12);
      String background = VendorProperties.getResource("about.background");
      // A background image fixes the dialog size to the image size; otherwise about.width and
      // about.height must both be present, because Integer.parseInt(null) throws
      // NumberFormatException.
      if(background != null)
      {
          backgroundImage = new ImageIcon(com.rennemex.util.ImageLoader.getImage(background));
          this.setSize(backgroundImage.getIconWidth(),backgroundImage.getIconHeight());
      }
      else
      {
          String width  = VendorProperties.getResource("about.width");
          String height = VendorProperties.getResource("about.height");
          this.setSize(Integer.parseInt(width),Integer.parseInt(height));

          String backgroundColorStr = VendorProperties.getResource("about.backgroundColor");
          if(backgroundColorStr != null)
              backgroundColor = new Color(Integer.decode(backgroundColorStr).intValue());
      }
      String foregroundColorStr = VendorProperties.getResource("about.foregroundColor");
      if(foregroundColorStr != null)
          {
          foregroundColor = new Color(Integer.decode(foregroundColorStr).intValue());
          this.getContentPane().setForeground(foregroundColor);
          }

      String vendorLogo = VendorProperties.getResource("about.vendorLogo");
      if(vendorLogo != null)
          logoImage = new ImageIcon(com.rennemex.util.ImageLoader.getImage(vendorLogo));


      titleString = VendorProperties.getApplicationName();
      versionString = VendorProperties.getVersion();
      copyrightString = VendorProperties.getCopyright();
      descriptionString = VendorProperties.getResource("SBMapplication.description");
      // The JVM line is built from the running java.version system property, not from vendor data.
      jvmString = "JVM " + System.getProperty("java.version");

      this.getContentPane().setLayout(new BorderLayout());
      this.getContentPane().add(new GraphicsPanel(), BorderLayout.CENTER);
      // Registered on the dialog itself, so mouseClicked below hides it on any click.
      this.addMouseListener(this); //listens for click to close
    }
   public void mouseEntered(MouseEvent e){}
   public void mouseExited(MouseEvent e){}
    public void mousePressed(MouseEvent e){}
    public void mouseReleased(MouseEvent e){}
   public void mouseClicked(MouseEvent e){ this.setVisible(false);}


   class OkayAction extends AbstractAction {
            public OkayAction() {
                // The button label comes from FabricTreeControl's resources, and the action only
                // hides the dialog.
                super(FabricTreeControl.getResource("HelpAboutDialog.okay"));
            }

            public void actionPerformed(ActionEvent e) {
                HelpAboutDialog.this.setVisible(false);
            }
        }

   private class GraphicsPanel extends JPanel
    {
        public GraphicsPanel()
        {
            // The background colour is read only when no background image is configured, so with
            // an image this stays null and the panel keeps its default background.
            if(backgroundColor != null) //color loaded from vendor properties and not in image
                this.setBackground(backgroundColor);
        }
        public void paintComponent(Graphics gc)
        {
            // Painting order puts the logo and text over the background image.
            if(backgroundImage != null)
                backgroundImage.paintIcon(this,gc,0,0);
            if(logoImage != null)
            {
                // Centres the logo within the top-left quarter of the panel: with a 400x300 panel
                // and a 100x50 logo, the offset is ((200-100)/2, (150-50)/2) = (50, 50).
                int xOffset = (this.getWidth()/2 - logoImage.getIconWidth())/2;
                int yOffset = (this.getHeight()/2  - logoImage.getIconHeight())/2;
                logoImage.paintIcon(this, gc, xOffset, yOffset);
            }
            gc.setFont(defaultFont);
            // foregroundColor may be null when no colour is configured.
            gc.setColor(foregroundColor);


            Point p = getPointResource("SBMapplication.title.location");
            gc.drawString(titleString,p.x, p.y);

            p = getPointResource("SBMapplication.version.location");
            gc.drawString(versionString,p.x,p.y);

            p = getPointResource("SBMapplication.copyright.location");
            gc.drawString(copyrightString,p.x,p.y);

            p = getPointResource("SBMapplication.description.location");
            if (descriptionString != null)
                gc.drawString(descriptionString,p.x,p.y);

            p = getPointResource("jvm.version.location");
            gc.drawString(jvmString,p.x,p.y);
        }
   };

    //get x and y location specified in the vendor properties
    private Point getPointResource(String resource)
        {
        // Each coordinate defaults to 0 when its ".x" or ".y" key is missing, so an unconfigured
        // string is drawn at the top-left edge; a non-numeric value throws NumberFormatException.
        Point p = new Point();
        String x = VendorProperties.getResource(resource + ".x");
        if(x != null) p.x = Integer.parseInt(x);
        String y = VendorProperties.getResource(resource + ".y");
        if(y != null)  p.y = Integer.parseInt(y);
        return p;
        }




}

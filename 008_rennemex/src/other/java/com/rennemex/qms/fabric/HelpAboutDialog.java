package com.rennemex.qms.fabric;

import com.rennemex.ui.QDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

// Generic Help/About dialog, hidden again on a mouse click
public class HelpAboutDialog extends QDialog implements MouseListener {
    // main panel to hold all help/about info
    JPanel helpAboutPanel = new JPanel();
    GridBagLayout helpAboutLayout = new GridBagLayout();

    // JLabels to hold dynamic text or images from
    // the vendor properties
    JLabel titleLabel = new JLabel(VendorProperties.getResource("helpAbout.name"));
    JLabel versionLabel = new JLabel(VendorProperties.getVersion());
    JLabel jvmLabel = new JLabel("JVM " + System.getProperty("java.version"));
    JLabel descriptionLabel =
        new JLabel(VendorProperties.getResource("helpAbout.description"));
    JLabel copyrightLabel = new JLabel(VendorProperties.getCopyright());
    String logoFileName = VendorProperties.getResource("helpAbout.vendorLogo");
    /**
     * jbInit replaces this with a new label built from the same resource before anything is added
     * to the panel. The label shown is therefore the one created there.
     */
    JLabel logoLabel =
        new JLabel(new ImageIcon(SbmUtilities.getImage(logoFileName)));

    public HelpAboutDialog(Frame owner, String title, boolean modal) {
        super(owner, title, modal);

        // An exception during setup, such as a color string that Integer.decode rejects, is
        // printed and the dialog is still constructed. In that case it may be missing its layout,
        // packing or centering.
        try {
            jbInit();
            // pack gives the dialog its final size before resizing is locked and before that size
            // is used to center it on the screen.
            pack();
            setResizable(false);

            Dimension screenSize =
                Toolkit.getDefaultToolkit().getScreenSize();
            setLocation(
                (screenSize.width - getWidth()) / 2,
                (screenSize.height - getHeight()) / 2);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public HelpAboutDialog(JFrame owner) {
        // Uses the vendor frame title and always makes the dialog modal.
        this(owner, VendorProperties.getFrameTitle(), true);
    }

    public HelpAboutDialog() {
        // Same as the JFrame constructor but with no owner window.
        this(null, VendorProperties.getFrameTitle(), true);
    }

    BorderLayout borderLayout1 = new BorderLayout();
    void jbInit() throws Exception {

        String productName =
            VendorProperties.getResource("helpAbout.name");
        // Without a "helpAbout.name" resource the title falls back to the application name.
        if (productName == null){
            productName = VendorProperties.getApplicationName();
        }
        titleLabel.setText(productName);
        Font titleLabelFont =
            new Font("sansserif", Font.BOLD, 28);
        titleLabel.setFont(titleLabelFont);

        String version = VendorProperties.getVersion();
        String versionFormat =
            VendorProperties.getResource("helpAbout.versionFormat");
        // The format resource is a plain prefix, not a pattern. For example, a format "Version "
        // and a version "2.1" give "Version 2.1". With no format, the bare version is shown.
        if (versionFormat != null) {
            String versionStr = versionFormat + version;
            version = versionStr;
        }
        versionLabel.setText(version);

        descriptionLabel.setText(
            VendorProperties.getResource("helpAbout.description"));

        String copyright =
           VendorProperties.getResource("helpAbout.copyright");
        if (copyright == null){
            copyright = VendorProperties.getCopyright();
        }
        copyrightLabel.setText(
            copyright);

        logoFileName = VendorProperties.getResource("helpAbout.vendorLogo");
        logoLabel = new JLabel(new ImageIcon(SbmUtilities.getImage(logoFileName)));

        // set all label foregrounds to the desired color
        String fgColor =
            VendorProperties.getResource("helpAbout.foregroundColor");
        if (fgColor != null) {
            // Integer.decode accepts decimal, "0x" or "#" hex, and a leading "0" for octal. For
            // example, "0x336699" gives red 0x33, green 0x66 and blue 0x99. The logo label gets no
            // foreground color.
            Color foreground = new Color(Integer.decode(fgColor).intValue());
            titleLabel.setForeground(foreground);
            versionLabel.setForeground(foreground);
            jvmLabel.setForeground(foreground);
            descriptionLabel.setForeground(foreground);
            copyrightLabel.setForeground(foreground);
        }

        // Only these three labels are centered. The title and description keep the default label
        // alignment inside their cells.
        versionLabel.setHorizontalAlignment(SwingConstants.CENTER);
        jvmLabel.setHorizontalAlignment(SwingConstants.CENTER);
        copyrightLabel.setHorizontalAlignment(SwingConstants.CENTER);

        // set optional background color
        String bgColor =
            VendorProperties.getResource("helpAbout.backgroundColor");
        if (bgColor != null) {
            Color background = new Color(Integer.decode(bgColor).intValue());
            getContentPane().setBackground(background);
        }

        // FlowLayout keeps helpAboutPanel at its preferred size and centers it in the content
        // pane.
        getContentPane().setLayout(new FlowLayout());
        getContentPane().add(helpAboutPanel);
        // check for optional background image and set
        String bgimageFilename =
            VendorProperties.getResource("helpAbout.background");
        if (bgimageFilename != null) {
            ImageIcon bgImage =
                new ImageIcon(SbmUtilities.getImage(bgimageFilename));
            JLabel backGroundLabel = new JLabel(bgImage);
            // Add the imaged background label into the lowest layer of the dialog's layered pane
            getLayeredPane().add(backGroundLabel, new Integer(Integer.MIN_VALUE));
            // set jpanel contents as non opaque
            ((JPanel)getContentPane()).setOpaque(false);
            // place the image at the origin
            backGroundLabel.setBounds(0, 0, bgImage.getIconWidth(), bgImage.getIconHeight());
        }

        helpAboutPanel.setLayout(helpAboutLayout);
        // Non-opaque for the same reason, so the background color or image shows between the
        // labels.
        helpAboutPanel.setOpaque(false);

        helpAboutPanel.add(logoLabel, new GridBagConstraints(0, 0, 1, 2, 0.0, 1.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 8, 0, 8), 0, 0));
        helpAboutPanel.add(titleLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 1.0
                ,GridBagConstraints.SOUTH, GridBagConstraints.BOTH, new Insets(24, 24, 4, 24), 0, 0));
        helpAboutPanel.add(descriptionLabel, new GridBagConstraints(1, 1, 1, 1, 0.0, 1.0
                ,GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(4, 24, 24, 24), 0, 0));
        helpAboutPanel.add(versionLabel, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(8, 8, 8, 8), 0, 0));
        helpAboutPanel.add(jvmLabel, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(8, 8, 8, 8), 0, 0));
        helpAboutPanel.add(copyrightLabel, new GridBagConstraints(0, 4, 2, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(8, 8, 8, 8), 0, 0));

        // The listener is on the dialog itself, so a click on the dialog reaches mouseClicked
        // below.
        addMouseListener(this);

    }

    // implement Mouse Listener
    public void mouseEntered(MouseEvent e) {
        //do nothing
    }

    public void mouseExited(MouseEvent e) {
        // do nothing
    }

    public void mousePressed(MouseEvent e) {
        // do nothing
    }

    public void mouseReleased(MouseEvent e) {
        // do nothing
    }

    /**
     * A single click anywhere that reaches the dialog hides it. The other mouse callbacks are
     * deliberately empty.
     */
    public void mouseClicked(MouseEvent e) {
        setVisible(false);  // hide help/about on mouse click
    }

    /**
     * Swing action labelled from the "HelpAboutDialog.okay" resource that hides the dialog given
     * to its constructor.
     */
    static class OkayAction extends AbstractAction {
        private final HelpAboutDialog dialog;
        public OkayAction(HelpAboutDialog dlg){
            super(FabricTreeControl.getResource("HelpAboutDialog.okay"));
            dialog = dlg;
        }

        public void actionPerformed(ActionEvent ev) {
            dialog.setVisible(false);
        }
    }
}

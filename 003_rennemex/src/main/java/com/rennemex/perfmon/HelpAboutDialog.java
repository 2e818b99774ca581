package com.rennemex.perfmon;

import com.rennemex.ui.QDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class HelpAboutDialog extends com.rennemex.ui.QDialog {
  JPanel helpAboutPanel = new JPanel();
  GridBagLayout helpAboutLayout = new GridBagLayout();
  JLabel titleLabel = new JLabel(VendorProperties.getResource(
    "helpAbout.name"));
  JLabel versionLabel = new JLabel(VendorProperties.getVersion());
  JLabel jvmLabel = new JLabel("JVM " +
    System.getProperty("java.version"));
  JLabel descriptionLabel = new JLabel(VendorProperties.getResource(
    "helpAbout.description"));
  JLabel copyrightLabel = new JLabel("<HTML><font face=\"sanserif\">"
    + VendorProperties.getCopyright());
  String logoFileName = VendorProperties.getResource(
    "helpAbout.vendorLogo");
  JLabel logoLabel = new JLabel(new ImageIcon(SbmUtilities.getImage(
    logoFileName)));

  BorderLayout borderLayout1 = new BorderLayout();

  /**
   * Any exception from jbInit, pack or centering is printed and swallowed, so the dialog may still
   * exist half built. pack must run before getWidth/getHeight so centering uses the real size: a
   * 1280x1024 screen and a 400x300 dialog give location (440, 362).
   */
  public HelpAboutDialog(Frame frame, String title, boolean modal) {
    super(frame, title, modal);
    try {
      jbInit();
      pack();
      setResizable(false);
      Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
      setLocation((d.width - this.getWidth()) / 2,
        (d.height - this.getHeight()) / 2);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Non-modal, titled with the frame title from VendorProperties.
   */
  public HelpAboutDialog(JFrame frame) {
    this(frame, VendorProperties.getFrameTitle(), false);
  }

  /**
   * Same as above but with no owner frame.
   */
  public HelpAboutDialog() {
    this(null, VendorProperties.getFrameTitle(), false);
  }

  void jbInit() throws Exception {

    String textLabel = VendorProperties.getResource("helpAbout.name");
    // Falls back to the application name when the resource is missing.
    if (textLabel == null) textLabel =
      VendorProperties.getApplicationName();
    titleLabel.setText(textLabel);

    textLabel = VendorProperties.getVersion();
    String formattingLabel =
      VendorProperties.getResource("helpAbout.versionFormat");
    // The format resource is a prefix joined directly to the version, so a format of "Version "
    // and a version of "2.1" show "Version 2.1".
    if (formattingLabel != null) textLabel = formattingLabel + textLabel;
    versionLabel.setText(textLabel);

    textLabel = VendorProperties.getResource("helpAbout.description");
    descriptionLabel.setText(textLabel);

    textLabel = VendorProperties.getResource("helpAbout.copyright");
    // The text set here replaces the initializer's text, so the HTML font wrapper is not kept in
    // either case.
    if (textLabel == null) textLabel =
      VendorProperties.getCopyright();
    copyrightLabel.setText(textLabel);

    logoFileName = VendorProperties.getResource("helpAbout.vendorLogo");
    // A fresh label replaces the one built at field initialization, and only this new one is added
    // to the panel.
    logoLabel = new JLabel(new ImageIcon(
      SbmUtilities.getImage(logoFileName)));

    String colorLabel =
      VendorProperties.getResource("helpAbout.foregroundColor");
    if (colorLabel != null) {
      // Integer.decode accepts decimal, "0x" or "#" hex forms, and Color(int) uses the low 24 bits
      // as RGB. A malformed value throws NumberFormatException, which the constructor catches,
      // leaving the layout unfinished.
      Color color = new Color(Integer.decode(colorLabel).intValue());
      titleLabel.setForeground(color);
      versionLabel.setForeground(color);
      jvmLabel.setForeground(color);
      descriptionLabel.setForeground(color);
      copyrightLabel.setForeground(color);
    }
    versionLabel.setHorizontalAlignment(SwingConstants.CENTER);
    jvmLabel.setHorizontalAlignment(SwingConstants.CENTER);
    copyrightLabel.setHorizontalAlignment(SwingConstants.CENTER);

    colorLabel = VendorProperties.getResource("helpAbout.backgroundColor");
    if (colorLabel != null) {
      Color color = new Color(Integer.decode(colorLabel).intValue());
      getContentPane().setBackground(color);
    }
    getContentPane().setLayout(new FlowLayout());
    getContentPane().add(helpAboutPanel);

    String imageLabel = VendorProperties.getResource("helpAbout.background");
    if (imageLabel != null) {
      ImageIcon icon = new ImageIcon(SbmUtilities.getImage(imageLabel));
      JLabel label = new JLabel(icon);
      // The image goes on the lowest layer of the layered pane so it sits behind the content pane,
      // and the content pane is made transparent so the image shows through.
      getLayeredPane().add(label, new Integer(Integer.MIN_VALUE));

      ((JPanel) getContentPane()).setOpaque(false);

      // The layered pane has no layout manager here, so the bounds must be set explicitly or the
      // image label stays zero-sized.
      label.setBounds(0, 0, icon.getIconWidth(), icon.getIconHeight());
    }
    helpAboutPanel.setLayout(helpAboutLayout);
    helpAboutPanel.setOpaque(false);

    helpAboutPanel.add(logoLabel, new GridBagConstraints(0, 0, 1, 2,
      0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
      new Insets(0, 8, 0, 8), 0, 0));
    helpAboutPanel.add(titleLabel, new GridBagConstraints(1, 0, 1, 1,
      0.0, 1.0, GridBagConstraints.SOUTH, GridBagConstraints.BOTH,
      new Insets(24, 24, 4, 24), 0, 0));
    helpAboutPanel.add(descriptionLabel, new GridBagConstraints(1, 1,
      1, 1, 0.0, 1.0, GridBagConstraints.NORTH,
      GridBagConstraints.BOTH, new Insets(4, 24, 24, 24), 0, 0));
    helpAboutPanel.add(versionLabel, new GridBagConstraints(0, 2, 2, 1,
      0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
      new Insets(8, 8, 8, 8), 0, 0));
    helpAboutPanel.add(jvmLabel, new GridBagConstraints(0, 3, 2, 1,
      0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
      new Insets(8, 8, 8, 8), 0, 0));
    helpAboutPanel.add(copyrightLabel, new GridBagConstraints(0, 4, 2,
      1, 0.0, 0.0, GridBagConstraints.CENTER,
      GridBagConstraints.HORIZONTAL, new Insets(8, 8, 8, 8), 0, 0));
    helpAboutPanel.add(new JButton(new OkayAction(this)), new GridBagConstraints(0, 5, 2,
      1, 0.0, 0.0, GridBagConstraints.CENTER,
      GridBagConstraints.NONE, new Insets(8, 8, 8, 8), 0, 0));
  }

  /**
   * Static, so it keeps its dialog in a field; the button text is read from a resource.
   */
  static class OkayAction extends AbstractAction {

    private final HelpAboutDialog dialog;

    public OkayAction(HelpAboutDialog dialog) {
      super(PerfFabricTreeControl.getResource("HelpAboutDialog.okay"));
      this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
      dialog.setVisible(false);
    }
  }
}

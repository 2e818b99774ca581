/*
 * Modal About dialog titled with a vendor string. It shows a skin image on the left, a grid-bag
 * column of text lines beside it, and an OK button below. The text comes from ABOUT_TEXT, which is
 * filled once at class load by getAboutText. That method returns null, so the text panel is built
 * empty. Pressing OK or using the window's close button disposes the dialog.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.QConstants;
import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.util.AppProperties;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class MainFrame_AboutBox extends JDialog implements ActionListener, WindowListener {

    //Property keys for the version information.
    private static final String VERSION_INDEX_KEY = "about.version.line.index";
    private static final String VERSION_KEY = "version_number";

    //Provides the strings.
    private static final String[] ABOUT_TEXT = getAboutText();

    JPanel m_MainjPanel = new JPanel();
    JPanel m_AboutjPanel = new JPanel();
    JPanel m_ButtonjPanel = new JPanel();
    JPanel m_TextjPanel = new JPanel();
    JButton m_OKjButton = new JButton();
    BorderLayout m_MainBorderLayout = new BorderLayout();
    BorderLayout m_AboutBorderLayout = new BorderLayout();
    FlowLayout m_FlowLayout = new FlowLayout();

    GridBagLayout gridBagLayout1 = new GridBagLayout();

	public MainFrame_AboutBox(Frame frame) {

	    super(frame, QConstants.getVendorString("about_box_title"), true);

        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // pack runs after jbInit, so the size covers whatever components were added, even if
        // jbInit threw partway through.
        pack();
		this.addWindowListener(this);

	}

	private void jbInit() throws Exception {

	    TitledBorder   pictureTitle = new TitledBorder ("");
	    EmptyBorder    spaceBorder  = new EmptyBorder  (5, 5, 5, 5);

	    CompoundBorder pictureBorder = new CompoundBorder (pictureTitle, spaceBorder);

        JLabel imageLabel = new JLabel();

        imageLabel.setBackground(Color.white);
        imageLabel.setIcon(SkinConstants.ABOUT_DIALOG_IMAGE);
        imageLabel.setBorder(pictureTitle);
        imageLabel.setOpaque(true);

        m_MainjPanel.setLayout(m_MainBorderLayout);

        m_AboutjPanel.setLayout(m_AboutBorderLayout);
        m_TextjPanel.setLayout(gridBagLayout1);

        // The 60-pixel left inset separates the text column from the image.
        m_TextjPanel.setBorder(new EmptyBorder(10,60,10,10));

        m_OKjButton.setText(HBAConstants.getString("OK"));
        m_OKjButton.addActionListener(this);
        getContentPane().add(m_MainjPanel, null);
        m_AboutjPanel.add(imageLabel, BorderLayout.WEST);
        m_AboutjPanel.add(m_TextjPanel, BorderLayout.CENTER);

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.WEST;
        // The null check lets the dialog build with no text. Because gridy is incremented before
        // each add, rows start at 1: three lines would occupy rows 1, 2 and 3 of column 0, all
        // anchored west.
        if (ABOUT_TEXT != null) {
            for (int i=0; i<ABOUT_TEXT.length; i++) {
                gbc.gridy++;
                m_TextjPanel.add(new JLabel(ABOUT_TEXT[i]), gbc);
            }
        }

        m_ButtonjPanel.add(m_OKjButton, null);
        m_MainjPanel.add(m_ButtonjPanel, BorderLayout.SOUTH);
        // Only the north and south regions are used, so the CENTER region stays empty.
        m_MainjPanel.add(m_AboutjPanel, BorderLayout.NORTH);
	}

	private static String[] getAboutText() {
        return null;
	}

	public void windowClosing(WindowEvent e) {
		// The JDialog default close action only hides the window, so disposing here releases the
		// dialog instead.
		dispose();
	}

	public void windowClosed(WindowEvent e) {
	}

	public void windowOpened(WindowEvent e) {
	}

	public void windowActivated(WindowEvent e) {
	}

	public void windowDeactivated(WindowEvent e) {
	}

	public void windowIconified(WindowEvent e) {
	}

	public void windowDeiconified(WindowEvent e) {
	}

	public void actionPerformed(ActionEvent e) {
        // The source check keeps the dispose tied to the OK button even though this dialog is a
        // general ActionListener.
        if ( e.getSource() == m_OKjButton) {
			dispose();
        }
	}

    private static AppProperties appProperties = new AppProperties();
}

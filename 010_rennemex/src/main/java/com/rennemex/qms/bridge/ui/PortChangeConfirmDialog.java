/*
 * Yes/No dialog that asks the user to confirm a port change while a title field flashes a warning.
 * The constructor builds and packs the layout through jbInit, which also starts a Swing timer that
 * calls actionPerformed every 50 ms to toggle the title text. Yes or No records the answer in
 * m_bContinue, hides the dialog and stops the timer; the caller reads the answer through
 * shouldContinue afterwards. Closing the window stops the timer and disposes the dialog without
 * changing the answer.
 */
package com.rennemex.qms.bridge.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.bridge.Bridge;
import com.rennemex.qms.bridge.BridgeConstants;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.border.Border;
import javax.swing.border.BevelBorder;

/**
 * Implements ActionListener for its own timer; the buttons get separate adapter objects.
 */
public class PortChangeConfirmDialog extends JDialog implements ActionListener {

	private JPanel m_MainjPanel = new JPanel();
	private JPanel m_MessagejPanel = new JPanel();
	private JButton m_YesjButton = new JButton();
	private JButton m_NojButton = new JButton();
	private JPanel m_ButtonjPanel = new JPanel();
	private BorderLayout m_MainBorderLayout = new BorderLayout();
	private FlowLayout m_ButtonFlowLayout = new FlowLayout();
	private JPanel m_TitlejPanel = new JPanel();
	private JLabel m_ImageRightjLabel = new JLabel();
	private JTextField m_ImageCenterjTextField = new JTextField();
	private JLabel m_ImageLeftjLabel = new JLabel();
	private BorderLayout m_TitleBorderLayout = new BorderLayout();
	private JTextArea m_MessagejTextArea = new JTextArea();

	/**
	 * Timer period in milliseconds; the warning toggles every FLASH_MULTIPLY + 1 ticks, about 550
	 * ms.
	 */
	private static final int DEFAULT_DELAY = 50;
	private static final int FLASH_MULTIPLY = 10;
	/**
	 * Whether the title field currently shows the warning; it flips on each toggle.
	 */
	private boolean m_TextShown = true;
	private int m_FlashRate = 0;
	/**
	 * Created with this as its listener, so each tick runs actionPerformed on the Swing event
	 * thread.
	 */
	private Timer m_Timer = new Timer(DEFAULT_DELAY, this);
	private JPanel m_WarnMessagejPanel = new JPanel();
	private Border m_MessageBorder;
	private Border m_MessageLayerBorder;
	private Border m_TextAreaBorder;
	private JPanel m_MessageLayerjPanel = new JPanel();
	private GridLayout m_MessageGridLayout = new GridLayout();
	/**
	 * The user's answer. It stays false until Yes is pressed, so closing the window reads as No.
	 */
	private boolean m_bContinue = false;
	private Bridge m_Bridge = null;

	// Construction
	public PortChangeConfirmDialog(Frame frame, String title, boolean modal, Bridge bridge) {

		// Init Dialog
		super(frame, title, modal);

		m_Bridge = bridge;

		// Init components of dialog
		try {
			// A failure while building the layout is only printed; the dialog is still packed.
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Set size of dialog to contents
		pack();
	}

	/**
	 * Meaningful once the dialog has been hidden or closed; for a modal dialog, that is when
	 * setVisible(true) returns to the caller.
	 */
	public boolean shouldContinue() {
		return m_bContinue;
	}

	/**
	 * Builds nested panels: the title row with two warning icons and the flashing field on top,
	 * the message in the center, and the buttons at the bottom. It ends by starting the timer, so
	 * flashing begins during construction, before the dialog is shown.
	 */
	private void jbInit() throws Exception {

		// Borders
		m_MessageBorder = BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.lightGray, Color.darkGray, Color.white, Color.darkGray),
				BorderFactory.createEmptyBorder(10, 10, 10, 10));

		m_MessageLayerBorder = BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.lightGray, Color.darkGray, Color.white, Color.darkGray),
				BorderFactory.createEmptyBorder(10, 10, 10, 10));

		m_TextAreaBorder = BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.lightGray, Color.darkGray, Color.white, Color.darkGray),
				BorderFactory.createEmptyBorder(10, 10, 10, 10));

		// Layout Setup
		m_ButtonjPanel.setLayout(m_ButtonFlowLayout);
		m_MessagejPanel.setBackground(SystemColor.textHighlight);
		m_MessagejPanel.setBorder(m_MessageBorder);
		m_MessagejPanel.setLayout(m_MessageGridLayout);

		// Setup button
		m_YesjButton.setText(BridgeConstants.getString("YES"));
		m_YesjButton.addActionListener(new PortChangeConfirmDialog_m_YesjButton_actionAdapter(this));

		m_NojButton.setText(BridgeConstants.getString("NO"));
		m_NojButton.addActionListener(new PortChangeConfirmDialog_m_NojButton_actionAdapter(this));

		// Listen to the window for closing events
		addWindowListener(new PortChangeConfirmDialog_this_windowAdapter(this));

		// Setup Main panel
		m_MainjPanel.setLayout(m_MainBorderLayout);

		// Center title text setup
		m_ImageCenterjTextField.setBackground(Color.yellow);
		m_ImageCenterjTextField.setFont(new Font(BridgeConstants.getString("Font_SansSerif"), Font.BOLD, 20));
		m_ImageCenterjTextField.setHorizontalAlignment(JTextField.CENTER);
		m_ImageCenterjTextField.setText(BridgeConstants.getString("Confirm_Warning"));
		m_ImageCenterjTextField.setColumns(15);

		m_ImageLeftjLabel.setIcon(SkinConstants.DIAG_WARN_LG_IMAGE);
		m_ImageRightjLabel.setIcon(SkinConstants.DIAG_WARN_LG_IMAGE);
		m_TitlejPanel.setLayout(m_TitleBorderLayout);

		// Main message text setup
		m_MessagejTextArea.setBackground(Color.blue);
		m_MessagejTextArea.setBorder(m_TextAreaBorder);
		m_MessagejTextArea.setSelectionColor(Color.blue);
		m_MessagejTextArea.setForeground(Color.white);
		m_MessagejTextArea.setEditable(false);
		m_MessagejTextArea.setText(BridgeConstants.getString("Port_Change_Confirm_Message"));
		m_MessageLayerjPanel.setBackground(new Color(0, 0, 132));
		m_MessageLayerjPanel.setBorder(m_MessageLayerBorder);

		// Layout
		m_MainjPanel.add(m_MessagejPanel, BorderLayout.CENTER);
		m_MessagejPanel.add(m_MessageLayerjPanel, null);
		m_MessageLayerjPanel.add(m_MessagejTextArea, null);
		m_MainjPanel.add(m_ButtonjPanel, BorderLayout.SOUTH);
		m_ButtonjPanel.add(m_YesjButton, null);
		m_ButtonjPanel.add(m_NojButton, null);
		m_MainjPanel.add(m_TitlejPanel, BorderLayout.NORTH);
		m_TitlejPanel.add(m_ImageLeftjLabel, BorderLayout.WEST);
		m_TitlejPanel.add(m_ImageRightjLabel, BorderLayout.EAST);
		m_TitlejPanel.add(m_WarnMessagejPanel, BorderLayout.CENTER);
		m_WarnMessagejPanel.add(m_ImageCenterjTextField, null);
		getContentPane().add(m_MainjPanel);

		// Start the timer
		m_Timer.start();

	} // End of jbInit()

	/**
	 * Records Yes and hides the dialog, which releases a caller blocked in a modal
	 * setVisible(true). The timer is stopped so the flashing does not keep running while the
	 * dialog is hidden.
	 */
	void m_YesjButton_actionPerformed(ActionEvent e) {
		m_bContinue = true;
		setVisible(false);
		m_Timer.stop();

	}

	/**
	 * Counts timer ticks and toggles the title on every eleventh one. Example: m_FlashRate goes
	 * from 1 to 10 with no change, reaches 11 on the eleventh tick and exceeds FLASH_MULTIPLY. It
	 * then resets to 0 and swaps between empty text and the warning.
	 */
	public void actionPerformed(ActionEvent e) {

		// Check if the timer is ready to flash the warning message
		m_FlashRate++;
		if (m_FlashRate > FLASH_MULTIPLY) {
			// reset our multiplier flasher variable
			m_FlashRate = 0;

			// now flash the message
			if (m_TextShown) {
				m_ImageCenterjTextField.setText("");
				m_TextShown = false;
			} else {
				m_ImageCenterjTextField.setText(BridgeConstants.getString("Confirm_Warning"));
				m_TextShown = true;
			}
		}

	}

	/**
	 * Records No; otherwise it does the same as Yes.
	 */
	void m_NojButton_actionPerformed(ActionEvent e) {
		m_bContinue = false;
		setVisible(false);
		m_Timer.stop();
	}

	/**
	 * Closing through the window frame leaves m_bContinue unchanged and disposes the dialog
	 * instead of only hiding it.
	 */
	void this_windowClosing(WindowEvent e) {
		m_Timer.stop();
		dispose();
	}

} // end of PortChangeConfirmDialog class

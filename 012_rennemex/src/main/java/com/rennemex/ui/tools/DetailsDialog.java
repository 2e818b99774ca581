package com.rennemex.ui.tools;

import com.rennemex.QConstants;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows the details of one log or test entry as text, with buttons to step
 * to the previous or the next entry. display() waits for the user and
 * tells what was chosen: CLOSE, NEXT or PREVIOUS.
 */
public class DetailsDialog extends JDialog implements ActionListener {
	public static final int CLOSE = 0;
	public static final int NEXT = 1;
	public static final int PREVIOUS = 2;

	private JTextArea m_Text = new JTextArea(12, 50);
	private JButton m_PreviousButton = new JButton("Previous");
	private JButton m_NextButton = new JButton("Next");
	private JButton m_CloseButton = new JButton(QConstants.getString("OK"));
	private int m_iChoice = CLOSE;

	public DetailsDialog(Window owner, String title) {
		this(owner, title, true);
	}

	public DetailsDialog(Window owner, String title, boolean modal) {
		super(owner, title, modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
		m_Text.setEditable(false);
		m_Text.setLineWrap(true);
		m_Text.setWrapStyleWord(true);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
		buttons.add(m_PreviousButton);
		buttons.add(m_NextButton);
		buttons.add(m_CloseButton);
		m_PreviousButton.addActionListener(this);
		m_NextButton.addActionListener(this);
		m_CloseButton.addActionListener(this);
		getContentPane().add(new JScrollPane(m_Text), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(m_CloseButton);
		setDefaultCloseOperation(HIDE_ON_CLOSE);
		pack();
		setMinimumSize(new Dimension(300, 200));
	}

	public void setText(String text) {
		m_Text.setText(text);
	}

	public void append(String text) {
		m_Text.append(text);
		m_Text.setCaretPosition(0);
	}

	/**
	 * Shows the dialog until a button is pressed or it is closed.
	 */
	public int display() {
		m_iChoice = CLOSE;
		setVisible(true);
		return m_iChoice;
	}

	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source == m_NextButton) {
			m_iChoice = NEXT;
		} else if (source == m_PreviousButton) {
			m_iChoice = PREVIOUS;
		} else {
			m_iChoice = CLOSE;
		}
		setVisible(false);
	}
}

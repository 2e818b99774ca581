/*
 * Lets the user set a Swing Timer's period in whole seconds, within an inclusive range that is 5
 * to 30 by default or given by the constructor. When built, the dialog reads the timer's current
 * delay into a text field. A scroll bar beside the field writes its value back into the field.
 * Only OK or Enter parses the field and calls setDelay on the shared timer. An entry that is out
 * of range or not a number shows an error and keeps the dialog open, and Cancel closes it without
 * touching the timer.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTextField;
import javax.swing.Timer;

public class PollIntervalDialog  extends JDialog {

	/**
	 * These are instance fields rather than constants so that the six-argument constructor can
	 * replace them; both bounds are in seconds and both are inclusive.
	 */
	public int MIN_SAMPLING_RATE = 5;
	public int MAX_SAMPLING_RATE = 30;
	public static final int DEF_SAMPLING_RATE = 5;

	JPanel m_MainjPanel = new JPanel();
	BorderLayout m_BorderLayout = new BorderLayout();
	Timer m_Timer = null;
	JPanel m_ButtonjPanel = new JPanel();
	GridBagLayout m_ButtonGridBagLayout = new GridBagLayout();
	JButton m_CanceljButton = new JButton();
	JButton m_OKjButton = new JButton();
	JPanel m_PolljPanel = new JPanel();
	JPanel m_PollSpinnerjPanel = new JPanel();
	BorderLayout m_PollSpinnerborderLayout = new BorderLayout();
	JScrollBar m_PollSpinnerjScrollBar = new JScrollBar();
	JLabel m_PolljLabel = new JLabel();
	JTextField m_PolljTextField = new JTextField();

	/**
	 * Uses the default 5 to 30 second range; the timer must be non-null, because jbInit reads its
	 * delay.
	 */
	public PollIntervalDialog(Frame frame, String title,
			boolean modal, Timer timer) {
		super(frame, title, modal);
		m_Timer = timer;
		// If jbInit throws, the stack trace is only printed and pack is skipped, so the dialog is
		// left unsized.
		try {
			jbInit();
			pack();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public PollIntervalDialog(Frame frame, String title,
			boolean modal, Timer timer, int iMin, int iMax) {
		super(frame, title, modal);
		// The range has to be assigned before jbInit, because the scroll bar bounds, the tooltip
		// and the range label are all built from it.
		MIN_SAMPLING_RATE = iMin; MAX_SAMPLING_RATE = iMax;
		m_Timer = timer;
		try {
			jbInit();
			pack();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	void jbInit() throws Exception {
		m_PollSpinnerjPanel.setLayout(m_PollSpinnerborderLayout);
		// The spinner panel is 50 pixels wide and 5 pixels taller than the text field's preferred
		// height.
		m_PollSpinnerjPanel.setPreferredSize(new Dimension(50, (int)m_PolljTextField.getPreferredSize().getHeight() + 5));
		m_PolljTextField.setColumns(3);
		// key releases are intentionally ignored
		m_PolljTextField.addKeyListener(
			new KeyAdapter() {
				public void keyReleased(KeyEvent e) {
				}
			}
		);

		m_PollSpinnerjScrollBar.addAdjustmentListener(
			new AdjustmentListener() {
				public void adjustmentValueChanged(AdjustmentEvent e) {
					m_PollSpinnerjScrollBar_adjustmentValueChanged(e);
				}
			}
		);
		m_PollSpinnerjScrollBar.setVisibleAmount(1);
		m_PollSpinnerjScrollBar.setUnitIncrement(-1);
		// A scroll bar value can reach at most maximum minus visible amount, so MAX + 1 with an
		// extent of 1 lets the bar stop exactly on MAX (31 - 1 = 30 for the defaults).
		m_PollSpinnerjScrollBar.setMaximum(MAX_SAMPLING_RATE + 1);
		m_PollSpinnerjScrollBar.setBlockIncrement(1);
		m_PollSpinnerjScrollBar.setMinimum(MIN_SAMPLING_RATE);
		m_PollSpinnerjPanel.add(m_PolljTextField, BorderLayout.CENTER);
		m_PollSpinnerjPanel.add(m_PollSpinnerjScrollBar, BorderLayout.EAST);
		m_MainjPanel.setLayout(m_BorderLayout);
		m_ButtonjPanel.setLayout(m_ButtonGridBagLayout);
		// The focus order runs from the text field to OK, then to Cancel, and back to the text
		// field.
		m_CanceljButton.setNextFocusableComponent(m_PolljTextField);
		m_CanceljButton.setText(HBAConstants.getString("Cancel"));
		m_CanceljButton.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					m_CanceljButton_actionPerformed(e);
				}
			}
		);
		m_OKjButton.setNextFocusableComponent(m_CanceljButton);
		m_OKjButton.setText(HBAConstants.getString("OK"));
		m_OKjButton.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					m_OKjButton_actionPerformed(e);
				}
			}
		);
		m_PolljLabel.setRequestFocusEnabled(false);
		m_PolljLabel.setToolTipText("");
		m_PolljLabel.setText(HBAConstants.getString("Sampling_Rate_"));
		m_PolljTextField.setNextFocusableComponent(m_OKjButton);
		m_PolljTextField.setColumns(3);
		m_PolljTextField.setToolTipText(HBAConstants.getString("min_rate_") + MIN_SAMPLING_RATE + HBAConstants.getString("_max_rate_") + MAX_SAMPLING_RATE + " seconds.");
		m_PolljTextField.addKeyListener(
			new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					m_PolljTextField_keyPressed(e);
				}
			}
		);
		m_PolljPanel.add(m_PolljLabel, null);
		m_PolljPanel.add(m_PollSpinnerjPanel, null);
		JLabel rangeLabel = new JLabel("(" + MIN_SAMPLING_RATE + HBAConstants.getString("_to_") + MAX_SAMPLING_RATE + ") seconds");
		m_PolljPanel.add(rangeLabel);		
		// Cancel sits at gridx 1 and OK at gridx 0, so OK is drawn to the left.
		m_ButtonjPanel.add(
			m_CanceljButton,
			new GridBagConstraints(
				1,
				0,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0),
				0,
				0
			)
		);
		m_ButtonjPanel.add(
			m_OKjButton,
			new GridBagConstraints(
				0,
				0,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0),
				0,
				0
			)
		);
		// The timer delay is in milliseconds, so 10000 becomes 10. The scroll bar clamps values
		// outside its range, but the text is set afterwards from the raw delay: a delay of 2000
		// with a minimum of 5 leaves the bar at 5 and the field showing 2.
		m_PollSpinnerjScrollBar.setValue(m_Timer.getDelay()/1000);
		m_PolljTextField.setText(new Integer(m_Timer.getDelay()/1000).toString());
		// Selecting the whole text lets the first keystroke replace the current value.
		m_PolljTextField.selectAll();
		m_MainjPanel.add(m_PolljPanel, BorderLayout.CENTER);
		m_MainjPanel.add(m_ButtonjPanel, BorderLayout.SOUTH);
		getContentPane().add(m_MainjPanel);
	}

	/**
	 * Each bar movement overwrites whatever is typed in the field, keeping the two in step.
	 */
	void m_PollSpinnerjScrollBar_adjustmentValueChanged(AdjustmentEvent e) {
		m_PolljTextField.setText(Integer.toString(m_PollSpinnerjScrollBar.getValue()));
	}

	/**
	 * Clamps the typed value into range, showing an error first: 45 becomes MAX and 2 becomes MIN.
	 * It then moves the scroll bar to the result. Every path sets bChanged to true, so the method
	 * returns true whether or not the text was altered.
	 */
	public boolean validatePollValue() {
		boolean bChanged = false;
		int iValue = 0;
		try {
			iValue = Integer.parseInt(m_PolljTextField.getText());
			if (iValue > MAX_SAMPLING_RATE) {
				JOptionPane.showMessageDialog(
					this,
					HBAConstants.getString("min_rate_") + MIN_SAMPLING_RATE + HBAConstants.getString("_max_rate_") + MAX_SAMPLING_RATE + " seconds.",
					HBAConstants.getString("Stats_Polling"),
					JOptionPane.ERROR_MESSAGE);
				iValue = MAX_SAMPLING_RATE;
				m_PolljTextField.setText(Integer.toString(iValue));
				bChanged = true;
			} else if (iValue < MIN_SAMPLING_RATE) {
				JOptionPane.showMessageDialog(
					this,
					HBAConstants.getString("min_rate_") + MIN_SAMPLING_RATE + HBAConstants.getString("_max_rate_") + MAX_SAMPLING_RATE + " seconds.",
					HBAConstants.getString("Stats_Polling"),
					JOptionPane.ERROR_MESSAGE);
				iValue = MIN_SAMPLING_RATE;
				m_PolljTextField.setText(Integer.toString(iValue));
			}
			m_PollSpinnerjScrollBar.setValue(iValue);
			bChanged = true;
		} catch (Exception ex) {
			// Text that does not parse is replaced, and the bar is reset to 5.
			m_PolljTextField.setText(HBAConstants.getString("5"));
			m_PollSpinnerjScrollBar.setValue(5);
			bChanged = true;
		}
		return bChanged;
	}

	void m_PolljTextField_keyReleased(KeyEvent e) {
		validatePollValue();
	}

	/**
	 * Unlike validatePollValue, this method never clamps. An entry outside MIN..MAX, or one that
	 * is not a number, only shows the range message and leaves the dialog open. A valid entry such
	 * as 12 sets the delay to 12000 ms and closes the dialog. The OK button and the Enter key both
	 * call this method.
	 */
	private void processInterval() {
		int iPollInterval = 5;


		boolean bValid = false;
		try {
			iPollInterval = Integer.valueOf(m_PolljTextField.getText());
			Trace.traceAt(Trace.LEVEL_LOW, HBAConstants.getString("Got_a_Sampling_Rate") + iPollInterval + ".");
			if ((iPollInterval < MIN_SAMPLING_RATE) || (iPollInterval > MAX_SAMPLING_RATE)) {
				JOptionPane.showMessageDialog(
					this,
					HBAConstants.getString("min_rate_") + MIN_SAMPLING_RATE + HBAConstants.getString("_max_rate_") + MAX_SAMPLING_RATE + " seconds.",
					HBAConstants.getString("Stats_Polling"),
					JOptionPane.ERROR_MESSAGE);
			} else {
				// Timer delays are in milliseconds, hence the factor of 1000.
				m_Timer.setDelay(iPollInterval * 1000);
				bValid = true;
			}
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(
				this,
				HBAConstants.getString("min_rate_") + MIN_SAMPLING_RATE + HBAConstants.getString("_max_rate_") + MAX_SAMPLING_RATE + " seconds.",
				HBAConstants.getString("Stats_Polling"),
				JOptionPane.ERROR_MESSAGE);
		}
		if (bValid) {
			dispose();
		}
	}

	void m_OKjButton_actionPerformed(ActionEvent e) {
		processInterval();
	}

	/**
	 * Closes the dialog without changing the timer.
	 */
	void m_CanceljButton_actionPerformed(ActionEvent e) {
		dispose();
	}

	/**
	 * Enter in the field acts like OK; other keys are passed over.
	 */
	void m_PolljTextField_keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			processInterval();
		}
	}
}

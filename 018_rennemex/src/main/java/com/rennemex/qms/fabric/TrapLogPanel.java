/*
 * Read-only scrolling view of the selected switch's decoded log, headed by the chassis name.
 * setSelectedSwitch moves the event subscription from the previous switch to the new one, and type
 * 274 events queue a refresh on the Swing event thread.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.Sanbox;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;

import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

public class TrapLogPanel extends JPanel implements ChassisEventListener, OrderedTab {
	JTextArea textArea = new JTextArea();
	Sanbox sanbox = null;

	public TrapLogPanel() {
		this.setLayout(new GridLayout(1, 1));
		textArea.setVisible(true);
		textArea.setEditable(false);
		add(new JScrollPane(textArea));
	}

	public int getTabOrder() {
		return 110;
	}

	/**
	 * A chassis that is not a Sanbox clears the reference but leaves the last log text displayed.
	 */
	public void setSelectedSwitch(Chassis chassis) {
		if (sanbox != null) {
			sanbox.getEventHandler().removeChassisEventListener(this);
		}
		if (chassis instanceof Sanbox) {
			sanbox = (Sanbox) chassis;
			sanbox.getEventHandler().addChassisEventListener(this);
			SwingUtilities.invokeLater(new RepaintClass());
		} else {
			sanbox = null;
		}
	}

	private void fillLog() {
		if (sanbox == null) {
			return;
		}
		// only replace the text when it changed
		String titleStr = sanbox.getChassisName() + "\n";
		String newStr = titleStr + sanbox.decodeLog();
		if (!newStr.equals(textArea.getText())) {
			textArea.setText(newStr);
		}
	}

	public void receiveEvent(ChassisEvent evt) {
		// Only type 274 triggers a refresh; fillLog reads the whole log again each time.
		if (evt.getEventType() == 274) {
			SwingUtilities.invokeLater(new RepaintClass());
		}
	}

	class RepaintClass implements Runnable {
		public void run() {
			fillLog();
			repaint();
		}
	}
}

/*
 * Modal dialog that ends a configuration-wizard session on a switch and reports the outcome.
 * cancel registers as a chassis listener, asks the switch to finish the session, and shows the
 * dialog with a spinning bar. receiveEvent handles the switch's result events, possibly requesting
 * a reset first, and done posts the final message to the Swing thread. Until then OK stays
 * disabled and closing the window is ignored; an unreachable switch skips the request and shows
 * the failure text at once.
 */
package com.rennemex.qms.fabric.wizards.config;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.ui.InactivityWindowEvent;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QMultiLineLabel;
import com.rennemex.ui.QUIUtils;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * The cancel dialog ends the configuration wizard session on the switch,
 * resetting the switch if needed, and puts up a message detailing the status.
 *
 */
public class CancelDialog extends QDialog implements ChassisEventListener {
	
	private JLabel icon = new JLabel(QUIUtils.getStdIcon(2));
	private QMultiLineLabel msg;
	private JButton okBtn;
	private JProgressBar progBar;
	Sanbox2 sw;
	/**
	 * Stays at its default 0 unless a good result arrives; read by isSwitchReturnedToNormal.
	 */
	int state;
	
	// States
	private static final int IDLE = 0;
	private static final int TRY_CFG_WIZ_DONE = 1;
	private static final int TRY_RESET = 2;
	private static final int RETURNED_TO_NORMAL = 3;
	private static final int NOT_RETURNED_TO_NORMAL = 4;
	
	public CancelDialog(Sanbox2 sw) {
		super();
		setModal(true);
		this.sw = sw;
		layoutDlg();
	}
	
	public CancelDialog(Frame owner, Sanbox2 sw) {
		super(owner, true);
		this.sw = sw;
		layoutDlg();
	}
	
	public CancelDialog(Dialog owner, Sanbox2 sw) {
		super(owner, true);
		this.sw = sw;
		layoutDlg();
	}
	
	// Build and layout the dialog
	private void layoutDlg() {
		setTitle(FabricTreeControl.getResource("CfgWiz.cancelDlgTtl"));
		Container cp = getContentPane();
		cp.setLayout(new BoxLayout(cp, BoxLayout.Y_AXIS));
		
		String s = FabricTreeControl.getResource("CfgWiz.cancelling");
		msg = new QMultiLineLabel(cp, s, 36);
		msg.setBorder(BorderFactory.createEmptyBorder(12, 12, 0, 11));
		cp.add(msg);
		
		progBar = new JProgressBar();
		progBar.setIndeterminate(true);
		progBar.setBorder(BorderFactory.createEmptyBorder(11, 12, 0, 11));
		cp.add(progBar);
		
		JPanel bp = createButtonPanel();
		cp.add(bp);
		getRootPane().setDefaultButton(okBtn);
		QUIUtils.setSizeOfComponents(this);
		pack();
		setResizable(false);
		QUIUtils.center(this);
	}
	
	private JPanel createButtonPanel() {
		okBtn = new JButton(new OkButtonAction());
		okBtn.setEnabled(false);
		JPanel bp = new JPanel();
		bp.add(okBtn);
		bp.setBorder(BorderFactory.createEmptyBorder(17, 12, 11, 11));
		return bp;
	}
	
	public void cancel() {
		// Listener and request are set up before show, because the modal show blocks until OK
		// hides the dialog.
		if (sw != null && sw.isReachable()) { // If the switch is there
			doCancel();
			show();
		} else { // The switch cannot be reached
			// Resizing is allowed only while the new text is laid out and packed, then locked
			// again; DoneAction does the same.
			setResizable(true);
			progBar.setVisible(false);
			String s =
				FabricTreeControl.getResource("CfgWiz.badCancelDesc");
			msg.setText("");
			msg.append(s);
			okBtn.setEnabled(true);
			QUIUtils.setSizeOfComponents(getRootPane().getLayeredPane());
			doLayout();
			pack();
			setResizable(false);
			QUIUtils.center(this);
			show();
		}
	}
	
	private void doCancel() {
		sw.addChassisEventListener(this);
		sw.cfgWizDone();
	}

	/**
	 * Event 422 answers cfgWizDone. No error means success; error 4 requests a reset, whose later
	 * event 252 chooses between the reset and failure messages; any other error ends in failure.
	 * Events of other types are ignored.
	 */
	public void receiveEvent(ChassisEvent e) {
		if (e.getEventType() == 422) {
			if (e.getErrorType() != null) {
			    	if (e.getErrorType().getError() == 4) {
				// No message yet; the dialog stays busy until the reset's event arrives.
				sw.reset();
			    } else {
				String desc =
				    	FabricTreeControl.getResource("CfgWiz.badCancelDesc");
				done(desc);
			    }
			} else {
			    state = RETURNED_TO_NORMAL;
			    String desc =
				    FabricTreeControl.getResource("CfgWiz.goodCancelDesc");
			    done(desc);
			}
		} else if (e.getEventType() == 252) {
			if (e.isSuccessful()) {
				state = RETURNED_TO_NORMAL;
				String desc =
					FabricTreeControl.getResource("CfgWiz.resetCancelDesc");
				done(desc);
			} else {
				String desc =
					FabricTreeControl.getResource("CfgWiz.badCancelDesc");
				done(desc);
			}
		}
	}
	
	
	/**
	 * Posts the final text to the Swing event queue instead of changing the dialog from the
	 * caller's thread.
	 */
	public void done(String desc) {
		SwingUtilities.invokeLater(new DoneAction(desc));
	}
	
	public boolean isSwitchReturnedToNormal() {
		return state == RETURNED_TO_NORMAL;
	}
	
	private class OkButtonAction extends AbstractAction{	
		
		public OkButtonAction(){
			super(FabricTreeControl.getResource("CfgWiz.cancelDlg.okBtn"));
		}
		
		public void actionPerformed(ActionEvent e){
			hide();
		}
	}
	
	/**
	 * This dialog cannot be closed until the cancel operation has finished.
	 *
	 */
	protected void processWindowEvent(WindowEvent e) {
		// A close request passes only once OK is enabled or when it is an inactivity event; all
		// other window events pass unchanged.
		if ( !(e.getID() == WindowEvent.WINDOW_CLOSING) ||
		        e instanceof InactivityWindowEvent || okBtn.isEnabled()) {
			super.processWindowEvent(e);
		}
	}
	
	private class DoneAction implements Runnable {
		
		String txt;
		
		public DoneAction(String txt) {
			this.txt = txt;
		}
		
		/**
		 * Replaces the text, hides the bar and enables OK, then repacks and recentres because the
		 * new message can change the dialog's size.
		 */
		public void run() {
			CancelDialog t = CancelDialog.this;
			t.setResizable(true);
			t.msg.setText("");
			t.msg.append(txt);
			t.progBar.setVisible(false);
			okBtn.setEnabled(true);
			QUIUtils.setSizeOfComponents(getRootPane().getLayeredPane());
			t.doLayout();
			t.pack();
			t.setResizable(false);
			QUIUtils.center(t);
		}
	}
	
}

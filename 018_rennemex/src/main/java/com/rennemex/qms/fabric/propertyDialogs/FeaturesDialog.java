/*
 * Shows the feature log of a Sanbox2 as a single-selection list and offers Add, Close and Help
 * buttons. The constructor calls resetDialog, which registers the dialog as a chassis listener and
 * builds the list before the list panel exists; the constructor then puts the list into the scroll
 * pane. A successful feature-log event arrives through receiveEvent and is handed to the Swing
 * event thread, where the list is rebuilt. The Close button, a window close and a successful key
 * add each unregister the listener and hide the dialog.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.FeatureLog;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.ui.QButton;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QList;
import com.rennemex.ui.QUIUtils;
import com.rennemex.util.QHelpUtilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

public class FeaturesDialog extends QDialog implements ChassisEventListener {

    protected Sanbox2 sb2 = null;
    protected FeatureLog featureLog = null;
    protected Frame frame = null;
    protected QList logList = null;
	protected JPanel listPanel = null;
	protected JScrollPane logListScrollPane = null;
	QButton closeButton = new QButton(FabricTreeControl.getResource("FeaturesDialog.close"));
	QButton addButton = new QButton(FabricTreeControl.getResource("FeaturesDialog.add"));
    /**
     * helpContextButton comes from QDialog; the array order sets the button order in the command
     * panel.
     */
    QButton[] buttons = {addButton, closeButton, this.helpContextButton};

	public FeaturesDialog(Frame frame, Sanbox2 sb2) {
		super(frame, true);
		this.setTitle(FabricTreeControl.getResource("FeaturesDialog.title"));
		this.frame = frame;
		// logListScrollPane is still null here, so initLogList skips setViewportView; the next two
		// lines attach the list instead.
		resetDialog(sb2);
    	listPanel = createListPanel();
	    logListScrollPane.setViewportView(logList);
		listPanel.setPreferredSize(new Dimension(480,100));
        // Called for its side effect of attaching the Add and Close listeners. The panel actually
        // shown is built from the same buttons by createCmdBtnPanel below.
        createButtonPanel();
        
        setContextHelpFile(QHelpUtilities.getResource("QDialog.FeaturesDialogHelp"));

		this.getContentPane().setLayout(new GridBagLayout());
		GridBagConstraints gCons = new GridBagConstraints();
		gCons.gridx=0;
		gCons.gridy=0;
		gCons.gridwidth=1;
		gCons.gridheight=1;
		gCons.weightx=2;
		gCons.weighty=2;
		gCons.anchor=GridBagConstraints.WEST;
		gCons.fill=GridBagConstraints.BOTH;
		gCons.insets = new Insets(12,12,0,11);
		this.getContentPane().setLayout(new GridBagLayout());
        this.getContentPane().add(listPanel,gCons);
		gCons.weightx=0;
		gCons.weighty=0;
		gCons.anchor=GridBagConstraints.EAST;
		gCons.fill=GridBagConstraints.HORIZONTAL;
		gCons.insets = new Insets(0,0,0,0);
		// gridy 6 puts the command panel below the list at row 0; the empty rows in between take
		// no height.
		gCons.gridy = 6;
        gCons.gridheight = 1;
		JPanel pnlCmd = QUIUtils.createCmdBtnPanel(buttons);
		this.getContentPane().add(pnlCmd,gCons);
		this.pack();
		this.validate();
		// Centres on the screen after pack, so the final size is used.
		Dimension dScreen = Toolkit.getDefaultToolkit().getScreenSize();
		setLocation((dScreen.width - this.getWidth())/2,
						(dScreen.height - this.getHeight())/2);
	}

    public void clearReferences() {
        sb2 = null;
    }

    /**
     * Unregisters from the previous Sanbox2, registers with the new one and reloads the list. The
     * argument must be non-null because getFeatureLog is called on it.
     */
    public void resetDialog(Sanbox2 sb2) {

        if (this.sb2 != null) {
            this.sb2.removeChassisEventListener(this);
        }

        this.sb2 = sb2;
        featureLog = this.sb2.getFeatureLog();

        this.sb2.addChassisEventListener(this);
        initLogList();

        QUIUtils.twiddle(this);
    }

   	public JPanel createButtonPanel() {
		JPanel btnPanel = new JPanel();
        // One row of four columns with an 8-pixel gap; three buttons are added.
        btnPanel.setLayout(new GridLayout(1, 4, 8, 0));
		closeButton.addActionListener(new CloseButtonListener(this));
		addButton.addActionListener(new AddButtonListener(this));
		btnPanel.add(addButton);
		btnPanel.add(closeButton);
        btnPanel.add(this.helpContextButton);
		return btnPanel;
	}

	public JPanel createListPanel() {
		JPanel panel = new JPanel();
		panel.setLayout (new GridBagLayout());

		logListScrollPane = new JScrollPane();
		logListScrollPane.setPreferredSize(new Dimension(400, 100));

		// setup the panel
		this.getFont();
		panel.setBackground(Color.gray);

		GridBagConstraints gCons = new GridBagConstraints();
		gCons.gridx=0;
		gCons.gridy=0;
		gCons.gridheight=4;
		gCons.weightx=2;
		gCons.weighty=1;
		gCons.anchor=GridBagConstraints.WEST;
		gCons.fill=GridBagConstraints.BOTH;
		gCons.insets = new Insets(2,2,2,2);
		panel.add (logListScrollPane,gCons);

		panel.setBorder(BorderFactory.createEtchedBorder());
		return panel;
	}

	/**
	 * Rebuilds the list from the log. An entry with a key becomes the cust prefix + entry +
	 * "(key)"; an entry without a key becomes the mfg prefix + five spaces + entry. A new QList is
	 * made each time, so the scroll pane's view must be replaced to show it.
	 */
	protected void initLogList() {
		int iEntry = -1;

        Vector logEntries = new Vector();

		for(int cnt=0;cnt<featureLog.getNumberOfEntries();cnt++) {
			String entryVal = featureLog.getEntry(cnt);
            String newEntry;

			if (featureLog.getKey(cnt) != null) {
				newEntry = entryVal + "(" + featureLog.getKey(cnt) + ")";
				newEntry = FabricTreeControl.getResource("FeaturesDialog.cust") + newEntry;
			} else {
				newEntry = FabricTreeControl.getResource("FeaturesDialog.mfg") + "     " + entryVal;
			}
            
            logEntries.add(newEntry);
		}

        this.getFont();
		logList = new QList();
        logList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		logList.setFont(new Font("Monospaced", Font.BOLD, 12));
        logList.setListData(logEntries);
		logList.setSelectedIndex(0);

		if (logListScrollPane != null) {
		    logListScrollPane.setViewportView(logList);
        }
	}

	/**
	 * Appends spaces until the length is reached; for example "ab" with 4 gives "ab  ". A longer
	 * string is returned unchanged.
	 */
	private String padToLength(String in,int length) {
		String padStr = in;
		while (padStr.length() < length) {
			padStr += " ";
		}
		return padStr;
	}

	/**
	 * If AddKeyDialog reports that a key was added, this dialog unregisters and hides instead of
	 * refreshing its list.
	 */
	protected void addKey() {
		AddKeyDialog add = new AddKeyDialog(frame,sb2);
		add.setVisible(true);
		if (add.getKeyAdded()) {
            sb2.removeChassisEventListener(this);
		    setVisible(false);
        }
	}

	/**
	 * Only WINDOW_CLOSING is handled here; it unregisters the listener and hides the dialog.
	 */
	protected void processWindowEvent(WindowEvent e) {
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			sb2.removeChassisEventListener(this);
			setVisible(false);
		}
	}

	/**
	 * Chassis events are reposted to the Swing event thread because handling one replaces list
	 * components.
	 */
	public void receiveEvent(ChassisEvent evt) {
		SwingUtilities.invokeLater(new ApplyResponseHandler(this,evt));
	}

	class AddButtonListener implements ActionListener {
		FeaturesDialog theDialog = null;
		public AddButtonListener(FeaturesDialog theDialog) {
			this.theDialog = theDialog;
		}
		public void actionPerformed(ActionEvent e) {
			theDialog.addKey();
		}
	}

	class CloseButtonListener implements ActionListener {
		FeaturesDialog theDialog = null;
		public CloseButtonListener(FeaturesDialog theDialog) {
			this.theDialog = theDialog;
		}
		public void actionPerformed(ActionEvent e) {
			// Unregisters from the current sb2 field, which resetDialog may have changed since
			// construction.
			sb2.removeChassisEventListener(theDialog);
			theDialog.setVisible(false);
		}
	}

	class ApplyResponseHandler implements Runnable {
		ChassisEvent evt = null;
		FeaturesDialog dialog = null;

		public ApplyResponseHandler(FeaturesDialog dialog,ChassisEvent evt) {
			this.dialog = dialog;
			this.evt = evt;
		}

		public void run() {
			// Only a successful feature-log event rebuilds the list; failed events and all other
			// types are ignored.
			switch(evt.getEventType()) {
				// feature log event
				case 405:
					if (evt.isSuccessful()) {
						initLogList();
					}
					break;
				default:
					break;
			}
			return;
		}
	}
}

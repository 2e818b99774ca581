/*
 * A modal dialog where the user types a feature key, asks sb2 for that key's description, and then
 * adds the key. The constructor registers the dialog as a chassis event listener. The Describe
 * button calls updateFeatureDesc, and the Add button calls addFeatureKey. Replies come back as
 * events 406 and 407 through receiveEvent, which hands them to ApplyResponseHandler on the Swing
 * thread. That handler fills the read-only list, switches the buttons on and off, and on a
 * successful add hides the dialog. Cancel, window closing and a successful add each unregister the
 * listener before hiding.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.PopupDialog;
import com.rennemex.ui.QButton;
import com.rennemex.util.StringUtilities;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class AddKeyDialog extends JDialog implements ActionListener, 
											ChassisEventListener{
	/**
	 * Set true as soon as an add is sent, and set back to false if the 407 reply reports failure;
	 * callers read it through getKeyAdded after the modal dialog returns.
	 */
	boolean keyAdded = false;
	Sanbox2 sb2;
	QButton addButton = new QButton(FabricTreeControl.getResource("AddKeyDialog.addKey")),
			descButton = new QButton(FabricTreeControl.getResource("AddKeyDialog.descButton")),
			cancelButton = new QButton(FabricTreeControl.getResource("AddKeyDialog.cancel")); 
	         
	JFrame frame;
	/**
	 * Trimmed key last sent for a description; Add is enabled only while the trimmed field text
	 * still equals it.
	 */
	String descKey;
	
	public AddKeyDialog(JFrame frame, Sanbox2 sb2){
		super (frame, true);
		this.frame = frame;
		this.sb2 = sb2;
		// Registered before the UI is built; the cancel, close and successful-add paths each
		// remove it again.
		sb2.addChassisEventListener(this);
		jbinit();
	}

	public boolean getKeyAdded(){
		return keyAdded;
	}
	
	JLabel label = new JLabel(FabricTreeControl.getResource("AddKeyDialog.key"));
	JTextField keyField = new JTextField();
	JLabel descLabel = new JLabel(FabricTreeControl.getResource("AddKeyDialog.desc"));
	JList desc = new JList();
	public void jbinit() {
		setTitle(FabricTreeControl.getResource("AddKeyDialog.title"));
		getContentPane().setLayout(new GridBagLayout());

		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		constraints.weightx = 0;
		constraints.weighty = 0;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets = new Insets(2,2,2,2);
		
		panel.add(label,constraints);
		constraints.gridx = 0;
		constraints.gridy = 1;
		panel.add(descLabel,constraints);
		
		constraints.gridwidth = 5;
		constraints.gridx = 1;
		constraints.gridy = 0;
		panel.add(keyField,constraints);
		keyField.addKeyListener(new KeyKeyListener());

		constraints.gridx = 1;
		constraints.gridy = 1;
		Dimension dim = desc.getSize();
		dim.width *= 2; dim.height *= 2;
		desc.setPreferredSize(dim); desc.setMinimumSize(dim);
		
		JScrollPane sp = new JScrollPane();
		sp.setViewportView(desc);
		sp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		sp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		panel.add(sp,constraints);
		// Disabled so the list only displays text; each response replaces its rows with
		// setListData.
		desc.setEnabled(false);
		
		constraints.gridx = 0;
		constraints.gridy = 2;
		constraints.gridwidth = 3;
		JPanel butPanel = new JPanel();
		butPanel.add(createButtonPanel());
		panel.add(butPanel, constraints );
		
		constraints.gridx = 0;
		constraints.gridy = 0;
		getContentPane().setLayout(new GridBagLayout());
		getContentPane().add(panel, constraints );
		
		pack();
		validate();
		setResizable(false);
        // Centres the dialog, e.g. a 1920-wide screen and a 400-wide dialog give x = (1920 - 400)
        // / 2 = 760.
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        this.setLocation( (d.width - this.getWidth())/2, (d.height-this.getHeight())/2);
	}

	public class KeyKeyListener implements KeyListener{

		public void keyPressed(KeyEvent e) {
			
		}

		public void keyReleased(KeyEvent e) {
			// Untrimmed length, so a field holding only spaces still enables Describe.
			descButton.setEnabled(keyField.getText().length() > 0);
		}

		public void keyTyped(KeyEvent e) {
			// Any typed character disables Add, so a changed key must be described again before it
			// can be added.
			addButton.setEnabled(false);
		}
		
	}
	
	public JPanel createButtonPanel(){
		JPanel p = new JPanel();
		// One row with four columns and an 8-pixel gap, holding the three buttons added below.
		p.setLayout(new GridLayout(1,4,8,0));
		cancelButton.addActionListener(this);
		addButton.addActionListener(this);
		addButton.setEnabled(false);
		descButton.addActionListener(this);
		descButton.setEnabled(false);
		p.add(addButton);
		p.add(descButton);
		p.add(cancelButton);
		return p;
	}
	
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == descButton){
			descKey = keyField.getText().trim();
			sb2.updateFeatureDesc(descKey);
		}
		if (e.getSource() == addButton){
			// Defaults to YES so that, when no reset is required, the add goes ahead without
			// asking.
			int response = JOptionPane.YES_OPTION;
			if (sb2.getFeatureResetRequired()){
				response = JOptionPane.showConfirmDialog(frame, 
					FabricTreeControl.getResource("AddKeyDialog.doYouWantToAdd"),
					getTitle(), JOptionPane.YES_NO_OPTION);
			}
			// Closing the confirm box gives neither YES nor NO, so no case matches and nothing is
			// sent.
			switch(response){
			case JOptionPane.YES_OPTION:
				sb2.addFeatureKey(keyField.getText().trim());
				keyAdded = true;
				addButton.setEnabled(false);
				descButton.setEnabled(false);
				// All buttons stay disabled while the add is pending; the 407 handler turns them
				// back on.
				cancelButton.setEnabled(false);
				return;
			case JOptionPane.NO_OPTION:
				return;
			}
		}
		if (e.getSource() == cancelButton){
			sb2.removeChassisEventListener(this);
			setVisible(false);
		}
	}

	public void receiveEvent(ChassisEvent evt) {
		// Events may arrive off the event-dispatch thread, so the Swing updates are queued onto
		// it.
		SwingUtilities.invokeLater(new ApplyResponseHandler(this,evt));
	}
	
	public String getFailedString(ErrorType type){
		return FabricTreeControl.translateErrorType(type);
	}
	
	protected void processWindowEvent(WindowEvent evt) 
	{
		// Closing the window acts like Cancel and only hides the dialog.
		if (evt.getID() == WindowEvent.WINDOW_CLOSING)
		{
			sb2.removeChassisEventListener(this);
			setVisible(false);
		}
	}
	
	class ApplyResponseHandler implements Runnable
	{
		ChassisEvent evt = null;
		AddKeyDialog dialog = null;
		
		public ApplyResponseHandler(AddKeyDialog dialog, ChassisEvent evt)
		{
			this.dialog = dialog;
			this.evt = evt;
		}
		
		public void run()
		{
			// Only 406 (description) and 407 (add) replies are acted on; other event types are
			// ignored.
			switch (evt.getEventType())
			{
			case 406:	// feature description response
				if (evt.isSuccessful()){
					String s = sb2.getFeatureDesc();
					// A description error replaces the text with the translated error and leaves
					// Add as it was.
					if (sb2.getFeatureDescError() != null){
						s = FabricTreeControl.translateErrorType(sb2.getFeatureDescError()); 
					}else{
						if (sb2.getFeatureResetRequired())
							s += "\n" + FabricTreeControl.getResource("AddKeyDialog.resetRequired");
						else
							s += "\n" + FabricTreeControl.getResource("AddKeyDialog.noResetRequired");
						while (s.length() < 20) s += " ";
						// The text is first padded to at least 20 characters. Add is enabled only
						// if the field still matches the key that was described, because the user
						// may have edited it while waiting for the reply.
						addButton.setEnabled(keyField.getText().trim().equals(descKey));
					}
					// Each newline-separated line of the description becomes one list row.
					Vector elements = getStrings(s);
					desc.setListData(elements);
				}else{
					Vector elements = new Vector();
					elements.add(StringUtilities.formatString(
							FabricTreeControl.getResource("AddKeyDialog.error"), 
							new Object[]{getFailedString(evt.getErrorType())}
							));
					desc.setListData(elements);
					// A failed request leaves nothing valid to add.
					addButton.setEnabled(false);
				}
				break;
			case 407:	// add feature key response
				// Re-enables the buttons on both success and failure, with Add again tied to the
				// described key.
				addButton.setEnabled(keyField.getText().trim().equals(descKey));
				descButton.setEnabled(true);
				cancelButton.setEnabled(true);
				if (!evt.isSuccessful()){
					keyAdded = false;
					// 3: error popup
					PopupDialog.showDialog(dialog, 3, 
						StringUtilities.formatString(FabricTreeControl.getResource("AddKeyDialog.addFeatureFailed"), 
						new Object[]{getFailedString(evt.getErrorType())}));
				}else{
					// 2: information popup
					if (sb2.getFeatureResetRequired()){
						PopupDialog.showDialog(dialog, 2, 
						FabricTreeControl.getResource("AddKeyDialog.applyOkReset"));
					}else{
						PopupDialog.showDialog(dialog, 2, 
						FabricTreeControl.getResource("AddKeyDialog.applyOkNoReset"));
					}
					keyAdded = true;
					// On success the dialog unregisters and hides itself, the same as Cancel.
					sb2.removeChassisEventListener(AddKeyDialog.this);
					AddKeyDialog.this.setVisible(false);
				}

				break;
			default:
				break;
			}
		}
	}

	/**
	 * Splits at each "\n" and drops the spaces that start the next segment, so "ABC\n  Reset"
	 * gives ["ABC", "Reset"]. The final segment is always added, so text ending in "\n" yields a
	 * trailing empty row.
	 */
	private Vector getStrings(String s){
		Vector<String> v = new Vector<String>();
		int n = 0;
		while( (n = s.indexOf("\n")) >= 0){
			int n1 = n + 1;
			while (n1 < s.length() && s.charAt(n1) == ' ') n1++;
			v.add(s.substring(0,n));
			s = s.substring(n1);
		}
		v.add(s);
		return v;
	}
}

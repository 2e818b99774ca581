/*
 * Provides an abstract zoning-wizard page that asks for a group name; subclasses supply the title,
 * description, prompt and whether the group is the NT kind. Next is enabled only while the name
 * field is non-empty, and this is rechecked on every key event in the field. saveData checks the
 * name with Zones.verifyName and then wiz.doesZoneExist, shows an error dialog and returns false
 * on failure, and otherwise writes the name into the current group. setCurrent must be called
 * before saveData or fillDataControls, because current starts as null and both read it.
 */
package com.rennemex.qms.fabric.wizards.zoning;

import com.rennemex.device.fcfabric.zoning.Zones;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.wizards.ButtonPanel;
import com.rennemex.qms.fabric.wizards.ButtonPanelFactory;
import com.rennemex.qms.fabric.zoning.ZoneNameField;
import com.rennemex.util.StringUtilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;

public abstract class EnterNameOfGroupPanel extends JPanel implements ZoningPanel, KeyListener {
	
	ZoningGroup current;
	ButtonPanel buttonPanel;
	ZoneNameField nameTextField = new ZoneNameField();
	ZoningWizard wiz;
	
	public EnterNameOfGroupPanel(ZoningWizard zwiz){
		try {
			this.wiz = zwiz;
			// jbInit calls the abstract getters during superclass construction, before any
			// subclass field initializers run; the subclasses shown only look up resources.
			jbInit();
		}
		catch(Throwable t) {t.printStackTrace();}
	}
	
	public ButtonPanel getButtonPanel(){
		return buttonPanel;
	}
	
	public boolean saveData(){
		// An empty name returns false without a dialog; the Next button is already disabled in
		// that case.
		if(nameTextField.getText().length() > 0) {
			if ( !Zones.verifyName( nameTextField.getText()) ) {
				JOptionPane.showMessageDialog(
					wiz, 
					StringUtilities.formatString(
						FabricTreeControl.getResource("EnterNameOfGroupPanel.nameIsNotValid"), 
						new Object[] { nameTextField.getText() }),
					FabricTreeControl.getResource("EnterNameOfGroupPanel.invalidName"),
					JOptionPane.ERROR_MESSAGE);
				return false;
			}
			else if ( wiz.doesZoneExist( nameTextField.getText(), isThisNt()) ) {
				JOptionPane.showMessageDialog(
					wiz, 
					StringUtilities.formatString(
						FabricTreeControl.getResource("EnterNameOfGroupPanel.theZoneAlreadyExists"), 
						new Object[] { nameTextField.getText() }),
					FabricTreeControl.getResource("EnterNameOfGroupPanel.invalidName"),
					JOptionPane.ERROR_MESSAGE);
				return false;

			}
			else {
				// The name reaches the group only after both checks pass, so a rejected name
				// leaves current unchanged.
				current.setName(nameTextField.getText());
				return true;
			}
		}
		return false;
	}
	
	abstract public boolean isThisNt();
	
	public void fillDataControls(){
		nameTextField.setText(current.getName());
	}
	
    public void setCurrent(ZoningGroup n){
		current = n;
		nameTextField.setText(current.getName());
		// Next is rechecked because the new group's name may be empty or non-empty.
		verifyNextButton();
	}
	
	abstract String getEnterNameLine();
	
	abstract String getTitle();
	
	abstract String getDescription();
	
    public void jbInit(){
		buttonPanel = ButtonPanelFactory.createDefaultButtonPanel();
		// This must follow the creation of buttonPanel, which it dereferences; because the field
		// is still empty, Next starts disabled.
		verifyNextButton();
	    setLayout(new BorderLayout());
	    JLabel title = new JLabel(getTitle());
		add(title,BorderLayout.NORTH);
		JPanel tmp = new JPanel();
		tmp.setLayout(new GridBagLayout());
		double ph = nameTextField.getPreferredSize().getHeight();
		// The field keeps its default height but gets a fixed preferred width of 150.
		nameTextField.setPreferredSize(new Dimension(150, (int)ph));
		nameTextField.addKeyListener(this);
		
		String ss = getDescription();
	    JTextPane tp = new JTextPane();
		Document doc = tp.getDocument();
	    SimpleAttributeSet style = new SimpleAttributeSet();
		
		try{
			doc.insertString(doc.getLength(),ss,style);
		}catch(BadLocationException ble){
			tp.setText(ss);
		}
		tp.setBackground(this.getBackground());
		tp.setEditable(false);
		JScrollPane sp = new JScrollPane(tp,ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		sp.setBorder(BorderFactory.createEmptyBorder());
		// The description row takes 0.3 of the spare height and the name row takes 0.7.
		tmp.add(sp,new GridBagConstraints(0,0,2,1,1.0,0.3,GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH,new Insets(1,1,1,1),0,0));
		tmp.add(new JLabel(getEnterNameLine()),new GridBagConstraints(0,1,1,1,0.0,0.7,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,new Insets(1,1,1,1),0,0));
		tmp.add(nameTextField,new GridBagConstraints(1,1,1,1,1.0,0.7,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,new Insets(1,1,1,1),0,0));
		add(tmp,BorderLayout.CENTER);
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
	 */
	public void keyTyped(KeyEvent e) {
		// keyPressed runs before the typed character reaches the field, so the keyReleased check
		// is the one that sees the final text.
		verifyNextButton();
	}

	/* (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
	 */
	public void keyPressed(KeyEvent e) {
		verifyNextButton();
	}

	/* (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
	 */
	public void keyReleased(KeyEvent e) {
		verifyNextButton();
	}

	private void verifyNextButton(){
		// Only the length is checked here; whether the name is valid or already exists is decided
		// later in saveData.
		buttonPanel.nextButton.setEnabled(nameTextField.getText().length() > 0);
	}

}

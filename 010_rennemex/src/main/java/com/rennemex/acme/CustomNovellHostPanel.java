/*
 * Shows one Netware host as a row: a radio button for selection, followed by either an editable
 * drive-letter field or a read-only label with the drive letter, host name and IP. The wrapped
 * host object is read when the row is built. It is updated when the drive letter is fetched or
 * set, so callers read the selection and the letter through this panel rather than from the field.
 */
package com.rennemex.acme;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class CustomNovellHostPanel extends JPanel {
    BorderLayout borderLayout1 = new BorderLayout();
    CustomNovellHost m_Host = null;
    JRadioButton m_SelectjRadioButton = new JRadioButton();
    JLabel m_NovellHostjLabel = new JLabel();
    JPanel m_ContainerPanel = new JPanel();
    /**
     * Created only for editable panels and left null otherwise; isCustom relies on that.
     */
    JTextField m_NovellHostjTextField = null;
    boolean m_Editable = false;
  
    public CustomNovellHostPanel(CustomNovellHost host, boolean editable) {
        m_Host = host;
        m_Editable = editable;
        
        try {
            jbInit();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }
  
    private void jbInit() throws Exception {
        this.setLayout(borderLayout1);

        m_SelectjRadioButton.setSelected(false);
        m_ContainerPanel.setLayout(new GridBagLayout());

        m_ContainerPanel.add(m_SelectjRadioButton,new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));


        if (m_Editable) {
            m_NovellHostjLabel.setText("Enter Drive Letter:  ");
            m_ContainerPanel.add(m_NovellHostjLabel,new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
            m_NovellHostjTextField = new JTextField(5);
            m_ContainerPanel.add(m_NovellHostjTextField,new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
            // The field starts with the host's current letter, so the custom row opens showing its
            // default letter.
            m_NovellHostjTextField.setText(m_Host.getDriveLetter());
        } else {
            // Either placeholder is enough to shorten the text to the drive letter alone, so a
            // host with a real name but no IP shows just, for example, "F".
            if ((m_Host.getHostName().equalsIgnoreCase("UNKNOWN Host")) || (m_Host.getIP().equalsIgnoreCase("UNKNOWN IP"))) {
                m_NovellHostjLabel.setText(m_Host.getDriveLetter());
            } else {
                m_NovellHostjLabel.setText(m_Host.getDriveLetter() + ", " + m_Host.getHostName() + ", " + m_Host.getIP());
            }
            m_ContainerPanel.add(m_NovellHostjLabel,new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        }
        this.add(m_ContainerPanel, BorderLayout.WEST);
    }
        
    public CustomNovellHost getHost() {
        return(m_Host);
    }
        
    /**
     * True only for panels built as editable, because only they create the text field.
     */
    public boolean isCustom() {
        if (m_NovellHostjTextField == null)
            return(false);
        else
            return(true);
    }
        
    /**
     * Copies the typed text into the host first, so after this call the host's letter matches the
     * field; read-only panels return the host's letter unchanged.
     */
    public String getDriveLetter() {
        if (m_NovellHostjTextField != null)
            m_Host.setDriveLetter(m_NovellHostjTextField.getText());
        
        return(m_Host.getDriveLetter());
    }
        
    public void setDriveLetter(String letter) {
        // Values longer than one character are only logged and leave the host unchanged; a null
        // letter throws here.
        if (letter.length() > 1) {
            System.out.println("Invalid drive letter specified!");
        } else {
            m_Host.setDriveLetter(letter);
        }
    }
        
    public boolean isSelected() {
        if (m_SelectjRadioButton.isSelected())
            return(true);
        else
            return(false);
    }
}

/*
 * A modal dialog for entering one IP address, as IPv4 or as IPv6, picked with two radio buttons.
 * The IPv6 choice is enabled only when the given HBA supports IPv6. A caller loads a value with
 * setValue, then calls hasNewValue, which shows the dialog and blocks until OK, Cancel or window
 * close hides it, then reads the result with getValue. setButtonStates keeps the enabled field and
 * focus in step with the selected button, and m_defaultValue holds the address restored into the
 * IPv4 field on Cancel or close.
 */
package com.rennemex.qms.iscsi;

import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.IPAddr;
import com.rennemex.qms.iscsi.ui.HexNumberField;
import com.rennemex.qms.iscsi.ui.IPv6IPField;
import com.rennemex.ui.MainFrame;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class IPEditorDialog extends JDialog
    implements WindowListener, ActionListener, TextEntryListener
{
    private IPv6IPField m_IPv6Field;
    private IPField m_IPv4Field;

    private JButton m_OKButton;
    private JButton m_CancelButton;
    private JRadioButton m_IPv4AddrButton;
    private JRadioButton m_IPv6AddrButton;
    private ButtonGroup m_AddressButtonGroup;
    private IPAddr m_defaultValue = new IPAddr();

    private boolean m_HasNewValue = false;
    
    private boolean m_SupportsIpv6 = false;
    
    private static final String IPV6_RADIOB_LABEL = iSCSIConstants.getExtString(
            "iscsi.ipeditordialog.ipv6.radiobutton.label", "IPv6 Target Address");
    private static final String IPV4_RADIOB_LABEL = iSCSIConstants.getExtString(
            "iscsi.ipeditordialog.ipv4.radiobutton.label", "IPv4 Target Address");
    
    /**
     * @param  hba HBA for checking IPv6 support, or null to assume no
     *  IPv6 support.
     */
    public IPEditorDialog(HBA hba)
    {
        super(MainFrame.instance(), "IP Address", true);

        if (hba != null) 
        {
            // software initiators are assumed to have IPv6 support
            m_SupportsIpv6 = (hba.getNodeInfo().isIPV6SupportedAndACB() &&
                    hba.getNodeInfo().isIPV6Enabled())
                    || hba.is_SW_INITIATOR();
        }
        else
        {
            m_SupportsIpv6 = false;  // assume no support
        }
        
        // Starting value for m_defaultValue, used on Cancel or close when setValue was never
        // called.
        m_defaultValue.setAddress("0.0.0.0", true);

        // Closing the window then runs only windowClosing, which resets and hides the dialog
        // instead of disposing it, so the instance can be shown again.
        setDefaultCloseOperation( JDialog.DO_NOTHING_ON_CLOSE );

        JPanel mainPanel = new JPanel(new GridBagLayout());
        
        m_IPv6Field = new IPv6IPField();
        m_IPv4Field = new IPField();
        
        m_IPv6AddrButton = new JRadioButton(IPV6_RADIOB_LABEL);
        m_IPv4AddrButton = new JRadioButton(IPV4_RADIOB_LABEL);
        
        m_AddressButtonGroup = new ButtonGroup();
        m_AddressButtonGroup.add( m_IPv6AddrButton );
        m_AddressButtonGroup.add( m_IPv4AddrButton );
        
        // default to IPv4
        m_IPv6AddrButton.setSelected(false);
        m_IPv4AddrButton.setSelected(true);

        // build layout
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets.top = 10;
        gbc.insets.left = 10;
        gbc.insets.right = 10;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weighty = 0;
        gbc.weightx = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        // Four rows in column 0, anchored top-left: IPv4 button, IPv4 field, IPv6 button, IPv6
        // field.
        mainPanel.add( m_IPv4AddrButton, gbc );
        
        gbc.gridy++;
        // Field rows get no top inset, so each sits just under its button, and a wider right
        // inset.
        gbc.insets.top = 0;
        gbc.insets.right = 20;
        mainPanel.add( m_IPv4Field, gbc );
        
        gbc.gridy ++;
        gbc.insets.top = 10;
        gbc.insets.right = 10;
        mainPanel.add(m_IPv6AddrButton, gbc );
        
        gbc.gridy++;
        gbc.insets.top = 0;
        // The constraints object is reused, so the bottom inset is set only for this last row.
        gbc.insets.bottom = 10;
        gbc.insets.right = 20;
        mainPanel.add(m_IPv6Field, gbc);
        
        Dimension mainPanelSize = mainPanel.getPreferredSize();
        
        // Keeps the layout from shrinking the panel below its packed size.
        mainPanel.setMinimumSize( mainPanelSize );

        m_OKButton = new JButton("OK");
        m_CancelButton = new JButton("Cancel");

        Dimension okSize = m_OKButton.getPreferredSize();
        Dimension cancelSize = m_CancelButton.getPreferredSize();

        // Gives both buttons the wider preferred size; for example, if OK is 50 wide and Cancel
        // 70, OK gets Cancel's 70-wide size.
        if ( okSize.width < cancelSize.width )
            m_OKButton.setPreferredSize( cancelSize );
        else
            m_CancelButton.setPreferredSize( okSize );

        // Applies the IPv6-support rule before the first pack, so without support the IPv4 field
        // starts enabled and the IPv6 field disabled.
        setButtonStates();
        
        JPanel panel = new JPanel();
        panel.add(m_OKButton);
        panel.add(m_CancelButton);

        getContentPane().add(mainPanel, BorderLayout.CENTER);
        getContentPane().add(panel, BorderLayout.SOUTH);
        pack();

        addWindowListener(this);
        m_OKButton.addActionListener(this);
        m_CancelButton.addActionListener(this);
        m_IPv6AddrButton.addActionListener( this );
        m_IPv4AddrButton.addActionListener( this );
        m_IPv6Field.addTextEntryListener(this);
        m_IPv4Field.addTextEntryListener(this);

        // Pressing Enter in the dialog acts as a click on OK.
        getRootPane().setDefaultButton(m_OKButton);
    }

    
    /** enables and disables the IPv6 button based on HBA support
     * updates selection of IPv6 and IPv4 radio buttons based on support
     */
    private void setButtonStates()
    {
        if ( m_SupportsIpv6 )
        {
            // this HBA supports IPv6, so enable the IPv6 button
            m_IPv6AddrButton.setEnabled( true );
        }
        else
        {
            // this HBA does not support IPv6...
            
            // disable the IPv6 options since we can't use them
            m_IPv6AddrButton.setEnabled(false);
            
            // select the IPv4 button
            m_IPv4AddrButton.setSelected( true );
        }

        // Both checks are needed, so a selected but disabled IPv6 button never enables the IPv6
        // field; every other case enables only the IPv4 field.
        if ( m_IPv6AddrButton.isSelected() && m_IPv6AddrButton.isEnabled())
        {
            m_IPv6Field.setEnabled( true );
            m_IPv4Field.setEnabled( false );
            
            m_IPv6Field.requestFocus();
        }
        else
        {
            m_IPv6Field.setEnabled( false );
            m_IPv4Field.setEnabled( true );
            
            m_IPv4Field.requestFocus();
        }
    }
    
    public boolean hasNewValue()
    {
        // The dialog is modal, so this call blocks until actionPerformed or windowClosing hides
        // it; the flag is read only after that.
        setVisible(true);
        return m_HasNewValue;
    }

    public Object getValue()
    {
        IPAddr returnAddress; 

        // The IPv4 field fills a fresh IPAddr and sets its type to 0; otherwise the IPv6 field
        // fills an IPAddr built with type 1.
        if ( m_IPv4AddrButton.isSelected() )
            returnAddress = m_IPv4Field.getAddress( new IPAddr() );
        else
            returnAddress = m_IPv6Field.getAddress( new IPAddr( 1 ) );

        return returnAddress;
    }

    public void setValue(Object value)
    {
        // A null value falls through to the IPv4 branch, where IPField.setAddress sets all four
        // parts to 0.
        IPAddr addr = (IPAddr)value;
        
        // This copy becomes the value put back into the IPv4 field on Cancel or close.
        m_defaultValue.copy( addr );
        
        // type 1 is IPv6
        if ( (addr != null) && (addr.getType() == 1) )
        {
            m_IPv6Field.setAddress( addr );
            m_IPv6AddrButton.setSelected(true);
        }
        else
        {
            m_IPv4Field.setAddress( addr );
            m_IPv4AddrButton.setSelected(true);
        }
        
        // Re-syncs the fields with the new selection; without IPv6 support this forces IPv4 back
        // on even after an IPv6 address was loaded.
        setButtonStates();
    }

    public void invalidEntry( TextEntryEvent e )
    {
        // Compares exact classes, so a subclass of either type gets the IPv4 message, as does any
        // other source.
        if ( e.getSource().getClass() == HexNumberField.class ||
             e.getSource().getClass() == IPv6IPField.class )
        {
            // Show the IPV6 error
            IscsiTreeControl.instance().showIPV6EntryError( e.getEntry() );
        }
        else
        {
            // Show the IPV4 error
            IscsiTreeControl.instance().showIPEntryError( e.getEntry() );
        }
    }

    public void actionPerformed(ActionEvent e)
    {
        if ( e.getSource() == m_OKButton )
        {
            // Hiding the dialog returns control to the blocked setVisible call in hasNewValue,
            // which then returns true.
            m_HasNewValue = true;
            setVisible(false);
        }
        else if ( e.getSource() ==  m_IPv6AddrButton )
        {
            // A radio click only re-syncs field enablement and moves focus off the button; it does
            // not close the dialog.
            setButtonStates();
            m_IPv6AddrButton.transferFocus();
        }
        else if ( e.getSource() ==  m_IPv4AddrButton )
        {
            setButtonStates();
            m_IPv4AddrButton.transferFocus();
        }
        else 
        {
            m_HasNewValue = false;
            m_IPv4Field.setAddress( m_defaultValue );
            setVisible(false);
        }
    }

    public void windowClosing(WindowEvent e)
    {
        // Same effect as Cancel, because DO_NOTHING_ON_CLOSE leaves closing to this handler.
        m_HasNewValue = false;
        m_IPv4Field.setAddress( m_defaultValue );
        setVisible(false);
    }

    public void windowDeactivated(WindowEvent e) {}
    public void windowActivated(WindowEvent e) {}
    public void windowDeiconified(WindowEvent e) {}
    public void windowIconified(WindowEvent e) {}
    public void windowClosed(WindowEvent e) {}

    public void windowOpened(WindowEvent e)
    {
        // Focus goes to the first part of the IPv4 field, or to the IPv6 field when IPv6 was
        // selected before opening.
        if ( m_IPv4AddrButton.isSelected() )
        {
            m_IPv4Field.setFocusField(0);
        }
        else
        {
            m_IPv6Field.grabFocus();
        }
    }

}

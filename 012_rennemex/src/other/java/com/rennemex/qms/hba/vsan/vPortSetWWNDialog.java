/*
 * Offers a WWN for a new virtual port: it takes the adapter's raw port name, replaces its second
 * byte with a random value of at least 4, and lets the user edit it or generate another. OK checks
 * that second byte and rejects any name already used by a real adapter on the host, then hides the
 * dialog. Cancel, closing the window, or the host disconnecting set the cancel flag. After the
 * dialog is hidden, the caller reads getWWN, isvSANEnabled and isCanceled. Static helpers convert
 * between an eight-entry char array and a dash-separated uppercase hex string, and small adapter
 * classes forward button and window events to the handlers.
 */
package com.rennemex.qms.hba.vsan;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.ConnectionListener;
import com.rennemex.qms.hba.ConnectionManager;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.ui.AdapterInfoTopPanel;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class vPortSetWWNDialog extends JDialog implements ConnectionListener
{
	JPanel m_CenterjPanel = new JPanel();
	JPanel m_SouthjPanel = new JPanel();
	BorderLayout m_MainBorderLayout = new BorderLayout();
	GridBagLayout m_NorthGridBagLayout = new GridBagLayout();
	GridBagLayout m_SouthGridBagLayout = new GridBagLayout();
	JButton m_OKjButton = new JButton();
	JButton m_CanceljButton = new JButton();
	BorderLayout m_CenterBorderLayout = new BorderLayout();
	JPanel m_NewIPAddressjPanel = new JPanel();
	GridBagLayout m_NewIPAddressGridBagLayout = new GridBagLayout();
	JLabel m_IPAddressjLabel = new JLabel();
	WWNField m_WWNField = new WWNField();
	JPanel m_DescriptionjPanel = new JPanel();
	JLabel m_DescriptionjLabel = new JLabel();
	GridBagLayout m_DescriptionGridBagLayout = new GridBagLayout();
	javax.swing.border.TitledBorder titledBorder2;

	vPort m_vPort = null;
	Host m_Host = null;
	AdapterInfoTopPanel m_HeaderPanel = null;
	Adapter m_Adapter = null;
	private ConnectionManager m_Connections = ConnectionManager.instance();

	JButton m_GeneratejButton = new JButton();

	/**
	 * Cancel, window closing and host disconnect set this flag, and OK leaves it false. The caller
	 * uses it to tell an accepted WWN from a dismissed dialog.
	 */
	boolean bCancel = false;
    
    /**
     * Starts selected. jbInit clears it when the vSAN property is not "true", so isvSANEnabled
     * then returns false.
     */
    JCheckBox m_vSANEnablejCheckBox = new JCheckBox();

	//Construct the dialog
	public vPortSetWWNDialog(JFrame frame, String title, boolean modal, Host host, Adapter adapter)
	{
		super(frame, title, modal);
		m_Host = host;
		m_Adapter = adapter;
		try
		{
			// If jbInit throws, for example because the adapter is not a FibreAdapter, the
			// exception is only printed and pack still runs on whatever was built so far.
			jbInit();
		}
		catch (java.lang.Exception e)
		{
			e.printStackTrace();
		}
		pack();
	}

	protected void finalize() throws Throwable
	{
		// Undoes the listener registration made in jbInit, so the connection manager stops calling
		// hostDisconnected on this dialog.
		m_Connections.removeConnectionListener(this);
		m_Host = null;
		m_vPort = null;
		super.finalize();
	}

	//Component initialization
	private void jbInit() throws Exception
	{

		char wwn[] = ((FibreAdapter) m_Adapter).getRawPortName();
        // Math.random() * 255 truncates to 0..254. Values 0..3 are raised to 4, so the byte always
        // falls in 4..254. For example, 0.01 gives 2, which becomes 4.
        int irand = (int) (Math.random() * 255);
        if( irand < 4 ) irand = 4;
        // Only index 1 changes; the other seven bytes come from the adapter's port name.
        wwn[1] = (char)irand;	
        
        m_WWNField.setWWN(wwn);


		m_HeaderPanel = new AdapterInfoTopPanel(m_Adapter.isSCSIAdapter(), false, ((FibreAdapter) m_Adapter)
				.isVirtualAdapter());

		m_GeneratejButton.setText("Generate");
		m_GeneratejButton.addActionListener(new vPortSetWWNDialog_m_GeneratejButton_actionAdapter(this));

		addWindowListener(new vPortSetWWNDialog_this_windowAdapter(this));

		m_vSANEnablejCheckBox.setSelected(true);
		m_vSANEnablejCheckBox.setText( "vSAN enable" );

		getContentPane().setLayout(m_MainBorderLayout);
		getContentPane().add(m_HeaderPanel, java.awt.BorderLayout.NORTH);

		// Registering here lets hostDisconnected close the dialog while it is open.
		m_Connections.addConnectionListener(this);
		titledBorder2 = new javax.swing.border.TitledBorder(
				"Current WWN Configuration");
		m_SouthjPanel.setLayout(m_SouthGridBagLayout);
		m_OKjButton.setToolTipText("");
		m_OKjButton.setText("OK");
		m_OKjButton
				.addActionListener(new vPortSetWWNDialog_m_OKjButton_actionAdapter(
						this));
		m_CanceljButton.setToolTipText("");
		m_CanceljButton.setText("Cancel");
		m_CanceljButton
				.addActionListener(new vPortSetWWNDialog_m_CanceljButton_actionAdapter(
						this));
		m_CenterjPanel.setLayout(m_CenterBorderLayout);
		m_NewIPAddressjPanel.setLayout(m_NewIPAddressGridBagLayout);
		m_IPAddressjLabel.setText("Generated WWN:  ");
		m_DescriptionjLabel
				.setText("Select your own wwn, enter the new wwn or generate then select the OK button.");
		m_DescriptionjPanel.setLayout(m_DescriptionGridBagLayout);
		m_NewIPAddressjPanel.setBorder(titledBorder2);
        m_NewIPAddressjPanel.add(m_IPAddressjLabel,
				new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                       GridBagConstraints.WEST,
                                       GridBagConstraints.NONE,
						new Insets(0, 0, 10, 0), 0, 0));
		m_NewIPAddressjPanel.add(m_WWNField,
				new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.NONE,
						new Insets(0, 0, 10, 0), 0, 0));

        
        // The checkbox is shown only when the property reads "true", ignoring case. Otherwise it
        // stays hidden and unselected.
        if( Utilities.getProperty( HBAConstants.getString( "node_config_vsan_enabled" ) ).equalsIgnoreCase( "true" ) )
        {
    		m_NewIPAddressjPanel.add(m_vSANEnablejCheckBox,
    				new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0,
    						GridBagConstraints.CENTER, GridBagConstraints.NONE,
    						new Insets(0, 0, 0, 0), 0, 0));
        }
        else
        {
            m_vSANEnablejCheckBox.setSelected( false );
        }          
		// The gridx values place the buttons as OK (0), Generate (1), Cancel (2), even though
		// Generate is added last.
		m_SouthjPanel.add(m_OKjButton, new GridBagConstraints(0, 0, 1, 1, 0.0,
				0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 10, 10), 0, 0));
		m_SouthjPanel.add(m_CanceljButton, new GridBagConstraints(2, 0, 1, 1,
				0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 10, 0), 0, 0));
		m_SouthjPanel.add(m_GeneratejButton, new GridBagConstraints(1, 0, 1, 1,
				0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 0, 10, 10), 0, 0));
		m_CenterjPanel.add(m_DescriptionjPanel, java.awt.BorderLayout.SOUTH);
		m_DescriptionjPanel.add(m_DescriptionjLabel,
				new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 10, 10, 10), 0, 0));
		m_CenterjPanel.add(m_NewIPAddressjPanel, java.awt.BorderLayout.CENTER);
		getContentPane().add(m_CenterjPanel, java.awt.BorderLayout.CENTER);
		getContentPane().add(m_SouthjPanel, java.awt.BorderLayout.SOUTH);
		setResizable(false);

	}

	public void hostConnected(Host host)
	{
	}

	public void hostDisconnected(Host host)
	{
		// Hosts are matched by name, ignoring case. Closing this way counts as a cancel.
		if (host.getHostName().equalsIgnoreCase(m_Host.getHostName()) == true)
		{
			bCancel = true;
			setVisible(false);
			// Unlike Cancel, which only hides the dialog, this path also disposes it.
			dispose();
		}
	}

	void m_OKjButton_actionPerformed(ActionEvent e)
	{

		// Get a list of the adapters

		Vector adapterVector = m_Host.getRealAdapterList();
		// Reads whatever the field holds now, so it covers both user edits and generated values.
		char wwn[] = this.getWWN();

		// A second byte below 4 is rejected. The field is reset with that byte set to 4 and the
		// dialog stays open, so the user sees the corrected value before pressing OK again.
		if (wwn[1] < 4)
		{
			JOptionPane.showMessageDialog(this, HBAConstants.getString("invalid_wwn_selected"), 
					HBAConstants.getString("vPort_WWN_Generation_Title"),
					JOptionPane.ERROR_MESSAGE);

			wwn[1] = 4;
			m_WWNField.setWWN(wwn);
			
			return;
			
		}

		// Prevent the usage of duplicate WWNs
		for (int loop = 0; loop < adapterVector.size(); loop++)
		{
			FibreAdapter fibreAdapter = (FibreAdapter) adapterVector.elementAt(loop);
			

			// The comparison uses the formatted string and ignores case. It finds a match only if
			// getPortName returns the same dash-separated hex form that getWWNString produces.
			if (fibreAdapter.getPortName().equalsIgnoreCase(vPortSetWWNDialog.getWWNString(this.getWWN())))
			{
				JOptionPane.showMessageDialog(this, HBAConstants.getString("duplicate_wwn_selected"), 
						HBAConstants.getString("vPort_WWN_Generation_Title"),
						JOptionPane.ERROR_MESSAGE);
			    return;
			}

		}

		// Hiding without setting bCancel marks the WWN as accepted; a modal dialog's
		// setVisible(true) call returns to the caller at this point.
		setVisible(false);

	}

	void m_CanceljButton_actionPerformed(ActionEvent e)
	{
		bCancel = true;
		setVisible(false);
	}

	public char[] getWWN()
	{
		return m_WWNField.getRawWWN();

	}
    
    public boolean isvSANEnabled()
    {
        return m_vSANEnablejCheckBox.isSelected();
    }

	public boolean isCanceled()
	{

		return bCancel;

	}

	public static char[] getPackedWWN(String WWNString)
	{
		// Expects eight dash-separated hex tokens. Fewer tokens throw NoSuchElementException, a
		// non-hex token throws NumberFormatException, and extra tokens are ignored. For example,
		// "10-00-00-E0-8B-01-02-03" gives {0x10, 0x00, 0x00, 0xE0, 0x8B, 0x01, 0x02, 0x03}.
		char WWNChar[] = new char[8];

		String delims = "-";

		StringTokenizer tokenizer = new StringTokenizer(WWNString, delims);

		String digit = null;

		for (int x = 0; x < 8; x++)
		{
			digit = tokenizer.nextToken(delims);
	
			WWNChar[x] = (char) Integer.parseInt(digit, 16);

		}

		return WWNChar;
	}

	public static String getWWNString(char packedWWN[])
	{
		String formattedString = null;

		String index0 = null, index1 = null, index2 = null, index3 = null, index4 = null, index5 = null, index6 = null, index7 = null;

		// The 0xff mask keeps only the low eight bits, so a char above 255 is shown by its low
		// byte alone.
		index0 = Integer.toHexString(packedWWN[0] & 0x000000ff);
		index1 = Integer.toHexString(packedWWN[1] & 0x000000ff);
		index2 = Integer.toHexString(packedWWN[2] & 0x000000ff);
		index3 = Integer.toHexString(packedWWN[3] & 0x000000ff);
		index4 = Integer.toHexString(packedWWN[4] & 0x000000ff);
		index5 = Integer.toHexString(packedWWN[5] & 0x000000ff);
		index6 = Integer.toHexString(packedWWN[6] & 0x000000ff);
		index7 = Integer.toHexString(packedWWN[7] & 0x000000ff);

		// Insert 0's...
		if (index0.length() == 1)
		{
			index0 = new String("0" + index0);
		}

		if (index1.length() == 1)
		{
			index1 = new String("0" + index1);
		}

		if (index2.length() == 1)
		{
			index2 = new String("0" + index2);
		}

		if (index3.length() == 1)
		{
			index3 = new String("0" + index3);
		}

		if (index4.length() == 1)
		{
			index4 = new String("0" + index4);
		}

		if (index5.length() == 1)
		{
			index5 = new String("0" + index5);
		}

		if (index6.length() == 1)
		{
			index6 = new String("0" + index6);
		}

		if (index7.length() == 1)
		{
			index7 = new String("0" + index7);
		}

		formattedString = new String(index0 + "-" + index1 + "-" + index2 + "-" + index3 + "-" + index4 + "-" + index5
				+ "-" + index6 + "-" + index7);

		// For example, {0x10, 0x04, 0x00, 0xe0, 0x8b, 0x01, 0x02, 0x03} formats as
		// "10-04-00-E0-8B-01-02-03".
		formattedString = formattedString.toUpperCase();
		return formattedString;

	}

	void m_GeneratejButton_actionPerformed(ActionEvent e)
	{
        
		// Rereads the adapter's port name each time, so any edits in the field are replaced. Only
		// the second byte is re-randomised, with the same 4..254 range as jbInit.
		char wwn[] = ((FibreAdapter) m_Adapter).getRawPortName();

        int irand = (int) (Math.random() * 255);
        if( irand < 4 ) irand = 4;
        wwn[1] = (char)irand;
        
		m_WWNField.setWWN(wwn);

	}

	void this_windowClosing(WindowEvent e)
	{
		// Only records the cancel. The window is hidden by JDialog's default close behaviour, not
		// here.
		bCancel = true;

	}

}

/**
 * This adapter and the three below each hold the dialog and forward one event to its
 * package-private handler.
 */
class vPortSetWWNDialog_this_windowAdapter extends java.awt.event.WindowAdapter
{
	vPortSetWWNDialog adaptee;

	vPortSetWWNDialog_this_windowAdapter(vPortSetWWNDialog adaptee)
	{
		this.adaptee = adaptee;
	}

	public void windowClosing(WindowEvent e)
	{
		adaptee.this_windowClosing(e);
	}

}

class vPortSetWWNDialog_m_CanceljButton_actionAdapter implements java.awt.event.ActionListener
{
	vPortSetWWNDialog adaptee;

	vPortSetWWNDialog_m_CanceljButton_actionAdapter(vPortSetWWNDialog adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.m_CanceljButton_actionPerformed(e);
	}
}

class vPortSetWWNDialog_m_OKjButton_actionAdapter implements java.awt.event.ActionListener
{
	vPortSetWWNDialog adaptee;

	vPortSetWWNDialog_m_OKjButton_actionAdapter(vPortSetWWNDialog adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.m_OKjButton_actionPerformed(e);
	}
}

class vPortSetWWNDialog_m_GeneratejButton_actionAdapter implements java.awt.event.ActionListener
{
	vPortSetWWNDialog adaptee;

	vPortSetWWNDialog_m_GeneratejButton_actionAdapter(vPortSetWWNDialog adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.m_GeneratejButton_actionPerformed(e);
	}
}

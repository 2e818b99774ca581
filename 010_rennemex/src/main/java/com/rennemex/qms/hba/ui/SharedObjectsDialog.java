/*
 * A modal dialog that shows which hosts share each LUN or device. Callers fill it with addShare,
 * which records a share's host array in m_SharesTable and appends the share name to the left list.
 * Selecting a share in that list triggers valueChanged, which looks up the stored hosts and shows
 * them in the right list. setSharesType picks the header and prompt wording, clearContents empties
 * everything so the dialog can be reused, and the OK button disposes it.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.HBAConstants;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SharedObjectsDialog extends JDialog implements ListSelectionListener, ActionListener
{
	/**
	 * Values for setSharesType; any value other than LUN_SHARES gets the device wording.
	 */
	public static final int			LUN_SHARES		= 0;
	public static final int			DEVICE_SHARES	= 1;
	private DefaultListModel		m_HostModel;
	private DefaultListModel		m_SharesModel;
	private JList					m_HostList;
	private JList					m_SharesList;
	private JLabel					m_SharesLabel;
	private JLabel					m_SelectLabel;

	/**
	 * Maps each share name to the String[] of hosts passed to addShare; valueChanged reads it.
	 */
	private Hashtable				m_SharesTable;

	private JButton					m_OKButton		= new JButton(HBAConstants.getString("OK"));

	/**
	 * Builds the modal layout under a frame owner: prompt label on top, the shares and hosts lists
	 * side by side, and the OK button below.
	 */
	public SharedObjectsDialog(JFrame parent)
	{
		super(parent, HBAConstants.getString("shared_comps_title"), true);

		m_HostModel = new DefaultListModel();
		m_SharesModel = new DefaultListModel();
		m_HostList = new JList(m_HostModel);
		m_SharesList = new JList(m_SharesModel);

		m_SharesLabel = new JLabel();
		m_SelectLabel = new JLabel();

		m_SharesTable = new Hashtable();

		JLabel hostsLabel = new JLabel(HBAConstants.getString("shared_hosts"));
		hostsLabel.setBorder(new EtchedBorder());
		m_SharesLabel.setBorder(new EtchedBorder());

		JScrollPane hostScroll = new JScrollPane(m_HostList);
		JScrollPane sharesScroll = new JScrollPane(m_SharesList);
		hostScroll.setColumnHeaderView(hostsLabel);
		sharesScroll.setColumnHeaderView(m_SharesLabel);

		// A one-row, two-column grid fills in the order panels are added, so shares appear on the
		// left and hosts on the right.
		JPanel listPanel = new JPanel(new GridLayout(1, 2));
		listPanel.add(sharesScroll);
		listPanel.add(hostScroll);

		JPanel buttonPanel = new JPanel();
		buttonPanel.add(m_OKButton);

		getContentPane().setLayout(new BorderLayout(5, 5));
		getContentPane().add(m_SelectLabel, BorderLayout.NORTH);
		getContentPane().add(listPanel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		// With single selection, getSelectedValue in valueChanged names exactly one share or none.
		m_SharesList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		m_SharesList.addListSelectionListener(this);

		m_OKButton.addActionListener(this);
	}

	/**
	 * Builds the same layout and listeners as the frame constructor; it differs only in taking a
	 * dialog as owner.
	 */
	public SharedObjectsDialog(JDialog parent)
	{
		super(parent, HBAConstants.getString("shared_comps_title"), true);

		m_HostModel = new DefaultListModel();
		m_SharesModel = new DefaultListModel();
		m_HostList = new JList(m_HostModel);
		m_SharesList = new JList(m_SharesModel);

		m_SharesLabel = new JLabel();
		m_SelectLabel = new JLabel();

		m_SharesTable = new Hashtable();

		JLabel hostsLabel = new JLabel(HBAConstants.getString("shared_hosts"));
		hostsLabel.setBorder(new EtchedBorder());
		m_SharesLabel.setBorder(new EtchedBorder());

		JScrollPane hostScroll = new JScrollPane(m_HostList);
		JScrollPane sharesScroll = new JScrollPane(m_SharesList);
		hostScroll.setColumnHeaderView(hostsLabel);
		sharesScroll.setColumnHeaderView(m_SharesLabel);

		JPanel listPanel = new JPanel(new GridLayout(1, 2));
		listPanel.add(sharesScroll);
		listPanel.add(hostScroll);

		JPanel buttonPanel = new JPanel();
		buttonPanel.add(m_OKButton);

		getContentPane().setLayout(new BorderLayout(5, 5));
		getContentPane().add(m_SelectLabel, BorderLayout.NORTH);
		getContentPane().add(listPanel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		m_SharesList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		m_SharesList.addListSelectionListener(this);

		m_OKButton.addActionListener(this);
	}

	/**
	 * Adding a share name that is already present replaces its hosts in the table but appends the
	 * name to the list a second time; both entries then show the newer hosts.
	 */
	public void addShare(String share, String[] hosts)
	{
		m_SharesTable.put(share, hosts);
		m_SharesModel.addElement(share);
	}

	/**
	 * Empties the table and both list models, so the next addShare calls start from a blank
	 * dialog.
	 */
	public void clearContents()
	{
		m_SharesTable.clear();
		m_HostModel.removeAllElements();
		m_SharesModel.removeAllElements();
	}

	/**
	 * Sets both the shares column header and the prompt above the lists; call it before showing
	 * the dialog, since the constructors leave both labels empty.
	 */
	public void setSharesType(int type)
	{
		if (type == LUN_SHARES)
		{
			m_SharesLabel.setText(HBAConstants.getString("shared_luns"));
			m_SelectLabel.setText(HBAConstants.getString("select_lun_view_share"));
		}
		else
		{
			m_SharesLabel.setText(HBAConstants.getString("shared_devices"));
			m_SelectLabel.setText(HBAConstants.getString("select_device_view_share"));
		}
	}

	/**
	 * Runs on every selection change, including while a selection is still being adjusted, and
	 * always clears the host list first; with no selection the host list stays empty.
	 */
	public void valueChanged(ListSelectionEvent e)
	{
		Object key = m_SharesList.getSelectedValue();
		m_HostModel.removeAllElements();
		if (key != null)
		{
			// A null array here means the table has no entry for that name, and the host list is
			// left empty.
			String[] hosts = (String[]) m_SharesTable.get(key);
			if (hosts != null)
			{
				for (int i = 0; i < hosts.length; i++)
				{
					m_HostModel.addElement(hosts[i]);
				}
			}
		}
	}

	/**
	 * Only the OK button registers this listener, so any action closes and disposes the dialog.
	 */
	public void actionPerformed(ActionEvent e)
	{
		this.dispose();
	}
}

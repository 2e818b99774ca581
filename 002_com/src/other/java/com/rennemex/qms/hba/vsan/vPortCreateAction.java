/*
 * Swing action that starts vPort creation on one adapter. When fired, it builds a
 * vPortSetWWNDialog for the stored topology, host and adapter, and asks the dialog how many vPorts
 * remain. It then either shows a limit error or opens the dialog. The create callbacks read
 * m_Host, m_Adapter and m_VirtualTopology through their owner reference, and getWWNString formats
 * the WWNs they log.
 */
package com.rennemex.qms.hba.vsan;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.ui.MainFrame;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public class vPortCreateAction extends AbstractAction
{

	Object						m_Obj = null;
	String						portName;
	Host						m_Host = null;
	Adapter						m_Adapter = null;
	VirtualTopology				m_VirtualTopology = null;
	

	public vPortCreateAction(VirtualTopology virtualTopology,
							 Host myHost, Adapter myAdapter, Object obj)
	{
		super("Create vPort");
		m_VirtualTopology = virtualTopology;
		m_Obj = obj;
		m_Host = myHost;
		m_Adapter = myAdapter;
	}
	public void actionPerformed(ActionEvent e)
	{
		Object vPort = null;
		// m_Obj is only printed here.
		System.out.println("Got object:  " + m_Obj + ".");
		
		vPortSetWWNDialog vPortDlg = new vPortSetWWNDialog(m_VirtualTopology,
			MainFrame.instance(),"vPort WWN Generation", true,
			m_Host,
			m_Adapter);

		vPortDlg.setLocationRelativeTo(MainFrame.instance());

		int iRemaining = vPortDlg.getMAXVPRemaining();
		
		// The dialog is built first because the remaining count comes from it. At zero or below it
		// is never made visible.
		if (iRemaining <= 0)
		{	
			JOptionPane.showMessageDialog(
				MainFrame.instance(),
				HBAConstants.getString( "MAX_VPS" ),
				HBAConstants.getString( "VP_Count" ),
				JOptionPane.ERROR_MESSAGE );
		}
		else 
		{	
			vPortDlg.setVisible(true);
		}
		
	}

   /**
    * Needs at least eight elements or indexing throws. Later elements are ignored, and a null
    * array throws on the first read.
    */
   static public String getWWNString(char[] packedWWN)
   {
	   String formattedString = null;
	   String index0 = null;
	   String index1 = null;
	   String index2 = null;
	   String index3 = null;
	   String index4 = null;
	   String index5 = null;
	   String index6 = null;
       String index7 = null;

	   //Assumes the wwn is packed this way...
       //typedef struct
       //{
       //   unsigned char    IEEEString[8];
       //} PACKED HBA_WWN;

	   index0 = Integer.toHexString(packedWWN[0] & 0xff);
	   index1 = Integer.toHexString(packedWWN[1] & 0xff);
	   index2 = Integer.toHexString(packedWWN[2] & 0xff);
	   index3 = Integer.toHexString(packedWWN[3] & 0xff);
	   index4 = Integer.toHexString(packedWWN[4] & 0xff);
	   index5 = Integer.toHexString(packedWWN[5] & 0xff);
	   index6 = Integer.toHexString(packedWWN[6] & 0xff);
	   index7 = Integer.toHexString(packedWWN[7] & 0xff);
	   
	   // The & 0xff mask keeps the low byte of each char, so each part has one or two hex digits.
	   // For example, 0x1A5 gives a5, and 0x7 gives 7, which this padding turns into 07.
	   if (index0.length() == 1) index0 = ("0" + index0);
	   if (index1.length() == 1) index1 = ("0" + index1);
	   if (index2.length() == 1) index2 = ("0" + index2);
	   if (index3.length() == 1) index3 = ("0" + index3);
	   if (index4.length() == 1) index4 = ("0" + index4);
	   if (index5.length() == 1) index5 = ("0" + index5);
	   if (index6.length() == 1) index6 = ("0" + index6);
	   if (index7.length() == 1) index7 = ("0" + index7);

	   // Format the string with dashes.
	   formattedString = (index0 + "-" + index1 + "-" + index2 + "-" + index3
							 + "-" + index4 + "-" + index5 + "-" + index6
							 + "-" + index7);

	   // toHexString yields lowercase digits, so 0x50,0x0A,0xFF,0x01,0x23,0x45,0x67,0x89 ends as
	   // 50-0A-FF-01-23-45-67-89.
	   formattedString = formattedString.toUpperCase();

	   return(formattedString);

   }
}

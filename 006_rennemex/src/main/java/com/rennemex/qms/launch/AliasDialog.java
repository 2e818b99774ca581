/*
 * Swing dialog for viewing and changing the alias of a fibre adapter, or of one of its ports, on a
 * host. The constructor matches the topology object it is given to one of the host's real
 * adapters, and the text field starts with that adapter's current alias. On OK or Enter,
 * updateAlias either stores the alias locally or, for remote agents that support it, starts an
 * asynchronous exchange. In that exchange, request 58 reads the stored value, response() compares
 * it with the typed text and may send request 59 to write it, and a good result updates the
 * adapter, notifies the host and closes the dialog. The text field stays disabled while a request
 * is outstanding.
 */
package com.rennemex.qms.launch;

import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.SupportedAgentVersions;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComThread;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.PRPCString;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.qms.hba.rpc.RPCString;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class AliasDialog extends JDialog implements ComResponse
{
    /**
     * Host that supplies the real adapter list, the OS type and the COM thread used for remote
     * requests.
     */
    Host            m_Host      = null;
    JPanel          buttonjPanel        = new JPanel();
    JPanel          buttonContainerjPanel   = new JPanel();
    JPanel          dialogPanel         = new JPanel();
    JPanel          aliasBevelPanel     = new JPanel();
    JButton         okjButton          = new JButton();
    JButton         m_CanceljButton     = new JButton();
    JLabel          enterAliasjLabel    = new JLabel();
    JTextField      jAliasField         = new JTextField();
    BorderLayout   dialogBorderLayout   = new BorderLayout();
    GridLayout     buttonContainerGridLayout   = new GridLayout();
    FlowLayout     buttonFlowLayout        = new FlowLayout();
    GridBagLayout  aliasGridBagLayout       = new GridBagLayout();
    JLabel m_DefaultjLabel      = new JLabel();
    private         Object  m_Obj       = null;
    /**
     * Selects the mode everywhere in the class: null edits the adapter (HBA) alias, non-null edits
     * the port alias.
     */
    private         Object  m_Port      = null;
    private         String  m_Type      = "";
	private         String  m_portName      = null;
    /**
     * Real adapter matched in the constructor. It stays null when m_Obj is not a topology Adapter
     * or nothing matches, which leaves the field blank and makes updateAlias return without doing
     * anything.
     */
    private    com.rennemex.qms.hba.Adapter m_Adapter = null;
    /**
     * Snapshot of the field text taken when the read response (58) arrives.
     */
    private String m_AdapterAlias = null;
    private         ComThread m_Thread = null;

    public AliasDialog(Frame frame,String title,boolean modal,Host host,Object obj, Object port, String wwpn)
	{
		super(frame,title, modal);
		m_Host		= host;
		m_Obj   	= obj;
		m_Port		= port;
		m_portName	= wwpn;
        // Match the topology adapter (or port) to the real HBA adapter of the host
        if( m_Obj instanceof Adapter)
        {
            Adapter             topoAdapter     =(Adapter)m_Obj;
            com.rennemex.qms.hba.Adapter checkAdapter    =null;
            AdapterPort         topoAdapterPort    =null;
			// Every element is cast to both hba.Adapter and FibreAdapter, so the list must hold
			// only fibre adapters or a ClassCastException is thrown.
			Vector AdapterList      = m_Host.getRealAdapterList();
            if(m_Port!=null)
            {
				topoAdapterPort = (AdapterPort)m_Port;
			}
			// The first match wins because of the break. With no match, m_Adapter keeps its null
			// value.
			for(int i=0; i< AdapterList.size();i++)
            {
                checkAdapter   = (com.rennemex.qms.hba.Adapter)AdapterList.elementAt(i);
				if(m_Port==null)
                {

					// In adapter mode the match is by serial number, ignoring case.
					if(((FibreAdapter)checkAdapter).getSerialNumber().equalsIgnoreCase
					(topoAdapter.getSerialNumber()))
					{
						m_Adapter   = checkAdapter;
						break;
					}
				}
                else
                {
                if(topoAdapterPort!=null)
                   {
                    // In port mode the match is the adapter's port name against the topology
                    // port's WWPN, ignoring case.
                    if(((FibreAdapter)checkAdapter).getPortName().equalsIgnoreCase(
                        topoAdapterPort.getWWPortName()))
                    {
                        m_Adapter = checkAdapter;
                        break;
                    }
                   }
                }
			}
            
        }

        Trace.traceAt(Trace.LEVEL_LOW,"In AliasDialog.");
        try
        {
			// Any exception from building the components is only printed, and the dialog is still
			// packed.
			jbInit();
        }
        catch(Exception e)
        {
			e.printStackTrace();
        }
		setResizable(false);
		// Runs after jbInit so the packed size reflects the added components.
		pack();
        
        Trace.traceAt(Trace.LEVEL_MEM,"AliasDialog Created.");
        
 
        Trace.traceAt(Trace.LEVEL_LOW,"Out AliasDialog.");
         
    }
    private void jbInit() throws Exception
    {
        dialogPanel.setLayout(dialogBorderLayout);
        aliasBevelPanel.setLayout(aliasGridBagLayout);
        okjButton.setText(HBAConstants.getString("OK"));
        okjButton.addActionListener(new com.rennemex.qms.launch.AliasDialog_okjButton_actionAdapter(this));
        enterAliasjLabel.setText("Set Alias ");
        buttonContainerGridLayout.setVgap(4);
        buttonContainerGridLayout.setHgap(6);
        addWindowListener(new com.rennemex.qms.launch.AliasDialog_this_windowAdapter(this));
        jAliasField.addKeyListener(new java.awt.event.KeyAdapter()
        {
			public void keyPressed(KeyEvent e)
            {
                AliasDialog.this.jAliasField_keyPressed(e);
			}
		});
        jAliasField.setColumns(10);
        // The field is pre-filled from the matched adapter, using the port alias or the HBA alias
        // according to m_Port.
        if(m_Adapter!=null)
        {
            if(m_Port!=null)
				jAliasField.setText(((FibreAdapter)m_Adapter).getPortAlias());
            else
				jAliasField.setText(((FibreAdapter)m_Adapter).getHBAAlias());
        } else{
            jAliasField.setText("");
        }
        m_CanceljButton.setText("Cancel");
        m_CanceljButton.addActionListener(new com.rennemex.qms.launch.AliasDialog_m_CanceljButton_actionAdapter(this));
        m_DefaultjLabel.setText("");
        buttonjPanel.add(buttonContainerjPanel);
        buttonContainerjPanel.setLayout(buttonContainerGridLayout);
        buttonjPanel.setLayout(buttonFlowLayout);
        // The label sits in column 0 and the field in column 1 of row 1. Both are anchored west
        // (17), and only the field fills horizontally (2). The status label below spans both
        // columns.
        aliasBevelPanel.add(enterAliasjLabel,
        new GridBagConstraints(0,1,1,1,0.0,0.0,17,0,new Insets(10,10,0,0),0,0));
        aliasBevelPanel.add(jAliasField,
        new GridBagConstraints(1,1,1,1,0.0,0.0,17,2,new Insets(10,0,0,10),0,0));
        aliasBevelPanel.add(m_DefaultjLabel,
        new GridBagConstraints(0,4,2,1,0.0,0.0,17,0,new Insets(10,10,10,10),0,0));
        dialogPanel.add(aliasBevelPanel,BorderLayout.CENTER);
        // Cancel's text is set first, so OK copies a preferred size that already fits it, and the
        // two buttons come out the same size.
        okjButton.setPreferredSize(m_CanceljButton.getPreferredSize());
        buttonContainerjPanel.add(okjButton);
        buttonjPanel.add(m_CanceljButton, null);
        dialogPanel.add(buttonjPanel, BorderLayout.SOUTH);
        getContentPane().add(dialogPanel);
        jAliasField.requestFocus();


    }

  /**
   * OK runs the same update as pressing Enter in the field. It does not close the dialog itself.
   */
  void okjButton_actionPerformed(ActionEvent e)
        {
            Trace.traceAt(Trace.LEVEL_LOW,"IN AliasDialog.okjButton_actionPerformed.");
			updateAlias();
            Trace.traceAt(Trace.LEVEL_LOW,"OUT AliasDialog.okjButton_actionPerformed.");

        }

/**
 * Closing the window discards any typed alias without sending it.
 */
void this_windowClosing(WindowEvent e)
        {
			Trace.traceAt(Trace.LEVEL_LOW,"Closing the windows...");
			dispose();
        }

void jAliasField_keyPressed(KeyEvent e)
{
	String strTrace = "AliasDialog.jAliasField_keyPressed";
	Trace.traceAt(Trace.LEVEL_LOW,"IN "+strTrace+".");
	// Only the Enter key triggers an update; other keys just edit the field.
	if( e.getKeyCode()== KeyEvent.VK_ENTER)
	{
		updateAlias();
	}
	Trace.traceAt(Trace.LEVEL_LOW,"OUT "+strTrace+".");
}

void m_CanceljButton_actionPerformed(ActionEvent e)
        {
            Trace.traceAt(Trace.LEVEL_LOW,"Closing the windows...");
            dispose();

        }

 /**
  * Writes the key and value through Utilities.setProperty; updateAlias uses this for the local
  * path.
  */
 public void setComponentName(String key,String value)
 {
      Utilities.setProperty(key,value);
 }


/**
 * Builds a property key from the adapter's node name N, either adapter.wwnn.N.name, or
 * adapter.wwnn.N.wwpn.P.name when a port P is being edited. It then chooses between a local store
 * and a remote read that continues in response().
 */
public void updateAlias()
	{
	 if(m_Adapter==null)
	 	return;
	 // A host counts as Novell when its OS type contains the localized Novell_Name string. Such
	 // hosts always take the local path.
	 boolean bNetwareHost   = m_Host.getOSType().indexOf(HBAConstants.getString("Novell_Name"))
				    !=-1;
	 
	 // Remote agents that support it keep the alias in their properties; read the current value first
	 if(!bNetwareHost && SupportedAgentVersions.checkRemoteAliasVersion(m_Host))
	  {
	   // Blocks further edits while the read request is outstanding. response() re-enables the
	   // field.
	   jAliasField.setEnabled(false);
	   String keyString = null;
	   if(m_Port==null)
	   	keyString = "adapter.wwnn."+((FibreAdapter)m_Adapter).getNodeName()+".name";
	   else
		keyString = "adapter.wwnn."+((FibreAdapter)m_Adapter).getNodeName()+".wwpn."
			+((FibreAdapter)m_Adapter).getPortName()+".name";
	   PRPCString stringToSearch = new PRPCString();
		   stringToSearch.value	= new RPCString();
	   char[] tempStr = keyString.toCharArray();
	   // The key is copied into the fixed Name buffer of the RPC string, so a key longer than that
	   // buffer makes arraycopy throw.
	   System.arraycopy(tempStr,0,stringToSearch.value.Name,0,tempStr.length);
	   // Request 58 carries the key as its input. Its result arrives later in response(), with
	   // this dialog as the receiver.
	   Com com=new Com(this,58,
					   1,
					   stringToSearch.value);
	   // Without a COM thread nothing is sent, and the field is enabled again straight away.
	   ComThread thread = m_Host.getCOM();
	   if(thread!=null)
	   	thread.postRequest(com);
	   else
	   	jAliasField.setEnabled(true);
	  }else{
		   // Local path: the property gets the untrimmed text, while the adapter object gets the
		   // trimmed text.
		   if(m_Port==null)
		   {
			   String keyString = "adapter.wwnn."+
						  ((FibreAdapter)m_Adapter).getNodeName()+
						  ".name";
			   setComponentName(keyString,jAliasField.getText());
			   ((FibreAdapter)m_Adapter).setHBAAlias(jAliasField.getText().trim());
			   
		   }else{
				String keyString = "adapter.wwnn." +
						 ((FibreAdapter)m_Adapter).getNodeName()
						 +".wwpn."+ ((FibreAdapter)m_Adapter).getPortName() +".name";
				setComponentName(keyString,jAliasField.getText());
			((FibreAdapter)m_Adapter).setPortAlias(jAliasField.getText().trim());
		   }
       }
	  
	}

  /**
   * Handles completed requests by their request code. Field changes and dispose are posted with
   * invokeLater so they run on the Swing event thread whichever thread delivers the response.
   */
  public void response(Com com)
    {
		if(com.getErrorCode()==0 && com.getOutputObject()!=null)
		{
			switch(com.getRequest())
			{
				case 58:
					{
						PRPCString pString = (PRPCString)com.getOutputObject();
						if(pString.value.Name!=null) {
							new String(pString.value.status.acStatus).trim();
							// Continues only if the read status is good; otherwise the field is
							// re-enabled and a warning is logged.
							if(ComUtil.isGoodStatus(pString.value.status))
						   {
							   String str1 = new String(pString.value.Name).trim();
							   Trace.traceAt(Trace.LEVEL_LOW,"String retrieved: "+str1);
							   Trace.traceAt(Trace.LEVEL_LOW,"Completed retrieving alias from agent.properties, message:  "
									 +pString.value.status.acStatus+".");
							   m_AdapterAlias = jAliasField.getText();
							   Trace.traceAt(Trace.LEVEL_LOW,"Adapter alias in GUI: "+
										   m_AdapterAlias);
							   // Only send an update when the entered alias differs from the stored one
							   if(m_AdapterAlias.compareToIgnoreCase(str1)!=0)
							   {
								   String keyString = null;
								   if(m_Port==null)
									   keyString = "adapter.wwnn."+
						   ((FibreAdapter)m_Adapter).getNodeName()+".name";
								   else
									   keyString = "adapter.wwnn."+
						   ((FibreAdapter)m_Adapter).getNodeName()+".wwpn."
						   +((FibreAdapter)m_Adapter).getPortName()+".name";
		
								   PRPCString mystring =new PRPCString();
								   mystring.value = new RPCString();
								   String fullString = null;
								   // An empty or all-space field sends "key=", which clears the
								   // stored alias.
								   if(jAliasField.getText().trim().length() == 0)
									   fullString = keyString+"=";
								   else {
									   String currentAlias = jAliasField.getText();
									   int iLength = currentAlias.length();
									   // Alias text is capped at 100 characters. A 120-character
									   // entry sends its first 100 characters, and the field is
									   // cut to match.
									   if(iLength >= 100) {
										   Trace.warn("truncated string to 100: "+currentAlias.substring(0,100));
										   fullString = keyString+"="+currentAlias.substring(0,100);
										   jAliasField.setText(currentAlias.substring(0,100));
									   }
									   else
										   fullString=keyString+"="+jAliasField.getText();
								   }
		
								   char[] temp = fullString.toCharArray();
								   System.arraycopy(temp,0,
									 mystring.value.Name,0,
									 temp.length);
		
								   Trace.traceAt(Trace.LEVEL_LOW,"The complete string is: "+fullString);
								   try
								   {
									 // The local host's IP address text goes into the reserved
									 // buffer. If the local host cannot be resolved, only a
									 // warning is logged and the write is still sent.
									 System.arraycopy
										 (InetAddress.getLocalHost().getHostAddress().toCharArray(),0,
										  mystring.value.acReserved,0,
										  InetAddress.getLocalHost().
										  getHostAddress().toCharArray().length);
								   }catch(UnknownHostException ex){
									Trace.warn("Unable to get Host IP for localhost!");
								   }
		
								   Trace.traceAt(Trace.LEVEL_LOW,"Issuing a com request to update the alias in agent.properties");
								   // Request 59 carries the full "key=value" string and is
								   // answered in the case 59 branch below.
								   Com comreq=new Com(this,59,
										  2,
										  mystring.value);
								   
								   ComThread thread = m_Host.getCOM();
								   // With no COM thread the write is dropped, and the field is
								   // re-enabled.
								   if(thread!=null)
										thread.postRequest(comreq);
								   else
									SwingUtilities.invokeLater(new Runnable() {
									   public void run(){
									jAliasField.setEnabled(true);}});
							   } else {
								SwingUtilities.invokeLater(new Runnable() {
								   public void run(){
								jAliasField.setEnabled(true);}});
							   }
						   }
						   else
						   {
							   
							   Trace.warn("Com request "+com.getRequest()+" Failed.");
							   SwingUtilities.invokeLater(new Runnable() {
									   public void run(){
									jAliasField.setEnabled(true);}});
						   }
						} else {
							Trace.warn("Null string retrieved, no value to set");
							   SwingUtilities.invokeLater(new Runnable() {
								   public void run(){
								jAliasField.setEnabled(true);}});
						}
					}break;
				case 59:
					{
						// The field is re-enabled first, whatever the write's outcome.
						SwingUtilities.invokeLater(new Runnable() {
							   public void run(){
							jAliasField.setEnabled(true);}});
						PStatus status= (PStatus)com.getOutputObject();
						if(status.value!=null)
						{
							new String(status.value.acStatus);
							// Only on a good status is the trimmed alias set on the adapter. The
							// host then fires an adapter or port alias change using the adapter
							// number, and the dialog is disposed.
							if(ComUtil.isGoodStatus(status.value))
							{
								Trace.traceAt(Trace.LEVEL_COM,"Completed updating agent.properties, message:  "
								+status.value.acStatus+".");
								if(m_Port==null)
								{
									((FibreAdapter)m_Adapter).setHBAAlias(jAliasField.getText().trim());
									m_Host.fireAliasChange(m_Adapter.getAdapterNumber());
								}
								else
								{
								   ((FibreAdapter)m_Adapter).setPortAlias(jAliasField.getText().trim());
								   m_Host.firePortAliasChange(m_Adapter.getAdapterNumber());
								}
								
								SwingUtilities.invokeLater(new Runnable(){
								   public void run(){ 
								
								dispose();}});
								
								
							}
							else
							   Trace.warn("Com request "+com.getRequest()+" Failed.");
						}else
							Trace.warn("Com request "+com.getRequest()+" Failed with no data returned.");
					}break;
				default:
					// Responses with any other request code are only printed, and the field's
					// state is left unchanged.
					System.out.println("Unhandled com response!");
			}
		}
		else
		{
 			// Error path: reached when the request failed or returned no output, and each of the
 			// two conditions is logged separately.
 			if(com.getErrorCode()!=0)
			{
				Trace.warn("Com request "+com.getRequest()+" Failed with error code:  "+
					   com.getErrorCode()+".");
				if(com.getRequest()==0)
				{
				}
			}
			
			if(com.getOutputObject()==null)
				Trace.warn("Com request "+com.getRequest()+" Failed with no data returned.");
			// Re-enables the field only if a pending request had disabled it.
			if(!jAliasField.isEnabled())
			    SwingUtilities.invokeLater(new Runnable() {
				   public void run(){
				jAliasField.setEnabled(true);}});
				
		}
    }
}

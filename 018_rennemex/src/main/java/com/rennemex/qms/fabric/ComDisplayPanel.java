/*
 * Shows a two-column table of connection statistics for one ComAgent and refreshes it about once a
 * second. A daemon java.util.Timer runs TimerUpdateTableDataClass, which posts
 * UpdateTableDataClass to the Swing event thread, where updateTableData reads the agent's
 * addresses, security, status and message counters into fixed rows. removeNotify cancels the timer
 * when the panel leaves its container and addNotify starts a new one when it returns. setAgent
 * swaps the agent and queues an immediate refresh, and cells are written only when their text
 * changes.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.ComAgent;
import com.rennemex.ui.tools.SmartScrollingTable;
import com.rennemex.util.StringUtilities;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.net.InetAddress;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

public class ComDisplayPanel extends JPanel
{

	/**
	 * Daemon timer, so it does not keep the JVM running; addNotify replaces it only after
	 * removeNotify has cancelled and cleared it.
	 */
	Timer timer = new Timer(true);
	
	/**
	 * Time in milliseconds of the most recent updateTableData call.
	 */
	long lateUpdate = System.currentTimeMillis();
	
	FabricTableModel tableModel = new FabricTableModel();
	JTable statTable = new SmartScrollingTable(tableModel);
	
	ComAgent agent;
	
	public ComDisplayPanel(ComAgent agent)
	{
		// Schedule a table refresh once a second, starting after one second
		timer.schedule(new TimerUpdateTableDataClass(), 1000, 1000);
		// The agent field starts null, so a non-null agent counts as a change and queues the first
		// refresh.
		setAgent(agent);
	    try
	    {
	      jbInit();
	    }
	    catch(Exception e)
	    {
	      e.printStackTrace();
	    }	
	}
	 /**
	   * Timer task that posts a table refresh to the event thread.
	   */
	  class TimerUpdateTableDataClass
	      extends TimerTask
	  {
	    public void run()
	    {
	      // A TimerTask runs on the timer's own thread, so the table update is handed to the Swing
	      // event thread rather than touching the model here.
	      SwingUtilities.invokeLater(new UpdateTableDataClass());
	    }
	  }

	  /**
	   * Runnable that refreshes the table data.
	   */
	  class UpdateTableDataClass
	      implements Runnable
	  {
	    public void run()
	    {
	      updateTableData();
	    }
	  }
	  
	  private void jbInit()
	  throws Exception
	  {
		  tableModel.addColumn("Stat");
		  tableModel.addColumn("Value");
		  // The table has zero rows until the first refresh sizes it.
		  cleanoutTableData();
		  
		  setLayout(new GridLayout(1, 1));
		  statTable.setPreferredScrollableViewportSize( new Dimension( 500, 10 ) );
		  statTable.getTableHeader().setReorderingAllowed(false);
		  
		  JScrollPane scrollPane = new JScrollPane(statTable);
		  scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		  add(scrollPane); 
	  }
	  
	  /**
	   * Clean out the table data.
	   */
	  void cleanoutTableData()
	  {
	    // clean out the table data
	    tableModel.setRowCount(0);
	  }

	  public void addNotify()
	  {
	    super.addNotify();
	    // Only true after removeNotify has run, so the first time the panel is added it keeps the
	    // timer from the constructor.
	    if(timer == null)
	    {
	      timer = new Timer(true);
	      timer.schedule(new TimerUpdateTableDataClass(), 1000, 1000);
	    }
	  }

	  public void removeNotify()
	  {
	    if(timer != null)
	    {
	      // A cancelled Timer cannot be scheduled again, which is why it is set to null and
	      // rebuilt in addNotify.
	      timer.cancel();
	      timer = null;
	    }
	    super.removeNotify();
	  }
	  
	  /**
	   * Set the communication agent to display.
	   *
	   * @param agent ComAgent
	   */
	  public void setAgent(ComAgent agent)
	  {
	    // Passing the same agent again does nothing; any different value, null included, queues
	    // one refresh.
	    if(this.agent != agent)
	    {
	      this.agent = agent;

	      SwingUtilities.invokeLater(new UpdateTableDataClass());
	    }
	  }
	  
	  /**
	   * Update the table with data.
	   * 
	   * 
	   */
	  public void updateTableData()
	  {
	    lateUpdate = System.currentTimeMillis();
	    int row = 0;
	    if(agent != null)
	    {
	    	java.util.List ipAddresses = agent.getIpAddresses();
	    	// Rows are sized before writing: with two addresses the table gets 16 rows, with the
	    	// addresses in rows 0 and 1 and Security in row 2, followed by the twelve other
	    	// statistic rows.
	    	tableModel.setRowCount(14 + ipAddresses.size()); // This is just an estimate of the expected data
	    	InetAddress curAddr = agent.getCurrentIpAddress();
	    	for (int i=0; i<ipAddresses.size(); i++)
	    	{
	    		InetAddress addr = (InetAddress)ipAddresses.get(i);
	    		String begStrong = "";
	    		String endStrong = "";
	    		// Both cells of the address the agent currently uses are wrapped in HTML strong
	    		// tags.
	    		if (addr.equals(curAddr))
	    		{
	    			begStrong = "<html><strong>";
	    			endStrong = "</strong></html>";
	    		}
	    		// row advances only on the value cell, so each label and its value share one row.
	    		setValueAt(begStrong + "Address #" + i + ":" + endStrong, row, 0);
	    		setValueAt(begStrong + addr.getHostAddress().toString() + endStrong, row++, 1);
	    	}
	    	setValueAt("Security:", row, 0);
	    	setValueAt(agent.isSslConnection()?"SSL": "None", row++, 1);
	    	
    		setValueAt("Connection status", row, 0);
    		setValueAt(getConnectionString(agent.getComAgentStatus()), row++, 1);
	    		    		
    		setValueAt("Messages In Send Queue", row, 0);
    		setValueAt(Integer.toString(agent.getMessagesInSendQueue()), row++, 1);
    		
    		setValueAt("Messages In Response Queue", row, 0);
    		setValueAt(Integer.toString(agent.getMessagesInResponseQueue()), row++, 1);
    		
    		setValueAt("Messages Sent", row, 0);
    		setValueAt(Integer.toString(agent.getMessagesSent()), row++, 1);
    		
    		setValueAt("Messages Returned", row, 0);
    		setValueAt(Integer.toString(agent.getMessagesReturned()), row++, 1);
    		
    		setValueAt("Messages Sent/Sec", row, 0);
    		setValueAt(StringUtilities.formatString("{0,number,#.##}", new Object[] {new Double(agent.getMessagesSentPerSecond())}), row++, 1);

    		setValueAt("Messages Discards", row, 0);
    		setValueAt(Integer.toString(agent.getMessagesDiscards()), row++, 1);
    		
    		setValueAt("Messages Timed Out", row, 0);
    		setValueAt(Integer.toString(agent.getMessagesTimedOut()), row++, 1);

    		setValueAt("Messages Resent", row, 0);
    		setValueAt(Integer.toString(agent.getMessagesResent()), row++, 1);

    		setValueAt("Average time",row,0);
    		String atstr = StringUtilities.formatString("{0,number,#.##}", new Object[]{new Double(agent.getAveTime())});
    		setValueAt(atstr + " ms", row++, 1);
    		setValueAt("Total time wait for responses", row, 0);
    		// Average time is in milliseconds, so multiplying by replies and dividing by 1000
    		// gives seconds: 2.5 ms over 400 replies is 1000 ms, shown as 1 sec.
    		atstr = StringUtilities.formatString("{0,number,#.##}", new Object[]{new Double(agent.getAveTime()*agent.getMessagesReturned()/1000.0)});
    		setValueAt(atstr + " sec", row++, 1);
    		
    		setValueAt("Number of notifcations", row, 0);
    		setValueAt(Integer.toString(agent.getNotifications()), row++, 1);
	    		
		    repaint();
	    }
	  }
	  
	  /**
	   * Convert the connection value to a string
	   * @param connectionStatus
	   * @return the display text for the status
	   */
	  private String getConnectionString(int connectionStatus)
	  {
		  // Status codes 1, 3 and 2 map to fixed texts; any other value is shown with its number.
		  switch(connectionStatus)
		  {
		  case 1:
			  return "Connected";
		  case 3:
			  return "Connecting";
		  case 2:
			  return "NOT Connected";
		  default:
			  return "Unknown = " + connectionStatus;
		  }
	  }
	  
	  /**
	   * Set table value only if there is a change
	   * @param newVal
	   * @param row
	   * @param col
	   */
	  private void setValueAt(String newVal, int row, int col)
	  {
		  // check the value
		  if (!newVal.equals(tableModel.getValueAt(row, col)))
		  {
			  // Reached only when the text differs; an empty cell is never equal to a String, so
			  // it is always written, while unchanged cells are not rewritten on each one-second
			  // refresh.
			  tableModel.setValueAt(newVal, row, col);
		  }
	  }
	  
	  
}

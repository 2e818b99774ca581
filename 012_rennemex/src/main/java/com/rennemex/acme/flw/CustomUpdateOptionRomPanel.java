/*
 * Updates the BIOS (option ROM) on the adapters listed in the shared UpdateOptionRomDB, showing
 * status in three read-only text fields. setupUI builds the fields and a Stop button only once.
 * panelIsDisplayed disables navigation and starts a worker thread that calls install. install
 * walks the selected adapters from last to first, runs the inner Progress animation around each
 * adapter's update call, and ends in updateFail or updateComplete, which re-enable navigation.
 * Stop only clears the volatile continueInstallation flag, which install checks before each
 * adapter, so an adapter already being written is finished.
 */
package com.rennemex.acme.flw;

import com.rennemex.qms.hba.flw.FLWConstants;
import com.rennemex.qms.hba.flw.OSServer;
import com.rennemex.qms.hba.flw.UpdateOptionRomDB;
import com.rennemex.qms.hba.rpc.AdapterEntry;
import com.rennemex.qms.hba.ui.BIOS;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JTextField;

public class CustomUpdateOptionRomPanel extends CustomCodePanel 
{
	/**
	 * Guards the one-time layout, so later setupUI calls only refresh m_ip and gui.
	 */
	boolean firstTime = true;

	CustomCodePanelProxy m_ip;
	private GUIAccess gui = null;
	
	JTextField m_JTextField1 = new JTextField();
	JTextField m_JTextField2 = new JTextField();
	JTextField m_JTextField3 = new JTextField();

	JButton m_StopJButton = new JButton();

	/**
	 * Volatile because Stop writes it on the event thread while install reads it on the worker
	 * thread.
	 */
	volatile boolean continueInstallation = false;

	public boolean setupUI(CustomCodePanelProxy ip) 
	{
		m_ip = ip;
		gui = (GUIAccess) ip.getService ( (class$com$zerog$ia$api$pub$GUIAccess != null ? 
				class$com$zerog$ia$api$pub$GUIAccess : (class$com$zerog$ia$api$pub$GUIAccess = class$("com.zerog.ia.api.pub.GUIAccess"))));

		// The widgets are already added, and adding them again would duplicate them.
		if(!firstTime)
			return true;

		firstTime = false;

		m_StopJButton.setText(FLWConstants.getString("stop"));

		//initialize textfields
		m_JTextField1.setEditable(false);
		m_JTextField1.setBorder(null);

		Font font = m_JTextField1.getFont();
		// The new font keeps the current family and style at size 12, and all three fields share
		// it.
		Font newFont = new Font(font.getName(), font.getStyle(),12);

		m_JTextField1.setFont(newFont);
		m_JTextField2.setFont(newFont);
		m_JTextField3.setFont(newFont);

		m_JTextField2.setEditable(false);
		m_JTextField2.setBorder(null);

		m_JTextField3.setEditable(false);
		m_JTextField3.setBorder(null);

		//setup the layout
		m_StopJButton.setPreferredSize(new Dimension(60, 20));
		setLayout(new GridBagLayout());

		add(m_JTextField1, new GridBagConstraints(
			0, 0, 1, 1, 1.0, 0.0, 
			GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
			new Insets(0,0,0,0), 0, 0));

		add(m_JTextField2, new GridBagConstraints(
			0, 1, 1, 1, 1.0, 0.0, 
			GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
			new Insets(0,0,0,0), 0, 0));

		add(m_JTextField3, new GridBagConstraints(
			0, 2, 1, 1, 1.0, 0.0, 
			GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
			new Insets(0,0,0,0), 0, 0));

		// The top inset of 40 separates the Stop button from the three text rows.
		add(m_StopJButton, new GridBagConstraints(
			0, 3, 1, 1, 1.0, 0.0, 
			GridBagConstraints.CENTER, GridBagConstraints.NONE, 
			new Insets(40,0,0,0), 0, 0));

		m_StopJButton.addActionListener( new ActionListener() 
		{
			public void actionPerformed (ActionEvent e) 
			{
				m_JTextField3.setText(FLWConstants.getString("attempting_to_stop_update"));
				continueInstallation = false;
			}
		});

		m_StopJButton.setVisible (false);

		return true;
	}

	public void panelIsDisplayed ()
	{
		gui.setNextButtonEnabled(false);
		gui.setPreviousButtonEnabled(false);
		m_StopJButton.setVisible (true);

		// The update runs off the event thread so the panel stays responsive and Stop can be
		// clicked. Any exception ends in updateFail, so navigation is re-enabled.
		new Thread() 
		{
			public void run() 
			{
				try
				{
					 install();
				}
				catch(Exception e)
				{
					e.printStackTrace();
					OSServer.getInstance().logMessage(600, "unknown error in update");
					updateFail(FLWConstants.getString("unknown_error_during_update"));
				}
			}
		}.start();
	}

	// Animates a "please wait" message with dots in the third text field on its own thread
	class Progress 
	{
		/**
		 * The dot count runs from 1 to 40; on the 41st pass it resets, and the bare base message
		 * is shown for one second.
		 */
		final static int NUMBER_OF_DOTS = 40;
		final static int SECONDS_PER_DOT = 1;

		final String baseMessage = FLWConstants.getString("please_wait");
		String currMessage;
		Thread myThread;
		volatile boolean m_bContinue;
		/**
		 * run holds this lock for its entire loop, so stopRunning can block on it until the
		 * animation has ended.
		 */
		Object semaphore = new Integer(0);

		Progress()
		{
			m_bContinue = false;
		}

		void start()
		{
			final Progress me = this;
			// The flag is set before the thread starts, so run always enters its loop at least
			// once.
			m_bContinue = true;
			myThread = new Thread() 
			{
				public void run() { me.run(); }
			};
			m_JTextField3.setText(baseMessage);
			myThread.start();
		}

		void run() 
		{
			synchronized(semaphore)
			{
				int numberOfDotsDrawn =0;
				String msg = baseMessage;

				while(m_bContinue)
				{
					numberOfDotsDrawn++;
					msg += ".";
					if(numberOfDotsDrawn > NUMBER_OF_DOTS) 
					{
						numberOfDotsDrawn = 0;
						msg = baseMessage;
					}
					m_JTextField3.setText(msg);
					try { Thread.sleep(1000); } catch(Exception e) {}
				}
				// The field is cleared on exit so no animation text is left behind.
				m_JTextField3.setText("");
			}
		}
		/**
		 * With wait true, each check takes the semaphore, which is free only once run has left its
		 * loop. After that it polls every 100 ms until the thread has ended, so the animation
		 * cannot overwrite status text written afterward.
		 */
		void stopRunning(boolean wait)
		{
			m_bContinue = false;
			if (wait)
			{
				while (myThread.isAlive())
				{
					synchronized(semaphore)
					{
						if (myThread.isAlive())
						{
							try { Thread.sleep(100); } catch(Exception e) {}
						}
					}
				}
			}

		}
		void stopRunning()
		{
			stopRunning(true);
		}
	}

	public void install() throws FileNotFoundException, IOException
	{		
		UpdateOptionRomDB db;
		Date date = new Date();
		OSServer.getInstance().writetoLogFile(FLWConstants.getString("--"));
		OSServer.getInstance().writetoLogFile(FLWConstants.getString("->_update_bios") + date + "\r\n");
		Progress progress;
		int success;

		continueInstallation = true;
	
		m_StopJButton.setVisible(true);
		db = OSServer.getInstance().getUpdateOptionRomDB();
		
		// The first ten bytes are printed in hex, so a buffer shorter than ten bytes throws here,
		// and the worker thread's catch reports an unknown error.
		byte[] bios = db.m_OptionRomBuffer;
		System.out.println("bios = " + bios.length);
		for(int i=0; i<10; i++)
		System.out.println(Integer.toHexString(bios[i])); 

		int adapterIdx = 0;

		m_JTextField1.setText(FLWConstants.getString("updating_bios"));

		// Going backwards means removing the entry at idx never shifts adapters not yet visited.
		// With three adapters, idx 2, 1 and 0 are updated and removed in turn, leaving an empty
		// list on success, or the failed adapter and those before it on failure.
		for(int idx = db.m_SelectedAdapters.size() - 1; idx >= 0; idx--)
		{
			// This is checked only between adapters; a Stop during an update call takes effect
			// before the next adapter.
			if(continueInstallation == false)
			{
				updateFail(FLWConstants.getString("update_option_rom_stop_pressed"));
				return;
			}

			//get the current adapter to be updated 
			m_JTextField2.setText(FLWConstants.getString("updating_") + db.m_SelectedAdapters.get(idx));
			OSServer.getInstance().writetoLogFile(FLWConstants.getString("updating_") +
				FLWConstants.getString("bios_for") + db.m_SelectedAdapters.get(idx));
 			
			OSServer.writetoLogFile("old_version_:" +
				new String(OSServer.getInstance().getAdapterByPortId((String)db.m_SelectedAdapters.get(idx)).acBIOSVersion));
			OSServer.writetoLogFile("new_version_:" +
				com.rennemex.qms.hba.ui.BIOS.getVersion(bios));
			
			progress = new Progress();
			progress.start();
			try
			{

			
			// The extended call is used only when selectedAdapterBiosUpdate contains "24" and the
			// image is exactly 0x40000 (262144) bytes; otherwise the standard call is used.
			if (OSServer.selectedAdapterBiosUpdate.indexOf("24")!=-1 && bios.length == 0x40000)
			{
				System.out.println("24xx adapter found...updating boot code!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
				success = OSServer.getInstance().updateOptionRomExForSingleAdapter(
								   OSServer.getInstance().getAdapterByPortId((String)db.m_SelectedAdapters.get(idx)),
								   bios);
			}
			else
			{
				System.out.println("Cannot find 24xx adapter !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
				success = OSServer.getInstance().updateOptionRomForSingleAdapter(
								OSServer.getInstance().getAdapterByPortId((String)db.m_SelectedAdapters.get(idx)),
								bios);
			}
			
			}
			finally
			{
			// The finally block stops and waits for the animation even when the update call
			// throws.
			progress.stopRunning();
			}

			// Any non-zero result ends the run and names the adapter; adapters updated earlier
			// have already been removed from the list.
			if(success != 0)
			{
				updateFail(FLWConstants.getString("update_option_rom_failed_for_adapter_") + db.m_SelectedAdapters.get(idx));
				return;
			}

			db.m_SelectedAdapters.remove(idx);
		}
		updateComplete();
		return;
	}

	void updateFail(String message) 
	{
		m_StopJButton.setVisible(false);
		m_JTextField1.setText("");
		m_JTextField2.setText(message);
		m_JTextField3.setText("");
		OSServer.getInstance().writetoLogFile(FLWConstants.getString("update_status") + FLWConstants.getString(":") + message);

		// Both buttons are re-enabled here, whereas updateComplete enables only Next.
		gui.setNextButtonEnabled(true);
		gui.setPreviousButtonEnabled(true);
	}

	void updateComplete() 
	{
		m_StopJButton.setVisible(false);
		m_JTextField1.setText("");
		m_JTextField2.setText(FLWConstants.getString("update_complete"));
		m_JTextField3.setText(FLWConstants.getString("new_bios_after_reboot"));
		OSServer.getInstance().writetoLogFile(FLWConstants.getString("update_status") + FLWConstants.getString(":") + FLWConstants.getString("bios_update_success"));
		// The shared DB is cleared and the wizard variables are reset, so a later visit starts
		// without the previous selection.
		OSServer.getInstance().setUpdateOptionRomDB(null);
		m_ip.setVariable("MODE3_CURR_ACTION", "");
		m_ip.setVariable(CustomSelectFileForUpdateOptionRom.DISPLAY_OPTION_ROM_BROWSE_PANEL, "0");
		CustomSetProxyParamsPanel.setGotoProxyScreen(m_ip, false);
		gui.setNextButtonEnabled(true);
	}

	boolean validateUpdateOptionRomDB(UpdateOptionRomDB db) 
	{
		return true;
	}

	int updateOptionRomForSingleAdapter(AdapterEntry adapter, byte[] bios)
	{
		return OSServer.getInstance().updateOptionRomForSingleAdapter(adapter, bios);
	}

	public String getTitle() {
		return FLWConstants.getString("updating_bios");
	}

  static Class class$com$zerog$ia$api$pub$GUIAccess;

    
	// Returns the Class object associated with the class or interface with the given string name.
	static Class class$(String s) {

		// A missing class becomes NoClassDefFoundError, an unchecked error, so the caching
		// expression in setupUI needs no try block.
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}

	} // class$
  
} // class CustomUpdateOptionRomPanel

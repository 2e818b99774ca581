package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.DeviceUtilities;
import com.rennemex.device.fcfabric.FabricUtilities;
import com.rennemex.ui.QDialog;
import com.rennemex.util.CertificateChecker;
import com.rennemex.util.QHelpUtilities;
import com.rennemex.util.StringUtilities;
import com.rennemex.util.UserPreferences;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.net.InetAddress;
import java.security.cert.X509Certificate;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Singelton object that produces dialogs
 */
public class CertChecker implements CertificateChecker
{
	/**
	 * Single shared instance. The frame, the lock and the result flags are static too, so every
	 * caller shares one pending prompt state.
	 */
	private static CertChecker instance;
	/**
	 * The caller sets this to true before posting a dialog, and the event-thread runnable clears
	 * it once the user answers. The caller polls it to know when the answer is ready.
	 */
	private static volatile boolean checkingWithUser = false; // used to force wait for user to decide on GUI
	private static boolean certOk					= false;
	private static boolean nonSSLOk					= false;
	/**
	 * All three prompts use this one lock, so only one question to the user is outstanding at a
	 * time and the shared result flags are not overwritten mid-prompt.
	 */
	private static Object CertLock					= new Object();
	// frame associated with this application
	private static Frame frame 						= null;
	
	private CertChecker(Frame f)
	{
		// Writes the static frame, so the frame given when the instance is created is the one
		// every dialog uses.
		this.frame = f;
	}
	
	/**
	 * Get the Singleton instance
	 * @param frame
	 * 
	 */
	synchronized static
	public CertChecker getInstance(Frame frame)
	{
		// The frame argument is used only when no instance exists. Later calls return the existing
		// instance with its original frame.
		if (instance == null)
		{
			instance = new CertChecker(frame);						
						
		}
		
		
		return instance;
	}
	
	/**
	 * Reset the singleton instance, the frame and the lock so that the
	 * next call to getInstance creates a fresh instance.
	 */
	
	synchronized static
	public void clearStatics(){
		instance = null;
		frame = null;
		// A thread already inside a synchronized block keeps holding the old lock object, so new
		// callers do not wait for it.
		CertLock = new Object();
		
	}
	
	/**
	 * Present the fact of certificate checking errors to the user and
	 * let the user decide if they can accept the certificate.
	 * @param  error - Low level certificate error due to exception
	 * @param  cert  - X.509 certificate
	 * @param  owner - non null if the owner field is populated
	 * @param  addr  - internet address or hostname of the connection point
	 */
	public 
	boolean checkCert (int error, X509Certificate cert, String owner, InetAddress addr)
	{
		boolean result;
		// Force the user to deal with this now since we are hung waiting for the certificate to be approved
		synchronized(CertLock)
		{
			// Set before posting the runnable so the loop below cannot see the false left by a
			// previous prompt and return at once.
			checkingWithUser = true;
			SwingUtilities.invokeLater(new CheckTheCert(cert, owner, addr, frame));
			// wait for the response from the user...
			while (checkingWithUser)
			{
				// Polls once a second and swallows interrupts, so the wait ends only when the
				// runnable clears the flag.
				try{ Thread.sleep(1000);} catch (Throwable e) {}
			}
			// Read while still holding the lock so a following prompt cannot replace certOk before
			// it is returned.
			result = certOk;
		}			
		
		return result;
	}
	
	/**
	 * object that puts up a dialog on the desktop
	 *
	 */
	private class CheckTheCert implements Runnable
	{
		X509Certificate cert;
		InetAddress addr;
		String who;
		Frame frame;
		public CheckTheCert(X509Certificate cert, String owner, InetAddress addr, Frame frame)
		{	
			this.who = owner;
			this.cert = cert;
			this.addr = addr;
			this.frame = frame;
		}

		public void run() 
    	{
    		String msg = null;
    		// A non-null owner selects the message that takes the owner as a seventh argument.
    		if (who != null)
    		{
    			msg = StringUtilities.formatString(FabricTreeControl.getGuiResource("GuiTreeControl.checkCert"), 
						new Object[]{	
    									removeOEquals(cert.getIssuerDN().getName()),
                						addr.getHostAddress(),
                						cert.getNotBefore().toString(),
                						cert.getNotAfter().toString(),
                						cert.getSerialNumber(),
                						cert.getSubjectDN().getName(),
                						who
                                     });
    		}
    		else
    		{
    			msg = StringUtilities.formatString(FabricTreeControl.getGuiResource("GuiTreeControl.checkCertNoOwner"), 
						new Object[]{	
    									removeOEquals(cert.getIssuerDN().getName()),
                						addr.getHostAddress(),
                						cert.getNotBefore().toString(),
                						cert.getNotAfter().toString(),
                						cert.getSerialNumber(),
                						cert.getSubjectDN().getName()
                                     });
    			
    		}		
			
    		// YES_OPTION and OK_OPTION are both 0, so only the Yes button gives true. No, or
    		// closing the dialog (CLOSED_OPTION), counts as rejection.
    		certOk = javax.swing.JOptionPane.showConfirmDialog(frame,
                msg,
                FabricTreeControl.getGuiResource("GuiTreeControl.verifyCert"),
                javax.swing.JOptionPane.YES_NO_OPTION) == javax.swing.JOptionPane.OK_OPTION;
    		// showConfirmDialog is modal, so this runs only after certOk holds the user's answer.
    		// That answer is what the waiting caller then reads.
    		checkingWithUser = false;
    		
    	}
	}
	/**
	 * Remove the initial "O=" from the string
	 * @param str -- inputstring
	 * @return -- the string without the leading O=
	 */
	private String removeOEquals(String str)
	{
		// Strips the prefix only at index 0, e.g. "O=Lab, C=US" becomes "Lab, C=US", while "CN=x,
		// O=y" is returned unchanged.
		if (str.indexOf("O=") == 0)
		{
			return str.substring(2);
		}
		else
		{
			return str;
		}
	}
	/**
	 * Warn user that certificate is about to expire
	 * @param days
	 * @param addr
	 */
	public 
	void warnCertIsAboutToExpire(int days, InetAddress addr)
	{
		// Force the user to deal with this now since we are hung waiting for the certificate to be approved
		synchronized(CertLock)
		{
			// Set before posting for the same reason as in checkCert. The caller blocks until the
			// message is dismissed.
			checkingWithUser = true;
			SwingUtilities.invokeLater(new WarnCertIsAboutToExpire(frame, addr));
			// wait for the response from the user...
			while (checkingWithUser)
			{
				try{ Thread.sleep(1000);} catch (Throwable e) {}
			}
		}			
		
				
	}
	
	public
	class WarnCertIsAboutToExpire  implements Runnable
	{
		Frame frame;
		InetAddress addr;
		public WarnCertIsAboutToExpire(Frame frame, InetAddress addr)
		{
			this.frame = frame;
			this.addr = addr;
		}
		public void run() 
    	{
			String msg = StringUtilities.formatString(FabricTreeControl.getGuiResource("GuiTreeControl.certAboutToExpire"), 
							new Object[]{addr.getHostAddress() });
    		// just show the message that the certificate is about to expire.
    		javax.swing.JOptionPane.showMessageDialog(frame, msg);
    		// showMessageDialog is modal, so the waiting caller is released only after the user
    		// closes the message.
    		checkingWithUser = false;
		}
	}
	
	/**
	 * Check to see if non-ssl connections can be used
	 * @param who
	 * @param addr
	 * @return true if a non-ssl connection may be used
	 */
	public boolean nonSSLConnectionOK(String who, InetAddress addr)
	{
		// first check the preferences
		UserPreferences prefs = UserPreferences.getInstance();
		// Fast path taken without the lock when the user has chosen not to be asked again.
		if (!prefs.askNonSSLConnection())
		{
			return prefs.useNonSSLConnection();
		}
		boolean result;
		// Have to force a dialog to resolve the status,
		// Forcethe user to deal with this now since we are hung waiting for the certificate to be approved
		synchronized(CertLock)
		{
			// Checked again under the lock. Another thread may have prompted while this one
			// waited, and if "don't ask" was ticked, this returns the saved choice without a
			// second dialog.
			if (!prefs.askNonSSLConnection())
			{
				return prefs.useNonSSLConnection();
			}
			checkingWithUser = true;
			SwingUtilities.invokeLater(new CheckForNonSSL(frame, who, addr));
			// wait for the response from the user...
			while (checkingWithUser)
			{
				try{ Thread.sleep(1000);} catch (Throwable e) {}
			}
			result = nonSSLOk;
		}			
		
		return result;
	}
	/**
	 * Check for using non-ssl connections
	 */
	private class CheckForNonSSL implements Runnable
	{
		Frame frame;
		InetAddress addr;
		String who;
		public CheckForNonSSL(Frame frame, String who, InetAddress addr)
		{
			this.frame = frame;
			this.who = who;
			this.addr = addr;
		}
		
		public void run()
		{
			JCheckNonSSLDialog dlg = new JCheckNonSSLDialog(frame, who, addr);
			dlg.setVisible(true);
			// The dialog is modal, so setVisible returns only after it is hidden by a button or by
			// closing the window.
			checkingWithUser = false;
		}
	}
	/**
	 * Dialog asking the user whether non-ssl connections may be created
	 */
	private class JCheckNonSSLDialog extends QDialog implements ActionListener
	{
		Frame frame;
		InetAddress addr;
		String who;
		JCheckBox dontAskMeCheckBox;
		JButton yesButton;
		JButton noButton;
		public JCheckNonSSLDialog(Frame frame, String who, InetAddress addr)
		{
			super(frame, true);
			this.frame = frame;
			this.addr = addr;
			this.who = who;
			try{jbinit();}catch (Exception e) { e.printStackTrace();}
		}
		public void jbinit()
		{
			setTitle (FabricTreeControl.getGuiResource("GuiTreeControl.nonSSLOkTitle"));
			String text = null;
			// The owner appears in the text only when it is known and not running as a transparent
			// applet.
			if ((who != null) && !DeviceUtilities.isTransparentApplet())
			{
				text = StringUtilities.formatString(FabricTreeControl.getGuiResource("GuiTreeControl.nonSSLOk"), 
						new Object[] { addr.getHostAddress(), who });
			}
			else
			{
				text = StringUtilities.formatString(FabricTreeControl.getGuiResource("GuiTreeControl.nonSSLOkNoOwner"),
						new Object[] { addr.getHostAddress() });
			}
			
			String text2 = FabricTreeControl.getGuiResource("GuiTreeControl.nonSSLOk2");
			String text3 = FabricTreeControl.getGuiResource("GuiTreeControl.nonSSLOk3");
			
			// create the buttons
			yesButton = new JButton(FabricTreeControl.getGuiResource("GuiTreeControl.yesButton"));
			yesButton.addActionListener(this);
			noButton = new JButton(FabricTreeControl.getGuiResource("GuiTreeControl.noButton"));
			noButton.addActionListener(this);
			dontAskMeCheckBox = new JCheckBox(FabricTreeControl.getGuiResource("GuiTreeControl.dontAsk"));
			
			// create the layout
			getContentPane().setLayout(new GridBagLayout());
			
			// insert the text
			getContentPane().add(new JLabel(text), new GridBagConstraints(0,0,1,1,1.0,1.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(4,4,4,4), 3,3));
			JPanel panel2 = new JPanel();
			panel2.add(new JLabel(text2));
			
			getContentPane().add(panel2, new GridBagConstraints(0,1,1,1,1.0,1.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(4,4,0,4), 3,0));
			
			JPanel panel3 = new JPanel();
			panel3.add(new JLabel(text3));
			
			getContentPane().add(panel3, new GridBagConstraints(0,2,1,1,1.0,1.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0,4,4,4), 3,0));
			
			// add the respose buttons
			JPanel panel = new JPanel();
			
			setContextHelpFile(QHelpUtilities.getResource("QDialog.askForNonSSLHelp"));
            panel.add(yesButton);
            panel.add(noButton);
            panel.add(this.helpContextButton,null);
			
			getContentPane().add(panel, new GridBagConstraints(0,3,1,1,1.0,1.0,
					GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(4,4,4,4), 3,3));
			// add the don't ask checkbox
			getContentPane().add(dontAskMeCheckBox, new GridBagConstraints(0,4,1,1,1.0,1.0,
					GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(4,4,4,4), 3,3));
			
			
			this.pack();
			this.validate();
			// set to center of screen
			Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
			// Centred on the screen, not on the frame. For example, a 400x200 dialog on a
			// 1920x1080 screen is placed at (760, 440).
			this.setLocation((dim.width-this.getWidth())/2, (dim.height - this.getHeight())/2);
		}
		public void actionPerformed (ActionEvent e)
		{
			// Only the two buttons act here. The checkbox is read only when one of them is
			// pressed.
			if ((e.getSource() == yesButton) || (e.getSource() == noButton))
			{
				nonSSLOk = (e.getSource() == yesButton);
				// also copy the don't ask me preference
				UserPreferences.getInstance().getUserProperties().setProperty("askNonSSL", (this.dontAskMeCheckBox.isSelected()? "false": "true"));
				UserPreferences.getInstance().getUserProperties().setProperty("useNonSSL", (nonSSLOk? "true": "false"));
				try
				{
					UserPreferences.getInstance().write();
				}
				catch(Exception ex)
				{
                    JOptionPane.showMessageDialog(frame,
                            StringUtilities.formatString(FabricTreeControl.getGuiResource("GuiTreeControl.errorWritingLocalProperties"),
                                    new Object[]{ex.getMessage()}));

                    FabricUtilities.logMessage ("Error writing out user prefreneces e=" + ex.getMessage());
				}
				this.setVisible(false);
			}
		}
		protected void processWindowEvent(WindowEvent e)
		{
			// Closing the window counts as No. No preference is saved, so the user is asked again
			// next time.
			if (e.getID() == WindowEvent.WINDOW_CLOSING)
			{
				
				this.setVisible(false);
				nonSSLOk = false;
			}
		}
	}
}

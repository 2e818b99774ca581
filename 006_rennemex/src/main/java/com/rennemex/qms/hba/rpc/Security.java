package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.ui.PasswordDialog;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Encryption;

import javax.swing.JOptionPane;

public class Security implements XDRType
{
	public char [] acPassword;
	public char [] acReserved;
	public int iReserved;

	public Security() {
		acPassword = new char[128];
		acReserved = new char[64];
	}

	/**
	 * Fills this context with the configuration password for host before a secured request. A
	 * given password is encrypted as PasswordDialog does; with none, the host's saved context is
	 * reused, else the user is asked through PasswordDialog. The agent keeps one configuration
	 * password and no user names, so user is not sent. Returns false, showing message, when no
	 * password could be had.
	 */
	public boolean login(Host host, String user, String password, String message) {
		if (password.length() > 0) {
			Encryption encryption = new Encryption();
			String encrypted = encryption.isReady() ? encryption.encrypt(password) : "";
			if (encrypted.length() >= acPassword.length)
				encrypted = "";
			System.arraycopy(encrypted.toCharArray(), 0, acPassword, 0, encrypted.length());
			acPassword[encrypted.length()] = 0;
		}
		else if (host.getSecurityContext() != null) {
			System.arraycopy(host.getSecurityContext().acPassword, 0, acPassword, 0, 128);
		}
		else {
			PasswordDialog dlg = new PasswordDialog(host, MainFrame.instance(),
				HBAConstants.getString("secure_check_title"), true, this);
			dlg.setLocationRelativeTo(MainFrame.instance());
			dlg.setVisible(true);
		}
		if (acPassword[0] == 0) {
			JOptionPane.showMessageDialog(MainFrame.instance(), message,
				HBAConstants.getString("secure_check_title"), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}

	public void xdr_encode(XDRStream xdrs) {
		int i;

		for (i = 0; i < 128; i++)
			xdrs.xdr_encode_char(i < acPassword.length ? acPassword[i] : 0);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acReserved.length ? acReserved[i] : 0);
		xdrs.xdr_encode_int(iReserved);
	}

	public void xdr_decode(XDRStream xdrs) throws RPCError {
		int i;

		acPassword = new char[128];
		for (i = 0; i < 128; i++)
			acPassword[i] = xdrs.xdr_decode_char();
		acReserved = new char[64];
		for (i = 0; i < 64; i++)
			acReserved[i] = xdrs.xdr_decode_char();
		iReserved = xdrs.xdr_decode_int();
	}

}

// ********************************************************** End Security

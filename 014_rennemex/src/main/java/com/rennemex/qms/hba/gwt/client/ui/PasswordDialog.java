package com.rennemex.qms.hba.gwt.client.ui;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.DialogBox;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.PasswordTextBox;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.rennemex.qms.hba.gwt.client.Host;
import com.rennemex.qms.hba.gwt.client.rpc.fc.Security;

/**
 * Asks for the host's password before a request that changes the adapter: OK puts it into the
 * request's security context (and, with bSaveContext, into the host's for the next requests)
 * and issues the request; Cancel drops it, and puts a RestorePanel request's panel back.
 */
public class PasswordDialog extends DialogBox
{
	private final PasswordTextBox m_Password = new PasswordTextBox();

	public PasswordDialog(final IssueRequest request, final Host host, String title, boolean modal,
			final Security security, final boolean bSaveContext)
	{
		super(false, modal);
		setText(title);
		Button ok = new Button("OK", new ClickHandler()
		{
			public void onClick(ClickEvent event)
			{
				char[] password = m_Password.getText().toCharArray();
				for (int i = 0; i < security.acPassword.length; i++)
					security.acPassword[i] = (i < password.length) ? password[i] : 0;
				if (bSaveContext)
					host.setSecurityContext(security);
				hide();
				request.issueRequest();
			}
		});
		Button cancel = new Button("Cancel", new ClickHandler()
		{
			public void onClick(ClickEvent event)
			{
				hide();
				if (request instanceof RestorePanel)
					((RestorePanel) request).cleanUp();
			}
		});
		VerticalPanel panel = new VerticalPanel();
		panel.add(new Label("Password:"));
		panel.add(m_Password);
		HorizontalPanel buttons = new HorizontalPanel();
		buttons.add(ok);
		buttons.add(cancel);
		panel.add(buttons);
		setWidget(panel);
	}
}

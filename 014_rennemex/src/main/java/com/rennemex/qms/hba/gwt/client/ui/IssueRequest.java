package com.rennemex.qms.hba.gwt.client.ui;

/**
 * A request that PasswordDialog issues once the user has given the password.
 */
public interface IssueRequest
{
	public void issueRequest();
}

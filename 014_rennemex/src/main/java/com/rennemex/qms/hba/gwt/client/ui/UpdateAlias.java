package com.rennemex.qms.hba.gwt.client.ui;

/**
 * A panel that shows an adapter's alias and refreshes it when the alias changes.
 */
public interface UpdateAlias
{
	public void updateAlias(int iAdapter);
}

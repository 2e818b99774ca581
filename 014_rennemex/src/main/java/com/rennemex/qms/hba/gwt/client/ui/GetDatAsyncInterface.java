package com.rennemex.qms.hba.gwt.client.ui;

import com.google.gwt.user.client.rpc.AsyncCallback;

/**
 * A panel that receives the text of a definition (.dat) file fetched from the server.
 */
public interface GetDatAsyncInterface
{
	public AsyncCallback<String> getCallBackDat();
}

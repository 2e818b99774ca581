package com.rennemex.qms.hba.gwt.client.rpc.fc;

import com.google.gwt.user.client.rpc.IsSerializable;

/** Browser-side copy of com.rennemex.qms.hba.rpc.AdapterList: the server copies the fields by name. */
public class AdapterList implements IsSerializable
{
	public AdapterEntry value;

	public AdapterList() {
	}
}

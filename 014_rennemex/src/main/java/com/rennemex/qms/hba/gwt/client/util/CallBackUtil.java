package com.rennemex.qms.hba.gwt.client.util;

import com.google.gwt.user.client.rpc.AsyncCallback;

public class CallBackUtil {
	/** AsyncCallback for logging to the server trace file if required **/
	public static final AsyncCallback callBackTrace = new AsyncCallback() {
		@Override
		public void onSuccess(Object result) {

		}

		@Override
		public void onFailure(Throwable caught) {
			caught.printStackTrace();
		}
	};
}

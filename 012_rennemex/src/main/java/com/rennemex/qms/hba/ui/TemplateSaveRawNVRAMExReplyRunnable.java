/*
 * When run, it passes the stored Com reply to the owning utilities panel's
 * handleTemplateSaveRawNVRAMExReply, so that handling can be queued as a Runnable.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.com.Com;

class TemplateSaveRawNVRAMExReplyRunnable implements Runnable {
	private final AdapterUtilitiesTabPanel owner;
	private final Com finalCom;

	TemplateSaveRawNVRAMExReplyRunnable(AdapterUtilitiesTabPanel owner, Com finalCom) {
		this.owner = owner;
		this.finalCom = finalCom;
	}

	public void run() {
		owner.handleTemplateSaveRawNVRAMExReply(finalCom);
	}
}

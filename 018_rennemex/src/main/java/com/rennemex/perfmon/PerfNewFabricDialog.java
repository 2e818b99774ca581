/*
 * Routes two NewFabricDialog hooks to the PerfFabricTreeControl singleton: closing the dialog
 * resets its stored node path, and removeNodePath sets it.
 */
package com.rennemex.perfmon;

import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.qms.fabric.NewFabricDialog;
import com.rennemex.util.CertificateChecker;

import java.awt.Frame;

//Extend the NewFabricDialog to keep the tree control's remove-fabric node path in step 
public class PerfNewFabricDialog extends NewFabricDialog
{
	public PerfNewFabricDialog(Frame parent, FabricList fabrics, CertificateChecker certModel, String osSeparator)
	{
		super(parent, fabrics, certModel, osSeparator);
	}
	
	/**
	 * The tree control's path is reset before the base shutdown runs.
	 */
	protected void shutdownDialog() {
		 PerfFabricTreeControl.instance().resetRemoveFabricNodePath();
		 super.shutdownDialogBase();
	}
	
	protected void removeNodePath() {
		 PerfFabricTreeControl.instance().setRemoveFabricNodePath();
	}
}

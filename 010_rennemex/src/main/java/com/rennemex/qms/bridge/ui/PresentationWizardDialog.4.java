package com.rennemex.qms.bridge.ui;

import com.rennemex.qms.bridge.BridgeConnectionListener;
import com.rennemex.qms.bridge.BridgeConstants;
import com.rennemex.qms.bridge.BridgeLUN;
import com.rennemex.qms.bridge.FCBridgeInitiator;
import com.rennemex.qms.bridge.FCBridgeTarget;
import com.rennemex.qms.bridge.IPAddr;
import com.rennemex.qms.bridge.IscsiInitiator;
import com.rennemex.qms.bridge.IscsiTarget;
import com.rennemex.qms.bridge.rpc.QAPI_FC_INITIATOR_INFO;
import com.rennemex.qms.bridge.rpc.QAPI_IS_INITIATOR_INFO;
import com.rennemex.qms.bridge.rpc.QAPI_LUN_MASK;
import com.rennemex.qms.bridge.rpc.QAPI_TARGET_MAP_PARAMS;
import com.rennemex.qms.bridge.rpc.pqapiStatus_t;
import com.rennemex.qms.bridge.util.FormatUtils;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.ui.ConfigWizardUtilities;
import com.rennemex.qms.hba.ui.wizard.WizardPanel;
import com.rennemex.util.Trace;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import javax.swing.JDialog;
import javax.swing.JTextArea;

/**
 * Wizard dialog for presenting targets and mapping LUNs on a bridge.
 * The nested status panel reports the results of target presentation and
 * LUN map requests and updates the dialog state afterwards.
 */
public class PresentationWizardDialog extends JDialog implements BridgeConnectionListener
{
	/**
	 * Provides a panel which handles a status report (called after the
	 * execution phase)
	 */
	public class ConfigWizardStatusPanel extends WizardPanel implements ComponentListener, ComResponse
	{

		/**
		 * Results are only appended here, so the reports of successive requests accumulate in this
		 * area.
		 */
		private JTextArea m_StatusArea;

		/**
		 * Listens for a component event on any of the components in this dialog
		 */
		public void componentResized(ComponentEvent e)
		{

		}

		/**
		 * Listens for a component event on any of the components in this dialog
		 */
		public void componentMoved(ComponentEvent e)
		{

		}

		/**
		 * Listens for a component event on any of the components in this dialog
		 */
		public void componentHidden(ComponentEvent e)
		{

		}

		/**
		 * Reports the result of a completed request in the status area
		 */
		public void response(Com comRequest)
		{
			// Only a zero error code with a returned output object is parsed. Anything else goes
			// to the failure branch, which logs each of the two conditions separately, so both can
			// be logged for one request.
			if(comRequest.getErrorCode() == 0 && comRequest.getOutputObject() != null)
			{
				switch(comRequest.getRequest())
				{
				// target map configuration request
				case 30:
				{
					// The casts assume this request carries target map parameters as input and a
					// status object as output. A different pairing throws ClassCastException.
					pqapiStatus_t response = (pqapiStatus_t) comRequest.getOutputObject();
					QAPI_TARGET_MAP_PARAMS request = (QAPI_TARGET_MAP_PARAMS) comRequest.getInputObject();
					if(response.value.iStatus == 0)
					{
						// The bridge sequence number is taken from every successful reply. Status
						// 8 reports an invalid sequence number, so later requests depend on this
						// stored value.
						PresentationWizardDialog.this.m_Bridge.setBridgeSeqNumber(response.value.iSequenceNumber);
						// domain 0: FC target, domain 1: iSCSI target
						if(request.pTargetDevice.iTargetDevDomain == 0)
						{
							m_StatusArea.append("  Target presentation request completed:  FC->iSCSI.\n");
							m_StatusArea.append("  Original Target WWNN:  " + FormatUtils.getWorldWideName(request.pTargetDevice.pFcTarget.acWwnn) + ".\n");
							m_StatusArea.append("  Original Target WWPN:  " + FormatUtils.getWorldWideName(request.pTargetDevice.pFcTarget.acWwpn) + ".\n");
							m_StatusArea.append("  Original Target PID:  " + FormatUtils.getPortID(request.pTargetDevice.pFcTarget.acPortId) + ".\n");
							
							IPAddr address = new IPAddr();
							address.setAddress(FormatUtils.charArray2ShortArray(request.pTargetDevice.pIsTarget.acIpAddr));
							m_StatusArea.append("  Presented on iSCSI Port:  " + request.pTargetDevice.pIsTarget.iPortal + ".\n");
							m_StatusArea.append("  Presented on iSCSI Port IP Address:  " + address.toString() + ".\n");
							// The names are fixed-width char arrays. String.trim removes every
							// leading and trailing char up to U+0020, which includes NUL padding.
							m_StatusArea.append("  Presented on iSCSI Port iSCSI Name:  " + new String(request.pTargetDevice.pIsTarget.acIscsiName).trim() + ".\n");
							m_StatusArea.append("  Presented on iSCSI Port iSCSI Alias:  " + new String(request.pTargetDevice.pIsTarget.acIscsiAlias).trim() + ".\n");
						}
						else if(request.pTargetDevice.iTargetDevDomain == 1)
						{
							m_StatusArea.append("  Target presentation request completed:  iSCSI->FC.\n");
							IPAddr address = new IPAddr();
							address.setAddress(FormatUtils.charArray2ShortArray(request.pTargetDevice.pIsTarget.acIpAddr));
							m_StatusArea.append("  Original Target IP Address:  " + address.toString() + ".\n");
							m_StatusArea.append("  Original Target iSCSI Name:  " + new String(request.pTargetDevice.pIsTarget.acIscsiName).trim() + ".\n");
							m_StatusArea.append("  Original Target iSCSI Alias:  " + new String(request.pTargetDevice.pIsTarget.acIscsiAlias).trim() + ".\n");
							m_StatusArea.append("  Presented on FC Port:  " + request.pTargetDevice.pFcTarget.iPortal + ".\n");
							m_StatusArea.append("  Presented on FC Port WWNN:  " + FormatUtils.getWorldWideName(request.pTargetDevice.pFcTarget.acWwnn) + ".\n");
							m_StatusArea.append("  Presented on FC Port WWPN:  " + FormatUtils.getWorldWideName(request.pTargetDevice.pFcTarget.acWwpn) + ".\n");
							m_StatusArea.append("  Presented on FC Port PID:  " + FormatUtils.getPortID(request.pTargetDevice.pFcTarget.acPortId) + ".\n");
						}
						// record that this device has been configured
						String searchString = null;
						// The configured-device key wraps the target's node WWN (FC) or iSCSI name
						// between two resource strings. A target of neither type leaves the key
						// null.
						if(PresentationWizardDialog.this.m_Target instanceof FCBridgeTarget)
							searchString = BridgeConstants.getString("Device_Configured_Device_Key") + ((FCBridgeTarget) PresentationWizardDialog.this.m_Target).getNodeWWN() + BridgeConstants.getString("Device_Configured_Key");
						else if(PresentationWizardDialog.this.m_Target instanceof IscsiTarget)
							searchString = BridgeConstants.getString("Device_Configured_Device_Key") + ((IscsiTarget) PresentationWizardDialog.this.m_Target).getIscsiName() + BridgeConstants.getString("Device_Configured_Key");
						Trace.warn("Setting key:  " + searchString + ".");
						ConfigWizardUtilities.setProperty(searchString, HBAConstants.getString("true"));

						// Listeners are notified only when the request carried a context object.
						// Presentation changes use type 0 with no target and LUN 0.
						if(comRequest.getContextObject() != null)
							PresentationWizardDialog.this.fireUpdatedPresentationChanges(0, null, 0);
					}
					else if(response.value.iStatus == 13)
					{
						m_StatusArea.append("  Target presentation request failed:  Invalid Password.\n");
					}
					else if(response.value.iStatus == 8)
					{
						m_StatusArea.append("  Target presentation request failed:  Invalid Sequence Number.\n");
					}
					else
					{
						m_StatusArea.append("  Target presentation request failed.\n");
					}
					break;
				}
				// LUN map request
				case 33:
				{
					pqapiStatus_t response = (pqapiStatus_t) comRequest.getOutputObject();
					QAPI_LUN_MASK request = (QAPI_LUN_MASK) comRequest.getInputObject();
					BridgeLUN lun = null;
					QAPI_IS_INITIATOR_INFO request_isiscsi = null;
					QAPI_FC_INITIATOR_INFO request_fc = null;
					if(response.value.iStatus == 0)
					{
						// Walks the target's LUN list and stops at the first LUN whose number
						// equals the requested LUN.
						for(int i = 0; i < PresentationWizardDialog.this.m_Target.getLunCount(); i++)
						{
							lun = PresentationWizardDialog.this.m_Target.getLUNList()[i];
							if(lun.getLunNumber() == request.iLun)
								break;
						}

						PresentationWizardDialog.this.m_Bridge.setBridgeSeqNumber(response.value.iSequenceNumber);
						// Domain 0 is an FC target, so the mapped initiators are iSCSI. Any other
						// domain walks the FC initiator list instead.
						if(request.iTgtDeviceDomain == 0)
						{
							m_StatusArea.append("    FC LUN Map request completed for LUN:  " + request.iLun + ".\n");
							request_isiscsi = request.pInitiator.pIsInitiator;
							// Initiators form a singly linked list through pNext. A null head
							// prints only the completion line.
							while(request_isiscsi != null)
							{
								IPAddr address = new IPAddr();
								address.setAddress(FormatUtils.charArray2ShortArray(request_isiscsi.acIpAddr));
								m_StatusArea.append("    Mapped iSCSI Initiator IP Address:  " + address.toString() + ".\n");
								m_StatusArea.append("    Mapped iSCSI Initiator iSCSI Name:  " + new String(request_isiscsi.acIscsiName).trim() + ".\n");
								m_StatusArea.append("    Mapped iSCSI Initiator Alias:  " + new String(request_isiscsi.acIscsiAlias).trim() + ".\n");
								
								if(lun != null)
								{
									// This initiator is built from the request fields only to find
									// the matching initiator on the LUN. Map changes are applied
									// to that match. If nothing matches, the LUN is left
									// unchanged.
									IscsiInitiator i = new IscsiInitiator(request_isiscsi.iPortal, request_isiscsi.iDiscoveryMethod, request_isiscsi.iOperationalStatus, true);
									i.setIpAddr(address);
									i.setIscsiAlias(new String(request_isiscsi.acIscsiAlias).trim());
									i.setIscsiName(new String(request_isiscsi.acIscsiName).trim());
									IscsiInitiator thisInitiator = lun.findIscsiInitiatorMatch(i);
									if(thisInitiator != null)
										thisInitiator.applyMapChanges();
								}

								request_isiscsi = request_isiscsi.pNext;
							}
						}
						else
						{
							m_StatusArea.append("    iSCSI LUN Map request completed for LUN:  " + request.iLun + ".\n");
							request_fc = request.pInitiator.pfcInitiator;
							while(request_fc != null)
							{
								m_StatusArea.append("    Mapped FC Initiator WWNN:  " + FormatUtils.getWorldWideName(request_fc.acWwnn) + ".\n");
								m_StatusArea.append("    Mapped FC Initiator WWPN:  " + FormatUtils.getWorldWideName(request_fc.acWwpn) + ".\n");
								m_StatusArea.append("    Mapped FC Initiator PID:  " + FormatUtils.getPortID(request_fc.acPortId) + ".\n");
								
								if(lun != null)
								{
									// As with iSCSI, a probe initiator built from the request's
									// WWNs and port ID locates the LUN's own initiator.
									FCBridgeInitiator i = new FCBridgeInitiator(request_fc.iPortal, request_fc.iDiscoveryMethod, request_fc.iOperationalStatus, true);
									i.setNodeWWN(FormatUtils.getWorldWideName(request_fc.acWwnn));
									i.setPortWWN(FormatUtils.getWorldWideName(request_fc.acWwpn));
									i.setPortID(FormatUtils.getPortID(request_fc.acPortId));
									FCBridgeInitiator thisInitiator = lun.findFCInitiatorMatch(i);
									if(thisInitiator != null)
										thisInitiator.applyMapChanges();
								}

								request_fc = request_fc.pNext;
							}
						}

						// Listeners get type 1 with the current target and the mapped LUN number,
						// again only when a context object is present.
						if(comRequest.getContextObject() != null)
							PresentationWizardDialog.this.fireUpdatedPresentationChanges(1, PresentationWizardDialog.this.m_Target, request.iLun);

					}
					else if(response.value.iStatus == 13)
					{
						m_StatusArea.append("  LUN Map request failed:  Invalid Password.\n");
					}
					else if(response.value.iStatus == 8)
					{
						m_StatusArea.append("  LUN Map request failed:  Invalid Sequence Number.\n");
					}
					else
					{
						m_StatusArea.append("  LUN Map request failed.\n");
					}
					break;
				}
				default:
				{
					// An unrecognised request still lets the wizard advance and records the target
					// as the current adapter in the data model.
					canMoveForward = true;
					getDataModel().setValue("deviceReplacement.info.CurrentAdapter", PresentationWizardDialog.this.m_Target);
					Trace.warn(HBAConstants.getString("Unhandled_Com"));
					break;
				}
				}
				// Every handled request, whether it succeeded or failed, allows the wizard to move
				// forward afterwards.
				canMoveForward = true;
			}
			else
			{
				// On a transport failure or empty reply, the wizard may still advance and the
				// target is recorded as the current adapter.
				canMoveForward = true;
				getDataModel().setValue("deviceReplacement.info.CurrentAdapter", PresentationWizardDialog.this.m_Target);
				m_StatusArea.append(BridgeConstants.getString("LUN_Wizard_Update_Failed"));
				if(comRequest.getErrorCode() != 0)
				{
					Trace.warn("Com request " + comRequest.getRequest() + " Failed with error code:  " + comRequest.getErrorCode() + ".");
				}
				if(comRequest.getOutputObject() == null)
				{
					Trace.warn("Com request " + comRequest.getRequest() + " Failed with no data returned.");
				}
			}
			// Runs on every path, so forward navigation is always re-enabled once a response
			// arrives.
			enableMoveForward(true);
		}
	}

}

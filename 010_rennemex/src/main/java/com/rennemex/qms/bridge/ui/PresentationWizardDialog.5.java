package com.rennemex.qms.bridge.ui;

import com.rennemex.qms.bridge.BridgeConnectionListener;
import com.rennemex.qms.bridge.BridgeConstants;
import com.rennemex.qms.bridge.BridgeInitiator;
import com.rennemex.qms.bridge.BridgeLUN;
import com.rennemex.qms.bridge.BridgePort;
import com.rennemex.qms.bridge.BridgeTarget;
import com.rennemex.qms.bridge.FCBridgeInitiator;
import com.rennemex.qms.bridge.FCBridgePort;
import com.rennemex.qms.bridge.FCBridgeTarget;
import com.rennemex.qms.bridge.IscsiInitiator;
import com.rennemex.qms.bridge.IscsiPort;
import com.rennemex.qms.bridge.IscsiTarget;
import com.rennemex.qms.bridge.rpc.QAPI_FC_INITIATOR_INFO;
import com.rennemex.qms.bridge.rpc.QAPI_FC_TARGET_INFO;
import com.rennemex.qms.bridge.rpc.QAPI_IS_INITIATOR_INFO;
import com.rennemex.qms.bridge.rpc.QAPI_IS_TARGET_INFO;
import com.rennemex.qms.bridge.rpc.QAPI_LIST_OF_INITIATORS;
import com.rennemex.qms.bridge.rpc.QAPI_LIST_OF_TARGETS;
import com.rennemex.qms.bridge.rpc.QAPI_LUN_MASK;
import com.rennemex.qms.bridge.rpc.QAPI_TARGET_MAP_PARAMS;
import com.rennemex.qms.bridge.util.FormatUtils;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.ui.ConfigWizardUtilities;
import com.rennemex.qms.hba.ui.wizard.WizardPanel;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.Vector;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class PresentationWizardDialog extends JDialog implements BridgeConnectionListener {

    /**
     * Wizard page that, when shown, compares the current target with what the bridge already
     * presents, posts the target-map and LUN mask requests that are needed, and reports each one
     * in the status area.
     */
    public class ConfigWizardStatusPanel extends WizardPanel implements ComponentListener, ComResponse
    {
        private JPanel m_HeaderPanel;
        private JTextArea m_StatusArea;
        private JPanel m_North;

        /**
         * Runs the whole apply step each time the panel is shown. It decides what changed, asks
         * for the password, posts the target-map requests, then the LUN add and remove requests,
         * and finally marks an unchanged target as configured.
         */
        public void componentShown(ComponentEvent e)
        {
            String strTrace = "ConfigWizardStatusPanel.componentShown";
            Trace.traceAt(900, "IN " + strTrace + ".");

            getDataModel().setValue("deviceReplacement.info.CurrentAdapter", m_Target);
            // The header is rebuilt on every show so that it reflects the current m_Target.
            m_North.remove(m_HeaderPanel);
            m_HeaderPanel = createDeviceInfo(m_Target, null, null);

            m_North.add(m_HeaderPanel);
            boolean bNeedUpdate = false;
            boolean bNeedMapUpdate = false;
            BridgeTarget[] presList = null;
            BridgeTarget presTarget = null;
            BridgeTarget target = m_Target;
            if (m_Target.isFibreTarget())
                presList = m_Bridge.getIscsiPresentedTargetList();
            else
                presList = m_Bridge.getFCPresentedTargetList();
            boolean bFound = false;
            if (presList != null)
            {
                for (int i = 0; i < presList.length; i++)
                {
                    presTarget = presList[i];
                    // A match is judged on the discovered target that each presented entry refers
                    // to, not on the entry itself. A null or empty list leaves bFound false, so
                    // the target-map requests are sent.
                    if (presTarget.getDiscoveredTargetReference().baseClassEquals(m_Target, false))
                    {
                        // found target
                        bFound = true;
                        break;
                    }
                }
            }
            if (!bFound)
            {
                bNeedUpdate = true;
            }

            java.util.Vector LUNs = new java.util.Vector();
            BridgeLUN[] lunList = m_Target.getLUNList();
            // A null LUN list leaves LUNs empty, so no LUN mask request is sent.
            if (lunList != null)
                for (int i = 0; i < lunList.length; i++)
                    LUNs.add(lunList[i]);

            int i = 0;

            // map changed
            for (i = 0; i < LUNs.size(); i++)
            {
                BridgeLUN lun = (BridgeLUN) LUNs.elementAt(i);
                // Each LUN's initiator list must be non-null, or size() throws.
                Vector initList = lun.getRealInitiatorList();
                BridgeInitiator init = null;
                // The scan stops at the first changed initiator of any LUN, since one is enough to
                // run both LUN passes.
                for (int j = 0; j < initList.size(); j++)
                {
                    init = (BridgeInitiator) initList.elementAt(j);
                    if (init.isMappedChanged())
                    {
                        bNeedMapUpdate = true;
                        break;
                    }
                }
                if (bNeedMapUpdate)
                    break;
            }
            // The status text is cleared on every show, and each show posts all needed requests
            // again.
            m_StatusArea.setText("");
            // ask for the bridge password used by the following requests
            QAPI_TARGET_MAP_PARAMS request = new QAPI_TARGET_MAP_PARAMS();
            BridgePasswordDialog dlg = new BridgePasswordDialog( MainFrame.instance(), BridgeConstants.getString("secure_check_title"),true , request.sHeader);
            dlg.setLocationRelativeTo(this);
            dlg.setVisible(true);
            // Every request posted below takes the next number from this counter: target-map
            // requests first, then LUN adds, then LUN removes. Starting at 10 with two presented
            // ports, one add and one remove gives 10, 11, 12 and 13. The incremented copy stays
            // local to this method.
            int iSequenceNumber = m_Bridge.getBridgeSeqNumber();

            if (bNeedUpdate)
            {
                Com fcMapTargetCom = null;
                // One target-map request goes out per presented port. An iSCSI target needs every
                // entry in m_PresentedPortVector to be an FCBridgePort, and an FC target needs
                // IscsiPort entries, or the casts throw ClassCastException.
                for(int ndx = 0; ndx < m_PresentedPortVector.size(); ndx++) {
                    QAPI_TARGET_MAP_PARAMS targetrequest = new QAPI_TARGET_MAP_PARAMS();
                    targetrequest.pTargetDevice = new QAPI_LIST_OF_TARGETS(); 
                    // request.sHeader was handed to the password dialog, and every request copies
                    // its acPassWord from there, so the dialog must be shown before any request is
                    // built.
                    System.arraycopy(request.sHeader.acPassWord, 0,targetrequest.sHeader.acPassWord,0, request.sHeader.acPassWord.length);

                    BridgePort port = (BridgePort)m_PresentedPortVector.get(ndx);
                    if (m_Target.isISCSITarget()) {
                        QAPI_IS_TARGET_INFO pFromIsTarget = new QAPI_IS_TARGET_INFO();
                        // ipCharArray.length chars are copied, so acIpAddr must hold at least that
                        // many.
                        char[] ipCharArray = FormatUtils.shortArray2CharArray(((IscsiTarget)m_Target).getIpAddr().getAddress(null), 4);
                        System.arraycopy(ipCharArray,0,pFromIsTarget.acIpAddr , 0, ipCharArray.length);
                        // The name is copied at its full length, so it must fit in acIscsiName or
                        // arraycopy throws.
                        System.arraycopy(((IscsiTarget)m_Target).getIscsiName().toCharArray(),0,pFromIsTarget.acIscsiName , 0, ((IscsiTarget)m_Target).getIscsiName().toCharArray().length);
                        pFromIsTarget.iLunCount = m_Target.getLunCount();
                        pFromIsTarget.iPortal = m_Target.getPortNumber();
                        QAPI_FC_TARGET_INFO pToFcTarget = new QAPI_FC_TARGET_INFO();
                        FCBridgePort fcPort = (FCBridgePort)port;
                        // Exactly 8 bytes for each WWN and 4 for the port ID are copied, so the
                        // raw arrays must be at least that long.
                        System.arraycopy(fcPort.getRawNodeName(),0,pToFcTarget.acWwnn , 0, 8);
                        System.arraycopy(fcPort.getRawPortName(),0,pToFcTarget.acWwpn , 0, 8);
                        System.arraycopy(fcPort.getRawPortID(),0,pToFcTarget.acPortId , 0, 4);
                        pToFcTarget.iPortal = fcPort.getPortNumber();
                        targetrequest.pTargetDevice.pFcTarget = pToFcTarget;
                        targetrequest.pTargetDevice.pIsTarget = pFromIsTarget;
                        // Domain 1 goes with an iSCSI m_Target and 0 with an FC one; the LUN mask
                        // requests below use the same values.
                        targetrequest.pTargetDevice.iTargetDevDomain = 1;
                    } else if (m_Target.isFibreTarget()) {
                        QAPI_FC_TARGET_INFO pFromFcTarget = new QAPI_FC_TARGET_INFO();
                        System.arraycopy(((FCBridgeTarget)m_Target).getRawNodeWWN(),0,pFromFcTarget.acWwnn , 0, 8);
                        System.arraycopy(((FCBridgeTarget)m_Target).getRawPortWWN(),0,pFromFcTarget.acWwpn , 0, 8);
                        System.arraycopy(((FCBridgeTarget)m_Target).getRawPID(),0,pFromFcTarget.acPortId , 0, 4);
                        pFromFcTarget.iPortal = m_Target.getPortNumber();
                        IscsiPort isPort = (IscsiPort)port;
                        QAPI_IS_TARGET_INFO pToIsTarget = new QAPI_IS_TARGET_INFO();
                        char[] ipCharArray = FormatUtils.shortArray2CharArray(isPort.getIpAddr().getAddress(null), 4);
                        System.arraycopy(ipCharArray,0,pToIsTarget.acIpAddr , 0, ipCharArray.length);
                        System.arraycopy(isPort.getIscsiName().toCharArray(),0,pToIsTarget.acIscsiName , 0, isPort.getIscsiName().toCharArray().length);
                        pToIsTarget.iPortal = isPort.getPortNumber();
                        pToIsTarget.iLunCount = m_Target.getLunCount();
                        targetrequest.pTargetDevice.pFcTarget = pFromFcTarget;
                        targetrequest.pTargetDevice.pIsTarget = pToIsTarget;
                        targetrequest.pTargetDevice.iTargetDevDomain = 0;

                    } 
                    targetrequest.sHeader.iSequenceNumber = iSequenceNumber;
                    fcMapTargetCom = new Com(this, 30, 2, targetrequest);
                    m_Bridge.getCOM().postRequest(fcMapTargetCom);
                    iSequenceNumber++;
                    m_StatusArea.append(BridgeConstants.getString("Target_Presentation_Issue_Request"));

                }
                // Only the last request of the batch gets a context object; the earlier ones carry
                // none. If no port is presented, nothing is posted and nothing is marked.
                if(fcMapTargetCom != null)
                    fcMapTargetCom.setContextObject(new Object());
            }
            else
            {
                m_StatusArea.append(BridgeConstants.getString("Target_Presentation_No_Changes_Detected"));
                // Moving forward is enabled only on this path, when the target is already
                // presented; the request path never sets it here.
                canMoveForward = true;
                getDataModel().setValue("deviceReplacement.info.CurrentAdapter", m_Target);
            }
            // LUN masking runs in two passes, adds before removes. Both post command 33, with
            // iOperation 1 for an add and 0 for a remove.
            if (bNeedMapUpdate)
            {
                Com lunMapRequest = null;
                for (i = 0; i < LUNs.size(); i++)
                {
                    BridgeLUN lun = (BridgeLUN) LUNs.elementAt(i);
                    Vector initList = lun.getRealInitiatorList();
                    BridgeInitiator init = null;
                    for (int j = 0; j < initList.size(); j++)
                    {
                        init = (BridgeInitiator) initList.elementAt(j);
                        if (init.isMappedChanged())
                        {
                            QAPI_LUN_MASK lunRequest = new QAPI_LUN_MASK();

                            QAPI_LIST_OF_INITIATORS requestInitList = new QAPI_LIST_OF_INITIATORS();                                
                            QAPI_IS_INITIATOR_INFO pIsInitiator = null;
                            QAPI_FC_INITIATOR_INFO pfcInitiator = null;
                            BridgeInitiator reqestInit = null;
                            int iRequestInitCount = 0;
                            boolean bFirstFC = true;
                            boolean bFirstIS = true;
                            // The request lists every initiator on this LUN that changed and is
                            // now mapped. A Fibre LUN takes iSCSI initiators and any other LUN
                            // takes FC initiators. Each list is chained through pNext, and the
                            // first flag marks the head.
                            for (int k = 0; k < initList.size(); k++)
                            {
                                reqestInit = (BridgeInitiator) initList.elementAt(k);
                                if (reqestInit.isMappedChanged() && reqestInit.isMapped())
                                {
                                    // This count becomes iInitiatorCount, so it has to rise
                                    // exactly once per node added to the chain.
                                    iRequestInitCount++;
                                    if (lun.isFibreLun())
                                    {
                                        if (bFirstIS)
                                        {
                                            bFirstIS = false;
                                            requestInitList.pIsInitiator = new QAPI_IS_INITIATOR_INFO();
                                            pIsInitiator = requestInitList.pIsInitiator;
                                        }
                                        else
                                        {
                                            pIsInitiator.pNext = new QAPI_IS_INITIATOR_INFO();
                                            pIsInitiator = pIsInitiator.pNext;
                                        }
                                        // A Fibre LUN's changed initiators must be IscsiInitiator
                                        // instances, and the others FCBridgeInitiator, or the cast
                                        // throws ClassCastException.
                                        char[] ipCharArray = FormatUtils.shortArray2CharArray(((IscsiInitiator)reqestInit).getIpAddr().getAddress(null), 4);
                                        System.arraycopy(ipCharArray,0,pIsInitiator.acIpAddr , 0, ipCharArray.length);
                                        System.arraycopy(((IscsiInitiator)reqestInit).getIscsiName().toCharArray(),0,pIsInitiator.acIscsiName , 0, ((IscsiInitiator)reqestInit).getIscsiName().toCharArray().length);
                                        pIsInitiator.iPortal = reqestInit.getPort();
                                        pIsInitiator.iDiscoveryMethod = reqestInit.getDiscoveredMethod();
                                        pIsInitiator.iOperationalStatus = reqestInit.getOperationalStatus();
                                    }
                                    else
                                    {
                                        if (bFirstFC)
                                        {
                                            bFirstFC = false;
                                            requestInitList.pfcInitiator = new QAPI_FC_INITIATOR_INFO();
                                            pfcInitiator = requestInitList.pfcInitiator;
                                        }
                                        else
                                        {
                                            pfcInitiator.pNext = new QAPI_FC_INITIATOR_INFO();
                                            pfcInitiator = pfcInitiator.pNext;
                                        }
                                        System.arraycopy(((FCBridgeInitiator)reqestInit).getRawNodeWWN(),0,pfcInitiator.acWwnn , 0, 8);
                                        System.arraycopy(((FCBridgeInitiator)reqestInit).getRawPortWWN(),0,pfcInitiator.acWwpn , 0, 8);
                                        System.arraycopy(((FCBridgeInitiator)reqestInit).getRawPID(),0,pfcInitiator.acPortId , 0, 4);
                                        pfcInitiator.iPortal = reqestInit.getPort();
                                        pfcInitiator.iDiscoveryMethod =reqestInit.getDiscoveredMethod();
                                        pfcInitiator.iOperationalStatus = reqestInit.getOperationalStatus();

                                    }
                                }
                            }
                            // If no changed initiator on this LUN is now mapped, for example when
                            // the only change was a removal, nothing is posted here.
                            if (iRequestInitCount > 0)
                            {
                                lunRequest.pInitiator = requestInitList;
                                lunRequest.pInitiator.iInitiatorCount = iRequestInitCount;
                                lunRequest.iLun = lun.getLunNumber();
                                if (lun.isFibreLun())
                                {
                                    lunRequest.iOperation = 1;
                                    lunRequest.pTargetDevice = new QAPI_LIST_OF_TARGETS();
                                    lunRequest.pTargetDevice.iTargetCount = 1;
                                    lunRequest.iTgtDeviceDomain = 0;
                                    lunRequest.pTargetDevice.iTargetDevDomain = 0;
                                    lunRequest.pTargetDevice.pFcTarget = new QAPI_FC_TARGET_INFO();
                                    // The target fields come from m_Target, so a Fibre LUN
                                    // requires m_Target to be an FCBridgeTarget, and any other LUN
                                    // requires an IscsiTarget.
                                    System.arraycopy(((FCBridgeTarget)m_Target).getRawNodeWWN(),0,lunRequest.pTargetDevice.pFcTarget.acWwnn , 0, 8);
                                    System.arraycopy(((FCBridgeTarget)m_Target).getRawPortWWN(),0,lunRequest.pTargetDevice.pFcTarget.acWwpn , 0, 8);
                                    System.arraycopy(((FCBridgeTarget)m_Target).getRawPID(),0,lunRequest.pTargetDevice.pFcTarget.acPortId , 0, 4);
                                    lunRequest.pTargetDevice.pFcTarget.iPortal = m_Target.getPortNumber();
                                }
                                else
                                {
                                    lunRequest.iOperation = 1;
                                    lunRequest.pTargetDevice = new QAPI_LIST_OF_TARGETS();
                                    lunRequest.pTargetDevice.iTargetCount = 1;
                                    lunRequest.iTgtDeviceDomain = 1;
                                    lunRequest.pTargetDevice.iTargetDevDomain = 1;
                                    lunRequest.pTargetDevice.pIsTarget = new QAPI_IS_TARGET_INFO();
                                    char[] ipCharArray = FormatUtils.shortArray2CharArray(((IscsiTarget)m_Target).getIpAddr().getAddress(null), 4);
                                    System.arraycopy(ipCharArray,0,lunRequest.pTargetDevice.pIsTarget.acIpAddr , 0, ipCharArray.length);
                                    System.arraycopy(((IscsiTarget)m_Target).getIscsiName().toCharArray(),0,lunRequest.pTargetDevice.pIsTarget.acIscsiName , 0, ((IscsiTarget)m_Target).getIscsiName().toCharArray().length);
                                    lunRequest.pTargetDevice.pIsTarget.iPortal = m_Target.getPortNumber();
                                    lunRequest.pTargetDevice.pIsTarget.iLunCount = m_Target.getLunCount();
                                }
                                System.arraycopy(request.sHeader.acPassWord, 0, lunRequest.sHeader.acPassWord, 0, request.sHeader.acPassWord.length);
                                lunRequest.sHeader.iSequenceNumber = iSequenceNumber;
                                lunMapRequest = new Com(this, 33, 2, lunRequest);
                                m_Bridge.getCOM().postRequest(lunMapRequest);
                                iSequenceNumber++;
                                m_StatusArea.append(BridgeConstants.getString("LUN_map_Add_Issue_Request")+lun.getLunNumber()+".\n");
                            }
                        }
                    }
                }
                // Only the last add request gets a context object.
                if(lunMapRequest != null)
                    lunMapRequest.setContextObject(new Object());
                for (i = 0; i < LUNs.size(); i++)
                {
                    BridgeLUN lun = (BridgeLUN) LUNs.elementAt(i);
                    Vector initList = lun.getRealInitiatorList();
                    BridgeInitiator init = null;
                    for (int j = 0; j < initList.size(); j++)
                    {
                        init = (BridgeInitiator) initList.elementAt(j);
                        if (init.isMappedChanged())
                        {
                            QAPI_LUN_MASK lunRequest = new QAPI_LUN_MASK();

                            QAPI_LIST_OF_INITIATORS requestInitList = new QAPI_LIST_OF_INITIATORS();                                
                            QAPI_IS_INITIATOR_INFO pIsInitiator = null;
                            QAPI_FC_INITIATOR_INFO pfcInitiator = null;
                            BridgeInitiator reqestInit = null;
                            int iRequestInitCount = 0;
                            boolean bFirstFC = true;
                            boolean bFirstIS = true;
                            for (int k = 0; k < initList.size(); k++)
                            {
                                reqestInit = (BridgeInitiator) initList.elementAt(k);
                                // Built the same way as the add pass, but selects initiators that
                                // changed and are now unmapped.
                                if (reqestInit.isMappedChanged() && !reqestInit.isMapped())
                                {
                                    iRequestInitCount++;
                                    if (lun.isFibreLun())
                                    {
                                        if (bFirstIS)
                                        {
                                            bFirstIS = false;
                                            requestInitList.pIsInitiator = new QAPI_IS_INITIATOR_INFO();
                                            pIsInitiator = requestInitList.pIsInitiator;
                                        }
                                        else
                                        {
                                            pIsInitiator.pNext = new QAPI_IS_INITIATOR_INFO();
                                            pIsInitiator = pIsInitiator.pNext;
                                        }
                                        char[] ipCharArray = FormatUtils.shortArray2CharArray(((IscsiInitiator)reqestInit).getIpAddr().getAddress(null), 4);
                                        System.arraycopy(ipCharArray,0,pIsInitiator.acIpAddr , 0, ipCharArray.length);
                                        System.arraycopy(((IscsiInitiator)reqestInit).getIscsiName().toCharArray(),0,pIsInitiator.acIscsiName , 0, ((IscsiInitiator)reqestInit).getIscsiName().toCharArray().length);
                                        pIsInitiator.iPortal = reqestInit.getPort();
                                        pIsInitiator.iDiscoveryMethod = reqestInit.getDiscoveredMethod();
                                        pIsInitiator.iOperationalStatus = reqestInit.getOperationalStatus();
                                    }
                                    else
                                    {
                                        if (bFirstFC)
                                        {
                                            bFirstFC = false;
                                            requestInitList.pfcInitiator = new QAPI_FC_INITIATOR_INFO();
                                            pfcInitiator = requestInitList.pfcInitiator;
                                        }
                                        else
                                        {
                                            pfcInitiator.pNext = new QAPI_FC_INITIATOR_INFO();
                                            pfcInitiator = pfcInitiator.pNext;
                                        }
                                        System.arraycopy(((FCBridgeInitiator)reqestInit).getRawNodeWWN(),0,pfcInitiator.acWwnn , 0, 8);
                                        System.arraycopy(((FCBridgeInitiator)reqestInit).getRawPortWWN(),0,pfcInitiator.acWwpn , 0, 8);
                                        System.arraycopy(((FCBridgeInitiator)reqestInit).getRawPID(),0,pfcInitiator.acPortId , 0, 4);
                                        pfcInitiator.iPortal = reqestInit.getPort();
                                        pfcInitiator.iDiscoveryMethod =reqestInit.getDiscoveredMethod();
                                        pfcInitiator.iOperationalStatus = reqestInit.getOperationalStatus();

                                    }
                                }
                            }
                            if (iRequestInitCount > 0)
                            {
                                lunRequest.pInitiator = requestInitList;
                                lunRequest.pInitiator.iInitiatorCount = iRequestInitCount;
                                lunRequest.iLun = lun.getLunNumber();
                                if (lun.isFibreLun())
                                {
                                    lunRequest.iOperation = 0;
                                    lunRequest.pTargetDevice = new QAPI_LIST_OF_TARGETS();
                                    lunRequest.pTargetDevice.iTargetCount = 1;
                                    lunRequest.iTgtDeviceDomain = 0;
                                    lunRequest.pTargetDevice.iTargetDevDomain = 0;
                                    lunRequest.pTargetDevice.pFcTarget = new QAPI_FC_TARGET_INFO();
                                    System.arraycopy(((FCBridgeTarget)m_Target).getRawNodeWWN(),0,lunRequest.pTargetDevice.pFcTarget.acWwnn , 0, 8);
                                    System.arraycopy(((FCBridgeTarget)m_Target).getRawPortWWN(),0,lunRequest.pTargetDevice.pFcTarget.acWwpn , 0, 8);
                                    System.arraycopy(((FCBridgeTarget)m_Target).getRawPID(),0,lunRequest.pTargetDevice.pFcTarget.acPortId , 0, 4);
                                    lunRequest.pTargetDevice.pFcTarget.iPortal = m_Target.getPortNumber();
                                }
                                else
                                {
                                    lunRequest.iOperation = 0;
                                    lunRequest.pTargetDevice = new QAPI_LIST_OF_TARGETS();
                                    lunRequest.pTargetDevice.iTargetCount = 1;
                                    lunRequest.iTgtDeviceDomain = 1;
                                    lunRequest.pTargetDevice.iTargetDevDomain = 1;
                                    lunRequest.pTargetDevice.pIsTarget = new QAPI_IS_TARGET_INFO();
                                    char[] ipCharArray = FormatUtils.shortArray2CharArray(((IscsiTarget)m_Target).getIpAddr().getAddress(null), 4);
                                    System.arraycopy(ipCharArray,0,lunRequest.pTargetDevice.pIsTarget.acIpAddr , 0, ipCharArray.length);
                                    System.arraycopy(((IscsiTarget)m_Target).getIscsiName().toCharArray(),0,lunRequest.pTargetDevice.pIsTarget.acIscsiName , 0, ((IscsiTarget)m_Target).getIscsiName().toCharArray().length);
                                    lunRequest.pTargetDevice.pIsTarget.iPortal = m_Target.getPortNumber();
                                    lunRequest.pTargetDevice.pIsTarget.iLunCount = m_Target.getLunCount();
                                }
                                System.arraycopy(request.sHeader.acPassWord, 0,lunRequest.sHeader.acPassWord, 0, request.sHeader.acPassWord.length);
                                lunRequest.sHeader.iSequenceNumber = iSequenceNumber;
                                lunMapRequest = new Com(this, 33, 2, lunRequest);
                                m_Bridge.getCOM().postRequest(lunMapRequest);
                                iSequenceNumber++;
                                m_StatusArea.append(BridgeConstants.getString("LUN_map_Remove_Issue_Request")+lun.getLunNumber()+".\n");
                            }
                        }
                    }
                }
                // Only the last LUN mask request posted gets a context object.
                if(lunMapRequest != null)
                    lunMapRequest.setContextObject(new Object());
            }
            else
            {
                m_StatusArea.append(BridgeConstants.getString("LUN_map_No_Changes_Detected"));
            }
            // The configured flag is keyed on the node WWN for an FC target and on the iSCSI name
            // for an iSCSI target, wrapped between the two key strings.
            if (!bNeedUpdate)
            {
                // This device's settings did not change, so go ahead and mark it as configured
                String searchString = null;
                if(target instanceof FCBridgeTarget)
                    searchString =BridgeConstants.getString("Device_Configured_Device_Key")+ ((FCBridgeTarget)target).getNodeWWN() + BridgeConstants.getString("Device_Configured_Key");
                else if(target instanceof IscsiTarget)
                    searchString = BridgeConstants.getString("Device_Configured_Device_Key")+((IscsiTarget)target).getIscsiName() + BridgeConstants.getString("Device_Configured_Key");
                Trace.warn("Setting key:  " + searchString + ".");
                ConfigWizardUtilities.setProperty(searchString, HBAConstants.getString("true"));
            }
            // Lays the panel out again after the header panel was swapped.
            validate();
            Trace.traceAt(900, "OUT " + strTrace + ".");
        }
    }
}

/*
 * Client-side stub for RPC program 351502, version 1. Every public method picks a fixed procedure
 * number and passes its argument to the private call helper: no argument becomes an empty XDR
 * body, an int is wrapped by intArg, and a request object is sent as it is. The helper sends
 * through the client from GetClient() and hands back the result object that the reply filled in.
 * The only state is the connection set up by the clnt_create constructor, so an instance must be
 * built before any call is made. The numbers run from 1 to 61 and skip 45, 51, 52, 54, 56 and 59.
 */
package com.rennemex.qms.iscsi.rpc;

import JRPC.RPCError;
import JRPC.XDRType;
import JRPC.XDRint;
import JRPC.XDRvoid;
import JRPC.clnt_create;

import java.io.IOException;
import java.net.InetAddress;

/**
 * Client of the agent's iqlremote program (351502, version 1). Each method ending in _1 makes one
 * call to the procedure of the same number that RpcHost posts, and decodes the reply into a new
 * result object.
 */
public class iqlremote extends clnt_create
{
    /**
     * Must equal the server's program constant and IQLREMOTEVERS, or the two sides will not pair
     * up.
     */
    public static final int IQLREMOTE = 351502;
    public static final int IQLREMOTEVERS = 1;

    /**
     * The host, the transport string and this program's number and version all go to clnt_create;
     * a failure there comes out as RPCError and no instance is made.
     */
    public iqlremote(InetAddress host, String transport) throws RPCError
    {
        super(host, IQLREMOTE, IQLREMOTEVERS, transport);
    }

    /**
     * Call fills result in place, and the same object is returned typed as T, so callers need no
     * cast. A null arg becomes XDRvoid, so procedures with no argument still send an empty XDR
     * body. Because the return comes only after Call, an RPCError or IOException leaves the caller
     * with no result object at all.
     */
    private <T extends XDRType> T call(int proc, XDRType arg, T result) throws RPCError, IOException
    {
        GetClient().Call(proc, arg == null ? new XDRvoid() : arg, result);
        return result;
    }

    /**
     * Call accepts only XDRType values, so a plain int is boxed in XDRint; the server side reads
     * it back with xdr_decode_int.
     */
    private static XDRint intArg(int value)
    {
        XDRint arg = new XDRint();
        arg.value = value;
        return arg;
    }

    /**
     * Procedures 1 and 2 send the same RegEntry type, so swapping the numbers would register where
     * it meant to deregister.
     */
    public PStatus registerHost_1(RegEntry arg) throws RPCError, IOException
    {
        return call(1, arg, new PStatus());
    }

    public PStatus deregisterHost_1(RegEntry arg) throws RPCError, IOException
    {
        return call(2, arg, new PStatus());
    }

    /**
     * A null argument makes call send XDRvoid, which matches a server that reads nothing for
     * procedure 3.
     */
    public PPollingInterval getPollingInterval_1() throws RPCError, IOException
    {
        return call(3, null, new PPollingInterval());
    }

    /**
     * For example, setPollingInterval_1(30) sends procedure 4 with an XDRint whose value is 30,
     * and then decodes a PStatus.
     */
    public PStatus setPollingInterval_1(int arg) throws RPCError, IOException
    {
        return call(4, intArg(arg), new PStatus());
    }

    public PHostInfo getHostInfo_1() throws RPCError, IOException
    {
        return call(5, null, new PHostInfo());
    }

    /**
     * The adapter-list calls use procedures 6, 35, 43 and 46 and decode into AdapterList,
     * AdapterListV2, AdapterListV4 and AdapterListV3. Each result type must match the layout the
     * server encodes for that exact number.
     */
    public AdapterList getAdapters_1(int arg) throws RPCError, IOException
    {
        return call(6, intArg(arg), new AdapterList());
    }

    public PSTATEntry getStatData_1(StatisticsRequest arg) throws RPCError, IOException
    {
        return call(7, arg, new PSTATEntry());
    }

    public PStatus resetStatData_1(StatisticsRequest arg) throws RPCError, IOException
    {
        return call(8, arg, new PStatus());
    }

    public PSequenceNumbers saveConfiguration_1(SetAdapterRequest arg) throws RPCError, IOException
    {
        return call(9, arg, new PSequenceNumbers());
    }

    public PHBAParameters GetHBAParameters_1(HBAParametersRequest arg) throws RPCError, IOException
    {
        return call(10, arg, new PHBAParameters());
    }

    public PSequenceNumbers SetHBAParameters_1(SetHBAParametersRequest arg) throws RPCError, IOException
    {
        return call(11, arg, new PSequenceNumbers());
    }

    public DeviceList GetTargetParameters_1(TargetParametersRequest arg) throws RPCError, IOException
    {
        return call(12, arg, new DeviceList());
    }

    public StatusList getLinkStatus_1(int arg) throws RPCError, IOException
    {
        return call(13, intArg(arg), new StatusList());
    }

    public PSequenceNumbers SetTargetData_1(SetDeviceEntry arg) throws RPCError, IOException
    {
        return call(14, arg, new PSequenceNumbers());
    }

    public CHAPEntryList GetCHAPTable_1(int arg) throws RPCError, IOException
    {
        return call(15, intArg(arg), new CHAPEntryList());
    }

    public PFile GetCrashRecord_1(int arg) throws RPCError, IOException
    {
        return call(16, intArg(arg), new PFile());
    }

    public PSequenceNumbers SetCHAPTable_1(SetCHAP arg) throws RPCError, IOException
    {
        return call(17, arg, new PSequenceNumbers());
    }

    /**
     * No java.io.File import exists here, so File resolves to the File type in this package.
     */
    public PSequenceNumbers UpdateFWImage_1(File arg) throws RPCError, IOException
    {
        return call(18, arg, new PSequenceNumbers());
    }

    public PSequenceNumbers GetSequenceNumbers_1(int arg) throws RPCError, IOException
    {
        return call(19, intArg(arg), new PSequenceNumbers());
    }

    public PStatus setPassword_1(SecurityUpdate arg) throws RPCError, IOException
    {
        return call(20, arg, new PStatus());
    }

    public PPingTestResult DiagnosticsPing_1(DiagnosticsParameter arg) throws RPCError, IOException
    {
        return call(21, arg, new PPingTestResult());
    }

    public PSequenceNumbers ResetAdapter_1(ResetAdapterRequest arg) throws RPCError, IOException
    {
        return call(22, arg, new PSequenceNumbers());
    }

    public PStatus refreshConfiguration_1(RefreshConfigurationParams arg) throws RPCError, IOException
    {
        return call(23, arg, new PStatus());
    }

    public PLogData GetLogData_1(LogDataRequest arg) throws RPCError, IOException
    {
        return call(24, arg, new PLogData());
    }

    public PStatus VerifyPassword_1(SecurityVerify arg) throws RPCError, IOException
    {
        return call(25, arg, new PStatus());
    }

    public PStatus updateDriver_1(DriverUpdateRequest arg) throws RPCError, IOException
    {
        return call(26, arg, new PStatus());
    }

    public PBIOSEntry getBIOSData_1(int arg) throws RPCError, IOException
    {
        return call(27, intArg(arg), new PBIOSEntry());
    }

    /**
     * Procedures 21, 28 and 29 all take a DiagnosticsParameter; only the procedure number and the
     * result type tell them apart.
     */
    public PLoopBackTestResult DiagnosticsLoopBack_1(DiagnosticsParameter arg) throws RPCError, IOException
    {
        return call(28, arg, new PLoopBackTestResult());
    }

    public RWBufferTestResultList DiagnosticsRWBuffer_1(DiagnosticsParameter arg) throws RPCError, IOException
    {
        return call(29, arg, new RWBufferTestResultList());
    }

    public PSequenceNumbers setBIOSData_1(SetBIOS arg) throws RPCError, IOException
    {
        return call(30, arg, new PSequenceNumbers());
    }

    public PVPDEntry getVPDInfo_1(int arg) throws RPCError, IOException
    {
        return call(31, intArg(arg), new PVPDEntry());
    }

    public PStatus getDriverVersion_1(DriverVersionRequest arg) throws RPCError, IOException
    {
        return call(32, arg, new PStatus());
    }

    /**
     * Procedures 7, 33 and 58 share the StatisticsRequest argument, but each reads back a
     * different statistics layout.
     */
    public PSTATEntryExtended getStatDataExtended_1(StatisticsRequest arg) throws RPCError, IOException
    {
        return call(33, arg, new PSTATEntryExtended());
    }

    public PStatus resetHBA_1(int arg) throws RPCError, IOException
    {
        return call(34, intArg(arg), new PStatus());
    }

    public AdapterListV2 getAdaptersV2_1(int arg) throws RPCError, IOException
    {
        return call(35, intArg(arg), new AdapterListV2());
    }

    public SecurityPolicyList getSecurityPolicies_1(int arg) throws RPCError, IOException
    {
        return call(36, intArg(arg), new SecurityPolicyList());
    }

    public PSequenceNumbers setSecurityPolicies_1(SetSecurityPolicyRequest arg) throws RPCError, IOException
    {
        return call(37, arg, new PSequenceNumbers());
    }

    /**
     * The server class's DoCall has cases for 0 through 37 only and returns false for any higher
     * number, this one included.
     */
    public PSequenceNumbers saveChunkedFile_1(ChunkedFile arg) throws RPCError, IOException
    {
        return call(38, arg, new PSequenceNumbers());
    }

    public PHBASecuritySTAT getGenSecurityStatData_1(SecurityStatsRequest arg) throws RPCError, IOException
    {
        return call(39, arg, new PHBASecuritySTAT());
    }

    public PSAInfoIPsecResult getIPsecSecurityStatData_1(SecurityStatsRequest arg) throws RPCError, IOException
    {
        return call(40, arg, new PSAInfoIPsecResult());
    }

    public PSAInfoIKEResult getIKESecurityStatData_1(SecurityStatsRequest arg) throws RPCError, IOException
    {
        return call(41, arg, new PSAInfoIKEResult());
    }

    public PStatus flushSecurityAssociations_1(FlushSecurityAssociationsRequest arg) throws RPCError, IOException
    {
        return call(42, arg, new PStatus());
    }

    public AdapterListV4 getAdaptersV4_1(int arg) throws RPCError, IOException
    {
        return call(43, intArg(arg), new AdapterListV4());
    }

    public PSequenceNumbers RestoreDefaults_1(RestoreDefaultRequest arg) throws RPCError, IOException
    {
        return call(44, arg, new PSequenceNumbers());
    }

    /**
     * Procedure 46 comes after the V4 call at 43 and before the V3 parameter calls at 47 and 48.
     */
    public AdapterListV3 getAdaptersV3_1(int arg) throws RPCError, IOException
    {
        return call(46, intArg(arg), new AdapterListV3());
    }

    public PHBAParametersV3 GetHBAParametersV3_1(HBAParametersRequest arg) throws RPCError, IOException
    {
        return call(47, arg, new PHBAParametersV3());
    }

    public DeviceListV3 GetTargetParametersV3_1(TargetParametersRequest arg) throws RPCError, IOException
    {
        return call(48, arg, new DeviceListV3());
    }

    /**
     * Procedure 49 takes no argument, so call sends XDRvoid.
     */
    public PAgentConfig getAgentConfig_1() throws RPCError, IOException
    {
        return call(49, null, new PAgentConfig());
    }

    public PSequenceNumbers updateAgentConfig_1(AgentUpdateConfigRequest arg) throws RPCError, IOException
    {
        return call(50, arg, new PSequenceNumbers());
    }

    public PChunkedFileV3 getFWDump_1(FWDumpRequest arg) throws RPCError, IOException
    {
        return call(53, arg, new PChunkedFileV3());
    }

    public PSequenceNumbers SetTargetDataV3_1(SetDeviceEntryV3 arg) throws RPCError, IOException
    {
        return call(55, arg, new PSequenceNumbers());
    }

    public PSequenceNumbers saveConfigurationV3_1(SetAdapterRequestV3 arg) throws RPCError, IOException
    {
        return call(57, arg, new PSequenceNumbers());
    }

    public PSTATEntryExtendedV3 getStatDataExtendedV3_1(StatisticsRequest arg) throws RPCError, IOException
    {
        return call(58, arg, new PSTATEntryExtendedV3());
    }

    /**
     * Sends the same SetDeviceEntryV3 type as SetTargetDataV3_1 (procedure 55), but under
     * procedure 60 and with a DeviceListV3 reply.
     */
    public DeviceListV3 InteractiveSendTarget_1(SetDeviceEntryV3 arg) throws RPCError, IOException
    {
        return call(60, arg, new DeviceListV3());
    }

    /**
     * Procedure 61 is the highest number this client uses.
     */
    public SrcAddressList getSourceAddressList_1(int arg) throws RPCError, IOException
    {
        return call(61, intArg(arg), new SrcAddressList());
    }

}

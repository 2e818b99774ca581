package com.rennemex.qms.hba.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import JRPC.Portmapper;
import JRPC.RPCError;
import com.rennemex.qms.hba.AdapterSubSystemID;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.HostFactory;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.rpc.*;
import com.rennemex.qms.hba.ui.menlo.MenloParametersTabPanel;
import hbaagent.HbaAgent;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The requests of the virtual port, VSAN, QoS, Menlo and FCoE screens and of the port and adapter
 * utilities, posted on the host's ComThread as the screens post them, against the agent stand-in's
 * CNA host (stubs/hbaagent-cna.dat).
 */
public class HbaAgentScreensTest implements ComResponse
{
    static HbaAgent agent;
    static Host host;
    final ArrayBlockingQueue<Com> replies = new ArrayBlockingQueue<Com>(1);

    @BeforeClass
    public static void connect() throws Exception
    {
        try
        {
            new Portmapper();
        }
        catch (RPCError alreadyRunning)
        {
            // a portmapper of another test answers on the same port
        }
        agent = new HbaAgent("stubs/hbaagent-cna.dat");
        agent.start();
        host = HostFactory.createHost("127.0.0.1");
        for (int i = 0; i < 200 && (host.getAdapterList().length < 3
            || ((FibreAdapter) host.getAdapterList()[2]).getNVRAM() == null); i++)
            Thread.sleep(100);
    }

    @AfterClass
    public static void disconnect()
    {
        host.stop();
        agent.Stop(true);
    }

    public void response(Com com)
    {
        replies.add(com);
    }

    /** Posts a request as the screens do and waits for its answer object. */
    Object call(int iCode, Object input) throws Exception
    {
        host.getCOM().postRequest(new Com(this, iCode, 1, input));
        Com reply = replies.poll(30, TimeUnit.SECONDS);
        assertEquals(0, reply.getErrorCode());
        return reply.getOutputObject();
    }

    static Security password(String password)
    {
        Security security = new Security();
        security.login(host, "", password, "");
        return security;
    }

    @Test
    public void virtualPortsAndVSANsAreCreatedBoundListedAndDeleted() throws Exception
    {
        RemoteHBAVirtualPortInfo port = new RemoteHBAVirtualPortInfo();
        port.acNodeName = "\u0020\u0001\u0000\u0024\u00ff\u0020\u0000\u0009".toCharArray();
        port.acPortName = port.acNodeName.clone();
        port.security = password("wrong");
        assertEquals(-3, ((PRemoteHBAVirtualPortNumber) call(2000, port)).value.iStatus);
        port.security = password("config");
        RemoteHBAVirtualPortNumber created = ((PRemoteHBAVirtualPortNumber) call(2000, port)).value;
        assertEquals(0, created.iStatus);
        assertEquals(1, created.iUsedVPorts);
        // the same port name twice is refused
        assertEquals(-1, ((PRemoteHBAVirtualPortNumber) call(2000, port)).value.iStatus);

        RemoteHBAVSANVPort request = new RemoteHBAVSANVPort();
        request.security = port.security;
        request.iVirtualSAN = 5;
        request.iVirtualPort = created.iVirtualPort;
        assertEquals(0, ((PRemoteVirtualSANNumber) call(2002, request)).value.iStatus);
        assertEquals(0, ((PStatus) call(2004, request)).value.iStatus);
        // the list the Virtual tab draws (the ComThread asks for it on Windows hosts only)
        RemoteVirtualSANInfo vsan = agent.getVirtualSANInfo_1(request).value.pNextEntry;
        assertEquals(5, vsan.iVirtualSAN);
        assertEquals(created.iVirtualPort, vsan.pVirtualPort.iVirtualPort);
        assertEquals(999, vsan.pNextEntry.iVirtualSAN);

        // deleting the VSAN leaves the port unbound; deleting the port empties the list
        assertEquals(0, ((PStatus) call(2003, request)).value.iStatus);
        vsan = agent.getVirtualSANInfo_1(request).value.pNextEntry;
        assertEquals(999, vsan.iVirtualSAN);
        assertEquals(created.iVirtualPort, vsan.pVirtualPort.iVirtualPort);
        assertEquals(0, ((PStatus) call(2001, request)).value.iStatus);
        assertEquals(null, agent.getVirtualSANInfo_1(request).value.pNextEntry.pVirtualPort);
    }

    @Test
    public void qosIsStoredInTheAdapterEntryTheTreeReads() throws Exception
    {
        RemoteQoS qos = new RemoteQoS();
        qos.security = password("config");
        qos.iQoSValue = 40;
        qos.iQoSTypeValue = 1;
        assertEquals(0, ((PStatus) call(2007, qos)).value.iStatus);
        AdapterEntry entry = ((AdapterList) call(6, null)).value;
        assertEquals(40, entry.acReserved[16]);
        assertEquals(1, entry.acReserved[17]);
    }

    @Test
    public void menloFirmwareAndParametersAreWrittenAndReadBack() throws Exception
    {
        REMOTE_MENLO_MGT menlo = new REMOTE_MENLO_MGT();
        menlo.iAdapter = 1;
        menlo.security = password("config");
        assertEquals(0x010000, ((PStatus) call(3001, menlo)).value.iReserved);
        menlo.MenloUpdateFw.FwVersion = 0x010203;
        menlo.MenloUpdateFw.TotalSize = 1024;
        assertEquals(0, ((PStatus) call(3002, menlo)).value.iStatus);
        // the other port of the card reads the card's new version
        menlo.iAdapter = 2;
        assertEquals(0x010203, ((PStatus) call(3001, menlo)).value.iReserved);

        // parameters of the card's second port, read back at that port's offsets
        menlo.MenloManageInfo.Operation = 2;
        menlo.MenloManageInfo.Parameters = new REMOTE_MENLO_ACCESS_PARAMETERS();
        menlo.MenloManageInfo.Parameters.config_param.ConfigParamData0 = 1 | (2 << 8) | (3 << 16) | (7 << 24);
        assertEquals(0, ((P_REMOTE_MENLO_MGT) call(3003, menlo)).value.iReserved);
        menlo.MenloManageInfo.Operation = 3;
        menlo.MenloManageInfo.Parameters.info_param.InfoDataType = 6;
        REMOTE_MENLO_MANAGE_INFO info = ((P_REMOTE_MENLO_MGT) call(3003, menlo)).value.MenloManageInfo;
        assertEquals(168, info.TotalByteCount);
        assertEquals(1, info.DataBytes[MenloParametersTabPanel.OFFSET_PORT_NEXT_TYPE]);
        assertEquals(2, info.DataBytes[MenloParametersTabPanel.OFFSET_PAUSE_NEXT_TYPE]);
        assertEquals(7, info.DataBytes[MenloParametersTabPanel.OFFSET_RETRY_NEXT_COUNT]);

        // diagnostics: a memory write reads back; an address past the end fails
        menlo.MenloManageInfo.Operation = 1;
        menlo.MenloManageInfo.Parameters.memory_param.StartingAddr = 0x80000100;
        menlo.MenloManageInfo.TotalByteCount = 2;
        menlo.MenloManageInfo.DataBytes[0] = 0x5a;
        assertEquals(0, ((P_REMOTE_MENLO_MGT) call(3003, menlo)).value.iReserved);
        menlo.MenloManageInfo.Operation = 0;
        menlo.MenloManageInfo.DataBytes[0] = 0;
        assertEquals(0x5a, ((P_REMOTE_MENLO_MGT) call(3003, menlo)).value.MenloManageInfo.DataBytes[0]);
        menlo.MenloManageInfo.Parameters.memory_param.StartingAddr = 0x80000000 + (1 << 20);
        assertEquals(-1, ((P_REMOTE_MENLO_MGT) call(3003, menlo)).value.iReserved);
    }

    /** Menlo > Parameters shows the card's two-byte timeouts, also those whose low byte is below 0x10. */
    @Test
    public void menloParametersShowTheCardsTimeouts() throws Exception
    {
        REMOTE_MENLO_MGT menlo = new REMOTE_MENLO_MGT();
        menlo.iAdapter = 1;
        menlo.security = password("config");
        menlo.MenloManageInfo.Operation = 2;
        menlo.MenloManageInfo.Parameters = new REMOTE_MENLO_ACCESS_PARAMETERS();
        menlo.MenloManageInfo.Parameters.config_param.ConfigParamData0 = 1 | (2 << 8);
        menlo.MenloManageInfo.Parameters.config_param.ConfigParamData1 = 261 | (515 << 16);
        assertEquals(0, ((P_REMOTE_MENLO_MGT) call(3003, menlo)).value.iReserved);

        final MenloParametersTabPanel[] panel = new MenloParametersTabPanel[1];
        javax.swing.SwingUtilities.invokeAndWait(() -> panel[0] = new MenloParametersTabPanel(host,
            new com.rennemex.qms.hba.Adapter[] { host.getAdapterList()[1], host.getAdapterList()[2] }));
        final String[] shown = new String[2];
        for (int i = 0; i < 100 && shown[0] == null; i++)
        {
            Thread.sleep(100);
            javax.swing.SwingUtilities.invokeAndWait(() -> {
                for (java.awt.Component c : HBAScreensTest.allComponents(panel[0]))
                    if (c instanceof javax.swing.JButton && "Save".equals(((javax.swing.JButton) c).getText()) && c.isEnabled())
                        try
                        {
                            for (int k = 0; k < 2; k++)
                            {
                                java.lang.reflect.Field field = MenloParametersTabPanel.class.getDeclaredField(
                                    k == 0 ? "fwUpdateTimeoutjTextField" : "menloTimeoutjTextField");
                                field.setAccessible(true);
                                shown[k] = ((javax.swing.JTextField) field.get(panel[0])).getText();
                            }
                        }
                        catch (ReflectiveOperationException e)
                        {
                            throw new AssertionError(e);
                        }
            });
        }
        assertEquals("261", shown[0]);
        assertEquals("515", shown[1]);
    }

    @Test
    public void theCNAPortsShowTheFCoETabsTheMenloNodeAndABeacon() throws Exception
    {
        FibreAdapter cna = (FibreAdapter) host.getAdapterList()[2];
        AdapterSubSystemID id = AdapterSubSystemIDs.instance().findAdapterSubSystemID(cna.getSubSystemDeviceID(), cna.getSubSystemVendorID());
        assertTrue(id.isSchultzFcOEHBA() && id.isFcOEHBA());
        assertTrue(cna.isBeaconSupported());
        FCoERequest request = new FCoERequest();
        request.iAdapter = 2;
        FCoEResponse fcoe = ((PFCoEResponse) call(75, request)).value;
        assertEquals(1002, fcoe.fcoeData.iVLANID);
        assertEquals(2, fcoe.fcoeData.acVNPortMAC[0]);
    }

    /**
     * Wizards > General Configuration Wizard on the CNA's first port: its connection page opens
     * with no exception and shows the data rate the port selection page lists for that port.
     */
    @Test
    public void theConfigurationWizardsConnectionPageShowsTheCNAPortsOwnDataRate() throws Exception
    {
        final java.util.Vector<Throwable> thrown = new java.util.Vector<Throwable>();
        final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> thrown.add(e));
        final ConfigWizardDialog[] dialog = new ConfigWizardDialog[1];
        try
        {
            final java.util.Vector<Object> ports = new java.util.Vector<Object>(java.util.Arrays.asList(host.getAdapterList()));
            javax.swing.SwingUtilities.invokeLater(() -> new ConfigWizardDialog(null, com.rennemex.qms.hba.HBAConstants.getString("General_Configuration_Wizard_Title"), true, host, ports).show());
            HBAScreensTest.answer(ConfigWizardDialog.class, w -> dialog[0] = w);
            final String[] listed = new String[1];
            for (int i = 0; i < 50 && listed[0] == null; i++)
            {
                Thread.sleep(100);
                HBAScreensTest.answer(ConfigWizardDialog.ConfigWizardHBASelectionPanel.class, p -> {
                    for (int row = 0; row < p.m_AdapterListTable.getRowCount(); row++)
                        if (p.m_AdapterListTable.getValueAt(row, 4) == host.getAdapterList()[1])
                        {
                            p.m_AdapterListTable.setRowSelectionInterval(row, row);
                            listed[0] = String.valueOf(p.m_AdapterListTable.getValueAt(row, 3));
                        }
                });
            }
            assertEquals(com.rennemex.qms.hba.HBAConstants.getString("fibre_nvram_5_data_rate"), listed[0]);
            HBAScreensTest.click(dialog[0].getContentPane(), com.rennemex.qms.hba.HBAConstants.getString("Next"));
            Thread.sleep(500);
            HBAScreensTest.click(dialog[0].getContentPane(), com.rennemex.qms.hba.HBAConstants.getString("Next"));
            final Object[] shown = new Object[1];
            for (int i = 0; i < 50 && shown[0] == null; i++)
            {
                Thread.sleep(100);
                javax.swing.SwingUtilities.invokeAndWait(() -> {
                    for (java.awt.Component c : HBAScreensTest.allComponents(dialog[0].getContentPane()))
                        if (c instanceof javax.swing.JComboBox && c.isShowing() && ((javax.swing.JComboBox<?>) c).getItemCount() > 0
                            && ((javax.swing.JComboBox<?>) c).getItemAt(0).equals(com.rennemex.qms.hba.HBAConstants.getString("fibre_nvram_2_data_rate")))
                            shown[0] = ((javax.swing.JComboBox<?>) c).getSelectedItem();
                });
            }
            assertEquals(listed[0], shown[0]);
            assertTrue(thrown.toString(), thrown.isEmpty());
        }
        finally
        {
            Thread.setDefaultUncaughtExceptionHandler(handler);
            if (dialog[0] != null)
                javax.swing.SwingUtilities.invokeAndWait(() -> dialog[0].dispose());
        }
    }

    /** A zip package (as the update screens build it) holding a module whose .modinfo names its version. */
    static byte[] zipPackage(String version) throws Exception
    {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes);
        zip.putNextEntry(new java.util.zip.ZipEntry("qla2xxx.ko"));
        zip.write(("\u007fELF\0license=GPL\0version=" + version + "\0").getBytes("ISO-8859-1"));
        zip.close();
        return bytes.toByteArray();
    }

    @Test
    public void agentAndDriverPackagesNameTheirVersionAndInstallIt() throws Exception
    {
        AgentUpdateRequest agentUpdate = new AgentUpdateRequest();
        agentUpdate.agentData = new AgentData();
        byte[] data = zipPackage("1.00.1300-20");
        System.arraycopy(data, 0, agentUpdate.agentData.data, 0, data.length);
        agentUpdate.agentData.iSize = data.length;
        assertEquals("1.00.1300-20", new String(((PStatus) call(56, agentUpdate)).value.acStatus).trim());
        agentUpdate.security = password("config");
        assertEquals(0, ((PStatus) call(41, agentUpdate)).value.iStatus);
        assertEquals("1.00.1300-20", new String(((PHostInfo) call(5, null)).value.acAgentVer).trim());

        DriverVersionRequest_V2 driver = new DriverVersionRequest_V2();
        driver.DriverData = new DriverData_V2();
        driver.DriverData.iSize = 8;
        assertEquals(-1, ((PStatus) call(60, driver)).value.iStatus);
        data = zipPackage("8.03.00-k");
        System.arraycopy(data, 0, driver.DriverData.data, 0, data.length);
        driver.DriverData.iSize = data.length;
        assertEquals("8.03.00-k", new String(((PStatus) call(60, driver)).value.acStatus).trim());
    }

    @Test
    public void nvramSavedToAFileIsRestoredAndAnotherCardsFileIsRefused() throws Exception
    {
        FibreAdapter adapter = (FibreAdapter) host.getAdapterList()[0];
        RawAdapterRequest get = new RawAdapterRequest();
        NVRAMByteToFile toFile = new NVRAMByteToFile();
        toFile.setBuffer(((PRawFibreNVRAMExReply) call(51, get)).value.data);
        toFile.setDefFileAttributes(adapter);
        java.io.File file = java.io.File.createTempFile("nvram", ".dat");
        file.deleteOnExit();
        toFile.SetDatFile(file);
        assertEquals(0, toFile.convert());
        String text = new String(java.nio.file.Files.readAllBytes(file.toPath()), "ISO-8859-1");
        java.nio.file.Files.write(file.toPath(), text.replace("line 28    [0-255] = 0", "line 28    [0-255] = 7").getBytes("ISO-8859-1"));
        RawFibreNVRAMEx set = new RawFibreNVRAMEx();
        byte[] restored = new NVRAMFileToByte(adapter).GetByteBuffer(file, adapter.getSerialNumber(), true);
        // the checksum makes the image's little-endian words sum to 0
        java.nio.IntBuffer words = java.nio.ByteBuffer.wrap(restored).order(java.nio.ByteOrder.LITTLE_ENDIAN).asIntBuffer();
        int sum = 0;
        while (words.hasRemaining())
            sum += words.get();
        assertEquals(0, sum);
        System.arraycopy(restored, 0, set.data, 0, restored.length);
        set.iSize = 512;
        set.security = password("config");
        assertEquals(0, ((PNVRAMSequence) call(50, set)).value.status.iStatus);
        assertEquals(7, ((PRawFibreNVRAMExReply) call(51, get)).value.data[28]);
        // the converged card's subsystem IDs differ from those in the file
        assertEquals(null, new NVRAMFileToByte(host.getAdapterList()[1]).GetByteBuffer(file, "", true));
    }

    /** A 1 MB flash image: BIOS, FCode and EFI images for the ISP, then firmware of two segments whose dwords sum to 0. */
    static byte[] flashImage(String isp)
    {
        byte[] image = new byte[1 << 20];
        for (int i = 0; i < 3; i++)
        {
            int at = i * 512, pcir = at + 0x1c;
            image[at] = 0x55;
            image[at + 1] = (byte) 0xaa;
            System.arraycopy(isp.getBytes(), 0, image, at + 9, 4);
            image[at + 24] = 0x1c;
            System.arraycopy("PCIR".getBytes(), 0, image, pcir, 4);
            image[pcir + 6] = (byte) Integer.parseInt(isp.substring(2), 16);
            image[pcir + 7] = (byte) Integer.parseInt(isp.substring(0, 2), 16);
            image[pcir + 16] = 1;
            image[pcir + 20] = (byte) (i == 0 ? 0 : 2 * i - 1);
            image[pcir + 21] = (byte) (i == 2 ? 0x80 : 0);
        }
        for (int at = 0x80000; at < 0x80020; at += 16)
        {
            java.nio.ByteBuffer.wrap(image, at, 16).putInt(-4).putInt(0).putInt(0).putInt(4);
        }
        return image;
    }

    @Test
    public void aFlashImageIsCheckedWrittenWholeOrInPartsAndReadBack() throws Exception
    {
        FibreAdapter adapter = (FibreAdapter) host.getAdapterList()[0];
        assertTrue(!new OptionROMFile(adapter, flashImage("2312")).validateImages());
        // a BIOS of 64 KiB or more: its length byte, 0x80 and up, counts 512-byte blocks
        byte[] bios = new byte[131072];
        bios[2] = (byte) 0x80;
        BIOS.computeChecksum(true, bios);
        assertTrue(BIOS.isBiosImage(bios));
        OptionROMFile image = new OptionROMFile(adapter, flashImage("2532"));
        assertTrue(image.validateImages());
        // metadata goes right after the last of the three 512-byte images, and is read back from there
        assertTrue(image.populateMetaDataImages("META".getBytes(), 4));
        byte[] metadata = new byte[4];
        assertTrue(image.extractMetaDataImages(metadata, 4));
        assertEquals("META", new String(image.getRealData(), 1536, 4));
        assertEquals("META", new String(metadata));
        // the Utilities tab's chain: 64 KiB blocks of type 255 for the whole image, 7 for the boot code only
        for (int iType : new int[] {255, 7})
        {
            OptionROMRequest update = new OptionROMRequest();
            update.security = password("config");
            OptionROMData block = update.OptionROMData = new OptionROMData();
            for (int at = 0; at < (iType == 255 ? 1 << 20 : 1 << 18); at += 65536)
            {
                block = at == 0 ? block : (block.next = new OptionROMData());
                block.iType = iType;
                block.iSize = 65536;
                System.arraycopy(image.getRealData(), at, block.data, 0, 65536);
            }
            assertEquals(0, ((PFlashSequence) call(46, update)).value.status.iStatus);
        }
        OptionROMResponse saved = ((POptionROMResponse) call(45, new OptionROMRequest())).value;
        assertEquals(1 << 20, saved.iSize);
        assertEquals('2', saved.OptionROMData.data[512 + 9]);
        OptionROMData firmware = saved.OptionROMData;
        for (int at = 0; at < 0x80000; at += firmware.iSize)
            firmware = firmware.next;
        assertEquals(4, firmware.data[15]);
    }

    @Test
    public void firmwarePreloadAndSerdesTablesAreReadAndThePreloadRewritten() throws Exception
    {
        assertEquals("SRDS", new String(((P_REMOTE_SERDES_TABLE) call(67, 0)).value.OptionROMData.data, 0, 4, "ISO-8859-1"));
        REMOTE_FW_TABLE preload = ((P_REMOTE_FW_TABLE) call(65, 0)).value;
        assertEquals("FWAREA01", new String(preload.OptionROMData.data, 0, 8, "ISO-8859-1"));
        // the preload update (ComTrackerFWTableUpdate) writes flash region 19
        OptionROMRequest update = new OptionROMRequest();
        update.OptionROMData = preload.OptionROMData;
        update.OptionROMData.iType = ComTrackerFWTableUpdate.FWTABLE_FLASH_REGION;
        update.OptionROMData.data[30] = 7;
        update.iSize = 65536;
        update.security = password("config");
        assertEquals(0, ((PFlashSequence) call(46, update)).value.status.iStatus);
        assertEquals(7, ((P_REMOTE_FW_TABLE) call(65, 0)).value.OptionROMData.data[30]);
        assertEquals(-6, ((P_REMOTE_SERDES_TABLE) call(67, 1)).value.status.iStatus);
    }

    @Test
    public void theConvergedAdaptersPreloadAndMPITablesAreSavedByTheirLayoutsAndReadBack() throws Exception
    {
        // the layouts are schultz_fwarea.dat and mpicfg1.dat in def_file.zip; the 8 Gb card keeps its default
        FibreAdapter cna = (FibreAdapter) host.getAdapterList()[1];
        java.io.File file = java.io.File.createTempFile("table", ".dat");
        file.deleteOnExit();
        FWTableByteToFile preload = new FWTableByteToFile();
        preload.setBuffer(new byte[2048]);
        preload.setDefFileAttributes(host.getAdapterList()[0]);
        preload.SetDatFile(file);
        assertEquals(0, preload.convert());
        assertTrue(new String(java.nio.file.Files.readAllBytes(file.toPath())).startsWith(";RenneMex Default Sample Def file"));
        byte[] table = new byte[4352];
        table[12] = 0x77; table[13] = 0x10; table[14] = 0x7e; table[15] = 1; // subsystem vendor and device IDs
        table[32] = 3;
        CNAMPIConfigByteToFile mpi = new CNAMPIConfigByteToFile();
        mpi.setBuffer(table);
        mpi.setDefFileAttributes(cna);
        mpi.SetDatFile(file);
        assertEquals(0, mpi.convert());
        byte[] read = new CNAMPIConfigFileToByte(cna).GetByteBuffer(file, cna.getSerialNumber(), true);
        assertEquals(3, read[32]);
        assertEquals(0, sum(read, 1280)); // the common region's checksum makes its words add up to 0
        // a value line that lost its '=' is refused with a message rather than parsed whole
        String text = new String(java.nio.file.Files.readAllBytes(file.toPath()));
        java.nio.file.Files.write(file.toPath(), text.replaceFirst("(word 8 \\[[^\\]]*\\]) =", "$1").getBytes());
        CNAMPIConfigFileToByte noEquals = new CNAMPIConfigFileToByte(cna);
        assertEquals(null, noEquals.GetByteBuffer(file, cna.getSerialNumber(), true));
        assertEquals("Failed numerical data buffer size retrieval.", noEquals.GetErrMsg());
        byte[] area = new byte[2048];
        System.arraycopy(table, 12, area, 0x34, 4);
        area[0x30] = 5; // version 0.0.5
        preload = new FWTableByteToFile();
        preload.setBuffer(area);
        preload.setDefFileAttributes(cna);
        preload.SetDatFile(file);
        assertEquals(0, preload.convert());
        read = new FWTableFileToByte(cna).GetByteBuffer(file, cna.getSerialNumber(), true);
        assertEquals(5, read[0x30]);
        assertEquals(0, sum(read, 2048));
    }

    static int sum(byte[] data, int iLength)
    {
        int iSum = 0;
        for (int i = 0; i < iLength; i += 4)
            iSum += java.nio.ByteBuffer.wrap(data).order(java.nio.ByteOrder.LITTLE_ENDIAN).getInt(i);
        return iSum;
    }

    /**
     * The LUN node's Persistent Name tab adds and saves a name that a new tab reads back; the port's
     * Utilities tab restores the NVRAM defaults its boot code holds and saves its whole flash to the
     * file its chooser gives.
     */
    @Test
    public void aLunNameIsSavedAndReadBackAndThePortsDefaultsAndFlashComeFromItsBootCode() throws Exception
    {
        final java.util.Vector<String> messages = new java.util.Vector<String>();
        final java.io.File file = java.io.File.createTempFile("flash", ".bin");
        file.delete();
        file.deleteOnExit();
        // the boxes the screens open: the new name's, the confirmation, the file chooser and the messages (kept)
        javax.swing.Timer answerer = new javax.swing.Timer(300, e -> {
            for (java.awt.Window window : java.awt.Window.getWindows())
            {
                if (!window.isShowing() || !(window instanceof javax.swing.JDialog))
                    continue;
                javax.swing.JFileChooser chooser = (javax.swing.JFileChooser) HbaEditionJobsTest.find(window, javax.swing.JFileChooser.class);
                javax.swing.JOptionPane box = (javax.swing.JOptionPane) HbaEditionJobsTest.find(window, javax.swing.JOptionPane.class);
                if (chooser != null)
                {
                    chooser.setSelectedFile(file);
                    chooser.approveSelection();
                }
                else if (box != null && HbaEditionJobsTest.button(window, "Add Name") != null)
                {
                    ((javax.swing.JTextField) HbaEditionJobsTest.find(window, javax.swing.JTextField.class)).setText("lunname1");
                    HbaEditionJobsTest.button(window, "Add Name").doClick();
                }
                else if (box != null)
                {
                    messages.add(String.valueOf(box.getMessage()));
                    HbaEditionJobsTest.button(window, "OK").doClick();
                }
                else if (window instanceof FibreNVRAMConfirmDialog)
                    HbaEditionJobsTest.button(window, "Yes").doClick();
            }
        });
        answerer.start();
        host.setSecurityContext(password("config"));
        try
        {
            final FibreAdapter port = (FibreAdapter) host.getAdapterList()[0];
            final com.rennemex.qms.hba.LUN lun = (com.rennemex.qms.hba.LUN) port.getDeviceList()[0].getLUNList()[0];
            final java.awt.Component[] tab = new java.awt.Component[1];
            javax.swing.SwingUtilities.invokeAndWait(() -> tab[0] = HbaEditionJobsTest.find(
                new LUNTabs(host, port, port.getDeviceList()[0], lun), LUNPersistentNamesTabPanel.class));
            final LUNPersistentNamesTabPanel names = (LUNPersistentNamesTabPanel) tab[0];
            for (int i = 0; i < 100 && !HbaEditionJobsTest.button(names, "Add").isEnabled(); i++)
                Thread.sleep(100);
            javax.swing.SwingUtilities.invokeAndWait(() -> HbaEditionJobsTest.button(names, "Add").doClick());
            javax.swing.SwingUtilities.invokeAndWait(() -> names.m_SavejButton.doClick());
            for (int i = 0; i < 100 && !HbaEditionJobsTest.button(names, "Add").isEnabled(); i++)
                Thread.sleep(100);
            // once saved, the tab holds what the adapter holds, so leaving it asks nothing
            javax.swing.SwingUtilities.invokeAndWait(() -> {});
            assertFalse(names.componentUpdated());
            // a new tab asks the agent for the LUN's names
            javax.swing.SwingUtilities.invokeAndWait(() -> tab[0] = HbaEditionJobsTest.find(
                new LUNTabs(host, port, port.getDeviceList()[0], lun), LUNPersistentNamesTabPanel.class));
            javax.swing.ListModel<?> list = ((LUNPersistentNamesTabPanel) tab[0]).namesjList.getModel();
            for (int i = 0; i < 100 && !(list.getSize() == 1 && "lunname1".equals(list.getElementAt(0))); i++)
                Thread.sleep(100);
            assertEquals("lunname1", list.getElementAt(0));
            assertTrue(messages.isEmpty());

            // the port's data rate set to 4 Gbps goes back to Auto (2), as the adapter came
            NVRAMRequest request = new NVRAMRequest();
            FibreNVRAM nvram = agent.getFibreNVRAM_1(request).value;
            nvram.ext.iDataRate = 3;
            nvram.security = host.getSecurityContext();
            agent.setFibreNVRAM_1(nvram);
            final AdapterUtilitiesTabPanel[] utilities = new AdapterUtilitiesTabPanel[1];
            javax.swing.SwingUtilities.invokeAndWait(() -> utilities[0] = (AdapterUtilitiesTabPanel) HbaEditionJobsTest.find(new PortTabs(host, port), AdapterUtilitiesTabPanel.class));
            javax.swing.SwingUtilities.invokeAndWait(() -> utilities[0].restoreDefaultsJButton.doClick());
            String complete = com.rennemex.qms.hba.HBAConstants.getString("NVRAM_restore_defaults_complete");
            for (int i = 0; i < 100 && !messages.contains(complete); i++)
                Thread.sleep(100);
            assertEquals(java.util.Arrays.asList(complete), messages);
            assertEquals(2, agent.getFibreNVRAM_1(request).value.ext.iDataRate);

            javax.swing.SwingUtilities.invokeAndWait(() -> utilities[0].saveOptionROMjButton.doClick());
            for (int i = 0; i < 100 && messages.size() < 2; i++)
                Thread.sleep(100);
            assertEquals(com.rennemex.qms.hba.HBAConstants.getString("SaveFileSuccess"), messages.get(1));
            assertEquals(1 << 20, file.length());
        }
        finally
        {
            answerer.stop();
            host.setSecurityContext(null);
        }
    }

    @Test
    public void anOutOfRangeParameterIsRefusedAndSetToItsLimitAsItIsTyped() throws Exception
    {
        FibreNVRAMTabPanel panel = new FibreNVRAMTabPanel(host, host.getAdapterList()[0], null);
        // the error message is modal: it is closed once shown
        javax.swing.Timer closer = new javax.swing.Timer(500, e -> {
            for (java.awt.Window window : java.awt.Window.getWindows())
                if (window instanceof javax.swing.JDialog) window.dispose();
        });
        closer.start();
        panel.loginjTextField.setText("300");
        for (java.awt.event.KeyListener listener : panel.loginjTextField.getKeyListeners())
            listener.keyReleased(new java.awt.event.KeyEvent(panel.loginjTextField, java.awt.event.KeyEvent.KEY_RELEASED, 0, 0, java.awt.event.KeyEvent.VK_0, '0'));
        closer.stop();
        assertEquals("255", panel.loginjTextField.getText());
    }

    @Test
    public void aStoredConnectionOptionPastTheListOpensTheParametersAtTheFirstOption() throws Exception
    {
        final FibreAdapter port = (FibreAdapter) host.getAdapterList()[0];
        FibreNVRAM nvram = port.getNVRAM();
        int stored = nvram.ext.iP2P;
        nvram.ext.iP2P = 3;
        try
        {
            final FibreNVRAMTabPanel[] panel = new FibreNVRAMTabPanel[1];
            javax.swing.SwingUtilities.invokeAndWait(() -> panel[0] = (FibreNVRAMTabPanel) HbaEditionJobsTest.find(new PortTabs(host, port), FibreNVRAMTabPanel.class));
            assertEquals(3, panel[0].connectionOptionsjComboBox.getItemCount());
            assertEquals(0, panel[0].connectionOptionsjComboBox.getSelectedIndex());
            // the tab is built to its end, which hides the initial and current buttons
            assertFalse(panel[0].initialjButton.isVisible());
        }
        finally
        {
            nvram.ext.iP2P = stored;
        }
    }

    @Test
    public void eachNvramReadListsTheStoredBootLunOnce() throws Exception
    {
        final FibreAdapter port = (FibreAdapter) host.getAdapterList()[0];
        NVRAMRequest request = new NVRAMRequest();
        FibreNVRAM stored = agent.getFibreNVRAM_1(request).value;
        char lun = stored.ext.acReserved[0];
        stored.ext.acReserved[0] = 5;
        stored.security = password("config");
        agent.setFibreNVRAM_1(stored);
        final ArrayBlockingQueue<FibreNVRAM> read = new ArrayBlockingQueue<FibreNVRAM>(8);
        UpdateFibreNVRAM told = read::offer;
        try
        {
            final FibreNVRAMTabPanel[] panel = new FibreNVRAMTabPanel[1];
            javax.swing.SwingUtilities.invokeAndWait(() -> panel[0] = (FibreNVRAMTabPanel) HbaEditionJobsTest.find(new PortTabs(host, port), FibreNVRAMTabPanel.class));
            // told after the panel, as the agent's NVRAM change alarm makes the adapter read again
            port.register(told);
            for (int i = 0; i < 2; i++)
            {
                port.updateNVRAM();
                read.poll(30, TimeUnit.SECONDS);
            }
            javax.swing.SwingUtilities.invokeAndWait(() -> {});
            // the "0" entry and the stored LUN, whose device is not on the port
            assertEquals(2, panel[0].primaryLUNjComboBox.getItemCount());
            assertEquals("5", panel[0].primaryLUNjComboBox.getSelectedItem());
        }
        finally
        {
            port.deregister(told);
            stored.ext.acReserved[0] = lun;
            agent.setFibreNVRAM_1(stored);
            port.updateNVRAM();
        }
    }

    /** The port's transceiver tab, on an SFP with no Rx power calibration, shows the 0.4 mW it reads. */
    @Test
    public void theTransceiverTabShowsTheRxPowerTheSFPReads() throws Exception
    {
        final PortTabs[] tabs = new PortTabs[1];
        javax.swing.SwingUtilities.invokeAndWait(() -> tabs[0] = new PortTabs(host, host.getAdapterList()[0]));
        javax.swing.JTable table = ((PortDMITabPanel) HbaEditionJobsTest.find(tabs[0], PortDMITabPanel.class)).m_DiagDatajTable;
        for (int i = 0; i < 100 && !"0.500".equals(table.getValueAt(0, DMIDiagnosticDataModel.TX_POWER_COLUMN)); i++)
            Thread.sleep(100);
        assertEquals("0.400", table.getValueAt(0, DMIDiagnosticDataModel.RX_POWER_COLUMN));
        assertEquals("0.600", table.getValueAt(2, DMIDiagnosticDataModel.RX_POWER_COLUMN));
    }

    @Test
    public void theLinkStatusPollStopsWhileItsPortIsNotShownAndResumesWhenShownAgain() throws Exception
    {
        final javax.swing.JFrame frame = new javax.swing.JFrame();
        final PortTabs[] tabs = new PortTabs[1];
        final javax.swing.Timer[] poll = new javax.swing.Timer[1];
        java.lang.reflect.Field timer = FibreAdapterLinkStatusTabPanel.class.getDeclaredField("m_Timer");
        timer.setAccessible(true);
        try
        {
            javax.swing.SwingUtilities.invokeAndWait(() -> {
                frame.add(tabs[0] = new PortTabs(host, host.getAdapterList()[0]));
                frame.pack();
                HbaEditionJobsTest.button(tabs[0], com.rennemex.qms.hba.HBAConstants.getString("stat_auto")).doClick();
            });
            poll[0] = (javax.swing.Timer) timer.get(HbaEditionJobsTest.find(tabs[0], FibreAdapterLinkStatusTabPanel.class));
            assertTrue(poll[0].isRunning());
            // the tree shows another node: the port's tabs leave the window
            javax.swing.SwingUtilities.invokeAndWait(() -> frame.remove(tabs[0]));
            assertFalse(poll[0].isRunning());
            javax.swing.SwingUtilities.invokeAndWait(() -> frame.add(tabs[0]));
            assertTrue(poll[0].isRunning());
        }
        finally
        {
            javax.swing.SwingUtilities.invokeAndWait(() -> frame.dispose());
        }
    }
}

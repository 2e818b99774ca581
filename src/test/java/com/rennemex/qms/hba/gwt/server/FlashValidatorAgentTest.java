package com.rennemex.qms.hba.gwt.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import JRPC.Portmapper;
import JRPC.RPCError;
import com.rennemex.qms.hba.gwt.client.rpc.fc.AdapterList;
import com.rennemex.qms.hba.gwt.client.rpc.fc.OptionROMData;
import com.rennemex.qms.hba.gwt.client.rpc.fc.OptionROMRequest;
import com.rennemex.qms.hba.gwt.client.rpc.fc.OptionROMResponse;
import com.rennemex.qms.hba.gwt.client.rpc.fc.RawAdapterRequest;
import com.rennemex.qms.hba.gwt.client.rpc.fc.RawFibreNVRAMEx;
import com.rennemex.qms.hba.gwt.client.rpc.fc.Security;
import com.rennemex.qms.hba.gwt.client.ui.VPD;
import hbaagent.HbaAgent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The web flash validator's jobs, through the servlet's service methods as the page calls them,
 * against the FC HBA agent stand-in on loopback serving a converged adapter (stubs/hbaflash.dat).
 */
public class FlashValidatorAgentTest
{
    private static final String HOST = "127.0.0.1";
    private static FlashValidatorServiceImpl service;
    private static HbaAgent agent;

    @BeforeClass
    public static void startAgent() throws Exception
    {
        try
        {
            new Portmapper();
        }
        catch (RPCError alreadyRunning)
        {
            // a portmapper of another test or run answers on the same port
        }
        agent = new HbaAgent("stubs/hbaflash.dat");
        agent.start();
        service = new FlashValidatorServiceImpl();
    }

    private static OptionROMResponse region(int iRegion)
    {
        OptionROMRequest request = new OptionROMRequest();
        request.iReserved = iRegion;
        return service.getOptionROMEx(HOST, request);
    }

    /** A password as the page's password dialog puts it into a request. */
    private static Security password(String password)
    {
        Security security = new Security();
        password.getChars(0, password.length(), security.acPassword, 0);
        return security;
    }

    @Test(timeout = 120000)
    public void pageReadsHostAdaptersAndTheirSubsystemTable() throws Exception
    {
        assertEquals("fchost2", new String(service.getHostInfo(HOST).acName).trim());
        AdapterList adapters = service.getAdapterList(HOST);
        assertEquals("QLE8142", new String(adapters.value.acHardwareType).trim());

        File table = new File("target/adapters_decrypted.properties");
        service.decryptFile("014_rennemex/src/main/webapp/adapters.properties", table.getPath());
        assertTrue(new String(Files.readAllBytes(table.toPath())).contains("0x017E, 0x1077, ISP8001, QLE8142"));
    }

    @Test(timeout = 120000)
    public void tabsReadVpdAndFlashTables() throws Exception
    {
        assertTrue(new String(service.getVPD(HOST, 0).VPDData.data, "ISO-8859-1").contains("QLE8142"));
        OptionROMResponse flt = region(28);
        assertEquals(0, flt.status.iStatus);
        assertEquals(1, flt.OptionROMData.data[0]);
        OptionROMResponse fdt = region(26);
        assertEquals("QLID", new String(fdt.OptionROMData.data, 0, 4, "ISO-8859-1"));
        assertEquals(-6, region(99).status.iStatus);
    }

    @Test
    public void vpdTabPrintsTheFlashVersionOfAVendorRecord() throws Exception
    {
        // the flash version in a vendor record (VR), after a vendor record too short for its prefix
        byte[] vpd = "\u0082\u0007\0QLE8142\u0090\0\0VA\u0002ABVR\u000bFFV05.01.02\u0078".getBytes("ISO-8859-1");
        assertTrue(new VPD(vpd).printVpd().toString().contains("Flash Image Version:\t\t 050102\n"));
    }

    @Test(timeout = 120000)
    public void nvramWrittenIsReadBack()
    {
        RawAdapterRequest request = new RawAdapterRequest();
        byte[] nvram = service.getRawNVRAM(HOST, request).data;
        assertEquals("ISP ", new String(nvram, 0, 4));

        RawFibreNVRAMEx write = new RawFibreNVRAMEx();
        write.iSize = nvram.length;
        write.data = nvram.clone();
        write.data[0x10] = 0x42;
        write.security = password("config");
        assertEquals(0, service.setRawNVRAM(HOST, write).status.iStatus);
        assertArrayEquals(write.data, service.getRawNVRAM(HOST, request).data);
    }

    @Test(timeout = 120000)
    public void optionRomVersionsAndSettingARegion()
    {
        assertEquals("5.04.00", new String(service.getOptionROMVersions(HOST, 0).acFirmwareVersion).trim());

        OptionROMRequest request = new OptionROMRequest();
        request.iSize = 512;
        request.OptionROMData = new OptionROMData();
        request.OptionROMData.iType = 8;
        request.OptionROMData.iSize = 512;
        Arrays.fill(request.OptionROMData.data, 0, 512, (byte) 0x5A);
        // the diagnostics' region write: refused under a wrong password, the region left unwritten
        request.security = password("wrongpw");
        assertEquals(-3, service.setOptionROMEx2(HOST, request).status.iStatus);
        assertEquals(-6, region(8).status.iStatus);
        request.security = password("config");
        assertEquals(0, service.setOptionROMEx2(HOST, request).status.iStatus);
        OptionROMResponse diag = region(8);
        assertEquals(512, diag.iSize);
        assertEquals(0x5A, diag.OptionROMData.data[511]);
    }

    @Test(timeout = 120000)
    public void uploadedFlashFileMatchesTheRegionAndAFileOfTheWrongKindIsRefused() throws Exception
    {
        byte[] fdt = Arrays.copyOf(region(26).OptionROMData.data, 4096);
        // where the upload servlet writes what it receives
        File upload = File.createTempFile("flash", ".bin", new File(System.getProperty("user.dir")));
        File wrongKind = File.createTempFile("flash", ".txt");
        Files.write(upload.toPath(), fdt);
        Files.write(wrongKind.toPath(), fdt);
        assertEquals(4096, service.isFlashFileValid(upload.getPath()));
        assertArrayEquals(fdt, Arrays.copyOf(service.getFileUploadBytes(upload.getPath()), 4096));
        assertEquals(-1, service.isFlashFileValid(wrongKind.getPath()));
        upload.delete();
        wrongKind.delete();
    }

    @Test
    public void onlyAnUploadedFileGivesItsBytes() throws Exception
    {
        File upload = File.createTempFile("flash", ".bin", new File(System.getProperty("user.dir")));
        File elsewhere = File.createTempFile("flash", ".bin", new File("target"));
        try
        {
            Files.write(upload.toPath(), new byte[] {1, 2, 3});
            Files.write(elsewhere.toPath(), new byte[] {1, 2, 3});
            assertArrayEquals(new byte[] {2, 3}, service.getFileUploadBytes(upload.getPath(), 1));
            assertNull(service.getFileUploadBytes(elsewhere.getPath()));
            assertNull(service.getFileUploadBytes(elsewhere.getPath(), 1));
        }
        finally
        {
            upload.delete();
            elsewhere.delete();
        }
    }

    @Test
    public void onlyFilesInTheApplicationFolderAreDecryptedOrDeleted() throws Exception
    {
        File outside = File.createTempFile("adapters", ".properties");
        File inside = new File("target/adapters_deleted.properties");
        try
        {
            Files.write(inside.toPath(), new byte[] {1});
            assertEquals(0, service.deleteAppFile("target/", inside.getName(), FlashValidatorServiceImpl.FILE_ADAPTERS_PROP_DEC));
            assertFalse(inside.exists());
            assertEquals(-1, service.deleteAppFile(outside.getParent() + "/", outside.getName(), FlashValidatorServiceImpl.FILE_ADAPTERS_PROP_DEC));
            assertTrue(outside.exists());
            service.decryptFile("014_rennemex/src/main/webapp/adapters.properties", outside.getPath());
            assertEquals(0, outside.length());
        }
        finally
        {
            outside.delete();
        }
    }

    @Test(timeout = 120000)
    public void eightGbAdaptersSerdesTabReadsItsTable() throws Exception
    {
        // the second host's 8 Gb adapter (QLE2560, the table's ISP2532, for which the page builds
        // its Serdes template) answers the page's Serdes read with its table
        new HbaAgent("stubs/hbaagent-cna.dat").start();
        FlashValidatorServiceImpl.m_Clients.clear();    // the page's next call connects anew
        try
        {
            assertEquals("QLE2560", new String(service.getAdapterList(HOST).value.acHardwareType).trim());
            assertEquals("SRDS", new String(region(43).OptionROMData.data, 0, 4, "ISO-8859-1"));
        }
        finally
        {
            agent.start();
            FlashValidatorServiceImpl.m_Clients.clear();
        }
    }
}

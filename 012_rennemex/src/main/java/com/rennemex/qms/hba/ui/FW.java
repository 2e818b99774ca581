/*
 * Wraps a firmware image held as bytes and checks it against its adapter. validate looks up the
 * image's subsystem IDs in the shared AdapterSubSystemIDs registry and, if they are found, runs
 * the static two-segment checksum. The checksum packs the bytes into little-endian 32-bit words
 * and byte-swaps each one. It then reads two segment lengths from the image and requires the words
 * of each segment to sum to zero. validate reports 0 for a pass, 100 for unknown subsystem IDs and
 * 102 for a checksum failure, while main is a standalone harness that reads an image file in 64K
 * blocks, writes a copy and runs validate on it.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemID;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.TestHost;
import com.rennemex.qms.hba.rpc.FibreNVRAM;
import com.rennemex.qms.hba.rpc.OptionROMData;
import com.rennemex.qms.hba.rpc.OptionROMRequest;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import javax.swing.JOptionPane;

/**
 * @see         OptionRom.java
 */
public class FW extends OptionRom {
    /**
     * Shared registry instance fetched in the constructor; validate depends on it being set.
     */
    protected AdapterSubSystemIDs m_AdapterSubSystemIDs;

    /**
     * Creates and sets the FW from an array of bytes
     */
    public FW(Adapter adapter, byte[] data) {
        // Copies the hardware type and subsystem IDs out of the adapter, so the image is validated
        // against that adapter's identity.
        this(adapter.getHardwareType(), adapter.getSubSystemVendorID(), adapter.getSubSystemDeviceID(), data);
    }

    public FW(String hardwareType, int subsystemVendorId, int subsystemDeviceId, byte[] data) {
        super(hardwareType, subsystemVendorId, subsystemDeviceId, data);
        m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();

        Trace.traceAt(Trace.LEVEL_MEM, "in FW()");

        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Trace.traceAt(Trace.LEVEL_MEM, "out FW()");
    }

    private void jbInit() throws Exception {
    }

    /**
     * finalize
     */
    protected void finalize() throws Throwable {
        Trace.traceAt(Trace.LEVEL_MEM, "in FW.finalize()");
        super.finalize();
        Trace.traceAt(Trace.LEVEL_MEM, "out FW.finalize()");
    }

    /**
     * Verifies the checksum values of the FW image.
     */
    public boolean computeChecksum(boolean bUpdate) {
        // Checks the image the superclass holds in m_Data, using the same pass and fail rules as
        // the static overload.
        return computeChecksum(bUpdate, m_Data);
    }

    /* The macro swaps the bytes in a 4-byte (DWORD) data value.
    */
    private static int SWAP_DWORD_BYTE(int iswap) {
        // Reverses the byte order of a 32-bit value, so 0x11223344 becomes 0x44332211; each
        // shifted part is masked so sign extension from >> cannot leak into other bytes.
        return ((((iswap) >> 24) & 0x000000FF) | (((iswap) << 24) & 0xFF000000) |
            (((iswap) >> 8) & 0x0000FF00) | (((iswap) << 8) & 0x00FF0000));
    }
    /**
     * Computes the checksum values for the FW image.
     */
    public static boolean computeChecksum(boolean bUpdate, byte[] data){
        int i, j;

        boolean bMatch = true;

        // One spare word covers a trailing partial group: 13 bytes give 13/4+1 = 4 words, three
        // full and one holding the last byte, while an exact multiple of 4 leaves the last word at
        // 0.
        int iSize  = (data.length/4) + 1;
        int[] words = new int[iSize];

        // Packs the bytes little-endian, so bytes 01 02 03 04 become 0x04030201; a short tail
        // fills only the low bytes of the last word.
        for(i = 0, j = 0; i < data.length; i += 4) {
            if(i+3 < data.length) {      // four left
                words[j] = ((data[i + 3] & 0xff) << 24) | ((data[i + 2] & 0xff) << 16)  |
                    ((data[i + 1] & 0xff) << 8)  | (data[i] & 0xff);
            } else if (i+2 < data.length) { // three left
                words[j] = ((data[i + 2] & 0xff) << 16)  |
                    ((data[i + 1] & 0xff) << 8)  | (data[i] & 0xff);
            } else if (i+1 < data.length) { // two left
                words[j] = ((data[i + 1] & 0xff) << 8)  | (data[i] & 0xff);
            } else {  // one left
                words[j] = (data[i] & 0xff);
            }
            j++;
        }

        if (data.length < 12) {
            return false;
        }

        Trace.traceAt(Trace.LEVEL_LOW, "Got Raw length1 integer [3]:  0x" + Integer.toHexString(words[3]) + ".");
        // Word 3 (bytes 12-15) holds the first segment's length in dwords, read big-endian after
        // the swap. Images shorter than 12 bytes are rejected before this index.
        int len1 = SWAP_DWORD_BYTE(words[3]);
        Trace.traceAt(Trace.LEVEL_LOW, "Got the first Length 0x" + Integer.toHexString(len1) + ".");


        // A zero first length is rejected. For example, bytes 12-15 of 00 00 01 00 pack to
        // 0x00010000, which swaps to len1 = 256 dwords.
        if(len1 == 0) {
            return false;
        }

        // The second length word must lie within the image.
        if ((len1 < 0) || (len1 > (data.length / 4) - 3)) {
            return false;
        }

        // The second length sits three words past the first length, at word len1+3; with len1 =
        // 256 it is word 259, bytes 1036-1039.
        Trace.traceAt(Trace.LEVEL_LOW, "Got Raw length2 integer [len1 + 3]:  0x" + Integer.toHexString(words[len1+3]) + ".");
        int len2 = SWAP_DWORD_BYTE(words[len1+3]);
        Trace.traceAt(Trace.LEVEL_LOW, "Got the second Length 0x" + Integer.toHexString(len2) + ".");

        if(len2 == 0) {
            return false;
        }

        // some sanity checking
        if((len1 < 0) || (len2 < 0) || (len1 > words.length) || (len2 > words.length) || ((len1 + len2) > words.length)){
                return false;
        }

        int checkSum = 0;

        // Sums the first len1 words, each swapped back to big-endian; int addition wraps modulo
        // 2^32, so the segment passes only if its words total 0 modulo 2^32.
        for(i=0; i < len1; i++)
            checkSum += SWAP_DWORD_BYTE(words[i]);

        if(checkSum != 0) {
            return false;
        }

        checkSum = 0;

        // The second segment starts right after the first, at word len1, and gets the same
        // zero-sum test.
        for(i=len1; i < (len1+len2); i++)
            checkSum += SWAP_DWORD_BYTE(words[i]);

        if(checkSum != 0) {
            return false;
        }

        return bMatch;
    }

    /**
     * Checks the checksums of the FW image.
     */
    public int validate() {
        // 0 means the image passed; 100 and 102 are the failure codes that main tests for.
        int iChecked = 0;

        // Unknown subsystem IDs give 100 at once, without checksumming the image.
        AdapterSubSystemID adapterSubSystemID =
        m_AdapterSubSystemIDs.findAdapterSubSystemID(m_subsystemDeviceId, m_subsystemVendorId);

        if(adapterSubSystemID != null) {

            if(computeChecksum(false) == false) {
                iChecked = 102;   // We failed.
            }

        } else {
            iChecked = 100;
        }

        return iChecked;
    }

    public static void main(String[] args) {
        FW optionRom = null;

        // Builds a test host and a fibre adapter from fixed values, so an image can be checked
        // without a live system.
        TestHost host = new TestHost("Microsoft Windows");

        FibreAdapter adapter = new FibreAdapter(host, new char[16], new char[16], 0, 0, 0,
            0, 0, 0, 0, "QLA2300/2310", "A000000", "2.0.0",
            "1.40", "8.2.2.10", new char[3], 0, 0, 0, new char[64]);

        FibreNVRAM nvram = new FibreNVRAM();
        nvram.risc.iReserved = 310;
        nvram.host.iReserved = 4215;
        adapter.setNVRAM(nvram);

        File file = null;

        OptionROMRequest optionROM = new OptionROMRequest();

        try {
            file = new File("c:\\2400.BIN");

            if(file.canRead() == true) {
                int iReadSize   = 0;
                int iFileSize   = 0;
                byte[] completeBuffer = new byte[(int)file.length()];
                int iPosition = 0;

                FileInputStream stream = new FileInputStream(file);

                // get buffer size
                int iBuffers = (int)file.length() / 0x10000; // 64K block size
                iBuffers++;

                // Each pass fills one OptionROMData node chained off the request and also appends
                // its bytes to completeBuffer at iPosition.
                OptionROMData data = optionROM.OptionROMData = new OptionROMData();
                OptionROMData nextData = null;
                for(int i = 0; i < iBuffers; ++i) {
                    data.iType = 1;

                    iReadSize = stream.read(data.data, 0, 0x10000); // read 64K block
                    if(iReadSize < 0) {
                        iReadSize = 0;
                    }

                    System.out.println("Read " + iReadSize + " FW data.");

                    data.iSize = iReadSize;
                    System.arraycopy(data.data, 0, completeBuffer, iPosition, iReadSize);

                    iPosition += iReadSize;

                    // No node is added after the last pass, so the chain has exactly iBuffers
                    // nodes.
                    if(i + 1 != iBuffers){
                        data.next = new OptionROMData();
                        data.next.iType = 1;

                        data = data.next;
                    }
                }

                stream.close();

                File outFile = new File("C:\\24001.bin");
                FileOutputStream fos = new FileOutputStream(outFile);
                fos.write(completeBuffer);
                fos.close();

                optionRom = new FW(adapter, completeBuffer);
                int iChecked = optionRom.validate();

                // This class's validate never returns 101, but 101 is handled together with 100 as
                // a type mismatch.
                if(iChecked == 100 || iChecked == 101) {    // Firmware does not match
                    Trace.warn("The Selected FW file does not match the selected HBA type on the selected file '" + file + "'.");
                    System.exit(1);
                } else if(iChecked == 102){   // Invalid checksum
                    Trace.warn("Invalid checksum on selected file '" + file + "'.");
                    System.exit(1);
                }

                System.out.println("Passed validation check.");

            } else {
                // An unreadable file is reported both in the trace and in an error dialog over the
                // main frame, built from localized strings.
                Trace.warn(" Error: File " + file.getName() + " is unreadable.");

                JOptionPane.showMessageDialog(MainFrame.instance(),
                HBAConstants.getString("invalid_flash_file_name_part_one")
                + file.getName()
                + HBAConstants.getString("invalid_flash_file_name_part_two"),
                HBAConstants.getString("invalid_flash_file_name_part_title"),
                JOptionPane.ERROR_MESSAGE);
            }
        }
        catch(Exception ex) {
            // Any exception while reading, writing or validating ends the harness with exit status
            // 1.
            Trace.warn("Unable to open selected file '" + file + "'.  Exception ex:  " + ex.toString() + ".");
            System.exit(1);
        }
 }
}

/*
 * Checks, rewrites and reads the version from a BIOS option-ROM image, which the OptionRom base
 * class holds as m_Data together with the hardware type string and the subsystem vendor and device
 * IDs. validate and updateImage both look up the adapter's entry in the shared AdapterSubSystemIDs
 * table and compare it with, or stamp it into, fixed offsets of the image. validate returns 0 for
 * a good image, 100 for a failed lookup or wrong ISP family, 101 for a legacy ISP mismatch and 102
 * for a bad checksum. updateImage writes into the checksummed region, so computeChecksum(true) has
 * to run after it and before validate. The static helpers isBiosImage and getVersion work on raw
 * arrays without an adapter.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemID;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.TestHost;
import com.rennemex.qms.hba.rpc.FibreNVRAM;
import com.rennemex.qms.hba.rpc.RawFlash;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import javax.swing.JOptionPane;

public class BIOS extends OptionRom {

    // formatted binary file = 128K
    public static final int BIOS_IMAGE_LENGTH_OFFSET = 0x02;
    /**
     * One unit of the length byte at offset 2; computeChecksum covers data[2] * 512 bytes, so a
     * length byte of 0x40 gives 32768 bytes.
     */
    public static final int BIOS_BLOCK_SIZE = 512;
    public static final int NEW_BIOS_FILE_MODEL_OFFSET = 0x40;
    public static final int NEW_BIOS_FILE_MODEL_LENGTH = 3;
    /**
     * Works out to 0x44: the model field starts right after the four "MODL" bytes at 0x40..0x43
     * that isCommonBIOSImage tests, and runs for 18 bytes to 0x55.
     */
    public static final int NEW_BIOS_FILE_MODEL_VALUE_OFFET = NEW_BIOS_FILE_MODEL_OFFSET + NEW_BIOS_FILE_MODEL_LENGTH + 1;
    public static final int NEW_BIOS_FILE_MODEL_VALUE_LENGTH = 18;

    public static final int ISP_LENGTH = 4;
    /**
     * The four ISP digit characters sit at 0x09..0x0C, the same bytes that PCI_TYPE_OFFSET and
     * PCI_TYPE_LENGTH name.
     */
    public static final int ISP_STARTING_OFFSET = 0x9;
    public static final int ISP_DEFAULT_VALUE = 0x30;

    public static final int PCI_TYPE_OFFSET = 0x9; // Offset into the BIOS image for the PCI_Type value
    public static final int PCI_TYPE_LENGTH = 0x4; // Size of the PCI type text length
    public static final int ADAPTER_TYPE_CODE_OFFSET = 0x14; // Offset for the adapter type code value
    public static final int ADAPTER_SUBSYSTEM_VENDOR_ID_OFFSET = 0x20;
    public static final int ADAPTER_PCI_DEVICE_ID_OFFSET = 0x2A;
    /**
     * Type codes stored in the byte at ADAPTER_TYPE_CODE_OFFSET; updateImage writes one of them
     * and validate reads it back to check the ISP family.
     */
    public static final int ADAPTER_ISP_2300_TYPE = 0x15;
    public static final int ADAPTER_ISP_2312_TYPE = 0x1A;
    public static final int ADAPTER_ISP_2322_TYPE = 0x1D;
    public static final int ADAPTER_ISP_6312_TYPE = 0x1F;
    public static final int ADAPTER_ISP_6322_TYPE = 0x20;

    /**
     * getVersion finds this tag and takes the text after it, up to a double zero byte or the next
     * FIELD_MARKER.
     */
    public static final String VERSION_TAG = "$$QLVER$$";
    public static final String FIELD_MARKER = "$$";

    /**
     * Table shared through instance(); validate and updateImage use it to map the subsystem device
     * and vendor IDs to an entry with an ISP name.
     */
    private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();
    //-------------------------------------------------------------------------
    public BIOS(Adapter adapter, byte[] data) {
        // Copies the hardware type and the subsystem IDs from the adapter once, at construction;
        // later changes to the adapter do not reach this object.
        this(adapter.getHardwareType(), adapter.getSubSystemVendorID(),
                adapter.getSubSystemDeviceID(), data);
    }

    public BIOS(String hardwareType, int subsystemVendorId, int subsystemDeviceId,
            byte[] data)
    {
        // The base class keeps these values; this class reads m_Data, m_hwTypeString and the two
        // subsystem IDs from it afterwards.
        super(hardwareType, subsystemVendorId, subsystemDeviceId, data);
        Trace.traceAt(600, "in BIOS()");
        try {
            // Any exception from jbInit is printed and swallowed, so construction still completes.
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Trace.traceAt(600, "out BIOS()");
    }

    private void jbInit() throws Exception {
    }

    /**
     * Traces entry and exit around the base-class finalize.
     */
    protected void finalize() throws Throwable {
        Trace.traceAt(600, "in BIOS.finalize()");
        super.finalize();
        Trace.traceAt(600, "out BIOS.finalize()");
    }

    public boolean computeChecksum(boolean bUpdate) {
        // Works on this object's m_Data in place, so with bUpdate set it changes the image held by
        // the BIOS.
        return computeChecksum(bUpdate, m_Data);
    }

    /**
     * Checksum over the first data[2] * 512 bytes, kept in the last of those bytes. Returns
     * whether the stored byte matches; with bUpdate set it first writes the computed value. The
     * length byte is read unsigned and must be 1..0xFF, and data must hold that many bytes, or an
     * ArrayIndexOutOfBoundsException follows.
     */
    public static boolean computeChecksum(boolean bUpdate, byte[] data) {

        // Return the default value for a no match.
        boolean bMatch = false;
        byte iCheckSum = 0x0;
        // The & 0xFF reads the length byte unsigned, so 0x80 means 128 blocks (65536 bytes) and
        // not -128.
        int iSize = ((data[BIOS_IMAGE_LENGTH_OFFSET] & 0xFF) * BIOS_BLOCK_SIZE);

        // The loop stops one byte short of the end: the last byte holds the checksum.
        for (int i = 0; i < iSize - 1; i++) {
            // Byte addition wraps modulo 256, so the loop yields the low eight bits of the sum of
            // all bytes except the last.
            iCheckSum += data[i];
        }

        // Two's-complement negation, so that all iSize bytes, checksum included, sum to 0 modulo
        // 256; a partial sum of 0x37 gives 0xC9, and 0x37 + 0xC9 = 0x100.
        iCheckSum = (byte) (((~iCheckSum) + 1));

        if (bUpdate) {
            // After this write the comparison below is always true, so computeChecksum(true)
            // returns true.
            data[iSize - 1] = iCheckSum;
        }

        // Compare the current checksum value to the default.
        if (data[iSize - 1] == iCheckSum) {
            bMatch = true;
        }
        return bMatch;
    }

    public boolean isCommonBIOSImage() {
        boolean bNewFormat = false;
        // The array must run past offset 0x43 so that all four marker bytes exist; a shorter array
        // logs a warning and counts as a legacy image.
        if (m_Data.length > (NEW_BIOS_FILE_MODEL_OFFSET + NEW_BIOS_FILE_MODEL_LENGTH)) {
            // The ASCII bytes "MODL" at 0x40..0x43 mark the common image format; any other bytes
            // mean the legacy format.
            if (m_Data[NEW_BIOS_FILE_MODEL_OFFSET] == 'M' &&
                    m_Data[NEW_BIOS_FILE_MODEL_OFFSET + 1] == 'O' &&
                    m_Data[NEW_BIOS_FILE_MODEL_OFFSET + 2] == 'D' &&
                    m_Data[NEW_BIOS_FILE_MODEL_OFFSET + 3] == 'L') {
                bNewFormat = true;
            }
        } else {
            Trace.warn("Invalid BIOS File.");
        }
        return bNewFormat;
    }

    /**
     * Returns 0 when the subsystem lookup succeeds and 100 when it fails; an ISP name it does not
     * recognize only logs a warning and still returns 0.
     */
    public int updateImage() {

        int iChecked = 0;

        // The table lookup takes the device ID first and the vendor ID second.
        AdapterSubSystemID adapterSubSystemID =
            m_AdapterSubSystemIDs.findAdapterSubSystemID(m_subsystemDeviceId,
                                                         m_subsystemVendorId);
        if (adapterSubSystemID != null) {

            // The whole 18-byte model field is cleared first, so a shorter new name leaves no
            // characters from the old one.
            for (int i = NEW_BIOS_FILE_MODEL_VALUE_OFFET; i < NEW_BIOS_FILE_MODEL_VALUE_OFFET + NEW_BIOS_FILE_MODEL_VALUE_LENGTH; i++) {
                m_Data[i] = 0x0;
            }
            char[] acHWType = m_hwTypeString.toCharArray();
            // Names longer than 18 characters are cut; a 12-character name fills 0x44..0x4F, gets
            // a space at 0x50, and the rest stays zero.
            int iSize = Math.min(acHWType.length, NEW_BIOS_FILE_MODEL_VALUE_LENGTH);
            for (int i = NEW_BIOS_FILE_MODEL_VALUE_OFFET; i < NEW_BIOS_FILE_MODEL_VALUE_OFFET + iSize; i++) {
                m_Data[i] = (byte) acHWType[i - NEW_BIOS_FILE_MODEL_VALUE_OFFET];
            }
            // A terminating space is written only when the name is shorter than the field; an
            // 18-character name has none.
            if (iSize < NEW_BIOS_FILE_MODEL_VALUE_LENGTH) {
                m_Data[NEW_BIOS_FILE_MODEL_VALUE_OFFET + iSize] = ' ';
            }

            String ispString = adapterSubSystemID.getISP();
            // Drops the first three characters, so "ISP2312" gives "2312" for bytes 0x09..0x0C; a
            // name shorter than seven characters leaves acISP too short and the loop throws.
            char[] acISP = ispString.substring(3, ispString.length()).toCharArray();
            for (int i = ISP_STARTING_OFFSET; i < ISP_STARTING_OFFSET + ISP_LENGTH; i++) {
                m_Data[i] = (byte) acISP[i - ISP_STARTING_OFFSET];
            }

            // The type code is chosen by an exact ISP name, ignoring case; the same five names
            // pick the PCI device ID below.
            if (ispString.equalsIgnoreCase("ISP2300")) {
                m_Data[ADAPTER_TYPE_CODE_OFFSET] = ADAPTER_ISP_2300_TYPE;
            } else if (ispString.equalsIgnoreCase("ISP2312")) {
                m_Data[ADAPTER_TYPE_CODE_OFFSET] = ADAPTER_ISP_2312_TYPE;
            } else if (ispString.equalsIgnoreCase("ISP2322")) {
                m_Data[ADAPTER_TYPE_CODE_OFFSET] = ADAPTER_ISP_2322_TYPE;
            } else if (ispString.equalsIgnoreCase("ISP6312")) {
                m_Data[ADAPTER_TYPE_CODE_OFFSET] = ADAPTER_ISP_6312_TYPE;
            } else if (ispString.equalsIgnoreCase("ISP6322")) {
                m_Data[ADAPTER_TYPE_CODE_OFFSET] = ADAPTER_ISP_6322_TYPE;
            } else {
                Trace.warn("Adapter Type not Found");
            }

            int iDeviceID = m_subsystemDeviceId;
            int iVendorID = m_subsystemVendorId;
            // Stored little-endian, low byte first: vendor ID 0x1077 writes 0x77 at 0x20 and 0x10
            // at 0x21.
            m_Data[ADAPTER_SUBSYSTEM_VENDOR_ID_OFFSET] = (byte) iVendorID;
            m_Data[ADAPTER_SUBSYSTEM_VENDOR_ID_OFFSET + 1] = (byte) ((iVendorID >>> 8) & 0x000000ff);

            // Update the adapters PCI ID value to the default value.
            if (ispString.equalsIgnoreCase("ISP2300")) {
                m_Data[ADAPTER_PCI_DEVICE_ID_OFFSET] = (byte) 0x0;
                m_Data[ADAPTER_PCI_DEVICE_ID_OFFSET + 1] = (byte) 0x23;
            } else if (ispString.equalsIgnoreCase("ISP2312")) {
                m_Data[ADAPTER_PCI_DEVICE_ID_OFFSET] = (byte) 0x12;
                m_Data[ADAPTER_PCI_DEVICE_ID_OFFSET + 1] = (byte) 0x23;
            } else if (ispString.equalsIgnoreCase("ISP2322")) {
                m_Data[ADAPTER_PCI_DEVICE_ID_OFFSET] = (byte) 0x22;
                m_Data[ADAPTER_PCI_DEVICE_ID_OFFSET + 1] = (byte) 0x23;
            } else if (ispString.equalsIgnoreCase("ISP6312")) {
                m_Data[ADAPTER_PCI_DEVICE_ID_OFFSET] = (byte) 0x12;
                m_Data[ADAPTER_PCI_DEVICE_ID_OFFSET + 1] = (byte) 0x63;
            } else if (ispString.equalsIgnoreCase("ISP6322")) {
                m_Data[ADAPTER_PCI_DEVICE_ID_OFFSET] = (byte) 0x22;
                m_Data[ADAPTER_PCI_DEVICE_ID_OFFSET + 1] = (byte) 0x63;
            } else {
                Trace.warn("Adapter Type not Found");
            }
        } else {
            iChecked = 100;
        }
        return iChecked;
    }

    /**
     * Legacy images are checked only by their ISP digits, with no checksum; common images are
     * checked by type-code family and then by checksum.
     */
    public int validate() {

        // If the file is good return the default value.
        int iChecked = 0x0;

        byte[] currentISP = new byte[ISP_LENGTH];
        byte[] biosISP = new byte[ISP_LENGTH];

        // Get the hardware type of the current selected adapter from the AdapterSubSystemIDs class.
        AdapterSubSystemID adapterSubSystemID =
            m_AdapterSubSystemIDs.findAdapterSubSystemID(m_subsystemDeviceId,
                                                         m_subsystemVendorId);
        if (adapterSubSystemID != null) {
            // There are two type of bios, the newer Common type and the legacy one
            if (!isCommonBIOSImage()) {
                // Removes the three-character prefix, so "ISP2312" becomes "2312"; a name of three
                // characters or fewer is kept whole.
                String hwTypeString = adapterSubSystemID.getISP();
                if (hwTypeString != null && hwTypeString.length() >= 3) {
                    hwTypeString =
                            hwTypeString.substring(3, hwTypeString.length());
                }
                // Update the read in ISP value from the BIOS image, and the expected isp value from the current
                // hardware ID.
                for (int i = 0; i < ISP_LENGTH; i++) {
                    // Needs at least four characters after the prefix is removed, or charAt
                    // throws; the loop returns 101 at the first byte that differs.
                    currentISP[i] = (byte) hwTypeString.charAt(i);
                    biosISP[i] = m_Data[ISP_STARTING_OFFSET + i];

                    // If the bios ISP value does not match the current
                    // Hardware return the mismatch code.
                    if (biosISP[i] != currentISP[i]) {
                        iChecked = 101;
                        return iChecked;
                    }
                }
            } else {
                // Check for the ISP23xx/ISP63xx types.
                if (adapterSubSystemID.getISP().indexOf("23") != -1) {
                    if ((m_Data[ADAPTER_TYPE_CODE_OFFSET] != ADAPTER_ISP_6312_TYPE) &&
                            (m_Data[ADAPTER_TYPE_CODE_OFFSET] != ADAPTER_ISP_6322_TYPE)) {
                        // Run the checksum on the selected file.
                        if (!computeChecksum(false)) {
                            iChecked = 102;
                        }
                    } else {
                        iChecked = 100;
                    }
                } else if (adapterSubSystemID.getISP().indexOf("63") != -1) {
                    // For the 63xx family only the ISP2300 type code is rejected; the 2312 and
                    // 2322 codes go on to the checksum.
                    if (m_Data[ADAPTER_TYPE_CODE_OFFSET] != ADAPTER_ISP_2300_TYPE) {
                        // Run the checksum on the selected file.
                        if (!computeChecksum(false)) {
                            iChecked = 102;
                        }
                    } else {
                        iChecked = 100;
                    }
                } else {
                    // An ISP name in neither family is reported as 100, the same code as a failed
                    // lookup.
                    iChecked = 100;
                }
            }
        } else {
            iChecked = 100;
        }
        return iChecked;
    }

    // for integration testing
    public static void main(String[] args) {
        BIOS optionRom = null;
        // Runs the validate, update and write sequence against ROM files on a test host, using
        // exit status 1 for any failure.
        TestHost host = new TestHost("Microsoft Windows");

        // QLA2300 adapter
        FibreAdapter adapter = new FibreAdapter(host, new char[16], new char[16], 0, 0, 0,
                0, 0, 0, 0,"QLA2300/2310", "A000000", "2.0.0", "1.40", "8.2.2.10", new char[3], 0, 0, 0 );
        FibreNVRAM nvram = new FibreNVRAM();
        nvram.risc.iReserved = 9;
        nvram.host.iReserved = 0x1077;
        adapter.setNVRAM(nvram);
        File file = null;
        RawFlash flash = new RawFlash();

        try {
            // Make a file and get the size of it.
            file = new File( "c:\\QL23ROM.BIN" );
            // 131072 bytes is 128K, the same length isBiosImage requires.
            int iSize = 131072;
            // The size is checked before readability; either failure shows an error dialog and
            // skips the rest of this block, but main goes on to the next case.
            if (file.length() != iSize) {
                Trace.warn(" Error: File " + file.getName() +
                           " is incorrect size should be " + iSize + "bytes");
                // Notify the user that the file size was incorrect.
                JOptionPane.showMessageDialog(MainFrame.instance(),
                    HBAConstants.getString("invalid_flash_file_size_part_one") +
                    file.getName() +
                    HBAConstants.getString("invalid_flash_file_size_part_two"),
                    HBAConstants.getString("invalid_flash_file_size_part_title"),
                    JOptionPane.ERROR_MESSAGE);
            } else if (!file.canRead()) {
                Trace.warn(" Error: File " + file.getName() + " is unreadable.");
                // Notify the user that the file name was incorrect.
                JOptionPane.showMessageDialog(MainFrame.instance(),
                    HBAConstants.getString("invalid_flash_file_name_part_one") +
                    file.getName() +
                    HBAConstants.getString("invalid_flash_file_name_part_two"),
                    HBAConstants.getString("invalid_flash_file_name_part_title"),
                    JOptionPane.ERROR_MESSAGE);
            } else {
                // A new file stream and values to hold its read size.
                FileInputStream stream = new FileInputStream( file );
                int iReadSize = 0;

                // Read in the bios file.
                iReadSize = stream.read( flash.data, 0, iSize );
                optionRom = new BIOS(adapter, flash.data);
                // Each nonzero code from validate is logged with its meaning and ends the run.
                int iChecked = optionRom.validate();
                if (iChecked == 101) {
                    Trace.warn("The Selected BIOS file does not match the " +
                               "selected HBA type on the selected file '" +
                               file + "'.");
                    System.exit(1);
                } else if (iChecked == 100) {
                    Trace.warn("Invalid SSVID/SSDID selected file '" + file +
                               "'.");
                    System.exit(1);
                } else if (iChecked == 102) {
                    Trace.warn("Invalid checksum on selected file '" + file +
                               "'.");
                    System.exit(1);
                }
                stream.close();
                System.out.println("Passed validation check.");

                // Only common-format images are updated and written out; a legacy image stops
                // after the first validation.
                if (optionRom.isCommonBIOSImage()) {
                    optionRom.updateImage();
                    // The checksum has to be recomputed here because updateImage changed bytes
                    // inside the checksummed region; without it the revalidation would usually
                    // return 102.
                    optionRom.computeChecksum(true);
                    iChecked = optionRom.validate();
                    if (iChecked == 101) {
                        Trace.warn("The Selected BIOS file does not match the " +
                               "selected HBA type on the selected file '" +
                               file + "'.");
                        System.exit(1);
                    } else if (iChecked == 100) {
                        Trace.warn("Invalid SSVID/SSDID selected file '" + file +
                                   "'.");
                        System.exit(1);
                    } else if (iChecked == 102) {
                        Trace.warn("Invalid checksum on selected file '" + file
                                   + "'.");
                        System.exit(1);
                    }
                    System.out.println("Passed update and revalidation.");
                    // The updated image goes to a second file, so the input file is left as it
                    // was.
                    file = new File("c:\\QL23ROM1.BIN");
                    file.createNewFile();
                    FileOutputStream fos = new FileOutputStream(file);

                    fos.write(flash.data);

                    System.out.println("Check file for needed updates:  " + file + ".");
                    fos.close();
                }
            }
        } catch (Exception ex) {
            // Any exception while reading or writing ends the run with status 1.
            Trace.warn("Unable to open selected file '" + file +
                       "'.  Exception ex:  " + ex.toString() + ".");
            System.exit(1);
        }

        // QLA2200 with the new common BIOS
        adapter = new FibreAdapter(host, new char[16], new char[16], 0, 0, 0,
                0, 0, 0, 0,"QLA2200", "A000000", "2.0.0", "1.40", "8.2.2.10", new char[3], 0, 0, 0 );
        nvram.risc.iReserved = 2;
        nvram.host.iReserved = 0x1077;
        // The BIOS is built before setNVRAM here; it has already copied the adapter's IDs in its
        // constructor.
        optionRom = new BIOS(adapter, flash.data);
        adapter.setNVRAM(nvram);
        if (optionRom.validate() == 0) {
            System.out.println("The validation should fail on 2200 adapters.");
            System.exit(1);
        } else {
            System.out.println("Passed QLA2200 check with new Common BIOS.");
        }

        // QLA200 with new common BIOS
        adapter = new FibreAdapter(host, new char[16], new char[16], 0, 0, 0,
                0, 0, 0, 0,"QLA200", "A000000", "2.0.0", "1.40", "8.2.2.10", new char[3], 0, 0, 0 );
        nvram.risc.iReserved = 0x119;
        nvram.host.iReserved = 0x1077;
        optionRom = new BIOS(adapter, flash.data);
        adapter.setNVRAM(nvram);

        // ISP6312 with the new common BIOS
        try {
            // Make a file and get the size of it.
            file = new File( "c:\\QL6312RM.BIN" );
            int iSize = 131072;
            if (file.length() != iSize) {
                Trace.warn(" Error: File " + file.getName() +
                           " is incorrect size should be " + iSize + "bytes");
                // Notify the user that the file size was incorrect.
                JOptionPane.showMessageDialog(MainFrame.instance(),
                    HBAConstants.getString("invalid_flash_file_size_part_one") +
                    file.getName() +
                    HBAConstants.getString("invalid_flash_file_size_part_two"),
                    HBAConstants.getString("invalid_flash_file_size_part_title"),
                    JOptionPane.ERROR_MESSAGE);
            } else if (!file.canRead()) {
                Trace.warn(" Error: File " + file.getName() + " is unreadable.");
                // Notify the user that the file name was incorrect.
                JOptionPane.showMessageDialog(MainFrame.instance(),
                    HBAConstants.getString("invalid_flash_file_name_part_one") +
                    file.getName() +
                    HBAConstants.getString("invalid_flash_file_name_part_two"),
                    HBAConstants.getString("invalid_flash_file_name_part_title"),
                    JOptionPane.ERROR_MESSAGE);
            } else {
                // A new file stream and values to hold its read size.
                FileInputStream stream = new FileInputStream( file );
                int iReadSize = 0;

                // Read in the bios file.
                iReadSize = stream.read( flash.data, 0, iSize );
                // Replaces the BIOS built just above with one over the newly read data.
                optionRom = new BIOS(adapter, flash.data);
                int iChecked = optionRom.validate();
                if (iChecked == 101) {
                    Trace.warn("The Selected BIOS file does not match the " +
                               "selected HBA type on the selected file '" +
                               file + "'.");
                    System.exit(1);
                } else if (iChecked == 100) {
                    Trace.warn("Invalid SSVID/SSDID selected file '" + file +
                               "'.");
                    System.exit(1);
                } else if (iChecked == 102) {
                    Trace.warn("Invalid checksum on selected file '" + file +
                               "'.");
                    System.exit(1);
                }
                System.out.println("Passed validation check.");

                if (optionRom.isCommonBIOSImage()) {
                    optionRom.updateImage();
                    optionRom.computeChecksum(true);
                    iChecked = optionRom.validate();
                    if (iChecked == 101) {
                        Trace.warn("The Selected BIOS file does not match the " +
                               "selected HBA type on the selected file '" +
                               file + "'.");
                        System.exit(1);
                    } else if (iChecked == 100) {
                        Trace.warn("Invalid SSVID/SSDID selected file '" + file +
                                   "'.");
                        System.exit(1);
                    } else if (iChecked == 102) {
                        Trace.warn("Invalid checksum on selected file '" + file
                                   + "'.");
                        System.exit(1);
                    }
                    System.out.println("Passed update and revalidation.");
                    // Written to a separate output file, as in the first case.
                    file = new File("c:\\QL6312RM1.BIN");
                    file.createNewFile();
                    FileOutputStream fos = new FileOutputStream(file);

                    fos.write(flash.data);

                    System.out.println("Check file for needed updates:  " + file + ".");
                    fos.close();
                }
            }
        } catch (Exception ex) {
            Trace.warn("Unable to open selected file '" + file +
                       "'.  Exception ex:  " + ex.toString() + ".");
            System.exit(1);
        }
    }

    /** Looks at the supplied data for the expected size and calculates checksum */
    public static boolean isBiosImage(byte[] data) {
        // The length byte is tested as a signed Java byte, so 0x80..0xFF read as negative and are
        // rejected; only 1..0x7F blocks, at most 65024 checksummed bytes, can pass.
        if (data != null &&
            data.length == 131072 &&
            data[BIOS_IMAGE_LENGTH_OFFSET] > 0) {
            // An image of the right size is accepted only when its stored checksum already
            // matches; nothing is written.
            if ( computeChecksum(false,data) ) {
                return true;
            }
        }
        return false;
    }

    /** Looks in image data for a BIOS release version string */
    public static String getVersion(byte[] data) {
        // The tag is plain ASCII, so its bytes match the raw image directly.
        byte[] versionTag = VERSION_TAG.getBytes();
        int verIdx = Utilities.indexof(data, versionTag, 0);
        if (verIdx < 0) {
            /** Version on this bios image is unknown */
            return null;
        }
        // The version text starts right after the tag.
        verIdx += versionTag.length;
        byte[] endDelim = new byte[2];
        endDelim[0] = 0;
        endDelim[1] = 0;
        // The text can end at a double zero byte or at a "$$" marker; each search returns -1 when
        // nothing is found.
        int verEnd1 = Utilities.indexof(data, endDelim, verIdx);
        endDelim = FIELD_MARKER.getBytes();
        int verEnd2 = Utilities.indexof(data, endDelim, verIdx);
        // Takes the "$$" position when there is no double zero, or when "$$" comes first; for
        // "$$QLVER$$ 1.43 $$" the end is the second "$$".
        if (verEnd1 == -1 || (verEnd1 > verEnd2 && verEnd2 != -1)) {
            verEnd1 = verEnd2;
        }
        if (verEnd1 == -1) {
            return null;
        }
        // The bytes are decoded and trimmed, so the example above yields "1.43".
        String reply = new String(data, verIdx, verEnd1 - verIdx).trim();
        return reply;
    }
}

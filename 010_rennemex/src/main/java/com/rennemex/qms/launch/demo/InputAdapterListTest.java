/*
 * Builds an AdapterList linked list from a space-separated text file, with one adapter per line.
 * Each call to createAdapterListFromFile reads the next file in sequence (DataAdapterList0.dat,
 * DataAdapterList1.dat and so on) using a static counter shared by every caller. The class is
 * reached through the lazily created instance. Fields that the file does not supply are set to
 * zero, empty or null.
 */
package com.rennemex.qms.launch.demo;

import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.rpc.AdapterEntry;
import com.rennemex.qms.hba.rpc.AdapterList;
import com.rennemex.qms.hba.rpc.Security;
import com.rennemex.qms.hba.rpc.Status;
import com.rennemex.ui.MainFrame;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.JOptionPane;

public class InputAdapterListTest {

    /**
     * Created on the first call to instance and reused after that; because the file counter is
     * static, it advances the same way whichever instance is used.
     */
    public static InputAdapterListTest inputAdapterListTest = null;
    private static int hostIndex = 0;

    public static InputAdapterListTest instance() {
        if (inputAdapterListTest == null) {
           inputAdapterListTest = new InputAdapterListTest();
        }

        return inputAdapterListTest;
    }

    public AdapterList createAdapterListFromFile() throws IOException {
        // Open the adapter list data file.
        System.out.println("DataAdapterList File name is: DataAdapterList" +hostIndex+ ".dat");
        String hostFileName = "DataAdapterList" +hostIndex+ ".dat";
        // The counter advances before the file is opened, so a missing file is skipped for good
        // and the next call tries the following index rather than retrying this one.
        ++hostIndex;
        int lineCounter = 0;
        File adapterDataFile = new File(hostFileName);
        FileReader adapterFileReader = null;
        BufferedReader adapterBufferedReader = null;
        try {
            adapterFileReader = new FileReader(adapterDataFile);
            adapterBufferedReader = new BufferedReader(adapterFileReader);
        } catch (FileNotFoundException fnfe) {
            System.out.println("InputAdapterListTest.createAdapterListFromFile(): FileNotFoundException.");


            JOptionPane.showMessageDialog(MainFrame.instance(),
                                          hostFileName +
                                          " (Data file) not found.",
                                          "Input Data File Error",
                                          JOptionPane.ERROR_MESSAGE);
            // The dialog is shown first, then the exception is rethrown, so the caller gets no
            // list.
            throw fnfe;
        }

        // Prepare to compile the adapter list data.
        AdapterList adapterList = new AdapterList();
        AdapterEntry tempAdapterEntry = null;
        AdapterEntry lastAdapterEntry = null;

        // Read the adapter list data.
        String line;
        try {
        // A line needs at least five fields; fewer raise an uncaught
        // ArrayIndexOutOfBoundsException, so finally closes the reader and no list is returned.
        // Two spaces in a row produce an empty field that shifts every later field by one.
        while ((line = adapterBufferedReader.readLine()) != null) {
            ++lineCounter;
            // Extract the adapter data fields.
            String[] tokens = line.split(" ");
            // Generate a temporary adapter entry object.
            tempAdapterEntry = new AdapterEntry();
            // Generate a Status object.
            Status adapterEntryStatus = new Status();

            // Initialize the Status object.
            adapterEntryStatus.iStatus = 0;
            try {
                tempAdapterEntry.iHANDLE = 0;
                tempAdapterEntry.iPortNumber = 0;
                // For a line like "1 A B n p" this gives adapter number 1. A non-numeric first
                // field jumps to the catch, leaving the remaining fields as the AdapterEntry
                // constructor set them.
                tempAdapterEntry.iAdapterNumber = new Integer(tokens[0]);
                tempAdapterEntry.InterruptLevel = 0;
                tempAdapterEntry.iBusCount = 0;
                tempAdapterEntry.iDeviceCount = 0;
                tempAdapterEntry.iTarget = 0;
                tempAdapterEntry.iBusMode = 0;
                tempAdapterEntry.iControl = 0;
                tempAdapterEntry.acHardwareType =  tokens[1].toCharArray();
                tempAdapterEntry.acSerialnumber = tokens[2].toCharArray();
                tempAdapterEntry.acFirmwareVersion = "".toCharArray();
                tempAdapterEntry.acBIOSVersion = "".toCharArray();
                tempAdapterEntry.acDeviceDriverVersion = "".toCharArray();
                tempAdapterEntry.acNodeName = FibreAdapter.getPackedWWN(tokens[3]);
                tempAdapterEntry.acPortName = FibreAdapter.getPackedWWN(tokens[4]);
                tempAdapterEntry.security = new Security();
                tempAdapterEntry.status = adapterEntryStatus;
                // The agent's entry always carries 64 reserved chars, which the adapter reads.
                tempAdapterEntry.acReserved = new char[64];
                tempAdapterEntry.iReserved = 0;
                tempAdapterEntry.DeviceList = null;
                tempAdapterEntry.next = null;
            } catch (NumberFormatException nfe) {
                System.out.println("InputAdapterListTest.createAdapterListFromFile(): NumberFormatException.");


                // The error is only reported, and the partly filled entry is still linked below,
                // so the returned list keeps one entry per line.
                JOptionPane.showMessageDialog(MainFrame.instance(),
                                              hostFileName + ": Line " +
                                              lineCounter +
                                              ": HBA index data error.",
                                              "Input Data Error",
                                              JOptionPane.ERROR_MESSAGE);
            }

            // Link the adapter entry object into the adapter list.
            if (adapterList.value == null) {
                // The first entry becomes the head in adapterList.value, and later ones are
                // appended through lastAdapterEntry in file order; with an empty file the head
                // stays as AdapterList's constructor set it.
                adapterList.value = tempAdapterEntry;
                lastAdapterEntry = tempAdapterEntry;
            } else if (tempAdapterEntry != null) {
                lastAdapterEntry.next = tempAdapterEntry;
                lastAdapterEntry = tempAdapterEntry;
            }
        }
        } finally {
            adapterBufferedReader.close();
        }

        return adapterList;
    }

}

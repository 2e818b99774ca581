/*
 * Loads host information from DataHostInfo<n>.dat, where n is a static counter shared by all
 * callers, and returns it wrapped in a PHostInfo. Each comma-separated line overwrites the same
 * HostInfo, so only the five fields of the last line survive. The numeric fields are set to zero.
 */
package com.rennemex.qms.launch.demo;

import com.rennemex.qms.hba.rpc.HostInfo;
import com.rennemex.qms.hba.rpc.PHostInfo;
import com.rennemex.qms.hba.rpc.Status;
import com.rennemex.ui.MainFrame;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.JOptionPane;

public class InputHostTest {

    public static InputHostTest inputHostTest = null;
    private static int hostIndex = 0;

    public static InputHostTest instance() {
        if (inputHostTest == null) {
           inputHostTest = new InputHostTest();
        }

        return inputHostTest;
    }

    public PHostInfo createHostInformation() throws IOException {
        // Open the host information data file.
        System.out.println("DataHostInfo File name is: DataHostInfo" +hostIndex+ ".dat");
        String hostFileName = "DataHostInfo" +hostIndex+ ".dat";
        File hostDataFile = new File(hostFileName);
        FileReader hostFileReader = null;
        BufferedReader hostBufferedReader = null;

        try {
            hostFileReader = new FileReader(hostDataFile);
            hostBufferedReader = new BufferedReader(hostFileReader);
        } catch (FileNotFoundException fnfe) {
            System.out.println("InputHostTest.createHostInformation(): FileNotFoundException.");


            JOptionPane.showMessageDialog(MainFrame.instance(),
                                          hostFileName +
                                          " (Data file) not found.",
                                          "Input Data Error",
                                          JOptionPane.ERROR_MESSAGE);
            // The counter is not advanced on this path, so the next call tries the same file
            // again.
            throw fnfe;
        }

        // Prepare to compile the host information data.
        PHostInfo p_host = new PHostInfo();

        // Generate a host information object.
        HostInfo hostInfo = new HostInfo();

        // Generate a Status object.
        Status hostInfoStatus = new Status();

        // Initialize the Status object.
        hostInfoStatus.iStatus = 0;

        String line;
        // Read and compile the host information data.
        try {
        // A line with fewer than five fields throws ArrayIndexOutOfBoundsException; the reader is
        // still closed and the counter stays put. An empty file leaves the HostInfo fields as its
        // constructor set them.
        while ((line = hostBufferedReader.readLine()) != null) {
        // Extract the host information data fields.
            String[] tokens = line.split(",");
            // Generate the temporary host information data.

            hostInfo.acName = tokens[0].toCharArray();
            hostInfo.acType = tokens[1].toCharArray();
            hostInfo.acVersion = tokens[2].toCharArray();
            hostInfo.acAgentVer = tokens[3].toCharArray();
            hostInfo.iQLdirectPresent = 0;
            hostInfo.acQLdirectVersion =  tokens[4].toCharArray();
            hostInfo.iViewByPortName = 0;

            // Every pass assigns the same Status object, whose iStatus was set to 0 once above.
            hostInfo.status = hostInfoStatus;
            hostInfo.acReserved = "".toCharArray();
            hostInfo.iReserved = 0;
        }
        } finally {
            hostBufferedReader.close();
        }

        p_host.value = hostInfo;
        // Because the counter advances only after a full read, calls step through
        // DataHostInfo0.dat, DataHostInfo1.dat and so on only while the files load.
        ++hostIndex;

        return p_host;
    }
}

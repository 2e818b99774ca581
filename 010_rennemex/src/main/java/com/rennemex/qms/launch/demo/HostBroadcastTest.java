/*
 * Reads a host name list from DataHostName.dat in the working directory when constructed, and
 * keeps the comma-split fields of its last line. When started as a thread, it waits 15 seconds and
 * then hands the first field to HostFactoryDemo.createHostDemo. The constructor must finish before
 * run, since run reads only the shared HostNameTokens field.
 */
package com.rennemex.qms.launch.demo;

import com.rennemex.ui.MainFrame;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.JOptionPane;

public class HostBroadcastTest extends Thread {

    /**
     * Stays null when the file is missing or empty, which makes run skip host creation.
     */
    String[] HostNameTokens;

    public HostBroadcastTest() {
        // Open the host name list data file.
        System.out.println("Host File name is: DataHostName.dat");
        String DataHostNameFileName = "DataHostName.dat";
        File HostNameDataFile = new File(DataHostNameFileName);
        FileReader HostNameFileReader = null;
        BufferedReader HostNameBufferedReader = null;
        try {
            HostNameFileReader = new FileReader(HostNameDataFile);
            HostNameBufferedReader = new BufferedReader(HostNameFileReader);
        } catch (FileNotFoundException fnfe) {
            System.out.println("HostBroadcastTest.HostBroadcastTest(): FileNotFoundException.");
            System.out.println("  " + fnfe.getMessage());

            JOptionPane.showMessageDialog(MainFrame.instance(),
                                          "DataHostName.dat (Data file) not found.",
                                          "Input Data File Error",
                                          JOptionPane.ERROR_MESSAGE);
            // Returning here leaves HostNameTokens null and skips the read loop and the close in
            // finally, so the reader is never null inside that finally.
            return;
        }

        // Prepare to read the host list data.
        String HostNameDataLine = "";
        try {
            // Read the host name data; the last line wins.
            while ((HostNameDataLine = HostNameBufferedReader.readLine()) !=
                   null) {
                // Extract the host name fields.
                HostNameTokens = HostNameDataLine.split(",");
            }

        } catch (IOException ioe) {
            System.out.println("HostBroadcastTest.HostBroadcastTest(): IOException.");
            System.out.println("  " + ioe.getMessage());
        } finally {
            try {
                HostNameBufferedReader.close();
            } catch (IOException ioe) {
                System.out.println("HostBroadcastTest.HostBroadcastTest(): IOException on close.");
            }
        }
    }

    public void run() {
        try {
            // An interrupted sleep is only logged, and the host is then created right away.
            Thread.sleep(15000);
        } catch (Exception ex) {
            System.out.println("HostBroadcastTest: run(): sleep failed.");
        }

        if (HostNameTokens == null) {
            return;
        }
        // For a last line such as "alpha,beta", only "alpha" is passed on.
        HostFactoryDemo.createHostDemo(HostNameTokens[0]);
    }

}

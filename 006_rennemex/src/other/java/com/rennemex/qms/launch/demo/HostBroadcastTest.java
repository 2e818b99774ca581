/*
 * Thread that reads host names from DataHostName.dat in the working directory when it is
 * constructed. Once started, it waits 15 seconds and asks HostFactoryDemo to create a demo host
 * for the first name. The constructor fills HostNameTokens and run only reads it, so a missing or
 * empty file leaves the field null and run does nothing.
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
     * Comma-separated tokens of the file's last line; null until a line is read.
     */
    String[] HostNameTokens;

    public HostBroadcastTest() {

        String DataHostNameFileName = "DataHostName.dat";
        System.out.println("Host File name is: " + DataHostNameFileName);

        File HostNameDataFile = new File(DataHostNameFileName);
        FileReader HostNameFileReader = null;
        BufferedReader HostNameBufferedReader = null;


        try {
            HostNameFileReader = new FileReader(HostNameDataFile);
            HostNameBufferedReader = new BufferedReader(HostNameFileReader);
        } catch (FileNotFoundException fnfe) {
            System.out.println("HostBroadcastTest.HostBroadcastTest(): FileNotFoundException.");
            System.out.println("  " + fnfe.getMessage());
            // After the dialog the readers stay null, so the read loop below is skipped.
            JOptionPane.showMessageDialog(MainFrame.instance(), "DataHostName.dat (Data file) not found.",
            "Input Data File Error", JOptionPane.ERROR_MESSAGE);
        }

        String HostNameDataLine = "";

        try {
            // The last line of the file holds the host names
            while (HostNameBufferedReader != null && (HostNameDataLine = HostNameBufferedReader.readLine()) != null) {
                // Each line overwrites the previous tokens, so lines "a,b" then "c,d" leave {"c",
                // "d"}.
                HostNameTokens = HostNameDataLine.split(",");
            }
            if (HostNameBufferedReader != null) {
                HostNameBufferedReader.close();
            }
            if (HostNameFileReader != null) {
                HostNameFileReader.close();
            }
        } catch (IOException ioe) {
            System.out.println("HostBroadcastTest.HostBroadcastTest(): IOException.");
            System.out.println("  " + ioe.getMessage());
        }
    }


    public void run(){

        try {
                // Waits 15000 ms before creating the host; an interrupt is only logged, and
                // creation still follows.
                Thread.sleep(15000);

        } catch (Exception ex) {
            System.out.println("HostBroadcastTest: run(): sleep failed.");
        }

        if (HostNameTokens != null) {
            // Only the first token is used.
            HostFactoryDemo.createHostDemo(HostNameTokens[0]);
        }

    }

}

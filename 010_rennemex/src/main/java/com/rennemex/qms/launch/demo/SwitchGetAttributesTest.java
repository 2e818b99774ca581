/*
 * Builds one switch attribute record for demo use from the first line of a comma separated data
 * file and returns it inside a P_Remote_SwitchAttributes holder. Callers reach the code through a
 * lazily created shared instance. If the file cannot be opened, an error dialog is shown over the
 * main frame and the holder comes back with no value. An empty file also yields an empty holder.
 * Only the first line is read, and the reader is closed before the line is parsed.
 */
package com.rennemex.qms.launch.demo;

import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.rpc.P_Remote_SwitchAttributes;
import com.rennemex.qms.hba.rpc.Remote_SwitchAttributes;
import com.rennemex.qms.hba.rpc.Status;
import com.rennemex.ui.MainFrame;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.JOptionPane;

/******************************************************************************************
 Function Description
 Demo module used to read switch attribute data from a data file.
******************************************************************************************/

public class SwitchGetAttributesTest
{
    /**
     * Created on the first call to instance(). It is public, so other code can also read or
     * replace it directly.
     */
    public static SwitchGetAttributesTest switchGetAttributesTest=null;

    public static SwitchGetAttributesTest instance()
    {
        if (switchGetAttributesTest ==null)
        {
            switchGetAttributesTest=new SwitchGetAttributesTest();
        }
        return switchGetAttributesTest;
    }

    /**
     * The holder's value stays null when the file is missing or empty. A read failure propagates
     * as IOException after the reader has been closed.
     */
    public P_Remote_SwitchAttributes createSwitchAttributeFromFile()
            throws IOException
    {
        Remote_SwitchAttributes switchAttribute;
        BufferedReader switchBufferedReader;

        int iLineCounter = 0;
        P_Remote_SwitchAttributes switchAttrib = new P_Remote_SwitchAttributes();
        // DataSwitchAttribute.dat file
        System.out.println("DataSwitchAttribute File name is: DataSwitchAttribute.dat");
        // A bare file name, so it is resolved against the JVM's working directory.
        String switchFileName = "DataSwitchAttribute.dat"; //open file
        File switchDataFile = new File(switchFileName);
        FileReader switchFileReader = null;
        switchBufferedReader = null;

        try
        {
            switchFileReader = new FileReader(switchDataFile);
            switchBufferedReader = new BufferedReader(switchFileReader);

        }    // Connect buffer with file
        catch (FileNotFoundException fnfe)
        {
            System.out.println("SwitchGetAttributesTest.createSwitchAttributeFromFile(): FileNotFoundException.");
            JOptionPane.showMessageDialog(
                    MainFrame.instance()
                    , switchFileName + " (Data file) not found."
                    , "Input Data File Error"
                    , JOptionPane.ERROR_MESSAGE
            );
        }
        // The reader stays null only when the FileNotFoundException above was caught. That case
        // has already been reported by dialog, so the empty holder is returned.
        if (switchBufferedReader == null)
        {
            return (switchAttrib);
        }
        switchAttribute = new Remote_SwitchAttributes();

        //////////////////////////////////////////////////////////////////////////////////////
        // Read switch attribute data
        //////////////////////////////////////////////////////////////////////////////////////
        String switchAttributeDataLine;
        // The finally block closes the reader, and with it the underlying FileReader, even if
        // readLine throws.
        try
        {
            switchAttributeDataLine = switchBufferedReader.readLine();
        }
        finally
        {
            switchBufferedReader.close();
        }
        // A null line means the file has no content, and the holder is returned without a value.
        if (switchAttributeDataLine != null)
        {    // Read data line
            iLineCounter++;
            // Fields are expected in this order: model, WWN, domain ID, firmware version, serial
            // number, port count, and an optional symbolic name. For example, "M1,W,5,v1,S9,16"
            // gives domainID 5, portCount 16 and an empty symbolic name, because only six fields
            // are present.
            String inputLineArray[] = switchAttributeDataLine.split(","); //Split line into comma separated array of fields

            Status switchAttributeStatus;
            switchAttributeStatus = new Status();           //create status object
            switchAttributeStatus.iStatus = 0;

            // Only number parse errors are caught here. A line with fewer than six fields throws
            // ArrayIndexOutOfBoundsException out of the method.
            try
            {
                switchAttribute.model = inputLineArray[0].toCharArray();        //build attribute from field data
                switchAttribute.worldWideName = FibreAdapter.getPackedWWN(inputLineArray[1]);     //convert String to WWN packed in byte array
                switchAttribute.switchState = 0;
                // A non-numeric field throws NumberFormatException. Fields assigned before the
                // failing one keep their file values, and the rest keep whatever the new object
                // started with.
                switchAttribute.domainID = new Integer(inputLineArray[2]);
                switchAttribute.ipAddress = null;
                switchAttribute.firstPortAddress = null;
                switchAttribute.firmwareVersion = inputLineArray[3].toCharArray();
                switchAttribute.macAddress = null;
                switchAttribute.serialNo = inputLineArray[4].toCharArray();
                switchAttribute.principalSwitch = 0;
                switchAttribute.firmwareImageCode = 0;
                switchAttribute.pendingImageVersion = null;
                switchAttribute.portCount = new Integer(inputLineArray[5]);
                switchAttribute.asicCount = 0;
                switchAttribute.chassisCount = 0;
                switchAttribute.bladeCount = 0;
                switchAttribute.switchStatus = 0;
                switchAttribute.lastReset = 0;
                // The seventh field is optional. Because split drops trailing empty strings, a
                // line ending in a comma after the port count still takes the empty-name branch.
                switchAttribute.symbolicName = inputLineArray.length > 6 ? inputLineArray[6].toCharArray() : new char[0];
                switchAttribute.domainIDLocked = 0;
                switchAttribute.R_A_TOV = 0;
                switchAttribute.R_T_TOV = 0;
                switchAttribute.E_D_TOV = 0;
                switchAttribute.F_S_TOV = 0;
                switchAttribute.D_S_TOV = 0;
                switchAttribute.priPriority = 'a';
                switchAttribute.broadcastSupport = 0;
                switchAttribute.MFSHardEnable = 0;
                switchAttribute.FDMIEnable = 0;
                switchAttribute.networkMask = null;
                switchAttribute.gatewayAddress = null;
                switchAttribute.networkDiscovery = 0;
                switchAttribute.ARP_TOV = 0;
                switchAttribute.securityMode = 0;
                switchAttribute.fcSW2Compliant = 0;
                switchAttribute.status = switchAttributeStatus;
                switchAttribute.acReserved = null;
                switchAttribute.iReserved = 0;

            }    //close try block
            catch (NumberFormatException nfe)
            {
                // iLineCounter is 1 here, since only one line is ever read.
                System.out.println("SwitchGetAttributesTest.createSwitchAttributeFromFile(): NumberFormatException.");

                JOptionPane.showMessageDialog(
                        MainFrame.instance()
                        , switchFileName + ": Line " + iLineCounter + ": Switch attribute data error."
                        , "Input Data Error"
                        , JOptionPane.ERROR_MESSAGE
                );
            }
            // The record is attached even after a parse error, so callers can receive a partly
            // filled value.
            if (switchAttrib.value == null)
            {
                switchAttrib.value = switchAttribute;
            }
        }
        return (switchAttrib);
    }
}

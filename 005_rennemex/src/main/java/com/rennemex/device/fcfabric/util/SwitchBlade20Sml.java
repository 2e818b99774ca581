/*
 * Models a SwitchBlade on top of Sanbox2Sml. The constructors only pass their arguments up, and
 * createS16Ports fills the inherited port list through the overridable createSwitchBladePort
 * factory. The firmware helpers flag versions that are too old and check an image file's stored
 * CRC-32 against its data.
 */
package com.rennemex.device.fcfabric.util;

import com.rennemex.device.fcfabric.DeviceUtilities;
import com.rennemex.device.fcfabric.FCStatistics;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.SwitchBlade;
import com.rennemex.device.fcfabric.SwitchBladePort;
import com.rennemex.device.fcfabric.WorldWideName;
import com.rennemex.device.fcfabric.util.messages.UtilAgent;
import com.rennemex.device.fcfabric.util.messages.UtilMsgVersionReq;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class SwitchBlade20Sml extends Sanbox2Sml implements SwitchBlade {
    public static final int MIN_SWITCHBLADE_FW_VER_SUPPORTED = 6;

	public SwitchBlade20Sml(UtilMsgVersionReq versionMsg, UtilAgent utilAgent, String version){
        super(versionMsg, utilAgent,version);
	}

    public SwitchBlade20Sml(String address, WorldWideName ww, int port, UtilAgent utilAgent, String version){
        super(address, ww,port, utilAgent, version);
	}

    /**
     * Fills one slot for each port number from 0 to numPorts-1, each with its own new
     * FCStatistics, and publishes the array to s16PortList only once it is complete; a numPorts of
     * 0 gives an empty list.
     */
    protected void createS16Ports(int numPorts) {
        SwitchBladePort[] portList = new SwitchBladePort[numPorts];

        for (int i = 0; i < numPorts; i++)
        portList[i] = createSwitchBladePort(i, this, new FCStatistics());

        // Remember the port list
        s16PortList = portList;
    }

    /**
     * Factory hook called once per port by createS16Ports, so a subclass can supply another
     * SwitchBladePort type.
     */
    protected SwitchBladePort createSwitchBladePort(int portNum, SanboxChassis chassis, FCStatistics stat) {
        return new SwitchBladePort(portNum, chassis, stat,false);
    }

    /**
     * True only for a nonzero version below 9: 8 is flagged, 9 is not, and 0 is never flagged.
     */
    public boolean hasUnsupportedFw(){
        int fwVersion = getFirmwareVersion();
        if(fwVersion !=0 && fwVersion < 9){
            return true;
        }
        return false;
    }

    /** 
     * Verify that the CRC stored right after the data section matches the CRC
     * calculated for the data section. The data section starts at byte 604,
     * its length is stored in bytes 16 - 19 of the file.
     * @param image image file
     * @return true if checksum is OK, false otherwise.
     */     
    public boolean verifyFwChecksum(File image){ 
        BufferedInputStream imageData;
        try {
            imageData = new BufferedInputStream(new FileInputStream(image));
        } catch (FileNotFoundException e) { 
            return false;
        }
        
        final int crcPolynomial = 0x04c11db7;
        int crcVal = -1;
        final int crcValPos = 604;
        final int versionPos = 16;
        int u1ArrayElem;
        int u1Byte; 
        int u4Data;
        int calculatedCrc;
        long numBytesOfData;
        int[] crcLookup = new int[256];
        int i,j;

        //compute the crc lookup table
        for (i = 255; i >= 0; i--) {
            // Each entry is the byte moved to the top and put through eight MSB-first polynomial
            // steps; e.g. for i = 1 the top bit is set after seven shifts, so the eighth step
            // gives 0x04c11db7.
            u4Data = i << 24;
            for (j = 0; j < 8; j++) {
                if ((u4Data & 0x80000000) != 0) {
                    u4Data = (u4Data << 1) ^ crcPolynomial;
                }
                else {
                    u4Data = u4Data << 1;
                }
            }
            crcLookup[i] = u4Data;
        }
        
        // All-ones seed, and no final inversion is applied, so the stored value must equal this
        // raw register.
        calculatedCrc = crcVal; // seed the CRC
        
        try {
            // Reads the big-endian 32-bit length; masking each byte keeps it in its own byte lane.
            imageData.skip(versionPos);
            u1ArrayElem = (imageData.read() << 24) & 0xFF000000;
            u1ArrayElem += (imageData.read() << 16) & 0xFF0000;
            u1ArrayElem += (imageData.read() << 8)  & 0xFF00;
            u1ArrayElem += (imageData.read()      ) & 0xFF;
            
            // 16 bytes skipped plus 4 read, then 584 more skipped, lands on offset 604.
            imageData.skip(crcValPos - versionPos - 4);
            
            // A length with its top bit set is negative as an int, so no data bytes are hashed.
            numBytesOfData = u1ArrayElem; // data length read from the header
            //calculate the CRC for the data
            for (i = 0; i < numBytesOfData; i++) {   
                u1Byte = imageData.read();
                
                // Stops at end of stream (-1) instead of hashing it as a byte.
                if(u1Byte < 0) break;
                // The top register byte XOR the data byte selects the table entry, which is XORed
                // into the register shifted left by 8.
                calculatedCrc = (calculatedCrc << 8) ^ crcLookup[(calculatedCrc >>> 24) ^ (u1Byte & 0xff) & 0xff];
            }
            
            int fromImage = (imageData.read() << 24) & 0xFF000000;
            fromImage += (imageData.read() << 16) & 0xFF0000;
            fromImage += (imageData.read() << 8)  & 0xFF00;
            fromImage += (imageData.read()) & 0xFF;
        
            boolean crcOk = (fromImage == calculatedCrc);
            return crcOk;
        } catch (IOException e) { 
            return false;
        } finally {
            try {
                imageData.close();
            } catch (IOException e) {
                // ignore close failure
            }
        }
    }                


    /**
     * Returns the image-file filter text that DeviceUtilities holds under this key.
     */
    public String getFwImageFilePattern() {
        return DeviceUtilities.getResource("ImageFileFilter.amazon");
    }
}

/*
 * Checks a firmware image for this 20-port blade by computing a CRC-32 over a length-prefixed
 * payload and comparing it with a stored value. It also reports a fixed physical port count, a
 * resource-based image file pattern and a constant file type. The constructors pass their
 * arguments straight to SwitchBlade.
 */
package com.rennemex.device.fcfabric;

import com.rennemex.device.fcfabric.util.UtilAgent;
import com.rennemex.device.fcfabric.util.UtilMsgVersionReq;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Represents a 20-port switch blade.
 */
public class SwitchBlade20 extends SwitchBlade {
    public SwitchBlade20(UtilMsgVersionReq vResp, UtilAgent agent, int numAppPorts) {
        super(vResp, agent, numAppPorts);
    }

    public SwitchBlade20(String name, WorldWideName wwn, int nPorts, UtilAgent a, int model) {
        super(name, wwn, nPorts, a, model);
    }

    public int getPhysicalPortCount() {
        return 20;
    }

    /*
     * Computes a CRC-32 over the image payload, whose length is stored at
     * offset 16, and compares it with the value stored right after the payload.
     */
    public boolean verifyFwChecksum(File image) throws IOException {
        // Starts as null so the finally block closes the stream only if it was opened.
        BufferedInputStream strm = null;

        try {
            strm = new BufferedInputStream(new FileInputStream(image));

            long upperBytes;
            long bytesScanned;
            int singleByte;
            // Initialize this to 0xffffffff.
            int checkSum = 0xffffffff;
            // Offset where the checksummed payload starts.
            int imageType = 604;
            int checkSumOffset = 16;
            int CRC_POLYNOMIAL = 0x04c11db7;

            //Generate a Lookup table for the XORing checksum remainder with
            //the 8-bit bytes.
            int tmpTable[] = new int[256];
            int crcAccum;
            int i, j;

            // Each entry is byte i placed in the top bits and shifted through eight polynomial
            // steps. For example, i = 1 becomes 0x80000000 after seven shifts, and the eighth
            // shift gives 0x04c11db7.
            for (i = 255; i >= 0; i--) {
                crcAccum = (i << 24);
                for (j = 0; j < 8; j++) {
                    if ((crcAccum & 0x80000000) != 0)
                        crcAccum = (crcAccum << 1) ^ CRC_POLYNOMIAL;
                    else
                        crcAccum = (crcAccum << 1);
                }

                tmpTable[i] = crcAccum;
            }

            int fileSize;

            strm.skip(checkSumOffset);

            // The four reads form a big-endian length. Bytes 00 00 01 00 give 256. A read past EOF
            // returns -1, which the mask turns into 0xff.
            upperBytes = strm.read() & 0xff;
            upperBytes = (upperBytes << 24);
            fileSize = (int)(upperBytes & 0xffffffffL);
            upperBytes = strm.read() & 0xff;
            upperBytes = (upperBytes << 16);
            fileSize |= (int)(upperBytes & 0xffffffffL);
            upperBytes = strm.read() & 0xff;
            upperBytes = (upperBytes << 8);
            fileSize |= (int)(upperBytes & 0xffffffffL);
            upperBytes = strm.read() & 0xff;
            fileSize |= (int)(upperBytes & 0xffffffffL);

            // Skips 584 bytes, since 20 have already been consumed, so the payload starts at
            // offset 604.
            strm.skip(imageType - checkSumOffset - 4);

            bytesScanned = 0;
            // A length with its top bit set is negative, so no bytes are scanned.
            while (bytesScanned < fileSize) {
                singleByte = strm.read();
                if (singleByte < 0)
                    //EOF
                    break;
                // The current CRC's top byte, XORed with the input byte, indexes the table. No
                // final inversion is applied.
                checkSum = (checkSum << 8) ^ tmpTable[((checkSum >> 24) ^ (singleByte & 0xff)) & 0xff];

                bytesScanned++;
            }

            // Reuses fileSize to hold the stored big-endian checksum that directly follows the
            // scanned bytes.
            upperBytes = strm.read() & 0xff;
            upperBytes = (upperBytes << 24);
            fileSize = (int)(upperBytes & 0xffffffffL);
            upperBytes = strm.read() & 0xff;
            upperBytes = (upperBytes << 16);
            fileSize |= (int)(upperBytes & 0xffffffffL);
            upperBytes = strm.read() & 0xff;
            upperBytes = (upperBytes << 8);
            fileSize |= (int)(upperBytes & 0xffffffffL);
            upperBytes = strm.read() & 0xff;
            fileSize |= (int)(upperBytes & 0xffffffffL);

            return (fileSize == checkSum);
        } finally {
            if (strm != null) {
                strm.close();
            }
        }
    }

    public String getFwImageFilePattern() {
        return DeviceUtilities.getResource("ImageFileFilter.agate");
    }

    public int getFwFileType() {
        return 222;
    }
}

package com.rennemex.device.fcfabric.util;

import com.rennemex.device.fcfabric.Amazon;
import com.rennemex.device.fcfabric.DeviceUtilities;
import com.rennemex.device.fcfabric.FCStatistics;
import com.rennemex.device.fcfabric.S16Port;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.WorldWideName;
import com.rennemex.device.fcfabric.util.messages.UtilAgent;
import com.rennemex.device.fcfabric.util.messages.UtilMsgVersionReq;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Extension to the Sanbox2Sml class with behavior 
 *  specific to handling Amazon switches.
 */
public class AmazonSml extends Sanbox2Sml implements Amazon
{
    /**
     * @param versionMsg
     * @param utilAgent
     * @param repositoryId
     */
    public AmazonSml(UtilMsgVersionReq versionMsg,
                     UtilAgent utilAgent,
                     int repositoryId)
    {
        super(versionMsg, utilAgent, repositoryId);
    }

    /**
     * @param serialNumber - chassis serial number
     * @param wwn - chassis wwn
     * @param mgtNumber - chassis mgt number
     * @param utilAgent - UtilAgent that this object will use to send messages to the fabric
     * @param repositoryId - A number representing this chassis in a repository. 
     */
    public AmazonSml(String serialNumber,
                     WorldWideName wwn,
                     int mgtNumber,
                     UtilAgent utilAgent,
                     int repositoryId)
    {
        super(serialNumber, wwn, mgtNumber, utilAgent, repositoryId);
    }

    /**
     * @return The file name pattern for the Amazon files that can be loaded
     *         on the Amazon TP.
     */
    public String getFwImageFilePattern()
    {
        return DeviceUtilities.getResource("ImageFileFilter.agate");
    }

    /**
     * @return The Amazon port for the port number passed in 
     */
    protected S16Port createS16Port(int portNumber, SanboxChassis chassis, FCStatistics statisticsCollector)
    {
        // Ports 16 and above get 2 as the last argument; lower ports get 1.
        if (portNumber > 15)
            return new S16Port(portNumber, chassis, statisticsCollector, false, 2);
        else
            return new S16Port(portNumber, chassis, statisticsCollector, false, 1);
    }

    public int getFwFileType()
    {
        return 222;
    }
    
    /**
     * Returns true only when the stored checksum equals the CRC computed over the debug area. The
     * stream is closed on every path.
     */
    public boolean verifyFwChecksum(File fwFile)
    	throws IOException
    {
		BufferedInputStream agateBis = null;
		try {
			agateBis = new BufferedInputStream(new FileInputStream(fwFile));

		    int crc32_poly = 0x4c11db7;
		    int crc32_init_value = 0xffffffff;
		    int debug_area_chk_sum_offset = 0x25C;
		    int agate_header_len = 0x10;
			int[] table = new int[256];
			int rem;

			//build lookup table
			for(int i = 255; i >= 0; i --){
				rem = i << 24;
				for(int j = 0; j < 8; j++){
					if((rem & 0x80000000) != 0)
						rem = (rem << 1) ^ crc32_poly;
					else
						rem = rem << 1;
				}
				table[i] = rem;
			}

			// The length is a 4-byte big-endian value at offset 0x10. Summing starts at 0x25C, so
			// 0x25C - 0x10 - 4 = 0x248 bytes are skipped after the length.
			long fileLen;
			// Starts from all ones; no final XOR or bit reflection is applied before comparing.
			int checkSum = crc32_init_value;
			int tmpInt, tmpByte;

			//move input stream to debug area length offset
			agateBis.skip(agate_header_len);

			//read debug area length
			fileLen = (agateBis.read() & 0xff) << 24;
			fileLen += (agateBis.read() & 0xff) << 16;
			fileLen += (agateBis.read() & 0xff) << 8;
			fileLen += (agateBis.read() & 0xff);

			//move to "calculating checksum" offset
			agateBis.skip(debug_area_chk_sum_offset - agate_header_len - 4);

			//calculate checksum
			for(long i = 0; i < fileLen; ++i){
				// End of file stops the summing early.
				if((tmpByte = agateBis.read()) < 0) break;

				tmpInt = (checkSum >>> 24) ^ ((tmpByte & 0xff) );
				tmpInt &= 0xFF;
				checkSum = (checkSum << 8) ^ (table[tmpInt]);
			}

			//read file's checksum
			tmpInt = (agateBis.read() & 0xff) << 24;
			// The stored checksum is the 4 big-endian bytes right after the summed area.
			tmpInt += (agateBis.read() & 0xff) << 16;
			tmpInt += (agateBis.read() & 0xff) << 8;
			tmpInt += (agateBis.read() & 0xff) ;

			if(tmpInt == checkSum)
				return true;
		}
		finally {
			if (agateBis != null) agateBis.close();
		}
	
		return false;
    }
}

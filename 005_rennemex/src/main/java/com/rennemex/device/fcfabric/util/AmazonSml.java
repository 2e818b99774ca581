/*
 * Gives the Sanbox2Sml switch handling its Amazon firmware details: an image file pattern from a
 * resource, a fixed file type code and an image checksum test. The test reads a big-endian length
 * at byte 16, runs a CRC over that many bytes from byte 604, and compares it with the four bytes
 * after them.
 */
package com.rennemex.device.fcfabric.util;

import com.rennemex.device.fcfabric.Amazon;
import com.rennemex.device.fcfabric.DeviceUtilities;
import com.rennemex.device.fcfabric.WorldWideName;
import com.rennemex.device.fcfabric.util.messages.UtilAgent;
import com.rennemex.device.fcfabric.util.messages.UtilMsgVersionReq;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class AmazonSml
	extends Sanbox2Sml
	implements Amazon
{

	public AmazonSml(UtilMsgVersionReq req, UtilAgent utilAgent, int timeEst) {
		super(req, utilAgent, timeEst);
	}
	
	public AmazonSml(
		String switchIP,
		WorldWideName switchWWN,
		int deviceID,
		UtilAgent utilAgent,
		int timeEst)
	{
		super(switchIP, switchWWN, deviceID, utilAgent, timeEst);
	}
	
	public String getFwImageFilePattern()
	{
		return DeviceUtilities.getResource("ImageFileFilter.agate");
	}
	
	public int getFwFileType()
	{
		return 222;
	}

	public boolean verifyFwChecksum(File imageFile) throws IOException {
		// Check the AGATE checksum
		BufferedInputStream bis = null;
		try {
			bis = new BufferedInputStream(new FileInputStream(imageFile));

			int Cx04c11db7 = 0x04c11db7;
			int Cxffffffff = -1;
			int AGATE_IMAGE_START = 604;
			int CRC_LEN_OFFSET = 16;

			int crctab[] = new int[256];
			// Builds an MSB-first CRC-32 table; e.g. index 1 starts as 0x01000000, reaches bit 31
			// after seven shifts, and the eighth shift leaves exactly 0x04c11db7.
			for (int ii = 255; ii >= 0; ii--) {
				int crc = ii << 24;
				for (int jj = 0; jj < 8; jj++) {
					if ((crc & 0x80000000) != 0) {
						crc = (crc << 1) ^ Cx04c11db7;
					} else {
						crc = crc << 1;
					}
				}
				crctab[ii] = crc;
			}

			// The register starts at all ones and is never inverted afterwards, so the stored
			// value must match the raw register.
			int crc = Cxffffffff;

			bis.skip(CRC_LEN_OFFSET);

			int len =
				((bis.read() & 0xff) << 24)
					+ ((bis.read() & 0xff) << 16)
					+ ((bis.read() & 0xff) << 8)
					+ (bis.read() & 0xff);

			// Skips 604 - 16 - 4 = 584 bytes, placing the stream at the image start.
			bis.skip(AGATE_IMAGE_START - CRC_LEN_OFFSET - 4);

			long fileLength = 0;
			int readByte;
			while (fileLength < len && (readByte = bis.read()) >= 0) {
				fileLength++;

				crc = (crc << 8) ^ (crctab[((crc >>> 24) ^ (readByte & 0xff)) & 0xff]);
			}

			// The stored CRC is read big-endian right after the covered bytes.
			int fileCRC =
				((bis.read() & 0xff) << 24)
					+ ((bis.read() & 0xff) << 16)
					+ ((bis.read() & 0xff) << 8)
					+ (bis.read() & 0xff);

			return (fileCRC == crc);
		} finally {
			if (bis != null)
				bis.close();
		}
	}
}

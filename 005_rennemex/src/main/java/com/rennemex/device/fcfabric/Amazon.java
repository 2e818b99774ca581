package com.rennemex.device.fcfabric;

import com.rennemex.device.fcfabric.util.UtilAgent;
import com.rennemex.device.fcfabric.util.UtilMsgVersionReq;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * This class implements the object model and network interface for the
 * Amazon switch.
 */
public class Amazon extends Sanbox2 {

	public Amazon(UtilMsgVersionReq msg, UtilAgent agent, int mode) {
		super(msg, agent, mode);
	}

	public Amazon(String wwn, WorldWideName nwwn, int idType, UtilAgent agent,
			int mode) {
		super(wwn, nwwn, idType, agent, mode);
	}

	public String getFwImageFilePattern() {
		return DeviceUtilities.getResource("ImageFileFilter.agate");
	}

	protected FCPort createPort(int portNumber) {
		FCPort newPort;
		// On these chassis types, ports 16 and up are stacking ports of the second port type. On
		// other types every port is ordinary.
		int ss = getChassisType();
		if (ss == 35 
				|| ss == 50
				|| ss == 51 
				|| ss == 49) {
			if (portNumber > 15) {
				newPort = new FCPort(portNumber, this, 2);
				newPort.setStackingPort(true);
			} else {
				newPort = new FCPort(portNumber, this, 1);
			}
		} else {
			newPort = new FCPort(portNumber, this, 1);
		}
		return newPort;
	}

	public int getPhysicalPortCount() {
		// Chassis 39 has 8 ports and 40 has 16; every other type is assumed to have 20.
		switch (getChassisType()) {
		case 39:
			return 8;
		case 40:
			return 16;
		default:
			return 20;
		}
	}

	/**
	 * The count always follows the chassis type, not the value stored by setPortCount.
	 */
	public int getPortCount() {
		return getPhysicalPortCount();
	}

	public void setPortCount(int newCount) {
		super.setPortCount(newCount);

		// Under license scheme 2, ports are licensed in number order. With 8 licensed ports, for
		// example, ports 0 to 7 are licensed.
		if (getFeatureSet().getPortLicenseScheme() == 2) {
			FCPort p = getFirstPort();
			while (p != null) {
				p.setLicensed(p.getPortNumber() < getLicensedPortCount());
				p = getNextPort(p);
			}
		}
	}

	public int getFwFileType() {
		return 222;
	}

	/**
	 * 
	 * This returns if valid or not. This decodes the switch image using a 32-bit, 
	 * byte level CRC decoder. The algorithm reads at byte 16 a 4 
	 * byte (big-endian order) unsigned value, indicating the length of actual 
	 * image, to decode. Then the image is decoded starting at byte 604 for that 
	 * length. The 32 bit CRC is computed and the next 4 bytes are read big-endian
	 * and compared. If these match, then it is valid. 
	 */
	public boolean verifyFwChecksum(File file) throws IOException {
		BufferedInputStream stream = null;
		try {
			stream = new BufferedInputStream(new FileInputStream(file));
			// MSB-first CRC-32 with this polynomial, all-ones start value, and no reflection or
			// final XOR.
			int poly = 0x04C11DB7;
			int init = 0xFFFFFFFF;
			int dataStart = 0x025C; // 604
			int lengthStart = 0x0010; //16

			// precompute the lookup table
			int[] crcs = new int[256];
			int ch, crc;
			int i = 0xFF;
			while (i >= 0) {
				crc = i << 24;
				int j = 0;
				while (j < 8) {
					if ((crc & 0x80000000) != 0) {
						crc = (crc << 1)^poly;
					} else {
						crc = crc << 1;
					}
					j++;
				}
				crcs[i] = crc;
				i--;
			}
			crc = init;

			// need to read the length
			stream.skip(lengthStart);

			// 4 bytes unsigned big-endian order of the image length to decode
			ch = ((stream.read() & 0xFF) << 24)
				   + ((stream.read() & 0xFF) << 16)
					 + ((stream.read() & 0xFF) << 8) 
					 + ((stream.read() & 0xFF) << 0);

			// now skip to start of decoding
			stream.skip((dataStart - lengthStart) - 4);

			// decode the byte level CRC
			long index = 0;
			// Reads stop early at end of file. The four trailing reads then return -1, masked to
			// 0xFF each, so a truncated file expects 0xFFFFFFFF.
			while (index < ch) {
				int val = stream.read();
				if (val < 0) {
					break;
				}
				// Table step: the top byte of the CRC, XORed with the input byte, selects the
				// entry.
				crc = (crc << 8) ^ crcs[((crc >>> 24) ^ (val & 0xFF)) & 0xFF];
				index++;
			}

			// get what it should be for comparing
			ch = (((stream.read() & 0xFF) << 24)
				+ ((stream.read() & 0xFF) << 16)
				+ ((stream.read() & 0xFF) << 8)
				+ ((stream.read() & 0xFF) << 0));

			// The expected CRC is the 4 big-endian bytes right after the image.
			return ch == crc;
		} finally {
			if (stream != null) {
				stream.close();
			}
		}
	}
}

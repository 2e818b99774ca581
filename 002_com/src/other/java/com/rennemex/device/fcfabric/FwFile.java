/*
 * Reads the fixed-size header at the start of a firmware image file, classifies it by a four-byte
 * magic value, and pulls out a dotted version string and a GMT build date; it can also verify a
 * CRC-32 over the package body. The constructor reads the header once into a buffer, and
 * parseMagic sets the file type. That type then picks the byte order for every readInt and the
 * section layout sizes used by parseVersion. checkCrc reopens the file later and relies on the
 * header sizes computed in the constructor, while the static isCompatable checks only the magic
 * without building an object.
 */
package com.rennemex.device.fcfabric;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class FwFile {

  /**
   * Type codes returned by getFileType and compared with the caller-supplied expected type;
   * INVALID (0) is also the default fileType when no magic matches.
   */
  public static final int INVALID = 0;
  public static final int X86 = 15;
  public static final int MPC = 222;
  public static final int IPC = 79;

  /**
   * Expected magic values for each type; BAD_MAGIC (zero) marks a file whose header matched none
   * of them.
   */
  private static final int BAD_MAGIC = 0x00;
  private static final int X86_MAGIC = 0xDEADF00F;
  private static final int MPC_MAGIC = 0xDEADF00F;
  private static final int IPC_MAGIC = 0x4F70616C;
  /**
   * Length of the header buffer read in the constructor; a file shorter than this is treated as
   * not being a firmware image.
   */
  private static final int MAX_IT_PREAMBLE_SIZE = 604;
  private static final int MAX_DIRECT_PKG_SECTIONS = 8;

  /**
   * Layout sizes set per file type in the constructor and used by parseVersion and checkCrc; they
   * stay zero when the magic is bad.
   */
  private int IT_PREAMBLE_SIZE;
  private int IT_PKG_SECTION_SZ;
  private int PKG_SECTION_ARRAY_SZ;
  /**
   * Header field offsets, each field four bytes wide: magic at 0, package size at 16, timestamp at
   * 28, section count at 36, first package section at 40.
   */
  private static final int MAGIC_NUM = 0x00;
  private static final int IT_PRE_REV = MAGIC_NUM + 4;
  private static final int PRODUCT_IDENT = IT_PRE_REV + 4;
  private static final int PKG_TYPE = PRODUCT_IDENT + 4;
  private static final int PKG_SIZE = PKG_TYPE + 4;
  private static final int RAMDISK_OFFSET = PKG_SIZE + 4;
  private static final int RAMDISK_SIZE = RAMDISK_OFFSET + 4;
  private static final int TIMESTAMP_OFFSET = RAMDISK_SIZE + 4;
  private static final int UID = TIMESTAMP_OFFSET + 4;
  private static final int NUM_SECTIONS = UID + 4;
  private static final int IT_PKG_SECTION = NUM_SECTIONS + 4;
  /**
   * Set in the constructor to the offset just past the package section array, e.g. 40 + 64 * 8 =
   * 552 for non-X86 files.
   */
  private static int BUILD_LEVEL; //placed after the package sections

  /**
   * Offsets within one package section, relative to the start of that section.
   */
  private static final int S_TYPE = 0x00;
  private static final int S_REVISION = S_TYPE + 4;
  private static final int S_SIZE = S_REVISION + 4;
  private static final int S_NDCLA_REV = S_SIZE + 4;

  /**
   * Package section type codes, each a single bit; parseVersion looks for the FIRMWARE type.
   */
  private static final int IT_PKG_TYPE_NULL = 0x00;
  private static final int IT_PKG_TYPE_FIRMWARE = 0x01;
  private static final int IT_PKG_TYPE_FL_SHELL = 0x02;
  private static final int IT_PKG_TYPE_GRUB = 0x04;
  private static final int IT_PKG_TYPE_BSLOAD = 0x08;
  private static final int IT_PKG_TYPE_ITPKG = 0x10;
  private static final int IT_PKG_TYPE_BACKUP = 0x20;
  private static final int IT_PKG_TYPE_ZIRCON = 0x40;
  private static final int IT_PKG_TYPE_UBOOT = 0X80;

  /**
   * Shared by all instances; parseBuildDate sets its time zone to GMT before each use.
   */
  private static SimpleDateFormat dateFormat = new SimpleDateFormat(
      "EEE MMM dd HH:mm:ss yyyy");
  private byte itPreamble[] = new byte[MAX_IT_PREAMBLE_SIZE];
  private int magic;
  private int fileType;
  private int swFwFileType;
  private String version;
  private String buildDate;
  private File file;

  public FwFile(File file, SanboxChassis chassis) throws IOException {
    this(file, chassis.getFwFileType());
  }
  
  public FwFile(File file, int swFwFileType) throws IOException {
    FileInputStream fin = new FileInputStream(file);
    
    try {
      this.swFwFileType = swFwFileType;
      this.file = file;
      // A short read, including an empty file, leaves magic as BAD_MAGIC, so no header field is
      // parsed out of the partly filled buffer.
      if (fin.read(itPreamble) < MAX_IT_PREAMBLE_SIZE) {
          magic = BAD_MAGIC;
      } else {
          parseMagic();
      }
       // Non-firmware files stop here, leaving version, buildDate and the layout sizes unset; the
       // finally block still closes the stream.
       if (magic == BAD_MAGIC) {
          return;
        }
        if (fileType == X86) {
          IT_PKG_SECTION_SZ = 20;
          IT_PREAMBLE_SIZE = 228;
        } else {
          // The non-X86 section size works out to 40 + (12 * 2) = 64 bytes.
          IT_PKG_SECTION_SZ = IT_PKG_SECTION + ((S_NDCLA_REV - S_TYPE) * 2); 
          IT_PREAMBLE_SIZE = MAX_IT_PREAMBLE_SIZE;
        }
      PKG_SECTION_ARRAY_SZ = IT_PKG_SECTION_SZ * MAX_DIRECT_PKG_SECTIONS;
      BUILD_LEVEL = IT_PKG_SECTION + PKG_SECTION_ARRAY_SZ; //image build level  
      version = parseVersion();
      buildDate = parseBuildDate();
    } finally {
       fin.close();
    }
  }

  /**
   * Reads only the first four bytes, so a caller can test a file without parsing its whole header;
   * any IO error, short file or unknown magic gives false.
   */
  public static boolean isCompatable(File file, int swFwFileType) {

    FileInputStream fin = null;
    try {
      byte mag[] = new byte[4];
      int magi = INVALID;
      fin = new FileInputStream(file);
      if (fin.read(mag) < mag.length) {
        return false;
      }
      // A first byte equal to the X86 code selects little-endian assembly; otherwise the bytes are
      // read big-endian and tried against the other two magics.
      if (mag[0] == X86) {
        magi = mag[0] + ((mag[1] & 0xff) << 8) + ((mag[2] & 0xff) << 16)
            + ((mag[3] & 0xff) << 24);
        if (magi == X86_MAGIC) {
          return swFwFileType == X86;
        }
      } else {
        magi = (mag[0] << 24) + ((mag[1] & 0xff) << 16)
            + ((mag[2] & 0xff) << 8) + (mag[3] & 0xff);
        if (magi == MPC_MAGIC) {
          return swFwFileType == MPC;
        } else if (magi == IPC_MAGIC) {
          return swFwFileType == IPC;
        }
      }

    } catch (IOException e) {
      return false;
    } finally {
      try {
        if (fin != null) {
          fin.close();
        }
      } catch (IOException e) {
      }
    }

    return false;
  }

  /**
   * Uses the same byte-order test as the static isCompatable, but records both fileType and magic;
   * leaving them at their defaults means the file is not a firmware image.
   */
  private void parseMagic() {
    if (itPreamble[0] == X86) {
      int magi = itPreamble[0] + ((itPreamble[1] & 0xff) << 8)
          + ((itPreamble[2] & 0xff) << 16) + ((itPreamble[3] & 0xff) << 24);
      if (magi == X86_MAGIC) {
        fileType = X86;
        magic = X86_MAGIC;
      }
    } else {
      int magi = (itPreamble[0] << 24) + ((itPreamble[1] & 0xff) << 16)
          + ((itPreamble[2] & 0xff) << 8) + (itPreamble[3] & 0xff);
      if (magi == MPC_MAGIC) {
        fileType = MPC;
        magic = MPC_MAGIC;
      } else if (magi == IPC_MAGIC) {
        fileType = IPC;
        magic = IPC_MAGIC;
      }
    }
  }

  private String parseVersion() {
    int fwMajor = 0;
    int fwBuildNum = 0;

    if (magic == BAD_MAGIC) {
      // file not a firmware image
      return null;
    }

    // look at package section for version number
    for (int i = IT_PKG_SECTION; i < IT_PKG_SECTION + PKG_SECTION_ARRAY_SZ; i += IT_PKG_SECTION_SZ) {
      // Walks the eight section slots from offset 40 in steps of the section size and stops at the
      // first FIRMWARE section; its revision gives the first four version parts and the build
      // level word gives the last.
      if (readInt(itPreamble, i) == IT_PKG_TYPE_FIRMWARE) {
        fwMajor = readInt(itPreamble, (i + S_REVISION));
        fwBuildNum = readInt(itPreamble, BUILD_LEVEL);
        break;
      }
    }

    // Both values being zero also covers the case where no FIRMWARE section was found, since the
    // loop then leaves the defaults untouched.
    if (fwMajor == 0 && fwBuildNum == 0) {
      // found no firmware package in file
      return null;
    }

    // Each byte of the revision becomes one dotted part, high byte first; e.g. revision 0x01020304
    // with build level 17 gives "v1.2.3.4.17".
    return "v" + String.valueOf(fwMajor >> 24) + "."
           + String.valueOf((fwMajor >> 16) & 0xff) + "."
           + String.valueOf((fwMajor >> 8) & 0xff) + "."
           + String.valueOf(fwMajor & 0xff) + "." + String.valueOf(fwBuildNum);
  }

  private String parseBuildDate() {
    if (magic == BAD_MAGIC) {
      // file not a firmware image
      return null;
    }
    // The header timestamp is in seconds since the epoch, so it is scaled to milliseconds for
    // Date.
    Date date = new Date( (long) readInt(itPreamble, TIMESTAMP_OFFSET) * 1000L);
    dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
    return dateFormat.format(date);
  }

  /**
   * Maps a signed byte onto 0..255, e.g. -1 becomes 255, so shifted bytes do not carry sign bits
   * into the result.
   */
  public static int byteToInt(byte b) {
    return b < 0 ? b + 256 : (int) b;
  }

  /**
   * Byte order follows the detected file type: bytes 01 02 03 04 give 0x04030201 for X86 and
   * 0x01020304 otherwise.
   */
  private int readInt(byte buf[], int offset) {
    int val = 0;
    if (fileType == X86) {
      val = byteToInt(buf[offset]) + (byteToInt(buf[offset + 1]) << 8)
          + (byteToInt(buf[offset + 2]) << 16)
          + (byteToInt(buf[offset + 3]) << 24);
    } else {
      val = (byteToInt(buf[offset]) << 24) + (byteToInt(buf[offset + 1]) << 16)
          + (byteToInt(buf[offset + 2]) << 8) + (byteToInt(buf[offset + 3]));
    }
    return val;
  }

  /**
   * Reads the next four stream bytes in the same byte order as readInt on the buffer; used to
   * fetch the stored checksum that follows the package data.
   */
  private int readInt(BufferedInputStream in) throws IOException {
    int val = 0;
    if (fileType == X86) {
      val = in.read() + (in.read() << 8) + (in.read() << 16)
          + (in.read() << 24);
    } else {
      val = (in.read() << 24) + (in.read() << 16) + (in.read() << 8)
          + (in.read());
    }
    return val;
  }

  /**
   * Computes a CRC-32 (polynomial 0x04C11DB7, processed high bit first, start value all ones, no
   * final inversion) over the package-size bytes after the header, then compares it with the
   * four-byte value stored right after them. Returns false for a non-firmware file, an unopenable
   * file, a short skip or an IO error.
   */
  public boolean checkCrc() {
    if (magic == BAD_MAGIC) {
      return false;
    }

    BufferedInputStream in;
    try {
      in = new BufferedInputStream(new FileInputStream(file));
    } catch (FileNotFoundException e) {
      return false;
    }

    final int poly = 0x04c11db7;
    int crc = 0xffffffff;
    int xbit, data;
    final int[] crcTable = new int[256];
    int fileCrc;
    // Length of the checksummed data, taken from the header's package size field at offset 16.
    int pktSize = readInt(itPreamble, PKG_SIZE);

    /*
     * build CRC table
     */
    for (int i = crcTable.length - 1; i >= 0; i--) {
      // Each table entry is the CRC of one byte value, found by shifting it through eight
      // polynomial steps; entries are independent, so the descending order does not matter.
      data = i << 24;
      for (int j = 0; j < 8; j++) {
        if ( (data & 0x80000000) != 0) {
          data = (data << 1) ^ poly;
        } else {
          data = data << 1;
        }
      }
      crcTable[i] = data;
    }

    try {
      // The checksum covers only the data after the header, whose length depends on the file type:
      // 228 bytes for X86, 604 otherwise.
      if (in.skip(IT_PREAMBLE_SIZE) != IT_PREAMBLE_SIZE) {
        return false;
      }

      long n = 0;
      // Stops at end of file if the file holds fewer bytes than the header's package size claims.
      while (n < pktSize && (data = in.read()) >= 0) {
        // Table-driven step: the top CRC byte XORed with the data byte selects the entry, which is
        // XORed into the CRC shifted left by eight.
        xbit = (crc >>> 24) ^ (data & 0xff);
        crc = (crc << 8) ^ crcTable[xbit & 0xff];
        n++;
      }

      fileCrc = readInt(in);

      return fileCrc == crc;

    } catch (IOException e) {
    } finally {
      try {
        in.close();
      } catch (IOException e) {
      }
    }

    return false;
  }

  /**
   * For a non-firmware file fileType stays INVALID (0), so this is false unless the expected type
   * is also 0.
   */
  public boolean isCompatable() {
    return swFwFileType == fileType;
  }

  public boolean isFwFile() {
    return magic != BAD_MAGIC;
  }

	/**
	 * True only for a recognized image whose type matches the expected type given at construction.
	 */
	public boolean isValid() {
		return this.isFwFile() && this.isCompatable();
	}
	public File getFile() {
		return file;
	}

  /**
   * Wraps the parsed version string, which is null for a non-firmware file or one with no firmware
   * section.
   */
  public FwVersion getVersion() {
    return new FwVersion(version);
  }

  public String getVersionString() {
    return version;
  }

  public String getBuildDate() {
    return buildDate;
  }

  public int getFileType() {
    return fileType;
  }

  public int getSwFwFileType() {
    return swFwFileType;
  }

 

}

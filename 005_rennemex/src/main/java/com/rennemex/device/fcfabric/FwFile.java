/*
 * Reads the fixed-size preamble at the start of a binary firmware image, works out the image type
 * and byte order from its first four bytes, and then pulls out the firmware version, build date
 * and image size. The constructor does all parsing in one pass over a 604-byte buffer, and the
 * getters return what it found. crcIsGood reopens the file later to check the image against the
 * CRC stored after it, using the preamble size and image size set by the constructor. The static
 * isCompatible and getImageTypes work without building an FwFile.
 */
package com.rennemex.device.fcfabric;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

/**
 * Parse a binary firmware file and access its general information.
 */
public class FwFile {

  // File types, identified by the magic number.
  //
  public static final int INVALID = 0;
  /**
   * Type codes that parseMagic and isCompatible assign and getFileType returns; INVALID (0) is
   * also the value fileType keeps when no magic matches.
   */
  public static final int X86 = 15;

  public static final int MPC = 222;
  public static final int IPC = 79;
  public static final int THCP = 84;
  public static final int EPC = 65;

  private static final int BAD_MAGIC = 0;
  /**
   * X86 and MPC share one magic value and differ only in byte order: its lowest byte, 0x0f, equals
   * X86 (15), so a little-endian file starts with 15, while a big-endian one starts with the top
   * byte and falls through to the MPC case.
   */
  private static final int X86_MAGIC = 0xdeadf00f;
  private static final int MPC_MAGIC = 0xdeadf00f;
  private static final int IPC_MAGIC = 1332765036;
  private static final int THCP_MAGIC = 1416119120;
  private static final int EPC_MAGIC = 1098018679;

  /**
   * Size of the buffer the constructor reads; it is also the full PPC preamble, so the shorter x86
   * preamble always fits inside it.
   */
  private static final int MAX_IT_PREAMBLE_SIZE = 604;
  private static final int MAX_DIRECT_PKG_SECTIONS = 8;

  // IT preamble layout
  //
  private static final int IT_PREAMBLE_SIZE_X86 = 228;
  private static final int IT_PREAMBLE_SIZE_PPC = MAX_IT_PREAMBLE_SIZE;

  // Package section layouts
  //
  private static final int IT_PKG_SECTION_SZ_X86 = 20;  // bytes
  private static final int IT_PKG_SECTION_SZ_PPC = 64;  // bytes

  // index into FW file where particular item is located
  //
  private static final int MAGIC_NUM       = 0;

  /**
   * Byte offsets into the preamble, the same for every file type; only the byte order of each
   * 4-byte field changes.
   */
  private static final int IT_PRE_REV      = 4;

  private static final int PRODUCT_IDENT   = 8;

  private static final int PKG_TYPE        = 12;

  private static final int PKG_SIZE        = 16;

  private static final int RAMDISK_OFFSET  = 20;

  private static final int RAMDISK_SIZE    = 24;

  private static final int TIMESTAMP_OFFSET = 28;

  private static final int UID             = 32;

  private static final int NUM_SECTIONS    = 36;

  private static final int IT_PKG_SECTION  = 40;

  // Index into IT Package section where particular item is located.
  //
  private static final int S_TYPE          = 0;
  /**
   * Field offsets within one package section, counted from that section's start.
   */
  private static final int S_REVISION      = 4;
  private static final int S_SIZE          = 8;
  private static final int S_NDCLA_REV     = 12;

  // Package types
  //
  private static final int IT_PKG_TYPE_NULL = 0;
  private static final int IT_PKG_TYPE_FIRMWARE = 1;
  private static final int IT_PKG_TYPE_FL_SHELL = 2;
  private static final int IT_PKG_TYPE_GRUB = 4;
  private static final int IT_PKG_TYPE_BSLOAD = 8;
  private static final int IT_PKG_TYPE_ITPKG = 16;
  private static final int IT_PKG_TYPE_BACKUP = 32;
  private static final int IT_PKG_TYPE_ZIRCON = 64;
  private static final int IT_PKG_TYPE_UBOOT = 128;

  /**
   * Shared by all instances; parseBuildDate sets its time zone to GMT before each use.
   */
  private static SimpleDateFormat dateFormat =
          new SimpleDateFormat("EEE MMM dd HH:mm:ss yyyy");

  /**
   * Number of bytes crcIsGood skips to reach the image: 228 for x86, 604 otherwise.
   */
  private int preambleSize;  // based on fileType

  private int pkgSectionSize;

  private int pkgSectionArraySize;

  /**
   * Static, so each constructor overwrites it for every instance; parseVersion reads it right
   * after it is set, so the order of those two steps matters.
   */
  private static int buildLevelFieldOffset;

  private File file;

  private int fileType;

  private int magic;

  private String buildDate;

  private FwVersion version;

  /**
   * Image length in bytes from the PKG_SIZE field; crcIsGood hashes this many bytes after the
   * preamble.
   */
  private int imgSz;

  /**
   * Create an FwFile.
   *
   * @param f the firmware file
   * @throws IOException if the file cannot be read
   * @throws ParseException if the version or build date cannot be parsed
   */
  public FwFile(File f) throws IOException,
          ParseException {

      FileInputStream inFile = new FileInputStream(f);
      byte know[] = new byte[MAX_IT_PREAMBLE_SIZE];
      try {
          // Initialize data members.
          this.file = f;

          // A file shorter than the buffer, or a read that returns fewer bytes, is treated like a
          // bad magic number and rejected below.
          if (inFile.read(know) < MAX_IT_PREAMBLE_SIZE) {
              magic = BAD_MAGIC;
          } else {
              parseMagic(know);
          }

          if (magic == BAD_MAGIC) {
              throw new IllegalArgumentException(
                      "Bad MAGIC_NUM for " + f);
          }

          if (fileType == X86) {
              this.pkgSectionSize = IT_PKG_SECTION_SZ_X86;
              this.preambleSize = IT_PREAMBLE_SIZE_X86;
          } else {
              this.pkgSectionSize = IT_PKG_SECTION_SZ_PPC;
              this.preambleSize = IT_PREAMBLE_SIZE_PPC;
          }

          // Eight sections: 8 * 20 = 160 bytes for x86, 8 * 64 = 512 bytes otherwise.
          this.pkgSectionArraySize =
                  MAX_DIRECT_PKG_SECTIONS * pkgSectionSize;

          // The build level sits just after the section array: 40 + 160 = 200 for x86, 40 + 512 =
          // 552 otherwise.
          buildLevelFieldOffset = IT_PKG_SECTION + pkgSectionArraySize;

          version = new FwVersion(parseVersion(know));
          buildDate = parseBuildDate(know);
          imgSz = readInt(know, PKG_SIZE);
      } finally {
          inFile.close();
      }
  }

  /**
   * Test if the file is of one of the accepted file types.
   *
   * @param f the file to test
   * @param acceptedTypes the accepted file types
   * @return true if the file type is one of the accepted types
   */
  public static boolean isCompatible(File f, int[] acceptedTypes) {
      FileInputStream inFile = null;
      try {
          byte magic[] = new byte[4];

          inFile = new FileInputStream(f);

          if (inFile.read(magic) < magic.length) {
              return false;
          }

          int fileType;

          // Checks the same magic as parseMagic but without an instance, reading only the first
          // four bytes, so callers can filter files before parsing them.
          if (magic[0] == X86) {
              int m4_3bytes = ((magic[1] & 0xff) << 8) +
                              ((magic[2] & 0xff) << 16) +
                              ((magic[3] & 0xff) << 24);

              fileType = ( ((int)magic[0] + m4_3bytes) == X86_MAGIC)
                      ? X86 : INVALID;
          } else {
              // The first byte needs no mask, because shifting it left 24 pushes its
              // sign-extension bits out of the int.
              int qle_magic = (magic[0] << 24) +
                              ((magic[1] & 0xff) << 16) +
                              ((magic[2] & 0xff) << 8) + (magic[3] & 0xff);

              switch(qle_magic) {
                case MPC_MAGIC:
                  fileType = MPC;
                  break;
                case IPC_MAGIC:
                  fileType = IPC;
                  break;
                case THCP_MAGIC:
                  fileType = THCP;
                  break;
                case EPC_MAGIC:
                  fileType = EPC;
                  break;
                default:
                  return false;
              }
          }

          // Returns false both for a known type that is not listed and for an empty acceptedTypes
          // array.
          for (int i=0; i < acceptedTypes.length; ++i) {
              if (fileType == acceptedTypes[i]) {
                  return true;
              }
          }
          return false;
      } catch(IOException ioe) {
          return false;
      } finally {
          try {
              if (inFile != null) {
                  inFile.close();
              }
          } catch(IOException ioe2) {}
      }
  }

  /**
   * Collects each distinct firmware type from the list in first-seen order; every element must be
   * a Sanbox2, or the cast throws ClassCastException.
   */
  public static int[] getImageTypes(List fwFiles ) {
      List types = new ArrayList();
      for (Iterator i = fwFiles.iterator(); i.hasNext(); ) {
          Sanbox2 f = (Sanbox2)i.next();
          Integer t = new Integer(f.getFwFileType());
          if (!types.contains(t)) {
              types.add(t);
          }
      }
      int iT[] = new int[types.size()];
      for (int i = 0, size=types.size(); i < size; ++i) {
          iT[i] = ((Integer)(types.get(i))).intValue();
      }
      return iT;
  }

  private void parseMagic(byte know[]) {

      // x86 images store the magic number little-endian
      if (know[MAGIC_NUM] == X86) {
          int mag = know[MAGIC_NUM] +
                  ((know[MAGIC_NUM + 1] & 0xff) << 8) +
                  ((know[MAGIC_NUM + 2] & 0xff) << 16) +
                  ((know[MAGIC_NUM + 3] & 0xff) << 24);

          // If the first byte is 15 but the full value does not match, magic and fileType keep
          // their defaults of 0, which is BAD_MAGIC and INVALID.
          if (mag == X86_MAGIC) {
              fileType = X86;
              magic = mag;
          }
      } else {
          magic = (know[MAGIC_NUM] << 24) +
                  ((know[MAGIC_NUM + 1] & 0xff) << 16) +
                  ((know[MAGIC_NUM + 2] & 0xff) << 8) +
                  (know[MAGIC_NUM + 3] & 0xff);

          switch(magic) {
            case MPC_MAGIC:
              fileType = MPC;
              break;
            case IPC_MAGIC:
              fileType = IPC;
              break;
            case THCP_MAGIC:
              fileType = THCP;
              break;
            case EPC_MAGIC:
              fileType = EPC;
              break;
            default:
              // A zero magic also lands here, since BAD_MAGIC is 0.
              magic = BAD_MAGIC;
          }
      }
  }

  private String parseVersion(byte know[]) throws ParseException {

      if (magic == BAD_MAGIC) {
          throw new ParseException("Bad magic number.", MAGIC_NUM);
      }

      int i = IT_PKG_SECTION;
      int version = 0;
      int buildLevel = 0;

      // Scans the eight package sections from offset 40 and stops at the first FIRMWARE section;
      // if none has that type, version and build level stay 0.
      do{
          if (readInt(know, i + S_TYPE) == IT_PKG_TYPE_FIRMWARE) {
              version = readInt(know, i + S_REVISION);
              buildLevel = readInt(know, buildLevelFieldOffset);
              break;
          }
          i += pkgSectionSize;
      } while (i < IT_PKG_SECTION + pkgSectionArraySize);

      if ((version != 0) || (buildLevel != 0)) {
          // Each byte of the revision becomes one dotted part, with the build level last; for
          // example revision 0x01020304 with build level 5 gives "1.2.3.4.5".
          String vers = String.valueOf(version >> 24) + "." +
                        String.valueOf((version >> 16) & 0x00ff) + "."
                        + String.valueOf((version >> 8) & 0x00ff) + "." +
                        String.valueOf(version & 0x00ff) + "." +
                        String.valueOf(buildLevel);
          return vers;
      } else {
          throw new ParseException("No firmware section found", S_REVISION);
      }
  }

  private String parseBuildDate(byte know[]) throws ParseException {

      if (magic == BAD_MAGIC) {
          throw new ParseException("Bad magic number.", MAGIC_NUM);
      }

      // The field holds seconds since the epoch, so it is scaled to milliseconds; a value of 0
      // gives midnight on 1 January 1970 GMT.
      Date date = new Date(readInt(know, TIMESTAMP_OFFSET) * 1000L);
      dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
      return dateFormat.format(date);
  }

  private static int byteToInt(byte b) {
      // Maps a signed byte to 0..255; for example (byte)0xFF, which is -1, becomes 255.
      return (b < 0) ? b + 256 : (int)b;
  }

  private int readInt(byte know[], int offset) {
      // x86 images are little-endian: bytes 01 02 03 04 read as 0x04030201 here and as 0x01020304
      // in the big-endian branch below.
      if (fileType == X86) {
          return byteToInt(know[offset]) +
                 (byteToInt(know[offset + 1]) << 8) +
                 (byteToInt(know[offset + 2]) << 16) +
                 (byteToInt(know[offset + 3]) << 24);
      }

      return (byteToInt(know[offset]) << 24) +
             (byteToInt(know[offset + 1]) << 16) +
             (byteToInt(know[offset + 2]) << 8) +
             byteToInt(know[offset + 3]);
  }

  /**
   * Reads from the stream in the same byte order as the array version; read() returns 0..255, so
   * no masking is done.
   */
  private int readInt(BufferedInputStream file) throws IOException {
      int value =
      (fileType == X86)
      ? (  (file.read() ) +
           (file.read() << 8) +
           (file.read() << 16) +
           (file.read() << 24))

        : ((file.read() << 24) +
           (file.read() << 16) +
           (file.read() << 8) +
           (file.read() ));

      return value;
  }

  /**
   * Check if the CRC is valid.
   *
   * @return true if the CRC stored after the image matches the computed one
   */
  public boolean crcIsGood() {

      // Without a valid magic, preambleSize and imgSz were never set.
      if (magic == BAD_MAGIC) {
          return false;
      }

      BufferedInputStream file;
      try {
          file = new BufferedInputStream(new FileInputStream(this.file));
      } catch (FileNotFoundException ex) {
          return false;
      }

      // MSB-first CRC-32 with polynomial 0x04c11db7, starting at all ones and with no final XOR,
      // the same parameters as CRC-32/MPEG-2.
      int crcPoly = 0x04c11db7;
      int crcInit = -1;

      int[] crcTable = new int[256];
      int crc, i, j;

      // Each table entry depends only on its index, so filling the table from 255 down gives the
      // same result as filling it from 0 up.
      for(i = 255; i >= 0; i--) {
          crc = i << 24;
          for(j = 0; j < 8; j++) {
              if((crc & 0x80000000) != 0) {
                  crc = (crc << 1) ^ crcPoly;
              } else {
                  crc = (crc << 1);
              }
          }
          crcTable[i] = crc;
      }


      int crcCalc = crcInit;
      int c;

      try {
          // A short skip means the file ends inside the preamble, so the check fails.
          if (file.skip(preambleSize) != preambleSize) {
              return false;
          }

          long numBytes = 0;
          while( numBytes < imgSz) {
              c = file.read();
              // A file that ends before imgSz bytes stops hashing early, and the next readInt then
              // reads past the end.
              if (c < 0) {
                  break;
              }
              // The top byte of the running CRC is XORed with the input byte to pick a table
              // entry; for the first byte, with crcCalc = -1, the index is 0xFF ^ c.
              crcCalc = ((crcCalc << 8) ^ crcTable[((
                        crcCalc >>> 24) ^ (c & 0xff)) & 0xff]);
              ++numBytes;
          }

          // The stored CRC is the four bytes right after the image, in the file's own byte order.
          int expectedCRC = readInt(file);

          return (expectedCRC == crcCalc);
      } catch(IOException ioe) {
          return false;
      } finally {
          try {
              file.close();
          } catch(IOException ioe2) {}
      }
  }

  /**
   * Test if the type matches this file.
   *
   * @param type the file type to test
   * @return true if the type equals this file's type
   */
  public boolean isCompatible(int type) {
      // Compares only the type found from the magic; a file with a bad magic has type INVALID and
      // matches only 0.
      return (type == fileType);
  }

  /**
   * Test if this is in the firmware format.
   *
   * @return true if the magic number is valid
   */
  public boolean isFwFile() {
      return (magic != BAD_MAGIC);
  }

  /**
   * @return Returns the file.
   */
  public File getFile() {
      return file;
  }

  /**
   * @return Returns the version.
   */
  public FwVersion getVersion() {
      return version;
  }

  /**
   * @return Returns a string contianing the build date.
   */
  public String getBuildDate() {
      return buildDate;
  }

  /**
   * @return Returns the fileType.
   */
  public int getFileType() {
      return fileType;
  }
}

/*
 * Handles the browser client's remote calls for host bus adapter work, relaying most of them to a
 * per-host RPCThread and converting request and reply objects by reflection. An adapter method
 * resolves the caller's host string and reuses a live RPCThread from the shared static client
 * list, or starts and registers a new one. It then wraps a reflected copy of its request in a Com
 * with an operation code, posts it and waits, and copies the reply back into the client-side type,
 * in some cases adding host or adapter details. Most of these methods hold the per-instance FCSync
 * lock, so within one servlet instance they run one at a time; setOptionROMEx and setOptionROMEx2
 * do not take it. The remaining methods read, write, decrypt and delete files below
 * FlashValidator.baseDir or the working directory, whose layout the static initializer chooses at
 * class load, and pass property, trace and encryption calls through to utility classes.
 */
package com.rennemex.qms.hba.gwt.server;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComThread;
import com.rennemex.qms.hba.com.RPCThread;
import com.rennemex.qms.hba.gwt.client.FlashValidator;
import com.rennemex.qms.hba.gwt.client.FlashValidatorService;
import com.rennemex.qms.hba.gwt.client.rpc.fc.AdapterEntry;
import com.rennemex.qms.hba.gwt.client.rpc.fc.AdapterList;
import com.rennemex.qms.hba.gwt.client.rpc.fc.FCoERequest;
import com.rennemex.qms.hba.gwt.client.rpc.fc.FCoEResponse;
import com.rennemex.qms.hba.gwt.client.rpc.fc.FibreNVRAM;
import com.rennemex.qms.hba.gwt.client.rpc.fc.FlashSequence;
import com.rennemex.qms.hba.gwt.client.rpc.fc.HostInfo;
import com.rennemex.qms.hba.gwt.client.rpc.fc.NVRAMRequest;
import com.rennemex.qms.hba.gwt.client.rpc.fc.NVRAMSequence;
import com.rennemex.qms.hba.gwt.client.rpc.fc.OptionROMRequest;
import com.rennemex.qms.hba.gwt.client.rpc.fc.OptionROMResponse;
import com.rennemex.qms.hba.gwt.client.rpc.fc.OptionROMVersionData;
import com.rennemex.qms.hba.gwt.client.rpc.fc.REMOTE_PCI_INFO;
import com.rennemex.qms.hba.gwt.client.rpc.fc.REMOTE_TARGET_PORT_LINK_SPEED;
import com.rennemex.qms.hba.gwt.client.rpc.fc.RPCString;
import com.rennemex.qms.hba.gwt.client.rpc.fc.RawAdapterRequest;
import com.rennemex.qms.hba.gwt.client.rpc.fc.RawDMIReply;
import com.rennemex.qms.hba.gwt.client.rpc.fc.RawFibreNVRAMEx;
import com.rennemex.qms.hba.gwt.client.rpc.fc.RawFibreNVRAMExReply;
import com.rennemex.qms.hba.gwt.client.rpc.fc.RawVPDReply;
import com.rennemex.qms.hba.rpc.PFCoEResponse;
import com.rennemex.qms.hba.rpc.PFibreNVRAM;
import com.rennemex.qms.hba.rpc.PFlashSequence;
import com.rennemex.qms.hba.rpc.PHostInfo;
import com.rennemex.qms.hba.rpc.PNVRAMSequence;
import com.rennemex.qms.hba.rpc.POptionROMResponse;
import com.rennemex.qms.hba.rpc.POptionROMVersionData;
import com.rennemex.qms.hba.rpc.PREMOTE_TARGET_PORT_LINK_SPEED;
import com.rennemex.qms.hba.rpc.PRPCString;
import com.rennemex.qms.hba.rpc.PRawDMIReply;
import com.rennemex.qms.hba.rpc.PRawFibreNVRAMExReply;
import com.rennemex.qms.hba.rpc.PRawVPDReply;
import com.rennemex.qms.hba.rpc.P_REMOTE_PCI_INFO;
import com.rennemex.qms.hba.utils.Trace;
import com.rennemex.util.Encryption;
import com.rennemex.util.Utilities;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.apache.commons.io.FilenameUtils;

/**
 * The server-side implementation of the RPC service.
 */
public class FlashValidatorServiceImpl extends RemoteServiceServlet implements
        FlashValidatorService {

    /**
     * FC_TYPE is the only type code that addClient and findClient act on. With any other value
     * findClient returns null, and addClient appends the thread without checking for duplicates.
     */
    public static final int FC_TYPE = 0;
    public static final int ISCSI_TYPE = 1;
    public static final int ETH_TYPE = 2;
    public static final int DEFAULT_ALARM_POLLING_INTERVAL = 15000;
    /**
     * This wait value is passed to postRequestAndWait by most read-style calls. The
     * property-string, option ROM and NVRAM write calls pass their own literals instead: 20000,
     * 120000, 180000 and 540000.
     */
    public static final int DEFAULT_COMM_POST_WAIT_INTERVAL = 45000;

    /**
     * Both host fields are set once in the constructor from the local host lookup. They stay null
     * if that lookup throws, and getHostName and getHostIP then return null.
     */
    String m_ConnectHostName;
    String m_ConnectHostIP;

    public static final long serialVersionUID = 0;

    /**
     * getDefFileBytes appends this archive name either to the working directory path or to
     * FlashValidator.baseDir, depending on how the server is deployed.
     */
    static String DEF_FILE_ZIP = "def_file.zip";
    /**
     * getDefFileBytes allocates this many bytes beyond the zip entry's declared size, so the array
     * it returns has this many trailing zero bytes after the entry data.
     */
    static final int INPUT_FILE_PADDING = 256;

    /**
     * deleteAppFile maps FILE_TYPE_TEMP, FILE_TYPE_HOST, FILE_TYPE_NVRAM, FILE_TYPE_FLASH and
     * FILE_ADAPTERS_PROP_DEC to paths. With any other code it has no file to act on and returns a
     * status of 0.
     */
    public static final int FILE_TYPE_HOST = 0x00;
    public static final int FILE_TYPE_NVRAM = 0x01;
    public static final int FILE_TYPE_FLASH = 0x02;
    public static final int FILE_TYPE_ESWITCH = 0x03;
    public static final int FILE_TYPE_NVRAM_PARAMETER_CHANGES = 0x04;
    public static final int FILE_TYPE_NVRAM_PARAMETER_CONFIG = 0x05;
    public static final int FILE_TYPE_LOG_STATISTICS = 0x06;
    public static final int FILE_TYPE_TEMP = 0x07;
    public static final int FILE_ADAPTERS_PROP_DEC = 0x08;
    public static final int FILE_TYPE_TRACE = 0x09;
    public static final int MAX_PASSWORD_LENGTH = 512;

    /**
     * Most adapter methods lock on this object for their whole round trip: thread lookup,
     * registration, posting and reply conversion. Requests through this servlet instance therefore
     * do not interleave.
     */
    Object FCSync = new Object();
    /**
     * Only decryptFile locks on this object, so a decryption never waits for an adapter call that
     * holds FCSync, and the reverse holds too.
     */
    Object generalLock = new Object();
    /**
     * This static list of worker threads is shared by every servlet instance. addClient appends to
     * it, and findClient searches it and removes the dead RPCThread entries it passes.
     */
    static Vector m_Clients = new Vector();

    static {
        // Runs once at class load. If a directory named webapps exists under the process working
        // directory, the server is treated as deployed in a servlet container, and the application
        // name and baseDir are pointed inside it. Otherwise both are left as they are.
        Trace.begin(false);

        // A failure while probing for that directory is handled the same way as its absence: the
        // FlashValidator settings are left unchanged.
        try {
            File webappFile = new File("webapps");
            Trace.warn("The server path is:  " + webappFile.getAbsolutePath()
                    + ".");
            if (webappFile.exists() && webappFile.isDirectory()) {
                FlashValidator.appName = "/FlashValidator";
                FlashValidator.baseDir = "webapps/FlashValidator/";

                Trace.warn("The server is TC deployed.");
            }
            // Non TC deployment
            else {
                Trace.warn("The server is Non-TC deployed.");

            }
        } catch (Exception ex) {
            // Non TC deployment
            Trace.warn("Unable to find TC deployment.");
            Trace.warn("The server is Non-TC deployed.");

        }

    }

    /**
     * Writes the message, prefixed with one space, to both the trace log and standard output.
     * Because it is synchronized on the servlet instance, it shares a monitor with the other
     * synchronized methods here.
     */
    public synchronized void warn(String msg) {
        Trace.warn(" " + msg);
        System.out.println(" " + msg);
    }

    public FlashValidatorServiceImpl() {
        try {
            // A lookup failure is logged through warn and leaves both host fields null. The
            // servlet still gets built.
            m_ConnectHostIP = InetAddress.getLocalHost().getHostAddress();
            m_ConnectHostName = InetAddress.getLocalHost().getHostName();
        } catch (Exception e) {
            warn("Got exception " + e.getMessage());
        }
    }

    // ************
    // *Encryption I/F *
    // ************
    /**
     * This method decrypts a String
     */
    public synchronized String decrypt(String text) {
        // A new Encryption object is made on every call. When it reports that it is not ready, the
        // method returns null rather than the input text.
        String strPasswordDecrypted = null;
        Encryption qmsjEncryption = new Encryption();

        if (qmsjEncryption.isReady()) {
            strPasswordDecrypted = qmsjEncryption.decrypt(text);
        }

        return (strPasswordDecrypted);
    }

    /**
     * This method encrypts a String
     */
    public synchronized String encrypt(String text) {
        // Works like decrypt: a new Encryption per call, and null whenever that object reports it
        // is not ready.
        String strPasswordEncrypted = null;
        Encryption qmsjEncryption = new Encryption();

        if (qmsjEncryption.isReady()) {
            strPasswordEncrypted = qmsjEncryption.encrypt(text);
        }

        return (strPasswordEncrypted);
    }

    // ******************************
    // *Utilities Tools Manger I/F *
    // ******************************
    /**
     * This method get Property from the sever
     */
    public synchronized String getProperty(String keyString, String defaultValue) {
        // Delegates to Utilities. The synchronized modifier serializes property access only
        // through this servlet instance, not across instances.
        return Utilities.getProperty(keyString, defaultValue);
    }

    /**
     * This method get Property from the sever
     */
    public synchronized String getPropertyReReadFile(String keyString,
            String defaultValue) {
        return Utilities.getPropertyReReadFile(keyString, defaultValue);
    }

    /**
     * This method set Property to the sever
     */
    public synchronized void setProperty(String keyString, String valueString) {
        // The write is delegated to Utilities, and this method returns nothing. Whether the value
        // is persisted is up to that class.
        Utilities.setProperty(keyString, valueString);
    }

    // ****************
    // Trace Manager *
    // ****************
    /**
     * This method trace at spacified level
     */
    public void traceAt(int iSpecifiedLevel, String msgString) {
        // This method is not synchronized, unlike the property methods, so any ordering between
        // concurrent trace calls is left to Trace.
        Trace.traceAt(iSpecifiedLevel, msgString);
    }

    /**
     * This method get the name of the hosting system
     */
    public String getHostName() {
        // Returns the value computed in the constructor, which is null if the local host lookup
        // failed.
        return m_ConnectHostName;
    }

    public String getHostIP() {
        return m_ConnectHostIP;
    }

    /**
     * This method get the Bytes of the given offset Absolute Path
     */
    public synchronized byte[] getFileUploadBytes(String absPath, int iOffset) {
        // Returns at most one 65,536-byte chunk starting at iOffset. It returns null when the file
        // is missing or unreadable, does not sit directly in the working directory, or the read
        // fails. A file can be read in pieces by advancing iOffset by each returned length.
        byte[] data = null;
        File file = new File(absPath);
        if (file.exists() && file.canRead()) {
            data = new byte[65536];
            RandomAccessFile raf = null;
            try {
                // only a file that the upload servlet wrote, in the working directory
                if (!new File(System.getProperty("user.dir")).getCanonicalPath().equals(file.getCanonicalFile().getParent()))
                    return null;
                raf = new RandomAccessFile(file, "r");
                if (raf != null) {
                    raf.seek(iOffset);
                    // Example: for a 100,000-byte file with iOffset 65,536, read returns 34,464
                    // and the array is trimmed to that length. At or past the end of the file read
                    // returns -1, the negative array size throws, and the catch makes the result
                    // null.
                    int iReadSize = raf.read(data, 0, 65536);
                    if (iReadSize < 65536) {
                        byte tempData[] = new byte[iReadSize];
                        System.arraycopy(data, 0, tempData, 0, iReadSize);
                        data = tempData;
                    }
                } else {
                    return null;
                }

            } catch (Exception ex) {
                Trace.warn("getFileUploadBytes/offset:  Got Exception:  "
                        + ex.toString() + ".");
                data = null;
            } finally {
                // The finally block runs on every exit, including the early return for a file
                // outside the working directory, and closes the file only if it was opened.
                try {
                    if (raf != null)
                        raf.close();
                } catch (IOException e) {
                    Trace.warn("getFileUploadBytes/offset: Error closing streams");
                }
            }
        }
        return data;
    }

    /**
     * This method get the Bytes of the File Absolute Path
     */
    public synchronized byte[] getFileUploadBytes(String absPath) {

        // Reads the whole file into an array sized from file.length(), with the same
        // working-directory check as the chunked variant. The length is cast to int, so the file
        // must fit in an int-indexed array.
        byte[] data = null;

        File file = new File(absPath);

        if (file.exists() && file.canRead()) {
            data = new byte[(int) file.length()];
            int iTotalRead = 0;
            FileInputStream is = null;
            try {
                // only a file that the upload servlet wrote, in the working directory
                if (!new File(System.getProperty("user.dir")).getCanonicalPath().equals(file.getCanonicalFile().getParent()))
                    return null;
                is = new FileInputStream(file);
                // The loop is needed because one read can return fewer bytes than asked for. Each
                // pass requests only the remaining count and advances iTotalRead.
                while (iTotalRead < (int) file.length()) {
                    int iReadSize = is.read(data, iTotalRead, (int) file
                            .length()
                            - iTotalRead);
                    iTotalRead += iReadSize;
                }
            } catch (Exception ex) {
                Trace.warn("getFileUploadBytes:  Got Exception:  "
                        + ex.toString() + ".");
                data = null;
            } finally {
                try {
                    if (is != null)
                        is.close();
                } catch (IOException e) {
                    System.out
                            .println("getFileUploadBytes: Error closing Streams");
                }
            }
        }

        // This message is logged on every path, including when data is null because the file was
        // missing, refused or unreadable.
        Trace.warn("getFileUploadBytes:  Returning Data.");
        return data;
    }

    /**
     * This method check if the given file is valid
     */
    public int isFlashFileValid(String flashFile) {

        // Returns the file's length only for an existing, readable file whose extension is "bin"
        // in any letter case, and -1 otherwise. For example, "fw.BIN" of 2,097,152 bytes gives
        // 2097152, while "fw.hex" gives -1.
        int iSize = -1;
        File file = new File(flashFile);
        // FilenameUtils.getExtension returns an empty string for a name without a dot, so such
        // files never match "bin".
        String ext = FilenameUtils.getExtension(file.getName());
        if (file.exists() && file.canRead()) {
            if (ext.equalsIgnoreCase("bin"))
                iSize = (int) file.length();
        }
        warn("isValidFlashFile:  File Name:  " + flashFile + " iSize = "
                + iSize);
        return iSize;
    }

    /**
     * This method get the Bytes of the File Absolute Path
     */
    public synchronized int getFileUploadSize(String absPath) {
        // Returns 0 for a null path or a missing or unreadable file. The length is cast to int.
        int iSize = 0;
        if (absPath != null) {
            File file = new File(absPath);

            if (file.exists() && file.canRead()) {

                iSize = (int) file.length();
            }
        }
        return iSize;
    }

    public String writeOptionROMToFile(String writeToFile, byte[] data) {

        // The name is resolved under FlashValidator.baseDir. On success the method returns
        // writeToFile exactly as passed; it returns an empty string both when the target resolves
        // outside baseDir and when writing throws.
        String fileToWrite = FlashValidator.baseDir + writeToFile;
        warn("writeOptionROMToFile:  File Name:  " + fileToWrite);

        File file = new File(fileToWrite);
        FileOutputStream os = null;
        BufferedOutputStream bos = null;
        try {
            // The trailing separator makes the prefix test require a path strictly inside baseDir.
            // Without it, a sibling directory whose name merely begins with the same text would
            // pass.
            String baseCanon = new File(FlashValidator.baseDir).getCanonicalPath()
                    + File.separator;
            if (!file.getCanonicalPath().startsWith(baseCanon))
                return "";
            if (file.exists())
                file.createNewFile();
            // FileOutputStream truncates an existing file, so earlier contents are replaced rather
            // than appended to.
            os = new FileOutputStream(file);
            bos = new BufferedOutputStream(os);

            bos.write(data, 0, data.length);

        } catch (Exception e) {
            Trace
                    .warn("writeFlashFCodeToFile(): write failure failed, exception: "
                            + e + e.toString() + ".");
            e.printStackTrace();
            return "";
        } finally {
            // The buffered stream is flushed and closed before the underlying file stream, so
            // buffered bytes reach the file. Streams that were never opened are skipped.
            try {
                if (bos != null)
                    bos.flush();
                if (bos != null)
                    bos.close();
                if (os != null)
                    os.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return writeToFile;
    }

    public String getFlashFileFullPath(String fileName) {

        try {

            // Builds the path working directory/webapps/QLUtilsApp/fileName, independent of
            // FlashValidator.baseDir. For example, with working directory /srv and "a.bin" the
            // result is /srv/webapps/QLUtilsApp/a.bin, or an empty string if that file does not
            // exist.
            String fullPath = System.getProperty("user.dir")
                    + System.getProperty("file.separator")
                    + "webapps"
                    + System.getProperty("file.separator")
                    + "QLUtilsApp"
                    + System.getProperty("file.separator")
                    + fileName;
            warn("getFileFullPath:  File Name:  " + fullPath);

            File filePath = new File(fullPath);
            if (!filePath.exists())
                return "";

            return fullPath;

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }

    /**
     * Copies field values from o into desto by matching field names across both class hierarchies,
     * then returns desto. The two objects need not share a type, which lets the client-package
     * request and reply classes be filled from, or into, the same-named rpc-package classes.
     * Returns null when o is null.
     */
    public static Object clone(Object o, Object desto) // Returns the passed
            // object cloned
    {
        Class srcClass;
        Class destClass;

        if (o == null)
            return null;

        Field[] fields;
        Field[] destfields;
        // Walks every class from o's runtime type up to, but excluding, Object, so inherited
        // fields are copied as well as declared ones.
        for (srcClass = o.getClass(); !srcClass.equals(Object.class); srcClass = srcClass
                .getSuperclass()) {
            fields = srcClass.getDeclaredFields();
            int i = 0;
            while (i < fields.length) {
                fields[i].setAccessible(true);
                try {

                    // Each source field searches the whole destination hierarchy. The break below
                    // leaves only the current class's field list, so a same-named field declared
                    // again in a destination superclass is also written.
                    for (destClass = desto.getClass(); !destClass
                            .equals(Object.class); destClass = destClass
                            .getSuperclass()) {
                        destfields = destClass.getDeclaredFields();
                        int j = 0;
                        while (j < destfields.length) {
                            destfields[j].setAccessible(true);
                            if (fields[i].getName()
                                    .equals(destfields[j].getName())) {
                                //
                                // copy the primitive array stuff...
                                //
                                if ((fields[i].getType().isPrimitive() && destfields[j]
                                        .getType().isPrimitive())
                                        || (fields[i].getType().isArray() && destfields[j]
                                                .getType().isArray())

                                ) {

                                    // When both fields are primitives, the value is set directly.
                                    // When both are arrays, the reference is assigned first, so if
                                    // the array types are compatible the source and destination
                                    // share one array afterward.
                                    if (destfields[j].getType().isArray()) {

                                        try {

                                            destfields[j].set(
                                                    desto,
                                                    fields[i].get(o)
                                            );

                                        } catch (IllegalArgumentException ie) {

                                            // If the array types differ, Field.set throws
                                            // IllegalArgumentException and the copy goes element
                                            // by element instead. The destination array must
                                            // already exist, its length bounds the loop, and each
                                            // slot gets a new instance of the component type made
                                            // by its public no-argument constructor and filled by
                                            // a recursive clone.
                                            for (int k = 0; k < Array
                                                    .getLength(destfields[j]
                                                            .get(desto)); k++) {
                                                // A null source array, or a source shorter than the
                                                // destination, makes this read throw. The outer
                                                // catch reports it and the remaining destination
                                                // slots are left as they were.
                                                Object srcElement = Array
                                                        .get(
                                                                fields[i]
                                                                        .get(o),
                                                                k
                                                        );

                                                Class partypes[] = new Class[0];

                                                Class c = destfields[j]
                                                        .getType()
                                                        .getComponentType();
                                                Constructor ctor = c
                                                        .getConstructor(partypes);

                                                Object destElement = ctor
                                                        .newInstance();

                                                clone(
                                                        srcElement,
                                                        destElement
                                                );

                                                Array
                                                        .set(
                                                                (destfields[j]
                                                                        .get(
                                                                                desto

                                                                )), k,
                                                                destElement
                                                        );
                                            }
                                        }
                                    } else
                                        destfields[j].set( // all the primitive
                                                // fields...
                                                desto,
                                                fields[i].get(o));
                                } else { // recursively copy all the rest of
                                    // them....
                                    Object srcValue = fields[i].get(o);
                                    // Any other field is deep-copied by recursion. A null source
                                    // value is skipped, leaving the destination value untouched; a
                                    // null destination value is first replaced by a new instance
                                    // from its type's public no-argument constructor.
                                    Object destValue = destfields[j].get(desto);

                                    if (srcValue != null) {

                                        try {
                                            if (destValue == null
                                                    && destValue == null) {
                                                Class partypes[] = new Class[0];
                                                Class c = destfields[j]
                                                        .getType();
                                                Constructor ctor = c
                                                        .getConstructor(partypes);
                                                destValue = ctor.newInstance();
                                                destfields[j].set(desto,
                                                        destValue);
                                            }
                                        } catch (Exception e) {
                                            System.out
                                                    .println("Unable to create object via constructor");
                                            System.out
                                                    .println("Exception:  "
                                                            + e.toString());
                                        }

                                        clone(srcValue, destValue);
                                    }
                                }
                                break;
                            } else {
                                j++;
                                continue;
                            }
                        }
                    }
                } catch (Exception e) {
                    // An exception on one field is printed, and the loop moves to the next source
                    // field. The caller therefore receives a partly filled object rather than an
                    // error.
                    System.out.println("Got Exception:  " + e.toString());
                }
                i++;
            }
        }
        return desto; // Return the filled destination object
    }

    /**
     * Registers a worker thread in the shared list and returns whether it was added. For FC_TYPE
     * the client must be an RPCThread, and it is refused when a live RPCThread with the same host
     * address string is already listed. Other types are appended unchecked.
     */
    public static boolean addClient(ComThread client, int iType) {
        boolean bAdded = false;
        boolean bFound = false;
        if (iType == FC_TYPE) {
            RPCThread checkClient;
            InetAddress address = ((RPCThread) client).getAddress();
            String ipString = address.getHostAddress();
            System.out.println("Trying to FC add created client:  "
                    + address.getHostAddress() + ".");

            // Dead entries are skipped here but not removed; only findClient prunes the list.
            for (int i = 0; i < m_Clients.size(); i++) {
                ComThread comClient = (ComThread) m_Clients.elementAt(i);

                if (comClient instanceof RPCThread) {
                    checkClient = (RPCThread) comClient;
                    InetAddress checkAddress = checkClient.getAddress();
                    String checkIPString = checkAddress.getHostAddress();
                    if (ipString.equalsIgnoreCase(checkIPString)
                            && checkClient.isAlive()) {
                        bFound = true;
                        break;
                    }
                }
            }
        }

        if (bFound == false)
            bAdded = m_Clients.add(client);
        return bAdded;

    }

    /**
     * Returns the live RPCThread whose host address string matches, or null. Each dead RPCThread
     * the loop passes is removed, and i steps back so the element that shifts into slot i is not
     * skipped. Types other than FC_TYPE yield null.
     */
    public static ComThread findClient(InetAddress address, int iType) {
        if (iType == FC_TYPE) {
            RPCThread checkClient = null;
            String ipString = address.getHostAddress();
            boolean bFound = false;

            // Example: with [deadA, liveB] and B's address, slot 0 is removed, i comes back to 0,
            // and liveB is found there. Dead entries after a match are not visited, so some may
            // remain.
            for (int i = 0; i < m_Clients.size(); i++) {

                ComThread comClient = (ComThread) m_Clients.elementAt(i);

                if (comClient instanceof RPCThread) {
                    checkClient = (RPCThread) comClient;
                    InetAddress checkAddress = checkClient.getAddress();
                    String checkIPString = checkAddress.getHostAddress();
                    if (ipString.equalsIgnoreCase(checkIPString) == true
                            && checkClient.isAlive() == true) {
                        bFound = true;
                        break;
                    }

                    else if (!checkClient.isAlive()) {
                        m_Clients.remove(i);
                        i--;
                    }
                }
            }

            // checkClient may hold a non-matching entry when the loop runs out, which is why the
            // found flag decides the return value.
            if (bFound)
                return checkClient;

            return null;

        } else
            return null;
    }

    /**
     * Reads target port link speed through the host's RPCThread. The request is copied into the
     * rpc-package type and sent as operation 61, and the reply's value is copied into a new
     * client-side object. Returns null when no reply object is present or any exception occurs,
     * including an unknown host name.
     */
    public REMOTE_TARGET_PORT_LINK_SPEED getTargetLinkSpeed(String clientIP,
            REMOTE_TARGET_PORT_LINK_SPEED request) {
        synchronized (FCSync) {
            REMOTE_TARGET_PORT_LINK_SPEED response = new REMOTE_TARGET_PORT_LINK_SPEED();
            try {
                // getByName accepts a host name or a literal address. If it fails, the catch below
                // returns null and the message blames client creation whatever the cause.
                InetAddress address = InetAddress.getByName(clientIP);
                RPCThread rpct = null;
                if ((rpct = (RPCThread) findClient(address, FC_TYPE)) == null) {
                    // With no live thread for this host, one is started on port 4397 and
                    // registered. Later calls reuse it through findClient for as long as it stays
                    // alive.
                    rpct = new RPCThread(address, 4397);
                    rpct.start();
                    addClient(rpct, FC_TYPE);
                }

                com.rennemex.qms.hba.rpc.REMOTE_TARGET_PORT_LINK_SPEED relRequest =
                        new com.rennemex.qms.hba.rpc.REMOTE_TARGET_PORT_LINK_SPEED();

                clone(request, relRequest);

                Com comCall =
                        new Com(null, 61, 2, relRequest);
                // If the thread has stopped, nothing is posted, yet the output object is still
                // read below. The result then depends on what the unposted Com holds. The later
                // adapter methods follow the same pattern.
                if (rpct.isAlive()) {
                    rpct.postRequestAndWait(comCall, DEFAULT_COMM_POST_WAIT_INTERVAL);
                } else
                    System.out.println("The Thread is not running");

                PREMOTE_TARGET_PORT_LINK_SPEED info =
                        (PREMOTE_TARGET_PORT_LINK_SPEED) comCall
                                .getOutputObject();
                if (info != null) {
                    clone(info.value, response);
                    return response;
                }
                System.err.println("getTargetLinkSpeed:  Failed");
                return null;
            } catch (Exception ex) {
                System.err.println("getTargetLinkSpeed:  Unable to create client");
                return null;
            }
        }
    }

    /**
     * Looks up a string by key through operation 58 with a wait value of 20000. On a reply, the
     * key's iReserved and its Name array are copied into the returned value's iReserved and
     * acReserved.
     */
    public RPCString getStringFromPropertiesFile(String clientIP,
            RPCString key) {
        synchronized (FCSync) {
            com.rennemex.qms.hba.rpc.RPCString inputString =
                    new com.rennemex.qms.hba.rpc.RPCString();
            RPCString valueString = new RPCString();
            try {
                InetAddress address = InetAddress.getByName(clientIP);
                RPCThread rpct = null;
                if ((rpct = (RPCThread) findClient(address, FC_TYPE)) == null) {
                    rpct = new RPCThread(address, 4397);
                    rpct.start();
                    addClient(rpct, FC_TYPE);
                }
                clone(key, inputString);

                Com comCall =
                        new Com(null, 58, 2, inputString);
                if (rpct.isAlive()) {
                    rpct.postRequestAndWait(comCall, 20000);
                } else
                    System.out.println("The Thread is not running");

                PRPCString pValueString =
                        (PRPCString) comCall.getOutputObject();
                if (pValueString != null) {

                    clone(pValueString.value, valueString);
                    valueString.iReserved = key.iReserved;
                    // This assignment shares the key's Name array rather than copying its
                    // contents, so both objects refer to the same array.
                    valueString.acReserved = key.Name;
                    return valueString;
                }
                System.err.println("getStringFromPropertiesFile:  Failed ");
                return null;
            } catch (Exception ex) {
                System.err.println("getStringFromPropertiesFile:  Unable to create client");
                return null;
            }
        }
    }

    /**
     * The boxed adapter number is posted as the input object without conversion, under operation
     * 57. On an exception the stack trace is printed before null is returned.
     */
    public RawDMIReply getDMIData(String clientIP, Integer adapterNumber) {
        synchronized (FCSync) {
            RawDMIReply response = new RawDMIReply();
            try {
                InetAddress address = InetAddress.getByName(clientIP);
                RPCThread rpct = null;
                if ((rpct = (RPCThread) findClient(address, FC_TYPE)) == null) {
                    rpct = new RPCThread(address, 4397);
                    rpct.start();
                    addClient(rpct, FC_TYPE);
                }
                Com comCall =
                        new Com(null, 57, 2,
                                adapterNumber);
                if (rpct.isAlive()) {

                    rpct.postRequestAndWait(comCall, DEFAULT_COMM_POST_WAIT_INTERVAL);
                } else
                    System.out.println("The Thread is not running");

                PRawDMIReply info = (PRawDMIReply) comCall.getOutputObject();
                if (info != null) {
                    clone(info.value, response);
                    return response;
                } else {
                    System.err.println("getDMIData: Failed");
                    return null;
                }
            }

            catch (Exception ex) {
                System.err.println("getDMIData: Unable to create client!!");
                ex.printStackTrace();
                return null;
            }

        }
    }

    /**
     * Reads FCoE parameters through operation 75. The request is converted before the host is
     * resolved, so a conversion failure and an unknown host both end in the catch with null.
     */
    public FCoEResponse getFCoEParams(String clientIP, FCoERequest request) {
        synchronized (FCSync) {
            FCoEResponse relInfo = new FCoEResponse();
            try {
                com.rennemex.qms.hba.rpc.FCoERequest relRequest =
                        new com.rennemex.qms.hba.rpc.FCoERequest();

                clone(request, relRequest);
                InetAddress address = InetAddress.getByName(clientIP);
                RPCThread rpct = null;

                if ((rpct = (RPCThread) findClient(address, FC_TYPE)) == null) {
                    rpct = new RPCThread(address, 4397);
                    rpct.start();
                    addClient(rpct, FC_TYPE);
                }

                Com comCall =
                        new Com(null, 75, 2, relRequest);

                if (rpct.isAlive()) {

                    rpct.postRequestAndWait(comCall, DEFAULT_COMM_POST_WAIT_INTERVAL);

                } else
                    System.out.println("The Thread is not running");

                PFCoEResponse info =
                        (PFCoEResponse) comCall.getOutputObject();

                if (info != null) {
                    clone(info.value, relInfo);
                    // The request's iAdapter is written into fcoeData.iReserved5 of the returned
                    // object. If fcoeData is absent after the copy, this line throws and the catch
                    // returns null.
                    relInfo.fcoeData.iReserved5 = request.iAdapter;
                    System.out.println("Got VLANID:  "
                            + relInfo.fcoeData.iVLANID + ".");

                    return relInfo;
                } else {
                    System.err.println("FCoE Info:  Failed");

                    return null;
                }
            }

            catch (Exception ex) {
                System.err.println("FCoE Info:  Unable to create client");
                ex.printStackTrace();
                return null;
            }

        }
    }

    /**
     * Reads PCI information for one adapter through operation 64, posting the boxed adapter number
     * directly as the input object.
     */
    public REMOTE_PCI_INFO getPCIInfo(String clientIP, Integer adapterNumber) {
        synchronized (FCSync) {
            REMOTE_PCI_INFO response = new REMOTE_PCI_INFO();
            try {
                InetAddress address = InetAddress.getByName(clientIP);
                RPCThread rpct = null;
                if ((rpct = (RPCThread) findClient(address, FC_TYPE)) == null) {
                    rpct = new RPCThread(address, 4397);
                    rpct.start();
                    addClient(rpct, FC_TYPE);
                }
                Com comCall =
                        new Com(null, 64, 2,
                                adapterNumber);
                if (rpct.isAlive()) {
                    rpct.postRequestAndWait(comCall, DEFAULT_COMM_POST_WAIT_INTERVAL);
                } else
                    System.out.println("The Thread is not running");

                P_REMOTE_PCI_INFO info =
                        (P_REMOTE_PCI_INFO) comCall.getOutputObject();
                if (info != null) {
                    clone(info.value, response);
                    return response;
                } else {
                    System.err.println("getPCIInfo: Failed");
                    return null;
                }
            }

            catch (Exception ex) {
                System.err.println("getPCIInfo: Unable to create client!!");
                ex.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Reads raw NVRAM through operation 51. The returned object's iAdapterNumber is then
     * overwritten with the request's value, so it matches what the caller asked for.
     */
    public RawFibreNVRAMExReply getRawNVRAM(String clientIP,
            RawAdapterRequest request) {
        synchronized (FCSync) {
            RawFibreNVRAMExReply relInfo = new RawFibreNVRAMExReply();
            try {
                com.rennemex.qms.hba.rpc.RawAdapterRequest relRequest =
                        new com.rennemex.qms.hba.rpc.RawAdapterRequest();
                clone(request, relRequest);

                InetAddress address = InetAddress.getByName(clientIP);
                RPCThread rpct = null;
                if ((rpct = (RPCThread) findClient(address, FC_TYPE)) == null) {
                    rpct = new RPCThread(address, 4397);
                    rpct.start();
                    addClient(rpct, FC_TYPE);
                }
                Com comCall =
                        new Com(null, 51, 2, relRequest);
                if (rpct.isAlive()) {

                    rpct.postRequestAndWait(comCall, DEFAULT_COMM_POST_WAIT_INTERVAL);

                } else
                    System.out.println("The Thread is not running");

                PRawFibreNVRAMExReply info =
                        (PRawFibreNVRAMExReply) comCall.getOutputObject();
                if (info != null) {
                    clone(info.value, relInfo);
                    relInfo.iAdapterNumber = request.iAdapterNumber;
                    return relInfo;
                } else {
                    System.err.println("GetRawNVRAM:  Failed");
                    return null;
                }
            }

            catch (Exception ex) {
                System.err.println("GetRawNVRAM:  Unable to create client");
                return null;
            }
        }
    }

    public NVRAMSequence setRawNVRAM(String clientIP, RawFibreNVRAMEx request) {
        synchronized (FCSync) {
            NVRAMSequence relInfo = new NVRAMSequence();
            try {
                com.rennemex.qms.hba.rpc.RawFibreNVRAMEx relRequest =
                        new com.rennemex.qms.hba.rpc.RawFibreNVRAMEx();

                clone(request, relRequest);
                InetAddress address = InetAddress.getByName(clientIP);
                RPCThread rpct = null;
                if ((rpct = (RPCThread) findClient(address, FC_TYPE)) == null) {
                    rpct = new RPCThread(address, 4397);
                    rpct.start();
                    addClient(rpct, FC_TYPE);
                }

                Com comCall =
                        new Com(null, 50, 2, relRequest);

                if (rpct.isAlive()) {

                    rpct.postRequestAndWait(comCall, 180000);

                } else
                    System.out.println("The Thread is not running");

                PNVRAMSequence info =
                        (PNVRAMSequence) comCall.getOutputObject();
                if (info != null) {
                    clone(info.value, relInfo);
                    relInfo.acReserved = clientIP.toCharArray();
                    relInfo.iReserved = request.iAdapterNumber;
                    return relInfo;
                } else {
                    System.err.println("setRawNVRAM:  Failed");

                    return null;
                }
            } catch (Exception ex) {
                System.err.println("setRawNVRAM:  Unable to create client");
                return null;
            }
        }
    }

    /**
     * Only acquires and releases FCSync. It returns once any adapter call holding that lock on
     * this instance has finished, and does no other work.
     */
    public void startMainGUI() {
        synchronized (FCSync) {
        }
    }

    /**
     * Like startMainGUI, this waits only for FCSync to be free on this instance and then returns.
     */
    public void showWorkCompleted() {
        synchronized (FCSync) {
        }
    }

    /**
     * Also just a pass through FCSync: it blocks while an adapter call on this instance is in
     * progress.
     */
    public void displayPanels() {
        synchronized (FCSync) {
        }
    }

    /**
     * Reads the adapter's NVRAM through operation 14. The request's iAdapterNumber is written onto
     * the returned object after the reply is copied, replacing whatever the reply held there.
     */
    public FibreNVRAM getNVRAM(
            String clientIP, NVRAMRequest request) {
        synchronized (FCSync) {
            FibreNVRAM relInfo =
                    new FibreNVRAM();
            try {
                com.rennemex.qms.hba.rpc.NVRAMRequest relRequest =
                        new com.rennemex.qms.hba.rpc.NVRAMRequest();

                clone(request, relRequest);
                InetAddress address = InetAddress.getByName(clientIP);
                RPCThread rpct = null;
                if ((rpct = (RPCThread) findClient(address, FC_TYPE)) == null) {
                    rpct = new RPCThread(address, 4397);
                    rpct.start();
                    addClient(rpct, FC_TYPE);
                }

                Com comCall =
                        new Com(null, 14, 2, relRequest);

                if (rpct.isAlive()) {

                    rpct.postRequestAndWait(comCall, DEFAULT_COMM_POST_WAIT_INTERVAL);

                } else
                    System.out.println("The Thread is not running");

                PFibreNVRAM info =
                        (PFibreNVRAM) comCall.getOutputObject();

                if (info != null) {
                    clone(info.value, relInfo);
                    relInfo.iAdapterNumber = request.iAdapterNumber;
                    return relInfo;
                } else {
                    System.err.println("getNVRAM:  Failed");
                    return null;
                }
            }

            catch (Exception ex) {
                System.err.println("getNVRAM:  Unable to create client");
                return null;
            }

        }
    }

    /**
     * Writes an NVRAM image through operation 15 with a wait value of 180000. The host address and
     * adapter number are added to the returned sequence in the same way as in setRawNVRAM.
     */
    public NVRAMSequence setNVRAM(String clientIP,
            FibreNVRAM nvram) {
        synchronized (FCSync) {
            NVRAMSequence relInfo = new NVRAMSequence();
            try {
                com.rennemex.qms.hba.rpc.FibreNVRAM relRequest =
                        new com.rennemex.qms.hba.rpc.FibreNVRAM();

                clone(nvram, relRequest);
                InetAddress address = InetAddress.getByName(clientIP);
                RPCThread rpct = null;
                if ((rpct = (RPCThread) findClient(address, FC_TYPE)) == null) {
                    rpct = new RPCThread(address, 4397);
                    rpct.start();
                    addClient(rpct, FC_TYPE);
                }

                Com comCall =
                        new Com(null, 15, 2, relRequest);

                if (rpct.isAlive()) {

                    rpct.postRequestAndWait(comCall, 180000);

                } else
                    System.out.println("The Thread is not running");

                PNVRAMSequence info =
                        (PNVRAMSequence) comCall.getOutputObject();
                if (info != null) {
                    clone(info.value, relInfo);
                    relInfo.acReserved = clientIP.toCharArray();
                    relInfo.iReserved = nvram.iAdapterNumber;
                    return relInfo;
                } else {
                    System.err.println("setNVRAM:  Failed");

                    return null;
                }
            } catch (Exception ex) {
                System.err.println("setNVRAM:  Unable to create client");
                return null;
            }
        }
    }

    /**
     * Asks for VPD through operation 52 up to 11 times, since iRetry runs from 0 to 10, stopping
     * early once any of the first four data bytes is non-zero. A null reply on any attempt returns
     * null at once. If every attempt yields four zero leading bytes, the last all-zero VPD is
     * still returned.
     */
    public RawVPDReply getVPD(String clientIP, Integer adapterInteger) {
        synchronized (FCSync) {
            RawVPDReply vpd = new RawVPDReply();
            try {
                InetAddress address = InetAddress.getByName(clientIP);
                RPCThread rpct = null;
                if ((rpct = (RPCThread) findClient(address, FC_TYPE)) == null) {
                    rpct = new RPCThread(address, 4397);
                    rpct.start();
                    addClient(rpct, FC_TYPE);
                }

                int iRetry = 0;
                do {
                    // A new Com is built for each attempt, so every retry posts a fresh request
                    // instead of rereading the previous output.
                    Com comCall =
                            new Com(null, 52, 2,
                                    adapterInteger);
                    if (rpct.isAlive()) {
                        rpct.postRequestAndWait(comCall, DEFAULT_COMM_POST_WAIT_INTERVAL);
                    } else
                        System.out.println("The Thread is not running");

                    PRawVPDReply info =
                            (PRawVPDReply) comCall.getOutputObject();

                    if (info != null) {
                        clone(info.value, vpd);
                        vpd.iAdapterNumber = adapterInteger;

                        // Only the first four bytes decide whether the data counts as present. A
                        // reply whose leading four bytes are zero is retried even if later bytes
                        // are set.
                        if (vpd.VPDData.data[0] != 0
                                || vpd.VPDData.data[1] != 0
                                || vpd.VPDData.data[2] != 0
                                || vpd.VPDData.data[3] != 0) {
                            System.out
                                    .println("Sending back valid VPD for HBA Port:  "
                                            + vpd.iAdapterNumber
                                            + "."
                                            + vpd.VPDData.data[0]
                                            + vpd.VPDData.data[1]
                                            + vpd.VPDData.data[2]
                                            + vpd.VPDData.data[3]);

                            return vpd;
                        }
                    } else {
                        System.err.println("getVPD:  Failed");
                        return null;
                    }
                    ++iRetry;
                } while (iRetry <= 10);
                System.out.println("Failed to Send back valid VPD for HBA Port:  "
                        + vpd.iAdapterNumber
                        + "."
                        + vpd.VPDData.data[0]
                        + vpd.VPDData.data[1]
                        + vpd.VPDData.data[2]
                        + vpd.VPDData.data[3]);
                return vpd;
            } catch (Exception ex) {
                System.err.println("getVPD:  Unable to create client");
                return null;
            }
        }
    }

    /**
     * Reads the option ROM through operation 45 with a wait value of 120000. The reply's value is
     * copied back without adding any host or adapter fields; the request's iReserved appears only
     * in the log lines.
     */
    public OptionROMResponse getOptionROMEx(
            String clientIP, OptionROMRequest request) {
        synchronized (FCSync) {
            System.out.println("Trying to get FC OptionROM:  " + clientIP + ".");
            System.out
                    .println("Trying to get FC OptionROM: request iReserved: "
                            + request.iReserved + ".");
            OptionROMResponse optResp =
                    new OptionROMResponse();
            try {
                com.rennemex.qms.hba.rpc.OptionROMRequest relRequest =
                        new com.rennemex.qms.hba.rpc.OptionROMRequest();
                clone(request, relRequest);

                InetAddress address = InetAddress.getByName(clientIP);
                RPCThread rpct = null;
                if ((rpct = (RPCThread) findClient(address, FC_TYPE)) == null) {
                    rpct = new RPCThread(address, 4397);
                    rpct.start();
                    addClient(rpct, FC_TYPE);
                }

                Com comCall =
                        new Com(null, 45, 2, relRequest);
                if (rpct.isAlive()) {
                    rpct.postRequestAndWait(comCall, 120000);
                } else
                    System.out.println("The Thread is not running");

                POptionROMResponse info =
                        (POptionROMResponse) comCall.getOutputObject();

                if (info != null) {
                    clone(info.value, optResp);
                    System.out
                            .println("getOptionROMEx Service: request iReserved:"
                                    + request.iReserved);

                    return optResp;
                } else {
                    System.err.println("getOptionROMEx:  Failed");
                    return null;
                }
            } catch (Exception ex) {
                System.err.println("getOptionROMEx:  Unable to create client");
                return null;
            }
        }
    }

    /**
     * Writes the option ROM through operation 46 with a wait value of 180000. It takes no FCSync
     * lock, so it can run while another call holds that lock, and it uses findClient and addClient
     * alongside them. The host address and adapter index are added to the returned sequence.
     */
    public FlashSequence setOptionROMEx(String clientIP, OptionROMRequest request) {
        System.out.println("Trying to set FC OptionROM before sync:  " + clientIP + ".");
        System.out.println("Trying to set FC OptionROM:  " + clientIP + ".");
        FlashSequence sequence = new FlashSequence();

        try {
            com.rennemex.qms.hba.rpc.OptionROMRequest relRequest =
                    new com.rennemex.qms.hba.rpc.OptionROMRequest();
            clone(request, relRequest);

            InetAddress address = InetAddress.getByName(clientIP);
            RPCThread rpct = null;
            if ((rpct = (RPCThread) findClient(address, FC_TYPE)) == null) {
                rpct = new RPCThread(address, 4397);
                rpct.start();
                addClient(rpct, FC_TYPE);
            }

            Com comCall =
                    new Com(null, 46, 2, relRequest);

            if (rpct.isAlive()) {
                System.out.println("issuing set FC OptionROM:  " + clientIP + ".");
                rpct.postRequestAndWait(comCall, 180000);
            } else
                System.out.println("The Thread is not running");

            PFlashSequence seq =
                    (PFlashSequence) comCall.getOutputObject();
            if (seq != null) {
                clone(seq.value, sequence);
                sequence.acReserved = clientIP.toCharArray();
                sequence.iReserved = request.iAdapter;
                return sequence;
            } else {
                System.err.println("setOptionROMEx:  Failed");
                return null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            System.err.println("setOptionROMEx:  Unable to create client");
            return null;
        }
    }

    /**
     * Tolerates a null stream. A close failure is printed rather than rethrown, so each stream
     * closed in a finally block gets its turn.
     */
    private void closeIOStreams(Closeable stream){
        try {
            if (stream != null) stream.close();
        } catch (IOException e) {
            System.err.println("Error closing stream " + e.getMessage());
        }
    }

    /**
     * Decrypts a DES-encrypted file into another file; both names are relative to
     * FlashValidator.baseDir and must resolve inside it. The method returns decryptedFileName as
     * passed on both success and failure, because decryptedFilePath starts as that name and is
     * reassigned only to the same value. Errors show only on standard error.
     */
    public String decryptFile(String encryptedFileName, String decryptedFileName) {
        synchronized (generalLock) {
            String key = "PLACEHOLDER_KEY";
            String decryptedFilePath = decryptedFileName;
            String oridecryptedFileName = decryptedFileName;
            FileInputStream fis = null;
            FileOutputStream fos = null;
            CipherOutputStream cos = null;

            try {
                encryptedFileName = FlashValidator.baseDir + encryptedFileName;
                decryptedFileName = FlashValidator.baseDir + decryptedFileName;

                warn("Got ori encr filename, path:  " + encryptedFileName + ".");
                warn("Got ori decr filename, path:  " + decryptedFileName + ".");

                File encryptedFile = new File(encryptedFileName);
                File decryptedFile = new File(decryptedFileName);

                // both files stay in the application's folder
                String baseCanon = new File(FlashValidator.baseDir).getCanonicalPath() + File.separator;
                // Both canonical paths must start with baseDir plus a separator. Otherwise the
                // IOException goes to the catch, and no output file is created.
                if (!encryptedFile.getCanonicalPath().startsWith(baseCanon) || !decryptedFile.getCanonicalPath().startsWith(baseCanon))
                    throw new IOException("not in " + baseCanon);
                // createNewFile does nothing if the file already exists. The FileOutputStream
                // below truncates it either way.
                decryptedFile.createNewFile();

                fis = new FileInputStream(encryptedFile);
                fos = new FileOutputStream(decryptedFile);

                // DESKeySpec takes the first eight bytes of the key string's default-charset
                // encoding, and throws if there are fewer than eight.
                DESKeySpec dks = new DESKeySpec(key.getBytes());
                SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
                SecretKey desKey = skf.generateSecret(dks);

                // The transformation "DES" alone selects the provider's default mode and padding,
                // which must match how the file was encrypted.
                Cipher cipher = Cipher.getInstance("DES");
                cipher.init(Cipher.DECRYPT_MODE, desKey);
                // Decryption happens as data is written: each chunk of up to 64 bytes goes through
                // the cipher. The final block, including padding removal, is processed only when
                // cos is closed.
                cos = new CipherOutputStream(fos, cipher);
                int numBytes;
                byte[] bytes = new byte[64];
                while ((numBytes = fis.read(bytes)) != -1) {
                    cos.write(bytes, 0, numBytes);
                }
                decryptedFilePath = oridecryptedFileName;
                warn("decrypted the adapters.properties file, path:  " + decryptedFilePath + ".");
            } catch (Exception e) {
                System.err.println("An error occured while decrypting the adapters.properties file");
            } finally {
                // cos is closed before fos, so its last block reaches the file stream while that
                // stream is still open. Closing cos also closes fos, so the later fos close
                // repeats a close that has already happened.
                closeIOStreams(fis);
                closeIOStreams(cos);
                closeIOStreams(fos);
            }

            return decryptedFilePath;
        }
    }

    /**
     * Deletes a file chosen by iType and returns 0, or -1 when the file resolves outside
     * FlashValidator.baseDir, the delete fails or an exception occurs. A missing or unreadable
     * file, or an unmapped iType, also returns 0 with nothing removed.
     */
    public int deleteAppFile(String prePath, String name, int iType) {

        int iStatus = 0;
        File file = null;
        if (iType == FILE_TYPE_TEMP) {
            // For FILE_TYPE_TEMP, prePath is the whole path and name is ignored.
            file = new File(prePath);
        } else if (iType == FILE_TYPE_HOST) {
            // The subfolder is created if absent, even though the call only deletes. prePath is
            // joined by plain concatenation, so it needs its own trailing separator. For example,
            // prePath "webapps/FlashValidator/", name "h1.xml" and FILE_TYPE_HOST give
            // webapps/FlashValidator/hosts/h1.xml.
            File hostDir = new File(prePath + "hosts");
            if (hostDir.exists() == false)
                hostDir.mkdir();

            file =
                    new File(prePath + "hosts"
                            + System.getProperty("file.separator") + name);

        } else if (iType == FILE_TYPE_NVRAM) {
            File nvramDir = new File(prePath + "nvram");
            if (nvramDir.exists() == false)
                nvramDir.mkdir();
            file =
                    new File(prePath + "nvram"
                            + System.getProperty("file.separator") + name);

        } else if (iType == FILE_TYPE_FLASH) {
            File flashDir = new File(prePath + "flash");
            if (flashDir.exists() == false)
                flashDir.mkdir();

            file =
                    new File(prePath + "flash"
                            + System.getProperty("file.separator") + name);
        } else if (iType == FILE_ADAPTERS_PROP_DEC)
            file = new File(prePath + name);

        if (file != null && file.exists() && file.canRead()) {

            try {
                // only a file in the application's folder is removed
                if (!file.getCanonicalPath().startsWith(new File(FlashValidator.baseDir).getCanonicalPath() + File.separator)) {
                    iStatus = -1;
                    Trace.warn("deleteAppFile:  Unable to remove file.");
                } else if (!file.delete()) {
                    iStatus = -1;
                    Trace.warn("deleteAppFile:  Unable to remove file.");
                } else
                    Trace.warn(" File removed successfully ");
            } catch (Exception ex) {
                iStatus = -1;
                Trace.warn("deleteAppFile:  Got Exception:  " + ex.toString()
                        + ".");
            }
        }

        Trace.warn("deleteAppFile:  Returning.");
        return iStatus;
    }

    /**
     * Gets the working directory's absolute path by creating a file named "currentDir" there,
     * cutting its absolute path at the last separator, and deleting the file. For example,
     * /opt/srv/currentDir gives /opt/srv. If the file cannot be created the result is an empty
     * string; a file with that name that already exists is deleted too.
     */
    public String getCurrentPath() {
        try {
            File current = new File("currentDir");
            current.createNewFile();
            String fullPath = current.getAbsolutePath();

            int slash =
                    fullPath.lastIndexOf(System.getProperty("file.separator"));
            String currentPath = fullPath.substring(0, slash);
            current.delete();

            return currentPath;

        } catch (Exception e) {
            Trace.warn("getFileFromURL() failed" + e.toString());
            e.printStackTrace();
            return "";
        }

    }

    /**
     * Writes the option ROM through operation 68 with a wait value of 540000. Like setOptionROMEx,
     * it takes no FCSync lock and adds the host address and adapter index to the returned
     * sequence, then logs completion.
     */
    public FlashSequence setOptionROMEx2(String clientIP, OptionROMRequest request) {
        System.out.println("Trying to set FC OptionROM2:  " + clientIP + ".");
        FlashSequence sequence = new FlashSequence();

        try
        {
            com.rennemex.qms.hba.rpc.OptionROMRequest relRequest =
                    new com.rennemex.qms.hba.rpc.OptionROMRequest();
            clone(request, relRequest);

            InetAddress address = InetAddress.getByName(clientIP);
            RPCThread rpct = null;
            if ((rpct = (RPCThread) findClient(address, FC_TYPE)) == null) {
                rpct = new RPCThread(address, 4397);
                rpct.start();
                addClient(rpct, FC_TYPE);
            }

            Com comCall =
                    new Com(null, 68, 2, relRequest);

            if (rpct.isAlive()) {
                rpct.postRequestAndWait(comCall, 540000);
            } else
                System.out.println("The Thread is not running");

            PFlashSequence seq =
                    (PFlashSequence) comCall.getOutputObject();
            if (seq != null) {
                clone(seq.value, sequence);
                sequence.acReserved = clientIP.toCharArray();
                sequence.iReserved = request.iAdapter;
                System.out.println("setOptionROMEx2:  Completed.");
                return sequence;
            } else {
                System.err.println("setOptionROMEx2:  Failed");
                return null;
            }
        } catch (Exception ex) {
            System.err.println("setOptionROMEx2:  Unable to create client");
            return null;
        }
    }

    /**
     * Reads option ROM version data through operation 47 and stores the adapter number in
     * iReserved. A null adapterInteger fails at that unboxing, and the catch returns null.
     */
    public OptionROMVersionData getOptionROMVersions(String clientIP,
            Integer adapterInteger) {
        synchronized (FCSync) {
            OptionROMVersionData optVersions = new OptionROMVersionData();
            try {

                InetAddress address = InetAddress.getByName(clientIP);
                RPCThread rpct = null;
                if ((rpct = (RPCThread) findClient(address, FC_TYPE)) == null) {
                    rpct = new RPCThread(address, 4397);
                    rpct.start();
                    addClient(rpct, FC_TYPE);

                }
                Com comCall =
                        new Com(null, 47, 2,
                                adapterInteger);
                if (rpct.isAlive()) {

                    rpct.postRequestAndWait(comCall, DEFAULT_COMM_POST_WAIT_INTERVAL);

                } else
                    System.out.println("The Thread is not running");

                POptionROMVersionData info =
                        (POptionROMVersionData) comCall.getOutputObject();
                if (info != null) {
                    clone(info.value, optVersions);
                    optVersions.iReserved = adapterInteger;

                    return optVersions;
                }

                else {
                    System.err.println("getOptionROMVersions:  Failed");
                    return null;
                }

            } catch (Exception ex) {
                System.err.println("getOptionROMVersions:  Unable to create client");
                return null;
            }
        }
    }

    /**
     * Reads the adapter's flash sequence through operation 18 and copies the reply's value back
     * with no added fields.
     */
    public FlashSequence getFlashSequence(String clientIP,
            Integer adapterInterger) {
        synchronized (FCSync) {
            FlashSequence sequence = new FlashSequence();
            try {
                InetAddress address = InetAddress.getByName(clientIP);
                RPCThread rpct = null;
                if ((rpct = (RPCThread) findClient(address, FC_TYPE)) == null) {
                    rpct = new RPCThread(address, 4397);
                    rpct.start();
                    addClient(rpct, FC_TYPE);
                }
                Com comCall =
                        new Com(null, 18, 2,
                                adapterInterger);
                if (rpct.isAlive()) {
                    rpct.postRequestAndWait(comCall, DEFAULT_COMM_POST_WAIT_INTERVAL);
                } else
                    System.out.println("The Thread is not running");
                PFlashSequence seq =
                        (PFlashSequence) comCall.getOutputObject();
                if (seq != null) {
                    clone(seq.value, sequence);
                    return sequence;
                } else {
                    System.err.println("GetFlashSequence:  Failed ");
                    return null;
                }
            } catch (Exception ex) {
                System.err.println("GetFlashSequence:  Unable to create client");
                return null;
            }

        }
    }

    /**
     * Returns the bytes of the first file entry in def_file.zip whose name contains name as a
     * substring. The returned buffer is INPUT_FILE_PADDING bytes longer than the entry's declared
     * size, and that padding stays zero, so a 1,000-byte entry comes back as a 1,256-byte array.
     * Returns null if no matching entry yields bytes or the archive cannot be read.
     */
    public synchronized byte[] getDefFileBytes(String name) {

        boolean bFileFound = false;
        byte[] buffer = null;
        ZipFile tZipFile = null;

        String currentPath = getCurrentPath();
        String zipPath;

        // for tc server deployment
        if (currentPath.indexOf("war") != -1) {
            // A working path that contains "war" anywhere selects the archive next to it. Any
            // other path looks the archive up under FlashValidator.baseDir.
            zipPath = currentPath + System.getProperty("file.separator") + DEF_FILE_ZIP;
        } else {
            // for non tc server deployment
            zipPath = FlashValidator.baseDir + DEF_FILE_ZIP;
        }
        try {

            tZipFile = new ZipFile(zipPath);

            Enumeration fileEnumeration = tZipFile.entries();
            while (!bFileFound && fileEnumeration.hasMoreElements()) {
                int offset = 0;
                int bytesRead = 0;
                ZipEntry currZipEntry =
                        (ZipEntry) fileEnumeration.nextElement();

                if (currZipEntry.isDirectory()) {
                    continue;
                }
                String confFileNameString = name;

                String currentFileNameString = currZipEntry.getName();
                // The match is a plain substring test, so "cfg" matches both "a/cfg.txt" and
                // "cfg2.dat". The first match in archive order that yields data wins.
                if (currentFileNameString.indexOf(confFileNameString) != -1) {
                    buffer =
                            new byte[(int) currZipEntry.getSize()
                                    + INPUT_FILE_PADDING];

                    InputStream tUnzipStream =
                            tZipFile.getInputStream(currZipEntry);

                    if (buffer != null && tUnzipStream != null) {
                        // Reads until the stream ends or the buffer is full. Because of the
                        // padding, an entry whose data matches its declared size never fills the
                        // buffer.
                        while ((bytesRead =
                                tUnzipStream.read(buffer, offset, buffer.length
                                        - offset)) > 0) {
                            offset += bytesRead;
                            // Just reads this file stream into our buffer
                        }

                        // A matching entry that yields no bytes does not stop the scan, and a
                        // later matching entry replaces its buffer.
                        if (offset > 0)
                            bFileFound = true;
                        tUnzipStream.close();
                    }
                }
            }
        } catch (Exception e) {
            Trace.warn("initDefArray(): Exception in main loop" + e + e.toString() + ".");
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (tZipFile != null)
                    tZipFile.close();
            } catch (IOException e) {
                System.out.println("getDefFileBytes: Error closing streams");
            }
        }
        if (!bFileFound)
            return null;
        return (buffer);
    }

    /**
     * Lists the host's adapters through operation 6, which takes no input object. Unlike the other
     * calls, the whole reply is copied rather than a value field inside it.
     */
    public AdapterList getAdapterList(
            String clientIP) {

        synchronized (FCSync) {
            System.out.println("Trying to get FC adapter list:  " + clientIP
                    + ".");
            AdapterList relInfo = new AdapterList();
            // value is allocated in advance, so clone fills this existing AdapterEntry instead of
            // constructing one by reflection.
            relInfo.value = new AdapterEntry();
            try {
                // Getting the IP address
                InetAddress address = InetAddress.getByName(clientIP);
                String ipString = address.getHostAddress();
                System.out.println("getHostAddress: ipString = " + ipString + ".");

                RPCThread rpct = null;
                if ((rpct = (RPCThread) findClient(address, FC_TYPE)) == null) {
                    rpct = new RPCThread(address, 4397);
                    rpct.start();
                    addClient(rpct, FC_TYPE);
                }
                Com comCall =
                        new Com(null, 6, 2, null);
                if (rpct.isAlive()) {
                    // Post the communication request for the host adapter list.
                    rpct.postRequestAndWait(comCall, DEFAULT_COMM_POST_WAIT_INTERVAL);
                } else
                    System.out.println("The Thread is not running");

                com.rennemex.qms.hba.rpc.AdapterList info =
                        (com.rennemex.qms.hba.rpc.AdapterList) comCall
                                .getOutputObject();
                if (info == null) {
                    System.err.println("getAdapterList:  Failed");
                    return null;
                }
                clone(info, relInfo);

                System.out.println("Good FC adapter list:  " + clientIP + ".");

                return relInfo;
            } catch (Exception ex) {
                System.err.println("getAdapterList:  Unable to create client");
                return null;
            }
        }
    }

    /**
     * Reads host information through operation 5, which takes no input object, and copies the
     * reply's value into a new HostInfo.
     */
    public HostInfo getHostInfo(
            String clientIP) {
        synchronized (FCSync) {
            System.out.println("Trying to get FC Host Info:  " + clientIP + ".");

            HostInfo relInfo = new HostInfo();
            try {
                InetAddress address = InetAddress.getByName(clientIP);
                RPCThread rpct = null;
                if ((rpct = (RPCThread) findClient(address, FC_TYPE)) == null) {
                    rpct = new RPCThread(address, 4397);
                    rpct.start();
                    addClient(rpct, FC_TYPE);
                }
                Com comCall =
                        new Com(null, 5, 2, null);

                if (rpct.isAlive()) {
                    rpct.postRequestAndWait(comCall, DEFAULT_COMM_POST_WAIT_INTERVAL);
                } else
                    System.out.println("The Thread is not running");

                PHostInfo info = (PHostInfo) comCall.getOutputObject();
                if (info != null) {
                    clone(info.value, relInfo);
                    System.out.println("Good FC Host Info:  " + clientIP + ".");
                    // The thread's FC sequence value, cast to int, is returned in iReserved. This
                    // is read from the local RPCThread, not taken from the reply.
                    relInfo.iReserved =
                            (int) rpct.getFCSequence();
                    return relInfo;
                }
                System.err.println("Get FC Host Info failed:  " + clientIP + ".");
                return null;
            } catch (Exception ex) {
                System.err.println("getHostInfo: Unable to create client, Exception:  "
                        + ex + ".");
                ex.printStackTrace();
                return null;
            }
        }
    }

}

/*
 * Groups the firmware files of one FwVersion, one file per file type, and orders and compares
 * images by that version alone. add rejects files of any other version, so every stored file
 * shares the image's version.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.FwFile;
import com.rennemex.device.fcfabric.FwVersion;
import com.rennemex.device.fcfabric.Sanbox2;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FwImage implements Comparable {

    /**
     * Keys are file types boxed as Integer, and values are the File objects of the FwFile entries
     * added.
     */
    private Map files = new HashMap();
    private FwVersion version;
    
    public FwImage(FwVersion version) {
        this.version = version;
    }
    
    /**
     * A second file of the same type replaces the first.
     */
    public void add(FwFile fwFile) {
        if (!fwFile.getVersion().equals(version))
            throw new IllegalArgumentException("Version mismatch.");
        files.put(new Integer(fwFile.getFileType()), fwFile.getFile());
    }
    
    /**
     * Returns null when no file of that type was added.
     */
    public File get(int fileType) {
        return (File)files.get(new Integer(fileType));
    }
    
    public File get(Sanbox2 sw) {
        return get(sw.getFwFileType());
    }
    
    /**
     * Returns true for an empty array, and false at the first type that has no file.
     */
    public boolean hasRequiredTypes(int[] requiredTypes) {
        for (int i = 0; i < requiredTypes.length; i++) {
            if (!files.containsKey(new Integer(requiredTypes[i])))
                return false;
        }
        return true;
    }
    
    /**
     * Re-reads every stored file as an FwFile; any file that fails to read or parse counts as a
     * bad CRC, and an image with no files passes.
     */
    public boolean areCrcsGood() {
        Iterator i = files.values().iterator();
        try {
            while (i.hasNext()) {
                File file = (File)i.next();
                FwFile fwFile = new FwFile(file);
                if (!fwFile.crcIsGood())
                    return false;
            }
        } catch (IOException e) {
            return false;
        } catch (ParseException e) {
            return false;
        }
        return true;
    }
    
    public FwVersion getVersion() {
        return version;
    }
    
    public int compareTo(Object oth) {
        return version.compareTo(((FwImage)oth).getVersion());
    }
    
    /**
     * Equality uses only the version, so the files held do not affect it.
     */
    public boolean equals(Object oth) {
        if (oth == null)
            return false;
        return version.equals(((FwImage)oth).getVersion());
    }
    
    public String toString() {
        return version.toString();
    }
}

package com.rennemex.qms.hba.jni;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;

/**
 * The HostInfo class represents information about a host that is running a
 * host bus adapter.
 * <p>
 * HostInfo_jni is just the corresponding JNI peer of HOST_INFO structure, do
 * not change name of any property in this class, otherwise the structure and
 * the memory offset will be broken.
 * 
 */
public class HostInfo_jni extends Structure {

    /** The name of the host */
    public AnsiString acName;

    /** The type of the host operating system */
    public AnsiString acType;

    /** The version of SANsurfer FC HBA Manager running on the host */
    public AnsiString acVersion;

    /** The version of the SANsurfer agent running on the host */
    public AnsiString acAgentVer;

    /** Indicates whether or not QLdirect is present */
    public Int iQLdirectPresent;

    /** The version of QLdirect running on the host */
    public AnsiString acQLdirectVersion;

    /** Indicates whether or not devices are viewed by port name */
    public Int iViewByPortName;

    /** The HBASA status */
    public Status_jni status;

    /** Reserved area, to ensure the memory offset of HOST_INFO structure */
    public AnsiString acReserved;

    /** Reserved area, to ensure the memory offset of HOST_INFO structure */
    public Int iReserved;

    /**
     * Create a new HostInfo object.
     */
    public HostInfo_jni() {

        // Each text field is a fixed 64-character buffer matching HOST_INFO. A longer name or
        // version cannot be held in it.
        acName = new AnsiString(64);
        acType = new AnsiString(64);
        acVersion = new AnsiString(64);
        acAgentVer = new AnsiString(64);
        // Int flags sit between the string buffers. Because 64 is a multiple of 4, no padding
        // comes before them under 4-byte alignment.
        iQLdirectPresent = new Int();
        acQLdirectVersion = new AnsiString(64);
        iViewByPortName = new Int();
        // Status is embedded as a structure, not a pointer. It is followed by the reserved gap and
        // the trailing Int.
        status = new Status_jni();

        acReserved = new AnsiString(64);

        iReserved = new Int();

        /* Add to structure list */
        init(new Parameter[] { acName, acType, acVersion, acAgentVer,
                iQLdirectPresent, acQLdirectVersion, iViewByPortName, status,
                acReserved, iReserved }, (short) 4);
    }
}

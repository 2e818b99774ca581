/*
 * Represents a firmware load outcome as an integer code plus an optional reason. A loader result
 * message can be turned into a code through ERR_MAP, or a code can be given directly, optionally
 * with a reason text that getCause returns.
 */
package com.rennemex.device.fcfabric.event;

import java.util.HashMap;
import java.util.Map;

public class FwLoadError implements ErrorType {
    
    /**
     * PASSED is one of the codes, so holding an instance does not by itself mean the load failed.
     */
    public static final int UNKNOWN               = 0x00;
    public static final int PASSED                = 0x01;
    public static final int BAD_CRC               = 0x02;
    public static final int BAD_SIZE              = 0x03;
    public static final int NO_MEMORY             = 0x04;
    public static final int CORRUPT_IMAGE         = 0x05;
    public static final int BOOT_STRUCTURE_ERROR  = 0x06;
    public static final int IO_ERROR              = 0x07;
    public static final int BAD_IMAGE_TYPE        = 0x08;
    public static final int FLASH_SIZE_TOO_SMALL  = 0x09;
    public static final int FAILED                = 0x0a;
    public static final int CANCELED              = 0x0b;
    public static final int TIMED_OUT             = 0x0c;
    public static final int UNPACK_TIMED_OUT      = 0x0d;
    public static final int UPLOAD_FAILED         = 0x0e;
    public static final int UNPACK_FAILED         = 0x0f;
    public static final int BAD_BOARD_TYPE        = 0x10;
    public static final int ZIRCON_CARD_MASKS     = 0x11;
    public static final int ZIRCON_COMM_ERROR     = 0x12;
    public static final int WRONG_PRODUCT_IMAGE     = 0x13;
    public static final int NON_RENNEMEX_IMAGE = 0x14;
    public static final int FAIL_WITH_REASON = 99;
    
    
    // maps loader result messages to error codes
    public static final Map ERR_MAP;
    static {
        // The map is filled in a local variable and assigned once, so the final field is set in a
        // single step. Keys must match the message text exactly, including case and spaces:
        // "BadCRC" gives BAD_CRC (2), while "badcrc" finds nothing.
        Map aMap = new HashMap();
        aMap.put("Passed",new Integer(PASSED));
        aMap.put("BadCRC",new Integer(BAD_CRC));
        aMap.put("BadSize",new Integer(BAD_SIZE));
        aMap.put("NoMemory",new Integer(NO_MEMORY));
        aMap.put("CorruptImage",new Integer(CORRUPT_IMAGE));
        aMap.put("BootStructureError",new Integer(BOOT_STRUCTURE_ERROR));
        aMap.put("I/OError",new Integer(IO_ERROR));
        aMap.put("BadImageType",new Integer(BAD_IMAGE_TYPE));
        aMap.put("FlashSizeTooSmall",new Integer(FLASH_SIZE_TOO_SMALL));
        aMap.put("InvalidProductType", new Integer(BAD_BOARD_TYPE));
        aMap.put("CannotReadZirconMasks", new Integer(ZIRCON_CARD_MASKS));
        aMap.put("ZirconCommunicationError", new Integer(ZIRCON_COMM_ERROR));
        aMap.put("Wrong Rennemex image for this product", new Integer(WRONG_PRODUCT_IMAGE));
        aMap.put("Not a digitally signed firmware image",new Integer(NON_RENNEMEX_IMAGE));
        aMap.put("Failed",new Integer(FAILED));
        ERR_MAP = aMap;
    }
    
    int    error;
    String cause;
    public FwLoadError(String msg) {
        // A message absent from the map, or null, yields UNKNOWN (0), and cause stays null with
        // this constructor. CANCELED, TIMED_OUT, the unpack and upload codes and FAIL_WITH_REASON
        // have no map key, so they can only be set through the int constructors.
        Integer errCode = (Integer)ERR_MAP.get(msg);
        error = (errCode == null) ? UNKNOWN : errCode.intValue();
    }

    public FwLoadError(int errCode) {
        error = errCode;
    }
    
    public FwLoadError(int errCode, String reason) {
        error = errCode;
        this.cause = reason;
    }
    
    public int getError() {
        return error;
    }
    public String getCause() {
        return cause;
    }
    
    public String toString() {
        return "FwLoadError: error =" + error + "\n\tcause = " + cause;
    }
}

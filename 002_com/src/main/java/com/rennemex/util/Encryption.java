package com.rennemex.util;

import java.nio.charset.Charset;
import java.security.Provider;
import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Encryption {
    //=====================================
    //== DEFINITIONS
    //=====================================
    /** This class name */
    private static final String CLASS_NAME = "Encryption";
    /** Blowfish secret key bytes */
    private final byte[] m_aEncryptionKey = new byte[]{0,
                                              0,
                                             0,
                                             0,
                                            0,
                                             0,
                                             0};
    /** LOCAL VARIABLE: Data Object Variable used to hold String value */
    private static final String m_strSecretKeyAlgorithm = "Blowfish";
    /** LOCAL VARIABLE: Data Object Variable used to hold String value */
    private static final String m_strCypherTransformation =
        "Blowfish" +
        "/ECB" +
        "/NoPadding";
    private static final int EIGHT_BYTE_BOUNDARY = 8;
    //=====================================


    //=====================================
    //== DATA
    //=====================================
    /** LOCAL VARIABLE: Data Object Variable */
    private Provider m_sunJceProvider = null;
    /** LOCAL VARIABLE: Data Object Variable */
    private SecretKeySpec m_secretKeySpec = null;
    /**
     * Boolean variable to indicate whether or not the object has been
     * sufficiently intialized.
     */
    private boolean m_bEncryptionReady = false;
    //=====================================


    ///////////////////////////////////////////////////////////////////////
    //   CONSTRUCTORS:
    ///////////////////////////////////////////////////////////////////////
    /**
     * DEFAULT CONSTRUCTOR
     */
    public Encryption(){
        //===========================================
        //==  DECLARATION SECTION
        //===========================================
        /** ROUTINE: Routine Name */
        String strTrace             = CLASS_NAME ;
        //===========================================

        Trace.traceAt( Trace.LEVEL_LOW, "IN "+strTrace+".");

        try {
            m_sunJceProvider      =  Security.getProvider("SunJCE");
            Security.addProvider(m_sunJceProvider);
            m_secretKeySpec       = new SecretKeySpec(m_aEncryptionKey,
                                                      m_strSecretKeyAlgorithm);
            // Sets the flag that indicates that the object was properly
            // constructed.
            m_bEncryptionReady    =  true;
        } catch (Exception ex){
            // If loading of JCE fails then this class is useless and all
            // calls to encrypt should return no data.
            m_bEncryptionReady    =  false;
            Trace.warn(strTrace+": Error while loading provider: "+    ex);
        }
        Trace.traceAt( Trace.LEVEL_LOW, "OUT "+strTrace+".");
    }


    ///////////////////////////////////////////////////////////////////////
    //   METHODS:
    ///////////////////////////////////////////////////////////////////////
    /**
     * Routine is used by others to determine if this class has been properly
     * initialized.
     * @return <b>boolean</b> (m_bEncryptionReady): <br>
     *                         RETURN VARIABLE: <br>
     * <li> <b>true</b>  - Encrytion object loaded successfully, and it
     *                     is available for use.
     * <li> <b>false</b> - Encryption object failed to load. Do not call
     *                     for encryption or decryption.
     */
    public boolean isReady(){
        return m_bEncryptionReady;
    }



    /**
     * This method takes a string, encrypts its bytes and returns
     * the encrypted byte array as a string of HEX digits.
     * @param strToEncrypt <b>String</b>: <b>INPUT VARIABLE</b> <br>
     * String to encrypt.
     * @return The string representing the encrypted byte array as a
     * a string of hex values.
     */
    public String encrypt(String strToEncrypt){
    //===========================================
    //==  DECLARATION SECTION
    //===========================================
    /** RESPONSE: Response String */
    String returnString = "";
    //===========================================

        try{
            // calling overload byte[] argument encrypt method.
            returnString = encrypt(strToEncrypt.getBytes("ISO-8859-1"));
        } catch(Exception e){
            e.printStackTrace();
        }
        return(returnString);
    }



    /**
     * This method takes a short array as a series of byte values and
     * returns the encrypted byte array as a string of HEX digits.
     * Only the low 8 bits of each short value are used.
     * @param shortArrayToEncrypt <b>short[]</b>: <b>INPUT VARIABLE</b> <br>
     * Short array to encrypt.  The data should be unsigned 8 bit values
     * represented in short values.
     * @return The string containing only representations of the HEX
     * value of the encrypted bytes, or an empty string if the array is
     * null or empty.
     */
    public String encrypt(short[] shortArrayToEncrypt){
    //===========================================
    //==  DECLARATION SECTION
    //===========================================
    /** RESPONSE: Value to return */
    String returnString = "";
    //===========================================
        // If the array is empty and has no length then return a blank
        // string.
        if (shortArrayToEncrypt==null||shortArrayToEncrypt.length==0){;
            return "";
        }

        try{
            // Generate a byte array of the same length as the input.
            byte byteArrayToEncrypt[] = new byte[shortArrayToEncrypt.length];
            for (int ii=0;ii<shortArrayToEncrypt.length;ii++){
                // set to an 8 bit char value.
                byteArrayToEncrypt[ii] = (byte) (shortArrayToEncrypt[ii]&0xFF);
            }
            // calling overload byte[] argument encrypt method.
            returnString = encrypt(byteArrayToEncrypt);
        } catch(Exception e){
            e.printStackTrace();
        }
        return(returnString);
    }



    /**
     * This method takes a byte array as a series of byte values and
     * returns the encrypted byte array as a string of HEX digits.
     * @param bytesToEncrypt <b>byte[]</b>: <b>INPUT VARIABLE</b> <br>
     * Byte array to encrypt.
     * @return The string containing only representations of the HEX
     * value of the encrypted bytes (0x61 is represented by the string 61),
     * or null if the object is not ready or encryption fails.
     */
    public String encrypt(byte[] bytesToEncrypt){
        //===========================================
        //==  DECLARATION SECTION
        //===========================================
        /** ROUTINE: Routine Name */
        String strTrace                   = CLASS_NAME + ".encrypt";
        /** WORKING VARIABLE: Cipher object to encrypt and decrypt data */
        Cipher cipher                    = null;
        /** WORKING VARIABLE: Cypher Data */
        String strEncrypted                         = null;
        /** WORKING VARIABLE: Cypher Data */
        byte[] byteArrayEncrypted               = null;
        //===========================================

        Trace.traceAt( Trace.LEVEL_LOW, "IN "+strTrace+".");

        if (!isReady()){
            // If the object is not prepared then there is nothing to 
            // do but return a null.
            Trace.warn(strTrace+
                           ": object not ready to perform "+
                           "encryption (JCE not loaded)");
            return null;
        }
        try {
            cipher = Cipher.getInstance(m_strCypherTransformation);
            cipher.init(Cipher.ENCRYPT_MODE, m_secretKeySpec);
            // Runs the byte array through the padding routine to 
            // guarantee that it hits the 8 byte boundary.
            byteArrayEncrypted = cipher.doFinal(padArrayTo8ByteBoundary(bytesToEncrypt));
            strEncrypted = new String( toHexString( byteArrayEncrypted ) );
            Trace.traceAt( Trace.LEVEL_LOW, strTrace+": Encrypted String: "+" *"+strEncrypted+"*");
        } catch (Exception ex){
            Trace.warn(strTrace+": Error while encrypting: "+    ex);
        }
        Trace.traceAt( Trace.LEVEL_LOW, "OUT "+strTrace+".");
        return strEncrypted;
    }



    /**
     * Decrypts a string of HEX digits produced by the encrypt methods.
     * @param strHexToDecrypt <b>String</b> <b>INPUT VARIABLE</b> <br>
     * String to Decrypt.
     * @return The decrypted string, or null if the object is not ready,
     * the input length is not on the 8 byte boundary or decryption fails.
     */
    public String decrypt(String strHexToDecrypt){
        //===========================================
        //==  DECLARATION SECTION
        //===========================================
        /** ROUTINE: Routine Name */
        String strTrace                   = CLASS_NAME + ".decrypt";
        /** WORKING VARIABLE: Cipher object to encrypt and decrypt data */
        Cipher cipher                    = null;
        /** WORKING VARIABLE: Cypher Data */
        String strDecrypted                         = null;
        /** WORKING VARIABLE: Cypher Data */
        byte[] byteArrayDecrypted               = null;
        //===========================================

        Trace.traceAt( Trace.LEVEL_LOW, "IN "+strTrace+".");

        if (!isReady()){
            // If the object is not prepared then there is nothing to
            // do but return a null.
            Trace.warn(strTrace+
                           ": object not ready to perform "+
                           "encryption (JCE not loaded)");
            return null;
        }
        if ((strHexToDecrypt.length() % EIGHT_BYTE_BOUNDARY )!= 0){
            // If the string to decrypt is not on the 8 byte boundary
            // then it is invalid.
            Trace.warn(strTrace + ": String length not on " +
                      EIGHT_BYTE_BOUNDARY +
                      "-byte boundary: " +strHexToDecrypt);
            Trace.traceAt( Trace.LEVEL_LOW, "OUT "+strTrace+".");
            return strDecrypted;
        }
        try {
            cipher = Cipher.getInstance(m_strCypherTransformation);
            cipher.init(Cipher.DECRYPT_MODE, m_secretKeySpec);
            // Converts the hex string back to bytes and decrypts them.
            byteArrayDecrypted
                = cipher.doFinal(hexStringToByteArray(strHexToDecrypt));
            // An empty charset name is used when ISO-8859-1 is not supported.
            String charSetToUse = "";
            if (Charset.isSupported("ISO-8859-1")) {
                charSetToUse = "ISO-8859-1";
            }
            Trace.traceAt(Trace.LEVEL_COM, "Decrypt Decoding CharSet="+charSetToUse);
            StringBuffer tempString = new StringBuffer();
            tempString.setLength(0);
            for (int ii=0;ii<byteArrayDecrypted.length;ii++){
                tempString.append(Integer.toHexString(byteArrayDecrypted[ii]));
            }
            int iDecryptedLength = byteArrayDecrypted.length;
            while (iDecryptedLength > 0
                   && byteArrayDecrypted[iDecryptedLength - 1] == 0) {
                iDecryptedLength--;
            }
            strDecrypted = new String(byteArrayDecrypted, 0,
                                      iDecryptedLength, charSetToUse);
        } catch (Exception ex){
            Trace.warn(strTrace+
                          ": Error while decrypting: "+
                          ex);
        }
        Trace.traceAt( Trace.LEVEL_LOW, "OUT "+strTrace+".");
        return strDecrypted;
    }



    /**
     * This routine takes a string that represents a byte array and then
     * returns the byte array that the string represents.
     * @param strHexToConvert <b>String</b>: <b>INPUT VARIABLE</b> <br>
     * String to convert into a byte array.
     * @return Byte array generated from the input string representation.
     */
    private byte[] hexStringToByteArray(String strHexToConvert){
        //===========================================
        //==  DECLARATION SECTION
        //===========================================
        /** ROUTINE: Routine Name */
        String strTrace           = CLASS_NAME + ".hexStringToByteArray";
        /** Byte Array Size (derived from 1 byte = 2 Hex Chars) */
        int iByteArrayLength    = strHexToConvert.length() / 2;
        /** Size of the byte array */
        byte[] byteArray        = new byte[iByteArrayLength];
        /** String representing the byte */
        String strByte            = "";
        /** Byte value of the string */
        byte byteValue          = 0;
        /** Looping Variable */
        int iter              = 0;
        //===========================================

        Trace.traceAt( Trace.LEVEL_LOW, "IN "+strTrace+".");

           for ( iter = 0; iter < iByteArrayLength;iter++){
               strByte = "0x" +
                  strHexToConvert.substring(iter*2, iter*2+2 );
               Trace.traceAt( Trace.LEVEL_LOW, strTrace+": String Byte Value:  *"+strByte+"*");
               byteValue = (byte) Integer.decode(strByte).intValue();
               Trace.traceAt( Trace.LEVEL_LOW, strTrace+": Byte Value:  *"+byteValue+"*");
            byteArray[iter] = byteValue;
           }
        Trace.traceAt( Trace.LEVEL_LOW, strTrace+": Byte Array:  *"+byteArray+"*");
           Trace.traceAt( Trace.LEVEL_LOW, "OUT "+strTrace+".");
        return byteArray;
    }


    /**
     * Pads the byte array with zero bytes up to the next 8 byte boundary.
     * An empty array is padded to 8 zero bytes.
     * @param arrToPad <b>byte[]</b>: <b>INPUT VARIABLE</b> <br>
     * Byte array to pad to the appropriate boundary for encryption.
     * @return Padded byte array.
     */
    private byte[] padArrayTo8ByteBoundary(byte[] arrToPad){
        //===========================================
        //==  DECLARATION SECTION
        //===========================================
        /** ROUTINE: Routine Name */
        String strTrace             = CLASS_NAME + ".padTo8ByteBoundary";
        /** WORKING VARIABLE: Appropriate size to match the 8 byte boundary */
        int iModOperator         = arrToPad.length % EIGHT_BYTE_BOUNDARY ;
        /** WORKING VARIABLE: new array size. */
        int iPaddedArraySize      = arrToPad.length;
        /** ARRAY: New array with padded bytes */
        byte[] arrPadded        = null;
        /** Looping Variable */
        int iCopyIter         = 0;
        /** Looping Variable */
        int iFillIter         = 0;
        //===========================================

        Trace.traceAt( Trace.LEVEL_LOW, "IN "+strTrace+".");
        Trace.traceAt( Trace.LEVEL_LOW, strTrace+": arrToPad:  *"+toHexString(arrToPad)+"*");

        if (arrToPad.length == 0){
            iPaddedArraySize = EIGHT_BYTE_BOUNDARY ;
        }
        else if (iModOperator != 0){
            iPaddedArraySize =
                iPaddedArraySize + (EIGHT_BYTE_BOUNDARY -iModOperator);
        }

        Trace.traceAt( Trace.LEVEL_LOW, strTrace+": iOldSize:  *"+arrToPad.length+"*");
        Trace.traceAt( Trace.LEVEL_LOW, strTrace+": iPaddedArraySize:  *"+iPaddedArraySize+"*");

        arrPadded = new byte[iPaddedArraySize];

        for (iCopyIter=0;iCopyIter<arrToPad.length;iCopyIter++){
            arrPadded[iCopyIter] = arrToPad[iCopyIter];
        }

        for (iFillIter=arrToPad.length;
             iFillIter<iPaddedArraySize;
             iFillIter++){
            arrPadded[iFillIter] = (byte) 0x00;
        }

        Trace.traceAt( Trace.LEVEL_LOW, strTrace+": arrPadded:  *"+toHexString(arrPadded)+"*");

        Trace.traceAt( Trace.LEVEL_LOW, "OUT "+strTrace+".");
        return arrPadded;
    }


    /**
     * Used by toHexString to convert individual bytes to hex values.
     * @param bToEncode <b>byte</b>: <b>INPUT VARIABLE</b> <br>
     * Byte to convert.
     * @param strBuffer <b>StringBuffer</b>: <b>I/O VARIABLE</b> <br>
     * Buffer to append converted string.
     * Upon return, the buffer passed in is appended with the converted
     * data and returned via the input variable.
     */
    private void byte2hex(byte bToEncode,
                          StringBuffer strBuffer)
    {

        //===========================================
        //==  DECLARATION SECTION
        //===========================================
        /** WORKING VARIABLE: String representing the hex value. */
        char arrHexChars[] ={'0','1','2','3','4','5','6','7',
                              '8','9','A','B','C','D','E','F'};
        /** Will contain the HIGH digit of the hex Byte */
        int high  = ((bToEncode & 0xf0) >> 4);
        /** Will contain the LOW digit of the hex Byte */
        int low   = (bToEncode & 0x0f);
        //===========================================

        // append the characters to the strBuffer (which is passed
        // in by reference)
        strBuffer.append( arrHexChars[high] );
        strBuffer.append( arrHexChars[low] );
    }


    /**
     * Used by the encryption and padding routines.
     * @param byteArray <b>byte[]</b>: <b>INPUT VARIABLE</b>:<br>
     * Byte array to stringify.
     * @return The string representing the byte array in string form
     */
    private String toHexString( byte [] byteArray ) {
      //===========================================
      //==  DECLARATION SECTION
      //===========================================
      /** WORKING VARIABLE: Working string buffer */
      StringBuffer buf = new StringBuffer();
      /** Length to loop through */
      int len = byteArray.length;
      /** Looping Variable */
      int iter = 0;
      //===========================================

      for (iter = 0 ; iter < len ; iter++ )
        byte2hex( byteArray[iter], buf );
      return buf.toString();
    }



}

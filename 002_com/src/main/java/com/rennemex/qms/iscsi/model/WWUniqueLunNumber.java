package com.rennemex.qms.iscsi.model;

import java.io.Serializable;

/**
 * This WWUniqueLunNumber class provides the definition of the WWULN.
 *
 */

public class WWUniqueLunNumber
    implements Serializable {

    /**
     * Version ID for serialization
     */
    static final long serialVersionUID = 774733284020947330L;
    /**
    * Defines the internal length of this object.
    *
    * This should not changed unless there is major
    * need to change the structure of this class.
    */
    public static final int WWULN_LENGTH = 8;

    /**
    * This version of WordWideUniqueLunNumber
    * should be alway be set by the class define constant
    * WWULN_LENGTH.
    */
    private short[] m_WWULN;

    /**
    * This version of the WordWideUniqueLunNumber
    * should always be WWULN_LENGTH.
    */
    private int m_Length = WWULN_LENGTH;


     /**
      *  Main constructor, created the WWULN
      * array used to hold the Lun element.
      * The array always has WWULN_LENGTH elements.
      */
    public WWUniqueLunNumber() {
        m_WWULN = new short[WWULN_LENGTH];
    }


    /**
    * The proper constructor is usually not used
    * when loading the array of the WWULN, since the
    * array itself may not be known. This constrctor
    * is now defined to set the internal array of short
    * values for this WWULN.
    */
    public WWUniqueLunNumber(short[] inputArray) {
        this();
        set(inputArray);
    } // end constructor


    /**
    * Copies the values of this WWULN into the passed array.
    *
    * If the input array is null (not set) then create a temporary array of
    * WWULN Array size only.
    *
    * If the inputArray is larger then the WWULN Array size, then only the
    * first WWULN Array size values of the array are set.
    *
    * @param inputArrayIfAny array to fill, or null to have a new one created
    * @return the filled array
    */
    public short[] getShortArray(short[] inputArrayIfAny) {

        short[] outputArray = inputArrayIfAny;

        if (outputArray == null) {
            outputArray = new short[WWULN_LENGTH];
        } // end if null array needs to be created

        int thisLength = outputArray.length;
        if (thisLength > WWULN_LENGTH) {
            thisLength = WWULN_LENGTH;
        } // end if inputArray size exceeds the assigned size

        for (int ii = 0; ii < thisLength; ii++) {
            outputArray[ii] = m_WWULN[ii];
        } // end for each array index to last array length

        return outputArray;
    } // end getShortArray()


    /**
    * Copy method allows for the containing object to
    * set this WWULN in the manner described.
    */
    public void copy(WWUniqueLunNumber otherWWULN) {
        short[] otherWWULNArray = otherWWULN.getShortArray(null);
        set(otherWWULNArray);
    } // end copy()


    /**
    * Method for taking the passed short array and
    * using this array to set the internal array.
    * If the passed array length is less then the
    * internal array length, set the matching index values.
    * If the array is larger then the internal array length,
    * stay only within the internal length of values. The rest
    * of the input array is ignored.
    */
    public void set(short[] otherWWULNArray) {

        if (otherWWULNArray != null) {
            int m_Length = otherWWULNArray.length;

            if (m_Length > WWULN_LENGTH) {
                m_Length = WWULN_LENGTH;
            } // end if passed array is larger than our internal array

            for (int ii = 0; ii < m_Length; ii++) {
                m_WWULN[ii] = otherWWULNArray[ii];
            } // end for each array index
        } // end if array was passed
    } // end set()


    /**
    * Returns true if this objects string representation
    * is the same as the passed objects string representation.
    */
    public boolean equals(WWUniqueLunNumber otherWWULN) {
        boolean isEqual = true;
        if (!(otherWWULN.toString().equals(this.toString()))) {
            isEqual = false;
        } // end if strings not equal
        return isEqual;
    } // end equals

    /**
    * Returns the values in the array as upper-case hex,
    * each padded to at least two digits and separated by "-".
    */
    public String toString() {

        StringBuffer buffer = new StringBuffer();

        for (int i = 0; i < m_Length - 1; i++) {
            if (m_WWULN[i] < 16) {
                // if less than 16 prepend a "0" char for
                // printing out on one line
                buffer.append("0");
            } // end if array index is less than 16, as in a single digit

            buffer.append(Integer.toHexString(m_WWULN[i]));
            buffer.append("-");
        } // end for each element of this array

        // always print out last array value
        if (m_WWULN[m_Length - 1] < 16) {
            buffer.append("0");
        } // end if value of last element is less then 16, in order to have same char count

        buffer.append(Integer.toHexString(m_WWULN[m_Length - 1]));

        // always return in UpperCase format
        return buffer.toString().toUpperCase();
    } // end toString()


} // end WWUniqueLunNumber

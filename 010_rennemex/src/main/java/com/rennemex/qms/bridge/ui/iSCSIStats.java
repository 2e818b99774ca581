/*
 * Fixed-length vector of BigInteger counters sized by BridgeIPStatsTableModel.STATS_COUNT_4052 and
 * set to zero on creation. copy, delta and equals combine or compare two vectors index by index,
 * so both must have that length.
 */
package com.rennemex.qms.bridge.ui;

import java.math.BigInteger;

public class iSCSIStats {
    
    BigInteger[] m_Stats4052 = new BigInteger[BridgeIPStatsTableModel.STATS_COUNT_4052];
    
    public iSCSIStats() {
        for(int i=0; i< m_Stats4052.length;i++) 
            m_Stats4052[i] = new BigInteger("0");            
    }
    
    public void copy(iSCSIStats stat) {
        
        if (stat == null) return;
        
        for(int i=0;i< m_Stats4052.length;i++) 
             m_Stats4052[i] = new BigInteger(stat.getStatByIndex(i).toString());
    }
    
    public boolean isNegative() {
        boolean returnValue = false;
        for(int i=0; i< m_Stats4052.length;i++) {
            if (m_Stats4052[i].compareTo(BigInteger.ZERO) < 0) {
                returnValue = true;
                break;
            }
        }
        return returnValue;            
    }
    
    /**
     * Overloads rather than overrides Object.equals, so collections and Objects.equals do not use
     * it.
     */
    public boolean equals(iSCSIStats stat) {
        boolean returnValue = true;
        for(int i=0; i< m_Stats4052.length;i++) {
            if (!m_Stats4052[i].equals(stat.getStatByIndex(i))) {
                returnValue = false;
                break;
            }
        }
        return returnValue;            
    }

    
    public void delta(iSCSIStats stat) {
        for(int i=0; i< m_Stats4052.length;i++) {
          // Subtracts in place: 150 minus 100 leaves 50; a larger value in stat makes the entry
          // negative, which isNegative then reports.
          m_Stats4052[i] = m_Stats4052[i].subtract(stat.getStatByIndex(i));
       }
    }

    
    public BigInteger getStatByIndex(int index) {
        return m_Stats4052[index];
    }
    
    public void setStatByIndex(byte[] stats, int index) {
 
        // The bytes are read as big-endian two's complement: {0x00,0xFF} is 255 but {0xFF} is -1.
        m_Stats4052[index] = new BigInteger(stats);
    }
    
}

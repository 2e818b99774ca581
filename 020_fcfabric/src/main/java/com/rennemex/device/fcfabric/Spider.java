package com.rennemex.device.fcfabric;

import java.net.InetAddress;

/**
 * Interface that all concrete spider instances must implement.
 * <code>Spider</code> is an interface that defines capabilities
 * and properties implemented by all spiders.
 */
public interface Spider extends Chassis {
    
    /**
     * Set the base Ip Address of the spider.
     * 
     * @param baseIpAddress
     */
    public void setBaseIpAddress(InetAddress baseIpAddress);
    
    /**
     * Get the backplane port serial number.
     * 
     * @return backplane port serial number
     */
    public long getBackPortSn();
    
    /**
     * Get the base IP address of the spider.
     * 
     * @return base IP address
     */
    public InetAddress getBaseIpAddress();

    /**
     * Get the serial number of the spider.
     * 
     * @return spider serial number
     */
    public long getSerialNumber();

    /**
     * Set the serial number of the spider.
     * 
     * @param sn spider serial number
     */
    public void setSerialNumber(long sn);
    
    /**
     * Get the slot number of the spider.
     * 
     * @return slot number of spider
     */
    public int getSlotNumber();
    
    /**
     * Recalculate the serial number of this spider.
     * 
     * @return true if the serial number has beeen recalculated
     */
    public boolean updateSerialNumber();
    
    /**
     * Apply the current parameters of this Spider.
     * 
     * @param cardCount number of cpu cards installed in spider 
     * @return true if the parameters have been successfully applied
     */
    public boolean applySerialNumber(int cardCount); 
    
    /**
     * Reset the Spider to its default parameters.
     * 
     * @return true if the spider has been reset
     */
    public boolean resetDefaultParameters();
    
    /**
     * Is in-band management enabled
     * 
     * @return true if iband-band management enabled
     */
    public boolean isInbandMgmtEnabled();
    
    /**
     * Apply the spider configuration options.
     * 
     * @param flags information control input
     * @param largeFrames large frame setting
     * @param portMasks port masks
     * @return true if the parameters have been successfully applied
     */
    public boolean applySpiderConfig(int flags, boolean largeFrames, int[] portMasks);
}

package com.rennemex.device.fcfabric.util;

import com.rennemex.device.fcfabric.DeviceUtilities;
import com.rennemex.device.fcfabric.WorldWideName;
import com.rennemex.device.fcfabric.util.messages.UtilAgent;
import com.rennemex.device.fcfabric.util.messages.UtilMsgVersionReq;

/**
 * Extension to the AmazonSml class with behavior
 * specific to handling Amber switches.
 */
public class AmberSml extends AmazonSml
{
    
    /**
     * @param versionMsg
     * @param utilAgent
     * @param repositoryId
     */
    public AmberSml(UtilMsgVersionReq versionMsg,
                    UtilAgent utilAgent,
                    int repositoryId)
    {
        super(versionMsg, utilAgent, repositoryId);
    }

    /**
     * @param serialNumber - chassis serial number
     * @param wwn - chassis wwn
     * @param mgtNumber - chassis mgt number
     * @param utilAgent - UtilAgent that this object will use to send messages to the fabric
     * @param repositoryId - A number representing this chassis in a repository. 
     */
    public AmberSml(String serialNumber,
                    WorldWideName wwn,
                    int mgtNumber,
                    UtilAgent utilAgent,
                    int repositoryId)
    {
        super(serialNumber, wwn, mgtNumber, utilAgent, repositoryId);
    }

    /**
     * @return The file name pattern for the Amber files that can be loaded
     *         on the Amber TP.
     */
    public String getFwImageFilePattern()
    {
        // Port layout and checksum check are inherited from AmazonSml; only the image pattern and
        // file type differ.
        return DeviceUtilities.getResource("ImageFileFilter.opal");
    }
    
    public int getFwFileType()
    {
        // Overrides AmazonSml's file type of 222.
        return 79;
    }
}

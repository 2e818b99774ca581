package com.rennemex.qms.launch;

import com.loox.jloox.LxAbstractLink;
import com.loox.jloox.LxHandle;

/**
 * Diagram link between two handles that also carries the switch and attached port names and an
 * optional LinkGetStatus.
 */
public class ExtLxLink extends LxAbstractLink {
    /**
     * WorldWide port name of the Switch port that is connected.
     */
    String switchWWPN = null;
    /**
     * WorldWide name of the device that is attached.
     */
    String attachedWWPN = null;

    /**
     * LinkGetStatus object used to obtain link error status information.
     */
    LinkGetStatus m_linkStatus = null;
    
    /**
     * Specifies whether or not this particular link has had its state 
     * obtained yet.
     */
    private boolean isBaseLinkStatusObtained = false;

    /**
     * Constructor for the ExtLxLink object.
     * @param h1
     *            origin handle that has the link attached to.
     * @param h2
     *            end handle that has the link attached to.
     */
    public ExtLxLink(LxHandle h1, LxHandle h2) {
        super(h1, h2);
    }

    public ExtLxLink(LxHandle h1, LxHandle h2, LinkGetStatus linkStatus) {
        super(h1, h2);
        m_linkStatus = linkStatus;
    }

    public void setSwitchWWPN(String switchWWPName) {
        switchWWPN = switchWWPName;
    }

    public String getSwitchWWPN() {
        return switchWWPN;
    }

    public void setAttachedWWPN(String attachedWWPName) {
        attachedWWPN = attachedWWPName;
    }

    public String getAttachedWWPN() {
        return attachedWWPN;
    }

    public void setLinkGetStatus(LinkGetStatus linkStatus) {
        m_linkStatus = linkStatus;
    }

    public LinkGetStatus getLinkGetStatus() {
        return m_linkStatus;
    }

    public void getCurrentLinkStatus() {
        // Unlike the indexed overloads, this leaves isBaseLinkStatusObtained unchanged.
        if (m_linkStatus != null) {
            m_linkStatus.requestLinkStatus();
        }
    }

    public void getCurrentLinkStatus(int HBAIndex) {
    	// The flag is set before the null check, so it reads true even when no LinkGetStatus is
    	// attached.
    	isBaseLinkStatusObtained = true;
        if (m_linkStatus != null) {
            m_linkStatus.requestLinkStatus(HBAIndex, this);
        }
    }

    public void getCurrentLinkStatus(int HBAIndex, int deviceLoopID) {
    	isBaseLinkStatusObtained = true;
        if (m_linkStatus != null) {
            // Same as the HBA-only form, with the device loop ID added; this link is passed with
            // the request.
            m_linkStatus.requestLinkStatus(HBAIndex, deviceLoopID, this);
        }
    }

    /**
     * True once either indexed request has been made, and never reset afterward.
     */
    public boolean isLinkStatusBaseObtained() {
    	return isBaseLinkStatusObtained;
    }
}

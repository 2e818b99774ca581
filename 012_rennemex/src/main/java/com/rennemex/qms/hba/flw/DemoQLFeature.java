/*
 * Stands in for a real installable feature: most QLFeature queries return fixed values. install
 * only records the feature name in a static list shared by all instances and then sleeps ten
 * seconds. isFeatureInstalled and getCurrentInstalledVersion report from that list through
 * alreadyInstalled, so a feature counts as installed once any instance with the same name has run
 * install. launch shows a message dialog naming the feature.
 */
package com.rennemex.qms.hba.flw;

import java.util.Vector;

import javax.swing.JOptionPane;

public class DemoQLFeature implements QLFeature {
    String m_FeatureName;
    boolean m_bCanLaunch;

    /**
     * Created lazily by setAlreadyInstalled, so null means nothing has been installed yet. Names
     * are compared with equals, so two instances with the same name share one entry.
     */
    static Vector m_InstalledFeatureVector = null;

    /**
     * Linear scan by name; returns false while the list is still null.
     */
    synchronized boolean alreadyInstalled() {
	if (m_InstalledFeatureVector == null) {
	    return false;
	}
	for (int i = 0; i < m_InstalledFeatureVector.size(); i++) {
	    if (m_FeatureName.equals(m_InstalledFeatureVector.get(i))) {
		return true;
	    }
	}
	return false;
    }

    /**
     * Checks first so that each name is added at most once, even when install runs repeatedly.
     */
    synchronized void setAlreadyInstalled() {
	if (alreadyInstalled()) {
	    return;
	}
	if (m_InstalledFeatureVector == null) {
	    m_InstalledFeatureVector = new Vector();
	
	}
	m_InstalledFeatureVector.add(m_FeatureName);
    }

    public DemoQLFeature(String featureName, boolean canLaunch) {
	m_FeatureName = featureName;
	m_bCanLaunch = canLaunch;
    }

    /**
     * Features built with this constructor report canLaunch as false.
     */
    public DemoQLFeature(String featureName) {
	this(featureName, false);
    }
    
    /* (non-Javadoc)
     * @see com.rennemex.qms.hba.flw.QLFeature#isFeatureInstalled()
     */
    public boolean isFeatureInstalled() {
	if (alreadyInstalled()) {
	    return true;
	}
	return false;
    }

    /* (non-Javadoc)
     * @see com.rennemex.qms.hba.flw.QLFeature#getUserSelected()
     */
    public boolean getUserSelected() {
	return false;
    }

    /* (non-Javadoc)
     * @see com.rennemex.qms.hba.flw.QLFeature#setUserSelected(boolean)
     */
    public void setUserSelected(boolean select) {

    }

    public int install(Object installInfo) {
	try {
	    // The name is recorded before the sleep, so isFeatureInstalled already returns true during
	    // the ten-second wait. An interrupted sleep is swallowed, and install still returns 1.
	    setAlreadyInstalled();
	    Thread.sleep(10 * 1000);
	} catch(Exception e) {}
	return 1;
    }
    /* (non-Javadoc)
     * @see com.rennemex.qms.hba.flw.QLFeature#uninstall(java.lang.Object)
     */
    public int uninstall(Object uninstallInfo) {
	return 0;
    }

    /* (non-Javadoc)
     * @see com.rennemex.qms.hba.flw.QLFeature#getInstallStatus()
     */
    public int getInstallStatus() {
	return 1;
    }

    /* (non-Javadoc)
     * @see com.rennemex.qms.hba.flw.QLFeature#getInstallationPrerequisites()
     */
    public QLFeature[] getInstallationPrerequisites() {
	return null;
    }

    /* (non-Javadoc)
     * @see com.rennemex.qms.hba.flw.QLFeature#checkReadyForInstall()
     */
    public boolean checkReadyForInstall() {
	return true;
    }

    /* (non-Javadoc)
     * @see com.rennemex.qms.hba.flw.QLFeature#checkReadyForUninstall()
     */
    public boolean checkReadyForUninstall() {
	return false;
    }

    
    public String getInstallLocation() {
	return "";
    }

    /* (non-Javadoc)
     * @see com.rennemex.qms.hba.flw.QLFeature#getNewVersion()
     */
    public String getNewVersion() {
	return "1.2.3.4";
    }

    /* (non-Javadoc)
     * @see com.rennemex.qms.hba.flw.QLFeature#getCurrentInstalledVersion()
     */
    public String getCurrentInstalledVersion() {
	// Returns null until install has recorded this name, and afterwards the same string that
	// getNewVersion returns.
	if(alreadyInstalled()) {
	    return "1.2.3.4";
	}
	return null;
    }

    /* (non-Javadoc)
     * @see com.rennemex.qms.hba.flw.QLFeature#getNewVersionIsNewer()
     */
    public int getNewVersionIsNewer() {
	return 0;
    }

    /* (non-Javadoc)
     * @see com.rennemex.qms.hba.flw.QLFeature#getFeatureUpgradePermitted()
     */
    public boolean getFeatureUpgradePermitted() {
	return false;
    }

    /* (non-Javadoc)
     * @see com.rennemex.qms.hba.flw.QLFeature#getFeatureInstallationRequired()
     */
    public boolean getFeatureInstallationRequired() {
	return true;
    }

    /* (non-Javadoc)
     * @see com.rennemex.qms.hba.flw.QLFeature#canLaunch()
     */
    public boolean canLaunch() {
	return m_bCanLaunch;
    }

    /* (non-Javadoc)
     * @see com.rennemex.qms.hba.flw.QLFeature#launch(boolean)
     */
    public int launch(boolean bWaitForFeature) {
	// With a null parent component, Swing uses its default frame for the dialog.
	JOptionPane.showMessageDialog(null, "Place holder for " + 
				      getFeatureDescription());
	return 0;
    }

    /* (non-Javadoc)
     * @see com.rennemex.qms.hba.flw.QLFeature#getFeatureDescription()
     */
    public String getFeatureDescription() {
	return m_FeatureName;
    }

}

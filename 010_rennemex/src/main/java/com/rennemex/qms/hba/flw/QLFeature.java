package com.rennemex.qms.hba.flw;

/** 
 * An installable feature with its status and version constants
 */
public interface QLFeature
{
    /**
     * Install and uninstall results share one range: positive means success, 0 means nothing was
     * done yet, and a negative value means failure.
     */
    public final static int UNINSTALL_SUCCESS = 2;
    public final static int INSTALL_SUCCESS = 1;
    public final static int INSTALL_NOT_PERFORMED = 0;
    public final static int INSTALL_FAIL = -1;
    public final static int UNINSTALL_FAIL = -2;
    /**
     * The version results reuse the values 1, 0 and -1 from the install results, so a value only
     * has meaning together with the method that returned it.
     */
    public final static int NEW_VERSION_IS_NEWER = 1;
    public final static int NEW_VERSION_IS_OLDER = -1;
    public final static int NEW_VERSION_IS_IDENTICAL = 0;
    /**
     * -2 lies outside the -1..1 ordering. A caller that tests only the sign would read it as
     * "older".
     */
    public final static int CANNOT_COMPARE_VERSIONS = -2;
    /**
     * Launch success is 0, unlike INSTALL_SUCCESS, which is 1.
     */
    public final static int LAUNCH_OK = 0;
    public final static int LAUNCH_FAIL = -1;

    public String getFeatureDescription();
    public boolean isFeatureInstalled();
    /**
     * Returns true if the user specified they while like this feature to be
     * installed on this machine.
     * @return boolean true for user wants it, false: user does not want it
     */
    public boolean getUserSelected();
    /**
     * Sets the part of installation structure that says whether the user has
     * requested installation of this feature.  This may override versions
     * so in general if setUserSelected(false) is called
     * getFeatureInstallationRequired() will return false.
     * @param value <I>(in) </I>: true if user wants installation
     */
    public void setUserSelected(boolean value);
    /**
     * performs an installation
     * @param object <I>(in):</I> an user_context of some kind
     * @return int representing success (INSTALL_SUCCESS) or fail (INSTALL_FAIL)
     */
    public int install(Object object);
    /**
     * performs uninstallation
     * @param object <I>(in):</I> An unused parameter
     * @return int representing success (UNINSTALL_SUCCESS) or fail (UNINSTALL_FAIL)
     */
    public int uninstall(Object object);
    /**
     * The return code from the last installation call.
     * @return int representing UNINSTALL_SUCCESS or INSTALL_SUCCESS (if something was
     * installed); UNINSTALL_FAIL or INSTALL_FAIL or if something failed,
     * or INSTALL_NOT_PERFORMED if neither install(..) nor uninstall(..) had been 
     * called yet.
     */
    public int getInstallStatus();
    /**
     * Each feature may have other prerequisite features which are required before
     * it can be installed.
     * @return List of features which must be installed before we can install this feature
     */
    public QLFeature[] getInstallationPrerequisites();
    /**
     * Invokes "ready for install" logic of GUI plugin
     * @return boolean TRUE if "ready for install"
     */
    public boolean checkReadyForInstall();
    /**
     * Invokes "ready for uninstall" logic of GUI plugin
     * @return boolean TRUE if "ready for uninstall"
     */
     public boolean checkReadyForUninstall();
    /** Returns the name of the path in the registry where this feature's installation
     * location can be found (or null).
     * @return Name of path in registry where install location can be found, or null if not
     * installed.
     */
    public String getInstallLocation ();
    /** Return the version string for the currently-installed version of this feature
     * @return version string
     */
    public String getCurrentInstalledVersion ();
    /** Returns the version string for the available version of this feature
     * @return version string
     */
    public String getNewVersion ();
    /** 
     * compare driver version strings: load agt file from prerequisite feature, figure out
     * install_location version, and then compare with installed version.
     * @return NEW_VERSION_IS_NEWER if version in this feature's agt file is newer than the 
     *                              installed version
     *         NEW_VERSION_IS_OLDER if version in this feature's agt file is older than the
     *                              installed version
     *         NEW_VERSION_IS_IDENTICAL if both 2 versions are exactly the same
     */
    public int getNewVersionIsNewer();
    /**
     * A feature may set this true if it permits upgrading.
     * @return                      returns a boolean
     */
    public boolean getFeatureUpgradePermitted();
    /**
     * A boolean value indicates if a Feature's installation is required or not.
     * Note that getUserSelected() answers a different question: whether
     * the user has requested to install it or not.
     * @return TRUE if the Feature needs to be installed for the system to work properly
     */
    public boolean getFeatureInstallationRequired();
    /** 
     * Returns true if the driver in the DRIVER_NOT_INSTALLED_EVENT
     * launch event can be used as a reference for an uninstalled feature.
     * @return true if the driver can be used as a reference for an uninstalled
     * feature.
     */
    public boolean canLaunch();
    /**
     * Issues the process specified by the DRIVER_NOT_INSTALLED_EVENT LAUNCH_EVENT_TYPE.
     * LAUNCH_EVENT.m_args specifies the program to launch as well as parameters to
     * be passed to the program.
     * @param blocking It true then wait until the process finishes.  If false return
     * after launching.
     * @return LAUNCH_OK or LAUNCH_FAIL.
     */
    public int launch(boolean blocking);
}

/*
 * Contract for checking, fetching and applying application updates. checkForUpdates returns
 * version strings, getPatchInfo and downloadPatch take a version key, and update applies a patch
 * file by name. compareVersion reports its result through the three CURRENT_VERSION constants.
 */
package com.rennemex.ui.tools;

public interface WebUpdatable {

    // version compare results
    public static final int CURRENT_VERSION_NEWER_THAN_LATEST   = -1;
    public static final int CURRENT_VERSION_SAME_AS_LATEST      =  0;
    public static final int CURRENT_VERSION_OLDER_THAN_LATEST   =  1;
    
    public String[] checkForUpdates(String sCurrentVersion);

    public String[] checkForUpdates(String sWebUpdatesUrl,
                                    String sCurrentVersion);

    public int compareVersion(String sCurrentVersion,
                              String sOtherVersion);

    public WebUpdatesPatchInfo getPatchInfo(String sVersionKey);

    public String downloadPatch(String sVersionKey);

    public boolean update(String sPatchFileName);
}

/*
 * Implemented by a view that updates its Menlo FW version for a given type value and reports its
 * adapter number.
 */
package com.rennemex.qms.hba.ui.menlo;

public interface UpdateMenloFW {

    public void updateMenloFWVersion(int type);

    public int getAdapterNumber();
}

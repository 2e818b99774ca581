/*
 * Implemented by a view that updates its configuration parameters for a given model value and
 * reports its adapter number.
 */
package com.rennemex.qms.hba.ui.menlo;

public interface UpdateMenlo {

    public void updateMenloConfigParams(int model);

    public int getAdapterNumber();
}

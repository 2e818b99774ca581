/*
 * Declares one callback, updateCNAConfigParams, which takes a single int.
 */
package com.rennemex.qms.hba.ui;

public interface UpdateCNAConfigParams {
        public void updateCNAConfigParams(int num);
}

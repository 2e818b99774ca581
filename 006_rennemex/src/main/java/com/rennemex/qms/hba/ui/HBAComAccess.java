/*
 * Wraps a single public, mutable Com field for use within this package.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.com.Com;

class HBAComAccess
{
    public Com com;
} // end HBAComAccess

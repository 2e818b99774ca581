/*
 * Wraps one mutable Com reference in an object, so code holding the holder can share and replace
 * it.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.com.Com;

// -------------------------------------------------------------------------------------------
// Holder for a Com object.
// -------------------------------------------------------------------------------------------
class ComAccess
{
  public Com com;
}

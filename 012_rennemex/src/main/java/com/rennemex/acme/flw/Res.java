/*
 * Resource bundle read by OldHBAConstants; its key table is empty.
 */
package com.rennemex.acme.flw;

import java.util.ListResourceBundle;

public class Res extends ListResourceBundle
{

  static final Object[][] contents = new Object[][]
  {
  };

  public Object[][] getContents()
  {
    return contents;
  }
}

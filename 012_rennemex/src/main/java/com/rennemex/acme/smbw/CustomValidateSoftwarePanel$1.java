/*
 * Runs the owning panel's validation on a separate thread, so panelIsDisplayed returns at once and
 * does not block the installer screen.
 */
package com.rennemex.acme.smbw;

class CustomValidateSoftwarePanel$1
         extends Thread
{
         private final CustomValidateSoftwarePanel panel;
         
         CustomValidateSoftwarePanel$1( CustomValidateSoftwarePanel panel )
                  {
                   this.panel = panel;
                  }
         
         public void run()
                  {
                   panel.performValidation();
                  }
}

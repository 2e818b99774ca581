package com.rennemex.qms.hba.vendor.rennemex;

import java.util.ListResourceBundle;

//    Class: VendorResource
//
// Purpose: The VendorResource class contains the String assets that pertain to
//          this application.

public class VendorResource extends ListResourceBundle 
{
   //
   // LOCALIZABLE ASSETS
   //
   
   // the assets that contains the locale-specific properties
   private Object[][] m_Contents = 
   {
      { "HBAAppName",              "Examplesoft Management Suite Java - HBA View" },
      { "about_box_title",         "About Examplesoft Management Suite Java - HBA View" },
      { "vendor_home",             "http://www.vendor.example" },
      { "world.app.name",          "Examplesoft Management Suite Java" },
      { "world.copyright",         "Copyright \u00a9 2001 Examplesoft Inc." },
      { "world.description.1",     "Remote command and control" },
      { "world.description.2",     "of Examplesoft" },
      { "world.description.3",     "Host Bus Adapters" },
      { "aboutbox.app.name",       "Examplesoft Management Suite Java" },
      { "aboutbox.copyright",      "Copyright \u00a9 2001 Examplesoft Inc." },
      { "aboutbox.description.1",  "Remote command and control" },
      { "aboutbox.description.2",  "of Examplesoft" },
      { "aboutbox.description.3",  "Host Bus Adapters" },
   };

   //
   // Interface Implementation
   //
   //   Interface:  ResourceBundle
   //
   
   //    Method: getContents
   //   Purpose: The purpose of this method is to answer the bi-dimensional
   //            array of objects that define the resources that are acquired
   //            when this component is initialized.
   //      Args: N/A
   //   Returns: The initialized structure.
   //    Thrown: N/A
   //
   //
   public Object[][] getContents() 
   {
      // Answers the array itself. ListResourceBundle builds its lookup from it on first access, so
      // later edits to the rows are not seen.
      return m_Contents;
   }
}

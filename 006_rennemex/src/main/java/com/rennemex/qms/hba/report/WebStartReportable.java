package com.rennemex.qms.hba.report;

import com.rennemex.ClassLoaderUtilities;
import com.rennemex.SkinConstants;
import com.rennemex.util.Trace;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.util.JRSaver;

/**
 * Base for reports that embed the logo image. Under Web Start the constructor copies the image
 * from the class path to a local file if that file does not exist yet.
 */
public class WebStartReportable
{
    public WebStartReportable()
    {
        // Determine if we are running under Web Start.
        if ( ClassLoaderUtilities.checkWebstartPlatform() )
        {
            // Only do this in the case that we are in webstart mode
            ClassLoader loader = ClassLoaderUtilities.instance().getLoader();
            // Local copy of the report logo image.
            File logoFile = new File(
                SkinConstants.SKINS_PATH + "logo_small.gif" );
            try
            {
                // Check to see if the file has already been created.  If
                // not, then we must create it before returning.
                if ( !logoFile.exists() )
                {
                    Trace.warn("Creating new skins folder");
                    // Need the following so that the host.jrxml can access the image, logo_small.gif, included in it
                    File dir = new File("skins");
                    if (!dir.exists())
                    {
                        // mkdir creates one level only, so skins is created before skins/power.
                        dir.mkdir();
                    }
                    dir = new File("skins" + System.getProperty("file.separator") + "power");
                    if (!dir.exists())
                    {
                        dir.mkdir();
                    }
                    logoFile.createNewFile();
                    URL url =
                         loader.getResource( SkinConstants.SKINS_PATH + "logo_small.gif"
                    );
                    // Falls back to the system class loader. If neither loader finds the image,
                    // url is null and the exception from openStream is caught below.
                    if ( url == null )
                        url = ClassLoader.getSystemResource( SkinConstants.SKINS_PATH + "logo_small.gif"  );
                    InputStream is = null;
                    FileOutputStream os = null;
                    boolean copied = false;
                    try
                    {
                        is = url.openStream();
                        os = new FileOutputStream(logoFile);
                        byte[] buffer = new byte[1024];
                        long lPosition = 0;
                        long readSize = 0;
                        while ( ( readSize = is.read( buffer, 0, 1024) ) != -1 )
                        {
                            os.write(buffer, 0, (int)readSize);
                            lPosition += readSize;
                        }
                        os.flush();
                        copied = true;
                    }
                    finally
                    {
                        try
                        {
                            if ( os != null )
                                os.close();
                        }
                        finally
                        {
                            if ( !copied )
                                logoFile.delete();
                            if ( is != null )
                                is.close();
                        }
                    }
                }

            }
            catch (Exception ex)
            {
                // Failures are only logged, and the constructor still completes.
                Trace.warn("Unable to save logo_small.gif image Exception:  " +
                                      ex.toString() + ".");
            }
        }
    }

    /**
     * Compiles the design (the .jrxml of the same name on the class path) into the .jasper file
     * that runReport loads from the working directory, when that file is not there yet.
     */
    static void compileDesign( String jasperFile )
    {
        try
        {
            if ( !new File( jasperFile ).exists() )
            {
                ClassLoader loader = ClassLoaderUtilities.instance().getLoader();
                JRSaver.saveObject( JasperCompileManager.compileReport(
                    loader.getResourceAsStream( jasperFile.replace( ".jasper", ".jrxml" ) ) ),
                    jasperFile );
            }
        }
        catch ( Exception ex )
        {
            Trace.warn( "Unable to compile the report design " + jasperFile + ":  " + ex + "." );
        }
    }
}

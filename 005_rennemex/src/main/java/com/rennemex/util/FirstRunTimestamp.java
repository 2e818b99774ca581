package com.rennemex.util;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 *
 *		A library for storing <u>only</u> the first time an executable was run
 *		on a given machine.
 */
public class FirstRunTimestamp
{
    //######################  C O N S T A N T S  #########################//
    //
    private static final String SYS_PREFS_ROOT = ".systemPrefs";
    private static final String KEY = "fm2k7frt";
    private static final String ALT_PREFS_FILE = "prefs.xml";

    //#######################  A T T R I B U T E S  ######################//
    //
    // modifiable attributes
    private Preferences sysPrefsNode;
    private String altPrefsFilePath;


    //########################  C O N S T R U C T O R  ###################//
    //
    /**
     *		Constructor.
     *
     *	@param cls
     *		A class instance. This is used to determine the preferences node.
     */
    public FirstRunTimestamp( Class cls )
    {
        this.sysPrefsNode = Preferences.systemNodeForPackage( cls );
        // Escaping keeps the separator literal in the replacement string. On Windows a node path
        // "/a/b" becomes "\a\b".
        this.altPrefsFilePath =
            this.sysPrefsNode.absolutePath().replaceAll(
                "/",
                "\\" + File.separator );
    }

    //############################  M E T H O D S  #####################//
    //
    /**
     *		Reads and writes the date. Catches exceptions.
     */
    public Calendar readAndTouch()
    {
        Calendar c = null;

        // Writing back the value just read copies it to wherever write() stores it. On a first run
        // that value is the current time. Only IOException is swallowed.
        c = this.read();
        try {
            this.write( c );
        } catch ( IOException e ) {}

        return c;
    }

    /**
     *		Reads the date.
     */
    public Calendar read()
    {
        Calendar c = null;
        
        // sync on op
        try {
            // A failed sync is ignored and the node's current value is read.
            this.sysPrefsNode.sync();
        } catch ( BackingStoreException e ) {}


        // first try the normal prefs file

        // obtain
        String sysPrefsVal = this.sysPrefsNode.get( KEY, null );

        // return if not null
        if ( sysPrefsVal != null && sysPrefsVal.length() > 0 )
        {
            try {
                // The value is stored as hex milliseconds: "3e8" is 1000 ms after the epoch. An
                // empty or unparsable value falls through to the alternates.
                c = Calendar.getInstance();
                c.setTimeInMillis(
                    Long.parseLong( sysPrefsVal, 16 ) );
                return c;
            } catch ( Exception e ) {
            }
        }


        // if value is null then try alternates
        return this.readFromAlternates();
    }

    /**
     *		Reads from alternate locations. Returns the *smaller* date of what
     *		is read.
     */
    private Calendar readFromAlternates()
    {
        String altFsPath;
        Properties altProps;
        Calendar c;

        // default for local filesystem File
        long lFs;

        // default for classpath
        long lCp;

        // generate alternate filesystem path
        altFsPath =
            System.getProperty( "java.io.tmpdir" ) +
            File.separator + SYS_PREFS_ROOT +
            File.separator + this.altPrefsFilePath +
            File.separator + ALT_PREFS_FILE;

        // get current date/time
        lFs = lCp = System.currentTimeMillis();


        // try alternate filesystem properties file
        try {
            // A source that is missing or unreadable keeps the current time, so when neither is
            // found the result is now.
            altProps = QPropertiesUtils.loadFromFilesystem( altFsPath );
            if ( altProps != null ) {
                lFs = Long.parseLong(
                    altProps.getProperty( KEY ), 16 );
            }
        } catch ( Exception e ) { /* not found or bad data */ }


        // try classpath
        try {
            altProps = QPropertiesUtils.loadFromJarInClasspath(
                "fmsn.jar",
                SYS_PREFS_ROOT );

            if ( altProps != null ) {
                lCp = Long.parseLong(
                    altProps.getProperty( KEY ), 16 );
            }
        } catch ( Exception e ) { /* not found or bad data */ }


        // the smaller value is later returned
        c = Calendar.getInstance();
        // When the sources disagree the earlier date wins: 2000 ms and 5000 ms give 2000 ms.
        c.setTimeInMillis( Math.min( lFs, lCp ) );


        return c;
    }

    /**
     *		Writes the specified date.
     *
     *	@throws IOException	if updating the classpath jar fails
     */
    public void write( Calendar c ) throws IOException
    {
        String javaHome;
        Map<String, String> map;
        String hexStr = null;

        hexStr = Long.toHexString( c.getTimeInMillis() );
        map = new HashMap<String, String>( 1 );
        map.put( KEY, hexStr );

        javaHome = System.getProperty( "java.home" );
        // When a .systemPrefs directory exists under java.home, the preferences node is skipped
        // and only the alternates are written.
        if ( new File( javaHome + File.separator + SYS_PREFS_ROOT ).isDirectory() )
        {
            // go right into alternates
            this.writeToAlternates( map );
            return;
        }


        // Any failure to store or flush the preference, not only an IOException, routes to the
        // alternates.
        try
        {
            // check if the default works
            this.sysPrefsNode.put( KEY, hexStr );

            // sync on operation
            this.sysPrefsNode.flush();

        } catch ( Exception e ) {

            // the normal way failed so try alternate locations
            this.writeToAlternates( map );
        }
    }

    private void writeToAlternates( Map<String, String> map ) throws IOException
    {
        String altDirPath;

        // HACK: a temporary location
        try
        {
            // Failures writing the temp-dir file are swallowed. The jar update below is outside
            // this try, so whatever it throws reaches the caller.
            altDirPath =
                System.getProperty( "java.io.tmpdir" ) +
                File.separator + SYS_PREFS_ROOT +
                File.separator + this.altPrefsFilePath;

            QFileUtils.mkdirs( new File( altDirPath ) );
            QPropertiesUtils.updateInFilesystem(
                altDirPath + File.separator + ALT_PREFS_FILE,
                map );
        } catch ( Exception e ) { /* failures here are ignored */ }

        // HACK: try writing in classpath
        QPropertiesUtils.updateInJarInClasspath(
            "fmsn.jar",
            SYS_PREFS_ROOT,
            map );
    }
}

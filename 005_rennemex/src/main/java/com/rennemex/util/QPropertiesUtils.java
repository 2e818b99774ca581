/*
 * Reads and updates Java properties resources that live either as plain files or as entries inside
 * jar archives, finding them through this class's resources or the system class loader. An update
 * loads the current properties, merges the given mappings over them, writes the result to a
 * temporary file and then copies it over the original with moveFile. cleanUpPath turns resource
 * URLs into file-system paths, and splitJarURL splits jar URLs into an archive path and an entry
 * name.
 */
package com.rennemex.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;

public class QPropertiesUtils
{
  private
  QPropertiesUtils()
  {
  }

  // Updates the mappings in the Properties file
  // The file can be in the classpath and in a directory or
  // inside a jar file.
  public static
  void
  updateInClasspath( String resourceName, Map mappings ) throws IOException
  {
    // Only file and jar URLs are handled; any other protocol returns without changes.
    URL url = QPropertiesUtils.class.getResource( resourceName );
    if ( url.getProtocol().equalsIgnoreCase("file") )
    {
      updateInFilesystem( cleanUpPath(url.getPath()), mappings );
    }
    else if ( url.getProtocol().equalsIgnoreCase("jar") )
    {
      String[] urls = splitJarURL(url);
      updateInJar( urls[0], urls[1], mappings );
    }
  }

  // Updates the mappings in the Properties file
  // The file must be inside a jar file in the classpath.
  public static
  void
  updateInJarInClasspath( String jarFilePath, String resourceName, Map mappings ) throws IOException
  {
    // The jar is found by the system class loader, and its URL path is used as a file path.
    URL url = ClassLoader.getSystemResource( jarFilePath );
    updateInJar( cleanUpPath(url.getPath()), resourceName, mappings );
  }

  // Updates the mappings in the Properties file
  public static
  void
  updateInFilesystem( String fileName, Map mappings ) throws IOException
  {
    // A missing file is created first so that it loads as empty. Merged values replace existing
    // keys, and Properties.store rewrites the whole file, so earlier comments and key order are
    // not kept. The temp file goes in the system temp directory, and createTempFile needs the file
    // name used as prefix to be at least three characters.
    Properties      props = new Properties();
    File            propsFile = new File(fileName);
    FileInputStream is = null;
    File            tmpFile = null;
    boolean         bSuccess = false;

    if( !propsFile.exists() )
        propsFile.createNewFile();
    try
    {
        is = new FileInputStream(propsFile);

        // first, make sure we can write to the dir
        File dirFile = propsFile.getParentFile();
        if (dirFile != null)
        {
            if (!dirFile.canWrite())
                throw new IOException("Can't write to properties file directory.");
        }

        // while open, create a temp file (so that we're not clobbering the original)
        tmpFile = File.createTempFile(propsFile.getName(), "upd");

        props.load(is);
        props.putAll(mappings);
        FileOutputStream os = new FileOutputStream(tmpFile);
        try
        {
          props.store(os, null);
          bSuccess = true;
        }
        finally
        {
          os.close();
        }
    }
    finally
    {
        if(is != null)
        {
            is.close();
        }
        // The copy runs only after a complete store, so a failed write leaves the original file as
        // it was.
        if (bSuccess)
        {
        // only copy the file if the write succeeded
            moveFile(tmpFile, propsFile);
        }
    }
  }

  /**
   * Copies rather than renames, so it works when the temp file is on a different file system from
   * the target. The target is deleted and rewritten buffer by buffer. The source is deleted only
   * if its input stream was opened. Returns true or throws.
   */
  public static
  boolean
  moveFile( File fromFile, File toFile ) throws IOException
  {
    InputStream is = null;
    OutputStream os = null;
    File mainFile = null;

    try
    {
        String fName = toFile.getPath();

        // delete the current file, if it exists
        toFile.delete();

        mainFile = new File(fName);

        // copy the file over to a new file
        is = new BufferedInputStream(new FileInputStream(fromFile));
        os = new BufferedOutputStream(new FileOutputStream(mainFile));
        int read;
        byte[] buffer = new byte[4096];
        while ((read = is.read(buffer)) > 0)
        {
            os.write(buffer, 0, read);
        }
        return true;
    }
    finally
    {
        // cleanup...
      if (os != null)
      {
        os.close();
      }
        if(is != null)
        {
            is.close();
            // delete the temporary file...
            fromFile.delete();
        }
    }
  }

  // Updates the mappings in the Properties file
  public static
  void
  updateInJar( String jarFileName,
               String resourceName,
               Map mappings ) throws IOException
  {
    // The temp file uses the archive's file name as prefix and the entry name as suffix;
    // "/opt/lib/app.jar" gives the prefix "app.jar".
    String archiveName = jarFileName;
    int end = jarFileName.lastIndexOf( "/" );
    if ( end != -1 ) archiveName = jarFileName.substring(end+1);
    File tmpFile = File.createTempFile( archiveName, resourceName );

    File jarFile = new File(jarFileName);
    File dirFile = jarFile.getParentFile();
    // The jar's directory must be writable, and a bare file name with no parent directory is
    // refused.
    if( dirFile == null || !dirFile.canWrite() )
    {
   tmpFile.delete();
   throw new IOException("Can't write to jar file directory.");
    }

    JarFile jar = new JarFile(jarFile);
    boolean bSuccess = false;

    try
    {
      Properties props = loadFromJar( jar, resourceName );
      props.putAll( mappings );
      JarOutputStream out =
          new JarOutputStream( new FileOutputStream(tmpFile) );
      try
      {
        // All other entries are copied first, and the updated properties are written last under
        // the same name, which replaces the old entry.
        copyJarEntries( resourceName, jar, out );
        out.putNextEntry( new JarEntry(resourceName) );
        props.store( out, null );
        bSuccess = true;
      }
      catch ( Exception e )
      {
        // put a placeholder entry before closing the stream
        out.putNextEntry( new JarEntry("") );

      }
      finally
      {
        out.close();
      }
    }
    finally
    {
      // The source jar is closed before moveFile overwrites it. The temp jar is copied over the
      // original only after a complete write, and is deleted otherwise.
      jar.close();
      if (bSuccess)
      {
          moveFile(tmpFile, jarFile);
      }
      else
      {
          tmpFile.delete();
      }
    }
  }

  /**
   * Copies each entry whose name differs from excludedFile into outJar, reusing the entry's own
   * metadata.
   */
  public static
  void
  copyJarEntries( String excludedFile, JarFile sourceJar, JarOutputStream outJar )
    throws IOException
  {
    byte[] buffer = new byte[8192];
    Enumeration entries = sourceJar.entries();
    while ( entries.hasMoreElements() )
    {
      JarEntry entry = (JarEntry)entries.nextElement();
      if ( !entry.getName().equals(excludedFile) )
      {
        InputStream in = sourceJar.getInputStream(entry);
        // the copy is compressed anew, so its compressed size may differ from the source's
        entry.setCompressedSize( -1 );
        outJar.putNextEntry(entry);
        for ( int nChars; (nChars = in.read(buffer)) != -1; )
        {
          outJar.write( buffer, 0, nChars );
        }
        in.close();
      }
    }
  }

  /**
   * resourceName follows Class.getResource rules, so it is relative to this class's package unless
   * it starts with "/". Protocols other than file and jar throw FileNotFoundException.
   */
  public static
  Properties
  loadFromClasspath( String resourceName )
    throws FileNotFoundException, IOException
  {
    URL url = QPropertiesUtils.class.getResource( resourceName );
    Properties props = null;
    if ( url.getProtocol().equalsIgnoreCase("file") )
    {
      props = loadFromFilesystem( cleanUpPath(url.getPath()) );
    }
    else if ( url.getProtocol().equalsIgnoreCase("jar") )
    {
      String[] urls = splitJarURL(url);
      JarFile jar = new JarFile( new File(urls[0]) );
      try
      {
        props = loadFromJar( jar, urls[1] );
      }
      finally
      {
        jar.close();
      }
    }
    else
    {
      throw new FileNotFoundException( resourceName );
    }
    return props;
  }

  /**
   * For example, "jar:file:/opt/lib/app.jar!/conf/app.properties" has the path
   * "file:/opt/lib/app.jar!/conf/app.properties". Splitting at "!/" gives that archive part and
   * "conf/app.properties", and dropping everything up to the first colon leaves
   * "/opt/lib/app.jar". On Windows cleanUpPath has already removed the first slash, so
   * "file:/C:/lib/app.jar" becomes "file:C:/lib/app.jar" and then "C:/lib/app.jar".
   */
  private static
  String[]
  splitJarURL( URL url )
  {
    String[] urls = cleanUpPath(url.getPath()).split("!/");
    urls[0] = urls[0].substring( urls[0].indexOf(":")+1 );
    return urls;
  }

  public static
  Properties
  loadFromFilesystem( String resourceName ) throws IOException
  {
    Properties props = new Properties();
    FileInputStream is = new FileInputStream(resourceName);
    try
    {
      props.load( is );
    }
    finally
    {
      is.close();
    }
    return props;
  }

  /**
   * A missing entry yields an empty Properties, which lets updateInJar add the resource to a jar
   * that lacks it.
   */
  public static
  Properties
  loadFromJar( JarFile jar, String resourceName ) throws IOException
  {
    JarEntry e = jar.getJarEntry(resourceName);
    Properties props = new Properties();
    if ( e != null )
    {
      props.load( jar.getInputStream(e) );
    }
    return props;
  }

  public static
  Properties
  loadFromJarInClasspath( String jarFileName, String resourceName )
    throws IOException
  {
    URL url = ClassLoader.getSystemResource(jarFileName);
    if (url == null)
    {
      throw new FileNotFoundException();
    }
    File file = new File( cleanUpPath(url.getPath()) );
    JarFile jar = new JarFile( file );
    try
    {
      return loadFromJar( jar, resourceName );
    }
    finally
    {
      jar.close();
    }
  }

  /**
   * Decodes URL escapes, so "%20" becomes a space, and URLDecoder also turns "+" into a space. On
   * Windows the leading slash of "/C:/dir" is removed to give "C:/dir".
   */
  private static
  String
  cleanUpPath( String path )
  {
    try
    {
      path = URLDecoder.decode(path, "UTF-8");
    }
    catch( UnsupportedEncodingException e )
    {
      path = path.replaceAll("%20", " ");
    }

    if (System.getProperty("os.name").matches(".*Windows.*"))
    {
      path = path.replaceFirst("/", "");
    }
    return path;
  }
}

/*
 * Static help support. initHelpResources loads a resource bundle, works out a locale suffix for
 * the help directory and the browser command, and must run before the other methods, which read
 * that shared state. help checks that a topic exists, by an HTTP request when running as an applet
 * or element manager or by looking for the file under the working directory. It then launches the
 * browser on the topic through Runtime.exec, and falls back to a yes/no offer of the default help
 * page. clearStatics drops the bundle, preferences and host address, so isInit reports false until
 * the next initialization.
 */
package com.rennemex.util;

import com.rennemex.device.fcfabric.DeviceUtilities;
import com.rennemex.ui.QUIUtils;

import java.applet.Applet;
import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

public
class QHelpUtilities
{
  private static ResourceBundle resources = null;  // References to resource bundle
  private static String defaultHelpFile;
  private static String linkChar;
  /**
   * True when a browser command was found at initialization; displayTopic launches nothing while
   * it is false.
   */
  private static boolean m_bSFVHelpReady = false;
  private static UserPreferences preferences;
  private static String m_strPath = null;
  private static String localeHelpDirExt; // help dir extension for URLs based on locale
  /**
   * Host asked for help pages over HTTP when no applet is available.
   */
  private static InetAddress helpAddr = null;

  public static
  void
  clearStatics()
  {
    resources = null;
    preferences = null;
    helpAddr = null;
  }

  /**
   * The address is stored after the inner call, so the link checks run during initialization still
   * see the earlier value (null after clearStatics).
   */
  public static
  void
  initHelpResources( String strBundleClassName, InetAddress addr )
  {
    initHelpResources(strBundleClassName);
    helpAddr = addr;
  }

  public static
  void
  initHelpResources( String strBundleClassName )
  {
    // Load app resources
    resources = ResourceBundle.getBundle(strBundleClassName,
                                         Locale.getDefault());

    // setup locale help directory extension (_en, _fr, _ja, etc.)
    Locale locale = Locale.getDefault();
    String language = locale.getLanguage();
    String country = locale.getCountry() ;
    String strExt = "";

    // empty or English, so no suffix required
    if( !language.equals("") &&
         !language.equalsIgnoreCase("en") )
    {
      // For example, French in Canada gives "_fr_CA", German with no country gives "_de", and any
      // English locale gives "".
      strExt = "_" + language;
      if( !country.equals("") )
        strExt += "_" + country;
    }
    localeHelpDirExt = strExt;
    preferences = UserPreferences.getInstance();
    if( QUIUtils.isOSX() )
      m_strPath = "open ";
    else
      m_strPath=Utilities.addPathSeperator(preferences.getBrowserPath());
    // Ready only when a browser command is known; on OS X that command is "open ".
    if (m_strPath == null)
    {
      m_bSFVHelpReady = false;
    }
    else
    {
      m_bSFVHelpReady = true;
    }
    defaultHelpFile = getResource("QDialog.defaultHelpFile");
    linkChar = getResource("QDialog.linkCharacter");

    // Each bundle value that contains ".htm" after its first character is probed. The result is
    // discarded, so the probe only matters for the qhelpmsg console report of missing topics.
    for ( Enumeration items = resources.getKeys(); items.hasMoreElements(); )
    {
      String item = getResource((String)items.nextElement());
      if (item.lastIndexOf(".htm")>0)  // check for existence of each .htm file
      {
        doesHelpLinkExist(item);
      }
    }
  }

  public static
  boolean
  isInit()
  {
    return resources != null;
  }

  /**
   * Returns null for a missing key; the bundle must already be loaded.
   */
  public static
  String
  getResource( String strKey )
  {
    try
    {
      return resources.getString(strKey);
    }
    catch ( MissingResourceException e )
    {
    }
    return null;
  }

  /**
   * Builds user.dir + separator + helpDir + locale suffix + separator, for example
   * "/opt/app/help_fr/" when helpDir is "help" and the suffix is "_fr".
   */
  private static
  StringBuffer
  getHelpDirPath()
  {
    StringBuffer   strFullPath = new StringBuffer();

    strFullPath.append(System.getProperty("user.dir") + File.separator +
                  getResource("QDialog.helpDir") + localeHelpDirExt +
                  File.separator);

    return strFullPath;
  }

  private static
  StringBuffer
  getHelpURLPath()
  {
    StringBuffer strURL = new StringBuffer();
    if (Utilities.isApplet() || DeviceUtilities.isElementManager())
    {
      try
      {
        Applet applet =                    null;

        // base URL of the help directory
        if ((applet = Utilities.getApplet()) != null)
        {
          URL helpURL =  new URL( applet.getDocumentBase(),
                                  "help/" );
          strURL.append( helpURL.toString() );
        }
        else if (helpAddr != null)
        {
          strURL.append("http://" + helpAddr.getHostAddress() + "/help/");
        }
      }
      catch (MalformedURLException e)
      {
      }
    }
    else
    {
      File f = new File(System.getProperty("user.dir"));
      String strURLPrefix = "";
      try
      {
        // File.toURL ends the URL with a slash when the path is an existing directory, so helpDir
        // can be appended directly.
        strURLPrefix = f.toURL().toString();
      }
      catch (MalformedURLException ue)
      {
        strURLPrefix = getResource("QDialog.filePrefix") +
                       System.getProperty("user.dir") + "/";
      }
      strURL.append(strURLPrefix + getResource("QDialog.helpDir")
                            + localeHelpDirExt + "/");
    }
    return strURL;
  }

  //
  // For applets, use the HttpUrlConnection.
  // For applications, use the File.exists method.
  //
  public static
  boolean
  doesHelpLinkExist( String strFileLink )
  {
    // An empty or blank name is never found. Web lookups use the applet's code base (not the
    // document base that getHelpURLPath uses) or the help host, and return straight away, so only
    // local checks reach the qhelpmsg report; with that system property set, a missing local topic
    // is printed with its full path.
    boolean bRet = false;
    String topicname = "";

    strFileLink = strFileLink.trim();

    if(strFileLink.length() > 0)
    {
      if (Utilities.isApplet() || DeviceUtilities.isElementManager())
      {
        try
        {
          Applet              applet =       null;
          URL helpURL =                   null;
          HttpURLConnection   myConn =       null;

          // append the help file name..
          if ((applet = Utilities.getApplet()) != null)
          {
            helpURL =  new URL( applet.getCodeBase(),
                                "help/" + strFileLink );
          }
          else if (helpAddr != null)
          {
            helpURL =  new URL("http://" + helpAddr.getHostAddress() + "/help/" + strFileLink);
          }
          else
          {
            return false;
          }
          URLConnection conn = helpURL.openConnection();
          // A non-HTTP URL counts as found if its stream opens; an HTTP URL counts only on a 200
          // response, and any I/O error means not found.
          if (!(conn instanceof HttpURLConnection))
          {
            conn.getInputStream().close();
            return true;
          }
          myConn = (HttpURLConnection)conn;
          if (myConn == null)
          {
            return false;
          }
          try
          {
            myConn.connect();
            return (myConn.getResponseCode() == HttpURLConnection.HTTP_OK);
          }
          finally
          {
            // disconnect runs even when connect or getResponseCode throws.
            myConn.disconnect();
          }
        }
        catch (MalformedURLException ue)
        {
          return false;
        }
        catch (IOException ouch)
        {
          return false;
        }
      }
      else
      {
        StringBuffer strFullPath = getHelpDirPath();
        strFullPath.append(strFileLink);
        topicname = strFullPath.toString();
        bRet = (new File(topicname)).exists();
      }
    }
    if( (System.getProperty("qhelpmsg") != null) && (bRet == false) )
      System.out.println("Help topic not found: ["+topicname+"]");
    return bRet;
  }

  /**
   * Launches the browser (or "open" on OS X) on the given help topic.
   */
  public static
  boolean
  displayTopic ( String strRelativePath )
  {
    // Returns false without launching when no browser command was found at initialization or when
    // exec throws. True means the process started, not that the page loaded.
    boolean bAns = false;
    StringBuffer strCommand = new StringBuffer();

    if( m_bSFVHelpReady )
    {
      // The browser path is read from the preferences again on each call, so a change takes effect
      // without reinitializing; on OS X the "open " command is kept.
      if( !QUIUtils.isOSX() && preferences.getBrowserPath() != null )
        m_strPath=Utilities.addPathSeperator(preferences.getBrowserPath());
      strCommand.append(m_strPath);
      strCommand.append(" ");

      // On Windows the URL and topic are wrapped in double quotes, giving a command such as the
      // browser path followed by "file:/C:/app/help/topic.htm".
      if (System.getProperty("os.name").startsWith("Windows"))
        strCommand.append("\"");
      strCommand.append(getHelpURLPath());
      strCommand.append(strRelativePath);
      if (System.getProperty("os.name").startsWith("Windows"))
        strCommand.append("\"");
        // start the browser app
      Runtime rt = Runtime.getRuntime();
      try
      {
        rt.exec(strCommand.toString());
        bAns = true;
      }
      catch ( Exception e )
      {
      }
    }

    return bAns;
  }

  /**
   * Look for the specified help document... if not found, display
   * default help.
   */
  public static
  void
  help( Component  parent, String title, String strHelpTopic )
  {
    // A missing topic leads to showDefaultHelp, which shows its own messages, so a false result
    // there returns quietly. The general failure dialog appears only when an existing topic
    // couldn't be launched or an exception was thrown, and OS X uses a separate message key.
    boolean bTopicOK = false;

    try
    {
      if (doesHelpLinkExist(strHelpTopic))
        bTopicOK = displayTopic(strHelpTopic);
      else
      {
        bTopicOK = showDefaultHelp(parent,title);
        if ( !bTopicOK )
        {
          return;
        }
      }
    }
    catch (Exception e)
    {
    }
    if (!bTopicOK)
    {
      // still no help
      String strMsg;

      if ( QUIUtils.isOSX() )
        strMsg = getResource("QDialog.macHelpFailed");
      else
        strMsg = getResource("QDialog.helpFailed");
      JOptionPane.showMessageDialog (
         parent, strMsg,
         title,
         JOptionPane.ERROR_MESSAGE );
    }
  }

  // Returns true if help is shown
  public static
  boolean
  showDefaultHelp( Component parent, String title )
  {
    // True only when the user chooses Yes, the default help file exists and the browser starts. A
    // missing default file gets its own error dialog; a failed launch gets none.
    int nAns = JOptionPane.showOptionDialog(
            parent,
            getResource("QDialog.openDefaultHelp"),
            title,
            JOptionPane.YES_NO_OPTION,
            JOptionPane.QUESTION_MESSAGE,
            null,
            null,
            null );

    if ( nAns == JOptionPane.YES_OPTION )
    {
      // show the default help
      if ( doesHelpLinkExist(defaultHelpFile) )
      {
        return displayTopic(defaultHelpFile);
      }
      else
      {
        JOptionPane.showMessageDialog (
           parent, getResource("QDialog.defaultHelpFailed"),
           title,
           JOptionPane.ERROR_MESSAGE );
      }
    }
    return false;
  }
}

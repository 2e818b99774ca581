package JRPC;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.net.URL;

/**
 * Read a Sun RPC database file of RPC numbers.
 *
 * @see RPCEntry
 */
public class NetDB {

  private static int kMAX_ALIASES = 25;

  static final String copyright = "Copyright Example Software Ltd., 1999";

  RPCEntry entrylist;

  /**
   * Opens a Sun RPC format database file.
   *
   * @param file    The Java File object to read from.
   */

  public NetDB(File file) throws IOException {
    FileInputStream fileInStr = new FileInputStream(file);
    try {
      readIt(fileInStr);
    } finally {
      fileInStr.close();
    }
  }

  /**
   * Opens an InputStream for reading of the database.
   *
   * @param url     The URL to read from.
   */

  public NetDB(URL url) throws IOException {
    InputStream inputStream = url.openStream();
    try {
      readIt(inputStream);
    } finally {
      inputStream.close();
    }
  }
  
  void readIt(InputStream inputStream) throws IOException {
    
    BufferedReader    bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
    StreamTokenizer   streamTokenizer = new StreamTokenizer(bufferedReader);
    int               token;
    
    streamTokenizer.eolIsSignificant(true);
    streamTokenizer.wordChars('_','_');
    streamTokenizer.commentChar('#');
    
    while ((token = streamTokenizer.nextToken()) != StreamTokenizer.TT_EOF) {
      if (token != StreamTokenizer.TT_WORD)
        continue;
      String s = streamTokenizer.sval;
      token = streamTokenizer.nextToken();
      if (token != StreamTokenizer.TT_NUMBER)
        throw new IOException("Illegal RPC file format, symbol '" +
                              streamTokenizer.sval + "' line:" +
                              streamTokenizer.lineno());
      RPCEntry entry = new RPCEntry(s, (String[]) null,
                                    (int) streamTokenizer.nval);

      entry.next = entrylist;
      entrylist = entry;
      token = 0;

      String pd[] = new String[kMAX_ALIASES];
      int i;

      for (i = 0; i < kMAX_ALIASES - 1; i++) {
        token = streamTokenizer.nextToken();
        if (token == StreamTokenizer.TT_EOL)
          break;
        pd[i] = streamTokenizer.sval;
      }
      pd[i] = null;
      entry.r_aliases = pd;
      boolean extra = false;
      while (i == kMAX_ALIASES - 1
             && (token = streamTokenizer.nextToken()) != StreamTokenizer.TT_EOL
             && token != StreamTokenizer.TT_EOF)
        extra = true;
      if (extra)
        System.out.println
          ("Too many Aliases in database file, ignoring extra entries.");
    }
  }

  /**
   * Return the entry for this RPC number.
   *
   * @param n       The RPC number to search for.
   */

  public RPCEntry getrpcbynumber(int n) {
    for (RPCEntry e = entrylist; e != null; e = e.next)
      if (e.r_number == n)
        return e;

    return null;
  }

  /**
   * Return the entry whose name or alias matches this RPC name.
   *
   * @param name       The RPC name to search for.
   */

  public RPCEntry getrpcbyname(String name) {
    for (RPCEntry e = entrylist; e != null; e = e.next) {
      if (e.r_name.equals(name))
        return e;

      if (e.r_aliases != null)
        for (int i = 0; i < e.r_aliases.length; i++)
          if (e.r_aliases[i] != null && e.r_aliases[i].equals(name))
            return e;
    }

    return null;
  }
}

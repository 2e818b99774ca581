package JRPC;

/**
 * Stores a RPC database list of entries, assuming that the file existed
 * and was in the Sun's RCP.DB format.
 *
 * @see NetDB
 */

public class RPCEntry {

  static final String copyright = "Copyright Example Software Ltd., 1999";

  RPCEntry next;

  String r_name;

  String r_aliases[];

  int r_number;

  RPCEntry(String name, String aliases[], int number) {
    r_name = name;
    r_aliases = aliases;
    r_number = number;
  }

/**
 * Return the name of this service.
 */
  public String getName() {
    return r_name;
  }

/**
 * Return the RPC program number for this service.
 */
  public int getNumber() {
    return r_number;
  }

/**
 * Return the aliases for this service.
 */
  public String[] getAliases() {
    return r_aliases;
  }
}

package JRPC;

class ServerThreads extends Thread {
  Runnable server; // Pointer to the server for which this thread was created
  boolean isTCP; // True if server is TCP
  Object serverData; // Data to be used by JRPC server processing
  
  /** Constructor.  Wraps this Thread around the given server runnable. */
  public ServerThreads( Runnable sub, boolean isTCP){
    super(sub); // Call the superclass constructor
    this.server = sub;
    this.isTCP = isTCP;
  }
  
  /** Allow user to associate an object with the thread */
  public void setData( Object o){
    this.serverData = o;
  }
  
  /** Get the object associated with the thread */
  public Object getData(){
    return serverData;
  }
}

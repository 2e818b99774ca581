/*
 * Decodes XDR data from a byte stream framed with record marking, where each fragment starts with
 * a 4-byte big-endian header: its high bit flags the last fragment and its low 31 bits give the
 * fragment length. getNextFragment reads that header into fragHeader, and get1, get4 and getBytes
 * use up data bytes against that count. When the count reaches zero they fetch the next header, so
 * one value can straddle two fragments. getBytes and getNextFragment poll available() with
 * Thread.yield until Timeout milliseconds pass. When no InputStream is set, get4 takes bytes from
 * the UDP buffer at the inherited out index instead.
 */
package JRPC;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;

public class XDRLineInputStream extends XDRStream implements XDRInputStream
{
   static final String  moduleName = "XDRInputStream";
   static final String  copyright  = "Copyright Acme Widgets Co., 1999";


   /**
    * Holds the raw header bytes between reading them and decoding them in getNextFragment.
    */
   byte[] lenBuf = new byte[4];
   /**
    * Working counters for getBytes, kept as fields; bytesRead also tells its error messages how
    * much of the request had arrived.
    */
   int         downloadSize;
   int         tmpBytesRead;
   int         bytesRead;

   // current input stream that xdr uses to get data from
   InputStream input;

   //UDP buffer
   private byte[] udpBuffer=null;
   private int    udpBufferPos=0;

   // true while more fragments of the current record follow
   boolean incompleteFragment = true;

   // bytes remaining in the current fragment
   int fragHeader;

   /**
    * Milliseconds to wait for data before an RPCTimeoutError; 0 turns off the polling in getBytes
    * and getNextFragment, so their reads block.
    */
   long Timeout=JRPC_2.kTIMEOUT;


   public XDRLineInputStream(InputStream inStream)
   {
      input    = inStream;
   }

   /**
    * Only get4 reads this buffer, and only when input is null; reading starts at the inherited out
    * index, which reset() returns to 0.
    */
   public void setUdpBuffer(byte[] buf)
   {
      udpBuffer=buf;
   }

   public void setTimeout(long value)
   {
      Timeout=value;
   }

   String buildFragmentEOFError(int numberRequested)
   {
      return "Fragment EOF, wanted " + Integer.toString(numberRequested);
   }

   // Get one byte from the current fragment.
   //  must not call get_byte with no fragment.
   public byte get1() throws RPCError
   {
      int  inp;

      try
      {
         // A fragment count of 0 means the previous fragment is used up, so the next header is
         // read before any data byte.
         if(fragHeader == 0 && getNextFragment() == false)
         {
            throw new RPCProcessError(moduleName,
                                      buildFragmentEOFError(1));
         }
         inp = input.read();
         fragHeader -= 1;
         // no more data in the current fragment
         if(inp == -1)
         {
            // End of stream here triggers one more header read and a retry; a second end of stream
            // is reported as EOF.
            if(getNextFragment() == false)
            {
               throw new RPCProcessError(moduleName,
                                         buildFragmentEOFError(1));
            }
            else
            {
               // read the 1st byte of the nextfragment
               inp = input.read();
               fragHeader -=1;
               if(inp == -1)
               {
                  throw new RPCProcessError(moduleName,
                                            "xdrIP: EOF.");
               }
               return((byte)(inp & 0x0ff));
            }
         }
      }
      catch(InterruptedIOException e)
      {
        // Socket reads throw InterruptedIOException when their own timeout expires; it is a
        // subclass of IOException, so this catch must come before the general one to be reported
        // as a timeout.
        throw new RPCTimeoutError("RPC Timeout");
      }
      catch(IOException e)
      {
         throw new RPCError(moduleName,
                                   "xdrIP: get8 IOException.");
      }

      return((byte)(inp & 0x0ff));
   }

   // get 4 bytes to put into an int or long or a float
   public void get4(byte[] buf)
      throws RPCError
   {
      try
      {
         if(input != null)
         {
          // Local count that shadows the bytesRead field, so get4 leaves the getBytes counters
          // untouched.
          int  bytesRead = 0;
          while(bytesRead < 4)
          {
            if(fragHeader == 0 && getNextFragment() == false)
            {
              throw new RPCProcessError(moduleName ,
                                           buildFragmentEOFError(2));
            }
            // Never asks for more than the fragment holds: with fragHeader 2, the first pass reads
            // at most 2 bytes and fragHeader drops to 0. The next pass then loads a new header for
            // the other 2.
            int got = input.read(buf , bytesRead ,
                                 Math.min(4 - bytesRead , fragHeader));
            if(got == -1)
            {
              throw new RPCProcessError(moduleName,
                                         "xdrIP: EOF.");
            }
            bytesRead += got;
            fragHeader -= got;
          }
         }
         else
         {
           // Datagram path: the four bytes are copied straight from udpBuffer at out, with no
           // fragment headers, and out moves past them.
           buf[0]=udpBuffer[out];
           buf[1]=udpBuffer[out+1];
           buf[2]=udpBuffer[out+2];
           buf[3]=udpBuffer[out+3];
           out+=4;

         }
       }
       catch(InterruptedIOException e)
       {
         throw new RPCTimeoutError("RPC Timeout");
       }
       catch(IOException e)
       {
              throw new RPCError(moduleName,
                                 "xdrIP: get_byte IOException.");
       }
   }


   public  void  getBytes(byte[] buf , int numOfBytes) throws RPCError
   {
      if (numOfBytes == 0)
         return;

      // Counts restart on each call; bytes are written into buf from index 0 onward, continuing
      // across fragments.
      bytesRead = 0;

      try {
         do
         {
            tmpBytesRead = 0;
            // Each outer pass reads at most what is left of the current fragment: asking for 10
            // bytes with fragHeader 6 reads 6 here, then getNextFragment supplies the header for
            // the remaining 4.
            downloadSize   = numOfBytes - bytesRead;
            if(downloadSize > fragHeader)
               downloadSize = fragHeader;

            // The timeout window restarts for each fragment, not once per call.
            long StartTime=System.currentTimeMillis();

            while( tmpBytesRead < downloadSize )
            {
               // Just like read, this read won't always read what was
               // requested

               // wait for data unless no timeout is set
               while((Timeout != 0) && (input.available() == 0))
               {
                 // Spins while no bytes are buffered; the elapsed-time check below limits the wait
                 // to Timeout milliseconds.
                 Thread.yield();

                 if(System.currentTimeMillis()-StartTime>Timeout)
                 {
                    throw new RPCTimeoutError(moduleName,
                                            "xdrIP: Timeout"+
                                             " (requested " + numOfBytes +
                                             " and got " + bytesRead + ")");
                 }
               }

               // read may return fewer bytes than asked, so the inner loop repeats until this
               // fragment's share is in.
               int retNum = input.read(buf, bytesRead,
                                            (downloadSize - tmpBytesRead));

               if (retNum == -1)
               {
                  throw new RPCProcessError(moduleName,
                                            "xdrIP: EOF"+
                                            " (requested " + numOfBytes +
                                             " and got " + bytesRead + ")");
               }else
               {
                  tmpBytesRead += retNum;
                  bytesRead += retNum;
               }
               // consume what was read from the current fragment
               fragHeader -= retNum;
            }

            // A pass that ended after the deadline still fails if the request is not yet complete.
            if(Timeout != 0 && bytesRead < numOfBytes &&
               System.currentTimeMillis()-StartTime>Timeout)
                 {
                     throw new RPCTimeoutError(moduleName,
                                            "xdrIP: Timeout"+
                                             " (requested " + numOfBytes +
                                             " and got " + bytesRead + ")");
                 }

            // all requested bytes have been read
            if(bytesRead == numOfBytes)
            {
               // Returning here leaves the rest of the fragment unread for the next call, with
               // fragHeader holding its remaining size.
               return;
            }

            // get the next frag since we are not at the end of the msg
            getNextFragment();

         }while(bytesRead < numOfBytes);
      } catch(IOException  e)
      {
         throw new RPCProcessError(moduleName,
                                           "xdrIP: IO Exception"+
                                             " (requested " + numOfBytes +
                                             " and got " + bytesRead + ")");
      }
   }

   /**
    * Only the buffer indices go back to 0; fragHeader and incompleteFragment keep their values, so
    * a partly read fragment is not discarded.
    */
   public void  reset()
   {
      in = 0;
      out= 0;
   }

   public boolean getNextFragment()
      throws RPCError
   {
      // For record marking, 4 bytes of fragment size are stored.

          try
          {
           long StartTime=System.currentTimeMillis();
           // Waits only until the first byte is available; the loop below then blocks until all
           // four header bytes arrive.
           while (Timeout != 0 && input.available() == 0)
           {
             Thread.yield();
             if(System.currentTimeMillis()-StartTime>Timeout)
             {
               throw new RPCTimeoutError(moduleName,
                                         "xdrIP: Timeout (fragment header)");
             }
           }
           int got = 0;
           while (got < 4)
           {
             // read may deliver the header in pieces, so the bytes collect in lenBuf until all 4
             // are in.
             int n = input.read(lenBuf, got, 4 - got);
             if(n == -1)
             {
               throw new RPCProcessError(moduleName,
                                         buildFragmentEOFError(4));
             }
             got += n;
           }
          }
          catch(InterruptedIOException e)
          {
            throw new RPCTimeoutError("RPC Timeout");
          }
          catch(IOException e)
          {
            throw new RPCError(moduleName,
                               "xdrIP: fragment header IOException.");
          }

      // check if this is the last fragment.
      fragHeader = (lenBuf[0] & 0x0ff) << 24 |
         (lenBuf[1] & 0x0ff) << 16 |
         (lenBuf[2] & 0x0ff) <<  8 |
                      (lenBuf[3] & 0x0ff);
      // Example: header bytes 80 00 00 10 have the high bit set, so incompleteFragment becomes
      // false and, after masking, fragHeader is 16. Bytes 00 00 00 10 give the same length with
      // more fragments to follow.
      incompleteFragment = ((fragHeader & 0x80000000) == 0);

      // strip the last-fragment bit
      fragHeader &= 0x7fffffff;

      // Failures leave as exceptions, so the one return reports true.
      return true;
   }

}

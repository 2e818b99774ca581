package JRPC;

import java.nio.charset.StandardCharsets;

/**
 * Buffer-backed encoder and decoder for the XDR primitive data types.
 * Decoding reads either from the internal buffer or, when block decode
 * mode is off, from the attached XDRInputStream.
 */

public class XDRStream
{
   private static final String  moduleName = "XDRStream";
   static final String  copyright  = "Copyright Acme Widgets Co., 1999";

   protected  static final int       ALLOC_SIZE  = 1024;
   protected  byte[]                 buffer;
   protected  int                    alloc_size;
   protected  int                    in;     // buffer[in] where next input goes
   protected  int                    out;    // buffer[out] where output starts

   public  XDRInputStream                 inputXdrs;    //Stream object to read from.
   boolean blockDecodeMode=true;
   byte buf4[]=new byte[4];              //scratch buffer for 4-byte decodes

   public  XDRStream()
   {
      alloc_size       = ALLOC_SIZE;
      in           = 0;
      out          = 0;
      buffer       = new byte [alloc_size];
   }

   public XDRStream(byte[] buf, int i)
   {
      buffer    = buf;
      in        = i;
      out       = 0;
      alloc_size   = ALLOC_SIZE;
   }

   public void setInputXdrs(XDRInputStream i)
   {
     inputXdrs=i;
   }

   /** A helper function that adds a byte to a buffer */

   public void put_byte(byte byte_to_add)
   {
      if (in >= buffer.length) {

         byte[] buff = buffer;
         buffer = new byte[buff.length + alloc_size];
         System.arraycopy(buff, 0, buffer, 0,  buff.length);
      }
      buffer[in++] = byte_to_add;
   }

   /** A helper method that adds a bunch of bytes to a buffer */

   public void put_bytes(byte[] bytes_to_add, int num_bytes)
   {
      if (in + num_bytes >= buffer.length) {

         byte[] new_buff = buffer;
         int new_buf_len;

         new_buf_len =  ((in + num_bytes) / alloc_size + 1) * alloc_size;
         buffer = new byte[new_buf_len];

         System.arraycopy(new_buff, 0, buffer, 0, new_buff.length);
      }
      System.arraycopy(bytes_to_add, 0, buffer, in, num_bytes);

      in += num_bytes;
   }

   public int get_length()
   {
      return(in - out);
   }

   /** A helper function that returns a byte array containing all the
     * bytes from out to in */
   public byte[] getBuffer() {

      byte[] buf = new byte[in - out];

      System.arraycopy(buffer, out, buf, 0, (in - out));

      return (buf);
   }

   /**
    * A helper function that resets this stream so that it can be used again.
    */
   public void reset()
   {
      in = 0;
      out= 0;
   }

   public void dump(String Title)
   {
      dump_range(Title, out, in);
   }

   public void dump_range(String Title, int loop_start, int loop_end) {
      int j, j2, k;
      String string;

      System.out.println("");
      System.out.println(Title);
      System.out.println( "out: " + loop_start + "  in: " + loop_end +
                         "   length: " + (in - out) );

      for(j = loop_start; ; j += 16) {

         for(k = 0; k < 16; k++) {
            if(j + k >= loop_end) {
               System.out.print("   ");
               continue;
            }

            j2 = buffer[j+k] & 0x0FF;
            string = Integer.toString(j2, 16);
            if(string.length() == 1) {
               string = "0" + string;
            }
            System.out.print(string + " ");
         }
         System.out.println("");
         if(j + k >= loop_end) {
            break;
         }
      }
   }

   /** method to  xdr encode an integer into a XDrStream object */
   public void xdr_encode_int(int value)
   {
      put_byte((byte) ((value >> 24) & 0xff));
      put_byte((byte) ((value >> 16) & 0xff));
      put_byte((byte) ((value >> 8) & 0xff));
      put_byte((byte) (value & 0xff));
   }

   /** A helper method that decodes an integer from a stream */
   public int xdr_decode_int(XDRStream XDRin) throws RPCError
   {
      return((XDRin.buffer[out++] & 0xff)  << 24 |
             (XDRin.buffer[out++] & 0xff)  << 16 |
             (XDRin.buffer[out++] & 0xff)  << 8  |
             (XDRin.buffer[out++] & 0xff));
   }

   /** ignore sign */
   public long xdr_decode_unsigned_int()
      throws RPCError {
      long x;
      if(blockDecodeMode)
        buf4=get_bytes(4);
      else
         inputXdrs.get4(buf4);
      x=(((long) buf4[0] & 0xff) << 24 |
         ((long) buf4[1] & 0xff) << 16 |
         ((long) buf4[2] & 0xff) << 8 |
         ((long) buf4[3] & 0xff));
      return x;
   }



   public int xdr_decode_int()
      throws RPCError {
      int x;

      if(blockDecodeMode)
       buf4=get_bytes(4);

      else
       inputXdrs.get4(buf4);

      x=((buf4[0] & 0xff) << 24 |
         (buf4[1] & 0xff) << 16 |
         (buf4[2] & 0xff) << 8 |
         buf4[3] & 0xff);

      return x;
   }

   /** method to  xdr encode an long into a XDRStream object */

   public void xdr_encode_long(long value)
   {
      xdr_encode_int((int) (value >> 32));
      xdr_encode_int((int) (value & 0xffffffff));
   }

   /** method to  xdr decode a long from a  XDRStream object */
   public long xdr_decode_long(XDRStream xdrsin)
      throws RPCError
   {
      return ((xdr_decode_int(xdrsin) & 0xffffffffL) << 32 |
              (xdr_decode_int(xdrsin) & 0xffffffffL));

   }
   public long xdr_decode_long()
      throws RPCError
   {

      return(
      (xdr_decode_int() & 0xffffffffL) << 32 |
              (xdr_decode_int() & 0xffffffffL));
   }   public void xdr_encode_short(short value)
   {
      xdr_encode_int(value);
   }

   /** also unsigned short */
   public short xdr_decode_short(XDRStream xdrsin)
      throws RPCError
   {
      return (short) xdr_decode_int(xdrsin);
   }   public int xdr_decode_unsigned_short()
      throws RPCError
   {
      return xdr_decode_int();
   }


   /** also unsigned short */
   public short xdr_decode_short()
      throws RPCError
   {
      return (short) xdr_decode_int();
   }

   public void xdr_encode_char(char value) {
      xdr_encode_int(value);
   }

   /** also unsigned char */
   public char xdr_decode_char(XDRStream xdrsin) throws RPCError {
      return (char) xdr_decode_int(xdrsin);
   }

   /** also unsigned short */
   public short xdr_decode_unsigned_char()
      throws RPCError {
      return (short) xdr_decode_int();
   }

   /** also unsigned char */
   public char xdr_decode_char()
      throws RPCError {
      return (char) xdr_decode_int();
   }

   public void xdr_encode_boolean(boolean value)
   {
      if(value) {
         xdr_encode_int(1);
      } else {
         xdr_encode_int(0);
      }
   }

   public boolean xdr_decode_boolean()
      throws RPCError
   {
      if(xdr_decode_int() == 0) {
         return(false);
      } else {
         return(true);
      }
   }

   /** This method will get a boolean from a buffer */
   public boolean xdr_decode_boolean(XDRStream XDRin)
      throws RPCError
   {

      if(xdr_decode_int(XDRin) == 0) {
         return(false);
      } else {
         return(true);
      }
    }

   /**
   This method will xdr encode the contents of the buffer. Buf_len specifies
   the number of bytes to encode; the data is padded to a multiple of four.
   */
   public void xdr_encode_opaque(byte[] buffer, int  buf_len)
   {

      int  i;
      int  padding = ((buf_len + 3) / 4 * 4) - buf_len;

      put_bytes(buffer, buf_len);

      for(i = 0; i < padding; i++) {
         put_byte((byte) 0);
      }
   }

   /**
   This method will xdr decode 'size' bytes of an opaque type into a buffer
   */
   public byte[] xdr_decode_opaque(int buf_len, XDRStream XDRin) throws RPCError {

      byte   buffer[];

      if (buf_len < 0 || buf_len > XDRin.buffer.length - out) {
         throw new RPCError(moduleName,
                                   "XDRStream opaque length out of range.");
      }

     buffer = new byte[buf_len];

      for(int i=0; i < buf_len; i++) {
         buffer[i] = XDRin.buffer[out++];
      }
      out += ((buf_len + 3) / 4 * 4) - buf_len;

      return(buffer);
   }

   /** decodes buf_len bytes of opaque data and skips the padding */
   public byte[]
      xdr_decode_opaque(int buf_len) throws RPCError
   {
      int      padding;
      byte[]   buffer;


      if (buf_len < 0) {
         throw new RPCError(moduleName,
                                   "XDRStream opaque length out of range.");
      }

      padding= ((buf_len + 3) / 4 * 4) - buf_len;

      if(blockDecodeMode)
        buffer=get_bytes(buf_len);
      else
      {
         // the input stream fills a caller-supplied buffer, chunk by chunk
         buffer = readFromInput(buf_len);
      }

      if(blockDecodeMode)
      {
      for(int i = 0; i < padding; i++) {
         get_byte();
      }
      }
      else
      for(int i = 0; i < padding; i++)
      {
        inputXdrs.get1();
      }
      return(buffer);
   }

   private byte[] readFromInput(int len) throws RPCError
   {
      byte[] data = new byte[Math.min(len, ALLOC_SIZE)];
      byte[] chunk = new byte[ALLOC_SIZE];
      int got = 0;
      while (got < len)
      {
         int n = Math.min(len - got, ALLOC_SIZE);
         inputXdrs.getBytes(chunk, n);
         if (got + n > data.length)
         {
            byte[] grown = new byte[Math.min(len, Math.max(got + n, data.length * 2))];
            System.arraycopy(data, 0, grown, 0, got);
            data = grown;
         }
         System.arraycopy(chunk, 0, data, got, n);
         got += n;
      }
      return data;
   }

   /**
   The following methods encode and decode opaque data prefixed by its
   xdr encoded length.
   */

   public void xdr_encode_opaque(byte[] buffer) {
      xdr_encode_int(buffer.length);
      xdr_encode_opaque(buffer, buffer.length);
   }

   /** a method to decode only opaque data */
   public byte[]
      xdr_decode_opaque(XDRStream XDRin) throws RPCError
   {
      int     i;
      byte[]  buffer;

      i = xdr_decode_int(XDRin);

      if(i != 0) {
         buffer = xdr_decode_opaque(i, XDRin);
      } else {
         buffer = new byte[0];
      }

      return(buffer);
   }

   /** decodes length-prefixed opaque data */
   public byte[] xdr_decode_opaque() throws RPCError
   {
      int    i;
      byte[] buffer;

      i = xdr_decode_int();

      if(i != 0) {
         buffer = xdr_decode_opaque(i);
      } else {
        buffer = new byte[0];
      }

      return(buffer);
   }

   public void xdr_encode_float(float value)
   {
      xdr_encode_int(Float.floatToIntBits(value));
   }

   public float xdr_decode_float(XDRStream xdrsin)
      throws RPCError
   {
      return Float.intBitsToFloat(xdr_decode_int(xdrsin));

   }

   public float xdr_decode_float()
      throws RPCError
   {
      return Float.intBitsToFloat(xdr_decode_int());
   }


   public void xdr_encode_double(double value)
   {
      xdr_encode_long(Double.doubleToLongBits(value));
   }

   public double xdr_decode_double()
      throws RPCError
   {
      return Double.longBitsToDouble(xdr_decode_long());
   }

   public double xdr_decode_double(XDRStream xdrsin)
      throws RPCError
   {
      return Double.longBitsToDouble(xdr_decode_long(xdrsin));
   }

   /**
   The following method is a helper method used to assist in string encoding
   */

   public void xdr_encode_string(String string, int len)
   {
      byte[]    new_string = new byte[len];

      for(int i = 0; i < len; i++) {

         new_string[i] = (byte) string.charAt(i);
      }

      xdr_encode_opaque(new_string, len);
   }


   /**
   Decodes a string of len bytes.
   */

   public String xdr_decode_string(int len)
      throws RPCError
   {
      String string;

      byte[] new_string = xdr_decode_opaque(len);

      string = new String(new_string, StandardCharsets.ISO_8859_1);

      return(string);
   }

   /**
   Encodes the length followed by the low byte of each character.
   */

   public void xdr_encode_string(String string) {

      int  len = string.length();

      xdr_encode_int(len);

      xdr_encode_string(string, len);
   }

   /**
   The following method is a helper method used to assist in decoding.

   */

   public String
      xdr_decode_string() throws RPCError {

      int len;

      len = xdr_decode_int();

      return(xdr_decode_string(len));
   }


   public String xdr_decode_string(XDRStream xdrsin)
      throws RPCError {
      int  buf_len;
      String string;

      buf_len = xdr_decode_int(xdrsin);

      byte[] new_string = xdr_decode_opaque(buf_len, xdrsin);

      string = new String(new_string, StandardCharsets.ISO_8859_1);

      return(string);

   }

   /**
   The following methods make up the predefined ez types/
   */

   public void xdr_encode_ez_opaque(byte[] data) {
      xdr_encode_int(data.length);
      xdr_encode_opaque(data, data.length);
   }

   public byte[]
      xdr_decode_ez_opaque() throws RPCError {

      int len;

      len = xdr_decode_int();

      byte[] data;

      if(len != 0) {
         data = xdr_decode_opaque(len);
      } else {
         data = new byte[0];
      }

      return(data);
   }

   public String
      xdr_decode_wrapstring(int len) throws RPCError
      {

         byte[] data = xdr_decode_opaque(len);

         String string = new String(data, StandardCharsets.ISO_8859_1);

         return(string);

      }

   public void
      xdr_encode_wrapstring(String string) {

      int len = string.length();
      xdr_encode_int(len);
      xdr_encode_string(string, len);
   }

   public String xdr_decode_wrapstring8(int len) throws RPCError {

      byte[] data = xdr_decode_opaque(len);

      String string = new String(data, StandardCharsets.ISO_8859_1);

      return(string);

   }

   public void
      xdr_encode_wrapstring8(String string) {

      int len = string.length();
      xdr_encode_int(len);
      xdr_encode_string(string, len);
   }

   public String xdr_decode_wrapstring16(int len) throws RPCError {

      byte[] data = xdr_decode_opaque(len);

      String string = new String(data, StandardCharsets.ISO_8859_1);

      return(string);

   }

   public void xdr_encode_wrapstring16(String string) {

      int len = string.length();
      xdr_encode_int(len);
      xdr_encode_string(string, len);
   }

   public String xdr_decode_wrapstring32(int len) throws RPCError {

      byte[] data = xdr_decode_opaque(len);

      String string = new String(data, StandardCharsets.ISO_8859_1);

      return(string);

   }

   public void xdr_encode_wrapstring32(String string) {

      int len = string.length();
      xdr_encode_int(len);
      xdr_encode_string(string, len);
   }

   public String xdr_decode_ez_string8(int len)
      throws RPCError {

      byte[] data = xdr_decode_opaque(len);

      String string = new String(data, StandardCharsets.ISO_8859_1);

      return(string);

   }

   public void xdr_encode_ez_string8(String string) {

      int len = string.length();
      xdr_encode_int(len);
      xdr_encode_string(string, len);
   }

   public String xdr_decode_ez_string16(int len) throws RPCError {

      byte[] data = xdr_decode_opaque(len);

      String string = new String(data, StandardCharsets.ISO_8859_1);

      return(string);
   }

   public void xdr_encode_ez_string16(String string) {

      int len = string.length();
      xdr_encode_int(len);
      xdr_encode_string(string, len);
   }

   public String xdr_decode_ez_string32(int len) throws RPCError {

      byte[] data = xdr_decode_opaque(len);

      String string = new String(data, StandardCharsets.ISO_8859_1);

      return(string);
   }

   public void xdr_encode_ez_string32(String string) {

      int len = string.length();
      xdr_encode_int(len);
      xdr_encode_string(string, len);
   }

   public boolean xdr_encode_ez_array() {

      boolean rval = false;

      // not implemented

      return(rval);
   }


   public boolean xdr_decode_ez_array() {

       return(false);
   }

   public boolean
      xdr_encode_ez_pvector(byte[] pvec_encode_buf) {

      // not implemented

      return(false);
   }

   public byte[] xdr_decode_ez_pvector() {

      byte[] pvec_decode_buf;

      pvec_decode_buf = new byte[10];

      pvec_decode_buf[0] = 0;

      return(pvec_decode_buf);
   }

   public boolean xdr_encode_array() {
      return(false);
   }

   public boolean xdr_decode_array() {
      return(false);
   }

   /* A helper function that gets the data from out to in  */
   public byte[] get_data()
   {
      byte[] get_buf = new byte[in - out];

      System.arraycopy(buffer, out, get_buf, 0, (in-out));
      return (get_buf);
   }

   /* A helper function that gets exactly number_of_bytes */
   public byte[] get_bytes(int number_of_bytes) throws RPCError
   {

      if (number_of_bytes < 0 || number_of_bytes > in - out) {
               throw(new RPCError(moduleName,
                                      "XDRStream get_byte empty."));
      }

      byte[] new_buf = new byte[number_of_bytes];

      System.arraycopy(buffer, out, new_buf, 0, number_of_bytes);
      out +=number_of_bytes;

      if(out == in) {
         reset();
      }
      return (new_buf);
   }

   /** A helper function that gets the first byte from the buffer */
   public byte get_byte()
      throws RPCError
   {
      byte new_byte;

      if(out < in) {

         new_byte = buffer[out++];
      } else {
         throw new RPCError(moduleName,
                                   "XDRStream get_byte empty.");
      }

      if(out == in) {
         reset();
      }

      return new_byte;
   }

}

/*
 * Keeps running packet-size figures taken from XDR streams. addPacket folds each stream's length
 * into the smallest, largest, count, last and total values, resetStatistics restores the starting
 * values, and getStatistics prints all five to standard output.
 */
package JRPC;

public class DataStatistics
{
    final static String copyright = "Copyright Example Software Co., 1999";


    long smallest_packet_size;
    long largest_packet_size;

    long number_of_packets;
    long last_packet_size;

    long total_bytes;

    public DataStatistics()
    {
    	resetStatistics();
    }

    public void addPacket(XDRStream xdrs)
    {
    	int pkt_len = xdrs.get_length();
    	if ( pkt_len < smallest_packet_size)
    	{
    		smallest_packet_size = pkt_len;
    	}
    	if ( pkt_len > largest_packet_size)
    	{
    		largest_packet_size = pkt_len;
    	}
    	number_of_packets++;
    	last_packet_size = pkt_len;
    	total_bytes += ( long )pkt_len;
    }

    public void resetStatistics()
    {
    	// Starts the smallest size at a large sentinel so the first added packet replaces it, e.g.
    	// a 120-byte packet sets it to 120; if no packet has been added, this sentinel is what
    	// gets printed.
    	smallest_packet_size = 999999999;
    	largest_packet_size  = 0;
    	number_of_packets    = 0;
    	last_packet_size     = 0;
    	total_bytes          = 0;
    }

    public void getStatistics()
    {
		System.out.println( "Smallest " + smallest_packet_size );
		System.out.println( "Largest  " + largest_packet_size  );
		System.out.println( "Number   " + number_of_packets    );
		System.out.println( "Last     " + last_packet_size     );
		System.out.println( "Total    " + total_bytes          );
    }
}

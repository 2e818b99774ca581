package com.rennemex.device.fcfabric;

import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

/**
 *  Holds a list of named statistic values with their baselines and
 *  poll timestamps, used to compute deltas and rates.
 */
public class FCStatistics {
	/**
	 * Null until doneAdding is called, and setValue by name needs it.
	 */
	Hashtable hashTable = null;
	String clearedTimestamp = null;
	Vector stats = new Vector();

	private Date timeStamp = null;
	private Date lastPollTimeStamp = null;
	private Date baseTimeStamp = new Date();

	
	/**
	 * Getter method for the cleared timestamp.
	 */
	public String getClearedTimestamp() {
		return clearedTimestamp;
	}
	
	/**
	 * Setter method for the cleared timestamp.
	 */
	
	public void setClearedTimestamp( String date ) {
		clearedTimestamp = date;
	}
	
	/**
	 * Returns the latest timestamp that was set.  If one has not been
	 * set, the current time will be returned.
	 */
	public Date getTimeStamp() {
		if ( timeStamp == null ) {
			timeStamp = new Date();
		}
		return timeStamp;
	}
	
	/**
	 * Gets the lastPolledTimeStamp.  If one currently isn't set, this method
	 * will return the latest one.
	 */
	public Date getSecondToLastTimeStamp() {
		// With no earlier poll this equals the current timestamp, so getRate returns 0.
		if ( this.lastPollTimeStamp == null ) {
			this.lastPollTimeStamp = getTimeStamp();
		}
		return lastPollTimeStamp;
	}
	
	public Date getBaseTimeStamp() {
		return baseTimeStamp;
	}
	
	public void resetBaseline() {
		for ( int i = 0 ; i < this.stats.size() ; i++ ) {
			Stat stat = (Stat)this.stats.elementAt(i);
			long newBase = stat.getValue();
			stat.setBase(newBase);
		}
		// The baseline time is the latest poll time, not the current time.
		baseTimeStamp = getTimeStamp();
	}
	
	public void zeroBaseline() {
		for ( int i = 0 ; i < this.stats.size() ; i++ ) {
			Stat stat = (Stat)this.stats.elementAt(i);
			long newBase = 0;
			stat.setBase(newBase);
		}
		baseTimeStamp = getTimeStamp();
	}
	
	/**
	 * Resets the timestamp.  The lastPolledTimestamp is set to the
	 * previous timestamp and the timestamp to the current time.
	 */
	public void resetTimeStamp() {
		// Call once per poll; the rate window runs from the previous poll to this one.
		this.lastPollTimeStamp = getTimeStamp();
		this.timeStamp = new Date();
	}
	
	public int getNumberOfStatistics() {
		return this.stats.size();
	}
	
	public long getStatisticValue(int i) {
		Stat stat = (Stat)stats.elementAt(i);
		return stat.getValue();
	}
	
	public long getStatisticDelta(int i) {
		Stat stat = (Stat)stats.elementAt(i);
		return stat.getDelta();
	}
	
	public double getStatisticRate(int i) {
		Stat stat = (Stat)stats.elementAt(i);
		return stat.getRate();
	}
	
	public String getStatisticsName(int i) {
		Stat stat = (Stat)stats.elementAt(i);
		return stat.getName();
	}
	
	public void addValue(long value , String name) {
		addValue( value, name, false );
	}
	
	public void addValue(long value, String name, boolean sort )
	{
		Stat stat  = new Stat(name);
		stat.setValue(value);
		stat.setBase(value);
		int insertIndex = stats.size();
		
		//If the statistics are required to be sorted, loop through the current
		//list and try to find the correct place for the item.
		if ( sort == true ) {
			for ( int i = 0 ; i < stats.size() ; i++ ) {
				if ( name.compareToIgnoreCase( getStatisticsName( i ) ) < 0 ) {
					insertIndex = i;
					break;
				}
			}
		}
		// With sort, the stat goes before the first name that is greater ignoring case, so equal
		// names end up after the existing ones.
		stats.insertElementAt(stat, insertIndex);
	}
	
	public void doneAdding() {
		this.hashTable = new Hashtable(50);
		for ( int i = 0 ; i < stats.size() ; i++ ) {
			// Indices are fixed when this runs; call it again after adding or removing stats.
			hashTable.put(getStatisticsName(i) , new Integer(i));
		}
	}
	
	public void removeValue(int i) {
		stats.remove(i);
	}
	public void setValue(long value, int i)
	{
		Stat stat = (Stat)stats.elementAt(i);
		stat.setValue(value);
	}
	
	public void setValue(long value, String name)
	{
		Integer index = (Integer)this.hashTable.get(name);
		if ( index == null )
			return;
		setValue(value,index.intValue());
	}
	
	class Stat {
		private long value;
		private long lastValue;
		private long base;
		private String name;
		
		public Stat(String n) {
			name = n;
		}
		
		public long getValue() {
			return value;
		}
		public long getBase() {
			return base;
		}
		public String getName() {
			return name;
		}
		
		public void setValue(long v) {
			// Keeps the previous value so getLastDelta covers only the latest poll.
			lastValue = value;
			value = v;
		}

		/**
		 * Gives the last delta per second, truncated to 2 decimals, e.g. a delta of 250 over 3000
		 * ms gives 83.33.
		 */
		public double getRate() {
			long timediff =
				getTimeStamp().getTime() - getSecondToLastTimeStamp().getTime();
			if ( timediff == 0 )
				return 0;
				
			// truncate to 2 decimal places
			return  (double)((long)(((double)getLastDelta() / ( (double)timediff / 1000.0 )) * 100)) / 100.0;
		}
		public void setBase(long b) {
			base = b;
			// Also resets lastValue, so the next rate is measured from the new base.
			lastValue = b;
		}
		
		public long getDelta() {
			return value - base;
		}
		
		public long getLastDelta() {
			return value - lastValue;
		}
		
		public void zeroDelta() {
			base = value;
		}
		
	}
	
}

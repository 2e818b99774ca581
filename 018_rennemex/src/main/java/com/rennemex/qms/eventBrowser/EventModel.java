/*
 * Keeps a filtered, sorted copy of an EventList's entries in an AvlTree and exposes it as a
 * five-column, read-only table. The model registers itself as a listener on the list. Each added
 * or removed entry that passes the filter is queued onto the Swing event thread, where the tree is
 * updated and a matching row event is fired. Changing the filter or the sort column rebuilds the
 * whole tree from the list and fires a full data change. Row numbers are positions in the sorter's
 * order, so every row index is looked up from the tree.
 */
package com.rennemex.qms.eventBrowser;

import com.rennemex.qms.fabric.FabricTreeControl;

import java.util.Date;

/**
 * Table model presenting the entries of an EventList, filtered and sorted.
 */
class EventModel extends javax.swing.table.AbstractTableModel implements EventListListener
{	private String[] columnHeader = 
	{	"",
		FabricTreeControl.getResource("EventBrowser.timestamp"),
		FabricTreeControl.getResource("EventBrowser.source"),
		FabricTreeControl.getResource("EventBrowser.type"),
		FabricTreeControl.getResource("EventBrowser.description")
	};

	/**
	 * Replaced whole by resort. The runnables change it only on the event thread, which is why the
	 * listener callbacks defer to invokeLater.
	 */
	private AvlTree eventTree = new AvlTree();
	private EventList eventList;
	private EventFilter filter = new EventFilter();
	Sorter sorter = new Sorter();

	public EventModel(EventList eventList)
	{	this.eventList = eventList;
		// Sorting before registering fills the tree from the entries already in the list, ordered
		// by timestamp with direction 1.
		sortBy(1, 1);
		eventList.addListener(this);
	}
	public EventModel()
	{	this(EventList.instance());
	}

	public void addTableModelListener(javax.swing.event.TableModelListener l)
	{	super.addTableModelListener(l);
	}

	public EventFilter getFilter()
	{	return filter;
	}
	public void setFilter(EventFilter filter)
	{	this.filter = filter;
		// A full rebuild is needed because entries the old filter rejected may now be accepted,
		// and the reverse.
		resort();
	}

  /**
   * EventAdded from another thread cannot directly reference this tree.
   */
  public void eventAdded(EventEntry entry)
  {	if (filter == null || filter.accept(entry))
	  javax.swing.SwingUtilities.invokeLater(new EventAddedRunnable(entry));
  } // eventAdded

  /**
   * A row event fires only when add reports an insertion. The index is read after inserting, so it
   * is the entry's sorted row.
   */
  class EventAddedRunnable implements Runnable
  { EventEntry entry;
    public EventAddedRunnable(EventEntry entry) { this.entry = entry; }
    public void run()
    { if (eventTree.add(entry))
      { int rowIndex = eventTree.indexOf(entry);
        fireTableRowsInserted(rowIndex, rowIndex);
      } // if
    }
  }

  /**
   * eventRemoved from another thread cannot directly reference this tree
   */
  public void eventRemoved(EventEntry entry)
  {	if (filter == null || filter.accept(entry))
	  javax.swing.SwingUtilities.invokeLater(new EventRemovedRunnable(entry));
  } // eventRemoved

  class EventRemovedRunnable implements Runnable
  { EventEntry entry;
    public EventRemovedRunnable(EventEntry entry) { this.entry = entry; }
    public void run()
    { try
      {	int rowIndex = eventTree.indexOf(entry);
        if (eventTree.remove(entry))
        { fireTableRowsDeleted(rowIndex, rowIndex);
        } // if
      } catch(java.util.NoSuchElementException e)
      { // ignore, the entry might have been filtered out or perhaps
        // the entry was simply already removed
      }
    } // run
  } // EventRemovedRunnable

  public void add(EventEntry entry)
  {	eventList.add(entry);
  } // add

	public Object[] getEvents()
	{	return eventTree.toArray();
	}

	/**
	 * A negative direction reverses the order. An unknown column keeps the current sorter but
	 * still applies the direction and resorts.
	 */
	public void sortBy(int column, int direction)
	{ switch (column)
		{	case 0: sorter = new SeveritySorter(); break;
			case 1: sorter = new TimestampSorter(); break;
			case 2: sorter = new SourceSorter(); break;
			case 3: sorter = new TypeSorter(); break;
			case 4: sorter = new DescriptionSorter(); break;
		}
		sorter.setDirection(direction);
		resort();
	}

	public void resort()
	{	AvlTree tree = new AvlTree(sorter);
		// The entries are copied while holding the list's monitor.
		synchronized (eventList)
		{	if (filter == null)
				tree.addAll(eventList);
			else
			{	java.util.Iterator i = eventList.iterator();
				while (i.hasNext())
				{	EventEntry entry = (EventEntry) i.next();
					if (filter.accept(entry))
						tree.add(entry);
				}
			}
		}
		// The finished tree is swapped in at once, so readers never see a partly built tree.
		eventTree = tree;
		fireTableDataChanged();
	}

	static class Sorter implements java.util.Comparator
	{	int sortDirection = 0;
		public void setDirection(int sortDirection)
		{	this.sortDirection = sortDirection;
		}
		/**
		 * Natural ordering is the last tie-breaker for every subclass, and it is reversed when the
		 * direction is negative.
		 */
		public int compare(Object o1, Object o2)
		{	int result = ((Comparable) o1).compareTo(o2);
			return sortDirection < 0 ? -result : result;
		}
	}

	static class TimestampSorter extends Sorter
	{	public int compare(Object o1, Object o2)
		{	int result = new java.lang.Long(((EventEntry) o1).date.getTime()).compareTo(
					new java.lang.Long(((EventEntry) o2).date.getTime()));
			// Equal timestamps fall back to natural order. For example, with direction -1 and
			// times 5 and 9, the result -1 becomes 1, so the later entry comes first.
			return result == 0 ? super.compare(o1, o2) :
					sortDirection < 0 ? -result : result;
		}
	}

	static class SeveritySorter extends TimestampSorter
	{	public int compare(Object o1, Object o2)
		{	int result = ((EventEntry) o2).severity.intValue() - ((EventEntry) o1).severity.intValue();
			return result == 0 ? super.compare(o1, o2) :
					sortDirection < 0 ? -result : result;
		}
	}

	static class SourceSorter extends TimestampSorter
	{	public int compare(Object o1, Object o2)
		{	Object a = ((EventEntry) o1).source;
			Object b = ((EventEntry) o2).source;

			int result = 0;
			// Sources that are not Comparable are compared by their toString text instead.
			try { result = ((Comparable) a).compareTo(b); }
			catch(ClassCastException e) { result = a.toString().compareTo(b.toString()); }

			return result == 0 ? super.compare(o1, o2) :
					sortDirection < 0 ? -result : result;
		}
	}

	static class TypeSorter extends TimestampSorter
	{	public int compare(Object o1, Object o2)
		{	int result = ((EventEntry) o1).type.compareTo(((EventEntry) o2).type);
			return result == 0 ? super.compare(o1, o2) :
					sortDirection < 0 ? -result : result;
		}
	}

	static class DescriptionSorter extends TimestampSorter
	{	public int compare(Object o1, Object o2)
		{	int result = ((EventEntry) o1).description.compareTo(((EventEntry) o2).description);
			return result == 0 ? super.compare(o1, o2) :
					sortDirection < 0 ? -result : result;
		}
	}


  public int getColumnCount() {return 5; }


  public int getRowCount() { 
	  return eventTree.size(); 
  }


  public String getColumnName(int i) {
 	return columnHeader[i];
  }


  public Class getColumnClass(int columnIndex) { 
	  switch(columnIndex)
	  { case 0: return Integer.class; // severity
	    case 1: return Date.class; // timestamp
        case 2: return Object.class; // source
        case 3: return String.class; // type
        case 4: return String.class; // description
	    default: throw new IllegalArgumentException("columnIndex="+columnIndex);
	  } // switch
  } // getColumnClass
  
  
  public boolean isCellEditable(int row, int col) {return false;}


  /**
   * A row at or beyond the tree's size returns null instead of failing.
   */
  public Object getValueAt(int row, int col) { 
    if (eventTree == null)
    	return null;
    if (row >= eventTree.size())
        return null;
    EventEntry entry = (EventEntry)eventTree.get(row);
    switch(col)
    { case 0: return entry.severity;
      case 1: return entry.date;
      case 2: return entry.source;
      case 3: return entry.type;
      case 4: return entry.description;
    default: throw new IllegalArgumentException("col="+col);   
    } // switch
  }
}

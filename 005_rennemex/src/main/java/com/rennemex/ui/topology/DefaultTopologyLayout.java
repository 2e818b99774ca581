package com.rennemex.ui.topology;

import com.rennemex.ui.Topology;

/** This class provides a simple "flow" layout routine, that places
  * all objects [node icons] in succession from left to right, then top 
  * to bottom.  When a row is filled up, the layout automatically wraps
  * to the next row.
  * If appropriate, all node icons are "snapped" to a grid so that 
  * node icons have an aligned appearance.
  */

public class DefaultTopologyLayout extends AbstractTopologyLayout 
{
	protected static final int DEFAULT_NODE_SPACING = 96;

	protected int nextX, nextY;

	public DefaultTopologyLayout( Topology topology )
	{
		super(topology);
	}

	/**
	 * 48 equals DEFAULT_NODE_SPACING/2, so the first row starts in the same column that later rows
	 * wrap back to.
	 */
	protected void initializeLayout()
	{
		// casually pick border edges of grid, to avoid touching the side
		// of the panel
		nextX = nextY = 48;
	}

	// This method may be derived by subclasses to implement their layout
	// policy.  For example, if a tree layout is desired, nextX and
	// nextY would be adjusted based upon how many children a parent
	// has been previously assigned.
	public void layoutNode( TopologyNode currentNode )
	{
		// Taking the larger width keeps a narrow or collapsed viewport from wrapping after every
		// node.
		int width = Math.max(
					getTopology().getMinimumSize().width,
					getTopology().getVisibleRect().width );
		
		// Wrap the icons to the next line if at left/right edge of panel
		if ( nextX > width - DEFAULT_NODE_SPACING/2 )	// rightmost pt on screen
		{
			nextX = DEFAULT_NODE_SPACING/2;
			nextY += DEFAULT_NODE_SPACING;
		}

		currentNode.setLocation(nextX, nextY);

		nextX += DEFAULT_NODE_SPACING;
	}

	/**
	 * Moves a node to the centre of its 96-pixel cell. For example, x=130 becomes 130-34+48 = 144.
	 * Java's % keeps the sign, so x=-10 becomes 48.
	 */
	protected void snapToPosition( TopologyNode node )
	{
		// Snap to the cell that best fits the object
		node.setLocation(
			node.getX() - node.getX()%DEFAULT_NODE_SPACING + DEFAULT_NODE_SPACING/2,
			node.getY() - node.getY()%DEFAULT_NODE_SPACING + DEFAULT_NODE_SPACING/2 );
	}

	/**
	 * Orders by y and then x, the same row-major order layoutNode fills in. Returns 0 only for
	 * identical positions.
	 */
	protected int compareNodes( TopologyNode firstNode, TopologyNode secondNode )
	{
		if ( firstNode.getY() < secondNode.getY() )
			return -1;
		else if ( firstNode.getY() > secondNode.getY() )
			return 1;
		else if ( firstNode.getX() < secondNode.getX() )
			return -1;
		else if ( firstNode.getX() > secondNode.getX() )
			return 1;
		return 0;
	}
}

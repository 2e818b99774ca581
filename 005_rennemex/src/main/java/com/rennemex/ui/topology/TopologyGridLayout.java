package com.rennemex.ui.topology;

import com.rennemex.ui.Topology;

public class TopologyGridLayout extends AbstractTopologyLayout 
{
	protected static final int DEFAULT_NODE_SPACING = 96;

	protected int nextX, nextY;

	public TopologyGridLayout( Topology topology )
	{
		super(topology);
	}

	/**
	 * 48 is half of DEFAULT_NODE_SPACING, matching the column that wrapped rows start in.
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
		// The larger of the minimum and visible widths, so a tiny viewport does not wrap every
		// node.
		int width = Math.max(
					getTopology().getMinimumSize().width,
					getTopology().getVisibleRect().width );

		// Wrap the icons onto the next line if at left/right edge of panel
		if ( nextX > width - DEFAULT_NODE_SPACING/2 ) 	// rightmost col on screen
		{
			nextX = DEFAULT_NODE_SPACING/2;
			nextY += DEFAULT_NODE_SPACING;
		}

		currentNode.setLocation(nextX, nextY);
		nextX += DEFAULT_NODE_SPACING;
	}

	/**
	 * Moves the node to the centre of its cell. For example, y=200 becomes 200-8+48 = 240. A
	 * negative remainder is cancelled out as well.
	 */
	protected void snapToPosition( TopologyNode node ) 
	{
		// Snap the given node location to the cell that best fits the object
		node.setLocation(
			node.getX() - node.getX()%DEFAULT_NODE_SPACING + DEFAULT_NODE_SPACING/2,
			node.getY() - node.getY()%DEFAULT_NODE_SPACING + DEFAULT_NODE_SPACING/2 );
	}

	protected int compareNodes( TopologyNode firstNode, TopologyNode secondNode ) 
	{
		int row1, row2;
		
		// Rows are 96-pixel bands, so y=100 and y=150 share row 1 and are ordered by x. Division
		// truncates toward zero, so y from -95 to 95 is all row 0.
		row1 = firstNode.getY() / DEFAULT_NODE_SPACING;
		row2 = secondNode.getY() / DEFAULT_NODE_SPACING;

		if ( row1 < row2 )
			return -1;
		else if ( row1 > row2 )
			return 1;
		else if ( firstNode.getX() < secondNode.getX() )
			return -1;
		else if ( firstNode.getX() > secondNode.getX() )
			return 1;
		return 0;
	}
}

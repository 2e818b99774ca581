package com.rennemex.qms.eventBrowser;

import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.SortedSet;

/**
 * An AVL implementation of a SortedSet using a comparator
 * if specified at construction or the Comparable interface
 * of the objects in the set if not.
 */

class AvlTree extends AbstractSet
    implements SortedSet, Iterator {

    /**
     * Null means elements are ordered by their own Comparable; see compare().
     */
    Comparator comparator = null;

    /**
     * Null while the set is empty. add() and remove(Object) handle the empty and one-element cases
     * themselves because a TreeNode cannot unlink itself.
     */
    TreeNode root = null;

    /** no-arg constructor */
    public AvlTree() {
    }

    /**
     * Constructor with comparator
     * @param comparator to use for ordering
     */
    public AvlTree(Comparator comparator) {
        this.comparator = comparator;
    }

    /**
     * Convenience constructor with collection
     * @param c collection to initialize SortedSet
     */
    public AvlTree(Collection c) {
        // No comparator is set, so every element in c must be Comparable and mutually comparable.
        addAll(c);
    }

    /**
     * Convenience constructor with sorted set
     * @param ss Sorted set to initialize SortedSet and use Comparator 
     */
    public AvlTree(SortedSet ss) {
        // The comparator is taken before addAll so the new set orders elements exactly as ss does.
        comparator = ss.comparator();
        addAll(ss);
    }
    
    /**
     * Set iterator implementation
     */
    
    private ArrayList path = new ArrayList();

    /**
     * @return true if the iterator has more elements
     */
    public synchronized boolean hasNext() {
        // An empty path means iteration is finished or the set is empty.
        return (path.size() > 0);
    }

    /**
     * @return the next element in the iteration
     */
    public synchronized Object next() {
        // Call only while hasNext() is true, because the path is read at its last index.
        int startIndex = path.size() - 1;
        int index = startIndex;
        TreeNode result = (TreeNode) path.get(index);
        Object svalue;
        // With no right subtree, ancestors whose value is not greater than this one are already
        // visited (they were passed going right), so they are popped. Popping stops at the first
        // larger ancestor, which is the next element.
        if (result.right == null) {
            do {
                path.remove(index--);
                if (path.size() <= 0) break;
                svalue = ((TreeNode) path.get(index)).value;
            } while (compare(result.value, svalue) >= 0);
        } else {
            // With a right subtree, the successor is that subtree's leftmost node, so its whole
            // left spine is pushed.
            for (TreeNode node = result.right;
                 node != null; node = node.left) {
                path.add(node); 
            }
        }
            
        return result.value;
    }

    /**
     * @throws UnsupportedOperationException
     */
    public synchronized void remove() {
        throw new UnsupportedOperationException();
    }

    private void resetIteration() {
        resetIteration(0);
    }

    /**
     * Walks down to the node at in-order position offset and pushes every node passed. Ancestors
     * reached by going right stay on the path, and next() later discards them by comparison.
     * Example: root leftCount 2 and offset 4 gives 4-2-1=1 in the right subtree.
     */
    private synchronized void resetIteration(int offset) {
        int ii = offset;
        path.clear();
        if (root == null) return;
        TreeNode node = root;
        while (true) {
            if (node == null) {
                path.clear();
                // An offset at or past size() runs off a null child. The partial path is discarded
                // so hasNext() reports false.
                throw new NoSuchElementException(Integer.toString(offset));
            }
            path.add(node);
            if (ii == node.leftCount) {
                return;
            } else if (ii < node.leftCount) {
                node = node.left;
            } else {
                ii -= node.leftCount + 1;
                node = node.right;
            }
        }
    }
        
    /**
     * TreeNode
     * Inner-class node for AVL tree
     */
    private class TreeNode {

        // child pointers, subtree sizes, depth and payload
        TreeNode left, right;
        /**
         * Number of elements in each subtree. get, indexOf and size rely on these staying exact
         * after every insert, remove and rotation.
         */
        int leftCount, rightCount;
        /**
         * Height of this subtree, with a leaf counting as 1. balance compares children's depths.
         */
        int depth;
        Object value;

        /**
         * Constructor
         * @param value to populate node with
         */
        public TreeNode(Object value) {
            this.value = value;
            right = left = null;
            rightCount = leftCount = 0;
            depth = 1;
        }

        /**
         * Do the left-rotation operation on this node
         */
        private void rotateLeft() {
            TreeNode x;
            x = right;
            // Values are swapped instead of relinking nodes, so this node object keeps its place
            // and the parent's pointer never needs changing. After the swap, x holds the old value
            // and becomes the left child.
            Object val = this.value;
            value = x.value;
            x.value = val;

            // Right node becomes right's right node
            this.right = x.right;
            rightCount = x.rightCount;

            // x's right node becomes x's left node
            x.right = x.left;
            x.rightCount = x.leftCount;

            // this node's left subtree moves under x
            x.left = this.left;
            x.leftCount = this.leftCount;

            this.left = x;
            // Must come after x's counts are set above, since size() reads them.
            leftCount = left.size();

            // depth of left and right is recalculated after
            // swapping references
            left.recomputeDepth();
            // x is now this node's child, so its depth has to be recomputed first.
            recomputeDepth();
        }

        /**
         * Do the right-rotate operation on this node
         */
        private void rotateRight() {
            TreeNode x;
            x = this.left;
            Object val = this.value;
            // Mirror of rotateLeft: the node stays in place, and x takes the old value down into
            // the right subtree.
            value = x.value;
            x.value = val;

            // left node becomes left's left node
            this.left = x.left;
            leftCount = x.leftCount;
            
            // x's left node becomes x's right node
            x.left = x.right;
            x.leftCount = x.rightCount;

            // this node's right subtree moves under x
            x.right = this.right;
            x.rightCount = this.rightCount;

            this.right = x;
            // Must come after x's counts are set above, since size() reads them.
            rightCount = right.size();

            // need to recompute depths after changing pointers
            right.recomputeDepth();
            // Child before parent, for the same reason as in rotateLeft.
            recomputeDepth();
        }

        /**
         * Utility routine re-computes the 'depth' attribute
         * based on the depths of the node's children.
         * @return the value of depth
         */
        private int recomputeDepth() {
            if (left == null && right == null) {
                depth = 1;
            } else if (left == null && right != null) {
                depth = 1 + right.depth;
            } else if (left != null && right == null) {
                depth = 1 + left.depth;
            } else {
                depth = 1 + Math.max(left.depth, right.depth);
            }
            return depth;
        }

        /**
         * Utility re-balances node based on depths of its children
         */
        private void balance() {

            // need to fix the depth after adding items to the node
            recomputeDepth();

            // left is deeper (by 2)
            if (left != null &&
                (right == null || left.depth > right.depth + 1)) {
                
                // Left's right, if it exists, is deeper,
                // it must rotate first
                if (left.right != null &&
                    (left.left == null ||
                     left.right.depth > left.left.depth)) {
                     
                    // Double rotation. When the inner grandchild is the deeper one, a single right
                    // rotation would only move the imbalance to the other side.
                    left.rotateLeft();
                }

                // after the left node possibly rotates,
                // this does the right-rotation for depth=2
                rotateRight();

            } else if (right != null &&
                        (left == null ||
                         right.depth > left.depth + 1)) {

                // right's left (if it exists) is deeper,
                // it must rotate first
                if (right.left != null &&
                    (right.right == null ||
                     right.left.depth > right.right.depth)) {
                     
                    // Mirror case: the inner grandchild right.left is lifted first.
                    right.rotateRight();
                }
                        
                // after the right node possibly rotates,
                // this does the left-rotation for depth=2
                rotateLeft();
            }
        }

        /**
         * Size of this node based on size of children
         * @return size of this node
         */
        public int size() {
            return (leftCount + rightCount + 1);
        }

        /**
         * Insert an object in the tree
         *
         * @param newValue to insert
         * @return true if key successfully inserted, false if dup
         */
        public boolean insert(Object newValue) {
            // Equal values are duplicates and leave the tree, counts and depths untouched.
            int diff = compare(newValue, value);
            if (diff == 0) return false;
            if (diff < 0) {
                if (left == null) {
                    left = new TreeNode(newValue);
                    leftCount = 1;
                    // A fresh leaf needs no rebalancing. If a right child already exists, depth is
                    // already at least 2 and stays so.
                    if (right == null) depth = 2;
                } else {
                    if (left.insert(newValue)) {
                        leftCount += 1;
                    } else {
                        return false;
                    }
                    // Counts are updated before balance(), because the rotations copy and sum
                    // them.
                    balance();
                }
            } else {
                if (right == null) {
                    right = new TreeNode(newValue);
                    rightCount = 1;
                    if (left == null) depth = 2;
                } else {
                    if (right.insert(newValue)) {
                        rightCount += 1;
                    } else {
                        return false;
                    }
                    balance();
                }
            }
            return true;
        }

        /**
         * Remove element from the AVL tree.
         * @param value to remove
         * @return true if key successfully removed, false if not found
         */
        public boolean remove(Object value) {
            // Every path that returns true decrements the counts of each ancestor by one.
            int diff = compare(value, this.value);
            if (diff == 0) {

                // if left or right exists, rotate it to move the
                // value down the tree
                if (this.left != null) {
                    // The value to remove is pushed down by a rotation toward the shallower side.
                    // It then sits in a child, and the recursive call follows it there.
                    if ((this.right != null) &&
                        (this.left.depth <= this.right.depth)) {
                        this.rotateLeft();
                    } else {
                        this.rotateRight();
                    }
                } else if (this.right != null) {
                    this.rotateLeft();
                } else {
                    // this leaf node is the value to remove,
                    // cannot remove, probably called improperly
                    throw new IllegalStateException(value.toString());
                }

                // recursive call to get lower in tree to where
                // the remove the element
                return this.remove(value);
            } else if (diff < 0) {
                if (left == null) {
                    return false;
                } else if ((compare(left.value, value) == 0) &&
                            (left.depth == 1)) {
                    left = null;
                    leftCount = 0;
                } else if (left.remove(value)) {
                    leftCount -= 1;
                } else {
                    return false;
                }
            } else {
                if (right == null) {
                    return false;
                } else if (
                    (compare(right.value, value) == 0) &&
                    (right.depth == 1)) {
                    right = null;
                    rightCount = 0;
                } else if (right.remove(value)) {
                    rightCount -= 1;
                } else {
                    return false;
                }
            }
            // Reached only after a successful removal below; failures return before this.
            balance();
            return true;
        }

        /**
         * Find the position of the given object
         * @param obj with key to locate
         * @return the index of the key
         */
        public int indexOf(Object obj) {
            try {
                int diff = compare(obj, value);
                if (diff < 0) {
                    // A missing child throws NullPointerException, which is turned into
                    // NoSuchElementException for absent values.
                    return left.indexOf(obj);
                } else if (diff == 0) {
                    return leftCount;
                } else {
                    // Example: leftCount 2 and index 0 within the right subtree gives 1 + 2 + 0 =
                    // 3.
                    return 1 + leftCount + right.indexOf(obj);
                }
            } catch (NullPointerException ex) {
                throw new NoSuchElementException(obj.toString());
            }
                
        }
        
        /**
         * Get item at a specific position
         * @param loc position of key
         * @return object matching key
         */
        public Object get(int loc) {
            if (loc < 0) {
                throw new IllegalArgumentException();
            }
            // leftCount is this node's index within its own subtree.
            if (loc == leftCount) {
                return value;
            } else if (loc < leftCount) {
                return left.get(loc);
            }
            if (right != null) {
                // Skips the left subtree and this node. Example: loc 5 with leftCount 3 becomes 1
                // on the right.
                return right.get(loc - leftCount - 1);
            }
            throw new NoSuchElementException();
        }

        /**
         * Convenience toString
         * @return string description for this node
         */
        public String toString() {
            // Nested brackets show the shape, e.g. "[ [ 1 ] 2 [ 3 ] ]".
            StringBuffer buff = new StringBuffer();
            
            buff.append("[ ");
            
            if (this.left != null) {
                buff.append(this.left.toString());
                buff.append(" ");
            }
             
            buff.append(this.value.toString());
            buff.append(" ");
            
            if (this.right != null) {
                buff.append(this.right.toString());
                buff.append(" ");
            } 
            buff.append("]");
            return buff.toString();
        }

    }

    /**
     * Compare objects with Comparator or Comparable
     * @return result of the comparison
     */
    private int compare(Object item, Object other) {
        if (comparator == null) {
            // Without a comparator, item must be Comparable, otherwise this throws
            // ClassCastException.
            return ((Comparable) item).compareTo(other);
        } 
        return comparator.compare(item, other);
    }

    /**
     * Get element in Set at a specific location
     * @param loc index to get element
     * @return the element
     */
    public synchronized Object get(int loc) {
        if (root == null) {
            throw new NoSuchElementException();
        }
        else return root.get(loc);
    }

    /**
     * Return the index of the first occurence of the given element.
     * @param value to find in the Set
     * @return integer location in the set
     */
    public synchronized int indexOf(Object value) {
        try {
            return root.indexOf(value);
        } catch (NullPointerException exc) {
            // An empty tree (null root) reports the same exception as an absent value.
            throw new NoSuchElementException(value.toString());
        }
    }
    
    /**
     * Add element to the Set
     * @param e Object to add
     */
    public synchronized boolean add(Object e) {
        if (root == null) {
            root = new TreeNode(e);
            return true;
        } else {
            return root.insert(e);
        }
    }

    /**
     * Return an iterator
     * @return an iterator for this set
     */
    public Iterator iterator() {
        AvlTree iter = new AvlTree(comparator);
        iter.root = root;
        iter.resetIteration();
        return iter;
    }

    /**
     * @return number of elements in the Set
     */
    public synchronized int size() {
        if (root == null) return 0;
        else return root.size();
    }

    /**
     * @param value to look for in the set
     * @return true if value exists in the Set
     */
    public synchronized boolean contains(Object value)
    {
        try {
            // Only the exception tells whether the value is present.
            root.indexOf(value);
            return true;
        } catch (NoSuchElementException exp) {
            return false;
        } catch (Exception exc) {
            exc.printStackTrace();
            return false;
        }
    }

    /**
     * Remove element from the AVL tree.
     * @param value to remove
     * @return true if key successfully removed, false if not found
     */
    public synchronized boolean remove(Object value) {

        // Corner case: removing last child of root
        if (root == null) return false;
        else if ((compare(root.value, value) == 0) &&
            (root.depth == 1)) {

            // Remove root - AVL tree is empty.
            root = null;
            return true;

        } else {

            // Not corner case of removing root of 1-element tree, go ahead
            return root.remove(value);
        }
    }

    /**
     * Empty the AvlTree, assuming lack of references to
     * elements removed will enable Java GC to free them.
     */
    public synchronized void clear() {
        root = null;
    }

    // Normal methods of a SortedSet
    public synchronized Comparator comparator() {
        return this.comparator;
    }

    public synchronized SortedSet subSet(Object fromKey,
                                  Object toKey) {
        throw new UnsupportedOperationException();
    }

    public synchronized SortedSet headSet(Object toKey) {
        // The copy keeps this set's ordering.
        AvlTree newSet = new AvlTree(this.comparator());
        Iterator iter = iterator();
        while (iter.hasNext()) {
            Object next = iter.next();
            // Elements come in ascending order, so the first one at or above toKey ends the scan.
            // Equal elements are excluded.
            if (compare(next, toKey) >= 0) break;
            newSet.add(next);
        }
        return newSet;
    }

    public synchronized SortedSet tailSet(Object fromKey) {
        throw new UnsupportedOperationException();
    }

    public synchronized Object first() {
        return this.get(0);
    }

    public synchronized Object last() {
        // Index size()-1 is the largest element.
        return this.get(this.size() - 1);
    }

    /**
     * @return string representation of the Set
     */
    public String toString() {
        // Nested form, as produced by TreeNode.toString.
        if (root==null) return "[]";
        else return root.toString();
    }

}

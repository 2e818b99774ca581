package com.rennemex.ui.eventBrowser;

import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Random;
import java.util.SortedSet;

/**
 * This class implements an AVL tree that maintains ordering of the elements
 * plus the count of the number of elements in each of the subtrees of the node.
 * This allows the tree to support {@link #indexOf(Object)} and {@link #get(int)}.
 */
class AvlTree extends AbstractSet implements SortedSet, Iterator {
    /**
     * Null means elements are ordered by their own compareTo, so every element must then implement
     * Comparable.
     */
    Comparator comparator = null;

    /**
     * Null for an empty set. In every node, leftCount and rightCount equal the sizes of the child
     * subtrees; get(int) and indexOf depend on this.
     */
    TreeNode root = null;

    /**
     * Create a set ordered by the natural comparator of the elements.
     */
    public AvlTree() {
    }

    /**
     * Create a set ordered by the specified comparator.
     * 
     * @param comparator the comparator
     */
    public AvlTree(Comparator comparator) {
        this.comparator = comparator;
    }

    /**
     * Create a set as a copy of the specified collection.
     * 
     * @param c the collection
     */
    public AvlTree(Collection c) {
        addAll(c);
    }

    /**
     * Create a set maintaining the ordering of the specified SortedSet.
     * 
     * @param s the set
     */
    public AvlTree(SortedSet s) {
        // The comparator is taken before addAll, so the copied elements are inserted in the source
        // set's order rather than natural order.
        comparator = s.comparator();
        addAll(s);
    }

    /**
     * A node of the tree. depth is the height of the subtree rooted here, 1 for a leaf. The two
     * counts are the element counts of the child subtrees.
     */
    private class TreeNode {
        Object value;

        int depth;

        int leftCount;

        int rightCount;

        TreeNode left;

        TreeNode right;

        public TreeNode(Object value) {
            this.value = value;
            right = null;
            left = null;
            rightCount = 0;
            leftCount = 0;
            depth = 1;
        }

        /**
         * Swaps values with the right child instead of relinking the parent, so this node object
         * stays where its parent points and no parent reference is needed. Afterwards this node
         * holds the old right value. The old right node becomes the left child, holding the old
         * value, the old left subtree and the middle subtree.
         */
        private void rotateLeft() {
            TreeNode temp = right;

            // swap the objects
            Object objTemp = value;

            value = temp.value;

            temp.value = objTemp;

            // move the right tree right
            right = temp.right;
            rightCount = temp.rightCount;

            // put the middle tree in the right position
            temp.right = temp.left;
            temp.rightCount = temp.leftCount;

            // put the left tree right
            temp.left = left;
            temp.leftCount = leftCount;

            // make the right tree the left tree of the temp
            left = temp;
            // The new left node's counts were set just above, so its size gives this side's new
            // count.
            leftCount = left.size();

            // recompute the depths
            left.recomputeDepth();
            recomputeDepth();
        }

        /**
         * Mirror of rotateLeft: values are swapped with the left child so the node object keeps
         * its place.
         */
        private void rotateRight() {
            TreeNode temp = left;

            // swap the objects
            Object objTemp = value;

            value = temp.value;

            temp.value = objTemp;

            // move the left tree left
            left = temp.left;
            leftCount = temp.leftCount;

            // put the middle tree in the right position
            temp.left = temp.right;
            temp.leftCount = temp.rightCount;

            // put the right tree right
            temp.right = right;
            temp.rightCount = rightCount;

            // make the left tree the right tree of the temp
            right = temp;
            rightCount = right.size();

            // recompute the depths
            right.recomputeDepth();
            recomputeDepth();
        }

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
         * Rotates toward the shallower side when the other side is more than one level deeper, or
         * whenever that side is missing entirely.
         */
        private void balance() {
            recomputeDepth();
            if (left != null && (right == null || left.depth > 1 + right.depth)) {
                // The left child is deeper on its inner side, so it is rotated left first; a
                // single right rotation alone would leave this node unbalanced.
                if (left.right != null && (left.left == null || left.right.depth > left.left.depth)) {
                    left.rotateLeft();
                }
                rotateRight();
            } else if (right != null && (left == null || right.depth > 1 + left.depth)) {
                if (right.left != null && (right.right == null || right.left.depth > right.right.depth)) {
                    right.rotateRight();
                }
                rotateLeft();
            }
        }

        public int size() {
            return leftCount + rightCount + 1;
        }

        public boolean insert(Object value) {
            int compare = compare(value, this.value);

            // Elements equal under the comparator are rejected, and the callers' counts stay
            // unchanged.
            if (compare == 0) {
                return false;
            } else if (compare < 0) {
                if (left == null) {
                    left = new TreeNode(value);
                    leftCount = 1;
                    // increase the depth of this node
                    if (right == null) {
                        depth = 2;
                    }
                    return true;
                } else if (left.insert(value)) {
                    leftCount++;
                    balance();
                    return true;
                }
            } else {
                if (right == null) {
                    right = new TreeNode(value);
                    rightCount = 1;
                    // increase the depth of this node
                    if (left == null) {
                        depth = 2;
                    }
                    return true;
                } else if (right.insert(value)) {
                    rightCount++;
                    balance();
                    return true;
                }
            }

            return false;
        }

        public boolean remove(Object value) {
            int compare = compare(value, this.value);

            // The matching value sinks one level per rotation, toward the deeper side, until it
            // sits in a leaf. Each retry then finds it in a child, and the parent detaches it once
            // that child is a depth-1 leaf.
            if (compare == 0) {
                // this node needs to be turned into a leaf
                if (left != null) {
                    if (right == null || left.depth > right.depth) {
                        rotateRight();
                    } else {
                        rotateLeft();
                    }
                } else if (right != null) {
                    rotateLeft();
                } else {
                    // Matching leaves are detached by the parent, or by AvlTree.remove for the
                    // root, before recursion reaches them, so a childless match here is not
                    // expected.
                    throw new IllegalStateException(value.toString());
                }

                // try again
                return remove(value);
            } else if (compare < 0) {
                if (left == null) {
                    return false;
                } else if (compare(left.value, value) == 0 && left.depth == 1) {
                    // just remove the left leaf
                    left = null;
                    leftCount = 0;
                } else if (left.remove(value)) {
                    leftCount--;
                } else {
                    return false;
                }
            } else {
                if (right == null) {
                    return false;
                } else if (compare(right.value, value) == 0 && right.depth == 1) {
                    // just remove the right leaf
                    right = null;
                    rightCount = 0;
                } else if (right.remove(value)) {
                    rightCount--;
                } else {
                    return false;
                }
            }

            // Runs on the way back up, so every ancestor of the removed leaf recomputes its depth
            // and rebalances.
            balance();
            return true;
        }

        /**
         * Walks down by comparison, adding leftCount + 1 for every step right. A missing child
         * throws NullPointerException, which becomes NoSuchElementException for an absent element.
         */
        public int indexOf(Object value) {
            try {
                int compare = compare(value, this.value);

                if (compare < 0) {
                    return left.indexOf(value);
                } else if (compare == 0) {
                    return leftCount;
                } else {
                    return leftCount + 1 + right.indexOf(value);
                }
            } catch (NullPointerException npe) {
                throw new NoSuchElementException(value.toString());
            }
        }

        /**
         * The index is relative to this subtree. Example: with leftCount 3, index 3 is this value,
         * index 1 goes left, and index 5 goes right as 5 - 3 - 1 = 1.
         */
        public Object get(int i) {
            if (i < 0) {
                throw new IllegalArgumentException();
            } else if (i == leftCount) {
                return value;
            } else if (i < leftCount) {
                return left.get(i);
            } else if (right != null) {
                return right.get(i - leftCount - 1);
            } else {
                throw new NoSuchElementException();
            }
        }

        public String toString() {
            StringBuffer buf = new StringBuffer();

            buf.append("[ ");
            if (left != null) {
                buf.append(left.toString());
                buf.append(" ");
            }
            buf.append(value.toString());
            buf.append(" ");
            if (right != null) {
                buf.append(right.toString());
                buf.append(" ");
            }
            buf.append("]");

            return buf.toString();
        }
    }

    /*
     * Implementation of the Iterator interface to support iteration. This relies on
     * a stack of pointers to the TreeNodes.
     */
    private ArrayList path = new ArrayList();

    /**
     * Each call to iterator() returns a new AvlTree over the same nodes, with a traversal of its
     * own kept in path. The top of path is the next node to return.
     */
    public boolean hasNext() {
        return path.size() > 0;
    }

    /**
     * Returns the top node and advances. With a right subtree, the successor is that subtree's
     * leftmost node, pushed together with the nodes leading to it. Otherwise entries are popped
     * until one holds a larger value, which discards ancestors already visited.
     */
    public Object next() {
        int size = path.size() - 1;
        TreeNode node, right;
        Object value;

        node = (TreeNode) path.get(size);

        if (node.right != null) {
            right = node.right;
            while (right != null) {
                path.add(right);
                right = right.left;
            }
        } else {
            do {
                // Emptying path ends the iteration.
                path.remove(size--);
                if (path.size() > 0) {
                    value = ((TreeNode) path.get(size)).value;
                } else {
                    break;
                }
            } while (compare(node.value, value) >= 0);
        }

        return node.value;
    }

    public void remove() {
        throw new UnsupportedOperationException();
    }

    private void resetIteration() {
        resetIteration(0);
    }

    /**
     * Pushes the root-to-node path for the element at index, stepping by the counts as
     * TreeNode.get does.
     */
    private void resetIteration(int index) {
        TreeNode current;
        int i = index;

        path.clear();
        current = root;
        if (current == null) {
            return;
        }

        while (current != null) {
            path.add(current);
            if (i == current.leftCount) {
                return;
            } else if (i < current.leftCount) {
                current = current.left;
            } else {
                // Skips the left subtree and this node. Example: index 5 at a root with leftCount
                // 3 continues right as 1.
                i -= current.leftCount + 1;
                current = current.right;
            }
        }

        // Cleared before throwing so hasNext reports false.
        path.clear();
        throw new NoSuchElementException(Integer.toString(index));
    }

    /**
     * Without a comparator, object1 is cast to Comparable, so any other element type fails with
     * ClassCastException.
     */
    int compare(Object object1, Object object2) {
        if (comparator != null) {
            return comparator.compare(object1, object2);
        } else {
            return ((Comparable) object1).compareTo(object2);
        }
    }

    /**
     * This is NOT an operation defined on a SortedSet because there is no meaningful way of performing a get on a set.
     * However, this is useful because it allows quick access to the i'th element of the set.
     * 
     * @param index The index of the Object to be returned.
     * @return The object at the index.
     * @throws IllegalArgumentException if index is less than 0.
     * @throws NoSuchElementException if there is no object at the index.
     */
    public Object get(int index) {
        if (root == null) {
            throw new NoSuchElementException();
        } else {
            return root.get(index);
        }
    }

    /**
     * This is NOT an operation defined on a SortedSet because there is no meaningful way of performing an index of on a
     * set. However, this is useful because it allows quick access to the index of the element of the set. This does a
     * tree traversal to determine the index.
     * 
     * @param value The element in the set that you wish to know the index of.
     * @return The index of the element in the set.
     * @throws NoSuchElementException if there is no such Object in the set.
     */
    public int indexOf(Object value) {
        try {
            return root.indexOf(value);
        } catch (NullPointerException npe) {
            throw new NoSuchElementException(value.toString());
        }
    }

    /**
     * Adds a value to the set while maintaining set constraints.
     */
    public boolean add(Object value) {
        if (root == null) {
            root = new TreeNode(value);
            return true;
        } else {
            return root.insert(value);
        }
    }

    public Iterator iterator() {
        AvlTree iter = new AvlTree(comparator);
        iter.root = root;
        iter.resetIteration();
        return iter;
    }

    public int size() {
        return root == null ? 0 : root.size();
    }

    /**
     * Checks to see if the set already has an element that would equal the one being passed in. This does a tree
     * traversal.
     */
    public boolean contains(Object value) {
        try {
            root.indexOf(value);
            return true;
        } catch (NoSuchElementException nsee) {
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean remove(Object value) {
        if (root == null) {
            return false;
        } else if (compare(root.value, value) == 0 && root.depth == 1) {
            root = null;
            return true;
        } else {
            return root.remove(value);
        }
    }

    public void clear() {
        root = null;
    }

    public Comparator comparator() {
        return comparator;
    }

    public SortedSet subSet(Object a, Object b) {
        throw new UnsupportedOperationException();
    }

    /**
     * Returns a sorted set of all the elements that are less than 'b'. Maintains order of the elements.
     */
    public SortedSet headSet(Object b) {
        AvlTree tree = new AvlTree(comparator());
        Iterator iter = iterator();
        Object next;

        while (iter.hasNext()) {
            next = iter.next();
            // Iteration is ascending, so the first element not below b ends the scan.
            if (compare(next, b) < 0) {
                tree.add(next);
            } else {
                break;
            }
        }

        return tree;
    }

    public SortedSet tailSet(Object b) {
        throw new UnsupportedOperationException();
    }

    public Object first() {
        return get(0);
    }

    public Object last() {
        return get(size() - 1);
    }

    public String toString() {
        if (root == null) {
            return "[]";
        } else {
            return root.toString();
        }
    }

    public static void main(String[] arg) {
        int inserts = 0, deletes = 0;
        Random rand = new Random();
        AvlTree tree = new AvlTree();

        // Adds random values 0 to 14 and removes any already present, exercising balancing on both
        // insert and remove.
        for (int i = 0; i < 100; i++) {
            Integer number = new Integer(rand.nextInt(15));

            if (tree.add(number)) {
                inserts++;
            } else {
                tree.remove(number);
                deletes++;
            }
        }

        System.out.println(tree);

        Iterator it = tree.iterator();
        System.out.print("[ ");
        while (it.hasNext()) {
            System.out.print(it.next().toString() + " ");
        }
        System.out.println("]");
    }
}

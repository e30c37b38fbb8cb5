/*
 * Keeps Comparable elements in a self-balancing binary search tree that can be serialised together
 * with its nodes. add inserts recursively and rebalances on the way back up with single or double
 * rotations, contains walks down from the root, and findMaxElement follows right links to the
 * largest element.
 */
package com.obrenia.taoquanzi.utils;

import java.io.Serializable;

/**
 * 平衡二叉查找树（可序列化，用于缓存有序的索引）
 */
public class AVLTree<T extends Comparable<T>> implements Serializable {
    private static final long serialVersionUID = 1L;

    private static class Node<T> implements Serializable {
        private static final long serialVersionUID = 1L;
        T element;
        Node<T> left;
        Node<T> right;
        /**
         * Height of the subtree rooted here: a leaf is 0, matching height() returning -1 for an
         * empty child.
         */
        int height;

        Node(T element) {
            this.element = element;
        }
    }

    private Node<T> root;

    public void add(T element) {
        root = insert(element, root);
    }

    public boolean contains(T element) {
        Node<T> node = root;
        while (node != null) {
            // Each comparison sends the search to one side, so it takes at most as many steps as
            // the tree is tall.
            int cmp = element.compareTo(node.element);
            if (cmp < 0) {
                node = node.left;
            } else if (cmp > 0) {
                node = node.right;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 最大的元素，树为空时返回null
     */
    public T findMaxElement() {
        Node<T> node = root;
        if (node == null) {
            return null;
        }
        // The rightmost node holds the largest element of a search tree.
        while (node.right != null) {
            node = node.right;
        }
        return node.element;
    }

    private int height(Node<T> node) {
        return node == null ? -1 : node.height;
    }

    private Node<T> insert(T element, Node<T> node) {
        if (node == null) {
            return new Node<T>(element);
        }
        // An element equal to one already stored matches neither branch, so duplicates are ignored
        // and only the height is recomputed.
        int cmp = element.compareTo(node.element);
        if (cmp < 0) {
            node.left = insert(element, node.left);
            // A difference of 2 is the first imbalance one insert can cause; inserting 3, 2, 1
            // gives node 3 left height 1 and right height -1, and since 1 < 2 a single rotation
            // makes 2 the root.
            if (height(node.left) - height(node.right) == 2) {
                if (element.compareTo(node.left.element) < 0) {
                    node = rotateWithLeftChild(node);
                } else {
                    node = doubleWithLeftChild(node);
                }
            }
        } else if (cmp > 0) {
            node.right = insert(element, node.right);
            if (height(node.right) - height(node.left) == 2) {
                if (element.compareTo(node.right.element) > 0) {
                    node = rotateWithRightChild(node);
                } else {
                    node = doubleWithRightChild(node);
                }
            }
        }
        // Recomputed after the subtree may have changed, so the parent's balance check reads
        // current heights.
        node.height = Math.max(height(node.left), height(node.right)) + 1;
        return node;
    }

    private Node<T> rotateWithLeftChild(Node<T> k2) {
        Node<T> k1 = k2.left;
        k2.left = k1.right;
        k1.right = k2;
        // k2 now sits below k1, so its height must be computed before k1's.
        k2.height = Math.max(height(k2.left), height(k2.right)) + 1;
        k1.height = Math.max(height(k1.left), k2.height) + 1;
        return k1;
    }

    private Node<T> rotateWithRightChild(Node<T> k1) {
        Node<T> k2 = k1.right;
        k1.right = k2.left;
        k2.left = k1;
        k1.height = Math.max(height(k1.left), height(k1.right)) + 1;
        k2.height = Math.max(height(k2.right), k1.height) + 1;
        return k2;
    }

    private Node<T> doubleWithLeftChild(Node<T> k3) {
        // Rotates the left child's right subtree up first, turning the left-right case into a
        // left-left case that one more rotation fixes.
        k3.left = rotateWithRightChild(k3.left);
        return rotateWithLeftChild(k3);
    }

    private Node<T> doubleWithRightChild(Node<T> k1) {
        // Mirror of the left case: the right-left shape becomes right-right, then one rotation
        // balances it.
        k1.right = rotateWithLeftChild(k1.right);
        return rotateWithRightChild(k1);
    }
}

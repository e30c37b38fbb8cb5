/*
 * Fills an AVLTree with issue numbers, including one duplicate. It serialises the tree through
 * Java object streams and runs every check on the restored copy, so the largest element and
 * membership must survive the trip.
 */
package com.obrenia.taoquanzi.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/** The newspaper issue index: its newest issue, membership, and surviving the disk cache. */
public class AVLTreeTest {

    @Test
    public void keepsTheLargestIssueAndMembershipAcrossSerialisation() throws Exception {
        AVLTree<Integer> index = new AVLTree<Integer>();
        // An empty tree reports no maximum as null.
        assertNull(index.findMaxElement());
        // 9 is added twice, and the maximum must still be 9.
        for (int issue : new int[]{5, 1, 9, 3, 7, 2, 8, 9}) {
            index.add(issue);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Plain Java serialisation, which requires AVLTree and its nodes to be Serializable.
        new ObjectOutputStream(bytes).writeObject(index);
        @SuppressWarnings("unchecked")
        AVLTree<Integer> restored = (AVLTree<Integer>) new ObjectInputStream(
                new ByteArrayInputStream(bytes.toByteArray())).readObject();

        assertEquals(Integer.valueOf(9), restored.findMaxElement());
        assertTrue(restored.contains(3));
        assertFalse(restored.contains(4));
    }
}

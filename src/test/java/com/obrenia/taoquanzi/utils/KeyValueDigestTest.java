/*
 * Round-trips key/value pairs through KeyValueDigest.encrypt and decrypt, one pair for each length
 * case.
 */
package com.obrenia.taoquanzi.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class KeyValueDigestTest {

    /** The key is padded when longer than the value, the value when longer, neither when key + 2 == value. */
    @Test
    public void decryptGivesBackKeyAndValueWhateverTheirLengths() {
        // Lengths used: 11 against 2, so the key is longer; 6 against 41, so the value is longer;
        // and 4 against 6, where key + 2 equals the value.
        String[][] pairs = {
                {"13812345678", "pw"},
                {"bearer", "a-refresh-token-much-longer-than-its-type"},
                {"abcd", "abcdef"},
        };
        for (String[] pair : pairs) {
            KeyValueDigest.KeyValue kv = KeyValueDigest.decrypt(KeyValueDigest.encrypt(pair[0], pair[1]));
            assertEquals(pair[0], kv.key);
            assertEquals(pair[1], kv.value);
        }
    }
}

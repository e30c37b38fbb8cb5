/*
 * Checks that HotFixParams joins existing patch names with ";" and URL-encodes the result once:
 * the space becomes "+" and ";" becomes "%3B". version_code is kept as given.
 */
package com.obrenia.taoquanzi.http.service;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PatchServiceTest {

    /** The patches already loaded go to the server as one ";"-joined list, URL-encoded once. */
    @Test
    public void existPatchesAreJoinedAndEncodedOnce() {
        PatchService.HotFixParams params = new PatchService.HotFixParams().setVersionCode("25");
        params.addExistPatch("fix 1").addExistPatch("fix2");

        assertEquals("fix+1%3Bfix2", params.get("exist_patch"));
        assertEquals("25", params.get("version_code"));
    }
}

/*
 * Plain JUnit test that writes the three bytes of "abc" to a temporary file and hashes the file
 * with MessageHashDigest. The MD5 must come back as hex, in lower case when getInstance's second
 * argument is false and in upper case when it is true.
 */
package com.obrenia.taoquanzi.framework.util.digest;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;

public class MessageHashDigestTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Downloaded APKs and patches are accepted only when this digest equals the server's MD5. */
    @Test
    public void md5OfAFileIsLowerHexUnlessUpperIsAsked() throws Exception {
        File f = tmp.newFile("taopengyou_2.6.1");
        FileOutputStream out = new FileOutputStream(f);
        out.write("abc".getBytes("UTF-8"));
        out.close();

        assertEquals("900150983cd24fb0d6963f7d28e17f72", MessageHashDigest.getInstance("MD5", false).digest(f));
        assertEquals("900150983CD24FB0D6963F7D28E17F72", MessageHashDigest.getInstance("MD5", true).digest(f));
    }
}

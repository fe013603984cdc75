package app.util2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** A downloaded font pack is extracted only when its MD5 matches the listed one. */
public class Md5CheckerTest {
    @Test
    public void matchesOnlyTheRightDigest() throws Exception {
        File f = File.createTempFile("pack", ".zip");
        Files.write(f.toPath(), "abc".getBytes("UTF-8"));
        assertTrue(Md5Checker.checkMd5("900150983CD24FB0D6963F7D28E17F72", f));
        assertFalse(Md5Checker.checkMd5("900150983cd24fb0d6963f7d28e17f73", f));
        f.delete();
    }
}

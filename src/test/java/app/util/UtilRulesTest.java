package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {
    /** Screens load off the main thread and update views in the completion part, on the main thread. */
    @Test
    public void taskRunnerRunsWorkThenCompletionOnMain() throws Exception {
        List<String> log = new CopyOnWriteArrayList<>();
        Thread main = Thread.currentThread();
        TaskRunner.getInstance().execute(new TaskRunner.TaskCallback() {
            @Override
            public void doInBackground() { log.add("bg:" + (Thread.currentThread() == main)); }

            @Override
            public void onPostExecute() { log.add("post:" + (Thread.currentThread() == main)); }
        });
        for (int i = 0; i < 200 && log.size() < 2; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of("bg:false", "post:true"), log);
    }

    /** Failed joins and theme copies delete whole folders; empty files are not listed as photos. */
    @Test
    public void fileHelpers() throws Exception {
        File dir = Files.createTempDirectory("fu").toFile();
        File sub = new File(dir, "a/b");
        assertTrue(sub.mkdirs());
        File empty = new File(sub, "e.jpg");
        assertTrue(empty.createNewFile());
        File full = new File(dir, "f.jpg");
        Files.write(full.toPath(), new byte[]{1});
        assertFalse(FileUtils.isValidFile(empty.getPath()));
        assertTrue(FileUtils.isValidFile(full.getPath()));
        assertTrue(FileUtils.deleteDirectory(dir));
        assertFalse(FileUtils.exists(dir.getPath()));
    }
}

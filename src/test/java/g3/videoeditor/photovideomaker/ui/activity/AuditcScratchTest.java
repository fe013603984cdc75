package g3.videoeditor.photovideomaker.ui.activity;

import static g3.videoeditor.photovideomaker.ui.activity.VideoToolsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import g3.videoeditor.photovideomaker.R;
import g3.videoeditor.photovideomaker.model.Video;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AuditcScratchTest extends VideoToolsTest {
    @Test
    public void secondSaveAndReplay() throws Exception {
        ListVideoJoinActivity picker = open(ListVideoJoinActivity.class, fromHome(R.id.home_btn_joiner));
        await(() -> list(picker, R.id.recyclerFolder).getAdapter().getItemCount() > 0);
        click(row(picker, R.id.recyclerFolder, 0));
        click(row(picker, R.id.recyclerVideo, 0));
        click(row(picker, R.id.recyclerVideo, 1));
        click(picker.findViewById(R.id.tv_start_list_video_join));
        VideoJoinActivity a = open(VideoJoinActivity.class, next(picker, VideoJoinActivity.class));
        java.lang.reflect.Field p = VideoJoinActivity.class.getDeclaredField("pausedForTrim"); p.setAccessible(true);
        java.lang.reflect.Method m = VideoJoinActivity.class.getDeclaredMethod("pauseForTrim"); m.setAccessible(true);
        m.invoke(a);
        click(a.findViewById(R.id.rlContainerVideo));
        assertEquals("tap after end plays", View.INVISIBLE, a.findViewById(R.id.imgPlay).getVisibility());
        click(a.findViewById(R.id.tvSave));
        File out = new File(((Video) next(a, SaveActivity.class).getParcelableExtra("video")).getPath());
        out.delete();
        Thread.sleep(1100);
        click(a.findViewById(R.id.tvSave));
        File out2 = new File(((Video) next(a, SaveActivity.class).getParcelableExtra("video")).getPath());
        assertEquals(10.0, probe(out2, "format=duration"), 0.6);
        out2.delete();
    }
}

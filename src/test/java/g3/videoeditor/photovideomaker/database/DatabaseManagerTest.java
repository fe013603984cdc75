package g3.videoeditor.photovideomaker.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import g3.videoeditor.photovideomaker.model.theme_online.ThemeOnline;
import g3.videoeditor.photovideomaker.utils.render.ThemeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Stored themes as the theme strip reads them; Realm is set up by the app's start (VideoEditorApplication). */
@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {

    private static ThemeOnline theme(int id) {
        ThemeOnline theme = new ThemeOnline();
        theme.setId(id);
        theme.setName("theme" + id);
        return theme;
    }

    private static List<Integer> ids(List<ThemeOnline> themes) {
        List<Integer> ids = new ArrayList<>();
        for (ThemeOnline t : themes) ids.add(t.getId());
        return ids;
    }

    /** CustomCategoryView lists the stored themes besides the bundled one (id 1) with findAllNotEqualTo, and falls back to the bundled one with findAllEqualTo. */
    @Test
    public void equalAndNotEqualQueriesOnStoredThemes() {
        DatabaseManager db = DatabaseManager.getInstance();
        db.saveObject(theme(1));
        db.saveObject(theme(2));
        db.saveObject(theme(3));
        assertEquals(Arrays.asList(2, 3), ids(db.findAllNotEqualTo(ThemeOnline.class, "id", 1)));
        assertEquals(Arrays.asList(1), ids(db.findAllEqualTo(ThemeOnline.class, "id", 1)));
        assertEquals(3, db.findAll(ThemeOnline.class).size());
    }

    /** A theme saved again after its download (ThemeUtils.saveThemeToRealm) replaces its stored row. */
    @Test
    public void savingADownloadedThemeReplacesItsRow() {
        DatabaseManager db = DatabaseManager.getInstance();
        db.saveObject(theme(2));
        ThemeOnline downloaded = theme(2);
        downloaded.setDownloaded(true);
        ThemeUtils.saveThemeToRealm(downloaded);
        List<ThemeOnline> stored = db.findAllNotEqualTo(ThemeOnline.class, "id", 1);
        assertEquals(Arrays.asList(2), ids(stored));
        assertTrue(stored.get(0).isDownloaded());
    }

    /** A theme whose JSON has no stickers, gifs, filters or subtitles is handed on in a Parcel and read back. */
    @Test
    public void themeWithoutListsReadsBackFromAParcel() {
        Parcel parcel = Parcel.obtain();
        theme(4).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ThemeOnline back = ThemeOnline.CREATOR.createFromParcel(parcel);
        assertEquals("theme4", back.getName());
        assertTrue(back.getStickers().isEmpty());
    }
}

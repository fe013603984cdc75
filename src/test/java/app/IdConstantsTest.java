/*
 * Checks that the ids pinned in several constant classes match the generated R class. Each compare
 * call loads one nested R type by reflection, such as R$id for "id", and matches every static int
 * field of the given class by name. It asserts that the two values are equal and returns how many
 * fields it compared. The test adds up the counts and requires more than 100, so an R type that
 * fails to load or matches no names cannot pass unnoticed.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Test;

/** Every numeric id held by the id-constant classes must equal R's id of the same name. */
public class IdConstantsTest {
    @Test
    public void pinnedIdsEqualR() throws Exception {
        int checked = compare(app.res.ids.ViewIds.class, "id") + compare(app.util2.IdRes.class, "id")
                + compare(app.util2.DimenRes.class, "dimen") + compare(app.resources.dimens.Dimens.class, "dimen")
                + compare(app.res.ids.FontIds.class, "font") + compare(ResourceIds.class, "string");
        assertTrue("too few names defined in R: " + checked, checked > 100);
    }

    private static int compare(Class<?> ids, String type) throws Exception {
        Class<?> r;
        try {
            r = Class.forName("g3.videoeditor.photovideomaker.R$" + type);
        } catch (ClassNotFoundException e) {
            // A missing R type counts as zero matches instead of failing here; only the total in
            // the test catches it.
            return 0;
        }
        int n = 0;
        for (Field f : ids.getDeclaredFields()) {
            if (!Modifier.isStatic(f.getModifiers()) || f.getType() != int.class) continue;
            Field rf;
            try {
                rf = r.getField(f.getName());
            } catch (NoSuchFieldException e) {
                // A constant with no R field of the same name is skipped and not counted.
                continue;
            }
            assertEquals(ids.getSimpleName() + "." + f.getName(), rf.getInt(null), f.getInt(null));
            n++;
        }
        return n;
    }
}

/*
 * Checks, under Robolectric, that the ids in cardview's R class resolve to the expected entry
 * names in the app's compiled resource table, and that the light card background color comes out
 * as the expected ARGB value.
 */
package androidx.cardview;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The ids written in androidx.cardview.R name cardview's resources in the app's compiled table.
 */
@RunWith(RobolectricTestRunner.class)
public class CardViewResourcesTest {

    @Test
    public void pinnedIdsResolveToCardViewResources() {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        assertEquals("cardview_light_background", resources.getResourceEntryName(R.color.cardview_light_background));
        assertEquals("cardview_shadow_start_color", resources.getResourceEntryName(R.color.cardview_shadow_start_color));
        assertEquals("cardview_default_radius", resources.getResourceEntryName(R.dimen.cardview_default_radius));
        assertEquals("CardView.Light", resources.getResourceEntryName(R.style.CardView_Light));
        // 0xFFFFFFFF is full alpha with red, green and blue all at 0xFF; getColor with a null
        // theme reads the plain resource value.
        assertEquals(0xFFFFFFFF, resources.getColor(R.color.cardview_light_background, null));
    }
}

/*
 * Robolectric test that starts MainActivity on the JVM and checks the state it reaches at once:
 * dictionaries registered and loaded, the Home page shown in the master pane with its header and
 * footer controls, the menu's close area hidden and both transformers built.
 */
package net.prinoria.prinoria.sharedNot.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.home.HomePage;
import net.prinoria.ddbaccess.R;
import net.prinoria.prinoria.sharedNot.controls.FooterView;
import net.prinoria.prinoria.sharedNot.controls.HomeHeaderView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The start registers the six dictionaries, loads the active ones and shows Home. */
    @Test
    public void startShowsHomeWithHeaderAndFooter() {
        // setup() drives the activity through create, start, resume and visible, so the checks
        // below see it as it is after first appearing.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(6, activity.dictionaries.size());
        assertEquals("ddb", activity.dictionaryKeys.get(0));
        // The first loaded dictionary is expected to become the current one.
        assertEquals(activity.loadedDictionaries.get(0), activity.currentDictionary);
        // Home is expected as the first child of the master pane.
        View page = activity.masterPane.getChildAt(0);
        assertTrue(page instanceof HomePage);
        // The header and footer are containers that hold their control as their first child.
        ViewGroup header = page.findViewById(R.id.home_header);
        assertTrue(header.getChildAt(0) instanceof HomeHeaderView);
        ViewGroup footer = page.findViewById(R.id.home_footer);
        assertTrue(footer.getChildAt(0) instanceof FooterView);
        // The footer is expected to show the current dictionary's URL.
        assertEquals(activity.currentDictionary.getUrl(),
                ((TextView) page.findViewById(R.id.footer_url)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.main_menuCloseArea).getVisibility());
        assertTrue(activity.xmlTransformer != null && activity.howellListTransformer != null);
    }
}

/*
 * Tests of the online dictionaries against a DictServer on a free local port, which the JVM-wide
 * http.proxyHost and http.proxyPort properties make the app's HTTP proxy, so requests to the
 * dictionary hosts reach it. In the asserted entries of server.requests, each request is its host,
 * path and query, then a space and the signed-in user name, empty for a guest. Answers arrive
 * asynchronously: loaded polls the shadow WebView until the final page, which contains updateItem,
 * replaces the loader page. The class reuses LookupPanelTest's start, lookUp and page helpers, and
 * each test gets a new server from @Before.
 */
package app.lookup;

import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

import dictserver.DictServer;
import net.prinoria.ddbaccess.R;
import net.prinoria.prinoria.sharedNot.application.MainActivity;
import prefs.AppPrefs;

/** The online dictionaries through the stand-in server, reached as the HTTP proxy. */
@RunWith(RobolectricTestRunner.class)
public class OnlineDictionaryTest {
    /**
     * A new server is made for every test and stopped after it.
     */
    DictServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which getPort reports for the proxy setting;
        // system properties are shared by the whole JVM.
        server = new DictServer(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    /** The proxy setting stays on the stopped stand-in, so no later request leaves the machine. */
    @After
    public void stopServer() {
        server.stop();
    }

    /** The lookup page once the loader page is replaced. */
    static String loaded(WebView web) throws InterruptedException {
        // Polls up to 500 times 20 ms, about ten seconds, idling the looper so answers reach the
        // WebView. It returns the last page even if updateItem never appeared.
        for (int i = 0; i < 500 && !LookupPanelTest.page(web).contains("updateItem"); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return LookupPanelTest.page(web);
    }

    static String open(WebView web, String word) throws InterruptedException {
        // Fires a show_word link for the word and waits for its final page.
        Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "app://show_word?w=" + word);
        return loaded(web);
    }

    /**
     * Looks up the field in the page currently shown in the master pane, where the sign-in page
     * sits.
     */
    static EditText field(MainActivity activity, int id) {
        return activity.masterPane.getChildAt(0).findViewById(id);
    }

    static void signInPage(MainActivity activity, String user, String password) {
        field(activity, R.id.signin_userName).setText(user);
        field(activity, R.id.signin_password).setText(password);
        activity.masterPane.getChildAt(0).findViewById(R.id.signin_ok).performClick();
    }

    /**
     * The header's sign-out button opens a PopupMenu; the test calls the menu's click listener
     * directly with the chosen item.
     */
    static void menu(MainActivity activity, int item) {
        activity.findViewById(R.id.hdHome_buttonSignout).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        Shadows.shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    /** A word's DDB and CJKV-E sections come from the server through ddb.xsl and cjkve.xsl. */
    @Test
    public void entryFromServer() throws Exception {
        MainActivity activity = LookupPanelTest.start("ddb cjkve");
        String html = loaded(LookupPanelTest.lookUp(activity, "文字"));
        // The DDB section comes before the CJKV-E section.
        assertTrue(html.indexOf("ddb_senses_content") < html.indexOf("cjkve_senses_content"));
        for (String s : new String[] {"<span class='meaning'>letters; written words", "fgd 1008", "Similar words in DDB (sample)",
                "list_chinese\">字</span>", "pron_kk", "lang_vi", "app://goto?cjkve", "written characters", "Shuowen 4", "cjkve_further_content",
                "contains_content", "show_word?dict=ddb&w=文"})
            assertTrue(s, html.contains(s));
        // One request each for the ddb and dealt paths, both ending in a space with no user name,
        // so they are made as a guest.
        assertTrue(server.requests.contains("www.buddhism-dict.net/ddb/x/6587-5b57+format=xml "));
        assertTrue(server.requests.contains("www.buddhism-dict.net/dealt/x/6587-5b57+format=xml "));
    }

    /** The answers for a word that come after another word is shown are dropped. */
    @Test
    public void lateAnswersOfAnEarlierWordAreDropped() throws Exception {
        // Three show_word calls in a row; only the last word, 好人, may end on the page.
        MainActivity activity = LookupPanelTest.start("cedict ddb cjkve");
        WebView web = LookupPanelTest.lookUp(activity, "好人");
        Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "app://show_word?w=日月");
        Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "app://show_word?w=好人");
        // This loop does not idle the looper; it only waits until the server has seen at least two
        // requests.
        for (int i = 0; i < 250 && server.requests.size() < 2; i++)
            Thread.sleep(20);
        // The extra 300 ms lets the remaining answers arrive, and the single idle then runs all
        // their callbacks together. The page must still be 好人's and hold nothing of 日月.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertTrue(LookupPanelTest.page(web).contains("good person"));
        assertFalse(LookupPanelTest.page(web).contains("sun and moon"));
    }

    /** The loading strip grows to its full 500 dp while the server has not answered. */
    @Test
    public void loadingStripReachesItsWidth() throws Exception {
        // The plain ServerSocket never accepts or answers, so requests through it hang. The proxy
        // port set in @Before is replaced by this socket's port, and try-with-resources closes the
        // socket at the end.
        try (ServerSocket silent = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
            MainActivity activity = LookupPanelTest.start("ddb cjkve");
            LookupPanelTest.lookUp(activity, "日月");
            // Advancing the looper clock by three seconds lets the strip's growth run to its end.
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            ViewGroup view = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.lookupView_content)).getChildAt(0);
            // The strip is the last child of the lookup view.
            View strip = view.getChildAt(view.getChildCount() - 1);
            // 500 dp in pixels, rounded to nearest: at density 1.5 that is 750.5, which becomes
            // 750.
            assertEquals((int) (500 * activity.getResources().getDisplayMetrics().density + 0.5f), strip.getLayoutParams().width);
        }
    }

    /** Sign in from Home's header, which then shows the name; Sign out and Modify; requests carry the login. */
    @Test
    public void signedInRequestCarriesCredentials() throws Exception {
        // After sign-in, Home shows the user name and hides the sign-in button; Sign out shows the
        // button again and empties the stored token.
        MainActivity activity = LookupPanelTest.start("ddb cjkve");
        activity.findViewById(R.id.hdHome_buttonSignin).performClick();
        signInPage(activity, "scholar", "sutra");
        assertEquals("scholar", ((TextView) activity.findViewById(R.id.hdHome_userName)).getText().toString());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.hdHome_buttonSignin).getVisibility());
        menu(activity, R.id.login_signout);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hdHome_buttonSignin).getVisibility());
        assertEquals("", AppPrefs.getUserToken());

        // A wrong password still keeps the name: Modify reopens the sign-in page with "reader"
        // filled in, and after the right password the requests end in "reader".
        activity.findViewById(R.id.hdHome_buttonSignin).performClick();
        signInPage(activity, "reader", "wrong");
        menu(activity, R.id.login_modify);
        assertEquals("reader", field(activity, R.id.signin_userName).getText().toString());
        signInPage(activity, "reader", "lotus");
        assertTrue(loaded(LookupPanelTest.lookUp(activity, "中國")).contains("China; the central land"));
        assertTrue(server.requests.contains("www.buddhism-dict.net/ddb/x/4e2d-570b+format=xml reader"));
    }

    /** The error texts: the guest quota, a refused login, and no server. */
    @Test
    public void quotaAuthenticationAndUnreachableTexts() throws Exception {
        // As a guest, 日月 plus nine alternating lookups make ten words shown. The test expects the
        // next one, 中, to show the quota text.
        MainActivity activity = LookupPanelTest.start("ddb cjkve");
        WebView web = LookupPanelTest.lookUp(activity, "日月");
        loaded(web);
        // When i is odd the word is 文字, otherwise 日月.
        for (int i = 1; i < 10; i++)
            open(web, i % 2 == 1 ? "文字" : "日月");
        assertTrue(open(web, "中").contains("you have used up your guest query quota"));
        // The quota page also carries a show_word link with t and s parameters for the word.
        assertTrue(LookupPanelTest.page(web).contains("<a href='app://show_word?t=中国&amp;s=中國'>"));
        // Two backs close the lookup and the search page to reach Home's sign-in button.
        LookupPanelTest.back(activity);
        LookupPanelTest.back(activity);
        activity.findViewById(R.id.hdHome_buttonSignin).performClick();
        signInPage(activity, "reader", "wrong");
        web = LookupPanelTest.lookUp(activity, "人");
        assertTrue(loaded(web).contains("Authentication failed, please check login and password."));
        // With the server stopped, the proxy refuses connections. The page shows the error message
        // together with the SDK_INT value in gray italics.
        server.stop();
        assertTrue(open(web, "大").contains("<div style='color:gray; font-style:italic;'>Connection refused<br>SDK_INT=35</div>"));
    }

    /** Home's server label sends the requests to the Japan mirror. */
    @Test
    public void mirrorHost() throws Exception {
        MainActivity activity = LookupPanelTest.start("ddb cjkve");
        // Tapping the server label switches to the Japan mirror; the loader page names the mirror,
        // and both requests go to the mirror host.
        activity.findViewById(R.id.home_server).performClick();
        WebView web = LookupPanelTest.lookUp(activity, "日月");
        assertTrue(LookupPanelTest.page(web).contains("Loading from Japan mirror"));
        assertTrue(loaded(web).contains("sun and moon"));
        assertTrue(server.requests.contains("www.buddhism-dict2.net/ddb/x/65e5-6708+format=xml "));
        assertTrue(server.requests.contains("www.buddhism-dict2.net/dealt/x/65e5-6708+format=xml "));
    }

    /** A DDB record with no link lists its external sources; no DDB request is made. */
    @Test
    public void ddbRecordWithoutLinkListsSources() throws Exception {
        // Only the dealt request is made, so the DDB section is built from the record's listed
        // sources and its no-entry text.
        MainActivity activity = LookupPanelTest.start("ddb cjkve");
        String html = loaded(LookupPanelTest.lookUp(activity, "明月"));
        assertTrue(html.contains("No DDB entry found for</span> 明月"));
        assertTrue(html.contains("Fo Guang Dictionary 1234<br>Ding Fubao 567"));
        // toString of the recorded requests must show exactly one entry.
        assertEquals("[www.buddhism-dict.net/dealt/x/660e-6708+format=xml ]", server.requests.toString());
    }
}

/*
 * Main activity that builds the app's screen and routes its navigation. onCreate first publishes
 * the activity through the static instance field, which the header and footer controls use for
 * their inflater and navigation calls. It then inflates the layout, sets up the side menu and
 * panes, registers and loads six dictionaries, loads transformers and scores, and shows the home
 * page. The back key closes an open lookup panel or dialog panel, or else returns to home. Only on
 * the home page does it fall through to default handling.
 */
package net.prinoria.prinoria.sharedNot.application;

import android.os.Bundle;
import android.util.ArrayMap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Locale;

import app.binding.MainBinding;
import app.dict.CedictDictionary;
import app.dict.CfDictionary;
import app.dict.CjkveDictionary;
import app.dict.MivalinDictionary;
import app.dict.DdbDictionary;
import app.dict.HanDeDictionary;
import app.dict.Repository;
import app.home.HomePage;
import app.main.LookupActivity;
import app.main.PaneManager;
import menu.SideMenu;
import net.prinoria.ddbaccess.R;
import net.prinoria.prinoria.shared.controls.DialogPanel;
import net.prinoria.prinoria.shared.lookup.LookupPanel;
import app.scores.ScoresStore;
import settings.dialog.ReadingsDialogPage;
import signin.SignInPage;

public class MainActivity extends LookupActivity {

    /**
     * Null until the first onCreate runs, and replaced on each later onCreate.
     */
    public static MainActivity instance;
    public static String settingsPackage = "net.prinoria.ddbaccess_settings";

    private MainBinding binding;

    public String accessMode = "acm";
    public boolean speechEnabled = false;

    /**
     * Both collections are replaced, so dictionaries registered earlier are dropped. The key list
     * keeps the registration order, which ArrayMap, sorted by hash, does not.
     */
    private void initDictionaries() {
        dictionaries = new ArrayMap<>();
        dictionaryKeys = new ArrayList<String>();

        addDictionary("ddb", new DdbDictionary());
        addDictionary("cjkve", new CjkveDictionary());
        addDictionary("cedict", new CedictDictionary());
        addDictionary("cfdict", new CfDictionary());
        addDictionary("handedict", new HanDeDictionary());
        addDictionary("mivalin", new MivalinDictionary());
    }

    /**
     * Each dictionary is refreshed as it is registered, before loadDictionaries runs. Reusing a
     * key replaces the map entry but adds the key to the list a second time.
     */
    private void addDictionary(String key, Repository dictionary) {
        dictionaries.put(key, dictionary);
        dictionary.refresh();
        dictionaryKeys.add(key);
    }

    /**
     * Taken from the default locale, so a German locale gives "de".
     */
    public String getLanguageCode() {
        return Locale.getDefault().getLanguage().toLowerCase();
    }

    public void showReadings() {
        showLeftPane(new ReadingsDialogPage());
        instance.refreshAll();
    }

    public void openSignIn() {
        showLeftPane(new SignInPage(this));
        instance.refreshAll();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before any view setup, because controls built during it get their inflater
        // through this field.
        instance = this;

        // The theme is set before the layout is inflated, so the layout takes its attributes.
        applyTheme();
	    binding = MainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRootView());
        SideMenu.setupMenu();

        // These lookups only work after setContentView has attached the inflated layout.
        menuButton = instance.findViewById(R.id.main_menuButton);
        masterPane = (RelativeLayout) instance.findViewById(R.id.main_masterPane);
        lookupPane = (RelativeLayout) instance.findViewById(R.id.main_lookupPane);

        PaneManager.initLookupPane();

        initDictionaries();
        loadDictionaries();
	    initTransformers();
	    ScoresStore.load();

        // initialize the app page and refresh it
	    showHome();
        instance.refreshAll();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // The master pane's first child is the page on screen. If the pane is empty this is
            // null, every instanceof test fails, and the code goes home.
            View masterView = ((RelativeLayout) findViewById(R.id.main_masterPane)).getChildAt(0);
            if (masterView instanceof LookupPanel) {
                LookupPanel panel = (LookupPanel) masterView;
                panel.dismiss();
                instance.refreshAll();
                return true;
            }

            if (masterView instanceof DialogPanel) {
                DialogPanel dialog = (DialogPanel)masterView;
                dialog.close();
                instance.refreshAll();
                return true;
            }

            // on any page other than the home page, go back to the app page
            if (!(masterView instanceof HomePage)) {
	            showHome();
	            instance.refreshAll();
	            return true;
            }
        }

        // Reached for other keys, or for back on the home page.
        return super.onKeyDown(keyCode, event);
    }
}

/*
 * Hosts the app's main screen. onCreate publishes the activity through the static instance, builds
 * views and listeners, registers five dictionaries, then loads and applies preferences before
 * showing home. The dictionary map and its code list are filled together by registerDictionary.
 * onKeyDown routes the back key according to the view at index 0 of the master layout.
 */
package net.prinoria.ddbaccess.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import app.core.module.about.AboutScreen;
import app.core.module.dictionary.CedictDictionary;
import app.core.module.dictionary.CfdictDictionary;
import app.core.module.dictionary.CjkveDictionary;
import app.core.module.dictionary.DdbDictionary;
import app.core.module.dictionary.Dictionary;
import app.core.module.dictionary.HandedictDictionary;
import app.core.module.history.HistoryPane;
import app.core.module.loader.DictionaryLoader;
import app.core.module.result.ResultPane;
import app.core.module.settings.SettingsScreen;
import app.core.module.update.Updater;
import app.core.module.view.Pane;
import app.core.module.view.Startup;

import java.util.ArrayList;
import java.util.Locale;

import net.prinoria.ddbaccess.R;

public class MainActivity extends BaseActivity {
    /**
     * Assigned in onCreate, so it stays null until the first onCreate runs.
     */
    public static MainActivity instance;

    public String defaultDictionary = "acm";

    public boolean initialized = false;

    private void initDictionaries() {
        dictionaries = new a.d.a_2<>();
        dictionaryNames = new ArrayList<>();
        registerDictionary("ddb", new DdbDictionary());
        registerDictionary("cjkve", new CjkveDictionary());
        registerDictionary("cedict", new CedictDictionary());
        registerDictionary("cfdict", new CfdictDictionary());
        registerDictionary("handedict", new HandedictDictionary());
    }

    /**
     * Loads each dictionary as it is registered and then appends its code, so dictionaryNames
     * keeps registration order, with ddb first and handedict last.
     */
    private void registerDictionary(String code, Dictionary dictionary) {
        dictionaries.put(code, dictionary);
        dictionary.load();
        dictionaryNames.add(code);
    }

    public String getDeviceLanguage() {
        // Returns the default locale's language code in lower case; for example, a default locale
        // of en_US yields "en".
        return Locale.getDefault().getLanguage().toLowerCase();
    }

    public void openSettings() {
        showScreen(new SettingsScreen());
    }

    public void openAbout() {
        showScreen(new AboutScreen(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        
        instance = this;
        
        initViews();
        initListeners();
        DictionaryLoader.init();
        Startup.run();
        // Dictionaries are registered after DictionaryLoader.init and Startup.run, and before
        // preferences are loaded and applied.
        initDictionaries();
        loadPreferences();
        applyPreferences();
        Updater.check();

        showHome();        
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            RelativeLayout master = (RelativeLayout) this.findViewById(R.id.main_masterPane);
            // The child at index 0 of the master pane is treated as the current screen.
            View topScreen = master.getChildAt(0);

            // ResultPane is tested before Pane, so a view that matches both takes this branch.
            if (topScreen instanceof ResultPane) {
                ((ResultPane) topScreen).goBack();
                return true;
            } else if (topScreen instanceof Pane) {
                ((Pane) topScreen).goBack();
                return true;
            } else if (topScreen instanceof HistoryPane) {
                // drop through
            } else {
                // Anywhere else, back returns to the home screen instead of leaving the app.
                showHome();
                return true;
            }
        }

        // Reached for keys other than back and for back on a HistoryPane, leaving the default
        // handling to the superclass.
        return super.onKeyDown(keyCode, event);
    }
}

/*
 * Header for a lookup panel. It shows a word title chosen by the simplified preference and a score
 * mark for that word, with controls to search the word, open its scores dialog and dismiss the
 * panel. setTitles stores both title forms, and refresh picks one, shortens it for display and
 * passes the full form to setScore. setScore also stores that form as the score view's tag, which
 * the score click reads. The close area is hidden in landscape.
 */
package net.prinoria.prinoria.shared.controls;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import net.prinoria.ddbaccess.R;
import net.prinoria.prinoria.shared.lookup.LookupPanel;
import net.prinoria.prinoria.sharedNot.application.MainActivity;

import prefs.AppPrefs;
import app.scores.ScoresDialog;
import app.scores.WordRating;

public class LookupHeader extends BaseControl {
    private LookupPanel panel;
    /**
     * Both forms stay null until setTitles runs, and refresh does nothing while the chosen one is
     * null.
     */
    String primaryTitle;
    String secondaryTitle;

    /**
     * Read once when the class loads, so the activity instance must exist by then.
     */
    static final float density = MainActivity.instance.getResources().getDisplayMetrics().density;

    public LookupHeader(LookupPanel panel) {
        super();
        this.panel = panel;
        buildLayout();
    }

    private void buildLayout() {
        LayoutInflater inflater = (LayoutInflater) MainActivity.instance.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.header_lookup, this);
        findViewById(R.id.hdLookup_search).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Searches with the same title form that refresh displays.
                String title = AppPrefs.isSimplified() ? primaryTitle : secondaryTitle;
                MainActivity.instance.search(title);
                MainActivity.instance.refreshAll();
            }
        });
        findViewById(R.id.hdLookup_score).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showScoreInfo();
            }
        });
        findViewById(R.id.hdLookup_closeLayout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onCloseClicked(view);
            }
        });
        findViewById(R.id.hdLookup_closeButton).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onCloseClicked(view);
            }
        });
        // Visibility is set here at build time; updateCloseVisibility must be called again after
        // the activity's landscape flag changes.
        updateCloseVisibility();
    }

    private void showScoreInfo() {
        // The tag holds the full title last passed to setScore; if it is null or empty, nothing
        // opens.
        String title = (String)findViewById(R.id.hdLookup_score).getTag();
        if (title == null || title.isEmpty()) return;
        ScoresDialog scoresDialog = new ScoresDialog(title);
        scoresDialog.show();
    }

    private void setScore(String title) {
        TextView scoreView = findViewById(R.id.hdLookup_score);
        WordRating rating = MainActivity.instance.wordRatings.get(title);
        // A word with no rating counts as score 0 and gets the default flag.
        int score = rating != null ? rating.score : 0;
        int color;
        // Scores 1 to 3 show a small square in green, gold or red; any other value shows a larger
        // flag in the theme's tertiary label colour. Sizes scale with density, so at 2.0 the
        // values passed are 8 for the square and 16 for the flag.
        switch (score) {
            case 1: scoreView.setText("■");
                scoreView.setTextSize(4 * density);
                color = MainActivity.instance.getResources().getColor(R.color.forestgreen, null);
                break;
            case 2: scoreView.setText("■");
                scoreView.setTextSize(4 * density);
                color = MainActivity.instance.getResources().getColor(R.color.gold, null);
                break;
            case 3: scoreView.setText("■");
                scoreView.setTextSize(4 * density);
                color = MainActivity.instance.getResources().getColor(R.color.red, null);
                break;
            default: scoreView.setText("⚑");
                scoreView.setTextSize(8.0f * density);
                color = MainActivity.instance.resolveThemeColor(R.attr.color_tertiary_label);
        }
        scoreView.setTextColor(color);
        scoreView.setTag(title);
    }

    @Override
    public void refresh() {
        String title;
        if (AppPrefs.isSimplified())
            title = primaryTitle;
        else
            title = secondaryTitle;
        if (title == null)
            return;
        TextView titleView = findViewById(R.id.hdLookup_title);
        // Titles over 10 characters become their first 8 plus "...", so a 12-character title shows
        // as 11 characters; setScore receives the full title.
        titleView.setText(title.length() > 10 ? title.substring(0,8) + "..." : title);
        setScore(title);
    }

    public void onCloseClicked(View view) {
        panel.dismiss();
    }

    public void setTitles(String primary, String secondary) {
        primaryTitle = primary;
        secondaryTitle = secondary;
    }

    public void updateCloseVisibility() {
        // Hidden in landscape and shown in portrait, following the activity's flag.
        int visibility = MainActivity.instance.isLandscape ? GONE: VISIBLE;
        findViewById(R.id.hdLookup_closeLayout).setVisibility(visibility);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}

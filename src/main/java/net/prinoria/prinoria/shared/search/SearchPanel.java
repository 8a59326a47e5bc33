/*
 * Drives a dictionary search screen made of a SearchView whose text is mirrored into AppSettings,
 * three labels choosing the query type and four labels choosing where the match falls, all packed
 * into searchMode. Typing runs updateSearch, which picks the query type, recolours the labels and
 * expands or collapses the label panel with PanelHeightAnimation. Submitting or tapping a label
 * runs search(), which checks the text, records it in queryTracker and starts a SearchTask on a
 * fresh list. When the task ends, onResultsReady wraps the list in a WordList and showResults
 * fills the ListView or shows a no-result message. refreshAll uses queryTracker to tell a changed
 * query, which is searched again, from one that only needs redrawing.
 */
package net.prinoria.prinoria.shared.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import java.util.ArrayList;

import app.dict.Record;
import app.main.AppSettings;
import app.wordlist.WordAdapter;
import app.wordlist.WordEntry;
import app.wordlist.WordList;

import net.prinoria.ddbaccess.R;
import net.prinoria.prinoria.shared.controls.ControlPanel;
import net.prinoria.prinoria.sharedNot.application.MainActivity;
import net.prinoria.prinoria.sharedNot.controls.FooterView;

//-----------------------------------------------------------------------------
//  Search panel
//-----------------------------------------------------------------------------

public class SearchPanel extends ControlPanel
{
    /**
     * The label panel that PanelHeightAnimation resizes; it is set in initViews, and while it is
     * null animatePanel does nothing.
     */
    ViewGroup panel;

    // Bits 4-7: query type (0x10 Chinese, 0x20 meaning, 0x40 pinyin)
    // Bits 0-3: match position (1 exact, 2 anywhere, 3 start, 4 end)
	int searchMode;

    /** Saves query text to know when it has changed to restart search */
    QueryChangeTracker queryTracker = new QueryChangeTracker();

    /**
     * False until the first refreshState has run updateSearch. Until then, typed text is not
     * written to AppSettings, and animatePanel does not skip a request that matches the current
     * state.
     */
    boolean initialized = false;

    /**
     * Replaced by each search(). The task callback compares its own list with this field, so only
     * the newest search's results reach onResultsReady.
     */
    private ArrayList<WordEntry> results;

    private AccentFolder accentFolder = new AccentFolder();

	/**
	 * Changed only when an animation ends, so it tells the height last reached, not the one being
	 * animated toward.
	 */
	boolean expanded;
	/**
	 * Pixels per dp, used to turn the dp heights below and the 70 dp label width into pixels.
	 */
	final float density = MainActivity.instance.getResources().getDisplayMetrics().density;
	int collapsedHeight = 45;
	int expandedHeight = 140;

    /**
     * Resizes the panel linearly from its height at construction to the given height in dp,
     * converted to pixels.
     */
    public class PanelHeightAnimation extends Animation
    {
    	private int targetHeight;
    	private int startHeight;

    	public PanelHeightAnimation(View v, int height)
    	{
			// Example: 140 dp at density 2.0 gives 280.5, truncated to 280 pixels; the added 0.5
			// rounds to the nearest pixel.
			targetHeight = (int) (height * density + 0.5f);
			// The height is read once, when the animation is built, so the animation starts from
			// wherever the panel is at that moment.
			startHeight = v.getHeight();
		}

		@Override
		public void initialize(int width, int height, int parentWidth, int parentHeight)
		{
			super.initialize(width, height, parentWidth, parentHeight);
		}

		@Override
		public boolean willChangeBounds()
		{
			return true;
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t)
		{
			// Example: going from 90 to 280 pixels at interpolatedTime 0.5 gives a delta of 95 and
			// a height of 185.
			int deltaHeight = (int) ((targetHeight - startHeight) * interpolatedTime);
			int newHeight = startHeight + deltaHeight;

			setPanelHeight(newHeight);
		}

		private void setPanelHeight(int newHeight)
		{
			panel.getLayoutParams().height = newHeight;

			// Keeps the anchor view's top margin at slidingPane.currentTop while the panel
			// resizes, leaving the other margins unchanged.
			ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) anchorView.getLayoutParams();
			mlp.setMargins(mlp.leftMargin, slidingPane.currentTop, mlp.rightMargin, mlp.bottomMargin);

			// The layout params were changed in place, so a layout pass is needed for the new
			// height to take effect.
			panel.requestLayout();
		}
	}

    /**
     * Highlights the pinyin label and stores the choice, so that detectQueryType returns pinyin
     * for non-Chinese text.
     */
    private void setPinyinMode()
    {
        ((TextView) findViewById(R.id.search_byChinese))
    		.setTextColor(getContext().getColor(R.color.secondary_label));
        ((TextView) findViewById(R.id.search_byMeaning))
    		.setTextColor(getContext().getColor(R.color.secondary_label));
        ((TextView) findViewById(R.id.search_byPinyin))
    		.setTextColor(getContext().getColor(R.color.accent_label));

        // Only the query-type bits change; for example, 0x23 becomes 0x43, keeping match position
        // 3.
        searchMode = (searchMode & ~0xF0) | 0x40;  // pinyin
        AppSettings.setSearchMethod(0x40);

        updateLabels();
    }

    private void showResults()
    {
        // Hides the loader that search() showed. resultStore must already be set by onResultsReady
        // before this runs.
        findViewById(R.id.search_loader).setVisibility(View.GONE);
    	resultStore.refresh();

    	ListView list = (ListView) findViewById(R.id.search_list);
    	// With results, a new adapter is built each time; in landscape, the first entry is also
    	// shown in the lookup pane.
    	if (resultStore.getVisibleEntries().size() > 0)
    	{
            // Render the ListView with the found results.
            listAdapter = new WordAdapter(resultStore.getVisibleEntries(), true);
    		list.setAdapter(listAdapter);
            TextView noResult = (TextView) findViewById(R.id.search_noResult);
            noResult.setVisibility(View.GONE);
            list.setVisibility(View.VISIBLE);

            list.requestFocus();

            // Update the second panel of a 2-panel layout.
            if (MainActivity.instance.isLandscape)
            {
            	// Entry 0 exists because the visible list is not empty.
            	Record record = resultStore.getEntry(0);
            	MainActivity.instance.showLookupResult(record.simplified, record.traditional);
            }
        }
    	else
    	{
            // With no results, the list is hidden, the mode-specific message is shown, and focus
            // returns to the search box so the text can be retyped.
            list.setVisibility(View.GONE);

            TextView noResult = (TextView) findViewById(R.id.search_noResult);
            noResult.setVisibility(View.VISIBLE);
            noResult.setText(getTextNoResult());

            SearchView searchView = (SearchView) findViewById(R.id.search_view);
            searchView.requestFocus();
        }
    }

    /**
     * Discerns the type of text entered, choosing among:
     * 	- 0x10 (Chinese)
     * 	- 0x20 (meaning)
     * 	- 0x40 (pinyin)
     */
    private int detectQueryType()
    {
    	// Reads the saved text, not the SearchView. Every character must lie in CJK Unified
    	// Ideographs or Extension A for the text to count as Chinese.
    	String text = AppSettings.getSearchText();
        boolean isChinese = true;
        for (int i = 0; i < text.length(); i++)
        {
            char ch = text.charAt(i);
            boolean isHanzi = 0x4E00 <= ch && ch <= 0x9FA5;
            boolean isCommon = 0x3400 <= ch && ch <= 0x4DB5;  // CJK Extension A
            boolean isHanziOrCommon = isHanzi || isCommon;
            isChinese = isChinese && isHanziOrCommon;
            if (!isChinese) break;
        }

        // Empty text leaves isChinese true and so gives 0x10. For example, "学生" gives 0x10, while
        // "学a" stops at 'a' and gives the stored method. setChineseMode never stores its choice,
        // so the stored value is the last one set by setMeaningMode or setPinyinMode.
        return isChinese ? 0x10 : AppSettings.getSearchMethod();
    }

    /**
     * Returns a version of the search text optimized for searching.
     */
    private String getNeedle()
    {
        // Uses the saved text. Meaning mode folds accents and lower-cases, so "Café" becomes
        // "cafe". Pinyin lower-cases and drops spaces. Chinese text is returned unchanged.
        String userQuery = AppSettings.getSearchText();

        String needle = userQuery;

        if ((searchMode & 0xF0) == 0x20)
        {
            needle = accentFolder.fold(userQuery).toLowerCase();
        }

        if ((searchMode & 0xF0) == 0x40)
        {
        	needle = userQuery.toLowerCase().replace(" ", "");
        }

        return needle;
    }

    private void updateSearch()
    {
    	// A type other than 0x10, 0x20 or 0x40 leaves the mode as it was. Each branch calls
    	// updateLabels itself; the final call also covers that unmatched case.
    	int type = detectQueryType();

        switch (type)
        {
            case 0x20:
            {
                setMeaningMode();
                break;
            }
            case 0x40:
            {
                setPinyinMode();
                break;
            }
            case 0x10:
            {
                setChineseMode();
                break;
            }
        }

        updateLabels();
    }

    private void search(int searchType)
    {
    	// Reads the text straight from the SearchView. searchType is written into the low four
    	// bits before any check, so the chosen match position is kept even when the text is
    	// rejected.
    	SearchView searchView = (SearchView) findViewById(R.id.search_view);
        String userQuery = searchView.getQuery().toString();
    	searchMode = (searchMode & ~0x000F) | searchType;

        if (userQuery == null)
        {
        	return;
        }

        userQuery = userQuery.trim();
        if ((searchMode & 0xF0) == 0x40)
        {
            // Pinyin is matched lower-case without spaces, so "Xue sheng" searches as "xuesheng".
            userQuery = userQuery.toLowerCase().replace(" ", "");
        }

        // Rejected text returns before the tracker, keyboard or loader are touched, so nothing is
        // shown as loading.
        boolean searchable = isSearchable(userQuery);
        if (!searchable)
        {
            return;
        }
        // The typed text is now searched: refreshAll must not search it again anywhere.
        queryTracker.saveQuery();

        hideKeyboard();
        findViewById(R.id.search_loader).setVisibility(View.VISIBLE);

        // Proceed with the search
        String needle = userQuery;
    	// Tests the meaning bit alone; with type values 0x10, 0x20 and 0x40, this is true only in
    	// meaning mode.
    	if ((this.searchMode & 0x20) != 0)
    	{
            needle = accentFolder.fold(userQuery).toLowerCase();
        }

        // A fresh list per search; the task fills it in the background and onResultsReady() reads
        // it, unless a later search has replaced it meanwhile.
        results = new ArrayList<WordEntry>();
        final ArrayList<WordEntry> found = results;
        SearchTask search = new SearchTask(results, needle, this.searchMode, () -> { if (found == results) onResultsReady(); });
        search.execute();
    }

    /**
     * Animates the search panel to its expanded or collapsed height.
     * @param expand
     */
    private void animatePanel(final boolean expand)
    {
    	// Before initialization, the first call always animates, so the panel is sized to match
    	// the restored text. Because expanded changes only when an animation ends, calls made
    	// during a running animation start a new one from the current height.
    	if (panel == null) return;
        if (initialized && expand == expanded) return;

    	int dp = expand? expandedHeight: collapsedHeight;
    	Animation a = new PanelHeightAnimation(panel, dp);
    	a.setDuration(250);
        a.setAnimationListener(new Animation.AnimationListener()
        {
            public void onAnimationEnd(Animation animation)
            {
              // Records the reached state, then remeasures the sliding pane to fit the new panel
              // height.
              expanded = expand;
              slidingPane.measureViews();
            }
            public void onAnimationRepeat(Animation animation) { }
            public void onAnimationStart(Animation animation) { }
        });

        panel.startAnimation(a);
    }

    private boolean isSearchable(String text)
    {
    	// Length is checked on the given text, while the Latin test uses the first two characters
    	// of getNeedle's folded text.
    	if (text.length() == 0) return false;

        String needle = getNeedle();

        switch (searchMode & 0xF0)
        {
            case 0x20:
            {
                // In meaning mode one character is rejected, and two lower-case Latin letters such
                // as "to" are rejected, but "e1" passes because '1' is not a letter.
                if (text.length() <= 1) return false;
                if (text.length() == 2)
                {
                    char ch1 = needle.charAt(0);
                    char ch2 = needle.charAt(1);
                    boolean isLatin = 'a' <= ch1 && ch1 <= 'z' && 'a' <= ch2 && ch2 <= 'z';
                    if (isLatin) return false;
                }
                return true;
            }
            case 0x40:
            {
                // Pinyin needs at least two characters; Chinese mode accepts any non-empty text.
                return text.length() >= 2;
            }
            default:
            {
                return true;
            }
        }
    }

    /**
     * Update the 4 labels of the popup attached to the query-initiated searches.
     */
    private void updateLabels()
    {
        // Non-empty text fills the labels as *x*, x*, *x and x and expands the panel; empty text
        // collapses it.
        String text = AppSettings.getSearchText().trim();

        TextView anywhere = (TextView) findViewById(R.id.search_anywhere);
        TextView start = (TextView) findViewById(R.id.search_start);
        TextView end = (TextView) findViewById(R.id.search_end);
        TextView exact = (TextView) findViewById(R.id.search_exact);

        if (text.length() > 0)
        {
        	// Each label may be at most 70 dp wide. The hidden search_essai view measures the text
        	// with both asterisks around it.
        	int width = (int) (70 * density);
        	TextView essai = (TextView) findViewById(R.id.search_essai);
            essai.setText("*" + text + "*");
            essai.measure(0, 0);

            if (essai.getMeasuredWidth() > width)
            {
                // Grow the prefix until the shortened text no longer fits, then keep the last one
                // that fitted.
                for (int i = 2;; i++)
                {
                	String shortened = text.substring(0, i - 1) + "...";
                    essai.setText("*" + shortened + "*");
                    essai.measure(0, 0);
                    if (essai.getMeasuredWidth() > width)
                    {
                        text = text.substring(0, i - 2) + "...";
                        break;
                    }
                }
            }

            anywhere.setText("*" + text + "*");
            start.setText(text + "*");
            end.setText("*" + text);
            exact.setText(text);

            animatePanel(true);
        }
        else
        {
            animatePanel(false);
        }

        // Recolor the 4 controls.
        int colorRes = isSearchable(text)? R.color.accent_label: R.color.secondary_label;
        // Labels are accented only when the shown text passes isSearchable, so their colour tells
        // whether tapping one will start a search.
        int color = MainActivity.instance.getColor(colorRes);
        anywhere.setTextColor (color);
        start.setTextColor    (color);
        end.setTextColor      (color);
        exact.setTextColor    (color);
    }

    /**
     * Set by onResultsReady from the finished list and read by showResults.
     */
    private WordList resultStore;

    /**
     * Rebuilt by each showResults; refreshAll only notifies it when a redraw is all that is
     * needed.
     */
    private WordAdapter listAdapter;

    public SearchPanel()
    {
        super(MainActivity.instance.getResources().getString(R.string.Search));

    	// The views must exist before refreshState, which runs updateSearch on them.
    	initViews();
        refreshState();
    }

    private void setChineseMode()
    {
        ((TextView) findViewById(R.id.search_byChinese))
        	.setTextColor(getContext().getColor(R.color.accent_label));
        ((TextView) findViewById(R.id.search_byMeaning))
    		.setTextColor(getContext().getColor(R.color.secondary_label));
        ((TextView) findViewById(R.id.search_byPinyin))
    		.setTextColor(getContext().getColor(R.color.secondary_label));

        // Unlike the other two modes, the Chinese choice is not stored in AppSettings.
        searchMode = (searchMode & ~0xF0) | 0x10;  // Chinese

        // Update the display of the hint labels.
        updateLabels();
    }

    private void setMeaningMode()
    {
        ((TextView) findViewById(R.id.search_byChinese))
        	.setTextColor(getContext().getColor(R.color.secondary_label));
        ((TextView) findViewById(R.id.search_byMeaning))
    		.setTextColor(getContext().getColor(R.color.accent_label));
        ((TextView) findViewById(R.id.search_byPinyin))
    		.setTextColor(getContext().getColor(R.color.secondary_label));

        searchMode = (searchMode & ~0xF0) | 0x20;  // meaning
        AppSettings.setSearchMethod(0x20);

        updateLabels();
    }

    /**
     * Match position 3: the text at the start of an entry.
     */
    public void searchStart() { search(3); }

    @Override
    public void refreshAll()
    {
        String queryText = AppSettings.getSearchText();
        // The flags are read before saveQuery, which stores the current text; calling
        // isQueryUnchanged afterwards would report the text as unchanged.
        boolean unchanged = queryTracker.isQueryUnchanged();
        boolean isLoaded = queryTracker.isLoaded();
        boolean isPending = queryTracker.isPending();
        boolean isRendered = queryTracker.isRendered();

        queryTracker.saveQuery();
        super.refreshAll();

        // Changed text is put in the SearchView without submitting, then searched with match
        // position 2 (anywhere).
        if (!unchanged)
        {
        	// Trigger a new search
        	((SearchView) findViewById(R.id.search_view)).setQuery(queryText, false);
            search(2);
        }
        else
        {
        	// Unchanged text: showResults runs when results are not loaded; otherwise the adapter
        	// is notified only when the search is not pending or not rendered.
        	if (!isLoaded) showResults();
        	else if (!isPending || !isRendered)
        	{
	        	if (listAdapter != null)
	        	{
                    listAdapter.notifyDataSetChanged();
	            }
        	}
        }
    }

    @Override
    public void refreshState()
    {
    	super.refreshState();

	    // The first call picks the mode from the saved text and sizes the panel; after initialized
	    // is set, later calls skip this.
	    if (!initialized)
	    {
	    	updateSearch();
	    	initialized = true;
	    }

		slidingPane.measureViews();
    }

    String getTextNoResult()
    {
        // Any mode other than pinyin gives one message naming the current dictionary. Pinyin gives
        // tone advice, in French when the language code is "fr" and in English otherwise.
        String text = AppSettings.getSearchText();
        if ((this.searchMode & 0xF0) != 0x40)
        {
            return  "No result for \"" + text + "\" in "
            		+ MainActivity.instance.currentDictionary.getTitle() + ".";
        }
        if (MainActivity.instance.getLanguageCode().equals("fr"))
        {
            return "(Pinyin) Pas de résultat pour \""  + text + "\".\n"
            		+ "\n"
            		+ "Pour un seul caractère: indiquer le ton (da4, xue2)\n"
            		+ "\n"
            		+ "Pour des mots: NE PAS indiquer le ton (daxue, xuesheng)\n"
            		+ "Pas de résultat pour da4xue2 or xue2sheng1.";
    	}

        return "(Pinyin) No result for \"" + text + "\".\n"
        		+ "\n"
        		+ "For a single character: specify tone (da4, xue2)\n"
        		+ "\n"
        		+ "For words: DO NOT specify tones (daxue, xuesheng)\n"
        		+ "No result for da4xue2 or xue2sheng1.";
    }

    private void initViews()
    {
        LayoutInflater inflater =
        		(LayoutInflater) MainActivity.instance.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates search_form into this panel, so the findViewById calls below search its
        // children.
        inflater.inflate(R.layout.search_form, this);

        // Header
        attachTo(R.id.search_header);

        // Dictionary footer view
        footer = new FooterView("search");
        ((RelativeLayout) findViewById(R.id.search_footer)).addView(footer);

        // Variable header (navigator)
        View varHeader = findViewById(R.id.search_varHeader);

        // Selection handler
        View list = findViewById(R.id.search_list);
        // The sliding pane spans the content, the variable header and the footer. The list's
        // touches are routed to it so that scrolling can move the pane.
        initSlidingPane(findViewById(R.id.search_content), varHeader, footer);
        slidingPane.attachTouchListener(list);

        // The four match labels map to positions 2 (anywhere), 3 (start), 4 (end) and 1 (exact).
        findViewById(R.id.search_anywhere).setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v) { searchAnywhere(); }
        });

        findViewById(R.id.search_start).setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v) { searchStart(); }
        });

        findViewById(R.id.search_end).setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v) { searchEnd(); }
        });

        findViewById(R.id.search_exact).setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v) { searchExact(); }
        });

        findViewById(R.id.search_byChinese).setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v) { setChineseMode(); }
        });

        findViewById(R.id.search_byMeaning).setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v) { setMeaningMode(); }
        });

        findViewById(R.id.search_byPinyin).setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v) {setPinyinMode(); }
        });

        // panel and anchorView are the views that PanelHeightAnimation resizes and shifts.
        panel = (ViewGroup) findViewById(R.id.search_panel);
        anchorView = findViewById(R.id.search_content);

        final SearchView searchView = (SearchView) findViewById(R.id.search_view);
        // Keeps the box expanded, while clearFocus below stops it from taking focus on creation.
        searchView.setIconified(false);
        searchView.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                // Losing focus hides the soft keyboard.
                if (!hasFocus) hideKeyboard();
            }
        });
        searchView.clearFocus();

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
        {
            @Override
            public boolean onQueryTextChange(String newText)
            {
                // Text is saved only after initialization, but the mode and labels follow every
                // change.
                if (initialized) AppSettings.setSearchText(newText);

                updateSearch();
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query)
            {
                // Submitting clears focus and searches anywhere.
                searchView.clearFocus();
                searchAnywhere();
                return true;
            }
        });

        // Render the ListView.
        ListView listView = (ListView) findViewById(R.id.search_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The row id is used as the position to fetch the Record. Its lookup is shown,
                // then the whole activity is refreshed.
                Record record = (Record) parent.getItemAtPosition((int) id);
                MainActivity.instance.showLookupResult(record.simplified, record.traditional);
                MainActivity.instance.refreshAll();
            }
        });

        // Set query text
        String query = AppSettings.getSearchText();
        // Restores the saved text without submitting it.
        if (query != null && !query.isEmpty())
        {
            searchView.setQuery(query, false);
        }
    }

    public void searchAnywhere()
    {
        search(2);
    }

    public void searchEnd()
    {
        search(4);
    }

    public void searchExact()
    {
        search(1);
    }

    public void hideKeyboard()
    {
        InputMethodManager imm = (InputMethodManager)
        		MainActivity.instance.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses this panel's window token, so the keyboard is hidden for the window that holds the
        // search box.
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    public void onResultsReady()
	{
		// Runs after SearchTask has sorted the list. The store is built before showResults reads
		// it.
		resultStore = new WordList(results, true);
		showResults();
        MainActivity.instance.refreshAll();
	}
}

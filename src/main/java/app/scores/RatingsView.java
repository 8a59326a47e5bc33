/*
 * Panel that lists rated words by score: green is 1, yellow is 2, red is 3. refreshAll decides
 * whether to reload. A reload starts WordLoadTask, which fills allRatings and counts. Its
 * callback, onLoaded, wraps them in a WordList, shows the three counts and picks a score.
 * selectScore then runs RatingFilterTask over the list's visible entries into filteredRatings, and
 * its callback calls showList to bind the adapter. Filtering needs wordList, so it only starts
 * after onLoaded.
 */
package app.scores;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.prinoria.ddbaccess.R;
import net.prinoria.prinoria.shared.controls.ControlPanel;
import net.prinoria.prinoria.sharedNot.application.MainActivity;
import net.prinoria.prinoria.sharedNot.controls.FooterView;

import app.dict.Record;
import app.wordlist.WordAdapter;
import app.wordlist.WordEntry;
import app.wordlist.WordList;

import progress.ProgressFlags;

public class RatingsView extends ControlPanel
{
	/**
	 * Filled in place by WordLoadTask; a new list is made on each full reload.
	 */
	ArrayList<WordEntry> allRatings;
	/**
	 * Each selectScore call replaces this list. The filter callback compares against it to tell
	 * whether its result is still current.
	 */
	ArrayList<WordEntry> filteredRatings;
	WordList wordList;
	/**
	 * -1 means no score has been chosen yet. A chosen score survives reloads because onLoaded only
	 * picks one when this is negative.
	 */
	private int selectedScore = -1;
	private WordCounts counts;

	/**
	 * Its flags, read in refreshAll, decide between a full reload and reusing the loaded data.
	 */
	ProgressFlags progress = new ProgressFlags();

	public RatingsView()
	{
		super(MainActivity.instance.getString(R.string.My_words));

		buildViews();
	}

	private void buildViews()
	{
		final LayoutInflater inflater =
				(LayoutInflater) MainActivity.instance.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.ratings_view, this);

		attachTo(R.id.ratingsView_header);

		// footer
		footer = new FooterView("ratings");
		((RelativeLayout) findViewById(R.id.ratingsView_footer)).addView(footer);

		// list
		final ListView list = findViewById(R.id.ratingsView_list);

		final RelativeLayout scoreGreen = findViewById(R.id.ratingsView_scoreGreen);
		scoreGreen.setOnClickListener(new OnClickListener()
		{
			public void onClick(View view)
			{
				onGreenClicked(view);
			}
		});
		final RelativeLayout scoreYellow = findViewById(R.id.ratingsView_scoreYellow);
		scoreYellow.setOnClickListener(new OnClickListener()
		{
			public void onClick(View view)
			{
				onYellowClicked(view);
			}
		});
		final RelativeLayout scoreRed = findViewById(R.id.ratingsView_scoreRed);
		scoreRed.setOnClickListener(new OnClickListener()
		{
			public void onClick(View view)
			{
				onRedClicked(view);
			}
		});

		list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l)
			{
				// The clicked item must be a Record. Both its written forms drive the lookup, and
				// then the whole activity refreshes.
				Record record = (Record) adapterView.getItemAtPosition((int) l);

				MainActivity.instance.showLookupResult(record.simplified, record.traditional);
				MainActivity.instance.refreshAll();
			}
		});

		initSlidingPane(list, findViewById(R.id.ratingsView_varHeader), footer);
		slidingPane.attachTouchListener(list);

		// refreshState measures slidingPane, so it has to run after initSlidingPane above.
		refreshState();
	}

	private void onLoaded()
	{
		// Runs as WordLoadTask's callback, or directly from refreshAll. At that point allRatings
		// and counts are already filled.
		wordList = new WordList(allRatings);
		wordList.refresh();
		
		findViewById(R.id.ratingsView_loader).setVisibility(View.GONE);

		final TextView greenCount = findViewById(R.id.ratingsView_countGreen);
		greenCount.setText(Integer.toString(counts.greenCount));
		
		final TextView yellowCount = findViewById(R.id.ratingsView_countYellow);
		yellowCount.setText(Integer.toString(counts.yellowCount));
		
		final TextView redCount = findViewById(R.id.ratingsView_countRed);
		redCount.setText(Integer.toString(counts.redCount));
		
		// Picks the first score that has any words. For example, counts of 0 green, 4 yellow and 2
		// red give 2, and all zero gives 1.
		if (selectedScore < 0)
			if (counts.greenCount > 0)
				selectedScore = 1;
			else if (counts.yellowCount > 0)
				selectedScore = 2;
			else if (counts.redCount > 0)
				selectedScore = 3;
			else
				selectedScore = 1;
		
		// Runs the filter again for the chosen score now that wordList exists.
		selectScore(selectedScore);
	}

	private void onGreenClicked(@SuppressWarnings("unused") View view)
	{
		selectScore(1);
	}

	private void onRedClicked(@SuppressWarnings("unused") View view)
	{
		selectScore(3);
	}

	private void onYellowClicked(@SuppressWarnings("unused") View view)
	{
		selectScore(2);
	}

	/**
	 * Any score other than 2 or 3 takes the green branch. Before onLoaded creates wordList, only
	 * the choice is kept, and onLoaded shows it.
	 */
	private void selectScore(int score)
	{
		selectedScore = score;

		int color;
		switch (score)
		{
		case 3:
			setGreenEmojiSize(false);
			setYellowEmojiSize(false);
			setRedEmojiSize(true);

			color = R.color.red;
			break;

		case 2:
			setGreenEmojiSize(false);
			setYellowEmojiSize(true);
			setRedEmojiSize(false);

			color = R.color.gold;
			break;

		default:
			setGreenEmojiSize(true);
			setYellowEmojiSize(false);
			setRedEmojiSize(false);

			color = R.color.forestgreen;
			break;
		}
		findViewById(R.id.ratingsView_separator).setBackgroundResource(color);

		filteredRatings = new ArrayList<WordEntry>();
		final ArrayList<WordEntry> filtered = filteredRatings;
		// filteredRatings was already replaced above, so a callback still pending from an earlier
		// filter no longer matches and shows nothing.
		if (wordList == null) return;

		// A later selection replaces the list, and this task's result is then dropped.
		RatingFilterTask filterTask =
				new RatingFilterTask(filteredRatings, wordList.getVisibleEntries(), selectedScore,
						() -> {if (filtered == filteredRatings) showList();}, counts);
		// The filter reads wordList.getVisibleEntries(), not allRatings, so it sees only what the
		// WordList exposes after its refresh.
		filterTask.execute();
	}

	private void setEmojiSize(boolean large, int id)
	{
		TextView emojiView;
		emojiView = findViewById(id);
		// The selected score's emoji is 30 dip and the others are 24 dip.
		emojiView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, large ? 30.0f : 24.0f);
	}

	private void setGreenEmojiSize(boolean large)
	{
		setEmojiSize(large, R.id.scores_emojiGreen);
	}

	private void setRedEmojiSize(boolean large)
	{
		setEmojiSize(large, R.id.scores_emojiRed);
	}

	private void setYellowEmojiSize(boolean large)
	{
		setEmojiSize(large, R.id.scores_emojiYellow);
	}

	@Override
	public void refreshAll()
	{
		// These flags are read before progress.update(), so the decision uses the state from
		// before this refresh.
		final boolean loaded = progress.isLoaded();
		final boolean loadedAlready = progress.isLoadedAlready();
		final boolean notfiltered = progress.isNotFiltered();
		final boolean upToDate = progress.isUpToDate();
		progress.update();
		// A full reload happens unless the data is loaded, up to date and not filtered.
		boolean loadIt = !loaded || !upToDate || !notfiltered;

		// The superclass refresh runs on both paths, before any reload starts.
		super.refreshAll();

		if (!loadIt)
		{
			// update the existing view
			if (!loadedAlready) onLoaded();
			return;
		}

		// New counts and list objects are handed to the load task, which fills them off the UI
		// thread. onLoaded reads them only after the task completes.
		counts = new WordCounts();
		
		allRatings = new ArrayList<WordEntry>();
		WordLoadTask wordLoader = new WordLoadTask(allRatings, () -> {onLoaded();}, counts);
		wordLoader.execute();

		// The loader stays visible until onLoaded hides it.
		findViewById(R.id.ratingsView_loader).setVisibility(View.VISIBLE);
	}

	@Override
	public void refreshState()
	{
		super.refreshState();

		slidingPane.measureViews();
	}

	public void showList()
	{
		WordAdapter wordAdapter = new WordAdapter(filteredRatings, true);
		ListView list = findViewById(R.id.ratingsView_list);
		list.setAdapter(wordAdapter);

		// An empty result leaves an empty adapter and skips the lookup.
		if (filteredRatings.isEmpty()) return;

		// In landscape, the first entry is looked up at once so the detail side shows a word.
		if (MainActivity.instance.isLandscape)
		{
			Record firstRecord = filteredRatings.get(0);
			MainActivity.instance.showLookupResult(firstRecord.simplified, firstRecord.traditional);
			MainActivity.instance.refreshAll();
		}
	}
}

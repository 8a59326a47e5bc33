package app.reader;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;

import app.dict.Record;
import app.main.AppSettings;
import app.speech.SpeechListener;
import app.speech.SpeechPlayer;
import app.wordlist.WordAdapter;
import app.wordlist.WordEntry;
import app.wordlist.WordList;

import net.prinoria.ddbaccess.R;
import net.prinoria.prinoria.sharedNot.application.MainActivity;

/**
 * @noinspection ALL
 */
public class ParseTextView extends LinearLayout {
	/**
	 * Consulted by updateForDate so the page is not rebuilt for a date it has already been loaded
	 * for.
	 */
	private LoadHistory history = new LoadHistory();

	/**
	 * Playback state. playing is set when speech starts and cleared when it ends or is stopped.
	 * playStarted turns true on the first range that passes onPlayPosition's filter. paused flips
	 * on each play press once both are true.
	 */
	private boolean playing;
	private boolean paused;
	private boolean playStarted;
	private int currentPosition;
	private int previousPosition;
	private int tickCount;

	/**
	 * Last range styled in the page, in text indices, with -1 and 0 meaning none. appendBaseStyle
	 * reads these fields to restore the normal style before a new range is drawn, and the
	 * play-selection button starts speech at highlightStart.
	 */
	private int highlightStart = -1;
	private int highlightLength = 0;
	private int underlineStart = -1;
	private int underlineLength = 0;
	/**
	 * Index of the last character tapped, or -1. A second tap on the same index shows its lookup
	 * even when autoSelect is off.
	 */
	private int selectedIndex = -1;

	WebView webView;
	private ReaderPage page;
	private WordList wordIndex;
	private WordAdapter listAdapter;

	/**
	 * Intercepts every navigation in the WebView: character links become selections, and any other
	 * scheme is handed to the system.
	 */
	private class PageClient extends WebViewClient {
	    public PageClient(Context context) {
	    	super();
	    }

	    // Links of the form app://c?<index> select the character at that index
	    private void handleUri(Uri url) {
	    	String scheme = url.getScheme();
	    	String domain = url.getHost();
	    	String id = url.getQuery();
	    	switch (scheme) {
	    		case "app":
		    		switch (domain) {
			    		case "c":
				    		int index = Integer.valueOf(id);
				    		selectCharacter(index);
									
							MainActivity.instance.refreshAll();
				    		break;
			    	}
			    	break;
	    		// Any scheme other than app opens in whichever app handles ACTION_VIEW for the
	    		// URI; app links with a host other than c do nothing.
	    		default:
		            Intent intent = new Intent(Intent.ACTION_VIEW, url);
		            MainActivity.instance.startActivity(intent);
		            break;
	    	}
	    }

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			Uri url = request.getUrl();
			handleUri(url);
			// Returning true keeps the WebView from loading the URL itself, so handleUri does all
			// the handling.
			return true;
		}

		//noinspection deprecation
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String href) {
			// Same routing for the older string-based callback, which the platform calls instead
			// of the request-based one on versions before the request form existed.
			Uri url = Uri.parse(href);
			handleUri(url);
			return true;
		}

	    @Override
	    public void onPageFinished(WebView view, String url) {
	    	// Acts only while the text panel is showing. It then preselects firstPosition, the
	    	// first text index where indexing found an item, once the page elements exist for the
	    	// highlight script to style.
	    	if (MainActivity.instance.findViewById(R.id.parse_maintext).getVisibility() != VISIBLE) return;

            int pos = page.firstPosition;
            if (pos >= 0) {
                selectCharacter(pos);
            }
			
			MainActivity.instance.refreshAll();
	    }
	}

	public ParseTextView(ReaderPage page) {
		super(MainActivity.instance);
		
		this.page = page;
		LayoutInflater layoutInflater = (LayoutInflater) MainActivity.instance.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout must be inflated into this view before any findViewById below can find its
		// children.
		layoutInflater.inflate(R.layout.maintext_view, this);
		
        RelativeLayout frame = findViewById(R.id.maintext_webview);
        // The WebView is created in code and placed in the maintext_webview frame; ReaderPage
        // reaches it through getWebView to attach its sliding-pane touch listener.
        webView = new WebView(MainActivity.instance);
        frame.addView(webView);

		webView.setWebViewClient(new PageClient(MainActivity.instance));
		WebSettings webSettings = webView.getSettings();
		webSettings.setDefaultTextEncodingName("utf-8");
		
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDisplayZoomControls(false);
				
		// JavaScript is required, because highlightRange styles the character links by running
		// scripts in the page.
		webSettings.setJavaScriptEnabled(true);
		
		ListView listView = findViewById(R.id.maintext_listTop);
		listView.setOnItemClickListener((adapterView, view, i, l) -> {
			// The row id is used as its position to fetch the Record, and the lookup is shown with
			// both its simplified and traditional forms.
			Record item = (Record) adapterView.getItemAtPosition((int) l);
			MainActivity.instance.showLookupResult(item.simplified, item.traditional);

			MainActivity.instance.refreshAll();
		});

		// Without speech support the whole player strip is hidden, and none of its buttons get
		// listeners.
		if (MainActivity.instance.speechEnabled) {
			// Speaks from the first index of the currently highlighted word.
			findViewById(R.id.maintext_play_selection).setOnClickListener(view -> playFrom(highlightStart));

			findViewById(R.id.maintext_play).setOnClickListener(v -> togglePlay());

			findViewById(R.id.maintext_stop).setOnClickListener(view -> stopPlayback());

			findViewById(R.id.maintext_play_faster).setOnClickListener(view -> SpeechPlayer.speedUp());

			findViewById(R.id.maintext_play_slower).setOnClickListener(view -> SpeechPlayer.slowDown());
		} else {
			findViewById(R.id.maintext_player).setVisibility(GONE);
		}
	}

	/**
	 * Builds the script that returns the previously highlighted range to a transparent background
	 * and the theme's text colour. It must run before highlightRange overwrites the range fields.
	 */
	private void appendBaseStyle(StringBuilder scriptBuilder) {
		String color = AppSettings.isDarkMode() ? "#D4D4D4" : "black";
		appendHighlight(scriptBuilder, "transparent", color, "transparent");
	}

	// Number of list rows that fit into the screen height
	private static int countListRows(int itemHeight) {
		DisplayMetrics dm = new DisplayMetrics();
		
		// From API 30 (R) the real metrics of the activity's display are used; before that, the
		// metrics of the window manager's default display.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			MainActivity.instance.getDisplay().getRealMetrics(dm);
		} else {
			@SuppressWarnings("deprecation")
			WindowManager windowManager = MainActivity.instance.getWindowManager();
	        windowManager.getDefaultDisplay().getMetrics(dm);
		}
		
        // Divides the screen height by 4.6 item heights and rounds to the nearest whole number. A
        // 2300 px screen with 100 px rows gives 2300 / 460 = 5.0, so 5 rows; 2000 px gives 4.35 +
        // 0.5, truncated to 4.
        return (int) (0.5 + 1.0 * dm.heightPixels / (itemHeight * 4.6));
	}

	/**
	 * Builds one JavaScript block. It sets the background and text colour on each element of the
	 * highlight range and a 1px bottom border on each element of the underline range. Element ids
	 * are the text indices written by loadText.
	 */
	private void appendHighlight(StringBuilder scriptBuilder, String background, String highlight, String underline) {
        try {
			// The script's own try/catch stops one missing element from blocking the rest. A
			// newline index, for example, has only a <br/> and no id.
			scriptBuilder.append("try{");
			
			for (int i = highlightStart; i < highlightStart + highlightLength; i++) {
				scriptBuilder.append("document.getElementById('" + i + "').style.background = '" + background + "';");
				scriptBuilder.append("document.getElementById('" + i + "').style.color = '" + highlight + "';");
				
				char c = page.text2.charAt(i);
				// A surrogate pair has one element, keyed by its high-surrogate index, so the low
				// half is skipped. A range 4..6 over a pair at 4–5 styles ids 4 and 6.
				if (Character.isHighSurrogate(c)) {
					i++;
				}
			}

			for (int i = underlineStart; i < underlineStart + underlineLength; i++) {
				scriptBuilder.append("document.getElementById('" + i + "').style.borderBottom = '" + underline + " solid 1px';");
				
				char c = page.text2.charAt(i);
				if (Character.isHighSurrogate(c)) {
					i++;
				}
			}
			
			scriptBuilder.append("} catch(e){}");
		} catch (Exception ex) {
			return;
		}
	}

	/**
	 * Called when speech finishes or is stopped. Clearing playing makes the next play press start
	 * over from the beginning.
	 */
	private void resetPlayButton() {
		playing = false;
		((ImageView)findViewById(R.id.maintext_play)).setImageResource(R.drawable.play);
	}

	/**
	 * Receives each range SpeechPlayer reports and decides when to refresh the trace line. A
	 * character at SpeechPlayer.currentIndex in the CJK symbols block or the first full-width
	 * forms block is ignored entirely, without counting a tick.
	 */
	private void onPlayPosition(int start, int end) {
		previousPosition = currentPosition;
		currentPosition = start;
		char c = page.text2.charAt(SpeechPlayer.currentIndex);
		// CJK punctuation and full-width symbols do not update the trace
		if ((c >= '\u3000' && c <= '\u303F') ||
				(c >= '\uFF00' && c <= '\uFF0F')) return;

		tickCount++;
		
		// A range starting at 0 always updates the trace. Ranges starting at 1..7 never update it.
		// Later ones update only on every fourth counted range: tickCount 2, 6, 10 and so on. Each
		// update marks playback as started and switches the button to its pause icon.
		if (start > 0) {
			if (start <= 7) return;
			
			if (tickCount % 4 != 2) return;
		}
		
		setTrace(SpeechPlayer.currentIndex);
		playStarted = true;
		paused = false;
		
		((ImageView)findViewById(R.id.maintext_play)).setImageResource(R.drawable.play_pause);
	}

	/**
	 * If nothing is playing, or no range has reached the trace yet, playback restarts from index
	 * 0. Otherwise a press pauses by stopping speech, and the next press resumes with playFrom at
	 * SpeechPlayer.currentIndex. paused flips after each pause or resume.
	 */
	private void togglePlay() {
		if (!playing || !playStarted) {
			currentPosition = 0;
			previousPosition = 0;
			tickCount = 0;
			playing = true;
			playStarted = false;
			
			SpeechPlayer.speakFromStart(page.text2, new SpeechListener() {
				@Override
				public void onDone() {
					resetPlayButton();
				}
				
				@Override
				public void onRangeStart(int start, int end) {
					onPlayPosition(start, end);
				}
			});
			
			return;
		} else {
			if (paused) {
				((ImageView)findViewById(R.id.maintext_play)).setImageResource(R.drawable.play_pause);
				playFrom(SpeechPlayer.currentIndex);
			} else {
				((ImageView)findViewById(R.id.maintext_play)).setImageResource(R.drawable.play);
				SpeechPlayer.stopSpeaking();
			}

			paused = !paused;
		}
	}
	
	/**
	 * Starts speech at a text index with the same counters and listener as a fresh start, so the
	 * trace filter in onPlayPosition begins counting again.
	 */
	private void playFrom(int position) {
		currentPosition = position;
		previousPosition = position;
		tickCount = 0;
		playing = true;
		playStarted = false;
		
		SpeechPlayer.speak(page.text2, position, new SpeechListener() {
			@Override
			public void onDone() {
				resetPlayButton();
			}
			
			@Override
			public void onRangeStart(int start, int end) {
				onPlayPosition(start, end);
			}
		});
		
		return;
	}

	/**
	 * The reset script is built from the old range fields before they are replaced. The new range
	 * is then appended with the theme's colours, and both run in the page as one
	 * evaluateJavascript call.
	 */
	private void highlightRange(int index, int wordLength, int separateIndex, int separateLength) {
        StringBuilder scriptBuilder = new StringBuilder();
        appendBaseStyle(scriptBuilder);

		highlightStart = index;
        highlightLength = wordLength;
		underlineStart = separateIndex;
        underlineLength = separateLength;
        
		String background = "paleturquoise";
		String highlight = "darkblue";
		
		if (AppSettings.isDarkMode()) {
			background = "blue";
			highlight = "yellow";
		}
		
        appendHighlight(scriptBuilder, background, highlight, highlight);
   		webView.evaluateJavascript(scriptBuilder.toString(), null);
	}

	private void selectCharacter(int index) {
		// A position with no index entry, such as a character no dictionary matched, leaves the
		// list and the highlight as they were.
		if (!page.positionIndex.containsKey(index)) return;

		ArrayList<WordEntry> indexItems = new ArrayList<>();
		
		String indexStr = page.positionIndex.get(index);
		String[] indexes = indexStr.split(" ");
		
		ArrayList<String> codes = new ArrayList<>();
		int code;
		int position = -1;
		int separateIndex = -1;
		int wordLength = 0;
		int separateLength = 0;
		
		// Entries are "item,start,length"; the first gives the highlighted word
		for (int i = 0; i < indexes.length; i++) {
			indexStr = indexes[i];
			// An entry that appears more than once at a position is kept once.
			if (indexStr.length() == 0 || codes.contains(indexStr)) continue;
			
			codes.add(indexStr);
			String[] vals = indexStr.split(",");
			
			code = Integer.valueOf(vals[0]);
			indexItems.add(page.allItems.get(code));

			code = Integer.valueOf(vals[1]);
			int length = Integer.valueOf(vals[2]);
			// Entries at a position are stored in scan order: earliest start first, and longest
			// first within a start. So the first entry is the longest match beginning furthest
			// left, and later entries reaching past that word's end grow the underline. For text
			// ABC with matches AB at 0 and BC and B at 1, tapping 1 gives word 0..1 and underline
			// 1..2; B ends inside the word and is ignored.
			if (indexItems.size() == 1) {
				position = code;
				wordLength = length;
			} else if (code + length > position + wordLength) {
				if (separateIndex < 0) separateIndex = code;
				if (code + length > separateIndex + separateLength) {
					separateLength = code + length - separateIndex;
				}
			}
		}
		
		// Also checks the word's other positions for matches that start inside the word but run
		// past its end, extending the underline the same way. Each of those positions has an
		// entry, because the word's own span wrote one there.
		for (int i = position + 1; i < position + wordLength; i++) {
			String[] locations = page.positionIndex.get(i).split(" ");
			for (int j = 0; j < locations.length; j++) {
				indexStr = locations[j];
				if (indexStr.length() == 0) continue;

				String[] vals = indexStr.split(",");
				int start = Integer.valueOf(vals[1]);
				int length = Integer.valueOf(vals[2]);
				if (start + length <= position + wordLength) continue;
				
				if (separateIndex < 0) separateIndex = start;
				if (start + length > separateIndex + separateLength) {
					separateLength = start + length - separateIndex;
				}
			}
		}
		
		// The list is rebuilt from this position's items even when there are none, which clears
		// it; highlighting needs at least one item.
		wordIndex = new WordList(indexItems, true);
		wordIndex.refresh();

		listAdapter = new WordAdapter(wordIndex.getVisibleEntries(), true);
		ListView listView = findViewById(R.id.maintext_listTop);
		listView.setAdapter(listAdapter);

		if (indexItems.isEmpty()) return;
		
		highlightRange(position, wordLength, separateIndex, separateLength);
		
        // The lookup opens at once when autoSelect is on, and otherwise only on a second tap of
        // the same character.
        if (MainActivity.instance.autoSelect || index == selectedIndex) { 
			Record item = indexItems.get(0);
			MainActivity.instance.showLookupResult(item.simplified, item.traditional);	
        }

        selectedIndex = index;
	}

	private void stopPlayback() {
		SpeechPlayer.stopSpeaking();
		resetPlayButton();
	}

	private void setTrace(int currentPosition) {
		// Shows the text from the given index to its end.
		String targetStr = page.text2.substring(currentPosition);
		((TextView)findViewById(R.id.maintext_play_trace)).setText(targetStr);
	}

	public WebView getWebView() {
		return webView;
	}
	
	public void updateForDate(Date date) {
		// isLoadedFor is checked before the history is updated, so it reports on the previous
		// load.
		boolean alreadyLoaded = history.isLoadedFor(date);
		history.markLoaded();
		history.setDate(date);
		
		if (!alreadyLoaded) {
			loadText();
		}
	}

    /**
     * Rebuilds the page. It stops speech and forgets the old highlight and selection, whose ids
     * belong to the old page. It then reads the HTML template, applies the theme and replaces
     * %BODY% with one link per character. Any exception leaves the WebView showing its previous
     * page.
     */
    public void loadText() {
    	StringBuilder pageBuilder = new StringBuilder();
	    InputStream inputStream = null;
	    BufferedReader bufferedReader;

	    try {
	    	SpeechPlayer.stopSpeaking();
	    	
	    	highlightStart = -1;
	    	highlightLength = 0;
	    	underlineStart = -1;
	    	underlineLength = 0;
	    	selectedIndex = -1;
	    	
        	inputStream = getContext().getAssets().open("shared/parse/maintext.html");
	    	bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
        	
        	String fileText;
        	// Template lines are concatenated with no line breaks between them.
        	while ((fileText = bufferedReader.readLine()) != null) {
        		pageBuilder.append(fileText);
        	}
        	
        	bufferedReader.close();
        	String pageText = pageBuilder.toString();
        	
        	pageText = MainActivity.instance.applyThemeToText(pageText);
        	pageBuilder = new StringBuilder();

        	// Every character becomes a link whose id is its index in the text
        	String focus = page.text2;
    		for (int i = 0; i < focus.length(); i++) {
    			char c = focus.charAt(i);
    			boolean surrog = Character.isHighSurrogate(c);
    			String s;
    			if (surrog) {
    				// A high surrogate and its partner share one link. Math.min keeps a high
    				// surrogate at the very end of the text from reading past the string.
    				s = focus.substring(i, Math.min(i + 2, focus.length()));
    			} else {
    				s = Character.toString(c);
    			}
    			// Escaping &, < and > stops text characters from being read as markup.
    			s = s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");

    			// A newline becomes a bare line break with no id, so its index has no link and
    			// cannot be highlighted.
    			if (c == '\n') {
    				pageBuilder.append("<br/>");
    			} else {
				    String link = "<a id='" + i + "' href='app://c?" + i + "'>" + s + "</a>";
					pageBuilder.append(link);
				}

    			if (surrog) {
    				i++;
    			}
    		}

    		String body = pageBuilder.toString();
        	pageText = pageText.replace("%BODY%", body);
        	// Using the asset folder as base URL lets the template's relative references resolve
        	// inside shared/parse.
        	webView.loadDataWithBaseURL("file:///android_asset/shared/parse/", pageText, "text/html", "UTF-8", null);
	    } catch (Exception ignored) {
	    }
    }
    
    /**
     * Sizes the list to a whole number of rows from countListRows.
     */
    protected void resizeList() {
		View listView = findViewById(R.id.maintext_listTop);
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		int itemHeight = WordAdapter.getRowHeight();
		params.height = itemHeight * countListRows(itemHeight);
		listView.setLayoutParams(params);
    }
}

/*
 * Reader screen that indexes a text against every loaded dictionary and shows the result either as
 * word lists or as the tappable text of ParseTextView. The first refreshAll after text2 is set
 * starts IndexTask, whose buildIndexes scans the text for dictionary matches and fills allItems,
 * wordItems, charItems and positionIndex. Its onComplete then calls loadData, which stamps the
 * date and shows the chosen panel. Later refreshes pass that date to whichever panel is active.
 * The mode buttons and the Text button switch panels through AppSettings.setMainText and the
 * static mode, then refresh the whole activity.
 */
package app.reader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;

import app.dict.Repository;
import app.load.LoadState;
import app.main.AppSettings;
import app.main.BackgroundAction;
import app.wordlist.WordEntry;

import net.prinoria.ddbaccess.R;
import net.prinoria.prinoria.shared.controls.ControlPanel;
import net.prinoria.prinoria.shared.search.VariantConverter;
import net.prinoria.prinoria.sharedNot.application.MainActivity;
import net.prinoria.prinoria.sharedNot.controls.FooterView;

public class ReaderPage extends ControlPanel {   
    private WordListView wordList;
    private ParseTextView textPanel;

    /**
     * Tells refreshAll whether indexing has already been started for this page.
     */
    LoadState loadState = new LoadState();

    /**
     * Text being read; refreshAll does nothing while it is null.
     */
    public String text2;
	    
	public enum ViewMode {
        Words,
        Chars,
        All
    }

    /**
     * Static, so every ReaderPage shares one list mode; loadData resets it to Words after each
     * indexing run.
     */
    public static ViewMode mode = ViewMode.Words;

    public ReaderPage() {
        super(MainActivity.instance.getResources().getString(R.string.Reader));  
        buildView();
    }

    private void bindModeButtons() {
        findViewById(R.id.parse_itemWords).setOnClickListener(v -> onWordsClicked(v));

        findViewById(R.id.parse_itemChars).setOnClickListener(v -> onCharsClicked(v));

        findViewById(R.id.parse_itemAll).setOnClickListener(v -> onAllClicked(v));
    }

    private void bindTextButton() {
        findViewById(R.id.parse_itemText).setOnClickListener(v -> onTextClicked(v));
    }

    private void setLabelColor(int id, int color) {
        TextView view = findViewById(id);
        view.setTextColor(color);
    }

    private void showWordList() {
        findViewById(R.id.parse_maintext).setVisibility(GONE);
        findViewById(R.id.parse_mainlist).setVisibility(VISIBLE);
    }

    private void showText() {
        findViewById(R.id.parse_maintext).setVisibility(VISIBLE);
        findViewById(R.id.parse_mainlist).setVisibility(GONE);
    }

    /**
     * Greys out all four labels, then makes one active. That is Text when the main-text setting is
     * on, and otherwise the label of the current mode, with All covering any value other than
     * Words and Chars.
     */
    private void updateModeColors() {
        int activeColor = MainActivity.instance.resolveThemeColor(R.attr.color_label);
        int inactiveColor = MainActivity.instance.resolveThemeColor(R.attr.color_secondary_label);
        setLabelColor(R.id.parse_itemText, inactiveColor);
        setLabelColor(R.id.parse_itemWords, inactiveColor);
        setLabelColor(R.id.parse_itemChars, inactiveColor);
        setLabelColor(R.id.parse_itemAll, inactiveColor);
        if (AppSettings.isMainText()) {
            setLabelColor(R.id.parse_itemText, activeColor);
        } else {
            switch (mode) {
                case Words:
                    setLabelColor(R.id.parse_itemWords, activeColor);
                    break;
                case Chars:
                    setLabelColor(R.id.parse_itemChars, activeColor);
                    break;
                default:
                    setLabelColor(R.id.parse_itemAll, activeColor);
                    break;
            }
        }
    }

    /**
     * Inflates the layout first, since every lookup here depends on it. It then adds the footer,
     * word list and text panel to their frames and wires the buttons. The sliding pane is set to
     * react to touches on both the list and the WebView before the first refreshState sizes the
     * list.
     */
    private void buildView() {
        LayoutInflater layoutInflater = (LayoutInflater)MainActivity.instance.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.parse_view, this);

        attachTo(R.id.parse_header);

        footer = new FooterView("parse");
        RelativeLayout baseView = findViewById(R.id.parse_footer);
        baseView.addView(footer);

        wordList = new WordListView(this);
        LinearLayout listFrame = findViewById(R.id.parse_mainlist);
	    listFrame.addView(wordList);

        textPanel = new ParseTextView(this);
        LinearLayout textFrame = findViewById(R.id.parse_maintext);
        textFrame.addView(textPanel);
        
        bindTextButton();
        bindModeButtons();
        
        View fixedHeader = findViewById(R.id.parse_varHeader);
        initSlidingPane(findViewById(R.id.parse_content), fixedHeader, footer);
        slidingPane.attachTouchListener(wordList.getListView());
        slidingPane.attachTouchListener(textPanel.getWebView());
        refreshState();
    }

    /**
     * Each mode button turns main-text mode off, stores the mode, shows the list panel and asks
     * the activity to refresh.
     */
    private void onWordsClicked(View v) {
        AppSettings.setMainText(false);
        mode = ViewMode.Words;
        showWordList();
	
        MainActivity.instance.refreshAll();
    }

    private void onCharsClicked(View v) {
        AppSettings.setMainText(false);
        mode = ViewMode.Chars;
        showWordList();
	
        MainActivity.instance.refreshAll();
    }

    private void onAllClicked(View v) {
        AppSettings.setMainText(false);
        mode = ViewMode.All;
        showWordList();
	
        MainActivity.instance.refreshAll();
    }

    private void onTextClicked(View v) {
        AppSettings.setMainText(true);
        showText();
        MainActivity.instance.refreshAll();
    }

    /**
     * Runs once indexing finishes. Setting date is what lets later refreshAll calls reach the
     * panels, and the loader shown by refreshAll is hidden here.
     */
    private void loadData() {
        date = new Date();
	
        mode = ViewMode.Words;
        if (AppSettings.isMainText()) {
            showText();
            textPanel.updateForDate(date);
        } else {
            showWordList();
            wordList.loadForDate(date);
        }

        findViewById(R.id.parse_loader).setVisibility(GONE);
        MainActivity.instance.refreshAll();
    }

    public void setText(String text) {
        this.text2 = text;
    }

    @Override
    public void refreshAll() {
        if (text2 == null) return;
	    
        // loadState is marked before any other work, so a refresh that arrives while indexing runs
        // does not start a second IndexTask.
        boolean alreadyLoaded = loadState.isLoaded();
        loadState.markLoaded();

        super.refreshAll();

        updateModeColors();

        if (!alreadyLoaded) {
            // First refresh: show the loader and index in the background; date stays null until
            // loadData runs.
            findViewById(R.id.parse_loader).setVisibility(VISIBLE);
    	    new IndexTask().execute();
        } else if (date == null) {
            // Still indexing: loadData shows the panels once IndexTask is done.
        } else if (AppSettings.isMainText()) {
	        textPanel.updateForDate(date);
	    } else {
	        wordList.loadForDate(date);
	    }
    }

    @Override
    public void refreshState() {
        super.refreshState();

        // The text panel's list is resized before the sliding pane measures its views.
        textPanel.resizeList();

        slidingPane.measureViews();
    }

    /**
     * Set by loadData when indexing completes; null until then.
     */
    Date date;
    
    /**
     * Scan state shared between buildIndexes and the IndexTask helpers. scanStart is the text
     * index being scanned and matchLength the candidate length; indexSpan, appendIndex and
     * addPositions read both, so they only work inside that loop.
     */
    int scanStart;                 
    int matchLength;               
    /**
     * "dictIndex:phrase" keys already looked up, including ones that found nothing, so each phrase
     * is searched at most once per dictionary.
     */
    private HashSet<String> seenKeys;
    /**
     * Characters below the surrogate range, taken from every matched phrase of two or more chars.
     */
    private HashSet<String> singleChars;         
    /**
     * "dictIndex:code" -> allItems index, so an entry reached through several phrases becomes one
     * item.
     */
    private LinkedHashMap<String, Integer> keyToIndex;             
    /**
     * "dictIndex:phrase" -> space-separated allItems indices found for it, replayed when the
     * phrase recurs, so each dictionary replays only its own items.
     */
    private LinkedHashMap<String, String> indexLists;    
    /**
     * traditional -> rank, numbered 1, 2, ... in the order each value first appears.
     */
    private LinkedHashMap<String, Integer> wordRanks;
    /**
     * 1-based number of the dictionary being searched, set by buildIndexes before each indexWord
     * call.
     */
    int dictIndex;	
    /**
     * Scan position of the first new item, or -1; ParseTextView selects it when its page finishes
     * loading.
     */
    public int firstPosition;    
    /**
     * Every distinct item. wordItems and charItems hold the same objects split by simplified
     * length, and positionIndex entries refer to items by their index here.
     */
    public ArrayList<WordEntry> allItems;
    public ArrayList<WordEntry> wordItems;
    public ArrayList<WordEntry> charItems;
    // Text position -> space separated "item,start,length" entries
    public LinkedHashMap<Integer, String> positionIndex;

    private class IndexTask extends BackgroundAction {
        /**
         * For each code the dictionary returned, a known entry reuses its allItems index, and a
         * new one is read with getEntry, ranked and appended. Either way the current span is
         * indexed, and the index is added to the phrase's replay list.
         */
        private void addPositions(Repository dict, String matchedPhrase, int[] codes) {
            int code;
            String key2;
            
            for (int i = 0; i < codes.length; i++) {
                code = codes[i];
                key2 = dictIndex + ":" + code;
                
                if (keyToIndex.containsKey(key2)) {
                    int wordIndex = keyToIndex.get(key2);
                    indexSpan(wordIndex);
                    if (indexLists.containsKey(matchedPhrase)) {
                        indexLists.put(matchedPhrase, indexLists.get(matchedPhrase) + " " + wordIndex);
                    } else {
                        indexLists.put(matchedPhrase, Integer.toString(wordIndex));
                    }
                } else {
                    RankedWord rankedWord = new RankedWord();
                    rankedWord.sequence = dictIndex;
                    dict.getEntry(code, rankedWord);
                    
                    // Ranks follow the first appearance of each traditional form. The first two
                    // distinct forms get 1 and 2, and a later entry with the first form again also
                    // gets 1, so entries sharing a traditional form sort together.
                    if (!wordRanks.containsKey(rankedWord.traditional)) {
                        wordRanks.put(rankedWord.traditional, wordRanks.size() + 1);
                    }
                    rankedWord.rank = wordRanks.get(rankedWord.traditional);
                    
                    // Taken before the add, so it equals the item's position in allItems.
                    int wordIndex = allItems.size();
                    keyToIndex.put(key2, wordIndex);
                    if (indexLists.containsKey(matchedPhrase)) {
                        indexLists.put(matchedPhrase, indexLists.get(matchedPhrase) + " " + wordIndex);
                    } else {
                        indexLists.put(matchedPhrase, Integer.toString(wordIndex));
                    }
                    
                    allItems.add(rankedWord);
                    indexSpan(wordIndex);
                
                    // A one-char simplified form goes to charItems, anything longer to wordItems.
                    if (rankedWord.simplified.length() == 1) {
                        charItems.add(rankedWord);
                    } else {
                        wordItems.add(rankedWord);
                    }
                    
                    // Only new items set it, at the scan position where the first one was found.
                    if (firstPosition < 0) {
                        firstPosition = scanStart;
                    }
                }
            }
        }

        /**
         * Appends "wordIndex,scanStart,matchLength" to every position the match covers. Item 5
         * found at 3 with length 2 adds "5,3,2" to positions 3 and 4, after whatever they held.
         */
        private void indexSpan(int wordIndex) {
            String idxStr;

            for (int pos = scanStart; pos < scanStart + matchLength; pos++) {
                idxStr = wordIndex + "," + scanStart + "," + matchLength;
                
                if (positionIndex.containsKey(pos)) {
                    idxStr = positionIndex.get(pos) + " " + idxStr;
                }
                
                positionIndex.put(pos, idxStr);
            }
        }

        /**
         * Replays a phrase seen earlier in this dictionary at the current span. Each stored item
         * index gets the current start and length and is appended to every covered position, as
         * indexSpan would do.
         */
        private void appendIndex(String key) {
            String[] codes = indexLists.get(key).split(" ");
            String idxStr;
            
            for (int i = 0; i < codes.length; i++) {
                idxStr = codes[i];
                
                if (idxStr.length() == 0) continue;
                
                idxStr += "," + scanStart + "," + matchLength;
                
                for (int pos = scanStart; pos < scanStart + matchLength; pos++) {
                    if (positionIndex.containsKey(pos)) {
                        positionIndex.put(pos, positionIndex.get(pos) + " " + idxStr);
                    } else {
                        positionIndex.put(pos, idxStr);
                    }
                }
            }
        }

        private void indexWord(Repository dict, String word) {
            // The dictionary is searched with the variant form key1. key2 keeps the phrase as
            // written plus the dictionary number, and keys both seenKeys and indexLists.
            String key1 = VariantConverter.toVariant(word);
            String key2 = dictIndex + ":" + word;
            int[] codes;
            
            // Already looked up in this dictionary: reuse the items it found for the phrase.
            if (seenKeys.contains(key2)) {
                if (indexLists.containsKey(key2)) {
                    appendIndex(key2);
                }
                
                return;
            }
            
            seenKeys.add(key2);
            
            codes = dict.getCodesChecked(key1, true);
            
            // With no match the key stays in seenKeys without a replay list, so later occurrences
            // are skipped at once.
            if (codes == null) {
                return;
            }
            addPositions(dict, key2, codes);
            
            if (word.length() >= 2) {
                char c;
                for (int i = 0; i < word.length(); i++) {
            		c = word.charAt(i);
		            if (c < Character.MIN_SURROGATE) {
	                    singleChars.add(Character.toString(c));
                    }
                }
            }
        }

        private void buildIndexes() {
            // Each run starts from new empty collections and firstPosition -1.
            allItems = new ArrayList<>();
            wordItems = new ArrayList<>();
            charItems = new ArrayList<>();
            positionIndex = new LinkedHashMap<>();
            keyToIndex = new LinkedHashMap<>();
            indexLists = new LinkedHashMap<>();
            seenKeys = new HashSet<>();
            singleChars = new HashSet<>();
            wordRanks = new LinkedHashMap<>();
            firstPosition = -1;

            // Indices into the variant string are used as indices into text2: dictionaries are
            // asked about the normalized character, but phrases are cut from text2 itself.
            String normalized = VariantConverter.toVariant(text2);
            int limit = normalized.length();

            try {
            	Repository dict;
            	char c, c2;
            	String word;

                // getRadical gives, per dictionary, the longest phrase length to try from this
                // character. max keeps the largest value seen at any position so far, and each
                // dictionary is asked only for lengths up to its own value.
                int[] radicals = new int[MainActivity.instance.loadedDictionaries.size()];
                int max = 0;

                for (scanStart = 0; scanStart < limit; scanStart++) {
            	    c = text2.charAt(scanStart);
                    c2 = normalized.charAt(scanStart);

                    for (int i = 0; i < MainActivity.instance.loadedDictionaries.size(); i++) {
                        dict = MainActivity.instance.loadedDictionaries.get(i);
                        radicals[i] = dict.getRadical(c2);
                        max = Math.max(max, radicals[i]);
                    }
                    
                    // Try every candidate length from the longest down
                    for (matchLength = max; matchLength >= 1; matchLength--) {
                        if (scanStart + matchLength > limit) continue;
                        
                        // A candidate ending on a high surrogate is shortened by one so a pair is
                        // never split; at length 1 that leaves nothing and ends the tries for this
                        // start.
                        if (Character.isHighSurrogate(text2.charAt(scanStart + matchLength - 1))) {
                            if (--matchLength == 0) {
                                break;
                            }
                        }
                        
                        word = text2.substring(scanStart, scanStart + matchLength);
                        for (int i = 0; i < MainActivity.instance.loadedDictionaries.size(); i++) {
                            dict = MainActivity.instance.loadedDictionaries.get(i);
                            if (matchLength > radicals[i]) continue;
                            
                            // Dictionary numbers start at 1, both in keys and in each item's
                            // sequence.
                            dictIndex = i + 1;
                            indexWord(dict, word);
                        }
                    }
                    
                    // After a surrogate pair the low half is not used as a start.
                    if (Character.isHighSurrogate(c)) {
                        scanStart++;
                    }
                }
            } catch (Exception ex) {
            	// Any exception stops the scan, keeping whatever was indexed so far.
            	return;
            }
        }
 
        @Override
        protected void doInBackground () {
            // doInBackground builds the indexes, and onComplete shows them through loadData.
            buildIndexes();
        }
       
        @Override
        protected void onComplete() {
            loadData();
        }
    }
}

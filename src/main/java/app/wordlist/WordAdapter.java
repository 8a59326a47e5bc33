/*
 * Renders WordEntry items as list rows, reusing each inflated row through a ViewHolder kept in the
 * view's tag. bind picks the headword by AppPrefs.isSimplified, colors it by dictionary sequence,
 * measures chinese and pinyin to place pinyin beside or below, and shows a score marker from
 * MainActivity.wordRatings. Clicking that marker opens ScoresDialog when the adapter is clickable.
 * Density and padding are static and filled once from MainActivity.instance when the class is
 * first initialized.
 */
package app.wordlist;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import app.dict.Repository;

import net.prinoria.ddbaccess.R;
import net.prinoria.prinoria.sharedNot.application.MainActivity;

import app.scores.ScoresDialog;
import app.scores.WordRating;

import prefs.AppPrefs;

//*************************************************************************************************
// public class WordAdapter
//
//*************************************************************************************************
public class WordAdapter extends ArrayAdapter<WordEntry>
{
    /**
     * Set in the static block below; shared by every adapter instance.
     */
    static Resources resources;
    static final float density;
    /**
     * 15dp rounded to pixels: density 2.0 gives 30, density 1.5 gives 22.5 + 0.5, which truncates
     * to 23.
     */
    static int padding;

    // Class for storing references to all the sub views of list_row.xml
    public class ViewHolder
    {
        TextView chineseView, pinyinView, meaningView, scoreView, scoreSmallView, dictView;
        boolean enabled;

        public ViewHolder(View view, ViewGroup parent)
        {
            chineseView = view.findViewById(R.id.listRow_chinese);
            pinyinView  = view.findViewById(R.id.listRow_pinyin);
            meaningView = view.findViewById(R.id.listRow_meaning);
            scoreView   = view.findViewById(R.id.listRow_score);
            scoreSmallView = view.findViewById(R.id.listRow_scoreSmall);
            dictView = view.findViewById(R.id.listRow_dict);
        }

        public void bind(WordEntry entry, ViewGroup parent, boolean clickable)
        {
            this.enabled = clickable;

            // Sequence is used as a one-based index into loadedDictionaries: with 3 loaded,
            // sequence 3 reads index 2 and sequence 4 returns here, leaving whatever a recycled
            // row last showed.
            if (entry.sequence > MainActivity.instance.loadedDictionaries.size())
                return;

            // True when either reading or meaning is non-empty, so an entry with only a meaning
            // still gets the full layout and the large score marker.
            boolean hasPinyin = (entry.reading != null && entry.reading.length() > 0) || (entry.meaning != null && entry.meaning.length() > 0);

            final String headword;
            // The chosen headword also keys the rating lookup and the marker tag, so ratings
            // follow whichever script is active.
            if (AppPrefs.isSimplified())
                headword = entry.simplified;
            else headword = entry.traditional;

            // Chinese
            chineseView.setText(headword);

            // Sequence 2 and up marks a secondary dictionary, read at index sequence - 1 and shown
            // with its short name; sequence 1 or lower uses the primary color.
            if (entry.sequence >= 2)
            {
                chineseView.setTextColor(MainActivity.instance.resolveThemeColor(R.attr.color_hanzi_alt));

                Repository dict = MainActivity.instance.loadedDictionaries.get(entry.sequence - 1);
                dictView.setText(dict.getShortName());
                dictView.setVisibility(View.VISIBLE);
            }
            else
            {
                chineseView.setTextColor(MainActivity.instance.resolveThemeColor(R.attr.color_hanzi));
                dictView.setVisibility(View.GONE);
            }

            if (hasPinyin)
            {
                pinyinView.setText(entry.reading);
                meaningView.setText(entry.meaning);

                pinyinView.setVisibility(View.VISIBLE);
                meaningView.setVisibility(View.VISIBLE);
                scoreView.setVisibility(View.VISIBLE);
                scoreSmallView.setVisibility(View.GONE);
            }
            else
            {
                pinyinView.setVisibility(View.GONE);
                meaningView.setVisibility(View.GONE);
                scoreView.setVisibility(View.GONE);
                scoreSmallView.setVisibility(View.VISIBLE);
            }

            // Arrangement
            // -----------

            // Get maximum width for text
            int width = parent.getWidth();
            // If the parent has not been laid out yet, this is 0 and the width limit below becomes
            // negative.
            int textMaxWidth = width;

            textMaxWidth -= padding * 2;

            // AT_MOST lets each TextView measure to its natural width up to the limit, while
            // UNSPECIFIED leaves height unconstrained.
            int wSpec = View.MeasureSpec.makeMeasureSpec(textMaxWidth, View.MeasureSpec.AT_MOST);
            int hSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

            // Arranging text horizontally
            chineseView.measure(wSpec, hSpec);
            int chineseWidth = chineseView.getMeasuredWidth();
            int chineseHeight = chineseView.getMeasuredHeight();

            pinyinView.measure(wSpec, hSpec);
            int pinyinWidth = pinyinView.getMeasuredWidth();
            int pinyinHeight = pinyinView.getMeasuredHeight();

            // Pinyin goes beside the headword when pinyinWidth + chineseWidth + 4 × padding <
            // width. Example at padding 30 and width 1080: chinese 200 with pinyin 700 gives 1020,
            // so pinyin sits horizontally with left margin 260 and a top margin of 5dp (10px at
            // density 2). With pinyin 800 the sum is 1120, so pinyin is stacked under the headword
            // instead.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)pinyinView.getLayoutParams();

            // On the same line? If true, then needing width of) chinese+space+pinyin+space+pad <= TargetWidth
            if (pinyinWidth + (chineseWidth + padding * 2) + padding * 2 < width)
                // Arrange horizontally - pinyin next to the chinese
                params.setMargins(chineseWidth + padding * 2, (int) (5 * density + 0.5f), 0, 0); // left, top, right, bottom
            else
                // Arrange vertically - pinyin below the chinese
                params.setMargins(0, chineseHeight, 0, 0);

            // Arrange meaning below the pinyin
            params = (ViewGroup.MarginLayoutParams)meaningView.getLayoutParams();
            // This reads pinyin's top margin after it was set above, so meaning always sits just
            // under pinyin in either arrangement; its left and bottom margins are kept and its
            // right margin becomes padding.
            params.setMargins(params.leftMargin, ((ViewGroup.MarginLayoutParams)pinyinView.getLayoutParams()).topMargin + pinyinHeight, padding,  params.bottomMargin);


            // Add color indicator for the word's score
            WordRating rating = MainActivity.instance.wordRatings.get(headword);
            // Words without a rating get score 0 and the default marker.
            int score = (rating != null) ? rating.score : 0;

            int color;

            // The marker goes to the view made visible above: scoreView for the full layout,
            // scoreSmallView for the compact one.
            TextView scoreMarkView = (hasPinyin ? scoreView : scoreSmallView);

            // Scores 1, 2 and 3 map to green, gold and red at text size 4 × density; at density 2
            // that is 8 in setTextSize's default sp unit, against 4 for the default case.
            switch (score)
            {
                case 1:
                {
                    color = MainActivity.instance.getResources().getColor(R.color.forestgreen, null);

                    scoreMarkView.setText("\u25A0");
                    scoreMarkView.setTextSize(4 * density);

                    break;
                }

                case 2:
                {
                    color = MainActivity.instance.getResources().getColor(R.color.gold, null);

                    scoreMarkView.setText("\u25A0");
                    scoreMarkView.setTextSize(4 * density);

                    break;
                }

                case 3:
                {
                    color = MainActivity.instance.getResources().getColor(R.color.red, null);

                    scoreMarkView.setText("\u25A0"); // Big black square
                    scoreMarkView.setTextSize(4 * density);

                    break;
                }

                // Any score other than 1 to 3 gets the tertiary color and a half-size square.
                default :
                {
                    color = MainActivity.instance.resolveThemeColor(R.attr.color_tertiary_label);

                    scoreMarkView.setText("\u25A0"); // Big black square
                    scoreMarkView.setTextSize(2 * density);
                }
            }

            scoreMarkView.setTextColor(color);
            // Storing the word on the view lets the listener read it at click time, so a recycled
            // row reports the word it currently shows.
            scoreMarkView.setTag(headword);

            scoreMarkView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Reads the adapter's field when the click happens, so marker clicks do
                    // nothing for adapters built non-clickable.
                    if (!WordAdapter.this.clickable)
                        return;

                    String word = (String)view.getTag();

                    ScoresDialog dialog = new ScoresDialog(word);
                    dialog.show();
                }
            });
        }
    }

    /**
     * The same list is given to super; getView indexes it directly by position.
     */
    private final ArrayList<WordEntry> entries;
    boolean clickable;
    LayoutInflater inflater;

    // Constructor for the WordView Array adapter/'list_row.xml' row
    public WordAdapter(ArrayList<WordEntry> items, boolean clickable)
    {
        super(MainActivity.instance, R.layout.list_row, items);

        this.entries = items;
        this.clickable = clickable;

        inflater = LayoutInflater.from(MainActivity.instance);
    }

    /**
     * 46dp rounded to pixels: density 2.0 gives 92, density 2.625 gives 120.75 + 0.5, which
     * truncates to 121.
     */
    public static int getRowHeight()
    {
        return (int)((46 * density) + 0.5f); // in px
    }

    // Add row views methods ...
    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        ViewHolder viewHolder;

        // A null view means no row is available for reuse, so a new one is inflated and its holder
        // is stored in the tag; reused rows just fetch the holder back.
        if (view == null)
        {
            view = inflater.inflate(R.layout.list_row, parent, false);

            viewHolder = new ViewHolder(view, parent);

            view.setTag(viewHolder);
        }
        else viewHolder = (ViewHolder)view.getTag();

        viewHolder.bind(entries.get(position), parent, clickable);

        return view;
    }

    /**
     * Runs once, when the class is first initialized, so MainActivity.instance must already be
     * set; the final density never reflects later changes.
     */
    static
    {
        resources = MainActivity.instance.getResources();
        density = resources.getDisplayMetrics().density;

        padding = (int)((15 * density) + 0.5f);
    }
}

/*
 * Looks up the 33 child views of the home_page layout by resource ID and keeps them in public
 * final fields, so callers reach each view through one object instead of repeated lookups.
 * inflate() adds the layout to a caller-supplied parent and passes that parent to bind(), which
 * does all the lookups. bind() checks the views one at a time in field order. It either returns a
 * fully populated instance or throws a NullPointerException that names the first missing ID. Once
 * built, the object's references never change, and every field is final and, by construction,
 * non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import androidx.viewbinding.ViewBindings;
import net.prinoria.ddbaccess.R;

/**
 * Instances come only from bind(), since the constructor is private, and inflate() also ends in
 * bind(). An instance therefore exists only when all 33 lookups have succeeded.
 */
public final class HomePageBinding {
    /**
     * The view that bind() searched. When the binding is built through inflate(), this is the
     * caller's parent container, not a view created from home_page, because the layout is attached
     * to that parent and bind() is handed the parent.
     */
    private final View rootView;

    /**
     * Bound from R.id.home_about. Every public field here is looked up under an ID made of home_
     * plus a related name. Where the spelling differs from the field name, the field's comment
     * gives the ID.
     */
    public final TextView about;

    public final RelativeLayout appInfo;

    /**
     * A CardView bound from R.id.home_characters. It is one of three CardViews, with mivalin and
     * words, so it shares a type with both of them.
     */
    public final CardView characters;

    public final ImageButton clear;

    /**
     * Bound from R.id.home_content. The cast in bind() requires the view under that ID to be a
     * ScrollView or a subclass of it.
     */
    public final ScrollView content;

    public final CardView mivalin;

    /**
     * Bound from R.id.home_mivalin_about. This field and the four after it use IDs with
     * underscores where the field names use camel case: home_mivalin_all, home_mivalin_frequent,
     * home_mivalin_rare and home_mivalin_vogelsang.
     */
    public final RelativeLayout mivalinAbout;

    public final RelativeLayout mivalinAll;

    public final RelativeLayout mivalinFrequent;

    public final RelativeLayout mivalinRare;

    public final RelativeLayout mivalinVogelsang;

    public final LinearLayout footer;

    public final LinearLayout header;

    public final TextView memory;

    /**
     * Bound from R.id.home_ok. ok and okDisabled are both Buttons, while okMain, from
     * R.id.home_okMain, is a RelativeLayout. bind() checks all three in that order.
     */
    public final Button ok;

    public final Button okDisabled;

    public final RelativeLayout okMain;

    public final ImageButton paste;

    public final TextView sample1;

    public final TextView sample2;

    public final TextView sample3;

    public final LinearLayout sampleTexts;

    /**
     * The only HorizontalScrollView, bound from R.id.home_series_card_en. The four series fields
     * after it use home_series_etym_en, home_series_howell_en, home_series_weldezo_en and
     * home_series_phon_en, and bind() looks them up in that same order.
     */
    public final HorizontalScrollView seriesCardEn;

    public final RelativeLayout seriesEtymEn;

    public final RelativeLayout seriesHowellEn;

    public final RelativeLayout seriesWeldezoEn;

    public final RelativeLayout seriesPhonEn;

    public final TextView server;

    /**
     * The only EditText, bound from R.id.home_textBox, whose ID keeps the camel-case spelling of
     * the field.
     */
    public final EditText textBox;

    public final TextView trace;

    public final TextView version;

    public final CardView words;

    /**
     * The last view bind() checks, from R.id.home_wordsRatings. Its absence is reported only after
     * the other 32 views have been found.
     */
    public final RelativeLayout wordsRatings;

    /**
     * Arguments are positional and many share a type: 12 RelativeLayouts, 8 TextViews, 3
     * CardViews. Swapping two of the same type still compiles and silently binds each field to the
     * other view. The order here must match the field list and the single call in bind().
     */
    private HomePageBinding(View rootView, TextView about, RelativeLayout appInfo, CardView characters,
            ImageButton clear, ScrollView content, CardView mivalin, RelativeLayout mivalinAbout,
            RelativeLayout mivalinAll, RelativeLayout mivalinFrequent, RelativeLayout mivalinRare,
            RelativeLayout mivalinVogelsang, LinearLayout footer, LinearLayout header, TextView memory, Button ok,
            Button okDisabled, RelativeLayout okMain, ImageButton paste, TextView sample1, TextView sample2,
            TextView sample3, LinearLayout sampleTexts, HorizontalScrollView seriesCardEn,
            RelativeLayout seriesEtymEn, RelativeLayout seriesHowellEn, RelativeLayout seriesWeldezoEn,
            RelativeLayout seriesPhonEn, TextView server, EditText textBox, TextView trace, TextView version,
            CardView words, RelativeLayout wordsRatings) {
        // Each argument is copied into the field of the same name with no check. The null checks
        // happen in bind(), the only caller.
        this.rootView = rootView;
        this.about = about;
        this.appInfo = appInfo;
        this.characters = characters;
        this.clear = clear;
        this.content = content;
        this.mivalin = mivalin;
        this.mivalinAbout = mivalinAbout;
        this.mivalinAll = mivalinAll;
        this.mivalinFrequent = mivalinFrequent;
        this.mivalinRare = mivalinRare;
        this.mivalinVogelsang = mivalinVogelsang;
        this.footer = footer;
        this.header = header;
        this.memory = memory;
        this.ok = ok;
        this.okDisabled = okDisabled;
        this.okMain = okMain;
        this.paste = paste;
        this.sample1 = sample1;
        this.sample2 = sample2;
        this.sample3 = sample3;
        this.sampleTexts = sampleTexts;
        this.seriesCardEn = seriesCardEn;
        this.seriesEtymEn = seriesEtymEn;
        this.seriesHowellEn = seriesHowellEn;
        this.seriesWeldezoEn = seriesWeldezoEn;
        this.seriesPhonEn = seriesPhonEn;
        this.server = server;
        this.textBox = textBox;
        this.trace = trace;
        this.version = version;
        this.words = words;
        this.wordsRatings = wordsRatings;
    }

    /**
     * Runs 33 lookups in a chain of nested ifs, each entered only when the previous view was
     * found. When all of them succeed, the innermost branch returns a new binding. When one fails,
     * its else branch records that view's ID in id, and control leaves every enclosing if without
     * further lookups. The single throw at the end then reports that ID.
     */
    public static HomePageBinding bind(View rootView) {
        // Assigned only in the else branches, each of which stores the ID of the view whose lookup
        // returned null. Every path that reaches the throw passes through exactly one such
        // assignment, which satisfies Java's definite-assignment rule.
        int id;
        // A null here jumps straight to the outermost else, so a layout missing home_about reports
        // home_about and makes no other lookup. Each cast in the chain assumes the view has the
        // field's class. A view found under the right ID but of another class ends bind() with a
        // ClassCastException instead of the missing-view NullPointerException.
        TextView home_about = (TextView) ViewBindings.findChildViewById(rootView, R.id.home_about);
        if (home_about != null) {
            // Example: with home_about present and home_appInfo absent, this branch is skipped and
            // the matching else sets id to R.id.home_appInfo. The 31 later views are never looked
            // up.
            RelativeLayout home_appInfo = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.home_appInfo);
            if (home_appInfo != null) {
                CardView home_characters = (CardView) ViewBindings.findChildViewById(rootView, R.id.home_characters);
                if (home_characters != null) {
                    ImageButton home_clear = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.home_clear);
                    if (home_clear != null) {
                        ScrollView home_content = (ScrollView) ViewBindings.findChildViewById(rootView, R.id.home_content);
                        if (home_content != null) {
                            CardView home_mivalin = (CardView) ViewBindings.findChildViewById(rootView, R.id.home_mivalin);
                            if (home_mivalin != null) {
                                RelativeLayout home_mivalin_about = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.home_mivalin_about);
                                if (home_mivalin_about != null) {
                                    RelativeLayout home_mivalin_all = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.home_mivalin_all);
                                    if (home_mivalin_all != null) {
                                        RelativeLayout home_mivalin_frequent = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.home_mivalin_frequent);
                                        if (home_mivalin_frequent != null) {
                                            RelativeLayout home_mivalin_rare = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.home_mivalin_rare);
                                            if (home_mivalin_rare != null) {
                                                RelativeLayout home_mivalin_vogelsang = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.home_mivalin_vogelsang);
                                                if (home_mivalin_vogelsang != null) {
                                                    LinearLayout home_footer = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.home_footer);
                                                    if (home_footer != null) {
                                                        LinearLayout home_header = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.home_header);
                                                        if (home_header != null) {
                                                            TextView home_memory = (TextView) ViewBindings.findChildViewById(rootView, R.id.home_memory);
                                                            if (home_memory != null) {
                                                                Button home_ok = (Button) ViewBindings.findChildViewById(rootView, R.id.home_ok);
                                                                if (home_ok != null) {
                                                                    Button home_okDisabled = (Button) ViewBindings.findChildViewById(rootView, R.id.home_okDisabled);
                                                                    if (home_okDisabled != null) {
                                                                        RelativeLayout home_okMain = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.home_okMain);
                                                                        if (home_okMain != null) {
                                                                            ImageButton home_paste = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.home_paste);
                                                                            if (home_paste != null) {
                                                                                TextView home_sample1 = (TextView) ViewBindings.findChildViewById(rootView, R.id.home_sample1);
                                                                                if (home_sample1 != null) {
                                                                                    TextView home_sample2 = (TextView) ViewBindings.findChildViewById(rootView, R.id.home_sample2);
                                                                                    if (home_sample2 != null) {
                                                                                        TextView home_sample3 = (TextView) ViewBindings.findChildViewById(rootView, R.id.home_sample3);
                                                                                        if (home_sample3 != null) {
                                                                                            LinearLayout home_sampleTexts = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.home_sampleTexts);
                                                                                            if (home_sampleTexts != null) {
                                                                                                // Unlike the RelativeLayout casts around it, this
                                                                                                // cast requires a HorizontalScrollView or a subclass
                                                                                                // under home_series_card_en.
                                                                                                HorizontalScrollView home_series_card_en = (HorizontalScrollView) ViewBindings.findChildViewById(rootView, R.id.home_series_card_en);
                                                                                                if (home_series_card_en != null) {
                                                                                                    RelativeLayout home_series_etym_en = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.home_series_etym_en);
                                                                                                    if (home_series_etym_en != null) {
                                                                                                        RelativeLayout home_series_howell_en = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.home_series_howell_en);
                                                                                                        if (home_series_howell_en != null) {
                                                                                                            RelativeLayout home_series_weldezo_en = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.home_series_weldezo_en);
                                                                                                            if (home_series_weldezo_en != null) {
                                                                                                                RelativeLayout home_series_phon_en = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.home_series_phon_en);
                                                                                                                if (home_series_phon_en != null) {
                                                                                                                    TextView home_server = (TextView) ViewBindings.findChildViewById(rootView, R.id.home_server);
                                                                                                                    if (home_server != null) {
                                                                                                                        EditText home_textBox = (EditText) ViewBindings.findChildViewById(rootView, R.id.home_textBox);
                                                                                                                        if (home_textBox != null) {
                                                                                                                            TextView home_trace = (TextView) ViewBindings.findChildViewById(rootView, R.id.home_trace);
                                                                                                                            if (home_trace != null) {
                                                                                                                                TextView home_version = (TextView) ViewBindings.findChildViewById(rootView, R.id.home_version);
                                                                                                                                if (home_version != null) {
                                                                                                                                    CardView home_words = (CardView) ViewBindings.findChildViewById(rootView, R.id.home_words);
                                                                                                                                    if (home_words != null) {
                                                                                                                                        RelativeLayout home_wordsRatings = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.home_wordsRatings);
                                                                                                                                        if (home_wordsRatings != null) {
                                                                                                                                            // Reached only when all 33 lookups returned
                                                                                                                                            // non-null, and this is the method's only return.
                                                                                                                                            // The arguments follow the constructor's parameter
                                                                                                                                            // order with rootView first, and every other exit
                                                                                                                                            // ends at the throw below.
                                                                                                                                            return new HomePageBinding(rootView, home_about, home_appInfo, home_characters, home_clear, home_content, home_mivalin, home_mivalin_about, home_mivalin_all, home_mivalin_frequent, home_mivalin_rare, home_mivalin_vogelsang, home_footer, home_header, home_memory, home_ok, home_okDisabled, home_okMain, home_paste, home_sample1, home_sample2, home_sample3, home_sampleTexts, home_series_card_en, home_series_etym_en, home_series_howell_en, home_series_weldezo_en, home_series_phon_en, home_server, home_textBox, home_trace, home_version, home_words, home_wordsRatings);
                                                                                                                                        }
                                                                                                                                        // Reached only when home_wordsRatings, the last
                                                                                                                                        // lookup, is null. The report names it even though
                                                                                                                                        // the other 32 views were found.
                                                                                                                                        id = R.id.home_wordsRatings;
                                                                                                                                    } else {
                                                                                                                                        id = R.id.home_words;
                                                                                                                                    }
                                                                                                                                } else {
                                                                                                                                    id = R.id.home_version;
                                                                                                                                }
                                                                                                                            } else {
                                                                                                                                id = R.id.home_trace;
                                                                                                                            }
                                                                                                                        } else {
                                                                                                                            id = R.id.home_textBox;
                                                                                                                        }
                                                                                                                    } else {
                                                                                                                        id = R.id.home_server;
                                                                                                                    }
                                                                                                                } else {
                                                                                                                    id = R.id.home_series_phon_en;
                                                                                                                }
                                                                                                            } else {
                                                                                                                id = R.id.home_series_weldezo_en;
                                                                                                            }
                                                                                                        } else {
                                                                                                            id = R.id.home_series_howell_en;
                                                                                                        }
                                                                                                    } else {
                                                                                                        id = R.id.home_series_etym_en;
                                                                                                    }
                                                                                                } else {
                                                                                                    id = R.id.home_series_card_en;
                                                                                                }
                                                                                            } else {
                                                                                                id = R.id.home_sampleTexts;
                                                                                            }
                                                                                        } else {
                                                                                            id = R.id.home_sample3;
                                                                                        }
                                                                                    } else {
                                                                                        id = R.id.home_sample2;
                                                                                    }
                                                                                } else {
                                                                                    id = R.id.home_sample1;
                                                                                }
                                                                            } else {
                                                                                id = R.id.home_paste;
                                                                            }
                                                                        } else {
                                                                            id = R.id.home_okMain;
                                                                        }
                                                                    } else {
                                                                        id = R.id.home_okDisabled;
                                                                    }
                                                                } else {
                                                                    id = R.id.home_ok;
                                                                }
                                                            } else {
                                                                id = R.id.home_memory;
                                                            }
                                                        } else {
                                                            id = R.id.home_header;
                                                        }
                                                    } else {
                                                        id = R.id.home_footer;
                                                    }
                                                } else {
                                                    id = R.id.home_mivalin_vogelsang;
                                                }
                                            } else {
                                                id = R.id.home_mivalin_rare;
                                            }
                                        } else {
                                            id = R.id.home_mivalin_frequent;
                                        }
                                    } else {
                                        id = R.id.home_mivalin_all;
                                    }
                                } else {
                                    id = R.id.home_mivalin_about;
                                }
                            } else {
                                id = R.id.home_mivalin;
                            }
                        } else {
                            id = R.id.home_content;
                        }
                    } else {
                        id = R.id.home_clear;
                    }
                } else {
                    id = R.id.home_characters;
                }
            } else {
                id = R.id.home_appInfo;
            }
        } else {
            // The outermost else: home_about was missing, so this failure is found after a single
            // lookup.
            id = R.id.home_about;
        }
        // Shared exit for every failure. getResourceName turns the integer ID into a
        // package:type/entry name, so a missing home_trace yields a message ending in
        // id/home_trace rather than a bare number. NullPointerException is unchecked, so callers
        // need no throws clause.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    /**
     * The two-argument inflate with a non-null root adds the inflated views to that root, so
     * home_page goes into parent rather than standing alone. bind() then searches parent, which
     * makes parent the binding's rootView. Each call inflates another copy of the layout into the
     * same parent.
     */
    public static HomePageBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // Checked before inflating because the layout must go into an existing container. A null
        // parent fails here with the message "parent" and nothing is inflated.
        if (parent == null) throw new NullPointerException("parent");
        // The return value is ignored. With a non-null root, inflate returns that root, which is
        // the same parent passed to bind() on the next line.
        inflater.inflate(R.layout.home_page, parent);
        return bind(parent);
    }
}

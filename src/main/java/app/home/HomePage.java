/*
 * Builds the home panel. It has a text box whose tidied contents open in the reader, and buttons
 * that fill that box from the clipboard or from bundled sample assets. Other buttons open the
 * series, Mivalin, ratings and about panels, and one toggles the server preference. The
 * constructor inflates the layout first, because the later lookups, margins and listeners depend
 * on it, and then wires each button. Most handlers ask MainActivity.instance to show something and
 * then call its refreshAll. The server label and the memory readout are redrawn from AppPrefs and
 * the runtime heap on each refreshAll.
 */
package app.home;

import static android.content.ClipDescription.MIMETYPE_TEXT_HTML;
import static android.content.ClipDescription.MIMETYPE_TEXT_PLAIN;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.app.AlertDialog;

import prefs.AppPrefs;

import java.io.InputStream;

import app.binding.HomePageBinding;

import net.prinoria.ddbaccess.R;
import net.prinoria.prinoria.shared.controls.ControlPanel;
import net.prinoria.prinoria.sharedNot.application.MainActivity;
import net.prinoria.prinoria.sharedNot.controls.FooterView;
import net.prinoria.prinoria.sharedNot.controls.HomeHeaderView;

public class HomePage extends ControlPanel {
    /**
     * Set once in initViews and used in the constructor for the series and Mivalin buttons, so it
     * must be assigned before those bindings run.
     */
    private HomePageBinding binding;

    private String unusedText = "傅莹描述朝核问题三种前景 奉劝美方动武前三思\n" +
            "\n" +
            "2017年05月01日 16:14:53\n" + "来源：澎湃新闻网\n" + "\n" + "用微信扫描二维码\n分享至好友和朋友圈\n9858人参与 810评论\n" +
            "\n" + "原标题：傅莹撰文描述朝鲜核问题三种前景，奉劝美方动武前三思\n" + "\n" + "澎湃新闻记者 张文华\n" +
            "\n" + "中国外交加大在朝鲜核问题上的“发声”力度。\n" + "\n" +
            "继中国外交部长王毅4月28日在朝鲜半岛核问题联合国安理会部长级公开会上详细阐述中方立场之后，" +
            "中国全国人大常委会委员、全国人大外事委员会主任委员傅莹竭力塑造美国乃至全球政策界就此问题的看法，就“中国方案”予以阐释。\n" + "\n" +
            "就在美国不断传出对朝动武的声音之际，傅莹警告称，考虑到朝鲜半岛上各种常规和战略武器重兵部署，" +
            "军事行动——不论大小——都将造成巨大的平民伤亡，且结果难以掌控。“随着（半岛）局势越发接近临界点，" +
            "美国认真推演行动（可能带来的后果）、中美及有关各方更好地就未来的行动进行协调，比任何时候都更重要。”她奉劝美国道。\n" + "\n" +
            "在为美国著名智库布鲁金斯学会约翰桑顿中国中心撰写的这篇政策阐述性文章中，" +
            "傅莹就朝鲜核问题未来可能的三种前景予以了详细描述。美国著名智库布鲁金斯学会约翰·桑顿中国中心即将于5月3日发表此文。\n" + "\n" +
            "在文章的结论部分，傅莹表示，朝鲜核问题走向何方仍有待观察，但三种可能性较大。" +
            "第一种可能是朝鲜以核试验、导弹试验回应美国和联合国制裁的“恶性循环”会持续下去，直至临界点。\n" +
            "\n" + "傅莹认为，对于一个封闭但相对独立的朝鲜而言，制裁可能会造成巨大的压力，但这个国家可以忍受，而且不会因为制裁就放弃开发核武器。" +
            "“（一旦）达到临界点，反对朝鲜拥核的人将面临艰难选择：采取不知结果的极端行动，或是接受之。”文章写道。\n" + "\n" +
            "在傅莹看来，这种恶性循环的模式难以打破，基于两方面因素：一来朝鲜已经下定决心通过拥核以确保自身安全，" +
            "这一政策选择在过去几年里不断增强；二则美国不愿做出任何妥协，拒绝与朝鲜达成协议，这一点已经成为美国军事和战略圈的“政治正确”，" +
            "一旦作出调整，阻力巨大。\n" + "\n" + "4月28日在朝鲜半岛核问题联合国安理会部长级公开会上，" +
            "中国外交部长王毅也曾警告说，如果半岛问题得不到有效管控，" +
            "如果发生擦枪走火，局势很可能急转直下，不可收拾。\n" + "\n" + "对于未来的第二种可能性，" +
            "傅莹在文中写道，即朝鲜政权的崩溃——一种美国和韩国最想看到的可能。" +
            "“美国对朝鲜长期采取不承认和敌对的姿态，以政权变更作为其主要目标。”文章写道，“这也是（前）奥巴马政府战略忍耐政策的根本性原则。”\n" +
            "\n" +
            "但傅莹写道，事实是朝鲜的经济已经度过了最艰难的时刻，朝鲜最高领导人金正恩已经稳定了国内的局势。“尽管朝鲜的国内政策和行动引发了广泛的不满，" +
            "但预期政权崩溃作为朝鲜核问题的一种解决方案可能在短期内并不现实。”她写道。\n" +
            "\n" +
            "傅莹认为，第三种可能是重启对话和严肃的谈判，可能减缓、甚至是解决核问题。文章也承认，由于美朝双方在过去不断滋生的不信任感日益加深，" +
            "加之多边谈判过程中的起伏挫折也导致各方对对话信心不足，重启对话之路在今天更加困难。但傅莹认为，" +
            "需要强调的是，经过自2003年以来朝鲜半岛局势的不断升级，“前提条件已经发生的变化，谈判的基础发生了至关重要的改变。”她写道。\n" +
            "\n" +
            "在这篇题为“朝鲜核问题：过去、现在和未来——中国的视角”的文章中，" +
            "傅莹提及了不久前在佛罗里达举行的中美元首会晤，“2017年4月同期举行的首轮中美外交和安全对话中，" +
            "双方就朝鲜核问题深入交换了意见。”她在文章中披露说，中国进一步向美方阐释了中方提出的“双轨并行”思路和“双暂停”倡议的无核化解决思路，" +
            "强调了希望重启对话以实现突破。\n" + "\n" + "傅莹在文末写道，只有通过对话方能有助于朝鲜半岛走出现在的“恶性循环”，" +
            "阻止东北亚变成“黑暗森林”。";

    public HomePage() {
        super(MainActivity.instance.getString(R.string.Home));

        // initViews must run first: it inflates the layout and creates the header and footer,
        // which refreshState measures and the findViewById calls below rely on.
        initViews();
        refreshState();
        bindClearButton();
        bindPasteButton();
        bindOkButton();
        setSampleClick(R.id.home_sample1);
        setSampleClick(R.id.home_sample2);
        setSampleClick(R.id.home_sample3);
        // Each series button passes its own type name, so for example seriesHowellEn opens the
        // series panel with "type=howell".
        bindSeriesButton(binding.seriesWeldezoEn, "weldezo");
        bindSeriesButton(binding.seriesHowellEn, "howell");
        bindSeriesButton(binding.seriesPhonEn, "wieger_phon");
        bindSeriesButton(binding.seriesEtymEn, "wieger_etym");

        // The three Mivalin tab buttons differ only in the tab name they pass: "frequent", "rare"
        // or "all".
        binding.mivalinFrequent.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MainActivity.instance.openMivalinTab("frequent");
            }
        });
        binding.mivalinRare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MainActivity.instance.openMivalinTab("rare");
            }
        });
        binding.mivalinAll.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MainActivity.instance.openMivalinTab("all");
            }
        });
        // About opens a panel rather than a tab, then refreshes the activity as the other panel
        // buttons do.
        binding.mivalinAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.instance.showMivalinPanel("about");
                MainActivity.instance.refreshAll();
            }
        });
        // This sample button needs the mivalin dictionary enabled, and offers to add it if it is
        // missing.
        setSampleForMivalinClick(R.id.home_mivalin_vogelsang);

        bindRatingsButton();
        setAboutClick(R.id.home_about);

        bindServerButton();

        // Draws the label once at start-up; bindServerButton only attaches the toggle.
        refreshServerLabel();
    }

    /**
     * Returns the text of the first clip item when the primary clip is plain text or HTML,
     * otherwise null; the paste handler treats null as nothing to paste.
     */
    private String getClipboardText() {
        ClipboardManager cm = (ClipboardManager) MainActivity.instance.getSystemService(Context.CLIPBOARD_SERVICE);

        if ((cm.hasPrimaryClip() && cm.getPrimaryClipDescription().hasMimeType(MIMETYPE_TEXT_PLAIN)) ||
                (cm.hasPrimaryClip() && cm.getPrimaryClipDescription().hasMimeType(MIMETYPE_TEXT_HTML))) {

            ClipData.Item item = cm.getPrimaryClip().getItemAt(0);
            String pastedData = item.getText().toString();

            return pastedData;
        }

        return null;
    }

    /**
     * In mirror mode the label reads "Japan mirror" in white on firebrick; otherwise it reads
     * "Main server" in the secondary label colour on a transparent background, since the later
     * setBackgroundColor call decides the background.
     */
    private void refreshServerLabel() {
        boolean mirrorMode = AppPrefs.isJapanMirror();

        TextView serverLabel = (TextView) findViewById(R.id.home_server);
        serverLabel.setText(mirrorMode ? "Japan mirror" : "Main server");
        serverLabel = (TextView) findViewById(R.id.home_server);
        serverLabel.setBackgroundColor(MainActivity.instance.resolveThemeColor(mirrorMode ? R.attr.background_card_mirror : R.attr.background_card_smoke));
        Resources resources = getResources();
        serverLabel.setBackgroundColor(mirrorMode ? resources.getColor(R.color.firebrick) : Color.TRANSPARENT);
        int textColor = mirrorMode ? resources.getColor(R.color.white) : MainActivity.instance.resolveThemeColor(R.attr.color_secondary_label);
        serverLabel.setTextColor(textColor);
    }

    /**
     * Inflates the layout into this panel and records the content view as anchorView, whose
     * margins refreshState adjusts. It also attaches the header and footer to their placeholders
     * and wires the text box watcher.
     */
    private void initViews() {
        binding = HomePageBinding.inflate(LayoutInflater.from(MainActivity.instance), this);
        anchorView = findViewById(R.id.home_content);

        header = new HomeHeaderView();
        LinearLayout headerHere = (LinearLayout) findViewById(R.id.home_header);
        headerHere.addView(header);
        footer = new FooterView("home");
        ViewGroup ftrHere = (ViewGroup) findViewById(R.id.home_footer);
        ftrHere.addView(footer);

        EditText searchBox = (EditText) findViewById(R.id.home_textBox);
        searchBox.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Only a non-empty box shows the live OK button; an empty one shows the disabled copy
            // instead, so submitText is normally reached with text.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                boolean has = s != null && s.length() > 0;
                findViewById(R.id.home_ok).setVisibility(has ? View.VISIBLE : View.GONE);
                findViewById(R.id.home_okDisabled).setVisibility(has ? View.GONE : View.VISIBLE);
            }
        });

        setVersionText();

        // Fills the memory readout at start-up; refreshAll updates it afterwards.
        updateMemoryInfo();
    }

    /**
     * Static, so it works only through MainActivity.instance and not through this panel's views.
     */
    private static void openSeries(String type, View view) {
        // Series panels are opened with a "type=<name>" query, for example "type=weldezo".
        MainActivity.instance.showSeriesPanel("type=" + type, true);

        MainActivity.instance.refreshAll();
    }

    // Reacts to tapping the O.K. button
    private void submitText(View view) {
        EditText editText = (EditText) findViewById(R.id.home_textBox);
        String text = editText.getText().toString();
        // Empty input returns before the reader is shown or readerEnabled is set, though the OK
        // handler still calls refreshAll.
        if (text == null || text.length() == 0) return;

        // Strip whitespace at the start of each line and keep at most one blank line in a row.
        StringBuilder sb = new StringBuilder();
        // Counts the newlines just written. Starting at 1 treats the text start like a fresh line,
        // so the first line's leading whitespace is dropped and at most one newline can come
        // before the first character.
        int newlines = 1;
        // Normalising first makes a CRLF pair count as one line break rather than two.
        text = text.replace("\r\n", "\n").replace("\r", "\n");
        // Example: "  a\n\n\n  b" becomes "a\n\nb". The spaces are skipped, 'a' resets the count,
        // two newlines are kept, the third is dropped at count 2, and the spaces before 'b' are
        // skipped.
        for (int i = 0; i < text.length(); ++i) {
            char ch = text.charAt(i);
            // Skipped whitespace leaves the count untouched, so a line holding only spaces or tabs
            // counts as blank.
            if (newlines > 0 && (ch == '\t' || ch == ' ' || ch == '\u3000')) continue; // Remove leading whitespace

            if (ch == '\n') {
                if (newlines < 2) {
                    sb.append("\n");
                    newlines++;
                }
            } else {
                sb.append(ch);
                newlines = 0;
            }
        }

        MainActivity.instance.showReader(sb.toString());
        // This is set after the reader is shown; the OK handler then calls refreshAll.
        MainActivity.instance.readerEnabled = true;
    }

    /**
     * Replaces the primary clip with a plain-text clip labelled "Copied Text".
     */
    private void setClipboardText(String copiedText) {
        ClipboardManager cm = (ClipboardManager) MainActivity.instance.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Copied Text", copiedText);
        cm.setPrimaryClip(clip);
    }

    private void setVersionText() {
        TextView versionText = (TextView) findViewById(R.id.home_version);
        // The version label is this literal string, not a value read from the package.
        final String versionStr = "2023.07 (22)";
        versionText.setText(versionStr);
    }

    /**
     * Flips the mirror preference and redraws the label at once, so the tap shows without a full
     * refresh.
     */
    private void toggleServer() {
        boolean enabled = !AppPrefs.isJapanMirror();
        AppPrefs.setJapanMirror(enabled);
        refreshServerLabel();
    }

    @Override
    public void refreshAll() {
        // After the base refresh, the server label and memory figures are redrawn so they match
        // the current preference and heap.
        super.refreshAll();

        refreshServerLabel();

        updateMemoryInfo();
    }

    @Override
    public void refreshState() {
        super.refreshState();

        ViewGroup.MarginLayoutParams mp;

        // Keep the content clear of the header and of the app info and footer below it.
        int headerHeight;
        if (header.getVisibility() == VISIBLE) {
            // measure(0, 0) passes UNSPECIFIED specs, so the header reports its natural height
            // regardless of the parent's size.
            header.measure(0, 0);
            headerHeight = header.getMeasuredHeight();
        } else {
            // A hidden header gives a zero top margin, letting the content start at the top.
            headerHeight = 0;
        }

        // Example: with a 120 px header, 80 px footer and 40 px app info, the content gets a top
        // margin of 120 and a bottom margin of 120, and the app info sits 80 above the bottom.
        mp = (ViewGroup.MarginLayoutParams) anchorView.getLayoutParams();
        mp.topMargin = headerHeight;

        // Without a footer the bottom margins are left as they were.
        if (footer != null) {
            final View appInfo = findViewById(R.id.home_appInfo);
            appInfo.measure(0, 0);
            final int appInfoHeight = appInfo.getMeasuredHeight();

            footer.measure(0, 0);
            int footerHeight = footer.getMeasuredHeight();
            mp = (ViewGroup.MarginLayoutParams) appInfo.getLayoutParams();
            mp.bottomMargin = footerHeight;

            mp = (ViewGroup.MarginLayoutParams) anchorView.getLayoutParams();
            // The content must clear both the footer and the app info stacked on top of it.
            mp.bottomMargin = footerHeight + appInfoHeight;
        }
    }

    /**
     * Setting empty text fires the watcher, which hides the live OK button.
     */
    public void bindClearButton() {
        findViewById(R.id.home_clear).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ((EditText) findViewById(R.id.home_textBox)).setText("");
            }
        });
    }

    public void bindOkButton() {
        findViewById(R.id.home_ok).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // submitText runs before refreshAll, so the refresh already sees the reader state
                // it sets.
                submitText(view);
                MainActivity.instance.refreshAll();
            }
        });
    }

    /**
     * Pasting replaces the box contents rather than inserting at the cursor; with nothing usable
     * on the clipboard the box is left unchanged.
     */
    public void bindPasteButton() {
        findViewById(R.id.home_paste).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                String pastedData = getClipboardText();
                if (pastedData == null) return;

                EditText textBox = (EditText) findViewById(R.id.home_textBox);
                textBox.setText(pastedData);
            }
        });
    }

    public void bindRatingsButton() {
        findViewById(R.id.home_wordsRatings).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MainActivity.instance.showRatings();
                MainActivity.instance.refreshAll();
            }
        });
    }


    public void bindSeriesButton(View view, String type) {
        // The lambda captures type, so each button keeps the name it was bound with.
        view.setOnClickListener(v -> openSeries(type, v));
    }

    public void bindServerButton() {
        View serverLabel = findViewById(R.id.home_server);
        serverLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap switches between the main server and the mirror.
                toggleServer();
            }
        });
    }

    public void setAboutClick(int buttonId) {
        View button = findViewById(buttonId);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.instance.showAbout();
                MainActivity.instance.refreshAll();
            }
        });
    }

    /**
     * Loads the asset "sharedNot/samples/<tag>" in a single read sized by available() and decodes
     * it with the default charset. Any exception is swallowed, leaving the text box as it was.
     */
    public void setSample(String tag) {
        try {
            InputStream is = MainActivity.instance.getAssets().open("sharedNot/samples/" + tag);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String text = new String(buffer);
            EditText tb = (EditText) findViewById(R.id.home_textBox);
            tb.setText(text);
        } catch (Exception ex) {
        }
    }

    public void setSampleClick(int buttonId) {
        View button = findViewById(buttonId);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The asset name comes from the tapped view's tag, so the three sample buttons
                // share one listener shape.
                final String tag = (String) v.getTag();
                setSample(tag);
            }
        });
    }

    public void setSampleForMivalinClick(int buttonId) {
        View button = findViewById(buttonId);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Enabled dictionaries are stored as a space-separated list, and only an exact
                // "mivalin" token counts.
                final String dictionaries = AppPrefs.getDictionaries();
                // Splitting "a mivalin b" on single spaces yields "a", "mivalin" and "b", which
                // matches; a token such as "mivalin2" does not.
                final String[] dictionariesArray = dictionaries.split(" ");
                boolean hasMivalin = false;
                for (String dictionary : dictionariesArray) {
                    if (dictionary.equals("mivalin")) {
                        hasMivalin = true;
                    }
                }
                // With mivalin enabled the sample loads straight away; otherwise the dialog asks
                // to add the dictionary first.
                if (hasMivalin) {
                    final String tag = (String) v.getTag();
                    setSample(tag);
                } else {
                    AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.instance).create();
                    alertDialog.setTitle("Mivalin 2.0");
                    alertDialog.setMessage(MainActivity.instance.getString(R.string.Mivalin_dictionary_will_be_added));
                    // Cancel only dismisses, leaving the preference and the text box unchanged.
                    alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, MainActivity.instance.getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Mivalin is placed in front of the list read when the button was
                            // tapped. The dictionaries are reloaded before the sample text is set.
                            AppPrefs.setDictionaries("mivalin " + dictionaries);
                            MainActivity.instance.loadDictionaries();
                            final String tag = (String) v.getTag();
                            setSample(tag);
                            // Redraws this panel, including the server label and memory readout,
                            // after the dictionaries reload.
                            refreshAll();
                        }
                    });
                    alertDialog.show();
                }
            }
        });
    }

    public void updateMemoryInfo() {
        ActivityManager activityManager =
                (ActivityManager) MainActivity.instance.getSystemService(Context.ACTIVITY_SERVICE);

        //print current run-time memory info
        int memoryClass = activityManager.getMemoryClass();
        Runtime runtime = Runtime.getRuntime();
        // Used memory is the allocated heap minus its free part, not the maximum the runtime may
        // grow to.
        long usedMemInBytes = runtime.totalMemory() - runtime.freeMemory();
        long maxHeapSizeInBytes = runtime.maxMemory();

        // Dividing by 1048576 (1024 × 1024) converts bytes to whole megabytes, truncating any
        // remainder.
        long usedMemInMB = usedMemInBytes / 1048576L;
        long maxHeapSizeInMB = maxHeapSizeInBytes / 1048576L;

        String text = usedMemInMB + "/" + maxHeapSizeInMB + " (" + memoryClass + ")";

        TextView tv = (TextView) findViewById(R.id.home_memory);
        tv.setText(text);
        // Example: 150 MB used of 256 gives 15000 / 256 = 58, which is below 60 and so takes the
        // tertiary colour; 200 of 256 gives 78, which is red.
        long usedPercent = usedMemInMB * 100 / maxHeapSizeInMB;

        int color;
        // Below 60 percent uses the theme's tertiary label colour, 60 to 74 uses gold, and 75 or
        // more uses red.
        if (usedPercent < 60) {
            color = MainActivity.instance.resolveThemeColor(R.attr.color_tertiary_label);
        } else if (usedPercent < 75) {
            color = MainActivity.instance.getColor(R.color.gold);
        } else {
            color = MainActivity.instance.getColor(R.color.red);
        }
        tv.setTextColor(color);
    }

}

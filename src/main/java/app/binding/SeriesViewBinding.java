/*
 * Binds the fourteen required views of the series_view layout to typed final fields. inflate
 * attaches the layout to a parent and passes that parent to bind. bind looks the IDs up in a fixed
 * order and returns a fully populated holder, or throws NullPointerException naming the first ID
 * that was not found. Nothing is cached between calls, so each bind repeats every lookup.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBindings;
import net.prinoria.ddbaccess.R;

public final class SeriesViewBinding {
  /**
   * The view bind searched from; through inflate it is the caller's parent rather than a newly
   * inflated root.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView buttonEtym;

  @NonNull
  public final TextView buttonHowell;

  @NonNull
  public final TextView buttonWeldezo;

  /**
   * Unlike the three TextView buttons this one is a LinearLayout, so code handling all four
   * buttons together has to use a common type such as View.
   */
  @NonNull
  public final LinearLayout buttonPhon;

  @NonNull
  public final RelativeLayout content;

  @NonNull
  public final TextView currentChar;

  @NonNull
  public final RelativeLayout footer2;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final RelativeLayout panel;

  @NonNull
  public final RelativeLayout tabEtym;

  @NonNull
  public final RelativeLayout tabHowell;

  @NonNull
  public final RelativeLayout tabWeldezo;

  @NonNull
  public final RelativeLayout tabPhon;

  @NonNull
  public final LinearLayout varHeader;

  /**
   * Arguments are assigned by position. With seven RelativeLayouts, three LinearLayouts and four
   * TextViews among them, swapping two of the same type still compiles but binds the wrong view.
   */
  private SeriesViewBinding(@NonNull View rootView, @NonNull TextView buttonEtym,
      @NonNull TextView buttonHowell, @NonNull TextView buttonWeldezo,
      @NonNull LinearLayout buttonPhon, @NonNull RelativeLayout content,
      @NonNull TextView currentChar, @NonNull RelativeLayout footer2, @NonNull LinearLayout header,
      @NonNull RelativeLayout panel, @NonNull RelativeLayout tabEtym,
      @NonNull RelativeLayout tabHowell, @NonNull RelativeLayout tabWeldezo,
      @NonNull RelativeLayout tabPhon, @NonNull LinearLayout varHeader) {
    this.rootView = rootView;
    this.buttonEtym = buttonEtym;
    this.buttonHowell = buttonHowell;
    this.buttonWeldezo = buttonWeldezo;
    this.buttonPhon = buttonPhon;
    this.content = content;
    this.currentChar = currentChar;
    this.footer2 = footer2;
    this.header = header;
    this.panel = panel;
    this.tabEtym = tabEtym;
    this.tabHowell = tabHowell;
    this.tabWeldezo = tabWeldezo;
    this.tabPhon = tabPhon;
    this.varHeader = varHeader;
  }

  @NonNull
  public static SeriesViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected here with the message "parent", because the @NonNull annotation
    // alone does nothing at run time.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root this call attaches the new views to parent, and bind then searches
    // parent rather than a separate inflated root.
    inflater.inflate(R.layout.series_view, parent);
    return bind(parent);
  }

  /**
   * Each found view is cast to its field's class; a view whose ID matches but whose class does not
   * raises ClassCastException instead of the missing-view exception below.
   */
  @NonNull
  public static SeriesViewBinding bind(@NonNull View rootView) {
    int id;
    // id is updated just before each lookup, so breaking out on a null result leaves id pointing
    // at the missing view, and the lookups after it never run.
    missingId: {
      id = R.id.series_button_etym;
      TextView buttonEtym = (TextView) ViewBindings.findChildViewById(rootView, R.id.series_button_etym);
      if (buttonEtym == null) {
        break missingId;
      }

      id = R.id.series_button_howell;
      TextView buttonHowell = (TextView) ViewBindings.findChildViewById(rootView, R.id.series_button_howell);
      if (buttonHowell == null) {
        break missingId;
      }

      id = R.id.series_button_weldezo;
      TextView buttonWeldezo = (TextView) ViewBindings.findChildViewById(rootView, R.id.series_button_weldezo);
      if (buttonWeldezo == null) {
        break missingId;
      }

      id = R.id.series_button_phon;
      LinearLayout buttonPhon = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.series_button_phon);
      if (buttonPhon == null) {
        break missingId;
      }

      // series_content is also looked up by the phon and weldezo tab bindings; if more than one of
      // these layouts ends up under the same root, the lookup may return a matching view other
      // than the one intended.
      id = R.id.series_content;
      RelativeLayout content = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.series_content);
      if (content == null) {
        break missingId;
      }

      id = R.id.series_current_char;
      TextView currentChar = (TextView) ViewBindings.findChildViewById(rootView, R.id.series_current_char);
      if (currentChar == null) {
        break missingId;
      }

      id = R.id.series_footer_2;
      RelativeLayout footer2 = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.series_footer_2);
      if (footer2 == null) {
        break missingId;
      }

      id = R.id.series_header;
      LinearLayout header = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.series_header);
      if (header == null) {
        break missingId;
      }

      id = R.id.series_panel;
      RelativeLayout panel = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.series_panel);
      if (panel == null) {
        break missingId;
      }

      id = R.id.series_tab_etym;
      RelativeLayout tabEtym = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.series_tab_etym);
      if (tabEtym == null) {
        break missingId;
      }

      id = R.id.series_tab_howell;
      RelativeLayout tabHowell = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.series_tab_howell);
      if (tabHowell == null) {
        break missingId;
      }

      id = R.id.series_tab_weldezo;
      RelativeLayout tabWeldezo = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.series_tab_weldezo);
      if (tabWeldezo == null) {
        break missingId;
      }

      id = R.id.series_tab_phon;
      RelativeLayout tabPhon = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.series_tab_phon);
      if (tabPhon == null) {
        break missingId;
      }

      id = R.id.series_varHeader;
      LinearLayout varHeader = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.series_varHeader);
      if (varHeader == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned non-null views, so every field of the new
      // object is set.
      return new SeriesViewBinding(rootView, buttonEtym, buttonHowell, buttonWeldezo,
          buttonPhon, content, currentChar, footer2, header, panel, tabEtym, tabHowell, tabWeldezo,
          tabPhon, varHeader);
    }
    // The resource name has the package:type/entry form, so a missing header produces a message
    // ending in id/series_header.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

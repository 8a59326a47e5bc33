/*
 * Binds the views of the series_tab_phon layout to typed final fields. inflate attaches the layout
 * to a caller-supplied parent and hands that parent to bind. bind looks up twelve required IDs in
 * a fixed order and builds the holder only when all of them are found. A missing ID aborts the
 * whole bind with a NullPointerException naming the first absent resource, so callers get either a
 * fully populated object or none.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBindings;
import net.prinoria.ddbaccess.R;

public final class SeriesPhonBinding {
  /**
   * The view given to bind; when reached through inflate this is the parent, not a view created by
   * the inflation.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final RelativeLayout content;

  @NonNull
  public final RelativeLayout footer;

  @NonNull
  public final WebView detailWebView;

  @NonNull
  public final TextView phon3;

  @NonNull
  public final ImageView phon4;

  @NonNull
  public final ImageView phon5;

  @NonNull
  public final TextView phon858;

  @NonNull
  public final ImageView phon1;

  @NonNull
  public final ImageView phon2;

  @NonNull
  public final RelativeLayout phonButtons;

  @NonNull
  public final TextView phonLangWieger;

  @NonNull
  public final WebView masterWebView;

  /**
   * Each argument is stored in the field of the same name. The parameter order differs from the
   * field declaration order, so match arguments by name, not position, when editing.
   */
  private SeriesPhonBinding(@NonNull View rootView, @NonNull RelativeLayout content,
      @NonNull RelativeLayout footer, @NonNull ImageView phon1, @NonNull ImageView phon2,
      @NonNull TextView phon3, @NonNull ImageView phon4, @NonNull ImageView phon5,
      @NonNull TextView phon858, @NonNull RelativeLayout phonButtons,
      @NonNull WebView detailWebView, @NonNull TextView phonLangWieger,
      @NonNull WebView masterWebView) {
    this.rootView = rootView;
    this.content = content;
    this.footer = footer;
    this.phon1 = phon1;
    this.phon2 = phon2;
    this.phon3 = phon3;
    this.phon4 = phon4;
    this.phon5 = phon5;
    this.phon858 = phon858;
    this.phonButtons = phonButtons;
    this.detailWebView = detailWebView;
    this.phonLangWieger = phonLangWieger;
    this.masterWebView = masterWebView;
  }

  @NonNull
  public static SeriesPhonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not enforced at run time, so this check makes a null parent fail at once with
    // the message "parent" instead of later during the lookups.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument form attaches the inflated views to parent and its return value is ignored,
    // so bind searches from parent; any other view under parent with one of these IDs, such as
    // series_content, which the other series bindings also use, may be returned instead.
    inflater.inflate(R.layout.series_tab_phon, parent);
    return bind(parent);
  }

  /**
   * Can also be called on any view tree that already holds this layout. Each result is cast to the
   * field's class, so a view with the right ID but another class raises ClassCastException, not
   * the missing-view error.
   */
  @NonNull
  public static SeriesPhonBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so after a null result breaks out of this block, id still
    // holds the absent view's ID; later lookups are skipped and only the first missing ID in this
    // order is reported.
    missingId: {
      id = R.id.series_content;
      RelativeLayout content = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.series_content);
      if (content == null) {
        break missingId;
      }

      id = R.id.series_footer;
      RelativeLayout footer = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.series_footer);
      if (footer == null) {
        break missingId;
      }

      id = R.id.series_phon_1;
      ImageView phon1 = (ImageView) ViewBindings.findChildViewById(rootView, R.id.series_phon_1);
      if (phon1 == null) {
        break missingId;
      }

      id = R.id.series_phon_2;
      ImageView phon2 = (ImageView) ViewBindings.findChildViewById(rootView, R.id.series_phon_2);
      if (phon2 == null) {
        break missingId;
      }

      id = R.id.series_phon_3;
      TextView phon3 = (TextView) ViewBindings.findChildViewById(rootView, R.id.series_phon_3);
      if (phon3 == null) {
        break missingId;
      }

      id = R.id.series_phon_4;
      ImageView phon4 = (ImageView) ViewBindings.findChildViewById(rootView, R.id.series_phon_4);
      if (phon4 == null) {
        break missingId;
      }

      id = R.id.series_phon_5;
      ImageView phon5 = (ImageView) ViewBindings.findChildViewById(rootView, R.id.series_phon_5);
      if (phon5 == null) {
        break missingId;
      }

      id = R.id.series_phon_858;
      TextView phon858 = (TextView) ViewBindings.findChildViewById(rootView, R.id.series_phon_858);
      if (phon858 == null) {
        break missingId;
      }

      id = R.id.series_phon_buttons;
      RelativeLayout phonButtons = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.series_phon_buttons);
      if (phonButtons == null) {
        break missingId;
      }

      id = R.id.series_phon_detail_webview;
      WebView detailWebView = (WebView) ViewBindings.findChildViewById(rootView, R.id.series_phon_detail_webview);
      if (detailWebView == null) {
        break missingId;
      }

      id = R.id.series_phon_lang_wieger;
      TextView phonLangWieger = (TextView) ViewBindings.findChildViewById(rootView, R.id.series_phon_lang_wieger);
      if (phonLangWieger == null) {
        break missingId;
      }

      id = R.id.series_phon_master_webview;
      WebView masterWebView = (WebView) ViewBindings.findChildViewById(rootView, R.id.series_phon_master_webview);
      if (masterWebView == null) {
        break missingId;
      }

      // Reached only after all twelve lookups returned non-null views.
      return new SeriesPhonBinding(rootView, content, footer, phon1, phon2,
          phon3, phon4, phon5, phon858, phonButtons, detailWebView, phonLangWieger, masterWebView);
    }
    // getResourceName gives the package:type/entry form, so if the footer is the first view
    // missing, the message ends in id/series_footer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

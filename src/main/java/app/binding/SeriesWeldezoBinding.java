/*
 * Binds the series_tab_weldezo layout's views to typed final fields. inflate attaches the layout
 * to a parent and passes that parent to bind, which looks up ten required IDs in order. bind
 * either builds the holder or throws NullPointerException naming the first ID that was not found.
 * The five numbered weldezo views are RelativeLayouts while weldezo214 is a TextView, and each
 * cast follows the class declared for its ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBindings;
import net.prinoria.ddbaccess.R;

/**
 * Holds the views of the Weldezo tab layout so callers do not have to search for them by ID again.
 */
public final class SeriesWeldezoBinding {
  /**
   * The root bind searched from; through inflate this is the caller's parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final RelativeLayout buttons;

  @NonNull
  public final RelativeLayout content;

  @NonNull
  public final WebView detailWebView;

  @NonNull
  public final RelativeLayout weldezo1;

  @NonNull
  public final RelativeLayout weldezo2;

  @NonNull
  public final TextView weldezo214;

  @NonNull
  public final RelativeLayout weldezo3;

  @NonNull
  public final RelativeLayout weldezo4;

  @NonNull
  public final RelativeLayout weldezo5;

  @NonNull
  public final WebView masterWebView;

  /**
   * Parameter order differs from field declaration order, and eight of the ten views share the
   * RelativeLayout or WebView type, so a swapped argument still compiles but binds the wrong view.
   */
  private SeriesWeldezoBinding(@NonNull View rootView, @NonNull RelativeLayout content,
      @NonNull RelativeLayout weldezo1, @NonNull RelativeLayout weldezo2,
      @NonNull TextView weldezo214, @NonNull RelativeLayout weldezo3,
      @NonNull RelativeLayout weldezo4, @NonNull RelativeLayout weldezo5,
      @NonNull RelativeLayout buttons, @NonNull WebView detailWebView,
      @NonNull WebView masterWebView) {
    this.rootView = rootView;
    this.content = content;
    this.weldezo1 = weldezo1;
    this.weldezo2 = weldezo2;
    this.weldezo214 = weldezo214;
    this.weldezo3 = weldezo3;
    this.weldezo4 = weldezo4;
    this.weldezo5 = weldezo5;
    this.buttons = buttons;
    this.detailWebView = detailWebView;
    this.masterWebView = masterWebView;
  }

  @NonNull
  public static SeriesWeldezoBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Guards against a null parent explicitly, since the annotation is not checked at run time;
    // the exception message is "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the inflated views to parent and discards the return value, so bind must search
    // from parent to find them.
    inflater.inflate(R.layout.series_tab_weldezo, parent);
    return bind(parent);
  }

  /**
   * A view with the right ID but a different class causes ClassCastException at its cast, not the
   * missing-view exception.
   */
  @NonNull
  public static SeriesWeldezoBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID of the lookup in progress, so a break on null leaves the missing
    // view's ID for the message below and skips the remaining lookups.
    missingId: {
      id = R.id.series_content;
      RelativeLayout content = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.series_content);
      if (content == null) {
        break missingId;
      }

      id = R.id.series_weldezo_1;
      RelativeLayout weldezo1 = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.series_weldezo_1);
      if (weldezo1 == null) {
        break missingId;
      }

      id = R.id.series_weldezo_2;
      RelativeLayout weldezo2 = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.series_weldezo_2);
      if (weldezo2 == null) {
        break missingId;
      }

      // This lookup runs between weldezo2 and weldezo3, so when several views are absent the
      // reported one follows this order, not numeric order.
      id = R.id.series_weldezo_214;
      TextView weldezo214 = (TextView) ViewBindings.findChildViewById(rootView, R.id.series_weldezo_214);
      if (weldezo214 == null) {
        break missingId;
      }

      id = R.id.series_weldezo_3;
      RelativeLayout weldezo3 = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.series_weldezo_3);
      if (weldezo3 == null) {
        break missingId;
      }

      id = R.id.series_weldezo_4;
      RelativeLayout weldezo4 = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.series_weldezo_4);
      if (weldezo4 == null) {
        break missingId;
      }

      id = R.id.series_weldezo_5;
      RelativeLayout weldezo5 = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.series_weldezo_5);
      if (weldezo5 == null) {
        break missingId;
      }

      id = R.id.series_weldezo_buttons;
      RelativeLayout buttons = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.series_weldezo_buttons);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.series_weldezo_detail_webview;
      WebView detailWebView = (WebView) ViewBindings.findChildViewById(rootView, R.id.series_weldezo_detail_webview);
      if (detailWebView == null) {
        break missingId;
      }

      id = R.id.series_weldezo_master_webview;
      WebView masterWebView = (WebView) ViewBindings.findChildViewById(rootView, R.id.series_weldezo_master_webview);
      if (masterWebView == null) {
        break missingId;
      }

      // Reached only after all ten lookups returned non-null views.
      return new SeriesWeldezoBinding(rootView, content, weldezo1, weldezo2,
          weldezo214, weldezo3, weldezo4, weldezo5, buttons, detailWebView, masterWebView);
    }
    // If the buttons container is the first view missing, the message ends in
    // id/series_weldezo_buttons.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

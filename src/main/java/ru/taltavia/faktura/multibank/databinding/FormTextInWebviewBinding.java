/*
 * Gives typed access to the form_text_in_webview layout: a container, a hint button, a name label
 * and a WebView for the value. inflate attaches the layout's views to a parent and binds against
 * that parent, which then serves as the root. bind returns only when all four views are found and
 * otherwise throws with the first missing id.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import java.util.Objects;

import ru.taltavia.faktura.multibank.R;

public final class FormTextInWebviewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final ImageButton hintBtn;

  @NonNull
  public final TextView name;

  @NonNull
  public final WebView value;

  private FormTextInWebviewBinding(@NonNull View rootView, @NonNull RelativeLayout container,
      @NonNull ImageButton hintBtn, @NonNull TextView name, @NonNull WebView value) {
    this.rootView = rootView;
    this.container = container;
    this.hintBtn = hintBtn;
    this.name = name;
    this.value = value;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FormTextInWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails at once on a null parent, since inflating with a root attaches the views to it and
    // bind needs it to search.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.form_text_in_webview, parent);
    return bind(parent);
  }

  @NonNull
  public static FormTextInWebviewBinding bind(@NonNull View rootView) {
    int id;
    // On a null lookup, break skips the constructor call and falls through to the throw, with id
    // still holding the failed lookup's value.
    missingId: {
      id = R.id.container;
      RelativeLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.hint_btn;
      ImageButton hintBtn = rootView.findViewById(id);
      if (hintBtn == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.value;
      WebView value = rootView.findViewById(id);
      if (value == null) {
        break missingId;
      }

      return new FormTextInWebviewBinding(rootView, container, hintBtn, name, value);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

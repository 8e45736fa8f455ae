/*
 * Gives typed access to the form_text_view layout: a container, a more-info image, and two
 * TextViews for name and value. inflate attaches the layout to a parent and binds against it, so
 * getRoot returns that parent. bind looks the four views up in a fixed order and throws on the
 * first one it cannot find.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import java.util.Objects;

import ru.taltavia.faktura.multibank.R;

public final class FormTextViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final ImageView moreInfo;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView value;

  private FormTextViewBinding(@NonNull View rootView, @NonNull RelativeLayout container,
      @NonNull ImageView moreInfo, @NonNull TextView name, @NonNull TextView value) {
    this.rootView = rootView;
    this.container = container;
    this.moreInfo = moreInfo;
    this.name = name;
    this.value = value;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FormTextViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches to the given parent; findViewById then returns the first
    // match anywhere in that parent's tree, so views with the same ids already inside the parent
    // are found as well.
    inflater.inflate(R.layout.form_text_view, parent);
    return bind(parent);
  }

  @NonNull
  public static FormTextViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.container;
      RelativeLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.more_info;
      ImageView moreInfo = rootView.findViewById(id);
      if (moreInfo == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.value;
      TextView value = rootView.findViewById(id);
      if (value == null) {
        break missingId;
      }

      return new FormTextViewBinding(rootView, container, moreInfo, name, value);
    }
    // getResourceName turns the numeric id into its package:type/entry form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

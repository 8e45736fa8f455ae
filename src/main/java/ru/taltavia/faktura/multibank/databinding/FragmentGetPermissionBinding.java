/*
 * Binds the fragment_get_permission layout: a RelativeLayout root with a button, a content view, a
 * permission error container and a text view. Both inflate overloads end in bind, which checks the
 * four children in order and throws a NullPointerException naming the first missing id, so a built
 * instance has all fields set.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;

@SuppressWarnings("PMD")
public final class FragmentGetPermissionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btn;

  /**
   * Kept as a plain View, so callers must cast it themselves to use any subclass methods.
   */
  @NonNull
  public final View content;

  @NonNull
  public final LinearLayout permissionError;

  @NonNull
  public final TextView text;

  private FragmentGetPermissionBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatButton btn,
      @NonNull View content, @NonNull LinearLayout permissionError, @NonNull TextView text) {
    this.rootView = rootView;
    this.btn = btn;
    this.content = content;
    this.permissionError = permissionError;
    this.text = text;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGetPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGetPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the returned view as the layout root; attaching, if requested, happens on the
    // next lines.
    View root = inflater.inflate(R.layout.fragment_get_permission, parent, false);
    // Needs a non-null parent whenever the flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGetPermissionBinding bind(@NonNull View rootView) {
    // Last id looked up, later read for the error message.
    int id;
    missingId: {
      id = ru.taltavia.faktura.itb.R.id.btn;
      AppCompatButton btn = rootView.findViewById(id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.content;
      View content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.permission_error;
      LinearLayout permissionError = rootView.findViewById(id);
      if (permissionError == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      // Cast to RelativeLayout; a root of another class throws ClassCastException here.
      return new FragmentGetPermissionBinding((RelativeLayout) rootView, btn, content,
          permissionError, text);
    }
    // getResourceName renders the missing id as package:type/entry for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds the views of the express_bots layout: a LinearLayout container for the list and a title
 * TextView under a LinearLayout root, each found by id once.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;

/**
 * Binding for express_bots, the bank's messenger bots block, with its LinearLayout root.
 */
public final class ExpressBotsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * bind assigns the bots_list view to this type, so that view must be a LinearLayout.
   */
  @NonNull
  public final LinearLayout botsList;

  @NonNull
  public final TextView botsTitle;

  private ExpressBotsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout botsList, @NonNull TextView botsTitle) {
    this.rootView = rootView;
    this.botsList = botsList;
    this.botsTitle = botsTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExpressBotsBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExpressBotsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is added to parent only when attachToParent is true, and parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.express_bots, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExpressBotsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view
    int id;
    // bots_list is checked before bots_title, so with both absent the message names bots_list.
    missingId: {
      id = R.id.bots_list;
      LinearLayout botsList = rootView.findViewById(id);
      if (botsList == null) {
        break missingId;
      }

      id = R.id.bots_title;
      TextView botsTitle = rootView.findViewById(id);
      if (botsTitle == null) {
        break missingId;
      }

      // The root is cast, so the layout's top view must be a LinearLayout.
      return new ExpressBotsBinding((LinearLayout) rootView, botsList, botsTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

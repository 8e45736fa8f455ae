/*
 * Binds a ConstraintLayout item with a SumTextView and two TextViews. inflate inflates the layout
 * without attaching it, optionally adds it to the parent, and calls bind. bind looks up
 * cardInfoSum, cardInfoTextName and text_title in that order, then returns a binding or throws for
 * the first one absent.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.ui.view.SumTextView;

public final class ItemCardInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SumTextView cardInfoSum;

  @NonNull
  public final TextView cardInfoTextName;

  @NonNull
  public final TextView textTitle;

  /**
   * Stores the three views bind found; it performs no lookup itself.
   */
  private ItemCardInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull SumTextView cardInfoSum, @NonNull TextView cardInfoTextName,
      @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.cardInfoSum = cardInfoSum;
    this.cardInfoTextName = cardInfoTextName;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCardInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCardInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so root stays the inflated layout and not the parent.
    View root = inflater.inflate(R.layout.item_card_info, parent, false);
    // With attachToParent true the parent must not be null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCardInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Ids come from the ru.taltavia.faktura.itb R class; the layout must declare those same ids.
      id = ru.taltavia.faktura.itb.R.id.cardInfoSum;
      // The view under cardInfoSum must be a SumTextView, because the generic findViewById result
      // is assigned to that type.
      SumTextView cardInfoSum = rootView.findViewById(id);
      if (cardInfoSum == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.cardInfoTextName;
      TextView cardInfoTextName = rootView.findViewById(id);
      if (cardInfoTextName == null) {
        break missingId;
      }

      // The field is named textTitle, but the layout id it looks up is text_title.
      id = ru.taltavia.faktura.itb.R.id.text_title;
      TextView textTitle = rootView.findViewById(id);
      if (textTitle == null) {
        break missingId;
      }

      // The layout root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ItemCardInfoBinding((ConstraintLayout) rootView, cardInfoSum, cardInfoTextName,
          textTitle);
    }
    // If only text_title is missing, id was last set to text_title, so the message ends in
    // "<package>:id/text_title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

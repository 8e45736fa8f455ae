/*
 * Binds the fragment_card_info layout to typed fields: a ConstraintLayout root holding a back
 * button, a RecyclerView and a name label. inflate hands the inflated tree to bind, which resolves
 * each child by id and throws naming the first one that is absent.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;

public final class FragmentCardInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton cardCreditInfoBackButton;

  /**
   * The same object as rootView: the layout's root carries this name, so no separate lookup is
   * made.
   */
  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final RecyclerView recyclerCardCreditInfo;

  @NonNull
  public final TextView textName;

  private FragmentCardInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton cardCreditInfoBackButton, @NonNull ConstraintLayout content,
      @NonNull RecyclerView recyclerCardCreditInfo, @NonNull TextView textName) {
    this.rootView = rootView;
    this.cardCreditInfoBackButton = cardCreditInfoBackButton;
    this.content = content;
    this.recyclerCardCreditInfo = recyclerCardCreditInfo;
    this.textName = textName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCardInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCardInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attaching happens on the next line when requested,
    // and in that case parent must not be null.
    View root = inflater.inflate(R.layout.fragment_card_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCardInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so that a missing view can be reported by name.
    int id;
    missingId: {
      // All three child ids in this binding come from the itb R class, not from multibank's own.
      id = ru.taltavia.faktura.itb.R.id.card_credit_info_back_button;
      ImageButton cardCreditInfoBackButton = rootView.findViewById(ru.taltavia.faktura.itb.R.id.card_credit_info_back_button);
      if (cardCreditInfoBackButton == null) {
        break missingId;
      }

      // Not looked up and id is left unchanged, since a root cannot be missing. If the root has
      // another type, this cast throws ClassCastException instead of the missing-view error.
      ConstraintLayout content = (ConstraintLayout) rootView;

      id = ru.taltavia.faktura.itb.R.id.recycler_card_credit_info;
      RecyclerView recyclerCardCreditInfo = rootView.findViewById(ru.taltavia.faktura.itb.R.id.recycler_card_credit_info);
      if (recyclerCardCreditInfo == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.text_name;
      TextView textName = rootView.findViewById(ru.taltavia.faktura.itb.R.id.text_name);
      if (textName == null) {
        break missingId;
      }

      return new FragmentCardInfoBinding((ConstraintLayout) rootView, cardCreditInfoBackButton,
          content, recyclerCardCreditInfo, textName);
    }
    // Reached only through a break, so id holds the last id tried, which is the missing one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the fragment_confirm_transfer layout: inflate builds the tree and passes it to bind, which
 * finds twelve child views by id, stops at the first one missing, and hands them with the
 * RelativeLayout root to the private constructor. The account_from and account_to views are not
 * kept as views; each is wrapped by ItemAccountBinding.bind, so those two fields are nested
 * bindings. Ten ids come from the multibank R class and two from the itb one, and every instance
 * holds all twelve results, each non-null, for its lifetime.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.ui.view.SumTextView;

public final class FragmentConfirmTransferBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A nested binding over the view found at account_from, not the view itself; its own fields are
   * whatever ItemAccountBinding.bind fills in.
   */
  @NonNull
  public final ItemAccountBinding accountFrom;

  @NonNull
  public final ItemAccountBinding accountTo;

  @NonNull
  public final AppCompatButton btn;

  @NonNull
  public final SumTextView confirmExchangeSumFrom;

  @NonNull
  public final SumTextView confirmExchangeSumTo;

  @NonNull
  public final TextView confirmExchangeSumToTitle;

  @NonNull
  public final RelativeLayout content;

  @NonNull
  public final TextView rateComment;

  @NonNull
  public final SumTextView rateHintFrom;

  @NonNull
  public final SumTextView rateHintTo;

  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final TextView timer;

  /**
   * Private, so every instance comes from bind and all twelve arguments have passed its null
   * checks before they are stored.
   */
  private FragmentConfirmTransferBinding(@NonNull RelativeLayout rootView,
      @NonNull ItemAccountBinding accountFrom, @NonNull ItemAccountBinding accountTo,
      @NonNull AppCompatButton btn, @NonNull SumTextView confirmExchangeSumFrom,
      @NonNull SumTextView confirmExchangeSumTo, @NonNull TextView confirmExchangeSumToTitle,
      @NonNull RelativeLayout content, @NonNull TextView rateComment,
      @NonNull SumTextView rateHintFrom, @NonNull SumTextView rateHintTo, @NonNull ScrollView scroll,
      @NonNull TextView timer) {
    this.rootView = rootView;
    this.accountFrom = accountFrom;
    this.accountTo = accountTo;
    this.btn = btn;
    this.confirmExchangeSumFrom = confirmExchangeSumFrom;
    this.confirmExchangeSumTo = confirmExchangeSumTo;
    this.confirmExchangeSumToTitle = confirmExchangeSumToTitle;
    this.content = content;
    this.rateComment = rateComment;
    this.rateHintFrom = rateHintFrom;
    this.rateHintTo = rateHintTo;
    this.scroll = scroll;
    this.timer = timer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConfirmTransferBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflated root gets no LayoutParams from its XML layout_* attributes
    // until the caller attaches it somewhere.
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, because addView is called on it; the parent is
   * also passed to the inflater so the root's layout params are built for that container.
   */
  @NonNull
  public static FragmentConfirmTransferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_confirm_transfer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConfirmTransferBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Any null breaks out before the constructor call; id then keeps the last value tried and the
    // code after the block turns it into the error message.
    missingId: {
      id = R.id.account_from;
      View accountFrom = rootView.findViewById(id);
      if (accountFrom == null) {
        break missingId;
      }
      // The nested bind runs as soon as its container is found, before the remaining lookups, so
      // anything it throws propagates from here and surfaces ahead of a view missing later in this
      // list.
      ItemAccountBinding binding_accountFrom = ItemAccountBinding.bind(accountFrom);

      id = R.id.account_to;
      View accountTo = rootView.findViewById(id);
      if (accountTo == null) {
        break missingId;
      }
      // A second, separate ItemAccountBinding over the destination container; the two nested
      // bindings share no views.
      ItemAccountBinding binding_accountTo = ItemAccountBinding.bind(accountTo);

      // btn and scroll are looked up with ids from the ru.taltavia.faktura.itb R class. The layout must
      // use those same id values.
      id = ru.taltavia.faktura.itb.R.id.btn;
      AppCompatButton btn = rootView.findViewById(id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.confirm_exchange_sum_from;
      // If this id sits on a plain TextView rather than a SumTextView, the generic findViewById
      // cast throws ClassCastException here, outside the missing-view path.
      SumTextView confirmExchangeSumFrom = rootView.findViewById(id);
      if (confirmExchangeSumFrom == null) {
        break missingId;
      }

      id = R.id.confirm_exchange_sum_to;
      SumTextView confirmExchangeSumTo = rootView.findViewById(id);
      if (confirmExchangeSumTo == null) {
        break missingId;
      }

      id = R.id.confirm_exchange_sum_to_title;
      TextView confirmExchangeSumToTitle = rootView.findViewById(id);
      if (confirmExchangeSumToTitle == null) {
        break missingId;
      }

      id = R.id.content;
      // R.id.content is typed RelativeLayout in this binding; the element carrying that id in this
      // layout must be one.
      RelativeLayout content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.rate_comment;
      TextView rateComment = rootView.findViewById(id);
      if (rateComment == null) {
        break missingId;
      }

      id = R.id.rate_hint_from;
      SumTextView rateHintFrom = rootView.findViewById(id);
      if (rateHintFrom == null) {
        break missingId;
      }

      id = R.id.rate_hint_to;
      SumTextView rateHintTo = rootView.findViewById(id);
      if (rateHintTo == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.scroll;
      ScrollView scroll = rootView.findViewById(id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.timer;
      TextView timer = rootView.findViewById(id);
      if (timer == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after every check passes, so a root of another type
      // fails with ClassCastException rather than the missing-view message.
      return new FragmentConfirmTransferBinding((RelativeLayout) rootView, binding_accountFrom,
          binding_accountTo, btn, confirmExchangeSumFrom, confirmExchangeSumTo,
          confirmExchangeSumToTitle, content, rateComment, rateHintFrom, rateHintTo, scroll, timer);
    }
    // For an absent timer view the resource name has the package:id/timer form, which is appended
    // to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

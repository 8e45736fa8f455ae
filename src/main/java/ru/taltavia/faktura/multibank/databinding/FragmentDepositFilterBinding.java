/*
 * Binds the deposit filter layout, whose root is a CoordinatorLayout, to typed fields for its app
 * bar, motion layout, currency list and form controls (checkbox, combobox and seek-bar variants).
 * inflate builds the tree from R.layout.fragment_deposit_filter and passes the root to bind. bind
 * looks up each child by id in a fixed order, stops at the first one that is absent, and otherwise
 * hands all views to the private constructor. The instance holds only these final references, and
 * content is the root itself rather than a looked-up child.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.model.forms.CheckboxControl;
import ru.taltavia.faktura.multibank.model.forms.ComboboxControl;
import ru.taltavia.faktura.multibank.model.forms.SeekBarComboboxControl;
import ru.taltavia.faktura.multibank.model.forms.SeekBarTextboxControl;

public final class FragmentDepositFilterBinding implements ViewBinding {
  /**
   * Same object as content. The root must be a CoordinatorLayout, or the casts in bind throw
   * ClassCastException.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final SeekBarTextboxControl amount;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final AppCompatButton btn;

  @NonNull
  public final CheckboxControl capitalizationOnAccount;

  @NonNull
  public final CheckboxControl capitalizationOnDeposit;

  @NonNull
  public final ComboboxControl capitalizationPeriod;

  @NonNull
  public final ImageView cardPay;

  @NonNull
  public final ComboboxControl chooseFilial;

  /**
   * Not found by id: bind assigns the root view here.
   */
  @NonNull
  public final CoordinatorLayout content;

  @NonNull
  public final RecyclerView currenciesList;

  @NonNull
  public final ImageView decoratorPay;

  @NonNull
  public final ImageView iconCardPay;

  @NonNull
  public final MotionLayout motionLayout;

  @NonNull
  public final ImageButton payBackButton;

  @NonNull
  public final FrameLayout payCardFrame;

  @NonNull
  public final SeekBarComboboxControl period;

  @NonNull
  public final CheckboxControl prolongation;

  @NonNull
  public final CheckboxControl reinforcement;

  @NonNull
  public final TextView titlePay;

  @NonNull
  public final CheckboxControl withdraw;

  /**
   * Reachable only through bind, which has null-checked every argument first. The order must match
   * the call in bind: there are five CheckboxControl, two ComboboxControl and three ImageView
   * parameters, so a swap within one type compiles but binds the wrong view.
   */
  private FragmentDepositFilterBinding(@NonNull CoordinatorLayout rootView,
      @NonNull SeekBarTextboxControl amount, @NonNull AppBarLayout appBar,
      @NonNull AppCompatButton btn, @NonNull CheckboxControl capitalizationOnAccount,
      @NonNull CheckboxControl capitalizationOnDeposit,
      @NonNull ComboboxControl capitalizationPeriod, @NonNull ImageView cardPay,
      @NonNull ComboboxControl chooseFilial, @NonNull CoordinatorLayout content,
      @NonNull RecyclerView currenciesList, @NonNull ImageView decoratorPay,
      @NonNull ImageView iconCardPay, @NonNull MotionLayout motionLayout,
      @NonNull ImageButton payBackButton, @NonNull FrameLayout payCardFrame,
      @NonNull SeekBarComboboxControl period, @NonNull CheckboxControl prolongation,
      @NonNull CheckboxControl reinforcement, @NonNull TextView titlePay,
      @NonNull CheckboxControl withdraw) {
    this.rootView = rootView;
    this.amount = amount;
    this.appBar = appBar;
    this.btn = btn;
    this.capitalizationOnAccount = capitalizationOnAccount;
    this.capitalizationOnDeposit = capitalizationOnDeposit;
    this.capitalizationPeriod = capitalizationPeriod;
    this.cardPay = cardPay;
    this.chooseFilial = chooseFilial;
    this.content = content;
    this.currenciesList = currenciesList;
    this.decoratorPay = decoratorPay;
    this.iconCardPay = iconCardPay;
    this.motionLayout = motionLayout;
    this.payBackButton = payBackButton;
    this.payCardFrame = payCardFrame;
    this.period = period;
    this.prolongation = prolongation;
    this.reinforcement = reinforcement;
    this.titlePay = titlePay;
    this.withdraw = withdraw;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDepositFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_* attributes are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDepositFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that the returned view is the layout root, which bind
    // needs. Attaching to parent happens separately below, and only when attachToParent is set; in
    // that case parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_deposit_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDepositFilterBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so that, after a break, it still names the view that was not
    // found.
    int id;
    missingId: {
      id = R.id.amount;
      SeekBarTextboxControl amount = rootView.findViewById(id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.appBar;
      // The generic findViewById result is cast at this assignment, so a view with the right id
      // but the wrong class throws ClassCastException here rather than breaking out of the block.
      AppBarLayout appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      // btn and the other lookups that use ru.taltavia.faktura.itb.R resolve ids from that R class, not
      // from the layout's own R.
      id = ru.taltavia.faktura.itb.R.id.btn;
      AppCompatButton btn = rootView.findViewById(id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.capitalization_on_account;
      CheckboxControl capitalizationOnAccount = rootView.findViewById(id);
      if (capitalizationOnAccount == null) {
        break missingId;
      }

      id = R.id.capitalization_on_deposit;
      CheckboxControl capitalizationOnDeposit = rootView.findViewById(id);
      if (capitalizationOnDeposit == null) {
        break missingId;
      }

      id = R.id.capitalization_period;
      ComboboxControl capitalizationPeriod = rootView.findViewById(id);
      if (capitalizationPeriod == null) {
        break missingId;
      }

      id = R.id.card_pay;
      ImageView cardPay = rootView.findViewById(id);
      if (cardPay == null) {
        break missingId;
      }

      id = R.id.choose_filial;
      ComboboxControl chooseFilial = rootView.findViewById(id);
      if (chooseFilial == null) {
        break missingId;
      }

      // The root itself, with no lookup and no null check, so this step cannot trigger the
      // missing-view path.
      CoordinatorLayout content = (CoordinatorLayout) rootView;

      id = R.id.currencies_list;
      RecyclerView currenciesList = rootView.findViewById(id);
      if (currenciesList == null) {
        break missingId;
      }

      id = R.id.decorator_pay;
      ImageView decoratorPay = rootView.findViewById(id);
      if (decoratorPay == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.icon_card_pay;
      ImageView iconCardPay = rootView.findViewById(id);
      if (iconCardPay == null) {
        break missingId;
      }

      id = R.id.motion_layout;
      MotionLayout motionLayout = rootView.findViewById(id);
      if (motionLayout == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.payBackButton;
      ImageButton payBackButton = rootView.findViewById(id);
      if (payBackButton == null) {
        break missingId;
      }

      id = R.id.pay_card_frame;
      FrameLayout payCardFrame = rootView.findViewById(id);
      if (payCardFrame == null) {
        break missingId;
      }

      id = R.id.period;
      SeekBarComboboxControl period = rootView.findViewById(id);
      if (period == null) {
        break missingId;
      }

      id = R.id.prolongation;
      CheckboxControl prolongation = rootView.findViewById(id);
      if (prolongation == null) {
        break missingId;
      }

      id = R.id.reinforcement;
      CheckboxControl reinforcement = rootView.findViewById(id);
      if (reinforcement == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.title_pay;
      TextView titlePay = rootView.findViewById(id);
      if (titlePay == null) {
        break missingId;
      }

      // Worked case: if withdraw is absent, the eighteen lookups before it pass, id becomes
      // R.id.withdraw, findViewById returns null, and control leaves the block with that id.
      id = R.id.withdraw;
      CheckboxControl withdraw = rootView.findViewById(id);
      if (withdraw == null) {
        break missingId;
      }

      // Reached only when every lookup found its view. rootView is cast again, so the root and
      // content arguments are the same object.
      return new FragmentDepositFilterBinding((CoordinatorLayout) rootView, amount, appBar, btn,
          capitalizationOnAccount, capitalizationOnDeposit, capitalizationPeriod, cardPay,
          chooseFilial, content, currenciesList, decoratorPay, iconCardPay, motionLayout,
          payBackButton, payCardFrame, period, prolongation, reinforcement, titlePay, withdraw);
    }
    // Converts the failed id into a package:id/entry name for the message. If the id has no
    // resource entry, this throws Resources.NotFoundException instead of reaching the throw below.
    String missingId = rootView.getResources().getResourceName(id);
    // Any layout change that drops one of these ids surfaces here, when bind runs, rather than
    // when a field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the views of the fragment_detali_top layout to typed, final fields, so callers can reach
 * them without doing their own lookups. Callers either go through inflate, which builds the view
 * tree from R.layout.fragment_detali_top and passes its root on, or call bind directly with a root
 * they already hold. bind looks up each view by ID under that root in a fixed order. It stops at
 * the first ID it cannot find and throws with that ID's resource name; only when every lookup
 * succeeds does it call the private constructor, which just stores the references. The resulting
 * object holds no other state, and getRoot returns the same ConstraintLayout that bind received.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.ui.view.HideEmptyImageView;
import ru.taltavia.faktura.multibank.ui.view.SumTextView;

/**
 * Instances exist only through bind, since the constructor is private, and bind builds one only
 * after every lookup has found a view, so none of the fields is null. The fields are final, so a
 * binding always points at the one view tree it was made from, even though the views themselves
 * can still be changed.
 */
public final class FragmentDetaliTopBinding implements ViewBinding {
  /**
   * The root that bind was given, cast to ConstraintLayout; getRoot returns it, and it is the same
   * object as frame.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This view is looked up by an ID from ru.taltavia.faktura.itb.R, as are the views behind
   * additionalHint, bonusAmount, bonusImage, iconProductCard, imageHideProduct, imageHideSum,
   * logo, logoCardType and textName; every other lookup uses this module's R.
   */
  @NonNull
  public final SumTextView additionalAmount;

  @NonNull
  public final TextView additionalHint;

  @NonNull
  public final ImageView androidPayIcon;

  @NonNull
  public final CardView blockBonus;

  @NonNull
  public final SumTextView bonusAmount;

  @NonNull
  public final ImageView bonusImage;

  @NonNull
  public final ConstraintLayout bonusView;

  @NonNull
  public final Button btnPayNextPayment;

  @NonNull
  public final ImageButton cardDetaliBackButton;

  @NonNull
  public final CardView cardLoanDataNext;

  @NonNull
  public final CardView cardNextPayment;

  @NonNull
  public final CardView cardOutstandingDebt;

  @NonNull
  public final ConstraintLayout constrGracePeriod;

  @NonNull
  public final ConstraintLayout constrLoanDataNext;

  @NonNull
  public final ConstraintLayout constrNextPayment;

  @NonNull
  public final ConstraintLayout constrOutstandingAccount;

  @NonNull
  public final ConstraintLayout constrOutstandingDebt;

  @NonNull
  public final SwipeRefreshLayout container;

  @NonNull
  public final ImageView dividerMuchCardBlock;

  @NonNull
  public final View fakeToolbar;

  @NonNull
  public final TextView fragmentCardDetailExpireDateForCard;

  /**
   * Not looked up by ID: bind assigns the root itself here, so frame and getRoot() return the same
   * object, and a change made through one is seen through the other.
   */
  @NonNull
  public final ConstraintLayout frame;

  @NonNull
  public final CardView iconProductCard;

  @NonNull
  public final ImageView imageHideProduct;

  @NonNull
  public final ImageView imageHideSum;

  @NonNull
  public final ImageView imgLoanDataNext;

  @NonNull
  public final ImageView imgNextPayment;

  @NonNull
  public final ImageView imgOutstandingAccount;

  @NonNull
  public final ImageView imgOutstandingDebt;

  @NonNull
  public final HideEmptyImageView logo;

  @NonNull
  public final ImageView logo1;

  @NonNull
  public final ImageView logoCardType;

  @NonNull
  public final SumTextView mainSum;

  @NonNull
  public final TextView owner;

  @NonNull
  public final TextView pan;

  @NonNull
  public final ImageView panMask;

  @NonNull
  public final ImageView panMaskStart;

  @NonNull
  public final TextView panStart;

  @NonNull
  public final View productDetailTabLayoutDivider;

  @NonNull
  public final RecyclerView recyclerCurrencies;

  @NonNull
  public final RecyclerView recyclerMuchCardBlock;

  @NonNull
  public final ImageView samsungPayIcon;

  @NonNull
  public final TextView signHideSum;

  @NonNull
  public final ImageView statusCardImage;

  @NonNull
  public final TextView statusCardText;

  @NonNull
  public final SumTextView sumLoanDataNext;

  @NonNull
  public final SumTextView sumNextPayment;

  @NonNull
  public final SumTextView sumOutstandingAccount;

  @NonNull
  public final SumTextView sumOutstandingDebt;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView textCommentGracePeriod;

  @NonNull
  public final TextView textDateGracePeriod;

  @NonNull
  public final TextView textGracePeriod;

  @NonNull
  public final TextView textLoanDataNext;

  @NonNull
  public final TextView textName;

  @NonNull
  public final TextView textNextPayment;

  @NonNull
  public final TextView textOutstandingAccount;

  @NonNull
  public final TextView textOutstandingDebt;

  @NonNull
  public final TextView textSubName;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Takes the root followed by every view, in the same order as the field declarations, and bind
   * passes them by position. Many neighbouring parameters share a type, such as TextView or
   * SumTextView, so swapping two arguments in the bind call still compiles and quietly wires a
   * field to the wrong view; keep the field list, this list and the bind call in step when adding
   * or removing a view.
   */
  private FragmentDetaliTopBinding(@NonNull ConstraintLayout rootView,
      @NonNull SumTextView additionalAmount, @NonNull TextView additionalHint,
      @NonNull ImageView androidPayIcon, @NonNull CardView blockBonus,
      @NonNull SumTextView bonusAmount, @NonNull ImageView bonusImage,
      @NonNull ConstraintLayout bonusView, @NonNull Button btnPayNextPayment,
      @NonNull ImageButton cardDetaliBackButton, @NonNull CardView cardLoanDataNext,
      @NonNull CardView cardNextPayment, @NonNull CardView cardOutstandingDebt,
      @NonNull ConstraintLayout constrGracePeriod, @NonNull ConstraintLayout constrLoanDataNext,
      @NonNull ConstraintLayout constrNextPayment,
      @NonNull ConstraintLayout constrOutstandingAccount,
      @NonNull ConstraintLayout constrOutstandingDebt, @NonNull SwipeRefreshLayout container,
      @NonNull ImageView dividerMuchCardBlock, @NonNull View fakeToolbar,
      @NonNull TextView fragmentCardDetailExpireDateForCard, @NonNull ConstraintLayout frame,
      @NonNull CardView iconProductCard, @NonNull ImageView imageHideProduct,
      @NonNull ImageView imageHideSum, @NonNull ImageView imgLoanDataNext,
      @NonNull ImageView imgNextPayment, @NonNull ImageView imgOutstandingAccount,
      @NonNull ImageView imgOutstandingDebt, @NonNull HideEmptyImageView logo,
      @NonNull ImageView logo1, @NonNull ImageView logoCardType, @NonNull SumTextView mainSum,
      @NonNull TextView owner, @NonNull TextView pan, @NonNull ImageView panMask,
      @NonNull ImageView panMaskStart, @NonNull TextView panStart,
      @NonNull View productDetailTabLayoutDivider, @NonNull RecyclerView recyclerCurrencies,
      @NonNull RecyclerView recyclerMuchCardBlock, @NonNull ImageView samsungPayIcon,
      @NonNull TextView signHideSum, @NonNull ImageView statusCardImage,
      @NonNull TextView statusCardText, @NonNull SumTextView sumLoanDataNext,
      @NonNull SumTextView sumNextPayment, @NonNull SumTextView sumOutstandingAccount,
      @NonNull SumTextView sumOutstandingDebt, @NonNull TabLayout tabLayout,
      @NonNull TextView textCommentGracePeriod, @NonNull TextView textDateGracePeriod,
      @NonNull TextView textGracePeriod, @NonNull TextView textLoanDataNext,
      @NonNull TextView textName, @NonNull TextView textNextPayment,
      @NonNull TextView textOutstandingAccount, @NonNull TextView textOutstandingDebt,
      @NonNull TextView textSubName, @NonNull ViewPager viewPager) {
    // Plain assignments with no checks; the non-null guarantee comes entirely from bind, which
    // reaches this constructor only after every lookup has returned a view.
    this.rootView = rootView;
    this.additionalAmount = additionalAmount;
    this.additionalHint = additionalHint;
    this.androidPayIcon = androidPayIcon;
    this.blockBonus = blockBonus;
    this.bonusAmount = bonusAmount;
    this.bonusImage = bonusImage;
    this.bonusView = bonusView;
    this.btnPayNextPayment = btnPayNextPayment;
    this.cardDetaliBackButton = cardDetaliBackButton;
    this.cardLoanDataNext = cardLoanDataNext;
    this.cardNextPayment = cardNextPayment;
    this.cardOutstandingDebt = cardOutstandingDebt;
    this.constrGracePeriod = constrGracePeriod;
    this.constrLoanDataNext = constrLoanDataNext;
    this.constrNextPayment = constrNextPayment;
    this.constrOutstandingAccount = constrOutstandingAccount;
    this.constrOutstandingDebt = constrOutstandingDebt;
    this.container = container;
    this.dividerMuchCardBlock = dividerMuchCardBlock;
    this.fakeToolbar = fakeToolbar;
    this.fragmentCardDetailExpireDateForCard = fragmentCardDetailExpireDateForCard;
    this.frame = frame;
    this.iconProductCard = iconProductCard;
    this.imageHideProduct = imageHideProduct;
    this.imageHideSum = imageHideSum;
    this.imgLoanDataNext = imgLoanDataNext;
    this.imgNextPayment = imgNextPayment;
    this.imgOutstandingAccount = imgOutstandingAccount;
    this.imgOutstandingDebt = imgOutstandingDebt;
    this.logo = logo;
    this.logo1 = logo1;
    this.logoCardType = logoCardType;
    this.mainSum = mainSum;
    this.owner = owner;
    this.pan = pan;
    this.panMask = panMask;
    this.panMaskStart = panMaskStart;
    this.panStart = panStart;
    this.productDetailTabLayoutDivider = productDetailTabLayoutDivider;
    this.recyclerCurrencies = recyclerCurrencies;
    this.recyclerMuchCardBlock = recyclerMuchCardBlock;
    this.samsungPayIcon = samsungPayIcon;
    this.signHideSum = signHideSum;
    this.statusCardImage = statusCardImage;
    this.statusCardText = statusCardText;
    this.sumLoanDataNext = sumLoanDataNext;
    this.sumNextPayment = sumNextPayment;
    this.sumOutstandingAccount = sumOutstandingAccount;
    this.sumOutstandingDebt = sumOutstandingDebt;
    this.tabLayout = tabLayout;
    this.textCommentGracePeriod = textCommentGracePeriod;
    this.textDateGracePeriod = textDateGracePeriod;
    this.textGracePeriod = textGracePeriod;
    this.textLoanDataNext = textLoanDataNext;
    this.textName = textName;
    this.textNextPayment = textNextPayment;
    this.textOutstandingAccount = textOutstandingAccount;
    this.textOutstandingDebt = textOutstandingDebt;
    this.textSubName = textSubName;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the stored root without searching again, so every call yields the same instance.
    return rootView;
  }

  @NonNull
  public static FragmentDetaliTopBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment. With no parent the inflater has
    // nothing to build layout parameters from, so the layout_ attributes on the XML root are not
    // turned into LayoutParams at this point.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the view is added to it by hand
   * below; a null parent with true throws a NullPointerException from addView after inflation has
   * already happened.
   */
  @NonNull
  public static FragmentDetaliTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while always asking for no attachment lets the inflater use the parent to
    // generate the root's LayoutParams but leaves the attaching to the step below. That way the
    // value handed to bind is always the inflated root and not the parent.
    View root = inflater.inflate(R.layout.fragment_detali_top, parent, false);
    // attachToParent only decides whether the root is added here; it never changes what is
    // returned, which is always a binding over the inflated root.
    if (attachToParent) {
      parent.addView(root);
    }
    // The newly inflated tree goes through the same checks as any other root, so a layout that
    // lacks one of the expected IDs fails here; if attachToParent was true, the view is already
    // inside parent when that happens.
    return bind(root);
  }

  /**
   * Works with any root whose subtree holds all the required IDs, not only one produced by
   * inflate; rootView itself must be a ConstraintLayout, or the casts below throw
   * ClassCastException.
   */
  @NonNull
  public static FragmentDetaliTopBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress. Each step writes it before calling findViewById, so
    // when a step breaks out, it still names the view that was not found.
    int id;
    // A labeled block that serves as the single exit for every missing view: any break jumps past
    // the return to the code that builds the error message. The block therefore either returns a
    // complete binding or leaves with id set.
    missingId: {
      // Several IDs come from ru.taltavia.faktura.itb.R rather than this module's R. Both are searched
      // for in the same rootView tree, so a view must carry whichever ID is named here.
      id = ru.taltavia.faktura.itb.R.id.additional_amount;
      SumTextView additionalAmount = rootView.findViewById(ru.taltavia.faktura.itb.R.id.additional_amount);
      // findViewById searches rootView and its descendants and returns null when nothing carries
      // this ID. A null here, or in any later step, ends the lookups at once, so only the first
      // missing ID in this order is ever reported, even when several are absent.
      if (additionalAmount == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.additional_hint;
      TextView additionalHint = rootView.findViewById(ru.taltavia.faktura.itb.R.id.additional_hint);
      if (additionalHint == null) {
        break missingId;
      }

      id = R.id.android_pay_icon;
      // If a view with this ID exists but is not an ImageView, the assignment throws
      // ClassCastException instead of taking the missing-ID path; the same holds for every typed
      // lookup in this block.
      ImageView androidPayIcon = rootView.findViewById(R.id.android_pay_icon);
      if (androidPayIcon == null) {
        break missingId;
      }

      id = R.id.block_bonus;
      CardView blockBonus = rootView.findViewById(R.id.block_bonus);
      if (blockBonus == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.bonus_amount;
      SumTextView bonusAmount = rootView.findViewById(ru.taltavia.faktura.itb.R.id.bonus_amount);
      if (bonusAmount == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.bonus_image;
      ImageView bonusImage = rootView.findViewById(ru.taltavia.faktura.itb.R.id.bonus_image);
      if (bonusImage == null) {
        break missingId;
      }

      id = R.id.bonus_view;
      ConstraintLayout bonusView = rootView.findViewById(R.id.bonus_view);
      if (bonusView == null) {
        break missingId;
      }

      id = R.id.btn_pay_next_payment;
      Button btnPayNextPayment = rootView.findViewById(R.id.btn_pay_next_payment);
      if (btnPayNextPayment == null) {
        break missingId;
      }

      id = R.id.card_detali_back_button;
      ImageButton cardDetaliBackButton = rootView.findViewById(R.id.card_detali_back_button);
      if (cardDetaliBackButton == null) {
        break missingId;
      }

      id = R.id.card_loan_data_next;
      CardView cardLoanDataNext = rootView.findViewById(R.id.card_loan_data_next);
      if (cardLoanDataNext == null) {
        break missingId;
      }

      id = R.id.card_nextPayment;
      CardView cardNextPayment = rootView.findViewById(R.id.card_nextPayment);
      if (cardNextPayment == null) {
        break missingId;
      }

      id = R.id.card_outstanding_debt;
      CardView cardOutstandingDebt = rootView.findViewById(R.id.card_outstanding_debt);
      if (cardOutstandingDebt == null) {
        break missingId;
      }

      id = R.id.constr_grace_period;
      ConstraintLayout constrGracePeriod = rootView.findViewById(R.id.constr_grace_period);
      if (constrGracePeriod == null) {
        break missingId;
      }

      id = R.id.constr_loan_data_next;
      ConstraintLayout constrLoanDataNext = rootView.findViewById(R.id.constr_loan_data_next);
      if (constrLoanDataNext == null) {
        break missingId;
      }

      id = R.id.constr_nextPayment;
      ConstraintLayout constrNextPayment = rootView.findViewById(R.id.constr_nextPayment);
      if (constrNextPayment == null) {
        break missingId;
      }

      id = R.id.constr_outstanding_account;
      ConstraintLayout constrOutstandingAccount = rootView.findViewById(R.id.constr_outstanding_account);
      if (constrOutstandingAccount == null) {
        break missingId;
      }

      id = R.id.constr_outstanding_debt;
      ConstraintLayout constrOutstandingDebt = rootView.findViewById(R.id.constr_outstanding_debt);
      if (constrOutstandingDebt == null) {
        break missingId;
      }

      id = R.id.container;
      SwipeRefreshLayout container = rootView.findViewById(R.id.container);
      if (container == null) {
        break missingId;
      }

      id = R.id.divider_much_card_block;
      ImageView dividerMuchCardBlock = rootView.findViewById(R.id.divider_much_card_block);
      if (dividerMuchCardBlock == null) {
        break missingId;
      }

      id = R.id.fake_toolbar;
      View fakeToolbar = rootView.findViewById(R.id.fake_toolbar);
      if (fakeToolbar == null) {
        break missingId;
      }

      id = R.id.fragmentCardDetailExpireDateForCard;
      TextView fragmentCardDetailExpireDateForCard = rootView.findViewById(R.id.fragmentCardDetailExpireDateForCard);
      if (fragmentCardDetailExpireDateForCard == null) {
        break missingId;
      }

      // No lookup and no null check: frame is the root itself, cast directly. If rootView is not a
      // ConstraintLayout, the cast throws ClassCastException here, but only when every earlier
      // lookup has succeeded. For example, a FrameLayout root that lacks block_bonus reports
      // block_bonus as missing, while one that has all the earlier views fails on this cast.
      ConstraintLayout frame = (ConstraintLayout) rootView;

      id = ru.taltavia.faktura.itb.R.id.icon_product_card;
      CardView iconProductCard = rootView.findViewById(ru.taltavia.faktura.itb.R.id.icon_product_card);
      if (iconProductCard == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.image_hide_product;
      ImageView imageHideProduct = rootView.findViewById(ru.taltavia.faktura.itb.R.id.image_hide_product);
      if (imageHideProduct == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.image_hide_sum;
      ImageView imageHideSum = rootView.findViewById(ru.taltavia.faktura.itb.R.id.image_hide_sum);
      if (imageHideSum == null) {
        break missingId;
      }

      id = R.id.img_loan_data_next;
      ImageView imgLoanDataNext = rootView.findViewById(R.id.img_loan_data_next);
      if (imgLoanDataNext == null) {
        break missingId;
      }

      id = R.id.img_nextPayment;
      ImageView imgNextPayment = rootView.findViewById(R.id.img_nextPayment);
      if (imgNextPayment == null) {
        break missingId;
      }

      // The ID has a doubled underscore that the field name does not show, so searching the layout
      // for the field name will not find it; sum_outstanding__account and
      // text_outstanding__account below are spelled the same way.
      id = R.id.img_outstanding__account;
      ImageView imgOutstandingAccount = rootView.findViewById(R.id.img_outstanding__account);
      if (imgOutstandingAccount == null) {
        break missingId;
      }

      id = R.id.img_outstanding_debt;
      ImageView imgOutstandingDebt = rootView.findViewById(R.id.img_outstanding_debt);
      if (imgOutstandingDebt == null) {
        break missingId;
      }

      // Unlike logo1 below, this ID comes from ru.taltavia.faktura.itb.R. The two views are
      // resolved against different R classes but are still searched for in the same tree.
      id = ru.taltavia.faktura.itb.R.id.logo;
      HideEmptyImageView logo = rootView.findViewById(ru.taltavia.faktura.itb.R.id.logo);
      if (logo == null) {
        break missingId;
      }

      id = R.id.logo1;
      ImageView logo1 = rootView.findViewById(R.id.logo1);
      if (logo1 == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.logo_card_type;
      ImageView logoCardType = rootView.findViewById(ru.taltavia.faktura.itb.R.id.logo_card_type);
      if (logoCardType == null) {
        break missingId;
      }

      id = R.id.main_sum;
      SumTextView mainSum = rootView.findViewById(R.id.main_sum);
      if (mainSum == null) {
        break missingId;
      }

      id = R.id.owner;
      TextView owner = rootView.findViewById(R.id.owner);
      if (owner == null) {
        break missingId;
      }

      id = R.id.pan;
      TextView pan = rootView.findViewById(R.id.pan);
      if (pan == null) {
        break missingId;
      }

      id = R.id.pan_mask;
      ImageView panMask = rootView.findViewById(R.id.pan_mask);
      if (panMask == null) {
        break missingId;
      }

      id = R.id.pan_mask_start;
      ImageView panMaskStart = rootView.findViewById(R.id.pan_mask_start);
      if (panMaskStart == null) {
        break missingId;
      }

      id = R.id.pan_start;
      TextView panStart = rootView.findViewById(R.id.pan_start);
      if (panStart == null) {
        break missingId;
      }

      // Fetched only as a plain View, as fakeToolbar is above, so any widget class in the layout
      // satisfies this lookup and only its presence is checked.
      id = R.id.productDetailTabLayoutDivider;
      View productDetailTabLayoutDivider = rootView.findViewById(R.id.productDetailTabLayoutDivider);
      if (productDetailTabLayoutDivider == null) {
        break missingId;
      }

      id = R.id.recycler_currencies;
      RecyclerView recyclerCurrencies = rootView.findViewById(R.id.recycler_currencies);
      if (recyclerCurrencies == null) {
        break missingId;
      }

      id = R.id.recycler_much_card_block;
      RecyclerView recyclerMuchCardBlock = rootView.findViewById(R.id.recycler_much_card_block);
      if (recyclerMuchCardBlock == null) {
        break missingId;
      }

      id = R.id.samsung_pay_icon;
      ImageView samsungPayIcon = rootView.findViewById(R.id.samsung_pay_icon);
      if (samsungPayIcon == null) {
        break missingId;
      }

      id = R.id.sign_hide_sum;
      TextView signHideSum = rootView.findViewById(R.id.sign_hide_sum);
      if (signHideSum == null) {
        break missingId;
      }

      id = R.id.status_card_image;
      ImageView statusCardImage = rootView.findViewById(R.id.status_card_image);
      if (statusCardImage == null) {
        break missingId;
      }

      id = R.id.status_card_text;
      TextView statusCardText = rootView.findViewById(R.id.status_card_text);
      if (statusCardText == null) {
        break missingId;
      }

      id = R.id.sum_loan_data_next;
      SumTextView sumLoanDataNext = rootView.findViewById(R.id.sum_loan_data_next);
      if (sumLoanDataNext == null) {
        break missingId;
      }

      id = R.id.sum_nextPayment;
      SumTextView sumNextPayment = rootView.findViewById(R.id.sum_nextPayment);
      if (sumNextPayment == null) {
        break missingId;
      }

      id = R.id.sum_outstanding__account;
      SumTextView sumOutstandingAccount = rootView.findViewById(R.id.sum_outstanding__account);
      if (sumOutstandingAccount == null) {
        break missingId;
      }

      id = R.id.sum_outstanding_debt;
      SumTextView sumOutstandingDebt = rootView.findViewById(R.id.sum_outstanding_debt);
      if (sumOutstandingDebt == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = rootView.findViewById(R.id.tabLayout);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.text_comment_grace_period;
      TextView textCommentGracePeriod = rootView.findViewById(R.id.text_comment_grace_period);
      if (textCommentGracePeriod == null) {
        break missingId;
      }

      id = R.id.text_date_grace_period;
      TextView textDateGracePeriod = rootView.findViewById(R.id.text_date_grace_period);
      if (textDateGracePeriod == null) {
        break missingId;
      }

      id = R.id.text_grace_period;
      TextView textGracePeriod = rootView.findViewById(R.id.text_grace_period);
      if (textGracePeriod == null) {
        break missingId;
      }

      id = R.id.text_loan_data_next;
      TextView textLoanDataNext = rootView.findViewById(R.id.text_loan_data_next);
      if (textLoanDataNext == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.text_name;
      TextView textName = rootView.findViewById(ru.taltavia.faktura.itb.R.id.text_name);
      if (textName == null) {
        break missingId;
      }

      id = R.id.text_nextPayment;
      TextView textNextPayment = rootView.findViewById(R.id.text_nextPayment);
      if (textNextPayment == null) {
        break missingId;
      }

      id = R.id.text_outstanding__account;
      TextView textOutstandingAccount = rootView.findViewById(R.id.text_outstanding__account);
      if (textOutstandingAccount == null) {
        break missingId;
      }

      id = R.id.text_outstanding_debt;
      TextView textOutstandingDebt = rootView.findViewById(R.id.text_outstanding_debt);
      if (textOutstandingDebt == null) {
        break missingId;
      }

      id = R.id.text_sub_name;
      TextView textSubName = rootView.findViewById(R.id.text_sub_name);
      if (textSubName == null) {
        break missingId;
      }

      // Last lookup before the constructor call. A new required view needs its own step in this
      // block before the return, and where it goes decides which missing ID is reported first when
      // several are absent.
      id = R.id.viewPager;
      ViewPager viewPager = rootView.findViewById(R.id.viewPager);
      if (viewPager == null) {
        break missingId;
      }

      // Casts rootView again instead of reusing frame; both refer to the same object, so the
      // binding's root and its frame field are identical.
      return new FragmentDetaliTopBinding((ConstraintLayout) rootView, additionalAmount,
          additionalHint, androidPayIcon, blockBonus, bonusAmount, bonusImage, bonusView,
          btnPayNextPayment, cardDetaliBackButton, cardLoanDataNext, cardNextPayment,
          cardOutstandingDebt, constrGracePeriod, constrLoanDataNext, constrNextPayment,
          constrOutstandingAccount, constrOutstandingDebt, container, dividerMuchCardBlock,
          fakeToolbar, fragmentCardDetailExpireDateForCard, frame, iconProductCard,
          imageHideProduct, imageHideSum, imgLoanDataNext, imgNextPayment, imgOutstandingAccount,
          imgOutstandingDebt, logo, logo1, logoCardType, mainSum, owner, pan, panMask,
          panMaskStart, panStart, productDetailTabLayoutDivider, recyclerCurrencies,
          recyclerMuchCardBlock, samsungPayIcon, signHideSum, statusCardImage, statusCardText,
          sumLoanDataNext, sumNextPayment, sumOutstandingAccount, sumOutstandingDebt, tabLayout,
          textCommentGracePeriod, textDateGracePeriod, textGracePeriod, textLoanDataNext, textName,
          textNextPayment, textOutstandingAccount, textOutstandingDebt, textSubName, viewPager);
    }
    // Reached only through a break, so id holds the ID of the first view not found.
    // getResourceName turns it into a qualified name of the form package:id/entry; for example, a
    // layout without pan_mask gets this far right after pan is found, and the message ends in
    // id/pan_mask.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view is reported as a NullPointerException whose message carries the resource
    // name, and no partial binding is returned; a caller that wants to recover from an incomplete
    // layout has to catch this exception type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

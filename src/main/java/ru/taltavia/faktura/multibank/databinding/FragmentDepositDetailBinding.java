/*
 * Binds the deposit detail layout to typed view fields. inflate builds the tree from
 * R.layout.fragment_deposit_detail, optionally adds it to a parent, and passes the root to bind.
 * bind looks up each required child by id in a fixed order, stops at the first one that is absent,
 * and turns that id into a resource name for the exception message. When every lookup succeeds,
 * all views go to the private constructor. The resulting object holds only final references and
 * does no work after construction, so callers read the public fields or getRoot to reach the
 * views.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import ru.taltavia.faktura.multibank.ui.view.SumTextView;

/**
 * Every public field is final and is checked for null by bind before the constructor runs, so a
 * caller never receives a partly bound instance. frame and the view returned by getRoot are the
 * same ConstraintLayout object.
 */
public final class FragmentDepositDetailBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot. bind casts whatever view it receives to
   * ConstraintLayout, so a layout whose root has another type fails with ClassCastException rather
   * than with the missing-view exception.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SumTextView additionalAmount;

  @NonNull
  public final TextView additionalHint;

  @NonNull
  public final CardView cardLoanDataNext;

  @NonNull
  public final CardView cardOutstandingDebt;

  @NonNull
  public final ConstraintLayout constrGracePeriod;

  @NonNull
  public final ConstraintLayout constrLoanDataNext;

  @NonNull
  public final ConstraintLayout constrOutstandingDebt;

  @NonNull
  public final SwipeRefreshLayout container;

  @NonNull
  public final ImageView creditInfoImg;

  @NonNull
  public final ImageButton depositDetailFragmentBackButton;

  @NonNull
  public final ImageView depositDetailFragmentImageHideSum;

  @NonNull
  public final ImageView dividerMuchCardBlock;

  @NonNull
  public final CardView fragmentCardDetailViewPagerContainer;

  /**
   * Not looked up by id: bind assigns the root view itself here, so this references the same
   * object as rootView.
   */
  @NonNull
  public final ConstraintLayout frame;

  @NonNull
  public final ImageView imageHideProduct;

  @NonNull
  public final ImageView imgLoanDataNext;

  @NonNull
  public final ImageView imgOutstandingDebt;

  @NonNull
  public final SumTextView mainSum;

  @NonNull
  public final View productDetailTabLayoutDivider;

  @NonNull
  public final RecyclerView recyclerCurrencies;

  @NonNull
  public final RecyclerView recyclerMuchCardBlock;

  @NonNull
  public final TextView signHideSum;

  @NonNull
  public final ImageView statusCardImage;

  @NonNull
  public final TextView statusCardText;

  @NonNull
  public final SumTextView sumLoanDataNext;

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
  public final TextView textOutstandingDebt;

  @NonNull
  public final TextView textSubName;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   * The parameter order must match the call in bind. There are ten TextView and four SumTextView
   * parameters, so swapping two of the same type would compile but bind the wrong view to a field.
   */
  private FragmentDepositDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull SumTextView additionalAmount, @NonNull TextView additionalHint,
      @NonNull CardView cardLoanDataNext, @NonNull CardView cardOutstandingDebt,
      @NonNull ConstraintLayout constrGracePeriod, @NonNull ConstraintLayout constrLoanDataNext,
      @NonNull ConstraintLayout constrOutstandingDebt, @NonNull SwipeRefreshLayout container,
      @NonNull ImageView creditInfoImg, @NonNull ImageButton depositDetailFragmentBackButton,
      @NonNull ImageView depositDetailFragmentImageHideSum, @NonNull ImageView dividerMuchCardBlock,
      @NonNull CardView fragmentCardDetailViewPagerContainer, @NonNull ConstraintLayout frame,
      @NonNull ImageView imageHideProduct, @NonNull ImageView imgLoanDataNext,
      @NonNull ImageView imgOutstandingDebt, @NonNull SumTextView mainSum,
      @NonNull View productDetailTabLayoutDivider, @NonNull RecyclerView recyclerCurrencies,
      @NonNull RecyclerView recyclerMuchCardBlock, @NonNull TextView signHideSum,
      @NonNull ImageView statusCardImage, @NonNull TextView statusCardText,
      @NonNull SumTextView sumLoanDataNext, @NonNull SumTextView sumOutstandingDebt,
      @NonNull TabLayout tabLayout, @NonNull TextView textCommentGracePeriod,
      @NonNull TextView textDateGracePeriod, @NonNull TextView textGracePeriod,
      @NonNull TextView textLoanDataNext, @NonNull TextView textName,
      @NonNull TextView textOutstandingDebt, @NonNull TextView textSubName,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.additionalAmount = additionalAmount;
    this.additionalHint = additionalHint;
    this.cardLoanDataNext = cardLoanDataNext;
    this.cardOutstandingDebt = cardOutstandingDebt;
    this.constrGracePeriod = constrGracePeriod;
    this.constrLoanDataNext = constrLoanDataNext;
    this.constrOutstandingDebt = constrOutstandingDebt;
    this.container = container;
    this.creditInfoImg = creditInfoImg;
    this.depositDetailFragmentBackButton = depositDetailFragmentBackButton;
    this.depositDetailFragmentImageHideSum = depositDetailFragmentImageHideSum;
    this.dividerMuchCardBlock = dividerMuchCardBlock;
    this.fragmentCardDetailViewPagerContainer = fragmentCardDetailViewPagerContainer;
    this.frame = frame;
    this.imageHideProduct = imageHideProduct;
    this.imgLoanDataNext = imgLoanDataNext;
    this.imgOutstandingDebt = imgOutstandingDebt;
    this.mainSum = mainSum;
    this.productDetailTabLayoutDivider = productDetailTabLayoutDivider;
    this.recyclerCurrencies = recyclerCurrencies;
    this.recyclerMuchCardBlock = recyclerMuchCardBlock;
    this.signHideSum = signHideSum;
    this.statusCardImage = statusCardImage;
    this.statusCardText = statusCardText;
    this.sumLoanDataNext = sumLoanDataNext;
    this.sumOutstandingDebt = sumOutstandingDebt;
    this.tabLayout = tabLayout;
    this.textCommentGracePeriod = textCommentGracePeriod;
    this.textDateGracePeriod = textDateGracePeriod;
    this.textGracePeriod = textGracePeriod;
    this.textLoanDataNext = textLoanDataNext;
    this.textName = textName;
    this.textOutstandingDebt = textOutstandingDebt;
    this.textSubName = textSubName;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the reference stored at construction, which is the same object exposed as frame.
    return rootView;
  }

  /**
   * Passes a null parent, so the root's layout_* attributes from the XML are not resolved against
   * any container. Equivalent to inflate(inflater, null, false).
   */
  @NonNull
  public static FragmentDepositDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDepositDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and adds the view by hand when asked. That way the
    // call returns the layout root rather than the parent, and bind searches from the right view.
    // parent is still passed so the root gets layout parameters generated for that container type.
    View root = inflater.inflate(R.layout.fragment_deposit_detail, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDepositDetailBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id of the view
    // that was not found. The code after the block needs that id for the error message.
    int id;
    // Each step assigns id first, then breaks out on null. The return at the end of the block is
    // reached only when all lookups succeed, so the statements after the block run only for a
    // missing view.
    missingId: {
      // This id and the other ids taken from ru.taltavia.faktura.itb.R come from a different R class
      // than the layout itself. Changing the package in either place changes which integer
      // findViewById searches for.
      id = ru.taltavia.faktura.itb.R.id.additional_amount;
      // findViewById searches rootView and its descendants and returns the first match, so if the
      // layout repeats an id, whichever matching view is found first gets bound.
      SumTextView additionalAmount = rootView.findViewById(id);
      if (additionalAmount == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.additional_hint;
      // The generic findViewById result is cast at this assignment, so a view that has the right
      // id but a different class throws ClassCastException here instead of breaking out of the
      // block.
      TextView additionalHint = rootView.findViewById(id);
      if (additionalHint == null) {
        break missingId;
      }

      id = R.id.card_loan_data_next;
      CardView cardLoanDataNext = rootView.findViewById(id);
      if (cardLoanDataNext == null) {
        break missingId;
      }

      id = R.id.card_outstanding_debt;
      CardView cardOutstandingDebt = rootView.findViewById(id);
      if (cardOutstandingDebt == null) {
        break missingId;
      }

      id = R.id.constr_grace_period;
      ConstraintLayout constrGracePeriod = rootView.findViewById(id);
      if (constrGracePeriod == null) {
        break missingId;
      }

      id = R.id.constr_loan_data_next;
      ConstraintLayout constrLoanDataNext = rootView.findViewById(id);
      if (constrLoanDataNext == null) {
        break missingId;
      }

      id = R.id.constr_outstanding_debt;
      ConstraintLayout constrOutstandingDebt = rootView.findViewById(id);
      if (constrOutstandingDebt == null) {
        break missingId;
      }

      id = R.id.container;
      SwipeRefreshLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.credit_info_img;
      ImageView creditInfoImg = rootView.findViewById(id);
      if (creditInfoImg == null) {
        break missingId;
      }

      id = R.id.depositDetailFragmentBackButton;
      ImageButton depositDetailFragmentBackButton = rootView.findViewById(id);
      if (depositDetailFragmentBackButton == null) {
        break missingId;
      }

      id = R.id.depositDetailFragmentImageHideSum;
      ImageView depositDetailFragmentImageHideSum = rootView.findViewById(id);
      if (depositDetailFragmentImageHideSum == null) {
        break missingId;
      }

      id = R.id.divider_much_card_block;
      ImageView dividerMuchCardBlock = rootView.findViewById(id);
      if (dividerMuchCardBlock == null) {
        break missingId;
      }

      id = R.id.fragmentCardDetailViewPagerContainer;
      CardView fragmentCardDetailViewPagerContainer = rootView.findViewById(id);
      if (fragmentCardDetailViewPagerContainer == null) {
        break missingId;
      }

      // No lookup and no null check: the root itself is this view, so this step cannot fail. It
      // sits between lookups in the same position as its constructor parameter.
      ConstraintLayout frame = (ConstraintLayout) rootView;

      id = ru.taltavia.faktura.itb.R.id.image_hide_product;
      ImageView imageHideProduct = rootView.findViewById(id);
      if (imageHideProduct == null) {
        break missingId;
      }

      id = R.id.img_loan_data_next;
      ImageView imgLoanDataNext = rootView.findViewById(id);
      if (imgLoanDataNext == null) {
        break missingId;
      }

      id = R.id.img_outstanding_debt;
      ImageView imgOutstandingDebt = rootView.findViewById(id);
      if (imgOutstandingDebt == null) {
        break missingId;
      }

      // Worked case: if main_sum is absent, the sixteen lookups before it succeed, id becomes
      // R.id.main_sum, findViewById returns null, and control leaves the block with id still
      // holding that value.
      id = R.id.main_sum;
      SumTextView mainSum = rootView.findViewById(id);
      if (mainSum == null) {
        break missingId;
      }

      id = R.id.productDetailTabLayoutDivider;
      View productDetailTabLayoutDivider = rootView.findViewById(id);
      if (productDetailTabLayoutDivider == null) {
        break missingId;
      }

      id = R.id.recycler_currencies;
      RecyclerView recyclerCurrencies = rootView.findViewById(id);
      if (recyclerCurrencies == null) {
        break missingId;
      }

      id = R.id.recycler_much_card_block;
      RecyclerView recyclerMuchCardBlock = rootView.findViewById(id);
      if (recyclerMuchCardBlock == null) {
        break missingId;
      }

      id = R.id.sign_hide_sum;
      TextView signHideSum = rootView.findViewById(id);
      if (signHideSum == null) {
        break missingId;
      }

      id = R.id.status_card_image;
      ImageView statusCardImage = rootView.findViewById(id);
      if (statusCardImage == null) {
        break missingId;
      }

      id = R.id.status_card_text;
      TextView statusCardText = rootView.findViewById(id);
      if (statusCardText == null) {
        break missingId;
      }

      id = R.id.sum_loan_data_next;
      SumTextView sumLoanDataNext = rootView.findViewById(id);
      if (sumLoanDataNext == null) {
        break missingId;
      }

      id = R.id.sum_outstanding_debt;
      SumTextView sumOutstandingDebt = rootView.findViewById(id);
      if (sumOutstandingDebt == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.text_comment_grace_period;
      TextView textCommentGracePeriod = rootView.findViewById(id);
      if (textCommentGracePeriod == null) {
        break missingId;
      }

      id = R.id.text_date_grace_period;
      TextView textDateGracePeriod = rootView.findViewById(id);
      if (textDateGracePeriod == null) {
        break missingId;
      }

      id = R.id.text_grace_period;
      TextView textGracePeriod = rootView.findViewById(id);
      if (textGracePeriod == null) {
        break missingId;
      }

      id = R.id.text_loan_data_next;
      TextView textLoanDataNext = rootView.findViewById(id);
      if (textLoanDataNext == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.text_name;
      TextView textName = rootView.findViewById(id);
      if (textName == null) {
        break missingId;
      }

      id = R.id.text_outstanding_debt;
      TextView textOutstandingDebt = rootView.findViewById(id);
      if (textOutstandingDebt == null) {
        break missingId;
      }

      id = R.id.text_sub_name;
      TextView textSubName = rootView.findViewById(id);
      if (textSubName == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // rootView is cast again for the root field, so the first two constructor arguments are the
      // same object.
      return new FragmentDepositDetailBinding((ConstraintLayout) rootView, additionalAmount,
          additionalHint, cardLoanDataNext, cardOutstandingDebt, constrGracePeriod,
          constrLoanDataNext, constrOutstandingDebt, container, creditInfoImg,
          depositDetailFragmentBackButton, depositDetailFragmentImageHideSum, dividerMuchCardBlock,
          fragmentCardDetailViewPagerContainer, frame, imageHideProduct, imgLoanDataNext,
          imgOutstandingDebt, mainSum, productDetailTabLayoutDivider, recyclerCurrencies,
          recyclerMuchCardBlock, signHideSum, statusCardImage, statusCardText, sumLoanDataNext,
          sumOutstandingDebt, tabLayout, textCommentGracePeriod, textDateGracePeriod,
          textGracePeriod, textLoanDataNext, textName, textOutstandingDebt, textSubName, viewPager);
    }
    // getResourceName turns the failed id into a package:id/entry string, for example ending in
    // id/main_sum. If the id has no resource entry at all, this call throws
    // Resources.NotFoundException before the NullPointerException below is reached.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported with its resource name. Removing or renaming any of these ids in
    // the layout therefore fails as soon as bind runs, rather than when a field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

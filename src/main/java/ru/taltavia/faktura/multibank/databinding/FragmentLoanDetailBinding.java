/*
 * Binds the fragment_loan_detail layout to typed fields, one for each required view plus the root,
 * so fragment code can reach them directly. inflate builds the tree from the layout and passes it
 * to bind. bind looks up each child by id in a fixed order and constructs the binding only when
 * every lookup succeeds; otherwise it throws with the resource name of the first missing id. The
 * root ConstraintLayout is stored twice, as rootView and as frame, and the fields never change
 * after construction.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.ui.view.SumTextView;

public final class FragmentLoanDetailBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind passes this same object again as frame.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SumTextView additionalAmount;

  @NonNull
  public final TextView additionalHint;

  /**
   * A child SwipeRefreshLayout found by id, not the root; the root is exposed as frame.
   */
  @NonNull
  public final SwipeRefreshLayout container;

  @NonNull
  public final ImageView dividerMuchCardBlock;

  /**
   * Same instance as rootView, not a separate child view.
   */
  @NonNull
  public final ConstraintLayout frame;

  @NonNull
  public final ImageButton loanDetailFragmentBackButton;

  @NonNull
  public final TextView loanDetailFragmentCloseDate;

  @NonNull
  public final ImageView loanDetailFragmentCreditInfoImage;

  @NonNull
  public final ImageView loanDetailFragmentImageHideProduct;

  @NonNull
  public final ImageView loanDetailFragmentImageHideSum;

  @NonNull
  public final SumTextView loanDetailFragmentMainSum;

  @NonNull
  public final CardView loanDetailFragmentNextPaymentBlock;

  @NonNull
  public final SumTextView loanDetailFragmentNextPaymentSum;

  @NonNull
  public final AppCompatButton loanDetailFragmentPayButton;

  @NonNull
  public final TextView loanDetailFragmentProductName;

  @NonNull
  public final TextView loanDetailFragmentSignHideSum;

  @NonNull
  public final TextView loanDetailFragmentTotalDebt;

  @NonNull
  public final SumTextView loanDetailSum;

  /**
   * Typed as plain View, so any view class carrying this id satisfies the lookup.
   */
  @NonNull
  public final View productDetailTabLayoutDivider;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView textLoanDataNext;

  @NonNull
  public final TextView textSubName;

  @NonNull
  public final TextView textTitleDetailSumAccount;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Private: only bind creates instances, after every argument was found non-null; arguments
   * arrive in field order and are stored unchanged.
   */
  private FragmentLoanDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull SumTextView additionalAmount, @NonNull TextView additionalHint,
      @NonNull SwipeRefreshLayout container, @NonNull ImageView dividerMuchCardBlock,
      @NonNull ConstraintLayout frame, @NonNull ImageButton loanDetailFragmentBackButton,
      @NonNull TextView loanDetailFragmentCloseDate,
      @NonNull ImageView loanDetailFragmentCreditInfoImage,
      @NonNull ImageView loanDetailFragmentImageHideProduct,
      @NonNull ImageView loanDetailFragmentImageHideSum,
      @NonNull SumTextView loanDetailFragmentMainSum,
      @NonNull CardView loanDetailFragmentNextPaymentBlock,
      @NonNull SumTextView loanDetailFragmentNextPaymentSum,
      @NonNull AppCompatButton loanDetailFragmentPayButton,
      @NonNull TextView loanDetailFragmentProductName,
      @NonNull TextView loanDetailFragmentSignHideSum,
      @NonNull TextView loanDetailFragmentTotalDebt, @NonNull SumTextView loanDetailSum,
      @NonNull View productDetailTabLayoutDivider, @NonNull TabLayout tabLayout,
      @NonNull TextView textLoanDataNext, @NonNull TextView textSubName,
      @NonNull TextView textTitleDetailSumAccount, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.additionalAmount = additionalAmount;
    this.additionalHint = additionalHint;
    this.container = container;
    this.dividerMuchCardBlock = dividerMuchCardBlock;
    this.frame = frame;
    this.loanDetailFragmentBackButton = loanDetailFragmentBackButton;
    this.loanDetailFragmentCloseDate = loanDetailFragmentCloseDate;
    this.loanDetailFragmentCreditInfoImage = loanDetailFragmentCreditInfoImage;
    this.loanDetailFragmentImageHideProduct = loanDetailFragmentImageHideProduct;
    this.loanDetailFragmentImageHideSum = loanDetailFragmentImageHideSum;
    this.loanDetailFragmentMainSum = loanDetailFragmentMainSum;
    this.loanDetailFragmentNextPaymentBlock = loanDetailFragmentNextPaymentBlock;
    this.loanDetailFragmentNextPaymentSum = loanDetailFragmentNextPaymentSum;
    this.loanDetailFragmentPayButton = loanDetailFragmentPayButton;
    this.loanDetailFragmentProductName = loanDetailFragmentProductName;
    this.loanDetailFragmentSignHideSum = loanDetailFragmentSignHideSum;
    this.loanDetailFragmentTotalDebt = loanDetailFragmentTotalDebt;
    this.loanDetailSum = loanDetailSum;
    this.productDetailTabLayoutDivider = productDetailTabLayoutDivider;
    this.tabLayout = tabLayout;
    this.textLoanDataNext = textLoanDataNext;
    this.textSubName = textSubName;
    this.textTitleDetailSumAccount = textTitleDetailSumAccount;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // The root bind received, which is also exposed as frame.
    return rootView;
  }

  @NonNull
  public static FragmentLoanDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is inflated detached and without layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoanDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater only uses parent for layout params; when attachToParent is true
    // the view is added by hand, and parent must not be null because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_loan_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Any required view missing from the inflated layout makes this call throw, so a broken layout
    // fails during inflation.
    return bind(root);
  }

  @NonNull
  public static FragmentLoanDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Breaking out of this labeled block skips the return and lands on the throw below, with id
    // holding the id whose lookup failed.
    missingId: {
      // The first two ids come from a different R class than most of the rest. Each lookup
      // searches the root and all its descendants. findViewById casts to the declared local type,
      // so a view with the right id but another class throws ClassCastException instead of
      // reaching the null check.
      id = ru.taltavia.faktura.itb.R.id.additional_amount;
      SumTextView additionalAmount = rootView.findViewById(id);
      if (additionalAmount == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.additional_hint;
      TextView additionalHint = rootView.findViewById(id);
      if (additionalHint == null) {
        break missingId;
      }

      // Looked up as a descendant like the others; this SwipeRefreshLayout is not the root.
      id = R.id.container;
      SwipeRefreshLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.divider_much_card_block;
      ImageView dividerMuchCardBlock = rootView.findViewById(id);
      if (dividerMuchCardBlock == null) {
        break missingId;
      }

      // The root cast happens here, after four lookups. A root of another class gives
      // ClassCastException only if those four views were found; otherwise the missing-view
      // exception comes first.
      ConstraintLayout frame = (ConstraintLayout) rootView;

      id = R.id.loanDetailFragmentBackButton;
      ImageButton loanDetailFragmentBackButton = rootView.findViewById(id);
      if (loanDetailFragmentBackButton == null) {
        break missingId;
      }

      id = R.id.loanDetailFragmentCloseDate;
      TextView loanDetailFragmentCloseDate = rootView.findViewById(id);
      if (loanDetailFragmentCloseDate == null) {
        break missingId;
      }

      id = R.id.loanDetailFragmentCreditInfoImage;
      ImageView loanDetailFragmentCreditInfoImage = rootView.findViewById(id);
      if (loanDetailFragmentCreditInfoImage == null) {
        break missingId;
      }

      id = R.id.loanDetailFragmentImageHideProduct;
      ImageView loanDetailFragmentImageHideProduct = rootView.findViewById(id);
      if (loanDetailFragmentImageHideProduct == null) {
        break missingId;
      }

      // findViewById also finds views that are invisible or gone, so a view hidden in the layout
      // still satisfies this check.
      id = R.id.loanDetailFragmentImageHideSum;
      ImageView loanDetailFragmentImageHideSum = rootView.findViewById(id);
      if (loanDetailFragmentImageHideSum == null) {
        break missingId;
      }

      // SumTextView is used for four fields; each must be that class or a subclass of it, or the
      // assignment fails.
      id = R.id.loanDetailFragmentMainSum;
      SumTextView loanDetailFragmentMainSum = rootView.findViewById(id);
      if (loanDetailFragmentMainSum == null) {
        break missingId;
      }

      id = R.id.loanDetailFragmentNextPaymentBlock;
      CardView loanDetailFragmentNextPaymentBlock = rootView.findViewById(id);
      if (loanDetailFragmentNextPaymentBlock == null) {
        break missingId;
      }

      id = R.id.loanDetailFragmentNextPaymentSum;
      SumTextView loanDetailFragmentNextPaymentSum = rootView.findViewById(id);
      if (loanDetailFragmentNextPaymentSum == null) {
        break missingId;
      }

      id = R.id.loanDetailFragmentPayButton;
      AppCompatButton loanDetailFragmentPayButton = rootView.findViewById(id);
      if (loanDetailFragmentPayButton == null) {
        break missingId;
      }

      id = R.id.loanDetailFragmentProductName;
      TextView loanDetailFragmentProductName = rootView.findViewById(id);
      if (loanDetailFragmentProductName == null) {
        break missingId;
      }

      id = R.id.loanDetailFragmentSignHideSum;
      TextView loanDetailFragmentSignHideSum = rootView.findViewById(id);
      if (loanDetailFragmentSignHideSum == null) {
        break missingId;
      }

      id = R.id.loanDetailFragmentTotalDebt;
      TextView loanDetailFragmentTotalDebt = rootView.findViewById(id);
      if (loanDetailFragmentTotalDebt == null) {
        break missingId;
      }

      id = R.id.loanDetailSum;
      SumTextView loanDetailSum = rootView.findViewById(id);
      if (loanDetailSum == null) {
        break missingId;
      }

      // View-typed lookup: any view class with this id is accepted.
      id = R.id.productDetailTabLayoutDivider;
      View productDetailTabLayoutDivider = rootView.findViewById(id);
      if (productDetailTabLayoutDivider == null) {
        break missingId;
      }

      // tabLayout and viewPager are only located here; bind does not connect them to each other.
      id = R.id.tabLayout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.text_loan_data_next;
      TextView textLoanDataNext = rootView.findViewById(id);
      if (textLoanDataNext == null) {
        break missingId;
      }

      id = R.id.text_sub_name;
      TextView textSubName = rootView.findViewById(id);
      if (textSubName == null) {
        break missingId;
      }

      id = R.id.textTitleDetailSumAccount;
      TextView textTitleDetailSumAccount = rootView.findViewById(id);
      if (textTitleDetailSumAccount == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only after all 23 lookups succeeded; the root goes in once as rootView and again
      // through frame.
      return new FragmentLoanDetailBinding((ConstraintLayout) rootView, additionalAmount,
          additionalHint, container, dividerMuchCardBlock, frame, loanDetailFragmentBackButton,
          loanDetailFragmentCloseDate, loanDetailFragmentCreditInfoImage,
          loanDetailFragmentImageHideProduct, loanDetailFragmentImageHideSum,
          loanDetailFragmentMainSum, loanDetailFragmentNextPaymentBlock,
          loanDetailFragmentNextPaymentSum, loanDetailFragmentPayButton,
          loanDetailFragmentProductName, loanDetailFragmentSignHideSum,
          loanDetailFragmentTotalDebt, loanDetailSum, productDetailTabLayoutDivider, tabLayout,
          textLoanDataNext, textSubName, textTitleDetailSumAccount, viewPager);
    }
    // Only the first missing view is reported, because lookups stop at the first null. For
    // example, with text_sub_name absent, every earlier lookup succeeds, id is left at that entry,
    // and the message ends with id/text_sub_name.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type is NullPointerException, so code handling a missing view must catch that
    // type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the regular-payment layout into one object whose eighteen public final fields expose its
 * children under a ConstraintLayout root. Those children are the app bar, toolbar, autopay switch
 * and its container, schedule controls, scroll view and action button. Both inflate overloads end
 * in bind, which resolves each child in a fixed order inside one labelled block. The first ID not
 * found stops the search and becomes the message of a NullPointerException, so a constructed
 * instance has every field set.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.appbar.AppBarLayout;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.model.forms.ComboboxControl;
import ru.taltavia.faktura.multibank.model.forms.FormLayout;
import ru.taltavia.faktura.multibank.model.forms.MonthDaysControl;
import ru.taltavia.faktura.multibank.model.forms.PeriodControl;
import ru.taltavia.faktura.multibank.model.forms.WeekDaysControl;

public final class FragmentRegularPayBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot, whose return type is narrowed from View to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final RelativeLayout autopayContainer;

  /**
   * Typed as plain View, like disableBlock, so any view class carrying this ID satisfies the
   * binding.
   */
  @NonNull
  public final View autopayDivider;

  @NonNull
  public final SwitchCompat autopayEnabled;

  @NonNull
  public final AppCompatButton btn;

  @NonNull
  public final FlexboxLayout content;

  @NonNull
  public final View disableBlock;

  /**
   * FormLayout and the control fields below are app classes. bind assigns them from the generic
   * findViewById, so a view of the wrong class under the same ID fails with ClassCastException
   * rather than the missing-view error.
   */
  @NonNull
  public final FormLayout formLayout;

  @NonNull
  public final MonthDaysControl monthControl;

  @NonNull
  public final TextView moreFragmentTitle;

  @NonNull
  public final FrameLayout nextPaymentsBlock;

  @NonNull
  public final PeriodControl period;

  @NonNull
  public final ComboboxControl periodType;

  @NonNull
  public final ImageButton regularPayBackButton;

  @NonNull
  public final ScrollView regularPayFragmentScroll;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final WeekDaysControl weekControl;

  /**
   * Private, so bind is the only way to build an instance, and bind has already checked each
   * argument for null.
   */
  private FragmentRegularPayBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull RelativeLayout autopayContainer,
      @NonNull View autopayDivider, @NonNull SwitchCompat autopayEnabled,
      @NonNull AppCompatButton btn, @NonNull FlexboxLayout content, @NonNull View disableBlock,
      @NonNull FormLayout formLayout, @NonNull MonthDaysControl monthControl,
      @NonNull TextView moreFragmentTitle, @NonNull FrameLayout nextPaymentsBlock,
      @NonNull PeriodControl period, @NonNull ComboboxControl periodType,
      @NonNull ImageButton regularPayBackButton, @NonNull ScrollView regularPayFragmentScroll,
      @NonNull TextView title, @NonNull Toolbar toolbar, @NonNull WeekDaysControl weekControl) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.autopayContainer = autopayContainer;
    this.autopayDivider = autopayDivider;
    this.autopayEnabled = autopayEnabled;
    this.btn = btn;
    this.content = content;
    this.disableBlock = disableBlock;
    this.formLayout = formLayout;
    this.monthControl = monthControl;
    this.moreFragmentTitle = moreFragmentTitle;
    this.nextPaymentsBlock = nextPaymentsBlock;
    this.period = period;
    this.periodType = periodType;
    this.regularPayBackButton = regularPayBackButton;
    this.regularPayFragmentScroll = regularPayFragmentScroll;
    this.title = title;
    this.toolbar = toolbar;
    this.weekControl = weekControl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegularPayBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without parent layout params and returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegularPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. When attachToParent is true the root is added by hand, so
    // parent must then be non-null even though it is marked Nullable.
    View root = inflater.inflate(R.layout.fragment_regular_pay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegularPayBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so breaking out leaves id at the first absent view and
    // skips the later lookups. For example, if appBar through btn are found but content is not,
    // the exception names content and nothing after it is searched.
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.autopay_container;
      RelativeLayout autopayContainer = rootView.findViewById(id);
      if (autopayContainer == null) {
        break missingId;
      }

      id = R.id.autopay_divider;
      View autopayDivider = rootView.findViewById(id);
      if (autopayDivider == null) {
        break missingId;
      }

      id = R.id.autopay_enabled;
      SwitchCompat autopayEnabled = rootView.findViewById(id);
      if (autopayEnabled == null) {
        break missingId;
      }

      // This ID and the title ID further down come from R classes of other packages,
      // ru.taltavia.faktura.itb and ru.taltavia.faktura. They still have to name views in this
      // layout.
      id = ru.taltavia.faktura.itb.R.id.btn;
      AppCompatButton btn = rootView.findViewById(id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.content;
      FlexboxLayout content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.disable_block;
      View disableBlock = rootView.findViewById(id);
      if (disableBlock == null) {
        break missingId;
      }

      id = R.id.form_layout;
      FormLayout formLayout = rootView.findViewById(id);
      if (formLayout == null) {
        break missingId;
      }

      id = R.id.month_control;
      // A view found under this ID but of another class is not reported as missing; the assignment
      // throws ClassCastException instead.
      MonthDaysControl monthControl = rootView.findViewById(id);
      if (monthControl == null) {
        break missingId;
      }

      id = R.id.moreFragmentTitle;
      TextView moreFragmentTitle = rootView.findViewById(id);
      if (moreFragmentTitle == null) {
        break missingId;
      }

      id = R.id.next_payments_block;
      FrameLayout nextPaymentsBlock = rootView.findViewById(id);
      if (nextPaymentsBlock == null) {
        break missingId;
      }

      id = R.id.period;
      PeriodControl period = rootView.findViewById(id);
      if (period == null) {
        break missingId;
      }

      id = R.id.period_type;
      ComboboxControl periodType = rootView.findViewById(id);
      if (periodType == null) {
        break missingId;
      }

      id = R.id.regularPayBackButton;
      ImageButton regularPayBackButton = rootView.findViewById(id);
      if (regularPayBackButton == null) {
        break missingId;
      }

      id = R.id.regularPayFragmentScroll;
      ScrollView regularPayFragmentScroll = rootView.findViewById(id);
      if (regularPayFragmentScroll == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.week_control;
      WeekDaysControl weekControl = rootView.findViewById(id);
      if (weekControl == null) {
        break missingId;
      }

      // Casting assumes the inflated root is a ConstraintLayout; another root class throws
      // ClassCastException here.
      return new FragmentRegularPayBinding((ConstraintLayout) rootView, appBar, autopayContainer,
          autopayDivider, autopayEnabled, btn, content, disableBlock, formLayout, monthControl,
          moreFragmentTitle, nextPaymentsBlock, period, periodType, regularPayBackButton,
          regularPayFragmentScroll, title, toolbar, weekControl);
    }
    // getResourceName yields the package:type/entry form, which gives the exception a readable
    // name for the ID instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the views of the fragment_credit_form layout to final fields: a button, a content
 * container, four CreditFormLayout views, an ExtendScrollView and a StepView. inflate inflates the
 * layout, optionally adds it to a parent, and hands the root to bind. bind looks up each id in
 * order and throws a NullPointerException naming the first one not found, so an instance is built
 * only when all eight views exist. The root must be a RelativeLayout, because bind casts it.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.model.forms.CreditFormLayout;
import ru.taltavia.faktura.multibank.ui.view.ExtendScrollView;
import ru.taltavia.faktura.multibank.ui.view.StepView;

public final class FragmentCreditFormBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btn;

  /**
   * Unlike rootView, this field is found through R.id.content in bind. findViewById also matches
   * the root itself, so this can be the root or a descendant, depending on where the layout places
   * that id.
   */
  @NonNull
  public final RelativeLayout content;

  @NonNull
  public final CreditFormLayout formLayout;

  @NonNull
  public final CreditFormLayout formLayoutAddress;

  @NonNull
  public final CreditFormLayout formLayoutWork;

  @NonNull
  public final CreditFormLayout otherLayoutWork;

  @NonNull
  public final ExtendScrollView scroll;

  @NonNull
  public final StepView stepView;

  private FragmentCreditFormBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btn, @NonNull RelativeLayout content,
      @NonNull CreditFormLayout formLayout, @NonNull CreditFormLayout formLayoutAddress,
      @NonNull CreditFormLayout formLayoutWork, @NonNull CreditFormLayout otherLayoutWork,
      @NonNull ExtendScrollView scroll, @NonNull StepView stepView) {
    this.rootView = rootView;
    this.btn = btn;
    this.content = content;
    this.formLayout = formLayout;
    this.formLayoutAddress = formLayoutAddress;
    this.formLayoutWork = formLayoutWork;
    this.otherLayoutWork = otherLayoutWork;
    this.scroll = scroll;
    this.stepView = stepView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreditFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreditFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root's layout params are built from it. When attachToParent is
    // true, parent must be non-null, since addView is then called on it directly.
    View root = inflater.inflate(R.layout.fragment_credit_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreditFormBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id kept for the error message.
    int id;
    // Example: if btn and content exist but form_layout_address does not, id holds
    // R.id.form_layout_address at the break, and the exception names it.
    missingId: {
      id = R.id.btn;
      AppCompatButton btn = rootView.findViewById(id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.content;
      RelativeLayout content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.form_layout;
      CreditFormLayout formLayout = rootView.findViewById(id);
      if (formLayout == null) {
        break missingId;
      }

      id = R.id.form_layout_address;
      CreditFormLayout formLayoutAddress = rootView.findViewById(id);
      if (formLayoutAddress == null) {
        break missingId;
      }

      id = R.id.form_layout_work;
      CreditFormLayout formLayoutWork = rootView.findViewById(id);
      if (formLayoutWork == null) {
        break missingId;
      }

      id = R.id.other_layout_work;
      CreditFormLayout otherLayoutWork = rootView.findViewById(id);
      if (otherLayoutWork == null) {
        break missingId;
      }

      id = R.id.scroll;
      ExtendScrollView scroll = rootView.findViewById(id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.step_view;
      StepView stepView = rootView.findViewById(id);
      if (stepView == null) {
        break missingId;
      }

      // rootView is cast only here, after all lookups. A root that is not a RelativeLayout
      // therefore fails with ClassCastException, and only when all eight views were found.
      return new FragmentCreditFormBinding((RelativeLayout) rootView, btn, content, formLayout,
          formLayoutAddress, formLayoutWork, otherLayoutWork, scroll, stepView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

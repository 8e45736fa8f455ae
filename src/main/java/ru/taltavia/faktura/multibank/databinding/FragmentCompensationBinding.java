/*
 * Binds the fragment_compensation layout to typed fields. inflate builds the view tree and passes
 * it to bind, which finds nine child views by id, checks each, and hands them with the root to the
 * private constructor. An instance exists only after every lookup has succeeded, and its fields
 * are final afterwards. The ids come from three different R classes, so the layout's ids must
 * match each of them.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.ui.view.SumTextView;

public final class FragmentCompensationBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot, whose return type narrows View to RelativeLayout so
   * callers need no cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SumTextView amount;

  @NonNull
  public final ImageView bigBonusImage;

  @NonNull
  public final SumTextView bonusAmount;

  @NonNull
  public final RelativeLayout bonusContainer;

  @NonNull
  public final ImageView bonusImage;

  @NonNull
  public final AppCompatButton btn;

  @NonNull
  public final RelativeLayout content;

  @NonNull
  public final TextView equals;

  @NonNull
  public final TextView title;

  /**
   * Private, so bind is the only way to build one and every field has passed its null check; the
   * constructor itself checks nothing.
   */
  private FragmentCompensationBinding(@NonNull RelativeLayout rootView, @NonNull SumTextView amount,
      @NonNull ImageView bigBonusImage, @NonNull SumTextView bonusAmount,
      @NonNull RelativeLayout bonusContainer, @NonNull ImageView bonusImage,
      @NonNull AppCompatButton btn, @NonNull RelativeLayout content, @NonNull TextView equals,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.amount = amount;
    this.bigBonusImage = bigBonusImage;
    this.bonusAmount = bonusAmount;
    this.bonusContainer = bonusContainer;
    this.bonusImage = bonusImage;
    this.btn = btn;
    this.content = content;
    this.equals = equals;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_* attributes get no LayoutParams until the caller adds the
   * view to a container.
   */
  @NonNull
  public static FragmentCompensationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater so the root's layout params are built for it, but attaching is
   * done here by addView; attachToParent true therefore needs a non-null parent.
   */
  @NonNull
  public static FragmentCompensationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_compensation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a RelativeLayout: the cast at the end throws ClassCastException otherwise,
   * even when all nine lookups pass.
   */
  @NonNull
  public static FragmentCompensationBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // A failed check breaks out with id still holding the id just tried, and the code after the
    // block names that id. The lookups run in constructor order, so when several views are absent
    // only the earliest in this order is reported.
    missingId: {
      id = R.id.amount;
      // findViewById casts to the declared type, so a view that has this id but is not a
      // SumTextView throws ClassCastException here instead of taking the missing-view path.
      SumTextView amount = rootView.findViewById(id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.big_bonus_image;
      ImageView bigBonusImage = rootView.findViewById(id);
      if (bigBonusImage == null) {
        break missingId;
      }

      // This id comes from the ru.taltavia.faktura.itb R class, not the multibank one, so renaming it
      // in the layout must keep that package's id in step.
      id = ru.taltavia.faktura.itb.R.id.bonus_amount;
      SumTextView bonusAmount = rootView.findViewById(id);
      if (bonusAmount == null) {
        break missingId;
      }

      id = R.id.bonus_container;
      RelativeLayout bonusContainer = rootView.findViewById(id);
      if (bonusContainer == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.bonus_image;
      ImageView bonusImage = rootView.findViewById(id);
      if (bonusImage == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.btn;
      AppCompatButton btn = rootView.findViewById(id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.content;
      RelativeLayout content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.equals;
      TextView equals = rootView.findViewById(id);
      if (equals == null) {
        break missingId;
      }

      // The title id is read from ru.taltavia.faktura.R. A lookup only succeeds if the layout's view
      // carries that same id value.
      id = ru.taltavia.faktura.R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new FragmentCompensationBinding((RelativeLayout) rootView, amount, bigBonusImage,
          bonusAmount, bonusContainer, bonusImage, btn, content, equals, title);
    }
    // getResourceName returns the package:type/entry form, so a missing equals view gives a
    // message ending in ":id/equals".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

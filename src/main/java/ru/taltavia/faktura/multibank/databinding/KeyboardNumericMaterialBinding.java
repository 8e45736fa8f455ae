/*
 * Looks up the backspace icon and the ten digit texts of the inflated keyboard_numeric_material
 * layout and keeps them as fields of a LinearLayout root. Both inflate overloads pass their result
 * to bind, which performs the eleven lookups in a fixed order and returns the binding only if all
 * of them succeed. A missing digit or backspace stops the search and raises an exception naming
 * that id. The binding sets no click handling; callers attach it to each field.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;

/**
 * Binding for keyboard_numeric_material, the PIN keypad of the PIN-setting screen, with its ConstraintLayout root.
 */
public final class KeyboardNumericMaterialBinding implements ViewBinding {
  /**
   * The keypad's root, cast to LinearLayout in bind and returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * An ImageView, unlike the digit keys, which are all TextViews.
   */
  @NonNull
  public final ImageView backspace;

  @NonNull
  public final TextView digitEight;

  @NonNull
  public final TextView digitFive;

  @NonNull
  public final TextView digitFour;

  @NonNull
  public final TextView digitNine;

  @NonNull
  public final TextView digitOne;

  @NonNull
  public final TextView digitSeven;

  @NonNull
  public final TextView digitSix;

  @NonNull
  public final TextView digitThree;

  @NonNull
  public final TextView digitTwo;

  @NonNull
  public final TextView digitZero;

  /**
   * The digits arrive in alphabetical order of their names, not numeric order, matching the
   * lookups in bind.
   */
  private KeyboardNumericMaterialBinding(@NonNull LinearLayout rootView, @NonNull ImageView backspace, @NonNull TextView digitEight, @NonNull TextView digitFive, @NonNull TextView digitFour, @NonNull TextView digitNine, @NonNull TextView digitOne, @NonNull TextView digitSeven, @NonNull TextView digitSix, @NonNull TextView digitThree, @NonNull TextView digitTwo, @NonNull TextView digitZero) {
    this.rootView = rootView;
    this.backspace = backspace;
    this.digitEight = digitEight;
    this.digitFive = digitFive;
    this.digitFour = digitFour;
    this.digitNine = digitNine;
    this.digitOne = digitOne;
    this.digitSeven = digitSeven;
    this.digitSix = digitSix;
    this.digitThree = digitThree;
    this.digitTwo = digitTwo;
    this.digitZero = digitZero;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KeyboardNumericMaterialBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root's layout params are left for the caller to supply when it
    // adds the keypad somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeyboardNumericMaterialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; attaching happens below only when requested, so a null
    // parent is allowed here when attachToParent is false.
    View root = inflater.inflate(R.layout.keyboard_numeric_material, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeyboardNumericMaterialBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view
    int id;
    // Lookups go alphabetically by id name: backspace, then digit_eight, digit_five and so on to
    // digit_zero.
    missingId: {
      id = R.id.backspace;
      ImageView backspace = rootView.findViewById(id);
      if (backspace == null) {
        break missingId;
      }

      // Example: if backspace exists but digit_eight does not, the break happens here and the
      // error names digit_eight even if other digits are missing too.
      id = R.id.digit_eight;
      TextView digitEight = rootView.findViewById(id);
      if (digitEight == null) {
        break missingId;
      }

      id = R.id.digit_five;
      TextView digitFive = rootView.findViewById(id);
      if (digitFive == null) {
        break missingId;
      }

      id = R.id.digit_four;
      TextView digitFour = rootView.findViewById(id);
      if (digitFour == null) {
        break missingId;
      }

      id = R.id.digit_nine;
      TextView digitNine = rootView.findViewById(id);
      if (digitNine == null) {
        break missingId;
      }

      id = R.id.digit_one;
      TextView digitOne = rootView.findViewById(id);
      if (digitOne == null) {
        break missingId;
      }

      id = R.id.digit_seven;
      TextView digitSeven = rootView.findViewById(id);
      if (digitSeven == null) {
        break missingId;
      }

      id = R.id.digit_six;
      TextView digitSix = rootView.findViewById(id);
      if (digitSix == null) {
        break missingId;
      }

      id = R.id.digit_three;
      TextView digitThree = rootView.findViewById(id);
      if (digitThree == null) {
        break missingId;
      }

      id = R.id.digit_two;
      TextView digitTwo = rootView.findViewById(id);
      if (digitTwo == null) {
        break missingId;
      }

      // The last lookup; reaching the return below means all eleven views were found.
      id = R.id.digit_zero;
      TextView digitZero = rootView.findViewById(id);
      if (digitZero == null) {
        break missingId;
      }

      // A root of any type other than LinearLayout fails this cast with ClassCastException.
      return new KeyboardNumericMaterialBinding((LinearLayout) rootView, backspace, digitEight, digitFive, digitFour, digitNine, digitOne, digitSeven, digitSix, digitThree, digitTwo, digitZero);
    }
    // The numeric id is turned into its resource name so the message shows which key is absent
    // from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

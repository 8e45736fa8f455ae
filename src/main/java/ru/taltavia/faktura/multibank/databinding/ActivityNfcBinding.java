/*
 * View binding for the activity_nfc layout, holding typed references to its ConstraintLayout root
 * and seven child views. Both inflate overloads inflate the layout and hand the root to bind. bind
 * looks up each view by id in field order and throws a NullPointerException naming the first id it
 * cannot find. The constructor runs only after every lookup has succeeded, so no field is left
 * null.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;

public final class ActivityNfcBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView firstOval;

  @NonNull
  public final TextView hintTextNfcActivity;

  @NonNull
  public final ImageView secondOval;

  @NonNull
  public final ImageView theredOval;

  @NonNull
  public final FrameLayout topErrorCircleActivityNfc;

  @NonNull
  public final FrameLayout topSearchCircleActivityNfc;

  @NonNull
  public final TextView topTextNfcActivity;

  /**
   * Called only from bind, after all seven views have been found.
   */
  private ActivityNfcBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView firstOval,
      @NonNull TextView hintTextNfcActivity, @NonNull ImageView secondOval,
      @NonNull ImageView theredOval, @NonNull FrameLayout topErrorCircleActivityNfc,
      @NonNull FrameLayout topSearchCircleActivityNfc, @NonNull TextView topTextNfcActivity) {
    this.rootView = rootView;
    this.firstOval = firstOval;
    this.hintTextNfcActivity = hintTextNfcActivity;
    this.secondOval = secondOval;
    this.theredOval = theredOval;
    this.topErrorCircleActivityNfc = topErrorCircleActivityNfc;
    this.topSearchCircleActivityNfc = topSearchCircleActivityNfc;
    this.topTextNfcActivity = topTextNfcActivity;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNfcBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNfcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate never lets the inflater attach the layout, so bind always receives the layout's own
    // root rather than the parent. Passing attachToParent as true with a null parent throws a
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_nfc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNfcBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view
    int id;
    missingId: {
      // Some ids come from the ru.taltavia.faktura.itb R class and others from multibank R, so both
      // must resolve to ids inside this layout.
      id = ru.taltavia.faktura.itb.R.id.first_oval;
      ImageView firstOval = rootView.findViewById(id);
      if (firstOval == null) {
        break missingId;
      }

      id = R.id.hintTextNfcActivity;
      TextView hintTextNfcActivity = rootView.findViewById(id);
      if (hintTextNfcActivity == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.second_oval;
      ImageView secondOval = rootView.findViewById(id);
      if (secondOval == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.thered_oval;
      ImageView theredOval = rootView.findViewById(id);
      if (theredOval == null) {
        break missingId;
      }

      id = R.id.topErrorCircleActivityNfc;
      FrameLayout topErrorCircleActivityNfc = rootView.findViewById(id);
      if (topErrorCircleActivityNfc == null) {
        break missingId;
      }

      id = R.id.topSearchCircleActivityNfc;
      FrameLayout topSearchCircleActivityNfc = rootView.findViewById(id);
      if (topSearchCircleActivityNfc == null) {
        break missingId;
      }

      id = R.id.topTextNfcActivity;
      TextView topTextNfcActivity = rootView.findViewById(id);
      if (topTextNfcActivity == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root type fails this cast with a
      // ClassCastException.
      return new ActivityNfcBinding((ConstraintLayout) rootView, firstOval, hintTextNfcActivity,
          secondOval, theredOval, topErrorCircleActivityNfc, topSearchCircleActivityNfc,
          topTextNfcActivity);
    }
    // getResourceName returns the full "package:id/name" form, so the message shows which R
    // package the id belongs to. It throws Resources.NotFoundException if the id is unknown to
    // these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * View binding for the alternative_type_item layout, whose root is a CardView holding a
 * description TextView and an icon ImageView. inflate creates the layout detached and delegates to
 * bind, which finds both children by id and throws a NullPointerException naming the first one
 * that is missing.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;

public final class AlternativeTypeItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView alternativeTypeDescribe;

  @NonNull
  public final ImageView alternativeTypeIcon;

  /**
   * Called only from bind, once both views have been found.
   */
  private AlternativeTypeItemBinding(@NonNull CardView rootView,
      @NonNull TextView alternativeTypeDescribe, @NonNull ImageView alternativeTypeIcon) {
    this.rootView = rootView;
    this.alternativeTypeDescribe = alternativeTypeDescribe;
    this.alternativeTypeIcon = alternativeTypeIcon;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AlternativeTypeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlternativeTypeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done with addView after inflating, so bind receives the card itself. Passing
    // attachToParent as true requires a non-null parent.
    View root = inflater.inflate(R.layout.alternative_type_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlternativeTypeItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view
    int id;
    missingId: {
      // Both ids come from ru.taltavia.faktura.itb.R, not from the multibank R imported above.
      id = ru.taltavia.faktura.itb.R.id.alternative_type_describe;
      TextView alternativeTypeDescribe = rootView.findViewById(id);
      if (alternativeTypeDescribe == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.alternative_type_icon;
      ImageView alternativeTypeIcon = rootView.findViewById(id);
      if (alternativeTypeIcon == null) {
        break missingId;
      }

      // The layout root must be a CardView, or this cast throws a ClassCastException.
      return new AlternativeTypeItemBinding((CardView) rootView, alternativeTypeDescribe,
          alternativeTypeIcon);
    }
    // If only the icon is missing, id still holds alternative_type_icon here, and the message ends
    // with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

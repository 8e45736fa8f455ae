/*
 * Binds the form_week_view layout: a FlexboxLayout container, an ErrorTextView, a name label and
 * one TextView for each day of the week. inflate attaches the layout to a parent and hands the
 * parent to bind, making it the root. bind looks up the ten views in the alphabetical order of
 * their field names, not weekday order, and throws naming the first one that is missing.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.flexbox.FlexboxLayout;

import java.util.Objects;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.ui.view.ErrorTextView;

public final class FormWeekViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FlexboxLayout container;

  @NonNull
  public final ErrorTextView error;

  /**
   * The seven day fields are separate TextViews with no shared collection, so code that walks the
   * week has to list them itself.
   */
  @NonNull
  public final TextView friday;

  @NonNull
  public final TextView monday;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView saturday;

  @NonNull
  public final TextView sunday;

  @NonNull
  public final TextView thursday;

  @NonNull
  public final TextView tuesday;

  @NonNull
  public final TextView wednesday;

  /**
   * Parameters follow the same alphabetical order as the fields, so friday comes before monday; a
   * call passing days in weekday order would still compile and assign the wrong views.
   */
  private FormWeekViewBinding(@NonNull View rootView, @NonNull FlexboxLayout container,
      @NonNull ErrorTextView error, @NonNull TextView friday, @NonNull TextView monday,
      @NonNull TextView name, @NonNull TextView saturday, @NonNull TextView sunday,
      @NonNull TextView thursday, @NonNull TextView tuesday, @NonNull TextView wednesday) {
    this.rootView = rootView;
    this.container = container;
    this.error = error;
    this.friday = friday;
    this.monday = monday;
    this.name = name;
    this.saturday = saturday;
    this.sunday = sunday;
    this.thursday = thursday;
    this.tuesday = tuesday;
    this.wednesday = wednesday;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FormWeekViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // Inflating with the parent as root attaches the layout's views to it at once; bind then
    // searches the whole parent.
    inflater.inflate(R.layout.form_week_view, parent);
    return bind(parent);
  }

  @NonNull
  public static FormWeekViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.container;
      FlexboxLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.error;
      ErrorTextView error = rootView.findViewById(id);
      if (error == null) {
        break missingId;
      }

      id = R.id.friday;
      TextView friday = rootView.findViewById(id);
      if (friday == null) {
        break missingId;
      }

      id = R.id.monday;
      TextView monday = rootView.findViewById(id);
      if (monday == null) {
        break missingId;
      }

      // name is the only id here taken from a different R class; the layout has to carry that
      // exact id.
      id = ru.taltavia.faktura.itb.R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.saturday;
      TextView saturday = rootView.findViewById(id);
      if (saturday == null) {
        break missingId;
      }

      id = R.id.sunday;
      TextView sunday = rootView.findViewById(id);
      if (sunday == null) {
        break missingId;
      }

      id = R.id.thursday;
      TextView thursday = rootView.findViewById(id);
      if (thursday == null) {
        break missingId;
      }

      id = R.id.tuesday;
      TextView tuesday = rootView.findViewById(id);
      if (tuesday == null) {
        break missingId;
      }

      id = R.id.wednesday;
      TextView wednesday = rootView.findViewById(id);
      if (wednesday == null) {
        break missingId;
      }

      return new FormWeekViewBinding(rootView, container, error, friday, monday, name, saturday,
          sunday, thursday, tuesday, wednesday);
    }
    // Reached after any break; id holds the lookup that returned null, and its resource name goes
    // into the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

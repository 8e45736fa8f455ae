/*
 * Binds the item_for_courses layout, whose root is a LinearLayout, to typed fields. These are buy
 * and sale sums, a flag image, the expendAll image, two text views, a divider and two
 * LinearLayouts. inflate creates the layout and passes its root to bind, which resolves every
 * field by id except contentItem, which is taken from the root itself. The ids come from three
 * different R classes, so the layout must carry ids declared in each of those packages.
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
import ru.taltavia.faktura.multibank.ui.view.RobotoTextView;
import ru.taltavia.faktura.multibank.ui.view.SumTextView;

public final class ItemForCoursesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SumTextView buy;

  @NonNull
  public final LinearLayout contentItem;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView expendAll;

  @NonNull
  public final ImageView flag;

  @NonNull
  public final LinearLayout itemCourses;

  @NonNull
  public final RobotoTextView leftBottom;

  @NonNull
  public final TextView leftTop;

  @NonNull
  public final SumTextView sale;

  private ItemForCoursesBinding(@NonNull LinearLayout rootView, @NonNull SumTextView buy,
      @NonNull LinearLayout contentItem, @NonNull View divider, @NonNull ImageView expendAll,
      @NonNull ImageView flag, @NonNull LinearLayout itemCourses,
      @NonNull RobotoTextView leftBottom, @NonNull TextView leftTop, @NonNull SumTextView sale) {
    this.rootView = rootView;
    this.buy = buy;
    this.contentItem = contentItem;
    this.divider = divider;
    this.expendAll = expendAll;
    this.flag = flag;
    this.itemCourses = itemCourses;
    this.leftBottom = leftBottom;
    this.leftTop = leftTop;
    this.sale = sale;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemForCoursesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemForCoursesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root, not the parent, reaches bind because false is passed here. Attaching
    // through addView afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.item_for_courses, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemForCoursesBinding bind(@NonNull View rootView) {
    int id;
    // If buy is found but the divider is not, the break leaves id at the divider's id and the
    // message names it; contentItem can never cause a break.
    missingId: {
      id = ru.taltavia.faktura.itb.R.id.buy;
      SumTextView buy = rootView.findViewById(id);
      if (buy == null) {
        break missingId;
      }

      // contentItem is the root cast directly, so it cannot be missing and always refers to the
      // same object as rootView. A root of another class fails here with ClassCastException, right
      // after the buy lookup.
      LinearLayout contentItem = (LinearLayout) rootView;

      // divider is typed as plain View, so any view class under this id passes. Its id is taken
      // from the com.warkiz.widget R class.
      id = com.warkiz.widget.R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.expend_all;
      ImageView expendAll = rootView.findViewById(id);
      if (expendAll == null) {
        break missingId;
      }

      // flag and item_courses are resolved through R.id, while the other views use the
      // ru.taltavia.faktura.itb R class. Changing one namespace does not update the other.
      id = R.id.flag;
      ImageView flag = rootView.findViewById(id);
      if (flag == null) {
        break missingId;
      }

      id = R.id.item_courses;
      LinearLayout itemCourses = rootView.findViewById(id);
      if (itemCourses == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.left_bottom;
      RobotoTextView leftBottom = rootView.findViewById(id);
      if (leftBottom == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.left_top;
      TextView leftTop = rootView.findViewById(id);
      if (leftTop == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.sale;
      SumTextView sale = rootView.findViewById(id);
      if (sale == null) {
        break missingId;
      }

      // rootView and contentItem are given the same LinearLayout, so changes made through either
      // field affect one view.
      return new ItemForCoursesBinding((LinearLayout) rootView, buy, contentItem, divider,
          expendAll, flag, itemCourses, leftBottom, leftTop, sale);
    }
    // getResourceName turns the failing int id into a readable resource name for the message, and
    // it is called only when a lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

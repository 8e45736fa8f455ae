/*
 * Binds the course screen's layout to typed view references. inflate loads the layout and hands
 * its root to bind. bind looks up each required child by id in a fixed order and only then builds
 * the binding through the private constructor. Any absent view stops the lookups and raises a
 * NullPointerException naming that id, so a returned binding never holds a null field. The bots
 * field wraps an included sub-layout in its own binding rather than a plain view.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Space;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.ui.view.HideEmptyTextView;

public final class FragmentCoursesBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot. bind casts the view it receives to
   * ConstraintLayout, so the layout's top element must be of that type.
   */
  private final ConstraintLayout rootView;

  public final AppBarLayout appBar;

  /**
   * Nested binding for the sub-layout found under R.id.bots. Its own children are reached through
   * this object, not through fields here.
   */
  public final ExpressBotsBinding bots;

  public final Space bottom;

  public final Spinner chooseBankSpinner;

  public final SwipeRefreshLayout content;

  public final AppCompatButton convert;

  public final RecyclerView courses;

  public final ImageButton coursesBackButton;

  public final HideEmptyTextView coursesBottomInfoBlock;

  public final TextView coursesTitle;

  public final HideEmptyTextView coursesTopInfoBlock;

  public final Toolbar toolbar;

  private FragmentCoursesBinding(ConstraintLayout rootView, AppBarLayout appBar,
      ExpressBotsBinding bots, Space bottom, Spinner chooseBankSpinner,
      SwipeRefreshLayout content, AppCompatButton convert, RecyclerView courses,
      ImageButton coursesBackButton, HideEmptyTextView coursesBottomInfoBlock, TextView coursesTitle,
      HideEmptyTextView coursesTopInfoBlock, Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.bots = bots;
    this.bottom = bottom;
    this.chooseBankSpinner = chooseBankSpinner;
    this.content = content;
    this.convert = convert;
    this.courses = courses;
    this.coursesBackButton = coursesBackButton;
    this.coursesBottomInfoBlock = coursesBottomInfoBlock;
    this.coursesTitle = coursesTitle;
    this.coursesTopInfoBlock = coursesTopInfoBlock;
    this.toolbar = toolbar;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Form with no parent: the root gets no layout params from a container and stays unattached.
   */
  public static FragmentCoursesBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentCoursesBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing the parent with false lets the inflater build layout params suited to the parent
    // without attaching the root. Attaching happens below, only when asked; attachToParent true
    // therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_courses, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentCoursesBinding bind(View rootView) {
    // Each lookup records its id first so that a missing view can be reported by name.
    int id;
    // Labeled block: a failed lookup breaks out to the error path with id still holding the id
    // that failed. Full success returns from inside the block.
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.bots;
      View bots = rootView.findViewById(id);
      if (bots == null) {
        break missingId;
      }
      // Runs only after the bots view is confirmed non-null, so the nested bind always gets a real
      // view.
      ExpressBotsBinding binding_bots = ExpressBotsBinding.bind(bots);

      id = R.id.bottom;
      Space bottom = rootView.findViewById(id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.choose_bank_spinner;
      Spinner chooseBankSpinner = rootView.findViewById(id);
      if (chooseBankSpinner == null) {
        break missingId;
      }

      id = R.id.content;
      SwipeRefreshLayout content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.convert;
      AppCompatButton convert = rootView.findViewById(id);
      if (convert == null) {
        break missingId;
      }

      // This id comes from the R class of the ru.taltavia.faktura.itb package, not from the
      // module's own R.
      id = ru.taltavia.faktura.itb.R.id.courses;
      RecyclerView courses = rootView.findViewById(id);
      if (courses == null) {
        break missingId;
      }

      id = R.id.courses_back_button;
      ImageButton coursesBackButton = rootView.findViewById(id);
      if (coursesBackButton == null) {
        break missingId;
      }

      id = R.id.coursesBottomInfoBlock;
      HideEmptyTextView coursesBottomInfoBlock = rootView.findViewById(id);
      if (coursesBottomInfoBlock == null) {
        break missingId;
      }

      id = R.id.courses_title;
      TextView coursesTitle = rootView.findViewById(id);
      if (coursesTitle == null) {
        break missingId;
      }

      id = R.id.coursesTopInfoBlock;
      HideEmptyTextView coursesTopInfoBlock = rootView.findViewById(id);
      if (coursesTopInfoBlock == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeed.
      return new FragmentCoursesBinding((ConstraintLayout) rootView, appBar, binding_bots, bottom,
          chooseBankSpinner, content, convert, courses, coursesBackButton, coursesBottomInfoBlock,
          coursesTitle, coursesTopInfoBlock, toolbar);
    }
    // getResourceName turns the failing numeric id into its full package:type/entry name, so the
    // message identifies the view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

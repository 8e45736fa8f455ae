/*
 * Binds the views of fragment_more_fragment_pager, whose root is a MotionLayout, to typed fields.
 * The inflate methods inflate the layout and hand its root to bind. bind finds each child view by
 * ID in a fixed order and throws a NullPointerException naming the first one that is missing. The
 * root itself is exposed twice, through getRoot and as motionMore.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import ru.taltavia.faktura.multibank.R;

public final class FragmentMoreFragmentPagerBinding implements ViewBinding {
  @NonNull
  private final MotionLayout rootView;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final TextView moreFragmentTitle;

  @NonNull
  public final FrameLayout moreFrame;

  @NonNull
  public final TabLayout moreTabLayout;

  @NonNull
  public final View moreTabLayoutDivider;

  @NonNull
  public final ViewPager moreViewPager;

  @NonNull
  public final MotionLayout motionMore;

  /**
   * The constructor is private, and bind calls it only after every lookup has succeeded.
   */
  private FragmentMoreFragmentPagerBinding(@NonNull MotionLayout rootView,
      @NonNull ConstraintLayout content, @NonNull TextView moreFragmentTitle,
      @NonNull FrameLayout moreFrame, @NonNull TabLayout moreTabLayout,
      @NonNull View moreTabLayoutDivider, @NonNull ViewPager moreViewPager,
      @NonNull MotionLayout motionMore) {
    this.rootView = rootView;
    this.content = content;
    this.moreFragmentTitle = moreFragmentTitle;
    this.moreFrame = moreFrame;
    this.moreTabLayout = moreTabLayout;
    this.moreTabLayoutDivider = moreTabLayoutDivider;
    this.moreViewPager = moreViewPager;
    this.motionMore = motionMore;
  }

  @Override
  @NonNull
  public MotionLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMoreFragmentPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMoreFragmentPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout parameters; the next lines do the attaching, and only
    // with a non-null parent, because addView is called on it directly.
    View root = inflater.inflate(R.layout.fragment_more_fragment_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMoreFragmentPagerBinding bind(@NonNull View rootView) {
    // Keeps the ID of the current lookup so that, after a break out of missingId, the message
    // names the view that was not found.
    int id;
    missingId: {
      id = R.id.content;
      ConstraintLayout content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.moreFragmentTitle;
      TextView moreFragmentTitle = rootView.findViewById(id);
      if (moreFragmentTitle == null) {
        break missingId;
      }

      id = R.id.more_frame;
      FrameLayout moreFrame = rootView.findViewById(id);
      if (moreFrame == null) {
        break missingId;
      }

      // The tab layout, divider and pager IDs come from the ru.taltavia.faktura.itb R class; changing
      // them in the layout without that class breaks these lookups.
      id = ru.taltavia.faktura.itb.R.id.moreTabLayout;
      TabLayout moreTabLayout = rootView.findViewById(id);
      if (moreTabLayout == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.moreTabLayoutDivider;
      // The divider is typed as a plain View, so a view of any class under this ID is accepted.
      View moreTabLayoutDivider = rootView.findViewById(id);
      if (moreTabLayoutDivider == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.moreViewPager;
      ViewPager moreViewPager = rootView.findViewById(id);
      if (moreViewPager == null) {
        break missingId;
      }

      // motionMore is not looked up because it is the root itself, so it cannot be missing; the
      // cast still throws ClassCastException when the root is not a MotionLayout.
      MotionLayout motionMore = (MotionLayout) rootView;

      return new FragmentMoreFragmentPagerBinding((MotionLayout) rootView, content,
          moreFragmentTitle, moreFrame, moreTabLayout, moreTabLayoutDivider, moreViewPager,
          motionMore);
    }
    // Example: with no more_frame view, id holds R.id.more_frame here, the message carries its
    // full resource name, and the tab layout, divider and pager lookups are skipped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

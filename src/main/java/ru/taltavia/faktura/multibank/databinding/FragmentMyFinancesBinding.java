/*
 * Binds the views of fragment_my_finances, rooted in a FrameLayout, to typed fields, including the
 * app's own SwipeRefreshExtendLayout as content. Both inflate methods inflate the layout and pass
 * the root to bind. bind looks up seven views by ID in a fixed order and builds the binding only
 * when none is missing. The first missing view stops the lookups and is named in a
 * NullPointerException.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.ui.view.SwipeRefreshExtendLayout;

public final class FragmentMyFinancesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final SwipeRefreshExtendLayout content;

  @NonNull
  public final ImageButton financesBackButton;

  @NonNull
  public final ImageButton financesFilterButton;

  @NonNull
  public final TextView financesFragmentTitle;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The constructor is private and bind is its only caller, so every field is set from a
   * successful lookup.
   */
  private FragmentMyFinancesBinding(@NonNull FrameLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull SwipeRefreshExtendLayout content, @NonNull ImageButton financesBackButton,
      @NonNull ImageButton financesFilterButton, @NonNull TextView financesFragmentTitle,
      @NonNull RecyclerView recycler, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.content = content;
    this.financesBackButton = financesBackButton;
    this.financesFilterButton = financesFilterButton;
    this.financesFragmentTitle = financesFragmentTitle;
    this.recycler = recycler;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyFinancesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root is built without layout parameters
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyFinancesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToParent false lets the parent supply layout parameters and
    // leaves attaching to the explicit addView below; a true attachToParent with a null parent
    // fails at that addView.
    View root = inflater.inflate(R.layout.fragment_my_finances, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyFinancesBinding bind(@NonNull View rootView) {
    // Holds the last ID tried, which the code after the block reads to name the missing view.
    int id;
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.content;
      // A view under this ID that is not a SwipeRefreshExtendLayout fails with a
      // ClassCastException at this assignment, not with the missing-view error.
      SwipeRefreshExtendLayout content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.financesBackButton;
      ImageButton financesBackButton = rootView.findViewById(id);
      if (financesBackButton == null) {
        break missingId;
      }

      id = R.id.financesFilterButton;
      ImageButton financesFilterButton = rootView.findViewById(id);
      if (financesFilterButton == null) {
        break missingId;
      }

      id = R.id.financesFragmentTitle;
      TextView financesFragmentTitle = rootView.findViewById(id);
      if (financesFragmentTitle == null) {
        break missingId;
      }

      // recycler alone uses the ru.taltavia.faktura.itb R class; the other IDs here come from the
      // multibank R class.
      id = ru.taltavia.faktura.itb.R.id.recycler;
      RecyclerView recycler = rootView.findViewById(id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after all seven lookups return non-null; the cast requires the layout root to
      // be a FrameLayout.
      return new FragmentMyFinancesBinding((FrameLayout) rootView, appBar, content,
          financesBackButton, financesFilterButton, financesFragmentTitle, recycler, toolbar);
    }
    // Example: if financesFilterButton is absent, id still holds R.id.financesFilterButton,
    // getResourceName gives its full name, and the title, recycler and toolbar are never looked
    // up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

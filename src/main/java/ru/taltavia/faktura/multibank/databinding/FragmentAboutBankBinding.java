/*
 * Binds the fragment_about_bank screen: a ConstraintLayout root with a title TextView and a
 * RecyclerView. inflate builds the tree without attaching, optionally adds it to a parent, and
 * passes the new root to bind. bind finds both children, taking the list's id from a different R
 * class, and casts the root to ConstraintLayout.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;

public final class FragmentAboutBankBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView aboutBankTitle;

  @NonNull
  public final RecyclerView linksList;

  private FragmentAboutBankBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView aboutBankTitle, @NonNull RecyclerView linksList) {
    this.rootView = rootView;
    this.aboutBankTitle = aboutBankTitle;
    this.linksList = linksList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAboutBankBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAboutBankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only provides layout parameters because attachToRoot is false, so bind always
    // sees the inflated root.
    View root = inflater.inflate(R.layout.fragment_about_bank, parent, false);
    // attachToParent true with a null parent throws a NullPointerException on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAboutBankBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.aboutBankTitle;
      TextView aboutBankTitle = rootView.findViewById(id);
      if (aboutBankTitle == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.linksList;
      RecyclerView linksList = rootView.findViewById(id);
      if (linksList == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException at this cast, after both
      // children were already found.
      return new FragmentAboutBankBinding((ConstraintLayout) rootView, aboutBankTitle, linksList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

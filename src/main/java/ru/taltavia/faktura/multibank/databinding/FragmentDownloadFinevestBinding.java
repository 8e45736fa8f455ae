/*
 * Binds the fragment_download_finevest layout, a ConstraintLayout holding five text views, a
 * button, a check box and an image. inflate expands the layout and always ends in bind, which
 * resolves the eight children one by one in field order and builds the binding only when all are
 * found. The first absent view aborts the rest, and its id is turned into a resource name for the
 * NullPointerException message; the binding keeps no other state.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;

public final class FragmentDownloadFinevestBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, typed as ConstraintLayout because bind casts the
   * root to that class.
   */
  private final ConstraintLayout rootView;

  public final TextView downloadFinevestFragmentAgreementText;

  public final TextView downloadFinevestFragmentAppName;

  public final TextView downloadFinevestFragmentAppNameDescription;

  public final AppCompatButton downloadFinevestFragmentButton;

  public final CheckBox downloadFinevestFragmentCheckBox;

  public final ImageView downloadFinevestFragmentIcon;

  public final TextView downloadFinevestFragmentUserName;

  public final TextView downloadFinevestFragmentUserNameDescription;

  private FragmentDownloadFinevestBinding(ConstraintLayout rootView,
      TextView downloadFinevestFragmentAgreementText, TextView downloadFinevestFragmentAppName,
      TextView downloadFinevestFragmentAppNameDescription,
      AppCompatButton downloadFinevestFragmentButton, CheckBox downloadFinevestFragmentCheckBox,
      ImageView downloadFinevestFragmentIcon, TextView downloadFinevestFragmentUserName,
      TextView downloadFinevestFragmentUserNameDescription) {
    this.rootView = rootView;
    this.downloadFinevestFragmentAgreementText = downloadFinevestFragmentAgreementText;
    this.downloadFinevestFragmentAppName = downloadFinevestFragmentAppName;
    this.downloadFinevestFragmentAppNameDescription = downloadFinevestFragmentAppNameDescription;
    this.downloadFinevestFragmentButton = downloadFinevestFragmentButton;
    this.downloadFinevestFragmentCheckBox = downloadFinevestFragmentCheckBox;
    this.downloadFinevestFragmentIcon = downloadFinevestFragmentIcon;
    this.downloadFinevestFragmentUserName = downloadFinevestFragmentUserName;
    this.downloadFinevestFragmentUserNameDescription = downloadFinevestFragmentUserNameDescription;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentDownloadFinevestBinding inflate(LayoutInflater inflater) {
    // Same as calling the three-argument form with a null parent and no attaching, so the result
    // is a detached view tree.
    return inflate(inflater, null, false);
  }

  public static FragmentDownloadFinevestBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches; attaching, when asked, happens through addView so that bind
    // always receives the layout root itself rather than the parent.
    View root = inflater.inflate(R.layout.fragment_download_finevest, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentDownloadFinevestBinding bind(View rootView) {
    // A failed lookup breaks out with id naming the missing view.
    int id;
    missingId: {
      // Ids here mix ru.taltavia.faktura.itb.R and the imported R; each lookup must use the class that
      // defines that id, or findViewById returns null and bind throws.
      id = ru.taltavia.faktura.itb.R.id.downloadFinevestFragmentAgreementText;
      TextView downloadFinevestFragmentAgreementText = rootView.findViewById(id);
      if (downloadFinevestFragmentAgreementText == null) {
        break missingId;
      }

      // A view found with a matching id but a different class makes the assignment fail with
      // ClassCastException instead of giving null, so a type change in the layout surfaces at its
      // own lookup.
      id = R.id.downloadFinevestFragmentAppName;
      TextView downloadFinevestFragmentAppName = rootView.findViewById(id);
      if (downloadFinevestFragmentAppName == null) {
        break missingId;
      }

      id = R.id.downloadFinevestFragmentAppNameDescription;
      TextView downloadFinevestFragmentAppNameDescription = rootView.findViewById(id);
      if (downloadFinevestFragmentAppNameDescription == null) {
        break missingId;
      }

      // The button, check box and user name ids also come from ru.taltavia.faktura.itb.R, unlike the
      // app name, description and icon ids.
      id = ru.taltavia.faktura.itb.R.id.downloadFinevestFragmentButton;
      AppCompatButton downloadFinevestFragmentButton = rootView.findViewById(id);
      if (downloadFinevestFragmentButton == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.downloadFinevestFragmentCheckBox;
      CheckBox downloadFinevestFragmentCheckBox = rootView.findViewById(id);
      if (downloadFinevestFragmentCheckBox == null) {
        break missingId;
      }

      id = R.id.downloadFinevestFragmentIcon;
      ImageView downloadFinevestFragmentIcon = rootView.findViewById(id);
      if (downloadFinevestFragmentIcon == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.downloadFinevestFragmentUserName;
      TextView downloadFinevestFragmentUserName = rootView.findViewById(id);
      if (downloadFinevestFragmentUserName == null) {
        break missingId;
      }

      // Last lookup; reaching it means seven views already exist, so a failure here reports only
      // the user name description id.
      id = R.id.downloadFinevestFragmentUserNameDescription;
      TextView downloadFinevestFragmentUserNameDescription = rootView.findViewById(id);
      if (downloadFinevestFragmentUserNameDescription == null) {
        break missingId;
      }

      // All eight references are non-null at this point; the constructor stores them as given.
      return new FragmentDownloadFinevestBinding((ConstraintLayout) rootView,
          downloadFinevestFragmentAgreementText, downloadFinevestFragmentAppName,
          downloadFinevestFragmentAppNameDescription, downloadFinevestFragmentButton,
          downloadFinevestFragmentCheckBox, downloadFinevestFragmentIcon,
          downloadFinevestFragmentUserName, downloadFinevestFragmentUserNameDescription);
    }
    // Reached only through a break, when id still holds the value of the lookup that returned
    // null; for example, a missing check box leaves id at downloadFinevestFragmentCheckBox and the
    // message ends with that id entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

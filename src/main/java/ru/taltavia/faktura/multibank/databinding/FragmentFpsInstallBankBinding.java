/*
 * Binds the fragment_fps_install_bank layout and exposes seventeen required children plus the
 * FrameLayout root as typed, non-null fields. inflate creates the tree and hands its root to bind,
 * which also accepts a tree inflated elsewhere. bind resolves each child by id in alphabetical
 * order of field name and passes them all to the private constructor. The first lookup that
 * returns null aborts binding with a NullPointerException naming that id, so a built instance
 * never holds a null view. Every id here comes from this package's R class.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.model.forms.MaskControl;

public final class FragmentFpsInstallBankBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final TextView fpsBankDescription;

  @NonNull
  public final ImageButton fpsInstallBackButton;

  @NonNull
  public final NestedScrollView fpsInstallBankBlock;

  @NonNull
  public final AppCompatButton fpsInstallBankButton;

  @NonNull
  public final ImageView fpsInstallBankIcon;

  @NonNull
  public final CardView fpsInstallBankIconCard;

  @NonNull
  public final ConstraintLayout fpsInstallBankIconConstraint;

  /**
   * The lookup into this MaskControl field fails with a ClassCastException if the layout's view
   * under this id is of another class.
   */
  @NonNull
  public final MaskControl fpsInstallBankPhoneField;

  @NonNull
  public final AppCompatButton fpsInstallCloseButton;

  @NonNull
  public final TextView fpsInstallNoAccountDescription;

  @NonNull
  public final TextView fpsInstallNoAccountTitle;

  @NonNull
  public final TextView fpsParagraphTitle;

  @NonNull
  public final TextView fpsTitle;

  @NonNull
  public final ConstraintLayout noFpsAccountBlock;

  @NonNull
  public final ImageView noFpsAccountBlockLogo;

  @NonNull
  public final ImageView noFpsAccountImage;

  /**
   * Private so that only bind, after all null checks, can call it; arguments follow the same
   * alphabetical order as the lookups.
   */
  private FragmentFpsInstallBankBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout content, @NonNull TextView fpsBankDescription,
      @NonNull ImageButton fpsInstallBackButton, @NonNull NestedScrollView fpsInstallBankBlock,
      @NonNull AppCompatButton fpsInstallBankButton, @NonNull ImageView fpsInstallBankIcon,
      @NonNull CardView fpsInstallBankIconCard,
      @NonNull ConstraintLayout fpsInstallBankIconConstraint,
      @NonNull MaskControl fpsInstallBankPhoneField, @NonNull AppCompatButton fpsInstallCloseButton,
      @NonNull TextView fpsInstallNoAccountDescription, @NonNull TextView fpsInstallNoAccountTitle,
      @NonNull TextView fpsParagraphTitle, @NonNull TextView fpsTitle,
      @NonNull ConstraintLayout noFpsAccountBlock, @NonNull ImageView noFpsAccountBlockLogo,
      @NonNull ImageView noFpsAccountImage) {
    this.rootView = rootView;
    this.content = content;
    this.fpsBankDescription = fpsBankDescription;
    this.fpsInstallBackButton = fpsInstallBackButton;
    this.fpsInstallBankBlock = fpsInstallBankBlock;
    this.fpsInstallBankButton = fpsInstallBankButton;
    this.fpsInstallBankIcon = fpsInstallBankIcon;
    this.fpsInstallBankIconCard = fpsInstallBankIconCard;
    this.fpsInstallBankIconConstraint = fpsInstallBankIconConstraint;
    this.fpsInstallBankPhoneField = fpsInstallBankPhoneField;
    this.fpsInstallCloseButton = fpsInstallCloseButton;
    this.fpsInstallNoAccountDescription = fpsInstallNoAccountDescription;
    this.fpsInstallNoAccountTitle = fpsInstallNoAccountTitle;
    this.fpsParagraphTitle = fpsParagraphTitle;
    this.fpsTitle = fpsTitle;
    this.noFpsAccountBlock = noFpsAccountBlock;
    this.noFpsAccountBlockLogo = noFpsAccountBlockLogo;
    this.noFpsAccountImage = noFpsAccountImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFpsInstallBankBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root has no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFpsInstallBankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return the layout's own root; a non-null parent still
    // supplies layout parameters, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_fps_install_bank, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFpsInstallBankBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    // Each failed lookup breaks out of this block, skipping all later lookups and the constructor.
    // For example, if fpsInstallBankIcon is missing, the six lookups before it succeed, and
    // binding stops with that id.
    missingId: {
      id = R.id.content;
      ConstraintLayout content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      // Ids in snake case, such as this one, and ids in camel case both map to camel-case fields;
      // the id text must match the layout exactly.
      id = R.id.fps_bank_description;
      TextView fpsBankDescription = rootView.findViewById(id);
      if (fpsBankDescription == null) {
        break missingId;
      }

      id = R.id.fpsInstallBackButton;
      ImageButton fpsInstallBackButton = rootView.findViewById(id);
      if (fpsInstallBackButton == null) {
        break missingId;
      }

      id = R.id.fpsInstallBankBlock;
      NestedScrollView fpsInstallBankBlock = rootView.findViewById(id);
      if (fpsInstallBankBlock == null) {
        break missingId;
      }

      id = R.id.fpsInstallBankButton;
      AppCompatButton fpsInstallBankButton = rootView.findViewById(id);
      if (fpsInstallBankButton == null) {
        break missingId;
      }

      id = R.id.fpsInstallBankIcon;
      ImageView fpsInstallBankIcon = rootView.findViewById(id);
      if (fpsInstallBankIcon == null) {
        break missingId;
      }

      id = R.id.fpsInstallBankIconCard;
      CardView fpsInstallBankIconCard = rootView.findViewById(id);
      if (fpsInstallBankIconCard == null) {
        break missingId;
      }

      id = R.id.fpsInstallBankIconConstraint;
      ConstraintLayout fpsInstallBankIconConstraint = rootView.findViewById(id);
      if (fpsInstallBankIconConstraint == null) {
        break missingId;
      }

      // MaskControl comes from the app's forms model package and is bound like any other view;
      // only its class must match.
      id = R.id.fpsInstallBankPhoneField;
      MaskControl fpsInstallBankPhoneField = rootView.findViewById(id);
      if (fpsInstallBankPhoneField == null) {
        break missingId;
      }

      id = R.id.fpsInstallCloseButton;
      AppCompatButton fpsInstallCloseButton = rootView.findViewById(id);
      if (fpsInstallCloseButton == null) {
        break missingId;
      }

      id = R.id.fpsInstallNoAccountDescription;
      TextView fpsInstallNoAccountDescription = rootView.findViewById(id);
      if (fpsInstallNoAccountDescription == null) {
        break missingId;
      }

      id = R.id.fpsInstallNoAccountTitle;
      TextView fpsInstallNoAccountTitle = rootView.findViewById(id);
      if (fpsInstallNoAccountTitle == null) {
        break missingId;
      }

      id = R.id.fps_paragraph_title;
      TextView fpsParagraphTitle = rootView.findViewById(id);
      if (fpsParagraphTitle == null) {
        break missingId;
      }

      id = R.id.fps_title;
      TextView fpsTitle = rootView.findViewById(id);
      if (fpsTitle == null) {
        break missingId;
      }

      id = R.id.noFpsAccountBlock;
      ConstraintLayout noFpsAccountBlock = rootView.findViewById(id);
      if (noFpsAccountBlock == null) {
        break missingId;
      }

      id = R.id.noFpsAccountBlockLogo;
      ImageView noFpsAccountBlockLogo = rootView.findViewById(id);
      if (noFpsAccountBlockLogo == null) {
        break missingId;
      }

      id = R.id.noFpsAccountImage;
      ImageView noFpsAccountImage = rootView.findViewById(id);
      if (noFpsAccountImage == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a FrameLayout; any other root class throws a
      // ClassCastException after all lookups have passed.
      return new FragmentFpsInstallBankBinding((FrameLayout) rootView, content, fpsBankDescription,
          fpsInstallBackButton, fpsInstallBankBlock, fpsInstallBankButton, fpsInstallBankIcon,
          fpsInstallBankIconCard, fpsInstallBankIconConstraint, fpsInstallBankPhoneField,
          fpsInstallCloseButton, fpsInstallNoAccountDescription, fpsInstallNoAccountTitle,
          fpsParagraphTitle, fpsTitle, noFpsAccountBlock, noFpsAccountBlockLogo, noFpsAccountImage);
    }
    // Only a break reaches this point, so id holds the first missing child's id. The message ends
    // with that id's full resource name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

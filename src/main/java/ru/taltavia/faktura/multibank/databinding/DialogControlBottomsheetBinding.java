/*
 * Holds the views of the dialog_control_bottomsheet layout: a close icon, a progress bar, a title,
 * and a RecyclerView inside a FrameLayout, all under a LinearLayout root. inflate creates the
 * layout and hands it to bind, which throws a NullPointerException naming the first missing id.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;

/**
 * Binding for dialog_control_bottomsheet, the list bottom sheet of a form control, with its LinearLayout root.
 */
public final class DialogControlBottomsheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeBottomSheetDialog;

  @NonNull
  public final ProgressBar progressDialogControl;

  @NonNull
  public final RecyclerView recyclerContainer;

  @NonNull
  public final FrameLayout recyclerContainerFrameLayout;

  @NonNull
  public final TextView title;

  /**
   * Only bind calls this, after every view was found, so no field is ever null.
   */
  private DialogControlBottomsheetBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeBottomSheetDialog, @NonNull ProgressBar progressDialogControl, @NonNull RecyclerView recyclerContainer, @NonNull FrameLayout recyclerContainerFrameLayout, @NonNull TextView title) {
    this.rootView = rootView;
    this.closeBottomSheetDialog = closeBottomSheetDialog;
    this.progressDialogControl = progressDialogControl;
    this.recyclerContainer = recyclerContainer;
    this.recyclerContainerFrameLayout = recyclerContainerFrameLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogControlBottomsheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_ attributes are not turned into layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogControlBottomsheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets parent shape the layout params without adding the
    // view; the view is added afterwards only if attachToParent is true, and then parent must be
    // non-null.
    View root = inflater.inflate(R.layout.dialog_control_bottomsheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogControlBottomsheetBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view
    int id;
    // Lookups run close icon, progress, list, frame, title; with only the title missing, the other
    // four are found and the message names title.
    missingId: {
      id = R.id.close_bottom_sheet_dialog;
      ImageView closeBottomSheetDialog = rootView.findViewById(id);
      if (closeBottomSheetDialog == null) {
        break missingId;
      }

      id = R.id.progress_dialog_control;
      ProgressBar progressDialogControl = rootView.findViewById(id);
      if (progressDialogControl == null) {
        break missingId;
      }

      id = R.id.recycler_container;
      RecyclerView recyclerContainer = rootView.findViewById(id);
      if (recyclerContainer == null) {
        break missingId;
      }

      id = R.id.recycler_container_frame_layout;
      FrameLayout recyclerContainerFrameLayout = rootView.findViewById(id);
      if (recyclerContainerFrameLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new DialogControlBottomsheetBinding((LinearLayout) rootView, closeBottomSheetDialog, progressDialogControl, recyclerContainer, recyclerContainerFrameLayout, title);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the deposit-close form layout. inflate creates the view
 * tree and passes its root to bind. bind resolves six children by id in a fixed order and builds
 * the instance only when all of them exist; otherwise it throws with the name of the first missing
 * id. The root itself is cast to RelativeLayout last.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.model.forms.FreeDocFormLayout;

public final class FragmentDepositCloseFormBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView attentionText;

  @NonNull
  public final AppCompatButton btn;

  @NonNull
  public final RelativeLayout calculator;

  @NonNull
  public final RelativeLayout content;

  @NonNull
  public final FreeDocFormLayout formLayout;

  @NonNull
  public final ImageView logo;

  private FragmentDepositCloseFormBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView attentionText, @NonNull AppCompatButton btn,
      @NonNull RelativeLayout calculator, @NonNull RelativeLayout content,
      @NonNull FreeDocFormLayout formLayout, @NonNull ImageView logo) {
    this.rootView = rootView;
    this.attentionText = attentionText;
    this.btn = btn;
    this.calculator = calculator;
    this.content = content;
    this.formLayout = formLayout;
    this.logo = logo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDepositCloseFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDepositCloseFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params; attaching, if requested, is done by addView
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_deposit_close_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // When attachToParent is true the root is already in parent here, so a failing bind leaves
    // that view attached.
    return bind(root);
  }

  @NonNull
  public static FragmentDepositCloseFormBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // attention_text is checked first, so if it and a later view are both missing, the message
      // names attention_text.
      id = R.id.attention_text;
      TextView attentionText = rootView.findViewById(id);
      if (attentionText == null) {
        break missingId;
      }

      // btn and logo take their ids from ru.taltavia.faktura.itb.R rather than the module's R. Those
      // ids must match the ones in the inflated layout.
      id = ru.taltavia.faktura.itb.R.id.btn;
      AppCompatButton btn = rootView.findViewById(id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.calculator;
      RelativeLayout calculator = rootView.findViewById(id);
      if (calculator == null) {
        break missingId;
      }

      id = R.id.content;
      RelativeLayout content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.form_layout;
      FreeDocFormLayout formLayout = rootView.findViewById(id);
      if (formLayout == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.logo;
      ImageView logo = rootView.findViewById(id);
      if (logo == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view. The cast of rootView here throws
      // ClassCastException if the layout root is not a RelativeLayout.
      return new FragmentDepositCloseFormBinding((RelativeLayout) rootView, attentionText, btn,
          calculator, content, formLayout, logo);
    }
    // The id stored by the last assignment before the break is turned into its resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

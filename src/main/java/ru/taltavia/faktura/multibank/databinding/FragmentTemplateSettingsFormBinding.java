/*
 * Exposes the views of the template settings form layout. Its RelativeLayout root holds a button,
 * an icon, a title, a second RelativeLayout, an ExtendScrollView, a FreeDocFormLayout and a
 * TemplateSettingsControl. inflate builds the tree and hands it to bind. bind finds each child by
 * id, stops at the first missing one and throws with its name, and otherwise passes all seven to
 * the private constructor. The binding only holds references and sets no listeners or state on the
 * views.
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
import ru.taltavia.faktura.multibank.model.forms.TemplateSettingsControl;
import ru.taltavia.faktura.multibank.ui.view.ExtendScrollView;

public final class FragmentTemplateSettingsFormBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btn;

  /**
   * A RelativeLayout inside the RelativeLayout root. Both have the same type, so only the id
   * separates this field from getRoot.
   */
  @NonNull
  public final RelativeLayout changeTemplateParams;

  /**
   * Here content is an ExtendScrollView, while the subscriptions and swipe-recycler bindings bind
   * an id named content as a SwipeRefreshLayout. Each binding searches only its own tree, so the
   * types do not clash.
   */
  @NonNull
  public final ExtendScrollView content;

  /**
   * FreeDocFormLayout and TemplateSettingsControl are custom classes. bind's assignments cast to
   * them, so the layout must declare these classes or subclasses under these ids.
   */
  @NonNull
  public final FreeDocFormLayout formLayout;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TemplateSettingsControl templateSettings;

  @NonNull
  public final TextView title;

  private FragmentTemplateSettingsFormBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btn, @NonNull RelativeLayout changeTemplateParams,
      @NonNull ExtendScrollView content, @NonNull FreeDocFormLayout formLayout,
      @NonNull ImageView icon, @NonNull TemplateSettingsControl templateSettings,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.btn = btn;
    this.changeTemplateParams = changeTemplateParams;
    this.content = content;
    this.formLayout = formLayout;
    this.icon = icon;
    this.templateSettings = templateSettings;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTemplateSettingsFormBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTemplateSettingsFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's LayoutParams here. Attaching is left to the next line, so
    // inflate returns the form's own root.
    View root = inflater.inflate(R.layout.fragment_template_settings_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTemplateSettingsFormBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // btn uses ru.taltavia.faktura.itb.R and title uses ru.taltavia.faktura.R, not the module's R. Both
      // must match the ids compiled into the layout.
      id = ru.taltavia.faktura.itb.R.id.btn;
      AppCompatButton btn = rootView.findViewById(id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.change_template_params;
      RelativeLayout changeTemplateParams = rootView.findViewById(id);
      if (changeTemplateParams == null) {
        break missingId;
      }

      id = R.id.content;
      // Cast to ExtendScrollView on assignment; a view of another class under this id throws
      // ClassCastException.
      ExtendScrollView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.form_layout;
      FreeDocFormLayout formLayout = rootView.findViewById(id);
      if (formLayout == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.template_settings;
      TemplateSettingsControl templateSettings = rootView.findViewById(id);
      if (templateSettings == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Reached once all seven lookups succeed. A root other than RelativeLayout throws
      // ClassCastException here.
      return new FragmentTemplateSettingsFormBinding((RelativeLayout) rootView, btn,
          changeTemplateParams, content, formLayout, icon, templateSettings, title);
    }
    // For example, if icon is absent, id holds the icon id and the message ends with :id/icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

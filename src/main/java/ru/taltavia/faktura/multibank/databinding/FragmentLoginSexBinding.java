/*
 * Gives typed access to the views of the fragment_login_sex layout. The inflate methods create
 * that layout and pass it to bind, which looks up five required child views by id, casts the root,
 * and builds the binding from them. A missing view ends in an exception naming the first absent
 * id.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.model.forms.InvisibleMaskPhoneControl;
import ru.taltavia.faktura.multibank.model.forms.TextboxControl;

public final class FragmentLoginSexBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextboxControl login;

  @NonNull
  public final InvisibleMaskPhoneControl loginPhone;

  @NonNull
  public final AppCompatButton loginTestButton;

  @NonNull
  public final TextboxControl password;

  /**
   * Set from the root view itself, not from a lookup, so it is the same object that getRoot
   * returns.
   */
  @NonNull
  public final RelativeLayout rootViewLoginSex;

  @NonNull
  public final AppCompatButton signIn;

  private FragmentLoginSexBinding(@NonNull RelativeLayout rootView, @NonNull TextboxControl login,
      @NonNull InvisibleMaskPhoneControl loginPhone, @NonNull AppCompatButton loginTestButton,
      @NonNull TextboxControl password, @NonNull RelativeLayout rootViewLoginSex,
      @NonNull AppCompatButton signIn) {
    this.rootView = rootView;
    this.login = login;
    this.loginPhone = loginPhone;
    this.loginTestButton = loginTestButton;
    this.password = password;
    this.rootViewLoginSex = rootViewLoginSex;
    this.signIn = signIn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginSexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginSexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation, so the parent only shapes the root's layout
    // params; a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_login_sex, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginSexBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves id holding the id of the view just not found, which the throw below turns
    // into a resource name.
    missingId: {
      id = R.id.login;
      TextboxControl login = rootView.findViewById(id);
      if (login == null) {
        break missingId;
      }

      id = R.id.loginPhone;
      InvisibleMaskPhoneControl loginPhone = rootView.findViewById(id);
      if (loginPhone == null) {
        break missingId;
      }

      id = R.id.loginTestButton;
      AppCompatButton loginTestButton = rootView.findViewById(id);
      if (loginTestButton == null) {
        break missingId;
      }

      id = R.id.password;
      TextboxControl password = rootView.findViewById(id);
      if (password == null) {
        break missingId;
      }

      // No lookup or null check is needed because this is the root that was passed in; the cast
      // still throws ClassCastException if that root is not a RelativeLayout.
      RelativeLayout rootViewLoginSex = (RelativeLayout) rootView;

      id = R.id.sign_in;
      AppCompatButton signIn = rootView.findViewById(id);
      if (signIn == null) {
        break missingId;
      }

      // The first argument and rootViewLoginSex are the same view, passed twice so that both
      // getRoot and the public field reach it.
      return new FragmentLoginSexBinding((RelativeLayout) rootView, login, loginPhone,
          loginTestButton, password, rootViewLoginSex, signIn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

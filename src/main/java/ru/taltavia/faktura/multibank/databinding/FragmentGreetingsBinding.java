/*
 * Binds the fragment_greetings layout, a CoordinatorLayout holding an enter button, a logo, a test
 * button and a welcome text. The inflate overloads create the tree and pass it to bind. bind
 * resolves the four children in order and returns a binding only when all are found; otherwise it
 * throws a NullPointerException naming the first id that was not found.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;

@SuppressWarnings("PMD")
public final class FragmentGreetingsBinding implements ViewBinding {
  /**
   * Private root reached through getRoot, whose return type is narrowed to CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppCompatButton enterButton;

  @NonNull
  public final ImageView greetingsLogo;

  @NonNull
  public final AppCompatButton greetingsTestButton;

  @NonNull
  public final TextView greetingsWelcomeText;

  private FragmentGreetingsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppCompatButton enterButton, @NonNull ImageView greetingsLogo,
      @NonNull AppCompatButton greetingsTestButton, @NonNull TextView greetingsWelcomeText) {
    this.rootView = rootView;
    this.enterButton = enterButton;
    this.greetingsLogo = greetingsLogo;
    this.greetingsTestButton = greetingsTestButton;
    this.greetingsWelcomeText = greetingsWelcomeText;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGreetingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree, with no parent to take layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGreetingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the layout root as the returned view, which bind casts below.
    View root = inflater.inflate(R.layout.fragment_greetings, parent, false);
    // When the flag is true, parent must not be null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGreetingsBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so at the throw it holds the id that failed.
    int id;
    // Leaving this labeled block early means a child was missing.
    missingId: {
      id = R.id.enter_button;
      AppCompatButton enterButton = rootView.findViewById(id);
      if (enterButton == null) {
        break missingId;
      }

      id = R.id.greetingsLogo;
      ImageView greetingsLogo = rootView.findViewById(id);
      if (greetingsLogo == null) {
        break missingId;
      }

      id = R.id.greetingsTestButton;
      AppCompatButton greetingsTestButton = rootView.findViewById(id);
      if (greetingsTestButton == null) {
        break missingId;
      }

      id = R.id.greetingsWelcomeText;
      TextView greetingsWelcomeText = rootView.findViewById(id);
      if (greetingsWelcomeText == null) {
        break missingId;
      }

      // Runs only after all four lookups succeed; the cast throws ClassCastException for a root of
      // another class.
      return new FragmentGreetingsBinding((CoordinatorLayout) rootView, enterButton, greetingsLogo,
          greetingsTestButton, greetingsWelcomeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with the resource name of the missing view, produced by getResourceName.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

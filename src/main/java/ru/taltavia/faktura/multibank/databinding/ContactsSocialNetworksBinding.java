/*
 * Binds the contacts_social_networks layout: a RelativeLayout root with two included blocks, each
 * wrapped as an ItemCallBinding, and seven link ImageViews. The inflate overloads create the
 * hierarchy and pass it to bind. bind walks the ids in a fixed order: callback, chat, then the
 * links from facebook to whatsapp. A nested binding is built as soon as its view is found, before
 * the later ids are checked. The first null lookup ends the walk, and the exception names its
 * resource.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;

public final class ContactsSocialNetworksBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * callback and chat are bindings for included sub-layouts rather than views, so their child
   * views are reached through these objects.
   */
  @NonNull
  public final ItemCallBinding callback;

  @NonNull
  public final ItemCallBinding chat;

  @NonNull
  public final ImageView facebookLink;

  @NonNull
  public final ImageView instagramLink;

  @NonNull
  public final ImageView mailLink;

  @NonNull
  public final ImageView siteLink;

  @NonNull
  public final ImageView twitterLink;

  @NonNull
  public final ImageView vkLink;

  @NonNull
  public final ImageView whatsappLink;

  private ContactsSocialNetworksBinding(@NonNull RelativeLayout rootView,
      @NonNull ItemCallBinding callback, @NonNull ItemCallBinding chat,
      @NonNull ImageView facebookLink, @NonNull ImageView instagramLink,
      @NonNull ImageView mailLink, @NonNull ImageView siteLink, @NonNull ImageView twitterLink,
      @NonNull ImageView vkLink, @NonNull ImageView whatsappLink) {
    this.rootView = rootView;
    this.callback = callback;
    this.chat = chat;
    this.facebookLink = facebookLink;
    this.instagramLink = instagramLink;
    this.mailLink = mailLink;
    this.siteLink = siteLink;
    this.twitterLink = twitterLink;
    this.vkLink = vkLink;
    this.whatsappLink = whatsappLink;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactsSocialNetworksBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so placing the root in a container is left
    // to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactsSocialNetworksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent to the inflater with attaching switched off yields parent-based layout params.
    // Attaching is then done by the addView below, only when requested.
    View root = inflater.inflate(R.layout.contacts_social_networks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactsSocialNetworksBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The include's root view is looked up by its id first, and the null check is on that raw
      // view. A missing include is therefore reported by this method under the callback id.
      id = R.id.callback;
      View callback = rootView.findViewById(id);
      if (callback == null) {
        break missingId;
      }
      // The nested binding is created right away. Whatever ItemCallBinding.bind does with the view
      // happens before any of the remaining ids are checked.
      ItemCallBinding binding_callback = ItemCallBinding.bind(callback);

      id = R.id.chat;
      View chat = rootView.findViewById(id);
      if (chat == null) {
        break missingId;
      }
      // chat goes through the same two steps as callback: a null check on the view, then wrapping
      // it in its own ItemCallBinding.
      ItemCallBinding binding_chat = ItemCallBinding.bind(chat);

      // The social link ids come from another package's R class, while callback, chat, mail_link
      // and site_link come from the module's own R. A lookup matches only when the constant equals
      // the layout's id.
      id = ru.taltavia.faktura.itb.R.id.facebook_link;
      ImageView facebookLink = rootView.findViewById(id);
      if (facebookLink == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.instagram_link;
      ImageView instagramLink = rootView.findViewById(id);
      if (instagramLink == null) {
        break missingId;
      }

      id = R.id.mail_link;
      ImageView mailLink = rootView.findViewById(id);
      if (mailLink == null) {
        break missingId;
      }

      id = R.id.site_link;
      ImageView siteLink = rootView.findViewById(id);
      if (siteLink == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.twitter_link;
      ImageView twitterLink = rootView.findViewById(id);
      if (twitterLink == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.vk_link;
      ImageView vkLink = rootView.findViewById(id);
      if (vkLink == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.whatsapp_link;
      ImageView whatsappLink = rootView.findViewById(id);
      if (whatsappLink == null) {
        break missingId;
      }

      // Each of the nine child fields is non-null once this line is reached. The cast requires the
      // root to be a RelativeLayout, or ClassCastException is thrown.
      return new ContactsSocialNetworksBinding((RelativeLayout) rootView, binding_callback,
          binding_chat, facebookLink, instagramLink, mailLink, siteLink, twitterLink, vkLink,
          whatsappLink);
    }
    // id holds the last value assigned before the break. If every view through instagram_link is
    // found but mail_link is not, the message names mail_link.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

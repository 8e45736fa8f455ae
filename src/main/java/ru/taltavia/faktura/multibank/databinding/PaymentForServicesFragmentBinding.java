/*
 * Binds views of the payment_for_services_fragment layout, rooted at a CoordinatorLayout, to
 * fourteen final fields: an app bar with a back button and title, a content frame, a
 * ConstraintLayout named motionLayout, a nested scroll view, three RecyclerViews, a message
 * EditText with a send image and two contact-props texts. bind checks each id in field order and
 * throws naming the first missing view; both inflate overloads end in bind. One field,
 * coordinatorServices, is not looked up at all but is the root itself.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;

import ru.taltavia.faktura.multibank.R;

public final class PaymentForServicesFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageButton backButtonPaymentForServices;

  @NonNull
  public final FrameLayout content;

  /**
   * Always the same object as rootView; bind assigns it from the root rather than from a lookup.
   */
  @NonNull
  public final CoordinatorLayout coordinatorServices;

  @NonNull
  public final ImageView imgChatSendMessage;

  /**
   * Typed as ConstraintLayout; a subclass placed at motion_layout also satisfies the cast.
   */
  @NonNull
  public final ConstraintLayout motionLayout;

  @NonNull
  public final RecyclerView recyclerChat;

  @NonNull
  public final RecyclerView recyclerChooseProps;

  @NonNull
  public final RecyclerView recyclerChoosePropsTop;

  @NonNull
  public final NestedScrollView scroll;

  @NonNull
  public final EditText sendMessage;

  @NonNull
  public final TextView textContactProps;

  @NonNull
  public final TextView textContactPropsTop;

  @NonNull
  public final TextView titlePaymentForServices;

  /**
   * Private; only bind builds instances, after every required view is found.
   */
  private PaymentForServicesFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull ImageButton backButtonPaymentForServices,
      @NonNull FrameLayout content, @NonNull CoordinatorLayout coordinatorServices,
      @NonNull ImageView imgChatSendMessage, @NonNull ConstraintLayout motionLayout,
      @NonNull RecyclerView recyclerChat, @NonNull RecyclerView recyclerChooseProps,
      @NonNull RecyclerView recyclerChoosePropsTop, @NonNull NestedScrollView scroll,
      @NonNull EditText sendMessage, @NonNull TextView textContactProps,
      @NonNull TextView textContactPropsTop, @NonNull TextView titlePaymentForServices) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.backButtonPaymentForServices = backButtonPaymentForServices;
    this.content = content;
    this.coordinatorServices = coordinatorServices;
    this.imgChatSendMessage = imgChatSendMessage;
    this.motionLayout = motionLayout;
    this.recyclerChat = recyclerChat;
    this.recyclerChooseProps = recyclerChooseProps;
    this.recyclerChoosePropsTop = recyclerChoosePropsTop;
    this.scroll = scroll;
    this.sendMessage = sendMessage;
    this.textContactProps = textContactProps;
    this.textContactPropsTop = textContactPropsTop;
    this.titlePaymentForServices = titlePaymentForServices;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentForServicesFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless form: the root is created detached, without layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentForServicesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the inflater only uses parent for layout params; the view is
    // attached by addView below when requested.
    View root = inflater.inflate(R.layout.payment_for_services_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentForServicesFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      // From here on, ids alternate between ru.taltavia.faktura.itb.R and the module's R;
      // findViewById only compares the int value, so each constant must equal the id in the
      // layout.
      id = ru.taltavia.faktura.itb.R.id.back_button_payment_for_services;
      ImageButton backButtonPaymentForServices = rootView.findViewById(id);
      if (backButtonPaymentForServices == null) {
        break missingId;
      }

      id = R.id.content;
      FrameLayout content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      // No lookup here, and id is not updated: the root is cast directly, so a root that is not a
      // CoordinatorLayout throws ClassCastException at this line before the remaining views are
      // searched, and the later cast in the return cannot fail.
      CoordinatorLayout coordinatorServices = (CoordinatorLayout) rootView;

      id = ru.taltavia.faktura.itb.R.id.img_chat_send_message;
      ImageView imgChatSendMessage = rootView.findViewById(id);
      if (imgChatSendMessage == null) {
        break missingId;
      }

      id = R.id.motion_layout;
      ConstraintLayout motionLayout = rootView.findViewById(id);
      if (motionLayout == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.recycler_chat;
      RecyclerView recyclerChat = rootView.findViewById(id);
      if (recyclerChat == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.recycler_choose_props;
      RecyclerView recyclerChooseProps = rootView.findViewById(id);
      if (recyclerChooseProps == null) {
        break missingId;
      }

      // Second of two props lists; recycler_choose_props and recycler_choose_props_top must be
      // different ids, or both fields would hold the same view.
      id = ru.taltavia.faktura.itb.R.id.recycler_choose_props_top;
      RecyclerView recyclerChoosePropsTop = rootView.findViewById(id);
      if (recyclerChoosePropsTop == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.scroll;
      NestedScrollView scroll = rootView.findViewById(id);
      if (scroll == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.send_message;
      EditText sendMessage = rootView.findViewById(id);
      if (sendMessage == null) {
        break missingId;
      }

      id = R.id.text_contact_props;
      TextView textContactProps = rootView.findViewById(id);
      if (textContactProps == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.text_contact_props_top;
      TextView textContactPropsTop = rootView.findViewById(id);
      if (textContactPropsTop == null) {
        break missingId;
      }

      id = R.id.title_payment_for_services;
      TextView titlePaymentForServices = rootView.findViewById(id);
      if (titlePaymentForServices == null) {
        break missingId;
      }

      // By now every looked-up field is non-null and the root is known to be a CoordinatorLayout,
      // so the constructor receives rootView twice, once as root and once as coordinatorServices.
      return new PaymentForServicesFragmentBinding((CoordinatorLayout) rootView, appBar,
          backButtonPaymentForServices, content, coordinatorServices, imgChatSendMessage,
          motionLayout, recyclerChat, recyclerChooseProps, recyclerChoosePropsTop, scroll,
          sendMessage, textContactProps, textContactPropsTop, titlePaymentForServices);
    }
    // id is the last id assigned before break, e.g. the motion_layout id if content was found but
    // the ConstraintLayout was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

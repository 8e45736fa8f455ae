/*
 * Holds typed references to the views of the fragment_about_bank_inside_else layout so that
 * callers do not repeat lookups. A caller either inflates the layout through one of the two
 * inflate methods or passes an already inflated tree to bind. Both paths end in bind, which finds
 * each view by id, stops at the first missing one with an exception naming its resource, and
 * passes the results to the private constructor. The resulting object only stores these references
 * and exposes the root through getRoot. Its fields are final, so a view swapped into the tree
 * later is not reflected here.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.flexbox.FlexboxLayout;

import ru.taltavia.faktura.multibank.R;

public final class FragmentAboutBankInsideElseBinding implements ViewBinding {
  /**
   * Top of the inflated tree, returned by getRoot. It is the same object as nestedScrolAboutBank,
   * because bind passes the root for both.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView atmAll;

  @NonNull
  public final CardView cardForMapWithAtm;

  @NonNull
  public final Spinner chooseBankSpinner;

  @NonNull
  public final ConstraintLayout constraintContacts;

  @NonNull
  public final ConstraintLayout constraintCourses;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final RecyclerView courses;

  @NonNull
  public final ImageView facebookLink;

  /**
   * Each link icon has a partner ending in Back with its own id. They are separate views, and bind
   * requires both of them to exist.
   */
  @NonNull
  public final ImageView facebookLinkBack;

  @NonNull
  public final FlexboxLayout flexContainer;

  @NonNull
  public final ImageView instagramLink;

  @NonNull
  public final ImageView instagramLinkBack;

  @NonNull
  public final RecyclerView listContact;

  /**
   * Not looked up by id. bind assigns the root itself here, so this field and getRoot() refer to
   * one view.
   */
  @NonNull
  public final NestedScrollView nestedScrolAboutBank;

  @NonNull
  public final TextView rateAll;

  @NonNull
  public final ImageView telgrammLink;

  @NonNull
  public final ImageView telgrammLinkBack;

  @NonNull
  public final TextView textTitleAboutBank;

  @NonNull
  public final TextView textTitleAtm;

  @NonNull
  public final TextView textTitleInformation;

  @NonNull
  public final TextView textTitleRate;

  @NonNull
  public final TextView textViewAgreementBank;

  @NonNull
  public final TextView textViewBankRate;

  @NonNull
  public final TextView textViewCallback;

  @NonNull
  public final TextView textViewEmail;

  @NonNull
  public final TextView textViewSite;

  @NonNull
  public final ImageView twitterLink;

  @NonNull
  public final ImageView twitterLinkBack;

  @NonNull
  public final ImageView viberLink;

  @NonNull
  public final ImageView viberLinkBack;

  @NonNull
  public final ImageView vkLink;

  @NonNull
  public final ImageView vkLinkBack;

  @NonNull
  public final ImageView whatsappLink;

  @NonNull
  public final ImageView whatsappLinkBack;

  /**
   * Private so that instances come only through bind, which guarantees every argument was found.
   * Arguments are stored as given, in the same order as the fields.
   */
  private FragmentAboutBankInsideElseBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView atmAll, @NonNull CardView cardForMapWithAtm,
      @NonNull Spinner chooseBankSpinner, @NonNull ConstraintLayout constraintContacts,
      @NonNull ConstraintLayout constraintCourses, @NonNull LinearLayout content,
      @NonNull RecyclerView courses, @NonNull ImageView facebookLink,
      @NonNull ImageView facebookLinkBack, @NonNull FlexboxLayout flexContainer,
      @NonNull ImageView instagramLink, @NonNull ImageView instagramLinkBack,
      @NonNull RecyclerView listContact, @NonNull NestedScrollView nestedScrolAboutBank,
      @NonNull TextView rateAll, @NonNull ImageView telgrammLink,
      @NonNull ImageView telgrammLinkBack, @NonNull TextView textTitleAboutBank,
      @NonNull TextView textTitleAtm, @NonNull TextView textTitleInformation,
      @NonNull TextView textTitleRate, @NonNull TextView textViewAgreementBank,
      @NonNull TextView textViewBankRate, @NonNull TextView textViewCallback,
      @NonNull TextView textViewEmail, @NonNull TextView textViewSite, @NonNull ImageView twitterLink,
      @NonNull ImageView twitterLinkBack, @NonNull ImageView viberLink,
      @NonNull ImageView viberLinkBack, @NonNull ImageView vkLink, @NonNull ImageView vkLinkBack,
      @NonNull ImageView whatsappLink, @NonNull ImageView whatsappLinkBack) {
    this.rootView = rootView;
    this.atmAll = atmAll;
    this.cardForMapWithAtm = cardForMapWithAtm;
    this.chooseBankSpinner = chooseBankSpinner;
    this.constraintContacts = constraintContacts;
    this.constraintCourses = constraintCourses;
    this.content = content;
    this.courses = courses;
    this.facebookLink = facebookLink;
    this.facebookLinkBack = facebookLinkBack;
    this.flexContainer = flexContainer;
    this.instagramLink = instagramLink;
    this.instagramLinkBack = instagramLinkBack;
    this.listContact = listContact;
    this.nestedScrolAboutBank = nestedScrolAboutBank;
    this.rateAll = rateAll;
    this.telgrammLink = telgrammLink;
    this.telgrammLinkBack = telgrammLinkBack;
    this.textTitleAboutBank = textTitleAboutBank;
    this.textTitleAtm = textTitleAtm;
    this.textTitleInformation = textTitleInformation;
    this.textTitleRate = textTitleRate;
    this.textViewAgreementBank = textViewAgreementBank;
    this.textViewBankRate = textViewBankRate;
    this.textViewCallback = textViewCallback;
    this.textViewEmail = textViewEmail;
    this.textViewSite = textViewSite;
    this.twitterLink = twitterLink;
    this.twitterLinkBack = twitterLinkBack;
    this.viberLink = viberLink;
    this.viberLinkBack = viberLinkBack;
    this.vkLink = vkLink;
    this.vkLinkBack = vkLinkBack;
    this.whatsappLink = whatsappLink;
    this.whatsappLinkBack = whatsappLinkBack;
  }

  /**
   * Returns the narrower NestedScrollView type instead of View, which the ViewBinding interface
   * allows through a covariant return.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater has no container to build layout params from, so the root's
   * layout_ attributes are not turned into params. Use this when the caller attaches the view by
   * some other means.
   */
  @NonNull
  public static FragmentAboutBankInsideElseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAboutBankInsideElseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, even when attaching. The parent still supplies
    // layout params, and the inflater returns the layout's own root rather than the parent, which
    // is what bind must receive.
    View root = inflater.inflate(R.layout.fragment_about_bank_inside_else, parent, false);
    // Attaching needs a non-null parent. With attachToParent false, the parent is used only for
    // layout params and may be null.
    if (attachToParent) {
      parent.addView(root);
    }
    // Reuses bind so that the inflated path and the pre-inflated path share one set of checks.
    return bind(root);
  }

  /**
   * Looks each view up by id anywhere under rootView, in field order, and throws on the first one
   * missing. Ids come from both ru.taltavia.faktura.itb.R and this module's R. The constant searched is
   * always the one recorded in id, so the error names the exact lookup that failed.
   */
  @NonNull
  public static FragmentAboutBankInsideElseBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Only a complete pass reaches the return inside this block. Every break jumps past that
    // return to the exception that follows the block.
    missingId: {
      // Lookups run in field order, so when several views are missing only the first one in this
      // order is reported. For example, if both atm_all and rate_all are absent, the message names
      // atm_all.
      id = ru.taltavia.faktura.itb.R.id.atm_all;
      TextView atmAll = rootView.findViewById(ru.taltavia.faktura.itb.R.id.atm_all);
      if (atmAll == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.card_for_map_with_atm;
      CardView cardForMapWithAtm = rootView.findViewById(ru.taltavia.faktura.itb.R.id.card_for_map_with_atm);
      if (cardForMapWithAtm == null) {
        break missingId;
      }

      // Resolved through this module's R, unlike most lookups here, which use the itb package's R
      // class. Moving an id between those classes means changing the qualifier in both the id
      // assignment and the lookup.
      id = R.id.choose_bank_spinner;
      Spinner chooseBankSpinner = rootView.findViewById(R.id.choose_bank_spinner);
      if (chooseBankSpinner == null) {
        break missingId;
      }

      // Also from this module's R, as are content and text_title_rate further down.
      id = R.id.constraint_contacts;
      ConstraintLayout constraintContacts = rootView.findViewById(R.id.constraint_contacts);
      if (constraintContacts == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.constraint_courses;
      ConstraintLayout constraintCourses = rootView.findViewById(ru.taltavia.faktura.itb.R.id.constraint_courses);
      if (constraintCourses == null) {
        break missingId;
      }

      id = R.id.content;
      LinearLayout content = rootView.findViewById(R.id.content);
      if (content == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.courses;
      RecyclerView courses = rootView.findViewById(ru.taltavia.faktura.itb.R.id.courses);
      if (courses == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.facebook_link;
      ImageView facebookLink = rootView.findViewById(ru.taltavia.faktura.itb.R.id.facebook_link);
      if (facebookLink == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.facebook_link_back;
      ImageView facebookLinkBack = rootView.findViewById(ru.taltavia.faktura.itb.R.id.facebook_link_back);
      if (facebookLinkBack == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.flex_container;
      FlexboxLayout flexContainer = rootView.findViewById(ru.taltavia.faktura.itb.R.id.flex_container);
      if (flexContainer == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.instagram_link;
      ImageView instagramLink = rootView.findViewById(ru.taltavia.faktura.itb.R.id.instagram_link);
      if (instagramLink == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.instagram_link_back;
      ImageView instagramLinkBack = rootView.findViewById(ru.taltavia.faktura.itb.R.id.instagram_link_back);
      if (instagramLinkBack == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.list_contact;
      RecyclerView listContact = rootView.findViewById(ru.taltavia.faktura.itb.R.id.list_contact);
      if (listContact == null) {
        break missingId;
      }

      // No lookup and no null check, so id keeps its previous value here. If the layout's root is
      // not a NestedScrollView, the cast throws ClassCastException instead of the missing-view
      // error.
      NestedScrollView nestedScrolAboutBank = (NestedScrollView) rootView;

      id = ru.taltavia.faktura.itb.R.id.rate_all;
      TextView rateAll = rootView.findViewById(ru.taltavia.faktura.itb.R.id.rate_all);
      if (rateAll == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.telgramm_link;
      ImageView telgrammLink = rootView.findViewById(ru.taltavia.faktura.itb.R.id.telgramm_link);
      if (telgrammLink == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.telgramm_link_back;
      ImageView telgrammLinkBack = rootView.findViewById(ru.taltavia.faktura.itb.R.id.telgramm_link_back);
      if (telgrammLinkBack == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.text_title_about_bank;
      TextView textTitleAboutBank = rootView.findViewById(ru.taltavia.faktura.itb.R.id.text_title_about_bank);
      if (textTitleAboutBank == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.text_title_atm;
      TextView textTitleAtm = rootView.findViewById(ru.taltavia.faktura.itb.R.id.text_title_atm);
      if (textTitleAtm == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.text_title_information;
      TextView textTitleInformation = rootView.findViewById(ru.taltavia.faktura.itb.R.id.text_title_information);
      if (textTitleInformation == null) {
        break missingId;
      }

      // One of the few ids taken from this module's R. The title views around it all use the itb R
      // class.
      id = R.id.text_title_rate;
      TextView textTitleRate = rootView.findViewById(R.id.text_title_rate);
      if (textTitleRate == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.textView_agreement_bank;
      TextView textViewAgreementBank = rootView.findViewById(ru.taltavia.faktura.itb.R.id.textView_agreement_bank);
      if (textViewAgreementBank == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.textView_bank_rate;
      TextView textViewBankRate = rootView.findViewById(ru.taltavia.faktura.itb.R.id.textView_bank_rate);
      if (textViewBankRate == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.textView_callback;
      TextView textViewCallback = rootView.findViewById(ru.taltavia.faktura.itb.R.id.textView_callback);
      if (textViewCallback == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.textView_email;
      TextView textViewEmail = rootView.findViewById(ru.taltavia.faktura.itb.R.id.textView_email);
      if (textViewEmail == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.textView_site;
      TextView textViewSite = rootView.findViewById(ru.taltavia.faktura.itb.R.id.textView_site);
      if (textViewSite == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.twitter_link;
      ImageView twitterLink = rootView.findViewById(ru.taltavia.faktura.itb.R.id.twitter_link);
      if (twitterLink == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.twitter_link_back;
      ImageView twitterLinkBack = rootView.findViewById(ru.taltavia.faktura.itb.R.id.twitter_link_back);
      if (twitterLinkBack == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.viber_link;
      ImageView viberLink = rootView.findViewById(ru.taltavia.faktura.itb.R.id.viber_link);
      if (viberLink == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.viber_link_back;
      ImageView viberLinkBack = rootView.findViewById(ru.taltavia.faktura.itb.R.id.viber_link_back);
      if (viberLinkBack == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.vk_link;
      ImageView vkLink = rootView.findViewById(ru.taltavia.faktura.itb.R.id.vk_link);
      if (vkLink == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.vk_link_back;
      ImageView vkLinkBack = rootView.findViewById(ru.taltavia.faktura.itb.R.id.vk_link_back);
      if (vkLinkBack == null) {
        break missingId;
      }

      id = ru.taltavia.faktura.itb.R.id.whatsapp_link;
      ImageView whatsappLink = rootView.findViewById(ru.taltavia.faktura.itb.R.id.whatsapp_link);
      if (whatsappLink == null) {
        break missingId;
      }

      // This is the last check. Getting past it means all thirty-three looked-up views are
      // present, which together with the root fills the thirty-four public fields.
      id = ru.taltavia.faktura.itb.R.id.whatsapp_link_back;
      ImageView whatsappLinkBack = rootView.findViewById(ru.taltavia.faktura.itb.R.id.whatsapp_link_back);
      if (whatsappLinkBack == null) {
        break missingId;
      }

      // The root is cast again for the rootView field. By this point the earlier cast of the same
      // object has already succeeded, so this one cannot fail.
      return new FragmentAboutBankInsideElseBinding((NestedScrollView) rootView, atmAll,
          cardForMapWithAtm, chooseBankSpinner, constraintContacts, constraintCourses, content,
          courses, facebookLink, facebookLinkBack, flexContainer, instagramLink, instagramLinkBack,
          listContact, nestedScrolAboutBank, rateAll, telgrammLink, telgrammLinkBack,
          textTitleAboutBank, textTitleAtm, textTitleInformation, textTitleRate,
          textViewAgreementBank, textViewBankRate, textViewCallback, textViewEmail, textViewSite,
          twitterLink, twitterLinkBack, viberLink, viberLinkBack, vkLink, vkLinkBack, whatsappLink,
          whatsappLinkBack);
    }
    // getResourceName returns the full package:type/entry form, so the message carries the package
    // as well as the entry. For example, the name ends in :id/atm_all when the first lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so bind never returns null and callers never get a partly
    // bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the fragment_about_app screen, whose root is a RelativeLayout holding a toolbar, a back
 * button, a logo, a ScrollView and a set of TextViews. Unlike the form bindings, inflate here
 * creates a standalone view tree and only adds it to a parent on request. bind looks up all
 * seventeen child views, throwing on the first one absent, and then casts the given root to
 * RelativeLayout.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import ru.taltavia.faktura.multibank.R;

public final class FragmentAboutAppBinding implements ViewBinding {
  /**
   * Kept as RelativeLayout so getRoot can return that narrower type; the value comes from the cast
   * in bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton aboutAppBackButton;

  @NonNull
  public final ImageView aboutAppLogo;

  @NonNull
  public final Toolbar aboutAppToolbar;

  @NonNull
  public final TextView additionalLink;

  @NonNull
  public final TextView cftSiteView;

  @NonNull
  public final TextView cftView;

  /**
   * This ScrollView is a child found by id, distinct from the root layout that getRoot returns.
   */
  @NonNull
  public final ScrollView container;

  @NonNull
  public final TextView copyrightView;

  @NonNull
  public final TextView developerView;

  @NonNull
  public final TextView fakturaSiteView;

  @NonNull
  public final TextView instructionSiteView;

  @NonNull
  public final TextView instructionTitle;

  @NonNull
  public final TextView legalInfoView;

  @NonNull
  public final TextView licenseAgreementsView;

  @NonNull
  public final TextView officialSitesView;

  @NonNull
  public final TextView privacyPolicyView;

  @NonNull
  public final TextView version;

  /**
   * Private so instances come only from bind, which has already checked that every argument was
   * found.
   */
  private FragmentAboutAppBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton aboutAppBackButton, @NonNull ImageView aboutAppLogo,
      @NonNull Toolbar aboutAppToolbar, @NonNull TextView additionalLink,
      @NonNull TextView cftSiteView, @NonNull TextView cftView, @NonNull ScrollView container,
      @NonNull TextView copyrightView, @NonNull TextView developerView,
      @NonNull TextView fakturaSiteView, @NonNull TextView instructionSiteView,
      @NonNull TextView instructionTitle, @NonNull TextView legalInfoView,
      @NonNull TextView licenseAgreementsView, @NonNull TextView officialSitesView,
      @NonNull TextView privacyPolicyView, @NonNull TextView version) {
    this.rootView = rootView;
    this.aboutAppBackButton = aboutAppBackButton;
    this.aboutAppLogo = aboutAppLogo;
    this.aboutAppToolbar = aboutAppToolbar;
    this.additionalLink = additionalLink;
    this.cftSiteView = cftSiteView;
    this.cftView = cftView;
    this.container = container;
    this.copyrightView = copyrightView;
    this.developerView = developerView;
    this.fakturaSiteView = fakturaSiteView;
    this.instructionSiteView = instructionSiteView;
    this.instructionTitle = instructionTitle;
    this.legalInfoView = legalInfoView;
    this.licenseAgreementsView = licenseAgreementsView;
    this.officialSitesView = officialSitesView;
    this.privacyPolicyView = privacyPolicyView;
    this.version = version;
  }

  /**
   * Returns the same RelativeLayout instance that bind received, typed more narrowly than View.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so layout attributes on the root element that depend on a parent are
   * not applied.
   */
  @NonNull
  public static FragmentAboutAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAboutAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so a parent only supplies layout parameters; attaching is
    // done separately below, which lets bind receive the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_about_app, parent, false);
    // Passing true with a null parent fails on this addView call with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAboutAppBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order; the first null one breaks out with id set to the id that was not
    // found.
    missingId: {
      id = R.id.aboutAppBackButton;
      ImageButton aboutAppBackButton = rootView.findViewById(id);
      if (aboutAppBackButton == null) {
        break missingId;
      }

      id = R.id.aboutAppLogo;
      ImageView aboutAppLogo = rootView.findViewById(id);
      if (aboutAppLogo == null) {
        break missingId;
      }

      id = R.id.aboutAppToolbar;
      Toolbar aboutAppToolbar = rootView.findViewById(id);
      if (aboutAppToolbar == null) {
        break missingId;
      }

      id = R.id.additional_link;
      TextView additionalLink = rootView.findViewById(id);
      if (additionalLink == null) {
        break missingId;
      }

      id = R.id.cft_site_view;
      TextView cftSiteView = rootView.findViewById(id);
      if (cftSiteView == null) {
        break missingId;
      }

      id = R.id.cft_view;
      TextView cftView = rootView.findViewById(id);
      if (cftView == null) {
        break missingId;
      }

      // The id container is also looked up by the form bindings; here it must belong to a
      // ScrollView, or the typed assignment throws a ClassCastException.
      id = R.id.container;
      ScrollView container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.copyright_view;
      TextView copyrightView = rootView.findViewById(id);
      if (copyrightView == null) {
        break missingId;
      }

      id = R.id.developer_view;
      TextView developerView = rootView.findViewById(id);
      if (developerView == null) {
        break missingId;
      }

      id = R.id.faktura_site_view;
      TextView fakturaSiteView = rootView.findViewById(id);
      if (fakturaSiteView == null) {
        break missingId;
      }

      id = R.id.instruction_site_view;
      TextView instructionSiteView = rootView.findViewById(id);
      if (instructionSiteView == null) {
        break missingId;
      }

      id = R.id.instruction_title;
      TextView instructionTitle = rootView.findViewById(id);
      if (instructionTitle == null) {
        break missingId;
      }

      id = R.id.legal_info_view;
      TextView legalInfoView = rootView.findViewById(id);
      if (legalInfoView == null) {
        break missingId;
      }

      id = R.id.license_agreements_view;
      TextView licenseAgreementsView = rootView.findViewById(id);
      if (licenseAgreementsView == null) {
        break missingId;
      }

      id = R.id.official_sites_view;
      TextView officialSitesView = rootView.findViewById(id);
      if (officialSitesView == null) {
        break missingId;
      }

      id = R.id.privacy_policy_view;
      TextView privacyPolicyView = rootView.findViewById(id);
      if (privacyPolicyView == null) {
        break missingId;
      }

      id = R.id.version;
      TextView version = rootView.findViewById(id);
      if (version == null) {
        break missingId;
      }

      // The cast runs only after every lookup succeeded, so a root that is not a RelativeLayout
      // fails with ClassCastException rather than the missing-view message.
      return new FragmentAboutAppBinding((RelativeLayout) rootView, aboutAppBackButton, aboutAppLogo,
          aboutAppToolbar, additionalLink, cftSiteView, cftView, container, copyrightView,
          developerView, fakturaSiteView, instructionSiteView, instructionTitle, legalInfoView,
          licenseAgreementsView, officialSitesView, privacyPolicyView, version);
    }
    // Builds the exception text from the resource name of the id that broke out, for example the
    // version entry when that TextView is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

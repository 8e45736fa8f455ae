/*
 * Shows a pager of banners and offers for the selected bank, built from one BannerContainer that
 * needs two network answers before anything is drawn. On view creation the container is restored
 * from saved state or created empty, and requestInfo sends whichever of the offers and banner-list
 * requests it still lacks. Each listener fills its half and calls showBanners, which builds the
 * adapter only once hasAllInfo holds. Local broadcasts about answered free docs and received pays
 * data change the same container and redraw the pager. A bank change drops the container and
 * repeats both requests.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import java.util.List;
import java.util.Random;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.listener.OverContentRequestListener;
import ru.taltavia.faktura.multibank.api.datadroid.request.BannerListRequest;
import ru.taltavia.faktura.multibank.api.datadroid.request.FreeDocIsReadRequest;
import ru.taltavia.faktura.multibank.api.datadroid.request.GetFirstOffersRequest;
import ru.taltavia.faktura.multibank.datamanager.BanksHelper;
import ru.taltavia.faktura.multibank.datamanager.OffersHelper;
import ru.taltavia.faktura.multibank.model.BannerContainer;
import ru.taltavia.faktura.multibank.model.BannerSmall;
import ru.taltavia.faktura.multibank.model.freedoc.FreeDoc;
import ru.taltavia.faktura.multibank.ui.adapter.BannersAdapter;
import ru.taltavia.faktura.multibank.ui.animation.AnimUtils;
import ru.taltavia.faktura.multibank.ui.view.ViewStateInterface;
import ru.taltavia.faktura.multibank.util.ActionUtils;
import ru.taltavia.faktura.multibank.util.FakturaApp;
import ru.taltavia.faktura.multibank.util.image.ImageCache;

/**
 * Serves as the adapter's host by handing out the banners field, and rebuilds everything when
 * BanksHelper reports a bank change.
 */
public class BannersFragment extends DataDroidFragment implements BannersAdapter.Host, BanksHelper.Changed {

    /**
     * Key under which the container is parcelled in onSaveInstanceState and read back in
     * onCreateView.
     */
    private static final String OFFERS_FOR_PAGER_KEY = "offers_for_pager_key";
    private static final String OFFER_HINT_KEY = "offer_hint_visible";

    private ViewPager offersViewPager;
    /**
     * Holds both the offers and the banner list; it is replaced whole on a bank change, and
     * listeners and receivers read the field at callback time.
     */
    private BannerContainer banners;
    private BroadcastReceiver freeDocReceiver;
    private BroadcastReceiver paysReceiver;

    @SuppressLint("WrongConstant")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_banners_pager, container, false);
        offersViewPager = view.findViewById(R.id.banners_pager);

        // A restored container may already hold both answers, in which case requestInfo sends
        // nothing; with no saved state or nothing under the key, an empty container is built from
        // the selected bank's settings.
        banners = (savedInstanceState == null) ? null : savedInstanceState.getParcelable(OFFERS_FOR_PAGER_KEY);
        if (banners == null) {
            banners = new BannerContainer(BanksHelper.getSelectedBankSettings());
        }

        // The pager stays empty until both halves are present, so on a fresh start nothing is
        // shown until the second listener answers.
        requestInfo();

        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(inflater.getContext());
        freeDocReceiver = new FreeDocReceiver();
        // Both receivers are registered on every onCreateView and unregistered in onDestroyView.
        broadcastManager.registerReceiver(freeDocReceiver, ActionUtils.createIntentFilter("free_doc_is_answered"));

        paysReceiver = new PaysReceiver();
        broadcastManager.registerReceiver(paysReceiver, ActionUtils.createIntentFilter("btap_received"));
        return view;
    }

    @Override
    public BannerContainer getBanners() {
        return banners;
    }

    @Override
    public ViewStateInterface getViewState() {
        return null;
    }

    @Override
    public void onBannerClick(BannerSmall banner) {
        // Banners of type 6 are cast to FreeDoc and marked read before their page opens.
        if (banner.getBannerType() == 6)
            setOfferIsRead((FreeDoc) banner);

        Fragment f = banner.getBannerDetailPage();
        // A dialog page reports back to the parent fragment with request code 42; any other page
        // is pushed on the back stack under the parent fragment.
        if (f instanceof DialogFragment) {
            f.setTargetFragment(getParentFragment(), 42);
            showDialog((DialogFragment) f);
        } else addToBackStack(f, getParentFragment());
    }

    private void setOfferIsRead(FreeDoc offer) {
        // Clearing the flag first means the read request goes out only on the first open of an
        // unread offer, while the id is added to OffersHelper on every open, repeats included.
        if (offer.isUnread()) {
            offer.setUnread(false);
            requestManager.execute(new FreeDocIsReadRequest(offer.getId(), offer.getOnlineOfferId()));
        }
        OffersHelper.add(offer.getAnyId());
    }

    @Override
    public void onBankChanged() {
        // The pager is hidden while the new bank's data loads; showBanners shows it again only
        // when both answers are in and there is at least one item.
        offersViewPager.setVisibility(View.GONE);

        banners = new BannerContainer(BanksHelper.getSelectedBankSettings());
        requestInfo();
    }

    private void requestInfo() {
        if (!banners.hasOffersInfo()) {
            sendRequest(new GetFirstOffersRequest().addListener(new FirstOffersListener(this)), false);
        }

        if (!banners.hasBannnersInfo()) {
            sendRequest(new BannerListRequest().addListener(new BannersListener(this)), false);
        }
    }

    /**
     * Rebuilds the adapter from scratch on every call. startPos is a real index that the adapter
     * turns into its own start page, and it is applied only when there are at least two items.
     */
    private void showBanners(int startPos) {
        if (!banners.hasAllInfo()) return;

        int count = banners.size();
        // Read before any change so the original height can be put back after the collapse
        // animation.
        final int finalHeight = offersViewPager.getHeight();

        BannersAdapter adapter = new BannersAdapter(this);
        offersViewPager.setAdapter(adapter);
        if (count > 1)
            offersViewPager.setCurrentItem(adapter.getStartPos(startPos), false);

        // With no items and a laid-out pager, the pager is animated to zero height, hidden, then
        // its layout height is restored, e.g. 200 goes to 0 and back to 200, so a later draw shows
        // it at full size. A pager of height 0 is just hidden.
        if (count == 0 && finalHeight > 0) {
            Runnable onEndAnimation = () -> {
                offersViewPager.setVisibility(View.GONE);
                offersViewPager.postDelayed(() -> offersViewPager.getLayoutParams().height = finalHeight, 3);
            };

            AnimUtils.resizeHeight(offersViewPager, 0, onEndAnimation);
        } else offersViewPager.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getContext());
        broadcastManager.unregisterReceiver(freeDocReceiver);
        broadcastManager.unregisterReceiver(paysReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getContext());
        broadcastManager.unregisterReceiver(freeDocReceiver);
        broadcastManager.unregisterReceiver(paysReceiver);

        ImageCache.setCacheExpires("img/");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(OFFERS_FOR_PAGER_KEY, banners);
    }

    /**
     * Deferred removal, so refreshList can run it at once or after the page scroll.
     */
    private interface IRemoveElement {
        void removeElement();
    }

    /**
     * Without an adapter the removal runs at once and nothing is redrawn. Otherwise the pager
     * scrolls one page forward when a next page exists, and for a deletion the removal and redraw
     * wait LONG_DURATION so the scroll finishes first.
     */
    private void refreshList(final IRemoveElement iRemoveElement, boolean isDeleteItem) {
        BannersAdapter adapter = (BannersAdapter) offersViewPager.getAdapter();
        if (adapter == null) {
            iRemoveElement.removeElement();
        } else {
            int pos = offersViewPager.getCurrentItem() + 1;
            if (pos < adapter.getCount())
                offersViewPager.setCurrentItem(pos, true);

            if (isDeleteItem) {
                // Steps back to the page that was current before the scroll; e.g. current page 4
                // gives 5 for the scroll and 4 here, which getRealPos maps to the container index
                // used as the redraw's start.
                pos--;
                final int realPos = adapter.getRealPos(pos);
                offersViewPager.postDelayed(() -> {
                            iRemoveElement.removeElement();
                            showBanners(realPos);
                        },
                        AnimUtils.LONG_DURATION
                );
            }
        }
    }

    void showRandomBanner() {
        showBanners(getRandomPosition());
    }

    private int getRandomPosition() {
        // Returns 0 for a null, empty or one-item container; otherwise a uniform index from 0 to
        // size minus one.
        if (banners == null || banners.size() <= 1) return 0;
        return new Random().nextInt(banners.size());
    }

    /**
     * Opens at most one offer, the first flagged to show expanded; a null list does nothing.
     */
    private void showOffersAtStartApp(List<FreeDoc> response) {
        if (response == null)
            return;
        for (FreeDoc doc : response) {
            if (doc.isShowExpanded()) {
                onBannerClick(doc);
                break;
            }
        }
    }

    /**
     * Stores the banner list and tries to draw, which only succeeds if the offers answer has
     * arrived too. Kubank builds start on the first item, others on a random one.
     */
    protected static class BannersListener extends OverContentRequestListener<BannersFragment> {

        BannersListener(BannersFragment fragment) {
            super(fragment);
        }

        @Override
        public void setBundle(Bundle data) {
            fragment.banners.setBanners(data.getParcelableArrayList("json/bannerList"));
            fragment.showBanners(FakturaApp.isKubank() ? 0 : fragment.getRandomPosition());
        }
    }

    /**
     * Fills the offers half the same way, then auto-opens the first offer flagged to show
     * expanded. The list is read from the bundle twice, once for the container and once for the
     * auto-open.
     */
    protected static class FirstOffersListener extends OverContentRequestListener<BannersFragment> {

        FirstOffersListener(BannersFragment fragment) {
            super(fragment);
        }

        @Override
        public void setBundle(Bundle data) {
            fragment.banners.setFirstOffers(data.getParcelableArrayList("com.ftc.faktura.extra.FirstOffersResponse"));
            fragment.showBanners(FakturaApp.isKubank() ? 0 : fragment.getRandomPosition());
            fragment.showOffersAtStartApp(data.getParcelableArrayList("com.ftc.faktura.extra.FirstOffersResponse"));
        }
    }

    /**
     * Acts only when the container holds the answered free doc; refreshList scrolls past it before
     * removing it and redrawing.
     */
    protected class FreeDocReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("free_doc_is_answered".equals(intent.getAction())) {
                String freeDocId = intent.getStringExtra("free_doc_id");
                if (banners.containsFreeDoc(freeDocId))
                    refreshList(() -> banners.removeFreeDoc(freeDocId), true);
            }
        }
    }

    protected class PaysReceiver extends BroadcastReceiver {
        @Override
        @SuppressLint("WrongConstant")
        public void onReceive(Context context, Intent intent) {
            // Set for any intent this receiver gets, before the action check; the filter
            // registered in onCreateView limits deliveries to btap_received.
            banners.setPaysReceive(true);
            if ("btap_received".equals(intent.getAction())) {
                // Each promo flag changes only when its extra is present and the build is not the
                // AppGallery one; an absent extra keeps the old value.
                if (intent.hasExtra("show_sam_promo") && !FakturaApp.isAppGallery) {
                    boolean isSam = intent.getBooleanExtra("show_sam_promo", false);
                    banners.setShowSamsungPromo(isSam);
                }
                if (intent.hasExtra("show_and_promo") && !FakturaApp.isAppGallery) {
                    boolean isSam = intent.getBooleanExtra("show_and_promo", false);
                    banners.setShowAndroidPromo(isSam);
                }
                showBanners(FakturaApp.isKubank() ? 0 : getRandomPosition());
            }
        }
    }
}

/*
 * Describes the Google Pay promo as a small banner: its type and drawable are fixed, its text
 * comes from resources, and it has no remote image. Tapping it opens the screen of the first card
 * that can be added. When no such card is known, it opens instead a notice that gets the intent
 * hiding the banner.
 */
package ru.taltavia.faktura.multibank.api.tapandpay;

import android.content.Context;

import androidx.fragment.app.Fragment;

import java.util.List;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.datamanager.AccountsListsHelper;
import ru.taltavia.faktura.multibank.model.BannerContainer;
import ru.taltavia.faktura.multibank.model.BannerSmall;
import ru.taltavia.faktura.multibank.model.Card;
import ru.taltavia.faktura.multibank.model.ProductsInfo;
import ru.taltavia.faktura.multibank.storage.IProductInfoInteractor;
import ru.taltavia.faktura.multibank.ui.fragment.product_detali_fragment.CardDetailFragment;

/**
 * The promo offering to add a card to Google Pay. Its image is drawn from resources (type 3 puts
 * it in the adapter's Google Pay image view).
 */
public class AndroidPayBanner implements BannerSmall {

    public static final int BANNER_TYPE = 3;

    @Override
    public int getBannerType() {
        return BANNER_TYPE;
    }

    @Override
    public String bannerImageRef() {
        // There is no remote image; bannerImageRes supplies the drawable instead.
        return null;
    }

    @Override
    public int bannerImageRes() {
        return R.drawable.ic_google_pay_white;
    }

    @Override
    public String bannerText(Context context) {
        return context.getString(R.string.android_pay_banner_text);
    }

    /**
     * The screen of the first card that can be added, where the user adds it; with none known, a
     * page that says Google Pay is not available.
     */
    @Override
    public Fragment getBannerDetailPage() {
        // The cached product info may be null, and then null accounts are passed on.
        ProductsInfo info = IProductInfoInteractor.getInstance().value();
        List<Card> cards = AccountsListsHelper.getAndroidPayCards(info == null ? null : info.accounts);
        // Only the first card is offered, even when several can be added.
        if (!cards.isEmpty()) {
            return CardDetailFragment.newInstance(cards.get(0), null, null);
        }
        // The hide intent is handed to the dialog together with the message.
        return TapAndPayNotAvailableDialog.newInstance(R.string.google_pay_not_available,
            BannerContainer.hideAndroidBannerIntent());
    }
}

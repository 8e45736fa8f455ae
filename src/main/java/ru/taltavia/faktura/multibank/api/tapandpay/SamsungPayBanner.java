/*
 * Supplies the small banner that promotes Samsung Pay: a fixed type, a drawable and a text from
 * resources, and a detail page picked from the user's cards by SamsungPayApi's checks.
 */
package ru.taltavia.faktura.multibank.api.tapandpay;

import android.content.Context;

import androidx.fragment.app.Fragment;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.model.Account;
import ru.taltavia.faktura.multibank.model.BannerContainer;
import ru.taltavia.faktura.multibank.model.BannerSmall;
import ru.taltavia.faktura.multibank.model.Card;
import ru.taltavia.faktura.multibank.model.Limit;
import ru.taltavia.faktura.multibank.model.ProductsInfo;
import ru.taltavia.faktura.multibank.storage.IProductInfoInteractor;
import ru.taltavia.faktura.multibank.ui.fragment.product_detali_fragment.CardDetailFragment;

/** The promo offering to add a card to Samsung Pay. */
public class SamsungPayBanner implements BannerSmall {

    public static final int BANNER_TYPE = 1;

    @Override
    public int getBannerType() {
        return BANNER_TYPE;
    }

    @Override
    public String bannerImageRef() {
        // Returns no image reference; bannerImageRes gives the picture as a drawable instead.
        return null;
    }

    @Override
    public int bannerImageRes() {
        return R.drawable.samsung_pay_black;
    }

    @Override
    public String bannerText(Context context) {
        return context.getString(R.string.samsung_pay_banner_text);
    }

    /**
     * The screen of the first card that can be added, where the user adds it; with none known, a
     * page that says Samsung Pay is not available.
     */
    @Override
    public Fragment getBannerDetailPage() {
        // Walks the accounts, then their limits, then their cards in stored order, and opens the
        // first card that SamsungPayApi can add or activate for; under STATUS_NOT_READY that is
        // simply the first card.
        ProductsInfo info = IProductInfoInteractor.getInstance().value();
        if (info != null && info.accounts != null) {
            for (Account account : info.accounts) {
                for (Limit limit : account.getLimits()) {
                    for (Card card : limit.getCards()) {
                        if (SamsungPayApi.canTokenizeOrActivate(card)) {
                            return CardDetailFragment.newInstance(card, null, null);
                        }
                    }
                }
            }
        }
        // Reached when there is no product info, no account list or no suitable card; the dialog's
        // OK broadcasts the intent that hides the Samsung banner.
        return TapAndPayNotAvailableDialog.newInstance(R.string.samsung_pay_not_available,
            BannerContainer.hideSamsungBannerIntent());
    }
}

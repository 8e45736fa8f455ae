/*
 * Gathers what a banner list shows: up to three small promos (Samsung Pay, Android Pay, Admitad
 * cashback), then free-doc first offers, then banners, exposed as one flat sequence through size
 * and get. Whether each promo is hidden is tracked by integer counters in shared preferences.
 * closePromo sets a counter, checkPromoVisible lowers every positive counter by one, and
 * isPromoVisible is true once the counter reaches zero. definePaysBanners decides on a background
 * thread whether the tap-and-pay promos should appear and announces this through a local broadcast
 * built by createBannerIntent. A Parcel keeps only whether each promo exists, so promos are
 * recreated as fresh instances.
 */
package ru.taltavia.faktura.multibank.model;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import ru.taltavia.faktura.multibank.api.tapandpay.AndroidPayApi;
import ru.taltavia.faktura.multibank.api.tapandpay.AndroidPayBanner;
import ru.taltavia.faktura.multibank.api.tapandpay.SamsungPayApi;
import ru.taltavia.faktura.multibank.api.tapandpay.SamsungPayBanner;
import ru.taltavia.faktura.multibank.datamanager.BanksHelper;
import ru.taltavia.faktura.multibank.model.freedoc.FreeDoc;
import ru.taltavia.faktura.multibank.util.FakturaApp;

public class BannerContainer implements Parcelable {

    /**
     * This is the broadcast action for tap-and-pay results; the two keys below are its boolean
     * extras.
     */
    public static final String BANNER_TAP_AND_PAY_RECEIVED = "btap_received";
    public static final String SHOW_SAMSUNG_PROMO = "show_sam_promo";
    public static final String SHOW_ANDROID_PROMO = "show_and_promo";

    /**
     * Null means the list has not been loaded yet; the setters turn null into an empty list, so
     * hasOffersInfo and hasBannnersInfo can tell "loaded but empty" apart from "not loaded".
     */
    private List<FreeDoc> firstOffers;
    private List<Banner> banners;
    @Nullable
    private BannerSmall samsungPayPromo, androidPayPromo, admitadPromo;
    @Nullable
    private Boolean isPaysReceive = false;

    /**
     * Reads in the same order writeToParcel writes; a byte of 1 means the promo existed, and a new
     * banner is built in its place.
     */
    private BannerContainer(Parcel in) {
        firstOffers = in.createTypedArrayList(FreeDoc.CREATOR);
        banners = in.createTypedArrayList(Banner.CREATOR);
        if (in.readByte() == 1) {
            samsungPayPromo = new SamsungPayBanner();
        }
        if (in.readByte() == 1) {
            androidPayPromo = new AndroidPayBanner();
        }
        if (in.readByte() == 1) {
            admitadPromo = new AdmitadCashbackBanner();
        }
    }

    /**
     * Only the Admitad promo is set here, and only when settings exist, cashback is not registered
     * and its preference counter is at or below zero; the other promos start null.
     */
    public BannerContainer(BankSettings bs) {
        // Промо Admitad показывается, только когда счётчик в настройках не больше 0
        admitadPromo = bs != null && bs.getAdmitadCashBackSetting() != null
            && bs.getAdmitadCashBackSetting().isNotRegistered()
            && isPromoVisible("admitad_promo_visible") ?
            new AdmitadCashbackBanner() : null;
    }

    /**
     * For example, a counter set to 2 becomes 1 on the first call and 0 on the second, and from
     * then on isPromoVisible returns true; missing or non-positive counters are left unchanged.
     */
    public static void checkPromoVisible(String... constants) {
        SharedPreferences prefs = FakturaApp.getPrefs();
        int alarm;
        for (String p : constants) {
            alarm = prefs.getInt(p, 0);
            if (alarm > 0) {
                prefs.edit().putInt(p, alarm - 1).apply();
            }
        }
    }

    /**
     * A missing key reads as 0, so a promo is visible until closePromo stores a positive count.
     */
    public static boolean isPromoVisible(String constant) {
        int alarm = FakturaApp.getPrefs().getInt(constant, 0);
        return alarm <= 0;
    }

    /**
     * Скрыть промо на заданное количество проверок.
     *
     * @param countLeft количество проверок, в течение которых промо остаётся скрытым
     */
    public static void closePromo(String constant, int countLeft) {
        // A countLeft of zero or less makes the promo visible again at the next check.
        FakturaApp.getPrefs().edit().putInt(constant, countLeft).apply();
    }

    public boolean hasAllInfo() {
        return firstOffers != null && banners != null && isPaysReceive;
    }

    public boolean hasOffersInfo() {
        return firstOffers != null;
    }

    public boolean hasBannnersInfo() {
        return banners != null;
    }

    public void setFirstOffers(List<FreeDoc> firstOffers) {
        this.firstOffers = firstOffers == null ? Collections.<FreeDoc>emptyList() : firstOffers;
    }

    public void setBanners(List<Banner> banners) {
        this.banners = banners == null ? Collections.<Banner>emptyList() : banners;

    }

    public void setShowSamsungPromo(boolean show) {
        samsungPayPromo = show ? new SamsungPayBanner() : null;
    }

    public void setShowAndroidPromo(boolean show) {
        androidPayPromo = show ? new AndroidPayBanner() : null;
    }

    public void setShowAdmitadPromo(boolean show) {
        admitadPromo = show ? new AdmitadCashbackBanner() : null;
    }


    /**
     * Indexes the flat sequence. For example, with Samsung and Admitad promos present, 2 offers
     * and 3 banners, pos 0 is Samsung, 1 is Admitad, 2 and 3 are offers, and 4 is the first
     * banner. pos must lie in [0, size()).
     */
    public BannerSmall get(int pos) {
        if (samsungPayPromo != null) {
            // The post-decrement compares before lowering, so each present promo uses up exactly
            // one index.
            if (pos-- == 0) return samsungPayPromo;
        }

        if (androidPayPromo != null) {
            if (pos-- == 0) return androidPayPromo;
        }

        if (admitadPromo != null) {
            if (pos-- == 0) return admitadPromo;
        }

        if (firstOffers != null) {
            if (pos < firstOffers.size()) {
                return firstOffers.get(pos);
            }

            pos -= firstOffers.size();
        }

        // Any index left after promos and offers goes to banners, so it must be below
        // banners.size().
        return banners.get(pos);
    }

    /**
     * Matches on getAnyId; a null id or an unloaded offer list gives false.
     */
    public boolean containsFreeDoc(@Nullable String anyId) {
        if (anyId != null && firstOffers != null) {

            for (FreeDoc o : firstOffers) {
                if (anyId.equals(o.getAnyId())) {
                    return true;
                }
            }

        }

        return false;
    }

    /**
     * Removes only the first match and returns at once, so the for-each iterator is never advanced
     * over the modified list.
     */
    public void removeFreeDoc(@Nullable String anyId) {
        if (anyId != null && firstOffers != null) {

            for (FreeDoc o : firstOffers) {
                if (anyId.equals(o.getAnyId())) {
                    firstOffers.remove(o);
                    return;
                }
            }

        }
    }

    /**
     * Counts in the same groups get walks through, so every index below this value is reachable.
     */
    public int size() {
        int size = (firstOffers == null ? 0 : firstOffers.size()) +
            (banners != null ? banners.size() : 0);

        if (samsungPayPromo != null) {
            size++;
        }

        if (androidPayPromo != null) {
            size++;
        }

        if (admitadPromo != null) {
            size++;
        }

        return size;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor: offers, banners, then one presence byte
        // per promo.
        dest.writeTypedList(firstOffers);
        dest.writeTypedList(banners);
        dest.writeByte((byte) (samsungPayPromo != null ? 1 : 0));
        dest.writeByte((byte) (androidPayPromo != null ? 1 : 0));
        dest.writeByte((byte) (admitadPromo == null ? 0 : 1));
    }

    public static final Creator<BannerContainer> CREATOR = new Creator<BannerContainer>() {
        @Override
        public BannerContainer createFromParcel(final Parcel in) {
            return new BannerContainer(in);
        }

        @Override
        public BannerContainer[] newArray(final int size) {
            return new BannerContainer[size];
        }
    };

    /**
     * Only the currently selected bank is handled; for any other bank no broadcast is sent at all.
     */
    public static void definePaysBanners(final long bankId, final List<Account> accounts) {
        if (bankId != BanksHelper.getSelectedBankId()) {
            return;
        }

        boolean hasCardsAvailableForSamsungPay = false;
        boolean hasCardsAvailableForAndroidPay = false;
        // проверяем, необходимо ли отображать Samsung Pay и Android Pay промо
        if (accounts != null && !accounts.isEmpty()) {
            boolean hasCards = false;
            for (Account acc : accounts) {
                // A single flag from this check gates both promos, and each promo also needs its
                // own API-level visibility.
                if (acc.hasCardsAvailableForAndroidPay()) {
                    hasCards = true;
                    break;
                }
            }

            hasCardsAvailableForSamsungPay = hasCards
                && SamsungPayApi.isPromoVisible();

            hasCardsAvailableForAndroidPay = hasCards
                && AndroidPayApi.isPromoVisible();
        }
        // если ни то, ни другое отображать не нужно - посылаем отрицательное намерение и ниче не ждем
        if (!hasCardsAvailableForSamsungPay && !hasCardsAvailableForAndroidPay) {
            LocalBroadcastManager.getInstance(FakturaApp.getContext()).sendBroadcast(createBannerIntent(false, false));
            return;
        }

        final boolean finalHasCardsAvailableForSamsungPay = hasCardsAvailableForSamsungPay;
        final boolean finalHasCardsAvailableForAndroidPay = hasCardsAvailableForAndroidPay;
        // Per-card token checks run off the calling thread, and the result arrives only through
        // the broadcast.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean pendingSamsung = false;
                boolean pendingAndroid = false;

                boolean isSamsungPayTokenized = false;
                boolean isAndroidPayTokenized = false;

                outer:
                for (Account acc : Collections.synchronizedList(accounts)) {
                    for (final Limit l : acc.getLimits()) {
                        for (Card c : l.getCards()) {
                            // Once one card is found tokenized for Samsung Pay, its checks stop,
                            // while the pending flag stays true after any card that can be
                            // tokenized or activated.
                            if (finalHasCardsAvailableForSamsungPay && !isSamsungPayTokenized) {
                                isSamsungPayTokenized = SamsungPayApi.isTokenized(c);
                                pendingSamsung = pendingSamsung || SamsungPayApi.canTokenizeOrActivate(c);
                            }

                            if (finalHasCardsAvailableForAndroidPay && !isAndroidPayTokenized) {
                                // The token status is fetched once and reused for both the
                                // tokenized test and the can-tokenize test.
                                int androidTokenStatus = AndroidPayApi.getFullTokenStatus(c);
                                isAndroidPayTokenized = AndroidPayApi.isTokenizedOrError(androidTokenStatus);
                                pendingAndroid = pendingAndroid || AndroidPayApi.canTokenize(androidTokenStatus);
                            }

                            // Leaves all three loops once both wallets have a tokenized card,
                            // since neither promo would then be shown.
                            if (isSamsungPayTokenized && isAndroidPayTokenized) {
                                break outer;
                            }
                        }
                    }
                }

                boolean showSamsungPromo;
                boolean showAndroidPromo;
                // A promo shows only if no card is tokenized for that wallet and at least one card
                // could be.
                showSamsungPromo = !(isSamsungPayTokenized) && pendingSamsung;
                showAndroidPromo = !(isAndroidPayTokenized) && pendingAndroid;

                LocalBroadcastManager.getInstance(FakturaApp.getContext())
                    .sendBroadcast(createBannerIntent(showSamsungPromo, showAndroidPromo));
            }
        }).start();
    }

    public static Intent createBannerIntent(boolean showSamsung, boolean showAndroid) {
        return new Intent(BANNER_TAP_AND_PAY_RECEIVED)
            .putExtra(SHOW_SAMSUNG_PROMO, showSamsung)
            .putExtra(SHOW_ANDROID_PROMO, showAndroid);
    }

    /**
     * This carries only the Samsung extra, so the Android key is absent from this intent.
     */
    public static Intent hideSamsungBannerIntent() {
        return new Intent(BANNER_TAP_AND_PAY_RECEIVED)
            .putExtra(SHOW_SAMSUNG_PROMO, false);
    }

    public static Intent hideAndroidBannerIntent() {
        return new Intent(BANNER_TAP_AND_PAY_RECEIVED)
            .putExtra(SHOW_ANDROID_PROMO, false);
    }

    /**
     * The value can be null, and hasAllInfo reads it as a plain boolean.
     */
    public void setPaysReceive(@Nullable Boolean paysReceive) {
        isPaysReceive = paysReceive;
    }
}

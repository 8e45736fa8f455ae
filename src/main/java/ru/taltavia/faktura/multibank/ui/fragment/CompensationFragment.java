/*
 * Offers to compensate one operation with loyalty cashback. The operation and account currency
 * arrive as arguments. onCreateView draws the cashback amount in that currency, the bonus amount
 * and the loyalty icons, or hides that block when the selected bank has no loyalty settings for
 * the operation. The button sends LoyaltyCashbackRequest for the operation with the verify
 * listener, and getConfirmMessage supplies the success text.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.request.LoyaltyCashbackRequest;
import ru.taltavia.faktura.multibank.datamanager.BanksHelper;
import ru.taltavia.faktura.multibank.model.AdapterOperation;
import ru.taltavia.faktura.multibank.model.Currency;
import ru.taltavia.faktura.multibank.model.LoyaltySettings;
import ru.taltavia.faktura.multibank.ui.view.SumTextView;
import ru.taltavia.faktura.multibank.ui.view.ViewState;
import ru.taltavia.faktura.multibank.ui.view.ViewStateInterface;
import ru.taltavia.faktura.multibank.util.FakturaApp;
import ru.taltavia.faktura.multibank.util.UiUtils;
import ru.taltavia.faktura.multibank.util.image.ImageWorker;
import ru.taltavia.faktura.network.request.Request;

public class CompensationFragment extends DataDroidFragment implements View.OnClickListener {

    private static final String COMPENSATE_OPERATION_KEY = "coopkey";
    private static final String ACCOUNT_CURRENCY_KEY = "acccurkey";
    private AdapterOperation operation;
    private ViewState viewState;

    /**
     * Both values are stored as parcelables; the currency is read only when the cashback amount is
     * drawn.
     */
    public static Fragment newInstance(AdapterOperation operation, Currency accountCurrency) {
        Fragment fragment = new CompensationFragment();
        Bundle args = new Bundle();
        args.putParcelable(COMPENSATE_OPERATION_KEY, operation);
        args.putParcelable(ACCOUNT_CURRENCY_KEY, accountCurrency);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setTitle() {
        setTitle(R.string.compensate);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        operation = bundle.getParcelable(COMPENSATE_OPERATION_KEY);
        Context context = getContext();
        View view = View.inflate(context, R.layout.fragment_compensation, null);
        viewState = new ViewState(view, savedInstanceState, false);

        View bonusContainer = view.findViewById(R.id.bonus_container);
        SumTextView amountView = bonusContainer.findViewById(R.id.amount);
        // The bonus amount, bonus icon and button ids come from the other module's R class, not
        // this package's R.
        SumTextView bonusView = bonusContainer.findViewById(ru.taltavia.faktura.itb.R.id.bonus_amount);
        ImageView iconView = bonusContainer.findViewById(ru.taltavia.faktura.itb.R.id.bonus_image);
        ImageView bigIconView = view.findViewById(R.id.big_bonus_image);

        // Settings are looked up for the currently selected bank, so the same operation can show
        // or hide the bonus block depending on which bank is selected.
        LoyaltySettings loyaltySettings = operation.getLoyaltySettings(BanksHelper.getSelectedBankId());
        if (loyaltySettings == null) {
            bonusContainer.setVisibility(View.GONE);
        } else {
            amountView.setSum(operation.getCashbackAmount(), bundle.getParcelable(ACCOUNT_CURRENCY_KEY));
            // The bonus amount is drawn without a currency, unlike the cashback amount above it.
            bonusView.setSum(operation.getBonusCashbackAmount(), null);
            int color = loyaltySettings.getActiveColor(context);
            bonusView.setTextColor(color);
            // SRC_IN keeps the icon's shape but fills it with the loyalty active color, matching
            // the bonus text.
            iconView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            // The inner call loads the list icon into the small view with null as its first
            // argument. Its result then becomes the first argument of the outer call, which loads
            // the cashback image into the big view.
            ImageWorker.loadLoyaltyIcon(
                    ImageWorker.loadLoyaltyIcon(
                            null,
                            loyaltySettings.getListIcon(),
                            iconView
                    ),
                    loyaltySettings.getCashbackImage(),
                    bigIconView
            );
        }
        Button btn = view.findViewById(ru.taltavia.faktura.itb.R.id.btn);
        btn.setOnClickListener(this);

        // In lite mode the progress bar and the button switch to the dark toolbar color.
        if (FakturaApp.isLiteMode()) {
            viewState.setProgressBarColor(UiUtils.TOOLBAR_BG_DARK_COLOR);
            UiUtils.makeBtnDark(btn);
        }
        return view;
    }

    @Override
    public String getConfirmMessage() {
        return getString(R.string.compensate_success);
    }

    @Override
    public void onClick(View v) {
        // Only the operation's PFM id is sent; the outcome is handled by the verify listener from
        // the base fragment.
        Request request = new LoyaltyCashbackRequest(operation.getPfmOperationId());
        request.addListener(getVerifyListener());
        sendRequest(request);
    }

    @Override
    public ViewStateInterface getViewState() {
        return viewState;
    }
}

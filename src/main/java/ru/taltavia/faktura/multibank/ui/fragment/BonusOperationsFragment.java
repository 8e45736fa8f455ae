/*
 * Shows the operations of one loyalty programme as rows under the bonus totals. The list comes
 * from the saved state or from BonusOperationsRequest, whose listener stores it and calls setData
 * to build the rows. Rows of operations that have a bonus cashback amount carry the operation as a
 * tag and open its compensation on tap; other rows do nothing.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler;
import ru.taltavia.faktura.multibank.api.datadroid.listener.InsteadOfContentRequestListener;
import ru.taltavia.faktura.multibank.datamanager.BanksHelper;
import ru.taltavia.faktura.multibank.model.AdapterOperation;
import ru.taltavia.faktura.multibank.ui.view.SumTextView;
import ru.taltavia.faktura.multibank.ui.view.ViewState;
import ru.taltavia.faktura.multibank.util.TimeUtils;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.impl.NetworkConnection;

/**
 * The operations of a loyalty programme, shown under the bonus totals of the bonuses screen. An
 * operation that bonuses can compensate opens its compensation.
 */
public class BonusOperationsFragment extends DataDroidFragment implements View.OnClickListener {

    private static final String LOYALTY_ID_KEY = "bonus_operations_loyalty_id";
    private static final String OPERATIONS_KEY = "bonus_operations";

    private ViewState viewState;
    private LinearLayout list;
    @Nullable
    private ArrayList<AdapterOperation> operations;

    public static BonusOperationsFragment newInstance(long loyaltyId) {
        BonusOperationsFragment fragment = new BonusOperationsFragment();
        Bundle args = new Bundle();
        args.putLong(LOYALTY_ID_KEY, loyaltyId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Missing arguments give loyalty id 0, which is then sent in the request as is.
     */
    private long getLoyaltyId() {
        return getArguments() == null ? 0 : getArguments().getLong(LOYALTY_ID_KEY);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree is built in code: a FrameLayout wrapping a vertical list, with the state
        // view over it.
        FrameLayout root = new FrameLayout(inflater.getContext());
        list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        root.addView(list, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        viewState = new ViewState(root, savedInstanceState, true);
        // A saved list, even an empty one, is shown without a new request; only a missing one
        // triggers loading.
        operations = savedInstanceState == null ? null : savedInstanceState.getParcelableArrayList(OPERATIONS_KEY);
        if (operations == null) {
            sendRequest(new BonusOperationsRequest(getLoyaltyId()).addListener(new OperationsListener(this)));
        } else {
            setData();
        }
        return root;
    }

    @Override
    protected boolean showTitleOnViewCreated() {
        // a part of the bonuses screen, which has the title
        return false;
    }

    /**
     * Rows are rebuilt from operations each time; the list is cleared first so a repeated call
     * replaces rows instead of appending.
     */
    private void setData() {
        list.removeAllViews();
        if (operations == null || operations.isEmpty()) {
            viewState.setEmptyShow(R.string.no_operations);
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(list.getContext());
        for (AdapterOperation operation : operations) {
            // The recent-operation row layout is reused, with its shimmer placeholders and feature
            // icon hidden since real data is shown.
            View row = inflater.inflate(R.layout.item_recent_operation, list, false);
            hide(row.findViewById(R.id.shimmer_recent_op));
            hide(row.findViewById(R.id.shimmer_recent_horizont));
            hide(row.findViewById(R.id.feature_icon_template));
            String description = operation.getDescription();
            // The date, when present, goes on a second line under the description, or stands alone
            // if the description is null.
            if (operation.getDate() != null) {
                String date = TimeUtils.formatHistoryDate(operation.getDate(), list.getContext());
                description = description == null ? date : description + "\n" + date;
            }
            ((TextView) row.findViewById(R.id.recentOperationName)).setText(description);
            ((SumTextView) row.findViewById(R.id.recentOperationSum)).setSum(operation.getAmount(), operation.getCurrency());
            // Only operations with a bonus cashback amount get the tag and the click listener.
            if (operation.getBonusCashbackAmount() != null) {
                row.setTag(R.id.tag_req_key, operation);
                row.setOnClickListener(this);
            }
            list.addView(row);
        }
        viewState.setContentShow();
    }

    private static void hide(@Nullable View view) {
        if (view != null) view.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Rows without the tag, or with a tag of another type, are ignored, so the base click
        // handling runs only for operations that open a compensation.
        Object operation = v.getTag(R.id.tag_req_key);
        if (operation instanceof AdapterOperation) {
            super.onClick(v);
            AdapterOperation item = (AdapterOperation) operation;
            // The operation is passed with its own currency.
            innerClick(CompensationFragment.newInstance(item, item.getCurrency()));
        }
    }

    @Override
    public ViewState getViewState() {
        return viewState;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // A null operations is saved as null, so the next creation loads again.
        outState.putParcelableArrayList(OPERATIONS_KEY, operations);
    }

    protected static class OperationsListener extends InsteadOfContentRequestListener<BonusOperationsFragment> {

        OperationsListener(BonusOperationsFragment fragment) {
            super(fragment, null);
        }

        @Override
        public void setBundle(Bundle resultData) {
            // The result is read under the key the request used, its URL.
            fragment.operations = resultData.getParcelableArrayList(BonusOperationsRequest.URL);
            if (isFragmentAlive()) {
                fragment.setData();
            }
        }
    }

    /**
     * Loads the operations of a loyalty programme: {"operations":[AdapterOperation...]}.
     */
    public static class BonusOperationsRequest extends ru.taltavia.faktura.multibank.api.datadroid.request.Request {

        /**
         * Both the endpoint path and the Bundle key of the parsed list.
         */
        public static final String URL = "json/getBonusOperations";

        public BonusOperationsRequest(long loyaltyId) {
            super(URL, NetworkConnection.Method.POST);
            // The request is bound to the currently selected bank as well as to the programme.
            appendParameter("bankId", BanksHelper.getSelectedBankId());
            appendParameter("loyaltyId", loyaltyId);
        }

        @Override
        public Bundle parse(String output) throws JSONException, CustomRequestException {
            // Server errors are handled first. A null object or a missing "operations" array gives
            // an empty list, which shows the empty state.
            JSONObject object = ErrorHandler.processErrors(output);
            ArrayList<AdapterOperation> operations = new ArrayList<>();
            JSONArray array = object == null ? null : object.optJSONArray("operations");
            for (int i = 0; array != null && i < array.length(); i++) {
                // Entries that fail to parse come back null and are dropped, so the list holds
                // only valid operations.
                AdapterOperation operation = AdapterOperation.parse(array.optJSONObject(i));
                if (operation != null) {
                    operations.add(operation);
                }
            }
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList(URL, operations);
            return bundle;
        }

        /**
         * Rebuilds the request from a Parcel through CREATOR, the way Android restores Parcelable
         * objects.
         */
        private BonusOperationsRequest(Parcel in) {
            super(in);
        }

        public static final Parcelable.Creator<BonusOperationsRequest> CREATOR = new Parcelable.Creator<BonusOperationsRequest>() {
            @Override
            public BonusOperationsRequest createFromParcel(Parcel in) {
                return new BonusOperationsRequest(in);
            }

            @Override
            public BonusOperationsRequest[] newArray(int size) {
                return new BonusOperationsRequest[size];
            }
        };
    }
}

/*
 * Shows the detail card for one map point, either in an expanded panel or as a row in a list.
 * onCreateView reads the parcelled InputPoint from the arguments and fills the header through
 * MapListAdapter. It then either restores the PoiDescription from saved state or requests it with
 * GetPOIDescription, and DescriptionListener fills the card once the reply arrives. setData adds a
 * clickable row for each phone and URL. onClick dials untagged rows, opens tagged ones, and
 * forwards InputPoint-tagged views to the parent host for routing. The key "saved_bundle_data" is
 * used in three separate Bundles: the point in the arguments, the description in saved state, and
 * the request result.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.listener.InsteadOfContentRequestListener;
import ru.taltavia.faktura.multibank.api.datadroid.request.GetDiscounts;
import ru.taltavia.faktura.multibank.api.datadroid.request.GetPOIDescription;
import ru.taltavia.faktura.multibank.api.datadroid.request.ObjectsLocationUpdate;
import ru.taltavia.faktura.multibank.map.InputPoint;
import ru.taltavia.faktura.multibank.map.SlidingPanelHelper;
import ru.taltavia.faktura.multibank.model.PoiDescription;
import ru.taltavia.faktura.multibank.ui.adapter.MapListAdapter;
import ru.taltavia.faktura.multibank.ui.view.ViewState;
import ru.taltavia.faktura.multibank.ui.view.ViewStateInterface;
import ru.taltavia.faktura.multibank.util.ActionUtils;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.request.Request;

/**
 * Фрагмент детализации POI
 */
public class PoiDetailFragment extends DataDroidFragment implements View.OnClickListener {

    /**
     * Флаг что открыта панель, а не детализация
     */
    private static final String IS_EXPAND_PANEL = "is_expand_panel_data";
    /**
     * Номер строки
     */
    private static final String POS_DATA = "pos_points_data";

    /**
     * Stays null until it is restored or loaded, and setData dereferences it, so setData must only
     * run after one of those.
     */
    private PoiDescription description;
    private ViewState viewState;
    /**
     * Флаг открытия из категории скидки
     */
    private boolean   isDiscount;

    /**
     * Инициализация
     *
     * @param point           - точка
     * @param posPoint        - номер строки в списке
     * @param isExpandedPanel - открыта детализация
     *
     * @return - инициализированный фрагмент
     */
    public static PoiDetailFragment newInstance(@NonNull InputPoint point, int posPoint, boolean isExpandedPanel) {
        PoiDetailFragment fragment = new PoiDetailFragment();
        // The point, expanded flag and row position all travel in the arguments, so onCreateView
        // can rebuild the card after the fragment is recreated.
        Bundle args = new Bundle();
        args.putParcelable("saved_bundle_data", point);
        args.putBoolean(IS_EXPAND_PANEL, isExpandedPanel);
        args.putInt(POS_DATA, posPoint);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View layout = inflater.inflate(R.layout.poi_detail, container, false);
        // The root view carries the list row position as an Integer tag.
        layout.setTag(args.getInt(POS_DATA));

        viewState = new ViewState(layout, savedInstanceState, true);

        InputPoint point = args.getParcelable("saved_bundle_data");
        // тип 0 - скидки
        isDiscount = point.getType() == 0;
        // Passing this as the listener sends header clicks to onClick.
        MapListAdapter.setValues(point, layout, args.getBoolean(IS_EXPAND_PANEL), this);

        if (savedInstanceState != null) {
            // This is the description written by onSaveInstanceState, not the point: the same key
            // is read from a different Bundle.
            description = savedInstanceState.getParcelable("saved_bundle_data");
        }
        // A restored description skips the network request, so recreating the fragment does not
        // reload the card.
        if (description != null) {
            setData();
        } else {
            sendRequest(new GetPOIDescription(point.getId(), isDiscount).addListener(
                    new DescriptionListener(this)));
        }
        return layout;
    }

    @Nullable
    @Override
    public ViewStateInterface getViewState() {
        return viewState;
    }

    /**
     * установка данных в UI
     */
    protected void setData() {
        // The listener can call this after the fragment has left its activity, and View.inflate
        // below needs that activity.
        if (getActivity() == null) {
            return;
        }
        View layout = viewState.getContent();

        //детализация
        View detail = layout.findViewById(R.id.detail);
        String des = description.getDescription();
        // TextUtils.isEmpty treats both null and "" as empty, and either case hides the text
        // together with its title.
        if (TextUtils.isEmpty(des)) {
            detail.setVisibility(View.GONE);
            layout.findViewById(R.id.detail_title).setVisibility(View.GONE);
        } else {
            ((TextView) detail).setText(des);
        }
        // Both lists are checked for null as well as emptiness, so a reply without contacts leaves
        // the contacts section unchanged.
        boolean isPhones = description.getPhones() != null && !description.getPhones()
                .isEmpty();
        boolean isUrls = description.getUrls() != null && !description.getUrls()
                .isEmpty();
        if (isPhones || isUrls) {
            layout.findViewById(R.id.contacts_title)
                    .setVisibility(View.VISIBLE);
            LinearLayout contacts = (LinearLayout) layout.findViewById(R.id.content);
            if (isPhones) {
                for (String phone : description.getPhones()) {
                    // Inflating with a parent attaches the row and returns the parent, so the new
                    // row is fetched as the last child. Each call appends rows rather than
                    // replacing them.
                    View.inflate(getActivity(), R.layout.poi_contact, contacts);
                    View contact = contacts.getChildAt(contacts.getChildCount() - 1)
                            .findViewById(R.id.text);
                    ((TextView) contact).setText(phone);
                    // Phone rows get no tag, which is how onClick tells them apart and dials.
                    contact.setOnClickListener(this);
                }
            }
            if (isUrls) {
                for (String urlStr : description.getUrls()) {
                    View.inflate(getActivity(), R.layout.poi_contact, contacts);
                    View urlView = contacts.getChildAt(contacts.getChildCount() - 1);
                    View contact = urlView.findViewById(R.id.text);
                    ((TextView) contact).setText(urlStr);
                    contact.setOnClickListener(this);
                    // The non-null URL tag makes onClick open the address instead of dialing it.
                    contact.setTag(urlStr);
                    urlView = urlView.findViewById(R.id.contact_img);
                    ((ImageView) urlView).setImageResource(R.drawable.ic_discount_web);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // Views tagged with an InputPoint request a route. Nothing happens when the parent
        // fragment does not implement SlidingPanelHelper.Host.
        if (tag instanceof InputPoint) {
            if (getParentFragment() instanceof SlidingPanelHelper.Host) {
                ((SlidingPanelHelper.Host) getParentFragment()).routeTo((InputPoint) tag);
            }
        } else {
            // Every other clickable view is assumed to be a TextView, and its text is the phone
            // number or URL.
            String contact = ((TextView) v).getText()
                    .toString();
            if (tag == null) {
                ActionUtils.actionDial(getContext(), contact);
            } else {
                ActionUtils.actionView(getContext(), contact);
            }

        }
    }

    @Override
    public boolean showCustomErrorDialog(CustomRequestException ex, Request request,
                                         int typeListener) {
        // код 7 - объект не найден
        if (ex.getErrorCode() == 7) {
            // For error code 7 the server message goes into the empty state. Cached data is then
            // invalidated: the last discounts date is dropped, or a location update is forced for
            // other points. Returning true suppresses the default error dialog.
            viewState.setEmptyShow(ex.getMessage());
            if (isDiscount) {
                GetDiscounts.deleteLastDate();
            } else {
                ObjectsLocationUpdate.forcedSendRequest(requestManager);
            }
            return true;
        }
        return super.showCustomErrorDialog(ex, request, typeListener);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // If the request is still pending, null is saved here, and onCreateView then requests the
        // description again.
        outState.putParcelable("saved_bundle_data", description);
    }

    /**
     * Слушатель ответа
     */
    protected static class DescriptionListener extends InsteadOfContentRequestListener<PoiDetailFragment> {

        DescriptionListener(PoiDetailFragment fragment) {
            super(fragment, null);
        }

        @Override
        public void setBundle(Bundle resultData) {
            // The description is stored before setData runs, because setData reads it, and the
            // content view is shown first so setData fills a visible layout.
            fragment.description = resultData.getParcelable("saved_bundle_data");
            fragment.viewState.setContentShow();
            fragment.setData();
        }
    }
}

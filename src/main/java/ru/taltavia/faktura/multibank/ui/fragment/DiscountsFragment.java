/*
 * Shows the locally stored list of discount offers. A tap opens a map of points in a child
 * DiscountMapFragment inside a frame that is otherwise hidden. onCreateView may clear the discount
 * tables on a fresh start, then tries to fill the list from DiscountsDbHelper. Only when that
 * yields null does it send a GetDiscounts request, whose listener fills the list from the database
 * again once the response arrives. Back presses go first to the map fragment and then close the
 * map frame. Route, search and map item-click callbacks are all forwarded to the map fragment.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.listener.InsteadOfContentRequestListener;
import ru.taltavia.faktura.multibank.api.datadroid.request.GetDiscounts;
import ru.taltavia.faktura.multibank.api.db.DiscountsDbHelper;
import ru.taltavia.faktura.multibank.map.DiscountMapFragment;
import ru.taltavia.faktura.multibank.map.Filter;
import ru.taltavia.faktura.multibank.map.MapSearchFragment;
import ru.taltavia.faktura.multibank.map.RouteFragment;
import ru.taltavia.faktura.multibank.model.Discount;
import ru.taltavia.faktura.multibank.ui.BackInterface;
import ru.taltavia.faktura.multibank.ui.activity.MainActivity;
import ru.taltavia.faktura.multibank.ui.adapter.DiscountsAdapter;
import ru.taltavia.faktura.multibank.ui.view.ViewState;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;

/**
 * Фрагмент со списком дисконтных предложений.
 *
 * По нажатию на пункт списка показывается карта с точками выбранного дисконта.
 */
public class DiscountsFragment extends BeforeLoginDataDroidFragment implements BackInterface,
        RouteFragment.RouteListener, AdapterView.OnItemClickListener,
        MapSearchFragment.SearchInterface {

    private ListView listView;
    private ViewState viewState;
    private DiscountMapFragment mapFragment;
    /**
     * Backs the adapter; click positions index straight into it, so adapter positions must match
     * list indices.
     */
    private List<Discount> discounts;
    /**
     * Its visibility is what customBackBehaviour uses to tell whether the map is open.
     */
    private View mapFrame;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discounts, container, false);
        viewState = new ViewState(view, savedInstanceState, true);
        listView = (ListView) viewState.getContent();
        listView.setOnItemClickListener(this);

        // Runs only on a first creation, not on restore, and before the cache check below, so that
        // check reads the tables after clearing.
        if (savedInstanceState == null && GetDiscounts.checkNeedRequest()) {
            DiscountsDbHelper.getInstance().clearTables();
        }

        mapFrame = view.findViewById(R.id.map_frame);
        mapFragment = (DiscountMapFragment) getChildFragmentManager().findFragmentById(R.id.map_fragment);

        // true means a quiet check: an empty cache shows no message here and a request is sent
        // instead.
        if (!setData(true)) {
            sendRequest(new GetDiscounts().addListener(new DiscountsRequestListener(this)));
        }

        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        changeVisibility(true);
        // Position 0 passes a null name; any later position passes that discount's name. An id of
        // -1 becomes an empty string, otherwise the id as text, e.g. 7 gives "7".
        mapFragment.updatePoints(new Filter(position > 0 ? discounts.get(position).getName() : null,
                id != -1 ? id + "" : ""));
    }

    @Override
    public boolean customBackBehaviour() {
        // The map fragment gets the first chance at the back press. Otherwise an open map frame is
        // closed and the list title restored. Returning false leaves the back press to default
        // handling.
        if (mapFragment.customBackBehaviour()) {
            return true;
        } else if (mapFrame.getVisibility() == View.VISIBLE) {
            changeVisibility(false);
            setTitle();
            return true;
        }
        return false;
    }

    /**
     * Заполнить список данными из локальной базы.
     *
     * Если данных нет и это не предварительная проверка, выведется сообщение об отсутствии данных.
     *
     * @param isCheck true, если это предварительная проверка наличия данных в кэше.
     * @return true, если список успешно заполнен данными.
     */
    private boolean setData(final boolean isCheck) {
        // Only null counts as no data; an empty non-null list is still given to the adapter and
        // reported as filled.
        discounts = DiscountsDbHelper.getDiscounts();
        if (discounts == null) {
            if (!isCheck) {
                viewState.setEmptyShow(R.string.no_rates);
            }
            return false;
        }
        DiscountsAdapter adapter = new DiscountsAdapter(getContext(), discounts);
        listView.setAdapter(adapter);
        viewState.setContentShow();
        return true;
    }

    @Override
    public ViewState getViewState() {
        return viewState;
    }

    @Override
    public void setTitle() {
        setTitle(R.string.discounts);
    }

    @Override
    public void onScreenView() {
        Analytics.onScreenView("screen_discount", null);
    }

    @Override
    public void sendRouteToRequest(LatLng end) {
        mapFragment.sendRouteToRequest(end);
    }

    @Override
    public void setSearchString(String search) {
        mapFragment.setSearchString(search);
    }

    @Override
    public void changeVisibility(boolean isVisible) {
        // The activity may be null once the fragment is detached. When it is present, the arrow
        // icon is shown for both showing and hiding.
        MainActivity activity = (MainActivity) getActivity();
        if (activity != null)
            activity.showArrowIcon();

        if (isVisible) {
            mapFrame.setVisibility(View.VISIBLE);
        } else {
            mapFrame.setVisibility(View.GONE);
        }

        // The child map fragment is told after the frame's own visibility has changed.
        mapFragment.changeVisibility(isVisible);
    }

    @Override
    public void onItemClick(Object click) {
        mapFragment.onItemClick(click);
    }

    /**
     * Класс для обработки получения результатов запроса.
     */
    protected static class DiscountsRequestListener extends InsteadOfContentRequestListener<DiscountsFragment> {

        DiscountsRequestListener(DiscountsFragment fragment) {
            super(fragment, null);
        }

        @Override
        public void setBundle(Bundle resultData) {
            // false here, so if the database is still empty after the response, the no-data
            // message is shown.
            fragment.setData(false);
        }
    }
}

package ru.taltavia.faktura.multibank.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.model.PfmFilter;
import ru.taltavia.faktura.multibank.model.forms.TextboxControl;

/**
 * The filter of the history of operations: the sums from and to. The host (the target
 * fragment) gives the current filter and gets the new one when the button is pressed.
 */
public class PfmFilterFragment extends BaseFragment {

    /** The screen whose operations are filtered. */
    public interface Host {
        PfmFilter getPfmFilter();

        void setNewFilter(PfmFilter newFilter);
    }

    private static final String FILTER_KEY = "pfm_filter_key";

    private PfmFilter filter;
    private TextboxControl sumFrom;
    private TextboxControl sumTo;
    private TextView rangeError;

    public static PfmFilterFragment newInstance(Host host) {
        PfmFilterFragment fragment = new PfmFilterFragment();
        Bundle args = new Bundle();
        args.putParcelable(FILTER_KEY, host == null ? null : host.getPfmFilter());
        fragment.setArguments(args);
        if (host instanceof Fragment) {
            fragment.setTargetFragment((Fragment) host, 0);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle source = savedInstanceState != null ? savedInstanceState : getArguments();
        filter = source == null ? null : source.getParcelable(FILTER_KEY);
        if (filter == null) {
            filter = new PfmFilter(true);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pfm_filter, container, false);
        sumFrom = view.findViewById(R.id.sum_from);
        sumTo = view.findViewById(R.id.sum_to);
        rangeError = view.findViewById(R.id.range_error);
        if (savedInstanceState == null) {
            setSum(sumFrom, filter.getSumFrom());
            setSum(sumTo, filter.getSumTo());
        }
        View btn = view.findViewById(R.id.btn);
        if (btn != null) {
            btn.setOnClickListener(v -> apply());
        }
        return view;
    }

    private static void setSum(@Nullable TextboxControl control, @Nullable Double sum) {
        if (control != null && sum != null) {
            control.setValue(String.valueOf(sum));
        }
    }

    @Nullable
    private static Double getSum(@Nullable TextboxControl control) {
        String value = control == null ? null : control.getValue();
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            return Double.valueOf(value.replace(',', '.').replace(" ", ""));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Checks the range and gives the filter to the host. */
    private void apply() {
        Double from = getSum(sumFrom);
        Double to = getSum(sumTo);
        if (from != null && to != null && from > to) {
            if (rangeError != null) {
                rangeError.setVisibility(View.VISIBLE);
                rangeError.setText(R.string.fr1_pfm_filter_range_error);
            }
            return;
        }
        filter.setSumFrom(from);
        filter.setSumTo(to);
        Fragment target = getTargetFragment();
        if (target instanceof Host) {
            ((Host) target).setNewFilter(filter);
        }
        onBackPressed();
    }

    @Override
    public void setTitle() {
        setTitle(R.string.fr1_pfm_filter_title);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(FILTER_KEY, filter);
    }
}

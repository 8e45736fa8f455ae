/*
 * Renders a state in one of two inflated layouts that replace each other inside this horizontal
 * row. The summary binding (name, comment, date, arrow image) serves setStates and
 * setState(String). The detail binding (name, date, comment) serves setState(State). Each setter
 * builds its layout on demand and drops the other. In summary form with more than one state, a tap
 * opens StatesDialog over the given FragmentActivity.
 */
package ru.taltavia.faktura.multibank.ui.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import ru.taltavia.faktura.multibank.databinding.StateViewBinding;
import ru.taltavia.faktura.multibank.databinding.StateViewDetailBinding;
import ru.taltavia.faktura.multibank.model.State;
import ru.taltavia.faktura.multibank.ui.dialog.StatesDialog;

/**
 * The processing state of a document or operation. With the whole history (setStates) it shows
 * the last state and opens the history on a tap; with one state (setState) it shows it with its
 * date, as a row of the history.
 */
public class StateView extends LinearLayout {

    /**
     * At most one of summary and detail is non-null, matching the views currently inside this
     * layout.
     */
    @Nullable
    private StateViewBinding summary;
    @Nullable
    private StateViewDetailBinding detail;

    public StateView(Context context) {
        super(context);
        init();
    }

    public StateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Fills the parent's width; params given when the view is added to a parent replace these.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Room around a row of the history. */
    public void addPadding() {
        // 16dp across and 8dp top and bottom; at density 2 that is 32px and 16px.
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding / 2, padding, padding / 2);
    }

    private StateViewBinding summary() {
        if (summary == null) {
            // Switching layouts clears every child, so a view reused with a different setter
            // rebuilds from scratch.
            removeAllViews();
            detail = null;
            summary = StateViewBinding.inflate(LayoutInflater.from(getContext()), this);
        }
        return summary;
    }

    private StateViewDetailBinding detail() {
        if (detail == null) {
            removeAllViews();
            summary = null;
            detail = StateViewDetailBinding.inflate(LayoutInflater.from(getContext()), this);
        }
        return detail;
    }

    /**
     * Shows the last of the states of the document; a tap opens them all.
     *
     * @param doc the document the states belong to
     */
    public void setStates(@Nullable Object doc, @Nullable List<State> states, @Nullable Activity activity) {
        // A null or empty list only hides the view; the texts and click listener from the previous
        // call stay.
        if (states == null || states.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // The last element is taken as the current state.
        State last = states.get(states.size() - 1);
        StateViewBinding binding = summary();
        binding.name.setText(last.getName());
        binding.comment.setText(last.getDescription());
        binding.dpState.setText(last.getDate());
        binding.image.setVisibility(states.size() > 1 ? VISIBLE : GONE);
        if (activity instanceof FragmentActivity && states.size() > 1) {
            // Copied now, so the dialog shows the states as they were at this call.
            final ArrayList<State> all = new ArrayList<>(states);
            setOnClickListener(v -> {
                FragmentActivity host = (FragmentActivity) activity;
                // Showing a fragment after the host has saved its state would throw, so a tap at
                // that moment is dropped.
                if (!host.getSupportFragmentManager().isStateSaved()) {
                    StatesDialog.newInstance(all).show(host.getSupportFragmentManager(), "StatesDialog");
                }
            });
        } else {
            // Cleared so a reused view does not keep opening an earlier history.
            setOnClickListener(null);
        }
    }

    /** Shows one state with its date. */
    public void setState(@Nullable State state) {
        StateViewDetailBinding binding = detail();
        // A null state blanks the texts but leaves the visibility as it was.
        if (state == null) {
            binding.name.setText(null);
            binding.date.setText(null);
            binding.comment.setText(null);
            return;
        }
        binding.name.setText(state.getName());
        binding.date.setText(state.getDate());
        binding.comment.setText(state.getDescription());
    }

    /** Shows a state given by its name only. */
    public void setState(@Nullable String stateName) {
        StateViewBinding binding = summary();
        setVisibility(TextUtils.isEmpty(stateName) ? GONE : VISIBLE);
        binding.name.setText(stateName);
        binding.comment.setText(null);
        binding.dpState.setText(null);
        binding.image.setVisibility(GONE);
    }
}

/*
 * Builds a full-screen dialog without a title, holding swipeable intro screens made from two
 * parallel arrays of string resources in the arguments. onCreateView binds the pages to an adapter
 * and keeps the page indicator and the button label in step with the current page. The button
 * either advances or closes. Every way of closing ends in onDismiss. For a dialog created with a
 * promo key, onDismiss records the key as seen in the app preferences and tells the nearest Host;
 * isSeen reads the same preference.
 */
package ru.taltavia.faktura.multibank.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.databinding.DialogIntroBinding;
import ru.taltavia.faktura.multibank.util.FakturaApp;

/**
 * Screens introducing a feature (paying and transferring by QR code), turned one by one;
 * the button goes to the next screen and closes the dialog on the last one.
 * A promo intro (opened with a key) is remembered as seen, and its closing told to the host.
 */
public class IntroDialog extends DialogFragment {

    private static final String ARG_TITLES = "intro_titles";
    private static final String ARG_TEXTS = "intro_texts";
    private static final String ARG_PROMO_KEY = "intro_promo_key";
    /**
     * Seen flags are stored under this prefix plus the promo key, so a key "qr" is kept as
     * "intro_seen_qr". isSeen and onDismiss must build the key the same way.
     */
    private static final String PREFS_SEEN_PREFIX = "intro_seen_";

    /** Learns that the intro was closed. */
    public interface Host {
        void onClosePromo();
    }

    /**
     * Set in onCreateView and cleared in onDestroyView, so a callback that may run after the view
     * is gone must check it for null.
     */
    @Nullable
    private DialogIntroBinding binding;

    public IntroDialog() {
    }

    /** The screens of paying by QR code. */
    public static IntroDialog newQrPayScreens(@Nullable String promoKey) {
        // Both screens share one title; the texts array gives each page its own body.
        return newInstance(new int[]{R.string.qr_pay, R.string.qr_pay},
                new int[]{R.string.intro_qr_pay_scan, R.string.intro_qr_pay_confirm}, promoKey);
    }

    /** The screens of transferring by QR code. */
    public static IntroDialog newQrTransferScreens(@Nullable String promoKey) {
        return newInstance(new int[]{R.string.qr_transfer, R.string.qr_transfer},
                new int[]{R.string.intro_qr_transfer_scan, R.string.intro_qr_transfer_confirm}, promoKey);
    }

    private static IntroDialog newInstance(int[] titles, int[] texts, @Nullable String promoKey) {
        IntroDialog dialog = new IntroDialog();
        Bundle args = new Bundle();
        args.putIntArray(ARG_TITLES, titles);
        args.putIntArray(ARG_TEXTS, texts);
        args.putString(ARG_PROMO_KEY, promoKey);
        dialog.setArguments(args);
        return dialog;
    }

    /** Whether the promo intro with the key was already seen. */
    public static boolean isSeen(@NonNull String promoKey) {
        return FakturaApp.getPrefs().getBoolean(PREFS_SEEN_PREFIX + promoKey, false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Requested before the content view is set, which DialogFragment does after this method
        // returns, so no empty title bar takes space above the screens.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = DialogIntroBinding.inflate(inflater, container, false);
        Bundle args = requireArguments();
        final int[] titles = args.getIntArray(ARG_TITLES);
        final int[] texts = args.getIntArray(ARG_TEXTS);
        // The page count comes from the titles alone; a missing titles array gives 0 screens.
        final int count = titles == null ? 0 : titles.length;

        binding.screens.setAdapter(new ScreensAdapter(titles, texts));
        binding.indicator.setCount(count);
        // A single screen needs no indicator.
        binding.indicator.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
        binding.screens.addOnItemChangedListener((holder, position) -> {
            // Page changes can still arrive after onDestroyView has cleared the binding.
            if (binding == null) {
                return;
            }
            binding.indicator.setCurrentItem(position);
            // With 2 screens, position 1 is the last, so the label becomes close; moving back to 0
            // restores continue.
            binding.btn.setText(position >= count - 1 ? R.string.close : R.string.text_continue);
        });
        // This is the label for page 0. With a single screen, the first tap already closes.
        binding.btn.setText(count > 1 ? R.string.text_continue : R.string.close);
        binding.btn.setOnClickListener(v -> {
            // A negative current index is treated as the first screen. With count 2, a tap at 0
            // scrolls to 1 and a tap at 1 dismisses. With count 0, the check 0 >= -1 dismisses at
            // once.
            int current = Math.max(0, binding.screens.getCurrentItem());
            if (current >= count - 1) {
                // The state-loss variant does not throw when the host's state is already saved.
                dismissAllowingStateLoss();
            } else {
                binding.screens.smoothScrollToPosition(current + 1);
            }
        });
        // Closing early still goes through onDismiss, so a promo is marked seen even if not every
        // screen was viewed.
        binding.closeBtn.setOnClickListener(v -> dismissAllowingStateLoss());
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // The dialog is already shown after super.onStart, so the full-screen size set here
            // replaces the default dialog size.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onDestroyView() {
        binding = null;
        super.onDestroyView();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (getActivity() != null && getActivity().isChangingConfigurations()) {
            // the dialog is only being recreated
            return;
        }
        String promoKey = getArguments() != null ? getArguments().getString(ARG_PROMO_KEY) : null;
        if (promoKey != null) {
            // apply writes to disk in the background, but the in-memory preferences change at
            // once, so the next isSeen call already returns true.
            FakturaApp.getPrefs().edit().putBoolean(PREFS_SEEN_PREFIX + promoKey, true).apply();
            // only a promo tells its host; a help opened over a screen leaves that screen as it is
            Host host = getHost(this);
            if (host != null) {
                host.onClosePromo();
            }
        }
    }

    /** The target or parent fragment when it is a host, else the activity. */
    @Nullable
    private static Host getHost(Fragment fragment) {
        // A target fragment wins over a parent fragment, and the activity is the last resort. The
        // result is null when none of them implements Host.
        Fragment target = fragment.getTargetFragment();
        if (target instanceof Host) {
            return (Host) target;
        }
        Fragment parent = fragment.getParentFragment();
        if (parent instanceof Host) {
            return (Host) parent;
        }
        Activity activity = fragment.getActivity();
        return activity instanceof Host ? (Host) activity : null;
    }

    private static final class ScreensAdapter extends RecyclerView.Adapter<ScreensAdapter.Holder> {
        private final int[] titles;
        private final int[] texts;

        ScreensAdapter(@Nullable int[] titles, @Nullable int[] texts) {
            // Null arrays become empty ones, so getItemCount returns 0 and binding never runs.
            this.titles = titles == null ? new int[0] : titles;
            this.texts = texts == null ? new int[0] : texts;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LinearLayout page = new LinearLayout(parent.getContext());
            page.setOrientation(LinearLayout.VERTICAL);
            page.setGravity(Gravity.CENTER);
            // 24 dp converted to pixels: 48 px at density 2. The text below the title gets half of
            // that, 24 px, as its top padding.
            int padding = Math.round(24 * parent.getResources().getDisplayMetrics().density);
            page.setPadding(padding, padding, padding, padding);
            // Pages take the parent's measured width, or match the parent while it is still
            // unmeasured (width 0). They always take the full height.
            page.setLayoutParams(new RecyclerView.LayoutParams(parent.getWidth() > 0
                    ? parent.getWidth() : ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            TextView title = new TextView(parent.getContext());
            title.setGravity(Gravity.CENTER);
            title.setTextSize(22);
            TextView text = new TextView(parent.getContext());
            text.setGravity(Gravity.CENTER);
            text.setPadding(0, padding / 2, 0, 0);
            page.addView(title);
            page.addView(text);
            return new Holder(page, title, text);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            // Titles drive the count. If texts is shorter than titles, the missing body is 0:
            // titles of 2 and texts of 1 leave page 2 without text.
            holder.bind(titles[position], position < texts.length ? texts[position] : 0);
        }

        @Override
        public int getItemCount() {
            return titles.length;
        }

        static final class Holder extends RecyclerView.ViewHolder {
            private final TextView title;
            private final TextView text;

            Holder(View itemView, TextView title, TextView text) {
                super(itemView);
                this.title = title;
                this.text = text;
            }

            void bind(@StringRes int titleId, @StringRes int textId) {
                title.setText(titleId);
                // A holder is reused across pages, so a page without text must clear the text left
                // by an earlier page.
                if (textId != 0) {
                    text.setText(textId);
                } else {
                    text.setText(null);
                }
            }
        }
    }
}

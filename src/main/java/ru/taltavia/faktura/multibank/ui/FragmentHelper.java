/*
 * Static helpers over the support FragmentManager. They derive tags from class simple names, find
 * the top screen in the content frame, and search nested fragments recursively by type. The class
 * also holds one static pending drawer click. wrapOnDrawerItemClick stores the click when
 * navigation comes after the state was saved. attachFragmentRequestListeners, called on resume,
 * re-attaches listeners of DataDroid requests still in progress and then replays the click through
 * MainActivity. Only one click is held at a time, so a newer click replaces an older one.
 */
package ru.taltavia.faktura.multibank.ui;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.List;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.RequestManager;
import ru.taltavia.faktura.multibank.ui.activity.MainActivity;
import ru.taltavia.faktura.multibank.ui.dialog.ConfirmDialog;
import ru.taltavia.faktura.multibank.ui.fragment.AbstractFinancesFragment;
import ru.taltavia.faktura.multibank.ui.fragment.DataDroidFragment;
import ru.taltavia.faktura.multibank.ui.fragment.DataDroidRequests;
import ru.taltavia.faktura.multibank.ui.fragment.MainPageFragment;
import ru.taltavia.faktura.multibank.ui.fragment.product_detali_fragment.CardDetailFragment;
import ru.taltavia.faktura.network.request.Request;

/**
 * Lookups over the activity's fragments (tags, the top screen, screens by type) and the
 * deferral of navigation that comes after the state was saved.
 */
public final class FragmentHelper {

    /** How many times a deferred drawer click is tried again. */
    private static final int MAX_ATTEMPTS = 3;

    /**
     * Shared across all activities and managers; written by wrapOnDrawerItemClick and consumed by
     * attachFragmentRequestListeners.
     */
    @Nullable
    private static PendingClick pendingClick;

    private FragmentHelper() {
    }

    private static final class PendingClick {
        final Fragment fragment;
        final boolean asRootFragment;
        final int attemptsCount;

        PendingClick(Fragment fragment, boolean asRootFragment, int attemptsCount) {
            this.fragment = fragment;
            this.asRootFragment = asRootFragment;
            this.attemptsCount = attemptsCount;
        }
    }

    // region tags

    /** A fragment's tag is its class's simple name. */
    @NonNull
    public static String getTag(@NonNull Fragment fragment) {
        return getTag(fragment.getClass());
    }

    @NonNull
    public static String getTag(@NonNull Class<?> fragmentClass) {
        // Simple names are unqualified, so two fragment classes with the same simple name share a
        // tag.
        return fragmentClass.getSimpleName();
    }

    // endregion

    // region lookups

    /**
     * The screen on top: the last added, visible, non-dialog fragment of the manager; when all
     * are hidden, the last added one.
     */
    @Nullable
    public static Fragment getLastInBackStack(@Nullable FragmentManager manager) {
        if (manager == null) {
            return null;
        }
        List<Fragment> fragments = manager.getFragments();
        Fragment lastHidden = null;
        // Walks back from the newest fragment: the first visible one wins, otherwise lastHidden
        // keeps the newest hidden one. Dialogs and fragments outside content_frame are skipped, so
        // the result is null when only those exist.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment == null || fragment instanceof DialogFragment || !fragment.isAdded()
                    || fragment.getId() != R.id.content_frame) {
                continue;
            }
            if (!fragment.isHidden()) {
                return fragment;
            }
            if (lastHidden == null) {
                lastHidden = fragment;
            }
        }
        return lastHidden;
    }

    @Nullable
    public static Fragment getLastInBackStack(@Nullable FragmentActivity activity) {
        return activity == null ? null : getLastInBackStack(activity.getSupportFragmentManager());
    }

    @Nullable
    public static MainPageFragment getMainPageFragment(@Nullable FragmentActivity activity) {
        if (activity == null) {
            return null;
        }
        // The lookup is by tag, so the main page is found only if it was added under its
        // simple-name tag. A fragment of another type with that tag gives null.
        Fragment fragment = activity.getSupportFragmentManager()
                .findFragmentByTag(getTag(MainPageFragment.class));
        return fragment instanceof MainPageFragment ? (MainPageFragment) fragment : null;
    }

    @Nullable
    public static AbstractFinancesFragment getFinancesFragment(@Nullable FragmentActivity activity) {
        return activity == null ? null
                : find(activity.getSupportFragmentManager(), AbstractFinancesFragment.class);
    }

    @Nullable
    public static CardDetailFragment getCardDetailFragment(@Nullable FragmentActivity activity) {
        return activity == null ? null
                : find(activity.getSupportFragmentManager(), CardDetailFragment.class);
    }

    /** The open confirmation dialog, searched in the manager and its fragments' managers. */
    @Nullable
    public static Fragment getConfirmDialog(@Nullable FragmentManager manager) {
        return manager == null ? null : find(manager, ConfirmDialog.class);
    }

    /** The first added fragment of the type, the top screens first, nested managers included. */
    @Nullable
    private static <T> T find(FragmentManager manager, Class<T> type) {
        List<Fragment> fragments = manager.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment == null || !fragment.isAdded()) {
                continue;
            }
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            // The search is depth first: a fragment's own children are searched before older
            // siblings. As a result, a match nested in the top screen wins over a direct match
            // that was added earlier.
            T inner = find(fragment.getChildFragmentManager(), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    // endregion

    // region navigation

    /**
     * Pops the whole back stack, leaving only the root screen of the content frame, and returns
     * that screen (null when there is none).
     */
    @Nullable
    public static Fragment removeAllExceptMain(@NonNull FragmentManager manager) {
        // Popping to the first entry inclusive clears the whole stack. The pop is skipped when the
        // stack is empty, and after the state is saved, because popBackStackImmediate then throws.
        // The content-frame fragment is returned in either case.
        if (manager.getBackStackEntryCount() > 0 && !manager.isStateSaved()) {
            manager.popBackStackImmediate(manager.getBackStackEntryAt(0).getId(),
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        return manager.findFragmentById(R.id.content_frame);
    }

    /**
     * A drawer click that came after the state was saved: kept and replayed when the fragments
     * resume (see {@link #attachFragmentRequestListeners}), at most {@link #MAX_ATTEMPTS} times.
     */
    public static void wrapOnDrawerItemClick(@NonNull Fragment fragment, boolean asRootFragment,
                                             int attemptsCount) {
        // Example: a first deferral passes 0 and stores 1. Replays then pass 1 and 2, which are
        // stored as 2 and 3. A call with 3 drops the click, so a click is stored at most three
        // times.
        if (attemptsCount < MAX_ATTEMPTS) {
            pendingClick = new PendingClick(fragment, asRootFragment, attemptsCount + 1);
        } else {
            pendingClick = null;
        }
    }

    /**
     * Called when the activity's fragments resume: listeners of requests still in progress are
     * attached again to their requests, and a deferred drawer click is replayed.
     */
    public static void attachFragmentRequestListeners(@NonNull FragmentManager manager) {
        RequestManager requestManager = RequestManager.from();
        MainActivity mainActivity = attachListeners(manager, requestManager);

        PendingClick click = pendingClick;
        // The replay waits until a MainActivity was found among the fragments and the state is not
        // saved; otherwise the click stays stored for the next call.
        if (click != null && mainActivity != null && !manager.isStateSaved()) {
            // Cleared before the replay so that onDrawerItemClick can store a new deferral without
            // it being wiped afterwards.
            pendingClick = null;
            mainActivity.onDrawerItemClick(click.fragment, click.asRootFragment, click.attemptsCount);
        }
    }

    @Nullable
    private static MainActivity attachListeners(FragmentManager manager, RequestManager requestManager) {
        MainActivity mainActivity = null;
        for (Fragment fragment : manager.getFragments()) {
            if (fragment == null || !fragment.isAdded()) {
                continue;
            }
            // The activity is taken from the first added fragment hosted by a MainActivity. Nested
            // managers are walked only to attach listeners.
            if (mainActivity == null && fragment.getActivity() instanceof MainActivity) {
                mainActivity = (MainActivity) fragment.getActivity();
            }
            if (fragment instanceof DataDroidFragment) {
                List<Request> requests = DataDroidRequests.of((DataDroidFragment) fragment);
                if (requests != null) {
                    for (Request request : requests) {
                        // Only requests that have a listener and that RequestManager still reports
                        // as in progress get their listener added back.
                        if (request != null && request.getListener() != null
                                && requestManager.isRequestInProgress(request)) {
                            requestManager.addRequestListener(request.getListener(), request);
                        }
                    }
                }
            }
            attachListeners(fragment.getChildFragmentManager(), requestManager);
        }
        return mainActivity;
    }

    // endregion
}

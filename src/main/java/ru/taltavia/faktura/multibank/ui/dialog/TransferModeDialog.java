/*
 * Decides which transfer screen to open for a transfer to oneself or to another person, based on
 * the selected bank's settings. When several options exist it shows a two-step menu: step one
 * picks own bank or other bank, and step two lists the methods available for that choice. The
 * static helpers return either a ready target fragment or a TransferModeDialog, opened at step one
 * or already fixed to a bank side through the IS_INNER argument. Inside the menu, isInner holds
 * the chosen side and is null while step one is showing. Each row stores its string resource id as
 * a tag, which onClick passes to getNextFragment to open the next fragment or redraw step two in
 * place.
 */
package ru.taltavia.faktura.multibank.ui.dialog;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.datamanager.BanksHelper;
import ru.taltavia.faktura.multibank.model.BankSettings;
import ru.taltavia.faktura.multibank.ui.BackInterface;
import ru.taltavia.faktura.multibank.ui.animation.AnimUtils;
import ru.taltavia.faktura.multibank.ui.fragment.AnimatedFragment;
import ru.taltavia.faktura.multibank.ui.fragment.C2cFragment;
import ru.taltavia.faktura.multibank.ui.fragment.TransferByPhoneFragment;
import ru.taltavia.faktura.multibank.ui.fragment.TransferInnerFragment;
import ru.taltavia.faktura.multibank.ui.fragment.TransferOtherFragment;
import ru.taltavia.faktura.multibank.ui.fragment.fps_fragment.FpsFragment;
import ru.taltavia.faktura.multibank.ui.fragment.pay_by_qr_code_fragment.PayByQrCodeFragment;

public class TransferModeDialog extends AnimatedFragment implements View.OnClickListener, BackInterface, ModeDialog {

    private BankSettings settings;

    private boolean myself;
    /**
     * null means step one is showing, true means own bank and false means other bank; it is saved
     * in onSaveInstanceState.
     */
    private Boolean isInner;
    private static final String MYSELF = "is_own_transfer";
    private static final String IS_INNER = "is_inner_transfer";
    /**
     * containerStepOne stays null when the arguments fix the bank side; step one is then never
     * shown and back leaves the screen.
     */
    protected LinearLayout containerStepOne;
    protected LinearLayout containerStepTwo;

    public static void addAnimParams(final View v, final TransferModeDialog dialog) {
        // Calls generateArgs with the source view only on API 21 or newer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog.generateArgs(v);
        }
    }

    private static TransferModeDialog newInstance(boolean myself, Boolean isInner) {
        TransferModeDialog dialog = new TransferModeDialog();
        Bundle args = new Bundle();
        // Leaving IS_INNER out opens the menu at step one; giving a value opens it directly at
        // step two for that side.
        if (isInner != null) {
            args.putBoolean(IS_INNER, isInner);
        }
        args.putBoolean(MYSELF, myself);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Есть ли хотя бы один доступный перевод себе
     */
    public static boolean hasMyselfTransfers(BankSettings settings) {
        // FPS is excluded for transfers to oneself, because otherBankTransfers is called with
        // myself set to true.
        return settings.isShowTransfersToMyAcc() || oneFromArray(otherBankTransfers(settings, true));
    }

    /**
     * Есть ли хотя бы один доступный перевод другому лицу
     */
    public static boolean hasOtherTransfers(BankSettings settings) {
        return oneFromArray(myBankTransfers(settings)) || oneFromArray(otherBankTransfers(settings, false));
    }


    /**
     * mySelfTransfersFragment relies on this index order: 0 is account transfer, 1 is card
     * transfer to another bank, and 2 is FPS, which can be true only for transfers to others.
     */
    public static boolean[] otherBankTransfers(BankSettings settings, Boolean myself) {
        return new boolean[]{
                settings.isShowOtherTransfers(), settings.isEnableOtherBankC2c(),
                settings.isTransferFpsEnabled() && !myself};
    }


    /**
     * isShowOtherTransfers fills two of the four slots, so when it is true countFromArray returns
     * 2 for this array on its own.
     */
    private static boolean[] myBankTransfers(BankSettings settings) {
        return new boolean[]{
                settings.isShowOtherTransfers(), settings.isShowTransfersByPhone(),
                settings.isEnableOwnBankC2c(), settings.isShowOtherTransfers()};
    }


    public static Fragment mySelfTransfersFragment(BankSettings settings, Boolean isInner) {
        // A given side replaces the own-account setting, and the other-bank options are checked
        // only when the side is null or false.
        boolean showTransfersToMyAcc = isInner == null ? settings.isShowTransfersToMyAcc() : isInner;

        boolean[] otherBankTransfers = isInner == null || !isInner ? otherBankTransfers(settings, true) : null;

        int otherBankTransferNumber = countFromArray(otherBankTransfers);
        // More than one choice: with no side given, return the menu, at step one if own-account
        // transfers exist or directly on the other-bank side if not. With a side given, return
        // null so the caller redraws step two. Example: isInner null, own-account off, and account
        // and card both on gives a count of 2 and newInstance(true, false).
        if ((showTransfersToMyAcc && otherBankTransferNumber > 0) || otherBankTransferNumber > 1) {
            return isInner == null ? newInstance(true, showTransfersToMyAcc ? null : false) :
                    null;
        } else if (showTransfersToMyAcc) {
            return new TransferInnerFragment();
        } else {
            // Reached only with own-account off and at most one other-bank flag, so the array is
            // non-null here. Index 2 cannot be true because FPS is off for oneself, and the method
            // returns null when nothing is enabled.
            for (int i = 0; i < otherBankTransfers.length; i++) {
                if (otherBankTransfers[i]) {
                    if (i == 0) {
                        return TransferOtherFragment.newInstance(
                                TransferOtherFragment.Section.OWN_ACC_OTHER_BANK);
                    } else if (i == 1) {
                        return C2cFragment.newInstance(false);
                    } else {
                        return null;
                    }
                }
            }
            return null;
        }
    }


    public static Fragment otherTransfersFragment(BankSettings settings, Boolean isInner) {
        // With account transfers enabled and no side given, the full menu always opens at step
        // one.
        if (settings.isShowOtherTransfers() && isInner == null) {
            return newInstance(false, null);
        } else {
            // A fixed side zeroes the count for the opposite side, and countFromArray caps both
            // counts at 2.
            int myBankTransferNumber = countFromArray(isInner != null && !isInner ? null : myBankTransfers(settings));
            int otherBankTransferNumber = countFromArray(isInner != null && isInner ? null : otherBankTransfers(settings, false));


            if (myBankTransferNumber > 0 && otherBankTransferNumber > 0) {
                return newInstance(false, null);
            } else if (myBankTransferNumber > 1 || otherBankTransferNumber > 1) {
                return isInner == null ? newInstance(false, myBankTransferNumber > 1) : null;
            } else if (settings.isShowOtherTransfers()) {
                return TransferOtherFragment.newInstance(false, isInner);
            } else if (isInner != null && !isInner && settings.isTransferFpsEnabled()) {
                return FpsFragment.newInstance(false);
            } else if ((isInner == null || isInner) && settings.isShowTransfersByPhone()) {
                return new TransferByPhoneFragment();
            } else {
                // With no side given, the card fragment is opened for the own bank when own-bank
                // card transfers are on, and for another bank otherwise.
                return C2cFragment.newInstance(isInner == null ? settings.isEnableOwnBankC2c() : isInner);
            }

        }
    }


    /**
     * Expects a non-null array; unlike countFromArray it has no null check.
     */
    public static boolean oneFromArray(boolean[] array) {
        for (boolean boo : array) {
            if (boo) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stops counting at 2 because callers only distinguish none, one and more than one; a null
     * array counts as none.
     */
    public static int countFromArray(boolean[] array) {
        if (array == null) {
            return 0;
        }
        int result = 0;
        for (boolean boo : array) {
            if (boo) {
                result++;
            }

            if (result == 2) {
                return 2;
            }
        }

        return result;
    }

    public TransferModeDialog() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myself = getArguments().getBoolean(MYSELF);
        // Restores the chosen side after recreation; an IS_INNER argument read below overrides it.
        isInner = savedInstanceState == null || !savedInstanceState.containsKey(IS_INNER) ? null
                : savedInstanceState.getBoolean(IS_INNER);
        settings = BanksHelper.getSelectedBankSettings();
        View root = inflater.inflate(R.layout.dialog_transfer_mode, container, false);
        root.setOnClickListener(this);
        containerStepTwo = (LinearLayout) root.findViewById(R.id.container_step_two);
        if (getArguments().containsKey(IS_INNER)) {
            isInner = getArguments().getBoolean(IS_INNER);
            containerStepOne = null;
        } else {
            containerStepOne = (LinearLayout) root.findViewById(R.id.container_step_one);
        }
        if (containerStepOne != null) {
            createItemsStepOne();
        }
        // When the side is already known at creation, step two is drawn without animation.
        if (isInner != null) {
            updateItemsStepTwo(false);
        }
        return root;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears the menu so this screen shows no options items.
        menu.clear();
    }

    @Override
    public void onOpen() {
        onOpenCircularRevealAnimation();
    }

    @Override
    public void onClose() {
        onCloseCircularRevealAnimation();
    }

    @Override
    public long getAnimTime() {
        return AnimUtils.MEDIUM_DURATION;
    }

    @Override
    protected boolean showTitleOnViewCreated() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // A click on the view with id R.id.view clears the side and leaves through onBackPressed.
        // Every other click comes from a menu row whose tag holds its label resource.
        if (v.getId() == R.id.view) {
            isInner = null;
            onBackPressed();
        } else {
            Fragment nextFragment = getNextFragment((Integer) v.getTag());
            if (nextFragment != null) {
                replaceLastFragment(nextFragment);
            }
        }
    }

    /**
     * Указываем в switch только если действительно открывается новый фрагмент,
     * иначе выбранный пункт обрабатывается в updateItemsStepTwo()
     */
    protected Fragment getNextFragment(int stringResId) {
        switch (stringResId) {
            case R.string.own_bank:
            case R.string.other_bank:
                boolean local = stringResId == R.string.own_bank;
                // Stored first so that, when the helper returns null, updateItemsStepTwo draws the
                // rows for this side and setTitle names it.
                isInner = local;
                Fragment f = myself ?
                        mySelfTransfersFragment(settings, local) : otherTransfersFragment(settings, isInner);
                if (f == null) {
                    updateItemsStepTwo(true);
                }
                return f;
            case R.string.by_card_number:
                // Card and account rows exist only on step two, so isInner is normally set here;
                // null leads to no navigation.
                return isInner != null ? C2cFragment.newInstance(isInner) : null;
            case R.string.by_account_number:
                return isInner != null ? TransferOtherFragment.newInstance(myself, isInner) : null;
            case R.string.by_fps:
                return FpsFragment.newInstance(myself);
            case R.string.by_phone_number:
                return new TransferByPhoneFragment();
            case R.string.by_qr_code:
                return PayByQrCodeFragment.newTransferInstance(getClass().getSimpleName());
            default:
                return null;
        }
    }

    @Override
    public void setTitle() {
        // Step one shows the myself or other title, and step two shows the chosen bank side.
        setTitle(isInner == null ? (myself ? R.string.myself_title : R.string.other_title) :
                (isInner ? R.string.own_bank : R.string.other_bank));
    }

    @Override
    public boolean customBackBehaviour() {
        // Back from step two returns to step one and consumes the event; without step one, or when
        // already on it, the host handles back.
        if (isInner != null && containerStepOne != null) {
            isInner = null;
            goToStepOne();
            return true;
        }
        return false;
    }

    protected void createItemsStepOne() {
        containerStepOne.removeAllViews();
        addItem(true, R.string.own_bank, containerStepOne);
        addItem(true, R.string.other_bank, containerStepOne);
        containerStepOne.setVisibility(View.VISIBLE);
        containerStepTwo.setVisibility(View.GONE);
    }

    private void goToStepOne() {
        containerStepOne.setVisibility(View.VISIBLE);
        containerStepTwo.setVisibility(View.GONE);
        setTitle();
        containerStepOne.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_left_in));
        containerStepTwo.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_right_out));
    }

    protected void updateItemsStepTwo(boolean animation) {
        if (isInner == null)
            return;
        containerStepTwo.removeAllViews();

        // Account rows appear for both sides, and card rows follow that side's card setting. Phone
        // and QR rows appear only for transfers to others within the own bank, and FPS only for
        // transfers to others at another bank.
        boolean isByAccount = settings.isShowOtherTransfers(),
                isByCard = isInner ? settings.isEnableOwnBankC2c() : settings.isEnableOtherBankC2c(),
                isByPhone = !myself && isInner && settings.isShowTransfersByPhone(),
                isByFps = !myself && !isInner && settings.isTransferFpsEnabled(),
                isByQrCode = !myself && isInner && settings.isShowOtherTransfers();

        addItem(isByAccount, R.string.by_account_number, containerStepTwo);
        addItem(isByCard, R.string.by_card_number, containerStepTwo);
        addItem(isByPhone, R.string.by_phone_number, containerStepTwo);
        addItem(isByFps, R.string.by_fps, containerStepTwo);
        addItem(isByQrCode, R.string.by_qr_code, containerStepTwo);

        containerStepTwo.setVisibility(View.VISIBLE);
        if (containerStepOne != null) {
            containerStepOne.setVisibility(View.GONE);
        }

        // The animated path is reached only from a step-one click in getNextFragment, where
        // containerStepOne is set, so the animations below can use it.
        if (!animation) {
            return;
        }
        setTitle();
        containerStepOne.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_left_out));
        containerStepTwo.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_right_in));
    }

    protected void addItem(boolean add, int name, LinearLayout container) {
        if (!add) {
            return;
        }

        // Inflating with the container as root attaches the row and returns the container, so the
        // new row is its last child.
        ViewGroup root = (ViewGroup) View.inflate(getContext(), R.layout.item, container);
        View v = root.getChildAt(container.getChildCount() - 1);
        TextView label1 = v.findViewById(android.R.id.text1);
        label1.setText(name);
        // The tag carries the label resource id that onClick hands to getNextFragment.
        v.setTag(name);
        v.setOnClickListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a chosen side is saved; on step one nothing is stored, so onCreateView restores
        // null.
        if (isInner != null) {
            outState.putBoolean(IS_INNER, isInner);
        }
    }

}

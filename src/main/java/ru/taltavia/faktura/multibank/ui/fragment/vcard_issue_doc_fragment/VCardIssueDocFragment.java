/*
 * Shows a virtual card issue application document on top of the base doc fragment's props helper
 * and view state. setDocViewData restores the detailed doc view from saved state, adds the title,
 * amounts and accounts, and pushes the revoke flag and revoke info into a view model. LiveData
 * observers registered in onCreateView react to those updates by rebuilding the options menu and
 * by showing or hiding the revoke block. The menu offers revoke only while canRevoke is true, and
 * choosing it opens a reason screen for this document's id.
 */
package ru.taltavia.faktura.multibank.ui.fragment.vcard_issue_doc_fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import org.koin.java.standalone.KoinJavaComponent;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.model.Currency;
import ru.taltavia.faktura.multibank.model.RevokeType;
import ru.taltavia.faktura.multibank.model.VCardIssueDoc;
import ru.taltavia.faktura.multibank.model.VCardIssueDocView;
import ru.taltavia.faktura.multibank.ui.dialog.SendPrintedFormByEmailDialog;
import ru.taltavia.faktura.multibank.ui.fragment.AbstractDocFragment;
import ru.taltavia.faktura.multibank.ui.fragment.revoke_reason_fragment.RevokeReasonFragment;
import ru.taltavia.faktura.multibank.ui.view.StateView;
import ru.taltavia.faktura.multibank.util.StringUtils;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;

public class VCardIssueDocFragment extends AbstractDocFragment {

    private VCardIssueDocView docView;
    private IVCardIssueDocFragmentViewModel vCardIssueDocFragmentViewModel = KoinJavaComponent.get(IVCardIssueDocFragmentViewModel.class);

    /**
     * False until the view model reports otherwise, so the send-only menu is shown by default.
     */
    private boolean canRevoke;

    private TextView revokeInfoStatus;

    private TextView revokeInfoReason;

    private TextView revokeInfoDate;

    private View revokeInfoView;

    /**
     * The document travels in the fragment arguments, which Android keeps when the fragment is
     * recreated.
     */
    public static Fragment newInstance(VCardIssueDoc vCardIssueDoc) {
        VCardIssueDocFragment vCardIssueDocFragment = new VCardIssueDocFragment();
        Bundle args = new Bundle();
        args.putParcelable("arg_doc_for_fragment_key", vCardIssueDoc);
        vCardIssueDocFragment.setArguments(args);
        return vCardIssueDocFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = super.onCreateView(inflater, container, savedInstanceState);

        revokeInfoView = result.findViewById(R.id.revokeInfo);
        revokeInfoStatus = result.findViewById(R.id.revokeInfoStatus);
        revokeInfoReason = result.findViewById(R.id.revokeInfoReason);
        revokeInfoDate = result.findViewById(R.id.revokeInfoDate);

        // The flag is cached because onCreateOptionsMenu reads it later; invalidateOptionsMenu
        // makes that method run again so the new menu is chosen.
        vCardIssueDocFragmentViewModel.canRevokeData().observe(this, v -> {
            canRevoke = v;
            invalidateOptionsMenu();
        });

        vCardIssueDocFragmentViewModel.revokeInfoData().observe(this, revokeInfo -> {
            // The block shows when the info is non-null and at least one of status comment, reason
            // or date is non-empty. For example, an empty comment and reason with a date present
            // still show the block, with a blank status line.
            if (revokeInfo != null &&
                    (!revokeInfo.getStatus().getComment().isEmpty() || !revokeInfo.getReason().isEmpty() || !revokeInfo.getDate().isEmpty())
            ) {
                revokeInfoView.setVisibility(View.VISIBLE);
                revokeInfoStatus.setText(revokeInfo.getStatus().getComment());
                revokeInfoReason.setText(getString(R.string.revoke_reason_text, revokeInfo.getReason()));
                // The date is appended directly to the label text rather than formatted into it.
                String revokeDate = getString(R.string.revoke_date) + revokeInfo.getDate();
                revokeInfoDate.setText(revokeDate);
            } else {
                revokeInfoView.setVisibility(View.GONE);
            }
        });

        return result;
    }

    @Override
    public void setDocViewData(Bundle savedInstanceState) {
        // docView is taken only from saved state. When it is null, only the title is added, the
        // view model is not updated and the revoke menu stays hidden.
        docView = savedInstanceState == null ? null :
                (VCardIssueDocView) savedInstanceState.getParcelable("saved_bundle_data");
        propsHelper.addTitle(getString(R.string.application_for_product, StringUtils.generateHint(doc.getNumber(), doc.getDate(), true)));
        if (docView != null) {
            ((StateView) viewState.getContent().findViewById(R.id.state)).setStates(doc, docView.getStates(), getActivity());

            propsHelper.addPropsView(R.string.virtual_card_attach_to, docView.getLinkToAccount());
            // All three sums are always shown in RUB, whatever the document's currency.
            propsHelper.addDetailSum(R.string.virtual_card_add_funds, docView.getAmount(), Currency.RUB);
            propsHelper.addDetailSum(R.string.virtual_card_commission, docView.getCommissionAmount(), Currency.RUB);
            propsHelper.addDetailSum(R.string.virtual_card_total, docView.getTotalAmount(), Currency.RUB);
            propsHelper.addPropsView(R.string.virtual_card_account_to_debit_doc, docView.getAccountDebitNumber());

            // These updates trigger the observers registered in onCreateView.
            vCardIssueDocFragmentViewModel.updateCanRevoke(docView.getCanRevoke());
            vCardIssueDocFragmentViewModel.updateRevokeInfo(docView.getRevokeInfo());
        }
        viewState.setContentShow();
    }

    @Override
    public DialogFragment createSendPrintedFormDialog() {
        return SendPrintedFormByEmailDialog.newInstance("vCardIssueDocId", doc.getId(), getClass().getSimpleName());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the key that setDocViewData reads back after recreation.
        outState.putParcelable("saved_bundle_data", docView);
    }

    @Override
    public void onScreenView() {
        Analytics.onScreenView("screen_card_v_issue_doc_detail", null);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first keeps repeated invalidations from stacking menu items.
        menu.clear();
        if (canRevoke) {
            inflater.inflate(R.menu.menu_send_and_revoke, menu);
        } else {
            inflater.inflate(R.menu.menu_send_application, menu);
        }
    }

    @Override
    public void createRevokeReasonFragment() {
        // Opens the reason screen tagged as a virtual card issue revoke for this document's id.
        innerClick(RevokeReasonFragment.Companion.newInstance(RevokeType.VCARD_ISSUE, doc.getId()));
    }
}

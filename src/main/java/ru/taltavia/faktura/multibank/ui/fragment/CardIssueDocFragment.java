/*
 * Shows the details of a card-issue application: a title built from its number and date, the
 * product name, and, when a CardIssueDocView was saved in the bundle, the bank and a state
 * history. The same docView is written back under "saved_bundle_data", so recreation restores the
 * extra rows. The class also supplies an email dialog for the printed form and an analytics screen
 * name.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.model.CardIssueDocView;
import ru.taltavia.faktura.multibank.model.freedoc.CardIssueDoc;
import ru.taltavia.faktura.multibank.ui.dialog.SendPrintedFormByEmailDialog;
import ru.taltavia.faktura.multibank.ui.view.StateView;
import ru.taltavia.faktura.multibank.util.StringUtils;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;

public class CardIssueDocFragment extends AbstractDocFragment {

    protected CardIssueDocView docView;

    public static androidx.fragment.app.Fragment newInstance(CardIssueDoc doc) {
        CardIssueDocFragment f = new CardIssueDocFragment();

        Bundle args = new Bundle();
        args.putParcelable("arg_doc_for_fragment_key", doc);
        f.setArguments(args);

        return f;
    }

    @Override
    public void setDocViewData(Bundle bundle) {
        // With a null bundle or no saved view, docView stays null and only the title and product
        // rows are added, but the content is still shown.
        docView = bundle == null ? null : (CardIssueDocView) bundle.getParcelable("saved_bundle_data");
        propsHelper.addTitle(getString(R.string.application_for_product, StringUtils.generateHint( doc.getNumber(), doc.getDate(), true)));
        propsHelper.addPropsView(R.string.detail_card, doc.getProductName());
        if (docView != null) {
            propsHelper.addPropsView(R.string.in_the_bank, docView.getBank());
            StateView stateView = (StateView) viewState.getContent().findViewById(R.id.state);
            // StateView receives the document, the saved states and the activity to draw the state
            // history.
            stateView.setStates(doc, docView.getStates(), getActivity());
        }
        viewState.setContentShow();
    }

	@Override
	public DialogFragment createSendPrintedFormDialog() {
		// The dialog identifies the document by its kind and id, plus this class's simple name.
		return SendPrintedFormByEmailDialog.newInstance(doc.getKind(), doc.getId(), getClass().getSimpleName());
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("saved_bundle_data", docView);
	}

	@Override
	public void onScreenView() {
		Analytics.onScreenView("screen_card_issue_doc_detail", null);
	}
}

/*
 * Shows one free-form document passed in as a parcelable argument: its HTML in a WebView, its
 * downloadable attachments and, for bank offers, the remaining days, an image and a link to the
 * answered child document. The body comes from the FreeDoc itself for online offers, from saved
 * instance state, or from a GetFreeDocView request whose listener stores the result in freeDocView
 * and calls setAnswerData. The main button, the options menu and the offer popup all lead to
 * onActionClick. For online offers it sends a request; for other documents it opens an action
 * fragment. Attachment downloads run through the permission host methods, which forward to the
 * FileControl that asked last.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.listener.InsteadOfContentRequestListener;
import ru.taltavia.faktura.multibank.api.datadroid.request.GetFreeDocView;
import ru.taltavia.faktura.multibank.api.datadroid.request.SendFreeDocRequest;
import ru.taltavia.faktura.multibank.datamanager.BanksHelper;
import ru.taltavia.faktura.multibank.model.BankSettings;
import ru.taltavia.faktura.multibank.model.Item;
import ru.taltavia.faktura.multibank.model.forms.FileControl;
import ru.taltavia.faktura.multibank.model.freedoc.FreeDoc;
import ru.taltavia.faktura.multibank.model.freedoc.FreeDocView;
import ru.taltavia.faktura.multibank.ui.ColoredText;
import ru.taltavia.faktura.multibank.ui.FullScreen;
import ru.taltavia.faktura.multibank.ui.activity.BaseActivity;
import ru.taltavia.faktura.multibank.ui.activity.MainActivity;
import ru.taltavia.faktura.multibank.ui.dialog.OfferActionPopup;
import ru.taltavia.faktura.multibank.ui.view.StateView;
import ru.taltavia.faktura.multibank.ui.view.ViewState;
import ru.taltavia.faktura.multibank.ui.view.ViewStateWithBtn;
import ru.taltavia.faktura.multibank.util.DeepLinkOrExternalWebViewClient;
import ru.taltavia.faktura.multibank.util.FakturaApp;
import ru.taltavia.faktura.multibank.util.Metrics;
import ru.taltavia.faktura.multibank.util.UiUtils;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;
import ru.taltavia.faktura.multibank.util.analytics.PermissionAnalyticEvent;
import ru.taltavia.faktura.multibank.util.image.ImageWorker;
import ru.taltavia.faktura.multibank.util.permissions.PermissionUtils;

public class FreeDocDetailFragment extends DataDroidFragment implements ViewStateWithBtn.Host,
        FileControl.IDownloadListener, PermissionUtils.Host, FullScreen {

    /**
     * The loaded FreeDocView is saved under this key, so a recreated fragment can render without
     * requesting it again.
     */
    public static final String ARG_DOC_ANSWER = "arg_doc_answer_for_fragment_key";
    public static final String ARG_DOC = "arg_doc_for_fragment_key";

    /**
     * Server answer holding the HTML, attachment names and states. It stays null until the request
     * returns or state is restored, and it is always null for online offers.
     */
    private FreeDocView freeDocView;
    private FreeDoc freeDoc;
    private ViewStateWithBtn viewsState;
    private ViewGroup attachContainer;
    private WebView webView;
    /**
     * The FileControl whose download started the permission flow. It is set in download before the
     * permission helper calls back into getPermission, getDeniedText and action.
     */
    private FileControl hostControl;

    public FreeDocDetailFragment() {
    }

    public static Fragment newInstance(FreeDoc doc) {
        FreeDocDetailFragment fragment = new FreeDocDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_DOC, doc);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isFullScreen reads the same argument, so whichever method runs first fills the field and
        // the other keeps it.
        if (freeDoc == null)
            this.freeDoc = getArguments().getParcelable(ARG_DOC);
    }

    @Override
    public boolean isFullScreen() {
        // This can be asked before onCreate has run, so the argument is read here as well. A
        // missing document means not full screen.
        if (freeDoc == null)
            this.freeDoc = getArguments().getParcelable(ARG_DOC);
        return freeDoc != null && freeDoc.isNewOffer();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        // New offers use their own layout, and some views looked up below may be absent from one
        // of the two layouts.
        View view = inflater.inflate(
                freeDoc.isNewOffer() ? R.layout.fragment_free_doc_new : R.layout.fragment_free_doc,
                container, false);
        viewsState = new ViewStateWithBtn(view, savedState, true, R.id.btn, this);
        viewsState.inverseForm(FakturaApp.isLiteMode());

        webView = (WebView) view.findViewById(R.id.doc_content);
        webView.setWebViewClient(new DeepLinkOrExternalWebViewClient());
        attachContainer = (ViewGroup) view.findViewById(R.id.attach_container);

        // The assignment inside the condition fills freeDocView from the saved state. If that
        // works, or if the document is an online offer, rendering happens at once. Otherwise
        // FreeDocViewListener calls setAnswerData when the request returns.
        if (freeDoc.isOnlineOffer() || (savedState != null
                && (freeDocView = savedState.getParcelable(ARG_DOC_ANSWER)) != null))
            setAnswerData();
        else
            sendRequest(new GetFreeDocView(freeDoc.getId())
                    .addListener(new FreeDocViewListener(this)));

        if (freeDoc.fromBank() && freeDoc.isOffer()) {
            TextView limitDays = (TextView) view.findViewById(R.id.limit_days);
            // container2 starts as the remaining-days text and becomes the offer container when
            // the layout has one. Whichever it ends as is made clickable below.
            View container2 = limitDays;
            ColoredText coloredText = freeDoc.getFormattedRemainDays(true);
            // A null ColoredText clears the text, so no days label is shown.
            if (coloredText == null)
                limitDays.setText(null);
            else {
                limitDays.setText(coloredText.getText());
                limitDays.setTextColor(coloredText.getColor());
            }

            ImageView image = (ImageView) view.findViewById(R.id.image);
            // New offers load image2 from their own cache; older offers load the plain image id at
            // the fixed DSF size.
            if (freeDoc.isNewOffer())
                ImageWorker.freeDocNewCache()
                        .loadImage(freeDoc.getImage2Id(), image);
            else
                ImageWorker.freeDocCache(Metrics.DSF_IMG_SIZE)
                        .loadImage(freeDoc.getImageId(), image);

            View offerContainer = view.findViewById(R.id.offer_container);
            if (offerContainer != null)
                offerContainer.setVisibility(View.VISIBLE);

            // Only an answered offer with a child document gets a click handler. The click pushes
            // a new detail fragment for the child onto the back stack.
            if (freeDoc.answered() && freeDoc.getChildDoc() != null) {
                if (offerContainer == null)
                    UiUtils.setBackgroundResource(container2, R.drawable.common_selectable_bg);
                else {
                    UiUtils.setBackgroundResource(offerContainer, R.drawable.selectable_account_bg);
                    container2 = offerContainer;
                }
                container2.setOnClickListener(v -> ((MainActivity) getActivity()).addToBackStack(
                        null, newInstance(freeDoc.getChildDoc()), this, true));
            }
        }

        ((BaseActivity) getActivity()).getToolbar().setBackgroundColor(
            getResources().getColor(R.color.toolbar_bg));
        return view;
    }

    @Override
    public void setTitle() {
        // For new offers under the Nskbl flavour the title is the empty string resource, not the
        // document name.
        setTitle(FakturaApp.isNskbl() && freeDoc.isNewOffer()
                ? getString(R.string.empty)
                : freeDoc.getName(getContext()));
    }

    /**
     * The answer button and the secondary actions need three things: a selected bank's settings
     * exist, those settings allow creating free docs, and the document can be answered.
     */
    private boolean isShowAnswerBtn() {
        BankSettings settings = BanksHelper.getSelectedBankSettings();
        return settings != null && settings.canCreateFreeDocs() && freeDoc.canAnswered();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (isShowAnswerBtn() && freeDoc.hasSecondaryActions()) {
            ArrayList<Item> actions = freeDoc.getActions();
            // The menu item id is the index into getActions, so onOptionsItemSelected can map it
            // back. The default action is skipped because it belongs on the main button. Example:
            // for actions [default, A, B], items A and B get ids 1 and 2.
            for (int i = 0; i < actions.size(); i++) {
                Item action = actions.get(i);
                if (!action.isDefault())
                    menu.add(Menu.NONE, i, menu.size(), action.getName());
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        List<Item> actions = freeDoc.getActions();
        // Ids at or beyond the action count are treated as other menu items and passed to the
        // superclass.
        if (actions != null && item.getItemId() < actions.size()) {
            onActionClick(actions.get(item.getItemId()));
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBtnClick() {
        // The tag holds the default action set in setAnswerData. Without one, the OfferActionPopup
        // for this document is shown instead.
        Item item = (Item) viewsState.getBtn().getTag();
        if (item != null)
            onActionClick(item);
        else
            showDialog(OfferActionPopup.newInstance(freeDoc, this));
    }

    public void onActionClick(Item action) {
        // Online offers are answered directly by a SendFreeDocRequest built from the online offer
        // id and the action id. Other documents open FreeDocActionFragment for the action.
        if (freeDoc.isOnlineOffer())
            sendRequest(new SendFreeDocRequest(freeDoc.getOnlineOfferId(), action.getId())
                    .addListener(getVerifyListener()));
        else
            innerClick(FreeDocActionFragment.newInstance(action, freeDoc.getId()));
    }

    private void setAnswerData() {
        // The server HTML wins when it is non-empty; otherwise the document's own content is used,
        // as it is for online offers.
        String htmlView = freeDocView != null && !TextUtils.isEmpty(freeDocView.getHtmlView())
                ? freeDocView.getHtmlView() : freeDoc.getContent();
        webView.loadDataWithBaseURL(null, htmlView, "text/html", "UTF-8", null);

        List<String> fileNames = null;
        if (freeDocView != null)
            fileNames = freeDocView.getFileNames();
        if (fileNames != null) {
            int size = fileNames.size();
            // Each attachment gets a FileControl in download mode, keyed by "FREE_DOC", its file
            // name, the document id and its index i. This fragment is set on it, so its download
            // lands in the permission flow here.
            for (int i = 0; i < size; i++) {
                String fname = fileNames.get(i);
                FileControl control = new FileControl(getContext());
                control.setDownloadMode("FREE_DOC", fname, freeDoc.getId(), i);
                control.setFragment(this);
                attachContainer.addView(control);
            }
        }

        // Bank documents may show the answer button, labelled with the default action when there
        // is one. Documents not from the bank instead show their state history, which needs the
        // loaded freeDocView.
        viewsState.setContentShow();
        if (freeDoc.fromBank()) {
            if (isShowAnswerBtn()) {
                viewsState.setBtnShow();
                Item action = freeDoc.getDefaultAction();
                if (action != null) {
                    viewsState.getBtn().setTag(action);
                    viewsState.setBtnText(action.getName());
                }
            }
        } else if (freeDocView != null) {
            StateView stateView = viewsState.getContent().findViewById(R.id.state);
            stateView.setStates(freeDoc, freeDocView.getStates(), getActivity());
        }
    }

    protected static class FreeDocViewListener extends InsteadOfContentRequestListener<FreeDocDetailFragment> {

        FreeDocViewListener(FreeDocDetailFragment fragment) {
            // Passes null where FreeDocTypesFragment passes its swipe layout.
            super(fragment, null);
        }

        @Override
        public void setBundle(Bundle resultData) {
            // Fills freeDocView before setAnswerData so the server HTML and attachments are used.
            fragment.freeDocView = resultData.getParcelable("com.ftc.faktura.extra.FreeDocAnswerResponse");
            fragment.setAnswerData();
        }
    }

    @Override
    public String getConfirmMessage() {
        // Online offers and ordinary documents confirm with different messages.
        return getString(freeDoc.isOnlineOffer()
                ? R.string.online_offer_complete
                : R.string.doc_complete);
    }

    @Override
    public void download(FileControl control) {
        // The control is stored first because the permission helper then queries this host, which
        // forwards each call to it.
        hostControl = control;
        PermissionUtils.safeCalledAction(this);
    }

    @Override
    public String getPermission() {
        return hostControl.getPermission();
    }

    @Override
    public int getDeniedText() {
        return hostControl.getDeniedText();
    }

    @Override
    public void action() {
        hostControl.action();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // The result is logged to analytics before the helper decides whether to run the stored
        // control's action.
        PermissionAnalyticEvent.sendPermissionEvent(permissions, grantResults, getAnalyticsFragmentName());
        PermissionUtils.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public ViewState getViewState() {
        return viewsState;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // freeDocView may still be null here. onCreateView then finds nothing to restore and
        // requests the view again.
        outState.putParcelable(ARG_DOC_ANSWER, freeDocView);
    }

    @Override
    public void onScreenView() {
        Analytics.onScreenView("screen_dsf_detail", null);
    }

    @Override
    public Fragment getFragment() {
        return this;
    }
}

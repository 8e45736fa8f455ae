/*
 * Builds a screen of products the user can open, driven by the selected bank's settings: a
 * horizontal card-issue carousel filled by a server request, an optional add-card entry, and a
 * vertical list of application types. Taps on the list reach clickItem, which either opens a
 * fragment at once or sends a request whose listener picks the destination once the response
 * arrives. Card taps store the chosen card in an activity-scoped ProductShowcaseViewModel before
 * opening the card-issue screen, so that screen can read it from the same scope.
 * OpenedLoanViewModel, also activity-scoped, records which product was picked.
 */
package ru.taltavia.faktura.multibank.ui.fragment.product_showcase

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.taltavia.faktura.multibank.R
import ru.taltavia.faktura.multibank.api.datadroid.listener.InsteadOfContentRequestListener
import ru.taltavia.faktura.multibank.api.datadroid.request.CreditProductsVariantsRequest
import ru.taltavia.faktura.multibank.api.datadroid.request.GetCardIssueProductsRequest
import ru.taltavia.faktura.multibank.api.datadroid.request.OpenBrokerageAccountRequest
import ru.taltavia.faktura.multibank.datamanager.BanksHelper
import ru.taltavia.faktura.multibank.util.setVisibility
import ru.taltavia.faktura.multibank.model.BankSettings
import ru.taltavia.faktura.multibank.model.CardProduct
import ru.taltavia.faktura.multibank.model.creditvariants.CreditApplicationVariantTO
import ru.taltavia.faktura.multibank.model.creditvariants.CreditVariantsTO
import ru.taltavia.faktura.multibank.model.creditvariants.OpenedLoanViewModel
import ru.taltavia.faktura.multibank.ui.fragment.AccountProductsFragment
import ru.taltavia.faktura.multibank.ui.fragment.CreditApplicationFragment
import ru.taltavia.faktura.multibank.ui.fragment.CreditApplicationsFragment
import ru.taltavia.faktura.multibank.ui.fragment.CreditProductsFragment
import ru.taltavia.faktura.multibank.ui.fragment.CreditVariantsFragment
import ru.taltavia.faktura.multibank.ui.fragment.DataDroidFragment
import ru.taltavia.faktura.multibank.ui.fragment.DepositProductsFragment
import ru.taltavia.faktura.multibank.ui.fragment.card_webview.CardWebViewFragment
import ru.taltavia.faktura.multibank.ui.fragment.webwiew_fragment.WebViewFragment
import ru.taltavia.faktura.multibank.ui.view.RobotoTextView
import ru.taltavia.faktura.multibank.ui.view.ViewState
import ru.taltavia.faktura.multibank.ui.view.ViewStateInterface
import ru.taltavia.faktura.multibank.util.FakturaApp
import ru.taltavia.faktura.multibank.util.StringUtils
import ru.taltavia.faktura.multibank.util.analytics.Analytics
import ru.taltavia.faktura.multibank.util.deeplink.DeepLinkUtils

class ProductShowcaseFragment : DataDroidFragment(), ApplicationListener {

    /**
     * Read once when the fragment is constructed and may be null; when null, onViewCreated sets up
     * neither the card section nor add-card, and the application list stays empty.
     */
    private val bankSettings = BanksHelper.getSelectedBankSettings()
    private lateinit var viewModel: ProductShowcaseViewModel
    private lateinit var openedLoanViewModel: OpenedLoanViewModel
    /**
     * Created with the fragment so that ProductsRequestListener can later push data into this same
     * adapter instance.
     */
    private val cardAdapter = NewCardAdapter { clickCard(it) }

    private lateinit var viewState: ViewState

    override fun getViewState(): ViewStateInterface? = viewState

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_product_showcase, container, false)

        // getViewState returns this lateinit field, so it must be assigned here before anything
        // asks for it.
        viewState = ViewState(view, savedInstanceState, false)

        // Scoped to the activity rather than the fragment, so the chosen product stays readable by
        // the screens opened next; activity!! throws if the fragment is not attached.
        openedLoanViewModel = ViewModelProviders.of(activity!!).get(OpenedLoanViewModel::class.java)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let {
            // Activity scope lets CardIssueProductsFragment see the card stored by clickCard.
            viewModel = ViewModelProviders.of(it).get(ProductShowcaseViewModel::class.java)
        }
        if (bankSettings != null) {
            if (bankSettings.isCardIssueEnabled) {
                createCardIssueBlock()
            } else {
                setVisibilityCardIssueViews(false)
            }

            // The add-card image and text are shown only when MPI settings are enabled, and click
            // listeners are attached only in that case.
            view?.findViewById<View>(R.id.image_add_card).setVisibility(bankSettings.isEnableMpiSettings)
            view?.findViewById<View>(R.id.text_add_card).setVisibility(bankSettings.isEnableMpiSettings)
            if (bankSettings.isEnableMpiSettings) {
                view.findViewById<ImageView>(R.id.image_add_card).setOnClickListener { addCardClick() }
                view.findViewById<TextView>(R.id.text_add_card).setOnClickListener { addCardClick() }
            }
        }
        view.findViewById<RecyclerView>(R.id.application_list).layoutManager = LinearLayoutManager(activity)
        // The list is built once, here; later changes to bank settings are not reflected until the
        // view is recreated.
        view.findViewById<RecyclerView>(R.id.application_list).adapter = NewApplicationAdapter(getApplicationList(), this)
        view.findViewById<ImageButton>(R.id.productShowCaseBackButton).setOnClickListener { onBackPressed() }
        // Progress is hidden straight away; the card request started above updates the carousel
        // separately when it returns.
        viewState.progressHide()
    }

    private fun createCardIssueBlock() {
        view!!.findViewById<RecyclerView>(R.id.recycler_card_issue).layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        view!!.findViewById<RecyclerView>(R.id.recycler_card_issue).adapter = cardAdapter
        view!!.findViewById<RobotoTextView>(R.id.product_showcase_all_cards).setOnClickListener { innerClick(OrderCardFragment()) }
        // ProductsRequestListener handles the reply and decides whether the card section stays
        // visible.
        val request = GetCardIssueProductsRequest()
        request.addListener(ProductsRequestListener(this))
        sendRequest(request)
    }

    override fun clickItem(productToOpen: ProductToOpen) {
        // Stored first, before any request is sent or screen opened, so later steps can read the
        // choice.
        openedLoanViewModel.openProdust = productToOpen
        val fragment: Fragment? = when (productToOpen) {
            ProductToOpen.OPEN_LOAN,
            ProductToOpen.OPEN_IPOTEKA,
            ProductToOpen.LOAN_REFINANCE -> {
                when {
                    // The next screen depends on the credit variants returned by the server
                    FakturaApp.isExpress() -> {
                        // Returns null so nothing opens now; CreditVariantsRequestListener chooses
                        // the screen from the response.
                        sendRequest(CreditProductsVariantsRequest(0L, false, openedLoanViewModel.creditType).addListener(CreditVariantsRequestListener(this)))
                        null
                    }
                    // External credit form mode uses the URL-based instance of the product list.
                    isExternalCreditFormMode() -> CreditProductsFragment.newInstanceUrl()
                    else -> CreditProductsFragment()
                }
            }
            ProductToOpen.OPEN_ACCOUNT -> AccountProductsFragment()
            ProductToOpen.OPEN_DEPOSIT -> DepositProductsFragment.newFragmentForOpenDeposit()
            ProductToOpen.OPEN_BROKER_ACCOUNT -> {
                val request = OpenBrokerageAccountRequest()
                // The broker screen opens only after BrokersAccountListener receives the URLs.
                sendRequest(request.addListener(BrokersAccountListener(this)))
                null
            }
            ProductToOpen.TAX_DEDUCTION -> {
                val urlTaxDeduction = "https://ndflka.ru/user/signup?ref=faktura"
                Analytics.logEventPushWithParameter("taxDeduction", "item_id", StringUtils.getEnglishLocaleString(R.string.open_products))
                WebViewFragment.newInstance(urlTaxDeduction, R.string.profile_item_tax_deduction, false)
            }
        }
        // A null fragment means a request listener will navigate instead.
        fragment?.let {
            innerClick(fragment)
        }
        // Logged on every refinance tap, including the express path, where navigation has not
        // happened yet.
        if (productToOpen == ProductToOpen.LOAN_REFINANCE) {
            Analytics.logEventPushWithParameter("refinance", "item_id", Analytics.ACTION.CLICK.value)
        }
    }

    private fun clickCard(cardProduct: CardProduct) {
        viewModel.setChosenCard(cardProduct)
        innerClick(CardIssueProductsFragment())
    }

    /**
     * Insertion order is display order. Example: with only credit and deposit enabled the result
     * is [OPEN_LOAN, OPEN_DEPOSIT]; with no bank settings it is empty.
     */
    private fun getApplicationList(): ArrayList<ProductToOpen> {
        val list: ArrayList<ProductToOpen> = ArrayList()
        bankSettings?.let {
            if (it.isOpenCreditEnabled) {
                list.add(ProductToOpen.OPEN_LOAN)
            }
            if (it.isRefinanceEnabled) {
                list.add(ProductToOpen.LOAN_REFINANCE)
            }
            if (it.isOpenIpotekaEnabled) {
                list.add(ProductToOpen.OPEN_IPOTEKA)
            }
            if (it.isOpenAccountEnabled) {
                list.add(ProductToOpen.OPEN_ACCOUNT)
            }
            if (it.isOpenDepositEnabled) {
                list.add(ProductToOpen.OPEN_DEPOSIT)
            }
            if (it.isOpenBrokerageAccountsEnabled) {
                list.add(ProductToOpen.OPEN_BROKER_ACCOUNT)
            }
            // Depends on FakturaApp.isNskbl rather than a bank setting, but is still skipped when
            // bankSettings is null.
            if (FakturaApp.isNskbl()) {
                list.add(ProductToOpen.TAX_DEDUCTION)
            }
        }
        return list
    }

    private fun addCardClick() {
        if (bankSettings != null) {
            // mpiSettings is cast to CardWebViewFragment.AddCardImpl before being handed to the
            // web view screen.
            innerClick(CardWebViewFragment.newInstance(bankSettings.mpiSettings as CardWebViewFragment.AddCardImpl))
        }
    }

    /**
     * The title, the all-cards link and the carousel are always toggled together.
     */
    private fun setVisibilityCardIssueViews(isVisiblity: Boolean) {
        view?.findViewById<View>(R.id.robotoTextView).setVisibility(isVisiblity)
        view?.findViewById<View>(R.id.product_showcase_all_cards).setVisibility(isVisiblity)
        view?.findViewById<View>(R.id.recycler_card_issue).setVisibility(isVisiblity)
    }

    /**
     * A null bankSettings compares unequal, so it counts as not external.
     */
    private fun isExternalCreditFormMode() = BankSettings.CreditFormMode.EXTERNAL == bankSettings?.creditFormMode

    /**
     * A nested class with no outer reference, so it reaches the fragment only through the
     * listener's fragment property.
     */
    private class ProductsRequestListener internal constructor(fragment: ProductShowcaseFragment) : InsteadOfContentRequestListener<ProductShowcaseFragment>(fragment, null) {

        /**
         * The adapter is updated only when the view model's cardsProductList is non-null, and the
         * section stays visible only when that list is non-empty, so a missing or empty reply
         * hides it.
         */
        override fun setBundle(resultData: Bundle) {
            val productList = resultData.getParcelableArrayList<CardProduct>("json/getCardIssueProducts")
            if (productList != null) {
                fragment.viewModel.cardProductList = productList
                fragment.viewModel.cardsProductList?.let {
                    fragment.cardAdapter.data = it
                }
            }
            fragment.setVisibilityCardIssueViews(!fragment.viewModel.cardsProductList.isNullOrEmpty())
        }
    }

    /**
     * Declared inner so getFragmentFromFloatActionOldForm can read the outer bankSettings.
     */
    private inner class CreditVariantsRequestListener internal constructor(fragment: ProductShowcaseFragment) : InsteadOfContentRequestListener<ProductShowcaseFragment>(fragment, null) {

        override fun setBundle(resultData: Bundle) {
            val response = resultData.getParcelable<CreditVariantsTO>("json/getCreditProductsVariants")
            // Checks run in order: creditProducts present opens the product list; otherwise
            // several applications, or one with a non-empty comment, open the applications list;
            // otherwise a single application without a variant opens its form; otherwise the
            // variants screen. Example: one application, empty comment and a non-null
            // creditVariant lead to CreditVariantsFragment at index 0 with that application's
            // pprId.
            if (response?.creditProducts != null) {
                fragment.innerClick(getFragmentFromFloatActionOldForm())
            } else if (response?.creditApplications!!.size > 1 || (response.creditApplications.size == 1 && hasComment(response))) {
                fragment.innerClick(CreditApplicationsFragment.newInstanceForNewCreditVariants(response))
            } else if ((response.creditApplications[0] as CreditApplicationVariantTO).creditVariant == null) {
                fragment.innerClick(CreditApplicationFragment.newInstance(CreditApplicationsFragment.convertToCreditApplication(response.creditApplications[0] as CreditApplicationVariantTO), false))
            } else {
                val pprId = (response.creditApplications[0] as CreditApplicationVariantTO).pprId
                fragment.innerClick(CreditVariantsFragment.newInstance(response, 0, false, pprId))
            }
            // Content is shown after whichever screen was opened.
            fragment.viewState.setContentShow()
        }

        private fun hasComment(creditVariantsTO: CreditVariantsTO?): Boolean {
            // Both null and empty comments give false.
            return creditVariantsTO?.comment != null && creditVariantsTO.comment.isNotEmpty()
        }

        private fun getFragmentFromFloatActionOldForm(): Fragment {
            // Same choice as the isExternalCreditFormMode branch in clickItem.
            return if (BankSettings.CreditFormMode.EXTERNAL == bankSettings?.creditFormMode) {
                CreditProductsFragment.newInstanceUrl()
            } else {
                CreditProductsFragment()
            }
        }
    }

    /**
     * Typed on DataDroidFragment, so any such fragment can use it, not just this screen.
     */
    class BrokersAccountListener(dataDroidFragment: DataDroidFragment) : InsteadOfContentRequestListener<DataDroidFragment>(dataDroidFragment, null) {
        override fun setBundle(resultData: Bundle) {
            // Missing keys become empty strings, so every check below tests emptiness only.
            val urlBAU = resultData.getString("openBrokerageAccount") ?: ""
            val urlIIS = resultData.getString("openIIS") ?: ""
            
            // In the isNskbl case both URLs go to a local web page; otherwise the first non-empty
            // URL, broker before IIS, is resolved as a deep link.
            if (FakturaApp.isNskbl()) {
                forNskblBrokersAction(urlBAU, urlIIS)
            } else {
                if (urlBAU.isNotEmpty()) {
                    fragment.innerClick(DeepLinkUtils.getFragmentByLink(Uri.parse(urlBAU), fragment.requireContext()))
                } else if (urlIIS.isNotEmpty()) {
                    fragment.innerClick(DeepLinkUtils.getFragmentByLink(Uri.parse(urlIIS), fragment.requireContext()))
                } else {
                    fragment.viewState?.showError(fragment.resources.getString(R.string.deep_link_error_desc), fragment.requireActivity(), true)
                }
            }
            // Runs on every branch, including the error ones.
            fragment.viewState?.progressHide()
        }

        private fun forNskblBrokersAction(brokerUrl: String, iisUrl: String) {
            if (brokerUrl.isEmpty() && iisUrl.isEmpty()) {
                fragment.viewState?.showError(fragment.resources.getString(R.string.deep_link_error_desc),
                    fragment.requireActivity(), true)
            } else {
                // This local val shadows the listener's fragment property, which is why the next
                // lines use this.fragment to navigate.
                val fragment = WebViewFragment.newInstance(URL, R.string.investment_services_title, false)
                fragment.setNewUrlBroker(brokerUrl)
                fragment.setNewUrlIss(iisUrl)
                this.fragment.innerClick(fragment)
            }
        }

        companion object {
            /**
             * A page bundled in the app's assets, which receives the broker and IIS URLs through
             * the setters above.
             */
            private const val URL = "file:///android_asset/broker_account.html"
        }
    }
}

/*
 * Shows a bank's contact screen. A spinner of head banks drives the contact list, the email and
 * callback rows and a mini map of points, while social icons, the site link, currency rates and a
 * tariff link appear only when their resource strings or loaded data are present. onAttach loads
 * the bank list and mode flag before onCreateView binds the spinner, and onViewCreated wires the
 * listeners and starts requests through sendRequest. Two nested listeners hand results back to
 * setCoursesData and setTariffInformationUrl. The tariff URL travels through MapViewModel's
 * tariffInformationUrl, which the view observes, and is cached in preferences with its save time
 * so it is fetched at most about once a day.
 */
package ru.taltavia.faktura.multibank.ui.fragment.more_fragment.about_bank_fragment

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.annotation.Nullable
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.Calendar
import java.util.Objects
import ru.taltavia.faktura.multibank.R
import ru.taltavia.faktura.multibank.api.datadroid.listener.InsteadOfContentRequestListener
import ru.taltavia.faktura.multibank.api.datadroid.request.GetCoursesRequest
import ru.taltavia.faktura.multibank.api.datadroid.request.TariffInformationRequest
import ru.taltavia.faktura.multibank.datamanager.BanksHelper
import ru.taltavia.faktura.multibank.ext.setDrawableColor
import ru.taltavia.faktura.multibank.map.AddressesMapFragment
import ru.taltavia.faktura.multibank.map.MapViewModel
import ru.taltavia.faktura.multibank.model.BankContact
import ru.taltavia.faktura.multibank.model.BankInfo
import ru.taltavia.faktura.multibank.model.BankSettings
import ru.taltavia.faktura.multibank.model.CurrencyRate
import ru.taltavia.faktura.multibank.ui.activity.MainActivity
import ru.taltavia.faktura.multibank.ui.adapter.BanksSpinnerAdapter
import ru.taltavia.faktura.multibank.ui.adapter.BanksSpinnerAdapter.SpinnerHost
import ru.taltavia.faktura.multibank.ui.adapter.CoursesAboutBankAdapter
import ru.taltavia.faktura.multibank.ui.fragment.CallbackFragment
import ru.taltavia.faktura.multibank.ui.fragment.DataDroidFragment
import ru.taltavia.faktura.multibank.ui.fragment.courses_fragment.CoursesFragment
import ru.taltavia.faktura.multibank.ui.fragment.courses_fragment.CoursesViewModel
import ru.taltavia.faktura.multibank.ui.fragment.more_fragment.about_bank_fragment.ContactsAdapter.ClickPhoneListener
import ru.taltavia.faktura.multibank.ui.fragment.webwiew_fragment.WebViewFragment
import ru.taltavia.faktura.multibank.ui.view.ViewState
import ru.taltavia.faktura.multibank.ui.view.ViewStateInterface
import ru.taltavia.faktura.multibank.util.ActionUtils
import ru.taltavia.faktura.multibank.util.FakturaApp
import ru.taltavia.faktura.multibank.util.setVisibility
import ru.taltavia.faktura.multibank.util.analytics.Analytics

/**
 * Serves as its own spinner host, phone-click listener and click listener for every social icon
 * and text link, so onClick has to tell them apart by view id.
 */
class AboutBankFragment : DataDroidFragment(), SpinnerHost, ClickPhoneListener, View.OnClickListener {
    /**
     * Set from MainActivity.loggedAndLiteMode() in onAttach. It is passed to the spinner adapter
     * and picks the title string in setTitle.
     */
    private var inverse: Boolean = false
    /**
     * Filled in onAttach. Spinner positions index straight into this list, so its order must match
     * the one given to BanksSpinnerAdapter.
     */
    private lateinit var banks: List<BankInfo>
    /**
     * Written only by the spinner listener and read by setMapFragment. It starts at 0, which is
     * also the index used in the single-bank case.
     */
    private var lastBankPosition: Int = 0
    /**
     * Created in onViewCreated and handed out by getViewState.
     */
    private var viewState: ViewState? = null
    private lateinit var chooseBank: Spinner
    /**
     * Evaluated once, when the fragment object is constructed, so later changes to the selected
     * bank settings are not seen by this instance.
     */
    val selectedBankSettings: BankSettings? = BanksHelper.getSelectedBankSettings()
    /**
     * Scoped to the activity through requireActivity(), so every fragment of that activity shares
     * this instance and its LiveData. Being lazy, it is first resolved after attach.
     */
    private val mapViewModel: MapViewModel by lazy { ViewModelProviders.of(requireActivity()).get(MapViewModel::class.java) }


    /**
     * The host must be a MainActivity, or the cast throws. banks has to be set here because
     * onCreateView reads it immediately.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        inverse = (Objects.requireNonNull(this.activity) as MainActivity).loggedAndLiteMode()

        banks = BanksHelper.getHeadBankInfos()
    }


    @Nullable
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Only inflates the layout and binds the adapter. Listeners and lookups through
        // requireView() wait for onViewCreated.
        val v = inflater.inflate(R.layout.fragment_about_bank_inside_else, container, false)
        chooseBank = v.findViewById(R.id.choose_bank_spinner)
        chooseBank.adapter = BanksSpinnerAdapter(this, banks, inverse)
        return v
    }


    override fun onViewCreated(view: View, @Nullable savedInstanceState: Bundle?) {
        // With an empty bank list, only the spinner and contact list are hidden and the whole else
        // branch is skipped. The tariff observer and the tariff request below still run.
        viewState = ViewState(view, savedInstanceState, false)

        if (banks.isEmpty()) {
            chooseBank.visibility = View.GONE
            view.findViewById<RecyclerView>(R.id.list_contact).visibility = View.GONE
        } else {
            // Each selection rebuilds the contact block for that bank, records the position for
            // setMapFragment and asks the map view model to update.
            chooseBank.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    setContactData(banks[position])

                    lastBankPosition = position

                    mapViewModel.needUpdateMap()
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }

            // With one bank the spinner is hidden, so its data is applied directly rather than
            // through a selection event.
            if (banks.size == 1) {
                chooseBank.visibility = View.GONE
                setContactData(banks[0])
                mapViewModel.needUpdateMap()
            }

            checkVisibilitySocialBtn()

            // The social container is shown when at least one network checked by
            // getVisibilitySocialViewGroup has a non-empty URL.
            setVisibility(requireView().findViewById(R.id.flex_container), getVisibilitySocialViewGroup())

            createInformationBlock()

            requireView().findViewById<TextView>(R.id.atm_all).setOnClickListener { innerClick(AddressesMapFragment()) }
            requireView().findViewById<TextView>(R.id.rate_all).setOnClickListener { innerClick(CoursesFragment()) }

            // The ATM title, "all" link and map card are toggled together from hasPointsMap.
            mapViewModel.hasPointsMap.observe(this, Observer { visible ->
                setVisibility(this.view?.findViewById(R.id.text_title_atm), visible)
                setVisibility(this.view?.findViewById(R.id.atm_all), visible)
                setVisibility(this.view?.findViewById(R.id.card_for_map_with_atm), visible)
            })

            // Rates are requested only when the selected bank settings allow CB rates or courses.
            // The BIC comes from getBanksNameForCourses, indexed with the spinner position over
            // banks, so both lists must line up.
            if (selectedBankSettings != null && (selectedBankSettings.isShowCBRate || selectedBankSettings.isShowCourses)) {
                val banksNameForCourses = BanksHelper.getBanksNameForCourses()
                val bic = banksNameForCourses[chooseBank.selectedItemPosition].bic
                sendRequest(GetCoursesRequest(bic, false, true).addListener(CoursesRequestListener(this@AboutBankFragment)))
            }

            // Each emission replaces the mini map with the one for lastBankPosition.
            mapViewModel.needUpdateMapFragment.observe(this, Observer { setMapFragment(lastBankPosition) })
        }
        // A null URL leaves the tariff row as laid out. A non-null one shows and tints it, and a
        // tap opens the URL in WebViewFragment with setClientWithPDFAndRedirect(true).
        mapViewModel.tariffInformationUrl.observe(viewLifecycleOwner, Observer { tariffInformationUrl ->
            if (tariffInformationUrl != null) {
                setVisibility(requireView().findViewById(R.id.textView_bank_rate), true)
                requireView().findViewById<TextView>(R.id.textView_bank_rate).setDrawableColor(R.color.accent_color)
                requireView().findViewById<TextView>(R.id.textView_bank_rate).setOnClickListener {
                    val webViewFragment = WebViewFragment.newInstance(tariffInformationUrl, R.string.bank_rate, false)
                    webViewFragment.setClientWithPDFAndRedirect(true)
                            innerClick(webViewFragment)
                }
            }
        })

        // The tariff link is requested again only when the cached one is older than a day
        val currentTime = Calendar.getInstance().time.time
        // With no stored time the default is 0, so the difference exceeds a day and the request is
        // sent. If the time was saved 10 hours ago, 36,000,000 ms is below 86,400,000 and the
        // cached URL is used.
        val restoredTime = FakturaApp.getPrefs().getLong(DATE_WHEN_SEND_TARIFF_INFORMATION_URL_REQUEST_KEY, 0)

        if (currentTime - restoredTime > MILLISECONDS_IN_DAY) {
            sendTariffInformationRequest()
        } else {
            useCachedTariffInformationUrl()
        }
    }

    /**
     * Default builds send the request only when the preferences contain "fragment_login" and a
     * selected bank BIC exists; other builds always use the skin BIC. No timestamp is written
     * here, so a failed or empty response leads to another request the next time the view is
     * created.
     */
    private fun sendTariffInformationRequest() {
        if (FakturaApp.isDefault()) {
            if (FakturaApp.getPrefs().contains("fragment_login") && BanksHelper.getSelectedBankBic() != null) {
                val tariffInformationRequest = TariffInformationRequest(BanksHelper.getSelectedBankBic())
                        .addListener(TariffInformationRequestListener(this))
                sendRequest(tariffInformationRequest)
            }
        } else {
            val bic = BanksHelper.getSkinBic()
            val tariffInformationRequest = TariffInformationRequest(bic).addListener(TariffInformationRequestListener(this))
            sendRequest(tariffInformationRequest)
        }
    }

    private fun useCachedTariffInformationUrl() {
        // A missing or empty cached URL is logged and the tariff row is left untouched.
        val cachedTariffInformationUrl = FakturaApp.getPrefs().getString(TARIFF_INFORMATION_URL_KEY, "")

        if (cachedTariffInformationUrl.isNullOrEmpty()) {
            Analytics.logEventWithInfo("unexpected_problem", "cachedTariffInformationUrl is empty")
            return
        }

        mapViewModel.updateTariffInformationUrl(cachedTariffInformationUrl)
    }

    /**
     * Builds where isAppGallery is false replace the map card's child fragment with a
     * MiniMapFragment for the bank's name and BIC. The other builds only ask the view model to
     * checkPoints. lastPosition must be a valid index into banks.
     */
    private fun setMapFragment(lastPosition: Int) {
        if (!FakturaApp.isAppGallery) {
            val cardForMapWithAtm = childFragmentManager.beginTransaction()
            cardForMapWithAtm.replace(R.id.card_for_map_with_atm, MiniMapFragment.newInstance(banks[lastPosition].name, banks[lastPosition].bic))
            cardForMapWithAtm.commit()
        } else {
            mapViewModel.checkPoints(shortTimeout = false)
        }

    }

    override fun getViewState(): ViewStateInterface? {
        return viewState
    }

    private fun setContactData(it: BankInfo) {
        // cValue counts only the chosen bank's own contacts and decides whether the "about bank"
        // title is shown. The list itself is built from getBankInfosWithPhones, and a new layout
        // manager and adapter are set on every call.
        val cValue = it.contacts?.size ?: 0

        val bankInfos = BanksHelper.getBankInfosWithPhones(it)
        var contactList = createContactsList(bankInfos)
        val adapter = ContactsAdapter(this, contactList)
        requireView().findViewById<RecyclerView>(R.id.list_contact).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.list_contact).adapter = adapter

        createContactsBlock(it)
        setVisibility(requireView().findViewById(R.id.text_title_about_bank), cValue > 0)
    }


    /**
     * The parameter shadows the banks field. For infos A, B and C with A first, A's contacts are
     * added as they are, while B and C each get a header copied from their first contact and
     * labelled with their name. A bank that gets a header must therefore have at least one
     * contact, and infos named like the first one get no header.
     */
    private fun createContactsList(banks: List<BankInfo>): ArrayList<BankContact> {
        val list = ArrayList<BankContact>()

        for (bankInfo in banks) {
            // Every bank other than the first one gets a header entry carrying its name
            if (banks.size > 1 && bankInfo.name != banks[0].name) {
                list.add(bankInfo.contacts[0].copy(isHeader = true, label = bankInfo.name))
            }

            list.addAll(bankInfo.contacts)
        }

        return list
    }

    override fun setTitle() {
        // The title follows the inverse flag set in onAttach.
        setTitle(if (inverse) R.string.contact_the_bank else R.string.contacts)
    }

    override fun onPhoneClick(phone: String) {
        // Called by ContactsAdapter with the tapped number.
        ActionUtils.actionDial(context, phone)
    }

    /**
     * Lets the spinner adapter read the current selection.
     */
    override fun getSelectedItemPosition(): Int {
        return chooseBank.selectedItemPosition
    }

    /**
     * Every view routed here except the callback row reads a string from its tag and calls
     * toString() on it, so those views need a non-null tag.
     */
    override fun onClick(v: View) {

        when (v.id) {
            R.id.textView_callback -> {
                // The callback screen receives the id of the bank at the spinner's current
                // position.
                innerClick(CallbackFragment.newInstance(banks[chooseBank.selectedItemPosition].id))
                return
            }
            R.id.textView_email -> {
                val emailIntent = Intent(Intent.ACTION_SENDTO)
                // The tag holds the bare address, which is prefixed with the mailto scheme.
                emailIntent.data = Uri.parse("mailto:" + v.tag)
                startActivity(emailIntent)
                return
            }
            R.id.vk_link, R.id.vk_link_back, R.id.whatsapp_link, R.id.whatsapp_link_back, R.id.viber_link, R.id.viber_link_back, R.id.telgramm_link, R.id.telgramm_link_back, R.id.twitter_link, R.id.twitter_link_back, R.id.instagram_link, R.id.instagram_link_back -> ActionUtils.actionView(context, v.tag.toString())

            // A non-empty facebook_id resource is tried first. Any exception is recorded and the
            // tag URL is opened instead, and an empty id goes straight to the tag URL.
            R.id.facebook_link, R.id.facebook_link_back -> {

                val urlFb = getString(R.string.facebook_id)

                if (!TextUtils.isEmpty(urlFb)) try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(urlFb))
                    startActivity(intent)
                } catch (e: Exception) {
                    FakturaApp.crashlytics.recordException(e)
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(v.tag.toString())))
                } else {
                    ActionUtils.actionView(context, v.tag.toString())
                }
            }
            else -> ActionUtils.actionView(context, v.tag.toString())
        }

    }

    /**
     * Each network has a front and a back icon controlled by the same resource string. Listeners
     * are attached whether or not the icons are visible.
     */
    private fun checkVisibilitySocialBtn() {
        setVisibility(requireView().findViewById(R.id.twitter_link), isHaveUrl(R.string.twitter_url))
        setVisibility(requireView().findViewById(R.id.twitter_link_back), isHaveUrl(R.string.twitter_url))
        requireView().findViewById<ImageView>(R.id.twitter_link).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.twitter_link_back).setOnClickListener(this)

        setVisibility(requireView().findViewById(R.id.vk_link), isHaveUrl(R.string.vk_url))
        setVisibility(requireView().findViewById(R.id.vk_link_back), isHaveUrl(R.string.vk_url))
        requireView().findViewById<ImageView>(R.id.vk_link).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.vk_link_back).setOnClickListener(this)

        setVisibility(requireView().findViewById(R.id.facebook_link), isHaveUrl(R.string.facebook_url))
        setVisibility(requireView().findViewById(R.id.facebook_link_back), isHaveUrl(R.string.facebook_url))
        requireView().findViewById<ImageView>(R.id.facebook_link).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.facebook_link_back).setOnClickListener(this)

        setVisibility(requireView().findViewById(R.id.instagram_link), isHaveUrl(R.string.instagram_url))
        setVisibility(requireView().findViewById(R.id.instagram_link_back), isHaveUrl(R.string.instagram_url))
        requireView().findViewById<ImageView>(R.id.instagram_link).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.instagram_link_back).setOnClickListener(this)

        setVisibility(requireView().findViewById(R.id.telgramm_link), isHaveUrl(R.string.telegram_url))
        setVisibility(requireView().findViewById(R.id.telgramm_link_back), isHaveUrl(R.string.telegram_url))
        requireView().findViewById<ImageView>(R.id.telgramm_link).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.telgramm_link_back).setOnClickListener(this)

        setVisibility(requireView().findViewById(R.id.viber_link), isHaveUrl(R.string.viber_url))
        setVisibility(requireView().findViewById(R.id.viber_link_back), isHaveUrl(R.string.viber_url))
        requireView().findViewById<ImageView>(R.id.viber_link).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.viber_link_back).setOnClickListener(this)

        setVisibility(requireView().findViewById(R.id.whatsapp_link), isHaveUrl(R.string.whatsapp_url))
        setVisibility(requireView().findViewById(R.id.whatsapp_link_back), isHaveUrl(R.string.whatsapp_url))
        requireView().findViewById<ImageView>(R.id.whatsapp_link).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.whatsapp_link_back).setOnClickListener(this)
    }

    /**
     * True when any of the six URL resources listed here is non-empty.
     */
    private fun getVisibilitySocialViewGroup(): Boolean {
        return (isHaveUrl(R.string.twitter_url)
                || isHaveUrl(R.string.vk_url)
                || isHaveUrl(R.string.facebook_url)
                || isHaveUrl(R.string.instagram_url)
                || isHaveUrl(R.string.telegram_url)
                || isHaveUrl(R.string.viber_url))

    }

    /**
     * The agreement row is always hidden here but still wired. The information title is computed
     * once, from the site and tariff rows' visibility at the moment of the call.
     */
    private fun createInformationBlock() {
        setVisibility(requireView().findViewById(R.id.textView_site), isHaveUrl(R.string.site_url))
        requireView().findViewById<TextView>(R.id.textView_site).setDrawableColor(R.color.accent_color)
        requireView().findViewById<TextView>(R.id.textView_site).setOnClickListener(this)
        setVisibility(requireView().findViewById(R.id.textView_agreement_bank), false)
        requireView().findViewById<TextView>(R.id.textView_agreement_bank).setDrawableColor(R.color.accent_color)
        requireView().findViewById<TextView>(R.id.textView_agreement_bank).setOnClickListener(this)

        setVisibility(requireView().findViewById(R.id.text_title_information), requireView().findViewById<TextView>(R.id.textView_site).visibility == View.VISIBLE || requireView().findViewById<TextView>(R.id.textView_bank_rate).visibility == View.VISIBLE)
    }

    /**
     * Takes a string resource id. An empty string means the feature is turned off for this build.
     */
    private fun isHaveUrl(url: Int): Boolean {
        return resources.getString(url).isNotEmpty()
    }

    override fun onScreenView() {
        Analytics.onScreenView("screen_contact", null)
    }

    private fun setCoursesData(currencyRate: ArrayList<CurrencyRate>?) {
        // A null or empty list hides the rates block. The RecyclerView is found through the
        // activity rather than this fragment's view, and the flag map comes from the
        // activity-scoped CoursesViewModel.
        val visible = currencyRate != null && currencyRate.isNotEmpty()
        setVisibility(view?.findViewById(R.id.constraint_courses), visible)

        if (visible) {
            activity?.let {
                val viewModel = ViewModelProviders.of(it).get(CoursesViewModel::class.java)
                it.findViewById<RecyclerView>(R.id.courses).layoutManager = LinearLayoutManager(context)
                it.findViewById<RecyclerView>(R.id.courses).adapter = CoursesAboutBankAdapter(context, currencyRate, viewModel.flagsMap)
            }
        }

    }

    private fun setTariffInformationUrl(tariffInformationUrl: String?) {
        // Only a non-empty URL is stored. The save time and the URL are written together, so the
        // one-day check in onViewCreated always pairs with a stored URL, and the view model then
        // shows the row.
        if (tariffInformationUrl.isNullOrEmpty()) {
            Analytics.logEventWithInfo("unexpected_problem", "tariffInformationUrl is null or empty")
            return
        }
        saveTimeWhenSendRequest()
        FakturaApp.getPrefs().edit().putString(TARIFF_INFORMATION_URL_KEY, tariffInformationUrl).apply()
        mapViewModel.updateTariffInformationUrl(tariffInformationUrl)
    }

    private fun saveTimeWhenSendRequest() {
        // Stores epoch milliseconds for comparison with MILLISECONDS_IN_DAY.
        val currentTime = Calendar.getInstance().time.time
        FakturaApp.getPrefs().edit().putLong(DATE_WHEN_SEND_TARIFF_INFORMATION_URL_REQUEST_KEY, currentTime).apply()
    }

    private fun createContactsBlock(it: BankInfo?) {
        // The email row depends only on mail_url. The callback row needs a logged-in drawer menu
        // and callback ordering enabled in the bank's settings. When not logged in, the &&
        // short-circuits and it!! is never evaluated.
        setVisibility(requireView().findViewById(R.id.textView_email), isHaveUrl(R.string.mail_url))
        requireView().findViewById<TextView>(R.id.textView_email).setOnClickListener(this)
        val logged = drawerMenu?.isLogged ?: false
        setVisibility(requireView().findViewById(R.id.textView_callback), logged && it!!.settings.isCallBackOrderEnabled)
        requireView().findViewById<TextView>(R.id.textView_callback).setDrawableColor(R.color.accent_color)
        requireView().findViewById<TextView>(R.id.textView_callback).setOnClickListener(this)
    }

    /**
     * Holds the fragment through the base listener and calls its private setCoursesData, which
     * nesting in this class allows. The list is read under the given extra key.
     */
    private class CoursesRequestListener(aboutBankFragment: AboutBankFragment) : InsteadOfContentRequestListener<AboutBankFragment>(aboutBankFragment, null) {
        public override fun setBundle(resultData: Bundle) {
            fragment.setCoursesData(resultData.getParcelableArrayList("com.ftc.faktura.extra.CurrencyRateResponse"))
        }
    }

    /**
     * The string read under the given key may be null, and setTariffInformationUrl logs that case
     * and returns.
     */
    private class TariffInformationRequestListener(aboutBankFragment: AboutBankFragment) : InsteadOfContentRequestListener<AboutBankFragment>(aboutBankFragment, null) {
        public override fun setBundle(resultData: Bundle) {
            fragment.setTariffInformationUrl(resultData.getString("json/tariffInformation "))
        }
    }

    /**
     * The two preference keys pair the cached tariff URL with its save time. MILLISECONDS_IN_DAY
     * is 24 × 60 × 60 × 1000.
     */
    companion object {
        private const val TARIFF_INFORMATION_URL_KEY = "tariff_information_url_key"
        private const val DATE_WHEN_SEND_TARIFF_INFORMATION_URL_REQUEST_KEY = "date_when_send_tariff_information_url_request_key"
        private const val MILLISECONDS_IN_DAY = 86400000L
    }
}

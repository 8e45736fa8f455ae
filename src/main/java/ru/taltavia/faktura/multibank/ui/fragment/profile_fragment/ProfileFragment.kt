/*
 * Shows the user's profile screen: a name and avatar header, a menu of sections, and a header that
 * opens a bank picker when the user has several head banks. The screen's section list is rebuilt
 * from the selected bank's settings each time getData runs, and each entry carries a click
 * constant that onClickItem matches to open a screen, a web page or the logout. Name and avatar
 * come from an activity-scoped ProfileViewModel, so other screens of the same activity can update
 * them. The count of documents to sign comes from the injected view model; it is cached in a field
 * and the list is rebuilt when it arrives. Picking a bank in the list hides the list again and, on
 * a real change, tells the application.
 */
package ru.taltavia.faktura.multibank.ui.fragment.profile_fragment

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale
import org.koin.android.ext.android.inject
import ru.taltavia.faktura.multibank.R
import ru.taltavia.faktura.multibank.databinding.FragmentProfileBinding
import ru.taltavia.faktura.multibank.datamanager.BanksHelper
import ru.taltavia.faktura.multibank.model.SimpleImgAndTextRecourseModel
import ru.taltavia.faktura.multibank.ui.activity.MainActivity
import ru.taltavia.faktura.multibank.ui.adapter.BanksMenuAdapter
import ru.taltavia.faktura.multibank.ui.dialog.PickAvatarDialog
import ru.taltavia.faktura.multibank.ui.fragment.AboutAppFragment
import ru.taltavia.faktura.multibank.ui.fragment.DataDroidFragment
import ru.taltavia.faktura.multibank.ui.fragment.DocsFragment
import ru.taltavia.faktura.multibank.ui.fragment.InviteFriendFragment
import ru.taltavia.faktura.multibank.ui.fragment.NotificationsFragment
import ru.taltavia.faktura.multibank.ui.fragment.product_showcase.ProductShowcaseFragment
import ru.taltavia.faktura.multibank.ui.fragment.settings_profile_fragment.SettingsProfileFragment
import ru.taltavia.faktura.multibank.ui.fragment.signed_documents.documents_for_sign_fragment.DocumentsForSignFragment
import ru.taltavia.faktura.multibank.ui.fragment.subscriptions.SubscriptionsFragment
import ru.taltavia.faktura.multibank.ui.fragment.webwiew_fragment.WebViewFragment
import ru.taltavia.faktura.multibank.ui.fragment.webwiew_fragment.self_employed.SelfEmployedWebViewFragment
import ru.taltavia.faktura.multibank.ui.view.DrawerMenuLayout
import ru.taltavia.faktura.multibank.ui.view.ViewStateInterface
import ru.taltavia.faktura.multibank.util.FakturaApp
import ru.taltavia.faktura.multibank.util.StringUtils
import ru.taltavia.faktura.multibank.util.analytics.Analytics

class ProfileFragment : DataDroidFragment(), BanksMenuAdapter.ClickListener {

    /**
     * Resolved lazily through Koin on first access, which happens in onViewCreated when the
     * document-count LiveData is observed.
     */
    private val profileFragmentViewModel by inject<IProfileFragmentViewModel>()
    /**
     * Kept after the view is destroyed, so a later onCreateView returns the same root instead of
     * inflating a new layout.
     */
    private var binding: FragmentProfileBinding? = null
    /**
     * Starts at 0, so the documents entry shows 0 until the first value is emitted; getData reads
     * it whenever the list is rebuilt.
     */
    private var documentsToSignNumber = 0

    override fun getViewState(): ViewStateInterface? = null

    /**
     * Inflates only when no binding exists yet; every later call returns the cached root.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (binding == null) {
            binding = FragmentProfileBinding.inflate(inflater, container, false)
        }
        return binding!!.root
    }

    /**
     * The bank header and the profile list are set up before any observer is registered, because
     * the document-count observer casts the list's adapter and calls it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        createBanksComboBox()
        initProfileRecycler()
        binding!!.avatar.setOnClickListener { (activity as DrawerMenuLayout.Host).showDialog(PickAvatarDialog()) }

        val profileViewModel = ViewModelProviders.of(activity!!).get(ProfileViewModel::class.java)
        // Observed with the fragment itself as owner, while the document count below uses
        // viewLifecycleOwner.
        profileViewModel.userNameLiveData.observe(this, Observer { userName: String? ->
            binding!!.textUserName.text = userName
        })
        profileViewModel.userAvatarLiveData.observe(this, Observer { updateAvatar() })
        // Called directly as well, so the avatar is set even before the LiveData emits.
        updateAvatar()

        createProfileToolBar()

        profileFragmentViewModel.numberDocumentsToSignData().observe(viewLifecycleOwner, Observer { integer: Int? ->
            if (integer != null) {
                documentsToSignNumber = integer
                (binding!!.recyclerProfile.adapter as ProfileAdapter?)!!.updateDataList(getData())
            }
        })
        super.onViewCreated(view, savedInstanceState)
    }

    private fun initProfileRecycler() {
        val profileRecycler = binding!!.recyclerProfile
        val linearLayoutManager = LinearLayoutManager(activity)
        profileRecycler.layoutManager = linearLayoutManager
        // The callback value is passed on unchanged to onClickItem, which compares it with the
        // click constants attached to each model in getData.
        val profileAdapter = ProfileAdapter(getData(), false) { position -> onClickItem(position) }
        profileRecycler.adapter = profileAdapter
    }

    /**
     * Builds the entries in display order, each as icon, title and click constant. Optional
     * entries depend on the current selected bank settings and on FakturaApp.isNskbl(). Free
     * documents, about, settings and exit are always added. Example: with no selected bank
     * settings and isNskbl() false, the result holds exactly four entries: free documents, about,
     * settings, exit.
     */
    private fun getData(): ArrayList<SimpleImgAndTextRecourseModel> {
        val data: MutableList<SimpleImgAndTextRecourseModel> = ArrayList()
        run {
            @DrawableRes val idPic = R.drawable.ic_document
            val bankSettings = BanksHelper.getSelectedBankSettings()
            // The documents-to-sign entry needs either signing flag and is the only entry that
            // carries a number.
            if (bankSettings != null && (bankSettings.isSignKonturReestroEnabled() || bankSettings.isSignOnlineAbsEnabled)) {
                val model = SimpleImgAndTextRecourseModel(idPic, R.string.profile_item_doc, DOC_CLICK)
                model.setNumber(documentsToSignNumber)
                data.add(model)
            }
            data.add(SimpleImgAndTextRecourseModel(idPic, R.string.free_docs, NOTICE_CLICK))
        }
        var bankSettings = BanksHelper.getSelectedBankSettings()
        if (bankSettings != null && bankSettings.isAllowShowSubscriptionFragment()) {
            data.add(SimpleImgAndTextRecourseModel(R.drawable.ic_subscriptions_accent_color, R.string.subscriptions, SUBS_CLICK))
        }
        bankSettings = BanksHelper.getSelectedBankSettings()
        if (bankSettings != null && bankSettings.isAllowShowProductShowcaseFragment) {
            data.add(SimpleImgAndTextRecourseModel(R.drawable.ic_new_product_profile, R.string.open_new_product, OPEN_CLICK))
        }
        // The tax-deduction entry depends only on isNskbl(), not on bank settings.
        if (FakturaApp.isNskbl()) {
            data.add(SimpleImgAndTextRecourseModel(R.drawable.ic_tax_deduction, R.string.profile_item_tax_deduction, TAX_DEDUCTION))
        }
        if (FakturaApp.isNskbl()) {
            bankSettings = BanksHelper.getSelectedBankSettings()
            if (bankSettings != null && bankSettings.isShowSectionPensioner) {
                data.add(SimpleImgAndTextRecourseModel(R.drawable.ic_self_employed, R.string.pensioners, PENSIONERS))
            }
        }
        bankSettings = BanksHelper.getSelectedBankSettings()
        if (bankSettings != null && bankSettings.isNpdEnable) {
            data.add(SimpleImgAndTextRecourseModel(R.drawable.ic_self_employed, R.string.self_employed, SELF_EMPLOYED))
        }
        if (FakturaApp.isNskbl()) {
            bankSettings = BanksHelper.getSelectedBankSettings()
            if (bankSettings != null && bankSettings.isShowSectionIndividualEntrepreneur) {
                data.add(SimpleImgAndTextRecourseModel(R.drawable.ic_self_employed, R.string.individual_entrepreneur, INDIVIDUAL_ENTREPRENEUR))
            }
        }
        bankSettings = BanksHelper.getSelectedBankSettings()
        // A null settings object or a null URL both become an empty string, so the entry appears
        // only for a non-empty URL.
        val isDigitalProfileUrlNotEmpty = bankSettings?.digitalProfileInfoUrl.orEmpty().isNotEmpty()
        if (isDigitalProfileUrlNotEmpty) {
            data.add(SimpleImgAndTextRecourseModel(R.drawable.ic_gosuslugi, R.string.update_data_through_gosuslugi, GOSUSLUGI))
        }

        bankSettings = BanksHelper.getSelectedBankSettings()
        // Only null is checked here, so an empty hyperlink still adds the entry.
        if (bankSettings?.referrerHyperlink != null) {
            data.add(SimpleImgAndTextRecourseModel(R.drawable.ic_invite_friend, R.string.invite_friend, INVITE_FRIEND))
        }
        data.add(SimpleImgAndTextRecourseModel(R.drawable.ic_info, R.string.about_app, ABOUT_CLICK))
        data.add(SimpleImgAndTextRecourseModel(R.drawable.ic_settings, R.string.settings, SETTINGS_CLICK))
        data.add(SimpleImgAndTextRecourseModel(R.drawable.ic_exit, R.string.profile_item_exit, EXIT_CLICK))
        // The cast succeeds because data was created as an ArrayList.
        return data as ArrayList<SimpleImgAndTextRecourseModel>
    }

    /**
     * Values without a matching branch do nothing. Because fragment is a local var, Kotlin
     * smart-casts it to the type just assigned, which makes calls such as
     * setClientWithPDFAndRedirect and needInnerNavigation compile.
     */
    private fun onClickItem(position: Int) {
        var fragment: Fragment

        when (position) {
            NOTICE_CLICK -> innerClick(DocsFragment())
            DOC_CLICK -> innerClick(DocumentsForSignFragment())
            SUBS_CLICK -> innerClick(SubscriptionsFragment())
            OPEN_CLICK -> {
                val bundle = Bundle()
                bundle.putString("WAY", "from profile")
                Analytics.logEvent("click_add_new_product", bundle)
                fragment = ProductShowcaseFragment()
                innerClick(fragment)
            }
            ABOUT_CLICK -> {
                fragment = AboutAppFragment.newInstance()
                innerClick(fragment)
            }
            SETTINGS_CLICK -> innerClick(SettingsProfileFragment())
            // Requires the host activity to be MainActivity, otherwise the cast throws.
            EXIT_CLICK -> (activity as MainActivity).onLogout(true, true)
            TAX_DEDUCTION -> {
                // The analytics value is the profile title in English, independent of the device
                // language.
                Analytics.logEventPushWithParameter("taxDeduction", "item_id", StringUtils.getEnglishLocaleString(R.string.profile_titile))
                fragment = WebViewFragment.newInstance("https://ndflka.ru/user/signup?ref=faktura", R.string.profile_item_tax_deduction, false)
                innerClick(fragment)
            }
            INVITE_FRIEND -> innerClick(InviteFriendFragment())
            SELF_EMPLOYED -> {
                Analytics.logEventPushWithParameter("npd", "section", StringUtils.getEnglishLocaleString(R.string.profile_titile).lowercase(Locale.ENGLISH))
                // The same menu entry opens a landing page in a WebViewFragment for isNskbl()
                // builds and the self-employed screen in other builds.
                if (FakturaApp.isNskbl()) {
                    fragment = WebViewFragment.newInstance("https://landing.example/landing/index_self.html", R.string.self_employed, false)
                    fragment.setClientWithPDFAndRedirect(true)
                    innerClick(fragment)
                } else {
                    fragment = SelfEmployedWebViewFragment()
                    fragment.needInnerNavigation = true
                    fragment.isFromProfile = true
                    innerClick(fragment)
                }
            }
            PENSIONERS -> {
                fragment = WebViewFragment.newInstance("https://landing.example/landing/index_pens.html", R.string.pensioners, false)
                fragment.setClientWithPDFAndRedirect(true)
                innerClick(fragment)
            }
            INDIVIDUAL_ENTREPRENEUR -> {
                fragment = WebViewFragment.newInstance("https://landing.example/landing/index_ip.html", R.string.individual_entrepreneur, false)
                fragment.setClientWithPDFAndRedirect(true)
                innerClick(fragment)
            }
            GOSUSLUGI -> {
                Analytics.logEventPushWithParameter(
                        "gosuslugi",
                        "item_id",
                        StringUtils.getEnglishLocaleString(R.string.profile_titile)
                )
                // The URL is read again at click time from the current bank settings rather than
                // from the one used when the list was built.
                val bankSettings = BanksHelper.getSelectedBankSettings()
                fragment = WebViewFragment
                        .newInstance(bankSettings?.digitalProfileInfoUrl, R.string.update_data_through_gosuslugi, false)
                        .apply { setClientWithPDFAndRedirect(true) }

                innerClick(fragment)
            }
        }
    }

    /**
     * Uses the small avatar file if it exists on disk and the ic_photo placeholder otherwise; it
     * runs again on every avatar LiveData emission.
     */
    private fun updateAvatar() {
        val avatarSmallFile = PickAvatarDialog.getAvatarSmallFile(context)
        if (avatarSmallFile.exists()) {
            binding!!.avatar.setImageBitmap(BitmapFactory.decodeFile(avatarSmallFile.path))
        } else {
            binding!!.avatar.setImageResource(R.drawable.ic_photo)
        }
    }

    private fun createProfileToolBar() {
        binding!!.profileBackButton.setOnClickListener { onBackPressed() }
        binding!!.profileNotificationsButton.setOnClickListener { innerClick(NotificationsFragment()) }
    }

    /**
     * The bank list is filled only when BanksHelper reports more than one head bank; with one or
     * none, the header is hidden and the toggle cannot be reached. Both the bank icon and the bank
     * name run the same toggle, so the bank list and the profile menu are never shown together.
     */
    private fun createBanksComboBox() {
        // Toggles between the bank list and the profile menu
        val visibleBank = View.OnClickListener {
            if (binding!!.fragmentProfileBankList.visibility == View.VISIBLE) {
                binding!!.fragmentProfileBankList.visibility = View.GONE
                binding!!.recyclerProfile.visibility = View.VISIBLE
            } else {
                binding!!.fragmentProfileBankList.visibility = View.VISIBLE
                binding!!.recyclerProfile.visibility = View.GONE
            }
        }
        binding!!.fragmentProfileCurrentBank.setOnClickListener(visibleBank)
        binding!!.fragmentProfileCurrentBankName.setOnClickListener(visibleBank)
        val headBankInfos = BanksHelper.getHeadBankInfos()
        if (headBankInfos.size > 1) {
            val menuAdapter = BanksMenuAdapter(headBankInfos, this)
            binding!!.fragmentProfileBankList.adapter = menuAdapter
            // The layout manager is attached only when a context is available; the adapter is set
            // in either case.
            context?.let {
                binding!!.fragmentProfileBankList.layoutManager = LinearLayoutManager(it,
                        RecyclerView.VERTICAL, false)
            }
            binding!!.fragmentProfileCurrentBank.visibility = View.VISIBLE
            binding!!.fragmentProfileCurrentBankName.text = BanksHelper.getSelectedBankName()
        } else {
            binding!!.fragmentProfileCurrentBank.visibility = View.GONE
        }
    }

    /**
     * Simulates a tap on the bank name so the toggle hides the bank list and shows the profile
     * menu again, whether or not the bank changed.
     */
    override fun onBankClick(bankChanged: Boolean) {
        binding!!.fragmentProfileCurrentBankName.callOnClick()
        if (bankChanged) {
            FakturaApp.getInstance().onBankChanged()
        }
    }

    /**
     * Click constants stored in each model by getData and matched in onClickItem. They must stay
     * distinct, but their values do not follow the display order; for example, DOC_CLICK is 8 even
     * though it is shown first.
     */
    companion object {
        private const val NOTICE_CLICK = 0
        private const val SUBS_CLICK = 1
        private const val OPEN_CLICK = 2
        private const val ABOUT_CLICK = 3
        private const val SETTINGS_CLICK = 4
        private const val EXIT_CLICK = 5
        private const val TAX_DEDUCTION = 6
        private const val INVITE_FRIEND = 7
        private const val DOC_CLICK = 8
        private const val SELF_EMPLOYED = 9
        private const val PENSIONERS = 10
        private const val INDIVIDUAL_ENTREPRENEUR = 11
        private const val GOSUSLUGI = 12
    }

}

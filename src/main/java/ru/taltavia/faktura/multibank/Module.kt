/*
 * Declares the app's single Koin module, which binds each interactor, view model and the API
 * provider to a factory call so other code can obtain them by type. Every entry except the
 * greetings view model is a `single`: Koin runs the block once, on first request, and hands that
 * same object to every later caller. Four interactors receive the application context, and most
 * view models receive the block's receiver through `this`. Definitions are resolved lazily, so
 * their order and the region markers do not change what gets built or when.
 */
package ru.taltavia.faktura.multibank

import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.ext.koin.viewModel
import org.koin.dsl.module.module
import ru.taltavia.faktura.multibank.api.tapandpay.IAndroidPayViewModel
import ru.taltavia.faktura.multibank.executor.IClearDataInteractor
import ru.taltavia.faktura.multibank.executor.IGetTokenForInvestInteractor
import ru.taltavia.faktura.multibank.network.ApiProvider
import ru.taltavia.faktura.multibank.storage.IAccountListInteractor
import ru.taltavia.faktura.multibank.storage.IAliasInteractor
import ru.taltavia.faktura.multibank.storage.IAndroidPayInteractor
import ru.taltavia.faktura.multibank.storage.IAuthBarVisibilityInteractor
import ru.taltavia.faktura.multibank.storage.IBankInteractor
import ru.taltavia.faktura.multibank.storage.IBankListInteractor
import ru.taltavia.faktura.multibank.storage.IBonusBalanceInteractor
import ru.taltavia.faktura.multibank.storage.IBonusTotalInteractor
import ru.taltavia.faktura.multibank.storage.ICanRevokeInteractor
import ru.taltavia.faktura.multibank.storage.ICardInteractor
import ru.taltavia.faktura.multibank.storage.ICurrentScreenTagInteractor
import ru.taltavia.faktura.multibank.storage.IDefaultPayeeBank
import ru.taltavia.faktura.multibank.storage.IDocToSignListInteractor
import ru.taltavia.faktura.multibank.storage.IDocViewInteractor
import ru.taltavia.faktura.multibank.storage.IDocumentToSignInteractor
import ru.taltavia.faktura.multibank.storage.IEventInvestIntractor
import ru.taltavia.faktura.multibank.storage.IEventUpdateFinanceInteractor
import ru.taltavia.faktura.multibank.storage.IFingerprintOnDisplayInteractor
import ru.taltavia.faktura.multibank.storage.IFpsAccountListInteractor
import ru.taltavia.faktura.multibank.storage.IFpsDefaultAccountInteractor
import ru.taltavia.faktura.multibank.storage.IFpsPhoneNumberInteractor
import ru.taltavia.faktura.multibank.storage.IGetMyFinancesPageInteractor
import ru.taltavia.faktura.multibank.storage.IIntraAccountListInteractor
import ru.taltavia.faktura.multibank.storage.IIntraDefaultAccountInteractor
import ru.taltavia.faktura.multibank.storage.ILoggedInteractor
import ru.taltavia.faktura.multibank.storage.ILoginResponseInteractor
import ru.taltavia.faktura.multibank.storage.IMainPageInfoInteractor
import ru.taltavia.faktura.multibank.storage.IMe2MeBankListInteractor
import ru.taltavia.faktura.multibank.storage.IMe2MeMemberIdIntractor
import ru.taltavia.faktura.multibank.storage.IMe2MeRequestFormInteractor
import ru.taltavia.faktura.multibank.storage.IMe2MeSetDefAccFormInteractor
import ru.taltavia.faktura.multibank.storage.INavigationBarVisibilityInterator
import ru.taltavia.faktura.multibank.storage.INewToolbarVisibilityInteractor
import ru.taltavia.faktura.multibank.storage.INotesInteractor
import ru.taltavia.faktura.multibank.storage.INpdLoginInfoInteractor
import ru.taltavia.faktura.multibank.storage.IPaymentForServicesInteractor
import ru.taltavia.faktura.multibank.storage.IPfmOperationInteractor
import ru.taltavia.faktura.multibank.storage.IPhoneTransferSaveInteractor
import ru.taltavia.faktura.multibank.storage.IProductInfoInteractor
import ru.taltavia.faktura.multibank.storage.IProductShowcaseInteractor
import ru.taltavia.faktura.multibank.storage.IPromoItemInteractor
import ru.taltavia.faktura.multibank.storage.IRevokeInfoInteractor
import ru.taltavia.faktura.multibank.storage.IRightScenarioRateInteractor
import ru.taltavia.faktura.multibank.storage.ISavedCardPanForInsertInteractor
import ru.taltavia.faktura.multibank.storage.ISavedPhoneOrCardPanInteractor
import ru.taltavia.faktura.multibank.storage.ISearchPaymentsResultInteractor
import ru.taltavia.faktura.multibank.storage.ISearchResultListInteractor
import ru.taltavia.faktura.multibank.storage.ISelectedBankListInteractor
import ru.taltavia.faktura.multibank.storage.ISelectedBankNameInteractor
import ru.taltavia.faktura.multibank.storage.IStoriesListInteractor
import ru.taltavia.faktura.multibank.ui.activity.IBaseActivityViewModel
import ru.taltavia.faktura.multibank.ui.activity.IMainActivityViewModel
import ru.taltavia.faktura.multibank.ui.dialog.IStatesDialogViewModel
import ru.taltavia.faktura.multibank.ui.fragment.abstract_finances_fragment.IAbstractFinancesViewModel
import ru.taltavia.faktura.multibank.ui.fragment.bonuses_fragment.IBonusesViewModel
import ru.taltavia.faktura.multibank.ui.fragment.card_detail_fragment.ICardDetailViewModel
import ru.taltavia.faktura.multibank.ui.fragment.confirmed_payment_fragment.IConfirmedPaymentFragmentViewModel
import ru.taltavia.faktura.multibank.ui.fragment.download_finevest_fragment.IDownloadFinevestFragmentViewModel
import ru.taltavia.faktura.multibank.ui.fragment.fps_fragment.IFpsViewModel
import ru.taltavia.faktura.multibank.ui.fragment.fps_settings_fragment.IFpsSettingsFragmentViewModel
import ru.taltavia.faktura.multibank.ui.fragment.fps_settings_fragment.customization_fragment.IFpsCustomizationFragmentViewModel
import ru.taltavia.faktura.multibank.ui.fragment.fps_settings_fragment.install_bank_fragment.IFpsInstallBankFragmentViewModel
import ru.taltavia.faktura.multibank.ui.fragment.fps_settings_fragment.me2me_set_default_account_fragment.IMe2MeSetDefAccountFragmentViewModel
import ru.taltavia.faktura.multibank.ui.fragment.greetings_fragment.GreetingsFragmentViewModel
import ru.taltavia.faktura.multibank.ui.fragment.loan_early_repayment_doc_fragment.ILoanEarlyRepaymentDocFragmentViewModel
import ru.taltavia.faktura.multibank.ui.fragment.login_fragment.ILoginFragmentViewModel
import ru.taltavia.faktura.multibank.ui.fragment.main_page_fragment.IMainPageViewModel
import ru.taltavia.faktura.multibank.ui.fragment.me2me_fragment.IMe2MeRequestFragmentViewModel
import ru.taltavia.faktura.multibank.ui.fragment.more_fragment.partners_fragment.IPartnersFragmentViewModel
import ru.taltavia.faktura.multibank.ui.fragment.payment_fragment.IPaymentFragmentViewModel
import ru.taltavia.faktura.multibank.ui.fragment.pfm_operation_detail_fragment.IPfmOperationDetailViewModel
import ru.taltavia.faktura.multibank.ui.fragment.product_detali_fragment.ILoanDetailViewModel
import ru.taltavia.faktura.multibank.ui.fragment.profile_fragment.IProfileFragmentViewModel
import ru.taltavia.faktura.multibank.ui.fragment.promo_item_fragment.IPromoItemFragmentViewModel
import ru.taltavia.faktura.multibank.ui.fragment.revoke_reason_fragment.IRevokeReasonViewModel
import ru.taltavia.faktura.multibank.ui.fragment.search_bank_fragment.ISearchBankViewModel
import ru.taltavia.faktura.multibank.ui.fragment.search_fragment.ISearchFragmentViewModel
import ru.taltavia.faktura.multibank.ui.fragment.signed_documents.documents_for_sign_fragment.IDocumentsForSignFragmentViewModel
import ru.taltavia.faktura.multibank.ui.fragment.signed_documents.sign_document_fragment.ISignDocumentFragmentViewModel
import ru.taltavia.faktura.multibank.ui.fragment.signed_documents.success_sign_document_fragment.ISignDocumentSuccessFragmentViewModel
import ru.taltavia.faktura.multibank.ui.fragment.stories_fragment.IStoriesFragmentViewModel
import ru.taltavia.faktura.multibank.ui.fragment.stories_fragment.IStoryFragmentViewModel
import ru.taltavia.faktura.multibank.ui.fragment.subscriptions.IChargeSubscriptionViewModel
import ru.taltavia.faktura.multibank.ui.fragment.transfer_by_phone.alias_fragment.IAliasFragmentViewModel
import ru.taltavia.faktura.multibank.ui.fragment.transfer_by_phone.inta_settings_fragment.IIntraSettingsViewModel
import ru.taltavia.faktura.multibank.ui.fragment.transfer_inner_fragment.ITransferInnerViewModel
import ru.taltavia.faktura.multibank.ui.fragment.vcard_issue_doc_fragment.IVCardIssueDocFragmentViewModel
import ru.taltavia.faktura.multibank.ui.fragment.webwiew_fragment.IWebViewFragmentViewModel
import ru.taltavia.faktura.multibank.ui.fragment.webwiew_fragment.self_employed.ISelfEmployedWebViewFragmentViewModel
import ru.taltavia.faktura.multibank.ui.text_buffer_analytic.ITextBufferAnalyticViewModel

/**
 * Главный Koin-модуль, что содержит в себе все необходимые зависимости
 */
val appModule = module {

    // the module definition itself is exposed as a dependency
    single { this }

    // region Interactors

    single { IBankListInteractor.getInstance() }
    // Koin keys each entry by the static return type of its block, here whatever getInstance
    // declares, so an injection site must request exactly that type or resolution fails at runtime
    // rather than at compile time.
    single { IDefaultPayeeBank.getInstance() }
    // Because `single` is lazy by default, getInstance is not called at startup; any exception it
    // throws surfaces at the first `get` or `inject` of this type.
    single { IBankInteractor.getInstance() }
    single { IBonusBalanceInteractor.getInstance() }
    single { IBonusTotalInteractor.getInstance() }
    // The object returned here is shared by every consumer for the life of the Koin container, so
    // state it holds is visible across all screens that inject it.
    single { ICardInteractor.getInstance() }
    single { IProductInfoInteractor.getInstance() }
    single { IPfmOperationInteractor.getInstance() }
    single { IDocViewInteractor.getInstance() }
    single { IRevokeInfoInteractor.getInstance() }
    single { ICanRevokeInteractor.getInstance() }
    // `androidApplication()` only works if startKoin was given the Application; otherwise
    // resolving this entry throws. The application context is passed, not an activity, so this
    // app-lifetime singleton never holds on to a screen that can be destroyed.
    single { INavigationBarVisibilityInterator.getInstance(androidApplication().applicationContext) }
    single { ISearchResultListInteractor.getInstance() }
    single { IStoriesListInteractor.getInstance() }
    // Same context rule as the navigation bar entry: the singleton receives the application
    // context and depends on startKoin having registered the Application.
    single { INewToolbarVisibilityInteractor.getInstance(androidApplication().applicationContext) }
    // Also built from the application context. Koin creates it the first time something requests
    // it, not when the module loads.
    single { IAuthBarVisibilityInteractor.getInstance(androidApplication().applicationContext) }
    single { ICurrentScreenTagInteractor.getInstance() }
    single { ILoggedInteractor.getInstance() }
    single { IGetMyFinancesPageInteractor.getInstance() }
    single { IFpsPhoneNumberInteractor.getInstance() }
    single { IFpsDefaultAccountInteractor.getInstance() }
    single { IFpsAccountListInteractor.getInstance() }
    single { IAccountListInteractor.getInstance() }
    // The fourth and last interactor that needs the application context. It is resolved on first
    // use like the others above.
    single { ILoginResponseInteractor.getInstance(androidApplication().applicationContext) }
    single { INpdLoginInfoInteractor.getInstance() }
    single { IRightScenarioRateInteractor.getInstance() }
    single { ISelectedBankNameInteractor.getInstance() }
    single { IIntraDefaultAccountInteractor.getInstance() }
    single { IIntraAccountListInteractor.getInstance() }
    single { ISearchPaymentsResultInteractor.getInstance() }
    single { IDocToSignListInteractor.getInstance() }
    single { IDocumentToSignInteractor.getInstance() }
    // Registered like its neighbours. The type name is used exactly as declared, so lookups must
    // use that same spelling.
    single { IEventInvestIntractor.getInstance() }
    single { IPromoItemInteractor.getInstance() }
    single { IAliasInteractor.getInstance() }
    single { IMe2MeRequestFormInteractor.getInstance() }
    single { IMe2MeSetDefAccFormInteractor.getInstance() }
    single { ISelectedBankListInteractor.getInstance() }
    single { IMe2MeBankListInteractor.getInstance() }
    // Another argument-free singleton. Its identity is the return type of getInstance, so two
    // entries returning the same type would compete for one key.
    single { IMe2MeMemberIdIntractor.getInstance() }
    single { IEventUpdateFinanceInteractor.getInstance() }
    single { ISavedPhoneOrCardPanInteractor.getInstance() }
    single { ISavedCardPanForInsertInteractor.getInstance() }
    // Unlike the interactors above, getInstance receives the block's receiver through `this`. What
    // it resolves from that receiver is decided inside getInstance, and those types need
    // definitions in a loaded module by the time it runs.
    single { IClearDataInteractor.getInstance(this) }
    // Takes `this` the same way. Since the block runs only once, whatever getInstance captures
    // from the receiver stays with the single shared instance.
    single { IGetTokenForInvestInteractor.getInstance(this) }

//endregion

    //region ViewModels
    single { ISearchBankViewModel.getInstance(this) }
    // View models here are registered with `single`, not `viewModel`. Each one is a single
    // app-wide object that outlives any fragment, so data it holds is still present when the
    // screen is opened again.
    single { IFpsViewModel.getInstance(this) }
    single { IPfmOperationDetailViewModel.getInstance(this) }
    single { IStatesDialogViewModel.getInstance(this) }
    single { ICardDetailViewModel.getInstance(this) }
    single { ITransferInnerViewModel.getInstance(this) }
    single { IBonusesViewModel.getInstance(this) }
    single { IAbstractFinancesViewModel.getInstance(this) }
    // One shared instance serves every main page fragment the app creates, including after
    // configuration changes and back navigation.
    single { IMainPageViewModel.getInstance(this) }
    single { IRevokeReasonViewModel.getInstance(this) }
    single { ILoanEarlyRepaymentDocFragmentViewModel.getInstance(this) }
    single { IVCardIssueDocFragmentViewModel.getInstance(this) }
    // Also a `single`, so every activity instance that injects this type shares one object instead
    // of getting one per activity.
    single { IMainActivityViewModel.getInstance(this) }
    single { ISearchFragmentViewModel.getInstance(this) }
    single { IStoriesFragmentViewModel.getInstance(this) }
    single { IBaseActivityViewModel.getInstance(this) }
    // The only `viewModel` definition: Koin's viewModel delegate stores the result in the
    // requesting owner's ViewModelStore, so each owner gets its own instance. `get()` resolves the
    // second argument by the parameter type getInstance declares, and that type must be defined in
    // a loaded module.
    viewModel { GreetingsFragmentViewModel.getInstance(this, get()) }
    single { IStoryFragmentViewModel.getInstance(this) }
    single { IPartnersFragmentViewModel.getInstance(this) }
    single { ILoginFragmentViewModel.getInstance(this) }
    // Same pattern as the other fragment view models: one shared instance, built from the block's
    // receiver.
    single { ISelfEmployedWebViewFragmentViewModel.getInstance(this) }
    single { IPaymentFragmentViewModel.getInstance(this) }
    single { IConfirmedPaymentFragmentViewModel.getInstance(this) }
    single { IWebViewFragmentViewModel.getInstance(this) }
    single { IProfileFragmentViewModel.getInstance(this) }
    single { IDocumentsForSignFragmentViewModel.getInstance(this) }
    single { ISignDocumentFragmentViewModel.getInstance(this) }
    single { ISignDocumentSuccessFragmentViewModel.getInstance(this) }
    single { IPromoItemFragmentViewModel.getInstance(this) }
    // The only view model whose getInstance takes no argument, so it cannot resolve anything
    // through the receiver here.
    single { IDownloadFinevestFragmentViewModel.getInstance() }
    single { IAliasFragmentViewModel.getInstance(this) }
    single { IMe2MeRequestFragmentViewModel.getInstance(this) }
    single { IMe2MeSetDefAccountFragmentViewModel.getInstance(this) }
    single { IFpsSettingsFragmentViewModel.getInstance(this) }
    single { IFpsInstallBankFragmentViewModel.getInstance(this) }
    single { IFpsCustomizationFragmentViewModel.getInstance(this) }
    single { IIntraSettingsViewModel.getInstance(this) }
    // An interactor placed inside the view-model region. Regions only fold code in the editor, and
    // a lazy definition's place in the module does not change resolution.
    single { IPhoneTransferSaveInteractor.getInstance() }
    // Another interactor in this region, registered and resolved exactly like those in the
    // interactor region.
    single { IMainPageInfoInteractor.getInstance() }
    // Argument-free singleton, created on first request like every other `single` here.
    single { INotesInteractor.getInstance() }
    // View model built from the block's receiver like most entries in this region.
    single { IChargeSubscriptionViewModel.getInstance(this) }
    // Interactor registered among the view models; see the region note above.
    single { IProductShowcaseInteractor.getInstance() }
    single { IPaymentForServicesInteractor.getInstance() }
    // One instance app-wide, so any screen that injects it reads the same state.
    single { IFingerprintOnDisplayInteractor.getInstance() }
    // The interactor and the view model below are separate singletons. The view model receives
    // only the receiver, so any link to this interactor is made inside its own getInstance.
    single { IAndroidPayInteractor.getInstance() }
    // Resolved on first request. Because both entries are `single`, every screen sees the same
    // pair of objects.
    single { IAndroidPayViewModel.getInstance(this) }
    // Shared across every screen that injects this type, so detail state from one screen stays in
    // the object when another screen opens it.
    single { ILoanDetailViewModel.getInstance(this) }
    // Last view model entry. It follows the `single` pattern, so it is created once on first
    // injection and kept for the container's lifetime.
    single { ITextBufferAnalyticViewModel.getInstance(this) }

    // endregion

    // region Other

    single { ApiProvider.getInstance() }

    // endregion

}

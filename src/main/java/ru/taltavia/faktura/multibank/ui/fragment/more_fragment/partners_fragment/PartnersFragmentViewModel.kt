/*
 * Works out which partner links the selected bank offers and returns them as a LiveData that emits
 * one list. The logged-in flag and bank settings are read once, when linksData is called, so a new
 * call is needed to see later changes. Each link that fails its test is dropped, and the rest keep
 * their fixed order.
 */
package ru.taltavia.faktura.multibank.ui.fragment.more_fragment.partners_fragment

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams

import io.reactivex.BackpressureStrategy
import io.reactivex.Observable

import ru.taltavia.faktura.multibank.datamanager.BanksHelper
import ru.taltavia.faktura.multibank.storage.ILoggedInteractor
import ru.taltavia.faktura.multibank.util.FakturaApp

class PartnersFragmentViewModel(private val loggedInteractor: ILoggedInteractor) : IPartnersFragmentViewModel {

    override fun linksData(): LiveData<List<PartnerLink>> {
        val isLogged = loggedInteractor.value()
        val bankSettings = BanksHelper.getSelectedBankSettings()
        // The single-item Observable is turned into a Flowable and then a LiveData, which
        // subscribes when it gains an active observer.
        return LiveDataReactiveStreams.fromPublisher(Observable.just(
            listOfNotNull(
                bankSettings?.takeIf { it.isEnableAdmitadCashBackSettings }?.let {
                    PartnerLink.ADMITAD_CASHBACK
                },
                PartnerLink.DISCOUNTS_ONLINE.takeIf {
                    // This link depends only on the app flavour checks, so it can appear even when
                    // no bank settings are selected.
                    !FakturaApp.isAlefbank() && !FakturaApp.isRazvitistolica() && !FakturaApp.isDerzhava()
                            && !FakturaApp.isWildBerries() && !FakturaApp.isPskb()
                },
                bankSettings?.takeIf { it.isShowDiscounts }?.let {
                    PartnerLink.DISCOUNTS_CARD
                },
                bankSettings?.takeIf { it.isNpdEnable && isLogged }?.let {
                    PartnerLink.SELF_EMPLOYED
                },
                bankSettings?.sweetCardUrl?.takeIf { it.isNotEmpty() && isLogged }?.let {
                    PartnerLink.SPECIAL_OFFERS
                },
            )
        ).toFlowable(BackpressureStrategy.LATEST))
    }
}

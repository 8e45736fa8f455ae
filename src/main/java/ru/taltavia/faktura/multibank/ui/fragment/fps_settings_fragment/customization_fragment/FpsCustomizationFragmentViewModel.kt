/*
 * Builds the two streams the customization screen observes by combining RxJava interactor
 * observables and exposing them as LiveData. The product list joins the general account list,
 * flattened through AccountsListsHelper, with the ids from fpsAccountListInteractor, and keeps
 * only products whose productId appears among those ids. Both streams use combineLatest, so
 * nothing is emitted until every source has emitted at least once. Each stream becomes a Flowable
 * with LATEST backpressure before LiveDataReactiveStreams wraps it. Each call returns a new
 * LiveData backed by its own subscription.
 */
package ru.taltavia.faktura.multibank.ui.fragment.fps_settings_fragment.customization_fragment

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams

import io.reactivex.BackpressureStrategy
import io.reactivex.Observable

import ru.taltavia.faktura.multibank.datamanager.AccountsListsHelper
import ru.taltavia.faktura.multibank.model.PayProduct
import ru.taltavia.faktura.multibank.model.PayProductsList
import ru.taltavia.faktura.multibank.storage.IAccountListInteractor
import ru.taltavia.faktura.multibank.storage.IFpsAccountListInteractor
import ru.taltavia.faktura.multibank.storage.IFpsDefaultAccountInteractor

class FpsCustomizationFragmentViewModel(
        private val fpsDefaultAccountInteractor: IFpsDefaultAccountInteractor,
        private val accountListInteractor: IAccountListInteractor,
        private val fpsAccountListInteractor: IFpsAccountListInteractor
) : IFpsCustomizationFragmentViewModel {
    override fun fpsProductListData(): LiveData<PayProductsList> =
            LiveDataReactiveStreams.fromPublisher(
                    Observable.combineLatest(
                            accountListInteractor.get(), fpsAccountListInteractor.get(),
                            { l1, l2 ->
                                val accountsAndCards = AccountsListsHelper.getAccountsAndCards(l1)
                                val ll: MutableList<PayProduct> = mutableListOf()

                                // Result order follows the id list, not the account list: for ids
                                // [B, A] the output is [product B, product A]. An id that occurs
                                // twice yields two entries, and an id with no matching product
                                // adds nothing.
                                l2.forEach { c ->
                                    accountsAndCards.products.forEach { product ->
                                        if (c == product.productId)
                                            ll.add(product)
                                    }
                                }

                                // Rebuilt from scratch on every emission of either source, so a
                                // change to either list replaces the whole product list.
                                PayProductsList(ll)
                            })
                            .toFlowable(BackpressureStrategy.LATEST)
            )

    // Re-emits the default account whenever either account list changes
    override fun fpsDefaultAccountData(): LiveData<String> =
            LiveDataReactiveStreams.fromPublisher(
                    Observable.combineLatest(
                            fpsDefaultAccountInteractor.get(), accountListInteractor.get(), fpsAccountListInteractor.get(),
                            { l1, _, _ ->
                                l1
                            })
                            .toFlowable(BackpressureStrategy.LATEST)
            )

}

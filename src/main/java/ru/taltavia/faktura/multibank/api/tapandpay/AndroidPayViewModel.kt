/*
 * Answers whether the Google Pay API needs a second init by returning the interactor's stored
 * value.
 */
package ru.taltavia.faktura.multibank.api.tapandpay

import ru.taltavia.faktura.multibank.storage.IAndroidPayInteractor

class AndroidPayViewModel(
    private val androidPayInteractor: IAndroidPayInteractor
) : IAndroidPayViewModel {

    override fun isNeedSecondInitPayApi(): Boolean = androidPayInteractor.value()
}

/*
 * Lets activities ask whether the Google Pay API needs a second init, and gives Java a way to
 * obtain the object that answers.
 */
package ru.taltavia.faktura.multibank.api.tapandpay

import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition
import ru.taltavia.faktura.multibank.AndroidPayViewModelFactory

/**
 * What the activities need to know about the Google Pay API.
 */
interface IAndroidPayViewModel {

    /** Whether [AndroidPayApi.init] has to be run again (after login). */
    fun isNeedSecondInitPayApi(): Boolean

    companion object {
        /**
         * JvmStatic lets Java call getInstance on the interface itself, without going through
         * Companion.
         */
        @JvmStatic
        fun getInstance(module: ModuleDefinition): IAndroidPayViewModel =
            AndroidPayViewModelFactory(module).invoke(ParameterList())
    }
}

/*
 * Koin factory function that ignores its parameter list and returns a new ApiProvider on each
 * call.
 */
package ru.taltavia.faktura.multibank

import org.koin.core.parameter.ParameterList

import ru.taltavia.faktura.multibank.network.ApiProvider

object ApiProviderDefinition : Function1<ParameterList, ApiProvider> {
    override fun invoke(it: ParameterList): ApiProvider {
        return ApiProvider()
    }
}

/*
 * Koin definition function that wraps an INpdLoginInfoInteractor from its module in a new
 * LoginResponseInteractor.
 */
package ru.taltavia.faktura.multibank

import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition
import ru.taltavia.faktura.multibank.storage.ILoginResponseInteractor
import ru.taltavia.faktura.multibank.storage.INpdLoginInfoInteractor
import ru.taltavia.faktura.multibank.storage.LoginResponseInteractor

internal class LoginResponseInteractorDefinition(
    private val module: ModuleDefinition
) : (ParameterList) -> ILoginResponseInteractor {
    /**
     * The dependency is fetched from the module on each call, so an INpdLoginInfoInteractor
     * definition must be reachable there.
     */
    override fun invoke(p: ParameterList): ILoginResponseInteractor = LoginResponseInteractor(
        module.get<INpdLoginInfoInteractor>()
    )
}

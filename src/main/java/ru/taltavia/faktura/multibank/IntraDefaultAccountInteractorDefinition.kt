/*
 * Koin definition function that answers IIntraDefaultAccountInteractor requests with a newly built
 * IntraDefaultAccountIntreactor, ignoring the parameter list.
 */
package ru.taltavia.faktura.multibank

import org.koin.core.parameter.ParameterList
import ru.taltavia.faktura.multibank.storage.IIntraDefaultAccountInteractor
import ru.taltavia.faktura.multibank.storage.IntraDefaultAccountIntreactor

internal object IntraDefaultAccountInteractorDefinition : (ParameterList) -> IIntraDefaultAccountInteractor {
    override fun invoke(p: ParameterList): IIntraDefaultAccountInteractor = IntraDefaultAccountIntreactor()
}

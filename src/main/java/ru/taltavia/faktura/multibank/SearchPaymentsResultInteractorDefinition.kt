/*
 * Koin definition function that answers ISearchPaymentsResultInteractor requests with a newly
 * built SearchPaymentsResultInteractor, ignoring the parameter list.
 */
package ru.taltavia.faktura.multibank

import org.koin.core.parameter.ParameterList
import ru.taltavia.faktura.multibank.storage.ISearchPaymentsResultInteractor
import ru.taltavia.faktura.multibank.storage.SearchPaymentsResultInteractor

internal object SearchPaymentsResultInteractorDefinition : (ParameterList) -> ISearchPaymentsResultInteractor {
    override fun invoke(p: ParameterList): ISearchPaymentsResultInteractor = SearchPaymentsResultInteractor()
}

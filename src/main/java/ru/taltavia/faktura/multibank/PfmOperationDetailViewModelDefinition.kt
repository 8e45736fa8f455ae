/*
 * Produces the PFM operation detail view model for Koin. It resolves the operation, can-revoke and
 * revoke-info interactors from the held module and passes them to the constructor.
 */
package ru.taltavia.faktura.multibank

import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition
import ru.taltavia.faktura.multibank.storage.ICanRevokeInteractor
import ru.taltavia.faktura.multibank.storage.IPfmOperationInteractor
import ru.taltavia.faktura.multibank.storage.IRevokeInfoInteractor
import ru.taltavia.faktura.multibank.ui.fragment.pfm_operation_detail_fragment.IPfmOperationDetailViewModel
import ru.taltavia.faktura.multibank.ui.fragment.pfm_operation_detail_fragment.PfmOperationDetailViewModel

/**
 * Builds [PfmOperationDetailViewModel] with its interactors resolved from the Koin module.
 */
internal class PfmOperationDetailViewModelDefinition(
    private val module: ModuleDefinition
) : Function1<ParameterList, IPfmOperationDetailViewModel> {
    /**
     * Each invocation resolves all three interactors again and constructs a new view model. A
     * failed lookup stops construction before the constructor runs. The parameter list is not
     * read.
     */
    override fun invoke(it: ParameterList): IPfmOperationDetailViewModel = PfmOperationDetailViewModel(
        iPfmOperationInteractor = module.get<IPfmOperationInteractor>(),
        iCanRevokeInteractor = module.get<ICanRevokeInteractor>(),
        iRevokeInfoInteractor = module.get<IRevokeInfoInteractor>()
    )
}

/*
 * Builds the inner transfer view model for Koin from three interactors looked up in the held
 * module: bonus balance, bonus total and card.
 */
package ru.taltavia.faktura.multibank

import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition
import ru.taltavia.faktura.multibank.storage.IBonusBalanceInteractor
import ru.taltavia.faktura.multibank.storage.IBonusTotalInteractor
import ru.taltavia.faktura.multibank.storage.ICardInteractor
import ru.taltavia.faktura.multibank.ui.fragment.transfer_inner_fragment.ITransferInnerViewModel
import ru.taltavia.faktura.multibank.ui.fragment.transfer_inner_fragment.TransferInnerViewModel

/**
 * Builds [TransferInnerViewModel] with its interactors resolved from the Koin module.
 */
internal class TransferInnerViewModelDefinition(
    private val module: ModuleDefinition
) : Function1<ParameterList, ITransferInnerViewModel> {
    /**
     * Like the card detail definition, this resolves the bonus balance, bonus total and card
     * interactors, but no product info interactor. The parameter list passed by Koin is not read.
     */
    override fun invoke(it: ParameterList): ITransferInnerViewModel =  TransferInnerViewModel(
        iBonusBalanceInteractor = module.get<IBonusBalanceInteractor>(),
        iBonusTotalInteractor = module.get<IBonusTotalInteractor>(),
        iCardInteractor = module.get<ICardInteractor>()
    )
}

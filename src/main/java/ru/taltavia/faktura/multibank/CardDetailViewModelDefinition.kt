/*
 * Wraps a Koin module so it can serve as the factory for the card detail view model. It resolves
 * four interactors from that module whenever a view model is requested.
 */
package ru.taltavia.faktura.multibank

import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition
import ru.taltavia.faktura.multibank.storage.IBonusBalanceInteractor
import ru.taltavia.faktura.multibank.storage.IBonusTotalInteractor
import ru.taltavia.faktura.multibank.storage.ICardInteractor
import ru.taltavia.faktura.multibank.storage.IProductInfoInteractor
import ru.taltavia.faktura.multibank.ui.fragment.card_detail_fragment.CardDetailViewModel
import ru.taltavia.faktura.multibank.ui.fragment.card_detail_fragment.ICardDetailViewModel

/**
 * Builds [CardDetailViewModel] with its interactors resolved from the Koin module.
 */
internal class CardDetailViewModelDefinition(
    private val module: ModuleDefinition
) : Function1<ParameterList, ICardDetailViewModel> {
    /**
     * Named arguments tie each resolved interactor to its constructor parameter, so reordering the
     * constructor cannot swap the bonus balance and bonus total interactors. The ParameterList is
     * not read.
     */
    override operator fun invoke(it: ParameterList): ICardDetailViewModel = CardDetailViewModel(
        iBonusBalanceInteractor = module.get<IBonusBalanceInteractor>(),
        iBonusTotalInteractor = module.get<IBonusTotalInteractor>(),
        iCardInteractor = module.get<ICardInteractor>(),
        iProductInfoInteractor = module.get<IProductInfoInteractor>()
    )
}

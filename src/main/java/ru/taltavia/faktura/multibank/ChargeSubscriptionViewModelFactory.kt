/*
 * Koin factory that creates a ChargeSubscriptionViewModel each time it is invoked. It keeps only
 * the module definition and reads the instance registry at call time to look up the view model's
 * single dependency, an INotesInteractor.
 */
package ru.taltavia.faktura.multibank

import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition
import ru.taltavia.faktura.multibank.storage.INotesInteractor
import ru.taltavia.faktura.multibank.ui.fragment.subscriptions.ChargeSubscriptionViewModel
import ru.taltavia.faktura.multibank.ui.fragment.subscriptions.IChargeSubscriptionViewModel

/**
 * Only the module definition is captured, so every dependency lookup happens per invocation
 * against whatever the registry holds then.
 */
internal class ChargeSubscriptionViewModelFactory(private val thisModule: ModuleDefinition) :
    Function1<ParameterList, IChargeSubscriptionViewModel> {
  override fun invoke(it: ParameterList): IChargeSubscriptionViewModel {
    val instanceRegistry = thisModule.koinContext.instanceRegistry
    // The resolved object is cast to INotesInteractor, so an instance of any other type registered
    // under that request would throw at this cast.
    return ChargeSubscriptionViewModel(
        instanceRegistry.resolve(InstanceRequest("",INotesInteractor::class, null, emptyParameterDefinition()) ) as INotesInteractor
    )
  }
}

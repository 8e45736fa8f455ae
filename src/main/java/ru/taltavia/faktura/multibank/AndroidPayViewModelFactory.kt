/*
 * Koin factory that builds an AndroidPayViewModel on demand. When invoked, it reaches through the
 * stored module definition to the Koin instance registry and resolves the view model's single
 * dependency by type.
 */
package ru.taltavia.faktura.multibank

import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition
import ru.taltavia.faktura.multibank.api.tapandpay.AndroidPayViewModel
import ru.taltavia.faktura.multibank.api.tapandpay.IAndroidPayViewModel
import ru.taltavia.faktura.multibank.storage.IAndroidPayInteractor

internal class AndroidPayViewModelFactory(private val thisModule: ModuleDefinition) :
    Function1<ParameterList, IAndroidPayViewModel> {
  override fun invoke(it: ParameterList): IAndroidPayViewModel {
    val instanceRegistry = thisModule.koinContext.instanceRegistry
    // The interactor is requested by class with an empty name and empty parameters, and the
    // untyped result is cast to IAndroidPayInteractor before being passed into the constructor.
    return AndroidPayViewModel(
      instanceRegistry.resolve(InstanceRequest("",IAndroidPayInteractor::class, null, emptyParameterDefinition())) as IAndroidPayInteractor
    )
  }
}

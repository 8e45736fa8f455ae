/*
 * Koin factory for FpsCustomizationFragmentViewModel. It holds the module definition and, on each
 * invocation, fetches the Koin instance registry and resolves three interactors by interface type,
 * casting each result before passing it to the view model constructor. The incoming parameter list
 * is not used.
 */
package ru.taltavia.faktura.multibank

import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition
import ru.taltavia.faktura.multibank.storage.IAccountListInteractor
import ru.taltavia.faktura.multibank.storage.IFpsAccountListInteractor
import ru.taltavia.faktura.multibank.storage.IFpsDefaultAccountInteractor
import ru.taltavia.faktura.multibank.ui.fragment.fps_settings_fragment.customization_fragment.FpsCustomizationFragmentViewModel
import ru.taltavia.faktura.multibank.ui.fragment.fps_settings_fragment.customization_fragment.IFpsCustomizationFragmentViewModel

/**
 * Dependencies are not cached here; each call to invoke performs three fresh registry lookups.
 */
internal class FpsCustomizationFragmentViewModelFactory(private val thisModule: ModuleDefinition) :
    Function1<ParameterList, IFpsCustomizationFragmentViewModel> {
  override fun invoke(it: ParameterList): IFpsCustomizationFragmentViewModel {
    val instanceRegistry = thisModule.koinContext.instanceRegistry
    // Arguments are resolved in constructor order: default-account interactor, account-list
    // interactor, then FPS account-list interactor. Each lookup uses an empty name and empty
    // parameters, and because every result is cast to a distinct interface, swapping two lines
    // produces a type mismatch at compile time rather than a silent misassignment.
    return FpsCustomizationFragmentViewModel(
        instanceRegistry.resolve(InstanceRequest("",IFpsDefaultAccountInteractor::class, null, emptyParameterDefinition()) ) as IFpsDefaultAccountInteractor, 
instanceRegistry.resolve(InstanceRequest("",IAccountListInteractor::class, null, emptyParameterDefinition()) ) as IAccountListInteractor, 
instanceRegistry.resolve(InstanceRequest("",IFpsAccountListInteractor::class, null, emptyParameterDefinition()) ) as IFpsAccountListInteractor
    )
  }
}

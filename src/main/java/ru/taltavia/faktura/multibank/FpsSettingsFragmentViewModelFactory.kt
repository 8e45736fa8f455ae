/*
 * Koin factory that assembles an FpsSettingsFragmentViewModel from five interactors. Each
 * invocation reads the instance registry through the stored module definition, resolves the
 * phone-number, default-account, FPS account-list, Me2Me member-id and account-list interactors by
 * type, and casts each one to its interface. The parameter list passed in is ignored.
 */
package ru.taltavia.faktura.multibank

import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition
import ru.taltavia.faktura.multibank.storage.IAccountListInteractor
import ru.taltavia.faktura.multibank.storage.IFpsAccountListInteractor
import ru.taltavia.faktura.multibank.storage.IFpsDefaultAccountInteractor
import ru.taltavia.faktura.multibank.storage.IFpsPhoneNumberInteractor
import ru.taltavia.faktura.multibank.storage.IMe2MeMemberIdIntractor
import ru.taltavia.faktura.multibank.ui.fragment.fps_settings_fragment.FpsSettingsFragmentViewModel
import ru.taltavia.faktura.multibank.ui.fragment.fps_settings_fragment.IFpsSettingsFragmentViewModel

/**
 * Only the module definition is held, so the registry is consulted on every invoke rather than
 * once at construction.
 */
internal class FpsSettingsFragmentViewModelFactory(private val thisModule: ModuleDefinition) :
    Function1<ParameterList, IFpsSettingsFragmentViewModel> {
  override fun invoke(it: ParameterList): IFpsSettingsFragmentViewModel {
    val instanceRegistry = thisModule.koinContext.instanceRegistry
    // The five positional arguments follow the constructor's order. Each is requested with an
    // empty name, no scope object and empty parameters, and any instance of the wrong type would
    // fail at its cast.
    return FpsSettingsFragmentViewModel(
        instanceRegistry.resolve(InstanceRequest("",IFpsPhoneNumberInteractor::class, null, emptyParameterDefinition()) ) as IFpsPhoneNumberInteractor, 
instanceRegistry.resolve(InstanceRequest("",IFpsDefaultAccountInteractor::class, null, emptyParameterDefinition()) ) as IFpsDefaultAccountInteractor, 
instanceRegistry.resolve(InstanceRequest("",IFpsAccountListInteractor::class, null, emptyParameterDefinition()) ) as IFpsAccountListInteractor, 
instanceRegistry.resolve(InstanceRequest("",IMe2MeMemberIdIntractor::class, null, emptyParameterDefinition()) ) as IMe2MeMemberIdIntractor, 
instanceRegistry.resolve(InstanceRequest("",IAccountListInteractor::class, null, emptyParameterDefinition()) ) as IAccountListInteractor
    )
  }
}

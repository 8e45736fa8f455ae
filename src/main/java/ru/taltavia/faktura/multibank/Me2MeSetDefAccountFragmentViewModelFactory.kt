/*
 * Koin factory that produces a Me2MeSetDefAccountFragmentViewModel. When invoked, it takes the
 * instance registry from the stored module definition and resolves five interactors by interface
 * type: bank list, selected bank list, Me2Me set-default-account form, account list and Me2Me
 * member id. Each one is cast and passed positionally to the view model constructor, and the
 * parameter list is never read.
 */
package ru.taltavia.faktura.multibank

import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition
import ru.taltavia.faktura.multibank.storage.IAccountListInteractor
import ru.taltavia.faktura.multibank.storage.IBankListInteractor
import ru.taltavia.faktura.multibank.storage.IMe2MeMemberIdIntractor
import ru.taltavia.faktura.multibank.storage.IMe2MeSetDefAccFormInteractor
import ru.taltavia.faktura.multibank.storage.ISelectedBankListInteractor
import ru.taltavia.faktura.multibank.ui.fragment.fps_settings_fragment.me2me_set_default_account_fragment.IMe2MeSetDefAccountFragmentViewModel
import ru.taltavia.faktura.multibank.ui.fragment.fps_settings_fragment.me2me_set_default_account_fragment.Me2MeSetDefAccountFragmentViewModel

/**
 * The factory keeps only the module definition, so the dependency lookups run anew on each
 * invocation against the registry's current contents.
 */
internal class Me2MeSetDefAccountFragmentViewModelFactory(private val thisModule: ModuleDefinition) :
    Function1<ParameterList, IMe2MeSetDefAccountFragmentViewModel> {
  override fun invoke(it: ParameterList): IMe2MeSetDefAccountFragmentViewModel {
    val instanceRegistry = thisModule.koinContext.instanceRegistry
    // The resolves run in constructor argument order, each with an empty name and empty
    // parameters. Since all five results are cast to different interfaces, reordering these lines
    // yields a compile error, while a registered instance of an unexpected type throws at its
    // cast.
    return Me2MeSetDefAccountFragmentViewModel(
        instanceRegistry.resolve(InstanceRequest("",IBankListInteractor::class, null, emptyParameterDefinition()) ) as IBankListInteractor, 
instanceRegistry.resolve(InstanceRequest("",ISelectedBankListInteractor::class, null, emptyParameterDefinition()) ) as ISelectedBankListInteractor, 
instanceRegistry.resolve(InstanceRequest("",IMe2MeSetDefAccFormInteractor::class, null, emptyParameterDefinition()) ) as IMe2MeSetDefAccFormInteractor, 
instanceRegistry.resolve(InstanceRequest("",IAccountListInteractor::class, null, emptyParameterDefinition()) ) as IAccountListInteractor, 
instanceRegistry.resolve(InstanceRequest("",IMe2MeMemberIdIntractor::class, null, emptyParameterDefinition()) ) as IMe2MeMemberIdIntractor
    )
  }
}

/*
 * Chooses which login view model Koin injects, based on a stored boolean preference, and resolves
 * that view model's single dependency from the module.
 */
package ru.taltavia.faktura.multibank

import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition
import ru.taltavia.faktura.multibank.ui.fragment.login_fragment.ILoginFragmentViewModel
import ru.taltavia.faktura.multibank.ui.fragment.login_fragment.LoginFragmentMockViewModel
import ru.taltavia.faktura.multibank.ui.fragment.login_fragment.LoginFragmentViewModel
import ru.taltavia.faktura.multibank.util.FakturaApp

class LoginFragmentViewModelFactory(private val module: ModuleDefinition) : (ParameterList) -> ILoginFragmentViewModel {
    override fun invoke(it: ParameterList): ILoginFragmentViewModel {
        // The flag is read on every invocation and defaults to false. A missing preference
        // therefore yields LoginFragmentViewModel, and a changed value affects only instances
        // created later.
        return if (!FakturaApp.getPrefs().getBoolean("autonomous_mode", false)) {
            LoginFragmentViewModel(module.get())
        } else {
            LoginFragmentMockViewModel(module.get())
        }
    }
}

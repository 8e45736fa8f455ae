// Stand-in for Koin 1.x (org.koin:koin-androidx-viewmodel, not served by any registry here): only the members this project calls.
package org.koin.androidx.viewmodel.ext.koin

import androidx.lifecycle.ViewModel
import org.koin.dsl.context.ModuleDefinition
import org.koin.dsl.definition.BeanDefinition
import org.koin.dsl.definition.Definition
import org.koin.dsl.definition.Kind

/**
 * Declares a ViewModel: requested through `by viewModel()` it is kept by the owner's
 * ViewModelStore; a plain get() builds a new one.
 */
inline fun <reified T : ViewModel> ModuleDefinition.viewModel(
    name: String = "",
    noinline definition: Definition<T>
): BeanDefinition<T> = declare(name, T::class, Kind.ViewModel, definition)

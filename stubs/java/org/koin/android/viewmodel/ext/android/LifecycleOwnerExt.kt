// Stand-in for Koin 1.x (org.koin:koin-android-viewmodel, not served by any registry here): only the members this project calls.
package org.koin.android.viewmodel.ext.android

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.standalone.StandAloneContext
import kotlin.reflect.KClass

/**
 * The ViewModel T of this owner, taken from its ViewModelStore on first use and built by the
 * Koin definition (with [parameters]) when the store has none yet.
 */
inline fun <reified T : ViewModel> LifecycleOwner.viewModel(
    name: String = "",
    noinline parameters: ParameterDefinition = emptyParameterDefinition()
): Lazy<T> = lazy { getViewModel(T::class, name, parameters) }

/** Gets T from this owner's ViewModelStore, creating it through Koin if it is not there. */
fun <T : ViewModel> LifecycleOwner.getViewModel(
    clazz: KClass<T>,
    name: String = "",
    parameters: ParameterDefinition = emptyParameterDefinition()
): T {
    val owner = this as? ViewModelStoreOwner
        ?: throw IllegalStateException("$this has no ViewModelStore")
    val factory = object : ViewModelProvider.Factory {
        override fun <VM : ViewModel> create(modelClass: Class<VM>): VM =
            StandAloneContext.koinContext.get(name, modelClass.kotlin, parameters)
    }
    val provider = ViewModelProvider(owner.viewModelStore, factory)
    return if (name.isEmpty()) provider.get(clazz.java) else provider.get(name, clazz.java)
}

// Stand-in for Koin 1.x (org.koin:koin-android, not served by any registry here): only the members this project calls.
package org.koin.android.ext.android

import android.content.ComponentCallbacks
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.standalone.StandAloneContext

/** Resolves T from the started container on first use of the returned Lazy. */
inline fun <reified T : Any> ComponentCallbacks.inject(
    name: String = "",
    noinline parameters: ParameterDefinition = emptyParameterDefinition()
): Lazy<T> = lazy { StandAloneContext.koinContext.get(name, T::class, parameters) }

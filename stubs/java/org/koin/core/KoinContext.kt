// Stand-in for Koin 1.x (org.koin:koin-core, not served by any registry here): only the members this project calls.
package org.koin.core

import org.koin.core.instance.InstanceRegistry
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.parameter.emptyParameterDefinition
import kotlin.reflect.KClass

/**
 * A started container: the registry that holds the loaded definitions.
 */
class KoinContext {

    val instanceRegistry = InstanceRegistry()

    /** Resolves an instance of [clazz] by its declared type (and name, when given). */
    fun <T : Any> get(
        name: String = "",
        clazz: KClass<T>,
        parameters: ParameterDefinition = emptyParameterDefinition()
    ): T = clazz.java.cast(instanceRegistry.resolve(InstanceRequest(name, clazz, null, parameters)))
}

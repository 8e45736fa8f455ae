// Stand-in for Koin 1.x (org.koin:koin-core, not served by any registry here): only the members this project calls.
package org.koin.core.instance

import org.koin.core.parameter.ParameterDefinition
import kotlin.reflect.KClass

/**
 * One request for an instance: the declared type, an optional definition name ("" for the
 * unnamed one) and the parameters. Scopes are not supported here; [scope] is always null.
 */
data class InstanceRequest(
    val name: String = "",
    val clazz: KClass<*>,
    val scope: Any? = null,
    val parameters: ParameterDefinition
)

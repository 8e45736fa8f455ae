// Stand-in for Koin 1.x (org.koin:koin-core, not served by any registry here): only the members this project calls.
package org.koin.core.parameter

/**
 * The values handed to a definition when an instance is requested.
 */
class ParameterList(vararg val values: Any?) {

    val size: Int get() = values.size

    @Suppress("UNCHECKED_CAST")
    operator fun <T> get(i: Int): T = values[i] as T
}

/** Supplies the parameters of one request, evaluated when the definition runs. */
typealias ParameterDefinition = () -> ParameterList

/** A request with no parameters. */
fun emptyParameterDefinition(): ParameterDefinition = { ParameterList() }

// Stand-in for Koin 1.x (org.koin:koin-java, not served by any registry here): only the members this project calls.
package org.koin.java.standalone

import org.koin.core.parameter.ParameterDefinition
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.standalone.StandAloneContext

/**
 * Resolves instances from the started container by Java class.
 */
object KoinJavaComponent {

    /** Resolves an instance of [clazz] now. */
    @JvmStatic
    @JvmOverloads
    fun <T : Any> get(
        clazz: Class<T>,
        name: String = "",
        parameters: ParameterDefinition = emptyParameterDefinition()
    ): T = StandAloneContext.koinContext.get(name, clazz.kotlin, parameters)

    /** Resolves an instance of [clazz] on first use of the returned Lazy. */
    @JvmStatic
    @JvmOverloads
    fun <T : Any> inject(
        clazz: Class<T>,
        name: String = "",
        parameters: ParameterDefinition = emptyParameterDefinition()
    ): Lazy<T> = lazy { get(clazz, name, parameters) }
}

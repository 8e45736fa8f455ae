// Stand-in for Koin 1.x (org.koin:koin-core, not served by any registry here): only the members this project calls.
package org.koin.dsl.context

import org.koin.core.KoinContext
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.definition.BeanDefinition
import org.koin.dsl.definition.Definition
import org.koin.dsl.definition.Kind
import kotlin.reflect.KClass

/**
 * The body of a `module { }` block: declares definitions and resolves others through the
 * context it belongs to.
 */
class ModuleDefinition(val koinContext: KoinContext) {

    /** The definitions declared in this module, in declaration order. */
    val definitions = ArrayList<BeanDefinition<*>>()

    /** Declares a type built once, on first request, and shared afterwards. */
    inline fun <reified T : Any> single(name: String = "", noinline definition: Definition<T>): BeanDefinition<T> =
        declare(name, T::class, Kind.Single, definition)

    /** Declares a type built anew on each request. */
    inline fun <reified T : Any> factory(name: String = "", noinline definition: Definition<T>): BeanDefinition<T> =
        declare(name, T::class, Kind.Factory, definition)

    /** Adds a definition of the given kind. */
    fun <T : Any> declare(name: String, clazz: KClass<T>, kind: Kind, definition: Definition<T>): BeanDefinition<T> {
        val bean = BeanDefinition(name, clazz, kind, this, definition)
        definitions.add(bean)
        return bean
    }

    /** Resolves an instance of T from the context this module is loaded in. */
    inline fun <reified T : Any> get(
        name: String = "",
        noinline parameters: ParameterDefinition = emptyParameterDefinition()
    ): T = koinContext.get(name, T::class, parameters)
}

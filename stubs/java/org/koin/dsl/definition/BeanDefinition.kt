// Stand-in for Koin 1.x (org.koin:koin-core, not served by any registry here): only the members this project calls.
package org.koin.dsl.definition

import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition
import kotlin.reflect.KClass

/**
 * What a module declares for one type: inside the block `this` is the module definition
 * (so `get()` resolves other types) and `it` the request's parameters.
 */
typealias Definition<T> = ModuleDefinition.(ParameterList) -> T

/** How instances of a definition are kept. */
enum class Kind {
    /** Built once, on the first request, then cached. */
    Single,
    /** Built on every request. */
    Factory,
    /** Built for a ViewModelStore, which keeps it; a direct request builds a new one. */
    ViewModel
}

/**
 * One declared type with its builder. A single's instance is cached here.
 */
class BeanDefinition<T : Any>(
    val name: String,
    val clazz: KClass<T>,
    val kind: Kind,
    private val module: ModuleDefinition,
    private val definition: Definition<T>
) {
    /**
     * The single's instance is cached on the definition itself here. In Koin 1.x a BeanDefinition
     * holds no instance; its instance factory keeps them.
     */
    private var instance: T? = null

    /** Gives the cached single or builds a new instance with the given parameters. */
    fun resolve(parameters: ParameterList): T {
        if (kind != Kind.Single) return definition.invoke(module, parameters)
        synchronized(this) {
            return instance ?: definition.invoke(module, parameters).also { instance = it }
        }
    }

    override fun toString(): String =
        "[type:$kind, class:${clazz.java.name}" + (if (name.isEmpty()) "]" else ", name:'$name']")
}

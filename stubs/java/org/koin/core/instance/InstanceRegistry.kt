// Stand-in for Koin 1.x (org.koin:koin-core, not served by any registry here): only the members this project calls.
package org.koin.core.instance

import org.koin.dsl.definition.BeanDefinition

/**
 * Holds the loaded definitions and answers requests for instances.
 */
class InstanceRegistry {

    private val definitions = ArrayList<BeanDefinition<*>>()

    /** Adds definitions; a later one for the same type and name replaces the earlier one. */
    @Synchronized
    fun saveDefinitions(beans: Collection<BeanDefinition<*>>) {
        for (bean in beans) {
            definitions.removeAll { it.clazz == bean.clazz && it.name == bean.name }
            definitions.add(bean)
        }
    }

    /**
     * Finds the definition of the requested type: the one declared for exactly that type, else
     * the only one whose type is a subtype of it. Throws if none (or several) match.
     */
    @Synchronized
    fun findDefinition(request: InstanceRequest): BeanDefinition<*> {
        val named = definitions.filter { it.name == request.name }
        named.firstOrNull { it.clazz == request.clazz }?.let { return it }
        // Matching subtypes through isAssignableFrom is stub-only: Koin 1.x matches a definition
        // only by its declared type and the extra types added to it with bind.
        val candidates = named.filter { request.clazz.java.isAssignableFrom(it.clazz.java) }
        return when (candidates.size) {
            1 -> candidates[0]
            0 -> throw NoBeanDefFoundException(
                "No definition found for class '${request.clazz.java.name}'" +
                    (if (request.name.isEmpty()) "" else " with name '${request.name}'") +
                    " - Check your definitions."
            )
            else -> throw NoBeanDefFoundException(
                "Multiple definitions found for class '${request.clazz.java.name}': $candidates"
            )
        }
    }

    /** Resolves the request: the cached single, or a new instance built with its parameters. */
    fun resolve(request: InstanceRequest): Any {
        val bean = findDefinition(request)
        try {
            return bean.resolve(request.parameters())
        } catch (e: NoBeanDefFoundException) {
            throw e
        } catch (e: Exception) {
            throw InstanceCreationException("Can't create definition for $bean due to error: $e", e)
        }
    }

    /** Forgets every definition (and so every cached single). */
    @Synchronized
    fun close() {
        definitions.clear()
    }
}

/** No definition matches a request. */
class NoBeanDefFoundException(msg: String) : RuntimeException(msg)

/** A definition failed while building its instance. */
class InstanceCreationException(msg: String, cause: Throwable) : RuntimeException(msg, cause)

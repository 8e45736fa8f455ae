// Stand-in for Koin 1.x (org.koin:koin-core, not served by any registry here): only the members this project calls.
package org.koin.standalone

import org.koin.core.KoinContext
import org.koin.dsl.module.Module

/**
 * Holds the process-wide container started by startKoin.
 */
object StandAloneContext {

    @Volatile
    private var context: KoinContext? = null

    /** The started container; throws if startKoin has not run. */
    val koinContext: KoinContext
        get() = context ?: throw IllegalStateException("Koin is not started: call startKoin first")

    /**
     * Loads the modules into a new container and makes it the current one. A second start
     * (a new Application instance in the same process) replaces the previous container.
     */
    @Synchronized
    fun startKoin(list: List<Module>): KoinContext {
        val koinContext = KoinContext()
        for (module in list) {
            koinContext.instanceRegistry.saveDefinitions(module(koinContext).definitions)
        }
        // Koin 1.x throws AlreadyStartedException on a second startKoin. This stub instead closes
        // the old container and keeps the new one.
        context?.instanceRegistry?.close()
        context = koinContext
        return koinContext
    }

    /** Drops the current container and its cached instances. */
    @Synchronized
    fun stopKoin() {
        context?.instanceRegistry?.close()
        context = null
    }
}

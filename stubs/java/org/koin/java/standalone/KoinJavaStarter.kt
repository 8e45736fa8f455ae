// Stand-in for Koin 1.x (org.koin:koin-java, not served by any registry here): only the members this project calls.
package org.koin.java.standalone

import org.koin.core.KoinContext
import org.koin.dsl.module.Module
import org.koin.standalone.StandAloneContext

/**
 * Starts Koin from Java code.
 */
object KoinJavaStarter {

    /** Loads the given modules; see [StandAloneContext.startKoin]. */
    @JvmStatic
    fun startKoin(list: List<Module>): KoinContext = StandAloneContext.startKoin(list)
}

// Stand-in for Koin 1.x (org.koin:koin-core, not served by any registry here): only the members this project calls.
package org.koin.dsl.module

import org.koin.core.KoinContext
import org.koin.dsl.context.ModuleDefinition

/** A module: builds its definitions for the context it is loaded into. */
typealias Module = (KoinContext) -> ModuleDefinition

/** Declares a module; the block runs when the module is loaded by startKoin. */
fun module(definition: ModuleDefinition.() -> Unit): Module =
    { koinContext -> ModuleDefinition(koinContext).apply(definition) }

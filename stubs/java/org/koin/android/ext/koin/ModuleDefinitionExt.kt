// Stand-in for Koin 1.x (org.koin:koin-android, not served by any registry here): only the members this project calls.
package org.koin.android.ext.koin

import android.app.Application
import org.koin.core.instance.NoBeanDefFoundException
import org.koin.dsl.context.ModuleDefinition

/**
 * The Application: the one declared in the container if any, else the process's current
 * Application (the app starts Koin from Java without handing it a context).
 */
fun ModuleDefinition.androidApplication(): Application =
    try {
        get()
    } catch (e: NoBeanDefFoundException) {
        // Koin's own androidApplication() is just get(), so it fails when no Application was
        // declared; the fallback to the process's Application exists only in this stub.
        currentApplication() ?: throw IllegalStateException(
            "No Application: none is declared in Koin and the process has none yet", e
        )
    }

/** ActivityThread.currentApplication(), a hidden platform method, reached by reflection. */
private fun currentApplication(): Application? =
    try {
        Class.forName("android.app.ActivityThread")
            .getMethod("currentApplication")
            .invoke(null) as Application?
    } catch (e: ReflectiveOperationException) {
        null
    }

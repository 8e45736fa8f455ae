/*
 * Contract for clearing the user's in-memory data; the JvmStatic companion lets Java code get an
 * instance by running the Koin definition with an empty parameter list.
 */
package ru.taltavia.faktura.multibank.executor

import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition
import ru.taltavia.faktura.multibank.ClearDataInteractorDefinition

/**
 * Clears the user's data kept in memory (on logout).
 */
interface IClearDataInteractor {

    fun execute()

    companion object {
        @JvmStatic
        fun getInstance(module: ModuleDefinition): IClearDataInteractor =
            ClearDataInteractorDefinition(module).invoke(ParameterList())
    }
}

/*
 * Koin factory function that ignores its parameter list and returns a new NotesInteractor every
 * time it is invoked.
 */
package ru.taltavia.faktura.multibank

import org.koin.core.parameter.ParameterList
import ru.taltavia.faktura.multibank.storage.INotesInteractor
import ru.taltavia.faktura.multibank.storage.NotesInteractor

internal object NotesInteractorFactory :
    Function1<ParameterList, INotesInteractor> {
  override fun invoke(it: ParameterList): INotesInteractor {
    return NotesInteractor()
  }
}

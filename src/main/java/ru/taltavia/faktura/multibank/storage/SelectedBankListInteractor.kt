/*
 * Keeps the latest list of selected items in a BehaviorSubject. get replays the current list to
 * new subscribers and then every new list; value reads it, null before the first update.
 */
package ru.taltavia.faktura.multibank.storage

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import ru.taltavia.faktura.multibank.model.forms.SelectItem

class SelectedBankListInteractor : ISelectedBankListInteractor {

    private val subject: BehaviorSubject<List<SelectItem>> = BehaviorSubject.create<List<SelectItem>>()

    override fun get(): Observable<List<SelectItem>> = subject

    override fun update(value: List<SelectItem>) = subject.onNext(value)

    override fun value(): List<SelectItem>? = subject.value
}

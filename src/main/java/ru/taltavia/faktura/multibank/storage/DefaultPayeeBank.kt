/*
 * Keeps a SelectItem in a BehaviorSubject that replays the latest one to each new subscriber.
 * value() reads it directly and is null until the first update.
 */
package ru.taltavia.faktura.multibank.storage

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import ru.taltavia.faktura.multibank.model.forms.SelectItem

class DefaultPayeeBank : IDefaultPayeeBank {

    private val subject: BehaviorSubject<SelectItem> = BehaviorSubject.create<SelectItem>()

    override fun get(): Observable<SelectItem> = subject

    override fun update(value: SelectItem) = subject.onNext(value)

    override fun value(): SelectItem? = subject.value
}

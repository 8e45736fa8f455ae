/*
 * Turns the stream of current screen tags into a stream of whether the new toolbar is shown. The
 * value is true while the tag is in NewToolbar's list of screens, and repeated values are dropped.
 */
package ru.taltavia.faktura.multibank.storage

import android.content.Context
import io.reactivex.Observable
import ru.taltavia.faktura.multibank.ui.activity.NewToolbar

class NewToolbarVisibilityInteractor(
    private val context: Context,
    private val currentScreenTagInteractor: ICurrentScreenTagInteractor
) : INewToolbarVisibilityInteractor {

    override fun get(): Observable<Boolean> =
        currentScreenTagInteractor.get()
            .map { tag -> tag in NewToolbar.FRAGMENTS_WHERE_NEED_SHOW_NEW_TOOLBAR }
            .distinctUntilChanged()
}

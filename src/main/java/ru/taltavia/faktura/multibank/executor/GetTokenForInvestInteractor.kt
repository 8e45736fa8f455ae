/*
 * Pushes a bare Unit into the invest event store; the event carries no data, so every execute is
 * one more request signal.
 */
package ru.taltavia.faktura.multibank.executor

import ru.taltavia.faktura.multibank.storage.IEventInvestIntractor

/**
 * Sends the "get invest token" event that MainPageViewModel turns into a token request.
 */
class GetTokenForInvestInteractor(
    private val eventInvestIntractor: IEventInvestIntractor
) : IGetTokenForInvestInteractor {

    override fun execute() {
        eventInvestIntractor.update(Unit)
    }
}

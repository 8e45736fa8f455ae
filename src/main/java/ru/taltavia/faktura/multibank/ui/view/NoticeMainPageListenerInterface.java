/*
 * Declares the callbacks NoticeMainPage makes on a tap. There is one per notice kind carrying the
 * tapped model, plus document and show-all taps, which carry nothing. The show-all callback is
 * made after the list has expanded.
 */
package ru.taltavia.faktura.multibank.ui.view;

import ru.taltavia.faktura.multibank.model.CreditApplicationOnMain;
import ru.taltavia.faktura.multibank.model.Product;
import ru.taltavia.faktura.multibank.model.SubscriptionNotes;

/**
 * Taps on the notices of the main page.
 */
public interface NoticeMainPageListenerInterface {

    void clickCreditApplicationNotice(CreditApplicationOnMain creditApplication);

    void clickSubscriptionNotice(SubscriptionNotes item);

    void clickLoanPaymentNotice(Product product);

    void clickDocumentNotice();

    void clickShowAllNotice();
}

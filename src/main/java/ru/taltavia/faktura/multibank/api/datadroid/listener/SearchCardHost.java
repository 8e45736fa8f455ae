/*
 * Adds to SearchBonusCardHost the two filters that SearchCardInAccountsListener reads: an account
 * number and the ending of a card's name.
 */
package ru.taltavia.faktura.multibank.api.datadroid.listener;

/**
 * A screen that looks for a card by its account number and the last digits of its number.
 */
public interface SearchCardHost extends SearchBonusCardHost {

    String getAccountNumber();

    String getPanTail();
}

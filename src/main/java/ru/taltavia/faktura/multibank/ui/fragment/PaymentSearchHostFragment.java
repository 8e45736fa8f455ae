package ru.taltavia.faktura.multibank.ui.fragment;

/**
 * A payments screen whose toolbar holds the payments search (the search field and the voice
 * search of {@link BaseFragment#createToolbar}); the search opens the search screen over it.
 */
public abstract class PaymentSearchHostFragment extends DataDroidFragment {
}

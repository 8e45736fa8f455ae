/*
 * Lists a loan's debt, next payment and dates as rows stacked in order, and opens PayLoanFragment
 * for that loan from the pay button. The loan comes through the constructor and is put into the
 * saved state, so a fragment recreated through the no-argument constructor gets it back in
 * onCreate. addSum also drops zero amounts, so a debt of 0.0 gets no row.
 */
package ru.taltavia.faktura.multibank.ui.fragment.card_detail_fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import ru.taltavia.faktura.multibank.R
import ru.taltavia.faktura.multibank.databinding.FragmentLoanInfoBinding
import ru.taltavia.faktura.multibank.databinding.ItemLoanInfoBinding
import ru.taltavia.faktura.multibank.model.Loan
import ru.taltavia.faktura.multibank.ui.fragment.BaseFragment
import ru.taltavia.faktura.multibank.ui.fragment.PayLoanFragment

/**
 * The debt and the next payment of a loan, with a button to pay it. Rows without a value are left
 * out.
 */
class LoanInfoFragment @JvmOverloads constructor(private var loan: Loan? = null) : BaseFragment() {

    /**
     * Held from onCreateView until onDestroyView and null otherwise.
     */
    private var binding: FragmentLoanInfoBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A loan given to the constructor wins; the saved one is used only when that is null, and
        // with neither the screen shows just the back button.
        if (loan == null) loan = savedInstanceState?.getParcelable(LOAN_KEY)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = FragmentLoanInfoBinding.inflate(inflater, container, false)
        binding = b
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding ?: return
        b.loanInfoBackButton.setOnClickListener { onBackPressed() }
        // Without a loan, no rows are added and the pay button gets no listener.
        val loan = loan ?: return
        val debt = loan.outstandingDebt
        val payment = loan.nextPayment
        addSum(b, R.string.loan_info_outstanding_debt, debt?.amount, loan)
        addSum(b, R.string.loan_info_overdue_principal, debt?.overduePrincipalAmount, loan)
        addSum(b, R.string.loan_info_overdue_interest, debt?.overdueInterestAmount, loan)
        // Falls back to the loan's paymentAmount when the next payment or its amount is missing:
        // with no next payment and paymentAmount 5000.0, the row shows 5000.0.
        addSum(b, R.string.loan_info_next_payment, payment?.amount ?: loan.paymentAmount, loan)
        addText(b, R.string.loan_info_next_payment_date, payment?.date)
        addSum(b, R.string.loan_info_principal, payment?.principalAmount, loan)
        addSum(b, R.string.loan_info_interest, payment?.interestAmount, loan)
        addSum(b, R.string.loan_info_penalty, payment?.penaltyAmount, loan)
        addSum(b, R.string.loan_info_other_charges, payment?.otherChargesAmount, loan)
        addText(b, R.string.loan_info_open_date, loan.openDate)
        addText(b, R.string.loan_info_close_date, loan.closeDate)
        // Captures the non-null local loan, so the pay screen always gets a loan.
        b.loanInfoFragmentPayButton.setOnClickListener { innerClick(PayLoanFragment.newInstance(loan)) }
    }

    override fun setTitle() {
        setTitle(R.string.loans_info)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the loan even when it is null; onCreate then finds nothing to restore.
        outState.putParcelable(LOAN_KEY, loan)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun addSum(b: FragmentLoanInfoBinding, @StringRes name: Int, sum: Double?, loan: Loan) {
        // Zero counts as missing, so an overdue interest of 0.0 gets no row, while a negative sum
        // is shown.
        if (sum == null || sum == 0.0) return
        // Inflating with attach set to true appends the row at the end of linear, so the order of
        // the calls in onViewCreated is the order of the rows.
        val row = ItemLoanInfoBinding.inflate(layoutInflater, b.linear, true)
        row.loanInfoTextName.setText(name)
        // Every sum is shown in the loan's currency.
        row.loanInfoSum.setSum(sum, loan.currency)
    }

    private fun addText(b: FragmentLoanInfoBinding, @StringRes name: Int, text: String?) {
        if (text.isNullOrEmpty()) return
        val row = ItemLoanInfoBinding.inflate(layoutInflater, b.linear, true)
        row.loanInfoTextName.setText(name)
        // Dates go into the sum's view as plain text, without formatting.
        row.loanInfoSum.text = text
    }

    companion object {
        private const val LOAN_KEY = "loan"
    }
}

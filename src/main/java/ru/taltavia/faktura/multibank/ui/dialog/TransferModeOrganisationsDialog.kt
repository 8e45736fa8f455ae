/*
 * Shows the transfer-mode dialog in a single-step form for organisation payments. The view is
 * built with only the second-step container, which is filled at once from the selected bank's
 * settings. When an option is picked, its label's string-resource id comes back as a tag and is
 * mapped to the fragment to open next.
 */
package ru.taltavia.faktura.multibank.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import ru.taltavia.faktura.multibank.R
import ru.taltavia.faktura.multibank.datamanager.BanksHelper
import ru.taltavia.faktura.multibank.ui.fragment.BudgetFragment
import ru.taltavia.faktura.multibank.ui.fragment.TransferOtherFragment

class TransferModeOrganisationsDialog : TransferModeDialog() {

    /**
     * The dialog registers itself as the root's click handler. It leaves the step-one container
     * null, so only step two is filled, without animation, before the view is returned.
     */
    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.dialog_transfer_mode, parent, false)
        rootView.setOnClickListener(this)
        containerStepTwo = rootView.findViewById(R.id.container_step_two)
        containerStepOne = null
        updateItemsStepTwo(false)
        return rootView
    }

    override fun createItemsStepOne() {
        val bankSettings = BanksHelper.getSelectedBankSettings() ?: return

        addItem(bankSettings.isShowOtherTransfers, R.string.organization, containerStepTwo)
        addItem(bankSettings.isAllowBudgetPayment, R.string.budget, containerStepTwo)
        addItem(bankSettings.isAllowBudgetPayment, R.string.customs_fee, containerStepTwo)
        containerStepOne.visibility = View.VISIBLE
        containerStepTwo.visibility = View.GONE
    }

    override fun updateItemsStepTwo(animation: Boolean) {
        // With no selected bank settings, nothing is added and the container keeps its layout
        // visibility.
        val bankSettings = BanksHelper.getSelectedBankSettings() ?: return

        addItem(bankSettings.isShowOtherTransfers, R.string.organization, containerStepTwo)
        addItem(bankSettings.isAllowBudgetPayment, R.string.budget, containerStepTwo)
        // Customs fee is gated by the same budget-payment flag as the budget option.
        addItem(bankSettings.isAllowBudgetPayment, R.string.customs_fee, containerStepTwo)
        containerStepTwo.visibility = View.VISIBLE
    }

    override fun setTitle() {
        setTitle(R.string.organization)
    }

    /**
     * The tag is the label's string resource id. Any tag other than budget or organization, such
     * as customs_fee, opens the budget screen with true.
     */
    override fun getNextFragment(tag: Int): Fragment = when (tag) {
        R.string.budget -> BudgetFragment.newInstance(false)
        R.string.organization -> TransferOtherFragment.newInstance(TransferOtherFragment.Section.ORG_OTHER_BANK)
        else -> BudgetFragment.newInstance(true)
    }
}

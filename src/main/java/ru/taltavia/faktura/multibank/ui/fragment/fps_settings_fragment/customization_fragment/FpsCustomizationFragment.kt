/*
 * Shows one account picker for choosing the default FPS account and a button that sends that
 * choice to the server. Two LiveData streams from the injected view model feed the picker: the
 * filtered product list and the current default account. Picking an account stores its product id
 * in cardAux and enables the button. Pressing the button sends an FpsSetDefAccRequest with that
 * id, and the nested listener turns the response into a toast or a dialog. initUi runs from
 * onViewCreated, so every requireView lookup happens after onCreateView has inflated the layout.
 */
package ru.taltavia.faktura.multibank.ui.fragment.fps_settings_fragment.customization_fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton

import org.koin.android.ext.android.inject

import ru.taltavia.faktura.multibank.R
import ru.taltavia.faktura.multibank.api.datadroid.listener.OverContentRequestListener
import ru.taltavia.faktura.multibank.api.datadroid.request.FpsSetDefAccRequest
import ru.taltavia.faktura.multibank.model.forms.AccountComboboxType
import ru.taltavia.faktura.multibank.model.forms.AccountsControl
import ru.taltavia.faktura.multibank.model.forms.Field
import ru.taltavia.faktura.multibank.ui.dialog.SimpleDialogFragment
import ru.taltavia.faktura.multibank.ui.fragment.DataDroidFragment
import ru.taltavia.faktura.multibank.ui.view.ViewState
import ru.taltavia.faktura.multibank.ui.view.ViewStateInterface

class FpsCustomizationFragment : DataDroidFragment() {

    private val fpsCustomizationViewModel: IFpsCustomizationFragmentViewModel by inject()
    /**
     * Created in onCreateView from the inflated root, returned by getViewState, and switched to
     * content display once the UI is wired.
     */
    private var viewState: ViewState? = null
    // Product id of the account picked as the default FPS account
    private var cardAux: String = ""

    override fun getViewState(): ViewStateInterface? {
        return viewState
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(
                R.layout.fragment_fps_customization, container, false
        )
        viewState = ViewState(v, savedInstanceState, true)
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUi()
        viewState?.setContentShow()
    }

    @SuppressLint("FragmentLiveDataObserve")
    private fun initUi() {

        // The settings host fragment is looked up by tag. The nullable cast gives null instead of
        // failing when no fragment has that tag, and that value is passed to the picker as its
        // fragment.
        val parent = activity?.supportFragmentManager?.findFragmentByTag("FpsSettingsFragment") as DataDroidFragment?

        requireView().findViewById<AccountsControl>(R.id.fpsCustomizationAccount).setFps(true)
        requireView().findViewById<AccountsControl>(R.id.fpsCustomizationAccount)
                .setFragment(parent)
                .setField(Field.newCombobox(
                "", R.string.payment_to, AccountComboboxType.OWN_ACC_WRITE_ON, "", true
        ))

        // Each list emission disables the picker when no products came back, so an empty list
        // cannot be opened, then hands the list to the control.
        fpsCustomizationViewModel.fpsProductListData().observe(this) {
            requireView().findViewById<AccountsControl>(R.id.fpsCustomizationAccount)
                    .setCanClick(it.products.isNotEmpty())
            requireView().findViewById<AccountsControl>(R.id.fpsCustomizationAccount).setAccountsInfo(it)
        }

        fpsCustomizationViewModel.fpsDefaultAccountData().observe(this) {
            requireView().findViewById<AccountsControl>(R.id.fpsCustomizationAccount).setDefValue(it)
        }

        // Runs when the picker reports a choice. If the control has no selected product, the
        // handler returns early and leaves cardAux and the button unchanged.
        requireView().findViewById<AccountsControl>(R.id.fpsCustomizationAccount).setCallable {
            val accountsControl: AccountsControl = requireView().findViewById(R.id.fpsCustomizationAccount)
            val value = accountsControl.payProduct ?: return@setCallable
            cardAux = value.productId
            requireView().findViewById<AppCompatButton>(R.id.fpsCustomizationButton).isEnabled = true
        }

        requireView().findViewById<AppCompatButton>(R.id.fpsCustomizationButton).setOnClickListener {
            // Sends whatever id cardAux holds at click time, so a later pick replaces the earlier
            // one.
            val req = FpsSetDefAccRequest(cardAux)
            req.addListener(FpsSetRequestListener(this))
            sendRequest(req)
        }
    }

    private fun showMessage(message: String?) {
        // A null or empty message counts as success and shows the toast; any other text is shown
        // in a dialog under the app title.
        if (message.isNullOrEmpty()) {
            Toast.makeText(
                    context, getString(R.string.fps_success_set_default_account), Toast.LENGTH_LONG
            ).show()
        } else {
            SimpleDialogFragment.createBuilder(this)
                    .setTitle(R.string.ab_title)
                    .setMessage(message).show()
        }
    }

    private class FpsSetRequestListener(f: FpsCustomizationFragment) : OverContentRequestListener<FpsCustomizationFragment>(f) {
        override fun setBundle(resultData: Bundle) {
            // The response text is read from the result bundle under this key. A missing key gives
            // null, which showMessage treats as success.
            val msg = resultData.getString("json/fpsSetDefAcc")
            fragment.showMessage(msg)
        }

    }

}

/*
 * Lets the client write a reason and revoke an application whose kind and id come from the
 * fragment arguments. Every edit of the reason goes to the view model, which enables the button
 * once the text is not blank. The button hides the keyboard and starts the request; progress,
 * error and success come back as LiveData, with progress switching to the spinner, errors
 * restoring the form and showing a dialog, and success closing the screen. The view model's
 * requests are cancelled in onDestroy.
 */
package ru.taltavia.faktura.multibank.ui.fragment.revoke_reason_fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import org.koin.android.ext.android.inject
import ru.taltavia.faktura.multibank.R
import ru.taltavia.faktura.multibank.databinding.FragmentRevokeReasonBinding
import ru.taltavia.faktura.multibank.model.RevokeType
import ru.taltavia.faktura.multibank.ui.fragment.DataDroidFragment
import ru.taltavia.faktura.multibank.ui.view.ViewState
import ru.taltavia.faktura.multibank.ui.view.ViewStateInterface
import ru.taltavia.faktura.multibank.util.UiUtils

/**
 * The client writes why an application is revoked and revokes it; the button works once a reason
 * is typed. After the bank accepts, the screen closes.
 */
class RevokeReasonFragment : DataDroidFragment() {

    /**
     * Resolved lazily by Koin on first use.
     */
    private val revokeReasonViewModel: IRevokeReasonViewModel by inject()
    private var binding: FragmentRevokeReasonBinding? = null
    private var viewState: ViewState? = null

    override fun getViewState(): ViewStateInterface? = viewState

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = FragmentRevokeReasonBinding.inflate(inflater, container, false)
        binding = b
        // The content, progress and empty views are found by id inside the root layout.
        viewState = ViewState(
            R.id.revoke_content, R.id.revoke_progress, R.id.revoke_empty, 0,
            b.root, savedInstanceState, true, 0
        )
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding ?: return
        val args = requireArguments()
        // A missing kind falls back to VCARD_ISSUE; a name that is not a RevokeType makes valueOf
        // throw.
        val type = RevokeType.valueOf(args.getString(TYPE_KEY) ?: RevokeType.VCARD_ISSUE.name)
        // Defaults to 0 when the argument is missing.
        val docId = args.getLong(DOC_ID_KEY)
        // The form shows at once, since nothing has to load first.
        viewState?.setContentShow()

        b.reason.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // The whole text is sent after each edit, so the view model always holds the current
            // reason.
            override fun afterTextChanged(s: Editable?) {
                revokeReasonViewModel.reasonChange(s?.toString() ?: "")
            }
        })
        revokeReasonViewModel.revokeButtonEnable().observe(viewLifecycleOwner) { b.revokeButton.isEnabled = it }
        b.revokeButton.setOnClickListener {
            // The keyboard is hidden before the progress state covers the form.
            UiUtils.hideKeyboard(activity)
            revokeReasonViewModel.revoke(type, docId)
        }

        // Drives the spinner while the request runs and shows the form again when it ends.
        revokeReasonViewModel.progressData().observe(viewLifecycleOwner) { inProgress ->
            if (inProgress) viewState?.progressShow() else viewState?.setContentShow()
        }
        // The form is put back before the error dialog, so the client can edit the reason and try
        // again.
        revokeReasonViewModel.customErrorData().observe(viewLifecycleOwner) { ex ->
            viewState?.setContentShow()
            showCustomErrorDialog(ex)
        }
        // Closes the screen once the bank has accepted the revocation.
        revokeReasonViewModel.successData().observe(viewLifecycleOwner) { onBackPressed() }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs in onDestroy rather than onDestroyView, so a request started before the view is
        // recreated keeps running.
        revokeReasonViewModel.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun setTitle() {
        setTitle(R.string.menu_revoke)
    }

    companion object {
        private const val TYPE_KEY = "revoke_type"
        private const val DOC_ID_KEY = "revoke_doc_id"

        /** The revocation of the application [docId] of kind [type]. */
        fun newInstance(type: RevokeType, docId: Long): RevokeReasonFragment = RevokeReasonFragment().apply {
            // Stores the kind by enum name, which onViewCreated reads back with valueOf.
            arguments = Bundle().apply {
                putString(TYPE_KEY, type.name)
                putLong(DOC_ID_KEY, docId)
            }
        }
    }
}

/*
 * Shows the screen that appears after a document is signed. The binding is inflated once and the
 * same root is reused whenever the view is created again. The close icon and the main button both
 * go back. It observes the injected view model for the document name and the document itself. When
 * a document arrives, the name turns into an accent-coloured link that downloads that document's
 * file by its docId.
 */
package ru.taltavia.faktura.multibank.ui.fragment.signed_documents.success_sign_document_fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import org.koin.android.ext.android.inject

import ru.taltavia.faktura.multibank.R
import ru.taltavia.faktura.multibank.api.datadroid.request.DownloadFile
import ru.taltavia.faktura.multibank.databinding.FragmentSignDocumentSuccessBinding
import ru.taltavia.faktura.multibank.model.DocToSign
import ru.taltavia.faktura.multibank.ui.fragment.DataDroidFragment
import ru.taltavia.faktura.multibank.ui.view.ViewState
import ru.taltavia.faktura.multibank.ui.view.ViewStateInterface
import ru.taltavia.faktura.multibank.util.ActionUtils

class SignDocumentSuccessFragment : DataDroidFragment() {

    /**
     * Kept for the fragment's lifetime, not the view's, so it survives the view being destroyed.
     */
    private var binding: FragmentSignDocumentSuccessBinding? = null

    private var viewState: ViewState? = null
    override fun getViewState(): ViewStateInterface? {
        return viewState
    }

    private val signDocumentSuccessFragmentViewModel: ISignDocumentSuccessFragmentViewModel by inject()


    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // The binding is inflated only when it is null, so a recreated view returns the root
        // inflated the first time.
        if (binding == null) {
            binding = FragmentSignDocumentSuccessBinding.inflate(inflater, container, false)
        }
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A new ViewState is built for each created view from the saved state.
        viewState = ViewState(view, savedInstanceState, false)

        binding!!.closeDocViewSuccessFragment.setOnClickListener { onBackPressed() }

        // по нажатию на кнопку возвращаемся назад
        binding!!.signDocSuccessButton.setOnClickListener {onBackPressed()  }

        // Observers are tied to viewLifecycleOwner, so they are removed when the view is
        // destroyed.
        signDocumentSuccessFragmentViewModel.nameData().observe(viewLifecycleOwner) { name: String? ->
            binding!!.signDocSuccessName.text = name
        }

        signDocumentSuccessFragmentViewModel.documentToSignData().observe(viewLifecycleOwner) { sign: DocToSign? ->
            if (sign != null) {
                // Each non-null emission replaces the click listener with one bound to that
                // document; a null emission leaves the earlier listener and colour in place.
                binding!!.signDocSuccessName.setOnClickListener {
                    ActionUtils.downloadFile(
                            activity,
                            sign.fileName,
                            DownloadFile.getParametersForDocumentToSignFile(sign.docId.toString())
                    )
                }
                binding!!.signDocSuccessName.setTextColor(resources.getColor(R.color.accent_color))
            }
        }

    }

}

/*
 * Shows one document awaiting signature, lets the user pick its options and sends a sign request,
 * then replaces itself with a success screen. An injected view model drives the screen through
 * LiveData: progress and error flags toggle the progress indicator and dialogs, and
 * documentToSignData fills the views through showDocument. Option choices travel from
 * OptionAdapter through callback into selectedOptions and the view model. The sign button builds a
 * SignDocRequest from documentId and selectedOptions, and that request's listener reports the
 * result back to the view model through success.
 */
package ru.taltavia.faktura.multibank.ui.fragment.signed_documents.sign_document_fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import org.koin.android.ext.android.inject
import ru.taltavia.faktura.multibank.R
import ru.taltavia.faktura.multibank.api.datadroid.listener.OverContentRequestListener
import ru.taltavia.faktura.multibank.api.datadroid.request.DownloadFile
import ru.taltavia.faktura.multibank.api.datadroid.request.SignDocRequest
import ru.taltavia.faktura.multibank.databinding.FragmentSignDocumentViewBinding
import ru.taltavia.faktura.multibank.model.DocToSign
import ru.taltavia.faktura.multibank.model.DocToSign.Status.DocToSignStatus.SIGNED
import ru.taltavia.faktura.multibank.ui.fragment.DataDroidFragment
import ru.taltavia.faktura.multibank.ui.fragment.signed_documents.SignedDocumentsViewModel
import ru.taltavia.faktura.multibank.ui.fragment.signed_documents.success_sign_document_fragment.SignDocumentSuccessFragment
import ru.taltavia.faktura.multibank.ui.view.ViewState
import ru.taltavia.faktura.multibank.ui.view.ViewStateInterface
import ru.taltavia.faktura.multibank.util.ActionUtils
import ru.taltavia.faktura.multibank.util.setVisibility
import ru.taltavia.faktura.network.exception.CustomRequestException
import ru.taltavia.faktura.utils.FakturaLog

/**
 * getDocumentsCallback may be null, in which case a custom error only shows its dialog.
 */
class SignDocumentFragment(private val getDocumentsCallback: Callback? = null) : DataDroidFragment() {
    private lateinit var binding: FragmentSignDocumentViewBinding
    private val signDocumentFragmentViewModel: ISignDocumentFragmentViewModel by inject()

    private var viewState: ViewState? = null
    private lateinit var responseLiveData: LiveData<Unit>
    private lateinit var signedDocumentsViewModel: SignedDocumentsViewModel

    /**
     * Stays 0 until showDocument runs, so a custom error that arrives before the document builds
     * its retry request with id 0.
     */
    private var documentId: Long = 0L
    /**
     * Empty until OptionAdapter reports a selection through callback.
     */
    private var selectedOptions = listOf<DocToSign.OptionToConfirm>()

    interface Callback{
        fun errorGetDocumentAfterSign()
    }

    override fun getViewState(): ViewStateInterface? = viewState

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Scoped to the activity, so every fragment in that activity gets the same instance.
        signedDocumentsViewModel = ViewModelProviders.of(requireActivity()).get(SignedDocumentsViewModel::class.java)
        // The binding is kept when the view is recreated, so the returned root still holds the
        // filled views and the existing options adapter.
        if (!::binding.isInitialized) {
            binding = FragmentSignDocumentViewBinding.inflate(inflater, container, false)
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewState = ViewState(view, savedInstanceState, false)
        viewState?.progressShow()

        signDocumentFragmentViewModel.progressData().observe(this) {
            if (it) {
                viewState?.setProgressAdd()
            } else {
                viewState?.progressHide()
            }
        }

        signDocumentFragmentViewModel.networkData().observe(this) {
            if (it) {
                showRequestErrorDialog(getString(R.string.error_no_network), 1, R.string.close)
            }
        }
        signDocumentFragmentViewModel.customErrorData().observe(viewLifecycleOwner) {
            // The retry request is built from documentId and selectedOptions as they are when the
            // error arrives. The external callback is notified after the dialog is shown.
            showCustomErrorDialog(it as CustomRequestException, SignDocRequest(documentId, selectedOptions),0)
            getDocumentsCallback?.errorGetDocumentAfterSign()
        }

        signDocumentFragmentViewModel.successData().observe(viewLifecycleOwner) {
            replaceLastFragment(SignDocumentSuccessFragment())
        }
        binding.closeDocViewFragment.setOnClickListener {
            onBackPressed()
        }

        signDocumentFragmentViewModel.documentToSignData().observe(viewLifecycleOwner) {
            // A null document is ignored, so the progress shown in onViewCreated stays visible.
            if(it!=null)
                showDocument(it)
        }

        // observeForever keeps this observer past view destruction; it is removed from the previous
        // LiveData when the view is recreated and in onDestroy, so responseLiveData must be assigned
        // before onDestroy runs or the lateinit access there throws.
        if (::responseLiveData.isInitialized) {
            responseLiveData.removeObserver(responseObserver)
        }
        responseLiveData = signDocumentFragmentViewModel.documentsListResponse()
        responseLiveData.observeForever(responseObserver)
    }

    private val responseObserver = Observer<Unit>{
        FakturaLog.d("OkHttp","response was received")
    }

    override fun onDestroy() {
        super.onDestroy()
        responseLiveData.removeObserver(responseObserver)
    }

    private fun showDocument(docToSign: DocToSign) {
        binding.signDocImg.visibility = View.VISIBLE
        binding.closeDocViewFragment.visibility = View.VISIBLE
        binding.signDocName.text = docToSign.docName
        binding.signDocLink.text = docToSign.fileName
        binding.signDocLink.visibility = View.VISIBLE
        setVisibility(binding.signDocButton, true)
        binding.signDocumentFragmentDetailInfo.text = docToSign.detailInfo
        documentId = docToSign.docId
        var options = docToSign.options
        // The adapter is created only once and only for an unsigned document with options. A
        // document whose status is SIGNED gets no option list, even when it has options.
        if (options != null && binding.optionsList.adapter == null && docToSign.status.code != SIGNED) {
            val adapter = OptionAdapter(callback)
            adapter.setItems(options)
            binding.optionsList.adapter = adapter
            binding.optionsList.visibility = View.VISIBLE
            // The button starts out in whatever enabled state the adapter computes from the
            // freshly set items.
            binding.signDocButton.isEnabled = adapter.isButtonEnabled
        }
        // Gives the click lambda an explicit reference to pass to the request listener and to
        // sendRequest.
        val fragment: SignDocumentFragment = this
        binding.signDocLink.setOnClickListener {
            ActionUtils.downloadFile(activity,
                docToSign.fileName,
                DownloadFile.getParametersForDocumentToSignFile(docToSign.docId.toString()))
        }
        binding.signDocButton.setOnClickListener {
            // documentId and selectedOptions are read at click time, so any option changes made
            // after showDocument are included.
            val request = SignDocRequest(documentId, selectedOptions)
            request.addListener(SignDocumentRequestListener(fragment))
            fragment.sendRequest(request)
        }

        // This must run after the setVisibility call above, which always shows the button, so that
        // a signed document ends with the button hidden.
        if (docToSign.status.code == SIGNED) {
            setVisibility(binding.signDocButton, false)
        }
        // Hides the progress started in onViewCreated once the document is on screen.
        viewState?.progressHide()
    }

    /**
     * selectItem follows the adapter's enabled state, and getSelectedOption keeps the fragment's
     * copy and the view model's copy in step.
     */
    private val callback: OptionAdapter.Callback = object : OptionAdapter.Callback {
        override fun selectItem(isButtonEnabled: Boolean) {
            binding.signDocButton.isEnabled = isButtonEnabled
        }

        override fun getSelectedOption(options: List<DocToSign.OptionToConfirm>) {
            selectedOptions = options
            signDocumentFragmentViewModel.updateSelectedOption(options)
        }
    }

    private fun success(){
        signDocumentFragmentViewModel.success()
    }

    /**
     * As a nested class it reaches the private success method through the fragment reference held
     * by OverContentRequestListener. setBundle is where a finished request delivers its result.
     */
    private class SignDocumentRequestListener(fragment: SignDocumentFragment) : OverContentRequestListener<SignDocumentFragment>(fragment) {
        override fun setBundle(resultData: Bundle) {
            fragment.success()
        }
    }
}

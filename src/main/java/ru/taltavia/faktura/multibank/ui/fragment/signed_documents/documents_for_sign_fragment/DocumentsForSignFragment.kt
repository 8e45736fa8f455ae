/*
 * Shows the documents to sign and reacts to three LiveData streams from the view model. Progress
 * ending stops the refresh spinner. An error stops it and shows the message. A new list fills the
 * adapter, switches between the empty and content states, and may open the document named by
 * docId. The list is requested on first creation and on each swipe. Opening a document first
 * stores it in the view model, then shows SignDocumentFragment with this fragment as its Callback;
 * that callback can ask for the list again.
 */
package ru.taltavia.faktura.multibank.ui.fragment.signed_documents.documents_for_sign_fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import org.koin.android.ext.android.inject
import ru.taltavia.faktura.multibank.R
import ru.taltavia.faktura.multibank.model.DocToSign
import ru.taltavia.faktura.multibank.model.DocToSign.Status.DocToSignStatus
import ru.taltavia.faktura.multibank.ui.fragment.DataDroidFragment
import ru.taltavia.faktura.multibank.ui.fragment.signed_documents.sign_document_fragment.SignDocumentFragment
import ru.taltavia.faktura.multibank.ui.view.ViewState
import ru.taltavia.faktura.multibank.ui.view.ViewStateInterface

/**
 * The documents the bank gave the client to sign online, with their status; a tap opens the
 * document for signing. A deep link may name a document (docId): it opens as soon as the list
 * holds it.
 */
class DocumentsForSignFragment : DataDroidFragment(), SignDocumentFragment.Callback {

    /**
     * Injected lazily, so it is resolved on first use in onViewCreated.
     */
    private val documentsViewModel: IDocumentsForSignFragmentViewModel by inject()
    private var viewState: ViewState? = null
    /**
     * Held only while the view exists; onDestroyView clears it.
     */
    private var swipeLayout: SwipeRefreshLayout? = null
    /**
     * Created with the fragment and outlives each view. Every tap goes through openDocument.
     */
    private val adapter = DocumentsAdapter { openDocument(it) }

    /** The document a deep link asks to open; 0 for none. */
    var docId: Long = 0L

    override fun getViewState(): ViewStateInterface? = viewState

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_swipe_recycler, container, false)
        // Created anew for each view, so no state holder is carried over from a destroyed view.
        viewState = ViewState(view, savedInstanceState, true, R.drawable.ic_document)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<RecyclerView>(R.id.recycler)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        // If the layout has no R.id.content, swipe-to-refresh is not set up. A swipe asks the view
        // model for the list again.
        swipeLayout = view.findViewById<SwipeRefreshLayout>(R.id.content)?.apply {
            setOnRefreshListener { documentsViewModel.getDocumentsForSignList() }
        }

        // Only stops the spinner when progress ends; this observer never starts it.
        documentsViewModel.progressData().observe(viewLifecycleOwner) { inProgress ->
            if (!inProgress) swipeLayout?.isRefreshing = false
        }
        // Stops the spinner and shows the exception's message in the error state.
        documentsViewModel.customErrorData().observe(viewLifecycleOwner) { ex ->
            swipeLayout?.isRefreshing = false
            viewState?.setErrorShow(ex.message)
        }
        // Observed with viewLifecycleOwner, so delivery stops when the view is destroyed and
        // starts again for the next view.
        documentsViewModel.documentsToSignData().observe(viewLifecycleOwner) { documents ->
            swipeLayout?.isRefreshing = false
            adapter.setItems(documents)
            // An empty list shows the no_objects text; any other list shows the rows.
            if (documents.isEmpty()) viewState?.setEmptyShow(R.string.no_objects) else viewState?.setContentShow()
            // Called after the rows are set, so the list is already filled beneath the document it
            // opens.
            openLinkedDocument(documents)
        }

        // The list is requested only on first creation. After recreation, rows come from whatever
        // documentsToSignData delivers to the new observers.
        if (savedInstanceState == null) {
            viewState?.progressShow()
            documentsViewModel.getDocumentsForSignList()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference to the destroyed view's layout.
        swipeLayout = null
    }

    override fun setTitle() {
        setTitle(R.string.profile_item_doc)
    }

    /** The document of the deep link opens once. */
    private fun openLinkedDocument(documents: List<DocToSign>) {
        // 0 means no document was linked.
        if (docId == 0L) return
        // If the list lacks the document, docId is kept, so a later list, for example after a
        // swipe refresh, can still open it.
        val linked = documents.firstOrNull { it.docId == docId } ?: return
        // Cleared before opening so later list emissions do not open the same document again.
        docId = 0L
        openDocument(linked)
    }

    private fun openDocument(document: DocToSign) {
        // The document is stored in the view model before the sign screen opens.
        documentsViewModel.updateDocumentToSign(document)
        innerClick(SignDocumentFragment(this))
    }

    /** The document could not be read again after signing: the list is loaded again. */
    override fun errorGetDocumentAfterSign() {
        // Requests the whole list again through the same path a swipe uses.
        documentsViewModel.getDocumentsForSignList()
    }

    private class DocumentsAdapter(private val click: (DocToSign) -> Unit) :
        RecyclerView.Adapter<DocumentsAdapter.DocumentHolder>() {

        private var items: List<DocToSign> = emptyList()

        /**
         * Keeps the given list by reference and redraws every row.
         */
        fun setItems(documents: List<DocToSign>) {
            items = documents
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DocumentHolder = DocumentHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_document_to_sign, parent, false)
        )

        override fun onBindViewHolder(holder: DocumentHolder, position: Int) {
            val document = items[position]
            holder.title.text = document.docName
            // The status name is the subtitle; a null status leaves the subtitle empty.
            holder.subTitle.text = document.status?.name
            holder.comment.text = document.detailInfo
            // SIGNED shows the good-status icon and WARNING_SIGN the error icon. Any other code,
            // or a null status, shows the plain document icon.
            holder.status.setImageResource(
                when (document.status?.code) {
                    DocToSignStatus.SIGNED -> R.drawable.ic_good_status
                    DocToSignStatus.WARNING_SIGN -> R.drawable.ic_error_info_bank
                    else -> R.drawable.ic_document
                }
            )
            // Rebound on each bind so a recycled row opens the document now shown.
            holder.itemView.setOnClickListener { click(document) }
        }

        class DocumentHolder(view: View) : RecyclerView.ViewHolder(view) {
            val title: TextView = view.findViewById(R.id.title_signed)
            val subTitle: TextView = view.findViewById(R.id.sub_title_signed)
            val comment: TextView = view.findViewById(R.id.itemDocumentComment)
            val status: ImageView = view.findViewById(R.id.status_signed)
        }
    }
}

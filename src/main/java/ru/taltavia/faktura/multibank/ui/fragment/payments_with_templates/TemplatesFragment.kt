/*
 * Shows payment templates in a two-column grid and opens the matching payment screen when one is
 * tapped. The view model is scoped to the host activity, so its template list and request flag
 * outlive this fragment's view. onViewCreated must attach the adapter before calling
 * setTemplatesObserve, because the observer setup reads the adapter back from the RecyclerView.
 * When needStartRequest is true, a GetTemplatesRequest is sent with a listener that holds the view
 * model. The list observer then stores the templates for click lookups and hands them to the
 * adapter.
 */
package ru.taltavia.faktura.multibank.ui.fragment.payments_with_templates

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.taltavia.faktura.multibank.R
import ru.taltavia.faktura.multibank.api.datadroid.request.GetTemplatesRequest
import ru.taltavia.faktura.multibank.model.CategoryType
import ru.taltavia.faktura.multibank.model.PaymentItem
import ru.taltavia.faktura.multibank.model.Template
import ru.taltavia.faktura.multibank.ui.dialog.ModeDialog
import ru.taltavia.faktura.multibank.ui.fragment.BaseFragment
import ru.taltavia.faktura.multibank.ui.fragment.DataDroidFragment
import ru.taltavia.faktura.multibank.ui.view.ViewStateInterface

class TemplatesFragment : DataDroidFragment() {

    /**
     * The list observer keeps this in step with the adapter, and the click callback looks it up by
     * adapter position.
     */
    private var templates: ArrayList<Template>? = null
    private lateinit var mViewModel: TemplatesViewModel

    override fun getViewState(): ViewStateInterface? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.templates_fragment, container, false)

    override fun setTitle() {
        setTitle(R.string.templates)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.recycler_templates).layoutManager = GridLayoutManager(context, 2)

        // `templates!!` is non-null once the list observer has fired, and the view model starts
        // with an empty list, so that happens as soon as observation begins.
        val templatesAdapterRecycler = TemplatesAdapterRecycler(false) { clickedView: View, position: Int -> onCategoryOrTemplateClick(this, templates!![position], clickedView) }
        view.findViewById<RecyclerView>(R.id.recycler_templates).adapter = templatesAdapterRecycler

        // `activity!!` scopes the model to the activity, so it is shared with anything else in
        // that activity that asks for TemplatesViewModel.
        mViewModel = ViewModelProviders.of(activity!!).get(TemplatesViewModel::class.java)
        setTemplatesObserve()
    }

    private fun onCategoryOrTemplateClick(baseFragment: BaseFragment, item: Any, view: View?) {
        // A PaymentItem supplies its own form fragment. Any other item is cast to CategoryType, so
        // an item of another type throws ClassCastException.
        val fragment: Fragment? = if (item is PaymentItem)
            item.formFragment
        else {
            CategoryType.getPayFragmentByCategory(view, baseFragment.context, item as CategoryType, this.analyticsFragmentName)
        }
        if (fragment != null)
            // A ModeDialog is pushed with null as the second argument, and every other fragment is
            // pushed with the base fragment.
            baseFragment.addToBackStack(fragment, if (fragment is ModeDialog) null else baseFragment)
    }

    private fun setTemplatesObserve() {
        // `view!!` requires the view to exist, which holds because this is called from
        // onViewCreated.
        val adapter = view!!.findViewById<RecyclerView>(R.id.recycler_templates).adapter as TemplatesAdapterRecycler

        mViewModel.templatesList.observe(this, Observer { templates ->
            this.templates = templates
            adapter.setTemplates(templates)
        })
        mViewModel.needStartRequest.observe(this, Observer { value ->
            if (value) {
                sendRequest((GetTemplatesRequest())
                        .addListener(PaymentsWithTemplatesFragment.TemplatesRequestListener(this, mViewModel)))
                // The adapter is told that loading has begun after the request is queued.
                adapter.startLoadedData()
            }
        })

    }
}

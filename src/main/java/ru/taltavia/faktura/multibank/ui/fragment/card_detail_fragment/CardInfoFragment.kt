/*
 * Shows a product's codes as a list under a title. The target fragment owns the
 * ProductDetailViewModelGoogle; this fragment gets that same instance, observes its info list and
 * rebuilds the adapter with the list and the currency stored beside it. The title comes from
 * newInstanceWithTitle's arguments. Each code whose value reads as a number is shown as a sum, and
 * other values as text.
 */
package ru.taltavia.faktura.multibank.ui.fragment.card_detail_fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.taltavia.faktura.multibank.R
import ru.taltavia.faktura.multibank.databinding.FragmentCardInfoBinding
import ru.taltavia.faktura.multibank.databinding.ItemCardInfoBinding
import ru.taltavia.faktura.multibank.model.AccountCode
import ru.taltavia.faktura.multibank.model.Currency
import ru.taltavia.faktura.multibank.ui.fragment.BaseFragment

/**
 * The codes of a product (additional info, service rates) its screen put into the shared
 * [ProductDetailViewModelGoogle]; the product screen has to be this fragment's target.
 */
class CardInfoFragment : BaseFragment() {

    /**
     * Held from onCreateView until onDestroyView and null otherwise, so the destroyed view is not
     * kept.
     */
    private var binding: FragmentCardInfoBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = FragmentCardInfoBinding.inflate(inflater, container, false)
        binding = b
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding ?: return
        // Without a title argument, the default additional info string is shown.
        b.textName.text = arguments?.getString(TITLE_KEY) ?: getString(R.string.additional_info)
        b.cardCreditInfoBackButton.setOnClickListener { onBackPressed() }
        b.recyclerCardCreditInfo.layoutManager = LinearLayoutManager(context)
        // Without a target, the list stays empty, but the title and the back button still work.
        val owner = targetFragment ?: return
        // Passing the owner returns its instance, with the lists it set; keying by this fragment
        // would give a new, empty view model.
        val viewModel = ViewModelProviders.of(owner).get(ProductDetailViewModelGoogle::class.java)
        // Tied to the view lifecycle, so updates stop at onDestroyView; every new list replaces
        // the adapter and reads the currency at that moment.
        viewModel.getInfoList().observe(viewLifecycleOwner, Observer { codes ->
            b.recyclerCardCreditInfo.adapter = CodesAdapter(codes ?: ArrayList(), viewModel.infoCurrency)
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /** A code with a numeric value shows it as a sum in the product's currency. */
    private class CodesAdapter(private val codes: List<AccountCode>, private val currency: Currency?) :
        RecyclerView.Adapter<CodesAdapter.Holder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(ItemCardInfoBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount() = codes.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val code = codes[position]
            holder.binding.textTitle.text = code.name
            // A comma decimal is accepted: "1234,50" becomes 1234.5 and is shown as a sum, while
            // "1 234,50" or "12 %" fail to parse and are shown as text.
            val sum = code.value?.replace(',', '.')?.toDoubleOrNull()
            if (sum != null) {
                holder.binding.cardInfoSum.visibility = View.VISIBLE
                holder.binding.cardInfoSum.setSum(sum, currency)
                holder.binding.cardInfoTextName.visibility = View.GONE
            } else {
                holder.binding.cardInfoSum.visibility = View.GONE
                holder.binding.cardInfoTextName.visibility = View.VISIBLE
                // A null value shows an empty line.
                holder.binding.cardInfoTextName.text = code.value
            }
        }

        class Holder(val binding: ItemCardInfoBinding) : RecyclerView.ViewHolder(binding.root)
    }

    companion object {
        private const val TITLE_KEY = "title"

        @JvmStatic
        fun newInstanceWithTitle(title: String): CardInfoFragment = CardInfoFragment().apply {
            // The title is stored in the arguments, so it survives recreation.
            arguments = Bundle().apply { putString(TITLE_KEY, title) }
        }
    }
}

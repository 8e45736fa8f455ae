/*
 * Lists the partner offers that the injected view model supplies and opens the matching screen on
 * a tap. onCreateView observes the view model's links and gives each list to a private adapter.
 * The adapter binds an icon and a title per row and reports the tapped PartnerLink to open. open
 * chooses the screen by constant and pushes it through innerClick of the enclosing BaseFragment,
 * or of this fragment when there is none.
 */
package ru.taltavia.faktura.multibank.ui.fragment.more_fragment.partners_fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.koin.android.ext.android.inject
import ru.taltavia.faktura.multibank.R
import ru.taltavia.faktura.multibank.databinding.FragmentPartnersBinding
import ru.taltavia.faktura.multibank.databinding.ItemPartnerLinkBinding
import ru.taltavia.faktura.multibank.ui.fragment.BaseFragment
import ru.taltavia.faktura.multibank.ui.fragment.DiscountsFragment
import ru.taltavia.faktura.multibank.ui.fragment.AdmitadCashbackFragment
import ru.taltavia.faktura.multibank.ui.fragment.webwiew_fragment.WebViewFragment
import ru.taltavia.faktura.multibank.ui.fragment.webwiew_fragment.self_employed.SelfEmployedWebViewFragment
import ru.taltavia.faktura.multibank.datamanager.BanksHelper

/**
 * The partners tab of the "more" screen: one row per partner offer the bank has.
 */
class PartnersFragment : BaseFragment() {

    private val partnersFragmentViewModel: IPartnersFragmentViewModel by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentPartnersBinding.inflate(inflater, container, false).also { binding ->
            binding.linksList.layoutManager = LinearLayoutManager(context)
            // Observed with viewLifecycleOwner, so the observer goes away with the view. Every
            // emission swaps in a fresh adapter, and a null list shows no rows.
            partnersFragmentViewModel.linksData().observe(viewLifecycleOwner, Observer { links ->
                binding.linksList.adapter = LinksAdapter(links ?: emptyList()) { open(it) }
            })
        }.root

    private fun open(link: PartnerLink) {
        // When the parent is a BaseFragment, it hosts the new screen instead of this tab.
        val parent = parentFragment as? BaseFragment ?: this
        when (link) {
            PartnerLink.ADMITAD_CASHBACK -> parent.innerClick(AdmitadCashbackFragment())
            PartnerLink.DISCOUNTS_CARD, PartnerLink.DISCOUNTS_ONLINE -> parent.innerClick(DiscountsFragment())
            // The self-employed web screen is told to use inner navigation before it is shown.
            PartnerLink.SELF_EMPLOYED -> parent.innerClick(SelfEmployedWebViewFragment().apply { needInnerNavigation = true })
            // The screen opens only when the selected bank's settings exist and carry a
            // sweetCardUrl. Otherwise the tap does nothing.
            PartnerLink.SPECIAL_OFFERS -> BanksHelper.getSelectedBankSettings()?.sweetCardUrl?.let {
                parent.innerClick(WebViewFragment.newInstance(it, R.string.special_offers, false))
            }
        }
    }

    private class LinksAdapter(private val links: List<PartnerLink>, private val click: (PartnerLink) -> Unit) :
        RecyclerView.Adapter<LinksAdapter.Holder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(ItemPartnerLinkBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount() = links.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val link = links[position]
            holder.binding.partnerLinkIcon.setImageResource(link.icon)
            holder.binding.partnerLinkDescribe.setText(link.title)
            // Each row's listener captures its own link, so a tap reports that link whatever is
            // bound later.
            holder.itemView.setOnClickListener { click(link) }
        }

        class Holder(val binding: ItemPartnerLinkBinding) : RecyclerView.ViewHolder(binding.root)
    }
}

/*
 * Shows one promo item: its name, an optional amount in roubles and an image loaded from its URL,
 * refreshed whenever the view model emits. Below them is the agreement text rendered from HTML
 * with tappable links. The button only closes the screen. The view model is injected through Koin.
 */
package ru.taltavia.faktura.multibank.ui.fragment.promo_item_fragment

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import org.koin.android.ext.android.inject
import ru.taltavia.faktura.multibank.R
import ru.taltavia.faktura.multibank.model.Currency
import ru.taltavia.faktura.multibank.ui.fragment.BaseFragment
import ru.taltavia.faktura.multibank.ui.view.SumTextView
import ru.taltavia.faktura.multibank.util.UiUtils

/**
 * The investing offer the main page found for the client: the partner's logo and name and the
 * amount offered, with the terms of the service.
 */
class PromoItemFragment : BaseFragment() {

    /**
     * Resolved lazily by Koin on first use.
     */
    private val promoItemViewModel: IPromoItemFragmentViewModel by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_promo_item, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val image = view.findViewById<ImageView>(R.id.promo_item_image)
        val name = view.findViewById<TextView>(R.id.promo_item_name)
        val amount = view.findViewById<SumTextView>(R.id.promo_item_amount)
        // Observed with the view lifecycle, so updates stop when the view is destroyed and resume
        // on a new view.
        promoItemViewModel.promoItemData().observe(viewLifecycleOwner) { item ->
            name.text = item.name
            // A null amount hides the sum view instead of showing zero.
            amount.visibility = if (item.amount == null) View.GONE else View.VISIBLE
            item.amount?.let { amount.setSum(it, Currency.RUB) }
            // Glide loads the picture into the view, tied to the image view's context.
            Glide.with(image.context).load(item.imageUrl).into(image)
        }
        view.findViewById<TextView>(R.id.promo_item_agreement).apply {
            // Rendered as HTML; LinkMovementMethod makes the links in it tappable.
            text = UiUtils.getHtmlFromString(getString(R.string.promo_item_agreement_text))
            movementMethod = LinkMovementMethod.getInstance()
        }
        view.findViewById<View>(R.id.promo_item_button).setOnClickListener { onBackPressed() }
    }

    override fun setTitle() {
        setTitle(R.string.investment_services_title)
    }
}

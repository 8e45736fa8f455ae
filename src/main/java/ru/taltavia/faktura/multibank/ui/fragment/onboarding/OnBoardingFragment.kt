/*
 * Shows a one-screen feature introduction built entirely from the arguments that newInstance
 * writes: image, title and button text resources, and a list of step texts. onCreateView inflates
 * and keeps the binding, onViewCreated fills it from the arguments, and onDestroyView drops it.
 * The button runs the caller's Callback, which is held only in a field. The close button presses
 * back once, or twice when the stored flag asks to leave the screen underneath as well.
 */
package ru.taltavia.faktura.multibank.ui.fragment.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.taltavia.faktura.multibank.R
import ru.taltavia.faktura.multibank.databinding.FragmentOnboardingBinding
import ru.taltavia.faktura.multibank.ui.fragment.BaseFragment

/**
 * A full-screen introduction to a feature: a picture, a title, numbered steps and one button,
 * whose action the caller gives. The close button leaves the introduction; with
 * closeScreenBelow it leaves the screen it was opened over too.
 */
class OnBoardingFragment : BaseFragment() {

    /** The action of the button. */
    interface Callback {
        fun clickButton()
    }

    /**
     * Non-null only between onCreateView and onDestroyView; onViewCreated returns early without
     * it.
     */
    private var binding: FragmentOnboardingBinding? = null
    /**
     * Set only by newInstance and not stored in the arguments, so it is null in an instance the
     * system recreates.
     */
    private var callback: Callback? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = FragmentOnboardingBinding.inflate(inflater, container, false)
        binding = b
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding ?: return
        // Throws when the fragment has no arguments, so the fragment must be made through
        // newInstance.
        val args = requireArguments()
        b.fragmentOnBoardingImage.setImageResource(args.getInt(IMAGE_KEY))
        b.fragmentOnBoardingTitle.setText(args.getInt(TITLE_KEY))
        b.fragmentOnBoardingButton.setText(args.getInt(BUTTON_KEY))
        b.fragmentOnBoardingDescriptionsList.layoutManager = LinearLayoutManager(context)
        // A missing step list gives an empty list rather than a crash.
        b.fragmentOnBoardingDescriptionsList.adapter =
            DescriptionsAdapter(args.getIntegerArrayList(DESCRIPTIONS_KEY) ?: arrayListOf())

        // Without the caller's action (the screen was recreated) the button just closes.
        b.fragmentOnBoardingButton.setOnClickListener { callback?.clickButton() ?: onBackPressed() }
        b.fragmentOnBoardingCloseButton.setOnClickListener { close() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun setTitle() {
        setTitle(R.string.empty)
    }

    private fun close() {
        // No arguments, or no flag, counts as false.
        val closeScreenBelow = arguments?.getBoolean(CLOSE_SCREEN_BELOW_KEY, false) ?: false
        // Without an attached activity the tap does nothing.
        val activity = activity ?: return
        activity.onBackPressed()
        // The first back press leaves this introduction; the second leaves the screen it was
        // opened over.
        if (closeScreenBelow) activity.onBackPressed()
    }

    /** The steps, numbered from 1. */
    private class DescriptionsAdapter(private val descriptions: List<Int>) :
        RecyclerView.Adapter<DescriptionsAdapter.Holder>() {

        override fun getItemCount(): Int = descriptions.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder = Holder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_onboarding_description, parent, false)
        )

        override fun onBindViewHolder(holder: Holder, position: Int) {
            // Position 0 shows "1", and position 2 shows "3".
            holder.number.text = (position + 1).toString()
            holder.text.setText(descriptions[position])
        }

        class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val number: TextView = view.findViewById(R.id.onBoardingNumber)
            val text: TextView = view.findViewById(R.id.onBoardingText)
        }
    }

    /**
     * The keys are private, so newInstance is the only way to supply the arguments.
     */
    companion object {
        private const val IMAGE_KEY = "onboarding_image"
        private const val TITLE_KEY = "onboarding_title"
        private const val DESCRIPTIONS_KEY = "onboarding_descriptions"
        private const val BUTTON_KEY = "onboarding_button"
        private const val CLOSE_SCREEN_BELOW_KEY = "onboarding_close_screen_below"

        /**
         * @param descriptions the texts of the steps
         * @param closeScreenBelow the close button leaves the screen under this one too
         */
        @JvmStatic
        fun newInstance(
            @DrawableRes image: Int,
            @StringRes title: Int,
            descriptions: ArrayList<Int>,
            @StringRes buttonText: Int,
            callback: Callback,
            closeScreenBelow: Boolean
        ): OnBoardingFragment = OnBoardingFragment().apply {
            // Only the resource ids, the list and the flag go into the bundle, so only they
            // survive recreation; the callback set below does not.
            arguments = Bundle().apply {
                putInt(IMAGE_KEY, image)
                putInt(TITLE_KEY, title)
                putIntegerArrayList(DESCRIPTIONS_KEY, descriptions)
                putInt(BUTTON_KEY, buttonText)
                putBoolean(CLOSE_SCREEN_BELOW_KEY, closeScreenBelow)
            }
            this.callback = callback
        }
    }
}

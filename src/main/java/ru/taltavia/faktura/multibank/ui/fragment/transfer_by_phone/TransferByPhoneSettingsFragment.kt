/*
 * Inflates a container and places AliasFragment in it as a child fragment, only on first creation.
 */
package ru.taltavia.faktura.multibank.ui.fragment.transfer_by_phone

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ru.taltavia.faktura.multibank.R
import ru.taltavia.faktura.multibank.ui.fragment.DataDroidFragment
import ru.taltavia.faktura.multibank.ui.fragment.transfer_by_phone.alias_fragment.AliasFragment

/**
 * The settings of transfers by phone: holds the screen that binds a card to the client's phone
 * (AliasFragment). That screen finds this one by its tag and hands it to its account picker, so a
 * picked card comes back through this screen's view.
 */
class TransferByPhoneSettingsFragment : DataDroidFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_transfer_by_phone_settings, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After a configuration change, the child fragment manager restores AliasFragment itself.
        // Adding it only while the container is empty keeps a second copy from being stacked on
        // top.
        if (childFragmentManager.findFragmentById(R.id.transfer_by_phone_settings_container) == null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.transfer_by_phone_settings_container, AliasFragment())
                .commit()
        }
    }

    override fun setTitle() {
        setTitle(R.string.intra_settings_title)
    }
}

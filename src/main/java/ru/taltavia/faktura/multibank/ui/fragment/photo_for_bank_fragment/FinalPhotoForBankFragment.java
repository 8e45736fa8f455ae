/*
 * Confirms that the photo reached the bank. The view is filled from fixed resources, and both the
 * button and the close icon press back. Nothing is passed in, and nothing is kept after the view
 * is built.
 */
package ru.taltavia.faktura.multibank.ui.fragment.photo_for_bank_fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.databinding.FragmentFinalPhotoForBankBinding;
import ru.taltavia.faktura.multibank.ui.fragment.BaseFragment;

/**
 * The photo went to the bank: the screen says so and closes.
 */
public class FinalPhotoForBankFragment extends BaseFragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding stays local: every view is set once here, and nothing refers to it
        // afterwards.
        FragmentFinalPhotoForBankBinding binding = FragmentFinalPhotoForBankBinding.inflate(inflater, container, false);
        binding.finalStateFotoTitle.setText(R.string.doc_complete);
        binding.finalStateFotoText.setText(R.string.application_complete_go_to);
        binding.finalStateFotoImage.setImageResource(R.drawable.ic_good_status);
        binding.finalStateFotoButton.setText(R.string.close);
        binding.finalStateFotoButton.setOnClickListener(v -> onBackPressed());
        binding.finalStateFotoClose.setOnClickListener(v -> onBackPressed());
        return binding.getRoot();
    }
}

/*
 * Adds a scan link to the end of the text box row built by TextboxControl. A click passes a new
 * scanner fragment to the host fragment's innerClick, with this control's view id as the request
 * code. The link works only after a host fragment is set and while the control is not read-only.
 * setReadOnly disables the link together with the text box.
 */
package ru.taltavia.faktura.multibank.model.forms;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.ui.fragment.QrScannerFragment;

/**
 * Text box that can also be filled by scanning a barcode: the scan button opens QrScannerFragment
 * with this control's id as the request code, and the scanner sets the decoded text through
 * setDefValue.
 */
public class BarcodeControl extends TextboxControl {

    protected TextView scanView;

    public BarcodeControl(Context context) {
        super(context);
    }

    public BarcodeControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void createInput(Context context) {
        super.createInput(context);
        // The row built by TextboxControl: the text box and the currency label.
        LinearLayout row = (LinearLayout) editText.getParent();
        // The link is a plain TextView, not a button. It is padded on every side except the right,
        // so the row's edge stays flush.
        scanView = new TextView(context);
        scanView.setText(R.string.forms_scan);
        scanView.setPadding(dp(8), dp(8), 0, dp(8));
        scanView.setTextColor(ru.taltavia.faktura.multibank.util.UiUtils.TOOLBAR_BG_DARK_COLOR);
        // The link is appended after the views the parent put in the row, so it is always the last
        // item of the row.
        row.addView(scanView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        scanView.setOnClickListener(v -> scan());
        // This keeps the request code from being NO_ID. scan reads getId() at click time, so an id
        // set after createInput still becomes the request code.
        if (getId() == NO_ID) {
            setId(generateViewId());
        }
    }

    private void scan() {
        // Before a host fragment is set, or while read-only, a click is silently ignored.
        if (readOnly || fragment == null) {
            return;
        }
        fragment.innerClick(QrScannerFragment.newInstance(fragment, getId(), fragment.getClass().getSimpleName()));
    }

    @Override
    public void setReadOnly(boolean readOnly) {
        super.setReadOnly(readOnly);
        // Requires createInput to have run, since scanView is built there.
        scanView.setEnabled(!readOnly);
    }
}

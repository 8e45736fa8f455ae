/*
 * A labelled row showing a name above a value, inflated from form_text_view. When
 * ValidateControl.inverse is set it uses a rounded background and a white uppercase name.
 * setHtmlText turns it into a single block of HTML with clickable links, and setAction makes the
 * row tappable.
 */
package ru.taltavia.faktura.multibank.model.forms;

import android.content.Context;
import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.util.UiUtils;

public class LabelControl extends RelativeLayout {

	// Variables

	private TextView nameWidget;
	private TextView valueWidget;

	// Constructors

	public LabelControl(Context context) {
		super(context);
		initializeViews(context);
	}

	public LabelControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		initializeViews(context);
	}

	// Methods

	/* Инициализация виджета */
	private void initializeViews(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflating into this view attaches the layout, so the findViewById calls below search
		// inside it.
		inflater.inflate(R.layout.form_text_view, this);

		nameWidget = (TextView) findViewById(ru.taltavia.faktura.itb.R.id.name);
		valueWidget = (TextView) findViewById(R.id.value);

		// Inverse styling is chosen once here; toggling the flag later does not restyle existing
		// labels.
		if (ValidateControl.inverse) {
			findViewById(R.id.container).setBackgroundResource(R.drawable.item_bg_rounded_disabled_padding);
			nameWidget.setTextColor(Color.WHITE);
			nameWidget.setAllCaps(true);
		}
	}

	/**
	 * name is a string resource id, not literal text.
	 */
	public void setValues(int name, String value) {
		nameWidget.setText(name);
		valueWidget.setText(value);
	}

	public void setHtmlText(String value) {
		setHtmlText(value, false);
	}

	/**
	 * Hides the name so only the HTML shows; smallStyle applies grey 12sp text and links.
	 */
	public void setHtmlText(String value, boolean smallStyle) {
		nameWidget.setVisibility(GONE);
		valueWidget.setText(UiUtils.getHtmlFromString(value));
		if (smallStyle) {
			valueWidget.setLinkTextColor(getResources().getColor(R.color.text_9397A1));
			valueWidget.setTextColor(getResources().getColor(R.color.text_9397A1));
			valueWidget.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		}
		// Without LinkMovementMethod the links in the HTML would show but not respond to taps.
		valueWidget.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * Returns this so it can be chained after construction.
	 */
	public LabelControl hideName() {
		nameWidget.setVisibility(GONE);
		return this;
	}

	public void setValueColor(int color) {
		valueWidget.setTextColor(color);
	}

	/**
	 * info only ever shows the more_info indicator and never hides it. In inverse mode the
	 * selectable background goes on the inner container, otherwise on the whole view.
	 */
	public void setAction(boolean info, View.OnClickListener listener) {
		if (info) {
			findViewById(R.id.more_info).setVisibility(VISIBLE);
		}
		if (ValidateControl.inverse) {
			findViewById(R.id.container).setBackgroundResource(R.drawable.item_bg_rounded_selectable);
		} else {
			setBackgroundResource(R.drawable.common_selectable_bg);
		}
		setOnClickListener(listener);
	}

}

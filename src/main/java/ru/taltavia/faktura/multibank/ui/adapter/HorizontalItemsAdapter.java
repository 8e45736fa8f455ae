/*
 * Horizontal single-choice list of IItem values, with the current choice held in selected and
 * compared by reference. The context constructor gives text mode, which colours each name chip.
 * The listener constructor gives payment-system mode, which shows a card-type icon instead and
 * calls the listener on a change. The current item can also be set or read through the SSAdapter
 * methods. Each change redraws every row.
 */
package ru.taltavia.faktura.multibank.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.model.CardType;
import ru.taltavia.faktura.multibank.ui.inner.SSLayoutManager;
import ru.taltavia.faktura.multibank.util.UiUtils;

public class HorizontalItemsAdapter extends RecyclerView.Adapter implements SSLayoutManager.SSAdapter, View.OnClickListener {
	private LayoutInflater inflater;
	private List<? extends ComboboxAdapter.IItem> values;
	private ComboboxAdapter.IItem selected;
	private boolean isShowPaymentSystem = false;
	private ClickListener listener;

	public HorizontalItemsAdapter(Context context, List<? extends ComboboxAdapter.IItem> values, ComboboxAdapter.IItem selected) {
		if (context != null) {
			inflater = LayoutInflater.from(context);
			this.values = values;
			this.selected = selected;
			// With no given selection, the first value is selected.
			if (selected == null && values != null && !values.isEmpty()) {
				this.selected = this.values.get(0);
			}
		}
	}

	public HorizontalItemsAdapter(ClickListener listener, List<? extends ComboboxAdapter.IItem> values, ComboboxAdapter.IItem selected) {
		// Uses the listener's context and turns on payment-system icons.
		this(listener.getContext(), values, selected);
		this.listener = listener;
		isShowPaymentSystem = true;
	}

	@Override
	public int getItemCount() {
		return values == null ? 0 : values.size();
	}

	@Override
	public ComboboxAdapter.IItem getCurrent() {
		return selected;
	}

	@Override
	public void setCurrent(Parcelable selected) {
		// The Parcelable is cast to IItem, so it must be one of the IItem values.
		this.selected = (ComboboxAdapter.IItem) selected;
		notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		ComboboxAdapter.IItem otherSelect = (ComboboxAdapter.IItem) v.getTag(R.id.tag_req_key);
		// Reference comparison: tapping the already-selected item changes nothing and does not
		// notify the listener.
		if (otherSelect != selected) {
			selected = otherSelect;
			notifyDataSetChanged();
			if (listener != null){
				listener.onItemClick();
			}
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = inflater.inflate(R.layout.item_horizontal_adapter, parent, false);
		v.setOnClickListener(this);
		return new CurrencyHolder(v);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		CurrencyHolder holder1 = (CurrencyHolder) holder;
		holder1.setProduct(values.get(position), selected, isShowPaymentSystem);
	}

	protected static class CurrencyHolder extends RecyclerView.ViewHolder {
		private TextView textView;
		private FrameLayout frameBackground;
		private ImageView imagePaymentSystem;
		private CardView cardView;

		CurrencyHolder(View v) {
			super(v);
			textView = v.findViewById(R.id.text);
			frameBackground = v.findViewById(R.id.frame_item_background);
			imagePaymentSystem = v.findViewById(R.id.image_payment_system);
			cardView = v.findViewById(R.id.card_item);
		}

		void setProduct(ComboboxAdapter.IItem item, ComboboxAdapter.IItem other, boolean isShowPaymentSystem) {
			itemView.setTag(R.id.tag_req_key, item);

			if (isShowPaymentSystem) {
				textView.setVisibility(View.GONE);
				imagePaymentSystem.setVisibility(View.VISIBLE);
				// The icon comes from CardType.getCardType with the item's name in upper case.
				imagePaymentSystem.setImageResource(CardType.getCardType(item.getName().toUpperCase()).getIcon());
				cardView.setRadius(cardView.getContext().getResources().getDimension(R.dimen.padding_small));
				cardView.setCardElevation(item == other ? 0 :
						cardView.getContext().getResources().getDimension(R.dimen.card_elevation_tiny));

			} else {
				textView.setText(item.getName());
				// In text mode the selected item shows white text on the accent colour; the others
				// show grey text on white.
				textView.setTextColor(item != other ? textView.getContext().getResources().getColor(R.color.text_9397A1) :
						Color.WHITE);
				frameBackground.setBackgroundColor(item != other ? Color.WHITE : UiUtils.ACCENT_COLOR);
			}
			// This runs in both modes: the selected item lies flat with elevation 0, and the
			// others get card_elevation_tiny.
			cardView.setCardElevation(item != other ? cardView.getContext().getResources().getDimension(R.dimen.card_elevation_tiny) :
					0);
		}
	}

	public interface ClickListener {
		Context getContext();

		void onItemClick();
	}
}

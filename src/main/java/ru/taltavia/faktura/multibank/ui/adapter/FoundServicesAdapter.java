/*
 * Shows found services and payment templates in one list, each section under a title row, with an
 * optional footer view at the end. Row layout: position 0 is the services title, 1..n are
 * services, n+1 is the templates title, then the templates, and the footer is last. The adapter
 * keeps selectCount and reports it to SelectionListener after every change, including at
 * construction. The services title button selects or clears all services. Single taps and long
 * presses toggle one service. Template rows get no click listeners.
 */
package ru.taltavia.faktura.multibank.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.model.Currency;
import ru.taltavia.faktura.multibank.model.FoundService;
import ru.taltavia.faktura.multibank.model.FoundServiceList;
import ru.taltavia.faktura.multibank.model.PfmIcon;
import ru.taltavia.faktura.multibank.model.Template;
import ru.taltavia.faktura.multibank.ui.view.PaymentImageView;
import ru.taltavia.faktura.multibank.ui.view.PfmImageView;
import ru.taltavia.faktura.multibank.ui.view.SumTextView;
import ru.taltavia.faktura.multibank.util.image.ImageWorker;

public class FoundServicesAdapter extends RecyclerView.Adapter implements View.OnClickListener, View.OnLongClickListener {
	private static final int TYPE_TITLE = 0;
	private static final int TYPE_SERVICE = 1;
	private static final int TYPE_TEMPLATE = 2;
	private static final int TYPE_FOOTER = 3;

	private LayoutInflater inflater;
	private SelectionListener listener;
	private List<FoundService> services;
	private List<Template> templates;
	private int templatesStartPos;
	private ImageWorker pfmImageWorker;
	private int selectCount;
	private View footer;

	public FoundServicesAdapter(SelectionListener listener, FoundServiceList data, View footer) {
		this.listener = listener;

		Context context = listener.getContext();
		if (context != null) {
			inflater = LayoutInflater.from(context);
			services = data.getServices();
			templates = data.getTemplates();
			// The +1 is the services title row. With no services the templates title takes
			// position 0.
			templatesStartPos = (services == null || services.isEmpty() ? 0 : services.size() + 1);
			List<?> selected = data.getSelectServices();
			// The starting count comes from the data's selected list. It is not recounted from
			// each service's isSelect flag.
			selectCount = selected == null ? 0 : selected.size();

			this.footer = footer;
		}

		// Called even when the context is null and nothing else was set up; in that case it
		// reports 0.
		listener.onSelectionChange(selectCount);
	}

	public int getSelectCount() {
		return selectCount;
	}

	@Override
	public int getItemCount() {
		// Example: 3 services, 2 templates and a footer give templatesStartPos 4 and a count of 4
		// + 3 + 1 = 8. Positions are 0 title, 1–3 services, 4 title, 5–6 templates, 7 footer.
		final int size = templatesStartPos +
				(templates == null || templates.isEmpty() ? 0 : templates.size() + 1) + (footer == null ? 0 : 1);
		return size;
	}

	@Override
	public int getItemViewType(int position) {
		// футер, заголовки услуг и шаблонов, шаблоны, услуги
		if (footer != null && position == getItemCount() - 1) {
			return TYPE_FOOTER;
		} else if (position == 0 || position == templatesStartPos) {
			return TYPE_TITLE;
		} else if (position > templatesStartPos) {
			return TYPE_TEMPLATE;
		}

		return TYPE_SERVICE;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v;
		switch (viewType) {
			case TYPE_TITLE:
				v = inflater.inflate(R.layout.header_for_found_service, parent, false);
				return new HeaderHolder(v, this);
			case TYPE_SERVICE:
				v = inflater.inflate(R.layout.service_found_by_address, parent, false);
				v.setOnClickListener(this);
				v.setOnLongClickListener(this);
				return new ProductHolder(v, false);
			case TYPE_FOOTER:
				return new FakeHolder(footer);
		}
		v = inflater.inflate(R.layout.service_found_by_address, parent, false);
		return new ProductHolder(v, true);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		switch (getItemViewType(position)) {
			case TYPE_TITLE:
				HeaderHolder hHolder = (HeaderHolder) holder;
				// allSelected is true when selectCount equals the number of services
				// (templatesStartPos − 1). For the templates title it is ignored.
				hHolder.setData(position == templatesStartPos, selectCount == templatesStartPos - 1);
				break;
			case TYPE_SERVICE:
				ProductHolder holder1 = (ProductHolder) holder;
				// The service index is position − 1 because of the title row. One pfm image worker
				// is shared and passed along across all binds.
				pfmImageWorker = holder1.setProduct(services.get(position - 1), pfmImageWorker);
				// Скрываем последний разделитель
				holder1.divider.setVisibility(position == templatesStartPos - 1 ? View.GONE : View.VISIBLE);
				break;
			case TYPE_TEMPLATE:
				ProductHolder holder2 = (ProductHolder) holder;
				// The template index skips both the services block and the templates title row.
				holder2.setProduct(templates.get(position - templatesStartPos - 1));
				// Скрываем последний разделитель
				holder2.divider.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
				break;
			case TYPE_FOOTER:
				// ничего тут не делаем
				break;
		}
	}

	/**
	 * Clears each selected service and refreshes its row (index + 1). It then resets the count and
	 * refreshes the header so its button label changes back. It assumes services is not null.
	 */
	public void unselectAll() {
		for (int i = 0; i < services.size(); i++) {
			FoundService offer = services.get(i);
			if (offer.isSelect()) {
				offer.setSelect(false);
				notifyItemChanged(i + 1);
			}
		}
		listener.onSelectionChange(selectCount = 0);
		notifyItemChanged(0);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		if (id == R.id.all_btn_text) {
			int size = services == null ? 0 : services.size();
			// Selects all unless every service is already selected, then clears all. Example: 2 of
			// 3 selected gives select = true, one row changes, and the count becomes 3.
			boolean select = selectCount != size;
			for (int i = 0; i < size; i++) {
				FoundService offer = services.get(i);
				boolean curSel = offer.isSelect();
				if (curSel != select) {
					offer.setSelect(select);
					notifyItemChanged(i + 1);
				}
			}
			listener.onSelectionChange(selectCount = (!select ? 0 : size));
		} else {
			// Service row: the FoundService comes from the tag set in setProduct. The row is
			// refreshed by its adapter position, and the count changes by one.
			FoundService offer = (FoundService) v.getTag(R.id.tag_req_key);
			offer.setSelect(!offer.isSelect());
			RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) v.getLayoutParams();
			notifyItemChanged(p.getViewAdapterPosition());
			selectCount += (offer.isSelect() ? 1 : -1);
			listener.onSelectionChange(selectCount);
		}
		// The header is refreshed in both branches so its "select all" / "cancel" label follows
		// the new count.
		notifyItemChanged(0);
	}

	@Override
	public boolean onLongClick(View v) {
		// A long press acts like a tap and consumes the event.
		v.callOnClick();
		return true;
	}

	/**
	 * Wraps the footer view supplied by the caller; binding does nothing with it.
	 */
	protected static class FakeHolder extends RecyclerView.ViewHolder {

		FakeHolder(View v) {
			super(v);
		}
	}

	protected static class ProductHolder extends RecyclerView.ViewHolder {
		TextView name;
		TextView provider;
		TextView account;
		SumTextView debt;
		SumTextView toPayment;
		PfmImageView pfmImage;
		PaymentImageView templateImage;
		View select;
		View divider;

		/**
		 * Template rows look up only templateImage, and service rows only pfmImage and select. The
		 * FoundService overload of setProduct must therefore be used only on non-template holders.
		 */
		ProductHolder(View v, boolean isTemplate) {
			super(v);
			name = v.findViewById(ru.taltavia.faktura.itb.R.id.name);
			provider = v.findViewById(ru.taltavia.faktura.itb.R.id.provider);
			account = v.findViewById(ru.taltavia.faktura.itb.R.id.account);
			debt = v.findViewById(ru.taltavia.faktura.itb.R.id.debt);
			toPayment = v.findViewById(ru.taltavia.faktura.itb.R.id.to_payment);
			if (isTemplate) {
				templateImage = v.findViewById(R.id.template_image);
				templateImage.setVisibility(View.VISIBLE);
			} else {
				pfmImage = v.findViewById(ru.taltavia.faktura.itb.R.id.pfm_image);
				select = v.findViewById(R.id.select);
			}
			divider = v.findViewById(com.warkiz.widget.R.id.divider);
		}

		ImageWorker setProduct(FoundService service, ImageWorker pfmImageWorker) {
			itemView.setTag(R.id.tag_req_key, service);
			name.setText(service.getName());
			account.setText(service.getAccount());
			provider.setText(service.getProviderName());
			debt.setSum(service.getDebtSum(), Currency.RUB);
			toPayment.setSum(service.getOrderSum(), Currency.RUB);
			// A selected row is activated and shows the select mark instead of the icon. An
			// unselected row gets its background and loads its icon through the shared worker,
			// which is returned to the caller.
			if (service.isSelect()) {
				itemView.setActivated(true);
				select.setVisibility(View.VISIBLE);
				pfmImage.setVisibility(View.GONE);
			} else {
				itemView.setActivated(false);
				pfmImage.setVisibility(View.VISIBLE);
				select.setVisibility(View.GONE);
				PfmIcon pfm = service.getIcon();
				pfmImage.updateBg(pfm);
				pfmImageWorker = ImageWorker.loadPfmIcon(pfmImageWorker, pfm == null ? null : pfm.getIcon(), pfmImage);
			}
			return pfmImageWorker;
		}

		void setProduct(Template template) {
			name.setText(template.getName());
			account.setText(null);
			provider.setText(null);
			debt.setSum(template.getDebtSum(), Currency.RUB);
			toPayment.setSum(template.getOrderSum(), Currency.RUB);

			templateImage.setImageResource(template.getIconId());
			templateImage.setPrimaryColor(template.getColor());
		}
	}

	protected static class HeaderHolder extends RecyclerView.ViewHolder {
		TextView name;
		TextView btn;

		HeaderHolder(View v, View.OnClickListener listener) {
			super(v);
			name = v.findViewById(R.id.all_header_text);
			btn = v.findViewById(R.id.all_btn_text);
			btn.setOnClickListener(listener);
		}

		/**
		 * The template title hides the button; the services title shows it with "cancel" when all
		 * are selected, otherwise "select all".
		 */
		void setData(boolean forTemplate, boolean allSelected) {
			name.setText(forTemplate ? R.string.templates : R.string.services);
			if (forTemplate) {
				btn.setVisibility(View.GONE);
			} else {
				btn.setVisibility(View.VISIBLE);
				btn.setText(allSelected ? R.string.text_cancel : R.string.select_all);
			}
		}
	}

	/**
	 * Supplies the context for inflating rows and receives the new count after each selection
	 * change.
	 */
	public interface SelectionListener {
		Context getContext();

		void onSelectionChange(int selectCount);
	}
}

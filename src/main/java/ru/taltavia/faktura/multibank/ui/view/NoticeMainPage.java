/*
 * Builds and shows one list of main-page notices from four data sources. Each start method
 * replaces its own source's data and then rebuilds, so the sources can arrive in any order. The
 * inner adapter merges them into one row list in a fixed order: documents, loans, subscriptions,
 * then credit applications. It cuts that list to the collapsed size with a show-all row and binds
 * each row by its Java type. A tap is mapped from the row's type back to the matching listener
 * method.
 */
package ru.taltavia.faktura.multibank.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.model.CreditApplicationOnMain;
import ru.taltavia.faktura.multibank.model.Currency;
import ru.taltavia.faktura.multibank.model.DocToSign;
import ru.taltavia.faktura.multibank.model.Product;
import ru.taltavia.faktura.multibank.model.SubscriptionNotes;
import ru.taltavia.faktura.multibank.util.StringUtils;

/**
 * The notices at the top of the main page: credit applications, charges of the subscriptions,
 * loans to pay and documents to sign. Each kind is replaced as its data comes; a tap goes to the
 * listener. Over three notices, the rest open with "show all".
 */
public class NoticeMainPage {

    /**
     * The number of rows shown before the show-all row. With five notices, the list holds the
     * first three plus the show-all row, four rows in all.
     */
    private static final int COLLAPSED_COUNT = 3;

    /**
     * Receives every notice tap. It is called without a null check, so it must be non-null.
     */
    private final NoticeMainPageListenerInterface listener;
    /**
     * Null when the page has neither the list nor a scroll content to insert it into. Notices are
     * still built in that case, but nothing is shown.
     */
    @Nullable
    private final RecyclerView list;
    private final NoticeAdapter adapter = new NoticeAdapter();

    /**
     * Never null. The start methods replace these lists whole.
     */
    private List<CreditApplicationOnMain> credits = new ArrayList<>();
    private List<SubscriptionNotes> subscriptions = new ArrayList<>();
    private List<Product> loanProducts = new ArrayList<>();
    /**
     * Count of documents that need a signature; 0 means there is no document notice.
     */
    private int documentsToSign;
    /**
     * Set once show-all is tapped and never cleared here, so later rebuilds keep showing every
     * notice.
     */
    private boolean expanded;

    /**
     * @param layout the main page: its notice list, or the top of its scrolled content where the
     *               list is put
     */
    public NoticeMainPage(@NonNull View layout, NoticeMainPageListenerInterface listener) {
        this.listener = listener;
        RecyclerView found = layout.findViewById(R.id.notice_main_page_list);
        // Otherwise the list is inflated and put first in the scroll view's first child, so the
        // notices sit above the rest of the page. If that child is missing or is not a ViewGroup,
        // no list is made.
        if (found == null) {
            View scroll = layout.findViewById(R.id.content_scrollview);
            if (scroll instanceof ViewGroup && ((ViewGroup) scroll).getChildCount() > 0
                    && ((ViewGroup) scroll).getChildAt(0) instanceof ViewGroup) {
                ViewGroup content = (ViewGroup) ((ViewGroup) scroll).getChildAt(0);
                found = (RecyclerView) LayoutInflater.from(layout.getContext())
                        .inflate(R.layout.notice_main_page, content, false);
                content.addView(found, 0);
            }
        }
        list = found;
        if (list != null) {
            list.setLayoutManager(new LinearLayoutManager(layout.getContext()));
            // Nested scrolling is turned off so the list does not scroll on its own inside the
            // page's scroll.
            list.setNestedScrollingEnabled(false);
            list.setAdapter(adapter);
        }
    }

    public void startCreditNotices(@Nullable List<CreditApplicationOnMain> credits) {
        // A null list clears this kind of notice.
        this.credits = withoutNulls(credits);
        notifyNoticeAdapter();
    }

    public void startSubscriptionNotices(@Nullable List<SubscriptionNotes> subscriptions) {
        this.subscriptions = withoutNulls(subscriptions);
        notifyNoticeAdapter();
    }

    public void startLoanPaymentNotices(@Nullable List<Product> loanProducts) {
        this.loanProducts = withoutNulls(loanProducts);
        notifyNoticeAdapter();
    }

    /** One notice for all the documents that wait for the signature. */
    public void startDocumentsToSign(@Nullable List<DocToSign> documents) {
        // Counts only documents whose status code is NEED_TO_SIGN, skipping null documents and
        // null statuses. For example, three documents of which two have that code give 2.
        int count = 0;
        if (documents != null) {
            for (DocToSign doc : documents) {
                if (doc != null && doc.getStatus() != null
                        && doc.getStatus().getCode() == DocToSign.Status.DocToSignStatus.NEED_TO_SIGN) {
                    count++;
                }
            }
        }
        documentsToSign = count;
        notifyNoticeAdapter();
    }

    /** Draws the notices again (their data may have changed in place). */
    public void notifyNoticeAdapter() {
        // Rebuilds the rows, then hides the list when no row is left so that it takes no room.
        adapter.build();
        if (list != null) {
            list.setVisibility(adapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Returns a new list even for null input, so the fields never hold null. Later changes to the
     * caller's list do not reach the notices.
     */
    private static <T> List<T> withoutNulls(@Nullable List<T> items) {
        List<T> result = new ArrayList<>();
        if (items != null) {
            for (T item : items) {
                if (item != null) result.add(item);
            }
        }
        return result;
    }

    private final class NoticeAdapter extends RecyclerView.Adapter<NoticeHolder> {
        // a notice: its model, or the documents' count (Integer), or null for "show all"
        private final List<Object> rows = new ArrayList<>();

        /**
         * The order of these adds sets the display order. The documents' count goes in as an
         * Integer row.
         */
        void build() {
            List<Object> all = new ArrayList<>();
            if (documentsToSign > 0) all.add(documentsToSign);
            all.addAll(loanProducts);
            all.addAll(subscriptions);
            all.addAll(credits);
            rows.clear();
            // Collapses only when there are more than three rows, so exactly three rows show
            // without a show-all row.
            if (expanded || all.size() <= COLLAPSED_COUNT) {
                rows.addAll(all);
            } else {
                rows.addAll(all.subList(0, COLLAPSED_COUNT));
                // The null marks the show-all row, which bind and onNoticeClick recognise by its
                // being null.
                rows.add(null);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }

        @NonNull
        @Override
        public NoticeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notice_main_page, parent, false);
            NoticeHolder holder = new NoticeHolder(view);
            // The position is read at tap time, not at bind time, so a recycled holder reports its
            // current row.
            view.setOnClickListener(v -> onNoticeClick(holder.getBindingAdapterPosition()));
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull NoticeHolder holder, int position) {
            holder.bind(rows.get(position));
        }

        private void onNoticeClick(int position) {
            // Guards against NO_POSITION (-1), which a tap can report while the list is being
            // changed.
            if (position < 0 || position >= rows.size()) {
                return;
            }
            Object row = rows.get(position);
            if (row == null) {
                // Expands and rebuilds before telling the listener, so the full list is already
                // built when the listener reacts.
                expanded = true;
                build();
                listener.clickShowAllNotice();
            } else if (row instanceof Integer) {
                listener.clickDocumentNotice();
            } else if (row instanceof Product) {
                listener.clickLoanPaymentNotice((Product) row);
            } else if (row instanceof SubscriptionNotes) {
                listener.clickSubscriptionNotice((SubscriptionNotes) row);
            } else if (row instanceof CreditApplicationOnMain) {
                listener.clickCreditApplicationNotice((CreditApplicationOnMain) row);
            }
        }
    }

    private static final class NoticeHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final TextView text;
        final SumTextView sum;

        NoticeHolder(View v) {
            super(v);
            icon = v.findViewById(R.id.notice_icon);
            title = v.findViewById(R.id.notice_title);
            text = v.findViewById(R.id.notice_text);
            sum = v.findViewById(R.id.notice_sum);
        }

        /**
         * Fills the row according to its type. A field left null here clears that part of the
         * view, so a recycled row keeps nothing from its previous notice.
         */
        void bind(@Nullable Object row) {
            Context context = itemView.getContext();
            String titleText;
            String bodyText = null;
            Double amount = null;
            Currency currency = null;
            int iconRes;
            // The show-all row has only a title; icon 0 means no icon.
            if (row == null) {
                titleText = context.getString(R.string.notice_show_all);
                iconRes = 0;
            } else if (row instanceof Integer) {
                titleText = context.getString(R.string.notice_documents_to_sign);
                bodyText = context.getString(R.string.notice_documents_to_sign_count, (Integer) row);
                iconRes = R.drawable.ic_document;
            } else if (row instanceof Product) {
                Product product = (Product) row;
                titleText = context.getString(R.string.notice_loan_payment);
                amount = product.getNextListSum(0);
                currency = product.getCurrency(0);
                // The date text is looked up using the amount. When that text is empty, only the
                // product name goes into the body.
                String date = product.getNextDate(context, amount);
                bodyText = StringUtils.join(product.getName(),
                        TextUtils.isEmpty(date) ? null : context.getString(R.string.notice_loan_payment_date, date));
                iconRes = R.drawable.ic_payment_loan;
            } else if (row instanceof SubscriptionNotes) {
                SubscriptionNotes note = (SubscriptionNotes) row;
                // Falls back to a generic charge title when the subscription has no type name.
                titleText = TextUtils.isEmpty(note.getSubscriptionTypeName())
                        ? context.getString(R.string.notice_charge) : note.getSubscriptionTypeName();
                bodyText = StringUtils.join(note.getName(), note.getFio());
                amount = note.getAmount();
                currency = Currency.RUB;
                iconRes = R.drawable.ic_taxes_charge;
            } else {
                // Any other row is taken as a credit application. It carries no amount, so the sum
                // view gets a null amount and a null currency.
                CreditApplicationOnMain credit = (CreditApplicationOnMain) row;
                titleText = credit.getTitle();
                bodyText = StringUtils.join(credit.getText(), credit.getStatus());
                iconRes = R.drawable.ic_link_credit;
            }
            title.setText(titleText);
            text.setText(bodyText);
            text.setVisibility(TextUtils.isEmpty(bodyText) ? View.GONE : View.VISIBLE);
            sum.setSum(amount, currency);
            if (iconRes == 0) {
                icon.setImageDrawable(null);
                icon.setVisibility(View.GONE);
            } else {
                icon.setImageResource(iconRes);
                icon.setVisibility(View.VISIBLE);
            }
        }
    }
}

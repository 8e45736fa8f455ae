/*
 * Supplies EndlessAdapter with its data rows: their count, creation and binding. Each bound row
 * keeps its Document as a view tag, and a tap reads it back and calls the listener method for that
 * document's class. The list is stored as given, so the caller's later changes show after a notify
 * call. FreeDocHolder is public, builds its own row, and returns the image loader it used. The
 * adapter keeps that loader so one loader serves all rows.
 */
package ru.taltavia.faktura.multibank.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.model.AccountDoc;
import ru.taltavia.faktura.multibank.model.CardReissueDoc;
import ru.taltavia.faktura.multibank.model.DepositDoc;
import ru.taltavia.faktura.multibank.model.Document;
import ru.taltavia.faktura.multibank.model.LoanEarlyRepaymentDoc;
import ru.taltavia.faktura.multibank.model.VCardIssueDoc;
import ru.taltavia.faktura.multibank.model.freedoc.CardIssueDoc;
import ru.taltavia.faktura.multibank.model.freedoc.CardLockDoc;
import ru.taltavia.faktura.multibank.model.freedoc.FreeDoc;
import ru.taltavia.faktura.multibank.util.Metrics;
import ru.taltavia.faktura.multibank.util.StringUtils;
import ru.taltavia.faktura.multibank.util.image.ImageWorker;

/**
 * The documents of the user (letters, offers and applications), page by page. A tap goes to the
 * listener's method of the document's kind. Follows the list it is given.
 */
public class DocsAdapter extends EndlessAdapter implements View.OnClickListener {

    private final ClickListener listener;
    private final List<Document> docs;
    private ImageWorker imageWorker;

    public DocsAdapter(ClickListener listener, List<Document> docs) {
        this.listener = listener;
        this.docs = docs;
    }

    @Override
    protected int getDataCount() {
        // Only the documents are counted here, as data rows.
        return docs == null ? 0 : docs.size();
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(@NonNull ViewGroup parent, int viewType) {
        FreeDocHolder holder = FreeDocHolder.createHolder(LayoutInflater.from(parent.getContext()), parent);
        // One listener, the adapter itself, serves every row. The document comes from the row's
        // tag.
        holder.itemView.setOnClickListener(this);
        return holder;
    }

    @Override
    protected void onBindDataViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateDataViewHolder creates only FreeDocHolder rows.
        imageWorker = ((FreeDocHolder) holder).bind(docs.get(position), imageWorker);
    }

    @Override
    public void onClick(View v) {
        Object doc = v.getTag(R.id.tag_req_key);
        // With no listener, or a row bound without a document, the tap is ignored.
        if (listener == null || doc == null) {
            return;
        }
        // The checks run in this order and the first matching class wins. A document of any other
        // class is ignored.
        if (doc instanceof FreeDoc) {
            listener.onFreeDocClick((FreeDoc) doc);
        } else if (doc instanceof DepositDoc) {
            listener.onDepositDocClick((DepositDoc) doc);
        } else if (doc instanceof LoanEarlyRepaymentDoc) {
            listener.onLoanRepaymentDocClick((LoanEarlyRepaymentDoc) doc);
        } else if (doc instanceof AccountDoc) {
            listener.onAccountDocClick((AccountDoc) doc);
        } else if (doc instanceof CardReissueDoc) {
            listener.onCardReissueDocClick((CardReissueDoc) doc);
        } else if (doc instanceof VCardIssueDoc) {
            listener.onVCardIssueDocClick((VCardIssueDoc) doc);
        } else if (doc instanceof CardLockDoc) {
            listener.onCardLockDocClick((CardLockDoc) doc);
        } else if (doc instanceof CardIssueDoc) {
            listener.onCardIssueDocClick((CardIssueDoc) doc);
        }
    }

    /**
     * A row of a document: its title, number and date, product; an unread letter is in bold.
     */
    public static class FreeDocHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView subtitle;
        final TextView comment;
        final ImageView icon;

        FreeDocHolder(View v) {
            super(v);
            title = v.findViewById(R.id.title_signed);
            subtitle = v.findViewById(R.id.sub_title_signed);
            comment = v.findViewById(R.id.itemDocumentComment);
            icon = v.findViewById(R.id.status_signed);
        }

        /** A row for the parent, not yet added to it. */
        public static FreeDocHolder createHolder(LayoutInflater inflater, ViewGroup parent) {
            return new FreeDocHolder(inflater.inflate(R.layout.item_document_to_sign, parent, false));
        }

        /**
         * @param imageWorker the loader of the letters' images, may be null
         * @return the loader used (new when none was given and one was needed)
         */
        @Nullable
        public ImageWorker bind(Document doc, @Nullable ImageWorker imageWorker) {
            Context context = itemView.getContext();
            // The tag is set on every bind, so a reused row answers taps with its current
            // document.
            itemView.setTag(R.id.tag_req_key, doc);
            FreeDoc freeDoc = doc instanceof FreeDoc ? (FreeDoc) doc : null;
            // Only a FreeDoc has its own title. Every other document shows the common application
            // title.
            title.setText(freeDoc != null ? freeDoc.getName(context) : context.getString(R.string.fr1_application_title));
            // The typeface is set on every bind, so a reused row does not stay bold after an
            // unread letter.
            title.setTypeface(null, freeDoc != null && freeDoc.isUnread() ? Typeface.BOLD : Typeface.NORMAL);
            subtitle.setText(StringUtils.generateHint(doc.getNumber(), doc.getDate(), true));
            comment.setText(doc.getProductName());
            // Only a FreeDoc with an image id loads a picture. All other rows get the fixed
            // document icon.
            if (freeDoc != null && !TextUtils.isEmpty(freeDoc.getImageId())) {
                if (imageWorker == null) {
                    // The loader is created at first need and handed back through the return value
                    // for the next rows.
                    imageWorker = ImageWorker.freeDocCache(Metrics.DSF_IMG_SIZE);
                }
                imageWorker.loadImage(freeDoc.getImageId(), icon);
            } else {
                icon.setImageResource(R.drawable.ic_document);
            }
            return imageWorker;
        }
    }

    /**
     * One method per document kind, chosen in onClick by the class of the tapped row's document.
     */
    public interface ClickListener {
        void onFreeDocClick(FreeDoc model);

        void onDepositDocClick(DepositDoc model);

        void onLoanRepaymentDocClick(LoanEarlyRepaymentDoc loanRepaymentDoc);

        void onAccountDocClick(AccountDoc model);

        void onCardReissueDocClick(CardReissueDoc cardReissueDoc);

        void onVCardIssueDocClick(VCardIssueDoc cardReissueDoc);

        void onCardLockDocClick(CardLockDoc cardLockDoc);

        void onCardIssueDocClick(CardIssueDoc cardIssueDoc);
    }
}

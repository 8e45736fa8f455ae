package ru.taltavia.faktura.multibank.model;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

/**
 * A message of the payment search chat: from the bot or from the user, given as a string
 * resource or as text. An anim-search message is the bot's "searching" placeholder shown while a
 * request runs.
 */
public class ChatBotMessage {

    private final boolean fromBot;
    @StringRes
    private final Integer textId;
    private final String text;
    private final boolean animSearch;

    public ChatBotMessage(boolean fromBot, @Nullable @StringRes Integer textId, @Nullable String text) {
        this(fromBot, textId, text, false);
    }

    public ChatBotMessage(boolean fromBot, @Nullable @StringRes Integer textId, @Nullable String text, boolean animSearch) {
        this.fromBot = fromBot;
        this.textId = textId;
        this.text = text;
        this.animSearch = animSearch;
    }

    public boolean isFromBot() {
        return fromBot;
    }

    @Nullable
    public Integer getTextId() {
        return textId;
    }

    @Nullable
    public String getText() {
        return text;
    }

    /**
     * The text to show: the given text, else the resource's.
     */
    @Nullable
    public String getText(Context context) {
        if (text != null) {
            return text;
        }
        return textId == null || textId == 0 ? null : context.getString(textId);
    }

    public boolean isAnimSearch() {
        return animSearch;
    }
}

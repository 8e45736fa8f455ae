/*
 * Holds two tests. The first is an end-to-end chat flow through MainActivity against a BankServer.
 * The second is a unit check of MessagesListAdapter date headers when an older page overlaps the
 * last message already shown. The flow test compares the screen with a copy of the server's
 * chatMessages list taken under the server's monitor. screenWhen retries idles because answers may
 * arrive late.
 */
package ru.taltavia.faktura.multibank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import bankstub.BankServer;
import ru.taltavia.faktura.chat.models.Message;
import ru.taltavia.faktura.chat.ui.MessagesListAdapter;
import ru.taltavia.faktura.multibank.ui.activity.MainActivity;
import ru.taltavia.faktura.multibank.ui.fragment.ChatFragment;

/**
 * A signed-in user opens the Чат tab, sees the history from the server, can't send an empty
 * input and sends two messages, which the list and the server keep.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class ChatTest {
    private BankServer server;

    @After
    public void stopServer() throws ReflectiveOperationException {
        UserSession.end(server);
    }

    @Test
    public void chatShowsTheHistoryAndSendsTypedMessages() throws Exception {
        server = new BankServer().start(0);
        MainActivity activity = UserSession.signIn(server);
        UserSession.tapText(activity, "Чат");
        assertTrue(String.valueOf(UserSession.shown(activity)), UserSession.shown(activity) instanceof ChatFragment);
        String screen = screenWhen(activity, true, "Здравствуйте! Чем можем помочь?");
        assertTrue(screen, screen.contains("Здравствуйте! Чем можем помочь?"));
        assertTrue(screen, screen.contains("Здравствуйте! Когда будет готова новая карта?"));
        assertTrue(screen, screen.contains("Карта перевыпущена, её можно забрать в отделении на Тверской."));

        View chat = UserSession.shown(activity).getView();
        EditText input = chat.findViewById(R.id.message_input);
        View send = chat.findViewById(R.id.message_send_button);
        // With an empty input the send button is disabled, and a click on it must add nothing: the
        // server still holds only the three history messages.
        assertFalse(send.isEnabled());
        send.performClick();
        StartApp.runUntilIdle();
        assertEquals(3, chatMessages().size());

        String[] texts = {"Добрый день! Хочу узнать лимит по карте.", "И как его поднять?"};
        for (String text : texts) {
            // Setting text enables the button. After the send and an idle, the input must be empty
            // again.
            input.setText(text);
            assertTrue(send.isEnabled());
            send.performClick();
            StartApp.runUntilIdle();
            assertEquals("", input.getText().toString());
        }
        // The sending marker shown next to an unconfirmed message; waiting for it to disappear
        // means both sends were answered.
        String sending = activity.getString(R.string.chat_message_sending);
        screen = screenWhen(activity, false, sending);
        assertTrue(screen, screen.contains(texts[0]) && screen.contains(texts[1]));
        // the server's echo has marked both sent
        assertFalse(screen, screen.contains(sending));

        List<Object> kept = chatMessages();
        // Three history messages plus the two sent. The server keeps the newest first, so index 0
        // is the second text sent and index 1 is the first.
        assertEquals(5, kept.size());
        assertEquals(texts[1], ((Map<?, ?>) kept.get(0)).get("text"));
        assertEquals(texts[0], ((Map<?, ?>) kept.get(1)).get("text"));
        assertEquals(true, ((Map<?, ?>) kept.get(0)).get("outgoing"));
    }

    @Test
    public void olderPageKeepsTheDateHeaderOfItsAlreadyShownFirstMessage() {
        // Built with null and never attached to a RecyclerView: only the item list and its view
        // types are checked.
        MessagesListAdapter<Message> adapter = new MessagesListAdapter<>(null);
        Message noon = new Message(3L, null, "c", "02.03.2024 12:00:00", false, null);
        Message morning = new Message(2L, null, "b", "02.03.2024 10:00:00", false, null);
        Message dayBefore = new Message(1L, null, "a", "01.03.2024 10:00:00", false, null);
        // The first page is newest first: noon, then morning, both on 2 March.
        adapter.addToEnd(new ArrayList<>(Arrays.asList(noon, morning)), false);
        // the older page starts with the last message shown, then a message of the day before
        adapter.addToEnd(new ArrayList<>(Arrays.asList(morning, dayBefore)), false);

        // noon, morning, 2 March header, day before, 1 March header
        assertEquals(5, adapter.getItemCount());
        // Index 4 is the 1 March header. Equal view types prove that index 2 is still the 2 March
        // header after the overlapping page. If that header had been dropped, index 2 would hold a
        // message.
        assertEquals(adapter.getItemViewType(4), adapter.getItemViewType(2));
    }

    /** The screen once it shows (or no longer shows) the text: a busy machine may answer late. */
    private static String screenWhen(MainActivity activity, boolean shows, String text) {
        // At most 10 idles. The text is returned either way, so the caller's assertion prints the
        // screen when the wait fails.
        for (int i = 0; i < 10 && UserSession.screenText(activity).contains(text) != shows; i++) {
            StartApp.runUntilIdle();
        }
        return UserSession.screenText(activity);
    }

    private List<Object> chatMessages() {
        // Copies while holding the server's monitor, so the copy is not taken in the middle of an
        // update by code that locks the same object.
        synchronized (server) {
            return new ArrayList<>((List<?>) server.state().get("chatMessages"));
        }
    }
}

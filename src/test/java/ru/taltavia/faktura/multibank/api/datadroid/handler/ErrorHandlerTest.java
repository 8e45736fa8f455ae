/*
 * Pins how ErrorHandler reads the server's JSON answer. A resultCode of 0 inside response yields
 * the payload. Any other code becomes a CustomRequestException with its code, message and
 * warnings. An empty answer, text that is not JSON and an expired session give error codes too.
 * The plain Application keeps the app's own start out of these tests, which need only Android's
 * JSON and Bundle classes.
 */
package ru.taltavia.faktura.multibank.api.datadroid.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.taltavia.faktura.network.exception.CustomRequestException;

/** The server's answer form, as every request's parse reads it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ErrorHandlerTest {

    @Test
    public void successGivesThePayloadOrAnEmptyObject() throws Exception {
        JSONObject data = ErrorHandler.processErrors("{\"response\":{\"resultCode\":0,\"object\":{\"a\":1}}}");
        assertEquals(1, data.getInt("a"));
        // An answer with no object gives an empty object of length 0, not null.
        assertEquals(0, ErrorHandler.processErrors("{\"response\":{\"resultCode\":0}}").length());
        // A list payload comes back inside its envelope.
        assertEquals(2, ErrorHandler.processErrors("{\"response\":{\"resultCode\":0,\"object\":[1,2]}}")
                .getJSONArray(ErrorHandler.OBJECT).length());
    }

    @Test
    public void anErrorCodeBecomesAnExceptionWithItsMessageAndWarnings() throws Exception {
        try {
            ErrorHandler.processErrors("{\"response\":{\"resultCode\":4,\"resultMessage\":\"Недостаточно средств\","
                    + "\"warnings\":[{\"text\":\"w\"}]}}");
            fail();
        } catch (CustomRequestException e) {
            assertEquals(4, e.getErrorCode());
            assertEquals("Недостаточно средств", e.getMessage());
            // Warnings arrive in the exception's details Bundle as a list of parcelables, one per
            // warnings entry.
            assertEquals(1, e.getDetails().getParcelableArrayList(ErrorHandler.DETAILS_WARNINGS).size());
        }
    }

    @Test
    public void anEmptyAnswerAndAnExpiredSessionAreErrors() throws Exception {
        try {
            ErrorHandler.processErrors("");
            fail();
        } catch (CustomRequestException e) {
            assertEquals(ErrorHandler.UNKNOWN_ERROR, e.getErrorCode());
        }
        try {
            // Here resultCode sits at the top level with no response envelope, and a JSON null
            // message comes through as a null message.
            ErrorHandler.processErrors("{\"resultCode\":-100,\"resultMessage\":null}");
            fail();
        } catch (CustomRequestException e) {
            assertEquals(ErrorHandler.SESSION_EXPIRED, e.getErrorCode());
            assertNull(e.getMessage());
        }
        // getResultCode reports UNKNOWN_ERROR for text that is not JSON instead of throwing.
        assertTrue(ErrorHandler.getResultCode("not json") == ErrorHandler.UNKNOWN_ERROR);
    }
}

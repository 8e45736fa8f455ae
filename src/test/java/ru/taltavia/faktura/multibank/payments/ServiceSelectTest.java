/*
 * Builds two service-selection fragments with different lists, then attaches only the first to a
 * plain activity. It checks that the first fragment's list shows its own two entries, not the
 * three of the fragment built after it. The order matters: the second newInstance call runs before
 * the first fragment's view is created, so a list kept outside the fragment would show up there.
 * The helper builds each service from a JSON object holding only an id and a name.
 */
package ru.taltavia.faktura.multibank.payments;

import static org.junit.Assert.assertEquals;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import ru.taltavia.faktura.multibank.AppProcess;
import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.model.FoundService;
import ru.taltavia.faktura.multibank.ui.fragment.select_service_fragment.ServiceSelectFragment;

/** Each selection screen lists the services it was built with, though another one was built after it. */
@RunWith(RobolectricTestRunner.class)
public class ServiceSelectTest {

    @After
    public void end() throws ReflectiveOperationException {
        AppProcess.releasePicasso();
    }

    @Test
    public void anEarlierScreenKeepsItsOwnServices() throws Exception {
        ServiceSelectFragment first = ServiceSelectFragment.newInstance(
                Arrays.asList(service(1, "Свет"), service(2, "Газ")), null, false, null);
        // The result is discarded; only the act of building a second screen matters.
        ServiceSelectFragment.newInstance(
                Arrays.asList(service(3, "Вода"), service(4, "Домофон"), service(5, "Интернет")), null, false, null);

        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        // commitNow creates the fragment's view synchronously, so requireView works on the next
        // line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, first).commitNow();

        RecyclerView list = first.requireView().findViewById(R.id.select_service_list);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    private static FoundService service(long id, String name) throws Exception {
        // Each service gets a numeric serviceId and a name, with no other fields.
        return FoundService.parse(new JSONObject().put("serviceId", id).put("name", name));
    }
}

/*
 * Checks the rate-me prompt against the dates the app stores for it. Nothing shows while the
 * stored date lies ahead. Once a past date is stored and the app relaunches, the rate button marks
 * the prompt as shown and opens the app's Play Store page. The second test follows the review date
 * kept in the Realm settings row with ID 0.
 */
package in.co.ralridor.pomodoro.clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import in.co.ralridor.pomodoro.clock.Model.NewDataModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.LocalDateTime;

public class RateMeTest extends AppTest {

    private final SharedPreferences prefs =
            RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

    @Test
    public void rateMeShowsAfterItsStoredDateAndRateOpensTheStore() {
        start();
        relaunch();
        assertNull(dialog());

        // A minute in the past, so the date has passed by the relaunch below.
        prefs.edit().putString("rate_me_check_date1", LocalDateTime.now().minusMinutes(1).toString()).commit();
        relaunch();
        click(inDialog(R.id.tv_rateMeButton));
        assertTrue(prefs.getBoolean("rate_me_dialog_shown1", false));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=in.co.ralridor.pomodoro.clock", store.getDataString());
    }

    @Test
    public void reviewIsAskedOnlyOnceItsStoredDatePassed() {
        prefs.edit().putBoolean("rate_me_dialog_shown1", true).commit();
        start();
        NewDataModel settings = realm.where(NewDataModel.class).equalTo("_newData_ID", 0).findFirst();
        // With rate_me_dialog_shown1 set before start, the first start stores today plus 3.
        assertEquals(LocalDate.now().plusDays(3).toString(), settings.get_newData_nextTimeToShowRateMeDialog());

        realm.executeTransaction(r -> settings.set_newData_nextTimeToShowRateMeDialog(LocalDate.now().minusDays(1).toString()));
        relaunch();
        // Yesterday has passed, so the relaunch moves the date to today plus 7.
        assertEquals(LocalDate.now().plusDays(7).toString(), settings.get_newData_nextTimeToShowRateMeDialog());
    }
}

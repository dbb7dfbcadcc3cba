/*
 * Checks a first start: the Realm settings row with ID 0 holds a 25-minute pomodoro, 1,500,000 ms,
 * and the empty-state view is visible.
 */
package in.co.ralridor.pomodoro.clock;

import static org.junit.Assert.assertEquals;

import android.view.View;

import in.co.ralridor.pomodoro.clock.Model.NewDataModel;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void freshInstallWritesDefaultSettingsAndShowsEmptyState() {
        start();
        NewDataModel settings = realm.where(NewDataModel.class).equalTo("_newData_ID", 0).findFirst();
        assertEquals(25 * 60 * 1000L, settings.get_newData_dayPomoPomodoroTimeMillis());
        assertEquals(View.VISIBLE, view(R.id.sv_dayPomoEmpty).getVisibility());
    }
}

package in.co.ralridor.pomodoro.clock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import in.co.ralridor.pomodoro.clock.Activity.DayPomoActivity;
import in.co.ralridor.pomodoro.clock.Application.CountDownTimerService;

import io.realm.Realm;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts DayPomoActivity as the app does (the application class first), and runs
 * CountDownTimerService on the intents the activity sends, as the system would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected ActivityController<DayPomoActivity> controller;
    protected DayPomoActivity activity;
    protected Realm realm;
    private ServiceController<CountDownTimerService> service;
    private int startId;

    protected DayPomoActivity start() {
        controller = Robolectric.buildActivity(DayPomoActivity.class).setup();
        activity = controller.get();
        realm = Realm.getDefaultInstance();
        runService();
        return activity;
    }

    /** Lets the main looper run what is due, handing each started service intent to the service. */
    protected void runService() {
        idle();
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (service == null) {
                service = Robolectric.buildService(CountDownTimerService.class, intent).create();
            }
            service.withIntent(intent).startCommand(0, ++startId);
            idle();
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T view(int id) {
        return (T) activity.findViewById(id);
    }

    protected void click(View view) {
        view.performClick();
        runService();
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    @SuppressWarnings("unchecked")
    protected static <T extends View> T inDialog(int id) {
        return (T) dialog().findViewById(id);
    }

    /** Adds an activity through the activities list's add dialog, and leaves the list open. */
    protected void addActivity(String name) {
        click(view(R.id.ib_dayPomoOpenMainActivity));
        click(inDialog(R.id.ib_mainPomoAddActivity));
        ((EditText) inDialog(R.id.et_addMainPomoActivityName)).setText(name);
        click(inDialog(R.id.tv_addMainPomoActivitySave));
    }
}

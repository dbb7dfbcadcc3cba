package in.co.ralridor.pomodoro.clock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import in.co.ralridor.pomodoro.clock.Activity.DayPomoActivity;
import in.co.ralridor.pomodoro.clock.Application.CountDownTimerService;
import in.co.ralridor.pomodoro.clock.Model.DayPomoTimeModel;
import in.co.ralridor.pomodoro.clock.Model.NewDataModel;

import io.realm.Realm;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts DayPomoActivity as the app does (the application class first), and runs
 * CountDownTimerService on the intents the activity sends, as the system would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected ActivityController<DayPomoActivity> controller;
    protected DayPomoActivity activity;
    protected Realm realm;
    protected ServiceController<CountDownTimerService> service;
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

    protected void relaunch() {
        controller.pause().stop().destroy();
        start();
    }

    /** Lets the clock run on by that many seconds, the service with it. */
    protected void advance(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        runService();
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

    protected NewDataModel settings() {
        return realm.where(NewDataModel.class).equalTo("_newData_ID", 0).findFirst();
    }

    /** Stores a session of the given minutes, as a finished or paused run leaves it. */
    protected void session(long id, long activityId, LocalDate day, String time, String type, int minutes) {
        realm.executeTransaction(r -> r.copyToRealm(new DayPomoTimeModel(id, activityId, day.toString(),
                day + "T" + time, type, 25 * 60_000L, (25 - minutes) * 60_000L)));
    }

    /** Lays the list out and returns its rows' views. */
    protected static List<View> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 5000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(list.findViewHolderForAdapterPosition(i).itemView);
        }
        return rows;
    }

    /** Closes the activities list where it is open. */
    protected void closeList() {
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.isShowing() && shown.findViewById(R.id.ib_mainPomoCloseButton) != null) {
                click(shown.findViewById(R.id.ib_mainPomoCloseButton));
            }
        }
    }

    /** Adds an activity through the activities list's add dialog, and leaves the list open. */
    protected void addActivity(String name) {
        click(view(R.id.ib_dayPomoOpenMainActivity));
        click(inDialog(R.id.ib_mainPomoAddActivity));
        ((EditText) inDialog(R.id.et_addMainPomoActivityName)).setText(name);
        click(inDialog(R.id.tv_addMainPomoActivitySave));
    }
}

/*
 * Runs a pomodoro timer screen for one parent activity by recording each timer run as a
 * DayPomoTimeModel row in Realm and driving CountDownTimerService through intents. Every intent
 * carries the action, dayPomoTimeID, remainingTimeLeftInMillis and a no-toast flag. The service
 * reports back through COUNTDOWN_TIMER_STATUS broadcasts, and the receiver copies their extras
 * into the same fields. updateCountDownTimerLayout then redraws the timer and, when a run
 * finishes, moves to the next step of the pomodoro and break cycle. Today's pomodoro minutes are
 * recomputed from the stored rows whenever a run finishes or resets, and on a repeating handler.
 */
package in.co.ralridor.pomodoro.clock.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.material.button.MaterialButton;
import in.co.ralridor.pomodoro.clock.Application.CountDownTimerService;
import in.co.ralridor.pomodoro.clock.Interface.MyInterface;
import in.co.ralridor.pomodoro.clock.Model.DayPomoTimeModel;
import in.co.ralridor.pomodoro.clock.Model.NewDataModel;
import in.co.ralridor.pomodoro.clock.R;

import io.realm.Realm;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

public class DayPomoActivity extends AppCompatActivity implements MyInterface {

    /**
     * The three selection flags are always tested in the order pomodoro, short break, long break.
     * The first true flag decides the timer type, so only one of them should be set at a time.
     */
    private boolean isPomodoroSelected;
    private boolean isShortBreakSelected;
    private boolean isLongBreakSelected;
    /**
     * Overwritten by every status broadcast from the service and never set locally.
     */
    private boolean isCountDownTimerRunning;

    //VARIABLES HERE
    private long dayPomoTimeID;

    /**
     * Holds the last remaining time reported by the service, or the full allotted time when a new
     * row is created. It is sent back to the service with every intent.
     */
    private long remainingTimeLeftInMillis;
    /**
     * Holds the allotted length of the run being created, read from newDataModel for the selected
     * timer type.
     */
    private long setTimeInMillis;
    /**
     * Keeps its previous value if none of the selection flags is true when a row is created.
     */
    private String selectedTimerType;
    /**
     * Holds the action string from the latest broadcast. Null or unknown values make
     * updateCountDownTimerLayout do nothing.
     */
    private String sendCountDownTimerAction;
    /**
     * Reloaded from newDataModel before each finish is handled, so the in-memory value only
     * matters between that read and the write-back.
     */
    private int pomodoroCount;
    /**
     * When true, the reset branch skips resetToastMessage.
     */
    private boolean isNoToastReset;
    private int todaysTotalActivityPomodoroMinutes; // total pomodoro time for today of parent activity

    //Realm instance
    private Realm realm;
    //ActivityPomo ID parent
    private long mainPomoActivityID;
    //New Data Model
    private NewDataModel newDataModel;

    //Receiver for status broadcasts from CountDownTimerService
    private BroadcastReceiver countDownTimerStatusReceiver;

    // WIDGETS HERE
    private ImageView iv_dayPomoFinishBell;
    /**
     * The first view shows minutes for this parent activity only; the second shows a bracketed
     * total over all of today's rows.
     */
    private TextView tv_dayPomoActivityPomodoroMinutes, tv_dayPomoActivityTotalPomodoroMinutes;
    /**
     * On finish, the first two layouts are hidden and ll_dayPomoTimer3 is shown.
     */
    private LinearLayout ll_dayPomoTimer1, ll_dayPomoTimer2, ll_dayPomoTimer3;
    /**
     * Shows a pause icon only after a START broadcast and a play icon after finish, reset or
     * pause.
     */
    private MaterialButton mb_dayPomoTimerPlayPause;

    //FLAGS HERE
    private boolean isAdsRemoved;

    // HANDLERS AND RUNNABLES: media player and today's pomodoro time text updates
    private Handler mediaPlayerHandler;
    /**
     * updateTextViewHandler1 posts updateTextViewRunnable1 once at the next midnight, while
     * updateTextViewHandler2 repeats the minute refresh.
     */
    private Handler updateTextViewHandler1;
    private Handler updateTextViewHandler2;
    private Runnable updateTextViewRunnable2;
    private final Runnable updateTextViewRunnable1;

    //TIMER SOUND NOTIFICATION
    private String selectedNotificationSound;

    //TIMER VARIABLES
    private long mLongBreakTimeLeftInMillis;
    private long mShortBreakTimeLeftInMillis;
    private long mPomodoroTimeLeftInMillis;
    /**
     * These static lengths are passed to updateTimerDisplay as the full duration for each timer
     * type.
     */
    private static long LONGBREAK_START_TIME_IN_MILLIS;
    private static long SHORTBREAK_START_TIME_IN_MILLIS;
    private static long POMODORO_START_TIME_IN_MILLIS;

    //LOGS
    private String TAG5;

    /**
     * Used in onResume to look for existing in-app purchases while ads are not removed.
     */
    private BillingClient billingClient;

    /**
     * Sums the whole elapsed minutes of today's POMODORO rows for this parent activity, where
     * elapsed time is allotted minus remaining, divided as an integer by 60000 per row. For
     * example, allotted 1,500,000 and remaining 630,000 give 870,000 ms, which counts as 14
     * minutes. The half minute is lost for each row separately.
     */
    private void updateActivityPomodoroMinutesForToday() {

        List<DayPomoTimeModel> dayPomoTimeModels = realm.where(DayPomoTimeModel.class)
                .equalTo("_dayPomoTime_mainPomoActivityID", mainPomoActivityID)
                .equalTo("_dayPomoTime_localDate", String.valueOf(LocalDate.now()))
                .findAll();
        // Zeroed before summing so that repeated calls recompute the total rather than add to it.
        todaysTotalActivityPomodoroMinutes = 0;

        if (dayPomoTimeModels != null) {
            for (DayPomoTimeModel dayPomoTime : dayPomoTimeModels) {
                if (Objects.equals(dayPomoTime.get_dayPomoTime_selectedTimerType(), "POMODORO")) {
                    todaysTotalActivityPomodoroMinutes += (int) ((dayPomoTime.get_dayPomoTime_allottedTimerTimeInMillis()
                            - dayPomoTime.get_dayPomoTime_remainingTimerTimeInMillis()) / (60 * 1000));
                }
            }
        }

        // Update the TextView with the total time
        String pomodoroMinuteSet;
        // Only exactly 1 uses the singular word; 0 and larger counts use the plural.
        if (todaysTotalActivityPomodoroMinutes == 1)
            pomodoroMinuteSet = todaysTotalActivityPomodoroMinutes + " " + getString(R.string.singular_minute);
        else
            pomodoroMinuteSet = todaysTotalActivityPomodoroMinutes + " " + getString(R.string.plural_minutes);

        tv_dayPomoActivityPomodoroMinutes.setText(pomodoroMinuteSet);
    }

    /**
     * Uses the same per-row minute arithmetic as the method above but without the parent-activity
     * filter, so it totals every POMODORO row dated today. Totals under one minute hide the view
     * entirely.
     */
    private void updateTotalActivityPomodoroMinutesForToday() {

        List<DayPomoTimeModel> dayPomoTimeModels = realm.where(DayPomoTimeModel.class)
                .equalTo("_dayPomoTime_localDate", String.valueOf(LocalDate.now()))
                .findAll();
        int todaysTotalPomodoroMinutes = 0;

        if (dayPomoTimeModels != null) {
            for (DayPomoTimeModel dayPomoTime : dayPomoTimeModels) {
                if (Objects.equals(dayPomoTime.get_dayPomoTime_selectedTimerType(), "POMODORO")) {
                    todaysTotalPomodoroMinutes += (int) ((dayPomoTime.get_dayPomoTime_allottedTimerTimeInMillis()
                            - dayPomoTime.get_dayPomoTime_remainingTimerTimeInMillis()) / (60 * 1000));
                }
            }
        }

        if (todaysTotalPomodoroMinutes < 1) {
            tv_dayPomoActivityTotalPomodoroMinutes.setVisibility(View.GONE);
        } else {
            tv_dayPomoActivityTotalPomodoroMinutes.setVisibility(View.VISIBLE);
            // Update the TextView with the total time
            String pomodoroMinutesSet = "(" + todaysTotalPomodoroMinutes + ")";
            tv_dayPomoActivityTotalPomodoroMinutes.setText(pomodoroMinutesSet);
        }
    }

    /**
     * Computes the delay until the next local midnight. For example, at 22:30 today's 00:00:00 is
     * already past, so one day is added and the delay is about 1.5 hours. Only the hour, minute
     * and second fields are changed.
     */
    private void scheduleMidnightUpdate() {
        // Get midnight of the current day, moved to the next day if already passed
        Calendar nextMidnight = Calendar.getInstance();
        nextMidnight.set(Calendar.HOUR_OF_DAY, 0);
        nextMidnight.set(Calendar.MINUTE, 0);
        nextMidnight.set(Calendar.SECOND, 0);
        // Today's 00:00:00 is nearly always already past, so in practice the target is the
        // following midnight.
        if (System.currentTimeMillis() > nextMidnight.getTimeInMillis()) {
            nextMidnight.add(Calendar.DAY_OF_YEAR, 1);
        }

        // Calculate the time until the next midnight
        long timeUntilMidnightMillis = nextMidnight.getTimeInMillis() - System.currentTimeMillis();

        // Schedule the next update at the start of the next day
        updateTextViewHandler1.postDelayed(updateTextViewRunnable1, timeUntilMidnightMillis);
    }

    /**
     * Picks one of three paths. When isAllTimesEqual() is true, a fresh row is always created.
     * Otherwise a stored row with dayPomoTimeID is resumed if it is dated today, and copied into a
     * new row for today first if it is dated earlier. When no stored row matches, a fresh row is
     * created.
     */
    private void startTimer() {

        if (isAllTimesEqual()) {
            createAndStartNewTimer();
        } else {
            // Check if dayPomoTimeID is in the database
            DayPomoTimeModel checkDB = realm.where(DayPomoTimeModel.class)
                    .equalTo("_dayPomoTime_ID", dayPomoTimeID)
                    .findFirst();

            if (checkDB != null) {
                // Dates are stored as LocalDate.toString() strings, so LocalDate.parse reads back
                // the same ISO format.
                if (LocalDate.parse(checkDB.get_dayPomoTime_localDate()).isEqual(LocalDate.now())) {
                    // If it's today's day pomodoro timer row, resume and start the timer already stored in it
                    resumeStartCountDownTimerService();
                } else {
                    // If it's not today's db row, create a new row for today with an incremented id
                    updateDatabaseAtMidnight(checkDB);

                    // Resume and start the timer
                    resumeStartCountDownTimerService();
                }
            } else {
                // If no row found with the ID mentioned in dayPomoTimeID, create db row and start timer
                createAndStartNewTimer();
            }
        }

    }

    /**
     * Passes the current field values, so the selection flags must already reflect the user's
     * choice.
     */
    private void createAndStartNewTimer() {
        createNewPomodoroTimerAndStoreData(mainPomoActivityID, isPomodoroSelected, isShortBreakSelected, isLongBreakSelected);
    }


    /**
     * Sends only a PAUSE request. The icon and display change later, when the service's PAUSE
     * broadcast reaches updateCountDownTimerLayout.
     */
    private void pauseTimer() {
        //Stop the timer
        Intent intent = new Intent(this, CountDownTimerService.class);
        intent.putExtra("COUNTDOWN_TIMER_ACTION", "COUNTDOWN_TIMER_PAUSE");
        intent.putExtra("DAY_POMO_TIME_ID", dayPomoTimeID);
        intent.putExtra("TIME_LEFT_IN_MILLIS", remainingTimeLeftInMillis);
        intent.putExtra("IS_NO_TOAST_RESET", false);
        startService(intent);
    }

    /**
     * The row must be created before the intent is built, because createDayPomoTimeDB sets the
     * dayPomoTimeID and remainingTimeLeftInMillis that the START intent carries.
     */
    private void createNewPomodoroTimerAndStoreData(long dayPomoActivityID, boolean isPomodoroSelected, boolean isShortBreakSelected, boolean isLongBreakSelected) {

        // Save user-selected timer data to the Realm database
        createDayPomoTimeDB(dayPomoActivityID, isPomodoroSelected, isShortBreakSelected, isLongBreakSelected);

        //Start the timer
        Intent intent = new Intent(this, CountDownTimerService.class);
        intent.putExtra("COUNTDOWN_TIMER_ACTION", "COUNTDOWN_TIMER_START");
        intent.putExtra("DAY_POMO_TIME_ID", dayPomoTimeID);
        intent.putExtra("TIME_LEFT_IN_MILLIS", remainingTimeLeftInMillis);
        intent.putExtra("IS_NO_TOAST_RESET", false);
        startService(intent);
    }

    /**
     * Builds and stores a new row for the selected timer type, then records its ID in
     * newDataModel. When newDataModel is null, no allotted time or start time is set, and
     * remainingTimeLeftInMillis keeps its old value.
     */
    private void createDayPomoTimeDB(long dayPomoActivityID, boolean isPomodoroSelected, boolean isShortBreakSelected, boolean isLongBreakSelected) {

        // Save user-selected timer data to the Realm database

        // Auto-increment the primary key
        Number maxId = realm.where(DayPomoTimeModel.class).max("_dayPomoTime_ID");
        // The new ID is one past the current maximum, for example 41 becomes 42. It is 0 when the
        // table is empty, so valid IDs are never negative.
        long newId = maxId == null ? 0 : maxId.intValue() + 1;

        //Realm Object Configuration setup
        DayPomoTimeModel dayPomoTimeModel = new DayPomoTimeModel();
        dayPomoTimeModel.set_dayPomoTime_ID(newId);
        dayPomoTimeModel.set_dayPomoTime_mainPomoActivityID(dayPomoActivityID);
        dayPomoTimeModel.set_dayPomoTime_localDate(String.valueOf(LocalDate.now()));

        // Strings written here are the ones the minute totals compare against; only "POMODORO"
        // rows are counted.
        if (isPomodoroSelected) {
            selectedTimerType = "POMODORO";
        } else if (isShortBreakSelected) {
            selectedTimerType = "SHORT_BREAK";
        } else if (isLongBreakSelected) {
            selectedTimerType = "LONG_BREAK";
        }
        dayPomoTimeModel.set_dayPomoTime_selectedTimerType(selectedTimerType);

        //Realm Object Configuration setup
        if (newDataModel != null) {

            if (isPomodoroSelected) {
                setTimeInMillis = newDataModel.get_newData_dayPomoPomodoroTimeMillis();
            } else if (isShortBreakSelected) {
                setTimeInMillis = newDataModel.get_newData_dayPomoShortBreakTimeMillis();
            } else if (isLongBreakSelected) {
                setTimeInMillis = newDataModel.get_newData_dayPomoLongBreakTimeMillis();
            }
            dayPomoTimeModel.set_dayPomoTime_allottedTimerTimeInMillis(setTimeInMillis);
            // A new run starts with its full allotted time remaining.
            remainingTimeLeftInMillis = setTimeInMillis;
            dayPomoTimeModel.set_dayPomoTime_localDateStartTime(String.valueOf(LocalDateTime.now()));
        }

        // Store the created DayPomoTimeModel
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(@NonNull Realm realm) {
                realm.copyToRealm(dayPomoTimeModel);
            }
        });

        // Set dayPomoTimeID to the auto-incremented ID
        dayPomoTimeID = newId;

        // Store the dayPomoTimeID in newDataModel
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(@NonNull Realm realm) {
                if (newDataModel != null) {
                    // The last-selected ID is written inside a transaction because newDataModel is
                    // modified and then copied or updated in Realm.
                    newDataModel.set_newData_dayPomoTimeModelLastSelectedID(dayPomoTimeID);
                    realm.copyToRealmOrUpdate(newDataModel);
                }
            }
        });
    }

    /**
     * Sends START with the existing row ID and remaining time, so no new row is created and the
     * service continues that run.
     */
    private void resumeStartCountDownTimerService() {
        //Resume and start the timer already stored in it
        Intent intent = new Intent(this, CountDownTimerService.class);
        intent.putExtra("COUNTDOWN_TIMER_ACTION", "COUNTDOWN_TIMER_START");
        intent.putExtra("DAY_POMO_TIME_ID", dayPomoTimeID);
        intent.putExtra("TIME_LEFT_IN_MILLIS", remainingTimeLeftInMillis);
        intent.putExtra("IS_NO_TOAST_RESET", false);
        startService(intent);
    }

    /**
     * Splits a run that crosses midnight. A new row dated today gets the old row's timer type, and
     * its allotted time equals the time still remaining, while the old row is left unchanged. For
     * example, a 25-minute pomodoro with 10 minutes left yields a today row allotted 600,000 ms,
     * so today's totals count only the time run after the split.
     */
    private void updateDatabaseAtMidnight(DayPomoTimeModel checkDB) {
        // Increment the auto-incremented ID for the new row
        Number maxId = realm.where(DayPomoTimeModel.class).max("_dayPomoTime_ID");
        long newId = maxId == null ? 0 : maxId.intValue() + 1;

        // Create a new row with the remaining time and the timer type of the previous row, set date as today's date
        DayPomoTimeModel dayPomoTimeModelRunnable = new DayPomoTimeModel();
        dayPomoTimeModelRunnable.set_dayPomoTime_ID(newId);
        dayPomoTimeModelRunnable.set_dayPomoTime_mainPomoActivityID(mainPomoActivityID);
        dayPomoTimeModelRunnable.set_dayPomoTime_localDate(String.valueOf(LocalDate.now())); // Set today's date
        dayPomoTimeModelRunnable.set_dayPomoTime_selectedTimerType(checkDB.get_dayPomoTime_selectedTimerType());
        // Using the remaining time as the new allotted time keeps allotted minus remaining equal
        // to the time elapsed after the split.
        dayPomoTimeModelRunnable.set_dayPomoTime_allottedTimerTimeInMillis(remainingTimeLeftInMillis);
        dayPomoTimeModelRunnable.set_dayPomoTime_localDateStartTime(String.valueOf(LocalDateTime.now()));

        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(@NonNull Realm realm) {
                realm.copyToRealm(dayPomoTimeModelRunnable);
            }
        });

        // Set dayPomoTimeID to the auto-incremented ID
        dayPomoTimeID = newId;

        // Store the dayPomoTimeID in newDataModel
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(@NonNull Realm realm) {
                if (newDataModel != null) {
                    newDataModel.set_newData_dayPomoTimeModelLastSelectedID(dayPomoTimeID);
                    realm.copyToRealmOrUpdate(newDataModel);
                }
            }
        });
    }

    /**
     * Asks the service for its status only when a row ID is held, since -1 means no run is
     * tracked. The receiver is registered afterwards in this same method, and its broadcasts
     * replace all the timer fields.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (dayPomoTimeID != -1) {
            getCountDownTimerStatus();
        }

        //BroadcastReceiver to receive data from CountDownTimerService
        IntentFilter intentFilter = new IntentFilter();
        // Only the service's status action is accepted.
        intentFilter.addAction("COUNTDOWN_TIMER_STATUS");

        countDownTimerStatusReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // Absent extras fall back to false, -1 and 0, so a broadcast without an ID leaves
                // the screen with no tracked row.
                isCountDownTimerRunning = intent.getBooleanExtra("IS_COUNTDOWN_TIMER_RUNNING", false);
                sendCountDownTimerAction = intent.getStringExtra("SEND_COUNTDOWN_TIMER_ACTION");
                dayPomoTimeID = intent.getLongExtra("DAY_POMO_TIME_ID", -1);
                remainingTimeLeftInMillis = intent.getLongExtra("TIME_LEFT_IN_MILLIS", 0);
                isNoToastReset = intent.getBooleanExtra("IS_NO_TOAST_RESET", false);

                updateCountDownTimerLayout();

                //Start runnable to refresh today's pomodoro minutes text views
                updateTextViewRunnable2 = new Runnable() {
                    @Override
                    public void run() {
                        // Update the text view here
                        updateActivityPomodoroMinutesForToday();
                        updateTotalActivityPomodoroMinutesForToday();

                        // The delay of 60600 ms is slightly longer than one minute.
                        updateTextViewHandler2.postDelayed(this, 60600);
                    }
                };
                updateTextViewHandler2.post(updateTextViewRunnable2);
            }
        };
        // RECEIVER_NOT_EXPORTED limits this receiver to broadcasts from within the same app.
        registerReceiver(countDownTimerStatusReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);

        if (!isAdsRemoved) {
            billingClient.queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                    new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> purchases) {
                            // Only the first returned purchase is passed to handlePurchase, and
                            // only when the query succeeded and found at least one.
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && !purchases.isEmpty()) {
                                // Get the purchase details
                                Purchase purchase = purchases.get(0);
                                // Call the handlePurchase method to handle the purchase
                                handlePurchase(purchase);
                            }
                        }
                    });
        }

    }

    /**
     * Requests a status broadcast rather than a state change; the answer arrives through
     * countDownTimerStatusReceiver.
     */
    private void getCountDownTimerStatus() {
        //Get status of countDownTimerService
        Intent intent = new Intent(this, CountDownTimerService.class);
        intent.putExtra("COUNTDOWN_TIMER_ACTION", "GET_COUNTDOWN_TIMER_STATUS");
        intent.putExtra("DAY_POMO_TIME_ID", dayPomoTimeID);
        intent.putExtra("TIME_LEFT_IN_MILLIS", remainingTimeLeftInMillis);
        intent.putExtra("IS_NO_TOAST_RESET", false);
        startService(intent);
    }

    /**
     * Dispatches on the latest action string from the service. START and PAUSE only redraw and set
     * the icon. FINISH and RESET also cancel the notification, refresh the minute totals and
     * update the stored selection or count.
     */
    private void updateCountDownTimerLayout() {
        if (Objects.equals(sendCountDownTimerAction, "COUNTDOWN_TIMER_START")) {
            updateTimerStateAndDisplay();
            mb_dayPomoTimerPlayPause.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_22_baseline_pause));

        } else if (Objects.equals(sendCountDownTimerAction, "COUNTDOWN_TIMER_FINISH")) {
            // When the pomodoro-break session has finished, it automatically goes to the next countdown state.
            // Set sound reminder that the pomodoro-break session has finished
            try {
                // An IllegalStateException from moveToBackground is logged, and the rest of the
                // finish handling still runs.
                moveToBackground();
            } catch (IllegalStateException e) {
                Log.i(TAG5, " " + e.getMessage());
            }

            cancelNotification();

            //Ui updates need to be done here
            remainingTimeLeftInMillis = 0;
            updateTimerStateAndDisplay();
            mb_dayPomoTimerPlayPause.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_35_play));
            playSoundDelayed();
            updateActivityPomodoroMinutesForToday();
            updateTotalActivityPomodoroMinutesForToday();

            //Bell animation, restarted each time it ends
            Animation bellAnimation = AnimationUtils.loadAnimation(this, R.anim.bell_animation);
            // The listener restarts the same animation each time it ends, so the bell keeps
            // animating until the view's animation is replaced or cleared.
            iv_dayPomoFinishBell.startAnimation(bellAnimation);
            bellAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    iv_dayPomoFinishBell.startAnimation(bellAnimation);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }
            });

            // Show the TimerStateDone layout
            ll_dayPomoTimer1.setVisibility(View.GONE);
            ll_dayPomoTimer2.setVisibility(View.GONE);
            ll_dayPomoTimer3.setVisibility(View.VISIBLE);

            // CYCLE

            //Get the pomodoroCount lastly stored
            if (newDataModel != null) {
                // The stored count is the source of truth, so a count kept across restarts of this
                // screen is respected.
                pomodoroCount = newDataModel.get_newData_dayPomoTimeModelPomodoroCount();
            }

            //After a pomodoro, count it and pick the next break; store the count in newDataModel
            if (isPomodoroSelected) {
                pomodoroCount++;
                if (pomodoroCount % 4 == 0) {
                    startLongBreak(); // After 4 pomodoros, start a long break
                    pomodoroCount = 0; // Reset the pomodoroCount
                } else {
                    startShortBreak(); // Start a short break
                }

                // Saves the updated count, or 0 after a long break, so the next finish reads it
                // back.
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(@NonNull Realm realm) {
                        if (newDataModel != null) {
                            newDataModel.set_newData_dayPomoTimeModelPomodoroCount(pomodoroCount);
                            realm.copyToRealmOrUpdate(newDataModel);
                        }
                    }
                });

            } else if (isShortBreakSelected) {
                // Either break type is always followed by a pomodoro.
                startPomodoro(); // Start a pomodoro timer
            } else if (isLongBreakSelected) {
                startPomodoro(); // Start a pomodoro timer
            }
        } else if (Objects.equals(sendCountDownTimerAction, "COUNTDOWN_TIMER_RESET")) {
            // When the user has clicked the reset,
            // select the pomodoro timer again in newDataModel and reset the timer to its time
            try {
                moveToBackground();
            } catch (IllegalStateException e) {
                Log.i(TAG5, " " + e.getMessage());
            }

            cancelNotification();
            //Ui updates need to be done here
            updateTimerStateAndDisplay();
            mb_dayPomoTimerPlayPause.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_35_play));
            updateActivityPomodoroMinutesForToday();
            updateTotalActivityPomodoroMinutesForToday();

            // Nothing below runs when newDataModel is null, so the selection, remaining time and
            // row ID then stay as they were.
            if (newDataModel != null) {

                //Store pomodoro as the selected timer in newDataModel
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(@NonNull Realm realm) {
                        newDataModel.set_newData_pomodoroSelected(true);
                        newDataModel.set_newData_shortBreakSelected(false);
                        newDataModel.set_newData_longBreakSelected(false);
                        realm.copyToRealmOrUpdate(newDataModel);
                    }
                });

                // The flags are re-read from the model after the transaction, so memory matches
                // what was just stored.
                isPomodoroSelected = newDataModel.is_newData_pomodoroSelected();
                isShortBreakSelected = newDataModel.is_newData_shortBreakSelected();
                isLongBreakSelected = newDataModel.is_newData_longBreakSelected();
                // The display after reset starts from the configured pomodoro length.
                remainingTimeLeftInMillis = newDataModel.get_newData_dayPomoPomodoroTimeMillis();

                //Reset the timer
                resetTimerMethod();

                if (!isNoToastReset) {
                    resetToastMessage();
                }

                //Set countdowntimerID to default value or no longer valid value
                dayPomoTimeID = -1;
            }
        } else if (Objects.equals(sendCountDownTimerAction, "COUNTDOWN_TIMER_PAUSE")) {
            // A pause redraws with the remaining time the service reported and leaves the timer
            // type unchanged.
            updateTimerStateAndDisplay();
            mb_dayPomoTimerPlayPause.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_35_play));
        }
    }

    /**
     * Copies the shared remaining time into the field for the selected type and draws it against
     * that type's static full length. Nothing is drawn when no flag is set.
     */
    private void updateTimerStateAndDisplay() {
        if (isPomodoroSelected) {
            mPomodoroTimeLeftInMillis = remainingTimeLeftInMillis;
            updateTimerDisplay(POMODORO_START_TIME_IN_MILLIS, mPomodoroTimeLeftInMillis);
        } else if (isShortBreakSelected) {
            mShortBreakTimeLeftInMillis = remainingTimeLeftInMillis;
            updateTimerDisplay(SHORTBREAK_START_TIME_IN_MILLIS, mShortBreakTimeLeftInMillis);
        } else if (isLongBreakSelected) {
            mLongBreakTimeLeftInMillis = remainingTimeLeftInMillis;
            updateTimerDisplay(LONGBREAK_START_TIME_IN_MILLIS, mLongBreakTimeLeftInMillis);
        }
    }

    /**
     * The sound is posted one second later on mediaPlayerHandler rather than played straight away.
     */
    private void playSoundDelayed() {
        mediaPlayerHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                playAlarmSoundWithAutoStop();
            }
        }, 1000);
    }

    /**
     * Reads the chosen sound from newDataModel when it exists, otherwise reuses the last stored
     * value. If MediaPlayer.create returns null, nothing plays.
     */
    private void playAlarmSoundWithAutoStop() {
        if (newDataModel != null){
            selectedNotificationSound = newDataModel.get_newData_selectedNotificationSound();
        }

        MediaPlayer mp = MediaPlayer.create(getApplicationContext(), getSelectedNotificationSound(selectedNotificationSound));
        if (mp != null && !mp.isPlaying()) {
            mp.setVolume(1.0f, 1.0f);
            mp.start();
            // The player is released only when playback completes.
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Release the MediaPlayer instance when playback is completed.
                    mp.release();
                }
            });
        }
    }

}

/*
 * Runs a Pomodoro countdown in a started service, driven by intents whose COUNTDOWN_TIMER_ACTION
 * extra picks start, pause, reset, status, or a move into or out of the foreground. Each command
 * reloads two records from Realm: the settings record with id 0 and the day record named by
 * DAY_POMO_TIME_ID. The timer's ticks write the remaining time back to that day record and
 * broadcast a COUNTDOWN_TIMER_STATUS intent. The last action is kept both in a field and in the
 * settings record, and the foreground path posts a notification only when that action is start,
 * pause or finish. A second countdown redraws that notification each second and plays the chosen
 * sound when it ends.
 */
package in.co.ralridor.pomodoro.clock.Application;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ServiceInfo;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import in.co.ralridor.pomodoro.clock.Activity.DayPomoActivity;
import in.co.ralridor.pomodoro.clock.Model.DayPomoTimeModel;
import in.co.ralridor.pomodoro.clock.Model.MainPomoActivityModel;
import in.co.ralridor.pomodoro.clock.Model.NewDataModel;
import in.co.ralridor.pomodoro.clock.R;

import io.realm.Realm;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Locale;
import java.util.Objects;

public class CountDownTimerService extends Service {

    /**
     * The main countdown. Its ticks update timeLeftInMillis, the day record and the status
     * broadcast.
     */
    private CountDownTimer countDownTimer;
    /**
     * Only redraws the notification and plays the finish sound. It never writes to the database.
     */
    private CountDownTimer notificationCountDownTimer;
    public static final String COUNTDOWN_TIMER_ACTION = "COUNTDOWN_TIMER_ACTION";
    public static final String DAY_POMO_TIME_ID = "DAY_POMO_TIME_ID";
    /**
     * Id of the day record being timed. It defaults to 1 when the intent lacks the extra, and it
     * is replaced by a fresh id when the date rolls over during a session.
     */
    private long dayPomoTimeID;

    public static final String COUNTDOWN_TIMER_START = "COUNTDOWN_TIMER_START";
    public static final String COUNTDOWN_TIMER_PAUSE = "COUNTDOWN_TIMER_PAUSE";
    public static final String COUNTDOWN_TIMER_RESET = "COUNTDOWN_TIMER_RESET";
    public static final String COUNTDOWN_TIMER_FINISH = "COUNTDOWN_TIMER_FINISH";
    /**
     * Full length of the selected timer type, read from settings by
     * updateNotificationBackgroundColor. It is the denominator of the notification's progress
     * percentage.
     */
    private long maxTime;
    private int progress;
    private String timerType;
    /**
     * Holds a color resource id, not a color value. It is resolved with ContextCompat.getColor
     * when the notification is built.
     */
    private int backgroundColor;

    public static final String GET_COUNTDOWN_TIMER_STATUS = "GET_COUNTDOWN_TIMER_STATUS";
    public static final String COUNTDOWN_TIMER_STATUS = "COUNTDOWN_TIMER_STATUS";
    public static final String IS_COUNTDOWN_TIMER_RUNNING = "IS_COUNTDOWN_TIMER_RUNNING";
    public static final String SEND_COUNTDOWN_TIMER_ACTION = "SEND_COUNTDOWN_TIMER_ACTION";

    private boolean isCountDownTimerRunning;
    /**
     * One of the START, PAUSE, RESET or FINISH constants, or null before any command has set it.
     */
    private String sendCountDownTimerAction;

    public static final String TIME_LEFT_IN_MILLIS = "TIME_LEFT_IN_MILLIS";
    public static final String IS_NO_TOAST_RESET = "IS_NO_TOAST_RESET";
    private boolean isNoToastReset;
    /**
     * Overwritten from every command intent, with 0 when the extra is absent, and then by every
     * tick of the main timer.
     */
    private long timeLeftInMillis;

    private NewDataModel newDataModel;
    /**
     * One instance is opened when the service object is constructed and closed in onDestroy. Every
     * query and transaction below goes through it, and Realm ties an instance to the thread that
     * opened it.
     */
    private final Realm realm = Realm.getDefaultInstance();

    private NotificationManager notificationManager;
    private String formattedTime;
    public static final String CHANNEL_ID_NO_1 = "POMOSET_CHANNEL_ID_NO_1";
    public static final String CHANNEL_ID_NO_1_NAME = "Timer Notification";

    private DayPomoTimeModel dayPomoTimeModel;

    public static final String MOVE_TO_BACKGROUND = "MOVE_TO_BACKGROUND";
    public static final String MOVE_TO_FOREGROUND = "MOVE_TO_FOREGROUND";

    private MyShutdownReceiver myShutdownReceiver;
    private String selectedNotificationSound;

    private String TAG_FOREGROUND_EXCEPTION = "FOREGROUND EXCEPTION";

    @Override
    public void onCreate() {
        super.onCreate();
        // The receiver lives as long as the service: it is registered here and unregistered in
        // onDestroy.
        myShutdownReceiver = new MyShutdownReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_SHUTDOWN);
        registerReceiver(myShutdownReceiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system redelivers a sticky service with a null intent after killing it. In that case
        // nothing is reloaded and no command runs.
        if (intent != null) {
            newDataModel = realm.where(NewDataModel.class).equalTo("_newData_ID", 0).findFirst();
            // The channel is created on every command. For an existing id the platform keeps the
            // channel, and its sound setting is left as first created.
            createNotificationChannelNo1();
            getNotificationManagerNo1();
            String action = intent.getStringExtra(COUNTDOWN_TIMER_ACTION);
            // If no day record has this id, dayPomoTimeModel becomes null, and the tick writes and
            // the midnight split are skipped.
            dayPomoTimeID = intent.getLongExtra(DAY_POMO_TIME_ID, 1);
            timeLeftInMillis = intent.getLongExtra(TIME_LEFT_IN_MILLIS, 0);
            isNoToastReset = intent.getBooleanExtra(IS_NO_TOAST_RESET, false);

            dayPomoTimeModel = realm.where(DayPomoTimeModel.class).equalTo("_dayPomoTime_ID", dayPomoTimeID).findFirst();

            // A missing or unknown action still leaves all the fields above overwritten from this
            // intent.
            if (action != null) {
                switch (action) {
                    case COUNTDOWN_TIMER_START:
                        startCountDownTimer();
                        break;
                    case COUNTDOWN_TIMER_PAUSE:
                        pauseCountDownTimer();
                        break;
                    case COUNTDOWN_TIMER_RESET:
                        resetCountDownTimer();
                        break;
                    case GET_COUNTDOWN_TIMER_STATUS:
                        sendCountDownTimerStatus();
                        break;
                    case MOVE_TO_BACKGROUND:
                        moveToBackground();
                        break;
                    case MOVE_TO_FOREGROUND:
                        moveToForeground();
                        break;
                    default:
                        break;
                }
            }
        }

        // START_STICKY asks the system to recreate the service after it is killed, which is why
        // the null-intent check above exists.
        return START_STICKY;
    }

    /**
     * Counts down from the timeLeftInMillis taken from the starting intent, so resuming after a
     * pause depends on the caller passing back the last remaining time. START is recorded before
     * the timer is built, so the midnight check in onTick already sees it.
     */
    private void startCountDownTimer() {
        isCountDownTimerRunning = true;
        sendCountDownTimerAction = COUNTDOWN_TIMER_START;
        updateCountDownTimerAction();

        // Any earlier timer is cancelled first, so two starts in a row leave one timer running.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // CountDownTimer calls back on the Looper of the thread that created it, here the main
        // thread that runs onStartCommand, so the Realm instance stays on one thread.
        countDownTimer = new CountDownTimer(timeLeftInMillis, 1000) {
            @Override
            public void onTick(long timeLeftInMillis1) {
                timeLeftInMillis = timeLeftInMillis1;
                // The old record is written before the midnight check. If 10 minutes remain when
                // the first tick after midnight arrives, the old record keeps 600000 ms and the
                // new record is allotted 600000 ms.
                updateDayPomoTimeLeftInMillis(dayPomoTimeModel, timeLeftInMillis);
                // This fires on the first tick whose day differs from the record's date. It then
                // splits the running session into a new record dated with the new day.
                if (Objects.equals(sendCountDownTimerAction, COUNTDOWN_TIMER_START) && dayPomoTimeModel != null && !LocalDate.parse(dayPomoTimeModel.get_dayPomoTime_localDate()).isEqual(LocalDate.now())) {
                    updateDatabaseAtMidnight();
                }
                sendCountDownTimerStatus();
            }

            @Override
            public void onFinish() {
                // Zero is stored explicitly because CountDownTimer does not promise a final tick
                // at exactly 0.
                timeLeftInMillis = 0;
                updateDayPomoTimeLeftInMillis(dayPomoTimeModel, timeLeftInMillis);
                isCountDownTimerRunning = false;
                // FINISH is accepted by isCountDownTimerActionValid, so a finished session still
                // gets a notification when the service moves to the foreground.
                sendCountDownTimerAction = COUNTDOWN_TIMER_FINISH;
                updateCountDownTimerAction();
                sendCountDownTimerStatus();
            }
        }.start();
    }

    /**
     * Persists the current action in the settings record so it outlives this service instance. The
     * write is skipped when no settings record exists.
     */
    private void updateCountDownTimerAction() {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(@NonNull Realm realm) {
                if (newDataModel != null) {
                    newDataModel.set_newData_dayPomoTimeModelLastSelectedAction(sendCountDownTimerAction);
                    realm.copyToRealmOrUpdate(newDataModel);
                }
            }
        });
    }

    /**
     * Each call opens its own write transaction, so a running timer makes one transaction per
     * second.
     */
    private void updateDayPomoTimeLeftInMillis(DayPomoTimeModel dayPomoTimeModel, long mTimeLeftInMillis) {
        if (dayPomoTimeModel != null) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    dayPomoTimeModel.set_dayPomoTime_remainingTimerTimeInMillis(mTimeLeftInMillis);
                    realm.copyToRealmOrUpdate(dayPomoTimeModel);
                }
            });
        }
    }

    /**
     * Splits a session at a date change. The new record copies the activity id and timer type, is
     * dated today, starts now and is allotted the time still left. Later ticks then write to the
     * new record, and settings point at it.
     */
    private void updateDatabaseAtMidnight() {
        Number maxId = realm.where(DayPomoTimeModel.class).max("_dayPomoTime_ID");
        // The new id is one above the current maximum, or 0 for an empty table. For example,
        // existing ids 0 to 7 give 8.
        final long newId = (maxId == null) ? 0 : maxId.intValue() + 1;

        final DayPomoTimeModel dayPomoTimeModelRunnable = new DayPomoTimeModel();
        dayPomoTimeModelRunnable.set_dayPomoTime_ID(newId);
        dayPomoTimeModelRunnable.set_dayPomoTime_mainPomoActivityID(dayPomoTimeModel.get_dayPomoTime_mainPomoActivityID());
        // String.valueOf(LocalDate) gives the ISO yyyy-MM-dd form that LocalDate.parse in onTick
        // reads back.
        dayPomoTimeModelRunnable.set_dayPomoTime_localDate(String.valueOf(LocalDate.now()));
        dayPomoTimeModelRunnable.set_dayPomoTime_selectedTimerType(dayPomoTimeModel.get_dayPomoTime_selectedTimerType());
        dayPomoTimeModelRunnable.set_dayPomoTime_allottedTimerTimeInMillis(timeLeftInMillis);
        dayPomoTimeModelRunnable.set_dayPomoTime_localDateStartTime(String.valueOf(LocalDateTime.now()));

        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(@NonNull Realm realm) {
                realm.copyToRealm(dayPomoTimeModelRunnable);
            }
        });

        dayPomoTimeID = newId;
        // Re-queried so that the field refers to the stored record rather than the unmanaged
        // object that was copied in.
        dayPomoTimeModel = realm.where(DayPomoTimeModel.class).equalTo("_dayPomoTime_ID", dayPomoTimeID).findFirst();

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
     * No package or component is set, so the broadcast goes to receivers registered for the
     * COUNTDOWN_TIMER_STATUS action. isNoToastReset is echoed exactly as the last command supplied
     * it.
     */
    private void sendCountDownTimerStatus() {
        Intent intent = new Intent();
        intent.setAction(COUNTDOWN_TIMER_STATUS);
        intent.putExtra(IS_COUNTDOWN_TIMER_RUNNING, isCountDownTimerRunning);
        intent.putExtra(SEND_COUNTDOWN_TIMER_ACTION, sendCountDownTimerAction);
        intent.putExtra(DAY_POMO_TIME_ID, dayPomoTimeID);
        intent.putExtra(TIME_LEFT_IN_MILLIS, timeLeftInMillis);
        intent.putExtra(IS_NO_TOAST_RESET, isNoToastReset);
        sendBroadcast(intent);
    }

    /**
     * Differs from pause only in the action recorded. Neither touches timeLeftInMillis or the
     * stored remaining time, which keeps its value from the last tick.
     */
    private void resetCountDownTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        isCountDownTimerRunning = false;
        sendCountDownTimerAction = COUNTDOWN_TIMER_RESET;
        updateCountDownTimerAction();
        sendCountDownTimerStatus();
    }

    private void pauseCountDownTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        isCountDownTimerRunning = false;
        sendCountDownTimerAction = COUNTDOWN_TIMER_PAUSE;
        updateCountDownTimerAction();
        sendCountDownTimerStatus();
    }

    private void moveToForeground() {
        // After RESET, or before any action has been set, this falls through to moveToBackground.
        if (isCountDownTimerActionValid(sendCountDownTimerAction)) {


            try {
                // From API level 34 the foreground service type must be passed explicitly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    startForeground(1, buildNotificationNo1(), ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
                } else {
                    startForeground(1, buildNotificationNo1());
                }
            } catch (Exception e) {
                // A failure to enter the foreground is only logged, and the notification countdown
                // below still starts.
                Log.i(TAG_FOREGROUND_EXCEPTION, " " + e.getMessage());

            }

            // onTick ignores its argument. The text comes from timeLeftInMillis, which only the
            // main timer advances, so the notification mirrors the main countdown and shows a
            // frozen time while paused.
            notificationCountDownTimer = new CountDownTimer(timeLeftInMillis, 1000) {
                @Override
                public void onTick(long timeLeftInMillis1) {
                    updateNotificationNo1();

                }

                @Override
                public void onFinish() {
                    // The shared remaining time is set to 0 so that the final redraw shows 00:00.
                    // The sound follows one second later.
                    timeLeftInMillis = 0;
                    updateNotificationNo1();
                    playSoundDelayed();
                }
            }.start();
        } else {
            moveToBackground();
        }
    }

    private void moveToBackground() {
        if (notificationCountDownTimer != null) {
            notificationCountDownTimer.cancel();
        }
        // Passing true removes the foreground notification as the service leaves the foreground,
        // and id 1 is then cancelled through the manager as well.
        stopForeground(true);
        if (notificationManager != null) {
            notificationManager.cancel(1);
        }
    }

    /**
     * Takes the action as a parameter that shadows the field. Null and RESET return false.
     */
    private boolean isCountDownTimerActionValid(String sendCountDownTimerAction) {
        return Objects.equals(sendCountDownTimerAction, COUNTDOWN_TIMER_START) || Objects.equals(sendCountDownTimerAction, COUNTDOWN_TIMER_PAUSE) || Objects.equals(sendCountDownTimerAction, COUNTDOWN_TIMER_FINISH);
    }

    /**
     * Any name outside the ten listed, including null, falls back to the first sound.
     */
    private int getSelectedNotificationSound(String selectedNotificationSound) {
        if (Objects.equals(selectedNotificationSound, "MP3 01")) {
            return R.raw.simple_notification_01;
        } else if (Objects.equals(selectedNotificationSound, "MP3 02")) {
            return R.raw.brass_new_level_02;
        } else if (Objects.equals(selectedNotificationSound, "MP3 03")) {
            return R.raw.alarm_640g_03;
        } else if (Objects.equals(selectedNotificationSound, "MP3 04")) {
            return R.raw.error_2_04;
        } else if (Objects.equals(selectedNotificationSound, "MP3 05")) {
            return R.raw.live_chat_05;
        } else if (Objects.equals(selectedNotificationSound, "MP3 06")) {
            return R.raw.high_sg_640g_06;
        } else if (Objects.equals(selectedNotificationSound, "MP3 07")) {
            return R.raw.notification_for_game_07;
        } else if (Objects.equals(selectedNotificationSound, "MP3 08")) {
            return R.raw.notification_one_08;
        } else if (Objects.equals(selectedNotificationSound, "MP3 09")) {
            return R.raw.descending_tones_09;
        } else if (Objects.equals(selectedNotificationSound, "MP3 10")) {
            return R.raw.success_fanfare_10;
        } else {
            return R.raw.simple_notification_01;
        }
    }

    private void playAlarmSoundWithAutoStop() {
        // The sound name is read fresh on each play. Without a settings record, the name from the
        // last read, or null, is used.
        if (newDataModel != null) {
            selectedNotificationSound = newDataModel.get_newData_selectedNotificationSound();
        }
        // MediaPlayer.create returns null when the resource cannot be prepared, and then nothing
        // plays.
        MediaPlayer mediaPlayer = MediaPlayer.create(getApplicationContext(), getSelectedNotificationSound(selectedNotificationSound));
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.setVolume(1.0f, 1.0f);
            mediaPlayer.start();
            // A new player is created for each play and releases itself when playback completes.
            mediaPlayer.setOnCompletionListener(mp -> mediaPlayer.release());
        }
    }


    /**
     * A Handler built without a Looper binds to the calling thread's Looper, here the main thread
     * on which onFinish runs.
     */
    private void playSoundDelayed() {
        (new Handler()).postDelayed(CountDownTimerService.this::playAlarmSoundWithAutoStop, 1000);
    }

    private Notification buildNotificationNo1() {

        // Tapping the notification opens DayPomoActivity as a launcher intent. FLAG_ONE_SHOT lets
        // the pending intent fire once.
        Intent notificationIntent = new Intent(getApplicationContext(), DayPomoActivity.class);
        notificationIntent.setAction(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 1, notificationIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        // 1500000 ms gives 1500 s, so 25 minutes and 0 seconds, shown as 25:00. Minutes are not
        // capped at 59.
        long seconds = timeLeftInMillis / 1000;
        long minutes = seconds / 60;
        seconds = seconds % 60;

        // The language code saved in preferences decides how the digits are formatted.
        Locale locale = new Locale(getLocaleLanguage(getApplicationContext()));
        formattedTime = String.format(locale, "%02d:%02d", minutes, seconds); // Use "%02d" for zero-padding

        // This call sets maxTime, timerType and backgroundColor, so it must run before the
        // progress line below and before the builder.
        updateNotificationBackgroundColor();

        // Multiplying before dividing keeps long integer precision. For example, a maxTime of
        // 1500000 with 375000 left gives 1125000 * 100 / 1500000 = 75.
        progress = (int) (((maxTime - timeLeftInMillis) * 100) / maxTime);

        int iconResource;
        if (Objects.equals(sendCountDownTimerAction, COUNTDOWN_TIMER_START)) {
            iconResource = R.drawable.ic_35_play;
        } else if (Objects.equals(sendCountDownTimerAction, COUNTDOWN_TIMER_PAUSE)) {
            iconResource = R.drawable.ic_22_baseline_pause;
        } else {
            // The bell is used for FINISH and for any other action.
            iconResource = R.drawable.ic_15_bell_ring;
        }

        // setOnlyAlertOnce keeps the once-a-second reposts from alerting again.
        return new NotificationCompat.Builder(this, CHANNEL_ID_NO_1).setContentTitle(timerType + ": " + progress + "%").setOngoing(true).setColorized(true).setColor(ContextCompat.getColor(this, backgroundColor)).setSmallIcon(iconResource).setOnlyAlertOnce(true).setContentIntent(pendingIntent).setAutoCancel(true).setContentText(formattedTime).setProgress(100, progress, false).build();
    }

    /**
     * Posts under id 1, the id given to startForeground, so the foreground notification is
     * replaced in place.
     */
    private void updateNotificationNo1() {
        notificationManager.notify(1, buildNotificationNo1());
    }

    private void createNotificationChannelNo1() {
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID_NO_1, CHANNEL_ID_NO_1_NAME, NotificationManager.IMPORTANCE_DEFAULT);
        // With the channel's sound switched off, the only audible finish signal comes from
        // MediaPlayer.
        channel.setSound(null, null);
        channel.setShowBadge(true);
        notificationManager = getSystemService(NotificationManager.class);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(channel);
        }
    }

    private void getNotificationManagerNo1() {
        // Assigns the same field that createNotificationChannelNo1 has just set. onStartCommand
        // calls the two in that order.
        notificationManager = ContextCompat.getSystemService(this, NotificationManager.class);
    }

    private String getLocaleLanguage(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("LOCALE_SELECTED_LANGUAGE", MODE_PRIVATE);
        // The same string serves as the preferences file name and the key. The device's language
        // is the fallback.
        return sharedPreferences.getString("LOCALE_SELECTED_LANGUAGE", Locale.getDefault().getLanguage());
    }

    /**
     * Besides the color, it sets maxTime and timerType from whichever flag is checked first:
     * pomodoro, then short break, then long break. If no flag is set or settings are missing, all
     * three keep their earlier values.
     */
    private void updateNotificationBackgroundColor() {

        if (newDataModel != null) {
            boolean isPomodoroSelected = newDataModel.is_newData_pomodoroSelected();
            boolean isShortBreakSelected = newDataModel.is_newData_shortBreakSelected();
            boolean isLongBreakSelected = newDataModel.is_newData_longBreakSelected();

            if (isPomodoroSelected) {
                maxTime = newDataModel.get_newData_dayPomoPomodoroTimeMillis();
                timerType = getString(R.string.pomodoro);
                // The color comes from the last selected activity. If that activity is not found,
                // backgroundColor is left as it was.
                MainPomoActivityModel mainPomoActivityModel = realm.where(MainPomoActivityModel.class).equalTo("_mainPomoActivity_ID", newDataModel.get_newData_mainPomoActivityLastSelectedID()).findFirst();
                if (mainPomoActivityModel != null) {
                    String color_1 = mainPomoActivityModel.get_mainPomoActivity_selectedColor();
                    // The stored color string is matched exactly against ten fixed values, and
                    // anything else takes the default resource.
                    if (Objects.equals(color_1, "#135196")) {
                        backgroundColor = R.color.deep_sky_blue_1;
                    } else if (Objects.equals(color_1, "#AD8024")) {
                        backgroundColor = R.color.golden_rod_2;
                    } else if (Objects.equals(color_1, "#463C7D")) {
                        backgroundColor = R.color.blue_violet_3;
                    } else if (Objects.equals(color_1, "#964B19")) {
                        backgroundColor = R.color.sienna_4;
                    } else if (Objects.equals(color_1, "#00805A")) {
                        backgroundColor = R.color.teal_5;
                    } else if (Objects.equals(color_1, "#CE594E")) {
                        backgroundColor = R.color.rustic_red_6;
                    } else if (Objects.equals(color_1, "#AE264A")) {
                        backgroundColor = R.color.crimson_7;
                    } else if (Objects.equals(color_1, "#425779")) {
                        backgroundColor = R.color.steel_blue_8;
                    } else if (Objects.equals(color_1, "#6F346E")) {
                        backgroundColor = R.color.byzantine_9;
                    } else if (Objects.equals(color_1, "#196A80")) {
                        backgroundColor = R.color.dark_cyan_10;
                    } else {
                        backgroundColor = R.color.night_main_activity_color;
                    }
                }

            } else if (isShortBreakSelected) {
                maxTime = newDataModel.get_newData_dayPomoShortBreakTimeMillis();
                timerType = getString(R.string.short_break);
                backgroundColor = R.color.night_main_activity_color;
            } else if (isLongBreakSelected) {
                maxTime = newDataModel.get_newData_dayPomoLongBreakTimeMillis();
                timerType = getString(R.string.long_break);
                backgroundColor = R.color.night_main_activity_color;
            }

        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timers are stopped first, as their ticks write through the realm closed below.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (notificationCountDownTimer != null) {
            notificationCountDownTimer.cancel();
        }
        if (realm != null) {
            realm.close();
        }

        // Balances the registration made in onCreate.
        if (myShutdownReceiver != null) {
            unregisterReceiver(myShutdownReceiver);
        }
    }

    /**
     * Binding is not offered. Callers reach the service only through start intents and its status
     * broadcasts.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

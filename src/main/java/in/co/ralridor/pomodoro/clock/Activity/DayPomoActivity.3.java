/*
 * Builds the day pomodoro screen in onCreate. It sets the orientation and window look, opens the
 * default Realm and loads the NewDataModel row whose ID is 0. That row and the "MyPrefs"
 * SharedPreferences then decide the rating prompts, the ad and billing setup and the periodic
 * purchase checks. Click listeners let the user pick pomodoro, short break or long break, start,
 * pause or reset the countdown, and open the bottom sheets. Selection handlers write the three
 * selection flags to the row in a transaction and copy them back into fields, and the saved last
 * action and DayPomoTimeModel ID are read back so a countdown can resume. Backup and restore
 * launchers are registered here, and each hands a picked URI to backupRealmFile or
 * restoreRealmFile.
 */
package in.co.ralridor.pomodoro.clock.Activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import in.co.ralridor.pomodoro.clock.Interface.MyInterface;
import in.co.ralridor.pomodoro.clock.Model.DayPomoTimeModel;
import in.co.ralridor.pomodoro.clock.Model.NewDataModel;
import in.co.ralridor.pomodoro.clock.R;

import io.realm.Realm;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Locale;
import java.util.Objects;

/**
 * Implements MyInterface, so other parts of the program can call back into this activity through
 * that interface type.
 */
public class DayPomoActivity extends AppCompatActivity implements MyInterface {

    /**
     * True while the main pomo bottom sheet is open or being built. Together with the other
     * isBottomSheet… flags, it stops a second tap from stacking a duplicate sheet.
     */
    private boolean isBottomSheetMainPomoDialogOpen;
    private MaterialButton mb_dayPomoTimerReset, mb_dayPomoTimerPlayPause, mb_dayPomoTimerSelect;
    private ImageButton ib_dayPomoOpenMainActivity, ib_dayPomoTimerSelectClose, ib_dayPomoChartGraph, ib_dayPomoCalendarGraph, ib_dayPomoSettingButton;
    private TextView tv_dayPomoTimerSelected, tv_dayPomoActivityPomodoroMinutes, tv_pomodoroWikiLink;
    private TextView tv_dayPomoRunningTimerTime, tv_dayPomoPomodoroSelect, tv_dayPomoShortBreakSelect , tv_dayPomoLongBreakSelect ;
    private LinearLayout ll_dayPomoTimer1 ,  ll_dayPomoTimer2, ll_dayPomoTimer3  , ll_dayPomoActivity0;
    /**
     * These three flags mirror the selection flags stored on newDataModel. They are refreshed from
     * the model after every selection transaction, so the field values always come from what was
     * actually written.
     */
    private boolean isPomodoroSelected;
    private boolean isShortBreakSelected;
    private boolean isLongBreakSelected;
    private Realm realm;
    private NewDataModel newDataModel;
    /**
     * Set on the first layout pass of the ad container, so the banner loads at most once even
     * though its layout listener is never removed.
     */
    private boolean initialLayoutComplete;
    public SharedPreferences sharedPreferences;
    private BottomSheetDialog bottomSheetMainPomoDialog, bottomSheetChartDialog, bottomSheetDayCalendarDialog,  bottomSheetDayTimeDialog,  bottomSheetSettingDialog;
    private Dialog rateMeDialog;
    /**
     * ID of the DayPomoTimeModel row that was last acted on, restored from newDataModel when the
     * saved action is a start, pause or finish.
     */
    private long dayPomoTimeID;

    private boolean isAdsRemoved;
    private boolean isButtonSoundSelected;
    private boolean isAllowNotificationDialogDisplayed;
    private boolean isBottomSheetChartDialogOpen;
    private boolean isBottomSheetDayTimeDialogOpen;
    private boolean isBottomSheetSettingDialogOpen;

    private FrameLayout fl_adContainerView;
    private AdView adView_dayPomo;
    /**
     * Holds the measured width of ll_dayPomoActivity0, captured once after the first layout. It
     * stays 0 until that pass has run.
     */
    private int widthOfRecyclerView;
    private Handler updateTextViewHandler1, updateTextViewHandler2, mediaPlayerHandler;
    private boolean isBottomSheetDayCalendarDialogOpen;

    /**
     * Restored from the matching DayPomoTimeModel when a countdown is resumed. If no such row
     * exists, it keeps its previous value.
     */
    private long remainingTimeLeftInMillis;
    private long mPomodoroTimeLeftInMillis, mShortBreakTimeLeftInMillis, mLongBreakTimeLeftInMillis;
    /**
     * These start lengths are static, so every instance of this activity shares them. The select
     * button compares each one with its matching time-left field to tell whether any timer has
     * been partly used.
     */
    private static long POMODORO_START_TIME_IN_MILLIS, SHORTBREAK_START_TIME_IN_MILLIS, LONGBREAK_START_TIME_IN_MILLIS ;

    /**
     * Holds one of "COUNTDOWN_TIMER_START", "COUNTDOWN_TIMER_PAUSE" or "COUNTDOWN_TIMER_FINISH"
     * when a saved action is restored at startup.
     */
    private String sendCountDownTimerAction;
    private boolean isCountDownTimerRunning;
    private Locale defaultLocale;
    private ActivityResultLauncher<Intent> activityResultLauncherBackup;
    private ActivityResultLauncher<Intent> activityResultLauncherRestore;



    /**
     * The order of steps matters. The Realm row is loaded before anything reads its flags, the
     * timer fields are set up before the listeners can use them, and the result launchers are
     * registered while the activity is still being created, because the library rejects a
     * registration made after the activity has started.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Masking screenLayout keeps only the size bucket, so the comparison below sees SMALL,
        // NORMAL, LARGE or XLARGE and ignores the other bits packed into the same int.
        int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

        if (screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE ||
                screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            // Let large screens follow the device sensor
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
        else
        {
            // Phones and normal-size screens are locked to portrait.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_daypomo);

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setStatusBarColor(getResources().getColor(R.color.night_main_activity_color_shade1,null));
        getWindow().setNavigationBarColor(getResources().getColor(R.color.night_navigation_bar_color,null));
        // Keeps the display awake while this window is visible, so a running countdown stays
        // readable without touching the screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        requestReviewInfoObject();



        String localeLanguage = getLocaleLanguage(this);
        // Builds a Locale from the language string returned by getLocaleLanguage, for use later as
        // defaultLocale.
        defaultLocale = new Locale(localeLanguage);

        mFindViewById();


        // Create a new AdView for the Banner ad.
        adView_dayPomo = new AdView(this);

        // The AdView is added to the container before any ad is requested. The banner load happens
        // only later, from the container's first layout callback.
        fl_adContainerView.addView(adView_dayPomo);

        adjustTextSizeForTextViewsByScreenResolution();

        realm = Realm.getDefaultInstance();

        setupDefaultNewDataModel();


        // findFirst returns null when no row has ID 0, which is why every later use of
        // newDataModel in this method is guarded by a null check.
        newDataModel = realm.where(NewDataModel.class).equalTo("_newData_ID", 0).findFirst();

        sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        String ratingDate = sharedPreferences.getString("rate_me_check_date1", "");

        // On the first launch the key is missing and the default is the empty string. The code
        // stores a timestamp one day ahead, for example now plus 1 day, in the ISO form that
        // LocalDateTime.toString produces.
        if (ratingDate.equals("")) {
            // The "rate_me_check_date1" value is empty
            // Store the following day's date in the preferences
            SharedPreferences.Editor editor = sharedPreferences.edit();
            LocalDateTime currentDate = LocalDateTime.now();
            LocalDateTime followingDate = currentDate.plusDays(1);
            String formattedFollowingDate = followingDate.toString();
            editor.putString("rate_me_check_date1", formattedFollowingDate);
            editor.apply();
        }

        // This test uses the local ratingDate read before the write above, so on the first launch
        // it is still empty and no dialog can appear. On a later launch after the stored time,
        // with "rate_me_dialog_shown1" still false, the dialog is shown.
        if ((!ratingDate.isEmpty()) && LocalDateTime.now().isAfter(LocalDateTime.parse(ratingDate)) &&
                !sharedPreferences.getBoolean("rate_me_dialog_shown1", false)) {

            // showRateMeDialog must run before show(), because rateMeDialog is not assigned
            // anywhere else in onCreate.
            showRateMeDialog();
            rateMeDialog.show();

        }

        // The in-app review flow runs only after the rate-me dialog has been marked as shown. The
        // stored date must be an ISO yyyy-MM-dd string for LocalDate.parse to accept it.
        if ((newDataModel != null) && sharedPreferences.getBoolean("rate_me_dialog_shown1", false)) {

            String usingDate = newDataModel.get_newData_nextTimeToShowRateMeDialog();
            // isAfter is strict. If the stored date is the 17th, the review flow runs from the
            // 18th onward, not on the 17th itself.
            if (LocalDate.now().isAfter(LocalDate.parse(usingDate))) {
                showReviewFlow();

                // String.valueOf on a LocalDate gives yyyy-MM-dd, the same format parsed above.
                // For example, a run on the 10th schedules the next review for the 17th.
                final String nextShowRateDialogTime = String.valueOf(LocalDate.now().plusDays(7));

                // Realm objects may only be changed inside a transaction. executeTransaction
                // commits on success and cancels the transaction if execute throws.
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        newDataModel.set_newData_nextTimeToShowRateMeDialog(nextShowRateDialogTime);
                        realm.copyToRealmOrUpdate(newDataModel);
                    }
                });

            }

        }

        if (newDataModel != null) {
            // If the model row is missing, these three flags keep their default of false. Ads and
            // billing then get initialised and no purchase schedule is touched.
            isAdsRemoved = newDataModel.is_newData_adRemoved();
            isButtonSoundSelected = newDataModel.is_newData_buttonSoundSelected();
            isAllowNotificationDialogDisplayed = newDataModel.is_newData_allowNotificationDialogDisplayed();

        }

        // The consent and ads setup and the billing client are started only when ads have not been
        // removed.
        if (!isAdsRemoved) {
            // Check for consent collection
            // Initialize the Mobile Ads SDK
            requestConsentForm_initializeMobileAdsSdk();
            initializeBillingClient();
        }

        // Runs the first time ads are found removed. It turns on the purchase-evaluation schedule
        // and sets the first check 14 days ahead as an ISO LocalDateTime string.
        if ((newDataModel != null) && isAdsRemoved && !newDataModel.is_newData_enableNextTimeToEvaluatePurchase()) {

            final String defaultTimeToCheckPurchase = String.valueOf(LocalDateTime.now().plusDays(14));

            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    newDataModel.set_newData_enableNextTimeToEvaluatePurchase(true);
                    newDataModel.set_newData_nextTimeToEvaluatePurchase(defaultTimeToCheckPurchase);
                    realm.copyToRealmOrUpdate(newDataModel);
                }
            });
        }
        // Because the block above has just set the enable flag, this block also runs on that same
        // launch. The stored time is 14 days in the future, though, so evaluatePurchase is not
        // called until a launch after that moment.
        if ((newDataModel != null) && isAdsRemoved && newDataModel.is_newData_enableNextTimeToEvaluatePurchase()) {

            String usingDate = newDataModel.get_newData_nextTimeToEvaluatePurchase();
            // Once the stored time has passed, evaluatePurchase is called and the next check is
            // pushed another 14 days from now. For example, a check due on day 14 that runs on day
            // 15 reschedules to day 29.
            if (LocalDateTime.now().isAfter(LocalDateTime.parse(usingDate))) {
                evaluatePurchase();
                final String nextTimeToCheckPurchase = String.valueOf(LocalDateTime.now().plusDays(14));

                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        newDataModel.set_newData_nextTimeToEvaluatePurchase(nextTimeToCheckPurchase);
                        realm.copyToRealmOrUpdate(newDataModel);
                    }
                });

            }

        }

        // This callback is triggered when the ad container view is laid out.
        // We'll use it to load an ad.
        fl_adContainerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The global layout listener fires on every layout pass and is never removed. This
                // guard limits the banner load to the first pass, when the container has a
                // measured size.
                if (!initialLayoutComplete) {
                    initialLayoutComplete = true;

                    // Load the banner ad.
                    checkAndLoadBannerAd();

                }
            }
        });

        // updateVariablesFromNewDataModel runs before resetTimerMethod and
        // setFormattedTimeToTextViews, so the reset and the formatted text are based on the
        // model's current values.
        checkAndLoadInterstitialAd();
        updateMainPomoActivityInfo();
        updateVariablesFromNewDataModel();
        resetTimerMethod();
        setFormattedTimeToTextViews();


        mb_dayPomoTimerSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The selection panel opens only when no countdown is running and all three
                // time-left values still equal their start lengths. A running or partly used timer
                // gets the "button disabled" toast instead.
                if (isCountDownTimerRunning) {

                    // Builds a toast from a custom layout, centred on screen, rather than a plain
                    // text toast.
                    Toast toast = new Toast(DayPomoActivity.this);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View layout = inflater.inflate(R.layout.dialog_customtoast_buttondisabled, null);
                    toast.setView(layout);
                    toast.show();

                } else if ((POMODORO_START_TIME_IN_MILLIS == mPomodoroTimeLeftInMillis) && (SHORTBREAK_START_TIME_IN_MILLIS == mShortBreakTimeLeftInMillis) && (LONGBREAK_START_TIME_IN_MILLIS == mLongBreakTimeLeftInMillis)) {


                    // Switches from the timer panel to the selection panel. Only one of the three
                    // panels is visible at a time.
                    ll_dayPomoTimer1.setVisibility(View.GONE);
                    ll_dayPomoTimer2.setVisibility(View.VISIBLE);
                    ll_dayPomoTimer3.setVisibility(View.GONE);


                } else {

                    Toast toast = new Toast(DayPomoActivity.this);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View layout = inflater.inflate(R.layout.dialog_customtoast_buttondisabled, null);
                    toast.setView(layout);
                    toast.show();
                }


            }
        });

        ib_dayPomoTimerSelectClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Returns to the timer panel. The stop sound plays only when button sounds are
                // enabled on the model.
                ll_dayPomoTimer1.setVisibility(View.VISIBLE);
                ll_dayPomoTimer2.setVisibility(View.GONE);
                ll_dayPomoTimer3.setVisibility(View.GONE);

                if (isButtonSoundSelected) {
                    playSound(R.raw.stop);
                }

            }
        });


        // Each of the three selection handlers writes all three flags in one transaction, so
        // exactly one of them is true. They then copy the stored values back into the fields and
        // call resetTimerMethod, so the display switches to the newly selected timer type.
        tv_dayPomoPomodoroSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // repeat(0) pulses the tapped option once, while the repeat(1) calls below pulse
                // the label and time one more time each.
                YoYo.with(Techniques.Pulse).duration(300).repeat(0).playOn(tv_dayPomoPomodoroSelect);

                // When newDataModel is null, the selection fields keep their old values, but
                // resetTimerMethod still runs.
                if (newDataModel != null) {
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            newDataModel.set_newData_pomodoroSelected(true);
                            newDataModel.set_newData_shortBreakSelected(false);
                            newDataModel.set_newData_longBreakSelected(false);
                            realm.copyToRealmOrUpdate(newDataModel);
                        }
                    });

                    isPomodoroSelected = newDataModel.is_newData_pomodoroSelected();
                    isShortBreakSelected = newDataModel.is_newData_shortBreakSelected();
                    isLongBreakSelected = newDataModel.is_newData_longBreakSelected();

                }

                if (isButtonSoundSelected) {

                    playSound(R.raw.stop);
                }


                YoYo.with(Techniques.Pulse).duration(300).repeat(1).playOn(tv_dayPomoTimerSelected);
                YoYo.with(Techniques.Pulse).duration(300).repeat(1).playOn(tv_dayPomoRunningTimerTime);

                resetTimerMethod();


            }
        });

        // Same sequence as the pomodoro handler, with only the short-break flag set to true.
        tv_dayPomoShortBreakSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                YoYo.with(Techniques.Pulse).duration(300).repeat(0).playOn(tv_dayPomoShortBreakSelect);

                if (newDataModel != null) {
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            newDataModel.set_newData_pomodoroSelected(false);
                            newDataModel.set_newData_shortBreakSelected(true);
                            newDataModel.set_newData_longBreakSelected(false);
                            realm.copyToRealmOrUpdate(newDataModel);
                        }
                    });

                    isPomodoroSelected = newDataModel.is_newData_pomodoroSelected();
                    isShortBreakSelected = newDataModel.is_newData_shortBreakSelected();
                    isLongBreakSelected = newDataModel.is_newData_longBreakSelected();


                }

                if (isButtonSoundSelected) {

                    playSound(R.raw.stop);
                }

                YoYo.with(Techniques.Pulse).duration(300).repeat(1).playOn(tv_dayPomoTimerSelected);
                YoYo.with(Techniques.Pulse).duration(300).repeat(1).playOn(tv_dayPomoRunningTimerTime);

                resetTimerMethod();


            }
        });

        // Same sequence as the pomodoro handler, with only the long-break flag set to true.
        tv_dayPomoLongBreakSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                YoYo.with(Techniques.Pulse).duration(300).repeat(0).playOn(tv_dayPomoLongBreakSelect);

                if (newDataModel != null) {
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            newDataModel.set_newData_pomodoroSelected(false);
                            newDataModel.set_newData_shortBreakSelected(false);
                            newDataModel.set_newData_longBreakSelected(true);
                            realm.copyToRealmOrUpdate(newDataModel);
                        }
                    });

                    isPomodoroSelected = newDataModel.is_newData_pomodoroSelected();
                    isShortBreakSelected = newDataModel.is_newData_shortBreakSelected();
                    isLongBreakSelected = newDataModel.is_newData_longBreakSelected();

                }

                if (isButtonSoundSelected) {

                    playSound(R.raw.stop);
                }

                YoYo.with(Techniques.Pulse).duration(300).repeat(1).playOn(tv_dayPomoTimerSelected);
                YoYo.with(Techniques.Pulse).duration(300).repeat(1).playOn(tv_dayPomoRunningTimerTime);

                resetTimerMethod();

            }
        });

        mb_dayPomoTimerPlayPause.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A tap while the countdown is running pauses it. Otherwise the countdown is
                // started.
                if (isCountDownTimerRunning) {

                    pauseTimer();

                } else {

                    // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU).
                    // Below that level, the timer starts directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        if (ContextCompat.checkSelfPermission(DayPomoActivity.this, Manifest.permission.POST_NOTIFICATIONS)
                                == PackageManager.PERMISSION_GRANTED) {
                            // Permission already granted
                            // Schedule timer-related tasks
                            startTimer();
                        } else if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                            startTimer();
                        } else {
                            // Request the permission
                            ActivityCompat.requestPermissions(DayPomoActivity.this,
                                    new String[]{Manifest.permission.POST_NOTIFICATIONS},
                                    10);

                            startTimer();

                        }
                    } else {
                        // Permission not required for Android versions below API 33
                        // Schedule timer-related tasks
                        startTimer();
                    }
                }

            }
        });

        mb_dayPomoTimerReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // resetTimer is a separate method from resetTimerMethod, which the selection
                // handlers call.
                resetTimer();
            }
        });

        // Fills the day's minute totals shown on screen before any saved countdown state is
        // restored below.
        updateActivityPomodoroMinutesForToday();
        updateTotalActivityPomodoroMinutesForToday();


        if (newDataModel != null) {

            // A saved last action of start, pause or finish means a countdown was in progress, so
            // its action, row ID and remaining time are restored. Any other value, including null,
            // resets the stored pomodoro count to 0 instead.
            if (Objects.equals(newDataModel.get_newData_dayPomoTimeModelLastSelectedAction(), "COUNTDOWN_TIMER_START") || Objects.equals(newDataModel.get_newData_dayPomoTimeModelLastSelectedAction(), "COUNTDOWN_TIMER_PAUSE") ||
                    Objects.equals(newDataModel.get_newData_dayPomoTimeModelLastSelectedAction(), "COUNTDOWN_TIMER_FINISH")
            ) {

                sendCountDownTimerAction = newDataModel.get_newData_dayPomoTimeModelLastSelectedAction();
                dayPomoTimeID = newDataModel.get_newData_dayPomoTimeModelLastSelectedID();
                // The stored ID may match no DayPomoTimeModel row, in which case findFirst returns
                // null and remainingTimeLeftInMillis is left unchanged.
                DayPomoTimeModel dayPomoTimeModel = realm.where(DayPomoTimeModel.class).equalTo("_dayPomoTime_ID", dayPomoTimeID).findFirst();

                if (dayPomoTimeModel != null) {

                    remainingTimeLeftInMillis = dayPomoTimeModel.get_dayPomoTime_remainingTimerTimeInMillis();


                }

            } else {


                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        newDataModel.set_newData_dayPomoTimeModelPomodoroCount(0);
                        realm.copyToRealmOrUpdate(newDataModel);

                    }
                });


            }
        }


        // A Handler built with no arguments binds to the Looper of the calling thread, here the
        // main thread, so anything posted to it runs on the UI thread.
        updateTextViewHandler1 = new Handler();
        updateTextViewHandler2 = new Handler();
        mediaPlayerHandler = new Handler();

        scheduleMidnightUpdate();

        // The listener removes itself on its first call, so the width is read exactly once, after
        // measurement has given a real value.
        ll_dayPomoActivity0.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Remove the listener to avoid multiple callbacks
                ll_dayPomoActivity0.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // Store the measured width of the activity layout
                widthOfRecyclerView = ll_dayPomoActivity0.getMeasuredWidth();

            }
        });




        ib_dayPomoOpenMainActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The open flag is set before the sheet is built, so further taps do nothing while
                // it stays true. The same pattern guards the chart, calendar, day-time and setting
                // sheets below.
                if (!isBottomSheetMainPomoDialogOpen) {
                    isBottomSheetMainPomoDialogOpen = true;

                    // Showing a dialog on a finishing or destroyed activity has no valid window to
                    // attach to. In that case nothing is shown, but the open flag has already been
                    // set to true.
                    if (!isFinishing() && !isDestroyed()) {
                        showBottomSheetMainPomoDialog();
                        bottomSheetMainPomoDialog.show();
                    }
                }

            }
        });


        ib_dayPomoChartGraph.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (!isBottomSheetChartDialogOpen) {
                    isBottomSheetChartDialogOpen = true;

                    if (!isFinishing() && !isDestroyed()) {
                        showBottomSheetChartDialog();
                        bottomSheetChartDialog.show();
                    }
                }

            }
        });

        ib_dayPomoCalendarGraph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The day's minutes are refreshed on every tap, even when the calendar sheet is
                // already open and no new sheet is shown.
                updateActivityPomodoroMinutesForToday();
                if (!isBottomSheetDayCalendarDialogOpen) {
                    isBottomSheetDayCalendarDialogOpen = true;

                    if (!isFinishing() && !isDestroyed()) {
                        showBottomSheetDayCalendarDialog();
                        bottomSheetDayCalendarDialog.show();
                    }
                }
            }
        });

        tv_dayPomoActivityPomodoroMinutes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!isBottomSheetDayTimeDialogOpen) {
                    isBottomSheetDayTimeDialogOpen = true;

                    if (!isFinishing() && !isDestroyed()) {
                        showBottomSheetDayTimeDialog();
                        bottomSheetDayTimeDialog.show();
                    }
                }

            }
        });

        ib_dayPomoSettingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isBottomSheetSettingDialogOpen) {
                    isBottomSheetSettingDialogOpen = true;

                    if (!isFinishing() && !isDestroyed()) {
                        showBottomSheetSettingDialog();
                        bottomSheetSettingDialog.show();
                    }
                }
            }
        });

        // Initialize the ActivityResultLauncher for backup
        activityResultLauncherBackup = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    // The backup launcher's callback acts only on RESULT_OK with non-null Intent
                    // data and a non-null URI, then passes that URI to backupRealmFile. A cancel
                    // or an empty result is ignored silently.
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == RESULT_OK) {
                            Intent data = result.getData();
                            if (data != null) {
                                Uri uri = data.getData();
                                if (uri != null) {
                                    // Start the backup process
                                    backupRealmFile(uri);
                                }
                            }
                        }
                    }
                }
        );

        // Initialize the ActivityResultLauncher for restore
        activityResultLauncherRestore = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    // The restore callback applies the same three checks before passing the picked
                    // URI to restoreRealmFile.
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == RESULT_OK) {
                            Intent data = result.getData();
                            if (data != null) {
                                Uri uri = data.getData();
                                if (uri != null) {
                                    // Start the restore process
                                    restoreRealmFile(uri);
                                }
                            }
                        }
                    }
                }
        );


        // OR-ing UNDERLINE_TEXT_FLAG into the existing flags adds the underline and keeps any
        // paint flags already set on the view.
        tv_pomodoroWikiLink.setPaintFlags(tv_pomodoroWikiLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        tv_pomodoroWikiLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An implicit ACTION_VIEW intent with a web URI lets the system choose which
                // installed app opens the page.
                Uri uri = Uri.parse("https://en.wikipedia.org/wiki/Pomodoro_Technique");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);

            }
        });
    }



}

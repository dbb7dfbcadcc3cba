/*
 * Runs the main pomodoro timer screen. The code here applies the saved app language before the
 * activity's context attaches, and binds the timer views. It asks for ad consent before the Mobile
 * Ads SDK starts, and a guard ensures the SDK starts only once. It fetches a Play review request
 * early so a later call can show the review prompt straight away. It also lets the user drag rows
 * of the activity list to reorder them, swapping the positions stored in Realm. The realm field,
 * the adapter, consentInformation, reviewInfo and isMobileAdsInitializeCalled are shared across
 * these paths. requestReviewInfoObject has to finish successfully before showReviewFlow does
 * anything.
 */
package in.co.ralridor.pomodoro.clock.Activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.os.LocaleListCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import com.android.billingclient.api.BillingClient;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import in.co.ralridor.pomodoro.clock.Adapter.MainPomoActivityAdapter;
import in.co.ralridor.pomodoro.clock.Interface.MyInterface;
import in.co.ralridor.pomodoro.clock.Model.MainPomoActivityModel;
import in.co.ralridor.pomodoro.clock.Model.NewDataModel;
import in.co.ralridor.pomodoro.clock.R;

import io.realm.Realm;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implements MyInterface so other components can call back into this screen. Timer, dialog, ad and
 * chart state is kept in instance fields and shared by the handlers and callbacks below.
 */
public class DayPomoActivity extends AppCompatActivity implements MyInterface {

    /**
     * Used twice: as the name of the SharedPreferences file and as the key inside it that holds
     * the chosen language tag.
     */
    public static final String LOCALE_SELECTED_LANGUAGE = "LOCALE_SELECTED_LANGUAGE";
    public static final String PREF_RATE_ME_DIALOG_SHOWN1 = "rate_me_dialog_shown1";
    public static final String PREF_RATE_ME_CHECK_DATE1 = "rate_me_check_date1";
    public static final String SHORT_BREAK = "SHORT_BREAK";
    public static final String LONG_BREAK = "LONG_BREAK";
    public static final String POMODORO = "POMODORO";
    /**
     * These start times are static, so every instance of this activity in the process shares one
     * value rather than each keeping its own.
     */
    private static long POMODORO_START_TIME_IN_MILLIS;
    private static long SHORTBREAK_START_TIME_IN_MILLIS;
    private static long LONGBREAK_START_TIME_IN_MILLIS;
    private static final int PERMISSION_REQUEST_CODE = 10;
    /**
     * Upper bounds on banner and interstitial load attempts, counted by adLoadRetryCount and
     * interstitialAdLoadRetryCount respectively.
     */
    private static final int MAX_AD_LOAD_RETRIES = 500;
    private static final int MAX_INTERSTITIAL_AD_LOAD_RETRIES = 50;
    private static final long UPDATE_INTERVAL = 60600;
    /**
     * Both consent paths in requestConsentForm_initializeMobileAdsSdk can reach
     * initializeMobileAdsSdk. The atomic flag makes only the first call do the initialization.
     */
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);
    public SharedPreferences sharedPreferences;
    private final String TAG1 = "CONSENT FORM ERROR";
    /**
     * Tied to the main looper, so any ad work posted here runs on the UI thread.
     */
    private final Handler handlerAds = new Handler(Looper.getMainLooper());
    /**
     * Refreshes today's per-activity minutes and today's total minutes, then schedules the next
     * update. All of this happens only when isAllTimesEqual() returns true. When it returns false
     * nothing is refreshed and scheduleMidnightUpdate is not called, so this run schedules nothing
     * further.
     */
    private final Runnable updateTextViewRunnable1 = new Runnable() {
        @Override
        public void run() {
            boolean canStartScheduler;
            canStartScheduler = isAllTimesEqual();
            if (canStartScheduler) {
                updateActivityPomodoroMinutesForToday();
                updateTotalActivityPomodoroMinutesForToday();
                scheduleMidnightUpdate();
            }
        }
    };
    private final String TAG2 = "BANNER LOADED";
    private final String TAG6 = "AdLoadError B";
    private final String TAG3 = "INTERSTITIAL LOADED";
    private final String TAG7 = "AdLoadError I";
    // Drag-and-drop reordering of the main activities; swapping stored positions in Realm
    private final ItemTouchHelper.SimpleCallback callback1 = new ItemTouchHelper.SimpleCallback(
            ItemTouchHelper.UP | ItemTouchHelper.DOWN,
            0) {
        // ItemTouchHelper calls this once for each row the dragged row passes over. Each call is a
        // single swap between two neighbours, not a move over the whole drag distance.
        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
            // Positions are re-sorted first because the dropped row is looked up below by stored
            // position equal to its adapter index. The stored positions must therefore match the
            // order shown on screen, or the wrong row, or none, is found.
            sortMainPomoPosition();
            // The row's tag must hold its Realm ID as a Long. A null or differently typed tag
            // fails on this cast and unboxing.
            long itemId = (long) viewHolder.itemView.getTag();
            MainPomoActivityModel draggedMainPomoActivityModel = realm.where(MainPomoActivityModel.class).equalTo("_mainPomoActivity_ID", itemId).findFirst();
            if (draggedMainPomoActivityModel != null) {
                draggedPositionMain = draggedMainPomoActivityModel.get_mainPomoActivity_activityPosition();
            }

            int from = viewHolder.getAbsoluteAdapterPosition();
            int to = target.getAbsoluteAdapterPosition();

            // The target row is found by position, not by ID. For example, dragging the row at
            // index 2 onto index 1 fetches the model whose stored position is 1.
            MainPomoActivityModel droppedMainPomoActivityModel = realm.where(MainPomoActivityModel.class).equalTo("_mainPomoActivity_activityPosition", to).findFirst();
            if (droppedMainPomoActivityModel != null) {
                droppedPositionMain = droppedMainPomoActivityModel.get_mainPomoActivity_activityPosition();
            }

            // The two transactions swap the stored positions. With dragged position 2 and dropped
            // position 1, the dragged model is set to 1 and the dropped model to 2. Each write is
            // skipped when its model was not found.
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    if (draggedMainPomoActivityModel != null) {
                        draggedMainPomoActivityModel.set_mainPomoActivity_activityPosition(droppedPositionMain);
                        // The model came from a realm query, so it is already managed. Inside the
                        // transaction the setter alone persists the change; copyToRealmOrUpdate
                        // then updates the same record by primary key.
                        realm.copyToRealmOrUpdate(draggedMainPomoActivityModel);
                    }
                }
            });
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    if (droppedMainPomoActivityModel != null) {
                        droppedMainPomoActivityModel.set_mainPomoActivity_activityPosition(draggedPositionMain);
                        realm.copyToRealmOrUpdate(droppedMainPomoActivityModel);
                    }
                }
            });

            // notifyItemMoved animates the swap, and the two notifyItemChanged calls rebind both
            // rows so any position-dependent content is refreshed. Returning true tells
            // ItemTouchHelper the move was accepted, so dragging continues.
            mainPomoActivityAdapter.notifyItemMoved(from, to);
            mainPomoActivityAdapter.notifyItemChanged(from);
            mainPomoActivityAdapter.notifyItemChanged(to);
            return true;
        }

        // The swipe directions are 0 in the constructor, so ItemTouchHelper never reports a swipe
        // and this body can stay empty.
        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

        }
    };
    private String TAG4 = "FOREGROUND STATE EXCEPTION", TAG5 = "BACKGROUND STATE EXCEPTION";
    private ConsentInformation consentInformation;
    private int adLoadRetryCount = 0;
    private boolean isInterstitialAdLoaded = false;
    private int interstitialAdLoadRetryCount = 0;
    private BillingClient billingClient;
    private NewDataModel newDataModel;
    private InterstitialAd interstitialGoogleAd;
    private String nextAdBannerAdTime;
    /**
     * isAdsRemoved and isAdsRemoved_checkPurchase are separate flags, and they are not
     * interchangeable.
     */
    private boolean isAdsRemoved, isAdsRemoved_checkPurchase;
    private boolean initialLayoutComplete = false;
    private ImageButton ib_dayPomoSettingButton, ib_dayPomoOpenMainActivity, ib_dayPomoCalendarGraph, ib_dayPomoChartGraph,
            ib_mainPomoAddActivity, ib_mainPomoCloseButton, ib_dayCalendarCloseButton, ib_dayTimeCalendarButton,
            ib_dayTimeCloseButton, ib_chartCloseButton, ib_chartDateRange,
            ib_chartActivitySelect, ib_dayPomoTimerSelectClose, ib_settingCloseButton;
    private TextView tv_dayPomoActivityName, tv_dayPomoActivityPomodoroMinutes, tv_dayPomoActivityTotalPomodoroMinutes, tv_dayPomoTimerSelected,
            tv_dayCalendarActivityName, tv_dayTimeActivityName, tv_dayTimeActivityDate, tv_dayTimeView, tv_edittimeDialog_pomodoroTime, tv_edittimeDialog_shortBreakTime,
            tv_edittimeDialog_longBreakTime, tv_edittimeDialog_default, tv_addMainPomoActivityColorName, tv_startDateRange, tv_endDateRange,
            tv_buttonSound, tv_pomodoroWikiLink;
    private RecyclerView rv_mainPomoLayout, rv_dayCalendarView, rv_chartRecyclerView1, rv_chartRecyclerView2, rv_dayTimeView;
    private LinearLayout ll_dayPomoActivity0, ll_dayPomoActivity1, ll_dayPomoActivity2, ll_dayPomoTimer, ll_dayPomoTimer1, ll_dayPomoTimer2, ll_dayPomoTimer3, ll_mainPomoEmptyList;
    private ConstraintLayout cl_dayTimeView, cl_chart;
    private CircularProgressIndicator progressBar_dayPomo;
    private String selectedColor;
    private String mainSelectedColor;
    private MainPomoActivityAdapter mainPomoActivityAdapter;
    private String mainPomoActivityName;
    private int mainPomoActivityLastPosition;
    private long mainPomoActivityID;
    private Realm realm;
    private MaterialButton mb_dayPomoTimerPlayPause, mb_dayPomoTimerSelect, mb_dayPomoTimerReset;
    private MaterialButton mb_dayPomoFinishStartTimer, mb_dayPomoFinishResetTimer;
    private TextView tv_dayPomoRunningTimerTime;
    private TextView tv_dayPomoPomodoroSelect, tv_dayPomoShortBreakSelect, tv_dayPomoLongBreakSelect;
    private ImageView iv_dayPomoFinishBell;
    private TextView tv_dayPomoFinishText;
    private FrameLayout fl_adContainerView;
    /**
     * These flags record which timer type is chosen and whether a reset should skip its toast.
     */
    private boolean isPomodoroSelected = false, isShortBreakSelected = false, isLongBreakSelected = false, isNoToastReset = false;
    private int pomodoroCount;
    private ScrollView sv_dayPomoEmpty;
    private Handler updateTextViewHandler1;
    private Handler updateTextViewHandler2;
    private Runnable updateTextViewRunnable2;
    /**
     * Starts at -1 until a real day-record ID is assigned.
     */
    private long dayPomoTimeID = -1;
    private LocalDate mLocalDate;
    private boolean isCountDownTimerRunning;
    private AdView adView_dayPomo;
    /**
     * Written during onMove and read by its Realm transactions to swap the two rows' stored
     * positions.
     */
    private int draggedPositionMain;
    private int droppedPositionMain;
    private String firstLocalDateString;
    private LocalDate startLocalDateRange;
    private LocalDate endLocalDateRange;
    private Dialog addMainPomoActivityDialog;
    private boolean isAllowNotificationDialogDisplayed;
    private String selectedNotificationSound;
    private Dialog allowNotificationDialog;
    /**
     * Counts main-activity positions; kept apart from the adapter's own item count.
     */
    private int positionCountMain;
    private String selectedTimerType;
    private Handler mediaPlayerHandler;
    private BottomSheetDialog bottomSheetDayCalendarDialog;
    private Dialog dateRangeDialog;
    private Dialog pickStartDateDialog;
    private Dialog pickEndDateDialog;
    private Dialog mainPomoActivityColorDialog;
    private Dialog pickTimeActivityDialog;
    private Dialog resetDayPomoDialog;
    private Dialog restartAppDialog;
    private Dialog rateMeDialog;
    private DateTimeFormatter cvFormatter;
    private Dialog bottomSheetEditTimeDialog;
    private String mSelectedNotificationSound;
    private BottomSheetDialog bottomSheetMainPomoDialog;
    private BottomSheetDialog bottomSheetDayTimeDialog;
    private BottomSheetDialog bottomSheetChooseNotificationSoundDialog;
    private SwitchMaterial switchMaterial_buttonSound;
    private boolean isButtonSoundSelected;
    private BottomSheetDialog bottomSheetChartDialog;
    private String createdMonthLocalDate;
    private List<MainPomoActivityModel> mainPomoActivityModelList;
    private Dialog translationDialog;
    private BottomSheetDialog bottomSheetChangeLanguageDialog;
    private Button btn_settingRemoveAds, btn_settingRestore, btn_settingEditTime, btn_settingNotification, btn_settingLanguage, btn_settingBackup, btn_settingNotificationSound, btn_settingRateUs;
    /**
     * These open flags track which bottom sheets are showing, so state can be restored or
     * duplicates avoided.
     */
    private boolean isBottomSheetDayCalendarDialogOpen, isBottomSheetDayTimeDialogOpen, isBottomSheetChartDialogOpen;
    private Dialog chartSelectActivityDialog;
    private SeekBar seekBar_edittimeDialog_pomodoroTime, seekBar_edittimeDialog_shortBreakTime, seekBar_edittimeDialog_longBreakTime;
    private long completeMainActivityPomodoroMinutes;
    private long mainActivityPomodoroMinutes;
    private long dayActivityPomodoroMinutes;
    private boolean isBottomSheetMainPomoDialogOpen;
    private NestedScrollView nsv_chart;
    private NestedScrollView nsv_dayCalendarView;
    private boolean isBottomSheetSettingDialogOpen;
    private ActivityResultLauncher<Intent> activityResultLauncherBackup;
    private ActivityResultLauncher<Intent> activityResultLauncherRestore;
    private BottomSheetDialog bottomSheetSettingDialog;
    private int todaysTotalActivityPomodoroMinutes;
    private Locale defaultLocale;
    private BroadcastReceiver countDownTimerStatusReceiver;
    private String sendCountDownTimerAction;
    private String mLanguage;
    private long mPomodoroTimeLeftInMillis;
    private long mShortBreakTimeLeftInMillis;
    private long mLongBreakTimeLeftInMillis;
    private long remainingTimeLeftInMillis;
    private long setTimeInMillis;
    private int widthOfRecyclerView;
    private ReviewManager reviewManager;
    private ReviewInfo reviewInfo;

    /**
     * The language is read from newBase because this activity's own context is not attached yet at
     * this point. The application locales are set before calling super, so resources created for
     * this activity use the saved language.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        String language = getLocaleLanguage(newBase);
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(language));
        super.attachBaseContext(newBase);
    }

    /**
     * Falls back to the device's current language when no choice has been saved. For example, on
     * an English device with nothing stored this returns "en".
     */
    private String getLocaleLanguage(Context context) {
        SharedPreferences sharedPreferences;
        sharedPreferences = context.getSharedPreferences(LOCALE_SELECTED_LANGUAGE, Context.MODE_PRIVATE);
        return sharedPreferences.getString(LOCALE_SELECTED_LANGUAGE, Locale.getDefault().getLanguage());
    }

    /**
     * Caches every timer view reference in fields. This must run after the content view is set,
     * otherwise findViewById returns null for each of them.
     */
    private void mFindViewById() {
        ll_dayPomoActivity0 = findViewById(R.id.ll_dayPomoActivity0);
        ll_dayPomoActivity1 = findViewById(R.id.ll_dayPomoActivity1);
        ll_dayPomoActivity2 = findViewById(R.id.ll_dayPomoActivity2);
        ib_dayPomoSettingButton = findViewById(R.id.ib_dayPomoSettingButton);
        ib_dayPomoOpenMainActivity = findViewById(R.id.ib_dayPomoOpenMainActivity);
        tv_dayPomoActivityName = findViewById(R.id.tv_dayPomoActivityName);
        ll_dayPomoTimer = findViewById(R.id.ll_dayPomoTimer);
        tv_dayPomoActivityPomodoroMinutes = findViewById(R.id.tv_dayPomoActivityPomodoroMinutes);
        tv_dayPomoActivityTotalPomodoroMinutes = findViewById(R.id.tv_dayPomoActivityTotalPomodoroMinutes);
        ib_dayPomoCalendarGraph = findViewById(R.id.ib_dayPomoCalendarGraph);
        ib_dayPomoChartGraph = findViewById(R.id.ib_dayPomoChartGraph);
        tv_dayPomoTimerSelected = findViewById(R.id.tv_dayPomoTimerSelected);
        tv_dayPomoRunningTimerTime = findViewById(R.id.tv_dayPomoRunningTimerTime);
        progressBar_dayPomo = findViewById(R.id.progressBar_dayPomo);
        ll_dayPomoTimer1 = findViewById(R.id.ll_dayPomoTimer1);
        mb_dayPomoTimerPlayPause = findViewById(R.id.mb_dayPomoTimerPlayPause);
        mb_dayPomoTimerSelect = findViewById(R.id.mb_dayPomoTimerSelect);
        mb_dayPomoTimerReset = findViewById(R.id.mb_dayPomoTimerReset);
        ll_dayPomoTimer2 = findViewById(R.id.ll_dayPomoTimer2);
        tv_dayPomoPomodoroSelect = findViewById(R.id.tv_dayPomoPomodoroSelect);
        tv_dayPomoShortBreakSelect = findViewById(R.id.tv_dayPomoShortBreakSelect);
        tv_dayPomoLongBreakSelect = findViewById(R.id.tv_dayPomoLongBreakSelect);
        ib_dayPomoTimerSelectClose = findViewById(R.id.ib_dayPomoTimerSelectClose);
        ll_dayPomoTimer3 = findViewById(R.id.ll_dayPomoTimer3);
        tv_dayPomoFinishText = findViewById(R.id.tv_dayPomoFinishText);
        mb_dayPomoFinishStartTimer = findViewById(R.id.mb_dayPomoFinishStartTimer);
        mb_dayPomoFinishResetTimer = findViewById(R.id.mb_dayPomoFinishResetTimer);
        iv_dayPomoFinishBell = findViewById(R.id.iv_dayPomoFinishBell);
        fl_adContainerView = findViewById(R.id.fl_adContainerView);
        sv_dayPomoEmpty = findViewById(R.id.sv_dayPomoEmpty);
        tv_pomodoroWikiLink = findViewById(R.id.tv_pomodoroWikiLink);
    }

    /**
     * Gathers ad consent through the User Messaging Platform and starts the Mobile Ads SDK only
     * once ads may be requested. Either the cached answer or the freshly updated one can trigger
     * the start.
     */
    private void requestConsentForm_initializeMobileAdsSdk() {
        // Tells the consent service that the user is not to be treated as under the age of
        // consent.
        ConsentRequestParameters paramsForConsentInformationUpdate =
                new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build();

        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        // The update is asynchronous. On success it shows the consent form only when one is
        // required, then starts the SDK if ads are now allowed. On failure it only logs, leaving
        // ads off unless the cached check below already started them.
        consentInformation.requestConsentInfoUpdate(
                this,
                paramsForConsentInformationUpdate,
                () -> {

                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                            this,
                            loadAndShowError -> {
                                // A failed form load or display is logged but does not stop the
                                // canRequestAds check, so consent given in an earlier session
                                // still lets ads start.
                                if (loadAndShowError != null) {
                                    Log.w(TAG1, String.format("%s: %s",
                                            loadAndShowError.getErrorCode(),
                                            loadAndShowError.getMessage()));
                                }
                                if (consentInformation.canRequestAds()) {
                                    initializeMobileAdsSdk();
                                }
                            });
                },
                requestConsentError -> Log.w(TAG1, String.format("%s: %s",
                        requestConsentError.getErrorCode(),
                        requestConsentError.getMessage())));

        // Checked right away, using consent saved from a previous session, so ads can start
        // without waiting for the network update. The atomic flag prevents a second initialization
        // if the callback also succeeds.
        if (consentInformation.canRequestAds()) {
            initializeMobileAdsSdk();
        }
    }

    /**
     * The SDK must be initialized before any banner or interstitial load.
     */
    private void initializeMobileAdsSdk() {
        // getAndSet returns the old value and sets true in one step. The first caller sees false
        // and continues; every later caller sees true and returns.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }
        MobileAds.initialize(this);
        // The volume scale runs from 0 to 1, so 0.1 plays ad audio at a tenth of the app's volume.
        MobileAds.setAppVolume(0.1f);
    }

    /**
     * Fetches review info in advance because launching the review flow needs a ReviewInfo object.
     * A failed request leaves reviewInfo null, which makes showReviewFlow a no-op.
     */
    private void requestReviewInfoObject() {
        reviewManager = ReviewManagerFactory.create(this);
        Task<ReviewInfo> request = reviewManager.requestReviewFlow();
        request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(@NonNull Task<ReviewInfo> task) {
                if (task.isSuccessful()) {
                    // getResult is only called after isSuccessful, so a failed task never throws
                    // here.
                    reviewInfo = task.getResult();
                }
            }
        });
    }

    /**
     * Shows the in-app review prompt using the ReviewInfo fetched earlier. If that request failed
     * or has not finished, reviewInfo is null and nothing happens.
     */
    private void showReviewFlow() {
        if (reviewInfo != null) {
            Task<Void> flow = reviewManager.launchReviewFlow(DayPomoActivity.this, reviewInfo);
            // The completion listener is empty, so the outcome of the review flow is ignored and
            // no later step depends on it.
            flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {

                }
            });
        }
    }
}

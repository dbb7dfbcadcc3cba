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

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.os.LocaleListCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.github.sundeepk.compactcalendarview.domain.Event;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.google.common.collect.ImmutableList;
import com.jakewharton.processphoenix.ProcessPhoenix;
import in.co.ralridor.pomodoro.clock.Adapter.CalendarMonthAdapter;
import in.co.ralridor.pomodoro.clock.Adapter.ChartActivityAdapter;
import in.co.ralridor.pomodoro.clock.Adapter.ChartGraphActivityAdapter;
import in.co.ralridor.pomodoro.clock.Adapter.ChartSelectActivityAdapter;
import in.co.ralridor.pomodoro.clock.Adapter.MainPomoActivityAdapter;
import in.co.ralridor.pomodoro.clock.Adapter.TimeActivityAdapter;
import in.co.ralridor.pomodoro.clock.Application.CountDownTimerService;
import in.co.ralridor.pomodoro.clock.Interface.MyInterface;
import in.co.ralridor.pomodoro.clock.Model.CalendarMonthLocalDateModel;
import in.co.ralridor.pomodoro.clock.Model.DayCalendarResult;
import in.co.ralridor.pomodoro.clock.Model.DayPomoTimeModel;
import in.co.ralridor.pomodoro.clock.Model.MainActivityGraphModel;
import in.co.ralridor.pomodoro.clock.Model.MainPomoActivityModel;
import in.co.ralridor.pomodoro.clock.Model.NewDataModel;
import in.co.ralridor.pomodoro.clock.R;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;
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
    //HELPER
    /**
     * These start times are static, so every instance of this activity in the process shares one
     * value rather than each keeping its own.
     *
     * These start lengths are static, so every instance of this activity shares them. The select
     * button compares each one with its matching time-left field to tell whether any timer has
     * been partly used.
     */
    private static long POMODORO_START_TIME_IN_MILLIS;
    private static long SHORTBREAK_START_TIME_IN_MILLIS;
    /**
     * These static lengths are passed to updateTimerDisplay as the full duration for each timer
     * type.
     */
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
    //VIEWS
    public SharedPreferences sharedPreferences;
    private final String TAG_CONSENT_FORM_ERROR = "CONSENT FORM ERROR";
    /**
     * Tied to the main looper, so any ad work posted here runs on the UI thread.
     *
     * Posts the delayed interstitial show. Because the field is final, the same handler is
     * used for the whole life of the activity.
     */
    private final Handler handlerAds = new Handler(Looper.getMainLooper());
    /**
     * Refreshes today's per-activity minutes and today's total minutes, then schedules the next
     * update. All of this happens only when isAllTimesEqual() returns true. When it returns false
     * nothing is refreshed and scheduleMidnightUpdate is not called, so this run schedules nothing
     * further.
     */
    private final Runnable midnightUpdateRunnable = new Runnable() {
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
    private final String TAG_BANNER_LOADED = "BANNER LOADED";
    private final String TAG_BANNER_LOAD_ERROR = "AdLoadError B";
    private final String TAG_INTERSTITIAL_LOADED = "INTERSTITIAL LOADED";
    private final String TAG_INTERSTITIAL_LOAD_ERROR = "AdLoadError I";
    /**
     * Attached through a new ItemTouchHelper to the recycler view each time the bottom sheet is
     * built.
     */
    // Drag-and-drop reordering of the main activities; swapping stored positions in Realm
    private final ItemTouchHelper.SimpleCallback mainPomoDragCallback = new ItemTouchHelper.SimpleCallback(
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
    //LOGS
    // Log tags
    private String TAG_FOREGROUND_STATE_EXCEPTION = "FOREGROUND STATE EXCEPTION", TAG_BACKGROUND_STATE_EXCEPTION = "BACKGROUND STATE EXCEPTION";
    private ConsentInformation consentInformation;
    /**
     * Counts banner load failures for the whole activity. It is only incremented, so the cap of
     * 500 applies to all banner loads together, not to each one.
     */
    private int adLoadRetryCount = 0;
    private boolean isInterstitialAdLoaded = false;
    /**
     * The interstitial version of the retry counter, capped at 50.
     */
    private int interstitialAdLoadRetryCount = 0;
    /**
     * Created in evaluatePurchase. The connect and query methods dereference it, so
     * evaluatePurchase must run first.
     *
     * Used in onResume to look for existing in-app purchases while ads are not removed.
     */
    private BillingClient billingClient;
    //New Data Model
    /**
     * The record with ID 0 that holds ad times and settings. Most ad paths check it for null
     * first and do nothing when it is missing.
     *
     * Source of the durations, mode flags and last selected ID. Every method that reads it does
     * nothing when it is null, so the fields it feeds keep their earlier values.
     *
     * Realm object shared by the whole screen. It holds the selected mode flags, the last timer
     * action and the list scroll position. Every write to it goes through
     * realm.executeTransaction, and every use checks it for null first.
     *
     * Holds the last selected activity ID; when it is null, updateInterfaceUI skips the write but
     * still runs its refresh calls.
     *
     * The persisted settings record that every switch and slider here edits; all writes are
     * skipped while it is null.
     *
     * Read to pre-check a radio button and written when OK is pressed; when null, the sheet
     * neither loads nor saves a choice.
     */
    private NewDataModel newDataModel;
    private InterstitialAd interstitialGoogleAd;
    /**
     * Cached copy of the stored banner time. It is read back with LocalDateTime.parse, so it
     * must stay in the ISO form that String.valueOf(LocalDateTime) produces.
     */
    private String nextAdBannerAdTime;
    //FLAGS HERE
    /**
     * isAdsRemoved and isAdsRemoved_checkPurchase are separate flags, and they are not
     * interchangeable.
     *
     * Gates both ad loaders and the delayed interstitial show. It is a separate field from
     * isAdsRemoved_checkPurchase, which is the value written to Realm.
     *
     * Kept as a field so the anonymous Realm transaction in handlePurchases_evaluate can read the
     * outcome of the purchase scan.
     *
     * Chooses whether Remove ads shows the already-purchased toast or starts the billing
     * connection.
     */
    private boolean isAdsRemoved, isAdsRemoved_checkPurchase;
    /**
     * Set on the first layout pass of the ad container, so the banner loads at most once even
     * though its layout listener is never removed.
     */
    private boolean initialLayoutComplete = false;
    private ImageButton ib_dayPomoSettingButton, ib_dayPomoOpenMainActivity, ib_dayPomoCalendarGraph, ib_dayPomoChartGraph,
            ib_mainPomoAddActivity, ib_mainPomoCloseButton, ib_dayCalendarCloseButton, ib_dayTimeCalendarButton,
            ib_dayTimeCloseButton, ib_chartCloseButton, ib_chartDateRange,
            ib_chartActivitySelect, ib_dayPomoTimerSelectClose, ib_settingCloseButton;
    /**
     * The first view shows minutes for this parent activity only; the second shows a bracketed
     * total over all of today's rows.
     *
     * A field rather than a local because the color dialog's OK button writes into it, and the
     * save button reads the color back from its text.
     */
    private TextView tv_dayPomoActivityName, tv_dayPomoActivityPomodoroMinutes, tv_dayPomoActivityTotalPomodoroMinutes, tv_dayPomoTimerSelected,
            tv_dayCalendarActivityName, tv_dayTimeActivityName, tv_dayTimeActivityDate, tv_dayTimeView, tv_edittimeDialog_pomodoroTime, tv_edittimeDialog_shortBreakTime,
            tv_edittimeDialog_longBreakTime, tv_edittimeDialog_default, tv_addMainPomoActivityColorName, tv_startDateRange, tv_endDateRange,
            tv_buttonSound, tv_pomodoroWikiLink;
    /**
     * These view fields are filled from the sheet's layout in showBottomSheetDayTimeDialog, and
     * updateDayTimeActivityRecyclerView dereferences them, so it must not run before the sheet is
     * built.
     */
    private RecyclerView rv_mainPomoLayout, rv_dayCalendarView, rv_chartRecyclerView1, rv_chartRecyclerView2, rv_dayTimeView;
    /**
     * On finish, the first two layouts are hidden and ll_dayPomoTimer3 is shown.
     *
     * The three timer panels are switched together: every finish-panel button shows
     * ll_dayPomoTimer1 and hides the other two. ll_mainPomoEmptyList belongs to the bottom sheet
     * and is passed to the adapter.
     */
    private LinearLayout ll_dayPomoActivity0, ll_dayPomoActivity1, ll_dayPomoActivity2, ll_dayPomoTimer, ll_dayPomoTimer1, ll_dayPomoTimer2, ll_dayPomoTimer3, ll_mainPomoEmptyList;
    private ConstraintLayout cl_dayTimeView, cl_chart;
    private CircularProgressIndicator progressBar_dayPomo;
    /**
     * A hex color string shared by the add dialog and the color dialog; the add dialog resets it
     * to the default, so a picked color lasts only for that dialog.
     */
    private String selectedColor;
    /**
     * Compared by exact, case-sensitive string equality against ten fixed hex strings, so a
     * lowercase spelling of one of them matches nothing. Null does not throw because
     * Objects.equals is used. Null or any unmatched value falls through to the default branch,
     * which paints the same drawables as the "#135196" arm.
     *
     * Hex string compared verbatim in updateEventWithSelectedColor; any value outside its ten
     * known strings, including null, falls back to the default dot color.
     */
    private String mainSelectedColor;
    private MainPomoActivityAdapter mainPomoActivityAdapter;
    private String mainPomoActivityName;
    // Int to keep track of MainPomoActivity last scroll position
    private int mainPomoActivityLastPosition;
    //ActivityPomo ID parent
    /**
     * ID of the last selected activity, used as the Realm lookup key for its name and color.
     *
     * mainPomoActivityID selects the activity the bottom sheet shows. The other three are running
     * totals, each reset to zero at the start of the loop that fills it.
     *
     * mainPomoActivityID is the key every Realm query here filters on; dayPomoTimeID is only
     * passed through to TimeActivityAdapter.
     */
    private long mainPomoActivityID;
    //REALM
    //Realm instance
    // MainPomoActivity
    /**
     * Every query and transaction here goes through this instance, so it must be open before any
     * of these methods run.
     *
     * Shared by every query here and must be open before any method below runs; the live
     * RealmResults given to the adapter depend on it.
     *
     * Realm instance used for every write transaction in this sheet.
     *
     * The OK handler runs its write transaction through this instance.
     */
    private Realm realm;
    // Timer play / pause button
    /**
     * The first three buttons are the running-timer controls and the last two belong to the
     * timer-finish UI. updateUIWithSelectedColor gives all five the same tint and ripple.
     *
     * Shows a pause icon only after a START broadcast and a play icon after finish, reset or
     * pause.
     */
    private MaterialButton mb_dayPomoTimerPlayPause, mb_dayPomoTimerSelect, mb_dayPomoTimerReset;
    private MaterialButton mb_dayPomoFinishStartTimer, mb_dayPomoFinishResetTimer;
    /**
     * Must be bound before adjustTextSizeForTextViewsByScreenResolution runs, because that
     * method calls setTextSize on it without a null check.
     */
    private TextView tv_dayPomoRunningTimerTime;
    /**
     * Label for the long-break choice. It gets on00 when isLongBreakSelected is the deciding flag
     * and off otherwise, and it is dereferenced without a null check, so it must hold a view
     * before any repaint.
     *
     * Label for the Pomodoro choice and the only one whose highlighted drawable depends on
     * mainSelectedColor, ranging from on01 to on10 by colour arm.
     *
     * Label for the short-break choice. It is highlighted with on00 whatever the colour and set to
     * off whenever another flag wins.
     */
    private TextView tv_dayPomoPomodoroSelect, tv_dayPomoShortBreakSelect, tv_dayPomoLongBreakSelect;
    // WIDGETS HERE
    private ImageView iv_dayPomoFinishBell;
    // Finish page components
    private TextView tv_dayPomoFinishText;
    private FrameLayout fl_adContainerView;
    // Timer Selector
    /**
     * These flags record which timer type is chosen and whether a reset should skip its toast.
     *
     * These three flags mirror the selection flags stored on newDataModel. They are refreshed from
     * the model after every selection transaction, so the field values always come from what was
     * actually written.
     *
     * Mode flags copied from NewDataModel. resetTimerMethod acts on the first true flag in the
     * order pomodoro, short break, long break. updateUIWithSelectedColor only tells pomodoro apart
     * from the other two.
     *
     * Tested first in every arm, so if it is true together with either break flag the Pomodoro
     * label wins and the other flags are ignored for this repaint.
     *
     * Read only when isPomodoroSelected is false. In that case it takes precedence over
     * isLongBreakSelected.
     *
     * Read only when both other flags are false. If all three flags are false no branch runs, and
     * the labels keep whatever backgrounds they had before the call.
     *
     * The three selection flags are always tested in the order pomodoro, short break, long break.
     * The first true flag decides the timer type, so only one of them should be set at a time.
     *
     * When true, the reset branch skips resetToastMessage.
     */
    private boolean isPomodoroSelected = false, isShortBreakSelected = false, isLongBreakSelected = false, isNoToastReset = false;
    /**
     * Reloaded from newDataModel before each finish is handled, so the in-memory value only
     * matters between that read and the write-back.
     */
    private int pomodoroCount;
    private ScrollView sv_dayPomoEmpty;
    /**
     * midnightUpdateHandler posts midnightUpdateRunnable once at the next midnight, while
     * minuteUpdateHandler repeats the minute refresh.
     *
     * Pending posts are cleared at different points: midnightUpdateHandler in onDestroy and
     * minuteUpdateHandler in onPause. removeCallbacksAndMessages(null) drops every queued
     * runnable and message.
     */
    private Handler midnightUpdateHandler;
    private Handler minuteUpdateHandler;
    private Runnable minuteUpdateRunnable;
    //VARIABLES HERE
    // ID of the current day pomo time
    /**
     * Starts at -1 until a real day-record ID is assigned.
     *
     * ID of the DayPomoTimeModel row that was last acted on, restored from newDataModel when the
     * saved action is a start, pause or finish.
     */
    private long dayPomoTimeID = -1;
    /**
     * Day last tapped in the calendar picker; the first listing uses LocalDate.now() and doesn't
     * set this field.
     */
    private LocalDate mLocalDate;
    /**
     * Overwritten by every status broadcast from the service and never set locally.
     *
     * When true, creating the first activity does not select it automatically.
     */
    private boolean isCountDownTimerRunning;
    private AdView adView_dayPomo;
    /**
     * Written during onMove and read by its Realm transactions to swap the two rows' stored
     * positions.
     */
    private int draggedPositionMain;
    private int droppedPositionMain;
    private String firstLocalDateString;
    /**
     * Chart range, from the created date of the first stored activity to today.
     *
     * Inclusive chart range, shared by showDateRangeDialog, both pickers and
     * populateAndSortChartGraphData.
     */
    private LocalDate startLocalDateRange;
    private LocalDate endLocalDateRange;
    /**
     * Both dialogs are created anew each time they are needed. The fields only hold the latest
     * instance so their click listeners can dismiss them.
     */
    private Dialog addMainPomoActivityDialog;
    private boolean isAllowNotificationDialogDisplayed;
    //TIMER SOUND NOTIFICATION
    /**
     * Set to the label stored in the model just after a successful save on OK.
     */
    private String selectedNotificationSound;
    private Dialog allowNotificationDialog;
    /**
     * Counts main-activity positions; kept apart from the adapter's own item count.
     *
     * A field so that the anonymous transaction can read the value that the loop increments after
     * each item.
     */
    private int positionCountMain;
    /**
     * Keeps its previous value if none of the selection flags is true when a row is created.
     */
    private String selectedTimerType;
    // HANDLERS AND RUNNABLES: media player and today's pomodoro time text updates
    private Handler mediaPlayerHandler;
    private BottomSheetDialog bottomSheetDayCalendarDialog;
    private Dialog dateRangeDialog;
    private Dialog pickStartDateDialog;
    private Dialog pickEndDateDialog;
    private Dialog mainPomoActivityColorDialog;
    /**
     * Rebuilt on every calendar-button press; show() must come after pickTimeActivityDate, which
     * assigns it.
     */
    private Dialog pickTimeActivityDialog;
    private Dialog resetDayPomoDialog;
    private Dialog restartAppDialog;
    private Dialog rateMeDialog;
    private DateTimeFormatter cvFormatter;
    /**
     * Declared as a plain Dialog but holds a BottomSheetDialog; a new one is created on every Edit
     * time click.
     */
    private Dialog bottomSheetEditTimeDialog;
    /**
     * The working selection while the sheet is open: changed by every radio check and saved only
     * on OK, so a cancelled pick stays here until the next load overwrites it.
     */
    private String mSelectedNotificationSound;
    // MainPomoActivity bottom sheet dialog
    private BottomSheetDialog bottomSheetMainPomoDialog;
    private BottomSheetDialog bottomSheetDayTimeDialog;
    /**
     * A new dialog is built on every call to showChangeNotificationSoundBottomSheetDialog, and the
     * cancel and OK handlers dismiss it through this field.
     */
    private BottomSheetDialog bottomSheetChooseNotificationSoundDialog;
    private SwitchMaterial switchMaterial_buttonSound;
    /**
     * Cached copy of the stored button-sound choice; it decides the switch's starting state each
     * time the sheet is built.
     *
     * Gates the click sound in the selection listener: when false, which is its default, picking a
     * language changes mLanguage silently.
     */
    private boolean isButtonSoundSelected;
    private BottomSheetDialog bottomSheetChartDialog;
    /**
     * createdMonthLocalDate is used as the loop cursor for the month list, so it ends past the
     * current month and is reloaded from Realm each time the sheet opens.
     */
    private String createdMonthLocalDate;
    /**
     * Backs the main adapter; whether it is empty decides which of the list and the empty-state
     * layout is shown.
     */
    private List<MainPomoActivityModel> mainPomoActivityModelList;
    /**
     * Each dialog is replaced by a new instance every time its build method runs, so a reference
     * taken earlier goes stale.
     */
    private Dialog translationDialog;
    /**
     * Reassigned on every call to showChangeLanguageBottomSheetDialog, so it always refers to the
     * most recently built sheet; both click listeners dismiss the sheet through this field.
     */
    private BottomSheetDialog bottomSheetChangeLanguageDialog;
    private Button btn_settingRemoveAds, btn_settingRestore, btn_settingEditTime, btn_settingNotification, btn_settingLanguage, btn_settingBackup, btn_settingNotificationSound, btn_settingRateUs;
    /**
     * These open flags track which bottom sheets are showing, so state can be restored or
     * duplicates avoided.
     *
     * Cleared by the bottom sheet's dismiss listener.
     *
     * Reset to false whenever the bottom sheet is dismissed.
     */
    private boolean isBottomSheetDayCalendarDialogOpen, isBottomSheetDayTimeDialogOpen, isBottomSheetChartDialogOpen;
    private Dialog chartSelectActivityDialog;
    private SeekBar seekBar_edittimeDialog_pomodoroTime, seekBar_edittimeDialog_shortBreakTime, seekBar_edittimeDialog_longBreakTime;
    private long completeMainActivityPomodoroMinutes;
    private long mainActivityPomodoroMinutes;
    private long dayActivityPomodoroMinutes;
    /**
     * True while the main pomo bottom sheet is open or being built. Together with the other
     * isBottomSheet… flags, it stops a second tap from stacking a duplicate sheet.
     *
     * Reset to false by the bottom sheet's dismiss listener.
     */
    private boolean isBottomSheetMainPomoDialogOpen;
    private NestedScrollView nsv_chart;
    private NestedScrollView nsv_dayCalendarView;
    /**
     * Cleared by the settings sheet's dismiss listener, so it reads false once the sheet is
     * closed.
     */
    private boolean isBottomSheetSettingDialogOpen;
    /**
     * Launches the create-document picker for a backup; the chosen location comes back through
     * this launcher's result callback.
     */
    private ActivityResultLauncher<Intent> activityResultLauncherBackup;
    /**
     * Launches the open-document picker for a restore; the picked file comes back through this
     * launcher's result callback.
     */
    private ActivityResultLauncher<Intent> activityResultLauncherRestore;
    private BottomSheetDialog bottomSheetSettingDialog;
    // total pomodoro time for today of parent activity
    private int todaysTotalActivityPomodoroMinutes;
    /**
     * Passed straight to both date formatters, which need it non-null.
     */
    private Locale defaultLocale;
    //Receiver for status broadcasts from CountDownTimerService
    /**
     * Unregistered in onPause whenever it is non-null.
     */
    private BroadcastReceiver countDownTimerStatusReceiver;
    /**
     * Holds one of "COUNTDOWN_TIMER_START", "COUNTDOWN_TIMER_PAUSE" or "COUNTDOWN_TIMER_FINISH"
     * when a saved action is restored at startup.
     *
     * Holds the action string from the latest broadcast. Null or unknown values make
     * updateCountDownTimerLayout do nothing.
     */
    private String sendCountDownTimerAction;
    /**
     * Language tag the sheet is editing: seeded from getLocaleLanguage when the sheet opens,
     * overwritten by each radio pick and read by the confirm button, so it carries the pending
     * choice between those callbacks.
     */
    private String mLanguage;
    /**
     * Remaining time per mode in milliseconds. resetTimerMethod sets each one to its start value,
     * so a reset shows a full ring.
     */
    private long mPomodoroTimeLeftInMillis;
    private long mShortBreakTimeLeftInMillis;
    //TIMER VARIABLES
    private long mLongBreakTimeLeftInMillis;
    // Time Left (Current Pomo Timer Time)
    /**
     * Restored from the matching DayPomoTimeModel when a countdown is resumed. If no such row
     * exists, it keeps its previous value.
     *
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
     * Holds the measured width of ll_dayPomoActivity0, captured once after the first layout. It
     * stays 0 until that pass has run.
     *
     * widthOfRecyclerView is the pixel width that both bar-height calculations subtract their
     * margins from; todaysTotalActivityPomodoroMinutes is handed unchanged to the month adapter.
     */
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
                                    Log.w(TAG_CONSENT_FORM_ERROR, String.format("%s: %s",
                                            loadAndShowError.getErrorCode(),
                                            loadAndShowError.getMessage()));
                                }
                                if (consentInformation.canRequestAds()) {
                                    initializeMobileAdsSdk();
                                }
                            });
                },
                requestConsentError -> Log.w(TAG_CONSENT_FORM_ERROR, String.format("%s: %s",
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

    /*
     * Runs the day-pomodoro screen. It sizes the running-timer text from the device's smallest width
     * and creates one settings record with ID 0 in Realm when none exists. It asks the billing library
     * for in-app purchases and stores whether ads are removed, and it shows banner and interstitial
     * ads only after next-allowed times kept in that record as ISO date-time strings. The purchase
     * check is asynchronous and runs in this order: build the client, connect, query, then
     * handlePurchases_evaluate writes the flag and only after that starts both ad loaders. The realm
     * and newDataModel fields are shared by nearly every method, so they must be set before any of
     * this runs.
     */

        /**
         * Picks a size bucket from smallestScreenWidthDp: below 380 is small, 380 to 499 is
         * medium, and 500 or more is large. For example, 411 dp selects the medium timer
         * dimension.
         */
        private void adjustTextSizeForTextViewsByScreenResolution() {
            int screenSize = getResources().getConfiguration().smallestScreenWidthDp;
            int task_dimen;
            int pomo_dimen;
            if (screenSize < 380) {
                task_dimen = R.dimen.task_textsize_small;
                pomo_dimen = R.dimen.pomo_textsize_small;
            } else if (screenSize < 500) {
                task_dimen = R.dimen.task_textsize_medium;
                pomo_dimen = R.dimen.pomo_textsize_medium;
            } else {
                task_dimen = R.dimen.task_textsize_large;
                pomo_dimen = R.dimen.pomo_textsize_large;
            }

             // task text size (resolved but not applied to any view)
            getResources().getDimension(task_dimen);

            // getDimension returns a size already converted to pixels for this display.
            // COMPLEX_UNIT_PX on the next line stops the size from being scaled a second time.
            float timerTextSizeValue = getResources().getDimension(pomo_dimen);
            tv_dayPomoRunningTimerTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, timerTextSizeValue);
        }

    /**
     * Inserts the defaults only when no record with ID 0 exists, so repeat calls never overwrite
     * the user's saved settings.
     */
    private void setupDefaultNewDataModel() {
        NewDataModel findingNewDataModel = realm.where(NewDataModel.class).equalTo("_newData_ID", 0).findFirst();
        if (findingNewDataModel == null) {
            NewDataModel mNewDataModel = new NewDataModel();
            mNewDataModel.set_newData_ID(0);
            // A fresh install gets no interstitial for one day and no banner for 120 minutes. Both
            // times are written with String.valueOf, the ISO form the ad checks later parse.
            mNewDataModel.set_newData_nextInterstitialAdTime(String.valueOf(LocalDateTime.now().plusDays(1)));
            mNewDataModel.set_newData_nextBannerAdTime(String.valueOf(LocalDateTime.now().plusMinutes(120)));
            // Unlike the two ad times, this value holds only a date with no time part.
            mNewDataModel.set_newData_nextTimeToShowRateMeDialog(String.valueOf(LocalDate.now().plusDays(3)));
            mNewDataModel.set_newData_adRemoved(false);
            mNewDataModel.set_newData_enableNextTimeToEvaluatePurchase(false);
            mNewDataModel.set_newData_mainPomoActivityLastPosition(0);

            mNewDataModel.set_newData_dayPomoPomodoroTimeMillis(25 * 60 * 1000);      // Default Pomodoro Focus Time set to 25 Minutes
            mNewDataModel.set_newData_dayPomoShortBreakTimeMillis(5 * 60 * 1000);     // Default Pomodoro Short Break Time set to 5 Minutes
            mNewDataModel.set_newData_dayPomoLongBreakTimeMillis(15 * 60 * 1000);     // Default Pomodoro Long Break Time set to 15 Minutes

            mNewDataModel.set_newData_pomodoroSelected(true);       // Pomodoro is Selected by Default
            mNewDataModel.set_newData_shortBreakSelected(false);
            mNewDataModel.set_newData_longBreakSelected(false);
            mNewDataModel.set_newData_dayPomoTimeModelPomodoroCount(0);        // Default Pomodoro Focus Count is 0

            mNewDataModel.set_newData_buttonSoundSelected(true);
            mNewDataModel.set_newData_allowNotificationDialogDisplayed(false);       // Notification Dialog is not displayed yet
            // This label matches the first key in getSelectedNotificationSound.
            mNewDataModel.set_newData_selectedNotificationSound("MP3 01");            // Default Notification Sound MP3 - 01

            // Save into Realm after Creating
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.copyToRealm(mNewDataModel);
                }
            });
        }
    }

    /**
     * Builds the billing client and then connects it. The listener sends new purchase updates to
     * the same handler as the startup query, and pending one-time purchases are enabled when the
     * client is built.
     */
    private void evaluatePurchase() {
        billingClient = BillingClient.newBuilder(this)
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
                        // A null list is filtered out on this path. The query path passes its list
                        // straight to the handler.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                            handlePurchases_evaluate(list);
                        }
                    }
                })
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build();

        // Send Query to Check Purchase
        startBillingClientConnection_evaluate();
    }

    private void startBillingClientConnection_evaluate() {
        // When the connection drops, this method simply starts a new connection. Each successful
        // setup leads to exactly one purchase query.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    queryPurchases_evaluate();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                startBillingClientConnection_evaluate();    // Retry Connection
            }
        });
    }

    private void queryPurchases_evaluate() {
        // Only one-time in-app products are queried, so subscription purchases do not count here.
        QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build();
        billingClient.queryPurchasesAsync(params, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    handlePurchases_evaluate(list);
                }
            }
        });
    }

    /**
     * A single PURCHASED entry is enough to set the flag. Pending entries, or an empty list, leave
     * it false and store ads as not removed. For example, the list [PENDING, PURCHASED] sets the
     * flag to true on the second entry and stops scanning.
     */
    private void handlePurchases_evaluate(List<Purchase> purchases) {
        isAdsRemoved_checkPurchase = false; // Start with ads not removed
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                isAdsRemoved_checkPurchase = true;  // Ads are removed if a valid purchase is found
                break;
            }
        }
        // Update the ads removal status
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // With no record loaded, the purchase result is computed but not saved.
                if (newDataModel != null) {
                    newDataModel.set_newData_adRemoved(isAdsRemoved_checkPurchase);
                    realm.copyToRealmOrUpdate(newDataModel);
                }
            }
        });
        // Ensure ad loading is handled after the purchase status is evaluated
        checkAndLoadInterstitialAd();
        // Both loaders run after the Realm write. They test isAdsRemoved, not the value that was
        // just computed.
        checkAndLoadBannerAd();
    }

    private void setFrameLayoutHeightTo54dp() {
        if (fl_adContainerView != null) {
            ViewGroup.LayoutParams layoutParams = fl_adContainerView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;       // Width to match_parent
            // Converts 54 dp to pixels. For example, at a density of 2.75 that is 148.5, which the
            // cast truncates to 148.
            layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 54, getResources().getDisplayMetrics());
            fl_adContainerView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Used only after a banner loads successfully, so the container takes the banner's own height.
     */
    private void setFrameLayoutHeightToWrapContent() {
        if (fl_adContainerView != null) {
            ViewGroup.LayoutParams layoutParams = fl_adContainerView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            fl_adContainerView.setLayoutParams(layoutParams);
        }
    }

    /**
     * The container is always set to 54 dp first. When ads are removed or no record is loaded, the
     * method stops there and leaves the banner's visibility unchanged.
     */
    private void checkAndLoadBannerAd() {
        setFrameLayoutHeightTo54dp();
        if (!isAdsRemoved) {
            if (newDataModel != null) {
                nextAdBannerAdTime = newDataModel.get_newData_nextBannerAdTime();
                // The banner loads only when now is strictly after the stored time. If the stored
                // time is 10:00, at 10:05 the banner loads, and at exactly 10:00 it stays hidden.
                // A stored string that is not ISO makes parse throw.
                if (LocalDateTime.now().isAfter(LocalDateTime.parse(nextAdBannerAdTime))) {
                    loadBannerAds();
                    adView_dayPomo.setVisibility(View.VISIBLE);
                } else {
                    adView_dayPomo.setVisibility(View.GONE);
                    setFrameLayoutHeightTo54dp();
                }
            }
        }
    }

    // START OF THE BANNER ADS PART
    private AdSize getAdSize() {
        int adWidthPixels;      // Determine the screen width (less decorations) to use for the ad width.
        float density;
        // On API 30 and later, the container's measured width is used when it is known. If the
        // container has not been laid out yet, its width is 0, so the window bounds are used
        // instead. Older versions use the display's widthPixels.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {        // If the SDK version is at least API 30 (Android R)
            WindowMetrics windowMetrics = getWindowManager().getCurrentWindowMetrics();
            Rect bounds = windowMetrics.getBounds();    // Access the bounds of the current window metrics to get the width of the display
            adWidthPixels = fl_adContainerView.getWidth();      // Obtain the width of the ad container layout
            if (adWidthPixels == 0) {
                adWidthPixels = bounds.width();     // Use the width of the window bounds as the ad width
            }
        } else {       // If the SDK version is below API 30 (Android R), use the legacy method
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            adWidthPixels = outMetrics.widthPixels;
        }
        DisplayMetrics displayMetrics2 = getResources().getDisplayMetrics();        // Get the display metrics in order to access the density value
        density = displayMetrics2.density;      // Store the screen density in the 'density' variable for further calculations
        // For example, 1080 px divided by a density of 2.75 gives 392.7, which the int cast
        // truncates to 392 dp.
        int adWidth = (int) (adWidthPixels / density);      // Calculate the ad width in density-independent pixels (dp)
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);     // Get the anchored adaptive banner size for the specified width
    }

    private void loadBannerAds() {
        // Create an ad request and load the ad into the banner view
        AdRequest adRequest = new AdRequest.Builder().build();    // Create an ad request.
        // The ad unit ID and the size can each be set only once on the view, so both are set on
        // the first load. Later reloads of the same view reuse them.
        if (adView_dayPomo.getAdSize() == null) {        // banner dimension size while loading ad.
            // Set the ad unit ID
            adView_dayPomo.setAdUnitId(getString(R.string.ads_unit_banner));
            AdSize adSize = getAdSize();
            adView_dayPomo.setAdSize(adSize);             // Set the unit size
        }
        adView_dayPomo.loadAd(adRequest);       // Load the adaptive ad into view
        adView_dayPomo.setAdListener(new AdListener() {     // Listen for ad events
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                // If the user clicks, the next banner time is pushed back 3 hours, so the banner is hidden and the container set to 54dp
                if (newDataModel != null) {
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            newDataModel.set_newData_nextBannerAdTime(String.valueOf(LocalDateTime.now().plusHours(3)));      //   Add 3 hours for the next Banner Ad time
                            realm.copyToRealmOrUpdate(newDataModel);
                        }
                    });
                    // Refreshing the cached field right after the write means the check below sees
                    // a time three hours ahead, so it takes the hide branch.
                    nextAdBannerAdTime = newDataModel.get_newData_nextBannerAdTime();
                    if (LocalDateTime.now().isAfter(LocalDateTime.parse(nextAdBannerAdTime))) {
                        loadBannerAds();
                        adView_dayPomo.setVisibility(View.VISIBLE);
                    } else {
                        adView_dayPomo.setVisibility(View.GONE);
                        setFrameLayoutHeightTo54dp();
                    }
                }
            }

            @Override
            public void onAdClosed() {
                adView_dayPomo.setVisibility(View.GONE); // If the user closes, the ad banner will be removed and the frame layout container will be set to 54
                setFrameLayoutHeightTo54dp();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                try {
                    Log.i(TAG_BANNER_LOAD_ERROR, "Failed to load ad: "
                            + "Code: " + adError.getCode()
                            + ", Domain: " + adError.getDomain()
                            + ", Message: " + adError.getMessage()
                            + ", Cause: " + adError.getCause());
                } catch (NullPointerException e) {
                    Log.e(TAG_BANNER_LOAD_ERROR, "Failed to load ad. Cause is null.");
                }

                // Retries every 2 seconds with the same request. Once 500 failures have built up,
                // about 1000 seconds of retries in total, the banner is hidden for good. The
                // Handler created here posts to the looper of the thread running this callback.
                if (adLoadRetryCount < MAX_AD_LOAD_RETRIES) {
                    adLoadRetryCount++;
                    Log.i(TAG_BANNER_LOADED, "Count " + String.valueOf(adLoadRetryCount));
                    new android.os.Handler().postDelayed(
                            () -> adView_dayPomo.loadAd(adRequest),
                            2000);
                } else {
                    adView_dayPomo.setVisibility(View.GONE); // After too many retries, the ad banner will be removed and the frame layout container will be set to 54
                    setFrameLayoutHeightTo54dp();
                }
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdImpression() {
                // Code to be executed when an ad impression is recorded
            }

            @Override
            public void onAdLoaded() {
                // Lets the container grow or shrink from the reserved 54 dp to the loaded banner's
                // real height.
                super.onAdLoaded();
                // If the banner ad has successfully loaded, the frame layout container will expand
                setFrameLayoutHeightToWrapContent();
            }
        });
    }


    // START OF THE INTERSTITIAL ADS
    private void checkAndLoadInterstitialAd() {
        // Only the ads-removed flag is checked here. Whether the ad may be shown yet is checked
        // later, in showInterstitialGoogleAd.
        if (!isAdsRemoved) {
            loadInterstitialGoogleAd();
        }
    }

    /**
     * A successful load stores the ad and sets the loaded flag. A failure retries every 2 seconds
     * until 50 failures in total, about 100 seconds, and then clears both fields.
     */
    private void loadInterstitialGoogleAd() {
        InterstitialAd.load(this, getString(R.string.ads_unit_interstitial), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                DayPomoActivity.this.interstitialGoogleAd = interstitialAd;
                DayPomoActivity.this.isInterstitialAdLoaded = true;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                try {
                    Log.i(TAG_INTERSTITIAL_LOAD_ERROR, "Failed to load ad: "
                            + "Code: " + adError.getCode()
                            + ", Domain: " + adError.getDomain()
                            + ", Message: " + adError.getMessage()
                            + ", Cause: " + adError.getCause());
                } catch (NullPointerException e) {
                    Log.e(TAG_INTERSTITIAL_LOAD_ERROR, "Failed to load ad. Cause is null.");
                }
                if (interstitialAdLoadRetryCount < MAX_INTERSTITIAL_AD_LOAD_RETRIES) {
                    interstitialAdLoadRetryCount++;
                    Log.i(TAG_INTERSTITIAL_LOADED, "Count " + String.valueOf(interstitialAdLoadRetryCount));
                    new android.os.Handler().postDelayed(
                            () -> loadInterstitialGoogleAd(),
                            2000);
                } else {
                    interstitialGoogleAd = null;
                    isInterstitialAdLoaded = false;
                }
            }
        });
    }

    /**
     * Shows the interstitial ad after a short delay, unless ads are removed
     */

    private void delayAndShowInterstitialGoogleAdBreak() {
        if (!isAdsRemoved) {
            handlerAds.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The code inside the run method will be executed after a 500ms delay
                    showInterstitialGoogleAd();
                }
            }, 500); // 500 milliseconds = 0.5 seconds
        }
    }

    /**
     * Show Interstitial
     */
    private void showInterstitialGoogleAd() {
        // The ad is shown only when one is loaded and the current time is past the stored
        // interstitial time. After that, dismissing the ad allows the next one in 40 minutes and
        // clicking it allows the next one in 120. For example, a dismissal at 14:00 stores 14:40.
        if (newDataModel != null && isInterstitialAdLoaded) {
            String nextAdTime = newDataModel.get_newData_nextInterstitialAdTime();
            if (LocalDateTime.now().isAfter(LocalDateTime.parse(nextAdTime))) {
                interstitialGoogleAd.show(this);
                // An interstitial shows only once; the next one is loaded when this one closes.
                isInterstitialAdLoaded = false;
                interstitialGoogleAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        updateNextInterstitialAdTime(40);
                        checkAndLoadInterstitialAd();
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        updateNextInterstitialAdTime(120);
                    }
                });
            }
        }
    }

    /**
     * newDataModel is used here without a null check. The only callers are callbacks registered
     * after showInterstitialGoogleAd has already confirmed the record is not null.
     */
    private void updateNextInterstitialAdTime(int minutes) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                newDataModel.set_newData_nextInterstitialAdTime(String.valueOf(LocalDateTime.now().plusMinutes(minutes)));
                realm.copyToRealmOrUpdate(newDataModel);
            }
        });
    }

    /**
     * Expects a raw resource ID such as one returned by getSelectedNotificationSound. A null
     * player from create is skipped, and a player that starts is released in its completion
     * callback.
     */
    private void playSound(int selNotificationSound) {
        MediaPlayer mediaPlayer = MediaPlayer.create(this, selNotificationSound);
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.setVolume(1.0f, 1.0f);
            mediaPlayer.start();

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Release MediaPlayer resources when sound is done
                    mediaPlayer.release();
                }
            });
        }
    }

    /**
     * Turns the stored labels "MP3 01" to "MP3 10" into raw sound resources. Objects.equals makes
     * a null label safe, and null or any unknown label falls back to the same sound as "MP3 01".
     */
    private int getSelectedNotificationSound(String selectedFocusEndsSound) {
        int selNotificationSound;
        if (Objects.equals(selectedFocusEndsSound, "MP3 01")) {
            selNotificationSound = R.raw.simple_notification_01;
        } else if (Objects.equals(selectedFocusEndsSound, "MP3 02")) {
            selNotificationSound = R.raw.brass_new_level_02;
        } else if (Objects.equals(selectedFocusEndsSound, "MP3 03")) {
            selNotificationSound = R.raw.alarm_640g_03;
        } else if (Objects.equals(selectedFocusEndsSound, "MP3 04")) {
            selNotificationSound = R.raw.error_2_04;
        } else if (Objects.equals(selectedFocusEndsSound, "MP3 05")) {
            selNotificationSound = R.raw.live_chat_05;
        } else if (Objects.equals(selectedFocusEndsSound, "MP3 06")) {
            selNotificationSound = R.raw.high_sg_640g_06;
        } else if (Objects.equals(selectedFocusEndsSound, "MP3 07")) {
            selNotificationSound = R.raw.notification_for_game_07;
        } else if (Objects.equals(selectedFocusEndsSound, "MP3 08")) {
            selNotificationSound = R.raw.notification_one_08;
        } else if (Objects.equals(selectedFocusEndsSound, "MP3 09")) {
            selNotificationSound = R.raw.descending_tones_09;
        } else if (Objects.equals(selectedFocusEndsSound, "MP3 10")) {
            selNotificationSound = R.raw.success_fanfare_10;
        } else {
            selNotificationSound = R.raw.simple_notification_01;
        }
        return selNotificationSound;
    }

    /**
     * Formats the value as zero-padded minutes followed by a fixed ":00". For example, 5 gives
     * "05:00" and 125 gives "125:00", because 2 is only a minimum width. Locale.ENGLISH keeps
     * ASCII digits whatever the device locale.
     */
    public String formatTime(int value) {
        return String.format(Locale.ENGLISH, "%02d:00", value);
    }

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
    /*
     * Implements MyInterface, so other parts of the program can call back into this activity through
     * that interface type.
     */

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
                                    PERMISSION_REQUEST_CODE);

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
        midnightUpdateHandler = new Handler();
        minuteUpdateHandler = new Handler();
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




    /*
     * Shows the timer screen for the last selected activity: it reads durations, mode flags and that
     * activity's ID from a NewDataModel, and reads the activity's name and color from Realm.
     * updateVariablesFromNewDataModel copies the durations into the start-time fields.
     * resetTimerMethod then loads the remaining times from those fields, draws the selected mode
     * through updateTimerDisplay and recolors the screen with updateUIWithSelectedColor.
     * updateMainPomoActivityInfo must run before the recoloring, because it sets mainSelectedColor,
     * which decides the palette. A separate rate-me dialog stores a SharedPreferences flag when the
     * user rates, and a check date one day later whenever the dialog closes.
     */
    /*
     * Implements MyInterface, which supplies the formatTime call used by setFormattedTimeToTextViews.
     * The sharedPreferences, realm and newDataModel fields, and every view field, must be assigned
     * before any method here runs, because none of them is null-checked except newDataModel.
     */

    //Method to display the "Rate Me" dialog
    private void showRateMeDialog() {
        // A new Dialog is built on each call and replaces the previous reference in rateMeDialog.
        rateMeDialog = new Dialog(this);
        rateMeDialog.setContentView(R.layout.dialog_rateme);
        //Set the background of the dialog
        Objects.requireNonNull(rateMeDialog.getWindow()).setBackgroundDrawable(AppCompatResources.getDrawable(DayPomoActivity.this, R.drawable.night_background_mainpomo_dialog_addactivity));
        //Calculate the width of the dialog
        int dialogWidth = (int) (getResources().getDisplayMetrics().widthPixels * 0.9); // 90% of screen width
        //Set the calculated width and automatic height
        rateMeDialog.getWindow().setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        // Because the dialog is cancelable, a back press or outside tap closes it, and that also
        // runs the dismiss listener below, so the check date is saved on every way of closing.
        rateMeDialog.setCancelable(true);
        //dialog views
        final ImageButton dismissDialog = rateMeDialog.findViewById(R.id.ib_dismissRateMeDialog);
        final RatingBar rateMeRatingBar = rateMeDialog.findViewById(R.id.rb_rateMeButton);
        final TextView rateMeTextView = rateMeDialog.findViewById(R.id.tv_rateMeButton);
        //set click actions for "Dismiss" button and the background
        rateMeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                //Save a time stamp one day ahead
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // The value is stored as text from LocalDateTime.toString, which is ISO-8601 local
                // date-time without a zone. Code that reads it back must parse that same format.
                LocalDateTime dateTime = LocalDateTime.now().plusDays(1);
                editor.putString("rate_me_check_date1", dateTime.toString());
                editor.apply();
                // Calling dismiss here, inside the dismiss callback, only repeats the close that
                // is already under way.
                rateMeDialog.dismiss();
            }
        });
        // The close button writes the same key itself and then calls dismiss. That fires the
        // listener above, so the key is written twice with almost the same time.
        dismissDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Save a time stamp one day ahead
                SharedPreferences.Editor editor = sharedPreferences.edit();
                LocalDateTime dateTime = LocalDateTime.now().plusDays(1);
                editor.putString("rate_me_check_date1", dateTime.toString());
                editor.apply();
                rateMeDialog.dismiss();
            }
        });
        rateMeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Mark the dialog as shown after clicking "Rate"
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // This flag is set only when the user taps Rate. Closing the dialog in any other
                // way only pushes the check date forward.
                editor.putBoolean("rate_me_dialog_shown1", true);
                editor.apply();
                //Open the Google Play Store page for the app
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=in.co.ralridor.pomodoro.clock");
                // ACTION_VIEW lets the system choose which app opens the store page.
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(goToMarket);
                // This dismiss also fires the dismiss listener, so rating stores both the shown
                // flag and a new check date.
                rateMeDialog.dismiss();
            }
        });
    }

    //Method to update info of the main pomo activity
    private void updateMainPomoActivityInfo() {
        // With no activities in Realm, the timer layout is hidden and the empty-state scroll view
        // is shown instead, whatever newDataModel holds.
        if (realm.where(MainPomoActivityModel.class).findAll().isEmpty()) {
            ll_dayPomoTimer.setVisibility(View.GONE);
            sv_dayPomoEmpty.setVisibility(View.VISIBLE);
            mainPomoActivityName = getString(R.string.no_activity_found);
            // This placeholder color matches none of the branches in updateUIWithSelectedColor, so
            // the default palette is used.
            mainSelectedColor = getString(R.string.null_string);
        } else {
            // When newDataModel is null, visibility is left unchanged and the TextView shows
            // whatever name was set before.
            if (newDataModel != null) {
                ll_dayPomoTimer.setVisibility(View.VISIBLE);
                sv_dayPomoEmpty.setVisibility(View.GONE);
                mainPomoActivityID = newDataModel.get_newData_mainPomoActivityLastSelectedID();
                // findFirst returns null if no activity has the stored ID, for example after that
                // activity was deleted.
                MainPomoActivityModel mainPomoActivityModel = realm.where(MainPomoActivityModel.class).equalTo("_mainPomoActivity_ID", mainPomoActivityID).findFirst();
                // If no activity matches, the name and color from the previous call stay in place.
                if (mainPomoActivityModel != null) {
                    mainPomoActivityName = mainPomoActivityModel.get_mainPomoActivity_name();
                    mainSelectedColor = mainPomoActivityModel.get_mainPomoActivity_selectedColor();
                }
            }
        }
        tv_dayPomoActivityName.setText(mainPomoActivityName);
    }

    //Method to update counter values from NewDataModel
    private void updateVariablesFromNewDataModel() {
        if (newDataModel != null) {
            // These fields are static, so the start times are shared by every instance of this
            // activity. resetTimerMethod reads them, which means this method must run before a
            // reset.
            POMODORO_START_TIME_IN_MILLIS = newDataModel.get_newData_dayPomoPomodoroTimeMillis();
            SHORTBREAK_START_TIME_IN_MILLIS = newDataModel.get_newData_dayPomoShortBreakTimeMillis();
            LONGBREAK_START_TIME_IN_MILLIS = newDataModel.get_newData_dayPomoLongBreakTimeMillis();
            isPomodoroSelected = newDataModel.is_newData_pomodoroSelected();
            isShortBreakSelected = newDataModel.is_newData_shortBreakSelected();
            isLongBreakSelected = newDataModel.is_newData_longBreakSelected();
        }
    }

    //Method to set formatted time to TextViews
    private void setFormattedTimeToTextViews() {
        if (newDataModel != null) {
            long pomodoroTimeMillis = newDataModel.get_newData_dayPomoPomodoroTimeMillis();
            long shortBreakTimeMillis = newDataModel.get_newData_dayPomoShortBreakTimeMillis();
            long longBreakTimeMillis = newDataModel.get_newData_dayPomoLongBreakTimeMillis();
            // Integer division drops any part of a minute: 1,500,000 ms gives 25 and 90,000 ms
            // gives 1.
            long pomodoroMinutes = pomodoroTimeMillis / (1000 * 60);
            long shortBreakMinutes = shortBreakTimeMillis / (1000 * 60);
            long longBreakMinutes = longBreakTimeMillis / (1000 * 60);
            // The minute count is cast to int before it is passed to formatTime.
            String formattedPomodoroTime = formatTime((int) pomodoroMinutes);
            tv_dayPomoPomodoroSelect.setText(formattedPomodoroTime);
            String formattedShortBreakTime = formatTime((int) shortBreakMinutes);
            tv_dayPomoShortBreakSelect.setText(formattedShortBreakTime);
            String formattedLongBreakTime = formatTime((int) longBreakMinutes);
            tv_dayPomoLongBreakSelect.setText(formattedLongBreakTime);
        }
    }

    //2. METHODS RELATED TO TIMER
    //Method to reset progress
    private void resetTimerMethod() {
        //Set the timer values to their starting values
        mPomodoroTimeLeftInMillis = POMODORO_START_TIME_IN_MILLIS;
        mShortBreakTimeLeftInMillis = SHORTBREAK_START_TIME_IN_MILLIS;
        mLongBreakTimeLeftInMillis = LONGBREAK_START_TIME_IN_MILLIS;
        //Set the text of the selected timer and update the timer display
        if (isPomodoroSelected) {
            tv_dayPomoTimerSelected.setText(R.string.pomodoro);
            updateTimerDisplay(POMODORO_START_TIME_IN_MILLIS, mPomodoroTimeLeftInMillis);
        } else if (isShortBreakSelected) {
            tv_dayPomoTimerSelected.setText(R.string.short_break);
            updateTimerDisplay(SHORTBREAK_START_TIME_IN_MILLIS, mShortBreakTimeLeftInMillis);
        } else if (isLongBreakSelected) {
            tv_dayPomoTimerSelected.setText(R.string.long_break);
            updateTimerDisplay(LONGBREAK_START_TIME_IN_MILLIS, mLongBreakTimeLeftInMillis);
        }
        // Recoloring runs on every reset because the track and indicator colors depend on which
        // mode is selected.
        updateUIWithSelectedColor(); //Color the UI elements based on the selected color
        updateTimerSelectButtonBackgrounds(); //Update the timer select button backgrounds
    }

    //Method to update the timer display
    public void updateTimerDisplay(long timerTimeInMillis, long timerTimeLeftInMillis) {
        // The max and the progress are both cast to int, so durations must fit in int
        // milliseconds. Progress is the remaining time, so the ring empties as the time left goes
        // down.
        progressBar_dayPomo.setMax((int) timerTimeInMillis);
        progressBar_dayPomo.setProgressCompat((int) timerTimeLeftInMillis, true); //true, attribute changes the indicator progress with animation
        // Minutes are total seconds divided by 60 and seconds are total seconds mod 60. For
        // example, 754,000 ms is 754 s, which shows as 12:34, and 1,500,000 ms shows as 25:00. The
        // minutes are not wrapped into hours.
        String timeFormatted = String.format(Locale.getDefault(), "%02d:%02d", timerTimeLeftInMillis / 1000 / 60, timerTimeLeftInMillis / 1000 % 60);
        tv_dayPomoRunningTimerTime.setText(timeFormatted);
    }

    /**
     * Maps the activity's stored color string to a set of color and drawable resources, then
     * applies them to the background, the five buttons, the image button and the progress ring.
     */
    private void updateUIWithSelectedColor() {
        int backgroundColorRes, buttonTintRes, rippleColorRes, imageButtonBackgroundRes, trackColorRes;

        // Determine colors based on mainSelectedColor
        if (Objects.equals(mainSelectedColor, "#135196")) {
            backgroundColorRes = R.color.deep_sky_blue_1;
            buttonTintRes = R.color.deep_sky_blue_1;
            rippleColorRes = R.color.deep_sky_blue_dark_pressed_1;
            imageButtonBackgroundRes = R.drawable.night_background_rvlayout_mainpomo_edit01; // blue
        } else if (Objects.equals(mainSelectedColor, "#AD8024")) {
            backgroundColorRes = R.color.golden_rod_2;
            buttonTintRes = R.color.golden_rod_2;
            rippleColorRes = R.color.golden_rod_dark_pressed_2;
            imageButtonBackgroundRes = R.drawable.night_background_rvlayout_mainpomo_edit02;
        } else if (Objects.equals(mainSelectedColor, "#463C7D")) {
            backgroundColorRes = R.color.blue_violet_3;
            buttonTintRes = R.color.blue_violet_3;
            rippleColorRes = R.color.blue_violet_dark_pressed_3;
            imageButtonBackgroundRes = R.drawable.night_background_rvlayout_mainpomo_edit03;
        } else if (Objects.equals(mainSelectedColor, "#964B19")) {
            backgroundColorRes = R.color.sienna_4;
            buttonTintRes = R.color.sienna_4;
            rippleColorRes = R.color.sienna_dark_pressed_4;
            imageButtonBackgroundRes = R.drawable.night_background_rvlayout_mainpomo_edit04;
        } else if (Objects.equals(mainSelectedColor, "#00805A")) {
            backgroundColorRes = R.color.teal_5;
            buttonTintRes = R.color.teal_5;
            rippleColorRes = R.color.teal_dark_pressed_5;
            imageButtonBackgroundRes = R.drawable.night_background_rvlayout_mainpomo_edit05;
        } else if (Objects.equals(mainSelectedColor, "#CE594E")) {
            backgroundColorRes = R.color.rustic_red_6;
            buttonTintRes = R.color.rustic_red_6;
            rippleColorRes = R.color.rustic_red_dark_pressed_6;
            imageButtonBackgroundRes = R.drawable.night_background_rvlayout_mainpomo_edit06;
        } else if (Objects.equals(mainSelectedColor, "#AE264A")) {
            backgroundColorRes = R.color.crimson_7;
            buttonTintRes = R.color.crimson_7;
            rippleColorRes = R.color.crimson_dark_pressed_7;
            imageButtonBackgroundRes = R.drawable.night_background_rvlayout_mainpomo_edit07;
        } else if (Objects.equals(mainSelectedColor, "#425779")) {
            backgroundColorRes = R.color.steel_blue_8;
            buttonTintRes = R.color.steel_blue_8;
            rippleColorRes = R.color.steel_blue_dark_pressed_8;
            imageButtonBackgroundRes = R.drawable.night_background_rvlayout_mainpomo_edit08;
        } else if (Objects.equals(mainSelectedColor, "#6F346E")) {
            backgroundColorRes = R.color.byzantine_9;
            buttonTintRes = R.color.byzantine_9;
            rippleColorRes = R.color.byzantine_dark_pressed_9;
            imageButtonBackgroundRes = R.drawable.night_background_rvlayout_mainpomo_edit09;
        } else if (Objects.equals(mainSelectedColor, "#196A80")) {
            backgroundColorRes = R.color.dark_cyan_10;
            buttonTintRes = R.color.dark_cyan_10;
            rippleColorRes = R.color.dark_cyan_dark_pressed_10;
            imageButtonBackgroundRes = R.drawable.night_background_rvlayout_mainpomo_edit10;
        } else {
            // The default branch is used for a null, placeholder or unknown color. Unlike the
            // named colors, its background color differs from its button tint.
            backgroundColorRes = R.color.night_main_activity_color_shade2;
            buttonTintRes = R.color.deep_sky_blue_1;
            rippleColorRes = R.color.deep_sky_blue_dark_pressed_1;
            imageButtonBackgroundRes = R.drawable.night_background_mainpomo_addactivity_imagebutton;
        }

        // Apply background colors
        ll_dayPomoActivity2.setBackgroundColor(ResourcesCompat.getColor(getResources(), backgroundColorRes, null));

        // Apply colors to buttons
        mb_dayPomoTimerPlayPause.setBackgroundTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), buttonTintRes, null)));
        mb_dayPomoTimerReset.setBackgroundTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), buttonTintRes, null)));
        mb_dayPomoTimerSelect.setBackgroundTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), buttonTintRes, null)));

        // Apply ripple colors to buttons
        mb_dayPomoTimerPlayPause.setRippleColor(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), rippleColorRes, null)));
        mb_dayPomoTimerReset.setRippleColor(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), rippleColorRes, null)));
        mb_dayPomoTimerSelect.setRippleColor(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), rippleColorRes, null)));

        // Apply colors to timer finish UI
        mb_dayPomoFinishStartTimer.setBackgroundTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), buttonTintRes, null)));
        mb_dayPomoFinishStartTimer.setRippleColor(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), rippleColorRes, null)));
        mb_dayPomoFinishResetTimer.setBackgroundTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), buttonTintRes, null)));
        mb_dayPomoFinishResetTimer.setRippleColor(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), rippleColorRes, null)));

        // Apply background to ImageButton
        ib_dayPomoOpenMainActivity.setBackground(AppCompatResources.getDrawable(DayPomoActivity.this, imageButtonBackgroundRes));

        // Determine track and indicator colors based on mode
        if (isPomodoroSelected) {
            // In pomodoro mode the indicator keeps the activity's button tint.
            trackColorRes = R.color.night_main_activity_calendar_date_color;
        } else {
            trackColorRes = R.color.short_long_timer_indicator;
            // buttonTintRes is reassigned only after the buttons have been tinted. The change
            // therefore affects only the progress indicator, which is muted in the break modes.
            buttonTintRes = R.color.night_main_activity_calendar_date_color_shade;
        }
        // Apply colors to progress bar
        progressBar_dayPomo.setTrackColor(ContextCompat.getColor(DayPomoActivity.this, trackColorRes));
        // The track and indicator are set on every call, so switching modes recolors the ring
        // without rebuilding it.
        progressBar_dayPomo.setIndicatorColor(ContextCompat.getColor(DayPomoActivity.this, buttonTintRes));
    }



    /*
     * Chooses background drawables for three timer-type labels from state held in fields: a colour
     * string and three boolean flags marking which timer is chosen. A single private method reads that
     * state and writes one drawable onto each label, so the fields and all three TextView references
     * must be set before it runs. The colour string only decides which highlighted drawable the
     * Pomodoro label gets, while the two break labels use the same highlight whatever the colour.
     * Calling the method again after the flags or the colour change is how the labels are repainted,
     * since nothing else here touches their backgrounds.
     */
    /*
     * Activity that also implements MyInterface. The shown code keeps the selection state in fields
     * and repaints the three select labels from that state when the method below is called.
     */

    /*
     * Sets the background of the three timer-select labels
     * (Pomodoro, short break, long break) according to the selected main colour
     * and which timer type is chosen.
     */
    private void updateTimerSelectButtonBackgrounds() {


        // The chain has ten colour arms plus a default, and each has the same three-way flag test,
        // so at most one triple of setBackground calls runs per repaint. Example: colour "#964B19"
        // with isPomodoroSelected false and isShortBreakSelected true reaches the fourth arm's
        // second case and sets off, on00, off. Adding a colour means adding a full arm here. A
        // string that misses every arm gets the default look without any error.
        if (Objects.equals(mainSelectedColor, "#135196")) {

            // Pomodoro is checked before the break flags in this arm and all others, which is what
            // gives it priority when several flags are true.
            if (isPomodoroSelected) {
                // For this colour the Pomodoro highlight is on01. Every setBackground line does
                // its own ResourcesCompat.getDrawable lookup with a null theme, and none of the
                // results are kept in a field.
                tv_dayPomoPomodoroSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_on01, null));
                // The non-selected labels are always set to off explicitly, so a highlight left by
                // an earlier repaint is cleared in the same pass instead of lingering.
                tv_dayPomoShortBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));
                tv_dayPomoLongBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));

            } else if (isShortBreakSelected) {
                tv_dayPomoPomodoroSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));
                // Short-break highlight. on00 is used for both break labels in this arm and in
                // every other arm, so only the Pomodoro drawable varies with colour.
                tv_dayPomoShortBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_on00, null));
                tv_dayPomoLongBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));

            } else if (isLongBreakSelected) {
                tv_dayPomoPomodoroSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));
                tv_dayPomoShortBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));
                // Long-break case: the same off, off pattern as the other cases, with on00 moved
                // to the third label.
                tv_dayPomoLongBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_on00, null));
            }
        } else if (Objects.equals(mainSelectedColor, "#AD8024")) {

            // Second colour arm. It is identical to the first except that the Pomodoro highlight
            // becomes on02.
            if (isPomodoroSelected) {
                tv_dayPomoPomodoroSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_on02, null));
                tv_dayPomoShortBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));
                tv_dayPomoLongBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));

            } else if (isShortBreakSelected) {
                // The break cases in this arm and the arms that follow repeat the first arm line
                // for line, so changing a break drawable means editing every arm plus the default
                // branch.
                tv_dayPomoPomodoroSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));
                tv_dayPomoShortBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_on00, null));
                tv_dayPomoLongBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));

            } else if (isLongBreakSelected) {
                tv_dayPomoPomodoroSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));
                tv_dayPomoShortBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));
                tv_dayPomoLongBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_on00, null));
            }
        } else if (Objects.equals(mainSelectedColor, "#463C7D")) {

            // Third colour arm, with Pomodoro highlight on03. The suffix follows the arm's
            // position in the chain.
            if (isPomodoroSelected) {
                tv_dayPomoPomodoroSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_on03, null));
                tv_dayPomoShortBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));
                tv_dayPomoLongBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));

            } else if (isShortBreakSelected) {
                tv_dayPomoPomodoroSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));
                tv_dayPomoShortBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_on00, null));
                tv_dayPomoLongBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));

            } else if (isLongBreakSelected) {
                tv_dayPomoPomodoroSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));
                tv_dayPomoShortBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));
                tv_dayPomoLongBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_on00, null));
            }
        } else if (Objects.equals(mainSelectedColor, "#964B19")) {

            // Fourth colour arm, with Pomodoro highlight on04. The break cases below it are
            // unchanged.
            if (isPomodoroSelected) {
                tv_dayPomoPomodoroSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_on04, null));
                tv_dayPomoShortBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));
                tv_dayPomoLongBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));

            } else if (isShortBreakSelected) {
                tv_dayPomoPomodoroSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));
                tv_dayPomoShortBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_on00, null));
                tv_dayPomoLongBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));

            } else if (isLongBreakSelected) {
                tv_dayPomoPomodoroSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));
                tv_dayPomoShortBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));
                tv_dayPomoLongBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_on00, null));
            }
        } else if (Objects.equals(mainSelectedColor, "#00805A")) {

            // Fifth colour arm, with Pomodoro highlight on05.
            if (isPomodoroSelected) {
                tv_dayPomoPomodoroSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_on05, null));
                tv_dayPomoShortBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));
                tv_dayPomoLongBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));

            } else if (isShortBreakSelected) {
                tv_dayPomoPomodoroSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));
                tv_dayPomoShortBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_on00, null));
                tv_dayPomoLongBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));

            } else if (isLongBreakSelected) {
                tv_dayPomoPomodoroSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));
                tv_dayPomoShortBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));
                tv_dayPomoLongBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_on00, null));
            }
        } else if (Objects.equals(mainSelectedColor, "#CE594E")) {

            // Sixth colour arm, with Pomodoro highlight on06.
            if (isPomodoroSelected) {
                tv_dayPomoPomodoroSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_on06, null));
                tv_dayPomoShortBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));
                tv_dayPomoLongBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));

            } else if (isShortBreakSelected) {
                tv_dayPomoPomodoroSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));
                tv_dayPomoShortBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_on00, null));
                tv_dayPomoLongBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));

            } else if (isLongBreakSelected) {
                tv_dayPomoPomodoroSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));
                tv_dayPomoShortBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));
                tv_dayPomoLongBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_on00, null));
            }
        } else if (Objects.equals(mainSelectedColor, "#AE264A")) {

            // Seventh colour arm, with Pomodoro highlight on07.
            if (isPomodoroSelected) {
                tv_dayPomoPomodoroSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_on07, null));
                tv_dayPomoShortBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));
                tv_dayPomoLongBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));

            } else if (isShortBreakSelected) {
                tv_dayPomoPomodoroSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));
                tv_dayPomoShortBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_on00, null));
                tv_dayPomoLongBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));

            } else if (isLongBreakSelected) {
                tv_dayPomoPomodoroSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));
                tv_dayPomoShortBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));
                tv_dayPomoLongBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_on00, null));
            }
        } else if (Objects.equals(mainSelectedColor, "#425779")) {

            // Eighth colour arm, with Pomodoro highlight on08.
            if (isPomodoroSelected) {
                tv_dayPomoPomodoroSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_on08, null));
                tv_dayPomoShortBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));
                tv_dayPomoLongBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));

            } else if (isShortBreakSelected) {
                tv_dayPomoPomodoroSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));
                tv_dayPomoShortBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_on00, null));
                tv_dayPomoLongBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));

            } else if (isLongBreakSelected) {
                tv_dayPomoPomodoroSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));
                tv_dayPomoShortBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));
                tv_dayPomoLongBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_on00, null));
            }
        } else if (Objects.equals(mainSelectedColor, "#6F346E")) {

            // Ninth colour arm, with Pomodoro highlight on09.
            if (isPomodoroSelected) {
                tv_dayPomoPomodoroSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_on09, null));
                tv_dayPomoShortBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));
                tv_dayPomoLongBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));

            } else if (isShortBreakSelected) {
                tv_dayPomoPomodoroSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));
                tv_dayPomoShortBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_on00, null));
                tv_dayPomoLongBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));

            } else if (isLongBreakSelected) {
                tv_dayPomoPomodoroSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));
                tv_dayPomoShortBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));
                tv_dayPomoLongBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_on00, null));
            }
        } else if (Objects.equals(mainSelectedColor, "#196A80")) {

            // Tenth and last colour arm, with Pomodoro highlight on10. A new colour inserted
            // before this arm needs its own drawable suffix, because the existing ones are already
            // paired with the current strings.
            if (isPomodoroSelected) {
                tv_dayPomoPomodoroSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_on10, null));
                tv_dayPomoShortBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));
                tv_dayPomoLongBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));

            } else if (isShortBreakSelected) {
                tv_dayPomoPomodoroSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));
                tv_dayPomoShortBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_on00, null));
                tv_dayPomoLongBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));

            } else if (isLongBreakSelected) {
                tv_dayPomoPomodoroSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));
                tv_dayPomoShortBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));
                tv_dayPomoLongBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_on00, null));
            }
        } else if (isPomodoroSelected) {
            // on01, the same drawable the first colour arm uses, which is why the default and that
            // arm cannot be told apart on screen.
            tv_dayPomoPomodoroSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_on01, null));
            tv_dayPomoShortBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));
            tv_dayPomoLongBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));

        } else if (isShortBreakSelected) {
            // Short-break default: off, on00, off, matching every colour arm's short-break case.
            tv_dayPomoPomodoroSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));
            tv_dayPomoShortBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_on00, null));
            tv_dayPomoLongBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));

        } else if (isLongBreakSelected) {
            // Long-break default. As in the colour arms, none of these lines run when every flag
            // is false, so the previous backgrounds stay.
            tv_dayPomoPomodoroSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));
            tv_dayPomoShortBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));
            tv_dayPomoLongBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_on00, null));
        }

    }


    /*
     * Runs a pomodoro timer screen for one parent activity by recording each timer run as a
     * DayPomoTimeModel row in Realm and driving CountDownTimerService through intents. Every intent
     * carries the action, dayPomoTimeID, remainingTimeLeftInMillis and a no-toast flag. The service
     * reports back through COUNTDOWN_TIMER_STATUS broadcasts, and the receiver copies their extras
     * into the same fields. updateCountDownTimerLayout then redraws the timer and, when a run
     * finishes, moves to the next step of the pomodoro and break cycle. Today's pomodoro minutes are
     * recomputed from the stored rows whenever a run finishes or resets, and on a repeating handler.
     */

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
        midnightUpdateHandler.postDelayed(midnightUpdateRunnable, timeUntilMidnightMillis);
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

                //Start runnable to refresh today's pomodoro minutes text views, in place of the last one
                minuteUpdateHandler.removeCallbacksAndMessages(null);
                minuteUpdateRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // Update the text view here
                        updateActivityPomodoroMinutesForToday();
                        updateTotalActivityPomodoroMinutesForToday();

                        // UPDATE_INTERVAL, 60600 ms, is slightly longer than one minute.
                        minuteUpdateHandler.postDelayed(this, UPDATE_INTERVAL);
                    }
                };
                minuteUpdateHandler.post(minuteUpdateRunnable);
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
                Log.i(TAG_BACKGROUND_STATE_EXCEPTION, " " + e.getMessage());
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
                Log.i(TAG_BACKGROUND_STATE_EXCEPTION, " " + e.getMessage());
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


    /*
     * Drives a countdown timer screen whose timing runs in CountDownTimerService, talking to it only
     * through Intents that carry an action string plus dayPomoTimeID and remainingTimeLeftInMillis.
     * onStart sends MOVE_TO_BACKGROUND and clears notification 1, and onStop sends MOVE_TO_FOREGROUND,
     * so the service is told about every visibility change. When a timer ends, startPomodoro,
     * startShortBreak or startLongBreak rewire the finish panel's two buttons. Reset hands the work to
     * the service. Start writes the chosen mode into the Realm-backed newDataModel, copies the flags
     * into fields and restarts the timer. A bottom sheet lists MainPomoActivityModel rows from the
     * same Realm and saves its scroll position back into newDataModel; the shared realm is closed in
     * onDestroy.
     */

    /**
     * Sets the finish text for the end of a break and binds the finish buttons so that Start
     * begins a pomodoro. Must run before the user taps the buttons, because each call replaces the
     * previous listeners.
     */
    private void startPomodoro() {
        tv_dayPomoFinishText.setText(R.string.break_over_message);

        // Reset restores the timer panel and asks the service to reset with its toast shown
        // (IS_NO_TOAST_RESET false).
        mb_dayPomoFinishResetTimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_dayPomoFinishBell.clearAnimation();
                ll_dayPomoTimer1.setVisibility(View.VISIBLE);
                ll_dayPomoTimer2.setVisibility(View.GONE);
                ll_dayPomoTimer3.setVisibility(View.GONE);
                startResetCountDownService();
                delayAndShowInterstitialGoogleAdBreak();
            }
        });

        mb_dayPomoFinishStartTimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_dayPomoFinishBell.clearAnimation();
                ll_dayPomoTimer1.setVisibility(View.VISIBLE);
                ll_dayPomoTimer2.setVisibility(View.GONE);
                ll_dayPomoTimer3.setVisibility(View.GONE);
                // With no model, the mode flags keep their old values but the timer still
                // restarts.
                if(newDataModel != null) {
                    // Realm only allows writes inside a transaction. copyToRealmOrUpdate upserts
                    // the model by its primary key.
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(@NonNull Realm realm) {
                            newDataModel.set_newData_pomodoroSelected(true);
                            newDataModel.set_newData_shortBreakSelected(false);
                            newDataModel.set_newData_longBreakSelected(false);
                            realm.copyToRealmOrUpdate(newDataModel);
                        }
                    });

                    // The fields are read back from the model so the in-memory flags match exactly
                    // what was persisted: here true, false, false.
                    isPomodoroSelected = newDataModel.is_newData_pomodoroSelected();
                    isShortBreakSelected = newDataModel.is_newData_shortBreakSelected();
                    isLongBreakSelected = newDataModel.is_newData_longBreakSelected();
                }
                // Change action button icon to pause
                mb_dayPomoTimerPlayPause.setIcon(ContextCompat.getDrawable(DayPomoActivity.this, R.drawable.ic_22_baseline_pause));
                // The reset runs before startTimer, so the new run begins from the mode's full
                // time and not from the time left over. Unlike the break variants, this Start path
                // makes no delayAndShowInterstitialGoogleAdBreak call.
                resetTimerMethod();
                startTimer();
            }
        });
    }

    /**
     * Same wiring as startPomodoro, but it shows the pomodoro-done text and Start selects a short
     * break. The flags persisted are false, true, false.
     */
    private void startShortBreak() {
        tv_dayPomoFinishText.setText(R.string.pomodoro_done_message);

        mb_dayPomoFinishResetTimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_dayPomoFinishBell.clearAnimation();
                ll_dayPomoTimer1.setVisibility(View.VISIBLE);
                ll_dayPomoTimer2.setVisibility(View.GONE);
                ll_dayPomoTimer3.setVisibility(View.GONE);
                startResetCountDownService();
                delayAndShowInterstitialGoogleAdBreak();
            }
        });

        mb_dayPomoFinishStartTimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_dayPomoFinishBell.clearAnimation();
                ll_dayPomoTimer1.setVisibility(View.VISIBLE);
                ll_dayPomoTimer2.setVisibility(View.GONE);
                ll_dayPomoTimer3.setVisibility(View.GONE);
                if(newDataModel != null) {
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(@NonNull Realm realm) {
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
                // Change action button icon to pause
                mb_dayPomoTimerPlayPause.setIcon(ContextCompat.getDrawable(DayPomoActivity.this, R.drawable.ic_22_baseline_pause));
                resetTimerMethod();
                startTimer();
                // Called after startTimer, so the break countdown is already running when the
                // delayed call fires.
                delayAndShowInterstitialGoogleAdBreak();
            }
        });
    }

    /**
     * Same wiring as startShortBreak, but Start persists false, false, true, which selects the
     * long break.
     */
    private void startLongBreak() {
        tv_dayPomoFinishText.setText(R.string.pomodoro_done_message);

        mb_dayPomoFinishResetTimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_dayPomoFinishBell.clearAnimation();
                ll_dayPomoTimer1.setVisibility(View.VISIBLE);
                ll_dayPomoTimer2.setVisibility(View.GONE);
                ll_dayPomoTimer3.setVisibility(View.GONE);
                startResetCountDownService();
                delayAndShowInterstitialGoogleAdBreak();
            }
        });

        mb_dayPomoFinishStartTimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_dayPomoFinishBell.clearAnimation();
                ll_dayPomoTimer1.setVisibility(View.VISIBLE);
                ll_dayPomoTimer2.setVisibility(View.GONE);
                ll_dayPomoTimer3.setVisibility(View.GONE);
                if(newDataModel != null) {
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(@NonNull Realm realm) {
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
                // Change action button icon to pause
                mb_dayPomoTimerPlayPause.setIcon(ContextCompat.getDrawable(DayPomoActivity.this, R.drawable.ic_22_baseline_pause));
                resetTimerMethod();
                startTimer();
                delayAndShowInterstitialGoogleAdBreak();
            }
        });
    }

    /**
     * Sends COUNTDOWN_TIMER_RESET with IS_NO_TOAST_RESET false, so the service is asked to reset
     * with its toast shown. startSimpleResetCountDownService differs only by sending true.
     */
    private void startResetCountDownService() {
        Intent intent = new Intent(DayPomoActivity.this, CountDownTimerService.class);

        intent.putExtra("COUNTDOWN_TIMER_ACTION", "COUNTDOWN_TIMER_RESET");
        intent.putExtra("DAY_POMO_TIME_ID", dayPomoTimeID);
        intent.putExtra("TIME_LEFT_IN_MILLIS", remainingTimeLeftInMillis);
        intent.putExtra("IS_NO_TOAST_RESET", false);
        startService(intent);
    }

    /**
     * Asks for confirmation before resetting, and only when isAllTimesEqual() is false; when it
     * returns true, the call does nothing. The width is 86% of the screen. For example, a 1080 px
     * display gives 928.8, and the int cast truncates it to 928.
     */
    private void resetTimer() {
        if (!isAllTimesEqual()) {
            resetDayPomoDialog = new Dialog(this);
            resetDayPomoDialog.setContentView(R.layout.dialog_reset_daypomo);
            // requireNonNull makes a missing window fail here with a NullPointerException. The
            // later getWindow() call relies on this check.
            Objects.requireNonNull(resetDayPomoDialog.getWindow()).setBackgroundDrawable(AppCompatResources.getDrawable(this, R.drawable.night_background_mainpomo_dialog_addactivity));

            int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.86);
            resetDayPomoDialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            resetDayPomoDialog.setCancelable(true);
            resetDayPomoDialog.show();

            // The views are looked up after show() and setContentView, because findViewById on a
            // Dialog searches only its inflated content.
            TextView tv_resetDayPomo = resetDayPomoDialog.findViewById(R.id.tv_resetDayPomo);
            ImageButton ib_cancelResetDayPomo = resetDayPomoDialog.findViewById(R.id.ib_cancelResetDayPomo);

            // Handle buttons click events
            tv_resetDayPomo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The reset request is sent before dismissing, so it goes out even when the
                    // dialog closes straight away.
                    startResetCountDownService();
                    resetDayPomoDialog.dismiss();
                }
            });
            ib_cancelResetDayPomo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetDayPomoDialog.dismiss();
                }
            });
        }
    }

    // To show custom toast message when pressed reset button
    @SuppressLint("InflateParams")
    private void resetToastMessage() {

        // custom toast
        Toast toast = new Toast(this);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);

        // Get the layout inflater
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflate the layout for the toast
        View layout = inflater.inflate(R.layout.dialog_customtoast_resetdaypomo, null);
        toast.setView(layout);
        toast.show();
    }

    /**
     * A timer left in the COUNTDOWN_TIMER_FINISH state is reset silently when the activity is
     * destroyed. Objects.equals tolerates a null stored action.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // This reads newDataModel, a Realm object, so it must come before realm.close(). Realm
        // objects can no longer be read once their Realm is closed.
        if (newDataModel != null && Objects.equals(newDataModel.get_newData_dayPomoTimeModelLastSelectedAction(), "COUNTDOWN_TIMER_FINISH")) {
            startSimpleResetCountDownService();
        }

        if(midnightUpdateHandler != null) {
            midnightUpdateHandler.removeCallbacksAndMessages(null);
        }

        if (realm != null) {
            realm.close();
        }
    }

    /**
     * Identical to startResetCountDownService except IS_NO_TOAST_RESET is true. It is used from
     * onDestroy, where no toast should be shown.
     */
    private void startSimpleResetCountDownService() {
        Intent intent = new Intent(DayPomoActivity.this, CountDownTimerService.class);

        intent.putExtra("COUNTDOWN_TIMER_ACTION", "COUNTDOWN_TIMER_RESET");
        intent.putExtra("DAY_POMO_TIME_ID", dayPomoTimeID);
        intent.putExtra("TIME_LEFT_IN_MILLIS", remainingTimeLeftInMillis);
        intent.putExtra("IS_NO_TOAST_RESET", true);
        startService(intent);
    }

    /**
     * On API 26 and later, startService can throw IllegalStateException while the app is counted
     * as in the background. The exception is logged, and the notification is still cancelled.
     */
    @Override
    protected void onStart() {
        super.onStart();

        // Move to Service to run countdown timer in background
        try {
            moveToBackground();
        } catch (IllegalStateException e) {
            Log.i(TAG_BACKGROUND_STATE_EXCEPTION," " + e.getMessage());
        }
        cancelNotification();
    }

    /**
     * Cancels the notification with id 1. The null check covers getSystemService returning no
     * manager.
     */
    private void cancelNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (notificationManager != null) {
            notificationManager.cancel(1);
        }
    }

    /**
     * Pending text updates and the status receiver are released whenever the activity leaves the
     * foreground. A later resume needs both set up again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if(minuteUpdateHandler != null) {
            minuteUpdateHandler.removeCallbacksAndMessages(null);
        }
        if (countDownTimerStatusReceiver != null) {
            unregisterReceiver(countDownTimerStatusReceiver);
        }
    }

    /**
     * Mirror of onStart: the service is asked to move to the foreground when the activity stops
     * being visible. The same IllegalStateException guard applies.
     */
    @Override
    protected void onStop() {
        super.onStop();

        // Move to Foreground to run countdown timer in foreground
        try {
            moveToForeground();
        } catch (IllegalStateException e) {
            Log.i(TAG_FOREGROUND_STATE_EXCEPTION," " + e.getMessage());
        }
    }

    /**
     * Public so other code can trigger it. The extras are the same as the reset intents except the
     * action, and IS_NO_TOAST_RESET is always false.
     */
    public void moveToForeground() {
        Intent intent = new Intent(DayPomoActivity.this, CountDownTimerService.class);

        intent.putExtra("COUNTDOWN_TIMER_ACTION", "MOVE_TO_FOREGROUND");
        intent.putExtra("DAY_POMO_TIME_ID", dayPomoTimeID);
        intent.putExtra("TIME_LEFT_IN_MILLIS", remainingTimeLeftInMillis);
        intent.putExtra("IS_NO_TOAST_RESET", false);
        startService(intent);
    }

    /**
     * Counterpart of moveToForeground, sent from onStart.
     */
    public void moveToBackground() {
        Intent intent = new Intent(DayPomoActivity.this, CountDownTimerService.class);

        intent.putExtra("COUNTDOWN_TIMER_ACTION", "MOVE_TO_BACKGROUND");
        intent.putExtra("DAY_POMO_TIME_ID", dayPomoTimeID);
        intent.putExtra("TIME_LEFT_IN_MILLIS", remainingTimeLeftInMillis);
        intent.putExtra("IS_NO_TOAST_RESET", false);
        startService(intent);
    }

    /**
     * Builds a new full-height, non-draggable bottom sheet on every call, loads the activity list
     * from Realm and restores the saved scroll position. The sheet is not shown here.
     */
    private void showBottomSheetMainPomoDialog() {
        bottomSheetMainPomoDialog = new BottomSheetDialog(this);

        @SuppressLint("InflateParams")
        View view = getLayoutInflater().inflate(R.layout.dialog_bottomsheet_mainpomo, null);

        // The content must be set before the cast below. Only then does the view have the dialog's
        // CoordinatorLayout child as its parent.
        bottomSheetMainPomoDialog.setContentView(view);
        Objects.requireNonNull(bottomSheetMainPomoDialog.getWindow()).setNavigationBarColor(getResources().getColor(R.color.night_navigation_bar_color, null));

        // Make the bottom sheet fill the screen and keep it expanded
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) ((View) view.getParent()).getLayoutParams();
        // MATCH_PARENT height on the sheet container is what makes the sheet fill the screen.
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        View bottomSheetInternal = Objects.requireNonNull(bottomSheetMainPomoDialog.getWindow()).findViewById(com.google.android.material.R.id.design_bottom_sheet);
        bottomSheetInternal.setLayoutParams(layoutParams);
        BottomSheetBehavior<View> bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetInternal);
        // Peek height 0 and STATE_EXPANDED with dragging turned off keep the sheet fully open. It
        // can only close through dismiss.
        bottomSheetBehavior.setPeekHeight(0);
        bottomSheetBehavior.setMaxWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        bottomSheetBehavior.setDraggable(false);
        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View view, int newState) {
                // If a drag still starts, the same expanded, non-draggable settings are applied
                // again, which snaps the sheet back open.
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    bottomSheetBehavior.setPeekHeight(0);
                    bottomSheetBehavior.setMaxWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    bottomSheetBehavior.setDraggable(false);
                }
            }

            @Override
            public void onSlide(@NonNull View view, float slideOffset) {
            }
        });

        // A transparent window background, no dim behind the sheet, and SOFT_INPUT_ADJUST_NOTHING
        // so the keyboard does not resize the layout.
        ColorDrawable dialogColor = new ColorDrawable(Color.TRANSPARENT);
        bottomSheetMainPomoDialog.getWindow().setBackgroundDrawable(dialogColor);
        bottomSheetMainPomoDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        bottomSheetMainPomoDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        bottomSheetMainPomoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isBottomSheetMainPomoDialogOpen = false;
            }
        });

        // The views are found on the dialog, after setContentView, so these fields point into this
        // sheet instance.
        ib_mainPomoCloseButton = bottomSheetMainPomoDialog.findViewById(R.id.ib_mainPomoCloseButton);
        ib_mainPomoAddActivity = bottomSheetMainPomoDialog.findViewById(R.id.ib_mainPomoAddActivity);
        rv_mainPomoLayout = bottomSheetMainPomoDialog.findViewById(R.id.rv_mainPomoLayout);
        ll_mainPomoEmptyList = bottomSheetMainPomoDialog.findViewById(R.id.ll_mainPomoEmptyList);

        // Restores the last saved first-visible position. Without a model, the field keeps its
        // current value.
        if (newDataModel != null) {
            mainPomoActivityLastPosition = newDataModel.get_newData_mainPomoActivityLastPosition();
        }

        // Handle Button Actions
        ib_mainPomoCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetMainPomoDialog.dismiss();
            }
        });

        // Adding items to MainPomoActivity
        ib_mainPomoAddActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add dialog is rebuilt each time before it is shown, so it starts fresh.
                addMainPomoActivityDialogMethod();
                addMainPomoActivityDialog.show();
            }
        });

        // To get all MainPomoActivity content from Realm DB
        mainPomoActivityModelList = realm.where(MainPomoActivityModel.class).findAll().sort("_mainPomoActivity_activityPosition", Sort.ASCENDING);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv_mainPomoLayout.setLayoutManager(layoutManager);
        // isAllTimesEqual() is evaluated once, while the sheet is built. The adapter gets that
        // value, the empty-list view, and this activity as its MyInterface callback.
        mainPomoActivityAdapter = new MainPomoActivityAdapter(mainPomoActivityModelList, DayPomoActivity.this, realm, rv_mainPomoLayout, ll_mainPomoEmptyList,
                this, isAllTimesEqual());
        rv_mainPomoLayout.setAdapter(mainPomoActivityAdapter);
        // A new ItemTouchHelper is attached on each build, and each build creates a new recycler
        // view.
        new ItemTouchHelper(mainPomoDragCallback).attachToRecyclerView(rv_mainPomoLayout);
        // Restores the saved position, then showLayoutMainPomo is called.
        rv_mainPomoLayout.scrollToPosition(mainPomoActivityLastPosition);
        showLayoutMainPomo();
        rv_mainPomoLayout.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Runs on every scroll state change (dragging, settling and idle), so several
                // writes can happen per gesture. If no item is fully visible,
                // findFirstCompletelyVisibleItemPosition returns RecyclerView.NO_POSITION (-1),
                // and -1 is stored as is.
                mainPomoActivityLastPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                if (newDataModel != null) {
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(@NonNull Realm realm) {
                            newDataModel.set_newData_mainPomoActivityLastPosition(mainPomoActivityLastPosition);
                            realm.copyToRealmOrUpdate(newDataModel);
                        }
                    });
                }
            }
        });
    }

    /*
     * Keeps a Realm-backed list of named, colored activities and lets the user pick one to time.
     * Adding one goes through a name dialog and an optional color dialog, which share the
     * selectedColor field. createMainPomoActivityDB then stores the activity with the next free ID and
     * position, and may select it through updateInterfaceUI. Each dialog method builds a new dialog
     * into a field, so it must run before show() is called on that field. A full-height bottom sheet
     * holds the chart controls and sets its date range before it fills the chart data.
     */
    /*
     * Implements MyInterface through updateInterfaceUI and dismissMainPomoDialog, so code that holds
     * this screen as a MyInterface can select an activity or close the main bottom sheet.
     */

    /**
     * Builds and sets up the dialog but does not show it; the caller must call show() on
     * translationDialog afterwards.
     */
    private void showTranslationDialog() {
        translationDialog = new Dialog(this);
        translationDialog.setContentView(R.layout.dialog_translation);
        Objects.requireNonNull(translationDialog.getWindow())
                .setBackgroundDrawable(AppCompatResources.getDrawable(this,
                        R.drawable.night_background_mainpomo_dialog_addactivity));
        // 90% of the screen width, truncated to whole pixels; for example, 1080 px gives 972 px.
        int dialogWidth = (int) (getResources().getDisplayMetrics().widthPixels * 0.90);
        translationDialog.getWindow().setLayout(dialogWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        translationDialog.setCancelable(true);
        ImageButton closeButton = translationDialog.findViewById(R.id.ib_dismissTranslationDialog);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                translationDialog.dismiss();
            }
        });
        translationDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                translationDialog.dismiss();
            }
        });
    }

    /**
     * Uses INVISIBLE rather than GONE, so the hidden view still takes up its layout space.
     */
    private void showLayoutMainPomo() {
        if (mainPomoActivityModelList.isEmpty()) {
            rv_mainPomoLayout.setVisibility(View.INVISIBLE);
            ll_mainPomoEmptyList.setVisibility(View.VISIBLE);
        } else {
            rv_mainPomoLayout.setVisibility(View.VISIBLE);
            ll_mainPomoEmptyList.setVisibility(View.INVISIBLE);
        }
    }

    private void addMainPomoActivityDialogMethod() {
        // Resets the color to the default each time, so a color from an earlier add dialog never
        // carries over.
        selectedColor = "#135196";
        addMainPomoActivityDialog = new Dialog(this);
        addMainPomoActivityDialog.setContentView(R.layout.dialog_add_mainpomo);
        Objects.requireNonNull(addMainPomoActivityDialog.getWindow())
                .setBackgroundDrawable(AppCompatResources.getDrawable(this,
                        R.drawable.night_background_mainpomo_dialog_addactivity));
        // 94% of the screen width; for example, 1080 px gives 1015.2, cast down to 1015 px.
        int dialogWidth = (int) (getResources().getDisplayMetrics().widthPixels * 0.94);
        addMainPomoActivityDialog.getWindow().setLayout(dialogWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        addMainPomoActivityDialog.setCancelable(true);

        EditText et_addMainPomoActivityName = addMainPomoActivityDialog.findViewById(R.id.et_addMainPomoActivityName);
        et_addMainPomoActivityName.setCursorVisible(true);
        et_addMainPomoActivityName.requestFocus();
        // Puts the cursor after any text the layout already gives the field.
        et_addMainPomoActivityName.setSelection(et_addMainPomoActivityName.getText().length());
        TextView tv_addMainPomoActivityCount = addMainPomoActivityDialog.findViewById(R.id.tv_addMainPomoActivityCount);

        ImageButton colorButton = addMainPomoActivityDialog.findViewById(R.id.ib_addMainPomoActivityColor);

        tv_addMainPomoActivityColorName = addMainPomoActivityDialog.findViewById(R.id.tv_addMainPomoActivityColorName);
        tv_addMainPomoActivityColorName.setText(selectedColor);

        addMainPomoActivityDialog.findViewById(R.id.divider_addMainPomoActivity)
                .setBackgroundColor(getResources().getColor(R.color.night_backbutton_dark_color, null));

        TextView saveButton = addMainPomoActivityDialog.findViewById(R.id.tv_addMainPomoActivitySave);

        // Seeds the counter before any typing, so an empty field shows "0/60".
        tv_addMainPomoActivityCount.setText(et_addMainPomoActivityName.getText().length() + "/" + "60");
        et_addMainPomoActivityName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Counts the untrimmed text, so "  Read " shows 7/60, while the save button trims
                // it and stores "Read".
                String name_length = editable.toString().length() + "/" + "60";
                tv_addMainPomoActivityCount.setText(name_length);
            }
        });

        // Rebuilds the color dialog on every click, so it always preselects the current
        // selectedColor.
        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainPomoActivityColorDialogMethod();
                mainPomoActivityColorDialog.show();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = et_addMainPomoActivityName.getText().toString().trim();
                // Reads the color from the label, not from selectedColor; the label changes only
                // on the color dialog's OK, so a dialog closed without OK leaves the earlier color
                // in the label.
                String colorName = tv_addMainPomoActivityColorName.getText().toString().trim();
                // A name that is empty after trimming keeps the dialog open with an error on the
                // field; nothing is stored.
                if (TextUtils.isEmpty(name)) {
                    String emptyName = getString(R.string.empty_name);
                    et_addMainPomoActivityName.setError(emptyName);
                } else {
                    // The row is stored before the dialog closes, so the list and empty state are
                    // already refreshed when the dialog goes away.
                    createMainPomoActivityDB(name, colorName);
                    addMainPomoActivityDialog.dismiss();
                }
            }
        });
    }

    private void mainPomoActivityColorDialogMethod() {
        mainPomoActivityColorDialog = new Dialog(this);
        mainPomoActivityColorDialog.setContentView(R.layout.dialog_mainpomo_selectcolor);
        Objects.requireNonNull(mainPomoActivityColorDialog.getWindow())
                .setBackgroundDrawable(AppCompatResources.getDrawable(this,
                        R.drawable.night_background_mainpomo_dialog_addactivity));
        // 75% of the screen width; for example, 1080 px gives 810 px.
        int dialogWidth = (int) (getResources().getDisplayMetrics().widthPixels * 0.75);
        mainPomoActivityColorDialog.getWindow().setLayout(dialogWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        mainPomoActivityColorDialog.setCancelable(true);

        ScrollView scrollView = mainPomoActivityColorDialog.findViewById(R.id.scrollView_selectColor);
        RadioGroup rg_selectColor = mainPomoActivityColorDialog.findViewById(R.id.rg_selectColor);

        RadioButton rb_deepSkyBlue = mainPomoActivityColorDialog.findViewById(R.id.rb_deepSkyBlue);
        RadioButton rb_goldenRod = mainPomoActivityColorDialog.findViewById(R.id.rb_goldenRod);
        RadioButton rb_blueViolet = mainPomoActivityColorDialog.findViewById(R.id.rb_blueViolet);
        RadioButton rb_sienna = mainPomoActivityColorDialog.findViewById(R.id.rb_sienna);
        RadioButton rb_teal = mainPomoActivityColorDialog.findViewById(R.id.rb_teal);
        RadioButton rb_rusticRed = mainPomoActivityColorDialog.findViewById(R.id.rb_rusticRed);
        RadioButton rb_crimson = mainPomoActivityColorDialog.findViewById(R.id.rb_crimson);
        RadioButton rb_steelBlue = mainPomoActivityColorDialog.findViewById(R.id.rb_steelBlue);
        RadioButton rb_byzantine = mainPomoActivityColorDialog.findViewById(R.id.rb_byzantine);
        RadioButton rb_darkCyan = mainPomoActivityColorDialog.findViewById(R.id.rb_darkCyan);
        FloatingActionButton fab_okSelectColor = mainPomoActivityColorDialog.findViewById(R.id.fab_okSelectColor);

        // All ten radio buttons get the same white tint; only which one is checked shows the
        // choice.
        rb_deepSkyBlue.setButtonTintList(ColorStateList.valueOf(
                ResourcesCompat.getColor(getResources(), R.color.white, null)));
        rb_goldenRod.setButtonTintList(ColorStateList.valueOf(
                ResourcesCompat.getColor(getResources(), R.color.white, null)));
        rb_blueViolet.setButtonTintList(ColorStateList.valueOf(
                ResourcesCompat.getColor(getResources(), R.color.white, null)));
        rb_sienna.setButtonTintList(ColorStateList.valueOf(
                ResourcesCompat.getColor(getResources(), R.color.white, null)));
        rb_teal.setButtonTintList(ColorStateList.valueOf(
                ResourcesCompat.getColor(getResources(), R.color.white, null)));
        rb_rusticRed.setButtonTintList(ColorStateList.valueOf(
                ResourcesCompat.getColor(getResources(), R.color.white, null)));
        rb_crimson.setButtonTintList(ColorStateList.valueOf(
                ResourcesCompat.getColor(getResources(), R.color.white, null)));
        rb_steelBlue.setButtonTintList(ColorStateList.valueOf(
                ResourcesCompat.getColor(getResources(), R.color.white, null)));
        rb_byzantine.setButtonTintList(ColorStateList.valueOf(
                ResourcesCompat.getColor(getResources(), R.color.white, null)));
        rb_darkCyan.setButtonTintList(ColorStateList.valueOf(
                ResourcesCompat.getColor(getResources(), R.color.white, null)));

        // Checks the button whose case matches selectedColor; a value that matches no case leaves
        // no button checked.
        switch (selectedColor) {
            case "#135196" -> {
                rb_deepSkyBlue.setChecked(true);
            }
            case "#AD8024" -> {
                rb_goldenRod.setChecked(true);
            }
            case "#463C7D" -> {
                rb_blueViolet.setChecked(true);
            }
            case "#964B19" -> {
                rb_sienna.setChecked(true);
            }
            case "#00805A" -> {
                rb_teal.setChecked(true);
            }
            case "#CE594E" -> {
                rb_rusticRed.setChecked(true);
            }
            case "#AE264A" -> {
                rb_crimson.setChecked(true);
            }
            case "#425779" -> {
                rb_steelBlue.setChecked(true);
            }
            case "#6F346E" -> {
                rb_byzantine.setChecked(true);
            }
            case "#196A80" -> {
                rb_darkCyan.setChecked(true);
            }
        }

        // Scroll the checked color into view once the layout is measured
        scrollView.post(() -> {
            // With no button checked this returns -1, the lookup gives null, and the scroll below
            // is skipped.
            int checkedRadioButtonId = rg_selectColor.getCheckedRadioButtonId();
            RadioButton checkedRadioButton = rg_selectColor.findViewById(checkedRadioButtonId);

            if (checkedRadioButton != null) {
                // Scrolls 8 px past the checked button's top; a button at top 240 scrolls the view
                // to 248.
                int scrollToY = checkedRadioButton.getTop() + 8;
                scrollView.scrollTo(0, scrollToY);
            }
        });

        // Updates selectedColor as soon as the check changes, before OK is pressed, so a later add
        // dialog save still uses the label while the next color dialog preselects this value.
        rg_selectColor.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The checks are separate ifs, but button IDs differ, so at most one of them
                // matches.
                if (i == rb_deepSkyBlue.getId()) {
                    selectedColor = "#135196";
                }
                if (i == rb_goldenRod.getId()) {
                    selectedColor = "#AD8024";
                }
                if (i == rb_blueViolet.getId()) {
                    selectedColor = "#463C7D";
                }
                if (i == rb_sienna.getId()) {
                    selectedColor = "#964B19";
                }
                if (i == rb_teal.getId()) {
                    selectedColor = "#00805A";
                }
                if (i == rb_rusticRed.getId()) {
                    selectedColor = "#CE594E";
                }
                if (i == rb_crimson.getId()) {
                    selectedColor = "#AE264A";
                }
                if (i == rb_steelBlue.getId()) {
                    selectedColor = "#425779";
                }
                if (i == rb_byzantine.getId()) {
                    selectedColor = "#6F346E";
                }
                if (i == rb_darkCyan.getId()) {
                    selectedColor = "#196A80";
                }
            }
        });

        fab_okSelectColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen value reaches the add dialog's label only here, which is what the
                // save button reads.
                mainPomoActivityColorDialog.dismiss();
                tv_addMainPomoActivityColorName.setText(selectedColor);
            }
        });
    }

    private void createMainPomoActivityDB(String name, String colorName) {
        // The new ID is one past the largest stored ID, or 0 when none is stored; stored IDs 0, 1
        // and 4 give 5, so gaps left by removed rows are not reused.
        Number nextID = realm.where(MainPomoActivityModel.class).max("_mainPomoActivity_ID");
        long ID;
        if (nextID == null) {
            ID = 0;
        } else {
            ID = nextID.intValue() + 1;
        }

        // Position is worked out the same way but separately from the ID, so with positions 0 and
        // 1 the next one is 2 whatever the ID is.
        Number nextActivityPosition = realm.where(MainPomoActivityModel.class)
                .max("_mainPomoActivity_activityPosition");
        int activityPosition;
        if (nextActivityPosition == null) {
            activityPosition = 0;
        } else {
            activityPosition = nextActivityPosition.intValue() + 1;
        }

        // The created date is stored as an ISO string from LocalDate.toString, which the chart
        // later reads back with LocalDate.parse.
        MainPomoActivityModel mainPomoActivityModel = new MainPomoActivityModel(ID, name, colorName, activityPosition,
                LocalDate.now().toString(), true);
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.copyToRealm(mainPomoActivityModel);
            }
        });

        // The live list already holds the new activity, last by position, so it sits at size - 1.
        mainPomoActivityAdapter.notifyItemInserted(mainPomoActivityModelList.size() - 1);

        // Refreshes the empty state, so the first stored activity replaces the empty-list layout.
        showLayoutMainPomo();

        // Select the first activity automatically when the timer is idle
        if (!isCountDownTimerRunning) {
            // A count of exactly 1 means the activity just stored is the only one, so it becomes
            // the selection; later additions leave the selection alone.
            if ((realm.where(MainPomoActivityModel.class).findAll()).size() == 1) {
                updateInterfaceUI(ID);
            }
        }
    }

    @Override
    public void updateInterfaceUI(long mainPomoActivityID) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(@NonNull Realm realm) {
                // With no newDataModel nothing is written, but the refresh calls below still run.
                if (newDataModel != null) {
                    newDataModel.set_newData_mainPomoActivityLastSelectedID(mainPomoActivityID);
                    realm.copyToRealm(newDataModel);
                }
            }
        });

        updateMainPomoActivityInfo();
        updateVariablesFromNewDataModel();
        resetTimerMethod();
        updateActivityPomodoroMinutesForToday();
        updateTotalActivityPomodoroMinutesForToday();
    }

    @Override
    public void dismissMainPomoDialog() {
        // The main sheet may not have been built yet, hence the null check.
        if (bottomSheetMainPomoDialog != null) {
            bottomSheetMainPomoDialog.dismiss();
        }
    }

    // Renumbers the stored activity positions consecutively from 0
    private void sortMainPomoPosition() {
        // This local shadows the field of the same name, so the adapter's list is not touched;
        // sorting by position keeps the existing relative order.
        RealmResults<MainPomoActivityModel> mainPomoActivityModelList = realm.where(MainPomoActivityModel.class)
                .sort("_mainPomoActivity_activityPosition", Sort.ASCENDING).findAll();
        if (mainPomoActivityModelList != null) {
            // Positions 0, 2 and 5 become 0, 1 and 2; an empty result runs no transaction.
            positionCountMain = 0;
            for (MainPomoActivityModel mainPomoActivityModel : mainPomoActivityModelList) {
                // Each object is written in its own transaction, so a failure partway leaves
                // earlier rows already renumbered.
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        mainPomoActivityModel.set_mainPomoActivity_activityPosition(positionCountMain);
                        realm.copyToRealmOrUpdate(mainPomoActivityModel);
                    }
                });
                positionCountMain++;
            }
        }
    }

    /**
     * Builds a full-screen, non-draggable bottom sheet with the chart controls, sets the date
     * range, and fills the chart; the caller shows it.
     */
    private void showBottomSheetChartDialog() {
        bottomSheetChartDialog = new BottomSheetDialog(this);
        View parentLayout = getLayoutInflater().inflate(R.layout.dialog_bottomsheet_chart, null);
        bottomSheetChartDialog.setContentView(parentLayout);
        Objects.requireNonNull(bottomSheetChartDialog.getWindow())
                .setNavigationBarColor(getResources().getColor(R.color.night_navigation_bar_color, null));
        // Takes the layout params of the sheet container that holds the inflated layout and forces
        // full height, then applies them to the design_bottom_sheet view.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) ((View) parentLayout.getParent())
                .getLayoutParams();
        layoutParams.height = CoordinatorLayout.LayoutParams.MATCH_PARENT;
        View parentView = Objects.requireNonNull(bottomSheetChartDialog.getWindow())
                .findViewById(com.google.android.material.R.id.design_bottom_sheet);
        parentView.setLayoutParams(layoutParams);
        BottomSheetBehavior<View> bottomSheetBehavior = BottomSheetBehavior.from(parentView);
        // Zero peek height, expanded state and no dragging together keep the sheet open at full
        // height until it is dismissed.
        bottomSheetBehavior.setPeekHeight(0);
        bottomSheetBehavior.setMaxWidth(CoordinatorLayout.LayoutParams.MATCH_PARENT);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        bottomSheetBehavior.setDraggable(false);
        // Keep the sheet fully expanded if a drag starts
        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    bottomSheetBehavior.setPeekHeight(0);
                    bottomSheetBehavior.setMaxWidth(CoordinatorLayout.LayoutParams.MATCH_PARENT);
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    bottomSheetBehavior.setDraggable(false);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
        // A transparent window background and no dim let the layout's own background show without
        // darkening the screen behind it.
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        bottomSheetChartDialog.getWindow().setBackgroundDrawable(colorDrawable);
        bottomSheetChartDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // The keyboard does not resize or pan the sheet.
        bottomSheetChartDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        bottomSheetChartDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clears the open flag however the sheet is closed: close button, back press or
                // touching outside.
                isBottomSheetChartDialogOpen = false;
            }
        });

        ib_chartCloseButton = bottomSheetChartDialog.findViewById(R.id.ib_chartCloseButton);
        ib_chartDateRange = bottomSheetChartDialog.findViewById(R.id.ib_chartDateRange);
        ib_chartActivitySelect = bottomSheetChartDialog.findViewById(R.id.ib_chartActivitySelect);
        rv_chartRecyclerView1 = bottomSheetChartDialog.findViewById(R.id.rv_chartRecyclerView1);
        rv_chartRecyclerView2 = bottomSheetChartDialog.findViewById(R.id.rv_chartRecyclerView2);
        nsv_chart = bottomSheetChartDialog.findViewById(R.id.nsv_chart);
        cl_chart = bottomSheetChartDialog.findViewById(R.id.cl_chart);

        ib_chartCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetChartDialog.dismiss();
            }
        });

        ib_chartActivitySelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The activity picker opens only when at least one activity is stored; otherwise a
                // toast is shown and no dialog is built.
                if (realm.where(MainPomoActivityModel.class).findFirst() != null) {
                    showChartSelectActivityDialog();
                    chartSelectActivityDialog.show();
                } else {
                    Toast.makeText(DayPomoActivity.this, getString(R.string.no_record_found), Toast.LENGTH_SHORT).show();
                }
            }
        });

        ib_chartDateRange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same guard as the activity picker, so the date range dialog never opens with no
                // stored activity.
                if (realm.where(MainPomoActivityModel.class).findFirst() != null) {
                    showDateRangeDialog();
                    dateRangeDialog.show();
                } else {
                    Toast.makeText(DayPomoActivity.this, getString(R.string.no_record_found), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The start date comes from the first result of an unsorted query; when nothing is stored,
        // startLocalDateRange keeps its earlier value, which is null on the first open.
        MainPomoActivityModel mainPomoActivityModel = realm.where(MainPomoActivityModel.class).findFirst();
        if (mainPomoActivityModel != null) {
            startLocalDateRange = LocalDate.parse(mainPomoActivityModel.get_mainPomoActivity_createdLocalDate());
        }
        // The range always ends today, so reopening the sheet resets any range chosen earlier.
        endLocalDateRange = LocalDate.now();

        // Runs only after both range ends are set, so the chart data uses the current range.
        populateAndSortChartGraphData();
    }

    /*
     * Computes statistics screens for pomodoro activities stored in Realm: a chart of completed
     * pomodoro minutes per chart-enabled activity over a chosen date range, and a full-height bottom
     * sheet showing one activity's history month by month. The date-range dialog seeds the shared
     * range fields from the lowest-ID activity's creation date and today, and the two picker dialogs
     * edit those same fields. The OK buttons of the range dialog and the activity-selection dialog
     * both re-run the chart computation. The range fields, formatter and label views are set in
     * showDateRangeDialog, so it must run before the pickers or the chart computation use them.
     */
    /*
     * Keeps the Realm handle, dialogs and their views as fields because listeners created in one
     * method read and write them after that method returns.
     */

    /**
     * Sums completed pomodoro minutes for every activity whose createChart flag is set, one day at
     * a time across the inclusive range, then hands the list and the grand total to the two chart
     * adapters. It dereferences startLocalDateRange, so showDateRangeDialog must have assigned it
     * first.
     */
    private void populateAndSortChartGraphData() {

        List<MainActivityGraphModel> mainActivityGraphModel = new ArrayList<>();
        RealmResults<MainPomoActivityModel> realmResultsMainPomoActivityModel = realm.where(MainPomoActivityModel.class).findAll();

        if (realmResultsMainPomoActivityModel != null) {

            // The grand total is reset for each run, so pressing OK again recomputes it instead of
            // adding to the previous value.
            completeMainActivityPomodoroMinutes = 0;
            for (MainPomoActivityModel mainPomoActivityId : realmResultsMainPomoActivityModel) {

                // Activities without the createChart flag add nothing, neither a row nor minutes
                // toward the grand total.
                if (mainPomoActivityId.is_mainPomoActivity_createChart()) {

                    long mainPomoID = mainPomoActivityId.get_mainPomoActivity_ID();
                    mainActivityPomodoroMinutes = 0;
                    // Both ends are inclusive: when start equals end, exactly one day is
                    // processed.
                    for (LocalDate processingDate = startLocalDateRange;
                         !processingDate.isAfter(endLocalDateRange);
                         processingDate = processingDate.plusDays(1)) {

                        // Records are matched by the ISO yyyy-MM-dd text that LocalDate.toString
                        // produces, so the stored local-date field must use that same format.
                        String processingDateString = processingDate.toString();
                        RealmResults<DayPomoTimeModel> realmResultsDayPomoTimeModel =
                                realm.where(DayPomoTimeModel.class)
                                        .equalTo("_dayPomoTime_mainPomoActivityID", mainPomoID)
                                        .equalTo("_dayPomoTime_localDate", processingDateString)
                                        .findAll();

                        if (realmResultsDayPomoTimeModel != null) {
                            dayActivityPomodoroMinutes = 0;
                            for (DayPomoTimeModel itemPomoTime : realmResultsDayPomoTimeModel) {
                                // Only records whose timer type is "POMODORO" are counted. Records
                                // of any other type add nothing to the totals.
                                if (Objects.equals(itemPomoTime.get_dayPomoTime_selectedTimerType(), "POMODORO")) {
                                    long allottedTimerTimeInMillis = itemPomoTime.get_dayPomoTime_allottedTimerTimeInMillis();
                                    long remainingTimerTimeInMillis = itemPomoTime.get_dayPomoTime_remainingTimerTimeInMillis();
                                    // Time actually spent is the allotted time minus the time left
                                    // when the record was saved. A record stopped partway
                                    // therefore counts only its elapsed part.
                                    long timerDurationInMillis = allottedTimerTimeInMillis - remainingTimerTimeInMillis;
                                    // Integer division truncates each record separately. For
                                    // example, 1,500,000 allotted minus 90,000 remaining gives
                                    // 1,410,000 ms, which counts as 23 minutes, not 23.5.
                                    long timerDurationInMinutes = timerDurationInMillis / (1000 * 60);
                                    dayActivityPomodoroMinutes += timerDurationInMinutes;
                                }
                            }
                        }

                        mainActivityPomodoroMinutes += dayActivityPomodoroMinutes;
                    }

                    MainActivityGraphModel mainActivityGraphModel1 = new MainActivityGraphModel();
                    mainActivityGraphModel1.setMainActivityGraph_mainPomoID(mainPomoID);
                    mainActivityGraphModel1.setMainActivityGraph_activityTotalPomodoroMinutes(mainActivityPomodoroMinutes);
                    mainActivityGraphModel.add(mainActivityGraphModel1);
                    // The grand total is the sum of the per-activity totals, so each row's minutes
                    // can be compared against it.
                    completeMainActivityPomodoroMinutes += mainActivityPomodoroMinutes;
                }
            }
        }

        // Activities with the most minutes come first
        mainActivityGraphModel.sort(Comparator.comparingDouble(MainActivityGraphModel::getMainActivityGraph_activityTotalPomodoroMinutes).reversed());
        // Converts a 58dp margin to pixels using the screen density.
        float marginInDPGraph = 58 * getResources().getDisplayMetrics().density;
        // The bar length is the recycler width minus that margin. For example, at density 2.0 and
        // a 1000 px width, 1000 - 116 = 884 px.
        int heightOfPercentageBar = (int) (widthOfRecyclerView - marginInDPGraph);

        // A zero grand total means no selected activity has pomodoro minutes in the range. In that
        // case the chart list is hidden and the empty-state layout cl_chart is shown instead.
        if (completeMainActivityPomodoroMinutes != 0) {
            nsv_chart.setVisibility(View.VISIBLE);
            cl_chart.setVisibility(View.GONE);

            // Both adapters receive the same sorted list, bar length and grand total, so their
            // rows line up one to one.
            ChartGraphActivityAdapter chartGraphActivityAdapter = new ChartGraphActivityAdapter(mainActivityGraphModel, this, heightOfPercentageBar, completeMainActivityPomodoroMinutes);
            ChartActivityAdapter chartActivityAdapter = new ChartActivityAdapter(mainActivityGraphModel, this, heightOfPercentageBar, completeMainActivityPomodoroMinutes);
            rv_chartRecyclerView1.setAdapter(chartGraphActivityAdapter);
            rv_chartRecyclerView2.setAdapter(chartActivityAdapter);
            rv_chartRecyclerView1.setHasFixedSize(true);
            rv_chartRecyclerView2.setHasFixedSize(true);
            LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
            rv_chartRecyclerView1.setLayoutManager(layoutManager1);
            LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
            rv_chartRecyclerView2.setLayoutManager(layoutManager2);

        } else {
            nsv_chart.setVisibility(View.GONE);
            cl_chart.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the range dialog, resets the range to its defaults and writes both labels. The OK
     * button applies the range to the chart. The method creates the dialog but does not show it.
     */
    private void showDateRangeDialog() {
        dateRangeDialog = new Dialog(this);
        dateRangeDialog.setContentView(R.layout.dialog_chart_daterange);
        Objects.requireNonNull(dateRangeDialog.getWindow()).setBackgroundDrawable(AppCompatResources.getDrawable(this, R.drawable.night_background_mainpomo_dialog_addactivity));
        // The dialog is 90% of the screen width; its height wraps the content.
        int desiredWidth = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
        dateRangeDialog.getWindow().setLayout(desiredWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        dateRangeDialog.setCancelable(true);

        tv_startDateRange = dateRangeDialog.findViewById(R.id.tv_startDateRange);
        tv_endDateRange = dateRangeDialog.findViewById(R.id.tv_endDateRange);
        TextView tv_okRangePicker = dateRangeDialog.findViewById(R.id.tv_okRangePicker);

        // This is the fallback start date, kept when no activity exists in Realm.
        startLocalDateRange = LocalDate.now();
        // The formatter is only for the labels, in the default locale. Range values are kept as
        // LocalDate, never parsed back from the label text.
        cvFormatter = DateTimeFormatter.ofPattern("dd MMMM yyyy", defaultLocale);

        // The range starts at the creation date of the oldest activity
        MainPomoActivityModel realmResultsMainPomoActivityID =
                realm.where(MainPomoActivityModel.class)
                        .sort("_mainPomoActivity_ID")
                        .findFirst();

        if (realmResultsMainPomoActivityID != null) {
            // The stored creation date must be ISO text for LocalDate.parse to accept it.
            startLocalDateRange = LocalDate.parse(realmResultsMainPomoActivityID.get_mainPomoActivity_createdLocalDate());
        }

        String firstLocalDate = startLocalDateRange.format(cvFormatter);
        tv_startDateRange.setText(firstLocalDate);

        // The range end is reset to today each time the dialog is built, discarding any earlier
        // pick.
        endLocalDateRange = LocalDate.now();
        String lastLocalDate = endLocalDateRange.format(cvFormatter);
        tv_endDateRange.setText(lastLocalDate);

        // A new picker dialog is built on every tap, so its calendar always opens on the current
        // field value.
        tv_startDateRange.setOnClickListener(view -> {
            pickStartDate();
            pickStartDateDialog.show();
        });

        tv_endDateRange.setOnClickListener(view -> {
            pickEndDate();
            pickEndDateDialog.show();
        });

        // Only OK recomputes the chart. Closing the dialog any other way leaves the chart as it
        // was, even though the range fields may already have changed.
        tv_okRangePicker.setOnClickListener(view -> {
            populateAndSortChartGraphData();
            dateRangeDialog.dismiss();
        });
    }

    /**
     * Builds the start-date picker dialog. It reads endLocalDateRange, cvFormatter and
     * tv_startDateRange, which showDateRangeDialog sets.
     */
    private void pickStartDate() {
        pickStartDateDialog = new Dialog(this);
        pickStartDateDialog.setContentView(R.layout.dialog_chart_datepicker);
        Objects.requireNonNull(pickStartDateDialog.getWindow()).setBackgroundDrawable(AppCompatResources.getDrawable(this, R.drawable.night_background_daypomo_dialog_toast_edittime));
        int desiredWidth = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
        Objects.requireNonNull(pickStartDateDialog.getWindow()).setLayout(desiredWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        pickStartDateDialog.setCancelable(true);

        CalendarView cw_datePick = pickStartDateDialog.findViewById(R.id.cw_datePick);
        Button btn_dateCancel = pickStartDateDialog.findViewById(R.id.btn_dateCancel);
        Button btn_dateOk = pickStartDateDialog.findViewById(R.id.btn_dateOk);

        // CalendarView takes epoch milliseconds, so the date is converted to midnight in the
        // device's time zone.
        cw_datePick.setDate(startLocalDateRange.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
        // CalendarView months are zero-based, hence month + 1. A tap only picks the day; OK
        // validates it and then copies it into the field and the label.
        LocalDate[] pickedLocalDate = {startLocalDateRange};
        cw_datePick.setOnDateChangeListener((calendarView, year, month, dayOfMonth) -> pickedLocalDate[0] = LocalDate.of(year, month + 1, dayOfMonth));

        btn_dateOk.setOnClickListener((view) -> {
            // A start after today is rejected with a Toast and the dialog stays open. A start
            // equal to today passes.
            if (pickedLocalDate[0].isAfter(LocalDate.now())) {
                String invalidCannotSelectADateInTheFuture = (getString(R.string.invalid_cannot_select_a_date_in_the_future));
                Toast.makeText(this, invalidCannotSelectADateInTheFuture, Toast.LENGTH_SHORT).show();
            } else if (pickedLocalDate[0].isAfter(endLocalDateRange)) {
                String invalidTheStartDateCannotBeAfterTheEndDate = (getString(R.string.invalid_the_start_date_cannot_be_after_the_end_date));
                Toast.makeText(this, invalidTheStartDateCannotBeAfterTheEndDate, Toast.LENGTH_SHORT).show();
            } else {
                startLocalDateRange = pickedLocalDate[0];
                String firstLocalDate = startLocalDateRange.format(cvFormatter);
                tv_startDateRange.setText(firstLocalDate);
                pickStartDateDialog.dismiss();
            }
        });

        btn_dateCancel.setOnClickListener((view -> {
            pickStartDateDialog.dismiss();
        }));
    }

    /**
     * Same structure as pickStartDate, but applied to endLocalDateRange and its label.
     */
    private void pickEndDate() {
        pickEndDateDialog = new Dialog(this);
        pickEndDateDialog.setContentView(R.layout.dialog_chart_datepicker);
        Objects.requireNonNull(pickEndDateDialog.getWindow()).setBackgroundDrawable(AppCompatResources.getDrawable(this, R.drawable.night_background_daypomo_dialog_toast_edittime));
        int desiredWidth = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
        Objects.requireNonNull(pickEndDateDialog.getWindow()).setLayout(desiredWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        pickEndDateDialog.setCancelable(true);

        CalendarView cw_datePick = pickEndDateDialog.findViewById(R.id.cw_datePick);
        Button btn_dateCancel = pickEndDateDialog.findViewById(R.id.btn_dateCancel);
        Button btn_dateOk = pickEndDateDialog.findViewById(R.id.btn_dateOk);

        cw_datePick.setDate(endLocalDateRange.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
        // The month is zero-based here too. The end field changes only when OK accepts the day.
        LocalDate[] pickedLocalDate = {endLocalDateRange};
        cw_datePick.setOnDateChangeListener((calendarView, year, month, dayOfMonth) -> pickedLocalDate[0] = LocalDate.of(year, month + 1, dayOfMonth));

        btn_dateOk.setOnClickListener((view) -> {
            // An end date after today is rejected with a Toast and the dialog stays open.
            if (pickedLocalDate[0].isAfter(LocalDate.now())) {
                String invalidCannotSelectADateInTheFuture = (getString(R.string.invalid_cannot_select_a_date_in_the_future));
                Toast.makeText(this, invalidCannotSelectADateInTheFuture, Toast.LENGTH_SHORT).show();
            } else if (pickedLocalDate[0].isBefore(startLocalDateRange)) {
                String invalidTheEndDateCannotBeBeforeTheStartDate = (getString(R.string.invalid_the_end_date_cannot_be_before_the_start_date));
                Toast.makeText(this, invalidTheEndDateCannotBeBeforeTheStartDate, Toast.LENGTH_SHORT).show();
            } else {
                endLocalDateRange = pickedLocalDate[0];
                String endLocalDate = endLocalDateRange.format(cvFormatter);
                tv_endDateRange.setText(endLocalDate);
                pickEndDateDialog.dismiss();
            }
        });

        btn_dateCancel.setOnClickListener((view -> {
            pickEndDateDialog.dismiss();
        }));
    }

    /**
     * Lists every stored activity for selection. Pressing OK redraws the chart, which then
     * includes the activities whose createChart flag is set at that moment.
     */
    private void showChartSelectActivityDialog() {
        chartSelectActivityDialog = new Dialog(this);
        chartSelectActivityDialog.setContentView(R.layout.dialog_chart_selectactivity);
        Objects.requireNonNull(chartSelectActivityDialog.getWindow()).setBackgroundDrawable(AppCompatResources.getDrawable(this, R.drawable.night_background_mainpomo_dialog_addactivity));
        // This dialog is 84% of the screen width, slightly narrower than the date dialogs.
        int desiredWidth = (int) (getResources().getDisplayMetrics().widthPixels * 0.84);
        chartSelectActivityDialog.getWindow().setLayout(desiredWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        chartSelectActivityDialog.setCancelable(true);

        RecyclerView rv_chartSelectActivity = chartSelectActivityDialog.findViewById(R.id.rv_chartSelectActivity);
        TextView tv_okChartSelectActivity = chartSelectActivityDialog.findViewById(R.id.tv_okChartSelectActivity);

        RealmResults<MainPomoActivityModel> realmResultsMainPomoActivityModel = realm.where(MainPomoActivityModel.class).findAll();
        // The adapter receives the Realm query results directly rather than a copied list.
        ChartSelectActivityAdapter chartSelectActivityAdapter = new ChartSelectActivityAdapter(realmResultsMainPomoActivityModel, this);
        rv_chartSelectActivity.setAdapter(chartSelectActivityAdapter);
        rv_chartSelectActivity.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv_chartSelectActivity.setLayoutManager(layoutManager);

        tv_okChartSelectActivity.setOnClickListener(view -> {
            populateAndSortChartGraphData();
            chartSelectActivityDialog.dismiss();
        });
    }

    /**
     * Opens a full-height, non-draggable sheet for the activity in mainPomoActivityID. It lists
     * one entry per month from the activity's creation up to next month, scales bars against its
     * busiest day and scrolls to the newest month.
     */
    private void showBottomSheetDayCalendarDialog() {

        bottomSheetDayCalendarDialog = new BottomSheetDialog(this);
        View dayCalendarLayout = getLayoutInflater().inflate(R.layout.dialog_bottomsheet_daycalendar, null);
        bottomSheetDayCalendarDialog.setContentView(dayCalendarLayout);
        Objects.requireNonNull(bottomSheetDayCalendarDialog.getWindow()).setNavigationBarColor(getResources().getColor(R.color.night_navigation_bar_color, null));

        // The layout's parent is the bottom-sheet container; its height is set to MATCH_PARENT so
        // the sheet fills the screen.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) ((View) dayCalendarLayout.getParent()).getLayoutParams();
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;

        View bottomSheet = Objects.requireNonNull(bottomSheetDayCalendarDialog.getWindow())
                .findViewById(com.google.android.material.R.id.design_bottom_sheet);

        bottomSheet.setLayoutParams(layoutParams);

        BottomSheetBehavior<View> bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        // A zero peek height with the expanded state means the sheet has no collapsed, partly
        // visible position.
        bottomSheetBehavior.setPeekHeight(0);
        bottomSheetBehavior.setMaxWidth(WindowManager.LayoutParams.MATCH_PARENT);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        bottomSheetBehavior.setDraggable(false);

        // Keep the sheet fully expanded if a drag starts anyway
        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View dayPomoBottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    bottomSheetBehavior.setPeekHeight(0);
                    bottomSheetBehavior.setMaxWidth(WindowManager.LayoutParams.MATCH_PARENT);
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    bottomSheetBehavior.setDraggable(false);
                }
            }

            @Override
            public void onSlide(@NonNull View dayPomoBottomSheet, float slideOffset) {
            }
        });

        // The transparent window background and the cleared dim flag let only the sheet's own
        // layout be drawn, with no dark scrim behind it.
        bottomSheetDayCalendarDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        bottomSheetDayCalendarDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // With ADJUST_NOTHING the window is not resized or panned when a soft keyboard appears.
        bottomSheetDayCalendarDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        bottomSheetDayCalendarDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                isBottomSheetDayCalendarDialogOpen = false;
            }
        });

        ib_dayCalendarCloseButton = bottomSheetDayCalendarDialog.findViewById(R.id.ib_dayCalendarCloseButton);
        tv_dayCalendarActivityName = bottomSheetDayCalendarDialog.findViewById(R.id.tv_dayCalendarActivityName);
        nsv_dayCalendarView = bottomSheetDayCalendarDialog.findViewById(R.id.nsv_dayCalendarView);
        rv_dayCalendarView = bottomSheetDayCalendarDialog.findViewById(R.id.rv_dayCalendarView);

        ib_dayCalendarCloseButton.setOnClickListener(view -> bottomSheetDayCalendarDialog.dismiss());

        MainPomoActivityModel realmResultsMainPomoActivityID = realm
                .where(MainPomoActivityModel.class)
                .equalTo("_mainPomoActivity_ID", mainPomoActivityID)
                .findFirst();

        if (realmResultsMainPomoActivityID != null) {
            // Starts the month cursor at the creation date. The day of the month is carried into
            // every entry.
            createdMonthLocalDate = realmResultsMainPomoActivityID.get_mainPomoActivity_createdLocalDate();
            String name = realmResultsMainPomoActivityID.get_mainPomoActivity_name();
            tv_dayCalendarActivityName.setText(name);
        }

        List<CalendarMonthLocalDateModel> calendarMonthLocalDateModelArrayList = new ArrayList<>();

        // One entry per month, from the creation month up to the first day of next month
        while (!LocalDate.parse(createdMonthLocalDate).isAfter(LocalDate.now().plusMonths(1).withDayOfMonth(1))) {
            CalendarMonthLocalDateModel calendarMonthLocalDateModel1 = new CalendarMonthLocalDateModel(String.valueOf(LocalDate.parse(createdMonthLocalDate)));
            calendarMonthLocalDateModelArrayList.add(calendarMonthLocalDateModel1);
            createdMonthLocalDate = String.valueOf(LocalDate.parse(createdMonthLocalDate).plusMonths(1));
        }

        // The busiest day and its minutes are passed to the adapter as the reference for bar
        // lengths.
        DayCalendarResult dayCalendarResult = getDateWithHighestTotalMinutes(mainPomoActivityID);
        LocalDate highestTotalMinutesDate = dayCalendarResult.getDayCalendarResult_date();
        int highestTotalMinutes = dayCalendarResult.getDayCalendarResult_totalMinutes();

        // The margin here is 80dp. For example, at density 3.0 and 1080 px width, 1080 - 240 = 840
        // px.
        float marginInDP = 80 * getResources().getDisplayMetrics().density;
        int heightOfPercentageBar = (int) (widthOfRecyclerView - marginInDP);

        CalendarMonthAdapter calendarMonthAdapter = new CalendarMonthAdapter(calendarMonthLocalDateModelArrayList, this, mainPomoActivityID, highestTotalMinutesDate, highestTotalMinutes, todaysTotalActivityPomodoroMinutes, heightOfPercentageBar);
        rv_dayCalendarView.setAdapter(calendarMonthAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv_dayCalendarView.setLayoutManager(layoutManager);
        // Disabling nested scrolling lets the outer NestedScrollView drive all scrolling of the
        // month list.
        rv_dayCalendarView.setNestedScrollingEnabled(false);

        // Posting defers the scroll until after layout, when getBottom reflects the list's real
        // height, so the sheet opens on the most recent months.
        nsv_dayCalendarView.post(new Runnable() {
            @Override
            public void run() {
                nsv_dayCalendarView.smoothScrollTo(0, rv_dayCalendarView.getBottom());
            }
        });
    }

    /**
     * Checks every day from the activity's creation through today and keeps the first day with the
     * largest total.
     */
    private DayCalendarResult getDateWithHighestTotalMinutes(long mainPomoActivityID) {
        List<LocalDate> datesInRange = getDatesInRange(mainPomoActivityID);
        int maxTotalMinutes = 0;
        LocalDate dateWithMaxTotalMinutes = null;

        if (datesInRange != null) {
            for (LocalDate date : datesInRange) {
                int totalMinutes = getTotalPomodoroMinutes(mainPomoActivityID, date);
                // The comparison is strict, so on a tie the earlier day wins. Totals of 10, 30 and
                // 30 return the second day with 30.
                if (totalMinutes > maxTotalMinutes) {
                    maxTotalMinutes = totalMinutes;
                    dateWithMaxTotalMinutes = date;
                }
            }
        }

        // If no day has more than zero minutes, the result carries a null date and 0 minutes.
        return new DayCalendarResult(dateWithMaxTotalMinutes, maxTotalMinutes);
    }

    /**
     * Lists every calendar day, inclusive, from the activity's creation date to today.
     */
    private List<LocalDate> getDatesInRange(long mainPomoActivityID) {
        List<LocalDate> datesInRange = new ArrayList<>();

        MainPomoActivityModel realmResultsMainPomoActivityID = realm
                .where(MainPomoActivityModel.class)
                .equalTo("_mainPomoActivity_ID", mainPomoActivityID)
                .findFirst();

        if (realmResultsMainPomoActivityID != null) {
            // The date is kept in a field. If no activity has the given ID, the value left from an
            // earlier call is used.
            firstLocalDateString = realmResultsMainPomoActivityID.get_mainPomoActivity_createdLocalDate();
        }

        LocalDate currentDate = LocalDate.parse(firstLocalDateString);
        LocalDate todayDate = LocalDate.now();

        // A creation date later than today gives an empty list. An activity created today gives a
        // single day.
        while (!currentDate.isAfter(todayDate)) {
            datesInRange.add(currentDate);
            currentDate = currentDate.plusDays(1);
        }

        return datesInRange;
    }

    /*
     * Shows, for one main pomodoro activity, a full-height bottom sheet listing that activity's
     * recorded sessions for a chosen day, read from Realm and handed to TimeActivityAdapter.
     * showBottomSheetDayTimeDialog builds the sheet, binds its views into fields and lists today's
     * sessions. The calendar button then calls pickTimeActivityDate, which builds a fresh calendar
     * dialog whose day taps feed updateDayTimeActivityRecyclerView. updateEventWithSelectedColor marks
     * each past or present day that has sessions with a dot whose color is picked from
     * mainSelectedColor. All queries filter on mainPomoActivityID and share the realm field, and the
     * view fields are only filled once the sheet has been built, so the list and picker code depends
     * on that order.
     */

    /**
     * Sums, for one activity and one day, the minutes actually run in POMODORO sessions, as
     * allotted minus remaining time. Each session is truncated to whole minutes before adding, so
     * sessions of 1,170,000 ms (19.5 min) and 90,000 ms (1.5 min) give 19 + 1 = 20, not 21.
     * Sessions of other timer types are ignored, and a day with no records returns 0.
     */
    private int getTotalPomodoroMinutes(long mainPomoActivityID, LocalDate localDate) {
        int totalMinutes = 0;

        // Fetch the relevant DayPomoTimeModel objects from the Realm database
        RealmResults<DayPomoTimeModel> results = realm.where(DayPomoTimeModel.class)
                .equalTo("_dayPomoTime_mainPomoActivityID", mainPomoActivityID)
                .equalTo("_dayPomoTime_localDate", String.valueOf(localDate))
                .findAll();

        // Iterate through the results and calculate the total Pomodoro minutes
        if (results != null) {
            for (DayPomoTimeModel dayPomoTime : results) {
                // Objects.equals keeps a null timer type from throwing; such a record simply fails
                // the match.
                if (Objects.equals(dayPomoTime.get_dayPomoTime_selectedTimerType(), "POMODORO")) {
                    long allotted = dayPomoTime.get_dayPomoTime_allottedTimerTimeInMillis();
                    long remaining = dayPomoTime.get_dayPomoTime_remainingTimerTimeInMillis();
                    long timeRunInMills = allotted - remaining;
                    // A session still at its full allotment contributes 0, and integer division by
                    // 60,000 drops any partial minute.
                    int timeRunMinutes = (int) (timeRunInMills / (1000 * 60));

                    // Add the Pomodoro minutes to the total
                    totalMinutes += timeRunMinutes;
                }
            }
        }

        return totalMinutes;
    }

    /**
     * Builds the full-height, non-draggable sheet, binds its views, wires the close and calendar
     * buttons, then fills the list for today.
     */
    private void showBottomSheetDayTimeDialog() {

        // Creating object for bottom sheet dialog
        bottomSheetDayTimeDialog = new BottomSheetDialog(DayPomoActivity.this);
        // Inflated without a parent because setContentView below attaches it; the lint warning for
        // that is suppressed.
        @SuppressLint("InflateParams")
        View bottomSheetView = getLayoutInflater().inflate(R.layout.dialog_bottomsheet_daytime, null);
        bottomSheetDayTimeDialog.setContentView(bottomSheetView);

        // Setting the nav color with the background color of the dialog
        int navBarColor = getResources().getColor(R.color.night_navigation_bar_color, null);
        Objects.requireNonNull(bottomSheetDayTimeDialog.getWindow()).setNavigationBarColor(navBarColor);

        //Setting the height of the bottom sheet dialog
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) bottomSheetView.getParent()).getLayoutParams();
        // The content view's parent is the sheet container inside the dialog's CoordinatorLayout,
        // so its params can be cast and stretched to full height before being applied to the
        // design_bottom_sheet view found in the window.
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        View bottomSheet = Objects.requireNonNull(bottomSheetDayTimeDialog.getWindow()).findViewById(com.google.android.material.R.id.design_bottom_sheet);
        bottomSheet.setLayoutParams(params);

        // Get the BottomSheetBehavior and prevent closing on any touch
        BottomSheetBehavior<View> bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        // Zero peek height, expanded state and no dragging together keep the sheet open at full
        // height from the start.
        bottomSheetBehavior.setPeekHeight(0);
        bottomSheetBehavior.setMaxWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        bottomSheetBehavior.setDraggable(false);
        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // If a drag still starts, the same settings are reapplied to snap the sheet back
                // to expanded instead of letting it collapse.
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    // Prevent dragging to close the bottom sheet
                    bottomSheetBehavior.setPeekHeight(0);
                    bottomSheetBehavior.setMaxWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    bottomSheetBehavior.setDraggable(false);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
        // Window appearance of the bottom sheet dialog
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        // A transparent window background lets the layout's own background show. Clearing the dim
        // flag leaves the activity behind undimmed, and ADJUST_NOTHING stops the keyboard from
        // resizing the sheet.
        bottomSheetDayTimeDialog.getWindow().setBackgroundDrawable(colorDrawable);
        bottomSheetDayTimeDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        bottomSheetDayTimeDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        bottomSheetDayTimeDialog.setOnDismissListener(dialog -> isBottomSheetDayTimeDialogOpen = false);

        // Initializing elements of bottom sheet dialog
        ib_dayTimeCloseButton = bottomSheetDayTimeDialog.findViewById(R.id.ib_dayTimeCloseButton);
        ib_dayTimeCalendarButton = bottomSheetDayTimeDialog.findViewById(R.id.ib_dayTimeCalendarButton);
        tv_dayTimeActivityName = bottomSheetDayTimeDialog.findViewById(R.id.tv_dayTimeActivityName);
        tv_dayTimeActivityDate = bottomSheetDayTimeDialog.findViewById(R.id.tv_dayTimeActivityDate);
        rv_dayTimeView = bottomSheetDayTimeDialog.findViewById(R.id.rv_dayTimeView);
        tv_dayTimeView = bottomSheetDayTimeDialog.findViewById(R.id.tv_dayTimeView);
        // The list starts hidden with the empty-state view shown;
        // updateDayTimeActivityRecyclerView flips them once it knows whether the day has sessions.
        if (rv_dayTimeView != null) { rv_dayTimeView.setVisibility(View.GONE); }
        cl_dayTimeView = bottomSheetDayTimeDialog.findViewById(R.id.cl_dayTimeView);
        if (cl_dayTimeView != null) { cl_dayTimeView.setVisibility(View.VISIBLE); }

        // Close button handle
        ib_dayTimeCloseButton.setOnClickListener(v -> bottomSheetDayTimeDialog.dismiss());


        //Fetching data from realm
        MainPomoActivityModel selectedMainPomoActivity = realm.where(MainPomoActivityModel.class)
                .equalTo("_mainPomoActivity_ID", mainPomoActivityID).findFirst();
        // If no MainPomoActivityModel matches the ID, the name view keeps its layout text.
        if (selectedMainPomoActivity != null) {
            //Setting up the name of the selected main pomo activity
            tv_dayTimeActivityName.setText(selectedMainPomoActivity.get_mainPomoActivity_name());
        }
        // The first listing always uses today's date.
        LocalDate currentDate = LocalDate.now();

        //Pick time activity calendar
        ib_dayTimeCalendarButton.setOnClickListener(v -> {
            // A fresh picker is built on every press, so its calendar starts back on the current
            // month, with event dots recomputed from the database.
            pickTimeActivityDate();
            pickTimeActivityDialog.show();
        });

        updateDayTimeActivityRecyclerView(currentDate);
    }

    /**
     * Shows the sessions of mainPomoActivityID on one day, sorted by start time. The day is
     * matched as the ISO text of the LocalDate, the form that updateEventWithSelectedColor parses
     * back from the records. For the headers it is formatted as full month name, two-digit day and
     * four-digit year. An empty result shows the placeholder; otherwise a new adapter and layout
     * manager replace any previous ones.
     */
    private void updateDayTimeActivityRecyclerView(LocalDate localDate) {
        // Update the UI and adapter for the provided LocalDate
        String formattedDate = localDate.format(DateTimeFormatter.ofPattern("MMMM dd yyyy", defaultLocale));
        String sessionsHistoryForDate = getString(R.string.sessions_history) + "  (" + formattedDate + ")";
        tv_dayTimeActivityDate.setText(sessionsHistoryForDate);
        // The placeholder text is set on every call, whether or not it ends up visible.
        tv_dayTimeView.setText(getString(R.string.no_sessions_found) + "\n\n" + formattedDate);
        // Retrieving DayPomoTimeModel objects for the provided date and mainPomoActivity
        RealmResults<DayPomoTimeModel> dayPomoTimeModelArrayList = realm.where(DayPomoTimeModel.class)
                .equalTo("_dayPomoTime_mainPomoActivityID", mainPomoActivityID)
                .equalTo("_dayPomoTime_localDate", String.valueOf(localDate))
                .sort("_dayPomoTime_localDateStartTime")
                .findAll();
        // Checking if the retrieved list is empty or not
        if (dayPomoTimeModelArrayList.isEmpty()) {
            rv_dayTimeView.setVisibility(View.GONE);
            cl_dayTimeView.setVisibility(View.VISIBLE);
        } else {
            rv_dayTimeView.setVisibility(View.VISIBLE);
            cl_dayTimeView.setVisibility(View.GONE);
            // Besides the live results, the adapter receives both views, the date and both IDs.
            TimeActivityAdapter timeActivityAdapter = new TimeActivityAdapter(dayPomoTimeModelArrayList, DayPomoActivity.this,
                    rv_dayTimeView, cl_dayTimeView, localDate, mainPomoActivityID, dayPomoTimeID);
            rv_dayTimeView.setAdapter(timeActivityAdapter);
            LinearLayoutManager layoutManageRvDayTimeView = new LinearLayoutManager(DayPomoActivity.this);
            rv_dayTimeView.setLayoutManager(layoutManageRvDayTimeView);
        }
    }

    /**
     * Formats a Date as full month name and four-digit year for the picker header; a new formatter
     * is built on each call.
     */
    private String getFormattedMonthYear(Date date) {
        // Define the desired date format pattern for month year view
        String pattern = "MMMM yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, defaultLocale);

        //Return the formatted date in string format
        return sdf.format(date);
    }

    /**
     * Builds a new calendar dialog with its size, colors, header and listeners set, then marks
     * days that have sessions. It only creates the dialog; the caller shows it.
     */
    private void pickTimeActivityDate() {
        // Set up the datepicker dialog
        pickTimeActivityDialog = new Dialog(DayPomoActivity.this);
        pickTimeActivityDialog.setContentView(R.layout.dialog_timeactivity_datepicker);
        Objects.requireNonNull(pickTimeActivityDialog.getWindow()).setBackgroundDrawable(AppCompatResources
                .getDrawable(DayPomoActivity.this, R.drawable.night_background_daypomo_dialog_toast_edittime));
        int screenWidth = getResources().getDisplayMetrics().widthPixels; // Get screen width
        // Set the desired width for the dialog
        int desiredWidth = (int) (screenWidth * 0.94); // 94% of the screen width
        Objects.requireNonNull(pickTimeActivityDialog.getWindow()).setLayout(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        pickTimeActivityDialog.setCancelable(true);

        //Initialize the elements in the date picker dialog
        TextView tv_monthYear_timeActivity = pickTimeActivityDialog.findViewById(R.id.tv_monthYear_timeActivity);
        CompactCalendarView cw_datePick_timeActivity = pickTimeActivityDialog.findViewById(R.id.cw_datePick_timeActivity);
        ImageButton ib_datePickToday_timeActivity = pickTimeActivityDialog.findViewById(R.id.ib_datePickToday_timeActivity);
        ImageButton ib_datePickDismiss_timeActivity = pickTimeActivityDialog.findViewById(R.id.ib_datePickDismiss_timeActivity);

        // Get the current date and change the color of it
        Date currentDate = Calendar.getInstance().getTime(); // Get the current date
        // Today gets the same colors as the selected day, so the opening selection looks the same
        // as today.
        cw_datePick_timeActivity.setCurrentDate(currentDate);
        cw_datePick_timeActivity.setCurrentDayTextColor(getResources().getColor(R.color.white_shade1, null));
        cw_datePick_timeActivity.setCurrentDayBackgroundColor(getResources().getColor(R.color.night_main_activity_color, null));
        cw_datePick_timeActivity.setCurrentSelectedDayTextColor(getResources().getColor(R.color.white_shade1, null));
        cw_datePick_timeActivity.setCurrentSelectedDayBackgroundColor(getResources().getColor(R.color.night_main_activity_color, null));

        // Set the initial month and year in the TextView
        tv_monthYear_timeActivity.setText(getFormattedMonthYear(cw_datePick_timeActivity.getFirstDayOfCurrentMonth()));
        // Seven labels in Sunday-to-Saturday order.
        cw_datePick_timeActivity.setDayColumnNames(new String[]{getString(R.string.abbreviated_sunday),
                getString(R.string.abbreviated_monday), getString(R.string.abbreviated_tuesday),
                getString(R.string.abbreviated_wednesday), getString(R.string.abbreviated_thursday), getString(R.string.abbreviated_friday),
                getString(R.string.abbreviated_saturday)});

        // Listen to date changes on calendar
        cw_datePick_timeActivity.setListener(new CompactCalendarView.CompactCalendarViewListener() {

            @SuppressLint("SetTextI18n")
            @Override
            public void onDayClick(Date dateClicked) {
                //Get LocalDate on clicking the date on the CompactCalendarView
                LocalDate localDate = dateClicked.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
                mLocalDate = localDate;
                // The list in the sheet is refreshed before the picker closes.
                updateDayTimeActivityRecyclerView(mLocalDate);
                //Dismiss the date picker dialog
                pickTimeActivityDialog.dismiss();
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onMonthScroll(Date firstDayOfNewMonth) {
                // After a month scroll the selected-day highlight switches to a different color
                // pair, so it no longer matches today's style; the today button restores the
                // original pair.
                cw_datePick_timeActivity.setCurrentSelectedDayTextColor(getResources().getColor(R.color.black_shade_pressed_1, null));
                cw_datePick_timeActivity.setCurrentSelectedDayBackgroundColor(getResources().getColor(R.color.night_main_activity_calendar_date_color, null));
                tv_monthYear_timeActivity.setText(getFormattedMonthYear(firstDayOfNewMonth));
            }
        });
        // Jumps back to today, reapplies the opening colors and resets the header; it doesn't
        // change the listed day, which only a day tap does.
        ib_datePickToday_timeActivity.setOnClickListener(v -> {
            // Move to the current date and change the color of it
            Date todayDate = Calendar.getInstance().getTime(); // Get the current date
            cw_datePick_timeActivity.setCurrentDate(todayDate);
            cw_datePick_timeActivity.setCurrentDayTextColor(getResources().getColor(R.color.white_shade1, null));
            cw_datePick_timeActivity.setCurrentDayBackgroundColor(getResources().getColor(R.color.night_main_activity_color, null));
            cw_datePick_timeActivity.setCurrentSelectedDayTextColor(getResources().getColor(R.color.white_shade1, null));
            cw_datePick_timeActivity.setCurrentSelectedDayBackgroundColor(getResources().getColor(R.color.night_main_activity_color, null));
            tv_monthYear_timeActivity.setText(getFormattedMonthYear(cw_datePick_timeActivity.getFirstDayOfCurrentMonth()));
        });
        ib_datePickDismiss_timeActivity.setOnClickListener(v -> {
            //Dismiss the date picker dialog
            pickTimeActivityDialog.dismiss();
        });
        // Dots are added after the listeners and colors are set, each time a new dialog is built.
        updateEventWithSelectedColor(mainSelectedColor, cw_datePick_timeActivity);
    }
    /**
     * Adds one dot for each distinct day, up to and including today, on which this activity has
     * any session record, colored by the activity's stored color. Each of ten known hex strings
     * maps to a color resource ID, and any other value, or null, uses the default shade. Sessions
     * of every timer type count here.
     */
    private void updateEventWithSelectedColor(String color, CompactCalendarView compactCalendarView) {
        int selectedColor;
        if (Objects.equals(color, "#135196"))
        { selectedColor = R.color.deep_sky_blue_1; }
        else if (Objects.equals(color, "#AD8024"))
        { selectedColor = R.color.golden_rod_2; }
        else if (Objects.equals(color, "#463C7D"))
        { selectedColor = R.color.blue_violet_3; }
        else if (Objects.equals(color, "#964B19"))
        { selectedColor = R.color.sienna_4; }
        else if (Objects.equals(color, "#00805A"))
        { selectedColor = R.color.teal_5; }
        else if (Objects.equals(color, "#CE594E"))
        { selectedColor = R.color.rustic_red_6; }
        else if (Objects.equals(color, "#AE264A"))
        { selectedColor = R.color.crimson_7; }
        else if (Objects.equals(color, "#425779"))
        { selectedColor = R.color.steel_blue_8; }
        else if (Objects.equals(color, "#6F346E"))
        { selectedColor = R.color.byzantine_9; }
        else if (Objects.equals(color, "#196A80"))
        { selectedColor = R.color.dark_cyan_10; }
        else
        { selectedColor = R.color.night_main_activity_color_shade2; }
        // Fetch all the relevant dates from the database
        RealmResults<DayPomoTimeModel> allDayPomoTimes = realm.where(DayPomoTimeModel.class)
                .equalTo("_dayPomoTime_mainPomoActivityID", mainPomoActivityID)
                .findAll();

        // Get the unique dates from the database
        List<LocalDate> uniqueDates = new ArrayList<>();
        Set<LocalDate> dateSet = new HashSet<>();
        for (DayPomoTimeModel dayPomoTime : allDayPomoTimes) {
            // Stored dates must be ISO text; LocalDate.parse throws on anything else, and the
            // exception propagates out of pickTimeActivityDate.
            LocalDate date = LocalDate.parse(dayPomoTime.get_dayPomoTime_localDate());
            // Check if the date is before or equal to the current date
            if (date.isAfter(LocalDate.now())) {
                continue; // Skip dates after the current date
            }
            // The set rejects repeats, so a day with several sessions still gets one event, while
            // the list keeps first-seen order.
            if (dateSet.add(date)) {
                uniqueDates.add(date);
            }
        }

        // Add the new events
        for (LocalDate date : uniqueDates) {
            // The day's local midnight in the device zone, as epoch milliseconds, is the event's
            // timestamp.
            long dateInMillis = Date.from(date.atStartOfDay(ZoneId.systemDefault()).toInstant()).getTime();
            // The resource ID chosen above is turned into an actual color here, once per event.
            int pastDatesEventColor = ContextCompat.getColor(this, selectedColor);
            Event event = new Event(pastDatesEventColor, dateInMillis, null);
            compactCalendarView.addEvent(event);
        }
    }

    /*
     * Builds the full-screen settings bottom sheet for the day Pomodoro screen and wires each of its
     * controls. The button-sound switch and the three duration sliders write straight into the shared
     * NewDataModel through Realm transactions. After each duration change the activity refreshes its
     * cached values, resets the timer and redraws its time labels. Edit time, backup and restore only
     * proceed when isAllTimesEqual() returns true, and otherwise show a short custom toast. Other
     * buttons hand off to the system settings screen, the store listing, billing, document pickers, or
     * further sheets for language and notification sound.
     */

    /**
     * Creates a new sheet on every call, so the view fields below are re-bound to the newest
     * sheet's views each time.
     */
    private void showBottomSheetSettingDialog() {
        bottomSheetSettingDialog = new BottomSheetDialog(this);
        @SuppressLint("InflateParams")
        final View view = getLayoutInflater().inflate(R.layout.dialog_bottomsheet_setting, null);
        // The content must be set first, because the parent lookup below needs the view to be
        // attached inside the sheet's container.
        bottomSheetSettingDialog.setContentView(view);
        // Tint the navigation bar while the sheet is showing:
        Objects.requireNonNull(bottomSheetSettingDialog.getWindow()).setNavigationBarColor(getResources().getColor(R.color.night_navigation_bar_color, null));
        // The parent is the container the dialog wraps the content in; its params are
        // CoordinatorLayout params, which is why the cast holds.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) ((View) view.getParent()).getLayoutParams();
        // MATCH_PARENT is -1, so the sheet container is stretched to the full window height.
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // design_bottom_sheet is the Material id of the sheet frame; the stretched params are
        // applied to it so the behavior below controls that frame.
        View bottomSheet = Objects.requireNonNull(bottomSheetSettingDialog.getWindow()).findViewById(com.google.android.material.R.id.design_bottom_sheet);
        bottomSheet.setLayoutParams(layoutParams);
        final BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        // Peek height 0, expanded state and dragging off together make the sheet open fully and
        // stay there, so it closes only through the close button or a normal dialog dismissal.
        bottomSheetBehavior.setPeekHeight(0);
        bottomSheetBehavior.setMaxWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        bottomSheetBehavior.setDraggable(false);
        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View v, int newState) {
                // Keep the sheet expanded if a drag starts.
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    bottomSheetBehavior.setPeekHeight(0);
                    bottomSheetBehavior.setMaxWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    bottomSheetBehavior.setDraggable(false);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });

        // A transparent window background lets the sheet layout's own background and shape show,
        // with nothing drawn behind it.
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        bottomSheetSettingDialog.getWindow().setBackgroundDrawable(colorDrawable);
        bottomSheetSettingDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); // No dimming behind the sheet.
        // The window is neither resized nor panned when the soft keyboard appears.
        bottomSheetSettingDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        bottomSheetSettingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // This is where the open flag goes back to false; any way of closing the sheet
                // passes through this listener.
                isBottomSheetSettingDialogOpen = false;
            }
        });

        ib_settingCloseButton = bottomSheetSettingDialog.findViewById(R.id.ib_settingCloseButton);
        switchMaterial_buttonSound = bottomSheetSettingDialog.findViewById(R.id.switchMaterial_buttonSound);
        tv_buttonSound = bottomSheetSettingDialog.findViewById(R.id.tv_buttonSound);
        btn_settingRateUs = bottomSheetSettingDialog.findViewById(R.id.btn_settingRateUs);
        btn_settingNotification = bottomSheetSettingDialog.findViewById(R.id.btn_settingNotification);
        btn_settingEditTime = bottomSheetSettingDialog.findViewById(R.id.btn_settingEditTime);
        btn_settingNotificationSound = bottomSheetSettingDialog.findViewById(R.id.btn_settingNotificationSound);
        btn_settingRateUs = bottomSheetSettingDialog.findViewById(R.id.btn_settingRateUs);
        btn_settingRemoveAds = bottomSheetSettingDialog.findViewById(R.id.btn_settingRemoveAds);
        btn_settingBackup = bottomSheetSettingDialog.findViewById(R.id.btn_settingBackup);
        btn_settingRestore = bottomSheetSettingDialog.findViewById(R.id.btn_settingRestore);
        btn_settingLanguage = bottomSheetSettingDialog.findViewById(R.id.btn_settingLanguage);

        ib_settingCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetSettingDialog.dismiss();
            }
        });

        // The switch and label are set from the cached flag before the change listener is attached
        // at the next step, so this initial setChecked does not trigger a Realm write.
        if (isButtonSoundSelected) {
            switchMaterial_buttonSound.setChecked(true);
            tv_buttonSound.setText(R.string.button_sound_on);
            // The label carries a leading icon, a music note when sound is on and a crossed-out
            // note when it is off; the relative variant puts it at the start edge in both LTR and
            // RTL.
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_44_music_note_eighth);
            tv_buttonSound.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
        } else {
            switchMaterial_buttonSound.setChecked(false);
            tv_buttonSound.setText(R.string.button_sound_off);
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_43_music_off);
            tv_buttonSound.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
        }

        switchMaterial_buttonSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // b is the new checked state; the label and icon are switched to match it before
                // the choice is stored.
                if (b) {
                    switchMaterial_buttonSound.setChecked(true);
                    tv_buttonSound.setText(getString(R.string.button_sound_on));
                    Drawable drawable = ContextCompat.getDrawable(DayPomoActivity.this, R.drawable.ic_44_music_note_eighth);
                    tv_buttonSound.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);

                    // With no model loaded, only the UI changes, nothing is persisted and the
                    // cached flag keeps its old value.
                    if (newDataModel != null) {
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(@NonNull Realm realm) {
                                newDataModel.set_newData_buttonSoundSelected(true);
                                // copyToRealmOrUpdate inserts or replaces the record by its
                                // primary key, so the existing settings row is overwritten instead
                                // of duplicated.
                                realm.copyToRealmOrUpdate(newDataModel);
                            }
                        });
                        // The cache is re-read from the model after the commit, so the next sheet
                        // built starts from the stored value.
                        isButtonSoundSelected = newDataModel.is_newData_buttonSoundSelected();
                    }
                } else {
                    switchMaterial_buttonSound.setChecked(false);
                    tv_buttonSound.setText(getString(R.string.button_sound_off));
                    Drawable drawable = ContextCompat.getDrawable(DayPomoActivity.this, R.drawable.ic_43_music_off);
                    tv_buttonSound.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);

                    if (newDataModel != null) {
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(@NonNull Realm realm) {
                                newDataModel.set_newData_buttonSoundSelected(false);
                                realm.copyToRealmOrUpdate(newDataModel);
                            }
                        });
                        isButtonSoundSelected = newDataModel.is_newData_buttonSoundSelected();
                    }
                }
            }
        });

        btn_settingNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                @SuppressWarnings("SpellCheckingInspection")
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        });

        btn_settingEditTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When isAllTimesEqual() returns false, the edit sheet is not built and only the
                // disabled-button toast shows.
                if (!isAllTimesEqual()) {
                    Toast toast = new Toast(DayPomoActivity.this);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    // The toast uses an inflated custom layout instead of text, centred on screen.
                    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View layout = inflater.inflate(R.layout.dialog_customtoast_buttondisabled, null);
                    toast.setView(layout);
                    toast.show();
                } else {
                    // Every click builds a new edit sheet with new listeners, so nothing is
                    // carried over from an earlier one.
                    bottomSheetEditTimeDialog = new BottomSheetDialog(DayPomoActivity.this);
                    @SuppressLint("InflateParams") final View viewEditTime = getLayoutInflater().
                            inflate(R.layout.dialog_bottomsheet_setting_edittime, null);
                    bottomSheetEditTimeDialog.setContentView(viewEditTime);
                    // Tint the navigation bar while the sheet is showing:
                    Objects.requireNonNull(bottomSheetEditTimeDialog.getWindow()).
                            setNavigationBarColor(getResources().getColor(R.color.night_navigation_bar_color, null));

                    final CoordinatorLayout.LayoutParams layoutParamsEditTime = (CoordinatorLayout.LayoutParams)
                            ((View) viewEditTime.getParent()).getLayoutParams();

                    // The sheet is shorter than the screen by the pixel count convertDpToPx()
                    // returns, e.g. a 2400 px tall display and a 200 px result give a 2200 px
                    // sheet.
                    layoutParamsEditTime.height = getResources().getDisplayMetrics().heightPixels - convertDpToPx();

                    final View bottomSheetEditTime = Objects.requireNonNull(bottomSheetEditTimeDialog.getWindow()).
                            findViewById(com.google.android.material.R.id.design_bottom_sheet);
                    bottomSheetEditTime.setLayoutParams(layoutParamsEditTime);
                    ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
                    bottomSheetEditTimeDialog.getWindow().setBackgroundDrawable(colorDrawable);
                    bottomSheetEditTimeDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); // No dimming behind the sheet.
                    // Same fixed, non-draggable expanded setup as the settings sheet, but without
                    // the drag-state callback.
                    final BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetEditTime);
                    bottomSheetBehavior.setPeekHeight(0);
                    bottomSheetBehavior.setMaxWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    bottomSheetBehavior.setDraggable(false);

                    bottomSheetEditTimeDialog.show();

                    // The views are looked up after show, and each lookup is scoped to this new
                    // sheet's content.
                    tv_edittimeDialog_default = bottomSheetEditTimeDialog.findViewById(R.id.tv_edittimeDialog_default);
                    tv_edittimeDialog_pomodoroTime = bottomSheetEditTimeDialog.findViewById(R.id.tv_edittimeDialog_pomodoroTime);
                    seekBar_edittimeDialog_pomodoroTime = bottomSheetEditTimeDialog.findViewById(R.id.seekBar_edittimeDialog_pomodoroTime);
                    tv_edittimeDialog_shortBreakTime = bottomSheetEditTimeDialog.findViewById(R.id.tv_edittimeDialog_shortBreakTime);
                    seekBar_edittimeDialog_shortBreakTime = bottomSheetEditTimeDialog.findViewById(R.id.seekBar_edittimeDialog_shortBreakTime);
                    tv_edittimeDialog_longBreakTime = bottomSheetEditTimeDialog.findViewById(R.id.tv_edittimeDialog_longBreakTime);
                    seekBar_edittimeDialog_longBreakTime = bottomSheetEditTimeDialog.findViewById(R.id.seekBar_edittimeDialog_longBreakTime);

                    bottomSheetEditTimeDialog.findViewById(R.id.ib_edittimeDialog_cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bottomSheetEditTimeDialog.dismiss();
                        }
                    });

                    // Resets all three durations to 25, 5 and 15 minutes. Each setProgress that
                    // changes a value also fires that slider's listener below, which stores the
                    // same minute value; the transaction then writes all three together.
                    tv_edittimeDialog_default.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            String stringPomo = "25 " + getString(R.string.abbreviated_min);
                            tv_edittimeDialog_pomodoroTime.setText(stringPomo);
                            seekBar_edittimeDialog_pomodoroTime.setProgress(25);
                            String stringShortBreak = "5 " + getString(R.string.abbreviated_min);
                            tv_edittimeDialog_shortBreakTime.setText(stringShortBreak);
                            seekBar_edittimeDialog_shortBreakTime.setProgress(5);
                            String stringLongBreak = "15 " + getString(R.string.abbreviated_min);
                            tv_edittimeDialog_longBreakTime.setText(stringLongBreak);
                            seekBar_edittimeDialog_longBreakTime.setProgress(15);

                            // The whole reset runs in one transaction, so the three durations are
                            // committed together.
                            realm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(@NonNull Realm realm) {
                                    if (newDataModel != null) {

                                        // 25, 5 and 15 minutes in milliseconds: 25 × 60000 =
                                        // 1500000, 5 × 60000 = 300000, 15 × 60000 = 900000.
                                        newDataModel.set_newData_dayPomoPomodoroTimeMillis(1500000L);
                                        newDataModel.set_newData_dayPomoShortBreakTimeMillis(300000L);
                                        newDataModel.set_newData_dayPomoLongBreakTimeMillis(900000L);
                                        realm.copyToRealmOrUpdate(newDataModel);
                                    }
                                }
                            });

                            // The activity's cached values are refreshed from the model before the
                            // timer is reset and its labels are redrawn with the new durations.
                            updateVariablesFromNewDataModel();
                            resetTimerMethod();
                            setFormattedTimeToTextViews();
                        }
                    });

                    if (newDataModel != null) {
                        long dayPomoPomodoroTimeMillis = newDataModel.get_newData_dayPomoPomodoroTimeMillis();
                        // toMinutes truncates, so a stored 1530000 ms (25.5 minutes) shows as 25.
                        long converted_dayPomoPomodoroTimeMillis = TimeUnit.MILLISECONDS.toMinutes(dayPomoPomodoroTimeMillis);
                        String dayPomoTime = converted_dayPomoPomodoroTimeMillis + " " + getString(R.string.abbreviated_min);

                        tv_edittimeDialog_pomodoroTime.setText(dayPomoTime);
                        // The minimum is set before the maximum, and only then the progress, which
                        // the slider clamps to 1..90 minutes.
                        seekBar_edittimeDialog_pomodoroTime.setMin(1);
                        seekBar_edittimeDialog_pomodoroTime.setMax(90);
                        seekBar_edittimeDialog_pomodoroTime.setProgress((int) converted_dayPomoPomodoroTimeMillis);
                    }

                    // The listener is attached after the starting progress is set, so loading the
                    // stored value does not write it back or reset the timer.
                    seekBar_edittimeDialog_pomodoroTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, final int i, boolean b) {

                            // i is the new slider value in minutes; b is ignored, so programmatic
                            // changes such as the Default reset are stored exactly like user
                            // drags.
                            String dayPomoTimeAfterChange = i + " " + getString(R.string.abbreviated_min);
                            tv_edittimeDialog_pomodoroTime.setText(dayPomoTimeAfterChange);
                            seekBar_edittimeDialog_pomodoroTime.setProgress(i);

                            // Each step of a drag commits its own transaction, e.g. dragging from
                            // 25 to 30 writes five times and resets the timer five times.
                            realm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(@NonNull Realm realm) {
                                    if (newDataModel != null) {

                                        // Minutes to milliseconds: i = 30 gives 1800000.
                                        long s_i = 60000L * i;

                                        newDataModel.set_newData_dayPomoPomodoroTimeMillis(s_i);
                                        realm.copyToRealmOrUpdate(newDataModel);
                                    }
                                }
                            });

                            // Same refresh, reset and redraw order as the Default handler, so the
                            // timer always restarts from the newly stored duration.
                            updateVariablesFromNewDataModel();
                            resetTimerMethod();
                            setFormattedTimeToTextViews();
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                        }
                    });

                    if (newDataModel != null) {
                        long dayPomoShortBreakTimeMillis = newDataModel.get_newData_dayPomoShortBreakTimeMillis();
                        // Truncated to whole minutes, as for the Pomodoro slider.
                        long converted_dayPomoShortBreakTimeMillis = TimeUnit.MILLISECONDS.toMinutes(dayPomoShortBreakTimeMillis);
                        String dayPomoTime = converted_dayPomoShortBreakTimeMillis + " " + getString(R.string.abbreviated_min);

                        tv_edittimeDialog_shortBreakTime.setText(dayPomoTime);
                        seekBar_edittimeDialog_shortBreakTime.setMin(1);
                        // Short breaks range from 1 to 15 minutes; a stored value outside that
                        // range is clamped on the slider.
                        seekBar_edittimeDialog_shortBreakTime.setMax(15);
                        seekBar_edittimeDialog_shortBreakTime.setProgress((int) converted_dayPomoShortBreakTimeMillis);
                    }

                    // Attached after the starting progress, so the initial value is not written
                    // back.
                    seekBar_edittimeDialog_shortBreakTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, final int i, boolean b) {

                            String dayPomoTimeAfterChange = i + " " + getString(R.string.abbreviated_min);
                            tv_edittimeDialog_shortBreakTime.setText(dayPomoTimeAfterChange);
                            seekBar_edittimeDialog_shortBreakTime.setProgress(i);

                            realm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(@NonNull Realm realm) {
                                    if (newDataModel != null) {

                                        // i = 5 gives 300000 ms.
                                        long s_i = 60000L * i;

                                        newDataModel.set_newData_dayPomoShortBreakTimeMillis(s_i);
                                        realm.copyToRealmOrUpdate(newDataModel);
                                    }
                                }
                            });

                            // Refresh, reset and redraw after the short break value is stored.
                            updateVariablesFromNewDataModel();
                            resetTimerMethod();
                            setFormattedTimeToTextViews();
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                        }
                    });

                    if (newDataModel != null) {
                        long dayPomoLongBreakTimeMillis = newDataModel.get_newData_dayPomoLongBreakTimeMillis();
                        long converted_dayPomoLongBreakTimeMillis = TimeUnit.MILLISECONDS.toMinutes(dayPomoLongBreakTimeMillis);
                        String dayPomoTime = converted_dayPomoLongBreakTimeMillis + " " + getString(R.string.abbreviated_min);

                        tv_edittimeDialog_longBreakTime.setText(dayPomoTime);
                        seekBar_edittimeDialog_longBreakTime.setMin(1);
                        // Long breaks range from 1 to 45 minutes.
                        seekBar_edittimeDialog_longBreakTime.setMax(45);
                        seekBar_edittimeDialog_longBreakTime.setProgress((int) converted_dayPomoLongBreakTimeMillis);
                    }

                    // Attached after the starting progress, so the initial value is not written
                    // back.
                    seekBar_edittimeDialog_longBreakTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, final int i, boolean b) {

                            String dayPomoTimeAfterChange = i + " " + getString(R.string.abbreviated_min);
                            tv_edittimeDialog_longBreakTime.setText(dayPomoTimeAfterChange);
                            seekBar_edittimeDialog_longBreakTime.setProgress(i);

                            realm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(@NonNull Realm realm) {
                                    if (newDataModel != null) {

                                        // i = 15 gives 900000 ms.
                                        long s_i = 60000L * i;

                                        newDataModel.set_newData_dayPomoLongBreakTimeMillis(s_i);
                                        realm.copyToRealmOrUpdate(newDataModel);
                                    }
                                }
                            });

                            // Refresh, reset and redraw after the long break value is stored.
                            updateVariablesFromNewDataModel();
                            resetTimerMethod();
                            setFormattedTimeToTextViews();
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                        }
                    });
                }
            }
        });

        btn_settingRateUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=in.co.ralridor.pomodoro.clock");
                // ACTION_VIEW hands the store listing URI to whichever app handles it, either a
                // store app or a browser.
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        btn_settingRemoveAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When ads are already removed, only a long purchased toast shows; otherwise the
                // billing connection is started.
                if (isAdsRemoved) {
                    Toast toast = new Toast(DayPomoActivity.this);
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View layout = inflater.inflate(R.layout.dialog_customtoast_product_purchased, null);
                    toast.setView(layout);
                    toast.show();
                } else {
                    startBillingClientConnection();
                }
            }
        });

        btn_settingBackup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!isAllTimesEqual()) {
                    Toast toast = new Toast(DayPomoActivity.this);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View layout = inflater.inflate(R.layout.dialog_customtoast_buttondisabled, null);
                    toast.setView(layout);
                    toast.show();
                } else {
                    // Backup is gated on isAllTimesEqual() in the same way as Edit time.
                    @SuppressWarnings("SpellCheckingInspection")
                    Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    // A generic binary type, so the picker does not tie the file to any specific
                    // format.
                    intent.setType("application/octet-stream");
                    intent.putExtra(Intent.EXTRA_TITLE, getString(R.string.app_name));

                    activityResultLauncherBackup.launch(intent);
                }
            }
        });

        btn_settingRestore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!isAllTimesEqual()) {
                    Toast toast = new Toast(DayPomoActivity.this);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View layout = inflater.inflate(R.layout.dialog_customtoast_buttondisabled, null);
                    toast.setView(layout);
                    toast.show();
                } else {
                    @SuppressWarnings("SpellCheckingInspection")
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("application/octet-stream");

                    activityResultLauncherRestore.launch(intent);
                }
            }
        });

        btn_settingLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a separate sheet for language, while this settings sheet stays as it is.
                showChangeLanguageBottomSheetDialog();
            }
        });

        btn_settingNotificationSound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a separate sheet for choosing the notification sound.
                showChangeNotificationSoundBottomSheetDialog();
            }
        });

    }


    /*
     * Shows a bottom sheet where the user picks one of ten notification sounds, and can store a
     * language choice in shared preferences. The sheet opens at a fixed height, pre-checks the sound
     * stored in the Realm-backed NewDataModel, and scrolls to it. Each new check plays that sound and
     * records its label in mSelectedNotificationSound. Only the OK button writes that label back to
     * the model in a Realm transaction; cancel just closes the sheet. The realm and newDataModel
     * fields must be set before the OK handler can save anything.
     */
    /*
     * The activity keeps its sound-picker state in fields so that the dialog's listeners, which run
     * later, can read and update it.
     */

    /**
     * Builds and shows the sheet, then wires its views. The dialog's height, background and
     * behavior are set before show(), and the default check is applied before the change listener
     * is registered. Because of that order, the pre-selected sound is not played when the sheet
     * opens.
     */
    @SuppressLint({"NonConstantResourceId", "UseCompatLoadingForColorStateLists", "SetTextI18n"})
    private void showChangeNotificationSoundBottomSheetDialog(){

        //region Setup for RadioButtons
        bottomSheetChooseNotificationSoundDialog = new BottomSheetDialog(this);
        // The layout is inflated with no parent. The dialog supplies its container when the view
        // is attached.
        View bottomSheetInflate = getLayoutInflater().inflate(R.layout.dialog_bottomsheet_setting_choosenotificationsound, null);
        // This must run before the parent lookup below, because the inflated view has no parent
        // until setContentView attaches it to the dialog's CoordinatorLayout.
        bottomSheetChooseNotificationSoundDialog.setContentView(bottomSheetInflate);

        //region navigation bar color
        // This statement is used to style the navigation bar at the bottom of the screen.
        Objects.requireNonNull(bottomSheetChooseNotificationSoundDialog.getWindow()).setNavigationBarColor(getResources().getColor(R.color.night_navigation_bar_color,null));
        //endregion
        //region Make Bottom sheet height fixed

        // This statement retrieves the layout parameters of the parent view of bottomSheetInflate and casts it to CoordinatorLayout.LayoutParams.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams)((View)bottomSheetInflate.getParent()).getLayoutParams();

        // This statement sets the height of the bottom sheet to the screen height minus a specified value in pixels, which is defined in the convertDpToPx() function.
        params.height = getResources().getDisplayMetrics().heightPixels - convertDpToPx();
        //endregion
        //region make bottom sheet take remaining space

        // This statement finds the bottom sheet view using its ID and assigns it to the bottomSheet variable.
        View bottomSheet = Objects.requireNonNull(bottomSheetChooseNotificationSoundDialog.getWindow()).findViewById(com.google.android.material.R.id.design_bottom_sheet);
        // Giving the design_bottom_sheet view these params fixes its height. For example, on a
        // 2000 px screen at density 2.75 the sheet gets 2000 - 330 = 1670 px.
        bottomSheet.setLayoutParams(params);
        // Set background as transparent
        ColorDrawable transparentBackground = new ColorDrawable(Color.TRANSPARENT);
        // With the window background transparent, only the inflated layout's own background is
        // drawn.
        bottomSheetChooseNotificationSoundDialog.getWindow().setBackgroundDrawable(transparentBackground);

        //region remove background dim

        // This statement clears the FLAG_DIM_BEHIND flag,
        // so the window behind the bottom sheet is not dimmed.
        bottomSheetChooseNotificationSoundDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        //endregion


        //region code for Behaviour
        // This statement retrieves the behavior of the bottom sheet represented by `bottomSheet`.
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(bottomSheet);

        // This statement sets the peek height of the bottom sheet to 0 pixels.
        // The peek height is the size of the bottom sheet shown above the bottom edge of the screen.
        behavior.setPeekHeight(0);
        // Let the bottom sheet take the full width, also in landscape mode
        behavior.setMaxWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // This code is setting the initial state of the bottom sheet to be expanded when the dialog is shown
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);


        // With dragging off and a peek height of 0, the sheet stays expanded and cannot be pulled
        // down to collapse.
        behavior.setDraggable(false);


        //endregion
        //endregion
        //region Set rest of the part
        // This statement shows the bottom sheet dialog.
        bottomSheetChooseNotificationSoundDialog.show();

        // region OTHER Part ===============
        // Cancel button
        ImageButton ib_cancel_chooseNotificationSoundDialog = bottomSheetChooseNotificationSoundDialog.findViewById(R.id.ib_cancel_chooseNotificationSoundDialog);

        // Radio group holding the sound choices
        RadioGroup rgListName = bottomSheetChooseNotificationSoundDialog.findViewById(R.id.rg_chooseNotificationSound);

        // Radio buttons for each sound
        RadioButton rbMp301 = bottomSheetChooseNotificationSoundDialog.findViewById(R.id.rb_mp3_01);
        RadioButton rbMp302 = bottomSheetChooseNotificationSoundDialog.findViewById(R.id.rb_mp3_02);
        RadioButton rbMp303 = bottomSheetChooseNotificationSoundDialog.findViewById(R.id.rb_mp3_03);
        RadioButton rbMp304 = bottomSheetChooseNotificationSoundDialog.findViewById(R.id.rb_mp3_04);
        RadioButton rbMp305 = bottomSheetChooseNotificationSoundDialog.findViewById(R.id.rb_mp3_05);
        RadioButton rbMp306 = bottomSheetChooseNotificationSoundDialog.findViewById(R.id.rb_mp3_06);
        RadioButton rbMp307 = bottomSheetChooseNotificationSoundDialog.findViewById(R.id.rb_mp3_07);
        RadioButton rbMp308 = bottomSheetChooseNotificationSoundDialog.findViewById(R.id.rb_mp3_08);
        RadioButton rbMp309 = bottomSheetChooseNotificationSoundDialog.findViewById(R.id.rb_mp3_09);
        // Each id must exist in the inflated layout. findViewById returns null for a missing id,
        // and the calls below would then throw.
        RadioButton rbMp3010 = bottomSheetChooseNotificationSoundDialog.findViewById(R.id.rb_mp3_10);


        // OK Button
        TextView tvOK = bottomSheetChooseNotificationSoundDialog.findViewById(R.id.tv_ok_chooseNotificationSound);

        //endregion

        //Radio Button color of outline and inner selected color
        rbMp301.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(),R.color.white_shade1,null)));
        // All ten buttons get the same single-color tint, so the outline and the checked dot share
        // one color in every state.
        rbMp302.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(),R.color.white_shade1,null)));
        rbMp303.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(),R.color.white_shade1,null)));
        rbMp304.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(),R.color.white_shade1,null)));
        rbMp305.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(),R.color.white_shade1,null)));
        rbMp306.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(),R.color.white_shade1,null)));
        rbMp307.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(),R.color.white_shade1,null)));
        rbMp308.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(),R.color.white_shade1,null)));
        rbMp309.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(),R.color.white_shade1,null)));
        rbMp3010.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(),R.color.white_shade1,null)));


        //region Setting Defaults
        // set default radio button
        if (newDataModel != null){
            // When a model is present, its stored label replaces whatever the field held from an
            // earlier opening.
            mSelectedNotificationSound = newDataModel.get_newData_selectedNotificationSound();
        }


        // to set default checked radio button depending on the data on the database
        switch (mSelectedNotificationSound) {
            // These labels must match the strings written by the change listener and saved on OK.
            // mSelectedNotificationSound must be non-null here, since a switch on a null String
            // throws NullPointerException. An unknown label leaves no button checked, and the
            // scroll step then does nothing.
            case "MP3 01":
                rbMp301.setChecked(true);
                break;
            case "MP3 02":
                rbMp302.setChecked(true);
                break;
            case "MP3 03":
                rbMp303.setChecked(true);
                break;
            case "MP3 04":
                rbMp304.setChecked(true);
                break;
            case "MP3 05":
                rbMp305.setChecked(true);
                break;
            case "MP3 06":
                rbMp306.setChecked(true);
                break;
            case "MP3 07":
                rbMp307.setChecked(true);
                break;
            case "MP3 08":
                rbMp308.setChecked(true);
                break;
            case "MP3 09":
                rbMp309.setChecked(true);
                break;
            case "MP3 10":
                rbMp3010.setChecked(true);
                break;
        }

        //region Radio check item selected
        // To scroll to the currently checked item
        ScrollView scrollView_chooseNotificationSound = bottomSheetChooseNotificationSoundDialog.findViewById(R.id.scrollView_chooseNotificationSound);

        // This statement is used to delay the scrolling until the scrollView has been laid out
        // This is necessary because the scrollView.scrollTo() method can only be called once the view has a size
        scrollView_chooseNotificationSound.post(() -> {
            // This statement is used to get a reference to the checked RadioButton in the rgListName RadioGroup
            View rbChecked = rgListName.findViewById(rgListName.getCheckedRadioButtonId());

            // This statement is a null-check for the rbChecked object
            if(rbChecked != null){

                // This statement is used to scroll the scrollView to the top position of the rbChecked object
                scrollView_chooseNotificationSound.scrollTo(0,rbChecked.getTop());
            }
        });
        //endregion

        // This statement sets an OnCheckedChangeListener on the rgListName RadioGroup to listen for changes in the checked state of the radio buttons
        rgListName.setOnCheckedChangeListener((group, checkedId) -> {
            // Play the chosen sound and remember the choice


            if (checkedId == rbMp301.getId()){
                // Each branch pairs one raw sound resource with the label that gets stored. The
                // button ids are distinct, so at most one branch runs per check. For example,
                // checking the second button plays brass_new_level_02 and sets the label to "MP3
                // 02".
                playSound(R.raw.simple_notification_01);
                mSelectedNotificationSound = "MP3 01";
            }
            if (checkedId == rbMp302.getId()){
                playSound(R.raw.brass_new_level_02);
                mSelectedNotificationSound = "MP3 02";
            }
            if (checkedId == rbMp303.getId()){
                playSound(R.raw.alarm_640g_03);
                mSelectedNotificationSound = "MP3 03";
            }
            if (checkedId == rbMp304.getId()){
                playSound(R.raw.error_2_04);
                mSelectedNotificationSound = "MP3 04";
            }
            if (checkedId == rbMp305.getId()){
                playSound(R.raw.live_chat_05);
                mSelectedNotificationSound = "MP3 05";
            }
            if (checkedId == rbMp306.getId()){
                playSound(R.raw.high_sg_640g_06);
                mSelectedNotificationSound = "MP3 06";
            }
            if (checkedId == rbMp307.getId()){
                playSound(R.raw.notification_for_game_07);
                mSelectedNotificationSound = "MP3 07";
            }
            if (checkedId == rbMp308.getId()){
                playSound(R.raw.notification_one_08);
                mSelectedNotificationSound = "MP3 08";
            }
            if (checkedId == rbMp309.getId()){
                playSound(R.raw.descending_tones_09);
                mSelectedNotificationSound = "MP3 09";
            }
            if (checkedId == rbMp3010.getId()){
                playSound(R.raw.success_fanfare_10);
                mSelectedNotificationSound = "MP3 10";
            }
        });

        // This statement sets an OnClickListener on the ib_cancel_chooseNotificationSoundDialog ImageButton to dismiss the bottom sheet dialog when clicked
        ib_cancel_chooseNotificationSoundDialog.setOnClickListener(view -> {
            // This statement dismisses the bottom sheet dialog
            bottomSheetChooseNotificationSoundDialog.dismiss();
        });




        // This statement sets an OnClickListener on the tv_ok TextView to perform an operation when clicked
        tvOK.setOnClickListener(view -> {
            // This statement executes a transaction on the Realm database
            if (newDataModel != null){
                // The setter runs inside the transaction block. copyToRealmOrUpdate then writes
                // the object, inserting it or replacing the stored row that has the same primary
                // key.
                realm.executeTransaction(realm1 -> {
                    // This statement sets the selectedNotificationSound property of the newDataModel object to the newly selected sound
                    newDataModel.set_newData_selectedNotificationSound(mSelectedNotificationSound);
                    // This statement saves the updated newDataModel object to the Realm database
                    realm1.copyToRealmOrUpdate(newDataModel);
                });

                // Reads back the value just written, so this field matches what was saved. Without
                // a model the field is left unchanged and the sheet simply closes.
                selectedNotificationSound = newDataModel.get_newData_selectedNotificationSound();

            }

            // Dismiss the bottom sheet dialog
            bottomSheetChooseNotificationSoundDialog.dismiss();
        });
        //endregion
        //endregion

    }


    /**
     * Returns the 120 dp margin taken off the sheet's height, in pixels. Adding 0.5 before the int
     * cast rounds to the nearest pixel. For example, at density 2.625 the value is 315.0 + 0.5 =
     * 315.5, which becomes 315 px, and at density 1.5 it is exactly 180 px.
     */
    private int convertDpToPx() {
        float dp = 120;
        // The density is the display's pixels-per-dp factor, so the margin keeps the same physical
        // size across screens.
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }



    /**
     * Stores the given language value under a fixed key. The same string names both the
     * preferences file and the key inside it.
     */
    private void changeLanguagePreferences(Context context, String langValue) {

        // MODE_PRIVATE limits the file to this app. Calls with the same name share one preferences
        // file.
        SharedPreferences sharedPref = context.getSharedPreferences(
                "LOCALE_SELECTED_LANGUAGE", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPref.edit();
        // A later call overwrites the previous value under this key, and a null langValue removes
        // the entry.
        editor.putString("LOCALE_SELECTED_LANGUAGE", langValue);
        // apply() updates the in-memory preferences at once and writes to disk in the background
        // without returning a result, unlike commit().
        editor.apply();
    }


    /*
     * Builds and runs a near-full-height bottom sheet where the user picks the app's display language
     * from a radio list. The method first configures the sheet's window and BottomSheetBehavior. It
     * then looks up and tints each radio button, checks the button that matches the current locale
     * code and scrolls it into view. A change listener rewrites the shared field mLanguage on every
     * new pick. The confirm text view closes the sheet, passes mLanguage to changeLanguagePreferences
     * and hands it to AppCompatDelegate as the app locale, while the cancel button only closes it.
     */
    /*
     * Activity holding the language sheet's state; the listener callbacks and the posted scroll read
     * the fields below instead of locals, so their values persist for as long as the dialog is open.
     */

    // Shows the bottom sheet for choosing the app language, checks the current one and applies the choice on OK.
    private void showChangeLanguageBottomSheetDialog() {
        // A new dialog is built on each call, so the layout is inflated fresh and every button
        // starts unchecked before the switch below checks one.
        bottomSheetChangeLanguageDialog = new BottomSheetDialog(DayPomoActivity.this);
        // Inflated with a null parent; setContentView on the next line gives the view its real
        // parent.
        View sheetView = getLayoutInflater().inflate(R.layout.dialog_bottomsheet_setting_changelanguage, null);
        // Must run before the layout params are read, because sheetView.getParent() is only
        // non-null once the dialog has placed the view in its container, and the cast on the
        // following line needs that container's params to be CoordinatorLayout.LayoutParams.
        bottomSheetChangeLanguageDialog.setContentView(sheetView);
        //Setting Navigation bar color
        Objects.requireNonNull(bottomSheetChangeLanguageDialog.getWindow()).setNavigationBarColor(this.getResources().getColor(R.color.night_navigation_bar_color, null));

        //Setting bottomsheet screen size height
        CoordinatorLayout.LayoutParams layoutParams =
                (CoordinatorLayout.LayoutParams) ((View) sheetView.getParent()).getLayoutParams();
        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
        int screenHeight = displayMetrics.heightPixels;
        // The sheet height is the display height in pixels minus the value of convertDpToPx(); for
        // example, a 2400 px screen and a result of 100 give a 2300 px sheet, leaving a strip
        // above it uncovered.
        layoutParams.height = screenHeight - convertDpToPx();
        // The params are applied to the material design_bottom_sheet view in the dialog window,
        // which is also the view the behavior below is taken from.
        View containerView = Objects.requireNonNull(bottomSheetChangeLanguageDialog.getWindow())
                .findViewById(com.google.android.material.R.id.design_bottom_sheet);
        containerView.setLayoutParams(layoutParams);

        // A transparent window background lets the layout's own background show, and clearing
        // FLAG_DIM_BEHIND stops the activity behind from being darkened.
        ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
        bottomSheetChangeLanguageDialog.getWindow().setBackgroundDrawable(back);
        bottomSheetChangeLanguageDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // A peek height of 0 together with the EXPANDED state opens the sheet straight to full
        // height with no collapsed stage. The MATCH_PARENT max width lets it span wide screens.
        // Turning dragging off means a swipe cannot close it, so the cancel and confirm controls
        // do that.
        BottomSheetBehavior<View> bottomSheetBehavior = BottomSheetBehavior.from(containerView);
        bottomSheetBehavior.setPeekHeight(0);
        bottomSheetBehavior.setMaxWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        bottomSheetBehavior.setDraggable(false);

        bottomSheetChangeLanguageDialog.show();

        // Views are looked up through the dialog because they live in its content view, not in the
        // activity layout; each id must exist in the inflated layout, or the calls made on the
        // returned null below throw.
        ScrollView scrollViewLanguage = bottomSheetChangeLanguageDialog.findViewById(R.id.scrollView_language);
        ImageButton ib_cancel = bottomSheetChangeLanguageDialog.findViewById(R.id.ib_cancelLanguageDialog);
        RadioGroup rg_changeLanguage = bottomSheetChangeLanguageDialog.findViewById(R.id.rg_changeLanguage);
        RadioButton rb_english = bottomSheetChangeLanguageDialog.findViewById(R.id.rb_english);
        RadioButton rb_spanish = bottomSheetChangeLanguageDialog.findViewById(R.id.rb_spanish);
        RadioButton rb_hindi = bottomSheetChangeLanguageDialog.findViewById(R.id.rb_hindi);
        RadioButton rb_japanese = bottomSheetChangeLanguageDialog.findViewById(R.id.rb_japanese);
        RadioButton rb_tradicional_chinese = bottomSheetChangeLanguageDialog.findViewById(R.id.rb_traditional_chinese);
        RadioButton rb_simplified_chinese = bottomSheetChangeLanguageDialog.findViewById(R.id.rb_simplified_chinese);
        RadioButton rb_german = bottomSheetChangeLanguageDialog.findViewById(R.id.rb_german);
        RadioButton rb_portuguese = bottomSheetChangeLanguageDialog.findViewById(R.id.rb_portuguese);
        RadioButton rb_korean = bottomSheetChangeLanguageDialog.findViewById(R.id.rb_korean);
        RadioButton rb_dutch = bottomSheetChangeLanguageDialog.findViewById(R.id.rb_dutch);
        RadioButton rb_turkish = bottomSheetChangeLanguageDialog.findViewById(R.id.rb_turkish);
        RadioButton rb_indonesian = bottomSheetChangeLanguageDialog.findViewById(R.id.rb_indonesian);
        RadioButton rb_thai = bottomSheetChangeLanguageDialog.findViewById(R.id.rb_thai);
        RadioButton rb_vietnamese = bottomSheetChangeLanguageDialog.findViewById(R.id.rb_vietnamese);
        RadioButton rb_greek = bottomSheetChangeLanguageDialog.findViewById(R.id.rb_greek);
        RadioButton rb_french = bottomSheetChangeLanguageDialog.findViewById(R.id.rb_french);
        RadioButton rb_russian = bottomSheetChangeLanguageDialog.findViewById(R.id.rb_russian);
        RadioButton rb_italian = bottomSheetChangeLanguageDialog.findViewById(R.id.rb_italian);
        RadioButton rb_polish = bottomSheetChangeLanguageDialog.findViewById(R.id.rb_polish);
        RadioButton rb_swedish = bottomSheetChangeLanguageDialog.findViewById(R.id.rb_swedish);
        RadioButton rb_czech = bottomSheetChangeLanguageDialog.findViewById(R.id.rb_czech);
        RadioButton rb_danish = bottomSheetChangeLanguageDialog.findViewById(R.id.rb_danish);
        RadioButton rb_norwegian = bottomSheetChangeLanguageDialog.findViewById(R.id.rb_norwegian);
        RadioButton rb_finnish = bottomSheetChangeLanguageDialog.findViewById(R.id.rb_finnish);
        RadioButton rb_hungarian = bottomSheetChangeLanguageDialog.findViewById(R.id.rb_hungarian);
        RadioButton rb_romanian = bottomSheetChangeLanguageDialog.findViewById(R.id.rb_romanian);
        RadioButton rb_bulgarian = bottomSheetChangeLanguageDialog.findViewById(R.id.rb_bulgarian);
        RadioButton rb_ukrainian = bottomSheetChangeLanguageDialog.findViewById(R.id.rb_ukrainian);
        RadioButton rb_croatian = bottomSheetChangeLanguageDialog.findViewById(R.id.rb_croatian);
        RadioButton rb_lithuanian = bottomSheetChangeLanguageDialog.findViewById(R.id.rb_lithuanian);
        // Bound to the OK view; its click listener below is the one that saves and applies the
        // choice.
        TextView tv_cancel = bottomSheetChangeLanguageDialog.findViewById(R.id.tv_okSelectLanguage);

        //Setting color to radio buttons
        rb_english.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.white_shade1, null)));
        rb_spanish.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.white_shade1, null)));
        rb_hindi.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.white_shade1, null)));
        rb_japanese.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.white_shade1, null)));
        rb_tradicional_chinese.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.white_shade1, null)));
        rb_simplified_chinese.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.white_shade1, null)));
        rb_german.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.white_shade1, null)));
        rb_portuguese.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.white_shade1, null)));
        rb_korean.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.white_shade1, null)));
        rb_dutch.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.white_shade1, null)));
        rb_turkish.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.white_shade1, null)));
        rb_indonesian.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.white_shade1, null)));
        rb_thai.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.white_shade1, null)));
        rb_vietnamese.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.white_shade1, null)));
        rb_greek.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.white_shade1, null)));
        rb_french.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.white_shade1, null)));
        rb_russian.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.white_shade1, null)));
        rb_italian.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.white_shade1, null)));
        rb_polish.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.white_shade1, null)));
        rb_swedish.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.white_shade1, null)));
        rb_czech.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.white_shade1, null)));
        rb_danish.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.white_shade1, null)));
        rb_norwegian.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.white_shade1, null)));
        rb_finnish.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.white_shade1, null)));
        rb_hungarian.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.white_shade1, null)));
        rb_romanian.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.white_shade1, null)));
        rb_bulgarian.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.white_shade1, null)));
        rb_ukrainian.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.white_shade1, null)));
        rb_croatian.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.white_shade1, null)));
        // Adding a language takes a lookup, a tint line, a case in the switch and a branch in the
        // listener, and all of them must use the same code string.
        rb_lithuanian.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.white_shade1, null)));

        // This value decides which button starts checked. It is also the value the confirm button
        // applies if the user presses it without changing the selection.
        mLanguage = getLocaleLanguage(DayPomoActivity.this);
        // Matching is on exact strings, so a code with no case, such as "en-GB" or "pt-BR", goes
        // to default and leaves every button unchecked.
        switch (mLanguage) {
            case "en":
                rb_english.setChecked(true);
                break;
            case "es":
                rb_spanish.setChecked(true);
                break;
            case "hi":
                rb_hindi.setChecked(true);
                break;
            case "ja":
                rb_japanese.setChecked(true);
                break;
            // These three region tags share one button, but the listener writes back only "zh-TW".
            // A user on "zh-HK" who picks another language and then picks this button again ends
            // up with "zh-TW".
            case "zh-TW":
            case "zh-HK":
            case "zh-MO":
                rb_tradicional_chinese.setChecked(true);
                break;
            case "zh-CN":
            case "zh-SG":
            // Bare "zh" counts as simplified Chinese, which is also the tag the listener stores
            // for this button.
            case "zh":
                rb_simplified_chinese.setChecked(true);
                break;
            case "de":
                rb_german.setChecked(true);
                break;
            case "pt":
                rb_portuguese.setChecked(true);
                break;
            case "ko":
                rb_korean.setChecked(true);
                break;
            case "nl":
                rb_dutch.setChecked(true);
                break;
            case "tr":
                rb_turkish.setChecked(true);
                break;
            case "id":
                rb_indonesian.setChecked(true);
                break;
            case "th":
                rb_thai.setChecked(true);
                break;
            case "vi":
                rb_vietnamese.setChecked(true);
                break;
            case "el":
                rb_greek.setChecked(true);
                break;
            case "fr":
                rb_french.setChecked(true);
                break;
            case "ru":
                rb_russian.setChecked(true);
                break;
            case "it":
                rb_italian.setChecked(true);
                break;
            case "pl":
                rb_polish.setChecked(true);
                break;
            case "sv":
                rb_swedish.setChecked(true);
                break;
            case "cs":
                rb_czech.setChecked(true);
                break;
            case "da":
                rb_danish.setChecked(true);
                break;
            case "no":
                rb_norwegian.setChecked(true);
                break;
            case "fi":
                rb_finnish.setChecked(true);
                break;
            case "hu":
                rb_hungarian.setChecked(true);
                break;
            case "ro":
                rb_romanian.setChecked(true);
                break;
            case "bg":
                rb_bulgarian.setChecked(true);
                break;
            case "uk":
                rb_ukrainian.setChecked(true);
                break;
            case "hr":
                rb_croatian.setChecked(true);
                break;
            case "lt":
                rb_lithuanian.setChecked(true);
                break;
            // With no match, mLanguage still holds the raw code from getLocaleLanguage, and the
            // confirm button applies that code unchanged if no button is picked.
            default:
                break;
        }

        // Wait for the layout to be measured and then scroll to the selected RadioButton
        scrollViewLanguage.post(() -> {
            // Read inside the posted runnable, after the checks above are in place. When nothing
            // is checked the id is -1, findViewById returns null and the scroll is skipped,
            // leaving the list at the top.
            int selectedRadioButtonId = rg_changeLanguage.getCheckedRadioButtonId();
            View selectedRadioButton = rg_changeLanguage.findViewById(selectedRadioButtonId);
            // getTop() is measured from the RadioGroup's own top, so the scroll offset lines up
            // only while the group starts at the top of the scroll view's content.
            if (selectedRadioButton != null) {
                // Scroll to the selected radio button
                scrollViewLanguage.scrollTo(0, selectedRadioButton.getTop());
            }
        });

        // Attached only after the switch has checked the starting button, so that first check
        // neither plays the sound nor rewrites mLanguage; after that, each new pick triggers one
        // call with the checked button's id.
        rg_changeLanguage.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The ifs are not chained with else, but button ids are distinct, so at most one
                // branch matches a given checkedId; an id of -1 from a cleared group matches none
                // and leaves mLanguage as it was.
                if (checkedId == rb_english.getId()) {
                    // Every language plays the same R.raw.stop sound, and only while
                    // isButtonSoundSelected is true.
                    if (isButtonSoundSelected) {
                        playSound(R.raw.stop);
                    }
                    // Each branch writes a fixed tag. These strings, not the switch cases, decide
                    // what is saved and applied, so the two lists must agree for the sheet to
                    // reopen with the right button checked.
                    mLanguage = "en";
                }
                if (checkedId == rb_spanish.getId()) {
                    if (isButtonSoundSelected) {
                        playSound(R.raw.stop);
                    }
                    mLanguage = "es";
                }
                if (checkedId == rb_hindi.getId()) {
                    if (isButtonSoundSelected) {
                        playSound(R.raw.stop);
                    }
                    mLanguage = "hi";
                }
                if (checkedId == rb_japanese.getId()) {
                    if (isButtonSoundSelected) {
                        playSound(R.raw.stop);
                    }
                    mLanguage = "ja";
                }
                if (checkedId == rb_tradicional_chinese.getId()) {
                    if (isButtonSoundSelected) {
                        playSound(R.raw.stop);
                    }
                    mLanguage = "zh-TW";
                }
                if (checkedId == rb_simplified_chinese.getId()) {
                    if (isButtonSoundSelected) {
                        playSound(R.raw.stop);
                    }
                    // Simplified Chinese is stored as the bare "zh" rather than "zh-CN", and that
                    // tag is what reaches forLanguageTags on confirm.
                    mLanguage = "zh";
                }
                if (checkedId == rb_german.getId()) {
                    if (isButtonSoundSelected) {
                        playSound(R.raw.stop);
                    }
                    mLanguage = "de";
                }
                if (checkedId == rb_portuguese.getId()) {
                    if (isButtonSoundSelected) {
                        playSound(R.raw.stop);
                    }
                    mLanguage = "pt";
                }
                if (checkedId == rb_korean.getId()) {
                    if (isButtonSoundSelected) {
                        playSound(R.raw.stop);
                    }
                    mLanguage = "ko";
                }
                if (checkedId == rb_dutch.getId()) {
                    if (isButtonSoundSelected) {
                        playSound(R.raw.stop);
                    }
                    mLanguage = "nl";
                }
                if (checkedId == rb_turkish.getId()) {
                    if (isButtonSoundSelected) {
                        playSound(R.raw.stop);
                    }
                    mLanguage = "tr";
                }
                if (checkedId == rb_indonesian.getId()) {
                    if (isButtonSoundSelected) {
                        playSound(R.raw.stop);
                    }
                    mLanguage = "id";
                }
                if (checkedId == rb_thai.getId()) {
                    if (isButtonSoundSelected) {
                        playSound(R.raw.stop);
                    }
                    mLanguage = "th";
                }
                if (checkedId == rb_vietnamese.getId()) {
                    if (isButtonSoundSelected) {
                        playSound(R.raw.stop);
                    }
                    mLanguage = "vi";
                }
                if (checkedId == rb_greek.getId()) {
                    if (isButtonSoundSelected) {
                        playSound(R.raw.stop);
                    }
                    mLanguage = "el";
                }
                if (checkedId == rb_french.getId()) {
                    if (isButtonSoundSelected) {
                        playSound(R.raw.stop);
                    }
                    mLanguage = "fr";
                }
                if (checkedId == rb_russian.getId()) {
                    if (isButtonSoundSelected) {
                        playSound(R.raw.stop);
                    }
                    mLanguage = "ru";
                }
                if (checkedId == rb_italian.getId()) {
                    if (isButtonSoundSelected) {
                        playSound(R.raw.stop);
                    }
                    mLanguage = "it";
                }
                if (checkedId == rb_polish.getId()) {
                    if (isButtonSoundSelected) {
                        playSound(R.raw.stop);
                    }
                    mLanguage = "pl";
                }
                if (checkedId == rb_swedish.getId()) {
                    if (isButtonSoundSelected) {
                        playSound(R.raw.stop);
                    }
                    mLanguage = "sv";
                }
                if (checkedId == rb_czech.getId()) {
                    if (isButtonSoundSelected) {
                        playSound(R.raw.stop);
                    }
                    mLanguage = "cs";
                }
                if (checkedId == rb_danish.getId()) {
                    if (isButtonSoundSelected) {
                        playSound(R.raw.stop);
                    }
                    mLanguage = "da";
                }
                if (checkedId == rb_norwegian.getId()) {
                    if (isButtonSoundSelected) {
                        playSound(R.raw.stop);
                    }
                    mLanguage = "no";
                }
                if (checkedId == rb_finnish.getId()) {
                    if (isButtonSoundSelected) {
                        playSound(R.raw.stop);
                    }
                    mLanguage = "fi";
                }
                if (checkedId == rb_hungarian.getId()) {
                    if (isButtonSoundSelected) {
                        playSound(R.raw.stop);
                    }
                    mLanguage = "hu";
                }
                if (checkedId == rb_romanian.getId()) {
                    if (isButtonSoundSelected) {
                        playSound(R.raw.stop);
                    }
                    mLanguage = "ro";
                }
                if (checkedId == rb_bulgarian.getId()) {
                    if (isButtonSoundSelected) {
                        playSound(R.raw.stop);
                    }
                    mLanguage = "bg";
                }
                if (checkedId == rb_ukrainian.getId()) {
                    if (isButtonSoundSelected) {
                        playSound(R.raw.stop);
                    }
                    mLanguage = "uk";
                }
                if (checkedId == rb_croatian.getId()) {
                    if (isButtonSoundSelected) {
                        playSound(R.raw.stop);
                    }
                    mLanguage = "hr";
                }
                if (checkedId == rb_lithuanian.getId()) {
                    if (isButtonSoundSelected) {
                        playSound(R.raw.stop);
                    }
                    mLanguage = "lt";
                }
            }
        });
        // Closes without saving or applying. mLanguage may already hold a new pick, but the next
        // call to this method reseeds it from getLocaleLanguage before it is read again.
        ib_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetChangeLanguageDialog.dismiss();
            }
        });
        // Commit path, in this order: dismiss the sheet, persist mLanguage through
        // changeLanguagePreferences, then switch the app locale.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing before the locale switch means the sheet is no longer showing if the
                // activity is recreated for the new locale.
                bottomSheetChangeLanguageDialog.dismiss();
                // Persists the same tag string that is applied on the next line, so the stored
                // language and the active language match.
                changeLanguagePreferences(view.getContext(), mLanguage);
                // forLanguageTags parses a comma-separated tag list, so a single tag such as "pt"
                // yields a one-entry list. AppCompatDelegate then applies it to the app,
                // recreating running activities so their strings load in the new language.
                AppCompatDelegate.setApplicationLocales(
                        LocaleListCompat.forLanguageTags(mLanguage));

            }
        });
    }


    private void initializeBillingClient() {
        PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {

                int response_code = billingResult.getResponseCode();
                if (response_code == BillingClient.BillingResponseCode.OK && purchases != null) {
                    // Handle successful purchase
                    Purchase purchase = purchases.get(0);

                    handlePurchase(purchase);
                } else if (response_code == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {

                    billingClient.queryPurchasesAsync(
                            QueryPurchasesParams.newBuilder()
                                    .setProductType(BillingClient.ProductType.INAPP)
                                    .build(),
                            new PurchasesResponseListener() {
                                @Override
                                public void onQueryPurchasesResponse(
                                        BillingResult billingResult, List<Purchase> purchases) {
                                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                        Purchase purchase = purchases.get(0);

                                        boolean isAdsRemoved_purchase =
                                                purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED;

                                        realm.executeTransaction(new Realm.Transaction() {
                                            @Override
                                            public void execute(Realm realm) {
                                                if (newDataModel != null) {
                                                    newDataModel.set_newData_adRemoved(isAdsRemoved_purchase);
                                                    realm.copyToRealmOrUpdate(newDataModel);
                                                }

                                            }
                                        });
                                    }
                                }
                            }
                    );

                    if (newDataModel != null) {

                        isAdsRemoved = newDataModel.is_newData_adRemoved();
                        if (isAdsRemoved) btn_settingRemoveAds.setText(R.string.premium_version_no_ads);
                        else btn_settingRemoveAds.setText(R.string.remove_ad_restore_purchase);
                    }


                } else if (response_code == BillingClient.BillingResponseCode.USER_CANCELED) {
                    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View layout = inflater.inflate(R.layout.dialog_customtoast_purchase_cancelled, null);

                    Toast toast = new Toast(DayPomoActivity.this);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setView(layout);
                    toast.show();

                } else {
                    String errorMessage = getResources().getString(R.string.error_message);
                    Toast.makeText(getApplicationContext(), errorMessage +": "+ billingResult.getDebugMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        };
        billingClient = BillingClient.newBuilder(this)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();

    }

    private void startBillingClientConnection() {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The billing client is ready.
                    queryPurchases();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Retry the connection.
                startBillingClientConnection();
            }
        });
    }

    private void queryPurchases() {
        //QueryProductDetails for a product.
        ImmutableList<QueryProductDetailsParams.Product> productList = ImmutableList.of(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("pomoset.billing.id")
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build());


        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();
        ProductDetailsResponseListener productDetailsResponseListener = new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult,
                                                 List<ProductDetails> productDetailsList) {
                for (ProductDetails productDetails : productDetailsList) {


                    ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsList_1 = ImmutableList.of(
                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                    .setProductDetails(productDetails)
                                    .build()
                    );
                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                            .setProductDetailsParamsList(productDetailsList_1)
                            .build();

                    // Launch the billing flow
                    billingClient.launchBillingFlow(DayPomoActivity.this, billingFlowParams);
                }
            }
        };

        billingClient.queryProductDetailsAsync(queryProductDetailsParams, productDetailsResponseListener);

    }

    private void handlePurchase(Purchase purchase) {
        isAdsRemoved_checkPurchase = false;

        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

            isAdsRemoved_checkPurchase = purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED;
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();


                AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        int response_code = billingResult.getResponseCode();
                        if (response_code == BillingClient.BillingResponseCode.OK) {
                            // Purchase acknowledged.
                            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View layout = inflater.inflate(R.layout.dialog_customtoast_purchase_successful, null);

                            Toast toast = new Toast(DayPomoActivity.this);
                            toast.setDuration(Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.setView(layout);
                            toast.show();

                        }
                    }
                };

                billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);

            }
        }

        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                if (newDataModel != null) {
                    newDataModel.set_newData_adRemoved(isAdsRemoved_checkPurchase);
                    realm.copyToRealmOrUpdate(newDataModel);
                }
            }
        });


        if (newDataModel != null) {

            isAdsRemoved = newDataModel.is_newData_adRemoved();
            // The button exists only once the settings sheet has been built.
            if (btn_settingRemoveAds != null) {
                if (isAdsRemoved) btn_settingRemoveAds.setText(R.string.premium_version_no_ads);
                else btn_settingRemoveAds.setText(R.string.remove_ad_restore_purchase);
            }
        }


        checkAndLoadInterstitialAd();
        checkAndLoadBannerAd();

    }

    private void backupRealmFile(Uri fileUri) {
        try {
            try (ParcelFileDescriptor pfd = getContentResolver().
                    openFileDescriptor(fileUri, "w");
                 FileOutputStream fileOutputStream =
                         new FileOutputStream(Objects.requireNonNull(pfd).getFileDescriptor())) {
                File realmFile = new File(realm.getPath());
                byte[] realmFileBytes = readFileBytes(realmFile);
                fileOutputStream.write(realmFileBytes);
            }
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.dialog_customtoast_backupcompleted, null);

            Toast toast = new Toast(DayPomoActivity.this);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setView(layout);
            toast.show();

        } catch (Exception e) {
            String backup_failed_message = getResources().getString(R.string.backup_failed);
            Toast.makeText(this, backup_failed_message, Toast.LENGTH_SHORT).show();
        }
    }

    // Reads the whole file into a byte array.
    private byte[] readFileBytes(File file) throws IOException {
        try (FileInputStream fileInputStream = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            fileInputStream.read(bytes);
            return bytes;
        }
    }

    private void restoreRealmFile(Uri fileUri) {
        Uri restorable_realm_uri = Uri.fromFile(new File(realm.getPath()));
        try {
            try (InputStream inputStream = getContentResolver().openInputStream(fileUri);
                 OutputStream outputStream = new FileOutputStream(restorable_realm_uri.getPath())) {
                copyStream(Objects.requireNonNull(inputStream), outputStream);
            }

            // Show the dialog when the Realm backup file is restored
            restartAppDialog();
            restartAppDialog.show();
        } catch (Exception e) {
            String restore_failed_messge = getResources().getString(R.string.restore_failed);
            Toast.makeText(this, restore_failed_messge, Toast.LENGTH_SHORT).show();
        }
    }

    private void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[4096];
        int length;
        while ((length = in.read(buffer)) != -1) {
            out.write(buffer, 0, length);
        }
    }

    private void restartAppDialog() {
        restartAppDialog = new Dialog(this);
        restartAppDialog.setContentView(R.layout.dialog_restart_app);
        Objects.requireNonNull(restartAppDialog.getWindow()).setBackgroundDrawable(AppCompatResources.getDrawable(this, R.drawable.night_background_daypomo_dialog_toast_edittime));
        int dialogWidth = (int) (getResources().getDisplayMetrics().widthPixels * 0.86);
        restartAppDialog.getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        restartAppDialog.setCancelable(false);

        View btn_restartApp = restartAppDialog.findViewById(R.id.btn_restartApp);
        btn_restartApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProcessPhoenix.triggerRebirth(getApplicationContext());
            }
        });

    }

    @Override
    public void updateInterfaceUI_noMainPomo() {
        updateMainPomoActivityInfo();
        updateVariablesFromNewDataModel();
        resetTimerMethod();
        updateActivityPomodoroMinutesForToday();
        updateTotalActivityPomodoroMinutesForToday();
    }
    
    private boolean isAllTimesEqual() {
        return POMODORO_START_TIME_IN_MILLIS == mPomodoroTimeLeftInMillis &&
                SHORTBREAK_START_TIME_IN_MILLIS == mShortBreakTimeLeftInMillis &&
                LONGBREAK_START_TIME_IN_MILLIS == mLongBreakTimeLeftInMillis;
    }
}

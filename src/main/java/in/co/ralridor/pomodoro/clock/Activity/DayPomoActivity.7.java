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
package in.co.ralridor.pomodoro.clock.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import in.co.ralridor.pomodoro.clock.Adapter.MainPomoActivityAdapter;
import in.co.ralridor.pomodoro.clock.Application.CountDownTimerService;
import in.co.ralridor.pomodoro.clock.Interface.MyInterface;
import in.co.ralridor.pomodoro.clock.Model.MainPomoActivityModel;
import in.co.ralridor.pomodoro.clock.Model.NewDataModel;
import in.co.ralridor.pomodoro.clock.R;

import io.realm.Realm;
import io.realm.Sort;
import java.util.List;
import java.util.Objects;

public class DayPomoActivity extends AppCompatActivity implements MyInterface {

    // Log tags
    private String TAG4, TAG5;

    /**
     * The three timer panels are switched together: every finish-panel button shows
     * ll_dayPomoTimer1 and hides the other two. ll_mainPomoEmptyList belongs to the bottom sheet
     * and is passed to the adapter.
     */
    private LinearLayout ll_dayPomoTimer1, ll_dayPomoTimer2, ll_dayPomoTimer3, ll_mainPomoEmptyList;

    // Timer Selector
    private boolean isPomodoroSelected, isShortBreakSelected, isLongBreakSelected;

    // ID of the current day pomo time
    private long dayPomoTimeID;

    // Time Left (Current Pomo Timer Time)
    private long remainingTimeLeftInMillis;

    /**
     * Unregistered in onPause whenever it is non-null.
     */
    private BroadcastReceiver countDownTimerStatusReceiver;

    // Finish page components
    private TextView tv_dayPomoFinishText;
    private MaterialButton mb_dayPomoFinishResetTimer, mb_dayPomoFinishStartTimer;
    private ImageView iv_dayPomoFinishBell;
    /**
     * Pending posts are cleared at different points: updateTextViewHandler1 in onDestroy and
     * updateTextViewHandler2 in onPause. removeCallbacksAndMessages(null) drops every queued
     * runnable and message.
     */
    private Handler updateTextViewHandler1, updateTextViewHandler2;

    // Timer play / pause button
    private MaterialButton mb_dayPomoTimerPlayPause;

    // MainPomoActivity bottom sheet dialog
    private BottomSheetDialog bottomSheetMainPomoDialog;
    private ImageButton ib_mainPomoCloseButton, ib_mainPomoAddActivity;

    // MainPomoActivity
    private Realm realm;
    /**
     * Both dialogs are created anew each time they are needed. The fields only hold the latest
     * instance so their click listeners can dismiss them.
     */
    private Dialog addMainPomoActivityDialog, resetDayPomoDialog;
    private RecyclerView rv_mainPomoLayout;
    private List<MainPomoActivityModel> mainPomoActivityModelList;
    private MainPomoActivityAdapter mainPomoActivityAdapter;

    /**
     * Attached through a new ItemTouchHelper to the recycler view each time the bottom sheet is
     * built.
     */
    private final ItemTouchHelper.SimpleCallback callback1;

    /**
     * Realm object shared by the whole screen. It holds the selected mode flags, the last timer
     * action and the list scroll position. Every write to it goes through
     * realm.executeTransaction, and every use checks it for null first.
     */
    private NewDataModel newDataModel;

    // Int to keep track of MainPomoActivity last scroll position
    private int mainPomoActivityLastPosition;

    /**
     * Reset to false by the bottom sheet's dismiss listener.
     */
    private boolean isBottomSheetMainPomoDialogOpen;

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

        if(updateTextViewHandler1 != null) {
            updateTextViewHandler1.removeCallbacksAndMessages(null);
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
            Log.i(TAG5," " + e.getMessage());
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
        if(updateTextViewHandler2 != null) {
            updateTextViewHandler2.removeCallbacksAndMessages(null);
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
            Log.i(TAG4," " + e.getMessage());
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
        new ItemTouchHelper(callback1).attachToRecyclerView(rv_mainPomoLayout);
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
}

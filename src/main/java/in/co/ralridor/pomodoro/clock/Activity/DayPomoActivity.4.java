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
package in.co.ralridor.pomodoro.clock.Activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import in.co.ralridor.pomodoro.clock.Interface.MyInterface;
import in.co.ralridor.pomodoro.clock.Model.MainPomoActivityModel;
import in.co.ralridor.pomodoro.clock.Model.NewDataModel;
import in.co.ralridor.pomodoro.clock.R;

import io.realm.Realm;
import java.time.LocalDateTime;
import java.util.Locale;
import java.util.Objects;

/**
 * Implements MyInterface, which supplies the formatTime call used by setFormattedTimeToTextViews.
 * The sharedPreferences, realm and newDataModel fields, and every view field, must be assigned
 * before any method here runs, because none of them is null-checked except newDataModel.
 */
public class DayPomoActivity extends AppCompatActivity implements MyInterface {
    //VIEWS
    public SharedPreferences sharedPreferences;
    /**
     * The first three buttons are the running-timer controls and the last two belong to the
     * timer-finish UI. updateUIWithSelectedColor gives all five the same tint and ripple.
     */
    private MaterialButton mb_dayPomoTimerPlayPause, mb_dayPomoTimerReset, mb_dayPomoTimerSelect, mb_dayPomoFinishStartTimer, mb_dayPomoFinishResetTimer;
    private CircularProgressIndicator progressBar_dayPomo;
    private TextView tv_dayPomoRunningTimerTime, tv_dayPomoActivityName, tv_dayPomoTimerSelected, tv_dayPomoPomodoroSelect, tv_dayPomoShortBreakSelect, tv_dayPomoLongBreakSelect;
    private ImageButton ib_dayPomoOpenMainActivity;
    private LinearLayout ll_dayPomoActivity2, ll_dayPomoTimer;
    private ScrollView sv_dayPomoEmpty;
    private Dialog rateMeDialog;
    //HELPER
    private static long POMODORO_START_TIME_IN_MILLIS, SHORTBREAK_START_TIME_IN_MILLIS, LONGBREAK_START_TIME_IN_MILLIS;
    /**
     * Remaining time per mode in milliseconds. resetTimerMethod sets each one to its start value,
     * so a reset shows a full ring.
     */
    private long mPomodoroTimeLeftInMillis;
    private long mShortBreakTimeLeftInMillis;
    private long mLongBreakTimeLeftInMillis;
    /**
     * Mode flags copied from NewDataModel. resetTimerMethod acts on the first true flag in the
     * order pomodoro, short break, long break. updateUIWithSelectedColor only tells pomodoro apart
     * from the other two.
     */
    private boolean isPomodoroSelected;
    private boolean isShortBreakSelected;
    private boolean isLongBreakSelected;
    /**
     * ID of the last selected activity, used as the Realm lookup key for its name and color.
     */
    private long mainPomoActivityID;
    private String mainPomoActivityName, mainSelectedColor;
    //REALM
    private Realm realm;
    /**
     * Source of the durations, mode flags and last selected ID. Every method that reads it does
     * nothing when it is null, so the fields it feeds keep their earlier values.
     */
    private NewDataModel newDataModel;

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


}

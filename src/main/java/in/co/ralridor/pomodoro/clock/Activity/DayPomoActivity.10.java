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
package in.co.ralridor.pomodoro.clock.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.github.sundeepk.compactcalendarview.domain.Event;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import in.co.ralridor.pomodoro.clock.Adapter.TimeActivityAdapter;
import in.co.ralridor.pomodoro.clock.Interface.MyInterface;
import in.co.ralridor.pomodoro.clock.Model.DayPomoTimeModel;
import in.co.ralridor.pomodoro.clock.Model.MainPomoActivityModel;
import in.co.ralridor.pomodoro.clock.R;

import io.realm.Realm;
import io.realm.RealmResults;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;

public class DayPomoActivity extends AppCompatActivity implements MyInterface {

    /**
     * mainPomoActivityID is the key every Realm query here filters on; dayPomoTimeID is only
     * passed through to TimeActivityAdapter.
     */
    private long mainPomoActivityID, dayPomoTimeID;
    /**
     * Reset to false whenever the bottom sheet is dismissed.
     */
    private boolean isBottomSheetDayTimeDialogOpen;
    /**
     * Hex string compared verbatim in updateEventWithSelectedColor; any value outside its ten
     * known strings, including null, falls back to the default dot color.
     */
    private String mainSelectedColor;
    /**
     * Day last tapped in the calendar picker; the first listing uses LocalDate.now() and doesn't
     * set this field.
     */
    private LocalDate mLocalDate;
    /**
     * Passed straight to both date formatters, which need it non-null.
     */
    private Locale defaultLocale;
    /**
     * These view fields are filled from the sheet's layout in showBottomSheetDayTimeDialog, and
     * updateDayTimeActivityRecyclerView dereferences them, so it must not run before the sheet is
     * built.
     */
    private RecyclerView rv_dayTimeView;
    private BottomSheetDialog bottomSheetDayTimeDialog;
    private TextView tv_dayTimeActivityName, tv_dayTimeActivityDate, tv_dayTimeView;
    private ConstraintLayout cl_dayTimeView;
    private ImageButton ib_dayTimeCloseButton, ib_dayTimeCalendarButton;
    /**
     * Rebuilt on every calendar-button press; show() must come after pickTimeActivityDate, which
     * assigns it.
     */
    private Dialog pickTimeActivityDialog;
    /**
     * Shared by every query here and must be open before any method below runs; the live
     * RealmResults given to the adapter depend on it.
     */
    private Realm realm;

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
}

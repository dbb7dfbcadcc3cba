/*
 * Computes statistics screens for pomodoro activities stored in Realm: a chart of completed
 * pomodoro minutes per chart-enabled activity over a chosen date range, and a full-height bottom
 * sheet showing one activity's history month by month. The date-range dialog seeds the shared
 * range fields from the lowest-ID activity's creation date and today, and the two picker dialogs
 * edit those same fields. The OK buttons of the range dialog and the activity-selection dialog
 * both re-run the chart computation. The range fields, formatter and label views are set in
 * showDateRangeDialog, so it must run before the pickers or the chart computation use them.
 */
package in.co.ralridor.pomodoro.clock.Activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import in.co.ralridor.pomodoro.clock.Adapter.CalendarMonthAdapter;
import in.co.ralridor.pomodoro.clock.Adapter.ChartActivityAdapter;
import in.co.ralridor.pomodoro.clock.Adapter.ChartGraphActivityAdapter;
import in.co.ralridor.pomodoro.clock.Adapter.ChartSelectActivityAdapter;
import in.co.ralridor.pomodoro.clock.Interface.MyInterface;
import in.co.ralridor.pomodoro.clock.Model.CalendarMonthLocalDateModel;
import in.co.ralridor.pomodoro.clock.Model.DayCalendarResult;
import in.co.ralridor.pomodoro.clock.Model.DayPomoTimeModel;
import in.co.ralridor.pomodoro.clock.Model.MainActivityGraphModel;
import in.co.ralridor.pomodoro.clock.Model.MainPomoActivityModel;
import in.co.ralridor.pomodoro.clock.R;

import io.realm.Realm;
import io.realm.RealmResults;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Keeps the Realm handle, dialogs and their views as fields because listeners created in one
 * method read and write them after that method returns.
 */
public class DayPomoActivity extends AppCompatActivity implements MyInterface {

    private Realm realm;
    private BottomSheetDialog bottomSheetDayCalendarDialog;
    private ImageButton ib_dayCalendarCloseButton;
    private TextView tv_dayCalendarActivityName;
    private NestedScrollView nsv_dayCalendarView;
    private RecyclerView rv_dayCalendarView;
    /**
     * widthOfRecyclerView is the pixel width that both bar-height calculations subtract their
     * margins from; todaysTotalActivityPomodoroMinutes is handed unchanged to the month adapter.
     */
    private int widthOfRecyclerView, todaysTotalActivityPomodoroMinutes;
    /**
     * Cleared by the bottom sheet's dismiss listener.
     */
    private boolean isBottomSheetDayCalendarDialogOpen;
    /**
     * Inclusive chart range, shared by showDateRangeDialog, both pickers and
     * populateAndSortChartGraphData.
     */
    private LocalDate startLocalDateRange, endLocalDateRange;
    private TextView tv_startDateRange, tv_endDateRange;
    private Dialog dateRangeDialog, chartSelectActivityDialog, pickStartDateDialog, pickEndDateDialog;
    private DateTimeFormatter cvFormatter;
    private Locale defaultLocale;
    /**
     * createdMonthLocalDate is used as the loop cursor for the month list, so it ends past the
     * current month and is reloaded from Realm each time the sheet opens.
     */
    private String firstLocalDateString, createdMonthLocalDate;
    private ConstraintLayout cl_chart;
    private NestedScrollView nsv_chart;
    private RecyclerView rv_chartRecyclerView1, rv_chartRecyclerView2;
    /**
     * mainPomoActivityID selects the activity the bottom sheet shows. The other three are running
     * totals, each reset to zero at the start of the loop that fills it.
     */
    private long mainPomoActivityID, mainActivityPomodoroMinutes, completeMainActivityPomodoroMinutes, dayActivityPomodoroMinutes;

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
        // CalendarView months are zero-based, hence month + 1. The field is updated on every tap,
        // not only on OK; OK only validates it and copies it into the label.
        cw_datePick.setOnDateChangeListener((calendarView, year, month, dayOfMonth) -> startLocalDateRange = LocalDate.of(year, month + 1, dayOfMonth));

        btn_dateOk.setOnClickListener((view) -> {
            // A start after today is rejected with a Toast and the dialog stays open. A start
            // equal to today passes.
            if (startLocalDateRange.isAfter(LocalDate.now())) {
                String invalidCannotSelectADateInTheFuture = (getString(R.string.invalid_cannot_select_a_date_in_the_future));
                Toast.makeText(this, invalidCannotSelectADateInTheFuture, Toast.LENGTH_SHORT).show();
            } else if (startLocalDateRange.isAfter(endLocalDateRange)) {
                String invalidTheStartDateCannotBeAfterTheEndDate = (getString(R.string.invalid_the_start_date_cannot_be_after_the_end_date));
                Toast.makeText(this, invalidTheStartDateCannotBeAfterTheEndDate, Toast.LENGTH_SHORT).show();
            } else {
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
        // The month is zero-based here too. The end field changes as soon as a day is tapped.
        cw_datePick.setOnDateChangeListener((calendarView, year, month, dayOfMonth) -> endLocalDateRange = LocalDate.of(year, month + 1, dayOfMonth));

        btn_dateOk.setOnClickListener((view) -> {
            // An end date after today is rejected with a Toast and the dialog stays open.
            if (endLocalDateRange.isAfter(LocalDate.now())) {
                String invalidCannotSelectADateInTheFuture = (getString(R.string.invalid_cannot_select_a_date_in_the_future));
                Toast.makeText(this, invalidCannotSelectADateInTheFuture, Toast.LENGTH_SHORT).show();
            } else if (endLocalDateRange.isBefore(startLocalDateRange)) {
                String invalidTheEndDateCannotBeBeforeTheStartDate = (getString(R.string.invalid_the_end_date_cannot_be_before_the_start_date));
                Toast.makeText(this, invalidTheEndDateCannotBeBeforeTheStartDate, Toast.LENGTH_SHORT).show();
            } else {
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
}

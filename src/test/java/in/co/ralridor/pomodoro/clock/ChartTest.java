/*
 * Checks the progress chart sheet. Two activities are set up as created five days ago. Read has a
 * 25-minute pomodoro today. Write has a 25-minute pomodoro today, a short break today, and
 * 25-minute pomodoros two and three days ago. seed opens the chart, details reads the ranking rows
 * as "number name total percentage" strings, and rows lays out the bar list. openRange, tap and
 * pick drive the range dialog and its date pickers: they call the CalendarView's change listener
 * and then press OK or Cancel. assertRefused checks that a refused pick keeps the picker open and
 * shows the expected toast.
 */
package in.co.ralridor.pomodoro.clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.CalendarView;
import android.widget.TextView;

import in.co.ralridor.pomodoro.clock.Model.MainPomoActivityModel;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Job 7: the progress chart, its date range and its choice of activities. */
public class ChartTest extends AppTest {

    private final LocalDate today = LocalDate.now();
    private Dialog chart;
    private Dialog range;

    @Before
    public void seed() {
        start();
        addActivity("Read");   // ID 0
        closeList();
        addActivity("Write");  // ID 1
        closeList();
        // Both creation dates are set five days back, so even the three-day-old session falls
        // after creation.
        realm.executeTransaction(r -> {
            for (MainPomoActivityModel each : r.where(MainPomoActivityModel.class).findAll()) {
                each.set_mainPomoActivity_createdLocalDate(today.minusDays(5).toString());
            }
        });
        session(1, 0, today, "09:00", "POMODORO", 25);
        session(2, 1, today, "09:00", "POMODORO", 25);
        // This short break is not counted, so Write totals 25 + 25 + 25 = 75 pomodoro minutes.
        session(3, 1, today, "09:00", "SHORT_BREAK", 5);
        session(4, 1, today.minusDays(2), "09:00", "POMODORO", 25);
        session(5, 1, today.minusDays(3), "09:00", "POMODORO", 25);
        click(view(R.id.ib_dayPomoChartGraph));
        chart = ShadowDialog.getLatestDialog();
    }

    @Test
    public void chartsActivitiesSortedByMinutesWithPercentages() {
        // 75 of the 100 pomodoro minutes are Write's (75%) and 25 are Read's (25%), listed from
        // most minutes to fewest.
        assertEquals(List.of("1 Write Total: 1 hour 15 minutes Percentage: 75%",
                "2 Read Total: 25 minutes Percentage: 25%"), details());
        // The full bar width is the width of ll_dayPomoActivity0 minus 58dp, and each bar gets
        // full * percent / 100.
        int full = (int) (view(R.id.ll_dayPomoActivity0).getMeasuredWidth() - 58 * activity.getResources().getDisplayMetrics().density);
        List<View> bars = rows(chart.findViewById(R.id.rv_chartRecyclerView1));
        assertEquals("75%", ((TextView) bars.get(0).findViewById(R.id.tv_graphActivityPercentage)).getText().toString());
        assertEquals(full * 75 / 100, bars.get(0).findViewById(R.id.ll_graphActivityColor).getLayoutParams().width);
        assertEquals(full * 25 / 100, bars.get(1).findViewById(R.id.ll_graphActivityColor).getLayoutParams().width);
    }

    @Test
    public void newRangeRechartsOnlyItsDays() {
        openRange();
        // The range runs from three days ago to yesterday. It takes Write's sessions from three
        // and two days ago (50 minutes, 100%) and leaves out Read's session from today, which
        // gives Read a blank total and 0%.
        pick(R.id.tv_startDateRange, today.minusDays(3));
        pick(R.id.tv_endDateRange, today.minusDays(1));
        click(range.findViewById(R.id.tv_okRangePicker));
        assertEquals(List.of("1 Write Total: 50 minutes Percentage: 100%",
                "2 Read Total: Percentage: 0%"), details());
    }

    @Test
    public void futureDatesAreRefused() {
        openRange();
        // A day in the future is refused for both the start and the end.
        Dialog picker = pick(R.id.tv_startDateRange, today.plusDays(1));
        assertRefused(picker, R.string.invalid_cannot_select_a_date_in_the_future);
        picker = pick(R.id.tv_endDateRange, today.plusDays(1));
        assertRefused(picker, R.string.invalid_cannot_select_a_date_in_the_future);
    }

    @Test
    public void startAfterEndAndEndBeforeStartAreRefused() {
        openRange();
        // An end two days back is accepted and its picker closes; a start one day back would then
        // fall after that end and is refused.
        assertFalse(pick(R.id.tv_endDateRange, today.minusDays(2)).isShowing());
        assertRefused(pick(R.id.tv_startDateRange, today.minusDays(1)), R.string.invalid_the_start_date_cannot_be_after_the_end_date);
        // A start three days back is accepted; an end four days back would then fall before that
        // start and is refused, so the end label still shows two days back.
        assertFalse(pick(R.id.tv_startDateRange, today.minusDays(3)).isShowing());
        assertRefused(pick(R.id.tv_endDateRange, today.minusDays(4)), R.string.invalid_the_end_date_cannot_be_before_the_start_date);
        assertEquals(today.minusDays(2).format(DateTimeFormatter.ofPattern("dd MMMM yyyy")),
                ((TextView) range.findViewById(R.id.tv_endDateRange)).getText().toString());
    }

    @Test
    public void uncheckedActivityLeavesTheChart() {
        click(chart.findViewById(R.id.ib_chartActivitySelect));
        Dialog select = ShadowDialog.getLatestDialog();
        List<View> activities = rows(select.findViewById(R.id.rv_chartSelectActivity));
        // Row 1 of the selection list is unchecked and only Read is left, at 100%.
        click(activities.get(1).findViewById(R.id.cb_chartSelectActivityCheck));
        click(select.findViewById(R.id.tv_okChartSelectActivity));
        assertEquals(List.of("1 Read Total: 25 minutes Percentage: 100%"), details());
    }

    @Test
    public void cancelledPicksLeaveTheRangeAsItWas() {
        // The chart from seed is the baseline that cancelled picks must leave unchanged.
        List<String> whole = details();
        openRange();
        // A day is picked but Cancel is pressed, so pressing OK on the range must chart the same
        // range as before.
        click(tap(R.id.tv_startDateRange, today).findViewById(R.id.btn_dateCancel));
        click(range.findViewById(R.id.tv_okRangePicker));
        assertEquals(whole, details());
        openRange();
        click(tap(R.id.tv_endDateRange, today.minusDays(1)).findViewById(R.id.btn_dateCancel));
        click(range.findViewById(R.id.tv_okRangePicker));
        assertEquals(whole, details());
    }

    private void assertRefused(Dialog picker, int message) {
        assertTrue(picker.isShowing());
        assertEquals(activity.getString(message), ShadowToast.getTextOfLatestToast());
        // Clearing the toasts makes the next check read a new toast and not an older one.
        ShadowToast.reset();
        click(picker.findViewById(R.id.btn_dateCancel));
    }

    private void openRange() {
        click(chart.findViewById(R.id.ib_chartDateRange));
        range = ShadowDialog.getLatestDialog();
    }

    /** Opens the date picker behind one range label, picks the day as a tap would, and presses OK. */
    private Dialog pick(int label, LocalDate day) {
        Dialog picker = tap(label, day);
        click(picker.findViewById(R.id.btn_dateOk));
        return picker;
    }

    /** Opens the date picker behind one range label and picks the day as a tap would. */
    private Dialog tap(int label, LocalDate day) {
        click(range.findViewById(label));
        Dialog picker = ShadowDialog.getLatestDialog();
        CalendarView calendar = picker.findViewById(R.id.cw_datePick);
        CalendarView.OnDateChangeListener listener =
                ReflectionHelpers.getField(ReflectionHelpers.getField(calendar, "mDelegate"), "mOnDateChangeListener");
        // CalendarView counts months from zero, hence getMonthValue() - 1.
        listener.onSelectedDayChange(calendar, day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        return picker;
    }

    private List<String> details() {
        List<String> texts = new ArrayList<>();
        for (View row : rows(chart.findViewById(R.id.rv_chartRecyclerView2))) {
            texts.add(String.join(" ", text(row, R.id.tv_graphActivityDetailNo), text(row, R.id.tv_graphActivityDetailName),
                    text(row, R.id.tv_graphActivityDetailHours), text(row, R.id.tv_graphActivityDetailPercentage)));
        }
        return texts;
    }

    private static String text(View row, int id) {
        // trim removes leading and trailing spaces, so a blank total reads as "Total:" once
        // joined.
        return ((TextView) row.findViewById(id)).getText().toString().trim();
    }
}

/*
 * Shows one header row per CalendarMonthLocalDateModel, each with a localized month and year title
 * above a nested RecyclerView of that month's days. The current month starts expanded and any
 * title toggles its nested list on tap. Expanding calls setLayout, which builds a
 * CalendarGraphDayAdapter over the days from getDaysInCurrentMonth and hands it the activity ID
 * and scaling values this adapter received. The display language is read from shared preferences
 * on every bind.
 */
package in.co.ralridor.pomodoro.clock.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.co.ralridor.pomodoro.clock.Model.CalendarMonthLocalDateModel;
import in.co.ralridor.pomodoro.clock.R;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CalendarMonthAdapter extends RecyclerView.Adapter<CalendarMonthAdapter.CalendarMonthViewHolder> {
    /**
     * Each entry supplies an ISO date string; only its month and year are used.
     */
    private final List<CalendarMonthLocalDateModel> calendarMonthLocalDateModelList;
    private final Activity activity;

    private final long mainPomoActivityID;
    private final LocalDate highestLocalDate;
    private final int highestTotalMinutes;
    private final int todaysTotalActivityPomodoroMinutes;
    /**
     * Passed unchanged to each CalendarGraphDayAdapter.
     */
    private final int subtractedHighestWidth;

    public CalendarMonthAdapter(List<CalendarMonthLocalDateModel> calendarMonthLocalDateModelList,Activity activity,long mainPomoActivityID,LocalDate highestLocalDate,int highestTotalMinutes,int todaysTotalActivityPomodoroMinutes,int subtractedHighestWidth) {
        this.calendarMonthLocalDateModelList = calendarMonthLocalDateModelList;
        this.activity = activity;
        this.mainPomoActivityID = mainPomoActivityID;
        this.highestLocalDate = highestLocalDate;
        this.highestTotalMinutes = highestTotalMinutes;
        this.todaysTotalActivityPomodoroMinutes = todaysTotalActivityPomodoroMinutes;
        this.subtractedHighestWidth = subtractedHighestWidth;
    }

    @NonNull
    @Override
    public CalendarMonthViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem = layoutInflater.inflate(R.layout.rvlayout_monthyear, parent, false);
        return new CalendarMonthAdapter.CalendarMonthViewHolder(listItem);
    }

    /**
     * Reads the preference on every call, so a changed language appears at the next bind without
     * recreating the adapter.
     */
    private String getLocaleLanguage(Context context) {
        SharedPreferences localeSelectedLanguageSharedPreferences = context.getSharedPreferences("LOCALE_SELECTED_LANGUAGE",Context.MODE_PRIVATE);
        // THIS METHOD RETURNS THE SYSTEM DEFAULT SELECTED LANGUAGE OF USER IF THE LOCALE_SELECTED_LANGUAGE HAS NOT YET BEEN INITIATED
        return localeSelectedLanguageSharedPreferences
                .getString("LOCALE_SELECTED_LANGUAGE", Locale.getDefault().getLanguage());
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onBindViewHolder(@NonNull CalendarMonthViewHolder holder, int position) {
        String localeSelectedLanguage = getLocaleLanguage(activity);

        // Built from the language code alone, so month names follow that language.
        Locale locale = new Locale(localeSelectedLanguage);

        int rvAdapterPosition = holder.getAbsoluteAdapterPosition();

        // The stored text must be ISO yyyy-MM-dd or LocalDate.parse throws.
        LocalDate calendarMonthLocalDate = LocalDate.parse(calendarMonthLocalDateModelList.get(rvAdapterPosition).get_calendarMonth_localDate());
        // Full month name followed by the four-digit year, in the chosen language.
        DateTimeFormatter monthYearDateTimeFormatter = DateTimeFormatter.ofPattern("MMMM yyyy",locale);
        String monnthYearFormattedLocalDate = calendarMonthLocalDate.format(monthYearDateTimeFormatter);
        holder.tv_monthYear.setText(monnthYearFormattedLocalDate);

        // Month and year are both compared so the same month of another year stays collapsed.
        if(calendarMonthLocalDate.getMonth().equals(LocalDate.now().getMonth()) && calendarMonthLocalDate.getYear() == LocalDate.now().getYear()) {
            holder.tv_monthYear.setBackground(AppCompatResources.getDrawable(activity, R.drawable.night_background_mainpomo_setting_imagebutton));
            holder.rv_monthCalendarGraph.setVisibility(View.VISIBLE);
            setLayout(holder,calendarMonthLocalDate);
        } else {
            holder.tv_monthYear.setBackground(AppCompatResources.getDrawable(activity, R.drawable.night_background_mainpomo_addactivity_imagebutton));
            holder.rv_monthCalendarGraph.setVisibility(View.GONE);
        }

        // A one-element array lets the anonymous listener change it; it restarts on every bind
        // from whether the month is shown expanded, so the first tap on the current month
        // collapses it.
        boolean[] isClicked = {holder.rv_monthCalendarGraph.getVisibility() == View.VISIBLE};

        holder.tv_monthYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isClicked[0] = !isClicked[0];

                if(isClicked[0]) {
                    holder.tv_monthYear.setBackground(AppCompatResources.getDrawable(activity, R.drawable.night_background_mainpomo_setting_imagebutton));
                    holder.rv_monthCalendarGraph.setVisibility(View.VISIBLE);
                    // Each expansion builds a fresh day adapter, so Realm data is queried again.
                    setLayout(holder,calendarMonthLocalDate);
                } else {
                    holder.tv_monthYear.setBackground(AppCompatResources.getDrawable(activity, R.drawable.night_background_mainpomo_addactivity_imagebutton));
                    holder.rv_monthCalendarGraph.setVisibility(View.GONE);
                }
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void setLayout(CalendarMonthViewHolder holder, LocalDate calendarMonthLocalDate) {
        // Nested scrolling is turned off so the inner list moves with the outer one instead of
        // scrolling on its own.
        List<LocalDate> getDaysInCurrentMonthLocalDateList = getDaysInCurrentMonth(calendarMonthLocalDate);
        CalendarGraphDayAdapter calendarGraphDayAdapter = new CalendarGraphDayAdapter(getDaysInCurrentMonthLocalDateList, activity,mainPomoActivityID,highestLocalDate,highestTotalMinutes,todaysTotalActivityPomodoroMinutes,subtractedHighestWidth);
        holder.rv_monthCalendarGraph.setAdapter(calendarGraphDayAdapter);
        // Fixed size tells RecyclerView that adapter content changes do not alter its own
        // dimensions.
        holder.rv_monthCalendarGraph.setHasFixedSize(true);

        // DISABLES NESTED SCROLLING ON THE RECYCLERVIEW
        holder.rv_monthCalendarGraph.setNestedScrollingEnabled(false);

        // LinearLayoutManager defaults to vertical, giving one day per row.
        RecyclerView.LayoutManager monthLayoutManager = new LinearLayoutManager(activity);
        holder.rv_monthCalendarGraph.setLayoutManager(monthLayoutManager);
    }

    /**
     * Lists the month's dates from day 1 and stops right after today: a past month is listed in
     * full, the current month up to today, and a future month only its first day, because the
     * check runs after each add. In a 31-day month whose tenth is today, 10 dates are returned.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private List<LocalDate> getDaysInCurrentMonth(LocalDate calendarMonthLocalDate) {
        List<LocalDate> dateList = new ArrayList<>();
        YearMonth yearMonth = YearMonth.from(calendarMonthLocalDate);
        int daysInMonth = yearMonth.lengthOfMonth();
        LocalDate localDateToday = LocalDate.now();

        // lengthOfMonth covers 28 to 31 days, including leap-year February.
        for (int i = 1; i <= daysInMonth; i++) {
            LocalDate currentDate = LocalDate.of(calendarMonthLocalDate.getYear(), calendarMonthLocalDate.getMonth(), i);
            dateList.add(currentDate);

            if (currentDate.isEqual(localDateToday) || currentDate.isAfter(localDateToday)){
                break;
            }
        }

        return dateList;
    }

    @Override
    public int getItemCount() {
        return calendarMonthLocalDateModelList.size();
    }

    /**
     * Holds the title and nested list views, looked up once per inflated row.
     */
    public static class CalendarMonthViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_monthYear;
        private RecyclerView rv_monthCalendarGraph;

        public CalendarMonthViewHolder(View itemView) {
            super(itemView);
            tv_monthYear = itemView.findViewById(R.id.tv_monthYear);
            rv_monthCalendarGraph = itemView.findViewById(R.id.rv_monthCalendarGraph);
        }
    }
}

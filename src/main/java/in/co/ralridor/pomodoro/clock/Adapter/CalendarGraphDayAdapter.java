/*
 * Fills one row per date with the day number, a colored bar and the pomodoro minutes logged that
 * day for a single activity. onBindViewHolder queries Realm for that day's DayPomoTimeModel
 * records and for the activity's MainPomoActivityModel, colors the bar through
 * updateLinearLayoutWithSelectedColor, then either hides the bar or sizes it. The day matching
 * highestLocalDate shows totals handed in by the constructor, while every other day sums the
 * elapsed time of its POMODORO records. A bar's width is subtractedHighestWidth scaled by that
 * day's minutes over highestTotalMinutes.
 */
package in.co.ralridor.pomodoro.clock.Adapter;

import android.app.Activity;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import in.co.ralridor.pomodoro.clock.Model.DayPomoTimeModel;
import in.co.ralridor.pomodoro.clock.Model.MainPomoActivityModel;
import in.co.ralridor.pomodoro.clock.R;

import io.realm.Realm;

import java.time.LocalDate;
import java.util.List;
import java.util.Objects;

public class CalendarGraphDayAdapter extends RecyclerView.Adapter<CalendarGraphDayAdapter.CalendarGraphDayViewHolder>{
    /**
     * Dates in display order; getItemCount returns its size and each bound position reads one
     * entry.
     */
    private final List<LocalDate> localDateList;
    private final Activity activity;

    /**
     * Realm ID used to filter both the day records and the activity lookup in onBindViewHolder.
     */
    private final long mainPomoActivityID;
    /**
     * The row for this date shows a precomputed total instead of summing its records.
     */
    private final LocalDate highestLocalDate;
    /**
     * Denominator for bar scaling; when it is zero, every other day with records has its bar
     * hidden.
     */
    private final int highestTotalMinutes;
    private final int todaysTotalActivityPomodoroMinutes;
    /**
     * Width in pixels given to a day whose minutes equal highestTotalMinutes, since LayoutParams
     * widths are pixels.
     */
    private final int subtractedHighestWidth;
    /**
     * Set from the activity's stored creation date on each bind that finds the activity.
     */
    private LocalDate mainPomoActivityCreatedLocalDate;



    /**
     * CalendarMonthAdapter passes the same last five values to the adapter of every month.
     */
    public CalendarGraphDayAdapter(List<LocalDate> localDateList,Activity activity,long mainPomoActivityID,LocalDate highestLocalDate,int highestTotalMinutes,int todaysTotalActivityPomodoroMinutes,int subtractedHighestWidth) {
        this.localDateList = localDateList;
        this.activity = activity;
        this.mainPomoActivityID = mainPomoActivityID;
        this.highestLocalDate = highestLocalDate;
        this.highestTotalMinutes = highestTotalMinutes;
        this.todaysTotalActivityPomodoroMinutes = todaysTotalActivityPomodoroMinutes;
        this.subtractedHighestWidth = subtractedHighestWidth;
    }

    @NonNull
    @Override
    public CalendarGraphDayAdapter.CalendarGraphDayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches item views itself.
        View listItem = layoutInflater.inflate(R.layout.rvlayout_graphday, parent, false);
        return new CalendarGraphDayAdapter.CalendarGraphDayViewHolder(listItem);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onBindViewHolder(@NonNull CalendarGraphDayAdapter.CalendarGraphDayViewHolder holder, int position) {
        // The date is read by the holder's absolute adapter position rather than by the position
        // parameter.
        int rvAdapterPosition = holder.getAbsoluteAdapterPosition();

        LocalDate currentLocalDateInPosition = localDateList.get(rvAdapterPosition);

        // Only the day of the month is shown, so the seventh of any month shows 7.
        holder.tv_graphDayDate.setText(String.valueOf(currentLocalDateInPosition.getDayOfMonth()));

        Realm realm = Realm.getDefaultInstance();
        // Dates are matched as LocalDate.toString text in ISO yyyy-MM-dd form, so stored strings
        // must use exactly that format to be found.
        List<DayPomoTimeModel> listOfDayPomoTimeModel =
                realm.where(DayPomoTimeModel.class)
                        .equalTo("_dayPomoTime_mainPomoActivityID", mainPomoActivityID)
                        .equalTo("_dayPomoTime_localDate", String.valueOf(currentLocalDateInPosition))
                        .findAll();

        MainPomoActivityModel mainPomoActivityModel =
                realm.where(MainPomoActivityModel.class)
                        .equalTo("_mainPomoActivity_ID",mainPomoActivityID)
                        .findFirst();

        // If no activity is found, the bar color is left as it was and the creation date is not
        // updated.
        if (mainPomoActivityModel != null) {
            updateLinearLayoutWithSelectedColor(mainPomoActivityModel.get_mainPomoActivity_selectedColor(),holder);
            // LocalDate.parse expects ISO text; any other stored format throws
            // DateTimeParseException.
            mainPomoActivityCreatedLocalDate = LocalDate.parse(mainPomoActivityModel.get_mainPomoActivity_createdLocalDate());
        }

        // No records for the day: GONE removes the bar from layout and the minutes text is
        // cleared.
        if (listOfDayPomoTimeModel.isEmpty()) {
            holder.ll_graphDayColor.setVisibility(View.GONE);
            holder.tv_graphDayMinutes.setText("");
        } else {
            holder.ll_graphDayColor.setVisibility(View.VISIBLE);

            // The highest day is not recomputed; if it is today, the live total for today is
            // shown, otherwise the stored maximum. Its bar takes the full width.
            if (currentLocalDateInPosition.equals(highestLocalDate)) {
                holder.ll_graphDayColor.setLayoutParams(new LinearLayout.LayoutParams(subtractedHighestWidth, ViewGroup.LayoutParams.MATCH_PARENT));
                if(highestLocalDate.equals(LocalDate.now())){
                    holder.tv_graphDayMinutes.setText(String.valueOf(todaysTotalActivityPomodoroMinutes));
                } else {
                    holder.tv_graphDayMinutes.setText(String.valueOf(highestTotalMinutes));
                }
            } else {
                // Records of other timer types are skipped, and each counted record adds allotted
                // minus remaining time in whole minutes, truncated per record: allotted 1,500,000
                // ms and remaining 330,000 ms give 1,170,000 / 60000 = 19.5, which adds 19.
                int rvCalendarGraphMinutesDay = 0;

                for (DayPomoTimeModel eachDayPomoTimeModel : listOfDayPomoTimeModel) {
                    if (Objects.equals(eachDayPomoTimeModel.get_dayPomoTime_selectedTimerType(), "POMODORO")) {
                        long allottedTimerTimeInMillis = eachDayPomoTimeModel.get_dayPomoTime_allottedTimerTimeInMillis();
                        long remainingTimerTimeInMillis = eachDayPomoTimeModel.get_dayPomoTime_remainingTimerTimeInMillis();
                        rvCalendarGraphMinutesDay = rvCalendarGraphMinutesDay + (int) ((allottedTimerTimeInMillis - remainingTimerTimeInMillis) / 60000);
                    }
                }

                // Guards the division below against a zero maximum.
                if (highestTotalMinutes != 0) {
                    // Records can exist yet total zero minutes, for instance when none is POMODORO
                    // or each ran under a minute; such days are hidden like empty ones.
                    if (rvCalendarGraphMinutesDay == 0) {
                        holder.ll_graphDayColor.setVisibility(View.GONE);
                        holder.tv_graphDayMinutes.setText("");
                    } else {
                        // Multiplying before dividing keeps integer precision: width 600, 30
                        // minutes and a maximum of 120 give 600 * 30 / 120 = 150 pixels. The
                        // product is computed in int.
                        int percentageOfCurrentActivityTotalPomodoroMinuteInAMonth = (subtractedHighestWidth * rvCalendarGraphMinutesDay) / highestTotalMinutes;
                        // MATCH_PARENT height makes the bar fill the row; new params replace
                        // whatever a recycled holder carried.
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(percentageOfCurrentActivityTotalPomodoroMinuteInAMonth, ViewGroup.LayoutParams.MATCH_PARENT);
                        holder.ll_graphDayColor.setLayoutParams(layoutParams);
                        holder.tv_graphDayMinutes.setText(String.valueOf(rvCalendarGraphMinutesDay));
                    }
                } else {
                    holder.ll_graphDayColor.setVisibility(View.GONE);
                    holder.tv_graphDayMinutes.setText("");
                }
            }
        }
        realm.close();
    }

    /**
     * Maps the stored color text to one of ten color resources by exact string match; any other
     * value, including null since Objects.equals accepts it, falls back to default_color. The
     * resource is then resolved to a color int against the activity's resources and painted as the
     * bar background.
     */
    private void updateLinearLayoutWithSelectedColor(String selectedColor, @NonNull CalendarGraphDayViewHolder holder) {

        int deep_sky_blue_1 = R.color.deep_sky_blue_1;
        int golden_rod_2  = R.color.golden_rod_2;
        int blue_violet_3 = R.color.blue_violet_3;
        int sienna_4 = R.color.sienna_4;
        int teal_5 = R.color.teal_5;
        int rustic_red_6 = R.color.rustic_red_6;
        int crimson_7 = R.color.crimson_7;
        int steel_blue_8 = R.color.steel_blue_8;
        int byzantine_9 = R.color.byzantine_9;
        int dark_cyan_10 = R.color.dark_cyan_10;
        int default_color = R.color.night_main_activity_color_shade2;

        int finalIntColor = (Objects.equals(selectedColor, "#135196")) ? deep_sky_blue_1 :
                (Objects.equals(selectedColor, "#AD8024")) ? golden_rod_2 :
                        (Objects.equals(selectedColor, "#463C7D")) ? blue_violet_3:
                                (Objects.equals(selectedColor, "#964B19")) ? sienna_4 :
                                        (Objects.equals(selectedColor, "#00805A")) ? teal_5 :
                                                (Objects.equals(selectedColor, "#CE594E")) ? rustic_red_6:
                                                        (Objects.equals(selectedColor, "#AE264A")) ? crimson_7 :
                                                                (Objects.equals(selectedColor, "#425779")) ? steel_blue_8 :
                                                                        (Objects.equals(selectedColor, "#6F346E")) ? byzantine_9:
                                                                                (Objects.equals(selectedColor, "#196A80")) ? dark_cyan_10 :
                                                                                        default_color;

        // A null theme means the color is resolved without theme attributes.
        int colorFinal = ResourcesCompat.getColor(activity.getResources(), finalIntColor, null);
        holder.ll_graphDayColor.setBackgroundColor(colorFinal);

    }

    @Override
    public int getItemCount() {
        return localDateList.size();
    }

    /**
     * Looks up the row's views once per inflated item so binds only set their contents.
     */
    public static class CalendarGraphDayViewHolder extends RecyclerView.ViewHolder{
        private final TextView tv_graphDayDate;
        private final LinearLayout ll_graphDayColor;
        private final LinearLayout ll_graphDay;
        private final TextView tv_graphDayMinutes;
        public CalendarGraphDayViewHolder(@NonNull View itemView) {
            super(itemView);
            ll_graphDay = itemView.findViewById(R.id.ll_graphDay);
            tv_graphDayDate = itemView.findViewById(R.id.tv_graphDayDate);
            ll_graphDayColor = itemView.findViewById(R.id.ll_graphDayColor);
            tv_graphDayMinutes = itemView.findViewById(R.id.tv_graphDayMinutes);
        }
    }
}

/*
 * Shows one main activity's timer sessions for one date as rows in a RecyclerView. Each row shows
 * a row number, a start time formatted in the saved language, and the session type with its
 * elapsed minutes. Pomodoro rows take their colors from the parent activity's stored color, while
 * break rows use fixed colors. The delete button refuses the row whose ID matches the protected
 * session ID. Otherwise it copies the record into adapter fields, deletes it from Realm and offers
 * an undo snackbar that rebuilds and reinserts it, and both paths end in showLayout, which
 * re-queries Realm to choose between the list and the empty-state layout.
 */
package in.co.ralridor.pomodoro.clock.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import in.co.ralridor.pomodoro.clock.Model.DayPomoTimeModel;
import in.co.ralridor.pomodoro.clock.Model.MainPomoActivityModel;
import in.co.ralridor.pomodoro.clock.R;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.annotations.PrimaryKey;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class TimeActivityAdapter extends RecyclerView.Adapter<TimeActivityAdapter.TimeActivityViewHolder> {
    /**
     * Serves as both the SharedPreferences file name and the key inside it; the stored value is a
     * language code, and the device locale's language is used when nothing is stored.
     */
    public static final String LOCALE_SELECTED_LANGUAGE = "LOCALE_SELECTED_LANGUAGE";
    /**
     * Drives row positions and getItemCount; the adapter only reads it and never adds or removes
     * entries itself, while deletes and undos act on Realm directly.
     */
    private final List<DayPomoTimeModel> dayPomoTimeModelList;
    private final Activity activity;
    /**
     * Date whose records showLayout counts; it is matched as String.valueOf(mLocalDate), the ISO
     * yyyy-MM-dd text of LocalDate.toString.
     */
    private final LocalDate mLocalDate;
    /**
     * Parent activity ID, used both to fetch its selected color on each bind and to filter the
     * showLayout query.
     */
    private final long mMainPomoActivityID;
    /**
     * ID of the one session whose row must not be deleted; each delete click compares the row's
     * record ID against it.
     */
    private final long dayPomoTimeID;
    //Deleted list
    @PrimaryKey
    private long t_dayPomoTime_ID;
    /**
     * Along with t_dayPomoTime_ID above, these fields hold a snapshot of the record being deleted,
     * filled by temp_saveDayPomoTimeModelMethod. They are passed by value into showUndoSnackBar,
     * so each snackbar keeps its own copy even if a later delete overwrites the fields.
     */
    private long t_dayPomoTime_mainPomoActivityID;
    private String t_dayPomoTime_localDate;
    private String t_dayPomoTime_localDateStartTime;
    private String t_dayPomoTime_selectedTimerType;
    private long t_dayPomoTime_allottedTimerTimeInMillis;
    private long t_dayPomoTime_remainingTimerTimeInMillis;
    //other
    private String timerType;

    /**
     * showLayout keeps exactly one of these two views visible: the list when records exist, the
     * placeholder layout when none do.
     */
    private final RecyclerView rv_dayTimeView;
    private final ConstraintLayout cl_dayTimeView;
    private Realm realm;

    /**
     * Stores references only; no Realm work happens until the first onBindViewHolder opens the
     * instance.
     */
    public TimeActivityAdapter(List<DayPomoTimeModel> dayPomoTimeModelList, Activity activity, RecyclerView rv_dayTimeView, ConstraintLayout cl_dayTimeView, LocalDate mLocalDate, long mMainPomoActivityID, long dayPomoTimeID) {
        this.dayPomoTimeModelList = dayPomoTimeModelList;
        this.activity = activity;
        this.rv_dayTimeView = rv_dayTimeView;
        this.cl_dayTimeView = cl_dayTimeView;
        this.mLocalDate = mLocalDate;
        this.mMainPomoActivityID = mMainPomoActivityID;
        this.dayPomoTimeID = dayPomoTimeID;
    }

    @NonNull
    @Override
    public TimeActivityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself; the parent is
        // passed only so layout params are resolved.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rvlayout_timeactivity, parent, false);
        return new TimeActivityViewHolder(view);
    }

    /**
     * Reads the app-chosen language so time formatting can differ from the system locale.
     */
    private String getLocaleLanguage(Context context) {
        SharedPreferences localePreferences = context.getSharedPreferences(LOCALE_SELECTED_LANGUAGE, Context.MODE_PRIVATE);
        return localePreferences.getString(LOCALE_SELECTED_LANGUAGE, Locale.getDefault().getLanguage());
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull TimeActivityViewHolder holder, int position) {
        String localeLanguage = getLocaleLanguage(activity);
        // Builds a language-only locale, used here just for the start-time pattern and its AM/PM
        // marker.
        Locale locale = new Locale(localeLanguage);
        // A default Realm instance is taken on the first bind and kept in the field used by the
        // delete, undo and showLayout paths.
        if (realm == null) {
            realm = Realm.getDefaultInstance();
        }
        // Position is read from the holder rather than the position parameter, and the record for
        // that index is taken from the list.
        int getListPosition = holder.getAbsoluteAdapterPosition();
        DayPomoTimeModel dayPomoTime = dayPomoTimeModelList.get(getListPosition);

        //position increment
        holder.tv_timeActivityLayoutNumber.setText(String.valueOf(getListPosition + 1));

        //Session type name
        String sessionType = dayPomoTime.get_dayPomoTime_selectedTimerType();
        // Maps the stored type name to a localized label kept in timerType for the minutes text
        // below; only the three names listed are mapped.
        switch (sessionType) {
            case "POMODORO":
                timerType = activity.getString(R.string.pomodoro);
                break;
            case "SHORT_BREAK":
                timerType = activity.getString(R.string.short_break);
                break;
            case "LONG_BREAK":
                timerType = activity.getString(R.string.long_break);
                break;
        }

        // Looked up on every bind; findFirst returns null when no activity has this ID, and the
        // color update is then skipped.
        MainPomoActivityModel mainPomoActivityModel = realm.where(MainPomoActivityModel.class)
                .equalTo("_mainPomoActivity_ID", mMainPomoActivityID)
                .findFirst();

        // Pomodoro rows follow the parent activity's color choice; every other type gets the fixed
        // break styling in the else branch.
        if (dayPomoTime.get_dayPomoTime_selectedTimerType().equals("POMODORO")) {

            if (mainPomoActivityModel != null) {
                //update bg colors according to selected from activity layout
                updateLinearLayoutWithSelectedColor(mainPomoActivityModel.get_mainPomoActivity_selectedColor(), holder);
            }
            holder.tv_timeActivityLayoutStartTime.setTextColor(activity.getResources().getColor(R.color.night_main_activity_layout_color_shade3_pomo, null));
            holder.tv_timeActivityLayoutMinutes.setTextColor(activity.getResources().getColor(R.color.night_main_activity_layout_color_shade3_pomo, null));
            // MULTIPLY blends the icon's pixels with the shade instead of replacing them.
            holder.ib_timeActivityLayoutDelete.setColorFilter(ContextCompat.getColor(
                    activity, R.color.night_main_activity_layout_color_shade3_pomo), PorterDuff.Mode.MULTIPLY);
        } else {
            // Break rows use a single fixed background plus fixed text and button colors,
            // independent of the parent activity's color.
            holder.ll_timeActivityLayout.setBackground(AppCompatResources.getDrawable(
                    activity, R.drawable.night_background_rvlayout_mainpomo_time00));

            holder.tv_timeActivityLayoutStartTime.setTextColor(activity.getResources().getColor(R.color.night_rvlayout_background_color, null));
            holder.tv_timeActivityLayoutMinutes.setTextColor(activity.getResources().getColor(R.color.night_rvlayout_background_color, null));

            holder.ib_timeActivityLayoutDelete.setBackgroundTintList(ColorStateList.
                    valueOf(activity.getResources().getColor(R.color.night_main_activity_calendar_date_color, null)));
            holder.ib_timeActivityLayoutDelete.setColorFilter(ContextCompat.getColor(
                    activity, R.color.night_rvlayout_background_color), PorterDuff.Mode.MULTIPLY);
        }

        String mStartTime = dayPomoTime.get_dayPomoTime_localDateStartTime();
        // Pattern h:mm a gives a 12-hour clock, so a stored time of 14:05 shows as 2:05 PM, with
        // the AM/PM text depending on the locale.
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("h:mm a", locale);
        // LocalDateTime.parse expects ISO-8601 text with a T between date and time; any other
        // stored format throws DateTimeParseException here.
        LocalDateTime localDateTime = LocalDateTime.parse(mStartTime);
        String formattedTime = localDateTime.format(formatter);
        holder.tv_timeActivityLayoutStartTime.setText(formattedTime);

        // Elapsed time is allotted minus remaining, and integer division truncates toward zero:
        // 1,500,000 − 1,380,000 = 120,000 ms gives 2, and 119,999 ms gives 1.
        long elapsedMinutes = (dayPomoTime.get_dayPomoTime_allottedTimerTimeInMillis() - dayPomoTime.get_dayPomoTime_remainingTimerTimeInMillis()) / (60 * 1000);
        int calculateMinutes = (int) elapsedMinutes;
        // Anything under a full minute, such as 59,999 ms which truncates to 0, shows as "<1" with
        // the singular unit instead of "0".
        if (calculateMinutes < 1) {
            String timerTypeText = timerType + ": " + "<1 " + activity.getString(R.string.singular_minute);
            holder.tv_timeActivityLayoutMinutes.setText(timerTypeText);
        } else {
            // Exactly 1 uses the singular string and 2 or more uses the plural string, e.g.
            // "label: 2" plus the plural unit.
            if (calculateMinutes == 1) {
                String timerTypeText = timerType + ": " + calculateMinutes + " " + activity.getString(R.string.singular_minute);
                holder.tv_timeActivityLayoutMinutes.setText(timerTypeText);
            } else {
                String timerTypeText = timerType + ": " + calculateMinutes + " " + activity.getString(R.string.plural_minutes);
                holder.tv_timeActivityLayoutMinutes.setText(timerTypeText);
            }
        }

        // A new listener replaces the old one on each bind; it reads the position at click time
        // because earlier removals shift positions after binding.
        holder.ib_timeActivityLayoutDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int mainTimeActivityAdapterPosition = holder.getAbsoluteAdapterPosition();
                // A row still animating out of the list has no position any more.
                if (mainTimeActivityAdapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                DayPomoTimeModel dayPomoTimeModel = dayPomoTimeModelList.get(mainTimeActivityAdapterPosition);
                long mDayPomoTimeID = dayPomoTimeModel.get_dayPomoTime_ID();

                // Deleting the session matching the protected ID is blocked with a centered custom
                // toast instead.
                if (dayPomoTimeID == mDayPomoTimeID) {
                    // Cannot delete a TimeActivity during a running MainPomoActivity
                    Toast customToast = new Toast(activity);
                    customToast.setDuration(Toast.LENGTH_LONG);
                    customToast.setGravity(Gravity.CENTER, 0, 0);
                    LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // Inflated with a null root because the toast, not a parent view, hosts this
                    // layout.
                    View customLayout = inflater.inflate(R.layout.dialog_customtoast_buttondisabled, null);
                    customToast.setView(customLayout);
                    customToast.show();
                } else {
                    // Passes the clicked view so the undo snackbar can find a parent to attach to.
                    deleteTimeActivity(view, mainTimeActivityAdapterPosition, dayPomoTimeModel);
                }
            }
        });
    }

    /**
     * Saving must happen before deleting: once deleteFromRealm runs, the managed object is invalid
     * and reading its getters throws, so the snapshot would be lost.
     */
    private void deleteTimeActivity(View view, int mainTimeActivityAdapterPosition, DayPomoTimeModel dayPomoTimeModel) {
        //saved list for UNDO function
        //temp List for temp removing datas from database
        temp_saveDayPomoTimeModelMethod(dayPomoTimeModel);
        temp_deleteDayPomoTimeModelMethod(mainTimeActivityAdapterPosition, dayPomoTimeModel);
        //snackbar for Undo Function
        showUndoSnackBar(view, mainTimeActivityAdapterPosition,
                t_dayPomoTime_ID,
                t_dayPomoTime_mainPomoActivityID,
                t_dayPomoTime_localDate,
                t_dayPomoTime_localDateStartTime,
                t_dayPomoTime_selectedTimerType,
                t_dayPomoTime_allottedTimerTimeInMillis,
                t_dayPomoTime_remainingTimerTimeInMillis);
    }

    /**
     * Re-queries by ID and copies each field into the t_ fields. If no record matches, the fields
     * keep the values from the previous delete.
     */
    private void temp_saveDayPomoTimeModelMethod(DayPomoTimeModel dayPomoTimeModel) {
        DayPomoTimeModel saveDayPomoTimeModel = realm.where(DayPomoTimeModel.class)
                .equalTo("_dayPomoTime_ID", dayPomoTimeModel.get_dayPomoTime_ID()).findFirst();

        if (saveDayPomoTimeModel != null) {
            t_dayPomoTime_ID = saveDayPomoTimeModel.get_dayPomoTime_ID();
            t_dayPomoTime_mainPomoActivityID = saveDayPomoTimeModel.get_dayPomoTime_mainPomoActivityID();
            t_dayPomoTime_localDate = saveDayPomoTimeModel.get_dayPomoTime_localDate();
            t_dayPomoTime_localDateStartTime = saveDayPomoTimeModel.get_dayPomoTime_localDateStartTime();
            t_dayPomoTime_selectedTimerType = saveDayPomoTimeModel.get_dayPomoTime_selectedTimerType();
            t_dayPomoTime_allottedTimerTimeInMillis = saveDayPomoTimeModel.get_dayPomoTime_allottedTimerTimeInMillis();
            t_dayPomoTime_remainingTimerTimeInMillis = saveDayPomoTimeModel.get_dayPomoTime_remainingTimerTimeInMillis();
        }
    }

    /**
     * The record is fetched before the transaction and deleted inside it; the null check makes a
     * missing record a no-op apart from the notify calls.
     */
    private void temp_deleteDayPomoTimeModelMethod(int mainTimeActivityAdapterPosition, DayPomoTimeModel dayPomoTimeModel) {
        DayPomoTimeModel deleteDayPomoTimeModel = realm.where(DayPomoTimeModel.class)
                .equalTo("_dayPomoTime_ID", dayPomoTimeModel.get_dayPomoTime_ID()).findFirst();

        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(@NonNull Realm realm) {
                if (deleteDayPomoTimeModel != null) {
                    deleteDayPomoTimeModel.deleteFromRealm();
                }
            }
        });
        // The range-change call that follows makes the rows below rebind, so their position-based
        // numbers shift down by one.
        notifyItemRemoved(mainTimeActivityAdapterPosition);
        notifyItemRangeChanged(mainTimeActivityAdapterPosition, getItemCount());
    }

    /**
     * All snapshot values arrive as parameters and are captured by the undo listener, independent
     * of the t_ fields' later contents.
     */
    private void showUndoSnackBar(View view, int mainTimeActivityAdapterPosition, long tDayPomoTimeId,
                                  long tDayPomoTimeMainPomoActivityID,
                                  String tDayPomoTimeLocalDate,
                                  String tDayPomoTimeLocalDateStartTime,
                                  String tDayPomoTimeSelectedTimerType,
                                  long tDayPomoTimeAllottedTimerTimeInMillis,
                                  long tDayPomoTimeRemainingTimerTimeInMillis) {

        // The undo action is only clickable while this short snackbar is on screen; after that the
        // deletion stands.
        Snackbar snackbar = Snackbar.make(view, activity.getString(R.string.session_deleted), Snackbar.LENGTH_SHORT);
        snackbar.setAction(activity.getString(R.string.undo), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //undo functions
                //rebuild the deleted DayPomoTimeModel from the saved values
                DayPomoTimeModel undoDayPomoTimeModel = new DayPomoTimeModel(
                        tDayPomoTimeId,
                        tDayPomoTimeMainPomoActivityID,
                        tDayPomoTimeLocalDate,
                        tDayPomoTimeLocalDateStartTime,
                        tDayPomoTimeSelectedTimerType,
                        tDayPomoTimeAllottedTimerTimeInMillis,
                        tDayPomoTimeRemainingTimerTimeInMillis);
                //Undo the deleted list
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(@NonNull Realm realm) {
                        realm.copyToRealm(undoDayPomoTimeModel);
                    }
                });
                //Refresh the positions after undo
                notifyItemInserted(mainTimeActivityAdapterPosition);
                notifyItemRangeChanged(mainTimeActivityAdapterPosition, getItemCount());
                //Show Layout Method
                showLayout();
            }
        });
        snackbar.setActionTextColor(activity.getResources().getColor(R.color.snackbar_undo_text_color, null));
        snackbar.setTextColor(activity.getResources().getColor(R.color.snackbar_text_color, null));
        snackbar.setBackgroundTint(activity.getResources().getColor(R.color.night_rvlayout_background_progressbar_color, null));
        snackbar.show();
        //show layout
        showLayout();
    }

    @SuppressLint("NotifyDataSetChanged")
    private void showLayout() {
        // Scrolls to the top first so the list starts from row one whichever layout ends up
        // visible.
        rv_dayTimeView.scrollToPosition(0);
        // Counts records straight from Realm for this activity and date rather than using the
        // adapter list, so the result reflects the delete or undo just committed.
        RealmResults<DayPomoTimeModel> timeActivityLayout = realm.where(DayPomoTimeModel.class)
                .equalTo("_dayPomoTime_mainPomoActivityID", mMainPomoActivityID)
                .equalTo("_dayPomoTime_localDate", String.valueOf(mLocalDate)).findAll();
        if (timeActivityLayout.isEmpty()) {
            cl_dayTimeView.setVisibility(View.VISIBLE);
            rv_dayTimeView.setVisibility(View.GONE);
        } else {
            cl_dayTimeView.setVisibility(View.GONE);
            rv_dayTimeView.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void updateLinearLayoutWithSelectedColor(String calendarButtonSelectedColor, TimeActivityViewHolder holder) {
        int backgroundDrawable;
        int backgroundColor;
        // Each known hex color selects a matching row background and button tint. Objects.equals
        // accepts null, so a null or unknown color falls through to the final else, which reuses
        // the first pair.
        if (Objects.equals(calendarButtonSelectedColor, "#135196")) {
            backgroundDrawable = R.drawable.night_background_rvlayout_mainpomo_time01;
            backgroundColor = R.color.deep_sky_blue_1;
        } else if (Objects.equals(calendarButtonSelectedColor, "#AD8024")) {
            backgroundDrawable = R.drawable.night_background_rvlayout_mainpomo_time02;
            backgroundColor = R.color.golden_rod_2;
        } else if (Objects.equals(calendarButtonSelectedColor, "#463C7D")) {
            backgroundDrawable = R.drawable.night_background_rvlayout_mainpomo_time03;
            backgroundColor = R.color.blue_violet_3;
        } else if (Objects.equals(calendarButtonSelectedColor, "#964B19")) {
            backgroundDrawable = R.drawable.night_background_rvlayout_mainpomo_time04;
            backgroundColor = R.color.sienna_4;
        } else if (Objects.equals(calendarButtonSelectedColor, "#00805A")) {
            backgroundDrawable = R.drawable.night_background_rvlayout_mainpomo_time05;
            backgroundColor = R.color.teal_5;
        } else if (Objects.equals(calendarButtonSelectedColor, "#CE594E")) {
            backgroundDrawable = R.drawable.night_background_rvlayout_mainpomo_time06;
            backgroundColor = R.color.rustic_red_6;
        } else if (Objects.equals(calendarButtonSelectedColor, "#AE264A")) {
            backgroundDrawable = R.drawable.night_background_rvlayout_mainpomo_time07;
            backgroundColor = R.color.crimson_7;
        } else if (Objects.equals(calendarButtonSelectedColor, "#425779")) {
            backgroundDrawable = R.drawable.night_background_rvlayout_mainpomo_time08;
            backgroundColor = R.color.steel_blue_8;
        } else if (Objects.equals(calendarButtonSelectedColor, "#6F346E")) {
            backgroundDrawable = R.drawable.night_background_rvlayout_mainpomo_time09;
            backgroundColor = R.color.byzantine_9;
        } else if (Objects.equals(calendarButtonSelectedColor, "#196A80")) {
            backgroundDrawable = R.drawable.night_background_rvlayout_mainpomo_time10;
            backgroundColor = R.color.dark_cyan_10;
        } else {
            backgroundDrawable = R.drawable.night_background_rvlayout_mainpomo_time01;
            backgroundColor = R.color.deep_sky_blue_1;
        }
        // Applies the chosen drawable to the row container and the matching color as the delete
        // button's background tint.
        holder.ll_timeActivityLayout.setBackground(AppCompatResources.getDrawable(activity, backgroundDrawable));
        holder.ib_timeActivityLayoutDelete.setBackgroundTintList(ColorStateList.valueOf(activity.getResources().getColor(backgroundColor, null)));
    }

    @Override
    public int getItemCount() {
        // Count comes from the adapter's list, not from Realm.
        return dayPomoTimeModelList.size();
    }

    /**
     * Looks up the row's five views once per inflated layout, so rebinding a recycled row does no
     * findViewById calls.
     */
    public static class TimeActivityViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout ll_timeActivityLayout;
        private final TextView tv_timeActivityLayoutNumber;
        private final ImageButton ib_timeActivityLayoutDelete;
        private final TextView tv_timeActivityLayoutStartTime;
        private final TextView tv_timeActivityLayoutMinutes;

        public TimeActivityViewHolder(@NonNull View itemView) {
            super(itemView);
            ll_timeActivityLayout = itemView.findViewById(R.id.ll_timeActivityLayout);
            tv_timeActivityLayoutNumber = itemView.findViewById(R.id.tv_timeActivityLayoutNumber);
            ib_timeActivityLayoutDelete = itemView.findViewById(R.id.ib_timeActivityLayoutDelete);
            tv_timeActivityLayoutStartTime = itemView.findViewById(R.id.tv_timeActivityLayoutStartTime);
            tv_timeActivityLayoutMinutes = itemView.findViewById(R.id.tv_timeActivityLayoutMinutes);
        }
    }
}

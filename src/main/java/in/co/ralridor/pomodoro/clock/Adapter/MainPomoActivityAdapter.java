/*
 * A RecyclerView adapter that lists activity records stored in Realm. Each row is tinted from its
 * stored color string, and the user can select, rename, recolor or delete it. Tapping a row resets
 * a pomodoro counter on the NewDataModel record with ID 0 and hands the activity ID to the host
 * through MyInterface. The edit/delete button opens a popup menu; deleting first copies the
 * activity and its DayPomoTaskModel and DayPomoTimeModel rows into parallel array fields, then
 * removes them from Realm, then offers a Snackbar whose undo rebuilds the rows from those arrays.
 * Click handlers, menus and dialogs share the fields absoluteAdapterPosition,
 * mainPomoActivityModel and selectedColor, so every handler refreshes them before it opens the
 * next step. When isAllTimesEqual is false, selecting and deleting are refused with a custom
 * toast.
 */
package in.co.ralridor.pomodoro.clock.Adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Build;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import in.co.ralridor.pomodoro.clock.Interface.MyInterface;
import in.co.ralridor.pomodoro.clock.Model.DayPomoTaskModel;
import in.co.ralridor.pomodoro.clock.Model.DayPomoTimeModel;
import in.co.ralridor.pomodoro.clock.Model.MainPomoActivityModel;
import in.co.ralridor.pomodoro.clock.Model.NewDataModel;
import in.co.ralridor.pomodoro.clock.R;

import io.realm.Realm;

import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Binds one activity per row and owns the popup menu, the edit, color and delete dialogs, and the
 * undo Snackbar that act on that activity.
 */
public class MainPomoActivityAdapter extends RecyclerView.Adapter<MainPomoActivityAdapter.MainPomoActivityViewHolder>{
    private final Activity activity;
    private final Realm realm;
    private final MyInterface myInterface;
    private final List<MainPomoActivityModel> mainPomoActivityModelList;
    private final RecyclerView rv_mainPomoLayout;
    private final LinearLayout ll_mainPomoEmptyList;
    /**
     * Position last read from a holder, either during bind or at click time; the popup menu and
     * dialogs read it later, so it always refers to the most recently clicked row rather than a
     * value captured per row.
     */
    private int absoluteAdapterPosition;
    /**
     * Fixed at construction; when false, row selection and the delete menu entry show the disabled
     * toast instead of acting, while renaming and recoloring stay available.
     */
    private final boolean isAllTimesEqual;
    /**
     * Anchor view for the undo Snackbar, set to the edit/delete button that opened the popup menu.
     */
    private View snackBarView;

    //TempSave-MainPomoActivity
    private long[] t_dayPomoTask_ID, t_dayPomoTask_mainPomoActivityID;
    /**
     * Task snapshot arrays: index i in every t_dayPomoTask_ array describes the same task row, and
     * all of them share the length dptamListSize set when the snapshot is taken.
     */
    private String[] t_dayPomoTask_localDate;
    private boolean[] t_dayPomoTask_taskChecked;
    private String[] t_dayPomoTask_taskName;
    private int[] t_dayPomoTask_taskPosition;
    /**
     * Time snapshot arrays, built the same way: index i across every t_dayPomoTime_ array is one
     * time row, and their shared length is dptimListSize.
     */
    private long[] t_dayPomoTime_ID, t_dayPomoTime_mainPomoActivityID;
    private String[] t_dayPomoTime_localDate, t_dayPomoTime_localDateStartTime;
    private String[] t_dayPomoTime_selectedTimerType;
    private long[] t_dayPomoTime_allottedTimerTimeInMillis, t_dayPomoTime_remainingTimerTimeInMillis;
    /**
     * Scalar snapshot of the deleted activity; these fields are only overwritten when the activity
     * is found, otherwise they keep the previous snapshot's values.
     */
    private long t_mainPomoActivity_ID;
    private String t_mainPomoActivity_name, t_mainPomoActivity_selectedColor;
    private int t_mainPomoActivity_activityPosition;
    private String t_mainPomoActivity_createdLocalDate;
    private boolean t_mainPomoActivity_createChart;

    //DayPomoActivityModel
    private int dptamCount, dptamListSize;
    /**
     * Loop counters and sizes for the undo; the counters are fields because the anonymous
     * Realm.Transaction blocks read the current index and cannot capture a changing local
     * variable.
     */
    private int dptimCount, dptimListSize;
    /**
     * -1 means the deleted activity was not the last-selected one; any other value is the ID of
     * the deleted activity, which undo writes back as the last selection.
     */
    private long tempSaveMainPomoActivityId = -1;

    //EditMainPomoActivity
    private MainPomoActivityModel mainPomoActivityModel;
    /**
     * Working color for the edit flow: seeded from the model when the edit dialog opens, changed
     * by the radio group, and written to Realm only when the color dialog's OK button is pressed.
     */
    private String selectedColor;

    //EditMainPomoActivity-Dialog
    private Dialog editMainPomoActivityDialog;
    /**
     * Each dialog is built anew every time its method runs, so these fields always point at the
     * most recently built instance.
     */
    private Dialog deleteMainPomoActivityDialog;

    //SelectColor-Dialog
    private Dialog mainPomoActivityColorDialog;
    /**
     * Rebuilt on every bind from the stored language code.
     */
    private Locale defaultLocale;
    /**
     * Kept as a field so the color dialog's OK handler can update the label inside the still-open
     * edit dialog.
     */
    private TextView tv_addMainPomoActivityColorName;

    /**
     * Only stores references; the list supplies row count and models, and the RecyclerView and
     * empty-list layout are the two views showLayoutMainPomo switches between.
     */
    public MainPomoActivityAdapter(List<MainPomoActivityModel> mainPomoActivityModelList,
                                   Activity activity,
                                   Realm realm,
                                   RecyclerView rv_mainPomoLayout,
                                   LinearLayout ll_mainPomoEmptyList,
                                   MyInterface myInterface,
                                   boolean isAllTimesEqual) {
        this.mainPomoActivityModelList = mainPomoActivityModelList;
        this.activity = activity;
        this.realm = realm;
        this.rv_mainPomoLayout = rv_mainPomoLayout;
        this.ll_mainPomoEmptyList = ll_mainPomoEmptyList;
        this.myInterface = myInterface;
        this.isAllTimesEqual = isAllTimesEqual;
    }

    /**
     * Obtain the Locale Language
     */
    private String getLocaleLanguage(Context backgroundReceiver_context) {
        /*
            .getDefault() - Getting the default language of the device programmatically
            LOCALE_SELECTED_LANGUAGE - name of the preference and also the key of the stored value
         */
        SharedPreferences languageReceiver_sharedPreferences = backgroundReceiver_context.getSharedPreferences("LOCALE_SELECTED_LANGUAGE", Context.MODE_PRIVATE);
        // Reads the language code saved under the same name as its preference file, falling back
        // to the device's default language; with nothing saved on a device set to English the
        // result is "en".
        return languageReceiver_sharedPreferences.getString("LOCALE_SELECTED_LANGUAGE", Locale.getDefault().getLanguage());
    }

    @NonNull
    @Override
    public MainPomoActivityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself; the parent is
        // passed only so the layout params resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rvlayout_mainpomo, parent, false);
        return new MainPomoActivityViewHolder(view);
    }

    /**
     * Looks up the model at the holder's absolute position, tags the row with the activity ID,
     * shows the name and picks backgrounds from the stored color string, then installs the two
     * click handlers.
     */
    @Override
    public void onBindViewHolder(@NonNull MainPomoActivityViewHolder holder, int position) {
        //Update the Locale Language
        String selectedLanguage = getLocaleLanguage(activity);
        defaultLocale = new Locale(selectedLanguage);

        // Also written to the shared field, so a bind can change which position later menu
        // callbacks see until the next click refreshes it.
        absoluteAdapterPosition = holder.getAbsoluteAdapterPosition();

        mainPomoActivityModel = mainPomoActivityModelList.get(absoluteAdapterPosition);
        long mainPomoActivityId = mainPomoActivityModel.get_mainPomoActivity_ID();
        // The row view carries the activity ID as its tag, letting code outside the adapter find
        // the ID from the view alone.
        holder.itemView.setTag(mainPomoActivityId);

        holder.tv_mainPomoLayoutActivityName.setText(mainPomoActivityModel.get_mainPomoActivity_name());

        // This local shadows the selectedColor field, so binding rows never disturbs the working
        // value of an open edit flow.
        String selectedColor = mainPomoActivityModel.get_mainPomoActivity_selectedColor();

        // Ten known color strings each select a matching pair of row and button drawables; a
        // string outside this set sets neither, so the views keep whatever background they already
        // carry.
        if(Objects.equals(selectedColor, "#135196")) {
            holder.ll_mainPomoLayout.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_rvlayout_mainpomo_time01, null));
            holder.ib_mainPomoLayoutEditDelete.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_rvlayout_mainpomo_edit01, null));
        } else if(Objects.equals(selectedColor, "#AD8024")) {
            holder.ll_mainPomoLayout.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_rvlayout_mainpomo_time02, null));
            holder.ib_mainPomoLayoutEditDelete.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_rvlayout_mainpomo_edit02, null));
        } else if(Objects.equals(selectedColor, "#463C7D")) {
            holder.ll_mainPomoLayout.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_rvlayout_mainpomo_time03, null));
            holder.ib_mainPomoLayoutEditDelete.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_rvlayout_mainpomo_edit03, null));
        } else if(Objects.equals(selectedColor, "#964B19")) {
            holder.ll_mainPomoLayout.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_rvlayout_mainpomo_time04, null));
            holder.ib_mainPomoLayoutEditDelete.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_rvlayout_mainpomo_edit04, null));
        } else if(Objects.equals(selectedColor, "#00805A")) {
            holder.ll_mainPomoLayout.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_rvlayout_mainpomo_time05, null));
            holder.ib_mainPomoLayoutEditDelete.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_rvlayout_mainpomo_edit05, null));
        } else if(Objects.equals(selectedColor, "#CE594E")) {
            holder.ll_mainPomoLayout.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_rvlayout_mainpomo_time06, null));
            holder.ib_mainPomoLayoutEditDelete.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_rvlayout_mainpomo_edit06, null));
        } else if(Objects.equals(selectedColor, "#AE264A")) {
            holder.ll_mainPomoLayout.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_rvlayout_mainpomo_time07, null));
            holder.ib_mainPomoLayoutEditDelete.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_rvlayout_mainpomo_edit07, null));
        } else if(Objects.equals(selectedColor, "#425779")) {
            holder.ll_mainPomoLayout.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_rvlayout_mainpomo_time08, null));
            holder.ib_mainPomoLayoutEditDelete.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_rvlayout_mainpomo_edit08, null));
        } else if(Objects.equals(selectedColor, "#6F346E")) {
            holder.ll_mainPomoLayout.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_rvlayout_mainpomo_time09, null));
            holder.ib_mainPomoLayoutEditDelete.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_rvlayout_mainpomo_edit09, null));
        } else if(Objects.equals(selectedColor, "#196A80")) {
            holder.ll_mainPomoLayout.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_rvlayout_mainpomo_time10, null));
            holder.ib_mainPomoLayoutEditDelete.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_rvlayout_mainpomo_edit10, null));
        }

        // Re-reads position and model at click time because the position seen during bind can
        // shift after inserts or removals.
        holder.ll_mainPomoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                absoluteAdapterPosition = holder.getAbsoluteAdapterPosition();
                mainPomoActivityModel = mainPomoActivityModelList.get(absoluteAdapterPosition);

                // While isAllTimesEqual is false the click does nothing but show the disabled
                // toast.
                if(!isAllTimesEqual) {
                    // Create an instance of LayoutInflater to inflate the custom layout
                    Toast toast = new Toast(activity);
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);

                    LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                    // dialog_customtoast_buttondisabled is the layout file for the custom toast
                    View customView = layoutInflater.inflate(R.layout.dialog_customtoast_buttondisabled, null);

                    toast.setView(customView);
                    toast.show();
                } else {
                    // Selecting an activity starts its count from zero.
                    int pomodoroCount = 0;

                    // Reset the pomodoro count in the NewDataModel
                    NewDataModel newDataModel = realm.where(NewDataModel.class)
                            .equalTo("_newData_ID", 0)
                            .findFirst();
                    // executeTransaction runs synchronously; if no NewDataModel with ID 0 exists
                    // the write is skipped but the host is still told about the selection.
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(@NonNull Realm realm) {
                            if(newDataModel != null) {
                                newDataModel.set_newData_dayPomoTimeModelPomodoroCount(pomodoroCount);
                                realm.copyToRealmOrUpdate(newDataModel);
                            }
                        }
                    });

                    // The host receives the chosen ID first and only then closes its dialog.
                    myInterface.updateInterfaceUI(mainPomoActivityModel.get_mainPomoActivity_ID());
                    myInterface.dismissMainPomoDialog();
                }
            }
        });

        // Stores position and model in the shared fields before showing the menu, because the menu
        // callback reads them from there.
        holder.ib_mainPomoLayoutEditDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                absoluteAdapterPosition = holder.getAbsoluteAdapterPosition();
                mainPomoActivityModel = mainPomoActivityModelList.get(absoluteAdapterPosition);
                editDeleteMenu(v);
            }
        });
    }

    /**
     * Builds and shows the edit/delete popup anchored on the clicked button and remembers that
     * button as the Snackbar anchor.
     */
    private void editDeleteMenu(View view) {
        snackBarView = view;
        PopupMenu popupMenu = new PopupMenu(view.getContext(), view);

        // setForceShowIcon exists only from API 29 (Q); older versions show the menu without
        // forcing icons.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            popupMenu.setForceShowIcon(true);
        }

        popupMenu.inflate(R.menu.menu_mainpomoactivity);

        // Recolors the titles of the first two menu items with a span over the whole text; the
        // menu resource must hold at least two items, in the order this code expects.
        SpannableString spannableTitle01 = new SpannableString(popupMenu.getMenu().getItem(0).toString());
        spannableTitle01.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(view.getResources(), R.color.night_add_dialog_color_white, null)), 0, spannableTitle01.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        popupMenu.getMenu().getItem(0).setTitle(spannableTitle01);

        SpannableString spannableTitle02 = new SpannableString(popupMenu.getMenu().getItem(1).toString());
        spannableTitle02.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(view.getResources(), R.color.night_add_dialog_color_white, null)), 0, spannableTitle02.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        popupMenu.getMenu().getItem(1).setTitle(spannableTitle02);

        // Returns true for every item, marking the click as handled even for items that match
        // neither ID.
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(@NonNull MenuItem menuItem) {
                if(menuItem.getItemId() == R.id.popup_mainpomoactivity_edit) {
                    // Builds the edit dialog for the model and position taken from the shared
                    // fields at menu-click time, then shows it.
                    editMainPomoActivityDialogMethod(mainPomoActivityModel, absoluteAdapterPosition);
                    editMainPomoActivityDialog.show();
                } else if(menuItem.getItemId() == R.id.popup_mainpomoactivity_delete) {
                    // Delete follows the same isAllTimesEqual gate as row selection.
                    if (!isAllTimesEqual) {
                        // Create an instance of LayoutInflater to inflate the custom layout
                        Toast toast = new Toast(activity);
                        toast.setDuration(Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);

                        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                        // dialog_customtoast_buttondisabled is the layout file for the custom toast
                        View customView = layoutInflater.inflate(R.layout.dialog_customtoast_buttondisabled, null);

                        toast.setView(customView);
                        toast.show();
                    } else {
                        // The activity ID is read now, so the dialog keeps acting on this activity
                        // even if the shared model field changes later.
                        deleteMainPomoActivityDialogMethod(snackBarView, absoluteAdapterPosition, mainPomoActivityModel.get_mainPomoActivity_ID());
                        deleteMainPomoActivityDialog.show();
                    }
                }

                // Consumes the menu click.
                return true;
            }
        });

        popupMenu.show();
    }

    /**
     * Builds the delete confirmation dialog; only the delete text triggers removal, and its
     * handler uses the position and ID passed in rather than the shared fields.
     */
    private void deleteMainPomoActivityDialogMethod(View snackBarView, int absoluteAdapterPosition, long mainPomoActivityId) {
        deleteMainPomoActivityDialog = new Dialog(activity);
        deleteMainPomoActivityDialog.setContentView(R.layout.dialog_mainpomoactivity_delete);
        Objects.requireNonNull(deleteMainPomoActivityDialog.getWindow()).setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.night_background_mainpomo_dialog_addactivity));

        // 90% of the screen width, truncated to an int; a 1080-pixel wide display gives 972
        // pixels.
        int displayWidth = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.9);
        deleteMainPomoActivityDialog.getWindow().setLayout(displayWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Back or an outside tap closes the dialog without deleting.
        deleteMainPomoActivityDialog.setCancelable(true);

        ImageButton ib_cancelActivityDelete = deleteMainPomoActivityDialog.findViewById(R.id.ib_cancelActivityDelete);
        TextView tv_deleteActivity = deleteMainPomoActivityDialog.findViewById(R.id.tv_deleteActivity);

        ib_cancelActivityDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteMainPomoActivityDialog.dismiss();
            }
        });

        // The snapshot must be taken before the delete, because it is read from the very Realm
        // rows the delete removes.
        tv_deleteActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Temporarily Save the details of the MainPomoActivity
                temp_saveMainActivityModelMethod(mainPomoActivityId);

                //Delete the MainPomoActivity ID and its details
                temp_deleteMainActivityModelMethod(mainPomoActivityId);

                //Update the List
                notifyItemRemoved(absoluteAdapterPosition);
                // Rebinds rows from the removed position to the end so their holders pick up their
                // new positions.
                notifyItemRangeChanged(absoluteAdapterPosition, getItemCount());
                // The snapshot arrays are passed on as arguments, so the undo listener works on
                // the arrays created by this delete.
                deleteMainPomoActivityDialog.dismiss();

                //Undo-Snackbar
                showUndoSnackBar(snackBarView, absoluteAdapterPosition,
                        t_dayPomoTask_ID, t_dayPomoTask_mainPomoActivityID, t_dayPomoTask_localDate, t_dayPomoTask_taskChecked, t_dayPomoTask_taskName, t_dayPomoTask_taskPosition,
                        t_dayPomoTime_ID, t_dayPomoTime_mainPomoActivityID, t_dayPomoTime_localDate, t_dayPomoTime_localDateStartTime, t_dayPomoTime_selectedTimerType, t_dayPomoTime_allottedTimerTimeInMillis, t_dayPomoTime_remainingTimerTimeInMillis,
                        t_mainPomoActivity_ID, t_mainPomoActivity_name, t_mainPomoActivity_selectedColor, t_mainPomoActivity_activityPosition, t_mainPomoActivity_createdLocalDate, t_mainPomoActivity_createChart);
            }
        });
    }

    /**
     * Copies every task and time row of the activity, and the activity itself, into the snapshot
     * fields; the arrays are reallocated on each call and sized to the query results.
     */
    private void temp_saveMainActivityModelMethod(long mainPomoActivityId) {
        List<DayPomoTaskModel> dayPomoTaskModelList = realm.where(DayPomoTaskModel.class)
                .equalTo("_dayPomoTask_mainPomoActivityID", mainPomoActivityId)
                .findAll();

        if(dayPomoTaskModelList != null) {
            // Zero matching rows yields empty arrays and a size of 0, so the undo loop for tasks
            // then runs no iterations.
            dptamListSize = dayPomoTaskModelList.size();
            t_dayPomoTask_ID = new long[dptamListSize];
            t_dayPomoTask_mainPomoActivityID = new long[dptamListSize];
            t_dayPomoTask_localDate = new String[dptamListSize];
            t_dayPomoTask_taskChecked = new boolean[dptamListSize];
            t_dayPomoTask_taskName = new String[dptamListSize];
            t_dayPomoTask_taskPosition = new int[dptamListSize];

            int taskIndex = 0;

            // taskIndex advances once per row in query order, keeping each index aligned across
            // all six task arrays.
            for (DayPomoTaskModel dayPomoTaskModel : dayPomoTaskModelList) {
                t_dayPomoTask_ID[taskIndex] = dayPomoTaskModel.get_dayPomoTask_ID();
                t_dayPomoTask_mainPomoActivityID[taskIndex] = dayPomoTaskModel.get_dayPomoTask_mainPomoActivityID();
                t_dayPomoTask_localDate[taskIndex] = dayPomoTaskModel.get_dayPomoTask_localDate();
                t_dayPomoTask_taskChecked[taskIndex] = dayPomoTaskModel.is_dayPomoTask_taskChecked();
                t_dayPomoTask_taskName[taskIndex] = dayPomoTaskModel.get_dayPomoTask_taskName();
                t_dayPomoTask_taskPosition[taskIndex] = dayPomoTaskModel.get_dayPomoTask_taskPosition();

                taskIndex++;
            }
        }

        // Same pattern for time rows: the seven arrays are sized from the query and filled in
        // query order.
        List<DayPomoTimeModel> dayPomoTimeModelList = realm.where(DayPomoTimeModel.class)
                .equalTo("_dayPomoTime_mainPomoActivityID", mainPomoActivityId)
                .findAll();

        if(dayPomoTimeModelList != null) {
            dptimListSize = dayPomoTimeModelList.size();
            t_dayPomoTime_ID = new long[dptimListSize];
            t_dayPomoTime_mainPomoActivityID = new long[dptimListSize];
            t_dayPomoTime_localDate = new String[dptimListSize];
            t_dayPomoTime_localDateStartTime = new String[dptimListSize];
            t_dayPomoTime_selectedTimerType = new String[dptimListSize];
            t_dayPomoTime_allottedTimerTimeInMillis = new long[dptimListSize];
            t_dayPomoTime_remainingTimerTimeInMillis = new long[dptimListSize];

            int timeIndex = 0;

            for (DayPomoTimeModel dayPomoTimeModel : dayPomoTimeModelList) {
                t_dayPomoTime_ID[timeIndex] = dayPomoTimeModel.get_dayPomoTime_ID();
                t_dayPomoTime_mainPomoActivityID[timeIndex] = dayPomoTimeModel.get_dayPomoTime_mainPomoActivityID();
                t_dayPomoTime_localDate[timeIndex] = dayPomoTimeModel.get_dayPomoTime_localDate();
                t_dayPomoTime_localDateStartTime[timeIndex] = dayPomoTimeModel.get_dayPomoTime_localDateStartTime();
                t_dayPomoTime_selectedTimerType[timeIndex] = dayPomoTimeModel.get_dayPomoTime_selectedTimerType();
                t_dayPomoTime_allottedTimerTimeInMillis[timeIndex] = dayPomoTimeModel.get_dayPomoTime_allottedTimerTimeInMillis();
                t_dayPomoTime_remainingTimerTimeInMillis[timeIndex] = dayPomoTimeModel.get_dayPomoTime_remainingTimerTimeInMillis();

                timeIndex++;
            }
        }

        // The activity is looked up by ID; if it is missing, the t_mainPomoActivity_ fields keep
        // their earlier values.
        MainPomoActivityModel mainPomoActivityModel = realm.where(MainPomoActivityModel.class)
                .equalTo("_mainPomoActivity_ID", mainPomoActivityId)
                .findFirst();

        if(mainPomoActivityModel != null) {
            t_mainPomoActivity_ID = mainPomoActivityModel.get_mainPomoActivity_ID();
            t_mainPomoActivity_name = mainPomoActivityModel.get_mainPomoActivity_name();
            t_mainPomoActivity_selectedColor = mainPomoActivityModel.get_mainPomoActivity_selectedColor();
            t_mainPomoActivity_activityPosition = mainPomoActivityModel.get_mainPomoActivity_activityPosition();
            t_mainPomoActivity_createdLocalDate = mainPomoActivityModel.get_mainPomoActivity_createdLocalDate();
            t_mainPomoActivity_createChart = mainPomoActivityModel.is_mainPomoActivity_createChart();
        }
    }

    /**
     * Removes all task and time rows of the activity, then the activity, and moves the global last
     * selection elsewhere if it pointed at the deleted activity.
     */
    private void temp_deleteMainActivityModelMethod(long tempSaveMainPomoActivityId) {
        List<DayPomoTaskModel> dayPomoTaskModelList = realm.where(DayPomoTaskModel.class)
                .equalTo("_dayPomoTask_mainPomoActivityID", tempSaveMainPomoActivityId)
                .findAll();

        // Each task row is deleted in its own synchronous transaction.
        for(DayPomoTaskModel dayPomoTaskModel : dayPomoTaskModelList) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    if(dayPomoTaskModel != null) {
                        dayPomoTaskModel.deleteFromRealm();
                    }
                }
            });
        }

        List<DayPomoTimeModel> dayPomoTimeModelList = realm.where(DayPomoTimeModel.class)
                .equalTo("_dayPomoTime_mainPomoActivityID", tempSaveMainPomoActivityId)
                .findAll();

        // Time rows are removed the same way, one transaction per row.
        for(DayPomoTimeModel dayPomoTimeModel : dayPomoTimeModelList) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    if(dayPomoTimeModel != null) {
                        dayPomoTimeModel.deleteFromRealm();
                    }
                }
            });
        }

        // The activity row goes last, after all rows that refer to it by ID.
        MainPomoActivityModel delete_mainPomoActivityModel = realm.where(MainPomoActivityModel.class).equalTo("_mainPomoActivity_ID", tempSaveMainPomoActivityId)
                    .findFirst();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(@NonNull Realm realm) {
                if(delete_mainPomoActivityModel != null) {
                    delete_mainPomoActivityModel.deleteFromRealm();
                }
            }
        });

        // Functions on NewDataModel
        // Get 'MainPomoActivityLastSelectedID'
        NewDataModel newDataModel = realm.where(NewDataModel.class)
                .equalTo("_newData_ID", 0)
                .findFirst();

        // If no NewDataModel with ID 0 exists, the tempSaveMainPomoActivityId field keeps whatever
        // value it had before.
        if(newDataModel != null) {
            // Compares the stored last-selected ID with the deleted ID to decide whether the
            // selection must move.
            long mainPomoActivityLastSelectedId = newDataModel.get_newData_mainPomoActivityLastSelectedID();

            if(mainPomoActivityLastSelectedId == tempSaveMainPomoActivityId) {
                this.tempSaveMainPomoActivityId = tempSaveMainPomoActivityId;

                // The replacement is whichever activity Realm returns first; if none remain, the
                // last-selected ID keeps pointing at the deleted activity.
                MainPomoActivityModel mainPomoActivityModelNew = realm.where(MainPomoActivityModel.class).findFirst();

                if(mainPomoActivityModelNew != null) {
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(@NonNull Realm realm) {
                            newDataModel.set_newData_mainPomoActivityLastSelectedID(mainPomoActivityModelNew.get_mainPomoActivity_ID());
                            // -1 clears the stored time-row selection, since it belonged to the
                            // deleted activity.
                            newDataModel.set_newData_dayPomoTimeModelLastSelectedID(-1L);
                            realm.copyToRealmOrUpdate(newDataModel);
                        }
                    });
                }
            } else {
                // Marks that the deleted activity was not selected, so undo leaves the current
                // selection untouched.
                this.tempSaveMainPomoActivityId = -1L;
            }
        }
    }

    /**
     * Shows the undo Snackbar, then immediately refreshes the empty-list view and tells the host
     * which activity, if any, to show now; the undo action re-inserts everything from the passed
     * snapshot.
     */
    private void showUndoSnackBar(@NonNull View view, int absoluteAdapterPosition,
                                  long[] t_dayPomoTask_ID, long[] t_dayPomoTask_mainPomoActivityID, String[] t_dayPomoTask_localDate, boolean[] t_dayPomoTask_taskChecked, String[] t_dayPomoTask_taskName, int[] t_dayPomoTask_taskPosition,
                                  long[] t_dayPomoTime_ID, long[] t_dayPomoTime_mainPomoActivityID, String[] t_dayPomoTime_localDate, String[] t_dayPomoTime_localDateStartTime, String[] t_dayPomoTime_selectedTimerType, long[] t_dayPomoTime_allottedTimerTimeInMillis, long[] t_dayPomoTime_remainingTimerTimeInMillis,
                                  long t_mainPomoActivity_ID, String t_mainPomoActivity_name, String t_mainPomoActivity_selectedColor, int t_mainPomoActivity_activityPosition, String t_mainPomoActivity_createdLocalDate, boolean t_mainPomoActivity_createChart
    ) {
        // LENGTH_SHORT bounds how long the undo action is offered.
        Snackbar snackbar = Snackbar.make(view, activity.getString(R.string.activity_deleted), Snackbar.LENGTH_SHORT);
        snackbar.setAction(activity.getString(R.string.undo), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset before each undo so the task loop starts at index 0.
                dptamCount = 0;

                //Undo the Deletion
                DayPomoTaskModel[] undoDayPomoTaskModel = new DayPomoTaskModel[dptamListSize];

                // executeTransaction returns only after its block has run, so the block reads the
                // current value of dptamCount before the increment; for example, with
                // dptamListSize 3 it inserts indexes 0, 1 and 2.
                while(dptamCount < dptamListSize) {
                    undoDayPomoTaskModel[dptamCount] = new DayPomoTaskModel(t_dayPomoTask_ID[dptamCount], t_dayPomoTask_mainPomoActivityID[dptamCount], t_dayPomoTask_localDate[dptamCount], t_dayPomoTask_taskChecked[dptamCount], t_dayPomoTask_taskName[dptamCount], t_dayPomoTask_taskPosition[dptamCount]);

                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(@NonNull Realm realm) {
                            realm.copyToRealm(undoDayPomoTaskModel[dptamCount]);
                        }
                    });
                    dptamCount++;
                }

                // Reset before the time loop, for the same index reasons as the task loop.
                dptimCount = 0;

                DayPomoTimeModel[] undoDayPomoTimeModel = new DayPomoTimeModel[dptimListSize];

                // Rebuilds each time row with its original ID and values and inserts it in its own
                // transaction.
                while(dptimCount < dptimListSize) {
                    undoDayPomoTimeModel[dptimCount] = new DayPomoTimeModel(t_dayPomoTime_ID[dptimCount], t_dayPomoTime_mainPomoActivityID[dptimCount], t_dayPomoTime_localDate[dptimCount], t_dayPomoTime_localDateStartTime[dptimCount], t_dayPomoTime_selectedTimerType[dptimCount], t_dayPomoTime_allottedTimerTimeInMillis[dptimCount], t_dayPomoTime_remainingTimerTimeInMillis[dptimCount]);

                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(@NonNull Realm realm) {
                            realm.copyToRealm(undoDayPomoTimeModel[dptimCount]);
                        }
                    });
                    dptimCount++;
                }

                // Recreated with its original ID and stored position, so the task and time rows
                // restored above refer to it again.
                MainPomoActivityModel undoMainPomoActivityModel = new MainPomoActivityModel(t_mainPomoActivity_ID, t_mainPomoActivity_name, t_mainPomoActivity_selectedColor, t_mainPomoActivity_activityPosition, t_mainPomoActivity_createdLocalDate, t_mainPomoActivity_createChart);
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(@NonNull Realm realm) {
                        realm.copyToRealm(undoMainPomoActivityModel);
                    }
                });

                //Global LastSelection Section (MainPomoActivityID / DayPomoTimeModelID)
                //Get the LastMainPomoActivityID from the NewDataModel
                if(tempSaveMainPomoActivityId != -1) {
                    // Only when the deleted activity had been the last selection is that selection
                    // pointed back at the restored ID, with the time selection cleared to -1.
                    NewDataModel newDataModel = realm.where(NewDataModel.class)
                            .equalTo("_newData_ID", 0)
                            .findFirst();

                    if(newDataModel != null) {
                        //Updating the ID in the NewDataModel
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(@NonNull Realm realm) {
                                newDataModel.set_newData_mainPomoActivityLastSelectedID(tempSaveMainPomoActivityId);
                                newDataModel.set_newData_dayPomoTimeModelLastSelectedID(-1L);
                                realm.copyToRealmOrUpdate(newDataModel);
                            }
                        });
                    }
                }

                //Update the List
                notifyItemInserted(absoluteAdapterPosition);
                // Inserts at the position the row was deleted from, then rebinds everything from
                // there to the end.
                notifyItemRangeChanged(absoluteAdapterPosition, getItemCount());

                //Check for RecyclerView MainPomoList Isempty
                showLayoutMainPomo();
                // When the deleted activity was not the selected one, tempSaveMainPomoActivityId
                // is -1 and the current selection stays.
                if(tempSaveMainPomoActivityId != -1) {
                    // The host is told about the restored activity only in the case where it had
                    // been selected.
                    myInterface.updateInterfaceUI(tempSaveMainPomoActivityId);
                }
            }
        });
        // Undo action text, message text and background use fixed color resources, each resolved
        // without a theme.
        snackbar.setActionTextColor(activity.getResources().getColor(R.color.snackbar_undo_text_color, null));
        snackbar.setTextColor(activity.getResources().getColor(R.color.snackbar_text_color, null));
        snackbar.setBackgroundTint(activity.getResources().getColor(R.color.night_rvlayout_background_progressbar_color, null));
        snackbar.show();

        //Check for RecyclerView MainPomoList Isempty
        showLayoutMainPomo();

        // Runs as soon as the Snackbar is shown, not when it closes: the host moves to the first
        // remaining activity, or to its no-activity state when Realm holds none.
        MainPomoActivityModel mainPomoActivityModel = realm.where(MainPomoActivityModel.class).findFirst();

        if(mainPomoActivityModel != null) {
            myInterface.updateInterfaceUI(mainPomoActivityModel.get_mainPomoActivity_ID());
        } else {
            myInterface.updateInterfaceUI_noMainPomo();
        }
    }

    /**
     * Shows the empty-list layout when the list has no items and the RecyclerView otherwise;
     * INVISIBLE keeps both views' space in the layout.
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

    /**
     * Builds the rename dialog for one activity and seeds the shared selectedColor field from it;
     * the color dialog opened from here edits that field.
     */
    private void editMainPomoActivityDialogMethod(MainPomoActivityModel mainPomoActivityModel, int absoluteAdapterPosition) {
        editMainPomoActivityDialog = new Dialog(activity);
        editMainPomoActivityDialog.setContentView(R.layout.dialog_add_mainpomo);
        Objects.requireNonNull(editMainPomoActivityDialog.getWindow()).setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.night_background_mainpomo_dialog_addactivity));

        // 94% of the screen width, truncated to an int; a 1080-pixel wide display gives 1015
        // pixels.
        int displayWidth = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.94);
        editMainPomoActivityDialog.getWindow().setLayout(displayWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

        editMainPomoActivityDialog.setCancelable(true);

        EditText et_addMainPomoActivityName = editMainPomoActivityDialog.findViewById(R.id.et_addMainPomoActivityName);
        // The cursor is placed at the end of the text here, and again after the stored name is
        // loaded below.
        et_addMainPomoActivityName.setCursorVisible(true);
        et_addMainPomoActivityName.requestFocus();
        int cursorPosition = et_addMainPomoActivityName.getText().length();
        et_addMainPomoActivityName.setSelection(cursorPosition);

        TextView tv_addMainPomoActivityCount = editMainPomoActivityDialog.findViewById(R.id.tv_addMainPomoActivityCount);

        ImageButton ib_addMainPomoActivityColor = editMainPomoActivityDialog.findViewById(R.id.ib_addMainPomoActivityColor);

        tv_addMainPomoActivityColorName = editMainPomoActivityDialog.findViewById(R.id.tv_addMainPomoActivityColorName);

        View divider_addMainPomoActivity = editMainPomoActivityDialog.findViewById(R.id.divider_addMainPomoActivity);
        divider_addMainPomoActivity.setBackgroundColor(activity.getResources().getColor(R.color.night_backbutton_dark_color, null));

        TextView tv_addMainPomoActivitySave = editMainPomoActivityDialog.findViewById(R.id.tv_addMainPomoActivitySave);

        //Loading the Previous fetched name of the Activity
        et_addMainPomoActivityName.setText(mainPomoActivityModel.get_mainPomoActivity_name());
        // After setText the end of the text moved, so the cursor is reset to the new length.
        cursorPosition = et_addMainPomoActivityName.getText().length();
        et_addMainPomoActivityName.setSelection(cursorPosition);

        // The color dialog's switch depends on this value, so it must be seeded here before that
        // dialog can open.
        String selectedColorName = mainPomoActivityModel.get_mainPomoActivity_selectedColor();
        selectedColor = selectedColorName;
        tv_addMainPomoActivityColorName.setText(selectedColorName);

        // Opens the color dialog for the same model; its OK button saves the color on its own,
        // separate from this dialog's Save.
        ib_addMainPomoActivityColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainPomoActivityColorDialogMethod(mainPomoActivityModel);
                mainPomoActivityColorDialog.show();
            }
        });

        // Shows the current length over 60; for example, a 12-character name reads "12/60".
        tv_addMainPomoActivityCount.setText(et_addMainPomoActivityName.getText().length() + "/60");

        et_addMainPomoActivityName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Updates the counter on every change; the counter only displays the length.
                String countLeft = s.toString().length() + "/60";
                tv_addMainPomoActivityCount.setText(countLeft);
            }
        });

        tv_addMainPomoActivitySave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Update the data after checking for the 'Name' Input field is empty
                String mainPomoActivityName = et_addMainPomoActivityName.getText().toString().trim();

                // Whitespace-only input trims to an empty string and is refused: "   " becomes ""
                // and sets the error instead of saving.
                if (TextUtils.isEmpty(mainPomoActivityName)) {
                    String errorText = activity.getString(R.string.empty_name);
                    et_addMainPomoActivityName.setError(errorText);
                } else {
                    // Writes the trimmed name inside a synchronous transaction before the row is
                    // refreshed.
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(@NonNull Realm realm) {
                            mainPomoActivityModel.set_mainPomoActivity_name(mainPomoActivityName);
                            realm.copyToRealmOrUpdate(mainPomoActivityModel);
                        }
                    });

                    // Refreshes the row at the position passed when this dialog was built.
                    notifyItemChanged(absoluteAdapterPosition);
                    editMainPomoActivityDialog.dismiss();

                    // The host refreshes its view of this activity, including the new name.
                    myInterface.updateInterfaceUI(mainPomoActivityModel.get_mainPomoActivity_ID());
                }
            }
        });
    }

    /**
     * Builds the color picker; it preselects the radio button for the current selectedColor,
     * scrolls to it, and writes the choice only when OK is pressed.
     */
    private void mainPomoActivityColorDialogMethod(MainPomoActivityModel mainPomoActivityModel) {
        mainPomoActivityColorDialog = new Dialog(activity);
        mainPomoActivityColorDialog.setContentView(R.layout.dialog_mainpomo_selectcolor);
        Objects.requireNonNull(mainPomoActivityColorDialog.getWindow()).setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.night_background_mainpomo_dialog_addactivity));

        // 75% of the screen width, truncated to an int; a 1080-pixel wide display gives 810
        // pixels.
        int displayWidth = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.75);
        mainPomoActivityColorDialog.getWindow().setLayout(displayWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

        mainPomoActivityColorDialog.setCancelable(true);

        ScrollView scrollView = mainPomoActivityColorDialog.findViewById(R.id.scrollView_selectColor);

        final RadioGroup rg_selectColor = mainPomoActivityColorDialog.findViewById(R.id.rg_selectColor);

        final RadioButton rb_deepSkyBlue = mainPomoActivityColorDialog.findViewById(R.id.rb_deepSkyBlue);
        final RadioButton rb_goldenRod = mainPomoActivityColorDialog.findViewById(R.id.rb_goldenRod);
        final RadioButton rb_blueViolet = mainPomoActivityColorDialog.findViewById(R.id.rb_blueViolet);
        final RadioButton rb_sienna = mainPomoActivityColorDialog.findViewById(R.id.rb_sienna);
        final RadioButton rb_teal = mainPomoActivityColorDialog.findViewById(R.id.rb_teal);
        final RadioButton rb_rusticRed = mainPomoActivityColorDialog.findViewById(R.id.rb_rusticRed);
        final RadioButton rb_crimson = mainPomoActivityColorDialog.findViewById(R.id.rb_crimson);
        final RadioButton rb_steelBlue = mainPomoActivityColorDialog.findViewById(R.id.rb_steelBlue);
        final RadioButton rb_byzantine = mainPomoActivityColorDialog.findViewById(R.id.rb_byzantine);
        final RadioButton rb_darkCyan = mainPomoActivityColorDialog.findViewById(R.id.rb_darkCyan);

        FloatingActionButton fab_okSelectColor = mainPomoActivityColorDialog.findViewById(R.id.fab_okSelectColor);

        // All ten radio buttons get the same white tint, whichever color each one stands for.
        rb_deepSkyBlue.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(activity.getResources(), R.color.white, null)));
        rb_goldenRod.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(activity.getResources(), R.color.white, null)));
        rb_blueViolet.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(activity.getResources(), R.color.white, null)));
        rb_sienna.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(activity.getResources(), R.color.white, null)));
        rb_teal.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(activity.getResources(), R.color.white, null)));
        rb_rusticRed.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(activity.getResources(), R.color.white, null)));
        rb_crimson.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(activity.getResources(), R.color.white, null)));
        rb_steelBlue.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(activity.getResources(), R.color.white, null)));
        rb_byzantine.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(activity.getResources(), R.color.white, null)));
        rb_darkCyan.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(activity.getResources(), R.color.white, null)));

        /* The Code below will select the Radio Button in the RadioGroup with the color of the clicked Activity,
        based on the color stored in 'selectedColor'.
        */
        switch (selectedColor) {
            // A switch on a String throws NullPointerException when selectedColor is null, so the
            // edit dialog must have seeded it first; an unknown string reaches default and leaves
            // no button checked.
            case "#135196":
                rb_deepSkyBlue.setChecked(true);
                break;
            case "#AD8024":
                rb_goldenRod.setChecked(true);
                break;
            case "#463C7D":
                rb_blueViolet.setChecked(true);
                break;
            case "#964B19":
                rb_sienna.setChecked(true);
                break;
            case "#00805A":
                rb_teal.setChecked(true);
                break;
            case "#CE594E":
                rb_rusticRed.setChecked(true);
                break;
            case "#AE264A":
                rb_crimson.setChecked(true);
                break;
            case "#425779":
                rb_steelBlue.setChecked(true);
                break;
            case "#6F346E":
                rb_byzantine.setChecked(true);
                break;
            case "#196A80":
                rb_darkCyan.setChecked(true);
                break;
            default:
                break;
        }

        // Posted so it runs after layout, when getTop returns a real offset; it scrolls 8 pixels
        // below the checked button's top edge.
        scrollView.post(() -> {
            // Get the ID of the currently checked radio button
            int checkedId = rg_selectColor.getCheckedRadioButtonId();

            // Find the radio button by ID
            View checkedRadioButton = rg_selectColor.findViewById(checkedId);

            // With no button checked the ID is View.NO_ID, findViewById returns null, and no
            // scroll happens.
            if (checkedRadioButton != null) {
                // Get the top position of the checked radio button
                int scrolledY_Top = checkedRadioButton.getTop();

                // Scroll the ScrollView to make the checked radio button visible
                scrollView.scrollTo(0, scrolledY_Top + 8);
            }
        });

        // Maps each radio button back to the same string the switch above matches; only the field
        // changes here, and it keeps that value until OK saves it or the edit dialog reseeds it.
        rg_selectColor.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int selectedId) {
                if (selectedId == rb_deepSkyBlue.getId()) {
                    selectedColor = "#135196";
                }

                if (selectedId == rb_goldenRod.getId()) {
                    selectedColor = "#AD8024";
                }

                if (selectedId == rb_blueViolet.getId()) {
                    selectedColor = "#463C7D";
                }

                if (selectedId == rb_sienna.getId()) {
                    selectedColor = "#964B19";
                }

                if (selectedId == rb_teal.getId()) {
                    selectedColor = "#00805A";
                }

                if (selectedId == rb_rusticRed.getId()) {
                    selectedColor = "#CE594E";
                }

                if (selectedId == rb_crimson.getId()) {
                    selectedColor = "#AE264A";
                }

                if (selectedId == rb_steelBlue.getId()) {
                    selectedColor = "#425779";
                }

                if (selectedId == rb_byzantine.getId()) {
                    selectedColor = "#6F346E";
                }

                if (selectedId == rb_darkCyan.getId()) {
                    selectedColor = "#196A80";
                }
            }
        });

        // Saves the working color to the model, refreshes the row, closes the picker and updates
        // the label in the edit dialog still on screen.
        fab_okSelectColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(@NonNull Realm realm) {
                        mainPomoActivityModel.set_mainPomoActivity_selectedColor(selectedColor);
                        realm.copyToRealmOrUpdate(mainPomoActivityModel);
                    }
                });

                // Uses the shared position field, which holds the position of the row whose menu
                // was opened last.
                notifyItemChanged(absoluteAdapterPosition);
                mainPomoActivityColorDialog.dismiss();

                tv_addMainPomoActivityColorName.setText(selectedColor);
                myInterface.updateInterfaceUI(mainPomoActivityModel.get_mainPomoActivity_ID());
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count always comes from the live size of the passed list.
        return mainPomoActivityModelList.size();
    }

    /**
     * Holds the row container, the edit/delete button and the name label, looked up once when the
     * holder is created.
     */
    public static class MainPomoActivityViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout ll_mainPomoLayout;
        private final ImageButton ib_mainPomoLayoutEditDelete;
        private final TextView tv_mainPomoLayoutActivityName;

        public MainPomoActivityViewHolder(@NonNull View itemView) {
            super(itemView);
            ll_mainPomoLayout = itemView.findViewById(R.id.ll_mainPomoLayout);
            ib_mainPomoLayoutEditDelete = itemView.findViewById(R.id.ib_mainPomoLayoutEditDelete);
            tv_mainPomoLayoutActivityName = itemView.findViewById(R.id.tv_mainPomoLayoutActivityName);
        }
    }
}

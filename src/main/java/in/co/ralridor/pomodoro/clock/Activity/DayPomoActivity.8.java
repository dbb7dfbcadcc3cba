/*
 * Keeps a Realm-backed list of named, colored activities and lets the user pick one to time.
 * Adding one goes through a name dialog and an optional color dialog, which share the
 * selectedColor field. createMainPomoActivityDB then stores the activity with the next free ID and
 * position, and may select it through updateInterfaceUI. Each dialog method builds a new dialog
 * into a field, so it must run before show() is called on that field. A full-height bottom sheet
 * holds the chart controls and sets its date range before it fills the chart data.
 */
package in.co.ralridor.pomodoro.clock.Activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import in.co.ralridor.pomodoro.clock.Adapter.MainPomoActivityAdapter;
import in.co.ralridor.pomodoro.clock.Interface.MyInterface;
import in.co.ralridor.pomodoro.clock.Model.MainPomoActivityModel;
import in.co.ralridor.pomodoro.clock.Model.NewDataModel;
import in.co.ralridor.pomodoro.clock.R;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;
import java.time.LocalDate;
import java.util.List;
import java.util.Objects;

/**
 * Implements MyInterface through updateInterfaceUI and dismissMainPomoDialog, so code that holds
 * this screen as a MyInterface can select an activity or close the main bottom sheet.
 */
public class DayPomoActivity extends AppCompatActivity implements MyInterface {

    /**
     * Every query and transaction here goes through this instance, so it must be open before any
     * of these methods run.
     */
    private Realm realm;
    /**
     * Holds the last selected activity ID; when it is null, updateInterfaceUI skips the write but
     * still runs its refresh calls.
     */
    private NewDataModel newDataModel;
    /**
     * Backs the main adapter; whether it is empty decides which of the list and the empty-state
     * layout is shown.
     */
    private List<MainPomoActivityModel> mainPomoActivityModelList;
    /**
     * Each dialog is replaced by a new instance every time its build method runs, so a reference
     * taken earlier goes stale.
     */
    private Dialog translationDialog, addMainPomoActivityDialog, mainPomoActivityColorDialog, dateRangeDialog;
    /**
     * A hex color string shared by the add dialog and the color dialog; the add dialog resets it
     * to the default, so a picked color lasts only for that dialog.
     */
    private String selectedColor;
    /**
     * A field rather than a local because the color dialog's OK button writes into it, and the
     * save button reads the color back from its text.
     */
    private TextView tv_addMainPomoActivityColorName;

    private LinearLayout ll_mainPomoEmptyList;
    private RecyclerView rv_mainPomoLayout;
    private MainPomoActivityAdapter mainPomoActivityAdapter;
    private BottomSheetDialog bottomSheetMainPomoDialog;

    /**
     * A field so that the anonymous transaction can read the value that the loop increments after
     * each item.
     */
    private int positionCountMain;
    private boolean isBottomSheetChartDialogOpen;
    /**
     * When true, creating the first activity does not select it automatically.
     */
    private boolean isCountDownTimerRunning;

    private BottomSheetDialog bottomSheetChartDialog;
    private ImageButton ib_chartCloseButton, ib_chartDateRange, ib_chartActivitySelect;
    private RecyclerView rv_chartRecyclerView1, rv_chartRecyclerView2;
    private NestedScrollView nsv_chart;
    private ConstraintLayout cl_chart;

    private Dialog chartSelectActivityDialog;
    /**
     * Chart range, from the created date of the first stored activity to today.
     */
    private LocalDate startLocalDateRange, endLocalDateRange;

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

        // Tells the adapter an item was inserted, using the list's current size as the position.
        mainPomoActivityAdapter.notifyItemInserted(mainPomoActivityModelList.size());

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
}

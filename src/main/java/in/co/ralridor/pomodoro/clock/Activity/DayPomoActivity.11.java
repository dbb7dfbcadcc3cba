/*
 * Builds the full-screen settings bottom sheet for the day Pomodoro screen and wires each of its
 * controls. The button-sound switch and the three duration sliders write straight into the shared
 * NewDataModel through Realm transactions. After each duration change the activity refreshes its
 * cached values, resets the timer and redraws its time labels. Edit time, backup and restore only
 * proceed when isAllTimesEqual() returns true, and otherwise show a short custom toast. Other
 * buttons hand off to the system settings screen, the store listing, billing, document pickers, or
 * further sheets for language and notification sound.
 */
package in.co.ralridor.pomodoro.clock.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.switchmaterial.SwitchMaterial;
import in.co.ralridor.pomodoro.clock.Interface.MyInterface;
import in.co.ralridor.pomodoro.clock.Model.NewDataModel;
import in.co.ralridor.pomodoro.clock.R;

import io.realm.Realm;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class DayPomoActivity extends AppCompatActivity implements MyInterface {

    /**
     * Launches the create-document picker for a backup; the chosen location comes back through
     * this launcher's result callback.
     */
    private ActivityResultLauncher<Intent> activityResultLauncherBackup;
    /**
     * Launches the open-document picker for a restore; the picked file comes back through this
     * launcher's result callback.
     */
    private ActivityResultLauncher<Intent> activityResultLauncherRestore;
    /**
     * The persisted settings record that every switch and slider here edits; all writes are
     * skipped while it is null.
     */
    private NewDataModel newDataModel;
    /**
     * Realm instance used for every write transaction in this sheet.
     */
    private Realm realm;
    private BottomSheetDialog bottomSheetSettingDialog;
    /**
     * Cleared by the settings sheet's dismiss listener, so it reads false once the sheet is
     * closed.
     */
    private boolean isBottomSheetSettingDialogOpen;
    private ImageButton ib_settingCloseButton;
    private SwitchMaterial switchMaterial_buttonSound;
    private TextView tv_buttonSound;
    /**
     * Cached copy of the stored button-sound choice; it decides the switch's starting state each
     * time the sheet is built.
     */
    private boolean isButtonSoundSelected;
    private Button btn_settingBackup, btn_settingRestore, btn_settingNotification, btn_settingEditTime,
            btn_settingNotificationSound, btn_settingRateUs, btn_settingRemoveAds, btn_settingLanguage;
    /**
     * Declared as a plain Dialog but holds a BottomSheetDialog; a new one is created on every Edit
     * time click.
     */
    private Dialog bottomSheetEditTimeDialog;
    private TextView tv_edittimeDialog_pomodoroTime;
    private TextView tv_edittimeDialog_shortBreakTime;
    private TextView tv_edittimeDialog_longBreakTime;
    private TextView tv_edittimeDialog_default;
    private SeekBar seekBar_edittimeDialog_pomodoroTime;
    private SeekBar seekBar_edittimeDialog_shortBreakTime;
    private SeekBar seekBar_edittimeDialog_longBreakTime;
    /**
     * Chooses whether Remove ads shows the already-purchased toast or starts the billing
     * connection.
     */
    private boolean isAdsRemoved;

    /**
     * Creates a new sheet on every call, so the view fields below are re-bound to the newest
     * sheet's views each time.
     */
    private void showBottomSheetSettingDialog() {
        bottomSheetSettingDialog = new BottomSheetDialog(this);
        @SuppressLint("InflateParams")
        final View view = getLayoutInflater().inflate(R.layout.dialog_bottomsheet_setting, null);
        // The content must be set first, because the parent lookup below needs the view to be
        // attached inside the sheet's container.
        bottomSheetSettingDialog.setContentView(view);
        // Tint the navigation bar while the sheet is showing:
        Objects.requireNonNull(bottomSheetSettingDialog.getWindow()).setNavigationBarColor(getResources().getColor(R.color.night_navigation_bar_color, null));
        // The parent is the container the dialog wraps the content in; its params are
        // CoordinatorLayout params, which is why the cast holds.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) ((View) view.getParent()).getLayoutParams();
        // MATCH_PARENT is -1, so the sheet container is stretched to the full window height.
        layoutParams.height = (int) ViewGroup.LayoutParams.MATCH_PARENT;
        // design_bottom_sheet is the Material id of the sheet frame; the stretched params are
        // applied to it so the behavior below controls that frame.
        View bottomSheet = (View) Objects.requireNonNull(bottomSheetSettingDialog.getWindow()).findViewById(com.google.android.material.R.id.design_bottom_sheet);
        bottomSheet.setLayoutParams(layoutParams);
        final BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        // Peek height 0, expanded state and dragging off together make the sheet open fully and
        // stay there, so it closes only through the close button or a normal dialog dismissal.
        bottomSheetBehavior.setPeekHeight(0);
        bottomSheetBehavior.setMaxWidth((int) ViewGroup.LayoutParams.MATCH_PARENT);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        bottomSheetBehavior.setDraggable(false);
        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View v, int newState) {
                // Keep the sheet expanded if a drag starts.
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    bottomSheetBehavior.setPeekHeight(0);
                    bottomSheetBehavior.setMaxWidth((int) ViewGroup.LayoutParams.MATCH_PARENT);
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    bottomSheetBehavior.setDraggable(false);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });

        // A transparent window background lets the sheet layout's own background and shape show,
        // with nothing drawn behind it.
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        bottomSheetSettingDialog.getWindow().setBackgroundDrawable(colorDrawable);
        bottomSheetSettingDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); // No dimming behind the sheet.
        // The window is neither resized nor panned when the soft keyboard appears.
        bottomSheetSettingDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        bottomSheetSettingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // This is where the open flag goes back to false; any way of closing the sheet
                // passes through this listener.
                isBottomSheetSettingDialogOpen = false;
            }
        });

        ib_settingCloseButton = bottomSheetSettingDialog.findViewById(R.id.ib_settingCloseButton);
        switchMaterial_buttonSound = bottomSheetSettingDialog.findViewById(R.id.switchMaterial_buttonSound);
        tv_buttonSound = bottomSheetSettingDialog.findViewById(R.id.tv_buttonSound);
        btn_settingRateUs = bottomSheetSettingDialog.findViewById(R.id.btn_settingRateUs);
        btn_settingNotification = bottomSheetSettingDialog.findViewById(R.id.btn_settingNotification);
        btn_settingEditTime = bottomSheetSettingDialog.findViewById(R.id.btn_settingEditTime);
        btn_settingNotificationSound = bottomSheetSettingDialog.findViewById(R.id.btn_settingNotificationSound);
        btn_settingRateUs = bottomSheetSettingDialog.findViewById(R.id.btn_settingRateUs);
        btn_settingRemoveAds = bottomSheetSettingDialog.findViewById(R.id.btn_settingRemoveAds);
        btn_settingBackup = bottomSheetSettingDialog.findViewById(R.id.btn_settingBackup);
        btn_settingRestore = bottomSheetSettingDialog.findViewById(R.id.btn_settingRestore);
        btn_settingLanguage = bottomSheetSettingDialog.findViewById(R.id.btn_settingLanguage);

        ib_settingCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetSettingDialog.dismiss();
            }
        });

        // The switch and label are set from the cached flag before the change listener is attached
        // at the next step, so this initial setChecked does not trigger a Realm write.
        if (isButtonSoundSelected) {
            switchMaterial_buttonSound.setChecked(true);
            tv_buttonSound.setText(R.string.button_sound_on);
            // The label carries a leading icon, a music note when sound is on and a crossed-out
            // note when it is off; the relative variant puts it at the start edge in both LTR and
            // RTL.
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_44_music_note_eighth);
            tv_buttonSound.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
        } else {
            switchMaterial_buttonSound.setChecked(false);
            tv_buttonSound.setText(R.string.button_sound_off);
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_43_music_off);
            tv_buttonSound.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
        }

        switchMaterial_buttonSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // b is the new checked state; the label and icon are switched to match it before
                // the choice is stored.
                if (b) {
                    switchMaterial_buttonSound.setChecked(true);
                    tv_buttonSound.setText(getString(R.string.button_sound_on));
                    Drawable drawable = ContextCompat.getDrawable(DayPomoActivity.this, R.drawable.ic_44_music_note_eighth);
                    tv_buttonSound.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);

                    // With no model loaded, only the UI changes, nothing is persisted and the
                    // cached flag keeps its old value.
                    if (newDataModel != null) {
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(@NonNull Realm realm) {
                                newDataModel.set_newData_buttonSoundSelected(true);
                                // copyToRealmOrUpdate inserts or replaces the record by its
                                // primary key, so the existing settings row is overwritten instead
                                // of duplicated.
                                realm.copyToRealmOrUpdate(newDataModel);
                            }
                        });
                        // The cache is re-read from the model after the commit, so the next sheet
                        // built starts from the stored value.
                        isButtonSoundSelected = newDataModel.is_newData_buttonSoundSelected();
                    }
                } else {
                    switchMaterial_buttonSound.setChecked(false);
                    tv_buttonSound.setText(getString(R.string.button_sound_off));
                    Drawable drawable = ContextCompat.getDrawable(DayPomoActivity.this, R.drawable.ic_43_music_off);
                    tv_buttonSound.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);

                    if (newDataModel != null) {
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(@NonNull Realm realm) {
                                newDataModel.set_newData_buttonSoundSelected(false);
                                realm.copyToRealmOrUpdate(newDataModel);
                            }
                        });
                        isButtonSoundSelected = newDataModel.is_newData_buttonSoundSelected();
                    }
                }
            }
        });

        btn_settingNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                @SuppressWarnings("SpellCheckingInspection")
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        });

        btn_settingEditTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When isAllTimesEqual() returns false, the edit sheet is not built and only the
                // disabled-button toast shows.
                if (!isAllTimesEqual()) {
                    Toast toast = new Toast(DayPomoActivity.this);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    // The toast uses an inflated custom layout instead of text, centred on screen.
                    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View layout = inflater.inflate(R.layout.dialog_customtoast_buttondisabled, null);
                    toast.setView(layout);
                    toast.show();
                } else {
                    // Every click builds a new edit sheet with new listeners, so nothing is
                    // carried over from an earlier one.
                    bottomSheetEditTimeDialog = new BottomSheetDialog(DayPomoActivity.this);
                    @SuppressLint("InflateParams") final View viewEditTime = getLayoutInflater().
                            inflate(R.layout.dialog_bottomsheet_setting_edittime, null);
                    bottomSheetEditTimeDialog.setContentView(viewEditTime);
                    // Tint the navigation bar while the sheet is showing:
                    Objects.requireNonNull(bottomSheetEditTimeDialog.getWindow()).
                            setNavigationBarColor(getResources().getColor(R.color.night_navigation_bar_color, null));

                    final CoordinatorLayout.LayoutParams layoutParamsEditTime = (CoordinatorLayout.LayoutParams)
                            ((View) viewEditTime.getParent()).getLayoutParams();

                    // The sheet is shorter than the screen by the pixel count convertDpToPx()
                    // returns, e.g. a 2400 px tall display and a 200 px result give a 2200 px
                    // sheet.
                    layoutParamsEditTime.height = getResources().getDisplayMetrics().heightPixels - convertDpToPx();

                    final View bottomSheetEditTime = (View) Objects.requireNonNull(bottomSheetEditTimeDialog.getWindow()).
                            findViewById(com.google.android.material.R.id.design_bottom_sheet);
                    bottomSheetEditTime.setLayoutParams(layoutParamsEditTime);
                    ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
                    bottomSheetEditTimeDialog.getWindow().setBackgroundDrawable(colorDrawable);
                    bottomSheetEditTimeDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); // No dimming behind the sheet.
                    // Same fixed, non-draggable expanded setup as the settings sheet, but without
                    // the drag-state callback.
                    final BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetEditTime);
                    bottomSheetBehavior.setPeekHeight(0);
                    bottomSheetBehavior.setMaxWidth((int) ViewGroup.LayoutParams.MATCH_PARENT);
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    bottomSheetBehavior.setDraggable(false);

                    bottomSheetEditTimeDialog.show();

                    // The views are looked up after show, and each lookup is scoped to this new
                    // sheet's content.
                    tv_edittimeDialog_default = bottomSheetEditTimeDialog.findViewById(R.id.tv_edittimeDialog_default);
                    tv_edittimeDialog_pomodoroTime = bottomSheetEditTimeDialog.findViewById(R.id.tv_edittimeDialog_pomodoroTime);
                    seekBar_edittimeDialog_pomodoroTime = bottomSheetEditTimeDialog.findViewById(R.id.seekBar_edittimeDialog_pomodoroTime);
                    tv_edittimeDialog_shortBreakTime = bottomSheetEditTimeDialog.findViewById(R.id.tv_edittimeDialog_shortBreakTime);
                    seekBar_edittimeDialog_shortBreakTime = bottomSheetEditTimeDialog.findViewById(R.id.seekBar_edittimeDialog_shortBreakTime);
                    tv_edittimeDialog_longBreakTime = bottomSheetEditTimeDialog.findViewById(R.id.tv_edittimeDialog_longBreakTime);
                    seekBar_edittimeDialog_longBreakTime = bottomSheetEditTimeDialog.findViewById(R.id.seekBar_edittimeDialog_longBreakTime);

                    bottomSheetEditTimeDialog.findViewById(R.id.ib_edittimeDialog_cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bottomSheetEditTimeDialog.dismiss();
                        }
                    });

                    // Resets all three durations to 25, 5 and 15 minutes. Each setProgress that
                    // changes a value also fires that slider's listener below, which stores the
                    // same minute value; the transaction then writes all three together.
                    tv_edittimeDialog_default.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            String stringPomo = "25 " + getString(R.string.abbreviated_min);
                            tv_edittimeDialog_pomodoroTime.setText(stringPomo);
                            seekBar_edittimeDialog_pomodoroTime.setProgress(25);
                            String stringShortBreak = "5 " + getString(R.string.abbreviated_min);
                            tv_edittimeDialog_shortBreakTime.setText(stringShortBreak);
                            seekBar_edittimeDialog_shortBreakTime.setProgress(5);
                            String stringLongBreak = "15 " + getString(R.string.abbreviated_min);
                            tv_edittimeDialog_longBreakTime.setText(stringLongBreak);
                            seekBar_edittimeDialog_longBreakTime.setProgress(15);

                            // The whole reset runs in one transaction, so the three durations are
                            // committed together.
                            realm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(@NonNull Realm realm) {
                                    if (newDataModel != null) {

                                        // 25, 5 and 15 minutes in milliseconds: 25 × 60000 =
                                        // 1500000, 5 × 60000 = 300000, 15 × 60000 = 900000.
                                        newDataModel.set_newData_dayPomoPomodoroTimeMillis(1500000L);
                                        newDataModel.set_newData_dayPomoShortBreakTimeMillis(300000L);
                                        newDataModel.set_newData_dayPomoLongBreakTimeMillis(900000L);
                                        realm.copyToRealmOrUpdate(newDataModel);
                                    }
                                }
                            });

                            // The activity's cached values are refreshed from the model before the
                            // timer is reset and its labels are redrawn with the new durations.
                            updateVariablesFromNewDataModel();
                            resetTimerMethod();
                            setFormattedTimeToTextViews();
                        }
                    });

                    if (newDataModel != null) {
                        long dayPomoPomodoroTimeMillis = newDataModel.get_newData_dayPomoPomodoroTimeMillis();
                        // toMinutes truncates, so a stored 1530000 ms (25.5 minutes) shows as 25.
                        long converted_dayPomoPomodoroTimeMillis = TimeUnit.MILLISECONDS.toMinutes(dayPomoPomodoroTimeMillis);
                        String dayPomoTime = converted_dayPomoPomodoroTimeMillis + " " + getString(R.string.abbreviated_min);

                        tv_edittimeDialog_pomodoroTime.setText(dayPomoTime);
                        // The minimum is set before the maximum, and only then the progress, which
                        // the slider clamps to 1..90 minutes.
                        seekBar_edittimeDialog_pomodoroTime.setMin(1);
                        seekBar_edittimeDialog_pomodoroTime.setMax(90);
                        seekBar_edittimeDialog_pomodoroTime.setProgress((int) converted_dayPomoPomodoroTimeMillis);
                    }

                    // The listener is attached after the starting progress is set, so loading the
                    // stored value does not write it back or reset the timer.
                    seekBar_edittimeDialog_pomodoroTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, final int i, boolean b) {

                            // i is the new slider value in minutes; b is ignored, so programmatic
                            // changes such as the Default reset are stored exactly like user
                            // drags.
                            String dayPomoTimeAfterChange = i + " " + getString(R.string.abbreviated_min);
                            tv_edittimeDialog_pomodoroTime.setText(dayPomoTimeAfterChange);
                            seekBar_edittimeDialog_pomodoroTime.setProgress(i);

                            // Each step of a drag commits its own transaction, e.g. dragging from
                            // 25 to 30 writes five times and resets the timer five times.
                            realm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(@NonNull Realm realm) {
                                    if (newDataModel != null) {

                                        // Minutes to milliseconds: i = 30 gives 1800000.
                                        long s_i = 60000L * i;

                                        newDataModel.set_newData_dayPomoPomodoroTimeMillis(s_i);
                                        realm.copyToRealmOrUpdate(newDataModel);
                                    }
                                }
                            });

                            // Same refresh, reset and redraw order as the Default handler, so the
                            // timer always restarts from the newly stored duration.
                            updateVariablesFromNewDataModel();
                            resetTimerMethod();
                            setFormattedTimeToTextViews();
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                        }
                    });

                    if (newDataModel != null) {
                        long dayPomoShortBreakTimeMillis = newDataModel.get_newData_dayPomoShortBreakTimeMillis();
                        // Truncated to whole minutes, as for the Pomodoro slider.
                        long converted_dayPomoShortBreakTimeMillis = TimeUnit.MILLISECONDS.toMinutes(dayPomoShortBreakTimeMillis);
                        String dayPomoTime = converted_dayPomoShortBreakTimeMillis + " " + getString(R.string.abbreviated_min);

                        tv_edittimeDialog_shortBreakTime.setText(dayPomoTime);
                        seekBar_edittimeDialog_shortBreakTime.setMin(1);
                        // Short breaks range from 1 to 15 minutes; a stored value outside that
                        // range is clamped on the slider.
                        seekBar_edittimeDialog_shortBreakTime.setMax(15);
                        seekBar_edittimeDialog_shortBreakTime.setProgress((int) converted_dayPomoShortBreakTimeMillis);
                    }

                    // Attached after the starting progress, so the initial value is not written
                    // back.
                    seekBar_edittimeDialog_shortBreakTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, final int i, boolean b) {

                            String dayPomoTimeAfterChange = i + " " + getString(R.string.abbreviated_min);
                            tv_edittimeDialog_shortBreakTime.setText(dayPomoTimeAfterChange);
                            seekBar_edittimeDialog_shortBreakTime.setProgress(i);

                            realm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(@NonNull Realm realm) {
                                    if (newDataModel != null) {

                                        // i = 5 gives 300000 ms.
                                        long s_i = 60000L * i;

                                        newDataModel.set_newData_dayPomoShortBreakTimeMillis(s_i);
                                        realm.copyToRealmOrUpdate(newDataModel);
                                    }
                                }
                            });

                            // Refresh, reset and redraw after the short break value is stored.
                            updateVariablesFromNewDataModel();
                            resetTimerMethod();
                            setFormattedTimeToTextViews();
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                        }
                    });

                    if (newDataModel != null) {
                        long dayPomoLongBreakTimeMillis = newDataModel.get_newData_dayPomoLongBreakTimeMillis();
                        long converted_dayPomoLongBreakTimeMillis = TimeUnit.MILLISECONDS.toMinutes(dayPomoLongBreakTimeMillis);
                        String dayPomoTime = converted_dayPomoLongBreakTimeMillis + " " + getString(R.string.abbreviated_min);

                        tv_edittimeDialog_longBreakTime.setText(dayPomoTime);
                        seekBar_edittimeDialog_longBreakTime.setMin(1);
                        // Long breaks range from 1 to 45 minutes.
                        seekBar_edittimeDialog_longBreakTime.setMax(45);
                        seekBar_edittimeDialog_longBreakTime.setProgress((int) converted_dayPomoLongBreakTimeMillis);
                    }

                    // Attached after the starting progress, so the initial value is not written
                    // back.
                    seekBar_edittimeDialog_longBreakTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, final int i, boolean b) {

                            String dayPomoTimeAfterChange = i + " " + getString(R.string.abbreviated_min);
                            tv_edittimeDialog_longBreakTime.setText(dayPomoTimeAfterChange);
                            seekBar_edittimeDialog_longBreakTime.setProgress(i);

                            realm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(@NonNull Realm realm) {
                                    if (newDataModel != null) {

                                        // i = 15 gives 900000 ms.
                                        long s_i = 60000L * i;

                                        newDataModel.set_newData_dayPomoLongBreakTimeMillis(s_i);
                                        realm.copyToRealmOrUpdate(newDataModel);
                                    }
                                }
                            });

                            // Refresh, reset and redraw after the long break value is stored.
                            updateVariablesFromNewDataModel();
                            resetTimerMethod();
                            setFormattedTimeToTextViews();
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                        }
                    });
                }
            }
        });

        btn_settingRateUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=in.co.ralridor.pomodoro.clock");
                // ACTION_VIEW hands the store listing URI to whichever app handles it, either a
                // store app or a browser.
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        btn_settingRemoveAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When ads are already removed, only a long purchased toast shows; otherwise the
                // billing connection is started.
                if (isAdsRemoved) {
                    Toast toast = new Toast(DayPomoActivity.this);
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View layout = inflater.inflate(R.layout.dialog_customtoast_product_purchased, null);
                    toast.setView(layout);
                    toast.show();
                } else {
                    startBillingClientConnection();
                }
            }
        });

        btn_settingBackup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!isAllTimesEqual()) {
                    Toast toast = new Toast(DayPomoActivity.this);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View layout = inflater.inflate(R.layout.dialog_customtoast_buttondisabled, null);
                    toast.setView(layout);
                    toast.show();
                } else {
                    // Backup is gated on isAllTimesEqual() in the same way as Edit time.
                    @SuppressWarnings("SpellCheckingInspection")
                    Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    // A generic binary type, so the picker does not tie the file to any specific
                    // format.
                    intent.setType("application/octet-stream");
                    intent.putExtra(Intent.EXTRA_TITLE, getString(R.string.app_name));

                    activityResultLauncherBackup.launch(intent);
                }
            }
        });

        btn_settingRestore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!isAllTimesEqual()) {
                    Toast toast = new Toast(DayPomoActivity.this);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View layout = inflater.inflate(R.layout.dialog_customtoast_buttondisabled, null);
                    toast.setView(layout);
                    toast.show();
                } else {
                    @SuppressWarnings("SpellCheckingInspection")
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("application/octet-stream");

                    activityResultLauncherRestore.launch(intent);
                }
            }
        });

        btn_settingLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a separate sheet for language, while this settings sheet stays as it is.
                showChangeLanguageBottomSheetDialog();
            }
        });

        btn_settingNotificationSound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a separate sheet for choosing the notification sound.
                showChangeNotificationSoundBottomSheetDialog();
            }
        });

    }

}

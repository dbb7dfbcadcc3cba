/*
 * Shows a bottom sheet where the user picks one of ten notification sounds, and can store a
 * language choice in shared preferences. The sheet opens at a fixed height, pre-checks the sound
 * stored in the Realm-backed NewDataModel, and scrolls to it. Each new check plays that sound and
 * records its label in mSelectedNotificationSound. Only the OK button writes that label back to
 * the model in a Realm transaction; cancel just closes the sheet. The realm and newDataModel
 * fields must be set before the OK handler can save anything.
 */
package in.co.ralridor.pomodoro.clock.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.res.ResourcesCompat;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import in.co.ralridor.pomodoro.clock.Interface.MyInterface;
import in.co.ralridor.pomodoro.clock.Model.NewDataModel;
import in.co.ralridor.pomodoro.clock.R;

import io.realm.Realm;
import java.util.Objects;

/**
 * The activity keeps its sound-picker state in fields so that the dialog's listeners, which run
 * later, can read and update it.
 */
public class DayPomoActivity extends AppCompatActivity implements MyInterface {

    /**
     * A new dialog is built on every call to showChangeNotificationSoundBottomSheetDialog, and the
     * cancel and OK handlers dismiss it through this field.
     */
    private BottomSheetDialog  bottomSheetChooseNotificationSoundDialog;

    /**
     * The OK handler runs its write transaction through this instance.
     */
    private Realm realm;
    /**
     * Read to pre-check a radio button and written when OK is pressed; when null, the sheet
     * neither loads nor saves a choice.
     */
    private NewDataModel newDataModel;
    /**
     * Set to the label stored in the model just after a successful save on OK.
     */
    private String selectedNotificationSound;


    /**
     * The working selection while the sheet is open: changed by every radio check and saved only
     * on OK, so a cancelled pick stays here until the next load overwrites it.
     */
    private String mSelectedNotificationSound;


    /**
     * Builds and shows the sheet, then wires its views. The dialog's height, background and
     * behavior are set before show(), and the default check is applied before the change listener
     * is registered. Because of that order, the pre-selected sound is not played when the sheet
     * opens.
     */
    @SuppressLint({"NonConstantResourceId", "UseCompatLoadingForColorStateLists", "SetTextI18n"})
    private void showChangeNotificationSoundBottomSheetDialog(){

        //region Setup for RadioButtons
        bottomSheetChooseNotificationSoundDialog = new BottomSheetDialog(this);
        // The layout is inflated with no parent. The dialog supplies its container when the view
        // is attached.
        View bottomSheetInflate = getLayoutInflater().inflate(R.layout.dialog_bottomsheet_setting_choosenotificationsound, null);
        // This must run before the parent lookup below, because the inflated view has no parent
        // until setContentView attaches it to the dialog's CoordinatorLayout.
        bottomSheetChooseNotificationSoundDialog.setContentView(bottomSheetInflate);

        //region navigation bar color
        // This statement is used to style the navigation bar at the bottom of the screen.
        Objects.requireNonNull(bottomSheetChooseNotificationSoundDialog.getWindow()).setNavigationBarColor(getResources().getColor(R.color.night_navigation_bar_color,null));
        //endregion
        //region Make Bottom sheet height fixed

        // This statement retrieves the layout parameters of the parent view of bottomSheetInflate and casts it to CoordinatorLayout.LayoutParams.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams)((View)bottomSheetInflate.getParent()).getLayoutParams();

        // This statement sets the height of the bottom sheet to the screen height minus a specified value in pixels, which is defined in the convertDpToPx() function.
        params.height = getResources().getDisplayMetrics().heightPixels - convertDpToPx();
        //endregion
        //region make bottom sheet take remaining space

        // This statement finds the bottom sheet view using its ID and assigns it to the bottomSheet variable.
        View bottomSheet = Objects.requireNonNull(bottomSheetChooseNotificationSoundDialog.getWindow()).findViewById(com.google.android.material.R.id.design_bottom_sheet);
        // Giving the design_bottom_sheet view these params fixes its height. For example, on a
        // 2000 px screen at density 2.75 the sheet gets 2000 - 330 = 1670 px.
        bottomSheet.setLayoutParams(params);
        // Set background as transparent
        ColorDrawable transparentBackground = new ColorDrawable(Color.TRANSPARENT);
        // With the window background transparent, only the inflated layout's own background is
        // drawn.
        bottomSheetChooseNotificationSoundDialog.getWindow().setBackgroundDrawable(transparentBackground);

        //region remove background dim

        // This statement clears the FLAG_DIM_BEHIND flag,
        // so the window behind the bottom sheet is not dimmed.
        bottomSheetChooseNotificationSoundDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        //endregion


        //region code for Behaviour
        // This statement retrieves the behavior of the bottom sheet represented by `bottomSheet`.
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(bottomSheet);

        // This statement sets the peek height of the bottom sheet to 0 pixels.
        // The peek height is the size of the bottom sheet shown above the bottom edge of the screen.
        behavior.setPeekHeight(0);
        // Let the bottom sheet take the full width, also in landscape mode
        behavior.setMaxWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // This code is setting the initial state of the bottom sheet to be expanded when the dialog is shown
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);


        // With dragging off and a peek height of 0, the sheet stays expanded and cannot be pulled
        // down to collapse.
        behavior.setDraggable(false);


        //endregion
        //endregion
        //region Set rest of the part
        // This statement shows the bottom sheet dialog.
        bottomSheetChooseNotificationSoundDialog.show();

        // region OTHER Part ===============
        // Cancel button
        ImageButton ib_cancel_chooseNotificationSoundDialog = bottomSheetChooseNotificationSoundDialog.findViewById(R.id.ib_cancel_chooseNotificationSoundDialog);

        // Radio group holding the sound choices
        RadioGroup rgListName = bottomSheetChooseNotificationSoundDialog.findViewById(R.id.rg_chooseNotificationSound);

        // Radio buttons for each sound
        RadioButton rbMp301 = bottomSheetChooseNotificationSoundDialog.findViewById(R.id.rb_mp3_01);
        RadioButton rbMp302 = bottomSheetChooseNotificationSoundDialog.findViewById(R.id.rb_mp3_02);
        RadioButton rbMp303 = bottomSheetChooseNotificationSoundDialog.findViewById(R.id.rb_mp3_03);
        RadioButton rbMp304 = bottomSheetChooseNotificationSoundDialog.findViewById(R.id.rb_mp3_04);
        RadioButton rbMp305 = bottomSheetChooseNotificationSoundDialog.findViewById(R.id.rb_mp3_05);
        RadioButton rbMp306 = bottomSheetChooseNotificationSoundDialog.findViewById(R.id.rb_mp3_06);
        RadioButton rbMp307 = bottomSheetChooseNotificationSoundDialog.findViewById(R.id.rb_mp3_07);
        RadioButton rbMp308 = bottomSheetChooseNotificationSoundDialog.findViewById(R.id.rb_mp3_08);
        RadioButton rbMp309 = bottomSheetChooseNotificationSoundDialog.findViewById(R.id.rb_mp3_09);
        // Each id must exist in the inflated layout. findViewById returns null for a missing id,
        // and the calls below would then throw.
        RadioButton rbMp3010 = bottomSheetChooseNotificationSoundDialog.findViewById(R.id.rb_mp3_10);


        // OK Button
        TextView tvOK = bottomSheetChooseNotificationSoundDialog.findViewById(R.id.tv_ok_chooseNotificationSound);

        //endregion

        //Radio Button color of outline and inner selected color
        rbMp301.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(),R.color.white_shade1,null)));
        // All ten buttons get the same single-color tint, so the outline and the checked dot share
        // one color in every state.
        rbMp302.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(),R.color.white_shade1,null)));
        rbMp303.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(),R.color.white_shade1,null)));
        rbMp304.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(),R.color.white_shade1,null)));
        rbMp305.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(),R.color.white_shade1,null)));
        rbMp306.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(),R.color.white_shade1,null)));
        rbMp307.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(),R.color.white_shade1,null)));
        rbMp308.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(),R.color.white_shade1,null)));
        rbMp309.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(),R.color.white_shade1,null)));
        rbMp3010.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(),R.color.white_shade1,null)));


        //region Setting Defaults
        // set default radio button
        if (newDataModel != null){
            // When a model is present, its stored label replaces whatever the field held from an
            // earlier opening.
            mSelectedNotificationSound = newDataModel.get_newData_selectedNotificationSound();
        }


        // to set default checked radio button depending on the data on the database
        switch (mSelectedNotificationSound) {
            // These labels must match the strings written by the change listener and saved on OK.
            // mSelectedNotificationSound must be non-null here, since a switch on a null String
            // throws NullPointerException. An unknown label leaves no button checked, and the
            // scroll step then does nothing.
            case "MP3 01":
                rbMp301.setChecked(true);
                break;
            case "MP3 02":
                rbMp302.setChecked(true);
                break;
            case "MP3 03":
                rbMp303.setChecked(true);
                break;
            case "MP3 04":
                rbMp304.setChecked(true);
                break;
            case "MP3 05":
                rbMp305.setChecked(true);
                break;
            case "MP3 06":
                rbMp306.setChecked(true);
                break;
            case "MP3 07":
                rbMp307.setChecked(true);
                break;
            case "MP3 08":
                rbMp308.setChecked(true);
                break;
            case "MP3 09":
                rbMp309.setChecked(true);
                break;
            case "MP3 10":
                rbMp3010.setChecked(true);
                break;
        }

        //region Radio check item selected
        // To scroll to the currently checked item
        ScrollView scrollView_chooseNotificationSound = bottomSheetChooseNotificationSoundDialog.findViewById(R.id.scrollView_chooseNotificationSound);

        // This statement is used to delay the scrolling until the scrollView has been laid out
        // This is necessary because the scrollView.scrollTo() method can only be called once the view has a size
        scrollView_chooseNotificationSound.post(() -> {
            // This statement is used to get a reference to the checked RadioButton in the rgListName RadioGroup
            View rbChecked = rgListName.findViewById(rgListName.getCheckedRadioButtonId());

            // This statement is a null-check for the rbChecked object
            if(rbChecked != null){

                // This statement is used to scroll the scrollView to the top position of the rbChecked object
                scrollView_chooseNotificationSound.scrollTo(0,rbChecked.getTop());
            }
        });
        //endregion

        // This statement sets an OnCheckedChangeListener on the rgListName RadioGroup to listen for changes in the checked state of the radio buttons
        rgListName.setOnCheckedChangeListener((group, checkedId) -> {
            // Play the chosen sound and remember the choice


            if (checkedId == rbMp301.getId()){
                // Each branch pairs one raw sound resource with the label that gets stored. The
                // button ids are distinct, so at most one branch runs per check. For example,
                // checking the second button plays brass_new_level_02 and sets the label to "MP3
                // 02".
                playSound(R.raw.simple_notification_01);
                mSelectedNotificationSound = "MP3 01";
            }
            if (checkedId == rbMp302.getId()){
                playSound(R.raw.brass_new_level_02);
                mSelectedNotificationSound = "MP3 02";
            }
            if (checkedId == rbMp303.getId()){
                playSound(R.raw.alarm_640g_03);
                mSelectedNotificationSound = "MP3 03";
            }
            if (checkedId == rbMp304.getId()){
                playSound(R.raw.error_2_04);
                mSelectedNotificationSound = "MP3 04";
            }
            if (checkedId == rbMp305.getId()){
                playSound(R.raw.live_chat_05);
                mSelectedNotificationSound = "MP3 05";
            }
            if (checkedId == rbMp306.getId()){
                playSound(R.raw.high_sg_640g_06);
                mSelectedNotificationSound = "MP3 06";
            }
            if (checkedId == rbMp307.getId()){
                playSound(R.raw.notification_for_game_07);
                mSelectedNotificationSound = "MP3 07";
            }
            if (checkedId == rbMp308.getId()){
                playSound(R.raw.notification_one_08);
                mSelectedNotificationSound = "MP3 08";
            }
            if (checkedId == rbMp309.getId()){
                playSound(R.raw.descending_tones_09);
                mSelectedNotificationSound = "MP3 09";
            }
            if (checkedId == rbMp3010.getId()){
                playSound(R.raw.success_fanfare_10);
                mSelectedNotificationSound = "MP3 10";
            }
        });

        // This statement sets an OnClickListener on the ib_cancel_chooseNotificationSoundDialog ImageButton to dismiss the bottom sheet dialog when clicked
        ib_cancel_chooseNotificationSoundDialog.setOnClickListener(view -> {
            // This statement dismisses the bottom sheet dialog
            bottomSheetChooseNotificationSoundDialog.dismiss();
        });




        // This statement sets an OnClickListener on the tv_ok TextView to perform an operation when clicked
        tvOK.setOnClickListener(view -> {
            // This statement executes a transaction on the Realm database
            if (newDataModel != null){
                // The setter runs inside the transaction block. copyToRealmOrUpdate then writes
                // the object, inserting it or replacing the stored row that has the same primary
                // key.
                realm.executeTransaction(realm1 -> {
                    // This statement sets the selectedNotificationSound property of the newDataModel object to the newly selected sound
                    newDataModel.set_newData_selectedNotificationSound(mSelectedNotificationSound);
                    // This statement saves the updated newDataModel object to the Realm database
                    realm1.copyToRealmOrUpdate(newDataModel);
                });

                // Reads back the value just written, so this field matches what was saved. Without
                // a model the field is left unchanged and the sheet simply closes.
                selectedNotificationSound = newDataModel.get_newData_selectedNotificationSound();

            }

            // Dismiss the bottom sheet dialog
            bottomSheetChooseNotificationSoundDialog.dismiss();
        });
        //endregion
        //endregion

    }


    /**
     * Returns the 120 dp margin taken off the sheet's height, in pixels. Adding 0.5 before the int
     * cast rounds to the nearest pixel. For example, at density 2.625 the value is 315.0 + 0.5 =
     * 315.5, which becomes 315 px, and at density 1.5 it is exactly 180 px.
     */
    private int convertDpToPx() {
        float dp = 120;
        // The density is the display's pixels-per-dp factor, so the margin keeps the same physical
        // size across screens.
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }



    /**
     * Stores the given language value under a fixed key. The same string names both the
     * preferences file and the key inside it.
     */
    private void changeLanguagePreferences(Context context, String langValue) {

        // MODE_PRIVATE limits the file to this app. Calls with the same name share one preferences
        // file.
        SharedPreferences sharedPref = context.getSharedPreferences(
                "LOCALE_SELECTED_LANGUAGE", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPref.edit();
        // A later call overwrites the previous value under this key, and a null langValue removes
        // the entry.
        editor.putString("LOCALE_SELECTED_LANGUAGE", langValue);
        // apply() updates the in-memory preferences at once and writes to disk in the background
        // without returning a result, unlike commit().
        editor.apply();
    }

}

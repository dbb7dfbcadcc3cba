/*
 * Builds and runs a near-full-height bottom sheet where the user picks the app's display language
 * from a radio list. The method first configures the sheet's window and BottomSheetBehavior. It
 * then looks up and tints each radio button, checks the button that matches the current locale
 * code and scrolls it into view. A change listener rewrites the shared field mLanguage on every
 * new pick. The confirm text view closes the sheet, passes mLanguage to changeLanguagePreferences
 * and hands it to AppCompatDelegate as the app locale, while the cancel button only closes it.
 */
package in.co.ralridor.pomodoro.clock.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.os.LocaleListCompat;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import in.co.ralridor.pomodoro.clock.Interface.MyInterface;
import in.co.ralridor.pomodoro.clock.R;
import java.util.Objects;

/**
 * Activity holding the language sheet's state; the listener callbacks and the posted scroll read
 * the fields below instead of locals, so their values persist for as long as the dialog is open.
 */
public class DayPomoActivity extends AppCompatActivity implements MyInterface {

    /**
     * Reassigned on every call to showChangeLanguageBottomSheetDialog, so it always refers to the
     * most recently built sheet; both click listeners dismiss the sheet through this field.
     */
    private BottomSheetDialog bottomSheetChangeLanguageDialog;
    /**
     * Gates the click sound in the selection listener: when false, which is its default, picking a
     * language changes mLanguage silently.
     */
    private boolean isButtonSoundSelected;
    /**
     * Language tag the sheet is editing: seeded from getLocaleLanguage when the sheet opens,
     * overwritten by each radio pick and read by the confirm button, so it carries the pending
     * choice between those callbacks.
     */
    private String mLanguage;

    // Shows the bottom sheet for choosing the app language, checks the current one and applies the choice on OK.
    private void showChangeLanguageBottomSheetDialog() {
        // A new dialog is built on each call, so the layout is inflated fresh and every button
        // starts unchecked before the switch below checks one.
        bottomSheetChangeLanguageDialog = new BottomSheetDialog(DayPomoActivity.this);
        // Inflated with a null parent; setContentView on the next line gives the view its real
        // parent.
        View sheetView = getLayoutInflater().inflate(R.layout.dialog_bottomsheet_setting_changelanguage, null);
        // Must run before the layout params are read, because sheetView.getParent() is only
        // non-null once the dialog has placed the view in its container, and the cast on the
        // following line needs that container's params to be CoordinatorLayout.LayoutParams.
        bottomSheetChangeLanguageDialog.setContentView(sheetView);
        //Setting Navigation bar color
        Objects.requireNonNull(bottomSheetChangeLanguageDialog.getWindow()).setNavigationBarColor(this.getResources().getColor(R.color.night_navigation_bar_color, null));

        //Setting bottomsheet screen size height
        CoordinatorLayout.LayoutParams layoutParams =
                (CoordinatorLayout.LayoutParams) ((View) sheetView.getParent()).getLayoutParams();
        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
        int screenHeight = displayMetrics.heightPixels;
        // The sheet height is the display height in pixels minus the value of convertDpToPx(); for
        // example, a 2400 px screen and a result of 100 give a 2300 px sheet, leaving a strip
        // above it uncovered.
        layoutParams.height = screenHeight - convertDpToPx();
        // The params are applied to the material design_bottom_sheet view in the dialog window,
        // which is also the view the behavior below is taken from.
        View containerView = Objects.requireNonNull(bottomSheetChangeLanguageDialog.getWindow())
                .findViewById(com.google.android.material.R.id.design_bottom_sheet);
        containerView.setLayoutParams(layoutParams);

        // A transparent window background lets the layout's own background show, and clearing
        // FLAG_DIM_BEHIND stops the activity behind from being darkened.
        ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
        bottomSheetChangeLanguageDialog.getWindow().setBackgroundDrawable(back);
        bottomSheetChangeLanguageDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // A peek height of 0 together with the EXPANDED state opens the sheet straight to full
        // height with no collapsed stage. The MATCH_PARENT max width lets it span wide screens.
        // Turning dragging off means a swipe cannot close it, so the cancel and confirm controls
        // do that.
        BottomSheetBehavior<View> bottomSheetBehavior = BottomSheetBehavior.from(containerView);
        bottomSheetBehavior.setPeekHeight(0);
        bottomSheetBehavior.setMaxWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        bottomSheetBehavior.setDraggable(false);

        bottomSheetChangeLanguageDialog.show();

        // Views are looked up through the dialog because they live in its content view, not in the
        // activity layout; each id must exist in the inflated layout, or the calls made on the
        // returned null below throw.
        ScrollView scrollViewLanguage = bottomSheetChangeLanguageDialog.findViewById(R.id.scrollView_language);
        ImageButton ib_cancel = bottomSheetChangeLanguageDialog.findViewById(R.id.ib_cancelLanguageDialog);
        RadioGroup rg_changeLanguage = bottomSheetChangeLanguageDialog.findViewById(R.id.rg_changeLanguage);
        RadioButton rb_english = bottomSheetChangeLanguageDialog.findViewById(R.id.rb_english);
        RadioButton rb_spanish = bottomSheetChangeLanguageDialog.findViewById(R.id.rb_spanish);
        RadioButton rb_hindi = bottomSheetChangeLanguageDialog.findViewById(R.id.rb_hindi);
        RadioButton rb_japanese = bottomSheetChangeLanguageDialog.findViewById(R.id.rb_japanese);
        RadioButton rb_tradicional_chinese = bottomSheetChangeLanguageDialog.findViewById(R.id.rb_traditional_chinese);
        RadioButton rb_simplified_chinese = bottomSheetChangeLanguageDialog.findViewById(R.id.rb_simplified_chinese);
        RadioButton rb_german = bottomSheetChangeLanguageDialog.findViewById(R.id.rb_german);
        RadioButton rb_portuguese = bottomSheetChangeLanguageDialog.findViewById(R.id.rb_portuguese);
        RadioButton rb_korean = bottomSheetChangeLanguageDialog.findViewById(R.id.rb_korean);
        RadioButton rb_dutch = bottomSheetChangeLanguageDialog.findViewById(R.id.rb_dutch);
        RadioButton rb_turkish = bottomSheetChangeLanguageDialog.findViewById(R.id.rb_turkish);
        RadioButton rb_indonesian = bottomSheetChangeLanguageDialog.findViewById(R.id.rb_indonesian);
        RadioButton rb_thai = bottomSheetChangeLanguageDialog.findViewById(R.id.rb_thai);
        RadioButton rb_vietnamese = bottomSheetChangeLanguageDialog.findViewById(R.id.rb_vietnamese);
        RadioButton rb_greek = bottomSheetChangeLanguageDialog.findViewById(R.id.rb_greek);
        RadioButton rb_french = bottomSheetChangeLanguageDialog.findViewById(R.id.rb_french);
        RadioButton rb_russian = bottomSheetChangeLanguageDialog.findViewById(R.id.rb_russian);
        RadioButton rb_italian = bottomSheetChangeLanguageDialog.findViewById(R.id.rb_italian);
        RadioButton rb_polish = bottomSheetChangeLanguageDialog.findViewById(R.id.rb_polish);
        RadioButton rb_swedish = bottomSheetChangeLanguageDialog.findViewById(R.id.rb_swedish);
        RadioButton rb_czech = bottomSheetChangeLanguageDialog.findViewById(R.id.rb_czech);
        RadioButton rb_danish = bottomSheetChangeLanguageDialog.findViewById(R.id.rb_danish);
        RadioButton rb_norwegian = bottomSheetChangeLanguageDialog.findViewById(R.id.rb_norwegian);
        RadioButton rb_finnish = bottomSheetChangeLanguageDialog.findViewById(R.id.rb_finnish);
        RadioButton rb_hungarian = bottomSheetChangeLanguageDialog.findViewById(R.id.rb_hungarian);
        RadioButton rb_romanian = bottomSheetChangeLanguageDialog.findViewById(R.id.rb_romanian);
        RadioButton rb_bulgarian = bottomSheetChangeLanguageDialog.findViewById(R.id.rb_bulgarian);
        RadioButton rb_ukrainian = bottomSheetChangeLanguageDialog.findViewById(R.id.rb_ukrainian);
        RadioButton rb_croatian = bottomSheetChangeLanguageDialog.findViewById(R.id.rb_croatian);
        RadioButton rb_lithuanian = bottomSheetChangeLanguageDialog.findViewById(R.id.rb_lithuanian);
        // Bound to the OK view; its click listener below is the one that saves and applies the
        // choice.
        TextView tv_cancel = bottomSheetChangeLanguageDialog.findViewById(R.id.tv_okSelectLanguage);

        //Setting color to radio buttons
        rb_english.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.white_shade1, null)));
        rb_spanish.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.white_shade1, null)));
        rb_hindi.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.white_shade1, null)));
        rb_japanese.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.white_shade1, null)));
        rb_tradicional_chinese.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.white_shade1, null)));
        rb_simplified_chinese.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.white_shade1, null)));
        rb_german.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.white_shade1, null)));
        rb_portuguese.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.white_shade1, null)));
        rb_korean.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.white_shade1, null)));
        rb_dutch.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.white_shade1, null)));
        rb_turkish.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.white_shade1, null)));
        rb_indonesian.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.white_shade1, null)));
        rb_thai.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.white_shade1, null)));
        rb_vietnamese.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.white_shade1, null)));
        rb_greek.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.white_shade1, null)));
        rb_french.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.white_shade1, null)));
        rb_russian.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.white_shade1, null)));
        rb_italian.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.white_shade1, null)));
        rb_polish.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.white_shade1, null)));
        rb_swedish.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.white_shade1, null)));
        rb_czech.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.white_shade1, null)));
        rb_danish.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.white_shade1, null)));
        rb_norwegian.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.white_shade1, null)));
        rb_finnish.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.white_shade1, null)));
        rb_hungarian.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.white_shade1, null)));
        rb_romanian.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.white_shade1, null)));
        rb_bulgarian.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.white_shade1, null)));
        rb_ukrainian.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.white_shade1, null)));
        rb_croatian.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.white_shade1, null)));
        // Adding a language takes a lookup, a tint line, a case in the switch and a branch in the
        // listener, and all of them must use the same code string.
        rb_lithuanian.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.white_shade1, null)));

        // This value decides which button starts checked. It is also the value the confirm button
        // applies if the user presses it without changing the selection.
        mLanguage = getLocaleLanguage(DayPomoActivity.this);
        // Matching is on exact strings, so a code with no case, such as "en-GB" or "pt-BR", goes
        // to default and leaves every button unchecked.
        switch (mLanguage) {
            case "en":
                rb_english.setChecked(true);
                break;
            case "es":
                rb_spanish.setChecked(true);
                break;
            case "hi":
                rb_hindi.setChecked(true);
                break;
            case "ja":
                rb_japanese.setChecked(true);
                break;
            // These three region tags share one button, but the listener writes back only "zh-TW".
            // A user on "zh-HK" who picks another language and then picks this button again ends
            // up with "zh-TW".
            case "zh-TW":
            case "zh-HK":
            case "zh-MO":
                rb_tradicional_chinese.setChecked(true);
                break;
            case "zh-CN":
            case "zh-SG":
            // Bare "zh" counts as simplified Chinese, which is also the tag the listener stores
            // for this button.
            case "zh":
                rb_simplified_chinese.setChecked(true);
                break;
            case "de":
                rb_german.setChecked(true);
                break;
            case "pt":
                rb_portuguese.setChecked(true);
                break;
            case "ko":
                rb_korean.setChecked(true);
                break;
            case "nl":
                rb_dutch.setChecked(true);
                break;
            case "tr":
                rb_turkish.setChecked(true);
                break;
            case "id":
                rb_indonesian.setChecked(true);
                break;
            case "th":
                rb_thai.setChecked(true);
                break;
            case "vi":
                rb_vietnamese.setChecked(true);
                break;
            case "el":
                rb_greek.setChecked(true);
                break;
            case "fr":
                rb_french.setChecked(true);
                break;
            case "ru":
                rb_russian.setChecked(true);
                break;
            case "it":
                rb_italian.setChecked(true);
                break;
            case "pl":
                rb_polish.setChecked(true);
                break;
            case "sv":
                rb_swedish.setChecked(true);
                break;
            case "cs":
                rb_czech.setChecked(true);
                break;
            case "da":
                rb_danish.setChecked(true);
                break;
            case "no":
                rb_norwegian.setChecked(true);
                break;
            case "fi":
                rb_finnish.setChecked(true);
                break;
            case "hu":
                rb_hungarian.setChecked(true);
                break;
            case "ro":
                rb_romanian.setChecked(true);
                break;
            case "bg":
                rb_bulgarian.setChecked(true);
                break;
            case "uk":
                rb_ukrainian.setChecked(true);
                break;
            case "hr":
                rb_croatian.setChecked(true);
                break;
            case "lt":
                rb_lithuanian.setChecked(true);
                break;
            // With no match, mLanguage still holds the raw code from getLocaleLanguage, and the
            // confirm button applies that code unchanged if no button is picked.
            default:
                break;
        }

        // Wait for the layout to be measured and then scroll to the selected RadioButton
        scrollViewLanguage.post(() -> {
            // Read inside the posted runnable, after the checks above are in place. When nothing
            // is checked the id is -1, findViewById returns null and the scroll is skipped,
            // leaving the list at the top.
            int selectedRadioButtonId = rg_changeLanguage.getCheckedRadioButtonId();
            View selectedRadioButton = rg_changeLanguage.findViewById(selectedRadioButtonId);
            // getTop() is measured from the RadioGroup's own top, so the scroll offset lines up
            // only while the group starts at the top of the scroll view's content.
            if (selectedRadioButton != null) {
                // Scroll to the selected radio button
                scrollViewLanguage.scrollTo(0, selectedRadioButton.getTop());
            }
        });

        // Attached only after the switch has checked the starting button, so that first check
        // neither plays the sound nor rewrites mLanguage; after that, each new pick triggers one
        // call with the checked button's id.
        rg_changeLanguage.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The ifs are not chained with else, but button ids are distinct, so at most one
                // branch matches a given checkedId; an id of -1 from a cleared group matches none
                // and leaves mLanguage as it was.
                if (checkedId == rb_english.getId()) {
                    // Every language plays the same R.raw.stop sound, and only while
                    // isButtonSoundSelected is true.
                    if (isButtonSoundSelected) {
                        playSound(R.raw.stop);
                    }
                    // Each branch writes a fixed tag. These strings, not the switch cases, decide
                    // what is saved and applied, so the two lists must agree for the sheet to
                    // reopen with the right button checked.
                    mLanguage = "en";
                }
                if (checkedId == rb_spanish.getId()) {
                    if (isButtonSoundSelected) {
                        playSound(R.raw.stop);
                    }
                    mLanguage = "es";
                }
                if (checkedId == rb_hindi.getId()) {
                    if (isButtonSoundSelected) {
                        playSound(R.raw.stop);
                    }
                    mLanguage = "hi";
                }
                if (checkedId == rb_japanese.getId()) {
                    if (isButtonSoundSelected) {
                        playSound(R.raw.stop);
                    }
                    mLanguage = "ja";
                }
                if (checkedId == rb_tradicional_chinese.getId()) {
                    if (isButtonSoundSelected) {
                        playSound(R.raw.stop);
                    }
                    mLanguage = "zh-TW";
                }
                if (checkedId == rb_simplified_chinese.getId()) {
                    if (isButtonSoundSelected) {
                        playSound(R.raw.stop);
                    }
                    // Simplified Chinese is stored as the bare "zh" rather than "zh-CN", and that
                    // tag is what reaches forLanguageTags on confirm.
                    mLanguage = "zh";
                }
                if (checkedId == rb_german.getId()) {
                    if (isButtonSoundSelected) {
                        playSound(R.raw.stop);
                    }
                    mLanguage = "de";
                }
                if (checkedId == rb_portuguese.getId()) {
                    if (isButtonSoundSelected) {
                        playSound(R.raw.stop);
                    }
                    mLanguage = "pt";
                }
                if (checkedId == rb_korean.getId()) {
                    if (isButtonSoundSelected) {
                        playSound(R.raw.stop);
                    }
                    mLanguage = "ko";
                }
                if (checkedId == rb_dutch.getId()) {
                    if (isButtonSoundSelected) {
                        playSound(R.raw.stop);
                    }
                    mLanguage = "nl";
                }
                if (checkedId == rb_turkish.getId()) {
                    if (isButtonSoundSelected) {
                        playSound(R.raw.stop);
                    }
                    mLanguage = "tr";
                }
                if (checkedId == rb_indonesian.getId()) {
                    if (isButtonSoundSelected) {
                        playSound(R.raw.stop);
                    }
                    mLanguage = "id";
                }
                if (checkedId == rb_thai.getId()) {
                    if (isButtonSoundSelected) {
                        playSound(R.raw.stop);
                    }
                    mLanguage = "th";
                }
                if (checkedId == rb_vietnamese.getId()) {
                    if (isButtonSoundSelected) {
                        playSound(R.raw.stop);
                    }
                    mLanguage = "vi";
                }
                if (checkedId == rb_greek.getId()) {
                    if (isButtonSoundSelected) {
                        playSound(R.raw.stop);
                    }
                    mLanguage = "el";
                }
                if (checkedId == rb_french.getId()) {
                    if (isButtonSoundSelected) {
                        playSound(R.raw.stop);
                    }
                    mLanguage = "fr";
                }
                if (checkedId == rb_russian.getId()) {
                    if (isButtonSoundSelected) {
                        playSound(R.raw.stop);
                    }
                    mLanguage = "ru";
                }
                if (checkedId == rb_italian.getId()) {
                    if (isButtonSoundSelected) {
                        playSound(R.raw.stop);
                    }
                    mLanguage = "it";
                }
                if (checkedId == rb_polish.getId()) {
                    if (isButtonSoundSelected) {
                        playSound(R.raw.stop);
                    }
                    mLanguage = "pl";
                }
                if (checkedId == rb_swedish.getId()) {
                    if (isButtonSoundSelected) {
                        playSound(R.raw.stop);
                    }
                    mLanguage = "sv";
                }
                if (checkedId == rb_czech.getId()) {
                    if (isButtonSoundSelected) {
                        playSound(R.raw.stop);
                    }
                    mLanguage = "cs";
                }
                if (checkedId == rb_danish.getId()) {
                    if (isButtonSoundSelected) {
                        playSound(R.raw.stop);
                    }
                    mLanguage = "da";
                }
                if (checkedId == rb_norwegian.getId()) {
                    if (isButtonSoundSelected) {
                        playSound(R.raw.stop);
                    }
                    mLanguage = "no";
                }
                if (checkedId == rb_finnish.getId()) {
                    if (isButtonSoundSelected) {
                        playSound(R.raw.stop);
                    }
                    mLanguage = "fi";
                }
                if (checkedId == rb_hungarian.getId()) {
                    if (isButtonSoundSelected) {
                        playSound(R.raw.stop);
                    }
                    mLanguage = "hu";
                }
                if (checkedId == rb_romanian.getId()) {
                    if (isButtonSoundSelected) {
                        playSound(R.raw.stop);
                    }
                    mLanguage = "ro";
                }
                if (checkedId == rb_bulgarian.getId()) {
                    if (isButtonSoundSelected) {
                        playSound(R.raw.stop);
                    }
                    mLanguage = "bg";
                }
                if (checkedId == rb_ukrainian.getId()) {
                    if (isButtonSoundSelected) {
                        playSound(R.raw.stop);
                    }
                    mLanguage = "uk";
                }
                if (checkedId == rb_croatian.getId()) {
                    if (isButtonSoundSelected) {
                        playSound(R.raw.stop);
                    }
                    mLanguage = "hr";
                }
                if (checkedId == rb_lithuanian.getId()) {
                    if (isButtonSoundSelected) {
                        playSound(R.raw.stop);
                    }
                    mLanguage = "lt";
                }
            }
        });
        // Closes without saving or applying. mLanguage may already hold a new pick, but the next
        // call to this method reseeds it from getLocaleLanguage before it is read again.
        ib_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetChangeLanguageDialog.dismiss();
            }
        });
        // Commit path, in this order: dismiss the sheet, persist mLanguage through
        // changeLanguagePreferences, then switch the app locale.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing before the locale switch means the sheet is no longer showing if the
                // activity is recreated for the new locale.
                bottomSheetChangeLanguageDialog.dismiss();
                // Persists the same tag string that is applied on the next line, so the stored
                // language and the active language match.
                changeLanguagePreferences(view.getContext(), mLanguage);
                // forLanguageTags parses a comma-separated tag list, so a single tag such as "pt"
                // yields a one-entry list. AppCompatDelegate then applies it to the app,
                // recreating running activities so their strings load in the new language.
                AppCompatDelegate.setApplicationLocales(
                        LocaleListCompat.forLanguageTags(mLanguage));

            }
        });
    }

}

/*
 * Chooses background drawables for three timer-type labels from state held in fields: a colour
 * string and three boolean flags marking which timer is chosen. A single private method reads that
 * state and writes one drawable onto each label, so the fields and all three TextView references
 * must be set before it runs. The colour string only decides which highlighted drawable the
 * Pomodoro label gets, while the two break labels use the same highlight whatever the colour.
 * Calling the method again after the flags or the colour change is how the labels are repainted,
 * since nothing else here touches their backgrounds.
 */
package in.co.ralridor.pomodoro.clock.Activity;

import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import in.co.ralridor.pomodoro.clock.Interface.MyInterface;
import in.co.ralridor.pomodoro.clock.R;
import java.util.Objects;

/**
 * Activity that also implements MyInterface. The shown code keeps the selection state in fields
 * and repaints the three select labels from that state when the method below is called.
 */
public class DayPomoActivity extends AppCompatActivity implements MyInterface {

    /**
     * Label for the long-break choice. It gets on00 when isLongBreakSelected is the deciding flag
     * and off otherwise, and it is dereferenced without a null check, so it must hold a view
     * before any repaint.
     */
    private TextView tv_dayPomoLongBreakSelect;
    /**
     * Label for the Pomodoro choice and the only one whose highlighted drawable depends on
     * mainSelectedColor, ranging from on01 to on10 by colour arm.
     */
    private TextView tv_dayPomoPomodoroSelect;
    /**
     * Label for the short-break choice. It is highlighted with on00 whatever the colour and set to
     * off whenever another flag wins.
     */
    private TextView tv_dayPomoShortBreakSelect;

    /**
     * Compared by exact, case-sensitive string equality against ten fixed hex strings, so a
     * lowercase spelling of one of them matches nothing. Null does not throw because
     * Objects.equals is used. Null or any unmatched value falls through to the default branch,
     * which paints the same drawables as the "#135196" arm.
     */
    private String mainSelectedColor;
    /**
     * Tested first in every arm, so if it is true together with either break flag the Pomodoro
     * label wins and the other flags are ignored for this repaint.
     */
    private boolean isPomodoroSelected;
    /**
     * Read only when isPomodoroSelected is false. In that case it takes precedence over
     * isLongBreakSelected.
     */
    private boolean isShortBreakSelected;
    /**
     * Read only when both other flags are false. If all three flags are false no branch runs, and
     * the labels keep whatever backgrounds they had before the call.
     */
    private boolean isLongBreakSelected;

    /*
     * Sets the background of the three timer-select labels
     * (Pomodoro, short break, long break) according to the selected main colour
     * and which timer type is chosen.
     */
    private void updateTimerSelectButtonBackgrounds() {


        // The chain has ten colour arms plus a default, and each has the same three-way flag test,
        // so at most one triple of setBackground calls runs per repaint. Example: colour "#964B19"
        // with isPomodoroSelected false and isShortBreakSelected true reaches the fourth arm's
        // second case and sets off, on00, off. Adding a colour means adding a full arm here. A
        // string that misses every arm gets the default look without any error.
        if (Objects.equals(mainSelectedColor, "#135196")) {

            // Pomodoro is checked before the break flags in this arm and all others, which is what
            // gives it priority when several flags are true.
            if (isPomodoroSelected) {
                // For this colour the Pomodoro highlight is on01. Every setBackground line does
                // its own ResourcesCompat.getDrawable lookup with a null theme, and none of the
                // results are kept in a field.
                tv_dayPomoPomodoroSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_on01, null));
                // The non-selected labels are always set to off explicitly, so a highlight left by
                // an earlier repaint is cleared in the same pass instead of lingering.
                tv_dayPomoShortBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));
                tv_dayPomoLongBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));

            } else if (isShortBreakSelected) {
                tv_dayPomoPomodoroSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));
                // Short-break highlight. on00 is used for both break labels in this arm and in
                // every other arm, so only the Pomodoro drawable varies with colour.
                tv_dayPomoShortBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_on00, null));
                tv_dayPomoLongBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));

            } else if (isLongBreakSelected) {
                tv_dayPomoPomodoroSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));
                tv_dayPomoShortBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));
                // Long-break case: the same off, off pattern as the other cases, with on00 moved
                // to the third label.
                tv_dayPomoLongBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_on00, null));
            }
        } else if (Objects.equals(mainSelectedColor, "#AD8024")) {

            // Second colour arm. It is identical to the first except that the Pomodoro highlight
            // becomes on02.
            if (isPomodoroSelected) {
                tv_dayPomoPomodoroSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_on02, null));
                tv_dayPomoShortBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));
                tv_dayPomoLongBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));

            } else if (isShortBreakSelected) {
                // The break cases in this arm and the arms that follow repeat the first arm line
                // for line, so changing a break drawable means editing every arm plus the default
                // branch.
                tv_dayPomoPomodoroSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));
                tv_dayPomoShortBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_on00, null));
                tv_dayPomoLongBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));

            } else if (isLongBreakSelected) {
                tv_dayPomoPomodoroSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));
                tv_dayPomoShortBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));
                tv_dayPomoLongBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_on00, null));
            }
        } else if (Objects.equals(mainSelectedColor, "#463C7D")) {

            // Third colour arm, with Pomodoro highlight on03. The suffix follows the arm's
            // position in the chain.
            if (isPomodoroSelected) {
                tv_dayPomoPomodoroSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_on03, null));
                tv_dayPomoShortBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));
                tv_dayPomoLongBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));

            } else if (isShortBreakSelected) {
                tv_dayPomoPomodoroSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));
                tv_dayPomoShortBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_on00, null));
                tv_dayPomoLongBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));

            } else if (isLongBreakSelected) {
                tv_dayPomoPomodoroSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));
                tv_dayPomoShortBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));
                tv_dayPomoLongBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_on00, null));
            }
        } else if (Objects.equals(mainSelectedColor, "#964B19")) {

            // Fourth colour arm, with Pomodoro highlight on04. The break cases below it are
            // unchanged.
            if (isPomodoroSelected) {
                tv_dayPomoPomodoroSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_on04, null));
                tv_dayPomoShortBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));
                tv_dayPomoLongBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));

            } else if (isShortBreakSelected) {
                tv_dayPomoPomodoroSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));
                tv_dayPomoShortBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_on00, null));
                tv_dayPomoLongBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));

            } else if (isLongBreakSelected) {
                tv_dayPomoPomodoroSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));
                tv_dayPomoShortBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));
                tv_dayPomoLongBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_on00, null));
            }
        } else if (Objects.equals(mainSelectedColor, "#00805A")) {

            // Fifth colour arm, with Pomodoro highlight on05.
            if (isPomodoroSelected) {
                tv_dayPomoPomodoroSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_on05, null));
                tv_dayPomoShortBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));
                tv_dayPomoLongBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));

            } else if (isShortBreakSelected) {
                tv_dayPomoPomodoroSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));
                tv_dayPomoShortBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_on00, null));
                tv_dayPomoLongBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));

            } else if (isLongBreakSelected) {
                tv_dayPomoPomodoroSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));
                tv_dayPomoShortBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));
                tv_dayPomoLongBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_on00, null));
            }
        } else if (Objects.equals(mainSelectedColor, "#CE594E")) {

            // Sixth colour arm, with Pomodoro highlight on06.
            if (isPomodoroSelected) {
                tv_dayPomoPomodoroSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_on06, null));
                tv_dayPomoShortBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));
                tv_dayPomoLongBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));

            } else if (isShortBreakSelected) {
                tv_dayPomoPomodoroSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));
                tv_dayPomoShortBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_on00, null));
                tv_dayPomoLongBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));

            } else if (isLongBreakSelected) {
                tv_dayPomoPomodoroSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));
                tv_dayPomoShortBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));
                tv_dayPomoLongBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_on00, null));
            }
        } else if (Objects.equals(mainSelectedColor, "#AE264A")) {

            // Seventh colour arm, with Pomodoro highlight on07.
            if (isPomodoroSelected) {
                tv_dayPomoPomodoroSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_on07, null));
                tv_dayPomoShortBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));
                tv_dayPomoLongBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));

            } else if (isShortBreakSelected) {
                tv_dayPomoPomodoroSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));
                tv_dayPomoShortBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_on00, null));
                tv_dayPomoLongBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));

            } else if (isLongBreakSelected) {
                tv_dayPomoPomodoroSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));
                tv_dayPomoShortBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));
                tv_dayPomoLongBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_on00, null));
            }
        } else if (Objects.equals(mainSelectedColor, "#425779")) {

            // Eighth colour arm, with Pomodoro highlight on08.
            if (isPomodoroSelected) {
                tv_dayPomoPomodoroSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_on08, null));
                tv_dayPomoShortBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));
                tv_dayPomoLongBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));

            } else if (isShortBreakSelected) {
                tv_dayPomoPomodoroSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));
                tv_dayPomoShortBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_on00, null));
                tv_dayPomoLongBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));

            } else if (isLongBreakSelected) {
                tv_dayPomoPomodoroSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));
                tv_dayPomoShortBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));
                tv_dayPomoLongBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_on00, null));
            }
        } else if (Objects.equals(mainSelectedColor, "#6F346E")) {

            // Ninth colour arm, with Pomodoro highlight on09.
            if (isPomodoroSelected) {
                tv_dayPomoPomodoroSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_on09, null));
                tv_dayPomoShortBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));
                tv_dayPomoLongBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));

            } else if (isShortBreakSelected) {
                tv_dayPomoPomodoroSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));
                tv_dayPomoShortBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_on00, null));
                tv_dayPomoLongBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));

            } else if (isLongBreakSelected) {
                tv_dayPomoPomodoroSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));
                tv_dayPomoShortBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));
                tv_dayPomoLongBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_on00, null));
            }
        } else if (Objects.equals(mainSelectedColor, "#196A80")) {

            // Tenth and last colour arm, with Pomodoro highlight on10. A new colour inserted
            // before this arm needs its own drawable suffix, because the existing ones are already
            // paired with the current strings.
            if (isPomodoroSelected) {
                tv_dayPomoPomodoroSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_on10, null));
                tv_dayPomoShortBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));
                tv_dayPomoLongBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));

            } else if (isShortBreakSelected) {
                tv_dayPomoPomodoroSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));
                tv_dayPomoShortBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_on00, null));
                tv_dayPomoLongBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));

            } else if (isLongBreakSelected) {
                tv_dayPomoPomodoroSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));
                tv_dayPomoShortBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));
                tv_dayPomoLongBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_on00, null));
            }
        } else if (isPomodoroSelected) {
            // on01, the same drawable the first colour arm uses, which is why the default and that
            // arm cannot be told apart on screen.
            tv_dayPomoPomodoroSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_on01, null));
            tv_dayPomoShortBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));
            tv_dayPomoLongBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));

        } else if (isShortBreakSelected) {
            // Short-break default: off, on00, off, matching every colour arm's short-break case.
            tv_dayPomoPomodoroSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));
            tv_dayPomoShortBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_on00, null));
            tv_dayPomoLongBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));

        } else if (isLongBreakSelected) {
            // Long-break default. As in the colour arms, none of these lines run when every flag
            // is false, so the previous backgrounds stay.
            tv_dayPomoPomodoroSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));
            tv_dayPomoShortBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_off, null));
            tv_dayPomoLongBreakSelect.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_daypomo_pomotimecircle_on00, null));
        }

    }

}

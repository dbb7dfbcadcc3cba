/*
 * Drives the settings sheet opened from the timer screen's settings button. One test changes the
 * button-sound switch, the notification sound and the language, and follows each into the Realm
 * settings or the preferences. It then checks the intents for the app's notification settings and
 * its store page. Another test moves the pomodoro slider. The last checks that edit time, backup
 * and restore only show a refusal toast while a timer runs.
 */
package in.co.ralridor.pomodoro.clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.material.switchmaterial.SwitchMaterial;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class SettingsTest extends AppTest {

    /**
     * Play Store page of this package; RateMeTest asserts the same URL.
     */
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=in.co.ralridor.pomodoro.clock";

    @Test
    public void settingsSheetSavesChoicesAndOpensPages() {
        start();
        click(view(R.id.ib_dayPomoSettingButton));
        Dialog sheet = dialog();

        ((SwitchMaterial) sheet.findViewById(R.id.switchMaterial_buttonSound)).performClick();
        // One click turns button sound off, so the switch starts on.
        assertFalse(settings().is_newData_buttonSoundSelected());

        click(sheet.findViewById(R.id.btn_settingNotificationSound));
        click(inDialog(R.id.rb_mp3_05));
        click(inDialog(R.id.tv_ok_chooseNotificationSound));
        assertEquals("MP3 05", settings().get_newData_selectedNotificationSound());

        click(sheet.findViewById(R.id.btn_settingLanguage));
        click(inDialog(R.id.rb_german));
        click(inDialog(R.id.tv_okSelectLanguage));
        // German is stored in the app's own preferences and also set as the AppCompat application
        // locale.
        assertEquals("de", activity.getSharedPreferences("LOCALE_SELECTED_LANGUAGE", Context.MODE_PRIVATE)
                .getString("LOCALE_SELECTED_LANGUAGE", null));
        assertEquals("de", AppCompatDelegate.getApplicationLocales().toLanguageTags());

        click(sheet.findViewById(R.id.btn_settingNotification));
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:in.co.ralridor.pomodoro.clock", details.getDataString());

        click(sheet.findViewById(R.id.btn_settingRateUs));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE_PAGE, store.getDataString());
    }

    @Test
    public void editTimeSliderSetsTheTimerAndDefaultGoesBackTo25() {
        start();
        click(view(R.id.ib_dayPomoSettingButton));
        click(inDialog(R.id.btn_settingEditTime));

        ((SeekBar) inDialog(R.id.seekBar_edittimeDialog_pomodoroTime)).setProgress(30);
        assertEquals(30 * 60000L, settings().get_newData_dayPomoPomodoroTimeMillis());
        assertEquals("30:00", ((TextView) view(R.id.tv_dayPomoRunningTimerTime)).getText().toString());

        click(inDialog(R.id.tv_edittimeDialog_default));
        assertEquals(25 * 60000L, settings().get_newData_dayPomoPomodoroTimeMillis());
        assertEquals("25:00", ((TextView) view(R.id.tv_dayPomoRunningTimerTime)).getText().toString());
    }

    @Test
    public void editTimeBackupAndRestoreAreRefusedWhileATimerRuns() {
        // The permission is granted before start(), ahead of the play click below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        start();
        addActivity("Work");
        dialog().dismiss();
        click(view(R.id.mb_dayPomoTimerPlayPause));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        runService();

        click(view(R.id.ib_dayPomoSettingButton));
        Dialog sheet = dialog();
        String refused = activity.getString(R.string.button_disabled);
        for (int button : new int[] {R.id.btn_settingEditTime, R.id.btn_settingBackup, R.id.btn_settingRestore}) {
            // Cleared each round so the latest toast is the one this click raised.
            ShadowToast.reset();
            click(sheet.findViewById(button));
            assertEquals(refused, ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
            // The sheet stays the open dialog, so a refused button opens nothing over it.
            assertEquals(sheet, dialog());
        }
        // None of the three refused clicks started an activity for a result.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}

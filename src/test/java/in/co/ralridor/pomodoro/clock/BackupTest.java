/*
 * Checks backup to a file and restore from it through the settings dialog, answering the document
 * picker with a file in the app's cache directory. pick opens a picker from a settings button,
 * sends back the file's URI as RESULT_OK, runs any service intents and dismisses every dialog.
 * After restoring, the test taps restart, checks that ProcessPhoenix was started, and opens Realm
 * again to read the restored data.
 */
package in.co.ralridor.pomodoro.clock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.jakewharton.processphoenix.ProcessPhoenix;

import in.co.ralridor.pomodoro.clock.Model.MainPomoActivityModel;

import io.realm.Realm;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class BackupTest extends AppTest {

    private static void closeDialogs() {
        // This dismisses every dialog shown so far, and idle then lets the dismissals run.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            shown.dismiss();
        }
        idle();
    }

    /** Clicks a settings button that opens the document picker, and answers it with the file. */
    private Intent pick(int button, File file) {
        click(view(R.id.ib_dayPomoSettingButton));
        click(inDialog(button));
        IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // receiveResult delivers the file's URI to the activity as if the user had picked the
        // file.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        runService();
        closeDialogs();
        return picker.intent;
    }

    @Test
    public void backupThenRestoreGivesBackTheSameDataAndOffersARestart() {
        Application app = RuntimeEnvironment.getApplication();
        File backup = new File(app.getCacheDir(), "pomodoro.backup");
        start();
        addActivity("Work");
        closeDialogs();

        assertEquals(Intent.ACTION_CREATE_DOCUMENT, pick(R.id.btn_settingBackup, backup).getAction());
        assertEquals(activity.getString(R.string.backup_complete),
                ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());

        // Play is added after the backup, so a correct restore drops it: two activities before the
        // restore and one after.
        addActivity("Play");
        closeDialogs();
        assertEquals(2, realm.where(MainPomoActivityModel.class).findAll().size());

        click(view(R.id.ib_dayPomoSettingButton));
        click(inDialog(R.id.btn_settingRestore));
        IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(backup)));
        idle();

        // The restore ends on a dialog whose restart button starts ProcessPhoenix.
        click(inDialog(R.id.btn_restartApp));
        assertEquals(ProcessPhoenix.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Realm is set up again, as a restarted process would do it at startup, so the default
        // instance reads the restored data.
        Realm.init(app);
        Realm restored = Realm.getDefaultInstance();
        assertEquals(1, restored.where(MainPomoActivityModel.class).findAll().size());
        assertEquals("Work", restored.where(MainPomoActivityModel.class).findFirst().get_mainPomoActivity_name());
    }
}

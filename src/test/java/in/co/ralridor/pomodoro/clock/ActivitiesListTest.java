/*
 * Drives the activities list sheet from the day screen through AppTest's helpers and checks what
 * reaches Realm: adding with a trimmed name and a chosen colour, refusing a blank name, editing,
 * deleting with undo, reordering by drag, and choosing the current activity. The current activity
 * is read from the settings row with ID 0 in NewDataModel. The private helpers at the end find the
 * newest sheet among shown dialogs, close it, tap its snackbar's Undo and pick items from a row's
 * popup menu. Each helper ends in runService, so any service intents the app started are handled
 * before the next assertion.
 */
package in.co.ralridor.pomodoro.clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import in.co.ralridor.pomodoro.clock.Model.DayPomoTimeModel;
import in.co.ralridor.pomodoro.clock.Model.MainPomoActivityModel;
import in.co.ralridor.pomodoro.clock.Model.NewDataModel;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

public class ActivitiesListTest extends AppTest {

    @Test
    public void addedActivityIsStoredWithItsColourAndBecomesCurrent() {
        // start has to come first, because it builds the activity, opens the realm and runs the
        // service that every later helper relies on.
        start();
        click(view(R.id.ib_dayPomoOpenMainActivity));
        click(inDialog(R.id.ib_mainPomoAddActivity));
        Dialog add = dialog();
        ((EditText) add.findViewById(R.id.et_addMainPomoActivityName)).setText("  Reading ");
        click(add.findViewById(R.id.ib_addMainPomoActivityColor));
        // The crimson choice has to be confirmed with the OK button before it reaches the add
        // dialog; the stored value is expected to be "#AE264A".
        click(inDialog(R.id.rb_crimson));
        click(inDialog(R.id.fab_okSelectColor));
        click(add.findViewById(R.id.tv_addMainPomoActivitySave));

        MainPomoActivityModel stored = named("Reading");
        assertEquals("#AE264A", stored.get_mainPomoActivity_selectedColor());
        // The first activity ever added becomes current, so its ID must match the last selected ID
        // in the settings row.
        assertEquals(stored.get_mainPomoActivity_ID(), currentId());
        assertEquals("Reading", ((TextView) view(R.id.tv_dayPomoActivityName)).getText().toString());
    }

    @Test
    public void emptyNameIsRefusedAndNothingStored() {
        start();
        // Three spaces trim to an empty name, which save must refuse.
        addActivity("   ");
        EditText name = inDialog(R.id.et_addMainPomoActivityName);
        // getError returns a CharSequence, so String.valueOf turns it into a String for the
        // comparison; a missing error becomes "null" and fails the check.
        assertEquals(activity.getString(R.string.empty_name), String.valueOf(name.getError()));
        // The add dialog stays open so the name can be corrected.
        assertTrue(dialog().isShowing());
        assertEquals(0, realm.where(MainPomoActivityModel.class).findAll().size());
    }

    @Test
    public void editStoresNewNameAndColour() {
        start();
        addActivity("Reading");
        // Row 0 is the only activity, and its popup's edit item opens the same add dialog, filled
        // in for editing.
        menu(0, R.id.popup_mainpomoactivity_edit);
        Dialog edit = dialog();
        // The colour is changed before the name is retyped, and the save must store both.
        click(edit.findViewById(R.id.ib_addMainPomoActivityColor));
        click(inDialog(R.id.rb_teal));
        click(inDialog(R.id.fab_okSelectColor));
        ((EditText) edit.findViewById(R.id.et_addMainPomoActivityName)).setText("Writing");
        click(edit.findViewById(R.id.tv_addMainPomoActivitySave));

        // findFirst is enough here because only one activity exists.
        MainPomoActivityModel stored = realm.where(MainPomoActivityModel.class).findFirst();
        assertEquals("Writing", stored.get_mainPomoActivity_name());
        assertEquals("#00805A", stored.get_mainPomoActivity_selectedColor());
        assertEquals("Writing", ((TextView) view(R.id.tv_dayPomoActivityName)).getText().toString());
    }

    @Test
    public void deleteRemovesActivityAndSessionsAndUndoBringsThemBack() {
        start();
        addActivity("Reading");
        // The first sheet is closed before addActivity opens the list again from the day screen.
        closeSheet();
        addActivity("Writing");
        long reading = named("Reading").get_mainPomoActivity_ID();
        // This gives Reading a session with ID 7, 1,500,000 ms allotted and 300,000 ms remaining,
        // so the test can check that delete removes it and undo restores it unchanged.
        realm.executeTransaction(r -> r.copyToRealm(new DayPomoTimeModel(7, reading, LocalDate.now().toString(),
                LocalDateTime.now().toString(), "POMODORO", 1500000, 300000)));

        // Row 0 holds Reading, the first one added, which is also the current activity.
        menu(0, R.id.popup_mainpomoactivity_delete);
        click(inDialog(R.id.tv_deleteActivity));
        assertNull(realm.where(MainPomoActivityModel.class).equalTo("_mainPomoActivity_ID", reading).findFirst());
        assertEquals(0, realm.where(DayPomoTimeModel.class).findAll().size());
        // Deleting the current activity moves the current selection to the one that is left.
        assertEquals(named("Writing").get_mainPomoActivity_ID(), currentId());

        undo();
        assertEquals("Reading", realm.where(MainPomoActivityModel.class).equalTo("_mainPomoActivity_ID", reading)
                .findFirst().get_mainPomoActivity_name());
        DayPomoTimeModel session = realm.where(DayPomoTimeModel.class).findFirst();
        assertEquals(reading, session.get_dayPomoTime_mainPomoActivityID());
        // The restored session keeps its 300,000 ms remaining, which shows the undo restores the
        // stored values and not just the row.
        assertEquals(300000, session.get_dayPomoTime_remainingTimerTimeInMillis());
        // Undo also makes Reading current again.
        assertEquals(reading, currentId());

        // deleting one that is not current, then undo, leaves the current one selected
        menu(1, R.id.popup_mainpomoactivity_delete);
        // Row 1 is Writing, which is not current.
        click(inDialog(R.id.tv_deleteActivity));
        undo();
        assertEquals(reading, currentId());
    }

    @Test
    public void dragSwapsStoredPositions() throws Exception {
        start();
        addActivity("Reading");
        closeSheet();
        addActivity("Writing");
        RecyclerView list = sheet().findViewById(R.id.rv_mainPomoLayout);
        // The ItemTouchHelper is attached as the list's first item decoration, and its callback is
        // held in the private field mCallback, so reflection is used to reach it.
        ItemTouchHelper helper = (ItemTouchHelper) list.getItemDecorationAt(0);
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);

        // Calling onMove from position 0 to position 1 does what a drag would, and it returns true
        // when the move is accepted.
        assertTrue(((ItemTouchHelper.Callback) callback.get(helper)).onMove(list,
                list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(1)));
        // The stored positions swap: Reading goes from 0 to 1 and Writing from 1 to 0.
        assertEquals(1, named("Reading").get_mainPomoActivity_activityPosition());
        assertEquals(0, named("Writing").get_mainPomoActivity_activityPosition());
    }

    @Test
    public void onlyTheFirstAddedIsCurrentAndTappingARowMakesItCurrent() {
        start();
        addActivity("Reading");
        closeSheet();
        addActivity("Writing");
        // Adding a second activity leaves the first one current.
        assertEquals(named("Reading").get_mainPomoActivity_ID(), currentId());

        RecyclerView list = sheet().findViewById(R.id.rv_mainPomoLayout);
        // Tapping the row's ll_mainPomoLayout makes Writing current, shows its name on the day
        // screen and closes the sheet.
        click(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_mainPomoLayout));
        assertEquals(named("Writing").get_mainPomoActivity_ID(), currentId());
        assertEquals("Writing", ((TextView) view(R.id.tv_dayPomoActivityName)).getText().toString());
        assertFalse(sheet().isShowing());
    }

    private MainPomoActivityModel named(String name) {
        // findFirst returns null when no activity has exactly this name.
        return realm.where(MainPomoActivityModel.class).equalTo("_mainPomoActivity_name", name).findFirst();
    }

    private long currentId() {
        return realm.where(NewDataModel.class).equalTo("_newData_ID", 0).findFirst()
                .get_newData_mainPomoActivityLastSelectedID();
    }

    /** The latest activities list sheet shown. */
    private static Dialog sheet() {
        // The loop keeps the last matching dialog in getShownDialogs' order, which is taken to be
        // the newest sheet.
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Looking for the list view skips the add, colour and delete dialogs shown over the
            // sheet.
            if (d.findViewById(R.id.rv_mainPomoLayout) != null) {
                found = d;
            }
        }
        // Null if no sheet has been shown.
        return found;
    }

    private void closeSheet() {
        click(sheet().findViewById(R.id.ib_mainPomoCloseButton));
    }

    /** Taps Undo on the snackbar shown in the sheet, once the earlier ones are gone. */
    private void undo() {
        // The snackbar is shown inside the sheet's window, so its action is looked up through the
        // sheet's decor view.
        click(sheet().getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_action));
        // Running five seconds of due looper work lets the snackbar go away, so a later undo finds
        // only the newer snackbar.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    /** Opens a row's edit/delete menu and picks the item. */
    private void menu(int row, int item) {
        RecyclerView list = sheet().findViewById(R.id.rv_mainPomoLayout);
        // The row's edit/delete button opens a PopupMenu, which Robolectric records as the latest
        // popup.
        click(list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.ib_mainPomoLayoutEditDelete));
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem menuItem = popup.getMenu().findItem(item);
        // The shadow hands back the popup's click listener, so the item is picked directly without
        // drawing the menu.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(menuItem);
        runService();
    }
}

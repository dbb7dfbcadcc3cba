/*
 * A Realm-persisted record of one checklist task, holding a name, a checked flag, an ordering
 * position, a date string and the ID of an owning activity. Realm stores it because it extends
 * RealmObject, and the public no-argument constructor is what Realm uses to instantiate it. The
 * full constructor only fills an unmanaged instance, which is not saved until a caller copies it
 * into a Realm.
 */
package in.co.ralridor.pomodoro.clock.Model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class DayPomoTaskModel extends RealmObject {

    /**
     * Realm enforces that this key is unique, so callers must choose an ID that differs from every
     * stored task; creating a new object with a duplicate key fails.
     */
    @PrimaryKey
    private long _dayPomoTask_ID;
    /**
     * This is stored as a plain long rather than a Realm link, so deleting the referenced activity
     * leaves this value unchanged and unchecked.
     */
    private long _dayPomoTask_mainPomoActivityID;
    private String _dayPomoTask_localDate;
    private boolean _dayPomoTask_taskChecked;
    private String _dayPomoTask_taskName;
    private int _dayPomoTask_taskPosition;

    public DayPomoTaskModel(){}
    public DayPomoTaskModel(long _dayPomoTask_ID, long _dayPomoTask_mainPomoActivityID, String _dayPomoTask_localDate, boolean _dayPomoTask_taskChecked, String _dayPomoTask_taskName, int _dayPomoTask_taskPosition){
        this._dayPomoTask_ID = _dayPomoTask_ID;
        this._dayPomoTask_mainPomoActivityID = _dayPomoTask_mainPomoActivityID;
        this._dayPomoTask_localDate = _dayPomoTask_localDate;
        this._dayPomoTask_taskChecked = _dayPomoTask_taskChecked;
        this._dayPomoTask_taskName = _dayPomoTask_taskName;
        this._dayPomoTask_taskPosition = _dayPomoTask_taskPosition;
    }

    public long get_dayPomoTask_ID() {
        return _dayPomoTask_ID;
    }
    public void set_dayPomoTask_ID(long _dayPomoTask_ID) {
        this._dayPomoTask_ID = _dayPomoTask_ID;
    }
    public long get_dayPomoTask_mainPomoActivityID() {
        return _dayPomoTask_mainPomoActivityID;
    }
    public void set_dayPomoTask_mainPomoActivityID(long _dayPomoTask_mainPomoActivityID) {
        this._dayPomoTask_mainPomoActivityID = _dayPomoTask_mainPomoActivityID;
    }
    public String get_dayPomoTask_localDate() {
        return _dayPomoTask_localDate;
    }
    public void set_dayPomoTask_localDate(String _dayPomoTask_localDate) {
        this._dayPomoTask_localDate = _dayPomoTask_localDate;
    }
    public boolean is_dayPomoTask_taskChecked() {
        return _dayPomoTask_taskChecked;
    }
    public void set_dayPomoTask_taskChecked(boolean _dayPomoTask_taskChecked) {
        this._dayPomoTask_taskChecked = _dayPomoTask_taskChecked;
    }
    public String get_dayPomoTask_taskName() {
        return _dayPomoTask_taskName;
    }
    public void set_dayPomoTask_taskName(String _dayPomoTask_taskName) {
        this._dayPomoTask_taskName = _dayPomoTask_taskName;
    }
    public int get_dayPomoTask_taskPosition() {
        return _dayPomoTask_taskPosition;
    }
    public void set_dayPomoTask_taskPosition(int _dayPomoTask_taskPosition) {
        this._dayPomoTask_taskPosition = _dayPomoTask_taskPosition;
    }
}

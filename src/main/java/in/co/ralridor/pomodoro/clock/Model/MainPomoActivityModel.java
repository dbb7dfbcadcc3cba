/*
 * A Realm-persisted record of one activity, keyed by a long ID and holding a name, a color string,
 * a list position, a creation-date string and a flag named for chart creation. Extending
 * RealmObject makes Realm manage it, and the public no-argument constructor lets Realm instantiate
 * it. The six-argument constructor fills an unmanaged copy that is stored only once a caller
 * copies it into a Realm, and the setters do no validation.
 */
package in.co.ralridor.pomodoro.clock.Model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class MainPomoActivityModel extends RealmObject {

    /**
     * Realm enforces that this key is unique across stored activities; creating a new object with
     * a taken ID fails, so callers must pick a fresh value.
     */
    @PrimaryKey
    private long _mainPomoActivity_ID;
    private String _mainPomoActivity_name;
    /**
     * This is held as a string whose format nothing here checks.
     */
    private String _mainPomoActivity_selectedColor;
    /**
     * No uniqueness or range is enforced, so two activities may share a position unless callers
     * renumber them.
     */
    private int _mainPomoActivity_activityPosition;
    private String _mainPomoActivity_createdLocalDate;
    private boolean _mainPomoActivity_createChart;

    /**
     * Realm requires this constructor, since it builds objects through a public no-argument
     * constructor.
     */
    public MainPomoActivityModel(){}
    public MainPomoActivityModel(long _mainPomoActivity_ID, String _mainPomoActivity_name, String _mainPomoActivity_selectedColor, int _mainPomoActivity_activityPosition, String _mainPomoActivity_createdLocalDate, boolean _mainPomoActivity_createChart) {
        this._mainPomoActivity_ID = _mainPomoActivity_ID;
        this._mainPomoActivity_name = _mainPomoActivity_name;
        this._mainPomoActivity_selectedColor = _mainPomoActivity_selectedColor;
        this._mainPomoActivity_activityPosition = _mainPomoActivity_activityPosition;
        this._mainPomoActivity_createdLocalDate = _mainPomoActivity_createdLocalDate;
        this._mainPomoActivity_createChart = _mainPomoActivity_createChart;
    }

    public long get_mainPomoActivity_ID() {
        return _mainPomoActivity_ID;
    }
    public String get_mainPomoActivity_name() {
        return _mainPomoActivity_name;
    }
    public String get_mainPomoActivity_selectedColor() {
        return _mainPomoActivity_selectedColor;
    }
    public int get_mainPomoActivity_activityPosition() {
        return _mainPomoActivity_activityPosition;
    }
    public String get_mainPomoActivity_createdLocalDate() {
        return _mainPomoActivity_createdLocalDate;
    }
    public boolean is_mainPomoActivity_createChart() {
        return _mainPomoActivity_createChart;
    }
    public void set_mainPomoActivity_ID(long _mainPomoActivity_ID) {
        this._mainPomoActivity_ID = _mainPomoActivity_ID;
    }
    public void set_mainPomoActivity_name(String _mainPomoActivity_name) {
        this._mainPomoActivity_name = _mainPomoActivity_name;
    }
    public void set_mainPomoActivity_selectedColor(String _mainPomoActivity_selectedColor) {
        this._mainPomoActivity_selectedColor = _mainPomoActivity_selectedColor;
    }
    public void set_mainPomoActivity_activityPosition(int _mainPomoActivity_activityPosition) {
        this._mainPomoActivity_activityPosition = _mainPomoActivity_activityPosition;
    }
    public void set_mainPomoActivity_createdLocalDate(String _mainPomoActivity_createdLocalDate) {
        this._mainPomoActivity_createdLocalDate = _mainPomoActivity_createdLocalDate;
    }
    public void set_mainPomoActivity_createChart(boolean _mainPomoActivity_createChart) {
        this._mainPomoActivity_createChart = _mainPomoActivity_createChart;
    }
}

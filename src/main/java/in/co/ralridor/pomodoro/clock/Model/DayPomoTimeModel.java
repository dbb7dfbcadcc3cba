/*
 * A Realm-persisted record of one timer run, holding the activity it belongs to, date and
 * start-time strings, the timer type as a string, and allotted and remaining durations in
 * milliseconds. Nothing here computes or checks values; the constructor and setters copy their
 * inputs as given. The all-arguments constructor builds an unmanaged object, which is not stored
 * until it is copied into a Realm.
 */
package in.co.ralridor.pomodoro.clock.Model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class DayPomoTimeModel extends RealmObject {

    /**
     * Realm rejects a second object created with an existing key, so callers must assign a fresh
     * ID for each record.
     */
    @PrimaryKey
    private long _dayPomoTime_ID;
    /**
     * This is a plain long, not a Realm relationship, so Realm does not check that a matching
     * activity exists.
     */
    private long _dayPomoTime_mainPomoActivityID;
    private String _dayPomoTime_localDate;
    private String _dayPomoTime_localDateStartTime;
    private String _dayPomoTime_selectedTimerType;
    /**
     * Both durations are in milliseconds, and no rule here ties them together. For example, an
     * allotted 1,500,000 ms is 25 minutes, and subtracting a remaining 600,000 ms from it gives
     * 900,000 ms, or 15 minutes.
     */
    private long _dayPomoTime_allottedTimerTimeInMillis;
    private long _dayPomoTime_remainingTimerTimeInMillis;

    /**
     * Realm needs this public no-argument constructor to create instances when it reads results.
     */
    public DayPomoTimeModel(){}
    public DayPomoTimeModel(long _dayPomoTime_ID, long _dayPomoTime_mainPomoActivityID, String _dayPomoTime_localDate, String _dayPomoTime_localDateStartTime, String _dayPomoTime_selectedTimerType, long _dayPomoTime_allottedTimerTimeInMillis, long _dayPomoTime_remainingTimerTimeInMillis){
        this._dayPomoTime_ID = _dayPomoTime_ID;
        this._dayPomoTime_mainPomoActivityID = _dayPomoTime_mainPomoActivityID;
        this._dayPomoTime_localDate = _dayPomoTime_localDate;
        this._dayPomoTime_localDateStartTime = _dayPomoTime_localDateStartTime;
        this._dayPomoTime_selectedTimerType = _dayPomoTime_selectedTimerType;
        this._dayPomoTime_allottedTimerTimeInMillis = _dayPomoTime_allottedTimerTimeInMillis;
        this._dayPomoTime_remainingTimerTimeInMillis = _dayPomoTime_remainingTimerTimeInMillis;

    }


    public long get_dayPomoTime_ID() {
        return _dayPomoTime_ID;
    }
    public void set_dayPomoTime_ID(long _dayPomoTime_ID) {
        this._dayPomoTime_ID = _dayPomoTime_ID;
    }
    public long get_dayPomoTime_mainPomoActivityID() {
        return _dayPomoTime_mainPomoActivityID;
    }
    public void set_dayPomoTime_mainPomoActivityID(long _dayPomoTime_mainPomoActivityID) {
        this._dayPomoTime_mainPomoActivityID = _dayPomoTime_mainPomoActivityID;
    }
    public String get_dayPomoTime_localDate() {
        return _dayPomoTime_localDate;
    }
    public void set_dayPomoTime_localDate(String _dayPomoTime_localDate) {
        this._dayPomoTime_localDate = _dayPomoTime_localDate;
    }
    public String get_dayPomoTime_localDateStartTime() {
        return _dayPomoTime_localDateStartTime;
    }
    public void set_dayPomoTime_localDateStartTime(String _dayPomoTime_localDateStartTime) {
        this._dayPomoTime_localDateStartTime = _dayPomoTime_localDateStartTime;
    }
    public String get_dayPomoTime_selectedTimerType() {
        return _dayPomoTime_selectedTimerType;
    }
    public void set_dayPomoTime_selectedTimerType(String _dayPomoTime_selectedTimerType) {
        this._dayPomoTime_selectedTimerType = _dayPomoTime_selectedTimerType;
    }
    public long get_dayPomoTime_allottedTimerTimeInMillis() {
        return _dayPomoTime_allottedTimerTimeInMillis;
    }
    public void set_dayPomoTime_allottedTimerTimeInMillis(long _dayPomoTime_allottedTimerTimeInMillis) {
        this._dayPomoTime_allottedTimerTimeInMillis = _dayPomoTime_allottedTimerTimeInMillis;
    }
    public long get_dayPomoTime_remainingTimerTimeInMillis() {
        return _dayPomoTime_remainingTimerTimeInMillis;
    }
    public void set_dayPomoTime_remainingTimerTimeInMillis(long _dayPomoTime_remainingTimerTimeInMillis) {
        this._dayPomoTime_remainingTimerTimeInMillis = _dayPomoTime_remainingTimerTimeInMillis;
    }
}

/*
 * Stores one record of settings and state as a Realm-persisted object: several string values,
 * boolean flags, int and long counters or identifiers, and three long millisecond durations. Each
 * field is private and reached only through a matching getter and setter that neither check nor
 * convert the value, so any format or range rule belongs to the callers. Because the class extends
 * RealmObject, each field maps to a column of a Realm table and the integer key identifies a
 * record. A managed instance can only be changed inside a Realm write transaction, while one made
 * with the constructor acts as a plain object until it is copied into Realm.
 */
package in.co.ralridor.pomodoro.clock.Model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

//TODAS LAS VARIABLES EMPIEZAN CON _newData_
public class NewDataModel extends RealmObject {

    /**
     * Realm keeps this key unique across stored records, so copying in a second object with the
     * same ID fails with copyToRealm and replaces the stored record with copyToRealmOrUpdate.
     */
    @PrimaryKey
    private int _newData_ID;

    /**
     * These time values are stored as raw strings; the class never parses them, so their format is
     * whatever callers write, and they stay null until set.
     */
    private String _newData_nextInterstitialAdTime;
    private String _newData_nextBannerAdTime;
    private String _newData_nextTimeToShowRateMeDialog;
    /**
     * Boolean fields start as false on a new object, so a fresh record reads as "not set" for
     * every flag.
     */
    private boolean _newData_adRemoved;
    private boolean _newData_enableNextTimeToEvaluatePurchase;
    private String _newData_nextTimeToEvaluatePurchase;

    /**
     * Realm uses the field name as the column name, so renaming any field here changes the stored
     * schema and needs a Realm migration for existing data.
     */
    private int _newData_mainPomoActivityLastPosition;
    private long _newData_mainPomoActivityLastSelectedID;

    /**
     * These durations are in milliseconds as longs, defaulting to 0 until a caller sets them.
     */
    private long _newData_dayPomoPomodoroTimeMillis;
    private long _newData_dayPomoShortBreakTimeMillis;
    private long _newData_dayPomoLongBreakTimeMillis;
    /**
     * The three selection flags are set independently; nothing in this class stops more than one,
     * or none, from being true, so callers must keep them consistent.
     */
    private boolean _newData_pomodoroSelected;
    private boolean _newData_shortBreakSelected;
    private boolean _newData_longBreakSelected;
    /**
     * The long ID and the action string are separate columns with no link between them here; a
     * default of 0 and null means nothing has been recorded yet.
     */
    private long _newData_dayPomoTimeModelLastSelectedID;
    private String _newData_dayPomoTimeModelLastSelectedAction;
    private int _newData_dayPomoTimeModelPomodoroCount;


    /**
     * These settings default to false, false and null on a new object.
     */
    private boolean _newData_buttonSoundSelected;
    private boolean _newData_allowNotificationDialogDisplayed;
    private String _newData_selectedNotificationSound;

    /**
     * Realm needs this public no-argument constructor to build instances when it reads records
     * back.
     */
    public NewDataModel() {
    }

    public int get_newData_ID() {
        return _newData_ID;
    }

    /**
     * Setting the key on an object already managed by Realm is rejected by Realm, so assign the ID
     * before the first copy into the database.
     */
    public void set_newData_ID(int _newData_ID) {
        this._newData_ID = _newData_ID;
    }

    public String get_newData_nextInterstitialAdTime() {
        return _newData_nextInterstitialAdTime;
    }

    /**
     * On a managed object each setter like this one writes straight to the database and throws
     * unless a write transaction is open.
     */
    public void set_newData_nextInterstitialAdTime(String _newData_nextInterstitialAdTime) {
        this._newData_nextInterstitialAdTime = _newData_nextInterstitialAdTime;
    }

    public String get_newData_nextBannerAdTime() {
        return _newData_nextBannerAdTime;
    }

    public void set_newData_nextBannerAdTime(String _newData_nextBannerAdTime) {
        this._newData_nextBannerAdTime = _newData_nextBannerAdTime;
    }

    public String get_newData_nextTimeToShowRateMeDialog() {
        return _newData_nextTimeToShowRateMeDialog;
    }

    public void set_newData_nextTimeToShowRateMeDialog(String _newData_nextTimeToShowRateMeDialog) {
        this._newData_nextTimeToShowRateMeDialog = _newData_nextTimeToShowRateMeDialog;
    }

    public boolean is_newData_adRemoved() {
        return _newData_adRemoved;
    }

    public void set_newData_adRemoved(boolean _newData_adRemoved) {
        this._newData_adRemoved = _newData_adRemoved;
    }

    public boolean is_newData_enableNextTimeToEvaluatePurchase() {
        return _newData_enableNextTimeToEvaluatePurchase;
    }

    public void set_newData_enableNextTimeToEvaluatePurchase(boolean _newData_enableNextTimeToEvaluatePurchase) {
        this._newData_enableNextTimeToEvaluatePurchase = _newData_enableNextTimeToEvaluatePurchase;
    }

    public String get_newData_nextTimeToEvaluatePurchase() {
        return _newData_nextTimeToEvaluatePurchase;
    }

    public void set_newData_nextTimeToEvaluatePurchase(String _newData_nextTimeToEvaluatePurchase) {
        this._newData_nextTimeToEvaluatePurchase = _newData_nextTimeToEvaluatePurchase;
    }

    public int get_newData_mainPomoActivityLastPosition() {
        return _newData_mainPomoActivityLastPosition;
    }

    public void set_newData_mainPomoActivityLastPosition(int _newData_mainPomoActivityLastPosition) {
        this._newData_mainPomoActivityLastPosition = _newData_mainPomoActivityLastPosition;
    }

    public long get_newData_mainPomoActivityLastSelectedID() {
        return _newData_mainPomoActivityLastSelectedID;
    }

    public void set_newData_mainPomoActivityLastSelectedID(long _newData_mainPomoActivityLastSelectedID) {
        this._newData_mainPomoActivityLastSelectedID = _newData_mainPomoActivityLastSelectedID;
    }

    public long get_newData_dayPomoPomodoroTimeMillis() {
        return _newData_dayPomoPomodoroTimeMillis;
    }

    /**
     * The value is stored exactly as given, so zero or negative durations are kept without
     * complaint.
     */
    public void set_newData_dayPomoPomodoroTimeMillis(long _newData_dayPomoPomodoroTimeMillis) {
        this._newData_dayPomoPomodoroTimeMillis = _newData_dayPomoPomodoroTimeMillis;
    }

    public long get_newData_dayPomoShortBreakTimeMillis() {
        return _newData_dayPomoShortBreakTimeMillis;
    }

    public void set_newData_dayPomoShortBreakTimeMillis(long _newData_dayPomoShortBreakTimeMillis) {
        this._newData_dayPomoShortBreakTimeMillis = _newData_dayPomoShortBreakTimeMillis;
    }

    public long get_newData_dayPomoLongBreakTimeMillis() {
        return _newData_dayPomoLongBreakTimeMillis;
    }

    public void set_newData_dayPomoLongBreakTimeMillis(long _newData_dayPomoLongBreakTimeMillis) {
        this._newData_dayPomoLongBreakTimeMillis = _newData_dayPomoLongBreakTimeMillis;
    }

    public boolean is_newData_pomodoroSelected() {
        return _newData_pomodoroSelected;
    }

    /**
     * Only this flag changes; the short and long break flags keep their values.
     */
    public void set_newData_pomodoroSelected(boolean _newData_pomodoroSelected) {
        this._newData_pomodoroSelected = _newData_pomodoroSelected;
    }

    public boolean is_newData_shortBreakSelected() {
        return _newData_shortBreakSelected;
    }

    public void set_newData_shortBreakSelected(boolean _newData_shortBreakSelected) {
        this._newData_shortBreakSelected = _newData_shortBreakSelected;
    }

    public boolean is_newData_longBreakSelected() {
        return _newData_longBreakSelected;
    }

    public void set_newData_longBreakSelected(boolean _newData_longBreakSelected) {
        this._newData_longBreakSelected = _newData_longBreakSelected;
    }

    public long get_newData_dayPomoTimeModelLastSelectedID() {
        return _newData_dayPomoTimeModelLastSelectedID;
    }

    public void set_newData_dayPomoTimeModelLastSelectedID(long _newData_dayPomoTimeModelLastSelectedID) {
        this._newData_dayPomoTimeModelLastSelectedID = _newData_dayPomoTimeModelLastSelectedID;
    }

    public String get_newData_dayPomoTimeModelLastSelectedAction() {
        return _newData_dayPomoTimeModelLastSelectedAction;
    }

    public void set_newData_dayPomoTimeModelLastSelectedAction(String _newData_dayPomoTimeModelLastSelectedAction) {
        this._newData_dayPomoTimeModelLastSelectedAction = _newData_dayPomoTimeModelLastSelectedAction;
    }

    public int get_newData_dayPomoTimeModelPomodoroCount() {
        return _newData_dayPomoTimeModelPomodoroCount;
    }

    /**
     * The count is a plain int with no bounds check, so increments are the callers' job and it
     * starts at 0.
     */
    public void set_newData_dayPomoTimeModelPomodoroCount(int _newData_dayPomoTimeModelPomodoroCount) {
        this._newData_dayPomoTimeModelPomodoroCount = _newData_dayPomoTimeModelPomodoroCount;
    }

    public boolean is_newData_buttonSoundSelected() {
        return _newData_buttonSoundSelected;
    }

    public void set_newData_buttonSoundSelected(boolean _newData_buttonSoundSelected) {
        this._newData_buttonSoundSelected = _newData_buttonSoundSelected;
    }

    public boolean is_newData_allowNotificationDialogDisplayed() {
        return _newData_allowNotificationDialogDisplayed;
    }

    public void set_newData_allowNotificationDialogDisplayed(boolean _newData_allowNotificationDialogDisplayed) {
        this._newData_allowNotificationDialogDisplayed = _newData_allowNotificationDialogDisplayed;
    }

    public String get_newData_selectedNotificationSound() {
        return _newData_selectedNotificationSound;
    }

    /**
     * A null value is accepted and stored, because the field has no required marker.
     */
    public void set_newData_selectedNotificationSound(String _newData_selectedNotificationSound) {
        this._newData_selectedNotificationSound = _newData_selectedNotificationSound;
    }
}

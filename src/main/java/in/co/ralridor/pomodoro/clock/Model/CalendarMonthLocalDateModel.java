/*
 * A plain mutable holder for one date string. It does not extend RealmObject, so it is never
 * persisted, and the no-argument constructor leaves the string null until the setter runs.
 */
package in.co.ralridor.pomodoro.clock.Model;

public class CalendarMonthLocalDateModel {

    private String _calendarMonth_localDate;

    public CalendarMonthLocalDateModel(){}
    public CalendarMonthLocalDateModel(String _calendarMonth_localDate){
        this._calendarMonth_localDate = _calendarMonth_localDate;
    }


    public String get_calendarMonth_localDate() {
        return _calendarMonth_localDate;
    }
    public void set_calendarMonth_localDate(String _calendarMonth_localDate) {
        this._calendarMonth_localDate = _calendarMonth_localDate;
    }
}

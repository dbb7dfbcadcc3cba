/*
 * A holder for one date string that is not persisted; the no-argument constructor leaves it null
 * until the setter runs.
 */
package in.co.ralridor.pomodoro.clock.Model;

public class MonthModel {

    private String _month_localDate;

    public MonthModel(){}
    public MonthModel(String _month_localDate){
        this._month_localDate = _month_localDate;
    }

    public String get_month_localDate() {
        return _month_localDate;
    }

    public void set_month_localDate(String _month_localDate) {
        this._month_localDate = _month_localDate;
    }
}

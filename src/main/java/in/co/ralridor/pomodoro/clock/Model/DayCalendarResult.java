/*
 * A pair of a java.time LocalDate and a minute total that is not persisted. It is built either all
 * at once through the two-argument constructor or empty and then filled by the setters. The empty
 * constructor leaves the date null and the total zero, so readers must handle a null date.
 */
package in.co.ralridor.pomodoro.clock.Model;

import java.time.LocalDate;

public class DayCalendarResult {

    private LocalDate dayCalendarResult_date;
    private int dayCalendarResult_totalMinutes;

    public DayCalendarResult(){}
    public DayCalendarResult(LocalDate dayCalendarResult_date,
                             int dayCalendarResult_totalMinutes
    ){
        this.dayCalendarResult_date = dayCalendarResult_date;
        this.dayCalendarResult_totalMinutes = dayCalendarResult_totalMinutes;
    }


    public LocalDate getDayCalendarResult_date() {
        return dayCalendarResult_date;
    }
    public int getDayCalendarResult_totalMinutes() {
        return dayCalendarResult_totalMinutes;
    }
    public void setDayCalendarResult_date(LocalDate dayCalendarResult_date) {
        this.dayCalendarResult_date = dayCalendarResult_date;
    }
    public void setDayCalendarResult_totalMinutes(int dayCalendarResult_totalMinutes) {
        this.dayCalendarResult_totalMinutes = dayCalendarResult_totalMinutes;
    }
}

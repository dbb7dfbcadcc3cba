/*
 * A holder that is not persisted, pairing an activity ID with a total minute count. Both are long,
 * so totals beyond int range fit, unlike DayCalendarResult, which keeps its minutes in an int. The
 * empty constructor leaves both values zero, which a reader cannot tell apart from a real ID of
 * zero with no minutes.
 */
package in.co.ralridor.pomodoro.clock.Model;

public class MainActivityGraphModel {

    private long mainActivityGraph_mainPomoID;
    private long mainActivityGraph_activityTotalPomodoroMinutes;


    public MainActivityGraphModel(){}
    public MainActivityGraphModel(long mainActivityGraph_mainPomoID, long mainActivityGraph_activityTotalPomodoroMinutes) {
        this.mainActivityGraph_mainPomoID = mainActivityGraph_mainPomoID;
        this.mainActivityGraph_activityTotalPomodoroMinutes = mainActivityGraph_activityTotalPomodoroMinutes;
    }

    public long getMainActivityGraph_activityTotalPomodoroMinutes() {
        return mainActivityGraph_activityTotalPomodoroMinutes;
    }
    public long getMainActivityGraph_mainPomoID() {
        return mainActivityGraph_mainPomoID;
    }
    public void setMainActivityGraph_activityTotalPomodoroMinutes(long mainActivityGraph_activityTotalPomodoroMinutes) {
        this.mainActivityGraph_activityTotalPomodoroMinutes = mainActivityGraph_activityTotalPomodoroMinutes;
    }
    public void setMainActivityGraph_mainPomoID(long mainActivityGraph_mainPomoID) {
        this.mainActivityGraph_mainPomoID = mainActivityGraph_mainPomoID;
    }
}

package in.co.ralridor.pomodoro.clock.Activity;

import in.co.ralridor.pomodoro.clock.Model.MainActivityGraphModel;

import java.util.function.ToDoubleFunction;

public final class DayPomoActivity$$ExternalSyntheticLambda0 implements ToDoubleFunction {
    @Override // java.util.function.ToDoubleFunction
    public final double applyAsDouble(Object obj) {
        return ((MainActivityGraphModel) obj).getMainActivityGraph_activityTotalPomodoroMinutes();
    }
}

/*
 * Callback contract: one method takes a millisecond count, two take nothing.
 */
package in.co.ralridor.pomodoro.clock.Interface;

public interface MyInterface {

    void updateInterfaceUI(long currentTimeLeftInMills);
    void dismissMainPomoDialog();
    void updateInterfaceUI_noMainPomo();

}

package in.co.ralridor.pomodoro.clock.Application;

import android.app.Application;

import io.realm.Realm;

/**
 * The app's application class: opens Realm before any screen, service or receiver asks for
 * its default instance.
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Realm.init(this);
    }
}

/*
 * On the system shutdown broadcast, sets the last action saved in the settings record with id 0 to
 * RESET. This runs only when that record exists, and it runs apart from the service's timers.
 */
package in.co.ralridor.pomodoro.clock.Application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import in.co.ralridor.pomodoro.clock.Model.NewDataModel;

import io.realm.Realm;

public class MyShutdownReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SHUTDOWN.equals(intent.getAction())) {

            // The receiver opens its own Realm instance, separate from the service's, and closes
            // it once the write is done.
            Realm realm = Realm.getDefaultInstance();
            if (realm != null) {
                final NewDataModel mNewDataModel = realm.where(NewDataModel.class).equalTo("_newData_ID", 0).findFirst();
                if (mNewDataModel != null) {
                    // The write runs synchronously so that it completes before shutdown goes
                    // further.
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(@NonNull Realm realm) {
                            mNewDataModel.set_newData_dayPomoTimeModelLastSelectedAction(CountDownTimerService.COUNTDOWN_TIMER_RESET);
                            realm.copyToRealmOrUpdate(mNewDataModel);
                        }
                    });

                }
                realm.close();
            }

        }
    }
}

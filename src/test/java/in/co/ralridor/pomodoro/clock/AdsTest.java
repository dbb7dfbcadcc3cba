/*
 * Checks ad timing and ad removal on the day screen, with each deadline stored in the settings row
 * as a LocalDateTime string. ago gives a time one minute in the past so a stored deadline counts
 * as reached, and near accepts a stored time that is within 60 seconds of now plus an offset,
 * which absorbs the time the test itself takes to run. The banner is the first child of
 * fl_adContainerView. The container is 54dp high while the banner is held back and WRAP_CONTENT
 * once it shows. unpaid clears the owned test purchases after each test, so a paid purchase does
 * not carry over into the next test.
 */
package in.co.ralridor.pomodoro.clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.billingclient.api.TestPurchases;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import java.time.Duration;
import java.time.LocalDateTime;

public class AdsTest extends AppTest {

    @After
    public void unpaid() {
        TestPurchases.clear();
    }

    private static String ago() {
        return String.valueOf(LocalDateTime.now().minusMinutes(1));
    }

    /**
     * For example, a stored time of now plus 2h59m30s against a three-hour offset differs by 30 s
     * and passes; abs lets the stored time fall on either side.
     */
    private static boolean near(String stored, Duration fromNow) {
        LocalDateTime expected = LocalDateTime.now().plus(fromNow);
        return Duration.between(LocalDateTime.parse(stored), expected).abs().getSeconds() < 60;
    }

    private int containerHeight() {
        return ((FrameLayout) view(R.id.fl_adContainerView)).getLayoutParams().height;
    }

    private int dp54() {
        // Converts 54dp to pixels at the test display's density, the same way a dp size in a
        // layout is converted.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 54, activity.getResources().getDisplayMetrics());
    }

    private AdView banner() {
        return (AdView) ((FrameLayout) view(R.id.fl_adContainerView)).getChildAt(0);
    }

    @Test
    public void bannerLoadsOnlyAfterItsStoredTimeAndAClickPushesItOn() throws Exception {
        start();
        assertEquals(View.GONE, banner().getVisibility());
        assertEquals(dp54(), containerHeight());

        // The deadline is moved into the past and the app relaunched, so startup reads it again
        // and shows the banner.
        realm.executeTransaction(r -> settings().set_newData_nextBannerAdTime(ago()));
        relaunch();
        assertEquals(View.VISIBLE, banner().getVisibility());
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, containerHeight());

        // AdView keeps its listener in the private field adListener, so reflection fires
        // onAdClicked as a real click would.
        java.lang.reflect.Field listener = AdView.class.getDeclaredField("adListener");
        listener.setAccessible(true);
        ((AdListener) listener.get(banner())).onAdClicked();
        // A click pushes the next banner time three hours on and hides the banner.
        assertTrue(near(settings().get_newData_nextBannerAdTime(), Duration.ofHours(3)));
        assertEquals(View.GONE, banner().getVisibility());
    }

    @Test
    public void interstitialAfterAPomodoroShowsOnlyOnceItsStoredTimeHasPassedAndACloseAddsFortyMinutes() {
        ShadowView.setUseRealViewAnimations(true);
        start();
        addActivity("Work");
        // One hour ahead, so the first finished pomodoro must leave the stored time as it is.
        String later = String.valueOf(LocalDateTime.now().plusHours(1));
        realm.executeTransaction(r -> settings().set_newData_nextInterstitialAdTime(later));
        click(view(R.id.mb_dayPomoTimerPlayPause));
        // 25 minutes and one second run the pomodoro past its end before the finish button is
        // tapped.
        advance(25 * 60 + 1);
        click(view(R.id.mb_dayPomoFinishStartTimer));
        advance(1);
        assertEquals(later, settings().get_newData_nextInterstitialAdTime());

        // Five minutes pass for the break before the next pomodoro starts.
        advance(5 * 60);
        click(view(R.id.mb_dayPomoFinishStartTimer));
        advance(25 * 60 + 1);
        // Moved into the past just before the second finish, so this time the interstitial is due.
        realm.executeTransaction(r -> settings().set_newData_nextInterstitialAdTime(ago()));
        click(view(R.id.mb_dayPomoFinishStartTimer));
        advance(1);
        assertTrue(near(settings().get_newData_nextInterstitialAdTime(), Duration.ofMinutes(40)));
    }

    @Test
    public void removeAdsFlowEndsCancelledAndAdsStay() {
        start();
        click(view(R.id.ib_dayPomoSettingButton));
        // Here the purchase flow ends as cancelled, which shows a toast and leaves ad removal off.
        click(inDialog(R.id.btn_settingRemoveAds));
        assertEquals(activity.getString(R.string.purchase_cancelled_by_user),
                ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertFalse(settings().is_newData_adRemoved());
    }

    @Test
    public void aPaidPurchaseRemovesAdsUntilTheFourteenDayRecheckFindsItGone() {
        // Owned before start, so the purchase check at startup finds it.
        TestPurchases.ownPaid("token");
        start();
        assertTrue(settings().is_newData_adRemoved());

        TestPurchases.clear();
        realm.executeTransaction(r -> settings().set_newData_nextBannerAdTime(ago()));
        relaunch();
        // With the purchase gone but its recheck not yet due, ads stay removed: the container
        // keeps its 54dp height even though the banner time has passed.
        assertEquals(dp54(), containerHeight());
        assertTrue(near(settings().get_newData_nextTimeToEvaluatePurchase(), Duration.ofDays(14)));
        assertTrue(settings().is_newData_adRemoved());

        // Making the recheck due lets the next launch see that the purchase is missing, turn ad
        // removal off and schedule the next check 14 days ahead.
        realm.executeTransaction(r -> settings().set_newData_nextTimeToEvaluatePurchase(ago()));
        relaunch();
        assertFalse(settings().is_newData_adRemoved());
        assertTrue(near(settings().get_newData_nextTimeToEvaluatePurchase(), Duration.ofDays(14)));
    }
}

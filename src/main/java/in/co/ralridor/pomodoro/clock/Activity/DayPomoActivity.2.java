/*
 * Runs the day-pomodoro screen. It sizes the running-timer text from the device's smallest width
 * and creates one settings record with ID 0 in Realm when none exists. It asks the billing library
 * for in-app purchases and stores whether ads are removed, and it shows banner and interstitial
 * ads only after next-allowed times kept in that record as ISO date-time strings. The purchase
 * check is asynchronous and runs in this order: build the client, connect, query, then
 * handlePurchases_evaluate writes the flag and only after that starts both ad loaders. The realm
 * and newDataModel fields are shared by nearly every method, so they must be set before any of
 * this runs.
 */
package in.co.ralridor.pomodoro.clock.Activity;

import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowMetrics;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import in.co.ralridor.pomodoro.clock.Interface.MyInterface;
import in.co.ralridor.pomodoro.clock.Model.NewDataModel;
import in.co.ralridor.pomodoro.clock.R;

import io.realm.Realm;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class DayPomoActivity extends AppCompatActivity implements  MyInterface{

        /**
         * Must be bound before adjustTextSizeForTextViewsByScreenResolution runs, because that
         * method calls setTextSize on it without a null check.
         */
        private TextView tv_dayPomoRunningTimerTime;
        /**
         * Posts the delayed interstitial show. Because the field is final, the same handler is
         * used for the whole life of the activity.
         */
        private final Handler handlerAds;
        private Realm realm;
        /**
         * The record with ID 0 that holds ad times and settings. Most ad paths check it for null
         * first and do nothing when it is missing.
         */
        private NewDataModel newDataModel;
        /**
         * Gates both ad loaders and the delayed interstitial show. It is a separate field from
         * isAdsRemoved_checkPurchase, which is the value written to Realm.
         */
        private boolean isAdsRemoved;
        /**
         * Cached copy of the stored banner time. It is read back with LocalDateTime.parse, so it
         * must stay in the ISO form that String.valueOf(LocalDateTime) produces.
         */
        private String nextAdBannerAdTime;
    /**
     * Created in evaluatePurchase. The connect and query methods dereference it, so
     * evaluatePurchase must run first.
     */
    private BillingClient billingClient;
    /**
     * Kept as a field so the anonymous Realm transaction in handlePurchases_evaluate can read the
     * outcome of the purchase scan.
     */
    private boolean isAdsRemoved_checkPurchase;

    private InterstitialAd interstitialGoogleAd;
    private FrameLayout fl_adContainerView;
    private AdView adView_dayPomo;
    private boolean isInterstitialAdLoaded;
    /**
     * Counts banner load failures for the whole activity. It is only incremented, so the cap of
     * 500 applies to all banner loads together, not to each one.
     */
    private int adLoadRetryCount = 0;
    /**
     * The interstitial version of the retry counter, capped at 50.
     */
    private int interstitialAdLoadRetryCount = 0;
        /**
         * Picks a size bucket from smallestScreenWidthDp: below 380 is small, 380 to 499 is
         * medium, and 500 or more is large. For example, 411 dp selects the medium timer
         * dimension.
         */
        private void adjustTextSizeForTextViewsByScreenResolution() {
            int screenSize = getResources().getConfiguration().smallestScreenWidthDp;
            int task_dimen;
            int pomo_dimen;
            if (screenSize < 380) {
                task_dimen = R.dimen.task_textsize_small;
                pomo_dimen = R.dimen.pomo_textsize_small;
            } else if (screenSize < 500) {
                task_dimen = R.dimen.task_textsize_medium;
                pomo_dimen = R.dimen.pomo_textsize_medium;
            } else {
                task_dimen = R.dimen.task_textsize_large;
                pomo_dimen = R.dimen.pomo_textsize_large;
            }

             // task text size (resolved but not applied to any view)
            getResources().getDimension(task_dimen);

            // getDimension returns a size already converted to pixels for this display.
            // COMPLEX_UNIT_PX on the next line stops the size from being scaled a second time.
            float timerTextSizeValue = getResources().getDimension(pomo_dimen);
            tv_dayPomoRunningTimerTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, timerTextSizeValue);
        }

    /**
     * Inserts the defaults only when no record with ID 0 exists, so repeat calls never overwrite
     * the user's saved settings.
     */
    private void setupDefaultNewDataModel() {
        NewDataModel findingNewDataModel = realm.where(NewDataModel.class).equalTo("_newData_ID", 0).findFirst();
        if (findingNewDataModel == null) {
            NewDataModel mNewDataModel = new NewDataModel();
            mNewDataModel.set_newData_ID(0);
            // A fresh install gets no interstitial for one day and no banner for 120 minutes. Both
            // times are written with String.valueOf, the ISO form the ad checks later parse.
            mNewDataModel.set_newData_nextInterstitialAdTime(String.valueOf(LocalDateTime.now().plusDays(1)));
            mNewDataModel.set_newData_nextBannerAdTime(String.valueOf(LocalDateTime.now().plusMinutes(120)));
            // Unlike the two ad times, this value holds only a date with no time part.
            mNewDataModel.set_newData_nextTimeToShowRateMeDialog(String.valueOf(LocalDate.now().plusDays(3)));
            mNewDataModel.set_newData_adRemoved(false);
            mNewDataModel.set_newData_enableNextTimeToEvaluatePurchase(false);
            mNewDataModel.set_newData_mainPomoActivityLastPosition(0);

            mNewDataModel.set_newData_dayPomoPomodoroTimeMillis(25 * 60 * 1000);      // Default Pomodoro Focus Time set to 25 Minutes
            mNewDataModel.set_newData_dayPomoShortBreakTimeMillis(5 * 60 * 1000);     // Default Pomodoro Short Break Time set to 5 Minutes
            mNewDataModel.set_newData_dayPomoLongBreakTimeMillis(15 * 60 * 1000);     // Default Pomodoro Long Break Time set to 15 Minutes

            mNewDataModel.set_newData_pomodoroSelected(true);       // Pomodoro is Selected by Default
            mNewDataModel.set_newData_shortBreakSelected(false);
            mNewDataModel.set_newData_longBreakSelected(false);
            mNewDataModel.set_newData_dayPomoTimeModelPomodoroCount(0);        // Default Pomodoro Focus Count is 0

            mNewDataModel.set_newData_buttonSoundSelected(true);
            mNewDataModel.set_newData_allowNotificationDialogDisplayed(false);       // Notification Dialog is not displayed yet
            // This label matches the first key in getSelectedNotificationSound.
            mNewDataModel.set_newData_selectedNotificationSound("MP3 01");            // Default Notification Sound MP3 - 01

            // Save into Realm after Creating
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.copyToRealm(mNewDataModel);
                }
            });
        }
    }

    /**
     * Builds the billing client and then connects it. The listener sends new purchase updates to
     * the same handler as the startup query, and pending one-time purchases are enabled when the
     * client is built.
     */
    private void evaluatePurchase() {
        billingClient = BillingClient.newBuilder(this)
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
                        // A null list is filtered out on this path. The query path passes its list
                        // straight to the handler.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                            handlePurchases_evaluate(list);
                        }
                    }
                })
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build();

        // Send Query to Check Purchase
        startBillingClientConnection_evaluate();
    }

    private void startBillingClientConnection_evaluate() {
        // When the connection drops, this method simply starts a new connection. Each successful
        // setup leads to exactly one purchase query.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    queryPurchases_evaluate();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                startBillingClientConnection_evaluate();    // Retry Connection
            }
        });
    }

    private void queryPurchases_evaluate() {
        // Only one-time in-app products are queried, so subscription purchases do not count here.
        QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build();
        billingClient.queryPurchasesAsync(params, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    handlePurchases_evaluate(list);
                }
            }
        });
    }

    /**
     * A single PURCHASED entry is enough to set the flag. Pending entries, or an empty list, leave
     * it false and store ads as not removed. For example, the list [PENDING, PURCHASED] sets the
     * flag to true on the second entry and stops scanning.
     */
    private void handlePurchases_evaluate(List<Purchase> purchases) {
        isAdsRemoved_checkPurchase = false; // Start with ads not removed
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                isAdsRemoved_checkPurchase = true;  // Ads are removed if a valid purchase is found
                break;
            }
        }
        // Update the ads removal status
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // With no record loaded, the purchase result is computed but not saved.
                if (newDataModel != null) {
                    newDataModel.set_newData_adRemoved(isAdsRemoved_checkPurchase);
                    realm.copyToRealmOrUpdate(newDataModel);
                }
            }
        });
        // Ensure ad loading is handled after the purchase status is evaluated
        checkAndLoadInterstitialAd();
        // Both loaders run after the Realm write. They test isAdsRemoved, not the value that was
        // just computed.
        checkAndLoadBannerAd();
    }

    private void setFrameLayoutHeightTo54dp() {
        if (fl_adContainerView != null) {
            ViewGroup.LayoutParams layoutParams = fl_adContainerView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;       // Width to match_parent
            // Converts 54 dp to pixels. For example, at a density of 2.75 that is 148.5, which the
            // cast truncates to 148.
            layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 54, getResources().getDisplayMetrics());
            fl_adContainerView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Used only after a banner loads successfully, so the container takes the banner's own height.
     */
    private void setFrameLayoutHeightToWrapContent() {
        if (fl_adContainerView != null) {
            ViewGroup.LayoutParams layoutParams = fl_adContainerView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            fl_adContainerView.setLayoutParams(layoutParams);
        }
    }

    /**
     * The container is always set to 54 dp first. When ads are removed or no record is loaded, the
     * method stops there and leaves the banner's visibility unchanged.
     */
    private void checkAndLoadBannerAd() {
        setFrameLayoutHeightTo54dp();
        if (!isAdsRemoved) {
            if (newDataModel != null) {
                nextAdBannerAdTime = newDataModel.get_newData_nextBannerAdTime();
                // The banner loads only when now is strictly after the stored time. If the stored
                // time is 10:00, at 10:05 the banner loads, and at exactly 10:00 it stays hidden.
                // A stored string that is not ISO makes parse throw.
                if (LocalDateTime.now().isAfter(LocalDateTime.parse(nextAdBannerAdTime))) {
                    loadBannerAds();
                    adView_dayPomo.setVisibility(View.VISIBLE);
                } else {
                    adView_dayPomo.setVisibility(View.GONE);
                    setFrameLayoutHeightTo54dp();
                }
            }
        }
    }

    // START OF THE BANNER ADS PART
    private AdSize getAdSize() {
        int adWidthPixels;      // Determine the screen width (less decorations) to use for the ad width.
        float density;
        // On API 30 and later, the container's measured width is used when it is known. If the
        // container has not been laid out yet, its width is 0, so the window bounds are used
        // instead. Older versions use the display's widthPixels.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {        // If the SDK version is at least API 30 (Android R)
            WindowMetrics windowMetrics = getWindowManager().getCurrentWindowMetrics();
            Rect bounds = windowMetrics.getBounds();    // Access the bounds of the current window metrics to get the width of the display
            adWidthPixels = fl_adContainerView.getWidth();      // Obtain the width of the ad container layout
            if (adWidthPixels == 0) {
                adWidthPixels = bounds.width();     // Use the width of the window bounds as the ad width
            }
        } else {       // If the SDK version is below API 30 (Android R), use the legacy method
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            adWidthPixels = outMetrics.widthPixels;
        }
        DisplayMetrics displayMetrics2 = getResources().getDisplayMetrics();        // Get the display metrics in order to access the density value
        density = displayMetrics2.density;      // Store the screen density in the 'density' variable for further calculations
        // For example, 1080 px divided by a density of 2.75 gives 392.7, which the int cast
        // truncates to 392 dp.
        int adWidth = (int) (adWidthPixels / density);      // Calculate the ad width in density-independent pixels (dp)
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);     // Get the anchored adaptive banner size for the specified width
    }

    private void loadBannerAds() {
        // Set the ad unit ID
        adView_dayPomo.setAdUnitId(getString(R.string.ads_unit_banner));
        // Create an ad request and load the ad into the banner view
        AdRequest adRequest = new AdRequest.Builder().build();    // Create an ad request.
        // The size is computed only for the first load. Later reloads of the same view reuse that
        // first size.
        if (adView_dayPomo.getAdSize() == null) {        // banner dimension size while loading ad.
            AdSize adSize = getAdSize();
            adView_dayPomo.setAdSize(adSize);             // Set the unit size
        }
        adView_dayPomo.loadAd(adRequest);       // Load the adaptive ad into view
        adView_dayPomo.setAdListener(new AdListener() {     // Listen for ad events
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                // If the user clicks, the next banner time is pushed back 3 hours, so the banner is hidden and the container set to 54dp
                if (newDataModel != null) {
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            newDataModel.set_newData_nextBannerAdTime(String.valueOf(LocalDateTime.now().plusHours(3)));      //   Add 3 hours for the next Banner Ad time
                            realm.copyToRealmOrUpdate(newDataModel);
                        }
                    });
                    // Refreshing the cached field right after the write means the check below sees
                    // a time three hours ahead, so it takes the hide branch.
                    nextAdBannerAdTime = newDataModel.get_newData_nextBannerAdTime();
                    if (LocalDateTime.now().isAfter(LocalDateTime.parse(nextAdBannerAdTime))) {
                        loadBannerAds();
                        adView_dayPomo.setVisibility(View.VISIBLE);
                    } else {
                        adView_dayPomo.setVisibility(View.GONE);
                        setFrameLayoutHeightTo54dp();
                    }
                }
            }

            @Override
            public void onAdClosed() {
                adView_dayPomo.setVisibility(View.GONE); // If the user closes, the ad banner will be removed and the frame layout container will be set to 54
                setFrameLayoutHeightTo54dp();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                try {
                    Log.i("AdLoadError B", "Failed to load ad: "
                            + "Code: " + adError.getCode()
                            + ", Domain: " + adError.getDomain()
                            + ", Message: " + adError.getMessage()
                            + ", Cause: " + adError.getCause());
                } catch (NullPointerException e) {
                    Log.e("AdLoadError B", "Failed to load ad. Cause is null.");
                }

                // Retries every 2 seconds with the same request. Once 500 failures have built up,
                // about 1000 seconds of retries in total, the banner is hidden for good. The
                // Handler created here posts to the looper of the thread running this callback.
                if (adLoadRetryCount < 500) {
                    adLoadRetryCount++;
                    Log.i("BANNER LOADED", "Count " + String.valueOf(adLoadRetryCount));
                    new android.os.Handler().postDelayed(
                            () -> adView_dayPomo.loadAd(adRequest),
                            2000);
                } else {
                    adView_dayPomo.setVisibility(View.GONE); // After too many retries, the ad banner will be removed and the frame layout container will be set to 54
                    setFrameLayoutHeightTo54dp();
                }
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdImpression() {
                // Code to be executed when an ad impression is recorded
            }

            @Override
            public void onAdLoaded() {
                // Lets the container grow or shrink from the reserved 54 dp to the loaded banner's
                // real height.
                super.onAdLoaded();
                // If the banner ad has successfully loaded, the frame layout container will expand
                setFrameLayoutHeightToWrapContent();
            }
        });
    }


    // START OF THE INTERSTITIAL ADS
    private void checkAndLoadInterstitialAd() {
        // Only the ads-removed flag is checked here. Whether the ad may be shown yet is checked
        // later, in showInterstitialGoogleAd.
        if (!isAdsRemoved) {
            loadInterstitialGoogleAd();
        }
    }

    /**
     * A successful load stores the ad and sets the loaded flag. A failure retries every 2 seconds
     * until 50 failures in total, about 100 seconds, and then clears both fields.
     */
    private void loadInterstitialGoogleAd() {
        InterstitialAd.load(this, getString(R.string.ads_unit_interstitial), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                DayPomoActivity.this.interstitialGoogleAd = interstitialAd;
                DayPomoActivity.this.isInterstitialAdLoaded = true;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                try {
                    Log.i("AdLoadError I", "Failed to load ad: "
                            + "Code: " + adError.getCode()
                            + ", Domain: " + adError.getDomain()
                            + ", Message: " + adError.getMessage()
                            + ", Cause: " + adError.getCause());
                } catch (NullPointerException e) {
                    Log.e("AdLoadError I", "Failed to load ad. Cause is null.");
                }
                if (interstitialAdLoadRetryCount < 50) {
                    interstitialAdLoadRetryCount++;
                    Log.i("INTERSTITIAL LOADED", "Count " + String.valueOf(interstitialAdLoadRetryCount));
                    new android.os.Handler().postDelayed(
                            () -> loadInterstitialGoogleAd(),
                            2000);
                } else {
                    interstitialGoogleAd = null;
                    isInterstitialAdLoaded = false;
                }
            }
        });
    }

    /**
     * Shows the interstitial ad after a short delay, unless ads are removed
     */

    private void delayAndShowInterstitialGoogleAdBreak() {
        if (!isAdsRemoved) {
            handlerAds.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The code inside the run method will be executed after a 500ms delay
                    showInterstitialGoogleAd();
                }
            }, 500); // 500 milliseconds = 0.5 seconds
        }
    }

    /**
     * Show Interstitial
     */
    private void showInterstitialGoogleAd() {
        // The ad is shown only when one is loaded and the current time is past the stored
        // interstitial time. After that, dismissing the ad allows the next one in 40 minutes and
        // clicking it allows the next one in 120. For example, a dismissal at 14:00 stores 14:40.
        if (newDataModel != null && isInterstitialAdLoaded) {
            String nextAdTime = newDataModel.get_newData_nextInterstitialAdTime();
            if (LocalDateTime.now().isAfter(LocalDateTime.parse(nextAdTime))) {
                interstitialGoogleAd.show(this);
                interstitialGoogleAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        updateNextInterstitialAdTime(40);
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        updateNextInterstitialAdTime(120);
                    }
                });
            }
        }
    }

    /**
     * newDataModel is used here without a null check. The only callers are callbacks registered
     * after showInterstitialGoogleAd has already confirmed the record is not null.
     */
    private void updateNextInterstitialAdTime(int minutes) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                newDataModel.set_newData_nextInterstitialAdTime(String.valueOf(LocalDateTime.now().plusMinutes(minutes)));
                realm.copyToRealmOrUpdate(newDataModel);
            }
        });
    }

    /**
     * Expects a raw resource ID such as one returned by getSelectedNotificationSound. A null
     * player from create is skipped, and a player that starts is released in its completion
     * callback.
     */
    private void playSound(int selNotificationSound) {
        MediaPlayer mediaPlayer = MediaPlayer.create(this, selNotificationSound);
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.setVolume(1.0f, 1.0f);
            mediaPlayer.start();

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Release MediaPlayer resources when sound is done
                    mediaPlayer.release();
                }
            });
        }
    }

    /**
     * Turns the stored labels "MP3 01" to "MP3 10" into raw sound resources. Objects.equals makes
     * a null label safe, and null or any unknown label falls back to the same sound as "MP3 01".
     */
    private int getSelectedNotificationSound(String selectedFocusEndsSound) {
        int selNotificationSound;
        if (Objects.equals(selectedFocusEndsSound, "MP3 01")) {
            selNotificationSound = R.raw.simple_notification_01;
        } else if (Objects.equals(selectedFocusEndsSound, "MP3 02")) {
            selNotificationSound = R.raw.brass_new_level_02;
        } else if (Objects.equals(selectedFocusEndsSound, "MP3 03")) {
            selNotificationSound = R.raw.alarm_640g_03;
        } else if (Objects.equals(selectedFocusEndsSound, "MP3 04")) {
            selNotificationSound = R.raw.error_2_04;
        } else if (Objects.equals(selectedFocusEndsSound, "MP3 05")) {
            selNotificationSound = R.raw.live_chat_05;
        } else if (Objects.equals(selectedFocusEndsSound, "MP3 06")) {
            selNotificationSound = R.raw.high_sg_640g_06;
        } else if (Objects.equals(selectedFocusEndsSound, "MP3 07")) {
            selNotificationSound = R.raw.notification_for_game_07;
        } else if (Objects.equals(selectedFocusEndsSound, "MP3 08")) {
            selNotificationSound = R.raw.notification_one_08;
        } else if (Objects.equals(selectedFocusEndsSound, "MP3 09")) {
            selNotificationSound = R.raw.descending_tones_09;
        } else if (Objects.equals(selectedFocusEndsSound, "MP3 10")) {
            selNotificationSound = R.raw.success_fanfare_10;
        } else {
            selNotificationSound = R.raw.simple_notification_01;
        }
        return selNotificationSound;
    }

    /**
     * Formats the value as zero-padded minutes followed by a fixed ":00". For example, 5 gives
     * "05:00" and 125 gives "125:00", because 2 is only a minimum width. Locale.ENGLISH keeps
     * ASCII digits whatever the device locale.
     */
    public String formatTime(int value) {
        return String.format(Locale.ENGLISH, "%02d:00", value);
    }
}

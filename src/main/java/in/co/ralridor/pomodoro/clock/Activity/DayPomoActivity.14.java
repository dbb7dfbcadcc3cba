package in.co.ralridor.pomodoro.clock.Activity;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.common.collect.ImmutableList;
import com.jakewharton.processphoenix.ProcessPhoenix;
import in.co.ralridor.pomodoro.clock.Interface.MyInterface;
import in.co.ralridor.pomodoro.clock.Model.NewDataModel;
import in.co.ralridor.pomodoro.clock.R;

import io.realm.Realm;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Objects;

public class DayPomoActivity extends AppCompatActivity implements MyInterface {

    private Button btn_settingRemoveAds;
    private boolean isAdsRemoved;
    private BillingClient billingClient;

    private Realm realm;
    private NewDataModel newDataModel;

    private boolean isAdsRemoved_checkPurchase;
    private long mPomodoroTimeLeftInMillis,
            mShortBreakTimeLeftInMillis, mLongBreakTimeLeftInMillis;
    private static long POMODORO_START_TIME_IN_MILLIS,
            SHORTBREAK_START_TIME_IN_MILLIS, LONGBREAK_START_TIME_IN_MILLIS;
    private Dialog restartAppDialog;

    private void initializeBillingClient() {
        PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {

                int response_code = billingResult.getResponseCode();
                if (response_code == BillingClient.BillingResponseCode.OK && purchases != null) {
                    // Handle successful purchase
                    Purchase purchase = purchases.get(0);

                    handlePurchase(purchase);
                } else if (response_code == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {

                    billingClient.queryPurchasesAsync(
                            QueryPurchasesParams.newBuilder()
                                    .setProductType(BillingClient.ProductType.INAPP)
                                    .build(),
                            new PurchasesResponseListener() {
                                @Override
                                public void onQueryPurchasesResponse(
                                        BillingResult billingResult, List<Purchase> purchases) {
                                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                        Purchase purchase = purchases.get(0);

                                        boolean isAdsRemoved_purchase =
                                                purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED;

                                        realm.executeTransaction(new Realm.Transaction() {
                                            @Override
                                            public void execute(Realm realm) {
                                                if (newDataModel != null) {
                                                    newDataModel.set_newData_adRemoved(isAdsRemoved_purchase);
                                                    realm.copyToRealmOrUpdate(newDataModel);
                                                }

                                            }
                                        });
                                    }
                                }
                            }
                    );

                    if (newDataModel != null) {

                        isAdsRemoved = newDataModel.is_newData_adRemoved();
                        if (isAdsRemoved) btn_settingRemoveAds.setText(R.string.premium_version_no_ads);
                        else btn_settingRemoveAds.setText(R.string.remove_ad_restore_purchase);
                    }


                } else if (response_code == BillingClient.BillingResponseCode.USER_CANCELED) {
                    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View layout = inflater.inflate(R.layout.dialog_customtoast_purchase_cancelled, null);

                    Toast toast = new Toast(DayPomoActivity.this);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setView(layout);
                    toast.show();

                } else {
                    String errorMessage = getResources().getString(R.string.error_message);
                    Toast.makeText(getApplicationContext(), errorMessage +": "+ billingResult.getDebugMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        };
        billingClient = BillingClient.newBuilder(this)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();

    }

    private void startBillingClientConnection() {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The billing client is ready.
                    queryPurchases();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Retry the connection.
                startBillingClientConnection();
            }
        });
    }

    private void queryPurchases() {
        //QueryProductDetails for a product.
        ImmutableList<QueryProductDetailsParams.Product> productList = ImmutableList.of(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("pomoset.billing.id")
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build());


        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();
        ProductDetailsResponseListener productDetailsResponseListener = new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult,
                                                 List<ProductDetails> productDetailsList) {
                for (ProductDetails productDetails : productDetailsList) {


                    ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsList_1 = ImmutableList.of(
                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                    .setProductDetails(productDetails)
                                    .build()
                    );
                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                            .setProductDetailsParamsList(productDetailsList_1)
                            .build();

                    // Launch the billing flow
                    billingClient.launchBillingFlow(DayPomoActivity.this, billingFlowParams);
                }
            }
        };

        billingClient.queryProductDetailsAsync(queryProductDetailsParams, productDetailsResponseListener);

    }

    private void handlePurchase(Purchase purchase) {
        isAdsRemoved_checkPurchase = false;

        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

            isAdsRemoved_checkPurchase = purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED;
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();


                AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        int response_code = billingResult.getResponseCode();
                        if (response_code == BillingClient.BillingResponseCode.OK) {
                            // Purchase acknowledged.
                            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View layout = inflater.inflate(R.layout.dialog_customtoast_purchase_successful, null);

                            Toast toast = new Toast(DayPomoActivity.this);
                            toast.setDuration(Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.setView(layout);
                            toast.show();

                        }
                    }
                };

                billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);

            }
        }

        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                if (newDataModel != null) {
                    newDataModel.set_newData_adRemoved(isAdsRemoved_checkPurchase);
                    realm.copyToRealmOrUpdate(newDataModel);
                }
            }
        });


        if (newDataModel != null) {

            isAdsRemoved = newDataModel.is_newData_adRemoved();
            if (isAdsRemoved) btn_settingRemoveAds.setText(R.string.premium_version_no_ads);
            else btn_settingRemoveAds.setText(R.string.remove_ad_restore_purchase);
        }


        checkAndLoadInterstitialAd();
        checkAndLoadBannerAd();

    }

    private void backupRealmFile(Uri fileUri) {
        try {
            ParcelFileDescriptor pfd = getContentResolver().
                    openFileDescriptor(fileUri, "w");

            FileOutputStream fileOutputStream =
                    new FileOutputStream(Objects.requireNonNull(pfd).getFileDescriptor());

            File realmFile = new File(realm.getPath());
            byte[] realmFileBytes = method(realmFile);
            fileOutputStream.write(realmFileBytes);
            fileOutputStream.close();
            pfd.close();
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.dialog_customtoast_backupcompleted, null);

            Toast toast = new Toast(DayPomoActivity.this);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setView(layout);
            toast.show();

        } catch (Exception e) {
            String backup_failed_message = getResources().getString(R.string.backup_failed);
            Toast.makeText(this, backup_failed_message, Toast.LENGTH_SHORT).show();
        }
    }

    // Reads the whole file into a byte array.
    private byte[] method(File file) throws IOException {
        FileInputStream fileInputStream = new FileInputStream(file);
        byte[] bytes = new byte[(int) file.length()];
        fileInputStream.read(bytes);
        fileInputStream.close();
        return bytes;
    }

    private void restoreRealmFile(Uri fileUri) {
        Uri restorable_realm_uri = Uri.fromFile(new File(realm.getPath()));
        try {
            InputStream inputStream = getContentResolver().openInputStream(fileUri);
            OutputStream outputStream = new FileOutputStream(restorable_realm_uri.getPath());
            copyStream(Objects.requireNonNull(inputStream), outputStream);
            outputStream.close();
            inputStream.close();

            // Show the dialog when the Realm backup file is restored
            restartAppDialog();
            restartAppDialog.show();
        } catch (Exception e) {
            String restore_failed_messge = getResources().getString(R.string.restore_failed);
            Toast.makeText(this, restore_failed_messge, Toast.LENGTH_SHORT).show();
        }
    }

    private void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[4096];
        int length;
        while ((length = in.read(buffer)) != -1) {
            out.write(buffer, 0, length);
        }
    }

    private void restartAppDialog() {
        restartAppDialog = new Dialog(this);
        restartAppDialog.setContentView(R.layout.dialog_restart_app);
        Objects.requireNonNull(restartAppDialog.getWindow()).setBackgroundDrawable(AppCompatResources.getDrawable(this, R.drawable.night_background_daypomo_dialog_toast_edittime));
        int dialogWidth = (int) (getResources().getDisplayMetrics().widthPixels * 0.86);
        restartAppDialog.getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        restartAppDialog.setCancelable(false);

        View btn_restartApp = restartAppDialog.findViewById(R.id.btn_restartApp);
        btn_restartApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProcessPhoenix.triggerRebirth(getApplicationContext());
            }
        });

    }

    @Override
    public void updateInterfaceUI_noMainPomo() {
        updateMainPomoActivityInfo();
        updateVariablesFromNewDataModel();
        resetTimerMethod();
        updateActivityPomodoroMinutesForToday();
        updateTotalActivityPomodoroMinutesForToday();
    }
    
    private boolean isAllTimesEqual() {
        return POMODORO_START_TIME_IN_MILLIS == mPomodoroTimeLeftInMillis &&
                SHORTBREAK_START_TIME_IN_MILLIS == mShortBreakTimeLeftInMillis &&
                LONGBREAK_START_TIME_IN_MILLIS == mLongBreakTimeLeftInMillis;
    }
}

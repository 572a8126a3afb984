/*
 * Runs a bottom-bar dashboard that swaps a menu fragment and a vertical news fragment in one
 * container, or leaves for MainActivity from the third tab. At launch the intent action and its
 * "index" extra pick the starting fragment and tab. onCreate also builds three dialogs: a
 * back-press exit sheet whose native ad is requested again on every opening, and an update dialog
 * and a maintenance dialog that a live Firestore listener on the "AppVersion/document" record
 * shows and hides. The listener registration and the newest ad are kept in fields so that
 * onDestroy can remove and free them.
 */
package com.elmevia.jalgaonlive.Activitys;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.elmevia.jalgaonlive.BuildConfig;
import com.elmevia.jalgaonlive.Fragments.FragmentMenu;
import com.elmevia.jalgaonlive.Fragments.FragmentVerticalNews;
import com.elmevia.jalgaonlive.MainActivity;
import com.elmevia.jalgaonlive.R;
import com.elmevia.jalgaonlive.Utils.ProfileToNews;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.gun0912.tedpermission.PermissionListener;

import java.util.ArrayList;
import java.util.List;

import nl.joery.animatedbottombar.AnimatedBottomBar;

public class DashBoard extends AppCompatActivity implements ProfileToNews {
    /**
     * Tab index 0, 1 and 2 map to the menu, news and MainActivity in the select listener set up in
     * onCreate.
     */
    AnimatedBottomBar bubbleTabBar;
    private static final String TAG = "SSSSSSSSSSAAAAA";
    /**
     * Read only when the launching intent has an action. The string "0" picks the menu and any
     * other value, including null, picks news.
     */
    String index;

    PermissionListener permissionlistener;

    Button yes,no;
    BottomSheetDialog backPressBottomSheat;
    private NativeAd backPressNativeAd;
    private NativeAdLayout backNativeAdLayout;
    private LinearLayout backPressLadView;

    /**
     * Action of the launching intent. communicate() sets it when it restarts this activity, and a
     * null action means a plain start that opens news.
     */
    String action;

    /**
     * Build-time version code. A remote "code" greater than this value shows the update dialog.
     */
    int CurrentAppVersionCode;
    /**
     * The update and maintenance dialogs are not cancelable, so back cannot close them. Only the
     * version listener shows or dismisses them.
     */
    Dialog updateAppDialog,dialog,underMaintainceDialog;
    Button updateAppButton;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_board);

        action = getIntent().getAction();
        Log.d(TAG, "Index Action: "+action);

        bubbleTabBar = findViewById(R.id.bottom_bar);

        // An action means the intent carries routing info, for example from communicate(), so the
        // "index" extra chooses the start screen. "0".equals(index) keeps a missing extra from
        // throwing.
        if (action!= null) {
            index = getIntent().getStringExtra("index");
            Log.d(TAG, "Index : "+index);
            if ("0".equals(index)) {
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_layout, new FragmentMenu()).commit();
                bubbleTabBar.selectTabById(R.id.menu_tab, true);
            } else {
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_layout, new FragmentVerticalNews()).commit();
                bubbleTabBar.selectTabById(R.id.main_tab, true);
            }

        }  else {
            bubbleTabBar.selectTabById(R.id.main_tab, true);
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_layout, new FragmentVerticalNews()).commit();
        }
        // Each tab press builds a new fragment instance instead of reusing one, so fragment state
        // is not kept across switches.
        bubbleTabBar.setOnTabSelectListener(new AnimatedBottomBar.OnTabSelectListener() {
            @Override
            public void onTabSelected(int lastIndex, @Nullable AnimatedBottomBar.Tab lastTab, int newIndex, AnimatedBottomBar.Tab newTab) {
                switch (newIndex){
                    case 0:
                        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_layout, new FragmentMenu()).commit();
                    break;
                    case 1:
                        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_layout, new FragmentVerticalNews()).commit();
                    break;
                    // The third tab leaves the dashboard: MainActivity starts and this activity
                    // finishes, so back from there does not return here.
                    case 2:
                        startActivity(new Intent(getApplicationContext(),MainActivity.class));
                        finish();
                    break;
                }
            }

            @Override
            public void onTabReselected(int i, AnimatedBottomBar.Tab tab) {

            }
        });

        // The sheet and its buttons are built once here. onBackPressed only toggles the sheet, and
        // each opening refills its ad container.
        backPressBottomSheat = new BottomSheetDialog(DashBoard.this);
        backPressBottomSheat.setContentView(R.layout.back_press_dialog);
        backPressBottomSheat.setCanceledOnTouchOutside(true);

        yes = backPressBottomSheat.findViewById(R.id.yes);
        no = backPressBottomSheat.findViewById(R.id.no);

        backNativeAdLayout = backPressBottomSheat.findViewById(R.id.back_press_native_ad_container);

        // Captured before the listener starts so that every snapshot is compared with the same
        // value.
        CurrentAppVersionCode = BuildConfig.VERSION_CODE;

        updateAppDialog = new Dialog(DashBoard.this);
        updateAppDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        updateAppDialog.setCancelable(false);
        updateAppDialog.setContentView(R.layout.out_of_date_dialog);
        updateAppButton = updateAppDialog.findViewById(R.id.updateAppButton);

        underMaintainceDialog = new Dialog(DashBoard.this);
        underMaintainceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        underMaintainceDialog.setCancelable(false);
        underMaintainceDialog.setContentView(R.layout.under_maintenance_dialog);

        // Called only after both dialogs exist, because the first snapshot can show or dismiss
        // either of them.
        getCurrentVersion();

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish() followed by System.exit(0) ends the whole process, not just this
                // screen.
                finish();
                System.exit(0);
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backPressBottomSheat.dismiss();
            }
        });

        updateAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                startActivity(intent);
            }
        });

    }

    @Override
    public void onBackPressed() {
        // A second back while the sheet is open closes it. Otherwise a new ad request starts and
        // the sheet shows at once, and the ad fills in when it loads.
        if (backPressBottomSheat.isShowing()){
            backPressBottomSheat.dismiss();
        }else{
            loadNativeAd();
            backPressBottomSheat.show();
        }
    }


    /**
     * Reacts to every change of the record, not just the first read. For example, with version
     * code 5, a remote code of 6 shows the update dialog and a later change back to 5 dismisses
     * it. A record with no "code" field leaves both dialogs as they are, and the maintenance flag
     * is read only when "code" is present.
     */
    private void getCurrentVersion() {

        final DocumentReference docRef = FirebaseFirestore.getInstance().collection("AppVersion").document("document");
        versionListener = docRef.addSnapshotListener(new EventListener<DocumentSnapshot>() {
            @Override
            public void onEvent(@Nullable DocumentSnapshot snapshot,
                                @Nullable FirebaseFirestoreException e) {
                // On a listen error nothing changes, and the dialogs keep their last state.
                if (e != null) {
                    Log.w("SSSSSSSS", "Listen failed.", e);
                    return;
                }

                Log.d("JJJJJJFFFF", "onEvent: "+snapshot.getLong("code"));

                if (snapshot.getLong("code")!=null) {

                    // An equal code counts as up to date and takes the dismiss branch.
                    if(CurrentAppVersionCode < snapshot.getLong("code")){
                        if (updateAppDialog!=null){
                            updateAppDialog.show();
                        }
                    }else{
                        if (updateAppDialog!=null){
                            updateAppDialog.dismiss();
                        }
                    }

                    if (snapshot.getBoolean("underMaintenance")){
                        underMaintainceDialog.show();
                    }else{
                        underMaintainceDialog.dismiss();
                    }

                }
            }
        });

    }

    /**
     * Runs on each opening of the exit sheet. A failed load hides the ad container, and a
     * successful one fills it through inflateAd.
     */
    private void loadNativeAd() {
        // the ad of the last back press is freed before the next one
        if (backPressNativeAd != null) backPressNativeAd.destroy();
        backPressNativeAd = new NativeAd(this, getResources().getString(R.string.net1));

        NativeAdListener nativeAdListener = new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {
                Log.e("TAG", "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("Aa", "Native ad failed to load: " + adError.getErrorMessage());
                backNativeAdLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("Aa", "Native ad is loaded and ready to be displayed!");

                // Skips callbacks from an ad that a later back press has replaced, so only the
                // newest request reaches the sheet.
                if (backPressNativeAd == null || backPressNativeAd != ad) {
                    return;
                }

                inflateAd(backPressNativeAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d("Aa", "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d("Aa", "Native ad impression logged!");
            }
        };

        backPressNativeAd.loadAd(backPressNativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
    }

    /**
     * Fills the sheet's ad container with the custom layout, binds the ad's text fields, and
     * registers the view so the SDK tracks impressions and clicks. unregisterView first detaches
     * the ad from any view it was registered with before.
     */
    private void inflateAd(NativeAd nativeAd) {

        nativeAd.unregisterView();
        LayoutInflater inflater = LayoutInflater.from(this);

        if (backNativeAdLayout != null){
            Log.d(TAG, "inflateAd:backNativeAdLayout not null ");
        }
        backPressLadView = (LinearLayout) inflater.inflate(R.layout.custom_native_ad_layout, backNativeAdLayout, false);
        if (backPressLadView != null){
            Log.d(TAG, "inflateAd:backPressLadView not null ");
        }
        // one ad at a time: the last one's view goes, and a container hidden by a failed load shows again
        backNativeAdLayout.removeAllViews();
        backNativeAdLayout.setVisibility(View.VISIBLE);
        backNativeAdLayout.addView(backPressLadView);

        LinearLayout adChoicesContainer = backPressBottomSheat.findViewById(R.id.ad_choices_container);
        // The options view is tied to the ad container but placed in the separate ad-choices slot.
        // That slot is cleared first so it holds one options view after repeated loads.
        AdOptionsView options= new AdOptionsView(this, nativeAd, backNativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(options, 0);

        MediaView nativeAdIcon = backPressLadView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = backPressLadView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = backPressLadView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = backPressLadView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = backPressLadView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = backPressLadView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = backPressLadView.findViewById(R.id.native_ad_call_to_action);


        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Only the title and the call-to-action button are passed as clickable. The media and icon
        // views are given separately.
        nativeAd.registerViewForInteraction(backPressLadView, nativeAdMedia, nativeAdIcon, clickableViews);



    }

    /**
     * Restarts this activity with comm as its intent action and closes the current one. The new
     * intent has no "index" extra, so the restarted screen opens on news.
     */
    @Override
    public void communicate(String comm) {
        Log.d("JJJJJJJJJJ", "communicate: call"+comm );
        Intent intent = new Intent(DashBoard.this,DashBoard.class);
        intent.setAction(comm);
        startActivity(intent);
        finish();
    }

    /**
     * Assigned in getCurrentVersion during onCreate. onDestroy removes it so that snapshots stop
     * reaching this finished activity.
     */
    private ListenerRegistration versionListener;

    @Override
    protected void onDestroy() {
        // Also frees the ad kept from the last back press, if one was requested.
        super.onDestroy();
        versionListener.remove();
        if (backPressNativeAd != null) backPressNativeAd.destroy();
    }
}

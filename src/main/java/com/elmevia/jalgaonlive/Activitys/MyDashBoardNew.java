/*
 * Pages between a menu fragment and a news fragment in a ViewPager tied to a TabLayout, and opens
 * on the news page. The launching intent's action is passed to the news fragment's constructor,
 * with "all" for a launcher start, and communicate() restarts the activity to pass a new one. On
 * first use two full-screen hint dialogs run one after the other, and a flag in the "hints"
 * preferences stops them afterwards. Back moves from news to the menu tab before it opens an exit
 * sheet with a native ad. Update and maintenance dialogs follow a live Firestore record.
 */
package com.elmevia.jalgaonlive.Activitys;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.elmevia.jalgaonlive.Adepter.TabsAdepter;
import com.elmevia.jalgaonlive.BuildConfig;
import com.elmevia.jalgaonlive.Fragments.FragmentMenu;
import com.elmevia.jalgaonlive.Fragments.FragmentVerticalNews;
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
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;

import java.util.ArrayList;
import java.util.List;

public class MyDashBoardNew extends AppCompatActivity implements ProfileToNews {

    TabLayout tabLayout;
    ViewPager viewPager;
    TabsAdepter adepter;
    /**
     * Page 0 and page 1 of the adapter, in the order addFragment is called in onCreate.
     */
    Fragment ProfileFragment,newsFragment;
    /**
     * Intent action of the launch. communicate() sets it to the string it receives.
     */
    String action;

    Button yes,no;
    BottomSheetDialog backPressBottomSheat;
    private NativeAd backPressNativeAd;
    private NativeAdLayout backNativeAdLayout;
    private LinearLayout backPressLadView;
    int CurrentAppVersionCode;
    /**
     * The hint dialogs are cancelable and chain through their cancel listeners. The update and
     * maintenance dialogs are not cancelable and are driven only by the version listener.
     */
    Dialog updateAppDialog,dialog,underMaintainceDialog,hintShowingDialog,swipeUpdialog;
    Button updateAppButton,dismisBtnForLeftIntro,dismisBtnForSwipeUp;

    /**
     * Writes "flag" = true to the "hints" preferences once the swipe-up hint is cancelled, so
     * later launches skip both hints.
     */
    SharedPreferences.Editor editorSuggetionFlag;
    /**
     * Position that onBackPressed reads to decide between switching tabs and opening the exit
     * sheet.
     */
    int selectedTabPosition;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_dash_board_new);

        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.pager);

        action = getIntent().getAction();

        // The translucent full-screen theme lets the hint overlay cover the whole dashboard while
        // the dashboard stays visible beneath it.
        hintShowingDialog = new Dialog(MyDashBoardNew.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        hintShowingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        hintShowingDialog.setCancelable(true);
        hintShowingDialog.setContentView(R.layout.left_right_intro);
        dismisBtnForLeftIntro = hintShowingDialog.findViewById(R.id.dismisBtnForLeftIntro);

        swipeUpdialog = new Dialog(MyDashBoardNew.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        swipeUpdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        swipeUpdialog.setCancelable(true);
        swipeUpdialog.setContentView(R.layout.swipe_up_intro);
        dismisBtnForSwipeUp = swipeUpdialog.findViewById(R.id.dismisBtnForSwipeUp);


        // Reads and writes use the same private "hints" file and "flag" key. A false or missing
        // flag means the hints have not been completed.
        editorSuggetionFlag = getSharedPreferences("hints",MODE_PRIVATE).edit();
        boolean isHintShown = getSharedPreferences("hints",MODE_PRIVATE).getBoolean("flag",false);

        // The isShowing check stops a second tap from acting once the hint is gone. cancel() also
        // runs the cancel listener set below.
        dismisBtnForLeftIntro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hintShowingDialog.isShowing()){
                    hintShowingDialog.cancel();
                    swipeUpdialog.show();
                }
            }
        });

        // The cancel listeners below are attached in this same onCreate call, before any input can
        // cancel the dialog.
        if (!isHintShown){
            hintShowingDialog.show();
        }

        // Cancelling the first hint, by back or by its button, leads on to the swipe-up hint.
        hintShowingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                swipeUpdialog.show();
            }
        });

        dismisBtnForSwipeUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                swipeUpdialog.cancel();
            }
        });

        // Only cancelling the second hint records the flag. If the activity closes while either
        // hint is still up, the flag stays false and the hints return on the next launch.
        swipeUpdialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                Log.d("GGGGGGGGGGGGGG", "onCancel: called");
                editorSuggetionFlag.putBoolean("flag",true);
                editorSuggetionFlag.apply();
            }
        });

        // A launcher start gives the news fragment "all". Any other action, such as one set by
        // communicate(), is passed on unchanged.
        if (!action.equals("android.intent.action.MAIN")) {
            newsFragment = new FragmentVerticalNews(action);
        }else {
            newsFragment = new FragmentVerticalNews("all");
        }

        // The menu is added first and news second, so page 1 is news and setCurrentItem(1) opens
        // on it.
        adepter = new TabsAdepter(getSupportFragmentManager());
        ProfileFragment= new FragmentMenu();
        adepter.addFragment(ProfileFragment,"Profile");
        adepter.addFragment(newsFragment,"News");
        viewPager.setAdapter(adepter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(1);

        //BackPress
        backPressBottomSheat = new BottomSheetDialog(MyDashBoardNew.this);
        // Built once here. onBackPressed toggles the sheet, and loadNativeAd refills its ad
        // container each time it opens.
        backPressBottomSheat.setContentView(R.layout.back_press_dialog);
        backPressBottomSheat.setCanceledOnTouchOutside(true);
        yes = backPressBottomSheat.findViewById(R.id.yes);
        no = backPressBottomSheat.findViewById(R.id.no);
        backNativeAdLayout = backPressBottomSheat.findViewById(R.id.back_press_native_ad_container);

        // Compared with the remote "code" on every snapshot. A higher remote value means an update
        // is required.
        CurrentAppVersionCode = BuildConfig.VERSION_CODE;

        updateAppDialog = new Dialog(MyDashBoardNew.this);
        updateAppDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        updateAppDialog.setCancelable(false);
        updateAppDialog.setContentView(R.layout.out_of_date_dialog);
        updateAppButton = updateAppDialog.findViewById(R.id.updateAppButton);

        underMaintainceDialog = new Dialog(MyDashBoardNew.this);
        underMaintainceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        underMaintainceDialog.setCancelable(false);
        underMaintainceDialog.setContentView(R.layout.under_maintenance_dialog);

        // Called after both dialogs are created, since the first snapshot may show either of them.
        getCurrentVersion();

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ends the whole process, not just this activity.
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
                // Opens the store page for this app's package. The update dialog stays open until
                // the listener sees a code that is not newer.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                startActivity(intent);
            }
        });

        // Seeded after the pager is moved to page 1, so the opening page is counted before any tab
        // event.
        selectedTabPosition = tabLayout.getSelectedTabPosition();

        // setupWithViewPager keeps the tabs in step with the pager, so this position follows both
        // tab taps and page swipes.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectedTabPosition = tab.getPosition();
                Log.d("JJJJJJJJ", "onTabSelected: "+tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    /**
     * Restarts this activity with comm as the intent action and finishes the current one, so the
     * news fragment is rebuilt with that value by the branch in onCreate.
     */
    @Override
    public void communicate(String comm) {
        Log.d("JJJJJJJJJJ", "communicate: call"+comm );
        Intent intent = new Intent(MyDashBoardNew.this,MyDashBoardNew.class);
        intent.setAction(comm);
        startActivity(intent);
        finish();
    }

    /**
     * Back works in two stages. On the news tab (position 1) it selects the menu tab; on the menu
     * tab it toggles the exit sheet and requests a new ad each time the sheet opens. For example,
     * from news: back goes to the menu, back opens the sheet, and back closes it.
     */
    @Override
    public void onBackPressed() {
        if (selectedTabPosition == 1){
            tabLayout.selectTab(tabLayout.getTabAt(0));
        }else {
            if (backPressBottomSheat.isShowing()){
                backPressBottomSheat.dismiss();
            }else{
                loadNativeAd();
                backPressBottomSheat.show();
            }
        }
    }

    /**
     * Keeps a snapshot listener on "AppVersion/document". Each event shows or hides the update
     * dialog by comparing codes, and sets the maintenance dialog from "underMaintenance", but only
     * when "code" is present.
     */
    private void getCurrentVersion() {

        final DocumentReference docRef = FirebaseFirestore.getInstance().collection("AppVersion").document("document");
        versionListener = docRef.addSnapshotListener(new EventListener<DocumentSnapshot>() {
            @Override
            public void onEvent(@Nullable DocumentSnapshot snapshot,
                                @Nullable FirebaseFirestoreException e) {
                // A failed listen returns early and leaves both dialogs in their last state.
                if (e != null) {
                    Log.w("SSSSSSSS", "Listen failed.", e);
                    return;
                }

                Log.d("JJJJJJFFFF", "onEvent: "+CurrentAppVersionCode+"  "+snapshot.getLong("code"));

                if (snapshot.getLong("code")!=null) {

                    // Equal codes fall to the dismiss branch, so only a strictly newer remote code
                    // blocks the app.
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
     * Frees the previous ad before it requests a new one. Failure hides the sheet's ad container,
     * and success hands the ad to inflateAd.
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

                // Drops a late callback from a replaced request, so the container only ever shows
                // the ad requested by the latest back press.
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
     * Replaces the container's content with a fresh copy of the custom layout, binds the ad's
     * fields, and registers the view for impression and click tracking. unregisterView first
     * detaches the ad from any earlier view.
     */
    private void inflateAd(NativeAd nativeAd) {

        nativeAd.unregisterView();
        LayoutInflater inflater = LayoutInflater.from(this);
        backPressLadView = (LinearLayout) inflater.inflate(R.layout.custom_native_ad_layout, backNativeAdLayout, false);
        // one ad at a time: the last one's view goes, and a container hidden by a failed load shows again
        backNativeAdLayout.removeAllViews();
        backNativeAdLayout.setVisibility(View.VISIBLE);
        backNativeAdLayout.addView(backPressLadView);

        LinearLayout adChoicesContainer = backPressBottomSheat.findViewById(R.id.ad_choices_container);
        // The options view goes into the separate ad-choices slot, which is cleared first so
        // repeated loads leave a single one.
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
        // INVISIBLE keeps the button's space when there is no call to action, so the layout does
        // not shift.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Only the title and the call-to-action button respond as clickable areas. The media and
        // icon views are passed separately.
        nativeAd.registerViewForInteraction(backPressLadView, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    /**
     * Set by getCurrentVersion in onCreate and removed in onDestroy, which ends the snapshot
     * callbacks for this activity.
     */
    private ListenerRegistration versionListener;

    @Override
    protected void onDestroy() {
        // Frees the ad kept from the last back press, if any.
        super.onDestroy();
        versionListener.remove();
        if (backPressNativeAd != null) backPressNativeAd.destroy();
    }
}

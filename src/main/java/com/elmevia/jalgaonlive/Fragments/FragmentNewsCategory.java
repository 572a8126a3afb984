/*
 * Builds the main news screen: a tab strip over a ViewPager of ten news pages, plus several
 * dialogs driven by remote data. If the launching intent's action is "fromFirstLogin", it reads
 * the "mob" extra and watches the Firestore "UsersData" collection for that number. When no
 * document matches, it shows a taluka picker whose Apply button adds one. While the view lives,
 * two more listeners run: the "AppVersion" document controls the blocking update and maintenance
 * dialogs, and the Realtime Database "Imp" node is copied into the "info" preferences. All three
 * registrations are held in fields and removed in onDestroyView.
 */
package com.elmevia.jalgaonlive.Fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.elmevia.jalgaonlive.Adepter.TabsAdepter;
import com.elmevia.jalgaonlive.BuildConfig;
import com.elmevia.jalgaonlive.Holders.Holder;
import com.elmevia.jalgaonlive.MainActivity;
import com.elmevia.jalgaonlive.R;
import com.elmevia.jalgaonlive.Utils.CatToNews;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QuerySnapshot;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Allows the switch on R.id values in the chip listener, which lint flags because resource IDs may
 * not be compile-time constants.
 */
@SuppressLint("NonConstantResourceId")
public class FragmentNewsCategory extends Fragment implements CatToNews {

    TabsAdepter adepter;

    TabLayout tabLayout;

    /**
     * Page fragments, created anew on every onCreateView, so each rebuilt pager gets fresh
     * instances.
     */
    Fragment categoryFragment, newsFragment,
            prashasanFrag, rajKaranFrag,
            corona,gunhe,shaikshanik,samajik,jalgaonJilha,
            jalgaonShahar, soneChandi;
    /**
     * Static, so it refers to the pager of whichever instance most recently created its view.
     */
    public static ViewPager viewPager;
    String action;

    private static final String TAG = "SSSSSSSSSSAAAAA";
    PermissionListener permissionlistener;
    Dialog dialog;
    BottomSheetDialog backPressBottomSheat;
    BottomSheetDialog completeProfileDialog;
    Button yes, no;
    private NativeAdLayout backNativeAdLayout;
    /**
     * Reassigned on every "Imp" update; each edit is applied right away and not kept open.
     */
    SharedPreferences.Editor editor;
    /**
     * Assigned only on the first-login path, which is also the only path that attaches the query
     * able to show the taluka dialog.
     */
    String userNumber;
    Button apply;

    private AdView adView;
    private NativeAd backPressNativeAd;
    private LinearLayout backPressLadView;
    /**
     * Local build version, compared against the remote "code" value in getCurrentVersion.
     */
    int CurrentAppVersionCode;
    Dialog updateAppDialog, underMaintainceDialog;
    Button updateAppButton;
    /**
     * The empty string means no chip is selected; the Apply handler ignores clicks in that state.
     */
    String taluka = "";
    ChipGroup chipGroup;


    public FragmentNewsCategory() {


    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_news_category, container, false);




        // Not cancelable, so the picker stays on screen until saveUserTaluka gets a successful
        // write and dismisses it.
        completeProfileDialog = new BottomSheetDialog(getContext());
        completeProfileDialog.setContentView(R.layout.select_taluka_dialog);
        completeProfileDialog.setCancelable(false);
        apply = completeProfileDialog.findViewById(R.id.select);
        chipGroup = completeProfileDialog.findViewById(R.id.chipGroup);

        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is written until a chip has set a taluka. Unchecking a chip reaches the
                // default branch below and resets the value to empty.
                if (!taluka.equals("")) {
                    saveUserTaluka();
                }
            }
        });
        // Each chip ID maps to one stored taluka string. For example, checking chipRaver stores
        // its label, and any unmatched ID (such as the one reported when no chip is checked)
        // resets taluka to empty.
        chipGroup.setOnCheckedChangeListener(new ChipGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(ChipGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.chipAmalner:
                        taluka = "अमळनेर";
                        break;
                    case R.id.chipBhadgaon:
                        taluka = "भडगाव";
                        break;
                    case R.id.chipBhusawal:
                        taluka = "भुसावळ";
                        break;
                    case R.id.chipBodvad:
                        taluka = "बोदवड";
                        break;
                    case R.id.chipChlisgaon:
                        taluka = "चाळीसगाव";
                        break;
                    case R.id.chipChopda:
                        taluka = "चोपडा";
                        break;
                    case R.id.chipDharangaon:
                        taluka = "धरणगाव";
                        break;
                    case R.id.chipErandol:
                        taluka = "एरंडोल";
                        break;
                    case R.id.chipJamner:
                        taluka = "जामनेर";
                        break;
                    case R.id.chipMuktainagar:
                        taluka = "मुक्ताईनगर";
                        break;
                    case R.id.chipPachora:
                        taluka = "पाचोरा";
                        break;
                    case R.id.chipParola:
                        taluka = "पारोळा";
                        break;
                    case R.id.chipRaver:
                        taluka = "रावेर";
                        break;
                    case R.id.chipShahar:
                        taluka = "जळगाव शहर";
                        break;
                    case R.id.chipYawal:
                        taluka = "यावल";
                        break;
                    default:
                        taluka = "";
                        break;
                }

            }
        });

        // A grant needs no action here. A denial shows a toast listing the denied permission
        // names.
        permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {

            }

            @Override
            public void onPermissionDenied(List<String> deniedPermissions) {
                Toast.makeText(getContext(), "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
            }


        };
        // Asks for external-storage write permission each time the view is created, with the
        // explanatory message shown on denial.
        TedPermission.with(getContext())
                .setPermissionListener(permissionlistener)
                .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .check();


        // The bottom sheet for confirming exit; it also holds the container where inflateAd places
        // a native ad.
        backPressBottomSheat = new BottomSheetDialog(getContext());
        backPressBottomSheat.setContentView(R.layout.back_press_dialog);
        backPressBottomSheat.setCanceledOnTouchOutside(true);

        yes = backPressBottomSheat.findViewById(R.id.yes);
        no = backPressBottomSheat.findViewById(R.id.no);
        backNativeAdLayout = backPressBottomSheat.findViewById(R.id.back_press_native_ad_container);

        // Taken from the generated build config, so it changes only with a new build.
        CurrentAppVersionCode = BuildConfig.VERSION_CODE;


        // Not cancelable, so it blocks the screen until the version listener sees a remote code no
        // larger than the local one.
        updateAppDialog = new Dialog(getContext());
        updateAppDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        updateAppDialog.setCancelable(false);
        updateAppDialog.setContentView(R.layout.out_of_date_dialog);
        updateAppButton = updateAppDialog.findViewById(R.id.updateAppButton);

        // Likewise not cancelable; only the maintenance flag turning false dismisses it.
        underMaintainceDialog = new Dialog(getContext());
        underMaintainceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        underMaintainceDialog.setCancelable(false);
        underMaintainceDialog.setContentView(R.layout.under_maintenance_dialog);


        // Both dialogs must be built before this call, because the snapshot callback shows and
        // dismisses them directly.
        getCurrentVersion();
        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.pager);

        // All three branches create the same NewsFragment; the first-login branch additionally
        // records the number and starts the registration check.
        action = getActivity().getIntent().getAction();
        if (action != null) {
            if (action.equals("fromFirstLogin")) {
                newsFragment = new NewsFragment();
                userNumber = getActivity().getIntent().getStringExtra("mob");
                saveDataWithAnonimus();

            } else {
                newsFragment = new NewsFragment();
            }

        } else {
            newsFragment = new NewsFragment();
        }

        // The banner is requested at the end of onCreateView with a listener that only logs the
        // outcome.
        adView = new AdView(getContext(), getContext().getResources().getString(R.string.banner), AdSize.BANNER_HEIGHT_50);
        // The pages belong to this fragment's child manager, so a rebuilt pager gets its own pages.
        adepter = new TabsAdepter(getChildFragmentManager());
        categoryFragment = new CategoryFrag();
        prashasanFrag = new Prashasan();
        rajKaranFrag = new Rajkaran();
        corona = new Corona();
        gunhe = new Gunhe();
        shaikshanik = new Shaikshanik();
        samajik = new Samajik();
        jalgaonShahar = new JalgaonShahar();
        jalgaonJilha = new JalgaonJilha();

        soneChandi = new SoneChandi();

        // The order of these calls sets the tab order, with index 0 as the main news page selected
        // below.
        adepter.addFragment(newsFragment, "मुख्य पान");
        adepter.addFragment(jalgaonShahar, "जळगाव शहर");
        adepter.addFragment(jalgaonJilha, "जळगाव जिल्हा");
        adepter.addFragment(rajKaranFrag, "राजकारण");
        adepter.addFragment(corona, "कोरोना");
        adepter.addFragment(gunhe, "गुन्हे");
        adepter.addFragment(prashasanFrag, "प्रशासन");
        adepter.addFragment(shaikshanik, "शैक्षणिक");
        adepter.addFragment(samajik, "सामाजिक");
        adepter.addFragment(soneChandi, "सोने – चांदीचा भाव");
        viewPager.setAdapter(adepter);
        // The tab strip builds its tabs from the adapter's pages, so there is one tab per added
        // fragment.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);
        // Attached after the pager is set up; its callback touches only shared preferences.
        getData();

        // Every callback only logs; a failed banner load changes nothing on screen.
        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d("KKKKKKKKK", "onError: error" + adError.getErrorMessage());

            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("KKKKKKKKK", "onError: loaded");
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d("KKKKKKKKK", "onError: impression" + ad.isAdInvalidated());

            }
        };

        adView.loadAd(adView.buildLoadAdConfig().withAdListener(adListener).build());

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Terminates the whole process at once instead of finishing the activity.
                System.exit(0);

            }
        });

        // Dismisses the sheet without further action, so the fragment stays as it was.
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                backPressBottomSheat.dismiss();
            }
        });
        // The market: URI opens the store listing for this app's own package name.
        updateAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("market://details?id=" + getActivity().getPackageName()));
                startActivity(i);
            }
        });


        return view;
    }


    /**
     * Just delegates to checkIsUserRegister, which decides whether the taluka dialog is needed.
     */
    private void saveDataWithAnonimus() {
        checkIsUserRegister();

    }

    /**
     * The listener fires once with the current value of "Imp" and again on every change until
     * onDestroyView removes it. A missing node gives a null Holder, and a detached fragment gives
     * a null activity; both skip the write. Otherwise the n1 value is stored under key "add" in
     * the "info" preferences.
     */
    private void getData() {
        impListener = FirebaseDatabase.getInstance().getReference().child("Imp").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                Holder holder = snapshot.getValue(Holder.class);
                if (holder == null || getActivity() == null) {
                    return;
                }
                Log.d(TAG, "onDataChange: " + holder.getN1());


                editor = getActivity().getSharedPreferences("info", Context.MODE_PRIVATE).edit();
                editor.putString("add", holder.getN1());
                editor.apply();

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {


            }
        });
    }

    /**
     * Each call adds a new document with a generated ID holding the number and the chosen taluka.
     * Only a successful write closes the non-cancelable dialog. On failure the dialog stays open
     * with no message, so the user can press Apply again.
     */
    private void saveUserTaluka() {
        CollectionReference reference = FirebaseFirestore.getInstance().collection("UsersData");

        HashMap<String, Object> map = new HashMap<>();
        map.put("mobileNumber", userNumber);
        map.put("taluka", taluka);
        reference.add(map).addOnCompleteListener(new OnCompleteListener<DocumentReference>() {
            @Override
            public void onComplete(@NonNull Task<DocumentReference> task) {
                if (task.isSuccessful()) {
                    completeProfileDialog.dismiss();
                    Toast.makeText(getContext(), "Save", Toast.LENGTH_SHORT).show();

                }
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 123 is the only one handled here. A grant does nothing, and a denial or
        // cancellation shows a toast.
        switch (requestCode) {
            case 123: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED) {


                } else {
                    Toast.makeText(getContext(), "Permission was not granted..", Toast.LENGTH_SHORT).show();

                }
                return;
            }

        }
    }


    /**
     * Starts a new MainActivity with the given string as its intent action. onCreateView reads
     * that same action to choose its first-login path.
     */
    @Override
    public void communicate(String comm) {
        Log.d("JJJJJJJJJJ", "communicate: call" + comm);
        Intent intent = new Intent(getContext(), MainActivity.class);
        intent.setAction(comm);
        startActivity(intent);

    }

    /**
     * The snapshot listener reports the current document and then each change. If "code" is
     * absent, nothing is changed. For example, with a local version of 12, a remote code of 13
     * shows the update dialog, while 12 or lower dismisses it. The maintenance flag is read only
     * when "code" is present.
     */
    private void getCurrentVersion() {
        DocumentReference docRef = FirebaseFirestore.getInstance().collection("AppVersion")
                .document("document");
        versionListener = docRef.addSnapshotListener(new EventListener<DocumentSnapshot>() {
            @Override
            public void onEvent(@Nullable DocumentSnapshot snapshot, @Nullable FirebaseFirestoreException e) {
                // A listener error logs and returns, leaving both dialogs as they were.
                if (e != null) {
                    Log.w("SSSSSSSS", "Listen failed.", e);
                    return;
                }

                Log.d("JJJJJJFFFF", "onEvent: " + snapshot.getLong("code"));

                if (snapshot.getLong("code") != null) {
                    if (CurrentAppVersionCode < snapshot.getLong("code")) {
                        if (updateAppDialog != null) {
                            updateAppDialog.show();
                        }
                    } else {
                        if (updateAppDialog != null) {
                            updateAppDialog.dismiss();
                        }
                    }

                    if (snapshot.getBoolean("underMaintenance")) {
                        underMaintainceDialog.show();
                    } else {
                        underMaintainceDialog.dismiss();
                    }


                }
            }
        });
    }

    /**
     * Each call replaces the field with a new ad. The listener's identity check then ignores a
     * late load of any earlier request, so only the latest ad is inflated.
     */
    private void loadNativeAd() {
        // the ad of the last back press is freed before the next one
        if (backPressNativeAd != null) backPressNativeAd.destroy();
        backPressNativeAd = new NativeAd(getContext(), getResources().getString(R.string.net1));
        NativeAdListener nativeAdListener = new NativeAdListener() {


            @Override
            public void onMediaDownloaded(Ad ad) {
                Log.e("TAG", "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("Aa", "Native ad failed to load: " + adError.getErrorMessage());
                // Hides the container on failure; a later successful inflateAd makes it visible
                // again.
                backNativeAdLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("Aa", "Native ad is loaded and ready to be displayed!");
                // Only show the ad that is currently requested
                if (backPressNativeAd == null || backPressNativeAd != ad) {
                    return;
                }
                // Inflate Native Ad into Container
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

        // Request an ad
        backPressNativeAd.loadAd(
                backPressNativeAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());

    }

    /**
     * Lays out a loaded ad inside the back-press sheet. The ad is first unregistered from any
     * earlier views, then bound to a freshly inflated layout. The layout is inflated with
     * attachToRoot false so it can be added only after the container is cleared.
     */
    private void inflateAd(NativeAd nativeAd) {

        nativeAd.unregisterView();

        // The inflater comes from the fragment's context, so this must run while the fragment is
        // attached.
        LayoutInflater inflater = LayoutInflater.from(getContext());

        if (backNativeAdLayout != null) {
            Log.d(TAG, "inflateAd:backNativeAdLayout not null ");
        }
        // Inflate the Ad view and add it into the ad container.
        backPressLadView = (LinearLayout) inflater.inflate(R.layout.custom_native_ad_layout, backNativeAdLayout, false);
        if (backPressLadView != null) {
            Log.d(TAG, "inflateAd:backPressLadView not null ");
        }
        // one ad at a time: the last one's view goes, and a container hidden by a failed load shows again
        backNativeAdLayout.removeAllViews();
        backNativeAdLayout.setVisibility(View.VISIBLE);
        backNativeAdLayout.addView(backPressLadView);

        // Add the AdOptionsView

        LinearLayout adChoicesContainer = backPressBottomSheat.findViewById(R.id.ad_choices_container);
        // The ad-choices view is built for this specific ad. Clearing its container first keeps
        // only one such view when ads are inflated repeatedly.
        AdOptionsView adOptionsView = new AdOptionsView(getContext(), nativeAd, backNativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        MediaView nativeAdIcon = backPressLadView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = backPressLadView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = backPressLadView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = backPressLadView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = backPressLadView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = backPressLadView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = backPressLadView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when there is no call
        // to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(
                backPressLadView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);

    }

    /**
     * The query listener stays active, so it runs once for the current results and again after
     * saveUserTaluka adds a document. It only ever shows the dialog, never dismisses it; dismissal
     * happens in saveUserTaluka. With userNumber "98…", zero matching documents shows the picker,
     * and one or more leaves it hidden.
     */
    private void checkIsUserRegister() {
        Log.d(TAG, "checkIsUserRegister: " + userNumber);
        CollectionReference reference = FirebaseFirestore.getInstance().collection("UsersData");


        userListener = reference.whereEqualTo("mobileNumber", userNumber).addSnapshotListener(new EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(@Nullable QuerySnapshot value, @Nullable FirebaseFirestoreException error) {
                // a failed query brings no value
                if (value == null) {
                    return;
                }

                int size = value.getDocuments().size();
                // An empty result means this number has no profile yet. A non-empty result,
                // including the one produced by saving a taluka, leaves the dialog unchanged.
                if (size <= 0) {

                    completeProfileDialog.show();

                }
            }
        });
    }

    /**
     * Registrations are kept in fields so onDestroyView can detach them; userListener stays null
     * unless the first-login path ran.
     */
    private ValueEventListener impListener;
    private ListenerRegistration versionListener, userListener;

    /**
     * Detaching here stops Firebase callbacks from reaching dialogs and preferences after the view
     * is gone. Without it, each rebuilt view would add another set of listeners to the same paths.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        FirebaseDatabase.getInstance().getReference().child("Imp").removeEventListener(impListener);
        versionListener.remove();
        if (userListener != null) userListener.remove();
    }
}

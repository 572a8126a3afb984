/*
 * Runs the app's main screen: a toolbar with a navigation drawer, a ViewPager of ten news tabs fed
 * by a TabsAdepter, and a bottom banner that is either an image named in Firestore or a Google
 * banner ad. onCreate builds every dialog first (taluka picker, back-press sheet, update and
 * maintenance dialogs) and only then starts the Firestore and Realtime Database listeners whose
 * callbacks show or dismiss them. The intent action picks what the first tab loads, and on the
 * "fromFirstLogin" path it also checks whether the "mob" number already has a UsersData record.
 * The listener registrations are kept in fields so onDestroy can remove them.
 */
package com.elmevia.jalgaonlive;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.elmevia.jalgaonlive.Activitys.SettingActivity;
import com.elmevia.jalgaonlive.Activitys.ShowingVilagesData;
import com.elmevia.jalgaonlive.Adepter.TabsAdepter;
import com.elmevia.jalgaonlive.Fragments.CategoryFrag;
import com.elmevia.jalgaonlive.Fragments.Corona;
import com.elmevia.jalgaonlive.Fragments.Gunhe;
import com.elmevia.jalgaonlive.Fragments.JalgaonJilha;
import com.elmevia.jalgaonlive.Fragments.JalgaonShahar;
import com.elmevia.jalgaonlive.Fragments.NewsFragment;
import com.elmevia.jalgaonlive.Fragments.Prashasan;
import com.elmevia.jalgaonlive.Fragments.Rajkaran;
import com.elmevia.jalgaonlive.Fragments.Samajik;
import com.elmevia.jalgaonlive.Fragments.Shaikshanik;
import com.elmevia.jalgaonlive.Fragments.SoneChandi;
import com.elmevia.jalgaonlive.Holders.Holder;
import com.elmevia.jalgaonlive.Holders.UserHolder;
import com.elmevia.jalgaonlive.Utils.CatToNews;
import com.elmevia.jalgaonlive.Utils.ProfileToNews;
import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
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
 * communicate() is the overridden callback. It does not switch tabs in place; it restarts this
 * activity with the given string as the intent action.
 */
public class MainActivity extends AppCompatActivity implements ProfileToNews, CatToNews {


    /**
     * One fragment per page, created once in onCreate and passed to the adapter in a fixed order
     * that sets the tab indices.
     */
    Fragment newsFragment,categoryFragment, prashasanFrag, rajKaranFrag, corona, gunhe,shaikshanik,samajik,jalgaonShahar,jalgaonJilha,soneChandi;

    /**
     * Static, so other classes can reach the pager without holding this activity. onCreate
     * reassigns it each time, so it points at the pager of the most recently created instance.
     */
    public static ViewPager viewPager;
    TabLayout tabLayout;
    TabsAdepter adepter;

    /**
     * Log tag for getData; other methods log under their own literal tags.
     */
    private static final String TAG = "SSSSSSSSSSAAAAA";

    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle toggle;
    private NavigationView navigationView;
    AdView googelAd1;


    UserHolder userHolder;
    /**
     * action comes from the launching intent. userNumber is set only on the "fromFirstLogin" path,
     * and checkIsUserRegister and saveUserTaluka read it from there.
     */
    String action, userNumber;

    //select taluka
    BottomSheetDialog completeProfileDialog;
    Button apply;
    /**
     * Taluka picked in the bottom sheet. An empty string means nothing is selected, and the apply
     * button ignores taps while it stays empty.
     */
    String taluka = "";
    ChipGroup chipGroup;
    ImageView loaclBannerFromMainActivity;
    /**
     * Written only inside getData's listener, on each change of the "Imp" node.
     */
    SharedPreferences.Editor editor;

    Dialog dialog;
    PermissionListener permissionlistener;


    //back Press
    private NativeAdLayout backNativeAdLayout;
    private LinearLayout backPressLadView;
    /**
     * The ad for the most recent back press. onAdLoaded compares against it so that a late
     * callback from an older request is not shown.
     */
    private NativeAd backPressNativeAd;
    Button yes, no;
    BottomSheetDialog backPressBottomSheat;

    //AppVersionChecking
    int CurrentAppVersionCode;
    /**
     * Neither dialog can be cancelled by the user, so only getCurrentVersion's listener can
     * dismiss them.
     */
    Dialog updateAppDialog;
    Dialog underMaintainceDialog;
    Button updateAppButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before every findViewById call below, because those look up views in this
        // layout.
        setContentView(R.layout.activity_main);


        googelAd1 = findViewById(R.id.adview1);
        loaclBannerFromMainActivity = findViewById(R.id.loaclBannerFromMainActivity);

        // Built once here and shown only by checkIsUserRegister, when no record exists for the
        // user's number.
        completeProfileDialog = new BottomSheetDialog(this);
        completeProfileDialog.setContentView(R.layout.select_taluka_dialog);
        // Back and outside taps cannot close this sheet. Only a successful save in saveUserTaluka()
        // dismisses it.
        completeProfileDialog.setCancelable(false);
        // These lookups search the sheet's own content view, not the activity layout.
        apply = completeProfileDialog.findViewById(R.id.select);
        chipGroup = completeProfileDialog.findViewById(R.id.chipGroup);

        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against saving with no chip selected. For example, tapping the Jamner
                // chip sets taluka to its Marathi name, so the next tap on apply calls
                // saveUserTaluka.
                if (!taluka.equals("")) {
                    saveUserTaluka();
                }
            }
        });


        chipGroup.setOnCheckedChangeListener(new ChipGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(ChipGroup group, int checkedId) {

                // Each case stores the Marathi taluka name that saveUserTaluka writes to
                // Firestore. Any other id, such as View.NO_ID when the selection is cleared, falls
                // to default and empties taluka again.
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


        //================================================== runtime permission =============================

        permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {

            }

            @Override
            public void onPermissionDenied(List<String> deniedPermissions) {
                // Shows the denied permission names as the list's toString, for example
                // "[android.permission.WRITE_EXTERNAL_STORAGE]".
                Toast.makeText(MainActivity.this, "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
            }
        };

        // Runs on every creation of the activity and reports the outcome to permissionlistener.
        TedPermission.with(this)
                .setPermissionListener(permissionlistener)
                .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .check();
        //================================================== end ===========================================================================

        //back press

        backPressBottomSheat = new BottomSheetDialog(MainActivity.this);
        // Tapping outside closes this sheet, and so does the "no" button. The "yes" button ends
        // the app.
        backPressBottomSheat.setContentView(R.layout.back_press_dialog);
        backPressBottomSheat.setCanceledOnTouchOutside(true);

        yes = backPressBottomSheat.findViewById(R.id.yes);
        no = backPressBottomSheat.findViewById(R.id.no);
        // Holds the native ad view. inflateAd fills it and makes it visible, and the ad listener's
        // onError hides it.
        backNativeAdLayout = backPressBottomSheat.findViewById(R.id.back_press_native_ad_container);
        //checking App update with firestore and Current App Version
        CurrentAppVersionCode = BuildConfig.VERSION_CODE;

        // No title bar and not cancelable. Its only control, updateAppButton, opens the store
        // listing.
        updateAppDialog = new Dialog(MainActivity.this);
        updateAppDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        updateAppDialog.setCancelable(false);
        updateAppDialog.setContentView(R.layout.out_of_date_dialog);
        // Looked up on the dialog, since the button is part of its layout.
        updateAppButton = updateAppDialog.findViewById(R.id.updateAppButton);


        //under Mainitenance code
        underMaintainceDialog = new Dialog(MainActivity.this);
        // Same setup as the update dialog, but with no button, so the user cannot act from it.
        underMaintainceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        underMaintainceDialog.setCancelable(false);
        underMaintainceDialog.setContentView(R.layout.under_maintenance_dialog);


        // Has to run after both dialogs above exist, because its snapshot listener may call show
        // or dismiss on them as soon as data arrives.
        getCurrentVersion();

        // Needs googelAd1 and loaclBannerFromMainActivity, which are looked up at the top of onCreate.
        getLocalAdsData();

        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.pager);

        // Null leads to the default all-categories feed. "fromFirstLogin" marks a new sign-in. Any
        // other value is treated as a category name, as set by communicate().
        action = getIntent().getAction();


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        navigationView = findViewById(R.id.navigationView);
        drawerLayout = findViewById(R.id.drawer);
        // Ties the drawer to the toolbar's navigation icon. syncState below makes the icon match
        // the drawer's current open or closed state.
        toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.open, R.string.close);
        toggle.getDrawerArrowDrawable().setColor(getColor(R.color.black));
        drawerLayout.addDrawerListener(toggle);

        toggle.syncState();


        // Three cases: first login, a category action (for example one sent through communicate),
        // or no action at all.
        if (action != null) {

            if (action.equals("fromFirstLogin")) {
                // userNumber is read before saveDataWithAnonimus runs, because the UsersData query
                // filters on it.
                newsFragment = new NewsFragment(getString(R.string.fistTenPostForAllCategories),"post");
                userNumber = getIntent().getStringExtra("mob");
                saveDataWithAnonimus();
            } else {
                // The action string is used as the category and "cat" as the mode, so the first
                // tab shows only that category.
                newsFragment = new NewsFragment(action,"cat");
            }

        } else {
            newsFragment = new NewsFragment(getString(R.string.fistTenPostForAllCategories),"post");
        }


        newsFragment.getRetainInstance();

        // Uses the support fragment manager, so the pages are managed as child screens of this
        // activity.
        adepter = new TabsAdepter(getSupportFragmentManager());


        categoryFragment = new CategoryFrag();
        prashasanFrag = new Prashasan();
        rajKaranFrag = new Rajkaran();
        corona = new Corona();
        gunhe = new Gunhe();
        shaikshanik= new Shaikshanik();
        samajik= new Samajik();
        jalgaonShahar = new JalgaonShahar();
        jalgaonJilha=new JalgaonJilha();
        soneChandi = new SoneChandi();

        // The order of addFragment calls fixes the tab indices: 0 is the main page, 1 the city and
        // 9 gold and silver rates. The drawer's item listener below selects tabs by these numbers, so any
        // reordering has to be matched there.
        adepter.addFragment(newsFragment, "मुख्य पान");
        adepter.addFragment(jalgaonShahar,"जळगाव शहर");
        adepter.addFragment(jalgaonJilha,"जळगाव जिल्हा");
        adepter.addFragment(rajKaranFrag, "राजकारण");
        adepter.addFragment(corona, "कोरोना");
        adepter.addFragment(gunhe, "गुन्हे");
        adepter.addFragment(prashasanFrag, "प्रशासन");
        adepter.addFragment(shaikshanik,"शैक्षणिक");
        adepter.addFragment(samajik,"सामाजिक");
        adepter.addFragment(soneChandi,"सोने – चांदीचा भाव");


        // setupWithViewPager builds the tabs from the adapter's pages, so it must run after
        // setAdapter. The drawer's getTabAt indices rely on the tabs it creates.
        viewPager.setAdapter(adepter);

        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);

        // Starts a lasting listener. onDestroy detaches it through impListener.
        getData();


        // Category items close the drawer and select a tab by its index. Taluka items open
        // ShowingVilagesData with that taluka's string resource as the "link" extra. Settings
        // opens SettingActivity.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {

                    case R.id.nav_jalgaon:
                        drawerLayout.closeDrawer(Gravity.START);
                        // The tab index follows the addFragment order above.
                        tabLayout.selectTab(tabLayout.getTabAt(1));
                        break;

                    case R.id.nav_jalgaonJilha:
                         drawerLayout.closeDrawer(Gravity.START);
                         tabLayout.selectTab(tabLayout.getTabAt(2));
                         break;

                    case R.id.nav_rajkaran:
                        drawerLayout.closeDrawer(Gravity.START);
                        tabLayout.selectTab(tabLayout.getTabAt(3));
                        break;

                    case R.id.nav_corona:
                        drawerLayout.closeDrawer(Gravity.START);
                        tabLayout.selectTab(tabLayout.getTabAt(4));
                        break;

                    case R.id.nav_gunhe:
                        drawerLayout.closeDrawer(Gravity.START);
                        tabLayout.selectTab(tabLayout.getTabAt(5));
                        break;

                    case R.id.nav_prashasan:
                        drawerLayout.closeDrawer(Gravity.START);
                        tabLayout.selectTab(tabLayout.getTabAt(6));
                        break;

                    case R.id.nav_shaikshanik:
                        drawerLayout.closeDrawer(Gravity.START);
                        tabLayout.selectTab(tabLayout.getTabAt(7));
                        break;


                    case R.id.nav_samajik:
                        drawerLayout.closeDrawer(Gravity.START);
                        tabLayout.selectTab(tabLayout.getTabAt(8));
                        break;


                    case R.id.nav_sone_chandi:
                        drawerLayout.closeDrawer(Gravity.START);
                        tabLayout.selectTab(tabLayout.getTabAt(9));
                        break;


                    // The started activity sits on top of this one, so pressing back returns here
                    // with the same tab still selected.
                    case R.id.nav_bhadgav:
                        drawerLayout.closeDrawer(Gravity.START);
                        Intent intent1 = new Intent(MainActivity.this, ShowingVilagesData.class);
                        intent1.putExtra("link", getString(R.string.bhadgaon));
                        startActivity(intent1);
                        break;


                    case R.id.nav_bhusawal:
                        drawerLayout.closeDrawer(Gravity.START);
                        Intent intent2 = new Intent(MainActivity.this, ShowingVilagesData.class);
                        intent2.putExtra("link", getString(R.string.bhusaval));
                        startActivity(intent2);
                        break;

                    case R.id.nav_amalner:
                        drawerLayout.closeDrawer(Gravity.START);
                        Intent intent3 = new Intent(MainActivity.this, ShowingVilagesData.class);
                        intent3.putExtra("link", getString(R.string.amalner));
                        startActivity(intent3);
                        break;

                    case R.id.nav_muktainagar:
                        drawerLayout.closeDrawer(Gravity.START);
                        Intent intent4 = new Intent(MainActivity.this, ShowingVilagesData.class);
                        intent4.putExtra("link", getString(R.string.muktainager));
                        startActivity(intent4);
                        break;

                    case R.id.nav_dharangaon:
                        drawerLayout.closeDrawer(Gravity.START);
                        Intent intent5 = new Intent(MainActivity.this, ShowingVilagesData.class);
                        intent5.putExtra("link", getString(R.string.dharngaon));
                        startActivity(intent5);
                        break;

                    case R.id.nav_chalisgaon:
                        drawerLayout.closeDrawer(Gravity.START);
                        Intent intent6 = new Intent(MainActivity.this, ShowingVilagesData.class);
                        intent6.putExtra("link", getString(R.string.chalisgaon));
                        startActivity(intent6);
                        break;

                    case R.id.nav_pachora:
                        drawerLayout.closeDrawer(Gravity.START);
                        Intent intent7 = new Intent(MainActivity.this, ShowingVilagesData.class);
                        intent7.putExtra("link", getString(R.string.pachora));
                        startActivity(intent7);
                        break;

                    case R.id.nav_erandol:
                        drawerLayout.closeDrawer(Gravity.START);
                        Intent intent8 = new Intent(MainActivity.this, ShowingVilagesData.class);
                        intent8.putExtra("link", getString(R.string.erandol));
                        startActivity(intent8);
                        break;

                    case R.id.nav_chopda:
                        drawerLayout.closeDrawer(Gravity.START);
                        Intent intent9 = new Intent(MainActivity.this, ShowingVilagesData.class);
                        intent9.putExtra("link", getString(R.string.chopla));
                        startActivity(intent9);
                        break;

                    case R.id.nav_raver:
                        drawerLayout.closeDrawer(Gravity.START);
                        Intent intent10 = new Intent(MainActivity.this, ShowingVilagesData.class);
                        intent10.putExtra("link", getString(R.string.raver));
                        startActivity(intent10);
                        break;


                    case R.id.nav_jamner:
                        drawerLayout.closeDrawer(Gravity.START);
                        Intent intent11 = new Intent(MainActivity.this, ShowingVilagesData.class);
                        intent11.putExtra("link", getString(R.string.jamner));
                        startActivity(intent11);
                        break;

                    case R.id.nav_yawal:
                        drawerLayout.closeDrawer(Gravity.START);
                        Intent intent12 = new Intent(MainActivity.this, ShowingVilagesData.class);
                        intent12.putExtra("link", getString(R.string.yaval));
                        startActivity(intent12);
                        break;

                    case R.id.nav_parola:
                        drawerLayout.closeDrawer(Gravity.START);
                        Intent intent13 = new Intent(MainActivity.this, ShowingVilagesData.class);
                        intent13.putExtra("link", getString(R.string.parola));
                        startActivity(intent13);
                        break;

                    case R.id.nav_bodvad:
                        drawerLayout.closeDrawer(Gravity.START);
                        Intent intent14 = new Intent(MainActivity.this, ShowingVilagesData.class);
                        intent14.putExtra("link", getString(R.string.bodvad));
                        startActivity(intent14);
                        break;

                    case R.id.nav_setting:
                        startActivity(new Intent(getApplicationContext(), SettingActivity.class));
                        drawerLayout.closeDrawer(Gravity.START);
                        break;

                }

                // Returning true for every id, unknown ones included, marks the tapped item as
                // selected in the drawer.
                return true;
            }
        });

        com.facebook.ads.AdListener adListener1 = new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d("KKKKKKKKK", "onError: error"+adError.getErrorMessage());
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

                Log.d("KKKKKKKKK", "onError: impression"+ad.isAdInvalidated());
            }
        };


        //back press
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish() followed by System.exit(0) ends the whole process, not only this
                // screen.
                MainActivity.this.finish();
                System.exit(0);
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes only the sheet and leaves the activity as it was.
                backPressBottomSheat.dismiss();
            }
        });

        updateAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Builds the store URI from this app's own package name, so it opens this app's
                // listing.
                intent.setData(Uri.parse("market://details?id="+getPackageName()));

                MainActivity.this.startActivity(intent);
            }
        });

    }

    /**
     * A single read of LocalAds/MainDashboardPosition. If "visible" is true, the image at the
     * "img" URL replaces the Google banner. Otherwise the image view is hidden and a Google banner
     * is requested. No failure listener is attached, so if the read fails both views keep their
     * layout defaults.
     */
    private void getLocalAdsData() {

        FirebaseFirestore.getInstance()
                .collection("LocalAds")
                .document("MainDashboardPosition")
                .get()
                .addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                    @Override
                    public void onSuccess(DocumentSnapshot documentSnapshot) {

                            if (documentSnapshot.getBoolean("visible")){

                                loaclBannerFromMainActivity.setVisibility(View.VISIBLE);
                                googelAd1.setVisibility(View.GONE);

                                // Glide ties this request to the activity's lifecycle, so it is
                                // dropped if the activity is destroyed first.
                                Glide.with(MainActivity.this)
                                        .load(documentSnapshot.getString("img"))
                                        .into(loaclBannerFromMainActivity);

                            }
                            else {

                                loaclBannerFromMainActivity.setVisibility(View.GONE);
                                // If this banner fails to load, loadBannerAds1 falls back to
                                // loading the native ad for the back-press sheet.
                                loadBannerAds1();

                            }


                    }
                });

    }

    /**
     * Only delegates to checkIsUserRegister. userNumber must already be set, as it is in onCreate
     * just before this call.
     */
    private void saveDataWithAnonimus() {

        checkIsUserRegister();

    }


    /**
     * Listens to the "Imp" node for as long as the activity lives. Each change is mapped to a
     * Holder and its getN1() value is stored under "add" in the private "info" preferences.
     */
    private void getData() {
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference();
        // The listener object is kept because removeEventListener in onDestroy needs the same
        // instance.
        impListener = reference.child("Imp").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                Holder holder = snapshot.getValue(Holder.class);
                if (holder == null) {
                    // A missing node gives null, and the method returns before writing, so the
                    // last stored "add" value stays in place.
                    return;
                }

                Log.d(TAG, "onDataChange: " + holder.getN1());

                editor=getSharedPreferences("info", MODE_PRIVATE).edit();
                editor.putString("add",holder.getN1());
                // apply() writes to disk in the background, and readers of "info" see the new
                // value in memory right away.
                editor.apply();
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });
    }

    /**
     * add() creates a document with a generated id on each call, so two successful saves leave two
     * records for the same number. checkIsUserRegister's live query then sees a non-empty result
     * and does not reopen the sheet.
     */
    private void saveUserTaluka() {

        CollectionReference collectionReference = FirebaseFirestore.getInstance().collection("UsersData");

        HashMap<String, Object> map = new HashMap<>();
        map.put("mobileNumber", userNumber);
        map.put("taluka", taluka);

        collectionReference.add(map).addOnCompleteListener(new OnCompleteListener<DocumentReference>() {
            @Override
            public void onComplete(@NonNull Task<DocumentReference> task) {
                // The sheet closes only on success. On failure it stays open with the chip still
                // selected, so the user can tap apply again.
                if (task.isSuccessful()) {
                    completeProfileDialog.dismiss();
                    Toast.makeText(MainActivity.this, "Save", Toast.LENGTH_SHORT).show();


                }

            }
        });


    }


    //for handle runtime permission



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Handles only request code 123. An empty grantResults, which happens when the request is
        // interrupted, counts as not granted and shows the toast.
        switch (requestCode) {

            case 123: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                }
                else {
                    Toast.makeText(this, "Permission was not granted..", Toast.LENGTH_SHORT).show();
                }
                return;
            }

        }

    }

    @Override
    public void communicate(String comm) {
        Log.d("JJJJJJJJJJ", "communicate: call"+comm);
        // Starting a new instance with comm as its action makes onCreate pass comm as a "cat"
        // category to the first tab. For example, comm "X" gives NewsFragment("X","cat"). finish()
        // removes the old instance, so back does not return to it.
        Intent intent = new Intent(MainActivity.this,MainActivity.class);
        intent.setAction(comm);
        startActivity(intent);
        MainActivity.this.finish();
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed() is never called, so the back button never closes the activity
        // directly. Leaving goes through the sheet's "yes" button.
        if(backPressBottomSheat.isShowing()){
            backPressBottomSheat.dismiss();
        }
        else {
            // A fresh ad is requested on each press and the sheet opens at once. The container is
            // filled later, when onAdLoaded calls inflateAd.
            loadNativeAd();
            backPressBottomSheat.show();
        }

    }

    /**
     * A live listener on AppVersion/document. Each update compares the remote "code" with
     * BuildConfig.VERSION_CODE, then reads "underMaintenance". For example, local 12 and remote 13
     * shows the update dialog; if remote later drops back to 12 the same listener dismisses it.
     * Maintenance is checked only while "code" is present.
     */
    private void getCurrentVersion() {
        versionListener = FirebaseFirestore.getInstance().collection("AppVersion")
                .document("document")
                .addSnapshotListener(new EventListener<DocumentSnapshot>() {
            @Override
            public void onEvent(@Nullable DocumentSnapshot value, @Nullable FirebaseFirestoreException error) {


                if (error != null) {
                    Log.w("SSSSSSSS", "Listen failed.", error);
                    return;
                }
                Log.d("JJJJJJFFFF", "onEvent: "+value.getLong("code"));
                if(value.getLong("code")!=null){
                    // Only a strictly higher remote code counts as outdated. An equal or lower
                    // code dismisses the dialog.
                    if(CurrentAppVersionCode<value.getLong("code")){

                        if(updateAppDialog!=null){
                            updateAppDialog.show();
                        }
                    }
                    else{
                        if(updateAppDialog!=null){
                            updateAppDialog.dismiss();
                        }
                    }

                    // The Boolean read from the document is unboxed for the comparison, and true
                    // shows the maintenance dialog.
                    if(value.getBoolean("underMaintenance")==true){
                        underMaintainceDialog.show();
                    }
                    else{
                        underMaintainceDialog.dismiss();
                    }
                }
            }
        });
    }
    /**
     * Called on each back press and after a failed banner load. It replaces the current native ad
     * with a new request for the placement in R.string.net1, and the listener decides whether the
     * result is shown or the container is hidden.
     */
    private void loadNativeAd() {

        // the ad of the last back press is freed before the next one
        if (backPressNativeAd != null) backPressNativeAd.destroy();
        backPressNativeAd = new NativeAd(this, getResources().getString(R.string.net1));

        // Set a listener to get notified on changes or when the user interact with the ad.
        NativeAdListener nativeAdListener = new NativeAdListener() {
            private static final String TAG = "Aa";

            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets.
                Log.e("TAG", "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load.
                Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
                // Hides the container so the sheet does not show an empty frame. A later
                // successful inflateAd makes it visible again.
                backNativeAdLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed.
                Log.d(TAG, "Native ad is loaded and ready to be displayed!");
                // Only show the ad that belongs to the latest request
                if (backPressNativeAd != null && backPressNativeAd == ad) {
                    // Inflate Native Ad into Container
                    inflateAd(backPressNativeAd);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
                Log.d(TAG, "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
                Log.d(TAG, "Native ad impression logged!");
            }
        };

        // Request an ad
        backPressNativeAd.loadAd(
                backPressNativeAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());
    }
    /**
     * Rebuilds the container from scratch for the given ad: it inflates custom_native_ad_layout,
     * adds the AdOptionsView, copies the text fields, then registers the views for clicks. The
     * views must be found in the new layout before registration, since registration uses them.
     */
    private void inflateAd(NativeAd nativeAd) {
        // Unregister last ad
        nativeAd.unregisterView();

        // Add the Ad view into the ad container.
        LayoutInflater inflater = LayoutInflater.from(this);

        // Inflate the Ad view.
        if (backNativeAdLayout != null){
            Log.d("SSSSSSSSSSAAAAA", "inflateAd:backNativeAdLayout not null " );
        }
        // attachToRoot is false, so the view is attached explicitly below, after the old content
        // has been removed.
        backPressLadView = (LinearLayout) inflater.inflate(R.layout.custom_native_ad_layout, backNativeAdLayout, false);
        if (backPressLadView != null){
            Log.d("SSSSSSSSSSAAAAA", "inflateAd:backPressLadView not null " );
        }
        // one ad at a time: the last one's view goes, and a container hidden by a failed load shows again
        backNativeAdLayout.removeAllViews();
        backNativeAdLayout.setVisibility(View.VISIBLE);
        backNativeAdLayout.addView(backPressLadView);

        // Add the AdOptionsView
        LinearLayout adChoicesContainer = backPressBottomSheat.findViewById(R.id.ad_choices_container);
        // AdOptionsView takes the NativeAdLayout as its container, which is why it is built from
        // backNativeAdLayout.
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeAd, backNativeAdLayout);
        // Clearing the container first keeps repeated back presses from stacking AdChoices icons.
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
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift.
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
     * A live query for UsersData records whose mobileNumber equals userNumber. An empty result
     * opens the taluka sheet. Because the query stays active, it fires again after saveUserTaluka
     * adds a record, and the non-empty result leaves the sheet closed. A null value, as on error,
     * does nothing.
     */
    private void checkIsUserRegister() {

        Log.d("SSSSSSSSSSAAAAA", "checkIsUserRegister: "+userNumber);
        userListener = FirebaseFirestore.getInstance().collection("UsersData").whereEqualTo("mobileNumber", userNumber)
                .addSnapshotListener(new EventListener<QuerySnapshot>() {
                    @Override
                    public void onEvent(@Nullable QuerySnapshot value, @Nullable FirebaseFirestoreException error) {

                        if (value != null && value.getDocuments().size() <= 0) {
                            completeProfileDialog.show();
                        }
                    }
                });
    }


    /**
     * Requests a Google banner into googelAd1. Its only active callback is the failure case, which
     * starts a native ad load for the back-press sheet.
     */
    private void loadBannerAds1() {
        // Build the ad request
        AdRequest adRequest = new AdRequest.Builder().build();

        // Load the banner with it
        googelAd1.loadAd(adRequest);
        googelAd1.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {

                // The native ad fills the back-press sheet's container, not the banner slot, and
                // is seen only when the sheet opens.
                loadNativeAd();
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdClosed() {

            }
        });

    }

    /**
     * Set by getData, getCurrentVersion and checkIsUserRegister. userListener is set only on the
     * first-login path, so onDestroy null-checks it.
     */
    private ValueEventListener impListener;
    private ListenerRegistration versionListener, userListener;

    @Override
    protected void onDestroy() {
        // Detaching all three listeners keeps their callbacks from showing dialogs or writing
        // preferences after the activity is gone.
        super.onDestroy();
        // Removes the listener from the same "Imp" child it was added to, using the saved
        // instance.
        FirebaseDatabase.getInstance().getReference().child("Imp").removeEventListener(impListener);
        // No null check here, because getCurrentVersion always runs in onCreate and assigns
        // versionListener.
        versionListener.remove();
        // Frees the last back-press ad, if any was requested.
        if (backPressNativeAd != null) backPressNativeAd.destroy();
        if (userListener != null) userListener.remove();
    }
}

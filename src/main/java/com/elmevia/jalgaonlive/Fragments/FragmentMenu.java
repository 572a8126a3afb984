/*
 * Builds a menu screen with category tiles, a horizontal image slider, an auto-advancing rate
 * pager and a current weather card for Jalgaon. Loading runs as a chain: getSlider reads the
 * "MenuSlider" collection, and on success calls getRates for "RateSlider", whose success calls
 * getWeather, so a failed fetch stops the steps after it. Tile clicks go through sendData to the
 * host activity, which onAttach requires to implement ProfileToNews. A Handler reposts a runnable
 * three seconds after each page selection so the pager keeps cycling, and onDestroyView cancels
 * that post.
 */
package com.elmevia.jalgaonlive.Fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.elmevia.jalgaonlive.Adepter.MenuSliderAdapter;
import com.elmevia.jalgaonlive.Adepter.RateAdapter;
import com.elmevia.jalgaonlive.Holders.MenuSliderHolder;
import com.elmevia.jalgaonlive.Holders.RateHolder;
import com.elmevia.jalgaonlive.MainActivity;
import com.elmevia.jalgaonlive.R;
import com.elmevia.jalgaonlive.Utils.ProfileToNews;
import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.kwabenaberko.openweathermaplib.implementation.OpenWeatherMapHelper;
import com.kwabenaberko.openweathermaplib.implementation.callback.CurrentWeatherCallback;
import com.kwabenaberko.openweathermaplib.model.currentweather.CurrentWeather;

import java.util.ArrayList;
import java.util.List;

import nl.joery.animatedbottombar.AnimatedBottomBar;

public class FragmentMenu extends Fragment {
    LinearLayout mainCategory,education,crime,goldSilver,jalgaon,allNews,politics,samajik,prashasan,corona;
    FragmentVerticalNews fragment;
    private ProfileToNews mCallback;
    TextView temperature,forecast,location;
    ImageView weatherIcon,sliderImage;
    FirebaseFirestore firebaseFirestore;
    /**
     * Slider items are collected here first, and the adapter is built only once the whole query
     * result has been added.
     */
    List<MenuSliderHolder>list;
    MenuSliderAdapter adapter;
    RecyclerView slierRecyclerView;
    /**
     * Created in onCreateView, which runs on the main thread, so posted runnables run on the main
     * looper and may touch views.
     */
    Handler handler;
    ViewPager2 viewPager;
    /**
     * The same list instance is handed to rateAdapter, so getRates appends to it in place and only
     * has to notify the adapter afterwards.
     */
    List<RateHolder>rateHolder;
    RateAdapter rateAdapter;

    /**
     * Advances the pager by one page and wraps from the last page to the first. With 3 rates, page
     * 2 equals size minus 1 and goes to 0, while page 0 goes to 1. Each setCurrentItem fires
     * onPageSelected, which schedules this runnable again, so the loop keeps itself going.
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            Log.d("TAG", "run: insilder "+viewPager.getCurrentItem()+" size "+rateHolder.size());
            if (viewPager.getCurrentItem()==(rateHolder.size()-1)){
                viewPager.setCurrentItem(0);
            }else{
                viewPager.setCurrentItem(viewPager.getCurrentItem()+1);
            }

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_menu, container, false);
        weatherIcon = view.findViewById(R.id.weatherIcon);
        location = view.findViewById(R.id.location);
        forecast = view.findViewById(R.id.forecast);
        temperature = view.findViewById(R.id.temprature);
        mainCategory = view.findViewById(R.id.mainCategory);
        allNews = view.findViewById(R.id.allNews);
        jalgaon = view.findViewById(R.id.jalgaon);
        politics = view.findViewById(R.id.politics);
        prashasan = view.findViewById(R.id.prashasan);
        corona = view.findViewById(R.id.corona);
        samajik = view.findViewById(R.id.samajik);
        goldSilver = view.findViewById(R.id.gold_silver);
        crime = view.findViewById(R.id.crime);
        education = view.findViewById(R.id.education);
        firebaseFirestore = FirebaseFirestore.getInstance();
        sliderImage = view.findViewById(R.id.slideImage);
        slierRecyclerView = view.findViewById(R.id.sliderRecyclerView);
        slierRecyclerView.setHasFixedSize(true);
        // The third argument reverses the layout, so the first slide sits at the right end and the
        // list scrolls toward the left.
        slierRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,true));
        list = new ArrayList<>();
        handler = new Handler();

        viewPager = view.findViewById(R.id.viewPager);
        rateHolder = new ArrayList<>();
        rateAdapter = new RateAdapter(getContext(),rateHolder);
        viewPager.setAdapter(rateAdapter);
        // Every selection restarts the three-second timer, whether the page was changed by the
        // runnable or by a swipe, so a manual swipe gives the new page its full display time.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                handler.removeCallbacks(runnable);  // removing the Runnable postDelayed previous made
                handler.postDelayed(runnable, 3000);
            }
        });
        AnimatedBottomBar animatedBottomBar = getActivity().findViewById(R.id.bottom_bar);
        // Only the slider fetch is started here; the rates and the weather are requested from
        // inside the earlier success callbacks.
        getSlider();

        // This tile opens MainActivity directly, while the other tiles pass a category string to
        // the host.
        mainCategory.setOnClickListener(v->{
            startActivity(new Intent(getContext(),MainActivity.class));
        });
        // Each tile sends the value of a string resource, and the host decides what to show for
        // that category.
        allNews.setOnClickListener(v->{
            sendData(getString(R.string.fistTenPostForAllCategories));
        });

        jalgaon.setOnClickListener(v->{
            sendData(getString(R.string.jalgaonJilha));
        });

        politics.setOnClickListener(v->{
            sendData(getString(R.string.rajkaran));
        });

        goldSilver.setOnClickListener(v->{
            sendData(getString(R.string.soneChandi));
        });

        crime.setOnClickListener(v->{
            sendData(getString(R.string.gunhe));
        });

        education.setOnClickListener(v->{
            sendData(getString(R.string.shaikshanik));
        });

        samajik.setOnClickListener(v->{
            sendData(getString(R.string.samajik));
        });

        prashasan.setOnClickListener(v->{
            sendData(getString(R.string.prashasan));
        });

        corona.setOnClickListener(v->{
            sendData(getString(R.string.corona));
        });

        return view;
    }

    /**
     * Reads every document in "RateSlider" once, with no listener for later changes.
     */
    private void getRates() {
        firebaseFirestore.collection("RateSlider").get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                if (task.isSuccessful()){
                    // Each document is mapped onto RateHolder by field names, and the result is
                    // appended in query order.
                    for (DocumentSnapshot doc:task.getResult()) {
                        RateHolder rate = doc.toObject(RateHolder.class);
                        rateHolder.add(rate);
                        Log.d("TAG", "rate is : "+rate);
                    }
                    // Weather is requested only after a successful rate fetch, so if that fetch
                    // fails the weather card stays at its layout defaults.
                    getWeather();
                    rateAdapter.notifyDataSetChanged();

                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Toast.makeText(getContext(), "Failed...", Toast.LENGTH_SHORT).show();
            }
        });
    }



    private void getSlider() {
        firebaseFirestore.collection("MenuSlider").get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                if (task.isSuccessful()){
                    for (DocumentSnapshot doc:task.getResult()) {
                        // toObject maps the document fields onto MenuSliderHolder by name.
                        MenuSliderHolder slide = doc.toObject(MenuSliderHolder.class); 
                        list.add(slide);
                        Log.d("TAG", "rate is : "+slide);
                    }

                    adapter = new MenuSliderAdapter(getContext(),list);
                    adapter.notifyDataSetChanged();
                    slierRecyclerView.setAdapter(adapter);
                    // Rates are requested only after the slider query succeeds, which chains the
                    // two reads one after the other.
                    getRates();
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Toast.makeText(getContext(), "Failed...", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getWeather() {
        // The helper takes its API key from a string resource.
        OpenWeatherMapHelper helper = new OpenWeatherMapHelper(getString(R.string.OPEN_WEATHER_MAP_API_KEY));
        // Metric units make getTemp return Celsius, which matches the "°C" suffix added below.
        helper.setUnits("metric");//METRIC FORMAT
        helper.setLanguage("en");
        helper.getCurrentWeatherByCityName("Jalgaon", new CurrentWeatherCallback() {

            @Override
            public void onSuccess(CurrentWeather currentWeather) {
                // the reply can come after the menu has been left
                if (getContext() == null) {
                    return;
                }
                Log.d("TAG", ": "+currentWeather.getCoord().getLat()+", "+currentWeather.getCoord().getLon()+"\n"
                        +"Weather Description: "+currentWeather.getWeather().get(0).getDescription()+"\n"
                        +"Temperature: "+currentWeather.getMain().getTemp()+"\n"
                        +"Wind Speed: "+currentWeather.getWind().getSpeed()+"\n"
                        +"City, Country: "+currentWeather.getName()+", "+currentWeather.getSys().getCountry());
                // The cast drops the fraction toward zero, so 29.8 shows as 29 and -0.5 shows as
                // 0.
                int temp = (int) currentWeather.getMain().getTemp();
                temperature.setText(Integer.toString(temp)+"°C");
                forecast.setText(currentWeather.getWeather().get(0).getDescription());
                String weatherForecast = currentWeather.getWeather().get(0).getDescription();
                // The checks run in order and the first keyword found sets the icon. "overcast
                // clouds" gives the cloud icon, "heavy intensity rain" matches "heavy" before
                // "rain" and gives the thunderstorm icon, and "light rain" gives the drizzle icon.
                // A description with none of these words leaves the icon unchanged.
                if (weatherForecast.contains("cloud")){
                    Glide.with(getContext()).load(R.drawable.weather).into(weatherIcon);
                }else if (weatherForecast.contains("sunny")){
                    Glide.with(getContext()).load(R.drawable.sunny).into(weatherIcon);
                }
                else if (weatherForecast.contains("heavy")){
                    Glide.with(getContext()).load(R.drawable.thunderstorm).into(weatherIcon);

                }
                else if (weatherForecast.contains("rain")){
                    Glide.with(getContext()).load(R.drawable.drizzeling).into(weatherIcon);
                }
                // Shows the city and country code that the service returns, which may differ from
                // the "Jalgaon" query text.
                location.setText(currentWeather.getName()+", "+currentWeather.getSys().getCountry());

            }

            @Override
            public void onFailure(Throwable throwable) {
                // A failure is only logged, so the temperature, forecast and location views keep
                // their current text.
                Log.d("TAG", "Coordinates: "+throwable.getMessage());
            }
        });
    }

    /**
     * The cast is checked here, at attach time, so a host that lacks ProfileToNews fails as soon
     * as the fragment attaches rather than on the first tile click.
     */
    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
        try{
            mCallback = (ProfileToNews) context;
        }catch (ClassCastException e){
            throw new ClassCastException(context.toString() + " must implement FragmentToActivity");
        }
    }

    @Override
    public void onDestroyView() {
        // Removes any pending advance so the runnable does not move a pager whose view has been
        // destroyed.
        handler.removeCallbacks(runnable);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // Clears the host reference so the fragment does not keep hold of the activity after it is
        // detached.
        mCallback = null;
        super.onDetach();
    }

    /**
     * Depends on mCallback, which is set in onAttach and cleared in onDetach, so this only works
     * while the fragment is attached, which is when its tiles can be clicked.
     */
    private  void sendData(String comm){
        mCallback.communicate(comm);
    }
}

/*
 * Stand-in for the OpenWeatherMap Android client (com.kwabenaberko.openweathermaplib): sends
 * GET {base}/data/2.5/weather?q=..&units=..&lang=..&appid=.. on a background thread and calls back
 * on the main looper. The base comes from the system property "openweathermap.base", by default
 * the real API's.
 */
package com.kwabenaberko.openweathermaplib.implementation;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.kwabenaberko.openweathermaplib.implementation.callback.CurrentWeatherCallback;
import com.kwabenaberko.openweathermaplib.model.currentweather.CurrentWeather;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class OpenWeatherMapHelper {

    private final String apiKey;
    private String units = "";
    private String language = "";

    public OpenWeatherMapHelper(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void getCurrentWeatherByCityName(final String city, final CurrentWeatherCallback callback) {
        final String url = Uri.parse(System.getProperty("openweathermap.base", "https://api.openweathermap.org"))
                .buildUpon().appendEncodedPath("data/2.5/weather")
                .appendQueryParameter("q", city).appendQueryParameter("units", units)
                .appendQueryParameter("lang", language).appendQueryParameter("appid", apiKey)
                .build().toString();
        final Handler main = new Handler(Looper.getMainLooper());
        // Each request gets a new thread and an HttpURLConnection with no timeout set, so it may
        // wait without limit; the library sends its requests through Retrofit instead.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final CurrentWeather weather = new CurrentWeather(new JSONObject(fetch(url)));
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(weather);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(e);
                        }
                    });
                }
            }
        }).start();
    }

    private static String fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                return out.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }
}

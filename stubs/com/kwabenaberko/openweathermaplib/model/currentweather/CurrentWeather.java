/*
 * Stand-in for the OpenWeatherMap Android client (com.kwabenaberko.openweathermaplib): the parts
 * of a current-weather answer that the app reads.
 */
package com.kwabenaberko.openweathermaplib.model.currentweather;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only these fields; the library's model also has others, such as humidity and pressure.
 */
public class CurrentWeather {

    private final Coord coord;
    private final List<Weather> weather = new ArrayList<>();
    private final Main main;
    private final Wind wind;
    private final String name;
    private final Sys sys;

    /**
     * A missing or mistyped field throws JSONException, which reaches onFailure; the library's
     * Gson parse leaves it null or zero.
     */
    public CurrentWeather(JSONObject json) throws JSONException {
        coord = new Coord(json.getJSONObject("coord"));
        JSONArray weatherArray = json.getJSONArray("weather");
        for (int i = 0; i < weatherArray.length(); i++) {
            weather.add(new Weather(weatherArray.getJSONObject(i)));
        }
        main = new Main(json.getJSONObject("main"));
        wind = new Wind(json.getJSONObject("wind"));
        name = json.getString("name");
        sys = new Sys(json.getJSONObject("sys"));
    }

    public Coord getCoord() {
        return coord;
    }

    public List<Weather> getWeather() {
        return weather;
    }

    public Main getMain() {
        return main;
    }

    public Wind getWind() {
        return wind;
    }

    public String getName() {
        return name;
    }

    public Sys getSys() {
        return sys;
    }

    public static class Coord {
        private final double lat;
        private final double lon;

        Coord(JSONObject json) throws JSONException {
            lat = json.getDouble("lat");
            lon = json.getDouble("lon");
        }

        public double getLat() {
            return lat;
        }

        public double getLon() {
            return lon;
        }
    }

    public static class Weather {
        private final String description;

        Weather(JSONObject json) throws JSONException {
            description = json.getString("description");
        }

        public String getDescription() {
            return description;
        }
    }

    public static class Main {
        private final double temp;

        Main(JSONObject json) throws JSONException {
            temp = json.getDouble("temp");
        }

        public double getTemp() {
            return temp;
        }
    }

    public static class Wind {
        private final double speed;

        Wind(JSONObject json) throws JSONException {
            speed = json.getDouble("speed");
        }

        public double getSpeed() {
            return speed;
        }
    }

    public static class Sys {
        private final String country;

        Sys(JSONObject json) throws JSONException {
            country = json.getString("country");
        }

        public String getCountry() {
            return country;
        }
    }
}

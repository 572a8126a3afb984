package com.elmevia.jalgaonlive.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppUtils {

    /**
     * @param date a WordPress post date, such as 2021-05-03T10:15:30, in the site's local time
     * @return that date, or null when it cannot be read
     */
    public static Date getFormattedDate(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }
}

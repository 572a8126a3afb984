package com.elmevia.jalgaonlive.Activitys;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.elmevia.jalgaonlive.R;

public class PrivacyPolicy extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
    }
}

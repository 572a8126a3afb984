package com.elmevia.jalgaonlive.Fragments;

import com.elmevia.jalgaonlive.R;

public class Samajik extends NewsFragment {

    public Samajik() {
        super(R.string.samajik);
    }
}

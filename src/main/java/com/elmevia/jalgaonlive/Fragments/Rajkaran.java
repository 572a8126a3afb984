package com.elmevia.jalgaonlive.Fragments;

import com.elmevia.jalgaonlive.R;

public class Rajkaran extends NewsFragment {

    public Rajkaran() {
        super(R.string.rajkaran);
    }
}

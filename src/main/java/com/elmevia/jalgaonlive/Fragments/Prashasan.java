package com.elmevia.jalgaonlive.Fragments;

import com.elmevia.jalgaonlive.R;

public class Prashasan extends NewsFragment {

    public Prashasan() {
        super(R.string.prashasan);
    }
}

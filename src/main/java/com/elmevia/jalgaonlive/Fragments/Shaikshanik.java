package com.elmevia.jalgaonlive.Fragments;

import com.elmevia.jalgaonlive.R;

public class Shaikshanik extends NewsFragment {

    public Shaikshanik() {
        super(R.string.shaikshanik);
    }
}

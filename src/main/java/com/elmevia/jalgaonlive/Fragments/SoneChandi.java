package com.elmevia.jalgaonlive.Fragments;

import com.elmevia.jalgaonlive.R;

public class SoneChandi extends NewsFragment {

    public SoneChandi() {
        super(R.string.soneChandi);
    }
}

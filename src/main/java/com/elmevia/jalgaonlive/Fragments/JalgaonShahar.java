package com.elmevia.jalgaonlive.Fragments;

import com.elmevia.jalgaonlive.R;

public class JalgaonShahar extends NewsFragment {

    public JalgaonShahar() {
        super(R.string.jalgoanShahar);
    }
}

package com.elmevia.jalgaonlive.Fragments;

import com.elmevia.jalgaonlive.R;

public class JalgaonJilha extends NewsFragment {

    public JalgaonJilha() {
        super(R.string.jalgaonJilha);
    }
}

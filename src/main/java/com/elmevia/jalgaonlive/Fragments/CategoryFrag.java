/*
 * Shows a menu of places, topics and info pages, and turns each tap into either a string handed to
 * the host activity or the launch of a separate screen. onAttach takes the host context as a
 * CatToNews callback. onCreateView then binds the views and gives each one a click listener, so
 * the callback is already set before any listener can fire. The place and topic listeners all
 * route through sendData, which passes the tapped item's resolved string resource to that callback
 * until onDetach clears it. The info entries skip the callback and start PrivacyPolicy, ContactUs
 * or AboutUs with an explicit Intent.
 */
package com.elmevia.jalgaonlive.Fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.elmevia.jalgaonlive.AboutUs;
import com.elmevia.jalgaonlive.Activitys.PrivacyPolicy;
import com.elmevia.jalgaonlive.ContactUs;
import com.elmevia.jalgaonlive.R;
import com.elmevia.jalgaonlive.Utils.CatToNews;

public class CategoryFrag extends Fragment {

    /**
     * Host activity viewed as a CatToNews; it is set in onAttach, cleared in onDetach and read
     * only by sendData.
     */
    private CatToNews mCallback;
    /**
     * Fifteen place entries, each of which sends its own string resource through sendData when
     * tapped.
     */
    TextView jalgaonShahar, bhusawal, chalisgaon, raver, yawal, chopda, bhadgaon, jaamner,
            parola, pachora, dharangaon, erandol, bodvad, amalner, muktainagar;

    /**
     * Topic entries; like the place entries, they notify the host through sendData rather than
     * starting a screen.
     */
    RelativeLayout rajkaran, prashasan, corona, gunhe, shaikshanik, samajik;

    /**
     * Entries handled by listeners of their own further down instead of going through sendData.
     */
    RelativeLayout privacyPolicyLayout, contactUsLayout, aboutUsLayout, logoutLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_category, container, false);

        // Each lookup must find a view of the field's type in fragment_category, because
        // setOnClickListener is called on every one of them below without a null check.
        jalgaonShahar = view.findViewById(R.id.jalgaonShahar);
        bhusawal = view.findViewById(R.id.bhusawal);
        chalisgaon = view.findViewById(R.id.chalisgaon);
        raver = view.findViewById(R.id.raver);
        yawal = view.findViewById(R.id.yawal);
        chopda = view.findViewById(R.id.chopda);
        bhadgaon = view.findViewById(R.id.bhadgaon);
        // The field is jaamner, but its id and string resource are both jamner. Several other
        // resources are spelled differently from their fields too (bhusaval, yaval, chopla,
        // dharngaon, muktainager, jalgoanShahar), so search by the resource name when tracing a
        // tap.
        jaamner = view.findViewById(R.id.jamner);
        parola = view.findViewById(R.id.parola);
        pachora = view.findViewById(R.id.pachora);
        dharangaon = view.findViewById(R.id.dharangaon);
        erandol = view.findViewById(R.id.erandol);
        bodvad = view.findViewById(R.id.bodvad);
        amalner = view.findViewById(R.id.amalner);
        muktainagar = view.findViewById(R.id.muktainagar);

        rajkaran = view.findViewById(R.id.rajkaran);
        prashasan = view.findViewById(R.id.prashasan);
        corona = view.findViewById(R.id.corona);
        gunhe = view.findViewById(R.id.gunhe);
        shaikshanik = view.findViewById(R.id.shaikshanik);
        samajik = view.findViewById(R.id.samajik);

        privacyPolicyLayout = view.findViewById(R.id.privacyPolicyLayout);
        contactUsLayout = view.findViewById(R.id.contactUsLayout);
        aboutUsLayout = view.findViewById(R.id.aboutUsLayout);
        logoutLayout = view.findViewById(R.id.logoutLayout);

        // The string is resolved from resources at tap time, so the host receives the text for the
        // current locale and not a resource id.
        jalgaonShahar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendData(getContext().getResources().getString(R.string.jalgoanShahar));

            }
        });
        bhusawal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendData(getContext().getResources().getString(R.string.bhusaval));
            }
        });
        chalisgaon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendData(getContext().getResources().getString(R.string.chalisgaon));
            }
        });
        raver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendData(getContext().getResources().getString(R.string.raver));
            }
        });
        yawal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendData(getContext().getResources().getString(R.string.yaval));
            }
        });
        chopda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendData(getContext().getResources().getString(R.string.chopla));
            }
        });
        bhadgaon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendData(getContext().getResources().getString(R.string.bhadgaon));
            }
        });
        jaamner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendData(getContext().getResources().getString(R.string.jamner));
            }
        });
        parola.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendData(getContext().getResources().getString(R.string.parola));
            }
        });
        pachora.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendData(getContext().getResources().getString(R.string.pachora));
            }
        });
        dharangaon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendData(getContext().getResources().getString(R.string.dharngaon));
            }
        });
        erandol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendData(getContext().getResources().getString(R.string.erandol));
            }
        });
        bodvad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendData(getContext().getResources().getString(R.string.bodvad));
            }
        });
        amalner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendData(getContext().getResources().getString(R.string.amalner));
            }
        });
        muktainagar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendData(getContext().getResources().getString(R.string.muktainager));
            }
        });

        // These start a new screen with an explicit Intent built from the fragment's context, and
        // the host callback is not involved.
        privacyPolicyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), PrivacyPolicy.class));
            }
        });
        contactUsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), ContactUs.class));
            }
        });
        aboutUsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), AboutUs.class));
            }
        });

        logoutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        rajkaran.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendData(getContext().getResources().getString(R.string.rajkaran));
            }
        });
        prashasan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendData(getContext().getResources().getString(R.string.prashasan));
            }
        });
        // R.string.corona is the same resource that the Corona fragment passes to extractPost as
        // its request URL, so the host receives that text here.
        corona.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendData(getContext().getResources().getString(R.string.corona));
            }
        });
        gunhe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendData(getContext().getResources().getString(R.string.gunhe));
            }
        });
        shaikshanik.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendData(getContext().getResources().getString(R.string.shaikshanik));
            }
        });
        samajik.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendData(getContext().getResources().getString(R.string.samajik));
            }
        });

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The cast throws if the host does not implement CatToNews. The catch rethrows the
            // same exception type with the host's toString prepended, so a wrong host fails at
            // attach time instead of on the first tap.
            mCallback = (CatToNews) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement FragmentToActivity");
        }
    }


    @Override
    public void onDetach() {
        // sendData relies on this field, so it must only run between onAttach and onDetach;
        // clearing it drops the reference to the old host.
        mCallback = null;
        super.onDetach();
    }

    /**
     * Single path from every place and topic tap to the host: the string is forwarded unchanged to
     * CatToNews.communicate.
     */
    private void sendData(String comm) {
        mCallback.communicate(comm);
    }

}

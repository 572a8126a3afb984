/*
 * Loads the district's COVID figures from one Firestore document into a screen of TextViews, then
 * lets the user share them. onCreate binds every view, starts the asynchronous read in
 * getCoronaUpdate, and hooks the share area to one of two paths picked by API level. On API 30 and
 * above, sendNormalMassage rebuilds the figures as formatted text from the views. On older
 * versions, takeScreenshot hides the share controls, captures the window as a JPEG under the
 * external storage root, and openScreenshot restores the controls and shares the file. Both paths
 * read whatever the TextViews show at that moment.
 */
package com.elmevia.jalgaonlive.Activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.elmevia.jalgaonlive.R;
import com.elmevia.jalgaonlive.Utils.CoronaHolder;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

public class CovidDetail extends AppCompatActivity {
    /**
     * One TextView per figure or label. getCoronaUpdate fills them from Firestore, and
     * sendNormalMassage reads them back, so both methods must name the same set of views.
     */
    TextView aajcheRugn, aajcheCoronaMukt, aajcheMrutyu, ekunRugn, ekunCoronaMukt, ekunMrutyu, shahar, gramin,
            bhusawal, amalner, chopda, pachora, bhadgaon, dharangaon, yawal, erandol, jamner, raver, parola, chalisgaon,
            muktainagar, bodvad,  other, dates,txtShare;
    /**
     * Tap target for sharing; its listener picks text or screenshot sharing.
     */
    RelativeLayout shareLayout;
    /**
     * playStore and share swap visibility around a capture, so the image shows the store badge
     * instead of the share button.
     */
    ImageView playStore, share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_covid_detail);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        shareLayout = findViewById(R.id.shareLayout);

        playStore = findViewById(R.id.playStore);
        txtShare = findViewById(R.id.txtShare);
        share = findViewById(R.id.share);
        aajcheRugn = findViewById(R.id.aajcheRugn);
        aajcheCoronaMukt = findViewById(R.id.aajcheCoronaMukt);
        aajcheMrutyu = findViewById(R.id.aajcheMrutyu);
        ekunRugn = findViewById(R.id.ekunRugn);
        ekunCoronaMukt = findViewById(R.id.ekunCoronaMukt);
        ekunMrutyu = findViewById(R.id.ekunMrutyu);
        shahar = findViewById(R.id.shahar);
        gramin = findViewById(R.id.gramin);
        bhusawal = findViewById(R.id.bhusawal);
        amalner = findViewById(R.id.amalner);
        chopda = findViewById(R.id.chopda);
        pachora = findViewById(R.id.pachora);
        bhadgaon = findViewById(R.id.bhadgaon);
        dharangaon = findViewById(R.id.dharangaon);
        yawal = findViewById(R.id.yawal);
        erandol = findViewById(R.id.erandol);
        jamner = findViewById(R.id.jamner);
        raver = findViewById(R.id.raver);
        parola = findViewById(R.id.parola);
        chalisgaon = findViewById(R.id.chalisgaon);
        muktainagar = findViewById(R.id.muktainagar);
        bodvad = findViewById(R.id.bodvad);
        other = findViewById(R.id.other);
        dates = findViewById(R.id.date);

        // The read runs asynchronously, so the views keep their layout text until the success
        // callback fills them.
        getCoronaUpdate();

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("JJJJJJJJJJJJ", "onClick: "+ Build.VERSION.SDK_INT);

                // from 30 on, scoped storage keeps the screenshot out of the storage root
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
                    sendNormalMassage();
                }else{
                    takeScreenshot();
                }

            }
        });

    }

    /**
     * Builds the message from the views' current text, not from the Firestore object. A tap before
     * the read completes therefore shares the layout's placeholder values.
     */
    private void sendNormalMassage(){

        // Bold markers use asterisks. Each place label is paired with the view that
        // getCoronaUpdate fills from the matching CoronaHolder getter, and the app link comes from
        // a string resource.
        String massage = "*जळगाव जिल्ह्यातील अधिकृत कोरोना आकडेवारी:*\n\n" +
                "*दि." + dates.getText().toString() + "*\n\n" +
                "आजचे नविन रूग्ण : " + aajcheRugn.getText().toString() + "\n" +
                "आजचे कोरोनामुक्त : " + aajcheCoronaMukt.getText().toString() + "\n" +
                "आजचे मृत्यू : " + aajcheMrutyu.getText().toString() + "\n" +
                "एकूण रुग्ण : " + ekunRugn.getText().toString() + "\n" +
                "एकूण कोरोनामुक्त : " + ekunCoronaMukt.getText().toString() + "\n" +
                "एकूण मृत्यू : " + ekunMrutyu.getText().toString() + "\n\n" +

                "*तालुक्या प्रमाणे कोरोना रुग्ण आकडेवारी:*\n\n" +
                "जळगाव शहर : " + shahar.getText().toString() + "\n" +
                "जळगाव ग्रामीण : " + gramin.getText().toString() + "\n" +
                "भुसावळ : " + bhusawal.getText().toString() + "\n" +
                "अमळनेर : " + amalner.getText().toString() + "\n" +
                "चोपडा : " + chopda.getText().toString() + "\n" +
                "पाचोरा : " + pachora.getText().toString() + "\n" +
                "भडगाव : " + bhadgaon.getText().toString() + "\n" +
                "धरणगाव : " + dharangaon.getText().toString() + "\n" +
                "यावल : " + yawal.getText().toString() + "\n" +
                "एरंडोल : " + erandol.getText().toString() + "\n" +
                "जामनेर : " + jamner.getText().toString() + "\n" +
                "रावेर : " + raver.getText().toString() + "\n" +
                "पारोडा : " + parola.getText().toString() + "\n" +
                "चाळीसगाव : " + chalisgaon.getText().toString() + "\n" +
                "मुक्ताईनगर : " + muktainagar.getText().toString() + "\n" +
                "बोदवड : " + bodvad.getText().toString() + "\n" +
                "इतर जिल्ह्यातुन : " + other.getText().toString() + "\n\n\n" +

                "*जळगाव जिल्ह्यातील बातम्या जाणून घेण्यासाठी डाऊनलोड करा जळगाव लाईव्ह ॲप:* \n" + getString(R.string.appLink);

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        // Apps that ignore the subject show only EXTRA_TEXT, which carries the whole message.
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "SS");

        sendIntent.putExtra(Intent.EXTRA_TEXT, massage);
        startActivity(Intent.createChooser(sendIntent, "Share"));

    }


    /**
     * Reads the single document info in collection corona_update and maps it onto CoronaHolder by
     * field name.
     */
    private void getCoronaUpdate() {
        final FirebaseFirestore db = FirebaseFirestore.getInstance();

        db.collection("corona_update")
                .document("info")
                .get()
                .addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                    @Override
                    public void onSuccess(DocumentSnapshot documentSnapshot) {
                        // Each getter's value goes into exactly one view. A new figure needs a
                        // getter, a view binding in onCreate and a line in sendNormalMassage.
                        CoronaHolder coronaHolder = documentSnapshot.toObject(CoronaHolder.class);
                        aajcheRugn.setText(coronaHolder.getAajcheNavin());
                        aajcheCoronaMukt.setText(coronaHolder.getAajcheCoronaMukt());
                        aajcheMrutyu.setText(coronaHolder.getAajcheMrutyu());

                        ekunRugn.setText(coronaHolder.getEkunRugn());
                        ekunCoronaMukt.setText(coronaHolder.getEkunCoronaMukt());
                        ekunMrutyu.setText(coronaHolder.getEkunMrutyu());

                        shahar.setText(coronaHolder.getJalgaonShahar());
                        gramin.setText(coronaHolder.getJalgaonGramin());
                        bhusawal.setText(coronaHolder.getBhusaval());
                        amalner.setText(coronaHolder.getAmalner());
                        chopda.setText(coronaHolder.getChopda());
                        pachora.setText(coronaHolder.getPachora());
                        bhadgaon.setText(coronaHolder.getBhadagav());
                        dharangaon.setText(coronaHolder.getDharngav());
                        yawal.setText(coronaHolder.getYaval());
                        erandol.setText(coronaHolder.getErandol());
                        jamner.setText(coronaHolder.getJamner());
                        raver.setText(coronaHolder.getRaver());
                        parola.setText(coronaHolder.getParola());
                        chalisgaon.setText(coronaHolder.getChalisgav());
                        muktainagar.setText(coronaHolder.getMuktaiNagar());
                        bodvad.setText(coronaHolder.getBodaval());

                        other.setText(coronaHolder.getEtarJilhyatun());
                        dates.setText(coronaHolder.getDate());

                    }
                });

    }

    /**
     * The toggle happens before the capture, so the bitmap shows the Play Store badge and no share
     * controls.
     */
    private void takeScreenshot() {
        playStore.setVisibility(View.VISIBLE);
        share.setVisibility(View.GONE);
        txtShare.setVisibility(View.GONE);

        final Handler handler = new Handler();
        // The 500 ms delay gives the view tree time to lay out and redraw after the visibility
        // changes, so the capture reflects them.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Date now = new Date();
                // The file name comes from the current time to the second, so each capture in a
                // different second gets its own file.
                CharSequence time = DateFormat.format("yyyy-MM-dd_hh:mm:ss", now);

                try {
                    // image naming and path  to include sd card  appending name you choose for file
                    String mPath = Environment.getExternalStorageDirectory().toString() + "/" + time + ".jpg";

                    // create bitmap screen capture
                    View v1 = getWindow().getDecorView().getRootView();
                    // The drawing cache must be on to get a bitmap of the root view.
                    v1.setDrawingCacheEnabled(true);
                    // createBitmap copies the cache, so the image stays usable after the next line
                    // turns the cache off and releases it.
                    Bitmap bitmap = Bitmap.createBitmap(v1.getDrawingCache());
                    v1.setDrawingCacheEnabled(false);

                    File imageFile = new File(mPath);

                    FileOutputStream outputStream = new FileOutputStream(imageFile);
                    // 100 is the top of the JPEG quality range from 0 to 100, so the figures
                    // compress as little as the format allows.
                    int quality = 100;
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
                    // Flushing and closing before openScreenshot ensures the receiving app reads a
                    // complete file.
                    outputStream.flush();
                    outputStream.close();

                    openScreenshot(imageFile);
                } catch (Throwable e) {
                    // Catching Throwable also covers errors such as running out of memory during
                    // bitmap creation, so every failure path restores the buttons below.
                    Log.d("SSSSSSSSAAAAAAA", "takeScreenshot: " + e.getLocalizedMessage());
                    e.printStackTrace();
                    // the share button comes back, so the user can try again
                    playStore.setVisibility(View.GONE);
                    share.setVisibility(View.VISIBLE);
                    txtShare.setVisibility(View.VISIBLE);
                }
            }
        }, 500);


    }

    /**
     * Undoes takeScreenshot's visibility toggle first, so the screen looks normal again when the
     * chooser opens.
     */
    private void openScreenshot(File imageFile) {

        playStore.setVisibility(View.GONE);
        share.setVisibility(View.VISIBLE);
        txtShare.setVisibility(View.VISIBLE);

        String massage = "*जाणून घ्या आपल्या गावातील आजची कोरोना आकडेवारी*\n" +
                "\n*जळगाव जिल्ह्यातील बातम्या जाणून घेण्यासाठी डाऊनलोड करा जळगाव लाईव्ह ॲप:* \n" + getString(R.string.appLink);
        // One intent carries both the promotional text and the image file, and the receiving app
        // decides which extras to use.
        Intent intent = new Intent(Intent.ACTION_SEND);
        Uri uri = Uri.fromFile(imageFile);
        // The wildcard MIME type lets the chooser list apps that accept any content, not only
        // images.
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_TEXT, massage);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(intent, "Share using"));
    }
}

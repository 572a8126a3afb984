package com.elmevia.jalgaonlive.Activitys;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.elmevia.jalgaonlive.AppTestSupport;
import com.elmevia.jalgaonlive.R;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UploadNewsTest {

    private UploadNews activity;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startBackends();
        activity = Robolectric.buildActivity(UploadNews.class).setup().get();
    }

    private void fill(String headline, String description, String name, String contact) {
        ((EditText) activity.findViewById(R.id.newsHeadline)).setText(headline);
        ((EditText) activity.findViewById(R.id.newsDescription)).setText(description);
        ((EditText) activity.findViewById(R.id.userName)).setText(name);
        ((EditText) activity.findViewById(R.id.userContact)).setText(contact);
    }

    private static List<DocumentSnapshot> publicNews() {
        return FirebaseFirestore.getInstance().collection("PublicNews").get().getResult().getDocuments();
    }

    @Test
    public void formChecksComeBeforeAnyUpload() {
        fill("शीर्षक", "", "नाव", "9876543210");
        activity.upload.performClick();
        assertEquals("One of the field is empty...", ShadowToast.getTextOfLatestToast());
        fill("शीर्षक", "वर्णन", "नाव", "98765432101");
        activity.upload.performClick();
        assertEquals("Please enter proper contact number...", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(publicNews().isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void newsWithoutAPhotoIsStoredAndTheScreenCloses() {
        fill("शीर्षक", "वर्णन", "नाव", "9876543210");
        activity.upload.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<DocumentSnapshot> news = publicNews();
        assertEquals(1, news.size());
        assertEquals("शीर्षक", news.get(0).getString("headline"));
        assertEquals("9876543210", news.get(0).getString("contact"));
        assertNull(news.get(0).getString("image"));
        assertEquals("Upload Successful. ", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPhotoGoesToStorageAndTheNewsCarriesItsUrl() throws Exception {
        File photo = new File(activity.getCacheDir(), "photo-" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        activity.addImage.performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        fill("शीर्षक", "वर्णन", "नाव", "9876543210");
        activity.upload.performClick();
        AppTestSupport.idleUntil(() -> publicNews().size() == 1);

        File stored = new File(new File(System.getProperty("firebase.stub.storage"), "NewsPhoto"), photo.getName());
        assertArrayEquals(activity.thum_byte, Files.readAllBytes(stored.toPath()));
        assertTrue(activity.thum_byte.length > 0);
        assertEquals(Uri.fromFile(stored).toString(), publicNews().get(0).getString("image"));
        assertTrue(activity.isFinishing());
    }
}

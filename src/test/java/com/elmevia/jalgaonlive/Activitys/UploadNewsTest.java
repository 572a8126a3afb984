/*
 * Tests the UploadNews form against stubbed Firebase backends. Empty fields and a contact number
 * of the wrong length produce toasts before anything is written. A news item without a photo
 * becomes one PublicNews document and closes the screen. A picked photo shows a progress dialog,
 * is stored in a NewsPhoto folder, and its URI is saved in the document's image field. When
 * storage fails, a toast reports it and the screen stays open. The storage folder comes from the
 * firebase.stub.storage system property, which the failure test changes and then restores.
 */
package com.elmevia.jalgaonlive.Activitys;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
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

    /**
     * Sets the four form fields in order: headline, description, name and contact.
     */
    private void fill(String headline, String description, String name, String contact) {
        ((EditText) activity.findViewById(R.id.newsHeadline)).setText(headline);
        ((EditText) activity.findViewById(R.id.newsDescription)).setText(description);
        ((EditText) activity.findViewById(R.id.userName)).setText(name);
        ((EditText) activity.findViewById(R.id.userContact)).setText(contact);
    }

    private static List<DocumentSnapshot> publicNews() {
        // Reads the task result at once instead of waiting on it, so the query must be complete
        // when get() returns.
        return FirebaseFirestore.getInstance().collection("PublicNews").get().getResult().getDocuments();
    }

    @Test
    public void formChecksComeBeforeAnyUpload() {
        // An empty description is enough to give the empty-field toast.
        fill("शीर्षक", "", "नाव", "9876543210");
        activity.upload.performClick();
        assertEquals("One of the field is empty...", ShadowToast.getTextOfLatestToast());
        // 11 digits are rejected, while the 10-digit number used elsewhere is accepted.
        fill("शीर्षक", "वर्णन", "नाव", "98765432101");
        activity.upload.performClick();
        assertEquals("Please enter proper contact number...", ShadowToast.getTextOfLatestToast());
        // Lets any queued write finish, so the empty collection shows that no upload started.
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
        // No photo means the document has no image value.
        assertNull(news.get(0).getString("image"));
        assertEquals("Upload Successful. ", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    /**
     * Writes a PNG of the given width and a height of 48, taps add image, answers the
     * ACTION_GET_CONTENT request with the file's URI, and then fills a valid form.
     */
    private void pick(File photo, int width) throws Exception {
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Different widths produce different image bytes, so the two uploads below can be told
            // apart.
            Bitmap.createBitmap(width, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        activity.addImage.performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        fill("शीर्षक", "वर्णन", "नाव", "9876543210");
    }

    @Test
    public void aPhotoGoesToStorageAndTheNewsCarriesItsUrl() throws Exception {
        pick(new File(activity.getCacheDir(), "a/photo.png"), 64);
        activity.upload.performClick();
        // The progress dialog is up right after the click, before the asynchronous upload
        // completes.
        assertTrue(activity.progressDialog.isShowing());
        AppTestSupport.idleUntil(() -> publicNews().size() == 1);
        assertFalse(activity.progressDialog.isShowing());
        // Keeps the bytes the first upload sent, to compare later with the file stored for it.
        byte[] first = activity.thum_byte;
        assertTrue(first.length > 0);
        assertTrue(activity.isFinishing());

        // another photo of the same file name keeps both
        activity = Robolectric.buildActivity(UploadNews.class).setup().get();
        pick(new File(activity.getCacheDir(), "b/photo.png"), 32);
        activity.upload.performClick();
        AppTestSupport.idleUntil(() -> publicNews().size() == 2);
        for (DocumentSnapshot news : publicNews()) {
            // The image field holds a URI whose path is the stored file.
            File stored = new File(Uri.parse(news.getString("image")).getPath());
            assertEquals("NewsPhoto", stored.getParentFile().getName());
            assertTrue(stored.getName().endsWith("photo.png"));
        }
        // Both files are named photo.png, yet each document points at its own stored file.
        assertNotEquals(publicNews().get(0).getString("image"), publicNews().get(1).getString("image"));
        // The first document's file still holds exactly the first upload's bytes, so the second
        // upload did not overwrite it.
        assertArrayEquals(first, Files.readAllBytes(new File(Uri.parse(publicNews().get(0).getString("image")).getPath()).toPath()));
    }

    @Test
    public void aFailedUploadIsToldToTheUser() throws Exception {
        String folder = System.getProperty("firebase.stub.storage");
        File notAFolder = new File(activity.getCacheDir(), "storage-file");
        // A plain file is put where the storage folder should be, so storing the photo under it
        // fails.
        Files.write(notAFolder.toPath(), new byte[1]);
        System.setProperty("firebase.stub.storage", notAFolder.getPath());
        try {
            pick(new File(activity.getCacheDir(), "photo.png"), 64);
            activity.upload.performClick();
            AppTestSupport.idleUntil(() -> "Upload Failed. ".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Restored in finally so a failing wait cannot leave the broken folder for later
            // tests.
            System.setProperty("firebase.stub.storage", folder);
        }
        // After a failure the dialog is closed, no document is written, and the screen stays open
        // for another try.
        assertFalse(activity.progressDialog.isShowing());
        assertTrue(publicNews().isEmpty());
        assertFalse(activity.isFinishing());
    }
}

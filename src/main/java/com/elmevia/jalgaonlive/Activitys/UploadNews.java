/*
 * Lets a user submit a news item, with an optional photo, to the Firestore collection "PublicNews"
 * and then announce it through a Telegram Bot API sendMessage call. The photo picker stores the
 * chosen image's uri and a JPEG-compressed copy of it in fields, and the upload handler reads both
 * later. With a photo, the steps run as a chain of callbacks: storage upload, download-url lookup,
 * Firestore add, Telegram request, then the activity finishes. Without a photo, only the Firestore
 * add and the Telegram request run. Any failure in the photo chain dismisses the progress dialog
 * and shows one toast.
 */
package com.elmevia.jalgaonlive.Activitys;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.elmevia.jalgaonlive.R;
import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UploadNews extends AppCompatActivity {

    ImageView backBTN, addImage;
    Button upload;
    EditText newsHeadline ,newsDescription,userName ,userContact;
    FirebaseFirestore db = FirebaseFirestore.getInstance();
    /**
     * Root of the default Firebase Storage bucket, set in onCreate; photos go under its
     * "NewsPhoto" folder.
     */
    private StorageReference storageReference;
    /**
     * Null until a pick succeeds, and reset to null when the picked image can't be read; the
     * upload handler uses it to choose the photo or no-photo path.
     */
    private Uri filePathUri;
    ProgressDialog progressDialog;
    String imgUrl;
    /**
     * Rebuilt in every Firestore success callback just before it goes into the Telegram URL.
     */
    String message;

    Bitmap thumBitmap = null;
    /**
     * Starts empty and is replaced by the JPEG bytes of each successful pick, so it pairs with a
     * non-null filePathUri.
     */
    byte[] thum_byte = {};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_news);

        progressDialog = new ProgressDialog(this);
        // Only the back key can dismiss the dialog while an upload runs; touching outside it
        // can't.
        progressDialog.setCanceledOnTouchOutside(false);
        storageReference = FirebaseStorage.getInstance().getReference();

        backBTN = findViewById(R.id.backBTN);
        addImage = findViewById(R.id.addImage);
        upload = findViewById(R.id.upload);
        newsHeadline = findViewById(R.id.newsHeadline);
        newsDescription = findViewById(R.id.newsDescription);

        userName = findViewById(R.id.userName);
        userContact = findViewById(R.id.userContact);

        backBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        addImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // Request code 1 is the value onActivityResult checks; any other code is ignored
                // there.
                startActivityForResult(intent, 1);
            }
        });

        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The four values are read once per click and captured by every nested callback,
                // so later edits to the fields don't change what gets uploaded.
                String getName = userName.getText().toString();
                String getContact = userContact.getText().toString();
                String getNewsHeadline = newsHeadline.getText().toString();
                String getNewsDescription = newsDescription.getText().toString();


                // Rejects an empty field or a contact longer than 10 characters; a shorter contact
                // of any content is accepted.
                if (getName.isEmpty()
                        || getContact.isEmpty()
                        || getContact.length() > 10
                        || getNewsHeadline.isEmpty()
                        || getNewsDescription.isEmpty()) {

                    // The contact length picks the toast: with contact "12345678901" (11 chars),
                    // the contact message shows even if another field is also empty.
                    if (getContact.length() <= 10){
                        Toast.makeText(UploadNews.this, "One of the field is empty...", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(UploadNews.this, "Please enter proper contact number...", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (filePathUri != null) {
                        progressDialog.show();
                        // a random prefix keeps two photos whose uris end alike apart
                        StorageReference storeageRef = storageReference
                                .child("NewsPhoto")
                                .child(UUID.randomUUID() + "-" + filePathUri.getLastPathSegment());
                        // Shared by all three stages of the photo chain, so a failure at any stage
                        // ends the same way and the chain stops there.
                        OnFailureListener uploadFailed = new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                progressDialog.dismiss();
                                Toast.makeText(getApplicationContext(), "Upload Failed. ", Toast.LENGTH_SHORT).show();
                            }
                        };

                        // The uploaded bytes are the compressed JPEG made in onActivityResult, not
                        // the file at filePathUri; that uri only supplies the name.
                        storeageRef.putBytes(thum_byte).addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                            @Override
                            public void onProgress(@NonNull UploadTask.TaskSnapshot snapshot) {

                                // Integer percent from long arithmetic, e.g. 30000 of 120000 bytes
                                // gives 3000000 / 120000 = 25.
                                double progress = (snapshot.getBytesTransferred() * 100L / snapshot.getTotalByteCount());
                                int currentProgress = (int) progress;
                                progressDialog.setMessage("Uploading :" + " " + currentProgress + "%");
                            }
                        }).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                            @Override
                            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                                // The public URL can be fetched only after the upload succeeds, so
                                // this call sits inside its success callback.
                                storeageRef.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                                    @Override
                                    public void onSuccess(@NonNull Uri uri) {
                                        String photoUrl = String.valueOf(uri);

                                        Map<String, Object> NewsData = new HashMap<>();
                                        NewsData.put("name", getName);
                                        NewsData.put("contact", getContact);
                                        NewsData.put("headline", getNewsHeadline);
                                        NewsData.put("description", getNewsDescription);
                                        // The download URL is stored under "image"; the no-photo
                                        // branch leaves this key out.
                                        NewsData.put("image", photoUrl);

                                        // add creates a document with a generated id; the Telegram
                                        // notice is sent only once this write succeeds.
                                        db.collection("PublicNews")
                                                .add(NewsData)
                                                .addOnSuccessListener(new OnSuccessListener<DocumentReference>() {
                                                    @Override
                                                    public void onSuccess(DocumentReference documentReference) {
                                                        // %0A are URL-encoded line breaks for the Telegram message
                                                        message = "User Name: " + Uri.encode(getName) + "%0AUser Contact: " + Uri.encode(getContact) + "%0A%0AHeadLine: " + Uri.encode(getNewsHeadline) + "%0A%0ADescription: " + Uri.encode(getNewsDescription);
                                                        // A new Volley queue is created for each successful
                                                        // upload.
                                                        RequestQueue queue = Volley.newRequestQueue(UploadNews.this);

                                                        // The encoded message goes into the query string of
                                                        // a GET request.
                                                        String url2 = "https://api.telegram.org/botYOUR_BOT_TOKEN/sendMessage?chat_id=@YOUR_CHANNEL_ID&text=" + message;

                                                        StringRequest stringRequest2 = new StringRequest(
                                                                Request.Method.GET,
                                                                url2,
                                                                new Response.Listener<String>() {
                                                                    @Override
                                                                    public void onResponse(String response) {
                                                                        Log.d("TAG", "uploadNews: " + response);
                                                                    }
                                                                },
                                                                new Response.ErrorListener() {
                                                                    @Override
                                                                    public void onErrorResponse(VolleyError error) {
                                                                        Log.d("TAG", "uploadNews error: " + error);
                                                                    }
                                                                });
                                                        // The request is only queued; the activity finishes
                                                        // right away, and the Telegram result is only
                                                        // logged.
                                                        queue.add(stringRequest2);

                                                        progressDialog.dismiss();
                                                        Toast.makeText(getApplicationContext(), "Upload Successful. ", Toast.LENGTH_SHORT).show();
                                                        finish();
                                                    }

                                                }).addOnFailureListener(uploadFailed);
                                    }
                                }).addOnFailureListener(uploadFailed);
                            }
                        }).addOnFailureListener(uploadFailed);
                    } else {

                        // Same fields as the photo branch, without "image".
                        Map<String, Object> NewsData = new HashMap<>();
                        NewsData.put("name", getName);
                        NewsData.put("contact", getContact);
                        NewsData.put("headline", getNewsHeadline);
                        NewsData.put("description", getNewsDescription);

                        db.collection("PublicNews")
                                .add(NewsData)
                                .addOnSuccessListener(new OnSuccessListener<DocumentReference>() {
                                    @Override
                                    public void onSuccess(DocumentReference documentReference) {

                                        // Uri.encode turns spaces, line breaks and other reserved
                                        // characters in user text into percent escapes, so they
                                        // don't break the query string.
                                        message = "User Name: " + Uri.encode(getName) + "%0AUser Contact: " + Uri.encode(getContact) + "%0A%0AHeadLine: " + Uri.encode(getNewsHeadline) + "%0A%0ADescription: " + Uri.encode(getNewsDescription);
                                        RequestQueue queue = Volley.newRequestQueue(UploadNews.this);

                                        String url2 = "https://api.telegram.org/botYOUR_BOT_TOKEN/sendMessage?chat_id=@YOUR_CHANNEL_ID&text=" + message;

                                        StringRequest stringRequest2 = new StringRequest(
                                                Request.Method.GET,
                                                url2,
                                                new Response.Listener<String>() {
                                                    @Override
                                                    public void onResponse(String response) {
                                                        Log.d("TAG", "uploadNews: " + response);
                                                    }
                                                },
                                                new Response.ErrorListener() {
                                                    @Override
                                                    public void onErrorResponse(VolleyError error) {
                                                        Log.d("TAG", "uploadNews error: " + error);
                                                    }
                                                });
                                        queue.add(stringRequest2);

                                        Toast.makeText(getApplicationContext(), "Upload Successful. ", Toast.LENGTH_SHORT).show();
                                        finish();
                                    }

                                }).addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                Toast.makeText(getApplicationContext(), "Upload Failed. ", Toast.LENGTH_SHORT).show();
                            }
                        });

                        // This runs as soon as the write is started, not when it completes, and
                        // the dialog was never shown on this branch.
                        progressDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Handles the image picker's answer: it stores the uri, decodes the full bitmap, recompresses
     * it to JPEG at quality 75 into thum_byte, and shows a preview in the add-image view. A
     * cancelled pick changes nothing, so an earlier selection stays.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // Set before decoding so the catch below can clear it again.
                    filePathUri = data.getData();
                    Log.d("TAG", "data: " + filePathUri);
                    try {
                        // A read failure leaves the uri cleared and thum_byte at its previous
                        // value, and returns before the preview.
                        thumBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                    } catch (IOException e) {
                        e.printStackTrace();
                        // an unreadable photo is dropped, and the news goes without one
                        filePathUri = null;
                        Toast.makeText(getApplicationContext(), "Failed...", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    ByteArrayOutputStream thumb_Baos = new ByteArrayOutputStream();
                    // Quality 75 trades size for detail; the result, not the original file, is
                    // what gets uploaded.
                    thumBitmap.compress(Bitmap.CompressFormat.JPEG, 75, thumb_Baos);
                    thum_byte = thumb_Baos.toByteArray();

                    // Glide loads the preview from the uri on its own, independent of the
                    // compressed bytes.
                    Glide.with(this)
                            .load(filePathUri)
                            .into(addImage);
                }
            } else if (resultCode == RESULT_FIRST_USER) {
                // RESULT_FIRST_USER only shows a toast; the earlier selection is left as is.
                Toast.makeText(getApplicationContext(), "Failed...", Toast.LENGTH_SHORT).show();
            }
        }
    }
}

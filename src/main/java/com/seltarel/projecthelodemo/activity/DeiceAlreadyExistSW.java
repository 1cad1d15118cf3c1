/*
 * Shown when a device is already registered. It offers a helpline link that is kept in step with
 * the Firebase Realtime Database node "Device Already Registered Helpline Whatsapp". The value
 * listener is attached in onStart and removed in onStop, and each value pushed for that node
 * replaces tv_helpline's text. The contact button waits 8 seconds behind a progress dialog, then
 * opens the helpline text as a URI in the WhatsApp app; exit finishes the activity.
 */
package com.seltarel.projecthelodemo.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.seltarel.projecthelodemo.R;

public class DeiceAlreadyExistSW extends AppCompatActivity implements ValueEventListener {

    TextView tv_helpline;
    ProgressDialog progressDialog;
    TextView button_contact;
    TextView  button_exit;
    private FirebaseDatabase firebaseDatabase;

    private DatabaseReference databaseReference;
    private DatabaseReference db;
    {
        firebaseDatabase = FirebaseDatabase.getInstance();
        databaseReference=firebaseDatabase.getReference();
        db=databaseReference.child("Device Already Registered Helpline Whatsapp");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deice_already);

        tv_helpline = findViewById(R.id.helpline);
        button_exit=findViewById(R.id.btnexit);
        button_contact=findViewById(R.id.btncontact);
        button_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog = new ProgressDialog(DeiceAlreadyExistSW.this);
                progressDialog.setMessage("Contacting Please Wait ...");
                progressDialog.show();
                // After 8000 ms the helpline text is read at that moment, so whatever value last
                // arrived from the database is the one opened.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(tv_helpline.getText().toString()));
                        // Restricts the view intent to WhatsApp. If it is not installed,
                        // startActivity throws ActivityNotFoundException, which is turned into a
                        // toast.
                        intent.setPackage("com.whatsapp");
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(DeiceAlreadyExistSW.this, "Please install whatsapp", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, 8000);
            }
        });
        button_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeiceAlreadyExistSW.super.finish();
            }
        });
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the removal in onStop, so updates arrive only while the screen is visible.
        db.addValueEventListener(this);
    }

    @Override
    protected void onStop() {
        db.removeEventListener(this);
        super.onStop();
    }
    @SuppressLint("SetTextI18n")
    @Override
    public void onDataChange(@NonNull DataSnapshot snapshot) {
        // Checks that the snapshot is the helpline node before reading its value as a String.
        if (snapshot.getKey().equals("Device Already Registered Helpline Whatsapp")) {
            String helpline = snapshot.getValue(String.class);
            tv_helpline.setText(helpline);
        }
    }

    /**
     * Errors are ignored, so tv_helpline keeps its current text.
     */
    @Override
    public void onCancelled(@NonNull DatabaseError error) {
        
    }

}

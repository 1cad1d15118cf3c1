/*
 * Displays the fragment_transaction layout as a full screen with no views looked up or wired.
 */
package com.seltarel.projecthelodemo.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.seltarel.projecthelodemo.R;

public class TransactionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_transaction);

    }


}

/*
 * Displays the fragment_redeem layout as a full screen, with no behaviour of its own beyond
 * setting the content view.
 */
package com.seltarel.projecthelodemo.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.seltarel.projecthelodemo.R;

public class RedeemActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_redeem);
    }


}

/*
 * Shows the activity_survay_offerwall_s_w layout and adds no behaviour of its own.
 */
package com.seltarel.projecthelodemo.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.seltarel.projecthelodemo.R;

public class SurveyOfferWallSWActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survay_offerwall_s_w);
    }
}

/*
 * Sets a layout with one container and puts a new InviteFragment into it on first creation.
 */
package com.seltarel.projecthelodemo.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.seltarel.projecthelodemo.R;
import com.seltarel.projecthelodemo.fragment.InviteFragment;

/**
 * Hosts InviteFragment.
 */
public class InviteActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        // On re-creation the fragment manager restores the fragment already attached, so adding
        // another here would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.invite_container, new InviteFragment())
                    .commit();
        }
    }
}

/*
 * Sets the toolbar as the action bar, puts the member list fragment in the main container and
 * opens AboutUsActivity from the options menu.
 */
package com.fenvitia.samajevent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.fenvitia.samajevent.R;
import com.fenvitia.samajevent.fragment.MemberList;

/**
 * Home screen after sign-in: shows the member directory, with About Us in the options menu.
 */
public class MainActivity extends AppCompatActivity {

    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);

        // Only on a fresh start; after recreation the fragment manager restores the fragment it
        // already holds, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.main_container, MemberList.newInstance("", ""))
                    .commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_about_us) {
            startActivity(new Intent(MainActivity.this, AboutUsActivity.class));
            return true;
        }
        // Items other than About Us fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }
}

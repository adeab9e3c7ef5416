package com.example.a123asd;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.example.a123asd.Fragment.HomeFragment;
import com.example.a123asd.Fragment.MatchFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * The main screen after sign-in. It hosts HomeFragment in its container, and its bottom bar switches
 * between Home and the matches list.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        BottomNavigationView bottomNavigationView = findViewById(R.id.bottomNavigation);
        bottomNavigationView.setOnItemSelectedListener(item -> {
            if (item.getItemId() == R.id.nav_matches) {
                loadFragment(new MatchFragment());
            } else {
                loadFragment(new HomeFragment());
            }
            return true;
        });

        // After a re-creation the fragment manager restores the shown fragment itself.
        if (savedInstanceState == null) {
            loadFragment(new HomeFragment());
        }
    }

    private void loadFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}

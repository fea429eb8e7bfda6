package ishan.shani.stuti;

import android.media.MediaPlayer;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * The launcher screen: the photo panel with the aarti lamp above the five pages.
 */
public class HomeActivity extends FragmentActivity {

    /**
     * The mantra's player. The home page plays, pauses and stops it, and remakes it from R.raw.m
     * after a stop. It outlives the screen, so a turned or reopened screen keeps it.
     */
    static MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // The player is created only when none exists, so a recreated screen keeps the one already
        // playing.
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.m);
        }

        // On a recreate the fragment manager restores both fragments itself, so adding them again
        // would duplicate them.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.photo_container, PhotoFragment.newInstance(), PhotoFragment.TAG)
                    .add(R.id.tabbed_container, TabbedFragment.newInstance(), TabbedFragment.TAG)
                    .commit();
        }
    }
}

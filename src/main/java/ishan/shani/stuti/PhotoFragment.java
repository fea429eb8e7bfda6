/*
 * Drives an animated screen: forty lights that swap red and green every 200 ms, a picture that
 * cycles through five drawables at an interval read from shared preferences, buttons that play
 * bell or conch sounds from assets while animating, and a button that shows or hides a garland
 * image. Background Timer tasks do the periodic work and hand each change to the main thread
 * through getActivity().runOnUiThread, doing nothing on a tick once the fragment has no activity.
 * Three broadcast receivers, registered in onResume and removed in onPause, let other code change
 * the picture interval, start or stop a lamp and flame that circle by MyAnimation, and toggle four
 * staggered falling-leaf animations. onCreateView makes the timers that onDestroyView cancels, and
 * the receivers use fields that onCreateView sets.
 */
package ishan.shani.stuti;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Keeps the screen's state in fields shared by click listeners, timer tasks and the inner
 * receivers; each timer task reads and writes these fields only inside runOnUiThread, so each
 * change happens on the main thread.
 */
public class PhotoFragment extends Fragment {


    /**
     * Both are replaced each time onCreateView runs; timerPictures is also replaced by
     * setImageSwitching on every interval change, so the field holds only the newest picture
     * timer.
     */
    public Timer timerPictures, timerLights;
    private Button btn_sankh, btn_bell_first, btn_flower;
    public Button btn_bell_second, btn_middle_bell;
    private Animation animationButtons, malaAnimation, fallingAnimation1, fallingAnimation2, fallingAnimation3, fallingAnimation4, animationBell, animationSecondBell, animationMiddleBell;

    private ImageView iv_pictures, iv_mala, iv_falling_leaves_1, iv_falling_leaves_2, iv_falling_leaves_3, iv_falling_leaves_4;
    ImageView iv_lamp_flame, iv_lamp_aarti;


    /**
     * intCountpictures is the index of the next picture to show, kept between 0 and 4 by the
     * modulo in the picture task; intKeyvalueMala is 0 while the garland is hidden and 1 while it
     * is shown.
     */
    private int intCountpictures = 0, intKeyvalueMala = 0;
    /**
     * The five pictures the picture timer shows in this order; the modulo by the array length
     * makes the sequence wrap, so an added entry is picked up with no other change.
     */
    private int[] intArrayPictures = new int[]{R.drawable.a, R.drawable.b, R.drawable.c, R.drawable.d, R.drawable.e};


    /**
     * Each field holds only the newest player made by its button, since the click listeners
     * replace it on every tap.
     */
    private MediaPlayer mp1, mp2, mp3, mp4;
    /** Lets a bell's or the conch's player go when its sound ends. */
    private final MediaPlayer.OnCompletionListener releaseWhenDone = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            mp.release();
        }
    };
    /**
     * The delay in milliseconds between pictures. It is read from preferences when the view is
     * made and when a SWITCH_IMAGE broadcast arrives.
     */
    public int timeInterval = 1000;
    public static final String TAG = "PhotoFragment";


    private ImageView iv_light_0, iv_light_1, iv_light_2, iv_light_3, iv_light_4, iv_light_5, iv_light_6, iv_light_7, iv_light_8, iv_light_9, iv_light_10, iv_light_11, iv_light_12, iv_light_13, iv_light_14, iv_light_15, iv_light_16, iv_light_17, iv_light_18;
    private ImageView iv_light_19, iv_light_20, iv_light_21, iv_light_22, iv_light_23, iv_light_24, iv_light_25, iv_light_26, iv_light_27, iv_light_28, iv_light_29, iv_light_30, iv_light_31, iv_light_32, iv_light_33, iv_light_34, iv_light_35, iv_light_36, iv_light_37, iv_light_38, iv_light_39;
    /**
     * 1 means the next light tick paints even indices red and odd ones green; 0 means the reverse.
     * Each tick flips it.
     */
    private int intKeyvalueLights = 1;

    /**
     * Both stay null until the first start broadcast reaches the aarti receiver, which is why its
     * stop branch checks anim_lamp first.
     */
    Animation anim_flame, anim_lamp;
    /**
     * Made with the fragment instance, registered in onResume and unregistered in onPause; as
     * inner classes they reach this fragment's fields directly.
     */
    BroadcastReceiver myReceiver = new MyReceiver();
    BroadcastReceiver myReceiverStartStopAarti = new MyReceiverStartStopAarti();
    BroadcastReceiver myReceiverStopStartFlower = new MyReceiverStopStartFlower();
    /**
     * The four leaf timers are made in onCreateView and again on each flower start, so
     * onDestroyView and the flower stop branch find a Timer to cancel even before any flower
     * broadcast.
     */
    Timer timerFallingLeaves1, timerFallingLeaves2, timerFallingLeaves3, timerFallingLeaves4, timerPictures_flame;
    /**
     * Static, so the flame frame index is shared by every instance of this fragment and carries on
     * from where the last flame timer stopped.
     */
    public static int countpictures;
    /**
     * True means the next flower broadcast starts the falling leaves; false means it stops them.
     * It starts true for each new fragment instance.
     */
    boolean flower_Status = true;


    /**
     * Makes a fragment with no arguments; all setup happens in onCreateView.
     */
    public static PhotoFragment newInstance() {
        return new PhotoFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    /**
     * Builds the view, binds the controls, starts the light and picture timers and loads the
     * falling-leaf animations through setImageSwitching; the leaf timers made here have no tasks
     * until a flower broadcast.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        timerFallingLeaves1 = new Timer();
        timerFallingLeaves2 = new Timer();
        timerFallingLeaves3 = new Timer();
        timerFallingLeaves4 = new Timer();
        // The lamp views are searched for through the activity, not in the fragment view inflated
        // below, so they must be in the activity's window; the aarti receiver searches for them
        // again on each broadcast.
        iv_lamp_flame = getActivity().findViewById(R.id.iv_flame_aarti);
        iv_lamp_aarti = getActivity().findViewById(R.id.iv_lamp_aarti);
        View view = inflater.inflate(R.layout.photo_fragment, container, false);


        // Fades a button from fully opaque to fully transparent over 2000 ms at a steady rate; the
        // conch and garland buttons share this one object.
        animationButtons = new AlphaAnimation(1, 0);

        animationButtons.setDuration(2000);
        animationButtons.setInterpolator(new LinearInterpolator());
        animationButtons.setRepeatMode(Animation.REVERSE);

        // Each bell gets its own Animation object from the same rotate resource, so tapping one
        // bell does not restart another bell's swing.
        animationBell = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate);
        animationSecondBell = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate);
        animationMiddleBell = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate);

        mp1 = new MediaPlayer();
        mp2 = new MediaPlayer();
        mp3 = new MediaPlayer();
        mp4 = new MediaPlayer();

        btn_bell_first = view.findViewById(R.id.btn_bell_first);
        btn_bell_second = view.findViewById(R.id.btn_bell_second);
        btn_middle_bell = view.findViewById(R.id.btn_middle_bell);
        btn_sankh = view.findViewById(R.id.btn_sankh);
        btn_flower = view.findViewById(R.id.btn_flower);


        //Creating Lights
        iv_light_0 = view.findViewById(R.id.iv_light_1);
        iv_light_1 = view.findViewById(R.id.iv_light_2);
        iv_light_2 = view.findViewById(R.id.iv_light_3);
        iv_light_3 = view.findViewById(R.id.iv_light_4);
        iv_light_4 = view.findViewById(R.id.iv_light_5);
        iv_light_5 = view.findViewById(R.id.iv_light_6);
        iv_light_6 = view.findViewById(R.id.iv_light_7);
        iv_light_7 = view.findViewById(R.id.iv_light_8);
        iv_light_8 = view.findViewById(R.id.iv_light_9);
        iv_light_9 = view.findViewById(R.id.iv_light_10);

        // As in the group above, field iv_light_N takes the id numbered N+1. The groups are bound
        // in the order 0–9, 20–29, 10–19, 30–39, which does not matter because the array below is
        // filled by field name.
        iv_light_20 = view.findViewById(R.id.iv_light_21);
        iv_light_21 = view.findViewById(R.id.iv_light_22);
        iv_light_22 = view.findViewById(R.id.iv_light_23);
        iv_light_23 = view.findViewById(R.id.iv_light_24);
        iv_light_24 = view.findViewById(R.id.iv_light_25);
        iv_light_25 = view.findViewById(R.id.iv_light_26);
        iv_light_26 = view.findViewById(R.id.iv_light_27);
        iv_light_27 = view.findViewById(R.id.iv_light_28);
        iv_light_28 = view.findViewById(R.id.iv_light_29);
        iv_light_29 = view.findViewById(R.id.iv_light_30);

        iv_light_10 = view.findViewById(R.id.iv_light_11);
        iv_light_11 = view.findViewById(R.id.iv_light_12);
        iv_light_12 = view.findViewById(R.id.iv_light_13);
        iv_light_13 = view.findViewById(R.id.iv_light_14);
        iv_light_14 = view.findViewById(R.id.iv_light_15);
        iv_light_15 = view.findViewById(R.id.iv_light_16);
        iv_light_16 = view.findViewById(R.id.iv_light_17);
        iv_light_17 = view.findViewById(R.id.iv_light_18);
        iv_light_18 = view.findViewById(R.id.iv_light_19);
        iv_light_19 = view.findViewById(R.id.iv_light_20);

        iv_light_30 = view.findViewById(R.id.iv_light_31);
        iv_light_31 = view.findViewById(R.id.iv_light_32);
        iv_light_32 = view.findViewById(R.id.iv_light_33);
        iv_light_33 = view.findViewById(R.id.iv_light_34);
        iv_light_34 = view.findViewById(R.id.iv_light_35);
        iv_light_35 = view.findViewById(R.id.iv_light_36);
        iv_light_36 = view.findViewById(R.id.iv_light_37);
        iv_light_37 = view.findViewById(R.id.iv_light_38);
        iv_light_38 = view.findViewById(R.id.iv_light_39);
        iv_light_39 = view.findViewById(R.id.iv_light_40);

        // Index i holds field iv_light_i, so index 0 is the view with id iv_light_1. The light
        // task walks indices 0 to 39, so the array has to keep forty entries.
        final ImageView[] iv_array_lights = new ImageView[40];
        iv_array_lights[0] = iv_light_0;
        iv_array_lights[1] = iv_light_1;
        iv_array_lights[2] = iv_light_2;
        iv_array_lights[3] = iv_light_3;
        iv_array_lights[4] = iv_light_4;
        iv_array_lights[5] = iv_light_5;
        iv_array_lights[6] = iv_light_6;
        iv_array_lights[7] = iv_light_7;
        iv_array_lights[8] = iv_light_8;
        iv_array_lights[9] = iv_light_9;
        iv_array_lights[10] = iv_light_10;
        iv_array_lights[11] = iv_light_11;
        iv_array_lights[12] = iv_light_12;
        iv_array_lights[13] = iv_light_13;
        iv_array_lights[14] = iv_light_14;
        iv_array_lights[15] = iv_light_15;
        iv_array_lights[16] = iv_light_16;
        iv_array_lights[17] = iv_light_17;
        iv_array_lights[18] = iv_light_18;
        iv_array_lights[19] = iv_light_19;
        iv_array_lights[20] = iv_light_20;
        iv_array_lights[21] = iv_light_21;
        iv_array_lights[22] = iv_light_22;
        iv_array_lights[23] = iv_light_23;
        iv_array_lights[24] = iv_light_24;
        iv_array_lights[25] = iv_light_25;
        iv_array_lights[26] = iv_light_26;
        iv_array_lights[27] = iv_light_27;
        iv_array_lights[28] = iv_light_28;
        iv_array_lights[29] = iv_light_29;
        iv_array_lights[30] = iv_light_30;
        iv_array_lights[31] = iv_light_31;
        iv_array_lights[32] = iv_light_32;
        iv_array_lights[33] = iv_light_33;
        iv_array_lights[34] = iv_light_34;
        iv_array_lights[35] = iv_light_35;
        iv_array_lights[36] = iv_light_36;
        iv_array_lights[37] = iv_light_37;
        iv_array_lights[38] = iv_light_38;
        iv_array_lights[39] = iv_light_39;

        iv_falling_leaves_1 = view.findViewById(R.id.iv_falling_leaves_1);
        iv_falling_leaves_2 = view.findViewById(R.id.iv_falling_leaves_2);
        iv_falling_leaves_3 = view.findViewById(R.id.iv_falling_leaves_3);
        iv_falling_leaves_4 = view.findViewById(R.id.iv_falling_leaves_4);

        // Each leaf view starts blank until the flower receiver starts its timer; the animation
        // end listeners put this same blank image back after each fall.
        iv_falling_leaves_1.setImageResource(R.drawable.gone_picture);
        iv_falling_leaves_2.setImageResource(R.drawable.gone_picture);
        iv_falling_leaves_3.setImageResource(R.drawable.gone_picture);
        iv_falling_leaves_4.setImageResource(R.drawable.gone_picture);


        timerLights = new Timer();

        try {
            // Runs at once and then every 200 ms; with a fixed-rate schedule, late ticks run back
            // to back to catch up, and each one posts its work to the main thread.
            timerLights.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    // getActivity returns null once the fragment is detached, so a tick that fires
                    // after that does nothing.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {


                                // Example: with the key at 1, lights 0, 2, …, 38 turn red and
                                // lights 1, 3, …, 39 turn green.
                                if (intKeyvalueLights == 1) {
                                    for (int i = 0; i <= 39; i += 2) {
                                        iv_array_lights[i].setImageResource(R.drawable.light_red_picture);
                                    }

                                    for (int i = 1; i <= 39; i += 2) {
                                        iv_array_lights[i].setImageResource(R.drawable.light_green_picture);
                                    }


                                } else {
                                    // Painting all forty green and then the odd ones red leaves
                                    // even indices green and odd ones red, the opposite of the
                                    // branch above, so each light changes colour on every tick.
                                    for (int i = 0; i <= 39; i++) {
                                        iv_array_lights[i].setImageResource(R.drawable.light_green_picture);
                                    }

                                    for (int i = 1; i <= 39; i += 2) {
                                        iv_array_lights[i].setImageResource(R.drawable.light_red_picture);
                                    }
                                }

                                if (intKeyvalueLights == 1) {
                                    intKeyvalueLights = 0;
                                } else {
                                    intKeyvalueLights = 1;
                                }

                            }
                        });
                    }

                }

            }, 0, 200);


        } catch (Exception e) {
            e.printStackTrace();
        }


        btn_bell_first.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // A new player is made on each tap, so a fresh ring can start while an earlier one
                // is still sounding. The field only holds the newest player, and each player is
                // released when its sound ends.
                mp1 = new MediaPlayer();
                try {

                    // openFd returns the package file's descriptor with the asset's start offset
                    // and length, and all three go to setDataSource so only the asset's bytes are
                    // played; openFd throws for an asset stored compressed, and the catch only
                    // prints the trace.
                    AssetFileDescriptor afd = getActivity().getAssets().openFd("bell_sound.mp3");

                    mp1.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                    // setDataSource no longer needs the descriptor once it returns, so it is
                    // closed before prepare.
                    afd.close();

                    // prepare loads the sound synchronously on the main thread before start is
                    // called below.
                    mp1.prepare();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mp1.setOnCompletionListener(releaseWhenDone);
                mp1.start();
                btn_bell_first.startAnimation(animationBell);
            }
        });


        btn_middle_bell.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Same steps as the first bell, with its own player field and rotate animation, so
                // the bells can ring and swing at the same time.
                mp4 = new MediaPlayer();
                try {

                    AssetFileDescriptor afd = getActivity().getAssets().openFd("bell_sound.mp3");

                    mp4.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                    afd.close();

                    mp4.prepare();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mp4.setOnCompletionListener(releaseWhenDone);
                mp4.start();
                btn_middle_bell.startAnimation(animationMiddleBell);
            }
        });


        btn_bell_second.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Like the other bells; mp2 holds only this button's newest player.
                mp2 = new MediaPlayer();
                try {

                    AssetFileDescriptor afd = getActivity().getAssets().openFd("bell_sound.mp3");

                    mp2.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                    afd.close();

                    mp2.prepare();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mp2.setOnCompletionListener(releaseWhenDone);
                mp2.start();
                btn_bell_second.startAnimation(animationSecondBell);
            }
        });

        btn_sankh.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Plays sankh_sound.mp3 the same way as the bells, but fades the button with the
                // shared fade animation instead of rotating it.
                mp3 = new MediaPlayer();
                try {

                    AssetFileDescriptor afd = getActivity().getAssets().openFd("sankh_sound.mp3");

                    mp3.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                    afd.close();

                    mp3.prepare();
                } catch (IllegalStateException e) {

                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mp3.setOnCompletionListener(releaseWhenDone);
                mp3.start();
                btn_sankh.startAnimation(animationButtons);
            }
        });

        //for Mala
        malaAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
        iv_mala = view.findViewById(R.id.iv_mala);
        // The garland stays hidden until the first tap on the flower button.
        iv_mala.setVisibility(View.GONE);
        btn_flower.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The first tap (key 0) shows the garland at a height of 460 pixels and slides it
                // down; the next tap (key 1) swaps in the blank image and sets the height to 0,
                // leaving visibility as it is. Taps keep alternating between the two.
                if (intKeyvalueMala == 0) {
                    iv_mala.setImageResource(R.drawable.mala_picture);
                    iv_mala.getLayoutParams().height = 460;
                    iv_mala.setVisibility(View.VISIBLE);
                    iv_mala.startAnimation(malaAnimation);
                    intKeyvalueMala = 1;
                    btn_flower.startAnimation(animationButtons);
                } else {
                    iv_mala.setImageResource(R.drawable.gone_picture);
                    iv_mala.getLayoutParams().height = 0;
                    intKeyvalueMala = 0;
                }
            }
        });


        //for pictures
        iv_pictures = view.findViewById(R.id.iv_pictures);
        // The picture timer is started with the stored interval. A SWITCH_IMAGE broadcast
        // replaces it later.
        timeInterval = PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt("Timer", 1000);
        setImageSwitching(timeInterval);

        return view;
    }

    /**
     * Starts a new picture timer at the given period and, on the first call only, loads the four
     * falling-leaf animations. Any earlier picture timer must be cancelled first, as MyReceiver
     * does, or both tasks would change the picture.
     */
    void setImageSwitching(int timeInterval) {
        timerPictures = new Timer();
        try {
            // The first picture appears 1000 ms after the call, then one every timeInterval ms.
            // intCountpictures is not reset, so after an interval change the sequence carries on
            // from the same picture. A period of zero or less makes scheduleAtFixedRate throw
            // IllegalArgumentException, which the catch prints, leaving no picture task running.
            timerPictures.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {

                                if (intCountpictures < intArrayPictures.length) {

                                    iv_pictures.setImageResource(intArrayPictures[intCountpictures]);
                                    // Example: after showing index 4 the index becomes (4 + 1) % 5
                                    // = 0, so the fifth picture is followed by the first.
                                    intCountpictures = (intCountpictures + 1) % intArrayPictures.length;

                                }

                            }
                        });
                    }

                }

            }, 1000, timeInterval);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The falling animations are loaded on the first call only. The flower receiver attaches
        // its end listeners to them, so an interval change must not replace them.
        if (fallingAnimation1 == null) {
            fallingAnimation1 = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down_leaves);
            fallingAnimation2 = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down_leaves);
            fallingAnimation3 = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down_leaves);
            fallingAnimation4 = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down_leaves);
        }

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view's timers end with it. onCreateView makes new ones when the view is made again.
        timerLights.cancel();
        timerPictures.cancel();
        timerFallingLeaves1.cancel();
        timerFallingLeaves2.cancel();
        timerFallingLeaves3.cancel();
        timerFallingLeaves4.cancel();
        // The flame timer exists only after an aarti start broadcast, hence the null check.
        if (timerPictures_flame != null) {
            timerPictures_flame.cancel();
        }
    }

    /**
     * Registers the three receivers for actions prefixed with this app's package name.
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered, so
     * each registration here has to stay paired with the unregister in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Broadcasts arrive only while the fragment is between onResume and onPause; one sent at
        // another time is not received here.
        getActivity().registerReceiver(myReceiver,
                new IntentFilter(getActivity().getPackageName() + ".SWITCH_IMAGE"));
        getActivity().registerReceiver(myReceiverStartStopAarti,
                new IntentFilter(getActivity().getPackageName() + ".START_STOP_AARTI"));
        getActivity().registerReceiver(myReceiverStopStartFlower,
                new IntentFilter(getActivity().getPackageName() + ".STOPANDSTART_FALLING_FLOWER"));


    }

    @Override
    public void onPause() {
        super.onPause();

        getActivity().unregisterReceiver(myReceiver);
        getActivity().unregisterReceiver(myReceiverStartStopAarti);
        getActivity().unregisterReceiver(myReceiverStopStartFlower);

    }

    /**
     * Handles SWITCH_IMAGE by rereading the Timer preference (1000 ms if unset) and restarting the
     * picture timer with it. The intent's extras are not read, so the new interval has to be saved
     * in preferences before the broadcast is sent.
     */
    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            SharedPreferences sharedPrefsIncrease =
                    PreferenceManager.getDefaultSharedPreferences(getActivity());

            timeInterval = sharedPrefsIncrease.getInt("Timer", 1000);
            // The old timer is cancelled before setImageSwitching replaces the field, so only one
            // picture task runs at a time.
            timerPictures.cancel();
            setImageSwitching(timeInterval);

        }
    }

    /**
     * Handles START_STOP_AARTI: a true "aarti" extra shows the lamp and flame, circles both with
     * MyAnimation and starts the flame frame timer; any other value stops them.
     */
    public class MyReceiverStartStopAarti extends BroadcastReceiver {

        /**
         * Five flame frames shown in turn, one every 50 ms, so a full cycle takes 250 ms.
         */
        public int arrayFlame_aarti[] = new int[]{R.drawable.flame_aarti1, R.drawable.flame_aarti2, R.drawable.flame_aarti3, R.drawable.flame_aarti4, R.drawable.flame_aarti5};

        @Override
        public void onReceive(Context context, Intent intent) {

            // Searched for again on each broadcast, so the receiver works with whichever views
            // carry these ids in the activity's window at that moment.
            iv_lamp_flame = getActivity().findViewById(R.id.iv_flame_aarti);
            iv_lamp_aarti = getActivity().findViewById(R.id.iv_lamp_aarti);
            // A missing extra counts as false and is handled as a stop.
            boolean boolVal = intent.getBooleanExtra("aarti", false);
            if (boolVal) {


                iv_lamp_aarti.setVisibility(View.VISIBLE);
                iv_lamp_aarti.setBackgroundResource(R.drawable.lamp1);
                iv_lamp_flame.setVisibility(View.VISIBLE);

                // Radius 130 pixels; one circle takes 6000 ms, then REVERSE runs the same path
                // backwards, repeating until the stop branch cancels it.
                anim_lamp = new PhotoFragment.MyAnimation(iv_lamp_aarti, 130);
                anim_lamp.setDuration(6000);
                anim_lamp.setRepeatMode(Animation.REVERSE);
                anim_lamp.setRepeatCount(Animation.INFINITE);
                iv_lamp_aarti.startAnimation(anim_lamp);

                // The flame gets its own MyAnimation with the same radius and timing, so it moves
                // in step with the lamp, each round a centre taken from its own view.
                anim_flame = new PhotoFragment.MyAnimation(iv_lamp_flame, 130);
                anim_flame.setDuration(6000);
                anim_flame.setRepeatMode(Animation.REVERSE);
                anim_flame.setRepeatCount(Animation.INFINITE);
                iv_lamp_flame.startAnimation(anim_flame);


                // A new timer is made on each start and stored in the field that the stop branch
                // and onDestroyView cancel.
                timerPictures_flame = new Timer();


                try {
                    // This timer starts 50 ms after the broadcast and repeats every 50 ms. It runs
                    // until the matching stop broadcast, or the end of the view, cancels it.
                    timerPictures_flame.scheduleAtFixedRate(new TimerTask() {
                        @Override
                        public void run() {
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    public void run() {

                                        if (countpictures < arrayFlame_aarti.length) {

                                            iv_lamp_flame.setImageResource(arrayFlame_aarti[countpictures]);
                                            // Example: countpictures 4 shows flame_aarti5 and
                                            // wraps to (4 + 1) % 5 = 0. The index is static, so a
                                            // new start does not go back to the first frame.
                                            countpictures = (countpictures + 1) % arrayFlame_aarti.length;

                                        }
                                    }
                                });
                            }

                        }

                    }, 50, 50);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (anim_lamp != null) {

                // A stop before any start in this fragment, as after the screen is turned, has
                // nothing to stop.
                anim_lamp.cancel();
                anim_flame.cancel();
                timerPictures_flame.cancel();
                // Clears both the background set at start and any image, so the lamp no longer
                // shows, and hides the flame.
                iv_lamp_aarti.setBackgroundDrawable(null);
                iv_lamp_aarti.setImageDrawable(null);
                iv_lamp_flame.setVisibility(View.INVISIBLE);

            }
        }
    }

    /**
     * Each STOPANDSTART_FALLING_FLOWER broadcast toggles the falling leaves: one starts four
     * timers and the next cancels them, with flower_Status recording which comes next. The intent
     * itself is not read.
     */
    public class MyReceiverStopStartFlower extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (flower_Status) {
                // New timers are needed because a cancelled Timer cannot take new tasks;
                // scheduling on one throws IllegalStateException.
                timerFallingLeaves1 = new Timer();

                timerFallingLeaves2 = new Timer();

                timerFallingLeaves3 = new Timer();

                timerFallingLeaves4 = new Timer();

                try {
                    // All four timers repeat every 9000 ms but start at 8000, 2000, 6000 and 4000
                    // ms for leaves 1 to 4, so a leaf begins to fall every 2 seconds in the order
                    // 2, 4, 3, 1. Example: leaf 2 falls at 2 s, 11 s and 20 s.
                    timerFallingLeaves1.scheduleAtFixedRate(new TimerTask() {
                        @Override
                        public void run() {
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    public void run() {
                                        // The leaf image is set before each fall because the end
                                        // listener below blanks it once the fall is over.
                                        iv_falling_leaves_1.setImageResource(R.drawable.falling_leaves_1);
                                        iv_falling_leaves_1.startAnimation(fallingAnimation1);


                                    }
                                });
                            }

                        }

                    }, 8000, 9000);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // setAnimationListener keeps one listener, so this replaces any set on an earlier
                // start. The animation objects were loaded by setImageSwitching during
                // onCreateView, before onResume registers this receiver.
                fallingAnimation1.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        iv_falling_leaves_1.setImageResource(R.drawable.gone_picture);
                    }

                });

                try {
                    timerFallingLeaves2.scheduleAtFixedRate(new TimerTask() {
                        @Override
                        public void run() {
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    public void run() {
                                        iv_falling_leaves_2.setImageResource(R.drawable.falling_leaves_2);
                                        iv_falling_leaves_2.startAnimation(fallingAnimation2);


                                    }
                                });
                            }

                        }

                    }, 2000, 9000);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Blanks leaf 2 after each fall, as the listener above does for leaf 1.
                fallingAnimation2.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        iv_falling_leaves_2.setImageResource(R.drawable.gone_picture);
                    }

                });

                try {
                    timerFallingLeaves3.scheduleAtFixedRate(new TimerTask() {
                        @Override
                        public void run() {
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    public void run() {
                                        iv_falling_leaves_3.setImageResource(R.drawable.falling_leaves_3);
                                        iv_falling_leaves_3.startAnimation(fallingAnimation3);

                                    }
                                });
                            }

                        }

                    }, 6000, 9000);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                fallingAnimation3.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        iv_falling_leaves_3.setImageResource(R.drawable.gone_picture);


                    }

                });

                try {
                    timerFallingLeaves4.scheduleAtFixedRate(new TimerTask() {
                        @Override
                        public void run() {
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    public void run() {
                                        iv_falling_leaves_4.setImageResource(R.drawable.falling_leaves_4);
                                        iv_falling_leaves_4.startAnimation(fallingAnimation4);

                                    }
                                });
                            }

                        }

                    }, 4000, 9000);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Blanks leaf 4 after each fall, completing the same pattern for the last of the
                // four leaves.
                fallingAnimation4.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        iv_falling_leaves_4.setImageResource(R.drawable.gone_picture);


                    }

                });
                // Set after all four timers and listeners are in place, so the next broadcast
                // takes the stop branch.
                flower_Status = false;
            } else {

                // Cancelling stops future falls only; a fall already running still finishes, and
                // its end listener still blanks the leaf.
                timerFallingLeaves1.cancel();
                timerFallingLeaves2.cancel();
                timerFallingLeaves3.cancel();
                timerFallingLeaves4.cancel();
                // Back to true, so the next broadcast starts the leaves again with fresh timers.
                flower_Status = true;
            }
        }
    }

    /**
     * Moves a view along a circle of radius r by working out, on each frame, its offset from the
     * centre. The view it is given must already be laid out, because initialize reads getLeft and
     * getTop.
     */
    public class MyAnimation extends Animation {
        private float cx, cy;
        private float r;
        private View view;

        /**
         * Stores the view and radius; the centre is worked out later in initialize, when the
         * animation starts on the view.
         */
        public MyAnimation(View view, float r) {
            this.view = view;
            this.r = r;
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            // Left plus width is the view's right edge in its parent, so the centre is its right
            // and bottom edges. Example: left 100, width 50, top 200, height 80 give a centre of
            // (150, 280).
            cx = view.getLeft() + width;
            cy = view.getTop() + height;
        }

        @Override


        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Frame 0 is skipped, so the view stays where it is laid out.
            if (interpolatedTime == 0) {

                return;
            }

            // Maps time from 0 to 1 to an angle in degrees. Example: time 0.25 gives (90 + 360) %
            // 360 = 90, and time 1 gives 720 % 360 = 0, the same point as the circle's start.
            float angle = (interpolatedTime * 360 + 360) % 360;
            // Example at 180 degrees with r = 130: x = cx − 130 and y = cy, so dx = 130 and dy = 0
            // below.
            float x = (float) (cx + r * Math.cos(Math.toRadians(angle)));
            float y = (float) (cy + r * Math.sin(Math.toRadians(angle)));
            float dx = cx - x;
            float dy = cy - y;
            // The translation is the offset of this point from the centre, inverted (centre minus
            // point), so the corner goes round the centre at distance r. setTranslate replaces the
            // matrix on every frame. Example with r = 130 at angle 90: the point is (cx, cy+130),
            // so dx = 0 and dy = -130.
            t.getMatrix().setTranslate(dx, dy);
        }

        /**
         * Reports that the view's bounds change, which the framework takes into account when
         * working out what to redraw as the view moves.
         */
        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }


}

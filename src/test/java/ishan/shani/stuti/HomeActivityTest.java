/*
 * Drives the home screen under Robolectric and checks what a user sees and hears on its pages and
 * photo panel. Media decoding is replaced so every sound lasts one second, and each player is
 * recorded as it is made. Timers post to the main looper, so tests sleep and then step through the
 * posted tasks to catch each picture change. Static state in TabbedFragment and HomeActivity is
 * reset before each test, because it outlives one screen and one test.
 */
package ishan.shani.stuti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Text colours the speed and repeat pages give the chosen button and every other button.
     */
    private static final int RED = Color.parseColor("#ff0000");
    private static final int BLACK = Color.parseColor("#000000");
    /**
     * The home flame's frames in the order they are shown; assertCycle wraps from the last back to
     * the first.
     */
    private static final List<Integer> FLAMES = Arrays.asList(R.drawable.flame1, R.drawable.flame2, R.drawable.flame3, R.drawable.flame4, R.drawable.flame5);
    /**
     * The same five-step order for the flame on the aarti lamp.
     */
    private static final List<Integer> AARTI_FLAMES = Arrays.asList(R.drawable.flame_aarti1, R.drawable.flame_aarti2, R.drawable.flame_aarti3, R.drawable.flame_aarti4, R.drawable.flame_aarti5);

    /**
     * Every MediaPlayer made during a test, in the order made, filled by the create listener set
     * in setUp.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    /**
     * A wildcard type, because start() builds whatever class the manifest names as launcher.
     */
    private ActivityController<? extends Activity> controller;
    private HomeActivity activity;

    @Before
    public void setUp() {
        // Decoding is the phone's part: every sound lasts one second here, and a sound opened
        // from the package is known by its offset in it.
        DataSource.setFileDescriptorTransform((fd, offset) -> "offset " + offset);
        // A duration of 1000 ms and no preparation delay, so idling the looper for 1000 ms
        // completes one play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // These statics outlive a screen, so a value left by one test would otherwise reach the
        // next.
        TabbedFragment.isAartiGoingOn = false;
        TabbedFragment.flower_Status = false;
        TabbedFragment.player_FirstTime = 0;
        HomeActivity.mediaPlayer = null;
    }

    @After
    public void tearDown() {
        // Some tests destroy the screen themselves, so only a live one is taken down here.
        if (!controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * java.util.Timer names its threads "Timer-0", "Timer-1" and so on; comparing two snapshots
     * shows which timers the screen started.
     */
    private static Set<Thread> timerThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).collect(Collectors.toSet());
    }

    private static SharedPreferences prefs() {
        // The store the app reads "Timer", "RepeatTime" and "isAlarmSet" from, as the tests below
        // show.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private void launch() {
        // setup() takes the screen through create, start and resume and makes it visible, so the
        // pager's first pages exist.
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        activity = (HomeActivity) controller.get();
    }

    private <T extends View> T view(String name) {
        // Looks a view up by its id name, so numbered series such as iv_light_1 to iv_light_40 can
        // be reached in a loop.
        return activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    private void page(int position) {
        ViewPager pager = activity.findViewById(R.id.pager);
        // Jumps without scrolling; the idle then lets the pager build the new page and its
        // neighbours.
        pager.setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a button that sends a broadcast, and delivers it. */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int drawn(Drawable drawable) {
        // The resource id Robolectric recorded when the drawable was made, or 0 when there is
        // none, so pictures compare with R.drawable ids.
        return drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
    }

    /** Waits, then runs what the timers posted one task at a time, and returns each new picture. */
    private static List<Integer> frames(ImageView view, long waitMillis) throws InterruptedException {
        // The timers post to the main looper from their own threads; sleeping lets them post
        // before the loop runs the posts.
        Thread.sleep(waitMillis);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        List<Integer> shown = new ArrayList<>();
        int last = drawn(view.getDrawable());
        while (!looper.isIdle()) {
            // One task at a time, not a full idle, so two changes in one wait are both recorded
            // instead of only the last.
            looper.runOneTask();
            if (drawn(view.getDrawable()) != last) {
                last = drawn(view.getDrawable());
                shown.add(last);
            }
        }
        return shown;
    }

    /** Checks that at least a whole cycle was shown, each picture followed by the next. */
    private static void assertCycle(List<Integer> cycle, List<Integer> shown) {
        // For example, FLAMES with shown [flame3, flame4, flame5, flame1, flame2] passes: five
        // entries, each the successor of the one before.
        assertTrue(shown.toString(), shown.size() >= cycle.size());
        for (int i = 1; i < shown.size(); i++) {
            // Trace for flame5 then flame1: index 4, plus one is 5, modulo 5 is 0, so flame1 is
            // expected.
            assertEquals(cycle.get((cycle.indexOf(shown.get(i - 1)) + 1) % cycle.size()), shown.get(i));
        }
    }

    private MediaPlayer lastPlayer() {
        // Fails with an index error when no player was made.
        return players.get(players.size() - 1);
    }

    private DataSource asset(String name) throws Exception {
        // Same "offset N" form the transform in setUp gives a player opened on this asset.
        return DataSource.toDataSource("offset " + activity.getAssets().openFd(name).getStartOffset());
    }

    private static boolean shows(View view, String text) {
        // Depth-first search for a TextView whose text matches exactly.
        if (view instanceof TextView) {
            return text.contentEquals(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private Activity opened(Class<? extends Activity> expected) {
        // The next start request must name the expected class and carry only
        // FLAG_ACTIVITY_CLEAR_TOP; the target is then built from that intent so its layout can be
        // checked.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher is taken from the manifest's launch intent, so this checks which screen the
        // app opens with.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        controller = Robolectric.buildActivity(launcher, launch).setup();
        Activity activity = controller.get();

        assertNotNull(activity.findViewById(R.id.iv_pictures));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.iv_lamp_aarti).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.iv_flame_aarti).getVisibility());
        ViewPager pager = activity.findViewById(R.id.pager);
        // The pager opens on the third of five pages, the home page, whose play button is already
        // built.
        assertEquals(2, pager.getCurrentItem());
        assertNotNull(pager.findViewById(R.id.btn_play));
        String[] titles = {"Picture speed", "Mantra repeats", "Home", "Hindi lyrics", "English lyrics"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], pager.getAdapter().getPageTitle(i));
        }
    }

    @Test
    public void picturesChangeAtTheStoredInterval() throws Exception {
        // Stored before launch, so the photo panel reads 2000 when it starts.
        prefs().edit().putInt("Timer", 2000).commit();
        launch();
        ImageView pictures = activity.findViewById(R.id.iv_pictures);
        // The layout shows a before the first tick; cleared, the first tick shows.
        pictures.setImageDrawable(null);

        // With 2000 ms: a shows within 1300 ms, nothing more by 2500 ms, b by 3400 ms, so pictures
        // change at the stored spacing.
        assertEquals(Arrays.asList(R.drawable.a), frames(pictures, 1300));
        assertEquals(Arrays.asList(), frames(pictures, 1200));
        assertEquals(Arrays.asList(R.drawable.b), frames(pictures, 900));
    }

    @Test
    public void speedButtonStoresItsIntervalAndRestartsThePictures() throws Exception {
        launch();
        ImageView pictures = activity.findViewById(R.id.iv_pictures);
        pictures.setImageDrawable(null);
        // A first tick at the default interval shows a, so the restart below can be seen to show
        // b.
        assertEquals(Arrays.asList(R.drawable.a), frames(pictures, 1300));
        page(0);

        // The speed button reaches the photo panel by broadcast, hence click() and not
        // performClick().
        click(view("btn_imageSwitching_no5"));

        assertEquals(4000, prefs().getInt("Timer", 0));
        assertEquals(RED, this.<Button>view("btn_imageSwitching_no5").getCurrentTextColor());
        for (String other : new String[]{"btn_imageSwitching_no1", "btn_imageSwitching_no3", "btn_imageSwitching_no10"}) {
            assertEquals(BLACK, this.<Button>view(other).getCurrentTextColor());
        }
        PhotoFragment photo = (PhotoFragment) activity.getSupportFragmentManager().findFragmentByTag(PhotoFragment.TAG);
        assertEquals(4000, photo.timeInterval);
        // The restart shows the next picture within 1300 ms, long before the new 4000 ms interval.
        assertEquals(Arrays.asList(R.drawable.b), frames(pictures, 1300));
    }

    @Test
    public void speedPageHighlightsTheStoredIntervalOnly() {
        launch();
        // Stored after launch; page 0 is not built yet, so it reads 8000 when page(0) builds it.
        prefs().edit().putInt("Timer", 8000).commit();
        page(0);
        assertEquals(RED, this.<Button>view("btn_imageSwitching_no10").getCurrentTextColor());
        assertNotEquals(RED, this.<Button>view("btn_imageSwitching_no1").getCurrentTextColor());

        // The pager keeps one page on each side, so going to page 4 drops page 0; returning
        // rebuilds it with 3000, a value no button has, so none is red.
        page(4);
        prefs().edit().putInt("Timer", 3000).commit();
        page(0);
        for (String name : new String[]{"btn_imageSwitching_no1", "btn_imageSwitching_no3", "btn_imageSwitching_no5", "btn_imageSwitching_no10"}) {
            assertNotEquals(name, RED, this.<Button>view(name).getCurrentTextColor());
        }
    }

    @Test
    public void repeatPageHighlightsAndStoresTheCount() {
        // Page 1 neighbours the home page, so it is built at launch and reads 51 then, with no
        // page() call.
        prefs().edit().putInt("RepeatTime", 51).commit();
        launch();
        assertEquals(RED, this.<Button>view("btn_repeatMantra_no51").getCurrentTextColor());

        // performClick() is enough here: the count is stored and shown without a broadcast.
        view("btn_repeatMantra_no108").performClick();

        assertEquals(108, prefs().getInt("RepeatTime", 0));
        assertEquals(RED, this.<Button>view("btn_repeatMantra_no108").getCurrentTextColor());
        for (String other : new String[]{"btn_repeatMantra_no11", "btn_repeatMantra_no21", "btn_repeatMantra_no51", "btn_repeatMantra_no1001"}) {
            assertEquals(BLACK, this.<Button>view(other).getCurrentTextColor());
        }
    }

    @Test
    public void playPausesAndStopActsOnlyWhilePlaying() {
        launch();
        Button play = activity.findViewById(R.id.btn_play);
        Button stop = activity.findViewById(R.id.btn_stop);
        MediaPlayer player = HomeActivity.mediaPlayer;
        assertEquals(R.raw.m, shadowOf(player).getSourceResId());

        // A first press starts the player, shows stop and turns play into a pause picture.
        play.performClick();
        assertTrue(player.isPlaying());
        assertEquals(View.VISIBLE, stop.getVisibility());
        assertEquals(R.drawable.btn_pause, drawn(play.getBackground()));

        // A second press pauses the same player.
        play.performClick();
        assertFalse(player.isPlaying());
        assertEquals(R.drawable.btn_play, drawn(play.getBackground()));

        // Stop while paused does nothing: the same player stays PAUSED and stop stays shown.
        stop.performClick();
        assertSame(player, HomeActivity.mediaPlayer);
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(player).getState());
        assertEquals(View.VISIBLE, stop.getVisibility());

        play.performClick();
        // Stop while playing releases the player (END) and puts a fresh one from R.raw.m in the
        // static field.
        stop.performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertNotSame(player, HomeActivity.mediaPlayer);
        assertEquals(R.raw.m, shadowOf(HomeActivity.mediaPlayer).getSourceResId());
        assertEquals(View.VISIBLE, play.getVisibility());
        assertEquals(View.INVISIBLE, stop.getVisibility());
        assertEquals(R.drawable.btn_play, drawn(play.getBackground()));
    }

    @Test
    public void mantraRepeatsUntilTheStoredCount() {
        launch();
        // Sets the count to 11: completions 1 to 10 each start the mantra again and the eleventh
        // ends it.
        view("btn_repeatMantra_no11").performClick();
        Button play = activity.findViewById(R.id.btn_play);
        MediaPlayer player = HomeActivity.mediaPlayer;
        play.performClick();

        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int completion = 1; completion <= 10; completion++) {
            // Each 1000 ms step is one one-second play, so one completion.
            looper.idleFor(Duration.ofMillis(1000));
            assertTrue("completion " + completion, player.isPlaying());
        }
        // The eleventh completion releases the player, swaps in a new one and sets the play count
        // back to 0.
        looper.idleFor(Duration.ofMillis(1000));

        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertNotSame(player, HomeActivity.mediaPlayer);
        assertEquals(0, TabbedFragment.player_FirstTime);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.btn_stop).getVisibility());
        assertEquals(R.drawable.btn_play, drawn(play.getBackground()));

        // A turned screen keeps the playing mantra, which plays its repeats to the end after the
        // screen is left.
        player = HomeActivity.mediaPlayer;
        play.performClick();
        controller.recreate();
        // Recreating the screen keeps the static player.
        assertSame(player, HomeActivity.mediaPlayer);
        controller.pause().stop().destroy();
        // Eleven one-second plays fit in 11000 ms, so the player reaches END with no screen left.
        looper.idleFor(Duration.ofMillis(11000));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void alarmStartsTheMantraOnce() {
        // Set before launch, so the home page sees it when built.
        prefs().edit().putBoolean("isAlarmSet", true).commit();
        launch();

        assertTrue(HomeActivity.mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_stop).getVisibility());
        assertEquals(R.drawable.btn_pause, drawn(activity.findViewById(R.id.btn_play).getBackground()));
        // The flag is cleared, so a later launch does not start the mantra again.
        assertFalse(prefs().getBoolean("isAlarmSet", true));
    }

    @Test
    public void homeFlameStepsThroughItsFramesAfterOneSecond() throws Exception {
        Set<Thread> before = timerThreads();
        launch();
        ImageView flame = activity.findViewById(R.id.iv_flame);

        // No frame in the first 600 ms; the flame starts after one second and a full cycle follows
        // within the next 1000 ms.
        assertEquals(Arrays.asList(), frames(flame, 600));
        assertCycle(FLAMES, frames(flame, 1000));

        // The screen's timers end with it.
        controller.pause().stop().destroy();
        // Each Timer thread made during this test must end within a second of the destroy.
        for (Thread timer : timerThreads()) {
            if (!before.contains(timer)) {
                timer.join(1000);
                assertFalse(timer.getName(), timer.isAlive());
            }
        }
    }

    @Test
    public void aartiCirclesTheLampUntilStopped() throws Exception {
        launch();
        Button aarti = activity.findViewById(R.id.btn_aarti);
        ImageView lamp = activity.findViewById(R.id.iv_lamp_aarti);
        ImageView lampFlame = activity.findViewById(R.id.iv_flame_aarti);

        // Starts the aarti; the broadcast is delivered inside click().
        click(aarti);
        assertEquals(R.drawable.lamp11, drawn(aarti.getBackground()));
        assertEquals(View.GONE, activity.findViewById(R.id.iv_flame).getVisibility());
        assertEquals(View.VISIBLE, lamp.getVisibility());
        assertEquals(View.VISIBLE, lampFlame.getVisibility());
        assertTrue(lamp.getAnimation() instanceof PhotoFragment.MyAnimation);
        assertTrue(lampFlame.getAnimation() instanceof PhotoFragment.MyAnimation);
        assertCycle(AARTI_FLAMES, frames(lampFlame, 400));
        // The lamp's corner keeps 130 from where it rests: it goes round a circle.
        Animation circle = lamp.getAnimation();
        // A start time of 0 lets the animation be sampled at chosen times: 1500, 3000 and 4500 ms.
        circle.setStartTime(0);
        Transformation moved = new Transformation();
        float[] offset = new float[9];
        for (long time = 1500; time < 6000; time += 1500) {
            circle.getTransformation(time, moved);
            moved.getMatrix().getValues(offset);
            // The translation's distance from the origin: 130 at each sample, within 0.5, puts the
            // lamp on a circle of radius 130.
            assertEquals(130, Math.hypot(offset[Matrix.MTRANS_X], offset[Matrix.MTRANS_Y]), 0.5);
        }

        click(aarti);
        assertEquals(R.drawable.lamp1, drawn(aarti.getBackground()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_flame).getVisibility());
        assertStopped(lamp, lampFlame);

        click(aarti);
        // After a fresh start, this broadcast alone also stops the aarti, while the button keeps
        // its own state for the lines below.
        activity.sendBroadcast(new Intent(activity.getPackageName() + ".START_STOP_AARTI"));
        shadowOf(Looper.getMainLooper()).idle();
        assertStopped(lamp, lampFlame);

        // The aarti button still counts the aarti as going on. A turned screen starts with no lamp,
        // and the stop that the button then sends first is let be.
        activity = (HomeActivity) controller.recreate().get();
        click(activity.findViewById(R.id.btn_aarti));
        click(activity.findViewById(R.id.btn_aarti));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_lamp_aarti).getVisibility());
    }

    private static void assertStopped(ImageView lamp, ImageView lampFlame) throws Exception {
        assertEquals(View.INVISIBLE, lampFlame.getVisibility());
        // Stopping clears both pictures from the lamp.
        assertNull(lamp.getBackground());
        assertNull(lamp.getDrawable());
        // Both animations have no start time, so neither is running.
        assertEquals(Long.MIN_VALUE, lamp.getAnimation().getStartTime());
        assertEquals(Long.MIN_VALUE, lampFlame.getAnimation().getStartTime());
        // No new flame picture appears in 200 ms.
        assertEquals(Arrays.asList(), frames(lampFlame, 200));
    }

    @Test
    public void flowerButtonStartsAndStopsTheFallingLeaves() throws Exception {
        launch();
        Button flower = activity.findViewById(R.id.btn_start_fallingflower);

        // Starts the falling leaves; the button shows its active picture.
        click(flower);
        assertEquals(R.drawable.btn_flower_n, drawn(flower.getBackground()));
        ImageView leaf2 = view("iv_falling_leaves_2");
        // The leaf falls and, when its fall ends, hides again.
        assertEquals(Arrays.asList(R.drawable.falling_leaves_2, R.drawable.gone_picture), frames(leaf2, 2300));
        // Leaf 4 already shows the hidden picture by now.
        assertEquals(R.drawable.gone_picture, drawn(this.<ImageView>view("iv_falling_leaves_4").getDrawable()));

        click(flower);
        assertEquals(R.drawable.btn_flower_f, drawn(flower.getBackground()));
        // After stop, leaf 4 does not change over 2000 ms.
        assertEquals(Arrays.asList(), frames(view("iv_falling_leaves_4"), 2000));
    }

    @Test
    public void bellsRingAndSwing() throws Exception {
        launch();
        for (String bell : new String[]{"btn_bell_first", "btn_middle_bell", "btn_bell_second"}) {
            Button button = view(bell);
            // Each bell makes and plays a new player, so lastPlayer() is that bell's.
            button.performClick();

            assertTrue(bell, lastPlayer().isPlaying());
            assertEquals(bell, asset("bell_sound.mp3"), shadowOf(lastPlayer()).getDataSource());
            assertTrue(bell, button.getAnimation() instanceof RotateAnimation);
        }
        // Each ring lets its player go when it ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // The last three players are the three rings; each one-second sound has ended and its
        // player is released.
        for (MediaPlayer player : players.subList(players.size() - 3, players.size())) {
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        }
    }

    @Test
    public void conchSoundsAndFades() throws Exception {
        launch();
        Button conch = activity.findViewById(R.id.btn_sankh);
        // The conch makes and plays its own player and fades by an alpha animation.
        conch.performClick();

        assertTrue(lastPlayer().isPlaying());
        assertEquals(asset("sankh_sound.mp3"), shadowOf(lastPlayer()).getDataSource());
        assertTrue(conch.getAnimation() instanceof AlphaAnimation);
        // One second is the whole sound, after which the player is released.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(lastPlayer()).getState());
    }

    @Test
    public void garlandSlidesDownAndHides() {
        launch();
        ImageView mala = activity.findViewById(R.id.iv_mala);

        // The first press shows the garland at a height of 460 and slides it down.
        activity.findViewById(R.id.btn_flower).performClick();
        assertEquals(View.VISIBLE, mala.getVisibility());
        assertEquals(R.drawable.mala_picture, drawn(mala.getDrawable()));
        assertEquals(460, mala.getLayoutParams().height);
        assertTrue(mala.getAnimation() instanceof TranslateAnimation);

        // The second press hides it by a blank picture and a height of 0.
        activity.findViewById(R.id.btn_flower).performClick();
        assertEquals(R.drawable.gone_picture, drawn(mala.getDrawable()));
        assertEquals(0, mala.getLayoutParams().height);
    }

    @Test
    public void lightsAlternateRedAndGreen() throws Exception {
        launch();
        // A 650 ms window should show at least two changes of light 1, each to the other colour.
        List<Integer> first = frames(view("iv_light_1"), 650);

        assertTrue(first.toString(), first.size() >= 2);
        for (int i = 1; i < first.size(); i++) {
            assertNotEquals(first.get(i - 1), first.get(i));
        }
        int even = drawn(this.<ImageView>view("iv_light_1").getDrawable());
        // The colour light 1 ends on sets which colour the odd-numbered lights must show.
        int odd = even == R.drawable.light_red_picture ? R.drawable.light_green_picture : R.drawable.light_red_picture;
        for (int n = 1; n <= 40; n++) {
            // For example, if light 1 is red, lights 1, 3 ... 39 are red and 2, 4 ... 40 green.
            assertEquals("light " + n, n % 2 == 1 ? even : odd, drawn(this.<ImageView>view("iv_light_" + n).getDrawable()));
        }
    }

    @Test
    public void moreOpensMoreActivity() {
        launch();
        // Opens the more screen; opened() checks the request and builds it.
        activity.findViewById(R.id.btn_more).performClick();

        Activity more = opened(MoreActivity.class);
        assertTrue(shows(more.getWindow().getDecorView(), more.getString(R.string.more_text)));
    }

    @Test
    public void lyricsButtonsOpenTheirLyrics() {
        launch();
        activity.findViewById(R.id.btn_hindi_lyrics).performClick();
        Activity hindi = opened(HindiLyricsActivity.class);
        // The Hindi lyrics button is on page 3, built at launch next to the home page.
        assertTrue(shows(hindi.getWindow().getDecorView(), hindi.getString(R.string.hindi_lyrics_text)));

        // The English lyrics button is on page 4, which is not built until the pager reaches it.
        page(4);
        activity.findViewById(R.id.btn_english_lyrics).performClick();
        Activity english = opened(EnglishLyricsActivity.class);
        assertTrue(shows(english.getWindow().getDecorView(), english.getString(R.string.english_lyrics_text)));
    }
}

/*
 * Shows a five-page swipeable screen that opens on the middle (home) page. Each page is a
 * TabbedContentFragment that picks its layout from the "position" argument set by
 * SectionsPagerAdapter. Pages 0 and 1 store the "Timer" and "RepeatTime" choices in default shared
 * preferences. Page 2 drives the shared HomeActivity.mediaPlayer, animates a flame and sends the
 * aarti and falling-flower broadcasts. Pages 3 and 4 open the lyrics activities. Static fields
 * carry state between page instances, and TabbedFragment.onCreateView must set isAlarmSet before
 * the home page is built, because the home page reads it.
 */
package ishan.shani.stuti;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.Timer;
import java.util.TimerTask;

public class TabbedFragment extends Fragment {

	public static final String TAG = TabbedFragment.class.getSimpleName();

	/**
	 * Rotation animation shared by every page's buttons; pages 0 and 1 reload it each time their
	 * view is built, and the last load wins.
	 */
	static Animation animRotate;
	SectionsPagerAdapter mSectionsPagerAdapter;
	ViewPager mViewPager;
	/**
	 * Counts how many times the completion listener in mpplay has restarted the track; it goes
	 * back to 0 once it reaches repeation_Time.
	 */
	static int player_FirstTime;

	/**
	 * Falling-flower toggle state; false means the next click shows btn_flower_n and sets it true.
	 */
	static boolean flower_Status;
	/**
	 * Index of the next flame frame; it is static, so it keeps cycling across page rebuilds
	 * instead of restarting at frame 0.
	 */
	private static int countpictures;

	/**
	 * Number of restarts per playback, loaded from "RepeatTime" in mpplay; 11 is used until then.
	 */
	static int repeation_Time = 11;

	/**
	 * Aarti toggle state; it is static, so it survives the home page being destroyed and rebuilt.
	 */
	static boolean isAartiGoingOn;

	public static TabbedFragment newInstance() {
		return new TabbedFragment();
	}

	public TabbedFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_tabbed, container, false);
		// Copies the stored alarm flag into the static field before the pager creates the home
		// page, whose onCreateView checks it.
		final SharedPreferences sharePreferences_isAlarmSet = PreferenceManager
				.getDefaultSharedPreferences(getActivity());

		TabbedFragment.isAlarmSet = sharePreferences_isAlarmSet.getBoolean(
				"isAlarmSet", false);
		Log.i("inside isAlarmSet tabbed fragment",
				String.valueOf(TabbedFragment.isAlarmSet));

		// Create the adapter that will return a fragment
		mSectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());
		// Set up the ViewPager with the sections adapter.
		mViewPager = view.findViewById(R.id.pager);
		mViewPager.setAdapter(mSectionsPagerAdapter);
		// Opens on the home page (index 2). With the ViewPager's default off-screen limit of one
		// page, pages 1 and 3 are also built around it.
		mViewPager.setCurrentItem(2);
		return view;
	}

	/**
	 * One pager page whose layout and listeners depend on the "position" argument, which must be
	 * present; positions 0 to 4 each have their own branch.
	 */
	public static class TabbedContentFragment extends Fragment {
		Button button_play, button_more, button_stop;
		int arrayFlame[];
		Button btn_start_fallingflower;
		Button btn_aarti;
		Button btn_imageSwitching_no1;
		Button btn_imageSwitching_no3;
		Button btn_imageSwitching_no10;
		Button btn_imageSwitching_no5;
		Button btn_repeatMantra_no11;
		Button btn_repeatMantra_no21;
		Button btn_repeatMantra_no51;
		Button btn_repeatMantra_no108;
		Button btn_repeatMantra_no1001;
		Button button_hindi_lyrics;
		Button button_english_lyrics;
		Timer timerPictures_flame;

		Context context;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
								 Bundle savedInstanceState) {
			// The same preferences object is captured by every click listener below, so each click
			// reads and writes the default shared preferences.
			final SharedPreferences shared_pref = PreferenceManager
					.getDefaultSharedPreferences(getActivity());
			// A new Timer is created for every page view, but only the home page (position 2)
			// schedules work on it. onDestroyView cancels it.
			timerPictures_flame = new Timer();
			// Position 0: four buttons that choose the "Timer" value (1000, 2000, 4000 or 8000)
			// and mark the chosen one in red.
			if (getArguments().getInt("position") == 0) {
				View rootView = inflater.inflate(R.layout.imageswitching_fragment,
						container, false);
				// Button TimeIntervalButtons
				btn_imageSwitching_no1 = rootView.findViewById(R.id.btn_imageSwitching_no1);
				btn_imageSwitching_no3 = rootView.findViewById(R.id.btn_imageSwitching_no3);
				btn_imageSwitching_no5 = rootView.findViewById(R.id.btn_imageSwitching_no5);
				btn_imageSwitching_no10 = rootView.findViewById(R.id.btn_imageSwitching_no10);
				animRotate = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_btn);

				// Highlights the button that matches the stored value; 1000 is the default, and a
				// stored value outside the four options highlights none of them.
				if (shared_pref.getInt("Timer", 1000) == 1000) {
					btn_imageSwitching_no1
							.setTextColor(Color.parseColor("#ff0000"));
				} else if (shared_pref.getInt("Timer", 1000) == 2000) {
					btn_imageSwitching_no3
							.setTextColor(Color.parseColor("#ff0000"));
				} else if (shared_pref.getInt("Timer", 1000) == 4000) {
					btn_imageSwitching_no5
							.setTextColor(Color.parseColor("#ff0000"));

				} else if (shared_pref.getInt("Timer", 1000) == 8000) {
					btn_imageSwitching_no10
							.setTextColor(Color.parseColor("#ff0000"));
				}

				btn_imageSwitching_no1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						btn_imageSwitching_no1.startAnimation(TabbedFragment.animRotate);
						btn_imageSwitching_no1.setTextColor(Color
								.parseColor("#ff0000"));
						btn_imageSwitching_no3.setTextColor(Color
								.parseColor("#000000"));
						btn_imageSwitching_no5.setTextColor(Color
								.parseColor("#000000"));
						btn_imageSwitching_no10.setTextColor(Color
								.parseColor("#000000"));
						// commit() writes synchronously, so the new value is already stored when
						// the broadcast below is sent.
						SharedPreferences.Editor editor = shared_pref.edit();
						editor.putInt("Timer", 1000);
						editor.commit();

						// The action is the package name plus ".SWITCH_IMAGE"; the broadcast
						// carries no extras, so a receiver has to read "Timer" from preferences.
						Intent intent_image_switch = new Intent();
						intent_image_switch.setAction(getActivity()
								.getPackageName() + ".SWITCH_IMAGE");
						getActivity().sendBroadcast(intent_image_switch);
					}

				});

				btn_imageSwitching_no3.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						btn_imageSwitching_no3.startAnimation(TabbedFragment.animRotate);
						// make the clicked button red and the others black
						btn_imageSwitching_no1.setTextColor(Color
								.parseColor("#000000"));
						btn_imageSwitching_no3.setTextColor(Color
								.parseColor("#ff0000"));
						btn_imageSwitching_no5.setTextColor(Color
								.parseColor("#000000"));
						btn_imageSwitching_no10.setTextColor(Color
								.parseColor("#000000"));
						SharedPreferences.Editor editor = shared_pref.edit();
						editor.putInt("Timer", 2000);
						editor.commit();

						Intent intent_image_switch = new Intent();
						intent_image_switch.setAction(getActivity()
								.getPackageName() + ".SWITCH_IMAGE");
						getActivity().sendBroadcast(intent_image_switch);
					}

				});

				btn_imageSwitching_no5.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						btn_imageSwitching_no5.startAnimation(TabbedFragment.animRotate);
						btn_imageSwitching_no1.setTextColor(Color
								.parseColor("#000000"));
						btn_imageSwitching_no3.setTextColor(Color
								.parseColor("#000000"));
						btn_imageSwitching_no5.setTextColor(Color
								.parseColor("#ff0000"));
						btn_imageSwitching_no10.setTextColor(Color
								.parseColor("#000000"));

						SharedPreferences.Editor editor = shared_pref.edit();
						editor.putInt("Timer", 4000);
						editor.commit();

						Intent intent_image_switch = new Intent();
						intent_image_switch.setAction(getActivity()
								.getPackageName() + ".SWITCH_IMAGE");
						getActivity().sendBroadcast(intent_image_switch);
					}

				});

				btn_imageSwitching_no10.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						btn_imageSwitching_no10.startAnimation(TabbedFragment.animRotate);
						btn_imageSwitching_no1.setTextColor(Color
								.parseColor("#000000"));
						btn_imageSwitching_no3.setTextColor(Color
								.parseColor("#000000"));
						btn_imageSwitching_no5.setTextColor(Color
								.parseColor("#000000"));
						btn_imageSwitching_no10.setTextColor(Color
								.parseColor("#ff0000"));

						SharedPreferences.Editor editor = shared_pref.edit();
						editor.putInt("Timer", 8000);
						editor.commit();

						Intent intent_image_switch = new Intent();
						intent_image_switch.setAction(getActivity()
								.getPackageName() + ".SWITCH_IMAGE");
						getActivity().sendBroadcast(intent_image_switch);
					}

				});

				return rootView;
			} else if (getArguments().getInt("position") == 1) {

				View rootView1 = inflater.inflate(R.layout.repeatmantra_fragment,
						container, false);

				btn_repeatMantra_no11 = rootView1.findViewById(R.id.btn_repeatMantra_no11);
				btn_repeatMantra_no21 = rootView1.findViewById(R.id.btn_repeatMantra_no21);
				btn_repeatMantra_no51 = rootView1.findViewById(R.id.btn_repeatMantra_no51);
				btn_repeatMantra_no108 = rootView1.findViewById(R.id.btn_repeatMantra_no108);
				btn_repeatMantra_no1001 = rootView1.findViewById(R.id.btn_repeatMantra_no1001);

				// Position 1 highlights the stored "RepeatTime" (default 11); unlike page 0, these
				// choices send no broadcast, and the value is only read the next time mpplay
				// starts playback.
				if (shared_pref.getInt("RepeatTime", 11) == 11) {
					btn_repeatMantra_no11.setTextColor(Color
							.parseColor("#ff0000"));

				} else if (shared_pref.getInt("RepeatTime", 11) == 21) {
					btn_repeatMantra_no21.setTextColor(Color
							.parseColor("#ff0000"));
				} else if (shared_pref.getInt("RepeatTime", 11) == 51) {
					btn_repeatMantra_no51.setTextColor(Color
							.parseColor("#ff0000"));

				} else if (shared_pref.getInt("RepeatTime", 11) == 108) {
					btn_repeatMantra_no108.setTextColor(Color
							.parseColor("#ff0000"));
				} else if (shared_pref.getInt("RepeatTime", 11) == 1001) {
					btn_repeatMantra_no1001.setTextColor(Color
							.parseColor("#ff0000"));
				}

				animRotate = AnimationUtils.loadAnimation(getActivity(),
						R.anim.rotate_btn);

				btn_repeatMantra_no11
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								btn_repeatMantra_no11.startAnimation(TabbedFragment.animRotate);
								btn_repeatMantra_no11.setTextColor(Color
										.parseColor("#ff0000"));
								btn_repeatMantra_no21.setTextColor(Color
										.parseColor("#000000"));
								btn_repeatMantra_no51.setTextColor(Color
										.parseColor("#000000"));
								btn_repeatMantra_no108.setTextColor(Color
										.parseColor("#000000"));
								btn_repeatMantra_no1001.setTextColor(Color
										.parseColor("#000000"));

								// The new count only takes effect when mpplay next runs; playback
								// already in progress keeps its loaded repeation_Time.
								SharedPreferences.Editor editor = shared_pref
										.edit();
								editor.putInt("RepeatTime", 11);
								editor.commit();

							}

						});

				btn_repeatMantra_no21
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								btn_repeatMantra_no21.startAnimation(TabbedFragment.animRotate);
								btn_repeatMantra_no11.setTextColor(Color
										.parseColor("#000000"));
								btn_repeatMantra_no21.setTextColor(Color
										.parseColor("#ff0000"));
								btn_repeatMantra_no51.setTextColor(Color
										.parseColor("#000000"));
								btn_repeatMantra_no108.setTextColor(Color
										.parseColor("#000000"));
								btn_repeatMantra_no1001.setTextColor(Color
										.parseColor("#000000"));

								SharedPreferences.Editor editor = shared_pref
										.edit();
								editor.putInt("RepeatTime", 21);
								editor.commit();

							}

						});

				btn_repeatMantra_no51
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								btn_repeatMantra_no51.startAnimation(TabbedFragment.animRotate);
								btn_repeatMantra_no11.setTextColor(Color
										.parseColor("#000000"));
								btn_repeatMantra_no21.setTextColor(Color
										.parseColor("#000000"));
								btn_repeatMantra_no51.setTextColor(Color
										.parseColor("#ff0000"));
								btn_repeatMantra_no108.setTextColor(Color
										.parseColor("#000000"));
								btn_repeatMantra_no1001.setTextColor(Color
										.parseColor("#000000"));

								SharedPreferences.Editor editor = shared_pref
										.edit();
								editor.putInt("RepeatTime", 51);
								editor.commit();

							}

						});

				btn_repeatMantra_no108
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								btn_repeatMantra_no108.startAnimation(TabbedFragment.animRotate);
								btn_repeatMantra_no11.setTextColor(Color
										.parseColor("#000000"));
								btn_repeatMantra_no21.setTextColor(Color
										.parseColor("#000000"));
								btn_repeatMantra_no51.setTextColor(Color
										.parseColor("#000000"));
								btn_repeatMantra_no108.setTextColor(Color
										.parseColor("#ff0000"));
								btn_repeatMantra_no1001.setTextColor(Color
										.parseColor("#000000"));

								SharedPreferences.Editor editor = shared_pref
										.edit();
								editor.putInt("RepeatTime", 108);
								editor.commit();

							}

						});
				btn_repeatMantra_no1001
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								btn_repeatMantra_no1001.startAnimation(TabbedFragment.animRotate);
								btn_repeatMantra_no11.setTextColor(Color
										.parseColor("#000000"));
								btn_repeatMantra_no21.setTextColor(Color
										.parseColor("#000000"));
								btn_repeatMantra_no51.setTextColor(Color
										.parseColor("#000000"));
								btn_repeatMantra_no108.setTextColor(Color
										.parseColor("#000000"));
								btn_repeatMantra_no1001.setTextColor(Color
										.parseColor("#ff0000"));

								SharedPreferences.Editor editor = shared_pref
										.edit();
								editor.putInt("RepeatTime", 1001);
								editor.commit();

							}

						});

				// Logs every index from 0 to repeation_Time inclusive, so the default of 11
				// produces 12 log lines.
				for (int i = 0; i <= repeation_Time; i++) {
					Log.i(TabbedFragment.TAG, String.valueOf(i));
				}

				return rootView1;
			} else if (getArguments().getInt("position") == 2) {
				View rootView2 = inflater.inflate(R.layout.home_fragment,
						container, false);

				// The five flame frames, cycled by the timer task below.
				arrayFlame = new int[] { R.drawable.flame1, R.drawable.flame2,
						R.drawable.flame3, R.drawable.flame4, R.drawable.flame5 };

				// play
				button_play = rootView2.findViewById(R.id.btn_play);
				button_play.setBackgroundResource(R.drawable.btn_play);

				button_more = rootView2.findViewById(R.id.btn_more);
				button_stop = rootView2.findViewById(R.id.btn_stop);
				button_stop.setVisibility(View.INVISIBLE);

				// When the alarm flag is set, the home page shows the stop button and the pause
				// icon, then toggles playback the same way the play button does.
				if (TabbedFragment.isAlarmSet) {

					button_stop.setVisibility(View.VISIBLE);
					button_play.setBackgroundResource(R.drawable.btn_pause);

					// If the track is already playing it is paused and the icon is set back to
					// play; the stored flag stays true in that case.
					if (HomeActivity.mediaPlayer != null
							&& HomeActivity.mediaPlayer.isPlaying()) {
						HomeActivity.mediaPlayer.pause();
						button_play.setBackgroundResource(R.drawable.btn_play);

					} else {
						// Starts playback and clears "isAlarmSet" in preferences, so only the next
						// TabbedFragment.onCreateView sees the flag as false.
						mpplay();

						SharedPreferences.Editor editor = shared_pref.edit();
						editor.putBoolean("isAlarmSet", false);
						editor.commit();

					}

				}

				// The play button is a toggle: it pauses a playing track, otherwise it starts or
				// resumes it through mpplay.
				button_play.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						button_stop.setVisibility(View.VISIBLE);
						button_play.setBackgroundResource(R.drawable.btn_pause);

						// Only the paused branch changes the icon back; when playback starts the
						// pause icon set above stays.
						if (HomeActivity.mediaPlayer != null
								&& HomeActivity.mediaPlayer.isPlaying()) {
							HomeActivity.mediaPlayer.pause();
							button_play
									.setBackgroundResource(R.drawable.btn_play);

						} else {
							mpplay();
						}
					}

				});

				// Stop only acts while the track is playing; pressing it while paused does
				// nothing.
				button_stop.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if (HomeActivity.mediaPlayer != null
								&& HomeActivity.mediaPlayer.isPlaying()) {
							HomeActivity.mediaPlayer.stop();
							HomeActivity.mediaPlayer.release();
							// A released MediaPlayer cannot be started again, so a new one is
							// created from R.raw.m to keep the shared player usable for the next
							// play.
							HomeActivity.mediaPlayer = MediaPlayer.create(getActivity(),
									R.raw.m);
							button_play.setVisibility(View.VISIBLE);
							button_stop.setVisibility(View.INVISIBLE);
							button_play
									.setBackgroundResource(R.drawable.btn_play);
						}
					}

				});

				button_more.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								MoreActivity.class);
						// FLAG_ACTIVITY_CLEAR_TOP reuses an existing MoreActivity in the task and
						// closes the activities above it.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);

					}
				});

				final ImageView iv_flame = rootView2
						.findViewById(R.id.iv_flame);

				// After a 1000 ms delay, the task runs every 50 ms on the timer thread and posts
				// each frame change to the UI thread, because views may only be changed there.
				timerPictures_flame.scheduleAtFixedRate(new TimerTask() {
					@Override
					public void run() {
						try {

							// After the fragment detaches, getActivity() returns null; the
							// resulting exception is caught and printed, and the timer keeps
							// running until onDestroyView cancels it.
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (countpictures < arrayFlame.length) {

										iv_flame.setImageResource(arrayFlame[countpictures]);
										// Wraps the index around the array, for example 4 becomes
										// (4 + 1) % 5 = 0, so the frames repeat 0 to 4 without
										// end.
										countpictures = (countpictures + 1)
												% arrayFlame.length;

									}
								}
							});
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, 1000, 50);

				// Toggles the aarti: the lamp image swaps and the flame hides while it runs, and
				// the new state goes out in the "aarti" boolean extra.
				btn_aarti = rootView2.findViewById(R.id.btn_aarti);
				btn_aarti.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent_aaratiStartStopAudio = new Intent();
						intent_aaratiStartStopAudio
								.setAction(getActivity().getPackageName()
										+ ".START_STOP_AARTI");
						if (!isAartiGoingOn) {

							isAartiGoingOn = true;
							btn_aarti
									.setBackgroundResource(R.drawable.lamp11);
							iv_flame.setVisibility(View.GONE);
							intent_aaratiStartStopAudio.putExtra("aarti",
									isAartiGoingOn);
						} else {
							isAartiGoingOn = false;
							btn_aarti
									.setBackgroundResource(R.drawable.lamp1);
							iv_flame.setVisibility(View.VISIBLE);
							intent_aaratiStartStopAudio.putExtra("aarti",
									isAartiGoingOn);
						}
						getActivity()
								.sendBroadcast(intent_aaratiStartStopAudio);

					}
				});

				// Each click flips flower_Status and swaps the icon, but both branches send the
				// same action with no extras, so the receiver must keep its own on/off state.
				btn_start_fallingflower = rootView2
						.findViewById(R.id.btn_start_fallingflower);
				btn_start_fallingflower
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								if (flower_Status) {

									btn_start_fallingflower
											.setBackgroundResource(R.drawable.btn_flower_f);
									Intent intent_fallingflower = new Intent();
									intent_fallingflower
											.setAction(getActivity()
													.getPackageName()
													+ ".STOPANDSTART_FALLING_FLOWER");
									getActivity().sendBroadcast(
											intent_fallingflower);
									flower_Status = false;

								} else {

									btn_start_fallingflower
											.setBackgroundResource(R.drawable.btn_flower_n);
									Intent intent_fallingflower = new Intent();
									intent_fallingflower
											.setAction(getActivity()
													.getPackageName()
													+ ".STOPANDSTART_FALLING_FLOWER");
									getActivity().sendBroadcast(
											intent_fallingflower);
									flower_Status = true;
								}

							}
						});

				return rootView2;
			}else if(getArguments().getInt("position") == 3){
				View rootView3 = inflater.inflate(R.layout.hindilyrics_fragment, container, false);
				context=rootView3.getContext();

				button_hindi_lyrics=rootView3.findViewById(R.id.btn_hindi_lyrics);
				button_hindi_lyrics.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent_Displayhindi_lyrics_Activity = new Intent(getActivity(), HindiLyricsActivity.class);
						intent_Displayhindi_lyrics_Activity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent_Displayhindi_lyrics_Activity);

					}
				});
				return rootView3;
			}else if(getArguments().getInt("position") == 4){
				View rootView4 = inflater.inflate(R.layout.englishlyrics_fragment, container, false);
				context=rootView4.getContext();

				button_english_lyrics=rootView4.findViewById(R.id.btn_english_lyrics);
				button_english_lyrics.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent_DisplayEnglish_lyrics_Activity = new Intent(getActivity(), EnglishLyricsActivity.class);
						intent_DisplayEnglish_lyrics_Activity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent_DisplayEnglish_lyrics_Activity);
					}
				});
				return rootView4;
			}
			return container;

		}

		/**
		 * Cancelling stops the timer thread of this page view, so frame updates stop when the view
		 * is torn down.
		 */
		@Override
		public void onDestroyView() {
			super.onDestroyView();
			// Ends this page view's timer thread. The next onCreateView makes a new timer.
			timerPictures_flame.cancel();
		}

		/**
		 * Starts the shared player and installs a completion listener that replays the track until
		 * the repeat count is reached. HomeActivity.mediaPlayer must already exist.
		 */
		protected void mpplay() {

			final SharedPreferences sharedPref = PreferenceManager
					.getDefaultSharedPreferences(getActivity());
			// The player outlives this screen, so the listener below uses the application's context.
			final Context appContext = getActivity().getApplicationContext();
			// Loads the repeat count at each start, so a new "RepeatTime" choice applies from the
			// next playback.
			TabbedFragment.repeation_Time = sharedPref.getInt("RepeatTime", 11);

			HomeActivity.mediaPlayer.start();

			HomeActivity.mediaPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							// Worked example with repeation_Time 11: each completion restarts the
							// track and increments the counter; on the 11th completion the counter
							// reaches 11, so the 12th start is stopped at once. In total the track
							// finishes 11 times.
							if (TabbedFragment.player_FirstTime <= TabbedFragment.repeation_Time) {
								HomeActivity.mediaPlayer.start();

								TabbedFragment.player_FirstTime++;

								if (TabbedFragment.player_FirstTime >= TabbedFragment.repeation_Time) {

									TabbedFragment.player_FirstTime = 0;

									HomeActivity.mediaPlayer.stop();
									HomeActivity.mediaPlayer.release();
									// Built from the application context captured above, which
									// stays valid after this fragment's activity is gone.
									HomeActivity.mediaPlayer = MediaPlayer.create(appContext,
											R.raw.m);
									// These are the button fields of the page that last called
									// mpplay, so the reset shows on that page's view.
									button_play.setVisibility(View.VISIBLE);
									button_stop.setVisibility(View.INVISIBLE);
									button_play
											.setBackgroundResource(R.drawable.btn_play);
								}
							}
						}

					});

		}
	}

	/**
	 * Creates a new page fragment for each position it is asked for; FragmentPagerAdapter keeps
	 * pages it has already made in the child fragment manager and reattaches them.
	 */
	public class SectionsPagerAdapter extends FragmentPagerAdapter {
		Bundle	bundle;
		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {

			Fragment fragment = new TabbedContentFragment();
			bundle = new Bundle();
			// Setting the bundle before putting the position still works because the fragment
			// holds the same Bundle object; the field is overwritten on every call.
			fragment.setArguments(bundle);
			bundle.putInt("position", position);
			return fragment;
		}

		@Override
		public int getCount() {
			// Five pages, matching the position branches 0 to 4 in TabbedContentFragment.
			return 5;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Each position maps to its own title string; any other position returns null.
			switch (position) {
				case 0:
					return getString(R.string.title_section1);
				case 1:
					return getString(R.string.title_section2);
				case 2:
					return getString(R.string.title_section3);
				case 3:
					return getString(R.string.title_section4);
				case 4:
					return getString(R.string.title_section5);
			}
			return null;
		}
	}

	/**
	 * Alarm flag read from preferences in TabbedFragment.onCreateView and checked by the home
	 * page; the flag stored in preferences is cleared only when the home page starts playback for
	 * the alarm.
	 */
	static boolean isAlarmSet;

}

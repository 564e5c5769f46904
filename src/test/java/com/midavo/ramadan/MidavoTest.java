/*
 * Drives the Midavo sign-in screen under Robolectric. Every test builds the screen through start
 * or started, which record the controller so tearDown can pause it and clear the active Facebook
 * session. Twitter sign-in runs end to end against a local TwitterServer on port 8089. The
 * authorization URL goes through a TwitterLogin web view and comes back as an activity result, and
 * the test then checks the preferences and files that result writes. Facebook tests open sessions
 * with test tokens and watch for the progress dialog and the request log, while the last tests fix
 * the local time to check which prayer the bar names.
 */
package com.midavo.ramadan;

import static com.midavo.ramadan.TestScreens.next;
import static com.midavo.ramadan.TestScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.LoggingBehavior;
import com.facebook.NonCachingTokenCachingStrategy;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.Settings;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import stubs.TwitterServer;

@RunWith(RobolectricTestRunner.class)
public class MidavoTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = app.getSharedPreferences("twitterpref", 0);

	@Before
	public void setUp() {
		// Puts a one-entry signature array on the app's own package info, so any lookup of this
		// package's signatures finds an entry instead of an empty array.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] { new Signature("00") };
		// Runs AsyncTask background work inline on the calling thread. Results posted back to the
		// main thread still wait until the main looper is idled, which is why the Twitter tests
		// idle it after each click.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	// Paused at the end, so that no screen of this test keeps listening for the next test's sessions.
	private final List<ActivityController<Midavo>> started = new ArrayList<>();

	/**
	 * Runs after every test, including ones that fail partway, so paused screens and a cleared
	 * session never leak into the next test.
	 */
	@After
	public void tearDown() {
		for (ActivityController<Midavo> screen : started) {
			screen.pause();
		}
		// Without this, an open session left by one test would make the next test's screen react
		// to it as soon as it starts.
		Session.setActiveSession(null);
		// Undoes any setLocalTime so that later tests see the normal clock.
		TestTime.reset();
	}

	/**
	 * setup takes the screen through create, start and resume, so it is visible and listening when
	 * returned.
	 */
	private Midavo start() {
		return started(Robolectric.buildActivity(Midavo.class).setup()).get();
	}

	/**
	 * Used directly when a test needs the controller itself, for example to pause and resume;
	 * registering it here is what lets tearDown pause it.
	 */
	private ActivityController<Midavo> started(ActivityController<Midavo> screen) {
		started.add(screen);
		return screen;
	}

	@Test
	public void offlineSignInButtonsAskForTheNetwork() {
		// With no active network info, both sign-in buttons must show the network prompt instead
		// of starting a login.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Midavo m = start();
		for (int id : new int[] { R.id.login_twitter, R.id.login_fb }) {
			m.findViewById(id).performClick();
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(d.isShowing());
			assertEquals("Do you want to switch on the Network?", shadowOf(d).getMessage());
			// Dismissed so that on the next pass the latest alert dialog is the one the other
			// button opened.
			d.dismiss();
		}
	}

	@Test
	public void twitterSignInStoresTheUserAndOpensTheProfile() throws Exception {
		// The server answers on the same port that the authorization URL must point at; its user
		// name and location come back joined as "Test User;Dubai" in userprofile.txt.
		TwitterServer server = TwitterServer.start(8089, "Test User", "Dubai");
		try {
			Midavo m = start();
			m.findViewById(R.id.login_twitter).performClick();
			// Lets the result posted by the inline background task run, which is what starts the
			// authorization screen.
			shadowOf(Looper.getMainLooper()).idle();
			IntentForResult auth = shadowOf(m).getNextStartedActivityForResult();
			String url = auth.intent.getStringExtra("URL");
			assertTrue(url.startsWith("http://localhost:8089/oauth/authenticate?oauth_token="));
			HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
			// Redirects are not followed, so the Location header holds the callback URL that the
			// web view would be sent to next.
			page.setInstanceFollowRedirects(false);
			String callback = page.getHeaderField("Location");
			TwitterLogin login = Robolectric.buildActivity(TwitterLogin.class, auth.intent).setup().get();
			WebView web = (WebView) ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0);
			assertEquals(url, shadowOf(web).getLastLoadedUrl());
			// Returning true means TwitterLogin handles the callback itself, and it finishes with
			// a result instead of loading the page.
			assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, callback));
			assertTrue(login.isFinishing());
			// Hands TwitterLogin's result code and intent back to Midavo, as the system would when
			// the authorization screen closes.
			shadowOf(m).receiveResult(auth.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());

			// The stored token must start with the server's USER_ID followed by a dash.
			assertTrue(prefs.getString("oauth_token", "").startsWith(TwitterServer.USER_ID + "-"));
			assertTrue(prefs.getBoolean("isTwitterLogedIn", false) && prefs.getBoolean("midavo_login", false));
			assertEquals("1001", prefs.getString("userid", null));
			File files = app.getFilesDir();
			assertEquals("Test User;Dubai", new String(Files.readAllBytes(new File(files, "userprofile.txt").toPath()), "UTF-8"));
			byte[] pic = Files.readAllBytes(new File(files, "gavprofpic.jpg").toPath());
			// The bytes FF D8 are the JPEG start-of-image marker, so the saved profile picture is
			// a JPEG.
			assertEquals((byte) 0xFF, pic[0]);
			assertEquals((byte) 0xD8, pic[1]);
			assertEquals(UserProfileActivity.class.getName(), next(m));
		} finally {
			server.stop();
		}
	}

	@Test
	public void twitterSignInWithoutTheServerShowsTheToast() {
		Midavo m = start();
		m.findViewById(R.id.login_twitter).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// No server was started, so the token request fails; a toast must appear and no
		// authorization screen may start.
		assertEquals("Unable to login, Twitter server is down Or check your internet connection.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(m).getNextStartedActivityForResult());
	}

	@Test
	public void facebookButtonOpensTheSession() {
		Midavo m = start();
		m.findViewById(R.id.login_fb).performClick();
		// The session stays OPENING until the Facebook LoginActivity it started returns a result.
		assertEquals(SessionState.OPENING, Session.getActiveSession().getState());
		assertEquals(com.facebook.LoginActivity.class.getName(), shadowOf(m).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void openedFacebookSessionSendsTheMeRequest() {
		// With debug on and REQUESTS logging, the Graph request is written under the
		// FacebookSDK.Request tag, so the test can detect it without a network reply.
		Settings.setIsDebugEnabled(true);
		Settings.addLoggingBehavior(LoggingBehavior.REQUESTS);
		Session session = new Session(app);
		// Opening from an existing token puts the session straight into the opened state before
		// the screen starts.
		session.open(AccessToken.createFromExistingAccessToken("token", null, null, AccessTokenSource.TEST_USER, null), null);
		Session.setActiveSession(session);
		start();
		assertEquals("Wait fetching data...", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
		boolean sent = false;
		for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("FacebookSDK.Request")) {
			// The |= keeps sent true once any one log line names the me request.
			sent |= log.msg.contains("graph.facebook.com/v2.2/me?");
		}
		assertTrue(sent);
	}

	@Test
	public void sessionOpenedWhileAwayIsHandledOnceOnReturn() {
		// With NonCachingTokenCachingStrategy no cached token is loaded into the session, so it
		// opens only when the test opens it while the screen is paused.
		Session session = new Session.Builder(app).setTokenCachingStrategy(new NonCachingTokenCachingStrategy()).build();
		Session.setActiveSession(session);
		ActivityController<Midavo> m = started(Robolectric.buildActivity(Midavo.class).setup());
		m.pause();
		session.open(AccessToken.createFromExistingAccessToken("token", null, null, AccessTokenSource.TEST_USER, null), null);
		m.resume();
		shadowOf(Looper.getMainLooper()).idle();
		int shown = 0;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// A Dialog's context wraps the activity, so comparing the base context counts only
			// progress dialogs raised by this screen and not by screens from other builds.
			shown += d instanceof ProgressDialog && ((ContextWrapper) d.getContext()).getBaseContext() == m.get() ? 1 : 0;
		}
		// Exactly one: a session that opened while the screen was away must be handled once on
		// resume, not twice.
		assertEquals(1, shown);
	}

	@Test
	public void barShowsTheNextPrayerAndSkipAndBackOpenScreens() {
		// At 17:00 the next prayer is Maghrib at 18:16, shown with the moon image.
		TestTime.setLocalTime(17, 0);
		Midavo m = start();
		assertEquals("Maghrib", text(m, R.id.login_salat_desc));
		assertEquals("18:16", text(m, R.id.login_salat_time));
		assertEquals(R.drawable.moon, shadowOf(m.findViewById(R.id.login_salat_img).getBackground()).getCreatedFromResId());
		m.findViewById(R.id.login_skip).performClick();
		assertEquals(MainActivity.class.getName(), next(m));
		assertTrue(m.isFinishing());
		// A fresh screen is needed because skip finished the previous one.
		m = start();
		m.onBackPressed();
		assertEquals(LoginActivity.class.getName(), next(m));
	}

	@Test
	public void arabicBarNamesThePrayerAndFallsBackToImsakAfterIsha() {
		// The dialect entry in the twitterpref file switches the bar to Arabic names.
		prefs.edit().putString("dialect", "Arabic").commit();
		TestTime.setLocalTime(5, 30);
		Midavo m = start();
		assertEquals("\u0627\u0644\u0641\u062c\u0631", text(m, R.id.login_salat_desc));
		assertEquals("05:34", text(m, R.id.login_salat_time));
		// At 21:00 the last prayer of the day, at 19:32, has passed, so the bar falls back to
		// Imsak at 05:24 with the sun image.
		TestTime.setLocalTime(21, 0);
		m = start();
		assertEquals("\u0627\u0644\u0625\u0645\u0633\u0627\u0643", text(m, R.id.login_salat_desc));
		assertEquals("05:24", text(m, R.id.login_salat_time));
		assertEquals(R.drawable.sun, shadowOf(m.findViewById(R.id.login_salat_img).getBackground()).getCreatedFromResId());
	}
}

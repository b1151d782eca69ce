/*
 * Drives each screen of the app under Robolectric and checks what it shows and which intents it
 * starts. The helpers build a fully set-up activity from a class and intent, read list rows
 * together with their highlight, and take the next started intent or the latest dialog from
 * Robolectric's shadows. Tests chain screens by building the next activity from the intent the
 * previous one started, so the extras passed between screens are checked end to end. The two
 * background-search tests swap AsyncTask's executor for a paused one, then run it and idle the
 * main looper before reading results.
 */
package com.solleren.chennaiwheels;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * The jobs of the app, each from its screen, on the shipped database.
 */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

	/**
	 * setup() takes the activity through create, start, resume and visible, so its views and
	 * adapters are filled before any assertion.
	 */
	private static MainActivity main() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Builds the screen with the given intent as its launching intent, which lets a test follow an
	 * intent caught from another screen.
	 */
	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static BusRoutesActivity routes(String from, String to) {
		// "data2" holds the two stop names in source, destination order, the same extra the main
		// screen sends.
		return open(BusRoutesActivity.class, new Intent().putExtra("data2", new String[] {from, to}));
	}

	private static BusRouteDetailsActivity details(String route) {
		// "data" holds the bare route number, without the bracketed type shown in suggestions.
		return open(BusRouteDetailsActivity.class, new Intent().putExtra("data", route));
	}

	/** The rows' texts; a row highlighted in CoreLight is marked with a leading "*". */
	private static List<String> rows(ListView list) {
		// The colour is resolved once so each row's background can be compared as an int; any
		// other background, or none, counts as unlit.
		int core = list.getResources().getColor(R.color.CoreLight);
		ListAdapter adapter = list.getAdapter();
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// A null convertView makes the adapter build a fresh row each time; the cast throws
			// ClassCastException if rows stop being TextViews.
			TextView row = (TextView) adapter.getView(i, null, list);
			boolean lit = row.getBackground() instanceof ColorDrawable
					&& ((ColorDrawable) row.getBackground()).getColor() == core;
			out.add((lit ? "*" : "") + row.getText());
		}
		return out;
	}

	private static Intent started(Activity from) {
		// getNextStartedActivity consumes the intent, so a later call returns the following one or
		// null; assertNull checks rely on this.
		return shadowOf(from).getNextStartedActivity();
	}

	private static ShadowAlertDialog dialog() {
		// Reads whichever alert dialog was shown last, so asserts after a second dialog see the
		// newer one.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void mainSuggestsRoutesInNumberOrderAndStopsWithoutBraces() {
		MainActivity m = main();
		// The counts, 9 routes and 21 stops, pin the data, and route suggestions carry their type
		// in brackets while stops are bare names.
		assertEquals(9, m.txtRoute.getAdapter().getCount());
		assertEquals("1 [Ordinary]", m.txtRoute.getAdapter().getItem(0));
		assertEquals("102 [Night service]", m.txtRoute.getAdapter().getItem(1));
		assertEquals(21, m.txtFrom.getAdapter().getCount());
		assertEquals("Adyar", m.txtFrom.getAdapter().getItem(0));
		assertEquals("Anna Nagar", m.txtTo.getAdapter().getItem(1));
	}

	@Test
	public void routeSearchOpensDetailsOfTheNumberOrWarnsWhenEmpty() {
		MainActivity m = main();
		m.txtRoute.setText("102 [Night service]");
		// The keyboard search action takes the same path as the search button.
		m.txtRoute.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Intent i = started(m);
		assertEquals(BusRouteDetailsActivity.class.getName(), i.getComponent().getClassName());
		// The bracketed type is stripped before sending, so "102 [Night service]" becomes "102".
		assertEquals("102", i.getStringExtra("data"));

		// An empty route shows the Invalid Route dialog and starts nothing; the earlier intent was
		// already consumed, so null proves it.
		m.txtRoute.setText("");
		m.btnRoute.performClick();
		assertEquals("Invalid Route", dialog().getTitle());
		assertNull(started(m));
	}

	@Test
	public void detailsNumberStopsHighlightGivenOnesAndShowDuration() {
		// Each named stop is highlighted wherever it falls in the stop list, here rows 1, 5 and 3,
		// whatever the extras' order.
		BusRouteDetailsActivity d = open(BusRouteDetailsActivity.class, new Intent().putExtra("data", "570")
				.putExtra("d1", "Koyambedu").putExtra("d2", "Sholinganallur").putExtra("d3", "Guindy"));
		assertEquals("Route No 570(Deluxe)", d.heading.getText().toString());
		assertEquals(Arrays.asList("*1: Koyambedu", "2: Vadapalani", "*3: Guindy", "4: Velachery",
				"*5: Sholinganallur", "6: Siruseri"), rows(d.listview));
		assertEquals(View.VISIBLE, d.duration.getVisibility());
		// The stored minutes for the route are shown; the next test checks that a zero value hides
		// the view.
		assertEquals("busses take 90 minutes to reach last stop", d.duration.getText().toString());
	}

	@Test
	public void detailsHideZeroDurationAndNameAnUnknownRoute() {
		BusRouteDetailsActivity night = details("102");
		assertEquals("Route No 102(Night service)", night.heading.getText().toString());
		// GONE, not just empty text, so the line takes no space.
		assertEquals(View.GONE, night.duration.getVisibility());
		// An unknown number still opens the screen, with a not-found heading and an empty list;
		// reversing that empty list must not fail.
		BusRouteDetailsActivity unknown = details("99X");
		assertEquals("Route Not Found 99X", unknown.heading.getText().toString());
		shadowOf(unknown).clickMenuItem(R.id.action_reverse);
		assertEquals(0, unknown.listview.getAdapter().getCount());
	}

	@Test
	public void reverseRenumbersTheStopsFromTheOtherEnd() {
		BusRouteDetailsActivity d = details("19B");
		shadowOf(d).clickMenuItem(R.id.action_reverse);
		// Numbers restart at 1 after reversing, so the former last stop is row 1, and no row is
		// lit since no stops were passed.
		assertEquals(Arrays.asList("1: Thiruvanmiyur", "2: Velachery", "3: Guindy"), rows(d.listview));
	}

	@Test
	public void reportBugMailsSupportNamingTheRouteOrTheStops() {
		BusRouteDetailsActivity d = details("21G");
		shadowOf(d).clickMenuItem(R.id.action_bug2);
		// The mail intent is wrapped in a chooser, so the SENDTO intent itself is read from
		// EXTRA_INTENT.
		Intent chooser = started(d);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto", mail.getData().getScheme());
		assertEquals("support@mail.example", mail.getData().getSchemeSpecificPart());
		assertEquals("Error/Bug in displaying stop list of route number 21G", mail.getStringExtra(Intent.EXTRA_TEXT));

		BusRoutesActivity r = routes("Broadway", "Guindy");
		// From the routes screen the report names both stops in order instead of a route.
		shadowOf(r).clickMenuItem(R.id.action_bug1);
		mail = started(r).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Error/Bug in displaying Route list between Broadway and Guindy",
				mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void stopSearchOpensRoutesForThePairOrWarnsOnEmptyOrSameStops() {
		MainActivity m = main();
		m.txtFrom.setText("Tambaram");
		m.txtTo.setText("Thiruvanmiyur");
		m.txtTo.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Intent i = started(m);
		assertEquals(BusRoutesActivity.class.getName(), i.getComponent().getClassName());
		assertArrayEquals(new String[] {"Tambaram", "Thiruvanmiyur"}, i.getStringArrayExtra("data2"));

		m.txtTo.setText("");
		// The button and both fields' search actions share one check: an empty field shows the
		// select-stops message.
		m.btnLocation.performClick();
		assertEquals("Invalid Input", dialog().getTitle());
		assertEquals("Please select stops for Source and Destination", dialog().getMessage());

		// The same-stop check ignores case, so "tambaram" against "Tambaram" is rejected.
		m.txtTo.setText("tambaram");
		m.txtFrom.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("Please Choose diferent stops for Source and Destination", dialog().getMessage());
		assertNull(started(m));
	}

	@Test
	public void directRoutesAreSortedByStopsAndOpenWithBothStopsHighlighted() {
		BusRoutesActivity r = routes("Broadway", "Guindy");
		assertEquals("Broadway to Guindy", r.Header.getText().toString());
		assertEquals("List of Available Routes.", r.Routeinfo.getText().toString());
		// Direct routes are listed fewest stops first: 21G covers the pair in 2 stops, 12B in 5.
		assertEquals(Arrays.asList("21G - 2 Stops", "12B - 5 Stops"), rows(r.TheList));

		// Position 1 is 12B; the started intent carries both stops, which light rows 1 and 6, five
		// stops apart.
		r.TheList.performItemClick(null, 1, 1);
		BusRouteDetailsActivity d = open(BusRouteDetailsActivity.class, started(r));
		assertEquals(Arrays.asList("*1: Broadway", "2: Central", "3: Egmore", "4: Gemini", "5: Saidapet",
				"*6: Guindy"), rows(d.listview));
	}

	@Test
	public void oneChangeRowsAreSortedByTotalAndOpenTheChosenLegWithTheChangeStop() {
		BusRoutesActivity r = routes("Tambaram", "Thiruvanmiyur");
		assertEquals("List of Transient Routes", r.Routeinfo.getText().toString());
		// With no direct route, one-change rows are sorted by total: 1 + 2 = 3 via Guindy comes
		// before 2 + 3 = 5 via Gemini.
		assertEquals(Arrays.asList("21G(1 Stops) -> Guindy -> 19B(2 Stops) : 3 Stops",
				"21G(2 Stops) -> Gemini -> 18A(3 Stops) : 5 Stops"), rows(r.TheList));

		// A change row holds two routes, so a click asks which leg to open, listing them in travel
		// order.
		r.TheList.performItemClick(null, 0, 0);
		assertEquals("Select Route", dialog().getTitle());
		assertArrayEquals(new String[] {"21G", "19B"}, dialog().getItems());
		// Item 1 is the second leg, 19B, opened with the change stop Guindy and the destination
		// highlighted.
		dialog().clickOnItem(1);
		BusRouteDetailsActivity d = open(BusRouteDetailsActivity.class, started(r));
		assertEquals("Route No 19B(Deluxe)", d.heading.getText().toString());
		assertEquals(Arrays.asList("*1: Guindy", "2: Velachery", "*3: Thiruvanmiyur"), rows(d.listview));
	}

	@Test
	public void twoChangesAreFoundInTheBackgroundWhateverTheTableOrder() {
		PausedExecutorService background = new PausedExecutorService();
		// The paused executor keeps the AsyncTask from running, so the interim "Finding Routes..."
		// text can be read.
		ShadowPausedAsyncTask.overrideExecutor(background);
		BusRoutesActivity r = routes("Perambur", "Kelambakkam");
		assertEquals("Finding Routes...", r.Routeinfo.getText().toString());

		// runAll does the background work; idling the main looper then delivers the result to the
		// UI thread.
		background.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		// The only middle route, 570, is stored after both outer legs.
		assertEquals(Arrays.asList("29C(3) -> Koyambedu -> 570(4) -> Sholinganallur -> 102(1) : 8 Stops",
				"29C(3) -> Koyambedu -> 570(5) -> Siruseri -> 515(1) : 9 Stops"), rows(r.TheList));

		r.TheList.performItemClick(null, 0, 0);
		assertEquals("Select Route", dialog().getTitle());
		// All three legs are offered; item 1, the middle leg 570, opens with both change stops
		// lit.
		assertArrayEquals(new String[] {"29C", "570", "102"}, dialog().getItems());
		dialog().clickOnItem(1);
		BusRouteDetailsActivity d = open(BusRouteDetailsActivity.class, started(r));
		assertEquals(Arrays.asList("*1: Koyambedu", "2: Vadapalani", "3: Guindy", "4: Velachery",
				"*5: Sholinganallur", "6: Siruseri"), rows(d.listview));
	}

	@Test
	public void unconnectedOrUnservedStopsFindNoRoute() {
		PausedExecutorService background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
		BusRoutesActivity r = routes("Ennore", "Tambaram");
		background.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Route NOT found for this combination", r.Routeinfo.getText().toString());

		// No executor run follows here, so the not-found text for this pair must be set before any
		// background work.
		assertEquals("Route NOT found for this combination",
				routes("Ennore", "Nowhere").Routeinfo.getText().toString());
	}

	@Test
	public void mainMenuOpensAboutDisclaimerShareAndRate() {
		MainActivity m = main();
		shadowOf(m).clickMenuItem(R.id.action_about);
		Intent about = started(m);
		assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
		// Building each started screen runs its onCreate, so a broken layout would fail here.
		open(AboutActivity.class, about);
		shadowOf(m).clickMenuItem(R.id.action_disclaimer);
		Intent disclaimer = started(m);
		assertEquals(DisclaimerActivity.class.getName(), disclaimer.getComponent().getClassName());
		open(DisclaimerActivity.class, disclaimer);

		shadowOf(m).clickMenuItem(R.id.action_share);
		// Share is also wrapped in a chooser; the inner intent is a plain-text send carrying the
		// store page link.
		Intent share = started(m).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertEquals("https://play.google.com/store/apps/details?id=com.solleren.chennaiwheels",
				share.getStringExtra(Intent.EXTRA_TEXT));

		shadowOf(m).clickMenuItem(R.id.action_rate);
		Intent rate = started(m);
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=com.solleren.chennaiwheels", rate.getData().toString());

		// checkActivities(true) makes startActivity fail for intents no activity resolves, so the
		// second rate tap reaches the no-store toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		shadowOf(m).clickMenuItem(R.id.action_rate);
		assertEquals("There is no app store installed", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backMovesTheTaskBackInsteadOfFinishing() {
		MainActivity m = main();
		m.onBackPressed();
		// Back moves the task behind others instead of finishing, so the activity is not finishing
		// afterwards.
		assertFalse(m.isFinishing());
	}
}

/*
 * Tests the GetBookViewer activity under Robolectric by first registering fake installed packages
 * with the shadow package manager, then launching it. After launch, the tests inspect the next
 * started intent, whether the activity is finishing, and the latest dialog. The start helper
 * installs packages and builds the activity. The assertStarts helper checks the launched intent.
 * The tap helper launches with nothing installed, checks the alert and clicks one of its buttons.
 */
package code.alphonso.android.bookviewer.books.humanphysiology;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GetBookViewerTest {
	private static final String FREE = "code.alphonso.android.bookviewer";
	private static final String PRO = "code.alphonso.android.bookviewerpro";

	/**
	 * Packages must be installed before buildActivity, because setup drives the activity through
	 * its lifecycle and the lookup happens then.
	 */
	private GetBookViewer start(String... installed) {
		for(String name: installed) {
			PackageInfo info = new PackageInfo();
			info.packageName = name;
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		}
		return Robolectric.buildActivity(GetBookViewer.class).setup().get();
	}

	private void assertStarts(String action, String target, GetBookViewer activity, boolean finishing) {
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(action, started.getAction());
		// Store intents carry a URI, so their data string is compared; component intents compare
		// the short form, e.g. "code.alphonso.android.bookviewer/.BookList".
		assertEquals(target, started.getData() != null ? started.getDataString() : started.getComponent().flattenToShortString());
		assertEquals(finishing, activity.isFinishing());
	}

	private GetBookViewer tap(int button) {
		GetBookViewer activity = start();
		AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.failed_alert), shadowOf(alert).getMessage().toString());
		assertFalse(shadowOf(alert).isCancelable());
		alert.getButton(button).performClick();
		// Runs work posted by the click before the caller reads the started intent.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@Test
	public void noViewerDialogOpensStoreListingsOrExits() {
		// Each tap builds a fresh activity, so the three buttons are checked independently.
		assertStarts(Intent.ACTION_VIEW, "market://details?id=" + PRO, tap(AlertDialog.BUTTON_POSITIVE), false);
		assertStarts(Intent.ACTION_VIEW, "market://details?id=" + FREE, tap(AlertDialog.BUTTON_NEUTRAL), false);
		assertTrue(tap(AlertDialog.BUTTON_NEGATIVE).isFinishing());
	}

	private void assertOpens(String viewer, String... installed) {
		assertStarts(Intent.ACTION_MAIN, viewer + "/.BookList", start(installed), true);
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void freeViewerOpensItsBookList() {
		assertOpens(FREE, FREE);
	}

	@Test
	public void proViewerTakesPrecedence() {
		assertOpens(PRO, FREE, PRO);
	}
}

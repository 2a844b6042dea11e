/*
 * Starts the app the way the launcher does and checks that the splash screen ends on MainActivity
 * with the create-company button visible and the bundled database already readable.
 */
package com.elrotix.satellite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.elrotix.satellite.db.DBHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The start: SplashActivity under Robolectric, as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashReachesTheMainScreenWithTheDatabaseCopied() {
		// App.start runs the splash screen and returns the activity it finally lands on, which the
		// assertions below inspect.
		Activity reached = App.start();
		System.out.println("Reached: " + reached.getClass().getSimpleName());

		assertTrue(reached instanceof MainActivity);
		assertEquals(View.VISIBLE, reached.findViewById(R.id.btnCreateCompany).getVisibility());
		// Reading the groups through DBHandler proves the database was copied on start: it must
		// hold 28 groups, one of them Cash-in-hand.
		String[] groups = new DBHandler(reached).getAllGroups();
		assertEquals(28, groups.length);
		assertTrue(Arrays.asList(groups).contains("Cash-in-hand"));
	}
}

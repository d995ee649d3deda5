/*
 * Launches main and checks that it starts the update service and then the check service, and that
 * _rodando follows the resume and pause cycle.
 */
package calsaria.virtual.nena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	@Test
	public void launchStartsBothServicesAndReportsRunningWhileResumed() {
		ActivityController<main> launch = Robolectric.buildActivity(main.class).create().start().resume();
		assertTrue(main._rodando);
		ShadowApplication app = shadowOf((Application) RuntimeEnvironment.getApplication());
		// Each getNextStartedService call takes the next start from the queue, so the two calls
		// read the starts in order.
		assertEquals(atualizaboneca.class.getName(), app.getNextStartedService().getComponent().getClassName());
		assertEquals(verificaboneca.class.getName(), app.getNextStartedService().getComponent().getClassName());
		launch.pause();
		assertFalse(main._rodando);
	}
}

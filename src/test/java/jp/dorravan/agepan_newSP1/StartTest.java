/*
 * Starts the app at 720x480 and draws one frame, expecting the 480x320 title cropped whole and
 * scaled by 720 / 480 = 1.5 to fill the screen exactly.
 */
package jp.dorravan.agepan_newSP1;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Launch;
import device.RecordingGL;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void titleIsLoadedAtItsSizeAndDrawnOverTheWholeScreen() {
		RecordingGL device = new RecordingGL();
		Launch.start(device, 720, 480).onDrawFrame(device.gl);
		assertTrue(device.calls.contains("glTexParameteriv(3553, 35741, [0, 0, 480, -320], 0)"));
		assertTrue(device.calls.contains("glDrawTexfOES(0, 0, 0, 720, 480)"));
	}
}

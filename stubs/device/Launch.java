package device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.dorravan.agepan_newSP1.agepan_newSP1;

/**
 * The host's part: starts the app under Robolectric and plays the device, which calls the
 * activity's renderer on the GPU stand-in (Robolectric never calls it). `mvn test -Dtest=Launch`
 * prints the first frame's calls at 960x640.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	/** Starts the activity, then creates its surface and sizes it to width x height. */
	public static agepan_newSP1 start(RecordingGL device, int width, int height) {
		agepan_newSP1 activity = Robolectric.buildActivity(agepan_newSP1.class).setup().get();
		// The EGLConfig is passed as null, where GLSurfaceView's render thread passes the config
		// it chose.
		activity.onSurfaceCreated(device.gl, null);
		activity.onSurfaceChanged(device.gl, width, height);
		return activity;
	}

	@Test
	public void firstFrame() {
		RecordingGL device = new RecordingGL();
		start(device, 960, 640).onDrawFrame(device.gl);
		for (String call : device.calls) {
			System.out.println(call);
		}
	}
}

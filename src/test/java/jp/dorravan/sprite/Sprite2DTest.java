/*
 * Checks the exact GL calls that each Sprite2D operation makes against the recording GL. calls()
 * notes the log length, runs a job and returns only what the job added, so each assertion sees one
 * operation and nothing from start-up. The tests cover loading and padding, cropped and scaled
 * drawing, colour and hiding, release, shapes and text.
 */
package jp.dorravan.sprite;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Launch;
import device.RecordingGL;
import jp.dorravan.agepan_newSP1.R;
import jp.dorravan.agepan_newSP1.agepan_newSP1;

/** Each job after the start has set things up at 960x640: ratio 2, 480x320 game units. */
@RunWith(RobolectricTestRunner.class)
public class Sprite2DTest {

	private final RecordingGL device = new RecordingGL();
	private agepan_newSP1 activity;

	@Before
	public void start() {
		activity = Launch.start(device, 960, 640);
	}

	/**
	 * The slice is copied because a subList view of the log fails once more calls are added.
	 */
	private List<String> calls(Runnable job) {
		int from = device.calls.size();
		job.run();
		return new ArrayList<>(device.calls.subList(from, device.calls.size()));
	}

	/** Loads a new sprite and checks that the upload went into the texture that it was given. */
	private Sprite2D load(Consumer<Sprite2D> upload) {
		Sprite2D sprite = new Sprite2D();
		assertTrue(calls(() -> upload.accept(sprite)).contains("glBindTexture(3553, " + sprite.textureNo[0] + ")"));
		return sprite;
	}

	private Sprite2D load(int resID) {
		return load(sprite -> sprite.setTexture(device.gl, activity.getResources(), resID));
	}

	private static String size(Sprite2D sprite) {
		return sprite._width + "x" + sprite._height + " " + sprite._texWidth + "x" + sprite._texHeight
				+ " padded " + sprite.s_wid + "x" + sprite.s_hei;
	}

	@Test
	public void loadsFromADrawableIntoATextureOfItsOwn() {
		Sprite2D title = load(R.drawable.title);
		Sprite2D icon = load(R.drawable.icon);
		assertEquals("480.0x320.0 480x320 padded 512x512", size(title));
		assertEquals("48.0x48.0 48x48 padded 64x64", size(icon));
		assertNotEquals(title.textureNo[0], icon.textureNo[0]);
		for (Sprite2D sprite : asList(title, icon)) {
			assertTrue(calls(() -> sprite.draw(device.gl, 0, 0, 0, 0, 16, 16))
					.contains("glBindTexture(3553, " + sprite.textureNo[0] + ")"));
		}
	}

	@Test
	public void loadsFromABitmapIntoATextureOfItsOwn() {
		Sprite2D sprite = load(bitmapSprite -> bitmapSprite.setTextureBM(device.gl, Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888)));
		assertEquals("100.0x40.0 100x40 padded 128x64", size(sprite));
	}

	@Test
	public void texSizeRoundsUpToAPowerOfTwoFrom32To2048() {
		Sprite2D sprite = new Sprite2D();
		// Each side rounds up to a power of two on its own: 0 is raised to 32, 1025 goes to 2048,
		// and 100x40 becomes 128x64. Each call overwrites both fields.
		sprite.get_texsize(0, 1025);
		assertEquals("32x2048", sprite.s_wid + "x" + sprite.s_hei);
		sprite.get_texsize(1025, 0);
		assertEquals("2048x32", sprite.s_wid + "x" + sprite.s_hei);
		sprite.get_texsize(100, 40);
		assertEquals("128x64", sprite.s_wid + "x" + sprite.s_hei);
	}

	@Test
	public void drawsCroppedPlacedScaledAndFaded() {
		Sprite2D icon = load(R.drawable.icon);
		// Destination traced at ratio 2: x 10 becomes 20 pixels and size 16x32 becomes 32x64. y
		// counts down from the top, so the bottom edge sits at 640 - (20 + 32) * 2 = 536.
		List<String> drawn = calls(() -> icon.draw(device.gl, 10, 20, 8, 4, 16, 32));
		assertTrue(drawn.contains("glColor4f(1, 1, 1, 1)"));
		assertTrue(drawn.contains("glTexParameteriv(3553, 35741, [8, -12, 16, -32], 0)"));
		assertTrue(drawn.contains("glDrawTexfOES(20, 536, 0, 32, 64)"));

		// The two extra arguments give a drawn size of 48x24 units in place of the crop size,
		// which is 96x48 pixels with the bottom at 640 - (20 + 24) * 2 = 552. The crop is
		// unchanged.
		drawn = calls(() -> icon.draw(device.gl, 10, 20, 8, 4, 16, 32, 48, 24));
		assertTrue(drawn.contains("glTexParameteriv(3553, 35741, [8, -12, 16, -32], 0)"));
		assertTrue(drawn.contains("glDrawTexfOES(20, 552, 0, 96, 48)"));

		// An alpha of 0.5 also scales red, green and blue by 0.5.
		icon.setColor(1, 1, 1, 0.5f);
		drawn = calls(() -> icon.draw(device.gl, 0, 0, 0, 0, 48, 48));
		icon.setColor(1, 1, 1, 1);
		assertTrue(drawn.contains("glColor4f(0.5, 0.5, 0.5, 0.5)"));

		// A hidden sprite makes no GL call at all through either draw.
		icon._visible = false;
		assertEquals(emptyList(), calls(() -> icon.draw(device.gl, 0, 0, 0, 0, 48, 48)));
		assertEquals(emptyList(), calls(() -> icon.draw(device.gl, 0, 0, 0, 0, 48, 48, 96, 96)));
	}

	@Test
	public void releaseDeletesTheTextureThatTheSpriteBound() {
		Sprite2D icon = load(R.drawable.icon);
		assertEquals(asList("glDeleteTextures(1, [" + icon._textureNo + "], 0)"), calls(() -> icon.txRerease(device.gl)));
	}

	private void assertShape(String vertexPointer, String drawArrays, Runnable shape) {
		List<String> drawn = calls(shape);
		assertTrue(drawn.toString(), drawn.stream().anyMatch(call -> call.startsWith("glVertexPointer(" + vertexPointer)));
		assertTrue(drawn.toString(), drawn.contains("glDrawArrays(" + drawArrays + ")"));
	}

	@Test
	public void drawsShapesInCoordinatesFromMinusOneToOne() {
		Sprite2D pen = new Sprite2D();
		assertEquals(asList("glColor4f(1, 0, 0, 1)"), calls(() -> pen.setColor(1, 0, 0, 1)));
		assertEquals(asList("glLineWidth(3)"), calls(() -> pen.setLineWidth(3)));
		// Game units map to -1..1 with y pointing up, by x / 240 - 1 and 1 - y / 160, so 120,80
		// becomes -0.5,0.5 and 360,240 becomes 0.5,-0.5.
		assertShape("3, 5126, 0, [-0.5, 0.5, 0, 0.5, -0.5, 0])", "3, 0, 2", () -> pen.drawLine(120, 80, 360, 240));
		assertShape("2, 5126, 0, [-0.5, 0.5, -0.5, -0.5, 0.5, -0.5, 0.5, 0.5])", "2, 0, 4", () -> pen.drawRect(120, 80, 240, 160));
		// The fill lists the corners top-left, top-right, bottom-left, bottom-right, where the
		// outline goes round the rectangle in turn.
		assertShape("2, 5126, 0, [-0.5, 0.5, 0.5, 0.5, -0.5, -0.5, 0.5, -0.5])", "5, 0, 4", () -> pen.fillRect(120, 80, 240, 160));
		assertShape("2, 5126, 0, [-0.5, 0.5, 0.5, 0.5, 0, -0.5])", "5, 0, 3", () -> pen.fillPath(120, 80, 360, 80, 240, 240));
		// Centre 0,0, radius 0.5 across and 0.75 down the 3:2 screen
		assertShape("2, 5126, 0, [0.5, 0, 0.4904, 0.1463, 0.4904, 0.1463, 0.4619, 0.287,", "2, 0, 64", () -> pen.drawArc(240, 160, 120));
		// The fill gives each step a triangle from the centre, 32 * 3 = 96 points.
		assertShape("2, 5126, 0, [0, 0, 0.5, 0, 0.4904, 0.1463, 0, 0,", "4, 0, 96", () -> pen.fillArc(240, 160, 120));
	}

	@Test
	public void drawsTextOnAQuadAndDeletesThePreviousText() {
		agepan_newSP1.paint.setTextSize(20);
		// The left and top, 120 and 80, map to -0.5 and 0.5, and the quad reaches right and down
		// from there.
		List<String> first = calls(() -> Sprite2D.drawString("ab", 120, 80));
		int name = agepan_newSP1.textureId;
		assertTrue(first.contains("glBindTexture(3553, " + name + ")"));
		assertTrue(first.contains("glVertexPointer(2, 5126, 0, [-0.5, 0.3125, 1.4167, 0.3125, -0.5, 0.5, 1.4167, 0.5])"));
		assertTrue(first.contains("glTexCoordPointer(2, 5126, 0, [0, 1, 1, 1, 0, 0, 1, 0])"));
		assertTrue(first.contains("glDrawArrays(5, 0, 4)"));
		// The next string's first call deletes the previous text texture, so only one is ever
		// kept.
		assertEquals("glDeleteTextures(1, [" + name + "], 0)", calls(() -> Sprite2D.drawString("cd", 120, 80)).get(0));
	}
}

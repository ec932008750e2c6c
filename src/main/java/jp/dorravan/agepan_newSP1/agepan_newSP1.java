/*
 * Runs the game as one activity that renders its own full-screen GLSurfaceView. Surface creation
 * enables 2D texturing and loads the title drawable into a Sprite2D. Sizing records the screen and
 * gives Sprite2D its pixels per game unit, and each frame clears the screen and draws the title
 * whole. Sizing must come before the first frame so that Sprite2D has its scale.
 */
package jp.dorravan.agepan_newSP1;

import android.app.Activity;
import android.graphics.Paint;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import jp.dorravan.sprite.Sprite2D;

/**
 * The game's activity: shows a full-screen GLSurfaceView, renders it and holds the state that
 * Sprite2D shares through static fields.
 */
public class agepan_newSP1 extends Activity implements GLSurfaceView.Renderer {

	public static Paint paint = new Paint();
	/** Alpha of sprite draws; 1 is opaque. */
	public static float GLAlpha = 1f;
	/** Screen size in pixels. */
	public static int screenW;
	public static int screenH;
	/** drawString's text texture; 0 while there is none. */
	public static int textureId = 0;
	public static int[] textures = new int[1];
	public static StringBuilder text = new StringBuilder();
	public static FloatBuffer apexBuff;
	public static FloatBuffer coordsBuff;
	/** Maps the whole text bitmap onto drawString's quad: bottom-left, bottom-right, top-left, top-right. */
	public static float[] coords = {
			0,1,
			1,1,
			0,0,
			1,0,
	};
	/** 1 draws a shadow under text. */
	public static int kage = 1;
	/** Text colour. */
	public static int set_r = 255;
	public static int set_g = 255;
	public static int set_b = 255;

	private GLSurfaceView view;
	private Sprite2D title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = new GLSurfaceView(this);
		view.setRenderer(this);
		setContentView(view);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// GLSurfaceView needs the activity's pause and resume passed on so it can stop and restart
		// its render thread.
		view.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		view.onResume();
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		gl.glEnable(GL10.GL_TEXTURE_2D);
		// onSurfaceCreated also runs after the GL context is lost, and its textures go with it, so
		// the title is loaded again each time.
		title = new Sprite2D();
		title.setTexture(gl, getResources(), R.drawable.title);
	}

	/** The game's screen is 480 units wide. */
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		screenW = width;
		screenH = height;
		// At 960 pixels wide the ratio is 2, so the 480x320 title fills 960x640.
		Sprite2D.setGL(gl, screenW / 480f);
	}

	public void onDrawFrame(GL10 gl) {
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		title.draw(gl, 0, 0, 0, 0, (int) title._width, (int) title._height);
	}
}

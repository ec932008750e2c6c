/*
 * Wraps one OpenGL ES 1.x texture and draws it, along with untextured lines, circles, rectangles,
 * triangles and text, in a 2D space where logical coordinates are multiplied by a shared ratio to
 * give GL pixels. A bitmap is padded into a power-of-two canvas by get_texsize, uploaded by
 * setTexture or setTextureBM, and later drawn whole or in part through the OES draw-texture
 * extension, so the GL object must also implement GL11 and GL11Ext. setGL must run first: it
 * stores the GL handle and ratio in static fields that txRerease, the shape methods and drawString
 * use, and draw reads the ratio. Alpha, screen size, paint and text buffers are static fields on
 * agepan_newSP1, shared by all sprites.
 */
package jp.dorravan.sprite;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.opengl.GLUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

import jp.dorravan.agepan_newSP1.agepan_newSP1;

public class Sprite2D {
	
	/**
	 * Static and shared by all sprites. Each sprite binds its own name from textureNo instead.
	 */
	public static int delTexNo = 0;
	
	public float _height;
	public float _width;
	public int _textureNo;
	public boolean _visible = true;
	public int _texX;
	public int _texY;
	public int _texHeight;
	public int _texWidth;
	/**
	 * Only _z is read in this class, as the depth passed to glDrawTexfOES; setPos replaces the
	 * whole object.
	 */
	public Vector3D _pos ;
	/**
	 * One-element out-array that glGenTextures fills; txRerease deletes whatever name it holds.
	 */
	int[] textureNo=new int[1];
	/**
	 * Padded power-of-two texture width and height, written by get_texsize before each upload.
	 */
	int s_wid = 0;
	int s_hei = 0;
	/**
	 * Static GL handle and coordinate ratio set by setGL and shared by every instance.
	 */
	private static GL10 _gl;
	private static float _ratio;  // 座標変換比
	
	public Sprite2D(){
		_pos = new Vector3D(0f, 0f,  0f);
		s_wid=0;
		s_hei=0;
	}
	
	public void setTexture(GL10 gl , Resources res, int resID ){
		InputStream is = res.openRawResource(resID);
		Bitmap bmp;
		try{
			bmp = BitmapFactory.decodeStream(is);
		} finally {
			try {
				is.close();
			} catch(IOException e){
				/*no op*/
			}
		}
		// Example: a 100x40 bitmap sets s_wid to 128 and s_hei to 64.
		get_texsize(bmp.getWidth(), bmp.getHeight());
		Bitmap bm = Bitmap.createBitmap(s_wid,s_hei,Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bm);
		// The source is drawn flush with the bottom of the padded canvas: for 100x40 inside 128x64
		// it lands at y = 64 - 40 = 24, leaving the padding above it.
		canvas.drawBitmap(bmp,0.0f,s_hei-bmp.getHeight(), agepan_newSP1.paint);
		gl.glEnable(GL10.GL_ALPHA_TEST);
		gl.glEnable(GL10.GL_BLEND);
		// GL_ONE with ONE_MINUS_SRC_ALPHA treats colors as already multiplied by alpha; these
		// blend and alpha-test states are global GL state, not stored with the texture.
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glTexEnvf(GL10.GL_TEXTURE_ENV,  GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);    
		gl.glGenTextures(1, textureNo, 0);

		// Binds the name that glGenTextures put in textureNo, the one txRerease deletes.
		_textureNo=textureNo[0];
		gl.glBindTexture(GL10.GL_TEXTURE_2D, _textureNo); 
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bm, 0);           
		gl.glTexParameterx(GL10.GL_TEXTURE_2D,GL10.GL_TEXTURE_MAG_FILTER,GL10.GL_LINEAR);
		gl.glTexParameterx(GL10.GL_TEXTURE_2D,GL10.GL_TEXTURE_MIN_FILTER,GL10.GL_LINEAR);
		
		// Stores the padded size, texY at the padded height, a negative texture height and an
		// origin position; the four lines after it overwrite the size fields with the unpadded
		// bitmap size, so only _texX, _texY and _pos keep values from this call.
		setPos( 0, bm.getHeight() , bm.getWidth() ,-(bm.getHeight()),0,0,0, bm.getWidth() , bm.getHeight() );
		
		_texWidth = bmp.getWidth();
		_width = bmp.getWidth();
		_texHeight = bmp.getHeight();
		_height = bmp.getHeight();
		//release bitmaps to save memory
		bm.recycle();
		// Both bitmaps are recycled once GL has the pixels, so nothing may draw from them
		// afterwards.
		bmp.recycle();

	}
	/**
	 * Same padding and upload as setTexture, but from a bitmap the caller already holds.
	 */
	public void setTextureBM(GL10 gl , Bitmap bmp){
		get_texsize(bmp.getWidth(), bmp.getHeight());
		Bitmap bm = Bitmap.createBitmap(s_wid,s_hei,Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bm);
		canvas.drawBitmap(bmp,0.0f,s_hei-bmp.getHeight(), agepan_newSP1.paint);
		gl.glEnable(GL10.GL_ALPHA_TEST);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glTexEnvf(GL10.GL_TEXTURE_ENV,  GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);    
		gl.glGenTextures(1, textureNo, 0);

		_textureNo=textureNo[0];
		gl.glBindTexture(GL10.GL_TEXTURE_2D, _textureNo); 
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bm, 0);           
		gl.glTexParameterx(GL10.GL_TEXTURE_2D,GL10.GL_TEXTURE_MAG_FILTER,GL10.GL_LINEAR);
		gl.glTexParameterx(GL10.GL_TEXTURE_2D,GL10.GL_TEXTURE_MIN_FILTER,GL10.GL_LINEAR);
		
		setPos( 0, bm.getHeight() , bm.getWidth() ,-(bm.getHeight()),0,0,0, bm.getWidth() , bm.getHeight() );
		
		_texWidth = bmp.getWidth();
		_width = bmp.getWidth();
		_texHeight = bmp.getHeight();
		_height = bmp.getHeight();
		//release bitmaps to save memory
		bm.recycle();
		// The caller's bitmap is recycled here and must not be used after this call returns.
		bmp.recycle();
	}
	
	public void setPos( int texX, int texY, int texWidth, int texHeight, float x, float y, float z, float width, float height ){
		_texX = texX;
		_texY = texY;
		_texWidth = texWidth;
		_texHeight = texHeight;

		_pos = new Vector3D(x,y,z);
		_width = width;
		_height = height;

	}
	
	/**
	 * Rounds each side up to a power of two from 32 to 2048; any side of 32 or less, zero
	 * included, becomes 32, and any side over 1024 becomes 2048.
	 */
	public void get_texsize(int b_w,int b_h){
		if( b_w <= 32 ){
			s_wid =  32;
		} else if( b_w <= 64 ){
			s_wid = 64;
		} else if( b_w <= 128 ) {
			s_wid =  128;
		} else if( b_w <= 256 ) {
			s_wid = 256;
		} else if( b_w <= 512 ) {
			s_wid = 512;
		} else if( b_w <= 1024 ){
			s_wid =  1024;
		} else {
			s_wid= 2048;
		}

		if( b_h <= 32 ){
			s_hei = 32;
		} else if( b_h <= 64 ){
			s_hei = 64;
		} else if( b_h <= 128 ) {
			s_hei =  128;
		} else if( b_h <= 256 ) {
			s_hei = 256;
		} else if( b_h <= 512 ) {
			s_hei = 512;
		} else if( b_h <= 1024 ){
			s_hei =  1024;
		} else {
			s_hei= 2048;
		}
	}
	
	/**
	 * Deletes the name stored in textureNo through the static handle from setGL.
	 */
	public void txRerease(GL10 gl) {
		_gl.glDeleteTextures(1, textureNo, 0);
	}

	/**
	 * Draws the texture region texX, texY, texW, texH at its own size, with posX and posY measured
	 * from the top-left in logical units.
	 */
	public void draw(GL10 gl, int posX, int posY, int texX, int texY, int texW, int texH){
		if (_visible) {
			gl.glDisable(GL10.GL_DEPTH_TEST);
			// With GLAlpha below 1 all four color channels become the alpha, which under MODULATE
			// and the premultiplied blend fades the whole image evenly.
			if (agepan_newSP1.GLAlpha < 1.0f) { 
				gl.glColor4f(agepan_newSP1.GLAlpha, agepan_newSP1.GLAlpha, agepan_newSP1.GLAlpha, agepan_newSP1.GLAlpha);
			} else {
				gl.glColor4f(1,1,1,1);
			}
			gl.glActiveTexture(GL10.GL_TEXTURE0); 
			gl.glBindTexture(GL10.GL_TEXTURE_2D,_textureNo); 

			// The negative height flips the crop vertically. Example: _texHeight 40, texY 10, texH
			// 20 gives a y of (20 - 40) + 10 = -10 and a height of -20.
			int[] rect = { texX, (texH - _texHeight) + texY, texW, -texH }; 
			((GL11)gl).glTexParameteriv( GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES, rect, 0);
			((GL11Ext)gl).glDrawTexfOES(posX*_ratio, agepan_newSP1.screenH - texH*_ratio - posY*_ratio, _pos._z , texW*_ratio, texH*_ratio);

		}
	}
	/**
	 * Same as the other draw but stretches the cropped region to dw by dh logical units; the crop
	 * rectangle is built identically.
	 */
	public void draw(GL10 gl, int posX, int posY, int texX, int texY, int texW, int texH, int dw, int dh){
		if (_visible) {
			gl.glDisable(GL10.GL_DEPTH_TEST);
			if (agepan_newSP1.GLAlpha < 1.0f) { 
				gl.glColor4f(agepan_newSP1.GLAlpha, agepan_newSP1.GLAlpha, agepan_newSP1.GLAlpha, agepan_newSP1.GLAlpha);
			} else {
				gl.glColor4f(1,1,1,1);
			}
			gl.glActiveTexture(GL10.GL_TEXTURE0); 
			gl.glBindTexture(GL10.GL_TEXTURE_2D,_textureNo); 
			int[] rect = { texX, (texH - _texHeight) + texY, texW, -texH }; 
			((GL11)gl).glTexParameteriv( GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES, rect, 0);
			((GL11Ext)gl).glDrawTexfOES(posX*_ratio, agepan_newSP1.screenH - dh*_ratio - posY*_ratio, _pos._z , dw*_ratio, dh*_ratio);
		}
	}

	/**
	 * Copies the array into a direct buffer in native byte order, four bytes per float, and
	 * rewinds it to position 0 so GL reads from the first element.
	 */
	public static FloatBuffer makeFloatBuffer(float[] arr) {  
		ByteBuffer bb = ByteBuffer.allocateDirect(arr.length*4);  // floatは4バイト  
		bb.order(ByteOrder.nativeOrder());  
		FloatBuffer fb = bb.asFloatBuffer();  
		fb.put(arr);  
		fb.position(0); // reset buffer position  
		return fb;  
	}  
	/**
	 * Must be called before the shape, text, color and release methods, which dereference _gl, and
	 * before draw, whose pixel math multiplies by _ratio.
	 */
	public static void setGL(GL10 gl,float ratio) {
		_gl = gl;  // スプライトクラス全体で使う OPENGL ES ハンドル
		_ratio = ratio;
	}
	/**
	 * Besides setting the GL color, stores a into the shared GLAlpha, so later draw calls on any
	 * sprite use that alpha.
	 */
	public void setColor(float r,float g,float b,float a){
		_gl.glColor4f(r,g,b,a);
		agepan_newSP1.GLAlpha=a;
	}
	public void setLineWidth(float _w){
		_gl.glLineWidth(_w);
	}
	/**
	 * Logical coordinates are mapped to -1..1 by dividing by half the logical screen size and
	 * subtracting 1, with Y negated. Example: screenW 800, _ratio 2, half width 200; x = 200 maps
	 * to 0 and x = 0 to -1.
	 */
	public void drawLine(float x,float y,float x2,float y2){
		// 直線描画
		//		以下配列 vertices の説明 X1,Y1 ( 2pix), X2,Y2 とすると Z方向は normalize した 2次元座標系(画面の中央が 0,深度は 0)とし
		//		数値をパーセントでセットするようにした。　いくつか注意することがある。
		//		1: Y方向 0 が画面上方向で、GL10座標 Y とは逆になること。
		//		2: X,Y共に座標中心は (0,0) に原点をとるのでピクセル座標系と考え方を変える。
		float vertices[] = {
				(x/(agepan_newSP1.screenW/_ratio/2.0f)-1.0f),-(y/(agepan_newSP1.screenH/_ratio/2.0f)-1.0f),0,	
				(x2/(agepan_newSP1.screenW/_ratio/2.0f)-1.0f),-(y2/(agepan_newSP1.screenH/_ratio/2.0f)-1.0f),0,	
		};  	
		_gl.glDisable(GL10.GL_DEPTH_TEST); // 2D表示なのでZテスト不要
		_gl.glActiveTexture(GL10.GL_TEXTURE0); 
		_gl.glBindTexture(GL10.GL_TEXTURE_2D,_textureNo); 
		_gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);        	// 本来なら1回ですむが、描くときにonにしてよい
		_gl.glVertexPointer(3, GL10.GL_FLOAT, 0, makeFloatBuffer(vertices));   // 頂点データ配列
		_gl.glDrawArrays(GL10.GL_LINE_STRIP, 0, 2);    
	}
	public void drawArc(float ox,float oy,float r){
//		以下配列 vertices の説明 X1,Y1 ( 2pix), X2,Y2 とすると Z方向は normalize した 2次元座標系(画面の中央が 0,深度は 0)とし
//		数値をパーセントでセットするようにした。　いくつか注意することがある。
//		1: Y方向 0 が画面上方向で、GL10座標 Y とは逆になること。
//		2: X,Y共に座標中心は (0,0) に原点をとるのでピクセル座標系と考え方を変える。
		int n=32;
		// The center goes through the same mapping as drawLine, and the radius is scaled by half
		// the logical width only.
		ox/=(agepan_newSP1.screenW/_ratio/2.0f);ox-=1;
		oy/=(agepan_newSP1.screenH/_ratio/2.0f);oy-=1;
		oy=-oy;r/=(agepan_newSP1.screenW/_ratio/2.0f);
		// Allocates 288 floats, but 32 segments of two 2D points fill only the first 128.
		float vertices[]=new float[n*4*2+32];
		int p=0;
		for(int j=0;j<n;j++){
			float t=(float)((2.0f/n)*j*Math.PI);
			float t2=(float)((2.0f/n)*(j+1)*Math.PI);
			// Dividing the sine part by screenH/screenW keeps the circle round, since the radius
			// was normalized by width. Example: on 800x1280 the Y offset is divided by 1.6.
			vertices[p++]=(float)Math.cos(t)*r+ox;vertices[p++]=(float)Math.sin(t)*r /(agepan_newSP1.screenH/(float)agepan_newSP1.screenW)+oy;
			vertices[p++]=(float)Math.cos(t2)*r+ox;vertices[p++]=(float)Math.sin(t2)*r/(agepan_newSP1.screenH/(float)agepan_newSP1.screenW)+oy;
		}
		_gl.glDisable(GL10.GL_DEPTH_TEST ); // 2D表示なのでZテスト不要
		_gl.glActiveTexture(GL10.GL_TEXTURE0); 
		_gl.glBindTexture(GL10.GL_TEXTURE_2D,_textureNo); 
		_gl.glVertexPointer(2, GL10.GL_FLOAT, 0, makeFloatBuffer(vertices));   // 頂点データ配列
		_gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);        	// 本来なら1回ですむが、描くときにonにしてよい 
		// 64 vertices are the 32 segment start and end points, which overlap so the loop closes on
		// itself.
		_gl.glDrawArrays(GL10.GL_LINE_LOOP, 0, 64);
	}
	public void fillArc(float ox,float oy,float r){
//		以下配列 vertices の説明 X1,Y1 ( 2pix), X2,Y2 とすると Z方向は normalize した 2次元座標系(画面の中央が 0,深度は 0)とし
//		数値をパーセントでセットするようにした。　いくつか注意することがある。
//		1: Y方向 0 が画面上方向で、GL10座標 Y とは逆になること。
//		2: X,Y共に座標中心は (0,0) に原点をとるのでピクセル座標系と考え方を変える。
		int n=32;
		// Same center and radius mapping as drawArc.
		ox/=(agepan_newSP1.screenW/_ratio/2.0f);ox-=1;
		oy/=(agepan_newSP1.screenH/_ratio/2.0f);oy-=1;
		oy=-oy;r/=(agepan_newSP1.screenW/_ratio/2.0f);
		float vertices[]=new float[n*4*2+32];
		int p=0;
		for(int j=0;j<n;j++){
			float t=(float)((2.0f/n)*j*Math.PI);
			float t2=(float)((2.0f/n)*(j+1)*Math.PI);
			// Each segment is a triangle from the center to two rim points, six floats; 32
			// segments use 192 of the 288 floats.
			vertices[p++]=ox;vertices[p++]=oy;
			vertices[p++]=(float)Math.cos(t)*r+ox;vertices[p++]=(float)Math.sin(t)*r /(agepan_newSP1.screenH/(float)agepan_newSP1.screenW)+oy;
			vertices[p++]=(float)Math.cos(t2)*r+ox;vertices[p++]=(float)Math.sin(t2)*r/(agepan_newSP1.screenH/(float)agepan_newSP1.screenW)+oy;
		}
		_gl.glDisable(GL10.GL_DEPTH_TEST ); // 2D表示なのでZテスト不要
		_gl.glActiveTexture(GL10.GL_TEXTURE0); 
		_gl.glBindTexture(GL10.GL_TEXTURE_2D,_textureNo); 
		_gl.glVertexPointer(2, GL10.GL_FLOAT, 0, makeFloatBuffer(vertices));   // 頂点データ配列
		_gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);        	// 本来なら1回ですむが、描くときにonにしてよい 
		// 96 vertices are 32 triangles of three.
		_gl.glDrawArrays(GL10.GL_TRIANGLES, 0, 96);
	}
	/**
	 * Corners go down from (x, y) because the mapped Y is negated and the height subtracted; drawn
	 * as a 4-point outline loop.
	 */
	public void drawRect(float x,float y,float width,float height){
		x/=(agepan_newSP1.screenW/_ratio/2f);x-=1;
		y/=(agepan_newSP1.screenH/_ratio/2f);y-=1;
		height/=(agepan_newSP1.screenH/_ratio/2f);
		width/=(agepan_newSP1.screenW/_ratio/2f);
//		以下配列 vertices の説明 X1,Y1 ( 2pix), X2,Y2 とすると Z方向は normalize した 2次元座標系(画面の中央が 0,深度は 0)とし
//		数値をパーセントでセットするようにした。　いくつか注意することがある。
//		1: Y方向 0 が画面上方向で、GL10座標 Y とは逆になること。
//		2: X,Y共に座標中心は (0,0) に原点をとるのでピクセル座標系と考え方を変える。
		float vertices[] = {
				x,-y,
				x,-y-height,
				x+width,-y-height,
				x+width,-y,
		}; 
		_gl.glDisable(GL10.GL_DEPTH_TEST ); // 2D表示なのでZテスト不要
		_gl.glActiveTexture(GL10.GL_TEXTURE0); 
		_gl.glBindTexture(GL10.GL_TEXTURE_2D,_textureNo); 
		_gl.glVertexPointer(2, GL10.GL_FLOAT, 0, makeFloatBuffer(vertices));   // 頂点データ配列
		_gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		_gl.glDrawArrays(GL10.GL_LINE_LOOP, 0, 4);
	}
	public void fillRect(float x,float y,float width,float height){
		x/=(agepan_newSP1.screenW/_ratio/2f);x-=1;
		y/=(agepan_newSP1.screenH/_ratio/2f);y-=1;
		height/=(agepan_newSP1.screenH/_ratio/2f);
		width/=(agepan_newSP1.screenW/_ratio/2f);
		// Ordered top-left, top-right, bottom-left, bottom-right, which a 4-vertex triangle strip
		// turns into two triangles that cover the rectangle.
		float vertices[] = {
				x,-y,
				width+x,-y,
				x,-y-height,
				width+x,-y-height,
		};  	
		_gl.glDisable(GL10.GL_DEPTH_TEST ); // 2D表示なのでZテスト不要
		_gl.glActiveTexture(GL10.GL_TEXTURE0); 
		_gl.glBindTexture(GL10.GL_TEXTURE_2D,_textureNo); 
		_gl.glVertexPointer(2, GL10.GL_FLOAT, 0, makeFloatBuffer(vertices));   // 頂点データ配列
		_gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		_gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
	}
	public void fillPath(float x,float y,float x2,float y2,float x3,float y3){
//		以下配列 vertices の説明 X1,Y1 ( 2pix), X2,Y2 とすると Z方向は normalize した 2次元座標系(画面の中央が 0,深度は 0)とし
//		数値をパーセントでセットするようにした。　いくつか注意することがある。
//		1: Y方向 0 が画面上方向で、GL10座標 Y とは逆になること。
//		2: X,Y共に座標中心は (0,0) に原点をとるのでピクセル座標系と考え方を変える。
		float vertices[] = {
				(x/(agepan_newSP1.screenW/_ratio/2.0f)-1.0f),-(y/(agepan_newSP1.screenH/_ratio/2.0f)-1.0f),
				(x2/(agepan_newSP1.screenW/_ratio/2.0f)-1.0f),-(y2/(agepan_newSP1.screenH/_ratio/2.0f)-1.0f),
				(x3/(agepan_newSP1.screenW/_ratio/2.0f)-1.0f),-(y3/(agepan_newSP1.screenH/_ratio/2.0f)-1.0f),
		};  	
		_gl.glDisable(GL10.GL_DEPTH_TEST ); // 2D表示なのでZテスト不要
		_gl.glActiveTexture(GL10.GL_TEXTURE0); 
		_gl.glBindTexture(GL10.GL_TEXTURE_2D,_textureNo); 
		_gl.glVertexPointer(2, GL10.GL_FLOAT, 0, makeFloatBuffer(vertices));   // 頂点データ配列
		_gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);        	// 本来なら1回ですむが、描くときにonにしてよい 
		// Three vertices in a triangle strip form exactly one triangle.
		_gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 3);

	}
	/**
	 * Renders the string into a new texture on each call and draws it as a quad at the logical
	 * point m_x, m_y.
	 */
	public static void drawString(String d_st,float m_x,float m_y){
		// ------- OPEN GLビットマップに文字列描画
		if (agepan_newSP1.textureId!=0) _gl.glDeleteTextures( 1, agepan_newSP1.textures, 0 );
		_gl.glGenTextures(1, agepan_newSP1.textures,0);
		agepan_newSP1.textureId=agepan_newSP1.textures[0];
		_gl.glBindTexture(GL10.GL_TEXTURE_2D, agepan_newSP1.textureId);
		// Replaces the contents of the shared text buffer with d_st.
		agepan_newSP1.text.delete(0,agepan_newSP1.text.length());agepan_newSP1.text.append(d_st);
		float w1=(m_x/(agepan_newSP1.screenW/_ratio/2.0f)-1.0f);
		float w2=-((m_y/(agepan_newSP1.screenH/_ratio/2.0f)-1.0f));
		// The division and multiplication by length cancel, so the quad is about 23 times the text
		// size wide, whatever the string length.
		float w3=(m_x+(agepan_newSP1.paint.getTextSize()/agepan_newSP1.text.length())*23*agepan_newSP1.text.length())/(agepan_newSP1.screenW/_ratio/2.0f)-1.0f;
		// The quad is 1.5 times the text size tall, below m_y.
		float w4=-((m_y+agepan_newSP1.paint.getTextSize()*1.5f)/(agepan_newSP1.screenH/_ratio/2.0f)-1.0f);
		float apexs[] = {
				w1,w4,
				w3,w4,
				w1,w2,
				w3,w2,
		};
		agepan_newSP1.apexBuff = makeFloatBuffer(apexs);  
		agepan_newSP1.coordsBuff = makeFloatBuffer(agepan_newSP1.coords);
		// Text is rasterized into a fixed 512x32 bitmap, so anything outside it is cut off.
		Bitmap bitmap = Bitmap.createBitmap(512,32, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// When kage is 1, a translucent grey 5-pixel stroke is drawn one pixel right of the other
		// passes as a shadow.
		if (agepan_newSP1.kage==1){							// 文字の影
			agepan_newSP1.paint.setStyle(Paint.Style.STROKE);
			agepan_newSP1.paint.setColor(Color.argb(200,70,70,70));
			agepan_newSP1.paint.setStrokeWidth(5);
			canvas.drawText(agepan_newSP1.text.toString(),3,agepan_newSP1.paint.getTextSize(), agepan_newSP1.paint);
		}
		// A dark 4-pixel stroke is drawn, then the fill in set_r, set_g, set_b over it at the same
		// spot, producing outlined text.
		agepan_newSP1.paint.setColor(Color.rgb(30,30,30));					// 文字の輪郭(外側)
		agepan_newSP1.paint.setStyle(Paint.Style.STROKE);
		agepan_newSP1.paint.setStrokeWidth(4);
		canvas.drawText(agepan_newSP1.text.toString(),2,agepan_newSP1.paint.getTextSize()-1, agepan_newSP1.paint);
		agepan_newSP1.paint.setColor(Color.rgb(agepan_newSP1.set_r,agepan_newSP1.set_g,agepan_newSP1.set_b));			// 文字
		agepan_newSP1.paint.setStyle(Paint.Style.FILL);
		// Leaves the shared paint in FILL style with stroke width 1 and the text color after this
		// method.
		agepan_newSP1.paint.setStrokeWidth(1);
		canvas.drawText(agepan_newSP1.text.toString(),2,agepan_newSP1.paint.getTextSize()-1, agepan_newSP1.paint);
		// Uploads into the texture bound above; the bitmap is recycled once GL has the pixels.
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0,bitmap, 0);
		_gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,GL10.GL_LINEAR);
		_gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,GL10.GL_LINEAR);
		// Texture Wrapping for Textures
		_gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S,GL10.GL_CLAMP_TO_EDGE);
		_gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T,GL10.GL_CLAMP_TO_EDGE);
		bitmap.recycle();
    	// Texturing and the vertex array stay enabled when this method returns.
    	_gl.glEnable(GL10.GL_TEXTURE_2D);
	  	_gl.glBindTexture(GL10.GL_TEXTURE_2D, agepan_newSP1.textureId);
	  	_gl.glVertexPointer(2, GL10.GL_FLOAT, 0, agepan_newSP1.apexBuff);
	  	_gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
	  	// Texture coordinates come from the shared coords array, rebuilt into a buffer on every
	  	// call.
	  	_gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, agepan_newSP1.coordsBuff);
		_gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	  	_gl.glPushMatrix();
	  	// Rotation by 0 degrees leaves the matrix unchanged; push and pop keep the model-view
	  	// matrix as it was.
	  	_gl.glRotatef(0,0,0, -1);
	  	_gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
	  	_gl.glPopMatrix();
		// Only the texture-coordinate array is switched off again, so later vertex-only shape
		// draws do not read stale coordinates.
		_gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	}
}

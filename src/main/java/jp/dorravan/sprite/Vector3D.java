/*
 * Holds a 3D coordinate that the constructor sets and that callers then read or change through its
 * public fields.
 */
package jp.dorravan.sprite;

/**
 * Plain mutable coordinate triple whose fields are written directly.
 */
public class Vector3D {

	/**
	 * X座標
	 */
	public float _x;

	/**
	 * Y座標
	 */
	public float _y;

	/**
	 * Z座標
	 */
	public float _z;

	/**
	 * コンストラクタ。
	 * 
	 * x座標とy座標とz座標を設定する。
	 * 
	 * @param x
	 * @param y
	 * @param z
	 */
	public Vector3D(float x,float y,float z){
		_x = x;
		_y = y;
		_z = z;
	}
}

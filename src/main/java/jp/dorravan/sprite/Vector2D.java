package jp.dorravan.sprite;

/**
 * Plain mutable coordinate pair whose fields are written directly.
 */
public class Vector2D {

	/**
	 * X座標
	 */
	public float _x;

	/**
	 * Y座標
	 */
	public float _y;

	/**
	 * コンストラクタ。
	 * 
	 * x座標とy座標を設定する。
	 * 
	 * @param x
	 * @param y
	 */
	public Vector2D(float x,float y){
		_x = x;
		_y = y;
	}
}

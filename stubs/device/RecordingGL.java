package device;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

/**
 * Stand-in for the device's GPU, not a renderer: one GL10, GL11 and GL11Ext at once that draws
 * nothing and records each call as a line such as "glDrawTexfOES(0, 0, 0, 960, 640)". Floats are
 * written to 4 decimals, int arrays and FloatBuffers by their contents, and glGenTextures gives
 * the names 1, 2, 3...
 */
public class RecordingGL implements InvocationHandler {

	public final List<String> calls = new ArrayList<>();
	public final GL10 gl = (GL10) Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class<?>[] { GL10.class, GL11.class, GL11Ext.class }, this);
	private int nextName = 1;

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) {
		// Names come from one counter and are never reused, while a real GL may hand out a deleted
		// name again.
		if (method.getName().equals("glGenTextures")) {
			int[] names = (int[]) args[1];
			for (int i = 0; i < (Integer) args[0]; i++) {
				names[(Integer) args[2] + i] = nextName++;
			}
		}
		List<String> shown = new ArrayList<>();
		for (Object arg : args == null ? new Object[0] : args) {
			shown.add(show(arg));
		}
		calls.add(method.getName() + "(" + String.join(", ", shown) + ")");
		Class<?> type = method.getReturnType();
		// Every int-returning call gives 0 and every boolean one gives false, whatever a real GL
		// would report.
		return type == int.class ? (Object) 0 : type == boolean.class ? (Object) false : null;
	}

	private static String show(Object arg) {
		if (arg instanceof Float) {
			return new BigDecimal((Float) arg).setScale(4, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
		}
		if (arg instanceof int[]) {
			return Arrays.toString((int[]) arg);
		}
		if (arg instanceof FloatBuffer) {
			FloatBuffer buffer = ((FloatBuffer) arg).duplicate();
			List<String> floats = new ArrayList<>();
			while (buffer.hasRemaining()) {
				floats.add(show(buffer.get()));
			}
			return floats.toString();
		}
		return String.valueOf(arg);
	}
}

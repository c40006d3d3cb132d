/*
 * A checked exception that BeanUtil property access raises, either around a cause or with a
 * message alone.
 */
package wl.zs.common;

public class TargetInvokeException extends Exception {

	private static final long serialVersionUID = -2964313957722105432L;

	/**
	 * Wraps a reflection or conversion failure met while reading or writing a property.
	 */
	public TargetInvokeException(Exception e) {
		super(e);
	}

	public TargetInvokeException(String message) {
		super(message);
	}

}

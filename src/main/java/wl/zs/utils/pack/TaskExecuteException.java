/*
 * Checked wrapper letting tasks rethrow an IOException through the Task signatures.
 */
package wl.zs.utils.pack;

import java.io.IOException;

public class TaskExecuteException extends Exception {

	private static final long serialVersionUID = 4747058810263732325L;

	public TaskExecuteException(IOException e) {
		super(e);
	}

}

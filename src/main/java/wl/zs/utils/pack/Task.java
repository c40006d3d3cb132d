/*
 * Line callback: execute gets each input line, onEndOfFile follows the last.
 */
package wl.zs.utils.pack;

public interface Task {

	Object execute(String line) throws TaskExecuteException;

	void onEndOfFile() throws TaskExecuteException;
}

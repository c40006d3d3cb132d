/*
 * Feeds every line of each given file, decoded with the given encoding, to each registered task in
 * the order added, then calls onEndOfFile on each task once after the last file.
 */
package wl.zs.utils.pack;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class FileContentProcessor {

	private List<Task> tasks;

	public FileContentProcessor() {
		tasks = new ArrayList<>();
	}

	public void processFile(String encoding, File ... files) throws IOException, TaskExecuteException {
		for(File file : files) {
			BufferedReader reader = null;
			try {
				InputStreamReader isr = new InputStreamReader(new FileInputStream(file), encoding);
				reader = new BufferedReader(isr);
				
				String str = null;
				// A task exception stops the loop; the finally still closes the reader, and later
				// files are not read.
				while((str = reader.readLine())!= null) {
					for(Task task : tasks) {
						task.execute(str);
					}
				}
			}finally {
				if(reader!=null) {
					reader.close();
				}
			}
		}
		
		for(Task task : tasks) {
			task.onEndOfFile();
		}
	}

	public void addTask(Task task) {
		tasks.add(task);
	}

	public void setTasks(List<Task> tasks) {
		this.tasks = tasks;
	}
}

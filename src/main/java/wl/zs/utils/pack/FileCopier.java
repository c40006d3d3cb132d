/*
 * Copies a file to a path and creates any missing parent folders first, so Files.copy does not
 * fail on them.
 */
package wl.zs.utils.pack;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileCopier {

	/**
	 * Copies one file, making the destination's missing folders and replacing a file already
	 * there.
	 */
	public static void copy(String source, String dest) throws IOException {
		File destFile = new File(dest);
		// A bare file name has no parent, so no folder is made.
		if (destFile.getParentFile() != null) {
			destFile.getParentFile().mkdirs();
		}
		Files.copy(new File(source).toPath(), destFile.toPath(),
				StandardCopyOption.REPLACE_EXISTING);
	}
}

/*
 * Gives each test its own working folder. The old user.dir is saved before each test and restored
 * after it, and the helpers write and read files under the folder as GBK.
 */
package wl.zs.utils.pack;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * A temporary folder set as user.dir, the working folder the packaging programs read.
 */
public abstract class PackTestSupport {

	static final Charset GBK = Charset.forName("GBK");

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String userDir;

	@Before
	public void setUserDir() {
		userDir = System.getProperty("user.dir");
		// The programs under test resolve their folders from user.dir, so setting it points them
		// at the temporary folder.
		System.setProperty("user.dir", tmp.getRoot().getPath());
	}

	@After
	public void restoreUserDir() {
		System.setProperty("user.dir", userDir);
	}

	File write(String path, String... lines) throws Exception {
		File file = new File(tmp.getRoot(), path);
		file.getParentFile().mkdirs();
		// Lines are joined with a bare newline on every platform, while FileConcatorTest expects
		// its output joined with the platform separator.
		Files.write(file.toPath(), String.join("\n", lines).getBytes(GBK));
		return file;
	}

	String read(String path) throws Exception {
		return new String(Files.readAllBytes(new File(tmp.getRoot(), path).toPath()), GBK);
	}
}

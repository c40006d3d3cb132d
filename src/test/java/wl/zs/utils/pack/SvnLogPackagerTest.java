/*
 * Drives SvnLogPackager with a small project tree, a jar folder, a version file and an svn log
 * that lists three changed paths. It then checks where each file lands in source mode and in
 * deploy mode. The arguments are the project root, output folder, jar folder, mode flag and log
 * path, in that order.
 */
package wl.zs.utils.pack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;

import org.junit.Test;

public class SvnLogPackagerTest extends PackTestSupport {

	private void run(boolean srcMode, String rootArg) throws Exception {
		// The log names paths under this prefix, so the packager has to strip the project root to
		// find each relative path.
		String src = tmp.getRoot() + "/p/";
		write("p/WebRoot/index.jsp", "page");
		write("p/src/conf/app.xml", "conf");
		write("p/src/service/A.java", "a");
		write("jars/bschis-2.1.jar", "jar");
		write("version.properties", "version=2.1");
		File log = write("svn.log", "r12 | dev | 2026-03-02", "Changed paths:",
				"   M " + src + "WebRoot/index.jsp", "   M " + src + "src/conf/app.xml",
				"   A " + src + "src/service/A.java", "tidy src/ and WebRoot/ names");
		SvnLogPackager.main(new String[] {rootArg, tmp.getRoot() + "/out", tmp.getRoot() + "/jars",
				String.valueOf(srcMode), log.getPath()});
	}

	@Test
	public void sourceModeCopiesEachChangedFileToTheSameRelativePath() throws Exception {
		run(true, tmp.getRoot() + "/p/");
		assertEquals("page", read("out/WebRoot/index.jsp"));
		assertEquals("conf", read("out/src/conf/app.xml"));
		assertEquals("a", read("out/src/service/A.java"));
		// Source mode keeps each path as it is and adds no WEB-INF tree.
		assertFalse(new File(tmp.getRoot(), "out/WEB-INF").exists());
	}

	@Test
	public void deployModeMapsWebRootConfAndServiceJar() throws Exception {
		// A Windows-style root ends with a backslash.
		run(false, tmp.getRoot() + "/p\\");
		// Deploy mode drops the WebRoot prefix, moves conf files into WEB-INF/classes, puts the
		// jar into WEB-INF/lib and writes no src folder.
		assertEquals("page", read("out/index.jsp"));
		assertEquals("conf", read("out/WEB-INF/classes/app.xml"));
		assertEquals("jar", read("out/WEB-INF/lib/bschis-2.1.jar"));
		assertFalse(new File(tmp.getRoot(), "out/src").exists());
	}
}

/*
 * Runs FileConcator in a temporary working folder and checks the merged files it writes. SQL
 * blocks and update-list blocks, each headed by a --date line, are gathered newest first from the
 * start date on. A blank line follows each block, and afterwards each folder holds only its merged
 * file. The last test checks that FileContentProcessor hands every line to every task.
 */
package wl.zs.utils.pack;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class FileConcatorTest extends PackTestSupport {

	private static String lines(String... lines) {
		return String.join(System.lineSeparator(), lines);
	}

	@Test
	public void mergesBlocksFromTheStartDateNewestFirstAndRenumbers() throws Exception {
		// The block dated before the start-date argument is left out of the merge.
		write("dist/sql/a.sql", "--2026-02-10", "old;", "--2026-03-05", "new;");
		write("dist/sql/b.sql", "--2026-03-02", "mid;");
		// Items are renumbered with the "、" separator. "1." is rewritten, and an unnumbered line
		// in a later block starts again at 1.
		write("dist/update list/x.txt", "--2026-03-05", "1.fix login", "2、add report",
				"--2026-03-02", "fix export");
		FileConcator.main(new String[] {"2026-03-01"});
		assertEquals(lines("--2026-03-05", "new;", "", "--2026-03-02", "mid;", "", ""),
				read("dist/sql/sql.txt"));
		assertEquals(lines("--2026-03-05", "1、fix login", "2、add report", "",
				"--2026-03-02", "1、fix export", "", ""), read("dist/update list/update list.txt"));
		assertArrayEquals(new String[] {"sql.txt"}, new File(tmp.getRoot(), "dist/sql").list());
		assertArrayEquals(new String[] {"update list.txt"},
				new File(tmp.getRoot(), "dist/update list").list());
	}

	@Test
	public void withoutStartDateTakesEveryDatedBlockAndEmptyFolderWritesNothing() throws Exception {
		// Without an argument the older block is kept as well; the check covers only the start of
		// the output.
		write("dist/sql/a.sql", "before any date", "--2026-02-10", "old;", "--2026-03-05", "new;");
		new File(tmp.getRoot(), "dist/update list").mkdirs();
		FileConcator.main(new String[0]);
		assertTrue(read("dist/sql/sql.txt").startsWith(
				lines("--2026-03-05", "new;", "", "--2026-02-10", "old;", "", "")));
		// An empty update-list folder yields no merged file at all.
		assertEquals(0, new File(tmp.getRoot(), "dist/update list").list().length);
	}

	@Test
	public void processorGivesEveryLineOfEveryFileToEachTaskThenEndsOnce() throws Exception {
		final List<String> seen = new ArrayList<>();
		Task task = new Task() {
			@Override
			public Object execute(String line) {
				seen.add(line);
				return null;
			}

			@Override
			public void onEndOfFile() {
				seen.add("end");
			}
		};
		FileContentProcessor fcp = new FileContentProcessor();
		fcp.addTask(task);
		fcp.addTask(task);
		// The same task added twice runs twice for each line. Its end hook fires once per
		// registration after all files, not after each file.
		fcp.processFile("GBK", write("a.txt", "1", "2"), write("b.txt", "3"));
		assertEquals(Arrays.asList("1", "1", "2", "2", "3", "3", "end", "end"), seen);
	}
}

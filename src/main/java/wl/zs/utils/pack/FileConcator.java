/*
 * Merges dated change-note sections from every matching file in a folder into one GBK output file.
 * concatFiles streams the files through a FileContentProcessor holding one WriteFileTask, which
 * groups lines under accepted date headers in an UpdateHistory and writes the sorted text once all
 * input is read. The sources are then deleted, and an empty output is removed. main does this for
 * SQL scripts and, with numbering, for update lists, both limited by the optional start date in
 * args[0].
 */
package wl.zs.utils.pack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import wl.zs.utils.DateUtils;
import wl.zs.utils.StringUtils;

public class FileConcator {

	public static void main(String[] args) throws IOException, TaskExecuteException {
		String markStr = args.length == 0 ? null : args[0]; //start date
		
		File sqlBaseDir = new File(System.getProperty("user.dir") + "/dist/sql");
		File zsFile = new File(sqlBaseDir.getPath() + "/sql.txt");
		concatFiles(sqlBaseDir, zsFile, markStr, false, ".sql");
	
		File reqBaseDir = new File(System.getProperty("user.dir") + "/dist/update list");
		File reqFile = new File(reqBaseDir.getPath() + "/update list.txt");
		concatFiles(reqBaseDir, reqFile, markStr, true, ".txt");
	}

	public static void concatFiles(File sourcePath, File destFile, String startMark,  boolean serial, String ... fileFilters) throws IOException, TaskExecuteException {
		System.out.println("--Work base directory: " + sourcePath.getAbsolutePath());
		// A missing path fails isDirectory and an empty folder has nothing to merge; in both cases
		// destFile is never opened.
		if(!sourcePath.isDirectory() || !sourcePath.exists() || sourcePath.list().length==0) {
			System.out.println("--Please check file directory, no work to do.");
			return;
		}
		// Opening the writer creates or truncates destFile before the listing, so a destFile that
		// passes the filter is read back as empty.
		Writer writer= new OutputStreamWriter(new FileOutputStream(destFile), "GBK");
		File[] files = sourcePath.listFiles(new FileFilter(fileFilters));
		
		try {
			FileContentProcessor fcp = new FileContentProcessor();
			fcp.addTask(new WriteFileTask(writer, startMark, serial));
			fcp.processFile("GBK", files);
			
			// Runs only after all content is written; every source file is deleted whether or not
			// any of its lines passed the start mark. destFile may match the filter and is kept.
			for(int i = 0; i < files.length; i++) {
				// With no start mark, each source file adds one separator block after the whole
				// formatted history rather than between files.
				if(startMark==null|| startMark.length() == 0) {
					writer.append("\r\n\r\n");
					writer.append("-----------------------------------------------------------");
					writer.append("\r\n");
				}
				
				if (!files[i].equals(destFile)) {
					files[i].delete();
				}
			}
		}finally {
			if(writer!=null) {
				writer.close();
			}
		}
		
		// Checked after close so buffered text is flushed; e.g. a folder with no matching files
		// and no start mark writes nothing, so the file is removed.
		if(destFile.length() == 0) {
			System.out.println("--No content to concat, remove file[" + destFile.getName() + "]...");
			destFile.delete();
		}
		System.out.println("--Mission compelete.");
	}
	
	private static class WriteFileTask implements Task {
		
		private Writer writer = null;
		private String startMark = null;
		/**
		 * True while lines belong to the latest accepted header; it starts false, so lines before
		 * any header are dropped, and it carries across file boundaries because one task sees
		 * every file.
		 */
		private boolean accept;
		
		private UpdateHistory uh;
		private UpdateLog log;
		
		public WriteFileTask(Writer writer, String startMark, boolean serial) {
			this.writer = writer;
			this.startMark = startMark;
			
			uh = new UpdateHistory();
			uh.setAddSerialNumber(serial);
		}
		
		@Override
		public Object execute(String line) throws TaskExecuteException {
			// A header line is "--" followed by a yyyy-MM-dd date; the length check keeps
			// substring(2, 12) in range. With no start mark every dated header is taken.
			if (line.startsWith("--")
					&& line.length() >= 12) {
				String pattern = "\\d{4}-(0[1-9]{1}|1[0-2]{1})-(([0-2]{1}[1-9]{1})|10|20|30|31)";
				String date = line.substring(2, 12);

				if (Pattern.matches(pattern, date)
						&& (StringUtils.isEmpty(startMark) || DateUtils.compare(DateUtils.toDate(date),
								DateUtils.toDate(startMark)) >= 0)) {
					log = new UpdateLog();
					accept = true;
					
					log.setLogDate(DateUtils.toDate(date));
					uh.addUpdateLog(log);
				} else {
					accept = false;
				}
				
				return null;
			}
				
			if(accept) {
				log.addContent(line);
			}
				
			return null;
		}
		
		@Override
		public void onEndOfFile() throws TaskExecuteException {
			// Runs once after every file, so sections from all files are sorted together before
			// the single write.
			uh.sort();
			
			try {
				writer.write(uh.format());
			} catch (IOException e) {
				throw new TaskExecuteException(e);
			}
		}
	}
	
	private static class FileFilter implements java.io.FileFilter {

		private List<String> fileExtensionPattern;
		
		public FileFilter(String ... exts) {
			fileExtensionPattern = new ArrayList<>();
			for(String ext : exts) {
				fileExtensionPattern.add(ext);
			}
		}

		@Override
		public boolean accept(File file) {
			// Lower-cases the name and takes the suffix from the last dot, so filters must be
			// lower-case with the dot, e.g. "A.SQL" yields ".sql".
			String fileName = file.getName().toLowerCase();
			int index = fileName.lastIndexOf(".");
			String extension = null;
			
			if(index < 0) {
				return false;
			}
			
			extension = fileName.substring(index, fileName.length());
			
			if(this.fileExtensionPattern.contains(extension)) {
				return true;
			}
			
			return false;
		}
	}
}

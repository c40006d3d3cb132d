/*
 * Copies the files named in a version-control log into a deployment folder. main takes the source
 * root, destination, jar folder, a source-mode flag and the log path, and runs the log through one
 * CopyFileTask. In source mode each listed file under the root is copied with its relative path.
 * Otherwise WebRoot files drop that folder level, src/conf files go under WEB-INF/classes, and
 * other source changes copy a built jar into WEB-INF/lib once per module.
 */
package wl.zs.utils.pack;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class SvnLogPackager {

	public static void main(String[] args) throws IOException, TaskExecuteException {
		FileContentProcessor fcp = new FileContentProcessor();
		
		String sourceDir = args[0]; 
		String destDir = args[1]; 
		String jarDir = args[2];
		boolean srcMode = Boolean.parseBoolean(args[3]);
		String svnLogFile = args[4]; 
		
		fcp.addTask(new CopyFileTask(sourceDir, destDir, jarDir, srcMode));
		fcp.processFile("GBK", new File(svnLogFile));
	}
	
	private static class CopyFileTask implements Task {
		private String sourceDir = "";
		private String destDir = "";
		private String jarDir = "";
		
		private boolean srcMode = true;
		
		/**
		 * Each flag ensures a module's jar is copied at most once per run, however many log lines
		 * touch that module.
		 */
		private boolean hasCopiedServiceJar= false;
		private boolean hasCopiedMobileJar= false;
		private boolean hasCopiedCore = false;

		private Properties prop = null;

		public CopyFileTask(String rootDir, String destDir, String jarDir, boolean srcMode) {
			// Each root gets a trailing separator, then backslashes become '/', so later substring
			// offsets can count on one '/' after the root.
			this.sourceDir = rootDir.endsWith("/") || rootDir.endsWith("\\") ? rootDir : rootDir + "/";
			this.destDir = destDir.endsWith("/") || destDir.endsWith("\\") ? destDir : destDir + "/";
			this.jarDir = jarDir.endsWith("/") || jarDir.endsWith("\\") ? jarDir : jarDir + "/";
			this.srcMode = srcMode;
			
			this.sourceDir = this.sourceDir.replace("\\", "/");
			this.destDir = this.destDir.replace("\\", "/");
			this.jarDir = this.jarDir.replace("\\", "/");
		}


		@Override
		public Object execute(String line) throws TaskExecuteException {
			if (!line.contains("src/") && !line.contains("WebRoot/")) {
				return null;
			}

			if (line.contains("src/conf")
					|| srcMode
					|| line.contains("WebRoot/")) {
				int idx = line.indexOf(sourceDir);
				// A line outside the source root, such as a commit message, names no file to copy.
				if (idx < 0) {
					return null;
				}
				String sourceFile = line.substring(idx);
				// e.g. root "/p/" and line "M /p/WebRoot/a.js": sourceFile is "/p/WebRoot/a.js",
				// and substring(2) appends "/WebRoot/a.js" to destDir.
				String destFile = destDir + sourceFile.substring(sourceDir.length() - 1 ); //以'/'开头  所以需要
				
				if(!srcMode) {
					destFile = destDir + destFile.substring(destDir.length()).replaceFirst("WebRoot", "");

					if (line.contains("src/conf")) {
						// Assumes src/conf sits directly under the root: for root "/p/",
						// "/p/src/conf/x.xml" skips 3+8 characters, leaving "/x.xml" under
						// WEB-INF/classes.
						destFile = destDir + "WEB-INF/classes" + sourceFile.substring(sourceDir.length() + "src/conf".length());
					}
				}
				 
				try {
					FileCopier.copy(sourceFile, destFile);
				} catch (IOException e) {
					throw new TaskExecuteException(e);
				}
			} else {
				try {
					if (line.contains("src/service") && !hasCopiedServiceJar) {
						FileCopier.copy(jarDir + "bschis-" + getVersion() + ".jar", destDir + "WEB-INF/lib/" +  "bschis-" + getVersion() + ".jar");
						hasCopiedServiceJar = true;
					} else if (line.contains("src/mobile") && !hasCopiedMobileJar) {
						FileCopier.copy(jarDir + "bschis-mobile-" + getVersion() + ".jar", destDir + "WEB-INF/lib/" + "bschis-mobile-" + getVersion() + ".jar");
						hasCopiedMobileJar = true;
					} else if (line.contains("src/ctd") && !hasCopiedCore) {
						FileCopier.copy(jarDir + "CTDS-CORE-1.0.0.jar", destDir + "WEB-INF/lib/" + "CTDS-CORE-1.0.0.jar");
						hasCopiedCore = true;
					}
				} catch (IOException e) {
					throw new TaskExecuteException(e);
				}
			}

			return null;
		}

		private String getVersion() throws IOException {
			// version.properties is read from the working directory on first use and cached for
			// later jar names.
			if(prop == null) {
				InputStream is = new FileInputStream(System.getProperty("user.dir") + "/version.properties");
				prop = new Properties();
				prop.load(is);
				is.close();
			}
			
			return prop.getProperty("version"); 
		}
		
		@Override
		public void onEndOfFile() throws TaskExecuteException {
		}  
	}
}

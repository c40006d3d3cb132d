/*
 * Holds one dated section: the date from its header and the lines that follow, in read order;
 * getContent returns the live list that addContent appends to.
 */
package wl.zs.utils.pack;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UpdateLog {

	private Date logDate;
	private List<String> logContent = new ArrayList<>();

	public UpdateLog() {
	}

	/**
	 * @return the logDate
	 */
	public Date getLogDate() {
		return logDate;
	}

	/**
	 * @param logDate
	 *            the logDate to set
	 */
	public void setLogDate(Date logDate) {
		this.logDate = logDate;
	}

	public void addContent(String content) {
		logContent.add(content);
	}

	public List<String> getContent() {
		return logContent;
	}
}

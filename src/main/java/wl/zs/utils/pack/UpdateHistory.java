/*
 * Collects dated sections, sorts them newest first and renders them as text: one "--date" header
 * per distinct date, the section lines below it, and a blank line after each section. Numbering,
 * when enabled, restarts at 1 under each date header.
 */
package wl.zs.utils.pack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import wl.zs.utils.DateUtils;

public class UpdateHistory {

	private List<UpdateLog> logs = new ArrayList<>();
	private boolean addSerialNumber = false;
	private Pattern pattern = Pattern.compile("[0-9]+");
	
	public UpdateHistory() {
	}

	public void addUpdateLog(UpdateLog log) {
		logs.add(log);
	}

	/**
	 * Sorts the logs by date, newest first.
	 */
	public void sort() {
		Collections.sort(logs, new Comparator<UpdateLog>() {

			@Override
			public int compare(UpdateLog o1, UpdateLog o2) {
				// Negating the comparison gives descending order; sections with equal dates end up
				// adjacent, so format merges them under one header.
				return 0 - DateUtils.compare(o1.getLogDate(), o2.getLogDate());
			}
		});
	}

	public String format() {
		StringBuilder sb = new StringBuilder();
		String lineSeparator = System.getProperty("line.separator");
		String currentDate = null;
		int sn = 1;
		
		for (UpdateLog log : logs) {
			String date = DateUtils.toString(log.getLogDate());
			
			if (!date.equals(currentDate)) {
				currentDate = date;
				sb.append("--").append(date).append(lineSeparator);
				sn = 1;
			}
			
			boolean firstLine = true;
			for (String str : log.getContent()) {
				int i = str.indexOf("、");
				if (i == -1) {
					i = str.indexOf(".");
				} 
				
				String content = str;
				boolean itemStart = false;
				// A line is an item start when the text before the first '、', or else the first
				// '.', is all digits: "3.fix" becomes "fix" and gets the next number, while "v1.2"
				// stays whole.
				if(i > 0) {
					String sub = str.substring(0, i);
					Matcher m = pattern.matcher(sub);
					if(m.matches()) {
						itemStart = true;
						content = str.substring(i + 1);
					}
				}
				
				// The first line of each section is numbered even without a digit prefix.
				if((itemStart || firstLine) && addSerialNumber) {
					sb.append(sn).append("、");
					sn++;
				}				
				firstLine = false;
				if(content.trim().length()!= 0) {
					sb.append(content).append(lineSeparator);
				}
			}
			sb.append(lineSeparator);
		}
		return sb.toString();
	}

	/**
	 * @return the addSerialNumber
	 */
	public boolean isAddSerialNumber() {
		return addSerialNumber;
	}

	/**
	 * @param addSerialNumber the addSerialNumber to set
	 */
	public void setAddSerialNumber(boolean addSerialNumber) {
		this.addSerialNumber = addSerialNumber;
	}
}

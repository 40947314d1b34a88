/*
 * Appends timestamped lines to a log file under the SD card log directory: it reads the current
 * text, adds one line and passes the result to FileIOUtil.writeFile.
 */
package cn.gartenor.common;

import cn.gartenor.util.Constants;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileLog {
	private static final String logFileName = "log.txt";
	
	
	/**
	 * Synchronized on the class, so concurrent callers cannot interleave their read and write of
	 * the file.
	 */
	public static synchronized void log(String info) {
		String content = FileIOUtil.readTxtFile(Constants.SDCARD_PATH + Constants.PATH_LOG + logFileName);

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss     ");       
		Date curDate = new Date(System.currentTimeMillis());
		String dateStr= formatter.format(curDate);
		content = content + dateStr + info + "\r\n";
		
		byte[] bytes = (byte[]) null;
		try {
			bytes = content.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		FileIOUtil.writeFile(Constants.SDCARD_PATH + Constants.PATH_LOG, logFileName, bytes, true);
	}

}

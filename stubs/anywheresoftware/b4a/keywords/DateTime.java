// Stand-in for the B4A runtime's DateTime keyword: times in milliseconds, in the default time zone.
package anywheresoftware.b4a.keywords;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateTime {
	private String dateFormat = "MM/dd/yyyy";

	public long getNow() {
		return System.currentTimeMillis();
	}

	public void setDateFormat(String pattern) {
		dateFormat = pattern;
	}

	/** Today at the time given as "HH:mm:ss". */
	public long TimeParse(String time) throws ParseException {
		Calendar parsed = Calendar.getInstance();
		parsed.setTime(new SimpleDateFormat("HH:mm:ss").parse(time));
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, parsed.get(Calendar.HOUR_OF_DAY));
		today.set(Calendar.MINUTE, parsed.get(Calendar.MINUTE));
		today.set(Calendar.SECOND, parsed.get(Calendar.SECOND));
		today.set(Calendar.MILLISECOND, 0);
		return today.getTimeInMillis();
	}
}

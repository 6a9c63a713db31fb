package unnamed;

public final class TimeFormatter {//used for formating time
	private StringBuffer buffer;
	private char[] chars;
	
	public TimeFormatter(int maxLength){
		chars = new char[maxLength];
		buffer = new StringBuffer(maxLength);
	}
	
	/**
	 * millis is in milliseconds. The returned array is reused, so the next call overwrites it.
	 * maxLength must be at least 9.
	 */
	public final char[] format(int millis){
		clearBuffer();
		if (millis < 0){
			chars[0] = '-';
			millis = -millis;//millis must be positive
		}
		else {
			chars[0] = ' ';
		}
		int minute = millis / 60000;
		// Turns minutes*60000 into minutes*100000 and adds a leading 1 to keep zeros. For example,
		// 83450 gives "10123450", which formats as " 01:23.45". Minutes must stay below 100.
		buffer.append(millis + 40000 * minute + 10000000);//Offsets are used for storing the front zero without adding too many code
		buffer.getChars(1, 3, chars, 1);//get minutes
		buffer.getChars(3, 5, chars, 4);//get seconds
		buffer.getChars(5, 7, chars, 7);//get hundredths of seconds
		chars[3] = ':';
		chars[6] = '.';
		return chars;
	}

	public final String formatToString(int millis){
		return new String(format(millis));
	}
	
	private void clearBuffer(){
		buffer.delete(0, chars.length);
	}

}

package seldenor.BuildApkLib;

/**
 * A time range of an ad, "HH:mm"
 */
public class TimeRange {
	private String begin;
	private String end;

	public TimeRange(String begin, String end) {
		this.begin = begin;
		this.end = end;
	}

	public String getBegin() {
		return begin;
	}

	public String getEnd() {
		return end;
	}
}

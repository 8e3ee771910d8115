/*
 * Decodes a hex payload, taken from the first argument or a built-in sample, and logs its fields
 * at debug level. main reads fixed character ranges: a little-endian timestamp shown in Amsterdam
 * time, a voltage byte, a signed temperature byte, then two little-endian coordinate words that
 * showCoord logs as decimal degrees and as degrees, minutes and seconds.
 */
package com.altaren.sodaqone;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Main {
	private static final Logger log = LoggerFactory.getLogger(Main.class);

	private static final String DEFAULT_DATA = "D170A3574A33275E331FAC64EE023F0002000005FF";


	public static void main(String[] args) {
		log.debug("main: args='{}'", (args.length > 0) ? args[0] : "");

		String data = DEFAULT_DATA;
		if (args.length > 0) {
			data = args[0];
		}

		// Convert to seconds since epoch, GMT
		int timeStamp = Integer.reverseBytes(Long.valueOf(data.substring(0, 8), 16).intValue());
		LocalDateTime dateTime = LocalDateTime.ofEpochSecond(timeStamp, 0, ZoneOffset.UTC);

		// Convert to Europe/Amsterdam time
		dateTime = LocalDateTime.ofInstant(dateTime.toInstant(ZoneOffset.UTC), ZoneId.of("Europe/Amsterdam"));
		log.debug("Timestamp: {}", dateTime);

		// Voltage byte holds hundredths of a volt above 3.00V
		int voltage = Integer.parseInt(data.substring(8, 10), 16);
		log.debug("Voltage: {}", 3.00d + ((double) voltage / 100d));

		// Read as a signed byte, so this is -128 to 127.
		int temperature = (byte) Integer.parseInt(data.substring(10, 12), 16);
		log.debug("Temperature: {}", temperature);

		showCoord("lat", data.substring(12, 20));
		showCoord("lon", data.substring(20, 28));

	}

	private static void showCoord(String type, String coordString) {
		// Values are degrees times 10^7; 525000000 gives 52 degrees, 30 minutes, 0 seconds.
		int coord = Integer.reverseBytes(Long.valueOf(coordString, 16).intValue());
		// Integer division truncates toward zero, so negative coordinates give negative minutes
		// and seconds too.
		int coordDegrees = coord / 10000000;
		int coordMinutes = (int) (((double) coord / 10000000d - coordDegrees) * 60.0);
		// The double's exact binary value is rounded half-up to three decimals.
		BigDecimal coordSeconds = new BigDecimal(
				(((double) coord / 10000000d - coordDegrees) * 60.0 - coordMinutes) * 60)
						.setScale(3, RoundingMode.HALF_UP);

		log.debug("{}: {}, {}\u00b0 {}' {}\"", type, (double) coord / 10000000d, coordDegrees, coordMinutes, coordSeconds);
	}
}

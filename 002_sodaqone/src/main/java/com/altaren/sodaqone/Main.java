/*
 * Decodes a hex payload string, either the first argument or a built-in default, into a timestamp,
 * battery voltage, temperature and two coordinates, and logs each at debug level. main reads
 * fields at fixed character offsets, and showCoord decodes the two 4-byte coordinate fields.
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
        log.debug("main: args='{}'", (args.length > 0 ? args[0] : ""));

        String data = DEFAULT_DATA;
        if (args.length > 0) data = args[0];

        // Timestamp (little-endian epoch seconds)
        String tsString = data.substring(0, 8);
        // Parsing as Long avoids overflow for hex above 7FFFFFFF, and reverseBytes reads the
        // little-endian bytes, so "01000000" becomes 1.
        int timeStamp = Integer.reverseBytes(Long.valueOf(tsString, 16).intValue());
        LocalDateTime dateTime = LocalDateTime.ofEpochSecond(timeStamp, 0, ZoneOffset.UTC);
        dateTime = LocalDateTime.ofInstant(dateTime.toInstant(ZoneOffset.UTC), ZoneId.of("Europe/Amsterdam"));
        log.debug("Timestamp: {}", dateTime);


        // Voltage
        int voltage = Integer.parseInt(data.substring(8, 10), 16);
        // The byte counts hundredths of a volt above 3.0, so 0x2A (42) logs 3.42.
        log.debug("Voltage: {}", 3.0 + (voltage / 100.0));

        // Temperature
        int temperature = (byte) Integer.parseInt(data.substring(10, 12), 16);
        log.debug("Temperature: {}", temperature);

        // LatLon
        showCoord("lat", data.substring(12, 20));
        showCoord("lon", data.substring(20, 28));
    }

    private static void showCoord(String type, String coordString) {
        // The value is in units of 1e-7 degrees.
        int coord = Integer.reverseBytes(Long.valueOf(coordString, 16).intValue());
        int coordDegrees = coord / 10000000;
        // For coord 523456789 there are 52 degrees, 0.3456789 times 60 gives 20.74, so 20 minutes,
        // and the remaining 0.740734 times 60 gives 44.444 seconds.
        int coordMinutes = (int) (((coord / 10000000.0) - coordDegrees) * 60.0);
        BigDecimal coordSeconds = new BigDecimal((((((coord / 10000000.0) - coordDegrees) * 60.0) - coordMinutes) * 60.0)).setScale(3, RoundingMode.HALF_UP);

        log.debug("{}: {}, {}\u00b0 {}' {}\"", type, coord / 10000000.0, coordDegrees, coordMinutes, coordSeconds);
    }
}

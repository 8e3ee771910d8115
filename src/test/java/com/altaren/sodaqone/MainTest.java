/*
 * Tests the command-line entry point by capturing what it logs through its class logger and
 * comparing the formatted messages in order, for a payload argument, for no argument, and for a
 * 27-character payload that must fail.
 */
package com.altaren.sodaqone;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.slf4j.LoggerFactory;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.read.ListAppender;

class MainTest {

	/**
	 * Detaching in finally keeps a throwing run from leaving its appender on the shared logger for
	 * later tests.
	 */
	private static List<String> run(String... args) {
		ListAppender<ILoggingEvent> appender = new ListAppender<>();
		// Logback drops events sent to an appender that has not been started.
		appender.start();
		Logger logger = (Logger) LoggerFactory.getLogger(Main.class);
		logger.addAppender(appender);
		try {
			Main.main(args);
		} finally {
			logger.detachAppender(appender);
		}
		return appender.list.stream().map(ILoggingEvent::getFormattedMessage).collect(Collectors.toList());
	}

	@Test
	void decodesPayloadGivenAsArgument() {
		String payload = "00E10B5E2AFE3B07D0EB1BB5205A";
		assertEquals(List.of("main: args='" + payload + "'",
				"Timestamp: 2020-01-01T01:00",
				"Voltage: 3.42",
				"Temperature: -2",
				"lat: -33.8688197, -33\u00b0 -52' -7.751\"",
				"lon: 151.2092955, 151\u00b0 12' 33.464\""), run(payload));
	}

	@Test
	void decodesBuiltInSampleWithoutArgument() {
		assertEquals(List.of("main: args=''",
				"Timestamp: 2016-08-04T18:44:01",
				"Voltage: 3.74",
				"Temperature: 51",
				"lat: 52.3460135, 52\u00b0 20' 45.649\"",
				"lon: 4.9177772, 4\u00b0 55' 3.998\""), run());
	}

	@Test
	void tooShortPayloadThrows() {
		// Compared with the 28-character payload above, this one is one character shorter.
		assertThrows(StringIndexOutOfBoundsException.class, () -> run("D170A3574A33275E331FAC64EE0"));
	}
}

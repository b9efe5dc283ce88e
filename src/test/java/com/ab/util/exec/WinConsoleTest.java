/*
 * Checks that posted commands share one shell session, so the first cd holds for the next command,
 * and that stop destroys the console so getInstance makes a new one.
 */
package com.ab.util.exec;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class WinConsoleTest {
	/**
	 * Output arrives in pieces, so getMessage is polled up to 50 times at 100 ms and the pieces
	 * are joined; after about five seconds whatever came back is returned.
	 */
	private String waitFor(Execution console, String text) throws InterruptedException {
		String all = "";
		for (int i = 0; i < 50 && !all.contains(text); i++) {
			Thread.sleep(100);
			all += console.getMessage();
		}
		return all;
	}

	@Test
	public void commandsRunInOneConsoleAndStopEndsIt() throws Exception {
		Execution console = WinConsole.getInstance();
		console.postCommand("cd /");
		console.postCommand("echo here:$(pwd)");
		assertTrue(waitFor(console, "here:/").contains("here:/"));
		console.postCommand("ls /no-such-dir");
		assertTrue(waitFor(console, "no-such-dir").contains("no-such-dir"));
		console.stop();
		assertTrue(console.isDestoried());
		assertNotSame(console, WinConsole.getInstance());
		WinConsole.getInstance().stop();
	}
}

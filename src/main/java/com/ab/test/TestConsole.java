/*
 * Runs a short scripted session on the shared cmd console, then requests garbage collection so
 * that finalizers may run.
 */
package com.ab.test;

import com.ab.util.exec.WinConsole;

public class TestConsole {
	public static void main(String[] arg) throws InterruptedException {
		testConsole();
		System.gc();
		Thread.sleep(3000);
		System.gc();
		System.gc();
		System.gc();

	}

	private static void testConsole() throws InterruptedException {
		WinConsole console = (WinConsole) WinConsole.getInstance();
		console.postCommand("dir");
		// Prints only the output already buffered, which may be empty this soon after posting.
		System.out.println("=="+console.getMessage());
		Thread.sleep(1000);
		System.out.println("==dir");
		console.postCommand("cd ..");
		console.postCommand("dir");

		// Gives the monitor threads time to print output before stop ends the process.
		Thread.sleep(10000);
		console.stop();
	}

}

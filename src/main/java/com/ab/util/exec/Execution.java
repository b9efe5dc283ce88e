package com.ab.util.exec;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * The execution for dealing with the external execution. Like a windows
 * console. This class will provide method to execute command the given
 * execution. the execution's input and output will be handled by this class.
 */
public abstract class Execution {

	private static final org.apache.log4j.Logger logger = org.apache.log4j.Logger
			.getLogger(Execution.class);
	/**
	 * The process starts lazily on the first postCommand, not in the constructor.
	 */
	private Process p = null;
	private StringBuffer stdoutMessage = new StringBuffer(1000);
	private StringBuffer errorMessage = new StringBuffer(1000);
	private List monitorThreads = new ArrayList();
	private String execCommand = null;
	private boolean initialized = false;
	/**
	 * if destoried the execution.
	 */
	private boolean isDestoried = false; 
	
	public Execution(String command) {
		super();
		if (command == null || "".equals(command.trim())) {
			throw new IllegalArgumentException("The command is invalid:"
					+ command);
		}
		execCommand = command;
	}

	private void addMonitor(Thread t) {
		monitorThreads.add(t);
	}
	
	/**
	 * get the message after command has posted to the input stream.
	 */
	public String getMessage()
	{
		String ss = "";
		// Both buffers are drained, so each line is returned once. Stdout comes before stderr, so
		// the relative order of the two streams is lost.
		synchronized (stdoutMessage) {
			ss += stdoutMessage.toString();
			stdoutMessage.delete(0,stdoutMessage.length());
		}
		synchronized (errorMessage) {
			ss += errorMessage.toString();	
			errorMessage.delete(0,errorMessage.length());
		}
		return ss;
	}
	
	/**
	 * destory the all threads, inputstream, outputstream, processes
	 */
	public void stop() {
		logger.info(this.execCommand + " is destorying...");
		
		for (int i = 0; i < monitorThreads.size(); i++) {
			Thread t = (Thread) monitorThreads.get(i);

			// Interrupt is tried five times with yields. A thread blocked in readLine on a process
			// stream may not respond, so it falls through to stop().
			for (int j = 0; j < 5; j++) {
				if (!t.isInterrupted()) {
					t.interrupt();
				}
				Thread.yield();
			}

			if (t.isAlive()) {
				t.stop();
			}

		}

		if(p!=null){
			// Closing stdin signals end of input to the process before it is destroyed.
			PrintWriter out = new java.io.PrintWriter(p.getOutputStream(), true);
			out.close();
			p.destroy();
	
		}
		// WinConsole.getInstance checks this flag and creates a fresh console once it is set.
		isDestoried = true;
		logger.info(this.execCommand + " is collected.");
	}
	
	/**
	 * When the object is collected, the reader threads and the process are torn down through
	 * stop().
	 */
	protected void finalize(){
		stop();
		logger.info(this+" is destoried.");
	}
	
	public boolean isDestoried(){
		return isDestoried;
	}
	public void setDestoried(boolean isDestoried){
		this.isDestoried = isDestoried;
	}
	
	/**
	 * send a command to this execution. Ths command will be executed immediatly
	 * the return message will in the InputStream.This InputStream will be
	 * listener. Any request to this inputstream will be synchronized.
	 * @param command
	 */
	public void postCommand(String command) {
		// If exec fails, p stays null and initialized stays false. This command is then dropped
		// and the next call tries to start the process again.
		if(! initialized){
			try {
				p = Runtime.getRuntime().exec(this.execCommand);
				new ThreadInputStreamMonitor(p, p.getInputStream(),this.stdoutMessage).start();
				new ThreadInputStreamMonitor(p, p.getErrorStream(),this.errorMessage).start();
				initialized = true;
			} catch (IOException e) {
				logger.error("Error in Execution:",e);				
				e.printStackTrace();
			}
		}
		
		if(p!=null){
			// A new autoflush writer wraps the same stdin on every call. It is not closed, because
			// closing it would close the process input.
			java.io.PrintWriter out = new java.io.PrintWriter(p.getOutputStream(), true);
			out.println(command);
			out.flush();
			System.out.println("postCommand="+command+" "+p);
		}
		
	}

	class ThreadInputStreamMonitor extends Thread {
		private java.io.InputStream is = null;
		private StringBuffer message = null;
		private Process p1 = null;
		
		public ThreadInputStreamMonitor(Process p1, java.io.InputStream is,StringBuffer message) {
			this.is = is;
			this.p1 = p1;
			this.message = message;
			// The monitor registers itself so that stop() can find and end it.
			addMonitor(this);
			super.setName("ThreadInputStreamMonitor"+p1);
		}

		public void finalize(){
			System.out.println("finalized ThreadInputStreamMonitor.");
		}
		
		public void run() {
			InputStreamReader isr = new InputStreamReader(this.is);
			BufferedReader br = new java.io.BufferedReader(isr);

			System.out.println(this+"runnning..."+System.currentTimeMillis());
			try {
				while (true) {
					String line = br.readLine();
					// null means end of stream, which happens when the process exits or the stream
					// is closed, and the thread ends.
					if(line == null){
						return;
					}
					synchronized(message){
						// keep the buffer from growing without bound
						if(message.length()>10000){
							message.delete(0, message.length()-500);
						}
						System.out.println(line);
						message.append(line).append("\n");
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}

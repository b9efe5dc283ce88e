/*
 * Hands out one shared cmd console, created lazily.
 */
package com.ab.util.exec;

public class WinConsole extends Execution{
	private static final String cmd = "cmd"; 
	private static Execution instance = null;
	
	private WinConsole(String command){
		super(command);
	}
	private WinConsole(){
		super(cmd);

	}
	
	public static Execution getInstance(){
		// After stop has run, isDestoried reports true, so a fresh console replaces the stopped
		// one.
		if(instance==null || instance.isDestoried()){
			instance = new WinConsole(cmd);
		}
		return instance;
	}
	


}

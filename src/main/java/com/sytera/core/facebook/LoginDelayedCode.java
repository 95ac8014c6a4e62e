package com.sytera.core.facebook;

/**
 * Used for running custom code for when the user is loged in.
 * Uses the Login method to make sure the user is logged in. 
 * 
 *
 */
public abstract class LoginDelayedCode {
	
	
	/**
	 * Set to System.currentTimeMillis() when queued by login(LoginDelayedCode); otherwise 0.
	 */
	public long startTime = 0;
	
	/**
	 * Called when the user is logged in.
	 */
	public abstract void codeToRun();

}

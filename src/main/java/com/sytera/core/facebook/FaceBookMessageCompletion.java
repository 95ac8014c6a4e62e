package com.sytera.core.facebook;

/**
 * This interface is used when performing messages, for the completion Handlers
 * 
 *
 */
public interface FaceBookMessageCompletion {
	/**
	 * When the sharing was done successfully.
	 */
	public void onSuccess();
	
	/**
	 * When some error occurred while sharing.
	 */
	public void onError();

}

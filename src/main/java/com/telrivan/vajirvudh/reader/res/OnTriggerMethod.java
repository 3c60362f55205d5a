/*
 * Callback with one no-argument, no-result method, onTrigger, for implementers.
 */
package com.telrivan.vajirvudh.reader.res;

 public interface OnTriggerMethod{
	public void onTrigger();
 }

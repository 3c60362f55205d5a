/*
 * Serializable base type whose static helpers store, test for, fetch, remove and clear models by
 * Long key in a shared map reached through HashTempModel.getInstance().
 */
package com.telrivan.vajirvudh.reader.core;

import java.io.Serializable;

public class AdvanceModel implements Serializable {

	private static final long serialVersionUID = -5886449718834667195L;
	
	public static void addTempModel(Long key,AdvanceModel model) {
		HashTempModel.getInstance().getHashTempData().put(key, model);
	}
	
	public static boolean containsTempModel(Long key) {
		return HashTempModel.getInstance().getHashTempData().containsKey(key);
	}
	
	public static AdvanceModel getTempModel(Long key) {
		// Casts the stored value back to AdvanceModel.
		return (AdvanceModel) HashTempModel.getInstance().getHashTempData().get(key);
	}
	
	public static void removeTempModel(Long key) {
		HashTempModel.getInstance().getHashTempData().remove(key);
	}
	
	public static void clearAllTempModel() {
		HashTempModel.getInstance().getHashTempData().clear();
	}
	
}

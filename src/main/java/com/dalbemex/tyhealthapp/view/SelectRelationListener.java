/*
 * Receives the name and relative id of the relation the user picks.
 */
package com.dalbemex.tyhealthapp.view;

public interface SelectRelationListener {

	void onSelect(String relativeTypeName, String relativeId);
	
}

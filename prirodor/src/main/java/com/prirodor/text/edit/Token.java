package com.prirodor.text.edit;

/**
 * A token.
 */
public interface Token {
	
	/**
	 * Returns the id value used to identify the token.
	 * 
	 * @return the id value
	 */
	public int getId();
	
	
	/**
	 * Returns the name of the token.
	 * 
	 * @return the name of the token
	 */
	public String getName();
}

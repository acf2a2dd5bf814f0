package com.prirodor.text.edit;

import java.awt.Color;
import java.awt.Font;
import java.util.Set;

/**
 * The context for a set of token objects.
 */
public interface TokenContext {

    /**
     * Returns a set of all token objects in the token context.
     * 
     * @return the set of <code>Token</code> objects
     */
    public Set getTokens();
    
    /**
     * Returns the foreground <code>Color</code> used to display the text of a given token.
     * 
     * @param token     the <code>Token</code> object to get the foreground <code>Color</code> for
     * @return the foreground <code>Color</code> used to display the text of the token
     */
	public Color getForeground(Token token);
	
    /**
     * Returns the <code>Font</code> used to display the text of a given token.
     * 
     * @param token     the <code>Token</code> object to get the <code>Font</code> for
     * @return the <code>Font</code> used to display the text of the token
     */
	public Font getFont(Token token);
}

package com.prirodor.text.edit;

/**
 * A sequence of tokens.
 * <p>
 * Used by <code>Scanner</code> classes during their scanning operation to 
 * generate token sequences for storage in a <code>TokenSequenceList</code>.
 * 
 * @see Scanner
 * @see TokenSequenceList
 */
public class TokenSequence implements Cloneable {

    /**
     * The token for the sequence.
     */
	public Token token;
	
    /**
     * The number of consecutive texts scanned as the token.
     */
	public int count;
	
	/**
	 * Marks that the token keeps going on the next line. TokenDocument compares this flag and the
	 * token with the old values to decide when rescanning can stop.
	 */
	public boolean continued;
	
	/**
	 * Constructs a sequence for a given token.
	 * 
	 * @param token		the <code>Token</code> object for the sequence
	 */
	public TokenSequence(Token token) {
		this(token, 1);
	}
	
    /**
     * Constructs a sequence for a given token and an initial count.
     * 
     * @param token     the <code>Token</code> object for the sequence
     * @param count     the initial count
     */
    public TokenSequence(Token token, int count) {
        this(token, count, false);
    }

    /**
     * Constructs a sequence for a given token and an initial count.
     * 
     * @param token     the <code>Token</code> object for the sequence
     * @param count     the initial count
     * @param continued whether the sequence is continued on the following element
     */
    public TokenSequence(Token token, int count, boolean continued) {
		this.token     = token;
		this.count     = count;
		this.continued = continued;
    }
	
    /**
     * Returns whether the token sequence is continued on the following {@link TokenElement}.
     * 
     * @return <code>true</code> if continued, <code>false</code> otherwise
     */
    public boolean isContinued() {
        return continued;
    }
    
    /**
     * Sets whether the token sequence is continued on the following {@link TokenElement}.
     * 
     * @param continued <code>true</code> if continued, <code>false</code> otherwise
     */
    public void setContinued(boolean continued) {
        this.continued = continued;
    }
    
	/**
	 * Returns copy of this object.
	 *
	 * @return a copy of this sequence
	 */
	public Object clone() {
		// Copies the fields one by one instead of calling Object.clone, so no
		// CloneNotSupportedException has to be handled. The token itself is shared, not copied.
		return new TokenSequence(token, count, continued);
	}
	
	/**
	 * Returns a string representation of the token and current count.
	 * 
	 * @return the string representation
	 */
	public String toString() {
		// Fails with a NullPointerException if the token is null.
		return new StringBuffer()
			.append(token.getName())
			.append("[")
			.append("id=").append(token.getId()).append(",")
			.append("count=").append(count)
			.append("]")
			.toString();
	}
}

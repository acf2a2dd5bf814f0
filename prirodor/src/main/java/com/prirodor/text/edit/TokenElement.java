package com.prirodor.text.edit;

import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.Segment;

/**
 * An interface for an <code>Document</code> element that is used to contain a single line of content, to 
 * manage the individual tokens within that line, and to reference any user defined objects.
 * <p>
 * The special methods <code>previous()</code> and <code>next()</code> are used to provide access to a properly 
 * maintained sequential relationship among elements within the <code>Document</code>.
 */
public interface TokenElement extends Element {
	
	/**
	 * Returns the text contents of the element in the specified <code>Segment</code>. 
	 * 
	 * @param segment		the <code>Segment</code> to return the contents in.
	 * @exception BadLocationException thrown when attempting to get the contents with an invalid location
	 */
	public void getText(Segment segment) throws BadLocationException;
	
    /**
	 * Returns the text contents of the element as a <code>String</code>. 
	 * 
     * @return the text contents as a <code>String</code>
     */
    public String getText();

    /**
     * Returns a compact sequence of tokens generated from parsing the line.
     * 
     * @return its <code>TokenSequenceList</code>
     */
    public TokenSequenceList getTokenSequenceList();
	
    /**
     * Returns the previous element in the <code>Document</code>, or <code>null</code> if this is the first 
     * element.
     * 
     * @return the previous <code>TokenElement</code>
     */
	public TokenElement previous();

    /**
     * Returns the next element in the <code>Document</code>, or <code>null</code> if this is the last 
     * element.
     * 
     * @return the next <code>TokenElement</code>
     */
	public TokenElement next();
    
    /**
     * Returns the user defined object placed in this context.
     * 
     * @return the object.  <code>null</code> if no user defined object was set.
     */
    public Object getUserObject();
    
    /**
     * Sets a user defined object to this element.
     * 
     * @param obj           the object.
     */
    public void setUserObject(Object obj);
}

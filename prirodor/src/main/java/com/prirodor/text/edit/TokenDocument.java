/*
 * Keeps per-line token data in step with the text of a document stored in a gap buffer. A listener
 * registered at construction turns each insert or removal into a line range, and validateRange
 * clears and rescans those lines through the scanner. Rescanning runs past the range while a
 * line's closing token state changes, so multi-line constructs stay correct. The rescanned span is
 * then reported as a CHANGE event. Lines are LeafTokenElement instances, which is what lets the
 * casts to TokenElement succeed.
 */
package com.prirodor.text.edit;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.GapContent;
import javax.swing.text.Segment;

/**
 * A <code>Document</code> class that supports tokenized creation and token querying of the document's content.  The 
 * data for the document is stored in a <code>GapContent</code>.  Tokenizing is performed on a per-line basis (see 
 * <code>TokenElement</code>).  When text is inserted or removed, the affected lines are rescanned and a change 
 * notification is fired for the rescanned range.
 */
public class TokenDocument extends TextEditorDocument {
 
	protected Scanner _scanner;
	
	public TokenDocument(Scanner scanner) {
		// The 1024 is only the initial gap-buffer capacity; GapContent grows as text is added.
		super(new GapContent(1024));

		if (scanner == null) {
			throw new IllegalArgumentException("scanner must not be null");
		}
		else {
			_scanner = scanner;
			
			// Registered only after the scanner is set, so every later edit can rescan.
			addDocumentListener(new LocalDocumentListener());
		}
	}
	
	public Scanner getScanner() {
		return _scanner;
	}

	public void setScanner(Scanner scanner) {
		// No null check here, unlike the constructor; the whole document is rescanned at once with
		// the new scanner.
		_scanner = scanner;
		validateRange(0, getLength());
	}

	public TokenElement getTokenElementFromOffset(int offset) {
		Element rootElement = getDefaultRootElement();
	    // The cast holds because createLeafElement makes every line a LeafTokenElement.
	    return (TokenElement) rootElement.getElement(rootElement.getElementIndex(offset));
	}
    
    protected void validateRange(int startOffset, int endOffset) {
    	
    	// Rescanning begins at the line holding startOffset, even when startOffset falls mid-line.
    	TokenElement headElement = getTokenElementFromOffset(startOffset);
    	// Starts as null. If the loop stops at the first line, the event ends at
    	// endOffset.
    	TokenElement lastChangeElement = null;
		TokenElement tokenElement = headElement;
        do {
            TokenSequenceList tokenSequenceList = tokenElement.getTokenSequenceList();
    
            TokenSequence oldEndTokenSequence = tokenSequenceList.getEndTokenSequence(); 
            try {
                // Clearing first means the scanner rebuilds the line from scratch rather than
                // appending to old sequences.
                tokenSequenceList.clear();
                _scanner.scan(tokenElement);
            }
            catch (ScanException ex) {
                // A scan failure is only printed, and the loop goes on with whatever the scanner
                // left in the list.
                ex.printStackTrace();
            }
            // The end sequence carries the state handed to the next line. If it differs from
            // before, the following line may scan differently and must be redone.
            TokenSequence newEndTokenSequence = tokenSequenceList.getEndTokenSequence(); 

			// Stop once past the range and the line's end state is unchanged
			if (tokenElement.getEndOffset() >= endOffset) {
				// Only lines reaching endOffset may stop the loop. Inside the range, every line is
				// rescanned regardless of its end state.
				if (oldEndTokenSequence == null && newEndTokenSequence == null) {
					break;
				}
				else if ( 
					 (oldEndTokenSequence != null) && (newEndTokenSequence != null)
					 && (oldEndTokenSequence.token.equals(newEndTokenSequence.token) && (oldEndTokenSequence.isContinued() == newEndTokenSequence.isContinued()))
				) {
					break;
				}
			}
			
			// The stopping line is not recorded here, so the event's end comes from the line
			// before it.
			lastChangeElement = tokenElement;
        } while ((tokenElement = tokenElement.next()) != null);
		
		// If the loop stops at the first line it checks, the event ends at endOffset. If it runs
		// off the last line, the event ends at that line's end.
		int changeEnd = (lastChangeElement == null) ? endOffset: lastChangeElement.getEndOffset();
		// This fires changedUpdate on every listener, including this document's own listener,
		// which ignores it.
		fireChangedUpdate(new DefaultDocumentEvent(startOffset, changeEnd - startOffset, DocumentEvent.EventType.CHANGE));
    }
	
	protected Element createLeafElement(Element parent, AttributeSet attributeSet, int startOffset, int endOffset) {
		return new LeafTokenElement(parent, attributeSet, startOffset, endOffset);
	}
    
	/**
	 * A leaf token content element.
	 */	
	public class LeafTokenElement extends LeafElement implements TokenElement {
		
        /**
         * Each line owns its own token list, refilled by validateRange whenever the line is
         * rescanned.
         */
        private TokenSequenceList _tokenSequenceList;
		private Object _userObject;
        
        public LeafTokenElement(Element parent, AttributeSet attributeSet, int startOffset, int endOffset) {
            super(parent, attributeSet, startOffset, endOffset);
            
            _tokenSequenceList  = new TokenSequenceList();
            _userObject         = null;
        }

		public void getText(Segment segment) throws BadLocationException {
			getDocument().getText(getStartOffset(), getEndOffset() - getStartOffset(), segment);
		}
		
		public String getText() {
			try {
				Segment segment = new Segment();
				getDocument().getText(getStartOffset(), getEndOffset() - getStartOffset(), segment);
				return new String(segment.array, segment.offset, segment.count);
			}
			catch (BadLocationException ex) {
				// A bad range yields null instead of an exception.
				return null;
			}
		}

        public TokenSequenceList getTokenSequenceList() {
            return _tokenSequenceList;
        }

		public TokenElement previous() {
            Element rootElement = getDefaultRootElement();
		    // The index is looked up from the start offset on each call rather than stored. This
		    // keeps it correct after lines are added or removed.
		    int index = rootElement.getElementIndex(getStartOffset());
		    return (index > 0) ? (TokenElement)rootElement.getElement(index - 1): null;
		}
        
		public TokenElement next() {
            Element rootElement = getDefaultRootElement();
		    int index = rootElement.getElementIndex(getStartOffset());
		    // Returns null for the last line, which ends the do-while loop in validateRange.
		    return (index < rootElement.getElementCount() - 1) ? (TokenElement)rootElement.getElement(index + 1): null;
		}
        
        public Object getUserObject() {
            return _userObject;
        }
        
        public void setUserObject(Object userObject) {
            _userObject  = userObject;
        }
    
        public String toString() {
			return new StringBuffer()
				.append("TokenElement(").append(getName()).append(")")
				.append(" [")
				.append("start=").append(getStartOffset()).append(",")
				.append("end=").append(getEndOffset())
				.append("]")
				.toString();
        }
	}
    
	protected class LocalDocumentListener implements DocumentListener {
    
        public void changedUpdate(DocumentEvent e) {
            // Do nothing.
        }
    
        public void insertUpdate(DocumentEvent e) {
            // The MAX_VALUE and MIN_VALUE seeds let the first Math.min and Math.max take real
            // offsets.
            int changeStart  = Integer.MAX_VALUE;
            int changeEnd     = Integer.MIN_VALUE;
            
            DocumentEvent.ElementChange elementChange = e.getChange(getDefaultRootElement());
            if (elementChange != null) {
                Element[] addedElements  = elementChange.getChildrenAdded();
                for (int i = 0; i < addedElements.length; i++) {
                    TokenElement tokenElement = (TokenElement)addedElements[i];
                    changeStart = Math.min(changeStart, tokenElement.getStartOffset());
                    changeEnd     = Math.max(changeEnd, tokenElement.getEndOffset());
                }
            }
            
            // Added so the range is still valid when the edit adds no lines and elementChange is
            // null. For example, typing within one line rescans just that line.
            TokenElement changingTokenElement = getTokenElementFromOffset(e.getOffset());
			changeStart = Math.min(changeStart, changingTokenElement.getStartOffset());
            changeEnd     = Math.max(changeEnd, changingTokenElement.getEndOffset());

            validateRange(changeStart, changeEnd);
        }
    
        public void removeUpdate(DocumentEvent e) {
            int changeStart  = Integer.MAX_VALUE;
            int changeEnd     = Integer.MIN_VALUE;
            
            DocumentEvent.ElementChange elementChange = e.getChange(getDefaultRootElement());
            if (elementChange != null) {
                Element[] removedElements  = elementChange.getChildrenRemoved();
                for (int i = 0; i < removedElements.length; i++) {
                    TokenElement tokenElement = (TokenElement)removedElements[i];
                    changeStart = Math.min(changeStart, tokenElement.getStartOffset());
                    changeEnd     = Math.max(changeEnd, tokenElement.getEndOffset());
                }
            }
            
            // The removed lines' bounds are merged with the line now containing the removal point,
            // so the joined line is rescanned.
            TokenElement changingTokenElement = getTokenElementFromOffset(e.getOffset());
			changeStart = Math.min(changeStart, changingTokenElement.getStartOffset());
            changeEnd     = Math.max(changeEnd, changingTokenElement.getEndOffset());
            
            validateRange(changeStart, changeEnd);
        }
	}
}

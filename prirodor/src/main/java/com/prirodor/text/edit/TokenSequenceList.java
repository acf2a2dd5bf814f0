package com.prirodor.text.edit;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Run-length list of tokens for one element: each TokenSequence is a token and the number of chars
 * it covers.
 */
public class TokenSequenceList extends AbstractList {

	/*-------------------------------------------------------------------------
	| token sequences are currently kept in an array - a resizable vector may
	| be more appropriate. Since we don't expect extremely long lines, an
	| alternative may be a linked list, but then we lose random access.
	*------------------------------------------------------------------------*/
	private TokenSequence[] _tokenSequences;
	private static final int DEFAULT_CAPACITY = 8;
	private int _size;
	private int _capacity;
	private int _initialCapacity;

	public TokenSequenceList() {
		this(DEFAULT_CAPACITY);
	}

	public TokenSequenceList(int initialCapacity) {
		this._initialCapacity = initialCapacity;
		this._size = 0;
		this._capacity = this._initialCapacity;
		this._tokenSequences = new TokenSequence[_capacity];
	}

	/*-------------------------------------------------------------------------
	| resets the list as if it had just been constructed.  the capacity is
	| reset to its initial value.
	*------------------------------------------------------------------------*/
	public void clear() {
		this._size = 0;

		// A grown array is dropped so a cleared list does not hold the larger storage; an
		// unchanged array keeps its old entries beyond _size.
		if (this._capacity > this._initialCapacity) {
			this._capacity = this._initialCapacity;
			this._tokenSequences = new TokenSequence[_capacity];
		}
	}

	public void addToken(Token token) {
		this.addToken(token, 1, false);
	}

	public void addToken(Token token, int tokenLength) {
		this.addToken(token, tokenLength, false);
	}

	public void addToken(Token token, int tokenLength, boolean byteGranularity) {
		// Equal consecutive tokens are merged into one run, so the list never holds two adjacent
		// sequences with equal tokens.
		if ((this._size > 0)
				&& this._tokenSequences[this._size - 1].token.equals(token)) {
			// same token as the previous one: extend that sequence
			this._tokenSequences[this._size - 1].count += tokenLength;
			this._tokenSequences[this._size - 1].setContinued(byteGranularity);
		} else {
			// Capacity doubles when full, e.g. 8 becomes 16; an initial capacity of 0 would stay 0
			// and the store below would fail.
			if (this._size >= this._capacity) {
				/*---------------------------------------------------------
				| expand capacity of tokenSequences array
				*--------------------------------------------------------*/
				this._capacity *= 2;
				TokenSequence[] tmpArray = new TokenSequence[this._capacity];
				System.arraycopy(this._tokenSequences, 0, tmpArray, 0,
						this._size);
				this._tokenSequences = tmpArray;
			}

			this._tokenSequences[this._size] = new TokenSequence(token,
					tokenLength, byteGranularity);
			this._size++;
		}
	}

	public TokenSequence getTokenSequence(int index) {
		TokenSequence tokenSequence = null;

		// Negative indexes are not checked here and fail on the array access instead.
		if (index < this._size)
			tokenSequence = this._tokenSequences[index];
		else
			throw new IndexOutOfBoundsException(index + ">=" + this._size);

		return tokenSequence;
	}

	/**
	 * Bounded by the array length rather than _size, so slots past the last sequence can return
	 * null or stale entries.
	 */
	public Object get(int index) {
		return this._tokenSequences[index];
	}

	public int size() {
		return this._size;
	}

	public int capacity() {
		return this._capacity;
	}

	public TokenSequence getStartTokenSequence() {
		if (this._size > 0)
			return this._tokenSequences[0];
		else
			return null;
	}

	public TokenSequence getEndTokenSequence() {
		if (this._size > 0)
			return this._tokenSequences[this._size - 1];
		else
			return null;
	}

	public String toString() {
		String s = this.getClass().getName() + "[size=" + this._size
				+ ",capacity=" + this._capacity;
		for (int i = 0; i < this._size; i++) {
			s = s + ",(" + this._tokenSequences[i] + ")";
		}
		return s + "]";
	}

	public Iterator iterator(int offset, int limit) {
		return new OffsetIterator(offset, limit);
	}

	/*-------------------------------------------------------------------------
	| iterator for returning tokenSequences starting at offset, and with
	| limit number of chars.
	*------------------------------------------------------------------------*/
	private class OffsetIterator implements Iterator {
		int _cursor = 0;
		int _cursorOffset;
		int _offset; // starting offset, for Iterator interface
		int _remainingCount;
		int _count; // count is character count for Iterator interface

		public OffsetIterator(int offset, int count)
				throws NoSuchElementException {
			this._offset = offset;
			this._count = count;
			// With offset 0 the cursor fields stay unused and iteration starts at sequence 0 in
			// next().
			if (offset > 0) {
				// Skips whole sequences while the offset covers them; on a break, _cursorOffset is
				// the sequence holding the offset and _remainingCount is what is left of it. With
				// counts 3,4 and offset 5: 5-3=2, then 2<4 gives sequence 1 with 2 chars left.
				for (this._cursorOffset = 0, this._remainingCount = 0; this._cursorOffset < _size; this._cursorOffset++) {
					// The offset only reaches zero here after exactly consuming earlier sequences,
					// so the whole next sequence remains.
					if (offset == 0) {
						this._remainingCount = _tokenSequences[this._cursorOffset].count;
						break;
					} else if (offset < _tokenSequences[this._cursorOffset].count) {
						this._remainingCount = _tokenSequences[this._cursorOffset].count
								- offset; // chars left in tokenSequence
						break;
					} else {
						offset -= _tokenSequences[this._cursorOffset].count;
					}
				}
				// An offset at or beyond the total char count leaves no sequence to start from.
				if (this._cursorOffset >= _size) {
					throw new NoSuchElementException();
				}
			}
		}
		public boolean hasNext() {
			// _count is the number of chars still to hand out; iteration stops once it reaches
			// zero even if sequences remain.
			return ((this._cursor < size()) && (this._count > 0));
		}
		public Object next() {
			Object nextTokenSequence = null;
			if (hasNext()) {
				// The first call after a positive offset returns a clipped copy of the starting
				// sequence so the stored one keeps its full count.
				if ((this._cursor == 0) && (this._offset > 0)) {
					TokenSequence tokenSequence = (TokenSequence) _tokenSequences[this._cursorOffset]
							.clone();
					tokenSequence.count = Math.min(this._remainingCount,
							this._count); // might give us count of <= _remainingCount; if so, client should get another sequence
					nextTokenSequence = tokenSequence;
					// Later calls continue with the sequence after the starting one.
					this._cursor = this._cursorOffset + 1;
					this._count -= tokenSequence.count;
				} else if (_tokenSequences[this._cursor].count > this._count) {
					// sequence runs past the limit: return a shortened copy
					TokenSequence tokenSequence = (TokenSequence) _tokenSequences[this._cursor++]
							.clone();
					tokenSequence.count = this._count;
					nextTokenSequence = tokenSequence;
					this._count = 0;
				} else {
					// sequence ends within count: return it unchanged
					this._count -= _tokenSequences[this._cursor].count;
					nextTokenSequence = _tokenSequences[this._cursor++];
				}
			} else {
				throw new NoSuchElementException();
			}
			return nextTokenSequence;
		}
		public void remove() {
			throw new UnsupportedOperationException();
		}
	} // end of OffsetIterator class

} // end of TokenSequenceList class

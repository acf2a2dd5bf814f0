package com.prirodor.text.edit;

import javax.swing.text.Segment;

/**
 * <i>EXPERIMENTAL</i>: Keyword represents a string of characters with a fast hashCode()
 * method and case-sensitive or case-insensitive equals() method.  The O(n)
 * hashCode() value is cached after it has been calculated.
 */
public class Keyword extends Segment implements Comparable {
   
   private boolean   _ignoreCase;
   /**
    * 0 means not yet computed; a hash that really is 0, e.g. an empty keyword, is recomputed on
    * every call.
    */
   private           int _hash;
   
   /**
    * Create a new, case-sensitive keyword.
    */
   public Keyword(String str) {
      this(str, false);
   }
   
   /**
    * Create a new keyword.  If <code>ignoreCase</code> is true, both the hashCode()
    * and equals() methods will be case-insensitive.
    */
   public Keyword(String str, boolean ignoreCase) {
      this(str.toCharArray(), 0, str.length(), ignoreCase);
   }
   
   /**
    * Create a new, case-sensitive keyword.  A reference to the Segment's char buffer is
    * stored only.  The internal representation isn't based on String, so modifications
    * to the Segment buffer during the life of the Keyword will have unpredictable results.
    * <p>If matching on a mutable Segment is required, use the {@link #setIdentifier(char[], int, int)}
    * method.
    */
   public Keyword(Segment segment) {
      this(segment, false);
   }
   
   /**
    * Create a new keyword.  A reference to the Segment's char buffer is
    * stored only.  The internal representation isn't based on String, so modifications
    * to the Segment buffer during the life of the Keyword will have unpredictable results.
    * <p>If matching on a mutable Segment is required, use the {@link #setIdentifier(char[], int, int)}
    * method.
    */
   public Keyword(Segment segment, boolean ignoreCase) {
      this(segment.array, segment.offset, segment.count, ignoreCase);
   }
   
   /**
    * Create a new, case-sensitive keyword.  A reference to the char[] array is
    * stored only.  If the character values of the underlying char[] array change, the
    * results are unpredictable.
    */
   public Keyword(char[] array, int offset, int length) {
      this(array, offset, length, false);
   }
   
   /**
    * Create a new keyword.  If <code>ignoreCase</code> is true, both the hashCode()
    * and equals() methods will be case-insensitive.  A reference to the char[] array
    * is stored only.  If the character values of the underlying char[] array change, the
    * results are unpredictable.
    */
   public Keyword(char[] array, int offset, int length, boolean ignoreCase) {
      // Keeps the array reference without copying, so the caller must not change those characters
      // while the keyword is used as a map key.
      setIdentifier(array, offset, length, ignoreCase);
   }
   
   /**
    * Sets the keyword to the specified char[] array, starting at <code>offset</code>, and
    * with a length of <code>length</code>.
    * <p>
    * The equals() method will be case-sensitive.
    */
   public void setIdentifier(char[] array, int offset, int length) {
      setIdentifier(array, offset, length, false);
   }
   
   /**
    * Sets the keyword to the specified char[] array, starting at <code>offset</code>, and
    * with a length of <code>length</code>.  If <code>ignoreCase</code> is true, both 
    * the hashCode() and equals() methods will be case-insensitive.
    */
   public void setIdentifier(char[] array, int offset, int length, boolean ignoreCase) {
      super.array = array;
      super.offset = offset;
      super.count = length;
      _ignoreCase = ignoreCase;
      // Clears the cached hash so the next hashCode() recomputes it for the new characters.
      _hash = 0;
   }
   
   /**
    * Returns true if the ignore-case flag was specified.
    *
    * @return True if case will be ignored in both hashCode() and equals();
    */
   public boolean isCaseIgnored() {
      return _ignoreCase;
   }
   
   /**
    * Returns a hash code for this keyword, case-insensitive if case is ignored.
    */
   public int hashCode() {
      if (_hash == 0) {
         int idx = offset;
         if (_ignoreCase) {
            for (int i = 0; i < count; i++) {
               // Upper-cases each character so keywords differing only in case hash alike,
               // consistent with equals.
               _hash = 31 * _hash + Character.toUpperCase(array[idx++]);
            }
         }
         else {
            for (int i = 0; i < count; i++) {
               // Same formula as String.hashCode, e.g. "ab" gives 31*97 + 98 = 3105.
               _hash = 31 * _hash + array[idx++];
            }
         }
      }
      return _hash;
   }
   
   /**
    * Returns true if the specified object represents a keyword that contains
    * the same characters as this keyword, subject to case in-sensitivity
    * if that option was specified at instantiation.
    */
   public boolean equals(Object obj) {
      if (this == obj) {
         return true;
      }
      if (obj == null || !(obj instanceof Keyword)) {
         return false;
      }
      Keyword   keyword = (Keyword) obj;
      int       cnt = count;
      
      // Only this keyword's flag is used, so a case-insensitive and a case-sensitive keyword can
      // disagree about equality depending on which is asked.
      if (cnt == keyword.count) {
         char[]    array1 = array;
         char[]    array2 = keyword.array;
         int       idx1   = offset;
         int       idx2   = keyword.offset;
         if (_ignoreCase) {
            while (cnt-- != 0) {
               if (Character.toUpperCase(array1[idx1++]) != Character.toUpperCase(array2[idx2++])) {
                  return false;
               }
            }
         }
         else {
            while (cnt-- != 0) {
               if (array1[idx1++] != array2[idx2++]) {
                  return false;
               }
            }
         }
         return true;
      }
      return false;
   }

   /**
    * Compares this Keyword object to another Keyword object, and returns
    * a negative value if this Keyword is less than the supplied Keyword,
    * 0 if the two Keyword objects are character-equal, and a positive value
    * if this Keyword is greater than the supplied keyword.
    * <p>
    * Case-sensitivity or case-insensitivity is used, depending upon the whether the 
    * <code>ignoreCase</code> flag was specified at construction.
    */
   public int compareTo(Keyword keyword) {
      int       len1 = count;
      int       len2 = keyword.count;
      int       lim = Math.min(len1, len2);
      
      char[]    array1 = array;
      char[]    array2 = keyword.array;
      int       idx1   = offset;
      int       idx2   = keyword.offset;
      
      if (_ignoreCase) {
         while (lim-- != 0) {
            char      char1 = Character.toUpperCase(array1[idx1++]);
            char      char2 = Character.toUpperCase(array2[idx2++]);
            if (char1 != char2) {
               // Chars are unsigned 16-bit values, so the difference cannot overflow.
               return char1 - char2;
            }
         }
      }
      else {
         while (lim-- != 0) {
            char      char1 = array1[idx1++];
            char      char2 = array2[idx2++];
            if (char1 != char2) {
               return char1 - char2;
            }
         }
      }
      // With an equal shared prefix, the shorter keyword sorts first.
      return len1 - len2;
   }
   
   public int compareTo(Object obj) {
      return compareTo((Keyword) obj);
   }
   
}

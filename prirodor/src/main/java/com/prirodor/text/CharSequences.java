package com.prirodor.text;

/**
 * A collection of methods for use with CharSequence objects.
 */
public class CharSequences {

   private CharSequences() {
   }

   /**
    * Returns the index within the CharSequence of the first occurrence of
    * the specified character.  If a character with value ch occurs in
    * sequence, then the index of the first such occurrence is returned --
    * that is, the smallest value k such that s.charAt(k) == ch is true.
    * If no such character occurs in sequence then -1 is returned.
    * <p>
    * This is a case-sensitive search.
    */
   public static int indexOf(CharSequence sequence, int ch) {
      return indexOf(sequence, ch, 0);
   }

   /**
    * Negative fromIndex is clamped to 0, and one at or past the end returns -1 at once, so the
    * loop never reads out of range.
    */
   public static int indexOf(CharSequence sequence, int ch, int fromIndex) {
      int length = sequence.length();
      if (fromIndex < 0) {
         fromIndex = 0;
      }
      else if (fromIndex >= length) {
         return -1;
      }
      for (int i = fromIndex; i < length; i++) {
         if (sequence.charAt(i) == ch) {
            return i;
         }
      }
      return -1;
   }

   /**
    * Starts at the last index; an empty sequence gives -1, so the loop body never runs.
    */
   public static int lastIndexOf(CharSequence sequence, int ch) {
      return lastIndexOf(sequence, ch, sequence.length() - 1);
   }

   public static int lastIndexOf(CharSequence sequence, int ch, int fromIndex) {
      // Only an oversized fromIndex is clamped; a negative one skips the loop and yields -1.
      int i = (fromIndex >= sequence.length()) ? sequence.length() - 1 : fromIndex;
      while (i >= 0) {
         if (sequence.charAt(i) == ch) {
            return i;
         }
         i--;
      }
      return -1;
   }
   
   /**
    * Returns the index within the CharSequence of the first occurrence of
    * the specified target CharSequence.  If target is a zero-length string,
    * 0 is returned.
    * <p>
    * This is a case-sensitive search, invoke with the <code>ignoreCase</code>
    * set to <code>true</code> for a case-insensitive search.
    */
   public static int indexOf(CharSequence sequence, CharSequence target) {
      return indexOf(sequence, target, 0, false);
   }
   
   public static int indexOf(CharSequence sequence, CharSequence target, int fromIndex) {
      return indexOf(sequence, target, fromIndex, false);
   }
   
   public static int indexOf(CharSequence sequence, CharSequence target, boolean ignoreCase) {
      return indexOf(sequence, target, 0, ignoreCase);
   }
   
   /**
    * Returns the index within the CharSequence object of the first occurrence of
    * the specified target CharSequence.  If target is a zero-length string, fromIndex
    * is returned.  If fromIndex is less than zero, a search over the whole sequence
    * is performed.
    */
   public static int indexOf(CharSequence sequence, CharSequence target, int fromIndex, boolean ignoreCase) {
      // At or past the end, only an empty target matches, and it reports the length itself, e.g. 5
      // for a 5-char sequence, not fromIndex.
      if (fromIndex >= sequence.length()) {
         return (target.length() == 0 ? sequence.length() : -1);
      }
      if (fromIndex < 0) {
         fromIndex = 0;
      }
      
      if (target.length() == 0) {
         return fromIndex;
      }

      // Scans for the first target character and then checks the rest, restarting at i+1 on any
      // mismatch.
      char firstChar = target.charAt(0);
      startSearchForFirstChar:
      for (int i = fromIndex, maxIndex = sequence.length() - target.length();; i++) {
         // Look for first character.
         while (i <= maxIndex && !isEqual(sequence.charAt(i), firstChar, ignoreCase)) {
            i++;
         }
         if (i > maxIndex) {
            return -1;
         }
         // Found first character, now look at the rest of elements
         for (int j = i + 1, end = j + target.length() - 1, k = 1; j < end; j++, k++) {
            if (!isEqual(sequence.charAt(j), target.charAt(k), ignoreCase)) {
               continue startSearchForFirstChar;
            }
         }
         return i;
      }
   }
   
   public static int lastIndexOf(CharSequence sequence, CharSequence target) {
      // Passing the length is fine because fromIndex is clamped to rightIndex below.
      return lastIndexOf(sequence, target, sequence.length(), false);
   }
   
   public static int lastIndexOf(CharSequence sequence, CharSequence target, int fromIndex) {
      return lastIndexOf(sequence, target, fromIndex, false);
   }
   
   public static int lastIndexOf(CharSequence sequence, CharSequence target, boolean ignoreCase) {
      return lastIndexOf(sequence, target, sequence.length(), ignoreCase);
   }
      
   public static int lastIndexOf(CharSequence sequence, CharSequence target, int fromIndex, boolean ignoreCase) {
      // rightIndex is the last start the target can fit at; it goes negative when the target is
      // longer than the sequence.
      int rightIndex = sequence.length() - target.length();
      // Checked before clamping, so a negative fromIndex returns -1 even for an empty target.
      if (fromIndex < 0) {
         return -1;
      }
      if (fromIndex > rightIndex) {
         fromIndex = rightIndex;
      }
      
      // Empty string always matches.
      if (target.length() == 0) {
         // With an empty target, rightIndex equals the length, so the result is the clamped
         // fromIndex.
         return fromIndex;
      }
      
      // Matching runs right to left, keyed on the target's last character; i is that character's
      // position when the match starts at fromIndex.
      int       strLastIndex = target.length() - 1;
      char      strLastChar  = target.charAt(strLastIndex);
      int       min          = target.length() - 1;
      int       i            = min + fromIndex;
      
      startSearchForLastChar:
      while (true) {
         // min is the lowest index the last character can sit at while the whole target still fits
         // to its left.
         while (i >= min && !isEqual(sequence.charAt(i), strLastChar, ignoreCase)) {
            i--;
         }
         if (i < min) {
            return -1;
         }
         int j = i - 1;
         // start is one before the match's first index, so the loop stops after comparing target
         // index 0.
         int start = j - (target.length() - 1);
         int k = strLastIndex - 1;

         while (j > start) {
            if (!isEqual(sequence.charAt(j--), target.charAt(k--), ignoreCase)) {
               // On mismatch the scan resumes one position left of the current last-character
               // candidate.
               i--;
               continue startSearchForLastChar;
            }
         }
         // start + 1 is the first index of the matched target.
         return start + 1;
      }
   }
   
   /**
    * Compares both upper and lower case, because some characters only agree after one of the two
    * mappings.
    */
   private static final boolean isEqual(char char1, char char2, boolean ignoreCase) {
      if (char1 == char2) {
         return true;
      }
      if (ignoreCase) {
         char equiv1 = Character.toUpperCase(char1);
         char equiv2 = Character.toUpperCase(char2);
         if (equiv1 == equiv2) {
            return true;
         }
         equiv1 = Character.toLowerCase(equiv1);
         equiv2 = Character.toLowerCase(equiv2);
         if (equiv1 == equiv2) {
            return true;
         }
      }
      return false;
   }

}

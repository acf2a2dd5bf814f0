package com.prirodor.text.edit;

/**
 * A collection of utility methods useful when scanning or highlighting tokens.
 */
public class ScannerUtilities {

   private ScannerUtilities() {
   }

   /**
    * Compares the contents of two character arrays, and returns an integer according
    * to the lexicographical comparison rules of String.compareTo().  If <code>ignoreCase</code> is
    * true, case-insensitive character matching is performed for every character in <code>ch1</code>
    * and <code>ch2</code>.
    */
   public static int compare(char[] ch1, char[] ch2, boolean ignoreCase) {
      // Compares whole arrays; the result follows String.compareTo, with length difference
      // breaking ties.
      return compare(ch1, 0, ch1.length, ch2, 0, ch2.length, ignoreCase);
   }

   /**
    * Compares the contents of two character arrays, and returns an integer according
    * to the lexicographical comparison rules of String.compareTo().  If <code>ignoreCase</code> is
    * true, case-insensitive character matching is performed for every character in <code>ch1</code>
    * and <code>ch2</code>.
    */
   public static int compare(char[] ch1, int offset1, int count1, char[] ch2, boolean ignoreCase) {
      return compare(ch1, offset1, count1, ch2, 0, ch2.length, ignoreCase);
   }

   /**
    * Compares the contents of two character arrays, and returns an integer according
    * to the lexicographical comparison rules of String.compareTo().  If <code>ignoreCase</code> is
    * true, case-insensitive character matching is performed for every character in <code>ch1</code>
    * and <code>ch2</code>.
    */
   public static int compare(char[] ch1, int offset1, int count1, char[] ch2, int offset2, int count2, boolean ignoreCase) {
      int       lim = Math.min(count1, count2);
      int       idx1 = offset1;
      int       idx2 = offset2;

      if (ignoreCase) {
         while (lim-- != 0) {
            // Upper case only; some pairs that fold only in lower case still compare unequal.
            char      char1 = Character.toUpperCase(ch1[idx1++]);
            char      char2 = Character.toUpperCase(ch2[idx2++]);
            if (char1 != char2) {
               return char1 - char2;
            }
         }
      }
      else {
         while (lim-- != 0) {
            char      char1 = ch1[idx1++];
            char      char2 = ch2[idx2++];
            if (char1 != char2) {
               return char1 - char2;
            }
         }
      }
      return count1 - count2;
   }

   /**
    * Returns true if the passed character is an octal character [0-7].
    */
   public static boolean isOctChar(char ch) {
      return ch >= '0' && ch <= '7';
   }

   /**
    * Returns true if the passed character is an hexadecimal character [0-9a-fA-F].
    */
   public static boolean isHexChar(char ch) {
      // Character.isDigit also accepts non-ASCII digits, so this is wider than [0-9].
      return Character.isDigit(ch) || ch >= 'A' && ch <= 'F' || ch >= 'a' && ch <= 'f';
   }

   /**
    * A convenience class that allows you to store a list of valid Characters, on which the
    * contains() method will be called repeatedly during a scanning task.
    */
   public static class CharList {

      private char[] _chars;
      private int _length;

      public CharList(String chars) {
         // The string is copied once so contains() runs a plain linear scan with no String calls.
         _chars = chars.toCharArray();
         _length = _chars.length;
      }

      public boolean contains(char ch) {
         for (int i = 0; i < _length; i++) {
            if (_chars[i] == ch) {
               return true;
            }
         }
         return false;
      }

   }

}

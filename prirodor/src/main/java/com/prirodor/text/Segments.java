package com.prirodor.text;

import javax.swing.text.Segment;

/**
 * <i>EXPERIMENTAL</i>: A collection of methods for use with Segment objects.
 */
public class Segments {
   
   private Segments() {
   }

   public static boolean equals(Segment segment, Segment other) {
      return (compareTo(segment, other) == 0);
   }

   public static boolean equalsIgnoreCase(Segment segment, Segment other) {
      return (compareToIgnoreCase(segment, other) == 0);
   }

   /**
    * Compares two Segment objects lexicographically.  Returns a negative value if the
    * first Segment is less than the second Segment (i.e. goes first in sort order),
    * a positive value if the first Segment is greater than the second Segment (i.e. goes
    * second in sort order), and 0 if the two Segments contain equivalent characters.
    * <p>
    * Note: this method performs a <b>case-sensitive</b> comparison.
    *
    * @see Segments#compareToIgnoreCase(Segment, Segment)
    */
   public static int compareTo(Segment segment, Segment other) {
      int       len1 = segment.count;       // Length of segment
      int       len2 = other.count;       // Length of other
      int       lim  = Math.min(len1, len2);
      int       seg1Idx = segment.offset;
      int       seg2Idx = other.offset;

      // Compares only the shared prefix; if that matches, the shorter segment sorts first by the
      // length difference.
      while (lim-- != 0) {
         char      char1 = segment.array[seg1Idx++];  // First character
         char      char2 = other.array[seg2Idx++];  // Second character
         if (char1 != char2) {
            // Characters are unsigned 16-bit, so the difference cannot overflow an int.
            return char1 - char2;
         }
      }
      return len1 - len2;
   }

   /**
    * Compares two Segment objects lexicographically.  Returns a negative value if the
    * first Segment is less than the second Segment (i.e. goes first in sort order),
    * a positive value if the first Segment is greater than the second Segment (i.e. goes
    * second in sort order), and 0 if the two Segments contain equivalent characters.
    * Case of individual characters is ignored.
    * <p>
    * Note: this method performs a <b>case-insensitive</b> comparison.
    *
    * @see Segments#compareTo(Segment, Segment)
    */
   public static int compareToIgnoreCase(Segment segment, Segment other) {
      int       len1 = segment.count;       // Length of segment
      int       len2 = other.count;       // Length of other
      int       lim  = Math.min(len1, len2);
      int       seg1Idx = segment.offset;
      int       seg2Idx = other.offset;

      while (lim-- != 0) {
         // Only upper case is compared here, unlike CharSequences, so some pairs that fold only in
         // lower case differ.
         char      char1 = Character.toUpperCase(segment.array[seg1Idx++]);  // First character
         char      char2 = Character.toUpperCase(other.array[seg2Idx++]);  // Second character
         if (char1 != char2) {
            return char1 - char2;
         }
      }
      return len1 - len2;
   }

   /**
    * This method returns a new Segment that is a (non-destructive) trimmed copy of the Segment
    * supplied as an argument.  This method does not create a new char[] array for the
    * Segment.  Only a new Segment glue object is instantiated, and the same char[] array reference
    * is used for the trimmed Segment.  The trimmed Segment will have an offset and length
    * corresponding to the whitespace trimmed version of the original Segment.
    *
    * @see javax.swing.text.Segment
    * @param segment Segment that should be trimmed (non-destructively)
    * @return New trimmed Segment, non-destructive version of the original
    */
   public static Segment trim(Segment segment) {
      // Shares the source array, so later changes to it show through the trimmed segment.
      Segment   newSegment = new Segment(segment.array, segment.offset, segment.count);
      // The count > 0 guard stops an all-whitespace segment at count 0 without reading past it.
      while (newSegment.count > 0 && Character.isWhitespace(newSegment.array[newSegment.offset])) {
         newSegment.offset++;
         newSegment.count--;
      }
      while (newSegment.count > 0 && Character.isWhitespace(newSegment.array[newSegment.offset + newSegment.count - 1])) {
         newSegment.count--;
      }
      return newSegment;
   }
   
}

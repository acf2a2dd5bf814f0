package com.prirodor.text;

import java.text.CollationKey;
import java.text.Collator;

/**
 * A collator of any objects: it compares their <code>toString()</code> texts by the rules of the
 * default locale's collator, with its strength and decomposition. Null sorts first.
 */
public class ObjectCollator extends Collator {

   private final Collator _collator;

   /**
    * The wrapped collator does the comparing; strength and decomposition set here are passed on to
    * it.
    */
   protected ObjectCollator(Collator collator) {
      _collator = collator;
   }

   /**
    * Returns a new collator of the default locale, so a caller may change its strength.
    */
   public static Collator getInstance() {
      return new ObjectCollator(Collator.getInstance());
   }

   /**
    * Null is less than any object and equal to null, e.g. compare(null, "a") is -1.
    */
   public int compare(Object o1, Object o2) {
      if (o1 == null || o2 == null) {
         return (o1 == null) ? ((o2 == null) ? 0: -1): 1;
      }
      return compare(o1.toString(), o2.toString());
   }

   public int compare(String source, String target) {
      return _collator.compare(source, target);
   }

   public CollationKey getCollationKey(String source) {
      return _collator.getCollationKey(source);
   }

   public void setStrength(int strength) {
      // super is set too, so getStrength() on this collator reports what the wrapped one uses.
      super.setStrength(strength);
      _collator.setStrength(strength);
   }

   public void setDecomposition(int decomposition) {
      super.setDecomposition(decomposition);
      _collator.setDecomposition(decomposition);
   }

   public boolean equals(Object that) {
      // Equal only to another ObjectCollator wrapping an equal collator; hashCode follows that
      // collator.
      return (that instanceof ObjectCollator) && _collator.equals(((ObjectCollator) that)._collator);
   }

   public int hashCode() {
      return _collator.hashCode();
   }

}

/*
 * Matches elements of two sorted arrays by index, as a merge does, so a comparison can report what
 * exists only on the left, only on the right, or on both sides.
 */
package com.prirodor.sqldeveloper.basicprovider.extension.comparison;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class Comparisons
{
    private Comparisons()
    {
        super();
    }

    // Walks two sorted arrays in step, pairing equal elements; -1 marks a side without a match.
    public static IndexPair[] compare(Object[] leftObjects, Object[] rightObjects, Comparator comparator)
    {
        // One pair is added per step and each step moves at least one index forward, so the result
        // has between the longer length and the sum of both lengths; two empty arrays give an
        // empty result.
        List IndexPairs = new ArrayList();

        int leftIndex = 0;
        int rightIndex = 0;
        // Both arrays must be sorted by this comparator. For example, left [A, C] and right [B, C]
        // give {0,-1} (A comes before B), then {-1,0} (C comes after B), then {1,1} (C matches C).
        while (leftIndex < leftObjects.length || rightIndex < rightObjects.length) {
            int indexLeft;
            int indexRight;
            if (leftIndex >= leftObjects.length) {
                indexLeft = -1;
                indexRight = rightIndex++;
            } else if (rightIndex >= rightObjects.length) {
                indexLeft = leftIndex++;
                indexRight = -1;
            } else {
                int comparison = comparator.compare(leftObjects[leftIndex], rightObjects[rightIndex]);
                if (comparison < 0) {
                    indexLeft = leftIndex++;
                    indexRight = -1;
                } else if (comparison > 0) {
                    indexLeft = -1;
                    indexRight = rightIndex++;
                } else {
                    // A tie pairs just one element from each side, so left [A, A] against right
                    // [A] gives {0,0}, then {1,-1}.
                    indexLeft = leftIndex++;
                    indexRight = rightIndex++;
                }
            }
            IndexPairs.add(new IndexPair(indexLeft, indexRight));
        }

        return (IndexPair[])IndexPairs.toArray(new IndexPair[IndexPairs.size()]);
    }

    /**
     * Holds a left and a right index into the compared arrays, where -1 means the element exists
     * only on the other side.
     */
    public static class IndexPair
    {
        private final int _leftIndex;
        private final int _rightIndex;

        public IndexPair(int leftIndex, int rightIndex)
        {
            _leftIndex = leftIndex;
            _rightIndex = rightIndex;
        }

        public int getLeftIndex()
        {
            return _leftIndex;
        }

        public int getRightIndex()
        {
            return _rightIndex;
        }

        /**
         * Prints as "{left,right}", for example "{0,-1}".
         */
        public String toString()
        {
            StringBuffer result = new StringBuffer();
            result.append("{").append(_leftIndex).append(",").append(_rightIndex).append("}");
            return result.toString();
        }
    }
}

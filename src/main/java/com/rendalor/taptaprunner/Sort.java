/*
 * Sorts a list of Nodes in place with the given comparator. Ranges above eight elements are
 * partitioned by median-of-three quicksort, smaller ranges get insertion sort, and ranges still
 * waiting are kept on a static stack instead of through recursion. Because that stack is a single
 * static array, two sorts must not run at the same time.
 */
package com.rendalor.taptaprunner;

import java.util.ArrayList;
import java.util.Comparator;

public class Sort {

    /**
     * Holds (l, r) pairs of ranges still to sort; since the larger side is pushed and the smaller
     * one is sorted next, the depth stays logarithmic within these 32 pairs.
     */
    public static final int[] stack = new int[64];

    public static void qsort(ArrayList<Node> array, Comparator comparator) {
        int top = -1;
        int l = 0;
        int r = array.size() - 1;

        for (int i = 0; i < stack.length; ++i) stack[i] = 0;

        while (true) {
            // r - l > 7 means more than eight elements; smaller ranges go to insertion sort.
            if (r - l > 7) {
                int i = (l + r) >> 1;
                int j = l + 1;

                Node tmp;

                // Moves the middle element to l+1, then orders l, l+1 and r so the median sits at
                // l+1 as pivot, with l and r as sentinels that stop the inner scans.
                tmp = array.get(i);
                array.set(i, array.get(j));
                array.set(j, tmp);

                if (comparator.compare(array.get(l), array.get(r)) > 0) {
                    tmp = array.get(l);
                    array.set(l, array.get(r));
                    array.set(r, tmp);
                }

                if (comparator.compare(array.get(j), array.get(r)) > 0) {
                    tmp = array.get(j);
                    array.set(j, array.get(r));
                    array.set(r, tmp);
                }

                if (comparator.compare(array.get(l), array.get(j)) > 0) {
                    tmp = array.get(l);
                    array.set(l, array.get(j));
                    array.set(j, tmp);
                }

                i = j;


                Node pivot = array.get(j);
                j = r;

                while (true) {
                    // The scans move inward from both ends and swap misplaced pairs until they
                    // cross.
                    do {++i;} while (comparator.compare(array.get(i), pivot) < 0);
                    do {--j;} while (comparator.compare(array.get(j), pivot) > 0);

                    if (j < i) break;

                    tmp = array.get(i);
                    array.set(i, array.get(j));
                    array.set(j, tmp);
                }

                // Puts the pivot in its final slot j, leaving l..j-1 and i..r to sort.
                array.set(l + 1, array.get(j));
                array.set(j, pivot);

                // Push the larger part, keep sorting the smaller one
                if (r - i + 1 >= j - l) {
                    stack[++top] = i;
                    stack[++top] = r;
                    r = j - 1;
                } else {
                    stack[++top] = l;
                    stack[++top] = j - 1;
                    l = i;
                }

            } else {
                // Insertion sort for small ranges, then the next range is popped; an empty stack
                // ends the sort.
                for (int j = l + 1; j <= r; ++j) {
                    Node item =  array.get(j);
                    int i = j - 1;

                    while (i >= l && comparator.compare(array.get(i), item) > 0) {
                        array.set(i + 1, array.get(i));
                        --i;
                    }

                    array.set(i + 1, item);
                }

                if (top == -1) {
                    break;
                }

                // Pops r before l, the reverse of the push order.
                r = stack[top--];
                l = stack[top--];
            }
        }
    }
}

/*
 * Finds an equilibrium index: the first position whose sum to the left equals the sum to its
 * right, excluding itself. It returns -1 when there is none or the array is empty.
 */
package com.rendalor.taptaprunner;

public class test {

    public class Solution {
        public int solution(int[] A) {

            if (A.length == 0) return  -1;
            int out = 0;

            // Long sums keep many large ints from overflowing.
            long L_sum = 0;
            long R_sum = 0;

            for (int i = 0; i!= A.length; i++) {
                R_sum = R_sum + A[i];
            }

            do {

                // For [1, 2, 1], index 1 compares 1 with 1 and is returned.
                L_sum = L_sum + ((out < 1) ? 0 : A[out - 1]);
                R_sum = R_sum - ((out >= A.length) ? 0 : A[out]);

                if (L_sum == R_sum) return out;

                out ++;

            } while (out != A.length);

            return -1;

        }
    }
}

// Stand-in for Google Mobile Ads' RewardItem (not served as a jar): the reward a watched video gives; the game reads nothing from it.
package com.google.android.gms.ads.reward;

public class RewardItem {
}

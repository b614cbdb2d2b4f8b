package com.rendalor.taptaprunner

/**
 * Leaderboards, achievements and cloud saves of a platform's game service. This base has no
 * service: it is never ready and its pushes do nothing.
 */
open class GameCenter {

    /** Achievement ids, in the order pushACH reads them: levels, gems, then crowns. */
    val achIds = arrayOf(
        "YOUR_ACH_LEVEL_10_ID", "YOUR_ACH_LEVEL_50_ID", "YOUR_ACH_LEVEL_100_ID",
        "YOUR_ACH_GEM_100_ID", "YOUR_ACH_GEM_1000_ID", "YOUR_ACH_GEM_5000_ID",
        "YOUR_ACH_CROWN_10_ID", "YOUR_ACH_CROWN_50_ID", "YOUR_ACH_CROWN_100_ID")

    /** Levels completed, gems and crowns each achievement needs. */
    val achList_Level = intArrayOf(10, 50, 100)
    val achList_Gem = intArrayOf(100, 1000, 5000)
    val achList_Crown = intArrayOf(10, 50, 100)

    /** Set once an achievement is unlocked. */
    val achList_Level_Value = BooleanArray(achList_Level.size)
    val achList_Gem_Value = BooleanArray(achList_Gem.size)
    val achList_Crown_Value = BooleanArray(achList_Crown.size)

    open fun prepare() {
    }

    open fun login() {
    }

    open fun reconnectIfNeeded(onSuccess: () -> Unit, onFailed: () -> Unit) {
    }

    open fun logout() {
    }

    open fun ready(): Boolean {
        return false
    }

    open fun pushLB_Score() {
    }

    open fun pushLB_Level() {
    }

    open fun pushLB_Crowns() {
    }

    open fun pushACH() {
    }

    open fun pushToCloud(w: Int) {
    }

    open fun showAchs() {
    }

    open fun showLeaderboears() {
    }

    companion object {
        var instance: GameCenter = GameCenter()
        var triedLoginAtStart = false
        var needPushToConnect = false

        /** Pushes the world's score, level, crowns, achievements and cloud save. */
        fun pushAll(world: Int) {
            instance.pushLB_Score()
            instance.pushLB_Level()
            instance.pushLB_Crowns()
            instance.pushACH()
            instance.pushToCloud(world)
        }

        /** The game center button's action: sign in, or the game center popup once signed in. */
        fun show() {
            ButtonsController.doAction("GameCenter")
        }
    }
}

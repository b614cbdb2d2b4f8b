/*
 * Connects the game's GameCenter hooks to a GooglePlayGames wrapper for sign-in, leaderboards,
 * achievements and per-world cloud saves. After sign-in succeeds, onConnected shows a wait popup
 * and loadSaves fetches the four world snapshots one after another. Each snapshot is merged into
 * Vars on the libGDX render thread, and the chain ends with Saves.push. pushToCloud writes a world
 * as world data, an ampersand, then one crown flag per level, and saveLoaded parses that same
 * layout back. Most pushes and displays return early unless ready() reports the wrapper as ready.
 */
package tap.jump.newgame

import android.widget.Toast
import com.badlogic.gdx.Gdx
import com.crashlytics.android.Crashlytics
import com.google.android.gms.common.ConnectionResult
import com.rendalor.taptaprunner.Consts
import com.rendalor.taptaprunner.Debug
import com.rendalor.taptaprunner.GameCenter
import com.rendalor.taptaprunner.Index
import com.rendalor.taptaprunner.Locals
import com.rendalor.taptaprunner.PopUp_GooglePlay
import com.rendalor.taptaprunner.PopUp_PleaseWait
import com.rendalor.taptaprunner.Popup_BetterProgress
import com.rendalor.taptaprunner.Saves
import com.rendalor.taptaprunner.Server
import com.rendalor.taptaprunner.Vars
import com.rendalor.taptaprunner.logginLevel
import com.rendalor.taptaprunner.printError

class GameCenterAndroid(
    val activity: AndroidLauncher
) : GameCenter() {

    private var mConnectionResult: ConnectionResult? = null
    /**
     * GooglePlayGames receives a callback that reruns the full four-world load whenever the
     * wrapper invokes it.
     */
    private val gpg = GooglePlayGames(activity) { loadSaves() }
    /**
     * Indexed by world number, so pushToCloud and loadSaves can only use worlds 0 to 3; any other
     * index throws on lookup.
     */
    val snapshotNames = arrayOf("TapTapDashSave", "TapTapDashSave_W1", "TapTapDashSave_W2", "TapTapDashSave_W3")

    override fun prepare() {
        super.prepare()
        // The flag is copied into the wrapper before prepare and then cleared, so a requested
        // push-to-connect applies only to this one prepare call.
        gpg.needPushToConnect = needPushToConnect
        gpg.prepare()

        if (needPushToConnect) {
            needPushToConnect = false
        }
    }

    override fun login() {
        try {
            // Set before the sign-in flow starts; onConnected sets it back to false, but the
            // failure path leaves it set.
            AndroidLauncher.skipResume = true

            gpg.login(
                { onConnected() },
                {
                    printError("GPG: Connection error")
                    // Local progress is still written when the cloud connection fails.
                    Saves.push() // Save local data
                })
        } catch (e: Exception) {
            try {
                Crashlytics.logException(e)
            }catch (ex: Exception) {
            }
        }
    }

    override fun reconnectIfNeeded(onSuccess: () -> Unit, onFailed: () -> Unit) {
        gpg.tryReconnectIfNeeded(onSuccess, onFailed)
    }

    override fun logout() {
        // When the wrapper is not ready nothing happens here, not even the local save.
        if (!gpg.ready) return


        gpg.logout {
            // Android toasts must be shown from a thread with a Looper, so the toast is posted to
            // the UI thread.
            activity.runOnUiThread {
                Toast.makeText(activity, Locals.getText("N_TOAST_signedOut"), Toast.LENGTH_SHORT).show()
            }
        }
        needPushToConnect = false
        Saves.push()
    }


    override fun pushLB_Score() {
        if (Vars.world == 1000) return
        if (!ready()) return
        gpg.submitToLeaderboard("YOUR_SCORE_LEADERBOARD_ID", Vars.bestScore)
    }


    override fun pushLB_Level() {
        if (Vars.world == 1000) return
        if (!ready()) return
        // Submits one more than the stored best level, so bestLevel 4 in the current world gives a
        // score of 5.
        gpg.submitToLeaderboard(Consts.GC_LEADERBOARD_LEVEL[Vars.world], Vars.bestLevel(Vars.world) + 1)
    }


    override fun pushLB_Crowns() {
        if (Vars.world == 1000) return
        if (!ready()) return
        gpg.submitToLeaderboard("YOUR_CROWNS_LEADERBOARD_ID", Vars.totalCrownsCollected())
    }


    override fun pushACH() {
        if (!ready()) return
        // One achievement id per entry of each list, in order: levels, gems, crowns
        var index = 0
        val lvl = Vars.totalLevelsComplete()
        for (i in achList_Level.indices) {
            // The id is taken and index is advanced before the skip check, so achIds stays aligned
            // with the list entries even for skipped entries. With three level entries, the first
            // gem achievement always uses achIds[3].
            val id = achIds[index]
            index++
            if (achList_Level_Value[i] || achList_Level[i] > lvl) continue
            // The flag is set before unlocking, so each threshold is unlocked at most once per
            // process and later pushes skip it.
            achList_Level_Value[i] = true
            gpg.unlockAchievement(id, null, null)
        }

        for (i in achList_Gem.indices) {
            val id = achIds[index]
            index++
            if (achList_Gem_Value[i] || achList_Gem[i] > Vars.gemsGot) continue
            achList_Gem_Value[i] = true
            gpg.unlockAchievement(id, null, null)
        }

        val crowns = Vars.totalCrownsCollected()
        for (i in achList_Crown.indices) {
            val id = achIds[index]
            index++
            if (achList_Crown_Value[i] || achList_Crown[i] > crowns) continue
            achList_Crown_Value[i] = true
            gpg.unlockAchievement(id, null, null)
        }
    }


    override fun pushToCloud(w: Int) {
        if (w == 1000) return
        if (!ready()) return

        // Let's write our world data
        stringBuilder.setLength(0)
        Server.valuesToData(stringBuilder, w)
        // Let's write crown collected per level
        stringBuilder.append('&')
        val levelCrowns = Vars.levelCrowns.get(w)
        var i = 0
        // Writes one '1' or '0' per level from 0 through bestLevel(w), capped by the crown list
        // size. With bestLevel 2 and crowns true, false, true, true, the tail is "101".
        while (i <= Vars.bestLevel(w) && i < levelCrowns.size) {
            stringBuilder.append(if (levelCrowns.get(i)) '1' else '0')
            i++
        }

        writeSave(stringBuilder.toString().encodeToByteArray(), snapshotNames[w], w)
        Debug.log("GC###: PUSH WORLD" + w)
    }

    private fun saveLoaded(data: ByteArray, world: Int): Boolean {

        Debug.log("GC###: SAVE LOADED WORLD" + world)

        // dropLastWhile removes a trailing empty piece, so a save ending in "&" with no crown
        // flags yields one piece and is rejected below.
        val splits = String(data).split("&".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        if (splits.size < 2) {
            Debug.log("Google cloud save wrong format")
            return false
        }
        // Splits[0] => world save data
        // Splits[1] => crowns collected data

        var result = false
        // Only this comparison decides the return value; merging crowns below never makes it true.
        if (Server.comparePlayerData(splits[0], world)) {
            Vars.forceResultBarReset = true
            Vars.forceMenuMapReset = true
            Vars.forceWorldsReset = true
            result = true
        }

        // Did we collect some crowns?
        // Splits[1] => WorldCrowns save data
        val split2Len = splits[1].length
        val levelCrowns = Vars.levelCrowns.get(world)
        var i = 0
        while (i < split2Len && i < levelCrowns.size) {
            // Crowns are merged as a union: a '1' sets the level's flag, while a '0' never clears
            // a flag already held locally.
            if (splits[1][i] == '1') levelCrowns.set(i, true)
            i++
        }

        return result
    }

    override fun ready(): Boolean {
        return gpg.ready
    }

    override fun showAchs() {
        // Unlike showLeaderboears, a player who is not ready is sent to login instead of being
        // ignored.
        if (!ready()) {
            login()
            return
        }

        try {
            AndroidLauncher.skipResume = true
            gpg.showAchievements(true) {
                // The close callback removes the popup only if the current popup is still a
                // PopUp_GooglePlay.
                if (Index.instance.popup is PopUp_GooglePlay) Index.instance.removePopUp()
            }
        } catch (ignored: Exception) {
        }
    }


    override fun showLeaderboears() {
        if (!ready()) return

        try {
            AndroidLauncher.skipResume = true
            gpg.showLeaderboards(true) {
                if (Index.instance.popup is PopUp_GooglePlay) Index.instance.removePopUp()
            }
        } catch (ignored: Exception) {
        }
    }

    fun onConnected() {
        Debug.log("GC###: ON CONNECTED")
        Debug.log("Please wait: Gamecenter")
        // postRunnable makes the popup change on the libGDX render thread; the wait popup is
        // removed at the end of loadSaves.
        Gdx.app.postRunnable {
            if (Index.instance.atMenu) Index.instance.dropPopUp(PopUp_PleaseWait(5000.0))
        }

        loadSaves()

        needPushToConnect = false
        // Undoes the true value set by login and the show methods.
        AndroidLauncher.skipResume = false
    }


    /**
     * Each world is requested only from the previous world's success callback, so loads run in
     * order 0 to 3. The popup removal and Saves.push run only after all four callbacks. A load
     * that fails, or is skipped because the wrapper is not ready, calls no callback, and the chain
     * stops there.
     */
    private fun loadSaves() {
        // Load data from each world save
        loadSave(snapshotNames[0], 0) { p0Loaded ->
            loadSave(snapshotNames[1], 1) { p1Loaded ->
                loadSave(snapshotNames[2], 2) { p2Loaded ->
                    loadSave(snapshotNames[3], 3) { p3Loaded ->

                        Index.instance.removePleaseWait()
                        // Runs if saveLoaded returned true for at least one world.
                        if (p0Loaded || p1Loaded || p2Loaded || p3Loaded) {
                            Vars.worldOthersChecked = true
                            Vars.petChooseVisited = true

                            // Outside the menu, the current popup is replaced by
                            // Popup_BetterProgress.
                            if (!Index.instance.atMenu) {
                                Index.instance.removePopUp()
                                Index.instance.dropPopUp(Popup_BetterProgress())
                            }
                        }
                        Saves.push()
                    }
                }
            }
        }
    }

    private fun writeSave(src: ByteArray, snapshotName: String, world: Int) {
        if (!ready()) return

        // The builder lives in the companion object and keeps its old text between calls, so it is
        // emptied first. For bestLevel 4 with 30 total levels, the result is the W_level text
        // followed by " 4/30".
        descDataBuilder.setLength(0)
        descDataBuilder.append(Locals.getText("W_level"))
        descDataBuilder.append(" ")
        descDataBuilder.append(Vars.bestLevel(world))
        descDataBuilder.append('/')
        descDataBuilder.append(Consts.TOTAL_LEVELS(world))
        val descData = descDataBuilder.toString()

        // The empty completion callback means the save result is not acted on here.
        gpg.save(snapshotName, GooglePlayGames.SaveData(src, descData)) {}
    }

    fun loadSave(snapshotName: String, world: Int, onSuccess: (Boolean) -> Unit) {
        if (!ready()) return
        Debug.log("GC###: LOADING WORLD" + world)

        gpg.load(
            snapshotName,
            {
                if (logginLevel >= 2) println("GPG: Save data size " + it.bytes.size)
                // saveLoaded runs on the render thread, so Vars and the crown lists change there,
                // and onSuccess receives its result.
                Gdx.app.postRunnable {
                    onSuccess(saveLoaded(it.bytes, world))
                }
            },
            {
                // On failure only an error is printed, and onSuccess is never called.
                printError("GPG: Can't load " + snapshotName, it)
            }
        )
    }

    companion object {
        /** Are we currently resolving a connection failure?  */
        var mResolvingError = false

        /**
         * Shared by every pushToCloud call and cleared at the start of each one.
         */
        private val stringBuilder = StringBuilder(1064)

        private var retryCount = 0

        var SHOW_ACHS_REQUEST_CODE = 11100
            private set
        var SHOW_LEADERBOARD_REQUEST_CODE = 11101
            private set
        var REQUEST_CODE_RESOLVE_ERR = 9000
            private set

        private val descDataBuilder = StringBuilder(16)

    }
}

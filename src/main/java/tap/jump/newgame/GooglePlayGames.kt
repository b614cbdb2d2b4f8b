/*
 * Wraps Google Play Games sign-in and services for an Android launcher activity. prepare registers
 * a handler for activity results, then tries to sign in silently; if that fails and
 * needPushToConnect is set, it opens the interactive sign-in screen. A successful sign-in stores
 * the account, and onConnected then builds the per-service clients. Leaderboards, achievements,
 * events, saved-game snapshots and the avatar are all reached through those clients, and each call
 * either skips its work or reports failure while the clients are null. The sign-in, leaderboard
 * and achievement screens all report back through the one handler, keyed by request code. login,
 * reconnect and tryReconnectIfNeeded replace onLoginSuccess and onLoginFailed, so only the most
 * recent caller hears the outcome.
 */
package tap.jump.newgame

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.drive.Drive
import com.google.android.gms.games.AchievementsClient
import com.google.android.gms.games.EventsClient
import com.google.android.gms.games.Games
import com.google.android.gms.games.GamesActivityResultCodes
import com.google.android.gms.games.GamesClient
import com.google.android.gms.games.LeaderboardsClient
import com.google.android.gms.games.PlayersClient
import com.google.android.gms.games.SnapshotsClient
import com.google.android.gms.games.snapshot.SnapshotMetadataChange
import com.google.android.gms.tasks.Task
import com.rendalor.taptaprunner.printError

/**
 * Holds one sign-in session for the given activity; onLoginSuccess receives true after the
 * interactive sign-in screen and false after an existing or silent sign-in.
 */
class GooglePlayGames(
    var activity: AndroidLauncher,
    var onLoginSuccess: ((isFirstLogin: Boolean) -> Unit)?
) {

    /**
     * Request codes passed to startActivityForResult; the handler registered in prepare tells
     * results apart only by these values, so they must differ from each other and from other codes
     * this activity uses.
     */
    private val RC_GPGS_SIGNIN = 9001
    private val RC_LEADERBOARD = 9002
    private val RC_ACHIEVEMENTS = 9003

    /**
     * Set while a silent sign-in or the sign-in screen is pending, and cleared when that result
     * arrives.
     */
    var loginInProcess = false
    /**
     * Set when silent sign-in fails; nothing in this class resets it, so it stays true after a
     * later successful interactive login.
     */
    var isSilentLoginFailed = false
        private set
    /**
     * Read only when silent sign-in fails: if it is true at that moment, the interactive screen is
     * opened straight away.
     */
    var needPushToConnect = false

    /**
     * All of these stay null until onConnected runs with an account; logout does not clear them.
     */
    private var gamesClient: GamesClient? = null
    private var achievementsClient: AchievementsClient? = null
    private var playersClient: PlayersClient? = null
    private var leaderboardsClient: LeaderboardsClient? = null
    private var eventsClient: EventsClient? = null
    private var snapshotsClient: SnapshotsClient? = null

    private var googleAccount: GoogleSignInAccount? = null

    var onLoginFailed: (() -> Unit)? = null

    /**
     * True once an account is stored; logout sets it back to false.
     */
    val ready: Boolean get() = googleAccount != null


    /**
     * The same options are used for the permission check, the silent and interactive clients and
     * sign-out, so the app-folder scope added here is part of the check for whether an existing
     * sign-in is enough.
     */
    private val signInOptions: GoogleSignInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
        .requestScopes(Drive.SCOPE_APPFOLDER)
        .build()

    /**
     * Call this once before anything else, since it starts silent sign-in and nothing else
     * installs the result handler.
     */
    fun prepare() {
        activity.onActivityResultEvent += { requestCode: Int?,resultCode: Int?,data: Intent? ->
            if(requestCode == RC_GPGS_SIGNIN){
                // sign in with google
                val resultData = Auth.GoogleSignInApi.getSignInResultFromIntent(data)
                // A null result or an unsuccessful status both go to the failure branch.
                if (resultData?.isSuccess == true) {
                    googleAccount = resultData.signInAccount
                    onConnected()
                    onLoginSuccess?.invoke(true)
                } else {
                    // A dialog appears only when the status has a non-empty message; onLoginFailed
                    // runs either way.
                    val message = resultData?.status?.statusMessage
                    if (message != null && message.isNotEmpty()) {
                        AlertDialog.Builder(activity)
                            .setMessage(message)
                            .setNeutralButton(android.R.string.ok, null)
                            .show()
                    }
                    onLoginFailed?.invoke()
                }
                loginInProcess = false
            }else if(requestCode == RC_LEADERBOARD){
                // The counter is post-incremented. With maxReconnects at 2, the checks see 0 and
                // then 1 and pass, and the third sees 2 and stops. A RESULT_OK from either screen
                // resets the count to 0.
                if (resultCode == GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED) {
                    if (reconnectCount++ < maxReconnects) {
                        // The screen is reopened without reconnection, so a failure to fetch the
                        // intent cannot start a second reconnect chain; the empty failure callback
                        // makes that failure silent.
                        reconnect({ showLeaderboards(false,{}) },{})
                    }
                } else if(resultCode == Activity.RESULT_OK){
                    //Leaderboard have probably been updated we can now reset the reconnects to 0
                    reconnectCount = 0
                }
            } else if (requestCode == RC_ACHIEVEMENTS) {
                if (resultCode == GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED) {
                    if (reconnectCount++ < maxReconnects) {
                    reconnect({ showAchievements(false,{}) },{})
                    }
                } else if(resultCode == Activity.RESULT_OK){
                    //Achievements have probably been updated we can now reset the reconnects to 0
                    reconnectCount = 0
                }
            }
        }


        signInSilently()
    }

    /**
     * Checks in order: a stored account that already holds the scopes, then a silent sign-in
     * request, then (optionally) the interactive screen.
     */
    private fun signInSilently() {
        log("Sing in silently...")

        val signInAccount = GoogleSignIn.getLastSignedInAccount(activity)
        if (GoogleSignIn.hasPermissions(signInAccount, *signInOptions.scopeArray)) {
            // Already signed in.
            // sign in account has permissions
            log("Was already singed in")
            googleAccount = signInAccount
            onConnected()
            onLoginSuccess?.invoke(false)
        } else {
            // Not signed in yet: try a silent sign in first.
            val signInClient = GoogleSignIn.getClient(activity, signInOptions)

            // Stays true until the listener below runs on the activity.
            loginInProcess = true
            signInClient.silentSignIn()
                .addOnCompleteListener(activity) { task: Task<GoogleSignInAccount> ->
                    // Cleared first, so an interactive sign-in started below keeps it set.
                    loginInProcess = false
                    if (task.isSuccessful) {
                        log("Silent sign in success")

                        googleAccount = task.result
                        onConnected()
                        onLoginSuccess?.invoke(false)
                    } else {
                        log("Silent sign in failed")

                        // The interactive screen is opened here only when the game asked for it;
                        // otherwise the failure is recorded and the player remains signed out.
                        isSilentLoginFailed = true
                        if (needPushToConnect) {
                            startSignInIntent()
                        }
                    }
                }
        }
    }

    /**
     * The result arrives through the handler from prepare under RC_GPGS_SIGNIN, which clears
     * loginInProcess and fires one of the login callbacks.
     */
    fun startSignInIntent() {
        loginInProcess = true

        val signInClient = GoogleSignIn.getClient(activity, signInOptions)
        val intent = signInClient.signInIntent
        activity.startActivityForResult(intent, RC_GPGS_SIGNIN)
    }


    /**
     * Recreates every client from the current account, so a new login replaces the clients of an
     * earlier one.
     */
    private fun onConnected() {
        val googleAccount = this.googleAccount ?: return

        gamesClient = Games.getGamesClient(activity, googleAccount)
        achievementsClient = Games.getAchievementsClient(activity, googleAccount)
        leaderboardsClient = Games.getLeaderboardsClient(activity, googleAccount)
        snapshotsClient = Games.getSnapshotsClient(activity, googleAccount)
        eventsClient = Games.getEventsClient(activity, googleAccount)
        playersClient = Games.getPlayersClient(activity, googleAccount)

        // Achievement and sign-in popups from the games client are drawn into the activity's base
        // layout.
        gamesClient?.setViewForPopups(activity.baseLayout)
    }

    /**
     * A failed task gives null, and so does an exception thrown while the request is set up.
     */
    fun loadPlayerAvatarUri(onComplete: (uri: Uri?) -> Unit){
        try {
            playersClient?.currentPlayer?.addOnCompleteListener { onComplete(if (it.isSuccessful) it.result?.iconImageUri else null) }
        } catch (t: Throwable) {
            printError("GPG: Get player avatar error",t)
            onComplete(null)
        }
    }

    /**
     * Overwrites both stored callbacks, so an earlier login's callbacks are dropped. Only an
     * exception thrown while starting the intent calls onFailed directly; later failures come
     * through the result handler.
     */
    fun login(onSuccess: ((isFirstLogin: Boolean) -> Unit)?, onFailed: (() -> Unit)?) {
        log("login")
        onLoginSuccess = onSuccess
        onLoginFailed = onFailed
        try {
            startSignInIntent()
        }catch (t:Throwable){
            printError(t)
            onFailed?.invoke()
        }
    }


    /**
     * The listener runs whatever the sign-out outcome, so the account is always cleared and
     * onSuccess is always called once the task completes.
     */
    fun logout(onSuccess:()->Unit){
        log("logout")
        try {
            GoogleSignIn.getClient(activity, signInOptions).signOut()
                .addOnCompleteListener(activity) { task: Task<Void> ->
                    googleAccount = null
                    onSuccess.invoke()
                }
        } catch (e: Exception) {
            printError("safetyRun error", e)
        }
    }

    /**
     * Shared by the leaderboard and achievement screens, so reconnects from both count toward the
     * same limit.
     */
    private var reconnectCount = 0
    private val maxReconnects = 2 //Not sure how many times we should try to reconnect. Probably no more than once or twice

    /**
     * If withReconnectionIfFail is true and fetching the intent fails, the player is signed out
     * and in again and the screen is retried once, this time with reconnection off.
     */
    fun showLeaderboards(withReconnectionIfFail: Boolean,onFailed: () -> Unit) {
        log("showLeaderboards")
        try {
            leaderboardsClient?.allLeaderboardsIntent?.addOnSuccessListener {
                activity.startActivityForResult(it, RC_LEADERBOARD)
            }?.addOnFailureListener {
                    printError(it)
                    if (withReconnectionIfFail) {
                        reconnect({
                            showLeaderboards(false,onFailed)
                        }, onFailed)
                    } else {
                        onFailed()
                    }
                }
        } catch (e: Exception) {
            printError("safetyRun error", e)
        }
    }


    fun showAchievements(withReconnectionIfFail: Boolean,onFailed: () -> Unit) {
        log("showAchievements")
        try {
            achievementsClient?.achievementsIntent?.addOnSuccessListener {
                activity.startActivityForResult(it, RC_ACHIEVEMENTS)
            }?.addOnFailureListener {
                    printError(it)
                    if (withReconnectionIfFail) {
                        reconnect({
                            showAchievements(false, onFailed)
                        }, onFailed)
                    } else onFailed()
                }
        } catch (e: Exception) {
            printError("safetyRun error", e)
        }
    }

    /**
     * onComplete runs after both success and failure; errors are only logged, not passed to the
     * caller.
     */
    fun save(snapshotName: String, saveData: SaveData, onComplete: () -> Unit) {
        log("save")
        try {
            writeSnapshot(snapshotName, saveData.bytes, saveData.description) { success, error ->
                if (success) {
                    log("Snapshot saved")
                } else {
                    log("Snapshot save error: ${error ?: "none"}")
                    if (error != null) printError(error)
                }
                onComplete()
            }
        } catch (e: Exception) {
            printError("safetyRun error", e)
        }
    }

    /**
     * Opens the snapshot, creating it when missing, and settles conflicts by keeping the most
     * recently modified copy. It then writes the bytes, copies the existing metadata with only the
     * description changed, and commits. Each path ends in exactly one onComplete call.
     */
    private fun writeSnapshot(snapshotName: String, bytes: ByteArray, description: String, onComplete: (success: Boolean, error: Exception?) -> Unit) {
        // With no connection the failure is reported at once, without an exception being thrown.
        val snapshotsClient = this.snapshotsClient ?: run { onComplete(false, IllegalStateException("No connection to GPG")); return }
        try {
            snapshotsClient.open(snapshotName, true, SnapshotsClient.RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED)
                .addOnCompleteListener {
                    if (it.isSuccessful) {
                        val snapshot = it.result?.data ?: run {
                            onComplete(false, IllegalStateException("Coulnd't open snapshot"))
                            return@addOnCompleteListener
                        }
                            try {
                                snapshot.snapshotContents.writeBytes(bytes)
                                val metadataChange = SnapshotMetadataChange.Builder().fromMetadata(snapshot.metadata).setDescription(description).build()
                                snapshotsClient.commitAndClose(snapshot, metadataChange).addOnCompleteListener {
                                    if (it.isSuccessful) {
                                        onComplete(true, null)
                                    } else {
                                        onComplete(false, it.exception)
                                    }
                                }
                            } catch (e: Exception) {
                                onComplete(false, e)
                            }
                    } else {
                        onComplete(false, it.exception)
                    }
                }
        } catch (e: Exception) {
            onComplete(false, e)
        }
    }

    /**
     * Because the snapshot is opened with create-if-missing, an unknown name is created rather
     * than reported as absent.
     */
    fun load(snapshotName: String, onSuccess: (SaveData) -> Unit, onFailed: (Exception) -> Unit) {
        val snapshotsClient = this.snapshotsClient ?: run { onFailed(IllegalStateException("No connection to GPG")); return }
        try {
            snapshotsClient.open(snapshotName, true, SnapshotsClient.RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED).addOnCompleteListener {
                if (it.isSuccessful) {
                    val snapshot = it.result?.data ?: run {
                        onFailed(IllegalStateException("Coulnd't open snapshot"))
                        return@addOnCompleteListener
                    }
                        val bytes = try {
                            snapshot.snapshotContents.readFully()
                        } catch (e: Exception) {
                            onFailed(e)
                            null
                        }
                        // Nothing was changed, so the snapshot is discarded rather than committed.
                        // This happens even when reading failed, and in that case onFailed has
                        // already run.
                        snapshotsClient.discardAndClose(snapshot)

                        if (bytes != null) {
                            // A snapshot without a description yields an empty string here.
                            onSuccess(SaveData(bytes, snapshot.metadata.description ?: ""))
                        }
                } else {
                    onFailed(it.exception)
                }
            }
        } catch (e: Exception) {
            onFailed(e)
        }
    }

    data class SaveData(var bytes: ByteArray, var description: String)

    /**
     * onSuccess runs right after the unlock request is issued; it does not wait for any reply from
     * the server.
     */
    fun unlockAchievement(id: String, onSuccess: (() -> Unit)?, onFailed: (() -> Unit)?) {
        log("unlockAchievement")
        try {
            if (achievementsClient == null) {
                onFailed?.invoke()
            } else {
                achievementsClient?.unlock(id)
                onSuccess?.invoke()
            }
        } catch (e: Exception) {
            printError("safetyRun error", e)
        }
    }

    /**
     * The score is widened to Long, as the leaderboard API expects.
     */
    fun submitToLeaderboard(id: String, value: Int) {
        log("submitToLeaderboard")
        try {
            leaderboardsClient?.submitScore(id, value.toLong())
        } catch (e: Exception) {
            printError("safetyRun error", e)
        }
    }

    /**
     * Nothing happens while there is no events client.
     */
    fun incrementEvent(id: String, add: Int) {
        log("Increment event")
        try {
            eventsClient?.increment(id, add)
        } catch (e: Exception) {
            printError("safetyRun error", e)
        }
    }

    /**
     * Goes through sign-out and the interactive screen only when no last-signed-in account exists;
     * otherwise it reports success straight away.
     */
    fun tryReconnectIfNeeded(onSuccess: () -> Unit, onFailed: () -> Unit){
        if(GoogleSignIn.getLastSignedInAccount(activity) == null){
            logout {
                onLoginSuccess = { onSuccess() }
                onLoginFailed = onFailed
                startSignInIntent()
            }
        } else{
            onSuccess()
        }
    }

    /**
     * Signs out and then opens the interactive screen. The stored callbacks are replaced, and the
     * isFirstLogin flag is ignored by the wrapped onSuccess.
     */
    fun reconnect(onSuccess: () -> Unit, onFailed: () -> Unit) {
        logout {
            onLoginSuccess = { onSuccess() }
            onLoginFailed = onFailed
            startSignInIntent()
        }
    }

    /**
     * Writes to standard output with a "GPG:" prefix.
     */
    private fun log(msg: String) {
        println("GPG: $msg")
    }
}

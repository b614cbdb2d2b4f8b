/*
 * Carries game preferences across the instant-app cookie. On construction it reads the cookie once
 * and, outside an instant app, clears it. load() imports those bytes into the preferences a single
 * time. save() writes them back only while running as an instant app, using a version header
 * followed by a Kryo-serialised map.
 */
package tap.jump.newgame

import com.badlogic.gdx.Preferences
import com.esotericsoftware.kryo.Kryo
import com.esotericsoftware.kryo.io.Input
import com.esotericsoftware.kryo.io.Output
import com.google.android.gms.instantapps.InstantApps
import com.google.android.gms.instantapps.PackageManagerCompat
import com.rendalor.taptaprunner.CookieStorage
import com.rendalor.taptaprunner.Debug
import com.rendalor.taptaprunner.safetyRun
import java.util.HashMap

class CookieStorageAndroid(val activity: AndroidLauncher) : CookieStorage() {
  private val packageManagerCompat: PackageManagerCompat by lazy { InstantApps.getPackageManagerCompat(activity) }
  val kryo = Kryo()
  /**
   * Starts with a 64 KiB buffer; a maximum of -1 lets it grow without limit.
   */
  val output = Output(65536, -1)
  val isInstantApp: Boolean
  var saveBytes: ByteArray?

  init {
    CookieStorage.instance = this

    isInstantApp = packageManagerCompat.isInstantApp
    saveBytes = packageManagerCompat.instantAppCookie

    // Once installed, the cookie is cleared after being read, so the instant-app data is imported
    // only this one time.
    if (!isInstantApp) packageManagerCompat.setInstantAppCookie(null)
  }

  override fun load(prefs: Preferences) {
    safetyRun {

      if (saveBytes != null) {
        parseSaveData(saveBytes!!, prefs)

        // Cleared so that later load calls do not import the same data again.
        saveBytes = null
      }
    }
  }

  override fun save(prefs: Preferences) {
    if (!isInstantApp) return
    safetyRun {
      // Rewinding reuses the same buffer for each save.
      output.setPosition(0)
      // Version 1 tells parseSaveData to read the rest as a map.
      output.writeInt(1)
      kryo.writeObject(output, prefs.get())
      val saveBytes = output.toBytes()
      packageManagerCompat.setInstantAppCookie(saveBytes)
      println("Cookie: saved bytes: ${saveBytes.size}")
    }
  }

  private fun parseSaveData(bytes: ByteArray, prefs: Preferences) {
    // Fewer than 4 bytes cannot hold the version int, so nothing is imported.
    if (bytes.size < 4) return

    val input = Input(bytes)

    val version = input.readInt()

    Debug.log("Cookie: Save data version: $version")

    when (version) {
      1 -> {
        val data = kryo.readObject(input, HashMap::class.java) as HashMap<String, *>
        prefs.put(data)
        // Android's prefs show what was put only once flushed, and Saves reads them right after.
        prefs.flush()
      }
      else -> Debug.log("Unknown cookie version: $version")
    }
  }
}

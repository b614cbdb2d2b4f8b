package com.rendalor.taptaprunner

import com.badlogic.gdx.Preferences

/** Keeps prefs in a platform's app cookie. This base keeps nothing. */
open class CookieStorage {

    open fun load(prefs: Preferences) {
    }

    open fun save(prefs: Preferences) {
    }

    companion object {
        var instance: CookieStorage = CookieStorage()
    }
}

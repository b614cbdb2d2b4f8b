package com.rendalor.taptaprunner

/** 0 logs errors only; 2 and above also prints details. */
var logginLevel = 0

fun printError(msg: String) {
    Debug.error(msg, null)
}

fun printError(t: Throwable) {
    Debug.error(t.toString(), t)
}

fun printError(msg: String, t: Throwable) {
    Debug.error(msg, t)
}

/** Runs the block and logs anything it throws instead of passing it on. */
fun safetyRun(block: () -> Unit) {
    try {
        block()
    } catch (t: Throwable) {
        printError(t)
    }
}

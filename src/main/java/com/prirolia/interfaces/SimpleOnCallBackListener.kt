/*
 * Implements CallBackListener with empty bodies, except the single-position callback, which
 * forwards to an optional lambda.
 */
package com.prirolia.interfaces

open class SimpleOnCallBackListener() : CallBackListener {
    private var onPos: ((Int) -> Unit)? = null

    // callers also write SimpleOnCallBackListener { index -> ... } for the position callback
    constructor(onPos: (Int) -> Unit) : this() {
        this.onPos = onPos
    }

    override fun callBack(pos: Int) {
        // Built with the no-argument constructor, onPos stays null and this call does nothing.
        onPos?.invoke(pos)
    }

    override fun callBack(pos: Int, value: Int) {

    }

    override fun callBack(pos: Int, value: Boolean) {

    }

    override fun callBack(value: String) {

    }

    override fun callBack() {

    }

    override fun callBack(value: String, position: Int) {

    }

}

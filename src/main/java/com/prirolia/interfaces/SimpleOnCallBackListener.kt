package com.prirolia.interfaces

/**
 * No-op defaults for every CallBackListener overload, so callers override only those they use.
 */
open class SimpleOnCallBackListener : CallBackListener {
    override fun callBack(pos: Int) {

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

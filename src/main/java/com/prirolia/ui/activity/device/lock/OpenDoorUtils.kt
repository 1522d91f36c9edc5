package com.prirolia.ui.activity.device.lock

/**
 * Codes of the lock commands a screen sends through BaseBean.openUnLockDoor.
 */
object OpenDoorUtils {
    /** Apartment lock: dynamic (permission) password mode on. */
    const val OPEN_APARTMENT_DYNAMIC_OPEN = 1
    /** Apartment lock: dynamic (permission) password mode off. */
    const val OPEN_APARTMENT_DYNAMIC_CLOSE = 0
}

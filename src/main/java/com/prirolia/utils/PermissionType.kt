/*
 * Declares an annotation class whose companion object holds nine distinct Int permission codes,
 * numbered one to nine, including denied variants for camera and fine location.
 */
package com.prirolia.utils

annotation class PermissionType {

    companion object {

        val PERMISSION_TYPE_BLE: Int = 0x01
        val PERMISSION_TYPE_WIFI: Int = 0x02
        val PERMISSION_TYPE_WIFI_CONTENT: Int = 0x03
        val PERMISSION_TYPE_AP: Int = 0x04
        val PERMISSION_TYPE_LOCATION_SERVICE: Int = 0x05
        val PERMISSION_TYPE_CAMERA: Int = 0x06
        val PERMISSION_TYPE_CAMERA_PROHIBIT: Int = 0x07
        val PERMISSION_TYPE_FINE_LOCATION: Int = 0x08
        val PERMISSION_TYPE_FINE_LOCATION_PROHIBIT: Int = 0x09


    }
}

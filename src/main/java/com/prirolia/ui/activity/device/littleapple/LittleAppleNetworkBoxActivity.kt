package com.prirolia.ui.activity.device.littleapple

import com.prirolia.other.R

//小苹果网络盒子
class LittleAppleNetworkBoxActivity : LittleAppleKeysActivity(R.layout.ir_little_apple_network_box, R.id.ir_boot to "boot")

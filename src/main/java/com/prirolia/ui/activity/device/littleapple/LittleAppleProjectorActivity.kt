package com.prirolia.ui.activity.device.littleapple

import com.prirolia.other.R

//小苹果投影仪
class LittleAppleProjectorActivity : LittleAppleKeysActivity(R.layout.ir_little_apple_projector, R.id.ir_signal to "signal")

package com.prirolia.ui.activity.timer

/** Timer screen of the 0100-0004-0003 curtain motor. */
class TimerSetCurtain_0100_4_3_Activity : TimerSetCurtainPercentActivity(0, 2)

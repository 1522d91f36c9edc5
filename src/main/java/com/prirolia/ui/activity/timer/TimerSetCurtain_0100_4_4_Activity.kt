package com.prirolia.ui.activity.timer

/** Timer screen of the 0100-0004-0004 curtain motor. */
class TimerSetCurtain_0100_4_4_Activity : TimerSetCurtainPercentActivity(0, 2)

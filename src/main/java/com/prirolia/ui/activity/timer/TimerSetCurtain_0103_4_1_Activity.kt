package com.prirolia.ui.activity.timer

/** Timer screen of the 0100-0004-0001, 0103-0004-0001 and 0105-0004-0001 curtain motors. */
class TimerSetCurtain_0103_4_1_Activity : TimerSetCurtainPercentActivity(0, 2)

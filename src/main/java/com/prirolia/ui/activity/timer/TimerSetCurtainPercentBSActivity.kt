package com.prirolia.ui.activity.timer

/** Timer screen of the louvre curtain (Device1E_s2). */
class TimerSetCurtainPercentBSActivity : TimerSetCurtainPercentActivity()

/*
 * Turns the latest bean for one safe-type device into calls on an OnSafeStateListener.
 * setPageStateListener must come first: it stores the bean and the listener, then refresh reports
 * the current state at once. Later result events of type 9 or 252 that carry a bean with the same
 * sn replace the stored bean and refresh again. So the listener is driven once on setup and again
 * on each matching update. The stored bean and the listener are the only state the methods share.
 */
package com.prirolia.ui.activity.device.safe.model

import com.prirolia.BaseDeviceModel
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device15
import com.prirolia.sdk.bean.device.Device16
import com.prirolia.sdk.bean.device.Device1A
import com.prirolia.sdk.bean.device.Device1A_s2
import com.prirolia.sdk.bean.device.Device1A_s3
import com.prirolia.sdk.bean.device.Device1A_s4
import com.prirolia.sdk.bean.device.Device1A_s5
import com.prirolia.sdk.bean.device.Device1A_s6
import com.prirolia.sdk.bean.device.Device1As10001_s10006
import com.prirolia.sdk.bean.device.Device2C
import com.prirolia.sdk.bean.device.Device2C_s1
import com.prirolia.sdk.bean.device.Device2C_s2
import com.prirolia.sdk.bean.device.Device2C_s3
import com.prirolia.sdk.bean.device.Device2C_s4
import com.prirolia.sdk.bean.device.Device2C_s5
import com.prirolia.sdk.bean.device.Device2C_s6
import com.prirolia.sdk.bean.device.Device2C_s7
import com.prirolia.sdk.event.ResultEvent

class Safes2Model : BaseDeviceModel() {
	/**
	 * Stays null until setPageStateListener runs; every callback uses a safe call, so a refresh
	 * before then sends nothing.
	 */
	private var listener: OnSafeStateListener? = null
	
	/**
	 * Replaces any earlier bean and listener. The immediate refresh means the page gets a callback
	 * before any event arrives.
	 */
	fun setPageStateListener(base: BaseBean, osl: OnSafeStateListener) {
		baseBean = base
		listener = osl
		refresh()
	}
	
	/**
	 * The super call runs first so the base model also handles the event; event types other than 9
	 * and 252 are ignored here.
	 */
	override fun initListener(event: ResultEvent) {
		super.initListener(event)
		val obj = event.obj
		// 9: state change, 252: routine refresh
		when (event.type) {
			9, 252 -> {
				result(obj)
			}
		}
	}
	
	/**
	 * A payload that is not a BaseBean is dropped, and so is a bean whose sn differs from the
	 * stored one. This keeps updates for other devices from overwriting this page's bean.
	 */
	private fun result(obj: Any?) {
		if (obj is BaseBean) {
			if (obj.sn == baseBean?.sn) {
				baseBean = obj
				refresh()
			}
		}
	}
	
	/**
	 * Picks a branch by the bean's runtime class; Kotlin takes the first matching is-branch, and a
	 * bean of any unlisted class makes no callback. Most classes map state 1 to the true form of
	 * one state_type callback and any other value to false. For example, a Device16 with state 4
	 * calls state_type_3(false).
	 */
	private fun refresh() {
		baseBean?.apply {
			when (this) {
				is Device15 -> {
					// State 9 is handled on its own and calls violent_forcible, so neither the
					// true nor the false form of state_type_4 fires for it.
					when (state) {
						1 -> {
							listener?.state_type_4(true)
						}
						9 -> {
							listener?.violent_forcible()
						}
						else -> {
							listener?.state_type_4(false)
						}
					}
				}
				is Device16 -> {
					when (state) {
						1 -> {
							listener?.state_type_3(true)
						}
						else -> {
							listener?.state_type_3(false)
						}
					}
				}
				is Device1A -> {
					when (state) {
						1 -> {
							listener?.state_type_1(true)
						}
						9 -> {
							listener?.violent_forcible()
						}
						else -> {
							listener?.state_type_1(false)
						}
					}
				}
				is Device1A_s2 -> {
					when (state) {
						1 -> {
							listener?.state_type_5(true)
						}
						else -> {
							listener?.state_type_5(false)
						}
					}
					
				}
				is Device1A_s3 -> {
					when (state) {
						1 -> {
							listener?.state_type_2(true)
						}
						else -> {
							listener?.state_type_2(false)
						}
					}
					
				}
				is Device1A_s4 -> {
					when (state) {
						1 -> {
							listener?.state_type_3(true)
						}
						else -> {
							listener?.state_type_3(false)
						}
					}
				}
				is Device1A_s5 -> {
					when (state) {
						1 -> {
							listener?.state_type_6(true)
						}
						else -> {
							listener?.state_type_6(false)
						}
					}
					
				}
				is Device1A_s6 -> {
					when (state) {
						1 -> {
							listener?.state_type_4(true)
						}
						9 -> {
							listener?.violent_forcible()
						}
						else -> {
							listener?.state_type_4(false)
						}
					}
					
				}
				is Device1As10001_s10006 -> {
					// This class is read by subtype and flags rather than by state; a subtype
					// outside 10001 to 10005 sends nothing.
					when (subtype) {
						10001 -> {
							// Conditions are tested in order, so damage outranks alarm and alarm
							// outranks a battery fault. A bean with both isDamage and isAlarm set
							// only calls violent_forcible.
							when {
								isDamage -> {
									listener?.violent_forcible()
								}
								isAlarm -> {
									listener?.state_type_4(true)
								}
								isBatteryFault -> {
									listener?.electric()
								}
								else -> listener?.state_type_4(false)
							}
						}
						10002 -> {
							when {
								isDamage -> {
									listener?.violent_forcible()
								}
								isAlarm -> {
									listener?.state_type_1(true)
								}
								isBatteryFault -> {
									listener?.electric()
								}
								else -> {
									listener?.state_type_1(false)
								}
							}
						}
						10003 -> {
							when {
								isDamage -> {
									listener?.violent_forcible()
								}
								isAlarm -> {
									listener?.state_type_3(true)
								}
								isBatteryFault -> {
									listener?.electric()
								}
								else -> {
									listener?.state_type_3(false)
								}
							}
						}
						10004 -> {
							// Subtypes 10004 and 10005 do not test isDamage, so a damaged bean of
							// these subtypes reports only through its alarm or battery flags.
							when {
								isAlarm -> {
									listener?.state_type_2(true)
								}
								isBatteryFault -> {
									listener?.electric()
								}
								else -> {
									listener?.state_type_2(false)
								}
							}
						}
						10005 -> {
							when {
								isAlarm -> {
									listener?.state_type_5(true)
								}
								isBatteryFault -> {
									listener?.electric()
								}
								else -> {
									listener?.state_type_5(false)
								}
							}
						}
					}
				}
				is Device2C -> {
					when (state) {
						1 -> {
							listener?.state_type_4(true)
						}
						9 -> {
							listener?.violent_forcible()
						}
						else -> {
							listener?.state_type_4(false)
						}
					}
				}
				is Device2C_s1 -> {
					when (state) {
						1 -> {
							listener?.state_type_3(true)
						}
						else -> {
							listener?.state_type_3(false)
						}
					}
				}
				is Device2C_s2 -> {
					when (state) {
						1 -> {
							listener?.state_type_1(true)
						}
						9 -> {
							listener?.violent_forcible()
						}
						else -> {
							listener?.state_type_1(false)
						}
					}
				}
				is Device2C_s3 -> {
					when (state) {
						1 -> {
							listener?.state_type_5(true)
						}
						else -> {
							listener?.state_type_5(false)
						}
					}
					
				}
				is Device2C_s4 -> {
					when (state) {
						1 -> {
							listener?.state_type_2(true)
						}
						else -> {
							listener?.state_type_2(false)
						}
					}
					
				}
				is Device2C_s5 -> {
					when (state) {
						1 -> {
							listener?.state_type_6(true)
						}
						else -> {
							listener?.state_type_6(false)
						}
					}
					
				}
				is Device2C_s6 -> {
					// Besides state 1, three state values have their own callbacks: 6 calls
					// disarming, 7 calls deployment_out and 8 calls deployment_in. Any other
					// value, such as 3, calls state_type_7(false).
					when (state) {
						1 -> {
							listener?.state_type_7(true)
						}
						6 -> {
							listener?.disarming()
						}
						8 -> {
							listener?.deployment_in()
						}
						7 -> {
							listener?.deployment_out()
						}
						else -> {
							listener?.state_type_7(false)
						}
					}
				}
				is Device2C_s7 -> {
					when (state) {
						1 -> {
							listener?.state_type_8(true)
						}
						else -> {
							listener?.state_type_8(false)
						}
					}
				}
				
				
			}
		}
	}
	
	/**
	 * Implemented by the page. refresh passes isAlarm as true only when the bean's state is 1 or,
	 * for the subtype-based class, when its isAlarm flag is the first flag set.
	 */
	interface OnSafeStateListener {
		fun violent_forcible()
		fun electric()
		fun state_type_1(isAlarm: Boolean)
		fun state_type_2(isAlarm: Boolean)
		fun state_type_3(isAlarm: Boolean)
		fun state_type_4(isAlarm: Boolean)
		fun state_type_5(isAlarm: Boolean)
		fun state_type_6(isAlarm: Boolean)
		fun state_type_7(isAlarm: Boolean)
		fun state_type_8(isAlarm: Boolean)
		fun disarming()
		fun deployment_in()
		fun deployment()
		fun deployment_out()
		
	}
}

/*
 * Turns a spoken command into an on/off control request for a 0x02 module, picking the route
 * either from the words "一路" to "八路" or from the names stored in the device's power list. The get
 * method chooses one of two paths. For subtypes 10013 to 10016 it sets one entry of the stored
 * power list, located by a zero-based index. For every other device it sends a one-item power list
 * whose way value depends on the model code read from the serial number. Each command is sent on a
 * pooled background thread, and the listener hears onConform or onError on the calling thread.
 */
package com.prirolia.config.iflytek.util

import com.prirolia.config.iflytek.ControlUtil
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.PowerBean
import com.prirolia.sdk.interf.PublicControl
import com.prirolia.sdk.tool.Tool_ThreadPool

/**
 * 0x02 模块控制
 */
class Device02Util(private var listener: ControlUtil.OnAnalysisListener?) {

	/**
	 * Checks "开" before "关", so text that holds both is treated as "on". The route words are
	 * tested in order from 一路 to 八路, and the first one found wins.
	 */
	fun get(content: String, base: BaseBean) {
		val sn = base.sn
		// Runs before the type check, so sn must have at least 8 characters or substring throws.
		// Characters 2 to 7 form the model code: an sn reading "AB535902CD" gives "535902".
		val sub = sn.substring(2, 8)

		// On this path the number passed to result is a position in the power list, so 一路 becomes
		// 0 and 八路 becomes 7.
		if (base.type == 0x02 && (base.subtype in 10013..10016)) {
			if (content.contains("开")) {
				if (content.contains("一路")) {
					// 一路
					result(0, true, base)
				} else if (content.contains("二路")) {
					// 二路
					result(1, true, base)
				} else if (content.contains("三路")) {
					// 三路
					result(2, true, base)
				} else if (content.contains("四路")) {
					// 四路
					result(3, true, base)
				} else if (content.contains("五路")) {
					// 五路
					result(4, true, base)
				} else if (content.contains("六路")) {
					// 六路
					result(5, true, base)
				} else if (content.contains("七路")) {
					// 七路
					result(6, true, base)
				} else if (content.contains("八路")) {
					// 八路
					result(7, true, base)
				} else {
					// No route word was found. A device with exactly one power entry uses that
					// entry. Otherwise every entry whose name appears in the text is switched.
					var noMatching = true
					if (base.power.size == 1) {
						result(base.power[0].way, true, base)
						noMatching = false
					} else {
						for (power in base.power) {
							// Empty names are skipped because every string contains "". If several
							// names match, one command is sent for each match.
							if (content.contains(power.name) && power.name != "") {
								result(power.way, true, base)
								noMatching = false
							}
						}
					}

					// This also covers an empty power list, since the size is not 1 and the loop
					// finds nothing.
					if (noMatching) {
						listener?.onError()
					}
				}
			} else if (content.contains("关")) {
				// Works the same as the "开" branch but with isOn false.
				if (content.contains("一路")) {
					// 一路
					result(0, false, base)
				} else if (content.contains("二路")) {
					// 二路
					result(1, false, base)
				} else if (content.contains("三路")) {
					// 三路
					result(2, false, base)
				} else if (content.contains("四路")) {
					// 四路
					result(3, false, base)
				} else if (content.contains("五路")) {
					// 五路
					result(4, false, base)
				} else if (content.contains("六路")) {
					// 六路
					result(5, false, base)
				} else if (content.contains("七路")) {
					// 七路
					result(6, false, base)
				} else if (content.contains("八路")) {
					// 八路
					result(7, false, base)
				} else {
					var noMatching = true
					if (base.power.size == 1) {
						result(base.power[0].way, false, base)
						noMatching = false
					} else {
						for (power in base.power) {
							if (content.contains(power.name) && power.name != "") {
								result(power.way, false, base)
								noMatching = false
							}
						}
					}

					if (noMatching) {
						listener?.onError()
					}
				}
			} else {
				// The text has neither "开" nor "关".
				listener?.onError()
			}
		} else {
			// 按型号决定可控制的路及其位置
			when (sub) {
				"535901", "535905", "535909" -> {
					// For these three model codes the command always targets way 2, and any route
					// words are ignored.
					if (content.contains("开")) {
						result(resultPower(2, true), base)
					} else if (content.contains("关")) {
						result(resultPower(2, false), base)
					} else {
						listener?.onError()
					}
				}
				"535902", "535906", "53590A" -> {
					if (content.contains("开")) {
						// On this path the numbers are way values placed in a new PowerBean, not
						// list positions. On these models 一路 maps to way 1 and 二路 maps to way 3.
						if (content.contains("一路")) {
							// 一路
							result(resultPower(1, true), base)
						} else if (content.contains("二路")) {
							// 二路
							result(resultPower(3, true), base)
						} else {
							// The stored entry's own way value is sent unchanged.
							var noMatching = true
							if (base.power.size == 1) {
								result(resultPower(base.power[0].way, true), base)
								noMatching = false
							} else {
								for (power in base.power) {
									if (content.contains(power.name) && power.name != "") {
										result(resultPower(power.way, true), base)
										noMatching = false
									}
								}
							}

							if (noMatching) {
								listener?.onError()
							}
						}
					} else if (content.contains("关")) {
						if (content.contains("一路")) {
							// 一路
							result(resultPower(1, false), base)
						} else if (content.contains("二路")) {
							// 二路
							result(resultPower(3, false), base)
						} else {
							var noMatching = true
							if (base.power.size == 1) {
								result(resultPower(base.power[0].way, false), base)
								noMatching = false
							} else {
								for (power in base.power) {
									if (content.contains(power.name) && power.name != "") {
										result(resultPower(power.way, false), base)
										noMatching = false
									}
								}
							}

							if (noMatching) {
								listener?.onError()
							}
						}
					} else {
						listener?.onError()
					}
				}
				"535903", "535907", "53590B" -> {
					if (content.contains("开")) {
						// On these three-route models the route words map straight to ways 1, 2
						// and 3.
						if (content.contains("一路")) {
							// 一路
							result(resultPower(1, true), base)
						} else if (content.contains("二路")) {
							// 二路
							result(resultPower(2, true), base)
						} else if (content.contains("三路")) {
							// 三路
							result(resultPower(3, true), base)
						} else {
							var noMatching = true
							if (base.power.size == 1) {
								result(resultPower(base.power[0].way, true), base)
								noMatching = false
							} else {
								for (power in base.power) {
									if (content.contains(power.name) && power.name != "") {
										result(resultPower(power.way, true), base)
										noMatching = false
									}
								}
							}

							if (noMatching) {
								listener?.onError()
							}
						}
					} else if (content.contains("关")) {
						if (content.contains("一路")) {
							// 一路
							result(resultPower(1, false), base)
						} else if (content.contains("二路")) {
							// 二路
							result(resultPower(2, false), base)
						} else if (content.contains("三路")) {
							// 三路
							result(resultPower(3, false), base)
						} else {
							var noMatching = true
							if (base.power.size == 1) {
								result(resultPower(base.power[0].way, false), base)
								noMatching = false
							} else {
								for (power in base.power) {
									if (content.contains(power.name) && power.name != "") {
										result(resultPower(power.way, false), base)
										noMatching = false
									}
								}
							}

							if (noMatching) {
								listener?.onError()
							}
						}
					} else {
						listener?.onError()
					}
				}
				"535904", "535908", "53590C" -> {
					if (content.contains("开")) {
						// On these four-route models 一路 to 四路 map to ways 1 to 4.
						if (content.contains("一路")) {
							// 一路
							result(resultPower(1, true), base)
						} else if (content.contains("二路")) {
							// 二路
							result(resultPower(2, true), base)
						} else if (content.contains("三路")) {
							// 三路
							result(resultPower(3, true), base)
						} else if (content.contains("四路")) {
							// 四路
							result(resultPower(4, true), base)
						} else {
							var noMatching = true
							if (base.power.size == 1) {
								result(resultPower(base.power[0].way, true), base)
								noMatching = false
							} else {
								for (power in base.power) {
									if (content.contains(power.name) && power.name != "") {
										result(resultPower(power.way, true), base)
										noMatching = false
									}
								}
							}

							if (noMatching) {
								listener?.onError()
							}
						}
					} else if (content.contains("关")) {
						if (content.contains("一路")) {
							// 一路
							result(resultPower(1, false), base)
						} else if (content.contains("二路")) {
							// 二路
							result(resultPower(2, false), base)
						} else if (content.contains("三路")) {
							// 三路
							result(resultPower(3, false), base)
						} else if (content.contains("四路")) {
							// 四路
							result(resultPower(4, false), base)
						} else {
							var noMatching = true
							if (base.power.size == 1) {
								result(resultPower(base.power[0].way, false), base)
								noMatching = false
							} else {
								for (power in base.power) {
									if (content.contains(power.name) && power.name != "") {
										result(resultPower(power.way, false), base)
										noMatching = false
									}
								}
							}

							if (noMatching) {
								listener?.onError()
							}
						}
					} else {
						listener?.onError()
					}
				}
				else -> {
					// Any other model code accepts up to eight routes, counted from 1, so 五路
					// becomes way 5.
					if (content.contains("开")) {
						if (content.contains("一路")) {
							// 一路
							result(resultPower(1, true), base)
						} else if (content.contains("二路")) {
							// 二路
							result(resultPower(2, true), base)
						} else if (content.contains("三路")) {
							// 三路
							result(resultPower(3, true), base)
						} else if (content.contains("四路")) {
							// 四路
							result(resultPower(4, true), base)
						} else if (content.contains("五路")) {
							// 五路
							result(resultPower(5, true), base)
						} else if (content.contains("六路")) {
							// 六路
							result(resultPower(6, true), base)
						} else if (content.contains("七路")) {
							// 七路
							result(resultPower(7, true), base)
						} else if (content.contains("八路")) {
							// 八路
							result(resultPower(8, true), base)
						} else {
							var noMatching = true
							if (base.power.size == 1) {
								result(resultPower(base.power[0].way, true), base)
								noMatching = false
							} else {
								for (power in base.power) {
									if (content.contains(power.name) && power.name != "") {
										result(resultPower(power.way, true), base)
										noMatching = false
									}
								}
							}

							if (noMatching) {
								listener?.onError()
							}
						}
					} else if (content.contains("关")) {
						if (content.contains("一路")) {
							// 一路
							result(resultPower(1, false), base)
						} else if (content.contains("二路")) {
							// 二路
							result(resultPower(2, false), base)
						} else if (content.contains("三路")) {
							// 三路
							result(resultPower(3, false), base)
						} else if (content.contains("四路")) {
							// 四路
							result(resultPower(4, false), base)
						} else if (content.contains("五路")) {
							// 五路
							result(resultPower(5, false), base)
						} else if (content.contains("六路")) {
							// 六路
							result(resultPower(6, false), base)
						} else if (content.contains("七路")) {
							// 七路
							result(resultPower(7, false), base)
						} else if (content.contains("八路")) {
							// 八路
							result(resultPower(8, false), base)
						} else {
							var noMatching = true
							if (base.power.size == 1) {
								result(resultPower(base.power[0].way, false), base)
								noMatching = false
							} else {
								for (power in base.power) {
									if (content.contains(power.name) && power.name != "") {
										result(resultPower(power.way, false), base)
										noMatching = false
									}
								}
							}

							if (noMatching) {
								listener?.onError()
							}
						}
					} else {
						listener?.onError()
					}
				}
			}
		}
	}

	/**
	 * Queries a fresh record and changes only the chosen entry. The other entries keep their
	 * stored isOn values when the record is sent.
	 */
	private fun result(way: Int, isOn: Boolean, base: BaseBean) {
		Tool_ThreadPool.getCachedThreadPool().execute(object : Runnable{
			override fun run() {
				// Re-reads the record by sn on the worker thread, so the list it changes is the
				// stored one, not the caller's copy.
				val newBase = PriroliaDBOperation.getInstance().queryBase(base.sn)

				val power = newBase.power
				// Clears every flag first, so after this loop only the chosen entry carries flag
				// 1.
				for (p in power) {
					p.flag = 0
				}
				// way is used as a list position, so the queried list needs more than way entries.
				// For example, 八路 needs at least 8 entries.
				power[way].flag = 1
				power[way].isOn = isOn

				PublicControl.getInstance().control(newBase)
			}

		})

		// Called right after the task is submitted and before it runs, so onConform reports that a
		// command was built, not that control succeeded.
		listener?.onConform()
	}

	/**
	 * Unlike the other overload, this replaces the queried record's whole power list with the
	 * given beans before sending it.
	 */
	private fun result(powers: ArrayList<PowerBean>, base: BaseBean) {
		Tool_ThreadPool.getCachedThreadPool().execute(object : Runnable{
			override fun run() {
				val newBase = PriroliaDBOperation.getInstance().queryBase(base.sn)
				// After this line the sent record holds only the beans built by resultPower,
				// typically a single route.
				newBase.power = powers
				PublicControl.getInstance().control(newBase)
			}

		})

		listener?.onConform()
	}

	/**
	 * Wraps one way and state in a one-item list for the second result overload. For example, (3,
	 * false) gives [PowerBean(3, false)].
	 */
	private fun resultPower(way: Int, isOn: Boolean): ArrayList<PowerBean> {
		val powers = ArrayList<PowerBean>()
		powers.add(PowerBean(way, isOn))
		return powers
	}

	/**
	 * Builds one bean per way, from 0 to size minus 1, all set to the same state. For example,
	 * size 3 gives ways 0, 1 and 2.
	 */
	private fun resultPowers(size: Int, isOn: Boolean): ArrayList<PowerBean> {
		val powers = ArrayList<PowerBean>()
		for (i in 0 until size) {
			powers.add(PowerBean(i, isOn))
		}
		return powers
	}

}

/*
 * Keeps a scene panel's scene-key and device-key lists filled from stored and remote data, and
 * sends pairing commands through the panel's gateway. setCurrentStateListener stores the device
 * bean and listener, then starts initKeyData. initKeyData builds the lists from a factory chosen
 * by subtype, overlays locally stored key settings through resolution, and asks for the device's
 * additional info. A result event of type 103 makes initListener rewrite "02_DEV_" entries on the
 * server and run resolution again on the parsed data. Most work runs on cached pool threads, so
 * listener callbacks can arrive off the main thread.
 */
package com.prirolia.ui.activity.device.scenepanel.model

import com.prirolia.BaseDeviceModel
import com.prirolia.bean.SceneKeyBean
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.memory.MemoryUtil
import com.prirolia.sdk.bean.AdditionalInfoBean
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.sdk.means.PublicUtil
import com.prirolia.sdk.tool.Tool_ThreadPool
import com.prirolia.ui.activity.device.scenepanel.factory.KeyDatas_10008
import com.prirolia.ui.activity.device.scenepanel.factory.KeyDatas_10009
import com.prirolia.ui.activity.device.scenepanel.factory.KeyDatas_10011
import com.prirolia.utils.DeviceAdditionalUtil
import com.prirolia.utils.Tool_SharePreference

/**
 * Most members read baseBean, which is only assigned in setCurrentStateListener, so that call has
 * to come first.
 */
class OfflineEditorModel : BaseDeviceModel() {

	/** 场景按键 */
	var sceneDatas: MutableList<SceneKeyBean> = ArrayList()
		private set

	/** 设备按键 */
	var devDatas: MutableList<SceneKeyBean> = ArrayList()
		private set

	/** 附加信息工具类 */
	private val deviceAdditionalUtil = DeviceAdditionalUtil()
	/**
	 * Receives hideLoading from initListener and onDatas at the end of each resolution pass.
	 */
	private var currentStateListener: OnCurrentStateListener? = null

	/**
	 * Returns at once, because initKeyData does its loading on a pool thread.
	 */
	fun setCurrentStateListener(base: BaseBean, listener: OnCurrentStateListener) {
		this.baseBean = base
		this.currentStateListener = listener

		initKeyData()
	}

	/**
	 * Sends a fixed series of pairing commands on a pool thread, with a 3 second pause after each
	 * send. Each loop reads two parallel lists with the same index, so the lists must hold at
	 * least as many items as the loop range covers.
	 */
	private fun testXiaoHai() {
		val gatewayMap = MemoryUtil.getGatewayMap()
		// Nothing is sent when no gateway is stored under the panel's pid.
		val gatewayBean = gatewayMap[baseBean?.pid] ?: return

		Tool_ThreadPool.getCachedThreadPool().execute {
			//逐个下发场景按键配对
			val hongList = ArrayList<Int>()
			hongList.add(128)
			hongList.add(130)
			hongList.add(131)
			hongList.add(132)
			hongList.add(133)
			hongList.add(135)
			hongList.add(136)
			val hongList2 = ArrayList<String>()
			hongList2.add("A000000019")
			hongList2.add("A00000001C")
			hongList2.add("A00000001E")
			hongList2.add("A00000001D")
			hongList2.add("A00000001B")
			hongList2.add("A000000019")
			hongList2.add("A00000001A")

			for (i in 0..6) {
				val deviceCmdBean = PublicUtil.getInstance().setBasicInfo(gatewayBean)
				// The gateway sn must be at least 14 characters long, or substring(12, 14) throws
				// and stops this pool task.
				val address = gatewayBean.sn.substring(2)
				val dstAddress = gatewayBean.sn.substring(12, 14)
				val device = String.format("%02X", hongList[i])
				val deviceKey = hongList2[i]

				deviceCmdBean.devdata = "00010A" + baseBean?.sn + "0F" + "07" + device + dstAddress + "03" + deviceKey + address

				PublicUtil.getInstance().send(deviceCmdBean)
				System.err.println("wocao:${deviceCmdBean.devdata}")

				Thread.sleep(3000)
			}

			//逐个下发设备按键配对
			val distinguish = ArrayList<Int>()
			distinguish.add(0x4)
			distinguish.add(0x5)
			distinguish.add(0x6)
			distinguish.add(0x7)
			distinguish.add(0x8)
			distinguish.add(0xE)
			distinguish.add(0x13)
			distinguish.add(0x15)
			distinguish.add(0x16)
			distinguish.add(0x18)
			distinguish.add(0x1D)
			distinguish.add(0x29)
			val keyCode = ArrayList<String>()
			keyCode.add("0D5359010384FF")
			keyCode.add("8000001B")
			keyCode.add("0D535901038506")
			keyCode.add("0D5359010482DD")
			keyCode.add("0D535901048241")
			keyCode.add("0D535901048237")
			keyCode.add("0D535901048225")
			keyCode.add("0D53590104822E")
			keyCode.add("0D5359010482E0")
			keyCode.add("26535902010AEF")
			keyCode.add("0353590101F623")
			keyCode.add("14535901010162")
			// For an 8-character code, the body is "03" + "02" + the two-digit key + "C15359" +
			// code + the repeat byte, so 2+2+2+6+8+2 = 22 characters.
			for (i in 0..11) {
				val deviceCmdBean = PublicUtil.getInstance().setBasicInfo(gatewayBean)

				val devData = StringBuffer()
				devData.append("03")

				if (keyCode[i].length == 8) {
					devData.append("02")
					val key = String.format("%02X", distinguish[i])
					devData.append(key)
					devData.append("C15359" + keyCode[i])
				} else {
					devData.append("03")
					val key = String.format("%02X", distinguish[i])
					devData.append(key)
					devData.append(keyCode[i])
				}

				// Only codes starting with "26" get the repeat byte 0x81; every other code gets
				// 0x01.
				if (keyCode[i].startsWith("26")) {
					val repeat = String.format("%02X", 0x81)
					devData.append(repeat)
				} else {
					val repeat = String.format("%02X", 0x01)
					devData.append(repeat)
				}

				// The length field is the body's character count halved, in two hex digits. For
				// the 22-character body above it is 11, written as "0B".
				deviceCmdBean.devdata = "000106" + baseBean?.sn + String.format("%02X", devData.toString().length / 2) + devData.toString()
				PublicUtil.getInstance().send(deviceCmdBean)
				System.err.println("wocao:${deviceCmdBean.devdata}")

				Thread.sleep(3000)
			}
		}
	}

	/**
	 * Follows the same two-phase sequence as the method above, with six scene-key entries and
	 * eleven device-key entries.
	 */
	private fun testZhongKe() {
		val gatewayMap = MemoryUtil.getGatewayMap()
		val gatewayBean = gatewayMap[baseBean?.pid] ?: return

		Tool_ThreadPool.getCachedThreadPool().execute {
			//逐个下发场景按键配对
			val hongList = ArrayList<Int>()
			hongList.add(128)
			hongList.add(129)
			hongList.add(130)
			hongList.add(131)
			hongList.add(132)
			hongList.add(133)
			val hongList2 = ArrayList<String>()
			hongList2.add("A000000019")
			hongList2.add("A00000001C")
			hongList2.add("A00000001E")
			hongList2.add("A00000001D")
			hongList2.add("A00000001B")
			hongList2.add("A00000001A")

			for (i in 0..5) {
				val deviceCmdBean = PublicUtil.getInstance().setBasicInfo(gatewayBean)
				val address = gatewayBean.sn.substring(2)
				val dstAddress = gatewayBean.sn.substring(12, 14)
				val device = String.format("%02X", hongList[i])
				val deviceKey = hongList2[i]

				deviceCmdBean.devdata = "00010A" + baseBean?.sn + "0F" + "07" + device + dstAddress + "03" + deviceKey + address

				PublicUtil.getInstance().send(deviceCmdBean)
				System.err.println("wocao:${deviceCmdBean.devdata}")

				Thread.sleep(3000)
			}

			//逐个下发设备按键配对
			val distinguish = ArrayList<Int>()
			distinguish.add(0x1)
			distinguish.add(0x2)
			distinguish.add(0x3)
			distinguish.add(0x4)
			distinguish.add(0x5)
			distinguish.add(0x6)
			distinguish.add(0x7)
			distinguish.add(0x8)
			distinguish.add(0x9)
			distinguish.add(0xA)
			distinguish.add(0xB)
			val keyCode = ArrayList<String>()
			keyCode.add("0D5359010384FF")
			keyCode.add("8000001B")
			keyCode.add("0D535901038506")
			keyCode.add("0D5359010482DD")
			keyCode.add("0D535901048241")
			keyCode.add("0D535901048237")
			keyCode.add("0D535901048225")
			keyCode.add("0D53590104822E")
			keyCode.add("0D5359010482E0")
			keyCode.add("26535902010AEF")
			keyCode.add("0353590101F623")
			for (i in 0..10) {
				val deviceCmdBean = PublicUtil.getInstance().setBasicInfo(gatewayBean)

				val devData = StringBuffer()
				devData.append("03")

				if (keyCode[i].length == 8) {
					devData.append("02")
					val key = String.format("%02X", distinguish[i])
					devData.append(key)
					devData.append("C15359" + keyCode[i])
				} else {
					devData.append("03")
					val key = String.format("%02X", distinguish[i])
					devData.append(key)
					devData.append(keyCode[i])
				}

				if (keyCode[i].startsWith("26")) {
					val repeat = String.format("%02X", 0x81)
					devData.append(repeat)
				} else {
					val repeat = String.format("%02X", 0x01)
					devData.append(repeat)
				}

				deviceCmdBean.devdata = "000106" + baseBean?.sn + String.format("%02X", devData.toString().length / 2) + devData.toString()
				PublicUtil.getInstance().send(deviceCmdBean)
				System.err.println("wocao:${deviceCmdBean.devdata}")

				Thread.sleep(3000)
			}
		}
	}

	/**
	 * The super call runs first, so base-class handling of every event happens before this branch.
	 */
	override fun initListener(event: ResultEvent) {
		super.initListener(event)

		val obj = event.obj
		when (event.type) {

			// Without a device bean the event is ignored, and the server is not rewritten.
			103 -> {
				val base = baseBean ?: return

				//第一部分先给更新后的数据回服务器
				Tool_ThreadPool.getCachedThreadPool().execute {
					val hashMap = (obj as AdditionalInfoBean).getMap()
					val hashMapDel = HashMap<String, String>()
					val hashMapSave = HashMap<String, String>()

					for (mutableEntry in hashMap.entries) {
						val itKey = mutableEntry.key

						if (itKey.startsWith("02_DEV_")) {
							hashMapDel[mutableEntry.key] = ""

							//取下划线后的部分重新保存
							val split = mutableEntry.value.split("_")
							// A value such as "a_b" is saved again as "b". A value without exactly
							// one underscore is only deleted.
							if (split.size == 2) {
								hashMapSave[mutableEntry.key] = split[1]
							}
						}
					}

					// The delete request is sent before the save request, on the same thread, and
					// both use the same keys.
					if (hashMapDel.size > 0) {
						PublicCmd.getInstance().receiveDeviceAdditionalInfoDelete(baseBean?.sn, hashMapDel)
					}

					if (hashMapSave.size > 0) {
						PublicCmd.getInstance().receiveDeviceAdditionalInfoSave(baseBean?.sn, hashMapSave)
					}
				}

				//解析数据
				val keyMaps = deviceAdditionalUtil.analysisOnlineScenePanel(base.sn, obj as AdditionalInfoBean)
				currentStateListener?.hideLoading()

				//将新数据添加到view
				Tool_ThreadPool.getCachedThreadPool().execute {
					resolution(keyMaps)
				}
			}
		}
	}

	/**
	 * 初始化按键数据，场景按键/设备按键
	 */
	private fun initKeyData() {
		// An unknown subtype leaves both lists as they were, and if both are empty the task stops
		// before any data is loaded.
		Tool_ThreadPool.getCachedThreadPool().execute {
			val sn = baseBean?.sn ?: ""
			//根据设备子类型初始化按键
			when (baseBean?.subtype) {
				10008 -> {
					KeyDatas_10008().apply {
						sceneDatas = initSceneKey(sn)
						devDatas = initDevKey(sn)
					}
				}
				// Subtypes 10009 and 10012 share one key factory.
				10009, 10012 -> {
					KeyDatas_10009().apply {
						sceneDatas = initSceneKey(sn)
						devDatas = initDevKey(sn)
					}
				}
				10011 -> {
					KeyDatas_10011().apply {
						sceneDatas = initSceneKey(sn)
						devDatas = initDevKey(sn)
					}
				}
			}

			//没有按键数据，直接返回
			if (devDatas.size == 0 && sceneDatas.size == 0) return@execute

			//获取已保存的数据到local
			val keyMaps = PriroliaDBOperation.getInstance().querySceneKey(baseBean?.sn)
				.filter {
					// Only these five prefixes are kept. When a key occurs twice, associateBy
					// keeps the last entry.
					it.key.startsWith("SCN_")
						|| it.key.startsWith("DEV_")
						|| it.key.startsWith("DEVCH_")
						|| it.key.startsWith("DEVNAME_")
						|| it.key.startsWith("SCNNAME_")
				}.associateBy { it.key }

			//添加已保存的按键
			resolution(keyMaps)

			// The load request goes out after the local data is shown, so stored values appear
			// first.
			PublicCmd.getInstance().receiveDeviceAdditionalInfoLoad(baseBean?.sn)
		}
	}

	/**
	 * 将保存的数据添加到viewData中，本地优先
	 */
	private fun resolution(keyMaps: Map<String, SceneKeyBean?>) {
		// Each scene key is cleared and then filled only from a match, so a stale binding does not
		// survive a refresh.
		if (sceneDatas.size > 0) {
			val sceneBeans = PriroliaDBOperation.getInstance().querySceneList(Tool_SharePreference.getUserName())

			for (data in sceneDatas) {
				//初始化场景数据
				data.sceneID = ""
				data.shortnumber = ""
				data.sceneName = ""

				//编辑自定义按键
				val editData = keyMaps[data.key]

				// When no edit entry exists for the key, the filter matches nothing and the key
				// stays cleared.
				val findSceneBeans = sceneBeans.filter { editData != null && it.id == editData.sceneID }
				// A scene ID that matches zero scenes, or more than one, leaves the key unbound.
				if (findSceneBeans.size == 1) {
					data.sceneID = findSceneBeans[0].id
					data.shortnumber = findSceneBeans[0].shortnumber
					data.sceneName = findSceneBeans[0].name
				}

				if (data.isSupportCustomName) {
					// Custom names are looked up by channel, so "SCNNAME_3" names the scene key
					// with channelId 3.
					val findCustomNameBean = keyMaps["SCNNAME_${data.channelId}"]
					if (findCustomNameBean != null) {
						data.keyName = findCustomNameBean.keyName
					}
				}
			}
		}

		if (devDatas.size > 0) {
			val baseBeans = PriroliaDBOperation.getInstance().queryBaseList(Tool_SharePreference.getUserName())

			for (data in devDatas) {
				//初始化设备数据
				data.devID = ""
				// Type, subtype and channel are reset to 0 before matching, in the same way as the
				// scene fields.
				data.devType = 0
				data.devSubtype = 0
				data.devChannelId = 0

				//编辑自定义按键
				val editData = keyMaps[data.key]

				// The device is matched by sn against the current user's device list, and the key
				// is bound only when exactly one device matches.
				val findSceneBeans = baseBeans.filter { editData != null && it.sn == editData.devID }
				if (findSceneBeans.size == 1) {
					data.devID = findSceneBeans[0].sn
					data.devName = findSceneBeans[0].name
					data.devType = findSceneBeans[0].type
					data.devSubtype = findSceneBeans[0].subtype

					// The target channel is applied only when a device matched.
					val devCh = keyMaps["DEVCH_${data.channelId}"]
					if (devCh != null) {
						data.devChannelId = devCh.devChannelId
					}
				}

				if (data.isSupportCustomName) {
					val findCustomNameBean = keyMaps["DEVNAME_${data.channelId}"]
					if (findCustomNameBean != null) {
						data.keyName = findCustomNameBean.keyName
					}
				}
			}
		}

		// Called on whichever pool thread ran this pass.
		currentStateListener?.onDatas()
	}

	/**
	 * 删除按键
	 */
	fun delKey(sceneKeyBean: SceneKeyBean) {

		// All three entries for the key's channel are removed with empty values. This includes the
		// DEVCH_ and DEVNAME_ entries, even when the key is a scene key.
		val saveMap = HashMap<String, String>()
		saveMap[sceneKeyBean.key] = ""
		saveMap["DEVCH_${sceneKeyBean.channelId}"] = ""
		saveMap["DEVNAME_${sceneKeyBean.channelId}"] = ""

		PublicCmd.getInstance()?.apply {
			receiveDeviceAdditionalInfoDelete(baseBean?.sn, saveMap)
		}
	}

	/**
	 * 保存数据，按键自定义名字
	 */
	fun saveKeyCustomName(sceneKeyBean: SceneKeyBean) {

		val saveMap = HashMap<String, String>()
		// The name key has to use the same prefix that resolution reads, SCNNAME_ for scene keys
		// and DEVNAME_ for the others.
		if (sceneKeyBean.key.startsWith("SCN_")) {
			saveMap["SCNNAME_${sceneKeyBean.channelId}"] = sceneKeyBean.keyName
		} else {
			saveMap["DEVNAME_${sceneKeyBean.channelId}"] = sceneKeyBean.keyName
		}

		PublicCmd.getInstance()?.apply {
			receiveDeviceAdditionalInfoSave(baseBean?.sn, saveMap)
		}
	}

	/**
	 * 控制网关配对场景面板
	 */
	fun scenePairRemote(sceneKeyBean: SceneKeyBean) {
		val gatewayMap = MemoryUtil.getGatewayMap()
		val gatewayBean = gatewayMap[baseBean?.pid] ?: return
		val deviceCmdBean = PublicUtil.getInstance().setBasicInfo(gatewayBean)
		// The channel is written in two hex digits, so channelId 10 becomes "0A", followed by the
		// scene's shortnumber.
		deviceCmdBean.devdata =
			"00010A${baseBean?.sn}0808${String.format("%02X", sceneKeyBean.channelId)}03${sceneKeyBean.shortnumber}"
		PublicUtil.getInstance().send(deviceCmdBean)
	}

	/**
	 * 控制设备配对
	 */
	fun devPairRemote(sceneKeyBean: SceneKeyBean) {
		val gatewayMap = MemoryUtil.getGatewayMap()
		val gatewayBean = gatewayMap[baseBean?.pid] ?: return
		val deviceCmdBean = PublicUtil.getInstance().setBasicInfo(gatewayBean)

		val sendKeySaveMode = "04"

		val sendConfigureMode = String.format("%02X", sceneKeyBean.channelId)

		val sendDeleteChannel = String.format("%02X", sceneKeyBean.devChannelId)

		// When devType is 250, the first two characters of devID are dropped. For example, devID
		// "AB12345678" is sent as "12345678".
		val sendDevicesType = if (sceneKeyBean.devType == 250) {
			"03" + sendConfigureMode + sceneKeyBean.devID.substring(2)
		} else {
			"04" + sendConfigureMode + sceneKeyBean.devID
		}

		// With channelId 3, devChannelId 1, type 250 and devID "AB12345678", devData is
		// "0403031234567801". That is 16 characters, so the length field is "08".
		val devData = sendKeySaveMode + sendDevicesType + sendDeleteChannel

		//合并消息格式
		deviceCmdBean.devdata = "000106" + baseBean?.sn + String.format("%02X", devData.length / 2) + devData

		PublicUtil.getInstance().send(deviceCmdBean)
	}

	/**
	 * showLoading is part of the contract, but only hideLoading and onDatas are called from this
	 * model.
	 */
	interface OnCurrentStateListener {
		fun showLoading()
		fun hideLoading()
		fun onDatas()
	}
}

/*
 * Converts between the protocol Device and the Device2B_s10001 bean, keeping on state, delayed
 * execution time and recovery time as single hex digits at positions 7, 8 and 9 of a frame with a
 * fixed prefix.
 */
package com.prirolia.sdk.convert;

import android.text.TextUtils;

import com.prirolia.protocol.object.device.Device;
import com.prirolia.sdk.bean.BaseBean;
import com.prirolia.sdk.bean.device.Device2B_s10001;
import com.prirolia.sdk.means.PublicUtil;

public class Device2Bs10001Convert {
    public BaseBean getBean(Device device) {
        if (device == null)
            return null;

        Device2B_s10001 device2bs10001 = new Device2B_s10001();
        device2bs10001.setSn(device.getId());
        device2bs10001.setPid(device.getPid());
        device2bs10001.setType(device.getType());
        device2bs10001.setIscenter(device.isIscenter());
        device2bs10001.setOnline(device.isOnline());
        device2bs10001.setName(device.getName());
        device2bs10001.setGroupid(device.getGroupid());
        device2bs10001.setPlace(device.getPlace());
        device2bs10001.setSubtype(device.getSubtype());
        device2bs10001.setSortidx(device.getSortidx());
        device2bs10001.setAllowlocalscene(device.isAllowlocalscene());
        String devdata = device.getDevdata();
        // Any value that is not 18 characters is replaced by a fixed default frame, which reads as
        // off, delay 0 and recovery 3.
        if(TextUtils.isEmpty(devdata) || "00000000".equals(devdata) || devdata.length()!=18){
            devdata="2B0170800300";
        }
        // Only "8" at position 7 means on, and the delay and recovery digits each hold 0 to 15.
        device2bs10001.setOn(devdata.substring(7,8).equals("8"));
        device2bs10001.setDelayedExecutionTime(Integer.parseInt(devdata.substring(8,9),16));
        device2bs10001.setRecoveryTime(Integer.parseInt(devdata.substring(9,10),16));

        return device2bs10001;
    }

    /**
     * 下行协议
     */
    public Device getDevice(BaseBean sdkBean) {
        if (sdkBean == null)
            return null;
        Device2B_s10001 device2bs10001=(Device2B_s10001) sdkBean;
        Device device= PublicUtil.getInstance().setBasicInfo(device2bs10001);
        // Writes a 12-character frame: the fixed prefix, the on digit, the two times as %X digits,
        // then "00". Times above 15 take two digits and shift what follows.
        device.setDevdata(new StringBuffer()
                .append("2B01708")
                .append(device2bs10001.isOn()?"8":"0")
                .append(String.format("%X",device2bs10001.getDelayedExecutionTime()))
                .append(String.format("%X",device2bs10001.getRecoveryTime()))
                .append("00").toString());

        return device;
    }
}

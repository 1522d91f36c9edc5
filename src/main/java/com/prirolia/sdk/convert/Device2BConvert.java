/*
 * Converts between the protocol Device and the Device2B bean, a light with either white/yellow or
 * RGB adjustment chosen by a function code inside devdata. getBean slices a hex frame of at least
 * 32 characters into fixed fields. getDevice rebuilds the frame in the same order and appends a
 * checksum from Tool_TypeTranslated.getCheckCrc.
 */
package com.prirolia.sdk.convert;

import com.prirolia.protocol.object.device.Device;
import com.prirolia.sdk.bean.BaseBean;
import com.prirolia.sdk.bean.device.Device2B;
import com.prirolia.sdk.means.PublicUtil;
import com.prirolia.sdk.tool.Tool_TypeTranslated;

public class Device2BConvert {

    public BaseBean getBean(Device device) {
        if (device == null)
            return null;
        String data = device.getDevdata();
        Device2B device2B = new Device2B();
        device2B.setSn(device.getId());
        device2B.setPid(device.getPid());
        device2B.setType(device.getType());
        device2B.setIscenter(device.isIscenter());
        device2B.setOnline(device.isOnline());
        device2B.setName(device.getName());
        device2B.setGroupid(device.getGroupid());
        device2B.setPlace(device.getPlace());
        device2B.setSubtype(device.getSubtype());
        device2B.setSortidx(device.getSortidx());
        device2B.setAllowlocalscene(device.isAllowlocalscene());

        // The layout has child type at 0-4, fixed data at 4-18, function code at 18-20, drive
        // address at 20-24 and payload from 24. Shorter or null data gives child type "0001",
        // function "00", drive address "AA00" and control 0/0.
        if (data != null && data.length() >= 32) {
            device2B.setChildType(data.substring(0,4));
            device2B.setFixedData(data.substring(4,18));
            String functionCode = data.substring(18, 20);
            String driveAddress = data.substring(20,24);
            device2B.setFunctionCode(functionCode);
            device2B.setDriveAddress(driveAddress); //驱动地址
            // The match is case-sensitive, and any other code sets no payload fields.
            switch (functionCode) {
                case "08": //双路调节
                    device2B.setWhiteLight(Integer.parseInt(data.substring(24,26),16)); //白光
                    device2B.setYellowLight(Integer.parseInt(data.substring(26, 28),16)); //黄光
                    break;
                case "0B": //RGB调节
                    device2B.setR(Integer.parseInt(data.substring(24,26),16));
                    device2B.setG(Integer.parseInt(data.substring(26, 28),16));
                    device2B.setB(Integer.parseInt(data.substring(28, 30),16));
                    break;
            }
            // Control and sub-control are the third and fourth hex digits of the drive address;
            // for example "AA12" gives 1 and 2.
            device2B.setControl(Integer.parseInt(driveAddress.substring(2,3),16));
            device2B.setSubControl(Integer.parseInt(driveAddress.substring(3,4),16));
        } else {
            device2B.setChildType("0001");
            device2B.setFunctionCode("00");
            device2B.setDriveAddress("AA00");
            device2B.setControl(0);
            device2B.setSubControl(0);
        }
        return device2B;
    }

    /**
     * 下行协议
     */
    public Device getDevice(BaseBean sdkBean) {
        if (sdkBean == null)
            return null;
        Device2B device2B = (Device2B) sdkBean;
        Device device = PublicUtil.getInstance().setBasicInfo(device2B);
        StringBuilder devdata = new StringBuilder();
        devdata.append(device2B.getChildType()).append(device2B.getFixedData()).append(device2B.getFunctionCode())
                .append("aa").append(Integer.toHexString(device2B.getControl())).append(Integer.toHexString(device2B.getSubControl()));
        // Every branch appends six payload characters; "08" pads with "00" after white and yellow.
        switch (device2B.getFunctionCode()) {
            case "08":
                devdata.append(Tool_TypeTranslated.decimal2hex(device2B.getWhiteLight(),2))
                       .append(Tool_TypeTranslated.decimal2hex(device2B.getYellowLight(),2)).append("00");
                break;
            case "0B":
                devdata.append(Tool_TypeTranslated.decimal2hex(device2B.getR(),2))
                       .append(Tool_TypeTranslated.decimal2hex(device2B.getG(),2))
                       .append(Tool_TypeTranslated.decimal2hex(device2B.getB(),2));
                break;
            default:
                devdata.append("000000");
                break;
        }
        // The checksum covers everything after the four-character child type.
        devdata.append(Tool_TypeTranslated.getCheckCrc(devdata.toString().substring(4)));
        device.setDevdata(devdata.toString());
        return device;
    }
}

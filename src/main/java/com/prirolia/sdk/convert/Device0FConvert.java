/*
 * Converts between the protocol Device record and the Device0F bean in both directions, copying
 * the shared identity fields and translating the hex devdata string to and from on state,
 * brightness, colour, mode and frequency. Ids starting with "0F5359" (any case) use a 24-character
 * frame, and all other ids use a 22-character frame. For each layout, getBean and getDevice use
 * the same character positions, so a bean read by getBean and written back by getDevice keeps its
 * fields. Both methods take the first six characters of the id (the sn on the bean), so a shorter
 * id throws.
 */
package com.prirolia.sdk.convert;

import com.prirolia.protocol.object.device.Device;
import com.prirolia.sdk.bean.BaseBean;
import com.prirolia.sdk.bean.device.Device0F;
import com.prirolia.sdk.means.PublicUtil;
import com.prirolia.sdk.tool.Tool_TypeTranslated;

public class Device0FConvert {
    /**
     * @param device
     * @return com.prirolia.sdk.bean.device.Device0F
     * @Title: getBean
     * @Description: device to device0F
     */
    public BaseBean getBean(Device device) {
        if (device == null)
            return null;
        Device0F device0F = new Device0F();
        device0F.setSn(device.getId());
        device0F.setPid(device.getPid());
        device0F.setType(device.getType());
        device0F.setIscenter(device.isIscenter());
        device0F.setOnline(device.isOnline());
        device0F.setName(device.getName());
        device0F.setGroupid(device.getGroupid());
        device0F.setPlace(device.getPlace());
        device0F.setSubtype(device.getSubtype());
        device0F.setSortidx(device.getSortidx());
        device0F.setAllowlocalscene(device.isAllowlocalscene());


        String data = device.getDevdata();
        // The id prefix picks the frame layout, and getDevice makes the same test so both
        // directions agree.
        if ("0F5359".equalsIgnoreCase(device.getId().substring(0,6))) { //两路高压单灯控制
            if (data == null || data.isEmpty()) {
                device0F.setOn(false);
                device0F.setBrightness(1);
                device0F.setMode(0);
            } else {
                // A 48-character value keeps only its last 24 characters, and any other length
                // except 24 is replaced by a fixed default frame, so the substring reads below
                // stay in range.
                if (data.length() == 48) {
                    data = data.substring(24);
                } else if (data.length() != 24) {
                    data = "0B010205050A0A0000000000";
                }

                // The 24-character layout has the command code at 4-6, brightness at 6-8 and red,
                // green and blue at 18-24, each as two hex digits; for example "64" gives
                // brightness 100.
                String cmd = data.substring(4,6);
                int brightness = Integer.parseInt(data.substring(6,8),16);
                int r = Integer.parseInt(data.substring(18,20),16);
                int g = Integer.parseInt(data.substring(20,22),16);
                int b = Integer.parseInt(data.substring(22,24),16);

                device0F.setBrightness(brightness);
                device0F.setR(r);
                device0F.setB(b);
                device0F.setG(g);
                // A code not listed here leaves mode and on as the new bean had them, but
                // brightness and colour are still set above.
                switch (cmd) {
                    case "00": //开关关
                    case "02": //关光
                    case "61":
                        device0F.setMode(0);
                        device0F.setOn(false);
                        break;
                    case "30": //开关开
                        device0F.setMode(0);
                        device0F.setOn(true);
                        break;
                    case "36": //频闪开
                        device0F.setMode(1);
                        device0F.setOn(true);
                        break;
                    case "38": //高级模式
                        device0F.setMode(2);
                        device0F.setOn(true);
                        break;
                }
            }
        } else {
            // Only an exact 22-character frame is parsed. Null or any other length gives off, mode
            // 0, brightness 1, frequency 0 and white 255/255/255.
            if (device.getDevdata() == null || data.length() != 22) {
                device0F.setMode(0);
                device0F.setBrightness(1);
                device0F.setFreq(0);
                device0F.setR(255);
                device0F.setG(255);
                device0F.setB(255);
                device0F.setOn(false);
            } else {
                // The 22-character layout has the on flag at 2-4, brightness at 8-10, red, green
                // and blue at 10-16, mode at 16-18 and frequency at 18-20.
                device0F.setMode(Integer.parseInt(data.substring(16, 18), 16));
                int brightness = Integer.parseInt(data.substring(8, 10), 16);
                // A stored brightness of 0 is read as 1, so brightness never comes back as zero.
                device0F.setBrightness(brightness != 0 ? brightness : 1);
                device0F.setFreq(Integer.parseInt(data.substring(18, 20), 16));
                device0F.setR(Integer.parseInt(data.substring(10, 12), 16));
                device0F.setG(Integer.parseInt(data.substring(12, 14), 16));
                device0F.setB(Integer.parseInt(data.substring(14, 16), 16));
                // Only the exact text "80" means on.
                device0F.setOn(data.substring(2, 4).equals("80"));
            }
        }

        return device0F;
    }

    public Device getDevice(BaseBean sdkBean) {
        if (sdkBean == null)
            return null;

        Device0F device0F = (Device0F) sdkBean;
        if ("0F5359".equalsIgnoreCase(sdkBean.getSn().substring(0,6))) { //两路高压单灯控制
            Device device = PublicUtil.getInstance().setBasicInfo(device0F);
            StringBuilder devdata = new StringBuilder();
            devdata.append("0B");
            // Mode 2 writes "38", mode 1 writes "36", and any other mode writes "30" or "02"
            // depending on the on flag. getBean maps these codes back, so a mode 1 or 2 bean reads
            // back as on whatever its on flag was.
            switch (device0F.getMode()) {
                case 2: //高级
                    devdata.append("0138");
                    break;
                case 1: //频闪
                    devdata.append("0136");
                    break;
                default: //模式0
                    if (device0F.isOn()) { //开光
                        devdata.append("0130");
                    } else { //关光
                        devdata.append("0102");
                    }
                    break;
            }

            String brightness = Tool_TypeTranslated.decimal2hex(device0F.getBrightness(), 2);
            String backup2 = Tool_TypeTranslated.decimal2hex(10, 2);
            String red = Tool_TypeTranslated.decimal2hex(device0F.getR(), 2);
            String green = Tool_TypeTranslated.decimal2hex(device0F.getG(), 2);
            String blue = Tool_TypeTranslated.decimal2hex(device0F.getB(), 2);
            // Brightness lands at 6-8 and red, green and blue at 18-24, where getBean reads them,
            // and the fields between are fixed. Each decimal2hex result must be two characters for
            // these positions to hold.
            devdata.append(brightness)
                    .append("00") //R饱和度
                    .append(backup2)
                    .append("00") //G饱和度
                    .append("0000")
                    .append(red)
                    .append(green)
                    .append(blue);

            device.setDevdata(devdata.toString());
            return device;
        } else {
            Device device = PublicUtil.getInstance().setBasicInfo(device0F);
            StringBuffer bf = new StringBuffer();
            // Writes the 22-character layout that getBean reads: "80" or "00" for on at 2-4,
            // brightness at 8-10, colour at 10-16, mode at 16-18 and frequency at 18-20.
            bf.append("00") //校验
                    .append(device0F.isOn() ? "80" : "00")
                    .append("0000")
                    .append(Tool_TypeTranslated.decimal2hex(device0F.getBrightness(), 2))
                    .append(Tool_TypeTranslated.decimal2hex(device0F.getR(), 2))
                    .append(Tool_TypeTranslated.decimal2hex(device0F.getG(), 2))
                    .append(Tool_TypeTranslated.decimal2hex(device0F.getB(), 2))
                    .append(Tool_TypeTranslated.decimal2hex(device0F.getMode(), 2))
                    .append(Tool_TypeTranslated.decimal2hex(device0F.getFreq(), 2)).append("00");

            device.setDevdata(bf.toString());
            return device;
        }
    }
}

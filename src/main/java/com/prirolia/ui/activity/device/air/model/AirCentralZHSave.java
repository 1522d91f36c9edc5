package com.prirolia.ui.activity.device.air.model;

import com.prirolia.bean.AirCentralZHAddressBean;

import java.io.Serializable;
import java.util.List;

/**
 * The unit addresses of one central-air gateway as kept on the phone, with the count they were
 * saved with.
 */
public class AirCentralZHSave implements Serializable {
    private String sn;
    private Integer size;
    private List<AirCentralZHAddressBean> airCentralZHAddress;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public Integer getSize() {
        return size;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public List<AirCentralZHAddressBean> getAirCentralZHAddress() {
        return airCentralZHAddress;
    }

    public void setAirCentralZHAddress(List<AirCentralZHAddressBean> airCentralZHAddress) {
        this.airCentralZHAddress = airCentralZHAddress;
    }
}

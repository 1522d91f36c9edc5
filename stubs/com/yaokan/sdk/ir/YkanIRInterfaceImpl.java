/*
 * Stand-in for the Yaokan IR SDK (com.yaokan.sdk; Yaokan cloud IR code library and its Wi-Fi IR hub,
 * no public artifact). Called members only, written from the app's callers.
 * YkanIRInterfaceImpl: queries of the cloud IR code library. The library holds what addRemote() is
 * given; each query answers from it (types, brands of a type, remotes of a brand, one remote's keys),
 * and a query with nothing to answer fails with code 404.
 */
package com.yaokan.sdk.ir;

import android.content.Context;

import com.yaokan.sdk.model.Brand;
import com.yaokan.sdk.model.BrandResult;
import com.yaokan.sdk.model.DeviceTypeResult;
import com.yaokan.sdk.model.MatchRemoteControl;
import com.yaokan.sdk.model.MatchRemoteControlResult;
import com.yaokan.sdk.model.RemoteControl;
import com.yaokan.sdk.model.YKError;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class YkanIRInterfaceImpl {
    private static final class Entry {
        final int type;
        final Brand brand;
        final MatchRemoteControl remote;

        Entry(int type, Brand brand, MatchRemoteControl remote) {
            this.type = type;
            this.brand = brand;
            this.remote = remote;
        }
    }

    private static final List<Entry> LIBRARY = new ArrayList<>();

    public YkanIRInterfaceImpl(Context context) {
    }

    /** Puts one remote (of a device type and brand) into the code library. */
    public static void addRemote(int type, Brand brand, MatchRemoteControl remote) {
        synchronized (LIBRARY) {
            LIBRARY.add(new Entry(type, brand, remote));
        }
    }

    private static List<Entry> entries() {
        synchronized (LIBRARY) {
            return new ArrayList<>(LIBRARY);
        }
    }

    public void getDeviceType(String mac, YKanHttpListener listener) {
        List<Integer> types = new ArrayList<>();
        for (Entry e : entries()) {
            if (!types.contains(e.type)) {
                types.add(e.type);
            }
        }
        if (types.isEmpty()) {
            listener.onFail(new YKError(404, "no device type"));
            return;
        }
        listener.onSuccess(new DeviceTypeResult(types));
    }

    public void getBrandsByType(String mac, int type, YKanHttpListener listener) {
        Map<Integer, Brand> brands = new LinkedHashMap<>();
        for (Entry e : entries()) {
            if (e.type == type && !brands.containsKey(e.brand.getBid())) {
                brands.put(e.brand.getBid(), e.brand);
            }
        }
        if (brands.isEmpty()) {
            listener.onFail(new YKError(404, "no brand for type " + type));
            return;
        }
        listener.onSuccess(new BrandResult(new ArrayList<>(brands.values())));
    }

    public void getRemoteMatched(String mac, int bid, int type, YKanHttpListener listener) {
        List<MatchRemoteControl> list = new ArrayList<>();
        for (Entry e : entries()) {
            if (e.type == type && e.brand.getBid() == bid) {
                list.add(e.remote);
            }
        }
        if (list.isEmpty()) {
            listener.onFail(new YKError(404, "no remote for brand " + bid));
            return;
        }
        listener.onSuccess(new MatchRemoteControlResult(list, list.size()));
    }

    public void getRemoteDetails(String mac, String rcId, YKanHttpListener listener) {
        for (Entry e : entries()) {
            if (e.remote.getRid() != null && e.remote.getRid().equals(rcId)) {
                listener.onSuccess(new RemoteControl(e.remote.getRid(), e.remote.getRmodel(),
                        e.remote.getRcCommand(), e.remote.getVersion()));
                return;
            }
        }
        listener.onFail(new YKError(404, "no remote " + rcId));
    }
}

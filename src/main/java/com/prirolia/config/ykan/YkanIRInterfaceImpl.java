package com.prirolia.config.ykan;

import com.google.gson.Gson;
import com.yaokan.sdk.ir.InitYkanListener;
import com.yaokan.sdk.ir.YKanHttpListener;
import com.yaokan.sdk.model.BaseResult;
import com.yaokan.sdk.model.ErrorMsg;
import com.yaokan.sdk.model.YKError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's side of the IR code library cloud, reached through the Yaokan SDK: registering this
 * device starts the SDK, after which the library is asked under the device id (brands of a type,
 * candidate remotes of a brand, one remote's keys). The SDK's models become the app's ones here.
 * Each call runs on its own thread and answers on that thread.
 */
public class YkanIRInterfaceImpl {
    /** Refusal code when this device used up its downloads. */
    public static final int ERROR_DOWNLOAD_LIMIT = 10002;

    public interface BaseCallBack {
        void onTimeOut();

        void onError(int type);
    }

    public interface OnRegisterCallBack extends BaseCallBack {
        void onRegisterResult(boolean isSuccess);

        void onInvalidID();
    }

    public interface OnBrandsByCallBack extends BaseCallBack {
        void onBrandsByType(BrandResult list);
    }

    public interface OnRemoteMatchedCallBack extends BaseCallBack {
        void onRemoteMatched(MatchRemoteControlResult list);
    }

    public interface OnRemoteDetailsCallBack extends BaseCallBack {
        void onRemoteDetails(List<RemoteControl> list);

        void onDownLoadUpperLimit();
    }

    private final Gson gson = new Gson();

    private com.yaokan.sdk.ir.YkanIRInterfaceImpl library() {
        return new com.yaokan.sdk.ir.YkanIRInterfaceImpl(YkanSDKManager.getInstance().getContext());
    }

    /** Runs a query on its own thread; a failed answer goes to onError, or its own callback. */
    private void query(final BaseCallBack callBack, final Query query) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                query.run(new YKanHttpListener() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        query.answer(result);
                    }

                    @Override
                    public void onFail(YKError error) {
                        if (error.getCode() == ERROR_DOWNLOAD_LIMIT && callBack instanceof OnRemoteDetailsCallBack) {
                            ((OnRemoteDetailsCallBack) callBack).onDownLoadUpperLimit();
                        } else {
                            callBack.onError(error.getCode());
                        }
                    }
                });
            }
        }, "ykan").start();
    }

    private interface Query {
        void run(YKanHttpListener listener);

        void answer(BaseResult result);
    }

    /** Starts the SDK for this device; once it is up the device's name is its id with the library. */
    public void registerDevice(final OnRegisterCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                com.yaokan.sdk.api.YkanSDKManager.init(YkanSDKManager.getInstance().getContext(), new InitYkanListener() {
                    @Override
                    public void onInitStart() {
                    }

                    @Override
                    public void onInitFinish(int status, ErrorMsg errorMsg) {
                        if (status != com.yaokan.sdk.api.YkanSDKManager.INIT_SUCCESS) {
                            callBack.onInvalidID();
                            return;
                        }
                        YkanSDKManager.getInstance().setDeviceId(YkanSDKManager.getInstance().getDeviceName());
                        callBack.onRegisterResult(true);
                    }
                });
            }
        }, "ykan").start();
    }

    /** The brands of a device type. */
    public void getBrandsByType(final Integer type, final OnBrandsByCallBack callBack) {
        query(callBack, new Query() {
            @Override
            public void run(YKanHttpListener listener) {
                library().getBrandsByType(YkanSDKManager.getInstance().getDeviceId(), type == null ? 0 : type, listener);
            }

            @Override
            public void answer(BaseResult result) {
                BrandResult brands = new BrandResult();
                for (com.yaokan.sdk.model.Brand b : ((com.yaokan.sdk.model.BrandResult) result).getRs()) {
                    Brand brand = new Brand();
                    brand.setBid(b.getBid());
                    brand.setName(b.getName());
                    brands.getRs().add(brand);
                }
                callBack.onBrandsByType(brands);
            }
        });
    }

    /** The candidate remotes of a brand, each with its test keys. */
    public void getRemoteMatched(final int bid, final int type, final OnRemoteMatchedCallBack callBack) {
        query(callBack, new Query() {
            @Override
            public void run(YKanHttpListener listener) {
                library().getRemoteMatched(YkanSDKManager.getInstance().getDeviceId(), bid, type, listener);
            }

            @Override
            public void answer(BaseResult result) {
                com.yaokan.sdk.model.MatchRemoteControlResult answer = (com.yaokan.sdk.model.MatchRemoteControlResult) result;
                MatchRemoteControlResult matched = new MatchRemoteControlResult();
                for (com.yaokan.sdk.model.MatchRemoteControl m : answer.getRs()) {
                    MatchRemoteControl rc = new MatchRemoteControl();
                    rc.setRid(m.getRid());
                    rc.setRmodel(m.getRmodel());
                    rc.setVersion(String.valueOf(m.getVersion()));
                    rc.setZip(m.getZip());
                    rc.setRcCommand(keys(m.getRcCommand()));
                    matched.getRs().add(rc);
                }
                matched.setSm(answer.getSm());
                callBack.onRemoteMatched(matched);
            }
        });
    }

    /** All keys of one remote: rcCommand becomes the JSON object of key name to {"src": IR code}. */
    public void getRemoteDetails(final String rid, final int zip, final OnRemoteDetailsCallBack callBack) {
        query(callBack, new Query() {
            @Override
            public void run(YKanHttpListener listener) {
                library().getRemoteDetails(YkanSDKManager.getInstance().getDeviceId(), rid, listener);
            }

            @Override
            public void answer(BaseResult result) {
                com.yaokan.sdk.model.RemoteControl answer = (com.yaokan.sdk.model.RemoteControl) result;
                RemoteControl rc = new RemoteControl();
                rc.setRid(answer.getRid());
                rc.setVersion(String.valueOf(answer.getVersion()));
                rc.setRcCommand(gson.toJson(keys(answer.getRcCommand())));
                callBack.onRemoteDetails(new ArrayList<>(Collections.singletonList(rc)));
            }
        });
    }

    private static Map<String, KeyCode> keys(Map<String, com.yaokan.sdk.model.KeyCode> codes) {
        Map<String, KeyCode> keys = new LinkedHashMap<>();
        for (Map.Entry<String, com.yaokan.sdk.model.KeyCode> e : codes.entrySet()) {
            KeyCode key = new KeyCode();
            key.setKn(e.getValue().getKn() == null ? e.getKey() : e.getValue().getKn());
            key.setSrcCode(e.getValue().getSrcCode());
            keys.put(e.getKey(), key);
        }
        return keys;
    }
}

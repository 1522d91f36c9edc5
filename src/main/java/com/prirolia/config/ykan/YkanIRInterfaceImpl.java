package com.prirolia.config.ykan;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Client of the IR code library cloud (form POSTs to YkanSDKManager's base URL, JSON answers).
 * Commands (field c): r register this device, f brands of a type (t), l candidate remotes of a
 * brand (bid, t), d one remote's keys (r = rid, zip). Every request carries appid and, once
 * registered, the device id (f). An answer {"error": {"code": n, "msg": ...}} is a refusal.
 * Each call runs on its own thread and answers on that thread.
 */
public class YkanIRInterfaceImpl {
    /** Refusal code for an app id the cloud does not know. */
    public static final int ERROR_INVALID_APP_ID = 10001;
    /** Refusal code when this device used up its downloads. */
    public static final int ERROR_DOWNLOAD_LIMIT = 10002;
    /** Error type for an answer that could not be read. */
    public static final int ERROR_BAD_ANSWER = -2;
    /** Error type for a network failure. */
    public static final int ERROR_NETWORK = -1;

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

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    private final Gson gson = new Gson();

    /** A refused request. */
    static class Refusal extends Exception {
        final int code;

        Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** Sends one command and returns the answer, or throws the refusal. */
    JsonElement request(String command, String... fields) throws IOException, Refusal {
        YkanSDKManager manager = YkanSDKManager.getInstance();
        FormBody.Builder form = new FormBody.Builder().add("c", command);
        if (manager.getAppId() != null) {
            form.add("appid", manager.getAppId());
        }
        if (manager.getDeviceId() != null) {
            form.add("f", manager.getDeviceId());
        }
        for (int i = 0; i + 1 < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        Request request = new Request.Builder().url(manager.getBaseUrl()).post(form.build()).build();
        try (Response response = CLIENT.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new Refusal(response.code(), response.message());
            }
            JsonElement answer;
            try {
                answer = JsonParser.parseString(response.body().string());
            } catch (JsonParseException e) {
                throw new Refusal(ERROR_BAD_ANSWER, e.getMessage());
            }
            if (answer.isJsonObject() && answer.getAsJsonObject().has("error")) {
                JsonElement error = answer.getAsJsonObject().get("error");
                int code = ERROR_BAD_ANSWER;
                String msg = error.toString();
                if (error.isJsonObject() && error.getAsJsonObject().has("code")) {
                    code = error.getAsJsonObject().get("code").getAsInt();
                }
                throw new Refusal(code, msg);
            }
            return answer;
        }
    }

    private interface Call {
        void run() throws IOException, Refusal;
    }

    private void async(final BaseCallBack callBack, final Call call) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    call.run();
                } catch (SocketTimeoutException e) {
                    callBack.onTimeOut();
                } catch (IOException e) {
                    callBack.onError(ERROR_NETWORK);
                } catch (Refusal r) {
                    if (r.code == ERROR_DOWNLOAD_LIMIT && callBack instanceof OnRemoteDetailsCallBack) {
                        ((OnRemoteDetailsCallBack) callBack).onDownLoadUpperLimit();
                    } else if (r.code == ERROR_INVALID_APP_ID && callBack instanceof OnRegisterCallBack) {
                        ((OnRegisterCallBack) callBack).onInvalidID();
                    } else {
                        callBack.onError(r.code);
                    }
                } catch (RuntimeException e) {
                    callBack.onError(ERROR_BAD_ANSWER);
                }
            }
        }, "ykan").start();
    }

    /** Registers this device with the cloud; the device id it answers ({"device_id"}) is kept. */
    public void registerDevice(final OnRegisterCallBack callBack) {
        async(callBack, new Call() {
            @Override
            public void run() throws IOException, Refusal {
                JsonElement answer = request("r", "name", String.valueOf(YkanSDKManager.getInstance().getDeviceName()));
                JsonElement id = answer.isJsonObject() ? answer.getAsJsonObject().get("device_id") : null;
                if (id == null || id.isJsonNull() || id.getAsString().isEmpty()) {
                    callBack.onRegisterResult(false);
                    return;
                }
                YkanSDKManager.getInstance().setDeviceId(id.getAsString());
                callBack.onRegisterResult(true);
            }
        });
    }

    /** The brands of a device type ({"rs": [{"bid", "name"}]}). */
    public void getBrandsByType(final Integer type, final OnBrandsByCallBack callBack) {
        async(callBack, new Call() {
            @Override
            public void run() throws IOException, Refusal {
                JsonElement answer = request("f", "t", String.valueOf(type == null ? 0 : type));
                callBack.onBrandsByType(gson.fromJson(answer, BrandResult.class));
            }
        });
    }

    /** The candidate remotes of a brand ({"sm", "rs": [{"rid", "rmodel", "version", "zip", "order_no", "rc_command"}]}). */
    public void getRemoteMatched(final int bid, final int type, final OnRemoteMatchedCallBack callBack) {
        async(callBack, new Call() {
            @Override
            public void run() throws IOException, Refusal {
                JsonElement answer = request("l", "bid", String.valueOf(bid), "t", String.valueOf(type));
                callBack.onRemoteMatched(parseMatched(answer));
            }
        });
    }

    /** All keys of one remote ({"rid", "version", "rc_command": {key: {"src"}}}, or a list of them). */
    public void getRemoteDetails(final String rid, final int zip, final OnRemoteDetailsCallBack callBack) {
        async(callBack, new Call() {
            @Override
            public void run() throws IOException, Refusal {
                JsonElement answer = request("d", "r", rid, "zip", String.valueOf(zip));
                callBack.onRemoteDetails(parseDetails(answer));
            }
        });
    }

    MatchRemoteControlResult parseMatched(JsonElement answer) {
        MatchRemoteControlResult result = gson.fromJson(answer, MatchRemoteControlResult.class);
        if (result.getRs() == null) {
            result.setRs(new ArrayList<MatchRemoteControl>());
        }
        // the count is never more than the remotes actually sent
        result.setSm(Math.min(result.getSm() > 0 ? result.getSm() : result.getRs().size(), result.getRs().size()));
        for (MatchRemoteControl rc : result.getRs()) {
            for (Map.Entry<String, KeyCode> e : rc.getRcCommand().entrySet()) {
                if (e.getValue().getKn() == null) {
                    e.getValue().setKn(e.getKey());
                }
            }
        }
        return result;
    }

    static List<RemoteControl> parseDetails(JsonElement answer) {
        List<RemoteControl> list = new ArrayList<>();
        List<JsonObject> objects = new ArrayList<>();
        if (answer.isJsonArray()) {
            for (JsonElement e : answer.getAsJsonArray()) {
                objects.add(e.getAsJsonObject());
            }
        } else {
            objects.add(answer.getAsJsonObject());
        }
        for (JsonObject o : objects) {
            RemoteControl rc = new RemoteControl();
            rc.setRid(o.has("rid") ? o.get("rid").getAsString() : null);
            rc.setVersion(o.has("version") ? o.get("version").getAsString() : null);
            rc.setRcCommand(o.has("rc_command") ? o.get("rc_command").toString() : "{}");
            list.add(rc);
        }
        return list;
    }
}

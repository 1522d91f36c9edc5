package com.prirolia;

import com.prirolia.sdk.bean.BaseBean;
import com.prirolia.sdk.event.ResultEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the screens' view models. It holds the device the screen shows (baseBean) and, between
 * register() and unregister(), receives every ResultEvent the SDK posts on the main thread and
 * hands it to initListener.
 */
public abstract class BaseDeviceModel {
    protected BaseBean baseBean;

    public BaseBean getBaseBean() {
        return baseBean;
    }

    public void setBaseBean(BaseBean baseBean) {
        this.baseBean = baseBean;
    }

    /** The device as last updated by the events, for the screens that read it back. */
    public BaseBean getBaseData() {
        return baseBean;
    }

    public void register() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unregister() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResultEvent(ResultEvent event) {
        initListener(event);
    }

    /** Handles one SDK answer; the models override it for the event types they use. */
    public void initListener(ResultEvent event) {
    }
}

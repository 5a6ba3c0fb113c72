/*
 * Common base of the reward-video views. The constructor stores the context and an inflater and
 * then calls the subclass's init, so the view builds itself before any subclass constructor body
 * or field initializer runs. Subclasses receive a campaign through setCampaign and send numbered
 * events to notifyListener, which logs them until a real listener is set. Resource lookups by
 * name, null checks and size helpers are shared here.
 */
package com.mobvista.msdk.video.module;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mobvista.msdk.base.entity.CampaignEx;
import com.mobvista.msdk.base.utils.LogUtil;
import com.mobvista.msdk.base.utils.ResourceUtil;

/**
 * Base of the reward-video views: builds itself in init, shows a campaign, and reports user
 * actions to its listener as numbered events.
 */
public abstract class MobvistaBaseView extends RelativeLayout {
    protected Context context;
    protected LayoutInflater inflater;
    protected CampaignEx campaign;
    protected boolean viewsReady;
    /**
     * The default listener keeps onEvent calls valid before setNotifyListener and logs the dropped
     * event number.
     */
    protected NotifyListener notifyListener = new NotifyListener() {
        @Override
        public void onEvent(int event, Object data) {
            LogUtil.debug("MobvistaBaseView", "event " + event + " has no listener");
        }
    };

    /**
     * Receives the view's events, such as 105 install, 108 OK, 109 close and 111 shown.
     */
    public interface NotifyListener {
        void onEvent(int event, Object data);
    }

    public MobvistaBaseView(Context context) {
        this(context, null);
    }

    public MobvistaBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // init runs during the base constructor. Subclass fields assigned here keep their values
        // only if they have no initializer of their own, since such initializers run afterwards
        // and overwrite them.
        init(context);
    }

    public abstract void init(Context context);

    public void setNotifyListener(NotifyListener notifyListener) {
        this.notifyListener = notifyListener;
    }

    public void setCampaign(CampaignEx campaign) {
        this.campaign = campaign;
    }

    /**
     * Attaches the view's click listeners; subclasses override it under either name.
     */
    protected void setupInstallClick() {
        // By default this delegates to setupClickListeners, which is empty, so a subclass
        // overriding either one gets its listeners attached.
        setupClickListeners();
    }

    protected void setupClickListeners() {
    }

    /**
     * The id of a layout of the app by name, or -1 when there is none.
     */
    protected int findLayout(String name) {
        return find(name, "layout");
    }

    protected int findID(String name) {
        return find(name, "id");
    }

    protected int findColor(String name) {
        return find(name, "color");
    }

    private int find(String name, String type) {
        int id = ResourceUtil.getResourceId(context, name, type);
        // Any id that is not above zero is mapped to -1; for example, a lookup that yields 0
        // returns -1.
        return id > 0 ? id : -1;
    }

    protected boolean isNotNULL(Object... objects) {
        // With no arguments, the loop never runs and the method returns true.
        for (Object object : objects) {
            if (object == null) {
                return false;
            }
        }
        return true;
    }

    protected void setWrapContent() {
        setSize(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    protected void setMatchParent() {
        setSize(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Existing params are changed in place, so their subclass type and margins survive. Only a
     * view without params gets plain ViewGroup.LayoutParams.
     */
    private void setSize(int size) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(size, size);
        } else {
            params.width = size;
            params.height = size;
        }
        // setLayoutParams is called even after mutating the params in place, so the new size takes
        // effect.
        setLayoutParams(params);
    }
}

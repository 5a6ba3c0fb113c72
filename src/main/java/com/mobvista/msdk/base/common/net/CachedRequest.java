/*
 * Chooses the RequestExecutor that runs each HttpTask and shares one executor per Context through
 * a static WeakHashMap. resolveHandler uses the cached executor for this context if one exists.
 * Otherwise it uses defaultHandler or a new RequestExecutor(context, 5) and caches that choice.
 * onExecute hands tasks to whichever executor resolveHandler picked, so resolveHandler has to run
 * first.
 */
package com.mobvista.msdk.base.common.net;

import android.content.Context;

import com.mobvista.msdk.base.common.task.RequestExecutor;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.WeakHashMap;

public class CachedRequest extends RequestBase {
	/**
	 * Keys are weak, so an entry goes away once its Context is collected; the map is static and
	 * shared by all instances.
	 */
	private static WeakHashMap<Context, RequestExecutor> cacheByContext;
	private RequestExecutor activeHandler;
	/**
	 * Used only when nothing is cached for the context; once cached, later instances for the same
	 * context reuse it even if they set a different defaultHandler.
	 */
	public RequestExecutor defaultHandler;

	static {
		Logger.d("Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/base/common/net/a;-><clinit>()V");
		if (DexBridge.isSDKEnabled("com.mobvista")) {
			StartTimeStats instance = StartTimeStats.getInstance();
			instance.startMeasure("com.mobvista", "Lcom/mobvista/msdk/base/common/net/a;-><clinit>()V");
			initCacheMap();
			instance.stopMeasure("Lcom/mobvista/msdk/base/common/net/a;-><clinit>()V");
		}
	}

	@Override
	public final void resolveHandler() {
		// For example, a second CachedRequest on the same Activity gets the first one's executor.
		if (cacheByContext.get(context) != null) {
			this.activeHandler = cacheByContext.get(context);
		} else {
			if (defaultHandler != null) {
				activeHandler = defaultHandler;
			} else {
				activeHandler = new RequestExecutor(this.context, 5);
			}

			cacheByContext.put(context, activeHandler);
		}
	}

	/**
	 * After clearing, the next resolveHandler picks or builds a fresh executor for each context.
	 */
	public static void clearCache() {
		if (cacheByContext != null) {
			cacheByContext.clear();
		}
	}

	public CachedRequest(Context context) {
		super(context);
	}

	public CachedRequest(Context context, int maxRetries) {
		super(context, maxRetries);
	}

	@Override
	protected void addExtraParams(RequestParams requestParams) {
		super.addExtraParams(requestParams);
	}

	@Override
	protected final void onExecute(HttpTask task) {
		activeHandler.execute(task);
	}

	static void initCacheMap() {
		cacheByContext = new WeakHashMap();
	}
}

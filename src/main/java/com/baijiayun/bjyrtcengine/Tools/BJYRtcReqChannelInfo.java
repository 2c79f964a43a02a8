/*
 * Holds an engine, an event observer, an HTTP client and a request-parameter map, and records the
 * engine type when it is constructed.
 */
package com.baijiayun.bjyrtcengine.Tools;

import com.baijiayun.bjyrtcengine.BJYRtcEngineImpl;
import com.baijiayun.bjyrtcengine.BJYRtcEventObserver;
import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon;

import java.util.Map;

import okhttp3.OkHttpClient;

public class BJYRtcReqChannelInfo {
    private static final String TAG = "BJYRtcReqChannelInfo";
    /**
     * Stays the BJY type when the constructor gets a null engine.
     */
    private BJYRtcCommon.BJYEngineType mEngineType=BJYRtcCommon.BJYEngineType.BJY_ENGINE_TYPE_BJY;
    private OkHttpClient mHttpClient = new okhttp3.OkHttpClient();
    private BJYRtcEngineImpl mEngine = null;
    private BJYRtcEventObserver mObserver = null;
    private Map<String,Object> mReqParams;
    /**
     * The constructor is package-private, so only classes in this package can create an instance.
     */
    BJYRtcReqChannelInfo(BJYRtcEngineImpl engine,BJYRtcEventObserver observr){
        mEngine = engine;
        mObserver = observr;
        if (mEngine!=null)
            mEngineType=mEngine.getEngineType();
    }
}

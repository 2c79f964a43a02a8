/*
 * Produces LiveMianListData through RxJava emitters. getCurrentListMain waits until something
 * subscribes, then hands the emitter to getPostData together with the time and classify filters.
 * getOldData turns a LiveMainBean's day entries into ordered day titles plus a day-to-courses map.
 */
package com.baijiayun.module_course.mvp.model;

import android.util.Log;

import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.module_course.bean.BjyToken;
import com.baijiayun.module_course.bean.LiveMainBean;
import com.baijiayun.module_course.bean.LiveMainData;
import com.baijiayun.module_course.bean.LiveMainListBean;
import com.baijiayun.module_course.bean.LiveMianListData;
import com.baijiayun.module_course.mvp.contract.LiveMainContranct;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LiveMainModel implements LiveMainContranct.LiveMainModel{

    @Override
    public Observable<LiveMianListData> getCurrentListMain(final String time, final String classify) {

        // Work starts only when something subscribes, and it runs again for each new subscription
        // using the captured time and classify.
        return Observable.create(new ObservableOnSubscribe<LiveMianListData>() {
            @Override
            public void subscribe(ObservableEmitter<LiveMianListData> emitter) throws Exception {
                getPostData(time, classify, emitter);
            }
        });
    }

    private void getPostData(String time, String classify, ObservableEmitter<LiveMianListData> emitter) {
        Map<String, String> map = new HashMap<>();
        map.put("datetime", time);
        map.put("classify", classify);
    }

    private void getOldData(LiveMainBean data , ObservableEmitter<LiveMianListData> emitter) {
        Log.e("被调用次数","---");
        List<String> mList = new ArrayList<>();
        // The LinkedHashMap keeps days in the order the list gives them, so they line up with the
        // titles. With days ["a","b","a"], the titles hold all three entries, but the map has two
        // keys, and "a" keeps its first position while holding the third entry's course list.
        LinkedHashMap<String, List<LiveMainListBean>> map = new LinkedHashMap<>();
        for(LiveMainData bean : data.getList()){
            Log.e("这个是加入的时间",bean.getDays());
            mList.add(bean.getDays());
            map.put(bean.getDays(),bean.getCourseList());
        }
        LiveMianListData liveMianListData = new LiveMianListData();
        liveMianListData.setMap(map);
        liveMianListData.setTitles(mList);
        // Emits one LiveMianListData per call without completing the stream. An empty day list
        // emits empty titles and an empty map.
        emitter.onNext(liveMianListData);
    }

    @Override
    public Observable<HttpResult<BjyToken>> getBjyToken(String course_id, boolean videoOrPlayback) {
        return null;
    }
}

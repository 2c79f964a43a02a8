package com.baijiayun.module_course.mvp.model;

import android.util.Log;

import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.module_course.bean.BjyToken;
import com.baijiayun.module_course.bean.LiveMainBean;
import com.baijiayun.module_course.bean.LiveMainData;
import com.baijiayun.module_course.bean.LiveMainListBean;
import com.baijiayun.module_course.bean.LiveMianListData;
import com.baijiayun.module_course.mvp.contract.LiveMainContranct;

import io.reactivex.j;
import io.reactivex.k;
import io.reactivex.l;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LiveMainModel implements LiveMainContranct.LiveMainModel{

    @Override
    public j<LiveMianListData> getCurrentListMain(final String time, final String classify) {

        return j.a(new l<LiveMianListData>() {
            @Override
            public void subscribe(k<LiveMianListData> emitter) throws Exception {
                getPostData(time, classify, emitter);
            }
        });
    }

    private void getPostData(String time, String classify, k<LiveMianListData> emitter) {
        Map<String, String> map = new HashMap<>();
        map.put("datetime", time);
        map.put("classify", classify);
    }

    private void getOldData(LiveMainBean data , k<LiveMianListData> emitter) {
        Log.e("被调用次数","---");
        List<String> mList = new ArrayList<>();
        LinkedHashMap<String, List<LiveMainListBean>> map = new LinkedHashMap<>();
        for(LiveMainData bean : data.getList()){
            Log.e("这个是加入的时间",bean.getDays());
            mList.add(bean.getDays());
            map.put(bean.getDays(),bean.getCourseList());
        }
        LiveMianListData liveMianListData = new LiveMianListData();
        liveMianListData.setMap(map);
        liveMianListData.setTitles(mList);
        emitter.onNext(liveMianListData);
    }

    @Override
    public j<HttpResult<BjyToken>> getBjyToken(String course_id, boolean class_id) {
        return null;
    }
}

/*
 * Callbacks for a local stream: ready after initialization, an error, and completion of a camera
 * switch.
 */
package com.baijiayun.bjyrtcsdk.Stream;

import com.baijiayun.bjyrtcsdk.Common.Errors;

public interface LocalStreamObserver {
    /*
    * 初始化成功
    * */
    void played();

    /*
    * 发生错误
    * */
    void error(Errors error);

    /*
    * 切换摄像头完成
    * @param isFrontCamera 当前是否是前置摄像头
    * */
    void afterSwitch(boolean isFrontCamera);
}

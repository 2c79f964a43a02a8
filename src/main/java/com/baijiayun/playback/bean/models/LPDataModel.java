package com.baijiayun.playback.bean.models;

import java.io.Serializable;

/**
 * 房间信令模型的基类
 */
public class LPDataModel implements Serializable {
}

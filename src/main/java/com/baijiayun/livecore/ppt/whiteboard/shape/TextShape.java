package com.baijiayun.livecore.ppt.whiteboard.shape;

public class TextShape {
}

package com.baijiayun.livecore.models;

import java.io.Serializable;

/** Base of the models the room, chat and master servers send. */
public class LPDataModel implements Serializable {
}

/*
 * Room message carrying one added document as an LPDocumentModel.
 */
package com.baijiayun.livecore.models.roomresponse;

import com.baijiayun.livecore.models.LPDocumentModel;

public class LPResRoomDocAddModel extends LPResRoomModel {
    public LPDocumentModel doc;
}

/*
 * Room message listing video definitions as LPConstants.VideoDefinition values under definitions.
 */
package com.baijiayun.livecore.models.roomresponse;

import com.baijiayun.livecore.context.LPConstants;
import java.util.List;

public class LPResRoomVideoResolutionChangeModel extends LPResRoomModel {
    public List<LPConstants.VideoDefinition> definitions;
}

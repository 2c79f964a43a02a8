package com.baijiayun.livecore.models.roomresponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LPResRoomDocLibraryListModel extends LPResRoomModel {
    @SerializedName("doc_list")
    public List<LPAttachDocModel> docList;

    /** A document of the library, as attached to or detached from the room. */
    public static class LPAttachDocModel {
        public String id;
        public String name;
    }
}

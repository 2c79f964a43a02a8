/*
 * A document view update: a list of items, each with a document id and type, plus a user id.
 */
package com.baijiayun.livecore.models;

import java.util.List;

public class LPDocViewUpdateModel {
    public List<LPDocViewUpdateModel.DocViewItem> all;
    public String userId;

    public static class DocViewItem {
        public String docId;
        public String type;
    }
}

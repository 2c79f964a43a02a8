/*
 * Builds a fresh list on each call, pairing every fixed broadcast key with the value "*" in the
 * order the keys are declared.
 */
package com.baijiayun.playback.util;

import com.baijiayun.playback.bean.models.LPKVModel;

import java.util.ArrayList;
import java.util.List;

/** The broadcast keys the room handles itself, which may be sent and asked for from the cache. */
public class LPBroadcastWhiteListUtil {
    /**
     * Adding or removing a key here changes what getList returns; getList is the only reader of
     * this array.
     */
    private static final String[] KEYS = {"forbid_all_change", "classroom_real_start_time", "forbid_mic_change",
            "cloud_record", "forbid_raise_hand_change", "divide_group", "room_layout", "player_view_update",
            "share_desktop", "play_media", "answer_start", "answer_end", "tool_timer_start", "tool_timer_revoke",
            "bjy_timer_countdown", "ppt_video_switch", "component_destroy", "doc_view_update", "h5_doc_view_update",
            "interaction", "user_star_change", "paint_color", "mute_all_mic", "web_page_info", "quiz_cache_list",
            "presenter_uplink_loss_rate", "interaction_red_packet", "is_student_can_change_ppt", "admin_auth"};

    public static List<LPKVModel> getList() {
        List<LPKVModel> list = new ArrayList<>();
        for (String key : KEYS) {
            // Each entry is a new LPKVModel, so callers may change the list or its entries without
            // affecting later calls.
            list.add(new LPKVModel(key, "*"));
        }
        return list;
    }
}

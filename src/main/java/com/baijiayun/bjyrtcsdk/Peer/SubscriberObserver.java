package com.baijiayun.bjyrtcsdk.Peer;

import com.baijiayun.bjyrtcsdk.Common.BJYRtcStats;
import com.baijiayun.bjyrtcsdk.Common.Errors;
import com.baijiayun.bjyrtcsdk.Stream.RemoteStream;

import org.json.JSONObject;

public interface SubscriberObserver {
  /**
   * Call this method when the connection was closed.
   *
   */
  void close();

  /**
   * Call this method when generated an offer for the user.
   *
   * @param message the JSONObject with the request information
   */
  void offer(JSONObject message);

  /**
   * Call this method when generated an ICE candidate.
   *
   * @param message the JSONObject with the ICE Candidate information
   */
  void iceCandidate(JSONObject message);

  /**
   * Call this method when received the media stream from remote host.
   *
   * @param subscriberId the userId of the remote host
   * @param stream the remote stream
   */
  void onRemoteStreamReady(String subscriberId, RemoteStream stream);

  /**
   * Call this method when all information of remote host updated.
   *
   * @param peerStats the PeerStats of the remote host
   */
  void onRemoteStreamStats(BJYRtcStats.PeerStats peerStats);

  /**
   * Call this method when an error was occured.
   *
   * @param error the error message
   */
  void errors(Errors error);

  void onStreamAvailable(String userId, RemoteStream stream);

  void onSetSwitchCount(int count, String userId);

  /**
   * 开始进行帧冻结检测触发重连的回调
   *
   * @param userId 订阅者id
   *
   * @param mediaServerName 订阅流所在的媒体服务器名*/
  void onVideoFreeze(String userId, String mediaServerName);

}

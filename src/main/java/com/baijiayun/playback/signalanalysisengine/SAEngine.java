/*
 * Wraps a SignalDispatcher behind a small play-control API for a recorded signal file. open builds
 * the dispatcher, whose worker thread starts when its listener is attached, and routes its callbacks through
 * innerListener. Every control method is a no-op until open has been called and again after
 * destroy, because each one checks the dispatcher for null first. Callers see their signal batches
 * through the listener set with setSignalListener.
 */
package com.baijiayun.playback.signalanalysisengine;

import com.baijiayun.playback.signalanalysisengine.data.SignalFile;
import com.baijiayun.playback.signalanalysisengine.data.MessageStore;
import com.baijiayun.playback.signalanalysisengine.data.SignalSegment;
import com.baijiayun.playback.signalanalysisengine.signal.SignalMessage;

import java.io.File;
import java.util.List;

/**
 * 信令分析引擎, 通过 @see{SAEngine.OnSignalListener} 接口，回调信令
 */
public class SAEngine {

  /**
   * Null before open and after destroy. Every public control method checks this field first.
   */
  private SignalDispatcher dispatcher;
  /**
   * Read on every callback rather than captured, so it can be set before or after open and the
   * next batch goes to the new listener.
   */
  private OnSignalListener signalListener;
  //内部回调
  private OnSignalListener innerListener = new OnSignalListener() {
    @Override
    public void onSignalRecv(SAEngine engine, List<? extends SignalMessage> signals) {
      if (signalListener != null) {
        signalListener.onSignalRecv(SAEngine.this, signals);
      }
    }

    @Override
    public void onSignalRecv(SAEngine engine, List<? extends SignalMessage> signals, String action) {
      if (signalListener != null) {
        signalListener.onSignalRecv(SAEngine.this, signals, action);
      }
    }
  };

  /**
   * 加载信令文件
   *
   * @param file
   */
  public void open(File file, SignalSegment[] signalSegments) {
    // Attaching the listener starts the dispatcher's worker thread, which opens the file and
    // sends the first doc and page batches to it.
    dispatcher = new SignalDispatcher(new SignalFile(file), new MessageStore(signalSegments));
    dispatcher.setSignalListener(innerListener);
  }

  public void destroy() {
    if (dispatcher != null) {
      dispatcher.release();
    }
    // Clearing the reference after release makes later control calls return quietly instead of
    // queuing requests to a thread that has stopped.
    dispatcher = null;
  }

  public void start() {
    if (dispatcher == null) return;
    dispatcher.start();
  }

  public void pause() {
    if (dispatcher == null) return;
    dispatcher.pause();
  }

  public void seekTo(int pos) {
    if (dispatcher == null) return;
    dispatcher.seekTo(pos);
  }

  public void updatePosition(int pos) {
    if (dispatcher == null) return;
    SignalLog.log("updatePosition pos=" + pos);
    dispatcher.updatePosition(pos);
  }


  public void requestPageShapes(String docId, int page) {
    if (dispatcher == null) return;
    dispatcher.requestPageShapes(docId, page);
  }

  public void requestUsers() {
    if (dispatcher == null) return;
    dispatcher.requestUsers();
  }

  public void setClearMessageOnly(boolean clearOnly) {
    if (dispatcher == null) return;
    dispatcher.setClearMessageOnly(clearOnly);
  }

  public void requestAnnouncement() {
    if (dispatcher == null) return;
    dispatcher.requestAnnouncement();
  }

  public void setSignalListener(OnSignalListener signalListener) {
    this.signalListener = signalListener;
  }

  /**
   * 信令监听器
   * onSignalRecv: 回调一批信令
   * onSignalRecv: 回调某类型的一批信令
   */
  public interface OnSignalListener {
    void onSignalRecv(SAEngine engine, List<? extends SignalMessage> signals);

    void onSignalRecv(SAEngine engine, List<? extends SignalMessage> signals, String action);
  }

}

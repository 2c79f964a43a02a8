/*
 * Turns playback positions and client queries into callback batches of signals read from a
 * SignalFile and a MessageStore. Public methods only add SignalRequest objects to a blocking
 * queue. One worker thread takes them in order, tracks the current offset and end offset, and
 * sends document, shape, user, signal and message lists to the listener. When shapes are kept in
 * milliseconds, each position step also starts a Timer that sends the step's shapes in slices.
 * Listener callbacks therefore run on the worker thread or the Timer thread, never on the caller's
 * thread.
 */
package com.baijiayun.playback.signalanalysisengine;

import com.baijiayun.playback.signalanalysisengine.data.MessageStore;
import com.baijiayun.playback.signalanalysisengine.data.SignalFile;
import com.baijiayun.playback.signalanalysisengine.signal.DocSignal;
import com.baijiayun.playback.signalanalysisengine.signal.SignalMessage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * 信令回调调度器，依赖 SignalFile
 */
public class SignalDispatcher {

  private final static Object mLock = new Object();
  private SignalFile signalFile;
  private MessageStore messageStore;
  private SAEngine.OnSignalListener signalListener;
  private SignalWorkerThread workerThread;
  private Timer timer;
  private int offset;
  private float speed = 1;

  /**
   * shapeOffset and shapeEndOffset are in milliseconds. shapeOffset is the start of the next slice
   * the Timer will send.
   */
  private int shapeOffset;
  private int shapeEndOffset;
  private int shapeStepDuration;

  /**
   * Unbounded FIFO shared by the public methods and the worker thread. Requests are handled
   * strictly in the order they were offered.
   */
  private LinkedBlockingDeque<SignalRequest> requestQueue = new LinkedBlockingDeque<>();

  public SignalDispatcher(SignalFile signalFile, MessageStore messageStore) {
    this.signalFile = signalFile;
    this.messageStore = messageStore;
    // The negative start value keeps the catch-up check (shapeOffset > 0) from firing before the
    // first sliced step has run.
    shapeOffset = -1000;
    shapeEndOffset = -1000;
    workerThread = new SignalWorkerThread();
  }

  /**
   * The worker starts once the listener is set, so the first doc and page batches it sends on
   * opening the file have a listener to receive them.
   */
  public void setSignalListener(SAEngine.OnSignalListener signalListener) {
    this.signalListener = signalListener;
    if (workerThread.getState() == Thread.State.NEW) {
      workerThread.start();
    }
  }

  @Deprecated
  public void start() {
  }

  @Deprecated
  public void pause() {
    if (timer != null) {
      timer.cancel();
      timer = null;
    }
  }

  /**
   * 直接调整到 offset 位置
   *
   * @param offset 0 based
   */
  public void seekTo(int offset) {
    // Only the queued value is clamped to 0 or more. The unclamped argument is kept in
    // rawPosition.
    int position = Math.max(0, offset);
    SignalRequest signalRequest = new SignalRequest();
    signalRequest.type = 2;
    signalRequest.value = position;
    signalRequest.rawPosition = offset;
    this.requestQueue.offer(signalRequest);
    start();
  }

  public void updatePosition(int offset) {
    // Negative positions become 0. A value of 0 always passes the worker's skip test, so it can
    // move playback back to the start.
    offset = Math.max(0, offset);
    SignalRequest signalRequest = new SignalRequest();
    signalRequest.type = 5;
    signalRequest.value = offset;
    this.requestQueue.offer(signalRequest);
    synchronized (mLock) {
      mLock.notifyAll();
    }
  }

  /**
   * 请求某个页面的画笔信息
   */
  public void requestPageShapes(String docId, int page) {
    SignalRequest signalRequest = new SignalRequest();
    signalRequest.type = 3;
    signalRequest.docId = docId;
    signalRequest.value = page;
    this.requestQueue.offer(signalRequest);
  }

  /**
   * 请求用户信令
   */
  public void requestUsers() {
    SignalRequest signalRequest = new SignalRequest();
    signalRequest.type = 4;
    this.requestQueue.offer(signalRequest);
  }

  /**
   * 只清除公屏消息 ,但是不清除其他
   */
  public void setClearMessageOnly(boolean clearOnly) {
    SignalRequest signalRequest = new SignalRequest();
    signalRequest.type = 8;
    // Encoded as 1 or 0 because SignalRequest carries only int values. The worker turns it back
    // into a boolean.
    signalRequest.value = (clearOnly) ? 1 : 0;
    requestQueue.offer(signalRequest);
  }

  /**
   * 获取公告
   */
  public void requestAnnouncement() {
    SignalRequest signalRequest = new SignalRequest();
    signalRequest.type = 7;
    requestQueue.offer(signalRequest);
  }

  public void release() {
    // Interrupting the worker makes its blocking take throw, which ends the loop. The thread's
    // finally block then closes the file and the message store.
    this.workerThread.interrupt();
    if (timer != null) {
      timer.cancel();
      timer = null;
    }
    SignalLog.log("release");
  }

  /**
   * A null engine is passed here and SAEngine fills in its own reference. Exceptions thrown by the
   * listener are caught so that a failing callback does not stop the worker or Timer thread.
   */
  private void notifyListener(List<? extends SignalMessage> signalList) {
    try {
      if (this.signalListener != null) {
        this.signalListener.onSignalRecv(null, signalList);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void notifyListener(List<? extends SignalMessage> signalList, String type) {
    try {
      if (this.signalListener != null) {
        this.signalListener.onSignalRecv(null, signalList, type);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private class SignalWorkerThread extends Thread {
    @Override
    public void run() {
      try {
        // Opening the file must succeed before anything else. On IOException the thread logs,
        // closes both sources in finally and exits without ever serving the queue.
        signalFile.open();
        SignalLog.log("SignalFile has been open");
        notifyListener(signalFile.getDocList(), "doc_list");
        // The first batch loads the doc at offset 0 with offset -1, so signals, users and messages
        // from the very beginning up to 0 are sent.
        loadDocPage(-1, 0, true);
        offset = 0;
        int endOffset = offset;
        while (!interrupted()) {
          try {
            SignalRequest signalRequest;
            // take blocks until a request arrives, so the thread idles between requests without
            // busy waiting.
            while ((signalRequest = requestQueue.take()) != null) {
              switch (signalRequest.type) {
                case 1:
                  SignalLog.log("speedUp " + signalRequest.speed);
                  speed = signalRequest.speed;
                  break;
                case 2:
                  SignalLog.log("SAEngine2 seekTo " + signalRequest.value);
                  offset = signalRequest.value;
                  // After a seek the end offset is one past the target. For example, a seek to 30
                  // gives offset 30 and endOffset 31.
                  endOffset = offset + 1;
                  endOffset = signalRequest.value + 1;
                  if (timer != null) {
                    timer.cancel();
                    timer = null;
                  }
                  shapeOffset = endOffset * 1000;
                  // A synthetic clear-cache message goes first, with the announcements in the same
                  // batch, so the receiver can drop its state before the rebuilt data arrives.
                  SignalMessage signalMessage = new SignalMessage("{\"message_type\":\"mock_clear_cache\"}", endOffset, "mock_clear_cache");
                  List<SignalMessage> cacheSignals = new ArrayList<>();
                  cacheSignals.add(signalMessage);
                  cacheSignals.addAll(signalFile.getAnnouncements());
                  notifyListener(cacheSignals);
                  // Offset -1 with shouldReloadMsg true resends everything up to endOffset: the
                  // doc at that point, its shapes, users, signals and all messages.
                  loadDocPage(-1, endOffset, true);
                  break;
                case 3:
                  int start, end;
                  SignalLog.log("SAEngine2 get doc shapes docId:" + signalRequest.docId + ", page:" + signalRequest.value + ", endOffset:" + endOffset);
                  // Shapes are fetched from before the start up to the current end, in the file's
                  // own unit. For example, with endOffset 31 the range is -1000 to 31000 in
                  // milliseconds, or -1 to 31 otherwise.
                  if (signalFile.isShapeInMillis()) {
                    start = -1000;
                    end = endOffset * 1000;
                  } else {
                    start = -1;
                    end = endOffset;
                  }
                  notifyListener(signalFile.getPageShapes(signalRequest.docId, signalRequest.value, start, end), "shape_list");
                  break;
                case 4:
                  SignalLog.log("get all users " + endOffset);
                  notifyListener(signalFile.getAllUsers(endOffset), "user_list");
                  break;
                case 5:
                  // The expected next end is offset plus speed. An update earlier than that is
                  // skipped unless it is 0. For example, with offset 10 and speed 1, endOffset is
                  // 11: an update to 10 is ignored, while an update to 11 moves the window to 11
                  // to 12.
                  endOffset = (int) (offset + speed * 1);
                  if (signalRequest.value != 0 && signalRequest.value < endOffset) {
                    continue;
                  }
                  offset = signalRequest.value;
                  endOffset = (int) (offset + speed * 1);
                  SignalLog.log("update position " + signalRequest.value + " ~ " + endOffset);
                  // Without millisecond shapes, the whole step, shapes included, is sent at once.
                  if (!signalFile.isShapeInMillis()) {
                    notifyListener(signalFile.getAnnouncements());
                    loadDocPage(offset, endOffset, false);
                  } else {
                    if (timer != null) {
                      timer.cancel();
                      timer = null;
                    }
                    // If the previous step's Timer had not yet reached the new offset, the missing
                    // shape range is sent once here, so the shapes show no gap.
                    if (shapeOffset > 0 && shapeOffset < offset * 1000) {
                      SignalLog.log("shapeOffset " + shapeOffset + ", shapeStepDuration=" + shapeStepDuration);
                      SignalLog.log("手动补一次 " + shapeOffset + " ~ " + offset * 1000);
                      loadShapeSlice(shapeOffset, offset * 1000);
                    }
                    // The fourth argument false skips shapes here, because the Timer below sends
                    // them in slices.
                    loadDocPage(offset,
                      endOffset,
                      false,
                      false);
                    // the shapes of this step are delivered in ten slices, one every 100 ms
                    shapeStepDuration = (endOffset - offset) * 1000 / 10;
                    shapeOffset = offset * 1000;
                    shapeEndOffset = endOffset * 1000;
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                      @Override
                      public void run() {
                        // Runs on the Timer thread and shares shapeOffset with the worker, which
                        // resets it on the next step.
                        if (shapeOffset >= shapeEndOffset) {
                          this.cancel();
                          return;
                        }
                        SignalLog.log("slice shape start=" + shapeOffset + " ~ "
                          + (shapeOffset + shapeStepDuration));
                        loadShapeSlice(shapeOffset, shapeOffset + shapeStepDuration);
                        shapeOffset = shapeOffset + shapeStepDuration;
                      }
                    }, 0, 100);
                  }
                  break;
                case 6:
                  SignalLog.log("get all messages " + endOffset);
                  notifyListener(messageStore.getMessages(-1, endOffset), "message_list");
                  break;
                case 7:
                  SignalLog.log("get announcement " + endOffset);
                  notifyListener(signalFile.getAnnouncements());
                  break;
                case 8:
                  SignalLog.log("mock_clear_message_only" + endOffset);
                  // The clear-only marker is stamped with the current offset. The messages up to
                  // that offset are resent after the store's mode changes, so the receiver can
                  // rebuild its message list.
                  SignalMessage clearMessageSignal = new SignalMessage("{\"message_type\":\"mock_clear_message_only\"}", offset, "mock_clear_message_only");
                  List<SignalMessage> rtnSignalList = new ArrayList<>(1);
                  rtnSignalList.add(clearMessageSignal);
                  notifyListener(rtnSignalList);
                  messageStore.setClearMessageOnly(signalRequest.value == 1 ? true : false);
                  notifyListener(messageStore.getMessagesUntil(offset), "message_list");
                  break;
              }
            }
          } catch (InterruptedException e) {
            e.printStackTrace();
            break;
          }
        }
      } catch (IOException e) {
        e.printStackTrace();
        SignalLog.log("SignalFile open Failed.");
      } finally {
        // Both sources are closed however the thread ends, whether the open failed, the thread was
        // interrupted or an exception was thrown.
        Timer lastTimer = timer;
        if (lastTimer != null) {
          lastTimer.cancel();
        }
        signalFile.close();
        messageStore.close();
      }
      SignalLog.log("MockServer has been destroy.");
    }
  }

  private void loadDocPage(int offset, int endOffset, boolean shouldReloadMsg) {
    loadDocPage(offset, endOffset, shouldReloadMsg, true);
  }

  private void loadDocPage(int offset, int endOffset, boolean shouldReloadMsg, boolean isNeedLoadShape) {
    DocSignal docSignal;
    // A reload picks the doc showing at the end of the range, while a normal step uses the doc at
    // its start.
    if (shouldReloadMsg) {
      docSignal = (DocSignal) signalFile.getDocAt(endOffset);
    } else {
      docSignal = (DocSignal) signalFile.getDocAt(offset);
    }
    List<DocSignal> docSignalList = new ArrayList<>(1);
    docSignalList.add(docSignal);
    notifyListener(docSignalList, "doc_list");
    if (isNeedLoadShape) {
      int start, end;
      // Seconds are scaled to milliseconds when the file stores shapes that way. For example, a
      // range of 5 to 6 becomes 5000 to 6000.
      if (signalFile.isShapeInMillis()) {
        start = offset * 1000;
        end = endOffset * 1000;
      } else {
        start = offset;
        end = endOffset;
      }
      notifyListener(signalFile.getPageShapes(docSignal.getDocId(),
        docSignal.getPage(),
        start, end), "shape_list");
    }
    notifyListener(signalFile.getUsers(offset, endOffset), "user_list");
    notifyListener(signalFile.getSignals(offset, endOffset));
    // A reload sends every message up to endOffset, while a normal step sends only the messages
    // inside the window.
    if (shouldReloadMsg) {
      notifyListener(messageStore.getMessagesUntil(endOffset), "message_list");
    } else {
      notifyListener(messageStore.getMessages(offset, endOffset), "message_list");
    }
  }

  private void loadShapeSlice(int start, int end) {
    // The millisecond start is divided by 1000 to find the doc and page on screen for that second.
    // For example, start 11200 looks up the doc at second 11.
    DocSignal docSignal = (DocSignal) signalFile.getDocAt(start / 1000);
    notifyListener(signalFile.getShapeSlice(docSignal.getDocId(),
      docSignal.getPage(),
      start, end), "shape_list");
  }

  /**
   * type selects the worker's action: 1 speed, 2 seek, 3 page shapes, 4 users, 5 position update,
   * 6 messages, 7 announcements, 8 clear-message-only. value holds a position, page or flag,
   * depending on the type.
   */
  private static final class SignalRequest {
    int type;
    int value;
    float speed;
    String docId;
    int rawPosition;
  }

}

/*
 * Turns whiteboard shape messages from the room server into calls on a shape listener. start
 * registers a shape-list handler and a clear-cache handler. Each incoming batch is sorted into
 * add, append, update and delete lists plus an optional clear-all message. Then the lists are sent
 * in a fixed order: clear-all first, then add, append, update, delete. A clear-cache event and the
 * final empty-id delete both end in deleteAllShape. destroy disposes both registrations.
 */
package com.baijiayun.playback.viewmodel.impl;

import android.text.TextUtils;

import com.baijiayun.playback.bean.models.roomresponse.LPMockClearCacheModel;
import com.baijiayun.playback.bean.models.roomresponse.LPResRoomShapeListModel;
import com.baijiayun.playback.context.LPSDKContext;
import com.baijiayun.playback.util.LPRxUtils;
import com.baijiayun.playback.viewmodel.ShapeVM;
import com.baijiayun.videoplayer.log.BJLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ShapeVMImpl extends BaseViewModel implements ShapeVM {

    private ShapeVM.LPShapeReceiverListener shapeReceiverListener;
    private io.reactivex.disposables.Disposable shapeListDisposable;
    private io.reactivex.disposables.Disposable clearCacheDisposable;

    public ShapeVMImpl(LPSDKContext context, ShapeVM.LPShapeReceiverListener shapeReceiverListener) {
        super(context);
        this.shapeReceiverListener = shapeReceiverListener;
    }

    @Override
    public void start() {
        // Nothing arrives until start is called. The handles are kept for destroy.
        shapeListDisposable = getContext().getRoomServer().getObservableOfShapeList().subscribe(this::handleShapeList);
        clearCacheDisposable = getContext().getGlobalVM().getMockClearSubject().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(this::onClearCache);
    }

    private void handleShapeList(List<LPResRoomShapeListModel> list) {
        // Buckets are rebuilt for each batch, so nothing carries over from one batch to the next.
        List<LPResRoomShapeListModel> addList = new ArrayList<>();
        List<LPResRoomShapeListModel> appendList = new ArrayList<>();
        List<LPResRoomShapeListModel> deleteList = new ArrayList<>();
        List<LPResRoomShapeListModel> updateList = new ArrayList<>();
        LPResRoomShapeListModel clearAllModel = null;
        for (LPResRoomShapeListModel item : list) {
            switch (item.getMessageType()) {
                case "shape_add":
                    // An add discards the appends gathered so far in this batch. Only appends
                    // after the last add are delivered.
                    appendList.clear();
                    addList.add(item);
                    BJLog.d("SAEngine2", "shapeAdd: " + item.shape.id + "," + item.shape.number);
                    break;
                case "shape_update":
                    // Updates with a null or empty shapeList are dropped.
                    if (item.shapeList != null && item.shapeList.size() > 0) {
                        updateList.add(item);
                    }
                    break;
                case "shape_append":
                    BJLog.d("SAEngine2", "shapeAppend: " + item.shape.id + "," + item.shape.number + ", index=" + item.shape.index);
                    appendList.add(item);
                    break;
                case "shape_laser":
                    // Every laser message gets the same fixed id and number, then goes through
                    // addShape like a normal shape.
                    item.shape.id = "laser";
                    item.shape.number = "laser_shape";
                    addList.add(item);
                    break;
                case "shape_del":
                    //  如果 shape id 为空，则直接清空
                    if (TextUtils.isEmpty(item.shapeId)) {
                        // An empty shapeId wipes everything gathered before it in the batch.
                        // clearAllModel is kept, and messages after it in the batch still fill the
                        // lists again.
                        deleteList.clear();
                        addList.clear();
                        updateList.clear();
                        appendList.clear();
                        clearAllModel = item;
                    } else {
                        //从 add、append、update 中移除该 shape，并加入删除列表
                        addList.remove(item);
                        // Appends are matched by shape equality rather than by the message itself,
                        // so every gathered append for that shape is dropped.
                        Iterator<LPResRoomShapeListModel> iterator = appendList.iterator();
                        while (iterator.hasNext()) {
                            LPResRoomShapeListModel existItem = iterator.next();
                            if (existItem.shape.equals(item.shape)) {
                                iterator.remove();
                            }
                        }
                        updateList.remove(item);
                        deleteList.add(item);
                    }
                    BJLog.d("SAEngine2", "shapeDel removeId:" + item.shapeId);
                    break;
                case "shape_all_res":
                    // A full-page response can feed both addShape and appendShape. Each part is
                    // added only when it is non-empty.
                    if (item.shapeList != null && item.shapeList.size() > 0) {
                        addList.add(item);
                    }
                    if (item.shapeAppendList != null && item.shapeAppendList.size() > 0) {
                        appendList.add(item);
                    }
                    break;
                default:
                    break;
            }
        }

        // Clear-all goes out first, so what came after it in the batch stays. Adds go out
        // before the appends that followed them.
        if (clearAllModel != null) {
            shapeReceiverListener.deleteAllShape(clearAllModel);
        }
        if (!addList.isEmpty()) {
            shapeReceiverListener.addShape(addList);
        }
        if (!appendList.isEmpty()) {
            shapeReceiverListener.appendShape(appendList);
        }
        if (!updateList.isEmpty()) {
            shapeReceiverListener.updateShape(updateList);
        }
        if (!deleteList.isEmpty()) {
            shapeReceiverListener.deleteShape(deleteList);
        }
    }

    private void onClearCache(LPMockClearCacheModel model) {
        // A clear-cache event is passed on as a clear-all, using the cache model as its argument.
        shapeReceiverListener.deleteAllShape(model);
    }

    @Override
    public void destroy() {
        LPRxUtils.dispose(clearCacheDisposable);
        LPRxUtils.dispose(shapeListDisposable);
    }

    @Override
    public void requestPageAllShape(String docId, int page) {
        // Asks the room server for every shape on the given document page. The reply arrives
        // through handleShapeList.
        getContext().getRoomServer().requestShapeAll(docId, page);
    }
}

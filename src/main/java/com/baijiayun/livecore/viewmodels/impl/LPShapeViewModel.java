/*
 * Relays whiteboard drawing events between the room server and UI listeners. The constructor
 * registers the first listener and subscribes to the add, delete, full-page, update, laser and
 * append streams. Each incoming model has its docId given an "s_" prefix when its message type
 * starts with "s_", and is then handed to every listener in shapeReceivers. Laser events go either
 * to a dedicated listener or through a timed-removal path. Outgoing request methods stamp the user
 * name where needed and pass the model to the room server. destroy releases every subscription and
 * the pending laser removal.
 */
package com.baijiayun.livecore.viewmodels.impl;

import android.text.TextUtils;

import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.models.LPShapeModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomShapeDelModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomShapeMultipleModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomShapeSingleModel;
import com.baijiayun.livecore.utils.LPRxUtils;
import com.baijiayun.livecore.viewmodels.DocListVM;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class LPShapeViewModel extends LPBaseViewModel implements ShapeVM {

    private io.reactivex.disposables.Disposable wbShapeAllSubscription;
    private io.reactivex.disposables.Disposable wbShapeUpdateSubscription;
    private io.reactivex.disposables.Disposable wbShapeAppendSubscription;
    private io.reactivex.disposables.Disposable wbShapeAddAndDelSubscription;
    private io.reactivex.disposables.Disposable wbShapeLaserSubscription;
    private io.reactivex.disposables.Disposable laserTimer;

    /**
     * Every incoming event is delivered to each listener in insertion order, with the
     * constructor's listener first. destroy empties the list, and after that events reach nobody.
     */
    private List<LPShapeReceiverListener> shapeReceivers = new ArrayList<>();
    /**
     * When non-null, remote laser events go only to this listener through updateShapeInfo, and the
     * timed removal and updateShape path below is skipped.
     */
    private LPShapeReceiverListener laserShapeListener;

    /**
     * Only the no-argument eraseAllShape uses this, to find the current document and page.
     */
    private DocListVM docListViewModel;


    public LPShapeViewModel(LPSDKContext sdkContext, DocListVM docListViewModel, LPShapeReceiverListener shapeReceiverListener) {
        super(sdkContext);
        shapeReceivers.add(shapeReceiverListener);
        this.docListViewModel = docListViewModel;
        // Subscriptions are created as soon as the object is built, so destroy must be called to
        // release them.
        start();
    }

    public void addShapeReceiver(LPShapeReceiverListener shapeReceiverListener) {
        if(shapeReceivers!=null){
            shapeReceivers.add(shapeReceiverListener);
        }
    }

    public void removeShapeReceiver(LPShapeReceiverListener shapeReceiverListener) {
        if(shapeReceivers!=null){
            shapeReceivers.remove(shapeReceiverListener);
        }
    }

    /**
     * Dropping the listener from shapeReceivers stops add, delete, update and append events from
     * reaching it. Passing null sends laser events back to the timer path.
     */
    public void setLaserShapeListener(LPShapeReceiverListener laserShapeListener) {
        this.laserShapeListener = laserShapeListener;
        removeShapeReceiver(laserShapeListener);
    }

    private void start() {
        Flowable<LPResRoomModel> delObservable = getLPSDKContext().getRoomServer()
                .getObservableOfShapeDel().map((Function<LPResRoomModel, LPResRoomModel>) lpResRoomModel -> lpResRoomModel);

        wbShapeAddAndDelSubscription = getLPSDKContext().getRoomServer()
                .getObservableOfShapeAdd()
                .map((Function<LPResRoomModel, LPResRoomModel>) addModel -> addModel)
                .mergeWith(delObservable)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((LPResRoomModel r) -> {
                    // Only these four message types are acted on. Add types are cast to the
                    // single-shape model and delete types to the delete model, and anything else
                    // is ignored.
                    if ("shape_add".equals(r.getMessageType()) ||
                            "s_shape_add".equals(r.getMessageType())) {
                        LPResRoomShapeSingleModel res = (LPResRoomShapeSingleModel) r;

                        // The model is changed in place before delivery. For example, an
                        // "s_shape_add" with docId "5" reaches listeners as "s_5", which keeps it
                        // apart from a plain document with id "5".
                        if (res.getMessageType().startsWith("s_")) {
                            res.docId = "s_" + res.docId;
                        }
                        for (LPShapeReceiverListener shapeReceiver : shapeReceivers) {
                            shapeReceiver.updateShapeInfo(res);
                        }

                    } else if ("shape_del".equals(r.getMessageType()) ||
                            "s_shape_del".equals(r.getMessageType())) {
                        LPResRoomShapeDelModel res = (LPResRoomShapeDelModel) r;

                        if (res.getMessageType().startsWith("s_")) {
                            res.docId = "s_" + res.docId;
                        }
                        if (TextUtils.isEmpty(res.shapeId)) { //清除当前页面的所有涂鸦
                            for (LPShapeReceiverListener shapeReceiver : shapeReceivers) {
                                shapeReceiver.deleteAllShape(res);
                            }
                        } else {
                            for (LPShapeReceiverListener shapeReceiver : shapeReceivers) {
                                shapeReceiver.deleteShape(res);
                            }
                        }
                    }
                });

        wbShapeAllSubscription = getLPSDKContext().getRoomServer().getObservableOfShapeAll()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LPResRoomShapeMultipleModel>() {
                    @Override
                    public void accept(LPResRoomShapeMultipleModel model) {
                        // Full-page snapshots get the same docId prefixing before drawAllShape.
                        if (model.getMessageType().startsWith("s_")) {
                            model.docId = "s_" + model.docId;
                        }
                        for (LPShapeReceiverListener shapeReceiver : shapeReceivers) {
                            shapeReceiver.drawAllShape(model);
                        }
                    }
                });

        wbShapeUpdateSubscription = getLPSDKContext().getRoomServer()
                .getObservableOfShapeUpdate()
                .filter(new Predicate<LPResRoomShapeMultipleModel>() {
                    @Override
                    public boolean test(LPResRoomShapeMultipleModel lpShapeModel) {
                        // Returns true only when the update's userId differs from the current
                        // user's, so this user's own updates never reach the listener below.
                        return !lpShapeModel.userId.equals(getLPSDKContext().getCurrentUser().getUserId());
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LPResRoomShapeMultipleModel>() {
                    @Override
                    public void accept(LPResRoomShapeMultipleModel model) {
                        if (model.getMessageType().startsWith("s_")) {
                            model.docId = "s_" + model.docId;
                        }
                        // A null or empty shapeList has nothing to redraw, so listeners are not
                        // called.
                        if (model.shapeList != null && model.shapeList.size() > 0) {
                            for (LPShapeReceiverListener shapeReceiver : shapeReceivers) {
                                shapeReceiver.updateShape(model);
                            }
                        }
                    }
                });

        wbShapeLaserSubscription = getLPSDKContext().getRoomServer().getObservableOfShapeLaser()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(lpResRoomShapeSingleModel -> {
                    // The prefix is applied before the own-user check, but an own event is dropped
                    // anyway.
                    if (lpResRoomShapeSingleModel.getMessageType().startsWith("s_")) {
                        lpResRoomShapeSingleModel.docId = "s_" + lpResRoomShapeSingleModel.docId;
                    }
                    // The current user's own laser is ignored.
                    if (getLPSDKContext().getCurrentUser().getUserId().equals(lpResRoomShapeSingleModel.userId)) {
                        return;
                    }
                    // With a fixed id, every laser event addresses the same shape, so a new
                    // position replaces the old one. The timed delete below removes it by this
                    // same id.
                    lpResRoomShapeSingleModel.shape.id = "laser";
                    lpResRoomShapeSingleModel.shape.number = "laser_shape";
                    if (laserShapeListener != null) {
                        laserShapeListener.updateShapeInfo(lpResRoomShapeSingleModel);
                    } else {
                        // Any removal still pending from the previous laser event is disposed, so
                        // removal only happens once events stop arriving. It uses the docId and
                        // page of the latest event, which is already prefixed.
                        LPRxUtils.dispose(laserTimer);
                        String docId = lpResRoomShapeSingleModel.docId;
                        int pageIndex = lpResRoomShapeSingleModel.page;
                        // remove the laser pointer once it has not moved for 3 seconds
                        laserTimer = Observable.timer(3L, TimeUnit.SECONDS)
                                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe(aLong -> {
                                    // The shapeId "laser" is non-empty, so receivers get
                                    // deleteShape rather than deleteAllShape.
                                    LPResRoomShapeDelModel res = new LPResRoomShapeDelModel();
                                    res.docId = docId;
                                    res.page = pageIndex;
                                    res.shapeId = "laser";
                                    for (LPShapeReceiverListener shapeReceiver : shapeReceivers) {
                                        shapeReceiver.deleteShape(res);
                                    }
                                });
                        // The laser shape is wrapped as a one-element list so listeners redraw it
                        // through updateShape, the same path that remote updates use.
                        LPResRoomShapeMultipleModel model = new LPResRoomShapeMultipleModel();
                        model.docId = lpResRoomShapeSingleModel.docId;
                        model.page = lpResRoomShapeSingleModel.page;
                        model.shapeList = new ArrayList<>();
                        model.shapeList.add(lpResRoomShapeSingleModel.shape);
                        for (LPShapeReceiverListener shapeReceiver : shapeReceivers) {
                            shapeReceiver.updateShape(model);
                        }
                    }
                });

        wbShapeAppendSubscription = getLPSDKContext().getRoomServer().getObservableOfShapeAppend().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(lpResRoomShapeSingleModel -> {
                    // Append events get the same docId prefixing, and each listener then receives
                    // the single-shape model.
                    if (lpResRoomShapeSingleModel.getMessageType().startsWith("s_")) {
                        lpResRoomShapeSingleModel.docId = "s_" + lpResRoomShapeSingleModel.docId;
                    }
                    for (LPShapeReceiverListener shapeReceiver : shapeReceivers) {
                        shapeReceiver.appendShape(lpResRoomShapeSingleModel);
                    }
                });


    }

    @Override
    public void destroy() {
        // Each subscription is disposed, along with any pending laser removal, so no callback can
        // reach listeners after the list is cleared.
        LPRxUtils.dispose(wbShapeAllSubscription);
        LPRxUtils.dispose(wbShapeUpdateSubscription);
        LPRxUtils.dispose(wbShapeAppendSubscription);
        LPRxUtils.dispose(wbShapeLaserSubscription);
        LPRxUtils.dispose(wbShapeAddAndDelSubscription);
        LPRxUtils.dispose(laserTimer);
        shapeReceivers.clear();
    }

    /**
     * Writes the current user's name onto outgoing shapes for add and append only. Update and
     * laser requests are sent without it, and a null shape is left alone.
     */
    private void addShapeUser(LPShapeModel shape) {
        if (shape == null) {
            return;
        }
        shape.userName = getLPSDKContext().getCurrentUser().name;
    }

    @Override
    public void requestPageAllShape(String docId, int page) {
        getLPSDKContext().getRoomServer().requestShapeAll(docId, page);
    }

    @Override
    public void requestPageAllShape(String docId, int page, String scribeId, boolean isSendBySurface) {
        getLPSDKContext().getRoomServer().requestShapeAll(docId, page, scribeId, isSendBySurface);
    }

    @Override
    public void requestShapeAdd(LPResRoomShapeSingleModel lpShapeModel, int page) {
        // Names the model's shape with the current user's name, then sends it for the given page.
        addShapeUser(lpShapeModel.shape);
        getLPSDKContext().getRoomServer().requestShapeAdd(lpShapeModel, page);
    }

    @Override
    public void requestShapeAdd(LPResRoomShapeSingleModel lpShapeModel, int page, boolean isSendBySurface) {
        addShapeUser(lpShapeModel.shape);
        getLPSDKContext().getRoomServer().requestShapeAdd(lpShapeModel, page, isSendBySurface);
    }

    @Override
    public void requestShapeAppend(LPResRoomShapeSingleModel lpShapeModel) {
        // Appends are stamped the same way as adds before sending.
        addShapeUser(lpShapeModel.shape);
        getLPSDKContext().getRoomServer().requestShapeAppendAdd(lpShapeModel);
    }

    @Override
    public void requestShapeAppend(LPResRoomShapeSingleModel lpShapeModel, boolean isSendBySurface) {
        addShapeUser(lpShapeModel.shape);
        getLPSDKContext().getRoomServer().requestShapeAppendAdd(lpShapeModel, isSendBySurface);
    }

    @Override
    public void requestShapeUpdate(LPResRoomShapeMultipleModel lpShapeModel) {
        // Update models are sent as given, with no user name stamped.
        getLPSDKContext().getRoomServer().requestShapeUpdate(lpShapeModel);
    }

    @Override
    public void requestShapeUpdate(LPResRoomShapeMultipleModel lpShapeModel, boolean isSendBySurface) {
        getLPSDKContext().getRoomServer().requestShapeUpdate(lpShapeModel, isSendBySurface);
    }

    @Override
    public void requestShapeUpdate(LPResRoomShapeSingleModel lpShapeModel) {
        getLPSDKContext().getRoomServer().requestShapeUpdate(lpShapeModel);
    }

    @Override
    public void requestShapeUpdate(LPResRoomShapeSingleModel lpShapeModel, boolean isSendBySurface) {
        getLPSDKContext().getRoomServer().requestShapeUpdate(lpShapeModel, isSendBySurface);
    }

    @Override
    public void requestShapeLaserUpdate(LPResRoomShapeSingleModel lpShapeModel) {
        // Outgoing laser moves go straight to the room server. Incoming ones are renamed to
        // "laser" only on the receive side.
        getLPSDKContext().getRoomServer().requestShapeLaserUpdate(lpShapeModel);
    }

    @Override
    public void requestShapeLaserUpdate(LPResRoomShapeSingleModel lpShapeModel, boolean isSendBySurface) {
        getLPSDKContext().getRoomServer().requestShapeLaserUpdate(lpShapeModel, isSendBySurface);
    }

    public int getDoodlePointsEncodeType() {
        // Read from the feature config on every call, not cached here.
        return getLPSDKContext().getFeatureConfig()
                .getDoodlePointsEncodeType();
    }


    //空字符串："" ==> 清空所有涂鸦
    @Override
    @Deprecated
    public void eraseAllShape() {
        // The document-list entry at getDocPageIndex supplies both docId and page, the latter from
        // its index field. An index outside getDocList throws IndexOutOfBoundsException.
        LPResRoomShapeDelModel lpShapeModel = new LPResRoomShapeDelModel();
        lpShapeModel.docId = docListViewModel.getDocList().get(docListViewModel.getDocPageIndex()).docId;
        lpShapeModel.page = docListViewModel.getDocList().get(docListViewModel.getDocPageIndex()).index;
        // An empty shapeId is the same signal the receive path turns into deleteAllShape.
        lpShapeModel.shapeId = "";
        getLPSDKContext().getRoomServer().requestShapeDel(lpShapeModel);
    }

    @Override
    @Deprecated
    public void eraseAllShape(String docId, int page) {
        LPResRoomShapeDelModel lpShapeModel = new LPResRoomShapeDelModel();
        // Same clear-all request as above, but the caller picks the doc and page.
        lpShapeModel.docId = docId;
        lpShapeModel.page = page;
        lpShapeModel.shapeId = "";
        getLPSDKContext().getRoomServer().requestShapeDel(lpShapeModel);
    }

    @Override
    @Deprecated
    public void eraseShapes(String docId, int page, String shapeIds){
        LPResRoomShapeDelModel lpShapeModel = new LPResRoomShapeDelModel();
        lpShapeModel.docId = docId;
        lpShapeModel.page = page;
        // shapeIds is sent unchanged. An empty value turns this into a clear-all request.
        lpShapeModel.shapeId = shapeIds;
        getLPSDKContext().getRoomServer().requestShapeDel(lpShapeModel);
    }

    @Override
    public void eraseShape(LPResRoomShapeDelModel model, boolean isSendBySurface) {
        // The caller's model is sent as is, so an empty shapeId here also clears the page.
        getLPSDKContext().getRoomServer().requestShapeDel(model, isSendBySurface);
    }

    @Override
    public void eraseAllShape(LPResRoomShapeDelModel model, boolean isSendBySurface) {
        // This overwrites the caller's model, so the passed object keeps shapeId "" after the
        // call.
        model.shapeId = "";
        getLPSDKContext().getRoomServer().requestShapeDel(model, isSendBySurface);
    }

}

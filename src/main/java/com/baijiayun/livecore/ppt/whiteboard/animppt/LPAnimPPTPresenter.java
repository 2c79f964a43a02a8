package com.baijiayun.livecore.ppt.whiteboard.animppt;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.context.LiveRoomContext;
import com.baijiayun.livecore.models.LPDocumentModel;
import com.baijiayun.livecore.utils.LPJsonUtils;
import com.baijiayun.livecore.utils.LPLogger;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class LPAnimPPTPresenter implements LPAnimPPTContract.Presenter {
    private final String TAG = getClass().getSimpleName();

    private LPAnimPPTContract.View view;
    private LiveRoomContext liveRoom;

    private LPAnimPPTReceivePresenter pptReceivePresenter;

    LPAnimPPTPresenter(LPAnimPPTContract.View view, LiveRoom liveRoom) {
        this.view = view;
        this.liveRoom = (LiveRoomContext) liveRoom;
    }

    @Override
    public void start() {
        subscribeObservables();
    }

    private void subscribeObservables() {

    }

    @Override
    public void onJSCallBack(String jsonData) {
        try {
            JSONObject json = new JSONObject(jsonData);
            String name = json.getString("name");
            switch (name) {
                case "log":
                    LPLogger.d("AnimPPT", json.getString("data"));
                    break;
                case "page_change_start":
                    view.onPageChangeStart(json.getJSONObject("data").getBoolean("is_step_change"));
                    break;
                case "page_change_end":
                    view.onPageChangeFinish(json.getJSONObject("data").getInt("page"),
                            json.getJSONObject("data").getInt("width"),
                            json.getJSONObject("data").getInt("height"),
                            json.getJSONObject("data").getBoolean("has_prev_page"),
                            json.getJSONObject("data").getBoolean("has_next_page"),
                            json.getJSONObject("data").getBoolean("has_prev_step"),
                            json.getJSONObject("data").getBoolean("has_next_step"),
                            json.getJSONObject("data").getBoolean("is_step_change")
                    );
                    break;
                case "size_change":
                    view.onPageSize(json.getJSONObject("data").getInt("width"),
                            json.getJSONObject("data").getInt("height"));
                    break;
                case "max_page_change":
                    break;
                case "ms_send":
                    String message_type = json.getJSONObject("data").getString("message_type");
                    switch (message_type) {
                        case "server_info_req":
                            LPAnimPPTJSWrapperModel serverReceiveModel = new LPAnimPPTJSWrapperModel();
                            serverReceiveModel.name = "ms_receive";
                            serverReceiveModel.data = LPJsonUtils.toJsonObject(liveRoom.getServerInfoResponse());
                            view.callJS(LPJsonUtils.toString(serverReceiveModel));
                            break;
                        default:
                            break;
                    }
                    break;
                case "rs_send":
                    String messageType = json.getJSONObject("data").getString("message_type");
                    switch (messageType) {
                        case "login_req": {
                            LPAnimPPTJSWrapperModel loginDataModel = new LPAnimPPTJSWrapperModel();
                            loginDataModel.name = "rs_receive";
                            loginDataModel.data = LPJsonUtils.toJsonObject(liveRoom.getLoginResponse());
                            view.callJS(LPJsonUtils.toString(loginDataModel));
                        }
                        break;
                        case "user_active_req": {
                            if (pptReceivePresenter == null) return;
                            LPAnimPPTJSWrapperModel userActiveReqDataModel = new LPAnimPPTJSWrapperModel();
                            userActiveReqDataModel.name = "rs_receive";
                            userActiveReqDataModel.data = LPJsonUtils.toJsonObject(pptReceivePresenter.getCache().get("user_active_res"));
                            view.callJS(LPJsonUtils.toString(userActiveReqDataModel));

                        }
                        break;
                        case "doc_all_req": {
                            if (pptReceivePresenter == null) return;
                            LPAnimPPTJSWrapperModel docAllDataModel = new LPAnimPPTJSWrapperModel();
                            docAllDataModel.name = "rs_receive";
                            if (liveRoom.getSmallClassTemplateType() == LPConstants.SmallClassTemplateType.SECOND) {
                                for (Iterator<LPDocumentModel> docIt = pptReceivePresenter.getDocAllModel().docList.iterator(); docIt.hasNext(); ) {
                                    LPDocumentModel doc = docIt.next();
                                    if (doc.id.equals("0")) {
                                        docIt.remove();
                                        break;
                                    }
                                }

                            } else {
                                pptReceivePresenter.convertPageInfo(pptReceivePresenter.getDocAllModel().docList);
                            }
                            docAllDataModel.data = LPJsonUtils.toJsonObject(pptReceivePresenter.getDocAllModel());
                            view.callJS(LPJsonUtils.toString(docAllDataModel));
                        }
                        break;
                        default:
                            liveRoom.sendJSCommonRoomRequest(json.getJSONObject("data").toString());
                            break;
                    }
                    break;
                default:
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageSize(int width, int height) {

    }

    @Override
    public void destroy() {
        pptReceivePresenter = null;
        liveRoom = null;
        view = null;
    }

    @Override
    public void setPPTPresenter(LPAnimPPTReceivePresenter pptReceivePresenter) {
        this.pptReceivePresenter = pptReceivePresenter;
    }
}

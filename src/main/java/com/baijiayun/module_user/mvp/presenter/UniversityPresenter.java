/*
 * Loads three lists the user picks from when setting company, department and position, caches them
 * in fields, and submits the chosen ids. Each get method requests one list and, on a success
 * status, replaces the matching field. The show methods pass a cached list to the view only once
 * it is loaded, so a show call before its get call has succeeded does nothing. Company loading
 * also reshapes each company so that the company itself appears as the first option under it.
 * commitCompanyInfo sends the three ids and calls the view only when the response status is
 * success.
 */
package com.baijiayun.module_user.mvp.presenter;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.libwapper.http.bean.HttpResultList;
import com.baijiayun.basic.libwapper.http.exception.ApiErrorCode;
import com.baijiayun.basic.libwapper.http.exception.ApiException;
import com.baijiayun.basic.libwapper.http.observer.BJYNetObserver;
import com.baijiayun.module_user.bean.DepartBean;
import com.baijiayun.module_user.bean.NewDepartBean;
import com.baijiayun.module_user.mvp.contract.UniversityContract;
import com.baijiayun.module_user.mvp.model.UniversityModel;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class UniversityPresenter extends UniversityContract.IUniversityPresenter {

    /**
     * Cached result of getCompanys, each entry already carrying itself as its first child; null
     * until the first successful load.
     */
    List<NewDepartBean> companyBeans;
    /**
     * Cached result of getDeparts for the last requested id, replaced on each successful load.
     */
    List<NewDepartBean> departBeans;
    /**
     * Cached result of getPostions, holding DepartBean items rather than NewDepartBean.
     */
    List<DepartBean> positionBeans;

    public UniversityPresenter(UniversityContract.IUniversityView view) {
        mView = view;
        mModel = new UniversityModel();
    }

    /**
     * 获取公司列表
     */
    @Override
    public void getCompanys() {
        HttpManager.newInstance().commonRequest(mModel.getCompanys(), new BJYNetObserver<HttpResultList<NewDepartBean>>() {
            @Override
            public void onSuccess(HttpResultList<NewDepartBean> result) {
                // Only a success status updates the cache; any other status keeps the previous
                // list and notifies nothing.
                if (result.getStatus() == ApiErrorCode.SUCCESS_CLIENT) {
                    // The old list is emptied before the field is pointed at the new one.
                    if (companyBeans != null) {
                        companyBeans.clear();
                    }
                    // each company gets itself prepended as the first child entry
                    for (int i = 0; i < result.getData().size(); i++) {
                        NewDepartBean bean = result.getData().get(i);
                        List<NewDepartBean.ChildrenBean> list = bean.getChildren();
                        // A fresh list is built, which also covers a null children list. For
                        // example, company {id 5, "A"} with children [x, y] ends with children
                        // [{5, "A"}, x, y]; with no children it ends with just [{5, "A"}].
                        List<NewDepartBean.ChildrenBean> childrenBeans = new ArrayList<>();
                        NewDepartBean.ChildrenBean childrenBean = new NewDepartBean.ChildrenBean();
                        childrenBean.setId(bean.getId());
                        childrenBean.setName(bean.getName());
                        childrenBeans.add(childrenBean);
                        if (list != null)
                            childrenBeans.addAll(list);
                        bean.setChildren(childrenBeans);
                    }
                    // Assigned after the loop, so the cache holds the reshaped entries.
                    companyBeans = result.getData();

                }
            }

            @Override
            public void onFail(ApiException e) {
                // Failure only shows a toast; company loading uses no loading view.
                mView.showToastMsg(e.getMessage());
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onPreRequest() {

            }
        });
    }

    /**
     * 获取部门列表
     */
    @Override
    public void getDeparts(String id) {
        HttpManager.newInstance().commonRequest(mModel.getDeparts(id), new BJYNetObserver<HttpResultList<NewDepartBean>>() {
            @Override
            public void onSuccess(HttpResultList<NewDepartBean> result) {
                if (result.getStatus() == ApiErrorCode.SUCCESS_CLIENT) {
                    // Departments are stored as returned, without the self-entry reshaping done
                    // for companies.
                    departBeans = result.getData();
                }
                // The loading view is closed whatever the status, matching the showLoadV in
                // onPreRequest.
                mView.closeLoadV();
            }

            @Override
            public void onFail(ApiException e) {
                mView.closeLoadV();
                mView.showToastMsg(e.getMessage());
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onPreRequest() {
                mView.showLoadV();
            }
        });
    }

    /**
     * 获取职位列表
     */
    @Override
    public void getPostions(String id) {
        HttpManager.newInstance().commonRequest(mModel.getPositions(id), new BJYNetObserver<HttpResultList<DepartBean>>() {
            @Override
            public void onSuccess(HttpResultList<DepartBean> result) {
                if (result.getStatus() == ApiErrorCode.SUCCESS_CLIENT) {
                    // Positions load without a loading view; the only feedback is a toast on
                    // failure.
                    positionBeans = result.getData();
                }
            }

            @Override
            public void onFail(ApiException e) {
                mView.showToastMsg(e.getMessage());
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onPreRequest() {

            }
        });
    }

    /**
     * 跳到选择公司显示
     */
    @Override
    public void showCompanys() {
        // Nothing is shown until getCompanys has succeeded at least once.
        if (companyBeans != null){
            mView.showCompanys(companyBeans);
        }
    }

    /**
     * 跳到选择部门显示
     */
    @Override
    public void showDeparts() {
        if (departBeans != null){
            mView.showDeparts(departBeans);
        }
    }

    /**
     * 跳到选择职位显示
     */
    @Override
    public void showPositions() {
        if (positionBeans != null){
            mView.showPositions(positionBeans);
        }
    }

    /**
     * 提交记录
     */
    @Override
    public void commitCompanyInfo(String companyId, String departId, String positionId) {
        HttpManager.newInstance().commonRequest(mModel.commit(companyId, departId, positionId), new BJYNetObserver<HttpResult>() {
            @Override
            public void onSuccess(HttpResult result) {
                // A response with any other status gives the view no callback.
                if (result.getStatus() == ApiErrorCode.SUCCESS_CLIENT) {
                    mView.commitSuccess();
                }
            }

            @Override
            public void onFail(ApiException e) {
                mView.showToastMsg(e.getMessage());
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onPreRequest() {

            }
        });
    }
}

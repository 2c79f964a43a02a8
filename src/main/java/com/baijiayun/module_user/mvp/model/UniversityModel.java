/*
 * Supplies a three-step choice of company, then department, then position, and then submits that
 * choice. Each getter returns the HttpApiService Observable directly. Companies need no input,
 * departments are fetched by a company id and positions by a department id, so each lookup takes
 * the id chosen in the step before it. commit then sends all three ids together.
 */
package com.baijiayun.module_user.mvp.model;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.libwapper.http.bean.HttpResultList;
import com.baijiayun.module_user.api.HttpApiService;
import com.baijiayun.module_user.bean.DepartBean;
import com.baijiayun.module_user.bean.NewDepartBean;
import com.baijiayun.module_user.mvp.contract.UniversityContract;

import io.reactivex.Observable;

public class UniversityModel implements UniversityContract.IUniversityModel {
    @Override
    public Observable<HttpResultList<NewDepartBean>> getCompanys() {
        return HttpManager.newInstance().getService(HttpApiService.class).getCompanyList();
    }

    @Override
    public Observable<HttpResultList<NewDepartBean>> getDeparts(String companyId) {
        return HttpManager.newInstance().getService(HttpApiService.class).getDepartList(companyId);
    }

    @Override
    public Observable<HttpResultList<DepartBean>> getPositions(String departId) {
        return HttpManager.newInstance().getService(HttpApiService.class).getPositionList(departId);
    }

    @Override
    public Observable<HttpResult> commit(String companyId, String departId, String positionId) {
        return HttpManager.newInstance().getService(HttpApiService.class).commit(companyId, departId, positionId);
    }
}

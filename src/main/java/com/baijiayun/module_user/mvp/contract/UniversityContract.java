/*
 * MVP contract for a cascading company, department and position picker. Each level's id feeds the
 * next request: getDeparts needs a company id, getPostions needs a department id, and
 * commitCompanyInfo sends all three. The fetched lists reach the view through showCompanys,
 * showDeparts and showPositions. The presenter's show methods take no ids, so they can only work
 * from lists the presenter already holds.
 */
package com.baijiayun.module_user.mvp.contract;

import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.libwapper.http.bean.HttpResultList;
import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.BaseView;
import com.baijiayun.basic.mvp.IBasePresenter;
import com.baijiayun.module_user.bean.DepartBean;
import com.baijiayun.module_user.bean.NewDepartBean;

import io.reactivex.Observable;

import java.util.List;

public interface UniversityContract {
    interface IUniversityView extends BaseView{
        void showCompanys(List<NewDepartBean> companys);

        void showDeparts(List<NewDepartBean> departs);

        /**
         * Positions come as DepartBean, while companies and departments use NewDepartBean.
         */
        void showPositions(List<DepartBean> positions);

        void commitSuccess();
    }

    abstract class IUniversityPresenter extends IBasePresenter<IUniversityView, IUniversityModel>{
        public abstract void getCompanys();

        public abstract void getDeparts(String companyId);

        public abstract void getPostions(String departId);

        public abstract void commitCompanyInfo(String companyId, String departId, String positionId);

        public abstract void showCompanys();

        public abstract void showDeparts();

        public abstract void showPositions();

    }

    interface IUniversityModel extends BaseModel{
        Observable<HttpResultList<NewDepartBean>> getCompanys();

        Observable<HttpResultList<NewDepartBean>> getDeparts(String companyId);

        Observable<HttpResultList<DepartBean>> getPositions(String departId);

        /**
         * Returns an untyped HttpResult, so only success matters; the view is then told through
         * commitSuccess.
         */
        Observable<HttpResult> commit(String companyId, String departId, String positionId);
    }

}

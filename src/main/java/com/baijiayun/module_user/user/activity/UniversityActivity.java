/*
 * Lets the user link a university, a department and an optional position, with data loaded through
 * UniversityPresenter. processLogic asks the presenter for the university list, which comes back
 * through showCompanys. Picking a child entry in that two-level popup requests the departments for
 * that child, which come back through showDeparts. The chosen ids are held in fields, and each new
 * university choice clears the department, plus the position for child picks, so a department from
 * an earlier university is not sent. The commit button sends the ids only when both university and
 * department are set.
 */
package com.baijiayun.module_user.user.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiayun.basic.activity.MvpActivity;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.module_user.R;
import com.baijiayun.module_user.bean.DepartBean;
import com.baijiayun.module_user.bean.NewDepartBean;
import com.baijiayun.module_user.mvp.contract.UniversityContract;
import com.baijiayun.module_user.mvp.presenter.UniversityPresenter;
import com.baijiayun.module_user.widget.DoubleSelectCompanyPop;

import java.util.List;

public class UniversityActivity extends MvpActivity<UniversityPresenter> implements UniversityContract.IUniversityView {
    private TopBarView topBarView;
    private TextView commitTv;
    private TextView companyTv;
    private TextView departTv;
    private TextView positionTv;
    private ImageView seleCompanyImg;
    private TextView departNameTv;
    private TextView positionNameTv;
    /**
     * Ids of the current picks. companyId and departid are required to commit, while positionId
     * may stay null or "0".
     */
    private String companyId;
    private String departid;
    private String positionId;
    private DoubleSelectCompanyPop companyPop;
    private DoubleSelectCompanyPop departPop;
    private DoubleSelectCompanyPop positionPop;


    @Override
    protected UniversityPresenter onCreatePresenter() {
        return new UniversityPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.user_activity_university);
        topBarView = findViewById(R.id.topBarView);
        topBarView.getCenterTextView().setText("关联大学");
        commitTv = findViewById(R.id.tv_company_commit);
        companyTv = findViewById(R.id.tv_company_name);
        departTv = findViewById(R.id.tv_sele_depart);
        positionTv = findViewById(R.id.tv_sele_position);
        seleCompanyImg = findViewById(R.id.img_sele_company);
        departNameTv = findViewById(R.id.tv_depart_name);
        positionNameTv = findViewById(R.id.tv_position_name);
    }

    @Override
    protected void registerListener() {
        topBarView.getLeftImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        seleCompanyImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.showCompanys();
            }
        });

        departTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.showDeparts();
            }
        });

        positionTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.showPositions();
            }
        });

        commitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position is optional, so only the first two ids are checked. For example,
                // companyId "12" with departid null shows the prompt instead of committing.
                if (!TextUtils.isEmpty(companyId) && !TextUtils.isEmpty(departid)) {
                    mPresenter.commitCompanyInfo(companyId, departid, positionId);
                } else {
                    showToastMsg("请选择必选项");
                }

            }
        });

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        mPresenter.getCompanys();
    }


    @Override
    public void showCompanys(List<NewDepartBean> data) {
        // An empty list shows a toast instead of an empty popup. The popup is built anew on each
        // call.
        if (data.size() > 0) {
            companyPop = new DoubleSelectCompanyPop(this, data, new DoubleSelectCompanyPop.OnSelectCallBack() {
                // Top-level pick: records the university and clears the department, but requests
                // no departments and leaves the position as it was.
                @Override
                public void onselect(String typeID, String typeDate) {
                    companyTv.setText(typeDate);
                    companyId = typeID;
                    departNameTv.setText("");
                    departid = null;
                }

                @Override
                public void onselect(String childId, String parentName, String childName) {
                    companyTv.setText(childName);
                    companyId = childId;
                    // Child pick: requests the department list for this child id and resets every
                    // dependent field. The position is set to "0" rather than null.
                    mPresenter.getDeparts(childId);
                    departNameTv.setText("");
                    departid = null;
                    positionId = "0";
                    positionNameTv.setText("");
                }
            });
            companyPop.show(topBarView);
        } else {
            showToastMsg("暂无数据");
        }

    }

    @Override
    public void showDeparts(List<NewDepartBean> data) {
        if (data.size() > 0) {
            departPop = new DoubleSelectCompanyPop(this, data, new DoubleSelectCompanyPop.OnSelectCallBack() {
                @Override
                public void onselect(String typeID, String typeDate) {
                    departNameTv.setText(typeDate);
                    departid = typeID;

                }

                @Override
                public void onselect(String childId, String parentName, String childName) {
                    // Shows the path as parent-child, for example "Science-Physics", while only
                    // the child id is stored.
                    departNameTv.setText(parentName + "-" + childName);
                    departid = childId;
                }
            });
            departPop.show(topBarView);
        } else {
            showToastMsg("暂无数据");
        }
    }

    @Override
    public void showPositions(List<DepartBean> data) {

    }


    /**
     * RESULT_OK is set before finish so that the caller's activity-result callback receives it.
     */
    @Override
    public void commitSuccess() {
        showToastMsg("提交成功");
        setResult(RESULT_OK);
        finish();
    }
}

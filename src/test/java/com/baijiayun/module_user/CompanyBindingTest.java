/*
 * Runs company binding through its audit against the backend data that Host exposes. A fresh login
 * first shows the unbound label. A commit with an empty department is refused by toast, and a full
 * commit closes the university screen and turns the profile to the under-review label. Setting
 * status 3 and a reason on the first auditing record then makes the profile show the rejection
 * with that reason, and the record is removed so later tests start without it.
 */
package com.baijiayun.module_user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baijiayun.module_user.mvp.presenter.UniversityPresenter;
import com.baijiayun.module_user.user.activity.UniversityActivity;
import com.baijiayun.module_user.user.activity.UserInfoActivity;
import com.baijiayun.xydx.Host;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CompanyBindingTest {

    /**
     * Each call builds a new profile screen, so the texts it returns reflect the backend as it is
     * now. It returns only once one of the two binding labels appears.
     */
    private static List<String> infoTexts() {
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        Host.waitFor(() -> Host.texts(info).contains("去关联") || Host.texts(info).contains("审核中"));
        return Host.texts(info);
    }

    @Test
    public void bindingGoesToAuditAndARejectionShowsItsReason() {
        Host.login("13800000001", "123456");
        assertTrue(infoTexts().contains("去关联"));

        UniversityActivity university = Robolectric.buildActivity(UniversityActivity.class).setup().get();
        UniversityPresenter presenter = new UniversityPresenter(university);
        // The second argument is the department; leaving it empty must end in the
        // department-selection toast, not in a finished screen.
        presenter.commitCompanyInfo("2", "", "0");
        Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请选择部门", ShadowToast.getTextOfLatestToast());
        presenter.commitCompanyInfo("2", "1011", "0");
        Host.waitFor(university::isFinishing);
        assertTrue(infoTexts().contains("审核中"));

        JsonObject audit = Host.backend().array("user", "auditing").get(0).getAsJsonObject();
        audit.addProperty("status", 3);
        audit.addProperty("content", "部门信息不符");
        assertTrue(infoTexts().contains("被驳回:部门信息不符"));
        Host.backend().array("user", "auditing").remove(0);
    }
}

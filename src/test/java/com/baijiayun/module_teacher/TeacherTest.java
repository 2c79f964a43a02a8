/*
 * Opens the profile of teacher "1" and checks its texts: the teacher's title and two courses
 * appear, while a third course does not. It then checks that tapping the avatar routes to a live
 * room with id "3".
 */
package com.baijiayun.module_teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.baijiayun.module_teacher.activity.TeacherDetailActivity;
import com.baijiayun.xydx.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TeacherTest {

    @Test
    public void profileShowsTheTeacherAndTheirCourses() {
        Host.login("13800000001", "123456");
        Intent intent = new Intent().putExtra(TeacherDetailActivity.EXTRA_TEACHER_ID, "1");
        TeacherDetailActivity teacher = Robolectric.buildActivity(TeacherDetailActivity.class, intent).setup().get();
        // The title text marks that the profile has loaded; the course checks rely on that having
        // happened.
        Host.waitFor(() -> Host.texts(teacher).contains("人力资源管理专家"));
        assertTrue(Host.texts(teacher).contains("新员工入职必修"));
        assertTrue(Host.texts(teacher).contains("项目管理实战"));
        assertFalse(Host.texts(teacher).contains("高效沟通技巧"));
        // the avatar opens the teacher's own live room (王老师 is user 3), not the logged-in user's
        Host.routeHere();
        teacher.findViewById(R.id.riv_avatar).performClick();
        assertEquals("3", Host.routed().getStringExtra("id"));
    }
}

package com.baijiayun.module_course.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import java.util.List;

/**
 * 课程详情：课程信息、讲师、章节、推荐课程和我的评价
 */
public class CourseInfoDetailBean {
    private InfoBean info;
    private List<TeacherBean> teacher;
    private List<ChapterBean> chapter;
    private ArrayList<CourseBean> course;
    private UserCommentBean user_comment;

    public InfoBean getInfo() {
        return info;
    }

    public List<TeacherBean> getTeacher() {
        return teacher;
    }

    public List<ChapterBean> getChapter() {
        return chapter;
    }

    public ArrayList<CourseBean> getCourse() {
        return course;
    }

    public UserCommentBean getUser_comment() {
        return user_comment;
    }

    public static class InfoBean {
        private String id;
        private String title;
        private String subtitle;
        private String cover;
        private String details;
        private int price;
        private String teacher_name;
        private int is_collect;
        private int is_add;
        private int is_buy;
        private int is_password;
        private int is_public;
        private String start_date;
        private String address;
        private String department;
        private int study_count;
        private int surplus_num;

        /** 买过或已加入学习的课才能评价 */
        public boolean isBuy() {
            return is_buy == 1 || is_add == 1;
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getCover() {
            return cover;
        }

        public String getDetails() {
            return details;
        }

        public int getPrice() {
            return price;
        }

        public String getTeacher_name() {
            return teacher_name;
        }

        public int getIs_collect() {
            return is_collect;
        }

        public void setIs_collect(int is_collect) {
            this.is_collect = is_collect;
        }

        public int getIs_add() {
            return is_add;
        }

        public void setIs_add(int is_add) {
            this.is_add = is_add;
        }

        public int getIs_buy() {
            return is_buy;
        }

        public int getIs_password() {
            return is_password;
        }

        public void setIs_password(int is_password) {
            this.is_password = is_password;
        }

        public int getIs_public() {
            return is_public;
        }

        public String getStart_date() {
            return start_date;
        }

        public String getAddress() {
            return address;
        }

        public String getDepartment() {
            return department;
        }

        public int getStudy_count() {
            return study_count;
        }

        public int getSurplus_num() {
            return surplus_num;
        }

    }

    public static class TeacherBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

    }

    public static class ChapterBean implements Parcelable {
        private String id;
        private String title;
        private List<ChildBean> child;

        public ChapterBean() {
        }

        protected ChapterBean(Parcel in) {
            id = in.readString();
            title = in.readString();
            child = in.createTypedArrayList(ChildBean.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(title);
            dest.writeTypedList(child);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ChapterBean> CREATOR = new Creator<ChapterBean>() {
            @Override
            public ChapterBean createFromParcel(Parcel in) {
                return new ChapterBean(in);
            }

            @Override
            public ChapterBean[] newArray(int size) {
                return new ChapterBean[size];
            }
        };

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public List<ChildBean> getChild() {
            return child;
        }

        public static class ChildBean implements Parcelable {
            private String id;
            private String parent_id;
            private String chapter_title;
            private String periods_title;
            private String video_id;
            private int course_type;
            private int play_type;
            private String start_end_date;

            public ChildBean() {
            }

            protected ChildBean(Parcel in) {
                id = in.readString();
                parent_id = in.readString();
                chapter_title = in.readString();
                periods_title = in.readString();
                video_id = in.readString();
                course_type = in.readInt();
                play_type = in.readInt();
                start_end_date = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(id);
                dest.writeString(parent_id);
                dest.writeString(chapter_title);
                dest.writeString(periods_title);
                dest.writeString(video_id);
                dest.writeInt(course_type);
                dest.writeInt(play_type);
                dest.writeString(start_end_date);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public static final Creator<ChildBean> CREATOR = new Creator<ChildBean>() {
                @Override
                public ChildBean createFromParcel(Parcel in) {
                    return new ChildBean(in);
                }

                @Override
                public ChildBean[] newArray(int size) {
                    return new ChildBean[size];
                }
            };

            public String getId() {
                return id;
            }

            public String getParent_id() {
                return parent_id;
            }

            public String getChapter_title() {
                return chapter_title;
            }

            public String getPeriods_title() {
                return periods_title;
            }

            public String getVideo_id() {
                return video_id;
            }

            public int getCourse_type() {
                return course_type;
            }

            public int getPlay_type() {
                return play_type;
            }

            public String getStart_end_date() {
                return start_end_date;
            }

        }

    }

    public static class CourseBean implements Parcelable {
        private String id;
        private String title;
        private String cover;
        private String price;
        private String page_view;
        private String teacher_name;

        public CourseBean() {
        }

        protected CourseBean(Parcel in) {
            id = in.readString();
            title = in.readString();
            cover = in.readString();
            price = in.readString();
            page_view = in.readString();
            teacher_name = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(title);
            dest.writeString(cover);
            dest.writeString(price);
            dest.writeString(page_view);
            dest.writeString(teacher_name);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<CourseBean> CREATOR = new Creator<CourseBean>() {
            @Override
            public CourseBean createFromParcel(Parcel in) {
                return new CourseBean(in);
            }

            @Override
            public CourseBean[] newArray(int size) {
                return new CourseBean[size];
            }
        };

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getCover() {
            return cover;
        }

        public String getPrice() {
            return price;
        }

        public String getPage_view() {
            return page_view;
        }

        public String getTeacher_name() {
            return teacher_name;
        }

    }

    public static class UserCommentBean implements Parcelable {
        private String name;
        private String avatar;
        private String content;
        private String grade;
        private String created_at;

        public UserCommentBean() {
        }

        protected UserCommentBean(Parcel in) {
            name = in.readString();
            avatar = in.readString();
            content = in.readString();
            grade = in.readString();
            created_at = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(avatar);
            dest.writeString(content);
            dest.writeString(grade);
            dest.writeString(created_at);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<UserCommentBean> CREATOR = new Creator<UserCommentBean>() {
            @Override
            public UserCommentBean createFromParcel(Parcel in) {
                return new UserCommentBean(in);
            }

            @Override
            public UserCommentBean[] newArray(int size) {
                return new UserCommentBean[size];
            }
        };

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getContent() {
            return content;
        }

        public String getGrade() {
            return grade;
        }

        public String getCreated_at() {
            return created_at;
        }

    }
}

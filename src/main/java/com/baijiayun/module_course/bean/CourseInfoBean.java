package com.baijiayun.module_course.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * 旧版课程详情
 */
public class CourseInfoBean {
    private InfoBean info;
    private List<TeacherBean> teacher;
    private List<ChapterBean> chapter;
    private List<CourseBean> course;

    public InfoBean getInfo() {
        return info;
    }

    public List<TeacherBean> getTeacher() {
        return teacher;
    }

    public List<ChapterBean> getChapter() {
        return chapter;
    }

    public List<CourseBean> getCourse() {
        return course;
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
        private int is_password;
        private List<TeacherBean> teacher;

        public CourseBean() {
        }

        protected CourseBean(Parcel in) {
            id = in.readString();
            title = in.readString();
            cover = in.readString();
            price = in.readString();
            page_view = in.readString();
            teacher_name = in.readString();
            is_password = in.readInt();
            teacher = in.createTypedArrayList(TeacherBean.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(title);
            dest.writeString(cover);
            dest.writeString(price);
            dest.writeString(page_view);
            dest.writeString(teacher_name);
            dest.writeInt(is_password);
            dest.writeTypedList(teacher);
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

        public int getIs_password() {
            return is_password;
        }

        public List<TeacherBean> getTeacher() {
            return teacher;
        }

    }
}

/*
 * Gathers the company home page's blocks from one response: banners, a news block, and two course
 * blocks, each a nested class. Unlike LearnIndexBean, it declares its own nested types instead of
 * reusing the Index beans, and their ids are ints, not Strings. Any block left out of the response
 * stays null.
 */
package com.baijiayun.xydx.bean;

import java.util.List;

/**
 * 企业首页 (api/app/company_home)
 */
public class NewHomeIndexBean {
    private List<BannerBean> banner;
    private InformationBean information;
    private KpbjBean kpbj;
    private LbbjBean lbbj;

    public List<BannerBean> getBanner() {
        return banner;
    }

    public InformationBean getInformation() {
        return information;
    }

    public KpbjBean getKpbj() {
        return kpbj;
    }

    public LbbjBean getLbbj() {
        return lbbj;
    }

    /**
     * One banner. Either link or jump_id is used, chosen by type.
     */
    public static class BannerBean {
        /**
         * Filled from the response, but it has no getter here.
         */
        private int id;
        private String title;
        private String banner_img;
        private String link;
        private int type;
        /**
         * An int, so it reads as 0 when the banner has no target id.
         */
        private int jump_id;

        public String getTitle() {
            return title;
        }

        public String getBanner_img() {
            return banner_img;
        }

        public String getLink() {
            return link;
        }

        public int getType() {
            return type;
        }

        public int getJump_id() {
            return jump_id;
        }
    }

    /**
     * The news block's title and its entries.
     */
    public static class InformationBean {
        private String title;
        private List<ListBean> list;

        public String getTitle() {
            return title;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One news entry. Its title field is information_title, not title.
         */
        public static class ListBean {
            private int id;
            private String information_title;
            private String picture;
            /**
             * A raw date string.
             */
            private String created_at;
            /**
             * An int view count, 0 when absent.
             */
            private int click_rate;

            public int getId() {
                return id;
            }

            public String getInformation_title() {
                return information_title;
            }

            public String getPicture() {
                return picture;
            }

            public String getCreated_at() {
                return created_at;
            }

            public int getClick_rate() {
                return click_rate;
            }
        }
    }

    /**
     * The kpbj block, shaped like IndexKpbjListBean.
     */
    public static class KpbjBean {
        private String name;
        /**
         * course_type and classify_type_id are passed on to open the block's full list.
         */
        private int course_type;
        private int classify_type_id;
        private List<ListBeanX> list;

        public String getName() {
            return name;
        }

        public int getCourse_type() {
            return course_type;
        }

        public int getClassify_type_id() {
            return classify_type_id;
        }

        public List<ListBeanX> getList() {
            return list;
        }

        /**
         * Like IndexKpbjBean, except that its id is an int.
         */
        public static class ListBeanX {
            private int id;
            private String title;
            private String image;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getImage() {
                return image;
            }
        }
    }

    /**
     * The lbbj block, shaped like IndexLbbjListBean.
     */
    public static class LbbjBean {
        private String name;
        /**
         * These two ints are passed on to open the block's full list.
         */
        private int course_type;
        private int classify_type_id;
        private List<ListBeanXX> list;

        public String getName() {
            return name;
        }

        public int getCourse_type() {
            return course_type;
        }

        public int getClassify_type_id() {
            return classify_type_id;
        }

        public List<ListBeanXX> getList() {
            return list;
        }

        /**
         * Like IndexLbbjBean, except that its id is an int.
         */
        public static class ListBeanXX {
            private int id;
            private String title;
            private String image;
            private String teacher_name;
            /**
             * page_view and price are ints, so a missing value reads as 0.
             */
            private int page_view;
            private int price;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getImage() {
                return image;
            }

            public String getTeacher_name() {
                return teacher_name;
            }

            public int getPage_view() {
                return page_view;
            }

            public int getPrice() {
                return price;
            }
        }
    }
}

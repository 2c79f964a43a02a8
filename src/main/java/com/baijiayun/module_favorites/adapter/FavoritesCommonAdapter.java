/*
 * Binds favorite items of one collection type (course, info, circle or bigshot) into RecyclerView
 * rows. setType picks the type, and getItemViewType returns it for every position, so one adapter
 * instance uses a single layout. onBindViewHolder branches on the same mType and checks each
 * item's class before casting. Row taps go to the CollectionCallBack set through setCallBack.
 * Circle rows also toggle like and collect state on the bean and ask FavoritesCommonPresenter to
 * send the change. Both setType and setCallBack need to be called before rows are bound or tapped.
 */
package com.baijiayun.module_favorites.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.basic.adapter.recyclerview.CommonRecyclerAdapter;
import com.baijiayun.basic.utils.CommonUtil;
import com.baijiayun.basic.widget.RoundImageView;
import com.baijiayun.glide.GlideManager;
import com.baijiayun.logger.log.Logger;
import com.baijiayun.module_favorites.R;
import com.baijiayun.module_favorites.bean.BigShotCollection;
import com.baijiayun.module_favorites.bean.CIrcleCollection;
import com.baijiayun.module_favorites.bean.CourseCollection;
import com.baijiayun.module_favorites.bean.InfoCollection;
import com.baijiayun.module_favorites.fragment.FavoritesCommonFragment;
import com.baijiayun.module_favorites.mvp.presenter.FavoritesCommonPresenter;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Items are typed as Object because the list's element class depends on mType.
 */
public class FavoritesCommonAdapter extends CommonRecyclerAdapter<Object, FavoritesCommonAdapter.ViewHolder> {
    /**
     * Chooses both the row layout and the bind branch. It is read by getItemViewType and
     * onBindViewHolder.
     */
    private int mType;
    /**
     * Receives the like and collection toggles made on circle rows.
     */
    private FavoritesCommonPresenter mPresenter;
    private CollectionCallBack callBack;

    public FavoritesCommonAdapter(Context context, FavoritesCommonPresenter presenter) {
        super(context);
        this.mPresenter = presenter;
    }

    /**
     * viewType arrives here as mType through getItemViewType, so the inflated layout follows the
     * collection type. An unrecognized type is logged and no holder is created.
     */
    @Override
    protected ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            //课程
            case FavoritesCommonFragment.COLLECTION_TYPE_COURSE:
                return new CourseViewHolder(mInflater.inflate(R.layout.favorites_item_course, parent, false));
            //咨询
            case FavoritesCommonFragment.COLLECTION_TYPE_INFO:
                return new InfoViewHolder(mInflater.inflate(R.layout.favorites_item_info, parent, false));
            //圈子
            case FavoritesCommonFragment.COLLECTION_TYPE_CIRCLE:
                return new CirCleViewHolder(mInflater.inflate(R.layout.favorites_item_circle, parent, false));
            //大咖
            case FavoritesCommonFragment.COLLECTION_TYPE_BIGSHOT:
                return new BigShotViewHolder(mInflater.inflate(R.layout.favorites_item_bigshot, parent, false));
            default:
                Logger.e("you will never see this log , is you see this ,then there is a new type favorite I don't know");
                break;
        }
        return null;
    }


    @Override
    protected void onBindViewHolder(ViewHolder holder, Object item, final int position) {
        // Each branch binds only when the item is the bean class expected for the current type. An
        // item of another class leaves the row's views as they were.
        if (mType == FavoritesCommonFragment.COLLECTION_TYPE_COURSE) {
            if (item instanceof CourseCollection.ListBean) {
                final CourseCollection.ListBean courseBean = (CourseCollection.ListBean) item;
                CourseViewHolder courseHolder = (CourseViewHolder) holder;
                courseHolder.title.setText(courseBean.getTitle());
                // Shows the first teacher's name, or only the label prefix when the teacher list
                // is empty.
                courseHolder.teacher.setText("讲师：" + (courseBean.getTeacher().isEmpty() ? "" : courseBean.getTeacher().get(0).getName()));
                courseHolder.Count.setText(courseBean.getPage_view() + "");
                // A zero price shows the free label in green. Any other price is divided by 100
                // and formatted with two decimals, so 1990 is shown as 19.90.
                if (courseBean.getPrice() == 0) {
                    // Clears any currency icon left on a recycled view.
                    courseHolder.price.setCompoundDrawables(null, null, null, null);
                    courseHolder.price.setText("免费");
                    courseHolder.price.setTextColor(mContext.getResources().getColor(R.color.text_color_green));

                } else {
                    DecimalFormat decimalFormat = new DecimalFormat("0.00");
                    courseHolder.price.setText(decimalFormat.format(courseBean.getPrice() / 100f));
                    courseHolder.price.setTextColor(Color.RED);

                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.order_rmb);
                    // setCompoundDrawables uses the bounds exactly as set, so the drawable's
                    // minimum size is applied first.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    courseHolder.price.setCompoundDrawables(drawable, null, null, null);
                }
                GlideManager.getInstance().setCommonPhoto(courseHolder.courseImg, mContext, courseBean.getCover());
                courseHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The course id is passed to the callback as a string.
                        callBack.course(String.valueOf(courseBean.getId()));
                    }
                });
            }
        } else if (mType == FavoritesCommonFragment.COLLECTION_TYPE_INFO) {
            if (item instanceof InfoCollection.ListBean) {
                final InfoCollection.ListBean infoBean = (InfoCollection.ListBean) item;
                InfoViewHolder infoHolder = (InfoViewHolder) holder;
                infoHolder.tvTitle.setText(infoBean.getInformation_title());
                infoHolder.tvContent.setText(infoBean.getContent());
                infoHolder.tvComment.setText(infoBean.getComment_num() + "");
                infoHolder.tvPageView.setText(infoBean.getClick_rate() + "");
                GlideManager.getInstance().setCommonPhoto(infoHolder.imgInfo, mContext, infoBean.getPicture());
                infoHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callBack.info(String.valueOf(infoBean.getId()));
                    }
                });
            }
        } else if (mType == FavoritesCommonFragment.COLLECTION_TYPE_CIRCLE) {
            // Circle items are CIrcleCollection objects themselves, not nested ListBean entries.
            if (item instanceof CIrcleCollection) {
                final CIrcleCollection circleBean = (CIrcleCollection) item;
                final CirCleViewHolder circleHolder = (CirCleViewHolder) holder;
                circleHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callBack.circle(circleBean.getType(),String.valueOf(circleBean.getId()),String.valueOf(circleBean.getUser_id()));
                    }
                });

                GlideManager.getInstance().setCommonPhoto(circleHolder.avatar, mContext, circleBean.getAvatar());

                // A single listener is shared by the video cover and the play icon. It opens the
                // forum play route with this item's video path.
                View.OnClickListener videoClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ARouter.getInstance().build("/forum/ossplay").withString("path", circleBean.getVideo_path()).navigation();
                    }
                };
                circleHolder.imgVideoCover.setOnClickListener(videoClick);
                circleHolder.imgVideoPlay.setOnClickListener(videoClick);

                circleHolder.tvName.setText(circleBean.getName());
                // Type 1 shows the video section, 2 the text with image grid, and 3 the article
                // section. Any other value leaves section visibility as the recycled view had it.
                switch (circleBean.getType()) {
                    case 1:
                        setVideo(circleHolder, circleBean);
                        break;
                    case 2:
                        setActivity(circleHolder, circleBean);
                        break;
                    case 3:
                        setArtcle(circleHolder, circleBean);
                        break;
                }
                List<CIrcleCollection.CommentDataBean> comments = circleBean.getComment_data();
                // The comment area is hidden when there are no comments. Otherwise up to two
                // previews are shown, and the "more" label appears only when a second comment
                // exists.
                if (comments == null || comments.isEmpty()) {
                    circleHolder.llComment.setVisibility(View.GONE);
                } else {
                    circleHolder.llComment.setVisibility(View.VISIBLE);
                    // The CommonUtil.getItem results are null-checked before use, so a list with a
                    // single comment shows only the first line.
                    CIrcleCollection.CommentDataBean commentBean0 = CommonUtil.getItem(comments, 0);
                    if (commentBean0 != null) {
                        circleHolder.tvComment1.setText(getCommentStr(commentBean0));
                        circleHolder.tvComment1.setVisibility(View.VISIBLE);
                    }
                    CIrcleCollection.CommentDataBean commentBean1 = CommonUtil.getItem(comments, 1);
                    if (commentBean1 != null) {
                        circleHolder.tvComment2.setText(getCommentStr(commentBean1));
                        circleHolder.tvComment2.setVisibility(View.VISIBLE);
                        circleHolder.tvCommentMore.setVisibility(View.VISIBLE);
                    } else {
                        circleHolder.tvComment2.setVisibility(View.GONE);
                        circleHolder.tvCommentMore.setVisibility(View.GONE);
                    }
                }
                // is_fabulous 1 means liked and uses the highlighted icon with the primary color.
                // 2 means not liked and uses the plain icon and content color. The count is shown
                // in both cases.
                if (circleBean.getIs_fabulous() == 1) {
                    circleHolder.imgStar.setBackgroundResource(R.drawable.forum_star_yes);
                    circleHolder.tvStar.setText(String.valueOf(circleBean.getFabulous_number()));
                    circleHolder.tvStar.setTextColor(ContextCompat.getColor(mContext, R.color.basic_colorPrimary));
                } else if (circleBean.getIs_fabulous() == 2) {
                    circleHolder.imgStar.setBackgroundResource(R.drawable.forum_like);
                    circleHolder.tvStar.setText(String.valueOf(circleBean.getFabulous_number()));
                    circleHolder.tvStar.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_content));
                }

                // Same scheme for collection: 1 is collected and highlighted, 2 is not collected.
                if (circleBean.getIs_collection() == 1) {
                    circleHolder.imgCollect.setBackgroundResource(R.drawable.life_collection_sele);
                    circleHolder.tvCollect.setText(String.valueOf(circleBean.getCollection_number()));
                    circleHolder.tvCollect.setTextColor(ContextCompat.getColor(mContext, R.color.basic_colorPrimary));
                } else if (circleBean.getIs_collection() == 2) {
                    circleHolder.imgCollect.setBackgroundResource(R.drawable.forum_love);
                    circleHolder.tvCollect.setText(String.valueOf(circleBean.getCollection_number()));
                    circleHolder.tvCollect.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_content));
                }

                // The id is captured once for the two click handlers below.
                final int id=circleBean.getId();
                // Works as an optimistic toggle. It flips the bean's state and count, calls
                // notifyItemChanged so the branches above redraw the row, then calls the
                // presenter. For example, liked with 5 becomes not liked with 4. The same like
                // call is sent in both directions, and position is the value captured when the row
                // was bound.
                circleHolder.imgStar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (circleBean.getIs_fabulous() == 1) {
                            circleBean.setIs_fabulous(2);
                            circleBean.setFabulous_number(circleBean.getFabulous_number() - 1);
                            notifyItemChanged(position);
                            mPresenter.like(String.valueOf(id));
                        } else if (circleBean.getIs_fabulous() == 2) {
                            circleBean.setIs_fabulous(1);
                            circleBean.setFabulous_number(circleBean.getFabulous_number() + 1);
                            notifyItemChanged(position);
                            mPresenter.like(String.valueOf(id));
                        }
                    }
                });

                // Unlike the like handler, this one updates the icon, count and color directly
                // instead of rebinding, and shows a toast. The presenter gets the same collection
                // call in either direction; for example, collected with 3 becomes uncollected with
                // 2.
                circleHolder.imgCollect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (circleBean.getIs_collection() == 1) {
                            circleBean.setIs_collection(2);
                            Toast.makeText(mContext, "取消收藏成功", Toast.LENGTH_SHORT).show();
                            circleBean.setCollection_number(circleBean.getCollection_number() - 1);
                            circleHolder.imgCollect.setBackgroundResource(R.drawable.forum_love);
                            circleHolder.tvCollect.setText(String.valueOf(circleBean.getCollection_number()));
                            circleHolder.tvCollect.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_content));
                            mPresenter.collection(String.valueOf(id));
                        } else if (circleBean.getIs_collection() == 2) {
                            circleBean.setIs_collection(1);
                            Toast.makeText(mContext, "收藏成功", Toast.LENGTH_SHORT).show();
                            circleBean.setCollection_number(circleBean.getCollection_number() + 1);
                            circleHolder.imgCollect.setBackgroundResource(R.drawable.life_collection_sele);
                            circleHolder.tvCollect.setText(String.valueOf(circleBean.getCollection_number()));
                            circleHolder.tvCollect.setTextColor(ContextCompat.getColor(mContext, R.color.basic_colorPrimary));
                            mPresenter.collection(String.valueOf(id));
                        }
                    }
                });
            }
        } else if (mType == FavoritesCommonFragment.COLLECTION_TYPE_BIGSHOT) {
            // The author is shown in the content text view.
            if (item instanceof BigShotCollection.ListBean) {
                final BigShotCollection.ListBean bigShotBean = (BigShotCollection.ListBean) item;
                BigShotViewHolder bigShotHolder = (BigShotViewHolder) holder;
                bigShotHolder.tvTitle.setText(bigShotBean.getTitle());
                bigShotHolder.tvContent.setText(bigShotBean.getAuthor());
                bigShotHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes both the item id and its video id to the callback.
                        callBack.bigshot(String.valueOf(bigShotBean.getId()),bigShotBean.getVideo_id());
                    }
                });
            }
        } else {
            // Rows of an unrecognized type are hidden.
            holder.itemView.setVisibility(View.GONE);
        }
    }

    /**
     * Article layout: hides the text and video sections and shows the "published an article"
     * label. A placeholder is used when the title is empty.
     */
    private void setArtcle(CirCleViewHolder holder, CIrcleCollection bean) {
        holder.llArtcle.setVisibility(View.VISIBLE);
        holder.llVideoTxt.setVisibility(View.GONE);
        holder.rlVideo.setVisibility(View.GONE);
        holder.tvType.setVisibility(View.VISIBLE);
        String title = TextUtils.isEmpty(bean.getTitle()) ? "暂无文章标题" : bean.getTitle();
        holder.tvArtContent.setText(title);
        holder.tvType.setText("发布了文章");
    }

    /**
     * Text-plus-images layout: shows the content text and a nine-grid of images. Each URL serves
     * as both thumbnail and full image, and a null image list gives an empty grid.
     */
    private void setActivity(final CirCleViewHolder holder, CIrcleCollection bean) {
        holder.llArtcle.setVisibility(View.GONE);
        holder.rlVideo.setVisibility(View.GONE);
        holder.tvType.setVisibility(View.GONE);
        holder.llVideoTxt.setVisibility(View.VISIBLE);
        holder.ngvArtContent.setVisibility(View.VISIBLE);
        holder.tvVideoContent.setText(bean.getContent());
        List<String> images = bean.getImage_path();
        List<ImageInfo> imgInfo = new ArrayList<>();
        if (images != null) {
            for (String url : images) {
                ImageInfo info = new ImageInfo();
                info.setThumbnailUrl(url);
                info.setBigImageUrl(url);
                imgInfo.add(info);
            }
        }
        NineGridViewClickAdapter adapter = new NineGridViewClickAdapter(mContext, imgInfo);
        holder.ngvArtContent.setAdapter(adapter);
    }

    /**
     * Video layout: shows the content text and the cover image and hides the image grid. Taps on
     * the cover and play icon are wired in onBindViewHolder.
     */
    private void setVideo(CirCleViewHolder holder, CIrcleCollection bean) {
        holder.llArtcle.setVisibility(View.GONE);
        holder.tvType.setVisibility(View.GONE);
        holder.llVideoTxt.setVisibility(View.VISIBLE);
        holder.ngvArtContent.setVisibility(View.GONE);
        holder.rlVideo.setVisibility(View.VISIBLE);
        holder.tvVideoContent.setText(bean.getContent());
        GlideManager.getInstance().setCommonPhoto(holder.imgVideoCover, mContext, bean.getVideo_image());
    }

    /**
     * Call this before the list is shown. Because getItemViewType returns this value, changing it
     * changes the view type of every row.
     */
    public void setType(int type) {
        this.mType = type;
    }

    /**
     * Every position shares one view type, so holders of the current layout are recycled across
     * the whole list.
     */
    @Override
    public int getItemViewType(int position) {
        return mType;
    }

    /**
     * Holds the views for all three circle layouts at once. setVideo, setActivity and setArtcle
     * switch which sections are visible.
     */
    public static class CirCleViewHolder extends ViewHolder {
        RoundImageView avatar;
        TextView tvName, tvType;
        //article
        LinearLayout llArtcle;
        ImageView imgArtCover;
        TextView tvArtContent;
        //activity,video
        LinearLayout llVideoTxt;
        TextView tvVideoContent;
        NineGridView ngvArtContent;

        //    video
        RelativeLayout rlVideo;
        ImageView imgVideoCover;
        ImageView imgVideoPlay;

        ImageView imgStar, imgCollect, imgComment;
        LinearLayout llComment;
        TextView tvComment1, tvComment2, tvCommentMore, tvStar, tvCollect;

        public CirCleViewHolder(View itemView) {
            super(itemView);
            avatar = (RoundImageView) itemView.findViewById(R.id.riv_avatar);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvType = (TextView) itemView.findViewById(R.id.tv_type);

            llArtcle = (LinearLayout) itemView.findViewById(R.id.ll_content_article);
            imgArtCover = (ImageView) itemView.findViewById(R.id.iv_article_cover);
            tvArtContent = (TextView) itemView.findViewById(R.id.tv_article_txt);

            llVideoTxt = (LinearLayout) itemView.findViewById(R.id.ll_content_txt);
            tvVideoContent = (TextView) itemView.findViewById(R.id.tv_content);
            ngvArtContent = (NineGridView) itemView.findViewById(R.id.ngv_content);

            rlVideo = (RelativeLayout) itemView.findViewById(R.id.rl_content_video);
            imgVideoCover = (ImageView) itemView.findViewById(R.id.iv_video_cover);
            imgVideoPlay = (ImageView) itemView.findViewById(R.id.iv_video_pause);

            imgStar = (ImageView) itemView.findViewById(R.id.iv_like);
            imgCollect = (ImageView) itemView.findViewById(R.id.iv_love);
            imgComment = (ImageView) itemView.findViewById(R.id.iv_comment);
            llComment = (LinearLayout) itemView.findViewById(R.id.ll_content_comment);
            tvComment1 = (TextView) itemView.findViewById(R.id.tv_comment1);
            tvComment2 = (TextView) itemView.findViewById(R.id.tv_comment2);
            tvCommentMore = (TextView) itemView.findViewById(R.id.tv_comment_more);
            tvStar = (TextView) itemView.findViewById(R.id.tv_like);
            tvCollect = (TextView) itemView.findViewById(R.id.tv_love);
        }
    }

    /**
     * Builds one comment line as HTML: the commenter's name in bold followed by the comment, or,
     * when there is a parent name, "name reply parent" with the parent name in orange.
     */
    private Spanned getCommentStr(CIrcleCollection.CommentDataBean bean) {
        Spanned spanned;
        if (TextUtils.isEmpty(bean.getParent_name())) {
            spanned = Html.fromHtml("<font color=#333333><b><tt>" + bean.getName() + "：</b></tt></font>" + bean.getComment());
        } else {
            spanned = Html.fromHtml("<font color=#333333><b><tt>" + bean.getName() + "</b></tt></font> 回复 " +
                    "<font color=#ED8914>" + bean.getParent_name() + "</font>：" + bean.getComment());
        }
        return spanned;
    }

    /**
     * Views of a course row: cover, title, teacher, view count and price.
     */
    public static class CourseViewHolder extends ViewHolder {
        ImageView courseImg;
        TextView title, teacher, Count;
        TextView price;

        public CourseViewHolder(View itemView) {
            super(itemView);
            courseImg = (ImageView) itemView.findViewById(R.id.img_item_course);
            title = (TextView) itemView.findViewById(R.id.tv_item_title);
            teacher = (TextView) itemView.findViewById(R.id.tv_item_author);
            Count = (TextView) itemView.findViewById(R.id.tv_item_count);
            price = (TextView) itemView.findViewById(R.id.tv_item_price);
        }
    }

    /**
     * Views of an info row: picture, title, content, view count and comment count.
     */
    public static class InfoViewHolder extends ViewHolder {
        ImageView imgInfo;
        TextView tvTitle, tvContent, tvPageView, tvComment;

        public InfoViewHolder(View itemView) {
            super(itemView);
            imgInfo = (ImageView) itemView.findViewById(R.id.img_item_info);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_item_info_title);
            tvContent = (TextView) itemView.findViewById(R.id.tv_item_info_content);
            tvPageView = (TextView) itemView.findViewById(R.id.tv_item_info_count);
            tvComment = (TextView) itemView.findViewById(R.id.tv_item_info_comment);
        }
    }

    /**
     * Views of a bigshot row: title and author.
     */
    public static class BigShotViewHolder extends ViewHolder {
        TextView tvTitle, tvContent;

        public BigShotViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_item_bigshot_title);
            tvContent = (TextView) itemView.findViewById(R.id.tv_item_bigshot_author);
        }
    }

    /**
     * Common base type, so the adapter can be declared over a single holder class.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Implemented by the host to open detail screens. Every id arrives as a string, and circle
     * taps also pass the item type and the author's user id.
     */
    public interface CollectionCallBack{
        void course(String id);
        void info(String id);
        void circle(int type,String id,String user_id);
        void bigshot(String id,String video_id);
    }

    /**
     * Must be set before any row is tapped, because the tap handlers call it directly.
     */
    public void setCallBack(CollectionCallBack callBack){
        this.callBack=callBack;
    }

}

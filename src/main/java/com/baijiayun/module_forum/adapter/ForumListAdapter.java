/*
 * Renders the forum feed, where each LifeCircle.ListBean row shows the author, an optional delete
 * icon, content by post type, up to two preview comments, and like and collection counters.
 * convert reads the logged-in user once per bind and uses it for visibility and tap handling. It
 * hands the type-specific sections to setNormal, setArticleData and setVideoData. Like and
 * collection taps update the bean and this row's views at once, then call the ForumPresenter.
 * Deletion takes two steps: the delete icon passes id and position to the DeleteCallBack, and the
 * host later calls notifyRemoved to drop the row.
 */
package com.baijiayun.module_forum.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.basic.bean.UserLoginBean;
import com.baijiayun.basic.helper.AppUserInfoHelper;
import com.baijiayun.basic.utils.CommonUtil;
import com.baijiayun.basic.widget.RoundImageView;
import com.baijiayun.glide.GlideManager;
import com.baijiayun.module_forum.R;
import com.baijiayun.module_forum.bean.LifeCircle;
import com.baijiayun.module_forum.mvp.presenter.ForumPresenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;

import java.util.ArrayList;
import java.util.List;

public class ForumListAdapter extends BaseQuickAdapter<LifeCircle.ListBean, BaseViewHolder> {

    /**
     * Receives like and collection requests, and the adapter does not read their results.
     */
    private ForumPresenter mPresenter;
    /**
     * Set through setDeleteCallBack; while it is null, delete taps do nothing.
     */
    DeleteCallBack deleteCallBack;
    public ForumListAdapter(@Nullable List<LifeCircle.ListBean> data, ForumPresenter presenter) {
        super(R.layout.forum_item_forum_list, data);
        this.mPresenter = presenter;
    }

    /**
     * Implemented by the host, which receives the post id as a string and the row's adapter
     * position at tap time.
     */
    public interface DeleteCallBack {
        void delete(String id, int pos);
    }

    @Override
    protected View getItemView(int layoutResId, ViewGroup parent) {
        return super.getItemView(layoutResId, parent);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    protected void convert(final BaseViewHolder holder, final LifeCircle.ListBean item) {

        // Read once per bind and captured by the avatar, delete, like and collection handlers
        // below.
        final UserLoginBean userInfo = AppUserInfoHelper.getInstance().getUserInfo();
        RoundImageView avatar = (RoundImageView) holder.getView(R.id.riv_avatar);
        GlideManager.getInstance().setCommonPhoto(avatar, mContext, item.getAvatar());
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only is_anonymity 2 lets the avatar open a profile; for any other value the tap
                // does nothing.
                if (item.getIs_anonymity() == 2) {
                    // Compares the author id as a string with the uid. A match opens the page with
                    // isSelf "1", otherwise it passes isSelf "0" with the author's name and id.
                    if (userInfo != null && String.valueOf(item.getUser_id()).equals(userInfo.getUid())) {

                        ARouter.getInstance().build("/liveroom/main").withString("isSelf", "1").navigation();
                    } else {
                        ARouter.getInstance().build("/liveroom/main").withString("isSelf", "0").withString("title", item.getName())
                                .withString("id", String.valueOf(item.getUser_id())).navigation();

                    }

                }
            }
        });
        // The delete icon shows only on the logged-in user's own posts; with no login it is hidden
        // and gets no new handler.
        if (userInfo != null) {
            ImageView imageView = (ImageView) holder.getView(R.id.img_delete);
            if (String.valueOf(item.getUser_id()).equals(userInfo.getUid())) {
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);
            }

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (deleteCallBack != null) {
                        // The adapter position is read at tap time, so the callback gets the row's
                        // current index even after earlier removals.
                        deleteCallBack.delete(String.valueOf(item.getId()), holder.getAdapterPosition());
                    }
                }
            });
        } else {
            ImageView imageView = (ImageView) holder.getView(R.id.img_delete);
            imageView.setVisibility(View.GONE);
        }
        holder.setText(R.id.tv_name, item.getName());
        // For types 1, 2 and 3, exactly one of the three content sections ends up visible, because
        // each call shows its own section for its type and hides it otherwise. Any other type
        // hides all three.
        setNormal(holder, item, item.getType()); //正常的发布
        setArticleData(holder, item, item.getType()); //文章的发布
        setVideoData(holder, item, item.getType()); //视频发布
        setComment(holder, item);

        // Is_fabulous 1 draws the primary-colored star and 2 the plain icon; for other values
        // these views keep what the recycled row last showed.
        if (item.getIs_fabulous() == 1) {
            holder.setImageResource(R.id.iv_like, R.drawable.forum_star_yes)
                    .setText(R.id.tv_like, item.getFabulous_number() + "")
                    .setTextColor(R.id.tv_like, ContextCompat.getColor(mContext, R.color.basic_colorPrimary));
        } else if (item.getIs_fabulous() == 2) {
            holder.setImageResource(R.id.iv_like, R.mipmap.forum_like)
                    .setText(R.id.tv_like, item.getFabulous_number() + "")
                    .setTextColor(R.id.tv_like, ContextCompat.getColor(mContext, R.color.text_color_content));
        }

        // Is_collection follows the same scheme as the like flag: 1 selected, 2 not selected, and
        // other values left untouched.
        if (item.getIs_collection() == 1) {
            holder.setImageResource(R.id.iv_love, R.drawable.life_collection_selected)
                    .setText(R.id.tv_love, item.getCollection_number() + "")
                    .setTextColor(R.id.tv_love, ContextCompat.getColor(mContext, R.color.basic_colorPrimary));
        } else if (item.getIs_collection() == 2) {
            holder.setImageResource(R.id.iv_love, R.mipmap.forum_love)
                    .setText(R.id.tv_love, item.getCollection_number() + "")
                    .setTextColor(R.id.tv_love, ContextCompat.getColor(mContext, R.color.text_color_content));
        }

        // Routes iv_comment taps to BaseQuickAdapter's item-child click listener, so the host
        // handles comments.
        holder.addOnClickListener(R.id.iv_comment);

        // Captured as a final local so the like and collection handlers can send it.
        final int itemId = item.getId();

        ImageView img_like = (ImageView) holder.getView(R.id.iv_like);
        img_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInfo == null) {
                    jumpToLogin();
                } else {
                    // The update is optimistic: for example, liked with 10 becomes not liked with
                    // 9, drawn directly on this holder. Both directions call the same presenter
                    // like method with the same id.
                    if (item.getIs_fabulous() == 1) {//点赞
                        item.setIs_fabulous(2);
                        item.setFabulous_number(item.getFabulous_number() - 1);
                        holder.setImageResource(R.id.iv_like, R.drawable.forum_star_not)
                                .setText(R.id.tv_like, item.getFabulous_number() + "")
                                .setTextColor(R.id.tv_like, ContextCompat.getColor(mContext, R.color.text_color_content));
                        mPresenter.like(String.valueOf(itemId));  //取消点赞

                    } else if (item.getIs_fabulous() == 2) {
                        item.setIs_fabulous(1);
                        item.setFabulous_number(item.getFabulous_number() + 1);
                        holder.setImageResource(R.id.iv_like, R.drawable.forum_star_yes)
                                .setText(R.id.tv_like, item.getFabulous_number() + "")
                                .setTextColor(R.id.tv_like, ContextCompat.getColor(mContext, R.color.basic_colorPrimary));
                        mPresenter.like(String.valueOf(itemId));
                    }
                }

            }
        });

        ImageView img_love = (ImageView) holder.getView(R.id.iv_love);
        img_love.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInfo == null) {
                    jumpToLogin();
                } else {
                    // The same optimistic pattern applies to collections, and the toast appears
                    // right away rather than after the presenter's result.
                    if (item.getIs_collection() == 1) {//收藏
                        item.setIs_collection(2);
                        Toast.makeText(mContext, "取消收藏成功", Toast.LENGTH_SHORT).show();
                        item.setCollection_number(item.getCollection_number() - 1);
                        holder.setImageResource(R.id.iv_love, R.mipmap.forum_love)
                                .setText(R.id.tv_love, item.getCollection_number() + "")
                                .setTextColor(R.id.tv_love, ContextCompat.getColor(mContext, R.color.text_color_content));
                        mPresenter.collection(String.valueOf(itemId));  //取消收藏
                    } else if (item.getIs_collection() == 2) {
                        item.setIs_collection(1);
                        Toast.makeText(mContext, "收藏成功", Toast.LENGTH_SHORT).show();
                        item.setCollection_number(item.getCollection_number() + 1);
                        holder.setImageResource(R.id.iv_love, R.drawable.life_collection_selected)
                                .setText(R.id.tv_love, item.getCollection_number() + "")
                                .setTextColor(R.id.tv_love, ContextCompat.getColor(mContext, R.color.basic_colorPrimary));
                        mPresenter.collection(String.valueOf(itemId));
                    }
                }
            }
        });

    }


    /**
     * 加载发布图文
     */
    private void setNormal(BaseViewHolder helper, LifeCircle.ListBean item, int type) {
        // Type 2 is the image-and-text post; its content section is the text plus a nine-grid of
        // images.
        if (2 == type) {
            helper.setGone(R.id.ll_content_txt, true)
                    .setGone(R.id.tv_type, false)
                    .setText(R.id.tv_content, item.getContent());
            NineGridView ngv = (NineGridView) helper.getView(R.id.ngv_content);
            List<String> image_path = item.getImage_path();
            ArrayList<ImageInfo> imageInfo = new ArrayList<>();
            // A null image list gives an empty grid.
            if (image_path != null) {
                for (String url : image_path) {
                    ImageInfo info = new ImageInfo();
                    // Each URL serves as both the thumbnail and the full-size preview image.
                    info.setThumbnailUrl(url);
                    info.setBigImageUrl(url);
                    imageInfo.add(info);
                }
            }

            NineGridViewClickAdapter adapter = new NineGridViewClickAdapter(mContext, imageInfo);
            ngv.setAdapter(adapter);

        } else {
            helper.setGone(R.id.ll_content_txt, false);
        }
    }

    /**
     * 加载发布文章
     *
     * @param type 1:视频 2:图文 3:文章
     */
    private void setArticleData(BaseViewHolder helper, LifeCircle.ListBean item, int type) {
        if (3 == type) {
            // An empty or null title falls back to a placeholder text.
            String articleTitle = TextUtils.isEmpty(item.getTitle()) ? "暂无文章标题" : item.getTitle();
            helper.setGone(R.id.ll_content_article, true)
                    .setGone(R.id.tv_type, true)
                    .setText(R.id.tv_type, "发布了文章")
                    .setText(R.id.tv_article_txt, articleTitle);

            ImageView iv = (ImageView) helper.getView(R.id.iv_article_cover);
            GlideManager.getInstance().setCommonPhoto(iv, mContext, item.getArticle_image());
        } else {
            helper.setGone(R.id.ll_content_article, false);
        }

    }


    /**
     * 加载发布视频
     */
    private void setVideoData(BaseViewHolder helper, LifeCircle.ListBean item, int type) {
        // Type 1 shows only the video cover here and hides the type label.
        if (1 == type) {
            helper.setGone(R.id.rl_content_video, true)
                    .setGone(R.id.tv_type, false);

            ImageView iv = (ImageView) helper.getView(R.id.iv_video_cover);
            GlideManager.getInstance().setCommonPhoto(iv, mContext, item.getVideo_image());

        } else {
            helper.setGone(R.id.rl_content_video, false);
        }
    }

    private void setComment(BaseViewHolder helper, LifeCircle.ListBean item) {
        List<LifeCircle.ListBean.CommentDataBean> comment_data = item.getComment_data();
        // The comment section is hidden when the list is null or empty.
        if (comment_data != null && comment_data.size() != 0) {
            helper.setGone(R.id.ll_content_comment, true);

            // Index 0 fills the first line, and a null from getItem hides that line.
            LifeCircle.ListBean.CommentDataBean first = CommonUtil.getItem(comment_data, 0);
            if (first != null) {
                helper.setText(R.id.tv_comment1, getCommentStr(first))
                        .setGone(R.id.tv_comment1, true);
            } else {
                helper.setGone(R.id.tv_comment1, false);
            }

            LifeCircle.ListBean.CommentDataBean second = CommonUtil.getItem(comment_data, 1);
            // The "more" label follows the second comment. With one comment only tv_comment1
            // shows; with two or more, both lines and the label show.
            if (second != null) {
                helper.setText(R.id.tv_comment2, getCommentStr(second))
                        .setGone(R.id.tv_comment2, true)
                        .setGone(R.id.tv_comment_more, true);
            } else {
                helper.setGone(R.id.tv_comment2, false).setGone(R.id.tv_comment_more, false);

            }
        } else {
            helper.setGone(R.id.ll_content_comment, false);
        }
    }

    @NonNull
    private Spanned getCommentStr(LifeCircle.ListBean.CommentDataBean dataBean) {
        // For example, name "A" with comment "hi" gives a bold "A：hi". With parent "B" it gives "A
        // 回复 B：hi", with B in orange.
        if (TextUtils.isEmpty(dataBean.getParent_name())) {
            return Html.fromHtml("<font color=#333333><b><tt>" + dataBean.getName() + "：" + "</b></tt></font>"
                    + dataBean.getComment());
        } else {
            return Html.fromHtml("<font color=#333333><b><tt>" + dataBean.getName() + "</b></tt></font>" + " 回复 "
                    + "<font color=#ED8914>" + dataBean.getParent_name() + "</font>" + "：" + dataBean.getComment());
        }
    }

    /**
     * For example, with 5 rows, removing position 1 leaves 4, and notifyItemRangeChanged(1, 3)
     * rebinds rows 1 to 3 so their captured holders see the shifted indexes.
     */
    public void notifyRemoved(int position) {
        getData().remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, getData().size() - position);
    }

    /**
     * Used by like and collection taps when no user was logged in at bind time.
     */
    public void jumpToLogin() {
        ARouter.getInstance().build("/login/LoginActivity").withBoolean("isAgainLogin", true).navigation();
    }

    public void setDeleteCallBack(DeleteCallBack deleteCallBack) {
        this.deleteCallBack = deleteCallBack;
    }

}

/*
 * Sets text, images and visibility on the child views of one row, looking each view up by id on
 * every call. The text and image setters check the view's type first and silently skip ids that
 * are absent or of the wrong kind. The visibility setters expect the id to exist. Every setter
 * returns the helper itself so calls can be chained.
 */
package com.obberia.cpos.adapter.general_adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obberia.api.PosUrl;
import com.obberia.util.BaseUtil;

/**
 * 描述：处理GeneralRcvAdapter中ViewHolder的辅助类，
 * 这样开发者就不用在ViewHolder中编写大量重复性的findViewById代码
 */
public class GeneralRcvViewHolderHelper {

    /**
     * 与ViewHolderHelper相关联的View
     */
    private final View baseView;

    /**
     * 构造函数
     * @param baseView 与ViewHolderHelper相关联的View
     */
    public GeneralRcvViewHolderHelper(View baseView) {
        this.baseView = baseView;
    }

    /**
     * 设置TextView、EditText、Button等控件的文本内容
     * @param viewId  控件ID
     * @param value 文本内容
     * @return GeneralRcvViewHolderHelper实例对象
     */
    public GeneralRcvViewHolderHelper setText(int viewId, String value) {
        View view = baseView.findViewById(viewId);
        // instanceof is false when the lookup returns null, so a missing id does nothing.
        if (view instanceof TextView) {
            ((TextView) view).setText(value);
        }
        return this;
    }

    /**
     * 设置ImageView、ImageButton等控件的图片
     * @param viewId 控件ID
     * @param url 图片URL，不含http时会拼接图片地址前缀
     * @return GeneralRcvViewHolderHelper实例对象
     */
    public GeneralRcvViewHolderHelper setImage(int viewId, String url) {
        View view = baseView.findViewById(viewId);
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            // A missing URL returns early, so the ImageView keeps whatever image it already
            // showed, including one left from a recycled row.
            if(BaseUtil.isNull(url)) {
                return this;
            }
            // 加载图片
            if(url.contains("http")) {
                // Glide is bound to the row view's context.
                Glide.with(baseView.getContext())
                        .load(url)
                        .into(imageView);
            } else {
                Glide.with(baseView.getContext())
                        .load(PosUrl.imageUrlHeader + url)
                        .into(imageView);
            }

        }
        return this;
    }

    public GeneralRcvViewHolderHelper setImage(int viewId, int resId) {
        View view = baseView.findViewById(viewId);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(resId);
        }
        return this;
    }

    /**
     * 获取View控件
     * @param viewId 控件ID
     * @return View控件
     */
    public View getView(int viewId) {
        // May return null when the id is not in this row.
        return baseView.findViewById(viewId);
    }

    /**
     * 设置View可见性，GONE就相当于视图没有显示过一样(即在界面中真的把这部分删除了)
     * @param viewId 控件ID
     * @param value true可见，false不可见
     * @return GeneralRcvViewHolderHelper实例对象
     */
    public GeneralRcvViewHolderHelper setGone(int viewId, boolean value) {
        View view = baseView.findViewById(viewId);
        // There is no null check here, so the id must exist in the row; otherwise the
        // setVisibility call throws.
        view.setVisibility(value ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * 设置View可见性，Invisible代表视图隐藏掉了；但是在xml对应的界面上还是被保留了
     * @param viewId 控件ID
     * @param visibility true可见，false不可见
     * @return GeneralRcvViewHolderHelper实例对象
     */
    public GeneralRcvViewHolderHelper setInvisible(int viewId, boolean visibility) {
        View view = baseView.findViewById(viewId);
        // Same precondition as setGone: the id must be present in the row.
        view.setVisibility(visibility ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    /**
     * 设置View可见性
     * @param viewId 控件ID
     * @param visibility visibility 可见性
     * @return GeneralRcvViewHolderHelper实例对象
     */
    public GeneralRcvViewHolderHelper setVisibility(int viewId, int visibility) {
        // Takes a raw View visibility constant such as View.VISIBLE, View.INVISIBLE or View.GONE,
        // with the same requirement that the id exists.
        View view = baseView.findViewById(viewId);
        view.setVisibility(visibility);
        return this;
    }

}

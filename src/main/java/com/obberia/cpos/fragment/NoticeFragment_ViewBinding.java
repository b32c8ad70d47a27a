/*
 * Butter Knife view binding for NoticeFragment: the constructor finds the five views by id under
 * the source view and assigns them to the fragment's fields, and unbind nulls those fields so they
 * can be bound only once per instance.
 */
package com.obberia.cpos.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

public class NoticeFragment_ViewBinding implements Unbinder {
    private NoticeFragment target;

    public NoticeFragment_ViewBinding(NoticeFragment target, View source) {
        this.target = target;

        // Throws if the id is absent or the view has another type; the quoted field name appears
        // in that message.
        target.bigCateGridView = Utils.findRequiredViewAsType(source, R.id.big_cate_gridView, "field 'bigCateGridView'", GridView.class);
        target.smallCateGridView = Utils.findRequiredViewAsType(source, R.id.small_cate_gridView, "field 'smallCateGridView'", GridView.class);
        target.noticeTime = Utils.findRequiredViewAsType(source, R.id.notice_time, "field 'noticeTime'", TextView.class);
        target.noticeType = Utils.findRequiredViewAsType(source, R.id.notice_type, "field 'noticeType'", TextView.class);
        target.noticeContent = Utils.findRequiredViewAsType(source, R.id.notice_content, "field 'noticeContent'", TextView.class);
    }

    @Override
    public void unbind() {
        NoticeFragment target = this.target;
        // A second unbind call throws here, because the target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bigCateGridView = null;
        target.smallCateGridView = null;
        target.noticeTime = null;
        target.noticeType = null;
        target.noticeContent = null;
    }
}
